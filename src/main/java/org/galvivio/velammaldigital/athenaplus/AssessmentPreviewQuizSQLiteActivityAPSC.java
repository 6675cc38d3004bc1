/*
 * Builds a PDF snapshot of a finished quiz from the locally stored questions and uploads it.
 * onCreate reads the quiz and user settings from the MyPrefs preferences, sets up a hidden
 * RecyclerView, opens the database, makes sure the two assessment tables exist and calls
 * loadQuestions. loadQuestions copies each row of athenaplus_assessment into parallel lists and
 * hands them to an adapter. One second later it runs exportPdf on the UI thread. If the stored row
 * count differs from the expected total, it first wipes both tables and leaves the screen after
 * three seconds. exportPdf draws each list item to a bitmap, writes the bitmaps into a PDF,
 * Base64-encodes the file and passes it to uploadAssessment, whose callbacks all delete the PDF
 * and open AssessmentGetdataSQLiteAP.
 */
package org.galvivio.velammaldigital.athenaplus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.analytics.AppConstants;
import app.db.DatabaseHelper;
import app.model.ApiResponse;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;

import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.LDM.ComponentsListActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the parallel question lists filled by loadQuestions, the settings read in onCreate and the
 * PDF fields set by exportPdf. Several views and values are static, so they refer to whichever
 * instance ran onCreate last.
 */
public class AssessmentPreviewQuizSQLiteActivityAPSC extends AppCompatActivity {

    /**
     * Static, so it outlives the activity and is replaced each time loadQuestions runs. exportPdf
     * reads the same object back through rv.getAdapter().
     */
    private static RecyclerView.Adapter adapter;

    /**
     * Holds the full-table query in loadQuestions and is closed in that method's finally block.
     */
    Cursor queryCursor = null;
    Cursor spareCursor1 = null;
    Cursor spareCursor2 = null;
    Cursor spareCursor3 = null;

    Toolbar toolbar;
    static RecyclerView previewListView;
    /**
     * totalQuestions is the expected row count from preferences, which loadQuestions compares with
     * the stored rows. quizId and userAttempt go into the upload request unchanged.
     */
    int quizId, totalQuestions, userAttempt;
    static int timeLimit;
    String quizName, md5Password, email, mcqType, assessmentUniqueId;
    /**
     * These lists run in parallel: index k in each one holds a column value from the k-th row of
     * athenaplus_assessment, in cursor order.
     */
    ArrayList<Integer> questionTypes, questionIds, questionMarks, option1Ids, option2Ids, option3Ids, option4Ids, selectedOptionIds;
    ArrayList<String> questionDescriptions, questionImages, option1Texts, option1Images, option2Texts, option2Images, option3Texts, option3Images, option4Texts, option4Images;
    ArrayList<String> descTexts, spareStringList1, spareStringList2, spareStringList3;
    //Preference
    static SharedPreferences prefs;
    //Database Helper
    DatabaseHelper databaseHelper;
    /**
     * Starts as the handle from openDatabase and is replaced in loadQuestions by
     * databaseHelper.getWritableDatabase(). clearAssessmentTables runs on whichever handle is
     * current at the time.
     */
    SQLiteDatabase database;
    public static TextView countdownTextView;
    //Username
    String userName;
    private RecyclerView.LayoutManager layoutManager;
    public int currentPage = 1;
    static ProgressBar progressBar;
    public static Context activityContext;

    String fileUri;
    String fileBase64;
    /**
     * fileBytes and fileBase64 hold the PDF as read back by loadFileFromUri. fileBase64 is the
     * payload that exportPdf passes to uploadAssessment.
     */
    byte[] fileBytes;
    /**
     * Set by exportPdf just before the upload, and read by every upload callback to find the file
     * to delete.
     */
    Uri pdfUri;
    int userId;
    /**
     * Parsed from the assessmentuniqueid preference string. It stays 0 when that string is not a
     * number, for example "A12".
     */
    long assessmentId;
    private int pendingCount = 0;
    /**
     * examLdm picks the screen opened after a question-count mismatch: 0 and 2 go to
     * NavigationActivity with different extras, and 1 goes to ComponentsListActivity.
     */
    int userRole, examLdm;

    /**
     * Reads every stored question row, builds the adapter over the lists and schedules the PDF
     * export. The adapter is built and the export scheduled on every path, including after a
     * mismatch or a caught exception. The annotation silences lint about getColumnIndex possibly
     * returning -1.
     */
    @SuppressLint("Range")
    private void loadQuestions() {

        String quizResultsTable = "athenaplus_assessment";

        // Replaces the handle opened by openDatabase, so the query and any table clearing below
        // use the helper's database.
        database=databaseHelper.getWritableDatabase();
        try {
            //load questions from sqlite
            String selectSQLQuery = "SELECT * FROM " + quizResultsTable +"";
            queryCursor = database.rawQuery(selectSQLQuery, null);

            // Zero rows, where questions are expected, take the mismatch branch below. The lists
            // stay empty, and exportPdf returns at once without uploading.
            if(queryCursor.getCount() != 0 || totalQuestions != 0) {
                // Requires an exact match. With totalQuestions 10 and 9 stored rows, the else
                // branch wipes the tables.
                if (queryCursor.getCount() == totalQuestions) {

                    //clear if already exists
                    questionMarks.clear();
                    questionIds.clear();
                    questionDescriptions.clear();
                    questionImages.clear();
                    option1Ids.clear();
                    option1Texts.clear();
                    option1Images.clear();
                    option2Ids.clear();
                    option2Texts.clear();
                    option2Images.clear();
                    option3Ids.clear();
                    option3Texts.clear();
                    option3Images.clear();
                    option4Ids.clear();
                    option4Texts.clear();
                    option4Images.clear();
                    selectedOptionIds.clear();
                    questionTypes.clear();
                    descTexts.clear();

                    // Each pass of the loop adds one value to all nineteen lists, which were all
                    // cleared just above. This keeps their lengths equal and avoids a second call
                    // appending a duplicate set.
                    if (queryCursor.moveToFirst()) {
                        do {

                            // A column missing from the table gives index -1, and the read then
                            // throws. The catch below logs it, leaving the lists only partly
                            // filled.
                            questionMarks.add(queryCursor.getInt(queryCursor.getColumnIndex("question_mark")));
                            questionIds.add(queryCursor.getInt(queryCursor.getColumnIndex("question_id")));
                            questionDescriptions.add(queryCursor.getString(queryCursor.getColumnIndex("question_description")));
                            questionImages.add(queryCursor.getString(queryCursor.getColumnIndex("question_image")));
                            option1Ids.add(queryCursor.getInt(queryCursor.getColumnIndex("option1_id")));
                            option1Texts.add(queryCursor.getString(queryCursor.getColumnIndex("option1_text")));
                            option1Images.add(queryCursor.getString(queryCursor.getColumnIndex("option1_image")));
                            option2Ids.add(queryCursor.getInt(queryCursor.getColumnIndex("option2_id")));
                            option2Texts.add(queryCursor.getString(queryCursor.getColumnIndex("option2_text")));
                            option2Images.add(queryCursor.getString(queryCursor.getColumnIndex("option2_image")));
                            option3Ids.add(queryCursor.getInt(queryCursor.getColumnIndex("option3_id")));
                            option3Texts.add(queryCursor.getString(queryCursor.getColumnIndex("option3_text")));
                            option3Images.add(queryCursor.getString(queryCursor.getColumnIndex("option3_image")));
                            option4Ids.add(queryCursor.getInt(queryCursor.getColumnIndex("option4_id")));
                            option4Texts.add(queryCursor.getString(queryCursor.getColumnIndex("option4_text")));
                            option4Images.add(queryCursor.getString(queryCursor.getColumnIndex("option4_image")));
                            selectedOptionIds.add(queryCursor.getInt(queryCursor.getColumnIndex("user_selected_option_id")));
                            questionTypes.add(queryCursor.getInt(queryCursor.getColumnIndex("question_type")));
                            descTexts.add(queryCursor.getString(queryCursor.getColumnIndex("desc_text")));

                        } while (queryCursor.moveToNext());

                    }
                } else {

                    // Deletes every row of both assessment tables before the message and redirect,
                    // so the mismatched rows are not read again.
                    clearAssessmentTables();

                    //when the stored questions don't match the expected count
                    Toast.makeText(AssessmentPreviewQuizSQLiteActivityAPSC.this, "Questions doesn\u2019t match. Please logout and login to the application.", Toast.LENGTH_SHORT).show();

                    // Nothing else here hides the progress bar. On the matching path it stays
                    // shown while the export and upload run.
                    progressBar.setVisibility(View.GONE);

                    //after 3 seconds redirect back
                    Timer t = new Timer();
                    // The task runs on the Timer's own thread after 3000 ms. It finishes this
                    // activity and, for examLdm 0, 1 or 2, opens the matching screen; any other
                    // value only finishes.
                    t.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            finish();

                            if (examLdm == 0) {
                                Intent intent = new Intent(AssessmentPreviewQuizSQLiteActivityAPSC.this, NavigationActivity.class);
                                intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                startActivity(intent);
                            } else if (examLdm == 1) {
                                Intent intent = new Intent(AssessmentPreviewQuizSQLiteActivityAPSC.this, ComponentsListActivity.class);
                                startActivity(intent);
                            } else if (examLdm == 2) {
                                Intent intent = new Intent(AssessmentPreviewQuizSQLiteActivityAPSC.this, NavigationActivity.class);
                                intent.putExtra("upcomingathena", "back_to_upcomingathena");
                                startActivity(intent);
                            }
                        }
                    }, 3000);
                }

            }

     } catch (Exception e) {
            // The exception is printed and swallowed, so the adapter below is still built from
            // whatever the lists hold.
            e.printStackTrace();
        } finally {
            if (queryCursor != null) {
                // Closed on every path, including the mismatch branch, since nothing reads the
                // cursor after the loop.
                queryCursor.close();
            }
        }

        System.out.println("11111111"+option1Texts);
        System.out.println("22222222"+option1Images);
        System.out.println("33333333"+option2Texts);
        System.out.println("44444444"+option2Images);
        System.out.println("55555555"+option3Texts);
        System.out.println("66666666"+option3Images);
        System.out.println("77777777"+option4Texts);
        System.out.println("88888888"+option4Images);

        // Arguments go in this order: ids, marks, description and image; then id, text and image
        // for each of the four options; then selected ids, types and desc texts. Any reordering
        // must match the adapter's constructor.
        adapter = new AssessmentPreviewAdapter2(AssessmentPreviewQuizSQLiteActivityAPSC.this, questionIds, questionMarks, questionDescriptions, questionImages,
                option1Ids, option1Texts, option1Images, option2Ids, option2Texts, option2Images,
                option3Ids, option3Texts, option3Images, option4Ids, option4Texts, option4Images,
                selectedOptionIds, questionTypes, descTexts);

        // The list serves as the parent and width source for the off-screen rendering in
        // exportPdf. Nothing here makes it visible again.
        previewListView.setVisibility(View.INVISIBLE);
        previewListView.setAdapter(adapter);

        // exportPdf measures each item against rv.getWidth(), which stays 0 until the list has
        // been laid out. This delay runs it 1000 ms later, after onCreate has returned, on the UI
        // thread, since it creates, binds and lays out views.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        exportPdf(previewListView);
                    }
                });
            }
        }, 1000);
    }


    /**
     * pdfUri must be set before this is called, because every callback path reads
     * pdfUri.getPath().
     */
    private void uploadAssessment(String md5email, String md5password, String encodeString, String quiz_name,int quiz_id, int useAttempt, String deviceType, long assessmentUniqueId, int userId) {

        // Builds the service and enqueues the call. Because enqueue returns at once, exportPdf
        // finishes before any callback runs.
        ApiService api = ApiClientFactory.createApiService().create(ApiService.class);

        //Retrofit call
        Call<ApiResponse> apiResponseCall = api.uploadScreenshot(md5email,md5password,encodeString,quiz_name,quiz_id,useAttempt,deviceType,assessmentUniqueId, userId);

        // Every callback path below deletes the PDF at pdfUri and starts
        // AssessmentGetdataSQLiteAP. The paths differ only in which message, if any, is shown.
        apiResponseCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                Intent i;
                // isSuccessful is true for any 2xx HTTP code. Other codes fall to the else branch.
                if (response.isSuccessful()) {

                    ApiResponse myresult = response.body();
                    if (myresult != null) {

                        // The body's own statusCode is checked separately from the HTTP code. Any
                        // value other than 200 shows server_error but still continues to the next
                        // screen.
                        if (myresult.getStatusCode() == 200) {

                            // Removes the exported PDF once the server has answered, since only
                            // its Base64 copy was needed for the request.
                            File fileDelete = new File(pdfUri.getPath());

                            if (fileDelete.exists()){
                                fileDelete.delete();
                            }

                            i = new Intent(AssessmentPreviewQuizSQLiteActivityAPSC.this, AssessmentGetdataSQLiteAP.class);

                        } else {
                            // The file is deleted and the next screen opens, after the error.
                            Toast.makeText(AssessmentPreviewQuizSQLiteActivityAPSC.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                            File fileDelete = new File(pdfUri.getPath());

                            if (fileDelete.exists()){
                                fileDelete.delete();
                            }
                            i = new Intent(AssessmentPreviewQuizSQLiteActivityAPSC.this, AssessmentGetdataSQLiteAP.class);
                        }

                    }  else {

                        // A successful HTTP response with no body is handled like success, with no
                        // message shown.
                        File fileDelete = new File(pdfUri.getPath());

                        if (fileDelete.exists()){
                            fileDelete.delete();
                        }
                        i = new Intent(AssessmentPreviewQuizSQLiteActivityAPSC.this, AssessmentGetdataSQLiteAP.class);

                    }

                } else {

                    // For these six values the next screen starts before the toast. The toast
                    // shows the "status" field parsed from errorBody().string(), or server_error if that parse
                    // throws.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 402 || response.code() == 405 || response.code() == 403 || response.code() == 204) {
                        File fileDelete = new File(pdfUri.getPath());

                        if (fileDelete.exists()) {
                            fileDelete.delete();
                        }

                        Intent i2 = new Intent(AssessmentPreviewQuizSQLiteActivityAPSC.this, AssessmentGetdataSQLiteAP.class);
                        startActivity(i2);
                        try {

                            // errorBody().string() reads the whole error body, and the JSON's
                            // status field becomes the toast text.
                            JSONObject json1 = new JSONObject(response.errorBody().string());
                            Toast.makeText(AssessmentPreviewQuizSQLiteActivityAPSC.this, json1.getString("status"),
                                    Toast.LENGTH_LONG).show();

                        } catch (Exception e) {

                            Toast.makeText(AssessmentPreviewQuizSQLiteActivityAPSC.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                        // Needed because i is not assigned on this path; the next screen was
                        // already started with i2.
                        return;
                    }

                    // Any other error code, for example 500, deletes the file and navigates
                    // without a message.
                    File fileDelete = new File(pdfUri.getPath());

                    if (fileDelete.exists()){
                        fileDelete.delete();
                    }

                    i = new Intent(AssessmentPreviewQuizSQLiteActivityAPSC.this, AssessmentGetdataSQLiteAP.class);
                }
                // Reached by every path that assigned i. This activity itself is not finished
                // here.
                startActivity(i);

            }

            // This path always deletes the file and navigates first. Only the toast text depends
            // on ConnectivityReceiver.isConnected().
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                File fileDelete = new File(pdfUri.getPath());

                if (fileDelete.exists()){
                    fileDelete.delete();
                }

                Intent i = new Intent(AssessmentPreviewQuizSQLiteActivityAPSC.this, AssessmentGetdataSQLiteAP.class);
                startActivity(i);

                if (ConnectivityReceiver.isConnected()) {
                    // The call is cancelled only when a connection exists. Without one, the only
                    // difference is the internet_disconnected message.
                    call.cancel();
                    Toast.makeText(AssessmentPreviewQuizSQLiteActivityAPSC.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssessmentPreviewQuizSQLiteActivityAPSC.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes this screen during export and upload;
        // it only shows the loadingprogress message.
        Toast.makeText(AssessmentPreviewQuizSQLiteActivityAPSC.this, R.string.loadingprogress, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Order matters: views, preferences and lists must all be set before loadQuestions runs,
        // because it fills the lists and uses the views and the expected count.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_assessment_preview_listview_ap);

        // As a static field, this keeps a reference to the most recently created instance.
        activityContext=this;

        previewListView = findViewById(R.id.assessment_preview_listview);
        previewListView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        previewListView.setLayoutManager(layoutManager);
        previewListView.setItemAnimator(new DefaultItemAnimator());
        previewListView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        countdownTextView = findViewById(R.id.cdt_time);

        progressBar = findViewById(R.id.progress);

        toolbar = (Toolbar) findViewById(R.id.toolbar_assess_preview);
        // Setting ActionBar
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(R.string.assessment_summary);

        // Missing keys fall back to 0 or an empty string. For example, an absent totalquestion
        // gives 0, which together with an empty table skips loading.
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userRole = prefs.getInt("role", 0);
        quizName = prefs.getString("quiz_name", "");
        userName = prefs.getString("name", "");
        timeLimit = prefs.getInt("timelimit", 0);
        quizId = prefs.getInt("quizid", 0);
        mcqType =prefs.getString("mcqctypeAP", "");
        userId = prefs.getInt("userid", 0);
        assessmentUniqueId =prefs.getString("assessmentuniqueid", "");
        totalQuestions =prefs.getInt("totalquestion", 0);
        email=prefs.getString("email", "");
        md5Password=prefs.getString("md5_password", "");
        userAttempt =prefs.getInt("user_attempt", 0);
        examLdm=prefs.getInt("exam_ldm", 0);


        try {

            // On NumberFormatException the empty catch leaves assessmentId at 0, and that 0 is
            // what the upload sends.
            assessmentId = Long.parseLong(assessmentUniqueId);

            System.out.println("*********"+assessmentUniqueId+assessmentId);

        } catch (NumberFormatException nfe) {

        }

        //Disable screenshot for these roles
        if(userRole == 1 || userRole == 18){
            // Passing FLAG_SECURE as both value and mask changes only that bit, so the
            // keep-screen-on flag added next is unaffected.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        //Keep screen lit
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Array Lists
        questionMarks = new ArrayList<>();
        questionIds = new ArrayList<>();
        option1Ids = new ArrayList<>();
        option2Ids = new ArrayList<>();
        option3Ids = new ArrayList<>();
        option4Ids = new ArrayList<>();
        selectedOptionIds = new ArrayList<>();
        questionTypes = new ArrayList<>();
        questionDescriptions = new ArrayList<>();
        questionImages = new ArrayList<>();
        option1Texts = new ArrayList<>();
        option1Images = new ArrayList<>();
        option2Texts = new ArrayList<>();
        option2Images = new ArrayList<>();
        option3Texts = new ArrayList<>();
        option3Images = new ArrayList<>();
        option4Texts = new ArrayList<>();
        option4Images = new ArrayList<>();
        descTexts = new ArrayList<>();
        spareStringList2 = new ArrayList<>();
        spareStringList3 = new ArrayList<>();
        spareStringList1 = new ArrayList<>();

        // Shown before loading starts. Only the mismatch branch of loadQuestions hides it again.
        progressBar.setVisibility(View.VISIBLE);

        // The helper is built from the application context. loadQuestions later takes its writable
        // database.
        databaseHelper = new DatabaseHelper(getApplication());

        //Open Database
        openDatabase();
        //Create Tables if not exists
        createTables();
        //Load Questions to RecyclerView
        loadQuestions();

        //Remove the first-time flag
        SharedPreferences.Editor editor = prefs.edit();
        // The key is removed only after loadQuestions has returned, that is, after the export has
        // been scheduled but before it runs.
        editor.remove("firstTime").apply();
        editor.commit();

    }

    //Load the File
    public void loadFileFromUri(Uri uri) {

        // Reads the whole file behind uri through the content resolver and stores both its bytes
        // and its Base64 text. Base64.DEFAULT breaks the output into lines of at most 76
        // characters. On failure the exception is logged, and both fields keep their previous
        // values, null before any successful read.
        fileUri = uri.toString();
        try {
            //Getting bytes from selected file stream
            fileBytes  = readStream(getContentResolver().openInputStream(uri));
            //Encoding bytes using base64 to post url
            fileBase64 = Base64.encodeToString(fileBytes , Base64.DEFAULT);
            Log.d("!!!",fileBase64);
        }catch (Exception e){
            e.printStackTrace();
            Log.d("error", "onActivityResult: "+e.toString());
        }
    }

    public void clearAssessmentTables() {

        // DELETE keeps both tables and their columns, so createTables need not run again. With
        // AUTOINCREMENT, new ids continue after the highest id ever used.
        database.execSQL("DELETE FROM " + "athenaplus_assessment" + "");
        database.execSQL("DELETE FROM " + "athenaplus_assessment_files" + "");

    }

    public void openDatabase() {
        // Opens or creates the database named DatabaseHelper.DATABASE_NAME in private mode.
        // createTables runs on this handle.
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    public void createTables() {

        // IF NOT EXISTS makes both statements no-ops when the tables are already there, so running
        // this on each onCreate keeps stored rows. The columns loadQuestions reads must exist here
        // under the same names.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + "athenaplus_assessment" + "(" +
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
                "desc_text" + " VARCHAR " + ");";

        database.execSQL(CREATE_TABLE);

        // Holds per-question files keyed by quiz_id and question_id, ordered by file_order. This
        // activity only creates and clears it.
        String CREATE_TABLE1 = "CREATE TABLE IF NOT EXISTS " + "athenaplus_assessment_files" + "(" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "quiz_id" + " INTEGER, " +
                "quiz_name" + " VARCHAR, " +
                "question_id" + " INTEGER, " +
                "file_type" + " VARCHAR, " +
                "file_content" + " VARCHAR, " +
                "file_order" + " INTEGER " + ");";

        database.execSQL(CREATE_TABLE1);

    }

    public void exportPdf(RecyclerView rv) {

        // This is the adapter loadQuestions set on the list, read back through the view passed in.
        RecyclerView.Adapter adapter = rv.getAdapter();

        // With no items, nothing is written or uploaded, and pdfUri stays unset.
        if( adapter.getItemCount() == 0) return;

        final int size = adapter.getItemCount();
        final Paint paint = new Paint();
        // maxMemory in KB divided by 8. For example, 268435456 bytes gives 262144 / 8 = 32768.
        // Since sizeOf is not overridden, LruCache counts entries, so this is an entry limit.
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 8;
        final LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);
        int height = 0;

        //render every item off-screen and cache its drawing
        for (int i = 0; i < size; i++) {
            // A fresh holder is created and bound for each position rather than taken from the
            // list. It is measured at exactly the list's width with unbounded height, then laid
            // out at the origin.
            final RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
            holder.itemView.setDrawingCacheEnabled(true);
            holder.itemView.buildDrawingCache();
            // A view with zero width or height yields no drawing cache. That index is then left
            // out of the cache, and its page element is skipped below.
            Bitmap drawingCache = holder.itemView.getDrawingCache();
            if (drawingCache != null) {

                bitmaCache.put(String.valueOf(i), drawingCache);
            }
            // Sums the measured item heights. For example, items of 200, 350 and 150 px give 700.
            height += holder.itemView.getMeasuredHeight();
        }

        // Sized to the list's measured width and the summed item height, then filled with white.
        Bitmap bigBitmap = Bitmap.createBitmap(rv.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas bigCanvas = new Canvas(bigBitmap);
        bigCanvas.drawColor(Color.WHITE);

        final Document pdfDocument = new Document();

        // The quiz name and the clock value are joined with no separator. For example, Unit1 and
        // 123456 give Unit1123456.pdf inside AppConstants.documentsPath.
        File file = new File(AppConstants.documentsPath + "/" + quizName + System.currentTimeMillis() +".pdf");

        try {
            // If the writer cannot be created, the error is printed and the loop below still runs.
            PdfWriter.getInstance(pdfDocument, new FileOutputStream(file));
        } catch (DocumentException e) {
            e.printStackTrace();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        //add each cached item as an image page element
        for (int i = 0; i < size; i++) {
            try {
                // A missing cache entry returns null, so compress throws. The catch logs it and
                // that item is left out of the PDF.
                Bitmap bmp = bitmaCache.get(String.valueOf(i));
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Image image = Image.getInstance(stream.toByteArray());
                // Scales the image to the usable page width minus 50 points, as a percent. For
                // example, a 595-point page with 36-point margins leaves 473, and an image 1080
                // wide gives about 43.8 percent.
                float scaler = ((pdfDocument.getPageSize().getWidth() - pdfDocument.leftMargin() - pdfDocument.rightMargin() - 50) / image.getWidth()) * 100;
                image.scalePercent(scaler);
                image.setAlignment(5);
                // The document is opened only when the first image is ready to add. If every item
                // fails, it never opens.
                if (!pdfDocument.isOpen()) {
                    pdfDocument.open();
                }
                pdfDocument.add(image);
            }catch(Exception e) {
                Log.e("TAG-ORDER PRINT ERROR",e.getMessage());
            }

        }

        // close() is called only when isOpen() is true, the same check that guards open() inside the loop.
        if(pdfDocument.isOpen()) {

            pdfDocument.close();
        }

        // Set before the upload because every callback in uploadAssessment reads pdfUri.getPath().
        pdfUri = Uri.fromFile(file);
        System.out.println("QQQQQ:" + pdfUri);

        // Reads the finished file back into fileBytes and fileBase64. The upload below sends
        // fileBase64 even if that read failed.
        loadFileFromUri(pdfUri);

        System.out.println("QQQQQ:" + fileBase64);

        uploadAssessment(email, md5Password, fileBase64, quizName, quizId, userAttempt, "mobile", assessmentId, userId);
    }

    /**
     * Copies the stream into memory in chunks of up to 1024 bytes until read returns -1. For
     * example, a 2500-byte file is typically read as 1024, 1024 and 452. The stream is not closed
     * here.
     */
    public byte[] readStream(InputStream in) throws IOException
    {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int readBytes = 0;
        while((readBytes = in.read(b)) != -1)
        {
            bo.write(b, 0, readBytes);
        }
        return bo.toByteArray();
    }
}
