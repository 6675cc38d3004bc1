/*
 * Builds the rows of an assessment review list, one row per question. Each row shows the question,
 * its four options, the option the student chose against the correct one, and any feedback with
 * links to remedial videos. The constructor takes parallel per-question lists, which getView reads
 * at the row's position, and summary lists, which getView always reads at index 0. Row 0 also
 * carries a report card and a concept table, and the last row carries a finish button. Images
 * arrive as Base64 text and go through decodeBase64Bitmap. Taps open an image popup, start a video
 * screen after storing a key in shared preferences, or open the report screen.
 */
package app.db;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;

import app.model.ConceptProficiency;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import org.galvivio.velammaldigital.LDM.VideoYoutubeActivity;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.athena.ViewReportsTeacherAssessmentActivity;
import org.galvivio.velammaldigital.vdocipher.CastVdoPlayerActivity;

/**
 * The base class holds questionTexts as its items. Every other per-question list is indexed in
 * step with it, so each must have at least getCount() entries. Otherwise get throws
 * IndexOutOfBoundsException when that row is built.
 */
public class AssessmentReportAdapter2 extends ArrayAdapter<String> {

    Bitmap questionBitmap;
    /**
     * option1Bitmap to option4Bitmap and feedbackBitmap are overwritten by each row that decodes
     * an image of that kind, and again on each image tap. Each holds only the last decoded value,
     * not one value per row.
     */
    Bitmap option1Bitmap;
    Bitmap option2Bitmap;
    Bitmap option3Bitmap;
    Bitmap option4Bitmap;
    Bitmap feedbackBitmap;
    /**
     * Reassigned from the "MyPrefs" file at the start of every getView. Click listeners read this
     * field only when tapped, so they write through whatever instance it holds at that moment,
     * which is always the same private file.
     */
    SharedPreferences preferences;
    ImageView imageView;
    TextView textView;
    /**
     * Shared by every image popup of every row. Each tap replaces it with the dialog that tap
     * creates, and each close button dismisses whatever this field holds when the button is
     * tapped, which is the most recently created popup.
     */
    AlertDialog dialog;
    int currentPosition;
    int rowCount;
    int answerCount;
    String headerText;
    String detailText;
    String statusText;
    String extraText;
    /**
     * Holds the question bitmap decoded last, either while a row was built or when a question
     * image was tapped.
     */
    Bitmap photo1;
    /**
     * role holds the "role" preference read in getView, not a list index. questionNumber is the
     * one-based question number of the row built last. linkIndex is only the loop index over
     * feedback video links.
     */
    int questionNumber, role, linkIndex;
    /**
     * getView refreshes all four from preferences on every call. The finish button writes
     * reportSchoolName and reportSectionName back under the same keys they were read from.
     */
    String schoolName, reportStudentName, reportSectionName, reportSchoolName;
    /**
     * Both point at the views of the latest image popup. Each tap replaces them before it wires
     * the close button.
     */
    ImageView dialogImageView;
    TextView dialogCloseView;
    /**
     * Serves as the context for preferences, dialogs, colours, resources and the screens started
     * from rows. getLayoutInflater, used in the popups and link rows, is an Activity method, so a
     * plain Context would not do here.
     */
    private final Activity activity;
    /**
     * getView reads each element and then drops it. The list must still have a non-null entry at
     * every row position, because the value is unboxed.
     */
    private ArrayList<Integer> questionIds;
    private ArrayList<String> questionTexts;
    private ArrayList<String> questionImages;
    private ArrayList<Integer> option1Ids;
    private ArrayList<String> option1Texts;
    private ArrayList<String> option1Images;
    private ArrayList<Integer> option2Ids;
    private ArrayList<String> option2Texts;
    private ArrayList<String> option2Images;
    private ArrayList<Integer> option3Ids;
    private ArrayList<String> option3Texts;
    private ArrayList<String> option3Images;
    private ArrayList<Integer> option4Ids;
    private ArrayList<String> option4Texts;
    private ArrayList<String> option4Images;
    private ArrayList<String> feedbackTexts;
    private ArrayList<String> feedbackImages;
    /**
     * The id of the option the student chose, per question. It is compared with the four option
     * ids, and 0 selects the no-answer display at the end of getView.
     */
    private ArrayList<Integer> selectedOptionIds;
    /**
     * The id of the correct option, per question. It is compared with the chosen id to pick red or
     * green, and with each option id to place the correct icon.
     */
    private ArrayList<Integer> correctOptionIds;
    /**
     * Like questionIds, this is only read, unboxed and dropped in getView, so it needs a non-null
     * entry at every position.
     */
    private ArrayList<Integer> results;
    /**
     * classNames through topperDifferences hold report card values. getView reads only element 0
     * of each, on every row, so each list must have at least one entry even though only row 0
     * shows them.
     */
    private ArrayList<String> classNames;
    private ArrayList<String> subjectNames;
    private ArrayList<String> quizNames;
    private ArrayList<String> quizDates;
    private ArrayList<String> marksList;
    private ArrayList<String> grades;
    private ArrayList<String> ranks;
    private ArrayList<String> highestMarks;
    private ArrayList<String> highestMarkGrades;
    private ArrayList<String> topperDifferences;
    /**
     * Row 0 adds one table row per entry to cp_table, in list order. An empty list adds no rows,
     * but the heading is still shown.
     */
    ArrayList<ConceptProficiency> conceptProficiencyList;
    /**
     * One entry per question. A non-empty entry adds a player link whose tap stores that entry
     * under "feedback_vdocipher_id"; an empty string adds no link.
     */
    ArrayList<String> vdoCipherIds;

    /**
     * Stores each list as passed, without copying. The caller must give every per-question list
     * the same length as questionTexts, keep entries non-null and keep the summary lists
     * non-empty, because getView checks none of this.
     */
    public AssessmentReportAdapter2(Activity activity, ArrayList<String> classNames, ArrayList<String> subjectNames,
                                    ArrayList<String> quizNames, ArrayList<String> quizDates,
                                    ArrayList<String> marksList, ArrayList<String> grades,
                                    ArrayList<String> ranks, ArrayList<String> highestMarks,
                                    ArrayList<String> highestMarkGrades, ArrayList<String> topperDifferences,
                                    ArrayList<ConceptProficiency> conceptProficiencyList,
                                    ArrayList<Integer> questionIds, ArrayList<String> questionTexts,
                                    ArrayList<String> questionImages, ArrayList<Integer> option1Ids,
                                    ArrayList<String> option1Texts, ArrayList<String> option1Images,
                                    ArrayList<Integer> option2Ids, ArrayList<String> option2Texts,
                                    ArrayList<String> option2Images, ArrayList<Integer> option3Ids,
                                    ArrayList<String> option3Texts, ArrayList<String> option3Images,
                                    ArrayList<Integer> option4Ids, ArrayList<String> option4Texts,
                                    ArrayList<String> option4Images, ArrayList<String> feedbackTexts,
                                    ArrayList<String> feedbackImages, ArrayList<Integer> selectedOptionIds,
                                    ArrayList<Integer> correctOptionIds, ArrayList<Integer> results,
                                    ArrayList<String> vdoCipherIds) {
        // questionTexts becomes the base class's item list, so getCount() is its size; that count
        // decides how many rows exist and which one is last. getView is overridden and inflates
        // the row layout itself.
        super(activity, org.galvivio.velammaldigital.R.layout.review_assessments_report_list_items, questionTexts);
        this.activity = activity;
        this.questionIds = questionIds;
        this.questionTexts = questionTexts;
        this.questionImages = questionImages;
        this.option1Ids = option1Ids;
        this.option1Texts = option1Texts;
        this.option1Images = option1Images;
        this.option2Ids = option2Ids;
        this.option2Texts = option2Texts;
        this.option2Images = option2Images;
        this.option3Ids = option3Ids;
        this.option3Texts = option3Texts;
        this.option3Images = option3Images;
        this.option4Ids = option4Ids;
        this.option4Texts = option4Texts;
        this.option4Images = option4Images;
        this.feedbackTexts = feedbackTexts;
        this.feedbackImages = feedbackImages;
        this.selectedOptionIds = selectedOptionIds;
        this.correctOptionIds = correctOptionIds;
        this.results = results;
        this.classNames = classNames;
        this.subjectNames = subjectNames;
        this.quizNames = quizNames;
        this.quizDates = quizDates;
        this.marksList = marksList;
        this.grades = grades;
        this.ranks = ranks;
        this.highestMarks = highestMarks;
        this.highestMarkGrades = highestMarkGrades;
        this.topperDifferences = topperDifferences;
        this.conceptProficiencyList = conceptProficiencyList;
        this.vdoCipherIds = vdoCipherIds;
    }


    /**
     * Decodes the Base64 text into bytes with the DEFAULT flags, then decodes those bytes into a
     * Bitmap. Invalid Base64 throws inside the try and gives null, and BitmapFactory returns null
     * for bytes it cannot read as an image. Callers pass the result straight to setImageBitmap,
     * which shows nothing for null.
     */
    public Bitmap decodeBase64Bitmap(String base64String) {
        Bitmap bitmap = null;
        try {
            byte[] decodedBytes = Base64.decode(base64String, android.util.Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            // Any exception ends the method with bitmap still null. The message is fetched and not
            // used, so nothing is logged.
            e.getMessage();
        }
        return bitmap;
    }


    /**
     * Builds a row from scratch on each call. The recycled view argument is ignored and a new
     * layout is inflated, so each row starts from the layout's own visibilities and backgrounds.
     * Steps run in order: read values, load preferences, find views, show the summary and finish
     * parts, fill the question and options, colour the chosen and correct options, add feedback,
     * then handle a missing answer. Where two steps touch the same view, the later step decides.
     */
    @Override
    public View getView(int position, View view, ViewGroup partList) { //View like list view item
        // Reads this question's id and drops it. The call still needs an entry at position that
        // can be unboxed.
        questionIds.get(position).intValue();
        String questionText = questionTexts.get(position); //Assigning QuestionTexts values in each position of QuestionTexts array
        String questionImage = questionImages.get(position); //Assigning QuestionImage values in each position of QuestionImage array
        int option1Id = option1Ids.get(position);
        int option2Id = option2Ids.get(position);
        int option3Id = option3Ids.get(position);
        int option4Id = option4Ids.get(position);
        // Each Integer is unboxed into an int here. The == comparisons below therefore compare
        // values, not object references.
        int option = selectedOptionIds.get(position);

        // correctChoice1 is compared both with option and with each option id further down.
        int correctChoice1 = correctOptionIds.get(position);
        // Read, unboxed and dropped, like the question id above.
        results.get(position).intValue();
        String option1Text = option1Texts.get(position);
        String option2Text = option2Texts.get(position);
        String option3Text = option3Texts.get(position);
        String option4Text = option4Texts.get(position);

        String option1Image = option1Images.get(position);
        String option2Image = option2Images.get(position);
        String option3Image = option3Images.get(position);
        String option4Image = option4Images.get(position);


        // Kept as locals so the click listeners below can capture them; Java needs captured locals
        // to be effectively final. Each listener keeps this row's values even after other rows are
        // built.
        String optionFeedbackText = feedbackTexts.get(position);
        String optionFeedbackImage = feedbackImages.get(position);
        String optionFeedbackVideoUrl = vdoCipherIds.get(position);
        // Element 0 is read on every row, even though only row 0 displays these values. An empty
        // summary list therefore stops every row from being built, not just the first.
        String className = classNames.get(0);
        String subjectName = subjectNames.get(0);
        String quizName = quizNames.get(0);
        String quizDate = quizDates.get(0);
        String marks = marksList.get(0);
        String grade = grades.get(0);
        String rank = ranks.get(0);
        String highestMark = highestMarks.get(0);
        String highestMarkGrade = highestMarkGrades.get(0);
        String differenceFromTopper = topperDifferences.get(0);

        // Reloaded on each call, so a role or name changed elsewhere appears in the next row
        // built.
        preferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // A missing "role" key gives 0, which matches none of the role checks below. The name
        // label and school name then keep the layout's text.
        role = preferences.getInt("role", 0);
        schoolName = preferences.getString("schoolname", "");

        // Each report key defaults to the empty string, which then shows as blank text.
        reportStudentName = preferences.getString("report_student_name", "");
        reportSectionName = preferences.getString("report_sectionname", "");
        reportSchoolName = preferences.getString("report_schoolname", "");

        // Inflated with a null parent and returned directly as the row view.
        final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewMain = layoutInflater.inflate(R.layout.review_assessments_report_list_items, null);
        // Every id looked up below must exist in this layout. A missing one returns null and
        // throws NullPointerException at its first use.
        LinearLayout ll_layout = (LinearLayout) viewMain.findViewById(R.id.ll_layout);
        LinearLayout ll_layout_top = (LinearLayout) viewMain.findViewById(R.id.ll_layout_up);
        LinearLayout ll_layout_bottom = (LinearLayout) viewMain.findViewById(R.id.ll_layout_down);
        TextView q_id_no = (TextView) viewMain.findViewById(R.id.q_id_no);
        TextView question_txt = (TextView) viewMain.findViewById(R.id.question_txt);
        ImageView question_img = (ImageView) viewMain.findViewById(R.id.question_img);

        ImageView option1_img = (ImageView) viewMain.findViewById(R.id.option1_img);
        LinearLayout option1 = (LinearLayout) viewMain.findViewById(R.id.option1);
        Button option1_first = (Button) viewMain.findViewById(R.id.option1_first);
        TextView option1_txt = (TextView) viewMain.findViewById(R.id.option1_txt);
        ImageView option1_last = (ImageView) viewMain.findViewById(R.id.option1_last);

        ImageView option2_img = (ImageView) viewMain.findViewById(R.id.option2_img);
        LinearLayout option2 = (LinearLayout) viewMain.findViewById(R.id.option2);
        Button option2_first = (Button) viewMain.findViewById(R.id.option2_first);
        TextView option2_txt = (TextView) viewMain.findViewById(R.id.option2_txt);
        ImageView option2_last = (ImageView) viewMain.findViewById(R.id.option2_last);

        ImageView option3_img = (ImageView) viewMain.findViewById(R.id.option3_img);
        LinearLayout option3 = (LinearLayout) viewMain.findViewById(R.id.option3);
        Button option3_first = (Button) viewMain.findViewById(R.id.option3_first);
        TextView option3_txt = (TextView) viewMain.findViewById(R.id.option3_txt);
        ImageView option3_last = (ImageView) viewMain.findViewById(R.id.option3_last);

        ImageView option4_img = (ImageView) viewMain.findViewById(R.id.option4_img);
        LinearLayout option4 = (LinearLayout) viewMain.findViewById(R.id.option4);
        Button option4_first = (Button) viewMain.findViewById(R.id.option4_first);
        TextView option4_txt = (TextView) viewMain.findViewById(R.id.option4_txt);
        ImageView option4_last = (ImageView) viewMain.findViewById(R.id.option4_last);

        TextView option_feedback_txt = (TextView) viewMain.findViewById(R.id.option_feedback_txt);
        // The first table gets one row per link parsed from the feedback text. The second gets at
        // most one player link, because the two feedback cases that add it exclude each other.
        TableLayout option_feedback_video_tablelayout = (TableLayout) viewMain.findViewById(R.id.option_feedback_video_tablelayout);
        TableLayout vdocipher_tablelayout = (TableLayout) viewMain.findViewById(R.id.vdocipher_tablelayout);
        ImageView option_feedback_img = (ImageView) viewMain.findViewById(R.id.option_feedback_img);

        CardView report_card_view = (CardView) viewMain.findViewById(R.id.report_card_view);
        TableLayout cp_table = (TableLayout) viewMain.findViewById(R.id.cp_table);
        AppCompatButton btn_finish = (AppCompatButton) viewMain.findViewById(R.id.btn_finish);
        TextView report_class = (TextView) viewMain.findViewById(R.id.report_class);
        TextView report_rank = (TextView) viewMain.findViewById(R.id.report_rank);
        TextView report_highest_marks = (TextView) viewMain.findViewById(R.id.report_highest_marks);
        TextView report_highest_mark_grade = (TextView) viewMain.findViewById(R.id.report_highest_mark_grade);
        TextView report_diff_topper = (TextView) viewMain.findViewById(R.id.report_diff_topper);

        TextView txt_student_name = (TextView) viewMain.findViewById(R.id.txt_student_name);
        TextView report_student_name = (TextView) viewMain.findViewById(R.id.report_student_name);
        TextView txt_school_name = (TextView) viewMain.findViewById(R.id.txt_school_name);
        TextView txt_report_class = (TextView) viewMain.findViewById(R.id.txt_report_class);
        TextView txt_report_subject = (TextView) viewMain.findViewById(R.id.txt_report_subject);
        TextView txt_report_quiz = (TextView) viewMain.findViewById(R.id.txt_report_quiz);
        TextView txt_report_date = (TextView) viewMain.findViewById(R.id.txt_report_date);
        TextView txt_report_marks = (TextView) viewMain.findViewById(R.id.txt_report_marks);
        TextView txt_report_grade = (TextView) viewMain.findViewById(R.id.txt_report_grade);
        TextView txt_report_rank = (TextView) viewMain.findViewById(R.id.txt_report_rank);
        TextView txt_report_highest_marks = (TextView) viewMain.findViewById(R.id.txt_report_highest_marks);
        TextView txt_report_highest_mark_grade = (TextView) viewMain.findViewById(R.id.txt_report_highest_mark_grade);
        TextView txt_report_diff_topper = (TextView) viewMain.findViewById(R.id.txt_report_diff_topper);

        TextView concept_proficiency = (TextView) viewMain.findViewById(R.id.concept_proficiency_txt);

        TextView assessmenst_summary_txt = (TextView) viewMain.findViewById(R.id.assessmenst_summary_txt);

        // For these two role values the label beside the student's name becomes "Name"; other
        // roles keep the layout's label.
        if (role == 15 || role == 16) {
            report_student_name.setText("Name");
        }

        // Clearing first makes the link rows added below for this question the tables' only
        // children.
        option_feedback_video_tablelayout.removeAllViews();
        vdocipher_tablelayout.removeAllViews();
        // Only row 0 shows the report card, summary heading and concept table. Every other row
        // hides them, so the list shows the summary once, at the top.
        if (position == 0) {
            assessmenst_summary_txt.setVisibility(View.VISIBLE);
            report_card_view.setVisibility(View.VISIBLE);
            concept_proficiency.setVisibility(View.VISIBLE);
            cp_table.setVisibility(View.VISIBLE);
            // Example: a concept with 4 questions and a percentage of 62.5 shows "4" and "62.5%".
            // A whole value such as 50 shows "50.0%", because Float.toString keeps a decimal
            // digit.
            for (int i = 0; i < conceptProficiencyList.size(); i++) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.bestattempt_report_concept_proficiency_rowitems, null, false);
                TextView concept_name = itemView.findViewById(R.id.concept_name);
                TextView noofquest = itemView.findViewById(R.id.noofquest);
                TextView mistakeCount = itemView.findViewById(R.id.percentage);
                concept_name.setText(conceptProficiencyList.get(i).getConcept());
                noofquest.setText(String.valueOf(conceptProficiencyList.get(i).getQuestionCount()));
                mistakeCount.setText(Float.toString(conceptProficiencyList.get(i).getPercentage()) + "%");
                cp_table.addView(itemView);
            }
            txt_student_name.setText(reportStudentName);
            // School name comes from "schoolname" for these four roles and from
            // "report_schoolname" for the nine roles below. Any other role leaves txt_school_name
            // as the layout sets it.
            if (role == 2 || role == 4 || role == 5 || role == 21) {
                txt_school_name.setText(schoolName);
            } else if (role == 3 || role == 6 || role == 10 || role == 11 || role == 7 || role == 8 || role == 9 || role == 15 || role == 16) {
                txt_school_name.setText(reportSchoolName);
            }
            txt_report_class.setText(className);
            txt_report_subject.setText(subjectName);
            txt_report_quiz.setText(quizName);
            txt_report_date.setText(quizDate);
            txt_report_marks.setText(marks);
            txt_report_grade.setText(grade);
            txt_report_rank.setText(rank);
            txt_report_highest_marks.setText(highestMark);
            txt_report_highest_mark_grade.setText(highestMarkGrade);
            txt_report_diff_topper.setText(differenceFromTopper);
        } else {
            assessmenst_summary_txt.setVisibility(View.GONE);
            report_card_view.setVisibility(View.GONE);
            concept_proficiency.setVisibility(View.GONE);
            cp_table.setVisibility(View.GONE);
        }

        // getCount() is the size of questionTexts. With 5 questions, only position 4 shows the
        // finish button. A one-question list shows both the summary and the button in its single
        // row.
        if (position == this.getCount() - 1) {
            btn_finish.setVisibility(View.VISIBLE);
        } else {
            btn_finish.setVisibility(View.GONE);
        }

        ll_layout.setVisibility(View.VISIBLE);
        questionNumber = position + 1;
        // Concatenating with "" turns the int into text. Passing the int to setText directly would
        // make it look up a string resource with that id.
        q_id_no.setText("" + questionNumber);
        // All feedback views start hidden. Only the feedback and no-answer steps below reveal
        // them, so a question that has no feedback and an answer shows none.
        option_feedback_img.setVisibility(View.GONE);
        option_feedback_txt.setVisibility(View.GONE);
        option_feedback_video_tablelayout.setVisibility(View.GONE);
        vdocipher_tablelayout.setVisibility(View.GONE);

        //if conditions for question image and text
        //below code to set qText text only if qImage is empty
        if (!questionTexts.get(position).equalsIgnoreCase("") && questionImages.get(position).equalsIgnoreCase("")) {
            // The three question cases exclude each other. If both text and image are empty, none
            // of them runs and both views keep the layout's visibility.
            question_txt.setVisibility(View.VISIBLE);
            question_txt.setText(questionText);
            question_img.setVisibility(View.GONE);
        }

        //below code to set qImage image only if qText is empty
        if (questionTexts.get(position).equalsIgnoreCase("") && !questionImages.get(position).equalsIgnoreCase("")) {
            // Only the cases with an image set a tap listener, so a text-only question opens no
            // popup.
            question_txt.setVisibility(View.GONE);
            question_img.setVisibility(View.VISIBLE);
            // The assignment stores the decoded bitmap in the field and passes the same bitmap to
            // the view. A null result shows no image, but the tap listener is still set.
            question_img.setImageBitmap(photo1 = decodeBase64Bitmap(questionImage));
            question_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap decodes the Base64 text again and builds a new dialog from
                    // dialog_imagepopup. It does not reuse the bitmap decoded for the row.
                    AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
                    final LayoutInflater layoutInflater = activity.getLayoutInflater();
                    final View vDialog = layoutInflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = vDialog.findViewById(R.id.imgdia);
                    dialogCloseView = vDialog.findViewById(R.id.imgclose);
                    photo1 = decodeBase64Bitmap(questionImage);
                    dialogImageView.setImageBitmap(photo1);
                    // The close listener reads the dialog field only when tapped. By then create
                    // below has filled the field with this popup.
                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    myBuilder.setView(vDialog);
                    // create runs before show, and the result is stored in the shared field that
                    // the close button dismisses.
                    dialog = myBuilder.create();
                    dialog.show(); //this make the dialog on the main screen
                    dialog.setCanceledOnTouchOutside(false); //This "cancelable" keeps your dialog even if you touch out of the dialog.
                }
            });
        }

        // Text and image together: both are shown, and the image gets the same tap popup as the
        // image-only case.
        if (!questionTexts.get(position).equalsIgnoreCase("") && !questionImages.get(position).equalsIgnoreCase("")) {
            question_txt.setVisibility(View.VISIBLE);
            question_txt.setText(questionText);
            question_img.setVisibility(View.VISIBLE);
            question_img.setImageBitmap(photo1 = decodeBase64Bitmap(questionImage));
            question_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
                    final View vDialog = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = vDialog.findViewById(R.id.imgdia);
                    dialogCloseView = vDialog.findViewById(R.id.imgclose);
                    photo1 = decodeBase64Bitmap(questionImage);
                    dialogImageView.setImageBitmap(photo1);
                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    myBuilder.setView(vDialog);
                    dialog = myBuilder.create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            });
        }

        //if conditions for options image and text
        //below code sets the option texts only if all option images are empty
        if (!option1Texts.get(position).equalsIgnoreCase("") && (option1Images.get(position).equalsIgnoreCase("")) && (!option2Texts.get(position).equalsIgnoreCase("")) && (option2Images.get(position).equalsIgnoreCase(""))
                && (!option3Texts.get(position).equalsIgnoreCase("")) && (option3Images.get(position).equalsIgnoreCase("")) && (!option4Texts.get(position).equalsIgnoreCase("")) && (option4Images.get(position).equalsIgnoreCase(""))) {
            // This block and the two after it run only when all four options fall into one case:
            // all text only, all image only, or all both. For such rows the per-option block
            // further down also runs and sets the same state again. Its settings and listeners are
            // the ones that last, so an edit made here alone would not change what is shown.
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
            option1_img.setVisibility(View.GONE);
            option2_img.setVisibility(View.GONE);
            option3_img.setVisibility(View.GONE);
            option4_img.setVisibility(View.GONE);
            option1_txt.setText(option1Text);
            option2_txt.setText(option2Text);
            option3_txt.setText(option3Text);
            option4_txt.setText(option4Text);

        }
        // All four options are images only. Text views are hidden and each image opens a full-size
        // popup when tapped.
        if (option1Texts.get(position).equalsIgnoreCase("") && (!option1Images.get(position).equalsIgnoreCase("")) && (option2Texts.get(position).equalsIgnoreCase("")) && (!option2Images.get(position).equalsIgnoreCase(""))
                && (option3Texts.get(position).equalsIgnoreCase("")) && !(option3Images.get(position).equalsIgnoreCase("")) && (option4Texts.get(position).equalsIgnoreCase("")) && !(option4Images.get(position).equalsIgnoreCase(""))) {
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
            option1_img.setVisibility(View.VISIBLE);
            option2_img.setVisibility(View.VISIBLE);
            option3_img.setVisibility(View.VISIBLE);
            option4_img.setVisibility(View.VISIBLE);
            // Each option image gets its own listener that captures that option's Base64 text. On
            // tap it decodes the text again into the shared field for that option.
            option1_img.setImageBitmap(option1Bitmap = decodeBase64Bitmap(option1Image));
            option1_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
                    final LayoutInflater layoutInflater = activity.getLayoutInflater();
                    final View vDialog = layoutInflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = vDialog.findViewById(R.id.imgdia);
                    dialogCloseView = vDialog.findViewById(R.id.imgclose);
                    option1Bitmap = decodeBase64Bitmap(option1Image);
                    dialogImageView.setImageBitmap(option1Bitmap);
                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    myBuilder.setView(vDialog);
                    dialog = myBuilder.create();
                    dialog.show(); //this make the dialog on the main screen
                    dialog.setCanceledOnTouchOutside(false); //This "cancelable" keeps your dialog even if you touch out of the dialog.
                }
            });
            option2_img.setImageBitmap(option2Bitmap = decodeBase64Bitmap(option2Image));
            option2_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
                    final LayoutInflater layoutInflater = activity.getLayoutInflater();
                    final View vDialog = layoutInflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = vDialog.findViewById(R.id.imgdia);
                    dialogCloseView = vDialog.findViewById(R.id.imgclose);
                    option2Bitmap = decodeBase64Bitmap(option2Image);
                    dialogImageView.setImageBitmap(option2Bitmap);
                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    myBuilder.setView(vDialog);
                    dialog = myBuilder.create();
                    dialog.show(); //this make the dialog on the main screen
                    dialog.setCanceledOnTouchOutside(false); //This "cancelable" keeps your dialog even if you touch out of the dialog.
                }
            });
            option3_img.setImageBitmap(option3Bitmap = decodeBase64Bitmap(option3Image));
            option3_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
                    final LayoutInflater layoutInflater = activity.getLayoutInflater();
                    final View vDialog = layoutInflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = vDialog.findViewById(R.id.imgdia);
                    dialogCloseView = vDialog.findViewById(R.id.imgclose);
                    option3Bitmap = decodeBase64Bitmap(option3Image);
                    dialogImageView.setImageBitmap(option3Bitmap);
                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    myBuilder.setView(vDialog);
                    dialog = myBuilder.create();
                    dialog.show(); //this make the dialog on the main screen
                    dialog.setCanceledOnTouchOutside(false); //This "cancelable" keeps your dialog even if you touch out of the dialog.
                }
            });
            option4_img.setImageBitmap(option4Bitmap = decodeBase64Bitmap(option4Image));
            option4_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
                    final LayoutInflater layoutInflater = activity.getLayoutInflater();
                    final View vDialog = layoutInflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = vDialog.findViewById(R.id.imgdia);
                    dialogCloseView = vDialog.findViewById(R.id.imgclose);
                    option4Bitmap = decodeBase64Bitmap(option4Image);
                    dialogImageView.setImageBitmap(option4Bitmap);
                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    myBuilder.setView(vDialog);
                    dialog = myBuilder.create();
                    dialog.show(); //this make the dialog on the main screen
                    dialog.setCanceledOnTouchOutside(false); //This "cancelable" keeps your dialog even if you touch out of the dialog.
                }
            });
        }
        // Every option has both text and an image, so both views are shown and filled for all
        // four.
        if (!option1Texts.get(position).equalsIgnoreCase("") && (!option1Images.get(position).equalsIgnoreCase("")) && (!option2Texts.get(position).equalsIgnoreCase("")) && (!option2Images.get(position).equalsIgnoreCase(""))
                && (!option3Texts.get(position).equalsIgnoreCase("")) && !(option3Images.get(position).equalsIgnoreCase("")) && (!option4Texts.get(position).equalsIgnoreCase("")) && !(option4Images.get(position).equalsIgnoreCase(""))) {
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
            option1_txt.setText(option1Text);
            option2_txt.setText(option2Text);
            option3_txt.setText(option3Text);
            option4_txt.setText(option4Text);
            option1_img.setVisibility(View.VISIBLE);
            option2_img.setVisibility(View.VISIBLE);
            option3_img.setVisibility(View.VISIBLE);
            option4_img.setVisibility(View.VISIBLE);
            option1_img.setImageBitmap(option1Bitmap = decodeBase64Bitmap(option1Image));
            option1_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
                    final LayoutInflater layoutInflater = activity.getLayoutInflater();
                    final View vDialog = layoutInflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = vDialog.findViewById(R.id.imgdia);
                    dialogCloseView = vDialog.findViewById(R.id.imgclose);
                    option1Bitmap = decodeBase64Bitmap(option1Image);
                    dialogImageView.setImageBitmap(option1Bitmap);
                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    myBuilder.setView(vDialog);
                    dialog = myBuilder.create();
                    dialog.show(); //this make the dialog on the main screen
                    dialog.setCanceledOnTouchOutside(false); //This "cancelable" keeps your dialog even if you touch out of the dialog.
                }
            });
            option2_img.setImageBitmap(option2Bitmap = decodeBase64Bitmap(option2Image));
            option2_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
                    final LayoutInflater layoutInflater = activity.getLayoutInflater();
                    final View vDialog = layoutInflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = vDialog.findViewById(R.id.imgdia);
                    dialogCloseView = vDialog.findViewById(R.id.imgclose);
                    option2Bitmap = decodeBase64Bitmap(option2Image);
                    dialogImageView.setImageBitmap(option2Bitmap);
                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    myBuilder.setView(vDialog);
                    dialog = myBuilder.create();
                    dialog.show(); //this make the dialog on the main screen
                    dialog.setCanceledOnTouchOutside(false); //This "cancelable" keeps your dialog even if you touch out of the dialog.
                }
            });
            option3_img.setImageBitmap(option3Bitmap = decodeBase64Bitmap(option3Image));
            option3_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
                    final LayoutInflater layoutInflater = activity.getLayoutInflater();
                    final View vDialog = layoutInflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = vDialog.findViewById(R.id.imgdia);
                    dialogCloseView = vDialog.findViewById(R.id.imgclose);
                    option3Bitmap = decodeBase64Bitmap(option3Image);
                    dialogImageView.setImageBitmap(option3Bitmap);
                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    myBuilder.setView(vDialog);
                    dialog = myBuilder.create();
                    dialog.show(); //this make the dialog on the main screen
                    dialog.setCanceledOnTouchOutside(false); //This "cancelable" keeps your dialog even if you touch out of the dialog.
                }
            });
            option4_img.setImageBitmap(option4Bitmap = decodeBase64Bitmap(option4Image));
            option4_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
                    final LayoutInflater layoutInflater = activity.getLayoutInflater();
                    final View vDialog = layoutInflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = vDialog.findViewById(R.id.imgdia);
                    dialogCloseView = vDialog.findViewById(R.id.imgclose);
                    option4Bitmap = decodeBase64Bitmap(option4Image);
                    dialogImageView.setImageBitmap(option4Bitmap);
                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    myBuilder.setView(vDialog);
                    dialog = myBuilder.create();
                    dialog.show(); //this make the dialog on the main screen
                    dialog.setCanceledOnTouchOutside(false); //This "cancelable" keeps your dialog even if you touch out of the dialog.
                }
            });
        }

        // This guard holds when any option has text or an image.
        if (!option1Texts.get(position).equalsIgnoreCase("") || !option1Images.get(position).equalsIgnoreCase("") || !option2Texts.get(position).equalsIgnoreCase("")
                || !option2Images.get(position).equalsIgnoreCase("") || !option3Texts.get(position).equalsIgnoreCase("")
                || !option3Images.get(position).equalsIgnoreCase("") || !option4Texts.get(position).equalsIgnoreCase("") || !option4Images.get(position).equalsIgnoreCase("")) {
            // Writes the four option texts to standard output for every row that reaches this
            // block.
            System.out.println("QWERTY21 " + option1Texts.get(position));
            System.out.println("QWERTY22 " + option2Texts.get(position));
            System.out.println("QWERTY23 " + option3Texts.get(position));
            System.out.println("QWERTY24" + option4Texts.get(position));

            // From here each option is decided on its own: text only, image only, or both. An
            // option with neither matches none of its three checks and keeps the layout's
            // visibility, while the other options are still shown. Example: option 1 text "7",
            // option 2 image only, options 3 and 4 empty gives one text option, one image option
            // and two slots left as the layout sets them.
            if (!option1Texts.get(position).equalsIgnoreCase("") && (option1Images.get(position).equalsIgnoreCase(""))) {
                option1.setVisibility(View.VISIBLE);
                option1_first.setVisibility(View.VISIBLE);
                option1_txt.setVisibility(View.VISIBLE);
                option1_img.setVisibility(View.GONE);
                option1_txt.setText(option1Texts.get(position));
            }
            // Image only for option 1: its text view is hidden, and the image is decoded once now
            // and again on each tap.
            if (option1Texts.get(position).equalsIgnoreCase("") && !(option1Images.get(position).equalsIgnoreCase(""))) {
                option1.setVisibility(View.VISIBLE);
                option1_first.setVisibility(View.VISIBLE);
                option1_txt.setVisibility(View.GONE);
                option1_img.setVisibility(View.VISIBLE);
                option1_img.setImageBitmap(option1Bitmap = decodeBase64Bitmap(option1Image));
                option1_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
                        final LayoutInflater layoutInflater = activity.getLayoutInflater();
                        final View vDialog = layoutInflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = vDialog.findViewById(R.id.imgdia);
                        dialogCloseView = vDialog.findViewById(R.id.imgclose);
                        option1Bitmap = decodeBase64Bitmap(option1Image);
                        dialogImageView.setImageBitmap(option1Bitmap);
                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        myBuilder.setView(vDialog);
                        dialog = myBuilder.create();
                        dialog.show(); //this make the dialog on the main screen
                        dialog.setCanceledOnTouchOutside(false); //This "cancelable" keeps your dialog even if you touch out of the dialog.
                    }
                });
            }
            // Both present for option 1. Unlike the all-four block above, this holds even when the
            // other options are in different cases.
            if (!option1Texts.get(position).equalsIgnoreCase("") && (!option1Images.get(position).equalsIgnoreCase(""))) {
                option1.setVisibility(View.VISIBLE);
                option1_first.setVisibility(View.VISIBLE);
                option1_txt.setVisibility(View.VISIBLE);
                option1_txt.setText(option1Texts.get(position));
                option1_img.setVisibility(View.VISIBLE);
                option1_img.setImageBitmap(option1Bitmap = decodeBase64Bitmap(option1Image));
                option1_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
                        final LayoutInflater layoutInflater = activity.getLayoutInflater();
                        final View vDialog = layoutInflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = vDialog.findViewById(R.id.imgdia);
                        dialogCloseView = vDialog.findViewById(R.id.imgclose);
                        option1Bitmap = decodeBase64Bitmap(option1Image);
                        dialogImageView.setImageBitmap(option1Bitmap);
                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        myBuilder.setView(vDialog);
                        dialog = myBuilder.create();
                        dialog.show(); //this make the dialog on the main screen
                        dialog.setCanceledOnTouchOutside(false); //This "cancelable" keeps your dialog even if you touch out of the dialog.
                    }
                });
            }
            // Option 2 goes through the same three checks using its own lists, and options 3 and 4
            // below do the same. A change to one option's handling has to be repeated for the
            // other three.
            if (!option2Texts.get(position).equalsIgnoreCase("") && (option2Images.get(position).equalsIgnoreCase(""))) {
                option2.setVisibility(View.VISIBLE);
                option2_first.setVisibility(View.VISIBLE);
                option2_txt.setVisibility(View.VISIBLE);
                option2_img.setVisibility(View.GONE);
                option2_txt.setText(option2Texts.get(position));
            }
            if (option2Texts.get(position).equalsIgnoreCase("") && !(option2Images.get(position).equalsIgnoreCase(""))) {
                option2.setVisibility(View.VISIBLE);
                option2_first.setVisibility(View.VISIBLE);
                option2_txt.setVisibility(View.GONE);
                option2_img.setVisibility(View.VISIBLE);
                option2_img.setImageBitmap(option2Bitmap = decodeBase64Bitmap(option2Image));
                option2_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
                        final LayoutInflater layoutInflater = activity.getLayoutInflater();
                        final View vDialog = layoutInflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = vDialog.findViewById(R.id.imgdia);
                        dialogCloseView = vDialog.findViewById(R.id.imgclose);
                        option2Bitmap = decodeBase64Bitmap(option2Image);
                        dialogImageView.setImageBitmap(option2Bitmap);
                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        myBuilder.setView(vDialog);
                        dialog = myBuilder.create();
                        dialog.show(); //this make the dialog on the main screen
                        dialog.setCanceledOnTouchOutside(false); //This "cancelable" keeps your dialog even if you touch out of the dialog.
                    }
                });
            }
            if (!option2Texts.get(position).equalsIgnoreCase("") && (!option2Images.get(position).equalsIgnoreCase(""))) {
                option2.setVisibility(View.VISIBLE);
                option2_first.setVisibility(View.VISIBLE);
                option2_txt.setVisibility(View.VISIBLE);
                option2_txt.setText(option2Texts.get(position));
                option2_img.setVisibility(View.VISIBLE);
                option2_img.setImageBitmap(option2Bitmap = decodeBase64Bitmap(option2Image));
                option2_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
                        final LayoutInflater layoutInflater = activity.getLayoutInflater();
                        final View vDialog = layoutInflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = vDialog.findViewById(R.id.imgdia);
                        dialogCloseView = vDialog.findViewById(R.id.imgclose);
                        option2Bitmap = decodeBase64Bitmap(option2Image);
                        dialogImageView.setImageBitmap(option2Bitmap);
                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        myBuilder.setView(vDialog);
                        dialog = myBuilder.create();
                        dialog.show(); //this make the dialog on the main screen
                        dialog.setCanceledOnTouchOutside(false); //This "cancelable" keeps your dialog even if you touch out of the dialog.
                    }
                });
            }
            if (!option3Texts.get(position).equalsIgnoreCase("") && (option3Images.get(position).equalsIgnoreCase(""))) {
                option3.setVisibility(View.VISIBLE);
                option3_first.setVisibility(View.VISIBLE);
                option3_txt.setVisibility(View.VISIBLE);
                option3_img.setVisibility(View.GONE);
                option3_txt.setText(option3Texts.get(position));
            }
            if (option3Texts.get(position).equalsIgnoreCase("") && !(option3Images.get(position).equalsIgnoreCase(""))) {
                option3.setVisibility(View.VISIBLE);
                option3_first.setVisibility(View.VISIBLE);
                option3_txt.setVisibility(View.GONE);
                option3_img.setVisibility(View.VISIBLE);
                option3_img.setImageBitmap(option3Bitmap = decodeBase64Bitmap(option3Image));
                option3_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
                        final LayoutInflater layoutInflater = activity.getLayoutInflater();
                        final View vDialog = layoutInflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = vDialog.findViewById(R.id.imgdia);
                        dialogCloseView = vDialog.findViewById(R.id.imgclose);
                        option3Bitmap = decodeBase64Bitmap(option3Image);
                        dialogImageView.setImageBitmap(option3Bitmap);
                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        myBuilder.setView(vDialog);
                        dialog = myBuilder.create();
                        dialog.show(); //this make the dialog on the main screen
                        dialog.setCanceledOnTouchOutside(false); //This "cancelable" keeps your dialog even if you touch out of the dialog.
                    }
                });
            }
            if (!option3Texts.get(position).equalsIgnoreCase("") && (!option3Images.get(position).equalsIgnoreCase(""))) {
                option3.setVisibility(View.VISIBLE);
                option3_first.setVisibility(View.VISIBLE);
                option3_txt.setVisibility(View.VISIBLE);
                option3_txt.setText(option3Texts.get(position));
                option3_img.setVisibility(View.VISIBLE);
                option3_img.setImageBitmap(option3Bitmap = decodeBase64Bitmap(option3Image));
                option3_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
                        final LayoutInflater layoutInflater = activity.getLayoutInflater();
                        final View vDialog = layoutInflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = vDialog.findViewById(R.id.imgdia);
                        dialogCloseView = vDialog.findViewById(R.id.imgclose);
                        option3Bitmap = decodeBase64Bitmap(option3Image);
                        dialogImageView.setImageBitmap(option3Bitmap);
                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        myBuilder.setView(vDialog);
                        dialog = myBuilder.create();
                        dialog.show(); //this make the dialog on the main screen
                        dialog.setCanceledOnTouchOutside(false); //This "cancelable" keeps your dialog even if you touch out of the dialog.
                    }
                });
            }
            if (!option4Texts.get(position).equalsIgnoreCase("") && (option4Images.get(position).equalsIgnoreCase(""))) {
                option4.setVisibility(View.VISIBLE);
                option4_first.setVisibility(View.VISIBLE);
                option4_txt.setVisibility(View.VISIBLE);
                option4_img.setVisibility(View.GONE);
                option4_txt.setText(option4Texts.get(position));
            }
            if (option4Texts.get(position).equalsIgnoreCase("") && !(option4Images.get(position).equalsIgnoreCase(""))) {
                option4.setVisibility(View.VISIBLE);
                option4_first.setVisibility(View.VISIBLE);
                option4_txt.setVisibility(View.GONE);
                option4_img.setVisibility(View.VISIBLE);
                option4_img.setImageBitmap(option4Bitmap = decodeBase64Bitmap(option4Image));
                option4_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
                        final LayoutInflater layoutInflater = activity.getLayoutInflater();
                        final View vDialog = layoutInflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = vDialog.findViewById(R.id.imgdia);
                        dialogCloseView = vDialog.findViewById(R.id.imgclose);
                        option4Bitmap = decodeBase64Bitmap(option4Image);
                        dialogImageView.setImageBitmap(option4Bitmap);
                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        myBuilder.setView(vDialog);
                        dialog = myBuilder.create();
                        dialog.show(); //this make the dialog on the main screen
                        dialog.setCanceledOnTouchOutside(false); //This "cancelable" keeps your dialog even if you touch out of the dialog.
                    }
                });
            }
            if (!option4Texts.get(position).equalsIgnoreCase("") && (!option4Images.get(position).equalsIgnoreCase(""))) {
                option4.setVisibility(View.VISIBLE);
                option4_first.setVisibility(View.VISIBLE);
                option4_txt.setVisibility(View.VISIBLE);
                option4_txt.setText(option4Texts.get(position));
                option4_img.setVisibility(View.VISIBLE);
                option4_img.setImageBitmap(option4Bitmap = decodeBase64Bitmap(option4Image));
                option4_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
                        final LayoutInflater layoutInflater = activity.getLayoutInflater();
                        final View vDialog = layoutInflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = vDialog.findViewById(R.id.imgdia);
                        dialogCloseView = vDialog.findViewById(R.id.imgclose);
                        option4Bitmap = decodeBase64Bitmap(option4Image);
                        dialogImageView.setImageBitmap(option4Bitmap);
                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        myBuilder.setView(vDialog);
                        dialog = myBuilder.create();
                        dialog.show(); //this make the dialog on the main screen
                        dialog.setCanceledOnTouchOutside(false); //This "cancelable" keeps your dialog even if you touch out of the dialog.
                    }
                });
            }
        }

        //below code marks the chosen option red or green and shows the correct option
        if (option1Id == option) {
            // The else-if chain marks only the first option whose id equals the chosen id.
            // Example: ids 11, 12, 13, 14 with chosen 12 and correct 14 takes the option 2 branch.
            // Option 2 turns red with the wrong icon, option 4 gets the correct icon, icons 1 and
            // 3 are hidden and the bottom area turns red.
            if (option != correctChoice1) {
                option1_first.setBackgroundResource(R.drawable.optionred_shape);
                option2_first.setBackgroundResource(R.drawable.optiongrey_shape);
                option3_first.setBackgroundResource(R.drawable.optiongrey_shape);
                option4_first.setBackgroundResource(R.drawable.optiongrey_shape);
                ll_layout_bottom.setBackgroundResource(R.drawable.assessment_square_shape_red);
                option1_last.setVisibility(View.VISIBLE);
                option1_last.setBackgroundResource(R.drawable.wrong);
                // When the chosen option is wrong, the correct icon goes on whichever other option
                // carries the correct id. If no option has that id, the other three icons keep the
                // layout's visibility.
                if (option2Id == correctChoice1) {
                    option2_last.setVisibility(View.VISIBLE);
                    option2_last.setBackgroundResource(R.drawable.correct);
                    option3_last.setVisibility(View.GONE);
                    option4_last.setVisibility(View.GONE);
                } else if (option3Id == correctChoice1) {
                    option3_last.setVisibility(View.VISIBLE);
                    option3_last.setBackgroundResource(R.drawable.correct);
                    option2_last.setVisibility(View.GONE);
                    option4_last.setVisibility(View.GONE);
                } else if (option4Id == correctChoice1) {
                    option4_last.setVisibility(View.VISIBLE);
                    option4_last.setBackgroundResource(R.drawable.correct);
                    option3_last.setVisibility(View.GONE);
                    option2_last.setVisibility(View.GONE);
                }
            } else {
                // The chosen option is correct: it gets the one green button and the one correct
                // icon, the other icons are hidden and the bottom area turns green.
                option1_first.setBackgroundResource(R.drawable.optiongreen_shape);
                option2_first.setBackgroundResource(R.drawable.optiongrey_shape);
                option3_first.setBackgroundResource(R.drawable.optiongrey_shape);
                option4_first.setBackgroundResource(R.drawable.optiongrey_shape);
                ll_layout_bottom.setBackgroundResource(R.drawable.assessment_square_shape_green);
                option1_last.setVisibility(View.VISIBLE);
                option1_last.setBackgroundResource(R.drawable.correct);
                option2_last.setVisibility(View.GONE);
                option3_last.setVisibility(View.GONE);
                option4_last.setVisibility(View.GONE);
            }
        } else if (option2Id == option) {
            // Same handling as option 1, with option 2 as the chosen one and the correct icon
            // searched among options 1, 3 and 4.
            if (option != correctChoice1) {
                option1_first.setBackgroundResource(R.drawable.optiongrey_shape);
                option2_first.setBackgroundResource(R.drawable.optionred_shape);
                option3_first.setBackgroundResource(R.drawable.optiongrey_shape);
                option4_first.setBackgroundResource(R.drawable.optiongrey_shape);
                ll_layout_bottom.setBackgroundResource(R.drawable.assessment_square_shape_red);
                option2_last.setVisibility(View.VISIBLE);
                option2_last.setBackgroundResource(R.drawable.wrong);
                if (option1Id == correctChoice1) {
                    option1_last.setVisibility(View.VISIBLE);
                    option1_last.setBackgroundResource(R.drawable.correct);
                    option3_last.setVisibility(View.GONE);
                    option4_last.setVisibility(View.GONE);
                } else if (option3Id == correctChoice1) {
                    option3_last.setVisibility(View.VISIBLE);
                    option3_last.setBackgroundResource(R.drawable.correct);
                    option1_last.setVisibility(View.GONE);
                    option4_last.setVisibility(View.GONE);
                } else if (option4Id == correctChoice1) {
                    option4_last.setVisibility(View.VISIBLE);
                    option4_last.setBackgroundResource(R.drawable.correct);
                    option3_last.setVisibility(View.GONE);
                    option1_last.setVisibility(View.GONE);
                }
            } else {
                option1_first.setBackgroundResource(R.drawable.optiongrey_shape);
                option2_first.setBackgroundResource(R.drawable.optiongreen_shape);
                option3_first.setBackgroundResource(R.drawable.optiongrey_shape);
                option4_first.setBackgroundResource(R.drawable.optiongrey_shape);
                ll_layout_bottom.setBackgroundResource(R.drawable.assessment_square_shape_green);
                option2_last.setVisibility(View.VISIBLE);
                option2_last.setBackgroundResource(R.drawable.correct);
                option1_last.setVisibility(View.GONE);
                option3_last.setVisibility(View.GONE);
                option4_last.setVisibility(View.GONE);
            }
        } else if (option3Id == option) {
            // Option 3 chosen; the correct icon is searched among options 1, 2 and 4.
            if (option != correctChoice1) {
                option1_first.setBackgroundResource(R.drawable.optiongrey_shape);
                option2_first.setBackgroundResource(R.drawable.optiongrey_shape);
                option3_first.setBackgroundResource(R.drawable.optionred_shape);
                option4_first.setBackgroundResource(R.drawable.optiongrey_shape);
                ll_layout_bottom.setBackgroundResource(R.drawable.assessment_square_shape_red);
                option3_last.setVisibility(View.VISIBLE);
                option3_last.setBackgroundResource(R.drawable.wrong);
                if (option1Id == correctChoice1) {
                    option1_last.setVisibility(View.VISIBLE);
                    option1_last.setBackgroundResource(R.drawable.correct);
                    option2_last.setVisibility(View.GONE);
                    option4_last.setVisibility(View.GONE);
                } else if (option2Id == correctChoice1) {
                    option2_last.setVisibility(View.VISIBLE);
                    option2_last.setBackgroundResource(R.drawable.correct);
                    option1_last.setVisibility(View.GONE);
                    option4_last.setVisibility(View.GONE);
                } else if (option4Id == correctChoice1) {
                    option4_last.setVisibility(View.VISIBLE);
                    option4_last.setBackgroundResource(R.drawable.correct);
                    option2_last.setVisibility(View.GONE);
                    option1_last.setVisibility(View.GONE);
                }
            } else {
                option1_first.setBackgroundResource(R.drawable.optiongrey_shape);
                option2_first.setBackgroundResource(R.drawable.optiongrey_shape);
                option3_first.setBackgroundResource(R.drawable.optiongreen_shape);
                option4_first.setBackgroundResource(R.drawable.optiongrey_shape);
                ll_layout_bottom.setBackgroundResource(R.drawable.assessment_square_shape_green);
                option3_last.setVisibility(View.VISIBLE);
                option3_last.setBackgroundResource(R.drawable.correct);
                option1_last.setVisibility(View.GONE);
                option2_last.setVisibility(View.GONE);
                option4_last.setVisibility(View.GONE);
            }
        } else if (option4Id == option) {
            // Option 4 chosen; the correct icon is searched among options 1, 2 and 3.
            if (option != correctChoice1) {
                option1_first.setBackgroundResource(R.drawable.optiongrey_shape);
                option2_first.setBackgroundResource(R.drawable.optiongrey_shape);
                option3_first.setBackgroundResource(R.drawable.optiongrey_shape);
                option4_first.setBackgroundResource(R.drawable.optionred_shape);
                ll_layout_bottom.setBackgroundResource(R.drawable.assessment_square_shape_red);
                option4_last.setVisibility(View.VISIBLE);
                option4_last.setBackgroundResource(R.drawable.wrong);
                if (option1Id == correctChoice1) {
                    option1_last.setVisibility(View.VISIBLE);
                    option1_last.setBackgroundResource(R.drawable.correct);
                    option2_last.setVisibility(View.GONE);
                    option3_last.setVisibility(View.GONE);
                } else if (option2Id == correctChoice1) {
                    option2_last.setVisibility(View.VISIBLE);
                    option2_last.setBackgroundResource(R.drawable.correct);
                    option1_last.setVisibility(View.GONE);
                    option3_last.setVisibility(View.GONE);
                } else if (option3Id == correctChoice1) {
                    option3_last.setVisibility(View.VISIBLE);
                    option3_last.setBackgroundResource(R.drawable.correct);
                    option2_last.setVisibility(View.GONE);
                    option1_last.setVisibility(View.GONE);
                }
            } else {
                option1_first.setBackgroundResource(R.drawable.optiongrey_shape);
                option2_first.setBackgroundResource(R.drawable.optiongrey_shape);
                option3_first.setBackgroundResource(R.drawable.optiongrey_shape);
                option4_first.setBackgroundResource(R.drawable.optiongreen_shape);
                ll_layout_bottom.setBackgroundResource(R.drawable.assessment_square_shape_green);
                option4_last.setVisibility(View.VISIBLE);
                option4_last.setBackgroundResource(R.drawable.correct);
                option1_last.setVisibility(View.GONE);
                option2_last.setVisibility(View.GONE);
                option3_last.setVisibility(View.GONE);
            }
        }

        //feedback is shown only when the chosen answer is one of the options
        if (option1Id == option || option2Id == option || option3Id == option || option4Id == option) {
            //feedback text only
            if (!feedbackTexts.get(position).equalsIgnoreCase("") && feedbackImages.get(position).equalsIgnoreCase("")) {
                //text before "__" is the feedback, text after it is a comma separated list of video links
                if (optionFeedbackText.contains("__")) {
                    // Example: "Revise ratios__v=ab,v=cd" gives the message "Revise ratios" and
                    // two link rows, "v=ab" and "v=cd". With more than one "__", as in "a__b__c",
                    // only the first two parts are used and "c" is not shown.
                    String[] feedbackParts = optionFeedbackText.split("__", -1);
                    String feedbackMessage = feedbackParts[0];
                    // The negative limit keeps trailing empty strings, so text ending in "__"
                    // still yields an element at index 1, holding an empty string.
                    String videoLinks = feedbackParts[1];
                    option_feedback_txt.setVisibility(View.VISIBLE);
                    // The remedial_text string resource is appended right after the message, with
                    // no separator added here.
                    option_feedback_txt.setText("Feedback : " + feedbackMessage + activity.getResources().getString(R.string.remedial_text));
                    option_feedback_txt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    // An empty links part still gives one element, because splitting "" on ","
                    // yields a single empty string. Text ending in "__" therefore adds one blank
                    // link row.
                    String[] links = videoLinks.split(",");
                    option_feedback_video_tablelayout.setVisibility(View.VISIBLE);
                    // linkIndex is a field, so the listener's print shows whatever it holds
                    // when the link is tapped. After the loop that is links.length, not this
                    // link's index.
                    for (linkIndex = 0; linkIndex < links.length; linkIndex++) {
                        // Each link gets its own inflated row. The listener captures the final
                        // local link, so each row opens its own code.
                        View linkView = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                        TextView remedialvideo_link_text = (TextView) linkView.findViewById(R.id.remedialvideo_link_text);
                        final String link = links[linkIndex];
                        System.out.println(link);
                        remedialvideo_link_text.setText(link);
                        remedialvideo_link_text.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        option_feedback_video_tablelayout.addView(linkView);
                        remedialvideo_link_text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The code is everything after the last "=", so "v=ab" yields
                                // "ab". A link with no "=" yields the whole link, because
                                // lastIndexOf returns -1 and -1 + 1 is 0.
                                String youtubeCode = link.substring(link.lastIndexOf("=") + 1);
                                // The intent carries no extras, so the code reaches the next
                                // screen only through the "youtube_code" preference. commit
                                // returns once the write is done, before startActivity runs.
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("youtube_code", youtubeCode);
                                editor.apply();
                                editor.commit();
                                System.out.println(linkIndex);
                                System.out.println(youtubeCode);
                                Intent intent = new Intent(activity, VideoYoutubeActivity.class);
                                activity.startActivity(intent);
                            }
                        });
                    }
                } else {
                    // Without "__", the whole feedback text is shown as it is, with no remedial
                    // text appended and no link rows.
                    option_feedback_txt.setVisibility(View.VISIBLE);
                    option_feedback_txt.setText("Feedback : " + optionFeedbackText);
                    option_feedback_txt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    option_feedback_video_tablelayout.setVisibility(View.GONE);
                }
                // The feedback image was already hidden with the other feedback views. Hiding it
                // again keeps this case text-only whatever ran before.
                option_feedback_img.setVisibility(View.GONE);
                // The player link is added only when this row's vdoCipherIds entry is non-empty. It
                // appears in the text-only and text-and-image cases, never in the image-only case.
                if (!vdoCipherIds.get(position).equalsIgnoreCase("")) {
                    vdocipher_tablelayout.setVisibility(View.VISIBLE);
                    // No text is set on remedialvideo_link here, so it shows whatever the inflated
                    // layout holds. Only its tap is wired.
                    View vdoView = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                    TextView remedialvideo_link = (TextView) vdoView.findViewById(R.id.remedialvideo_link);
                    vdocipher_tablelayout.addView(vdoView);
                    remedialvideo_link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences.Editor editor = preferences.edit();
                            // The value is this row's vdoCipherIds entry, captured when the row was
                            // built. The name optionFeedbackVideoUrl does not change what is
                            // stored.
                            editor.putString("feedback_vdocipher_id", optionFeedbackVideoUrl);
                            editor.apply();
                            editor.commit();
                            // The player screen also gets no extras; the id travels only through
                            // the preference written above.
                            Intent intent = new Intent(activity, CastVdoPlayerActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                } else {
                    vdocipher_tablelayout.setVisibility(View.GONE);
                }
            }
            //feedback image only
            if (feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                // Image-only feedback hides both link tables, including the player link, even when
                // this row's vdoCipherIds entry is non-empty.
                option_feedback_txt.setVisibility(View.GONE);
                option_feedback_video_tablelayout.setVisibility(View.GONE);
                vdocipher_tablelayout.setVisibility(View.GONE);
                option_feedback_img.setVisibility(View.VISIBLE);
                // The image is decoded once while the row is built and again on each tap for the
                // popup.
                option_feedback_img.setImageBitmap(feedbackBitmap = decodeBase64Bitmap(optionFeedbackImage));
                option_feedback_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
                        final LayoutInflater layoutInflater = activity.getLayoutInflater();
                        final View vDialog = layoutInflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = vDialog.findViewById(R.id.imgdia);
                        dialogCloseView = vDialog.findViewById(R.id.imgclose);
                        feedbackBitmap = decodeBase64Bitmap(optionFeedbackImage);
                        dialogImageView.setImageBitmap(feedbackBitmap);
                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        myBuilder.setView(vDialog);
                        dialog = myBuilder.create();
                        dialog.show(); //this make the dialog on the main screen
                        dialog.setCanceledOnTouchOutside(false); //This "cancelable" keeps your dialog even if you touch out of the dialog.
                    }
                });
            }
            //feedback text and image
            if (!feedbackTexts.get(position).equalsIgnoreCase("") && !feedbackImages.get(position).equalsIgnoreCase("")) {
                // The split of the text into message and links follows the same rules as in the
                // text-only case above.
                if (optionFeedbackText.contains("__")) {
                    String[] feedbackParts = optionFeedbackText.split("__", -1);
                    String feedbackMessage = feedbackParts[0];
                    String videoLinks = feedbackParts[1];
                    option_feedback_txt.setVisibility(View.VISIBLE);
                    option_feedback_txt.setText("Feedback : " + feedbackMessage + activity.getResources().getString(R.string.remedial_text));
                    option_feedback_txt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    String[] links = videoLinks.split(",");
                    option_feedback_video_tablelayout.setVisibility(View.VISIBLE);
                    for (linkIndex = 0; linkIndex < links.length; linkIndex++) {
                        View linkView = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                        TextView remedialvideo_link_text = (TextView) linkView.findViewById(R.id.remedialvideo_link_text);
                        final String link = links[linkIndex];
                        System.out.println(link);
                        remedialvideo_link_text.setText(link);
                        remedialvideo_link_text.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        option_feedback_video_tablelayout.addView(linkView);
                        remedialvideo_link_text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String youtubeCode = link.substring(link.lastIndexOf("=") + 1);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("youtube_code", youtubeCode);
                                editor.apply();
                                editor.commit();
                                System.out.println(linkIndex);
                                System.out.println(youtubeCode);
                                Intent intent = new Intent(activity, VideoYoutubeActivity.class);
                                activity.startActivity(intent);
                            }
                        });
                    }
                } else {
                    option_feedback_txt.setVisibility(View.VISIBLE);
                    option_feedback_txt.setText("Feedback : " + optionFeedbackText);
                    option_feedback_txt.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    option_feedback_video_tablelayout.setVisibility(View.GONE);
                }
                // The player link is added here just as in the text-only case, whether or not the
                // text held "__" links.
                if (!vdoCipherIds.get(position).equalsIgnoreCase("")) {
                    vdocipher_tablelayout.setVisibility(View.VISIBLE);
                    View vdoView = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                    TextView remedialvideo_link = (TextView) vdoView.findViewById(R.id.remedialvideo_link);
                    vdocipher_tablelayout.addView(vdoView);
                    remedialvideo_link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("feedback_vdocipher_id", optionFeedbackVideoUrl);
                            editor.apply();
                            editor.commit();
                            Intent intent = new Intent(activity, CastVdoPlayerActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                } else {
                    vdocipher_tablelayout.setVisibility(View.GONE);
                }
                // Here the image is shown in addition to the text and any links, and its tap opens
                // the same popup as the image-only case.
                option_feedback_img.setVisibility(View.VISIBLE);
                option_feedback_img.setImageBitmap(feedbackBitmap = decodeBase64Bitmap(optionFeedbackImage));
                option_feedback_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder myBuilder = new AlertDialog.Builder(activity);
                        final LayoutInflater layoutInflater = activity.getLayoutInflater();
                        final View vDialog = layoutInflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImageView = vDialog.findViewById(R.id.imgdia);
                        dialogCloseView = vDialog.findViewById(R.id.imgclose);
                        feedbackBitmap = decodeBase64Bitmap(optionFeedbackImage);
                        dialogImageView.setImageBitmap(feedbackBitmap);
                        dialogCloseView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        myBuilder.setView(vDialog);
                        dialog = myBuilder.create();
                        dialog.show(); //this make the dialog on the main screen
                        dialog.setCanceledOnTouchOutside(false); //This "cancelable" keeps your dialog even if you touch out of the dialog.
                    }
                });
            }
        }

        //no answer was chosen: show only the correct option
        if (option == 0) {
            // A chosen id of 0 means no answer. This step runs after the marking and feedback
            // steps, so its settings win over anything they set on the same views. All buttons
            // turn grey, the bottom area turns red, and only the option with the correct id gets
            // an icon.
            option1_first.setBackgroundResource(R.drawable.optiongrey_shape);
            option2_first.setBackgroundResource(R.drawable.optiongrey_shape);
            option3_first.setBackgroundResource(R.drawable.optiongrey_shape);
            option4_first.setBackgroundResource(R.drawable.optiongrey_shape);
            ll_layout_bottom.setBackgroundResource(R.drawable.assessment_square_shape_red);
            // If no option id equals correctChoice1, none of the four branches runs and every icon
            // keeps the layout's visibility.
            if (option1Id == correctChoice1) {
                option1_last.setVisibility(View.VISIBLE);
                option1_last.setBackgroundResource(R.drawable.correct);
                option2_last.setVisibility(View.GONE);
                option3_last.setVisibility(View.GONE);
                option4_last.setVisibility(View.GONE);
            } else if (option2Id == correctChoice1) {
                option2_last.setVisibility(View.VISIBLE);
                option2_last.setBackgroundResource(R.drawable.correct);
                option1_last.setVisibility(View.GONE);
                option3_last.setVisibility(View.GONE);
                option4_last.setVisibility(View.GONE);
            } else if (option3Id == correctChoice1) {
                option3_last.setVisibility(View.VISIBLE);
                option3_last.setBackgroundResource(R.drawable.correct);
                option2_last.setVisibility(View.GONE);
                option1_last.setVisibility(View.GONE);
                option4_last.setVisibility(View.GONE);
            } else if (option4Id == correctChoice1) {
                option4_last.setVisibility(View.VISIBLE);
                option4_last.setBackgroundResource(R.drawable.correct);
                option2_last.setVisibility(View.GONE);
                option1_last.setVisibility(View.GONE);
                option3_last.setVisibility(View.GONE);
            }
            // This message replaces any feedback text and hides both link tables.
            // option_feedback_img is left as it is.
            option_feedback_txt.setVisibility(View.VISIBLE);
            option_feedback_txt.setText("You didn't choose any answer");
            option_feedback_txt.setTextColor(ContextCompat.getColor(activity, R.color.red));
            option_feedback_video_tablelayout.setVisibility(View.GONE);
            vdocipher_tablelayout.setVisibility(View.GONE);
        }

        // The listener is set on every row, even though the button is visible only on the last
        // one. The tap writes back the school and section names read at the start of getView, then
        // opens the teacher report screen.
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("report_schoolname", reportSchoolName);
                editor.putString("report_sectionname", reportSectionName);
                editor.commit();
                // The intent is built with the application context but started from the activity,
                // so the new screen opens from this activity's task.
                Intent intent = new Intent(activity.getApplicationContext(), ViewReportsTeacherAssessmentActivity.class);
                activity.startActivity(intent);
            }
        });
        // The row is returned as newly inflated; no view is cached or reused between calls.
        return viewMain;
    }
}
