/*
 * Shows a preview list of multiple-choice questions, one row per adapter position, built from
 * parallel lists passed to the constructor, and lets the student change answers before submitting.
 * onBindViewHolder lays out each row's question and up to four options as text, Base64 image or
 * both, highlights the chosen option, and wires the taps. An image tap opens an enlarged popup. An
 * option tap writes the choice to the local SQLite quiz table and to the shared selection list,
 * then rebinds every row. The last row's submit button rereads every stored answer, warns about
 * unanswered questions, and on completion saves elapsed time to shared preferences and starts the
 * next activity.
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

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.athena.AssessmentGetdataSQLite;
import org.galvivio.velammaldigital.athena.AssessmentPreviewQuizSQLiteActivitySC;
import org.galvivio.velammaldigital.athena.IPAssessmentPreviewQuizSQLiteActivity;

import app.util.IntArrayUtils;

/**
 * Holds the question data as parallel lists, plus session values copied from shared preferences on
 * every bind. It also holds one database handle and one dialog reference that all rows and
 * listeners share, so whichever row acted last owns them.
 */
public class AssessmentPreviewAdapter2 extends RecyclerView.Adapter<AssessmentPreviewAdapter2.QuestionViewHolder> {
    /**
     * Must be an Activity, because popups take its LayoutInflater through a cast and the leave
     * path calls finish(). The submit paths also cast it to IPAssessmentPreviewQuizSQLiteActivity,
     * so any other host fails with ClassCastException there.
     */
    private Context context;
    /**
     * Parallel per-question lists: element i of each list describes the question at adapter
     * position i. Every list must therefore hold at least getItemCount() elements, or
     * onBindViewHolder throws IndexOutOfBoundsException. An empty string in a text or image list
     * means that part is absent.
     */
    private ArrayList<Integer> questionIds2 ;
    private ArrayList<String> questionTexts ;
    private ArrayList<String> questionImages ;
    /**
     * Option ids are compared with the selected id to choose the highlight, and the tapped one is
     * written to the table as the user's selection.
     */
    private ArrayList<Integer> option1Ids ;
    private ArrayList<String> option1Texts ;
    private ArrayList<String> option1Images ;
    private ArrayList<Integer> option2Ids ;
    private ArrayList<String> option2Texts ;
    private ArrayList<String> option2Images ;
    private ArrayList<Integer> option3Ids ;
    private ArrayList<String> option3Texts ;
    private ArrayList<String> option3Images ;
    private ArrayList<Integer> option4Ids ;
    private ArrayList<String> option4Texts ;
    private ArrayList<String> option4Images ;
    /**
     * The only list the adapter writes. The constructor keeps the caller's list object, so each
     * set() made by an option tap is also visible to the caller. A value of 0 is treated as "no
     * answer" when choosing the highlight.
     */
    private ArrayList<Integer> selectedOptionIds2;
    /**
     * Reloaded from shared preferences on every bind; quizName and studentName fill the submit
     * dialogs.
     */
    String quizName, email, md5Password;
    SharedPreferences prefs;
    /**
     * timeLimit is used as a count of seconds in the submit time arithmetic. screenshotStatus
     * picks which activity opens after submission: 0 picks one, any other value the other.
     */
    int quizId, userId, userAttempt,screenshotStatus,timeLimit;
    String assessmentUniqueId, studentName;
    /**
     * Null until openDatabase() first runs; each later openDatabase() call closes and replaces it,
     * and submit swaps it for the helper's writable handle.
     */
    SQLiteDatabase database;
    long assessmentId;
    /**
     * Rebuilt from the quiz table when submit is tapped. onBindViewHolder assigns new empty lists
     * to these fields on every bind, and the submit listener reads the fields at click time, so it
     * works on the lists from the latest bind.
     */
    ArrayList<Integer> questionIds;
    ArrayList<Integer> selectedOptionIds;
    /**
     * Filled in the same index order as questionIds: unansweredQuestionIds holds table ids, and
     * unansweredNumbers holds 1-based positions used in the warning text.
     */
    ArrayList<Integer> unansweredQuestionIds;
    ArrayList<Integer> unansweredNumbers;
    /**
     * Assigned by the submit query and closed in its finally block.
     */
    Cursor cursor = null;
    DatabaseHelper dbHelper;
    /**
     * One reference shared by every popup and submit dialog. Each close, OK or continue handler
     * dismisses whatever dialog this field holds when tapped, which is the one created just
     * before, because a dialog is assigned here before it is shown.
     */
    androidx.appcompat.app.AlertDialog alertDialog;  // to display alert
    boolean isLocked = false, isSubmitted = false, isFinished = false, isPaused = false, isReady = true;
    /**
     * Overwritten by each decode, so after a bind they hold the images of the last row bound, not
     * of any particular row.
     */
    Bitmap questionBitmap,option1Bitmap,option2Bitmap,option3Bitmap,option4Bitmap;
    /**
     * Reassigned each time an image popup is built; they point at the views of the most recent
     * popup.
     */
    ImageView dialogImage;
    TextView dialogClose;
    /**
     * 1-based number shown on the row: position 0 displays "1".
     */
    int questionNumber;
    /**
     * Decodes the string with Base64.DEFAULT and hands the bytes to BitmapFactory. Invalid Base64
     * throws inside the try and yields null. Bytes that are not an image make decodeByteArray
     * return null. Callers pass the result straight to setImageBitmap, so a failed decode leaves
     * the ImageView without a picture.
     */
    public Bitmap decodeBase64(String input) {
        try {
            byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
            return BitmapFactory
                    .decodeByteArray(decodedByte, 0, decodedByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
    /**
     * Stores the caller's list objects as given, with no length check or copying. All sixteen
     * lists are expected to line up index by index with questionTexts.
     */
    public AssessmentPreviewAdapter2(Context context, ArrayList<Integer> questionIds2, ArrayList<String> questionTexts, ArrayList<String> questionImages, ArrayList<Integer> option1Ids, ArrayList<String> option1Texts, ArrayList<String> option1Images, ArrayList<Integer> option2Ids, ArrayList<String> option2Texts, ArrayList<String> option2Images, ArrayList<Integer> option3Ids, ArrayList<String> option3Texts, ArrayList<String> option3Images, ArrayList<Integer> option4Ids, ArrayList<String> option4Texts, ArrayList<String> option4Images, ArrayList<Integer> selectedOptionIds2) {
        this.context = context;
        this.questionIds2 = questionIds2;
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
        this.selectedOptionIds2 = selectedOptionIds2;
    }
    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; the
        // parent is still passed so the layout params of the row root are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_assessment_preview_list_items, parent, false);
        return new QuestionViewHolder(view);
    }
    /**
     * Fills one row in five steps: reads the row's values, refreshes session fields, lays out the
     * question, lays out the options, and applies the highlight. It then attaches listeners that
     * capture this position's ids and strings. Because the listeners capture local copies, a tap
     * always writes the ids of the question it was bound to, even after other rows are bound.
     */
    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {

        // All values for the row are read up front into locals. The anonymous listeners below need
        // effectively final variables, and these locals are what they capture.
        int questionId = questionIds2.get(position);
        String questionText = questionTexts.get(position);
        String questionImage = questionImages.get(position);
        int option1Id = option1Ids.get(position);
        int option2Id = option2Ids.get(position);
        int option3Id = option3Ids.get(position);
        int option4Id = option4Ids.get(position);
        int selectedOptionId = selectedOptionIds2.get(position);
        String option1Text = option1Texts.get(position);
        String option2Text = option2Texts.get(position);
        String option3Text = option3Texts.get(position);
        String option4Text = option4Texts.get(position);
        String option1Image = option1Images.get(position);
        String option2Image = option2Images.get(position);
        String option3Image = option3Images.get(position);
        String option4Image = option4Images.get(position);

        // New empty lists on every bind; the submit listener clears and refills whichever set the
        // latest bind created.
        questionIds = new ArrayList<>();
        unansweredQuestionIds = new ArrayList<>();
        unansweredNumbers = new ArrayList<>();
        selectedOptionIds = new ArrayList<>();
        // Each key falls back to 0 or "" when absent, so a missing quiz id or user id reads as 0
        // and a missing name prints as an empty string in the dialogs.
        prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        timeLimit = prefs.getInt("timelimit", 0);
        quizName = prefs.getString("quiz_name", "");
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        quizId = prefs.getInt("quizid", 0);
        userId = prefs.getInt("userid", 0);
        assessmentUniqueId = prefs.getString("assessmentuniqueid", "");
        userAttempt = prefs.getInt("user_attempt", 0);
        screenshotStatus = prefs.getInt("screenshot_status", 0);
        studentName = prefs.getString("name", "");
        // Parses the unique id as a long. A non-numeric or empty value throws
        // NumberFormatException, which is swallowed, so assessmentId keeps its previous value (0
        // on the first bind).
        try {
            assessmentId = Long.parseLong(assessmentUniqueId);
            System.out.println("*********" + assessmentUniqueId + assessmentId);
        } catch (NumberFormatException e) {
        }
        // A new helper on every bind; the submit listener creates yet another before it queries.
        dbHelper = new DatabaseHelper(context);

        LinearLayout questionLayout = holder.questionLayout;
        LinearLayout dowlayout = holder.downLayout;
        TextView questionNumbertext = holder.questionNumberText;
        TextView questiontext = holder.questionText;
        ImageView questionimage = holder.questionImage;
        ImageView option1image = holder.option1Image;
        LinearLayout option1 = holder.option1Layout;
        Button option1first = holder.option1Button;
        TextView option1txt = holder.option1Text;
        ImageView option2image = holder.option2Image;
        LinearLayout option2 = holder.option2Layout;
        Button option2first = holder.option2Button;
        TextView option2txt = holder.option2Text;
        ImageView option3image = holder.option3Image;
        LinearLayout option3 = holder.option3Layout;
        Button option3first = holder.option3Button;
        TextView option3txt = holder.option3Text;
        ImageView option4image = holder.option4Image;
        LinearLayout option4 = holder.option4Layout;
        Button option4first = holder.option4Button;
        TextView option4txt = holder.option4Text;
        View submit = holder.submitButton;
        // Only the last position shows the submit button: with 10 questions, position 9 shows it
        // and positions 0 to 8 hide it. The explicit GONE matters for any holder that was
        // previously bound as the last row.
        if (position == questionTexts.size() - 1) {
            // If it's the last item, set the visibility to VISIBLE
            submit.setVisibility(View.VISIBLE);
        } else {
            // If it's not the last item, set the visibility to GONE
            submit.setVisibility(View.GONE);
        }
        questionLayout.setVisibility(View.VISIBLE);
        // Stored in a field but also shown immediately, so the text reflects this position even
        // though the field changes with every bind.
        questionNumber = position + 1;
        questionNumbertext.setText(""+questionNumber);

        // Three mutually exclusive cases pick the question layout: text only, image only, or both.
        // equalsIgnoreCase("") is true only for the empty string, and a null element would throw
        // NullPointerException. When both text and image are empty, none of the branches runs and
        // both views keep their current visibility.
        if (!questionTexts.get(position).equalsIgnoreCase("") && questionImages.get(position).equalsIgnoreCase("")) {
            questiontext.setVisibility(View.VISIBLE);
            questiontext.setText(questionText);
            questionimage.setVisibility(View.GONE);
        }
        // Image-only question: the text view is hidden and the decoded bitmap shown. Tapping the
        // image opens the enlarged popup.
        if (questionTexts.get(position).equalsIgnoreCase("") && !questionImages.get(position).equalsIgnoreCase("")) {
            questiontext.setVisibility(View.GONE);
            questionimage.setVisibility(View.VISIBLE);
            questionBitmap = decodeBase64(questionImage);
            questionimage.setImageBitmap(questionBitmap);

            // The popup decodes again from the captured questionImage string rather than reusing
            // the questionBitmap field. That field may by then hold another row's image, so
            // decoding from the string guarantees the popup shows this row's picture.
            questionimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Create the dialog
                    androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    // Requires an Activity context; a plain Context would throw ClassCastException
                    // on tap.
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);

                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);
                    questionBitmap = decodeBase64(questionImage);
                    dialogImage.setImageBitmap(questionBitmap);


                    // Set up close button
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses the dialog in the shared field, which is this popup
                            // because it was assigned before show().
                            alertDialog.dismiss();
                        }
                    });

                    dialogBuilder.setView(dialogView);
                    alertDialog = dialogBuilder.create();
                    alertDialog.show();
                    // After this call a tap outside does not close the popup; the close view does.
                    alertDialog.setCanceledOnTouchOutside(false);
                }
            });}
        // Question with both text and image: both are shown, and the image opens the same enlarged
        // popup when tapped.
        if (!questionTexts.get(position).equalsIgnoreCase("") && !questionImages.get(position).equalsIgnoreCase("")) {
            questiontext.setVisibility(View.VISIBLE);
            questiontext.setText(questionText);
            questionimage.setVisibility(View.VISIBLE);
            questionBitmap = decodeBase64(questionImage);
            questionimage.setImageBitmap(questionBitmap);
            questionimage.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
             // Create the dialog
             androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
             LayoutInflater inflater = ((Activity) context).getLayoutInflater();
             View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);

             dialogImage = dialogView.findViewById(R.id.imgdia);
             dialogClose = dialogView.findViewById(R.id.imgclose);
             questionBitmap = decodeBase64(questionImage);
             dialogImage.setImageBitmap(questionBitmap);


             // Set up close button
             dialogClose.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
              alertDialog.dismiss();
             }
             });

             dialogBuilder.setView(dialogView);
             alertDialog = dialogBuilder.create();
             alertDialog.show();
                    alertDialog.setCanceledOnTouchOutside(false);
             }
             });

        }



        // First of three uniform option layouts: every option has text and no image, so all four
        // rows, buttons and texts are shown and all four images hidden.
        if (!option1Texts.get(position).equalsIgnoreCase("") && option1Images.get(position).equalsIgnoreCase("") && !option2Texts.get(position).equalsIgnoreCase("") && option2Images.get(position).equalsIgnoreCase("") && !option3Texts.get(position).equalsIgnoreCase("") && option3Images.get(position).equalsIgnoreCase("") && !option4Texts.get(position).equalsIgnoreCase("") && option4Images.get(position).equalsIgnoreCase("")) {

            option1.setVisibility(View.VISIBLE);
            option2.setVisibility(View.VISIBLE);
            option3.setVisibility(View.VISIBLE);
            option4.setVisibility(View.VISIBLE);

            option1first.setVisibility(View.VISIBLE);
            option2first.setVisibility(View.VISIBLE);
            option3first.setVisibility(View.VISIBLE);
            option4first.setVisibility(View.VISIBLE);
            option1txt.setVisibility(View.VISIBLE);
            option2txt.setVisibility(View.VISIBLE);
            option3txt.setVisibility(View.VISIBLE);
            option4txt.setVisibility(View.VISIBLE);
            option1image.setVisibility(View.GONE);
            option2image.setVisibility(View.GONE);
            option3image.setVisibility(View.GONE);
            option4image.setVisibility(View.GONE);

            option1txt.setText(option1Text);
            option2txt.setText(option2Text);
            option3txt.setText(option3Text);
            option4txt.setText(option4Text);
         }
        // Second uniform layout: every option is image-only, so texts are hidden and each image is
        // decoded, shown and made tappable.
        if (option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("") && option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("") && option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("") && option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {

            option1.setVisibility(View.VISIBLE);
            option2.setVisibility(View.VISIBLE);
            option3.setVisibility(View.VISIBLE);
            option4.setVisibility(View.VISIBLE);

            option1first.setVisibility(View.VISIBLE);
            option2first.setVisibility(View.VISIBLE);
            option3first.setVisibility(View.VISIBLE);
            option4first.setVisibility(View.VISIBLE);
            option1txt.setVisibility(View.GONE);
            option2txt.setVisibility(View.GONE);
            option3txt.setVisibility(View.GONE);
            option4txt.setVisibility(View.GONE);
            option1image.setVisibility(View.VISIBLE);
            option2image.setVisibility(View.VISIBLE);
            option3image.setVisibility(View.VISIBLE);
            option4image.setVisibility(View.VISIBLE);

            // Each option image gets its own popup listener. Each listener decodes from its own
            // captured string, so tapping option 1 always enlarges option 1 of this row.
            option1Bitmap = decodeBase64(option1Image);
            option1image.setImageBitmap(option1Bitmap);
            option1image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Create the dialog
                    androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);

                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);
                    option1Bitmap = decodeBase64(option1Image);
                    dialogImage.setImageBitmap(option1Bitmap);


                    // Set up close button
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    dialogBuilder.setView(dialogView);
                    alertDialog = dialogBuilder.create();
                    alertDialog.show();
                    alertDialog.setCanceledOnTouchOutside(false);
                }
            });


            // The assignment inside the call both stores the decoded bitmap in the shared field
            // and passes it to the view.
            option2image.setImageBitmap(option2Bitmap = decodeBase64(option2Image));
            option2image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Create the dialog
                    androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);

                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);
                    option2Bitmap = decodeBase64(option2Image);
                    dialogImage.setImageBitmap(option2Bitmap);


                    // Set up close button
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    dialogBuilder.setView(dialogView);
                    alertDialog = dialogBuilder.create();
                    alertDialog.show();
                    alertDialog.setCanceledOnTouchOutside(false);
                }
            });

            option3image.setImageBitmap(option3Bitmap = decodeBase64(option3Image));
            option3image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Create the dialog
                    androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);

                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);
                    option3Bitmap = decodeBase64(option3Image);
                    dialogImage.setImageBitmap(option3Bitmap);


                    // Set up close button
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    dialogBuilder.setView(dialogView);
                    alertDialog = dialogBuilder.create();
                    alertDialog.show();
                    alertDialog.setCanceledOnTouchOutside(false);
                }
            });



            option4image.setImageBitmap(option4Bitmap = decodeBase64(option4Image));
            option4image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Create the dialog
                    androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);

                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);
                    option4Bitmap = decodeBase64(option4Image);
                    dialogImage.setImageBitmap(option4Bitmap);


                    // Set up close button
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    dialogBuilder.setView(dialogView);
                    alertDialog = dialogBuilder.create();
                    alertDialog.show();
                    alertDialog.setCanceledOnTouchOutside(false);
                }
            });
        }
        // Third uniform layout: every option has both text and image, so all text and image views
        // are shown and each image opens a popup.
        if (!option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("") && !option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("") && !option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("") && !option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")){
      // If both option image and title for option 1 and 2 and 3 and 4 are given
                    option1.setVisibility(View.VISIBLE);
                    option2.setVisibility(View.VISIBLE);
                    option3.setVisibility(View.VISIBLE);
                    option4.setVisibility(View.VISIBLE);

                    option1first.setVisibility(View.VISIBLE);
                    option2first.setVisibility(View.VISIBLE);
                    option3first.setVisibility(View.VISIBLE);
                    option4first.setVisibility(View.VISIBLE);
                    option1txt.setVisibility(View.VISIBLE);
                    option2txt.setVisibility(View.VISIBLE);
                    option3txt.setVisibility(View.VISIBLE);
                    option4txt.setVisibility(View.VISIBLE);
                    option1image.setVisibility(View.VISIBLE);
                    option2image.setVisibility(View.VISIBLE);
                    option3image.setVisibility(View.VISIBLE);
                    option4image.setVisibility(View.VISIBLE);

                    option1txt.setText(option1Text);
                    option2txt.setText(option2Text);
                    option3txt.setText(option3Text);
                    option4txt.setText(option4Text);
                    option1Bitmap = decodeBase64(option1Image);
                    option1image.setImageBitmap(option1Bitmap);
                    // Same popup construction as the image-only branch; only the source string
                    // differs per option.
                    option1image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Create the dialog
                            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);

                            dialogImage = dialogView.findViewById(R.id.imgdia);
                            dialogClose = dialogView.findViewById(R.id.imgclose);
                            option1Bitmap = decodeBase64(option1Image);
                            dialogImage.setImageBitmap(option1Bitmap);


                            // Set up close button
                            dialogClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });

                            dialogBuilder.setView(dialogView);
                            alertDialog = dialogBuilder.create();
                            alertDialog.show();
                            alertDialog.setCanceledOnTouchOutside(false);
                        }
                    });
                    option2image.setImageBitmap(option2Bitmap = decodeBase64(option2Image));
                    option2image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Create the dialog
                            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);

                            dialogImage = dialogView.findViewById(R.id.imgdia);
                            dialogClose = dialogView.findViewById(R.id.imgclose);
                            option2Bitmap = decodeBase64(option2Image);
                            dialogImage.setImageBitmap(option2Bitmap);


                            // Set up close button
                            dialogClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });

                            dialogBuilder.setView(dialogView);
                            alertDialog = dialogBuilder.create();
                            alertDialog.show();
                            alertDialog.setCanceledOnTouchOutside(false);
                        }
                    });
                    option3image.setImageBitmap(option3Bitmap = decodeBase64(option3Image));
                    option3image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Create the dialog
                            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);

                            dialogImage = dialogView.findViewById(R.id.imgdia);
                            dialogClose = dialogView.findViewById(R.id.imgclose);
                            option3Bitmap = decodeBase64(option3Image);
                            dialogImage.setImageBitmap(option3Bitmap);


                            // Set up close button
                            dialogClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });

                            dialogBuilder.setView(dialogView);
                            alertDialog = dialogBuilder.create();
                            alertDialog.show();
                            alertDialog.setCanceledOnTouchOutside(false);
                        }
                    });
                    option4image.setImageBitmap(option4Bitmap = decodeBase64(option4Image));
                    option4image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Create the dialog
                            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);

                            dialogImage = dialogView.findViewById(R.id.imgdia);
                            dialogClose = dialogView.findViewById(R.id.imgclose);
                            option4Bitmap = decodeBase64(option4Image);
                            dialogImage.setImageBitmap(option4Bitmap);


                            // Set up close button
                            dialogClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });

                            dialogBuilder.setView(dialogView);
                            alertDialog = dialogBuilder.create();
                            alertDialog.show();
                            alertDialog.setCanceledOnTouchOutside(false);
                        }
                    });
                }
        // Runs whenever any of the eight option strings is non-empty, including rows already
        // handled by the uniform blocks, and lays out each option on its own. This covers mixed
        // rows, for example text for option 1 and an image for option 2. An option whose text and
        // image are both empty matches none of its three branches, so its views keep their current
        // visibility. If all eight strings are empty, the block is skipped entirely.
        if (!option1Texts.get(position).equalsIgnoreCase("") || !option1Images.get(position).equalsIgnoreCase("") || !option2Texts.get(position).equalsIgnoreCase("") || !option2Images.get(position).equalsIgnoreCase("") || !option3Texts.get(position).equalsIgnoreCase("") || !option3Images.get(position).equalsIgnoreCase("") || !option4Texts.get(position).equalsIgnoreCase("") || !option4Images.get(position).equalsIgnoreCase("")){

            // Writes the four option texts to standard output for the bound position.
            System.out.println("QWERTY21 "+option1Texts.get(position));
            System.out.println("QWERTY22 "+option2Texts.get(position));
            System.out.println("QWERTY23 "+option3Texts.get(position));
            System.out.println("QWERTY24"+option4Texts.get(position));

            // Per-option choice among text only, image only, and both; the branch taken sets the
            // option's row, button, text and image visibility together.
            if(!option1Texts.get(position).equalsIgnoreCase("") && option1Images.get(position).equalsIgnoreCase("")){
                option1.setVisibility(View.VISIBLE);
                option1first.setVisibility(View.VISIBLE);
                option1txt.setVisibility(View.VISIBLE);
                option1image.setVisibility(View.GONE);
                option1txt.setText(option1Texts.get(position));
            }
            else if(option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("")){
                option1.setVisibility(View.VISIBLE);
                option1first.setVisibility(View.VISIBLE);
                option1txt.setVisibility(View.GONE);
                option1image.setVisibility(View.VISIBLE);
                option1image.setImageBitmap(option1Bitmap = decodeBase64(option1Image));
                // Popup for an image-only option 1 in a mixed row, built the same way as the other
                // image popups.
                option1image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Create the dialog
                        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);

                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);
                        option1Bitmap = decodeBase64(option1Image);
                        dialogImage.setImageBitmap(option1Bitmap);


                        // Set up close button
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });

                        dialogBuilder.setView(dialogView);
                        alertDialog = dialogBuilder.create();
                        alertDialog.show();
                        alertDialog.setCanceledOnTouchOutside(false);
                    }
                });

            }else if(!option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("")){
                option1.setVisibility(View.VISIBLE);
                option1first.setVisibility(View.VISIBLE);
                option1txt.setVisibility(View.VISIBLE);
                option1txt.setText(option1Texts.get(position));
                option1image.setVisibility(View.VISIBLE);
                option1image.setImageBitmap(option1Bitmap = decodeBase64(option1Image));
                option1image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Create the dialog
                        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);

                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);
                        option1Bitmap = decodeBase64(option1Image);
                        dialogImage.setImageBitmap(option1Bitmap);


                        // Set up close button
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });

                        dialogBuilder.setView(dialogView);
                        alertDialog = dialogBuilder.create();
                        alertDialog.show();
                        alertDialog.setCanceledOnTouchOutside(false);
                    }
                });

            } if(!option2Texts.get(position).equalsIgnoreCase("") && option2Images.get(position).equalsIgnoreCase("")){
                option2.setVisibility(View.VISIBLE);
                option2first.setVisibility(View.VISIBLE);
                option2txt.setVisibility(View.VISIBLE);
                option2image.setVisibility(View.GONE);
                option2txt.setText(option2Texts.get(position));
            }
            else if(option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")){
                option2.setVisibility(View.VISIBLE);
                option2first.setVisibility(View.VISIBLE);
                option2txt.setVisibility(View.GONE);
                option2image.setVisibility(View.VISIBLE);
                option2image.setImageBitmap(option2Bitmap = decodeBase64(option2Image));
                option2image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Create the dialog
                        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);

                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);
                        option2Bitmap = decodeBase64(option2Image);
                        dialogImage.setImageBitmap(option2Bitmap);


                        // Set up close button
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });

                        dialogBuilder.setView(dialogView);
                        alertDialog = dialogBuilder.create();
                        alertDialog.show();
                        alertDialog.setCanceledOnTouchOutside(false);
                    }
                });

            }else if(!option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")){
                option2.setVisibility(View.VISIBLE);
                option2first.setVisibility(View.VISIBLE);
                option2txt.setVisibility(View.VISIBLE);
                option2txt.setText(option2Texts.get(position));
                option2image.setVisibility(View.VISIBLE);
                option2image.setImageBitmap(option2Bitmap = decodeBase64(option2Image));
                option2image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Create the dialog
                        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);

                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);
                        option2Bitmap = decodeBase64(option2Image);
                        dialogImage.setImageBitmap(option2Bitmap);


                        // Set up close button
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });

                        dialogBuilder.setView(dialogView);
                        alertDialog = dialogBuilder.create();
                        alertDialog.show();
                        alertDialog.setCanceledOnTouchOutside(false);
                    }
                });

            }
            // Option 3 follows the same three-way choice.
            if(!option3Texts.get(position).equalsIgnoreCase("") && option3Images.get(position).equalsIgnoreCase("")){
                option3.setVisibility(View.VISIBLE);
                option3first.setVisibility(View.VISIBLE);
                option3txt.setVisibility(View.VISIBLE);
                option3image.setVisibility(View.GONE);
                option3txt.setText(option3Texts.get(position));
            }
            else if(option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")){
                option3.setVisibility(View.VISIBLE);
                option3first.setVisibility(View.VISIBLE);
                option3txt.setVisibility(View.GONE);
                option3image.setVisibility(View.VISIBLE);
                option3image.setImageBitmap(option3Bitmap = decodeBase64(option3Image));
                option3image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Create the dialog
                        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);

                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);
                        option3Bitmap = decodeBase64(option3Image);
                        dialogImage.setImageBitmap(option3Bitmap);


                        // Set up close button
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });

                        dialogBuilder.setView(dialogView);
                        alertDialog = dialogBuilder.create();
                        alertDialog.show();
                        alertDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }else if(!option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")){
                option3.setVisibility(View.VISIBLE);
                option3first.setVisibility(View.VISIBLE);
                option3txt.setVisibility(View.VISIBLE);
                option3txt.setText(option3Texts.get(position));
                option3image.setVisibility(View.VISIBLE);
                option3image.setImageBitmap(option3Bitmap = decodeBase64(option3Image));
                option3image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Create the dialog
                        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);

                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);
                        option3Bitmap = decodeBase64(option3Image);
                        dialogImage.setImageBitmap(option3Bitmap);


                        // Set up close button
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });

                        dialogBuilder.setView(dialogView);
                        alertDialog = dialogBuilder.create();
                        alertDialog.show();
                        alertDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
            // Option 4 follows the same three-way choice.
            if(!option4Texts.get(position).equalsIgnoreCase("") && option4Images.get(position).equalsIgnoreCase("")){
                option4.setVisibility(View.VISIBLE);
                option4first.setVisibility(View.VISIBLE);
                option4txt.setVisibility(View.VISIBLE);
                option4image.setVisibility(View.GONE);
                option4txt.setText(option4Texts.get(position));
            }
            else if(option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")){
                option4.setVisibility(View.VISIBLE);
                option4first.setVisibility(View.VISIBLE);
                option4txt.setVisibility(View.GONE);
                option4image.setVisibility(View.VISIBLE);
                option4image.setImageBitmap(option4Bitmap = decodeBase64(option4Image));
                option4image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Create the dialog
                        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);

                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);
                        option4Bitmap = decodeBase64(option4Image);
                        dialogImage.setImageBitmap(option4Bitmap);


                        // Set up close button
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });

                        dialogBuilder.setView(dialogView);
                        alertDialog = dialogBuilder.create();
                        alertDialog.show();
                        alertDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }else if(!option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")){
                option4.setVisibility(View.VISIBLE);
                option4first.setVisibility(View.VISIBLE);
                option4txt.setVisibility(View.VISIBLE);
                option4txt.setText(option4Texts.get(position));
                option4image.setVisibility(View.VISIBLE);
                option4image.setImageBitmap(option4Bitmap = decodeBase64(option4Image));
                option4image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Create the dialog
                        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);

                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);
                        option4Bitmap = decodeBase64(option4Image);
                        dialogImage.setImageBitmap(option4Bitmap);


                        // Set up close button
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });

                        dialogBuilder.setView(dialogView);
                        alertDialog = dialogBuilder.create();
                        alertDialog.show();
                        alertDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
        }

        // Set selected state based on selectedOptionId
        if(selectedOptionId == option1Id){
            option1first.setBackgroundResource(R.drawable.optionblue_shape);
            option2first.setBackgroundResource(R.drawable.optiongrey_shape);
            option3first.setBackgroundResource(R.drawable.optiongrey_shape);
            option4first.setBackgroundResource(R.drawable.optiongrey_shape);
            dowlayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);


        }
        else if (option2Id == selectedOptionId) {
            option1first.setBackgroundResource(R.drawable.optiongrey_shape);
            option2first.setBackgroundResource(R.drawable.optionblue_shape);
            option3first.setBackgroundResource(R.drawable.optiongrey_shape);
            option4first.setBackgroundResource(R.drawable.optiongrey_shape);
            dowlayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
        }
        else if (option3Id == selectedOptionId) {
            option1first.setBackgroundResource(R.drawable.optiongrey_shape);
            option2first.setBackgroundResource(R.drawable.optiongrey_shape);
            option3first.setBackgroundResource(R.drawable.optionblue_shape);
            option4first.setBackgroundResource(R.drawable.optiongrey_shape);
            dowlayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
        }
        else if (option4Id == selectedOptionId) {
            option1first.setBackgroundResource(R.drawable.optiongrey_shape);
            option2first.setBackgroundResource(R.drawable.optiongrey_shape);
            option3first.setBackgroundResource(R.drawable.optiongrey_shape);
            option4first.setBackgroundResource(R.drawable.optionblue_shape);
            dowlayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);

        }
        else {
            option1first.setBackgroundResource(R.drawable.optiongrey_shape);
            option2first.setBackgroundResource(R.drawable.optiongrey_shape);
            option3first.setBackgroundResource(R.drawable.optiongrey_shape);
            option4first.setBackgroundResource(R.drawable.optiongrey_shape);
            dowlayout.setBackgroundResource(R.drawable.assessment_square_shape);
        }
        // Checked after the chain, so a selection of 0 always ends with all buttons grey and the
        // plain square shape. This holds even if an option id were also 0 and had been highlighted
        // just above.
        if(selectedOptionId == 0){
            option1first.setBackgroundResource(R.drawable.optiongrey_shape);
            option2first.setBackgroundResource(R.drawable.optiongrey_shape);
            option3first.setBackgroundResource(R.drawable.optiongrey_shape);
            option4first.setBackgroundResource(R.drawable.optiongrey_shape);
            dowlayout.setBackgroundResource(R.drawable.assessment_square_shape);
        }
        // The option row and its button carry the same behaviour, so tapping either records the
        // answer. The new colours are set at once, and then the choice is persisted and the list
        // rebound.
        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String option1txt_copy1 = option1txt.getText().toString();
                option1first.setBackgroundResource(R.drawable.optionblue_shape);
                option2first.setBackgroundResource(R.drawable.optiongrey_shape);
                option3first.setBackgroundResource(R.drawable.optiongrey_shape);
                option4first.setBackgroundResource(R.drawable.optiongrey_shape);
                dowlayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);

                // openDatabase must precede createQuizTable and the UPDATE, because the database
                // field is null before the first call. The UPDATE changes every row with this
                // question_id; if no row matches, the table stays as it was, but the in-memory
                // selection below is still set.
                openDatabase();
                createQuizTable();// Creating the quiz table
                database.execSQL(" UPDATE athena_assessment_quiz SET user_selected_option_id = '" + option1Id + "' WHERE question_id='" + questionId + "'");
                // The list is updated before notifyDataSetChanged(), because the rebind derives
                // each row's highlight from selectedOptionIds2. Without this set, the rebind would
                // repaint the old choice over the colours just applied.
                selectedOptionIds2.set(position, option1Id);
                notifyDataSetChanged();
            }

        });
        // The button for option 1 repeats the row's listener so a tap on either view behaves the
        // same.
        option1first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String option1txt_copy1 = option1txt.getText().toString();
                option1first.setBackgroundResource(R.drawable.optionblue_shape);
                option2first.setBackgroundResource(R.drawable.optiongrey_shape);
                option3first.setBackgroundResource(R.drawable.optiongrey_shape);
                option4first.setBackgroundResource(R.drawable.optiongrey_shape);
                dowlayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);

                openDatabase();
                createQuizTable();// Creating the quiz table
                database.execSQL(" UPDATE athena_assessment_quiz SET user_selected_option_id = '" + option1Id + "' WHERE question_id='" + questionId + "'");
                selectedOptionIds2.set(position, option1Id);
                notifyDataSetChanged();
            }

        });
        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String option2txt_copy1 = option2txt.getText().toString();
                option1first.setBackgroundResource(R.drawable.optiongrey_shape);
                option2first.setBackgroundResource(R.drawable.optionblue_shape);
                option3first.setBackgroundResource(R.drawable.optiongrey_shape);
                option4first.setBackgroundResource(R.drawable.optiongrey_shape);
                dowlayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);

                openDatabase();
                createQuizTable();// Creating the quiz table
                database.execSQL(" UPDATE athena_assessment_quiz SET user_selected_option_id = '" + option2Id + "' WHERE question_id='" + questionId + "'");
                // Records which option was last picked as a boolean flag: "option2" is set true
                // and the keys "option1", "option3" and "option4" are removed, so after this tap
                // only the option 2 key remains among the four.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("option2",true);
                editor.remove("option1");
                editor.remove("option3");
                editor.remove("option4");
                // apply() queues the write in the background, and commit() then writes
                // synchronously and returns whether it succeeded.
                editor.apply();
                editor.commit();
                selectedOptionIds2.set(position, option2Id);
                notifyDataSetChanged();
            }

        });
        option2first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String option2txt_copy1 = option2txt.getText().toString();
                option1first.setBackgroundResource(R.drawable.optiongrey_shape);
                option2first.setBackgroundResource(R.drawable.optionblue_shape);
                option3first.setBackgroundResource(R.drawable.optiongrey_shape);
                option4first.setBackgroundResource(R.drawable.optiongrey_shape);
                dowlayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);

                openDatabase();
                createQuizTable();// Creating the quiz table
                database.execSQL(" UPDATE athena_assessment_quiz SET user_selected_option_id = '" + option2Id + "' WHERE question_id='" + questionId + "'");
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("option2",true);
                editor.remove("option1");
                editor.remove("option3");
                editor.remove("option4");
                editor.apply();
                editor.commit();
                selectedOptionIds2.set(position, option2Id);
                notifyDataSetChanged();
            }

        });
        // Option 3 follows the same sequence: highlight, UPDATE with option3Id, flag key
        // "option3", in-memory set, rebind.
        option3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String option3txt_copy = option3txt.getText().toString();
                option1first.setBackgroundResource(R.drawable.optiongrey_shape);
                option2first.setBackgroundResource(R.drawable.optiongrey_shape);
                option3first.setBackgroundResource(R.drawable.optionblue_shape);
                option4first.setBackgroundResource(R.drawable.optiongrey_shape);
                dowlayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);

                openDatabase();
                createQuizTable();// Creating the quiz table
                database.execSQL(" UPDATE athena_assessment_quiz SET user_selected_option_id = '" + option3Id + "' WHERE question_id='" + questionId + "'");
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("option3",true);
                editor.remove("option2");
                editor.remove("option1");
                editor.remove("option4");
                editor.apply();
                editor.commit();
                selectedOptionIds2.set(position, option3Id);
                notifyDataSetChanged();
            }

        });
        option3first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String option3txt_copy = option3txt.getText().toString();
                option1first.setBackgroundResource(R.drawable.optiongrey_shape);
                option2first.setBackgroundResource(R.drawable.optiongrey_shape);
                option3first.setBackgroundResource(R.drawable.optionblue_shape);
                option4first.setBackgroundResource(R.drawable.optiongrey_shape);
                dowlayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);

                openDatabase();
                createQuizTable();// Creating the quiz table
                database.execSQL(" UPDATE athena_assessment_quiz SET user_selected_option_id = '" + option3Id + "' WHERE question_id='" + questionId + "'");
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("option3",true);
                editor.remove("option2");
                editor.remove("option1");
                editor.remove("option4");
                editor.apply();
                editor.commit();
                selectedOptionIds2.set(position, option3Id);
                notifyDataSetChanged();
            }

        });
        // Option 4 follows the same sequence with option4Id and the flag key "option4".
        option4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String option4txt_copy = option4txt.getText().toString();

                option1first.setBackgroundResource(R.drawable.optiongrey_shape);
                option2first.setBackgroundResource(R.drawable.optiongrey_shape);
                option3first.setBackgroundResource(R.drawable.optiongrey_shape);
                option4first.setBackgroundResource(R.drawable.optionblue_shape);
                dowlayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);

                openDatabase();
                createQuizTable();// Creating the quiz table
                database.execSQL(" UPDATE athena_assessment_quiz SET user_selected_option_id = '" + option4Id + "' WHERE question_id='" + questionId + "'");
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("option4",true);
                editor.remove("option2");
                editor.remove("option3");
                editor.remove("option1");
                editor.apply();
                editor.commit();
                selectedOptionIds2.set(position, option4Id);
                notifyDataSetChanged();
            }

        });
        option4first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String option4txt_copy = option4txt.getText().toString();

                option1first.setBackgroundResource(R.drawable.optiongrey_shape);
                option2first.setBackgroundResource(R.drawable.optiongrey_shape);
                option3first.setBackgroundResource(R.drawable.optiongrey_shape);
                option4first.setBackgroundResource(R.drawable.optionblue_shape);
                dowlayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);

                openDatabase();
                createQuizTable();// Creating the quiz table
                database.execSQL(" UPDATE athena_assessment_quiz SET user_selected_option_id = '" + option4Id + "' WHERE question_id='" + questionId + "'");
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("option4",true);
                editor.remove("option2");
                editor.remove("option3");
                editor.remove("option1");
                editor.apply();
                editor.commit();
                selectedOptionIds2.set(position, option4Id);
                notifyDataSetChanged();
            }

        });

        // Submission reads every stored answer from the table and branches three ways. If every
        // question is unanswered, it shows an OK-only warning. If some are unanswered, it shows a
        // warning with continue and leave choices. If all are answered, it stops the timers, saves
        // the elapsed time and opens the next screen.
        submit.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("Range")
            @Override
            public void onClick(View v) {
            // The table is ensured through a directly opened handle. That handle is then closed
            // and replaced by the helper's writable database for the query.
            dbHelper = new DatabaseHelper(context);
            openDatabase();
            createQuizTable();
            try {
                database.close();
                database = dbHelper.getWritableDatabase();
                // No WHERE clause, so every row in the table is read. The question numbers shown
                // to the user follow the cursor's row order.
                cursor = database.rawQuery("SELECT question_id, user_selected_option_id FROM " +
                        "athena_assessment_quiz" + "", null);

                // An empty table skips everything: no dialog appears and no navigation happens.
                if (cursor.getCount() != 0) {
                    // Valid cursor, clear existing data from the lists
                    questionIds.clear();
                    selectedOptionIds.clear();
                    unansweredQuestionIds.clear();
                    unansweredNumbers.clear();
                    JSONObject jsonObject = new JSONObject();  // Initialize the JSONObject

                    // Iterate through the cursor and populate the lists
                    if (cursor.moveToFirst()) {
                        do {
                            questionIds.add(cursor.getInt(cursor.getColumnIndex("question_id")));
                            selectedOptionIds.add(cursor.getInt(cursor.getColumnIndex("user_selected_option_id")));
                        } while (cursor.moveToNext());
                    }

                    // contains(0) autoboxes 0 and matches any stored selection of 0, which this
                    // code treats as unanswered.
                    if (selectedOptionIds.contains(0)) {

                        // Collects each unanswered row with its 1-based number. Stored selections
                        // of 12, 0, 0 and 7 give unansweredNumbers of 2 and 3, along with the
                        // question ids of the second and third rows.
                        for (int i = 0; i < selectedOptionIds.size(); i++) {
                            if (selectedOptionIds.get(i) == 0) {
                                unansweredQuestionIds.add(questionIds.get(i));
                                unansweredNumbers.add(i + 1);
                                System.out.println("QUESTION ID:" + questionIds.get(i) + (i + 1));
                            }
                        }

                        // Equal sizes mean no row had a selection; with four rows and four zeros,
                        // the "no answers" dialog is shown.
                        if (unansweredQuestionIds.size() == selectedOptionIds.size()) {
                            System.out.println("VALIDATE : NO ANSWERS CHOOSEN");

                            // setCancelable(false) keeps the back key from closing the dialog, so
                            // its own button is the way out.
                            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                            dialogBuilder.setCancelable(false);
                            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.dialog_alert_quiz_validate, null);


                            TextView quiz_name_txt1 = dialogView.findViewById(R.id.quiz_name_txt);
                            TextView student_name = dialogView.findViewById(R.id.student_name);
                            TextView alert_back = dialogView.findViewById(R.id.alert_txt_back);
                            TextView btn_continue = dialogView.findViewById(R.id.btn_continue);
                            TextView btn_leave = dialogView.findViewById(R.id.btn_leave);
                            AppCompatButton btn_ok = dialogView.findViewById(R.id.btn_ok);
                            LinearLayout linearLayout = dialogView.findViewById(R.id.ll_linearLayout);

                            // Hides the ll_linearLayout group in this case, leaving the OK button
                            // as the dialog's action.
                            linearLayout.setVisibility(View.GONE);
                            dialogBuilder.setView(dialogView);

                            quiz_name_txt1.setText("Quiz Name : " + quizName);
                            student_name.setText("Dear " + studentName + "" + "" + ",");

                            alert_back.setText(R.string.noanswer);
                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // OK only dismisses, leaving the student on the preview to
                                    // answer.
                                    alertDialog.dismiss();

                                }
                            });

                            alertDialog = dialogBuilder.create();
                            alertDialog.show();
                        } else {
                            System.out.println("VALIDATE : Partially  ANSWERS CHOOOSEN");

                            // Copy the list of unanswered numbers to the array
                            int[] unansweredNumbersArray = IntArrayUtils.toIntArray(unansweredNumbers);
                            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                            dialogBuilder.setCancelable(false);
                            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.dialog_alert_quiz_validate, null);


                            TextView quiz_name_txt1 = dialogView.findViewById(R.id.quiz_name_txt);
                            TextView student_name = dialogView.findViewById(R.id.student_name);
                            TextView alert_back = dialogView.findViewById(R.id.alert_txt_back);
                            TextView btn_continue = dialogView.findViewById(R.id.btn_continue);
                            TextView btn_leave = dialogView.findViewById(R.id.btn_leave);
                            AppCompatButton btn_ok = dialogView.findViewById(R.id.btn_ok);
                            LinearLayout linearLayout = dialogView.findViewById(R.id.ll_linearLayout);

                            // The OK button is hidden here; continue dismisses and leaves, and
                            // leave submits anyway.
                            btn_ok.setVisibility(View.GONE);
                            dialogBuilder.setView(dialogView);


                            quiz_name_txt1.setText("Quiz Name : " + quizName);
                            student_name.setText("Dear " + studentName + "" + "" + ",");
                            alert_back.setText("You have not answered for the questions " + Arrays.toString(unansweredNumbersArray));

                            btn_continue.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();

                                }
                            });
                            btn_leave.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Runs on a later tap, outside the try around the query, so a
                                    // host that is not IPAssessmentPreviewQuizSQLiteActivity
                                    // throws ClassCastException here uncaught. Both timers are
                                    // cancelled when present, and pending is set on the host
                                    // before the time is computed.
                                    if (((IPAssessmentPreviewQuizSQLiteActivity) context).countDownTimer != null) ((IPAssessmentPreviewQuizSQLiteActivity) context).countDownTimer.cancel();
                                    ((IPAssessmentPreviewQuizSQLiteActivity) context).pending = true;
                                    if (((IPAssessmentPreviewQuizSQLiteActivity) context).secondaryTimer != null) {
                                        ((IPAssessmentPreviewQuizSQLiteActivity) context).secondaryTimer.cancel();
                                    }
                                    String timertext = ((IPAssessmentPreviewQuizSQLiteActivity) context).timerTextView.getText().toString().trim();
                                    String[] timer = timertext.split(":");
                                    // Expects timer text of the form HH:MM:SS: "00:12:30" gives 0
                                    // + 720 + 30 = 750 seconds. Fewer than three parts throw
                                    // ArrayIndexOutOfBoundsException, and non-digits throw
                                    // NumberFormatException.
                                    int totalTimeSpent = Integer.parseInt(timer[0]) * 3600 + Integer.parseInt(timer[1]) * 60 + Integer.parseInt(timer[2]);

                                    Log.d("Time", totalTimeSpent + "");

                                    // Subtracts the parsed value from the stored limit: a limit of
                                    // 1800 with 750 parsed gives 1050.
                                    int timeTaken = timeLimit - totalTimeSpent;
                                    Log.d("AAAAtimetaken", timeTaken + "");

                                    // Splits seconds into parts with integer division: 1050 gives
                                    // 0 hours, remainder 1050, 17 minutes and 30 seconds. Each
                                    // part under 10 gets a leading zero, giving "00", "17" and
                                    // "30".
                                    int hours = timeTaken / 3600;
                                    int remainingSeconds = timeTaken % 3600;
                                    int minutes = remainingSeconds / 60;
                                    int seconds = remainingSeconds % 60;
                                    String hoursText = (hours < 10 ? "0" : "") + hours;
                                    String minutesText = (minutes < 10 ? "0" : "") + minutes;
                                    String secondsText = (seconds < 10 ? "0" : "") + seconds;

                                    // Stores the raw seconds and a submit type of 1 alongside the
                                    // formatted text below.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putInt("timeinseconds", timeTaken);
                                    editor.putInt("submittype", 1);
                                    String timeString;
                                    // Drops leading zero units. For example, 45 gives "45
                                    // Seconds", 1050 gives "17 Minutes 30 Seconds", and 3725 gives
                                    // "01 Hours 02 Minutes 05 Seconds".
                                    if (hoursText.equalsIgnoreCase("00") && minutesText.equalsIgnoreCase("00")) {
                                        timeString = secondsText + " Seconds"; // If hours and minutes are 00
                                    } else if (hoursText.equalsIgnoreCase("00")) {
                                        timeString = minutesText + " Minutes " + secondsText + " Seconds"; // If hours are 00
                                    } else {
                                        timeString = hoursText + " Hours " + minutesText + " Minutes " + secondsText + " Seconds"; // Default case
                                    }

// Save timeString to preferences
                                    editor.putString("timehms", timeString);
                                    // Removes "preview_answers" together with the other edits,
                                    // since all of them are in the same editor.
                                    editor.remove("preview_answers").apply();
                                    editor.commit();
                                    Intent intent;

                                    // A screenshotStatus of 0 opens AssessmentGetdataSQLite; any
                                    // other value opens AssessmentPreviewQuizSQLiteActivitySC.
                                    if (screenshotStatus == 0) {
                                        intent = new Intent(context, AssessmentGetdataSQLite.class);
                                        context.startActivity(intent);
                                    } else {
                                        intent = new Intent(context, AssessmentPreviewQuizSQLiteActivitySC.class);
                                        context.startActivity(intent);
                                    }
                                    // Dismisses the warning and finishes the hosting activity, so
                                    // back navigation from the next screen does not return to this
                                    // preview.
                                    alertDialog.dismiss();
                                    ((Activity) context).finish();
                                }
                            });


                            alertDialog = dialogBuilder.create();
                            alertDialog.show();
                        }
                    } else {
                        // Every row has a non-zero selection, so the code submits without a prompt
                        // and repeats the timer, time and preference steps of the leave path.
                        System.out.println("ALL ANSWERS CHOOOSEN");

                        // Unlike the leave path, this code runs inside the try. A
                        // ClassCastException or timer parse failure here is caught and printed,
                        // and no navigation happens.
                        if (((IPAssessmentPreviewQuizSQLiteActivity) context).countDownTimer != null) ((IPAssessmentPreviewQuizSQLiteActivity) context).countDownTimer.cancel();
                        ((IPAssessmentPreviewQuizSQLiteActivity) context).pending = true;

                        if (((IPAssessmentPreviewQuizSQLiteActivity) context).secondaryTimer != null) {
                            ((IPAssessmentPreviewQuizSQLiteActivity) context).secondaryTimer.cancel();
                        }
                        String timertext = ((IPAssessmentPreviewQuizSQLiteActivity) context).timerTextView.getText().toString().trim();
                        String[] timer = timertext.split(":");
                        int totalTimeSpent = Integer.parseInt(timer[0]) * 3600 + Integer.parseInt(timer[1]) * 60 + Integer.parseInt(timer[2]);

                        Log.d("Time", totalTimeSpent + "");

                        int timeTaken = timeLimit - totalTimeSpent;
                        Log.d("AAAAtimetaken", timeTaken + "");

                        int hours = timeTaken / 3600;
                        int remainingSeconds = timeTaken % 3600;
                        int minutes = remainingSeconds / 60;
                        int seconds = remainingSeconds % 60;
                        String hoursText = (hours < 10 ? "0" : "") + hours;
                        String minutesText = (minutes < 10 ? "0" : "") + minutes;
                        String secondsText = (seconds < 10 ? "0" : "") + seconds;

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("timeinseconds", timeTaken);
                        editor.putInt("submittype", 1);
                        String timeString;
                        if (hoursText.equalsIgnoreCase("00") && minutesText.equalsIgnoreCase("00")) {
                            timeString = secondsText + " Seconds"; // If hours and minutes are 00
                        } else if (hoursText.equalsIgnoreCase("00")) {
                            timeString = minutesText + " Minutes " + secondsText + " Seconds"; // If hours are 00
                        } else {
                            timeString = hoursText + " Hours " + minutesText + " Minutes " + secondsText + " Seconds"; // Default case
                        }

                        // Save timeString to preferences
                        editor.putString("timehms", timeString);
                        editor.remove("preview_answers").apply();
                        editor.commit();
                        Intent intent;

                        // Same choice of next activity as the leave path; the current activity is
                        // not finished in this branch.
                        if (screenshotStatus == 0) {
                            intent = new Intent(context, AssessmentGetdataSQLite.class);
                            context.startActivity(intent);
                        } else {
                            intent = new Intent(context, AssessmentPreviewQuizSQLiteActivitySC.class);
                            context.startActivity(intent);
                        }
                    }

                }
            }
            catch (Exception e){
                // Any failure in the query or the all-answered steps is printed and the tap
                // otherwise ends quietly.
                e.printStackTrace();
            }
            finally {
                // The cursor is closed after both success and failure; the field keeps the closed
                // cursor until the next submit.
                if(cursor!=null){
                    cursor.close();

                }
            }
            }
        });










        }
                /**
                 * The count comes from questionTexts alone, so the other parallel lists must be at
                 * least this long.
                 */
                @Override
    public int getItemCount() {
        return questionTexts.size();
    }
       /**
        * Ids equal positions, so an id changes if items shift.
        */
       @Override
       public long getItemId(int position) {


           // Return the position as the ID.
           return position ;
       }

       /**
        * Each position is its own view type, so RecyclerView only reuses a holder for the position
        * it was created for. Visibility left over from an earlier bind therefore always belongs to
        * the same question, and each row is inflated once.
        */
       @Override
       public int getItemViewType(int position) {
           // Return the position as the view type.
           return position  ;
       }
    /**
     * Closes any open handle first, then opens or creates the database named by
     * DatabaseHelper.DATABASE_NAME in private mode. Every caller gets a fresh handle in the
     * database field.
     */
    public void openDatabase(){
        if (database != null && database.isOpen()) database.close();
        database = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, context.MODE_PRIVATE, null);
    }
    /**
     * CREATE TABLE IF NOT EXISTS leaves an existing table untouched, columns included, so this
     * only creates the table on first use. The adapter itself reads and writes only question_id
     * and user_selected_option_id.
     */
    public void createQuizTable() {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "athena_assessment_quiz" +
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
                "otp" + " VARCHAR, " +
                "playbackinfo" + " VARCHAR);");
    }
    /**
     * Resolves every row view once when the row is inflated, so binds do no lookups. Each id must
     * exist in activity_assessment_preview_list_items; a missing one leaves its field null, and
     * the bind that uses it throws NullPointerException.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout upLayout;
                    LinearLayout questionLayout, downLayout;
                    TextView questionNumberText,questionText;
                    ImageView questionImage,option1Image,option2Image,option3Image,option4Image;
                    LinearLayout option1Layout,option2Layout,option3Layout,option4Layout;
                    Button option1Button,option2Button,option3Button,option4Button;
                    TextView option1Text,option2Text,option3Text,option4Text;
                    AppCompatButton submitButton;
        public QuestionViewHolder(View itemView) {
            super(itemView);
                        questionLayout = itemView.findViewById(R.id.ll_layout);
                        upLayout = itemView.findViewById(R.id.ll_layout_up);
                        downLayout = itemView.findViewById(R.id.ll_layout_down);
                        questionNumberText = itemView.findViewById(R.id.q_id_no);
                        questionText = itemView.findViewById(R.id.question_txt);
                        questionImage = itemView.findViewById(R.id.question_img);
                        option1Image = itemView.findViewById(R.id.option1_img);
                        option1Layout = itemView.findViewById(R.id.option1);
                        option1Button = itemView.findViewById(R.id.option1_first);
                        option1Text = itemView.findViewById(R.id.option1_txt);
                        option2Image = itemView.findViewById(R.id.option2_img);
                        option2Layout = itemView.findViewById(R.id.option2);
                        option2Button = itemView.findViewById(R.id.option2_first);
                        option2Text = itemView.findViewById(R.id.option2_txt);
                        option3Image = itemView.findViewById(R.id.option3_img);
                        option3Layout = itemView.findViewById(R.id.option3);
                        option3Button = itemView.findViewById(R.id.option3_first);
                        option3Text = itemView.findViewById(R.id.option3_txt);
                        option4Image = itemView.findViewById(R.id.option4_img);
                        option4Layout = itemView.findViewById(R.id.option4);
                        option4Button = itemView.findViewById(R.id.option4_first);
                        option4Text = itemView.findViewById(R.id.option4_txt);
                         submitButton = itemView.findViewById(R.id.btn_submit);

        }
    }
}
