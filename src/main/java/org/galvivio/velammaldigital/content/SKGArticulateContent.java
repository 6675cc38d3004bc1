/*
 * Shows one web-packaged lesson in a WebView, loading whatever URL was last committed under
 * "articulate_url" in the "MyPrefs" preferences, or an empty string if none was. JavaScript and
 * DOM storage are on for the packaged content, and pinch and on-screen zoom are both off.
 * Navigation is handled by ArticulateWebViewClient, which is constructed with this activity.
 */
package org.galvivio.velammaldigital.content;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.subjects.ArticulateWebViewClient;

import org.galvivio.velammaldigital.R;

public class SKGArticulateContent extends Activity {
    SharedPreferences prefs;
    private WebView webView = null;
    String articulateUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articulate_content);
        webView = (WebView) findViewById(R.id.webview_articulate_content);
        prefs = getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
        articulateUrl = prefs.getString("articulate_url", "");

        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        ArticulateWebViewClient client = new ArticulateWebViewClient(this);
        webView.setWebViewClient(client);
        webView.loadUrl(articulateUrl);
    }

}
