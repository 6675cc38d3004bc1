/*
 * Runs a timed multiple-choice quiz: onCreate reads the quiz settings from the MyPrefs preferences
 * and, when a connection is reported, shows a start dialog, or for roles 1 and 18 a resume dialog.
 * Proceeding leads, sometimes through an HTML instructions dialog, to fetchAndStoreQuestions,
 * which writes every returned question into the local athena_assessment_quiz table; the resume
 * path first runs fetchQuizFromServer to derive remainingTime from the server clock.
 * loadQuestionsFromDatabase reads the rows back into parallel string arrays for a ViewPager, and a
 * countdown starts only once that adapter exists. Running out of time or leaving through the back
 * dialog writes submit details to the preferences and opens the submission screen chosen by
 * screenshot_status.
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
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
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

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.db.QuizPagerAdapter;
import app.analytics.ScreenshotUtils;

import java.io.ByteArrayOutputStream;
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

import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;
import org.galvivio.velammaldigital.LDM.ComponentsListActivity;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

/**
 * Static fields carry what the static showTimeUpDialog and stopTimer need without an instance: the
 * timer label, the countdowns, the flags, the context, the preferences and the limits. onCreate
 * reassigns the context, label, preferences and limits, so those refer to the most recently
 * created instance.
 */
public class AssessmentQuizSqliteActivity extends AppCompatActivity {
    LinearLayout assessmentQuizLayout, progressLayout;
    AppCompatButton instructionsContinueButton, proceedButton, cancelButton;
    TextView alertText,durationText,backAlertText,leaveText, continueText,quizNameText,currentTimeText,studentNameText,generalTxt;
    ViewPager pager;
    /**
     * Both tick handlers and the leave handler split this label's text on colons and parse three
     * integers, so anything written here must keep the hh:mm:ss form; showTimeUpDialog writes
     * 00:00:00 into it.
     */
    public static TextView timerText;
    PagerAdapter pagerAdapter;
    /**
     * Both start methods store their countdown in quizTimer, so it refers to whichever was started
     * last.
     */
    public static CountDownTimer quizTimer,sessionTimer;
    /**
     * Checked at the start of every tick; once true, the next tick cancels the countdown.
     * stopTimer sets it, and only the two start methods clear it.
     */
    private static boolean timerStopped;
    /**
     * Acts exactly like timerStopped on the next tick: the countdown is cancelled rather than
     * suspended, so clearing the flag later does not bring it back; only a new start method call
     * does.
     */
    public static boolean timerPaused;
    public static boolean quizSubmitted;
    /**
     * Assigned the activity in onCreate; showTimeUpDialog builds its dialog on it and starts the
     * next screen from it.
     */
    public static Context appContext;
    int userId,quizId,role,userAttempt,attemptCount,totalQuestions,examType;
    /**
     * quizEndSeconds comes from quizendremseconds and is compared with the server's current time
     * in epoch seconds, so it must hold seconds, not milliseconds; remainingSecondsLong keeps
     * their difference.
     */
    long quizEndSeconds,remainingSecondsLong;
    String assessmentUniqueId,quizName,generalInstructions,questionDescription,questionImage,option1Text,escapedQuestionDescription;
    String escapedQuestionImage,escapedOption1Text,escapedOption1Image,option1Image;
    String option2Text,escapedOption2Text,escapedOption2Image,option2Image;
    String escapedOption3Image;
    String option3Text,escapedOption3Text;
    String option3Image;
    String escapedOption4Image;
    String option4Text,escapedOption4Text;
    String option4Image,questionIds[],questionDescriptions[],questionImages[],option1Ids[],option1Texts[],option1Images[],option2Ids[],option2Texts[],option2Images[],option3Ids[],option3Texts[],option3Images[],option4Ids[],option4Texts[],option4Images[];
    int questionId,option1Id,option2Id,option3Id,option4Id;
    /**
     * Doubles as the loop counter in fetchAndStoreQuestions; the value 0 is what triggers opening,
     * creating and emptying the table before the first insert.
     */
    int questionIndex;
    /**
     * remainingTimeLimit (remtimelimit) is the resume dialog's duration and the cap on the fresh
     * resume time; inProgressRemainingTime (inp_remtime) selects the in-progress calculation when
     * it equals 1.
     */
    int remainingTimeLimit,inProgressRemainingTime;
    /**
     * Static so the static showTimeUpDialog can write the submit fields; onCreate opens it before
     * anything reads it.
     */
    static SharedPreferences prefs;
    AlertDialog alertDialog;
    /**
     * 0 sends both submit paths to AssessmentGetdataSQLite; any other value sends them to
     * AssessmentPreviewQuizSQLiteActivitySC.
     */
    static int screenshotStatus;
    /**
     * Kept as a field so the finally block in loadQuestionsFromDatabase can close it whichever
     * branch ran.
     */
    Cursor cursor = null;
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    /**
     * The question and option lists are filled by loadQuestionsFromDatabase with one entry per
     * table row, so index i in each of them describes the same row; they are cleared before each
     * load so a repeated load does not append.
     */
    ArrayList<String> selectedOptionList, answerIdList, questionIdList, questionDescriptionList, questionImageList, option1IdList,
            option1TextList, option1ImageList, option2IdList, option2TextList, option2ImageList, option3IdList, option3TextList,
            option3ImageList, option4IdList, option4TextList, option4ImageList;
    ArrayList<Integer> answerIndexList;
    LinearLayout submitRootLayout;
    /**
     * Hold the Object[] results of List.toArray(); loadQuestionsFromDatabase copies each into the
     * matching String[] field, since the adapter is given String arrays.
     */
    Object questionIdArray[],questionDescriptionArray[],questionImageArray[],option1IdArray[],option1TextArray[],option1ImageArray[],option2IdArray[],option2TextArray[],option2ImageArray[],option3IdArray[],option3TextArray[],option3ImageArray[],option4IdArray[],option4TextArray[],option4ImageArray[];
    String studentName,startTimeText,endTimeText,deviceType = "mobile";
    /**
     * remainingSeconds is the label's time in seconds, rewritten on every tick. remainingTime is
     * the start value for startRemainingTimer, set only by fetchQuizFromServer; on the fresh
     * resume path it can be negative once the quiz end has passed.
     */
    static int remainingSeconds,remainingTime;
    /**
     * Quiz length in seconds from the timelimit preference; it sets the start countdown, the start
     * dialog's duration, the in-progress cap and both time-taken figures.
     */
    static int timeLimit;
    /**
     * Starts as the full countdown length and then follows millisUntilFinished on each running
     * tick.
     */
    private static long timerMillis;
    String serverTime;
    /**
     * The smaller of the two in-progress estimates computed in fetchQuizFromServer; it becomes
     * remainingTime, clamped at 0.
     */
    int remainingSecondsLeft;
    String assessmentStatus;
    /**
     * Counts down timeLimit seconds with a tick every millisecond, writing hh:mm:ss into timerText
     * and opening the time-up dialog in onFinish. One extra second is added because the label
     * floors to whole seconds: with timeLimit 1800 the countdown runs 1,801,000 ms, reads 00:30:00
     * once its first millisecond has passed, and shows 00:00:00 only during the final second.
     */
    private void startQuizTimer() {

        timerStopped = false;
        timerPaused = false;
         timerMillis = (timeLimit+1)*1000L;

        quizTimer = new CountDownTimer(timerMillis, 1) {
            public void onTick(long millisUntilFinished) {
                // Each tick checks both flags first; cancelling from inside onTick stops further
                // ticks, and onFinish is then never called for this countdown.
                if (!timerStopped&&timerPaused==false) {
                    timerMillis = millisUntilFinished;

                    // Format milliseconds to hours, minutes, and seconds
                    long seconds = millisUntilFinished / 1000;
                    long minutes = seconds / 60;
                    long hours = minutes / 60;

                    // seconds is already below 60 whenever minutes is 0, so the modulo only
                    // matters otherwise. For 3,725,400 ms: seconds 3725, minutes 62, hours 1; then
                    // seconds 5 and minutes 2, giving 01:02:05.
                    if (minutes > 0) {
                        seconds %= 60;
                    }
                    if (hours > 0) {
                        minutes %= 60;
                    }

                    String timeString = padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
                    timerText.setText(timeString);


                    // minutes here is already taken modulo 60 when an hour or more remains, so
                    // hours is checked as well to match only at 0:05:00. Because ticks run every
                    // millisecond, the condition holds for every tick within that second.
                    if(hours==0 && minutes==5 && seconds==0) {
                        timerText.setTextColor(Color.RED);
                    }
                    // Like the red colour above, this matches on every tick during the 0:02:00
                    // second, so the blink animation is started again on each of those ticks.
                    if(hours==0 && minutes==2 && seconds==0) {
                        Animation animationBlink = AnimationUtils.loadAnimation(AssessmentQuizSqliteActivity.this, R.anim.blinking_animation);
                        timerText.startAnimation(animationBlink);
                    }
                    // Parses the label just written back into seconds: 01:02:05 gives 3600 + 120 +
                    // 5 = 3725, stored in the static remainingSeconds.
                    String arr[]=timerText.getText().toString().split(":");
                    remainingSeconds=(Integer.parseInt(arr[0])*3600)+(Integer.parseInt(arr[1])*60)+Integer.parseInt(arr[2]);

                } else {
                    // Stop the timer when it is stopped or paused
                    cancel();
                }
            }
            // Reached only when the countdown runs out without being cancelled, so after stopTimer
            // or timerPaused the time-up submit cannot follow a leave submit.
            public void onFinish() {
                showTimeUpDialog();
            }
        };

        quizTimer.start();

    }

    /**
     * Same countdown and label handling as startQuizTimer, but starting from remainingTime, which
     * fetchQuizFromServer computes on the resume path; fetchAndStoreQuestions picks this method
     * for roles 1 and 18. With remainingTime 0 the countdown lasts 1000 ms, so the time-up dialog
     * appears within about a second.
     */
    private void startRemainingTimer() {

        timerStopped = false;
        timerPaused = false;
        timerMillis = (remainingTime+1)*1000L;

        quizTimer = new CountDownTimer(timerMillis, 1) {
            public void onTick(long millisUntilFinished) {
                if (!timerStopped&&timerPaused==false) {
                    timerMillis = millisUntilFinished;

                    // Format milliseconds to hours, minutes, and seconds
                    long seconds = millisUntilFinished / 1000;
                    long minutes = seconds / 60;
                    long hours = minutes / 60;

                    if (minutes > 0) {
                        seconds %= 60;
                    }
                    if (hours > 0) {
                        minutes %= 60;
                    }

                    String timeString = padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
                    timerText.setText(timeString);


                    if(hours==0 && minutes==5 && seconds==0) {
                        timerText.setTextColor(Color.RED);
                    }
                    if(hours==0 && minutes==2 && seconds==0) {
                        Animation animationBlink = AnimationUtils.loadAnimation(AssessmentQuizSqliteActivity.this, R.anim.blinking_animation);
                        timerText.startAnimation(animationBlink);
                    }
                    // remainingSeconds is shared with startQuizTimer; whichever countdown is
                    // ticking keeps it in step with the label.
                    String arr[]=timerText.getText().toString().split(":");
                    remainingSeconds=(Integer.parseInt(arr[0])*3600)+(Integer.parseInt(arr[1])*60)+Integer.parseInt(arr[2]);

                } else {
                    // Stop the timer when it is stopped or paused
                    cancel();
                }
            }
            public void onFinish() {
                showTimeUpDialog();
            }
        };

        quizTimer.start();

    }

    /**
     * Pads only single digits: 5 gives "05", 42 gives "42" and 123 stays "123", so a value over 99
     * hours still yields three colon-separated fields for the parse in onTick.
     */
    private static String padTwoDigits(long number) {
        return number < 10 ? "0" + number : number + "";
    }
    /**
     * Reads every quiz setting before any dialog is built, because the start dialog formats
     * timeLimit and the resume dialog formats remainingTimeLimit; keys missing from MyPrefs fall
     * back to 0 or an empty string.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_assessment);
        // Set before any dialog or timer exists, since showTimeUpDialog is static and reaches the
        // activity only through this field.
        appContext = this;
        assessmentQuizLayout = (LinearLayout) findViewById(R.id.assessment_quiz);
        timerText = (TextView) findViewById(R.id.cdt_time);
        progressLayout = (LinearLayout) findViewById(R.id.progress);
        Toolbar toolbar = findViewById(R.id.assessment_quiz__toolbar);

        setSupportActionBar(toolbar);
        // Keeps the display from timing out while the countdown runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        selectedOptionList = new ArrayList<>();
        answerIdList = new ArrayList<>();
        questionIdList = new ArrayList<>();
        questionDescriptionList = new ArrayList<>();
        questionImageList = new ArrayList<>();
        option1IdList = new ArrayList<>();
        option1TextList = new ArrayList<>();
        option1ImageList = new ArrayList<>();
        option2IdList = new ArrayList<>();
        option2TextList = new ArrayList<>();
        option2ImageList = new ArrayList<>();
        option3IdList = new ArrayList<>();
        option3TextList = new ArrayList<>();
        option3ImageList = new ArrayList<>();
        option4IdList = new ArrayList<>();
        option4TextList = new ArrayList<>();
        option4ImageList = new ArrayList<>();
        answerIndexList = new ArrayList<>();
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userId = prefs.getInt("userid",0);
        quizId = prefs.getInt("quizid",0);
        userAttempt = prefs.getInt("user_attempt",0);
        quizName = prefs.getString("quiz_name","");
        role = prefs.getInt("role",0);
        studentName = prefs.getString("name","");
        attemptCount = prefs.getInt("attempt_count",0);
        totalQuestions = prefs.getInt("totalquestion",0);
        timeLimit = prefs.getInt("timelimit",0);
        generalInstructions = prefs.getString("general_instructions","");
        screenshotStatus = prefs.getInt("screenshot_status",0);

        // exam_ldm picks where cancel and error paths go: 0 and 2 open NavigationActivity with
        // different extras, 1 opens ComponentsListActivity, and any other value opens nothing.
        examType = prefs.getInt("exam_ldm",0);
        quizEndSeconds = prefs.getLong("quizendremseconds",0);
        remainingTimeLimit = prefs.getInt("remtimelimit",0);
        inProgressRemainingTime = prefs.getInt("inp_remtime",0);
        startTimeText = prefs.getString("inp_stime","");
        endTimeText = prefs.getString("quiz_end","");
        System.out.println("::TIMELIMIT::"+timeLimit);
        System.out.println("::remtimelimit::"+remainingTimeLimit);
        System.out.println("::quizendremseconds::"+quizEndSeconds);
        System.out.println("::quizendremseconds1::"+inProgressRemainingTime);
        System.out.println("::quizendremseconds2::"+startTimeText);
        System.out.println("::quizendremseconds::"+endTimeText);
        getSupportActionBar().setTitle(quizName);
        // Roles 1 and 18 get FLAG_SECURE, which keeps the window content out of screenshots and
        // non-secure displays; below, the same roles take the resume flow instead of the start
        // flow.
        if(role ==1||role==18 ){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        // When ConnectivityReceiver reports no connection only a toast is shown: no dialog opens
        // and nothing is fetched.
        if(ConnectivityReceiver.isConnected()) {
            if(role ==1||role==18 ) {
                showResumeQuizDialog();
            }
            else {
                showStartQuizDialog();
            }
        }
        else {
            Toast.makeText(this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Start-flow instructions: generalInstructions is rendered as HTML, and continue fetches the
     * questions directly with no server-time step, so the countdown that follows is the full
     * timeLimit.
     */
    private void showGeneralInstructionsDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.alert_generalinstructions, null);
        generalTxt = (TextView) view.findViewById(R.id.alert_general_txt);
        String generalInstructionsString = generalInstructions;
        // Html.fromHtml with a mode flag exists from API 24 (N); older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            generalTxt.setText(Html.fromHtml(generalInstructionsString, Html.FROM_HTML_MODE_COMPACT));
        } else {
            generalTxt.setText(Html.fromHtml(generalInstructionsString));
        }
        instructionsContinueButton = (AppCompatButton) view.findViewById(R.id.btn_gn_continue);
        dialogBuilder.setView(view);
        instructionsContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressLayout.setVisibility(View.VISIBLE);
                // The click can only come after alertDialog has been assigned below, so dismiss
                // reaches this dialog.
                alertDialog.dismiss();
                fetchAndStoreQuestions(userId,quizId,userAttempt, deviceType);

            }
        });
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Resume-flow twin of showGeneralInstructionsDialog: continue calls fetchQuizFromServer, which
     * has to set remainingTime before the questions are fetched and startRemainingTimer reads it.
     */
    private void showInstructionsThenFetch() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.alert_generalinstructions, null);
        generalTxt = (TextView) view.findViewById(R.id.alert_general_txt);
        String generalInstructionsString = generalInstructions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            generalTxt.setText(Html.fromHtml(generalInstructionsString, Html.FROM_HTML_MODE_COMPACT));
        } else {
            generalTxt.setText(Html.fromHtml(generalInstructionsString));
        }
        instructionsContinueButton = (AppCompatButton) view.findViewById(R.id.btn_gn_continue);
        dialogBuilder.setView(view);
        instructionsContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressLayout.setVisibility(View.VISIBLE);
                fetchQuizFromServer();
                alertDialog.dismiss();
            }
        });
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Asks the server for its clock, derives remainingTime in seconds from it, and then chains
     * into fetchAndStoreQuestions. HTTP errors, a body status other than 200, unparseable times
     * and network failures each hide the progress layout and stop without fetching questions. Both
     * the in-progress and the fresh calculation cut the current time to the minute before
     * comparing.
     */
    private void fetchQuizFromServer() {
        // Retrofit setup
        ApiService api = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = api.getServerTime();
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, final Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse programs = response.body();
                    if (programs != null) {
                        if (programs.getStatusCode() == 200) {
                             // Parsed below with yyyy-MM-dd'T'HH:mm:ss.SSS'Z' in GMT; a string
                             // that does not fit the pattern, or a null one, throws inside the try
                             // and ends in its catch with a server-error toast.
                             serverTime = programs.getServerTimeIso();
                            // get Server Time ===================


                            if(inProgressRemainingTime==1){
                        System.out.println("QWERTY INPROGRESS");
                        // inp_remtime 1 means an attempt is already running; inp_stime and
                        // quiz_end must then hold epoch milliseconds as decimal strings, and the
                        // time left is the smaller of what remains of timeLimit since the start
                        // and what remains before quiz_end.
                        try{
                            // quiz start time

                            long yourmilliseconds = Long.parseLong(startTimeText);
                            // Formatting the stored epoch-millisecond string with "dd/MM/yyyy
                            // hh:mm a" and parsing it back drops seconds and milliseconds, in the
                            // device's default zone. For example, a start at 10:15:42 becomes
                            // 10:15:00. An empty or non-numeric inp_stime makes parseLong throw;
                            // the outer catch then skips the fetch, hides the progress layout and
                            // shows an error.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                            Date resultdate = new Date(yourmilliseconds);
                            String  strDate = (sdf.format(resultdate));
                            System.out.println("SSSSSS"+strDate);
                            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                            Date newDate1 = format.parse(strDate);
                            String output = new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(newDate1);
                            Log.v("output date ",output);

                            Date date = new Date();
                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                            // If this re-parse fails, date keeps the device clock from new Date();
                            // the end and current times below fall back the same way.
                            try {
                                date = sdf2.parse(output);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            System.out.println("INPSquizMilliseconds "+date.getTime());

                            // Whole epoch seconds of the truncated start minute; the end and
                            // current values below are derived the same way, so differences
                            // between them are multiples of 60.
                            long startSecRem = TimeUnit.MILLISECONDS.toSeconds(date.getTime());

                            System.out.println("INPSquizseconds "+startSecRem);

                            // quiz end time

                            long yourmilliseconds2 = Long.parseLong(endTimeText);
                            // The end time goes through the same format-and-reparse, so it is also
                            // cut to the minute in the device's zone.
                            SimpleDateFormat sdf2_2 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                            Date resultdate2 = new Date(yourmilliseconds2);
                            String  strDate1 = (sdf2_2.format(resultdate2));
                            System.out.println("SSSSSS"+strDate1);
                            SimpleDateFormat format2 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                            Date newDate2 = format2.parse(strDate1);
                            String output2 = new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(newDate2);
                            Log.v("output date ",output2);


                            Date date2 = new Date();
                            SimpleDateFormat sdf4 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                            try {
                                date2 = sdf4.parse(output2);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            System.out.println("endquizMilliseconds "+date2.getTime());

                            long endSecRem = TimeUnit.MILLISECONDS.toSeconds(date2.getTime());

                            System.out.println("endquizremseconds "+endSecRem);

                            // current time

                            System.out.println("Server time:"+serverTime);
                            // The server clock is read as UTC here and only then reformatted in
                            // the device zone, so the device's own clock enters the calculation
                            // only if the re-parse below fails.
                            SimpleDateFormat simpleDateFormat5 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            simpleDateFormat5.setTimeZone(TimeZone.getTimeZone("GMT"));
                            Date date_current = simpleDateFormat5.parse(serverTime);

                            System.out.println("current : "+date_current);

                            // Formatting in the device zone at minute precision and parsing back
                            // in that zone cuts the server time to the minute: 10:20:47 becomes
                            // 10:20:00, matching the start and end values.
                            SimpleDateFormat sdf5 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                            Date resultdate5 = date_current;
                            String  strDate5 = (sdf5.format(resultdate5));
                            Log.v("output date ",strDate5);
                            Date date5 = new Date();
                            SimpleDateFormat sdf6 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                            try {
                                date5 = sdf6.parse(strDate5);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            System.out.println("currentquizMilliseconds "+date5.getTime());
                            long currentquzrem = TimeUnit.MILLISECONDS.toSeconds(date5.getTime());
                            System.out.println("currentquizseconds "+currentquzrem);
                            // seconds subtract

                            long secondsless = currentquzrem-startSecRem;
                            System.out.println("Subtract current time seconds - time start seconds = "+secondsless);

                            // secondsless above is the time already used and secondsless2 the time
                            // left before quiz_end. Example: timeLimit 1800, start 10:00, now
                            // 10:20, end 10:25 gives 1200 used, 600 left of the limit and 300
                            // before the end.
                            int secondsless2 = (int) (endSecRem-currentquzrem);

                            System.out.println("yyyyy"+secondsless2);
                            int secondsless3 = timeLimit-(int) secondsless;
                            // Keeps the smaller estimate: in the example above 300 wins over 600;
                            // with the end at 11:00 it would be 2400 against 600, so 600 is used.
                            // Equal values take the else branch with the same number.
                            if(secondsless2>secondsless3){
                                remainingSecondsLeft = secondsless3;
                                System.out.println("LLLLLLLLLL"+secondsless2+" "+secondsless3);
                            }
                            else {
                                System.out.println("RRRRRRRRr"+secondsless2+" "+secondsless3);

                                remainingSecondsLeft = secondsless2;
                            }
                            System.out.println("deduct total time limit duartion in seconds  - deduct (current time seconds - time start seconds) seconds = "+remainingSecondsLeft);


                            System.out.println("TIMEREMIANING"+remainingSecondsLeft);
                            // Zero or less becomes remainingTime 0; the questions are still
                            // fetched and stored, and once the pager is set the one-second
                            // countdown ends in the time-up dialog.
                            if(remainingSecondsLeft<=0){
                                System.out.println("remaining time 0");
                                remainingTime = 0;
                                fetchAndStoreQuestions(userId,quizId,userAttempt, deviceType);

                            }
                            else {
                                System.out.println("still have remaining time");
                                remainingTime = remainingSecondsLeft;
                                fetchAndStoreQuestions(userId,quizId,userAttempt, deviceType);
                            }
                                        }
                                        catch (Exception e){
                                            // The remaining time could not be worked out; the questions are not fetched
                                            progressLayout.setVisibility(View.INVISIBLE);
                                            Toast.makeText(AssessmentQuizSqliteActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                                        }
                            }
                            else {
                        System.out.println("QWERTY NO INPROGRESS");
                        // Without an attempt in progress, the time left is quizendremseconds minus
                        // the server's current minute in epoch seconds, capped at remtimelimit.
                        try {
                            System.out.println("Server time:"+serverTime);

                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                            Date date = simpleDateFormat.parse(serverTime);


                            System.out.println("current : "+date);

                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                            Date resultdate = date;
                            String  strDate = (sdf.format(resultdate));
                            Log.v("output date ",strDate);
                            Date date2 = new Date();
                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                            try {
                                date2 = sdf2.parse(strDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            System.out.println("currentquizMilliseconds "+date2.getTime());
                            long currentquzrem = TimeUnit.MILLISECONDS.toSeconds(date2.getTime());
                            System.out.println("currentquizseconds "+currentquzrem);
                            remainingSecondsLong = quizEndSeconds-currentquzrem;
                                // With the end 600 s away and remtimelimit 900 the result is 600;
                                // with the end 1200 s away it is 900. Equal values take the else
                                // branch with the same number, and an end already passed gives a
                                // negative remainingTime.
                                if (remainingSecondsLong > remainingTimeLimit) {
                                    System.out.println("!@#REMIANING TIME is greater" + remainingSecondsLong);
                                    remainingTime = remainingTimeLimit;
                                    System.out.println("123REMIANING TIME is greater" + remainingTime);
                                    fetchAndStoreQuestions(userId, quizId, userAttempt, deviceType);
                                } else {
                                    System.out.println("123REMIANING TIME is less" + remainingSecondsLong);
                                    remainingTime = (int) remainingSecondsLong;
                                    System.out.println("123REMIANING TIME is less" + remainingTime);
                                    fetchAndStoreQuestions(userId, quizId, userAttempt, deviceType);
                                }
                        }
                        catch (Exception e){
                            // The remaining time could not be worked out; the questions are not fetched
                            progressLayout.setVisibility(View.INVISIBLE);
                            Toast.makeText(AssessmentQuizSqliteActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                            }
                    } else {
                        // Reached for a parsed body whose status code is not 200; a null body on a
                        // successful response takes neither branch and changes nothing.
                        progressLayout.setVisibility(View.INVISIBLE);
                        Toast.makeText(AssessmentQuizSqliteActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
                } else {

                    // Non-2xx codes are handled here, reading "status" from the JSON error
                    // body. Body status codes other than 200 show a server error above.
                    progressLayout.setVisibility(View.INVISIBLE);
                    try {
                        // The error body is read as JSON and its status string becomes the toast;
                        // a body that is not JSON or lacks that key falls to the generic
                        // server-error toast.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(AssessmentQuizSqliteActivity.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(AssessmentQuizSqliteActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressLayout.setVisibility(View.INVISIBLE);

                // Separates a dropped connection from other failures so each gets its own message.
                if (!ConnectivityReceiver.isConnected()) {
                    Toast.makeText(AssessmentQuizSqliteActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                } else {
                    call.cancel();
                    Toast.makeText(AssessmentQuizSqliteActivity.this,R.string.server_error,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Downloads the question set for the student, quiz and attempt, rewrites
     * athena_assessment_quiz with it, and, when the count equals totalquestion, loads it back and
     * starts the countdown for the role. A count mismatch or a 400 response empties the table,
     * shows a toast and leaves the screen after 3000 ms. programId is written as quiz_id in every
     * row.
     */
    private void fetchAndStoreQuestions(int studentId, int programId, int userAttempt, final String deviceType) {
        final ApiService quizInterface = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = quizInterface.getquizquestion(
                studentId, programId, userAttempt, deviceType);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, final Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse quizModelResponse = response.body();
                    if (quizModelResponse != null) {
                        // Only body codes 200 and 400 are acted on; any other code changes
                        // nothing, so the progress layout stays as it was.
                        if (response.body().getStatusCode() == 200) {
                            assessmentStatus = quizModelResponse.getStatus();
                            // commit writes synchronously, so assessmentuniqueid is stored before
                            // any row is inserted.
                            assessmentUniqueId = quizModelResponse.getQuestionData().getAssessmentUniqueId();
                            SharedPreferences.Editor spe = prefs.edit();
                            spe.putString("assessmentuniqueid",assessmentUniqueId);
                            spe.commit();
                            // Each getter chain walks the response to the same question; an empty
                            // set runs no pass, so nothing is inserted and no database is opened
                            // here.
                            for (questionIndex = 0; questionIndex< quizModelResponse.getQuestionData().getQuestionSet().size(); questionIndex++) {
                                questionId = quizModelResponse.getQuestionData().getQuestionSet().get(questionIndex).getQuestionId();
                                questionDescription = quizModelResponse.getQuestionData().getQuestionSet().get(questionIndex).getQuestionDesc();
                                questionImage = quizModelResponse.getQuestionData().getQuestionSet().get(questionIndex).getQuestionTextImg();
                                option1Id = quizModelResponse.getQuestionData().getQuestionSet().get(questionIndex).getOptionId1();
                                option1Text = quizModelResponse.getQuestionData().getQuestionSet().get(questionIndex).getOption1();
                                option1Image = quizModelResponse.getQuestionData().getQuestionSet().get(questionIndex).getOptionImg1();
                                option2Id = quizModelResponse.getQuestionData().getQuestionSet().get(questionIndex).getOptionId2();
                                option2Text = quizModelResponse.getQuestionData().getQuestionSet().get(questionIndex).getOption2();
                                option2Image = quizModelResponse.getQuestionData().getQuestionSet().get(questionIndex).getOptionImg2();
                                option3Id = quizModelResponse.getQuestionData().getQuestionSet().get(questionIndex).getOptionId3();
                                option3Text = quizModelResponse.getQuestionData().getQuestionSet().get(questionIndex).getOption3();
                                option3Image = quizModelResponse.getQuestionData().getQuestionSet().get(questionIndex).getOptionImg3();
                                option4Id = quizModelResponse.getQuestionData().getQuestionSet().get(questionIndex).getOptionId4();
                                option4Text = quizModelResponse.getQuestionData().getQuestionSet().get(questionIndex).getOption4();
                                option4Image = quizModelResponse.getQuestionData().getQuestionSet().get(questionIndex).getOptionImg4();

                                // Every value is spliced into the INSERT inside single-quoted SQL
                                // literals, so quotes are doubled: It's becomes It''s and SQLite
                                // stores It's. quizName is escaped the same way inline, while the
                                // ids are ints and need none.
                                escapedQuestionDescription = questionDescription.replace("'", "''");
                                escapedQuestionImage = questionImage.replace("'", "''");
                                escapedOption1Text = option1Text.replace("'", "''");
                                escapedOption1Image = option1Image.replace("'", "''");
                                escapedOption2Text = option2Text.replace("'", "''");
                                escapedOption2Image = option2Image.replace("'", "''");
                                escapedOption3Text = option3Text.replace("'", "''");
                                escapedOption3Image = option3Image.replace("'", "''");
                                escapedOption4Text = option4Text.replace("'", "''");
                                escapedOption4Image = option4Image.replace("'", "''");
                                Log.d("a",escapedQuestionDescription);
                                // The helper, the database handle and the CREATE TABLE IF NOT
                                // EXISTS run once, for the first question. loadQuestionsFromDatabase
                                // later needs dbHelper to be non-null.
                                if (questionIndex == 0) {
                                    dbHelper = new DatabaseHelper(getApplication());
                                    openQuizDatabase();
                                    createQuizTable();
                                    clearQuizTable();
                                }
                                // The table is emptied before the first row, so rows left from an
                                // earlier attempt do not add to the count that
                                // loadQuestionsFromDatabase compares against totalQuestions. New
                                // rows get user_selected_option_id 0, ans_id 0 and result 10.
                                database.execSQL("INSERT INTO " + "athena_assessment_quiz" + " "
                                        + "(quiz_id,quiz_name,question_id,question_description,question_image,option1_id,option1_text,option1_image,option2_id,option2_text,option2_image,option3_id,option3_text,option3_image,option4_id,option4_text,option4_image,user_selected_option_id,ans_id,result,feedback_text,feedback_image,start_date, end_date,state,marks," +
                                        "grade,otp,playbackinfo) VALUES('" + programId + "', '" + quizName.replace("'", "''") + "', '" + questionId + "', '" + escapedQuestionDescription + "', '" + escapedQuestionImage + "','" + option1Id + "','" + escapedOption1Text + "','" + escapedOption1Image + "','" + option2Id + "','" + escapedOption2Text + "','" + escapedOption2Image + "','" + option3Id + "','" + escapedOption3Text + "','" + escapedOption3Image + "','" + option4Id + "','" +
                                        escapedOption4Text + "','" + escapedOption4Image + "',0,0,10,'' ,'','', '','','','', '', '');");
                            }

                            // Check the number of questions added
                            int fetchedQuestions = quizModelResponse.getQuestionData().getQuestionSet().size();
                            System.out.println("qqqq"+fetchedQuestions+totalQuestions);

                            // Compares the fetched count with totalquestion from the preferences;
                            // loadQuestionsFromDatabase then checks the stored row count against
                            // the same number.
                            if (fetchedQuestions == totalQuestions) {
                                // Questions match
                                progressLayout.setVisibility(View.GONE);
                                loadQuestionsFromDatabase();
                                // pagerAdapter is set only after an adapter reaches the pager, so
                                // no countdown starts unless one was built; the role test matches
                                // the one that chose the start or resume dialog.
                                if(pagerAdapter == null){
                                    // No pager was built, so no timer is started
                                }
                                else if(role ==1||role==18){
                                    startRemainingTimer();
                                }
                                else {
                                    startQuizTimer();
                                }
                            } else {
                                // Questions do not match; clear database and close activity

                                clearQuizTable();

                                // The rows just inserted are deleted, so the table is left empty
                                // for the next attempt.
                                Toast.makeText(AssessmentQuizSqliteActivity.this, "Questions doesn\u2019t match. Please logout and login to the application.", Toast.LENGTH_SHORT).show();
                                progressLayout.setVisibility(View.GONE);


                                // Runs after 3000 ms on the Timer's own thread. finish() comes
                                // before the target is chosen, so an examType outside 0 to 2
                                // closes the activity without opening another screen.
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Code to be executed after the delay
                                        timer.cancel();

                                        finish();
                                        Intent intent;
                                        if (examType == 0) {
                                            intent = new Intent(AssessmentQuizSqliteActivity.this, NavigationActivity.class);
                                            intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                        } else if (examType == 1) {
                                            intent = new Intent(AssessmentQuizSqliteActivity.this, ComponentsListActivity.class);
                                        } else if (examType == 2) {
                                            intent = new Intent(AssessmentQuizSqliteActivity.this, NavigationActivity.class);
                                            intent.putExtra("upcomingathena", "back_to_upcomingathena");
                                        } else {
                                            return; // Unknown exam type
                                        }
                                        startActivity(intent);

                                    }
                                }, 3000); // 3000 milliseconds = 3 seconds

                            }
                        }
                        else if (response.body().getStatusCode() == 400) {
                            // Questions are not available
                            if(quizModelResponse.getStatus().equalsIgnoreCase("No questions found")) {
                                // database can still be null here because no insert ran;
                                // clearQuizTable then opens the file and creates the table first.
                                // The three 400 branches differ only in the toast: the status is
                                // matched case-insensitively, and any other text gets the mismatch
                                // message.
                                clearQuizTable();
                                Toast.makeText(AssessmentQuizSqliteActivity.this, "No questions found", Toast.LENGTH_SHORT).show();
                                progressLayout.setVisibility(View.GONE);
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Code to be executed after the delay
                                        timer.cancel();

                                        finish();
                                        Intent intent;
                                        if (examType == 0) {
                                            intent = new Intent(AssessmentQuizSqliteActivity.this, NavigationActivity.class);
                                            intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                        } else if (examType == 1) {
                                            intent = new Intent(AssessmentQuizSqliteActivity.this, ComponentsListActivity.class);
                                        } else if (examType == 2) {
                                            intent = new Intent(AssessmentQuizSqliteActivity.this, NavigationActivity.class);
                                            intent.putExtra("upcomingathena", "back_to_upcomingathena");
                                        } else {
                                            return; // Unknown exam type
                                        }
                                        startActivity(intent);

                                    }
                                }, 3000); // 3000 milliseconds = 3 seconds


                            }
                            else if(quizModelResponse.getStatus().equalsIgnoreCase("Question is not available")) {
                                clearQuizTable();

                                Toast.makeText(AssessmentQuizSqliteActivity.this, "Questions are not available", Toast.LENGTH_SHORT).show();
                                progressLayout.setVisibility(View.GONE);
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Code to be executed after the delay
                                        timer.cancel();

                                        finish();
                                        Intent intent;
                                        if (examType == 0) {
                                            intent = new Intent(AssessmentQuizSqliteActivity.this, NavigationActivity.class);
                                            intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                        } else if (examType == 1) {
                                            intent = new Intent(AssessmentQuizSqliteActivity.this, ComponentsListActivity.class);
                                        } else if (examType == 2) {
                                            intent = new Intent(AssessmentQuizSqliteActivity.this, NavigationActivity.class);
                                            intent.putExtra("upcomingathena", "back_to_upcomingathena");
                                        } else {
                                            return; // Unknown exam type
                                        }
                                        startActivity(intent);

                                    }
                                }, 3000); // 3000 milliseconds = 3 seconds

                            }
                            else {
                                clearQuizTable();

                                Toast.makeText(AssessmentQuizSqliteActivity.this, "Questions doesn\u2019t match. Please logout and login to the application.", Toast.LENGTH_SHORT).show();
                                progressLayout.setVisibility(View.GONE);
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Code to be executed after the delay
                                        timer.cancel();

                                        finish();
                                        Intent intent;
                                        if (examType == 0) {
                                            intent = new Intent(AssessmentQuizSqliteActivity.this, NavigationActivity.class);
                                            intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                        } else if (examType == 1) {
                                            intent = new Intent(AssessmentQuizSqliteActivity.this, ComponentsListActivity.class);
                                        } else if (examType == 2) {
                                            intent = new Intent(AssessmentQuizSqliteActivity.this, NavigationActivity.class);
                                            intent.putExtra("upcomingathena", "back_to_upcomingathena");
                                        } else {
                                            return; // Unknown exam type
                                        }
                                        startActivity(intent);

                                    }
                                }, 3000); // 3000 milliseconds = 3 seconds

                            }
                            SharedPreferences.Editor spe = prefs.edit();
                            spe.putString("ass_status",assessmentStatus);
                            spe.commit();

                        }
                    }


                } else {
                    // Retrofit leaves body() null for non-2xx responses, so the server-error toast
                    // shows for each of them.
                    progressLayout.setVisibility(View.GONE);

                    ApiResponse error = response.body();
                    if (error == null) {
                        Toast.makeText(AssessmentQuizSqliteActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Covers network errors and failures while building the request or reading the
                // response; call.cancel() is issued only while a connection is still reported, and
                // offline devices get the disconnected message instead.
                progressLayout.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AssessmentQuizSqliteActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssessmentQuizSqliteActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Start-flow dialog showing timeLimit as the duration; proceed leads to the questions,
     * directly or through the instructions, and cancel empties the stored questions and leaves for
     * the screen picked by examType.
     */
    private void showStartQuizDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_alert_startquiz, null);
        alertText = (TextView)view.findViewById(R.id.alert_txt);
        durationText = (TextView)view.findViewById(R.id.alert_txt_duartion);
        proceedButton = (AppCompatButton) view.findViewById(R.id.btn_proceed);
        cancelButton = (AppCompatButton)view.findViewById(R.id.btn_cancel);
        dialogBuilder.setView(view);

        // Splits seconds into fields: 3725 gives 01 Hours 02 Minutes 05 Seconds, 125 gives 02
        // Minutes 05 Seconds and 45 gives 45 Seconds. Hours are hidden when zero, minutes only
        // when hours are zero too. The local remainingSeconds hides the static field of that name,
        // which stays unchanged.
        int hours = timeLimit / 3600;
        int remainingSeconds = timeLimit % 3600;
        int minutes = remainingSeconds / 60;
        int seconds = remainingSeconds % 60;

        String hoursString = (hours < 10 ? "0" : "") + hours;
        String minutesString = (minutes < 10 ? "0" : "") + minutes;
        String secondsString = (seconds < 10 ? "0" : "") + seconds;

        if(hoursString.equalsIgnoreCase("00")&&minutesString.equalsIgnoreCase("00")){
            durationText.setText("Duration : "+secondsString+" Seconds");
        }
        else if(!hoursString.equalsIgnoreCase("00")){
            durationText.setText("Duration : "+hoursString+" Hours "+minutesString+" Minutes "+secondsString+" Seconds");
        }
        else{
            durationText.setText("Duration : "+minutesString+" Minutes "+secondsString+" Seconds");
        }
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // With no instructions text the fetch starts at once; the progress layout is shown
                // first, so back presses get the loading toast during the request.
                if(generalInstructions.equalsIgnoreCase("")) {
                    progressLayout.setVisibility(View.VISIBLE);
                    fetchAndStoreQuestions(userId,quizId,userAttempt, deviceType);

                }
                else {
                    showGeneralInstructionsDialog();
                }
            }
        });
        // The dialog is not dismissed and finish is not called; with examType outside 0 to 2 no
        // screen opens and the dialog stays up.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creating dbHelper, opening the file and creating the table first lets
                // clearQuizTable delete even when no quiz has been stored yet.
                dbHelper = new DatabaseHelper(getApplication());
                openQuizDatabase();
                createQuizTable();
                clearQuizTable();
                Intent intent;
                if(examType == 0) {
                    intent = new Intent(AssessmentQuizSqliteActivity.this, NavigationActivity.class);
                    intent.putExtra("assessmentfragmentplus","back_to_Assessmentplus");
                    startActivity(intent);
                }
                else if(examType == 1) {
                    intent = new Intent(AssessmentQuizSqliteActivity.this, ComponentsListActivity.class);
                    startActivity(intent);
                }
                else if(examType == 2) {
                    intent = new Intent(AssessmentQuizSqliteActivity.this, NavigationActivity.class);
                    intent.putExtra("upcomingathena","back_to_upcomingathena");
                    startActivity(intent);
                }

            }
        });
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Resume-flow dialog for roles 1 and 18: the duration shown is remtimelimit rather than
     * timeLimit, and proceed goes through fetchQuizFromServer so the countdown starts from the
     * server-based remaining time.
     */
    private void showResumeQuizDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_alert_startquiz, null);
        alertText = (TextView)view.findViewById(R.id.alert_txt);
        durationText = (TextView)view.findViewById(R.id.alert_txt_duartion);
        proceedButton = (AppCompatButton) view.findViewById(R.id.btn_proceed);
        cancelButton = (AppCompatButton)view.findViewById(R.id.btn_cancel);
        dialogBuilder.setView(view);

        // Same field split as the start dialog: remtimelimit 600 shows 10 Minutes 00 Seconds.
        int hours1 = remainingTimeLimit / 3600;
        int remainingSeconds1 = remainingTimeLimit % 3600;
        int minutes1 = remainingSeconds1 / 60;
        int seconds1 = remainingSeconds1 % 60;

        String hoursString1 = (hours1 < 10 ? "0" : "") + hours1;
        String minutesString1 = (minutes1 < 10 ? "0" : "") + minutes1;
        String secondsString1 = (seconds1 < 10 ? "0" : "") + seconds1;

        if(hoursString1.equalsIgnoreCase("00")&&minutesString1.equalsIgnoreCase("00")){
            durationText.setText("Duration : "+secondsString1+" Seconds");
        }
        else if(!hoursString1.equalsIgnoreCase("00")){
            durationText.setText("Duration : "+hoursString1+" Hours "+minutesString1+" Minutes "+secondsString1+" Seconds");
        }
        else{
            durationText.setText("Duration : "+minutesString1+" Minutes "+secondsString1+" Seconds");
        }
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if(generalInstructions.equalsIgnoreCase("")) {
                    progressLayout.setVisibility(View.VISIBLE);
                    fetchQuizFromServer();

                }
                else {
                    showInstructionsThenFetch();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same cleanup and navigation as the start dialog's cancel.
                dbHelper = new DatabaseHelper(getApplication());
                openQuizDatabase();
                createQuizTable();
                clearQuizTable();
                Intent intent;
                if(examType == 0) {
                    intent = new Intent(AssessmentQuizSqliteActivity.this, NavigationActivity.class);
                    intent.putExtra("assessmentfragmentplus","back_to_Assessmentplus");
                    startActivity(intent);
                }
                else if(examType == 1) {
                    intent = new Intent(AssessmentQuizSqliteActivity.this, ComponentsListActivity.class);
                    startActivity(intent);
                }
                else if(examType == 2) {
                    intent = new Intent(AssessmentQuizSqliteActivity.this, NavigationActivity.class);
                    intent.putExtra("upcomingathena","back_to_upcomingathena");
                    startActivity(intent);
                }

            }
        });
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Range lint is suppressed because getColumnIndex may return -1; every column read below is
     * one that createQuizTable defines.
     */
    @SuppressLint("Range")
    private void loadQuestionsFromDatabase() {
        try {
            // This needs dbHelper to have been set by fetchAndStoreQuestions. Any exception is
            // caught below, the pager stays empty, and the cursor is still closed. The handle from
            // openQuizDatabase is closed before the helper's database replaces it.
            database.close();
            database = dbHelper.getWritableDatabase(); // Database connection
            String CheckTableDATA = "SELECT * FROM " + "athena_assessment_quiz" + "";
            cursor = database.rawQuery(CheckTableDATA, null);
            // With no rows nothing is shown, and the caller starts no timer.
            if(cursor.getCount()==0){
                // No stored questions
            }
            else if (cursor.getCount() != totalQuestions) {
                // Question mismatch
                clearQuizTable();
                // This second count check is on stored rows, so leftover or missing rows lead to
                // the same empty-and-leave path as a fetch mismatch.
                Toast.makeText(this, "Questions doesn\u2019t match. Please logout and login to the application.", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Code to be executed after the delay
                        timer.cancel();

                        finish();
                        Intent intent;
                        if (examType == 0) {
                            intent = new Intent(AssessmentQuizSqliteActivity.this, NavigationActivity.class);
                            intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                        } else if (examType == 1) {
                            intent = new Intent(AssessmentQuizSqliteActivity.this, ComponentsListActivity.class);
                        } else if (examType == 2) {
                            intent = new Intent(AssessmentQuizSqliteActivity.this, NavigationActivity.class);
                            intent.putExtra("upcomingathena", "back_to_upcomingathena");
                        } else {
                            return; // Unknown exam type
                        }
                        startActivity(intent);

                    }
                }, 3000); // 3000 milliseconds = 3 seconds

            } else {
                // Load questions normally
                questionIdList.clear();
                questionDescriptionList.clear();
                questionImageList.clear();
                option1IdList.clear();
                option1TextList.clear();
                option1ImageList.clear();
                option2IdList.clear();
                option2TextList.clear();
                option2ImageList.clear();
                option3IdList.clear();
                option3TextList.clear();
                option3ImageList.clear();
                option4IdList.clear();
                option4TextList.clear();
                option4ImageList.clear();

                // Every column, including the integer ids, is read with getString, so ids reach
                // the adapter as decimal text.
                if (cursor.moveToFirst()) {
                    do {
                        questionIdList.add(cursor.getString(cursor.getColumnIndex("question_id")));
                        questionDescriptionList.add(cursor.getString(cursor.getColumnIndex("question_description")));
                        questionImageList.add(cursor.getString(cursor.getColumnIndex("question_image")));
                        option1IdList.add(cursor.getString(cursor.getColumnIndex("option1_id")));
                        option1TextList.add(cursor.getString(cursor.getColumnIndex("option1_text")));
                        option1ImageList.add(cursor.getString(cursor.getColumnIndex("option1_image")));
                        option2IdList.add(cursor.getString(cursor.getColumnIndex("option2_id")));
                        option2TextList.add(cursor.getString(cursor.getColumnIndex("option2_text")));
                        option2ImageList.add(cursor.getString(cursor.getColumnIndex("option2_image")));
                        option3IdList.add(cursor.getString(cursor.getColumnIndex("option3_id")));
                        option3TextList.add(cursor.getString(cursor.getColumnIndex("option3_text")));
                        option3ImageList.add(cursor.getString(cursor.getColumnIndex("option3_image")));
                        option4IdList.add(cursor.getString(cursor.getColumnIndex("option4_id")));
                        option4TextList.add(cursor.getString(cursor.getColumnIndex("option4_text")));
                        option4ImageList.add(cursor.getString(cursor.getColumnIndex("option4_image")));
                        Log.d("qqqqqqqqqqqqq", "" + option1TextList);
                        // The arrays are rebuilt from the lists after each row, so with n rows
                        // this runs n times and only the copies made after the last row reach the
                        // adapter.
                        questionIdArray = questionIdList.toArray();
                        questionDescriptionArray = questionDescriptionList.toArray();
                        questionImageArray = questionImageList.toArray();
                        option1IdArray = option1IdList.toArray();
                        option1TextArray = option1TextList.toArray();
                        option1ImageArray = option1ImageList.toArray();
                        option2IdArray = option2IdList.toArray();
                        option2TextArray = option2TextList.toArray();
                        option2ImageArray = option2ImageList.toArray();
                        option3IdArray = option3IdList.toArray();
                        option3TextArray = option3TextList.toArray();
                        option3ImageArray = option3ImageList.toArray();
                        option4IdArray = option4IdList.toArray();
                        option4TextArray = option4TextList.toArray();
                        option4ImageArray = option4ImageList.toArray();
                        // Arrays.copyOf with String[].class turns the Object[] into a String[];
                        // this works because every element came from getString and is a String or
                        // null.
                        questionIds = Arrays.copyOf(questionIdArray, questionIdArray.length, String[].class);
                        questionDescriptions = Arrays.copyOf(questionDescriptionArray, questionDescriptionArray.length, String[].class);
                        questionImages = Arrays.copyOf(questionImageArray, questionImageArray.length, String[].class);
                        option1Ids = Arrays.copyOf(option1IdArray, option1IdArray.length, String[].class);
                        option1Texts = Arrays.copyOf(option1TextArray, option1TextArray.length, String[].class);
                        option1Images = Arrays.copyOf(option1ImageArray, option1ImageArray.length, String[].class);
                        option2Ids = Arrays.copyOf(option2IdArray, option2IdArray.length, String[].class);
                        option2Texts = Arrays.copyOf(option2TextArray, option2TextArray.length, String[].class);
                        option2Images = Arrays.copyOf(option2ImageArray, option2ImageArray.length, String[].class);
                        option3Ids = Arrays.copyOf(option3IdArray, option3IdArray.length, String[].class);
                        option3Texts = Arrays.copyOf(option3TextArray, option3TextArray.length, String[].class);
                        option3Images = Arrays.copyOf(option3ImageArray, option3ImageArray.length, String[].class);
                        option4Ids = Arrays.copyOf(option4IdArray, option4IdArray.length, String[].class);
                        option4Texts = Arrays.copyOf(option4TextArray, option4TextArray.length, String[].class);
                        option4Images = Arrays.copyOf(option4ImageArray, option4ImageArray.length, String[].class);
                        // Prints all rows collected so far, so each pass repeats the earlier rows.
                        for (int i = 0; i < questionDescriptions.length; i++) {
                            System.out.println(questionIds[i]);
                            System.out.println(questionDescriptions[i]);
                            System.out.println(questionImages[i]);
                            System.out.println(option1Ids[i]);
                            System.out.println(option1Texts[i]);
                            System.out.println(option1Images[i]);
                            System.out.println(option2Ids[i]);
                            System.out.println(option2Texts[i]);
                            System.out.println(option2Images[i]);
                            System.out.println(option3Ids[i]);
                            System.out.println(option3Texts[i]);
                            System.out.println(option3Images[i]);
                            System.out.println(option4Ids[i]);
                            System.out.println(option4Texts[i]);
                            System.out.println(option4Images[i]);

                        }
                    } while (cursor.moveToNext());
                }

                // The pager comes from the activity layout and is only looked up once rows exist.
                pager = (ViewPager) findViewById(R.id.pager);

                try {
                        // The adapter takes each option as id, image, text, not the
                        // text-then-image order of the columns and lists; keep this argument order
                        // in step with the adapter's constructor when changing either side.
                        QuizPagerAdapter pagerAdapter = new QuizPagerAdapter(this, questionIds, questionDescriptions, questionImages,
                                option1Ids, option1Images, option1Texts, option2Ids, option2Images, option2Texts,
                                option3Ids, option3Images, option3Texts, option4Ids, option4Images, option4Texts);
                        // Stored only after a successful build; fetchAndStoreQuestions starts a
                        // countdown only when this field is non-null.
                        this.pagerAdapter = pagerAdapter;
                        pager.setAdapter(pagerAdapter);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Only the cursor is closed; database stays open for later clearQuizTable calls.
            if (cursor != null) {
                cursor.close();
            }

        }
    }
    /**
     * Static so a countdown's onFinish can call it; it relies on appContext, prefs and timerText
     * set by onCreate. It records submittype 2 with the full timeLimit as time taken, then after
     * 2000 ms dismisses the dialog and opens the submission screen chosen by screenshotStatus,
     * without finishing this activity.
     */
    public static void showTimeUpDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(appContext);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle("Time is up");
        dialogBuilder.setMessage("Your answers has been submitted");

        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();

        timerText.setText("00:00:00");
        // As on the leave path, the time taken is the limit minus the 00:00:00 shown.
        int hours = timeLimit / 3600;
        int remainingSeconds = timeLimit % 3600;
        int minutes = remainingSeconds / 60;
        int seconds = remainingSeconds % 60;
        System.out.println("DDDDDDD"+remainingTime);
        System.out.println("WWWWWWW"+hours+ " "+minutes+" "+seconds+" "+remainingSeconds);

        String hoursString = (hours < 10 ? "0" : "") + hours;
        String minutesString = (minutes < 10 ? "0" : "") + minutes;
        String secondsString = (seconds < 10 ? "0" : "") + seconds;
        System.out.println("WWWWWWW"+hoursString+ " "+minutesString+" "+secondsString);
        SharedPreferences.Editor spe = prefs.edit();
        spe.putInt("submittype",2);
        // For example, timeLimit 1800 stores 1800 and 30 Minutes 00 Seconds; 3725 stores 01 Hours
        // 02 Minutes 05 Seconds.
        spe.putInt("timeinseconds",timeLimit);
        if(hoursString.equalsIgnoreCase("00")&&minutesString.equalsIgnoreCase("00")){
            spe.putString("timehms",secondsString+" Seconds");
        }
        else if(!hoursString.equalsIgnoreCase("00")){
            spe.putString("timehms",hoursString+" Hours "+minutesString+" Minutes "+secondsString+" Seconds");
        }
        else{
            spe.putString("timehms",minutesString+" Minutes "+secondsString+" Seconds");
        }


        spe.commit();
        // Move to the submission screen after 2 seconds
        Timer timer = new Timer();
        // The TimerTask runs on the Timer's own thread 2000 ms later and cancels that Timer once
        // the next screen is started.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
                Intent in = (screenshotStatus == 0) ? new Intent(appContext, AssessmentGetdataSQLite.class) : new Intent(appContext, AssessmentPreviewQuizSQLiteActivitySC.class);
                appContext.startActivity(in);

                timer.cancel(); // Cancel the timer

            }
        }, 2000);

    }

    /**
     * Takes effect on the next tick, which cancels the countdown, so onFinish and the time-up
     * submit cannot follow.
     */
    public static void stopTimer() {
        timerStopped = true;
    }
    /**
     * Never calls super, so back never closes the quiz directly: while the progress layout is
     * visible it only shows a toast, otherwise it offers a continue-or-leave dialog.
     */
    @Override
    public void onBackPressed() {
        if(progressLayout.getVisibility()==View.VISIBLE){
            Toast.makeText(this, R.string.loadingprogress, Toast.LENGTH_SHORT).show();
        }
        else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setCancelable(false);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_alert_quiz_back_pressed, null);
            submitRootLayout = (LinearLayout) view.findViewById(R.id.root_linear_submit);
            quizNameText = (TextView) view.findViewById(R.id.quiz_name_txt);
            currentTimeText = (TextView) view.findViewById(R.id.current_time);
            studentNameText = (TextView) view.findViewById(R.id.student_name);
            backAlertText = (TextView) view.findViewById(R.id.alert_txt_back);
            continueText = (TextView) view.findViewById(R.id.btn_continue);
            leaveText = (TextView) view.findViewById(R.id.btn_leave);
            dialogBuilder.setView(view);
            // Get current time
            SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
            // Device-local wall clock in 12-hour form, for example 3:07 PM, shown on the dialog
            // whose root layout becomes the submit image.
            String currentTime = sdf.format(Calendar.getInstance().getTime());

            quizNameText.setText("Quiz Name : " + quizName);
            currentTimeText.setText("Current Time : " + currentTime);
            studentNameText.setText("Dear " + studentName + ",");

            continueText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            leaveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stopping first means the countdown cannot reach onFinish and submit a second
                    // time while this leave proceeds.
                    stopTimer();
                    // The bitmap from ScreenshotUtils for the dialog's root layout, which holds
                    // the quiz name, time and student name, is compressed as JPEG at quality 100;
                    // Base64.DEFAULT breaks the text into lines of 76 characters, and it is stored
                    // under submit_filecontent.
                    Bitmap bm = ScreenshotUtils.getBitmapFromView(submitRootLayout);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] b = baos.toByteArray();
                    String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                    String arr[] = timerText.getText().toString().trim().split(":");
                    int secondsTaken = (Integer.parseInt(arr[0]) * 3600) + (Integer.parseInt(arr[1]) * 60) + Integer.parseInt(arr[2]);
                    Log.d("Time", secondsTaken + "");
                    // Time taken is timeLimit minus the label: limit 1800 with 00:12:30 shown
                    // gives 750 left and 1050 taken, stored with timehms 17 Minutes 30 Seconds.
                    int totalSeconds = timeLimit - secondsTaken;
                    Log.d("AAAAtimetaken", totalSeconds + "");
                    int hours = totalSeconds / 3600;
                    int remainingSeconds = totalSeconds % 3600;
                    int minutes = remainingSeconds / 60;
                    int seconds = remainingSeconds % 60;

                    String hoursString = (hours < 10 ? "0" : "") + hours;
                    String minutesString = (minutes < 10 ? "0" : "") + minutes;
                    String secondsString = (seconds < 10 ? "0" : "") + seconds;

                    // submittype 3 marks this leave path, against 2 for time-up; both write
                    // timeinseconds and timehms in the same formats.
                    SharedPreferences.Editor spe = prefs.edit();
                    spe.putInt("timeinseconds", totalSeconds);
                    spe.putInt("submittype", 3);
                    spe.putString("submit_filecontent", encodedImage);
                    if (hoursString.equalsIgnoreCase("00") && minutesString.equalsIgnoreCase("00")) {
                        spe.putString("timehms", secondsString + " Seconds");
                    } else if (!hoursString.equalsIgnoreCase("00")) {
                        spe.putString("timehms", hoursString + " Hours " + minutesString + " Minutes " + secondsString + " Seconds");

                    } else {
                        spe.putString("timehms", minutesString + " Minutes " + secondsString + " Seconds");

                    }
                    spe.commit();
                    // Same screen choice as showTimeUpDialog; this activity is not finished.
                    Intent in = (screenshotStatus == 0) ? new Intent(AssessmentQuizSqliteActivity.this, AssessmentGetdataSQLite.class) : new Intent(AssessmentQuizSqliteActivity.this, AssessmentPreviewQuizSQLiteActivitySC.class);
                    startActivity(in);
                }
            });


            alertDialog = dialogBuilder.create();
            alertDialog.show();

        }
    }
    /**
     * When no handle exists yet, the file is opened and the table created first, so the DELETE has
     * a table to act on; it removes every row.
     */
    public void clearQuizTable() {
        if (database == null) {
            openQuizDatabase();
            createQuizTable();
        }
        database.execSQL("DELETE FROM " + "athena_assessment_quiz" + "");
    }
    /**
     * Opens the file named DatabaseHelper.DATABASE_NAME directly in private mode and replaces the
     * database field; loadQuestionsFromDatabase later closes this handle before taking the
     * helper's.
     */
    public void openQuizDatabase() {
        database = this.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME,
                MODE_PRIVATE, null);
    }
    /**
     * IF NOT EXISTS leaves an existing table and its rows as they are on repeat calls; the column
     * names here must stay in step with the INSERT in fetchAndStoreQuestions and the reads in
     * loadQuestionsFromDatabase. Ids arrive as quoted text, and INTEGER affinity stores digit-only
     * text as integers.
     */
    public void createQuizTable() {
        database.execSQL("CREATE TABLE IF NOT EXISTS "
                + "athena_assessment_quiz" + "(" + "id"
                + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + "quiz_id"
                + " INTEGER, " + "quiz_name" + " VARCHAR, " + "question_id"
                + " INTEGER, " + "question_description" + " VARCHAR, "
                + "question_image" + " VARCHAR, " + "option1_id" + " INTEGER, " + "option1_text"
                + " VARCHAR, " + "option1_image" + " VARCHAR, " + "option2_id" + " INTEGER, " + "option2_text" + " VARCHAR, "
                + "option2_image" + " VARCHAR, " + "option3_id" + " INTEGER, " + "option3_text" + " VARCHAR, "
                + "option3_image" + " VARCHAR, " + "option4_id" + " INTEGER, " + "option4_text" + " VARCHAR, "
                + "option4_image" + " VARCHAR, " + "user_selected_option_id" + " INTEGER, "
                + "ans_id" + " INTEGER, " + "result" + " INTEGER, " + "feedback_text" + " VARCHAR, " + "feedback_image" + " VARCHAR, "
                + " " + "start_date" + " VARCHAR, " + "end_date" + " VARCHAR, " + "state" + " VARCHAR, " + "marks" + " VARCHAR, " + "grade" + " VARCHAR, "
                + "otp" + " VARCHAR, " + "playbackinfo" + " VARCHAR);");
    }
}
