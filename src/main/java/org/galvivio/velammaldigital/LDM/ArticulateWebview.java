/*
 * Loads a web lesson into a WebView from the URL saved under "ldm_articulate_code" in MyPrefs and
 * keeps the screen on while it plays.
 */
package org.galvivio.velammaldigital.LDM;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.subjects.ArticulateWebViewClient;

import org.galvivio.velammaldigital.R;

/**
 * Plays the Articulate (HTML5) lesson whose URL the opening screen stored under
 * "ldm_articulate_code" in MyPrefs. Back steps through the lesson's own pages first.
 */
public class ArticulateWebview extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articulate_content);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        webView = findViewById(R.id.webview_articulate_content);
        // JavaScript and DOM storage are switched on for the lesson's own scripts, and zoom is
        // turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(false);
        // Without a WebViewClient, a WebView hands navigations to another app. This client keeps
        // them routed through ArticulateWebViewClient.
        webView.setWebViewClient(new ArticulateWebViewClient(this));
        // A missing key gives the empty string as the URL.
        webView.loadUrl(getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("ldm_articulate_code", ""));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history. On the first page it falls through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
