/*
 * Pager adapter that builds one page per ComponentLink: each page shows the link's title, and html
 * or pdf links load into the page's WebView, with PDFs going through the Drive viewer. ViewPager
 * calls instantiateItem as a page is needed and destroyItem when it is dropped. The adapter maps
 * each page view to the page-change listener registered for it, so destroyItem can unregister the
 * matching one. PageWebViewClient keeps link navigation inside the same WebView and shows a toast
 * when a load fails.
 */
package app.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import org.galvivio.velammaldigital.R;

import app.model.ComponentLink;

public class DetailsPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    SharedPreferences prefs;
    String prefsName = "MyPrefs";
    Context context;

    /**
     * Positions index straight into this list, and getCount() reports its size as the page count.
     */
    ArrayList<ComponentLink> items;

    /**
     * Keyed by the view that instantiateItem returns, which is the object ViewPager later passes
     * to destroyItem.
     */
    private final HashMap<Object, ViewPager.OnPageChangeListener> pageListeners = new HashMap<>();

    /**
     * The list reference is stored as given, so callers share it with the adapter.
     */
    public DetailsPagerAdapter(Context context, ArrayList<ComponentLink> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check only. The object must be a LinearLayout or the cast throws, so views
        // returned by instantiateItem must be LinearLayouts.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the view is added to the pager explicitly further down.
        View view = inflater.inflate(R.layout.ldmdetails_viewitems, container, false);

        final WebView webView = (WebView) view.findViewById(R.id.ldmdetails_webview);

        final TextView detailstxt = (TextView) view.findViewById(R.id.details_txt);

        System.out.println("Detailssize " + items.size());

        // The private preferences file named by prefsName is fetched again on every page build.
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);


        // The container is cast to ViewPager, so this adapter works only inside one.
        final ViewPager viewPager = (ViewPager) container;
        // Captured once, when the page is built, as a 1-based index of the page that was current
        // then; for example, a pager on index 2 gives 3.
        final int currentPage = viewPager.getCurrentItem() + 1;


        if (items != null) {

            detailstxt.setText(items.get(position).getTitle());

            String link = items.get(position).getLink();

            // The extension is whatever follows the last dot, or the whole link when there is no
            // dot. For example, "a/b.PDF" yields "PDF", which the case-insensitive checks below
            // accept.
            String urlpath = link;
            // extension

            String extension = urlpath.substring(urlpath.lastIndexOf(".") + 1);



            // Only html and pdf links load anything, and any other extension leaves the WebView as
            // the layout set it.
            if (extension.equalsIgnoreCase("html"))
            {

                webView.setVisibility(View.VISIBLE);

                System.out.println("link"+ link +" "+extension);


                // Both branches apply the same settings: JavaScript and DOM storage on, and zoom
                // by gesture without the on-screen zoom buttons.
                webView.setWebViewClient(new PageWebViewClient());
                webView.setWebChromeClient(new AlertWebChromeClient());
                webView.getSettings().setLoadsImagesAutomatically(true);
                webView.getSettings().setJavaScriptEnabled(true);

                webView.getSettings().setSupportZoom(true);

                webView.getSettings().setBuiltInZoomControls(true);

                webView.getSettings().setDisplayZoomControls(false);


                webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                webView.getSettings().setDomStorageEnabled(true);


                webView.loadUrl(link);


            }

            else if (extension.equalsIgnoreCase("pdf"))
            {

                webView.setVisibility(View.VISIBLE);

                System.out.println("linkpdf"+ link +" "+extension);



                webView.setWebViewClient(new PageWebViewClient());
                webView.setWebChromeClient(new AlertWebChromeClient());
                webView.getSettings().setLoadsImagesAutomatically(true);
                webView.getSettings().setJavaScriptEnabled(true);

                webView.getSettings().setSupportZoom(true);

                webView.getSettings().setBuiltInZoomControls(true);

                webView.getSettings().setDisplayZoomControls(false);


                webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                webView.getSettings().setDomStorageEnabled(true);


                // The PDF is shown through the Drive viewer, with the original URL, encoded, as its
                // url parameter.
                link = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(link);

                webView.loadUrl(link);


            }

        }


        // Each built page adds its own listener to the shared pager, so every page still alive
        // reacts to a selection.
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {


            }

            @SuppressLint("Range")
            @Override
            public void onPageSelected(int position) {

                // Here position is the newly selected 0-based index, not the position of the page
                // this listener was made for.
                Toast.makeText(context, "Page "+currentPage+" "+position, Toast.LENGTH_SHORT).show();

                if (position != 0) {
                    viewPager.getAdapter().getCount();
                }


            }
        };
        viewPager.addOnPageChangeListener(pageListener);
        // Stored under the returned view so destroyItem removes exactly this listener.
        pageListeners.put(view, pageListener);


        // The page view is attached by the adapter itself, and the same view is returned as the
        // page's key object.
        viewPager.addView(view);
        return view;
    }

    /**
     * The map removal both drops the entry and supplies the listener to unregister, and then the
     * view is detached from the pager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ( (ViewPager)container).removeOnPageChangeListener(pageListeners.remove(object));
        ( (ViewPager)container).removeView((LinearLayout)object);
    }


    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE: every page is reported as gone, so
        // notifyDataSetChanged rebuilds each page instead of keeping it.
        return -2;
    }



    public class PageWebViewClient extends WebViewClient {
        // Click Link in webview and open page in same webview
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true marks the URL as handled, and the loadUrl call above keeps it in this
            // same WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(final WebView view, int errorCode,
                                    String description, String failingUrl) {

            // A failure in stopLoading is ignored so that the back step and the toast still run.
            try {
                view.stopLoading();
            } catch (Exception e) {
            }

            // With history, the view steps back off the failing URL; without history, the failed
            // page stays shown.
            if (view.canGoBack()) {
                view.goBack();
            }

            Toast.makeText(context, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * JavaScript alerts get the default WebChromeClient handling.
     */
    public class AlertWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }
}
