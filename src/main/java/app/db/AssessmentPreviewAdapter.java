/*
 * Binds a list of four-option questions to RecyclerView rows, one row per index into seventeen
 * parallel lists that the constructor receives and keeps. For each row, onBindViewHolder picks
 * which question and option views to show from whether each text and Base64 image string is empty,
 * and it highlights the option whose id equals the stored selection. Tapping an option writes that
 * option id into the user_selected_option_id column of a SQLite table, sets it into
 * selectedOptionIds at that index, and rebinds every row so the highlight follows the list.
 * Tapping an image opens a dialog that shows it full size. The rows share the adapter's fields,
 * such as the bitmaps, the dialog reference and the database handle, so each bind or click
 * overwrites the values left by the one before.
 */
package app.db;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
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

import org.galvivio.velammaldigital.R;

/**
 * The type parameter ties this adapter to the nested AssessmentViewHolder. Every list passed in
 * must hold an entry at each index below questionTexts.size(), because a bind reads all of them at
 * the same position.
 */
public class AssessmentPreviewAdapter extends RecyclerView.Adapter<AssessmentPreviewAdapter.AssessmentViewHolder> {

    /**
     * This is used to read preferences, to open the database and to build dialogs. The image click
     * handlers cast it to Activity, so it must be an Activity if any image is shown.
     */
    private Context context;

    /**
     * The lists are indexed by row position, and each option id is matched against the selected id
     * at the same index. The option click handlers change selectedOptionIds in place, and an entry
     * of 0 is treated as "nothing selected".
     */
    private ArrayList<Integer> questionIds,option1Ids,option2Ids,option3Ids,option4Ids,selectedOptionIds;
    /**
     * This stays null until the first option click, when openDatabase opens it. Later clicks reuse
     * it while it is still open.
     */
    SQLiteDatabase database;
    /**
     * A new helper is built on every bind. The shown code reads only its static DATABASE_NAME.
     */
    DatabaseHelper dbHelper;
    /**
     * For each row, an empty string means that part has no text. Each bind picks one of the
     * layouts below from which of these strings are empty.
     */
    private ArrayList<String> questionTexts,option1Texts,option2Texts,option3Texts,option4Texts;
    /**
     * Each non-empty entry is passed to decodeImage as Base64 image data. An empty string means
     * the row has no image for that slot.
     */
    private ArrayList<String> option1Images,option2Images,option3Images,option4Images,questionImages;
    /**
     * Each bind reloads this from the "quiz_name" preference, with an empty string when the key is
     * absent.
     */
    String quizName;
    /**
     * Each bind assigns this again. The option 2 to 4 click handlers write selection flags through
     * it.
     */
    SharedPreferences prefs;
    /**
     * This single field is shared by all rows. Each bind overwrites it with position + 1 before
     * the number is shown.
     */
    int questionNumber;
    boolean optionsShown = false,dialogShown = false,answerSubmitted = false,reviewed = false,showAnswers = true;
    /**
     * This holds only the most recently created image dialog. Every close label dismisses whatever
     * dialog this field refers to at the moment of the tap.
     */
    AlertDialog imageDialog;
    ImageView imageDialogView;
    TextView imageDialogClose;
    /**
     * Each bind reloads this from the "timelimit" preference, with 0 when the key is absent.
     */
    int timeLimit;
    /**
     * These are shared by all rows and all click handlers. Each decode overwrites them, so after a
     * bind they hold the last row's bitmaps, not a per-row cache.
     */
    Bitmap questionBitmap,option1Bitmap,option2Bitmap,option3Bitmap,option4Bitmap;

    /**
     * The constructor keeps the caller's list objects without copying them. Changes made to
     * selectedOptionIds here are visible to the caller, and changes the caller makes to any list
     * show up on the next bind.
     */
    public AssessmentPreviewAdapter(Context context, ArrayList<Integer> questionIds, ArrayList<String> questionTexts, ArrayList<String> questionImages,
                                    ArrayList<Integer> option1Ids, ArrayList<String> option1Texts, ArrayList<String> option1Images,
                                    ArrayList<Integer> option2Ids, ArrayList<String> option2Texts, ArrayList<String> option2Images,
                                    ArrayList<Integer> option3Ids, ArrayList<String> option3Texts, ArrayList<String> option3Images,
                                    ArrayList<Integer> option4Ids, ArrayList<String> option4Texts, ArrayList<String> option4Images,
                                    ArrayList<Integer> selectedOptionIds) {
        this.context = context;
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
        // This is the same list the caller passed in. Option clicks call set on it, so it must be
        // a mutable list with an entry at every row position.
        this.selectedOptionIds = selectedOptionIds;
    }

    /**
     * Turns a Base64 string into a Bitmap in two steps: Base64.decode produces the raw bytes, then
     * BitmapFactory parses them as an image. Malformed Base64 throws, which is caught here, and
     * bytes that are not a recognised image make BitmapFactory return null. Either way, the caller
     * gets null.
     */
    public Bitmap decodeImage(String imageString) {
        try {
            // A flag value of 0 is Base64.DEFAULT, which accepts standard Base64 with padding and
            // ignores line breaks.
            byte[] decodedBytes = Base64.decode(imageString, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            return bitmap;
        } catch (Exception e) {
            // The result of getMessage is discarded. A failed decode only shows up as the null
            // return, which callers pass straight to setImageBitmap, so the ImageView ends up
            // empty.
            e.getMessage();
            return null;
        }
    }



    /**
     * Fills one row from index position of every list, in three steps. First it chooses which
     * question and option views to show; then it colours the option buttons from the stored
     * selection; last it attaches click listeners that save a new selection. The listeners capture
     * position and the option ids read here, so a tap always acts on the row as it was at bind
     * time.
     */
    @Override
    public void onBindViewHolder(AssessmentViewHolder holder, int position) {
        // Every list is read at the same index. Getting to this point without
        // IndexOutOfBoundsException requires all seventeen lists to be at least as long as
        // questionTexts.
        int question_id = questionIds.get(position);
        String questionText = questionTexts.get(position);
        String questionImage = questionImages.get(position);
        // The ids are unboxed from Integer to int, so a null entry in any id list throws
        // NullPointerException here.
        int option1_id = option1Ids.get(position);
        int option2_id = option2Ids.get(position);
        int option3_id = option3Ids.get(position);
        int option4_id = option4Ids.get(position);
        // A value of 0 means no option has been chosen; the reset block further down relies on
        // this. Any other value is compared against the four option ids.
        int selected_option_id = selectedOptionIds.get(position);
        String option1Text = option1Texts.get(position);
        String option2Text = option2Texts.get(position);
        String option3Text = option3Texts.get(position);
        String option4Text = option4Texts.get(position);
        String option1Image = option1Images.get(position);
        String option2Image = option2Images.get(position);
        String option3Image = option3Images.get(position);
        String option4Image = option4Images.get(position);
        // The preferences are fetched again on every bind. The handlers created further down use
        // the same prefs field to store which option number was last picked.
        prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        timeLimit = prefs.getInt("timelimit", 0);
        quizName = prefs.getString("quiz_name", "");
        // The helper is created fresh for each bound row.
        dbHelper = new DatabaseHelper(context);

        // Only the last question shows the submit button
        if (position == questionTexts.size() - 1) {
            // A row is the last one when position equals questionTexts.size() - 1. For example,
            // with 10 questions only position 9 shows the submit button.
            holder.submitButton.setVisibility(View.VISIBLE);
        } else {
            // Every other row sets the button to GONE explicitly, so the row never keeps a VISIBLE
            // state from a previous bind of the same holder.
            holder.submitButton.setVisibility(View.GONE);
        }
        holder.rootLayout.setVisibility(View.VISIBLE);
        questionNumber = position+1;
        // The empty-string prefix turns the int into a String. Passing the int directly would call
        // the setText overload that takes a string resource id.
        holder.questionNumberView.setText(""+questionNumber);
        // The question is laid out in one of three cases: text only, image only, or both. If both
        // strings are empty, none of the three branches runs, and the question views keep whatever
        // visibility they had before.
        if (!questionTexts.get(position).equalsIgnoreCase("") && questionImages.get(position).equalsIgnoreCase("")) {
            holder.questionText.setVisibility(View.VISIBLE);
            holder.questionText.setText(questionText);
            holder.questionImage.setVisibility(View.GONE);
        }
        // Image-only case. The text view is hidden and the decoded bitmap is shown; a failed
        // decode leaves the image view visible but blank.
        if (questionTexts.get(position).equalsIgnoreCase("") && !questionImages.get(position).equalsIgnoreCase("")) {
            holder.questionText.setVisibility(View.GONE);
            holder.questionImage.setVisibility(View.VISIBLE);
            questionBitmap = decodeImage(questionImage);
            holder.questionImage.setImageBitmap(questionBitmap);
            // Tapping the thumbnail opens a dialog with the same image. The listener uses the
            // questionImage string captured at bind time, so it always shows this row's image.
            holder.questionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap builds a new dialog from scratch; no dialog is reused between taps.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // This cast throws ClassCastException if the adapter was given a non-Activity
                    // context, such as the application context.
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    // The layout is inflated with a null parent because the dialog becomes its
                    // parent when setView runs below.
                    final View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    imageDialogView = (ImageView) dialogView.findViewById(R.id.imgdia);
                    imageDialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                    // The image is decoded again on every tap, which also overwrites the shared
                    // questionBitmap field.
                    questionBitmap = decodeImage(questionImage);
                    imageDialogView.setImageBitmap(questionBitmap);
                    imageDialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This dismisses the dialog held in the field at the time of the tap.
                            // Because each new dialog is assigned to that field, this is the
                            // dialog most recently shown.
                            imageDialog.dismiss();
                        }
                    });
                    builder.setView(dialogView);
                    // The dialog is created and assigned before show, so the close label above
                    // already finds it in the field when tapped.
                    imageDialog = builder.create();
                    imageDialog.show();
                    // This runs after show and stops taps outside the dialog from closing it. The
                    // close label remains the on-screen way to dismiss it.
                    imageDialog.setCanceledOnTouchOutside(false);
                }
            });
        }
        // Text-and-image case. Both views are shown, and the image gets the same enlarge-on-tap
        // dialog as the image-only case.
        if (!questionTexts.get(position).equalsIgnoreCase("") && !questionImages.get(position).equalsIgnoreCase("")) {
            holder.questionText.setVisibility(View.VISIBLE);
            holder.questionText.setText(questionText);
            holder.questionImage.setVisibility(View.VISIBLE);
            questionBitmap = decodeImage(questionImage);
            holder.questionImage.setImageBitmap(questionBitmap);
            holder.questionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    final View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    imageDialogView = (ImageView) dialogView.findViewById(R.id.imgdia);
                    imageDialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                    questionBitmap = decodeImage(questionImage);
                    imageDialogView.setImageBitmap(questionBitmap);
                    imageDialogClose.setOnClickListener(new View.OnClickListener() {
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
        // Text-only case for all four options at once: every text view is shown, every image view
        // is hidden, and the four texts are set. The per-option block further down checks each
        // option again on its own and sets the same views, so a row whose options mix text and
        // images is handled there.
        if (!option1Texts.get(position).equalsIgnoreCase("") && option1Images.get(position).equalsIgnoreCase("")
                && !option2Texts.get(position).equalsIgnoreCase("") && option2Images.get(position).equalsIgnoreCase("")
                && !option3Texts.get(position).equalsIgnoreCase("") && option3Images.get(position).equalsIgnoreCase("")
                && !option4Texts.get(position).equalsIgnoreCase("") && option4Images.get(position).equalsIgnoreCase("")) {
            holder.option1Layout.setVisibility(View.VISIBLE);
            holder.option2Layout.setVisibility(View.VISIBLE);
            holder.option3Layout.setVisibility(View.VISIBLE);
            holder.option4Layout.setVisibility(View.VISIBLE);
            holder.option1Button.setVisibility(View.VISIBLE);
            holder.option2Button.setVisibility(View.VISIBLE);
            holder.option3Button.setVisibility(View.VISIBLE);
            holder.option4Button.setVisibility(View.VISIBLE);
            holder.option1Text.setVisibility(View.VISIBLE);
            holder.option2Text.setVisibility(View.VISIBLE);
            holder.option3Text.setVisibility(View.VISIBLE);
            holder.option4Text.setVisibility(View.VISIBLE);
            holder.option1Image.setVisibility(View.GONE);
            holder.option2Image.setVisibility(View.GONE);
            holder.option3Image.setVisibility(View.GONE);
            holder.option4Image.setVisibility(View.GONE);
            holder.option1Text.setText(option1Text);
            holder.option2Text.setText(option2Text);
            holder.option3Text.setText(option3Text);
            holder.option4Text.setText(option4Text);
        }
        // Image-only case for all four options at once. Each option's text view is hidden, and
        // each image is decoded and given a tap-to-enlarge dialog.
        if (option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("")
                && option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")
                && option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")
                && option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {
            holder.option1Layout.setVisibility(View.VISIBLE);
            holder.option2Layout.setVisibility(View.VISIBLE);
            holder.option3Layout.setVisibility(View.VISIBLE);
            holder.option4Layout.setVisibility(View.VISIBLE);
            holder.option1Button.setVisibility(View.VISIBLE);
            holder.option2Button.setVisibility(View.VISIBLE);
            holder.option3Button.setVisibility(View.VISIBLE);
            holder.option4Button.setVisibility(View.VISIBLE);
            holder.option1Text.setVisibility(View.GONE);
            holder.option2Text.setVisibility(View.GONE);
            holder.option3Text.setVisibility(View.GONE);
            holder.option4Text.setVisibility(View.GONE);
            holder.option1Image.setVisibility(View.VISIBLE);
            holder.option2Image.setVisibility(View.VISIBLE);
            holder.option3Image.setVisibility(View.VISIBLE);
            holder.option4Image.setVisibility(View.VISIBLE);
            // A string that cannot be decoded yields null, so that option shows an empty image
            // view but stays tappable as an answer.
            option1Bitmap = decodeImage(option1Image);
            holder.option1Image.setImageBitmap(option1Bitmap);
            // The listener captures option1Image from this bind, so the dialog shows this row's
            // option 1 image even after other rows have overwritten option1Bitmap.
            holder.option1Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    final View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    imageDialogView = (ImageView) dialogView.findViewById(R.id.imgdia);
                    imageDialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                    option1Bitmap = decodeImage(option1Image);
                    imageDialogView.setImageBitmap(option1Bitmap);
                    imageDialogClose.setOnClickListener(new View.OnClickListener() {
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
            // The same decode-and-dialog steps are repeated for option 2, using this row's
            // option2Image.
            option2Bitmap = decodeImage(option2Image);
            holder.option2Image.setImageBitmap(option2Bitmap);
            holder.option2Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    final View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    imageDialogView = (ImageView) dialogView.findViewById(R.id.imgdia);
                    imageDialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                    option2Bitmap = decodeImage(option2Image);
                    imageDialogView.setImageBitmap(option2Bitmap);
                    imageDialogClose.setOnClickListener(new View.OnClickListener() {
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
            // The same decode-and-dialog steps are repeated for option 3.
            option3Bitmap = decodeImage(option3Image);
            holder.option3Image.setImageBitmap(option3Bitmap);
            holder.option3Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    final View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    imageDialogView = (ImageView) dialogView.findViewById(R.id.imgdia);
                    imageDialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                    option3Bitmap = decodeImage(option3Image);
                    imageDialogView.setImageBitmap(option3Bitmap);
                    imageDialogClose.setOnClickListener(new View.OnClickListener() {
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
            // The same decode-and-dialog steps are repeated for option 4.
            option4Bitmap = decodeImage(option4Image);
            holder.option4Image.setImageBitmap(option4Bitmap);
            holder.option4Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    final View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    imageDialogView = (ImageView) dialogView.findViewById(R.id.imgdia);
                    imageDialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                    option4Bitmap = decodeImage(option4Image);
                    imageDialogView.setImageBitmap(option4Bitmap);
                    imageDialogClose.setOnClickListener(new View.OnClickListener() {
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
        // Case where all four options have both text and an image. Both views are shown for each
        // option, the texts are set, and the images get tap-to-enlarge dialogs.
        if (!option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("")
                && !option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")
                && !option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")
                && !option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {
            holder.option1Layout.setVisibility(View.VISIBLE);
            holder.option2Layout.setVisibility(View.VISIBLE);
            holder.option3Layout.setVisibility(View.VISIBLE);
            holder.option4Layout.setVisibility(View.VISIBLE);
            holder.option1Button.setVisibility(View.VISIBLE);
            holder.option2Button.setVisibility(View.VISIBLE);
            holder.option3Button.setVisibility(View.VISIBLE);
            holder.option4Button.setVisibility(View.VISIBLE);
            holder.option1Text.setVisibility(View.VISIBLE);
            holder.option2Text.setVisibility(View.VISIBLE);
            holder.option3Text.setVisibility(View.VISIBLE);
            holder.option4Text.setVisibility(View.VISIBLE);
            holder.option1Image.setVisibility(View.VISIBLE);
            holder.option2Image.setVisibility(View.VISIBLE);
            holder.option3Image.setVisibility(View.VISIBLE);
            holder.option4Image.setVisibility(View.VISIBLE);
            holder.option1Text.setText(option1Text);
            holder.option2Text.setText(option2Text);
            holder.option3Text.setText(option3Text);
            holder.option4Text.setText(option4Text);
            // Each decode here overwrites the shared option bitmaps, so these fields end up
            // holding the images of the row bound last.
            option1Bitmap = decodeImage(option1Image);
            holder.option1Image.setImageBitmap(option1Bitmap);
            holder.option1Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    final View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    imageDialogView = (ImageView) dialogView.findViewById(R.id.imgdia);
                    imageDialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                    option1Bitmap = decodeImage(option1Image);
                    imageDialogView.setImageBitmap(option1Bitmap);
                    imageDialogClose.setOnClickListener(new View.OnClickListener() {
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
            option2Bitmap = decodeImage(option2Image);
            holder.option2Image.setImageBitmap(option2Bitmap);
            holder.option2Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    final View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    imageDialogView = (ImageView) dialogView.findViewById(R.id.imgdia);
                    imageDialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                    option2Bitmap = decodeImage(option2Image);
                    imageDialogView.setImageBitmap(option2Bitmap);
                    imageDialogClose.setOnClickListener(new View.OnClickListener() {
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
            option3Bitmap = decodeImage(option3Image);
            holder.option3Image.setImageBitmap(option3Bitmap);
            holder.option3Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    final View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    imageDialogView = (ImageView) dialogView.findViewById(R.id.imgdia);
                    imageDialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                    option3Bitmap = decodeImage(option3Image);
                    imageDialogView.setImageBitmap(option3Bitmap);
                    imageDialogClose.setOnClickListener(new View.OnClickListener() {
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
            option4Bitmap = decodeImage(option4Image);
            holder.option4Image.setImageBitmap(option4Bitmap);
            holder.option4Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    final View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    imageDialogView = (ImageView) dialogView.findViewById(R.id.imgdia);
                    imageDialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                    option4Bitmap = decodeImage(option4Image);
                    imageDialogView.setImageBitmap(option4Bitmap);
                    imageDialogClose.setOnClickListener(new View.OnClickListener() {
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
        // This test holds when any option has a text or an image. With all eight option strings
        // empty it is false and none of the per-option handling below runs.
        if (!option1Texts.get(position).equalsIgnoreCase("")
                || !option1Images.get(position).equalsIgnoreCase("") || !option2Texts.get(position).equalsIgnoreCase("")
                || !option2Images.get(position).equalsIgnoreCase("") || !option3Texts.get(position).equalsIgnoreCase("")
                || !option3Images.get(position).equalsIgnoreCase("") || !option4Texts.get(position).equalsIgnoreCase("")
                || !option4Images.get(position).equalsIgnoreCase("")) {
            // These lines print the four option texts to standard output, which Android routes to
            // logcat. They run on every bind that reaches this block.
            System.out.println("QWERTY21 "+option1Texts.get(position));
            System.out.println("QWERTY22 "+option2Texts.get(position));
            System.out.println("QWERTY23 "+option3Texts.get(position));
            System.out.println("QWERTY24"+option4Texts.get(position));
            // Option 1 is laid out alone in one of three cases: text only, image only, or both.
            // When both of its strings are empty, no branch runs and its views keep their earlier
            // visibility. For example, option1 text "Paris" with an empty image takes this first
            // branch, showing the text and hiding the image.
            if (!option1Texts.get(position).equalsIgnoreCase("") && option1Images.get(position).equalsIgnoreCase("")) {
                holder.option1Layout.setVisibility(View.VISIBLE);
                holder.option1Button.setVisibility(View.VISIBLE);
                holder.option1Text.setVisibility(View.VISIBLE);
                holder.option1Image.setVisibility(View.GONE);
                holder.option1Text.setText(option1Texts.get(position));
            } else if (option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("")) {
                holder.option1Layout.setVisibility(View.VISIBLE);
                holder.option1Button.setVisibility(View.VISIBLE);
                holder.option1Text.setVisibility(View.GONE);
                holder.option1Image.setVisibility(View.VISIBLE);
                // Image-only option 1. The bitmap is decoded here and again inside the dialog
                // listener, so a large image is parsed twice when it is enlarged.
                option1Bitmap = decodeImage(option1Image);
                holder.option1Image.setImageBitmap(option1Bitmap);
                holder.option1Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        imageDialogView = (ImageView) dialogView.findViewById(R.id.imgdia);
                        imageDialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                        option1Bitmap = decodeImage(option1Image);
                        imageDialogView.setImageBitmap(option1Bitmap);
                        imageDialogClose.setOnClickListener(new View.OnClickListener() {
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
            } else if (!option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("")) {
                // Option 1 has both text and an image, so both views are made visible.
                holder.option1Layout.setVisibility(View.VISIBLE);
                holder.option1Button.setVisibility(View.VISIBLE);
                holder.option1Text.setVisibility(View.VISIBLE);
                holder.option1Text.setText(option1Texts.get(position));
                holder.option1Image.setVisibility(View.VISIBLE);
                option1Bitmap = decodeImage(option1Image);
                holder.option1Image.setImageBitmap(option1Bitmap);
                holder.option1Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        imageDialogView = (ImageView) dialogView.findViewById(R.id.imgdia);
                        imageDialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                        option1Bitmap = decodeImage(option1Image);
                        imageDialogView.setImageBitmap(option1Bitmap);
                        imageDialogClose.setOnClickListener(new View.OnClickListener() {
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
            // Option 2 goes through the same three cases as option 1, independently of the other
            // options.
            if (!option2Texts.get(position).equalsIgnoreCase("") && option2Images.get(position).equalsIgnoreCase("")) {
                holder.option2Layout.setVisibility(View.VISIBLE);
                holder.option2Button.setVisibility(View.VISIBLE);
                holder.option2Text.setVisibility(View.VISIBLE);
                holder.option2Image.setVisibility(View.GONE);
                holder.option2Text.setText(option2Texts.get(position));
            } else if (option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")) {
                holder.option2Layout.setVisibility(View.VISIBLE);
                holder.option2Button.setVisibility(View.VISIBLE);
                holder.option2Text.setVisibility(View.GONE);
                holder.option2Image.setVisibility(View.VISIBLE);
                // Image-only option 2. The decoded bitmap is shown in the row, and tapping it
                // opens the enlarged copy.
                option2Bitmap = decodeImage(option2Image);
                holder.option2Image.setImageBitmap(option2Bitmap);
                holder.option2Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        imageDialogView = (ImageView) dialogView.findViewById(R.id.imgdia);
                        imageDialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                        option2Bitmap = decodeImage(option2Image);
                        imageDialogView.setImageBitmap(option2Bitmap);
                        imageDialogClose.setOnClickListener(new View.OnClickListener() {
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
            } else if (!option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")) {
                // Option 2 has both text and an image, so both views are shown.
                holder.option2Layout.setVisibility(View.VISIBLE);
                holder.option2Button.setVisibility(View.VISIBLE);
                holder.option2Text.setVisibility(View.VISIBLE);
                holder.option2Text.setText(option2Texts.get(position));
                holder.option2Image.setVisibility(View.VISIBLE);
                option2Bitmap = decodeImage(option2Image);
                holder.option2Image.setImageBitmap(option2Bitmap);
                holder.option2Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        imageDialogView = (ImageView) dialogView.findViewById(R.id.imgdia);
                        imageDialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                        option2Bitmap = decodeImage(option2Image);
                        imageDialogView.setImageBitmap(option2Bitmap);
                        imageDialogClose.setOnClickListener(new View.OnClickListener() {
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
            // Option 3 goes through the same three cases, independently of the other options.
            if (!option3Texts.get(position).equalsIgnoreCase("") && option3Images.get(position).equalsIgnoreCase("")) {
                holder.option3Layout.setVisibility(View.VISIBLE);
                holder.option3Button.setVisibility(View.VISIBLE);
                holder.option3Text.setVisibility(View.VISIBLE);
                holder.option3Image.setVisibility(View.GONE);
                holder.option3Text.setText(option3Texts.get(position));
            } else if (option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")) {
                holder.option3Layout.setVisibility(View.VISIBLE);
                holder.option3Button.setVisibility(View.VISIBLE);
                holder.option3Text.setVisibility(View.GONE);
                holder.option3Image.setVisibility(View.VISIBLE);
                // Image-only option 3.
                option3Bitmap = decodeImage(option3Image);
                holder.option3Image.setImageBitmap(option3Bitmap);
                holder.option3Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        imageDialogView = (ImageView) dialogView.findViewById(R.id.imgdia);
                        imageDialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                        option3Bitmap = decodeImage(option3Image);
                        imageDialogView.setImageBitmap(option3Bitmap);
                        imageDialogClose.setOnClickListener(new View.OnClickListener() {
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
            } else if (!option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")) {
                // Option 3 has both text and an image.
                holder.option3Layout.setVisibility(View.VISIBLE);
                holder.option3Button.setVisibility(View.VISIBLE);
                holder.option3Text.setVisibility(View.VISIBLE);
                holder.option3Text.setText(option3Texts.get(position));
                holder.option3Image.setVisibility(View.VISIBLE);
                option3Bitmap = decodeImage(option3Image);
                holder.option3Image.setImageBitmap(option3Bitmap);
                holder.option3Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        imageDialogView = (ImageView) dialogView.findViewById(R.id.imgdia);
                        imageDialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                        option3Bitmap = decodeImage(option3Image);
                        imageDialogView.setImageBitmap(option3Bitmap);
                        imageDialogClose.setOnClickListener(new View.OnClickListener() {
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
            // Option 4 goes through the same three cases, independently of the other options.
            if (!option4Texts.get(position).equalsIgnoreCase("") && option4Images.get(position).equalsIgnoreCase("")) {
                holder.option4Layout.setVisibility(View.VISIBLE);
                holder.option4Button.setVisibility(View.VISIBLE);
                holder.option4Text.setVisibility(View.VISIBLE);
                holder.option4Image.setVisibility(View.GONE);
                holder.option4Text.setText(option4Texts.get(position));
            } else if (option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {
                holder.option4Layout.setVisibility(View.VISIBLE);
                holder.option4Button.setVisibility(View.VISIBLE);
                holder.option4Text.setVisibility(View.GONE);
                holder.option4Image.setVisibility(View.VISIBLE);
                // Image-only option 4.
                option4Bitmap = decodeImage(option4Image);
                holder.option4Image.setImageBitmap(option4Bitmap);
                holder.option4Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        imageDialogView = (ImageView) dialogView.findViewById(R.id.imgdia);
                        imageDialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                        option4Bitmap = decodeImage(option4Image);
                        imageDialogView.setImageBitmap(option4Bitmap);
                        imageDialogClose.setOnClickListener(new View.OnClickListener() {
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
            } else if (!option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {
                // Option 4 has both text and an image.
                holder.option4Layout.setVisibility(View.VISIBLE);
                holder.option4Button.setVisibility(View.VISIBLE);
                holder.option4Text.setVisibility(View.VISIBLE);
                holder.option4Text.setText(option4Texts.get(position));
                holder.option4Image.setVisibility(View.VISIBLE);
                option4Bitmap = decodeImage(option4Image);
                holder.option4Image.setImageBitmap(option4Bitmap);
                holder.option4Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        imageDialogView = (ImageView) dialogView.findViewById(R.id.imgdia);
                        imageDialogClose = (TextView) dialogView.findViewById(R.id.imgclose);
                        option4Bitmap = decodeImage(option4Image);
                        imageDialogView.setImageBitmap(option4Bitmap);
                        imageDialogClose.setOnClickListener(new View.OnClickListener() {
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
        // The stored selection is compared with the four option ids in order, and the first match
        // turns blue. The lower panel switches to the grey shape to mark the question as answered.
        // If two options share an id, the earlier one wins; for example, with option2_id and
        // option3_id both 5 and a selection of 5, only option 2 turns blue. When nothing matches,
        // all four buttons turn grey and the panel gets the plain shape.
        if(option1_id == selected_option_id){
            holder.option1Button.setBackgroundResource(R.drawable.optionblue_shape);
            holder.option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
        }else if(option2_id == selected_option_id){
            holder.option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option2Button.setBackgroundResource(R.drawable.optionblue_shape);
            holder.option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
        }else if(option3_id == selected_option_id){
            holder.option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option3Button.setBackgroundResource(R.drawable.optionblue_shape);
            holder.option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
        }else if(option4_id == selected_option_id){
            holder.option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option4Button.setBackgroundResource(R.drawable.optionblue_shape);
            holder.lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
        }else{
            holder.option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape);
        }
        // A selection of 0 always resets the row to unanswered, even if the chain above matched.
        // For example, if option1_id is 0 and the selection is 0, option 1 first turns blue and is
        // then turned grey again here.
        if(selected_option_id == 0){
            holder.option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape);
        }
        // Each option gets the same behaviour from two listeners: one on its layout row and one on
        // its button. Both colour the row at once, save the option id, update the list and rebind.
        holder.option1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String answer = holder.option1Text.getText().toString();
                // The colours are set immediately so the tap shows at once. The rebind at the end
                // of this handler then sets the same colours again from selectedOptionIds.
                holder.option1Button.setBackgroundResource(R.drawable.optionblue_shape);
                holder.option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                // openDatabase must run before createTable, because createTable calls execSQL on
                // the database field, which is null until it is opened. createTable lets the
                // UPDATE run even on a fresh database file that has no table yet.
                openDatabase();
                createTable();
                // The ids are written as quoted strings; SQLite's integer affinity stores and
                // compares them as numbers. For example, option1_id 12 and question_id 7 give SET
                // user_selected_option_id = '12' WHERE question_id='7'. Every row with that
                // question_id is updated, and if there is none the statement changes nothing
                // without an error.
                String update_result = " UPDATE athena_assessment_quiz SET user_selected_option_id = " + "'" + option1_id + "'" + " WHERE question_id=" + "'" + question_id + "'";
                // execSQL runs synchronously on the UI thread and throws SQLException if the
                // statement fails. In that case, the list update and rebind below do not happen.
                database.execSQL(update_result);
                // This writes into the caller's list, so the next bind of this row, and any code
                // holding the same list, sees the new selection.
                selectedOptionIds.set(position, option1_id);
                // This rebinds every row, not just this one. All visible rows' images are decoded
                // again and their listeners are replaced.
                notifyDataSetChanged();
            }
        });
        // The button listener does the same as the layout listener above, so tapping either part
        // of option 1 saves the same selection.
        holder.option1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String answer = holder.option1Text.getText().toString();
                holder.option1Button.setBackgroundResource(R.drawable.optionblue_shape);
                holder.option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createTable();
                String update_result = " UPDATE athena_assessment_quiz SET user_selected_option_id = " + "'" + option1_id + "'" + " WHERE question_id=" + "'" + question_id + "'";
                database.execSQL(update_result);
                selectedOptionIds.set(position, option1_id);
                notifyDataSetChanged();
            }
        });
        // Option 2 follows the same steps as option 1, using option2_id.
        holder.option2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String answer = holder.option2Text.getText().toString();
                holder.option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option2Button.setBackgroundResource(R.drawable.optionblue_shape);
                holder.option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createTable();
                String update_result = " UPDATE athena_assessment_quiz SET user_selected_option_id = " + "'" + option2_id + "'" + " WHERE question_id=" + "'" + question_id + "'";
                database.execSQL(update_result);
                // Clicks on options 2, 3 and 4 also record which option number was picked last:
                // they set that key to true and remove the other three. A click on option 1 does
                // not touch these keys, so whichever key was set before stays in place.
                SharedPreferences.Editor editor2 = prefs.edit();
                editor2.putBoolean("option2", true);
                editor2.remove("option1");
                editor2.remove("option3");
                editor2.remove("option4");
                // apply queues the edit and returns at once. The commit that follows writes the
                // same edit synchronously on the UI thread.
                editor2.apply();
                editor2.commit();
                // This runs after the database write, so the list and the table hold the same id
                // when the rebind happens.
                selectedOptionIds.set(position, option2_id);
                notifyDataSetChanged();
            }
        });
        // The button listener for option 2 has the same steps as the option 2 layout listener
        // above.
        holder.option2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String answer = holder.option2Text.getText().toString();
                holder.option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option2Button.setBackgroundResource(R.drawable.optionblue_shape);
                holder.option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createTable();
                String update_result = " UPDATE athena_assessment_quiz SET user_selected_option_id = " + "'" + option2_id + "'" + " WHERE question_id=" + "'" + question_id + "'";
                database.execSQL(update_result);
                SharedPreferences.Editor editor2 = prefs.edit();
                editor2.putBoolean("option2", true);
                editor2.remove("option1");
                editor2.remove("option3");
                editor2.remove("option4");
                editor2.apply();
                editor2.commit();
                selectedOptionIds.set(position, option2_id);
                notifyDataSetChanged();
            }
        });
        // Option 3 follows the same steps, storing option3_id and keeping only the "option3" flag
        // set.
        holder.option3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String answer = holder.option3Text.getText().toString();
                holder.option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option3Button.setBackgroundResource(R.drawable.optionblue_shape);
                holder.option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createTable();
                String update_result = " UPDATE athena_assessment_quiz SET user_selected_option_id = " + "'" + option3_id + "'" + " WHERE question_id=" + "'" + question_id + "'";
                database.execSQL(update_result);
                SharedPreferences.Editor editor2 = prefs.edit();
                editor2.putBoolean("option3", true);
                editor2.remove("option2");
                editor2.remove("option1");
                editor2.remove("option4");
                editor2.apply();
                editor2.commit();
                selectedOptionIds.set(position, option3_id);
                notifyDataSetChanged();
            }
        });
        // The button listener for option 3 has the same steps as the option 3 layout listener
        // above.
        holder.option3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String answer = holder.option3Text.getText().toString();
                holder.option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option3Button.setBackgroundResource(R.drawable.optionblue_shape);
                holder.option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createTable();
                String update_result = " UPDATE athena_assessment_quiz SET user_selected_option_id = " + "'" + option3_id + "'" + " WHERE question_id=" + "'" + question_id + "'";
                database.execSQL(update_result);
                SharedPreferences.Editor editor2 = prefs.edit();
                editor2.putBoolean("option3", true);
                editor2.remove("option2");
                editor2.remove("option1");
                editor2.remove("option4");
                editor2.apply();
                editor2.commit();
                selectedOptionIds.set(position, option3_id);
                notifyDataSetChanged();
            }
        });
        // Option 4 follows the same steps, storing option4_id and keeping only the "option4" flag
        // set.
        holder.option4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String answer = holder.option4Text.getText().toString();
                holder.option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option4Button.setBackgroundResource(R.drawable.optionblue_shape);
                holder.lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createTable();
                String update_result = " UPDATE athena_assessment_quiz SET user_selected_option_id = " + "'" + option4_id + "'" + " WHERE question_id=" + "'" + question_id + "'";
                database.execSQL(update_result);
                SharedPreferences.Editor editor2 = prefs.edit();
                editor2.putBoolean("option4", true);
                editor2.remove("option2");
                editor2.remove("option3");
                editor2.remove("option1");
                editor2.apply();
                editor2.commit();
                selectedOptionIds.set(position, option4_id);
                notifyDataSetChanged();
            }
        });
        // The button listener for option 4 has the same steps as the option 4 layout listener
        // above.
        holder.option4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String answer = holder.option4Text.getText().toString();
                holder.option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option4Button.setBackgroundResource(R.drawable.optionblue_shape);
                holder.lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createTable();
                String update_result = " UPDATE athena_assessment_quiz SET user_selected_option_id = " + "'" + option4_id + "'" + " WHERE question_id=" + "'" + question_id + "'";
                database.execSQL(update_result);
                SharedPreferences.Editor editor2 = prefs.edit();
                editor2.putBoolean("option4", true);
                editor2.remove("option2");
                editor2.remove("option3");
                editor2.remove("option1");
                editor2.apply();
                editor2.commit();
                selectedOptionIds.set(position, option4_id);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Every row inflates the same item layout, whatever viewType it receives. Passing false for
     * attachToRoot is required, because RecyclerView adds the view to the parent itself.
     */
    @Override
    public AssessmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_assessment_preview_list_items, parent, false);
        return new AssessmentViewHolder(view);
    }

    /**
     * The row count comes only from questionTexts. The other sixteen lists are indexed up to this
     * size without further checks.
     */
    @Override
    public int getItemCount() {
        return questionTexts.size();
    }

    /**
     * This returns the position as the id. RecyclerView uses getItemId only when stable ids are
     * enabled on the adapter.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type. RecyclerView then recycles a
     * holder only for the same position, so scrolling a long list inflates a separate holder for
     * each question.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the row's views, looked up once per holder so that each bind reuses these references
     * instead of searching the view tree again.
     */
    public static class AssessmentViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout, upperLayout, lowerLayout, option1Layout, option2Layout, option3Layout, option4Layout;
        TextView questionNumberView, questionText, option1Text, option2Text, option3Text, option4Text;
        ImageView questionImage, option1Image, option2Image, option3Image, option4Image;
        Button option1Button, option2Button, option3Button, option4Button;
        AppCompatButton submitButton;

        /**
         * Each id must exist in the inflated item layout. A missing id leaves the field null, and
         * the first bind that touches that field throws.
         */
        public AssessmentViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.ll_layout);
            upperLayout = itemView.findViewById(R.id.ll_layout_up);
            lowerLayout = itemView.findViewById(R.id.ll_layout_down);
            questionNumberView = itemView.findViewById(R.id.q_id_no);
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

    /**
     * Opens the app-private database file named by DatabaseHelper.DATABASE_NAME, creating it if
     * absent. A call reuses the database field while it is still open, and every option click
     * calls this before writing.
     */
    public void openDatabase() {
        // The handle is reopened when it was never opened or has since been closed. Otherwise, the
        // existing open handle is kept.
        if (database == null || !database.isOpen()) {
            // A null cursor factory means queries on this handle use the default cursor type.
            database = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
    }

    /**
     * Makes sure the table the option clicks update exists before any UPDATE runs. The statement
     * relies on the database field, so openDatabase must have run first. IF NOT EXISTS makes a
     * repeat call do nothing, and this also holds when an existing table has different columns.
     */
    public void createTable() {
        // The schema holds one row per question, with its four options and their texts and images.
        // The column the click handlers write is user_selected_option_id, which they match by
        // question_id. VARCHAR columns get SQLite's text affinity, and the autoincrement id is
        // assigned by SQLite on insert.
        String CREATE_QUESTIONNAIRE_TABLE = "CREATE TABLE IF NOT EXISTS " + "athena_assessment_quiz" + "(" +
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
                "playbackinfo" + " VARCHAR" + ");";

        // This runs on the UI thread. A failure throws SQLException, which the click handlers do
        // not catch.
        database.execSQL(CREATE_QUESTIONNAIRE_TABLE);
    }


}
