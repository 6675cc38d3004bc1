/*
 * Renders a scrollable multiple-choice quiz and records the student's answers. The adapter gets
 * sixteen parallel lists with one entry per question. Each bind reads that question's text and
 * Base64 image, four options with ids, texts and images, and the selected option id, then shows
 * text, image or both for each part and colours the chosen option. A tap on an option writes its
 * id into the athena_assessment_quiz table through openDatabase and createQuizTable, stores it in
 * selectedOptionIds and rebinds every row. The submit button on the last row reads the whole table
 * and warns about stored choices of 0; on submission it turns the host's timer text into time
 * taken, saves it to preferences and starts the next screen.
 */
package org.galvivio.velammaldigital.athena;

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

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import app.db.DatabaseHelper;
import app.util.IntArrayUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;

/**
 * Index i of every constructor list describes question i, and getItemCount follows questionTexts
 * alone, so each list needs at least as many entries as questionTexts or onBindViewHolder throws
 * IndexOutOfBoundsException for the position that has no entry.
 */
public class QuizQuestionAdapter extends RecyclerView.Adapter<QuizQuestionAdapter.QuestionViewHolder> {
    /**
     * Cast to Activity to inflate popups and finish the screen, and to
     * AssessmentPreviewQuizSQLiteActivity on submit, so a context of any other kind fails with
     * ClassCastException as soon as one of those paths runs.
     */
    private Context context;
    /**
     * Raw handle replaced by openDatabase on every option tap and by the helper's writable
     * database on submit; whichever assignment ran last is the handle the next UPDATE or query
     * uses.
     */
    SQLiteDatabase database;
    /**
     * selectedOptionIds is the caller's own list held by reference, so the in-place set on each
     * tap is visible to whoever built the adapter; a value of 0 means no choice, which both the
     * highlight logic and the submit check rely on.
     */
    private ArrayList<Integer> questionIds, option1Ids, option2Ids, option3Ids, option4Ids, selectedOptionIds;
    /**
     * Scratch lists rebuilt empty on every bind and cleared again before submit fills them from
     * the table, so their contents mean something only inside the submit click.
     */
    ArrayList<Integer> dbQuestionIds, dbSelectedOptionIds, unansweredIds, unansweredNumbers;
    /**
     * Text and image lists use an empty string for an absent part, and every layout check compares
     * against the empty string, so a null entry throws NullPointerException at the first check
     * that reaches it.
     */
    private ArrayList<String> questionTexts, questionImages, option1Texts, option1Images, option2Texts, option2Images, option3Texts, option3Images, option4Texts, option4Images;
    /**
     * Only the submit click assigns this, and its finally block closes it; the field keeps the
     * closed cursor afterwards.
     */
    Cursor cursor = null;
    boolean quizStarted = false, quizFinished = false, hasSelection = false, isPreview = false, enabled = true;
    DatabaseHelper dbHelper;
    /**
     * All read from preferences on each bind; timeLimit is subtracted from seconds parsed out of
     * the timer text, so it is a count of seconds, and screenshotStatus picks the screen opened
     * after submission.
     */
    int timeLimit, quizId, userId, userAttempt, questionNumber, screenshotStatus;
    SharedPreferences prefs;
    /**
     * Shared slots overwritten by every decode in every row and popup, so after binding they hold
     * whatever was decoded last, not the picture of the row a listener belongs to.
     */
    Bitmap questionBitmap, option1Bitmap, option2Bitmap, option3Bitmap, option4Bitmap;
    ImageView dialogImage;
    TextView dialogClose;
    /**
     * One dialog field serves image popups and submit alerts; each close or OK handler dismisses
     * whatever this field holds at tap time, which is the dialog created and shown right after
     * that handler was attached.
     */
    AlertDialog dialog;
    String quizName, email, md5Password, assessmentUniqueId, studentName;
    /**
     * Parsed from the assessmentuniqueid string on each bind; when parsing fails it keeps its
     * previous value, which is 0 if no parse has ever succeeded.
     */
    long assessmentId;
    /**
     * Keeps references to the lists without copying them, so edits the caller makes later appear
     * on the next bind once the adapter is notified.
     */
    public QuizQuestionAdapter(Context context, ArrayList<Integer> questionIds, ArrayList<String> questionTexts, ArrayList<String> questionImages,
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
        this.selectedOptionIds = selectedOptionIds;
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself; the
        // parent is still passed so the layout root's size parameters are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_assessment_preview_list_items, parent, false);
        return new QuestionViewHolder(view);
    }

    /**
     * Turns a Base64 string into a Bitmap; any exception during decoding is swallowed and null
     * returned, and decodeByteArray itself returns null when the bytes are not an image, so
     * callers can get null and setImageBitmap(null) then shows nothing.
     */
    public Bitmap decodeBase64Bitmap(String str){
        try {
            byte[] array=Base64.decode(str, Base64.DEFAULT);
            Bitmap bitmap= BitmapFactory.decodeByteArray(array,0,array.length);
            return bitmap;
        }
        catch (Exception e){
            e.getMessage();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, final int position) {
        // Every value for this row is read up front by position; ids are unboxed into final ints
        // for the listeners below, so a null element in any id list or in selectedOptionIds throws
        // NullPointerException here.
        final int questionId = questionIds.get(position);
        String questionText = questionTexts.get(position);
        String questionImage = questionImages.get(position);
        final int option1Id = option1Ids.get(position);
        final int option2Id = option2Ids.get(position);
        final int option3Id = option3Ids.get(position);
        final int option4Id = option4Ids.get(position);
        final int selectedOption = selectedOptionIds.get(position);
        String option1Text = option1Texts.get(position);
        String option2Text = option2Texts.get(position);
        String option3Text = option3Texts.get(position);
        String option4Text = option4Texts.get(position);
        String option1Image = option1Images.get(position);
        String option2Image = option2Images.get(position);
        String option3Image = option3Images.get(position);
        String option4Image = option4Images.get(position);
        // Replaced on every bind of every row; the submit listener reads the fields when tapped,
        // so it works on the instances from the latest bind and clears them first anyway.
        dbQuestionIds = new ArrayList<Integer>();
        unansweredIds = new ArrayList<Integer>();
        unansweredNumbers = new ArrayList<Integer>();
        dbSelectedOptionIds = new ArrayList<Integer>();

        // Session values are reread from the MyPrefs file on each bind, falling back to 0 or an
        // empty string when a key is absent, so a value changed elsewhere takes effect the next
        // time any row binds.
        prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        timeLimit = prefs.getInt("timelimit", 0);
        quizName = prefs.getString("quiz_name","");
        email = prefs.getString("email","");
        md5Password = prefs.getString("md5_password","");
        quizId = prefs.getInt("quizid",0);
        userId = prefs.getInt("userid",0);
        assessmentUniqueId = prefs.getString("assessmentuniqueid", "");
        userAttempt = prefs.getInt("user_attempt",0);
        screenshotStatus = prefs.getInt("screenshot_status",0);
        studentName = prefs.getString("name", "");

        // A non-numeric value such as abc throws NumberFormatException, which is ignored so
        // binding continues; a value like 1024 gives assessmentId 1024.
        try {
            assessmentId = Long.parseLong(assessmentUniqueId);
            System.out.println("*********"+assessmentUniqueId+""+assessmentId);

        }catch (NumberFormatException e){

        }

        // A new helper per bind; the submit click creates its own before opening the database, so
        // this instance is replaced before it is used there.
        dbHelper = new DatabaseHelper(context);
        LinearLayout rl = holder.rootLayout;
        LinearLayout lrl = holder.lowerLayout;
        TextView questionNo = holder.questionNumberText;
        TextView questionTxt = holder.questionText;
        ImageView image = holder.questionImage;
        ImageView option1_img = holder.option1Image;
        LinearLayout option1LinearLayout = holder.option1Layout;
        Button option1Btn = holder.option1Button;
        TextView optiontxt1 = holder.option1Text;
        ImageView option2_img = holder.option2Image;
        LinearLayout option2LinearLayout = holder.option2Layout;
        Button option2Btn = holder.option2Button;
        TextView optiontxt2 = holder.option2Text;
        ImageView option3_img = holder.option3Image;
        LinearLayout option3LinearLayout = holder.option3Layout;
        Button option3Btn = holder.option3Button;
        TextView optiontxt3 = holder.option3Text;
        ImageView option4_img = holder.option4Image;
        LinearLayout option4LinearLayout = holder.option4Layout;
        Button option4Btn = holder.option4Button;
        TextView optiontxt4 = holder.option4Text;
        // Held as a plain View because only its visibility and click listener are needed; the
        // holder declares it as AppCompatButton.
        View btnSub = holder.submitButton;
        // Only the last row shows submit: with 10 questions, position 9 shows it and positions 0
        // to 8 hide it.
        if (position == questionTexts.size() - 1){
            btnSub.setVisibility(View.VISIBLE);
        }else {
            btnSub.setVisibility(View.GONE);
        }
        rl.setVisibility(View.VISIBLE);
        // Shown numbers are one-based, so position 0 displays 1; the field is overwritten on each
        // bind and outside this method holds the number of whichever row bound last.
        questionNumber = position +1;
        questionNo.setText(""+questionNumber);
        // At most one of the three question checks matches: text only, image only, or both. When
        // text and image are both empty none matches, and both views keep the visibility the
        // layout or an earlier bind gave them.
        if (!questionTexts.get(position).equalsIgnoreCase("") && questionImages.get(position).equalsIgnoreCase("")){
            questionTxt.setVisibility(View.VISIBLE);
            questionTxt.setText(questionText);
            image.setVisibility(View.GONE);
        }
        // Image-only question: the text view is hidden and the decoded picture shown; tapping it
        // opens an enlarged copy in a popup.
        if (questionTexts.get(position).equalsIgnoreCase("") && !questionImages.get(position).equalsIgnoreCase("")){
            questionTxt.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            questionBitmap = decodeBase64Bitmap(questionImage);
            image.setImageBitmap(questionBitmap);
            // The popup decodes the captured questionImage string again instead of reading
            // questionBitmap, because that field is overwritten by other rows' binds and could
            // hold a different question's picture by the time of the tap.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    // Needs an Activity for its LayoutInflater; any other Context fails this cast
                    // at the moment the image is tapped, not at bind.
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    @SuppressLint("InflateParams")
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);

                    questionBitmap = decodeBase64Bitmap(questionImage);
                    dialogImage.setImageBitmap(questionBitmap);

                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dismisses the dialog in the shared field, which is assigned just
                            // below before show, so the close view closes its own popup.
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.setView(dialogView);
                    dialog = dialogBuilder.create();
                    dialog.show();
                    // Only outside taps are blocked; the close view still dismisses the popup, and
                    // the back key still cancels it because the builder's cancelable setting is
                    // left at its default.
                    dialog.setCanceledOnTouchOutside(false);
                }
            });
        }
        // Text and image together: both views shown, and the image gets the same enlarge-on-tap
        // popup as the image-only case.
        if (!questionTexts.get(position).equalsIgnoreCase("") && !questionImages.get(position).equalsIgnoreCase("")){
            questionTxt.setVisibility(View.VISIBLE);
            questionTxt.setText(questionText);
            image.setVisibility(View.VISIBLE);
            // Decoded once here for the thumbnail and again inside the listener on every tap, so
            // each popup shows a fresh bitmap of this question's image.
            questionBitmap = decodeBase64Bitmap(questionImage);
            image.setImageBitmap(questionBitmap);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    @SuppressLint("InflateParams")
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);

                    questionBitmap = decodeBase64Bitmap(questionImage);
                    dialogImage.setImageBitmap(questionBitmap);

                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.setView(dialogView);
                    dialog = dialogBuilder.create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            });
        }
        // First of three cases where all four options share one form, here text only: every
        // container, button and text is shown and every option image hidden. The per-option pass
        // further down applies the same settings again.
        if (!option1Texts.get(position).equalsIgnoreCase("") && option1Images.get(position).equalsIgnoreCase("") && !option2Texts.get(position).equalsIgnoreCase("") && option2Images.get(position).equalsIgnoreCase("")
        && !option3Texts.get(position).equalsIgnoreCase("") && option3Images.get(position).equalsIgnoreCase("") && !option4Texts.get(position).equalsIgnoreCase("") && option4Images.get(position).equalsIgnoreCase("")){
            option1LinearLayout.setVisibility(View.VISIBLE);
            option2LinearLayout.setVisibility(View.VISIBLE);
            option3LinearLayout.setVisibility(View.VISIBLE);
            option4LinearLayout.setVisibility(View.VISIBLE);
            option1Btn.setVisibility(View.VISIBLE);
            option2Btn.setVisibility(View.VISIBLE);
            option3Btn.setVisibility(View.VISIBLE);
            option4Btn.setVisibility(View.VISIBLE);
            optiontxt1.setVisibility(View.VISIBLE);
            optiontxt2.setVisibility(View.VISIBLE);
            optiontxt3.setVisibility(View.VISIBLE);
            optiontxt4.setVisibility(View.VISIBLE);
            option1_img.setVisibility(View.GONE);
            option2_img.setVisibility(View.GONE);
            option3_img.setVisibility(View.GONE);
            option4_img.setVisibility(View.GONE);
            optiontxt1.setText(option1Text);
            optiontxt2.setText(option2Text);
            optiontxt3.setText(option3Text);
            optiontxt4.setText(option4Text);
        }
        // All four options are image only: the text views are hidden and each image is decoded and
        // given its own enlarge popup.
        if (option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("") && option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")
                && option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("") && option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")){
            option1LinearLayout.setVisibility(View.VISIBLE);
            option2LinearLayout.setVisibility(View.VISIBLE);
            option3LinearLayout.setVisibility(View.VISIBLE);
            option4LinearLayout.setVisibility(View.VISIBLE);
            option1Btn.setVisibility(View.VISIBLE);
            option2Btn.setVisibility(View.VISIBLE);
            option3Btn.setVisibility(View.VISIBLE);
            option4Btn.setVisibility(View.VISIBLE);
            optiontxt1.setVisibility(View.GONE);
            optiontxt2.setVisibility(View.GONE);
            optiontxt3.setVisibility(View.GONE);
            optiontxt4.setVisibility(View.GONE);
            option1_img.setVisibility(View.VISIBLE);
            option2_img.setVisibility(View.VISIBLE);
            option3_img.setVisibility(View.VISIBLE);
            option4_img.setVisibility(View.VISIBLE);
            option1Bitmap = decodeBase64Bitmap(option1Image);
            option1_img.setImageBitmap(option1Bitmap);
            // Option 1 popup; like every option popup it decodes its captured string on tap rather
            // than reusing option1Bitmap, which later binds overwrite.
            option1_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    @SuppressLint("InflateParams")
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);

                    option1Bitmap = decodeBase64Bitmap(option1Image);
                    dialogImage.setImageBitmap(option1Bitmap);

                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.setView(dialogView);
                    dialog = dialogBuilder.create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            });
            option2Bitmap = decodeBase64Bitmap(option2Image);
            option2_img.setImageBitmap(option2Bitmap);
            // Option 2 popup, built the same way from the captured option2Image string.
            option2_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    @SuppressLint("InflateParams")
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);

                    option2Bitmap = decodeBase64Bitmap(option2Image);
                    dialogImage.setImageBitmap(option2Bitmap);

                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.setView(dialogView);
                    dialog = dialogBuilder.create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            });
            option3Bitmap = decodeBase64Bitmap(option3Image);
            option3_img.setImageBitmap(option3Bitmap);
            // Option 3 popup, built the same way from the captured option3Image string.
            option3_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    @SuppressLint("InflateParams")
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);

                    option3Bitmap = decodeBase64Bitmap(option3Image);
                    dialogImage.setImageBitmap(option3Bitmap);

                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.setView(dialogView);
                    dialog = dialogBuilder.create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            });
            option4Bitmap = decodeBase64Bitmap(option4Image);
            option4_img.setImageBitmap(option4Bitmap);
            // Option 4 popup, built the same way from the captured option4Image string.
            option4_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    @SuppressLint("InflateParams")
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);

                    option4Bitmap = decodeBase64Bitmap(option4Image);
                    dialogImage.setImageBitmap(option4Bitmap);

                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.setView(dialogView);
                    dialog = dialogBuilder.create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            });
        }
        // All four options carry both text and image: texts are set, images decoded, and each
        // image gets a popup.
        if (!option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("") && !option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")
                && !option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("") && !option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")){
            option1LinearLayout.setVisibility(View.VISIBLE);
            option2LinearLayout.setVisibility(View.VISIBLE);
            option3LinearLayout.setVisibility(View.VISIBLE);
            option4LinearLayout.setVisibility(View.VISIBLE);
            option1Btn.setVisibility(View.VISIBLE);
            option2Btn.setVisibility(View.VISIBLE);
            option3Btn.setVisibility(View.VISIBLE);
            option4Btn.setVisibility(View.VISIBLE);
            optiontxt1.setVisibility(View.VISIBLE);
            optiontxt2.setVisibility(View.VISIBLE);
            optiontxt3.setVisibility(View.VISIBLE);
            optiontxt4.setVisibility(View.VISIBLE);
            option1_img.setVisibility(View.VISIBLE);
            option2_img.setVisibility(View.VISIBLE);
            option3_img.setVisibility(View.VISIBLE);
            option4_img.setVisibility(View.VISIBLE);
            optiontxt1.setText(option1Text);
            optiontxt2.setText(option2Text);
            optiontxt3.setText(option3Text);
            optiontxt4.setText(option4Text);
            option1Bitmap = decodeBase64Bitmap(option1Image);
            option1_img.setImageBitmap(option1Bitmap);
            // Same option 1 popup as in the image-only block; the listener set here replaces any
            // earlier listener on this view.
            option1_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    @SuppressLint("InflateParams")
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);

                    option1Bitmap = decodeBase64Bitmap(option1Image);
                    dialogImage.setImageBitmap(option1Bitmap);

                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.setView(dialogView);
                    dialog = dialogBuilder.create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            });
            option2Bitmap = decodeBase64Bitmap(option2Image);
            option2_img.setImageBitmap(option2Bitmap);
            option2_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    @SuppressLint("InflateParams")
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);

                    option2Bitmap = decodeBase64Bitmap(option2Image);
                    dialogImage.setImageBitmap(option2Bitmap);

                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.setView(dialogView);
                    dialog = dialogBuilder.create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            });
            option3Bitmap = decodeBase64Bitmap(option3Image);
            option3_img.setImageBitmap(option3Bitmap);
            option3_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    @SuppressLint("InflateParams")
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);

                    option3Bitmap = decodeBase64Bitmap(option3Image);
                    dialogImage.setImageBitmap(option3Bitmap);

                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.setView(dialogView);
                    dialog = dialogBuilder.create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            });
            option4Bitmap = decodeBase64Bitmap(option4Image);
            option4_img.setImageBitmap(option4Bitmap);
            option4_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    @SuppressLint("InflateParams")
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);

                    option4Bitmap = decodeBase64Bitmap(option4Image);
                    dialogImage.setImageBitmap(option4Bitmap);

                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.setView(dialogView);
                    dialog = dialogBuilder.create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            });
        }
        // Runs whenever at least one of the eight option fields is non-empty and lays out each
        // option on its own, so mixed rows such as option 1 text only and option 2 image only also
        // render. For rows that matched a uniform block above this redoes the same work. An option
        // with both fields empty matches none of its branches and keeps its earlier visibility.
        if (!option1Texts.get(position).equalsIgnoreCase("") || !option1Images.get(position).equalsIgnoreCase("") || !option2Texts.get(position).equalsIgnoreCase("")
                || !option2Images.get(position).equalsIgnoreCase("") || !option3Texts.get(position).equalsIgnoreCase("")
                || !option3Images.get(position).equalsIgnoreCase("") || !option4Texts.get(position).equalsIgnoreCase("")
                || !option4Images.get(position).equalsIgnoreCase("")){
            // Debug output of the four option texts to standard out, which Android routes to
            // logcat.
            System.out.println("QWERTY21 "+option1Texts.get(position));
            System.out.println("QWERTY22 "+option2Texts.get(position));
            System.out.println("QWERTY23 "+option3Texts.get(position));
            System.out.println("QWERTY24"+option4Texts.get(position));
            // Option 1 text only: show the text, hide the image.
            if (!option1Texts.get(position).equalsIgnoreCase("") && option1Images.get(position).equalsIgnoreCase("")){
                option1LinearLayout.setVisibility(View.VISIBLE);
                option1Btn.setVisibility(View.VISIBLE);
                optiontxt1.setVisibility(View.VISIBLE);
                option1_img.setVisibility(View.GONE);
                optiontxt1.setText(option1Texts.get(position));
            }else if (option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("")){
                option1LinearLayout.setVisibility(View.VISIBLE);
                option1Btn.setVisibility(View.VISIBLE);
                optiontxt1.setVisibility(View.GONE);
                option1_img.setVisibility(View.VISIBLE);
                option1Bitmap = decodeBase64Bitmap(option1Image);
                option1_img.setImageBitmap(option1Bitmap);
                option1_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        @SuppressLint("InflateParams")
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);

                        option1Bitmap = decodeBase64Bitmap(option1Image);
                        dialogImage.setImageBitmap(option1Bitmap);

                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialogBuilder.setView(dialogView);
                        dialog = dialogBuilder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }else if (!option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("")){
                option1LinearLayout.setVisibility(View.VISIBLE);
                option1Btn.setVisibility(View.VISIBLE);
                optiontxt1.setVisibility(View.VISIBLE);
                optiontxt1.setText(option1Texts.get(position));
                option1_img.setVisibility(View.VISIBLE);
                option1Bitmap = decodeBase64Bitmap(option1Image);
                option1_img.setImageBitmap(option1Bitmap);
                option1_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        @SuppressLint("InflateParams")
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);

                        option1Bitmap = decodeBase64Bitmap(option1Image);
                        dialogImage.setImageBitmap(option1Bitmap);

                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialogBuilder.setView(dialogView);
                        dialog = dialogBuilder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
            // Option 2 checks mirror option 1: text only first, then image only, then both.
            if (!option2Texts.get(position).equalsIgnoreCase("") && option2Images.get(position).equalsIgnoreCase("")){
                option2LinearLayout.setVisibility(View.VISIBLE);
                option2Btn.setVisibility(View.VISIBLE);
                optiontxt2.setVisibility(View.VISIBLE);
                option2_img.setVisibility(View.GONE);
                optiontxt2.setText(option2Texts.get(position));
            }else if (option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")){
                option2LinearLayout.setVisibility(View.VISIBLE);
                option2Btn.setVisibility(View.VISIBLE);
                optiontxt2.setVisibility(View.GONE);
                option2_img.setVisibility(View.VISIBLE);
                option2Bitmap = decodeBase64Bitmap(option2Image);
                option2_img.setImageBitmap(option2Bitmap);
                option2_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        @SuppressLint("InflateParams")
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);

                        option2Bitmap = decodeBase64Bitmap(option2Image);
                        dialogImage.setImageBitmap(option2Bitmap);

                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialogBuilder.setView(dialogView);
                        dialog = dialogBuilder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }else if (!option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")){
                option2LinearLayout.setVisibility(View.VISIBLE);
                option2Btn.setVisibility(View.VISIBLE);
                optiontxt2.setVisibility(View.VISIBLE);
                optiontxt2.setText(option2Texts.get(position));
                option2_img.setVisibility(View.VISIBLE);
                option2Bitmap = decodeBase64Bitmap(option2Image);
                option2_img.setImageBitmap(option2Bitmap);
                option2_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        @SuppressLint("InflateParams")
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);

                        option2Bitmap = decodeBase64Bitmap(option2Image);
                        dialogImage.setImageBitmap(option2Bitmap);

                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialogBuilder.setView(dialogView);
                        dialog = dialogBuilder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
            // Option 3 text only: show the text, hide the image.
            if (!option3Texts.get(position).equalsIgnoreCase("") && option3Images.get(position).equalsIgnoreCase("")){
                option3LinearLayout.setVisibility(View.VISIBLE);
                option3Btn.setVisibility(View.VISIBLE);
                optiontxt3.setVisibility(View.VISIBLE);
                option3_img.setVisibility(View.GONE);
                optiontxt3.setText(option3Texts.get(position));
            }else if (option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")){
                option3LinearLayout.setVisibility(View.VISIBLE);
                option3Btn.setVisibility(View.VISIBLE);
                optiontxt3.setVisibility(View.GONE);
                option3_img.setVisibility(View.VISIBLE);
                option3Bitmap = decodeBase64Bitmap(option3Image);
                option3_img.setImageBitmap(option3Bitmap);
                option3_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        @SuppressLint("InflateParams")
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);

                        option3Bitmap = decodeBase64Bitmap(option3Image);
                        dialogImage.setImageBitmap(option3Bitmap);

                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialogBuilder.setView(dialogView);
                        dialog = dialogBuilder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }else if (!option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")){
                option3LinearLayout.setVisibility(View.VISIBLE);
                option3Btn.setVisibility(View.VISIBLE);
                optiontxt3.setVisibility(View.VISIBLE);
                optiontxt3.setText(option3Texts.get(position));
                option3_img.setVisibility(View.VISIBLE);
                option3Bitmap = decodeBase64Bitmap(option3Image);
                option3_img.setImageBitmap(option3Bitmap);
                option3_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        @SuppressLint("InflateParams")
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);

                        option3Bitmap = decodeBase64Bitmap(option3Image);
                        dialogImage.setImageBitmap(option3Bitmap);

                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialogBuilder.setView(dialogView);
                        dialog = dialogBuilder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
            // Option 4 text only: show the text, hide the image.
            if (!option4Texts.get(position).equalsIgnoreCase("") && option4Images.get(position).equalsIgnoreCase("")){
                option4LinearLayout.setVisibility(View.VISIBLE);
                option4Btn.setVisibility(View.VISIBLE);
                optiontxt4.setVisibility(View.VISIBLE);
                option4_img.setVisibility(View.GONE);
                optiontxt4.setText(option4Texts.get(position));
            }else if (option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")){
                option4LinearLayout.setVisibility(View.VISIBLE);
                option4Btn.setVisibility(View.VISIBLE);
                optiontxt4.setVisibility(View.GONE);
                option4_img.setVisibility(View.VISIBLE);
                option4Bitmap = decodeBase64Bitmap(option4Image);
                option4_img.setImageBitmap(option4Bitmap);
                option4_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        @SuppressLint("InflateParams")
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);

                        option4Bitmap = decodeBase64Bitmap(option4Image);
                        dialogImage.setImageBitmap(option4Bitmap);

                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialogBuilder.setView(dialogView);
                        dialog = dialogBuilder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }else if (!option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {
                option4LinearLayout.setVisibility(View.VISIBLE);
                option4Btn.setVisibility(View.VISIBLE);
                optiontxt4.setVisibility(View.VISIBLE);
                optiontxt4.setText(option4Texts.get(position));
                option4_img.setVisibility(View.VISIBLE);
                option4Bitmap = decodeBase64Bitmap(option4Image);
                option4_img.setImageBitmap(option4Bitmap);
                option4_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        @SuppressLint("InflateParams")
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);

                        option4Bitmap = decodeBase64Bitmap(option4Image);
                        dialogImage.setImageBitmap(option4Bitmap);

                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialogBuilder.setView(dialogView);
                        dialog = dialogBuilder.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
        }
        // Colours the option whose id equals the stored choice blue and the rest grey, and gives
        // the lower layout its grey shape to mark the row answered; the first matching id wins.
        // Example: option ids 41, 42, 43, 44 with choice 43 turn only option 3 blue. A choice
        // matching none of the four leaves all grey with the plain shape.
        if (selectedOption == option1Id) {
            option1Btn.setBackgroundResource(R.drawable.optionblue_shape);
            option2Btn.setBackgroundResource(R.drawable.optiongrey_shape);
            option3Btn.setBackgroundResource(R.drawable.optiongrey_shape);
            option4Btn.setBackgroundResource(R.drawable.optiongrey_shape);
            lrl.setBackgroundResource(R.drawable.assessment_square_shape_grey);
        }else if (selectedOption == option2Id) {
            option1Btn.setBackgroundResource(R.drawable.optiongrey_shape);
            option2Btn.setBackgroundResource(R.drawable.optionblue_shape);
            option3Btn.setBackgroundResource(R.drawable.optiongrey_shape);
            option4Btn.setBackgroundResource(R.drawable.optiongrey_shape);
            lrl.setBackgroundResource(R.drawable.assessment_square_shape_grey);
        }else  if (selectedOption == option3Id) {
            option1Btn.setBackgroundResource(R.drawable.optiongrey_shape);
            option2Btn.setBackgroundResource(R.drawable.optiongrey_shape);
            option3Btn.setBackgroundResource(R.drawable.optionblue_shape);
            option4Btn.setBackgroundResource(R.drawable.optiongrey_shape);
            lrl.setBackgroundResource(R.drawable.assessment_square_shape_grey);
        }else  if (selectedOption == option4Id) {
            option1Btn.setBackgroundResource(R.drawable.optiongrey_shape);
            option2Btn.setBackgroundResource(R.drawable.optiongrey_shape);
            option3Btn.setBackgroundResource(R.drawable.optiongrey_shape);
            option4Btn.setBackgroundResource(R.drawable.optionblue_shape);
            lrl.setBackgroundResource(R.drawable.assessment_square_shape_grey);
        } else {
            option1Btn.setBackgroundResource(R.drawable.optiongrey_shape);
            option2Btn.setBackgroundResource(R.drawable.optiongrey_shape);
            option3Btn.setBackgroundResource(R.drawable.optiongrey_shape);
            option4Btn.setBackgroundResource(R.drawable.optiongrey_shape);
            lrl.setBackgroundResource(R.drawable.assessment_square_shape);
        }
        // 0 means unanswered, the same value submit counts as missing, so this resets the row to
        // unanswered even if an option's own id is 0 and the chain above highlighted it.
        if (selectedOption == 0){
            option1Btn.setBackgroundResource(R.drawable.optiongrey_shape);
            option2Btn.setBackgroundResource(R.drawable.optiongrey_shape);
            option3Btn.setBackgroundResource(R.drawable.optiongrey_shape);
            option4Btn.setBackgroundResource(R.drawable.optiongrey_shape);
            lrl.setBackgroundResource(R.drawable.assessment_square_shape);
        }
        // Every option tap follows one sequence: colour the buttons at once, save the chosen id to
        // the table, store it in selectedOptionIds, then notifyDataSetChanged, which rebinds all
        // rows and redraws the highlight from the list. Container and button carry identical
        // handlers so a tap on either counts.
        option1LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clickedOptionText = optiontxt1.getText().toString();
                option1Btn.setBackgroundResource(R.drawable.optionblue_shape);
                option2Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                option3Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                option4Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                lrl.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                // The handle is reopened and the table created if absent before each write, so a
                // tap works even on a database file that has no quiz table yet.
                openDatabase();
                createQuizTable();
                // Values are inlined as quoted strings, and SQLite's INTEGER affinity stores them
                // as numbers. Example: option id 57 on question 12 builds UPDATE
                // athena_assessment_quiz SET user_selected_option_id = '57' WHERE
                // question_id='12'. Every row with that question_id changes; if none exists
                // nothing changes, yet the list below is still updated.
                final String updateQuery = " UPDATE " + "athena_assessment_quiz" + " SET " +
                        "user_selected_option_id" + " = '" + option1Id + "'" +
                        " WHERE " + "question_id" + "='" + questionId + "'";
                // execSQL throws SQLException on failure and nothing here catches it, so the
                // in-memory choice below is then left as it was.
                database.execSQL(updateQuery);
                // position is the value captured at bind; since each tap triggers a full rebind,
                // all listeners are recreated with current positions afterwards.
                selectedOptionIds.set(position, option1Id);
                notifyDataSetChanged();
            }
        });
        // The round button beside option 1 does the same as its container; option 1 taps, unlike
        // those on options 2 to 4, leave the option flags in preferences untouched.
        option1Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String clickedOptionText = optiontxt1.getText().toString();
                option1Btn.setBackgroundResource(R.drawable.optionblue_shape);
                option2Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                option3Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                option4Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                lrl.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createQuizTable();
                final String updateQuery = " UPDATE " + "athena_assessment_quiz" + " SET " +
                        "user_selected_option_id" + " = '" + option1Id + "'" +
                        " WHERE " + "question_id" + "='" + questionId + "'";
                database.execSQL(updateQuery);
                selectedOptionIds.set(position, option1Id);
                notifyDataSetChanged();
            }
        });
        option2LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clickedOptionText = optiontxt2.getText().toString();
                option1Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                option2Btn.setBackgroundResource(R.drawable.optionblue_shape);
                option3Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                option4Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                lrl.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createQuizTable();
                final String updateQuery = " UPDATE " + "athena_assessment_quiz" + " SET " +
                        "user_selected_option_id" + " = '" + option2Id + "'" +
                        " WHERE " + "question_id" + "='" + questionId + "'";
                database.execSQL(updateQuery);
                // Records the chosen option as a single true flag: option2 is set and the option1,
                // option3 and option4 keys removed, so after a tap on option 2, 3 or 4 only that
                // option's flag remains.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("option2",true);
                editor.remove("option1");
                editor.remove("option3");
                editor.remove("option4");
                editor.apply();
                editor.commit();
                selectedOptionIds.set(position, option2Id);
                notifyDataSetChanged();
            }
        });
        // Button twin of the option 2 container handler, including the same preference flags.
        option2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String clickedOptionText = optiontxt2.getText().toString();
                option1Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                option2Btn.setBackgroundResource(R.drawable.optionblue_shape);
                option3Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                option4Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                lrl.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createQuizTable();
                final String updateQuery = " UPDATE " + "athena_assessment_quiz" + " SET " +
                        "user_selected_option_id" + " = '" + option2Id + "'" +
                        " WHERE " + "question_id" + "='" + questionId + "'";
                database.execSQL(updateQuery);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("option2",true);
                editor.remove("option1");
                editor.remove("option3");
                editor.remove("option4");
                editor.apply();
                editor.commit();
                selectedOptionIds.set(position, option2Id);
                notifyDataSetChanged();
            }
        });
        // Option 3 container: same save sequence, setting option3 and removing the other three
        // keys.
        option3LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clickedOptionText = optiontxt3.getText().toString();
                option1Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                option2Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                option3Btn.setBackgroundResource(R.drawable.optionblue_shape);
                option4Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                lrl.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createQuizTable();
                final String updateQuery = " UPDATE " + "athena_assessment_quiz" + " SET " +
                        "user_selected_option_id" + " = '" + option3Id + "'" +
                        " WHERE " + "question_id" + "='" + questionId + "'";
                database.execSQL(updateQuery);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("option3",true);
                editor.remove("option2");
                editor.remove("option1");
                editor.remove("option4");
                editor.apply();
                editor.commit();
                selectedOptionIds.set(position, option3Id);
                notifyDataSetChanged();
            }
        });
        // Option 3 button, identical to its container handler.
        option3Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String clickedOptionText = optiontxt3.getText().toString();
                option1Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                option2Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                option3Btn.setBackgroundResource(R.drawable.optionblue_shape);
                option4Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                lrl.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createQuizTable();
                final String updateQuery = " UPDATE " + "athena_assessment_quiz" + " SET " +
                        "user_selected_option_id" + " = '" + option3Id + "'" +
                        " WHERE " + "question_id" + "='" + questionId + "'";
                database.execSQL(updateQuery);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("option3",true);
                editor.remove("option2");
                editor.remove("option1");
                editor.remove("option4");
                editor.apply();
                editor.commit();
                selectedOptionIds.set(position, option3Id);
                notifyDataSetChanged();
            }
        });
        // Option 4 container: saves option4Id and leaves option4 as the only flag.
        option4LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clickedOptionText = optiontxt4.getText().toString();
                option1Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                option2Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                option3Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                option4Btn.setBackgroundResource(R.drawable.optionblue_shape);
                lrl.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createQuizTable();
                final String updateQuery = " UPDATE " + "athena_assessment_quiz" + " SET " +
                        "user_selected_option_id" + " = '" + option4Id + "'" +
                        " WHERE " + "question_id" + "='" + questionId + "'";
                database.execSQL(updateQuery);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("option4",true);
                editor.remove("option2");
                editor.remove("option3");
                editor.remove("option1");
                editor.apply();
                editor.commit();
                selectedOptionIds.set(position, option4Id);
                notifyDataSetChanged();
            }
        });
        // Option 4 button, identical to its container handler.
        option4Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String clickedOptionText = optiontxt4.getText().toString();
                option1Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                option2Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                option3Btn.setBackgroundResource(R.drawable.optiongrey_shape);
                option4Btn.setBackgroundResource(R.drawable.optionblue_shape);
                lrl.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createQuizTable();
                final String updateQuery = " UPDATE " + "athena_assessment_quiz" + " SET " +
                        "user_selected_option_id" + " = '" + option4Id + "'" +
                        " WHERE " + "question_id" + "='" + questionId + "'";
                database.execSQL(updateQuery);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("option4",true);
                editor.remove("option2");
                editor.remove("option3");
                editor.remove("option1");
                editor.apply();
                editor.commit();
                selectedOptionIds.set(position, option4Id);
                notifyDataSetChanged();
            }
        });
        // Submit reads every saved choice from the table, not from selectedOptionIds, and branches
        // three ways: nothing answered shows an OK alert, some unanswered asks whether to keep
        // going or submit anyway, all answered submits at once.
        btnSub.setOnClickListener(new View.OnClickListener() {
            // Suppresses the lint check that getColumnIndex can return -1; both names used below
            // are columns that createQuizTable defines.
            @SuppressLint("Range")
            @Override
            public void onClick(View view) {
                // A fresh helper whose file name matches the one openDatabase uses, so after the
                // table is ensured to exist the helper's handle reads the same data the taps
                // wrote.
                dbHelper = new DatabaseHelper(context);
                openDatabase();
                createQuizTable();
                try {
                    // The raw handle is closed before switching, so the query runs on the helper's
                    // connection, which the finally block closes through dbHelper.close.
                    database.close();
                    database = dbHelper.getWritableDatabase();
                    // Reads every row with no quiz_id filter and no ORDER BY, so any rows stored
                    // in the table count, in whatever order SQLite returns them.
                    cursor =
                            database.rawQuery("SELECT " + "question_id" + ", " + "user_selected_option_id" + " FROM " +
                                    "athena_assessment_quiz" + "", null);
                    // An empty table skips everything: no alert appears and nothing is submitted.
                    if (cursor.getCount() != 0) {
                        // Cleared so a second tap on submit starts from empty lists instead of
                        // appending to the previous tap's results.
                        dbQuestionIds.clear();
                        dbSelectedOptionIds.clear();
                        unansweredIds.clear();
                        unansweredNumbers.clear();
                        JSONObject jsonObj = new JSONObject();
                        if (cursor.moveToFirst()) {
                            do {
                                // Entries at the same index of the two lists come from the same
                                // row, which the unanswered scan below relies on to pair a choice
                                // with its question.
                                dbQuestionIds.add(cursor.getInt(cursor.getColumnIndex("question_id")));
                                dbSelectedOptionIds.add(cursor.getInt(cursor.getColumnIndex("user_selected_option_id")));
                            } while (cursor.moveToNext());
                        }
                        // Any stored 0 means at least one unanswered question. Example: stored
                        // choices 5, 0, 9, 0 in cursor order give unansweredNumbers 2 and 4 and
                        // two entries in unansweredIds, so the partial branch runs.
                        if (dbSelectedOptionIds.contains(0)) {
                            for (int i = 0; i < dbSelectedOptionIds.size(); i++) {
                                if (dbSelectedOptionIds.get(i) == 0) {
                                    unansweredIds.add(dbQuestionIds.get(i));
                                    // Numbers are one-based cursor positions, which match the
                                    // numbers shown on screen only when table order matches
                                    // adapter order.
                                    unansweredNumbers.add(i + 1);
                                    System.out.println("QUESTION ID:" + String.valueOf(dbQuestionIds.get(i)) + "" + (i + 1));
                                }
                            }
                            // The sizes are equal only when every row holds 0; then there is
                            // nothing to submit and the student gets only an OK alert.
                            if (unansweredIds.size() == dbSelectedOptionIds.size()){
                                System.out.println("VALIDATE : NO ANSWERS CHOOSEN");
                                AlertDialog.Builder dialogBuilder1 = new AlertDialog.Builder(context);
                                dialogBuilder1.setCancelable(false);
                                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                                View dialogView = inflater.inflate(R.layout.dialog_alert_quiz_validate, null);
                                TextView quiztxt = dialogView.findViewById(R.id.quiz_name_txt);
                                TextView stuname = dialogView.findViewById(R.id.student_name);
                                TextView alert = dialogView.findViewById(R.id.alert_txt_back);
                                TextView yess = dialogView.findViewById(R.id.btn_continue);
                                TextView no = dialogView.findViewById(R.id.btn_leave);
                                AppCompatButton ok = dialogView.findViewById(R.id.btn_ok);
                                LinearLayout ll = dialogView.findViewById(R.id.ll_linearLayout);
                                // ll wraps the continue and leave buttons, so hiding it leaves OK
                                // as the only action in this alert.
                                ll.setVisibility(View.GONE);
                                dialogBuilder1.setView(dialogView);
                                quiztxt.setText("Quiz Name : " + quizName);
                                stuname.setText("Dear " + studentName + ",");
                                // The message comes from the noanswer string resource; quiz and
                                // student names come from preferences read at bind.
                                alert.setText(R.string.noanswer);
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                // Stored in the shared dialog field before show, so the OK handler
                                // above dismisses this alert.
                                dialog = dialogBuilder1.create();
                                dialog.show();
                            }else {
                                System.out.println("VALIDATE : Partially  ANSWERS CHOOOSEN");
                                // Converted for display: Arrays.toString gives the bracketed form,
                                // so numbers 2 and 4 produce the text ending in questions [2, 4].
                                int[] finalA = IntArrayUtils.toIntArray(unansweredNumbers);
                                AlertDialog.Builder dialogBuilder1 = new AlertDialog.Builder(context);
                                dialogBuilder1.setCancelable(false);
                                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                                View dialogView = inflater.inflate(R.layout.dialog_alert_quiz_validate, null);
                                TextView quiztxt = dialogView.findViewById(R.id.quiz_name_txt);
                                TextView stuname = dialogView.findViewById(R.id.student_name);
                                TextView alert = dialogView.findViewById(R.id.alert_txt_back);
                                TextView yess = dialogView.findViewById(R.id.btn_continue);
                                TextView no = dialogView.findViewById(R.id.btn_leave);
                                AppCompatButton ok = dialogView.findViewById(R.id.btn_ok);
                                LinearLayout ll = dialogView.findViewById(R.id.ll_linearLayout);
                                // Here OK is hidden and the continue and leave actions stay
                                // visible.
                                ok.setVisibility(View.GONE);
                                dialogBuilder1.setView(dialogView);
                                quiztxt.setText("Quiz Name : " + quizName);
                                stuname.setText("Dear " + studentName + ",");
                                alert.setText("You have not answered for the questions " + Arrays.toString(finalA));
                                // Continue only closes the alert so the student can go on
                                // answering; nothing is saved or timed.
                                yess.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                // Leave submits despite unanswered questions, repeating the
                                // all-answered steps, then also dismisses this alert and finishes
                                // the activity.
                                no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The progress bar is a static field on the quiz activity,
                                        // made visible while the next screen starts.
                                        AssessmentPreviewQuizSQLiteActivity.progressBar.
                                                setVisibility(View.VISIBLE);
                                        // Both timers are cancelled when present and
                                        // answersSubmitted is set on the host before the remaining
                                        // time is read from the timer text.
                                        if (((AssessmentPreviewQuizSQLiteActivity) context).countDownTimer != null) ((AssessmentPreviewQuizSQLiteActivity) context).countDownTimer.cancel();
                                        ((AssessmentPreviewQuizSQLiteActivity) context).answersSubmitted = true;
                                        if (((AssessmentPreviewQuizSQLiteActivity) context).backupTimer != null){
                                            ((AssessmentPreviewQuizSQLiteActivity) context).backupTimer.cancel();
                                        }
                                        // Expects hours, minutes and seconds separated by colons;
                                        // fewer than three parts or a non-number throws, and
                                        // because this handler runs after the submit click's try
                                        // block has finished, that exception is not caught there.
                                        String timeStr = ((AssessmentPreviewQuizSQLiteActivity) context).timerText.getText().toString().trim();
                                        String[] time = timeStr.split(":");
                                        int hour = Integer.parseInt(time[0]);
                                        int minutes = Integer.parseInt(time[1]);
                                        int seconds = Integer.parseInt(time[2]);
                                        // Example: a timer showing 01:02:03 gives 3600 + 120 + 3 =
                                        // 3723 seconds remaining.
                                        int secondsRemaining = (hour * 3600) + (minutes * 60) + seconds;
                                        Log.d("Time", String.valueOf(secondsRemaining));
                                        // the timer shows the remaining time, so the limit minus it is the time spent
                                        int secondsTaken = timeLimit - secondsRemaining;
                                        Log.d("AAAAtimetaken", String.valueOf(secondsTaken));
                                        // Example: timeLimit 1800 with 750 seconds remaining gives
                                        // secondsTaken = 1050, so Hours is "0", remainder is 1050, Minutes
                                        // is "17" and Seconds is "30".
                                        String Hours = String.valueOf(secondsTaken / 3600);
                                        int remainder = secondsTaken % 3600;
                                        String Minutes = String.valueOf(remainder / 60);
                                        String Seconds = String.valueOf(remainder % 60);
                                        // Add leading zeros if necessary
                                        Hours = secondsTaken / 3600 < 10 ? "0" + Hours : Hours;
                                        Minutes = remainder / 60 < 10 ? "0" + Minutes : Minutes;
                                        Seconds = remainder % 60 < 10 ? "0" + Seconds : Seconds;
                                        SharedPreferences.Editor editor = prefs.edit();
                                        // timeinseconds keeps the raw count and timehms the
                                        // formatted text; submittype is written as 1 in both
                                        // submit paths.
                                        editor.putInt("timeinseconds", secondsTaken);
                                        editor.putInt("submittype", 1);
                                        // Zero hours and zero minutes give seconds only, zero
                                        // hours alone drops the hours part, otherwise all three
                                        // appear. Example: 45 seconds taken gives 45 Seconds, and
                                        // 3725 gives 01 Hours 02 Minutes 05 Seconds.
                                        if (Hours.equalsIgnoreCase("00") && Minutes.equalsIgnoreCase("00")){
                                            editor.putString("timehms",Seconds + " Seconds");
                                        } else if (Hours.equalsIgnoreCase("00")) {
                                            editor.putString("timehms",Minutes + " Minutes " + Seconds + " Seconds");
                                        }else {
                                            editor.putString("timehms",Hours + " Hours " + Minutes + " Minutes " + Seconds + " Seconds");
                                        }
                                        // Removes the preview_answers key in the same edit that
                                        // stores the timing values.
                                        editor.remove("preview_answers");
                                        editor.apply();
                                        editor.commit();
                                        Intent intent;
                                        // screenshotStatus 0 opens AssessmentGetdataSQLite; any
                                        // other value opens AssessmentPreviewQuizSQLiteActivitySC.
                                        if (screenshotStatus == 0) {
                                            intent = new Intent(context, AssessmentGetdataSQLite.class);
                                            context.startActivity(intent);
                                        } else {
                                            intent = new Intent(context, AssessmentPreviewQuizSQLiteActivitySC.class);
                                            context.startActivity(intent);
                                        }
                                        // The alert is dismissed while its activity is still
                                        // running, then finish removes the quiz screen from the
                                        // back stack.
                                        dialog.dismiss();
                                        ((Activity) context).finish();
                                    }
                                });
                                dialog = dialogBuilder1.create();
                                dialog.show();
                            }
                        }else{
                            // No stored 0, so submission runs immediately and still inside the
                            // try, which means a malformed timer text here is caught and printed
                            // rather than thrown out of the click.
                            System.out.println("ALL ANSWERS CHOOOSEN");
                            AssessmentPreviewQuizSQLiteActivity.progressBar.
                                    setVisibility(View.VISIBLE);
                            if (((AssessmentPreviewQuizSQLiteActivity) context).countDownTimer != null) ((AssessmentPreviewQuizSQLiteActivity) context).countDownTimer.cancel();
                            ((AssessmentPreviewQuizSQLiteActivity) context).answersSubmitted = true;
                            if (((AssessmentPreviewQuizSQLiteActivity) context).backupTimer != null){
                                ((AssessmentPreviewQuizSQLiteActivity) context).backupTimer.cancel();
                            }
                            String timeStr = ((AssessmentPreviewQuizSQLiteActivity) context).timerText.getText().toString().trim();
                            String[] time = timeStr.split(":");
                            int hour = Integer.parseInt(time[0]);
                            int minutes = Integer.parseInt(time[1]);
                            int seconds = Integer.parseInt(time[2]);
                            int secondsRemaining = (hour * 3600) + (minutes * 60) + seconds;
                            Log.d("Time", String.valueOf(secondsRemaining));
                            // the timer shows the remaining time, so the limit minus it is the time spent
                            int secondsTaken = timeLimit - secondsRemaining;
                            Log.d("AAAAtimetaken", String.valueOf(secondsTaken));
                            // Same split as the leave path: whole hours first, then minutes and
                            // seconds from the remainder. Example: 7384 seconds gives hours 2,
                            // remainder 184, minutes 3 and seconds 4.
                            String Hours = String.valueOf(secondsTaken / 3600);
                            int remainder = secondsTaken % 3600;
                            String Minutes = String.valueOf(remainder / 60);
                            String Seconds = String.valueOf(remainder % 60);
                            // Add leading zeros if necessary
                            Hours = secondsTaken / 3600 < 10 ? "0" + Hours : Hours;
                            Minutes = remainder / 60 < 10 ? "0" + Minutes : Minutes;
                            Seconds = remainder % 60 < 10 ? "0" + Seconds : Seconds;
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("timeinseconds", secondsTaken);
                            editor.putInt("submittype", 1);
                            if (Hours.equalsIgnoreCase("00") && Minutes.equalsIgnoreCase("00")){
                                editor.putString("timehms",Seconds + " Seconds");
                            } else if (Hours.equalsIgnoreCase("00")) {
                                editor.putString("timehms",Minutes + " Minutes " + Seconds + " Seconds");
                            }else {
                                editor.putString("timehms",Hours + " Hours " + Minutes + " Minutes " + Seconds + " Seconds");
                            }
                            editor.remove("preview_answers");
                            editor.apply();
                            editor.commit();
                            Intent intent;
                            // Same screen choice as the leave path, but this path does not call
                            // finish, so the quiz activity stays on the back stack.
                            if (screenshotStatus == 0) {
                                intent = new Intent(context, AssessmentGetdataSQLite.class);
                                context.startActivity(intent);
                            } else {
                                intent = new Intent(context, AssessmentPreviewQuizSQLiteActivitySC.class);
                                context.startActivity(intent);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Catches any failure in the synchronous part of submit, such as a failed
                    // query or a context of the wrong class, and only prints the trace; the
                    // student sees no message.
                    e.printStackTrace();
                }finally {
                    // The cursor is non-null only if a query has run. Closing the helper also
                    // closes the database it returned, and openDatabase's isOpen check later skips
                    // that already closed handle.
                    if (cursor != null) {
                        cursor.close();
                    }
                    dbHelper.close();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows questionTexts alone, so the other fifteen lists must be at least as
        // long.
        return questionTexts.size();
    }

    /**
     * Looks up each child view once when the holder is created so binds only read fields; the
     * casts require each id in the item layout to be the matching widget type.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout, upperLayout, lowerLayout;
        TextView questionText, questionNumberText;
        ImageView questionImage;
        ImageView option1Image;
        ImageView option2Image;
        ImageView option3Image;
        ImageView option4Image;
        Button option1Button;
        Button option2Button;
        Button option3Button;
        Button option4Button;
        TextView option1Text, option2Text, option3Text, option4Text;
        LinearLayout option1Layout, option2Layout, option3Layout, option4Layout;
        /**
         * Declared AppCompatButton, so the btn_submit view in the layout must be that class or the
         * cast in the constructor fails.
         */
        AppCompatButton submitButton;
        public QuestionViewHolder(View view) {
            super(view);

            rootLayout = (LinearLayout) view.findViewById(R.id.ll_layout);
            upperLayout = (LinearLayout) view.findViewById(R.id.ll_layout_up);
            lowerLayout = (LinearLayout) view.findViewById(R.id.ll_layout_down);
            questionNumberText = (TextView) view.findViewById(R.id.q_id_no);
            questionText = (TextView) view.findViewById(R.id.question_txt);
            questionImage = (ImageView) view.findViewById(R.id.question_img);
            option1Image = (ImageView) view.findViewById(R.id.option1_img);
            option1Layout = (LinearLayout) view.findViewById(R.id.option1);
            option1Button = (Button) view.findViewById(R.id.option1_first);
            option1Text = (TextView) view.findViewById(R.id.option1_txt);
            option2Image = (ImageView) view.findViewById(R.id.option2_img);
            option2Layout = (LinearLayout) view.findViewById(R.id.option2);
            option2Button = (Button) view.findViewById(R.id.option2_first);
            option2Text = (TextView) view.findViewById(R.id.option2_txt);
            option3Image = (ImageView) view.findViewById(R.id.option3_img);
            option3Layout = (LinearLayout) view.findViewById(R.id.option3);
            option3Button = (Button) view.findViewById(R.id.option3_first);
            option3Text = (TextView) view.findViewById(R.id.option3_txt);
            option4Image = (ImageView) view.findViewById(R.id.option4_img);
            option4Layout = (LinearLayout) view.findViewById(R.id.option4);
            option4Button = (Button) view.findViewById(R.id.option4_first);
            option4Text = (TextView) view.findViewById(R.id.option4_txt);
            submitButton = (AppCompatButton) view.findViewById(R.id.btn_submit);
        }
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids; RecyclerView consults them only when stable ids are enabled.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is only rebound to the position it
        // was created for and views are never shared between questions, at the cost of one
        // inflation per question.
        return position;
    }

    /**
     * This uses the same file name as DatabaseHelper, so taps saved here land in the database that
     * the helper reads at submit. Each call closes the handle in the field and replaces it.
     */
    public void openDatabase() {
        // The isOpen check skips a handle that submit's helper has already closed, so it is not
        // closed a second time.
        if (database != null && database.isOpen()) database.close();
        // MODE_PRIVATE keeps the file private to this app, and the file is created on the first
        // call if absent.
        database = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * IF NOT EXISTS turns every call after the first into a no-op, which is why taps and submit
     * can call it before each use; of its columns this adapter writes only user_selected_option_id
     * and reads it together with question_id.
     */
    public void createQuizTable() {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "athena_assessment_quiz" + "("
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
                + "playbackinfo" + " VARCHAR);"
        );
    }
}
