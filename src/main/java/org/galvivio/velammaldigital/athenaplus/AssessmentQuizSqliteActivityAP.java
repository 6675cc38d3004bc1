/*
 * Runs a timed quiz screen. A start dialog, with optional HTML instructions, leads either straight
 * to a question download or, for roles 1 and 18, first to a server-time check that sets the
 * seconds left. Downloaded questions are written one row at a time into a local SQLite table, and
 * the row count is checked against the expected total. On a match, an all-descriptive set goes to
 * another screen; otherwise the type-1 rows fill a ViewPager and a countdown starts. Static timer
 * state lets showTimeUpDialog and setLeaving act on the running countdown, and both time-up and
 * leaving record submit details in SharedPreferences before opening the next screen.
 */
package org.galvivio.velammaldigital.athenaplus;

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
import app.analytics.ScreenshotUtils;
import app.assessment.AssessmentPagerAdapter2;
import app.db.DatabaseHelper;
import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.LDM.ComponentsListActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

/**
 * Quiz data lives in parallel lists and arrays filled from the database. The timer state is
 * static, so the static showTimeUpDialog and setLeaving, and other classes through the public
 * fields, reach the countdown of the most recently created instance.
 */
public class AssessmentQuizSqliteActivityAP extends AppCompatActivity {

    /**
     * Holds whichever countdown startQuizTimer or startRemainingTimer created last. Each tick
     * checks leaveRequested and quizLocked and cancels the countdown when either is set, and a
     * cancelled CountDownTimer never reaches onFinish, so no time-up dialog follows.
     */
    public static CountDownTimer countDownTimer;
    public static CountDownTimer backupTimer;
    /**
     * Static so that the static showTimeUpDialog can write 00:00:00 into it. It is rebound in each
     * onCreate, so it points at the view of the newest instance, and the leave handler parses its
     * text as HH:MM:SS to get the seconds left.
     */
    public static TextView timerText;
    public static boolean timerPaused;
    /**
     * Reset to false whenever a countdown starts; once anything sets it to true, the next tick
     * cancels the countdown without showing the time-up dialog.
     */
    public static boolean quizLocked;
    /**
     * Set in onCreate and used by showTimeUpDialog both to build its dialog and to launch the next
     * screen, since that static method has no instance of its own.
     */
    public static Context activeContext;
    /**
     * Starts as the milliseconds the countdown was created with, then takes the latest
     * millisUntilFinished on every tick.
     */
    private static long timeLeftMillis;
    /**
     * Set only by setLeaving. Each tick checks it before anything else and cancels once it is
     * true; both timer starts clear it again.
     */
    private static boolean leaveRequested;
    /**
     * Opened in onCreate as the private file MyPrefs. The static showTimeUpDialog writes submit
     * details through it, so it has to be set before any countdown can end.
     */
    static SharedPreferences prefs; //global preferences objects
    /**
     * remainingSeconds is the start value for the remaining-time countdown and is set by
     * syncRemainingTime. elapsedSeconds is recomputed on every tick from the displayed text, so it
     * holds the seconds still shown. timeLimitSeconds comes from the timelimit preference.
     * screenshotStatus 0 sends both submit paths to AssessmentGetdataSQLiteAP, and any other value
     * sends them to AssessmentPreviewQuizSQLiteActivityAPSC.
     */
    static int remainingSeconds, elapsedSeconds, timeLimitSeconds, screenshotStatus;
    /**
     * All of these are loaded from preferences in onCreate. role 1 or 18 selects the
     * remaining-time flow and blocks screenshots. examType 0, 1 or 2 picks where the cancel and
     * error paths navigate, and other values navigate nowhere. inProgressRemaining 1 makes
     * syncRemainingTime measure from startTimeText. totalQuestions is the count the downloaded set
     * must match.
     */
    int userId, quizId, role, attemptNumber, totalQuestions, remainingTimeLimit, inProgressRemaining, examType;
    LinearLayout assessmentLayout, progressLayout, submitLayout;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    Cursor assessmentCursor = null;
    /**
     * Loop counters kept as fields. The insert loop in fetchQuestions and the marker loops in
     * validateAssessmentData both drive index, and fetchQuestions calls validateAssessmentData
     * only after its own loop has ended, so the shared counter is not overwritten mid-loop.
     */
    int subIndex, index;
    /**
     * quizName is shown in the toolbar and the back dialog and stored in every row.
     * generalInstructions is HTML, and an empty value skips the instructions dialog. startTimeText
     * must be an epoch millisecond number for the in-progress branch of syncRemainingTime.
     * uniqueId is copied to preferences on each successful download.
     */
    String quizName, studentName, generalInstructions, assessmentStatus, uniqueId, startTimeText;

    ArrayList<String> optionsCache, answersCache;
    ArrayList<String> questionTypeList, questionMarkList, hiddenList, hiddenList2;
    /**
     * Parallel lists filled by loadMcqQuestions with one entry per type-1 row, so position i in
     * every list refers to the same question. They are cleared before each fill.
     */
    ArrayList<String> questionIdList, descriptionList, imageList, option1IdList, option1TextList, option1ImageList;
    ArrayList<String> option2IdList, option2TextList, option2ImageList, option3IdList, option3TextList, option3ImageList, option4IdList, option4TextList, option4ImageList;
    /**
     * validateAssessmentData appends one 2 to descTypeMarkers and one 1 to mcqTypeMarkers per
     * stored question, then compares their printed form with questionTypeList. That method only
     * ever appends to them.
     */
    ArrayList<Integer> descTypeMarkers, mcqTypeMarkers, selectionList;
    /**
     * Copies of the option strings with every single quote doubled, so they can sit inside the
     * quoted literals of the insert SQL.
     */
    String option1TextSql, option1ImageSql, option2TextSql, option2ImageSql, option3TextSql, option3ImageSql, option4TextSql, option4ImageSql;
    /**
     * String arrays rebuilt from the parallel lists and passed to AssessmentPagerAdapter2; the
     * Object[] fields on the next line hold the intermediate toArray results.
     */
    String[] questionIds, questionDescriptions, questionImages, option1Ids, option1Texts, option1Images, option2Ids, option2Texts, option2Images, option3Ids, option3Texts, option3Images, option4Ids, option4Texts, option4Images, questionTypes, questionMarks;
    Object[] questionIdValues, descriptionValues, imageValues, option1IdValues, option1TextValues, option1ImageValues, option2IdValues, option2TextValues, option2ImageValues, option3IdValues, option3TextValues, option3ImageValues, option4IdValues, option4TextValues, option4ImageValues, questionTypeValues, questionMarkValues;
    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    TextView generalInstructionsText, startAlertText, durationText, backAlertText, continueText, leaveText, quizNameText, currentTimeText, studentNameText;
    AlertDialog alertDialog;
    AppCompatButton continueButton;
    String userTypeLocal = "mobile";
    /**
     * quizEndSeconds (quiz_endAP) and endRemainingSeconds (quizendremseconds) are subtracted from
     * server time in epoch seconds inside syncRemainingTime, so they have to be epoch seconds as
     * well. remainingDiff holds the result for the not-in-progress case.
     */
    long remainingDiff, quizEndSeconds, endRemainingSeconds;
    /**
     * computedRemaining holds the in-progress result of syncRemainingTime. The other fields hold
     * the current question while fetchQuestions builds its insert.
     */
    int computedRemaining, questionType, questionMark, questionId, option1Id, option2Id, option3Id, option4Id;
    String questionDescription, questionImage, option1Text, option1Image, option2Text, option2Image, option3Text, option3Image, option4Text, option4Image;
    /**
     * ISO-8601 UTC string from the server-time call, read with the pattern
     * yyyy-MM-dd'T'HH:mm:ss.SSS'Z'.
     */
    String questionDescriptionSql, questionImageSql, serverTime;
    AppCompatButton proceedButton, cancelButton;
    public int layoutModeLocal = 1;
    /**
     * Cursors for the three queries in updateAnswerTypes; each is closed in its own finally block.
     */
    Cursor questionCursorLocal = null, descCursorLocal = null, fileCursorLocal = null;

    /**
     * Filled by updateAnswerTypes: first the ids of all type-2 questions, then, one question at a
     * time, its desc_text values and its file_type values.
     */
    ArrayList<Integer> descQuestionIds;
    ArrayList<String> descTexts, fileTypes;
    /**
     * The answer_type written for the current descriptive question: imgtext, text, img or an empty
     * string.
     */
    String answerType;
    private int pendingIndexLocal = 0;

    /**
     * Runs after a download. It reads every row of athenaplus_assessment and, when the row count
     * equals totalQuestions, chooses the next step from the question types. The count covers every
     * row in the table. An empty table does nothing. A different count clears both tables, shows a
     * toast and, after 3 seconds, finishes and navigates by examType. Errors are only printed, and
     * the cursor is closed in finally.
     */
    @SuppressLint("Range")
    private void validateAssessmentData() {
        try {
            database = dbHelper.getWritableDatabase();
            String query = "SELECT * FROM athenaplus_assessment";
            assessmentCursor = database.rawQuery(query, null);
            if (assessmentCursor.getCount() != 0) {
                if (assessmentCursor.getCount() == totalQuestions) {
                    questionTypeList.clear();
                    if (assessmentCursor.moveToFirst()) {
                        do {
                            // question_type is read as a string, so the list prints like [1, 2,
                            // 1], which is the same form the Integer marker lists print in.
                            questionTypeList.add(assessmentCursor.getString(assessmentCursor.getColumnIndex("question_type")));
                        } while (assessmentCursor.moveToNext());
                    }
                    System.out.println("LLL" + questionTypeList);
                    //descriptive

                    Integer[] array = new Integer[]{2};
                    // Fills arr with the single value 2 at every position. After each assignment
                    // subIndex is set to -1, and the loop increment brings it back to 0, so
                    // array[0] is reused and the loop runs questionTypeList.size() times. For 3
                    // questions, descTypeMarkers gains [2, 2, 2].
                    Integer[] arr = new Integer[questionTypeList.size()];
                    for (index = 0, subIndex = 0; index < arr.length && subIndex < 1; index++, subIndex++) {
                        arr[index] = array[subIndex];
                        if (subIndex == 1 - 1)
                            subIndex = -1;    //Reset
                        System.out.println("array[" + index + "] : " + arr[index]);
                        descTypeMarkers.add(arr[index]);
                    }
                    System.out.println("ddddd" + descTypeMarkers);
                    //mcq
                    Integer[] arrayMcq = new Integer[]{1};
                    // The same repeating fill with 1, giving one 1 per question in mcqTypeMarkers.
                    Integer[] arrMcq = new Integer[questionTypeList.size()];
                    for (index = 0, subIndex = 0; index < arrMcq.length && subIndex < 1; index++, subIndex++) {
                        arrMcq[index] = arrayMcq[subIndex];
                        if (subIndex == 1 - 1)
                            subIndex = -1;    //Reset
                        System.out.println("array[" + index + "] : " + arrMcq[index]);
                        mcqTypeMarkers.add(arrMcq[index]);
                    }
                    System.out.println("ddddd" + mcqTypeMarkers);
                    // Compares the printed forms. Types "2","2" print as [2, 2], which equals
                    // descTypeMarkers, so only an all-descriptive set goes to the descriptive
                    // screen. A set like [1, 2, 1] matches neither marker list and takes the mixed
                    // branch. The match holds only while each marker list has exactly one entry
                    // per question.
                    if (questionTypeList.toString().contentEquals(descTypeMarkers.toString())) {
                        System.out.println("only descriptive type 2");
                        // The descriptive screen starts at question position 0. This activity
                        // stays open, and no countdown is started on this path.
                        SharedPreferences.Editor myEdit = prefs.edit();
                        myEdit.putInt("descposquestionno", 0);
                        myEdit.commit();
                        Intent in = new Intent(AssessmentQuizSqliteActivityAP.this, AssessmentquizdescActivityAP.class);
                        startActivity(in);
                    } else if (questionTypeList.toString().contentEquals(mcqTypeMarkers.toString())) {
                        System.out.println("only mcq type 2");
                        // Marks the set as MCQ-only in preferences before the pager is filled.
                        SharedPreferences.Editor sp1 = prefs.edit();
                        sp1.putString("mcqctypeAP", "mcqctypeAP");
                        sp1.commit();
                        loadMcqQuestions();
                        // Roles 1 and 18 resume from the remainingSeconds computed by
                        // syncRemainingTime; all other roles get the full timeLimitSeconds.
                        if (role == 1 || role == 18) {
                            startRemainingTimer();
                        } else {
                            startQuizTimer();
                        }
                    } else {
                        // Mixed sets load only the type-1 rows into the pager here, and the timer
                        // choice is the same as in the MCQ-only case.
                        System.out.println("assessment type 2 - both mcq and descriptive");
                        loadMcqQuestions();
                        if (role == 1 || role == 18) {
                            startRemainingTimer();
                        } else {
                            startQuizTimer();
                        }
                    }
                } else {
                    // Count mismatch. The database is reopened through openOrCreateDatabase and
                    // the tables are created first, so the DELETE statements find them.
                    dbHelper = new DatabaseHelper(getApplication());
                    openDatabase();
                    createTables();
                    clearQuestionTables();
                    database.close();
                    Toast.makeText(AssessmentQuizSqliteActivityAP.this, "Questions doesn\u2019t match. Please logout and login to the application.", Toast.LENGTH_SHORT).show();
                    progressLayout.setVisibility(View.GONE);
                    // The Timer thread waits 3 seconds so the toast can be read, then finishes
                    // this screen and opens the list for examType 0, 1 or 2; any other value only
                    // finishes.
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            finish();
                            if (examType == 0) {
                                Intent i = new Intent(AssessmentQuizSqliteActivityAP.this, NavigationActivity.class);
                                i.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                startActivity(i);
                            } else if (examType == 1) {
                                Intent i = new Intent(AssessmentQuizSqliteActivityAP.this, ComponentsListActivity.class);
                                startActivity(i);
                            } else if (examType == 2) {
                                Intent i = new Intent(AssessmentQuizSqliteActivityAP.this, NavigationActivity.class);
                                i.putExtra("upcomingathena", "back_to_upcomingathena");
                                startActivity(i);
                            }
                        }
                    };
                    timer.schedule(task, 3000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (assessmentCursor != null) {
                assessmentCursor.close();
            }
        }
    }

    /**
     * Starts a fresh countdown of timeLimitSeconds for roles other than 1 and 18, and also resets
     * remainingSeconds to the limit. The extra second in timeLeftMillis lets the first tick show
     * the full limit, because the shown seconds are millisUntilFinished / 1000 rounded down. A 600
     * s limit starts near 601000 ms and shows 00:10:00; without the extra second, about 599999 ms
     * would show 00:09:59. The 1 ms interval asks for ticks as fast as the main looper delivers
     * them.
     */
    private void startQuizTimer() {
        leaveRequested = false;
        quizLocked = false;
        remainingSeconds = timeLimitSeconds;
        timeLeftMillis = (timeLimitSeconds + 1) * 1000L;
        countDownTimer = new CountDownTimer(timeLeftMillis, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                // leaveRequested is checked first, so after setLeaving the countdown cancels on
                // its next tick and onFinish is never called.
                if (!leaveRequested) {
                    // When quizLocked is set from elsewhere, the countdown stops the same way,
                    // without any time-up handling.
                    if (quizLocked) {
                        cancel();
                        return;
                    }

                    // Breakdown example: 3725999 ms gives 3725 s, 62 min and 1 h. Then seconds
                    // becomes 3725 % 60 = 5 and minutes becomes 62 % 60 = 2, shown as 01:02:05.
                    // Under one minute the modulo is skipped because seconds is already below 60.
                    timeLeftMillis = millisUntilFinished;
                    long seconds = millisUntilFinished / 1000;
                    long minutes = seconds / 60;
                    long hours = minutes / 60;
                    if (minutes > 0) {
                        seconds = seconds % 60;
                    }
                    if (hours > 0) {
                        minutes = minutes % 60;
                    }
                    String timeText = formatTwoDigits(hours) + ":" + formatTwoDigits(minutes) + ":" + formatTwoDigits(seconds);
                    timerText.setText(timeText);
                    // Once hours > 0, minutes is the minute within the hour, so hours is checked
                    // too: only 00:05:00 turns the text red and only 00:02:00 starts the blink.
                    // With a 1 ms interval these checks hold on every tick inside that whole
                    // second, so they can run many times.
                    if (hours == 0 && minutes == 5 && seconds == 0) {
                        timerText.setTextColor(Color.RED);
                    }
                    if (hours == 0 && minutes == 2 && seconds == 0) {
                        Animation blinkAnim = AnimationUtils.loadAnimation(AssessmentQuizSqliteActivityAP.this, R.anim.blinking_animation);
                        timerText.startAnimation(blinkAnim);
                    }
                    // Parses the text just built back into seconds, so elapsedSeconds holds the
                    // seconds still shown; 01:02:05 gives 3600 + 120 + 5 = 3725.
                    String[] elapsedTime = timeText.split(":");
                    elapsedSeconds = (Integer.parseInt(elapsedTime[0]) * 3600) + (Integer.parseInt(elapsedTime[1]) * 60) + Integer.parseInt(elapsedTime[2]);
                } else {
                    cancel();
                }
            }

            // Reached only when the countdown runs out without being cancelled; it hands off to
            // the static time-up flow.
            @Override
            public void onFinish() {
                showTimeUpDialog();
            }
        }.start();
    }

    /**
     * Same countdown as startQuizTimer, but it starts from remainingSeconds, which
     * syncRemainingTime set before fetchQuestions led here, and it leaves remainingSeconds
     * unchanged. A value of 1800 first shows 00:30:00. A value of 0 gives a one-second countdown
     * that ends in the time-up dialog.
     */
    private void startRemainingTimer() { //local remaining timer
        leaveRequested = false;
        quizLocked = false;
        timeLeftMillis = (remainingSeconds + 1) * 1000L;
        countDownTimer = new CountDownTimer(timeLeftMillis, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!leaveRequested) {
                    if (quizLocked) {
                        cancel();
                        return;
                    }

                    timeLeftMillis = millisUntilFinished;
                    long seconds = millisUntilFinished / 1000;
                    long minutes = seconds / 60;
                    long hours = minutes / 60;
                    if (minutes > 0) {
                        seconds = seconds % 60;
                    }
                    if (hours > 0) {
                        minutes = minutes % 60;
                    }
                    String timeText = formatTwoDigits(hours) + ":" + formatTwoDigits(minutes) + ":" + formatTwoDigits(seconds);
                    timerText.setText(timeText);
                    // Same thresholds as the other countdown: the text turns red at 00:05:00 and
                    // blinks from 00:02:00, and both checks run on every tick within that second.
                    if (hours == 0 && minutes == 5 && seconds == 0) {
                        timerText.setTextColor(Color.RED);
                    }
                    if (hours == 0 && minutes == 2 && seconds == 0) {
                        Animation blinkAnim = AnimationUtils.loadAnimation(AssessmentQuizSqliteActivityAP.this, R.anim.blinking_animation);
                        timerText.startAnimation(blinkAnim);
                    }
                    // elapsedSeconds is refreshed the same way, from the text just shown.
                    String[] elapsedTime = timeText.split(":");
                    elapsedSeconds = (Integer.parseInt(elapsedTime[0]) * 3600) + (Integer.parseInt(elapsedTime[1]) * 60) + Integer.parseInt(elapsedTime[2]);
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                showTimeUpDialog();
            }
        }.start();
    }

    /**
     * Pads one-digit values with a leading zero: 5 becomes 05, 12 stays 12, and values of 100 or
     * more keep all their digits.
     */
    private static String formatTwoDigits(long timeUnit) { //formats the time unit into 2 digits format.
        String unitText = timeUnit < 10 ? "0" + timeUnit : timeUnit + "";
        return unitText;
    }

    /**
     * Shows the stored HTML instructions in a dialog that back presses and outside taps cannot
     * dismiss. Continue starts the question download with the user type mobile. This is the
     * full-limit path; the remaining-time path uses showInstructionsThenSync.
     */
    private void showGeneralInstructions() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AssessmentQuizSqliteActivityAP.this);
        alertDialogBuilder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.alert_generalinstructions, null);

        generalInstructionsText = view.findViewById(R.id.alert_general_txt);
        // From API 24, Html.fromHtml takes a mode flag; earlier versions only have the
        // one-argument form.
        generalInstructionsText.setText(Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(generalInstructions, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(generalInstructions));

        continueButton = view.findViewById(R.id.btn_gn_continue);
        alertDialogBuilder.setView(view);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Progress is shown before the request, so onBackPressed refuses to open its
                // dialog while the download runs.
                progressLayout.setVisibility(View.VISIBLE);
                alertDialog.dismiss();
                fetchQuestions(userId, quizId, attemptNumber, "mobile");
            }
        });
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Same instructions dialog as showGeneralInstructions, but Continue first fetches server time
     * through syncRemainingTime, which starts the download once it has set remainingSeconds.
     */
    private void showInstructionsThenSync() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AssessmentQuizSqliteActivityAP.this);
        alertDialogBuilder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.alert_generalinstructions, null);

        generalInstructionsText = view.findViewById(R.id.alert_general_txt);
        generalInstructionsText.setText(Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(generalInstructions, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(generalInstructions));

        continueButton = view.findViewById(R.id.btn_gn_continue);
        alertDialogBuilder.setView(view);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressLayout.setVisibility(View.VISIBLE);
                // The request is asynchronous, so dismissing the dialog afterwards does not wait
                // for the response.
                syncRemainingTime();
                alertDialog.dismiss();
            }
        });
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Fetches the server's current time and uses it, not the device clock, as now when setting
     * remainingSeconds, then calls fetchQuestions. A parse or format failure, a non-200 status or
     * a failed call hides the progress layout and shows a toast instead of downloading. A 402
     * response shows the status field of its JSON error body.
     */
    private void syncRemainingTime() {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getServerTime();
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse jsonResponse = response.body();
                    if (jsonResponse != null && jsonResponse.getStatusCode() == 200) {
                        serverTime = jsonResponse.getServerTimeIso();
                        // In-progress attempt: the remaining time is the smaller of two values,
                        // what the limit leaves after the time already used and what is left until
                        // quizEndSeconds.
                        if (inProgressRemaining == 1) {
                            System.out.println("QWERTY INPROGRESS");
                            String timeString1 = "";
                            long datess;
                            try {
                                // startTimeText is parsed as epoch milliseconds; a non-numeric
                                // value throws and ends in the server-error toast below.
                                datess = Long.parseLong(startTimeText);
                                Date date = new Date(datess);
                                // Formatting to dd/MM/yyyy hh:mm a and parsing back drops the
                                // seconds and milliseconds, so quizSeconds is the start time
                                // rounded down to its minute in the device time zone; 10:00:50
                                // becomes 10:00:00.
                                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                timeString1 = df.format(date);
                                System.out.println("SSSSSS" + timeString1);
                                SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                Date date1 = df.parse(timeString1);
                                timeString1 = df1.format(date1);
                                Log.v("output date ", timeString1);
                                Date d1 = new Date();
                                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                try {
                                    d1 = sdf1.parse(timeString1);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                long milliseconds = d1.getTime();
                                System.out.println("INPSquizMilliseconds " + milliseconds);
                                long quizSeconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds);
                                System.out.println("INPSquizseconds " + quizSeconds);
                                //current server date
                                String ab = serverTime;
                                System.out.println("Server time:" + ab);
                                // The server string is read as UTC, then put through the same
                                // minute round trip in the device time zone, so nowquizSeconds is
                                // also a whole minute.
                                final SimpleDateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                inputFormat1.setTimeZone(TimeZone.getTimeZone("GMT"));
                                Date date11 = inputFormat1.parse(ab);
                                System.out.println("current : " + date11);
                                String timeString2 = "";
                                SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                timeString2 = df2.format(date11);
                                Log.v("output date ", timeString2);
                                Date d2 = new Date();
                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                try {
                                    d2 = sdf2.parse(timeString2);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                long nowquizMilliseconds = d2.getTime();
                                System.out.println("currentquizMilliseconds " + nowquizMilliseconds);
                                long nowquizSeconds = TimeUnit.MILLISECONDS.toSeconds(nowquizMilliseconds);
                                System.out.println("currentquizseconds " + nowquizSeconds);
                                // Elapsed time in whole minutes: a start of 10:00:50 and a now of
                                // 10:21:10 become 10:00 and 10:21, giving 1260 seconds.
                                long seconds = nowquizSeconds - quizSeconds;
                                System.out.println("Subtract current time seconds - time start seconds = " + seconds);
                                System.out.println("WWWWW  " + quizEndSeconds + "   " + nowquizSeconds);
                                // xxxx is the time left until the quiz end and yy is the limit
                                // minus the elapsed time; the branch below keeps the smaller.
                                // Example: limit 3600, elapsed 1260 and the end 1800 s away give
                                // yy 2340 and xxxx 1800, so computedRemaining is 1800. When the
                                // two are equal, xxxx is used, with the same value.
                                int xxxx = (int) (quizEndSeconds - nowquizSeconds);
                                System.out.println("yyyyy" + xxxx);
                                int yy = timeLimitSeconds - (int) seconds;
                                if (xxxx > yy) {
                                    computedRemaining = yy;
                                    System.out.println("LLLLLLLLLL" + xxxx + " " + yy);
                                } else {
                                    System.out.println("RRRRRRRRr" + xxxx + " " + yy);
                                    computedRemaining = (int) (quizEndSeconds - nowquizSeconds);
                                }
                                System.out.println("deduct total time limit duartion in seconds  - deduct (current time seconds - time start seconds) seconds = " + computedRemaining);
                                System.out.println("TIMEREMIANING" + computedRemaining);
                                // A result of zero or less still downloads the questions, with
                                // remainingSeconds set to 0, so on the MCQ paths the remaining
                                // countdown lasts one second and ends in the time-up dialog.
                                if (computedRemaining <= 0) {
                                    System.out.println("remaining time 0");
                                    remainingSeconds = 0;
                                    fetchQuestions(userId, quizId, attemptNumber, "mobile");
                                } else {
                                    System.out.println("still have remaining time");
                                    remainingSeconds = computedRemaining;
                                    fetchQuestions(userId, quizId, attemptNumber, "mobile");
                                }
                            } catch (Exception ex) {
                                progressLayout.setVisibility(View.INVISIBLE);
                                Toast.makeText(AssessmentQuizSqliteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Not in progress: the remaining time is the smaller of
                            // remainingTimeLimit and the seconds from now until
                            // endRemainingSeconds.
                            System.out.println("QWERTY NO INPROGRESS");
                            try {
                                //current server date
                                String ab = serverTime;
                                System.out.println("Server time:" + ab);
                                final SimpleDateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                inputFormat1.setTimeZone(TimeZone.getTimeZone("GMT"));
                                Date date11 = inputFormat1.parse(ab);
                                System.out.println("current : " + date11);
                                String timeString2 = "";
                                SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                timeString2 = df2.format(date11);
                                Log.v("output date ", timeString2);
                                Date d2 = new Date();
                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                try {
                                    d2 = sdf2.parse(timeString2);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                long nowquizMilliseconds = d2.getTime();
                                System.out.println("currentquizMilliseconds " + nowquizMilliseconds);
                                long nowquizSeconds = TimeUnit.MILLISECONDS.toSeconds(nowquizMilliseconds);
                                System.out.println("currentquizseconds " + nowquizSeconds);
                                // Example: remainingTimeLimit 1800 with endRemainingSeconds 1200 s
                                // after now gives 1200; with it 2400 s after now, the result is
                                // 1800.
                                remainingDiff = endRemainingSeconds - nowquizSeconds;
                                if (remainingDiff > remainingTimeLimit) {
                                    System.out.println("!@#REMIANING TIME is greater" + remainingDiff);
                                    remainingSeconds = remainingTimeLimit;
                                    System.out.println("123REMIANING TIME is greater" + remainingSeconds);
                                    fetchQuestions(userId, quizId, attemptNumber, "mobile");
                                } else {
                                    System.out.println("123REMIANING TIME is less" + remainingDiff);
                                    remainingSeconds = (int) remainingDiff;
                                    System.out.println("123REMIANING TIME is less" + remainingSeconds);
                                    fetchQuestions(userId, quizId, attemptNumber, "mobile");
                                }
                            } catch (Exception ex) {
                                progressLayout.setVisibility(View.INVISIBLE);
                                Toast.makeText(AssessmentQuizSqliteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        progressLayout.setVisibility(View.INVISIBLE);
                        Toast.makeText(AssessmentQuizSqliteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 402) {
                    progressLayout.setVisibility(View.INVISIBLE);
                    try {
                        // The error body is read once as a string; a missing body or a missing
                        // status field falls through to the generic server-error toast.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String message = jsonObject.getString("status");
                        Toast.makeText(AssessmentQuizSqliteActivityAP.this, message, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(AssessmentQuizSqliteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressLayout.setVisibility(View.INVISIBLE);
                    Toast.makeText(AssessmentQuizSqliteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressLayout.setVisibility(View.INVISIBLE);
                // Separates a failed call on a live connection from having no connection at all,
                // to choose which message to show.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AssessmentQuizSqliteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssessmentQuizSqliteActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Downloads the question set for this user, quiz and attempt, stores each question as one row
     * of athenaplus_assessment, and then has validateAssessmentData check the stored row count. A
     * 400 response clears both tables and, depending on its status message, shows a toast and
     * leaves after 3 seconds. Other failures show a toast and keep the user on this screen.
     */
    private void fetchQuestions(int id, int quizId, int attempt, String usertype) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getQuizQuestionPlus(id, quizId, attempt, usertype);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse jsonResponse = response.body();
                    if (jsonResponse != null && response.body().getStatusCode() == 200) {
                        progressLayout.setVisibility(View.GONE);
                        assessmentStatus = jsonResponse.getStatus();
                        // Stored with commit, which writes synchronously, before the insert loop
                        // starts.
                        uniqueId = jsonResponse.getQuestionData().getAssessmentUniqueId();
                        SharedPreferences.Editor myEdit = prefs.edit();
                        myEdit.putString("assessmentuniqueid", uniqueId);
                        myEdit.commit();
                        // Each question is read from the response, quote-escaped and inserted in
                        // its own open, create, insert and close cycle, so rows already written
                        // stay in the table if a later pass throws.
                        for (index = 0; index < jsonResponse.getQuestionData().getQuestionSet().size(); index++) {
                            questionType = jsonResponse.getQuestionData().getQuestionSet().get(index).getQuestionType();
                            questionId = jsonResponse.getQuestionData().getQuestionSet().get(index).getQuestionId();
                            questionDescription = jsonResponse.getQuestionData().getQuestionSet().get(index).getQuestionDesc();
                            questionImage = jsonResponse.getQuestionData().getQuestionSet().get(index).getQuestionTextImg();
                            option1Id = jsonResponse.getQuestionData().getQuestionSet().get(index).getOptionId1();
                            option1Text = jsonResponse.getQuestionData().getQuestionSet().get(index).getOption1();
                            option1Image = jsonResponse.getQuestionData().getQuestionSet().get(index).getOptionImg1();
                            option2Id = jsonResponse.getQuestionData().getQuestionSet().get(index).getOptionId2();
                            option2Text = jsonResponse.getQuestionData().getQuestionSet().get(index).getOption2();
                            option2Image = jsonResponse.getQuestionData().getQuestionSet().get(index).getOptionImg2();
                            option3Id = jsonResponse.getQuestionData().getQuestionSet().get(index).getOptionId3();
                            option3Text = jsonResponse.getQuestionData().getQuestionSet().get(index).getOption3();
                            option3Image = jsonResponse.getQuestionData().getQuestionSet().get(index).getOptionImg3();
                            option4Id = jsonResponse.getQuestionData().getQuestionSet().get(index).getOptionId4();
                            option4Text = jsonResponse.getQuestionData().getQuestionSet().get(index).getOption4();
                            option4Image = jsonResponse.getQuestionData().getQuestionSet().get(index).getOptionImg4();
                            questionMark = jsonResponse.getQuestionData().getQuestionSet().get(index).getMark();
                            // Doubling single quotes stops text such as it's from ending the SQL
                            // literal early: it becomes it''s inside the quotes. Every text field
                            // has to be non-null, because replace is called on each one.
                            questionDescriptionSql = questionDescription.replace("'", "''");
                            questionImageSql = questionImage.replace("'", "''");
                            option1TextSql = option1Text.replace("'", "''");
                            option1ImageSql = option1Image.replace("'", "''");
                            option2TextSql = option2Text.replace("'", "''");
                            option2ImageSql = option2Image.replace("'", "''");
                            option3TextSql = option3Text.replace("'", "''");
                            option3ImageSql = option3Image.replace("'", "''");
                            option4TextSql = option4Text.replace("'", "''");
                            option4ImageSql = option4Image.replace("'", "''");
                            Log.d("a", questionDescriptionSql);
                            // dbHelper is replaced on every pass, but the writes go through
                            // openDatabase, which opens the file by DatabaseHelper.DATABASE_NAME;
                            // createTables makes sure the table exists on a first run.
                            dbHelper = new DatabaseHelper(getApplication());
                            openDatabase();
                            createTables();
                            String insertQuery = "INSERT INTO athenaplus_assessment (quiz_id,quiz_name,question_id,question_description,question_image"

                                    + ",option1_id,option1_text,option1_image"

                                    + ",option2_id,option2_text,option2_image"

                                    + ",option3_id,option3_text,option3_image"

                                    + ",option4_id,option4_text,option4_image"

                                    + ",user_selected_option_id,ans_id,result,feedback_text,feedback_image"
                                    + ",start_date,end_date,state,marks,grade"

                                    + ",question_type,question_mark,answer_type,desc_text)";

                            // the quiz name is escaped like the other text values
                            String quizNameSql = quizName == null ? null : quizName.replace("'", "''");
                            // Values follow the column order above. Ids are quoted too and rely on
                            // SQLite converting numeric text for INTEGER columns. The fixed tail
                            // sets user_selected_option_id 0, ans_id 0 and result 10, then seven
                            // empty text columns from feedback_text to grade, then type and mark,
                            // and finally empty answer_type and desc_text.
                            String x = "('" + quizId
                                    + "', '" + quizNameSql
                                    + "', '" + questionId
                                    + "', '" + questionDescriptionSql
                                    + "', '" + questionImageSql

                                    + "','" + option1Id
                                    + "','" + option1TextSql
                                    + "','" + option1ImageSql

                                    + "','" + option2Id
                                    + "','" + option2TextSql
                                    + "','" + option2ImageSql

                                    + "','" + option3Id
                                    + "','" + option3TextSql
                                    + "','" + option3ImageSql

                                    + "','" + option4Id
                                    + "','" + option4TextSql
                                    + "','" + option4ImageSql

                                    + "',0,0,10,'' ,'','', '','','','', '" + questionType
                                    + "', '" + questionMark
                                    + "', '', '' );";

                            String finalQuery = insertQuery + " VALUES" + x;
                            // Each row is committed on its own; closing the database here means
                            // the next pass reopens the file.
                            database.execSQL(finalQuery);
                            database.close();
                        }

                        // Compares the number of questions received with the expected total from
                        // preferences; validateAssessmentData then checks the stored row count
                        // against the same total.
                        int response_mcq_desc = jsonResponse.getQuestionData().getQuestionSet().size();
                        System.out.println("qqqq" + response_mcq_desc + totalQuestions);
                        if (response_mcq_desc == totalQuestions) {
                            progressLayout.setVisibility(View.GONE);
                            validateAssessmentData();
                        } else {
                            // Mismatch: the rows just written are deleted along with everything
                            // else before the delayed exit.
                            dbHelper = new DatabaseHelper(getApplication());
                            openDatabase();
                            createTables();
                            clearQuestionTables();
                            database.close();
                            Toast.makeText(AssessmentQuizSqliteActivityAP.this, "Questions doesn\u2019t match. Please logout and login to the application.", Toast.LENGTH_SHORT).show();
                            progressLayout.setVisibility(View.GONE);
                            Timer timer = new Timer();
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    finish();
                                    if (examType == 0) {
                                        Intent i = new Intent(AssessmentQuizSqliteActivityAP.this, NavigationActivity.class);
                                        i.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                        startActivity(i);
                                    } else if (examType == 1) {
                                        Intent i = new Intent(AssessmentQuizSqliteActivityAP.this, ComponentsListActivity.class);
                                        startActivity(i);
                                    } else if (examType == 2) {
                                        Intent i = new Intent(AssessmentQuizSqliteActivityAP.this, NavigationActivity.class);
                                        i.putExtra("upcomingathena", "back_to_upcomingathena");
                                        startActivity(i);
                                    }
                                }
                            };
                            timer.schedule(task, 3000);
                        }
                    } else {
                        progressLayout.setVisibility(View.GONE);
                        Toast.makeText(AssessmentQuizSqliteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400) {
                    progressLayout.setVisibility(View.GONE);
                    try {
                        dbHelper = new DatabaseHelper(getApplication());
                        openDatabase();
                        createTables();
                        clearQuestionTables();
                        database.close();

                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String message = jsonObject.getString("status");
                        // Status text is matched without regard to case; any text other than the
                        // two known ones takes the question-mismatch exit.
                        if (message.equalsIgnoreCase("No questions found")) {
                            Toast.makeText(AssessmentQuizSqliteActivityAP.this, "No questions found", Toast.LENGTH_SHORT).show();
                            Timer timer = new Timer();
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    finish();
                                    if (examType == 0) {
                                        Intent i = new Intent(AssessmentQuizSqliteActivityAP.this, NavigationActivity.class);
                                        i.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                        startActivity(i);
                                    } else if (examType == 1) {
                                        Intent i = new Intent(AssessmentQuizSqliteActivityAP.this, ComponentsListActivity.class);
                                        startActivity(i);
                                    } else if (examType == 2) {
                                        Intent i = new Intent(AssessmentQuizSqliteActivityAP.this, NavigationActivity.class);
                                        i.putExtra("upcomingathena", "back_to_upcomingathena");
                                        startActivity(i);
                                    }
                                }
                            };
                            timer.schedule(task, 3000);
                        } else if (message.equalsIgnoreCase("Question is not available")) {
                            // The tables are cleared a second time here, which leaves them in the
                            // same state as the clear above.
                            dbHelper = new DatabaseHelper(getApplication());
                            openDatabase();
                            createTables();
                            clearQuestionTables();
                            database.close();
                            Toast.makeText(AssessmentQuizSqliteActivityAP.this, "Questions are not available", Toast.LENGTH_SHORT).show();
                            Timer timer = new Timer();
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    finish();
                                    if (examType == 0) {
                                        Intent i = new Intent(AssessmentQuizSqliteActivityAP.this, NavigationActivity.class);
                                        i.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                        startActivity(i);
                                    } else if (examType == 1) {
                                        Intent i = new Intent(AssessmentQuizSqliteActivityAP.this, ComponentsListActivity.class);
                                        startActivity(i);
                                    } else if (examType == 2) {
                                        Intent i = new Intent(AssessmentQuizSqliteActivityAP.this, NavigationActivity.class);
                                        i.putExtra("upcomingathena", "back_to_upcomingathena");
                                        startActivity(i);
                                    }
                                }
                            };
                            timer.schedule(task, 3000);
                        } else {
                            dbHelper = new DatabaseHelper(getApplication());
                            openDatabase();
                            createTables();
                            clearQuestionTables();
                            database.close();
                            Toast.makeText(AssessmentQuizSqliteActivityAP.this, "Questions doesn\u2019t match. Please logout and login to the application.", Toast.LENGTH_SHORT).show();
                            progressLayout.setVisibility(View.GONE);
                            Timer timer = new Timer();
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    finish();
                                    if (examType == 0) {
                                        Intent i = new Intent(AssessmentQuizSqliteActivityAP.this, NavigationActivity.class);
                                        i.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                        startActivity(i);
                                    } else if (examType == 1) {
                                        Intent i = new Intent(AssessmentQuizSqliteActivityAP.this, ComponentsListActivity.class);
                                        startActivity(i);
                                    } else if (examType == 2) {
                                        Intent i = new Intent(AssessmentQuizSqliteActivityAP.this, NavigationActivity.class);
                                        i.putExtra("upcomingathena", "back_to_upcomingathena");
                                        startActivity(i);
                                    }
                                }
                            };
                            timer.schedule(task, 3000);
                        }
                    } catch (Exception e) {
                        Toast.makeText(AssessmentQuizSqliteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                    // Runs after any 400 body, even when parsing failed. It stores
                    // assessmentStatus, which this branch does not set, so the value comes from an
                    // earlier success in this instance or is null.
                    SharedPreferences.Editor myEdit = prefs.edit();
                    myEdit.putString("ass_status", assessmentStatus);
                    myEdit.commit();
                } else {
                    progressLayout.setVisibility(View.GONE);
                    Toast.makeText(AssessmentQuizSqliteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Hides the progress layout so that onBackPressed opens its dialog again.
                progressLayout.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AssessmentQuizSqliteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssessmentQuizSqliteActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Start dialog for roles other than 1 and 18, showing timeLimitSeconds. Proceed downloads at
     * once when there are no instructions. Cancel empties both tables and opens the screen for
     * examType without finishing this one.
     */
    private void showStartDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AssessmentQuizSqliteActivityAP.this);
        alertDialogBuilder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_alert_startquiz, null);

        startAlertText = view.findViewById(R.id.alert_txt);
        durationText = view.findViewById(R.id.alert_txt_duartion);
        proceedButton = view.findViewById(R.id.btn_proceed);
        cancelButton = view.findViewById(R.id.btn_cancel);
        alertDialogBuilder.setView(view);

        // Example: 5400 s splits into 1, 30 and 0 and shows Duration : 01 Hours 30 Minutes 00
        // Seconds. 45 s has zero hours and minutes and shows Duration : 45 Seconds. 600 s shows
        // Duration : 10 Minutes 00 Seconds.
        int hours = timeLimitSeconds / 3600;
        int minutes = (timeLimitSeconds % 3600) / 60;
        int seconds = timeLimitSeconds % 60;

        String strHours = (hours < 10 ? "0" : "") + hours;
        String strMinutes = (minutes < 10 ? "0" : "") + minutes;
        String strSeconds = (seconds < 10 ? "0" : "") + seconds;
        if (strHours.equalsIgnoreCase("00") && strMinutes.equalsIgnoreCase("00")) {
            durationText.setText("Duration : " + strSeconds + " Seconds");
        } else if (!strHours.equalsIgnoreCase("00")) {
            durationText.setText("Duration : " + strHours + " Hours " + strMinutes + " Minutes " + strSeconds + " Seconds");
        } else {
            durationText.setText("Duration : " + strMinutes + " Minutes " + strSeconds + " Seconds");
        }

        //proceed
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // An empty generalInstructions, which is also the preference default, skips the
                // instructions dialog and starts the download directly.
                if (generalInstructions.equalsIgnoreCase("")) {
                    progressLayout.setVisibility(View.VISIBLE);
                    fetchQuestions(userId, quizId, attemptNumber, "mobile");
                } else {
                    showGeneralInstructions();
                }
            }
        });

        //cancel
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handle is opened with openOrCreateDatabase and the tables are created before
                // the DELETE statements, which would throw on a missing table.
                dbHelper = new DatabaseHelper(getApplication());
                openDatabase();
                createTables();
                clearQuestionTables();
                database.close();
                if (examType == 0) {
                    Intent i = new Intent(AssessmentQuizSqliteActivityAP.this, NavigationActivity.class);
                    i.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                    startActivity(i);
                } else if (examType == 1) {
                    Intent i = new Intent(AssessmentQuizSqliteActivityAP.this, ComponentsListActivity.class);
                    startActivity(i);
                } else if (examType == 2) {
                    Intent i = new Intent(AssessmentQuizSqliteActivityAP.this, NavigationActivity.class);
                    i.putExtra("upcomingathena", "back_to_upcomingathena");
                    startActivity(i);
                }

            }
        });
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Start dialog for roles 1 and 18. It shows remainingTimeLimit instead of the full limit, and
     * Proceed goes through syncRemainingTime, so the countdown uses a server-derived value that
     * can differ from the one shown.
     */
    private void showRemainingStartDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AssessmentQuizSqliteActivityAP.this);
        alertDialogBuilder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_alert_startquiz, null);

        startAlertText = view.findViewById(R.id.alert_txt);
        durationText = view.findViewById(R.id.alert_txt_duartion);
        proceedButton = view.findViewById(R.id.btn_proceed);
        cancelButton = view.findViewById(R.id.btn_cancel);
        alertDialogBuilder.setView(view);

        // Same hour, minute and second split as in showStartDialog, applied to remainingTimeLimit.
        int hours = remainingTimeLimit / 3600;
        int minutes = (remainingTimeLimit % 3600) / 60;
        int seconds = remainingTimeLimit % 60;

        String strHours = (hours < 10 ? "0" : "") + hours;
        String strMinutes = (minutes < 10 ? "0" : "") + minutes;
        String strSeconds = (seconds < 10 ? "0" : "") + seconds;
        if (strHours.equalsIgnoreCase("00") && strMinutes.equalsIgnoreCase("00")) {
            durationText.setText("Duration : " + strSeconds + " Seconds");
        } else if (!strHours.equalsIgnoreCase("00")) {
            durationText.setText("Duration : " + strHours + " Hours " + strMinutes + " Minutes " + strSeconds + " Seconds");
        } else {
            durationText.setText("Duration : " + strMinutes + " Minutes " + strSeconds + " Seconds");
        }

        //proceed
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (generalInstructions.equalsIgnoreCase("")) {
                    progressLayout.setVisibility(View.VISIBLE);
                    syncRemainingTime();
                } else {
                    showInstructionsThenSync(); //with general instr
                }
            }
        });

        //cancel
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dbHelper = new DatabaseHelper(getApplication());
                openDatabase();
                createTables();
                clearQuestionTables();
                database.close();
                if (examType == 0) {
                    Intent i = new Intent(AssessmentQuizSqliteActivityAP.this, NavigationActivity.class);
                    i.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                    startActivity(i);
                } else if (examType == 1) {
                    Intent i = new Intent(AssessmentQuizSqliteActivityAP.this, ComponentsListActivity.class);
                    startActivity(i);
                } else if (examType == 2) {
                    Intent i = new Intent(AssessmentQuizSqliteActivityAP.this, NavigationActivity.class);
                    i.putExtra("upcomingathena", "back_to_upcomingathena");
                    startActivity(i);
                }

            }
        });
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Reads every type-1 row, fills the parallel lists in cursor order, and hands String arrays to
     * AssessmentPagerAdapter2 on the pager. With no type-1 rows, nothing is cleared and no adapter
     * is set. Exceptions are printed, and both the cursor and the database handle are closed in
     * finally, so later writes reopen the database.
     */
    @SuppressLint("Range")
    private void loadMcqQuestions() {
        try {
            database = dbHelper.getWritableDatabase();
            String query = "SELECT * FROM athenaplus_assessment  WHERE question_type = 1 ";
            assessmentCursor = database.rawQuery(query, null);
            if (assessmentCursor.getCount() != 0) {
                // The lists are cleared first so that a reload does not append to the previous
                // set.
                questionIdList.clear();
                descriptionList.clear();
                imageList.clear();
                option1TextList.clear();
                option2TextList.clear();
                option1ImageList.clear();
                option2IdList.clear();
                option2ImageList.clear();
                option3IdList.clear();
                option3TextList.clear();
                option3ImageList.clear();
                option4IdList.clear();
                option4TextList.clear();
                option4ImageList.clear();
                option1IdList.clear();
                questionTypeList.clear();
                questionMarkList.clear();
                if (assessmentCursor.moveToFirst()) {
                    do {
                        // Every value is read as a string, including the INTEGER id, type and mark
                        // columns, so the adapter receives them as text.
                        questionIdList.add(assessmentCursor.getString(assessmentCursor.getColumnIndex("question_id")));
                        descriptionList.add(assessmentCursor.getString(assessmentCursor.getColumnIndex("question_description")));
                        imageList.add(assessmentCursor.getString(assessmentCursor.getColumnIndex("question_image")));
                        option1IdList.add(assessmentCursor.getString(assessmentCursor.getColumnIndex("option1_id")));
                        option1TextList.add(assessmentCursor.getString(assessmentCursor.getColumnIndex("option1_text")));
                        option1ImageList.add(assessmentCursor.getString(assessmentCursor.getColumnIndex("option1_image")));
                        option2IdList.add(assessmentCursor.getString(assessmentCursor.getColumnIndex("option2_id")));
                        option2TextList.add(assessmentCursor.getString(assessmentCursor.getColumnIndex("option2_text")));
                        option2ImageList.add(assessmentCursor.getString(assessmentCursor.getColumnIndex("option2_image")));
                        option3IdList.add(assessmentCursor.getString(assessmentCursor.getColumnIndex("option3_id")));
                        option3TextList.add(assessmentCursor.getString(assessmentCursor.getColumnIndex("option3_text")));
                        option3ImageList.add(assessmentCursor.getString(assessmentCursor.getColumnIndex("option3_image")));
                        option4IdList.add(assessmentCursor.getString(assessmentCursor.getColumnIndex("option4_id")));
                        option4TextList.add(assessmentCursor.getString(assessmentCursor.getColumnIndex("option4_text")));
                        option4ImageList.add(assessmentCursor.getString(assessmentCursor.getColumnIndex("option4_image")));
                        questionTypeList.add(assessmentCursor.getString(assessmentCursor.getColumnIndex("question_type")));
                        questionMarkList.add(assessmentCursor.getString(assessmentCursor.getColumnIndex("question_mark")));
                        Log.d("qqqqqqqqqqqqq", option1TextList + "");
                        // The arrays are rebuilt after every row; only the pass on the last row
                        // leaves them holding every row, and that is what the adapter receives.
                        questionIdValues = questionIdList.toArray();
                        descriptionValues = descriptionList.toArray();
                        imageValues = imageList.toArray();
                        option1IdValues = option1IdList.toArray();
                        option1TextValues = option1TextList.toArray();
                        option1ImageValues = option1ImageList.toArray();
                        option2IdValues = option2IdList.toArray();
                        option2TextValues = option2TextList.toArray();
                        option2ImageValues = option2ImageList.toArray();
                        option3IdValues = option3IdList.toArray();
                        option3TextValues = option3TextList.toArray();
                        option3ImageValues = option3ImageList.toArray();
                        option4IdValues = option4IdList.toArray();
                        option4TextValues = option4TextList.toArray();
                        option4ImageValues = option4ImageList.toArray();
                        questionTypeValues = questionTypeList.toArray();
                        questionMarkValues = questionMarkList.toArray();
                        // Arrays.copyOf with String[].class turns the Object[] from toArray into a
                        // String[]; the lists hold only cursor strings or null, which that copy
                        // accepts.
                        questionIds = Arrays.copyOf(questionIdValues, questionIdValues.length, String[].class);
                        questionDescriptions = Arrays.copyOf(descriptionValues, descriptionValues.length, String[].class);
                        questionImages = Arrays.copyOf(imageValues, imageValues.length, String[].class);
                        option1Ids = Arrays.copyOf(option1IdValues, option1IdValues.length, String[].class);
                        option1Texts = Arrays.copyOf(option1TextValues, option1TextValues.length, String[].class);
                        option1Images = Arrays.copyOf(option1ImageValues, option1ImageValues.length, String[].class);
                        option2Ids = Arrays.copyOf(option2IdValues, option2IdValues.length, String[].class);
                        option2Texts = Arrays.copyOf(option2TextValues, option2TextValues.length, String[].class);
                        option2Images = Arrays.copyOf(option2ImageValues, option2ImageValues.length, String[].class);
                        option3Ids = Arrays.copyOf(option3IdValues, option3IdValues.length, String[].class);
                        option3Texts = Arrays.copyOf(option3TextValues, option3TextValues.length, String[].class);
                        option3Images = Arrays.copyOf(option3ImageValues, option3ImageValues.length, String[].class);
                        option4Ids = Arrays.copyOf(option4IdValues, option4IdValues.length, String[].class);
                        option4Texts = Arrays.copyOf(option4TextValues, option4TextValues.length, String[].class);
                        option4Images = Arrays.copyOf(option4ImageValues, option4ImageValues.length, String[].class);
                        questionTypes = Arrays.copyOf(questionTypeValues, questionTypeValues.length, String[].class);
                        questionMarks = Arrays.copyOf(questionMarkValues, questionMarkValues.length, String[].class);
                        for (int n = 0; n < questionDescriptions.length; n++) {
                            System.out.println(questionIds[n]);
                            System.out.println(questionDescriptions[n]);
                            System.out.println(questionImages[n]);
                            System.out.println(option1Ids[n]);
                            System.out.println(option1Texts[n]);
                            System.out.println(option1Images[n]);
                            System.out.println(option2Ids[n]);
                            System.out.println(option2Texts[n]);
                            System.out.println(option2Images[n]);
                            System.out.println(option3Ids[n]);
                            System.out.println(option3Texts[n]);
                            System.out.println(option3Images[n]);
                            System.out.println(option4Ids[n]);
                            System.out.println(option4Texts[n]);
                            System.out.println(option4Images[n]);
                        }
                    } while (assessmentCursor.moveToNext());
                }
                viewPager = findViewById(R.id.pager);
                // For each option the adapter takes the id, then the image, then the text, which
                // differs from the text-before-image order of the lists.
                pagerAdapter = new AssessmentPagerAdapter2(AssessmentQuizSqliteActivityAP.this, questionTypes, questionMarks, questionIds, questionDescriptions, questionImages, option1Ids, option1Images, option1Texts, option2Ids, option2Images, option2Texts, option3Ids, option3Images, option3Texts, option4Ids, option4Images, option4Texts);
                viewPager.setAdapter(pagerAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (assessmentCursor != null) {
                assessmentCursor.close();
            }
            database.close();
        }
    }

    /**
     * Called from onFinish of either countdown, and public, so other classes can reach it too. It
     * shows a notice that cannot be cancelled, stores submittype 2 with the whole timeLimitSeconds
     * as the time taken plus its text form, and after 2 seconds opens the submit screen chosen by
     * screenshotStatus. It depends on the static activeContext, timerText and prefs set in
     * onCreate.
     */
    public static void showTimeUpDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activeContext);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle("Time is up");
        alertDialogBuilder.setMessage("Your answers has been submitted");

        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        // Forces the countdown view to zero, since the last tick usually leaves a small nonzero
        // value on screen.
        timerText.setText("00:00:00");
        // As on the leave path, the time taken is the limit minus the 00:00:00 shown.
        int hours = timeLimitSeconds / 3600;
        int minutes = (timeLimitSeconds % 3600) / 60;
        int seconds = timeLimitSeconds % 60;
        // totalSeconds is only logged; the stored values come from timeLimitSeconds.
        int totalSeconds = (remainingSeconds % 3600);
        System.out.println("DDDDDDD" + remainingSeconds);
        System.out.println("WWWWWWW" + hours + " " + minutes + " " + seconds + " " + totalSeconds);
        String strHours = (hours < 10 ? "0" : "") + hours;
        String strMinutes = (minutes < 10 ? "0" : "") + minutes;
        String strSeconds = (seconds < 10 ? "0" : "") + seconds;
        System.out.println("WWWWWWW" + strHours + " " + strMinutes + " " + strSeconds);
        String timeRemaining = "";
        SharedPreferences.Editor myEdit = prefs.edit();
        // submittype 2 marks a time-up submit; the leave path writes 3.
        myEdit.putInt("submittype", 2);
        myEdit.putInt("timeinseconds", timeLimitSeconds);

        // Same wording rules as the start dialog: 45 gives 45 Seconds, 600 gives 10 Minutes 00
        // Seconds, and 5400 gives 01 Hours 30 Minutes 00 Seconds.
        if (strHours.equalsIgnoreCase("00") && strMinutes.equalsIgnoreCase("00")) {
            timeRemaining = "" + strSeconds + " Seconds";
        } else if (!strHours.equalsIgnoreCase("00")) {
            timeRemaining = strHours + " Hours " + strMinutes + " Minutes " + strSeconds + " Seconds";
        } else {
            timeRemaining = "" + strMinutes + " Minutes " + strSeconds + " Seconds";
        }
        myEdit.putString("timehms", timeRemaining);
        myEdit.commit();

        // The delayed task runs on the Timer thread: it dismisses the notice, starts the next
        // screen from activeContext, and then cancels its own Timer.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
                Intent i = screenshotStatus == 0 ? new Intent(activeContext, AssessmentGetdataSQLiteAP.class) : new Intent(activeContext, AssessmentPreviewQuizSQLiteActivityAPSC.class);
                activeContext.startActivity(i);
                t.cancel();
            }
        }, 2000);
    }

    /**
     * Only raises the flag. The running countdown cancels itself on its next tick, and a new
     * countdown start clears the flag again.
     */
    public static void setLeaving() {
        leaveRequested = true;
    }

    /**
     * For every type-2 question, derives answer_type from whether its desc_text is empty and
     * whether athenaplus_assessment_files has rows for it, then writes it back. Reads go through
     * dbHelper and writes through openDatabase, and each handle is closed right after use. The
     * leave path calls this before opening the submit screen.
     */
    @SuppressLint("Range")
    public void updateAnswerTypes() {
        descQuestionIds = new ArrayList<>();
        descTexts = new ArrayList<>();
        fileTypes = new ArrayList<>();
        try {
            // Opens a handle just for this query; the finally block closes both the cursor and the
            // database.
            questionCursorLocal = (database = dbHelper.getWritableDatabase()).rawQuery("SELECT question_id FROM athenaplus_assessment WHERE question_type= 2", null);
            descQuestionIds.clear();
            if (questionCursorLocal.moveToFirst()) {
                do {
                    descQuestionIds.add(questionCursorLocal.getInt(questionCursorLocal.getColumnIndex("question_id")));
                } while (questionCursorLocal.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (questionCursorLocal != null) {
                questionCursorLocal.close();
            }
            database.close();
        }
        System.out.println("aaaaaa" + descQuestionIds);
        // Each descriptive question is handled in turn, with its own two reads and one UPDATE.
        for (int ansi = 0; ansi < descQuestionIds.size(); ansi++) {
            System.out.println("bbbbbb" + String.valueOf(descQuestionIds.get(ansi)));
            try {
                // Only the first desc_text value is used below; the id came from this same table,
                // so at least one row exists.
                descCursorLocal = (database = dbHelper.getWritableDatabase()).rawQuery("SELECT desc_text FROM athenaplus_assessment WHERE question_id='" + String.valueOf(descQuestionIds.get(ansi)) + "'", null);
                descTexts.clear();
                if (descCursorLocal.moveToFirst()) {
                    do {
                        descTexts.add(descCursorLocal.getString(descCursorLocal.getColumnIndex("desc_text")));
                    } while (descCursorLocal.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (descCursorLocal != null) {
                    descCursorLocal.close();
                }
            }
            database.close();
            System.out.println("ccccccc" + descTexts.get(0));
            String itemName2 = descTexts.get(0);
            System.out.println("dddd" + itemName2);
            try {
                // Any number of file rows counts the same; only whether the list is empty matters.
                fileCursorLocal = (database = dbHelper.getWritableDatabase()).rawQuery("SELECT file_type FROM athenaplus_assessment_files WHERE question_id='" + String.valueOf(descQuestionIds.get(ansi)) + "'", null);
                fileTypes.clear();
                if (fileCursorLocal.moveToFirst()) {
                    do {
                        fileTypes.add(fileCursorLocal.getString(fileCursorLocal.getColumnIndex("file_type")));
                    } while (fileCursorLocal.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileCursorLocal != null) {
                    fileCursorLocal.close();
                }
            }
            database.close();
            System.out.println("eeeee" + fileTypes);

            System.out.println("!!!!!!" + String.valueOf(descQuestionIds.get(ansi)) + "@@@@@@@" + fileTypes + "$$$$$$" + itemName2);
            // The four branches cover every combination of text empty or not and files present or
            // not: text with files gives imgtext, neither gives an empty string, text alone gives
            // text, and files alone give img.
            if (!itemName2.equalsIgnoreCase("") && !fileTypes.isEmpty()) //have img & content
            {
                System.out.println("1111111");
                answerType = "imgtext";
                // Written through a fresh openOrCreateDatabase handle; createTables keeps the
                // UPDATE from failing on a missing table.
                openDatabase();
                createTables();
                String qrydescans = " UPDATE athenaplus_assessment SET "
                        + "answer_type = '" + answerType + "'"
                        + " WHERE question_id='" + descQuestionIds.get(ansi) + "'";
                database.execSQL(qrydescans);
                database.close();
            } else if (itemName2.equalsIgnoreCase("") && fileTypes.isEmpty()) //both empty
            {
                System.out.println("222222");
                answerType = "";
                openDatabase();
                createTables();
                String qrydescans = " UPDATE athenaplus_assessment SET "
                        + "answer_type = '" + answerType + "'"
                        + " WHERE question_id='" + descQuestionIds.get(ansi) + "'";
                database.execSQL(qrydescans);
                database.close();
            } else if (!itemName2.equalsIgnoreCase("") && fileTypes.isEmpty()) //text only, no image
            {
                System.out.println("33333");
                answerType = "text";
                openDatabase();
                createTables();
                String qrydescans = " UPDATE athenaplus_assessment SET "
                        + "answer_type = '" + answerType + "'"
                        + " WHERE question_id='" + descQuestionIds.get(ansi) + "'";
                database.execSQL(qrydescans);
                database.close();
            } else if (itemName2.equalsIgnoreCase("") && !fileTypes.isEmpty()) //image only, no text
            {
                System.out.println("444444");
                answerType = "img";
                openDatabase();
                createTables();
                String qrydescans = " UPDATE athenaplus_assessment SET "
                        + "answer_type = '" + answerType + "'"
                        + " WHERE question_id='" + descQuestionIds.get(ansi) + "'";
                database.execSQL(qrydescans);
                database.close();
            }
        }
    }

    /**
     * Replaces the default back action. While progressLayout is visible it only shows a toast;
     * otherwise it shows a dialog with Continue and Leave that cannot be cancelled. Leave records
     * a leave submit and opens the submit screen.
     */
    @Override
    public void onBackPressed() {
        if (progressLayout.getVisibility() == View.VISIBLE) {
            Toast.makeText(AssessmentQuizSqliteActivityAP.this, R.string.loadingprogress, Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AssessmentQuizSqliteActivityAP.this);
            alertDialogBuilder.setCancelable(false);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_alert_quiz_back_pressed, null);

            submitLayout = view.findViewById(R.id.root_linear_submit);
            quizNameText = view.findViewById(R.id.quiz_name_txt);
            currentTimeText = view.findViewById(R.id.current_time);
            studentNameText = view.findViewById(R.id.student_name);
            backAlertText = view.findViewById(R.id.alert_txt_back);
            continueText = view.findViewById(R.id.btn_continue);
            leaveText = view.findViewById(R.id.btn_leave);
            alertDialogBuilder.setView(view);

            // Current device time in 12-hour form, for example 3:07 PM.
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
            String formattedCurrentTime = sdf.format(cal.getTime());
            // quizName and studentName come from preferences, and their empty defaults show as
            // blank text.
            quizNameText.setText("Quiz Name : " + quizName);
            currentTimeText.setText("Current Time : " + formattedCurrentTime);
            studentNameText.setText("Dear " + studentName + ",");

            continueText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Continue only dismisses the dialog; the countdown kept running while the
                    // dialog was open.
                    alertDialog.dismiss();
                }
            });
            leaveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Raises the leave flag first, so the countdown cancels on its next tick
                    // instead of reaching the time-up flow after this submit.
                    setLeaving();
                    // The dialog's submit layout is rendered to a bitmap, compressed as JPEG at
                    // quality 100, and stored as Base64 under submit_filecontent.
                    Bitmap bitmap = ScreenshotUtils.getBitmapFromView(submitLayout);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    String base64Content = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    String timespent = timerText.getText().toString().trim();   //remaining time
                    String elapsedTime[] = timespent.split(":");
                    // Example: a limit of 1800 with 00:12:30 shown gives 750 seconds left, so
                    // time_taken is 1050 and is stored as 17 Minutes 30 Seconds. The subtraction
                    // always uses timeLimitSeconds, even when the countdown started from
                    // remainingSeconds.
                    int totalSeconds = (Integer.parseInt(elapsedTime[0]) * 3600) + (Integer.parseInt(elapsedTime[1]) * 60) + Integer.parseInt(elapsedTime[2]);
                    Log.d("Time", totalSeconds + "");

                    int time_taken = timeLimitSeconds - totalSeconds;
                    Log.d("AAAAtimetaken", time_taken + "");

                    int hours = time_taken / 3600;
                    int minutes = (time_taken % 3600) / 60;
                    int seconds = time_taken % 60;
                    String strHours = (hours < 10 ? "0" : "") + hours;
                    String strMinutes = (minutes < 10 ? "0" : "") + minutes;
                    String strSeconds = (seconds < 10 ? "0" : "") + seconds;
                    SharedPreferences.Editor myEdit = prefs.edit();
                    myEdit.putInt("timeinseconds", time_taken);
                    myEdit.putInt("submittype", 3);
                    myEdit.putString("submit_filecontent", base64Content);
                    String timeTaken = "";
                    if (strHours.equalsIgnoreCase("00") && strMinutes.equalsIgnoreCase("00")) {
                        timeTaken = "" + strSeconds + " Seconds";
                    } else if (!strHours.equalsIgnoreCase("00")) {
                        timeTaken = strHours + " Hours " + strMinutes + " Minutes " + strSeconds + " Seconds";
                    } else {
                        timeTaken = "" + strMinutes + " Minutes " + strSeconds + " Seconds";
                    }
                    myEdit.putString("timehms", timeTaken);
                    myEdit.commit();

                    // The database is opened, the tables are created, and the handle is closed
                    // before updateAnswerTypes, which opens its own handles.
                    dbHelper = new DatabaseHelper(getApplication());
                    openDatabase();
                    createTables();
                    database.close();
                    updateAnswerTypes();
                    database.close();
                    // screenshotStatus 0 opens AssessmentGetdataSQLiteAP and any other value opens
                    // AssessmentPreviewQuizSQLiteActivityAPSC; this screen is not finished here.
                    Intent i = screenshotStatus == 0 ? new Intent(AssessmentQuizSqliteActivityAP.this, AssessmentGetdataSQLiteAP.class) : new Intent(AssessmentQuizSqliteActivityAP.this, AssessmentPreviewQuizSQLiteActivityAPSC.class);
                    startActivity(i);
                }
            });
            alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Binds the views, the static context and the timer view, reads every quiz setting from the
     * MyPrefs file, and then shows the start dialog that matches the role. Without a connection it
     * only shows a toast, so no dialog, download or countdown follows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_assessment);
        activeContext = AssessmentQuizSqliteActivityAP.this;
        assessmentLayout = findViewById(R.id.assessment_quiz);
        timerText = findViewById(R.id.cdt_time);
        progressLayout = findViewById(R.id.progress);
        Toolbar toolbar = findViewById(R.id.assessment_quiz__toolbar);
        setSupportActionBar(toolbar);
        // Keeps the display on for as long as the quiz screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        optionsCache = new ArrayList<>();
        answersCache = new ArrayList<>();
        questionIdList = new ArrayList<>();
        descriptionList = new ArrayList<>();
        imageList = new ArrayList<>();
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
        selectionList = new ArrayList<>();
        questionTypeList = new ArrayList<>();
        questionMarkList = new ArrayList<>();
        hiddenList = new ArrayList<>();
        hiddenList2 = new ArrayList<>();
        descTypeMarkers = new ArrayList<>();
        mcqTypeMarkers = new ArrayList<>();
        // Missing keys fall back to 0 or an empty string: a missing timelimit gives a zero-length
        // quiz, and missing instructions skip the instructions dialog.
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userId = prefs.getInt("userid", 0);
        quizId = prefs.getInt("quizid", 0);
        attemptNumber = prefs.getInt("user_attempt", 0);
        quizName = prefs.getString("quiz_name", "");
        role = prefs.getInt("role", 0);
        totalQuestions = prefs.getInt("totalquestion", 0);
        studentName = prefs.getString("name", "");
        generalInstructions = prefs.getString("general_instructions", "");
        screenshotStatus = prefs.getInt("screenshot_status", 0);
        examType = prefs.getInt("exam_ldm", 0);
        endRemainingSeconds = prefs.getLong("quizendremseconds", 0);

        timeLimitSeconds = prefs.getInt("timelimit", 0);
        remainingTimeLimit = prefs.getInt("remtimelimit", 0);
        inProgressRemaining = prefs.getInt("inp_remtime", 0);
        startTimeText = prefs.getString("inp_stime", "");
        quizEndSeconds = prefs.getLong("quiz_endAP", 0);
        getSupportActionBar().setTitle(quizName);

        // FLAG_SECURE blocks screenshots and screen recording of this window for roles 1 and 18.
        if (role == 1 || role == 18) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        if (ConnectivityReceiver.isConnected()) {
            if (role == 1 || role == 18) {
                showRemainingStartDialog();
            } else {
                showStartDialog();
            }
        } else {
            Toast.makeText(AssessmentQuizSqliteActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes every row from both quiz tables. Callers open the database and call createTables
     * first, because DELETE on a missing table throws.
     */
    public void clearQuestionTables() {
        String query1 = "DELETE FROM athenaplus_assessment";
        database.execSQL(query1);
        String query = "DELETE FROM athenaplus_assessment_files";
        database.execSQL(query);
    }

    /**
     * Replaces the database field with a new handle to the file named
     * DatabaseHelper.DATABASE_NAME, creating the file if needed; each caller closes the handle
     * when done.
     */
    public void openDatabase() {
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, MODE_PRIVATE, null);
    }

    /**
     * Creates both quiz tables only when they are absent, so calling it before each write leaves
     * existing rows in place. The column order matches the insert in fetchQuestions, which names
     * every column except id.
     */
    public void createTables() {
        String assessment = "CREATE TABLE IF NOT EXISTS athenaplus_assessment("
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
        database.execSQL(assessment);

        // Per-question file rows, linked to the question table by question_id. updateAnswerTypes
        // reads file_type from here, and clearQuestionTables empties this table together with the
        // questions.
        String assessmentFiles = "CREATE TABLE IF NOT EXISTS athenaplus_assessment_files("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id INTEGER, "
                + "quiz_name VARCHAR, "
                + "question_id INTEGER, "
                + "file_type VARCHAR, "
                + "file_content VARCHAR, "
                + "file_order INTEGER );";
        database.execSQL(assessmentFiles);
    }
}
