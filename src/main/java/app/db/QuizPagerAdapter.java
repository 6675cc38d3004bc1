/*
 * Builds one assessment question page per ViewPager position from parallel string arrays. Each
 * page shows question text, a Base64 image or both, and four options laid out as text, image or
 * both. Each built page adds its own page-change listener to the ViewPager. When that listener
 * gets a scroll-state event, it shows or hides the preview button, wires the option taps and
 * highlights the option already stored in the local SQLite quiz table. A tap writes the chosen
 * option id into that table by question id and posts a one-element answer array to the server
 * through submitAnswer. The session values are reread from shared preferences each time a page is
 * built and kept in fields shared by every page.
 */
package app.db;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.athena.AssessmentPreviewQuizSQLiteActivity;
import org.galvivio.velammaldigital.athena.AssessmentQuizSqliteActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.showcase.ShowcaseBuilder;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every array field is read by page position, so each one must hold at least questionArray.length
 * entries. The dialog, bitmap, cursor and database fields are shared by all live pages, and
 * whichever page or popup ran last overwrites them.
 */
public class QuizPagerAdapter extends PagerAdapter {
    /**
     * Read from the "assessmentuniqueid" preference on every instantiateItem and then parsed into
     * assessmentId.
     */
    String assessmentUniqueId;
    /**
     * Boxed so it can stay null until a parse succeeds. submitAnswer sends whatever value it holds
     * at tap time.
     */
    Long assessmentId;
    /**
     * Question ids as strings. Each page parses its entry with Integer.parseInt and uses the
     * number in the SQL WHERE clause and as "questionId" in the JSON sent to the server.
     */
    String[] assessmentQuestId;
    /**
     * Points to the image view of the most recently opened popup, because every popup reassigns
     * it.
     */
    ImageView dialogImage;
    /**
     * For each of the four options there are three parallel arrays: ids (parsed to int per page),
     * Base64 image strings and texts. An empty string in the image or text array means that part
     * is absent for the option at that position.
     */
    String[] option1Id;
    String[] option1Images;
    String[] option1Text;
    String[] option2Id;
    String[] option2Images;
    String[] option2Text;
    String[] option3Id;
    String[] option3Images;
    String[] option3Text;
    String[] option4Id;
    String[] option4Images;
    String[] option4Text;
    /**
     * Reassigned on each instantiateItem, so after several pages are built it refers to the last
     * built page's question image. Each click listener is attached right after the assignment, so
     * it goes to the right page's view.
     */
    ImageView questionImage;
    int timeLimit;
    /**
     * Hold the last bitmap decoded for each slot, by any page or popup. They are null when
     * decodeBase64Bitmap fails.
     */
    Bitmap option3Bitmap;
    Bitmap option4Bitmap;
    Bitmap option2Bitmap;
    Bitmap option1Bitmap;
    Bitmap questionBitmap;

    /**
     * Stores the given array references as they are. The parameters come as id, image, text for
     * each option: for example `option1` goes into option1Images and `option_text1` into
     * option1Text. The context is later cast to Activity for popups and to
     * AssessmentQuizSqliteActivity for the preview button and the showcase, so it must be that
     * activity.
     */
    public QuizPagerAdapter(Context context, String[] assessmentQuestId, String[] quizques, String[] question_image, String[] option1Id, String[] option1, String[] option_text1, String[] option2Id, String[] option2, String[] option_text2, String[] option3Id, String[] option3, String[] option_text3, String[] option4Id, String[] option4, String[] option_text4) {
        this.assessmentQuestId = assessmentQuestId;
        this.questionArray = quizques;
        this.question_image = question_image;
        this.option1Id = option1Id;
        this.option1Images = option1;
        this.option1Text = option_text1;
        this.option2Id = option2Id;
        this.option2Images = option2;
        this.option2Text = option_text2;
        this.option3Id = option3Id;
        this.option3Images = option3;
        this.option3Text = option_text3;
        this.option4Id = option4Id;
        this.option4Images = option4;
        this.option4Text = option_text4;
        this.context = context;
    }

    /**
     * Used for inflating views, shared preferences, opening the database, toasts and starting the
     * preview activity.
     */
    Context context;
    String[] questionArray;
    String[] question_image;
    AlertDialog dialog;
    TextView dialogClose;
    /**
     * Shared by all pages' listeners. The finally block in onPageScrollStateChanged closes it
     * after each query.
     */
    Cursor cursor = null;
    /**
     * Replaced by openDatabase on every tap and by the helper's writable database during each
     * highlight pass. openDatabase closes whatever handle it holds before replacing it.
     */
    SQLiteDatabase database;
    /**
     * Recreated every time a page is built. The highlight pass uses the helper from the most
     * recent instantiateItem.
     */
    DatabaseHelper quizDbHelper;
    /**
     * Rebuilt on each option tap as a one-element array and handed to submitAnswer.
     */
    JSONArray answersJson;
    /**
     * Assigned in instantiateItem. isFirstShowcaseRun reads it, which works because a page is
     * always built before any of its taps.
     */
    SharedPreferences prefs;

    String email;
    String md5Password;
    int userId;


    /**
     * Shared by every page listener, not kept per page. The first listener that sees a zero-offset
     * scroll runs its own setup and clears the flag, and later listeners skip that path and wait
     * for real scroll-state events.
     */
    Boolean initialPage = true;

    /**
     * The page count comes only from questionArray. If another parallel array is shorter, building
     * the last pages fails with an index error.
     */
    @Override
    public int getCount() {
        return questionArray.length;
    }

    /**
     * instantiateItem returns the inflated root view as the page key, so the cast requires the
     * item layout's root to be a LinearLayout. destroyItem makes the same cast.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    /**
     * Builds a page in a fixed order: inflate the views, read the session values from preferences,
     * pull this position's entries from every array, and pick a layout for the question and the
     * options. It then creates this page's change listener, stores that listener in the view's
     * tag, and adds the view to the pager.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the ViewPager explicitly at the end
        // of this method; attaching it here as well would add it twice.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.viewpager_assessment_item, container, false);
        quizDbHelper = new DatabaseHelper(context);
        TextView question = (TextView) view.findViewById(R.id.question_txt);
        questionImage = (ImageView) view.findViewById(R.id.question_img);
        ImageView image_option1 = (ImageView) view.findViewById(R.id.option1_img);
        LinearLayout option1 = (LinearLayout) view.findViewById(R.id.option1);
        Button option1_radio = (Button) view.findViewById(R.id.option1_first);
        TextView option1_text = (TextView) view.findViewById(R.id.option1_txt);
        ImageView image_option2 = (ImageView) view.findViewById(R.id.option2_img);
        LinearLayout option2 = (LinearLayout) view.findViewById(R.id.option2);
        Button option2_radio = (Button) view.findViewById(R.id.option2_first);
        TextView option2_text = (TextView) view.findViewById(R.id.option2_txt);
        ImageView image_option3 = (ImageView) view.findViewById(R.id.option3_img);
        LinearLayout option3 = (LinearLayout) view.findViewById(R.id.option3);
        Button option3_radio = (Button) view.findViewById(R.id.option3_first);
        TextView option3_text = (TextView) view.findViewById(R.id.option3_txt);
        ImageView image_option4 = (ImageView) view.findViewById(R.id.option4_img);
        LinearLayout option4 = (LinearLayout) view.findViewById(R.id.option4);
        Button option4_radio = (Button) view.findViewById(R.id.option4_first);
        TextView option4_text = (TextView) view.findViewById(R.id.option4_txt);
        AppCompatButton preview = (AppCompatButton) view.findViewById(R.id.btn_preview);
        TextView no_quest = (TextView) view.findViewById(R.id.no_quest);
        // This counter view is always made visible; its text is set once the total question count
        // has been read.
        no_quest.setVisibility(View.VISIBLE);

        // The session values are read again for every page, so a change to these preferences
        // reaches the next page built and the next tap, since taps read the fields.
        prefs = context.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);

        // The total shown in the counter comes from the "totalquestion" preference, not from
        // getCount. If that key is missing, page index 2 shows "3/0".
        int totalQuestionNumber = prefs.getInt("totalquestion", 0);
        timeLimit = prefs.getInt("timelimit", 0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        userId = prefs.getInt("userid", 0);
        assessmentUniqueId = prefs.getString("assessmentuniqueid", "");
        // If the stored string is not a valid long (including when the key is missing),
        // NumberFormatException is caught. assessmentId then keeps the value from an earlier page,
        // or null if no parse has succeeded yet.
        try {
            assessmentId = Long.parseLong(assessmentUniqueId);
            System.out.println("*********" + assessmentUniqueId + assessmentId);
        } catch (NumberFormatException e) {
            // assessmentId keeps its previous value
        }
        // The container must be the ViewPager itself; the listeners below cast it again on every
        // event.
        ViewPager viewPager = (ViewPager) container;
        viewPager.getCurrentItem();
        // Shows a one-based index over the stored total; for example, position 0 with a total of
        // 12 gives "1/12".
        no_quest.setText((position + 1) + "/" + totalQuestionNumber);

        // Prefixing "" turns a null entry into the text "null". For the ids, Integer.parseInt then
        // throws and the page cannot be built. For texts and images, "null" is not empty, so it
        // counts as present content.
        int ids = Integer.parseInt("" + assessmentQuestId[position]);
        String questions = "" + questionArray[position];
        String question_images = "" + question_image[position];
        int option1ids = Integer.parseInt("" + option1Id[position]);
        String option_text1s = "" + option1Text[position];
        String option1_images = "" + option1Images[position];
        int option2ids = Integer.parseInt("" + option2Id[position]);
        String option_text2s = "" + option2Text[position];
        String option2_images = "" + option2Images[position];
        int option3ids = Integer.parseInt("" + option3Id[position]);
        String option_text3s = "" + option3Text[position];
        String option3_images = "" + option3Images[position];
        int option4ids = Integer.parseInt("" + option4Id[position]);
        String option_text4s = "" + option4Text[position];
        String option4_images = "" + option4Images[position];

        // These logs print each decoded entry for this position: the question text, the question
        // image string, and each option's text and image string.
        Log.d("aaaaaaaa", "" + questions);
        Log.d("bbbbbbb", "" + question_images);
        Log.d("ccccccccc", "" + option_text1s);
        Log.d("dddddddd", "" + option1_images);
        Log.d("eeeeeeeeeee", "" + option_text2s);
        Log.d("ffffffffff", "" + option2_images);
        Log.d("ggggggggggg", "" + option_text3s);
        Log.d("hhhhhhhhhhh", "" + option3_images);
        Log.d("iiiiiiiiii", "" + option_text4s);
        Log.d("jjjjjjjjj", "" + option4_images);

        /**
         * ************ Question text and image **********
         * **************** question text only *****************
         */


        if (!questions.equalsIgnoreCase("") && question_images.equalsIgnoreCase("")) {
            // Text only: non-empty question text and an empty image string. This branch and the
            // next two are mutually exclusive. When both are empty, none of them runs and both
            // views keep their layout visibility.
            question.setVisibility(View.VISIBLE);
            questionImage.setVisibility(View.GONE);
            question.setText(questions);
            Log.d("aaaaaa", " Question text");

        }
        // Image only: the text view is hidden. If decoding fails, setImageBitmap receives null and
        // the image view shows nothing.
        if (questions.equalsIgnoreCase("") && !question_images.equalsIgnoreCase("")) {
            question.setVisibility(View.GONE);
            questionImage.setVisibility(View.VISIBLE);
            questionBitmap = decodeBase64Bitmap(question_images);
            questionImage.setImageBitmap(questionBitmap);
            Log.d("bbbbbbbb", " Question image");
            // Tapping the question image opens a popup with the same picture in the
            // dialog_imagepopup layout.
            questionImage.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     // A new builder and a newly inflated popup view are
                                                     // made on every tap. The cast to Activity throws
                                                     // ClassCastException if the adapter was given a
                                                     // context that is not an Activity.
                                                     AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                     final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                     dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                                     dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);

                                                     // Decodes again from the string captured for this
                                                     // page rather than reading questionBitmap, because
                                                     // that shared field may by now hold another page's
                                                     // bitmap.
                                                     questionBitmap = decodeBase64Bitmap(question_images);
                                                     dialogImage.setImageBitmap(questionBitmap);
                                                     // Closes through the shared dialog field, which at
                                                     // that point holds the dialog created just below in
                                                     // this same click.
                                                     dialogClose.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             dialog.dismiss();
                                                         }
                                                     });


                                                     // Touches outside do not close the popup, so it
                                                     // closes only through the close text (or the system
                                                     // back action that AlertDialog handles by default).
                                                     builder.setView(dialogView);
                                                     dialog = builder.create();
                                                     dialog.show();
                                                     dialog.setCanceledOnTouchOutside(false);
                                                 }
                                             }
            );
        }
        // Both text and image present: both views are shown, and the image gets the same
        // tap-to-enlarge popup as the image-only case.
        if (!questions.equalsIgnoreCase("") && !question_images.equalsIgnoreCase("")) {
            question.setVisibility(View.VISIBLE);
            questionImage.setVisibility(View.VISIBLE);
            question.setText(questions);
            questionBitmap = decodeBase64Bitmap(question_images);
            questionImage.setImageBitmap(questionBitmap);
            Log.d("bbbbbbbb", " Question text and  image");
            questionImage.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                     final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                     dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                                     dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);

                                                     questionBitmap = decodeBase64Bitmap(question_images);
                                                     dialogImage.setImageBitmap(questionBitmap);
                                                     dialogClose.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             dialog.dismiss();
                                                         }
                                                     });


                                                     builder.setView(dialogView);
                                                     dialog = builder.create();
                                                     dialog.show();
                                                     dialog.setCanceledOnTouchOutside(false);
                                                 }
                                             }
            );

        }

        /**
         *************** option text only**********************
         **/

        if (!option_text1s.equalsIgnoreCase("") && option1_images.equalsIgnoreCase("") &&
                (!option_text2s.equalsIgnoreCase("") && option2_images.equalsIgnoreCase("")) && (!option_text3s.equalsIgnoreCase("") && option3_images.equalsIgnoreCase("")) &&
                (!option_text4s.equalsIgnoreCase("") && option4_images.equalsIgnoreCase(""))) {
            // Runs only when all four options have text and none has an image. If any single
            // option differs, this block is skipped and the per-option chain further down lays out
            // each option.
            option1.setVisibility(View.VISIBLE);
            option2.setVisibility(View.VISIBLE);
            option3.setVisibility(View.VISIBLE);
            option4.setVisibility(View.VISIBLE);
            option1_radio.setVisibility(View.VISIBLE);
            option2_radio.setVisibility(View.VISIBLE);
            option3_radio.setVisibility(View.VISIBLE);
            option4_radio.setVisibility(View.VISIBLE);
            option1_text.setVisibility(View.VISIBLE);
            option2_text.setVisibility(View.VISIBLE);
            option3_text.setVisibility(View.VISIBLE);
            option4_text.setVisibility(View.VISIBLE);
            image_option1.setVisibility(View.GONE);
            image_option2.setVisibility(View.GONE);
            image_option3.setVisibility(View.GONE);
            image_option4.setVisibility(View.GONE);
            option1_text.setText(option_text1s);
            option2_text.setText(option_text2s);
            option3_text.setText(option_text3s);
            option4_text.setText(option_text4s);
            // Logs that the uniform text-only layout was applied.
            Log.d("ddddddddddd", "only option text");
        }
        /**
         ************ option images only******************
         **/

        if (option_text1s.equalsIgnoreCase("") && !option1_images.equalsIgnoreCase("") &&
                (option_text2s.equalsIgnoreCase("") && !option2_images.equalsIgnoreCase("")) &&
                (option_text3s.equalsIgnoreCase("") && !option3_images.equalsIgnoreCase("")) &&
                (option_text4s.equalsIgnoreCase("") && !option4_images.equalsIgnoreCase(""))) {
            // Runs only when all four options have an image and no text. Each image is decoded
            // once for display and again each time its popup opens.
            option1.setVisibility(View.VISIBLE);
            option2.setVisibility(View.VISIBLE);
            option3.setVisibility(View.VISIBLE);
            option4.setVisibility(View.VISIBLE);
            option1_radio.setVisibility(View.VISIBLE);
            option2_radio.setVisibility(View.VISIBLE);
            option3_radio.setVisibility(View.VISIBLE);
            option4_radio.setVisibility(View.VISIBLE);
            option1_text.setVisibility(View.GONE);
            option2_text.setVisibility(View.GONE);
            option3_text.setVisibility(View.GONE);
            option4_text.setVisibility(View.GONE);
            image_option1.setVisibility(View.VISIBLE);
            image_option2.setVisibility(View.VISIBLE);
            image_option3.setVisibility(View.VISIBLE);
            image_option4.setVisibility(View.VISIBLE);
            // Option 1 image: shown inline, and a tap opens it enlarged using the same popup steps
            // as the question image.
            option1Bitmap = decodeBase64Bitmap(option1_images);
            image_option1.setImageBitmap(option1Bitmap);
            image_option1.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                     final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                     dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                                     dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);

                                                     // Decodes from the captured option1_images string
                                                     // instead of reusing the shared option1Bitmap, which
                                                     // another page may have replaced.
                                                     option1Bitmap = decodeBase64Bitmap(option1_images);
                                                     dialogImage.setImageBitmap(option1Bitmap);
                                                     dialogClose.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             dialog.dismiss();
                                                         }
                                                     });


                                                     builder.setView(dialogView);
                                                     dialog = builder.create();
                                                     dialog.show();
                                                     dialog.setCanceledOnTouchOutside(false);
                                                 }
                                             }
            );
            // Option 2 repeats the same decode, display and popup steps, using its own captured
            // string.
            option2Bitmap = decodeBase64Bitmap(option2_images);
            image_option2.setImageBitmap(option2Bitmap);
            image_option2.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                     final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                     dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                                     dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);

                                                     option2Bitmap = decodeBase64Bitmap(option2_images);
                                                     dialogImage.setImageBitmap(option2Bitmap);
                                                     dialogClose.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             dialog.dismiss();
                                                         }
                                                     });


                                                     builder.setView(dialogView);
                                                     dialog = builder.create();
                                                     dialog.show();
                                                     dialog.setCanceledOnTouchOutside(false);
                                                 }
                                             }
            );
            // Option 3 follows the same pattern with its captured string.
            option3Bitmap = decodeBase64Bitmap(option3_images);
            image_option3.setImageBitmap(option3Bitmap);
            image_option3.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                     final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                     dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                                     dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);

                                                     option3Bitmap = decodeBase64Bitmap(option3_images);
                                                     dialogImage.setImageBitmap(option3Bitmap);
                                                     dialogClose.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             dialog.dismiss();
                                                         }
                                                     });


                                                     builder.setView(dialogView);
                                                     dialog = builder.create();
                                                     dialog.show();
                                                     dialog.setCanceledOnTouchOutside(false);
                                                 }
                                             }
            );
            // Option 4 follows the same pattern with its captured string.
            option4Bitmap = decodeBase64Bitmap(option4_images);
            image_option4.setImageBitmap(option4Bitmap);
            image_option4.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                     final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                     dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                                     dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);

                                                     option4Bitmap = decodeBase64Bitmap(option4_images);
                                                     dialogImage.setImageBitmap(option4Bitmap);
                                                     dialogClose.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             dialog.dismiss();
                                                         }
                                                     });


                                                     builder.setView(dialogView);
                                                     dialog = builder.create();
                                                     dialog.show();
                                                     dialog.setCanceledOnTouchOutside(false);
                                                 }
                                             }
            );
            Log.d("eeeeeeeeee", "only option image");
        }

        /**
         * *************** option text and image******************
         **/

        if (!option_text1s.equalsIgnoreCase("") && !option1_images.equalsIgnoreCase("") && (!option_text2s.equalsIgnoreCase("") && !option2_images.equalsIgnoreCase("")) && (!option_text3s.equalsIgnoreCase("") && !option3_images.equalsIgnoreCase("")) && (!option_text4s.equalsIgnoreCase("") && !option4_images.equalsIgnoreCase(""))) {
            // Runs only when all four options have both text and an image. Texts are set first,
            // then each image is decoded and given its popup listener.
            option1.setVisibility(View.VISIBLE);
            option2.setVisibility(View.VISIBLE);
            option3.setVisibility(View.VISIBLE);
            option4.setVisibility(View.VISIBLE);
            option1_radio.setVisibility(View.VISIBLE);
            option2_radio.setVisibility(View.VISIBLE);
            option3_radio.setVisibility(View.VISIBLE);
            option4_radio.setVisibility(View.VISIBLE);
            option1_text.setVisibility(View.VISIBLE);
            option2_text.setVisibility(View.VISIBLE);
            option3_text.setVisibility(View.VISIBLE);
            option4_text.setVisibility(View.VISIBLE);
            image_option1.setVisibility(View.VISIBLE);
            image_option2.setVisibility(View.VISIBLE);
            image_option3.setVisibility(View.VISIBLE);
            image_option4.setVisibility(View.VISIBLE);
            option1_text.setText(option_text1s);
            option2_text.setText(option_text2s);
            option3_text.setText(option_text3s);
            option4_text.setText(option_text4s);

            // Each option's popup listener captures its own image string, so a popup always shows
            // that option's picture even after other pages have been built.
            option1Bitmap = decodeBase64Bitmap(option1_images);
            image_option1.setImageBitmap(option1Bitmap);
            image_option1.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                     final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                     dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                                     dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);

                                                     option1Bitmap = decodeBase64Bitmap(option1_images);
                                                     dialogImage.setImageBitmap(option1Bitmap);
                                                     dialogClose.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             dialog.dismiss();
                                                         }
                                                     });


                                                     builder.setView(dialogView);
                                                     dialog = builder.create();
                                                     dialog.show();
                                                     dialog.setCanceledOnTouchOutside(false);
                                                 }
                                             }
            );
            option2Bitmap = decodeBase64Bitmap(option2_images);
            image_option2.setImageBitmap(option2Bitmap);
            image_option2.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                     final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                     dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                                     dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);

                                                     option2Bitmap = decodeBase64Bitmap(option2_images);
                                                     dialogImage.setImageBitmap(option2Bitmap);
                                                     dialogClose.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             dialog.dismiss();
                                                         }
                                                     });


                                                     builder.setView(dialogView);
                                                     dialog = builder.create();
                                                     dialog.show();
                                                     dialog.setCanceledOnTouchOutside(false);
                                                 }
                                             }
            );
            option3Bitmap = decodeBase64Bitmap(option3_images);
            image_option3.setImageBitmap(option3Bitmap);
            image_option3.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                     final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                     dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                                     dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);

                                                     option3Bitmap = decodeBase64Bitmap(option3_images);
                                                     dialogImage.setImageBitmap(option3Bitmap);
                                                     dialogClose.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             dialog.dismiss();
                                                         }
                                                     });


                                                     builder.setView(dialogView);
                                                     dialog = builder.create();
                                                     dialog.show();
                                                     dialog.setCanceledOnTouchOutside(false);
                                                 }
                                             }
            );
            option4Bitmap = decodeBase64Bitmap(option4_images);
            image_option4.setImageBitmap(option4Bitmap);
            image_option4.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                     final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                     dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                                     dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);

                                                     option4Bitmap = decodeBase64Bitmap(option4_images);
                                                     dialogImage.setImageBitmap(option4Bitmap);
                                                     dialogClose.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             dialog.dismiss();
                                                         }
                                                     });


                                                     builder.setView(dialogView);
                                                     dialog = builder.create();
                                                     dialog.show();
                                                     dialog.setCanceledOnTouchOutside(false);
                                                 }
                                             }
            );
            Log.d("ffffffffff", " option text and image");
        }
        // This condition holds when any option has a text or an image. Pages that matched one of
        // the three uniform blocks above always pass here too, so their option views are set a
        // second time with the same values.
        if (!option_text1s.equalsIgnoreCase("") || !option1_images.equalsIgnoreCase("") || !option_text2s.equalsIgnoreCase("")
                || !option2_images.equalsIgnoreCase("") || !option_text3s.equalsIgnoreCase("")
                || !option3_images.equalsIgnoreCase("") || !option_text4s.equalsIgnoreCase("") || !option4_images.equalsIgnoreCase("")) {
            // Prints each option's text to standard output before the per-option layout runs.
            System.out.println("QWERTY21 " + option_text1s);
            System.out.println("QWERTY22 " + option_text2s);
            System.out.println("QWERTY23 " + option_text3s);
            System.out.println("QWERTY24" + option_text4s);

            /**
             * ************** each option laid out on its own ******************
             */
            if (!option_text1s.equalsIgnoreCase("") && option1_images.equalsIgnoreCase("")) {
                // Option 1 alone: text without image. The three branches cover text only, image
                // only and both. If option 1 has neither, none runs and its views keep the
                // inflated layout's visibility.
                option1.setVisibility(View.VISIBLE);
                option1_radio.setVisibility(View.VISIBLE);
                option1_text.setVisibility(View.VISIBLE);
                image_option1.setVisibility(View.GONE);
                option1_text.setText(option_text1s);
            } else if (option_text1s.equalsIgnoreCase("") && !option1_images.equalsIgnoreCase("")) {
                // Option 1 image without text: the text view is hidden and the image gets the
                // tap-to-enlarge popup.
                option1.setVisibility(View.VISIBLE);
                option1_radio.setVisibility(View.VISIBLE);
                option1_text.setVisibility(View.GONE);
                image_option1.setVisibility(View.VISIBLE);

                option1Bitmap = decodeBase64Bitmap(option1_images);
                image_option1.setImageBitmap(option1Bitmap);
                image_option1.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                         final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                         dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                                         dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);

                                                         option1Bitmap = decodeBase64Bitmap(option1_images);
                                                         dialogImage.setImageBitmap(option1Bitmap);
                                                         dialogClose.setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 dialog.dismiss();
                                                             }
                                                         });


                                                         builder.setView(dialogView);
                                                         dialog = builder.create();
                                                         dialog.show();
                                                         dialog.setCanceledOnTouchOutside(false);
                                                     }
                                                 }
                );
            } else if (!option_text1s.equalsIgnoreCase("") && !option1_images.equalsIgnoreCase("")) {
                // Option 1 with both text and image: both views are shown and the popup is
                // attached to the image.
                option1.setVisibility(View.VISIBLE);
                option1_radio.setVisibility(View.VISIBLE);
                option1_text.setVisibility(View.VISIBLE);
                option1_text.setText(option_text1s);
                image_option1.setVisibility(View.VISIBLE);
                option1Bitmap = decodeBase64Bitmap(option1_images);
                image_option1.setImageBitmap(option1Bitmap);
                image_option1.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                         final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                         dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                                         dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);

                                                         option1Bitmap = decodeBase64Bitmap(option1_images);
                                                         dialogImage.setImageBitmap(option1Bitmap);
                                                         dialogClose.setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 dialog.dismiss();
                                                             }
                                                         });


                                                         builder.setView(dialogView);
                                                         dialog = builder.create();
                                                         dialog.show();
                                                         dialog.setCanceledOnTouchOutside(false);
                                                     }
                                                 }
                );
            }

            // Option 2 goes through the same three exclusive cases. An option with neither text
            // nor image is left as the layout defines it.
            if (!option_text2s.equalsIgnoreCase("") && option2_images.equalsIgnoreCase("")) {
                option2.setVisibility(View.VISIBLE);
                option2_radio.setVisibility(View.VISIBLE);
                option2_text.setVisibility(View.VISIBLE);
                image_option2.setVisibility(View.GONE);
                option2_text.setText(option_text2s);
            } else if (option_text2s.equalsIgnoreCase("") && !option2_images.equalsIgnoreCase("")) {
                option2.setVisibility(View.VISIBLE);
                option2_radio.setVisibility(View.VISIBLE);
                option2_text.setVisibility(View.GONE);
                image_option2.setVisibility(View.VISIBLE);
                option2Bitmap = decodeBase64Bitmap(option2_images);
                image_option2.setImageBitmap(option2Bitmap);
                image_option2.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                         final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                         dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                                         dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);

                                                         option2Bitmap = decodeBase64Bitmap(option2_images);
                                                         dialogImage.setImageBitmap(option2Bitmap);
                                                         dialogClose.setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 dialog.dismiss();
                                                             }
                                                         });


                                                         builder.setView(dialogView);
                                                         dialog = builder.create();
                                                         dialog.show();
                                                         dialog.setCanceledOnTouchOutside(false);
                                                     }
                                                 }
                );
            } else if (!option_text2s.equalsIgnoreCase("") && !option2_images.equalsIgnoreCase("")) {
                option2.setVisibility(View.VISIBLE);
                option2_radio.setVisibility(View.VISIBLE);
                option2_text.setVisibility(View.VISIBLE);
                option2_text.setText(option_text2s);
                image_option2.setVisibility(View.VISIBLE);
                option2Bitmap = decodeBase64Bitmap(option2_images);
                image_option2.setImageBitmap(option2Bitmap);
                image_option2.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                         final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                         dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                                         dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);

                                                         option2Bitmap = decodeBase64Bitmap(option2_images);
                                                         dialogImage.setImageBitmap(option2Bitmap);
                                                         dialogClose.setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 dialog.dismiss();
                                                             }
                                                         });


                                                         builder.setView(dialogView);
                                                         dialog = builder.create();
                                                         dialog.show();
                                                         dialog.setCanceledOnTouchOutside(false);
                                                     }
                                                 }
                );
            }
            // Option 3 goes through the same three exclusive cases.
            if (!option_text3s.equalsIgnoreCase("") && option3_images.equalsIgnoreCase("")) {
                option3.setVisibility(View.VISIBLE);
                option3_radio.setVisibility(View.VISIBLE);
                option3_text.setVisibility(View.VISIBLE);
                image_option3.setVisibility(View.GONE);
                option3_text.setText(option_text3s);
            } else if (option_text3s.equalsIgnoreCase("") && !option3_images.equalsIgnoreCase("")) {
                option3.setVisibility(View.VISIBLE);
                option3_radio.setVisibility(View.VISIBLE);
                option3_text.setVisibility(View.GONE);
                image_option3.setVisibility(View.VISIBLE);
                option3Bitmap = decodeBase64Bitmap(option3_images);
                image_option3.setImageBitmap(option3Bitmap);
                image_option3.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                         final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                         dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                                         dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);

                                                         option3Bitmap = decodeBase64Bitmap(option3_images);
                                                         dialogImage.setImageBitmap(option3Bitmap);
                                                         dialogClose.setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 dialog.dismiss();
                                                             }
                                                         });


                                                         builder.setView(dialogView);
                                                         dialog = builder.create();
                                                         dialog.show();
                                                         dialog.setCanceledOnTouchOutside(false);
                                                     }
                                                 }
                );
            } else if (!option_text3s.equalsIgnoreCase("") && !option3_images.equalsIgnoreCase("")) {
                option3.setVisibility(View.VISIBLE);
                option3_radio.setVisibility(View.VISIBLE);
                option3_text.setVisibility(View.VISIBLE);
                option3_text.setText(option_text3s);
                image_option3.setVisibility(View.VISIBLE);
                option3Bitmap = decodeBase64Bitmap(option3_images);
                image_option3.setImageBitmap(option3Bitmap);
                image_option3.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                         final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                         dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                                         dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);

                                                         option3Bitmap = decodeBase64Bitmap(option3_images);
                                                         dialogImage.setImageBitmap(option3Bitmap);
                                                         dialogClose.setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 dialog.dismiss();
                                                             }
                                                         });


                                                         builder.setView(dialogView);
                                                         dialog = builder.create();
                                                         dialog.show();
                                                         dialog.setCanceledOnTouchOutside(false);
                                                     }
                                                 }
                );
            }
            // Option 4 goes through the same three exclusive cases. This is the last per-option
            // layout step before the page listener is built.
            if (!option_text4s.equalsIgnoreCase("") && option4_images.equalsIgnoreCase("")) {
                option4.setVisibility(View.VISIBLE);
                option4_radio.setVisibility(View.VISIBLE);
                option4_text.setVisibility(View.VISIBLE);
                image_option4.setVisibility(View.GONE);
                option4_text.setText(option_text4s);
            } else if (option_text4s.equalsIgnoreCase("") && !option4_images.equalsIgnoreCase("")) {
                option4.setVisibility(View.VISIBLE);
                option4_radio.setVisibility(View.VISIBLE);
                option4_text.setVisibility(View.GONE);
                image_option4.setVisibility(View.VISIBLE);
                option4Bitmap = decodeBase64Bitmap(option4_images);
                image_option4.setImageBitmap(option4Bitmap);
                image_option4.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                         final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                         dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                                         dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);

                                                         option4Bitmap = decodeBase64Bitmap(option4_images);
                                                         dialogImage.setImageBitmap(option4Bitmap);
                                                         dialogClose.setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 dialog.dismiss();
                                                             }
                                                         });


                                                         builder.setView(dialogView);
                                                         dialog = builder.create();
                                                         dialog.show();
                                                         dialog.setCanceledOnTouchOutside(false);
                                                     }
                                                 }
                );
            } else if (!option_text4s.equalsIgnoreCase("") && !option4_images.equalsIgnoreCase("")) {
                option4.setVisibility(View.VISIBLE);
                option4_radio.setVisibility(View.VISIBLE);
                option4_text.setVisibility(View.VISIBLE);
                option4_text.setText(option_text4s);
                image_option4.setVisibility(View.VISIBLE);
                option4Bitmap = decodeBase64Bitmap(option4_images);
                image_option4.setImageBitmap(option4Bitmap);
                image_option4.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                         final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                         dialogImage = (ImageView) dialogView.findViewById(R.id.imgdia);
                                                         dialogClose = (TextView) dialogView.findViewById(R.id.imgclose);

                                                         option4Bitmap = decodeBase64Bitmap(option4_images);
                                                         dialogImage.setImageBitmap(option4Bitmap);
                                                         dialogClose.setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 dialog.dismiss();
                                                             }
                                                         });


                                                         builder.setView(dialogView);
                                                         dialog = builder.create();
                                                         dialog.show();
                                                         dialog.setCanceledOnTouchOutside(false);
                                                     }
                                                 }
                );
            }

        }
        getCount();
        // Copied into a final local because the listener methods below have their own parameter
        // named position, which hides the page index inside them.
        final int pagePosition = position;
        // Option taps, the preview button and the stored-answer highlight are all wired inside
        // onPageScrollStateChanged. Until this listener gets a state event, or the zero-offset
        // call from onPageScrolled, taps on this page's options do nothing.
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            // Every page that is built registers its own listener on the shared ViewPager, and
            // destroyItem removes it again. Each page-change event therefore runs the listeners
            // of all live pages, and each listener is bound to its own page's views and ids.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // the first page gets no state change of its own, so trigger the setup once
                if (initialPage == true && positionOffset == 0 && positionOffsetPixels == 0) {
                    // Passes 0, the idle state value, so inside the option tap listeners the test
                    // `position == 0` is true after this call.
                    onPageScrollStateChanged(0);
                    initialPage = false;

                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            // The Range lint check is suppressed because getColumnIndex can return -1 and its
            // result is passed straight to getInt.
            @SuppressLint("Range")
            @Override
            public void onPageScrollStateChanged(int position) {
                // The ViewPager calls this method with a scroll state (0 idle, 1 dragging, 2
                // settling), and onPageScrolled passes 0. These tests use this page's own
                // position instead: the last page shows the preview button and the page before
                // it hides it.
                if (pagePosition == ((ViewPager) container).getAdapter().getCount() - 1) {
                    // With getCount() of 10, the page at index 9 shows the preview button and the
                    // page at index 8 hides it. Every other page leaves it as the layout sets it.
                    preview.setVisibility(View.VISIBLE);
                }
                if (pagePosition == ((ViewPager) container).getAdapter().getCount() - 2) {
                    preview.setVisibility(View.GONE);
                }
                // Collects the stored selection for this question on each event; it is filled by
                // the cursor loop below.
                ArrayList<Integer> optionIds = new ArrayList<>();
                // These listeners are set again on every state event. setOnClickListener replaces
                // the earlier one, so each view keeps a single listener bound to this page's ids.
                preview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The cast requires the hosting context to be AssessmentQuizSqliteActivity
                        // and throws otherwise.
                        AssessmentQuizSqliteActivity obj = (AssessmentQuizSqliteActivity) context;

                        // Reads the current timer text from the activity's static view and passes
                        // it to the preview screen as the "time" extra.
                        String timer = AssessmentQuizSqliteActivity.timerText.getText().toString().trim();
                        Intent intent = new Intent(context, AssessmentPreviewQuizSQLiteActivity.class);
                        intent.putExtra("time", timer);
                        context.startActivity(intent);
                    }
                });
                // Tapping the option 1 row: the showcase check, then the radio highlight, then the
                // local write, then the server post.
                option1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here `position` is the onPageScrollStateChanged argument, so the test is
                        // on the scroll state (or the 0 from onPageScrolled), not on the page
                        // index. isFirstShowcaseRun records the run, so the showcase appears at
                        // most once per preference store.
                        if (position == 0 && isFirstShowcaseRun()) {
                            showShowcase();
                        }

                        option1_text.getText().toString();
                        // Marks option 1's radio blue and the other three grey, so only one option
                        // appears selected on the page.
                        option1_radio.setBackgroundResource(R.drawable.optionblue_shape);
                        option2_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        option3_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        option4_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        // openDatabase closes the previous handle, including the helper's writable
                        // database left from the highlight pass, and opens a new one.
                        // createQuizTable needs that open handle.
                        openDatabase();
                        createQuizTable();
                        // Stores the chosen option id on every row whose question_id matches. If
                        // no row matches, nothing changes and no error is raised, but the answer
                        // is still sent to the server.
                        database.execSQL(" UPDATE athena_assessment_quiz SET user_selected_option_id = '" + option1ids + "'" +
                                " WHERE question_id='" + ids + "'");

                        try {
                            // For question id 57 and option id 203, this produces
                            // [{"questionId":57,"optionId":203}]. The array is rebuilt on every
                            // tap, so only the latest choice is sent.
                            answersJson = new JSONArray();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("questionId", ids);
                            jsonObject.put("optionId", option1ids);
                            answersJson.put(0, jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("Value", answersJson.toString());
                        // Uses the session fields as set by the most recently built page, not
                        // necessarily those read when this page was built.
                        submitAnswer(email, md5Password, userId, assessmentId, answersJson);
                    }
                });
                // Tapping the option 1 radio runs the same steps as tapping the row, so either
                // target records option 1.
                option1_radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0 && isFirstShowcaseRun()) {
                            showShowcase();
                        }

                        option1_text.getText().toString();
                        option1_radio.setBackgroundResource(R.drawable.optionblue_shape);
                        option2_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        option3_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        option4_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        openDatabase();
                        createQuizTable();
                        database.execSQL(" UPDATE athena_assessment_quiz SET user_selected_option_id = '" + option1ids + "'" +
                                " WHERE question_id='" + ids + "'");

                        try {
                            answersJson = new JSONArray();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("questionId", ids);
                            jsonObject.put("optionId", option1ids);
                            answersJson.put(0, jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("Value", answersJson.toString());
                        submitAnswer(email, md5Password, userId, assessmentId, answersJson);

                    }
                });
                // Tapping the option 2 row: radio 2 turns blue and option2ids is stored and sent.
                option2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0 && isFirstShowcaseRun()) {
                            showShowcase();
                        }

                        option2_text.getText().toString();
                        option1_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        option2_radio.setBackgroundResource(R.drawable.optionblue_shape);
                        option3_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        option4_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        openDatabase();
                        createQuizTable();
                        // Same update as for option 1, keyed by this page's question id, with
                        // option 2's id.
                        database.execSQL(" UPDATE athena_assessment_quiz SET user_selected_option_id = '" + option2ids + "'" +
                                " WHERE question_id='" + ids + "'");
                        try {
                            answersJson = new JSONArray();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("questionId", ids);
                            jsonObject.put("optionId", option2ids);
                            answersJson.put(0, jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.e("Value", answersJson.toString());
                        submitAnswer(email, md5Password, userId, assessmentId, answersJson);

                    }
                });
                // Tapping the option 2 radio mirrors the option 2 row.
                option2_radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0 && isFirstShowcaseRun()) {
                            showShowcase();
                        }

                        option2_text.getText().toString();
                        option1_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        option2_radio.setBackgroundResource(R.drawable.optionblue_shape);
                        option3_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        option4_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        openDatabase();
                        createQuizTable();
                        database.execSQL(" UPDATE athena_assessment_quiz SET user_selected_option_id = '" + option2ids + "'" +
                                " WHERE question_id='" + ids + "'");
                        try {
                            answersJson = new JSONArray();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("questionId", ids);
                            jsonObject.put("optionId", option2ids);
                            answersJson.put(0, jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("Value", answersJson.toString());
                        submitAnswer(email, md5Password, userId, assessmentId, answersJson);
                    }
                });

                // Tapping the option 3 row: radio 3 turns blue and option3ids is stored and sent.
                option3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (position == 0 && isFirstShowcaseRun()) {
                            showShowcase();
                        }

                        option3_text.getText().toString();
                        option1_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        option2_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        option3_radio.setBackgroundResource(R.drawable.optionblue_shape);
                        option4_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        openDatabase();
                        createQuizTable();
                        database.execSQL(" UPDATE athena_assessment_quiz SET user_selected_option_id = '" + option3ids + "'" +
                                " WHERE question_id='" + ids + "'");
                        try {
                            answersJson = new JSONArray();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("questionId", ids);
                            jsonObject.put("optionId", option3ids);
                            answersJson.put(0, jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("Value", answersJson.toString());
                        submitAnswer(email, md5Password, userId, assessmentId, answersJson);

                    }
                });
                // Tapping the option 3 radio mirrors the option 3 row.
                option3_radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0 && isFirstShowcaseRun()) {
                            showShowcase();
                        }

                        option3_text.getText().toString();
                        option1_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        option2_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        option3_radio.setBackgroundResource(R.drawable.optionblue_shape);
                        option4_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        openDatabase();
                        createQuizTable();
                        database.execSQL(" UPDATE athena_assessment_quiz SET user_selected_option_id = '" + option3ids + "'" +
                                " WHERE question_id='" + ids + "'");
                        try {
                            answersJson = new JSONArray();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("questionId", ids);
                            jsonObject.put("optionId", option3ids);
                            answersJson.put(0, jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("Value", answersJson.toString());
                        submitAnswer(email, md5Password, userId, assessmentId, answersJson);

                    }
                });

                // Tapping the option 4 row: radio 4 turns blue and option4ids is stored and sent.
                option4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0 && isFirstShowcaseRun()) {
                            showShowcase();
                        }
                        option4_text.getText().toString();
                        option1_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        option2_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        option3_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        option4_radio.setBackgroundResource(R.drawable.optionblue_shape);
                        openDatabase();
                        createQuizTable();
                        database.execSQL(" UPDATE athena_assessment_quiz SET user_selected_option_id = '" + option4ids + "'" +
                                " WHERE question_id='" + ids + "'");
                        try {
                            answersJson = new JSONArray();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("questionId", ids);
                            jsonObject.put("optionId", option4ids);
                            answersJson.put(0, jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("Value", answersJson.toString());
                        submitAnswer(email, md5Password, userId, assessmentId, answersJson);

                    }
                });
                // Tapping the option 4 radio mirrors the option 4 row.
                option4_radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0 && isFirstShowcaseRun()) {
                            showShowcase();
                        }


                        option4_text.getText().toString();
                        option1_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        option2_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        option3_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                        option4_radio.setBackgroundResource(R.drawable.optionblue_shape);
                        openDatabase();
                        createQuizTable();
                        database.execSQL(" UPDATE athena_assessment_quiz SET user_selected_option_id = '" + option4ids + "'" +
                                " WHERE question_id='" + ids + "'");
                        try {
                            answersJson = new JSONArray();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("questionId", ids);
                            jsonObject.put("optionId", option4ids);
                            answersJson.put(0, jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("Value", answersJson.toString());
                        submitAnswer(email, md5Password, userId, assessmentId, answersJson);

                    }
                });


                // The table is ensured through the handle from openDatabase, which is then closed, and
                // the field is replaced with the helper's writable database, which the SELECT below uses.
                // The option taps above write through openDatabase handles.
                openDatabase();
                createQuizTable();
                database.close();
                database = quizDbHelper.getWritableDatabase();

                // highlight the option already stored for this question
                try {
                    // Reads the stored selection for this page's question, so a page rebuilt after
                    // paging away shows the earlier answer.
                    cursor = database.rawQuery("SELECT user_selected_option_id FROM " + "athena_assessment_quiz" + "  WHERE question_id='" + ids + "'", null);
                    {

                        // Each row is added to optionIds, and the whole list so far is scanned
                        // again after every addition. Later matching rows override earlier
                        // highlights. A stored 0 is skipped and leaves the radios unchanged.
                        if (cursor.moveToFirst()) {
                            do {
                                optionIds.add(cursor.getInt(cursor.getColumnIndex("user_selected_option_id")));

                                Object[] tempArray = optionIds.toArray();
                                Integer[] selectedOptionIds = Arrays.copyOf(tempArray, tempArray.length, Integer[].class);

                                for (int i = 0; i < selectedOptionIds.length; i++) {
                                    if (!selectedOptionIds[i].equals(0)) {
                                        // The int id is compared with an Integer, so the Integer
                                        // is unboxed and the values are compared numerically. For
                                        // example, with option ids 11, 12, 13 and 14 and a stored
                                        // 13, the third radio turns blue.
                                        if (option1ids == selectedOptionIds[i]) {
                                            option1_radio.setBackgroundResource(R.drawable.optionblue_shape);
                                            option2_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                                            option3_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                                            option4_radio.setBackgroundResource(R.drawable.optiongrey_shape);

                                        } else if (option2ids == selectedOptionIds[i]) {
                                            option1_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                                            option2_radio.setBackgroundResource(R.drawable.optionblue_shape);
                                            option3_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                                            option4_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                                        } else if (option3ids == selectedOptionIds[i]) {
                                            option1_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                                            option2_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                                            option3_radio.setBackgroundResource(R.drawable.optionblue_shape);
                                            option4_radio.setBackgroundResource(R.drawable.optiongrey_shape);

                                        } else if (option4ids == selectedOptionIds[i]) {
                                            option1_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                                            option2_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                                            option3_radio.setBackgroundResource(R.drawable.optiongrey_shape);
                                            option4_radio.setBackgroundResource(R.drawable.optionblue_shape);
                                        }
                                    }
                                }
                            } while (cursor.moveToNext());
                        }
                    }
                } catch (Exception e) {
                    // Any query or cursor error is printed and the highlight is skipped; the
                    // option taps wired above still work.
                    e.printStackTrace();
                } finally {
                    // The shared cursor is closed after each pass whether the query succeeded or
                    // failed.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        };
        ((ViewPager) container).addOnPageChangeListener(pageListener);
        // Stores the listener on the page view so destroyItem can remove exactly this listener
        // from the pager.
        view.setTag(pageListener);
        ((ViewPager) container).addView(view);
        // The returned view is the page key that isViewFromObject and destroyItem receive.
        return view;
    }

    /**
     * Sends one answer to the server through the Retrofit ApiService's logAssessment call. enqueue
     * runs it asynchronously, so the local database write has already happened whatever the
     * network outcome. The results are reported only through toasts and logs.
     */
    private void submitAnswer(String email, String md5Password, int userId, Long assessmentId, JSONArray answersJson) {

        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).logAssessment(

                email,
                md5Password,
                userId,
                assessmentId,
                answersJson);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // The failure branch chooses its message by connectivity: a server error toast
                // when connected, and a disconnected toast otherwise.
                Log.d("failure", String.valueOf(t.getMessage()));
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A successful HTTP response is treated as accepted only when the body is present
                // and its status code is 200; even then the result is only printed.
                if (response.isSuccessful()) {
                    ApiResponse responseObj = response.body();
                    if (responseObj != null && responseObj.getStatusCode() == 200) {
                        System.out.println("SUCCESSSSSSSSSSSSSSSSSS");
                    }
                } else if (response.code() == 400) {
                    // For HTTP 400, the error body is parsed as JSON and its "status" string is
                    // shown. If reading or parsing fails, a generic server error toast is shown
                    // instead. Other HTTP codes produce no message.
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(context, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {

                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });


    }

    /**
     * Removes the view that instantiateItem added, and the page's change listener with it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
        ((ViewPager) container).removeOnPageChangeListener((ViewPager.OnPageChangeListener) ((LinearLayout) object).getTag());
    }


    /**
     * Each call opens the file named by DatabaseHelper.DATABASE_NAME and closes and replaces the
     * database field. MODE_PRIVATE keeps the file private to this app.
     */
    public void openDatabase() {
        // Closes the current handle first, whichever method opened it, so each call leaves one
        // handle in the field.
        if (database != null && database.isOpen()) {
            database.close();
        }
        // Opens the file if it exists or creates it; no cursor factory is given.
        database = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }


    /**
     * Ensures the quiz table exists on the current database handle, so openDatabase must run
     * first. IF NOT EXISTS makes repeated calls harmless, but an existing table with other columns
     * is left unchanged.
     */
    public void createQuizTable() {

        String quizTableQuery = "CREATE TABLE IF NOT EXISTS " + "athena_assessment_quiz" + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id" + " INTEGER, "
                + "quiz_name" + " VARCHAR, "
                + "question_id" + " INTEGER, "
                + "question_description" + " VARCHAR, "
                + "question_image" + " VARCHAR, "
                + "option1_id" + " INTEGER, "
                + "option1_text" + " VARCHAR, "
                + "option1_image" + " VARCHAR, "
                + "option2_id" + " INTEGER, "
                + "option2_text" + " VARCHAR, "
                + "option2_image" + " VARCHAR, "
                + "option3_id" + " INTEGER, "
                + "option3_text" + " VARCHAR, "
                + "option3_image" + " VARCHAR, "
                + "option4_id" + " INTEGER, "
                + "option4_text" + " VARCHAR, "
                + "option4_image" + " VARCHAR, "
                + "user_selected_option_id" + " INTEGER, "
                + "ans_id" + " INTEGER, "
                + "result" + " INTEGER, "
                + "feedback_text" + " VARCHAR, "
                + "feedback_image" + " VARCHAR,  "
                + "start_date" + " VARCHAR, "
                + "end_date" + " VARCHAR, "
                + "state" + " VARCHAR, "
                + "marks" + " VARCHAR, "
                + "grade" + " VARCHAR, "
                + "otp" + " VARCHAR, "
                + "playbackinfo" + " VARCHAR);";


        // Runs on whatever handle is in the database field at call time.
        database.execSQL(quizTableQuery);
    }

    /**
     * Returns the decoded bitmap, or null when the string is not valid Base64 (the decode throws
     * and the exception is caught) or when the bytes are not an image BitmapFactory can read.
     * Callers pass the result straight to setImageBitmap.
     */
    public Bitmap decodeBase64Bitmap(String base64String) {
        Bitmap bitmap = null;
        try {
            byte[] byteArray = Base64.decode(base64String, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            return bitmap;
        } catch (Exception ex) {
            ex.getMessage();
            return null;
        }
    }

    /**
     * Returns true only the first time it is called for this preference store. commit writes the
     * flag synchronously, so a second tap right after the first already sees true and gets false
     * back.
     */
    private boolean isFirstShowcaseRun() {
        boolean ranBefore = prefs.getBoolean("viewpager_showcaseview", false);
        if (!ranBefore) {
            // first time the showcase is requested: remember it so it is shown only once
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("viewpager_showcaseview", true);
            editor.commit();
        }
        return !ranBefore;
    }

    /**
     * Shows the ShowcaseBuilder overlay on the hosting AssessmentQuizSqliteActivity, targeting the
     * view with id option1. The overlay is full screen and dismissable, and uses the
     * view_pager_activity_left_right layout. The shown-callback does nothing.
     */
    public void showShowcase() {
        ShowcaseBuilder.with((AssessmentQuizSqliteActivity) context)
                .setListener(new ShowcaseBuilder.ShowcaseListener() {
                    @Override
                    public void onShown() {

                    }
                })
                .setLayout(R.layout.view_pager_activity_left_right)
                .setDismissable(true)
                .setTarget(R.id.option1)
                .setHighlight()
                .setContent(R.id.option1)
                .setFocusable()
                .setRadius(399)
                .setFullscreen(true)
                .show();
    }
}
