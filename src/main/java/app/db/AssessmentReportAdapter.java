/*
 * Builds the report of a finished quiz, one row per question, from parallel lists filled by the
 * caller and indexed by question position. getView inflates a fresh row on each call, shows the
 * question and its four options as text, decoded Base64 images or both, marks the chosen and the
 * right option, and adds feedback text, images and video links. The first row also carries a
 * summary card and a concept proficiency table built from the first entry of the report lists, and
 * only the last row shows the finish button. Image taps and video links share dialog fields and
 * the "MyPrefs" preferences.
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
import org.galvivio.velammaldigital.R;
import android.annotation.SuppressLint;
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
import org.galvivio.velammaldigital.LDM.ComponentsListActivity;
import org.galvivio.velammaldigital.LDM.VideoYoutubeActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.vdocipher.CastVdoPlayerActivity;

/**
 * The row count comes from questionTexts, which is the list handed to the ArrayAdapter super
 * constructor. Every other per-question list must therefore be at least as long as questionTexts
 * for all rows to bind. No view cache or holder is kept: each getView call builds its row from a
 * newly inflated layout. As a result, visibility and background changes made for one question
 * never carry over into another question's row.
 */
public class AssessmentReportAdapter extends ArrayAdapter<String> {
	
	/**
	 * Used for everything that needs a context here: inflating rows, dialog and link layouts,
	 * reading the "MyPrefs" preferences, resolving strings and colours, building popups and
	 * starting the next screen.
	 */
	private final Activity activity;

	/**
	 * The per-question lists are all read at the same index, the row position. Each of the four
	 * options has an id, a text and a Base64 image string, and the question and feedback also have
	 * a text and an image. Absence is marked by an empty string, because every check calls
	 * equalsIgnoreCase("") on the list value itself. A null entry in any of these string lists
	 * would throw a NullPointerException when that check runs.
	 */
	private ArrayList<Integer> questionIds;
	private ArrayList<String> questionTexts;
	private ArrayList<String> questionImages;
	private ArrayList<Integer> option1Ids;
	private ArrayList<String> option1Text;
	private ArrayList<String> option1Image;
	private ArrayList<Integer> option2Ids;
	private ArrayList<String> option2Text;
	private ArrayList<String> option2Image;
	private ArrayList<Integer> option3Ids;
	private ArrayList<String> option3Text;
	private ArrayList<String> option3Image;
	private ArrayList<Integer> option4Ids;
	private ArrayList<String> option4Text;
	private ArrayList<String> option4Image;
	private ArrayList<String> feedbackText;
	private ArrayList<String> feedbackImage;
	/**
	 * These are compared with ==, after unboxing, against the four option id lists to find which
	 * option was chosen and which is right. A chosen id of 0 is handled separately at the end of
	 * getView as "no answer".
	 */
	private ArrayList<Integer> selectedOptionIds;
	private ArrayList<Integer> correctOptionIds;
	private ArrayList<Integer> results;
	/**
	 * These report-level values appear only in the summary card of the first row. They are set as
	 * plain strings, unchanged, into their TextViews, so any unit or formatting must already be
	 * part of the string the caller supplies.
	 */
	private ArrayList<String> classNames;
	private ArrayList<String> subjectNames;
	private ArrayList<String> quizNames;
	private ArrayList<String> quizDates;
	private ArrayList<String> marks;
	private ArrayList<String> grades;
	private ArrayList<String> ranks;
	private ArrayList<String> highestMarks;
	private ArrayList<String> highestMarkGrades;
	private ArrayList<String> topperDifferences;
	/**
	 * Gives one table row per entry, in list order, shown only on the first row. An empty list
	 * leaves the table with its title but no entries.
	 */
	ArrayList<ConceptProficiency> conceptProficiencyList;
	/**
	 * This is a per-question list like the others. An empty string means that question has no
	 * player link, and a non-empty value is written to preferences when its link is tapped.
	 */
	ArrayList<String> vdoCipherIds;
	
	/**
	 * These hold the bitmap most recently decoded for each slot, whichever row bind or popup tap
	 * decoded it last. Every bind and every image tap overwrites them, so they do not necessarily
	 * belong to the row currently on screen.
	 */
	Bitmap option2Bitmap;
	Bitmap option3Bitmap;
	Bitmap option4Bitmap;
	Bitmap feedbackBitmap;
	Bitmap questionBitmap, option1Bitmap;
	Bitmap footerLogo;
	Bitmap headerLogo;
	
	/**
	 * These are reloaded from preferences at the start of every getView call. Click handlers read
	 * them when tapped, so they see the values from the most recent bind of any row, not
	 * necessarily the tapped row's bind.
	 */
	int role;
	int bestReportMode;
	String schoolName;
	String studentName;
	
	/**
	 * Every image popup in every row shares these fields. Each tap replaces them with the new
	 * popup's dialog and views. Each close text dismisses whatever dialog the field holds at the
	 * moment it is tapped, which is the most recently created popup.
	 */
	AlertDialog dialog;
	ImageView dialogImage;
	TextView dialogCloseText;
	/**
	 * This is the loop counter used while building YouTube link rows. Each link's click handler
	 * captures its own final copy of the link text, videoCode, so the link a row opens does not
	 * depend on this counter.
	 */
	int linkIndex;
	
	/**
	 * Set to position plus one during each bind and shown as the visible question number. Position
	 * 0 is displayed as "1".
	 */
	int questionNumber;
	/**
	 * Reassigned at the start of every getView call to the private "MyPrefs" file. Link and finish
	 * handlers write through this field when tapped.
	 */
	SharedPreferences preferences;
	

	/**
	 * Stores every list by reference, with no length or null checks. A list shorter than
	 * questionTexts only fails later, as an IndexOutOfBoundsException in getView, when a position
	 * that list lacks is bound. Because the references are kept, changes the caller makes to the
	 * lists afterwards are seen by later binds; notifyDataSetChanged is needed for the row count
	 * to follow them.
	 */
	public AssessmentReportAdapter(Activity activity, ArrayList<String> classNames, ArrayList<String> subjectNames, ArrayList<String> quizNames, ArrayList<String> quizDates
			, ArrayList<String> marks, ArrayList<String> grades, ArrayList<String> ranks, ArrayList<String> highestMarks, ArrayList<String> highestMarkGrades, ArrayList<String> topperDifferences
			, ArrayList<ConceptProficiency> conceptProficiencyList, ArrayList<Integer> questionIds, ArrayList<String> questionTexts, ArrayList<String> questionImages, ArrayList<Integer> option1Ids
			, ArrayList<String> option1Text, ArrayList<String> option1Image, ArrayList<Integer> option2Ids, ArrayList<String> option2Text, ArrayList<String> option2Image, ArrayList<Integer> option3Ids
			, ArrayList<String> option3Text, ArrayList<String> option3Image, ArrayList<Integer> option4Ids, ArrayList<String> option4Text, ArrayList<String> option4Image
			, ArrayList<String> feedbackText, ArrayList<String> feedbackImage, ArrayList<Integer> selectedOptionIds, ArrayList<Integer> correctOptionIds, ArrayList<Integer> results 
			, ArrayList<String> vdoCipherIds) {
		
		// questionTexts becomes the adapter's backing list, so getCount() equals its size and
		// decides how many rows exist. The layout id is passed along, but the overridden getView
		// inflates that same layout itself.
		super(activity, R.layout.review_assessments_report_list_items, questionTexts);
		this.activity = activity;
		this.questionIds = questionIds;
		this.questionTexts = questionTexts;
		this.questionImages = questionImages;
		this.option1Ids = option1Ids;
		this.option1Text = option1Text;
		this.option1Image = option1Image;
		this.option2Ids = option2Ids;
		this.option2Text = option2Text;
		this.option2Image = option2Image;
		this.option3Ids = option3Ids;
		this.option3Text = option3Text;
		this.option3Image = option3Image;
		this.option4Ids = option4Ids;
		this.option4Text = option4Text;
		this.option4Image = option4Image;
		this.feedbackText = feedbackText;
		this.feedbackImage = feedbackImage;
		this.selectedOptionIds = selectedOptionIds;
		this.correctOptionIds = correctOptionIds;
		this.results = results;
		this.classNames = classNames;
		this.subjectNames = subjectNames;
		this.quizNames = quizNames;
		this.quizDates = quizDates;
		this.marks = marks;
		this.grades = grades;
		this.ranks = ranks;
		this.highestMarks = highestMarks;
		this.highestMarkGrades = highestMarkGrades;
		this.topperDifferences = topperDifferences;
		this.conceptProficiencyList = conceptProficiencyList;
		this.vdoCipherIds = vdoCipherIds;
	}
	
	// Decodes a Base64 string into a Bitmap; returns null if decoding fails.
	public Bitmap decodeBitmap(String base64String) {
		// Starts as null and stays null when decoding throws. The caller therefore always gets
		// either a real bitmap or null, never an exception.
		Bitmap bitmap = null;
		try {
			// Base64.DEFAULT tolerates line breaks inside the string. Characters outside the
			// Base64 alphabet make decode throw IllegalArgumentException, which is caught below
			// and leaves the result null.
			byte[] b = Base64.decode(base64String, Base64.DEFAULT);
			// decodeByteArray returns null instead of throwing when the bytes are not a supported
			// image format. Passing that null to setImageBitmap leaves the ImageView without an
			// image, so a bad string shows an empty image area rather than crashing the row.
			bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
		} catch (Exception e) {
			e.getMessage();
		}
		
		return bitmap;
	}


    /**
     * Builds one review row from scratch for the given position. Position must be below the size
     * of every per-question list, including questionIds and results, whose values are read and
     * dropped. The report-level lists must hold at least one entry each, because index 0 is read
     * for every row, not only the first.
     */
    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        questionIds.get(position).intValue();
        // All per-question values are read into final locals before any view exists. This lets the
        // anonymous click handlers created later capture them. It also means a list that is too
        // short fails here, before the row is inflated.
        final String question = questionTexts.get(position);
        final String qimg = questionImages.get(position);
        // Each option id is unboxed to int here. A null entry in any option id list, or in the
        // chosen or right id lists, therefore throws a NullPointerException at this point. Every
        // later match of chosen against an option is a plain int comparison.
        final int option1Key = option1Ids.get(position);
        final int option2Key = option2Ids.get(position);
        final int option3Key = option3Ids.get(position);
        final int option4Key = option4Ids.get(position);
        // selected and correct drive all of the green, red, tick and cross marking further down.
        // When selected equals none of the four option ids and is not 0, no option is coloured and
        // no feedback is shown for the row.
        final int selected = selectedOptionIds.get(position);
        final int correct = correctOptionIds.get(position);
        results.get(position).intValue();
        final String t1 = option1Text.get(position);
        final String t2 = option2Text.get(position);
        final String t3 = option3Text.get(position);
        final String t4 = option4Text.get(position);
        final String img1 = option1Image.get(position);
        final String img2 = option2Image.get(position);
        final String img3 = option3Image.get(position);
        final String img4 = option4Image.get(position);
        final String feedbacktext = feedbackText.get(position);
        final String feedbackimg = feedbackImage.get(position);
        // vdoId is captured by the player-link click handlers. It is only used when the string is
        // non-empty, which is checked again later on the list entry at the same position.
        final String vdoId = vdoCipherIds.get(position);
        // Every row reads these ten first entries even though only the first row displays them. An
        // empty report list therefore breaks the binding of every row, not only the first.
        final String cname = classNames.get(0);
        final String sname = subjectNames.get(0);
        final String qname = quizNames.get(0);
        final String qdate = quizDates.get(0);
        final String mark = marks.get(0);
        final String gra = grades.get(0);
        final String ran = ranks.get(0);
        final String tmark = highestMarks.get(0);
        final String tgra = highestMarkGrades.get(0);
        final String tdiff = topperDifferences.get(0);

        // MODE_PRIVATE opens the app-private "MyPrefs" file. The click handlers later write
        // "youtube_code" and "feedback_vdocipher_id" to this same file and remove "report_quizid"
        // from it.
        preferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // role holds the int stored under "role", and studentName holds the string under
        // "name". studentName is shown in the student-name field.
        role = preferences.getInt("role",0);       studentName = preferences.getString("name", " ");
        // schoolName holds "schoolname". bestReportMode chooses where the finish button leads,
        // and 0 is the default.
        schoolName = preferences.getString("schoolname", "");  bestReportMode = preferences.getInt("bestreport_ldm",0);

        // The system inflater service is taken from the activity, so inflated rows pick up the
        // activity's theme.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and the recycled view argument is never used; this
        // is what the ViewHolder lint suppression covers. Every visibility and background decision
        // below therefore starts from the layout's own defaults rather than from another row's
        // state. A null parent means the root's layout parameters from the XML are not applied at
        // inflate time.
        @SuppressLint("ViewHolder") View rowView = inflater.inflate(R.layout.review_assessments_report_list_items, null);
        final View mNode_head = rowView;

        final LinearLayout ll = (LinearLayout) mNode_head.findViewById(R.id.ll_layout);
        final LinearLayout first_ll = (LinearLayout) mNode_head.findViewById(R.id.ll_layout_up);
        // Only the lower section's background changes between the green and red frames, depending
        // on whether the chosen option is right.
        final LinearLayout sec_ll = (LinearLayout) mNode_head.findViewById(R.id.ll_layout_down);
        final TextView qsnoTextView = (TextView) mNode_head.findViewById(R.id.q_id_no);
        final TextView qtextTextView = (TextView) mNode_head.findViewById(R.id.question_txt);
        final ImageView qimgimageView = (ImageView) mNode_head.findViewById(R.id.question_img);
        final ImageView opt1imgimageView = (ImageView) mNode_head.findViewById(R.id.option1_img);
        final LinearLayout opt1first_ll = (LinearLayout) mNode_head.findViewById(R.id.option1);
        // The four "first" buttons are the option badges that turn green, red or grey. The four
        // "last" ImageViews show the tick or cross drawable, set through setBackgroundResource
        // rather than as the image source.
        final Button opt1ftTextView = (Button) mNode_head.findViewById(R.id.option1_first);
        final TextView opt1txTextView = (TextView) mNode_head.findViewById(R.id.option1_txt);
        final ImageView opt1lastimageView = (ImageView) mNode_head.findViewById(R.id.option1_last);
        final ImageView opt2imgimageView = (ImageView) mNode_head.findViewById(R.id.option2_img);
        final LinearLayout opt2first_ll = (LinearLayout) mNode_head.findViewById(R.id.option2);
        final Button opt2ftTextView = (Button) mNode_head.findViewById(R.id.option2_first);
        final TextView opt2txTextView = (TextView) mNode_head.findViewById(R.id.option2_txt);
        final ImageView opt2lastimageView = (ImageView) mNode_head.findViewById(R.id.option2_last);
        final ImageView opt3imgimageView = (ImageView) mNode_head.findViewById(R.id.option3_img);
        final LinearLayout opt3first_ll = (LinearLayout) mNode_head.findViewById(R.id.option3);
        final Button opt3ftTextView = (Button) mNode_head.findViewById(R.id.option3_first);
        final TextView opt3txTextView = (TextView) mNode_head.findViewById(R.id.option3_txt);
        final ImageView opt3lastimageView = (ImageView) mNode_head.findViewById(R.id.option3_last);
        final ImageView opt4imgimageView = (ImageView) mNode_head.findViewById(R.id.option4_img);
        final LinearLayout opt4first_ll = (LinearLayout) mNode_head.findViewById(R.id.option4);
        final Button opt4ftTextView = (Button) mNode_head.findViewById(R.id.option4_first);
        final TextView opt4txTextView = (TextView) mNode_head.findViewById(R.id.option4_txt);
        final ImageView opt4lastimageView = (ImageView) mNode_head.findViewById(R.id.option4_last);
        final TextView feedbackTextView = (TextView) mNode_head.findViewById(R.id.option_feedback_txt);
        // videolinkTable receives one row per YouTube link parsed from the feedback text.
        // vdoLinkTable receives at most one player link, taken from vdoCipherIds.
        final TableLayout videolinkTable = (TableLayout) mNode_head.findViewById(R.id.option_feedback_video_tablelayout);
        final TableLayout vdoLinkTable = (TableLayout) mNode_head.findViewById(R.id.vdocipher_tablelayout);
        final ImageView feedbackImageView = (ImageView) mNode_head.findViewById(R.id.option_feedback_img);
        // The card, the concept table and their titles exist in every inflated row. They are only
        // shown when the row is at position 0.
        final CardView cardView = mNode_head.findViewById(R.id.report_card_view);
        final TableLayout cpTable = mNode_head.findViewById(R.id.cp_table);
        final AppCompatButton buttonfinish = mNode_head.findViewById(R.id.btn_finish);
        final TextView report_class = mNode_head.findViewById(R.id.report_class);
        final TextView report_rank = mNode_head.findViewById(R.id.report_rank);
        final TextView report_highestthismark = mNode_head.findViewById(R.id.report_highest_marks);
        final TextView report_highestmarkgrade = mNode_head.findViewById(R.id.report_highest_mark_grade);
        final TextView report_differencefromtopper = mNode_head.findViewById(R.id.report_diff_topper);
        final TextView report_stuname = mNode_head.findViewById(R.id.report_student_name);
        final TextView txtReportStudentName = mNode_head.findViewById(R.id.txt_student_name);
        final TextView report_schoolname = mNode_head.findViewById(R.id.report_school_name);
        final TextView txtReportSchoolName = mNode_head.findViewById(R.id.txt_school_name);
        final TextView txtReportClass = mNode_head.findViewById(R.id.txt_report_class);
        final TextView txtReportSubject = mNode_head.findViewById(R.id.txt_report_subject);
        final TextView txtReportQuiz = mNode_head.findViewById(R.id.txt_report_quiz);
        final TextView txtReportDate = mNode_head.findViewById(R.id.txt_report_date);
        final TextView txtReportMarks = mNode_head.findViewById(R.id.txt_report_marks);
        final TextView txtReportGrade = mNode_head.findViewById(R.id.txt_report_grade);
        final TextView txtReportRank = mNode_head.findViewById(R.id.txt_report_rank);
        final TextView txtReportHighestThisMarks = mNode_head.findViewById(R.id.txt_report_highest_marks);
        final TextView txtReportHighestMarkGrade = mNode_head.findViewById(R.id.txt_report_highest_mark_grade);
        final TextView txtReportDifferenceFrom_Topper = mNode_head.findViewById(R.id.txt_report_diff_topper);
        final TextView textViewCPTitle = mNode_head.findViewById(R.id.concept_proficiency_txt);
        final TextView summary_Text = mNode_head.findViewById(R.id.assessmenst_summary_txt);
        // Empties both link tables before anything is added, so any children the layout itself
        // declares inside them never appear. Only the link rows added later in this call are
        // shown.
        videolinkTable.removeAllViews(); vdoLinkTable.removeAllViews();
        // the summary card and concept proficiency table appear only above the first question
        if (position ==0){
            summary_Text.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.VISIBLE);
            textViewCPTitle.setVisibility(View.VISIBLE);
            cpTable.setVisibility(View.VISIBLE);
            // Each concept gets its own inflated row, filled from the entry's getters and appended
            // in list order. With an empty list the loop does not run, and the table shows only
            // what its layout already contains.
            for (int i=0;i<conceptProficiencyList.size();i++) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.bestattempt_report_concept_proficiency_rowitems, null, false);
            TextView concept_name = row.findViewById(R.id.concept_name);
            TextView percentage = row.findViewById(R.id.percentage);
            TextView n_o_quest = row.findViewById(R.id.noofquest);
                concept_name.setText(conceptProficiencyList.get(i).getConcept());
                n_o_quest.setText(String.valueOf(conceptProficiencyList.get(i).getQuestionCount()));
                // The percentage is printed with Float.toString and a percent sign appended. For
                // example, 75.0f gives "75.0%" and 66.666f gives "66.666%". No rounding or fixed
                // number of decimals is applied.
                percentage.setText(Float.toString(conceptProficiencyList.get(i).getPercentage())+"%");
            cpTable.addView(row);
            }
            // Roles 4 and 5 replace the student-name label with the R.string.name resource. Every
            // other role keeps the label text from the layout.
            if (role==4 || role==5) report_stuname.setText(R.string.name);
            // Role 18 hides both the school-name label and its value. The value is still set on
            // the next lines, but it stays invisible for that role.
            if (role==18){ report_schoolname.setVisibility(View.GONE); txtReportSchoolName.setVisibility(View.GONE);}
            // studentName defaults to a single space and schoolName to an empty string when the
            // keys are absent. In that case the fields appear blank rather than missing.
            txtReportStudentName.setText(studentName);
            txtReportSchoolName.setText(schoolName);
            txtReportClass.setText(cname);           txtReportSubject.setText(sname);
            txtReportQuiz.setText(qname);            txtReportDate.setText(qdate);
            txtReportMarks.setText(mark);            txtReportGrade.setText(gra);
            txtReportRank.setText(ran);              txtReportHighestThisMarks.setText(tmark);
            txtReportHighestMarkGrade.setText(tgra); txtReportDifferenceFrom_Topper.setText(tdiff);
        }
        else{
            // Rows after the first hide the summary card, the concept table and their titles. Each
            // row is inflated fresh, so these settings only override the layout's own defaults.
            summary_Text.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
            textViewCPTitle.setVisibility(View.GONE);
            cpTable.setVisibility(View.GONE);

        }
        // getCount() is the size of questionTexts. With 10 questions, lastPosition is 9, so the
        // finish button is visible only on the tenth row, and hidden on positions 0 to 8.
        int lastPosition = getCount()-1;
        if (position==lastPosition) buttonfinish.setVisibility(View.VISIBLE);
        else buttonfinish.setVisibility(View.GONE);
        // The outer container is forced visible here, whatever visibility the layout gives it.
        ll.setVisibility(View.VISIBLE);
        // Concatenating with "" converts the int into a string for setText. Calling setText with a
        // bare int would instead be treated as a string resource id.
        questionNumber = position + 1;        qsnoTextView.setText(""+ questionNumber);
        // These four feedback views start hidden. When the feedback text and image are both empty,
        // no feedback branch below runs, and these hidden states are what the row keeps.
        feedbackImageView.setVisibility(View.GONE);
        feedbackTextView.setVisibility(View.GONE);
        videolinkTable.setVisibility(View.GONE);
        vdoLinkTable.setVisibility(View.GONE);
        // The three question branches are mutually exclusive. When both the question text and the
        // image are empty, none of them runs, and the text and image views keep whatever the
        // layout defines.
        if ( !questionTexts.get(position).equalsIgnoreCase("") && questionImages.get(position).equalsIgnoreCase("")) {
            qtextTextView.setVisibility(View.VISIBLE);
            qtextTextView.setText(question);
            qimgimageView.setVisibility(View.GONE);
        }
        if ( questionTexts.get(position).equalsIgnoreCase("") && !questionImages.get(position).equalsIgnoreCase("")) {
            qtextTextView.setVisibility(View.GONE);
            qimgimageView.setVisibility(View.VISIBLE);
            // The image is decoded once for the row and stored in the shared questionBitmap field.
            // The popup decodes the same Base64 string again when it is tapped.
            qimgimageView.setImageBitmap(questionBitmap = decodeBitmap(qimg));
            // Tapping the question image opens a popup showing the same picture. The popup is
            // built anew on each tap from the dialog_imagepopup layout.
            qimgimageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    // A null root is used because the dialog becomes the parent later, through
                    // builder.setView.
                    View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogLayout.findViewById(R.id.imgdia);
                    dialogCloseText = dialogLayout.findViewById(R.id.imgclose);
                    questionBitmap = decodeBitmap(qimg);
                    dialogImage.setImageBitmap(questionBitmap);
                    // The close handler reads the shared dialog field at tap time. The field is
                    // assigned by create() before show(), so it holds this popup when the close
                    // text is tapped.
                    dialogCloseText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    builder.setView(dialogLayout);
                    dialog = builder.create();
                    dialog.show();
                    // This is called after show() and still takes effect: a touch outside the
                    // popup no longer closes it, so the close text or the back key must be used.
                    dialog.setCanceledOnTouchOutside(false);
                }
            });
        }
        // When both text and image are present, both are shown. The image gets the same
        // tap-to-enlarge popup as in the image-only case.
        if ( !questionTexts.get(position).equalsIgnoreCase("") && !questionImages.get(position).equalsIgnoreCase("")) {
            qtextTextView.setVisibility(View.VISIBLE); qtextTextView.setText(question);
            qimgimageView.setVisibility(View.VISIBLE); qimgimageView.setImageBitmap(questionBitmap = decodeBitmap(qimg));
            qimgimageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null); dialogImage = dialogLayout.findViewById(R.id.imgdia);
                    dialogCloseText = dialogLayout.findViewById(R.id.imgclose); questionBitmap = decodeBitmap(qimg);
                    dialogImage.setImageBitmap(questionBitmap);
                    dialogCloseText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) { dialog.dismiss(); } });
                    builder.setView(dialogLayout); dialog = builder.create(); dialog.show(); dialog.setCanceledOnTouchOutside(false); }});}
        // all four options are text only
        if ( !(option1Text.get(position).equalsIgnoreCase("")) && option1Image.get(position).equalsIgnoreCase("") && !(option2Text.get(position).equalsIgnoreCase("")) && option2Image.get(position).equalsIgnoreCase("") && !(option3Text.get(position).equalsIgnoreCase("")) && option3Image.get(position).equalsIgnoreCase("") && !(option4Text.get(position).equalsIgnoreCase("")) && option4Image.get(position).equalsIgnoreCase("")) {
            // In the text-only layout, all four option containers and badges are shown, the image
            // views are hidden, and each text view receives its option text.
            opt1first_ll.setVisibility(View.VISIBLE);  opt2first_ll.setVisibility(View.VISIBLE);
            opt3first_ll.setVisibility(View.VISIBLE);  opt4first_ll.setVisibility(View.VISIBLE); opt1ftTextView.setVisibility(View.VISIBLE); opt2ftTextView.setVisibility(View.VISIBLE);
            opt3ftTextView.setVisibility(View.VISIBLE);  opt4ftTextView.setVisibility(View.VISIBLE); opt1txTextView.setVisibility(View.VISIBLE);
            opt2txTextView.setVisibility(View.VISIBLE); opt3txTextView.setVisibility(View.VISIBLE); opt4txTextView.setVisibility(View.VISIBLE);
            opt1imgimageView.setVisibility(View.GONE); opt2imgimageView.setVisibility(View.GONE); opt3imgimageView.setVisibility(View.GONE); opt4imgimageView.setVisibility(View.GONE);
            opt1txTextView.setText(t1); opt2txTextView.setText(t2); opt3txTextView.setText(t3); opt4txTextView.setText(t4); }
        // all four options are image only
        if ( option1Text.get(position).equalsIgnoreCase("") && !(option1Image.get(position).equalsIgnoreCase("")) && option2Text.get(position).equalsIgnoreCase("") && !(option2Image.get(position).equalsIgnoreCase("")) && option3Text.get(position).equalsIgnoreCase("") && !(option3Image.get(position).equalsIgnoreCase("")) && option4Text.get(position).equalsIgnoreCase("") && !(option4Image.get(position).equalsIgnoreCase(""))) {
            // In the image-only layout, the text views are hidden and all four image views are
            // shown. Each image is decoded and given its own popup handler below.
            opt1first_ll.setVisibility(View.VISIBLE);  opt2first_ll.setVisibility(View.VISIBLE);
            opt3first_ll.setVisibility(View.VISIBLE);  opt4first_ll.setVisibility(View.VISIBLE); opt1ftTextView.setVisibility(View.VISIBLE); opt2ftTextView.setVisibility(View.VISIBLE);
            opt3ftTextView.setVisibility(View.VISIBLE);  opt4ftTextView.setVisibility(View.VISIBLE); opt1txTextView.setVisibility(View.GONE);
            opt2txTextView.setVisibility(View.GONE); opt3txTextView.setVisibility(View.GONE); opt4txTextView.setVisibility(View.GONE);
            opt1imgimageView.setVisibility(View.VISIBLE); opt2imgimageView.setVisibility(View.VISIBLE); opt3imgimageView.setVisibility(View.VISIBLE); opt4imgimageView.setVisibility(View.VISIBLE);
            // Each option image is decoded into its own shared bitmap field. Its popup decodes the
            // same string again, so the field ends up holding the popup's copy after a tap.
            opt1imgimageView.setImageBitmap(option1Bitmap = decodeBitmap(img1));
            opt1imgimageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogLayout.findViewById(R.id.imgdia); dialogCloseText = dialogLayout.findViewById(R.id.imgclose);
                    // The popup re-decodes img1 rather than reusing the bitmap shown in the row.
                    // Tapping works even if the shared field was overwritten by a later row.
                    option1Bitmap = decodeBitmap(img1); dialogImage.setImageBitmap(option1Bitmap);
                    dialogCloseText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) { dialog.dismiss(); } });
                    builder.setView(dialogLayout); dialog = builder.create(); dialog.show(); dialog.setCanceledOnTouchOutside(false); }});
            opt2imgimageView.setImageBitmap(option2Bitmap = decodeBitmap(img2));
            opt2imgimageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogLayout.findViewById(R.id.imgdia); dialogCloseText = dialogLayout.findViewById(R.id.imgclose);
                    option2Bitmap = decodeBitmap(img2); dialogImage.setImageBitmap(option2Bitmap);
                    dialogCloseText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) { dialog.dismiss(); } });
                    builder.setView(dialogLayout); dialog = builder.create(); dialog.show(); dialog.setCanceledOnTouchOutside(false); }});
            opt3imgimageView.setImageBitmap(option3Bitmap = decodeBitmap(img3));
            opt3imgimageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogLayout.findViewById(R.id.imgdia); dialogCloseText = dialogLayout.findViewById(R.id.imgclose);
                    option3Bitmap = decodeBitmap(img3); dialogImage.setImageBitmap(option3Bitmap);
                    dialogCloseText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) { dialog.dismiss(); } });
                    builder.setView(dialogLayout); dialog = builder.create(); dialog.show(); dialog.setCanceledOnTouchOutside(false); }});
            opt4imgimageView.setImageBitmap(option4Bitmap = decodeBitmap(img4));
            opt4imgimageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogLayout.findViewById(R.id.imgdia); dialogCloseText = dialogLayout.findViewById(R.id.imgclose);
                    option4Bitmap = decodeBitmap(img4); dialogImage.setImageBitmap(option4Bitmap);
                    dialogCloseText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) { dialog.dismiss(); } });
                    builder.setView(dialogLayout); dialog = builder.create(); dialog.show(); dialog.setCanceledOnTouchOutside(false); }});
        }
        // all four options have both text and image
        if ( ! ( option1Text.get(position).equalsIgnoreCase("")) && ! (option1Image.get(position).equalsIgnoreCase("")) &&  !( option2Text.get(position).equalsIgnoreCase("")) && !(option2Image.get(position).equalsIgnoreCase("")) && !(option3Text.get(position).equalsIgnoreCase("")) && !(option3Image.get(position).equalsIgnoreCase("")) && !(option4Text.get(position).equalsIgnoreCase("")) && !(option4Image.get(position).equalsIgnoreCase(""))) {
            // When every option has both a text and an image, both are shown for all four options.
            // Each image gets the same popup as in the image-only case.
            opt1first_ll.setVisibility(View.VISIBLE);  opt2first_ll.setVisibility(View.VISIBLE);
            opt3first_ll.setVisibility(View.VISIBLE);  opt4first_ll.setVisibility(View.VISIBLE); opt1ftTextView.setVisibility(View.VISIBLE); opt2ftTextView.setVisibility(View.VISIBLE);
            opt3ftTextView.setVisibility(View.VISIBLE);  opt4ftTextView.setVisibility(View.VISIBLE); opt1txTextView.setVisibility(View.VISIBLE);
            opt2txTextView.setVisibility(View.VISIBLE); opt3txTextView.setVisibility(View.VISIBLE); opt4txTextView.setVisibility(View.VISIBLE);
            opt1imgimageView.setVisibility(View.VISIBLE); opt2imgimageView.setVisibility(View.VISIBLE); opt3imgimageView.setVisibility(View.VISIBLE); opt4imgimageView.setVisibility(View.VISIBLE);
            opt1txTextView.setText(t1); opt2txTextView.setText(t2); opt3txTextView.setText(t3); opt4txTextView.setText(t4);
            // These decode and click-handler steps are the same as in the image-only case. They
            // are repeated here so this branch alone fully sets up the option images.
            opt1imgimageView.setImageBitmap(option1Bitmap = decodeBitmap(img1));
            opt1imgimageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogLayout.findViewById(R.id.imgdia); dialogCloseText = dialogLayout.findViewById(R.id.imgclose);
                    option1Bitmap = decodeBitmap(img1); dialogImage.setImageBitmap(option1Bitmap);
                    dialogCloseText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) { dialog.dismiss(); } });
                    builder.setView(dialogLayout); dialog = builder.create(); dialog.show(); dialog.setCanceledOnTouchOutside(false); }});
            opt2imgimageView.setImageBitmap(option2Bitmap = decodeBitmap(img2));
            opt2imgimageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogLayout.findViewById(R.id.imgdia); dialogCloseText = dialogLayout.findViewById(R.id.imgclose);
                    option2Bitmap = decodeBitmap(img2); dialogImage.setImageBitmap(option2Bitmap);
                    dialogCloseText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) { dialog.dismiss(); } });
                    builder.setView(dialogLayout); dialog = builder.create(); dialog.show(); dialog.setCanceledOnTouchOutside(false); }});
            opt3imgimageView.setImageBitmap(option3Bitmap = decodeBitmap(img3));
            opt3imgimageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogLayout.findViewById(R.id.imgdia); dialogCloseText = dialogLayout.findViewById(R.id.imgclose);
                    option3Bitmap = decodeBitmap(img3); dialogImage.setImageBitmap(option3Bitmap);
                    dialogCloseText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) { dialog.dismiss(); } });
                    builder.setView(dialogLayout); dialog = builder.create(); dialog.show(); dialog.setCanceledOnTouchOutside(false); }});
            opt4imgimageView.setImageBitmap(option4Bitmap = decodeBitmap(img4));
            opt4imgimageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogLayout.findViewById(R.id.imgdia); dialogCloseText = dialogLayout.findViewById(R.id.imgclose);
                    option4Bitmap = decodeBitmap(img4); dialogImage.setImageBitmap(option4Bitmap);
                    dialogCloseText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) { dialog.dismiss(); } });
                    builder.setView(dialogLayout); dialog = builder.create(); dialog.show(); dialog.setCanceledOnTouchOutside(false); }});
        }
        // The then-branch is empty: when this holds, the options are left as the layout defines
        // them. It holds only when all four option texts and images are empty, and no option view
        // is touched. Otherwise the one-by-one branch runs, also after the uniform cases above,
        // and sets the same views again.
        if ( (option1Text.get(position).equalsIgnoreCase("")) && option1Image.get(position).equalsIgnoreCase("") && option2Text.get(position).equalsIgnoreCase("") && option2Image.get(position).equalsIgnoreCase("") && option3Text.get(position).equalsIgnoreCase("") && option3Image.get(position).equalsIgnoreCase("") && option4Text.get(position).equalsIgnoreCase("") && option4Image.get(position).equalsIgnoreCase("")) {
        } else {
            // options mixing text and images are shown one by one
            System.out.println("QWERTY21 "+option1Text.get(position));
            System.out.println("QWERTY22 "+option2Text.get(position));
            System.out.println("QWERTY23 "+option3Text.get(position));
            System.out.println("QWERTY24"+option4Text.get(position));
            // Option one is handled on its own. Text only shows the text and hides the image;
            // image only hides the text and shows a tappable image; both shows both. When option
            // one has neither, none of its three cases matches and its views keep the layout
            // defaults.
            if ( !(option1Text.get(position).equalsIgnoreCase("")) && option1Image.get(position).equalsIgnoreCase("")) {
                opt1first_ll.setVisibility(View.VISIBLE); opt1ftTextView.setVisibility(View.VISIBLE);
                opt1txTextView.setVisibility(View.VISIBLE); opt1imgimageView.setVisibility(View.GONE); opt1txTextView.setText(option1Text.get(position)); }
            else if ( option1Text.get(position).equalsIgnoreCase("") && !(option1Image.get(position).equalsIgnoreCase(""))) {
                opt1first_ll.setVisibility(View.VISIBLE); opt1ftTextView.setVisibility(View.VISIBLE);
                // The image is decoded into option1Bitmap for display. Its popup decodes the same
                // string again when tapped.
                opt1txTextView.setVisibility(View.GONE); opt1imgimageView.setVisibility(View.VISIBLE); opt1imgimageView.setImageBitmap(option1Bitmap = decodeBitmap(img1));
                opt1imgimageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogLayout.findViewById(R.id.imgdia);
                        dialogCloseText = dialogLayout.findViewById(R.id.imgclose);
                        option1Bitmap = decodeBitmap(img1);
                        dialogImage.setImageBitmap(option1Bitmap);
                        dialogCloseText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        builder.setView(dialogLayout);
                        dialog = builder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
            else if (!(option1Text.get(position).equalsIgnoreCase("")) && !(option1Image.get(position).equalsIgnoreCase(""))) {
                opt1first_ll.setVisibility(View.VISIBLE); opt1ftTextView.setVisibility(View.VISIBLE);
                // When both are present, the text is set before the image is shown. The order does
                // not matter, because both views are independent siblings in the row.
                opt1txTextView.setVisibility(View.VISIBLE); opt1txTextView.setText(option1Text.get(position)); opt1imgimageView.setVisibility(View.VISIBLE);
                opt1imgimageView.setImageBitmap(option1Bitmap = decodeBitmap(img1));
                opt1imgimageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogLayout.findViewById(R.id.imgdia);
                        dialogCloseText = dialogLayout.findViewById(R.id.imgclose);
                        option1Bitmap = decodeBitmap(img1);
                        dialogImage.setImageBitmap(option1Bitmap);
                        dialogCloseText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        builder.setView(dialogLayout);
                        dialog = builder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }

            // Option two follows the same three cases as option one, using its own views, bitmap
            // field and popup.
            if (!(option2Text.get(position).equalsIgnoreCase(""))
                    && option2Image.get(position).equalsIgnoreCase("")) {
                opt2first_ll.setVisibility(View.VISIBLE); opt2ftTextView.setVisibility(View.VISIBLE); opt2txTextView.setVisibility(View.VISIBLE);
                opt2imgimageView.setVisibility(View.GONE); opt2txTextView.setText(option2Text.get(position));
            }
            else if (option2Text.get(position).equalsIgnoreCase("")
                    && !(option2Image.get(position).equalsIgnoreCase(""))) {
                // With image only, the text view is hidden and the image view is shown. A Base64
                // string that fails to decode still leaves the image view visible but empty.
                opt2first_ll.setVisibility(View.VISIBLE); opt2ftTextView.setVisibility(View.VISIBLE); opt2txTextView.setVisibility(View.GONE);
                opt2imgimageView.setVisibility(View.VISIBLE);
                opt2imgimageView.setImageBitmap(option2Bitmap = decodeBitmap(img2));
                opt2imgimageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogLayout.findViewById(R.id.imgdia); dialogCloseText = dialogLayout.findViewById(R.id.imgclose);
                        option2Bitmap = decodeBitmap(img2); dialogImage.setImageBitmap(option2Bitmap);
                        dialogCloseText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) { dialog.dismiss(); } });
                        builder.setView(dialogLayout);
                        dialog = builder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
            else if (!(option2Text.get(position).equalsIgnoreCase(""))
                    && !(option2Image.get(position).equalsIgnoreCase(""))) {
                // With both text and image, both views are shown for option two, and the image
                // gets its own popup.
                opt2first_ll.setVisibility(View.VISIBLE); opt2ftTextView.setVisibility(View.VISIBLE);
                opt2txTextView.setVisibility(View.VISIBLE); opt2txTextView.setText(option2Text.get(position));
                opt2imgimageView.setVisibility(View.VISIBLE);
                opt2imgimageView.setImageBitmap(option2Bitmap = decodeBitmap(img2));
                opt2imgimageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogLayout.findViewById(R.id.imgdia);
                        dialogCloseText = dialogLayout.findViewById(R.id.imgclose);
                        option2Bitmap = decodeBitmap(img2);
                        dialogImage.setImageBitmap(option2Bitmap);
                        dialogCloseText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        builder.setView(dialogLayout);
                        dialog = builder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }

            // Option three follows the same three cases, each keyed only on option three's own
            // text and image entries.
            if (!(option3Text.get(position).equalsIgnoreCase("")) && option3Image.get(position).equalsIgnoreCase("")) {
                opt3first_ll.setVisibility(View.VISIBLE); opt3ftTextView.setVisibility(View.VISIBLE); opt3txTextView.setVisibility(View.VISIBLE); opt3imgimageView.setVisibility(View.GONE); opt3txTextView.setText(option3Text.get(position)); }
            else if (option3Text.get(position).equalsIgnoreCase("") && !(option3Image.get(position).equalsIgnoreCase(""))) {
                opt3first_ll.setVisibility(View.VISIBLE); opt3ftTextView.setVisibility(View.VISIBLE); opt3txTextView.setVisibility(View.GONE); opt3imgimageView.setVisibility(View.VISIBLE);
                opt3imgimageView.setImageBitmap(option3Bitmap = decodeBitmap(img3));
                opt3imgimageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null); dialogImage = dialogLayout.findViewById(R.id.imgdia);
                        dialogCloseText = dialogLayout.findViewById(R.id.imgclose); option3Bitmap = decodeBitmap(img3);
                        dialogImage.setImageBitmap(option3Bitmap); dialogCloseText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        builder.setView(dialogLayout);
                        dialog = builder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
            else if (!(option3Text.get(position).equalsIgnoreCase(""))
                    && !(option3Image.get(position).equalsIgnoreCase(""))) {
                // With both text and image, the text is set and the image is decoded and made
                // tappable.
                opt3first_ll.setVisibility(View.VISIBLE); opt3ftTextView.setVisibility(View.VISIBLE);opt3txTextView.setVisibility(View.VISIBLE); opt3txTextView.setText(option3Text.get(position)); opt3imgimageView.setVisibility(View.VISIBLE);
                opt3imgimageView.setImageBitmap(option3Bitmap = decodeBitmap(img3));
                opt3imgimageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogLayout.findViewById(R.id.imgdia);
                        dialogCloseText = dialogLayout.findViewById(R.id.imgclose);
                        option3Bitmap = decodeBitmap(img3);
                        dialogImage.setImageBitmap(option3Bitmap);
                        dialogCloseText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        builder.setView(dialogLayout);
                        dialog = builder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }

            // Option four is the last of the per-option cases. An option whose text and image are
            // both empty keeps its layout defaults.
            if (!(option4Text.get(position).equalsIgnoreCase("")) && option4Image.get(position).equalsIgnoreCase("")) {
                opt4first_ll.setVisibility(View.VISIBLE); opt4ftTextView.setVisibility(View.VISIBLE); opt4txTextView.setVisibility(View.VISIBLE); opt4imgimageView.setVisibility(View.GONE); opt4txTextView.setText(option4Text.get(position));
            }
            else if (option4Text.get(position).equalsIgnoreCase("") && !(option4Image.get(position).equalsIgnoreCase(""))) {
                opt4first_ll.setVisibility(View.VISIBLE);opt4ftTextView.setVisibility(View.VISIBLE);opt4txTextView.setVisibility(View.GONE);opt4imgimageView.setVisibility(View.VISIBLE);
                opt4imgimageView.setImageBitmap(option4Bitmap = decodeBitmap(img4));
                opt4imgimageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogLayout.findViewById(R.id.imgdia);
                        dialogCloseText = dialogLayout.findViewById(R.id.imgclose);
                        option4Bitmap = decodeBitmap(img4);
                        dialogImage.setImageBitmap(option4Bitmap);
                        dialogCloseText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        builder.setView(dialogLayout);
                        dialog = builder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
            else if (!(option4Text.get(position).equalsIgnoreCase(""))&& !(option4Image.get(position).equalsIgnoreCase(""))) {
                // With both text and image for option four, the text and a tappable decoded image
                // are both shown.
                opt4first_ll.setVisibility(View.VISIBLE);opt4ftTextView.setVisibility(View.VISIBLE);opt4txTextView.setVisibility(View.VISIBLE);opt4txTextView.setText(option4Text.get(position));opt4imgimageView.setVisibility(View.VISIBLE); opt4imgimageView.setImageBitmap(option4Bitmap = decodeBitmap(img4));
                opt4imgimageView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity); LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogLayout.findViewById(R.id.imgdia); dialogCloseText = dialogLayout.findViewById(R.id.imgclose); option4Bitmap = decodeBitmap(img4);
                        dialogImage.setImageBitmap(option4Bitmap);
                        dialogCloseText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss(); } });
                        builder.setView(dialogLayout);
                        dialog = builder.create();
                        dialog.show(); dialog.setCanceledOnTouchOutside(false); }
                });
            }
        }

        // mark the chosen option green or red, show the right answer and the feedback
        if (option1Key == selected) {
            // When option one is chosen and right, its badge turns green and gets a tick. The
            // other badges turn grey with their tick views hidden, and the lower section gets the
            // green frame.
            if (selected == correct) {
                opt1ftTextView.setBackgroundResource(R.drawable.optiongreen_shape);
                opt2ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                opt3ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                opt4ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                sec_ll.setBackgroundResource(R.drawable.assessment_square_shape_green);
                opt1lastimageView.setVisibility(View.VISIBLE);
                opt1lastimageView.setBackgroundResource(R.drawable.correct);
                opt2lastimageView.setVisibility(View.GONE);
                opt3lastimageView.setVisibility(View.GONE);
                opt4lastimageView.setVisibility(View.GONE);
            } else {
                // When option one is chosen but wrong, its badge turns red and gets a cross, and
                // the lower section gets the red frame. The chain below then puts a tick on
                // whichever other option carries the right id.
                opt1ftTextView.setBackgroundResource(R.drawable.optionred_shape);
                opt2ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                opt3ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                opt4ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                sec_ll.setBackgroundResource(R.drawable.assessment_square_shape_red);
                opt1lastimageView.setVisibility(View.VISIBLE);
                opt1lastimageView.setBackgroundResource(R.drawable.wrong);
                // Only the first other option whose id equals correct gets the tick. If correct
                // matches none of options two to four, no tick is shown, and those three tick
                // views keep their layout defaults.
                if (option2Key == correct) {
                    opt2lastimageView.setVisibility(View.VISIBLE);
                    opt2lastimageView.setBackgroundResource(R.drawable.correct);
                    opt3lastimageView.setVisibility(View.GONE);
                    opt4lastimageView.setVisibility(View.GONE);
                } else if (option3Key == correct) {
                    opt3lastimageView.setVisibility(View.VISIBLE);
                    opt3lastimageView.setBackgroundResource(R.drawable.correct);
                    opt2lastimageView.setVisibility(View.GONE);
                    opt4lastimageView.setVisibility(View.GONE);
                } else if (option4Key == correct) {
                    opt4lastimageView.setVisibility(View.VISIBLE);
                    opt4lastimageView.setBackgroundResource(R.drawable.correct);
                    opt3lastimageView.setVisibility(View.GONE);
                    opt2lastimageView.setVisibility(View.GONE);
                }
            }
            // When the feedback has text only, it shows the feedback text and any links, hides the
            // feedback image, and then checks for a player link.
            if (!(feedbackText.get(position).equalsIgnoreCase("")) && feedbackImage.get(position).equalsIgnoreCase("")) {
                if (feedbacktext.contains("__")) {
                    // The text before the first "__" is the shown feedback, and the text after it
                    // is a comma-separated list of video links. Example: "Revise fractions__L1,L2"
                    // shows "Revise fractions" and builds two link rows, "L1" and "L2". Pieces
                    // after a second "__" are never read. The limit of -1 keeps trailing empty
                    // pieces, so "Good__" gives an empty link piece at index 1.
                    String[] feedback_value = feedbacktext.split("__", -1);
                    // Index 1 always exists here, because the string contains "__" and the limit
                    // of -1 keeps empty trailing pieces. For example, "Good__" splits into "Good"
                    // and "".
                    String feedback = feedback_value[0];
                    String videolink = feedback_value[1];
                    feedbackTextView.setVisibility(View.VISIBLE);
                    // The R.string.remedial_text resource is appended directly after the feedback
                    // part with no separator, and only when the feedback carries links.
                    feedbackTextView.setText("Feedback : "+feedback + activity.getResources().getString(R.string.remedial_text));
                    feedbackTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    // This split uses no limit, so trailing empty pieces are dropped. "L1,L2,"
                    // gives two rows, but an empty link piece gives one row with empty text,
                    // because splitting "" yields a single empty string.
                    String[] videolink_value = videolink.split(",");
                    videolinkTable.setVisibility(View.VISIBLE);
                    for (linkIndex=0;linkIndex<videolink_value.length;linkIndex++) {
                        // Each link gets its own inflated row, added to the table in the same
                        // order as in the feedback string.
                        View row = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                        TextView linkText = (TextView) row.findViewById(R.id.remedialvideo_link_text);
                        // A fresh final local per iteration gives each click handler its own link
                        // text. Tapping the third row always opens the third link.
                        final String videoCode = videolink_value[linkIndex];
                        System.out.println(videoCode);
                        linkText.setText(videoCode);
                        linkText.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        videolinkTable.addView(row);
                        linkText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String becode_linkd_url = videoCode;
                                // Keeps everything after the last "=". For example,
                                // "watch?v=abc123" gives "abc123". When there is no "=",
                                // lastIndexOf returns -1, the start index becomes 0, and the whole
                                // link text is stored unchanged.
                                String youtube_code = becode_linkd_url.substring(becode_linkd_url.lastIndexOf("=") + 1);
                                // The extracted code is passed on only through the "youtube_code"
                                // preference. The intent started below carries no extras.
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("youtube_code", youtube_code);
                                editor.apply();
                                editor.commit();
                                System.out.println(linkIndex);
                                System.out.println(youtube_code);
                                Intent myIntent=new Intent(activity, VideoYoutubeActivity.class);
                                activity.startActivity(myIntent);
                            }
                        });
                    }
                } else {
                    // Without "__", the whole feedback string is shown after "Feedback : ", with
                    // no remedial text and no link rows.
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : "+ feedbacktext);
                    feedbackTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    videolinkTable.setVisibility(View.GONE);
                }
                // The feedback image stays hidden in the text-only case, because the feedbackImage
                // entry is empty.
                feedbackImageView.setVisibility(View.GONE);
                // An empty string in vdoCipherIds means the question has no such video, and the
                // table stays hidden. A non-empty id adds exactly one link row.
                if (!(vdoCipherIds.get(position).equalsIgnoreCase(""))) {
                    vdoLinkTable.setVisibility(View.VISIBLE);
                    View row = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                    TextView linkText = (TextView) row.findViewById(R.id.remedialvideo_link);
                    vdoLinkTable.addView(row);
                    linkText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The id is handed on only through the "feedback_vdocipher_id"
                            // preference before CastVdoPlayerActivity starts. The intent itself
                            // carries nothing.
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("feedback_vdocipher_id", vdoId);
                            editor.apply();
                            editor.commit();
                            Intent myIntent=new Intent(activity, CastVdoPlayerActivity.class);
                            activity.startActivity(myIntent);
                        }
                    });
                } else vdoLinkTable.setVisibility(View.GONE);
            } else if (feedbackText.get(position).equalsIgnoreCase("") && !(feedbackImage.get(position).equalsIgnoreCase(""))) {
                feedbackTextView.setVisibility(View.GONE);
                videolinkTable.setVisibility(View.GONE);
                vdoLinkTable.setVisibility(View.GONE);
                feedbackImageView.setVisibility(View.VISIBLE);
                // The feedback image is decoded into the shared feedbackBitmap field and given the
                // same tap-to-enlarge popup as the question and option images.
                feedbackImageView.setImageBitmap(feedbackBitmap = decodeBitmap(feedbackimg));
                feedbackImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogLayout.findViewById(R.id.imgdia); dialogCloseText = dialogLayout.findViewById(R.id.imgclose);
                        feedbackBitmap = decodeBitmap(feedbackimg); dialogImage.setImageBitmap(feedbackBitmap);
                        dialogCloseText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) { dialog.dismiss(); } });
                        builder.setView(dialogLayout); dialog = builder.create(); dialog.show(); dialog.setCanceledOnTouchOutside(false); }});
            } else if (!(feedbackText.get(position).equalsIgnoreCase("")) && !(feedbackImage.get(position).equalsIgnoreCase(""))) {
                if (feedbacktext.contains("__")) {
                    String[] feedback_value = feedbacktext.split("__", -1);
                    String feedback = feedback_value[0];
                    String videolink = feedback_value[1];
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : "+feedback + activity.getResources().getString(R.string.remedial_text));
                    feedbackTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    String[] videolink_value = videolink.split(",");
                    videolinkTable.setVisibility(View.VISIBLE);
                    for (linkIndex=0;linkIndex<videolink_value.length;linkIndex++) {
                        View row = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                        TextView linkText = (TextView) row.findViewById(R.id.remedialvideo_link_text);
                        final String videoCode = videolink_value[linkIndex];
                        System.out.println(videoCode);
                        linkText.setText(videoCode);
                        linkText.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        videolinkTable.addView(row);
                        linkText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String becode_linkd_url = videoCode;
                                String youtube_code = becode_linkd_url.substring(becode_linkd_url.lastIndexOf("=") + 1);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("youtube_code", youtube_code);
                                editor.apply();
                                editor.commit();
                                System.out.println(linkIndex);
                                System.out.println(youtube_code);
                                Intent myIntent=new Intent(activity, VideoYoutubeActivity.class);
                                activity.startActivity(myIntent);
                            }
                        });
                    }
                } else {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : "+ feedbacktext);feedbackTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));videolinkTable.setVisibility(View.GONE); }
                if (!(vdoCipherIds.get(position).equalsIgnoreCase(""))) {
                    vdoLinkTable.setVisibility(View.VISIBLE);
                    View row = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                    TextView linkText = (TextView) row.findViewById(R.id.remedialvideo_link);
                    vdoLinkTable.addView(row);
                    linkText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("feedback_vdocipher_id", vdoId);
                            editor.apply();
                            editor.commit();
                            Intent myIntent = new Intent(activity, CastVdoPlayerActivity.class);
                            activity.startActivity(myIntent);
                        }
                    });
                } else vdoLinkTable.setVisibility(View.GONE);
                // Unlike the text-only case, the feedback image is made visible here, below the
                // text and any link tables.
                feedbackImageView.setVisibility(View.VISIBLE); feedbackImageView.setImageBitmap(feedbackBitmap = decodeBitmap(feedbackimg));
                feedbackImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogLayout.findViewById(R.id.imgdia); dialogCloseText = dialogLayout.findViewById(R.id.imgclose); feedbackBitmap = decodeBitmap(feedbackimg);
                        dialogImage.setImageBitmap(feedbackBitmap);
                        dialogCloseText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) { dialog.dismiss(); } });
                        builder.setView(dialogLayout); dialog = builder.create(); dialog.show(); dialog.setCanceledOnTouchOutside(false); }});
            }
        } else if (option2Key == selected) {
            // For option two the test is written as "not equal" first. The outcome matches the
            // option one case: red badge and cross for a wrong choice, green badge and tick for a
            // right one.
            if (selected != correct) {
                opt1ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                opt2ftTextView.setBackgroundResource(R.drawable.optionred_shape);
                opt3ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                opt4ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                sec_ll.setBackgroundResource(R.drawable.assessment_square_shape_red);
                opt2lastimageView.setVisibility(View.VISIBLE);
                opt2lastimageView.setBackgroundResource(R.drawable.wrong);
                // Only the first of options one, three and four whose id matches correct gets the
                // tick. The others among those checked are hidden.
                if (option1Key == correct) {
                    opt1lastimageView.setVisibility(View.VISIBLE);
                    opt1lastimageView.setBackgroundResource(R.drawable.correct);
                    opt3lastimageView.setVisibility(View.GONE);
                    opt4lastimageView.setVisibility(View.GONE);
                } else if (option3Key == correct) {
                    opt3lastimageView.setVisibility(View.VISIBLE);
                    opt3lastimageView.setBackgroundResource(R.drawable.correct);
                    opt1lastimageView.setVisibility(View.GONE);
                    opt4lastimageView.setVisibility(View.GONE);
                } else if (option4Key == correct) {
                    opt4lastimageView.setVisibility(View.VISIBLE);
                    opt4lastimageView.setBackgroundResource(R.drawable.correct);
                    opt3lastimageView.setVisibility(View.GONE);
                    opt1lastimageView.setVisibility(View.GONE);
                }
            } else {
                // Option two is chosen and right: it alone is green with a tick, and the other
                // three tick views are hidden.
                opt1ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                opt2ftTextView.setBackgroundResource(R.drawable.optiongreen_shape);
                opt3ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                opt4ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                sec_ll.setBackgroundResource(R.drawable.assessment_square_shape_green);
                opt2lastimageView.setVisibility(View.VISIBLE);
                opt2lastimageView.setBackgroundResource(R.drawable.correct);
                opt1lastimageView.setVisibility(View.GONE);
                opt3lastimageView.setVisibility(View.GONE);
                opt4lastimageView.setVisibility(View.GONE);
            }
            // The feedback handling for option two mirrors option one's three cases (text only,
            // image only, both). Feedback appears only because some option matched the chosen id.
            if (!(feedbackText.get(position).equalsIgnoreCase("")) && feedbackImage.get(position).equalsIgnoreCase("")) {
                if (feedbacktext.contains("__")) {
                    String[] feedback_value = feedbacktext.split("__", -1);
                    String feedback = feedback_value[0];
                    // Reading index 1 is safe because "__" is present; the first piece becomes the
                    // visible feedback text.
                    String videolink = feedback_value[1];
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : "+feedback + activity.getResources().getString(R.string.remedial_text));
                    feedbackTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    String[] videolink_value = videolink.split(",");
                    videolinkTable.setVisibility(View.VISIBLE);
                    for (linkIndex=0;linkIndex<videolink_value.length;linkIndex++) {
                        View row = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                        TextView linkText = (TextView) row.findViewById(R.id.remedialvideo_link_text);
                        final String videoCode = videolink_value[linkIndex];
                        System.out.println(videoCode);
                        linkText.setText(videoCode);
                        linkText.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        videolinkTable.addView(row);
                        linkText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String becode_linkd_url = videoCode;
                                // The same extraction as before: the text after the last "=", or
                                // the whole link when there is no "=".
                                String youtube_code = becode_linkd_url.substring(becode_linkd_url.lastIndexOf("=") + 1);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("youtube_code", youtube_code);
                                editor.apply();
                                editor.commit();
                                System.out.println(linkIndex);
                                System.out.println(youtube_code);
                                Intent myIntent=new Intent(activity, VideoYoutubeActivity.class);
                                activity.startActivity(myIntent);
                            }
                        });
                    }
                } else {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : "+ feedbacktext);
                    feedbackTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    videolinkTable.setVisibility(View.GONE);
                }
                feedbackImageView.setVisibility(View.GONE);
                // As for option one, at most one player link row is added, and only when the
                // question's vdoCipherIds entry is non-empty.
                if (!(vdoCipherIds.get(position).equalsIgnoreCase(""))) {
                    vdoLinkTable.setVisibility(View.VISIBLE);
                    View row = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                    TextView linkText = (TextView) row.findViewById(R.id.remedialvideo_link);
                    vdoLinkTable.addView(row);
                    linkText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("feedback_vdocipher_id", vdoId);
                            editor.apply();
                            editor.commit();
                            Intent myIntent=new Intent(activity, CastVdoPlayerActivity.class);
                            activity.startActivity(myIntent);
                        }
                    });
                } else vdoLinkTable.setVisibility(View.GONE);
            } else if (feedbackText.get(position).equalsIgnoreCase("") && !(feedbackImage.get(position).equalsIgnoreCase(""))) {
                feedbackTextView.setVisibility(View.GONE);
                videolinkTable.setVisibility(View.GONE);
                vdoLinkTable.setVisibility(View.GONE);
                feedbackImageView.setVisibility(View.VISIBLE);
                feedbackImageView.setImageBitmap(feedbackBitmap = decodeBitmap(feedbackimg));
                feedbackImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogLayout.findViewById(R.id.imgdia); dialogCloseText = dialogLayout.findViewById(R.id.imgclose);
                        feedbackBitmap = decodeBitmap(feedbackimg); dialogImage.setImageBitmap(feedbackBitmap);
                        dialogCloseText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) { dialog.dismiss(); } });
                        builder.setView(dialogLayout); dialog = builder.create(); dialog.show(); dialog.setCanceledOnTouchOutside(false); }});
            } else if (!(feedbackText.get(position).equalsIgnoreCase("")) && !(feedbackImage.get(position).equalsIgnoreCase(""))) {
                if (feedbacktext.contains("__")) {
                    String[] feedback_value = feedbacktext.split("__", -1);
                    String feedback = feedback_value[0];
                    String videolink = feedback_value[1];
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : "+feedback + activity.getResources().getString(R.string.remedial_text));
                    feedbackTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    String[] videolink_value = videolink.split(",");
                    videolinkTable.setVisibility(View.VISIBLE);
                    for (linkIndex=0;linkIndex<videolink_value.length;linkIndex++) {
                        View row = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                        TextView linkText = (TextView) row.findViewById(R.id.remedialvideo_link_text);
                        final String videoCode = videolink_value[linkIndex];
                        System.out.println(videoCode);
                        linkText.setText(videoCode);
                        linkText.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        videolinkTable.addView(row);
                        linkText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String becode_linkd_url = videoCode;
                                String youtube_code = becode_linkd_url.substring(becode_linkd_url.lastIndexOf("=") + 1);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("youtube_code", youtube_code);
                                editor.apply();
                                editor.commit();
                                System.out.println(linkIndex);
                                System.out.println(youtube_code);
                                Intent myIntent=new Intent(activity, VideoYoutubeActivity.class);
                                activity.startActivity(myIntent);
                            }
                        });
                    }
                } else {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : "+ feedbacktext);feedbackTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));videolinkTable.setVisibility(View.GONE); }
                if (!(vdoCipherIds.get(position).equalsIgnoreCase(""))) {
                    vdoLinkTable.setVisibility(View.VISIBLE);
                    View row = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                    TextView linkText = (TextView) row.findViewById(R.id.remedialvideo_link);
                    vdoLinkTable.addView(row);
                    linkText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("feedback_vdocipher_id", vdoId);
                            editor.apply();
                            editor.commit();
                            Intent myIntent = new Intent(activity, CastVdoPlayerActivity.class);
                            activity.startActivity(myIntent);
                        }
                    });
                } else vdoLinkTable.setVisibility(View.GONE);
                feedbackImageView.setVisibility(View.VISIBLE); feedbackImageView.setImageBitmap(feedbackBitmap = decodeBitmap(feedbackimg));
                feedbackImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogLayout.findViewById(R.id.imgdia); dialogCloseText = dialogLayout.findViewById(R.id.imgclose); feedbackBitmap = decodeBitmap(feedbackimg);
                        dialogImage.setImageBitmap(feedbackBitmap);
                        dialogCloseText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) { dialog.dismiss(); } });
                        builder.setView(dialogLayout); dialog = builder.create(); dialog.show(); dialog.setCanceledOnTouchOutside(false); }});
            }
        } else if (option3Key == selected) {
            // Option three is chosen and right: a green badge and tick on option three, grey
            // badges elsewhere, and the green frame.
            if (selected == correct) {
                opt1ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                opt2ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                opt3ftTextView.setBackgroundResource(R.drawable.optiongreen_shape);
                opt4ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                sec_ll.setBackgroundResource(R.drawable.assessment_square_shape_green);
                opt3lastimageView.setVisibility(View.VISIBLE);
                opt3lastimageView.setBackgroundResource(R.drawable.correct);
                opt1lastimageView.setVisibility(View.GONE);
                opt2lastimageView.setVisibility(View.GONE);
                opt4lastimageView.setVisibility(View.GONE);
            } else {
                // Option three is chosen but wrong: a red badge and cross on option three, the red
                // frame, and a tick on the first of options one, two and four whose id equals
                // correct.
                opt1ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                opt2ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                opt3ftTextView.setBackgroundResource(R.drawable.optionred_shape);
                opt4ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                sec_ll.setBackgroundResource(R.drawable.assessment_square_shape_red);
                opt3lastimageView.setVisibility(View.VISIBLE);
                opt3lastimageView.setBackgroundResource(R.drawable.wrong);
                if (option1Key == correct) {
                    opt1lastimageView.setVisibility(View.VISIBLE);
                    opt1lastimageView.setBackgroundResource(R.drawable.correct);
                    opt2lastimageView.setVisibility(View.GONE);
                    opt4lastimageView.setVisibility(View.GONE);
                } else if (option2Key == correct) {
                    opt2lastimageView.setVisibility(View.VISIBLE);
                    opt2lastimageView.setBackgroundResource(R.drawable.correct);
                    opt1lastimageView.setVisibility(View.GONE);
                    opt4lastimageView.setVisibility(View.GONE);
                } else if (option4Key == correct) {
                    opt4lastimageView.setVisibility(View.VISIBLE);
                    opt4lastimageView.setBackgroundResource(R.drawable.correct);
                    opt2lastimageView.setVisibility(View.GONE);
                    opt1lastimageView.setVisibility(View.GONE);
                }
            }
            // The feedback for option three follows the same three cases as for the other options.
            if (!(feedbackText.get(position).equalsIgnoreCase("")) && feedbackImage.get(position).equalsIgnoreCase("")) {
                if (feedbacktext.contains("__")) {
                    String[] feedback_value = feedbacktext.split("__", -1);
                    String feedback = feedback_value[0];
                    String videolink = feedback_value[1];
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : "+feedback + activity.getResources().getString(R.string.remedial_text));
                    feedbackTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    // The links are split on commas with trailing empty pieces dropped. "L1,,L2"
                    // still gives three rows, the middle one with empty text.
                    String[] videolink_value = videolink.split(",");
                    videolinkTable.setVisibility(View.VISIBLE);
                    for (linkIndex=0;linkIndex<videolink_value.length;linkIndex++) {
                        View row = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                        TextView linkText = (TextView) row.findViewById(R.id.remedialvideo_link_text);
                        final String videoCode = videolink_value[linkIndex];
                        System.out.println(videoCode);
                        linkText.setText(videoCode);
                        linkText.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        videolinkTable.addView(row);
                        linkText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String becode_linkd_url = videoCode;
                                // An empty link text yields an empty "youtube_code", because the
                                // start index is 0 and the string is empty.
                                String youtube_code = becode_linkd_url.substring(becode_linkd_url.lastIndexOf("=") + 1);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("youtube_code", youtube_code);
                                editor.apply();
                                editor.commit();
                                System.out.println(linkIndex);
                                System.out.println(youtube_code);
                                Intent myIntent=new Intent(activity, VideoYoutubeActivity.class);
                                activity.startActivity(myIntent);
                            }
                        });
                    }
                } else {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : "+ feedbacktext);
                    feedbackTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    videolinkTable.setVisibility(View.GONE);
                }
                feedbackImageView.setVisibility(View.GONE);
                // Shows the player link only when the question has an entry in vdoCipherIds.
                if (!(vdoCipherIds.get(position).equalsIgnoreCase(""))) {
                    vdoLinkTable.setVisibility(View.VISIBLE);
                    View row = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                    TextView linkText = (TextView) row.findViewById(R.id.remedialvideo_link);
                    vdoLinkTable.addView(row);
                    linkText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("feedback_vdocipher_id", vdoId);
                            editor.apply();
                            editor.commit();
                            Intent myIntent=new Intent(activity, CastVdoPlayerActivity.class);
                            activity.startActivity(myIntent);
                        }
                    });
                } else vdoLinkTable.setVisibility(View.GONE);
            } else if (feedbackText.get(position).equalsIgnoreCase("") && !(feedbackImage.get(position).equalsIgnoreCase(""))) {
                // Image-only feedback for option three hides all text feedback and both link
                // tables.
                feedbackTextView.setVisibility(View.GONE);
                videolinkTable.setVisibility(View.GONE);
                vdoLinkTable.setVisibility(View.GONE);
                feedbackImageView.setVisibility(View.VISIBLE);
                feedbackImageView.setImageBitmap(feedbackBitmap = decodeBitmap(feedbackimg));
                feedbackImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogLayout.findViewById(R.id.imgdia); dialogCloseText = dialogLayout.findViewById(R.id.imgclose);
                        feedbackBitmap = decodeBitmap(feedbackimg); dialogImage.setImageBitmap(feedbackBitmap);
                        dialogCloseText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) { dialog.dismiss(); } });
                        builder.setView(dialogLayout); dialog = builder.create(); dialog.show(); dialog.setCanceledOnTouchOutside(false); }});
            } else if (!(feedbackText.get(position).equalsIgnoreCase("")) && !(feedbackImage.get(position).equalsIgnoreCase(""))) {
                // Text and image feedback for option three: the same link parsing as elsewhere,
                // followed by the feedback image.
                if (feedbacktext.contains("__")) {
                    String[] feedback_value = feedbacktext.split("__", -1);
                    String feedback = feedback_value[0];
                    String videolink = feedback_value[1];
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : "+feedback + activity.getResources().getString(R.string.remedial_text));
                    feedbackTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    String[] videolink_value = videolink.split(",");
                    videolinkTable.setVisibility(View.VISIBLE);
                    for (linkIndex=0;linkIndex<videolink_value.length;linkIndex++) {
                        View row = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                        TextView linkText = (TextView) row.findViewById(R.id.remedialvideo_link_text);
                        final String videoCode = videolink_value[linkIndex];
                        System.out.println(videoCode);
                        linkText.setText(videoCode);
                        linkText.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        videolinkTable.addView(row);
                        linkText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String becode_linkd_url = videoCode;
                                String youtube_code = becode_linkd_url.substring(becode_linkd_url.lastIndexOf("=") + 1);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("youtube_code", youtube_code);
                                editor.apply();
                                editor.commit();
                                System.out.println(linkIndex);
                                System.out.println(youtube_code);
                                Intent myIntent=new Intent(activity, VideoYoutubeActivity.class);
                                activity.startActivity(myIntent);
                            }
                        });
                    }
                } else {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : "+ feedbacktext);feedbackTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));videolinkTable.setVisibility(View.GONE); }
                if (!(vdoCipherIds.get(position).equalsIgnoreCase(""))) {
                    vdoLinkTable.setVisibility(View.VISIBLE);
                    View row = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                    TextView linkText = (TextView) row.findViewById(R.id.remedialvideo_link);
                    vdoLinkTable.addView(row);
                    linkText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("feedback_vdocipher_id", vdoId);
                            editor.apply();
                            editor.commit();
                            Intent myIntent = new Intent(activity, CastVdoPlayerActivity.class);
                            activity.startActivity(myIntent);
                        }
                    });
                } else vdoLinkTable.setVisibility(View.GONE);
                feedbackImageView.setVisibility(View.VISIBLE); feedbackImageView.setImageBitmap(feedbackBitmap = decodeBitmap(feedbackimg));
                feedbackImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogLayout.findViewById(R.id.imgdia); dialogCloseText = dialogLayout.findViewById(R.id.imgclose); feedbackBitmap = decodeBitmap(feedbackimg);
                        dialogImage.setImageBitmap(feedbackBitmap);
                        dialogCloseText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) { dialog.dismiss(); } });
                        builder.setView(dialogLayout); dialog = builder.create(); dialog.show(); dialog.setCanceledOnTouchOutside(false); }});
            }
        } else if (option4Key == selected) {
            // Option four is chosen and right: a green badge and tick on option four, grey badges
            // and hidden ticks on the others.
            if (selected == correct) {
                opt1ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                opt2ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                opt3ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                opt4ftTextView.setBackgroundResource(R.drawable.optiongreen_shape);
                sec_ll.setBackgroundResource(R.drawable.assessment_square_shape_green);
                opt4lastimageView.setVisibility(View.VISIBLE);
                opt4lastimageView.setBackgroundResource(R.drawable.correct);
                opt1lastimageView.setVisibility(View.GONE);
                opt2lastimageView.setVisibility(View.GONE);
                opt3lastimageView.setVisibility(View.GONE);
            } else {
                // Option four is chosen but wrong: a red badge and cross on option four, and a
                // tick on the first matching option among one, two and three.
                opt1ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                opt2ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                opt3ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
                opt4ftTextView.setBackgroundResource(R.drawable.optionred_shape);
                sec_ll.setBackgroundResource(R.drawable.assessment_square_shape_red);
                opt4lastimageView.setVisibility(View.VISIBLE);
                opt4lastimageView.setBackgroundResource(R.drawable.wrong);
                if (option1Key == correct) {
                    opt1lastimageView.setVisibility(View.VISIBLE);
                    opt1lastimageView.setBackgroundResource(R.drawable.correct);
                    opt2lastimageView.setVisibility(View.GONE);
                    opt3lastimageView.setVisibility(View.GONE);
                } else if (option2Key == correct) {
                    opt2lastimageView.setVisibility(View.VISIBLE);
                    opt2lastimageView.setBackgroundResource(R.drawable.correct);
                    opt1lastimageView.setVisibility(View.GONE);
                    opt3lastimageView.setVisibility(View.GONE);
                } else if (option3Key == correct) {
                    opt3lastimageView.setVisibility(View.VISIBLE);
                    opt3lastimageView.setBackgroundResource(R.drawable.correct);
                    opt2lastimageView.setVisibility(View.GONE);
                    opt1lastimageView.setVisibility(View.GONE);
                }
            }
            // The feedback for option four follows the same three cases. When the text and image
            // are both empty, the feedback views keep the hidden state set near the top of this
            // method.
            if (!(feedbackText.get(position).equalsIgnoreCase("")) && feedbackImage.get(position).equalsIgnoreCase("")) {
                if (feedbacktext.contains("__")) {
                    String[] feedback_value = feedbacktext.split("__", -1);
                    String feedback = feedback_value[0];
                    String videolink = feedback_value[1];
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : "+feedback + activity.getResources().getString(R.string.remedial_text));
                    feedbackTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    // One row is created for each comma-separated piece that the split keeps, in
                    // string order.
                    String[] videolink_value = videolink.split(",");
                    videolinkTable.setVisibility(View.VISIBLE);
                    for (linkIndex=0;linkIndex<videolink_value.length;linkIndex++) {
                        View row = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                        TextView linkText = (TextView) row.findViewById(R.id.remedialvideo_link_text);
                        final String videoCode = videolink_value[linkIndex];
                        System.out.println(videoCode);
                        linkText.setText(videoCode);
                        linkText.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        videolinkTable.addView(row);
                        linkText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String becode_linkd_url = videoCode;
                                // The code after the last "=" is stored and the YouTube screen is
                                // started. The intent carries no data, only the preference does.
                                String youtube_code = becode_linkd_url.substring(becode_linkd_url.lastIndexOf("=") + 1);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("youtube_code", youtube_code);
                                editor.apply();
                                editor.commit();
                                System.out.println(linkIndex);
                                System.out.println(youtube_code);
                                Intent myIntent=new Intent(activity, VideoYoutubeActivity.class);
                                activity.startActivity(myIntent);
                            }
                        });
                    }
                } else {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : "+ feedbacktext);
                    feedbackTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    videolinkTable.setVisibility(View.GONE);
                }
                feedbackImageView.setVisibility(View.GONE);
                // The player link for option four's feedback also depends only on a non-empty
                // vdoCipherIds entry.
                if (!(vdoCipherIds.get(position).equalsIgnoreCase(""))) {
                    vdoLinkTable.setVisibility(View.VISIBLE);
                    View row = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                    TextView linkText = (TextView) row.findViewById(R.id.remedialvideo_link);
                    vdoLinkTable.addView(row);
                    linkText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("feedback_vdocipher_id", vdoId);
                            editor.apply();
                            editor.commit();
                            Intent myIntent=new Intent(activity, CastVdoPlayerActivity.class);
                            activity.startActivity(myIntent);
                        }
                    });
                } else vdoLinkTable.setVisibility(View.GONE);
            } else if (feedbackText.get(position).equalsIgnoreCase("") && !(feedbackImage.get(position).equalsIgnoreCase(""))) {
                // Image-only feedback for option four shows just the tappable image.
                feedbackTextView.setVisibility(View.GONE);
                videolinkTable.setVisibility(View.GONE);
                vdoLinkTable.setVisibility(View.GONE);
                feedbackImageView.setVisibility(View.VISIBLE);
                feedbackImageView.setImageBitmap(feedbackBitmap = decodeBitmap(feedbackimg));
                feedbackImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogLayout.findViewById(R.id.imgdia); dialogCloseText = dialogLayout.findViewById(R.id.imgclose);
                        feedbackBitmap = decodeBitmap(feedbackimg); dialogImage.setImageBitmap(feedbackBitmap);
                        dialogCloseText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) { dialog.dismiss(); } });
                        builder.setView(dialogLayout); dialog = builder.create(); dialog.show(); dialog.setCanceledOnTouchOutside(false); }});
            } else if (!(feedbackText.get(position).equalsIgnoreCase("")) && !(feedbackImage.get(position).equalsIgnoreCase(""))) {
                // Text and image feedback for option four: text, links and player link first, then
                // the feedback image.
                if (feedbacktext.contains("__")) {
                    String[] feedback_value = feedbacktext.split("__", -1);
                    String feedback = feedback_value[0];
                    String videolink = feedback_value[1];
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : "+feedback + activity.getResources().getString(R.string.remedial_text));
                    feedbackTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    String[] videolink_value = videolink.split(",");
                    videolinkTable.setVisibility(View.VISIBLE);
                    for (linkIndex=0;linkIndex<videolink_value.length;linkIndex++) {
                        View row = activity.getLayoutInflater().inflate(R.layout.remedial_video_link_items, null, false);
                        TextView linkText = (TextView) row.findViewById(R.id.remedialvideo_link_text);
                        final String videoCode = videolink_value[linkIndex];
                        System.out.println(videoCode);
                        linkText.setText(videoCode);
                        linkText.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                        videolinkTable.addView(row);
                        linkText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String becode_linkd_url = videoCode;
                                String youtube_code = becode_linkd_url.substring(becode_linkd_url.lastIndexOf("=") + 1);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("youtube_code", youtube_code);
                                editor.apply();
                                editor.commit();
                                System.out.println(linkIndex);
                                System.out.println(youtube_code);
                                Intent myIntent=new Intent(activity, VideoYoutubeActivity.class);
                                activity.startActivity(myIntent);
                            }
                        });
                    }
                } else {
                    feedbackTextView.setVisibility(View.VISIBLE);
                    feedbackTextView.setText("Feedback : "+ feedbacktext);feedbackTextView.setTextColor(ContextCompat.getColor(activity, R.color.blue));videolinkTable.setVisibility(View.GONE); }
                if (!(vdoCipherIds.get(position).equalsIgnoreCase(""))) {
                    vdoLinkTable.setVisibility(View.VISIBLE);
                    View row = activity.getLayoutInflater().inflate(R.layout.vdo_cipher_link_items, null, false);
                    TextView linkText = (TextView) row.findViewById(R.id.remedialvideo_link);
                    vdoLinkTable.addView(row);
                    linkText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("feedback_vdocipher_id", vdoId);
                            editor.apply();
                            editor.commit();
                            Intent myIntent = new Intent(activity, CastVdoPlayerActivity.class);
                            activity.startActivity(myIntent);
                        }
                    });
                } else vdoLinkTable.setVisibility(View.GONE);
                feedbackImageView.setVisibility(View.VISIBLE); feedbackImageView.setImageBitmap(feedbackBitmap = decodeBitmap(feedbackimg));
                feedbackImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogLayout.findViewById(R.id.imgdia); dialogCloseText = dialogLayout.findViewById(R.id.imgclose); feedbackBitmap = decodeBitmap(feedbackimg);
                        dialogImage.setImageBitmap(feedbackBitmap);
                        dialogCloseText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) { dialog.dismiss(); } });
                        builder.setView(dialogLayout); dialog = builder.create(); dialog.show(); dialog.setCanceledOnTouchOutside(false); }});
            }
        }

        // no answer chosen: only the right answer is marked
        if (selected == 0) {
            // This check runs after the chosen-option chain, separately from it, so whatever it
            // sets is applied last. All four badges turn grey and the lower section gets the red
            // frame, because an unanswered question is treated like a wrong one.
            opt1ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
            opt2ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
            opt3ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
            opt4ftTextView.setBackgroundResource(R.drawable.optiongrey_shape);
            sec_ll.setBackgroundResource(R.drawable.assessment_square_shape_red);

            // Only the first option whose id equals correct gets a tick, and the other three tick
            // views are hidden. If no id matches, every tick view keeps its earlier state.
            if (option1Key == correct) {
                opt1lastimageView.setVisibility(View.VISIBLE);
                opt1lastimageView.setBackgroundResource(R.drawable.correct);
                opt2lastimageView.setVisibility(View.GONE);
                opt3lastimageView.setVisibility(View.GONE);
                opt4lastimageView.setVisibility(View.GONE);
            } else if (option2Key == correct) {
                opt2lastimageView.setVisibility(View.VISIBLE);
                opt2lastimageView.setBackgroundResource(R.drawable.correct);
                opt1lastimageView.setVisibility(View.GONE);
                opt3lastimageView.setVisibility(View.GONE);
                opt4lastimageView.setVisibility(View.GONE);
            } else if (option3Key == correct) {
                opt3lastimageView.setVisibility(View.VISIBLE);
                opt3lastimageView.setBackgroundResource(R.drawable.correct);
                opt2lastimageView.setVisibility(View.GONE);
                opt1lastimageView.setVisibility(View.GONE);
                opt4lastimageView.setVisibility(View.GONE);
            } else if (option4Key == correct) {
                opt4lastimageView.setVisibility(View.VISIBLE);
                opt4lastimageView.setBackgroundResource(R.drawable.correct);
                opt2lastimageView.setVisibility(View.GONE);
                opt1lastimageView.setVisibility(View.GONE);
                opt3lastimageView.setVisibility(View.GONE);
            }
            // The feedback text is replaced by a fixed red message, and both link tables are
            // hidden. The feedback image view is not touched here.
            feedbackTextView.setVisibility(View.VISIBLE);
            feedbackTextView.setText("You didn't choose any answer");
            feedbackTextView.setTextColor(ContextCompat.getColor(activity, R.color.red));
            videolinkTable.setVisibility(View.GONE);
            vdoLinkTable.setVisibility(View.GONE);
        }
        // The listener is attached on every row, but the button is visible only on the last row,
        // so only that row's listener can be tapped.
        buttonfinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = preferences.edit();
                // Drops "report_quizid" from "MyPrefs" before leaving the report, so the next
                // screen finds no such key.
                editor.remove("report_quizid");
                editor.apply();
                editor.commit(); Intent myIntent;
                // With bestReportMode 0, the default when the key is absent, the report returns to
                // NavigationActivity with the extra "reviewfragmentAP" set to
                // "back_to_ReviewAssessmentAP". Any other stored value opens
                // ComponentsListActivity with no extras.
                if (bestReportMode==0) {
                    myIntent = new Intent(activity, NavigationActivity.class);
                    myIntent.putExtra("reviewfragmentAP",
                            "back_to_ReviewAssessmentAP");
                } else{
                    myIntent = new Intent(activity, ComponentsListActivity.class);
                }
                // A new screen is started, but the current activity is not finished here, so it
                // stays on the back stack.
                activity.startActivity(myIntent); }
        });
        // The newly inflated row is returned every time. The view passed in by the list for
        // recycling is never used.
        return rowView;
    }

}
