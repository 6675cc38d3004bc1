/*
 * Shows the questions of one assessment in a RecyclerView and keeps the user's answers in the
 * local SQLite database as they are given. Each row reads its question, up to four options and any
 * saved answer from parallel lists at the same position. A row whose option texts and images are
 * all empty becomes a descriptive question, with an answer box, an upload button and a table of
 * files saved for that question. Option taps and typing write straight to athenaplus_assessment
 * and update the in-memory lists. File uploads hand off to other screens through SharedPreferences
 * keys, and viewing or removing a file goes to the server through Retrofit. The context must be an
 * AssessmentPreviewQuizSQLiteActivityAPSC, because the code casts to it and uses its progress bar
 * and countdown view.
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

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every list passed in is indexed by adapter position, and getItemCount uses questionTexts, so
 * each list must have at least as many entries as questionTexts or binding throws
 * IndexOutOfBoundsException. Image entries and text entries are compared with the empty string to
 * decide what to show, so a null entry instead of "" would throw a NullPointerException during
 * binding.
 */
public class AssessmentPreviewAdapter2 extends RecyclerView.Adapter<AssessmentPreviewAdapter2.AssessmentViewHolder> {
    /**
     * Stored as a Context but cast to Activity for inflaters and startActivityForResult, and to
     * AssessmentPreviewQuizSQLiteActivityAPSC in openCameraPreview, so the constructor must
     * receive that activity.
     */
    private Context context;
    /**
     * Question ids are used as the key in every SQL statement here, both for athenaplus_assessment
     * and athenaplus_assessment_files, so each id should appear once per assessment for the
     * updates to reach only one question.
     */
    private ArrayList<Integer> questionIds;
    private ArrayList<Integer> questionMarks;
    private ArrayList<String> questionTexts;
    /**
     * Holds Base64 image data per question; an empty string means the question has no image, and
     * the text and image pair together decide which of the three question layouts is used.
     */
    private ArrayList<String> questionImages;
    private ArrayList<Integer> option1Ids;
    /**
     * Option texts and images work as pairs per option: text only, image only, both, or neither,
     * and the neither case across all four options turns the row into a descriptive question.
     */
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
     * questionNumber is overwritten on every bind with position plus one, so outside a bind it
     * only reflects the most recently bound row.
     */
    int questionNumber,userAttempt;

    /**
     * A value of 0 means nothing is selected. The click handlers replace entries in this list, and
     * because the constructor keeps the caller's list reference, the caller sees those changes
     * too.
     */
    private ArrayList<Integer> selectedOptionIds;
    private ArrayList<Integer> answerIds;
    /**
     * Saved descriptive answers per position; the text watcher replaces the entry on every edit,
     * so a later bind of the same row shows the latest typed text.
     */
    private ArrayList<String> answerTexts;

    /**
     * These popup fields are shared by every image popup in the adapter. Each close button
     * dismisses whatever photoDialog holds when it is tapped, which is the popup created most
     * recently.
     */
    ImageView dialogImage;
    TextView dialogClose;
    AlertDialog photoDialog;

    /**
     * Assigned in onBindViewHolder, so methods such as openCameraPreview and downloadFile rely on
     * at least one bind having happened; the buttons that call them exist only in bound rows.
     */
    SharedPreferences preferences;
    /**
     * Reassigned by openDatabase and by the helper in onBindViewHolder; each user of the handle
     * closes it when done, so it must be reopened before every use.
     */
    SQLiteDatabase database;
    DatabaseHelper databaseHelper;
    /**
     * fileCursor holds the file rows of the question being bound and is closed in the finally
     * block of that bind.
     */
    Cursor spareCursor1 = null, spareCursor2 = null, spareCursor3 = null, fileCursor = null;

    /**
     * These values are reloaded from SharedPreferences on every bind, so a change made by another
     * screen is picked up the next time a row is bound.
     */
    String userName,assessmentUniqueId,photoChoice,md5Password,quizName,userEmail;
    /**
     * Parsed from the stored assessment unique id; if the text is not a valid long, the previous
     * value is kept, which is 0 before any successful parse.
     */
    long assessmentId;
    int quizId, userId;

    /**
     * Each bitmap field holds only the last image decoded for that slot, across all rows; the
     * ImageViews keep their own references, so overwriting a field does not change what is shown.
     */
    Bitmap questionBitmap,option1Bitmap,option2Bitmap,option3Bitmap,option4Bitmap;
    private int lastPosition = 0;
    int timeLimit;

    /**
     * Set to the number of file rows in the table when the upload button is tapped; it is saved
     * under "tlc" and printed when the camera screen opens.
     */
    int fileCount;
    /**
     * Holds the file row inflated last in the loop of onBindViewHolder; the click listeners use
     * their own final locals, not this field.
     */
    View fileRowView;

    /**
     * Stores the references only, so later changes to these lists by the caller or by this adapter
     * are shared both ways.
     */
    public AssessmentPreviewAdapter2(Activity activity, ArrayList<Integer> questionIds, ArrayList<Integer> questionMarks,
                                     ArrayList<String> questionTexts, ArrayList<String> questionImages,
                                     ArrayList<Integer> option1Ids, ArrayList<String> option1Texts, ArrayList<String> option1Images,
                                     ArrayList<Integer> option2Ids, ArrayList<String> option2Texts, ArrayList<String> option2Images,
                                     ArrayList<Integer> option3Ids, ArrayList<String> option3Texts, ArrayList<String> option3Images,
                                     ArrayList<Integer> option4Ids, ArrayList<String> option4Texts, ArrayList<String> option4Images,
                                     ArrayList<Integer> selectedOptionIds, ArrayList<Integer> answerIds, ArrayList<String> answerTexts) {
        this.context = activity;
        this.questionIds = questionIds;
        this.questionMarks = questionMarks;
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
        this.answerIds = answerIds;
        this.answerTexts = answerTexts;
    }

    /**
     * Every view type gets the same layout; the row's look is decided afterwards in
     * onBindViewHolder by visibility changes.
     */
    @Override
    public AssessmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets the RecyclerView attach the view itself while still using the
        // parent's layout parameters.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_assessment_preview_list_items_ap, parent, false);
        return new AssessmentViewHolder(view);
    }

    /**
     * Caches the row's views once so binding does not repeat the lookups. Any id missing from the
     * layout leaves its field null and makes binding fail.
     */
    public static class AssessmentViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container,upperLayout,lowerLayout;
        TextView questionNumberText,marksText, orText;
        TextView questionText,option1Text,option2Text,option3Text,option4Text;

        ImageView questionImage,option1Image,option2Image,option3Image,option4Image;
        LinearLayout option1Layout,option2Layout,option3Layout,option4Layout;
        Button option1Button,option2Button,option3Button,option4Button;
        AppCompatButton uploadButton, submitButton;
        EditText descriptionEdit;
        TableLayout fileTable;
        public AssessmentViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_layout);
            upperLayout = itemView.findViewById(R.id.ll_layout_up);
            lowerLayout = itemView.findViewById(R.id.ll_layout_down);
            questionNumberText = itemView.findViewById(R.id.q_id_no);
            marksText = itemView.findViewById(R.id.mark_txt);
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
            fileTable = itemView.findViewById(R.id.list_file);
            orText = itemView.findViewById(R.id.or_id);
            descriptionEdit = itemView.findViewById(R.id.desc_text);
            submitButton = itemView.findViewById(R.id.btn_submit);
        }
    }

    /**
     * Turns the question id and position saved by the upload button into the keys the camera
     * screen reads, adds the quiz and countdown values, and then starts PreviewCameraActivity.
     */
    private void openCameraPreview(){
        // Both values come from the upload button's click handler, which writes "tableq_id" and
        // "tablepos" just before showing the photo dialog; 0 is read if that has not happened.
        int tableQuestionId = preferences.getInt("tableq_id",0);
        int tablePosition = preferences.getInt("tablepos",0);
        AssessmentPreviewQuizSQLiteActivityAPSC mySQLiteActivity = ((AssessmentPreviewQuizSQLiteActivityAPSC) context);
        // The countdown text is read as shown on the host activity's timer view and stored under
        // "t_camera" for the camera screen.
        String cameraFont = mySQLiteActivity.countdownTextView.getText().toString().trim();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("descposquestionno",tablePosition);
        editor.putInt("quizid",quizId);
        editor.putString("quiz_name",quizName);
        editor.putInt("qid",tableQuestionId);
        editor.putString("t_camera",cameraFont);
        // commit writes synchronously, so the values are in storage before the camera activity
        // starts and reads them.
        editor.commit();

        System.out.println("qqq " + tablePosition + " "+quizId+ " "+tableQuestionId + " "+quizName+cameraFont+" "+fileCount);

        // The camera screen is started without a result request, so nothing in this adapter waits
        // for it to finish.
        Intent intent = new Intent(context, PreviewCameraActivity.class);
        context.startActivity(intent);
    }

    /**
     * The host activity receives the picked files in its onActivityResult with this request code,
     * so it has to check the same number.
     */
    public int PICK_FILE_REQUESTCODE = 1;

    /**
     * Opens a system chooser for one or more images or PDFs. The result goes to the host activity,
     * not to this adapter.
     */
    private void openFilePicker() {
        String[] mimetypes = { "image/*", "application/pdf" };

        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*|application/pdf");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

        // With multiple selection allowed, the result may carry several files, so the receiving
        // code has to handle more than one.
        galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // EXTRA_MIME_TYPES lists the two accepted families, images of any subtype and PDF, for
        // pickers that read this extra.
        galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

        // Wrapping in a chooser lets the user pick which app serves the request each time.
        Intent chooserIntent = Intent.createChooser(galleryIntent, "Complete action using");
        ((Activity)context).startActivityForResult(chooserIntent, PICK_FILE_REQUESTCODE);
        System.out.println("EEEEEEEEEEEEEEEEE");
    }

    /**
     * This asks the server to delete one uploaded file of a descriptive answer. The file is
     * identified by user, question, assessment and file order. The local copy in
     * athenaplus_assessment_files is removed only after a successful response with status code
     * 200. That local delete takes its question id and order from the parameters.
     */
    private void deleteFile(int userId,int qId,long assessmentID ,int fileOrder) {
        // A fresh service is built for each delete, so no connection state is shared between
        // calls.
        ApiService anInterface = ApiClientFactory.createApiService().create(ApiService.class);

        anInterface.removeDescriptiveImage(userId,qId,assessmentID,fileOrder).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // The caller shows the progress bar before sending, so both callbacks hide it
                // first, whatever the outcome.
                AssessmentPreviewQuizSQLiteActivityAPSC.progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));

                // A failure while connected is reported as a server error; a failure while offline
                // is reported as a lost connection.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();

                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                AssessmentPreviewQuizSQLiteActivityAPSC.progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null && response.body().getStatusCode() == 200) {
                        Toast.makeText(context, R.string.delete_files, Toast.LENGTH_LONG).show();


                        // The question id and order are the ones this request was sent with.
                        int fileNameOrder = fileOrder;
                        int questioniId = qId;

                        // The table is created if absent before the delete, so a delete on a fresh
                        // database does not fail on a missing table.
                        openDatabase();
                        createTables();

                        // Every local row with this question id and file order is removed; if two
                        // rows share both values, both are deleted.
                        String insertLQuery ="DELETE FROM athenaplus_assessment_files"
                                + " WHERE question_id= '"+ questioniId + "'"
                                +" AND file_order= '"+  fileNameOrder + "'";

                        database.execSQL(insertLQuery);

                        // The handle is closed here because openDatabase opens a new one for each
                        // use.
                        database.close();
                    } else {
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Only a 400 reply is expected to carry a JSON body with a "status" message,
                    // which is shown as is. Other unsuccessful codes show the server error.
                    if (response.code() == 400) {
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
            }
        });
    }

    /**
     * Offers camera, library or cancel. The choice is matched by comparing the tapped label with
     * the same literal strings, so the array and the comparisons must change together.
     */
    private void showPhotoChoiceDialog() {
        final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Add Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals("Take Photo")) {
                    // The chosen source is remembered in photoChoice before the camera screen
                    // opens.
                    photoChoice = "Take Photo";
                    openCameraPreview();


                } else if (options[which].equals("Choose from Library")) {
                    // The file picker result is handled by the host activity under
                    // PICK_FILE_REQUESTCODE.
                    photoChoice = "Choose from Library";
                    openFilePicker();

                } else if (options[which].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Fetches one uploaded file of a descriptive answer from the server and shows it. A "pdf" type
     * is handed to DialogPdfViewer through SharedPreferences; any other type is decoded as a
     * Base64 image and shown in a popup.
     */
    private void downloadFile(int userId,int qId,long assessmentID ,int fileOrder) {

        // As in deleteFile, a new service is built for each request.
        ApiService anInterface = ApiClientFactory.createApiService().create(ApiService.class);

        anInterface.viewDescriptiveImage(userId,qId,assessmentID,fileOrder).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // The progress bar shown by the label click is hidden on failure too.
                AssessmentPreviewQuizSQLiteActivityAPSC.progressBar.setVisibility(View.GONE);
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
                AssessmentPreviewQuizSQLiteActivityAPSC.progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    // Only a successful HTTP reply whose body carries status code 200 is treated
                    // as holding file data.
                    if (apiResponse != null && response.body().getStatusCode() == 200) {

                        // getViewImgData is dereferenced without a check, so a 200 reply is
                        // expected to include it.
                        String fileContent = apiResponse.getViewImgData().getImg();

                        String typeOfFile = apiResponse.getViewImgData().getType();

                        // The type is compared without regard to case, so "PDF" and "pdf" both
                        // open the PDF viewer; every other value falls through to the image popup.
                        if(typeOfFile.equalsIgnoreCase("pdf")){
                            // "file_q_id" is written by the file label's click handler just before
                            // the request, so it names the question whose file is being shown.
                            int questionIdPDf= preferences.getInt("file_q_id",0);

                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("pdf_file",fileContent);
                            // The name joins quiz id and question id with no separator. For
                            // example, quiz 12 and question 345 give "PDF_12345.pdf", the same
                            // name quiz 123 and question 45 would give.
                            String filename = "PDF_"+quizId+questionIdPDf+".pdf";
                            editor.putString("pdf_name",filename);
                            // commit makes the content and name readable before the viewer
                            // activity starts.
                            editor.commit();

                            Intent pdfintent = new Intent(context, DialogPdfViewer.class);
                            context.startActivity(pdfintent);
                        }else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                            View view = inflater.inflate(R.layout.dialog_imagepopup, null);
                            ImageView imagepopupId = view.findViewById(R.id.imgdia);
                            TextView imgclose = view.findViewById(R.id.imgclose);

                            // decodeBase64Bitmap returns null for content it cannot decode, and
                            // the ImageView then shows nothing.
                            questionBitmap = decodeBase64Bitmap(fileContent);
                            imagepopupId.setImageBitmap(questionBitmap);

                            // A null bitmap counts as 0 by 0, so it is never rotated.
                            int imgwidth = questionBitmap != null ? questionBitmap.getWidth() : 0;
                            int imgheight = questionBitmap != null ? questionBitmap.getHeight() : 0;
                            // Wider than tall is turned a quarter turn. For example, 800 by 600 is
                            // rotated and 600 by 800 is not; a square image is also left as is.
                            if(imgwidth>imgheight) {
                                imagepopupId.setRotation(90);
                            }

                            imgclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Dismisses the popup stored in the shared field, which is the
                                    // one created just below.
                                    photoDialog.dismiss();
                                }
                            });
                            builder.setView(view);

                            photoDialog = builder.create();
                            photoDialog.show();
                            // Touches outside the popup do not close it, so the close text is the
                            // way out.
                            photoDialog.setCanceledOnTouchOutside(false);
                        }
                    } else {
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (response.code() == 400) {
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
            }
        });
    }

    /**
     * Decodes Base64 text with the default flags, then decodes the bytes as an image. Returns null
     * when either step fails: an exception such as malformed Base64 or a null input is caught, and
     * BitmapFactory itself returns null for bytes that are not an image.
     */
    public Bitmap decodeBase64Bitmap(String input) {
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
     * These lists are rebuilt on every bind and hold only the files of the row being bound; the
     * click listeners use per-row final copies instead of reading them later.
     */
    ArrayList<String> fileTypes;
    ArrayList<String> fileContents;
    ArrayList<String> fileOrders;

    /**
     * The Range lint is silenced because getColumnIndex can return -1; the column names used below
     * must exist in athenaplus_assessment_files.
     */
    @SuppressLint("Range")
    @Override
    public void onBindViewHolder(final AssessmentViewHolder holder, final int position) {
        // All per-row data is read by position at the start, so the click handlers below capture
        // these final copies rather than reading the lists again.
        final int questionId = questionIds.get(position);
        final int questionMark = questionMarks.get(position);

        final String questionText = questionTexts.get(position);
        final String questionImage = questionImages.get(position);

        final int option1Id = option1Ids.get(position);
        final int option2Id = option2Ids.get(position);
        final int option3Id = option3Ids.get(position);
        final int option4Id = option4Ids.get(position);

        // Compared with each option id below to decide which option is highlighted.
        final int selectedOptionId = selectedOptionIds.get(position);

        final String option1Text = option1Texts.get(position);
        final String option2Text = option2Texts.get(position);
        final String option3Text = option3Texts.get(position);
        final String option4Text = option4Texts.get(position);

        final String option1Image = option1Images.get(position);
        final String option2Image = option2Images.get(position);
        final String option3Image = option3Images.get(position);
        final String option4Image = option4Images.get(position);

        final String answerText = answerTexts.get(position);

        // Preferences are reread on each bind rather than cached in the constructor, so values
        // saved by other screens are current for this row.
        preferences = (context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE));
        timeLimit = preferences.getInt("timelimit",0);
        userName = preferences.getString("name","");
        quizName = preferences.getString("quiz_name","");
        quizId = preferences.getInt("quizid",0);
        userId = preferences.getInt("userid",0);
        assessmentUniqueId = preferences.getString("assessmentuniqueid","");
        userEmail = preferences.getString("email","");
        md5Password = preferences.getString("md5_password","");
        userAttempt = preferences.getInt("user_attempt",0);

        try {
            // A non-numeric unique id leaves assessmentId unchanged; it is passed to the server
            // when viewing or removing files.
            assessmentId = Long.parseLong(assessmentUniqueId);
            System.out.println("*********"+ assessmentUniqueId+assessmentId);
        } catch(NumberFormatException n){

        }

        // A new helper is created on each bind; its writable database is used below for the file
        // query.
        databaseHelper = new DatabaseHelper(context);

        final LinearLayout container = holder.container;
        final LinearLayout lowerLayout = holder.lowerLayout;
        final TextView questionNumberText = holder.questionNumberText;
        final TextView marksText = holder.marksText;
        final TextView questionText1 = holder.questionText;
        final ImageView questionImage1 = holder.questionImage;
        final ImageView option1ImageView = holder.option1Image;
        final LinearLayout option1Layout = holder.option1Layout;
        final Button option1Button = holder.option1Button;
        final TextView option1TextView = holder.option1Text;

        final ImageView option2ImageView = holder.option2Image;
        final LinearLayout option2Layout = holder.option2Layout;
        final Button option2Button = holder.option2Button;
        final TextView option2TextView = holder.option2Text;

        final ImageView option3ImageView = holder.option3Image;
        final LinearLayout option3Layout = holder.option3Layout;
        final Button option3Button = holder.option3Button;
        final TextView option3TextView = holder.option3Text;

        final ImageView option4ImageView = holder.option4Image;
        final LinearLayout option4Layout = holder.option4Layout;
        final Button option4Button = holder.option4Button;
        final TextView option4TextView = holder.option4Text;

        final AppCompatButton uploadButton = holder.uploadButton;
        final TableLayout fileTable = holder.fileTable;
        final TextView orText = holder.orText;
        final EditText descriptionEdit = holder.descriptionEdit;
        final AppCompatButton submitButton = holder.submitButton;

        // Only the row at the last position shows the submit button; every other row hides it,
        // because a reused view may have had it visible.
        if(position == questionTexts.size()-1) {
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }

        container.setVisibility(View.VISIBLE);
        marksText.setVisibility(View.VISIBLE);

        // Shown numbers are one-based, so position 0 appears as question 1.
        questionNumber=position+1;
        questionNumberText.setText(""+ questionNumber );

        // The unit is always the word "mark", so 2 marks show as "2 mark".
        marksText.setText(questionMark + " mark");
        // Fills the answer box with the saved descriptive answer before this bind adds its text
        // watcher.
        descriptionEdit.setText(answerText);

        // The question block has three cases: text only, image only, or both. When text and image
        // are both empty, none of them matches and the views keep their earlier state.
        if(!questionTexts.get(position).equalsIgnoreCase("") && questionImages.get(position).equalsIgnoreCase("")){
            questionText1.setVisibility(View.VISIBLE);
            questionText1.setText(questionText);
            questionImage1.setVisibility(View.GONE);
        }

        // Image-only questions hide the text view and show the decoded image, which opens in a
        // full popup when tapped.
        if(questionTexts.get(position).equalsIgnoreCase("") && !questionImages.get(position).equalsIgnoreCase("")) {
            questionText1.setVisibility(View.GONE);
            questionImage1.setVisibility(View.VISIBLE);
            questionBitmap = decodeBase64Bitmap(questionImage);

            questionImage1.setImageBitmap(questionBitmap);

            // The popup decodes the Base64 string again at tap time instead of reusing
            // questionBitmap, which another row may have overwritten since.
            questionImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    View view1 = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = view1.findViewById(R.id.imgdia);
                    dialogClose = view1.findViewById(R.id.imgclose);

                    questionBitmap = decodeBase64Bitmap(questionImage);
                    dialogImage.setImageBitmap(questionBitmap);
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            photoDialog.dismiss();
                        }
                    });
                    builder.setView(view1);

                    photoDialog = builder.create();
                    photoDialog.show();
                    photoDialog.setCanceledOnTouchOutside(false);
                }
            });
        }

        // Text and image together show both views; the image gets the same tap-to-enlarge popup.
        if(!questionTexts.get(position).equalsIgnoreCase("") && !questionImages.get(position).equalsIgnoreCase("")){
            questionText1.setVisibility(View.VISIBLE);
            questionText1.setText(questionText);
            questionImage1.setVisibility(View.VISIBLE);
            questionBitmap = decodeBase64Bitmap(questionImage);

            questionImage1.setImageBitmap(questionBitmap);

            // Same popup as in the image-only case, built from this row's questionImage.
            questionImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    View view1 = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = view1.findViewById(R.id.imgdia);
                    dialogClose = view1.findViewById(R.id.imgclose);

                    questionBitmap = decodeBase64Bitmap(questionImage);
                    dialogImage.setImageBitmap(questionBitmap);
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            photoDialog.dismiss();
                        }
                    });
                    builder.setView(view1);

                    photoDialog = builder.create();
                    photoDialog.show();
                    photoDialog.setCanceledOnTouchOutside(false);
                }
            });
        }

        // All four options as text only
        if(!option1Texts.get(position).equalsIgnoreCase("") && option1Images.get(position).equalsIgnoreCase("") && !option2Texts.get(position).equalsIgnoreCase("") &&
                option2Images.get(position).equalsIgnoreCase("") && !option3Texts.get(position).equalsIgnoreCase("") && option3Images.get(position).equalsIgnoreCase("") &&
                !option4Texts.get(position).equalsIgnoreCase("") && option4Images.get(position).equalsIgnoreCase(""))
        {
            // Text-only options show the option layout, button and text, and hide the image views.
            option1Layout.setVisibility(View.VISIBLE);
            option2Layout.setVisibility(View.VISIBLE);
            option3Layout.setVisibility(View.VISIBLE);
            option4Layout.setVisibility(View.VISIBLE);
            option1Button.setVisibility(View.VISIBLE);
            option2Button.setVisibility(View.VISIBLE);
            option3Button.setVisibility(View.VISIBLE);
            option4Button.setVisibility(View.VISIBLE);
            option1TextView.setVisibility(View.VISIBLE);
            option2TextView.setVisibility(View.VISIBLE);
            option3TextView.setVisibility(View.VISIBLE);
            option4TextView.setVisibility(View.VISIBLE);
            option1ImageView.setVisibility(View.GONE);
            option2ImageView.setVisibility(View.GONE);
            option3ImageView.setVisibility(View.GONE);
            option4ImageView.setVisibility(View.GONE);
            option1TextView.setText(option1Text);
            option2TextView.setText(option2Text);
            option3TextView.setText(option3Text);
            option4TextView.setText(option4Text);
            // A row with options is a multiple-choice question, so the upload button, file table,
            // "or" text and answer box are hidden.
            uploadButton.setVisibility(View.GONE);
            fileTable.setVisibility(View.GONE);
            orText.setVisibility(View.GONE);
            descriptionEdit.setVisibility(View.GONE);
        }

        // Every option here has both a text and an image, so both views are shown for all four.
        if(!option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("") && !option2Texts.get(position).equalsIgnoreCase("") &&
                !option2Images.get(position).equalsIgnoreCase("") && !option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("") &&
                !option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase(""))
        {
            option1Layout.setVisibility(View.VISIBLE);
            option2Layout.setVisibility(View.VISIBLE);
            option3Layout.setVisibility(View.VISIBLE);
            option4Layout.setVisibility(View.VISIBLE);
            option1Button.setVisibility(View.VISIBLE);
            option2Button.setVisibility(View.VISIBLE);
            option3Button.setVisibility(View.VISIBLE);
            option4Button.setVisibility(View.VISIBLE);
            option1TextView.setVisibility(View.VISIBLE);
            option2TextView.setVisibility(View.VISIBLE);
            option3TextView.setVisibility(View.VISIBLE);
            option4TextView.setVisibility(View.VISIBLE);
            option1ImageView.setVisibility(View.VISIBLE);
            option2ImageView.setVisibility(View.VISIBLE);
            option3ImageView.setVisibility(View.VISIBLE);
            option4ImageView.setVisibility(View.VISIBLE);
            option1TextView.setText(option1Text);
            option2TextView.setText(option2Text);
            option3TextView.setText(option3Text);
            option4TextView.setText(option4Text);
            // The shared bitmap field is reused only to pass the image to the ImageView; the click
            // popup decodes again from the captured string.
            option1Bitmap = decodeBase64Bitmap(option1Image);
            // The final copy lets the anonymous listener use this row's image data after the bind
            // ends.
            final String option1ImageData = option1Image;
            option1ImageView.setImageBitmap(option1Bitmap);
            option1ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    View view1 = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = view1.findViewById(R.id.imgdia);
                    dialogClose = view1.findViewById(R.id.imgclose);

                    option1Bitmap = decodeBase64Bitmap(option1ImageData);
                    dialogImage.setImageBitmap(option1Bitmap);
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            photoDialog.dismiss();
                        }
                    });
                    builder.setView(view1);

                    photoDialog = builder.create();
                    photoDialog.show();
                    photoDialog.setCanceledOnTouchOutside(false);
                }
            });
            // Option 2 follows the same pattern: decode for the row, then decode again when the
            // popup opens.
            option2Bitmap = decodeBase64Bitmap(option2Image);
            final String option2ImageData = option2Image;
            option2ImageView.setImageBitmap(option2Bitmap);
            option2ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    View view1 = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = view1.findViewById(R.id.imgdia);
                    dialogClose = view1.findViewById(R.id.imgclose);

                    option2Bitmap = decodeBase64Bitmap(option2ImageData);
                    dialogImage.setImageBitmap(option2Bitmap);
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            photoDialog.dismiss();
                        }
                    });
                    builder.setView(view1);

                    photoDialog = builder.create();
                    photoDialog.show();
                    photoDialog.setCanceledOnTouchOutside(false);
                }
            });
            // Option 3 follows the same decode and popup pattern.
            option3Bitmap = decodeBase64Bitmap(option3Image);
            final String option3ImageData = option3Image;
            option3ImageView.setImageBitmap(option3Bitmap);
            option3ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    View view1 = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = view1.findViewById(R.id.imgdia);
                    dialogClose = view1.findViewById(R.id.imgclose);

                    option3Bitmap = decodeBase64Bitmap(option3ImageData);
                    dialogImage.setImageBitmap(option3Bitmap);
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            photoDialog.dismiss();
                        }
                    });
                    builder.setView(view1);

                    photoDialog = builder.create();
                    photoDialog.show();
                    photoDialog.setCanceledOnTouchOutside(false);
                }
            });
            // Option 4 follows the same decode and popup pattern.
            option4Bitmap = decodeBase64Bitmap(option4Image);
            final String option4ImageData = option4Image;
            option4ImageView.setImageBitmap(option4Bitmap);
            option4ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    View view1 = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = view1.findViewById(R.id.imgdia);
                    dialogClose = view1.findViewById(R.id.imgclose);

                    option4Bitmap = decodeBase64Bitmap(option4ImageData);
                    dialogImage.setImageBitmap(option4Bitmap);
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            photoDialog.dismiss();
                        }
                    });
                    builder.setView(view1);

                    photoDialog = builder.create();
                    photoDialog.show();
                    photoDialog.setCanceledOnTouchOutside(false);
                }
            });
            // With options present, the descriptive-answer widgets are hidden.
            uploadButton.setVisibility(View.GONE);
            fileTable.setVisibility(View.GONE);
            orText.setVisibility(View.GONE);
            descriptionEdit.setVisibility(View.GONE);
        }

            // Image-only options hide all four text views and show the four images, each opening a
            // popup on tap.
            if(option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("") && option2Texts.get(position).equalsIgnoreCase("") &&
                !option2Images.get(position).equalsIgnoreCase("") && option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("") &&
                option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase(""))
        {
            option1Layout.setVisibility(View.VISIBLE);
            option2Layout.setVisibility(View.VISIBLE);
            option3Layout.setVisibility(View.VISIBLE);
            option4Layout.setVisibility(View.VISIBLE);
            option1Button.setVisibility(View.VISIBLE);
            option2Button.setVisibility(View.VISIBLE);
            option3Button.setVisibility(View.VISIBLE);
            option4Button.setVisibility(View.VISIBLE);
            // Text views are hidden because every option text in this case is empty.
            option1TextView.setVisibility(View.GONE);
            option2TextView.setVisibility(View.GONE);
            option3TextView.setVisibility(View.GONE);
            option4TextView.setVisibility(View.GONE);
            option1ImageView.setVisibility(View.VISIBLE);
            option2ImageView.setVisibility(View.VISIBLE);
            option3ImageView.setVisibility(View.VISIBLE);
            option4ImageView.setVisibility(View.VISIBLE);
            option1Bitmap = decodeBase64Bitmap(option1Image);
            final String option1ImageData = option1Image;
            option1ImageView.setImageBitmap(option1Bitmap);
            option1ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    View view1 = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = view1.findViewById(R.id.imgdia);
                    dialogClose = view1.findViewById(R.id.imgclose);

                    option1Bitmap = decodeBase64Bitmap(option1ImageData);
                    dialogImage.setImageBitmap(option1Bitmap);
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            photoDialog.dismiss();
                        }
                    });
                    builder.setView(view1);

                    photoDialog = builder.create();
                    photoDialog.show();
                    photoDialog.setCanceledOnTouchOutside(false);
                }
            });
            // Option 2 image popup, built the same way as option 1.
            option2Bitmap = decodeBase64Bitmap(option2Image);
            final String option2ImageData = option2Image;
            option2ImageView.setImageBitmap(option2Bitmap);
            option2ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    View view1 = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = view1.findViewById(R.id.imgdia);
                    dialogClose = view1.findViewById(R.id.imgclose);

                    option2Bitmap = decodeBase64Bitmap(option2ImageData);
                    dialogImage.setImageBitmap(option2Bitmap);
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            photoDialog.dismiss();
                        }
                    });
                    builder.setView(view1);

                    photoDialog = builder.create();
                    photoDialog.show();
                    photoDialog.setCanceledOnTouchOutside(false);
                }
            });
            // Option 3 image popup, built the same way.
            option3Bitmap = decodeBase64Bitmap(option3Image);
            final String option3ImageData = option3Image;
            option3ImageView.setImageBitmap(option3Bitmap);
            option3ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    View view1 = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = view1.findViewById(R.id.imgdia);
                    dialogClose = view1.findViewById(R.id.imgclose);

                    option3Bitmap = decodeBase64Bitmap(option3ImageData);
                    dialogImage.setImageBitmap(option3Bitmap);
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            photoDialog.dismiss();
                        }
                    });
                    builder.setView(view1);

                    photoDialog = builder.create();
                    photoDialog.show();
                    photoDialog.setCanceledOnTouchOutside(false);
                }
            });
            // Option 4 image popup, built the same way.
            option4Bitmap = decodeBase64Bitmap(option4Image);
            final String option4ImageData = option4Image;
            option4ImageView.setImageBitmap(option4Bitmap);
            option4ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    View view1 = inflater.inflate(R.layout.dialog_imagepopup, null);
                    dialogImage = view1.findViewById(R.id.imgdia);
                    dialogClose = view1.findViewById(R.id.imgclose);

                    option4Bitmap = decodeBase64Bitmap(option4ImageData);
                    dialogImage.setImageBitmap(option4Bitmap);
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            photoDialog.dismiss();
                        }
                    });
                    builder.setView(view1);

                    photoDialog = builder.create();
                    photoDialog.show();
                    photoDialog.setCanceledOnTouchOutside(false);
                }
            });
            // The descriptive-answer widgets are hidden for this layout too.
            uploadButton.setVisibility(View.GONE);
            fileTable.setVisibility(View.GONE);
            orText.setVisibility(View.GONE);
            descriptionEdit.setVisibility(View.GONE);
        }

        // This block matches whenever any option has a text or an image. It therefore also runs
        // after the all-text, all-image and text-plus-image blocks above. Each option is then set
        // on its own from its text and image. An option whose text and image are both empty
        // enters none of the branches below and keeps its earlier state.
        if(!option1Texts.get(position).equalsIgnoreCase("") || !option1Images.get(position).equalsIgnoreCase("") || !option2Texts.get(position).equalsIgnoreCase("") ||
                !option2Images.get(position).equalsIgnoreCase("") || !option3Texts.get(position).equalsIgnoreCase("") || !option3Images.get(position).equalsIgnoreCase("") ||
                !option4Texts.get(position).equalsIgnoreCase("") || !option4Images.get(position).equalsIgnoreCase(""))
        {
            // Prints the four option texts of the row to standard output.
            System.out.println("QWERTY21 "+option1Texts.get(position));
            System.out.println("QWERTY22 "+option2Texts.get(position));
            System.out.println("QWERTY23 "+option3Texts.get(position));
            System.out.println("QWERTY24"+option4Texts.get(position));

            // Each option takes one of three cases: text only shows the text and hides the image,
            // image only does the reverse, and both shows both.
            if(!option1Texts.get(position).equalsIgnoreCase("") && option1Images.get(position).equalsIgnoreCase("")){
                option1Layout.setVisibility(View.VISIBLE);
                option1Button.setVisibility(View.VISIBLE);
                option1TextView.setVisibility(View.VISIBLE);
                option1ImageView.setVisibility(View.GONE);
                option1TextView.setText(option1Texts.get(position));
            }else if(option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase(""))
            {final String option1ImageData = option1Image;
                option1Layout.setVisibility(View.VISIBLE);
                option1Button.setVisibility(View.VISIBLE);
                option1TextView.setVisibility(View.GONE);
                option1ImageView.setVisibility(View.VISIBLE);
                option1Bitmap = decodeBase64Bitmap(option1Image);
                option1ImageView.setImageBitmap(option1Bitmap);
                option1ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        View view1 = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = view1.findViewById(R.id.imgdia);
                        dialogClose = view1.findViewById(R.id.imgclose);

                        option1Bitmap = decodeBase64Bitmap(option1ImageData);
                        dialogImage.setImageBitmap(option1Bitmap);
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                photoDialog.dismiss();
                            }
                        });
                        builder.setView(view1);

                        photoDialog = builder.create();
                        photoDialog.show();
                        photoDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }else if(!option1Texts.get(position).equalsIgnoreCase("") && !option1Images.get(position).equalsIgnoreCase("")){
                // Text and image together for option 1: the text is set and the image decoded,
                // with a popup on tap.
                option1Layout.setVisibility(View.VISIBLE);
                option1Button.setVisibility(View.VISIBLE);
                option1TextView.setVisibility(View.VISIBLE);
                option1TextView.setText(option1Texts.get(position));
                option1ImageView.setVisibility(View.VISIBLE);
                option1Bitmap = decodeBase64Bitmap(option1Image);
                final String option1ImageData = option1Image;
                option1ImageView.setImageBitmap(option1Bitmap);
                option1ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        View view1 = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = view1.findViewById(R.id.imgdia);
                        dialogClose = view1.findViewById(R.id.imgclose);

                        option1Bitmap = decodeBase64Bitmap(option1ImageData);
                        dialogImage.setImageBitmap(option1Bitmap);
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                photoDialog.dismiss();
                            }
                        });
                        builder.setView(view1);

                        photoDialog = builder.create();
                        photoDialog.show();
                        photoDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
            // Option 2 uses the same three cases as option 1.
            if(!option2Texts.get(position).equalsIgnoreCase("") && option2Images.get(position).equalsIgnoreCase("")){
                option2Layout.setVisibility(View.VISIBLE);
                option2Button.setVisibility(View.VISIBLE);
                option2TextView.setVisibility(View.VISIBLE);
                option2ImageView.setVisibility(View.GONE);
                option2TextView.setText(option2Texts.get(position));
            }else if(option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")){
                option2Layout.setVisibility(View.VISIBLE);
                option2Button.setVisibility(View.VISIBLE);
                option2TextView.setVisibility(View.GONE);
                option2ImageView.setVisibility(View.VISIBLE);
                final String option2ImageData = option2Image;
                option2Bitmap = decodeBase64Bitmap(option2ImageData);
                option2ImageView.setImageBitmap(option2Bitmap);
                option2ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        View view1 = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = view1.findViewById(R.id.imgdia);
                        dialogClose = view1.findViewById(R.id.imgclose);

                        option2Bitmap = decodeBase64Bitmap(option2ImageData);
                        dialogImage.setImageBitmap(option2Bitmap);
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                photoDialog.dismiss();
                            }
                        });
                        builder.setView(view1);

                        photoDialog = builder.create();
                        photoDialog.show();
                        photoDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }else if(!option2Texts.get(position).equalsIgnoreCase("") && !option2Images.get(position).equalsIgnoreCase("")){
                // Option 2 with both text and image.
                option2Layout.setVisibility(View.VISIBLE);
                option2Button.setVisibility(View.VISIBLE);
                option2TextView.setVisibility(View.VISIBLE);
                option2TextView.setText(option2Texts.get(position));
                option2ImageView.setVisibility(View.VISIBLE);
                final String option2ImageData = option2Image;
                option2Bitmap = decodeBase64Bitmap(option2ImageData);
                option2ImageView.setImageBitmap(option2Bitmap);
                option2ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        View view1 = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = view1.findViewById(R.id.imgdia);
                        dialogClose = view1.findViewById(R.id.imgclose);

                        option2Bitmap = decodeBase64Bitmap(option2ImageData);
                        dialogImage.setImageBitmap(option2Bitmap);
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                photoDialog.dismiss();
                            }
                        });
                        builder.setView(view1);

                        photoDialog = builder.create();
                        photoDialog.show();
                        photoDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }

            // Option 3 uses the same three cases.
            if(!option3Texts.get(position).equalsIgnoreCase("") && option3Images.get(position).equalsIgnoreCase("")){
                option3Layout.setVisibility(View.VISIBLE);
                option3Button.setVisibility(View.VISIBLE);
                option3TextView.setVisibility(View.VISIBLE);
                option3ImageView.setVisibility(View.GONE);
                option3TextView.setText(option3Texts.get(position));
            }else if(option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")){
                option3Layout.setVisibility(View.VISIBLE);
                option3Button.setVisibility(View.VISIBLE);
                option3TextView.setVisibility(View.GONE);
                option3ImageView.setVisibility(View.VISIBLE);
                final String option3ImageData = option3Image;
                option3Bitmap = decodeBase64Bitmap(option3ImageData);
                option3ImageView.setImageBitmap(option3Bitmap);
                option3ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        View view1 = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = view1.findViewById(R.id.imgdia);
                        dialogClose = view1.findViewById(R.id.imgclose);

                        option3Bitmap = decodeBase64Bitmap(option3ImageData);
                        dialogImage.setImageBitmap(option3Bitmap);
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                photoDialog.dismiss();
                            }
                        });
                        builder.setView(view1);

                        photoDialog = builder.create();
                        photoDialog.show();
                        photoDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }else if(!option3Texts.get(position).equalsIgnoreCase("") && !option3Images.get(position).equalsIgnoreCase("")){
                // Option 3 with both text and image.
                option3Layout.setVisibility(View.VISIBLE);
                option3Button.setVisibility(View.VISIBLE);
                option3TextView.setVisibility(View.VISIBLE);
                option3TextView.setText(option3Texts.get(position));
                option3ImageView.setVisibility(View.VISIBLE);
                final String option3ImageData = option3Image;
                option3Bitmap = decodeBase64Bitmap(option3ImageData);
                option3ImageView.setImageBitmap(option3Bitmap);
                option3ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        View view1 = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = view1.findViewById(R.id.imgdia);
                        dialogClose = view1.findViewById(R.id.imgclose);

                        option3Bitmap = decodeBase64Bitmap(option3ImageData);
                        dialogImage.setImageBitmap(option3Bitmap);
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                photoDialog.dismiss();
                            }
                        });
                        builder.setView(view1);

                        photoDialog = builder.create();
                        photoDialog.show();
                        photoDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }

            // Option 4 uses the same three cases.
            if(!option4Texts.get(position).equalsIgnoreCase("") && option4Images.get(position).equalsIgnoreCase("")){
                option4Layout.setVisibility(View.VISIBLE);
                option4Button.setVisibility(View.VISIBLE);
                option4TextView.setVisibility(View.VISIBLE);
                option4ImageView.setVisibility(View.GONE);
                option4TextView.setText(option4Texts.get(position));
            }else if(option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")){
                option4Layout.setVisibility(View.VISIBLE);
                option4Button.setVisibility(View.VISIBLE);
                option4TextView.setVisibility(View.GONE);
                option4ImageView.setVisibility(View.VISIBLE);
                final String option4ImageData = option4Image;
                option4Bitmap = decodeBase64Bitmap(option4ImageData);
                option4ImageView.setImageBitmap(option4Bitmap);
                option4ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        View view1 = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = view1.findViewById(R.id.imgdia);
                        dialogClose = view1.findViewById(R.id.imgclose);

                        option4Bitmap = decodeBase64Bitmap(option4ImageData);
                        dialogImage.setImageBitmap(option4Bitmap);
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                photoDialog.dismiss();
                            }
                        });
                        builder.setView(view1);

                        photoDialog = builder.create();
                        photoDialog.show();
                        photoDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }else if(!option4Texts.get(position).equalsIgnoreCase("") && !option4Images.get(position).equalsIgnoreCase("")){
                // Option 4 with both text and image.
                option4Layout.setVisibility(View.VISIBLE);
                option4Button.setVisibility(View.VISIBLE);
                option4TextView.setVisibility(View.VISIBLE);
                option4TextView.setText(option4Texts.get(position));
                option4ImageView.setVisibility(View.VISIBLE);
                final String option4ImageData = option4Image;
                option4Bitmap = decodeBase64Bitmap(option4ImageData);
                option4ImageView.setImageBitmap(option4Bitmap);
                option4ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        View view1 = inflater.inflate(R.layout.dialog_imagepopup, null);
                        dialogImage = view1.findViewById(R.id.imgdia);
                        dialogClose = view1.findViewById(R.id.imgclose);

                        option4Bitmap = decodeBase64Bitmap(option4ImageData);
                        dialogImage.setImageBitmap(option4Bitmap);
                        dialogClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                photoDialog.dismiss();
                            }
                        });
                        builder.setView(view1);

                        photoDialog = builder.create();
                        photoDialog.show();
                        photoDialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
            // Any non-empty option makes this a multiple-choice row, so the descriptive-answer
            // widgets are hidden whatever the earlier blocks did.
            uploadButton.setVisibility(View.GONE);
            fileTable.setVisibility(View.GONE);
            orText.setVisibility(View.GONE);
            descriptionEdit.setVisibility(View.GONE);
        }

        // All options empty marks a descriptive question: option layouts are hidden, which also
        // hides their buttons and texts, and the upload button, "or" text and answer box are
        // shown.
        if(option1Texts.get(position).equalsIgnoreCase("") && option1Images.get(position).equalsIgnoreCase("") && option2Texts.get(position).equalsIgnoreCase("") &&
                option2Images.get(position).equalsIgnoreCase("") && option3Texts.get(position).equalsIgnoreCase("") && option3Images.get(position).equalsIgnoreCase("") &&
                option4Texts.get(position).equalsIgnoreCase("") && option4Images.get(position).equalsIgnoreCase(""))
        {
            option1Layout.setVisibility(View.GONE);
            option1ImageView.setVisibility(View.GONE);
            option2Layout.setVisibility(View.GONE);
            option2ImageView.setVisibility(View.GONE);
            option3Layout.setVisibility(View.GONE);
            option3ImageView.setVisibility(View.GONE);
            option4Layout.setVisibility(View.GONE);
            option4ImageView.setVisibility(View.GONE);

            uploadButton.setVisibility(View.VISIBLE);
            // The file table starts hidden here; the loop at the end of the bind shows it as soon
            // as a saved file row is found.
            fileTable.setVisibility(View.GONE);

            orText.setVisibility(View.VISIBLE);
            descriptionEdit.setVisibility(View.VISIBLE);
        }

        // Highlights the option whose id equals the saved selection and tints the lower layout
        // grey. For example, if selectedOptionId equals option2Id, only button 2 turns blue. If no
        // id matches, all buttons are grey and the lower layout keeps its plain shape.
        if ( option1Id == selectedOptionId) {
            option1Button.setBackgroundResource(R.drawable.optionblue_shape);
            option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
            lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
        } else if (option2Id == selectedOptionId) {
            option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option2Button.setBackgroundResource(R.drawable.optionblue_shape);
            option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
            lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
        } else if (option3Id == selectedOptionId) {
            option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option3Button.setBackgroundResource(R.drawable.optionblue_shape);
            option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
            lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
        } else {
            option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
            if ( option4Id == selectedOptionId) {
                option4Button.setBackgroundResource(R.drawable.optionblue_shape);
                lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
            } else {
                option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape);
            }
        }
        // A selection of 0 means no answer. If the option ids are also 0, as can happen for a
        // question with no options, the first branch above would have marked option 1, so this
        // block restores all buttons to grey and the plain lower shape.
        if(selectedOptionId == 0 ) {
            option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
            option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
            lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape);
        }


        // Tapping the whole option row and tapping its button do the same work: highlight, save to
        // the database, update the list and rebind the row.
        option1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editText = option1TextView.getText().toString();
                option1Button.setBackgroundResource(R.drawable.optionblue_shape);
                option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                // The database is opened and its tables ensured on each tap, then closed again
                // after the update.
                openDatabase();
                createTables();
                // Sets the selected option for every athenaplus_assessment row with this question
                // id.
                String selOption1Id = " UPDATE athenaplus_assessment SET user_selected_option_id = '"+ option1Id+ "' WHERE question_id='"+questionId+"'";
                database.execSQL(selOption1Id);
                // The list is updated before notifyItemChanged, because the rebind reads
                // selectedOptionIds to decide the highlight.
                selectedOptionIds.set(position,option1Id);
                notifyItemChanged(position);
                database.close();
            }
        });

        // Same action as tapping the option 1 row.
        option1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editText = option1TextView.getText().toString();
                option1Button.setBackgroundResource(R.drawable.optionblue_shape);
                option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createTables();
                String selOption1Id = " UPDATE athenaplus_assessment SET user_selected_option_id = '"+ option1Id+ "' WHERE question_id='"+questionId+"'";
                database.execSQL(selOption1Id);
                selectedOptionIds.set(position,option1Id);
                notifyItemChanged(position);
                database.close();
            }
        });

        // Selects option 2; a tap replaces any earlier selection for this question.
        option2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editText = option2TextView.getText().toString();
                option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option2Button.setBackgroundResource(R.drawable.optionblue_shape);
                option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createTables();
                String selOption1Id = " UPDATE athenaplus_assessment SET user_selected_option_id = '"+ option2Id+ "' WHERE question_id='"+questionId+"'";
                database.execSQL(selOption1Id);
                selectedOptionIds.set(position,option2Id);
                notifyItemChanged(position);
                database.close();
            }
        });

        // Same action as tapping the option 2 row.
        option2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editText = option2TextView.getText().toString();
                option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option2Button.setBackgroundResource(R.drawable.optionblue_shape);
                option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createTables();
                String selOption1Id = " UPDATE athenaplus_assessment SET user_selected_option_id = '"+ option2Id+ "' WHERE question_id='"+questionId+"'";
                database.execSQL(selOption1Id);
                selectedOptionIds.set(position,option2Id);
                notifyItemChanged(position);
                database.close();
            }
        });

        // Selects option 3 and saves it under this question id.
        option3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editText = option3TextView.getText().toString();
                option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option3Button.setBackgroundResource(R.drawable.optionblue_shape);
                option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createTables();
                String selOption1Id = " UPDATE athenaplus_assessment SET user_selected_option_id = '"+ option3Id+ "' WHERE question_id='"+questionId+"'";
                database.execSQL(selOption1Id);
                selectedOptionIds.set(position,option3Id);
                notifyItemChanged(position);
                database.close();
            }
        });

        // Same action as tapping the option 3 row.
        option3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editText = option3TextView.getText().toString();
                option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option3Button.setBackgroundResource(R.drawable.optionblue_shape);
                option4Button.setBackgroundResource(R.drawable.optiongrey_shape);
                lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createTables();
                String selOption1Id = " UPDATE athenaplus_assessment SET user_selected_option_id = '"+ option3Id+ "' WHERE question_id='"+questionId+"'";
                database.execSQL(selOption1Id);
                selectedOptionIds.set(position,option3Id);
                notifyItemChanged(position);
                database.close();
            }
        });

        // Selects option 4 and saves it under this question id.
        option4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editText = option4TextView.getText().toString();
                option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option4Button.setBackgroundResource(R.drawable.optionblue_shape);
                lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createTables();
                String selOption1Id = " UPDATE athenaplus_assessment SET user_selected_option_id = '"+ option4Id+ "' WHERE question_id='"+questionId+"'";
                database.execSQL(selOption1Id);
                selectedOptionIds.set(position,option4Id);
                notifyItemChanged(position);
                database.close();
            }
        });

        // Same action as tapping the option 4 row.
        option4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editText = option4TextView.getText().toString();
                option1Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option2Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option3Button.setBackgroundResource(R.drawable.optiongrey_shape);
                option4Button.setBackgroundResource(R.drawable.optionblue_shape);
                lowerLayout.setBackgroundResource(R.drawable.assessment_square_shape_grey);
                openDatabase();
                createTables();
                String selOption1Id = " UPDATE athenaplus_assessment SET user_selected_option_id = '"+ option4Id+ "' WHERE question_id='"+questionId+"'";
                database.execSQL(selOption1Id);
                selectedOptionIds.set(position,option4Id);
                notifyItemChanged(position);
                database.close();
            }
        });

        // Saves the descriptive answer on every keystroke, so nothing typed depends on a separate
        // save step.
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole current text is read from the box, not the changed range, so each
                // write stores the full answer.
                String editText = descriptionEdit.getText().toString();
                // Keeping answerTexts in step means a rebind of this row refills the box with the
                // latest text.
                answerTexts.set(position, editText);
                openDatabase();
                createTables();
                // The answer text is passed as a bind argument, so quotes or other characters in
                // it are stored as typed.
                String str = " UPDATE athenaplus_assessment SET desc_text = ? WHERE question_id='"+questionId+"'";
                database.execSQL(str, new Object[]{editText});
                // The handle is closed after each keystroke's update, and the next keystroke opens
                // a new one.
                database.close();

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Saves which question is receiving files and how many rows it already shows, then opens
        // the photo choice dialog. The camera path and the host activity read these keys
        // afterwards.
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // qPosition is the one-based question number; "tablepos" keeps the zero-based
                // position.
                int qPosition = position +1;
                // Counts the file rows currently in this row's table, including rows added earlier
                // in this bind.
                fileCount = fileTable.getChildCount();

                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("tableq_id",questionId);
                editor.putInt("tablepos",position);
                editor.putInt("tableqno",qPosition);
                editor.putInt("tlc",fileCount);

                editor.commit();
                // The preferences are committed before the dialog opens, so either choice reads
                // up-to-date values.
                showPhotoChoiceDialog();
            }
        });

        // Fresh lists for this bind, so file data from another row is not mixed in.
        fileTypes = new ArrayList<>();
        fileContents = new ArrayList<>();
        fileOrders = new ArrayList<>();

        // Opening the database and creating the tables ensures athenaplus_assessment_files exists
        // before it is queried; that handle is then closed and the helper's writable database is
        // used for the query.
        openDatabase();
        createTables();

        database.close();
        database = databaseHelper.getWritableDatabase();
        // Rows added by an earlier bind of this holder are cleared first, so binding the same
        // question again does not duplicate them.
        fileTable.removeAllViews();

        try {
            fileContents.clear();
            fileTypes.clear();
            fileOrders.clear();

            // Loads every saved file of this question in the order the database returns them.
            fileCursor = database.rawQuery("SELECT * FROM athenaplus_assessment_files  WHERE question_id='" + questionId + "'"
                    , null);

            // With no rows, the table stays hidden as set above and nothing more is added.
            if (fileCursor.getCount() != 0) {
                if (fileCursor.moveToFirst()) {
                    do {
                        fileContents.add(fileCursor.getString(fileCursor.getColumnIndex("file_content")));
                        fileTypes.add(fileCursor.getString(fileCursor.getColumnIndex("file_type")));
                        fileOrders.add(fileCursor.getString(fileCursor.getColumnIndex("file_order")));
                    } while (fileCursor.moveToNext());
                }
                    // One table row is built per saved file; the table is made visible as soon as
                    // there is at least one file.
                    for (int i = 0; i < fileContents.size(); i++) {
                        fileTable.setVisibility(View.VISIBLE);
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated without a parent, because the row is added to fileTable below.
                        fileRowView = inflater.inflate(R.layout.file_content_ap, null, false);

                        final TextView sNumberText = fileRowView.findViewById(R.id.sno_text);
                        final TextView fileTypeView = fileRowView.findViewById(R.id.file_type);
                        TextView uploadedText = fileRowView.findViewById(R.id.txt_uploaded);
                        TextView removeText = fileRowView.findViewById(R.id.txt_remove);
                        TableRow tableRow = fileRowView.findViewById(R.id.tbl_row);

                        final String fileContent = fileContents.get(i);

                        String fileType = fileTypes.get(i);
                        String fileOrder = fileOrders.get(i);

                        // Builds the file label from quiz id, question id, order and type. For
                        // example, quiz 12, question 345, order 2 and type "pdf" give
                        // "PDF_12345_2.pdf"; type "jpg" gives "IMG_12345_2.jpg".
                        if(fileType.equalsIgnoreCase("pdf")){
                            fileTypeView.setText("PDF_"+quizId+questionId+"_"+fileOrder+"."+fileType);
                        }else {
                            fileTypeView.setText("IMG_"+quizId+questionId+"_"+fileOrder+"."+fileType);
                        }

                        fileTable.addView(fileRowView);
                        // Tapping the label downloads and shows that file, using the order read
                        // back from the label.
                        fileTypeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Recovers the file order from the label. For "PDF_12345_2.pdf"
                                // the text after the first "_" is "12345_2.pdf", after the next
                                // "_" it is "2.pdf", and the part before the last "." is "2". The
                                // quiz and question ids are integers, so they add no "_" of their
                                // own.
                                String label = fileTypeView.getText().toString();
                                String delimeter = "_";
                                int index = label.indexOf(delimeter);

                                String substring = label.substring(index + 1);
                                System.out.println("Substring after separator = " + substring);

                                String delimeter2 = "_";
                                int index2 = substring.indexOf(delimeter2);

                                String substring2 = substring.substring(index2 + 1);
                                System.out.println("Substring after separator = " + substring2);

                                String s = "";
                                int lastIndex = substring2.lastIndexOf('.');
                                s = substring2.substring(0, lastIndex);
                                System.out.println("Substring before last separator = " + s);

                                // If the order is not a number, 0 is sent to the server instead.
                                int number = 0;
                                try {
                                    number = Integer.parseInt(s);
                                } catch (NumberFormatException e) {
                                    System.out.println("Could not parse " + e);
                                }

                                SharedPreferences.Editor editor1 = preferences.edit();
                                // downloadFile reads "file_q_id" to name a PDF, so it is written
                                // before the request is sent.
                                editor1.putInt("file_q_id", questionId);
                                editor1.commit();

                                // The progress bar is hidden again in either callback of
                                // downloadFile.
                                AssessmentPreviewQuizSQLiteActivityAPSC.progressBar.setVisibility(View.VISIBLE);
                                downloadFile(userId,questionId,assessmentId,number);
                            }
                        });
                        // Removing a file sends a delete request and removes the table row at
                        // once; the local database row is deleted only when the server replies
                        // with success.
                        removeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row is found from the tapped view's parent and removed by
                                // its index in fileTable when the handler finishes.
                                TableRow row = (TableRow) v.getParent();
                                int index = fileTable.indexOfChild(row);

                                // The order is parsed from the label exactly as in the download
                                // handler.
                                String label = fileTypeView.getText().toString();
                                String delimeter = "_";
                                int indexd = label.indexOf(delimeter);

                                String substring = label.substring(indexd + 1);
                                System.out.println("Substring after separator = " + substring);

                                String delimeter2 = "_";
                                int index2 = substring.indexOf(delimeter2);

                                String substring2 = substring.substring(index2 + 1);
                                System.out.println("Substring after separator = " + substring2);

                                String s = "";
                                int lastIndex = substring2.lastIndexOf('.');
                                s = substring2.substring(0, lastIndex);
                                System.out.println("Substring before last separator = " + s);

                                // A label that does not parse leaves the order at 0, which is what
                                // the delete request then carries.
                                int number = 0;
                                try {
                                    number = Integer.parseInt(s);
                                } catch (NumberFormatException e) {
                                    System.out.println("Could not parse " + e);
                                }

                                SharedPreferences.Editor editor1 = preferences.edit();
                                // deleteFile's reply uses its own arguments, not these two keys.
                                editor1.putInt("file_image_order_remove", number);
                                editor1.putInt("file_q_id", questionId);
                                editor1.commit();

                                // deleteFile hides the progress bar in both its callbacks.
                                AssessmentPreviewQuizSQLiteActivityAPSC.progressBar.setVisibility(View.VISIBLE);

                                deleteFile(userId,questionId,assessmentId,number);

                                fileTable.removeViewAt(index);
                            }
                        });
                    }
            }
        } catch (Exception e) {
            // Any error while reading or building rows is printed, and rows already added stay in
            // the table.
            e.printStackTrace();
        } finally {
            // The cursor and the helper's database are closed whether or not the loop succeeded.
            if(fileCursor != null){
                fileCursor.close();
            }
            database.close();
        }
    }

    @Override
    public int getItemCount() {
        // One item per question text; the other lists are read at the same positions.
        return questionTexts.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    // Every position is its own view type.
    @Override
    public int getItemViewType(int position) {
        // Because each view type is unique, the RecyclerView reuses a holder only for the same
        // position, so views and listeners left by an earlier bind belong to the same question.
        return position;
    }

    /**
     * Opens, or creates if absent, the database file named by DatabaseHelper.DATABASE_NAME in
     * app-private storage. Each call replaces the database field with a new handle, which the
     * caller must close.
     */
    public void openDatabase() {
        database = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * Both statements use IF NOT EXISTS, so calling this before every query is harmless once the
     * tables exist. An existing table with other columns is left unchanged.
     */
    public void createTables() {
        // athenaplus_assessment has one row per question; this adapter changes only
        // user_selected_option_id and desc_text, matching rows by question_id.
        database.execSQL("CREATE TABLE IF NOT EXISTS athenaplus_assessment(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "quiz_id INTEGER, " + "quiz_name VARCHAR, " +
                "question_id INTEGER, " + "question_description VARCHAR, " +
                "question_image VARCHAR, " +
                "option1_id INTEGER, " + "option1_text VARCHAR, " + "option1_image VARCHAR, " +
                "option2_id INTEGER, " + "option2_text VARCHAR, " + "option2_image VARCHAR, " +
                "option3_id INTEGER, " + "option3_text VARCHAR, " + "option3_image VARCHAR, " +
                "option4_id INTEGER, " + "option4_text VARCHAR, " + "option4_image VARCHAR, " +
                "user_selected_option_id INTEGER, " + "ans_id INTEGER, " + "result INTEGER, " +
                "feedback_text VARCHAR, " + "feedback_image VARCHAR,  " +
                "start_date VARCHAR, " + "end_date VARCHAR, " +
                "state VARCHAR, " + "marks VARCHAR, " +
                "grade VARCHAR, " + "question_type INTEGER, " + "question_mark INTEGER, " +
                "answer_type VARCHAR, " + "desc_text VARCHAR );");

        // athenaplus_assessment_files holds the saved files of descriptive answers; rows are read
        // by question_id and removed by question_id plus file_order.
        database.execSQL("CREATE TABLE IF NOT EXISTS athenaplus_assessment_files(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "quiz_id INTEGER, " + "quiz_name VARCHAR, " +
                "question_id INTEGER, " + "file_type VARCHAR, " + "file_content VARCHAR, " +
                "file_order INTEGER );");
    }
}
