/*
 * Builds one ViewPager page per assessment question from parallel string arrays. Each page shows
 * the question and four options as text, a Base64-encoded image, or both, and a tapped image opens
 * in a dialog. Every page registers its own OnPageChangeListener with the pager and keeps it in
 * the view's tag so destroyItem can remove it again. When a page is selected, that listener binds
 * the option taps, which highlight the chosen letter and write the option id into the
 * athenaplus_assessment SQLite table, and reads the stored choice back to restore the highlight.
 * On the last page a button opens a preview screen or a descriptive-question screen, chosen by a
 * quiz-type string in the "MyPrefs" preferences, and passes the countdown text along. The
 * preferences, database connection, dialog and bitmap fields are shared by all pages and
 * overwritten by whichever page used them last.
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

import app.db.DatabaseHelper;
import app.showcase.ShowcaseBuilder;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.athenaplus.IPAssessmentPreviewQuizSQLiteActivityAP;
import org.galvivio.velammaldigital.athenaplus.IPAssessmentQuizSQLiteActivityAP;
import org.galvivio.velammaldigital.athenaplus.IPAssessmentquizdescActivityAP;

/**
 * Page data lives in the arrays handed to the constructor, indexed by page position. getCount
 * takes its length from questionTexts alone, so every other array must hold at least that many
 * entries or instantiateItem throws ArrayIndexOutOfBoundsException for the missing positions.
 */
public class AssessmentPagerAdapter extends PagerAdapter {
    /**
     * Used for inflating views, opening preferences and databases, and starting activities. The
     * dialog code casts it to Activity and showTutorial casts it to
     * IPAssessmentQuizSQLiteActivityAP, so it has to be an instance of that activity.
     */
    Context context;
    /**
     * Holds the question ImageView of whichever page was built last. Each build reassigns it
     * before wiring that page's tap listener, so listeners attached earlier stay on their own
     * page's view.
     */
    ImageView questionImage;
    public int currentPage = 1;
    /**
     * Copied from the "timelimit" preference each time a page is built, with 0 when the key is
     * missing.
     */
    int timeLimit;
    /**
     * Scratch slots for decoded images. Each decode, whether at page build or when a tap opens the
     * enlarged view, overwrites the slot for its role, so a slot holds the most recent result, not
     * a per-page image.
     */
    Bitmap questionBitmap,option1Bitmap,option2Bitmap,option3Bitmap,option4Bitmap;
    /**
     * Replaced with a new helper on every page build. The answer-restoring step in onPageSelected
     * takes its writable connection from whatever helper is here at that moment.
     */
    DatabaseHelper dbHelper;
    /**
     * One connection shared by all pages. openDatabase closes and replaces it, and onPageSelected
     * swaps it for dbHelper's writable connection, so which kind it holds depends on which of the
     * two ran last.
     */
    SQLiteDatabase database;
    /**
     * quizType decides the preview button's label and what it opens. Both strings are reloaded
     * from preferences on every page build.
     */
    String quizType,quizName;
    int quizId;
    /**
     * Parallel per-question columns: index i in each array describes page i. Ids and marks go
     * through Integer.parseInt, so those entries must be decimal integer strings. Text and image
     * entries use the empty string to mean absent.
     */
    String[] questionNos, marks, questionIds, questionTexts, questionImages,
            option1Ids, option1Texts, option1Images,
            option2Ids, option2Texts, option2Images,
            option3Ids, option3Texts, option3Images,
            option4Ids, option4Texts, option4Images;
    /**
     * Assigned in instantiateItem. isFirstShowcase and the preview button read it, and both only
     * run from handlers on pages that have already been built, so it is set by then.
     */
    SharedPreferences prefs;
    /**
     * For each option the parameters come as id, images, texts, while the fields are grouped id,
     * text, image. The assignments below match them by name, not by position. The array references
     * are stored as given, so later changes by the caller show in pages built afterwards.
     */
    public AssessmentPagerAdapter(Context context,
                                  String[] srno, String[] marks, String[] questionIds, String[] questionTexts, String[] questionImages,
                                  String[] option1Ids, String[] options1Images, String[] option1Texts,
                                  String[] option2Ids, String[] options2Images, String[] option2Texts,
                                  String[] option3Ids, String[] options3Images, String[] option3Texts,
                                  String[] option4Ids, String[] options4Images, String[] option4Texts,
                                  ArrayList<Integer> selectedOptionIds) {
        this.context = context;
        this.questionNos = srno;
        this.marks = marks;
        this.questionIds = questionIds;
        this.questionTexts = questionTexts;
        this.questionImages = questionImages;
        this.option1Ids = option1Ids;
        this.option2Images = options2Images;
        this.option1Texts = option1Texts;
        this.option1Images = options1Images;
        this.option2Ids = option2Ids;
        this.option2Texts = option2Texts;
        this.option3Images = options3Images;
        this.option3Ids = option3Ids;
        this.option3Texts = option3Texts;
        this.option4Images = options4Images;
        this.option4Ids = option4Ids;
        this.option4Texts = option4Texts;
        this.selectedOptionIds = selectedOptionIds;
    }
    /**
     * Holds the most recently created enlarge dialog. Every close button dismisses whatever this
     * field points to when the close button is tapped.
     */
    AlertDialog imageDialog;
    /**
     * Views of the dialog being built, reassigned on every image tap.
     */
    ImageView popupImage;
    TextView popupClose;
    /**
     * cursor is used by the answer lookup in onPageSelected and is closed in that lookup's finally
     * block.
     */
    Cursor cursor = null,secondCursor = null,thirdCursor = null;

    /**
     * Returns true the first time it is called for these preferences and false afterwards. It
     * reads "viewpager_showcaseview", which defaults to false when absent, and if that is false it
     * writes true. Example: the first option tap on page 0 gets true and shows the tutorial; a
     * later tap finds true stored and gets false.
     */
    private boolean isFirstShowcase() {
        boolean memory = prefs.getBoolean("viewpager_showcaseview", false);
        if (!memory) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("viewpager_showcaseview", true);
            // commit writes synchronously, so the very next call already finds true stored and
            // returns false.
            editor.commit();
        }
        // The result is the inverse of what was stored before this call, not of what is stored
        // now.
        return !memory;
    }

    /**
     * Pages are keyed by their own LinearLayout (see isViewFromObject), so object is the root
     * view, and its tag is the listener that instantiateItem attached to the pager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the view from ViewPager
        ((ViewPager) container).removeView((LinearLayout) object);
        // Removing the listener stops a discarded page from reacting to later page selections;
        // otherwise the pager would keep calling a listener whose views are no longer attached.
        Object pageListener = ((LinearLayout) object).getTag();
        // The instanceof test also skips views whose tag was never set or holds something else.
        if (pageListener instanceof ViewPager.OnPageChangeListener) {
            ((ViewPager) container).removeOnPageChangeListener((ViewPager.OnPageChangeListener) pageListener);
        }
    }
    @Override
    public int getCount() {
        return questionTexts.length;
    }
    /**
     * Shared by all pages. The first listener to see a scroll at zero offset calls its own
     * onPageSelected(0) and clears this flag, so no other listener takes that path afterwards.
     */
    Boolean isFirstPage = true;
    private ArrayList<Integer> selectedOptionIds;
    /**
     * Builds the page for position and fills it from the arrays. It picks a layout for the
     * question and for each option from which of text and image are present, then registers a page
     * listener and adds the view to the pager. Option taps and the restored answer highlight are
     * not set here; they appear once onPageSelected runs.
     */
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View itemView;
        final LinearLayout option1, option2, option3, option4;
        final TextView questionText, option1Text, option2Text, option3Text, option4Text, noquest, marksText;
        final ImageView option1Image, option2Image, option3Image, option4Image;
        final Button option1FirstLetter, option2FirstLetter, option3ThirdLetter, option4ThirdLetter;
        AppCompatButton btn_preview;
        // Inflates without attaching (false) because the view is added to the pager explicitly at
        // the end, after its listener has been stored in its tag.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemView = inflater.inflate(R.layout.viewpager_assessment_item_ap, container, false);
        // A fresh helper per page; the previous one in the shared field is simply replaced.
        dbHelper = new DatabaseHelper(context);

        questionText = itemView.findViewById(R.id.question_txt);
        questionImage = itemView.findViewById(R.id.question_img);
        option1Image = itemView.findViewById(R.id.option1_img);
        option1 = itemView.findViewById(R.id.option1);
        option1FirstLetter = itemView.findViewById(R.id.option1_first);
        option1Text = itemView.findViewById(R.id.option1_txt);
        option2Image = itemView.findViewById(R.id.option2_img);
        option2 = itemView.findViewById(R.id.option2);
        option2FirstLetter = itemView.findViewById(R.id.option2_first);
        option2Text = itemView.findViewById(R.id.option2_txt);
        option3Image = itemView.findViewById(R.id.option3_img);
        option3 = itemView.findViewById(R.id.option3);
        // The letter buttons for options 3 and 4 are held in option3ThirdLetter and
        // option4ThirdLetter and are used exactly like option1FirstLetter and option2FirstLetter.
        option3ThirdLetter = itemView.findViewById(R.id.option3_first);
        option3Text = itemView.findViewById(R.id.option3_txt);
        option4Image = itemView.findViewById(R.id.option4_img);
        option4 = itemView.findViewById(R.id.option4);
        option4ThirdLetter = itemView.findViewById(R.id.option4_first);
        option4Text = itemView.findViewById(R.id.option4_txt);
        // Every page's layout has its own preview button; onPageSelected decides when this page's
        // copy is visible.
        btn_preview = itemView.findViewById(R.id.btn_preview);
        noquest = itemView.findViewById(R.id.no_quest);
        marksText = itemView.findViewById(R.id.q_marks);

        noquest.setVisibility(View.VISIBLE);
        // One preferences file serves all pages. The settings below are reread on each page build,
        // so a change made between builds affects only pages built later.
        prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // Defaults to 0 when the key is missing, which makes the counter read like "3/0".
        int totalquest = prefs.getInt("totalquestion", 0);
        timeLimit = prefs.getInt("timelimit", 0);
        quizId = prefs.getInt("quizid", 0);
        quizName = prefs.getString("quiz_name", "");
        // Read from the key "mcqctypeAP". The preview button compares it with that same string,
        // and any other value, including the empty default, takes the descriptive path.
        quizType = prefs.getString("mcqctypeAP", "");


        // The container is assumed to be a ViewPager; the cast throws ClassCastException for any
        // other container.
        ViewPager viewPager = (ViewPager) container;
        viewPager.getCurrentItem();
        // Position is zero-based, so the label adds one: position 2 with totalquestion 10 reads
        // "3/10".
        noquest.setText((position + 1) + "/" + totalquest);
        int questionId, option1id, option2id, option3id, option4id;
        int questionNo, marks;
        String qdesp, option1desp, option2desp, option3desp, option4desp, qimage, option1image, option2image, option3image, option4image;
        // Appending "" turns each entry into a String, so a null entry becomes "null". parseInt
        // then throws NumberFormatException for it, as it does for any non-integer text.
        questionNo = Integer.parseInt(questionNos[position] + "");
        // The outer field has to be named explicitly because the local int marks declared above
        // shadows it.
        marks = Integer.parseInt(AssessmentPagerAdapter.this.marks[position] + "");
        questionId = Integer.parseInt(questionIds[position] + "");
        // For text and image entries the same append turns null into the four-letter string
        // "null", which counts as present in the emptiness tests below.
        qdesp = questionTexts[position] + "";
        qimage = questionImages[position] + "";
        option1id = Integer.parseInt(option1Ids[position] + "");
        option1desp = option1Texts[position] + "";
        option1image = option1Images[position] + "";
        option2id = Integer.parseInt(option2Ids[position] + "");
        option2desp = option2Texts[position] + "";
        option2image = option2Images[position] + "";
        option3id = Integer.parseInt(option3Ids[position] + "");
        option3desp = option3Texts[position] + "";
        option3image = option3Images[position] + "";
        option4id = Integer.parseInt(option4Ids[position] + "");
        option4desp = option4Texts[position] + "";
        option4image = option4Images[position] + "";
        // Example: a marks entry of "2" shows "2 mark".
        marksText.setVisibility(View.VISIBLE);
        marksText.setText(marks + " mark");
        Log.d("aaaaaaaa",""+qdesp);
        Log.d("bbbbbbb",""+qimage);
        Log.d("ccccccccc",""+option1desp);
        Log.d("dddddddd",""+option1image);
        Log.d("eeeeeeeeeee",""+option2desp);
        Log.d("ffffffffff",""+option2image);
        Log.d("ggggggggggg",""+option3desp);
        Log.d("hhhhhhhhhhh",""+option3image);
        Log.d("iiiiiiiiii",""+option4desp);
        Log.d("jjjjjjjjj",""+option4image);



        // equalsIgnoreCase("") is true only for the empty string, so it works as an emptiness
        // test. Three mutually exclusive cases follow for the question: text only, image only, or
        // both. When text and image are both empty, none of them runs and the two views keep their
        // layout defaults.
        if ((!qdesp.equalsIgnoreCase("")) && (qimage.equalsIgnoreCase(""))) {
            questionText.setVisibility(View.VISIBLE);
            questionImage.setVisibility(View.GONE);
            String textToBeSet = qdesp;
            questionText.setText(textToBeSet);
            Log.d("aaaaaa", " Question text");
        }

        // Image-only question: the text view is hidden so the image takes its place.
        if ((qdesp.equalsIgnoreCase("")) && (!qimage.equalsIgnoreCase(""))) {
            questionText.setVisibility(View.GONE);
            questionImage.setVisibility(View.VISIBLE);
            // decodeImage returns null for data that is not valid Base64 or not a decodable image,
            // and setImageBitmap(null) then shows nothing.
            questionBitmap = decodeImage(qimage);
            questionImage.setImageBitmap(questionBitmap);
            Log.d("bbbbbbbb", " Question image");

            // Tapping the thumbnail opens a dialog with the same image. The listener lands on this
            // page's view because questionImage was just set to it.
            questionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is built on the page's context, and the cast on the next line
                    // needs that context to be an Activity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater1 = ((Activity) context).getLayoutInflater();
                    View dialogView = inflater1.inflate(R.layout.dialog_imagepopup, null);
                    popupImage = dialogView.findViewById(R.id.imgdia);
                    popupClose = dialogView.findViewById(R.id.imgclose);

                    // Decoding again from qimage, which this listener captured, gives this page's
                    // image even after another page has overwritten the shared questionBitmap
                    // field.
                    questionBitmap = decodeImage(qimage);
                    popupImage.setImageBitmap(questionBitmap);

                    // The close button dismisses through the imageDialog field, which points to
                    // the most recently created dialog when the button is tapped.
                    popupClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(dialogView);
                    // create must come before show. The result is kept in the field so the close
                    // listener above can reach it.
                    imageDialog = builder.create();
                    imageDialog.show();
                    // Although applied after show, it still takes effect: taps outside the dialog
                    // leave it open, so the close button or the back key is the way out.
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });
        }

        // Question with both text and image: both views are shown, with the same tap-to-enlarge
        // behaviour as the image-only case.
        if ((!qdesp.equalsIgnoreCase("")) && (!qimage.equalsIgnoreCase(""))) {
            questionText.setVisibility(View.VISIBLE);
            questionImage.setVisibility(View.VISIBLE);
            questionText.setText(qdesp);
            questionBitmap = decodeImage(qimage);
            questionImage.setImageBitmap(questionBitmap);

            Log.d("bbbbbbbb", " Question text and  image");

            questionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater2 = ((Activity) context).getLayoutInflater();
                    View dialogView = inflater2.inflate(R.layout.dialog_imagepopup, null);
                    popupImage = dialogView.findViewById(R.id.imgdia);
                    popupClose = dialogView.findViewById(R.id.imgclose);
                    questionBitmap = decodeImage(qimage);
                    popupImage.setImageBitmap(questionBitmap);

                    popupClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(dialogView);
                    imageDialog = builder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });
        }

        // The next three blocks apply only when all four options share one form: all text only,
        // all image only, or all with both. Any other mix is left to the per-option block further
        // down.
        if (((!option1desp.equalsIgnoreCase("")) && (option1image.equalsIgnoreCase(""))) &&
                ((!option2desp.equalsIgnoreCase("")) && (option2image.equalsIgnoreCase(""))) &&
                ((!option3desp.equalsIgnoreCase("")) && (option3image.equalsIgnoreCase(""))) &&
                ((!option4desp.equalsIgnoreCase("")) && (option4image.equalsIgnoreCase("")))) {

            // The row, its letter button and its text are shown, while the image view is set to
            // GONE so it takes no space in the layout.
            option1.setVisibility(View.VISIBLE);
            option2.setVisibility(View.VISIBLE);
            option3.setVisibility(View.VISIBLE);
            option4.setVisibility(View.VISIBLE);
            option1FirstLetter.setVisibility(View.VISIBLE);
            option2FirstLetter.setVisibility(View.VISIBLE);
            option3ThirdLetter.setVisibility(View.VISIBLE);
            option4ThirdLetter.setVisibility(View.VISIBLE);
            option1Text.setVisibility(View.VISIBLE);
            option2Text.setVisibility(View.VISIBLE);
            option3Text.setVisibility(View.VISIBLE);
            option4Text.setVisibility(View.VISIBLE);
            option1Image.setVisibility(View.GONE);
            option2Image.setVisibility(View.GONE);
            option3Image.setVisibility(View.GONE);
            option4Image.setVisibility(View.GONE);

            // Texts are set only here and in the text-and-image branches; in the image-only case
            // the text views keep whatever text the layout gave them.
            option1Text.setText(option1desp);
            option2Text.setText(option2desp);
            option3Text.setText(option3desp);
            option4Text.setText(option4desp);
            Log.d("ddddddddddd", "only option text");
        }
        // All four options are images only: the text views are hidden and each image gets its own
        // enlarge dialog.
        if ((option1desp.equalsIgnoreCase("")) && (!option1image.equalsIgnoreCase("")) &&
                (option2desp.equalsIgnoreCase("")) && (!option2image.equalsIgnoreCase("")) &&
                (option3desp.equalsIgnoreCase("")) && (!option3image.equalsIgnoreCase("")) &&
                (option4desp.equalsIgnoreCase("")) && (!option4image.equalsIgnoreCase(""))) {


            option1.setVisibility(View.VISIBLE);
            option2.setVisibility(View.VISIBLE);
            option3.setVisibility(View.VISIBLE);
            option4.setVisibility(View.VISIBLE);
            option1FirstLetter.setVisibility(View.VISIBLE);
            option2FirstLetter.setVisibility(View.VISIBLE);
            option3ThirdLetter.setVisibility(View.VISIBLE);
            option4ThirdLetter.setVisibility(View.VISIBLE);
            option1Text.setVisibility(View.GONE);
            option2Text.setVisibility(View.GONE);
            option3Text.setVisibility(View.GONE);
            option4Text.setVisibility(View.GONE);
            option1Image.setVisibility(View.VISIBLE);
            option2Image.setVisibility(View.VISIBLE);
            option3Image.setVisibility(View.VISIBLE);
            option4Image.setVisibility(View.VISIBLE);

            // Each option image is decoded once for the thumbnail and again inside its tap
            // listener from the captured string. The dialog therefore shows this option's image
            // even after later pages reuse option1Bitmap.
            option1Bitmap = decodeImage(option1image);
            option1Image.setImageBitmap(option1Bitmap);

            option1Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater3 = ((Activity) context).getLayoutInflater();
                    View dialogView = inflater3.inflate(R.layout.dialog_imagepopup, null);
                    popupImage = dialogView.findViewById(R.id.imgdia);
                    popupClose = dialogView.findViewById(R.id.imgclose);
                    option1Bitmap = decodeImage(option1image);
                    popupImage.setImageBitmap(option1Bitmap);

                    popupClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(dialogView);
                    imageDialog = builder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });
            // Option 2 follows the same decode-and-listen pattern, using option2image and
            // option2Bitmap.
            option2Bitmap = decodeImage(option2image);
            option2Image.setImageBitmap(option2Bitmap);

            option2Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater4 = ((Activity) context).getLayoutInflater();
                    View dialogView = inflater4.inflate(R.layout.dialog_imagepopup, null);
                    popupImage = dialogView.findViewById(R.id.imgdia);
                    popupClose = dialogView.findViewById(R.id.imgclose);
                    option2Bitmap = decodeImage(option2image);
                    popupImage.setImageBitmap(option2Bitmap);

                    popupClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(dialogView);
                    imageDialog = builder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });

            // Option 3 follows the same pattern, using option3image and option3Bitmap.
            option3Bitmap = decodeImage(option3image);
            option3Image.setImageBitmap(option3Bitmap);

            option3Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater5 = ((Activity) context).getLayoutInflater();
                    View dialogView = inflater5.inflate(R.layout.dialog_imagepopup, null);
                    popupImage = dialogView.findViewById(R.id.imgdia);
                    popupClose = dialogView.findViewById(R.id.imgclose);
                    option3Bitmap = decodeImage(option3image);
                    popupImage.setImageBitmap(option3Bitmap);

                    popupClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(dialogView);
                    imageDialog = builder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });

            // Option 4 follows the same pattern, using option4image and option4Bitmap.
            option4Bitmap = decodeImage(option4image);
            option4Image.setImageBitmap(option4Bitmap);

            option4Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater6 = ((Activity) context).getLayoutInflater();
                    View dialogView = inflater6.inflate(R.layout.dialog_imagepopup, null);
                    popupImage = dialogView.findViewById(R.id.imgdia);
                    popupClose = dialogView.findViewById(R.id.imgclose);
                    option4Bitmap = decodeImage(option4image);
                    popupImage.setImageBitmap(option4Bitmap);

                    popupClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(dialogView);
                    imageDialog = builder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });
            Log.d("eeeeeeeeee", "only option image");
        }


        // All four options have both text and image: both views are shown, the texts set, and each
        // thumbnail decoded with its own enlarge dialog.
        if (((!option1desp.equalsIgnoreCase("")) && (!option1image.equalsIgnoreCase(""))) &&
                ((!option2desp.equalsIgnoreCase("")) && (!option2image.equalsIgnoreCase(""))) &&
                ((!option3desp.equalsIgnoreCase("")) && (!option3image.equalsIgnoreCase(""))) &&
                ((!option4desp.equalsIgnoreCase("")) && (!option4image.equalsIgnoreCase("")))) {


            option1.setVisibility(View.VISIBLE);
            option2.setVisibility(View.VISIBLE);
            option3.setVisibility(View.VISIBLE);
            option4.setVisibility(View.VISIBLE);
            option1FirstLetter.setVisibility(View.VISIBLE);
            option2FirstLetter.setVisibility(View.VISIBLE);
            option3ThirdLetter.setVisibility(View.VISIBLE);
            option4ThirdLetter.setVisibility(View.VISIBLE);
            option1Text.setVisibility(View.VISIBLE);
            option2Text.setVisibility(View.VISIBLE);
            option3Text.setVisibility(View.VISIBLE);
            option4Text.setVisibility(View.VISIBLE);
            option1Image.setVisibility(View.VISIBLE);
            option2Image.setVisibility(View.VISIBLE);
            option3Image.setVisibility(View.VISIBLE);
            option4Image.setVisibility(View.VISIBLE);

            option1Text.setText(option1desp);
            option2Text.setText(option2desp);
            option3Text.setText(option3desp);
            option4Text.setText(option4desp);

            // The thumbnail is decoded here and again in the listener below from the captured
            // option1image, as in the image-only case.
            option1Bitmap = decodeImage(option1image);
            option1Image.setImageBitmap(option1Bitmap);

            option1Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater7 = ((Activity) context).getLayoutInflater();
                    View dialogView = inflater7.inflate(R.layout.dialog_imagepopup, null);
                    popupImage = dialogView.findViewById(R.id.imgdia);
                    popupClose = dialogView.findViewById(R.id.imgclose);
                    option1Bitmap = decodeImage(option1image);
                    popupImage.setImageBitmap(option1Bitmap);

                    popupClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(dialogView);
                    imageDialog = builder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });

            option2Bitmap = decodeImage(option2image);
            option2Image.setImageBitmap(option2Bitmap);

            option2Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater8 = ((Activity) context).getLayoutInflater();
                    View dialogView = inflater8.inflate(R.layout.dialog_imagepopup, null);
                    popupImage = dialogView.findViewById(R.id.imgdia);
                    popupClose = dialogView.findViewById(R.id.imgclose);
                    option2Bitmap = decodeImage(option2image);
                    popupImage.setImageBitmap(option2Bitmap);

                    popupClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(dialogView);
                    imageDialog = builder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });

            option3Bitmap = decodeImage(option3image);
            option3Image.setImageBitmap(option3Bitmap);

            option3Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater9 = ((Activity) context).getLayoutInflater();
                    View dialogView = inflater9.inflate(R.layout.dialog_imagepopup, null);
                    popupImage = dialogView.findViewById(R.id.imgdia);
                    popupClose = dialogView.findViewById(R.id.imgclose);
                    option3Bitmap = decodeImage(option3image);
                    popupImage.setImageBitmap(option3Bitmap);

                    popupClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(dialogView);
                    imageDialog = builder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });

            option4Bitmap = decodeImage(option4image);
            option4Image.setImageBitmap(option4Bitmap);

            option4Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater10 = ((Activity) context).getLayoutInflater();
                    View dialogView = inflater10.inflate(R.layout.dialog_imagepopup, null);
                    popupImage = dialogView.findViewById(R.id.imgdia);
                    popupClose = dialogView.findViewById(R.id.imgclose);
                    option4Bitmap = decodeImage(option4image);
                    popupImage.setImageBitmap(option4Bitmap);

                    popupClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(dialogView);
                    imageDialog = builder.create();
                    imageDialog.show();
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });

            Log.d("ffffffffff", " option text and image");
        }


        // Mixed content: each option is shown according to its own text and image
           if ((!option1desp.equalsIgnoreCase("")) || (!option1image.equalsIgnoreCase("")) ||
                (!option2desp.equalsIgnoreCase("")) || (!option2image.equalsIgnoreCase("")) ||
                (!option3desp.equalsIgnoreCase("")) || (!option3image.equalsIgnoreCase("")) ||
                (!option4desp.equalsIgnoreCase("")) || (!option4image.equalsIgnoreCase(""))) {



               // This block runs whenever at least one option field is non-empty. That includes
               // the uniform cases above, so for those pages the same views are set a second time
               // and the images decoded again. An option whose text and image are both empty
               // matches none of its branches and keeps whatever visibility it already had.
               System.out.println("QWERTY21 " + option1desp);
               System.out.println("QWERTY22 " + option2desp);
               System.out.println("QWERTY23 " + option3desp);

               System.out.println("QWERTY24" + option4desp);

               // Each option is decided on its own. Example: option 1 with text "12" and no image
               // shows only its text, while option 2 with empty text and an image shows only its
               // thumbnail.
               if ((!option1desp.equalsIgnoreCase("")) && (option1image.equalsIgnoreCase("")))
               {
                   option1.setVisibility(View.VISIBLE);
                   option1FirstLetter.setVisibility(View.VISIBLE);
                   option1Text.setVisibility(View.VISIBLE);
                   option1Image.setVisibility(View.GONE);

                   option1Text.setText(option1desp);
               }
               else if ((option1desp.equalsIgnoreCase("")) && (!option1image.equalsIgnoreCase("")))
               {
                   option1.setVisibility(View.VISIBLE);
                   option1FirstLetter.setVisibility(View.VISIBLE);
                   option1Text.setVisibility(View.GONE);
                   option1Image.setVisibility(View.VISIBLE);

                   // As above, the thumbnail and the enlarge dialog each decode the captured
                   // option1image string.
                   option1Bitmap = decodeImage(option1image);
                   option1Image.setImageBitmap(option1Bitmap);

                   option1Image.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           AlertDialog.Builder builder = new AlertDialog.Builder(context);
                           LayoutInflater inflater11 = ((Activity) context).getLayoutInflater();
                           View dialogView = inflater11.inflate(R.layout.dialog_imagepopup, null);
                           popupImage = dialogView.findViewById(R.id.imgdia);
                           popupClose = dialogView.findViewById(R.id.imgclose);
                           option1Bitmap = decodeImage(option1image);
                           popupImage.setImageBitmap(option1Bitmap);

                           popupClose.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   imageDialog.dismiss();
                               }
                           });
                           builder.setView(dialogView);
                           imageDialog = builder.create();
                           imageDialog.show();
                           imageDialog.setCanceledOnTouchOutside(false);
                       }
                   });
               }
               else if ((!option1desp.equalsIgnoreCase("")) && (!option1image.equalsIgnoreCase("")))
               {
                   // Option 1 has both: the text is set and the image is shown with it, with its
                   // own enlarge dialog.
                   option1.setVisibility(View.VISIBLE);
                   option1FirstLetter.setVisibility(View.VISIBLE);
                   option1Text.setVisibility(View.VISIBLE);
                   option1Text.setText(option1desp);
                   option1Image.setVisibility(View.VISIBLE);

                   option1Bitmap = decodeImage(option1image);
                   option1Image.setImageBitmap(option1Bitmap);

                   option1Image.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           AlertDialog.Builder builder = new AlertDialog.Builder(context);
                           LayoutInflater inflater12 = ((Activity) context).getLayoutInflater();
                           View dialogView = inflater12.inflate(R.layout.dialog_imagepopup, null);
                           popupImage = dialogView.findViewById(R.id.imgdia);
                           popupClose = dialogView.findViewById(R.id.imgclose);
                           option1Bitmap = decodeImage(option1image);
                           popupImage.setImageBitmap(option1Bitmap);

                           popupClose.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   imageDialog.dismiss();
                               }
                           });
                           builder.setView(dialogView);
                           imageDialog = builder.create();
                           imageDialog.show();
                           imageDialog.setCanceledOnTouchOutside(false);
                       }
                   });
               }


               // Option 2 goes through the same three cases as option 1, with the same result for
               // an option that has neither text nor image.
               if ((!option2desp.equalsIgnoreCase("")) && (option2image.equalsIgnoreCase("")))
               {
                   option2.setVisibility(View.VISIBLE);
                   option2FirstLetter.setVisibility(View.VISIBLE);
                   option2Text.setVisibility(View.VISIBLE);
                   option2Image.setVisibility(View.GONE);

                   option2Text.setText(option2desp);
               }
               else if ((option2desp.equalsIgnoreCase("")) && (!option2image.equalsIgnoreCase("")))
               {
                   option2.setVisibility(View.VISIBLE);
                   option2FirstLetter.setVisibility(View.VISIBLE);
                   option2Text.setVisibility(View.GONE);
                   option2Image.setVisibility(View.VISIBLE);

                   option2Bitmap = decodeImage(option2image);
                   option2Image.setImageBitmap(option2Bitmap);

                   option2Image.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           AlertDialog.Builder builder = new AlertDialog.Builder(context);
                           LayoutInflater inflater13 = ((Activity) context).getLayoutInflater();
                           View dialogView = inflater13.inflate(R.layout.dialog_imagepopup, null);
                           popupImage = dialogView.findViewById(R.id.imgdia);
                           popupClose = dialogView.findViewById(R.id.imgclose);
                           option2Bitmap = decodeImage(option2image);
                           popupImage.setImageBitmap(option2Bitmap);

                           popupClose.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   imageDialog.dismiss();
                               }
                           });
                           builder.setView(dialogView);
                           imageDialog = builder.create();
                           imageDialog.show();
                           imageDialog.setCanceledOnTouchOutside(false);
                       }
                   });
               }
               else if ((!option2desp.equalsIgnoreCase("")) && (!option2image.equalsIgnoreCase("")))
               {
                   option2.setVisibility(View.VISIBLE);
                   option2FirstLetter.setVisibility(View.VISIBLE);
                   option2Text.setVisibility(View.VISIBLE);
                   option2Text.setText(option2desp);
                   option2Image.setVisibility(View.VISIBLE);

                   option2Bitmap = decodeImage(option2image);
                   option2Image.setImageBitmap(option2Bitmap);

                   option2Image.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           AlertDialog.Builder builder = new AlertDialog.Builder(context);
                           LayoutInflater inflater14 = ((Activity) context).getLayoutInflater();
                           View dialogView = inflater14.inflate(R.layout.dialog_imagepopup, null);
                           popupImage = dialogView.findViewById(R.id.imgdia);
                           popupClose = dialogView.findViewById(R.id.imgclose);
                           option2Bitmap = decodeImage(option2image);
                           popupImage.setImageBitmap(option2Bitmap);

                           popupClose.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   imageDialog.dismiss();
                               }
                           });
                           builder.setView(dialogView);
                           imageDialog = builder.create();
                           imageDialog.show();
                           imageDialog.setCanceledOnTouchOutside(false);
                       }
                   });
               }


               // Option 3 goes through the same three cases; its letter button is
               // option3ThirdLetter.
               if ((!option3desp.equalsIgnoreCase("")) && (option3image.equalsIgnoreCase("")))
               {
                   option3.setVisibility(View.VISIBLE);
                   option3ThirdLetter.setVisibility(View.VISIBLE);
                   option3Text.setVisibility(View.VISIBLE);
                   option3Image.setVisibility(View.GONE);

                   option3Text.setText(option3desp);
               }
               else if ((option3desp.equalsIgnoreCase("")) && (!option3image.equalsIgnoreCase("")))
               {
                   option3.setVisibility(View.VISIBLE);
                   option3ThirdLetter.setVisibility(View.VISIBLE);
                   option3Text.setVisibility(View.GONE);
                   option3Image.setVisibility(View.VISIBLE);

                   option3Bitmap = decodeImage(option3image);
                   option3Image.setImageBitmap(option3Bitmap);

                   option3Image.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           AlertDialog.Builder builder = new AlertDialog.Builder(context);
                           LayoutInflater inflater15 = ((Activity) context).getLayoutInflater();
                           View dialogView = inflater15.inflate(R.layout.dialog_imagepopup, null);
                           popupImage = dialogView.findViewById(R.id.imgdia);
                           popupClose = dialogView.findViewById(R.id.imgclose);
                           option3Bitmap = decodeImage(option3image);
                           popupImage.setImageBitmap(option3Bitmap);

                           popupClose.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   imageDialog.dismiss();
                               }
                           });
                           builder.setView(dialogView);
                           imageDialog = builder.create();
                           imageDialog.show();
                           imageDialog.setCanceledOnTouchOutside(false);
                       }
                   });
               }
               else if ((!option3desp.equalsIgnoreCase("")) && (!option3image.equalsIgnoreCase("")))
               {
                   option3.setVisibility(View.VISIBLE);
                   option3ThirdLetter.setVisibility(View.VISIBLE);
                   option3Text.setVisibility(View.VISIBLE);
                   option3Text.setText(option3desp);
                   option3Image.setVisibility(View.VISIBLE);

                   option3Bitmap = decodeImage(option3image);
                   option3Image.setImageBitmap(option3Bitmap);

                   option3Image.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           AlertDialog.Builder builder = new AlertDialog.Builder(context);
                           LayoutInflater inflater16 = ((Activity) context).getLayoutInflater();
                           View dialogView = inflater16.inflate(R.layout.dialog_imagepopup, null);
                           popupImage = dialogView.findViewById(R.id.imgdia);
                           popupClose = dialogView.findViewById(R.id.imgclose);
                           option3Bitmap = decodeImage(option3image);
                           popupImage.setImageBitmap(option3Bitmap);

                           popupClose.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   imageDialog.dismiss();
                               }
                           });
                           builder.setView(dialogView);
                           imageDialog = builder.create();
                           imageDialog.show();
                           imageDialog.setCanceledOnTouchOutside(false);
                       }
                   });

               }


               // Option 4 mirrors option 3, with option4ThirdLetter as its letter button.
               if ((!option4desp.equalsIgnoreCase("")) && (option4image.equalsIgnoreCase("")))
               {
                   option4.setVisibility(View.VISIBLE);
                   option4ThirdLetter.setVisibility(View.VISIBLE);
                   option4Text.setVisibility(View.VISIBLE);
                   option4Image.setVisibility(View.GONE);

                   option4Text.setText(option4desp);
               }
               else if ((option4desp.equalsIgnoreCase("")) && (!option4image.equalsIgnoreCase("")))
               {
                   option4.setVisibility(View.VISIBLE);
                   option4ThirdLetter.setVisibility(View.VISIBLE);
                   option4Text.setVisibility(View.GONE);
                   option4Image.setVisibility(View.VISIBLE);

                   option4Bitmap = decodeImage(option4image);
                   option4Image.setImageBitmap(option4Bitmap);

                   option4Image.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           AlertDialog.Builder builder = new AlertDialog.Builder(context);
                           LayoutInflater inflater17 = ((Activity) context).getLayoutInflater();
                           View dialogView = inflater17.inflate(R.layout.dialog_imagepopup, null);
                           popupImage = dialogView.findViewById(R.id.imgdia);
                           popupClose = dialogView.findViewById(R.id.imgclose);
                           option4Bitmap = decodeImage(option4image);
                           popupImage.setImageBitmap(option4Bitmap);

                           popupClose.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   imageDialog.dismiss();
                               }
                           });
                           builder.setView(dialogView);
                           imageDialog = builder.create();
                           imageDialog.show();
                           imageDialog.setCanceledOnTouchOutside(false);
                       }
                   });
               }
               else if ((!option4desp.equalsIgnoreCase("")) && (!option4image.equalsIgnoreCase("")))
               {
                   option4.setVisibility(View.VISIBLE);
                   option4ThirdLetter.setVisibility(View.VISIBLE);
                   option4Text.setVisibility(View.VISIBLE);
                   option4Text.setText(option4desp);
                   option4Image.setVisibility(View.VISIBLE);

                   option4Bitmap = decodeImage(option4image);
                   option4Image.setImageBitmap(option4Bitmap);

                   option4Image.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           AlertDialog.Builder builder = new AlertDialog.Builder(context);
                           LayoutInflater inflater18 = ((Activity) context).getLayoutInflater();
                           View dialogView = inflater18.inflate(R.layout.dialog_imagepopup, null);
                           popupImage = dialogView.findViewById(R.id.imgdia);
                           popupClose = dialogView.findViewById(R.id.imgclose);
                           option4Bitmap = decodeImage(option4image);
                           popupImage.setImageBitmap(option4Bitmap);

                           popupClose.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   imageDialog.dismiss();
                               }
                           });
                           builder.setView(dialogView);
                           imageDialog = builder.create();
                           imageDialog.show();
                           imageDialog.setCanceledOnTouchOutside(false);
                       }
                   });
               }


        }

        getCount();

            // Click handlers and the stored answer are bound when a page gets selected
            ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                // onPageSelected is not called for the page that is current when the pager first
                // appears. A scroll callback with zero offset and zero pixels while isFirstPage is
                // still set is therefore treated as selecting page 0.
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                    if (isFirstPage && arg1 == 0 && arg2 == 0) {
                        // Calls this listener's own onPageSelected, so the handlers are bound on
                        // this page's views with ps equal to 0.
                        onPageSelected(0);
                        isFirstPage = false;
                    }
                }

                // Runs in the listener of every live page whenever any page is selected. ps is the
                // newly selected index, while the views, question id and option ids belong to the
                // page that created this listener. Each call rebinds the preview button and option
                // taps, then restores the stored highlight for this listener's question.
                @Override
                public void onPageSelected(int ps) {

                    // Selecting the last index shows this page's preview button. For the
                    // multiple-choice type its label becomes the review-and-submit string.
                    // Example: with 10 questions, ps 9 shows it.
                    if (ps == ((ViewPager) container).getAdapter().getCount() - 1) {
                        btn_preview.setVisibility(View.VISIBLE);
                        if (quizType.equalsIgnoreCase("mcqctypeAP")) {
                            btn_preview.setText(R.string.reviewsubmit);
                        }
                    }
                    // Selecting the second-to-last index hides the button again. Other indexes
                    // leave its visibility as it was.
                    if (ps == ((ViewPager) container).getAdapter().getCount() - 2) {
                        btn_preview.setVisibility(View.GONE);
                    }

                    // Collects the stored selections read for this question below. It is created
                    // anew on each selection, so reads from earlier selections do not pile up in
                    // it.
                    final ArrayList<Integer> desqueslinkIds = new ArrayList<>();
                    // Both paths pass the remaining time as a "time" extra. The time is read from
                    // the countdown TextView that the quiz activity exposes as a static field, so
                    // that field must be set when the button is tapped.
                    btn_preview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Multiple-choice quizzes open the preview screen and write
                            // "mcqctypeAP" back under its own key before starting it.
                            if (quizType.equalsIgnoreCase("mcqctypeAP")) {
                                SharedPreferences.Editor editorc = prefs.edit();
                                editorc.putString("mcqctypeAP", "mcqctypeAP");
                                editorc.commit();
                                // trim strips surrounding whitespace from the countdown label
                                // before it is passed on.
                                String time = IPAssessmentQuizSQLiteActivityAP.countdownText.getText().toString().trim();
                                Intent quiz = new Intent(context, IPAssessmentPreviewQuizSQLiteActivityAP.class);
                                quiz.putExtra("time", time);
                                context.startActivity(quiz);
                            } else {
                                // Other quiz types record the one-based number of the selected
                                // page for the descriptive screen. Example: ps 4 stores 5.
                                SharedPreferences.Editor editora = prefs.edit();
                                editora.putInt("descposquestionno", ps+1);

                                editora.commit();

                                // Four keys are removed in a second editor. Both editors use
                                // commit, which writes synchronously, so the changes are on disk
                                // before startActivity runs.
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.remove("quesidarray");
                                editor.remove("qid_size");
                                editor.remove("countincrease");
                                editor.remove("first_descip");

                                editor.commit();
                                String time = IPAssessmentQuizSQLiteActivityAP.countdownText.getText().toString().trim();
                                Intent quiz1 = new Intent(context, IPAssessmentquizdescActivityAP.class);
                                quiz1.putExtra("time", time);
                                context.startActivity(quiz1);

                            }

                        }
                    });
                    // Tapping an option's row and tapping its letter button do the same thing. On
                    // page 0 it may first show the one-time tutorial. It then paints that letter
                    // blue and the other three grey, and saves the option id as this question's
                    // selected answer.
                    option1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tutorial check uses ps, the index selected when these handlers
                            // were bound, not the page's own position.
                            if (ps == 0) {
                                if (isFirstShowcase()) {
                                    showTutorial();
                                }
                            }
                            String first = option1Text.getText().toString();
                            option1FirstLetter.setBackgroundResource(R.drawable.optionblue_shape);
                            option2FirstLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            option3ThirdLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            option4ThirdLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            // openDatabase swaps in a fresh connection, and createTables makes
                            // sure the table exists before the UPDATE; on a new database file the
                            // UPDATE would otherwise fail because the table does not exist.
                            openDatabase();
                            createTables();
                            // The ids are written as quoted text. SQLite's INTEGER column affinity
                            // stores the value as an integer and compares question_id numerically.
                            // Every row with this question_id gets the new option id, and nothing
                            // is inserted when no row matches.
                            String updateQuery = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + option1id + "' WHERE question_id='" + questionId + "'";

                            // The write happens on each tap, so the most recent tap is the stored
                            // answer.
                            database.execSQL(updateQuery);
                        }
                    });
                    // The letter button repeats the row's handler for option 1.
                    option1FirstLetter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ps == 0) {
                                if (isFirstShowcase()) {
                                    showTutorial();
                                }
                            }
                            String first = option1Text.getText().toString();
                            option1FirstLetter.setBackgroundResource(R.drawable.optionblue_shape);
                            option2FirstLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            option3ThirdLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            option4ThirdLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            openDatabase();
                            createTables();
                            String updateQuery = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + option1id + "' WHERE question_id='" + questionId + "'";
                            database.execSQL(updateQuery);
                        }
                    });
                    // second letter
                    option2.setOnClickListener(new View.OnClickListener() {
                        // Option 2 handlers: same steps, writing option2id and highlighting the
                        // second letter.
                        @Override
                        public void onClick(View v) {
                            if (ps == 0) {
                                if (isFirstShowcase()) {
                                    showTutorial();
                                }
                            }
                            String first = option2Text.getText().toString();
                            option1FirstLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            option2FirstLetter.setBackgroundResource(R.drawable.optionblue_shape);
                            option3ThirdLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            option4ThirdLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            openDatabase();
                            createTables();
                            String updateQuery = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + option2id + "' WHERE question_id='" + questionId + "'";
                            database.execSQL(updateQuery);
                        }
                    });
                    // The letter button repeats the row's handler for option 2.
                    option2FirstLetter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ps == 0) {
                                if (isFirstShowcase()) {
                                    showTutorial();
                                }
                            }
                            String first = option2Text.getText().toString();
                            option1FirstLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            option2FirstLetter.setBackgroundResource(R.drawable.optionblue_shape);
                            option3ThirdLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            option4ThirdLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            openDatabase();
                            createTables();
                            String updateQuery = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + option2id + "' WHERE question_id='" + questionId + "'";
                            database.execSQL(updateQuery);
                        }
                    });
                    // third letter
                    option3.setOnClickListener(new View.OnClickListener() {
                        // Option 3 handlers write option3id and highlight option3ThirdLetter.
                        @Override
                        public void onClick(View v) {
                            if (ps == 0) {
                                if (isFirstShowcase()) {
                                    showTutorial();
                                }
                            }
                            String first = option3Text.getText().toString();
                            option1FirstLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            option2FirstLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            option3ThirdLetter.setBackgroundResource(R.drawable.optionblue_shape);
                            option4ThirdLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            openDatabase();
                            createTables();
                            String updateQuery = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + option3id + "' WHERE question_id='" + questionId + "'";
                            database.execSQL(updateQuery);
                        }
                    });
                    // The letter button repeats the row's handler for option 3.
                    option3ThirdLetter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ps == 0) {
                                if (isFirstShowcase()) {
                                    showTutorial();
                                }
                            }
                            String first = option3Text.getText().toString();
                            option1FirstLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            option2FirstLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            option3ThirdLetter.setBackgroundResource(R.drawable.optionblue_shape);
                            option4ThirdLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            openDatabase();
                            createTables();
                            String updateQuery = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + option3id + "' WHERE question_id='" + questionId + "'";
                            database.execSQL(updateQuery);
                        }
                    });
                    // fourth letter
                    option4.setOnClickListener(new View.OnClickListener() {
                        // Option 4 handlers write option4id and highlight option4ThirdLetter.
                        @Override
                        public void onClick(View v) {
                            if (ps == 0) {
                                if (isFirstShowcase()) {
                                    showTutorial();
                                }
                            }
                            String first = option4Text.getText().toString();
                            option1FirstLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            option2FirstLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            option3ThirdLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            option4ThirdLetter.setBackgroundResource(R.drawable.optionblue_shape);
                            openDatabase();
                            createTables();
                            String updateQuery = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + option4id + "' WHERE question_id='" + questionId + "'";
                            database.execSQL(updateQuery);
                        }
                    });
                    // The letter button repeats the row's handler for option 4.
                    option4ThirdLetter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ps == 0) {
                                if (isFirstShowcase()) {
                                    showTutorial();
                                }
                            }
                            String first = option4Text.getText().toString();
                            option1FirstLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            option2FirstLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            option3ThirdLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                            option4ThirdLetter.setBackgroundResource(R.drawable.optionblue_shape);
                            openDatabase();
                            createTables();
                            String updateQuery = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + option4id + "' WHERE question_id='" + questionId + "'";
                            database.execSQL(updateQuery);
                        }
                    });


                    // To restore the saved answer, the table is first ensured through a fresh
                    // connection. That connection is then closed and replaced by dbHelper's
                    // writable connection for the read.
                    openDatabase();
                    createTables();
                    database.close();
                    // From here the shared database field holds dbHelper's connection until the
                    // next openDatabase call closes it.
                    database = dbHelper.getWritableDatabase();
                    try {
                        // Reads user_selected_option_id from every row for this question. If no
                        // row exists the cursor is empty, moveToFirst returns false, and the
                        // highlights stay as they are.
                        cursor = database.rawQuery("SELECT user_selected_option_id FROM " + "athenaplus_assessment" + "  WHERE question_id='" + questionId + "'", null);
                        if (cursor.moveToFirst()) {
                            do {
                                // getColumnIndex finds the one selected column and getInt reads it
                                // as an int.
                                desqueslinkIds.add(cursor.getInt(cursor.getColumnIndex("user_selected_option_id")));
                                // After each row the list is copied to an Integer array and
                                // scanned from the start. With several rows, later matches repaint
                                // over earlier ones, so the last non-zero match decides the
                                // highlight.
                                final Object[] objects = desqueslinkIds.toArray();
                                final Integer[] ides = Arrays.copyOf(objects, objects.length, Integer[].class);
                                for (int i = 0; i < ides.length; i++) {
                                    // Zero means no selection and is skipped, leaving all four
                                    // letters in their current state.
                                    if (!ides[i].equals(0)) {
                                        // An int compared with an Integer is unboxed, so this is a
                                        // numeric comparison. Example: a stored 57 with option2id
                                        // 57 paints the second letter blue. A stored id that
                                        // matches none of the four options changes nothing.
                                        if (option1id == ides[i]) {
                                            option1FirstLetter.setBackgroundResource(R.drawable.optionblue_shape);
                                            option2FirstLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                                            option3ThirdLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                                            option4ThirdLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                                        } else if (option2id == ides[i]) {
                                            option1FirstLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                                            option2FirstLetter.setBackgroundResource(R.drawable.optionblue_shape);
                                            option3ThirdLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                                            option4ThirdLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                                        } else if (option3id == ides[i]) {
                                            option1FirstLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                                            option2FirstLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                                            option3ThirdLetter.setBackgroundResource(R.drawable.optionblue_shape);
                                            option4ThirdLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                                        } else if (option4id == ides[i]) {
                                            option1FirstLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                                            option2FirstLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                                            option3ThirdLetter.setBackgroundResource(R.drawable.optiongrey_shape);
                                            option4ThirdLetter.setBackgroundResource(R.drawable.optionblue_shape);
                                        }


                                    }
                                }
                            } while (cursor.moveToNext());

                        }
                    } catch (Exception e) {
                        // A failure during the query is printed and otherwise ignored, so the page
                        // simply shows no restored highlight.
                        e.printStackTrace();
                    } finally {
                        // The finally block closes the cursor whether or not the query succeeded;
                        // the database connection is left open.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                }

            };
            // Every built page adds its own listener to the shared pager, so there is one active
            // listener for each page the pager keeps alive.
            viewPager.addOnPageChangeListener(pageListener);
            // Stored in the tag so destroyItem can remove exactly this listener.
            itemView.setTag(pageListener);

        ((ViewPager) container).addView(itemView);
        // The view itself is the page key that destroyItem and isViewFromObject receive.
        return itemView;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A reference comparison is enough because instantiateItem returns the page view itself as
        // the key.
        return view == (LinearLayout) object;
    }

    /**
     * Opens the file that DatabaseHelper names, creating it if absent, and closes and replaces
     * whatever connection the field held.
     */
    public void openDatabase() {
        // An open connection, including one taken from dbHelper by onPageSelected, is closed
        // before the field is replaced, so the field never holds two handles.
        if (database != null && database.isOpen()) {
            database.close();
        }
        // The name comes from DatabaseHelper.DATABASE_NAME, so this opens the same file the helper
        // uses. MODE_PRIVATE keeps the file private to the app.
        database = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * Both tables use IF NOT EXISTS, so calling this before every read or write has no effect once
     * they exist. An existing table keeps its columns even if this definition differs.
     */
    public void createTables() {
        // athenaplus_assessment holds one row per question: text, image and the four options with
        // ids, texts and images, plus user_selected_option_id, the one column this class writes.
        // It also has columns for answer, result, feedback, dates, state, marks, grade and types.
        database.execSQL("CREATE TABLE IF NOT EXISTS " +
                
                "athenaplus_assessment" +

                "(" + 
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +

                "quiz_id" + " INTEGER, " +
                "quiz_name" + " VARCHAR, " +

                "question_id" + " INTEGER, " +
                "question_description" + " VARCHAR, " +
                "question_image" + " VARCHAR, " +

                "option1_id" + " INTEGER, " +
                "option1_text" + " VARCHAR, " +
                "option1_image" + " VARCHAR, " +

                "option2_id" + " INTEGER, " +
                "option2_text" + " VARCHAR, " +
                "option2_image" + " VARCHAR, " +

                "option3_id" + " INTEGER, " +
                "option3_text" + " VARCHAR, " +
                "option3_image" + " VARCHAR, " +


                "option4_id" + " INTEGER, " +
                "option4_text" + " VARCHAR, " +
                "option4_image" + " VARCHAR, " +


                "user_selected_option_id" + " INTEGER, " +

                "ans_id" + " INTEGER, " +
                "result" + " INTEGER, " +
                "feedback_text" + " VARCHAR, " +
                "feedback_image" + " VARCHAR,  " +

                "start_date" + " VARCHAR, " +
                "end_date" + " VARCHAR, " +
                "state" + " VARCHAR, " +
                "marks" + " VARCHAR, " +
                "grade" + " VARCHAR, " +
                "question_type" + " INTEGER, " +
                "question_mark" + " INTEGER, " +
                "answer_type" + " VARCHAR, " +
                "desc_text" + " VARCHAR " + ");"
        );
        // athenaplus_assessment_files holds typed file content per quiz and question, with
        // file_order for sequencing; this class creates it but does not query it.
        database.execSQL("CREATE TABLE IF NOT EXISTS " +
                
                "athenaplus_assessment_files" +

                "(" + 
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "quiz_id" + " INTEGER, " +
                "quiz_name" + " VARCHAR, " +
                "question_id" + " INTEGER, " +
                "file_type" + " VARCHAR, " +
                "file_content" + " VARCHAR, " +
                "file_order" + " INTEGER " + ");"
        );

    }
    /**
     * Turns a Base64 string into a Bitmap. It returns null when the text is not valid Base64,
     * since Base64.decode throws IllegalArgumentException and that is caught below, or when
     * BitmapFactory cannot decode the bytes.
     */
    public Bitmap decodeImage(String data) {
        Bitmap bitmap = null;
        try {
            byte[] b = Base64.decode(data, Base64.DEFAULT);
            // decodeByteArray returns null, rather than throwing, when the bytes are not in an
            // image format it recognises.
            bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
        } catch (Exception e) {
            // A failure leaves bitmap null, and callers pass that straight to setImageBitmap,
            // which then shows nothing.
            e.getMessage();
        }
        return bitmap;
    }

    /**
     * Shows a full-screen overlay that highlights the first option row and can be dismissed by the
     * user. The cast requires the context to be IPAssessmentQuizSQLiteActivityAP and throws
     * ClassCastException otherwise. It is reached only from option taps while page 0 is selected,
     * and only on the first such tap.
     */
    public void showTutorial() {
        // The listener's onShown is empty, so nothing happens when the overlay appears; the
        // remaining calls set its layout, target, highlight and size before show.
        ShowcaseBuilder.with((IPAssessmentQuizSQLiteActivityAP) context).setListener(new ShowcaseBuilder.ShowcaseListener() {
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
