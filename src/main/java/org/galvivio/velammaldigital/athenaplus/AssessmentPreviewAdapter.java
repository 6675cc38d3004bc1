/*
 * Renders one card per question of an assessment preview and lets the student change answers
 * before submitting. The question and option data arrive as parallel lists indexed by adapter
 * position. Option taps write `user_selected_option_id` into the local `athenaplus_assessment`
 * table. Descriptive text is saved on every keystroke. Attachments are listed from
 * `athenaplus_assessment_files` and are viewed or deleted through the remote API. The submit
 * button on the last card recomputes answer types, finds unanswered questions and either moves to
 * the next screen or shows a dialog. Binding reloads shared preference values that the camera,
 * picker and download steps read later, and every database step reassigns the shared `database`
 * field.
 */
package org.galvivio.velammaldigital.athenaplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.util.IntArrayUtils;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter whose row count comes from `questionTexts`. Every other per-question list passed to the
 * constructor must have an entry at each of those positions, because `onBindViewHolder` reads all
 * of them with `get(pos)`.
 */
public class AssessmentPreviewAdapter extends RecyclerView.Adapter<AssessmentPreviewAdapter.AssessmentViewHolder> {


    /**
     * Must be an Activity, because the code casts it to `Activity` for inflating, starting
     * activities for a result and finishing. `launchCameraPreview` also casts it to
     * `AssessmentPreviewQuizSQLiteActivityAP`.
     */
    private Context context;
    /**
     * Assigned at the start of every bind. Methods reached from click handlers rely on a bind
     * having happened first, which is true because the clicked views only exist after binding.
     */
    SharedPreferences prefs;
    /**
     * Shared handle that `openDatabase` and `dbHelper.getWritableDatabase()` both overwrite. Each
     * user of the handle opens it again just before use instead of relying on an earlier value.
     */
    SQLiteDatabase database;
    private int ignoredCounter = 0;
    /**
     * Cursor over every assessment row, read by the submit handler and closed in that handler's
     * finally block.
     */
    Cursor allAnswersCursor = null;
    /**
     * Text form of the assessment id from preferences. It is parsed into `assessmentIdNumber` for
     * the attachment API calls.
     */
    String assessmentUniqueId;
    DatabaseHelper dbHelper;
    /**
     * Working lists for the submit check, recreated on every bind. The submit handler clears and
     * refills them from the database, so their content only matters during one click. Positions
     * stored in them are 1-based row numbers in cursor order.
     */
    ArrayList<Integer> allQuestionIds, unansweredMcqIds, savedSelectedOptionIds, questionTypes, unansweredPositions, partialMcqPositions, descriptiveQuestionIds, unansweredDescriptiveIds, partialDescriptivePositions;
    /**
     * Holds the `answer_type` column per row during submit: "imgtext", "text", "img" or empty. It
     * is a different list from the constructor parameter of the same name.
     */
    ArrayList<String> answerTypes;

    /**
     * Cursors used by `updateAnswerTypes`, one per query kind. Each is closed in its own finally
     * block after reading.
     */
    Cursor descriptiveCursor = null;
    Cursor descTextCursor = null;
    Cursor fileTypeCursor = null;

    /**
     * Last value written to `answer_type` by `updateAnswerTypes`.
     */
    String answerType;
    ArrayList<String> descriptionTexts, questionFileTypes;
    /**
     * Loop counter of `updateAnswerTypes`, kept as a field, so it retains the last index after the
     * loop ends.
     */
    int loopIndex;

    /**
     * Cursor over the attachment rows of the question being bound. It is closed in the finally
     * block at the end of `onBindViewHolder`.
     */
    Cursor fileCursor = null;

    /**
     * Request code passed with the file chooser. The picked files are delivered to the host
     * activity's `onActivityResult` under this code, not to this adapter.
     */
    public int fileChooserRequestCode = 1;

    /**
     * Parallel lists with content, type and order for each attachment row of the question being
     * bound. They are rebuilt on every bind.
     */
    ArrayList<String> attachmentFileTypes, attachmentContents, attachmentOrders;
    /**
     * Holds the attachment row inflated last. Each loop pass replaces it after adding the previous
     * row to the table.
     */
    View fileItemView;

    /**
     * Numeric assessment id sent with download and delete requests. It stays 0, or keeps the last
     * parsed value, when the preference text is not a number.
     */
    long assessmentIdNumber;
    /**
     * 1-based number shown on the card bound last, for example 3 for position 2.
     */
    int questionNumber;

    /**
     * The dialog shown last, shared by every popup and alert here. Close and OK handlers dismiss
     * whatever this field holds when they run.
     */
    AlertDialog alertDialog;

    String quizName, userName;
    /**
     * `timeLimit` is the total time in seconds; submit subtracts the remaining seconds from it.
     * `totalQuestions` is compared with the unanswered count to tell "nothing answered" apart from
     * "some answered".
     */
    int quizId, userId, timeLimit, totalQuestions;

    /**
     * Views of the enlarged-image popup, reassigned each time a popup is built.
     */
    ImageView dialogImageView;
    TextView dialogCloseView;

    /**
     * `screenshotStatus` chooses the activity started after submission. `childCount` records how
     * many attachment rows the card had when upload was tapped.
     */
    int userAttempt, screenshotStatus, childCount;
    /**
     * Read from preferences on every bind. `studentName` fills the greeting in the submit dialogs.
     */
    String email, md5Password, studentName;

    /**
     * Bitmaps decoded most recently. Each decode overwrites them, so they describe the last card
     * or popup, not a particular question.
     */
    Bitmap questionBitmap, option1Bitmap, option2Bitmap, option3Bitmap, option4Bitmap;

    /**
     * Label of the entry chosen in the "Add Photo" dialog.
     */
    String selectedPhotoOption;

    /**
     * Per-question data indexed by adapter position. The fields hold the caller's own list
     * objects, so the `set` calls made on selection and typing also change the caller's lists.
     */
    private ArrayList<Integer> questionIdList;
    private ArrayList<Integer> questionMarks;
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

    /**
     * Option id chosen for each question, where 0 means no choice. Option clicks update it so a
     * rebind shows the new choice without a database read.
     */
    private ArrayList<Integer> selectedOptionIdList;
    private ArrayList<Integer> questionTypeIds;
    /**
     * Descriptive answer text per question, updated on every keystroke so a recycled card shows
     * the latest text.
     */
    private ArrayList<String> answerDescriptions;


    /**
     * Stores references to the caller's lists without copying them. All lists must be
     * index-aligned: position i in each one describes the same question.
     */
    public AssessmentPreviewAdapter(
            Activity activity,
            ArrayList<Integer> attachedQuestionIds,
            ArrayList<Integer> attachedQuestionMarks,
            ArrayList<String> attachedQuestionTexts,
            ArrayList<String> attachedQuestionImages,

            ArrayList<Integer> attachedOption1Ids,
            ArrayList<String> attachedOption1Texts,
            ArrayList<String> attachedOption1Images,

            ArrayList<Integer> attachedOption2Ids,
            ArrayList<String> attachedOption2Texts,
            ArrayList<String> attachedOption2Images,

            ArrayList<Integer> attachedOption3Ids,
            ArrayList<String> attachedOption3Texts,
            ArrayList<String> attachedOption3Images,
            ArrayList<Integer> attachedOption4Ids,
            ArrayList<String> attachedOption4Texts,
            ArrayList<String> attachedOption4Images,

            ArrayList<Integer> selectedOptionIds,
            ArrayList<Integer> answerTypes,
            ArrayList<String> descriptions

    ) {

        // The Activity is kept as a Context. Later code casts it back for Activity-only calls.
        this.context = activity;

        this.questionIdList = attachedQuestionIds;
        this.questionMarks = attachedQuestionMarks;
        this.questionTexts = attachedQuestionTexts;
        this.questionImages = attachedQuestionImages;

        this.option1Ids = attachedOption1Ids;
        this.option1Texts = attachedOption1Texts;
        this.option1Images = attachedOption1Images;

        this.option2Ids = attachedOption2Ids;
        this.option2Texts = attachedOption2Texts;
        this.option2Images = attachedOption2Images;

        this.option3Ids = attachedOption3Ids;
        this.option3Texts = attachedOption3Texts;
        this.option3Images = attachedOption3Images;

        this.option4Ids = attachedOption4Ids;
        this.option4Texts = attachedOption4Texts;
        this.option4Images = attachedOption4Images;

        this.selectedOptionIdList = selectedOptionIds;
        // The parameter `answerTypes` hides the String field of the same name here, so this stores
        // the caller's integer list in `questionTypeIds`.
        this.questionTypeIds = answerTypes;
        this.answerDescriptions = descriptions;

    }

    /**
     * Opens the camera screen for the question whose upload button was tapped. It copies that
     * question's position and id, plus quiz id, name and current timer text, into preferences
     * under the keys written below, then starts `PreviewCameraActivity`. The cast fails with a
     * ClassCastException if the host is another activity class.
     */
    private void launchCameraPreview() {

        // Both values were written by the upload click handler just before the photo dialog
        // opened. 0 is used if they are missing.
        int tableQuestionId = prefs.getInt("tableq_id", 0);
        int tablePosition = prefs.getInt("tablepos", 0);

        AssessmentPreviewQuizSQLiteActivityAP assessmentPreviewQuizSQLiteActivityAP = (AssessmentPreviewQuizSQLiteActivityAP) context;
        // `timeText` is a static view of the quiz activity. Its current text, the remaining time,
        // is stored as `t_camera`.
        String quizTimeText = AssessmentPreviewQuizSQLiteActivityAP.timeText.getText().toString().trim();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("descposquestionno", tablePosition);
        editor.putInt("quizid", quizId);
        editor.putString("quiz_name", quizName);
        editor.putInt("qid", tableQuestionId);
        editor.putString("t_camera", quizTimeText);
        // `commit` writes synchronously, so the values are on disk before the camera activity
        // starts.
        editor.commit();

        System.out.println("qqq " + tablePosition + " " + quizId + " " + tableQuestionId + " " + quizName + quizTimeText + " " + childCount);

        Intent intent = new Intent(context, PreviewCameraActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens a system chooser for images and PDFs with multiple selection allowed.
     * `EXTRA_MIME_TYPES` lists the two accepted kinds.
     */
    private void openFilePicker() {

        String[] MimeTypes = {"image/*", "application/pdf"};

        Intent fileIntent = new Intent();
        fileIntent.setType("image/*|application/pdf");
        fileIntent.setAction(Intent.ACTION_GET_CONTENT);
        fileIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true); //setting to allow multiple files to upload
        fileIntent.putExtra(Intent.EXTRA_MIME_TYPES, MimeTypes);
        Intent chooser = Intent.createChooser(fileIntent, "Complete action using");

        ((Activity) context).startActivityForResult(chooser, fileChooserRequestCode);
        // `startActivityForResult` above returns at once; the selection arrives later in the host
        // activity.
        System.out.println("EEEEEEEEEEEEEEEEE");

    }

    /**
     * Asks the server to remove one attachment, identified by user id, question id, assessment id
     * and file order. Only when the reply body carries status code 200 is the matching local row
     * deleted. The caller shows the progress bar and removes the table row before this call, and
     * every callback path hides the bar again.
     */
    private void deleteAttachment(int ui_d, int qu_id, long as_id, int phot_o) {

        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = service.removeDescriptiveImage(ui_d, qu_id, as_id, phot_o);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // Hides the progress bar the remove handler made visible, so a failed call does
                // not leave it spinning.
                AssessmentPreviewQuizSQLiteActivityAP.progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                // A connected device means the failure came from the server side, so it shows the
                // server message; otherwise it tells the user the connection is down.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                AssessmentPreviewQuizSQLiteActivityAP.progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ApiResponse res = response.body();
                    // Both checks are needed: HTTP success alone is not enough, the body's own
                    // status code must also be 200. A null body falls to the server-error toast.
                    if (res != null && response.body().getStatusCode() == 200) {

                        Toast.makeText(context, R.string.delete_files, Toast.LENGTH_LONG).show();

                        // The question id and file order are the ones this request was sent
                        // with.
                        int q_id = phot_o;
                        int question_id = qu_id;

                        // `createTables` ensures the files table exists on this fresh handle
                        // before the DELETE runs.
                        openDatabase();
                        createTables();
                        // For question 57 and file order 2 this deletes the rows with
                        // `question_id` 57 and `file_order` 2. SQLite's integer column affinity
                        // turns the quoted '57' into 57 for the comparison.
                        String deleteQuery = "DELETE FROM athenaplus_assessment_files WHERE question_id= '" + question_id + "' AND file_order= '" + q_id + "'";
                        database.execSQL(deleteQuery);
                        // Closes the handle opened above; the next database user opens its own.
                        database.close();

                    } else {
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                } else if (response.code() == 400) {
                    // For a 400 reply, the error body is parsed as JSON and its "status" string is
                    // shown. A missing body, non-JSON text or missing key lands in the catch and
                    // shows the generic server error instead.
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(context, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Shows "Take Photo", "Choose from Library" and "Cancel". The click handler compares the
     * chosen label rather than the index, so reordering `items` keeps each action tied to its
     * label.
     */
    private void showPhotoChoiceDialog() {

        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Add Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                {
                    // Camera path: it reads the `tableq_id` and `tablepos` keys the upload click
                    // just committed.
                    if (items[item].equals("Take Photo")) {
                        selectedPhotoOption = "Take Photo";
                        launchCameraPreview();
                    } else if (items[item].equals("Choose from Library")) {
                        // Library path: the picked files go to the host activity's result handler.
                        selectedPhotoOption = "Choose from Library";
                        openFilePicker();
                    } else if (items[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            }
        });

        builder.show();
    }


    /**
     * Fetches one attachment's content and type from the server. A PDF is handed to
     * `DialogPdfViewer` through preferences. Any other type is decoded from Base64 and shown in a
     * popup. The progress bar shown by the caller is hidden on every reply and failure.
     */
    private void downloadAttachment(int ui_d, int qu_id, long as_id, int phot_o) {


        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = service.viewDescriptiveImage(ui_d, qu_id, as_id, phot_o);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call call, Throwable t) {
                AssessmentPreviewQuizSQLiteActivityAP.progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                AssessmentPreviewQuizSQLiteActivityAP.progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ApiResponse res = response.body();
                    if (res != null && response.body().getStatusCode() == 200) {


                        // `getImg()` returns the file content as Base64 text; it feeds both the
                        // PDF preference and the image decode.
                        String pdfPic = res.getViewImgData().getImg();

                        // The type compare ignores case, so "PDF" and "pdf" both take the viewer
                        // path.
                        if (res.getViewImgData().getType().equalsIgnoreCase("pdf")) {

                            // `file_q_id` is the question id the file-name click committed before
                            // the request. With quiz 12 and question 57 the stored name is
                            // "PDF_1257.pdf": the two numbers are joined without a separator.
                            int pdf_id = prefs.getInt("file_q_id", 0);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("pdf_file", pdfPic);
                            editor.putString("pdf_name", "PDF_" + quizId + pdf_id + ".pdf");
                            editor.commit();

                            Intent intent = new Intent(context, DialogPdfViewer.class);
                            context.startActivity(intent);

                        } else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);

                            // The popup layout is inflated without a parent because the dialog
                            // supplies the window.
                            final View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            ImageView popupImageView = dialogLayout.findViewById(R.id.imgdia);
                            TextView popupCloseView = dialogLayout.findViewById(R.id.imgclose);
                            // A Base64 or image decode failure gives null, which `setImageBitmap`
                            // shows as an empty image.
                            questionBitmap = decodeBase64Image(pdfPic);
                            popupImageView.setImageBitmap(questionBitmap);
                            // A landscape image (width greater than height) is turned 90 degrees
                            // to fill the portrait popup. The null check skips the size test when
                            // decoding failed.
                            if (questionBitmap != null && questionBitmap.getWidth() > questionBitmap.getHeight())
                                popupImageView.setRotation(90);

                            popupCloseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Dismisses whatever `alertDialog` holds at click time;
                                    // normally that is the popup created just below.
                                    alertDialog.dismiss();
                                }
                            });

                            builder.setView(dialogLayout);

                            // The created dialog is kept in the shared field so the close handler
                            // above can reach it.
                            alertDialog = builder.create();
                            alertDialog.show();

                            // Tapping outside does not close the popup; only the close view does.
                            alertDialog.setCanceledOnTouchOutside(false);

                        }
                    } else {
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                } else if (response.code() == 400) {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(context, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Turns Base64 text into a Bitmap. It returns null when the text is not valid Base64, since
     * the exception is caught. It also returns null when `BitmapFactory` cannot read the bytes as
     * an image. Callers pass the result straight to `setImageBitmap`.
     */
    public Bitmap decodeBase64Image(String singleString) {
        Bitmap bitmap = null;

        try {
            //Decoding the given string
            byte[] encodeByte = Base64.decode(singleString, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

        } catch (Exception e) {
            e.getMessage();
            return null;
        }
        return bitmap;
    }

    /**
     * Fills one card, in this order: reads the question's values and shared preferences, picks
     * which question and option views to show, highlights the stored selection, and attaches click
     * handlers that persist choices. It then wires the submit, text and upload controls and
     * finally lists the question's attachments from the files table. The handlers capture `pos`
     * and `id` of this bind.
     */
    @Override
    @SuppressLint("Range")
    public void onBindViewHolder(AssessmentViewHolder quizHolder, final int pos) {
        // Every list must have an entry at `pos`, or these reads throw IndexOutOfBoundsException.
        final int id = questionIdList.get(pos);
        final int mark = questionMarks.get(pos);
        final String description = questionTexts.get(pos);
        final String image = questionImages.get(pos);
        final int optionId1 = option1Ids.get(pos);
        final int optionId2 = option2Ids.get(pos);
        final int optionId3 = option3Ids.get(pos);
        final int optionId4 = option4Ids.get(pos);
        // 0 here means the question has no selected option yet.
        final int selectedOptionId = selectedOptionIdList.get(pos);

        final String optionText1 = option1Texts.get(pos);
        final String optionText2 = option2Texts.get(pos);
        final String optionText3 = option3Texts.get(pos);
        final String optionText4 = option4Texts.get(pos);
        final String quizAnswer = answerDescriptions.get(pos);

        final String optionImage1 = option1Images.get(pos);
        final String optionImage2 = option2Images.get(pos);
        final String optionImage3 = option3Images.get(pos);
        final String optionImage4 = option4Images.get(pos);


        // The submit lists are recreated on every bind. The submit handler works on whichever
        // instances the latest bind created.
        allQuestionIds = new ArrayList<>();
        unansweredMcqIds = new ArrayList<>();
        partialMcqPositions = new ArrayList<>();
        savedSelectedOptionIds = new ArrayList<>();
        questionTypes = new ArrayList<>();

        unansweredDescriptiveIds = new ArrayList<>();
        partialDescriptivePositions = new ArrayList<>();

        answerTypes = new ArrayList<>();
        unansweredPositions = new ArrayList<>();

        // Preferences are read again on each bind so quiz id, user id, time limit and totals
        // follow values that other screens may have changed.
        prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        timeLimit = prefs.getInt("timelimit", 0);
        userName = prefs.getString("name", "");
        quizName = prefs.getString("quiz_name", "");
        quizId = prefs.getInt("quizid", 0);
        userId = prefs.getInt("userid", 0);
        assessmentUniqueId = prefs.getString("assessmentuniqueid", "");
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        userAttempt = prefs.getInt("user_attempt", 0);
        screenshotStatus = prefs.getInt("screenshot_status", 0);

        studentName = prefs.getString("name", "");
        totalQuestions = prefs.getInt("totalquestion", 0);

        // "1024" becomes 1024. Empty or non-numeric text throws NumberFormatException, and
        // `assessmentIdNumber` keeps its earlier value.
        try {
            assessmentIdNumber = Long.parseLong(assessmentUniqueId);
            System.out.println("*********" + assessmentUniqueId + assessmentIdNumber);
        } catch (NumberFormatException e) {
            // not numeric: the previous id is kept
        }

        dbHelper = new DatabaseHelper(context);

        View upper = quizHolder.questionLayout;
        LinearLayout lower = quizHolder.lowerLayout;
        TextView numberText = quizHolder.questionNumberView;
        TextView mark_txt = quizHolder.marksView;
        TextView question_txt = quizHolder.questionTextView;

        ImageView question_img = quizHolder.questionImageView;
        ImageView option_img1 = quizHolder.option1ImageView;
        View option1 = quizHolder.option1Layout;
        Button option_btn1 = quizHolder.option1Button;
        TextView option_text1 = quizHolder.option1TextView;
        ImageView option_img2 = quizHolder.option2ImageView;
        View option2 = quizHolder.option2Layout;
        Button option_btn2 = quizHolder.option2Button;
        TextView option_text2 = quizHolder.option2TextView;
        ImageView option_img3 = quizHolder.option3ImageView;
        View option3 = quizHolder.option3Layout;
        Button option_btn3 = quizHolder.option3Button;
        TextView option_text3 = quizHolder.option3TextView;
        ImageView option_img4 = quizHolder.option4ImageView;
        View option4 = quizHolder.option4Layout;
        Button option_btn4 = quizHolder.option4Button;
        TextView option_text4 = quizHolder.option4TextView;
        View upload = quizHolder.uploadButton;
        TableLayout fileListTable = quizHolder.fileListTable;
        View or_text = quizHolder.orTextView;
        EditText desc_text = quizHolder.descriptionEdit;
        View submit = quizHolder.submitButton;

        // Only the last card shows submit. With 10 questions it appears at position 9 and is
        // hidden on positions 0 to 8, including recycled views that showed it before.
        if (pos == questionTexts.size() - 1) {
            submit.setVisibility(View.VISIBLE);
        } else {
            submit.setVisibility(View.GONE);
        }

        upper.setVisibility(View.VISIBLE);
        mark_txt.setVisibility(View.VISIBLE);

        // Card numbers are 1-based: position 0 is shown as "1".
        questionNumber = pos + 1;
        numberText.setText(questionNumber + "");
        mark_txt.setText(mark + " mark");

        // A recycled holder still carries the watcher from the position it showed before. Removing
        // it first stops the `setText` below from writing this question's text into the earlier
        // question's database row.
        Object oldWatcher = desc_text.getTag(R.id.desc_text);
        if (oldWatcher instanceof TextWatcher) {
            desc_text.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // Sets the saved answer while no watcher is attached, so loading it causes no database
        // write.
        desc_text.setText(quizAnswer);

        // Text only: the question image is hidden. The three checks cover text-only, image-only
        // and both. When both are empty none runs, and the views keep whatever state the recycled
        // holder had.
        if (!questionTexts.get(pos).equalsIgnoreCase("") && questionImages.get(pos).equalsIgnoreCase("")) {
            question_txt.setVisibility(View.VISIBLE);
            question_txt.setText(description);
            question_img.setVisibility(View.GONE);
        }
        // Image only: the decoded Base64 image replaces the text, and tapping it opens an enlarged
        // popup.
        if (questionTexts.get(pos).equalsIgnoreCase("") && !questionImages.get(pos).equalsIgnoreCase("")) {
            question_txt.setVisibility(View.GONE);
            question_img.setVisibility(View.VISIBLE);
            questionBitmap = decodeBase64Image(image);
            question_img.setImageBitmap(questionBitmap);
            // The popup decodes the captured string again rather than reusing `questionBitmap`,
            // because that field may since have been overwritten by another card.
            question_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    final View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = dialogLayout.findViewById(R.id.imgdia);
                    dialogCloseView = dialogLayout.findViewById(R.id.imgclose);

                    questionBitmap = decodeBase64Image(image);
                    dialogImageView.setImageBitmap(questionBitmap);

                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    builder.setView(dialogLayout);

                    alertDialog = builder.create();
                    alertDialog.show();

                    // Only the close view dismisses the popup.
                    alertDialog.setCanceledOnTouchOutside(false);

                }
            });

        }
        // Text and image together: both are shown, and the image opens the same enlarged popup.
        if (!questionTexts.get(pos).equalsIgnoreCase("") && !questionImages.get(pos).equalsIgnoreCase("")) {
            question_txt.setVisibility(View.VISIBLE);
            question_txt.setText(description);
            question_img.setVisibility(View.VISIBLE);
            questionBitmap = decodeBase64Image(image);
            question_img.setImageBitmap(questionBitmap);
            question_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    final View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = dialogLayout.findViewById(R.id.imgdia);
                    dialogCloseView = dialogLayout.findViewById(R.id.imgclose);

                    questionBitmap = decodeBase64Image(image);
                    dialogImageView.setImageBitmap(questionBitmap);

                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    builder.setView(dialogLayout);

                    alertDialog = builder.create();
                    alertDialog.show();

                    alertDialog.setCanceledOnTouchOutside(false);

                }
            });

        }

        // All four options are text-only. Text views are shown, images hidden, and the descriptive
        // controls (upload, file list, "or" label, answer box) are hidden because this is a choice
        // question.
        if (!option1Texts.get(pos).equalsIgnoreCase("") && option1Images.get(pos).equalsIgnoreCase("")
                && !option2Texts.get(pos).equalsIgnoreCase("") && option2Images.get(pos).equalsIgnoreCase("")
                && !option3Texts.get(pos).equalsIgnoreCase("") && option3Images.get(pos).equalsIgnoreCase("")
                && !option4Texts.get(pos).equalsIgnoreCase("") && option4Images.get(pos).equalsIgnoreCase("")) {
            option1.setVisibility(View.VISIBLE);
            option2.setVisibility(View.VISIBLE);
            option3.setVisibility(View.VISIBLE);
            option4.setVisibility(View.VISIBLE);
            option_btn1.setVisibility(View.VISIBLE);
            option_btn2.setVisibility(View.VISIBLE);
            option_btn3.setVisibility(View.VISIBLE);
            option_btn4.setVisibility(View.VISIBLE);

            option_text1.setVisibility(View.VISIBLE);
            option_text2.setVisibility(View.VISIBLE);
            option_text3.setVisibility(View.VISIBLE);
            option_text4.setVisibility(View.VISIBLE);

            option_img1.setVisibility(View.GONE);
            option_img2.setVisibility(View.GONE);
            option_img3.setVisibility(View.GONE);
            option_img4.setVisibility(View.GONE);
            option_text1.setText(optionText1);
            option_text2.setText(optionText2);
            option_text3.setText(optionText3);
            option_text4.setText(optionText4);

            upload.setVisibility(View.GONE);
            fileListTable.setVisibility(View.GONE);
            or_text.setVisibility(View.GONE);
            desc_text.setVisibility(View.GONE);

        }
        // All four options are image-only. Each image is decoded and can be tapped to enlarge,
        // while the text views are hidden.
        if (option1Texts.get(pos).equalsIgnoreCase("") && !option1Images.get(pos).equalsIgnoreCase("")
                && option2Texts.get(pos).equalsIgnoreCase("") && !option2Images.get(pos).equalsIgnoreCase("")
                && option3Texts.get(pos).equalsIgnoreCase("") && !option3Images.get(pos).equalsIgnoreCase("")
                && option4Texts.get(pos).equalsIgnoreCase("") && !option4Images.get(pos).equalsIgnoreCase("")) {
            option1.setVisibility(View.VISIBLE);
            option2.setVisibility(View.VISIBLE);
            option3.setVisibility(View.VISIBLE);
            option4.setVisibility(View.VISIBLE);
            option_btn1.setVisibility(View.VISIBLE);
            option_btn2.setVisibility(View.VISIBLE);
            option_btn3.setVisibility(View.VISIBLE);
            option_btn4.setVisibility(View.VISIBLE);

            option_text1.setVisibility(View.GONE);
            option_text2.setVisibility(View.GONE);
            option_text3.setVisibility(View.GONE);
            option_text4.setVisibility(View.GONE);
            option_img1.setVisibility(View.VISIBLE);
            option_img2.setVisibility(View.VISIBLE);
            option_img3.setVisibility(View.VISIBLE);
            option_img4.setVisibility(View.VISIBLE);

            // Each option's Base64 image is decoded for the card and decoded again in its own
            // popup handler.
            option1Bitmap = decodeBase64Image(optionImage1);
            option_img1.setImageBitmap(option1Bitmap);
            option_img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    final View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = dialogLayout.findViewById(R.id.imgdia);
                    dialogCloseView = dialogLayout.findViewById(R.id.imgclose);

                    option1Bitmap = decodeBase64Image(optionImage1);
                    dialogImageView.setImageBitmap(option1Bitmap);

                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    builder.setView(dialogLayout);

                    alertDialog = builder.create();
                    alertDialog.show();

                    alertDialog.setCanceledOnTouchOutside(false);

                }
            });

            option2Bitmap = decodeBase64Image(optionImage2);
            option_img2.setImageBitmap(option2Bitmap);
            option_img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    final View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = dialogLayout.findViewById(R.id.imgdia);
                    dialogCloseView = dialogLayout.findViewById(R.id.imgclose);

                    option2Bitmap = decodeBase64Image(optionImage2);
                    dialogImageView.setImageBitmap(option2Bitmap);

                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    builder.setView(dialogLayout);

                    alertDialog = builder.create();
                    alertDialog.show();

                    alertDialog.setCanceledOnTouchOutside(false);

                }
            });

            option3Bitmap = decodeBase64Image(optionImage3);
            option_img3.setImageBitmap(option3Bitmap);
            option_img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    final View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = dialogLayout.findViewById(R.id.imgdia);
                    dialogCloseView = dialogLayout.findViewById(R.id.imgclose);

                    option3Bitmap = decodeBase64Image(optionImage3);
                    dialogImageView.setImageBitmap(option3Bitmap);

                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    builder.setView(dialogLayout);

                    alertDialog = builder.create();
                    alertDialog.show();

                    alertDialog.setCanceledOnTouchOutside(false);

                }
            });
            option4Bitmap = decodeBase64Image(optionImage4);
            option_img4.setImageBitmap(option4Bitmap);
            option_img4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    final View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = dialogLayout.findViewById(R.id.imgdia);
                    dialogCloseView = dialogLayout.findViewById(R.id.imgclose);

                    option4Bitmap = decodeBase64Image(optionImage4);
                    dialogImageView.setImageBitmap(option4Bitmap);

                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    builder.setView(dialogLayout);

                    alertDialog = builder.create();
                    alertDialog.show();

                    alertDialog.setCanceledOnTouchOutside(false);

                }
            });

            // Hides the descriptive controls, as in the text-only case.
            upload.setVisibility(View.GONE);
            fileListTable.setVisibility(View.GONE);
            or_text.setVisibility(View.GONE);
            desc_text.setVisibility(View.GONE);
        }

        // Every option has both text and image, so both views are shown and each image can be
        // enlarged.
        if (!option1Texts.get(pos).equalsIgnoreCase("") && !option1Images.get(pos).equalsIgnoreCase("")
                && !option2Texts.get(pos).equalsIgnoreCase("") && !option2Images.get(pos).equalsIgnoreCase("")
                && !option3Texts.get(pos).equalsIgnoreCase("") && !option3Images.get(pos).equalsIgnoreCase("")
                && !option4Texts.get(pos).equalsIgnoreCase("") && !option4Images.get(pos).equalsIgnoreCase("")) {
            option1.setVisibility(View.VISIBLE);
            option2.setVisibility(View.VISIBLE);
            option3.setVisibility(View.VISIBLE);
            option4.setVisibility(View.VISIBLE);
            option_btn1.setVisibility(View.VISIBLE);
            option_btn2.setVisibility(View.VISIBLE);
            option_btn3.setVisibility(View.VISIBLE);
            option_btn4.setVisibility(View.VISIBLE);

            option_text1.setVisibility(View.VISIBLE);
            option_text2.setVisibility(View.VISIBLE);
            option_text3.setVisibility(View.VISIBLE);
            option_text4.setVisibility(View.VISIBLE);
            option_img1.setVisibility(View.VISIBLE);
            option_img2.setVisibility(View.VISIBLE);
            option_img3.setVisibility(View.VISIBLE);
            option_img4.setVisibility(View.VISIBLE);
            option_text1.setText(optionText1);
            option_text2.setText(optionText2);
            option_text3.setText(optionText3);
            option_text4.setText(optionText4);

            option1Bitmap = decodeBase64Image(optionImage1);
            option_img1.setImageBitmap(option1Bitmap);
            option_img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    final View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = dialogLayout.findViewById(R.id.imgdia);
                    dialogCloseView = dialogLayout.findViewById(R.id.imgclose);

                    option1Bitmap = decodeBase64Image(optionImage1);
                    dialogImageView.setImageBitmap(option1Bitmap);

                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    builder.setView(dialogLayout);

                    alertDialog = builder.create();
                    alertDialog.show();

                    alertDialog.setCanceledOnTouchOutside(false);

                }
            });

            option2Bitmap = decodeBase64Image(optionImage2);
            option_img2.setImageBitmap(option2Bitmap);
            option_img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    final View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = dialogLayout.findViewById(R.id.imgdia);
                    dialogCloseView = dialogLayout.findViewById(R.id.imgclose);

                    option2Bitmap = decodeBase64Image(optionImage2);
                    dialogImageView.setImageBitmap(option2Bitmap);

                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    builder.setView(dialogLayout);

                    alertDialog = builder.create();
                    alertDialog.show();

                    alertDialog.setCanceledOnTouchOutside(false);

                }
            });

            option3Bitmap = decodeBase64Image(optionImage3);
            option_img3.setImageBitmap(option3Bitmap);
            option_img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    final View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = dialogLayout.findViewById(R.id.imgdia);
                    dialogCloseView = dialogLayout.findViewById(R.id.imgclose);

                    option3Bitmap = decodeBase64Image(optionImage3);
                    dialogImageView.setImageBitmap(option3Bitmap);

                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    builder.setView(dialogLayout);

                    alertDialog = builder.create();
                    alertDialog.show();

                    alertDialog.setCanceledOnTouchOutside(false);

                }
            });
            option4Bitmap = decodeBase64Image(optionImage4);
            option_img4.setImageBitmap(option4Bitmap);
            option_img4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    final View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                    dialogImageView = dialogLayout.findViewById(R.id.imgdia);
                    dialogCloseView = dialogLayout.findViewById(R.id.imgclose);

                    option4Bitmap = decodeBase64Image(optionImage4);
                    dialogImageView.setImageBitmap(option4Bitmap);

                    dialogCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    builder.setView(dialogLayout);

                    alertDialog = builder.create();
                    alertDialog.show();

                    alertDialog.setCanceledOnTouchOutside(false);

                }
            });

            // Hides the descriptive controls for this mix as well.
            upload.setVisibility(View.GONE);
            fileListTable.setVisibility(View.GONE);
            or_text.setVisibility(View.GONE);
            desc_text.setVisibility(View.GONE);
        }

        // Runs when at least one option has any content. It sets each option separately, so mixed
        // cards, for example option 1 as text and option 2 as an image, are handled. For uniform
        // cards it repeats what the blocks above already set. An option with neither text nor
        // image matches none of its inner branches and keeps its previous view state.
        if (!option1Texts.get(pos).equalsIgnoreCase("") || !option1Images.get(pos).equalsIgnoreCase("") || !option2Texts.get(pos).equalsIgnoreCase("")
                || !option2Images.get(pos).equalsIgnoreCase("") || !option3Texts.get(pos).equalsIgnoreCase("")
                || !option3Images.get(pos).equalsIgnoreCase("") || !option4Texts.get(pos).equalsIgnoreCase("")
                || !option4Images.get(pos).equalsIgnoreCase(""))
        {
            // Debug output of the four option texts for this card.
            System.out.println("QWERTY21 " + option1Texts.get(pos));
            System.out.println("QWERTY22 " + option2Texts.get(pos));
            System.out.println("QWERTY23 " + option3Texts.get(pos));
            System.out.println("QWERTY24" + option4Texts.get(pos));

            // Option 1 text only: the text is shown and the image hidden.
            if (!option1Texts.get(pos).equalsIgnoreCase("") && option1Images.get(pos).equalsIgnoreCase("")) {

                option1.setVisibility(View.VISIBLE);
                option_btn1.setVisibility(View.VISIBLE);
                option_text1.setVisibility(View.VISIBLE);
                option_img1.setVisibility(View.GONE);
                option_text1.setText(option1Texts.get(pos));
            } else {
                // Option 1 image only: the image is shown with a tap-to-enlarge popup and the text
                // hidden.
                if (option1Texts.get(pos).equalsIgnoreCase("") && !option1Images.get(pos).equalsIgnoreCase("")) {

                    option1.setVisibility(View.VISIBLE);
                    option_btn1.setVisibility(View.VISIBLE);
                    option_text1.setVisibility(View.GONE);
                    option_img1.setVisibility(View.VISIBLE);

                    option1Bitmap = decodeBase64Image(optionImage1);
                    option_img1.setImageBitmap(option1Bitmap);
                    option_img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            final View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = dialogLayout.findViewById(R.id.imgdia);
                            dialogCloseView = dialogLayout.findViewById(R.id.imgclose);

                            option1Bitmap = decodeBase64Image(optionImage1);
                            dialogImageView.setImageBitmap(option1Bitmap);

                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });

                            builder.setView(dialogLayout);

                            alertDialog = builder.create();
                            alertDialog.show();

                            alertDialog.setCanceledOnTouchOutside(false);

                        }
                    });

                } else {
                    // Option 1 text and image: both are shown, and the image keeps its popup.
                    if (!option1Texts.get(pos).equalsIgnoreCase("") && !option1Images.get(pos).equalsIgnoreCase("")) {

                        option1.setVisibility(View.VISIBLE);
                        option_btn1.setVisibility(View.VISIBLE);
                        option_text1.setVisibility(View.VISIBLE);
                        option_text1.setText(option1Texts.get(pos));
                        option_img1.setVisibility(View.VISIBLE);

                        option1Bitmap = decodeBase64Image(optionImage1);
                        option_img1.setImageBitmap(option1Bitmap);
                        option_img1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                final View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                dialogImageView = dialogLayout.findViewById(R.id.imgdia);
                                dialogCloseView = dialogLayout.findViewById(R.id.imgclose);

                                option1Bitmap = decodeBase64Image(optionImage1);
                                dialogImageView.setImageBitmap(option1Bitmap);

                                dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });

                                builder.setView(dialogLayout);

                                alertDialog = builder.create();
                                alertDialog.show();

                                alertDialog.setCanceledOnTouchOutside(false);

                            }
                        });

                    }
                }
            }
            // Option 2 uses the same three-way split as option 1: text only, image only, or both.
            if (!option2Texts.get(pos).equalsIgnoreCase("") && option2Images.get(pos).equalsIgnoreCase("")) {

                option2.setVisibility(View.VISIBLE);
                option_btn2.setVisibility(View.VISIBLE);
                option_text2.setVisibility(View.VISIBLE);
                option_img2.setVisibility(View.GONE);
                option_text2.setText(option2Texts.get(pos));
            } else {

                if (option2Texts.get(pos).equalsIgnoreCase("") && !option2Images.get(pos).equalsIgnoreCase("")) {

                    option2.setVisibility(View.VISIBLE);
                    option_btn2.setVisibility(View.VISIBLE);
                    option_text2.setVisibility(View.GONE);
                    option_img2.setVisibility(View.VISIBLE);

                    option2Bitmap = decodeBase64Image(optionImage2);
                    option_img2.setImageBitmap(option2Bitmap);
                    option_img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            final View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = dialogLayout.findViewById(R.id.imgdia);
                            dialogCloseView = dialogLayout.findViewById(R.id.imgclose);

                            option2Bitmap = decodeBase64Image(optionImage2);
                            dialogImageView.setImageBitmap(option2Bitmap);

                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });

                            builder.setView(dialogLayout);

                            alertDialog = builder.create();
                            alertDialog.show();

                            alertDialog.setCanceledOnTouchOutside(false);

                        }
                    });
                } else {
                    if (!option2Texts.get(pos).equalsIgnoreCase("") && !option2Images.get(pos).equalsIgnoreCase("")) {

                        option2.setVisibility(View.VISIBLE);
                        option_btn2.setVisibility(View.VISIBLE);
                        option_text2.setVisibility(View.VISIBLE);
                        option_text2.setText(option2Texts.get(pos));
                        option_img2.setVisibility(View.VISIBLE);

                        option2Bitmap = decodeBase64Image(optionImage2);
                        option_img2.setImageBitmap(option2Bitmap);
                        option_img2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                final View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                dialogImageView = dialogLayout.findViewById(R.id.imgdia);
                                dialogCloseView = dialogLayout.findViewById(R.id.imgclose);

                                option2Bitmap = decodeBase64Image(optionImage2);
                                dialogImageView.setImageBitmap(option2Bitmap);

                                dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });

                                builder.setView(dialogLayout);

                                alertDialog = builder.create();
                                alertDialog.show();

                                alertDialog.setCanceledOnTouchOutside(false);

                            }
                        });
                    }
                }
            }

            // Option 3 uses the same three-way split.
            if (!option3Texts.get(pos).equalsIgnoreCase("") && option3Images.get(pos).equalsIgnoreCase("")) {
                option3.setVisibility(View.VISIBLE);
                option_btn3.setVisibility(View.VISIBLE);
                option_text3.setVisibility(View.VISIBLE);
                option_img3.setVisibility(View.GONE);
                option_text3.setText(option3Texts.get(pos));
            } else {
                if (option3Texts.get(pos).equalsIgnoreCase("") && !option3Images.get(pos).equalsIgnoreCase("")) {

                    option3.setVisibility(View.VISIBLE);
                    option_btn3.setVisibility(View.VISIBLE);
                    option_text3.setVisibility(View.GONE);
                    option_img3.setVisibility(View.VISIBLE);

                    // The decode result may be null; the view then shows no image.
                    option3Bitmap = decodeBase64Image(optionImage3);

                    option_img3.setImageBitmap(option3Bitmap);

                    option_img3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            final View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = dialogLayout.findViewById(R.id.imgdia);
                            dialogCloseView = dialogLayout.findViewById(R.id.imgclose);

                            option3Bitmap = decodeBase64Image(optionImage3);
                            dialogImageView.setImageBitmap(option3Bitmap);

                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });

                            builder.setView(dialogLayout);

                            alertDialog = builder.create();
                            alertDialog.show();

                            alertDialog.setCanceledOnTouchOutside(false);

                        }
                    });

                } else {
                    if (!option3Texts.get(pos).equalsIgnoreCase("") && !option3Images.get(pos).equalsIgnoreCase("")) {

                        option3.setVisibility(View.VISIBLE);
                        option_btn3.setVisibility(View.VISIBLE);
                        option_text3.setVisibility(View.VISIBLE);
                        option_text3.setText(option3Texts.get(pos));
                        option_img3.setVisibility(View.VISIBLE);

                        option3Bitmap = decodeBase64Image(optionImage3);
                        option_img3.setImageBitmap(option3Bitmap);
                        option_img3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                final View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                dialogImageView = dialogLayout.findViewById(R.id.imgdia);
                                dialogCloseView = dialogLayout.findViewById(R.id.imgclose);

                                option3Bitmap = decodeBase64Image(optionImage3);
                                dialogImageView.setImageBitmap(option3Bitmap);

                                dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });

                                builder.setView(dialogLayout);

                                alertDialog = builder.create();
                                alertDialog.show();

                                alertDialog.setCanceledOnTouchOutside(false);

                            }
                        });
                    }
                }
            }

            // Option 4 uses the same three-way split.
            if (!option4Texts.get(pos).equalsIgnoreCase("") && option4Images.get(pos).equalsIgnoreCase("")) {

                option4.setVisibility(View.VISIBLE);
                option_btn4.setVisibility(View.VISIBLE);
                option_text4.setVisibility(View.VISIBLE);
                option_img4.setVisibility(View.GONE);
                option_text4.setText(option4Texts.get(pos));
            } else {
                if (option4Texts.get(pos).equalsIgnoreCase("") && !option4Images.get(pos).equalsIgnoreCase("")) {

                    option4.setVisibility(View.VISIBLE);
                    option_btn4.setVisibility(View.VISIBLE);
                    option_text4.setVisibility(View.GONE);
                    option_img4.setVisibility(View.VISIBLE);

                    option4Bitmap = decodeBase64Image(optionImage4);
                    option_img4.setImageBitmap(option4Bitmap);
                    option_img4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            final View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            dialogImageView = dialogLayout.findViewById(R.id.imgdia);
                            dialogCloseView = dialogLayout.findViewById(R.id.imgclose);

                            option4Bitmap = decodeBase64Image(optionImage4);
                            dialogImageView.setImageBitmap(option4Bitmap);

                            dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });

                            builder.setView(dialogLayout);

                            alertDialog = builder.create();
                            alertDialog.show();

                            alertDialog.setCanceledOnTouchOutside(false);

                        }
                    });

                } else {
                    if (!option4Texts.get(pos).equalsIgnoreCase("") && !option4Images.get(pos).equalsIgnoreCase("")) {

                        option4.setVisibility(View.VISIBLE);
                        option_btn4.setVisibility(View.VISIBLE);
                        option_text4.setVisibility(View.VISIBLE);
                        option_text4.setText(option4Texts.get(pos));
                        option_img4.setVisibility(View.VISIBLE);

                        option4Bitmap = decodeBase64Image(optionImage4);
                        option_img4.setImageBitmap(option4Bitmap);
                        option_img4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                final View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                dialogImageView = dialogLayout.findViewById(R.id.imgdia);
                                dialogCloseView = dialogLayout.findViewById(R.id.imgclose);

                                option4Bitmap = decodeBase64Image(optionImage4);
                                dialogImageView.setImageBitmap(option4Bitmap);

                                dialogCloseView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });

                                builder.setView(dialogLayout);

                                alertDialog = builder.create();
                                alertDialog.show();

                                alertDialog.setCanceledOnTouchOutside(false);

                            }
                        });
                    }
                }
            }

            // Any card with option content is a choice question, so the descriptive controls are
            // hidden.
            upload.setVisibility(View.GONE);
            fileListTable.setVisibility(View.GONE);
            or_text.setVisibility(View.GONE);
            desc_text.setVisibility(View.GONE);
        }

        // No option has text or image, so the card is a descriptive question. The option rows are
        // hidden and the upload button, "or" label and answer box are shown. The file list stays
        // hidden unless the attachment loop at the end of this method finds rows.
        if (option1Texts.get(pos).equalsIgnoreCase("") && option1Images.get(pos).equalsIgnoreCase("")
                && option2Texts.get(pos).equalsIgnoreCase("") && option2Images.get(pos).equalsIgnoreCase("")
                && option3Texts.get(pos).equalsIgnoreCase("") && option3Images.get(pos).equalsIgnoreCase("")
                && option4Texts.get(pos).equalsIgnoreCase("") && option4Images.get(pos).equalsIgnoreCase("")) {
            option1.setVisibility(View.GONE);
            option_img1.setVisibility(View.GONE);

            option2.setVisibility(View.GONE);
            option_img2.setVisibility(View.GONE);

            option3.setVisibility(View.GONE);
            option_img3.setVisibility(View.GONE);

            option4.setVisibility(View.GONE);
            option_img4.setVisibility(View.GONE);

            upload.setVisibility(View.VISIBLE);
            fileListTable.setVisibility(View.GONE);
            or_text.setVisibility(View.VISIBLE);
            desc_text.setVisibility(View.VISIBLE);

        }

        // Highlights the option whose id equals the stored selection and greys the rest. The lower
        // area turns grey when some option matched and takes the plain shape when none did.
        if (optionId1 == selectedOptionId) {

            option_btn1.setBackgroundResource(R.drawable.optionblue_shape);
            option_btn2.setBackgroundResource(R.drawable.optiongrey_shape);
            option_btn3.setBackgroundResource(R.drawable.optiongrey_shape);
            option_btn4.setBackgroundResource(R.drawable.optiongrey_shape);
            lower.setBackgroundResource(R.drawable.assessment_square_shape_grey);
        } else {
            if (optionId2 == selectedOptionId) {

                option_btn1.setBackgroundResource(R.drawable.optiongrey_shape);
                option_btn2.setBackgroundResource(R.drawable.optionblue_shape);
                option_btn3.setBackgroundResource(R.drawable.optiongrey_shape);
                option_btn4.setBackgroundResource(R.drawable.optiongrey_shape);
                lower.setBackgroundResource(R.drawable.assessment_square_shape_grey);
            } else {
                if (optionId3 == selectedOptionId) {

                    option_btn1.setBackgroundResource(R.drawable.optiongrey_shape);
                    option_btn2.setBackgroundResource(R.drawable.optiongrey_shape);
                    option_btn3.setBackgroundResource(R.drawable.optionblue_shape);
                    option_btn4.setBackgroundResource(R.drawable.optiongrey_shape);
                    lower.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                } else {
                    option_btn1.setBackgroundResource(R.drawable.optiongrey_shape);
                    option_btn2.setBackgroundResource(R.drawable.optiongrey_shape);
                    option_btn3.setBackgroundResource(R.drawable.optiongrey_shape);
                    if (optionId4 == selectedOptionId) {

                        option_btn4.setBackgroundResource(R.drawable.optionblue_shape);
                        lower.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                    } else {
                        option_btn4.setBackgroundResource(R.drawable.optiongrey_shape);
                        lower.setBackgroundResource(R.drawable.assessment_square_shape);
                    }
                }
            }
        }

        // A stored selection of 0 resets every highlight. Example: a descriptive card whose option
        // ids are all 0 first matches option 1 in the chain above, and this block clears that
        // highlight again.
        if (selectedOptionId == 0) {
            option_btn1.setBackgroundResource(R.drawable.optiongrey_shape);
            option_btn2.setBackgroundResource(R.drawable.optiongrey_shape);
            option_btn3.setBackgroundResource(R.drawable.optiongrey_shape);
            option_btn4.setBackgroundResource(R.drawable.optiongrey_shape);
            lower.setBackgroundResource(R.drawable.assessment_square_shape);
        }

        // Tapping option 1's row highlights it at once, stores its id for this question in the
        // database and in `selectedOptionIdList`, then asks the adapter to rebind the card from
        // that list.
        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stringText = option_text1.getText().toString();

                option_btn1.setBackgroundResource(R.drawable.optionblue_shape);
                option_btn2.setBackgroundResource(R.drawable.optiongrey_shape);
                option_btn3.setBackgroundResource(R.drawable.optiongrey_shape);
                option_btn4.setBackgroundResource(R.drawable.optiongrey_shape);
                lower.setBackgroundResource(R.drawable.assessment_square_shape_grey);

                openDatabase();
                createTables();
                // With question 57 and option id 203 this sets `user_selected_option_id` to 203 on
                // the row whose `question_id` is 57.
                String UPDATE_DATA = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + optionId1 + "' WHERE question_id='" + id + "'";
                database.execSQL(UPDATE_DATA);
                database.close();

                // Keeps the in-memory list in step with the database, so the rebind below
                // highlights the same option.
                selectedOptionIdList.set(pos, optionId1);

                // Rebinding runs the highlight chain again with the new selection.
                notifyItemChanged(pos);

            }
        });

        // The round button does exactly what a tap on option 1's row does.
        option_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stringText = option_text1.getText().toString();

                option_btn1.setBackgroundResource(R.drawable.optionblue_shape);
                option_btn2.setBackgroundResource(R.drawable.optiongrey_shape);
                option_btn3.setBackgroundResource(R.drawable.optiongrey_shape);
                option_btn4.setBackgroundResource(R.drawable.optiongrey_shape);
                lower.setBackgroundResource(R.drawable.assessment_square_shape_grey);

                openDatabase();
                createTables();
                String UPDATE_DATA = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + optionId1 + "' WHERE question_id='" + id + "'";
                database.execSQL(UPDATE_DATA);
                database.close();

                selectedOptionIdList.set(pos, optionId1);

                notifyItemChanged(pos);

            }
        });

        // Option 2 row: highlight, store `optionId2`, update the list and rebind.
        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stringText = option_text2.getText().toString();

                option_btn1.setBackgroundResource(R.drawable.optiongrey_shape);
                option_btn2.setBackgroundResource(R.drawable.optionblue_shape);
                option_btn3.setBackgroundResource(R.drawable.optiongrey_shape);
                option_btn4.setBackgroundResource(R.drawable.optiongrey_shape);
                lower.setBackgroundResource(R.drawable.assessment_square_shape_grey);

                openDatabase();
                createTables();
                String UPDATE_DATA = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + optionId2 + "' WHERE question_id='" + id + "'";
                database.execSQL(UPDATE_DATA);
                database.close();

                selectedOptionIdList.set(pos, optionId2);

                notifyItemChanged(pos);

            }
        });

        // Option 2 button, same steps as its row.
        option_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stringText = option_text2.getText().toString();

                option_btn1.setBackgroundResource(R.drawable.optiongrey_shape);
                option_btn2.setBackgroundResource(R.drawable.optionblue_shape);
                option_btn3.setBackgroundResource(R.drawable.optiongrey_shape);
                option_btn4.setBackgroundResource(R.drawable.optiongrey_shape);
                lower.setBackgroundResource(R.drawable.assessment_square_shape_grey);

                openDatabase();
                createTables();
                String UPDATE_DATA = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + optionId2 + "' WHERE question_id='" + id + "'";
                database.execSQL(UPDATE_DATA);
                database.close();

                selectedOptionIdList.set(pos, optionId2);

                notifyItemChanged(pos);

            }
        });

        // Option 3 row: highlight, store `optionId3`, update the list and rebind.
        option3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stringText = option_text3.getText().toString();

                option_btn1.setBackgroundResource(R.drawable.optiongrey_shape);
                option_btn2.setBackgroundResource(R.drawable.optiongrey_shape);
                option_btn3.setBackgroundResource(R.drawable.optionblue_shape);
                option_btn4.setBackgroundResource(R.drawable.optiongrey_shape);
                lower.setBackgroundResource(R.drawable.assessment_square_shape_grey);

                openDatabase();
                createTables();
                String UPDATE_DATA = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + optionId3 + "' WHERE question_id='" + id + "'";
                database.execSQL(UPDATE_DATA);
                database.close();

                selectedOptionIdList.set(pos, optionId3);

                notifyItemChanged(pos);

            }
        });

        // Option 3 button, same steps as its row.
        option_btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stringText = option_text3.getText().toString();

                option_btn1.setBackgroundResource(R.drawable.optiongrey_shape);
                option_btn2.setBackgroundResource(R.drawable.optiongrey_shape);
                option_btn3.setBackgroundResource(R.drawable.optionblue_shape);
                option_btn4.setBackgroundResource(R.drawable.optiongrey_shape);
                lower.setBackgroundResource(R.drawable.assessment_square_shape_grey);

                openDatabase();
                createTables();
                String UPDATE_DATA = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + optionId3 + "' WHERE question_id='" + id + "'";
                database.execSQL(UPDATE_DATA);
                database.close();

                selectedOptionIdList.set(pos, optionId3);

                notifyItemChanged(pos);

            }
        });

        // Option 4 row: highlight, store `optionId4`, update the list and rebind.
        option4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stringText = option_text4.getText().toString();

                option_btn1.setBackgroundResource(R.drawable.optiongrey_shape);
                option_btn2.setBackgroundResource(R.drawable.optiongrey_shape);
                option_btn3.setBackgroundResource(R.drawable.optiongrey_shape);
                option_btn4.setBackgroundResource(R.drawable.optionblue_shape);
                lower.setBackgroundResource(R.drawable.assessment_square_shape_grey);

                openDatabase();
                createTables();
                String UPDATE_DATA = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + optionId4 + "' WHERE question_id='" + id + "'";
                database.execSQL(UPDATE_DATA);
                database.close();

                selectedOptionIdList.set(pos, optionId4);

                notifyItemChanged(pos);

            }
        });

        // Option 4 button, same steps as its row.
        option_btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stringText = option_text4.getText().toString();

                option_btn1.setBackgroundResource(R.drawable.optiongrey_shape);
                option_btn2.setBackgroundResource(R.drawable.optiongrey_shape);
                option_btn3.setBackgroundResource(R.drawable.optiongrey_shape);
                option_btn4.setBackgroundResource(R.drawable.optionblue_shape);
                lower.setBackgroundResource(R.drawable.assessment_square_shape_grey);

                openDatabase();
                createTables();
                String UPDATE_DATA = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + optionId4 + "' WHERE question_id='" + id + "'";
                database.execSQL(UPDATE_DATA);
                database.close();

                selectedOptionIdList.set(pos, optionId4);

                notifyItemChanged(pos);

            }
        });

        // Submission. `updateAnswerTypes` runs first so each descriptive row's `answer_type`
        // reflects current text and files. Then every row is read, unanswered ones are collected,
        // and the handler either finishes the quiz or shows an alert. With an empty table nothing
        // happens.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("Range")
            public void onClick(View v) {
                // This call sits outside the try below, so an exception from it is not handled by
                // this handler's catch.
                updateAnswerTypes();
                dbHelper = new DatabaseHelper(context);
                // `createTables` makes sure the tables exist. The query then runs on the helper's
                // writable database, which replaces this handle.
                openDatabase();
                createTables();
                try {
                    database = dbHelper.getWritableDatabase();
                    String SELECT_QUERY = "SELECT question_id, user_selected_option_id, question_type, answer_type FROM athenaplus_assessment";
                    allAnswersCursor = database.rawQuery(SELECT_QUERY, null);
                    // With no rows, no list is filled and no dialog or navigation occurs.
                    if (allAnswersCursor.getCount() != 0) {
                        allQuestionIds.clear();
                        savedSelectedOptionIds.clear();
                        unansweredMcqIds.clear();
                        unansweredDescriptiveIds.clear();
                        partialMcqPositions.clear();
                        partialDescriptivePositions.clear();
                        questionTypes.clear();
                        answerTypes.clear();
                        unansweredPositions.clear();
                        new JSONObject();
                        // Rows are read in cursor order. The 1-based numbers shown to the user
                        // later are indexes in this order.
                        if (allAnswersCursor.moveToFirst()) {
                            do {
                                allQuestionIds.add(allAnswersCursor.getInt(allAnswersCursor.getColumnIndex("question_id")));
                                savedSelectedOptionIds.add(allAnswersCursor.getInt(allAnswersCursor.getColumnIndex("user_selected_option_id")));
                                questionTypes.add(allAnswersCursor.getInt(allAnswersCursor.getColumnIndex("question_type")));
                                answerTypes.add(allAnswersCursor.getString(allAnswersCursor.getColumnIndex("answer_type")));
                            } while (allAnswersCursor.moveToNext());
                        }

                        // question type 1 is multiple choice, 2 is descriptive
                        for (int i = 0; i < questionTypes.size(); i++) {
                            // Choice questions (type 1) with option 0 and descriptive questions
                            // (type 2) with empty `answer_type` count as unanswered. Example:
                            // types [1,2,1], options [0,0,5], answer types ["","text",""] give
                            // unanswered positions [1].
                            if (questionTypes.get(i) == 1 && savedSelectedOptionIds.get(i) == 0) {
                                unansweredMcqIds.add(allQuestionIds.get(i));
                                partialMcqPositions.add(i + 1);
                                unansweredPositions.add(i + 1);
                                int[] positions = IntArrayUtils.toIntArray(partialMcqPositions);
                                System.out.println("MCQ partially answered " + Arrays.toString(positions));
                            } else if (questionTypes.get(i) == 2 && answerTypes.get(i).equalsIgnoreCase("")) {
                                unansweredDescriptiveIds.add(allQuestionIds.get(i));
                                partialDescriptivePositions.add(i + 1);
                                unansweredPositions.add(i + 1);
                                int[] positions = IntArrayUtils.toIntArray(partialDescriptivePositions);
                                System.out.println("Descriptive partially answered " + Arrays.toString(positions));
                            }
                        }

                        // Nothing is unanswered: both quiz timers are stopped, `isSubmitting` is
                        // set on the activity, time taken is stored, and the next screen opens.
                        if (unansweredPositions.size() == 0) {
                            System.out.println("user answered all the questions");
                            if (AssessmentPreviewQuizSQLiteActivityAP.countdownTimer != null) {
                                AssessmentPreviewQuizSQLiteActivityAP.countdownTimer.cancel();
                            }
                            AssessmentPreviewQuizSQLiteActivityAP.isSubmitting = true;
                            if (AssessmentPreviewQuizSQLiteActivityAP.secondaryTimer != null) {
                                AssessmentPreviewQuizSQLiteActivityAP.secondaryTimer.cancel();
                            }

                            // remaining time is shown as hh:mm:ss
                            String[] timeParts = AssessmentPreviewQuizSQLiteActivityAP.timeText.getText().toString().trim().split(":");
                            // "00:12:30" gives 0·3600 + 12·60 + 30 = 750 seconds left. Text
                            // without three colon-separated numbers throws, and the catch below
                            // only prints it, so nothing is submitted.
                            int remainingSeconds = Integer.parseInt(timeParts[0]) * 3600 + Integer.parseInt(timeParts[1]) * 60 + Integer.parseInt(timeParts[2]);
                            Log.d("Time", "" + remainingSeconds);
                            // With `timeLimit` 1800 and 750 left, 1050 seconds were used, which is
                            // 0 h 17 min 30 s.
                            int timeTaken = timeLimit - remainingSeconds;
                            Log.d("AAAAtimetaken", "" + timeTaken);
                            int hours = timeTaken / 3600;
                            int remainder = timeTaken % 3600;
                            int minutes = remainder / 60;
                            int seconds = remainder % 60;
                            // Pads values below 10 to two digits, so 7 becomes "07".
                            String hoursText = (hours < 10 ? "0" : "") + hours;
                            String minutesText = (minutes < 10 ? "0" : "") + minutes;
                            String secondsText = (seconds < 10 ? "0" : "") + seconds;

                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("timeinseconds", timeTaken);
                            editor.putInt("submittype", 1);
                            // Zero hours and minutes give "45 Seconds". Zero hours give "17
                            // Minutes 30 Seconds". Otherwise all three appear, for example 3725
                            // seconds gives "01 Hours 02 Minutes 05 Seconds".
                            editor.putString("timehms",
                                    hoursText.equalsIgnoreCase("00") && minutesText.equalsIgnoreCase("00") ? secondsText + " Seconds"
                                    : hoursText.equalsIgnoreCase("00") ? minutesText + " Minutes " + secondsText + " Seconds"
                                    : hoursText + " Hours " + minutesText + " Minutes " + secondsText + " Seconds");
                            // `apply()` saves all edits staged on this editor: the time values,
                            // `submittype` and the removal of `preview_answers`.
                            editor.remove("preview_answers").apply();
                            editor.commit();

                            Intent intent;
                            // Screenshot status 0 opens `AssessmentGetdataSQLiteAP`; any other
                            // value opens `AssessmentPreviewQuizSQLiteActivityAPSC`.
                            if (screenshotStatus == 0) {
                                intent = new Intent(context, AssessmentGetdataSQLiteAP.class);
                            } else {
                                intent = new Intent(context, AssessmentPreviewQuizSQLiteActivityAPSC.class);
                            }
                            context.startActivity(intent);
                        } else {
                            Dialog dialog;
                            // Compares the unanswered count with `totalQuestions` from
                            // preferences, not with the cursor's row count. Equal counts mean
                            // nothing was answered: that dialog offers only OK, and submission is
                            // refused.
                            if (unansweredPositions.size() == totalQuestions) {
                                System.out.println("user didn't answer any questions");
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setCancelable(false);
                                View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_alert_quiz_validate, null);
                                TextView quizNameText = dialogLayout.findViewById(R.id.quiz_name_txt);
                                TextView studentNameText = dialogLayout.findViewById(R.id.student_name);
                                TextView alertText = dialogLayout.findViewById(R.id.alert_txt_back);
                                TextView continueButton = dialogLayout.findViewById(R.id.btn_continue);
                                TextView leaveButton = dialogLayout.findViewById(R.id.btn_leave);
                                // The same alert layout serves both cases. Here its two-button row
                                // is hidden and only OK stays.
                                AppCompatButton okButton = dialogLayout.findViewById(R.id.btn_ok);
                                ((LinearLayout) dialogLayout.findViewById(R.id.ll_linearLayout)).setVisibility(View.GONE);
                                builder.setView(dialogLayout);

                                quizNameText.setText("Quiz Name : " + quizName);
                                studentNameText.setText("Dear " + studentName + ",");
                                alertText.setText(R.string.noanswer);

                                // OK only closes the alert, leaving the student on the quiz.
                                okButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });

                                // Stored in the shared field so the OK handler can dismiss it.
                                alertDialog = builder.create();
                                dialog = alertDialog;
                            } else {
                                System.out.println("user partially answered");
                                // Unanswered positions as an array for the message. Positions 1
                                // and 4 read "You have not answered for the questions [1, 4]".
                                int[] positions = IntArrayUtils.toIntArray(unansweredPositions);
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setCancelable(false);
                                View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_alert_quiz_validate, null);
                                TextView quizNameText = dialogLayout.findViewById(R.id.quiz_name_txt);
                                TextView studentNameText = dialogLayout.findViewById(R.id.student_name);
                                TextView alertText = dialogLayout.findViewById(R.id.alert_txt_back);
                                TextView continueButton = dialogLayout.findViewById(R.id.btn_continue);
                                TextView leaveButton = dialogLayout.findViewById(R.id.btn_leave);
                                AppCompatButton okButton = dialogLayout.findViewById(R.id.btn_ok);
                                LinearLayout buttonLayout = dialogLayout.findViewById(R.id.ll_linearLayout);
                                // In the partial case OK is hidden, leaving continue and leave.
                                okButton.setVisibility(View.GONE);
                                builder.setView(dialogLayout);

                                quizNameText.setText("Quiz Name : " + quizName);
                                studentNameText.setText("Dear " + studentName + ",");
                                alertText.setText("You have not answered for the questions " + Arrays.toString(positions));

                                continueButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Continue closes the alert and returns to the quiz
                                        // without submitting.
                                        alertDialog.dismiss();
                                    }
                                });

                                leaveButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Leave submits despite gaps. It runs the same timer stop,
                                        // time calculation and preference writes as a full
                                        // submission, then closes the alert and finishes this
                                        // activity.
                                        if (AssessmentPreviewQuizSQLiteActivityAP.countdownTimer != null) {
                                            AssessmentPreviewQuizSQLiteActivityAP.countdownTimer.cancel();
                                        }
                                        AssessmentPreviewQuizSQLiteActivityAP.isSubmitting = true;
                                        if (AssessmentPreviewQuizSQLiteActivityAP.secondaryTimer != null) {
                                            AssessmentPreviewQuizSQLiteActivityAP.secondaryTimer.cancel();
                                        }

                                        String[] timeParts = AssessmentPreviewQuizSQLiteActivityAP.timeText.getText().toString().trim().split(":");
                                        // Remaining seconds from the "hh:mm:ss" timer text, as in
                                        // the full-submission branch.
                                        int remainingSeconds = Integer.parseInt(timeParts[0]) * 3600 + Integer.parseInt(timeParts[1]) * 60 + Integer.parseInt(timeParts[2]);
                                        Log.d("Time", "" + remainingSeconds);
                                        int timeTaken = timeLimit - remainingSeconds;
                                        Log.d("AAAAtimetaken", "" + timeTaken);
                                        int hours = timeTaken / 3600;
                                        int remainder = timeTaken % 3600;
                                        int minutes = remainder / 60;
                                        int seconds = remainder % 60;
                                        String hoursText = (hours < 10 ? "0" : "") + hours;
                                        String minutesText = (minutes < 10 ? "0" : "") + minutes;
                                        String secondsText = (seconds < 10 ? "0" : "") + seconds;

                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putInt("timeinseconds", timeTaken);
                                        editor.putInt("submittype", 1);
                                        // Builds the same strings as the full-submission branch:
                                        // 75 seconds used gives "01 Minutes 15 Seconds", and 9
                                        // gives "09 Seconds".
                                        StringBuilder timeBuilder;
                                        if (hoursText.equalsIgnoreCase("00") && minutesText.equalsIgnoreCase("00")) {
                                            timeBuilder = new StringBuilder();
                                        } else {
                                            if (hoursText.equalsIgnoreCase("00")) {
                                                timeBuilder = new StringBuilder();
                                            } else {
                                                timeBuilder = new StringBuilder();
                                                timeBuilder.append(hoursText);
                                                timeBuilder.append(" Hours ");
                                            }
                                            timeBuilder.append(minutesText);
                                            timeBuilder.append(" Minutes ");
                                        }
                                        // Seconds are appended in every case, after the hours and
                                        // minutes parts when those were added.
                                        editor.putString("timehms", timeBuilder.append(secondsText).append(" Seconds").toString());
                                        editor.remove("preview_answers").apply();
                                        editor.commit();

                                        // Same destination choice as the full submission, decided
                                        // by `screenshotStatus`.
                                        Intent intent = screenshotStatus == 0
                                                ? new Intent(context, AssessmentGetdataSQLiteAP.class)
                                                : new Intent(context, AssessmentPreviewQuizSQLiteActivityAPSC.class);
                                        context.startActivity(intent);
                                        // The alert is closed before the activity finishes so its
                                        // window is not left attached to a finishing activity.
                                        alertDialog.dismiss();
                                        ((Activity) context).finish();
                                    }
                                });

                                alertDialog = builder.create();
                                dialog = alertDialog;
                            }
                            // Shows whichever of the two alerts was built.
                            dialog.show();
                        }
                    }
                } catch (Exception e) {
                    // Any failure inside, such as a bad timer text or an SQL error, is only
                    // printed. No dialog appears and no screen opens.
                    e.printStackTrace();
                } finally {
                    // The cursor is closed on success and failure alike.
                    if (allAnswersCursor != null) {
                        allAnswersCursor.close();
                    }
                }
            }
        });

        // On each text change the whole answer is written to `desc_text` of this card's question
        // and copied into `answerDescriptions`. The captured `id` and `pos` are those of this
        // bind, which is why an old watcher is removed before rebinding.
        TextWatcher descWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String stringText = desc_text.getText().toString();

                openDatabase();
                createTables();
                // Bound parameters carry the text, so quotes in an answer are passed through as
                // data.
                String UPDATE_DATA = " UPDATE athenaplus_assessment SET desc_text = ? WHERE question_id=?";
                database.execSQL(UPDATE_DATA, new Object[]{stringText, String.valueOf(id)});
                database.close();
                // Keeps the list in step so a recycled card shows the latest text.
                answerDescriptions.set(pos, stringText);

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        };
        desc_text.addTextChangedListener(descWatcher);
        // Tagging the watcher lets the next bind of this holder find and remove it.
        desc_text.setTag(R.id.desc_text, descWatcher);

        // Before offering camera or library, stores the question id, position, 1-based number and
        // current attachment row count. The camera path then reads `tableq_id` and `tablepos`.
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int question_number = pos + 1;
                // The number of attachment rows the card shows at tap time, for example 2 when two
                // files are listed.
                childCount = fileListTable.getChildCount();

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("tableq_id", id);
                editor.putInt("tablepos", pos);
                editor.putInt("tableqno", question_number);
                editor.putInt("tlc", childCount);
                editor.commit();

                showPhotoChoiceDialog();
            }
        });

        attachmentFileTypes = new ArrayList<String>();
        attachmentContents = new ArrayList<String>();
        attachmentOrders = new ArrayList<String>();

        // Ensures both tables exist, then closes that handle and queries through the helper's
        // writable database instead.
        openDatabase();
        createTables();
        database.close();
        database = dbHelper.getWritableDatabase();

        // A recycled view still holds another question's attachment rows, so they are cleared
        // before this question's are added.
        fileListTable.removeAllViews();
        try {
            attachmentContents.clear();
            attachmentFileTypes.clear();
            attachmentOrders.clear();

            // With id 57 this selects every file row of question 57.
            String selectList = "SELECT * FROM athenaplus_assessment_files  WHERE question_id='" + id + "'";
            fileCursor = database.rawQuery(selectList, null);

            if (fileCursor.getCount() != 0) {
                if (fileCursor.moveToFirst()) {
                    do {
                        attachmentContents.add(fileCursor.getString(fileCursor.getColumnIndex("file_content")));
                        attachmentFileTypes.add(fileCursor.getString(fileCursor.getColumnIndex("file_type")));
                        attachmentOrders.add(fileCursor.getString(fileCursor.getColumnIndex("file_order")));

                    } while (fileCursor.moveToNext());
                }
            }

            // One row per stored file. The table is made visible only when at least one row
            // exists; otherwise it keeps the visibility set earlier in this bind.
            for (int i = 0; i < attachmentContents.size(); i++) {
                fileListTable.setVisibility(View.VISIBLE);
                // The row is inflated without a parent and attached to the table afterwards.
                final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                fileItemView = inflater.inflate(R.layout.file_content_ap, null, false);
                TextView txt_sno = fileItemView.findViewById(R.id.sno_text);
                TextView file_type = fileItemView.findViewById(R.id.file_type);
                TextView txt_uploaded = fileItemView.findViewById(R.id.txt_uploaded);
                TextView txt_remove = fileItemView.findViewById(R.id.txt_remove);
                TableRow table_row = fileItemView.findViewById(R.id.tbl_row);

                String images = attachmentContents.get(i);
                String imageType = attachmentFileTypes.get(i);
                String imagePhotoOrder = attachmentOrders.get(i);

                // The shown name encodes the file order. Quiz 12, question 57, order 3 and type
                // "jpg" give "IMG_1257_3.jpg"; a PDF gives "PDF_1257_3.pdf". The click handlers
                // parse the order back out of this name.
                if (imageType.equalsIgnoreCase("pdf"))
                    file_type.setText("PDF" + "_" + quizId + id + "_" + imagePhotoOrder + "." + imageType);
                else
                    file_type.setText("IMG" + "_" + quizId + id + "_" + imagePhotoOrder + "." + imageType);

                fileListTable.addView(fileItemView);

                // Recovers the order from the shown name. "IMG_1257_3.jpg" gives "1257_3.jpg"
                // after the first underscore, then "3.jpg" after the next, then "3" before the
                // last dot. If parsing fails, order 0 is requested.
                file_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String testStr = file_type.getText().toString();
                        String substringAfterFirstWord = testStr.substring(testStr.indexOf("_") + 1);
                        System.out.println("Substring after separator = " + substringAfterFirstWord);
                        String substringAfterFirstWordSecond = substringAfterFirstWord.substring(substringAfterFirstWord.indexOf("_") + 1);
                        System.out.println("Substring after separator = " + substringAfterFirstWordSecond);
                        String substrBeforeSecondWord = substringAfterFirstWordSecond.substring(0, substringAfterFirstWordSecond.lastIndexOf("."));
                        System.out.println("Substring before last separator = " + substrBeforeSecondWord);

                        int photo_order = 0;
                        try {
                            photo_order = Integer.parseInt(substrBeforeSecondWord);
                        } catch (NumberFormatException nfe) {
                            System.out.println("Could not parse " + nfe);
                        }

                        // `downloadAttachment` reads `file_q_id` to name a PDF, so it is committed
                        // before the request.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("file_q_id", id);
                        editor.commit();

                        // The progress bar is shown here. The download callback hides it when a
                        // reply or a failure arrives.
                        AssessmentPreviewQuizSQLiteActivityAP.progressBar.setVisibility(View.VISIBLE);
                        // The order parsed from the name identifies the file on the server
                        // together with user, question and assessment ids.
                        downloadAttachment(userId, id, assessmentIdNumber, photo_order);
                    }
                });

                // Removes one attachment. The row leaves the table at once, while the local
                // database row is deleted only when the server confirms.
                txt_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Assumes the remove view is a direct child of a TableRow; its index in
                        // the table is taken before any row is removed.
                        TableRow parent = (TableRow) v.getParent();
                        int index = fileListTable.indexOfChild(parent);

                        // Parses the file order from the shown name, as in the view handler.
                        String testStr = file_type.getText().toString();
                        String substringAfterFirstWord = testStr.substring(testStr.indexOf("_") + 1);
                        System.out.println("Substring after separator = " + substringAfterFirstWord);
                        String substringAfterFirstWordSecond = substringAfterFirstWord.substring(substringAfterFirstWord.indexOf("_") + 1);
                        System.out.println("Substring after separator = " + substringAfterFirstWordSecond);
                        String substrBeforeSecondWord = substringAfterFirstWordSecond.substring(0, substringAfterFirstWordSecond.lastIndexOf("."));
                        System.out.println("Substring before last separator = " + substrBeforeSecondWord);

                        int photo_order = 0;
                        try {
                            photo_order = Integer.parseInt(substrBeforeSecondWord);
                        } catch (NumberFormatException nfe) {
                            System.out.println("Could not parse " + nfe);
                        }

                        SharedPreferences.Editor editor = prefs.edit();
                        // The order and question id being removed are committed together.
                        editor.putInt("file_image_order_remove", photo_order);
                        editor.putInt("file_q_id", id);
                        editor.commit();

                        // Both keys are committed before the request is sent.
                        AssessmentPreviewQuizSQLiteActivityAP.progressBar.setVisibility(View.VISIBLE);
                        deleteAttachment(userId, id, assessmentIdNumber, photo_order);

                        // Removes the row by the index found at the start of the click, without
                        // waiting for the server reply.
                        fileListTable.removeViewAt(index);

                    }
                });

            }

        } catch (Exception e) {
            // A query or inflation failure is printed, and the card keeps whatever rows were added
            // before it.
            e.printStackTrace();
        } finally {
            // The file cursor and the database handle are closed on every path out of the
            // attachment loading.
            if (fileCursor != null) {
                fileCursor.close();
            }
            database.close();
        }

    }

    /**
     * Every row inflates the same item layout; the per-question differences are made in
     * `onBindViewHolder` through visibility.
     */
    @Override
    public AssessmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.activity_assessment_preview_list_items_ap, parent, false);
        return new AssessmentViewHolder(view);
    }

    /**
     * Row count follows the question text list. The other lists must be at least as long.
     */
    @Override
    public int getItemCount() {
        return questionTexts.size();
    }


    /**
     * Holds the card's views found once per inflation. `onBindViewHolder` copies them into local
     * variables.
     */
    public static class AssessmentViewHolder extends RecyclerView.ViewHolder {

        LinearLayout questionLayout, upperLayout, lowerLayout;
        TextView questionNumberView, marksView, questionTextView, option1TextView, option2TextView, option3TextView, option4TextView, orTextView;

        AppCompatButton uploadButton, submitButton;
        ImageView questionImageView, option1ImageView, option2ImageView, option3ImageView, option4ImageView;

        EditText descriptionEdit;

        Button option1Button, option2Button, option3Button, option4Button;
        LinearLayout option1Layout, option2Layout, option3Layout, option4Layout;

        TableLayout fileListTable;

        /**
         * Looks up every view the bind step uses from the item layout.
         */
        public AssessmentViewHolder(View view) {
            super(view);

            questionLayout = view.findViewById(R.id.ll_layout);
            upperLayout = view.findViewById(R.id.ll_layout_up);
            lowerLayout = view.findViewById(R.id.ll_layout_down);
            questionNumberView = view.findViewById(R.id.q_id_no);
            marksView = view.findViewById(R.id.mark_txt);
            questionTextView = view.findViewById(R.id.question_txt);
            questionImageView = view.findViewById(R.id.question_img);

            option1ImageView = view.findViewById(R.id.option1_img);
            option1Layout = view.findViewById(R.id.option1);
            option1Button = view.findViewById(R.id.option1_first);
            option1TextView = view.findViewById(R.id.option1_txt);
            option2ImageView = view.findViewById(R.id.option2_img);
            option2Layout = view.findViewById(R.id.option2);
            option2Button = view.findViewById(R.id.option2_first);
            option2TextView = view.findViewById(R.id.option2_txt);
            option3ImageView = view.findViewById(R.id.option3_img);
            option3Layout = view.findViewById(R.id.option3);
            option3Button = view.findViewById(R.id.option3_first);
            option3TextView = view.findViewById(R.id.option3_txt);
            option4ImageView = view.findViewById(R.id.option4_img);
            option4Layout = view.findViewById(R.id.option4);
            option4Button = view.findViewById(R.id.option4_first);
            option4TextView = view.findViewById(R.id.option4_txt);
            uploadButton = view.findViewById(R.id.btn_upload);
            fileListTable = view.findViewById(R.id.list_file);
            orTextView = view.findViewById(R.id.or_id);
            descriptionEdit = view.findViewById(R.id.desc_text);

            submitButton = view.findViewById(R.id.btn_submit);

        }
    }

    /**
     * The position serves as the item id, so ids match positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position returns its own view type. Because RecyclerView reuses a holder only for the
     * same type, a card is rebound only to its own question, apart from `notifyItemChanged`
     * rebinding it in place.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Sets `answer_type` for every descriptive question (type 2) from its saved text and the file
     * rows it has. Text and files give "imgtext", text only "text", files only "img", neither an
     * empty string. The submit check treats an empty value as unanswered. Example: text "abc" with
     * one jpg row gives "imgtext".
     */
    @SuppressLint("Range")
    public void updateAnswerTypes() {
        descriptiveQuestionIds = new ArrayList<Integer>();
        descriptionTexts = new ArrayList<String>();
        questionFileTypes = new ArrayList<String>();

        try {
            database = dbHelper.getWritableDatabase();
            // Collects the ids of all descriptive questions first; the loop below handles them one
            // at a time.
            String SELECT_QUERY = "SELECT question_id FROM athenaplus_assessment WHERE question_type= 2";
            descriptiveCursor = database.rawQuery(SELECT_QUERY, null);
            descriptiveQuestionIds.clear();
            if (descriptiveCursor.moveToFirst()) {
                do {
                    descriptiveQuestionIds.add(descriptiveCursor.getInt(descriptiveCursor.getColumnIndex("question_id")));
                } while (descriptiveCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (descriptiveCursor != null) {
                descriptiveCursor.close();
            }
        }


        System.out.println("aaaaaa" + descriptiveQuestionIds);
        // For each descriptive id: read its text, read its file types, then write the matching
        // `answer_type`.
        for (loopIndex = 0; loopIndex < descriptiveQuestionIds.size(); loopIndex++) {

            System.out.println("bbbbbb" + descriptiveQuestionIds.get(loopIndex));

            try {
                database = dbHelper.getWritableDatabase();
                // With id 57 this reads the `desc_text` of question 57. Since the id came from the
                // same table, at least one row is found.
                String SELECT_QUERY = "SELECT desc_text FROM athenaplus_assessment WHERE question_id='" + descriptiveQuestionIds.get(loopIndex) + "'";
                descTextCursor = database.rawQuery(SELECT_QUERY, null);
                descriptionTexts.clear();
                if (descTextCursor.moveToFirst()) {
                    do {
                        descriptionTexts.add(descTextCursor.getString(descTextCursor.getColumnIndex("desc_text")));
                    } while (descTextCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (descTextCursor != null) {
                    descTextCursor.close();
                }
            }
            // Only the first row's text is used. The comparisons below need it to be non-null.
            System.out.println("ccccccc" + descriptionTexts.get(0));
            String desc_text = descriptionTexts.get(0);
            System.out.println("dddd" + desc_text);
            try {
                database = dbHelper.getWritableDatabase();
                // Any number of file rows counts as "has files"; only emptiness of the list is
                // checked.
                String SELECT_QUERY = "SELECT file_type FROM athenaplus_assessment_files WHERE question_id='" + descriptiveQuestionIds.get(loopIndex) + "'";
                fileTypeCursor = database.rawQuery(SELECT_QUERY, null);
                questionFileTypes.clear();
                if (fileTypeCursor.moveToFirst()) {
                    do {
                        questionFileTypes.add(fileTypeCursor.getString(fileTypeCursor.getColumnIndex("file_type")));
                    } while (fileTypeCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileTypeCursor != null) {
                    fileTypeCursor.close();
                }
            }
            System.out.println("eeeee" + questionFileTypes);
            System.out.println("!!!!!!" + descriptiveQuestionIds.get(loopIndex) + "@@@@@@@" + questionFileTypes + "$$$$$$" + desc_text);
            // Non-empty text and at least one file give "imgtext".
            if (!desc_text.equalsIgnoreCase("") && !questionFileTypes.isEmpty()) {
                System.out.println("1111111");
                answerType = "imgtext";
                // Opens a fresh handle and ensures the tables exist before the update.
                openDatabase();
                createTables();
                String UPDATE_DATA = " UPDATE athenaplus_assessment SET answer_type = '" + answerType + "' WHERE question_id='" + descriptiveQuestionIds.get(loopIndex) + "'";
                database.execSQL(UPDATE_DATA);
            } else {
                // both text and image are empty
                if (desc_text.equalsIgnoreCase("") && questionFileTypes.isEmpty()) {
                    // No text and no files store an empty type, which the submit check counts as
                    // unanswered.
                    System.out.println("222222");
                    answerType = "";
                    openDatabase();
                    createTables();
                    String UPDATE_DATA = " UPDATE athenaplus_assessment SET answer_type = '" + answerType + "' WHERE question_id='" + descriptiveQuestionIds.get(loopIndex) + "'";
                    database.execSQL(UPDATE_DATA);
                } else {
                    // Text without files gives "text".
                    if (!desc_text.equalsIgnoreCase("") && questionFileTypes.isEmpty()) {
                        System.out.println("33333");
                        answerType = "text";
                        openDatabase();
                        createTables();
                        String UPDATE_DATA = " UPDATE athenaplus_assessment SET answer_type = '" + answerType + "' WHERE question_id='" + descriptiveQuestionIds.get(loopIndex) + "'";
                        database.execSQL(UPDATE_DATA);

                    } else {
                        // Files without text give "img". After the three earlier checks this is
                        // the only remaining combination.
                        if (desc_text.equalsIgnoreCase("") && !questionFileTypes.isEmpty()) {
                            System.out.println("444444");
                            answerType = "img";
                            openDatabase();
                            createTables();
                            String UPDATE_DATA = " UPDATE athenaplus_assessment SET answer_type = '" + answerType + "' WHERE question_id='" + descriptiveQuestionIds.get(loopIndex) + "'";
                            database.execSQL(UPDATE_DATA);

                        }

                    }
                }
            }
        }
    }

    /**
     * Opens the database file named by `DatabaseHelper.DATABASE_NAME`, the same file the helper
     * uses, and replaces the shared handle with it.
     */
    public void openDatabase() {
        database = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);

    }

    /**
     * Creates the assessment and file tables if they are missing, on the current `database`
     * handle, so `openDatabase` must run first. `IF NOT EXISTS` makes repeated calls harmless,
     * which is why it is called before every query.
     */
    public void createTables() {

        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
                "athenaplus_assessment" + "(" +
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
                "desc_text" + " VARCHAR );";

        // The assessment table holds one row per question with its options, the chosen option, the
        // descriptive text and the derived `answer_type`.
        database.execSQL(CREATE_TABLE);

        // The file table holds one row per attachment, keyed for lookup by `question_id` and
        // `file_order`, with the type and Base64 content used to list and name files.
        String CREATE_FILE_UPLOAD_TABLE = "CREATE TABLE IF NOT EXISTS " +
                "athenaplus_assessment_files" + "(" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "quiz_id" + " INTEGER, " +
                "quiz_name" + " VARCHAR, " +
                "question_id" + " INTEGER, " +
                "file_type" + " VARCHAR, " +
                "file_content" + " VARCHAR, " +
                "file_order" + " INTEGER );";

        // Runs after the first table so one call leaves both tables present.
        database.execSQL(CREATE_FILE_UPLOAD_TABLE);

    }

}
