package org.galvivio.velammaldigital.LDM;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import org.galvivio.velammaldigital.R;

/**
 * Shows the flipbook, page or HTML that the opening screen stored under "flipbook_link" in
 * MyPrefs: a link loads as a page, anything else as HTML.
 */
public class Flipbook extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flipbook);
        String link = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("flipbook_link", "");
        WebView webView = findViewById(R.id.flipbook_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (link.startsWith("http://") || link.startsWith("https://")) {
            webView.loadUrl(link);
        } else {
            webView.loadDataWithBaseURL(null, link, "text/html", "UTF-8", null);
        }
    }
}
