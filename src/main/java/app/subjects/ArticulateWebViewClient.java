package app.subjects;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import org.galvivio.velammaldigital.R;

/**
 * Keeps an Articulate lesson's navigation inside its WebView. A page that fails to load is
 * stopped, the WebView steps back if it can, and the activity shows the connection message.
 */
public class ArticulateWebViewClient extends WebViewClient {

    private final Activity activity;

    public ArticulateWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.stopLoading();
        if (view.canGoBack()) {
            view.goBack();
        }
        Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
