/*
 * Shows an assessment as a list with one question per row, read from parallel lists at each row's
 * position. Binding picks which question and option views show from which text and image strings
 * are empty. It links option taps and typed answers to writes in the SQLite table
 * athenaplus_assessment. Rows without options take written answers, and their files, listed from
 * athenaplus_assessment_files, are viewed or removed through ApiService. Submit refreshes
 * answer_type, finds unanswered rows and hands off or warns, using preference values reloaded on
 * every bind and static timers and views of IPAssessmentPreviewQuizSQLiteActivityAP.
 */
package org.galvivio.velammaldigital.athenaplus;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import app.model.ApiResponse;
import app.util.IntArrayUtils;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The row count comes from questionTexts alone. Every other list passed to the constructor must be
 * at least as long, or binding that row throws IndexOutOfBoundsException when the shorter list is
 * read at the position.
 */
public class AssessmentPreviewAdapter3 extends RecyclerView.Adapter<AssessmentPreviewAdapter3.QuestionViewHolder> {
    /**
     * Cast to Activity and to IPAssessmentPreviewQuizSQLiteActivityAP in several places. It has to
     * be an instance of that activity, or those casts throw ClassCastException.
     */
    private Context context;
    /**
     * Question id per position. It is the key for every UPDATE a tap or keystroke makes on this
     * row and for the query that lists the row's attached files.
     */
    private ArrayList<Integer> questionIds;
    /**
     * Marks per position, shown as the number followed by " mark".
     */
    private ArrayList<Integer> questionMarks;
    private ArrayList<String> questionTexts;
    /**
     * Base64 question image per position. An empty string is what binding treats as "no image",
     * just as an empty entry in questionTexts means "no text".
     */
    private ArrayList<String> questionImagePaths;
    /**
     * Each option slot 1 to 4 has an id list, a text list and a Base64 image list, all indexed by
     * position. Binding chooses the shape of each option from which of its text and image strings
     * are empty.
     */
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
     * Selected option id per position, with 0 meaning nothing is selected. Option taps overwrite
     * the entry and then rebind the row, and the rebind draws the highlight from this list.
     */
    private ArrayList<Integer> userSelectedIds;
    private ArrayList<Integer> answerIds;
    /**
     * Typed answer per position. It is put back into the answer box on each bind and overwritten
     * on every text change.
     */
    private ArrayList<String> descriptionTexts;

    private int selectedIndex = 0;
    /**
     * Popup views and the most recently built dialog. Every close or OK handler dismisses whatever
     * dialog alertDialog refers to at the moment it is tapped.
     */
    TextView dialogClose;
    AlertDialog alertDialog;
    ImageView dialogImage;
    /**
     * Scratch fields overwritten by every decode during binding and by every popup tap. They end
     * up holding the last bitmap decoded, not one bitmap per row.
     */
    Bitmap questionBitmap,option1Bitmap,option2Bitmap,option3Bitmap,option4Bitmap;
    /**
     * Reloaded from preferences on every bind. assessmentUniqueId is also parsed into
     * assessmentIdValue for the download and delete requests.
     */
    String email,md5Password,selectedPhotoOption,assessmentUniqueId;
    /**
     * Mostly reloaded from preferences on each bind. tableChildCount is set from the file table
     * when upload is tapped, and descriptiveIndex is the loop counter of loadDescriptiveQuestions.
     * questionNumber is the 1-based number of the row bound last.
     */
    int userId,userAttempt,quizId,screenshotStatus,descriptiveIndex,questionNumber,timeLimit,tableChildCount,totalQuestions;
    /**
     * Assessment id sent with the download and delete requests. If assessmentUniqueId is not a
     * whole number, it keeps its earlier value, which is 0 before any parse succeeds.
     */
    long assessmentIdValue;
    String answerType,quizName,userName,studentName;
    /**
     * Request code for the file picker. Android returns the picked files to the host activity's
     * onActivityResult with this value, not to the adapter.
     */
    public int requestCode = 1;
    /**
     * These lists are filled by the submit handler from athenaplus_assessment rows. Entry i in
     * each of them describes the same table row, so they are cleared and refilled together.
     */
    ArrayList<Integer> questionTypes;
    /**
     * Cursors are kept as fields so that the finally blocks can close them whether or not the read
     * loop finished.
     */
    Cursor answersCursor,descriptiveCursor,descTextCursor,fileTypeCursor,filesCursor = null;
    ArrayList<String> answerTypes;
    ArrayList<Integer> unansweredPositions;
    ArrayList<Integer> selectedOptionIds;
    ArrayList<Integer> allQuestionIds;
    ArrayList<Integer> unansweredMcqIds;
    ArrayList<Integer> partialMcqPositions;
    ArrayList<Integer> unansweredDescIds;
    ArrayList<Integer> partialDescPositions;
    ArrayList<Integer> descriptiveQuestionIds;
    /**
     * Scratch lists. descTexts and questionFileTypes serve loadDescriptiveQuestions. fileTypes,
     * fileOrders and fileContents hold the attached files of the row being bound.
     */
    ArrayList<String> descTexts, questionFileTypes,fileTypes,fileOrders,fileContents;
    /**
     * The database handle is replaced by openDatabase and by dbHelper.getWritableDatabase(), and
     * is closed in several places. Each path here obtains a handle just before it uses one.
     */
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    /**
     * Assigned in onBindViewHolder. openCamera and the network callbacks read it, so they depend
     * on at least one row having been bound first.
     */
    SharedPreferences prefs;
    /**
     * Last row view inflated for a file table. Each row's listeners capture their own local views
     * rather than this field.
     */
    View fileItemView;


    /**
     * Stores the caller's list references, not copies. The changes this adapter makes to
     * userSelectedIds and descriptionTexts are therefore visible to whoever built the lists.
     */
    public AssessmentPreviewAdapter3(Activity context, ArrayList<Integer> questionIds,ArrayList<Integer> questionMarks, ArrayList<String> questionTexts,ArrayList<String> questionImagePaths,ArrayList<Integer> option1Ids,ArrayList<String> option1Texts,
                                     ArrayList<String> option1Images,ArrayList<Integer> option2Ids,ArrayList<String> option2Texts,ArrayList<String> option2Images,
                                     ArrayList<Integer> option3Ids,ArrayList<String> option3Texts,ArrayList<String> option3Images,ArrayList<Integer> option4Ids,
                                     ArrayList<String> option4Texts,ArrayList<String> option4Images,ArrayList<Integer> userSelectedIds,ArrayList<Integer> answerIds,ArrayList<String> descriptionTexts) {
        this.context = context;
        this.questionIds = questionIds;
        this.questionMarks = questionMarks;
        this.questionTexts = questionTexts;
        this.questionImagePaths = questionImagePaths;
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
        this.userSelectedIds = userSelectedIds;
        this.answerIds = answerIds;
        this.descriptionTexts = descriptionTexts;
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout, and binding decides which parts are shown.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_assessment_preview_list_items_ap, parent, false);
        return new QuestionViewHolder(view);
    }

    private void openCamera() {
        // tableq_id and tablepos were saved by the upload button of the row being answered. The
        // camera screen therefore receives that question, not whichever row was bound last.
        int tableqId = prefs.getInt("tableq_id", 0);
        int tablePos = prefs.getInt("tablepos", 0);
        IPAssessmentPreviewQuizSQLiteActivityAP activity = (IPAssessmentPreviewQuizSQLiteActivityAP) context;
        // Remaining time is read from the host activity's static timer view and stored as
        // t_camera, together with the question context.
        TextView timerText = IPAssessmentPreviewQuizSQLiteActivityAP.timerText;
        String timerValueTrimmed = timerText.getText().toString().trim();
        SharedPreferences.Editor editor = prefs.edit();
        // descposquestionno gets the 0-based position, for example 2 for the third row, not the
        // 1-based number shown on screen.
        editor.putInt("descposquestionno", tablePos);
        editor.putInt("quizid", quizId);
        editor.putString("quiz_name", quizName);
        editor.putInt("qid", tableqId);
        editor.putString("t_camera", timerValueTrimmed);
        // commit writes synchronously, so every key is stored before the camera activity is
        // started below.
        editor.commit();
        System.out.println("qqq "+tablePos+" "+quizId+" "+tableqId+" "+quizName+timerValueTrimmed+" "+tableChildCount);
        // Started without a request code, so no result comes back to this adapter from that
        // screen.
        Intent intent = new Intent(context, IPPreviewCameraActivity.class);
        context.startActivity(intent);

    }

    private void openFilePicker() {
        // The EXTRA_MIME_TYPES array names the two accepted kinds, images and PDF, for apps that
        // filter the picker by it.
        String[] mimeTypes = {"image/*", "application/pdf"};
        Intent intent = new Intent();
        intent.setType("image/*|application/pdf");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // EXTRA_ALLOW_MULTIPLE lets the user pick several files at once. The host activity then
        // finds them in the result Intent's ClipData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        // The chooser wrapper shows the list of apps each time instead of opening a saved default.
        Intent chooser = Intent.createChooser(intent, "Complete action using");
        ((Activity) context).startActivityForResult(chooser, requestCode);

        System.out.println("EEEEEEEEEEEEEEEEE");
    }
    /**
     * Asks the server to remove one uploaded file, named by user, question, assessment and file
     * order. It deletes the matching local row only when the server confirms. The caller shows the
     * progress bar and removes the table row before calling, and each outcome below hides the bar
     * again.
     */
    private void deleteFileOnServer(int userId, int qId, long assessmentId,int fileOrderRemove) {
        // A new ApiService is built for every request.
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.removeDescriptiveImage(userId,qId,assessmentId,fileOrderRemove);

        // enqueue runs the request off the main thread. Retrofit on Android delivers both
        // callbacks on the main thread, so they can change views and show toasts directly.
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // Hidden first, so the spinner clears however the failure turns out.
                IPAssessmentPreviewQuizSQLiteActivityAP.progressBar.setVisibility(View.GONE);
                Log.d("failure",String.valueOf(t.getMessage()));
                // Connectivity decides the message. A network that is up but a failed request
                // gives the server error, and no network gives the disconnected message.
                if (ConnectivityReceiver.isConnected()){
                    call.cancel();// cancels the unresolved network request
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(context, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Hidden before any branch, so success, an error body and an unexpected code all
                // clear the spinner.
                IPAssessmentPreviewQuizSQLiteActivityAP.progressBar.setVisibility(View.GONE);
                if(response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();

                    // The body's own status code must be 200 before anything local changes. Only
                    // then is the stored row deleted.
                    if (apiResponse != null && response.body().getStatusCode() == 200) {
                        Toast.makeText(context, R.string.delete_files,Toast.LENGTH_LONG).show();
                        // The row to delete is taken from this method's arguments, so each reply
                        // removes the file it was sent for.
                        int fileQid = qId;
                        openDatabase();
                        createTables();
                        // file_order equals the number read from the shown file name, for example
                        // 2 for IMG_12345_2.jpg. Only that attachment of the question is removed.
                        String query = "DELETE FROM athenaplus_assessment_files WHERE question_id= '" + fileQid+"' AND file_order= '"+ fileOrderRemove+"'";
                        database.execSQL(query);
                        // Closed right away. Later code opens its own handle through openDatabase
                        // or dbHelper.
                        database.close();
                    } else {
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
                else if(response.code() == 400){
                    try {
                        JSONObject errorBody = new JSONObject(response.errorBody().string());
                        String errorMessage = errorBody.getString("status");

                        // Show the server error message in a Toast
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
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
     * Offers camera, library or cancel for attaching an answer file. The upload button stores
     * tableq_id and tablepos just before it calls this, and openCamera reads those values.
     */
    private void showPhotoOptionDialog() {
        // Options to display in the dialog
        CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};
        // Create the dialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Tapping an item in a list set by setItems also closes the dialog, so only the Cancel
        // branch dismisses it by hand.
        builder.setTitle("Add Photo");

        // Set the list of options with a click listener
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choices are matched by their label text. Changing a label in the options array
                // also needs the matching string changed in these comparisons.
                if (options[which].equals("Take Photo")) {
                    // Option 1: Take Photo
                    selectedPhotoOption = "Take Photo";
                    // selectedPhotoOption records the choice before the screen is left.
                    openCamera();
                } else if (options[which].equals("Choose from Library")) {
                    // Option 2: Choose from Library
                    selectedPhotoOption = "Choose from Library";
                    // The picked files come back through the host activity's result with
                    // requestCode, not through this adapter.
                    openFilePicker();

                } else if (options[which].equals("Cancel")) {
                    // Option 3: Cancel - Just dismiss the dialog
                    dialog.dismiss();
                }
            }
        });

        // Show the dialog
        builder.show();
    }
    /**
     * Fetches one uploaded file for viewing. The reply holds the content as Base64 plus a type. A
     * PDF is passed to DialogPdfViewer through preferences, and any other type is decoded and
     * shown in an image popup.
     */
    private void downloadFileFromServer(int userId, int qId, long assessmentId,int fileOrder) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.viewDescriptiveImage(userId,qId,assessmentId,fileOrder);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // Failure handling is the same as in deleteFileOnServer: hide the spinner, then
                // pick the message by connectivity.
                IPAssessmentPreviewQuizSQLiteActivityAP.progressBar.setVisibility(View.GONE);
                Log.d("failure",String.valueOf(t.getMessage()));
                if (ConnectivityReceiver.isConnected()){
                    call.cancel();// cancels the unresolved network request
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(context, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                IPAssessmentPreviewQuizSQLiteActivityAP.progressBar.setVisibility(View.GONE);
                if(response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();

                    // Both the HTTP result and the status code inside the body must report success
                    // before the file is shown.
                    if (apiResponse != null && response.body().getStatusCode() == 200){

                        // The Base64 content and its type both come from getViewImgData(). The
                        // type is compared without regard to case, so "PDF" and "pdf" both open
                        // the viewer.
                        String serverImageData = apiResponse.getViewImgData().getImg();
                        if(apiResponse.getViewImgData().getType().equalsIgnoreCase("pdf")) {
                            // file_q_id was saved by the file-name tap just before the request, so
                            // the name follows the tapped question. Quiz 12 and question 345 give
                            // PDF_12345.pdf.
                            int fQuestionId = prefs.getInt("file_q_id",0);
                            SharedPreferences.Editor editor = prefs.edit();
                            // The viewer Intent carries no extras. The document and its name are
                            // stored under pdf_file and pdf_name, and commit writes them before
                            // the launch.
                            editor.putString("pdf_file",serverImageData);
                            editor.putString("pdf_name","PDF_"+quizId+fQuestionId+".pdf");
                            editor.commit();
                            Intent intent = new Intent(context, DialogPdfViewer.class);
                            context.startActivity(intent);
                        }
                        else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            // Inflate the custom layout
                            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                            ImageView imgDia = dialogView.findViewById(R.id.imgdia);
                            TextView imgClose = dialogView.findViewById(R.id.imgclose);
                            // Decoded into the shared questionBitmap field. A malformed Base64
                            // string yields null and leaves the popup image empty.
                            questionBitmap = base64ToBitmap(serverImageData);
                            imgDia.setImageBitmap(questionBitmap);

                            // A bitmap wider than it is tall is shown turned 90 degrees. For
                            // example, 1200×800 is rotated, while 800×1200 and square images are
                            // not.
                            if (questionBitmap != null && questionBitmap.getWidth() > questionBitmap.getHeight()) {
                                imgDia.setRotation(90);
                            }
                            // Close button click event
                            imgClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Dismisses the dialog held in alertDialog. That field is
                                    // assigned below before the dialog is shown, so the click
                                    // finds this dialog.
                                    alertDialog.dismiss();
                                }
                            });
                            // Set the custom view to the AlertDialog builder
                            builder.setView(dialogView);

                            // Create and show the AlertDialog
                            alertDialog = builder.create();
                            alertDialog.show();
                            // After this call, touching outside the dialog no longer closes it.
                            // The back key still can, because the dialog stays cancelable.
                            alertDialog.setCanceledOnTouchOutside(false);
                        }

                    } else {
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
                else if(response.code() == 400){
                    // Same 400 handling as for delete: show the status text from the error body,
                    // or the generic message if it cannot be read.
                    try {
                        JSONObject errorBody = new JSONObject(response.errorBody().string());
                        String errorMessage = errorBody.getString("status");

                        // Show the server error message in a Toast
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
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
     * Turns a Base64 string into a Bitmap, or returns null. Base64.decode throws
     * IllegalArgumentException on malformed input, and the catch turns that into null. Bytes that
     * are valid Base64 but not an image make decodeByteArray return null. A null result passed to
     * setImageBitmap leaves the view blank.
     */
    public Bitmap base64ToBitmap(String base64String) {
        try {
            byte[] decodedString = Base64.decode(base64String, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Fills one row. It reads every list at the position and reloads session values, chooses the
     * question and option layout, and sets the selection highlight. It then attaches listeners
     * that write to SQLite, and last rebuilds the table of files attached to the question.
     */
    @SuppressLint("Range")
    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        // Values are copied into locals so the listeners below keep this bind's question and
        // option ids, even after the fields are changed by other rows.
        int questionId = questionIds.get(position);
        int questionMark = questionMarks.get(position);
        String questionDescription = questionTexts.get(position);
        String questionImage = questionImagePaths.get(position);
        int option1Id = option1Ids.get(position);
        int option2Id = option2Ids.get(position);
        int option3Id = option3Ids.get(position);
        int option4Id = option4Ids.get(position);
        int userSelectedId = userSelectedIds.get(position);
        String option1Text = option1Texts.get(position);
        String option2Text = option2Texts.get(position);
        String option3Text = option3Texts.get(position);
        String option4Text = option4Texts.get(position);
        String option1Image = option1Images.get(position);
        String option2Image = option2Images.get(position);
        String option3Image = option3Images.get(position);
        String option4Image = option4Images.get(position);
        String textDescription = descriptionTexts.get(position);
        // Rebuilt empty on every bind. The submit listener reaches them through the fields, so it
        // fills the set created by the latest bind, after clearing it first.
        allQuestionIds = new ArrayList<Integer>();
        unansweredMcqIds = new ArrayList<Integer>();
        partialMcqPositions = new ArrayList<Integer>();
        selectedOptionIds = new ArrayList<Integer>();
        questionTypes = new ArrayList<Integer>();
        unansweredDescIds = new ArrayList<Integer>();
        partialDescPositions = new ArrayList<Integer>();
        answerTypes = new ArrayList<String>();
        unansweredPositions = new ArrayList<Integer>();
        // Reread on every bind, so values changed by other screens, such as the quiz id or the
        // time limit, apply from the next row bound.
        prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The time limit is in seconds. Submit subtracts the seconds left on the timer from it to
        // get the time taken.
        timeLimit = prefs.getInt("timelimit",0);
        userName = prefs.getString("name","");
        quizName = prefs.getString("quiz_name","");
        quizId = prefs.getInt("quizid",0);
        userId = prefs.getInt("userid",0);
        assessmentUniqueId = prefs.getString("assessmentuniqueid", "");
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password","");
        userAttempt = prefs.getInt("user_attempt",0);
        screenshotStatus = prefs.getInt("screenshot_status",0);
        studentName = prefs.getString("name","");
        // totalQuestions is compared on submit with the number of unanswered rows, to separate
        // "nothing answered" from "some answered".
        totalQuestions = prefs.getInt("totalquestion",0);
        // If the stored id does not parse as a whole number, assessmentIdValue keeps its previous
        // value.
        try {
            assessmentIdValue = Long.parseLong(assessmentUniqueId);
            System.out.println("*********" + assessmentUniqueId+assessmentIdValue);
        } catch (NumberFormatException e) {
        }
        // A new helper per bind. The file list below and loadDescriptiveQuestions get their
        // handles through it.
        dbHelper = new DatabaseHelper(context);
        TableLayout fileListTable = holder.itemView.findViewById(R.id.list_file);

        // The submit button is only shown on the last question
        if (position == questionTexts.size() - 1) {
            holder.submitButton.setVisibility(View.VISIBLE);
        } else {
            holder.submitButton.setVisibility(View.GONE);
        }

        // The row container and the mark label are set visible on every bind.
        holder.itemLayout.setVisibility(View.VISIBLE);
        TextView questionMarkText = holder.markText;
        questionMarkText.setVisibility(View.VISIBLE);


        // Set other data
        questionNumber =position+1;
        holder.questionNumberText.setText(""+questionNumber);
        // A mark of 2 reads "2 mark".
        holder.markText.setText(questionMark+" mark");
        // Text typed earlier is put back from descriptionTexts, so a row that is rebound after
        // scrolling still shows its answer.
        holder.descText.setText(textDescription);
        // Text-only question, so the image view is hidden. If both text and image are empty, none
        // of the three cases runs and the views keep their previous visibility.
        if (!questionTexts.get(position).equalsIgnoreCase("") && questionImagePaths.get(position).equalsIgnoreCase("")) {
            holder.questionText.setVisibility(View.VISIBLE);
            holder.questionText.setText(questionDescription);
            holder.questionImage.setVisibility(View.GONE);

        }

        // Image-only question. The thumbnail is decoded from Base64, and tapping it opens a popup
        // with the same image.
        if (questionTexts.get(position).equalsIgnoreCase("") && !questionImagePaths.get(position).equalsIgnoreCase("")) {
            holder.questionText.setVisibility(View.GONE);
            holder.questionImage.setVisibility(View.VISIBLE);
            questionBitmap = base64ToBitmap(questionImage);
            holder.questionImage.setImageBitmap(questionBitmap);
            holder.questionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a fresh dialog from dialog_imagepopup and stores it in
                    // alertDialog, so its close label can dismiss it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    // Inflate the custom layout
                    LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);
                    // Decoded again from the captured string rather than taken from
                    // questionBitmap. By tap time, later binds of other rows may have overwritten
                    // that field.
                    questionBitmap = base64ToBitmap(questionImage);
                    dialogImage.setImageBitmap(questionBitmap);
                    // Close button click event
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    // Set the custom view to the AlertDialog builder
                    builder.setView(dialogView);

                    // Create and show the AlertDialog
                    alertDialog = builder.create();
                    alertDialog.show();
                    alertDialog.setCanceledOnTouchOutside(false);
                }
            });
        }
        // Text and image both present. Both views are shown, and the image opens the same popup.
        if (!questionTexts.get(position).equalsIgnoreCase("") && !questionImagePaths.get(position).equalsIgnoreCase("")) {
            holder.questionText.setVisibility(View.VISIBLE);
            holder.questionText.setText(questionDescription);
            holder.questionImage.setVisibility(View.VISIBLE);
            questionBitmap = base64ToBitmap(questionImage);
            holder.questionImage.setImageBitmap(questionBitmap);
            holder.questionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    // Inflate the custom layout
                    LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);
                    questionBitmap = base64ToBitmap(questionImage);
                    dialogImage.setImageBitmap(questionBitmap);
                    // Close button click event
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    // Set the custom view to the AlertDialog builder
                    builder.setView(dialogView);

                    // Create and show the AlertDialog
                    alertDialog = builder.create();
                    alertDialog.show();
                    alertDialog.setCanceledOnTouchOutside(false);
                }
            });
        }

        // All four options are text only. Option images are hidden, and so are the written-answer
        // controls (upload button, file table, "or" label and answer box), because the row is
        // multiple choice.
        if (!option1Texts.get(position).equalsIgnoreCase("") && option1Images.get(position).equalsIgnoreCase("") && !option2Texts.get(position).equalsIgnoreCase("") && option2Images.get(position).equalsIgnoreCase("") && !option3Texts.get(position).equalsIgnoreCase("") && option3Images.get(position).equalsIgnoreCase("") && !option4Texts.get(position).equalsIgnoreCase("") && option4Images.get(position).equalsIgnoreCase("")) {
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

            holder.uploadButton.setVisibility(View.GONE);
            fileListTable.setVisibility(View.GONE);
            holder.orText.setVisibility(View.GONE);
            holder.descText.setVisibility(View.GONE);

        }

        // All four options are image only. Texts are hidden, and each image is decoded and given
        // its own popup.
        if (option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("") && option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("") && option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("") && option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {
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

            // Each option image has its own bitmap field and a listener that captures that
            // option's Base64 string, so a tap shows the right image.
            option1Bitmap = base64ToBitmap(option1Image);
            holder.option1Image.setImageBitmap(option1Bitmap);
            holder.option1Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    // Inflate the custom layout
                    LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);
                    option1Bitmap = base64ToBitmap(option1Image);
                    dialogImage.setImageBitmap(option1Bitmap);
                    // Close button click event
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    // Set the custom view to the AlertDialog builder
                    builder.setView(dialogView);

                    // Create and show the AlertDialog
                    alertDialog = builder.create();
                    alertDialog.show();
                    alertDialog.setCanceledOnTouchOutside(false);
                }
            });
            option2Bitmap = base64ToBitmap(option2Image);
            holder.option2Image.setImageBitmap(option2Bitmap);
            holder.option2Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    // Inflate the custom layout
                    LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);
                    option2Bitmap = base64ToBitmap(option2Image);
                    dialogImage.setImageBitmap(option2Bitmap);
                    // Close button click event
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    // Set the custom view to the AlertDialog builder
                    builder.setView(dialogView);

                    // Create and show the AlertDialog
                    alertDialog = builder.create();
                    alertDialog.show();
                    alertDialog.setCanceledOnTouchOutside(false);
                }
            });
            option3Bitmap = base64ToBitmap(option3Image);
            holder.option3Image.setImageBitmap(option3Bitmap);
            holder.option3Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    // Inflate the custom layout
                    LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);
                    option3Bitmap = base64ToBitmap(option3Image);
                    dialogImage.setImageBitmap(option3Bitmap);
                    // Close button click event
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    // Set the custom view to the AlertDialog builder
                    builder.setView(dialogView);

                    // Create and show the AlertDialog
                    alertDialog = builder.create();
                    alertDialog.show();
                    alertDialog.setCanceledOnTouchOutside(false);
                }
            });
            option4Bitmap = base64ToBitmap(option4Image);
            holder.option4Image.setImageBitmap(option4Bitmap);
            holder.option4Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    // Inflate the custom layout
                    LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);
                    option4Bitmap = base64ToBitmap(option4Image);
                    dialogImage.setImageBitmap(option4Bitmap);
                    // Close button click event
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    // Set the custom view to the AlertDialog builder
                    builder.setView(dialogView);

                    // Create and show the AlertDialog
                    alertDialog = builder.create();
                    alertDialog.show();
                    alertDialog.setCanceledOnTouchOutside(false);
                }
            });

            holder.uploadButton.setVisibility(View.GONE);
            fileListTable.setVisibility(View.GONE);
            holder.orText.setVisibility(View.GONE);
            holder.descText.setVisibility(View.GONE);
        }

        // All four options have both text and image, so every text and every image view is shown
        // and filled.
        if (!option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("") && !option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("") && !option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("") && !option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {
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

            // The popups here work as in the image-only case: each tap decodes its own option's
            // string again.
            option1Bitmap = base64ToBitmap(option1Image);
            holder.option1Image.setImageBitmap(option1Bitmap);
            holder.option1Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    // Inflate the custom layout
                    LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);
                    option1Bitmap = base64ToBitmap(option1Image);
                    dialogImage.setImageBitmap(option1Bitmap);
                    // Close button click event
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    // Set the custom view to the AlertDialog builder
                    builder.setView(dialogView);

                    // Create and show the AlertDialog
                    alertDialog = builder.create();
                    alertDialog.show();
                    alertDialog.setCanceledOnTouchOutside(false);
                }
            });
            option2Bitmap = base64ToBitmap(option2Image);
            holder.option2Image.setImageBitmap(option2Bitmap);
            holder.option2Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    // Inflate the custom layout
                    LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);
                    option2Bitmap = base64ToBitmap(option2Image);
                    dialogImage.setImageBitmap(option2Bitmap);
                    // Close button click event
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    // Set the custom view to the AlertDialog builder
                    builder.setView(dialogView);

                    // Create and show the AlertDialog
                    alertDialog = builder.create();
                    alertDialog.show();
                    alertDialog.setCanceledOnTouchOutside(false);
                }
            });
            option3Bitmap = base64ToBitmap(option3Image);
            holder.option3Image.setImageBitmap(option3Bitmap);
            holder.option3Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    // Inflate the custom layout
                    LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);
                    option3Bitmap = base64ToBitmap(option3Image);
                    dialogImage.setImageBitmap(option3Bitmap);
                    // Close button click event
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    // Set the custom view to the AlertDialog builder
                    builder.setView(dialogView);

                    // Create and show the AlertDialog
                    alertDialog = builder.create();
                    alertDialog.show();
                    alertDialog.setCanceledOnTouchOutside(false);
                }
            });
            option4Bitmap = base64ToBitmap(option4Image);
            holder.option4Image.setImageBitmap(option4Bitmap);
            holder.option4Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    // Inflate the custom layout
                    LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = dialogView.findViewById(R.id.imgdia);
                    dialogClose = dialogView.findViewById(R.id.imgclose);
                    option4Bitmap = base64ToBitmap(option4Image);
                    dialogImage.setImageBitmap(option4Bitmap);
                    // Close button click event
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    // Set the custom view to the AlertDialog builder
                    builder.setView(dialogView);

                    // Create and show the AlertDialog
                    alertDialog = builder.create();
                    alertDialog.show();
                    alertDialog.setCanceledOnTouchOutside(false);
                }
            });

            holder.uploadButton.setVisibility(View.GONE);
            fileListTable.setVisibility(View.GONE);
            holder.orText.setVisibility(View.GONE);
            holder.descText.setVisibility(View.GONE);
        }
        //-----> Combination
        if (!option1Texts.get(position).equalsIgnoreCase("") || !option1Images.get(position).equalsIgnoreCase("") || !option2Texts.get(position).equalsIgnoreCase("") || !option2Images.get(position).equalsIgnoreCase("") || !option3Texts.get(position).equalsIgnoreCase("") || !option3Images.get(position).equalsIgnoreCase("") || !option4Texts.get(position).equalsIgnoreCase("") || !option4Images.get(position).equalsIgnoreCase("")){
            System.out.println("QWERTY21 "+option1Texts.get(position));
            System.out.println("QWERTY22 "+option2Texts.get(position));
            System.out.println("QWERTY23 "+option3Texts.get(position));
            System.out.println("QWERTY24"+option4Texts.get(position));

            // For each slot the branches are text only, image only, then both. Only the branches
            // with an image decode Base64 and attach a popup.
            if (!option1Texts.get(position).equalsIgnoreCase("") && option1Images.get(position).equalsIgnoreCase("")) {
                holder.option1Layout.setVisibility(View.VISIBLE);
                holder.option1Button.setVisibility(View.VISIBLE);
                holder.option1Text.setVisibility(View.VISIBLE);
                holder.option1Image.setVisibility(View.GONE);
                holder.option1Text.setText(option1Texts.get(position));

            }
            else if (option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("")) {
                // Option 1 has an image but no text, so its label is hidden and the picture opens
                // a popup when tapped.
                holder.option1Layout.setVisibility(View.VISIBLE);
                holder.option1Button.setVisibility(View.VISIBLE);
                holder.option1Text.setVisibility(View.GONE);
                holder.option1Image.setVisibility(View.VISIBLE);
                option1Bitmap = base64ToBitmap(option1Image);
                holder.option1Image.setImageBitmap(option1Bitmap);
                holder.option1Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);

                        // Inflate the custom layout
                        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);
                        option1Bitmap = base64ToBitmap(option1Image);
                        dialogImage.setImageBitmap(option1Bitmap);
                        // Close button click event
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        // Set the custom view to the AlertDialog builder
                        builder.setView(dialogView);

                        // Create and show the AlertDialog
                        alertDialog = builder.create();
                        alertDialog.show();
                        alertDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
            else if (!option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("")) {
                // Option 1 has both, so the label and the picture show together.
                holder.option1Layout.setVisibility(View.VISIBLE);
                holder.option1Button.setVisibility(View.VISIBLE);
                holder.option1Text.setVisibility(View.VISIBLE);
                holder.option1Text.setText(option1Texts.get(position));
                holder.option1Image.setVisibility(View.VISIBLE);
                option1Bitmap = base64ToBitmap(option1Image);
                holder.option1Image.setImageBitmap(option1Bitmap);
                holder.option1Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);

                        // Inflate the custom layout
                        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);
                        option1Bitmap = base64ToBitmap(option1Image);
                        dialogImage.setImageBitmap(option1Bitmap);
                        // Close button click event
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        // Set the custom view to the AlertDialog builder
                        builder.setView(dialogView);

                        // Create and show the AlertDialog
                        alertDialog = builder.create();
                        alertDialog.show();
                        alertDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
            // Slot 2 follows the same three cases as slot 1.
            if (!option2Texts.get(position).equalsIgnoreCase("") && option2Images.get(position).equalsIgnoreCase("")) {
                holder.option2Layout.setVisibility(View.VISIBLE);
                holder.option2Button.setVisibility(View.VISIBLE);
                holder.option2Text.setVisibility(View.VISIBLE);
                holder.option2Image.setVisibility(View.GONE);
                holder.option2Text.setText(option2Texts.get(position));
            }
            else if (option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")) {
                holder.option2Layout.setVisibility(View.VISIBLE);
                holder.option2Button.setVisibility(View.VISIBLE);
                holder.option2Text.setVisibility(View.GONE);
                holder.option2Image.setVisibility(View.VISIBLE);
                option2Bitmap = base64ToBitmap(option2Image);
                holder.option2Image.setImageBitmap(option2Bitmap);
                holder.option2Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);

                        // Inflate the custom layout
                        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);
                        option2Bitmap = base64ToBitmap(option2Image);
                        dialogImage.setImageBitmap(option2Bitmap);
                        // Close button click event
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        // Set the custom view to the AlertDialog builder
                        builder.setView(dialogView);

                        // Create and show the AlertDialog
                        alertDialog = builder.create();
                        alertDialog.show();
                        alertDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
            else if (!option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")) {
                holder.option2Layout.setVisibility(View.VISIBLE);
                holder.option2Button.setVisibility(View.VISIBLE);
                holder.option2Text.setVisibility(View.VISIBLE);
                holder.option2Text.setText(option2Texts.get(position));
                holder.option2Image.setVisibility(View.VISIBLE);
                option2Bitmap = base64ToBitmap(option2Image);
                holder.option2Image.setImageBitmap(option2Bitmap);
                holder.option2Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);

                        // Inflate the custom layout
                        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);
                        option2Bitmap = base64ToBitmap(option2Image);
                        dialogImage.setImageBitmap(option2Bitmap);
                        // Close button click event
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        // Set the custom view to the AlertDialog builder
                        builder.setView(dialogView);

                        // Create and show the AlertDialog
                        alertDialog = builder.create();
                        alertDialog.show();
                        alertDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
            // Slot 3 follows the same three cases.
            if (!option3Texts.get(position).equalsIgnoreCase("") && option3Images.get(position).equalsIgnoreCase("")) {
                holder.option3Layout.setVisibility(View.VISIBLE);
                holder.option3Button.setVisibility(View.VISIBLE);
                holder.option3Text.setVisibility(View.VISIBLE);
                holder.option3Image.setVisibility(View.GONE);
                holder.option3Text.setText(option3Texts.get(position));
            }
            else if (option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")) {
                holder.option3Layout.setVisibility(View.VISIBLE);
                holder.option3Button.setVisibility(View.VISIBLE);
                holder.option3Text.setVisibility(View.GONE);
                holder.option3Image.setVisibility(View.VISIBLE);
                option3Bitmap = base64ToBitmap(option3Image);
                holder.option3Image.setImageBitmap(option3Bitmap);
                holder.option3Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);

                        // Inflate the custom layout
                        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);
                        option3Bitmap = base64ToBitmap(option3Image);
                        dialogImage.setImageBitmap(option3Bitmap);
                        // Close button click event
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        // Set the custom view to the AlertDialog builder
                        builder.setView(dialogView);

                        // Create and show the AlertDialog
                        alertDialog = builder.create();
                        alertDialog.show();
                        alertDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
            else if (!option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")) {
                holder.option3Layout.setVisibility(View.VISIBLE);
                holder.option3Button.setVisibility(View.VISIBLE);
                holder.option3Text.setVisibility(View.VISIBLE);
                holder.option3Text.setText(option3Texts.get(position));
                holder.option3Image.setVisibility(View.VISIBLE);
                option3Bitmap = base64ToBitmap(option3Image);
                holder.option3Image.setImageBitmap(option3Bitmap);
                holder.option3Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);

                        // Inflate the custom layout
                        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);
                        option3Bitmap = base64ToBitmap(option3Image);
                        dialogImage.setImageBitmap(option3Bitmap);
                        // Close button click event
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        // Set the custom view to the AlertDialog builder
                        builder.setView(dialogView);

                        // Create and show the AlertDialog
                        alertDialog = builder.create();
                        alertDialog.show();
                        alertDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
            // Slot 4 follows the same three cases.
            if (!option4Texts.get(position).equalsIgnoreCase("") && option4Images.get(position).equalsIgnoreCase("")) {
                holder.option4Layout.setVisibility(View.VISIBLE);
                holder.option4Button.setVisibility(View.VISIBLE);
                holder.option4Text.setVisibility(View.VISIBLE);
                holder.option4Image.setVisibility(View.GONE);
                holder.option4Text.setText(option4Texts.get(position));
            }
            else if (option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {
                holder.option4Layout.setVisibility(View.VISIBLE);
                holder.option4Button.setVisibility(View.VISIBLE);
                holder.option4Text.setVisibility(View.GONE);
                holder.option4Image.setVisibility(View.VISIBLE);
                option4Bitmap = base64ToBitmap(option4Image);
                holder.option4Image.setImageBitmap(option4Bitmap);
                holder.option4Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);

                        // Inflate the custom layout
                        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);
                        option4Bitmap = base64ToBitmap(option4Image);
                        dialogImage.setImageBitmap(option4Bitmap);
                        // Close button click event
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        // Set the custom view to the AlertDialog builder
                        builder.setView(dialogView);

                        // Create and show the AlertDialog
                        alertDialog = builder.create();
                        alertDialog.show();
                        alertDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
            else if (!option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")) {
                holder.option4Layout.setVisibility(View.VISIBLE);
                holder.option4Button.setVisibility(View.VISIBLE);
                holder.option4Text.setVisibility(View.VISIBLE);
                holder.option4Text.setText(option4Texts.get(position));
                holder.option4Image.setVisibility(View.VISIBLE);
                option4Bitmap = base64ToBitmap(option4Image);
                holder.option4Image.setImageBitmap(option4Bitmap);
                holder.option4Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);

                        // Inflate the custom layout
                        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = dialogView.findViewById(R.id.imgdia);
                        dialogClose = dialogView.findViewById(R.id.imgclose);
                        option4Bitmap = base64ToBitmap(option4Image);
                        dialogImage.setImageBitmap(option4Bitmap);
                        // Close button click event
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        // Set the custom view to the AlertDialog builder
                        builder.setView(dialogView);

                        // Create and show the AlertDialog
                        alertDialog = builder.create();
                        alertDialog.show();
                        alertDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }

            // Common visibility settings
            holder.uploadButton.setVisibility(View.GONE);
            // These multiple-choice rows never show the file table, even if stored files exist for
            // the question id. The table is only made visible further down, and later binds hide
            // it again here.
            fileListTable.setVisibility(View.GONE);
            holder.orText.setVisibility(View.GONE);
            holder.descText.setVisibility(View.GONE);
        }
        //------->Description
        if (option1Texts.get(position).equalsIgnoreCase("") && option1Images.get(position).equalsIgnoreCase("") && option2Texts.get(position).equalsIgnoreCase("") && option2Images.get(position).equalsIgnoreCase("") && option3Texts.get(position).equalsIgnoreCase("") && option3Images.get(position).equalsIgnoreCase("") && option4Texts.get(position).equalsIgnoreCase("") && option4Images.get(position).equalsIgnoreCase("")) {
            // All eight option strings are empty, which marks a written-answer question. Options
            // are hidden, and the upload button, the "or" label and the answer box are shown. The
            // file table starts hidden and becomes visible further down only if stored files
            // exist.
            holder.option1Layout.setVisibility(View.GONE);
            holder.option1Image.setVisibility(View.GONE);

            holder.option2Layout.setVisibility(View.GONE);
            holder.option2Image.setVisibility(View.GONE);
            holder.option3Layout.setVisibility(View.GONE);
            holder.option3Image.setVisibility(View.GONE);
            holder.option4Layout.setVisibility(View.GONE);
            holder.option4Image.setVisibility(View.GONE);

            holder.uploadButton.setVisibility(View.VISIBLE);
            fileListTable.setVisibility(View.GONE);
            holder.orText.setVisibility(View.VISIBLE);
            holder.descText.setVisibility(View.VISIBLE);
        }
        // Highlights the option whose id equals userSelectedId and greys the others. downLayout
        // turns grey when any option matches and keeps the plain square shape when none does.
        if (option1Id == userSelectedId) {
            holder.option1Button.setBackgroundResource(R.drawable.optionblue_shape);
            holder.option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.downLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
        }
        else if (option2Id == userSelectedId) {
            holder.option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option2Button.setBackgroundResource(R.drawable.optionblue_shape);
            holder.option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.downLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
        }
        else if (option3Id == userSelectedId) {
            holder.option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option3Button.setBackgroundResource(R.drawable.optionblue_shape);
            holder.option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.downLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
        }
        else {
            holder.option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
            // Reached when options 1 to 3 do not match. Here only a match on option 4 counts as
            // answered.
            if (option4Id == userSelectedId){
                holder.option4Button.setBackgroundResource(R.drawable.optionblue_shape);
                holder.downLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
            }
            else {
                holder.option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.downLayout.setBackgroundResource(R.drawable.assessment_square_shape);
            }

        }
        // 0 means nothing is selected. This overrides the chain above, which, for a row whose
        // option 1 id is also 0, would otherwise have painted option 1 blue.
        if(userSelectedId == 0){
            holder.option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
            holder.downLayout.setBackgroundResource(R.drawable.assessment_square_shape);
        }


        // Tapping the option row or its letter button does the same thing. It recolours at once,
        // stores the option id in user_selected_option_id, updates userSelectedIds, then rebinds
        // the row.
        holder.option1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String optionText = holder.option1Text.getText().toString();
                holder.option1Button.setBackgroundResource(R.drawable.optionblue_shape);
                holder.option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.downLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                // openDatabase closes the handle held before, and createTables makes sure the
                // table exists before the UPDATE runs.
                openDatabase();
                createTables();
                // The WHERE clause matches on question_id, so every row with this id in
                // athenaplus_assessment gets the choice.
                String query = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + option1Id + "' WHERE question_id='" + questionId + "'";
                database.execSQL(query);
                // The list is updated as well as the table. The rebind started by
                // notifyItemChanged draws the highlight from userSelectedIds, not from the
                // database.
                userSelectedIds.set(position,option1Id);
                // The rebind runs onBindViewHolder again for this position. That sets the
                // listeners again and rebuilds the file table.
                notifyItemChanged(position);

            }

        });

        // Letter-button tap, with the same effect as tapping the option 1 row.
        holder.option1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String optionText = holder.option1Text.getText().toString();
                holder.option1Button.setBackgroundResource(R.drawable.optionblue_shape);
                holder.option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.downLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createTables();
                String query = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + option1Id + "' WHERE question_id='" + questionId + "'";
                database.execSQL(query);
                userSelectedIds.set(position,option1Id);
                notifyItemChanged(position);

            }

        });

        // Option 2 row: the same steps, storing option2Id.
        holder.option2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String optionText = holder.option2Text.getText().toString();
                holder.option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option2Button.setBackgroundResource(R.drawable.optionblue_shape);
                holder.option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.downLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createTables();
                String query = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + option2Id + "' WHERE question_id='" + questionId + "'";
                database.execSQL(query);
                userSelectedIds.set(position,option2Id);
                notifyItemChanged(position);

            }

        });

        holder.option2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String optionText = holder.option2Text.getText().toString();
                holder.option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option2Button.setBackgroundResource(R.drawable.optionblue_shape);
                holder.option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.downLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createTables();
                String query = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + option2Id + "' WHERE question_id='" + questionId + "'";
                database.execSQL(query);
                userSelectedIds.set(position,option2Id);
                notifyItemChanged(position);

            }

        });

        // Option 3 row: the same steps, storing option3Id.
        holder.option3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String optionText = holder.option3Text.getText().toString();
                holder.option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option3Button.setBackgroundResource(R.drawable.optionblue_shape);
                holder.option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.downLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createTables();
                String query = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + option3Id + "' WHERE question_id='" + questionId + "'";
                database.execSQL(query);
                userSelectedIds.set(position,option3Id);
                notifyItemChanged(position);

            }

        });

        holder.option3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String optionText = holder.option3Text.getText().toString();
                holder.option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option3Button.setBackgroundResource(R.drawable.optionblue_shape);
                holder.option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.downLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createTables();
                String query = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + option3Id + "' WHERE question_id='" + questionId + "'";
                database.execSQL(query);
                userSelectedIds.set(position,option3Id);
                notifyItemChanged(position);

            }

        });

        // Option 4 row: the same steps, storing option4Id.
        holder.option4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String optionText = holder.option4Text.getText().toString();
                holder.option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option4Button.setBackgroundResource(R.drawable.optionblue_shape);
                holder.downLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createTables();
                String query = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + option4Id + "' WHERE question_id='" + questionId + "'";
                database.execSQL(query);
                userSelectedIds.set(position,option4Id);
                notifyItemChanged(position);
            }
        });
        holder.option4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String optionText = holder.option4Text.getText().toString();
                holder.option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                holder.option4Button.setBackgroundResource(R.drawable.optionblue_shape);
                holder.downLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createTables();
                String query = " UPDATE athenaplus_assessment SET user_selected_option_id = '" + option4Id + "' WHERE question_id='" + questionId + "'";
                database.execSQL(query);
                userSelectedIds.set(position,option4Id);
                notifyItemChanged(position);
            }
        });


        // Submit first refreshes answer_type for written answers, then reads every question row
        // and collects the unanswered ones. It then submits at once, warns that nothing was
        // answered, or lists the missing numbers with a choice to continue or leave.
        holder.submitButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("Range")
            @Override
            public void onClick(View v) {
                // Has to run before the SELECT below. The unanswered test for written answers
                // reads answer_type, and this call recalculates it from desc_text and the stored
                // files.
                loadDescriptiveQuestions();
                dbHelper = new DatabaseHelper(context);
                openDatabase();
                createTables();
                try {
                    // The query runs on the helper's handle, which replaces the one openDatabase
                    // just opened.
                    database = dbHelper.getWritableDatabase();
                    answersCursor = database.rawQuery("SELECT question_id, user_selected_option_id, question_type, answer_type FROM athenaplus_assessment", null);

                    // An empty table skips everything, so the tap then shows nothing.
                    if(answersCursor.getCount()!= 0 ){
                        allQuestionIds.clear();
                        selectedOptionIds.clear();
                        unansweredMcqIds.clear();
                        unansweredDescIds.clear();
                        partialMcqPositions.clear();
                        partialDescPositions.clear();
                        questionTypes.clear();
                        answerTypes.clear();
                        unansweredPositions.clear();
                        JSONObject selectedAnswers = new JSONObject();
                        if (answersCursor.moveToFirst()) {
                            do {
                                // Rows come in the order SQLite returns them with no ORDER BY. The
                                // numbers reported below are positions in that order.
                                allQuestionIds.add(answersCursor.getInt(answersCursor.getColumnIndex("question_id")));
                                selectedOptionIds.add(answersCursor.getInt(answersCursor.getColumnIndex("user_selected_option_id")));
                                questionTypes.add(answersCursor.getInt(answersCursor.getColumnIndex("question_type")));
                                answerTypes.add(answersCursor.getString(answersCursor.getColumnIndex("answer_type")));
                            } while (answersCursor.moveToNext());
                        }
                        for (int i = 0; i < questionTypes.size(); i++) {
                            // Type 1 is multiple choice and counts as unanswered while
                            // user_selected_option_id is 0. Type 2 is written and counts as
                            // unanswered while answer_type is empty, meaning no text and no file.
                            // Numbers are 1-based, so the third row reports 3.
                            if (questionTypes.get(i) == 1 && selectedOptionIds.get(i) == 0) {
                                unansweredMcqIds.add(allQuestionIds.get(i));
                                partialMcqPositions.add(i+1);
                                unansweredPositions.add(i+1);
                                int[] positionsList = IntArrayUtils.toIntArray(partialMcqPositions);
                                System.out.println("MCQ partially answered " + Arrays.toString(positionsList));
                            }
                            else if(questionTypes.get(i) == 2 && answerTypes.get(i).equalsIgnoreCase("")){
                                unansweredDescIds.add(allQuestionIds.get(i));
                                partialDescPositions.add(i+1);
                                unansweredPositions.add(i+1);
                                int[] positionsList = IntArrayUtils.toIntArray(partialDescPositions);
                                System.out.println("Descriptive partially answered " + Arrays.toString(positionsList));

                            }
                        }
                        // Nothing is missing, so the quiz is submitted at once.
                        if (unansweredPositions.size() == 0) {
                            System.out.println("user answered all the questions");
                            IPAssessmentPreviewQuizSQLiteActivityAP activity = (IPAssessmentPreviewQuizSQLiteActivityAP) context;
                            // Both static timers are cancelled and isSubmitted is set before the
                            // next screen opens. The null checks cover a timer that was never
                            // started.
                            if (IPAssessmentPreviewQuizSQLiteActivityAP.quizTimer != null) {
                                IPAssessmentPreviewQuizSQLiteActivityAP.quizTimer.cancel();
                            }
                            IPAssessmentPreviewQuizSQLiteActivityAP.isSubmitted = true;
                            if (IPAssessmentPreviewQuizSQLiteActivityAP.backupTimer != null) {
                                IPAssessmentPreviewQuizSQLiteActivityAP.backupTimer.cancel();
                            }
                            // The timer text is read as HH:MM:SS of time left. For example,
                            // 00:12:30 gives 750 seconds, and with a time limit of 1800 the time
                            // taken is 1050 seconds.
                            String[] hmsArray = IPAssessmentPreviewQuizSQLiteActivityAP.timerText.getText().toString().trim().split(":");
                            int stayingTime = Integer.parseInt(hmsArray[0]) * 3600 + Integer.parseInt(hmsArray[1]) * 60 + Integer.parseInt(hmsArray[2]);
                            Log.d("Time", stayingTime + "");
                            int stayingTime2 = timeLimit - stayingTime;
                            Log.d("AAAAtimetaken", stayingTime2 + "");
                            // 1050 seconds splits into 0 hours, 17 minutes and 30 seconds. Each
                            // part is padded to two digits.
                            int hoursOne = stayingTime2 / 3600;
                            int minutesOne = (stayingTime2 % 3600) / 60;
                            int secondsOne = stayingTime2 % 60;
                            String hhOne = (hoursOne < 10 ? "0" : "") + hoursOne;
                            String mmOne = (minutesOne < 10 ? "0" : "") + minutesOne;
                            String ssOne = (secondsOne < 10 ? "0" : "") + secondsOne;
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("timeinseconds", stayingTime2);
                            // timeinseconds holds the time taken, and submittype 1 is what both
                            // submit paths in this adapter store.
                            editor.putInt("submittype", 1);
                            // Leading zero units are dropped from the label. 00:17:30 is saved as
                            // "17 Minutes 30 Seconds", and 00:00:45 as "45 Seconds".
                            if (hhOne.equalsIgnoreCase("00") && mmOne.equalsIgnoreCase("00")) {
                                editor.putString("timehms", ssOne + " Seconds");
                            } else if (hhOne.equalsIgnoreCase("00")) {
                                editor.putString("timehms", mmOne + " Minutes " + ssOne + " Seconds");
                            } else {
                                editor.putString("timehms", hhOne + " Hours " + mmOne + " Minutes " + ssOne + " Seconds");
                            }
                            // apply stores the removal of preview_answers together with every
                            // value put on this editor above.
                            editor.remove("preview_answers").apply();
                            editor.commit();
                            Intent intent,intent2;
                            // screenshotStatus 0 opens AssessmentGetdataSQLiteAP, and any other
                            // value opens AssessmentPreviewQuizSQLiteActivityAPSC. This path does
                            // not finish the current activity, unlike the leave button below.
                            if (screenshotStatus == 0) {
                                intent = new Intent(context, AssessmentGetdataSQLiteAP.class);
                                context.startActivity(intent);
                            } else {
                                intent2 = new Intent(context, AssessmentPreviewQuizSQLiteActivityAPSC.class);
                                context.startActivity(intent2);
                            }

                        } else if (unansweredPositions.size() == totalQuestions) {
                            // Every row is unanswered, for example 10 out of 10. Only OK shows,
                            // because ll_linearLayout, which holds continue and leave, is hidden.
                            // setCancelable(false) blocks closing it with back.
                            System.out.println("user didn't answer any questions");
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setCancelable(false);
                            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.dialog_alert_quiz_validate, null);
                            TextView quizName2 = dialogView.findViewById(R.id.quiz_name_txt);
                            TextView studentNameId = dialogView.findViewById(R.id.student_name);
                            TextView alertTextBack = dialogView.findViewById(R.id.alert_txt_back);
                            TextView btnContinue = dialogView.findViewById(R.id.btn_continue);
                            TextView btnLeave = dialogView.findViewById(R.id.btn_leave);
                            AppCompatButton buttonOk = dialogView.findViewById(R.id.btn_ok);
                            LinearLayout llLinear = dialogView.findViewById(R.id.ll_linearLayout);
                            llLinear.setVisibility(View.GONE);
                            alertDialogBuilder.setView(dialogView);
                            quizName2.setText("Quiz Name : "+quizName);
                            studentNameId.setText("Dear "+studentName+",");
                            alertTextBack.setText(R.string.noanswer);
                            buttonOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        } else {
                            // Some rows are unanswered. OK is hidden, and the message lists their
                            // numbers, for example [2, 5].
                            System.out.println("user partially answered");
                            int[] positionsList = IntArrayUtils.toIntArray(unansweredPositions);
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setCancelable(false);
                            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.dialog_alert_quiz_validate, null);
                            TextView quizName2 = dialogView.findViewById(R.id.quiz_name_txt);
                            TextView studentNameId = dialogView.findViewById(R.id.student_name);
                            TextView alertTextBack = dialogView.findViewById(R.id.alert_txt_back);
                            TextView btnContinue = dialogView.findViewById(R.id.btn_continue);
                            TextView btnLeave = dialogView.findViewById(R.id.btn_leave);
                            AppCompatButton buttonOk = dialogView.findViewById(R.id.btn_ok);
                            LinearLayout llLinear = dialogView.findViewById(R.id.ll_linearLayout);
                            buttonOk.setVisibility(View.GONE);
                            alertDialogBuilder.setView(dialogView);
                            quizName2.setText("Quiz Name : "+quizName);
                            studentNameId.setText("Dear "+studentName+",");
                            alertTextBack.setText("You have not answered for the questions "+Arrays.toString(positionsList));
                            // Continue only closes the dialog, so the user can go on answering.
                            btnContinue.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                            // Leave submits just as the all-answered path does, then closes the
                            // dialog and finishes this activity.
                            btnLeave.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IPAssessmentPreviewQuizSQLiteActivityAP activity = (IPAssessmentPreviewQuizSQLiteActivityAP) context;
                                    if (IPAssessmentPreviewQuizSQLiteActivityAP.quizTimer != null) {
                                        IPAssessmentPreviewQuizSQLiteActivityAP.quizTimer.cancel();
                                    }
                                    IPAssessmentPreviewQuizSQLiteActivityAP.isSubmitted = true;
                                    if (IPAssessmentPreviewQuizSQLiteActivityAP.backupTimer != null) {
                                        IPAssessmentPreviewQuizSQLiteActivityAP.backupTimer.cancel();
                                    }
                                    String[] hmsArray = IPAssessmentPreviewQuizSQLiteActivityAP.timerText.getText().toString().trim().split(":");
                                    int stayingTime = Integer.parseInt(hmsArray[0]) * 3600 + Integer.parseInt(hmsArray[1]) * 60 + Integer.parseInt(hmsArray[2]);
                                    Log.d("Time", stayingTime + "");
                                    int stayingTime2 = timeLimit - stayingTime;
                                    Log.d("AAAAtimetaken", stayingTime2 + "");
                                    int hoursOne = stayingTime2 / 3600;
                                    int minutesOne = (stayingTime2 % 3600) / 60;
                                    int secondsOne = stayingTime2 % 60;
                                    String hhOne = (hoursOne < 10 ? "0" : "") + hoursOne;
                                    String mmOne = (minutesOne < 10 ? "0" : "") + minutesOne;
                                    String ssOne = (secondsOne < 10 ? "0" : "") + secondsOne;
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putInt("timeinseconds", stayingTime2);
                                    editor.putInt("submittype", 1);
                                    if (hhOne.equalsIgnoreCase("00") && mmOne.equalsIgnoreCase("00")) {
                                        editor.putString("timehms", ssOne + " Seconds");
                                    } else if (hhOne.equalsIgnoreCase("00")) {
                                        editor.putString("timehms", mmOne + " Minutes " + ssOne + " Seconds");
                                    } else {
                                        editor.putString("timehms", hhOne + " Hours " + mmOne + " Minutes " + ssOne + " Seconds");
                                    }
                                    editor.remove("preview_answers").apply();
                                    editor.commit();
                                    Intent intent,intent2;
                                    if (screenshotStatus == 0) {
                                        intent = new Intent(context, AssessmentGetdataSQLiteAP.class);
                                        context.startActivity(intent);
                                    } else {
                                        intent2 = new Intent(context, AssessmentPreviewQuizSQLiteActivityAPSC.class);
                                        context.startActivity(intent2);
                                    }
                                    alertDialog.dismiss();
                                    ((Activity) context).finish();

                                }
                            });
                            alertDialog = alertDialogBuilder.create();
                            alertDialog.show();


                        }

                    }
                } catch (Exception e) {
                    // Any failure while reading or submitting is printed and swallowed, so the tap
                    // then shows nothing further.
                    e.printStackTrace();
                } finally {
                    // The cursor is closed whether or not the read succeeded.
                    if (answersCursor != null) {
                        answersCursor.close();
                    }
                }
            }
        });
        // Saves the written answer on every keystroke. The list entry and desc_text are updated,
        // and the handle is closed each time.
        holder.descText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Read from the EditText rather than from the CharSequence argument. Both hold the
                // same text at this point.
                String answerText = holder.descText.getText().toString();
                descriptionTexts.set(position, answerText);
                openDatabase();
                createTables();
                // The typed text is bound as an argument so quotes in it cannot break the statement
                String query = " UPDATE athenaplus_assessment SET desc_text = ? WHERE question_id=?";
                database.execSQL(query, new Object[]{answerText, String.valueOf(questionId)});
                // Closed after each write. The next keystroke opens a new handle through
                // openDatabase.
                database.close();

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Stores which question the upload is for, then offers camera or library.
        holder.uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int qNo = position + 1;

                // tlc records how many file rows the table shows before this upload, for example 2
                // when two files are listed.
                tableChildCount = fileListTable.getChildCount();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("tableq_id",questionId);
                // tablepos is 0-based and tableqno is 1-based, so the third row saves 2 and 3.
                editor.putInt("tablepos",position);
                editor.putInt("tableqno",qNo);
                editor.putInt("tlc",tableChildCount);
                editor.commit();
                showPhotoOptionDialog();

            }
        });


        //------> Display List of FIles
        fileTypes = new ArrayList<String>();
        // Rebuilt from scratch on every bind from the athenaplus_assessment_files rows of this
        // question.
        fileContents = new ArrayList<String>();
        fileOrders = new ArrayList<String>();
        // createTables runs on a private handle first so the files table exists. That handle is
        // then closed, and the query uses the helper's handle.
        openDatabase();
        createTables();
        database.close();
        database = dbHelper.getWritableDatabase();
        // Old rows are removed first, so a rebind does not list the same file twice.
        fileListTable.removeAllViews();
        try {
            fileContents.clear();
            fileTypes.clear();
            fileOrders.clear();

            // Each stored row contributes its content, type and order, kept in matching positions
            // of the three lists.
            filesCursor = database.rawQuery("SELECT * FROM athenaplus_assessment_files  WHERE question_id='" + questionId + "'", null);
            if (filesCursor.getCount() != 0) {
                if (filesCursor.moveToFirst()) {
                    do {
                        fileContents.add(filesCursor.getString(filesCursor.getColumnIndex("file_content")));
                        fileTypes.add(filesCursor.getString(filesCursor.getColumnIndex("file_type")));
                        fileOrders.add(filesCursor.getString(filesCursor.getColumnIndex("file_order")));
                    } while (filesCursor.moveToNext());
                }
                for (int i = 0; i < fileContents.size(); i++) {
                    // Made visible once at least one file exists. On written-answer rows this
                    // undoes the hidden state set above.
                    fileListTable.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    fileItemView = inflater.inflate(R.layout.file_content_ap, null, false);
                    TextView snoText = fileItemView.findViewById(R.id.sno_text);
                    TextView fileTypeText = fileItemView.findViewById(R.id.file_type);
                    TextView uploadedText = fileItemView.findViewById(R.id.txt_uploaded);
                    TextView deleteFile = fileItemView.findViewById(R.id.txt_remove);
                    TableRow tableRow = fileItemView.findViewById(R.id.tbl_row);
                    String fileContent = fileContents.get(i);
                    String fileType = fileTypes.get(i);
                    String filePos = fileOrders.get(i);
                    String filenew;
                    // The display name joins quiz id, question id, file order and type. Quiz 12,
                    // question 345, order 2 and type jpg give IMG_12345_2.jpg, and type pdf gives
                    // PDF_12345_2.pdf.
                    if(fileType.equalsIgnoreCase("pdf")){
                        filenew = "PDF_"+quizId+questionId+"_"+filePos+"."+fileType;
                    }else {
                        filenew = "IMG_"+quizId+questionId+"_"+filePos+"."+fileType;
                    }
                    fileTypeText.setText(filenew);
                    fileListTable.addView(fileItemView);
                    fileTypeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The order is read back from the shown name. IMG_12345_2.jpg becomes
                            // 12345_2.jpg after the first underscore, then 2.jpg after the next,
                            // then 2 before the last dot.
                            String input = fileTypeText.getText().toString();
                            // Find the index of the first underscore ("_")
                            int firstIdx = input.indexOf("_");

                            // Get the substring after the first underscore
                            String substringAfterFirstUnderscore = input.substring(firstIdx + 1);
                            // Print the substring after the first underscore for verification
                            System.out.println("Substring after separator = " + substringAfterFirstUnderscore);
                            // Find the index of the first underscore in the substring after the first underscore
                            int secondIdx = substringAfterFirstUnderscore.indexOf("_");
                            // Get the substring after the second underscore
                            String substringAfterSecondUnderscore = substringAfterFirstUnderscore.substring(secondIdx + 1);
                            // Print the substring after the second underscore for verification
                            System.out.println("Substring after separator = " + substringAfterSecondUnderscore);
                            // Find the index of the last period (".") in the substring after the second underscore
                            int lastIdx = substringAfterSecondUnderscore.lastIndexOf(".");
                            // Get the substring before the last period (".")
                            String substringBeforeLastDot = substringAfterSecondUnderscore.substring(0, lastIdx);
                            // Print the substring before the last period for verification
                            System.out.println("Substring before last separator = " + substringBeforeLastDot);

                            // Stays 0 if the part after the second underscore and before the dot
                            // is not a whole number.
                            int orderNumber = 0;

                            try {
                                // Try to parse the string to int
                                orderNumber = Integer.parseInt(substringBeforeLastDot);
                            } catch (NumberFormatException e) {
                                // Handle the exception when the string is not a valid integer
                                System.out.println("Could not parse " + e);
                            }
                            // downloadFileFromServer reads file_q_id to name a PDF after this
                            // question.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("file_q_id",questionId);
                            editor.commit();
                            // The progress bar is hidden again when the reply or a failure
                            // arrives.
                            IPAssessmentPreviewQuizSQLiteActivityAP.progressBar.setVisibility(View.VISIBLE);
                            downloadFileFromServer(userId,questionId,assessmentIdValue,orderNumber);

                        }
                    });
                    // Remove takes the row out of the table at once. The stored file row is
                    // deleted only when the server confirms with status 200.
                    deleteFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row index comes from the tapped view's parent within
                            // fileListTable and is taken before anything is removed.
                            TableRow currentRow = (TableRow) v.getParent();
                            int rowIndex = fileListTable.indexOfChild(currentRow);
                            String input = fileTypeText.getText().toString();
                            // Find the index of the first underscore ("_")
                            int firstIdx = input.indexOf("_");

                            // Get the substring after the first underscore
                            String substringAfterFirstUnderscore = input.substring(firstIdx + 1);
                            // Print the substring after the first underscore for verification
                            System.out.println("Substring after separator = " + substringAfterFirstUnderscore);
                            // Find the index of the first underscore in the substring after the first underscore
                            int secondIdx = substringAfterFirstUnderscore.indexOf("_");
                            // Get the substring after the second underscore
                            String substringAfterSecondUnderscore = substringAfterFirstUnderscore.substring(secondIdx + 1);
                            // Print the substring after the second underscore for verification
                            System.out.println("Substring after separator = " + substringAfterSecondUnderscore);
                            // Find the index of the last period (".") in the substring after the second underscore
                            int lastIdx = substringAfterSecondUnderscore.lastIndexOf(".");
                            // Get the substring before the last period (".")
                            String substringBeforeLastDot = substringAfterSecondUnderscore.substring(0, lastIdx);
                            // Print the substring before the last period for verification
                            System.out.println("Substring before last separator = " + substringBeforeLastDot);

                            int orderNumber = 0;

                            try {
                                // Try to parse the string to int
                                orderNumber = Integer.parseInt(substringBeforeLastDot);
                            } catch (NumberFormatException e) {
                                // Handle the exception when the string is not a valid integer
                                System.out.println("Could not parse " + e);
                            }
                            // The order and question id also go into preferences. They always
                            // hold the values of the most recent delete click.
                            SharedPreferences.Editor editor = prefs.edit();
                            // file_image_order_remove uses the same order number that is sent to
                            // the server below.
                            editor.putInt("file_image_order_remove",orderNumber);
                            editor.putInt("file_q_id",questionId);
                            editor.commit();
                            IPAssessmentPreviewQuizSQLiteActivityAP.progressBar.setVisibility(View.VISIBLE);
                            deleteFileOnServer(userId,questionId,assessmentIdValue,orderNumber);
                            // Removed straight after the request is queued, without waiting for
                            // the reply. A delete that fails leaves the stored row, which shows up
                            // again on the next bind.
                            fileListTable.removeViewAt(rowIndex);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // If the query fails, the table keeps whatever rows were added before the error.
            e.printStackTrace();
        } finally {
            // The files cursor is closed in every case, even when the row has no files.
            if (filesCursor != null) {
                filesCursor.close();
            }
        }
    }

    /**
     * Recalculates answer_type for every written-answer question (question_type 2) from its
     * desc_text and its stored files. Text plus files give imgtext, text alone gives text, files
     * alone give img, and neither gives an empty value. The submit handler calls this so its
     * unanswered test reads current values.
     */
    @SuppressLint("Range")
    public void loadDescriptiveQuestions() {
        String updateQuery;
        descriptiveQuestionIds = new ArrayList<>();
        descTexts = new ArrayList<>();
        questionFileTypes = new ArrayList<>();

        try {
            // Needs dbHelper, which onBindViewHolder and the submit handler both set before this
            // runs.
            database = dbHelper.getWritableDatabase();
            descriptiveCursor = database.rawQuery("SELECT question_id FROM athenaplus_assessment WHERE question_type= 2", null);
            descriptiveQuestionIds.clear(); // Clear previous data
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
        System.out.println("aaaaaa"+descriptiveQuestionIds);

        // Iterate over each question ID and retrieve the corresponding text
        for (descriptiveIndex=0; descriptiveIndex < descriptiveQuestionIds.size(); descriptiveIndex++) {
            System.out.println("bbbbbb"+ String.valueOf(descriptiveQuestionIds.get(descriptiveIndex)));
            // desc_text is read for each id. The id came from this same table, so at least one row
            // exists.
            try {
                database = dbHelper.getWritableDatabase();
                descTextCursor = database.rawQuery("SELECT desc_text FROM athenaplus_assessment WHERE question_id='" + String.valueOf(descriptiveQuestionIds.get(descriptiveIndex)) + "'", null);
                descTexts.clear(); // Clear previous data
                if (descTextCursor.moveToFirst()) {
                    do {
                        descTexts.add(descTextCursor.getString(descTextCursor.getColumnIndex("desc_text")));
                    } while (descTextCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (descTextCursor != null) {
                    descTextCursor.close();
                }
            }
            // If several rows share the id, only the first desc_text is used.
            System.out.println("ccccccc"+descTexts.get(0));
            String questionText = descTexts.get(0);
            System.out.println("dddd"+questionText);
            // The question's stored files are gathered by type. Only whether this list is empty
            // matters below.
            try {
                database = dbHelper.getWritableDatabase();
                fileTypeCursor = database.rawQuery("SELECT file_type FROM athenaplus_assessment_files WHERE question_id='" + String.valueOf(descriptiveQuestionIds.get(descriptiveIndex)) + "'", null);
                questionFileTypes.clear(); // Clear previous data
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
            System.out.println("eeeee"+questionFileTypes);
            System.out.println("!!!!!!"+ String.valueOf(descriptiveQuestionIds.get(descriptiveIndex))+"@@@@@@@"+questionFileTypes+"$$$$$$"+questionText);
            // For example, desc_text "abc" with one jpg file gives imgtext, and "abc" with no
            // files gives text.
            if (!questionText.equalsIgnoreCase("") && !questionFileTypes.isEmpty()) {
                System.out.println("1111111");
                answerType = "imgtext";
                openDatabase();
                createTables();
                updateQuery = " UPDATE athenaplus_assessment SET answer_type = '" + answerType + "' WHERE question_id='" + String.valueOf(descriptiveQuestionIds.get(descriptiveIndex)) + "'";
                database.execSQL(updateQuery);
            }
            else if (questionText.equalsIgnoreCase("") && questionFileTypes.isEmpty()) {
                // No text and no files, so answer_type is cleared, which the submit test reads as
                // unanswered.
                System.out.println("222222");
                answerType = "";
                openDatabase();
                createTables();
                updateQuery = " UPDATE athenaplus_assessment SET answer_type = '" + answerType + "' WHERE question_id='" + String.valueOf(descriptiveQuestionIds.get(descriptiveIndex)) + "'";
                database.execSQL(updateQuery);
            }
            else if (!questionText.equalsIgnoreCase("") && questionFileTypes.isEmpty()) {
                // Text without files gives text.
                System.out.println("33333");
                answerType = "text";
                openDatabase();
                createTables();
                updateQuery = " UPDATE athenaplus_assessment SET answer_type = '" + answerType + "' WHERE question_id='" + String.valueOf(descriptiveQuestionIds.get(descriptiveIndex)) + "'";
                database.execSQL(updateQuery);
            }
            else if (questionText.equalsIgnoreCase("") && !questionFileTypes.isEmpty()) {
                // Files without text gives img.
                System.out.println("444444");
                answerType = "img";
                openDatabase();
                createTables();
                updateQuery = " UPDATE athenaplus_assessment SET answer_type = '" + answerType + "' WHERE question_id='" + String.valueOf(descriptiveQuestionIds.get(descriptiveIndex)) + "'";
                database.execSQL(updateQuery);
            }
        }
    }




    /**
     * The row count comes from questionTexts alone.
     */
    @Override
    public int getItemCount() {
        return questionTexts.size();
    }


    /**
     * Looks up each row view by id once, when the holder is created. Binding then only changes
     * contents, visibility and listeners.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        LinearLayout upLayout;
        LinearLayout downLayout;
        TextView questionNumberText;
        TextView markText;
        TextView questionText;
        ImageView questionImage;
        ImageView option1Image;
        LinearLayout option1Layout;
        Button option1Button;
        TextView option1Text;
        ImageView option2Image;
        LinearLayout option2Layout;
        Button option2Button;
        TextView option2Text;
        ImageView option3Image;
        LinearLayout option3Layout;
        Button option3Button;
        TextView option3Text;
        ImageView option4Image;
        LinearLayout option4Layout;
        Button option4Button;
        TextView option4Text;
        AppCompatButton uploadButton;
        TextView orText;
        EditText descText;
        AppCompatButton submitButton;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_layout);
            upLayout = itemView.findViewById(R.id.ll_layout_up);
            downLayout = itemView.findViewById(R.id.ll_layout_down);
            questionNumberText = itemView.findViewById(R.id.q_id_no);
            markText = itemView.findViewById(R.id.mark_txt);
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
            uploadButton = itemView.findViewById(R.id.btn_upload);
            orText = itemView.findViewById(R.id.or_id);
            descText = itemView.findViewById(R.id.desc_text);
            submitButton = itemView.findViewById(R.id.btn_submit);
        }
    }

    /**
     * Ids equal positions, so they identify a slot in the list, not a question.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for the position
     * it was made for. Views set up for one question are not handed to another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    /**
     * Opens the same database file DatabaseHelper names and replaces the database field with the
     * new handle, closing the one it held.
     */
    public void openDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        // Opened directly by name and separate from any handle dbHelper gives out. Both handles
        // reach the same file.
        database = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, context.MODE_PRIVATE, null);
    }
    /**
     * Creates the two tables only if they are missing, so it is harmless to repeat. Callers run it
     * after openDatabase, before they touch either table.
     */
    public void createTables(){
        // Columns this adapter writes are user_selected_option_id, answer_type and desc_text. On
        // submit it also reads question_type and question_id.
        database.execSQL("CREATE TABLE IF NOT EXISTS athenaplus_assessment(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "quiz_id INTEGER, " +
                "quiz_name VARCHAR, " +
                "question_id INTEGER, " +
                "question_description VARCHAR, " +
                "question_image VARCHAR, " +
                "option1_id INTEGER, " +
                "option1_text VARCHAR, " +
                "option1_image VARCHAR, " +
                "option2_id INTEGER, " +
                "option2_text VARCHAR, " +
                "option2_image VARCHAR, " +
                "option3_id INTEGER, " +
                "option3_text VARCHAR, " +
                "option3_image VARCHAR, " +
                "option4_id INTEGER, " +
                "option4_text VARCHAR, " +
                "option4_image VARCHAR, " +
                "user_selected_option_id INTEGER, " +
                "ans_id INTEGER, " +
                "result INTEGER, " +
                "feedback_text VARCHAR, " +
                "feedback_image VARCHAR,  " +
                "start_date VARCHAR, " +
                "end_date VARCHAR, " +
                "state VARCHAR, " +
                "marks VARCHAR, " +
                "grade VARCHAR, " +
                "question_type INTEGER, " +
                "question_mark INTEGER, " +
                "answer_type VARCHAR, " +
                "desc_text VARCHAR );");


        // One row per attached file. question_id together with file_order picks out a single file,
        // as the delete statement does.
        database.execSQL("CREATE TABLE IF NOT EXISTS athenaplus_assessment_files(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "quiz_id INTEGER, " +
                "quiz_name VARCHAR, " +
                "question_id INTEGER, " +
                "file_type VARCHAR, " +
                "file_content VARCHAR, " +
                "file_order INTEGER );");
    }




}
