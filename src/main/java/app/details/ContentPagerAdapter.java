/*
 * Builds one ViewPager page per title, each with a numbered heading and content chosen from the
 * section at the same position. When a section's details, quiz and concept lists are all empty it
 * shows a notice; when only details exist it shows a WebView or detail rows; when only quizzes
 * exist it lists their names; when only concepts exist it shows rows that expand or launch a
 * player. Rows hand data to other activities by writing Gson JSON, indices, video codes or ids
 * into the "MyPrefs" preferences and then starting the activity. Each built page registers a
 * page-change listener for its previous and next buttons, and destroyItem removes it.
 */
package app.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.galvivio.velammaldigital.LDM.ComponentsListActivity;
import org.galvivio.velammaldigital.LDM.LDMVdocipherPlayerActivity;
import org.galvivio.velammaldigital.LDM.LDMVideoYoutubeActivity;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.ldmcontent.DetailsViewActivity;

import app.model.ChapterComponents;
import app.model.ComponentLink;

public class ContentPagerAdapter extends PagerAdapter {

    /**
     * Page headings; their count is the page count, so sections needs at least as many entries,
     * since each page reads the section at its own position.
     */
    ArrayList<String> titles;
    ArrayList<ChapterComponents> sections;
    Context context;

    String prefsName = "MyPrefs";
    /**
     * Fetched again by every instantiateItem and read by the row listeners only when they fire.
     */
    SharedPreferences prefs;
    /**
     * Reset at the start of every instantiateItem, so it only ever holds entries of the page built
     * most recently. The ViewPager also builds neighbouring pages, so a row's click reads its own
     * page's details from sections instead.
     */
    ArrayList<ComponentLink> details=null;
    /**
     * Counts the clicks on every concept row of every page, for the log only; each row keeps its
     * own count, whose parity decides whether its session list is shown.
     */
    int clickCount=0;

    /**
     * Holds the last video id read by any click. A single-entry click clears it first; the session
     * list only overwrites it when an entry has an id.
     */
    String vdocipherId;



    /**
     * Both lists are kept by reference and read again whenever a page is built or a row is
     * clicked.
     */
    public ContentPagerAdapter(Context context, ArrayList<String> titles, ArrayList<ChapterComponents> chapterses) {

        this.context = context;
        this.titles = titles;
        this.sections = chapterses;
    }

    @Override
    public int getCount() {
        // Titles alone decide the page count; a shorter sections list makes the later pages fail
        // when built.
        return titles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the root of ldm_viewpager_items to be a LinearLayout, since
        // instantiateItem returns that root as the page key; destroyItem casts the same way.
        return view == ((LinearLayout) object);
    }


    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        details  = new ArrayList<>();

        final LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching and added to the container by hand at the end, as a
        // PagerAdapter has to add its own page view.
        final View itemView = layoutInflater.inflate(R.layout.ldm_viewpager_items, container, false);

        TextView component = itemView.findViewById(R.id.component);
        AppCompatButton previous_imgbtn = itemView.findViewById(R.id.previous_imgbtn);
        AppCompatButton next_imgbtn = itemView.findViewById(R.id.next_imgbtn);

        WebView ldm_webview = itemView.findViewById(R.id.ldm_webview);
        ScrollView scroll_view =itemView.findViewById(R.id.scroll_view);
        TextView ldm_text = itemView.findViewById(R.id.ldm_text);
        RelativeLayout ldm_relativeLayout = itemView.findViewById(R.id.ldm_rl);


        TableLayout details_table = itemView.findViewById(R.id.list_table_details);
        details_table.removeAllViews();
        // Stored in the field so the click listeners created below can write to it later.
        prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        ViewPager vp = (ViewPager)container;
        vp.getCurrentItem();

        // Starting state from the page's own position: page 0 hides previous and the last page
        // hides next, so a lone page hides both.
        previous_imgbtn.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        next_imgbtn.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);

            // Each call adds a listener for the page being built; destroyItem removes it. A
            // listener only acts when its own page is selected and sets that page's buttons.
            ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
                @SuppressLint("Range")
                @Override
                public void onPageSelected(int positions) {

                    // ViewPager calls every registered listener on each selection, and
                    // neighbouring pages are built too, so several of these are live at once.
                    if (positions != position) {
                        return;
                    }
                    Toast.makeText(context,  "Page  " + positions, Toast.LENGTH_SHORT).show();

                    // With a single page only this branch runs, so it hides the next button too.
                    if (positions == 0) {
                        Toast.makeText(context, "first "  , Toast.LENGTH_SHORT).show();
                        previous_imgbtn.setVisibility(View.INVISIBLE);
                        // The count is read from the adapter at selection time rather than
                        // captured when the page was built.
                        next_imgbtn.setVisibility(vp.getAdapter().getCount() > 1 ? View.VISIBLE : View.INVISIBLE);
                    }
                    else if (positions == vp.getAdapter().getCount() - 1) {
                        Toast.makeText(context, "last "  , Toast.LENGTH_SHORT).show();
                        next_imgbtn.setVisibility(View.INVISIBLE);
                        previous_imgbtn.setVisibility(View.VISIBLE);
                    }
                    else {
                        previous_imgbtn.setVisibility(View.VISIBLE);
                        next_imgbtn.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            vp.addOnPageChangeListener(pageListener);
            // The tag carries the listener to destroyItem, which only receives the page view.
            itemView.setTag(pageListener);

        // For example, position 2 titled "Recap" reads "3. Recap".
        component.setText((position+1)+". "+ titles.get(position));
        System.out.println("Size"+titles.size()+"  "+sections.size());

        // A null section leaves the page with only its heading and buttons.
        if (sections.get(position)==null) {
            System.out.println("111111");

        }
        else {
            System.out.println("2222");

            // Past this check all three lists are non-null, as size() is called on each one. A
            // section missing any of them shows only its heading.
            if (sections.get(position).getDetails() == null || sections.get(position).getQuizDetails() == null
                    || sections.get(position).getConcept()==null) {
                System.out.println("3333");
            }
            else {
                System.out.println("4444");

                // The else-if chain below handles four cases, each with at most one non-empty
                // list; a section with two or more non-empty lists matches none and shows only its
                // heading.
                if (sections.get(position).getDetails().size() == 0 && sections.get(position).getQuizDetails().size() == 0
                        && sections.get(position).getConcept().size() == 0) {


                    System.out.println("Noooo " + (position + 1) + " " + titles.get(position));


                    // The titles are matched ignoring case, so "diagnostic" also gets the quiz
                    // wording.
                    if (titles.get(position).equalsIgnoreCase("Diagnostic")||
                            titles.get(position).equalsIgnoreCase("Session End Test")||
                            titles.get(position).equalsIgnoreCase("Lesson End Test")){

                        ldm_relativeLayout.setVisibility(View.VISIBLE);
                        ldm_text.setText("No Quiz Found");

                    }
                    else {
                        ldm_relativeLayout.setVisibility(View.VISIBLE);
                        ldm_text.setText("No Content Found");
                    }


                } else if (sections.get(position).getDetails().size() != 0 && sections.get(position).getQuizDetails().size() == 0
                        && sections.get(position).getConcept().size() == 0) {
                    System.out.println("Details " + (position + 1) + " " + titles.get(position));


                    // A single detail is shown inline in the WebView instead of as a row.
                    if (sections.get(position).getDetails().size()==1){

                        for (int i = 0; i < sections.get(position).getDetails().size(); i++) {

                            String link = sections.get(position).getDetails().get(i).getLink();

                            int order = sections.get(position).getDetails().get(i).getOrder();

                            String type = sections.get(position).getDetails().get(i).getType();

                            // The extension is the text after the last dot: "notes.PDF" gives
                            // "PDF", which matches pdf regardless of case, while a link with no
                            // dot yields the whole link and matches neither type. The link must be
                            // non-null here.
                            String extension = link.substring(link.lastIndexOf(".") + 1);

                            if (extension.equalsIgnoreCase("html")) {
                                ldm_webview.setVisibility(View.VISIBLE);
                                System.out.println("link" + link + " " + extension);


                                // Both branches install the same clients and settings, so the
                                // WebView behaves alike for pages and for the viewer.
                                ldm_webview.setWebViewClient(new PageWebViewClient());
                                ldm_webview.setWebChromeClient(new PageChromeClient());

                                ldm_webview.getSettings().setLoadsImagesAutomatically(true);
                                ldm_webview.getSettings().setJavaScriptEnabled(true);
                                ldm_webview.getSettings().setSupportZoom(true);
                                ldm_webview.getSettings().setBuiltInZoomControls(true);
                                ldm_webview.getSettings().setDisplayZoomControls(false);
                                ldm_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                                ldm_webview.getSettings().setDomStorageEnabled(true);

                            }
                            else if (extension.equalsIgnoreCase("pdf")) {
                                ldm_webview.setVisibility(View.VISIBLE);
                                System.out.println("linkpdf" + link + " " + extension);


                                ldm_webview.setWebViewClient(new PageWebViewClient());
                                ldm_webview.setWebChromeClient(new PageChromeClient());

                                ldm_webview.getSettings().setLoadsImagesAutomatically(true);
                                ldm_webview.getSettings().setJavaScriptEnabled(true);
                                ldm_webview.getSettings().setSupportZoom(true);
                                ldm_webview.getSettings().setBuiltInZoomControls(true);
                                ldm_webview.getSettings().setDisplayZoomControls(false);
                                ldm_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                                ldm_webview.getSettings().setDomStorageEnabled(true);

                                // PDFs are shown through the embedded Google Drive viewer
                                link = "https://drive.google.com/viewerng/viewer?embedded=true&url="+Uri.encode(link);

                            }
                            else {
                                // Any other extension skips loadUrl, so the WebView is neither
                                // made visible nor loaded.
                                continue;
                            }
                            // PageWebViewClient then keeps later navigations from this page inside
                            // the same WebView.
                            ldm_webview.loadUrl(link);
                        }


                    }


                    else {

                        // Two or more details become a vertical list of rows inside the scroll
                        // view.
                        scroll_view.setVisibility(View.VISIBLE);
                        details_table.setVisibility(View.VISIBLE);

                        for (int i = 0; i < sections.get(position).getDetails().size(); i++ ) {

                            View detailsView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ldm_conceptdetails, null);

                            TextView concept_txt = detailsView.findViewById(R.id.list_concepttext);
                            TableLayout concept_details_table = detailsView.findViewById(R.id.list_conceptdetails);
                            TableRow dpl_tbl_hdr = detailsView.findViewById(R.id.dpl_tbl_hdr);
                            AppCompatButton btn_circle = detailsView.findViewById(R.id.btn_circle);
                            ImageView img_vertical = detailsView.findViewById(R.id.img_vertical);



                            concept_details_table.removeAllViews();

                            // The list grows with each row, so after the loop it holds every
                            // detail of this page.
                            details.add(sections.get(position).getDetails().get(i));

                            String link = sections.get(position).getDetails().get(i).getLink();

                            String type = sections.get(position).getDetails().get(i).getType();


                            String title = sections.get(position).getDetails().get(i).getTitle();

                            System.out.println("WWWW"+details.size());
                            // Only the last row hides its vertical arrow, so none trails the final
                            // entry.
                            if ((i) == (sections.get(position).getDetails().size())-1){

                                img_vertical.setVisibility(View.GONE);
                            }

                            // Rows are numbered page.row: the third detail on the second page
                            // shows "2.3".
                            btn_circle.setText(""+(position+1)+"."+(i+1));

                            // The type is compared without a null check, so every detail must
                            // carry one; link-type rows show the link itself with tappable web
                            // URLs and get no click listener.
                            if (type.equalsIgnoreCase("link")||type.equalsIgnoreCase("links")){

                                concept_txt.setText(link);
                                Linkify.addLinks(concept_txt, Linkify.WEB_URLS);
                            }
                            else {
                                concept_txt.setText( title );

                                // A final copy of the loop index is needed for the anonymous
                                // listener to capture it.
                                final int finalI1 = i;
                                concept_txt.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The section is looked up again at click time, so the
                                        // click reflects the list as it is then.
                                        System.out.println("Concept:"+sections.get(position).getDetails().get(finalI1).getTitle());

                                        SharedPreferences.Editor edtr = prefs.edit();

                                        // This page's details and the index into them.
                                        edtr.putString("arr_details", new Gson().toJson(sections.get(position).getDetails()));
                                        edtr.putInt("ldm_arrdetails_position", finalI1);
                                        edtr.apply();
                                        edtr.commit();

                                        // The activity is started only after the editor writes, so
                                        // the values are in the preferences by then.
                                        Intent i = new Intent(context, DetailsViewActivity.class);
                                        context.startActivity(i);
                                    }
                                });
                            }

                            details_table.addView(detailsView);
                        }

                    }

                } else if (sections.get(position).getDetails().size() == 0 && sections.get(position).getQuizDetails().size() != 0
                        && sections.get(position).getConcept().size() == 0) {
                    System.out.println("Quiz Details " + (position + 1) + " " + titles.get(position));

                    // The quizzes are named here and taken from the component list, whose quiz
                    // rows open them.
                    ldm_relativeLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < sections.get(position).getQuizDetails().size(); i++) {
                        // Each name after the first starts on a new line, so quizzes A and B give
                        // "A" then "B" below it.
                        ldm_text.append((i == 0 ? "" : "\n") + sections.get(position).getQuizDetails().get(i).getName());
                    }
                    ldm_text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, ComponentsListActivity.class));
                        }
                    });
                } else if (sections.get(position).getDetails().size() == 0 && sections.get(position).getQuizDetails().size() == 0
                        && sections.get(position).getConcept().size() != 0) {
                    System.out.println("Concept Details " + (position + 1) + " " + titles.get(position));

                    // Concept rows are built now, but each concept's own details are read only
                    // when its header is clicked.
                    scroll_view.setVisibility(View.VISIBLE);
                    details_table.setVisibility(View.VISIBLE);

                    for (int i = 0; i < sections.get(position).getConcept().size(); i++) {

                        View detailsView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ldm_conceptdetails, null);

                        TextView concept_txt = detailsView.findViewById(R.id.list_concepttext);
                        TableLayout concept_details_table = detailsView.findViewById(R.id.list_conceptdetails);
                        TableRow dpl_tbl_hdr = detailsView.findViewById(R.id.dpl_tbl_hdr);
                        AppCompatButton btn_circle = detailsView.findViewById(R.id.btn_circle);
                        ImageView img_vertical = detailsView.findViewById(R.id.img_vertical);



                        concept_details_table.removeAllViews();

                        concept_txt.setText(sections.get(position).getConcept().get(i).getName());
                        if ((i) == (sections.get(position).getConcept().size())-1){

                            img_vertical.setVisibility(View.GONE);
                        }

                        // Numbered like the detail rows: the second concept on page 4 shows "4.2".
                        btn_circle.setText(""+(position+1)+"."+(i+1));

                            final int finalI = i;
                            // A one-element array lets the anonymous listener change a count that
                            // belongs to this row alone.
                            final int[] rowClickCount = {0};
                            // The header row takes the click, not the text, so the whole header
                            // toggles or launches.
                            dpl_tbl_hdr.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    System.out.println("conceptname:"+sections.get(position).getConcept().get(finalI).getName() +finalI);
                                    // Null or empty details make the click do nothing beyond
                                    // logging.
                                    if (sections.get(position).getConcept().get(finalI).getDetails()==null){

                                        System.out.println("!!!!!!!!!!!!!!!!!!!!");

                                    }
                                    else {

                                        System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@");

                                        if (sections.get(position).getConcept().get(finalI).getDetails().size()==0){
                                            System.out.println("####################");
                                        }
                                        else if (sections.get(position).getConcept().get(finalI).getDetails().size()==1){
                                            System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");

                                            // The single entry is acted on only when it has a
                                            // title and no display name; otherwise the click
                                            // starts nothing.
                                            if (sections.get(position).getConcept().get(finalI).getDetails().get(0).getDisplayName() == null &&
                                                    sections.get(position).getConcept().get(finalI).getDetails().get(0).getTitle() != null) {

                                                System.out.println("gggggggg");

                                                String subtype = sections.get(position).getConcept().get(finalI).getDetails().get(0).getContentType();
                                                String title = sections.get(position).getConcept().get(finalI).getDetails().get(0).getTitle();
                                                String snippet = sections.get(position).getConcept().get(finalI).getDetails().get(0).getDescription();
                                                String url = sections.get(position).getConcept().get(finalI).getDetails().get(0).getYtShortcode();

                                                // Clearing first means an entry without video data
                                                // stores null rather than an id left from an earlier
                                                // click on any row.
                                                vdocipherId = null;
                                                if (sections.get(position).getConcept().get(finalI).getDetails().get(0).getVideoData() == null) {

                                                    System.out.println("YYYYY");
                                                } else {
                                                    if (sections.get(position).getConcept().get(finalI).getDetails().get(0).getVideoData().getVideoId() == null) {

                                                    } else {
                                                        vdocipherId = sections.get(position).getConcept().get(finalI).getDetails().get(0).getVideoData().getVideoId();
                                                        System.out.println("uuuuu");
                                                    }
                                                }


                                                // The content type must be non-null here; "video"
                                                // hands the short code, title and description to
                                                // LDMVideoYoutubeActivity, "vdocipher" hands only
                                                // the id to LDMVdocipherPlayerActivity, and any
                                                // other type starts nothing.
                                                if (subtype.equalsIgnoreCase("video")) {

                                                    System.out.println("VIDEO " + url + " " + title + " " + snippet);

                                                    SharedPreferences.Editor edrt = prefs.edit();

                                                    edrt.putString("ldm_youtube_code", url);
                                                    edrt.putString("ldm_video_title", title);
                                                    edrt.putString("ldm_video_description", snippet);

                                                    edrt.apply();
                                                    edrt.commit();

                                                    Intent i = new Intent(context, LDMVideoYoutubeActivity.class);
                                                    context.startActivity(i);
                                                }
                                                else if (subtype.equalsIgnoreCase("vdocipher")) {

                                                    System.out.println("VDOCIPHER" + vdocipherId);

                                                    SharedPreferences.Editor eddt = prefs.edit();

                                                    eddt.putString("ldm_vdocipher_id", vdocipherId);
                                                    eddt.apply();
                                                    eddt.commit();

                                                    Intent i = new Intent(context, LDMVdocipherPlayerActivity.class);
                                                    context.startActivity(i);
                                                }

                                            }
                                        }
                                        else {

                                            System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%");

                                            // Every other click hides the session list again
                                            clickCount++;
                                            rowClickCount[0]++;
                                            // The first click makes the count 1 and shows the
                                            // list, the second makes it 2 and hides it, the third
                                            // shows it again.
                                            if (rowClickCount[0] % 2 == 0) {
                                                System.out.println("EVEN"+clickCount);
                                                concept_details_table.setVisibility(View.GONE);
                                            }
                                            else {
                                                System.out.println("ODD"+clickCount);
                                                concept_details_table.setVisibility(View.VISIBLE);


                                            }
                                            // The list is rebuilt on every click, hidden or not,
                                            // so it matches the concept's current entries.
                                            concept_details_table.removeAllViews();

                                            for (int j = 0; j < sections.get(position).getConcept().get(finalI).getDetails().size(); j++) {

                                                // One session row is inflated per entry, in the
                                                // order of the concept's details.
                                                View sessiondetailsView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.session_items_ldm, null);

                                                TextView session_txt = sessiondetailsView.findViewById(R.id.session_text);



                                                // Entries with a display name or without a title
                                                // still get a row, but its text is not set.
                                                if (sections.get(position).getConcept().get(finalI).getDetails().get(j).getDisplayName() == null &&
                                                        sections.get(position).getConcept().get(finalI).getDetails().get(j).getTitle() != null) {


                                                    if (sections.get(position).getConcept().get(finalI).getDetails().get(j).getVideoData() == null) {

                                                        System.out.println("YYYYY");
                                                    } else {
                                                        if (sections.get(position).getConcept().get(finalI).getDetails().get(j).getVideoData().getVideoId() == null) {

                                                        } else {
                                                            System.out.println("uuuuu");
                                                            // Each entry with an id overwrites the field, so
                                                            // after the loop it holds the last such id of this
                                                            // concept.
                                                            vdocipherId = sections.get(position).getConcept().get(finalI).getDetails().get(j).getVideoData().getVideoId();
                                                            System.out.println("VDOCIPHER "+ (position + 1) + j + vdocipherId);
                                                        }
                                                    }


                                                    System.out.println("SESSION VIDEO = "+sections.get(position).getConcept().get(finalI).getDetails().get(j).getTitle()+ j);
                                                    session_txt.setText(sections.get(position).getConcept().get(finalI).getDetails().get(j).getTitle());
                                                }
                                                concept_details_table.addView(sessiondetailsView);
                                            }
                                        }
                                    }
                                }
                            });

                        // The row is added whether or not its concept has details, so empty
                        // concepts still appear.
                        details_table.addView(detailsView);
                    }
                }
            }
        }

        // The page view is attached here and returned as the key that isViewFromObject compares
        // against.
        container.addView(itemView);

        return itemView;


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Removing the listener keeps a destroyed page from reacting to later selections.
        container.removeView((LinearLayout) object);
        if (((View) object).getTag() instanceof ViewPager.OnPageChangeListener) {
            ((ViewPager) container).removeOnPageChangeListener((ViewPager.OnPageChangeListener) ((View) object).getTag());
        }
    }

    /**
     * Shared by both inline branches, it keeps navigation inside the WebView and reacts to load
     * errors.
     */
    public class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            try {
                // Loading is stopped and, when there is history, the view steps back to the
                // previous page before the disconnected notice is shown.
                view.stopLoading();
            } catch (Exception e) {
            }

            if (view.canGoBack()) {
                view.goBack();
            }
            Toast.makeText(context, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
            super.onReceivedError(view, errorCode, description, failingUrl);


        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL itself means every link tap stays in this
            // WebView instead of going to another app.
            view.loadUrl(url);

            return true;
        }


    }

    /**
     * Passes JavaScript alerts on to the default WebChromeClient handling.
     */
    public class PageChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }
}
