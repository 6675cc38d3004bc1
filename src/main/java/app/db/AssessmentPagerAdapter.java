/*
 * Feeds a ViewPager with one quiz page per question, built from parallel string arrays indexed by
 * page position, and records the option the user taps both in a local SQLite table and on a
 * server. instantiateItem inflates a page, fills the question and the four options as text, Base64
 * image or both, and registers a page-change listener. That listener's onPageSelected wires the
 * option taps and the preview button, and puts back a stored choice. destroyItem unregisters the
 * listener through the view's tag. A tap marks one option blue, writes user_selected_option_id for
 * the page's question, then sendAnswer posts a one-element JSON array through Retrofit, while
 * credentials, ids and counts are re-read from the MyPrefs preferences on every page build into
 * fields that all pages share.
 */
package app.db;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.athena.IPAssessmentPreviewQuizSQLiteActivity;
import org.galvivio.velammaldigital.athena.IPAssessmentQuizSQLiteActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.showcase.ShowcaseBuilder;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssessmentPagerAdapter extends PagerAdapter {


    /**
     * Parallel arrays: entry i of every array describes the question shown on page i, and each
     * option is split into an id array, a Base64 image array and a text array. Id entries are
     * parsed as ints when a page is built, so each must hold a decimal integer.
     */
    String [] questionIds, questionTexts, questionImages, option1Ids, option1Images, option1Texts,
            option2Ids, option2Images, option2Texts, option3Ids, option3Images, option3Texts,
            option4Ids, option4Images, option4Texts;
    /**
     * Used as a plain Context for inflating and Toasts, but the click handlers also cast it to
     * Activity and to IPAssessmentQuizSQLiteActivity. The adapter therefore only works fully when
     * built with that activity; any other context throws ClassCastException on the first image
     * tap, showcase or preview tap.
     */
    Context context;
    /**
     * Shared by all pages: questionImage is pointed at each new page's question view while that
     * page is built, and imgDialog always holds the image view of the most recently opened popup.
     */
    ImageView questionImage, imgDialog;
    TextView imgClose;
    /**
     * Every close label dismisses whatever dialog this field holds at the moment it is tapped,
     * which is the last dialog created by an image tap on any page.
     */
    AlertDialog imageDialog;
    /**
     * Last decoded bitmaps. Each thumbnail setup and each popup tap overwrites the matching field,
     * so these say nothing about which page is on screen.
     */
    Bitmap questionBitmap, option1Bitmap, option2Bitmap, option3Bitmap, option4Bitmap;
    /**
     * Reused by the stored-selection query in onPageSelected, whose finally block closes it after
     * each run.
     */
    Cursor cursor = null;
    /**
     * Replaced by openDatabase on each option tap and by dbHelper.getWritableDatabase() on each
     * page selection, so it holds whichever handle was opened last.
     */
    SQLiteDatabase database;
    /**
     * Recreated on every instantiateItem. The selection restore reads this field when a page is
     * selected, so it uses the helper made for the newest page.
     */
    DatabaseHelper dbHelper;
    /**
     * Assigned in instantiateItem, so consumeFirstShowcase must not run before the first page is
     * built; the option listeners that call it are only attached after that assignment.
     */
    SharedPreferences prefs;
    /**
     * Copied from preferences on every page build and read again when an option is tapped, so a
     * tap sends whatever values the latest page build found.
     */
    String assessmentUniqueId, md5Password, email;
    /**
     * Stays null until a stored assessment id parses as a long. A later non-numeric value leaves
     * the last parsed id in place, and sendAnswer passes the field on as it is, null included.
     */
    Long assessmentId;
    /**
     * Both are refreshed from preferences on every page build, falling back to 0 when their keys
     * are absent.
     */
    int userId, timeLimit;
    /**
     * Replaced by a fresh one-element array on every option tap rather than grown, so each request
     * carries only the latest answer.
     */
    JSONArray selectedAnswers;
    /**
     * Only ever changed from true to false, never set back, so the synthetic first-page selection
     * happens at most once per adapter instance.
     */
    Boolean pendingFirstPage = true;
    private ArrayList<Integer> optionIds;

    /**
     * Keeps references to the caller's arrays without copying them, so a later change to an array
     * shows up in pages built after the change. No lengths are checked here; an array shorter than
     * questionTexts only fails, with ArrayIndexOutOfBoundsException, when instantiateItem reaches
     * an index past its end.
     */
    public AssessmentPagerAdapter(Context context, String[] questionIds, String[] questionTexts,
                                  String[] questionImages, String[] option1Ids, String[] option1Images,
                                  String[] option1Texts, String[] option2Ids, String[] option2Images,
                                  String[] option2Texts, String[] option3Ids, String[] option3Images,
                                  String[] option3Texts, String[] option4Ids, String[] option4Images,
                                  String[] option4Texts, ArrayList<Integer> optionIds)
    {
        this.context = context;
        this.questionIds = questionIds;
        this.questionTexts = questionTexts;
        this.questionImages = questionImages;
        this.option1Ids = option1Ids;
        this.option1Images = option1Images;
        this.option1Texts = option1Texts;
        this.option2Ids = option2Ids;
        this.option2Images = option2Images;
        this.option2Texts = option2Texts;
        this.option3Ids = option3Ids;
        this.option3Images = option3Images;
        this.option3Texts = option3Texts;
        this.option4Ids = option4Ids;
        this.option4Images = option4Images;
        this.option4Texts = option4Texts;
        this.optionIds = optionIds;

    }

    /**
     * The page count comes only from questionTexts, so every other array must be at least as long.
     * An empty questionTexts gives a pager with no pages.
     */
    @Override
    public int getCount() {
        return questionTexts.length;
    }

    /**
     * instantiateItem returns the page view itself as the key object, so an identity comparison is
     * enough. The cast throws unless the layout's root is a LinearLayout, which destroyItem
     * assumes as well.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    /**
     * Builds a new ApiService for each call and queues logAssessment asynchronously, so the tap
     * handler returns at once and the outcome shows up later only as a Toast or a log line.
     * Nothing here retries a failed request; the local row written before this call keeps the
     * choice either way.
     */
    private void sendAnswer(String email, String md5Password, int userId, Long assessmentId,
                            JSONArray quizAnswer)
    {
        ApiService memeService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> memes = memeService
                .logAssessment(email, md5Password, userId, assessmentId, quizAnswer);
        memes.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // String.valueOf turns a null message into the text null, so Log.d always gets a
                // non-null string.
                Log.d("failure", String.valueOf(t.getMessage()));
                // ConnectivityReceiver.isConnected() picks the message: a failure while offline
                // shows the disconnected text, and any other failure is treated as a server
                // problem.
                if (!ConnectivityReceiver.isConnected()) {
                    Toast.makeText(context, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                } else {
                    // The call is cancelled before the server-error Toast; neither branch starts a
                    // new request.
                    call.cancel();
                    Toast.makeText(context, R.string.server_error,
                            Toast.LENGTH_SHORT).show();
                }
            }

            // When isSuccessful() holds, a body with status code 200 only logs, and a null body or other code
            // does nothing. When code() is 400, the text from errorBody().string() is parsed as JSON and its
            // "status" string is shown. Any other value shows nothing.
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if(apiResponse!=null){
                        if (apiResponse.getStatusCode() == 200) {

                            System.out.println("SUCCESSSSSSSSSSSSSSSSSS");
                        }
                    }
                } else if (response.code() == 400) {
                    try {
                        // errorBody().string() consumes the error body, so it can only be read
                        // once per response. A body that is not JSON, or has no status string,
                        // throws into the catch below.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(context, jObjError.getString("status"),
                                Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        // Any failure to read or parse the 400 body falls back to the generic
                        // server error text instead of the server's own message.
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


    }


    /**
     * Returns true exactly once per preferences store. The first call finds viewpager_showcaseview
     * unset, writes true, and reports true; every later call, even after the app restarts, finds
     * true and returns false. Example: on a fresh install the first qualifying tap returns true
     * and shows the overlay, and the second returns false.
     */
    private boolean consumeFirstShowcase() {
        boolean consumed = prefs.getBoolean("viewpager_showcaseview", false);
        if (!consumed) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("viewpager_showcaseview", true);
            // commit() writes synchronously, so the flag is stored before this method returns and
            // a quick second tap already sees it.
            editor.commit();
        }
        return !consumed;
    }

    /**
     * Shows the ShowcaseBuilder overlay on the hosting activity, aimed at the view with id option1
     * and drawn with view_pager_activity_left_right. It is dismissable and fullscreen with a
     * highlight radius of 399. The listener's onShown is empty, so showing the overlay changes no
     * adapter state.
     */
    public void showShowcase() {
        ShowcaseBuilder.with((IPAssessmentQuizSQLiteActivity) context)
                .setListener(new ShowcaseBuilder.ShowcaseListener() {
                    @Override
                    public void onShown() {

                    }
                })
                .setLayout(R.layout.view_pager_activity_left_right)
                .setDismissable(true)
                .setTarget(R.id.option1)
                .setHighlight().setContent(R.id.option1)
                .setFocusable().setRadius(399).setFullscreen(true)
                .show();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The tag holds the page-change listener that instantiateItem registered for this page.
        // Removing it stops listeners from building up on the pager as pages are destroyed, and
        // the instanceof check skips a view whose tag is not a listener. The container is cast to
        // ViewPager, so this adapter only works inside one.
        Object listener = ((LinearLayout) object).getTag();
        if (listener instanceof ViewPager.OnPageChangeListener) {
            ((ViewPager) container).removeOnPageChangeListener((ViewPager.OnPageChangeListener) listener);
        }
        // Remove the page view from the ViewPager
        ((ViewPager) container).removeView((LinearLayout) object);

    }

    /**
     * Builds page position in a fixed order: inflate, refresh the shared fields from preferences,
     * set the counter, fill the question and options, then register the page-change listener, tag
     * the view with it and add the view. The view is inflated without attaching and then added
     * explicitly at the end, as ViewPager expects from an adapter.
     */
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {


        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);

        // Declare Variables
        View itemView = inflater.inflate(R.layout.viewpager_assessment_item, container, false);
        // A new helper per page; nothing here opens its database yet, which happens only when a
        // page is selected and the stored choice is read back.
        dbHelper = new DatabaseHelper(context);
        final TextView question_txt_View, no_question;
        AppCompatButton btn_Preview;
        final LinearLayout option1_view, option2_view, option3_view, option4_view;
        final Button option1_btn, option2_btn, option3_btn, option4_btn;
        final TextView option1_txt_View, option2_txt_View, option3_txt_View, option4_txt_View;
        ImageView option1Image, option2Image, option3Image, option4Image;

        // Every lookup runs against the freshly inflated page, so each page has its own option
        // views even though questionImage is a shared field.
        question_txt_View = (TextView) itemView.findViewById(R.id.question_txt);
        questionImage = (ImageView) itemView.findViewById(R.id.question_img);
        option1Image = (ImageView) itemView.findViewById(R.id.option1_img);
        option1_view = (LinearLayout) itemView.findViewById(R.id.option1);
        option1_btn = (Button) itemView.findViewById(R.id.option1_first);
        option1_txt_View = (TextView) itemView.findViewById(R.id.option1_txt);
        option2Image = (ImageView) itemView.findViewById(R.id.option2_img);
        option2_view = (LinearLayout) itemView.findViewById(R.id.option2);
        option2_btn = (Button) itemView.findViewById(R.id.option2_first);
        option2_txt_View = (TextView) itemView.findViewById(R.id.option2_txt);
        option3Image = (ImageView) itemView.findViewById(R.id.option3_img);
        option3_view = (LinearLayout) itemView.findViewById(R.id.option3);
        option3_btn = (Button) itemView.findViewById(R.id.option3_first);
        option3_txt_View = (TextView) itemView.findViewById(R.id.option3_txt);
        option4Image = (ImageView) itemView.findViewById(R.id.option4_img);
        option4_view = (LinearLayout) itemView.findViewById(R.id.option4);
        option4_btn = (Button) itemView.findViewById(R.id.option4_first);
        option4_txt_View = (TextView) itemView.findViewById(R.id.option4_txt);
        btn_Preview = (AppCompatButton) itemView.findViewById(R.id.btn_preview);
        no_question = (TextView) itemView.findViewById(R.id.no_quest);
        // The counter is made visible on every page before its text is set further down.
        no_question.setVisibility(View.VISIBLE);


        // Every page build re-reads MyPrefs and overwrites the shared fields. A missing key yields
        // the default given in each call, 0 for the ints.
        prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int totalquestion = prefs.getInt("totalquestion",0);
        timeLimit = prefs.getInt("timelimit",0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        userId = prefs.getInt("userid", 0);
        assessmentUniqueId = prefs.getString("assessmentuniqueid", "");
        // parseLong rejects an empty or non-numeric value with NumberFormatException, which the
        // catch below absorbs. Example: a stored 4521 sets assessmentId to 4521, and a later
        // non-numeric value keeps 4521.
        try {
            assessmentId = Long.parseLong(assessmentUniqueId);
            System.out.println("*********" + assessmentUniqueId +(assessmentId));
        }
        catch (NumberFormatException e)
        {
            // keep the previous id when the stored one is not numeric
        }
        // container must be the ViewPager itself, because the page-change listener is registered
        // on it further down.
        ViewPager pager = (ViewPager) container;
        pager.getCurrentItem();

        // The counter is 1-based: index 0 with a stored total of 20 shows 1/20. The total comes
        // from preferences, not from getCount(), so when the two disagree the label shows the
        // stored figure.
        int p = position + 1;

        no_question.setText(p + "/" + totalquestion);


        // Concatenating with the empty string turns a null entry into the text null. For ids,
        // parseInt then throws NumberFormatException rather than NullPointerException; for texts
        // and images, null becomes a non-empty string that the checks below treat as content.
        int current = Integer.parseInt("" + questionIds[position]);
        String question_Txt_value = "" + questionTexts[position];
        String question_Image_value = "" + questionImages[position];
        int option1_id = Integer.parseInt("" + option1Ids[position]);
        String option1_txt = "" + option1Texts[position];
        String option1Image_value = "" + option1Images[position];
        int option2_id = Integer.parseInt("" + option2Ids[position]);
        String option2_txt = "" + option2Texts[position];
        String option2Image_value = "" + option2Images[position];
        int option3_id = Integer.parseInt("" + option3Ids[position]);
        String option3_txt = "" + option3Texts[position];
        String option3Image_value = "" + option3Images[position];
        int option4_id = Integer.parseInt("" + option4Ids[position]);
        String option4_txt = "" + option4Texts[position];
        String option4Image_value = "" + option4Images[position];


        // Debug logging of every raw value; image values are logged as their whole Base64 strings.
        Log.d("aaaaaaaa", question_Txt_value + "");
        Log.d("bbbbbbb", question_Image_value + "");
        Log.d("ccccccccc", option1_txt + "");
        Log.d("dddddddd", option1Image_value + "");
        Log.d("eeeeeeeeeee", option2_txt + "");
        Log.d("ffffffffff", option2Image_value + "");
        Log.d("ggggggggggg", option3_txt + "");
        Log.d("hhhhhhhhhhh", option3Image_value + "");
        Log.d("iiiiiiiiii", option4_txt + "");
        Log.d("jjjjjjjjj", option4Image_value + "");

        // The question display takes one of three exclusive cases: text only, image only, or both.
        // When both are empty none of them runs and the views keep their layout defaults.
        // equalsIgnoreCase against an empty string is only true for an empty string, so a value of
        // spaces still counts as content.
        if (!question_Txt_value.equalsIgnoreCase("") && question_Image_value.equalsIgnoreCase(""))
        {
            question_txt_View.setVisibility(View.VISIBLE);
            questionImage.setVisibility(View.GONE);
            question_txt_View.setText(question_Txt_value);
            Log.d("aaaaaa", " Question text");
        }
        // Image only: the bitmap is decoded here for the thumbnail, and again from the same string
        // on every tap, so the popup never depends on questionBitmap still holding this page's
        // image.
        if (question_Txt_value.equalsIgnoreCase("") && !question_Image_value.equalsIgnoreCase(""))
        {
            question_txt_View.setVisibility(View.GONE);
            questionImage.setVisibility(View.VISIBLE);
            questionBitmap = decodeBase64Image(question_Image_value);
            questionImage.setImageBitmap(questionBitmap);
            Log.d("bbbbbbbb", " Question image");
            // The listener goes on the view the shared field points to right now, this page's
            // question image, so later reassignment of the field does not move it to another page.
            questionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each tap builds a new dialog from dialog_imagepopup. It is stored in
                    // imageDialog before it is shown, so the field already refers to it by the
                    // time anyone can tap close. The cast to Activity fails for a non-activity
                    // context.
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(context);
                    View imgLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    imgDialog  = (ImageView) imgLayout.findViewById(R.id.imgdia);
                    imgClose = (TextView) imgLayout.findViewById(R.id.imgclose);
                    questionBitmap= decodeBase64Image(question_Image_value);
                    imgDialog.setImageBitmap(questionBitmap);

                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses through the shared field, not through a reference captured
                            // for this dialog.
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(imgLayout);
                    // Assigning the field here replaces any dialog stored by an earlier tap on any
                    // page.
                    imageDialog = builder.create();
                    imageDialog.show();
                    // Set after show(): touches outside the popup no longer close it, so the close
                    // label is the on-screen way out.
                    imageDialog.setCanceledOnTouchOutside(false);

                }
            });
        }
        // Text and image together: both views are shown, and the image gets the same
        // enlarge-on-tap popup as in the image-only case.
        if (!question_Txt_value.equalsIgnoreCase("") && !question_Image_value.equalsIgnoreCase(""))
        {
            question_txt_View.setVisibility(View.VISIBLE);
            questionImage.setVisibility(View.VISIBLE);
            question_txt_View.setText(question_Txt_value);
            questionBitmap = decodeBase64Image(question_Image_value);
            questionImage.setImageBitmap(questionBitmap);
            Log.d("bbbbbbbb", " Question text and  image");
            questionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(context);
                    View imgLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    imgDialog  = (ImageView) imgLayout.findViewById(R.id.imgdia);
                    imgClose = (TextView) imgLayout.findViewById(R.id.imgclose);
                    questionBitmap= decodeBase64Image(question_Image_value);
                    imgDialog.setImageBitmap(questionBitmap);

                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(imgLayout);
                    imageDialog = builder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);

                }
            });
        }
        // First of three all-alike option layouts: this one runs only when all four options have
        // text and no image. If any option breaks the pattern, none of the nested checks passes
        // and the per-option block further down does the setup instead.
        if (!option1_txt.equalsIgnoreCase("") && option1Image_value.equalsIgnoreCase(""))
        {
            if (!option2_txt.equalsIgnoreCase("") && option2Image_value.equalsIgnoreCase(""))
            {
                if (!option3_txt.equalsIgnoreCase("") && option3Image_value.equalsIgnoreCase(""))
                {
                    if (!option4_txt.equalsIgnoreCase("") && option4Image_value.equalsIgnoreCase(""))
                    {
                        option1_view.setVisibility(View.VISIBLE);
                        option2_view.setVisibility(View.VISIBLE);
                        option3_view.setVisibility(View.VISIBLE);
                        option4_view.setVisibility(View.VISIBLE);
                        option1_btn.setVisibility(View.VISIBLE);
                        option2_btn.setVisibility(View.VISIBLE);
                        option3_btn.setVisibility(View.VISIBLE);
                        option4_btn.setVisibility(View.VISIBLE);
                        option1_txt_View.setVisibility(View.VISIBLE);
                        option2_txt_View.setVisibility(View.VISIBLE);
                        option3_txt_View.setVisibility(View.VISIBLE);
                        option4_txt_View.setVisibility(View.VISIBLE);
                        option1Image.setVisibility(View.GONE);
                        option2Image.setVisibility(View.GONE);
                        option3Image.setVisibility(View.GONE);
                        option4Image.setVisibility(View.GONE);
                        option1_txt_View.setText(option1_txt);
                        option2_txt_View.setText(option2_txt);
                        option3_txt_View.setText(option3_txt);
                        option4_txt_View.setText(option4_txt);
                        Log.d("ddddddddddd", "only option text");
                    }
                }
            }
        }
        // All four options image only, no text: the text views are hidden, and each thumbnail is
        // decoded and gets its own popup listener.
        if (option1_txt.equalsIgnoreCase("") && !option1Image_value.equalsIgnoreCase("")) {
            if (option2_txt.equalsIgnoreCase("") && !option2Image_value.equalsIgnoreCase("")) {
                if (option3_txt.equalsIgnoreCase("") && !option3Image_value.equalsIgnoreCase("")) {
                    if (option4_txt.equalsIgnoreCase("") && !option4Image_value.equalsIgnoreCase("")) {

                        option1_view.setVisibility(View.VISIBLE);
                        option2_view.setVisibility(View.VISIBLE);
                        option3_view.setVisibility(View.VISIBLE);
                        option4_view.setVisibility(View.VISIBLE);
                        option1_btn.setVisibility(View.VISIBLE);
                        option2_btn.setVisibility(View.VISIBLE);
                        option3_btn.setVisibility(View.VISIBLE);
                        option4_btn.setVisibility(View.VISIBLE);
                        option1_txt_View.setVisibility(View.GONE);
                        option2_txt_View.setVisibility(View.GONE);
                        option3_txt_View.setVisibility(View.GONE);
                        option4_txt_View.setVisibility(View.GONE);
                        option1Image.setVisibility(View.VISIBLE);
                        option2Image.setVisibility(View.VISIBLE);
                        option3Image.setVisibility(View.VISIBLE);
                        option4Image.setVisibility(View.VISIBLE);
                        // decodeBase64Image returns null for a string that is not valid Base64 or
                        // not a decodable image, and setImageBitmap(null) leaves the view empty
                        // instead of throwing.
                        option1Bitmap = decodeBase64Image(option1Image_value);
                        option1Image.setImageBitmap(option1Bitmap);
                        option1Image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder builder =
                                        new AlertDialog.Builder(context);
                                View imgLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                imgDialog  = (ImageView) imgLayout.findViewById(R.id.imgdia);
                                imgClose = (TextView) imgLayout.findViewById(R.id.imgclose);
                                // Re-decoded from the captured string at tap time, so the popup
                                // shows this page's option image whatever the shared bitmap field
                                // holds by then.
                                option1Bitmap = decodeBase64Image(option1Image_value);
                                imgDialog.setImageBitmap(option1Bitmap);
                                imgClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        imageDialog.dismiss();
                                    }
                                });
                                builder.setView(imgLayout);
                                imageDialog = builder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);

                            }
                        });
                        // Second slot, set up the same way; its listener captures
                        // option2Image_value, not the bitmap field.
                        option2Bitmap = decodeBase64Image(option2Image_value);
                        option2Image.setImageBitmap(option2Bitmap);
                        option2Image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder builder =
                                        new AlertDialog.Builder(context);
                                View imgLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                imgDialog  = (ImageView) imgLayout.findViewById(R.id.imgdia);
                                imgClose = (TextView) imgLayout.findViewById(R.id.imgclose);
                                option2Bitmap = decodeBase64Image(option2Image_value);
                                imgDialog.setImageBitmap(option2Bitmap);
                                imgClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        imageDialog.dismiss();
                                    }
                                });
                                builder.setView(imgLayout);
                                imageDialog = builder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);

                            }
                        });
                        // Third slot, same pattern as the first two.
                        option3Bitmap = decodeBase64Image(option3Image_value);
                        option3Image.setImageBitmap(option3Bitmap);
                        option3Image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder builder =
                                        new AlertDialog.Builder(context);
                                View imgLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                imgDialog  = (ImageView) imgLayout.findViewById(R.id.imgdia);
                                imgClose = (TextView) imgLayout.findViewById(R.id.imgclose);
                                option3Bitmap = decodeBase64Image(option3Image_value);
                                imgDialog.setImageBitmap(option3Bitmap);
                                imgClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        imageDialog.dismiss();
                                    }
                                });
                                builder.setView(imgLayout);
                                imageDialog = builder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);

                            }
                        });
                        // Fourth slot; once it is done every option image in this layout opens a
                        // popup.
                        option4Bitmap = decodeBase64Image(option4Image_value);
                        option4Image.setImageBitmap(option4Bitmap);
                        option4Image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder builder =
                                        new AlertDialog.Builder(context);
                                View imgLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                imgDialog  = (ImageView) imgLayout.findViewById(R.id.imgdia);
                                imgClose = (TextView) imgLayout.findViewById(R.id.imgclose);
                                option4Bitmap = decodeBase64Image(option4Image_value);
                                imgDialog.setImageBitmap(option4Bitmap);
                                imgClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        imageDialog.dismiss();
                                    }
                                });
                                builder.setView(imgLayout);
                                imageDialog = builder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);

                            }
                        });
                        Log.d("eeeeeeeeee", "only option image");
                    }
                }
            }
        }
        // All four options with both text and image: every view is shown, the texts are set, and
        // each thumbnail gets a popup.
        if (!option1_txt.equalsIgnoreCase("") && !option1Image_value.equalsIgnoreCase(""))
        {
            if (!option2_txt.equalsIgnoreCase("") && !option2Image_value.equalsIgnoreCase(""))
            {
                if (!option3_txt.equalsIgnoreCase("") && !option3Image_value.equalsIgnoreCase(""))
                {
                    if (!option4_txt.equalsIgnoreCase("") && !option4Image_value.equalsIgnoreCase(""))
                    {
                        option1_view.setVisibility(View.VISIBLE);
                        option2_view.setVisibility(View.VISIBLE);
                        option3_view.setVisibility(View.VISIBLE);
                        option4_view.setVisibility(View.VISIBLE);
                        option1_btn.setVisibility(View.VISIBLE);
                        option2_btn.setVisibility(View.VISIBLE);
                        option3_btn.setVisibility(View.VISIBLE);
                        option4_btn.setVisibility(View.VISIBLE);
                        option1_txt_View.setVisibility(View.VISIBLE);
                        option2_txt_View.setVisibility(View.VISIBLE);
                        option3_txt_View.setVisibility(View.VISIBLE);
                        option4_txt_View.setVisibility(View.VISIBLE);
                        option1Image.setVisibility(View.VISIBLE);
                        option2Image.setVisibility(View.VISIBLE);
                        option3Image.setVisibility(View.VISIBLE);
                        option4Image.setVisibility(View.VISIBLE);
                        option1_txt_View.setText(option1_txt);
                        option2_txt_View.setText(option2_txt);
                        option3_txt_View.setText(option3_txt);
                        option4_txt_View.setText(option4_txt);
                        option1Bitmap = decodeBase64Image(option1Image_value);
                        option1Image.setImageBitmap(option1Bitmap);
                        option1Image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder builder =
                                        new AlertDialog.Builder(context);
                                View imgLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                imgDialog  = (ImageView) imgLayout.findViewById(R.id.imgdia);
                                imgClose = (TextView) imgLayout.findViewById(R.id.imgclose);
                                option1Bitmap = decodeBase64Image(option1Image_value);
                                imgDialog.setImageBitmap(option1Bitmap);
                                imgClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        imageDialog.dismiss();
                                    }
                                });
                                builder.setView(imgLayout);
                                imageDialog = builder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);

                            }
                        });
                        option2Bitmap = decodeBase64Image(option2Image_value);
                        option2Image.setImageBitmap(option2Bitmap);
                        option2Image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder builder =
                                        new AlertDialog.Builder(context);
                                View imgLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                imgDialog  = (ImageView) imgLayout.findViewById(R.id.imgdia);
                                imgClose = (TextView) imgLayout.findViewById(R.id.imgclose);
                                option2Bitmap = decodeBase64Image(option2Image_value);
                                imgDialog.setImageBitmap(option2Bitmap);
                                imgClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        imageDialog.dismiss();
                                    }
                                });
                                builder.setView(imgLayout);
                                imageDialog = builder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);

                            }
                        });
                        option3Bitmap = decodeBase64Image(option3Image_value);
                        option3Image.setImageBitmap(option3Bitmap);
                        option3Image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder builder =
                                        new AlertDialog.Builder(context);
                                View imgLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                imgDialog  = (ImageView) imgLayout.findViewById(R.id.imgdia);
                                imgClose = (TextView) imgLayout.findViewById(R.id.imgclose);
                                option3Bitmap = decodeBase64Image(option3Image_value);
                                imgDialog.setImageBitmap(option3Bitmap);
                                imgClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        imageDialog.dismiss();
                                    }
                                });
                                builder.setView(imgLayout);
                                imageDialog = builder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);

                            }
                        });
                        option4Bitmap = decodeBase64Image(option4Image_value);
                        option4Image.setImageBitmap(option4Bitmap);
                        option4Image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder builder =
                                        new AlertDialog.Builder(context);
                                View imgLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                imgDialog  = (ImageView) imgLayout.findViewById(R.id.imgdia);
                                imgClose = (TextView) imgLayout.findViewById(R.id.imgclose);
                                option4Bitmap = decodeBase64Image(option4Image_value);
                                imgDialog.setImageBitmap(option4Bitmap);
                                imgClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        imageDialog.dismiss();
                                    }
                                });
                                builder.setView(imgLayout);
                                imageDialog = builder.create();
                                imageDialog.show();
                                imageDialog.setCanceledOnTouchOutside(false);

                            }
                        });
                        Log.d("ffffffffff", " option text and image");
                    }
                }
            }
        }
        // This holds when any option has a non-empty text or image. When it holds, each option is
        // set up on its own, repeating what an all-alike block above may already have done.
        if (!option1_txt.equalsIgnoreCase("") || !option1Image_value.equalsIgnoreCase("") || !option2_txt.equalsIgnoreCase("")
                || !option2Image_value.equalsIgnoreCase("") || !option3_txt.equalsIgnoreCase("")
                || !option3Image_value.equalsIgnoreCase("") || !option4_txt.equalsIgnoreCase("")
                || !option4Image_value.equalsIgnoreCase(""))
        {
            System.out.println("QWERTY21 "+option1_txt);
            System.out.println("QWERTY22 "+option2_txt);
            System.out.println("QWERTY23 "+option3_txt);
            System.out.println("QWERTY24"+option4_txt);
            // Per-option setup: each option chooses text only, image only or both on its own, so
            // mixed pages still render, for example option 1 as text and option 2 as an image. An
            // option with neither text nor image matches no branch and keeps the layout's
            // visibility.
            if (!option1_txt.equalsIgnoreCase("") && option1Image_value.equalsIgnoreCase(""))
            {
                option1_view.setVisibility(View.VISIBLE);
                option1_btn.setVisibility(View.VISIBLE);
                option1_txt_View.setVisibility(View.VISIBLE);
                // GONE rather than INVISIBLE, so the empty image takes no space in the option row.
                option1Image.setVisibility(View.GONE);
                option1_txt_View.setText(option1_txt);
            }
            else if (option1_txt.equalsIgnoreCase("") && !option1Image_value.equalsIgnoreCase(""))
            {
                // Image-only option 1: the text view is hidden and the thumbnail is decoded and
                // made tappable.
                option1_view.setVisibility(View.VISIBLE);
                option1_btn.setVisibility(View.VISIBLE);
                option1_txt_View.setVisibility(View.GONE);
                option1Image.setVisibility(View.VISIBLE);
                option1Bitmap = decodeBase64Image(option1Image_value);
                option1Image.setImageBitmap(option1Bitmap);
                option1Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(context);
                        View imgLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        imgDialog  = (ImageView) imgLayout.findViewById(R.id.imgdia);
                        imgClose = (TextView) imgLayout.findViewById(R.id.imgclose);
                        option1Bitmap = decodeBase64Image(option1Image_value);
                        imgDialog.setImageBitmap(option1Bitmap);
                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageDialog.dismiss();
                            }
                        });
                        builder.setView(imgLayout);
                        imageDialog = builder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);

                    }
                });
            }
            else if (!option1_txt.equalsIgnoreCase("") && !option1Image_value.equalsIgnoreCase(""))
            {
                // Option 1 with both: the text view is shown and filled, the thumbnail is decoded,
                // and a popup listener is attached.
                option1_view.setVisibility(View.VISIBLE);
                option1_btn.setVisibility(View.VISIBLE);
                option1_txt_View.setVisibility(View.VISIBLE);
                option1_txt_View.setText(option1_txt);
                option1Image.setVisibility(View.VISIBLE);
                option1Bitmap = decodeBase64Image(option1Image_value);
                option1Image.setImageBitmap(option1Bitmap);
                option1Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(context);
                        View imgLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        imgDialog  = (ImageView) imgLayout.findViewById(R.id.imgdia);
                        imgClose = (TextView) imgLayout.findViewById(R.id.imgclose);
                        option1Bitmap = decodeBase64Image(option1Image_value);
                        imgDialog.setImageBitmap(option1Bitmap);
                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageDialog.dismiss();
                            }
                        });
                        builder.setView(imgLayout);
                        imageDialog = builder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);

                    }
                });
            }
            // Option 2 takes the same three-way choice, independent of what option 1 chose.
            if (!option2_txt.equalsIgnoreCase("") && option2Image_value.equalsIgnoreCase(""))
            {
                option2_view.setVisibility(View.VISIBLE);
                option2_btn.setVisibility(View.VISIBLE);
                option2_txt_View.setVisibility(View.VISIBLE);
                option2Image.setVisibility(View.GONE);
                option2_txt_View.setText(option2_txt);
            }
            else if (option2_txt.equalsIgnoreCase("") && !option2Image_value.equalsIgnoreCase(""))
            {
                // Image-only option 2, mirroring the option 1 branch.
                option2_view.setVisibility(View.VISIBLE);
                option2_btn.setVisibility(View.VISIBLE);
                option2_txt_View.setVisibility(View.GONE);
                option2Image.setVisibility(View.VISIBLE);
                option2Bitmap = decodeBase64Image(option2Image_value);
                option2Image.setImageBitmap(option2Bitmap);
                option2Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(context);
                        View imgLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        imgDialog  = (ImageView) imgLayout.findViewById(R.id.imgdia);
                        imgClose = (TextView) imgLayout.findViewById(R.id.imgclose);
                        option2Bitmap = decodeBase64Image(option2Image_value);
                        imgDialog.setImageBitmap(option2Bitmap);
                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageDialog.dismiss();
                            }
                        });
                        builder.setView(imgLayout);
                        imageDialog = builder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);

                    }
                });
            }
            else if (!option2_txt.equalsIgnoreCase("") && !option2Image_value.equalsIgnoreCase(""))
            {
                // Option 2 with both text and image shown.
                option2_view.setVisibility(View.VISIBLE);
                option2_btn.setVisibility(View.VISIBLE);
                option2_txt_View.setVisibility(View.VISIBLE);
                option2_txt_View.setText(option2_txt);
                option2Image.setVisibility(View.VISIBLE);
                option2Bitmap = decodeBase64Image(option2Image_value);
                option2Image.setImageBitmap(option2Bitmap);
                option2Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(context);
                        View imgLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        imgDialog  = (ImageView) imgLayout.findViewById(R.id.imgdia);
                        imgClose = (TextView) imgLayout.findViewById(R.id.imgclose);
                        option2Bitmap = decodeBase64Image(option2Image_value);
                        imgDialog.setImageBitmap(option2Bitmap);
                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageDialog.dismiss();
                            }
                        });
                        builder.setView(imgLayout);
                        imageDialog = builder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);

                    }
                });
            }
            // Option 3 takes the same three-way choice.
            if (!option3_txt.equalsIgnoreCase("") && option3Image_value.equalsIgnoreCase(""))
            {
                option3_view.setVisibility(View.VISIBLE);
                option3_btn.setVisibility(View.VISIBLE);
                option3_txt_View.setVisibility(View.VISIBLE);
                option3Image.setVisibility(View.GONE);
                option3_txt_View.setText(option3_txt);
            }
            else if (option3_txt.equalsIgnoreCase("") && !option3Image_value.equalsIgnoreCase(""))
            {
                // Image-only option 3.
                option3_view.setVisibility(View.VISIBLE);
                option3_btn.setVisibility(View.VISIBLE);
                option3_txt_View.setVisibility(View.GONE);
                option3Image.setVisibility(View.VISIBLE);
                option3Bitmap = decodeBase64Image(option3Image_value);
                option3Image.setImageBitmap(option3Bitmap);
                option3Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(context);
                        View imgLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        imgDialog  = (ImageView) imgLayout.findViewById(R.id.imgdia);
                        imgClose = (TextView) imgLayout.findViewById(R.id.imgclose);
                        option3Bitmap = decodeBase64Image(option3Image_value);
                        imgDialog.setImageBitmap(option3Bitmap);
                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageDialog.dismiss();
                            }
                        });
                        builder.setView(imgLayout);
                        imageDialog = builder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);

                    }
                });
            }
            else if (!option3_txt.equalsIgnoreCase("") && !option3Image_value.equalsIgnoreCase(""))
            {
                // Option 3 with both text and image shown.
                option3_view.setVisibility(View.VISIBLE);
                option3_btn.setVisibility(View.VISIBLE);
                option3_txt_View.setVisibility(View.VISIBLE);
                option3_txt_View.setText(option3_txt);
                option3Image.setVisibility(View.VISIBLE);
                option3Bitmap = decodeBase64Image(option3Image_value);
                option3Image.setImageBitmap(option3Bitmap);
                option3Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(context);
                        View imgLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        imgDialog  = (ImageView) imgLayout.findViewById(R.id.imgdia);
                        imgClose = (TextView) imgLayout.findViewById(R.id.imgclose);
                        option3Bitmap = decodeBase64Image(option3Image_value);
                        imgDialog.setImageBitmap(option3Bitmap);
                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageDialog.dismiss();
                            }
                        });
                        builder.setView(imgLayout);
                        imageDialog = builder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);

                    }
                });
            }
            // Option 4 takes the same three-way choice; after it, each option with content is
            // visible.
            if (!option4_txt.equalsIgnoreCase("") && option4Image_value.equalsIgnoreCase(""))
            {
                option4_view.setVisibility(View.VISIBLE);
                option4_btn.setVisibility(View.VISIBLE);
                option4_txt_View.setVisibility(View.VISIBLE);
                option4Image.setVisibility(View.GONE);
                option4_txt_View.setText(option4_txt);
            }
            else if (option4_txt.equalsIgnoreCase("") && !option4Image_value.equalsIgnoreCase(""))
            {
                // Image-only option 4.
                option4_view.setVisibility(View.VISIBLE);
                option4_btn.setVisibility(View.VISIBLE);
                option4_txt_View.setVisibility(View.GONE);
                option4Image.setVisibility(View.VISIBLE);
                option4Bitmap = decodeBase64Image(option4Image_value);
                option4Image.setImageBitmap(option4Bitmap);
                option4Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(context);
                        View imgLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        imgDialog  = (ImageView) imgLayout.findViewById(R.id.imgdia);
                        imgClose = (TextView) imgLayout.findViewById(R.id.imgclose);
                        option4Bitmap = decodeBase64Image(option4Image_value);
                        imgDialog.setImageBitmap(option4Bitmap);
                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageDialog.dismiss();
                            }
                        });
                        builder.setView(imgLayout);
                        imageDialog = builder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);

                    }
                });
            }
            else if (!option4_txt.equalsIgnoreCase("") && !option4Image_value.equalsIgnoreCase(""))
            {
                // Option 4 with both text and image shown.
                option4_view.setVisibility(View.VISIBLE);
                option4_btn.setVisibility(View.VISIBLE);
                option4_txt_View.setVisibility(View.VISIBLE);
                option4_txt_View.setText(option4_txt);
                option4Image.setVisibility(View.VISIBLE);
                option4Bitmap = decodeBase64Image(option4Image_value);
                option4Image.setImageBitmap(option4Bitmap);
                option4Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(context);
                        View imgLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        imgDialog  = (ImageView) imgLayout.findViewById(R.id.imgdia);
                        imgClose = (TextView) imgLayout.findViewById(R.id.imgclose);
                        option4Bitmap = decodeBase64Image(option4Image_value);
                        imgDialog.setImageBitmap(option4Bitmap);
                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageDialog.dismiss();
                            }
                        });
                        builder.setView(imgLayout);
                        imageDialog = builder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);

                    }
                });
            }
        }

        getCount();
        // Copies of the locals that the anonymous listeners below capture. They refer to this
        // page's views, so each page's listener highlights its own buttons.
        final LinearLayout finalOption1_view = option1_view;
        final TextView finalOption1_txt_View = option1_txt_View;
        final Button finalOption1_btn = option1_btn;
        final Button finalOption2_btn = option2_btn;
        final Button finalOption3_btn = option3_btn;
        final Button finalOption4_btn = option4_btn;

        final LinearLayout finalOption2_view = option2_view;
        final TextView finalOption2_txt_View = option2_txt_View;
        final LinearLayout finalOption3_view = option3_view;
        final TextView finalOption3_txt_View = option3_txt_View;
        final LinearLayout finalOption4_view = option4_view;
        final TextView finalOption4_txt_View = option4_txt_View;
        final ViewPager.OnPageChangeListener pageChangeListener;
        // Each call of instantiateItem registers one more listener here, and destroyItem removes
        // it again. One selection therefore runs onPageSelected in the listener of every live page, and each works
        // on its own page's views and question.
        pager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            // The first scroll report at offset 0 runs onPageSelected(0) once. pendingFirstPage belongs to the
            // adapter, so only the first listener to get such a report does this, and only for its
            // own page.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Treat the first settled scroll as the selection of the first page
                if (pendingFirstPage && positionOffset == 0 && positionOffsetPixels == 0) {
                    onPageSelected(0);
                    pendingFirstPage = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            // Range is suppressed because lint flags getColumnIndex, which can return -1; the
            // column is created by createQuizTable, called just before the query.
            @SuppressLint("Range")
            @Override
            public void onPageSelected(int position) {
                // Preview button rule, applied to every live page: a selected index of count-1
                // shows it, count-2 hides it, and any other index leaves it as it was. Example
                // with 10 questions: index 9 shows it, 8 hides it, 3 changes nothing. With one
                // question count-2 is -1 and never matches.
                if (position == ((ViewPager) container).getAdapter().getCount()-1)
                {
                    btn_Preview.setVisibility(View.VISIBLE);
                }
                if (position == ((ViewPager) container).getAdapter().getCount()-2)
                {
                    btn_Preview.setVisibility(View.GONE);
                }

                // Fresh list for each selection; it collects the stored option ids for this page's
                // question.
                final ArrayList<Integer> valueslst = new ArrayList<>();
                // Set again on each selection. The timer text is read when the button is tapped,
                // not when the listener is attached.
                btn_Preview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        IPAssessmentQuizSQLiteActivity ipQuizSQLiteActivity
                                = ((IPAssessmentQuizSQLiteActivity)context);
                        // timerView is static on the activity class, so this reads whichever timer
                        // that field refers to at tap time; trim() drops surrounding spaces before
                        // the value goes out as the time extra.
                        String time = IPAssessmentQuizSQLiteActivity.timerView.getText().toString().trim();
                        Intent i = new Intent(context, IPAssessmentPreviewQuizSQLiteActivity.class);
                        i.putExtra("time", time);
                        // Started straight from the adapter's context, which needs no new-task
                        // flag because that context is an activity.
                        context.startActivity(i);
                    }
                });



                // Row tap for option 1; the button handler below does the same work.
                finalOption1_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position here is onPageSelected's argument, the page just selected, not
                        // the page this view shows. After index 0 is selected, taps on any live
                        // page's options pass this check, and consumeFirstShowcase limits the
                        // overlay to a single showing.
                        if (position == 0) {
                            if (consumeFirstShowcase()) {
                                showShowcase();
                            }
                        }
                        String value = finalOption1_txt_View.getText().toString();
                        // Exactly one button on this page turns blue and the other three grey, so
                        // only one choice looks selected.
                        finalOption1_btn.setBackgroundResource(R.drawable.optionblue_shape);
                        finalOption2_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        finalOption3_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        finalOption4_btn.setBackgroundResource(R.drawable.optiongrey_shape);

                        // The table is created on demand so the UPDATE works even on a first run.
                        // An UPDATE that matches no row changes nothing and raises no error.
                        openDatabase();
                        createQuizTable();
                        // Example: option1_id 101 on question 12 sets user_selected_option_id to
                        // '101' where question_id is '12'. SQLite's INTEGER affinity stores the
                        // quoted 101 as an integer, which the restore query later reads back with
                        // getInt.
                        String update =  " UPDATE athena_assessment_quiz SET user_selected_option_id = '" +option1_id+"'"+ " WHERE question_id='"  +current + "'";
                        database.execSQL(update);
                        try {
                            // A new array holding one object with questionId and optionId as ints;
                            // the example above sends questionId 12 and optionId 101. A
                            // JSONException is only printed, and the array is logged and sent
                            // anyway.
                            selectedAnswers = new JSONArray();
                            JSONObject params = new JSONObject();
                            params.put("questionId", current);
                            params.put("optionId", option1_id);
                            // put(0, …) on the empty array fills its first slot, giving exactly
                            // one element.
                            selectedAnswers.put(0, params);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("Value",selectedAnswers.toString());
                        // The network send comes after the local write, so the device keeps the
                        // choice even when the request fails.
                        sendAnswer(email,md5Password,userId,assessmentId,selectedAnswers);

                    }
                });

                // Tapping the button records option 1 exactly as tapping the row does.
                finalOption1_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0) {
                            if (consumeFirstShowcase()) {
                                showShowcase();
                            }
                        }
                        String value = finalOption1_txt_View.getText().toString();
                        finalOption1_btn.setBackgroundResource(R.drawable.optionblue_shape);
                        finalOption2_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        finalOption3_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        finalOption4_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        openDatabase();
                        createQuizTable();
                        String update =  " UPDATE athena_assessment_quiz SET user_selected_option_id = '" +option1_id+"'"+ " WHERE question_id='"  +current + "'";
                        database.execSQL(update);
                        try {
                            selectedAnswers = new JSONArray();
                            JSONObject params = new JSONObject();
                            params.put("questionId", current);
                            params.put("optionId", option1_id);
                            selectedAnswers.put(0, params);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("Value",selectedAnswers.toString());
                        sendAnswer(email,md5Password,userId,assessmentId,selectedAnswers);


                    }
                });
                // Option 2 row: the same sequence with option2_id, highlighting the second button.
                finalOption2_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0) {
                            if (consumeFirstShowcase()) {
                                showShowcase();
                            }
                        }
                        String value = finalOption2_txt_View.getText().toString();
                        finalOption1_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        finalOption2_btn.setBackgroundResource(R.drawable.optionblue_shape);
                        finalOption3_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        finalOption4_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        openDatabase();
                        createQuizTable();
                        // Example: option2_id 57 on question 12 stores 57 in that question's row.
                        String update =  " UPDATE athena_assessment_quiz SET user_selected_option_id = '" +option2_id+"'"+ " WHERE question_id='"  +current + "'";
                        database.execSQL(update);
                        try {
                            selectedAnswers = new JSONArray();
                            JSONObject params = new JSONObject();
                            params.put("questionId", current);
                            params.put("optionId", option2_id);
                            selectedAnswers.put(0, params);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("Value",selectedAnswers.toString());
                        sendAnswer(email,md5Password,userId,assessmentId,selectedAnswers);


                    }
                });
                // The second button mirrors the option 2 row.
                finalOption2_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0) {
                            if (consumeFirstShowcase()) {
                                showShowcase();
                            }
                        }
                        String value = finalOption2_txt_View.getText().toString();

                        finalOption1_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        finalOption2_btn.setBackgroundResource(R.drawable.optionblue_shape);
                        finalOption3_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        finalOption4_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        openDatabase();
                        createQuizTable();
                        String update =  " UPDATE athena_assessment_quiz SET user_selected_option_id = '" +option2_id+"'"+ " WHERE question_id='"  +current + "'";
                        database.execSQL(update);
                        try {
                            selectedAnswers = new JSONArray();
                            JSONObject params = new JSONObject();
                            params.put("questionId", current);
                            params.put("optionId", option2_id);
                            selectedAnswers.put(0, params);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("Value",selectedAnswers.toString());
                        sendAnswer(email,md5Password,userId,assessmentId,selectedAnswers);


                    }
                });
                // Option 3 row: the same sequence with option3_id, highlighting the third button.
                finalOption3_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0) {
                            if (consumeFirstShowcase()) {
                                showShowcase();
                            }
                        }
                        String value = finalOption3_txt_View.getText().toString();
                        finalOption1_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        finalOption2_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        finalOption3_btn.setBackgroundResource(R.drawable.optionblue_shape);
                        finalOption4_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        openDatabase();
                        createQuizTable();
                        // Stores option3_id for this page's question.
                        String update =  " UPDATE athena_assessment_quiz SET user_selected_option_id = '" +option3_id+"'"+ " WHERE question_id='"  +current + "'";
                        database.execSQL(update);
                        try {
                            selectedAnswers = new JSONArray();
                            JSONObject params = new JSONObject();
                            params.put("questionId", current);
                            params.put("optionId", option3_id);
                            selectedAnswers.put(0, params);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("Value",selectedAnswers.toString());
                        sendAnswer(email,md5Password,userId,assessmentId,selectedAnswers);

                    }
                });
                // The third button mirrors the option 3 row.
                finalOption3_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0) {
                            if (consumeFirstShowcase()) {
                                showShowcase();
                            }
                        }
                        String value = finalOption3_txt_View.getText().toString();
                        finalOption1_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        finalOption2_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        finalOption3_btn.setBackgroundResource(R.drawable.optionblue_shape);
                        finalOption4_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        openDatabase();
                        createQuizTable();
                        String update =  " UPDATE athena_assessment_quiz SET user_selected_option_id = '" +option3_id+"'"+ " WHERE question_id='"  +current + "'";
                        database.execSQL(update);
                        try {
                            selectedAnswers = new JSONArray();
                            JSONObject params = new JSONObject();
                            params.put("questionId", current);
                            params.put("optionId", option3_id);
                            selectedAnswers.put(0, params);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("Value",selectedAnswers.toString());
                        sendAnswer(email,md5Password,userId,assessmentId,selectedAnswers);

                    }
                });

                // Option 4 row: the same sequence with option4_id, highlighting the fourth button.
                finalOption4_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0) {
                            if (consumeFirstShowcase()) {
                                showShowcase();
                            }
                        }
                        String value = finalOption4_txt_View.getText().toString();
                        finalOption1_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        finalOption2_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        finalOption3_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        finalOption4_btn.setBackgroundResource(R.drawable.optionblue_shape);
                        openDatabase();
                        createQuizTable();
                        // Stores option4_id for this page's question.
                        String update =  " UPDATE athena_assessment_quiz SET user_selected_option_id = '" +option4_id+"'"+ " WHERE question_id='"  +current + "'";
                        database.execSQL(update);
                        try {
                            selectedAnswers = new JSONArray();
                            JSONObject params = new JSONObject();
                            params.put("questionId", current);
                            params.put("optionId", option4_id);
                            selectedAnswers.put(0, params);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("Value",selectedAnswers.toString());
                        sendAnswer(email,md5Password,userId,assessmentId,selectedAnswers);

                    }
                });

                // The fourth button mirrors the option 4 row.
                finalOption4_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0) {
                            if (consumeFirstShowcase()) {
                                showShowcase();
                            }
                        }
                        String value = finalOption4_txt_View.getText().toString();
                        finalOption1_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        finalOption2_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        finalOption3_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                        finalOption4_btn.setBackgroundResource(R.drawable.optionblue_shape);
                        openDatabase();
                        createQuizTable();
                        String update =  " UPDATE athena_assessment_quiz SET user_selected_option_id = '" +option4_id+"'"+ " WHERE question_id='"  +current + "'";
                        database.execSQL(update);
                        try {
                            selectedAnswers = new JSONArray();
                            JSONObject params = new JSONObject();
                            params.put("questionId", current);
                            params.put("optionId", option4_id);
                            selectedAnswers.put(0, params);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("Value",selectedAnswers.toString());
                        sendAnswer(email,md5Password,userId,assessmentId,selectedAnswers);

                    }
                });



                // Runs on every selection, with or without a tap, to restore the highlight saved
                // for this page's question. openDatabase and createQuizTable come first so the
                // table exists and the SELECT works on a fresh database.
                openDatabase();
                createQuizTable();
                // The query below runs on the helper's database, which replaces the handle
                // openDatabase just stored in the field after that handle is closed.
                database.close();
                database = dbHelper.getWritableDatabase();
                try{
                    // Reads the saved choice for this page's question; every matching row is
                    // visited, not only the first.
                    String value = "SELECT user_selected_option_id FROM athena_assessment_quiz  WHERE question_id='" + current + "'";
                    cursor = database.rawQuery(value, null);
                    // moveToFirst is false when no row matches, such as a question with no row in
                    // this table, and then no button changes.
                    if (cursor.moveToFirst()) {
                        do {
                            int   valueId = cursor.getInt(cursor.getColumnIndex("user_selected_option_id"));
                            valueslst.add(valueId);
                            // The list grows by one value per row and is copied into an Integer
                            // array, then every value so far is applied again in order. After the
                            // last row, the last non-zero id that matches an option decides the
                            // highlight. Example: rows holding 0 then 57, with option2_id 57,
                            // leave button 2 blue.
                            Object [] valueArray = valueslst.toArray();
                            Integer [] valueArray1 = Arrays.copyOf(valueArray, valueArray.length, Integer[].class) ;


                            for(int i=0;i<valueArray1.length;i++) {
                                // A stored 0 leaves the buttons as they are, and so does a value
                                // matching none of the four ids. The == compares the int id with
                                // the unboxed value, not references.
                                if (!valueArray1[i].equals(0)) {
                                    if (option1_id == valueArray1[i]) {
                                        finalOption1_btn.setBackgroundResource(R.drawable.optionblue_shape);
                                        finalOption2_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                                        finalOption3_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                                        finalOption4_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                                    }
                                    else if (option2_id == valueArray1[i])
                                    {
                                        finalOption1_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                                        finalOption2_btn.setBackgroundResource(R.drawable.optionblue_shape);
                                        finalOption3_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                                        finalOption4_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                                    }
                                    else if (option3_id == valueArray1[i])
                                    {
                                        finalOption1_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                                        finalOption2_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                                        finalOption3_btn.setBackgroundResource(R.drawable.optionblue_shape);
                                        finalOption4_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                                    }
                                    else if (option4_id == valueArray1[i])
                                    {
                                        finalOption1_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                                        finalOption2_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                                        finalOption3_btn.setBackgroundResource(R.drawable.optiongrey_shape);
                                        finalOption4_btn.setBackgroundResource(R.drawable.optionblue_shape);
                                    }
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                }
                catch (Exception e) {
                    // Any failure in the query or the cursor reads is printed and otherwise
                    // ignored, leaving the buttons as they were.
                    e.printStackTrace();
                } finally {
                    // Only the cursor is closed; the database handle stays in the field until the
                    // next openDatabase call closes it.
                    if (cursor != null)
                        cursor.close();
                }



            }


        });

        // Tagging the view with its listener is what lets destroyItem find it and unregister it.
        itemView.setTag(pageChangeListener);
        // Add the page view to the ViewPager
        ((ViewPager) container).addView(itemView);

        return itemView;
    }

    /**
     * Opens the database named DatabaseHelper.DATABASE_NAME, creating it if needed, and stores the
     * handle in database. Every option tap calls this again and replaces the field, closing the
     * previous handle first.
     */
    public void openDatabase() {
        if (database != null && database.isOpen()) {
            // The check covers the first call, when the field is still null, and a handle that is
            // already closed.
            database.close();
        }
        // Returns existing database or creates database
        database = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * Requires database to be open, so every caller here runs openDatabase first. IF NOT EXISTS
     * makes repeated calls no-ops once the table exists. Of its columns, this class writes only
     * user_selected_option_id and filters only on question_id.
     */
    public void createQuizTable() {

        String createQuizTable = "CREATE TABLE IF NOT EXISTS " + "athena_assessment_quiz" + "("

                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id" + " INTEGER, " + "quiz_name" + " VARCHAR, "
                + "question_id" + " INTEGER, " + "question_description" + " VARCHAR, "
                + "question_image" + " VARCHAR, " + "option1_id" + " INTEGER, "
                + "option1_text" + " VARCHAR, " + "option1_image" + " VARCHAR, "
                + "option2_id" + " INTEGER, " + "option2_text" + " VARCHAR, "
                + "option2_image" + " VARCHAR, " + "option3_id" + " INTEGER, "
                + "option3_text" + " VARCHAR, " + "option3_image" + " VARCHAR, "
                + "option4_id" + " INTEGER, " + "option4_text" + " VARCHAR, "
                + "option4_image" + " VARCHAR, " + "user_selected_option_id" + " INTEGER, "
                + "ans_id" + " INTEGER, " + "result" + " INTEGER, "
                + "feedback_text" + " VARCHAR, " + "feedback_image" + " VARCHAR,  "
                + "start_date" + " VARCHAR, " + "end_date" + " VARCHAR, "
                + "state" + " VARCHAR, " + "marks" + " VARCHAR, "
                + "grade" + " VARCHAR, " + "otp" + " VARCHAR, "
                + "playbackinfo" + " VARCHAR);";
        // execSQL throws if database is null or closed, which is why openDatabase must come first.
        database.execSQL(createQuizTable);

    }
    /**
     * Decodes the string with Base64.DEFAULT, then lets BitmapFactory parse the bytes. Invalid
     * Base64 throws IllegalArgumentException, which the catch turns into a null return; bytes that
     * are not an image make decodeByteArray return null too. Callers pass the result straight to
     * setImageBitmap, so any failure shows up as an empty image view.
     */
    public Bitmap decodeBase64Image(String encodedImg) {
        try {
            byte[] decodedStr = Base64.decode(encodedImg, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedStr, 0, decodedStr.length);
        } catch(Exception e) {
            String exeMsg = e.getMessage();
        }
        return null;
    }
}
