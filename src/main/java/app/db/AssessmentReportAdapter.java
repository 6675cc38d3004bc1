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

/**
 * Adapter for the assessment report list. It holds many parallel lists that are meant to line up
 * by position, one entry per question, together with report-level data such as class, subject and
 * dates.
 */
public class AssessmentReportAdapter extends ArrayAdapter<String> {
	
	private final Activity activity;

	private ArrayList<Integer> itemIds;
	private ArrayList<String> questionTexts;
	private ArrayList<String> descriptions;
	private ArrayList<Integer> choiceIds;
	private ArrayList<String> authors;
	private ArrayList<String> option1Image;
	private ArrayList<Integer> answerFlags;
	private ArrayList<String> option2Text;
	private ArrayList<String> option2Image;
	private ArrayList<Integer> option2Ids;
	private ArrayList<String> option3Text;
	private ArrayList<String> option3Image;
	private ArrayList<Integer> answerSelections;
	private ArrayList<String> option4Text;
	private ArrayList<String> option4Image;
	private ArrayList<String> categories;
	private ArrayList<String> feedbackImage;
	private ArrayList<Integer> answerCorrect;
	private ArrayList<Integer> answerChosen;
	private ArrayList<Integer> answerOrders;
	private ArrayList<String> classNames;
	private ArrayList<String> subjectNames;
	private ArrayList<String> dates;
	private ArrayList<String> dates2;
	private ArrayList<String> locations;
	private ArrayList<String> grades;
	private ArrayList<String> ranks;
	private ArrayList<String> grades2;
	private ArrayList<String> comments;
	private ArrayList<String> attachments;
	ArrayList<ConceptProficiency> conceptProficiencyList;
	ArrayList<String> headings;
	
	Bitmap option2Bitmap;
	Bitmap option3Bitmap;
	Bitmap option4Bitmap;
	Bitmap feedbackBitmap;
	Bitmap footerLogo;
	Bitmap headerLogo;
	
	int columnCount;
	int bestReportMode;
	String reportTitle;
	String reportDate;
	
	AlertDialog dialog;
	ImageView dialogImage;
	TextView dialogCloseText;
	int linkIndex;
	
	int questionNumber;
	SharedPreferences preferences;
	

	public AssessmentReportAdapter(Activity activity, ArrayList<String> classNames, ArrayList<String> subjectNames, ArrayList<String> dates, ArrayList<String> dates2
			, ArrayList<String> locations, ArrayList<String> grades, ArrayList<String> ranks, ArrayList<String> grades2, ArrayList<String> comments, ArrayList<String> attachments
			, ArrayList<ConceptProficiency> conceptProficiencyList, ArrayList<Integer> itemIds, ArrayList<String> questionTexts, ArrayList<String> descriptions, ArrayList<Integer> choiceIds
			, ArrayList<String> authors, ArrayList<String> option1Image, ArrayList<Integer> answerFlags, ArrayList<String> option2Text, ArrayList<String> option2Image, ArrayList<Integer> option2Ids
			, ArrayList<String> option3Text, ArrayList<String> option3Image, ArrayList<Integer> answerSelections, ArrayList<String> option4Text, ArrayList<String> option4Image
			, ArrayList<String> categories, ArrayList<String> feedbackImage, ArrayList<Integer> answerCorrect, ArrayList<Integer> answerChosen, ArrayList<Integer> answerOrders 
			, ArrayList<String> headings) {
		
		// The adapter's row count is the size of questionTexts, so every other per-question list
		// read by position must be at least that long, or lookups past its end throw.
		super(activity, R.layout.review_assessments_report_list_items, questionTexts);
		this.activity = activity;
		// Lists are stored by reference, not copied, so changes the caller makes to them later
		// show up here.
		this.itemIds = itemIds;
		this.questionTexts = questionTexts;
		this.descriptions = descriptions;
		this.choiceIds = choiceIds;
		this.authors = authors;
		this.option1Image = option1Image;
		this.answerFlags = answerFlags;
		this.option2Text = option2Text;
		this.option2Image = option2Image;
		this.option2Ids = option2Ids;
		this.option3Text = option3Text;
		this.option3Image = option3Image;
		this.answerSelections = answerSelections;
		this.option4Text = option4Text;
		this.option4Image = option4Image;
		this.categories = categories;
		this.feedbackImage = feedbackImage;
		this.answerCorrect = answerCorrect;
		this.answerChosen = answerChosen;
		this.answerOrders = answerOrders;
		this.classNames = classNames;
		this.subjectNames = subjectNames;
		this.dates = dates;
		this.dates2 = dates2;
		this.locations = locations;
		this.grades = grades;
		this.ranks = ranks;
		this.grades2 = grades2;
		this.comments = comments;
		this.attachments = attachments;
		this.conceptProficiencyList = conceptProficiencyList;
		this.headings = headings;
	}
	
	// Decodes a Base64 string into a Bitmap; returns null if decoding fails.
	public Bitmap decodeBitmap(String base64String) {
		// Starting from null means both failure paths end in null: the catch below, and
		// BitmapFactory returning null for bytes that are not a readable image.
		Bitmap bitmap = null;
		try {
			// Base64.decode throws IllegalArgumentException on malformed input, which the catch
			// absorbs.
			byte[] b = Base64.decode(base64String, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
		} catch (Exception e) {
			e.getMessage();
		}
		
		return bitmap;
	}

}
