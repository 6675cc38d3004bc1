/*
 * Resumes an assessment quiz whose questions are cached in a local SQLite table. It first asks the
 * server for the current time, then fetches the quiz's start and end times, and derives the
 * seconds left as the smaller of the time until the quiz ends and the unused time limit. It then
 * reads the cached rows. If there are none, or they don't match the quiz stored in the "MyPrefs"
 * preferences, it hands over to AssessmentQuizSqliteActivity or shows an attempts-exceeded dialog.
 * Otherwise it starts a countdown and shows the questions in a ViewPager. The countdown's end,
 * handled in onTimeUp, and the leave button on the back-press dialog both store a submit type and
 * the time taken in the preferences, then open the submission screen. Static fields (timer flags,
 * timerView, prefs, appContext) carry state between the instance code and the static onTimeUp and
 * stopTimer.
 */
package org.galvivio.velammaldigital.athena;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.analytics.ScreenshotUtils;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.AssessmentPagerAdapter;
import app.db.DatabaseHelper;
import app.model.ApiResponse;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;
import org.galvivio.velammaldigital.LDM.ComponentsListActivity;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

/**
 * Static members tie the running countdown to whichever instance last ran onCreate, because
 * onTimeUp, stopTimer and the tick callback all read the same static timerView, prefs, appContext
 * and flags.
 */
public class IPAssessmentQuizSQLiteActivity extends AppCompatActivity {
    /**
     * Parallel lists filled from the cached table, one entry per row. Index i in every list
     * describes the same question, and that order is the order pages appear in the pager.
     */
    ArrayList<Integer> quizIds;
    ArrayList<String> quizNames;
    ArrayList<String> questionIds;
    ArrayList<String> questionDescriptions;
    ArrayList<String> questionImages;
    ArrayList<String> option1Ids;
    ArrayList<String> option1Texts;
    ArrayList<String> option1Images;
    ArrayList<String> option2Ids;
    ArrayList<String> option2Texts;
    ArrayList<String> option2Images;
    ArrayList<String> option3Ids;
    ArrayList<String> option3Texts;
    ArrayList<String> option3Images;
    ArrayList<String> option4Ids;
    ArrayList<String> option4Texts;
    ArrayList<String> option4Images;
    /**
     * Option id chosen for each cached question. A 0 is read as unanswered when the pager picks
     * its starting page.
     */
    ArrayList<Integer> selectedOptionIds;
    DatabaseHelper databaseHelper;
    Cursor quizCursor = null;
    /**
     * Untyped snapshots from ArrayList.toArray. They are copied into the String[] fields below,
     * because the pager adapter takes String arrays.
     */
    Object[] option1IdArray;
    Object[] option2IdArray;
    Object[] option3IdArray;
    Object[] option4IdArray;
    Object[] option1TextArray;
    Object[] option2TextArray;
    Object[] option3TextArray;
    Object[] option4TextArray;
    Object[] option1ImageArray;
    Object[] option2ImageArray;
    Object[] option3ImageArray;
    Object[] option4ImageArray;
    /**
     * Typed copies of the lists, passed as-is to AssessmentPagerAdapter, so every array must have
     * the same length as selectedOptionIds.
     */
    String[] questionIdValues;
    String[] questionDescriptionValues;
    String[] questionImageValues;
    String[] option1IdValues;
    String[] option2IdValues;
    String[] option3IdValues;
    String[] option4IdValues;
    String[] option1TextValues;
    String[] option2TextValues;
    String[] option3TextValues;
    String[] option4TextValues;
    String[] option1ImageValues;
    String[] option2ImageValues;
    String[] option3ImageValues;
    String[] option4ImageValues;
    Object[] questionIdArray;
    Object[] questionDescriptionArray;
    Object[] questionImageArray;
    int userId;
    /**
     * Read on each countdown tick: while it is true the tick cancels the countdown instead of
     * updating it. startCountdown resets it to false.
     */
    public static boolean timerSuspended;
    int quizId;
    String quizName;
    int totalQuestions;
    /**
     * Seconds left as computed from server times. It can be zero or negative and is clamped into
     * remainingTime before the countdown starts.
     */
    int remainingQuizTime;
    /**
     * Quiz time limit from preferences, treated as seconds by every calculation here. It is static
     * so the static onTimeUp can compute the time taken.
     */
    static int timeLimit;
    ViewPager questionPager;
    PagerAdapter pagerAdapter;
    public static CountDownTimer countDownTimer;
    public static CountDownTimer secondaryTimer;
    TextView quizNameText;
    TextView currentTimeText;
    TextView studentNameText;
    /**
     * Shared countdown display. onTimeUp writes 00:00:00 to it, and the leave handler parses its
     * HH:MM:SS text back into seconds, so that text format must stay fixed.
     */
    public static TextView timerView;
    LinearLayout submitRootLayout;
    public static boolean quizActive;
    /**
     * Set in onCreate. onTimeUp builds its dialog and starts the next screen from this context,
     * because a static method has no activity of its own.
     */
    public static Context appContext;
    int attemptCount, userAttempt, userRole;
    SQLiteDatabase quizDatabase;
    /**
     * Static so the static onTimeUp can write the submit type and time taken into the same
     * "MyPrefs" file that onCreate reads.
     */
    static SharedPreferences prefs;
    TextView exceedAttemptText;
    TextView alertBackText;
    TextView continueButtonText;
    TextView leaveButtonText;
    LinearLayout progressLayout;

    String firstQuizName;
    int firstQuizId;
    /**
     * Holds whichever dialog was shown last (back-press or attempts-exceeded). Button handlers
     * dismiss through it, so it must be assigned before a button can be tapped.
     */
    AlertDialog currentDialog;
    AppCompatButton exceedOkButton;
    /**
     * quizStartTime and quizEndTime hold Unix millisecond timestamps as strings, as returned by
     * the quiz API. serverTime holds an ISO-8601 UTC string from the server-time call.
     */
    String userName,quizStartTime,quizEndTime,serverTime;
    /**
     * Set by stopTimer. The next tick sees it and cancels the countdown, so stopping takes effect
     * on the following tick, not at once.
     */
    private static boolean timerStopped;

    /**
     * examLdm chooses the screen to return to when the quiz cannot be resumed: 0 and 2 open
     * NavigationActivity with different extras, 1 opens ComponentsListActivity, and any other
     * value navigates nowhere.
     */
    int fetchedCount,defaultLimit = 20,examLdm;
    LinearLayout assessmentQuizLayout;

    /**
     * Milliseconds still on the countdown. Each tick refreshes it, so it tracks the last shown
     * value after a stop.
     */
    private static long milliSeconds;

    /**
     * screenshotStatus 0 sends submission to AssessmentGetdataSQLite and any other value to
     * AssessmentPreviewQuizSQLiteActivitySC. remainingTime is the whole seconds the countdown
     * starts from.
     */
    static int screenshotStatus,remainingTime, remainingTimeLimit;
    /**
     * Pads to two digits: 5 gives "05" and 12 gives "12". Values of 100 or more are kept whole, so
     * a value of 100 hours would show as "100".
     */
    private static String formatTime(long time){
        return (time < 10 ? "0" : "")+time;
    }

    /**
     * Starts the quiz countdown from remainingTime. It must run after remainingTime is set in
     * fetchQuizQuestions. It clears both stop flags so a fresh countdown is not cancelled on its
     * first tick.
     */
    private void startCountdown() {
        timerStopped = false;
        timerSuspended = false;
        // One second is added on top of the remaining time: 300 seconds left gives a 301000 ms
        // countdown.
        milliSeconds = remainingTime * 1000L + 1000L;
        // The 1 ms interval asks for ticks as often as CountDownTimer will deliver them, so the
        // display and remainingSeconds follow the clock closely.
        countDownTimer = new CountDownTimer(milliSeconds, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Once either flag is set, the next tick cancels this timer. onFinish is then not
                // reached, so onTimeUp does not run for a stopped or suspended countdown.
                if (!timerStopped && !timerSuspended) {
                    milliSeconds = millisUntilFinished;
                    // Splits the milliseconds into H:M:S. For 3725999 ms, seconds is 3725, minutes
                    // 62 and hours 1. The modulo steps then give seconds 5 and minutes 2, so the
                    // display reads "01:02:05".
                    long seconds = millisUntilFinished / 1000;
                    long minutes = seconds / 60;
                    long hours = minutes / 60;
                    if (minutes > 0)
                        seconds %= 60;

                    if (hours > 0)
                        minutes %= 60;

                    String countdown = formatTime(hours) + ":" + formatTime(minutes) + ":" + formatTime(seconds);

                    timerView.setText(countdown);
                    // The colour change matches only ticks that fall inside the 00:05:00 second.
                    // If no tick lands there, the text stays its original colour.
                    if (hours == 0 && minutes == 5 && seconds == 0) {
                        timerView.setTextColor(Color.RED);
                    }
                    // At 00:02:00 the blinking animation starts. It is restarted on each tick
                    // inside that second.
                    if (hours == 0 && minutes == 2 && seconds == 0) {
                        final Animation animation = AnimationUtils
                                .loadAnimation(IPAssessmentQuizSQLiteActivity.this, R.anim.blinking_animation);
                        timerView.startAnimation(animation);
                    }

                    // Rebuilds the total seconds from the displayed text, so "01:02:05" stores
                    // 3725 in remainingSeconds.
                    String[] remainingTime = countdown.split(":");
                    remainingSeconds = Integer.parseInt(remainingTime[0])*3600 + Integer.parseInt(remainingTime[1])*60 + Integer.parseInt(remainingTime[2]);
                } else cancel();
            }

            @Override
            public void onFinish() {
                // Reached only when the countdown runs out uncancelled. onTimeUp then
                // auto-submits.
                onTimeUp();
            }
        }.start();
    }
    /**
     * Whole seconds last shown on the countdown, updated on every uncancelled tick.
     */
    static int remainingSeconds;
    /**
     * Sets up the screen, loads quiz and user settings from "MyPrefs", and starts the server-time
     * then question fetch chain when online. The lists are created here, before any network
     * callback can fill them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_assessment);
        appContext = this;
        assessmentQuizLayout = findViewById(R.id.assessment_quiz);
        timerView = findViewById(R.id.cdt_time);
        progressLayout = findViewById(R.id.progress);
        Toolbar toolbar = findViewById(R.id.assessment_quiz__toolbar);
        setSupportActionBar(toolbar);
        // Keeps the display awake for the whole quiz so the screen does not lock mid-countdown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        quizIds = new ArrayList<Integer>();
        quizNames = new ArrayList<String>();
        questionIds = new ArrayList<String>();
        questionDescriptions = new ArrayList<String>();
        questionImages = new ArrayList<String>();
        option1Ids = new ArrayList<String>();
        option1Texts = new ArrayList<String>();
        option1Images = new ArrayList<String>();
        option2Ids = new ArrayList<String>();
        option2Texts = new ArrayList<String>();
        option2Images = new ArrayList<String>();
        option3Ids = new ArrayList<String>();
        option3Texts = new ArrayList<String>();
        option3Images = new ArrayList<String>();
        option4Ids = new ArrayList<String>();
        option4Texts = new ArrayList<String>();
        option4Images = new ArrayList<String>();
        selectedOptionIds = new ArrayList<Integer>();

        // Each value falls back to 0 or "" when its key is missing. A quizId or totalQuestions of
        // 0 then takes part in the cache-match check later on.
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        userId = prefs.getInt("userid", 0);
        quizId = prefs.getInt("quizid", 0);
        quizName = prefs.getString("quiz_name", "");
        remainingTimeLimit = prefs.getInt("remtimelimit", 0);
        timeLimit = prefs.getInt("timelimit", 0);
        totalQuestions = prefs.getInt("totalquestion", 0);
        userAttempt = prefs.getInt("user_attempt", 0);
        attemptCount = prefs.getInt("attempt_count", 0);
        screenshotStatus = prefs.getInt("screenshot_status", 0);
        userRole = prefs.getInt("role", 0);
        userName = prefs.getString("name", "");
        examLdm = prefs.getInt("exam_ldm",0);
        
        getSupportActionBar().setTitle(quizName);
        // For roles 1 and 18 the window is marked secure, which blocks system screenshots and
        // screen recording of the quiz.
        if (userRole == 1 || userRole == 18)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // When offline, only a toast is shown and no fetch starts, so no questions load and no
        // countdown runs.
        if (ConnectivityReceiver.isConnected()) {
            progressLayout.setVisibility(View.VISIBLE);
            fetchQuizStatus();
        } else {
            Toast.makeText(IPAssessmentQuizSQLiteActivity.this,
                    R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    String assessmentStatus;

    /**
     * First step of loading. It gets the server's current time, so elapsed time is measured
     * against the server clock rather than the device clock. Only a body status of 200 goes on to
     * fetchQuizQuestions.
     */
    private void fetchQuizStatus() {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> assessmentStatusCall = apiService.getServerTime();
        assessmentStatusCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressLayout.setVisibility(View.INVISIBLE);
                int messageId;
                if (ConnectivityReceiver.isConnected()) {
                    // A failure while the device is still connected is reported as a server error,
                    // and the call is cancelled. Without a connection the disconnected message is
                    // shown instead.
                    call.cancel();
                    messageId = R.string.server_error;
                } else {
                    messageId = R.string.internet_disconnected;
                }
                Toast toast = Toast.makeText(IPAssessmentQuizSQLiteActivity.this, messageId, Toast.LENGTH_SHORT);
                toast.show();
            }


            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(response.isSuccessful()){
                    ApiResponse AssessmentStatusResource =
                            response.body();
                    if (AssessmentStatusResource != null) {
                        if (AssessmentStatusResource.getStatusCode() == 200) {
                            // The server time must be stored before fetchQuizQuestions runs,
                            // because its success path parses serverTime to compute the remaining
                            // time.
                            serverTime = AssessmentStatusResource.getServerTimeIso();
                            fetchQuizQuestions(userId,quizId,userAttempt,"mobile");
                        } else {
                            progressLayout.setVisibility(View.INVISIBLE);
                            Toast.makeText(IPAssessmentQuizSQLiteActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    // A 402 reply carries a JSON error body whose "status" text is shown to the
                    // user. An unreadable or non-JSON body falls back to the generic server error.
                    if (response.code() == 402) {
                        progressLayout.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(IPAssessmentQuizSQLiteActivity.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(IPAssessmentQuizSQLiteActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        progressLayout.setVisibility(View.INVISIBLE);
                        Toast.makeText(IPAssessmentQuizSQLiteActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Fetches the quiz questions for this user, quiz and attempt. From the returned start and end
     * times and the stored serverTime it computes remainingTime, then loads the local cache. A
     * body status of 400 instead clears the cache and leaves after three seconds.
     */
    private void fetchQuizQuestions(final int userId, final int quizId, final int userAttempt, String deviceName) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> takeYourQuizListCall = apiService.getquizquestion(userId, quizId,
            userAttempt,
                deviceName);
        takeYourQuizListCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressLayout.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                int messageId;
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    messageId = R.string.server_error;
                } else {
                    messageId = R.string.internet_disconnected;
                }
                Toast toast = Toast.makeText(IPAssessmentQuizSQLiteActivity.this, messageId, Toast.LENGTH_SHORT);
                toast.show();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(response.isSuccessful()){
                    ApiResponse QuizResource =
                            response.body();
                    if (QuizResource != null) {
                        if (response.body().getStatusCode()==200) {
                            try {
                                // Both values are Unix millisecond strings. A missing time-details
                                // object or an unparsable number throws into the catch below,
                                // which shows a server error and starts no countdown.
                                quizStartTime = QuizResource.getQuestionData().getTimeDetails().getTimeStart();
                                quizEndTime = QuizResource.getQuestionData().getEndDate();



                                // Long.parseLong throws NumberFormatException on a non-numeric
                                // value, which ends this branch in the catch below.
                                long qtimestart = Long.parseLong(quizStartTime);

                                // Convert Unix milliseconds to Date Object
                                Date dateStart = new Date(qtimestart);

                                // Format Date to a custom format of choice
                                String formattedDateStart = new SimpleDateFormat("dd/MM/yyyy hh:mm a")
                                        .format(dateStart);
                                System.out.println("SSSSSS" + formattedDateStart);
                                // parse string date into date
                                Date quiztimestart1 = new SimpleDateFormat("dd/MM/yyyy hh:mm a")
                                        .parse(formattedDateStart);
                                // Formatting with "dd/MM/yyyy hh:mm a" and parsing back drops the
                                // seconds and milliseconds, in the device's default time zone, so
                                // 10:00:40 becomes 10:00:00.
                                String formatquiztimestart = new SimpleDateFormat("dd/MM/yyyy hh:mm a")
                                        .format(quiztimestart1);
                                Log.v("output date ", formatquiztimestart);

                                // Convert Date Object to Milliseconds timestamp
                                Date currenttime = new Date();
                                DateFormat usedformat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                // If this parse fails, currenttime keeps the device's current time
                                // from new Date(), and the start time is measured from now.
                                try {
                                    currenttime = usedformat.parse(formatquiztimestart);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                System.out.println("INPSquizMilliseconds " + currenttime.getTime());
                                // Start time as whole epoch seconds, on the minute boundary
                                // produced by the round trip above.
                                long senconds = TimeUnit.MILLISECONDS.toSeconds(currenttime.getTime());
                                System.out.println("INPSquizseconds " + senconds);


                                // Convert Unix milliseconds to Date Object
                                long qtimeend = Long.parseLong(quizEndTime);
                                // The end timestamp goes through the same minute-truncating round
                                // trip as the start, so both are compared at the same precision.
                                Date date2 = new Date(qtimeend);

                                // Format Date to a custom format of choice
                                String formattedDate1 = new SimpleDateFormat("dd/MM/yyyy hh:mm a")
                                        .format(date2);
                                System.out.println("SSSSSS" + formattedDate1);

                                // parse string date into date
                                Date quiztimeend1 = new SimpleDateFormat("dd/MM/yyyy hh:mm a")
                                        .parse(formattedDate1);
                                String formatquiztimeend = new SimpleDateFormat("dd/MM/yyyy hh:mm a")
                                        .format(quiztimeend1);
                                Log.v("output date ", formatquiztimeend);


                                // Parse the formatted end time back into a Date
                                Date currenttime1 = new Date();
                                DateFormat usedformat1 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                try {
                                    currenttime1 = usedformat1.parse(formatquiztimeend);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                System.out.println("endquizMilliseconds " + currenttime1.getTime());

                                // End time in epoch seconds, truncated to the minute.
                                long senconds1 = TimeUnit.MILLISECONDS.toSeconds(currenttime1.getTime());
                                System.out.println("endquizremseconds " + senconds1);

                                // Current time Server

                                System.out.println("Server time:"+serverTime);
                                // The server time is ISO-8601 with a literal Z, so the parser is
                                // pinned to GMT. A value in any other shape throws ParseException
                                // into the outer catch.
                                SimpleDateFormat isoFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                isoFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

                                Date curDate = isoFormatter.parse(serverTime);
                                System.out.println("current : "+curDate);


                                    // Re-expressed in the device zone at minute precision, the
                                    // same way as the start and end, so all three values share one
                                    // zone and precision before subtracting.
                                    String formatcurrent = new SimpleDateFormat("dd/MM/yyyy hh:mm a")
                                            .format(curDate);

                                Log.v("output date ", formatcurrent);
                                // Parse the formatted server time back into a Date
                                Date currenttime3 = new Date();
                                DateFormat usedformat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                try {
                                    currenttime3 = usedformat2.parse(formatcurrent);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                System.out.println("currentquizMilliseconds " + currenttime3.getTime());

                                long senconds3 = TimeUnit.MILLISECONDS.toSeconds(currenttime3.getTime());
                                System.out.println("currentquizseconds " + senconds3);

                                System.out.println("QUIZSERVERTIME" + curDate);
                                System.out.println("QUIZSTIMESTART" + quiztimestart1);
                                // Seconds since the quiz started. A start of 10:00:40 and a server
                                // time of 10:25:10 both truncate to the minute, giving 1500.
                                long timeconvertinseconds = senconds3 - senconds;
                                System.out.println("Subtract current time seconds - time start seconds = " + timeconvertinseconds);
                                // Seconds until the quiz's end time. An end of 11:00 with a server
                                // time of 10:25 gives 2100.
                                int timeinseconds = (int) (senconds1 - senconds3);
                                System.out.println("yyyyy" + timeinseconds);
                                // Remaining time is the smaller of the time until the quiz ends and the unused time limit
                                int timededuct = timeLimit - (int) timeconvertinseconds;
                                // With 2100 seconds to the end and a 3600-second limit, timededuct
                                // is 3600 − 1500 = 2100, the test fails, and 2100 is kept. With an
                                // 1800-second limit, timededuct is 300, which is smaller, so 300
                                // is used.
                                if(timeinseconds > timededuct){
                                    remainingQuizTime = timededuct;
                                    System.out.println("LLLLLLLLLL" + timeinseconds + " " + timededuct);
                                } else {
                                    System.out.println("RRRRRRRRr" + timeinseconds + " " + timededuct);
                                    remainingQuizTime = timeinseconds;
                                }


                                System.out.println("deduct total time limit duartion in seconds  - deduct (current time seconds - time start seconds) seconds = " + remainingQuizTime);
                                System.out.println("TIMEREMIANING" + remainingQuizTime);
                                // Zero or negative results become 0. The countdown then runs only
                                // its extra second before onTimeUp fires.
                                if (remainingQuizTime <= 0) {
                                    System.out.println("remaining time 0");
                                    remainingTime = 0;
                                } else {
                                    System.out.println("still have remaining time");
                                    remainingTime = remainingQuizTime;
                                }

                                // Order matters here. openQuizDatabase sets quizDatabase,
                                // createQuizTable needs that handle, and loadQuestionsFromDb
                                // closes that handle before it reads.
                                databaseHelper = new DatabaseHelper(IPAssessmentQuizSQLiteActivity.this.getApplication());
                                openQuizDatabase();
                                createQuizTable();
                                loadQuestionsFromDb();
                            } catch (Exception e) {
                                // Any parse or lookup failure above lands here, leaving no
                                // countdown running and the progress indicator hidden.
                                progressLayout.setVisibility(View.GONE);
                                Toast.makeText(IPAssessmentQuizSQLiteActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // A body status of 400 means questions cannot be served. The table is
                        // opened and created first so clearCachedQuestions has a handle and a
                        // table to delete from.
                        if (response.body().getStatusCode() == 400) {
                            Timer timer;
                            openQuizDatabase();
                            createQuizTable();
                            // Each status message clears the cache and differs only in its toast.
                            // Matching ignores case, and any unrecognised 400 status gets the
                            // mismatch message.
                            if (response.body().getStatus().equalsIgnoreCase("No questions found")) {
                                clearCachedQuestions();
                                Toast.makeText(IPAssessmentQuizSQLiteActivity.this, "No questions found", Toast.LENGTH_SHORT).show();
                                progressLayout.setVisibility(View.GONE);
                                // After 3000 ms the activity finishes and the screen chosen by
                                // examLdm opens. This runs on the Timer's own thread, and the
                                // Timer is cancelled once its single task has run.
                                timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        IPAssessmentQuizSQLiteActivity.this.finish();
                                        timer.cancel();
                                        Intent mainIntent;
                                        // 0 returns to the assessment list in NavigationActivity,
                                        // 1 to ComponentsListActivity and 2 to the upcoming list.
                                        // Any other value returns before startActivity, so the
                                        // activity finishes with no new screen.
                                        switch (examLdm) {
                                            case 0:
                                                mainIntent = new Intent(IPAssessmentQuizSQLiteActivity.this, NavigationActivity.class);
                                                mainIntent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                                break;
                                            case 1:
                                                mainIntent = new Intent(IPAssessmentQuizSQLiteActivity.this, ComponentsListActivity.class);
                                                break;
                                            case 2:
                                                mainIntent = new Intent(IPAssessmentQuizSQLiteActivity.this, NavigationActivity.class);
                                                mainIntent.putExtra("upcomingathena", "back_to_upcomingathena");
                                                break;
                                            default:
                                                return;
                                        }
                                        startActivity(mainIntent);
                                    }
                                }, 3000);

                            } else if (response.body().getStatus().equalsIgnoreCase("Question is not available")) {
                                clearCachedQuestions();
                                Toast.makeText(IPAssessmentQuizSQLiteActivity.this, "Questions are not available", Toast.LENGTH_SHORT).show();
                                progressLayout.setVisibility(View.GONE);
                                timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        IPAssessmentQuizSQLiteActivity.this.finish();
                                        timer.cancel();
                                        Intent mainIntent;
                                        switch (examLdm) {
                                            case 0:
                                                mainIntent = new Intent(IPAssessmentQuizSQLiteActivity.this, NavigationActivity.class);
                                                mainIntent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                                break;
                                            case 1:
                                                mainIntent = new Intent(IPAssessmentQuizSQLiteActivity.this, ComponentsListActivity.class);
                                                break;
                                            case 2:
                                                mainIntent = new Intent(IPAssessmentQuizSQLiteActivity.this, NavigationActivity.class);
                                                mainIntent.putExtra("upcomingathena", "back_to_upcomingathena");
                                                break;
                                            default:
                                                return;
                                        }
                                        startActivity(mainIntent);
                                    }
                                }, 3000);
                            } else {
                                clearCachedQuestions();
                                Toast.makeText(IPAssessmentQuizSQLiteActivity.this, "Questions doesn\u2019t match. Please logout and login to the application.", Toast.LENGTH_SHORT).show();
                                progressLayout.setVisibility(View.GONE);
                                timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        IPAssessmentQuizSQLiteActivity.this.finish();
                                        timer.cancel();
                                        Intent mainIntent;
                                        switch (examLdm) {
                                            case 0:
                                                mainIntent = new Intent(IPAssessmentQuizSQLiteActivity.this, NavigationActivity.class);
                                                mainIntent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                                break;
                                            case 1:
                                                mainIntent = new Intent(IPAssessmentQuizSQLiteActivity.this, ComponentsListActivity.class);
                                                break;
                                            case 2:
                                                mainIntent = new Intent(IPAssessmentQuizSQLiteActivity.this, NavigationActivity.class);
                                                mainIntent.putExtra("upcomingathena", "back_to_upcomingathena");
                                                break;
                                            default:
                                                return;
                                        }
                                        startActivity(mainIntent);
                                    }
                                }, 3000);
                            }

                            // Runs for every 400 response, right after the delayed return is
                            // scheduled, and commit writes synchronously.
                            SharedPreferences.Editor prefsEdit = prefs.edit();
                            prefsEdit.putString("ass_status",assessmentStatus);
                            prefsEdit.commit();


                        }
                    }
                }else{
                    // Retrofit leaves body() null for unsuccessful HTTP responses, so this path
                    // shows the server-error toast for each of them.
                    progressLayout.setVisibility(View.GONE);
                    ApiResponse QuizResource =
                            response.body();
                    if (QuizResource == null) {
                        Toast toast = Toast.makeText(IPAssessmentQuizSQLiteActivity.this, R.string.server_error, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }
        });
    }

    /**
     * Auto-submits when the countdown runs out. It shows a non-cancelable notice, records the full
     * time limit as time taken with submit type 2, then two seconds later opens the submission
     * screen. Because it is static, it depends on appContext, timerView and prefs having been set
     * by onCreate.
     */
    public static void onTimeUp() {
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(appContext);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle("Time is up");
        alertDialogBuilder.setMessage("Your answers has been submitted");
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        timerView.setText("00:00:00");

        // As on the leave path, the time taken is the limit minus the 00:00:00 shown. For
        // example, 3725 gives hours 1, mins 125, minutes 2, secs 5.
        int remainingSec = timeLimit;
        int hours = remainingSec / 3600;
        int mins = remainingSec % 3600;
        int minutes = mins / 60;
        int secs = mins % 60;

        System.out.println("DDDDDDD" + remainingTime);
        System.out.println("WWWWWWW" + hours + " " + minutes + " " + secs + " " + mins);
        String str_hours = (hours < 10 ? "0" : "") + hours;
        String str_second_no = (minutes < 10 ? "0" : "") + minutes;
        String str_first_no = (secs < 10 ? "0" : "") + secs;

        System.out.println("WWWWWWW" + str_hours + " " + str_second_no + " " + str_first_no);

        // Submit type 2 marks a time-out submission. The leave button uses 3 for the same keys.
        SharedPreferences.Editor prefsEdit = prefs.edit();
        prefsEdit.putInt("submittype", 2);
        prefsEdit.putInt("timeinseconds", remainingSec);


        String tehh;

        // The label drops zero leading parts: a 45-second limit gives "45 Seconds", 1800 gives "30
        // Minutes 00 Seconds", and 3725 gives "01 Hours 02 Minutes 05 Seconds".
        if (str_hours.equalsIgnoreCase("00") && str_second_no.equalsIgnoreCase("00"))
            tehh = str_first_no + " Seconds";
        else if (!str_hours.equalsIgnoreCase("00"))
            tehh = str_hours + " Hours " + str_second_no + " Minutes " + str_first_no + " Seconds";
        else
            tehh = str_second_no + " Minutes " + str_first_no + " Seconds";
        prefsEdit.putString("timehms", tehh);
        prefsEdit.commit();

        // The two-second delay leaves the notice on screen before it is dismissed and the next
        // activity starts, both from the Timer's own thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                alertDialog.dismiss();
                Intent mainIntent;
                // The screenshot setting picks between the two submission screens, the same way as
                // in the leave handler.
                if (screenshotStatus == 0)
                    mainIntent = new Intent(appContext, AssessmentGetdataSQLite.class);
                else
                    mainIntent = new Intent(appContext, AssessmentPreviewQuizSQLiteActivitySC.class);
                appContext.startActivity(mainIntent);
                timer.cancel();

            }
        }, 2000);
    }


    /**
     * Reads every cached question row and decides how to resume. With no rows, or rows for a
     * different or incomplete quiz, it routes elsewhere. With matching rows, it starts the
     * countdown and fills the pager. Any exception is only printed, and the cursor is always
     * closed.
     */
    @SuppressLint("Range")
    private void loadQuestionsFromDb() {
        try {
            progressLayout.setVisibility(View.GONE);
            // The handle from openQuizDatabase is closed and replaced by the helper's writable
            // database.
            quizDatabase.close();
            quizDatabase = databaseHelper.getWritableDatabase();
            // No ORDER BY is given, so questions appear in whatever row order SQLite returns.
            quizCursor = quizDatabase.rawQuery("SELECT * FROM athena_assessment_quiz", null);

            // An empty table means nothing is cached to resume. The attempt number and quiz window
            // are saved for the next screen to use.
            if (quizCursor.getCount() == 0) {
                // apply schedules an asynchronous write, and the following commit writes
                // synchronously, so the values are on disk before the next screen starts.
                SharedPreferences.Editor prefsEdit = prefs.edit();
                prefsEdit.putInt("user_attempt", userAttempt);
                prefsEdit.putInt("inp_remtime", 1);
                prefsEdit.putString("inp_stime", quizStartTime);
                prefsEdit.putString("quiz_end", quizEndTime);
                prefsEdit.apply();
                prefsEdit.commit();
                Intent mainIntent;
                // An attemptCount of 0 always lets the quiz proceed. Otherwise it proceeds while
                // userAttempt is at most attemptCount, so with a limit of 3, attempt 3 proceeds
                // and attempt 4 gets the dialog.
                if (attemptCount == 0) {
                    mainIntent = new Intent(IPAssessmentQuizSQLiteActivity.this, AssessmentQuizSqliteActivity.class);
                    startActivity(mainIntent);
                } else if (attemptCount != 0) {
                    if (this.userAttempt <= attemptCount) {
                        mainIntent = new Intent(IPAssessmentQuizSQLiteActivity.this, AssessmentQuizSqliteActivity.class);
                        startActivity(mainIntent);
                        return;
                    }

                    // Shown only when the attempt number is above a non-zero limit. The dialog
                    // cannot be cancelled, so its OK button is the only way on.
                    AlertDialog.Builder b2 = new AlertDialog.Builder(this);
                    b2.setCancelable(false);
                    final View view = getLayoutInflater().inflate(R.layout.dialog_inprogress_attempt_exceed_alert, null);
                    exceedAttemptText = view.findViewById(R.id.alert_txt_exceedattempt);
                    exceedOkButton = view.findViewById(R.id.btn_ok_exceedattempt);
                    exceedOkButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing the dialog, clearing the cached rows and routing by
                            // examLdm happen in that order, so a later load finds an empty table.
                            currentDialog.dismiss();
                            clearCachedQuestions();
                            Intent mainIntent;
                            // Case 0 starts through appContext while the other cases use this
                            // activity. For examLdm values other than 0, 1 or 2, nothing is
                            // started and the user stays on this screen.
                            switch (examLdm) {
                                case 0:
                                    mainIntent = new Intent(IPAssessmentQuizSQLiteActivity.this, NavigationActivity.class);
                                    mainIntent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                    appContext.startActivity(mainIntent);
                                    break;
                                case 1:
                                    mainIntent = new Intent(IPAssessmentQuizSQLiteActivity.this, ComponentsListActivity.class);
                                    startActivity(mainIntent);
                                    break;
                                case 2:
                                    mainIntent = new Intent(IPAssessmentQuizSQLiteActivity.this, NavigationActivity.class);
                                    mainIntent.putExtra("upcomingathena", "back_to_upcomingathena");
                                    startActivity(mainIntent);
                                    break;
                                default:
                                    return;
                            }
                        }
                    });
                    b2.setView(view);
                    currentDialog = b2.create();
                    currentDialog.show();
                }
            } else {

                // The countdown starts before the rows are read, so it is already running when the
                // mismatch check below calls stopTimer.
                startCountdown();

                // Lists are emptied first so a repeated load does not append a second copy of the
                // rows.
                quizIds.clear();
                quizNames.clear();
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
                // Adds one entry to every parallel list for each row, keeping all lists the same
                // length.
                if (quizCursor.moveToFirst()) {
                    do {

                        quizIds.add(quizCursor.getInt(quizCursor.getColumnIndex("quiz_id")));
                        quizNames.add(quizCursor.getString(quizCursor.getColumnIndex("quiz_name")));
                        questionIds.add(quizCursor.getString(quizCursor.getColumnIndex("question_id")));
                        questionDescriptions.add(quizCursor.getString(quizCursor.getColumnIndex("question_description")));
                        questionImages.add(quizCursor.getString(quizCursor.getColumnIndex("question_image")));
                        option1Ids.add(quizCursor.getString(quizCursor.getColumnIndex("option1_id")));
                        option1Texts.add(quizCursor.getString(quizCursor.getColumnIndex("option1_text")));
                        option1Images.add(quizCursor.getString(quizCursor.getColumnIndex("option1_image")));
                        option2Ids.add(quizCursor.getString(quizCursor.getColumnIndex("option2_id")));
                        option2Texts.add(quizCursor.getString(quizCursor.getColumnIndex("option2_text")));
                        option2Images.add(quizCursor.getString(quizCursor.getColumnIndex("option2_image")));
                        option3Ids.add(quizCursor.getString(quizCursor.getColumnIndex("option3_id")));
                        option3Texts.add(quizCursor.getString(quizCursor.getColumnIndex("option3_text")));
                        option3Images.add(quizCursor.getString(quizCursor.getColumnIndex("option3_image")));
                        option4Ids.add(quizCursor.getString(quizCursor.getColumnIndex("option4_id")));
                        option4Texts.add(quizCursor.getString(quizCursor.getColumnIndex("option4_text")));
                        option4Images.add(quizCursor.getString(quizCursor.getColumnIndex("option4_image")));
                        selectedOptionIds.add(quizCursor.getInt(quizCursor.getColumnIndex("user_selected_option_id")));
                        Log.d("qqqqqqqqqqqqq", "" + (option1Texts));


                        // The arrays are rebuilt from the lists after every row. Only the copies
                        // made after the last row hold all questions, and those are what the
                        // adapter receives.
                        questionIdArray = questionIds.toArray();
                        questionDescriptionArray = questionDescriptions.toArray();
                        questionImageArray = questionImages.toArray();
                        option1IdArray = option1Ids.toArray();
                        option1TextArray = option1Texts.toArray();
                        option1ImageArray = option1Images.toArray();
                        option2IdArray = option2Ids.toArray();
                        option2TextArray = option2Texts.toArray();
                        option2ImageArray = option2Images.toArray();
                        option3IdArray = option3Ids.toArray();
                        option3TextArray = option3Texts.toArray();
                        option3ImageArray = option3Images.toArray();
                        option4IdArray = option4Ids.toArray();
                        option4TextArray = option4Texts.toArray();
                        option4ImageArray = option4Images.toArray();

                        questionIdValues = Arrays.copyOf(questionIdArray, questionIdArray.length, String[].class);
                        questionDescriptionValues = Arrays.copyOf(questionDescriptionArray, questionDescriptionArray.length, String[].class);
                        questionImageValues = Arrays.copyOf(questionImageArray, questionImageArray.length, String[].class);
                        option1IdValues = Arrays.copyOf(option1IdArray, option1IdArray.length, String[].class);
                        option1TextValues = Arrays.copyOf(option1TextArray, option1TextArray.length, String[].class);
                        option1ImageValues = Arrays.copyOf(option1ImageArray, option1ImageArray.length, String[].class);
                        option2IdValues = Arrays.copyOf(option2IdArray, option2IdArray.length, String[].class);
                        option2TextValues = Arrays.copyOf(option2TextArray, option2TextArray.length, String[].class);
                        option2ImageValues = Arrays.copyOf(option2ImageArray, option2ImageArray.length, String[].class);
                        option3IdValues = Arrays.copyOf(option3IdArray, option3IdArray.length, String[].class);
                        option3TextValues = Arrays.copyOf(option3TextArray, option3TextArray.length, String[].class);
                        option3ImageValues = Arrays.copyOf(option3ImageArray, option3ImageArray.length, String[].class);
                        option4IdValues = Arrays.copyOf(option4IdArray, option4IdArray.length, String[].class);
                        option4TextValues = Arrays.copyOf(option4TextArray, option4TextArray.length, String[].class);
                        option4ImageValues = Arrays.copyOf(option4ImageArray, option4ImageArray.length, String[].class);
                        // Logs every question built so far, so the output grows with each row
                        // read.
                        for (int i = 0; i < questionDescriptionValues.length; i++) {
                            System.out.println(questionIdValues[i]);
                            System.out.println(questionDescriptionValues[i]);
                            System.out.println(questionImageValues[i]);
                            System.out.println(option1IdValues[i]);
                            System.out.println(option1TextValues[i]);
                            System.out.println(option1ImageValues[i]);
                            System.out.println(option2IdValues[i]);
                            System.out.println(option2TextValues[i]);
                            System.out.println(option2ImageValues[i]);
                            System.out.println(option3IdValues[i]);
                            System.out.println(option3TextValues[i]);
                            System.out.println(option3ImageValues[i]);
                            System.out.println(option4IdValues[i]);
                            System.out.println(option4TextValues[i]);
                            System.out.println(option4ImageValues[i]);
                        }
                    } while (quizCursor.moveToNext());
                                            }
                // The table has at least one row here, so index 0 exists. Only the first row's
                // quiz id and name are compared with the stored quiz.
                firstQuizId = quizIds.get(0);
                firstQuizName = quizNames.get(0);
                fetchedCount = quizIds.size();
                System.out.println("xxxxxx:  " + firstQuizId + " " + firstQuizName + " " + fetchedCount);
                System.out.println("xxxxxx: " + quizId + " " + quizName + " " + totalQuestions);
                // Cached questions belong to another quiz or are incomplete
                if (totalQuestions != fetchedCount || quizId != firstQuizId || !quizName.equalsIgnoreCase(firstQuizName)) {
                    // For example, if preferences hold 20 questions but 18 rows are cached, the
                    // sizes differ. The countdown is stopped, the cache is emptied, and the
                    // attempt rules below run as for an empty table.
                    stopTimer();
                    clearCachedQuestions();
                    progressLayout.setVisibility(View.GONE);
                    System.out.println("^^^^^^^^^^^^123" + userAttempt);
                    SharedPreferences.Editor prefsEdit = prefs.edit();
                    prefsEdit.putInt("user_attempt", userAttempt);
                    prefsEdit.commit();
                    // Same attempt rules as the empty-table path, except that only user_attempt is
                    // stored beforehand.
                    if (attemptCount == 0) {
                        Intent mainIntent = new Intent(IPAssessmentQuizSQLiteActivity.this, AssessmentQuizSqliteActivity.class);
                        startActivity(mainIntent);
                    } else if (attemptCount != 0) {
                        if (userAttempt <= attemptCount) {
                            Intent mainIntent = new Intent(IPAssessmentQuizSQLiteActivity.this, AssessmentQuizSqliteActivity.class);
                            startActivity(mainIntent);
                            return;
                        }
                        AlertDialog.Builder b2 = new AlertDialog.Builder(this);
                        b2.setCancelable(false);
                        final View view = getLayoutInflater().inflate(R.layout.dialog_inprogress_attempt_exceed_alert, null);
                        exceedAttemptText = view.findViewById(R.id.alert_txt_exceedattempt);
                        exceedOkButton = view.findViewById(R.id.btn_ok_exceedattempt);
                        exceedOkButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                currentDialog.dismiss();
                                clearCachedQuestions();
                                Intent mainIntent;
                                switch (examLdm) {
                                    case 0:
                                        mainIntent = new Intent(IPAssessmentQuizSQLiteActivity.this, NavigationActivity.class);
                                        mainIntent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                        appContext.startActivity(mainIntent);
                                        break;
                                    case 1:
                                        mainIntent = new Intent(IPAssessmentQuizSQLiteActivity.this, ComponentsListActivity.class);
                                        startActivity(mainIntent);
                                        break;
                                    case 2:
                                        mainIntent = new Intent(IPAssessmentQuizSQLiteActivity.this, NavigationActivity.class);
                                        mainIntent.putExtra("upcomingathena", "back_to_upcomingathena");
                                        startActivity(mainIntent);
                                        break;
                                    default:
                                        return;
                                }
                            }
                        });
                        b2.setView(view);
                        currentDialog = b2.create();
                        currentDialog.show();
                    }
                } else {
                    // Questions, option ids, images, texts and selected ids go to the adapter in
                    // this argument order, with image before text for each option.
                    questionPager = findViewById(R.id.pager);
                    pagerAdapter = new AssessmentPagerAdapter(this,
                            questionIdValues,
                            questionDescriptionValues, questionImageValues, option1IdValues, option1ImageValues, option1TextValues,
                            option2IdValues, option2ImageValues, option2TextValues, option3IdValues, option3ImageValues, option3TextValues
                            , option4IdValues, option4ImageValues, option4TextValues, selectedOptionIds);
                    questionPager.setAdapter(pagerAdapter);
                    // Resume at the first unanswered question
                    if (selectedOptionIds.contains(0)) {
                        // indexOf returns the first 0, so selected ids [12, 0, 0] open page 1, the
                        // first unanswered question.
                        int sOptionId = selectedOptionIds.indexOf(0);
                        questionPager.setCurrentItem(sOptionId);
                    } else questionPager.setCurrentItem(0);
                }
            }

        } catch (Exception e) {
            // Exceptions are only printed. The progress indicator was already hidden at the start
            // of the method, so the user sees a screen with no pager content.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early returns above.
            if (quizCursor != null)
                quizCursor.close();
        }
    }

    /**
     * Only sets the flag. The countdown cancels itself on its next tick, so onFinish, and with it
     * onTimeUp, does not run afterwards.
     */
    public static void stopTimer() {
        timerStopped = true;
    }

    /**
     * Closes whichever handle quizDatabase holds last: either the one from openQuizDatabase or the
     * helper's writable database.
     */
    @Override
    protected void onDestroy() {
        if (quizDatabase != null)
            quizDatabase.close();
        super.onDestroy();
    }

    /**
     * While loading, back only shows a toast. Otherwise it shows a non-cancelable dialog with the
     * quiz name, the device's current time and the user's name, offering to continue or to leave
     * and submit.
     */
    @Override
    public void onBackPressed() {
        if (progressLayout.getVisibility() == View.VISIBLE) {
            Toast.makeText(IPAssessmentQuizSQLiteActivity.this, R.string.loadingprogress, Toast.LENGTH_SHORT).show();
        } else {
            // The dialog cannot be dismissed by tapping outside it, so only its two buttons close
            // it.
            AlertDialog.Builder b = new AlertDialog.Builder(IPAssessmentQuizSQLiteActivity.this);
            b.setCancelable(false);
            final View j = getLayoutInflater().inflate(R.layout.dialog_alert_quiz_back_pressed, null);
            submitRootLayout = j.findViewById(R.id.root_linear_submit);
            quizNameText = j.findViewById(R.id.quiz_name_txt);
            currentTimeText = j.findViewById(R.id.current_time);
            studentNameText = j.findViewById(R.id.student_name);
            alertBackText = j.findViewById(R.id.alert_txt_back);
            continueButtonText = j.findViewById(R.id.btn_continue);
            leaveButtonText = j.findViewById(R.id.btn_leave);
            b.setView(j);
            String timeStr;
            Calendar c2 = Calendar.getInstance();
            // "h:mm a" shows the device's local time in 12-hour form, for example 3:07 PM.
            SimpleDateFormat df2 = new SimpleDateFormat("h:mm a"); // Format time


            timeStr = df2.format(c2.getTime());

            quizNameText.setText("Quiz Name : " + quizName);
            currentTimeText.setText("Current Time : " + timeStr);
            studentNameText.setText("Dear " + userName + ",");
            // Continue only dismisses the dialog and leaves the countdown running.
            continueButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentDialog.dismiss();
                }
            });
            // Leave stops the countdown and captures the dialog's content as an image. It then
            // records the time taken from the displayed timer with submit type 3 and opens the
            // submission screen.
            leaveButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopTimer();
                    // The dialog content is rendered to a bitmap, JPEG-encoded at quality 100 and
                    // Base64-encoded, then stored under submit_filecontent.
                    Bitmap bitmap = ScreenshotUtils.getBitmapFromView(submitRootLayout);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] imageBytes = baos.toByteArray();
                    String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    // The timer text must be exactly H:M:S with three numeric parts. Any other
                    // text makes the split or parseInt throw here.
                    String stab1 = timerView.getText().toString().trim();
                    String[] times = stab1.split(":");
                    int timetaken = Integer.parseInt(times[0]) * 3600 + Integer.parseInt(times[1]) * 60 + Integer.parseInt(times[2]);
                    Log.d("Time", "" + timetaken);
                    // Time taken is the limit minus what is left. With a 3600-second limit and
                    // "00:45:30" shown, 3600 − 2730 = 870, which gives hours 0, mntes 14 and secs
                    // 30.
                    int AAAAtimetaken = (timeLimit) - timetaken;

                    Log.d("AAAAtimetaken", "" + AAAAtimetaken);

                    int hours = AAAAtimetaken / 3600;
                    int mins = AAAAtimetaken % 3600;
                    int mntes = mins / 60;
                    int secs = mins % 60;

                    String str_hours = (hours < 10 ? "0" : "") + hours;
                    String str_second_no = (mntes < 10 ? "0" : "") + mntes;
                    String str_first_no = (secs < 10 ? "0" : "") + secs;
                    // The same keys as onTimeUp are written, plus the screenshot, and commit
                    // finishes writing before the next screen starts.
                    SharedPreferences.Editor prefsEdit = prefs.edit();
                    prefsEdit.putInt("timeinseconds", AAAAtimetaken);
                    prefsEdit.putInt("submittype", 3);
                    prefsEdit.putString("submit_filecontent", encodedImage);
                    String tehh;
                    // 870 seconds yields "14 Minutes 30 Seconds", and 45 yields "45 Seconds".
                    if (str_hours.equalsIgnoreCase("00") && str_second_no.equalsIgnoreCase("00"))
                        tehh = str_first_no + " Seconds";
                    else if (str_hours.equalsIgnoreCase("00"))
                        tehh = str_second_no + " Minutes " + str_first_no + " Seconds";
                    else
                        tehh = str_hours + " Hours " + str_second_no + " Minutes " + str_first_no + " Seconds";
                    prefsEdit.putString("timehms", tehh);
                    prefsEdit.commit();
                    Intent mainIntent;
                    // The same screenshot setting as onTimeUp picks the submission screen.
                    if (screenshotStatus == 0)
                        mainIntent = new Intent(IPAssessmentQuizSQLiteActivity.this, AssessmentGetdataSQLite.class);
                    else
                        mainIntent = new Intent(IPAssessmentQuizSQLiteActivity.this, AssessmentPreviewQuizSQLiteActivitySC.class);
                    startActivity(mainIntent);
                }
            });
            currentDialog = b.create();
            currentDialog.show();
        }
    }

    /**
     * Deletes every cached row whatever its quiz. quizDatabase must already be open, through
     * openQuizDatabase or loadQuestionsFromDb.
     */
    public void clearCachedQuestions() {
        quizDatabase.execSQL("DELETE FROM athena_assessment_quiz");
    }

    /**
     * Opens, or creates, the private database file named by DatabaseHelper.DATABASE_NAME and keeps
     * the handle in quizDatabase for the other helpers.
     */
    public void openQuizDatabase() {
        quizDatabase = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, MODE_PRIVATE, null);
    }

    /**
     * IF NOT EXISTS leaves an existing table and its rows as they are, so it can run before every
     * load. Only some of these columns are read by loadQuestionsFromDb.
     */
    public void createQuizTable() {
        quizDatabase.execSQL("CREATE TABLE IF NOT EXISTS athena_assessment_quiz(" +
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
                "otp VARCHAR, " +
                "playbackinfo VARCHAR" +
                ");");
    }
}
