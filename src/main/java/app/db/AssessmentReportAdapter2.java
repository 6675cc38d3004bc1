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

/**
 * Adapter whose rows are the question texts. The many list arguments are parallel lists, all read
 * by the same row position.
 */
public class AssessmentReportAdapter2 extends ArrayAdapter<String> {

    Bitmap questionBitmap;
    Bitmap option1Bitmap;
    Bitmap option2Bitmap;
    Bitmap option3Bitmap;
    Bitmap option4Bitmap;
    Bitmap feedbackBitmap;
    SharedPreferences preferences;
    ImageView imageView;
    TextView textView;
    AlertDialog dialog;
    int currentPosition;
    int rowCount;
    int answerCount;
    String headerText;
    String detailText;
    String statusText;
    String extraText;
    private final Activity activity;
    private ArrayList<Integer> questionIds;
    private ArrayList<String> questionTexts;
    private ArrayList<String> questionImages;
    private ArrayList<Integer> choiceOption1;
    private ArrayList<String> option1Texts;
    private ArrayList<String> option1Images;
    private ArrayList<Integer> choiceOption2;
    private ArrayList<String> option2Texts;
    private ArrayList<String> option2Images;
    private ArrayList<Integer> choiceOption3;
    private ArrayList<String> option3Texts;
    private ArrayList<String> option3Images;
    private ArrayList<Integer> choiceOption4;
    private ArrayList<String> option4Texts;
    private ArrayList<String> option4Images;
    private ArrayList<String> feedbackTexts;
    private ArrayList<String> feedbackImages;
    private ArrayList<Integer> correctChoice;
    private ArrayList<Integer> referenceChoice;
    private ArrayList<Integer> rowOffsets;
    private ArrayList<String> columnOne;
    private ArrayList<String> columnTwo;
    private ArrayList<String> columnThree;
    private ArrayList<String> columnFour;
    private ArrayList<String> columnFive;
    private ArrayList<String> columnSix;
    private ArrayList<String> columnSeven;
    private ArrayList<String> columnEight;
    private ArrayList<String> columnNine;
    private ArrayList<String> columnTen;
    ArrayList<ConceptProficiency> conceptProficiencyList;
    ArrayList<String> labels;

    public AssessmentReportAdapter2(Activity activity, ArrayList<String> columnOne, ArrayList<String> columnTwo,
                                    ArrayList<String> columnThree, ArrayList<String> columnFour,
                                    ArrayList<String> columnFive, ArrayList<String> columnSix,
                                    ArrayList<String> columnSeven, ArrayList<String> columnEight,
                                    ArrayList<String> columnNine, ArrayList<String> columnTen,
                                    ArrayList<ConceptProficiency> conceptProficiencyList,
                                    ArrayList<Integer> questionIds, ArrayList<String> questionTexts,
                                    ArrayList<String> questionImages, ArrayList<Integer> choiceOption1,
                                    ArrayList<String> option1Texts, ArrayList<String> option1Images,
                                    ArrayList<Integer> choiceOption2, ArrayList<String> option2Texts,
                                    ArrayList<String> option2Images, ArrayList<Integer> choiceOption3,
                                    ArrayList<String> option3Texts, ArrayList<String> option3Images,
                                    ArrayList<Integer> choiceOption4, ArrayList<String> option4Texts,
                                    ArrayList<String> option4Images, ArrayList<String> feedbackTexts,
                                    ArrayList<String> feedbackImages, ArrayList<Integer> correctChoice,
                                    ArrayList<Integer> referenceChoice, ArrayList<Integer> rowOffsets,
                                    ArrayList<String> labels) {
        // questionTexts is the backing list given to ArrayAdapter, so the row count follows its
        // size. Every other parallel list must hold at least that many entries, or reading one by
        // row position will throw IndexOutOfBoundsException.
        super(activity, org.galvivio.velammaldigital.R.layout.review_assessments_report_list_items, questionTexts);
        this.activity = activity;
        // All lists are stored by reference, not copied. Later changes made by the caller show up
        // here. Changes to questionTexts also change what the adapter reports, though the list is
        // only redrawn after notifyDataSetChanged().
        this.questionIds = questionIds;
        this.questionTexts = questionTexts;
        this.questionImages = questionImages;
        this.choiceOption1 = choiceOption1;
        this.option1Texts = option1Texts;
        this.option1Images = option1Images;
        this.choiceOption2 = choiceOption2;
        this.option2Texts = option2Texts;
        this.option2Images = option2Images;
        this.choiceOption3 = choiceOption3;
        this.option3Texts = option3Texts;
        this.option3Images = option3Images;
        this.choiceOption4 = choiceOption4;
        this.option4Texts = option4Texts;
        this.option4Images = option4Images;
        this.feedbackTexts = feedbackTexts;
        this.feedbackImages = feedbackImages;
        this.correctChoice = correctChoice;
        this.referenceChoice = referenceChoice;
        this.rowOffsets = rowOffsets;
        this.columnOne = columnOne;
        this.columnTwo = columnTwo;
        this.columnThree = columnThree;
        this.columnFour = columnFour;
        this.columnFive = columnFive;
        this.columnSix = columnSix;
        this.columnSeven = columnSeven;
        this.columnEight = columnEight;
        this.columnNine = columnNine;
        this.columnTen = columnTen;
        this.conceptProficiencyList = conceptProficiencyList;
        this.labels = labels;
    }


    /**
     * Turns a Base64 string into a Bitmap. Callers must handle null: this method returns null
     * instead of throwing.
     */
    public Bitmap decodeBase64Bitmap(String base64String) {
        Bitmap bitmap = null;
        try {
            // Throws IllegalArgumentException when the text is not valid Base64. The catch below
            // absorbs that, leaving bitmap null.
            byte[] decodedBytes = Base64.decode(base64String, android.util.Base64.DEFAULT);
            // decodeByteArray returns null rather than throwing when the bytes are not a decodable
            // image. A null result can therefore come from this line or from a caught exception.
            bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            e.getMessage();
        }
        return bitmap;
    }
}
