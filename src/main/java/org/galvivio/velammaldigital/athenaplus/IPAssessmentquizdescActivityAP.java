/*
 * One screen of a timed assessment, showing one descriptive question (question_type 2 in the local
 * SQLite table athenaplus_assessment) with a text answer and attached images or PDFs. The typed
 * answer is written to desc_text on every change. Picked or captured files are base64-encoded,
 * recorded in athenaplus_assessment_files and uploaded over Retrofit, and each file row can be
 * previewed or removed through the server. Navigation between questions runs through the "MyPrefs"
 * SharedPreferences: the ordered id list ("quesidarray"), the current index ("countincrease") and
 * the position ("descposquestionno"), with Next relaunching this same activity. The countdown
 * lives in static fields, and its remaining time travels between screens as an "HH:MM:SS" extra
 * ("time" or "timedesc") from which each new instance rebuilds the timer. When time runs out or
 * the student leaves, submission details go into prefs before the screen moves on to a result or
 * preview screen.
 */
package org.galvivio.velammaldigital.athenaplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiService;
import app.api.ApiClientFactory;
import app.db.DatabaseHelper;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.analytics.ScreenshotUtils;

/**
 * Many fields below are static, so they are shared by every instance of this screen and outlive
 * the one that set them; the next instance, started by Next, uses that to cancel the timer left
 * running by the last one.
 */
public class IPAssessmentquizdescActivityAP extends AppCompatActivity {

    /**
     * The first five views come from the activity layout in onCreate. quizNameText through
     * leaveButton are bound only inside the back-press dialog and are unset before that dialog is
     * first shown.
     */
    TextView questionNumberText, marksText, questionText, quizNameText, currentTimeText, studentNameText, backText, continueButton, leaveButton;

    /**
     * quizId, role, userAttempt and totalQuestions are read from prefs in onCreate.
     * displayPosition is questionPosition + 1 and is shown as "position/total", for example
     * "3/10". orderNumber is the 1-based file order used when the file table starts empty.
     */
    int  quizId, userAttempt, role, orderNumber, totalQuestions, displayPosition;
    int cameraFirstPreviousPosition;
    public int initialIndex0 = 1;
    /**
     * questionIndex indexes the JSON id list under "quesidarray", and currentQuestionId is re-read
     * from that list before the camera or the picker is used. fileIndex is a field that both the
     * picker loops and updateAnswerTypes use as a loop counter. tableRowCount is the number of
     * file rows on screen before a pick, and maxFileOrder is the highest stored file_order for the
     * question.
     */
    int currentQuestionId, fileIndex, lastQuestionIndex, fileCounter, questionIndex, questionCount, fileQuestionId = 0, userId, maxFileOrder, tableRowCount, fileOrderIndex, questionPosition;
    private int spareCounter0 = 0;
    int cameraQuestionId;
    /**
     * Parsed from the "assessmentuniqueid" pref in onCreate. It keeps its default of 0 when that
     * string is not a number, and it is sent to every upload, preview and delete call.
     */
    long assessmentId;
    /**
     * timeLimitSeconds is the full limit from the "timelimit" pref. remainingSeconds is recomputed
     * on every tick. screenshotStatus picks which screen follows the time-up or leave path: 0
     * leads to AssessmentGetdataSQLiteAP, and any other value leads to
     * AssessmentPreviewQuizSQLiteActivityAPSC.
     */
    static int timeLimitSeconds, remainingSeconds, screenshotStatus;
    int cameraPosition = 0;
    /**
     * questionIdValue and the other question fields hold the row last read by loadQuestion or
     * loadCameraQuestion, and questionIdValue feeds the max(file_order) lookup. fileBase64 is the
     * out-value of readPdfFile and readImageFile. timeExtra and timeDescExtra are the two intent
     * extras that decide how the timer starts.
     */
    String quizName, pickMethod, fileUri, assessmentUniqueId, questionIdValue, questionDescription, questionImage, questionType, questionMark, fileBase64, timeExtra, timeDescExtra, studentName, answerType;

    /**
     * Set by pauseTimer. A running timer checks it on its next tick and cancels itself, so
     * onFinish does not run.
     */
    private static boolean paused;
    /**
     * timerStopped is checked alongside paused in every onTick. timerOverridden is set to true
     * when a new instance replaces the previous instance's timer from a "timedesc" extra.
     */
    public static boolean timerOverridden, timerStopped;
    /**
     * Static so that a newly created instance can cancel the timer started by the one before it.
     * countDownTimer is reassigned each time a timer is started.
     */
    public static CountDownTimer countDownTimer, secondCountDownTimer;
    /**
     * Last millisecond value seen by a tick. The start paths also use it to hold the starting
     * duration.
     */
    private static long remainingMillis;

    /**
     * Static because the static showTimeUp writes "00:00:00" into it. Its text is also read back
     * as the remaining time passed to the next screen.
     */
    public static TextView timerText;
    EditText descEditText;

    ImageView questionImageView;
    AlertDialog dialog;
    /**
     * Holds one inflated row per attached file. Its child count before a pick decides whether new
     * orders start at 1 or continue after the stored maximum.
     */
    static TableLayout  fileTable;
    View fileRowView;
    /**
     * Set from getSharedPreferences("MyPrefs") in onCreate. All navigation state, the question-id
     * list and the submission details are kept here.
     */
    static SharedPreferences prefs;
    AppCompatButton nextButton, previousButton, previewButton, uploadButton;
    LinearLayout submitLayout;
    /**
     * Shown while a row is added or while a preview or delete request is running. It is hidden in
     * each request's response and failure callbacks.
     */
    public static ProgressBar progressBar;
    /**
     * The most recently created instance. showTimeUp is static and uses it to build its dialog and
     * to start the next activity.
     */
    public static Context currentContext;
    Bitmap questionBitmap;
    /**
     * questionIds, descTextList and fileTypeList are scratch lists for updateAnswerTypes; they are
     * refilled for each question.
     */
    ArrayList<Integer> questionIds;
    ArrayList<String> descTextList;
    ArrayList<String> fileTypeList;
    ArrayList<String> spareList;
    /**
     * Ids of every descriptive question, filled by loadQuestionIds and stored as JSON under
     * "quesidarray".
     */
    ArrayList<String> questionIdList;
    ArrayList<String> pdfUriList;
    ArrayList<String> spareUriList;
    ArrayList<String> imageUriList;
    /**
     * Rebuilt for each picker result, so it holds only the newly picked files, as {filetype,
     * filecontent, order} objects. This array is what uploadFiles sends.
     */
    JSONArray imageJsonArray;
    /**
     * Parallel lists of stored file rows for the question being shown. file_order is read as a
     * string and written straight into the row label.
     */
    ArrayList<String> loadedFileContents, loadedFileTypes, loadedFileOrders;

    /**
     * Reassigned by openDatabase and by dbHelper.getWritableDatabase. Every method opens it, uses
     * it and closes it again rather than keeping it open.
     */
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    Cursor questionCursor = null, questionDetailCursor = null, maxOrderCursor = null, descCursor = null, fileTypeCursor = null,
            questionIdCursor = null, filesCursor = null, descTextCursor = null;

    /**
     * Raw bytes of the last file read, before base64 encoding.
     */
    byte[] fileBytes;

    ArrayList<String> descTexts;
    /**
     * fileContents, fileExtensions and fileNames are parallel: index i in each refers to the same
     * picked file. They are filled and then cleared within one picker result.
     */
    ArrayList<String> fileContents;
    ArrayList<String> fileExtensions;
    ArrayList<String> fileNames;


    /** Opens the camera screen for the current question */
    private void openCamera() {
        // Rebuilds the question-id list from its JSON form. If "quesidarray" is missing, Gson gets
        // the empty default and returns null, so get(questionIndex) fails before any prefs are
        // written.
        Gson que_id = new Gson();
        String jsonQue_id = prefs.getString("quesidarray", "");
        ArrayList<String> que_ids = (ArrayList<String>) que_id.fromJson(jsonQue_id, new TypeToken<List<String>>(){}.getType());
        System.out.println("$$$$$"+ que_ids + questionIndex);
        System.out.println("RRRRR"+que_ids.get(questionIndex));
        currentQuestionId = Integer.parseInt(que_ids.get(questionIndex));
        // Writes the current position, quiz, quiz name and question id with commit, which writes
        // synchronously, so they are stored before the camera screen starts.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("descposquestionno", questionPosition);
        editor.putInt("quizid", quizId);
        editor.putString("quiz_name", quizName);
        editor.putInt("qid", currentQuestionId);
        editor.commit();
        // The remaining time shown on screen, such as "00:25:10", goes out as the "time" extra. In
        // onCreate, a "time" extra without "timedesc" restarts the timer from that value.
        String timedesc = timerText.getText().toString().trim();
        Intent cameraintent = new Intent(IPAssessmentquizdescActivityAP.this,IPCameraActivity.class);
        cameraintent.putExtra("time",timedesc);
        startActivity(cameraintent);
    }

    /**
     * Starts the timer from the full limit, used when this screen opens with no extras. The one
     * extra second makes the first tick show the whole limit: a 600-second limit runs 601000 ms,
     * so the first display is "00:10:00" and not "00:09:59".
     */
    private void startCountDown() {

        paused = false;
        timerStopped = false;
        remainingMillis = (timeLimitSeconds + 1) * 1000L;

        // With a 1 ms interval, onTick runs as often as the main thread delivers it, so all the
        // checks below run many times within each displayed second.
        countDownTimer = new CountDownTimer(remainingMillis, 1) {

            public void onTick(long millisUntilFinished) {

                // A pause or stop takes effect at the next tick. cancel() also keeps onFinish and
                // showTimeUp from running.
                if (paused || timerStopped) {
                    cancel();
                } else {
                    remainingMillis = millisUntilFinished;
                    // Splits the milliseconds into hours, minutes and seconds. For 3725000 ms:
                    // seconds 3725, minutes 62, hours 1; then seconds 3725 % 60 = 5 and minutes 62
                    // % 60 = 2, which displays "01:02:05". The guards matter only when the larger
                    // unit is nonzero, because below one minute the seconds are already under 60.
                    long seconds = remainingMillis / 1000;
                    long minutes = seconds / 60;
                    long hours = minutes / 60;
                    if (minutes > 0) {
                        seconds = seconds % 60;
                    }
                    if (hours > 0) {
                        minutes = minutes % 60;
                    }

                    String timeLeft = twoDigits(hours) + ":" + twoDigits(minutes) + ":" + twoDigits(seconds);

                    timerText.setText(timeLeft);

                    // Hours are compared as well, so this matches at 00:05:00 and not at
                    // 01:05:00. With the 1 ms interval it runs on every tick inside that
                    // second.
                    if (hours == 0 && minutes == 5 && seconds == 0) {
                        timerText.setTextColor(Color.RED);
                    }

                    // Matches every tick that falls inside the second shown as 00:02:00, so the
                    // blinking animation is started again on each of those ticks.
                    if (hours == 0 && minutes == 2 && seconds == 0) {
                        Animation startAnimation = AnimationUtils.loadAnimation(IPAssessmentquizdescActivityAP.this, R.anim.blinking_animation);
                        timerText.startAnimation(startAnimation);
                    }

                    // Reparses the string just built rather than reusing the longs: "01:02:05"
                    // gives 1 * 3600 + 2 * 60 + 5 = 3725.
                    String[] secondsLeft = timeLeft.split(":");
                    remainingSeconds = Integer.parseInt(secondsLeft[0]) * 3600 + Integer.parseInt(secondsLeft[1]) * 60 + Integer.parseInt(secondsLeft[2]);
                }
           }

            // Runs only when the countdown reaches zero without being cancelled. It hands over to
            // the static time-up path.
            public void onFinish() {
                showTimeUp();
            }
        }.start();
    }
    /**
     * Left-pads one digit with zero: 7 becomes "07", while 12 and 123 are returned unchanged. Used
     * for each of the three timer fields.
     */
    private static String twoDigits(long t) {

        if (t < 10) {
            return "0" + t;
        } else {
            return t + "";
        }
    }

    private void openFilePicker() {
        String[] mimeTypes = {"image/*", "application/pdf"};
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        Intent filepickerIntent = Intent.createChooser(intent, "Complete action using");
        filePickerLauncher.launch(filepickerIntent);
    }

    private boolean checkFirstVisit() {
            // Returns true only the first time after "first_descip" is cleared, and sets the flag
            // as it does so. The Preview and Leave paths remove the flag, so the next run starts
            // again as a first visit.
            boolean first_visit = prefs.getBoolean("first_descip", false);
            if (!first_visit) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("first_descip", true);
                editor.commit();
            }
            return !first_visit;
        }

    /**
     * This sends the picked files of one question in a single request. The progress bar shown
     * while rows were added is hidden on every reply or failure. A 400 shows the server's "status"
     * message, any other status the server error.
     */
    private void uploadFiles(final int uid, int qzid, int qid, long asid, JSONArray itemList) {
        // A new Retrofit service is built for each call. The request carries the user, quiz,
        // question and assessment ids and the JSON array of picked files.
        final ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.addDescriptiveImage(uid, qzid, qid, asid, itemList);

        call.enqueue(new Callback<ApiResponse>() {

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                progressBar.setVisibility(View.GONE);
                // isSuccessful covers any 2xx reply. A file counts as uploaded only if the body is
                // present and its own status code is 200.
                if (response.isSuccessful()) {
                    final ApiResponse status = response.body();
                    if (status != null && response.body().getStatusCode() == 200) {
                        Toast.makeText(IPAssessmentquizdescActivityAP.this, R.string.upload_files, Toast.LENGTH_LONG).show();
                        progressBar.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(IPAssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                } else if (response.code() == 400) {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(IPAssessmentquizdescActivityAP.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(IPAssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(IPAssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));

                // A transport failure while connected is shown as a server error; with no
                // connection the disconnected message is shown.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(IPAssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(IPAssessmentquizdescActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * This asks the server to drop the file with this order. On status 200 the matching local row
     * is deleted too, using the question id and order this call was made with.
     */
    private void deleteFile(final int uid, int qid, long asid, int order) {
        // The server identifies the file by user, question, assessment and order. The order is the
        // number parsed from the row label by the remove handlers.
        final ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.removeDescriptiveImage(uid, qid, asid, order);

        call.enqueue(new Callback<ApiResponse>() {

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    final ApiResponse status = response.body();
                    // The caller has already removed the on-screen row before this reply. On any
                    // non-200 outcome the local database row stays, and the file shows up again
                    // the next time the question's rows are rebuilt from the table.
                    if (status != null && response.body().getStatusCode() == 200) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(IPAssessmentquizdescActivityAP.this, R.string.delete_files, Toast.LENGTH_LONG).show();

                        int order_position = order;
                        int fileQ_id = qid;

                        // Re-opens the database and makes sure both tables exist before deleting,
                        // since the database was closed after earlier use.
                        dbHelper = new DatabaseHelper(IPAssessmentquizdescActivityAP.this.getApplication());
                        openDatabase();
                        createTables();

                        // Removes every local row for this question with this order. The order and
                        // question id come from the arguments captured when this call was made,
                        // not from the prefs keys written by the click handler.
                        String DeleteQuery = "DELETE FROM athenaplus_assessment_files WHERE question_id= '" + fileQ_id + "' AND file_order= '" + order_position + "'";
                        database.execSQL(DeleteQuery);
                        database.close();
                    } else {
                        Toast.makeText(IPAssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                } else if (response.code() == 400) {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(IPAssessmentquizdescActivityAP.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(IPAssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(IPAssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));

                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(IPAssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(IPAssessmentquizdescActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Registered as a field initializer so the launcher exists before the activity is started, as
     * the Activity Result API requires. The callback reads each picked file, saves a row per file,
     * adds a table row per file and uploads the batch.
     */
    private ActivityResultLauncher<Intent> filePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {

                @Override
                public void onActivityResult(ActivityResult result) {

                    // Counts rows before anything is added: 0 means the new files get orders 1..n,
                    // otherwise numbering continues from the stored maximum.
                    tableRowCount = fileTable.getChildCount();
                    System.out.println("tablelayoutcount"+tableRowCount);

                    Gson que_id = new Gson();
                    String jsonQue_id = prefs.getString("quesidarray", "");
                    System.out.println("*****"+ jsonQue_id);
                    ArrayList<String> que_ids = (ArrayList<String>) que_id.fromJson(jsonQue_id, new TypeToken<List<String>>(){}.getType());
                    System.out.println("$$$$$"+ que_ids + questionIndex);

                    System.out.println("RRRRR"+que_ids.get(questionIndex));
                    // Picks the question id at questionIndex from the stored list. It is used for
                    // the inserts, the row labels and the upload.
                    currentQuestionId = Integer.parseInt(que_ids.get(questionIndex));


                    // Any result code other than RESULT_CANCELED (0) is taken as a result;
                    // RESULT_OK is -1.
                    if (result.getResultCode() == Activity.RESULT_OK || result.getResultCode() != Activity.RESULT_CANCELED) {
                        Intent data = result.getData();
                        System.out.println("2222222222222");

                        if (data != null) {
                            // With several files chosen the URIs arrive as ClipData; a single file
                            // may come only through getData, which the else branch handles.
                            ClipData clipData = data.getClipData();
                            System.out.println("444444444444");
                            if (clipData != null) {
                                System.out.println("555555555555");
                                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                                    Uri uri = data.getClipData().getItemAt(i).getUri();
                                    uri.getLastPathSegment();

                                    // The provider row gives the display name, such as "scan
                                    // 1.PDF"; the name decides the file type and becomes the name
                                    // that is stored.
                                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                    //column for size
                                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                                    cursor.moveToFirst();
                                    String displayName = cursor.getString(nameIndex);
                                    cursor.close();
                                    int dotIndex = displayName.lastIndexOf(".");

                                    // For "scan 1.PDF" this gives "scan_1", because runs of
                                    // whitespace become underscores.
                                    String filename = (dotIndex >= 0 ? displayName.substring(0,dotIndex) : displayName).replaceAll(("\\s+"),"_");
                                    // This is everything after the last dot, so "scan 1.PDF" gives
                                    // "PDF", and a name with no dot gives "". The pdf check ignores
                                    // case, and every other extension is read as an image.
                                    String filetype = dotIndex >= 0 ? displayName.substring(dotIndex+1) : "";
                                    System.out.println("#####"+filename+filetype);

                                    if (filetype.equalsIgnoreCase("pdf")) {
                                        readPdfFile(uri);
                                    } else {
                                        readImageFile(uri);
                                    }

                                    // readPdfFile and readImageFile leave their result in the
                                    // fileBase64 field. A file that can't be read leaves it null
                                    // and is skipped.
                                    if (fileBase64 == null) {
                                        continue;
                                    }
                                    // Each file that was read adds one entry to each of the three
                                    // parallel lists, keeping their indexes aligned.
                                    String filecontent = fileBase64;

                                    try {
                                        fileContents.add(filecontent);
                                        fileExtensions.add(filetype);
                                        fileNames.add(displayName);

                                        System.out.println("@@@@@@@" + fileExtensions);

                                    } catch (Exception e) {
                                        Log.e("ModelFactory", "File select error", e);
                                    }
                                }
                                // Records how many files were read in this result, committed
                                // before the rows are built.
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("sdf", fileContents.size());
                                editor.commit();


                                // imageJsonArray starts empty for each result; filelist only wraps
                                // it under "imglist" for the log line, and the array itself is
                                // what is uploaded.
                                JSONObject filelist = new JSONObject();
                                imageJsonArray = new JSONArray();




                                // Used when the table is empty: orders start at 1, and fileCounter
                                // starts there too, so each label number equals the order sent to
                                // the server.
                                if(tableRowCount==0) {
                                    fileCounter = 1;
                                    try {
                                        for (fileIndex = 0; fileIndex < fileContents.size(); fileIndex++) {

                                            String ans = fileContents.get(fileIndex);
                                            String filetype = fileExtensions.get(fileIndex);
                                            String filename = fileNames.get(fileIndex);

                                            // Three files picked into an empty table get orders 1,
                                            // 2 and 3.
                                            orderNumber = fileIndex + 1;


                                            try {
                                                JSONObject descImge = new JSONObject();
                                                descImge.put("filetype", fileExtensions.get(fileIndex));
                                                descImge.put("filecontent", fileContents.get(fileIndex));
                                                descImge.put("order", orderNumber);
                                                imageJsonArray.put(descImge);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                            // Each file opens the database, ensures the tables
                                            // exist, inserts one row and closes it again.
                                            dbHelper = new DatabaseHelper(IPAssessmentquizdescActivityAP.this.getApplication());
                                            openDatabase();
                                            createTables();

                                            String Query = "INSERT INTO athenaplus_assessment_files (quiz_id,quiz_name,question_id,file_type,file_content,file_order) VALUES(?, ?, ?, ?, ?, ?);";

                                            // file_content gets the entry from fileNames, which is
                                            // the display name; the base64 content goes only into
                                            // the upload array. Values are bound as arguments.
                                            database.execSQL(Query, new Object[]{quizId, quizName, currentQuestionId, filetype, filename, orderNumber});

                                            database.close();

                                            fileTable.setVisibility(View.VISIBLE);
                                            // Inflates one row per file; the serial-number view is
                                            // hidden. The progress bar stays visible until
                                            // uploadFiles gets its reply.
                                            fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                                            TextView desc_sno = (TextView) fileRowView.findViewById(R.id.sno_text);
                                            TextView desc_file_type = (TextView) fileRowView.findViewById(R.id.file_type);
                                            TextView desc_file_uploaded = (TextView) fileRowView.findViewById(R.id.txt_uploaded);
                                            TextView desc_file_remove = (TextView) fileRowView.findViewById(R.id.txt_remove);
                                            TableRow tbrow = (TableRow) fileRowView.findViewById(R.id.tbl_row);
                                            desc_sno.setVisibility(View.GONE);
                                            progressBar.setVisibility(View.VISIBLE);


                                            // The label number comes from fileCounter and is
                                            // incremented after use, so in this branch it matches
                                            // orderNumber.
                                            int count = fileCounter++;
                                            if (fileExtensions.get(fileIndex).equalsIgnoreCase("pdf")) {
                                                // Builds labels such as "PDF_12345_2.pdf" for quiz
                                                // 12, question 345, order 2: quiz and question ids
                                                // are joined with no separator. Only a
                                                // case-insensitive "pdf" gets the PDF prefix.
                                                desc_file_type.setText("PDF_" + quizId + "" + currentQuestionId + "_" + count + "." + fileExtensions.get(fileIndex));
                                            } else {
                                                desc_file_type.setText("IMG_" + quizId + "" + currentQuestionId + "_" + count + "." + fileExtensions.get(fileIndex));
                                            }

                                            fileTable.addView(fileRowView);

                                            desc_file_type.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    // The file order sits between the second "_" and the extension
                                                    String test = desc_file_type.getText().toString();

                                                    String findStr1 = "_";

                                                    // For "PDF_12345_2.pdf" this leaves "12345_2.pdf";
                                                    // the ids are plain integers, so they hold no "_".
                                                    String substring = test.substring(test.indexOf(findStr1) + 1);

                                                    System.out.println("Substring after separator = " + substring);

                                                    String findStr2 = "_";

                                                    // Leaves "2.pdf" after the next "_".
                                                    String substring1 = substring.substring(substring.indexOf(findStr2) + 1);

                                                    System.out.println("Substring after separator = " + substring1);

                                                    String findStr3 = ".";

                                                    // Cuts at the last dot, leaving "2". A file with no
                                                    // extension gets a label ending in ".", so that dot
                                                    // is still found.
                                                    String substring2 = substring1.substring(0, substring1.lastIndexOf(findStr3));

                                                    System.out.println("Substring before last separator = " + substring2);

                                                    // A label that does not parse leaves order at 0 for
                                                    // the request.
                                                    int order = 0;
                                                    try {
                                                        order = Integer.parseInt(substring2);
                                                    } catch (NumberFormatException e) {
                                                        System.out.println("Could not parse " + e);
                                                    }

                                                    // previewFile reads "file_q_id" back to name a PDF,
                                                    // so it has to be committed before the request is
                                                    // sent.
                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    editor.putInt("file_q_id", currentQuestionId);
                                                    editor.commit();
                                                    progressBar.setVisibility(View.VISIBLE);
                                                    previewFile(userId, currentQuestionId, assessmentId, order);


                                                }


                                            });


                                            desc_file_remove.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Finds where the clicked row sits in fileTable at
                                                    // click time, so the right row is removed even after
                                                    // earlier rows were deleted. This depends on the
                                                    // remove view's parent being the row added to the
                                                    // table.
                                                    TableRow tbrow = (TableRow) v.getParent();
                                                    int position = fileTable.indexOfChild(tbrow);
                                                    String test = desc_file_type.getText().toString();

                                                    String findStr1 = "_";

                                                    String substring = test.substring(test.indexOf(findStr1) + 1);

                                                    System.out.println("Substring after separator = " + substring);

                                                    String findStr2 = "_";

                                                    String substring1 = substring.substring(substring.indexOf(findStr2) + 1);

                                                    System.out.println("Substring after separator = " + substring1);

                                                    String findStr3 = ".";

                                                    String substring2 = substring1.substring(0, substring1.lastIndexOf(findStr3));

                                                    System.out.println("Substring before last separator = " + substring2);

                                                    int order = 0;
                                                    try {
                                                        order = Integer.parseInt(substring2);
                                                    } catch (NumberFormatException e) {
                                                        System.out.println("Could not parse " + e);
                                                    }

                                                    // These two keys hold the latest remove click.
                                                    // deleteFile's success callback uses its own
                                                    // arguments when it deletes the local row.
                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    editor.putInt("file_image_order_remove",order);
                                                    editor.putInt("file_q_id",currentQuestionId);
                                                    editor.commit();
                                                    progressBar.setVisibility(View.VISIBLE);
                                                    // The row is removed at once and does not wait for
                                                    // the server. deleteFile later deletes the local row
                                                    // only if the server accepts.
                                                    deleteFile(userId, currentQuestionId, assessmentId, order);
                                                    fileTable.removeViewAt(position);
                                                }
                                            });
                                        }
                                        filelist.put("imglist", imageJsonArray);
                                        Log.e("ansimg", imageJsonArray.toString());

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }
                                else{
                                    // Used when rows already exist: numbering continues after the
                                    // highest order stored for the question shown, so new files do
                                    // not reuse an existing order.
                                    dbHelper = new DatabaseHelper(IPAssessmentquizdescActivityAP.this.getApplication());
                                    openDatabase();
                                    createTables();
                                    try{

                                        // openDatabase and createTables only make sure the tables
                                        // exist in the database named
                                        // DatabaseHelper.DATABASE_NAME; that handle is closed, and
                                        // the query runs on the helper's writable database.
                                        database.close();
                                        database = dbHelper.getWritableDatabase();
                                        // Keyed by questionIdValue, the id of the question last
                                        // loaded on this screen, while the inserts below use
                                        // currentQuestionId.
                                        maxOrderCursor = database.rawQuery("SELECT max(file_order)  FROM athenaplus_assessment_files  WHERE question_id='" + questionIdValue + "'", null);

                                        if (maxOrderCursor.moveToFirst()) {
                                            do {

                                                // max() returns a single row, so the loop runs once.
                                                // For stored orders 1, 2 and 4 this gives 4, and the
                                                // next files become 5, 6 and so on.
                                                maxFileOrder = maxOrderCursor.getInt(0);
                                                System.out.println("CURSOR2 " + maxFileOrder);

                                            } while (maxOrderCursor.moveToNext());
                                        }


                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    finally {
                                        if (maxOrderCursor != null) {
                                            maxOrderCursor.close();
                                        }
                                        database.close();
                                    }
                                    System.out.println("CURSOR "+ maxFileOrder);
                                    // The label counter and the order both start at max + 1, so
                                    // each label number matches the order sent in the upload and
                                    // the one stored locally.
                                    fileCounter = maxFileOrder + 1;
                                    int tempfileOrder = maxFileOrder + 1;
                                    // The limit is start plus the number of files; with max 4 and
                                    // 2 files the orders are 5 and 6, the limit is 7, and the loop
                                    // ends at the same point as its index test.
                                    int orderLImit = tempfileOrder + fileContents.size();

                                     try {
                                        for (fileIndex = 0,fileOrderIndex =  tempfileOrder; (fileIndex < fileContents.size()) && (fileOrderIndex < orderLImit); fileIndex++, fileOrderIndex++) {

                                            String ans = fileContents.get(fileIndex);
                                            String filetype = fileExtensions.get(fileIndex);
                                            String filename = fileNames.get(fileIndex);


                                            try {
                                                JSONObject descImge = new JSONObject();
                                                descImge.put("filetype", fileExtensions.get(fileIndex));
                                                descImge.put("filecontent", fileContents.get(fileIndex));
                                                // The continued order value goes into both the
                                                // upload entry and the local insert.
                                                descImge.put("order", fileOrderIndex);
                                                imageJsonArray.put(descImge);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                            dbHelper = new DatabaseHelper(IPAssessmentquizdescActivityAP.this.getApplication());
                                            openDatabase();
                                            createTables();

                                            String Query = "INSERT INTO athenaplus_assessment_files (quiz_id,quiz_name,question_id,file_type,file_content,file_order) VALUES(?, ?, ?, ?, ?, ?);";

                                            database.execSQL(Query, new Object[]{quizId, quizName, currentQuestionId, filetype, filename, fileOrderIndex});

                                            database.close();

                                            fileTable.setVisibility(View.VISIBLE);
                                            fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                                            TextView desc_sno = (TextView) fileRowView.findViewById(R.id.sno_text);
                                            TextView desc_file_type = (TextView) fileRowView.findViewById(R.id.file_type);
                                            TextView desc_file_uploaded = (TextView) fileRowView.findViewById(R.id.txt_uploaded);
                                            TextView desc_file_remove = (TextView) fileRowView.findViewById(R.id.txt_remove);
                                            TableRow tbrow = (TableRow) fileRowView.findViewById(R.id.tbl_row);
                                            desc_sno.setVisibility(View.GONE);
                                            progressBar.setVisibility(View.VISIBLE);


                                            int count = fileCounter++;
                                            if (fileExtensions.get(fileIndex).equalsIgnoreCase("pdf")) {
                                                desc_file_type.setText("PDF_" + quizId + "" + currentQuestionId + "_" + count + "." + fileExtensions.get(fileIndex));
                                            } else {
                                                desc_file_type.setText("IMG_" + quizId + "" + currentQuestionId + "_" + count + "." + fileExtensions.get(fileIndex));
                                            }
                                            fileTable.addView(fileRowView);

                                            desc_file_type.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    String test = desc_file_type.getText().toString();

                                                    String findStr1 = "_";

                                                    String substring = test.substring(test.indexOf(findStr1) + 1);

                                                    System.out.println("Substring after separator = " + substring);

                                                    String findStr2 = "_";

                                                    String substring1 = substring.substring(substring.indexOf(findStr2) + 1);

                                                    System.out.println("Substring after separator = " + substring1);

                                                    String findStr3 = ".";

                                                    String substring2 = substring1.substring(0, substring1.lastIndexOf(findStr3));

                                                    System.out.println("Substring before last separator = " + substring2);

                                                    int order = 0;
                                                    try {
                                                        order = Integer.parseInt(substring2);
                                                    } catch (NumberFormatException e) {
                                                        System.out.println("Could not parse " + e);
                                                    }

                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    editor.putInt("file_q_id",currentQuestionId);
                                                    editor.commit();
                                                    progressBar.setVisibility(View.VISIBLE);
                                                    previewFile(userId, currentQuestionId, assessmentId, order);


                                                }


                                            });


                                            desc_file_remove.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    TableRow tbrow = (TableRow) v.getParent();
                                                    int position = fileTable.indexOfChild(tbrow);
                                                    String test = desc_file_type.getText().toString();

                                                    String findStr1 = "_";

                                                    String substring = test.substring(test.indexOf(findStr1) + 1);

                                                    System.out.println("Substring after separator = " + substring);

                                                    String findStr2 = "_";

                                                    String substring1 = substring.substring(substring.indexOf(findStr2) + 1);

                                                    System.out.println("Substring after separator = " + substring1);

                                                    String findStr3 = ".";

                                                    String substring2 = substring1.substring(0, substring1.lastIndexOf(findStr3));

                                                    System.out.println("Substring before last separator = " + substring2);

                                                    int order = 0;
                                                    try {
                                                        order = Integer.parseInt(substring2);
                                                    } catch (NumberFormatException e) {
                                                        System.out.println("Could not parse " + e);
                                                    }

                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    editor.putInt("file_image_order_remove",order);
                                                    editor.putInt("file_q_id",currentQuestionId);
                                                    editor.commit();
                                                    progressBar.setVisibility(View.VISIBLE);
                                                    deleteFile(userId, currentQuestionId, assessmentId, order);
                                                    fileTable.removeViewAt(position);
                                                }
                                            });


                                        }
                                        filelist.put("imglist", imageJsonArray);
                                        Log.e("ansimg", imageJsonArray.toString());

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }


                            }  else {
                                // With neither ClipData nor a URI there is nothing to read: the
                                // lists are cleared and nothing is uploaded.
                                if (data.getData() == null) {
                                    fileContents.clear();
                                    fileExtensions.clear();
                                    fileNames.clear();
                                    return;
                                }
                                System.out.println("6666666666");
                                Uri uri = data.getData();
                                uri.getLastPathSegment();

                                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                //column for size
                                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                                cursor.moveToFirst();
                                String displayName = cursor.getString(nameIndex);
                                cursor.close();
                                int dotIndex = displayName.lastIndexOf(".");

                                // Same name split as the multi-file branch: the part after the
                                // last dot is the type, and a name with no dot gets "".
                                String filename = (dotIndex >= 0 ? displayName.substring(0,dotIndex) : displayName).replaceAll(("\\s+"),"_");
                                String filetype = dotIndex >= 0 ? displayName.substring(dotIndex+1) : "";
                                System.out.println("%%%%%"+filename+filetype);

                                if (filetype.equalsIgnoreCase("pdf")) {
                                    readPdfFile(uri);
                                } else {
                                    readImageFile(uri);
                                }

                                // An unreadable file returns here before anything is added, so the
                                // lists stay empty and no upload is made.
                                if (fileBase64 == null) {
                                    return;
                                }
                                String filecontent = fileBase64;

                                try {
                                    fileContents.add(filecontent);
                                    fileExtensions.add(filetype);
                                    fileNames.add(displayName);

                                    System.out.println("$$$$$" + fileExtensions);

                                } catch (Exception e) {
                                    Log.e("ModelFactory", "File select error", e);
                                }
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("sdf", fileContents.size());
                                editor.commit();




                                JSONObject filelist = new JSONObject();

                                imageJsonArray = new JSONArray();


                                // Same first-batch numbering as the multi-file branch: the single
                                // file gets order 1 and label number 1.
                                if(tableRowCount==0) {
                                    fileCounter = 1;
                                    try {
                                        for (fileIndex = 0; fileIndex < fileContents.size(); fileIndex++) {

                                            String ans = fileContents.get(fileIndex);
                                            String itemType = fileExtensions.get(fileIndex);
                                            String itemName = fileNames.get(fileIndex);

                                            orderNumber = fileIndex+1;



                                            try {
                                                JSONObject descImge = new JSONObject();
                                                descImge.put("filetype", fileExtensions.get(fileIndex));
                                                descImge.put("filecontent", fileContents.get(fileIndex));
                                                descImge.put("order",orderNumber);
                                                imageJsonArray.put(descImge);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                            dbHelper = new DatabaseHelper(IPAssessmentquizdescActivityAP.this.getApplication());
                                            openDatabase();
                                            createTables();

                                            String Query = "INSERT INTO athenaplus_assessment_files (quiz_id,quiz_name,question_id,file_type,file_content,file_order) VALUES(?, ?, ?, ?, ?, ?);";

                                            // Stores the display name in file_content, as the
                                            // other insert paths do.
                                            database.execSQL(Query, new Object[]{quizId, quizName, currentQuestionId, itemType, itemName, orderNumber});

                                            database.close();

                                            fileTable.setVisibility(View.VISIBLE);
                                            fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                                            TextView desc_sno = (TextView) fileRowView.findViewById(R.id.sno_text);
                                            TextView desc_file_type = (TextView) fileRowView.findViewById(R.id.file_type);
                                            TextView desc_file_uploaded = (TextView) fileRowView.findViewById(R.id.txt_uploaded);
                                            TextView desc_file_remove = (TextView) fileRowView.findViewById(R.id.txt_remove);
                                            TableRow tbrow = (TableRow) fileRowView.findViewById(R.id.tbl_row);
                                            desc_sno.setVisibility(View.GONE);
                                            progressBar.setVisibility(View.VISIBLE);


                                            int count = fileCounter++;
                                            if (fileExtensions.get(fileIndex).equalsIgnoreCase("pdf")) {
                                                desc_file_type.setText("PDF_" + quizId + "" + currentQuestionId + "_" + count + "." + fileExtensions.get(fileIndex));
                                            } else {
                                                desc_file_type.setText("IMG_" + quizId + "" + currentQuestionId + "_" + count + "." + fileExtensions.get(fileIndex));
                                            }
                                            fileTable.addView(fileRowView);

                                            desc_file_type.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    String test = desc_file_type.getText().toString();

                                                    String findStr1 = "_";

                                                    String substring = test.substring(test.indexOf(findStr1) + 1);

                                                    System.out.println("Substring after separator = " + substring);

                                                    String findStr2 = "_";

                                                    String substring1 = substring.substring(substring.indexOf(findStr2) + 1);

                                                    System.out.println("Substring after separator = " + substring1);

                                                    String findStr3 = ".";

                                                    String substring2 = substring1.substring(0, substring1.lastIndexOf(findStr3));

                                                    System.out.println("Substring before last separator = " + substring2);

                                                    int order = 0;
                                                    try {
                                                        order = Integer.parseInt(substring2);
                                                    } catch (NumberFormatException e) {
                                                        System.out.println("Could not parse " + e);
                                                    }

                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    editor.putInt("file_q_id",currentQuestionId);
                                                    editor.commit();
                                                    progressBar.setVisibility(View.VISIBLE);
                                                    previewFile(userId, currentQuestionId, assessmentId, order);


                                                }


                                            });


                                            desc_file_remove.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    TableRow tbrow = (TableRow) v.getParent();
                                                    int position = fileTable.indexOfChild(tbrow);
                                                    String test = desc_file_type.getText().toString();

                                                    String findStr1 = "_";

                                                    String substring = test.substring(test.indexOf(findStr1) + 1);

                                                    System.out.println("Substring after separator = " + substring);

                                                    String findStr2 = "_";

                                                    String substring1 = substring.substring(substring.indexOf(findStr2) + 1);

                                                    System.out.println("Substring after separator = " + substring1);

                                                    String findStr3 = ".";

                                                    String substring2 = substring1.substring(0, substring1.lastIndexOf(findStr3));

                                                    System.out.println("Substring before last separator = " + substring2);

                                                    int order = 0;
                                                    try {
                                                        order = Integer.parseInt(substring2);
                                                    } catch (NumberFormatException e) {
                                                        System.out.println("Could not parse " + e);
                                                    }

                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    editor.putInt("file_image_order_remove",order);
                                                    editor.putInt("file_q_id",currentQuestionId);
                                                    editor.commit();
                                                    progressBar.setVisibility(View.VISIBLE);
                                                    deleteFile(userId, currentQuestionId, assessmentId, order);
                                                    fileTable.removeViewAt(position);
                                                }
                                            });

                                        }
                                        filelist.put("imglist", imageJsonArray);
                                        Log.e("ansimg", imageJsonArray.toString());

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }
                                else{
                                    // Same continuation numbering as the multi-file branch: the
                                    // single file gets max(file_order) + 1.
                                    dbHelper = new DatabaseHelper(IPAssessmentquizdescActivityAP.this.getApplication());
                                    openDatabase();
                                    createTables();
                                    try {
                                        database.close();
                                        database = dbHelper.getWritableDatabase();
                                        maxOrderCursor = database.rawQuery("SELECT max(file_order)  FROM athenaplus_assessment_files  WHERE question_id='" + questionIdValue + "'", null);

                                        if (maxOrderCursor.moveToFirst()) {
                                            do {

                                                maxFileOrder = maxOrderCursor.getInt(0);
                                                System.out.println("CURSOR3 "+ maxFileOrder);

                                            } while (maxOrderCursor.moveToNext());
                                        }

                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    finally {
                                        if (maxOrderCursor != null) {
                                            maxOrderCursor.close();
                                        }
                                        database.close();
                                    }
                                    System.out.println("CURSOR4 "+ maxFileOrder);
                                    fileCounter = maxFileOrder + 1;

                                    int tempfileOrder = maxFileOrder + 1;
                                    int orderLImit = tempfileOrder + fileContents.size();

                                    try {
                                        for (fileIndex = 0,fileOrderIndex =  tempfileOrder; (fileIndex < fileContents.size()) && (fileOrderIndex < orderLImit); fileIndex++, fileOrderIndex++) {

                                            String ans = fileContents.get(fileIndex);
                                            String itemType = fileExtensions.get(fileIndex);
                                            String itemName = fileNames.get(fileIndex);


                                            try {
                                                JSONObject descImge = new JSONObject();
                                                descImge.put("filetype", fileExtensions.get(fileIndex));
                                                descImge.put("filecontent", fileContents.get(fileIndex));
                                                descImge.put("order",fileOrderIndex);
                                                imageJsonArray.put(descImge);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                            dbHelper = new DatabaseHelper(IPAssessmentquizdescActivityAP.this.getApplication());
                                            openDatabase();
                                            createTables();

                                            String Query = "INSERT INTO athenaplus_assessment_files (quiz_id,quiz_name,question_id,file_type,file_content,file_order) VALUES(?, ?, ?, ?, ?, ?);";

                                            database.execSQL(Query, new Object[]{quizId, quizName, currentQuestionId, itemType, itemName, fileOrderIndex});

                                            database.close();

                                            fileTable.setVisibility(View.VISIBLE);
                                            fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                                            TextView desc_sno = (TextView) fileRowView.findViewById(R.id.sno_text);
                                            TextView desc_file_type = (TextView) fileRowView.findViewById(R.id.file_type);
                                            TextView desc_file_uploaded = (TextView) fileRowView.findViewById(R.id.txt_uploaded);
                                            TextView desc_file_remove = (TextView) fileRowView.findViewById(R.id.txt_remove);
                                            TableRow tbrow = (TableRow) fileRowView.findViewById(R.id.tbl_row);
                                            desc_sno.setVisibility(View.GONE);
                                            progressBar.setVisibility(View.VISIBLE);


                                            int count = fileCounter++;
                                            if (fileExtensions.get(fileIndex).equalsIgnoreCase("pdf")) {
                                                desc_file_type.setText("PDF_" + quizId + "" + currentQuestionId + "_" + count + "." + fileExtensions.get(fileIndex));
                                            } else {
                                                desc_file_type.setText("IMG_" + quizId + "" + currentQuestionId + "_" + count + "." + fileExtensions.get(fileIndex));
                                            }
                                            fileTable.addView(fileRowView);

                                            desc_file_type.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    String test = desc_file_type.getText().toString();

                                                    String findStr1 = "_";

                                                    String substring = test.substring(test.indexOf(findStr1) + 1);

                                                    System.out.println("Substring after separator = " + substring);

                                                    String findStr2 = "_";

                                                    String substring1 = substring.substring(substring.indexOf(findStr2) + 1);

                                                    System.out.println("Substring after separator = " + substring1);

                                                    String findStr3 = ".";

                                                    String substring2 = substring1.substring(0, substring1.lastIndexOf(findStr3));

                                                    System.out.println("Substring before last separator = " + substring2);

                                                    int order = 0;
                                                    try {
                                                        order = Integer.parseInt(substring2);
                                                    } catch (NumberFormatException e) {
                                                        System.out.println("Could not parse " + e);
                                                    }

                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    editor.putInt("file_q_id",currentQuestionId);
                                                    editor.commit();
                                                    progressBar.setVisibility(View.VISIBLE);
                                                    previewFile(userId, currentQuestionId, assessmentId, order);


                                                }


                                            });


                                            desc_file_remove.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    TableRow tbrow = (TableRow) v.getParent();
                                                    int position = fileTable.indexOfChild(tbrow);
                                                    String test = desc_file_type.getText().toString();

                                                    String findStr1 = "_";

                                                    String substring = test.substring(test.indexOf(findStr1) + 1);

                                                    System.out.println("Substring after separator = " + substring);

                                                    String findStr2 = "_";

                                                    String substring1 = substring.substring(substring.indexOf(findStr2) + 1);

                                                    System.out.println("Substring after separator = " + substring1);

                                                    String findStr3 = ".";

                                                    String substring2 = substring1.substring(0, substring1.lastIndexOf(findStr3));

                                                    System.out.println("Substring before last separator = " + substring2);

                                                    int order = 0;
                                                    try {
                                                        order = Integer.parseInt(substring2);
                                                    } catch (NumberFormatException e) {
                                                        System.out.println("Could not parse " + e);
                                                    }

                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    editor.putInt("file_image_order_remove",order);
                                                    editor.putInt("file_q_id",currentQuestionId);
                                                    editor.commit();
                                                    progressBar.setVisibility(View.VISIBLE);
                                                    deleteFile(userId, currentQuestionId, assessmentId, order);
                                                    fileTable.removeViewAt(position);
                                                }
                                            });


                                        }
                                        filelist.put("imglist", imageJsonArray);
                                        Log.e("ansimg", imageJsonArray.toString());

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // One request per picker result, holding every new file for the
                            // current question. If every file in a ClipData result was skipped,
                            // the array sent is empty.
                            uploadFiles(userId, quizId, currentQuestionId, assessmentId, imageJsonArray);
                        }
                    }
                    // Clears the parallel lists so the next result starts empty. The loops above
                    // walk the whole list, so anything left over would be inserted and uploaded
                    // again.
                    fileContents.clear();
                    fileExtensions.clear();
                    fileNames.clear();
                }
            });


    private void showAddPhotoDialog() {
        // Choices are matched by their label text, so these strings and the checks below have to
        // stay identical. "Take Photo" goes through openCamera and "Choose from Library" through
        // openFilePicker.
        final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder allertIP = new AlertDialog.Builder(this);
        allertIP.setTitle("Add Photo");
        allertIP.setItems(options, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int position) {
                if(options[position].equals("Take Photo")){
                        pickMethod = "Take Photo";
                        openCamera();
                }
                else if (options[position].equals("Choose from Library")) {
                    pickMethod = "Choose from Library";
                    openFilePicker();
                }
                else if (options[position].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        allertIP.show();
    }


 /**
  * Lint's Range check is suppressed because getColumnIndex can return -1 for a missing column.
  * Used on a first visit: it collects every descriptive question id, stores the list and its size
  * in prefs, adjusts the buttons for a one-question set and loads the question at questionIndex.
  */
 @SuppressLint("Range")
 private void loadQuestionIds() {
     SQLiteDatabase idsDatabase = null;
     try{

         // Create a Db
         dbHelper = new DatabaseHelper(getApplication());
         openDatabase();
         createTables();
         database.close();
         // idsDatabase keeps this handle because loadQuestion, called below, reassigns the shared
         // database field; the finally block closes the handle opened here.
         database = dbHelper.getWritableDatabase();
         idsDatabase = database;
         // There is no ORDER BY, so the navigation order is the order in which SQLite returns the
         // rows.
         questionCursor = database.rawQuery("SELECT question_id FROM athenaplus_assessment  WHERE question_type = 2 ", null);

         // With no descriptive questions, nothing is stored and no question is loaded.
         if (questionCursor.getCount() != 0) {
             questionIdList.clear();

             if (questionCursor.moveToFirst()) {
                 do {
                     questionIdList.add(questionCursor.getString(questionCursor.getColumnIndex("question_id")));
                 } while (questionCursor.moveToNext());
             }

             SharedPreferences.Editor editor = prefs.edit();
             Gson  que_id = new Gson();
             // Stored as a JSON string list, for example ["101","102","105"], and read back by
             // every method that needs the current id.
             String jsonQue_id = que_id.toJson(questionIdList);
             editor.putString("quesidarray", jsonQue_id);
             editor.putInt("qid_size", questionIdList.size());
             editor.commit();

             System.out.println("^^^^^^"+jsonQue_id);
             System.out.println("YYYYYYY" + questionIdList.size());

             // With a single question there is nothing to move to, so only Preview is shown.
             if (questionIdList.size() == 1) {
                 System.out.println("TTTTTT" + questionIdList.size());
                 nextButton.setVisibility(View.GONE);
                 previousButton.setVisibility(View.GONE);
                 previewButton.setVisibility(View.VISIBLE);

             }
                 loadQuestion();
         }
     } catch (Exception e) {
         e.printStackTrace();
     } finally {
         if (questionCursor != null) {
             questionCursor.close();
         }
         if (idsDatabase != null) {
             idsDatabase.close();
         }
     }
 }

/**
 * Fills the screen for the id at questionIndex: question text and image, the stored file rows with
 * their click handlers, the button and text listeners, and the saved answer. Each call to this
 * method, or to loadCameraQuestion, attaches another text watcher.
 */
@SuppressLint("Range")
private void loadQuestion() {

    Gson que_id = new Gson();
    String jsonQue_id = prefs.getString("quesidarray", "");
    System.out.println("*****"+ jsonQue_id);
    ArrayList<String> que_ids = (ArrayList<String>) que_id.fromJson(jsonQue_id, new TypeToken<List<String>>(){}.getType());
    System.out.println("$$$$$"+ que_ids + questionIndex);

    System.out.println(que_ids == null ? "KKKKKKKKK: null" : "KKKKKKKKK: not null");

    SharedPreferences.Editor editor = prefs.edit();
    // Saves the index shown now. The next instance reads "countincrease" and adds one in onCreate,
    // so after index 2 it shows index 3.
    editor.putInt("countincrease", questionIndex);
    editor.commit();


    System.out.println("KKKKK"+que_ids.get(questionIndex));

    try{

        dbHelper = new DatabaseHelper(getApplication());
        openDatabase();
        createTables();
        database.close();
        database = dbHelper.getWritableDatabase();
        // One row is expected per question; if there were more, the loop would keep the last row's
        // values.
        questionDetailCursor = database.rawQuery("SELECT * FROM athenaplus_assessment  WHERE question_id='" + que_ids.get(questionIndex) + "'", null);
        if (questionDetailCursor.getCount() != 0) {
            if (questionDetailCursor.moveToFirst()) {
                do {

                    questionIdValue = questionDetailCursor.getString(questionDetailCursor.getColumnIndex("question_id"));
                    questionDescription = questionDetailCursor.getString(questionDetailCursor.getColumnIndex("question_description"));
                    questionImage = questionDetailCursor.getString(questionDetailCursor.getColumnIndex("question_image"));
                    questionType = questionDetailCursor.getString(questionDetailCursor.getColumnIndex("question_type"));
                    questionMark = questionDetailCursor.getString(questionDetailCursor.getColumnIndex("question_mark"));

                } while (questionDetailCursor.moveToNext());
            }
            System.out.println("JJJ"+ questionMark);
            questionNumberText.setText(displayPosition+"/"+totalQuestions);
            marksText.setText(questionMark+" mark");

            // Three layouts: text only, image only (text view hidden) or both. With neither there
            // is no matching branch and the views keep their layout defaults.
            if (!questionDescription.equalsIgnoreCase("") && questionImage.equalsIgnoreCase("")) {
                questionText.setText(questionDescription);
                questionImageView.setVisibility(View.GONE);
            } else if (questionDescription.equalsIgnoreCase("") && !questionImage.equalsIgnoreCase("")) {
                questionText.setVisibility(View.GONE);
                questionImageView.setVisibility(View.VISIBLE);
                // decodeBase64Bitmap returns null for bad data, and setImageBitmap(null) then
                // leaves the view empty.
                questionBitmap = decodeBase64Bitmap(questionImage);
                questionImageView.setImageBitmap(questionBitmap);
                // Tapping opens the image in a larger popup. The popup is kept in the dialog field
                // so its close view can dismiss it.
                questionImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder questinPopImage = new AlertDialog.Builder(IPAssessmentquizdescActivityAP.this);

                        View layout = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        ImageView questionImg = (ImageView)layout.findViewById(R.id.imgdia);
                        TextView passingMark = (TextView) layout.findViewById(R.id.imgclose);

                        questionBitmap = decodeBase64Bitmap(questionImage);
                        questionImg.setImageBitmap(questionBitmap);
                        passingMark.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        questinPopImage.setView(layout);
                        dialog = questinPopImage.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            } else if (!questionDescription.equalsIgnoreCase("") && !questionImage.equalsIgnoreCase("")) {
                questionText.setText(questionDescription);
                questionImageView.setVisibility(View.VISIBLE);
                questionBitmap = decodeBase64Bitmap(questionImage);
                questionImageView.setImageBitmap(questionBitmap);
                questionImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder questinPopImage = new AlertDialog.Builder(IPAssessmentquizdescActivityAP.this);

                        View layout = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        ImageView questionImg = (ImageView)layout.findViewById(R.id.imgdia);
                        TextView passingMark = (TextView) layout.findViewById(R.id.imgclose);

                        questionBitmap = decodeBase64Bitmap(questionImage);
                        questionImg.setImageBitmap(questionBitmap);
                        passingMark.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        questinPopImage.setView(layout);
                        dialog = questinPopImage.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                    }
                });
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        if (questionDetailCursor != null) {
            questionDetailCursor.close();
        }
        database.close();
    }
    // Rebuilds the file table from stored rows. loadedFileContents holds the stored names, not the
    // file data, and the contents are never used to draw the rows.
    loadedFileTypes = new ArrayList<>();
    loadedFileContents = new ArrayList<>();
    loadedFileOrders = new ArrayList<>();

    try {
        dbHelper = new DatabaseHelper(IPAssessmentquizdescActivityAP.this.getApplication());
        openDatabase();
        createTables();
        database.close();
        database = dbHelper.getWritableDatabase();

        loadedFileContents.clear();
        loadedFileTypes.clear();
        loadedFileOrders.clear();

        filesCursor = database.rawQuery("SELECT * FROM athenaplus_assessment_files  WHERE question_id='" + que_ids.get(questionIndex) + "'", null);
        String q_id = que_ids.get(questionIndex);
        System.out.println("KKKKKKK"+q_id);
        try {
            // A non-numeric id leaves fileQuestionId at its earlier value (0 at first), and that
            // value is used in the labels and in the requests.
            fileQuestionId = Integer.parseInt(q_id);
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
        }

        if (filesCursor.getCount() == 0) {
            System.out.println("TTTTT");
        } else {
            System.out.println("YYYY");
            if (filesCursor.moveToFirst()) {
                System.out.println("uuuu");
                do {
                    loadedFileContents.add(filesCursor.getString(filesCursor.getColumnIndex("file_content")));
                    loadedFileTypes.add(filesCursor.getString(filesCursor.getColumnIndex("file_type")));
                    loadedFileOrders.add(filesCursor.getString(filesCursor.getColumnIndex("file_order")));
                    System.out.println("iiiii");
                } while (filesCursor.moveToNext());
                System.out.println("oooo");
                System.out.println("LLL" + loadedFileContents.size());
                for (int j = 0; j < loadedFileContents.size(); j++) {
                    System.out.println("ggg");
                    String ans = loadedFileContents.get(j);
                    String filetype = loadedFileTypes.get(j);
                    String Order = loadedFileOrders.get(j);


                    fileTable.setVisibility(View.VISIBLE);
                    fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                    TextView desc_sno = (TextView) fileRowView.findViewById(R.id.sno_text);
                    TextView desc_file_type = (TextView) fileRowView.findViewById(R.id.file_type);
                    TextView desc_file_uploaded = (TextView) fileRowView.findViewById(R.id.txt_uploaded);
                    TextView desc_file_remove = (TextView) fileRowView.findViewById(R.id.txt_remove);
                    TableRow tbrow = (TableRow) fileRowView.findViewById(R.id.tbl_row);
                    desc_sno.setVisibility(View.GONE);

                    if (filetype.equalsIgnoreCase("pdf")) {
                        // Uses the stored file_order as the label number, so the handlers below
                        // parse back the same order the server got.
                        desc_file_type.setText("PDF_" + quizId + "" + fileQuestionId + "_" + Order + "." + filetype);
                    } else {
                        desc_file_type.setText("IMG_" + quizId + "" + fileQuestionId + "_" + Order + "." + filetype);
                    }
                    fileTable.addView(fileRowView);

                    desc_file_type.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String test = desc_file_type.getText().toString();

                            String findStr1 = "_";

                            String substring = test.substring(test.indexOf(findStr1) + 1);

                            System.out.println("Substring after separator = " + substring);

                            String findStr2 = "_";

                            String substring1 = substring.substring(substring.indexOf(findStr2) + 1);

                            System.out.println("Substring after separator = " + substring1);

                            String findStr3 = ".";

                            String substring2 = substring1.substring(0, substring1.lastIndexOf(findStr3));

                            System.out.println("Substring before last separator = " + substring2);

                            int order = 0;
                            try {
                                order = Integer.parseInt(substring2);
                            } catch (NumberFormatException e) {
                                System.out.println("Could not parse " + e);
                            }

                            SharedPreferences.Editor editor = prefs.edit();
                            // Handlers for rows rebuilt from the table use fileQuestionId, the id
                            // of the question loaded here.
                            editor.putInt("file_q_id", fileQuestionId);
                            editor.commit();
                            progressBar.setVisibility(View.VISIBLE);
                            previewFile(userId, fileQuestionId, assessmentId, order);


                        }


                    });


                    desc_file_remove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TableRow tbrow = (TableRow) v.getParent();
                            int position = fileTable.indexOfChild(tbrow);
                            String test = desc_file_type.getText().toString();

                            String findStr1 = "_";

                            String substring = test.substring(test.indexOf(findStr1) + 1);

                            System.out.println("Substring after separator = " + substring);

                            String findStr2 = "_";

                            String substring1 = substring.substring(substring.indexOf(findStr2) + 1);

                            System.out.println("Substring after separator = " + substring1);

                            String findStr3 = ".";

                            String substring2 = substring1.substring(0, substring1.lastIndexOf(findStr3));

                            System.out.println("Substring before last separator = " + substring2);

                            int order = 0;
                            try {
                                order = Integer.parseInt(substring2);
                            } catch (NumberFormatException e) {
                                System.out.println("Could not parse " + e);
                            }

                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("file_image_order_remove", order);
                            editor.putInt("file_q_id", fileQuestionId);
                            editor.commit();
                            progressBar.setVisibility(View.VISIBLE);
                            deleteFile(userId, fileQuestionId, assessmentId, order);
                            fileTable.removeViewAt(position);
                        }
                    });

                }
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        if (filesCursor != null) {
            filesCursor.close();
        }
        database.close();
    }

    uploadButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showAddPhotoDialog();
        }
    });

    // Next moves the position on by one and starts a new instance of this activity with the
    // remaining time as "timedesc", which makes that instance replace the running timer with one
    // starting from that time.
    nextButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SharedPreferences.Editor editor = prefs.edit();
            System.out.println("strange2"+questionPosition+"1");
            editor.putInt("descposquestionno", questionPosition+1);
            editor.commit();
            String timedesc = timerText.getText().toString().trim();
            System.out.println("SSSs"+timedesc);
            Intent intent = new Intent(IPAssessmentquizdescActivityAP.this, IPAssessmentquizdescActivityAP.class);
            intent.putExtra("timedesc",timedesc);
            startActivity(intent);
        }
    });

    // Previous sets the position back by one and goes to a separate activity, passing the
    // remaining time the same way.
    previousButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SharedPreferences.Editor editor = prefs.edit();
            int strange = questionPosition-1;
            System.out.println("strangerrrww"+strange);
            editor.putInt("descposquestionno", questionPosition-1);
            editor.commit();
            String timedesc = timerText.getText().toString().trim();
            System.out.println("HHH"+timedesc);
            Intent intent = new Intent(IPAssessmentquizdescActivityAP.this, IPAssessmentquizdescPreviousActivityAP.class);
            intent.putExtra("timedesc",timedesc);
            startActivity(intent);
        }
    });

    // Each change writes the full text into desc_text for the current question, opening and
    // closing the database on every keystroke. The saved text loaded below is set after this
    // watcher is added, so it passes through once and is written back unchanged.
    descEditText.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = descEditText.getText().toString();
            openDatabase();
            createTables();

            String Updatequery =" UPDATE athenaplus_assessment SET desc_text = ?" +
                    " WHERE question_id='" + que_ids.get(questionIndex) + "'";

            database.execSQL(Updatequery, new Object[]{text});

            database.close();

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    });


    // Removes the navigation and camera keys so the next start of this screen counts as a first
    // visit, then opens the preview screen with the remaining time as "time".
    previewButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("quesidarray");
            editor.remove("qid_size");
            editor.remove("countincrease");
            editor.remove("first_descip");
            editor.remove("cameraqid");
            editor.remove("cameraposition");
            editor.remove("camerafirstdescpositionprevious");

            editor.commit();
            String timedesc = timerText.getText().toString().trim();
            Intent intent = new Intent(IPAssessmentquizdescActivityAP.this, IPAssessmentPreviewQuizSQLiteActivityAP.class);
            intent.putExtra("time",timedesc);
            startActivity(intent);
        }
    });

    // Restores the saved answer: for each row, every non-empty desc_text seen so far is set in
    // turn, so the last non-empty one stays. A NULL desc_text throws from equals, which the catch
    // absorbs, and the field is left as it was.
    descTexts = new ArrayList<>();
    try {
        // Create a Db
        dbHelper = new DatabaseHelper(IPAssessmentquizdescActivityAP.this.getApplication());
        openDatabase();
        createTables();
        database.close();
        database = dbHelper.getWritableDatabase();
        descTexts.clear();
        descTextCursor = database.rawQuery("SELECT desc_text FROM athenaplus_assessment WHERE question_id='" + que_ids.get(questionIndex) + "'", null);
        if (descTextCursor.moveToFirst()) {
            do {
                descTexts.add(descTextCursor.getString(descTextCursor.getColumnIndex("desc_text")));
                Object[] objectList = descTexts.toArray();
                String[] stringArray = Arrays.copyOf(objectList, objectList.length, String[].class);
                for (int i = 0; i < stringArray.length; i++) {
                    if (! stringArray[i].equals("")) {
                        descEditText.setText(stringArray[i]);
                    }
                }
            } while (descTextCursor.moveToNext());
        }
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        if (descTextCursor != null) {
            descTextCursor.close();
        }
        database.close();
    }
}


        /**
         * Runs when the countdown ends. It shows a dialog that cannot be cancelled and records a
         * submission: "submittype" 2 and the full limit as "timeinseconds", since all of it was
         * used. After 2 seconds it moves on to the result or preview screen, chosen by
         * screenshotStatus.
         */
        private static void showTimeUp() {

            final AlertDialog.Builder allertIP = new AlertDialog.Builder(currentContext);
            allertIP.setCancelable(false);
            allertIP.setTitle("Time is up");
            allertIP.setMessage("Your answers has been submitted");
            final AlertDialog alert = allertIP.create();
            alert.show();
            timerText.setText("00:00:00");

            int timeInSeconds = timeLimitSeconds;
            int hours, minutes, seconds;

            // Splits the limit into parts: 3725 gives 1 hour, 62 % 60 = 2 minutes and 5 seconds.
            int secondsLeft = timeInSeconds % 3600;

            hours = timeInSeconds / 3600;
            minutes = secondsLeft / 60;
            seconds = secondsLeft % 60;
            System.out.println("DDDDDDD"+ timeLimitSeconds);
            System.out.println("WWWWWWW"+ hours +" "+ minutes +" "+ seconds +" "+ secondsLeft);
            String H = (hours < 10 ? "0" : "") + hours;
            String M = (minutes < 10 ? "0" : "") + minutes;
            String S = (seconds < 10 ? "0" : "") + seconds;
            System.out.println("WWWWWWW"+H +" "+ M +" "+S);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("submittype", 2);
            editor.putInt("timeinseconds", timeLimitSeconds);
            // Chooses the wording by which parts are zero: 45 gives "45 Seconds", 125 gives "02
            // Minutes 05 Seconds" and 3725 gives "01 Hours 02 Minutes 05 Seconds".
            if(H.equalsIgnoreCase("00") && M.equalsIgnoreCase("00" )){
                editor.putString("timehms", S+ " Seconds");
            }
            else if(!H.equalsIgnoreCase("00")){
                editor.putString("timehms", H+ " Hours "+M+" Minutes "+S+" Seconds");
            }
            else{
                editor.putString("timehms", M+" Minutes "+S+" Seconds");
            }
            editor.commit();


            // java.util.Timer runs run() on its own background thread after 2000 ms. There it
            // dismisses the dialog, starts the next activity from currentContext and cancels
            // itself, ending that thread.
            final Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    alert.dismiss(); // When timer is over,Close the alert message
                    Intent intent;
                    if(screenshotStatus == 0)
                    {
                        intent = new Intent(currentContext, AssessmentGetdataSQLiteAP.class);
                    }
                    else{
                        intent = new Intent(currentContext, AssessmentPreviewQuizSQLiteActivityAPSC.class);
                    }
                    currentContext.startActivity(intent);
                    t.cancel();
                }
            }, 2000);
        }


    /**
     * Fetches one stored file from the server by user, question, assessment and order, then shows
     * it: a PDF through DialogPdfViewer, anything else as an image popup.
     */
    private void previewFile(final int uid, int qid, long asid, int order) {
            final ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
            Call<ApiResponse> call = apiService.viewDescriptiveImage(uid, qid, asid, order);

            call.enqueue(new Callback<ApiResponse>() {

                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        final ApiResponse status = response.body();
                        if (status != null && response.body().getStatusCode() == 200) {
                            progressBar.setVisibility(View.GONE);
                            // The reply carries base64 content and a type. The type alone, not the
                            // local row label, decides which viewer is used.
                            String filecontent = status.getViewImgData().getImg();
                            if(status.getViewImgData().getType().equalsIgnoreCase("pdf")) {
                                // The PDF is passed to DialogPdfViewer through prefs rather than
                                // the intent. Its name is built from the question id committed by
                                // the click handler, for example "PDF_12345.pdf".
                                int quesid = prefs.getInt("file_q_id", 0);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("pdf_file", filecontent);
                                editor.putString("pdf_name", "PDF_" + quizId + "" + quesid + ".pdf");
                                editor.commit();
                                Intent in = new Intent(IPAssessmentquizdescActivityAP.this, DialogPdfViewer.class);
                                startActivity(in);
                            }
                            else {
                                AlertDialog.Builder questinPopImage = new AlertDialog.Builder(IPAssessmentquizdescActivityAP.this);

                                View layout = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                ImageView questionImg = (ImageView) layout.findViewById(R.id.imgdia);

                                TextView passingMark = (TextView) layout.findViewById(R.id.imgclose);

                                questionBitmap = decodeBase64Bitmap(filecontent);
                                questionImg.setImageBitmap(questionBitmap);
                                // A bitmap wider than it is tall is rotated by 90 degrees for
                                // display; the check also skips a null bitmap.
                                if (questionBitmap != null && questionBitmap.getWidth() > questionBitmap.getHeight()) {
                                    questionImg.setRotation(90);
                                }
                                passingMark.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                questinPopImage.setView(layout);
                                dialog = questinPopImage.create();
                                dialog.show();
                                dialog.setCanceledOnTouchOutside(false);
                            }
                        } else {
                            Toast.makeText(IPAssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                    } else if (response.code() == 400) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(IPAssessmentquizdescActivityAP.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(IPAssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(IPAssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Log.d("failure", String.valueOf(t.getMessage()));

                    if (ConnectivityReceiver.isConnected()) {
                        call.cancel();
                        Toast.makeText(IPAssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(IPAssessmentquizdescActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }
                }
            });

    }

    /**
     * Takes effect only on the timer's next tick, where onTick cancels it.
     */
    public static void pauseTimer()
    {
        paused = true;
    }

    /**
     * Shown once on a first visit. OK dismisses it through the shared dialog field, so opening
     * another dialog first would redirect that dismiss to the newer one.
     */
    public void showAlertDialog() {

        AlertDialog.Builder alertIP = new AlertDialog.Builder(this);

        View layout = getLayoutInflater().inflate(R.layout.alert_descriptive, null);

        AppCompatButton btnOk = (AppCompatButton) layout.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        alertIP.setView(layout);
        dialog = alertIP.create();
        dialog.show();
    }


    /**
     * Used after returning from the camera. It builds the file rows and restores the saved answer
     * for cameraQuestionId, the same way loadQuestion does for the id at questionIndex.
     */
    @SuppressLint("Range")
    public void loadQuestionFiles(){

        loadedFileTypes = new ArrayList<>();
        loadedFileContents = new ArrayList<>();
        loadedFileOrders = new ArrayList<>();

        try {
            dbHelper = new DatabaseHelper(IPAssessmentquizdescActivityAP.this.getApplication());
            openDatabase();
            createTables();
            database.close();
            database = dbHelper.getWritableDatabase();

            loadedFileContents.clear();
            loadedFileTypes.clear();
            loadedFileOrders.clear();

            // Rows come from the question the camera was used for, so a photo saved there shows up
            // here.
            filesCursor = database.rawQuery("SELECT * FROM athenaplus_assessment_files WHERE question_id='" + cameraQuestionId + "'", null);
            if (filesCursor.getCount() == 0) {
                System.out.println("TTTTT");
            } else {
                System.out.println("YYYY");
                if (filesCursor.moveToFirst()) {
                    System.out.println("uuuu");
                    do {
                        loadedFileContents.add(filesCursor.getString(filesCursor.getColumnIndex("file_content")));
                        loadedFileTypes.add(filesCursor.getString(filesCursor.getColumnIndex("file_type")));
                        loadedFileOrders.add(filesCursor.getString(filesCursor.getColumnIndex("file_order")));
                        System.out.println("iiiii");
                    } while (filesCursor.moveToNext());
                    System.out.println("oooo");
                    System.out.println("LLL" + loadedFileContents.size());
                    for (int j = 0; j < loadedFileContents.size(); j++) {
                        System.out.println("ggg");
                        String ans = loadedFileContents.get(j);
                        String filetype = loadedFileTypes.get(j);
                        String Order = loadedFileOrders.get(j);


                        fileTable.setVisibility(View.VISIBLE);
                        fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                        TextView desc_sno = (TextView) fileRowView.findViewById(R.id.sno_text);
                        TextView desc_file_type = (TextView) fileRowView.findViewById(R.id.file_type);
                        TextView desc_file_uploaded = (TextView) fileRowView.findViewById(R.id.txt_uploaded);
                        TextView desc_file_remove = (TextView) fileRowView.findViewById(R.id.txt_remove);
                        TableRow tbrow = (TableRow) fileRowView.findViewById(R.id.tbl_row);
                        desc_sno.setVisibility(View.GONE);

                        if (filetype.equalsIgnoreCase("pdf")) {
                            desc_file_type.setText("PDF_" + quizId + "" + cameraQuestionId + "_" + Order + "." + filetype);
                        } else {
                            desc_file_type.setText("IMG_" + quizId + "" + cameraQuestionId + "_" + Order + "." + filetype);
                        }
                        fileTable.addView(fileRowView);

                        desc_file_type.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String test = desc_file_type.getText().toString();

                                String findStr1 = "_";

                                String substring = test.substring(test.indexOf(findStr1) + 1);

                                System.out.println("Substring after separator = " + substring);

                                String findStr2 = "_";

                                String substring1 = substring.substring(substring.indexOf(findStr2) + 1);

                                System.out.println("Substring after separator = " + substring1);

                                String findStr3 = ".";

                                String substring2 = substring1.substring(0, substring1.lastIndexOf(findStr3));

                                System.out.println("Substring before last separator = " + substring2);

                                int order = 0;
                                try {
                                    order = Integer.parseInt(substring2);
                                } catch (NumberFormatException e) {
                                    System.out.println("Could not parse " + e);
                                }

                                SharedPreferences.Editor editor = prefs.edit();
                                // Handlers for these rows send cameraQuestionId, matching the id
                                // in the label.
                                editor.putInt("file_q_id",cameraQuestionId);
                                editor.commit();
                                progressBar.setVisibility(View.VISIBLE);
                                previewFile(userId, cameraQuestionId, assessmentId, order);


                            }


                        });


                        desc_file_remove.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TableRow tbrow = (TableRow) v.getParent();
                                int position = fileTable.indexOfChild(tbrow);
                                String test = desc_file_type.getText().toString();

                                String findStr1 = "_";

                                String substring = test.substring(test.indexOf(findStr1) + 1);

                                System.out.println("Substring after separator = " + substring);

                                String findStr2 = "_";

                                String substring1 = substring.substring(substring.indexOf(findStr2) + 1);

                                System.out.println("Substring after separator = " + substring1);

                                String findStr3 = ".";

                                String substring2 = substring1.substring(0, substring1.lastIndexOf(findStr3));

                                System.out.println("Substring before last separator = " + substring2);

                                int order = 0;
                                try {
                                    order = Integer.parseInt(substring2);
                                } catch (NumberFormatException e) {
                                    System.out.println("Could not parse " + e);
                                }

                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("file_image_order_remove",order);
                                editor.putInt("file_q_id",cameraQuestionId);
                                editor.commit();
                                progressBar.setVisibility(View.VISIBLE);
                                deleteFile(userId, cameraQuestionId, assessmentId, order);
                                fileTable.removeViewAt(position);
                            }
                        });


                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (filesCursor != null) {
                filesCursor.close();
            }
            database.close();
        }

        descTexts = new ArrayList<>();
        try {
            // Create a Db
            dbHelper = new DatabaseHelper(IPAssessmentquizdescActivityAP.this.getApplication());
            openDatabase();
            createTables();
            database.close();
            database = dbHelper.getWritableDatabase();
            descTexts.clear();
            descTextCursor = database.rawQuery("SELECT desc_text FROM athenaplus_assessment WHERE question_id='" + cameraQuestionId + "'", null);
            if (descTextCursor.moveToFirst()) {
                do {
                    descTexts.add(descTextCursor.getString(descTextCursor.getColumnIndex("desc_text")));
                    Object[] objectList = descTexts.toArray();
                    String[] stringArray = Arrays.copyOf(objectList, objectList.length, String[].class);
                    for (int i = 0; i < stringArray.length; i++) {
                        if (! stringArray[i].equals("")) {
                            descEditText.setText(stringArray[i]);
                        }
                    }
                } while (descTextCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (descTextCursor != null) {
                descTextCursor.close();
            }
            database.close();
        }
    }

    // Load file as a byte array
    public byte[] readStreamBytes(InputStream input) throws IOException {
        // Copies the stream in 1024-byte chunks until read returns -1: a 2500-byte file takes
        // reads of 1024, 1024 and 452.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int count;
        while ((count = input.read(data)) != -1) {
            output.write(data, 0, count);
        }
        return output.toByteArray();
    }

    /**
     * Camera-return counterpart of loadQuestion: it loads the question for cameraQuestionId and
     * wires the buttons and text watcher. loadQuestionFiles, called right after it in onCreate,
     * adds the files and the saved answer.
     */
    @SuppressLint("Range")
    public void loadCameraQuestion() {

        try{

            dbHelper = new DatabaseHelper(getApplication());
            openDatabase();
            createTables();
            database.close();
            database = dbHelper.getWritableDatabase();
            questionDetailCursor = database.rawQuery("SELECT * FROM athenaplus_assessment  WHERE question_id='" + cameraQuestionId + "'", null);
            if (questionDetailCursor.getCount() != 0) {
                if (questionDetailCursor.moveToFirst()) {
                    do {

                        questionIdValue = questionDetailCursor.getString(questionDetailCursor.getColumnIndex("question_id"));
                        questionDescription = questionDetailCursor.getString(questionDetailCursor.getColumnIndex("question_description"));
                        questionImage = questionDetailCursor.getString(questionDetailCursor.getColumnIndex("question_image"));
                        questionType = questionDetailCursor.getString(questionDetailCursor.getColumnIndex("question_type"));
                        questionMark = questionDetailCursor.getString(questionDetailCursor.getColumnIndex("question_mark"));

                    } while (questionDetailCursor.moveToNext());
                }


                System.out.println("JJJ"+ questionMark);
                // displayPosition still comes from "descposquestionno", the position saved before
                // the camera was opened.
                questionNumberText.setText(displayPosition+"/"+totalQuestions);
                marksText.setText(questionMark+" mark");

                if (!questionDescription.equalsIgnoreCase("") && questionImage.equalsIgnoreCase("")) {
                    questionText.setText(questionDescription);
                    questionImageView.setVisibility(View.GONE);
                } else if (questionDescription.equalsIgnoreCase("") && !questionImage.equalsIgnoreCase("")) {
                    questionText.setVisibility(View.GONE);
                    questionImageView.setVisibility(View.VISIBLE);
                    questionBitmap = decodeBase64Bitmap(questionImage);
                    questionImageView.setImageBitmap(questionBitmap);
                    questionImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder questinPopImage = new AlertDialog.Builder(IPAssessmentquizdescActivityAP.this);

                            View layout = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            ImageView questionImg = (ImageView)layout.findViewById(R.id.imgdia);
                            TextView passingMark = (TextView) layout.findViewById(R.id.imgclose);

                            questionBitmap = decodeBase64Bitmap(questionImage);
                            questionImg.setImageBitmap(questionBitmap);
                            passingMark.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });


                            questinPopImage.setView(layout);
                            dialog = questinPopImage.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                } else if (!questionDescription.equalsIgnoreCase("") && !questionImage.equalsIgnoreCase("")) {
                    questionText.setText(questionDescription);
                    questionImageView.setVisibility(View.VISIBLE);
                    questionBitmap = decodeBase64Bitmap(questionImage);
                    questionImageView.setImageBitmap(questionBitmap);
                    questionImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder questinPopImage = new AlertDialog.Builder(IPAssessmentquizdescActivityAP.this);

                            View layout = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            ImageView questionImg = (ImageView)layout.findViewById(R.id.imgdia);
                            TextView passingMark = (TextView) layout.findViewById(R.id.imgclose);

                            questionBitmap = decodeBase64Bitmap(questionImage);
                            questionImg.setImageBitmap(questionBitmap);
                            passingMark.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });


                            questinPopImage.setView(layout);
                            dialog = questinPopImage.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (questionDetailCursor != null) {
                questionDetailCursor.close();
            }
            database.close();
        }

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddPhotoDialog();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                System.out.println("strange2"+questionPosition+"1");
                editor.putInt("descposquestionno", questionPosition+1);
                editor.commit();
                String timedesc = timerText.getText().toString().trim();
                Intent intent = new Intent(IPAssessmentquizdescActivityAP.this, IPAssessmentquizdescActivityAP.class);
                intent.putExtra("timedesc",timedesc);
                System.out.println("SSSS"+timedesc);
                // Clearing "cameraqid" and "cameraposition" makes the next instance take the
                // normal path in onCreate rather than the camera-return path again.
                SharedPreferences.Editor editor1 = prefs.edit();
                editor1.remove("cameraqid");
                editor1.remove("cameraposition");
                editor1.commit();
                startActivity(intent);
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                int strange = questionPosition-1;
                System.out.println("strangerrrww"+strange);
                editor.putInt("descposquestionno", questionPosition-1);
                editor.commit();
                String timedesc = timerText.getText().toString().trim();
                Intent intent = new Intent(IPAssessmentquizdescActivityAP.this, IPAssessmentquizdescPreviousActivityAP.class);
                intent.putExtra("timedesc",timedesc);
                System.out.println("HHH"+timedesc);
                SharedPreferences.Editor editor1 = prefs.edit();
                editor1.remove("cameraqid");
                editor1.remove("cameraposition");
                editor1.commit();
                startActivity(intent);
            }
        });

        descEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = descEditText.getText().toString();
                openDatabase();
                createTables();

                // Saves the answer under cameraQuestionId, the question shown in this mode.
                String Updatequery =" UPDATE athenaplus_assessment SET desc_text = ?" +
                        " WHERE question_id='" + cameraQuestionId + "'";

                database.execSQL(Updatequery, new Object[]{text});

                database.close();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("quesidarray");
                editor.remove("qid_size");
                editor.remove("countincrease");
                editor.remove("first_descip");
                editor.remove("cameraqid");
                editor.remove("cameraposition");
                editor.remove("camerafirstdescpositionprevious");


                editor.commit();
                String timedesc = timerText.getText().toString().trim();
                Intent intent = new Intent(IPAssessmentquizdescActivityAP.this, IPAssessmentPreviewQuizSQLiteActivityAP.class);
                intent.putExtra("time",timedesc);
                startActivity(intent);
            }
        });
    }



    /**
     * For each descriptive question, sets answer_type from the saved text and the stored files:
     * both gives "imgtext", text only "text", files only "img", and neither "". Called from the
     * leave path, which sets dbHelper first because this method uses it directly.
     */
    @SuppressLint("Range")
     public void updateAnswerTypes() {
     questionIds = new ArrayList<>();
     descTextList = new ArrayList<>();
     fileTypeList = new ArrayList<>();
     try {
         database = dbHelper.getWritableDatabase();
         // Gets every descriptive question id as an int, in the order SQLite returns them.
         questionIdCursor = database.rawQuery("SELECT question_id FROM athenaplus_assessment WHERE question_type= 2", null);
         questionIds.clear();
         if (questionIdCursor.moveToFirst()) {
             do {
                 questionIds.add(questionIdCursor.getInt(questionIdCursor.getColumnIndex("question_id")));
             } while (questionIdCursor.moveToNext());
         }
     } catch (Exception e) {
         e.printStackTrace();
     } finally {
         if (questionIdCursor != null) {
             questionIdCursor.close();
         }
         database.close();
     }

     System.out.println("aaaaaa"+ questionIds);

     // Uses the shared fileIndex field as the loop counter.
     for ( fileIndex = 0; fileIndex < questionIds.size(); fileIndex++) {

         System.out.println("bbbbbb"+String.valueOf(questionIds.get(fileIndex)));

         try {
             database = dbHelper.getWritableDatabase();
             descCursor = database.rawQuery("SELECT desc_text FROM athenaplus_assessment WHERE question_id='" + String.valueOf(questionIds.get(fileIndex)) + "'", null);
             descTextList.clear();
             if (descCursor.moveToFirst()) {
                 do {
                     descTextList.add(descCursor.getString(descCursor.getColumnIndex("desc_text")));
                 } while (descCursor.moveToNext());
             }
         } catch (Exception e) {
             e.printStackTrace();
         } finally {
             if (descCursor != null) {
                 descCursor.close();
             }
             database.close();
         }

         System.out.println("ccccccc" + descTextList.get(0));

         // Only the first desc_text row for the question is considered.
         String description = descTextList.get(0);

         System.out.println("dddd" + description);


         try {
             database = dbHelper.getWritableDatabase();
             fileTypeCursor = database.rawQuery("SELECT file_type FROM athenaplus_assessment_files WHERE question_id='" + String.valueOf(questionIds.get(fileIndex)) + "'", null);
             fileTypeList.clear();
             if (fileTypeCursor.moveToFirst()) {
                 do {
                     fileTypeList.add(fileTypeCursor.getString(fileTypeCursor.getColumnIndex("file_type")));
                 } while (fileTypeCursor.moveToNext());
             }
         } catch (Exception e) {
             e.printStackTrace();
         } finally {
             if (fileTypeCursor != null) {
                 fileTypeCursor.close();
             }
             database.close();
         }

         System.out.println("eeeee" + fileTypeList);

         System.out.println("!!!!!!" + String.valueOf(questionIds.get(fileIndex)) + "@@@@@@@" + fileTypeList + "$$$$$$" + description);

         // The four branches cover each combination of "text empty" and "no file rows", so exactly
         // one of them runs for each question.
         if (!description.equalsIgnoreCase("") && !fileTypeList.isEmpty()) {
             System.out.println("1111111");
             answerType = "imgtext";

             openDatabase();
             createTables();

             String Updatequery = " UPDATE athenaplus_assessment SET answer_type = '" + answerType + "'" +
                     " WHERE question_id='" + questionIds.get(fileIndex) + "'";
             database.execSQL(Updatequery);
             database.close();
         } else if (description.equalsIgnoreCase("") && fileTypeList.isEmpty()) {
             System.out.println("222222");
             answerType = "";

             openDatabase();
             createTables();

             String Updatequery = " UPDATE athenaplus_assessment SET answer_type = '" + answerType + "'" +
                     " WHERE question_id='" + questionIds.get(fileIndex) + "'";
             database.execSQL(Updatequery);
             database.close();
         } else if (!description.equalsIgnoreCase("") && fileTypeList.isEmpty()) {
             System.out.println("33333");
             answerType = "text";

             openDatabase();
             createTables();
             String Updatequery = " UPDATE athenaplus_assessment SET answer_type = '" + answerType + "'" +
                     " WHERE question_id='" + questionIds.get(fileIndex) + "'";
             database.execSQL(Updatequery);
             database.close();
         } else if (description.equalsIgnoreCase("") && !fileTypeList.isEmpty()) {
             System.out.println("444444");
             answerType = "img";

             openDatabase();
             createTables();
             String Updatequery = " UPDATE athenaplus_assessment SET answer_type = '" + answerType + "'" +
                     " WHERE question_id='" + questionIds.get(fileIndex) + "'";
             database.execSQL(Updatequery);
             database.close();
         }
     }


 }

    /**
     * Shows a leave dialog with the quiz name, the current time as "h:mm a" and the student's
     * name. Continue closes it. Leave pauses the timer, captures the dialog's submit layout,
     * records how long was spent, clears the navigation keys, updates answer types and moves on.
     */
    @Override
    public void onBackPressed() {

        final AlertDialog.Builder allertIP = new AlertDialog.Builder(this);
        allertIP.setCancelable(false);

        View layout = getLayoutInflater().inflate(R.layout.dialog_alert_quiz_back_pressed, null);
        submitLayout = (LinearLayout) layout.findViewById(R.id.root_linear_submit);
        quizNameText = (TextView) layout.findViewById(R.id.quiz_name_txt);
        currentTimeText = (TextView) layout.findViewById(R.id.current_time);
        studentNameText = (TextView) layout.findViewById(R.id.student_name);
        backText = (TextView) layout.findViewById(R.id.alert_txt_back);
        continueButton = (TextView) layout.findViewById(R.id.btn_continue);
        leaveButton = (TextView) layout.findViewById(R.id.btn_leave);
        allertIP.setView(layout);
        String timeStamp = new SimpleDateFormat("h:mm a").format(Calendar.getInstance().getTime());
        quizNameText.setText("Quiz Name : "+quizName);
        currentTimeText.setText("Current Time : "+timeStamp);
        studentNameText.setText("Dear "+studentName+",");
        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseTimer();
                // Captures the dialog's submit layout as a bitmap, compresses it to JPEG at
                // quality 100 and stores it base64-encoded as "submit_filecontent".
                Bitmap bitmap = ScreenshotUtils.takeScreenshot(submitLayout);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byteArrayImage = stream.toByteArray();
                String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

                String timetaken = timerText.getText().toString().trim();
                String[] secondLeft = timetaken.split(":");
                // This is the time still shown on the timer, in seconds; subtracting it from the
                // limit gives the time used. With a limit of 1800 and "00:12:30" showing (750),
                // the time used is 1050, stored as "17 Minutes 30 Seconds".
                int spent_seconds = Integer.parseInt(secondLeft[0]) * 3600 + Integer.parseInt(secondLeft[1]) * 60 + Integer.parseInt(secondLeft[2]);
                Log.d("Time", spent_seconds + "");
                int timeInSeconds = timeLimitSeconds - spent_seconds;
                Log.d("AAAAtimetaken", timeInSeconds + "");
                int hours, minutes, seconds;

                int secondsLeft = timeInSeconds % 3600;

                hours = timeInSeconds / 3600;
                minutes = secondsLeft / 60;
                seconds = secondsLeft % 60;
                String H = (hours < 10 ? "0" : "") + hours;
                String M = (minutes < 10 ? "0" : "") + minutes;
                String S = (seconds < 10 ? "0" : "") + seconds;

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("timeinseconds", timeInSeconds);
                // "submittype" 3 marks this leave path, against 2 for the time-up path.
                editor.putInt("submittype", 3);
                editor.putString("submit_filecontent", encodedImage);
                if(H.equalsIgnoreCase("00") && M.equalsIgnoreCase("00" )){
                    editor.putString("timehms", S+ " Seconds");
                }
                else if(!H.equalsIgnoreCase("00")){
                    editor.putString("timehms", H+ " Hours "+M+" Minutes "+S+" Seconds");
                }
                else{
                    editor.putString("timehms", M+" Minutes "+S+" Seconds");
                }
                editor.remove("quesidarray");
                editor.remove("qid_size");
                editor.remove("countincrease");
                editor.remove("first_descip");
                editor.remove("cameraqid");
                editor.remove("cameraposition");
                editor.remove("camerafirstdescpositionprevious");
                editor.commit();
                editor.commit();

                // updateAnswerTypes calls dbHelper.getWritableDatabase directly, so the helper has
                // to be set and the tables must exist before it runs.
                dbHelper = new DatabaseHelper(IPAssessmentquizdescActivityAP.this.getApplication());
                openDatabase();
                createTables();
                database.close();
                updateAnswerTypes();
                Intent intent;
                if(screenshotStatus == 0)
                {
                    intent = new Intent(IPAssessmentquizdescActivityAP.this, AssessmentGetdataSQLiteAP.class);
                }
                else{
                    intent = new Intent(IPAssessmentquizdescActivityAP.this, AssessmentPreviewQuizSQLiteActivityAPSC.class);
                }
                startActivity(intent);

            }
        });
        dialog = allertIP.create();
        dialog.show();

    }

    /**
     * Reads all session state from prefs, starts or restores the timer from the intent extras, and
     * then picks one of three load paths: first visit, return from the camera, or normal Next
     * navigation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.descquiz_activity);
        timerText = super.findViewById(R.id.cdt_time);
        questionNumberText = super.findViewById(R.id.no_quest);
        marksText = super.findViewById(R.id.q_marks);
        questionText = super.findViewById(R.id.question_txt);
        questionImageView = super.findViewById(R.id.question_img);
        uploadButton = super.findViewById(R.id.btn_upload);
        fileTable = super.findViewById(R.id.list_file);
        descEditText = super.findViewById(R.id.desc_text);
        nextButton = super.findViewById(R.id.btn_next);
        previousButton = super.findViewById(R.id.btn_previous);
        previewButton = super.findViewById(R.id.btn_preview);
        progressBar = super.findViewById(R.id.progress);

        Toolbar toolbar = super.findViewById(R.id.assessment_quiz__toolbar);
        setSupportActionBar(toolbar);

        prefs = super.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userId  = prefs.getInt("userid", 0);
        quizId  = prefs.getInt("quizid", 0);
        userAttempt = prefs.getInt("user_attempt", 0);
        quizName  = prefs.getString("quiz_name", "");
        role = prefs.getInt("role", 0);
        totalQuestions = prefs.getInt("totalquestion", 0);
        studentName  = prefs.getString("name", "");
        questionPosition = prefs.getInt("descposquestionno", 0);
        // Positions are 0-based in prefs and 1-based on screen: stored 2 is shown as 3.
        displayPosition =  questionPosition +1;
        assessmentUniqueId = prefs.getString("assessmentuniqueid", "");
        timeLimitSeconds = prefs.getInt("timelimit", 0);
        cameraQuestionId = prefs.getInt("cameraqid", 0);
        this.cameraPosition = prefs.getInt("cameraposition", 0);
        cameraFirstPreviousPosition = prefs.getInt("camerafirstdescpositionprevious", 0);
        screenshotStatus = prefs.getInt("screenshot_status", 0);
        // Set early because showTimeUp, which is static, uses this instance to build its dialog
        // and start the next screen.
        currentContext = this;
        System.out.println("PPPP"+ this.cameraPosition+cameraQuestionId);
        System.out.println("6666"+ timeLimitSeconds);
        System.out.println("7777"+ assessmentUniqueId);
        System.out.println("8888"+ questionPosition+"Fff"+displayPosition);
        System.out.println("9999"+ totalQuestions);
        System.out.println("oooo"+ cameraFirstPreviousPosition);

        getSupportActionBar().setTitle(quizName);

        // Keeps the screen on while this activity is in front.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);



            Bundle bundle = IPAssessmentquizdescActivityAP.super.getIntent().getExtras();
            System.out.println("wwwww");

                if (bundle != null) {
                    timeExtra = super.getIntent().getExtras().getString("time");
                    timeDescExtra = super.getIntent().getExtras().getString("timedesc");
                    System.out.println("wwwwwiii"+timeExtra+"dffgf"+timeDescExtra);
                    // "time" without "timedesc" arrives from other screens, such as the camera,
                    // preview or main quiz screen. The quiz screen's static timers are cancelled
                    // and its submitting flag set, and a timer starts here from the passed time.
                    if(timeExtra != null && timeDescExtra == null) {
                        System.out.println("QQQQ"+timeExtra);
                        String[] secondLeft = timeExtra.split(":");
                        // Despite the name, this value is in seconds: "00:25:10" gives 1510, so
                        // the timer runs 1510000 ms with no extra second added.
                        int miliseconds = Integer.parseInt(secondLeft[0]) * 3600 + Integer.parseInt(secondLeft[1]) * 60 + Integer.parseInt(secondLeft[2]);

                        IPAssessmentQuizSQLiteActivityAP secondInfo = new IPAssessmentQuizSQLiteActivityAP();
                        IPAssessmentQuizSQLiteActivityAP.quizTimer.cancel();
                        IPAssessmentQuizSQLiteActivityAP.submitting = true;
                        if(IPAssessmentQuizSQLiteActivityAP.quizTimer== null)
                        {
                            IPAssessmentQuizSQLiteActivityAP.spareTimer.cancel();
                        }

                        if(IPAssessmentQuizSQLiteActivityAP.spareTimer != null) {
                            IPAssessmentQuizSQLiteActivityAP.quizTimer.cancel();
                            IPAssessmentQuizSQLiteActivityAP.spareTimer.cancel();
                        }
                        paused = false;
                        timerStopped = false;
                        remainingMillis = miliseconds* 1000L;

                        countDownTimer = new CountDownTimer(remainingMillis, 1) {

                            public void onTick(long millisUntilFinished) {

                                if (paused || timerStopped) {
                                    cancel();
                                } else {
                                    remainingMillis = millisUntilFinished;
                                    long seconds = remainingMillis / 1000;
                                    long minutes = seconds / 60;
                                    long hours = minutes / 60;
                                    if (minutes > 0) {
                                        seconds = seconds % 60;
                                    }
                                    if (hours > 0) {
                                        minutes = minutes % 60;
                                    }

                                    String timeLeft = twoDigits(hours) + ":" + twoDigits(minutes) + ":" + twoDigits(seconds);

                                    timerText.setText(timeLeft);

                                    if (hours == 0 && minutes == 5 && seconds == 0) {
                                        timerText.setTextColor(Color.RED);
                                    }

                                    if (hours == 0 && minutes == 2 && seconds == 0) {
                                        Animation startAnimation = AnimationUtils.loadAnimation(IPAssessmentquizdescActivityAP.this, R.anim.blinking_animation);
                                        timerText.startAnimation(startAnimation);
                                    }

                                    String[] secondsLeft = timeLeft.split(":");
                                    remainingSeconds = Integer.parseInt(secondsLeft[0])*3600+Integer.parseInt(secondsLeft[1])*60+Integer.parseInt(secondsLeft[2]);
                                }
                            }

                            public void onFinish() {
                                showTimeUp();
                            }
                        }.start();
                    }
                    else if(timeDescExtra != null && timeExtra == null) {
                        System.out.println("RRRR"+timeDescExtra);
                        String[] secondLeft = timeDescExtra.split(":");
                        int miliseconds = Integer.parseInt(secondLeft[0]) * 3600 + Integer.parseInt(secondLeft[1]) * 60 + Integer.parseInt(secondLeft[2]);

                        IPAssessmentquizdescActivityAP thirdInfo = new IPAssessmentquizdescActivityAP();

                        IPAssessmentquizdescActivityAP.countDownTimer.cancel();
                        IPAssessmentquizdescActivityAP.timerOverridden  = true;
                        if(IPAssessmentquizdescActivityAP.countDownTimer== null)
                        {
                            IPAssessmentquizdescActivityAP.secondCountDownTimer.cancel();
                        }

                        if(IPAssessmentquizdescActivityAP.secondCountDownTimer != null) {
                            IPAssessmentquizdescActivityAP.countDownTimer.cancel();
                            IPAssessmentquizdescActivityAP.secondCountDownTimer.cancel();
                        }
                        paused = false;
                        timerStopped = false;
                        remainingMillis = miliseconds* 1000L;

                        countDownTimer = new CountDownTimer(remainingMillis, 1) {

                            public void onTick(long millisUntilFinished) {

                                if (paused || timerStopped) {
                                    cancel();
                                } else {
                                    remainingMillis = millisUntilFinished;
                                    long seconds = remainingMillis / 1000;
                                    long minutes = seconds / 60;
                                    long hours = minutes / 60;
                                    if (minutes > 0) {
                                        seconds = seconds % 60;
                                    }
                                    if (hours > 0) {
                                        minutes = minutes % 60;
                                    }

                                    String timeLeft = twoDigits(hours) + ":" + twoDigits(minutes) + ":" + twoDigits(seconds);

                                    timerText.setText(timeLeft);

                                    if (hours == 0 && minutes == 5 && seconds == 0) {
                                        timerText.setTextColor(Color.RED);
                                    }

                                    if (hours == 0 && minutes == 2 && seconds == 0) {
                                        Animation startAnimation = AnimationUtils.loadAnimation(IPAssessmentquizdescActivityAP.this, R.anim.blinking_animation);
                                        timerText.startAnimation(startAnimation);
                                    }

                                    String[] secondsLeft = timeLeft.split(":");
                                    remainingSeconds = Integer.parseInt(secondsLeft[0])*3600+Integer.parseInt(secondsLeft[1])*60+Integer.parseInt(secondsLeft[2]);
                                }
                            }

                            public void onFinish() {

                                showTimeUp();
                            }
                        }.start();
                    }

                }else{
                    // Used only when there are no extras at all. If extras exist but neither or
                    // both time keys are set, neither branch above starts a timer.
                    startCountDown();
                }
        try{
            // A non-numeric "assessmentuniqueid" leaves assessmentId at 0.
            assessmentId = Long.parseLong(assessmentUniqueId);
            System.out.println("*********"+assessmentUniqueId+assessmentId);
        } catch (NumberFormatException e) {

        }

        // Created here, before any load path runs, because the picker callback and the loaders add
        // to these lists.
        questionIdList = new ArrayList<>();
        spareList = new ArrayList<>();
        pdfUriList = new ArrayList<>();
        imageUriList = new ArrayList<>();
        spareUriList = new ArrayList<>();
        fileContents = new ArrayList<>();
        fileExtensions = new ArrayList<>();
        fileNames = new ArrayList<>();
        if(role == 1 || role == 18) {
            // For role 1 or 18 the window is marked FLAG_SECURE, which keeps its content out of
            // screenshots and screen recordings.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The index saved by the previous instance's loadQuestion; the normal path below moves it
        // on by one.
        questionIndex = prefs.getInt("countincrease", 0);
        questionCount = prefs.getInt("qid_size", 0);
        System.out.println("count increase a"+questionIndex);
        System.out.println("SIZE"+questionCount);
        System.out.println("tttt"+ this.cameraPosition+"1"+cameraQuestionId);
        // First visit: saves the starting position so later instances can hide Previous there,
        // shows the info dialog, then builds the id list and loads the question at the stored
        // index.
        if(checkFirstVisit()) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("camerafirstdescpositionprevious", questionPosition);
            editor.commit();
            previousButton.setVisibility(View.GONE);
            showAlertDialog();
            loadQuestionIds();
            System.out.println("first");
        }
        else {
            System.out.println("eeeee"+ this.cameraPosition+"1"+cameraQuestionId);
            // A nonzero "cameraqid" means the camera was used on the last visit, so that question
            // is shown again.
            if (cameraQuestionId != 0) {
                progressBar.setVisibility(View.VISIBLE);
                System.out.println("cameratt"+ this.cameraPosition+"1"+cameraQuestionId);
                System.out.println("camerattqqqq"+ cameraFirstPreviousPosition+"1"+this.cameraPosition);
                // On the position where this run of descriptive questions started, there is
                // nothing to go back to, so Previous is hidden.
                if(cameraFirstPreviousPosition == this.cameraPosition)
                {
                    previousButton.setVisibility(View.GONE);
                }
                // The last position overall (0-based position + 1 equals the total) shows Preview
                // in place of Next.
                if(this.cameraPosition+1 ==totalQuestions){
                    nextButton.setVisibility(View.GONE);
                    previousButton.setVisibility(View.VISIBLE);
                    previewButton.setVisibility(View.VISIBLE);
                    if(cameraFirstPreviousPosition == this.cameraPosition)
                    {
                        previousButton.setVisibility(View.GONE);
                    }
                }
                loadCameraQuestion();
                loadQuestionFiles();

            } else {
                // Normal path: the index moves on by one before loading. With 4 questions and a
                // stored index of 2, index 3 is loaded, which equals lastQuestionIndex, so Next is
                // hidden and Preview shown.
                lastQuestionIndex = questionCount - 1;
                System.out.println("SIZE"+questionCount);
                System.out.println("SIZEBBBB"+lastQuestionIndex);
                if (questionIndex == 0) {
                    questionIndex = questionIndex + 1;
                    System.out.println("second"+questionIndex);
                    loadQuestion();
                    if(questionIndex ==lastQuestionIndex) {
                        nextButton.setVisibility(View.GONE);
                        previousButton.setVisibility(View.VISIBLE);
                        previewButton.setVisibility(View.VISIBLE);
                    }
                }  else {
                    questionIndex = questionIndex + 1;
                    System.out.println("second123"+questionIndex);
                    loadQuestion();
                    if(questionIndex ==lastQuestionIndex) {
                        nextButton.setVisibility(View.GONE);
                        previousButton.setVisibility(View.VISIBLE);
                        previewButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }



    // Load a pdf document as a base64 string
    public void readPdfFile(Uri uri) {
        // Reads the whole file unchanged and base64-encodes it with DEFAULT flags, which wrap
        // lines. Any failure leaves fileBase64 null, which the picker uses to skip the file.
        fileUri = uri.toString();

        // Read the file
        try (InputStream iStream = getContentResolver().openInputStream(uri)) {

            fileBytes = readStreamBytes(iStream);
            fileBase64 = Base64.encodeToString(fileBytes, Base64.DEFAULT);

            Log.d("!!!", fileBase64);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", "onActivityResult: "+e.toString());
            fileBase64 = null;
        }

    }

    // Load an image as a base64 string of its JPEG form
    public void readImageFile(Uri uri) {
        // Decodes the picture to a bitmap and re-encodes it as JPEG at quality 50, so a PNG is
        // uploaded as JPEG bytes while its original extension stays as the file type. If the
        // stream can't be opened or decoded, fileBase64 ends up null.
        fileUri = uri.toString();

        //Convert to byte array
        InputStream imageStream = null;
        try {
            imageStream = this.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
        if (imageStream != null) {
            try {
                imageStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (selectedImage == null) {
            fileBase64 = null;
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        selectedImage.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        fileBytes = baos.toByteArray();
        fileBase64 = Base64.encodeToString(fileBytes, Base64.DEFAULT);
        Log.d("!!!", fileBase64);
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void openDatabase() {
        // Opens the database named DatabaseHelper.DATABASE_NAME in private mode, creating it if
        // needed, and replaces the shared database field. Callers close it after use.
        database = this.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    public void createTables() {


        // CREATE TABLE IF NOT EXISTS makes the repeated calls before each query harmless. This
        // screen reads and writes question_id, question_type, question_description,
        // question_image, question_mark, desc_text and answer_type.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS athenaplus_assessment("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id INTEGER, "
                + "quiz_name VARCHAR, "
                + "question_id INTEGER, "
                + "question_description VARCHAR, "
                + "question_image VARCHAR, "
                + "option1_id INTEGER, "
                + "option1_text VARCHAR, "
                + "option1_image VARCHAR, "
                + "option2_id INTEGER, "
                + "option2_text VARCHAR, "
                + "option2_image VARCHAR, "
                + "option3_id INTEGER, "
                + "option3_text VARCHAR, "
                + "option3_image VARCHAR, "
                + "option4_id INTEGER, "
                + "option4_text VARCHAR, "
                + "option4_image VARCHAR, "
                + "user_selected_option_id INTEGER, "
                + "ans_id INTEGER, "
                + "result INTEGER, "
                + "feedback_text VARCHAR, "
                + "feedback_image VARCHAR,  "
                + "start_date VARCHAR, "
                + "end_date VARCHAR, "
                + "state VARCHAR, "
                + "marks VARCHAR, "
                + "grade VARCHAR, "
                + "question_type INTEGER, "
                + "question_mark INTEGER, "
                + "answer_type VARCHAR, "
                + "desc_text VARCHAR );";

        // One row per attached file, keyed by question_id and file_order. In this screen
        // file_content holds the file's display name, not its data.
        String CREATE_TABLE_2 = "CREATE TABLE IF NOT EXISTS athenaplus_assessment_files("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id INTEGER, "
                + "quiz_name VARCHAR, "
                + "question_id INTEGER, "
                + "file_type VARCHAR, "
                + "file_content VARCHAR, "
                + "file_order INTEGER );";

        database.execSQL(CREATE_TABLE);
        database.execSQL(CREATE_TABLE_2);
    }

    // Convert the base64 string to a Bitmap
    public Bitmap decodeBase64Bitmap(String input) {
        // Returns null when the text is not valid base64, since decode then throws and the catch
        // returns null, or when BitmapFactory cannot read the bytes as an image.
        try {
            byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }




}
