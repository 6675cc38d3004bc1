/*
 * Shows a read-only review of every stored assessment question, keeps the exam countdown running,
 * and sends files picked for a question to the server. onCreate parses the remaining time from the
 * "time" extra, cancels the timers of the quiz screen it was opened from, starts its own countdown
 * and fills an AssessmentPreviewAdapter from the athenaplus_assessment table. Picked files come
 * back through onActivityResult, where they are Base64-encoded, inserted into
 * athenaplus_assessment_files, listed under the question's row and posted by submitAssessment. A
 * successful upload restarts this screen with the displayed time and row position. Running out of
 * time (handleTimeUp) and leaving through the back dialog both record submit details in the
 * "MyPrefs" preferences and open the next screen chosen by screenshotStatus. Static fields carry
 * the timer, the text view and the context into the static time-up path and into stopTimer.
 */
package org.galvivio.velammaldigital.athenaplus;

import android.content.ClipData;
import android.content.Context;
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
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.ScreenshotUtils;
import app.db.DatabaseHelper;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import retrofit2.Callback;
import retrofit2.Call;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.LDM.ComponentsListActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Response;

/**
 * Assessment preview quiz screen.
 * Previews the user responses and the uploaded files.
 * When the time is up, the timeout alert dialog is displayed and the answers are submitted.
 * When the back button is pressed, a dialog is displayed; leaving captures that dialog as a screenshot.
 * After a successful file upload the screen is reopened with the remaining time.
 * */
public class AssessmentPreviewQuizSQLiteActivityAP extends AppCompatActivity {

    public static CountDownTimer secondaryTimer;
    /**
     * Static so the static callbacks can reach it; pickedRowFileTable looks up view holders in
     * this list by tablePosition.
     */
    static RecyclerView previewListView;
    private static RecyclerView.Adapter quizAdapter;
    /**
     * onActivityResult processes a result only when its request code equals this value.
     */
    public int filePickRequestCode = 1;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * fileUri is overwritten by each encode call; answerType holds the label loadQuestionDetails
     * last wrote to answer_type.
     */
    String fileUri, studentName, quizName, mcqType, answerType, assessmentUniqueId;
    DatabaseHelper dbHelper;
    SQLiteDatabase sqlDatabase;
    Toolbar toolbar;
    TextView alertBackText, quizNameText, studentNameText, currentTimeText, continueButton, leaveButton;
    /**
     * userRole 1 or 18 turns on FLAG_SECURE; examLdm 0, 1 or 2 picks the screen reached after a
     * question-count mismatch.
     */
    int userId, quizId, userRole, examLdm;
    /**
     * timeLimit is the full quiz length in seconds from preferences; remainingSeconds is
     * recomputed on every tick; screenshotStatus 0 or non-zero chooses the next screen on time-up
     * and on leave.
     */
    static int timeLimit, remainingSeconds, screenshotStatus;
    /**
     * Set by stopTimer and cleared in onCreate; onTick reads it and cancels the countdown when it
     * is true.
     */
    private static boolean timerStopped;
    /**
     * Parsed from the "assessmentuniqueid" preference; stays 0 when that string is not a whole
     * number.
     */
    long assessmentId;
    public static TextView timeText;
    static SharedPreferences prefs;
    Cursor questionCursor = null, idCursor = null;
    /**
     * Parallel lists filled one entry per table row, so index i in every list describes the same
     * question.
     */
    ArrayList<Integer> questionIdList, questionMarks, option1Ids, option2Ids, option3Ids, option4Ids, selectedOptionIds;
    ArrayList<String> questionDescriptions, option1Texts, option2Texts, option3Texts, option4Texts, descTexts, questionImages, option1Images, option2Images, option3Images, option4Images;
    public static CountDownTimer countdownTimer;
    private static long remainingMillis;
    LinearLayout alertLayout;
    static ProgressBar progressBar;
    AlertDialog dialog;
    /**
     * Read by onTick alongside timerStopped; onCreate resets it to false.
     */
    public static boolean timerPaused;
    /**
     * The running activity, stored so the static handleTimeUp can build its dialog and start the
     * next screen.
     */
    public static Context appContext;
    /**
     * Adapter position of the question whose files are being picked, read from the "tablepos"
     * preference and sent back as "tpos" on restart.
     */
    int tablePosition;
    public static boolean isSubmitting;
    /**
     * Output of encodePdfFile and encodeImageFile; set to "" when encoding fails, so every picked
     * file still adds one entry to fileContents.
     */
    String fileBase64;
    byte[] fileBytes;
    int totalQuestions, questionId;
    ArrayList<Integer> questionTypes;
    /**
     * Parallel lists for the files of a single picker result; onActivityResult clears them before
     * it returns.
     */
    ArrayList<String> fileContents, fileExtensions, fileNames;
    /**
     * questionIndex is the loop counter shared by loadQuestionDetails and onActivityResult;
     * uploadCount numbers the file labels; maxFileOrder is the highest stored file_order for the
     * picked question.
     */
    int previousQuestionNo, questionIndex, selectionMode, uploadOrder, uploadCount, nextFileOrder, maxFileOrder;
    int tableQuestionNo;
    ArrayList<String> loadedDescriptions, loadedFileTypes;
    ArrayList<Integer> idList;
    Cursor descCursor = null, fileTypeCursor = null;
    /**
     * Rebuilt for every picker result and passed to submitAssessment as the file list.
     */
    JSONArray imageArray;
    View fileRowView;
    private int uploadIndex = 0;

    /**
     * Left-pads to two digits: 7 gives "07", 12 gives "12"; 100 or more hours stays three digits,
     * e.g. "100".
     */
    private static String padTwoDigits(long number) {
        return (number < 10) ? "0" + number : number + "";
    }

    /**
     * Wires the list, reads the session values from preferences, converts the "time" extra into a
     * countdown, stops the quiz screen's timers and then loads the questions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_assessment_preview_listview_ap);
        appContext = this ;
        previewListView = findViewById(R.id.assessment_preview_listview);
        progressBar = findViewById(R.id.progress);
        // Row content changes do not change the list's size, letting RecyclerView skip a relayout
        // on item updates.
        previewListView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        previewListView.setLayoutManager(layoutManager);
        previewListView.setItemAnimator(new DefaultItemAnimator());
        previewListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // getExtras() must be non-null: the intent has to carry both "tpos" and "time".
        int position = getIntent().getExtras().getInt("tpos");
        System.out.println("WWWW" + position);
        previewListView.getLayoutManager().scrollToPosition(position);
        timeText = findViewById(R.id.cdt_time);
        toolbar = findViewById(R.id.toolbar_assess_preview);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(R.string.recheck_your_answers);
        //SharedPreference
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        userRole = prefs.getInt("role", 0);
        quizName = prefs.getString("quiz_name", "");
        studentName = prefs.getString("name", "");
        timeLimit = prefs.getInt("timelimit", 0);
        quizId = prefs.getInt("quizid", 0);
        mcqType = prefs.getString("mcqctypeAP", "");
        userId = prefs.getInt("userid", 0);
        assessmentUniqueId = prefs.getString("assessmentuniqueid", "");
        totalQuestions = prefs.getInt("totalquestion", 0);
        screenshotStatus = prefs.getInt("screenshot_status", 0);
        examLdm = prefs.getInt("exam_ldm", 0);
        try {
            assessmentId = Long.parseLong(assessmentUniqueId);
            System.out.println("*********" + assessmentUniqueId + assessmentId);
        } catch (NumberFormatException e) {
            // assessmentId stays 0
        }
        // FLAG_SECURE keeps the window out of screenshots and screen recording for these two
        // roles.
        if (userRole == 1 || userRole == 18) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Keeps the display awake for the duration of the timed review.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Expects "HH:MM:SS"; for "00:12:30" the sum is 0*3600 + 12*60 + 30 = 750 seconds. Fewer
        // than three colon-separated numbers makes the parsing below throw.
        String time = getIntent().getExtras().getString("time");
        System.out.println("UUUU" + time);
        String[] tokenTime = time.split(":");
        int hours = Integer.parseInt(tokenTime[0]);
        int minutes = Integer.parseInt(tokenTime[1]);
        int seconds = Integer.parseInt(tokenTime[2]);
        int remainingTimeInSeconds = hours * 3600 + minutes * 60 + seconds;
        // stop the timers of the quiz screen this preview was opened from
        if ((mcqType.equalsIgnoreCase("mcqctypeAP"))) {
            // The new instance is not kept; only the static timer fields of that class are
            // cancelled below.
            new AssessmentQuizSqliteActivityAP();
            if (AssessmentQuizSqliteActivityAP.countDownTimer != null) {
                AssessmentQuizSqliteActivityAP.countDownTimer.cancel();
            }
            AssessmentQuizSqliteActivityAP.quizLocked = true;
            if (AssessmentQuizSqliteActivityAP.backupTimer != null) {
                AssessmentQuizSqliteActivityAP.backupTimer.cancel();
            }

        } else {
            // The same applies here: the descriptive quiz class's static timers are what get
            // cancelled.
            new AssessmentquizdescActivityAP();
            if (AssessmentquizdescActivityAP.countDownTimer != null) {
                AssessmentquizdescActivityAP.countDownTimer.cancel();
            }
            AssessmentquizdescActivityAP.secondaryTimerActive = true;
            if (AssessmentquizdescActivityAP.secondaryCountDownTimer != null) {
                AssessmentquizdescActivityAP.secondaryCountDownTimer.cancel();
            }
        }
        // These flags are static and may still be true from an earlier instance, such as after
        // Leave called stopTimer; without the reset the new countdown would cancel on its first
        // tick.
        timerStopped = false;
        timerPaused = false;
        // The 1000L literal makes the multiplication use long, so large second counts do not
        // overflow int.
        remainingMillis = remainingTimeInSeconds * 1000L;
        // A 1 ms interval lets ticks arrive as fast as the main thread delivers them, so the label
        // changes as soon as the second does.
        countdownTimer = new CountDownTimer(remainingMillis, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Cancelling here also stops onFinish, so a stopped or paused countdown never
                // reaches handleTimeUp.
                if (timerStopped || timerPaused) {
                    cancel();
                } else {
                    remainingMillis = millisUntilFinished;
                    // For 3725000 ms: 3725 s, 62 min, 1 h; minutes > 0 makes seconds 5, hours > 0
                    // makes minutes 2, giving "01:02:05".
                    long secondsRemaining = millisUntilFinished / 1000;
                    long minutesRemaining = secondsRemaining / 60;
                    long hoursRemaining = minutesRemaining / 60;
                    // When whole minutes are 0 the seconds are already below 60, so skipping the
                    // modulo gives the same value.
                    if (minutesRemaining > 0) {
                        secondsRemaining %= 60;
                    }
                    if (hoursRemaining > 0) {
                        minutesRemaining %= 60;
                    }
                    String timeNow = padTwoDigits(hoursRemaining) + ":"
                            + padTwoDigits(minutesRemaining) + ":"
                            + padTwoDigits(secondsRemaining);
                    timeText.setText(timeNow);
                    // The test uses the within-hour minute field and checks hours too, so the
                    // text turns red only at 00:05:00, not at 01:05:00.
                    if (hoursRemaining == 0 && minutesRemaining == 5 && secondsRemaining == 0) {
                        timeText.setTextColor(Color.RED);
                    }
                    // At 00:02:00 the label starts the blinking animation; the red colour set at
                    // five minutes stays.
                    if (hoursRemaining == 0 && minutesRemaining == 2 && secondsRemaining == 0) {
                        Animation animation = AnimationUtils.loadAnimation(AssessmentPreviewQuizSQLiteActivityAP.this, R.anim.blinking_animation);
                        timeText.startAnimation(animation);
                    }
                    // Rebuilds the total from the formatted text: "01:02:05" gives 3600 + 120 + 5
                    // = 3725.
                    String[] timeTokens = timeNow.split(":");
                    remainingSeconds = Integer.parseInt(timeTokens[0]) * 3600
                            + Integer.parseInt(timeTokens[1]) * 60 + Integer.parseInt(timeTokens[2]);
                }
            }
            // Runs only when the countdown reaches zero without being cancelled.
            @Override
            public void onFinish() {
                handleTimeUp();
            }
        };
        countdownTimer.start();

        questionMarks = new ArrayList<Integer>();
        questionIdList = new ArrayList<Integer>();
        option1Ids = new ArrayList<Integer>();
        option2Ids = new ArrayList<Integer>();
        option3Ids = new ArrayList<Integer>();
        option4Ids = new ArrayList<Integer>();
        selectedOptionIds = new ArrayList<Integer>();
        questionTypes = new ArrayList<Integer>();
        questionDescriptions = new ArrayList<String>();
        questionImages = new ArrayList<String>();
        option1Texts = new ArrayList<String>();
        option1Images = new ArrayList<String>();
        option2Texts = new ArrayList<String>();
        option2Images = new ArrayList<String>();
        option3Texts = new ArrayList<String>();
        option3Images = new ArrayList<String>();
        option4Texts = new ArrayList<String>();
        option4Images = new ArrayList<String>();
        descTexts = new ArrayList<String>();
        fileContents = new ArrayList<String>();
        fileExtensions = new ArrayList<String>();
        fileNames = new ArrayList<String>();
        // The tables are created through a direct handle on the DatabaseHelper.DATABASE_NAME file
        // before loadQuestions queries them through dbHelper, so a first run does not fail on a
        // missing table.
        dbHelper = new DatabaseHelper(getApplication());
        openDatabase();
        createTables();
        sqlDatabase.close();
        loadQuestions();
        // Drops the "firstTime" key once the preview has loaded.
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("firstTime").apply();
        editor.commit();
    }

    /**
     * Reads every row of athenaplus_assessment and fills the parallel lists only when the row
     * count equals the "totalquestion" preference. A mismatch wipes both assessment tables and
     * leaves the screen after a delay. The adapter is attached in every case, with empty lists
     * when nothing was loaded.
     */
    private void loadQuestions() {
        try {
            sqlDatabase = dbHelper.getWritableDatabase();
            String selectQuery = "SELECT * FROM " + "athenaplus_assessment" + "";
            questionCursor = sqlDatabase.rawQuery(selectQuery, null);
            // With no rows the lists stay empty and the list shows nothing.
            if (questionCursor.getCount() == 0) {
                // no questions stored
            } else {
                // For example, totalquestion 10 with 9 stored rows takes the mismatch branch
                // below.
                if (questionCursor.getCount() == totalQuestions) {
                    // Cleared first so that running this again does not append a second copy of
                    // every question.
                    questionMarks.clear();
                    questionIdList.clear();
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
                    if (questionCursor.moveToFirst()) {
                        do {
                            // Columns are looked up by name, so the order of the CREATE TABLE
                            // statement does not matter; the names must match createTables.
                            questionMarks.add(questionCursor.getInt(questionCursor.getColumnIndex("question_mark")));
                            questionIdList.add(questionCursor.getInt(questionCursor.getColumnIndex("question_id")));
                            questionDescriptions.add(questionCursor.getString(questionCursor.getColumnIndex("question_description")));
                            questionImages.add(questionCursor.getString(questionCursor.getColumnIndex("question_image")));
                            option1Ids.add(questionCursor.getInt(questionCursor.getColumnIndex("option1_id")));
                            option1Texts.add(questionCursor.getString(questionCursor.getColumnIndex("option1_text")));
                            option1Images.add(questionCursor.getString(questionCursor.getColumnIndex("option1_image")));
                            option2Ids.add(questionCursor.getInt(questionCursor.getColumnIndex("option2_id")));
                            option2Texts.add(questionCursor.getString(questionCursor.getColumnIndex("option2_text")));
                            option2Images.add(questionCursor.getString(questionCursor.getColumnIndex("option2_image")));
                            option3Ids.add(questionCursor.getInt(questionCursor.getColumnIndex("option3_id")));
                            option3Texts.add(questionCursor.getString(questionCursor.getColumnIndex("option3_text")));
                            option3Images.add(questionCursor.getString(questionCursor.getColumnIndex("option3_image")));
                            option4Ids.add(questionCursor.getInt(questionCursor.getColumnIndex("option4_id")));
                            option4Texts.add(questionCursor.getString(questionCursor.getColumnIndex("option4_text")));
                            option4Images.add(questionCursor.getString(questionCursor.getColumnIndex("option4_image")));
                            selectedOptionIds.add(questionCursor.getInt(questionCursor.getColumnIndex("user_selected_option_id")));
                            questionTypes.add(questionCursor.getInt(questionCursor.getColumnIndex("question_type")));
                            descTexts.add(questionCursor.getString(questionCursor.getColumnIndex("desc_text")));
                        } while (questionCursor.moveToNext());
                    }
                } else {
                    // Runs on the writable handle opened at the top of this method.
                    clearAssessmentTables();
                    Toast.makeText(this, "Questions doesn\u2019t match. Please logout and login to the application.", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    // java.util.Timer runs the task on its own background thread after 3000 ms,
                    // long enough for the toast to be read.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            finish();
                            Intent intent = null;
                            // examLdm 0 returns to the navigation screen with the assessment-plus
                            // extra, 1 to ComponentsListActivity, 2 to navigation with the
                            // upcoming extra; any other value only finishes this screen.
                            if (examLdm == 0) {
                                intent = new Intent(AssessmentPreviewQuizSQLiteActivityAP.this, NavigationActivity.class);
                                intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                            } else if (examLdm == 1) {
                                intent = new Intent(AssessmentPreviewQuizSQLiteActivityAP.this, ComponentsListActivity.class);
                            } else if (examLdm == 2) {
                                intent = new Intent(AssessmentPreviewQuizSQLiteActivityAP.this, NavigationActivity.class);
                                intent.putExtra("upcomingathena", "back_to_upcomingathena");
                            } else {
                                return;
                            }
                            startActivity(intent);
                        }
                    }, 3000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (questionCursor != null) {
                questionCursor.close();
            }
        }
        System.out.println("11111111" + option1Texts);
        System.out.println("22222222" + option1Images);
        System.out.println("33333333" + option2Texts);
        System.out.println("44444444" + option2Images);
        System.out.println("55555555" + option3Texts);
        System.out.println("66666666" + option3Images);
        System.out.println("77777777" + option4Texts);
        System.out.println("88888888" + option4Images);
        // The adapter receives the same list instances this activity filled, in the column order
        // read above.
        quizAdapter = new AssessmentPreviewAdapter(this, questionIdList, questionMarks, questionDescriptions, questionImages, option1Ids, option1Texts, option1Images, option2Ids, option2Texts, option2Images, option3Ids, option3Texts, option3Images, option4Ids, option4Texts, option4Images, selectedOptionIds, questionTypes, descTexts);
        previewListView.setAdapter(quizAdapter);
    }

    /**
     * Posts the files of one question through addDescriptiveImage; Retrofit delivers the callbacks
     * on the main thread, so they can touch views directly. Success restarts this screen; a 400
     * shows the server's "status" text; anything else shows a generic error.
     */
    private void submitAssessment(int userId, int quizId, int questionId, long assessmentId, JSONArray imageArray) {
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = service.addDescriptiveImage(userId, quizId, questionId, assessmentId, imageArray);
        call.enqueue(new Callback<ApiResponse>() {

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The progress bar shown while files are added is hidden on every reply.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ApiResponse apiresponse = response.body();
                    // Both a non-null body and statusCode 200 are required.
                    if (apiresponse != null && apiresponse.getStatusCode() == 200) {
                        Toast.makeText(AssessmentPreviewQuizSQLiteActivityAP.this, R.string.upload_files, Toast.LENGTH_LONG).show();

                        // The label is always "HH:MM:SS", which is the format the new instance's
                        // onCreate parses.
                        String time = timeText.getText().toString().trim();
                        Intent selectionPlus = new Intent(AssessmentPreviewQuizSQLiteActivityAP.this, AssessmentPreviewQuizSQLiteActivityAP.class);
                        selectionPlus.putExtra("time", time);
                        //getting the position details, to reopen in to the same position
                        selectionPlus.putExtra("tpos", tablePosition);
                        // countdownTimer is static and the new onCreate replaces it; without this
                        // cancel the old countdown would keep ticking and could still fire
                        // handleTimeUp.
                        countdownTimer.cancel();
                        startActivity(selectionPlus);
                        finish();
                    } else {
                        Toast.makeText(AssessmentPreviewQuizSQLiteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400) {
                    try {
                        // The 400 error body must be JSON with a "status" string; reading or
                        // parsing problems fall through to the generic server_error toast.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(AssessmentPreviewQuizSQLiteActivityAP.this, jsonObject.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(AssessmentPreviewQuizSQLiteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AssessmentPreviewQuizSQLiteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                // A transport failure while the device is online is shown as a server error;
                // offline it is shown as a lost connection.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AssessmentPreviewQuizSQLiteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssessmentPreviewQuizSQLiteActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Static so the countdown can call it without an activity reference; it works through
     * appContext, timeText and prefs. It records the whole timeLimit as the time taken with
     * submittype 2, then after 2 s opens the next screen.
     */
    private static void handleTimeUp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setCancelable(false);
        builder.setTitle("Time is up");
        builder.setMessage("Your answers has been submitted");
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        timeText.setText("00:00:00");
        // For timeLimit 3725: 1 hour, 125 s left, 2 minutes, 5 seconds, so the stored text is "01
        // Hours 02 Minutes 05 Seconds".
        int totalInSeconds = timeLimit;
        int finalHours = totalInSeconds / 3600;
        int finalRemaining = totalInSeconds % 3600;
        int finalMinutes = finalRemaining / 60;
        int finalSeconds = finalRemaining % 60;
        System.out.println("DDDDDDD" + AssessmentPreviewQuizSQLiteActivityAP.timeLimit);
        System.out.println("WWWWWWW" + finalHours + " " + finalMinutes + " " + finalSeconds + " " + finalRemaining);
        String finalHoursStr = (finalHours < 10) ? "0" + finalHours : String.valueOf(finalHours);
        String finalMinutesStr = (finalMinutes < 10) ? "0" + finalMinutes : String.valueOf(finalMinutes);
        String finalSecondsStr = (finalSeconds < 10) ? "0" + finalSeconds : String.valueOf(finalSeconds);
        System.out.println("WWWWWWW" + finalHoursStr + " " + finalMinutesStr + " " + finalSecondsStr);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("submittype", 2);
        editor.putInt("timeinseconds", timeLimit);
        String time;
        // 45 s gives "45 Seconds"; 600 s gives "10 Minutes 00 Seconds"; any non-zero hour gives
        // the full three-part text.
        if (finalHoursStr.equalsIgnoreCase("00") && finalMinutesStr.equalsIgnoreCase("00")) {
            time = finalSecondsStr + " Seconds";
        } else if (!finalHoursStr.equalsIgnoreCase("00")) {
            time = finalHoursStr + " Hours " + finalMinutesStr + " Minutes " + finalSecondsStr + " Seconds";
        } else {
            time = finalMinutesStr + " Minutes " + finalSecondsStr + " Seconds";
        }
        editor.putString("timehms", time);
        // commit writes synchronously, so the values are on disk before the next screen starts.
        editor.commit();
        Timer timer = new Timer();
        // Runs on the Timer's background thread 2000 ms later, after the non-cancelable dialog has
        // been on screen.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                alertDialog.dismiss();
                Intent intent;
                // screenshotStatus 0 opens AssessmentGetdataSQLiteAP; any other value opens
                // AssessmentPreviewQuizSQLiteActivityAPSC. The Leave path uses the same choice.
                if (screenshotStatus == 0) {
                    intent = new Intent(appContext, AssessmentGetdataSQLiteAP.class);
                } else {
                    intent = new Intent(appContext, AssessmentPreviewQuizSQLiteActivityAPSC.class);
                }
                appContext.startActivity(intent);
                timer.cancel();
            }
        }, 2000);
    }

    /**
     * Takes effect on the countdown's next tick, which cancels it before onFinish can run.
     */
    public static void stopTimer() {
        timerStopped = true;
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1; it does not close
     * the stream, which is left to the caller.
     */
    public byte[] readStream(InputStream is) throws IOException {

        ByteArrayOutputStream readbyte = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int len; (len = is.read(buffer)) != -1; ) {
            readbyte.write(buffer, 0, len);
        }
        return readbyte.toByteArray();
    }

    /**
     * Back never leaves directly: it shows a non-cancelable dialog where Continue closes it and
     * Leave stops the timer, captures the dialog as an image, records the time taken and opens the
     * next screen.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_alert_quiz_back_pressed, null);
        alertLayout = dialogView.findViewById(R.id.root_linear_submit);
        quizNameText = dialogView.findViewById(R.id.quiz_name_txt);
        currentTimeText = dialogView.findViewById(R.id.current_time);
        studentNameText = dialogView.findViewById(R.id.student_name);
        alertBackText = dialogView.findViewById(R.id.alert_txt_back);
        continueButton = dialogView.findViewById(R.id.btn_continue);
        leaveButton = dialogView.findViewById(R.id.btn_leave);
        builder.setView(dialogView);
        // Wall-clock time in the "h:mm a" pattern, such as "3:07 PM", shown in the dialog so it
        // appears in the capture.
        String CurrentTime = new SimpleDateFormat("h:mm a").format(Calendar.getInstance().getTime());
        quizNameText.setText("Quiz Name : " + "" + quizName);
        currentTimeText.setText("Current Time : " + CurrentTime);
        studentNameText.setText("Dear " + studentName + ",");

        // dialog is assigned by builder.create() below before the dialog is shown, so it is set by
        // the time any button is clicked.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stopping first keeps the countdown from reaching handleTimeUp while this handler
                // is still running.
                stopTimer();

                // alertLayout is the dialog's root, so the captured JPEG (quality 100) shows the
                // quiz name, student name and current time.
                Bitmap screenshotBitmap = ScreenshotUtils.getBitmapFromView(alertLayout);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                screenshotBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] imageBytes = baos.toByteArray();
                String base64Screenshot = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                String time2 = timeText.getText().toString().trim();

                // Taken from the label: with timeLimit 1800 and "00:12:30", 750 s remain and 1050
                // s were taken, which gives 0 h, 17 min and 30 s.
                String[] timeToken2 = time2.split(":");
                int hours2 = Integer.parseInt(timeToken2[0]) * 3600;
                int minutes2 = Integer.parseInt(timeToken2[1]) * 60;
                int seconds2 = Integer.parseInt(timeToken2[2]);
                int remainingTime = hours2 + minutes2 + seconds2;
                Log.d("Time", "" + remainingTime);
                int timetaken = AssessmentPreviewQuizSQLiteActivityAP.timeLimit - remainingTime;
                Log.d("AAAAtimetaken", "" + timetaken);
                int finalHours1 = timetaken / 3600;
                int finalRemaining1 = timetaken % 3600;
                int finalMinutes1 = finalRemaining1 / 60;
                int finalSeconds1 = finalRemaining1 % 60;
                String finalHoursStr1 = (finalHours1 < 10) ? "0" + finalHours1 : String.valueOf(finalHours1);
                String finalMinutesStr1 = (finalMinutes1 < 10) ? "0" + finalMinutes1 : String.valueOf(finalMinutes1);
                String finalSecondsStr1 = (finalSeconds1 < 10) ? "0" + finalSeconds1 : String.valueOf(finalSeconds1);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("timeinseconds", timetaken);
                editor.putInt("submittype", 3);
                // The Base64 capture travels to the next screen through preferences alongside
                // submittype 3.
                editor.putString("submit_filecontent", base64Screenshot);
                String time1;
                // 1050 s from the example gives "17 Minutes 30 Seconds"; with hours present all
                // three parts are written.
                if (finalHoursStr1.equalsIgnoreCase("00") && finalMinutesStr1.equalsIgnoreCase("00")) {
                    time1 = finalSecondsStr1 + " Seconds";
                } else if (finalHoursStr1.equalsIgnoreCase("00")) {
                    time1 = finalMinutesStr1 + " Minutes " + finalSecondsStr1 + " Seconds";
                } else {
                    time1 = finalHoursStr1 + " Hours " + finalMinutesStr1 + " Minutes " + finalSecondsStr1 + " Seconds";
                }
                editor.putString("timehms", time1);

                editor.commit();

                // Ensures both tables exist before loadQuestionDetails reads and updates them.
                dbHelper = new DatabaseHelper(getApplication());
                openDatabase();
                createTables();
                sqlDatabase.close();
                loadQuestionDetails();
                Intent intent;
                if (screenshotStatus == 0) {
                    intent = new Intent(AssessmentPreviewQuizSQLiteActivityAP.this, AssessmentGetdataSQLiteAP.class);
                } else {
                    intent = new Intent(AssessmentPreviewQuizSQLiteActivityAP.this, AssessmentPreviewQuizSQLiteActivityAPSC.class);
                }
                startActivity(intent);
                // Dismissed before finish so the dialog is not still attached to a finishing
                // window.
                dialog.dismiss();
                finish();
            }
        });

        dialog = builder.create();
        dialog.show();
    }

    /**
     * For each question of type 2, checks whether a text answer (desc_text) and any files (rows in
     * athenaplus_assessment_files) exist, and writes the resulting label into answer_type. The
     * four branches cover every combination: both present gives "imgtext", neither gives "", text
     * only gives "text", files only gives "img".
     */
    public void loadQuestionDetails() {
        idList = new ArrayList<Integer>();
        loadedDescriptions = new ArrayList<String>();
        loadedFileTypes = new ArrayList<String>();
        try {
            sqlDatabase = dbHelper.getWritableDatabase();
            // Only type 2 questions receive an answer_type.
            String selectQueryNew = "SELECT question_id FROM " + "athenaplus_assessment" + " WHERE question_type= 2";
            idCursor = sqlDatabase.rawQuery(selectQueryNew, null);
            idList.clear();
            if (idCursor.moveToFirst()) {
                do {
                    idList.add(idCursor.getInt(idCursor.getColumnIndex("question_id")));
                } while (idCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (idCursor != null) {
                idCursor.close();
            }
        }
        System.out.println("aaaaaa" + idList);
        // Each pass reuses the loadedDescriptions and loadedFileTypes lists, clearing them before
        // refilling.
        for (questionIndex = 0; questionIndex < idList.size(); questionIndex++) {
            System.out.println("bbbbbb" + String.valueOf(idList.get(questionIndex)));
            try {
                sqlDatabase = dbHelper.getWritableDatabase();
                // The id comes from the integer list above and is written into the SQL as a quoted
                // literal.
                String selectQuery = "SELECT desc_text FROM " + "athenaplus_assessment" + " WHERE question_id='" + String.valueOf(idList.get(questionIndex)) + "'";
                descCursor = sqlDatabase.rawQuery(selectQuery, null);
                loadedDescriptions.clear();
                if (descCursor.moveToFirst()) {
                    do {
                        loadedDescriptions.add(descCursor.getString(descCursor.getColumnIndex("desc_text")));
                    } while (descCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (descCursor != null) {
                    descCursor.close();
                }
            }

            System.out.println("ccccccc" + loadedDescriptions.get(0));
            // Only the first matching row's desc_text decides the label.
            String descripttion = loadedDescriptions.get(0);
            System.out.println("dddd" + descripttion);

            try {
                sqlDatabase = dbHelper.getWritableDatabase();
                String selectQuery1 = "SELECT file_type FROM " + "athenaplus_assessment_files" + " WHERE question_id='" + String.valueOf(idList.get(questionIndex)) + "'";
                fileTypeCursor = sqlDatabase.rawQuery(selectQuery1, null);
                loadedFileTypes.clear();
                if (fileTypeCursor.moveToFirst()) {
                    do {
                        loadedFileTypes.add(fileTypeCursor.getString(fileTypeCursor.getColumnIndex("file_type")));
                    } while (fileTypeCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileTypeCursor != null) {
                    fileTypeCursor.close();
                }
            }
            System.out.println("eeeee" + loadedFileTypes);
            System.out.println("!!!!!!" + String.valueOf(idList.get(questionIndex)) + "@@@@@@@" + loadedFileTypes + "$$$$$$" + descripttion);
            // Example: text "answer" with file types ["jpg"] gives "imgtext"; "" with ["pdf"]
            // gives "img".
            if ((!descripttion.equalsIgnoreCase("") && !loadedFileTypes.isEmpty())) {
                System.out.println("1111111");
                answerType = "imgtext";
                // Each update opens its own handle through openDatabase and closes it, replacing
                // sqlDatabase each time.
                openDatabase();
                createTables();
                String updateDetail = " UPDATE " + "athenaplus_assessment" +
                        " SET " + "answer_type" + " = '" + answerType + "'" +
                        " WHERE " + "question_id" + "='" + idList.get(questionIndex) + "'";
                sqlDatabase.execSQL(updateDetail);
                sqlDatabase.close();
            } else if ((descripttion.equalsIgnoreCase("") && loadedFileTypes.isEmpty())) {
                System.out.println("222222");
                answerType = "";
                openDatabase();
                createTables();
                String updateDetail = " UPDATE " + "athenaplus_assessment" +
                        " SET " + "answer_type" + " = '" + answerType + "'" +
                        " WHERE " + "question_id" + "='" + idList.get(questionIndex) + "'";
                sqlDatabase.execSQL(updateDetail);
                sqlDatabase.close();
            } else if ((!descripttion.equalsIgnoreCase("") && loadedFileTypes.isEmpty())) {
                System.out.println("33333");
                answerType = "text";
                openDatabase();
                createTables();
                String updateDetail = " UPDATE " + "athenaplus_assessment" +
                        " SET " + "answer_type" + " = '" + answerType + "'" +
                        " WHERE " + "question_id" + "='" + idList.get(questionIndex) + "'";
                sqlDatabase.execSQL(updateDetail);
                sqlDatabase.close();
            } else if ((descripttion.equalsIgnoreCase("") && !loadedFileTypes.isEmpty())) {
                System.out.println("444444");
                answerType = "img";
                openDatabase();
                createTables();
                String updateDetail = " UPDATE " + "athenaplus_assessment" +
                        " SET " + "answer_type" + " = '" + answerType + "'" +
                        " WHERE " + "question_id" + "='" + idList.get(questionIndex) + "'";
                sqlDatabase.execSQL(updateDetail);
                sqlDatabase.close();
            }
        }
    }

    /* Handles the files picked for a question: encodes them, stores them, lists them under the question and uploads them. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("1111111111");
        // The picked question's mode, id, adapter position and number are read from preferences
        // rather than from the result intent.
        selectionMode = prefs.getInt("tlc", 0);
        questionId = prefs.getInt("tableq_id", 0);
        tablePosition = prefs.getInt("tablepos", 0);
        tableQuestionNo = prefs.getInt("tableqno", 0);
        previousQuestionNo = tableQuestionNo - 1;
        // Work happens only for a non-cancelled result with the matching request code and data. A
        // multi-select ClipData is handled first, then a single URI; when neither is present the
        // lists are cleared and nothing is uploaded.
        if (resultCode != RESULT_CANCELED) {
            System.out.println("2222222222222");
            if (requestCode == filePickRequestCode) {
                System.out.println("33333333333");
                if (data != null) {
                    ClipData clipData = data.getClipData();
                    System.out.println("444444444444");
                    if (clipData != null) {
                        System.out.println("555555555555");
                        int count = data.getClipData().getItemCount();
                        int currentItem = 0;
                        // currentItem is advanced right after reading the URI, so each of the
                        // count items is handled exactly once.
                        while (currentItem < count) {
                            Uri imageUri = data.getClipData().getItemAt(currentItem).getUri();
                            currentItem = currentItem + 1;
                            String lastsegment = imageUri.getLastPathSegment();
                            // The provider's DISPLAY_NAME gives the real file name, which the URI
                            // path need not contain.
                            Cursor returnCursor = getContentResolver().query(imageUri, null, null, null, null);
                            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                            returnCursor.moveToFirst();
                            String fileName = returnCursor.getString(nameIndex);
                            returnCursor.close();
                            // A display name with no dot has no extension.
                            int dotIndex = fileName.lastIndexOf(".");
                            String WithOutExtFilename = dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName;
                            // "my scan.final.jpg" splits at the last dot into "my scan.final" and
                            // "jpg", and spaces turn it into "my_scan.final"; this name is only
                            // printed.
                            WithOutExtFilename = WithOutExtFilename.replaceAll("\\s+", "_");
                            String extension = dotIndex >= 0 ? fileName.substring(dotIndex + 1) : "";
                            System.out.println("#####" + WithOutExtFilename+extension);
                            // Only a "pdf" extension, in any case, is sent as raw bytes; anything
                            // else is decoded as a bitmap and re-encoded as JPEG while keeping its
                            // original extension.
                            if (extension.equalsIgnoreCase("pdf")) {
                                encodePdfFile(imageUri);
                            } else {
                                encodeImageFile(imageUri);}

                            try {
                                // fileBase64 holds the result of the encode call just above, so
                                // the three lists grow together.
                                fileContents.add(fileBase64);
                                fileExtensions.add(extension);
                                fileNames.add(fileName);
                                System.out.println("@@@@@@@" + fileExtensions);
                            } catch (Exception e) {
                                Log.e("ModelFactory", "File select error", e);
                            }
                        }
                        // "sdf" stores how many files this result holds.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("sdf", fileContents.size());
                        editor.commit();

                        JSONObject uploadedFileDetails = new JSONObject();

                        imageArray = new JSONArray();
                        // Mode 0 numbers this batch's orders from 1; any other mode continues
                        // after the highest file_order stored for the question.
                        if (selectionMode == 0) {
                            uploadCount = 1;
                            try {
                                for (questionIndex = 0; questionIndex < fileContents.size(); questionIndex++) {
                                    String filecontent1 = fileContents.get(questionIndex);
                                    String filetype = fileExtensions.get(questionIndex);
                                    String filename = fileNames.get(questionIndex);
                                    // One-based: the first file of the batch gets order 1.
                                    uploadOrder = questionIndex + 1;

                                    JSONObject fileJsonObject = new JSONObject();
                                    try {
                                        fileJsonObject.put("filetype", fileExtensions.get(questionIndex));
                                        fileJsonObject.put("filecontent", fileContents.get(questionIndex));
                                        fileJsonObject.put("order", uploadOrder);
                                        imageArray.put(fileJsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    dbHelper = new DatabaseHelper(getApplication());
                                    openDatabase();
                                    createTables();
                                    // Bound parameters carry the values, so names with quotes are
                                    // stored as they are. file_content receives the display name;
                                    // the Base64 data goes only into imageArray.
                                    String insertQuery = "INSERT INTO " + "athenaplus_assessment_files" +
                                            " (quiz_id,quiz_name,question_id,file_type,file_content,file_order) " +
                                            "VALUES(?, ?, ?, ?, ?, ?);";
                                    sqlDatabase.execSQL(insertQuery, new Object[]{quizId, quizName, questionId, filetype, filename, uploadOrder});
                                    sqlDatabase.close();
                                    System.out.println("AAAAAAAAAAAAAAA");
                                    // Rows go into the file table of the picked question's row,
                                    // when that row is laid out.
                                    TableLayout fileListTable = pickedRowFileTable();
                                    if (fileListTable != null) fileListTable.setVisibility(View.VISIBLE);
                                    // Inflated without a parent; it is attached to the question's
                                    // file table below only when that row is on screen.
                                    fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                                    TextView txt_sno = (TextView) fileRowView.findViewById(R.id.sno_text);
                                    TextView txt_filetype = (TextView) fileRowView.findViewById(R.id.file_type);
                                    TextView txt_upload = (TextView) fileRowView.findViewById(R.id.txt_uploaded);
                                    TextView txt_remove = (TextView) fileRowView.findViewById(R.id.txt_remove);
                                    TableRow tr_row = (TableRow) fileRowView.findViewById(R.id.tbl_row);
                                    txt_sno.setVisibility(View.GONE);
                                    // Stays visible until submitAssessment's callback hides it.
                                    progressBar.setVisibility(View.VISIBLE);
                                    int updateid = uploadCount++;
                                    if (fileExtensions.get(questionIndex).equalsIgnoreCase("pdf")) {

                                        // With quizId 12, questionId 345 and updateid 2 the label
                                        // reads "PDF_12345_2.pdf"; the two ids are joined with no
                                        // separator.
                                        txt_filetype.setText("PDF"+"_" +quizId+questionId+"_"+updateid + "." + fileExtensions.get(questionIndex));
                                    } else {
                                        txt_filetype.setText("IMG" +"_"+quizId+questionId+"_"+updateid + "." + fileExtensions.get(questionIndex));
                                    }
                                    if (fileListTable != null) fileListTable.addView(fileRowView);
                                    // Tells the adapter the picked question's row changed so it is
                                    // rebound.
                                    quizAdapter.notifyItemChanged(tablePosition);
                                }
                                uploadedFileDetails.put("imglist", imageArray);
                                Log.e("ansimg", imageArray.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                                dbHelper = new DatabaseHelper(getApplication());
                                openDatabase();
                                createTables();

                               try {
                                   sqlDatabase = dbHelper.getWritableDatabase();
                                   // max over no rows gives NULL, which getInt reads as 0, so a
                                   // question with no stored files starts at order 1. With orders
                                   // 1 to 3 stored, new files get 4 and 5.
                                   String selectQueryNew = "SELECT max(file_order)  FROM " + "athenaplus_assessment_files" + "  WHERE question_id='" + questionId + "'";
                                   idCursor = sqlDatabase.rawQuery(selectQueryNew, null);

                                   if (idCursor.moveToFirst()) {
                                       do {
                                           maxFileOrder= idCursor.getInt(0);

                                           System.out.println("CURSOR2 "+maxFileOrder);
                                       } while (idCursor.moveToNext());
                                   }
                               } catch (Exception e) {
                                   e.printStackTrace();
                               } finally {
                                   if (idCursor != null) {
                                       idCursor.close();
                                   }
                               }
                                System.out.println("CURSOR "+maxFileOrder);
                                // Labels in this mode continue from the stored maximum as well,
                                // e.g. "IMG_12345_4.jpg".
                                uploadCount = maxFileOrder + 1;
                                int start = maxFileOrder + 1;
                                int total = fileContents.size() + start;
                            try {
                                // Both conditions end together, since nextFileOrder runs from
                                // start to total - 1 in step with questionIndex.
                                for (questionIndex = 0, nextFileOrder = start; questionIndex < fileContents.size() && nextFileOrder < total; questionIndex++, nextFileOrder++) {
                                    String filecontent1 = fileContents.get(questionIndex);
                                    String filetype = fileExtensions.get(questionIndex);
                                    String filename = fileNames.get(questionIndex);

                                    JSONObject fileJsonObject = new JSONObject();
                                    try {
                                        fileJsonObject.put("filetype", fileExtensions.get(questionIndex));
                                        fileJsonObject.put("filecontent", fileContents.get(questionIndex));
                                        fileJsonObject.put("order", nextFileOrder);
                                        imageArray.put(fileJsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    dbHelper = new DatabaseHelper(getApplication());
                                    openDatabase();
                                    createTables();
                                    String insertQuery = "INSERT INTO " + "athenaplus_assessment_files" +
                                            " (quiz_id,quiz_name,question_id,file_type,file_content,file_order) " +
                                            "VALUES(?, ?, ?, ?, ?, ?);";
                                    sqlDatabase.execSQL(insertQuery, new Object[]{quizId, quizName, questionId, filetype, filename, nextFileOrder});
                                    sqlDatabase.close();
                                    System.out.println("BBBBBBBBBBBBBBBBBBB");
                                    TableLayout fileListTable = pickedRowFileTable();
                                    if (fileListTable != null) fileListTable.setVisibility(View.VISIBLE);
                                    fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                                    TextView txt_sno = (TextView) fileRowView.findViewById(R.id.sno_text);
                                    TextView txt_filetype = (TextView) fileRowView.findViewById(R.id.file_type);
                                    TextView txt_upload = (TextView) fileRowView.findViewById(R.id.txt_uploaded);
                                    TextView txt_remove = (TextView) fileRowView.findViewById(R.id.txt_remove);
                                    TableRow tr_row = (TableRow) fileRowView.findViewById(R.id.tbl_row);
                                    txt_sno.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.VISIBLE);
                                    int updateid = uploadCount++;
                                    if (fileExtensions.get(questionIndex).equalsIgnoreCase("pdf")) {
                                        txt_filetype.setText("PDF" +"_"+quizId+questionId+"_"+updateid + "." + fileExtensions.get(questionIndex));
                                    } else {
                                        txt_filetype.setText("IMG" +"_"+quizId+questionId+"_"+updateid + "." + fileExtensions.get(questionIndex));
                                    }
                                    if (fileListTable != null) fileListTable.addView(fileRowView);
                                    quizAdapter.notifyItemChanged(tablePosition);
                                }
                                uploadedFileDetails.put("imglist", imageArray);
                                Log.e("ansimg", imageArray.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (data.getData() != null) {
                        System.out.println("6666666666");
                        Uri imageUri = data.getData();
                        String lastsegment = imageUri.getLastPathSegment();
                        Cursor returnCursor = getContentResolver().query(imageUri, null, null, null, null);
                        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                        returnCursor.moveToFirst();
                        String fileName = returnCursor.getString(nameIndex);
                        returnCursor.close();
                        int dotIndex = fileName.lastIndexOf(".");
                        String WithOutExtFilename = dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName;
                        WithOutExtFilename = WithOutExtFilename.replaceAll("\\s+", "_");
                        String extension = dotIndex >= 0 ? fileName.substring(dotIndex + 1) : "";
                        System.out.println("%%%%%" + WithOutExtFilename+extension);
                        if (extension.equalsIgnoreCase("pdf")) {
                            encodePdfFile(imageUri);
                        } else {
                            encodeImageFile(imageUri);}
                        try {
                            fileContents.add(fileBase64);
                            fileExtensions.add(extension);
                            fileNames.add(fileName);
                            System.out.println("$$$$$" + fileExtensions);
                        } catch (Exception e) {
                            Log.e("ModelFactory", "File select error", e);
                        }
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("sdf", fileContents.size());
                        editor.commit();

                        JSONObject uploadedFileDetails = new JSONObject();

                        imageArray = new JSONArray();
                        if (selectionMode == 0) {
                            uploadCount = 1;
                            try {
                                for (questionIndex = 0; questionIndex < fileContents.size(); questionIndex++) {
                                    String filecontent1 = fileContents.get(questionIndex);
                                    String filetype = fileExtensions.get(questionIndex);
                                    String filename = fileNames.get(questionIndex);
                                    uploadOrder = questionIndex + 1;

                                    JSONObject fileJsonObject = new JSONObject();
                                    try {
                                        fileJsonObject.put("filetype", fileExtensions.get(questionIndex));
                                        fileJsonObject.put("filecontent", fileContents.get(questionIndex));
                                        fileJsonObject.put("order", uploadOrder);
                                        imageArray.put(fileJsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    dbHelper = new DatabaseHelper(getApplication());
                                    openDatabase();
                                    createTables();
                                    String insertQuery = "INSERT INTO " + "athenaplus_assessment_files" +
                                            " (quiz_id,quiz_name,question_id,file_type,file_content,file_order) " +
                                            "VALUES(?, ?, ?, ?, ?, ?);";
                                    sqlDatabase.execSQL(insertQuery, new Object[]{quizId, quizName, questionId, filetype, filename, uploadOrder});
                                    sqlDatabase.close();
                                    System.out.println("CCCCCCCCCCCCCCCCC");
                                    TableLayout fileListTable = pickedRowFileTable();
                                    if (fileListTable != null) fileListTable.setVisibility(View.VISIBLE);
                                    fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                                    TextView txt_sno = (TextView) fileRowView.findViewById(R.id.sno_text);
                                    TextView txt_filetype = (TextView) fileRowView.findViewById(R.id.file_type);
                                    TextView txt_upload = (TextView) fileRowView.findViewById(R.id.txt_uploaded);
                                    TextView txt_remove = (TextView) fileRowView.findViewById(R.id.txt_remove);
                                    TableRow tr_row = (TableRow) fileRowView.findViewById(R.id.tbl_row);
                                    txt_sno.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.VISIBLE);
                                    int updateid = uploadCount++;
                                    if (fileExtensions.get(questionIndex).equalsIgnoreCase("pdf")) {
                                        txt_filetype.setText("PDF" +"_"+quizId+questionId+"_"+updateid + "." + fileExtensions.get(questionIndex));
                                    } else {
                                        txt_filetype.setText("IMG" +"_"+quizId+questionId+"_"+updateid + "." + fileExtensions.get(questionIndex));
                                    }
                                    if (fileListTable != null) fileListTable.addView(fileRowView);
                                    quizAdapter.notifyItemChanged(tablePosition);
                                }
                                uploadedFileDetails.put("imglist", imageArray);
                                Log.e("ansimg", imageArray.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                                dbHelper = new DatabaseHelper(getApplication());
                                openDatabase();
                                createTables();
                                try {
                                    sqlDatabase = dbHelper.getWritableDatabase();
                                    // Same lookup as the multi-select branch: the next order
                                    // follows the question's highest stored file_order.
                                    String selectQueryNew = "SELECT max(file_order)  FROM " + "athenaplus_assessment_files" + "  WHERE question_id='" + questionId + "'";
                                    idCursor = sqlDatabase.rawQuery(selectQueryNew, null);

                                    if (idCursor.moveToFirst()) {
                                        do {
                                            maxFileOrder= idCursor.getInt(0);

                                            System.out.println("CURSOR3 "+maxFileOrder);
                                        } while (idCursor.moveToNext());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (idCursor != null) {
                                        idCursor.close();
                                    }
                                }
                                System.out.println("CURSOR4 "+maxFileOrder);
                                uploadCount = maxFileOrder + 1;
                                int start = maxFileOrder + 1;
                                int total = fileContents.size() + start;
                             try {
                                    for (questionIndex = 0, nextFileOrder = start; questionIndex < fileContents.size() && nextFileOrder < total; questionIndex++, nextFileOrder++) {
                                        String filecontent1 = fileContents.get(questionIndex);
                                        String filetype = fileExtensions.get(questionIndex);
                                        String filename = fileNames.get(questionIndex);

                                        JSONObject fileJsonObject = new JSONObject();
                                        try {
                                            fileJsonObject.put("filetype", fileExtensions.get(questionIndex));
                                            fileJsonObject.put("filecontent", fileContents.get(questionIndex));
                                            fileJsonObject.put("order", nextFileOrder);
                                            imageArray.put(fileJsonObject);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        dbHelper = new DatabaseHelper(getApplication());
                                        openDatabase();
                                        createTables();
                                        String insertQuery = "INSERT INTO " + "athenaplus_assessment_files" +
                                                " (quiz_id,quiz_name,question_id,file_type,file_content,file_order) " +
                                                "VALUES(?, ?, ?, ?, ?, ?);";
                                        sqlDatabase.execSQL(insertQuery, new Object[]{quizId, quizName, questionId, filetype, filename, nextFileOrder});
                                        sqlDatabase.close();
                                        System.out.println("DDDDDDDDDDDDDD");
                                        TableLayout fileListTable = pickedRowFileTable();
                                        if (fileListTable != null) fileListTable.setVisibility(View.VISIBLE);
                                        fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                                        TextView txt_sno = (TextView) fileRowView.findViewById(R.id.sno_text);
                                        TextView txt_filetype = (TextView) fileRowView.findViewById(R.id.file_type);
                                        TextView txt_upload = (TextView) fileRowView.findViewById(R.id.txt_uploaded);
                                        TextView txt_remove = (TextView) fileRowView.findViewById(R.id.txt_remove);
                                        TableRow tr_row = (TableRow) fileRowView.findViewById(R.id.tbl_row);
                                        txt_sno.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.VISIBLE);
                                        int updateid = uploadCount++;
                                        if (fileExtensions.get(questionIndex).equalsIgnoreCase("pdf")) {
                                            txt_filetype.setText("PDF" +"_"+quizId+questionId+"_"+updateid + "." + fileExtensions.get(questionIndex));
                                        } else {
                                            txt_filetype.setText("IMG" +"_"+quizId+questionId+"_"+updateid + "." + fileExtensions.get(questionIndex));
                                        }
                                        if (fileListTable != null) fileListTable.addView(fileRowView);
                                        quizAdapter.notifyItemChanged(tablePosition);
                                    }
                                    uploadedFileDetails.put("imglist", imageArray);
                                    Log.e("ansimg", imageArray.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                        }

                    } else {
                        // No ClipData and no URI: clear the lists and return before any upload is
                        // started.
                        fileContents.clear();
                        fileExtensions.clear();
                        fileNames.clear();
                        return;
                    }
                    // One request per picker result carries every file of that result, for the
                    // question read from preferences.
                    submitAssessment(userId, quizId, questionId, assessmentId, imageArray);
                }
            }
        }
        // Emptying the lists here keeps files from one result out of the next result's upload.
        fileContents.clear();
        fileExtensions.clear();
        fileNames.clear();
    }

    /**
     * Stores the raw PDF bytes as Base64 in fileBase64. Base64.DEFAULT inserts line breaks into
     * the output. The input stream is closed here.
     */
    public void encodePdfFile(Uri uri) {
        fileUri = uri.toString();
        InputStream is = null;
        try {
            is = getContentResolver().openInputStream(uri);
            // The whole file is read into memory before encoding.
            fileBytes = readStream(is);
            String encoded = Base64.encodeToString(fileBytes, Base64.DEFAULT);

            Log.d("!!!", encoded);

            fileBase64 = encoded;
        } catch (Exception e1) {
            // On failure the empty string still gives the caller an entry, keeping the lists
            // aligned.
            fileBase64 = "";
            e1.printStackTrace();
            Log.d("error", "onActivityResult: " + e1.toString());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the picked file as a bitmap and stores its JPEG re-encoding at quality 50, Base64
     * with line breaks, in fileBase64. If the stream cannot be opened, is stays null, decodeStream
     * returns null and fileBase64 becomes "".
     */
    public void encodeImageFile(Uri uri) {
        fileUri = uri.toString();
        InputStream is = null;
        try {
            is = this.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            fileBase64 = "";
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Every image type, PNG included, ends up as JPEG bytes at quality 50, which drops any
        // transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        fileBytes = baos.toByteArray();
        String encoded = Base64.encodeToString(fileBytes, Base64.DEFAULT);
        Log.d("!!!", encoded);
        fileBase64 = encoded;
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row of both assessment tables; it runs on the current sqlDatabase, which must
     * be open.
     */
    public void clearAssessmentTables() {
        String clearDBQuery = "DELETE FROM " + "athenaplus_assessment" + "";
        sqlDatabase.execSQL(clearDBQuery);
        clearDBQuery = "DELETE FROM " + "athenaplus_assessment_files" + "";
        sqlDatabase.execSQL(clearDBQuery);
    }

    /**
     * The file table of the row at tablePosition, or null when that row is not laid out.
     */
    private TableLayout pickedRowFileTable() {
        RecyclerView.ViewHolder holder = previewListView.findViewHolderForAdapterPosition(tablePosition);
        // The holder must be an AssessmentPreviewAdapter.AssessmentViewHolder; an off-screen row
        // has no holder, so callers skip adding the file row.
        return holder == null ? null : ((AssessmentPreviewAdapter.AssessmentViewHolder) holder).fileListTable;
    }

    /**
     * Replaces sqlDatabase with a direct handle from Context.openOrCreateDatabase, creating the
     * file if absent; callers close it themselves.
     */
    public void openDatabase() {
        sqlDatabase = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, MODE_PRIVATE, null);
    }

    /**
     * IF NOT EXISTS makes repeated calls harmless; the column names here must match the names
     * loadQuestions and loadQuestionDetails read.
     */
    public void createTables() {
        sqlDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS " + "athenaplus_assessment" +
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
                        "question_type" + " INTEGER, " +
                        "question_mark" + " INTEGER, " +
                        "answer_type" + " VARCHAR, " +
                        "desc_text" + " VARCHAR );"
        );
        // One row per uploaded file; file_order counts files within a question and feeds the
        // max(file_order) lookup.
        sqlDatabase.execSQL(
                "CREATE TABLE IF NOT EXISTS " + "athenaplus_assessment_files" +
                        "(" +
                        "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "quiz_id" + " INTEGER, " +
                        "quiz_name" + " VARCHAR, " +
                        "question_id" + " INTEGER, " +
                        "file_type" + " VARCHAR, " +
                        "file_content" + " VARCHAR, " +
                        "file_order" + " INTEGER );"
        );
    }

}
