/*
 * Builds the rows of a quiz review list. Each row shows one question with its four options, colors
 * the chosen option green or red against the correct key, and adds feedback text, a feedback image
 * and tappable video links. The adapter receives parallel per-question lists plus attempt-summary
 * lists, of which only index 0 is read. getView joins these by position with values read from the
 * "MyPrefs" preferences. Images arrive as Base64 strings, which decodeBase64Bitmap turns into
 * bitmaps when a row is drawn and again when an image is tapped to open a popup. Link taps and the
 * finish button pass values to other screens through preference keys and then start those screens.
 */
package app.db;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import org.galvivio.velammaldigital.LDM.ComponentsListActivity;
import org.galvivio.velammaldigital.LDM.VideoYoutubeActivity;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.vdocipher.CastVdoPlayerActivity;

/**
 * Each list item is one question. The String items are the question texts, and getView takes
 * everything else for a row from the parallel lists at the same position. Nothing ties a row to
 * its item object, so the adapter data and every per-question list must stay aligned index by
 * index: entry i of each list describes question i.
 */
public class ReviewItemAdapter extends ArrayAdapter<String> {
    /**
     * The hosting activity is used for every inflation, for the "MyPrefs" preferences, for
     * resources and colors, and as the owner of popup dialogs. It also starts the video, player
     * and navigation screens. Click handlers created in getView keep a reference to it for as long
     * as the row views live.
     */
    private final Activity activity;
    /**
     * Per-question lists, indexed by row position. Entries of the String lists must be non-null,
     * because getView calls equalsIgnoreCase on them. An empty string marks a part that is absent,
     * such as a question that has text but no image.
     */
    private ArrayList<Integer> questionIds;
    private ArrayList<String> questionTexts;
    private ArrayList<String> questionImages;
    /**
     * Keys of the four options, compared in getView with the selected and correct keys of the same
     * row. They are arbitrary values, not 1 to 4: with keys 11, 12, 13 and 14, a selection of 13
     * marks option 3. A null entry throws NullPointerException when it is unboxed to int.
     */
    private ArrayList<Integer> choice1Key;
    private ArrayList<Integer> choice2Key;
    private ArrayList<Integer> choice3Key;
    private ArrayList<Integer> choice4Key;
    private ArrayList<String> option1Texts;
    private ArrayList<String> option2Texts;
    private ArrayList<String> option3Texts;
    private ArrayList<String> option4Texts;
    /**
     * Base64-encoded option images. decodeBase64Bitmap decodes each one when the row is drawn and
     * again every time the user taps that image.
     */
    private ArrayList<String> option1Images;
    private ArrayList<String> option2Images;
    private ArrayList<String> option3Images;
    private ArrayList<String> option4Images;
    /**
     * Feedback text may carry a "__" marker. The part before it is shown after "Feedback : ", and
     * the part after it is a comma-separated list of video link strings, each drawn as a tappable
     * row. Text without the marker is shown whole.
     */
    private ArrayList<String> feedbackTexts;
    private ArrayList<String> feedbackImages;
    /**
     * The key the user picked for each question, or 0 when nothing was picked; 0 leads to the "You
     * didn't choose any answer" message. correctChoice holds the key of the right option for the
     * same row, and the two are compared with plain int equality.
     */
    private ArrayList<Integer> selectedChoice;
    private ArrayList<Integer> correctChoice;
    /**
     * Rows appear in list order, and the number shown beside each question is derived from the row
     * position, not from these values.
     */
    private ArrayList<Integer> questionOrder;
    /**
     * Summary lists for the whole attempt. getView reads index 0 of each on every call, not only
     * for row 0, so each list must hold at least one entry whenever any row is drawn. Otherwise
     * get(0) throws IndexOutOfBoundsException.
     */
    private ArrayList<String> quizTopics;
    private ArrayList<Integer> totalQuestions;
    private ArrayList<String> startDates;
    private ArrayList<String> endDates;
    private ArrayList<String> states;
    /**
     * Time taken in seconds. Row 0 splits it into hours, minutes and seconds for the summary card.
     */
    private ArrayList<Integer> timeTakenSeconds;
    private ArrayList<String> totalMarks;
    private ArrayList<String> gradeMarks;
    /**
     * Per-question player ids. A non-empty id adds one link row that opens CastVdoPlayerActivity;
     * an empty string adds none.
     */
    private ArrayList<String> vdoCipherIds;
    /**
     * The popup most recently built by any image tap, shared by all rows. Each close handler
     * dismisses whatever this field holds at the moment the close view is tapped. That is the
     * dialog its own tap created, as long as no other popup was built in between.
     */
    private AlertDialog imageDialog;
    /**
     * Views of the current popup, reassigned on every image tap. The anonymous handlers write them
     * as fields, and each handler uses them right after assigning them.
     */
    ImageView dialogImageView;
    TextView dialogCloseView;
    /**
     * Last decoded bitmaps, shared by all rows; every draw and every tap overwrites them. After
     * row 5 is drawn, questionBitmap holds row 5's image no matter which row is tapped next. Each
     * ImageView keeps the bitmap it was given, so reassigning a field does not change what an
     * earlier row shows.
     */
    Bitmap questionBitmap, option1Bitmap, option2Bitmap, option3Bitmap, option4Bitmap, feedbackBitmap;
    /**
     * remedialVideoIndex is the loop counter for feedback link rows and is shared by all rows.
     * Each link handler picks its video from its own captured string, not from this counter.
     * userRole and reportLdm are read again from preferences in every getView.
     */
    int remedialVideoIndex, reportLdm, userRole, questionNumber;
    /**
     * Reassigned in every getView to the same "MyPrefs" file. Handlers read this field when they
     * are clicked and use it to write the hand-off keys.
     */
    SharedPreferences prefs;
    /**
     * Read from preferences on each draw and shown only on the row 0 summary card.
     */
    String schoolName, userName;

    /**
     * Stores references to the caller's lists without copying them, so changes the caller makes
     * later show up on the next getView. Only questionTexts also goes to ArrayAdapter. Parameters
     * arrive grouped per option (key, text, image) while the fields are grouped by kind, so the
     * assignments below pair them by name, not by position in the parameter list.
     */
    public ReviewItemAdapter(Activity activity, ArrayList<String> quizTopics,
                             ArrayList<Integer> totalQuestions, ArrayList<String> startDates,
                             ArrayList<String> endDates, ArrayList<String> states,
                             ArrayList<Integer> timeTakenSeconds, ArrayList<String> totalMarks,
                             ArrayList<String> gradeMarks, ArrayList<Integer> questionIds,
                             ArrayList<String> questionTexts, ArrayList<String> questionImages,
                             ArrayList<Integer> choice1Key, ArrayList<String> option1Texts,
                             ArrayList<String> option1Images, ArrayList<Integer> choice2Key,
                             ArrayList<String> option2Texts, ArrayList<String> option2Images,
                             ArrayList<Integer> choice3Key, ArrayList<String> option3Texts,
                             ArrayList<String> option3Images, ArrayList<Integer> choice4Key,
                             ArrayList<String> option4Texts, ArrayList<String> option4Images,
                             ArrayList<String> feedbackTexts, ArrayList<String> feedbackImages,
                             ArrayList<Integer> selectedChoice,
                             ArrayList<Integer> correctChoice, ArrayList<Integer> questionOrder, ArrayList<String> vdoCipherIds) {
        // questionTexts is the list handed to ArrayAdapter, so getCount() equals its size. Every
        // other per-question list must have at least that many entries, or get(position) throws
        // IndexOutOfBoundsException.
        super(activity, R.layout.assessment_quiz_review_items_r, questionTexts);
        this.activity = activity;
        this.questionIds = questionIds;
        this.questionTexts = questionTexts;
        this.questionImages = questionImages;
        this.choice1Key = choice1Key;
        this.option1Texts = option1Texts;
        this.option1Images = option1Images;
        this.choice2Key = choice2Key;
        this.option2Texts = option2Texts;
        this.option2Images = option2Images;
        this.choice3Key = choice3Key;
        this.option3Texts = option3Texts;
        this.option3Images = option3Images;
        this.choice4Key = choice4Key;
        this.option4Texts = option4Texts;
        this.option4Images = option4Images;
        this.feedbackTexts = feedbackTexts;
        this.feedbackImages = feedbackImages;
        this.selectedChoice = selectedChoice;
        this.correctChoice = correctChoice;
        this.questionOrder = questionOrder;
        // The summary lists are stored whole, but getView only ever reads their first entries.
        this.quizTopics = quizTopics;
        this.totalQuestions = totalQuestions;
        this.startDates = startDates;
        this.endDates = endDates;
        this.states = states;
        this.timeTakenSeconds = timeTakenSeconds;
        this.totalMarks = totalMarks;
        this.gradeMarks = gradeMarks;
        this.vdoCipherIds = vdoCipherIds;
    }

    /**
     * Decodes a Base64 string into a Bitmap and returns null on failure, so callers can pass the
     * result straight to setImageBitmap. Both steps run on the calling thread. getView calls this
     * on the UI thread for every image on a row, and again for each tap on an image.
     */
    public Bitmap decodeBase64Bitmap(String base64String) {
        try {
            // Decodes with Base64.DEFAULT. A malformed string throws IllegalArgumentException,
            // which the catch below turns into a null result.
            byte[] decodedBytes = Base64.decode(base64String, Base64.DEFAULT);
            // BitmapFactory returns null rather than throwing when the bytes are not a supported
            // image, so null can come from either step.
            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            return decodedBitmap;
        } catch (Exception e) {
            e.getMessage();
            // Given a null bitmap, setImageBitmap leaves the ImageView without an image. A bad
            // string therefore shows an empty image view instead of stopping the row from drawing,
            // and an empty popup if the user taps it.
            return null;
        }
    }

    /**
     * Builds one question row from scratch. It reads the row's values, reads preferences, inflates
     * a new layout and fills the summary card on row 0. It then lays out the question and options,
     * marks the answer, shows feedback and wires the finish button. The steps that write the same
     * views run in a fixed order and later ones override earlier ones: the per-option block after
     * the uniform option blocks, and the unanswered block after the answer branches.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Every per-question list is read at this position before anything is drawn. A list
        // shorter than questionTexts therefore throws IndexOutOfBoundsException, even when its
        // value would not appear on screen.
        int qId = questionIds.get(position);
        String qTxt = questionTexts.get(position);
        String qImg = questionImages.get(position);
        int c1Key = choice1Key.get(position);
        int c2Key = choice2Key.get(position);
        int c3Key = choice3Key.get(position);
        int c4Key = choice4Key.get(position);
        // Both keys are unboxed to int, so a null entry in selectedChoice or correctChoice throws
        // NullPointerException here, before the row view exists.
        int sChoice = selectedChoice.get(position);
        int corrChoice = correctChoice.get(position);
        int qOrder = questionOrder.get(position);
        String o1Txt = option1Texts.get(position);
        String o2Txt = option2Texts.get(position);
        String o3Txt = option3Texts.get(position);
        String o4Txt = option4Texts.get(position);
        String o1Img = option1Images.get(position);
        String o2Img = option2Images.get(position);
        String o3Img = option3Images.get(position);
        String o4Img = option4Images.get(position);
        // This local copy may gain a trailing comma below. Later empty checks still read
        // feedbackTexts directly, and appending a comma keeps a non-empty text non-empty, so both
        // agree on whether feedback text exists.
        String feedbackTxt = feedbackTexts.get(position);
        // A marker with no link list after it gets a lone comma, which the link split turns into
        // no link rows.
        if (feedbackTxt != null && feedbackTxt.endsWith("__")) feedbackTxt += ",";
        String feedbackImage = feedbackImages.get(position);
        // Read as-is. equalsIgnoreCase is called on it inside the feedback branches, so it must
        // not be null whenever a row with feedback text is drawn.
        String vdoCipherId = vdoCipherIds.get(position);
        // Summary values come from index 0 whatever the row. timeTakenInt stays an Integer here
        // and is only unboxed in the time arithmetic on row 0.
        String quizTopicTxt = quizTopics.get(0);
        Integer totalQuestionsInt = totalQuestions.get(0);
        String sDatesStr = startDates.get(0);
        String eDatesStr = endDates.get(0);
        String stateStr = states.get(0);
        Integer timeTakenInt = timeTakenSeconds.get(0);
        String totalMarksStr = totalMarks.get(0);
        String gradeMarksStr = gradeMarks.get(0);
        // Preferences are reread on every getView, so a name, school, role or report_ldm change
        // appears on the next redraw.
        prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Missing keys fall back to an empty name and school and to 0 for role and report_ldm.
        // Role 0 matches none of the role checks below, and report_ldm 0 sends the finish button
        // to NavigationActivity.
        schoolName = prefs.getString("schoolname", "");
        userName = prefs.getString("name", "");
        userRole = prefs.getInt("role", 0);
        reportLdm = prefs.getInt("report_ldm", 0);
        // A new row view is inflated on every call, with no parent, replacing the view argument.
        // Anything the code below leaves unset keeps the layout's defaults, for example an option
        // with neither text nor image, or a question with neither.
        view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.assessment_quiz_review_items_r, null);
        LinearLayout ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
        LinearLayout ll_layout_up = (LinearLayout) view.findViewById(R.id.ll_layout_up);
        LinearLayout ll_layout_down = (LinearLayout) view.findViewById(R.id.ll_layout_down);
        TextView qIdNo = (TextView) view.findViewById(R.id.q_id_no);
        TextView qIdTxt = (TextView) view.findViewById(R.id.question_txt);
        ImageView qIdImg = (ImageView) view.findViewById(R.id.question_img);
        // Each option has five views: the image, the container, a leading button whose background
        // carries the mark color, the text, and a trailing ImageView whose background shows the
        // correct or wrong icon.
        ImageView option1ImgV1 = (ImageView) view.findViewById(R.id.option1_img);
        LinearLayout option1Layout = (LinearLayout) view.findViewById(R.id.option1);
        Button option1First = (Button) view.findViewById(R.id.option1_first);
        TextView option1TxtV1 = (TextView) view.findViewById(R.id.option1_txt);
        ImageView option1Last = (ImageView) view.findViewById(R.id.option1_last);
        ImageView option2ImgV2 = (ImageView) view.findViewById(R.id.option2_img);
        LinearLayout option2Layout = (LinearLayout) view.findViewById(R.id.option2);
        Button option2First = (Button) view.findViewById(R.id.option2_first);
        TextView option2TxtV2 = (TextView) view.findViewById(R.id.option2_txt);
        ImageView option2Last = (ImageView) view.findViewById(R.id.option2_last);
        ImageView option3ImgV3 = (ImageView) view.findViewById(R.id.option3_img);
        LinearLayout option3Layout = (LinearLayout) view.findViewById(R.id.option3);
        Button option3First = (Button) view.findViewById(R.id.option3_first);
        TextView option3TxtV3 = (TextView) view.findViewById(R.id.option3_txt);
        ImageView option3Last = (ImageView) view.findViewById(R.id.option3_last);
        ImageView option4ImgV4 = (ImageView) view.findViewById(R.id.option4_img);
        LinearLayout option4Layout = (LinearLayout) view.findViewById(R.id.option4);
        Button option4First = (Button) view.findViewById(R.id.option4_first);
        TextView option4TxtV4 = (TextView) view.findViewById(R.id.option4_txt);
        ImageView option4Last = (ImageView) view.findViewById(R.id.option4_last);
        // Feedback parts: the text, a table for link rows parsed from the feedback text, a table
        // for the single player link, and the image.
        TextView optionFeedbackTxt = (TextView) view.findViewById(R.id.option_feedback_txt);
        TableLayout optionFeedback_VideoTable = (TableLayout) view.findViewById(R.id.option_feedback_video_tablelayout);
        TableLayout vdoCipher_Table = (TableLayout) view.findViewById(R.id.vdocipher_tablelayout);
        ImageView optionFeedbackImg = (ImageView) view.findViewById(R.id.option_feedback_img);
        // The summary card and its heading appear only on row 0, and the finish button only on the
        // last row.
        CardView cardView = (CardView) view.findViewById(R.id.card_view);
        AppCompatButton finishButton = (AppCompatButton) view.findViewById(R.id.btn_finish);
        TextView assignment_review_student_name_label = (TextView) view.findViewById(R.id.assignment_review_student_name_label);
        TextView assignment_review_student_name = (TextView) view.findViewById(R.id.assignment_review_studentname);
        TextView assignment_review_school_name_label = (TextView) view.findViewById(R.id.assignment_review_school_name);
        TextView assignment_review_school_name = (TextView) view.findViewById(R.id.assignment_review_schoolname);
        TextView assignment_review_quizTopic_label = (TextView) view.findViewById(R.id.assignment_review_quiz_topic_tt);
        TextView assignment_review_totalQuestions_label = (TextView) view.findViewById(R.id.assignment_review_tnoq_tt);
        TextView assignment_review_startDate_label = (TextView) view.findViewById(R.id.assignment_review_sdt_tt);
        TextView assignment_review_endDate_label = (TextView) view.findViewById(R.id.assignment_review_edt_tt);
        TextView assignment_review_state_label = (TextView) view.findViewById(R.id.assignment_review_state_tt);
        TextView assignment_review_timeTaken_label = (TextView) view.findViewById(R.id.assignment_review_tt_tt);
        TextView assignment_review_marks_label = (TextView) view.findViewById(R.id.assignment_review_m_tt);
        TextView assignment_review_grades_label = (TextView) view.findViewById(R.id.assignment_review_g_tt);
        TextView assessmenst_summary_txt = (TextView) view.findViewById(R.id.assessmenst_summary_txt);
        // Clears any rows the layout itself places in the two link tables, so each table holds
        // only the rows added during this call.
        optionFeedback_VideoTable.removeAllViews();
        vdoCipher_Table.removeAllViews();
        // The summary card shows attempt-level values on row 0 and is hidden on every other row.
        // With a single question, row 0 is also the last row and shows both the card and the
        // finish button.
        if (position == 0) {
            assessmenst_summary_txt.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.VISIBLE);
            // Roles 4 and 5 replace the student-name label with R.string.name, and role 18 hides
            // both school views. Any other role keeps the labels from the layout.
            if (userRole == 4 || userRole == 5)
                assignment_review_student_name_label.setText(R.string.name);
            if (userRole == 18) {
                assignment_review_school_name_label.setVisibility(View.GONE);
                assignment_review_school_name.setVisibility(View.GONE);
            }
            assignment_review_student_name.setText(userName);
            // schoolName is still set for role 18, but its view is already GONE.
            assignment_review_school_name.setText(schoolName);
            assignment_review_quizTopic_label.setText(quizTopicTxt);
            // Appending "" turns the Integer into text; a null entry would show as "null".
            assignment_review_totalQuestions_label.setText(totalQuestionsInt + "");
            assignment_review_startDate_label.setText(sDatesStr);
            assignment_review_endDate_label.setText(eDatesStr);
            assignment_review_state_label.setText(stateStr);
            // Calculate hours, minutes, and seconds
            int hours = timeTakenInt / 3600;
            // Takes the seconds left after whole hours and converts them to whole minutes. For
            // 3725 seconds: hours = 3725 / 3600 = 1, minutes = (3725 % 3600) / 60 = 125 / 60 = 2,
            // seconds = 3725 % 60 = 5.
            int minutes = (timeTakenInt % 3600) / 60;
            int seconds = timeTakenInt % 60;
            // Each part is zero-padded to two digits so the checks below can compare against "00".
            // For 3725 this gives "01", "02" and "05". Hours of 100 or more stay as they are, such
            // as "100".
            String hour = (hours < 10 ? "0" : "") + hours;
            String min = (minutes < 10 ? "0" : "") + minutes;
            String sec = (seconds < 10 ? "0" : "") + seconds;
            String timeTakenTxt;
            // Leading zero units are dropped: 45 gives "45 Seconds", 125 gives "02 Minutes 05
            // Seconds", and 3725 gives "01 Hours 02 Minutes 05 Seconds". Once hours are shown,
            // minutes are shown too, so 3605 gives "01 Hours 00 Minutes 05 Seconds".
            if (hour.equalsIgnoreCase("00") && min.equalsIgnoreCase("00"))
                timeTakenTxt = sec + " Seconds";
            else if (hour.equalsIgnoreCase("00"))
                timeTakenTxt = min + " Minutes " + sec + " Seconds";
            else
                timeTakenTxt = hour + " Hours " + min + " Minutes " + sec + " Seconds";
            assignment_review_timeTaken_label.setText(timeTakenTxt);
            assignment_review_marks_label.setText(totalMarksStr);
            assignment_review_grades_label.setText(gradeMarksStr);
        } else {
            assessmenst_summary_txt.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
        }
        // getCount() is the size of questionTexts, so only the last question's row shows the
        // finish button. Its click handler is still attached on every row further down.
        if (position == getCount() - 1) {
            finishButton.setVisibility(View.VISIBLE);
        } else {
            finishButton.setVisibility(View.GONE);
        }
        ll_layout.setVisibility(View.VISIBLE);
        // The question number shown is 1-based: row 0 shows "1". The questionNumber field is overwritten
        // on every call and holds the number of the row drawn most recently.
        questionNumber = position + 1;
        qIdNo.setText(questionNumber + "");
        // Feedback text, image and both link tables start hidden, and the answer branches below
        // show only the parts that apply. A row whose selected key matches no option and is not 0
        // shows no feedback at all.
        optionFeedbackImg.setVisibility(View.GONE);
        optionFeedbackTxt.setVisibility(View.GONE);
        optionFeedback_VideoTable.setVisibility(View.GONE);
        vdoCipher_Table.setVisibility(View.GONE);
        // At most one of the three question checks can match. When both text and image are empty,
        // none runs and the layout's defaults remain. Emptiness is tested with
        // equalsIgnoreCase(""), which throws on a null entry.
        if (!questionTexts.get(position).equalsIgnoreCase("") && questionImages.get(position).equalsIgnoreCase("")) {
            qIdTxt.setVisibility(View.VISIBLE);
            qIdTxt.setText(qTxt);
            qIdImg.setVisibility(View.GONE);
        }
        // Image only: the text view is hidden and the decoded image is shown. Tapping the image
        // opens a popup holding the same picture.
        if (questionTexts.get(position).equalsIgnoreCase("") && !questionImages.get(position).equalsIgnoreCase("")) {
            qIdTxt.setVisibility(View.GONE);
            qIdImg.setVisibility(View.VISIBLE);
            questionBitmap = decodeBase64Bitmap(qImg);
            qIdImg.setImageBitmap(questionBitmap);
            // The handler captures the local qImg string, so it keeps showing this row's image
            // even if the adapter's lists change after the row is drawn.
            qIdImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // The popup layout is inflated with no parent and handed to the builder. The
                    // view with id imgdia receives the image, and imgclose closes the popup.
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = dialogView.findViewById(R.id.imgdia);
                    dialogCloseView = dialogView.findViewById(R.id.imgclose);
                    // The string is decoded again on each tap instead of reusing the row's bitmap,
                    // and the result is written to the shared questionBitmap field.
                    questionBitmap = decodeBase64Bitmap(qImg);
                    dialogImageView.setImageBitmap(questionBitmap);
                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dismisses the dialog held by the imageDialog field at the moment the
                            // close view is tapped.
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(dialogView);
                    // The field is assigned before show(), so the close handler set above finds
                    // this dialog when it runs.
                    imageDialog = builder.create();
                    imageDialog.show();
                    // Set after show(). From then on a tap outside the popup does not close it, so
                    // the close view is the on-screen way out.
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });
        }
        // Text and image: both are shown, and the image opens the same kind of popup as in the
        // image-only case above.
        if (!questionTexts.get(position).equalsIgnoreCase("") && !questionImages.get(position).equalsIgnoreCase("")) {
            qIdTxt.setVisibility(View.VISIBLE);
            qIdTxt.setText(qTxt);
            qIdImg.setVisibility(View.VISIBLE);
            questionBitmap = decodeBase64Bitmap(qImg);
            qIdImg.setImageBitmap(questionBitmap);
            qIdImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = dialogView.findViewById(R.id.imgdia);
                    dialogCloseView = dialogView.findViewById(R.id.imgclose);
                    questionBitmap = decodeBase64Bitmap(qImg);
                    dialogImageView.setImageBitmap(questionBitmap);
                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
        // Uniform text case: applies only when all four options have text and none has an image. A
        // mixed row, such as options 1 to 3 with text and option 4 with an image, skips this block
        // and is laid out by the per-option block further down.
        if (!option1Texts.get(position).equalsIgnoreCase("") && option1Images.get(position).equalsIgnoreCase("") && !option2Texts.get(position).equalsIgnoreCase("") && option2Images.get(position).equalsIgnoreCase("") && !option3Texts.get(position).equalsIgnoreCase("") && option3Images.get(position).equalsIgnoreCase("") && !option4Texts.get(position).equalsIgnoreCase("") && option4Images.get(position).equalsIgnoreCase("")) {
            option1Layout.setVisibility(View.VISIBLE);
            option2Layout.setVisibility(View.VISIBLE);
            option3Layout.setVisibility(View.VISIBLE);
            option4Layout.setVisibility(View.VISIBLE);
            option1First.setVisibility(View.VISIBLE);
            option2First.setVisibility(View.VISIBLE);
            option3First.setVisibility(View.VISIBLE);
            option4First.setVisibility(View.VISIBLE);
            option1TxtV1.setVisibility(View.VISIBLE);
            option2TxtV2.setVisibility(View.VISIBLE);
            option3TxtV3.setVisibility(View.VISIBLE);
            option4TxtV4.setVisibility(View.VISIBLE);
            // Images are hidden so that only the text shows, and this case gives them no click
            // listeners.
            option1ImgV1.setVisibility(View.GONE);
            option2ImgV2.setVisibility(View.GONE);
            option3ImgV3.setVisibility(View.GONE);
            option4ImgV4.setVisibility(View.GONE);
            option1TxtV1.setText(o1Txt);
            option2TxtV2.setText(o2Txt);
            option3TxtV3.setText(o3Txt);
            option4TxtV4.setText(o4Txt);
        }
        // Uniform image case: all four options have an image and none has text. Each option image
        // is decoded now and gets a handler that opens it in a popup.
        if (option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("") && option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("") && option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("") && option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {
            option1Layout.setVisibility(View.VISIBLE);
            option2Layout.setVisibility(View.VISIBLE);
            option3Layout.setVisibility(View.VISIBLE);
            option4Layout.setVisibility(View.VISIBLE);
            option1First.setVisibility(View.VISIBLE);
            option2First.setVisibility(View.VISIBLE);
            option3First.setVisibility(View.VISIBLE);
            option4First.setVisibility(View.VISIBLE);
            option1TxtV1.setVisibility(View.GONE);
            option2TxtV2.setVisibility(View.GONE);
            option3TxtV3.setVisibility(View.GONE);
            option4TxtV4.setVisibility(View.GONE);
            option1ImgV1.setVisibility(View.VISIBLE);
            option2ImgV2.setVisibility(View.VISIBLE);
            option3ImgV3.setVisibility(View.VISIBLE);
            option4ImgV4.setVisibility(View.VISIBLE);
            // option1Bitmap is a shared field, but the ImageView keeps the bitmap passed to it, so
            // decodes for later rows do not change what this row shows.
            option1Bitmap = decodeBase64Bitmap(o1Img);
            option1ImgV1.setImageBitmap(option1Bitmap);
            // Each tap on option 1's image builds a new popup, so repeated taps create fresh
            // dialogs, each stored into imageDialog in turn.
            option1ImgV1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = dialogView.findViewById(R.id.imgdia);
                    dialogCloseView = dialogView.findViewById(R.id.imgclose);
                    option1Bitmap = decodeBase64Bitmap(o1Img);
                    dialogImageView.setImageBitmap(option1Bitmap);
                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
            // Option 2 follows option 1's steps with o2Img. The captured string keeps this row's
            // image available for later taps.
            option2Bitmap = decodeBase64Bitmap(o2Img);
            option2ImgV2.setImageBitmap(option2Bitmap);
            option2ImgV2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = dialogView.findViewById(R.id.imgdia);
                    dialogCloseView = dialogView.findViewById(R.id.imgclose);
                    option2Bitmap = decodeBase64Bitmap(o2Img);
                    dialogImageView.setImageBitmap(option2Bitmap);
                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
            // Option 3 follows the same decode-then-listen steps. A string that fails to decode
            // gives an empty image view here and an empty popup on tap.
            option3Bitmap = decodeBase64Bitmap(o3Img);
            option3ImgV3.setImageBitmap(option3Bitmap);
            option3ImgV3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = dialogView.findViewById(R.id.imgdia);
                    dialogCloseView = dialogView.findViewById(R.id.imgclose);
                    option3Bitmap = decodeBase64Bitmap(o3Img);
                    dialogImageView.setImageBitmap(option3Bitmap);
                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
            // Option 4 completes the set. In this uniform case the four option texts stay hidden,
            // as set above.
            option4Bitmap = decodeBase64Bitmap(o4Img);
            option4ImgV4.setImageBitmap(option4Bitmap);
            option4ImgV4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = dialogView.findViewById(R.id.imgdia);
                    dialogCloseView = dialogView.findViewById(R.id.imgclose);
                    option4Bitmap = decodeBase64Bitmap(o4Img);
                    dialogImageView.setImageBitmap(option4Bitmap);
                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
        // Uniform case with both parts: every option shows its text and its image, and each image
        // can be tapped.
        if (!option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("") && !option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("") && !option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("") && !option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {
            System.out.println("QWERTY1");
            option1Layout.setVisibility(View.VISIBLE);
            option2Layout.setVisibility(View.VISIBLE);
            option3Layout.setVisibility(View.VISIBLE);
            option4Layout.setVisibility(View.VISIBLE);
            option1First.setVisibility(View.VISIBLE);
            option2First.setVisibility(View.VISIBLE);
            option3First.setVisibility(View.VISIBLE);
            option4First.setVisibility(View.VISIBLE);
            option1TxtV1.setVisibility(View.VISIBLE);
            option2TxtV2.setVisibility(View.VISIBLE);
            option3TxtV3.setVisibility(View.VISIBLE);
            option4TxtV4.setVisibility(View.VISIBLE);
            option1ImgV1.setVisibility(View.VISIBLE);
            option2ImgV2.setVisibility(View.VISIBLE);
            option3ImgV3.setVisibility(View.VISIBLE);
            option4ImgV4.setVisibility(View.VISIBLE);
            // The texts come from the locals read at the top, which hold the list entries at this
            // position.
            option1TxtV1.setText(o1Txt);
            option2TxtV2.setText(o2Txt);
            option3TxtV3.setText(o3Txt);
            option4TxtV4.setText(o4Txt);
            // Option 1's image is decoded and given a popup handler, using the same steps as the
            // image-only case.
            option1Bitmap = decodeBase64Bitmap(o1Img);
            option1ImgV1.setImageBitmap(option1Bitmap);
            option1ImgV1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = dialogView.findViewById(R.id.imgdia);
                    dialogCloseView = dialogView.findViewById(R.id.imgclose);
                    option1Bitmap = decodeBase64Bitmap(o1Img);
                    dialogImageView.setImageBitmap(option1Bitmap);
                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
            // Option 2 is decoded and gets its popup handler. As with every option image, a failed
            // decode leaves the view blank without an error.
            option2Bitmap = decodeBase64Bitmap(o2Img);
            option2ImgV2.setImageBitmap(option2Bitmap);
            option2ImgV2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = dialogView.findViewById(R.id.imgdia);
                    dialogCloseView = dialogView.findViewById(R.id.imgclose);
                    option2Bitmap = decodeBase64Bitmap(o2Img);
                    dialogImageView.setImageBitmap(option2Bitmap);
                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
            // Option 3's handler captures its own string o3Img, so its popup shows option 3's
            // image whatever value the shared option3Bitmap field holds later.
            option3Bitmap = decodeBase64Bitmap(o3Img);
            option3ImgV3.setImageBitmap(option3Bitmap);
            option3ImgV3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = dialogView.findViewById(R.id.imgdia);
                    dialogCloseView = dialogView.findViewById(R.id.imgclose);
                    option3Bitmap = decodeBase64Bitmap(o3Img);
                    dialogImageView.setImageBitmap(option3Bitmap);
                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
            // Option 4 is the last of the four. The per-option block below also runs for this row,
            // because any non-empty part triggers it, and it sets each option the same way again.
            option4Bitmap = decodeBase64Bitmap(o4Img);
            option4ImgV4.setImageBitmap(option4Bitmap);
            option4ImgV4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = dialogView.findViewById(R.id.imgdia);
                    dialogCloseView = dialogView.findViewById(R.id.imgclose);
                    option4Bitmap = decodeBase64Bitmap(o4Img);
                    dialogImageView.setImageBitmap(option4Bitmap);
                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
        // This block runs when any option has text or an image. It comes after the three uniform blocks above, so
        // whenever it runs it sets each option again on its own and its choices win. This is what
        // handles mixed rows, for example option 1 as text only and option 2 as image only, which
        // match none of the uniform blocks.
        if ((!option1Texts.get(position).equalsIgnoreCase("") || !option1Images.get(position).equalsIgnoreCase("") || !option2Texts.get(position).equalsIgnoreCase("") || !option2Images.get(position).equalsIgnoreCase("") || !option3Texts.get(position).equalsIgnoreCase("") || !option3Images.get(position).equalsIgnoreCase("") || !option4Texts.get(position).equalsIgnoreCase("") || !option4Images.get(position).equalsIgnoreCase(""))) {
            System.out.println("QWERTY21 " + option1Texts.get(position));
            System.out.println("QWERTY22 " + option2Texts.get(position));
            System.out.println("QWERTY23 " + option3Texts.get(position));
            System.out.println("QWERTY24" + option4Texts.get(position));
            // Option 1 has text but no image, so the image view is hidden and no click listener is
            // set on it.
            if (!option1Texts.get(position).equalsIgnoreCase("") && option1Images.get(position).equalsIgnoreCase("")) {
                option1Layout.setVisibility(View.VISIBLE);
                option1First.setVisibility(View.VISIBLE);
                option1TxtV1.setVisibility(View.VISIBLE);
                option1ImgV1.setVisibility(View.GONE);
                option1TxtV1.setText(option1Texts.get(position));
            } else if (option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("")) {
                // Option 1 has an image but no text. The text view is hidden, and the image gets a
                // popup handler that is built as a named local before being attached.
                option1Layout.setVisibility(View.VISIBLE);
                option1First.setVisibility(View.VISIBLE);
                option1TxtV1.setVisibility(View.GONE);
                option1ImgV1.setVisibility(View.VISIBLE);
                option1Bitmap = decodeBase64Bitmap(o1Img);
                option1ImgV1.setImageBitmap(option1Bitmap);
                View.OnClickListener imgClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = dialogView.findViewById(R.id.imgdia);
                        dialogCloseView = dialogView.findViewById(R.id.imgclose);
                        option1Bitmap = decodeBase64Bitmap(o1Img);
                        dialogImageView.setImageBitmap(option1Bitmap);
                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
                };
                option1ImgV1.setOnClickListener(imgClick);
            } else if (!option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("")) {
                // Option 1 has both text and image, so both are shown. If option 1 has neither, no
                // branch here runs and its views keep the layout's defaults, because none of the
                // uniform blocks can match such a row either.
                option1Layout.setVisibility(View.VISIBLE);
                option1First.setVisibility(View.VISIBLE);
                option1TxtV1.setVisibility(View.VISIBLE);
                option1TxtV1.setText(option1Texts.get(position));
                option1ImgV1.setVisibility(View.VISIBLE);
                option1Bitmap = decodeBase64Bitmap(o1Img);
                option1ImgV1.setImageBitmap(option1Bitmap);
                View.OnClickListener imgClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = dialogView.findViewById(R.id.imgdia);
                        dialogCloseView = dialogView.findViewById(R.id.imgclose);
                        option1Bitmap = decodeBase64Bitmap(o1Img);
                        dialogImageView.setImageBitmap(option1Bitmap);
                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
                };
                option1ImgV1.setOnClickListener(imgClick);
            }
            // Option 2 is decided on its own, so its case can differ from option 1's. For example,
            // option 1 text-only and option 2 image-only each go through a different branch.
            if (!option2Texts.get(position).equalsIgnoreCase("") && option2Images.get(position).equalsIgnoreCase("")) {
                option2Layout.setVisibility(View.VISIBLE);
                option2First.setVisibility(View.VISIBLE);
                option2TxtV2.setVisibility(View.VISIBLE);
                option2ImgV2.setVisibility(View.GONE);
                option2TxtV2.setText(option2Texts.get(position));
            } else if (option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")) {
                // Image-only option 2: the popup handler captures o2Img and decodes it again on
                // each tap.
                option2Layout.setVisibility(View.VISIBLE);
                option2First.setVisibility(View.VISIBLE);
                option2TxtV2.setVisibility(View.GONE);
                option2ImgV2.setVisibility(View.VISIBLE);
                option2Bitmap = decodeBase64Bitmap(o2Img);
                option2ImgV2.setImageBitmap(option2Bitmap);
                View.OnClickListener imgClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = dialogView.findViewById(R.id.imgdia);
                        dialogCloseView = dialogView.findViewById(R.id.imgclose);
                        option2Bitmap = decodeBase64Bitmap(o2Img);
                        dialogImageView.setImageBitmap(option2Bitmap);
                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
                };
                option2ImgV2.setOnClickListener(imgClick);
            } else if (!option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")) {
                // Option 2 with text and image: both are shown, and the image can be tapped.
                option2Layout.setVisibility(View.VISIBLE);
                option2First.setVisibility(View.VISIBLE);
                option2TxtV2.setVisibility(View.VISIBLE);
                option2TxtV2.setText(option2Texts.get(position));
                option2ImgV2.setVisibility(View.VISIBLE);
                option2Bitmap = decodeBase64Bitmap(o2Img);
                option2ImgV2.setImageBitmap(option2Bitmap);
                View.OnClickListener imgClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = dialogView.findViewById(R.id.imgdia);
                        dialogCloseView = dialogView.findViewById(R.id.imgclose);
                        option2Bitmap = decodeBase64Bitmap(o2Img);
                        dialogImageView.setImageBitmap(option2Bitmap);
                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
                };
                option2ImgV2.setOnClickListener(imgClick);
            }
            // Option 3 goes through the same three-way choice. An option with neither text nor
            // image falls through all three branches.
            if (!option3Texts.get(position).equalsIgnoreCase("") && option3Images.get(position).equalsIgnoreCase("")) {
                option3Layout.setVisibility(View.VISIBLE);
                option3First.setVisibility(View.VISIBLE);
                option3TxtV3.setVisibility(View.VISIBLE);
                option3ImgV3.setVisibility(View.GONE);
                option3TxtV3.setText(option3Texts.get(position));
            } else if (option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")) {
                // Image-only option 3 hides its text view, then decodes and shows the image with
                // its own popup handler.
                option3Layout.setVisibility(View.VISIBLE);
                option3First.setVisibility(View.VISIBLE);
                option3TxtV3.setVisibility(View.GONE);
                option3ImgV3.setVisibility(View.VISIBLE);
                option3Bitmap = decodeBase64Bitmap(o3Img);
                option3ImgV3.setImageBitmap(option3Bitmap);
                View.OnClickListener imgClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = dialogView.findViewById(R.id.imgdia);
                        dialogCloseView = dialogView.findViewById(R.id.imgclose);
                        option3Bitmap = decodeBase64Bitmap(o3Img);
                        dialogImageView.setImageBitmap(option3Bitmap);
                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
                };
                option3ImgV3.setOnClickListener(imgClick);
            } else if (!option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")) {
                // Both parts for option 3. The text is read from option3Texts again, which is the
                // same value as o3Txt.
                option3Layout.setVisibility(View.VISIBLE);
                option3First.setVisibility(View.VISIBLE);
                option3TxtV3.setVisibility(View.VISIBLE);
                option3TxtV3.setText(option3Texts.get(position));
                option3ImgV3.setVisibility(View.VISIBLE);
                option3Bitmap = decodeBase64Bitmap(o3Img);
                option3ImgV3.setImageBitmap(option3Bitmap);
                View.OnClickListener imgClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = dialogView.findViewById(R.id.imgdia);
                        dialogCloseView = dialogView.findViewById(R.id.imgclose);
                        option3Bitmap = decodeBase64Bitmap(o3Img);
                        dialogImageView.setImageBitmap(option3Bitmap);
                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
                };
                option3ImgV3.setOnClickListener(imgClick);
            }
            // Option 4 is the last independent check. When it finishes, every option that has any
            // content has been laid out by its own branch.
            if (!option4Texts.get(position).equalsIgnoreCase("") && option4Images.get(position).equalsIgnoreCase("")) {
                option4Layout.setVisibility(View.VISIBLE);
                option4First.setVisibility(View.VISIBLE);
                option4TxtV4.setVisibility(View.VISIBLE);
                option4ImgV4.setVisibility(View.GONE);
                option4TxtV4.setText(option4Texts.get(position));
            } else if (option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {
                // Image-only option 4: the text view is hidden and the decoded image receives the
                // popup handler.
                option4Layout.setVisibility(View.VISIBLE);
                option4First.setVisibility(View.VISIBLE);
                option4TxtV4.setVisibility(View.GONE);
                option4ImgV4.setVisibility(View.VISIBLE);
                option4Bitmap = decodeBase64Bitmap(o4Img);
                option4ImgV4.setImageBitmap(option4Bitmap);
                View.OnClickListener imgClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = dialogView.findViewById(R.id.imgdia);
                        dialogCloseView = dialogView.findViewById(R.id.imgclose);
                        option4Bitmap = decodeBase64Bitmap(o4Img);
                        dialogImageView.setImageBitmap(option4Bitmap);
                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
                };
                option4ImgV4.setOnClickListener(imgClick);
            } else if (!option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {
                // Option 4 with both parts shows text and image, and the image is tappable like
                // the others.
                option4Layout.setVisibility(View.VISIBLE);
                option4First.setVisibility(View.VISIBLE);
                option4TxtV4.setVisibility(View.VISIBLE);
                option4TxtV4.setText(option4Texts.get(position));
                option4ImgV4.setVisibility(View.VISIBLE);
                option4Bitmap = decodeBase64Bitmap(o4Img);
                option4ImgV4.setImageBitmap(option4Bitmap);
                View.OnClickListener imgClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = dialogView.findViewById(R.id.imgdia);
                        dialogCloseView = dialogView.findViewById(R.id.imgclose);
                        option4Bitmap = decodeBase64Bitmap(o4Img);
                        dialogImageView.setImageBitmap(option4Bitmap);
                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
                };
                option4ImgV4.setOnClickListener(imgClick);
            }
        }
        // Answer marking compares the selected key with the option keys in order 1 to 4 and uses
        // only the first match. With keys 11, 12, 13, 14 and a selection of 12, the option-2
        // branch runs: its correct path if correct is 12, its wrong path if correct is 14. A
        // selected key that matches no option runs none of these branches.
        if (c1Key == sChoice) {
            // Correct answer on option 1: option 1 is painted green and the others grey, the lower
            // panel turns green, and only option 1 shows the correct icon.
            if (sChoice == corrChoice) {
                option1First.setBackgroundResource(R.drawable.optiongreen_shape);
                option2First.setBackgroundResource(R.drawable.optiongrey_shape);
                option3First.setBackgroundResource(R.drawable.optiongrey_shape);
                option4First.setBackgroundResource(R.drawable.optiongrey_shape);
                ll_layout_down.setBackgroundResource(R.drawable.assessment_square_shape_green);
                option1Last.setVisibility(View.VISIBLE);
                option1Last.setBackgroundResource(R.drawable.correct);
                option2Last.setVisibility(View.GONE);
                option3Last.setVisibility(View.GONE);
                option4Last.setVisibility(View.GONE);
                // Feedback takes one of three shapes, depending on which of text and image are
                // non-empty. When both are empty, none of them runs, so the feedback views and
                // both link tables stay hidden even if a player id exists.
                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    // With the "__" marker the text is split in two. For "Read page
                    // 4__v=abc,v=def", the shown text is "Read page 4" and the links are
                    // "v=abc,v=def", which become two rows. A marker at the very end has already
                    // gained a comma, so index 1 exists.
                    if (feedbackTxt.contains("__")) {
                        // Only the first two pieces are used. "A__B__C" splits into "A", "B" and
                        // "C", so "C" is neither shown nor turned into links.
                        String[] splitFeedbackTxt = feedbackTxt.split("__");
                        String htmlFeedBack = splitFeedbackTxt[0];
                        String vdoIds = splitFeedbackTxt[1];
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        // R.string.remedial_text is appended right after the feedback text, with
                        // nothing in between, and the whole text is colored blue.
                        optionFeedbackTxt.setText("Feedback : " + htmlFeedBack + activity.getResources().getString(R.string.remedial_text));
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        // Each comma-separated piece becomes one row. Empty pieces between commas
                        // become rows with empty text, and split drops trailing empty pieces:
                        // "a,,b" gives three rows, "a,b," gives two.
                        String[] splitVdoIds = vdoIds.split(",");
                        optionFeedback_VideoTable.setVisibility(View.VISIBLE);
                        // Rows are appended in link order. The loop counter is the shared
                        // remedialVideoIndex field, which ends equal to the number of links.
                        for (remedialVideoIndex = 0; remedialVideoIndex < splitVdoIds.length; remedialVideoIndex++) {
                            // Inflating with attachToRoot false returns the row itself, which
                            // addView then places in the table.
                            View rowView = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link_text);
                            // The click handler captures this per-iteration local, so each row
                            // opens its own link.
                            String videoIdTablelayout = splitVdoIds[remedialVideoIndex];
                            System.out.println(splitVdoIds[remedialVideoIndex]);
                            vdocipherLink.setText(videoIdTablelayout);
                            vdocipherLink.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                            optionFeedback_VideoTable.addView(rowView);
                            vdocipherLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The id is the text after the last '='. "v=abc" gives "abc".
                                    // A string with no '=' has lastIndexOf -1, so substring(0)
                                    // keeps it whole, and "xyz" stays "xyz".
                                    String youtubevideoId = videoIdTablelayout.substring(videoIdTablelayout.lastIndexOf("=") + 1);
                                    // The id reaches VideoYoutubeActivity only through the
                                    // "youtube_code" preference, since the Intent below carries no
                                    // extras. The key is written before startActivity is called.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("youtube_code", youtubevideoId);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(remedialVideoIndex);
                                    System.out.println(youtubevideoId);
                                    Intent mainIntent = new Intent(activity, VideoYoutubeActivity.class);
                                    activity.startActivity(mainIntent);
                                }
                            });
                        }
                    } else {
                        // Without the marker, the whole text follows "Feedback : ", no remedial
                        // text is added, and the link table stays hidden.
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + feedbackTxt);
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        optionFeedback_VideoTable.setVisibility(View.GONE);
                    }
                    // Text-only feedback keeps the feedback image hidden.
                    optionFeedbackImg.setVisibility(View.GONE);
                    // A non-empty player id adds a single link row whether or not the feedback
                    // text had links, so a row can show both tables at once.
                    if (!vdoCipherId.equalsIgnoreCase("")) {
                        vdoCipher_Table.setVisibility(View.VISIBLE);
                        View rowView = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link);
                        // The row's text comes from its layout; only the click handler is set
                        // here.
                        vdoCipher_Table.addView(rowView);
                        vdocipherLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = prefs.edit();
                                // The handler captures the row's vdoCipherId local and writes it
                                // to "feedback_vdocipher_id" before opening CastVdoPlayerActivity,
                                // which gets no extras.
                                editor.putString("feedback_vdocipher_id", vdoCipherId);
                                editor.apply();
                                editor.commit();
                                Intent mainIntent = new Intent(activity, CastVdoPlayerActivity.class);
                                activity.startActivity(mainIntent);
                            }
                        });
                    } else {
                        vdoCipher_Table.setVisibility(View.GONE);
                    }
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // Image-only feedback hides the text and both link tables, so a non-empty
                    // player id produces no link on this path.
                    optionFeedbackTxt.setVisibility(View.GONE);
                    optionFeedback_VideoTable.setVisibility(View.GONE);
                    vdoCipher_Table.setVisibility(View.GONE);
                    optionFeedbackImg.setVisibility(View.VISIBLE);
                    // The feedback image is decoded now for the row, and again on each tap through
                    // the shared feedbackBitmap field.
                    feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                    optionFeedbackImg.setImageBitmap(feedbackBitmap);
                    optionFeedbackImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = dialogView.findViewById(R.id.imgdia);
                            dialogCloseView = dialogView.findViewById(R.id.imgclose);
                            // Each tap decodes feedbackImage afresh, so the popup shows this row's
                            // feedback image even after other rows have overwritten
                            // feedbackBitmap.
                            feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);
                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // Both text and image: the text is handled as in the text-only case, a player
                    // link is added if an id exists, and then the image is shown and made
                    // tappable.
                    if (feedbackTxt.contains("__")) {
                        String[] splitFeedbackTxt = feedbackTxt.split("__");
                        String htmlFeedBack = splitFeedbackTxt[0];
                        String vdoIds = splitFeedbackTxt[1];
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + htmlFeedBack + activity.getResources().getString(R.string.remedial_text));
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        String[] splitVdoIds = vdoIds.split(",");
                        optionFeedback_VideoTable.setVisibility(View.VISIBLE);
                        for (remedialVideoIndex = 0; remedialVideoIndex < splitVdoIds.length; remedialVideoIndex++) {
                            View rowView = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link_text);
                            String videoIdTablelayout = splitVdoIds[remedialVideoIndex];
                            System.out.println(splitVdoIds[remedialVideoIndex]);
                            vdocipherLink.setText(videoIdTablelayout);
                            vdocipherLink.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                            optionFeedback_VideoTable.addView(rowView);
                            vdocipherLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String youtubevideoId = videoIdTablelayout.substring(videoIdTablelayout.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("youtube_code", youtubevideoId);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(remedialVideoIndex);
                                    System.out.println(youtubevideoId);
                                    Intent mainIntent = new Intent(activity, VideoYoutubeActivity.class);
                                    activity.startActivity(mainIntent);
                                }
                            });
                        }
                    } else {
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + feedbackTxt);
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        optionFeedback_VideoTable.setVisibility(View.GONE);
                    }
                    // Same player-link rule as above: one row for a non-empty id, and the table
                    // hidden otherwise.
                    if (!vdoCipherId.equalsIgnoreCase("")) {
                        vdoCipher_Table.setVisibility(View.VISIBLE);
                        View rowView = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link);
                        vdoCipher_Table.addView(rowView);
                        vdocipherLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("feedback_vdocipher_id", vdoCipherId);
                                editor.apply();
                                editor.commit();
                                Intent mainIntent = new Intent(activity, CastVdoPlayerActivity.class);
                                activity.startActivity(mainIntent);
                            }
                        });
                    } else {
                        vdoCipher_Table.setVisibility(View.GONE);
                    }
                    // The image comes last here. Each step writes separate views, so the order
                    // does not change what appears on screen.
                    optionFeedbackImg.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                    optionFeedbackImg.setImageBitmap(feedbackBitmap);
                    optionFeedbackImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = dialogView.findViewById(R.id.imgdia);
                            dialogCloseView = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);
                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
            } else {
                // Wrong answer on option 1: option 1 turns red with the wrong icon, the other
                // buttons turn grey, and the panel turns red. The checks below find which option
                // holds the correct key.
                option1First.setBackgroundResource(R.drawable.optionred_shape);
                option2First.setBackgroundResource(R.drawable.optiongrey_shape);
                option3First.setBackgroundResource(R.drawable.optiongrey_shape);
                option4First.setBackgroundResource(R.drawable.optiongrey_shape);
                ll_layout_down.setBackgroundResource(R.drawable.assessment_square_shape_red);
                option1Last.setVisibility(View.VISIBLE);
                option1Last.setBackgroundResource(R.drawable.wrong);
                // The correct key is looked for among options 2, 3 and 4 in that order. The
                // matching option gets the correct icon and the other two are hidden. With keys 11
                // to 14, a selection of 11 and correct 13, option 1 shows wrong, option 3 shows
                // correct, and options 2 and 4 are hidden. If no key equals corrChoice, icons 2 to
                // 4 keep their layout visibility.
                if (c2Key == corrChoice) {
                    option2Last.setVisibility(View.VISIBLE);
                    option2Last.setBackgroundResource(R.drawable.correct);
                    option3Last.setVisibility(View.GONE);
                    option4Last.setVisibility(View.GONE);
                } else if (c3Key == corrChoice) {
                    option3Last.setVisibility(View.VISIBLE);
                    option3Last.setBackgroundResource(R.drawable.correct);
                    option2Last.setVisibility(View.GONE);
                    option4Last.setVisibility(View.GONE);
                } else if (c4Key == corrChoice) {
                    option4Last.setVisibility(View.VISIBLE);
                    option4Last.setBackgroundResource(R.drawable.correct);
                    option3Last.setVisibility(View.GONE);
                    option2Last.setVisibility(View.GONE);
                }
                // The feedback below is the same as for a right answer; the feedback shown does
                // not depend on whether the choice was correct.
                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    // A feedback text made only of "__" becomes "__," at the top and splits into
                    // "" and ",". The row then reads "Feedback : " followed by the remedial text,
                    // with no link rows.
                    if (feedbackTxt.contains("__")) {
                        String[] splitFeedbackTxt = feedbackTxt.split("__");
                        String htmlFeedBack = splitFeedbackTxt[0];
                        String vdoIds = splitFeedbackTxt[1];
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + htmlFeedBack + activity.getResources().getString(R.string.remedial_text));
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        String[] splitVdoIds = vdoIds.split(",");
                        optionFeedback_VideoTable.setVisibility(View.VISIBLE);
                        for (remedialVideoIndex = 0; remedialVideoIndex < splitVdoIds.length; remedialVideoIndex++) {
                            View rowView = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link_text);
                            String videoIdTablelayout = splitVdoIds[remedialVideoIndex];
                            System.out.println(splitVdoIds[remedialVideoIndex]);
                            vdocipherLink.setText(videoIdTablelayout);
                            vdocipherLink.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                            optionFeedback_VideoTable.addView(rowView);
                            vdocipherLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String youtubevideoId = videoIdTablelayout.substring(videoIdTablelayout.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("youtube_code", youtubevideoId);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(remedialVideoIndex);
                                    System.out.println(youtubevideoId);
                                    Intent mainIntent = new Intent(activity, VideoYoutubeActivity.class);
                                    activity.startActivity(mainIntent);
                                }
                            });
                        }
                    } else {
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + feedbackTxt);
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        optionFeedback_VideoTable.setVisibility(View.GONE);
                    }
                    optionFeedbackImg.setVisibility(View.GONE);
                    // For a wrong answer the player link also appears whenever an id is present,
                    // so the remedial video is offered on both outcomes.
                    if (!vdoCipherId.equalsIgnoreCase("")) {
                        vdoCipher_Table.setVisibility(View.VISIBLE);
                        View rowView = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link);
                        vdoCipher_Table.addView(rowView);
                        vdocipherLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("feedback_vdocipher_id", vdoCipherId);
                                editor.apply();
                                editor.commit();
                                Intent mainIntent = new Intent(activity, CastVdoPlayerActivity.class);
                                activity.startActivity(mainIntent);
                            }
                        });
                    } else {
                        vdoCipher_Table.setVisibility(View.GONE);
                    }
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // With only a feedback image, the link tables stay hidden even when link text
                    // or a player id exists for the row.
                    optionFeedbackTxt.setVisibility(View.GONE);
                    optionFeedback_VideoTable.setVisibility(View.GONE);
                    vdoCipher_Table.setVisibility(View.GONE);
                    optionFeedbackImg.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                    optionFeedbackImg.setImageBitmap(feedbackBitmap);
                    optionFeedbackImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = dialogView.findViewById(R.id.imgdia);
                            dialogCloseView = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);
                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // A text starting with the marker, such as "__v=abc", gives an empty shown
                    // part, so the line reads "Feedback : " followed by the remedial text, plus
                    // one link row.
                    if (feedbackTxt.contains("__")) {
                        String[] splitFeedbackTxt = feedbackTxt.split("__");
                        String htmlFeedBack = splitFeedbackTxt[0];
                        String vdoIds = splitFeedbackTxt[1];
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + htmlFeedBack + activity.getResources().getString(R.string.remedial_text));
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        String[] splitVdoIds = vdoIds.split(",");
                        optionFeedback_VideoTable.setVisibility(View.VISIBLE);
                        for (remedialVideoIndex = 0; remedialVideoIndex < splitVdoIds.length; remedialVideoIndex++) {
                            View rowView = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link_text);
                            String videoIdTablelayout = splitVdoIds[remedialVideoIndex];
                            System.out.println(splitVdoIds[remedialVideoIndex]);
                            vdocipherLink.setText(videoIdTablelayout);
                            vdocipherLink.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                            optionFeedback_VideoTable.addView(rowView);
                            vdocipherLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String youtubevideoId = videoIdTablelayout.substring(videoIdTablelayout.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("youtube_code", youtubevideoId);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(remedialVideoIndex);
                                    System.out.println(youtubevideoId);
                                    Intent mainIntent = new Intent(activity, VideoYoutubeActivity.class);
                                    activity.startActivity(mainIntent);
                                }
                            });
                        }
                    } else {
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + feedbackTxt);
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        optionFeedback_VideoTable.setVisibility(View.GONE);
                    }
                    if (!vdoCipherId.equalsIgnoreCase("")) {
                        vdoCipher_Table.setVisibility(View.VISIBLE);
                        View rowView = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link);
                        vdoCipher_Table.addView(rowView);
                        vdocipherLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("feedback_vdocipher_id", vdoCipherId);
                                editor.apply();
                                editor.commit();
                                Intent mainIntent = new Intent(activity, CastVdoPlayerActivity.class);
                                activity.startActivity(mainIntent);
                            }
                        });
                    } else {
                        vdoCipher_Table.setVisibility(View.GONE);
                    }
                    optionFeedbackImg.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                    optionFeedbackImg.setImageBitmap(feedbackBitmap);
                    optionFeedbackImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = dialogView.findViewById(R.id.imgdia);
                            dialogCloseView = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);
                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
        } else if (c2Key == sChoice) {
            // The selected key matches option 2, and not option 1, which was tested first. A
            // correct pick paints option 2 green, and only its trailing icon is shown, with the
            // correct image.
            if (sChoice == corrChoice) {
                option1First.setBackgroundResource(R.drawable.optiongrey_shape);
                option2First.setBackgroundResource(R.drawable.optiongreen_shape);
                option3First.setBackgroundResource(R.drawable.optiongrey_shape);
                option4First.setBackgroundResource(R.drawable.optiongrey_shape);
                ll_layout_down.setBackgroundResource(R.drawable.assessment_square_shape_green);
                option2Last.setVisibility(View.VISIBLE);
                option2Last.setBackgroundResource(R.drawable.correct);
                option1Last.setVisibility(View.GONE);
                option3Last.setVisibility(View.GONE);
                option4Last.setVisibility(View.GONE);
                // Text-only feedback for option 2. Here the feedback image is hidden after the
                // player link rather than before it, which makes no difference because they are
                // separate views.
                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    if (feedbackTxt.contains("__")) {
                        String[] splitFeedbackTxt = feedbackTxt.split("__");
                        String htmlFeedBack = splitFeedbackTxt[0];
                        String vdoIds = splitFeedbackTxt[1];
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + htmlFeedBack + activity.getResources().getString(R.string.remedial_text));
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        // Spaces are kept in each piece: "v=abc, v=def" gives a second row "
                        // v=def", and tapping it stores "def", the text after the last '='.
                        String[] splitVdoIds = vdoIds.split(",");
                        optionFeedback_VideoTable.setVisibility(View.VISIBLE);
                        for (remedialVideoIndex = 0; remedialVideoIndex < splitVdoIds.length; remedialVideoIndex++) {
                            View rowView = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link_text);
                            String videoIdTablelayout = splitVdoIds[remedialVideoIndex];
                            System.out.println(splitVdoIds[remedialVideoIndex]);
                            vdocipherLink.setText(videoIdTablelayout);
                            vdocipherLink.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                            optionFeedback_VideoTable.addView(rowView);
                            vdocipherLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Everything after the last '=' is stored unchanged; for
                                    // "w=1=2" the stored id is "2".
                                    String youtubevideoId = videoIdTablelayout.substring(videoIdTablelayout.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("youtube_code", youtubevideoId);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(remedialVideoIndex);
                                    System.out.println(youtubevideoId);
                                    Intent mainIntent = new Intent(activity, VideoYoutubeActivity.class);
                                    activity.startActivity(mainIntent);
                                }
                            });
                        }
                    } else {
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + feedbackTxt);
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        optionFeedback_VideoTable.setVisibility(View.GONE);
                    }
                    // The player link row is added after the feedback link rows and lives in its
                    // own table, so both can appear on the same row.
                    if (!vdoCipherId.equalsIgnoreCase("")) {
                        vdoCipher_Table.setVisibility(View.VISIBLE);
                        View rowView = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link);
                        vdoCipher_Table.addView(rowView);
                        vdocipherLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("feedback_vdocipher_id", vdoCipherId);
                                editor.apply();
                                editor.commit();
                                Intent mainIntent = new Intent(activity, CastVdoPlayerActivity.class);
                                activity.startActivity(mainIntent);
                            }
                        });
                    } else {
                        vdoCipher_Table.setVisibility(View.GONE);
                    }
                    optionFeedbackImg.setVisibility(View.GONE);
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // With only an image, option 2's row shows no feedback text and no link
                    // tables.
                    optionFeedbackTxt.setVisibility(View.GONE);
                    optionFeedback_VideoTable.setVisibility(View.GONE);
                    vdoCipher_Table.setVisibility(View.GONE);
                    optionFeedbackImg.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                    optionFeedbackImg.setImageBitmap(feedbackBitmap);
                    optionFeedbackImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = dialogView.findViewById(R.id.imgdia);
                            dialogCloseView = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);
                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // With both text and image, three underscores split as "__" plus a leftover
                    // "_": "a___b" gives shown text "a" and one link row "_b".
                    if (feedbackTxt.contains("__")) {
                        String[] splitFeedbackTxt = feedbackTxt.split("__");
                        String htmlFeedBack = splitFeedbackTxt[0];
                        String vdoIds = splitFeedbackTxt[1];
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + htmlFeedBack + activity.getResources().getString(R.string.remedial_text));
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        String[] splitVdoIds = vdoIds.split(",");
                        optionFeedback_VideoTable.setVisibility(View.VISIBLE);
                        for (remedialVideoIndex = 0; remedialVideoIndex < splitVdoIds.length; remedialVideoIndex++) {
                            View rowView = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link_text);
                            String videoIdTablelayout = splitVdoIds[remedialVideoIndex];
                            System.out.println(splitVdoIds[remedialVideoIndex]);
                            vdocipherLink.setText(videoIdTablelayout);
                            vdocipherLink.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                            optionFeedback_VideoTable.addView(rowView);
                            vdocipherLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String youtubevideoId = videoIdTablelayout.substring(videoIdTablelayout.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("youtube_code", youtubevideoId);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(remedialVideoIndex);
                                    System.out.println(youtubevideoId);
                                    Intent mainIntent = new Intent(activity, VideoYoutubeActivity.class);
                                    activity.startActivity(mainIntent);
                                }
                            });
                        }
                    } else {
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + feedbackTxt);
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        optionFeedback_VideoTable.setVisibility(View.GONE);
                    }
                    if (!vdoCipherId.equalsIgnoreCase("")) {
                        vdoCipher_Table.setVisibility(View.VISIBLE);
                        View rowView = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link);
                        vdoCipher_Table.addView(rowView);
                        vdocipherLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("feedback_vdocipher_id", vdoCipherId);
                                editor.apply();
                                editor.commit();
                                Intent mainIntent = new Intent(activity, CastVdoPlayerActivity.class);
                                activity.startActivity(mainIntent);
                            }
                        });
                    } else {
                        vdoCipher_Table.setVisibility(View.GONE);
                    }
                    // The feedback image is made visible last and gets its own popup handler that
                    // decodes feedbackImage on each tap.
                    optionFeedbackImg.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                    optionFeedbackImg.setImageBitmap(feedbackBitmap);
                    optionFeedbackImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = dialogView.findViewById(R.id.imgdia);
                            dialogCloseView = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);
                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
            } else {
                // Wrong pick on option 2: option 2 turns red with the wrong icon, and the correct
                // icon goes to option 1, 3 or 4, checked in that order.
                option1First.setBackgroundResource(R.drawable.optiongrey_shape);
                option2First.setBackgroundResource(R.drawable.optionred_shape);
                option3First.setBackgroundResource(R.drawable.optiongrey_shape);
                option4First.setBackgroundResource(R.drawable.optiongrey_shape);
                ll_layout_down.setBackgroundResource(R.drawable.assessment_square_shape_red);
                option2Last.setVisibility(View.VISIBLE);
                option2Last.setBackgroundResource(R.drawable.wrong);
                // When option 1 holds the correct key, options 3 and 4 lose their icons while
                // option 2 keeps its wrong icon. With keys 11 to 14, a selection of 12 and correct
                // 11, icons show on options 1 and 2 only.
                if (c1Key == corrChoice) {
                    option1Last.setVisibility(View.VISIBLE);
                    option1Last.setBackgroundResource(R.drawable.correct);
                    option3Last.setVisibility(View.GONE);
                    option4Last.setVisibility(View.GONE);
                } else if (c3Key == corrChoice) {
                    option3Last.setVisibility(View.VISIBLE);
                    option3Last.setBackgroundResource(R.drawable.correct);
                    option1Last.setVisibility(View.GONE);
                    option4Last.setVisibility(View.GONE);
                } else if (c4Key == corrChoice) {
                    option4Last.setVisibility(View.VISIBLE);
                    option4Last.setBackgroundResource(R.drawable.correct);
                    option3Last.setVisibility(View.GONE);
                    option1Last.setVisibility(View.GONE);
                }
                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    // The link list is split on commas and each piece is shown as row text exactly
                    // as stored, with only the tap handler extracting an id from it.
                    if (feedbackTxt.contains("__")) {
                        String[] splitFeedbackTxt = feedbackTxt.split("__");
                        String htmlFeedBack = splitFeedbackTxt[0];
                        String vdoIds = splitFeedbackTxt[1];
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + htmlFeedBack + activity.getResources().getString(R.string.remedial_text));
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        String[] splitVdoIds = vdoIds.split(",");
                        optionFeedback_VideoTable.setVisibility(View.VISIBLE);
                        for (remedialVideoIndex = 0; remedialVideoIndex < splitVdoIds.length; remedialVideoIndex++) {
                            View rowView = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link_text);
                            String videoIdTablelayout = splitVdoIds[remedialVideoIndex];
                            System.out.println(splitVdoIds[remedialVideoIndex]);
                            vdocipherLink.setText(videoIdTablelayout);
                            vdocipherLink.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                            optionFeedback_VideoTable.addView(rowView);
                            vdocipherLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The id reaches the video screen only through "youtube_code",
                                    // so a tap on a second row overwrites the value stored by the
                                    // first.
                                    String youtubevideoId = videoIdTablelayout.substring(videoIdTablelayout.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("youtube_code", youtubevideoId);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(remedialVideoIndex);
                                    System.out.println(youtubevideoId);
                                    Intent mainIntent = new Intent(activity, VideoYoutubeActivity.class);
                                    activity.startActivity(mainIntent);
                                }
                            });
                        }
                    } else {
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + feedbackTxt);
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        optionFeedback_VideoTable.setVisibility(View.GONE);
                    }
                    optionFeedbackImg.setVisibility(View.GONE);
                    // For this wrong answer the player id still adds its link when non-empty; the
                    // table is hidden otherwise.
                    if (!vdoCipherId.equalsIgnoreCase("")) {
                        vdoCipher_Table.setVisibility(View.VISIBLE);
                        View rowView = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link);
                        vdoCipher_Table.addView(rowView);
                        vdocipherLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("feedback_vdocipher_id", vdoCipherId);
                                editor.apply();
                                editor.commit();
                                Intent mainIntent = new Intent(activity, CastVdoPlayerActivity.class);
                                activity.startActivity(mainIntent);
                            }
                        });
                    } else {
                        vdoCipher_Table.setVisibility(View.GONE);
                    }
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // Image-only feedback on a wrong option-2 pick hides the text and both tables,
                    // then shows the tappable image.
                    optionFeedbackTxt.setVisibility(View.GONE);
                    optionFeedback_VideoTable.setVisibility(View.GONE);
                    vdoCipher_Table.setVisibility(View.GONE);
                    optionFeedbackImg.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                    optionFeedbackImg.setImageBitmap(feedbackBitmap);
                    optionFeedbackImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = dialogView.findViewById(R.id.imgdia);
                            dialogCloseView = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);
                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // Both parts: the link rows, the optional player row and the image all appear
                    // together beneath option 2's wrong mark.
                    if (feedbackTxt.contains("__")) {
                        String[] splitFeedbackTxt = feedbackTxt.split("__");
                        String htmlFeedBack = splitFeedbackTxt[0];
                        String vdoIds = splitFeedbackTxt[1];
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + htmlFeedBack + activity.getResources().getString(R.string.remedial_text));
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        String[] splitVdoIds = vdoIds.split(",");
                        optionFeedback_VideoTable.setVisibility(View.VISIBLE);
                        for (remedialVideoIndex = 0; remedialVideoIndex < splitVdoIds.length; remedialVideoIndex++) {
                            View rowView = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link_text);
                            String videoIdTablelayout = splitVdoIds[remedialVideoIndex];
                            System.out.println(splitVdoIds[remedialVideoIndex]);
                            vdocipherLink.setText(videoIdTablelayout);
                            vdocipherLink.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                            optionFeedback_VideoTable.addView(rowView);
                            vdocipherLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String youtubevideoId = videoIdTablelayout.substring(videoIdTablelayout.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("youtube_code", youtubevideoId);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(remedialVideoIndex);
                                    System.out.println(youtubevideoId);
                                    Intent mainIntent = new Intent(activity, VideoYoutubeActivity.class);
                                    activity.startActivity(mainIntent);
                                }
                            });
                        }
                    } else {
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + feedbackTxt);
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        optionFeedback_VideoTable.setVisibility(View.GONE);
                    }
                    if (!vdoCipherId.equalsIgnoreCase("")) {
                        vdoCipher_Table.setVisibility(View.VISIBLE);
                        View rowView = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link);
                        vdoCipher_Table.addView(rowView);
                        vdocipherLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("feedback_vdocipher_id", vdoCipherId);
                                editor.apply();
                                editor.commit();
                                Intent mainIntent = new Intent(activity, CastVdoPlayerActivity.class);
                                activity.startActivity(mainIntent);
                            }
                        });
                    } else {
                        vdoCipher_Table.setVisibility(View.GONE);
                    }
                    // As on every path that shows the feedback image, a string that fails to
                    // decode leaves the image view empty.
                    optionFeedbackImg.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                    optionFeedbackImg.setImageBitmap(feedbackBitmap);
                    optionFeedbackImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = dialogView.findViewById(R.id.imgdia);
                            dialogCloseView = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);
                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
        } else if (c3Key == sChoice) {
            // The selected key matches option 3 and neither earlier option. A correct pick paints
            // option 3 green and shows the correct icon on it alone.
            if (sChoice == corrChoice) {
                option1First.setBackgroundResource(R.drawable.optiongrey_shape);
                option2First.setBackgroundResource(R.drawable.optiongrey_shape);
                option3First.setBackgroundResource(R.drawable.optiongreen_shape);
                option4First.setBackgroundResource(R.drawable.optiongrey_shape);
                ll_layout_down.setBackgroundResource(R.drawable.assessment_square_shape_green);
                option3Last.setVisibility(View.VISIBLE);
                option3Last.setBackgroundResource(R.drawable.correct);
                option1Last.setVisibility(View.GONE);
                option2Last.setVisibility(View.GONE);
                option4Last.setVisibility(View.GONE);
                // Text-only feedback for option 3 follows the same split rules; a text with no
                // "__" shows whole and adds no remedial text.
                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    if (feedbackTxt.contains("__")) {
                        String[] splitFeedbackTxt = feedbackTxt.split("__");
                        String htmlFeedBack = splitFeedbackTxt[0];
                        String vdoIds = splitFeedbackTxt[1];
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + htmlFeedBack + activity.getResources().getString(R.string.remedial_text));
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        // A link list with a single piece and no comma, such as "v=abc", gives
                        // exactly one row.
                        String[] splitVdoIds = vdoIds.split(",");
                        optionFeedback_VideoTable.setVisibility(View.VISIBLE);
                        for (remedialVideoIndex = 0; remedialVideoIndex < splitVdoIds.length; remedialVideoIndex++) {
                            View rowView = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link_text);
                            String videoIdTablelayout = splitVdoIds[remedialVideoIndex];
                            System.out.println(splitVdoIds[remedialVideoIndex]);
                            vdocipherLink.setText(videoIdTablelayout);
                            vdocipherLink.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                            optionFeedback_VideoTable.addView(rowView);
                            vdocipherLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The id is computed at tap time from the captured row text,
                                    // not when the row is drawn.
                                    String youtubevideoId = videoIdTablelayout.substring(videoIdTablelayout.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("youtube_code", youtubevideoId);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(remedialVideoIndex);
                                    System.out.println(youtubevideoId);
                                    Intent mainIntent = new Intent(activity, VideoYoutubeActivity.class);
                                    activity.startActivity(mainIntent);
                                }
                            });
                        }
                    } else {
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + feedbackTxt);
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        optionFeedback_VideoTable.setVisibility(View.GONE);
                    }
                    optionFeedbackImg.setVisibility(View.GONE);
                    // The player row's tap writes "feedback_vdocipher_id" and then starts
                    // CastVdoPlayerActivity from the activity.
                    if (!vdoCipherId.equalsIgnoreCase("")) {
                        vdoCipher_Table.setVisibility(View.VISIBLE);
                        View rowView = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link);
                        vdoCipher_Table.addView(rowView);
                        vdocipherLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("feedback_vdocipher_id", vdoCipherId);
                                editor.apply();
                                editor.commit();
                                Intent mainIntent = new Intent(activity, CastVdoPlayerActivity.class);
                                activity.startActivity(mainIntent);
                            }
                        });
                    } else {
                        vdoCipher_Table.setVisibility(View.GONE);
                    }
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // With only a feedback image, option 3's row shows the image alone, which
                    // opens a popup when tapped.
                    optionFeedbackTxt.setVisibility(View.GONE);
                    optionFeedback_VideoTable.setVisibility(View.GONE);
                    vdoCipher_Table.setVisibility(View.GONE);
                    optionFeedbackImg.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                    optionFeedbackImg.setImageBitmap(feedbackBitmap);
                    optionFeedbackImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = dialogView.findViewById(R.id.imgdia);
                            dialogCloseView = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);
                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // Both parts for a correct option-3 answer: the text with any link rows, the
                    // optional player row, and then the image.
                    if (feedbackTxt.contains("__")) {
                        String[] splitFeedbackTxt = feedbackTxt.split("__");
                        String htmlFeedBack = splitFeedbackTxt[0];
                        String vdoIds = splitFeedbackTxt[1];
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + htmlFeedBack + activity.getResources().getString(R.string.remedial_text));
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        String[] splitVdoIds = vdoIds.split(",");
                        optionFeedback_VideoTable.setVisibility(View.VISIBLE);
                        for (remedialVideoIndex = 0; remedialVideoIndex < splitVdoIds.length; remedialVideoIndex++) {
                            View rowView = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link_text);
                            String videoIdTablelayout = splitVdoIds[remedialVideoIndex];
                            System.out.println(splitVdoIds[remedialVideoIndex]);
                            vdocipherLink.setText(videoIdTablelayout);
                            vdocipherLink.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                            optionFeedback_VideoTable.addView(rowView);
                            vdocipherLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String youtubevideoId = videoIdTablelayout.substring(videoIdTablelayout.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("youtube_code", youtubevideoId);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(remedialVideoIndex);
                                    System.out.println(youtubevideoId);
                                    Intent mainIntent = new Intent(activity, VideoYoutubeActivity.class);
                                    activity.startActivity(mainIntent);
                                }
                            });
                        }
                    } else {
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + feedbackTxt);
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        optionFeedback_VideoTable.setVisibility(View.GONE);
                    }
                    if (!vdoCipherId.equalsIgnoreCase("")) {
                        vdoCipher_Table.setVisibility(View.VISIBLE);
                        View rowView = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link);
                        vdoCipher_Table.addView(rowView);
                        vdocipherLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("feedback_vdocipher_id", vdoCipherId);
                                editor.apply();
                                editor.commit();
                                Intent mainIntent = new Intent(activity, CastVdoPlayerActivity.class);
                                activity.startActivity(mainIntent);
                            }
                        });
                    } else {
                        vdoCipher_Table.setVisibility(View.GONE);
                    }
                    // The feedback image is decoded for the row, and its handler decodes again
                    // into the shared feedbackBitmap on each tap.
                    optionFeedbackImg.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                    optionFeedbackImg.setImageBitmap(feedbackBitmap);
                    optionFeedbackImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = dialogView.findViewById(R.id.imgdia);
                            dialogCloseView = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);
                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
            } else {
                // Wrong pick on option 3: it turns red with the wrong icon, and the correct key is
                // searched in options 1, 2, then 4.
                option1First.setBackgroundResource(R.drawable.optiongrey_shape);
                option2First.setBackgroundResource(R.drawable.optiongrey_shape);
                option3First.setBackgroundResource(R.drawable.optionred_shape);
                option4First.setBackgroundResource(R.drawable.optiongrey_shape);
                ll_layout_down.setBackgroundResource(R.drawable.assessment_square_shape_red);
                option3Last.setVisibility(View.VISIBLE);
                option3Last.setBackgroundResource(R.drawable.wrong);
                // If the correct key sits on option 1, options 2 and 4 lose their icons. With keys
                // 11 to 14, a selection of 13 and correct 11, icons show on options 1 and 3.
                if (c1Key == corrChoice) {
                    option1Last.setVisibility(View.VISIBLE);
                    option1Last.setBackgroundResource(R.drawable.correct);
                    option2Last.setVisibility(View.GONE);
                    option4Last.setVisibility(View.GONE);
                } else if (c2Key == corrChoice) {
                    option2Last.setVisibility(View.VISIBLE);
                    option2Last.setBackgroundResource(R.drawable.correct);
                    option1Last.setVisibility(View.GONE);
                    option4Last.setVisibility(View.GONE);
                } else if (c4Key == corrChoice) {
                    option4Last.setVisibility(View.VISIBLE);
                    option4Last.setBackgroundResource(R.drawable.correct);
                    option2Last.setVisibility(View.GONE);
                    option1Last.setVisibility(View.GONE);
                }
                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    // The same feedback parsing follows. Only the shown text and the link rows
                    // depend on the marker, and the player link depends only on vdoCipherId.
                    if (feedbackTxt.contains("__")) {
                        String[] splitFeedbackTxt = feedbackTxt.split("__");
                        String htmlFeedBack = splitFeedbackTxt[0];
                        String vdoIds = splitFeedbackTxt[1];
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + htmlFeedBack + activity.getResources().getString(R.string.remedial_text));
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        String[] splitVdoIds = vdoIds.split(",");
                        optionFeedback_VideoTable.setVisibility(View.VISIBLE);
                        for (remedialVideoIndex = 0; remedialVideoIndex < splitVdoIds.length; remedialVideoIndex++) {
                            View rowView = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link_text);
                            String videoIdTablelayout = splitVdoIds[remedialVideoIndex];
                            System.out.println(splitVdoIds[remedialVideoIndex]);
                            vdocipherLink.setText(videoIdTablelayout);
                            vdocipherLink.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                            optionFeedback_VideoTable.addView(rowView);
                            vdocipherLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A link string ending in '=' yields an empty id: "v=" stores
                                    // "" under "youtube_code".
                                    String youtubevideoId = videoIdTablelayout.substring(videoIdTablelayout.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("youtube_code", youtubevideoId);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(remedialVideoIndex);
                                    System.out.println(youtubevideoId);
                                    Intent mainIntent = new Intent(activity, VideoYoutubeActivity.class);
                                    activity.startActivity(mainIntent);
                                }
                            });
                        }
                    } else {
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + feedbackTxt);
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        optionFeedback_VideoTable.setVisibility(View.GONE);
                    }
                    // The player link is added whenever the id is non-empty, independent of the
                    // answer outcome.
                    if (!vdoCipherId.equalsIgnoreCase("")) {
                        vdoCipher_Table.setVisibility(View.VISIBLE);
                        View rowView = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link);
                        vdoCipher_Table.addView(rowView);
                        vdocipherLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("feedback_vdocipher_id", vdoCipherId);
                                editor.apply();
                                editor.commit();
                                Intent mainIntent = new Intent(activity, CastVdoPlayerActivity.class);
                                activity.startActivity(mainIntent);
                            }
                        });
                    } else {
                        vdoCipher_Table.setVisibility(View.GONE);
                    }
                    optionFeedbackImg.setVisibility(View.GONE);
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // The image-only path hides the text and both tables before showing the image.
                    optionFeedbackTxt.setVisibility(View.GONE);
                    optionFeedback_VideoTable.setVisibility(View.GONE);
                    vdoCipher_Table.setVisibility(View.GONE);
                    optionFeedbackImg.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                    optionFeedbackImg.setImageBitmap(feedbackBitmap);
                    optionFeedbackImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = dialogView.findViewById(R.id.imgdia);
                            dialogCloseView = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);
                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // Both parts on a wrong option-3 pick: each feedback element is filled as in
                    // the single-part paths.
                    if (feedbackTxt.contains("__")) {
                        String[] splitFeedbackTxt = feedbackTxt.split("__");
                        String htmlFeedBack = splitFeedbackTxt[0];
                        String vdoIds = splitFeedbackTxt[1];
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + htmlFeedBack + activity.getResources().getString(R.string.remedial_text));
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        String[] splitVdoIds = vdoIds.split(",");
                        optionFeedback_VideoTable.setVisibility(View.VISIBLE);
                        for (remedialVideoIndex = 0; remedialVideoIndex < splitVdoIds.length; remedialVideoIndex++) {
                            View rowView = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link_text);
                            String videoIdTablelayout = splitVdoIds[remedialVideoIndex];
                            System.out.println(splitVdoIds[remedialVideoIndex]);
                            vdocipherLink.setText(videoIdTablelayout);
                            vdocipherLink.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                            optionFeedback_VideoTable.addView(rowView);
                            vdocipherLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String youtubevideoId = videoIdTablelayout.substring(videoIdTablelayout.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("youtube_code", youtubevideoId);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(remedialVideoIndex);
                                    System.out.println(youtubevideoId);
                                    Intent mainIntent = new Intent(activity, VideoYoutubeActivity.class);
                                    activity.startActivity(mainIntent);
                                }
                            });
                        }
                    } else {
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + feedbackTxt);
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        optionFeedback_VideoTable.setVisibility(View.GONE);
                    }
                    if (!vdoCipherId.equalsIgnoreCase("")) {
                        vdoCipher_Table.setVisibility(View.VISIBLE);
                        View rowView = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link);
                        vdoCipher_Table.addView(rowView);
                        vdocipherLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("feedback_vdocipher_id", vdoCipherId);
                                editor.apply();
                                editor.commit();
                                Intent mainIntent = new Intent(activity, CastVdoPlayerActivity.class);
                                activity.startActivity(mainIntent);
                            }
                        });
                    } else {
                        vdoCipher_Table.setVisibility(View.GONE);
                    }
                    // Last in this branch, the feedback image is shown and made tappable.
                    optionFeedbackImg.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                    optionFeedbackImg.setImageBitmap(feedbackBitmap);
                    optionFeedbackImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = dialogView.findViewById(R.id.imgdia);
                            dialogCloseView = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);
                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
        } else if (c4Key == sChoice) {
            // The selected key matches option 4, the last one checked. A correct pick paints
            // option 4 green and shows the correct icon on it alone.
            if (sChoice == corrChoice) {
                option1First.setBackgroundResource(R.drawable.optiongrey_shape);
                option2First.setBackgroundResource(R.drawable.optiongrey_shape);
                option3First.setBackgroundResource(R.drawable.optiongrey_shape);
                option4First.setBackgroundResource(R.drawable.optiongreen_shape);
                ll_layout_down.setBackgroundResource(R.drawable.assessment_square_shape_green);
                option4Last.setVisibility(View.VISIBLE);
                option4Last.setBackgroundResource(R.drawable.correct);
                option1Last.setVisibility(View.GONE);
                option2Last.setVisibility(View.GONE);
                option3Last.setVisibility(View.GONE);
                // Text-only feedback for option 4. The marker, the link rows and the remedial text
                // follow the same rules as for the other options.
                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    if (feedbackTxt.contains("__")) {
                        String[] splitFeedbackTxt = feedbackTxt.split("__");
                        String htmlFeedBack = splitFeedbackTxt[0];
                        String vdoIds = splitFeedbackTxt[1];
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + htmlFeedBack + activity.getResources().getString(R.string.remedial_text));
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        // A text like "Watch__v=abc,v=def,v=ghi" yields three link rows in that
                        // order.
                        String[] splitVdoIds = vdoIds.split(",");
                        optionFeedback_VideoTable.setVisibility(View.VISIBLE);
                        for (remedialVideoIndex = 0; remedialVideoIndex < splitVdoIds.length; remedialVideoIndex++) {
                            View rowView = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link_text);
                            String videoIdTablelayout = splitVdoIds[remedialVideoIndex];
                            System.out.println(splitVdoIds[remedialVideoIndex]);
                            vdocipherLink.setText(videoIdTablelayout);
                            vdocipherLink.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                            optionFeedback_VideoTable.addView(rowView);
                            vdocipherLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Each row's handler stores its own id; tapping the third row
                                    // from the example above stores "ghi".
                                    String youtubevideoId = videoIdTablelayout.substring(videoIdTablelayout.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("youtube_code", youtubevideoId);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(remedialVideoIndex);
                                    System.out.println(youtubevideoId);
                                    Intent mainIntent = new Intent(activity, VideoYoutubeActivity.class);
                                    activity.startActivity(mainIntent);
                                }
                            });
                        }
                    } else {
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + feedbackTxt);
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        optionFeedback_VideoTable.setVisibility(View.GONE);
                    }
                    // The player row appears only for a non-empty id; otherwise its table is
                    // hidden.
                    if (!vdoCipherId.equalsIgnoreCase("")) {
                        vdoCipher_Table.setVisibility(View.VISIBLE);
                        View rowView = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link);
                        vdoCipher_Table.addView(rowView);
                        vdocipherLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("feedback_vdocipher_id", vdoCipherId);
                                editor.apply();
                                editor.commit();
                                Intent mainIntent = new Intent(activity, CastVdoPlayerActivity.class);
                                activity.startActivity(mainIntent);
                            }
                        });
                    } else {
                        vdoCipher_Table.setVisibility(View.GONE);
                    }
                    optionFeedbackImg.setVisibility(View.GONE);
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // Image-only feedback for option 4 hides the text and link tables.
                    optionFeedbackTxt.setVisibility(View.GONE);
                    optionFeedback_VideoTable.setVisibility(View.GONE);
                    vdoCipher_Table.setVisibility(View.GONE);
                    optionFeedbackImg.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                    optionFeedbackImg.setImageBitmap(feedbackBitmap);
                    optionFeedbackImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = dialogView.findViewById(R.id.imgdia);
                            dialogCloseView = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);
                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // Both parts for option 4: the text and links, then the player row, then the
                    // image.
                    if (feedbackTxt.contains("__")) {
                        String[] splitFeedbackTxt = feedbackTxt.split("__");
                        String htmlFeedBack = splitFeedbackTxt[0];
                        String vdoIds = splitFeedbackTxt[1];
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + htmlFeedBack + activity.getResources().getString(R.string.remedial_text));
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        String[] splitVdoIds = vdoIds.split(",");
                        optionFeedback_VideoTable.setVisibility(View.VISIBLE);
                        for (remedialVideoIndex = 0; remedialVideoIndex < splitVdoIds.length; remedialVideoIndex++) {
                            View rowView = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link_text);
                            String videoIdTablelayout = splitVdoIds[remedialVideoIndex];
                            System.out.println(splitVdoIds[remedialVideoIndex]);
                            vdocipherLink.setText(videoIdTablelayout);
                            vdocipherLink.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                            optionFeedback_VideoTable.addView(rowView);
                            vdocipherLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String youtubevideoId = videoIdTablelayout.substring(videoIdTablelayout.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("youtube_code", youtubevideoId);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(remedialVideoIndex);
                                    System.out.println(youtubevideoId);
                                    Intent mainIntent = new Intent(activity, VideoYoutubeActivity.class);
                                    activity.startActivity(mainIntent);
                                }
                            });
                        }
                    } else {
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + feedbackTxt);
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        optionFeedback_VideoTable.setVisibility(View.GONE);
                    }
                    if (!vdoCipherId.equalsIgnoreCase("")) {
                        vdoCipher_Table.setVisibility(View.VISIBLE);
                        View rowView = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link);
                        vdoCipher_Table.addView(rowView);
                        vdocipherLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("feedback_vdocipher_id", vdoCipherId);
                                editor.apply();
                                editor.commit();
                                Intent mainIntent = new Intent(activity, CastVdoPlayerActivity.class);
                                activity.startActivity(mainIntent);
                            }
                        });
                    } else {
                        vdoCipher_Table.setVisibility(View.GONE);
                    }
                    // The image decode and popup handler match those used on the other
                    // feedback-image paths.
                    optionFeedbackImg.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                    optionFeedbackImg.setImageBitmap(feedbackBitmap);
                    optionFeedbackImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = dialogView.findViewById(R.id.imgdia);
                            dialogCloseView = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);
                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
            } else {
                // Wrong pick on option 4: it turns red with the wrong icon, and the correct key is
                // searched in options 1, 2, then 3.
                option1First.setBackgroundResource(R.drawable.optiongrey_shape);
                option2First.setBackgroundResource(R.drawable.optiongrey_shape);
                option3First.setBackgroundResource(R.drawable.optiongrey_shape);
                option4First.setBackgroundResource(R.drawable.optionred_shape);
                ll_layout_down.setBackgroundResource(R.drawable.assessment_square_shape_red);
                option4Last.setVisibility(View.VISIBLE);
                option4Last.setBackgroundResource(R.drawable.wrong);
                // With keys 11 to 14, a selection of 14 and correct 12, option 2 gets the correct
                // icon while options 1 and 3 are hidden.
                if (c1Key == corrChoice) {
                    option1Last.setVisibility(View.VISIBLE);
                    option1Last.setBackgroundResource(R.drawable.correct);
                    option2Last.setVisibility(View.GONE);
                    option3Last.setVisibility(View.GONE);
                } else if (c2Key == corrChoice) {
                    option2Last.setVisibility(View.VISIBLE);
                    option2Last.setBackgroundResource(R.drawable.correct);
                    option1Last.setVisibility(View.GONE);
                    option3Last.setVisibility(View.GONE);
                } else if (c3Key == corrChoice) {
                    option3Last.setVisibility(View.VISIBLE);
                    option3Last.setBackgroundResource(R.drawable.correct);
                    option2Last.setVisibility(View.GONE);
                    option1Last.setVisibility(View.GONE);
                }
                if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                    // The feedback below is identical in form to the correct-answer feedback for
                    // option 4.
                    if (feedbackTxt.contains("__")) {
                        String[] splitFeedbackTxt = feedbackTxt.split("__");
                        String htmlFeedBack = splitFeedbackTxt[0];
                        String vdoIds = splitFeedbackTxt[1];
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + htmlFeedBack + activity.getResources().getString(R.string.remedial_text));
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        String[] splitVdoIds = vdoIds.split(",");
                        optionFeedback_VideoTable.setVisibility(View.VISIBLE);
                        for (remedialVideoIndex = 0; remedialVideoIndex < splitVdoIds.length; remedialVideoIndex++) {
                            View rowView = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link_text);
                            String videoIdTablelayout = splitVdoIds[remedialVideoIndex];
                            System.out.println(splitVdoIds[remedialVideoIndex]);
                            vdocipherLink.setText(videoIdTablelayout);
                            vdocipherLink.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                            optionFeedback_VideoTable.addView(rowView);
                            vdocipherLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The video id is taken after the last '=' and written to
                                    // preferences before the video screen starts.
                                    String youtubevideoId = videoIdTablelayout.substring(videoIdTablelayout.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("youtube_code", youtubevideoId);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(remedialVideoIndex);
                                    System.out.println(youtubevideoId);
                                    Intent mainIntent = new Intent(activity, VideoYoutubeActivity.class);
                                    activity.startActivity(mainIntent);
                                }
                            });
                        }
                    } else {
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + feedbackTxt);
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        optionFeedback_VideoTable.setVisibility(View.GONE);
                    }
                    optionFeedbackImg.setVisibility(View.GONE);
                    // The player link row is added for a non-empty id, in its own table below the
                    // feedback.
                    if (!vdoCipherId.equalsIgnoreCase("")) {
                        vdoCipher_Table.setVisibility(View.VISIBLE);
                        View rowView = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link);
                        vdoCipher_Table.addView(rowView);
                        vdocipherLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("feedback_vdocipher_id", vdoCipherId);
                                editor.apply();
                                editor.commit();
                                Intent mainIntent = new Intent(activity, CastVdoPlayerActivity.class);
                                activity.startActivity(mainIntent);
                            }
                        });
                    } else {
                        vdoCipher_Table.setVisibility(View.GONE);
                    }
                } else if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // With only an image, the text and both tables are hidden and the image
                    // becomes tappable.
                    optionFeedbackTxt.setVisibility(View.GONE);
                    optionFeedback_VideoTable.setVisibility(View.GONE);
                    vdoCipher_Table.setVisibility(View.GONE);
                    optionFeedbackImg.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                    optionFeedbackImg.setImageBitmap(feedbackBitmap);
                    optionFeedbackImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = dialogView.findViewById(R.id.imgdia);
                            dialogCloseView = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);
                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
                } else if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                    // Both parts on a wrong option-4 pick: text with any links, the optional
                    // player row, and the image.
                    if (feedbackTxt.contains("__")) {
                        String[] splitFeedbackTxt = feedbackTxt.split("__");
                        String htmlFeedBack = splitFeedbackTxt[0];
                        String vdoIds = splitFeedbackTxt[1];
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + htmlFeedBack + activity.getResources().getString(R.string.remedial_text));
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        String[] splitVdoIds = vdoIds.split(",");
                        optionFeedback_VideoTable.setVisibility(View.VISIBLE);
                        for (remedialVideoIndex = 0; remedialVideoIndex < splitVdoIds.length; remedialVideoIndex++) {
                            View rowView = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                            TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link_text);
                            String videoIdTablelayout = splitVdoIds[remedialVideoIndex];
                            System.out.println(splitVdoIds[remedialVideoIndex]);
                            vdocipherLink.setText(videoIdTablelayout);
                            vdocipherLink.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                            optionFeedback_VideoTable.addView(rowView);
                            vdocipherLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String youtubevideoId = videoIdTablelayout.substring(videoIdTablelayout.lastIndexOf("=") + 1);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("youtube_code", youtubevideoId);
                                    editor.apply();
                                    editor.commit();
                                    System.out.println(remedialVideoIndex);
                                    System.out.println(youtubevideoId);
                                    Intent mainIntent = new Intent(activity, VideoYoutubeActivity.class);
                                    activity.startActivity(mainIntent);
                                }
                            });
                        }
                    } else {
                        optionFeedbackTxt.setVisibility(View.VISIBLE);
                        optionFeedbackTxt.setText("Feedback : " + feedbackTxt);
                        optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        optionFeedback_VideoTable.setVisibility(View.GONE);
                    }
                    if (!vdoCipherId.equalsIgnoreCase("")) {
                        vdoCipher_Table.setVisibility(View.VISIBLE);
                        View rowView = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                        TextView vdocipherLink = (TextView) rowView.findViewById(R.id.remedialvideo_link);
                        vdoCipher_Table.addView(rowView);
                        vdocipherLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("feedback_vdocipher_id", vdoCipherId);
                                editor.apply();
                                editor.commit();
                                Intent mainIntent = new Intent(activity, CastVdoPlayerActivity.class);
                                activity.startActivity(mainIntent);
                            }
                        });
                    } else {
                        vdoCipher_Table.setVisibility(View.GONE);
                    }
                    // The feedback image is shown last and decoded again on each tap.
                    optionFeedbackImg.setVisibility(View.VISIBLE);
                    feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                    optionFeedbackImg.setImageBitmap(feedbackBitmap);
                    optionFeedbackImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = dialogView.findViewById(R.id.imgdia);
                            dialogCloseView = dialogView.findViewById(R.id.imgclose);
                            feedbackBitmap = decodeBase64Bitmap(feedbackImage);
                            dialogImageView.setImageBitmap(feedbackBitmap);
                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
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
        }
        // Unanswered questions. This block runs after the key branches, so if some option key is
        // also 0, that branch ran first. This block then repaints every button grey and the panel
        // red, and replaces the feedback text. It leaves the feedback image visibility and any
        // added link rows as they were, but hides both link tables.
        if (sChoice == 0) {
            option1First.setBackgroundResource(R.drawable.optiongrey_shape);
            option2First.setBackgroundResource(R.drawable.optiongrey_shape);
            option3First.setBackgroundResource(R.drawable.optiongrey_shape);
            option4First.setBackgroundResource(R.drawable.optiongrey_shape);
            ll_layout_down.setBackgroundResource(R.drawable.assessment_square_shape_red);
            // Only the correct option's icon is shown, and no option gets the wrong icon because
            // none was picked. With keys 11 to 14, a selection of 0 and correct 12, the correct
            // icon appears on option 2 alone.
            if (c1Key == corrChoice) {
                option1Last.setVisibility(View.VISIBLE);
                option1Last.setBackgroundResource(R.drawable.correct);
                option2Last.setVisibility(View.GONE);
                option3Last.setVisibility(View.GONE);
                option4Last.setVisibility(View.GONE);
            } else if (c2Key == corrChoice) {
                option2Last.setVisibility(View.VISIBLE);
                option2Last.setBackgroundResource(R.drawable.correct);
                option1Last.setVisibility(View.GONE);
                option3Last.setVisibility(View.GONE);
                option4Last.setVisibility(View.GONE);
            } else if (c3Key == corrChoice) {
                option3Last.setVisibility(View.VISIBLE);
                option3Last.setBackgroundResource(R.drawable.correct);
                option2Last.setVisibility(View.GONE);
                option4Last.setVisibility(View.GONE);
                option1Last.setVisibility(View.GONE);
            } else if (c4Key == corrChoice) {
                option4Last.setVisibility(View.VISIBLE);
                option4Last.setBackgroundResource(R.drawable.correct);
                option2Last.setVisibility(View.GONE);
                option3Last.setVisibility(View.GONE);
                option1Last.setVisibility(View.GONE);
            }
            // This message replaces any feedback text and is colored red, so stored feedback text
            // is not shown for unanswered questions.
            optionFeedbackTxt.setVisibility(View.VISIBLE);
            optionFeedbackTxt.setText("You didn't choose any answer");
            optionFeedbackTxt.setTextColor(ContextCompat.getColor(activity, R.color.red));
            optionFeedback_VideoTable.setVisibility(View.GONE);
            vdoCipher_Table.setVisibility(View.GONE);
        }
        // The handler is attached on every row, but its button is visible only on the last row. It
        // clears the two review keys and then opens one of two screens.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                // "review_quizid" and "assessmentuniqueid" are removed before the next screen
                // starts; both apply and commit write the change.
                editor.remove("review_quizid");
                editor.remove("assessmentuniqueid");
                editor.apply();
                editor.commit();
                Intent mainIntent;
                // reportLdm is the value most recently read by getView. When it is 0,
                // NavigationActivity opens with the "reviewfragmentAP" extra set to
                // "back_to_ReviewAssessmentAP". Any other value opens ComponentsListActivity with
                // no extras.
                if (reportLdm == 0) {
                    // This Intent is built from the application context and the other from the
                    // activity; both are started through activity.startActivity.
                    mainIntent = new Intent(activity.getApplicationContext(), NavigationActivity.class);
                    mainIntent.putExtra("reviewfragmentAP", "back_to_ReviewAssessmentAP");
                } else {
                    mainIntent = new Intent(activity, ComponentsListActivity.class);
                }
                activity.startActivity(mainIntent);
            }
        });
        // Returns the freshly inflated row rather than the view that was passed in.
        return view;
    }
}
