/*
 * Builds a one-time record of a finished quiz and uploads it. onCreate reads the session values
 * from shared preferences, opens the database and makes sure the table exists, then runs
 * loadQuestions. That copies every row of athena_assessment_quiz into parallel lists and shows
 * them through AssessmentPreviewAdapter. One second later generatePdf draws each adapter item off
 * screen into a bitmap and writes those bitmaps into an iText PDF. It then hands the file to
 * encodeUriToBase64 and the resulting Base64 text to submitQuiz for a Retrofit upload. Each upload
 * result deletes the PDF and opens AssessmentGetdataSQLite. A row count that differs from the
 * saved total instead empties the table and leaves for another screen.
 */
package org.galvivio.velammaldigital.athena;

import android.annotation.SuppressLint;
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

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;

import app.analytics.AppConstants;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.AssessmentPreviewAdapter;
import app.db.DatabaseHelper;
import app.model.ApiResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.LDM.ComponentsListActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

public class AssessmentPreviewQuizSQLiteActivitySC extends AppCompatActivity {
    /**
     * The sixteen lists are parallel: index i of each one holds a column of the i-th row read by
     * loadQuestions, in cursor order, and the adapter reads them by that shared index, so they
     * must always grow and shrink together.
     */
    ArrayList<Integer> questionIds;
    /**
     * Static, so it holds the view bound by whichever instance ran onCreate last and is reachable
     * from other classes.
     */
    public static TextView timeTextView;
    static SharedPreferences prefs;
    ArrayList<String> questionDescriptions;
    ArrayList<String> questionImages;
    ArrayList<Integer> option1Ids;
    ArrayList<String> option1Texts;
    ArrayList<String> option1Images;
    ArrayList<Integer> option2Ids;
    ArrayList<String> option2Texts;
    ArrayList<String> option2Images;
    ArrayList<Integer> option3Ids;
    ArrayList<String> option3Texts;
    ArrayList<String> option3Images;
    ArrayList<Integer> option4Ids;
    ArrayList<String> option4Texts;
    ArrayList<String> option4Images;
    ArrayList<Integer> selectedOptionIds;
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    String quizName, userName, email, md5Password;
    int quizId, userAttempt, userId, examLdm,totalQuestions;
    long assessmentId;
    static int timeLimit;
    int role;
    String assessmentUniqueId;
    static ProgressBar progressBar;
    Toolbar toolbar;
    String uriString;
    Uri pdfUri;
    String base64Pdf;
    /**
     * Kept as a field but opened and closed within loadQuestions; the finally block there closes
     * it even when reading throws.
     */
    Cursor cursor = null;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Raw bytes of the generated PDF, read back from the file by encodeUriToBase64 before
     * encoding.
     */
    byte[] pdfBytes;
    /**
     * Static like the adapter below; the timer in loadQuestions passes this shared reference to
     * generatePdf, so a newer instance's onCreate would replace it.
     */
    static RecyclerView recyclerView;
    private static RecyclerView.Adapter adapter;

    /**
     * super is not called, so the back key only shows a toast and cannot leave the screen while
     * the PDF is built and uploaded.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(this, R.string.loadingprogress, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared context only if it still points at this instance, so a newer instance
        // that registered itself later keeps its reference.
        if (AssessmentPreviewQuizSQLiteActivity.appContext == this) {
            AssessmentPreviewQuizSQLiteActivity.appContext = null;
        }
        super.onDestroy();
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_preview_listview);
        AssessmentPreviewQuizSQLiteActivity.appContext = this;
        // The list view, progress bar and time view go into static fields, shared with every other
        // instance of this class.
        recyclerView = (RecyclerView) findViewById(R.id.assessment_preview_listview);
            progressBar=findViewById(R.id.progress);
        recyclerView.setHasFixedSize(true);

          layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The orientation argument 1 is the vertical value, so a divider is drawn between stacked
        // items.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

         timeTextView=findViewById(R.id.cdt_time);
        toolbar = (Toolbar) findViewById(R.id.toolbar_assess_preview);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(R.string.assessment_summary);

            // These values are later passed unchanged to submitQuiz; a missing key yields "" or 0
            // rather than failing.
            prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            role=prefs.getInt("role",0);
            quizName = prefs.getString("quiz_name",""); // Use default values if the keys don't exist
            timeLimit = prefs.getInt("timelimit",0);
            userName = prefs.getString("name","");
            totalQuestions =  prefs.getInt("totalquestion",0);
            email = prefs.getString("email","");
            md5Password = prefs.getString("md5_password","");
            quizId = prefs.getInt("quizid",0);
            userAttempt = prefs.getInt("user_attempt",0);
            userId = prefs.getInt("userid",0);
            assessmentUniqueId = prefs.getString("assessmentuniqueid","");
            examLdm = prefs.getInt("exam_ldm", 0);
            // An empty or non-numeric saved id throws NumberFormatException, which is ignored, so
            // assessmentId keeps its default 0 and 0 is what gets uploaded; "" gives 0, "12345"
            // gives 12345.
            try {
                assessmentId = Long.parseLong(assessmentUniqueId);
                System.out.println("*********"+assessmentUniqueId+assessmentId);
            } catch (NumberFormatException e) {

            }
        // Only roles 1 and 18 get FLAG_SECURE, which blocks screenshots and screen recording of
        // this window; keep-screen-on below applies to every role so the device stays awake during
        // the upload.
        if (role==1 || role==18){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Question IDs
        questionIds = new ArrayList<>();
            // Option IDs
        option1Ids = new ArrayList<>();
        option2Ids = new ArrayList<>();
        option3Ids = new ArrayList<>();
        option4Ids = new ArrayList<>();
            // Selected option IDs
        selectedOptionIds = new ArrayList<>();
            // Question descriptions and images
        questionDescriptions = new ArrayList<>();
        questionImages = new ArrayList<>();
            // Option texts and images
        option1Texts = new ArrayList<>();
        option1Images = new ArrayList<>();
        option2Texts = new ArrayList<>();
        option2Images = new ArrayList<>();
        option3Texts = new ArrayList<>();
        option3Images = new ArrayList<>();
        option4Texts = new ArrayList<>();
        option4Images = new ArrayList<>();
    // Shown before loading starts; within this class it is hidden only on the mismatch path in
    // loadQuestions.
    progressBar.setVisibility(View.VISIBLE);
            // openDatabase and createQuizTable must run before loadQuestions so the table exists
            // when it is queried, even on a fresh install.
            dbHelper = new DatabaseHelper(getApplication());
            // Opening a database
            openDatabase();
            // Creating tables
            createQuizTable();
            // Load questions from database
            loadQuestions();
        // Drops the "firstTime" key each time this screen is created, so code elsewhere that
        // checks it sees it as absent.
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("firstTime").apply();
        editor.commit();
        }

    @SuppressLint("Range")
    private void loadQuestions() {
        // Replaces the handle from openDatabase with the helper's writable database;
        // clearQuizTable later runs on this handle.
        database = dbHelper.getWritableDatabase();
        try {
            // No ORDER BY is given, so the item order in the preview and the PDF is whatever order
            // SQLite returns the rows in.
            cursor = database.rawQuery("SELECT * FROM " + "athena_assessment_quiz" + "", null);
            // When the table is empty and the saved total is also 0, neither inner branch runs:
            // the lists stay empty, no toast appears, no one navigates away and the progress bar
            // stays visible. A count of 0 with a total of 10 still takes the mismatch path.
            if (cursor.getCount() != 0 || totalQuestions != 0) {
                // Rows load only when the table's row count equals the "totalquestion" value saved
                // in preferences. Any mismatch, an empty table included, deletes every row and
                // sends the user away after 3 s; the lists stay empty and generatePdf returns
                // without writing or uploading anything.
                if(cursor.getCount()==totalQuestions){
                // Clearing first means a second call fills the lists fresh instead of appending
                // duplicate rows after the old ones.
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
                    if (cursor.moveToFirst()) {
                        do {
                            //retrive values from database
                            questionIds.add(cursor.getInt(cursor.getColumnIndex("question_id")));
                            questionDescriptions.add(cursor.getString(cursor.getColumnIndex("question_description")));
                            questionImages.add(cursor.getString(cursor.getColumnIndex("question_image")));
                            option1Ids.add(cursor.getInt(cursor.getColumnIndex("option1_id")));
                            option1Texts.add(cursor.getString(cursor.getColumnIndex("option1_text")));
                            option1Images.add(cursor.getString(cursor.getColumnIndex("option1_image")));
                            option2Ids.add(cursor.getInt(cursor.getColumnIndex("option2_id")));
                            option2Texts.add(cursor.getString(cursor.getColumnIndex("option2_text")));
                            option2Images.add(cursor.getString(cursor.getColumnIndex("option2_image")));
                            option3Ids.add(cursor.getInt(cursor.getColumnIndex("option3_id")));
                            option3Texts.add(cursor.getString(cursor.getColumnIndex("option3_text")));
                            option3Images.add(cursor.getString(cursor.getColumnIndex("option3_image")));
                            option4Ids.add(cursor.getInt(cursor.getColumnIndex("option4_id")));
                            option4Texts.add(cursor.getString(cursor.getColumnIndex("option4_text")));
                            option4Images.add(cursor.getString(cursor.getColumnIndex("option4_image")));
                            selectedOptionIds.add(cursor.getInt(cursor.getColumnIndex("user_selected_option_id")));
                        } while (cursor.moveToNext());
                    }

                }
                else {
                    // Deletes every row of the table but keeps the table itself, so the next quiz
                    // download starts from an empty table.
                    clearQuizTable();
                    Toast.makeText(this, "Questions doesn\u2019t match. Please logout and login to the application.", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    // The Timer runs its task on its own background thread after 3000 ms. finish()
                    // is called before the examLdm check, so for a value other than 0, 1 or 2 this
                    // screen closes and nothing new opens. 0 and 2 both go to NavigationActivity,
                    // with different extras to pick the destination there.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            finish();
                            Intent intent;
                            if (examLdm == 0) {
                                intent = new Intent(AssessmentPreviewQuizSQLiteActivitySC.this, NavigationActivity.class);
                                intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                            } else if (examLdm == 1) {
                                intent = new Intent(AssessmentPreviewQuizSQLiteActivitySC.this, ComponentsListActivity.class);
                            } else if (examLdm == 2) {
                                intent = new Intent(AssessmentPreviewQuizSQLiteActivitySC.this, NavigationActivity.class);
                                intent.putExtra("upcomingathena", "back_to_upcomingathena");
                            } else {
                                return; // Exit if `examLdm` has some other value
                            }
                            startActivity(intent);
                        }
                    }, 3000);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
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

            // Creating adapter for question and options
            adapter = new AssessmentPreviewAdapter(this,questionIds, questionDescriptions, questionImages,
            option1Ids, option1Texts, option1Images,
            option2Ids, option2Texts, option2Images,
            option3Ids, option3Texts, option3Images,
            option4Ids, option4Texts, option4Images,
            selectedOptionIds);

        // INVISIBLE keeps the view in layout with its real width, which generatePdf uses to
        // measure each item; GONE would leave the width at 0.
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.setAdapter(adapter);
        // The one-second delay gives the first layout pass time to run so recyclerView.getWidth()
        // is non-zero; generatePdf then runs on this Timer's background thread, not the main
        // thread.
        Timer timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                generatePdf(recyclerView);

            }
        },1*1000);

    }

    public void encodeUriToBase64(Uri uri) {
        uriString = uri.toString();
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            pdfBytes = readAllBytes(inputStream);
            base64Pdf = Base64.encodeToString(pdfBytes, Base64.DEFAULT);
            Log.d("!!!", base64Pdf);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", "onActivityResult: "+e.toString());
        }
    }

    // Clear the quiz table
    public void clearQuizTable() {
        database.execSQL("DELETE FROM " + "athena_assessment_quiz" + "");
    }
    // Select the database
    public void openDatabase() {
        // Creates the database file under this name if it does not exist yet; otherwise opens the
        // existing one.
        database = this.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, MODE_PRIVATE, null);
    }
    // Create the athena_assessment_quiz table
    public void createQuizTable() {
        // IF NOT EXISTS makes this a no-op when the table is already present, so an existing table
        // keeps its old columns. loadQuestions reads only the question, option and selected-option
        // columns.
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
                + "playbackinfo" + " VARCHAR);");
    }

    public void generatePdf(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // With no items there is no PDF and no upload: loadQuestions found the table not matching
        // and is already sending the user away.
        if (adapter.getItemCount() == 0) {
            return;
        }
        int itemCount = adapter.getItemCount();

        // maxMemory is in bytes, so dividing by 1024 gives kilobytes, then by 8. A 256 MB heap
        // gives 262144 and then 32768. LruCache's sizeOf is not overridden, so each bitmap counts
        // as 1 and this limits the number of entries, not memory.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024);
        cacheSize = cacheSize / 8;
        LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);

        Bitmap bitmap;
        Canvas canvas;
        Paint paint = new Paint();
        int iHeight = 0;
        // Render every item off screen and keep its drawing cache
        for (int i = 0; i < itemCount; i++) {
            // Each item gets a new holder that is never attached to the RecyclerView. It is
            // measured at the list's exact width and unbounded height, then laid out at that size
            // so the drawing cache has real dimensions.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder,i);
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
            holder.itemView.setDrawingCacheEnabled(true);
            holder.itemView.buildDrawingCache();
            // getDrawingCache can return null, for example for a view with zero size. Then no
            // entry is stored, the later get returns null, compress throws, and the catch below
            // skips that item in the PDF.
            Bitmap drawingCache = holder.itemView.getDrawingCache();
            if (drawingCache != null) {

                bitmaCache.put(String.valueOf(i), drawingCache);
            }
            // Running total of item heights; items 400, 350 and 500 high give 1250.
            iHeight += holder.itemView.getMeasuredHeight();
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 wide list with 1250 total height takes about
        // 5.4 MB here.
        bitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), iHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        // The no-argument constructor uses iText's default page size and margins, which the width
        // calculation below reads back.
        Document document = new Document();
        // The name is the quiz name followed by the current time in milliseconds, so quiz "Maths"
        // gives Maths followed by that number and ".pdf". Two runs for one quiz only collide
        // within the same millisecond.
        File pdfFile = new File(AppConstants.documentsPath + "/" + quizName + System.currentTimeMillis() + ".pdf");
        try {
            // Binds the document to the file stream; a failure here is only printed, and the loop
            // below still tries to open and fill the document.
            PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
        } catch (DocumentException | FileNotFoundException e) {
            e.printStackTrace();
        }

        // Add each cached item as a scaled image to the document
        for (int i = 0; i < itemCount; i++) {
            try {
                // The key String.valueOf(i) matches the key used when the drawing cache was
                // stored, so item i's bitmap goes on the page in item order.
                Bitmap bmp = bitmaCache.get(String.valueOf(i));
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 is ignored by Android for this format.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                Image image = Image.getInstance(byteArray);
                // The writable width is the page width minus the left and right margins minus
                // a further 50. With 545, 36 and 36 this gives 423.
                float documentWidth = document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin() - 50;
                // 0 / 2 is integer zero, so scaler = documentWidth / image.getWidth() * 100. An image
                // 846 wide at width 423 gives 50.
                float scaler = ((documentWidth - 0 / 2) / image.getWidth()) * 100;
                image.scalePercent(scaler);
                image.setAlignment(5);

                // open() is called only while isOpen() is false, so it runs once before the first image is
                // added and not again.
                if (!document.isOpen()) {
                    document.open();
                }
                // iText places each image in flow order and starts a new page when the next image
                // does not fit in the remaining space.
                document.add(image);

            } catch (Exception e) {
                Log.e("TAG-ORDER PRINT ERROR", e.getMessage());
            }
        }
        // close() is reached only when isOpen() is true. If no item was added, the file is not closed
        // here.
        if (document.isOpen()) {
            document.close();
        }
            pdfUri=Uri.fromFile(pdfFile);
        System.out.println("QQQQQ:"+pdfUri);
            encodeUriToBase64(pdfUri);
            System.out.println("QQQQQ:"+base64Pdf);
            // "mobile" is sent as the source; assessmentId is the value parsed in onCreate, 0 if
            // that parse failed.
            submitQuiz(email, md5Password, base64Pdf,quizName,quizId,userAttempt,"mobile",assessmentId,userId);

    }


    /**
     * enqueue sends the request asynchronously and returns at once; on Android, Retrofit delivers
     * onFailure or onResponse on the main thread, so the toasts and startActivity calls there run
     * on it.
     */
    private void submitQuiz(String email, String md5Pass, String base64String,String resultName,int quizId,int userAttempt,String source,long assessmentId,int userId) {
        // Every outcome deletes the local PDF and opens AssessmentGetdataSQLite. A parsed body
        // whose status code is not 200 first shows server_error.
        ApiClientFactory.createApiService().create(ApiService.class).uploadScreenshot(email,md5Pass,base64String,resultName,quizId,userAttempt,source,assessmentId,userId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                File file = new File(pdfUri.getPath());
                if (file.exists()) {
                    file.delete();
                }
                Intent intent = new Intent(AssessmentPreviewQuizSQLiteActivitySC.this, AssessmentGetdataSQLite.class);

                startActivity(intent);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AssessmentPreviewQuizSQLiteActivitySC.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(AssessmentPreviewQuizSQLiteActivitySC.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                Intent intent;
                // isSuccessful covers 2xx codes; a 2xx reply with no body takes the else branch
                // below and reaches the same screen without a message.
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        if (apiResponse.getStatusCode().intValue() != 200) {
                            Toast.makeText(AssessmentPreviewQuizSQLiteActivitySC.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                        File file = new File(pdfUri.getPath());
                        if (file.exists()) {
                            file.delete();
                        }
                         intent = new Intent(AssessmentPreviewQuizSQLiteActivitySC.this, AssessmentGetdataSQLite.class);
                    }else{
                        File file = new File(pdfUri.getPath());
                        if (file.exists()) {
                            file.delete();
                        }
                        intent = new Intent(AssessmentPreviewQuizSQLiteActivitySC.this, AssessmentGetdataSQLite.class);
                    }
                }else{
                    // For these codes the server's error body is parsed as JSON and its "status"
                    // field shown; if reading or parsing fails, server_error is shown instead. The
                    // early return keeps startActivity below from opening a second copy of the
                    // screen.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 402 || response.code() == 405 || response.code() == 403 || response.code() == 204) {
                        File file = new File(pdfUri.getPath());
                        if (file.exists()) {
                            file.delete();
                        }
                        Intent intent2 = new Intent(AssessmentPreviewQuizSQLiteActivitySC.this, AssessmentGetdataSQLite.class);
                        startActivity(intent2);
                        try {
                            JSONObject jSONObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(AssessmentPreviewQuizSQLiteActivitySC.this, jSONObject.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(AssessmentPreviewQuizSQLiteActivitySC.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }else{
                        // Any other non-2xx code, such as 500, deletes the file and opens the next
                        // screen with no message.
                        File file = new File(pdfUri.getPath());
                        if (file.exists()) {
                            file.delete();
                        }
                        intent = new Intent(AssessmentPreviewQuizSQLiteActivitySC.this, AssessmentGetdataSQLite.class);
                    }
                }
                // Reached by every path that assigned intent above, so each of them opens
                // AssessmentGetdataSQLite exactly once.
                startActivity(intent);
            }
        });
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1; a 2500-byte file is read as
     * 1024, 1024 and 452 bytes. An empty stream yields an empty array.
     */
    public byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int bytesRead;

        while ((bytesRead = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, bytesRead);
        }

        return byteArrayOutputStream.toByteArray();
    }
}
