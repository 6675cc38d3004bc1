/*
 * Shows a multiple-choice assessment in a ViewPager and records answers in a local SQLite table.
 * instantiateItem reads quiz settings from the MyPrefs preferences and parses the page's entries.
 * It picks text or image views for the question and for each option, then registers a per-page
 * OnPageChangeListener, which pageListeners holds until destroyItem removes it. When a page is
 * selected, that listener attaches the option and preview click handlers and queries the table to
 * restore the highlight. Each option tap opens the database, makes sure the tables exist, updates
 * the chosen id and closes the handle.
 */
package app.assessment;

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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.db.DatabaseHelper;
import app.showcase.ShowcaseBuilder;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.athenaplus.AssessmentPreviewQuizSQLiteActivityAP;
import org.galvivio.velammaldigital.athenaplus.AssessmentQuizSqliteActivityAP;
import org.galvivio.velammaldigital.athenaplus.AssessmentquizdescActivityAP;

/**
 * Pager adapter that builds one quiz page per question from parallel arrays. Every array is read
 * at the same position, so each must be at least as long as questionTexts, whose length sets the
 * page count. Tapping an option stores its id in the athenaplus_assessment table, and the stored
 * id is read back to highlight that choice when the page's listener runs.
 */
public class AssessmentPagerAdapter2 extends PagerAdapter {

    /**
     * These view, bitmap and dialog fields are shared by all pages. Each instantiateItem call or
     * pop-up overwrites them, so after paging they refer to the latest page built, not to any
     * given one.
     */
    Bitmap option1Bitmap, option2Bitmap, option3Bitmap, option4Bitmap, questionBitmap;
    /**
     * Holds the question ImageView of the page built last. instantiateItem uses it right after
     * assigning it, before another page can replace it.
     */
    ImageView questionImage, dialogImage;
    TextView dialogClose;
    AlertDialog imageDialog;
    /**
     * Reassigned to the same MyPrefs file on every page build. The click handlers and
     * isFirstTimeShowcase read it when they run.
     */
    SharedPreferences prefs;
    /**
     * Loaded from MyPrefs in every instantiateItem call. Both values are 0 when their keys are
     * missing.
     */
    int timeLimit, quizId;
    /**
     * quizType picks the preview button's label and target. It is "" when the mcqctypeAP key is
     * absent, so the button then opens the descriptive screen.
     */
    String quizName, quizType;
    public int startPosition = 1;
    private int selectedPosition = 0;
    /**
     * Used for inflation, preferences, database access and intents. The image pop-ups cast it to
     * Activity, and the preview button and showcase cast it to AssessmentQuizSqliteActivityAP.
     */
    Context context;
    /**
     * Parallel per-question arrays, all indexed by page position. Marks and ids are parsed as
     * integers, and image entries are decoded as Base64.
     */
    String[] questionNumbers, marks, questionIds, questionImages, option1Ids, option1Images, option2Ids, option2Images, option3Ids, option3Images, option4Ids, option4Images, questionTexts, option1Texts, option2Texts, option3Texts, option4Texts;
    /**
     * Shared by the restore queries of all pages. It is reassigned on each onPageSelected and
     * closed in that call's finally block.
     */
    Cursor cursor = null;
    /**
     * Shared by the listeners of all pages; see the check in the listener's a().
     */
    Boolean firstRun = true;
    DatabaseHelper dbHelper;

    /**
     * The handle used by taps and by the restore. openDatabase and dbHelper.getWritableDatabase
     * both assign it, and each user closes it before returning.
     */
    SQLiteDatabase database;

    /**
     * Maps each page's root view to the listener that page added, so destroyItem unregisters
     * exactly that listener when the page is discarded.
     */
    private final Map<Object, ViewPager.OnPageChangeListener> pageListeners = new HashMap<>();

    /**
     * Stores the arrays by reference and checks nothing. A length mismatch or a non-integer id
     * shows up only when instantiateItem reaches that position.
     */
    public AssessmentPagerAdapter2(Context context, String[] questionNumbers, String[] marks, String[] questionIds, String[] questionTexts, String[] questionImages, String[] option1Ids, String[] option1Images, String[] option1Texts, String[] option2Ids, String[] option2Images, String[] option2Texts, String[] option3Ids, String[] option3Images, String[] option3Texts, String[] option4Ids, String[] option4Images, String[] option4Texts) {
        this.context = context;
        this.questionNumbers = questionNumbers;
        this.marks = marks;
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
    }


    /**
     * Returns true only on the first call for this preference file. The flag is written with
     * commit(), which stores it synchronously, so a second tap cannot read false again. prefs must
     * already be set; instantiateItem sets it before any click handler exists.
     */
    private boolean isFirstTimeShowcase() {
        // A missing key reads as false, so the first call on a new preference file counts as the
        // first time.
        boolean isFirstTime = prefs.getBoolean("viewpager_showcaseview", false);
        // The flag is written only while it is still false, so later calls read it without
        // writing.
        if (!isFirstTime) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("viewpager_showcaseview", true);
            editor.commit();
        }
        // Returns the inverse of the value read: false read gives true and sets the flag, true
        // read gives false.
        return !isFirstTime;
    }

    /**
     * object is the view returned by instantiateItem. The cast requires the root of
     * viewpager_assessment_item_ap to be a LinearLayout.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
        ((ViewPager) container).removeOnPageChangeListener(pageListeners.remove(object));
    }

    /**
     * The page count comes from questionTexts alone. A shorter parallel array throws
     * ArrayIndexOutOfBoundsException when the page at a missing index is built.
     */
    @Override
    public int getCount() {
        return questionTexts.length; //your quiz size
    }

    /**
     * Each page is keyed by its own root view, so an identity comparison is enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    /**
     * Builds the page for position. It fills the question and options, sets up image pop-ups, and
     * attaches a listener that wires the option taps and the preview button and restores the
     * stored answer. The view is added to container before it is returned.
     */
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The container is passed for layout parameters only (attachToRoot false). addView at the
        // end of the method attaches the page.
        View itemView = inflater.inflate(R.layout.viewpager_assessment_item_ap, container, false);
        // The field keeps the helper of the most recently built page, and the restore query in the
        // listener uses it when it runs.
        dbHelper = new DatabaseHelper(context);

        // Views are looked up under this page's root. The final locals stay bound to this page,
        // while the shared fields move on to later pages.
        final TextView quest = (TextView) itemView.findViewById(R.id.question_txt);
        questionImage = (ImageView) itemView.findViewById(R.id.question_img);
        final ImageView option1_image = (ImageView) itemView.findViewById(R.id.option1_img);
        final LinearLayout option1 = (LinearLayout) itemView.findViewById(R.id.option1);
        final Button option1_first = (Button) itemView.findViewById(R.id.option1_first);
        final TextView option1_txt = (TextView) itemView.findViewById(R.id.option1_txt);
        final ImageView option2_image = (ImageView) itemView.findViewById(R.id.option2_img);
        final LinearLayout option2 = (LinearLayout) itemView.findViewById(R.id.option2);
        final Button option2_first = (Button) itemView.findViewById(R.id.option2_first);
        final TextView option2_txt = (TextView) itemView.findViewById(R.id.option2_txt);
        final ImageView option3_image = (ImageView) itemView.findViewById(R.id.option3_img);
        final LinearLayout option3 = (LinearLayout) itemView.findViewById(R.id.option3);
        final Button option3_first = (Button) itemView.findViewById(R.id.option3_first);
        final TextView option3_txt = (TextView) itemView.findViewById(R.id.option3_txt);
        final ImageView option4_image = (ImageView) itemView.findViewById(R.id.option4_img);
        final LinearLayout option4 = (LinearLayout) itemView.findViewById(R.id.option4);
        final Button option4_first = (Button) itemView.findViewById(R.id.option4_first);
        final TextView option4_txt = (TextView) itemView.findViewById(R.id.option4_txt);
        // The layout sets the preview button's initial visibility; onPageSelected later shows or
        // hides it.
        final AppCompatButton btn_preview = (AppCompatButton) itemView.findViewById(R.id.btn_preview);
        final TextView no_quest = (TextView) itemView.findViewById(R.id.no_quest);
        final TextView qMarks = (TextView) itemView.findViewById(R.id.q_marks);

        // The "n/total" counter is made visible on every page, whatever the layout sets.
        no_quest.setVisibility(View.VISIBLE);
        // prefs is reassigned for every page; isFirstTimeShowcase and the preview button read it.
        prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The counter's total. It may differ from getCount, which uses questionTexts.length.
        int noquestions = prefs.getInt("totalquestion", 0);
        timeLimit = prefs.getInt("timelimit", 0);
        quizId = prefs.getInt("quizid", 0);
        quizName = prefs.getString("quiz_name", "");
        quizType = prefs.getString("mcqctypeAP", "");
        // The container must be a ViewPager. The listener below asks it for the adapter's count.
        ViewPager viewPager = (ViewPager) container;
        viewPager.getCurrentItem();
        // Counter text: position 2 with totalquestion 10 gives "3/10". The total comes from
        // preferences, not from getCount, and is 0 when the key is missing.
        no_quest.setText((position + 1) + "/" + noquestions);

        // A non-integer questionNumbers entry throws NumberFormatException here, and the page is
        // not built.
        Integer.parseInt("" + this.questionNumbers[position]);
        // Marks and all ids must be integer strings. Concatenating with "" turns a null entry into
        // "null", which makes parseInt throw, and makes a null text or image count as non-empty in
        // the checks below.
        int marks = Integer.parseInt("" + this.marks[position]);
        // questionId keys both the UPDATE and the SELECT in the listener. It must equal a
        // question_id stored in athenaplus_assessment for a tap to save anything.
        final int questionId = Integer.parseInt("" + this.questionIds[position]);
        final String questionText = "" + this.questionTexts[position];
        final String questionImageData = "" + this.questionImages[position];
        // Each option id is the value a tap writes into user_selected_option_id, and the value the
        // restore step compares the stored ids against.
        final int option1Id = Integer.parseInt("" + this.option1Ids[position]);
        final String option1Text = "" + this.option1Texts[position];
        final String option1Image = "" + this.option1Images[position];
        final int option2Id = Integer.parseInt("" + this.option2Ids[position]);
        final String option2Text = "" + this.option2Texts[position];
        final String option2Image = "" + this.option2Images[position];
        final int option3Id = Integer.parseInt("" + this.option3Ids[position]);
        final String option3Text = "" + this.option3Texts[position];
        final String option3Image = "" + this.option3Images[position];
        final int option4Id = Integer.parseInt("" + this.option4Ids[position]);
        final String option4Text = "" + option4Texts[position];
        final String option4Image = "" + this.option4Images[position];


        qMarks.setVisibility(View.VISIBLE);
        // Marks 2 shows "2 mark"; the word stays singular for any value.
        qMarks.setText(marks + " " + "mark");

        Log.d("aaaaaaaa", questionText + "");
        Log.d("bbbbbbb", questionImageData + "");
        Log.d("ccccccccc", option1Text + "");
        Log.d("dddddddd", option1Image + "");
        Log.d("eeeeeeeeeee", option2Text + "");
        Log.d("ffffffffff", option2Image + "");
        Log.d("ggggggggggg", option3Text + "");
        Log.d("hhhhhhhhhhh", option3Image + "");
        Log.d("iiiiiiiiii", option4Text + "");
        Log.d("jjjjjjjjj", option4Image + "");


        //Question Text
        if (!questionText.equalsIgnoreCase("") && (questionImageData.equalsIgnoreCase(""))) {
            // At most one of the three question blocks runs. With both text and image empty, none
            // runs and both views keep the visibility set in the layout.
            quest.setVisibility(View.VISIBLE);
            questionImage.setVisibility(View.GONE);
            // Setting the image to GONE rather than INVISIBLE also frees its space, so the
            // question text takes the image's place in the layout.
            quest.setText(questionText);
            Log.d("aaaaaa", " Question text");
        }

        // Question Image
        if ((questionText.equalsIgnoreCase("")) && !(questionImageData.equalsIgnoreCase(""))) {
            // Image-only question: the text view goes GONE and the decoded bitmap fills the image
            // view.
            quest.setVisibility(View.GONE);
            questionImage.setVisibility(View.VISIBLE);
            questionBitmap = decodeBase64Image(questionImageData);
            questionImage.setImageBitmap(questionBitmap);
            Log.d("bbbbbbbb", " Question image");
            final String finalQuestionImage = questionImageData;
            // Tapping the question image opens it in a pop-up built from dialog_imagepopup.
            questionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // A new builder and dialog are made on every tap, so each tap shows a fresh
                    // pop-up.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // context must be an Activity here; otherwise the cast throws
                    // ClassCastException.
                    View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                    dialogImage = (ImageView)
                            mView.findViewById(R.id.imgdia);

                    dialogClose = (TextView)
                            mView.findViewById(R.id.imgclose);

                    // Decodes again from the captured string instead of reusing questionBitmap.
                    // That field is shared by all pages and may by now hold another page's image.
                    questionBitmap = decodeBase64Image(finalQuestionImage);
                    dialogImage.setImageBitmap(questionBitmap);

                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // imageDialog is reassigned on every tap that opens a pop-up, so this
                            // dismisses the most recently built dialog.
                            imageDialog.dismiss();
                        }
                    });
                    // setView must come before create. The close handler set above reads
                    // imageDialog only when clicked, and by then the next line has assigned it.
                    builder.setView(mView);
                    imageDialog = builder.create();
                    imageDialog.show();
                    // Touches outside are ignored, so the close view or the back key ends the
                    // dialog.
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });

        }
        //Question Text and Image
        if (!questionText.equalsIgnoreCase("") && !(questionImageData.equalsIgnoreCase(""))) {
            // Text and image together: both views shown, and the image opens the same pop-up on
            // tap.
            quest.setVisibility(View.VISIBLE);
            questionImage.setVisibility(View.VISIBLE);
            quest.setText(questionText);
            // The bitmap is decoded once for the inline view, and the tap handler decodes it again
            // for the pop-up.
            questionBitmap = decodeBase64Image(questionImageData);
            questionImage.setImageBitmap(questionBitmap);
            Log.d("bbbbbbbb", " Question text and  image");
            final String finalQuestionImage = questionImageData;
            questionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                    dialogImage = (ImageView)
                            mView.findViewById(R.id.imgdia);

                    dialogClose = (TextView)
                            mView.findViewById(R.id.imgclose);

                    questionBitmap = decodeBase64Image(finalQuestionImage);
                    dialogImage.setImageBitmap(questionBitmap);

                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(mView);
                    imageDialog = builder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });
        }

        // Only Text
        if (
                (!option1Text.equalsIgnoreCase("")) && (option1Image.equalsIgnoreCase("")) &&
                        (!option2Text.equalsIgnoreCase("")) && (option2Image.equalsIgnoreCase("")) &&
                        (!option3Text.equalsIgnoreCase("")) && (option3Image.equalsIgnoreCase("")) &&
                        (!option4Text.equalsIgnoreCase("")) && (option4Image.equalsIgnoreCase(""))) {
            // Needs all four options to be text-only. Any mix falls through to the per-option
            // block further down.
            option1.setVisibility(View.VISIBLE);
            option2.setVisibility(View.VISIBLE);
            option3.setVisibility(View.VISIBLE);
            option4.setVisibility(View.VISIBLE);
            option1_first.setVisibility(View.VISIBLE);
            option2_first.setVisibility(View.VISIBLE);
            option3_first.setVisibility(View.VISIBLE);
            option4_first.setVisibility(View.VISIBLE);
            option1_txt.setVisibility(View.VISIBLE);
            option2_txt.setVisibility(View.VISIBLE);
            option3_txt.setVisibility(View.VISIBLE);
            option4_txt.setVisibility(View.VISIBLE);
            // Image views go GONE, so a text-only option row keeps no empty image space.
            option1_image.setVisibility(View.GONE);
            option2_image.setVisibility(View.GONE);
            option3_image.setVisibility(View.GONE);
            option4_image.setVisibility(View.GONE);
            // Texts are set after the visibility changes; the order between the two does not
            // affect the result.
            option1_txt.setText(option1Text);
            option2_txt.setText(option2Text);
            option3_txt.setText(option3Text);
            option4_txt.setText(option4Text);
            Log.d("ddddddddddd", "only option text");
        }

        // Only Image
        if (
                (option1Text.equalsIgnoreCase("")) && !(option1Image.equalsIgnoreCase("")) &&
                        (option2Text.equalsIgnoreCase("")) && !(option2Image.equalsIgnoreCase("")) &&
                        (option3Text.equalsIgnoreCase("")) && !(option3Image.equalsIgnoreCase("")) &&
                        (option4Text.equalsIgnoreCase("")) && !(option4Image.equalsIgnoreCase(""))) {
            // All four options are image-only. Each listener captures its own option's Base64
            // string, so the pop-up shows that option's image.
            option1.setVisibility(View.VISIBLE);
            option2.setVisibility(View.VISIBLE);
            option3.setVisibility(View.VISIBLE);
            option4.setVisibility(View.VISIBLE);
            option1_first.setVisibility(View.VISIBLE);
            option2_first.setVisibility(View.VISIBLE);
            option3_first.setVisibility(View.VISIBLE);
            option4_first.setVisibility(View.VISIBLE);
            option1_txt.setVisibility(View.GONE);
            option2_txt.setVisibility(View.GONE);
            option3_txt.setVisibility(View.GONE);
            option4_txt.setVisibility(View.GONE);
            option1_image.setVisibility(View.VISIBLE);
            option2_image.setVisibility(View.VISIBLE);
            option3_image.setVisibility(View.VISIBLE);
            option4_image.setVisibility(View.VISIBLE);
            // Each option bitmap is decoded at build time for the inline view. Its pop-up decodes
            // another copy from the captured string on every tap.
            option1Bitmap = decodeBase64Image(option1Image);
            option1_image.setImageBitmap(option1Bitmap);
            option1_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                    dialogImage = (ImageView)
                            mView.findViewById(R.id.imgdia);

                    dialogClose = (TextView)
                            mView.findViewById(R.id.imgclose);

                    // Decoded from this option's captured string for the same reason:
                    // option1Bitmap may have been overwritten by a later page.
                    option1Bitmap = decodeBase64Image(option1Image);
                    dialogImage.setImageBitmap(option1Bitmap);

                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(mView);
                    imageDialog = builder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });
            // Option 2's image and pop-up are wired in the same way as option 1's.
            option2Bitmap = decodeBase64Image(option2Image);
            option2_image.setImageBitmap(option2Bitmap);
            option2_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                    dialogImage = (ImageView)
                            mView.findViewById(R.id.imgdia);

                    dialogClose = (TextView)
                            mView.findViewById(R.id.imgclose);

                    option2Bitmap = decodeBase64Image(option2Image);
                    dialogImage.setImageBitmap(option2Bitmap);

                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(mView);
                    imageDialog = builder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });
            // Option 3 is wired in the same way.
            option3Bitmap = decodeBase64Image(option3Image);
            option3_image.setImageBitmap(option3Bitmap);
            option3_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                    dialogImage = (ImageView)
                            mView.findViewById(R.id.imgdia);

                    dialogClose = (TextView)
                            mView.findViewById(R.id.imgclose);

                    option3Bitmap = decodeBase64Image(option3Image);
                    dialogImage.setImageBitmap(option3Bitmap);

                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(mView);
                    imageDialog = builder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });
            // Option 4 is wired in the same way. The pop-up reads finalOption4Image, an alias of
            // option4Image.
            option4Bitmap = decodeBase64Image(option4Image);
            option4_image.setImageBitmap(option4Bitmap);
            final String finalOption4Image = option4Image;
            option4_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                    dialogImage = (ImageView)
                            mView.findViewById(R.id.imgdia);

                    dialogClose = (TextView)
                            mView.findViewById(R.id.imgclose);

                    option4Bitmap = decodeBase64Image(finalOption4Image);
                    dialogImage.setImageBitmap(option4Bitmap);

                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(mView);
                    imageDialog = builder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });

            Log.d("eeeeeeeeee", "only option image");
        }

        //Both Text and Image
        if (
                (!option1Text.equalsIgnoreCase("")) && (!option1Image.equalsIgnoreCase("")) &&
                        (!option2Text.equalsIgnoreCase("")) && (!option2Image.equalsIgnoreCase("")) &&
                        (!option3Text.equalsIgnoreCase("")) && (!option3Image.equalsIgnoreCase("")) &&
                        (!option4Text.equalsIgnoreCase("")) && (!option4Image.equalsIgnoreCase(""))) {
            // All four options have both text and image, so text and image views are all shown.
            option1.setVisibility(View.VISIBLE);
            option2.setVisibility(View.VISIBLE);
            option3.setVisibility(View.VISIBLE);
            option4.setVisibility(View.VISIBLE);
            option1_first.setVisibility(View.VISIBLE);
            option2_first.setVisibility(View.VISIBLE);
            option3_first.setVisibility(View.VISIBLE);
            option4_first.setVisibility(View.VISIBLE);
            option1_txt.setVisibility(View.VISIBLE);
            option2_txt.setVisibility(View.VISIBLE);
            option3_txt.setVisibility(View.VISIBLE);
            option4_txt.setVisibility(View.VISIBLE);
            option1_image.setVisibility(View.VISIBLE);
            option2_image.setVisibility(View.VISIBLE);
            option3_image.setVisibility(View.VISIBLE);
            option4_image.setVisibility(View.VISIBLE);
            option1_txt.setText(option1Text);
            option2_txt.setText(option2Text);
            option3_txt.setText(option3Text);
            option4_txt.setText(option4Text);
            // Pop-up wiring for each option, as in the image-only block; the text views are filled
            // as well.
            option1Bitmap = decodeBase64Image(option1Image);
            option1_image.setImageBitmap(option1Bitmap);
            option1_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                    dialogImage = (ImageView)
                            mView.findViewById(R.id.imgdia);

                    dialogClose = (TextView)
                            mView.findViewById(R.id.imgclose);

                    option1Bitmap = decodeBase64Image(option1Image);
                    dialogImage.setImageBitmap(option1Bitmap);

                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(mView);
                    imageDialog = builder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });
            option2Bitmap = decodeBase64Image(option2Image);
            option2_image.setImageBitmap(option2Bitmap);
            option2_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                    dialogImage = (ImageView)
                            mView.findViewById(R.id.imgdia);

                    dialogClose = (TextView)
                            mView.findViewById(R.id.imgclose);

                    option2Bitmap = decodeBase64Image(option2Image);
                    dialogImage.setImageBitmap(option2Bitmap);

                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(mView);
                    imageDialog = builder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });
            option3Bitmap = decodeBase64Image(option3Image);
            option3_image.setImageBitmap(option3Bitmap);
            option3_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                    dialogImage = (ImageView)
                            mView.findViewById(R.id.imgdia);

                    dialogClose = (TextView)
                            mView.findViewById(R.id.imgclose);

                    option3Bitmap = decodeBase64Image(option3Image);
                    dialogImage.setImageBitmap(option3Bitmap);

                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(mView);
                    imageDialog = builder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });
            option4Bitmap = decodeBase64Image(option4Image);
            option4_image.setImageBitmap(option4Bitmap);
            final String finalOption4Image = option4Image;
            option4_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                    dialogImage = (ImageView)
                            mView.findViewById(R.id.imgdia);

                    dialogClose = (TextView)
                            mView.findViewById(R.id.imgclose);

                    option4Bitmap = decodeBase64Image(finalOption4Image);
                    dialogImage.setImageBitmap(option4Bitmap);

                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(mView);
                    imageDialog = builder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });

            Log.d("ffffffffff", " option text and image");
        }

        // Show each option as text, image or both
        if (
                !option1Text.equalsIgnoreCase("") || !option1Image.equalsIgnoreCase("") || !option2Text.equalsIgnoreCase("")
                        || !option2Image.equalsIgnoreCase("") || !option3Text.equalsIgnoreCase("")
                        || !option3Image.equalsIgnoreCase("") || !option4Text.equalsIgnoreCase("") || !option4Image.equalsIgnoreCase("")) {

            // This condition is "any option has content", so mixed pages are set up here. It is
            // true for all three uniform cases above, so those pages are configured a second time
            // here with the same values.
            System.out.println("QWERTY21 " + option1Text);
            System.out.println("QWERTY22 " + option2Text);
            System.out.println("QWERTY23 " + option3Text);
            System.out.println("QWERTY24" + option4Text);

            // Each option is handled on its own. An option with neither text nor image matches no
            // branch and keeps its layout visibility.
            if (!option1Text.equalsIgnoreCase("") && (option1Image.equalsIgnoreCase(""))) {
                // Text only: the row, badge and text are shown and the image is hidden. No image
                // listener is set in this case.
                option1.setVisibility(View.VISIBLE);
                option1_first.setVisibility(View.VISIBLE);
                option1_txt.setVisibility(View.VISIBLE);
                option1_image.setVisibility(View.GONE);
                option1_txt.setText(option1Text);
            } else if ((option1Text.equalsIgnoreCase("")) && !(option1Image.equalsIgnoreCase(""))) {
                option1.setVisibility(View.VISIBLE);
                option1_first.setVisibility(View.VISIBLE);
                option1_txt.setVisibility(View.GONE);
                option1_image.setVisibility(View.VISIBLE);
                option1Bitmap = decodeBase64Image(option1Image);
                option1_image.setImageBitmap(option1Bitmap);
                option1_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                        dialogImage = (ImageView)
                                mView.findViewById(R.id.imgdia);

                        dialogClose = (TextView)
                                mView.findViewById(R.id.imgclose);

                        option1Bitmap = decodeBase64Image(option1Image);
                        dialogImage.setImageBitmap(option1Bitmap);

                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageDialog.dismiss();
                            }
                        });
                        builder.setView(mView);
                        imageDialog = builder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });
            } else if (!option1Text.equalsIgnoreCase("") && !(option1Image.equalsIgnoreCase(""))) {
                // Text and image: both views are shown; the tap pop-up shows only the image.
                option1.setVisibility(View.VISIBLE);
                option1_first.setVisibility(View.VISIBLE);
                option1_txt.setVisibility(View.VISIBLE);
                option1_txt.setText(option1Text);
                option1_image.setVisibility(View.VISIBLE);
                option1Bitmap = decodeBase64Image(option1Image);
                option1_image.setImageBitmap(option1Bitmap);
                option1_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                        dialogImage = (ImageView)
                                mView.findViewById(R.id.imgdia);

                        dialogClose = (TextView)
                                mView.findViewById(R.id.imgclose);

                        option1Bitmap = decodeBase64Image(option1Image);
                        dialogImage.setImageBitmap(option1Bitmap);

                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageDialog.dismiss();
                            }
                        });
                        builder.setView(mView);
                        imageDialog = builder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
            // Option 2 goes through the same three cases as option 1.
            if (!option2Text.equalsIgnoreCase("") && (option2Image.equalsIgnoreCase(""))) {
                option2.setVisibility(View.VISIBLE);
                option2_first.setVisibility(View.VISIBLE);
                option2_txt.setVisibility(View.VISIBLE);
                option2_image.setVisibility(View.GONE);
                option2_txt.setText(option2Text);
            } else if ((option2Text.equalsIgnoreCase("")) && !(option2Image.equalsIgnoreCase(""))) {
                option2.setVisibility(View.VISIBLE);
                option2_first.setVisibility(View.VISIBLE);
                option2_txt.setVisibility(View.GONE);
                option2_image.setVisibility(View.VISIBLE);
                option2Bitmap = decodeBase64Image(option2Image);
                option2_image.setImageBitmap(option2Bitmap);
                option2_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                        dialogImage = (ImageView)
                                mView.findViewById(R.id.imgdia);

                        dialogClose = (TextView)
                                mView.findViewById(R.id.imgclose);

                        option2Bitmap = decodeBase64Image(option2Image);
                        dialogImage.setImageBitmap(option2Bitmap);

                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageDialog.dismiss();
                            }
                        });
                        builder.setView(mView);
                        imageDialog = builder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });
            } else if (!option2Text.equalsIgnoreCase("") && !(option2Image.equalsIgnoreCase(""))) {
                option2.setVisibility(View.VISIBLE);
                option2_first.setVisibility(View.VISIBLE);
                option2_txt.setVisibility(View.VISIBLE);
                option2_txt.setText(option2Text);
                option2_image.setVisibility(View.VISIBLE);
                option2Bitmap = decodeBase64Image(option2Image);
                option2_image.setImageBitmap(option2Bitmap);
                option2_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                        dialogImage = (ImageView)
                                mView.findViewById(R.id.imgdia);

                        dialogClose = (TextView)
                                mView.findViewById(R.id.imgclose);

                        option2Bitmap = decodeBase64Image(option2Image);
                        dialogImage.setImageBitmap(option2Bitmap);

                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageDialog.dismiss();
                            }
                        });
                        builder.setView(mView);
                        imageDialog = builder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
            // Option 3 goes through the same three cases.
            if (!option3Text.equalsIgnoreCase("") && (option3Image.equalsIgnoreCase(""))) {
                option3.setVisibility(View.VISIBLE);
                option3_first.setVisibility(View.VISIBLE);
                option3_txt.setVisibility(View.VISIBLE);
                option3_image.setVisibility(View.GONE);
                option3_txt.setText(option3Text);
            } else if ((option3Text.equalsIgnoreCase("")) && !(option3Image.equalsIgnoreCase(""))) {
                option3.setVisibility(View.VISIBLE);
                option3_first.setVisibility(View.VISIBLE);
                option3_txt.setVisibility(View.GONE);
                option3_image.setVisibility(View.VISIBLE);
                option3Bitmap = decodeBase64Image(option3Image);
                option3_image.setImageBitmap(option3Bitmap);
                option3_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                        dialogImage = (ImageView)
                                mView.findViewById(R.id.imgdia);

                        dialogClose = (TextView)
                                mView.findViewById(R.id.imgclose);

                        option3Bitmap = decodeBase64Image(option3Image);
                        dialogImage.setImageBitmap(option3Bitmap);

                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageDialog.dismiss();
                            }
                        });
                        builder.setView(mView);
                        imageDialog = builder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });
            } else if (!option3Text.equalsIgnoreCase("") && !(option3Image.equalsIgnoreCase(""))) {
                option3.setVisibility(View.VISIBLE);
                option3_first.setVisibility(View.VISIBLE);
                option3_txt.setVisibility(View.VISIBLE);
                option3_txt.setText(option3Text);
                option3_image.setVisibility(View.VISIBLE);
                option3Bitmap = decodeBase64Image(option3Image);
                option3_image.setImageBitmap(option3Bitmap);
                option3_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                        dialogImage = (ImageView)
                                mView.findViewById(R.id.imgdia);

                        dialogClose = (TextView)
                                mView.findViewById(R.id.imgclose);

                        option3Bitmap = decodeBase64Image(option3Image);
                        dialogImage.setImageBitmap(option3Bitmap);

                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageDialog.dismiss();
                            }
                        });
                        builder.setView(mView);
                        imageDialog = builder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
            // Option 4 goes through the same three cases. The image branches capture option4Image
            // through final aliases.
            if (!option4Text.equalsIgnoreCase("") && (option4Image.equalsIgnoreCase(""))) {
                option4.setVisibility(View.VISIBLE);
                option4_first.setVisibility(View.VISIBLE);
                option4_txt.setVisibility(View.VISIBLE);
                option4_image.setVisibility(View.GONE);
                option4_txt.setText(option4Text);
            } else if ((option4Text.equalsIgnoreCase("")) && !(option4Image.equalsIgnoreCase(""))) {
                option4.setVisibility(View.VISIBLE);
                option4_first.setVisibility(View.VISIBLE);
                option4_txt.setVisibility(View.GONE);
                option4_image.setVisibility(View.VISIBLE);
                option4Bitmap = decodeBase64Image(option4Image);
                option4_image.setImageBitmap(option4Bitmap);
                final String finalOption4Image1 = option4Image;
                option4_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                        dialogImage = (ImageView)
                                mView.findViewById(R.id.imgdia);

                        dialogClose = (TextView)
                                mView.findViewById(R.id.imgclose);

                        option4Bitmap = decodeBase64Image(finalOption4Image1);
                        dialogImage.setImageBitmap(option4Bitmap);

                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageDialog.dismiss();
                            }
                        });
                        builder.setView(mView);
                        imageDialog = builder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });
            } else if (!option4Text.equalsIgnoreCase("") && !(option4Image.equalsIgnoreCase(""))) {
                option4.setVisibility(View.VISIBLE);
                option4_first.setVisibility(View.VISIBLE);
                option4_txt.setVisibility(View.VISIBLE);
                option4_txt.setText(option4Text);
                option4_image.setVisibility(View.VISIBLE);
                option4Bitmap = decodeBase64Image(option4Image);
                option4_image.setImageBitmap(option4Bitmap);
                final String finalOption4Image = option4Image;
                option4_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                        dialogImage = (ImageView)
                                mView.findViewById(R.id.imgdia);

                        dialogClose = (TextView)
                                mView.findViewById(R.id.imgclose);

                        option4Bitmap = decodeBase64Image(finalOption4Image);
                        dialogImage.setImageBitmap(option4Bitmap);

                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageDialog.dismiss();
                            }
                        });
                        builder.setView(mView);
                        imageDialog = builder.create();
                        imageDialog.show();
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
        }

        getCount();

        // The listener's methods close over this page's views, option ids and questionId.
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            // Every built page adds its own listener to the same ViewPager. Each scroll callback
            // therefore reaches all registered listeners, not only this page's.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // firstRun is one field shared by every page's listener. So onPageSelected(0) is forced only
                // once per adapter, on the first callback that reports a zero offset in both
                // fraction and pixels. After that it clears the flag.
                if (firstRun && positionOffset == 0 && positionOffsetPixels == 0) {
                    onPageSelected(0); //Manually call it
                    firstRun = false;
                }
            }

            // Scroll state changes need no handling; the method exists to complete the interface.
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // Inside this listener, position is the callback's own parameter, and it hides the
            // page position of instantiateItem. questionId, the option ids and the views, however,
            // belong to the page that built this listener. The position checks below and the
            // descposquestionno value therefore follow the callback's position, not the page's.
            @Override
            public void onPageSelected(final int position) {
                // Every live page's listener receives this call. One selection therefore
                // reinstalls the handlers and restores the highlight on each attached page, each
                // with its own captured views and ids.
                System.out.println("position" + position);
                // Shows the preview button on the last page. With 10 questions, position 9 shows
                // it and position 8 hides it again, so paging back from the end removes it. Any
                // other position leaves its visibility unchanged.
                if (position == viewPager.getAdapter().getCount() - 1) {
                    btn_preview.setVisibility(View.VISIBLE);
                    // For the mcqctypeAP type, the button label becomes the review-and-submit
                    // string.
                    if (quizType.equalsIgnoreCase("mcqctypeAP")) {
                        btn_preview.setText(R.string.reviewsubmit);
                    }
                }
                if (position == viewPager.getAdapter().getCount() - 2) {
                    btn_preview.setVisibility(View.GONE);
                }
                // Holds every stored option id read for this question in the restore step below.
                final ArrayList optionAnsArray = new ArrayList();

                // The handler is replaced on every selection, so the position it captures is the
                // position of the most recent onPageSelected call.
                btn_preview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String time;
                        Intent intent;
                        // mcqctypeAP opens the preview screen; any other quiz type opens
                        // AssessmentquizdescActivityAP.
                        if (quizType.equalsIgnoreCase("mcqctypeAP")) {
                            // The key is written back with the value it was just compared to, and
                            // committed before the preview screen starts.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("mcqctypeAP", "mcqctypeAP");
                            editor.commit();
                            // context must be an AssessmentQuizSqliteActivityAP. Its trimmed timer
                            // text is passed on as the "time" extra.
                            AssessmentQuizSqliteActivityAP main = (AssessmentQuizSqliteActivityAP) context;
                            time = main.timerText.getText().toString().trim();
                            // With the mcqctypeAP type, the preview screen receives only the time
                            // extra; the answers are already in the table from the taps.
                            intent = new Intent(context, AssessmentPreviewQuizSQLiteActivityAP.class);
                        } else {
                            System.out.println("KKK" + position);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Stored with commit() before startActivity, so the value is written
                            // before the next screen starts. Callback position 4 stores 5.
                            editor.putInt("descposquestionno", position + 1);
                            editor.commit();
                            AssessmentQuizSqliteActivityAP main = (AssessmentQuizSqliteActivityAP) context;
                            time = main.timerText.getText().toString().trim();
                            intent = new Intent(context, AssessmentquizdescActivityAP.class);
                        }
                        // Both branches pass the timer text under the same "time" extra, and the
                        // adapter's context starts the activity.
                        intent.putExtra("time", time);
                        context.startActivity(intent);

                    }
                });

                // A tap on the row or on its badge does the same thing. Option 1 becomes blue, the
                // others grey, and option1Id is stored as the chosen answer for this page's
                // questionId.
                option1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isFirstTimeShowcase flips its flag on its first call. So showShowcase
                        // runs at most once per preference file, and only when the callback's
                        // position is 0.
                        if (position == 0) {
                            if (isFirstTimeShowcase()) {
                                showShowcase();
                            }
                        }

                        option1_txt.getText().toString();
                        // The badge colours show the choice at once. The database write below
                        // stores it for later restores.
                        option1_first.setBackgroundResource(R.drawable.optionblue_shape);
                        option2_first.setBackgroundResource(R.drawable.optiongrey_shape);
                        option3_first.setBackgroundResource(R.drawable.optiongrey_shape);
                        option4_first.setBackgroundResource(R.drawable.optiongrey_shape);

                        // createTables runs before the UPDATE so that a fresh database file has
                        // the table. An UPDATE that matches no question_id row changes nothing.
                        // The handle is closed after each tap, and the next tap opens a new one.
                        openDatabase();
                        createTables();
                        // The ids are embedded as quoted text. Because question_id has INTEGER
                        // affinity, SQLite compares the literal numerically, so '5' matches a
                        // stored 5.
                        String updateQuery = " UPDATE "+ "athenaplus_assessment"+" SET user_selected_option_id = '"+option1Id+"' WHERE question_id='" + questionId + "'";
                        database.execSQL(updateQuery);
                        database.close();

                    }
                });
                option1_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0) {
                            if (isFirstTimeShowcase()) {
                                showShowcase();
                            }
                        }

                        option1_txt.getText().toString();
                        option1_first.setBackgroundResource(R.drawable.optionblue_shape);
                        option2_first.setBackgroundResource(R.drawable.optiongrey_shape);
                        option3_first.setBackgroundResource(R.drawable.optiongrey_shape);
                        option4_first.setBackgroundResource(R.drawable.optiongrey_shape);

                        openDatabase();
                        createTables();
                        // Same statement as the row handler, so a tap on the row and a tap on the
                        // badge store the same value.
                        String updateQuery = " UPDATE "+ "athenaplus_assessment"+" SET user_selected_option_id = '"+option1Id+"' WHERE question_id='" + questionId + "'";
                        database.execSQL(updateQuery);
                        database.close();

                    }
                });

                // Same as the option 1 handlers, but option 2 is highlighted and option2Id is
                // stored.
                option2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0) {
                            if (isFirstTimeShowcase()) {
                                showShowcase();
                            }
                        }
                        option2_txt.getText().toString();

                        option1_first.setBackgroundResource(R.drawable.optiongrey_shape);
                        // Option 2's badge turns blue and the other three grey before option2Id is
                        // written.
                        option2_first.setBackgroundResource(R.drawable.optionblue_shape);
                        option3_first.setBackgroundResource(R.drawable.optiongrey_shape);
                        option4_first.setBackgroundResource(R.drawable.optiongrey_shape);
                        openDatabase();
                        createTables();

                        String updateQuery = " UPDATE " + "athenaplus_assessment" + " SET user_selected_option_id = '" + option2Id + "' WHERE question_id='" + questionId + "'";
                        database.execSQL(updateQuery);
                        database.close();

                    }
                });
                option2_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0) {
                            if (isFirstTimeShowcase()) {
                                showShowcase();
                            }
                        }
                        option2_txt.getText().toString();

                        option1_first.setBackgroundResource(R.drawable.optiongrey_shape);
                        option2_first.setBackgroundResource(R.drawable.optionblue_shape);
                        option3_first.setBackgroundResource(R.drawable.optiongrey_shape);
                        option4_first.setBackgroundResource(R.drawable.optiongrey_shape);
                        openDatabase();
                        createTables();

                        String updateQuery = " UPDATE " + "athenaplus_assessment" + " SET user_selected_option_id = '" + option2Id + "' WHERE question_id='" + questionId + "'";
                        database.execSQL(updateQuery);
                        database.close();

                    }
                });
                // Same pattern for option 3 and option3Id.
                option3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0) {
                            if (isFirstTimeShowcase()) {
                                showShowcase();
                            }
                        }
                        option3_txt.getText().toString();
                        option1_first.setBackgroundResource(R.drawable.optiongrey_shape);
                        option2_first.setBackgroundResource(R.drawable.optiongrey_shape);
                        // Option 3's badge turns blue and the others grey before option3Id is
                        // written.
                        option3_first.setBackgroundResource(R.drawable.optionblue_shape);
                        option4_first.setBackgroundResource(R.drawable.optiongrey_shape);

                        openDatabase();
                        createTables();

                        String updateQuery = " UPDATE " + "athenaplus_assessment" + " SET user_selected_option_id = '" + option3Id + "' WHERE question_id='" + questionId + "'";
                        database.execSQL(updateQuery);
                        database.close();

                    }
                });
                option3_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0) {
                            if (isFirstTimeShowcase()) {
                                showShowcase();
                            }
                        }
                        option3_txt.getText().toString();
                        option1_first.setBackgroundResource(R.drawable.optiongrey_shape);
                        option2_first.setBackgroundResource(R.drawable.optiongrey_shape);
                        option3_first.setBackgroundResource(R.drawable.optionblue_shape);
                        option4_first.setBackgroundResource(R.drawable.optiongrey_shape);

                        openDatabase();
                        createTables();

                        String updateQuery = " UPDATE " + "athenaplus_assessment" + " SET user_selected_option_id = '" + option3Id + "' WHERE question_id='" + questionId + "'";
                        database.execSQL(updateQuery);
                        database.close();

                    }
                });
                // Same pattern for option 4 and option4Id.
                option4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0) {
                            if (isFirstTimeShowcase()) {
                                showShowcase();
                            }
                        }
                        option4_txt.getText().toString();
                        option1_first.setBackgroundResource(R.drawable.optiongrey_shape);
                        option2_first.setBackgroundResource(R.drawable.optiongrey_shape);
                        option3_first.setBackgroundResource(R.drawable.optiongrey_shape);
                        // Option 4's badge turns blue and the others grey before option4Id is
                        // written.
                        option4_first.setBackgroundResource(R.drawable.optionblue_shape);
                        openDatabase();
                        createTables();

                        String updateQuery = " UPDATE " + "athenaplus_assessment" + " SET user_selected_option_id = '" + option4Id + "' WHERE question_id='" + questionId + "'";
                        database.execSQL(updateQuery);
                        database.close();

                    }
                });
                option4_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0) {
                            if (isFirstTimeShowcase()) {
                                showShowcase();
                            }
                        }
                        option4_txt.getText().toString();
                        option1_first.setBackgroundResource(R.drawable.optiongrey_shape);
                        option2_first.setBackgroundResource(R.drawable.optiongrey_shape);
                        option3_first.setBackgroundResource(R.drawable.optiongrey_shape);
                        option4_first.setBackgroundResource(R.drawable.optionblue_shape);
                        openDatabase();
                        createTables();

                        String updateQuery = " UPDATE " + "athenaplus_assessment" + " SET user_selected_option_id = '" + option4Id + "' WHERE question_id='" + questionId + "'";
                        database.execSQL(updateQuery);
                        database.close();

                    }
                });
                // createTables runs first so that the SELECT below has a table even on a newly
                // created database file.
                openDatabase();
                createTables();
                // This handle is closed at once. The restore below opens a separate handle through
                // dbHelper, so the table check and the query run on different connections.
                database.close();

                // Highlight the option already stored for this question
                try {
                    // The database field now points at the helper's writable handle, which the
                    // finally block closes.
                    database = dbHelper.getWritableDatabase();
                    // Rows are matched by question_id only; quiz_id is not part of the condition.
                    cursor = database.rawQuery("SELECT user_selected_option_id FROM " + "athenaplus_assessment" + "  WHERE question_id='" + questionId + "'", null);

                    // Each row's id is appended to optionAnsArray, and the whole list is applied
                    // again in order. With several rows for one question, the last non-zero match
                    // sets the highlight. For example, rows holding 0 and then option2Id leave
                    // option 2 blue.
                    if (cursor.moveToFirst()) {
                        do {
                            int optionId = (cursor.getInt(cursor.getColumnIndex("user_selected_option_id")));
                            // The list starts empty on every onPageSelected call, so it holds only
                            // the rows read in this call.
                            optionAnsArray.add(optionId);

                            java.lang.Object array[] = optionAnsArray.toArray();
                            // Only getInt results go into the list, so every element is an Integer
                            // and the copy into Integer[] succeeds.
                            Integer[] answer = Arrays.copyOf(array, array.length, Integer[].class);
                            // Any non-zero element equal to one of the four option ids repaints
                            // all four badges. An id that matches none of them repaints nothing.
                            for (int i = 0; i < answer.length; i++) {
                                // A stored 0 counts as no answer and leaves all four badges as
                                // they are.
                                if (!answer[i].equals(0)) {

                                    // option1Id is an int, so answer[i] is unboxed and compared by
                                    // value, not by object identity.
                                    if (option1Id == answer[i]) {
                                        option1_first.setBackgroundResource(R.drawable.optionblue_shape);
                                        option2_first.setBackgroundResource(R.drawable.optiongrey_shape);
                                        option3_first.setBackgroundResource(R.drawable.optiongrey_shape);
                                        option4_first.setBackgroundResource(R.drawable.optiongrey_shape);
                                    } else if (option2Id == answer[i]) {
                                        option1_first.setBackgroundResource(R.drawable.optiongrey_shape);
                                        option2_first.setBackgroundResource(R.drawable.optionblue_shape);
                                        option3_first.setBackgroundResource(R.drawable.optiongrey_shape);
                                        option4_first.setBackgroundResource(R.drawable.optiongrey_shape);
                                    } else if (option3Id == answer[i]) {
                                        // With option ids 11 to 14 and a stored 13, this branch
                                        // runs: badge 3 turns blue and the others grey.
                                        option1_first.setBackgroundResource(R.drawable.optiongrey_shape);
                                        option2_first.setBackgroundResource(R.drawable.optiongrey_shape);
                                        option3_first.setBackgroundResource(R.drawable.optionblue_shape);
                                        option4_first.setBackgroundResource(R.drawable.optiongrey_shape);
                                    } else if (option4Id == answer[i]) {
                                        option1_first.setBackgroundResource(R.drawable.optiongrey_shape);
                                        option2_first.setBackgroundResource(R.drawable.optiongrey_shape);
                                        option3_first.setBackgroundResource(R.drawable.optiongrey_shape);
                                        option4_first.setBackgroundResource(R.drawable.optionblue_shape);
                                    }
                                }
                            }
                        }
                        while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // A failed query is only printed. The badges then keep the backgrounds they
                    // already had.
                    e.printStackTrace();
                } finally {
                    // The cursor and the handle are closed on every path, including after an
                    // exception.
                    if (cursor != null) {
                        cursor.close();
                    }
                    database.close();
                }
            }
        };
        // Added once per built page, so while the pager keeps several pages alive, several
        // listeners are registered at the same time.
        viewPager.addOnPageChangeListener(pageListener);
        // Keyed by the same itemView that is returned, which destroyItem later receives as object.
        pageListeners.put(itemView, pageListener);

        // The page must be in the container before it is returned, because isViewFromObject
        // matches the returned object against this view.
        container.addView(itemView);
        // The root view serves as the page key for isViewFromObject and destroyItem.
        return itemView;
    }

    /**
     * Opens or creates the file named DatabaseHelper.DATABASE_NAME in private mode and replaces
     * the database field. The caller closes the handle held there.
     */
    public void openDatabase() {
        // MODE_PRIVATE keeps the file private to this app. Each call opens a new handle, so every
        // caller closes the previous one before calling again, as the handlers above do.
        database = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * IF NOT EXISTS lets this run before every statement without error. An existing table is left
     * as it is, even if its columns differ from this list.
     */
    public void createTables() {

        // One row per question, holding its content, result columns and the chosen id in
        // user_selected_option_id. This adapter reads or writes only question_id and
        // user_selected_option_id.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "athenaplus_assessment" + "("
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
                + "question_type" + " INTEGER, "
                + "question_mark" + " INTEGER, "
                + "answer_type" + " VARCHAR, "
                + "desc_text" + " VARCHAR "
                + ");");

        // The files table is created in the same call, so both tables exist after any createTables
        // call. This adapter does not query it.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "athenaplus_assessment_files" + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id" + " INTEGER, "
                + "quiz_name" + " VARCHAR, "
                + "question_id" + " INTEGER, "
                + "file_type" + " VARCHAR, "
                + "file_content" + " VARCHAR, "
                + "file_order" + " INTEGER "
                + ");");
    }

    /**
     * Returns null when the string is not valid Base64, since that exception is caught, or when
     * BitmapFactory cannot decode the bytes. setImageBitmap(null) then shows an empty ImageView
     * instead of failing.
     */
    public Bitmap decodeBase64Image(String code) {
        try {
            // Base64.DEFAULT accepts standard Base64 with line breaks. decodeByteArray returns
            // null for bytes it cannot decode as an image.
            byte[] decodedString = Base64.decode(code, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * context must be an AssessmentQuizSqliteActivityAP for the cast below. This is reached only
     * through isFirstTimeShowcase, from an option tap.
     */
    public void showShowcase() {
        // Highlights the view with id option1 in a full-screen, dismissable overlay built from
        // view_pager_activity_left_right. The onShown callback does nothing.
        ShowcaseBuilder.with((AssessmentQuizSqliteActivityAP) context)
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
