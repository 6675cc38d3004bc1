/*
 * Resumes an in-progress timed quiz from the local SQLite copy of its questions and works out how
 * much time is left from the server clock. onCreate reads the user, quiz and limits from the
 * MyPrefs preferences and, when online, calls requestQuizStatus; its server time feeds
 * syncRemainingTime, whose reply gives the attempt's start time, from which remainingTime is set
 * before navigateToAssessment looks at the athenaplus_assessment table. Depending on the rows
 * found, it opens another quiz screen, shows an attempt-limit dialog, or calls
 * loadQuizFromDatabase, which starts the countdown and fills a ViewPager with the type-1 rows. The
 * countdown, the time-up handler and the back-press leave path share static state (prefs,
 * appContext, countdownText, timeLimit, remainingTime) and write submit details to preferences
 * before opening the submit or preview screen. The database field must be set, by dbHelper or
 * openDatabase, before clearAssessmentTables or any SQL update runs.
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
import android.os.Bundle;
import android.os.CountDownTimer;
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

import app.analytics.ScreenshotUtils;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.assessment.AssessmentPagerAdapter;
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

import org.json.JSONObject;
import org.galvivio.velammaldigital.LDM.ComponentsListActivity;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Entry is onCreate, which starts the network chain; every later step runs from a Retrofit
 * callback, a dialog button, the countdown, or a java.util.Timer task. Back presses are taken over
 * by onBackPressed, which does not call super, so the back key alone never closes this screen.
 */
public class IPAssessmentQuizSQLiteActivityAP extends AppCompatActivity {
    /**
     * progressLayout stays visible while the two network calls and the local checks run. Every
     * error path hides it, and onBackPressed uses its visibility to refuse the leave dialog during
     * loading.
     */
    LinearLayout assessmentQuizLayout, progressLayout;
    /**
     * These come from preferences in onCreate. quizId and quizName must match the stored rows,
     * totalQuestions is compared with the table's row count, and userAttempt is checked against
     * attemptCount. examType picks the screen to return to: 0 and 2 open NavigationActivity with
     * different extras, 1 opens ComponentsListActivity, and any other value opens nothing.
     */
    int quizId, remainingLimit, totalQuestions, userAttempt, attemptCount, role, adjustedRemaining, examType;
    /**
     * prefs is static so that the static onTimeUp can write the submit details; it is set in
     * onCreate before any callback can fire.
     */
    static SharedPreferences prefs;

    /**
     * startTime holds the attempt start as a string of epoch milliseconds from the quiz reply, and
     * serverTime holds the ISO-8601 UTC string from the server-time reply; syncRemainingTime needs
     * both.
     */
    String startTime, endTime, quizName,assessmentStatus,userName, serverTime;
    Cursor cursor = null, quizCursor = null;
    String[] questionIdStrings, descriptionStrings, imageStrings, questionTypeStrings;
    String[] option1IdStrings, option1TextStrings, option1ImageStrings;
    String[] option2IdStrings, option2TextStrings, option2ImageStrings;
    String[] option3IdStrings, option3TextStrings, option3ImageStrings;
    String[] option4IdStrings, option4TextStrings, option4ImageStrings;
    /**
     * questionTypes is filled by both navigateToAssessment and loadQuizFromDatabase, and each
     * clears it first, so the later call replaces the first one's all-row list with the type-1
     * rows only.
     */
    ArrayList<String> questionTypes, pendingTypes, pendingMarks, descTexts, fileTypes;
    String[] questionMarkStrings;
    /**
     * descTypeIds and mcqTypeIds receive one entry per row on each pass of navigateToAssessment,
     * and nothing shown clears them. selectedOptionIds holds each type-1 row's
     * user_selected_option_id, and a 0 there marks where the pager opens.
     */
    ArrayList<Integer> descTypeIds, quizIds, questionIds, mcqTypeIds,selectedOptionIds;
    /**
     * These lists run in parallel: index i of each one describes the same type-1 row, in the
     * cursor's order.
     */
    ArrayList<String> questionMarks, quizNames, questionIdList, descriptions, images, option1IdList, option1Texts, option1Images, option2Ids, option2Texts, option2Images, option3Ids, option3Texts, option3Images, option4Ids, option4Texts, option4Images;
    /**
     * Each Object[] is a toArray snapshot of the matching list, copied into the String[] fields
     * above because AssessmentPagerAdapter takes String arrays.
     */
    Object[] questionIdArray, descriptionArray, imageArray, questionTypeArray, option1IdArray, option1TextArray, option1ImageArray, option2IdArray, option2TextArray, option2ImageArray, option3IdArray, option3TextArray, option3ImageArray, option4IdArray, option4TextArray, option4ImageArray, questionMarkArray;
    /**
     * appContext is this activity, stored statically so that onTimeUp, which has no instance, can
     * build its dialog and start the next screen.
     */
    public static Context appContext;
    /**
     * countdownText is static so that onTimeUp can set it to 00:00:00 after the countdown ends;
     * the leave path parses its text back into seconds.
     */
    public static TextView countdownText;
    /**
     * remainingTime and timeLimit are in seconds: remainingTime is what syncRemainingTime computed
     * for this attempt and timeLimit is the quiz's full length. screenshotStatus 0 sends the
     * submit to AssessmentGetdataSQLiteAP and any other value to the preview screen.
     */
    static int remainingTime, timeLimit, screenshotStatus;
    /**
     * The countdown's onTick cancels the timer when timerStopped or timerPaused is true;
     * startCountdown resets both to false.
     */
    public static boolean timerStopped = false, submitting = false;
    /**
     * quizTimer is the running countdown created by startCountdown; it stops through the pause
     * flags checked in onTick.
     */
    public static CountDownTimer quizTimer;
    public static CountDownTimer spareTimer;
    DatabaseHelper dbHelper;
    public int timerOffset = 1;

    String platform = "mobile";
    PagerAdapter pagerAdapter;
    ViewPager pager;
    /**
     * Set by pauseTimer; the next tick of quizTimer sees it and cancels the countdown, so the
     * display freezes at the last time shown.
     */
    private static boolean timerPaused = false;
    /**
     * timeLeftMillis is set to the starting length in startCountdown and then updated to the
     * millisecond value of each tick.
     */
    private static long timeLeftMillis;

    //Alert Dialog box
    TextView alertExceedText, backText, continueButton, leaveButton, quizNameText, currentTimeText, studentNameText;
    AlertDialog alertDialog;
    AppCompatButton okButton;
    /**
     * endDateSeconds is the quiz's closing moment in epoch seconds, from the enddatequizremseconds
     * preference; syncRemainingTime subtracts the server's current seconds from it.
     */
    Long endDateSeconds;
    /**
     * firstQuizId and firstQuizName come from the first type-1 row, and questionCount and
     * cursorCount are the list size and cursor size; loadQuizFromDatabase compares them with the
     * preference values.
     */
    int firstQuizId, questionCount, cursorCount;
    String firstQuizName, answerType, answerTypeValue;
    Cursor descCursor = null, questionIdCursor = null, fileCursor = null;
    /**
     * loopIndex and arrayIndex are fields, not locals, so navigateToAssessment and
     * updateAnswerTypes share them; they never run at the same time, and each loop resets them
     * when it starts.
     */
    int loopIndex, arrayIndex, userId;
    static int remainingSeconds;
    LinearLayout rootSubmitLayout;
    /**
     * database is the handle that every query, update and table creation uses.
     * dbHelper.getWritableDatabase and openDatabase both assign it, whichever ran last.
     */
    SQLiteDatabase database;


    /**
     * Decides where the resumed attempt goes from how many rows athenaplus_assessment holds. With
     * no rows, the quiz is started again through AssessmentQuizSqliteActivityAP, subject to the
     * attempt limit. With exactly totalQuestions rows, the question types choose the descriptive
     * screen or loadQuizFromDatabase. With any other count, the attempt limit is checked again and
     * the quiz restarts. Exceptions are only printed, and the cursor is closed in every case.
     */
    @SuppressLint("Range")
    private void navigateToAssessment() {
        System.out.println("bbbbbb");
        try {
            // This replaces the database field with dbHelper's writable handle, which the dialog's
            // clearAssessmentTables later uses.
            database = dbHelper.getWritableDatabase();
            quizCursor = database.rawQuery("SELECT * FROM athenaplus_assessment", null);
            // An empty table means there is no local copy to resume, so preferences are primed for
            // a fresh start.
            if (quizCursor.getCount() == 0) {
                System.out.println("ccccc");
                // The attempt number saved here is the one read in onCreate, unchanged; only the
                // attempt check below uses it.
                int attempt = userAttempt;
                System.out.println("^^^^^^^^^^^^" + attempt);
                SharedPreferences.Editor edit = prefs.edit();
                // inp_remtime 1, the start time string and endDateSeconds (as quiz_endAP) are
                // stored for the screen opened next; apply followed by commit writes the same
                // edits twice.
                edit.putInt("user_attempt", attempt);
                edit.putInt("inp_remtime", 1);
                edit.putString("inp_stime", startTime);
                edit.putLong("quiz_endAP", endDateSeconds);
                edit.apply();
                edit.commit();
                // An attempt_count of 0 skips the limit check and goes straight to the quiz
                // screen.
                if (attemptCount == 0) {
                    Intent intent = new Intent(this, AssessmentQuizSqliteActivityAP.class);
                    startActivity(intent);
                } else if (attemptCount != 0) {
                    // The dialog appears only when the attempt number is above the limit: with
                    // attempt_count 3, user_attempt 3 still opens the quiz and user_attempt 4
                    // shows the dialog.
                    if (attempt > attemptCount) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                        // The dialog cannot be cancelled, so its OK button is the only way out.
                        alertBuilder.setCancelable(false);
                        LayoutInflater inflater = getLayoutInflater();
                        @SuppressLint("InflateParams")
                        View alertLayout = inflater.inflate(R.layout.dialog_inprogress_attempt_exceed_alert, null);
                        alertExceedText = alertLayout.findViewById(R.id.alert_txt_exceedattempt);
                        okButton = alertLayout.findViewById(R.id.btn_ok_exceedattempt);
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // OK dismisses the dialog, deletes every row from both local
                                // tables, and then returns to the screen chosen by examType; this
                                // activity itself is not finished here.
                                alertDialog.dismiss();
                                clearAssessmentTables();
                                if (examType == 0) {
                                    Intent intent = new Intent(IPAssessmentQuizSQLiteActivityAP.this, NavigationActivity.class);
                                    intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                    startActivity(intent);
                                } else if (examType == 1) {
                                    Intent in = new Intent(IPAssessmentQuizSQLiteActivityAP.this, ComponentsListActivity.class);
                                    startActivity(in);
                                } else if (examType == 2) {
                                    Intent intent = new Intent(IPAssessmentQuizSQLiteActivityAP.this, NavigationActivity.class);
                                    intent.putExtra("upcomingathena", "back_to_upcomingathena");
                                    startActivity(intent);
                                }
                            }
                        });
                        alertBuilder.setView(alertLayout);
                        alertDialog = alertBuilder.create();
                        alertDialog.show();

                    } else {
                        Intent intent = new Intent(this, AssessmentQuizSqliteActivityAP.class);
                        startActivity(intent);
                    }
                }
            } else if ((quizCursor.getCount() == totalQuestions)) {
                System.out.println("dddd");
                questionTypes.clear();
                // question_type is read as a string for each row, so questionTypes holds values
                // such as "1" and "2".
                if (quizCursor.moveToFirst()) {
                    do {
                        questionTypes.add(quizCursor.getString(quizCursor.getColumnIndex("question_type")));
                    } while (quizCursor.moveToNext());
                }

                System.out.println("DFGH" + questionTypes);
                // Lists as long as questionTypes holding only 2 (descriptive) or only 1 (MCQ), to detect single-type quizzes
                Integer[] arrayTwo = new Integer[]{2};
                Integer[] array2 = new Integer[questionTypes.size()];
                // arrayIndex is set to -1 and then incremented back to 0 on every pass, so the
                // test arrayIndex < 1 stays true and the loop ends only when loopIndex reaches the
                // length; for three rows it adds 2, 2, 2.
                for (loopIndex = 0, arrayIndex = 0; loopIndex < array2.length && arrayIndex < 1; loopIndex++) {
                    array2[loopIndex] = arrayTwo[arrayIndex];
                    if (arrayIndex == 0) {
                        arrayIndex = -1;
                    }
                    System.out.println("array[" + loopIndex + "] : " + array2[loopIndex]);
                    descTypeIds.add(array2[loopIndex]);
                    arrayIndex++;
                }
                System.out.println("ddddd" + descTypeIds);

                Integer[] array1Two = new Integer[]{1};
                Integer[] arraya = new Integer[questionTypes.size()];
                for (loopIndex = 0, arrayIndex = 0; loopIndex < arraya.length && arrayIndex < 1; loopIndex++) {
                    arraya[loopIndex] = array1Two[arrayIndex];
                    if (arrayIndex == 0) {
                        arrayIndex = -1;
                    }
                    System.out.println("array[" + loopIndex + "] : " + arraya[loopIndex]);
                    mcqTypeIds.add(arraya[loopIndex]);
                    arrayIndex++;
                }
                System.out.println("ddddd" + mcqTypeIds);

                // The two lists hold different element types, so their toString forms are
                // compared: types "2","2","2" print as [2, 2, 2], the same text as descTypeIds,
                // while [1, 2, 2] matches neither list and falls to the mixed case.
                if (questionTypes.toString().contentEquals(descTypeIds.toString())) {
                    System.out.println("only descriptive type 2");
                    // For a descriptive-only quiz, the descriptive position is reset to 0 and the
                    // two first_desc keys are cleared before IPAssessmentquizdescActivityAP opens;
                    // no countdown is started in this screen on this path.
                    SharedPreferences.Editor edits = prefs.edit();
                    edits.putInt("descposquestionno", 0);
                    edits.remove("first_descip");
                    edits.remove("first_desc");
                    edits.commit();
                    Intent intent = new Intent(this, IPAssessmentquizdescActivityAP.class);
                    startActivity(intent);
                } else if (questionTypes.toString().contentEquals(mcqTypeIds.toString())) {
                    System.out.println("only mcq type 2");
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("mcqctypeAP", "mcqctypeAP");
                    editor.commit();
                    answerType = "mcqctypeAP";
                    loadQuizFromDatabase();
                } else {
                    System.out.println("assessment type 2 - both mcq and descriptive");
                    answerType = "";
                    loadQuizFromDatabase();
                }
            } else {
                progressLayout.setVisibility(View.GONE);
                int attempt = userAttempt;
                System.out.println("^^^^^^^^^^^^qwerty" + attempt);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putInt("user_attempt", attempt);
                edit.commit();
                if (attemptCount == 0) {
                    Intent intent = new Intent(this, AssessmentQuizSqliteActivityAP.class);
                    startActivity(intent);
                } else if (attemptCount != 0) {
                    if (attempt > attemptCount) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                        alertBuilder.setCancelable(false);
                        LayoutInflater inflater = getLayoutInflater();
                        @SuppressLint("InflateParams")
                        View alertLayout = inflater.inflate(R.layout.dialog_inprogress_attempt_exceed_alert, null);
                        alertExceedText = alertLayout.findViewById(R.id.alert_txt_exceedattempt);
                        okButton = alertLayout.findViewById(R.id.btn_ok_exceedattempt);
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                clearAssessmentTables();
                                if (examType == 0) {
                                    Intent intent = new Intent(IPAssessmentQuizSQLiteActivityAP.this, NavigationActivity.class);
                                    intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                    startActivity(intent);
                                } else if (examType == 1) {
                                    Intent in = new Intent(IPAssessmentQuizSQLiteActivityAP.this, ComponentsListActivity.class);
                                    startActivity(in);
                                } else if (examType == 2) {
                                    Intent intent = new Intent(IPAssessmentQuizSQLiteActivityAP.this, NavigationActivity.class);
                                    intent.putExtra("upcomingathena", "back_to_upcomingathena");
                                    startActivity(intent);
                                }
                            }
                        });
                        alertBuilder.setView(alertLayout);
                        alertDialog = alertBuilder.create();
                        alertDialog.show();

                    } else {
                        Intent intent = new Intent(this, AssessmentQuizSqliteActivityAP.class);
                        startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes quizCursor on every branch, including after an exception in
            // the dialog or navigation code.
            if (quizCursor != null)
                quizCursor.close();
        }

    }



    /**
     * Starts a countdown of remainingTime seconds that redraws countdownText and saves the shown
     * time to preferences on each tick, then calls onTimeUp at the end. Both pause flags are
     * cleared first, so a timer paused earlier does not stop the new one.
     */
    private void startCountdown() {
        timerPaused = false;
        timerStopped = false;
        // The extra second makes the first display equal the full remainingTime: with 600 seconds
        // the timer runs 601000 ms, the first tick arrives just under that, and 600999 / 1000
        // gives 600, shown as 00:10:00.
        timeLeftMillis = (remainingTime + 1) * 1000L;
        // The 1 ms interval makes onTick run as often as the main thread allows, so the text and
        // the saved preference are rewritten many times within each second.
        quizTimer = new CountDownTimer(timeLeftMillis, 1) {
            @Override
            public void onTick(long m) {
                // Pausing is cooperative: the timer cancels itself from inside the next tick
                // rather than being cancelled by the caller.
                if (timerPaused || timerStopped) {
                    this.cancel();
                    return;
                }
                timeLeftMillis = m;
                // s, d and h start as total seconds, minutes and hours and are then reduced to
                // clock fields: 3725500 ms gives s=3725, d=62, h=1, then s=5 and d=2, shown as
                // 01:02:05.
                long s = m / 1000;
                long d = s / 60;
                long h = d / 60;
                if (d > 0) s = s % 60;
                if (h > 0) d = d % 60;
                String timeFormatted = twoDigits(h) + ":" + twoDigits(d) + ":" + twoDigits(s);
                countdownText.setText(timeFormatted);
                // The colour turns red during the ticks that show exactly 00:05:00 and is not
                // reset afterwards in the shown code.
                if (h == 0 && d == 5 && s == 0) countdownText.setTextColor(Color.RED);
                // The blink animation is loaded and started on the ticks that show exactly
                // 00:02:00; since ticks come about every millisecond, it is restarted several
                // times within that second.
                if (h == 0 && d == 2 && s == 0) {
                    Animation text_blink = AnimationUtils.loadAnimation(IPAssessmentQuizSQLiteActivityAP.this, R.anim.blinking_animation);
                    countdownText.startAnimation(text_blink);
                }
                // The shown text is parsed back into a whole number of seconds, so 00:10:00 gives
                // remainingSeconds 600.
                String[] ids_splitedTime = timeFormatted.split(":");
                remainingSeconds = Integer.parseInt(ids_splitedTime[0]) * 3600 + Integer.parseInt(ids_splitedTime[1]) * 60 + Integer.parseInt(ids_splitedTime[2]);
                SharedPreferences.Editor edit = prefs.edit();
                // "cdtimeipap" holds the last shown time.
                edit.putString("cdtimeipap", timeFormatted);
                edit.commit();
            }

            @Override
            public void onFinish() {
                // When the countdown reaches zero without being paused, the static time-up handler
                // takes over the submit.
                onTimeUp();
            }
        }.start();
    }



    /**
     * Pads a non-negative value below 10 to two digits and leaves larger values as they are: 7
     * gives "07", 45 gives "45", and 125 gives "125".
     */
    private static String twoDigits(long n) {
        return (n < 10 ? "0" + n : n + "");
    }



    /**
     * Gets the server time first. The ISO string is kept in serverTime, which syncRemainingTime
     * parses, so the second call only runs after this one returns status 200. Any other reply
     * hides the progress layout; 402 shows its status text, the rest the server error.
     */
    private void requestQuizStatus() {
        // A new ApiService is built for each request, and the call runs with enqueue, so
        // onResponse and onFailure run on the main thread and may touch views.
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getServerTime();
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if ((apiResponse != null && apiResponse.getStatusCode() == 200)) {
                        // serverTime must be set here, before syncRemainingTime runs, because its
                        // callback parses this string to get the current seconds.
                        serverTime = apiResponse.getServerTimeIso();
                            System.out.println("AAAAAAA");
                            // userAttempt goes into the parameter named attemptCount, so the
                            // question request carries the user's current attempt number, not the
                            // limit.
                            syncRemainingTime(userId, quizId, userAttempt, "mobile");
                    } else {
                        progressLayout.setVisibility(View.INVISIBLE);
                        Toast.makeText(IPAssessmentQuizSQLiteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 402) {
                    progressLayout.setVisibility(View.INVISIBLE);
                    try {
                        JSONObject jo = new JSONObject(response.errorBody().string());
                        String status = jo.getString("status");
                        Toast.makeText(IPAssessmentQuizSQLiteActivityAP.this, status, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(IPAssessmentQuizSQLiteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressLayout.setVisibility(View.INVISIBLE);
                    Toast.makeText(IPAssessmentQuizSQLiteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressLayout.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(IPAssessmentQuizSQLiteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(IPAssessmentQuizSQLiteActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * Fetches this attempt's questions and start time, computes how many seconds remain, and then
     * runs navigateToAssessment. userId, quizId, attemptCount and platform shadow the fields of
     * the same names inside this method. A 400 reply clears the local tables and sends the user
     * back after three seconds; other failures only hide the progress layout and show a message.
     */
    private void syncRemainingTime(int userId, int quizId, int attemptCount, String platform) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getQuizQuestionPlus(userId, quizId, attemptCount, platform);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        // Only status 200 inside the body proceeds, and any exception in the time
                        // arithmetic or the local database steps below is caught by the outer try.
                        if ((response.body().getStatusCode() == 200)) {
                            System.out.println("BBBBB");
                            try {
                                // getTimeStart gives the attempt's start moment, stored in the
                                // startTime field so navigateToAssessment and loadQuizFromDatabase
                                // can save it to preferences.
                                startTime = apiResponse.getQuestionData().getTimeDetails().getTimeStart();

                                // startTime must hold epoch milliseconds. A non-numeric value
                                // throws here and lands in the catch at the end of this block,
                                // which hides the progress layout and shows the server error.
                                long inpstarttimenew = Long.parseLong(startTime);

                                // Formatting to dd/MM/yyyy hh:mm a and parsing it back drops the
                                // seconds and milliseconds in the device's time zone: a start at
                                // 10:15:42 comes back as 10:15:00.
                                Date inpstarttime = new java.util.Date(inpstarttimenew);
                                                                String formattedTime = new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(inpstarttime);
                                                                System.out.println("SSSSSS" + formattedTime);
                                                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                                                String parsedate = formattedTime;
                                                                Date inpTimeStart = sdf.parse(parsedate);
                                                                String finalformatstartdate = new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(inpTimeStart);
                                                                Log.v("output date ", finalformatstartdate);
                                                                Date startDate = new Date();
                                                                DateFormat inputs = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                                                // If the parse fails, startDate keeps the new Date()
                                                                // it was given, so the start becomes the device's
                                                                // current time.
                                                                try {
                                                                    startDate = inputs.parse(finalformatstartdate);
                                                                } catch (ParseException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                System.out.println("INPSquizMilliseconds " + startDate.getTime());

                                                                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                                                                // The minute-rounded start is turned from
                                                                // milliseconds into epoch seconds, the unit used
                                                                // with endDateSeconds and timeLimit.
                                                                long inpquizseconds = timeUnit.toSeconds(startDate.getTime());
                                                                System.out.println("INPSquizseconds " + inpquizseconds);





                                                                System.out.println("Server time:" + serverTime);

                                                                // The server string is read with literal T and Z in
                                                                // GMT, including milliseconds, so a value like
                                                                // 2000-01-01T10:20:05.123Z parses exactly and
                                                                // anything without the milliseconds part throws.
                                                                SimpleDateFormat sdft = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                                                sdft.setTimeZone(TimeZone.getTimeZone("GMT"));
                                                                Date myDatet = sdft.parse(serverTime);
                                                                System.out.println("current : " + myDatet);

                                                                // The server moment goes through the same
                                                                // minute-rounding step in the device's time zone, so
                                                                // both values are rounded the same way before they
                                                                // are subtracted.
                                                                String formattedTimeserver = new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(myDatet);
                                                                Log.v("output date ", formattedTimeserver);
                                                                Date serverDate = new Date();
                                                                DateFormat server = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                                                try {
                                                                    serverDate = server.parse(formattedTimeserver);
                                                                } catch (ParseException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                System.out.println("currentquizMilliseconds " + serverDate.getTime());

                                                                TimeUnit timeUnit1 = TimeUnit.MILLISECONDS;
                                                                long currentquizseconds = timeUnit1.toSeconds(serverDate.getTime());
                                                                System.out.println("currentquizseconds " + currentquizseconds);







                                                                System.out.println("QUIZSERVERTIME" + myDatet);
                                                                System.out.println("QUIZSTIMESTART" + inpTimeStart);

                                                                // Elapsed seconds since the start, in whole minutes:
                                                                // a start of 10:15:42 and a server time of 10:35:10
                                                                // become 10:15 and 10:35, giving 1200.
                                                                long quiztimetaken = currentquizseconds - inpquizseconds;
                                                                System.out.println("Subtract current time seconds - time start seconds = " + quiztimetaken);


                                                                // a is the number of seconds until the quiz closes,
                                                                // measured from the rounded server time.
                                                                int a = (int) (endDateSeconds - currentquizseconds);
                                                                System.out.println("yyyyy" + a);
                                                                int timelimitseconds = timeLimit;
                                                                int timetaken = (int) quiztimetaken;
                                                                // b is the number of seconds left on the per-attempt
                                                                // time limit after the elapsed time.
                                                                int b = timelimitseconds - timetaken;
                                                                // The smaller of the two wins. With a 3600-second
                                                                // limit and 1200 elapsed, b is 2400; if the quiz
                                                                // closes 600 seconds from now, a is 600 and the
                                                                // attempt gets 600 seconds.
                                                                if (a > b) {
                                                                    adjustedRemaining = b;
                                                                    System.out.println("LLLLLLLLLL" + a + " " + b);
                                                                } else {
                                                                    System.out.println("RRRRRRRRr" + a + " " + b);
                                                                    adjustedRemaining = a;
                                                                }

                                                                System.out.println("deduct total time limit duartion in seconds  - deduct (current time seconds - time start seconds) seconds = " + adjustedRemaining);
                                                                System.out.println("TIMEREMIANING" + adjustedRemaining);

                                                                // A negative or zero result becomes 0, so the
                                                                // countdown then runs for its one spare second and
                                                                // calls onTimeUp almost at once.
                                                                if (adjustedRemaining <= 0) {
                                                                    System.out.println("remaining time 0");
                                                                    remainingTime = 0;
                                                                } else {
                                                                    System.out.println("still have remaining time");
                                                                    remainingTime = adjustedRemaining;
                                                                }

                                                // The helper is created, a handle is ensured and
                                                // both tables are created if missing, in that order,
                                                // before navigateToAssessment queries
                                                // athenaplus_assessment.
                                                dbHelper = new DatabaseHelper(getApplication());
                                                openDatabase();
                                                createTables();
                                                System.out.println("aaaa");
                                                navigateToAssessment();
                            } catch (Exception e) {
                                e.printStackTrace();
                                progressLayout.setVisibility(View.GONE);
                                Toast.makeText(IPAssessmentQuizSQLiteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // A successful HTTP reply whose body status is not 200 is treated as a
                            // server error.
                            progressLayout.setVisibility(View.GONE);
                            Toast.makeText(IPAssessmentQuizSQLiteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if(response.code() == 400){
                    progressLayout.setVisibility(View.GONE);
                    try {
                        openDatabase();
                        createTables();
                        clearAssessmentTables();
                        JSONObject jo = new JSONObject(response.errorBody().string());
                        String status = jo.getString("status");
                        // The status text is compared without regard to case, and each of the
                        // three outcomes shows a toast and then leaves after three seconds.
                        if(status.equalsIgnoreCase("No questions found")) {
                            Toast.makeText(IPAssessmentQuizSQLiteActivityAP.this, "No questions found", Toast.LENGTH_SHORT).show();
                            // The TimerTask runs on the Timer's own thread after 3000 ms; it
                            // finishes this activity and then starts the screen chosen by
                            // examType.
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    finish();
                                    if (examType == 0) {
                                        Intent intent = new Intent(IPAssessmentQuizSQLiteActivityAP.this, NavigationActivity.class);
                                        intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                        startActivity(intent);
                                    } else if (examType == 1) {
                                        Intent in = new Intent(IPAssessmentQuizSQLiteActivityAP.this, ComponentsListActivity.class);
                                        startActivity(in);
                                    } else if (examType == 2) {
                                        Intent intent = new Intent(IPAssessmentQuizSQLiteActivityAP.this, NavigationActivity.class);
                                        intent.putExtra("upcomingathena", "back_to_upcomingathena");
                                        startActivity(intent);
                                    }
                                }
                            }, 3000);
                        }
                        else if(status.equalsIgnoreCase("Question is not available")) {
                            clearAssessmentTables();
                            Toast.makeText(IPAssessmentQuizSQLiteActivityAP.this, "Questions are not available", Toast.LENGTH_SHORT).show();
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    finish();
                                    if (examType == 0) {
                                        Intent intent = new Intent(IPAssessmentQuizSQLiteActivityAP.this, NavigationActivity.class);
                                        intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                        startActivity(intent);
                                    } else if (examType == 1) {
                                        Intent in = new Intent(IPAssessmentQuizSQLiteActivityAP.this, ComponentsListActivity.class);
                                        startActivity(in);
                                    } else if (examType == 2) {
                                        Intent intent = new Intent(IPAssessmentQuizSQLiteActivityAP.this, NavigationActivity.class);
                                        intent.putExtra("upcomingathena", "back_to_upcomingathena");
                                        startActivity(intent);
                                    }
                                }
                            }, 3000);
                        }
                        else {
                            clearAssessmentTables();
                            Toast.makeText(IPAssessmentQuizSQLiteActivityAP.this, "Questions doesn\u2019t match. Please logout and login to the application.", Toast.LENGTH_SHORT).show();
                            progressLayout.setVisibility(View.GONE);
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    finish();
                                    if (examType == 0) {
                                        Intent intent = new Intent(IPAssessmentQuizSQLiteActivityAP.this, NavigationActivity.class);
                                        intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                        startActivity(intent);
                                    } else if (examType == 1) {
                                        Intent in = new Intent(IPAssessmentQuizSQLiteActivityAP.this, ComponentsListActivity.class);
                                        startActivity(in);
                                    } else if (examType == 2) {
                                        Intent intent = new Intent(IPAssessmentQuizSQLiteActivityAP.this, NavigationActivity.class);
                                        intent.putExtra("upcomingathena", "back_to_upcomingathena");
                                        startActivity(intent);
                                    }
                                }
                            }, 3000);
                        }
                    } catch (Exception e) {
                        // If the error body cannot be read or has no status key, only the server
                        // error is shown, and no delayed return is scheduled.
                        Toast.makeText(IPAssessmentQuizSQLiteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                    // This write runs after the try whether it succeeded or not, storing the
                    // assessmentStatus field under ass_status.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("ass_status", assessmentStatus);
                    editor.commit();
                } else {
                    // Any other HTTP code only hides the progress layout and shows the server
                    // error.
                    progressLayout.setVisibility(View.GONE);
                    Toast.makeText(IPAssessmentQuizSQLiteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // The failure message is logged before the same connected or disconnected toast
                // used by requestQuizStatus.
                Log.d("failure",String.valueOf(t.getMessage()));
                progressLayout.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(IPAssessmentQuizSQLiteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(IPAssessmentQuizSQLiteActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Loads the type-1 rows, starts the countdown, checks that the rows belong to the quiz named
     * in preferences, and then shows them in a ViewPager. The pager opens at the first unanswered
     * question; if all are answered, a mixed quiz moves on to the descriptive screen. With no
     * type-1 rows, or with rows that fail the check, it falls back to the attempt-limit logic used
     * in navigateToAssessment.
     */
    @SuppressLint("Range")
    private void loadQuizFromDatabase() {
        try {
            //Create/Open database
            database = dbHelper.getWritableDatabase();
            // Only type-1 rows go to the pager; type-2 rows are handled by
            // IPAssessmentquizdescActivityAP and later by updateAnswerTypes.
            cursor = database.rawQuery("SELECT * FROM athenaplus_assessment  WHERE question_type = 1 ", null);
            // With no type-1 rows, the same restart logic as for an empty table runs, but it saves
            // endTime under quiz_end instead of endDateSeconds under quiz_endAP.
            if (cursor.getCount() == 0) {
                int attempt = userAttempt;
                SharedPreferences.Editor edit = prefs.edit();
                edit.putInt("user_attempt", attempt);
                edit.putInt("inp_remtime", 1);
                edit.putString("inp_stime", startTime);
                edit.putString("quiz_end", endTime);
                edit.apply();
                edit.commit();
                if (attemptCount == 0) {
                    Intent intent = new Intent(this, AssessmentQuizSqliteActivityAP.class);
                    startActivity(intent);
                } else if (attemptCount != 0) {
                    if (attempt > attemptCount) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                        alertBuilder.setCancelable(false);
                        LayoutInflater inflater = getLayoutInflater();
                        @SuppressLint("InflateParams")
                        View alertLayout = inflater.inflate(R.layout.dialog_inprogress_attempt_exceed_alert, null);
                        alertExceedText = alertLayout.findViewById(R.id.alert_txt_exceedattempt);
                        okButton = alertLayout.findViewById(R.id.btn_ok_exceedattempt);
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                clearAssessmentTables();
                                if (examType == 0) {
                                    Intent intent = new Intent(IPAssessmentQuizSQLiteActivityAP.this, NavigationActivity.class);
                                    intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                    startActivity(intent);
                                } else if (examType == 1) {
                                    Intent in = new Intent(IPAssessmentQuizSQLiteActivityAP.this, ComponentsListActivity.class);
                                    startActivity(in);
                                } else if (examType == 2) {
                                    Intent intent = new Intent(IPAssessmentQuizSQLiteActivityAP.this, NavigationActivity.class);
                                    intent.putExtra("upcomingathena", "back_to_upcomingathena");
                                    startActivity(intent);
                                }
                            }
                        });
                        alertBuilder.setView(alertLayout);
                        alertDialog = alertBuilder.create();
                        alertDialog.show();
                    } else {
                        Intent intent = new Intent(this, AssessmentQuizSqliteActivityAP.class);
                        startActivity(intent);
                    }
                }
            } else {
                // The countdown starts here, before the rows are read and checked, so it is
                // already running whichever screen comes next.
                startCountdown();
                // Every list is cleared first, so calling this method again rebuilds them rather
                // than adding to them.
                quizIds.clear();
                quizNames.clear();
                questionIdList.clear();
                descriptions.clear();
                images.clear();
                option1IdList.clear();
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
                questionTypes.clear();
                questionMarks.clear();
                selectedOptionIds.clear();
                if (cursor.moveToFirst()) {
                    do {
                        // Each row adds one entry to each list, in cursor order, so an index means
                        // the same question in every list.
                        quizIds.add(cursor.getInt(cursor.getColumnIndex("quiz_id")));
                        quizNames.add(cursor.getString(cursor.getColumnIndex("quiz_name")));
                        questionIdList.add(cursor.getString(cursor.getColumnIndex("question_id")));
                        descriptions.add(cursor.getString(cursor.getColumnIndex("question_description")));
                        images.add(cursor.getString(cursor.getColumnIndex("question_image")));
                        option1IdList.add(cursor.getString(cursor.getColumnIndex("option1_id")));
                        option1Texts.add(cursor.getString(cursor.getColumnIndex("option1_text")));
                        option1Images.add(cursor.getString(cursor.getColumnIndex("option1_image")));
                        option2Ids.add(cursor.getString(cursor.getColumnIndex("option2_id")));
                        option2Texts.add(cursor.getString(cursor.getColumnIndex("option2_text")));
                        option2Images.add(cursor.getString(cursor.getColumnIndex("option2_image")));
                        option3Ids.add(cursor.getString(cursor.getColumnIndex("option3_id")));
                        option3Texts.add(cursor.getString(cursor.getColumnIndex("option3_text")));
                        option3Images.add(cursor.getString(cursor.getColumnIndex("option3_image")));
                        option4Ids.add(cursor.getString(cursor.getColumnIndex("option4_id")));
                        option4Texts.add(cursor.getString(cursor.getColumnIndex("option4_text")));
                        option4Images.add(cursor.getString(cursor.getColumnIndex("option4_image")));
                        questionTypes.add(cursor.getString(cursor.getColumnIndex("question_type")));
                        questionMarks.add(cursor.getString(cursor.getColumnIndex("question_mark")));
                        // getInt is used for the selected option, so selectedOptionIds holds
                        // Integers and contains(0) and indexOf(0) below compare with the boxed 0.
                        selectedOptionIds.add(cursor.getInt(cursor.getColumnIndex("user_selected_option_id")));
                        Log.d("qqqqqqqqqqqqq", "" + option1Texts);
                        // The arrays are rebuilt from the lists on every row, so after the last
                        // row each one holds all type-1 rows in order.
                        questionIdArray = questionIdList.toArray();
                        descriptionArray = descriptions.toArray();
                        imageArray = images.toArray();
                        option1IdArray = option1IdList.toArray();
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
                        questionTypeArray = questionTypes.toArray();
                        questionMarkArray = questionMarks.toArray();
                        questionIdStrings = Arrays.copyOf(questionIdArray, questionIdArray.length, String[].class);
                        descriptionStrings = Arrays.copyOf(descriptionArray, descriptionArray.length, String[].class);
                        imageStrings = Arrays.copyOf(imageArray, imageArray.length, String[].class);
                        option1IdStrings = Arrays.copyOf(option1IdArray, option1IdArray.length, String[].class);
                        option1TextStrings = Arrays.copyOf(option1TextArray, option1TextArray.length, String[].class);
                        option1ImageStrings = Arrays.copyOf(option1ImageArray, option1ImageArray.length, String[].class);
                        option2IdStrings = Arrays.copyOf(option2IdArray, option2IdArray.length, String[].class);
                        option2TextStrings = Arrays.copyOf(option2TextArray, option2TextArray.length, String[].class);
                        option2ImageStrings = Arrays.copyOf(option2ImageArray, option2ImageArray.length, String[].class);
                        option3IdStrings = Arrays.copyOf(option3IdArray, option3IdArray.length, String[].class);
                        option3TextStrings = Arrays.copyOf(option3TextArray, option3TextArray.length, String[].class);
                        option3ImageStrings = Arrays.copyOf(option3ImageArray, option3ImageArray.length, String[].class);
                        option4IdStrings = Arrays.copyOf(option4IdArray, option4IdArray.length, String[].class);
                        option4TextStrings = Arrays.copyOf(option4TextArray, option4TextArray.length, String[].class);
                        option4ImageStrings = Arrays.copyOf(option4ImageArray, option4ImageArray.length, String[].class);
                        questionTypeStrings = Arrays.copyOf(questionTypeArray, questionTypeArray.length, String[].class);
                        questionMarkStrings = Arrays.copyOf(questionMarkArray, questionMarkArray.length, String[].class);
                        // The print loop runs over the whole array on each row, so n rows print
                        // about n*(n+1)/2 question blocks.
                        for (int i = 0; i < descriptionStrings.length; i++) {
                            System.out.println(questionIdStrings[i]);
                            System.out.println(descriptionStrings[i]);
                            System.out.println(imageStrings[i]);
                            System.out.println(option1IdStrings[i]);
                            System.out.println(option1TextStrings[i]);
                            System.out.println(option1ImageStrings[i]);
                            System.out.println(option2IdStrings[i]);
                            System.out.println(option2TextStrings[i]);
                            System.out.println(option2ImageStrings[i]);
                            System.out.println(option3IdStrings[i]);
                            System.out.println(option3TextStrings[i]);
                            System.out.println(option3ImageStrings[i]);
                            System.out.println(option4IdStrings[i]);
                            System.out.println(option4TextStrings[i]);
                            System.out.println(option4ImageStrings[i]);
                        }

                    } while (cursor.moveToNext());
                }
                // The first row stands in for the table: its quiz id and name are checked against
                // the preference values, and the get(0) calls rely on the empty case having been
                // handled above.
                firstQuizId = quizIds.get(0);
                firstQuizName = quizNames.get(0);
                questionCount = quizIds.size();
                cursorCount = cursor.getCount();
                System.out.println("xxxxxx:  " + firstQuizId + " " + firstQuizName + " " + questionCount);
                System.out.println("xxxxxx: " + quizId + " " + quizName + " " + cursorCount);
                // Any mismatch, including a quiz name that differs even ignoring case, is treated
                // like a foreign local copy and leads to the restart or attempt-limit path.
                if (cursorCount != questionCount || (quizId != firstQuizId) || (!(quizName.equalsIgnoreCase(firstQuizName)))) {
                    progressLayout.setVisibility(View.GONE);
                    int attempt = userAttempt;
                    System.out.println("^^^^^^^^^^^^" + attempt);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putInt("user_attempt", attempt);
                    edit.commit();
                    if (attemptCount == 0) {
                        Intent intent = new Intent(this, AssessmentQuizSqliteActivityAP.class);
                        startActivity(intent);
                    } else if (attemptCount != 0) {
                        if (attempt > attemptCount) {
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                            alertBuilder.setCancelable(false);
                            LayoutInflater inflater = getLayoutInflater();
                            @SuppressLint("InflateParams")
                            View alertLayout = inflater.inflate(R.layout.dialog_inprogress_attempt_exceed_alert, null);
                            alertExceedText = alertLayout.findViewById(R.id.alert_txt_exceedattempt);
                            okButton = alertLayout.findViewById(R.id.btn_ok_exceedattempt);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog.dismiss();
                                    clearAssessmentTables();
                                    if (examType == 0) {
                                        Intent intent = new Intent(IPAssessmentQuizSQLiteActivityAP.this, NavigationActivity.class);
                                        intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                        startActivity(intent);
                                    } else if (examType == 1) {
                                        Intent in = new Intent(IPAssessmentQuizSQLiteActivityAP.this, ComponentsListActivity.class);
                                        startActivity(in);
                                    } else if (examType == 2) {
                                        Intent intent = new Intent(IPAssessmentQuizSQLiteActivityAP.this, NavigationActivity.class);
                                        intent.putExtra("upcomingathena", "back_to_upcomingathena");
                                        startActivity(intent);
                                    }
                                }
                            });
                            alertBuilder.setView(alertLayout);
                            alertDialog = alertBuilder.create();
                            alertDialog.show();
                        } else {
                            Intent intent = new Intent(this, AssessmentQuizSqliteActivityAP.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    // The adapter takes each option's arrays in the order id, image, text, unlike
                    // the id, text, image order of the columns read above; selectedOptionIds is
                    // passed as the live list.
                    pager = findViewById(R.id.pager);
                    pagerAdapter = new AssessmentPagerAdapter(IPAssessmentQuizSQLiteActivityAP.this, questionTypeStrings, questionMarkStrings,questionIdStrings, descriptionStrings, imageStrings, option1IdStrings, option1ImageStrings, option1TextStrings,                                   option2IdStrings, option2ImageStrings, option2TextStrings, option3IdStrings, option3ImageStrings, option3TextStrings,                                         option4IdStrings,                                        option4ImageStrings, option4TextStrings, selectedOptionIds);
                    pager.setAdapter(pagerAdapter);
                    // The pager opens on the first question whose stored selection is 0; with
                    // selections [5, 0, 0] it opens at index 1.
                    if (selectedOptionIds.contains(0)) {
                        pager.setCurrentItem(selectedOptionIds.indexOf(0));
                    } else {
                        // With every type-1 row answered, the descriptive position is set to the
                        // number of type-1 questions, and the stored descriptive ids and counters
                        // are removed so the descriptive screen starts fresh.
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putInt("descposquestionno", questionCount);
                        edit.commit();
                        SharedPreferences.Editor edits = prefs.edit();
                        edits.remove("quesidarray");
                        edits.remove("qid_size");
                        edits.remove("countincrease");
                        edits.remove("first_descip");
                        edits.remove("first_desc");
                        edits.commit();


                        // The countdown has just started and not ticked yet, so the descriptive
                        // screen gets its starting time, remainingTime.
                        String time = twoDigits(remainingTime / 3600) + ":" + twoDigits(remainingTime % 3600 / 60) + ":" + twoDigits(remainingTime % 60);
                        System.out.println("kkk" + time);
                        // Only a quiz marked MCQ-only stays here; a mixed quiz opens the
                        // descriptive screen with the formatted time as the time extra, for
                        // example 3725 seconds as 01:02:05.
                        if (!answerType.equalsIgnoreCase("mcqctypeAP")) {
                            Intent intent = new Intent(this, IPAssessmentquizdescActivityAP.class);
                            intent.putExtra("time", time);
                            startActivity(intent);
                        } else {
                            // No entry is 0 on this path, so indexOf returns -1 and that value is
                            // passed to setCurrentItem.
                            pager.setCurrentItem(selectedOptionIds.indexOf(0));
                        }

                    }

                }
            }
        } catch (Exception e) {
            // Exceptions are printed only, and the finally block closes the type-1 cursor on every
            // path.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }



    /**
     * Runs when the countdown finishes: it shows a non-cancellable "Time is up" dialog, records
     * the full time limit as the time taken with submit type 2, and two seconds later dismisses
     * the dialog and opens the submit or preview screen. Being static, it depends on onCreate
     * having set appContext, countdownText and prefs.
     */
    public static void onTimeUp() {
        // The dialog is built on appContext, the last IPAssessmentQuizSQLiteActivityAP instance
        // created, so it shows on that screen.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(appContext);
        alertBuilder.setCancelable(false);
        alertBuilder.setTitle("Time is up");
        alertBuilder.setMessage("Your answers has been submitted");
        final AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
        countdownText.setText("00:00:00");
        // As on the leave path, the time taken is the limit minus the 00:00:00 shown.
        int hours =  timeLimit /3600;
        int minutes = ( timeLimit %3600) / 60;
        int seconds =  timeLimit %  60;
        System.out.println("DDDDDDD"+remainingTime);
        System.out.println("WWWWWWW" + hours + " " + minutes + " " + seconds + " "+( remainingTime %3600));

        // Manual padding gives two digits below 10, so 1 becomes "01"; the strings are then
        // compared with "00" to choose the wording.
        String hour = (hours < 10 ? "0" : "")+hours;
        String mins = (minutes < 10 ? "0" : "")+minutes;
        String sec = (seconds < 10 ? "0" : "")+seconds;
        System.out.println("WWWWWWW" +hour + " " + mins + " " + sec);

        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("submittype", 2);
        edit.putInt("timeinseconds",  timeLimit);
        // Hours and minutes both zero give only seconds, for example "45 Seconds"; non-zero hours
        // give all three, for example "01 Hours 30 Minutes 00 Seconds"; otherwise minutes and
        // seconds are given.
        if(hour.equalsIgnoreCase("00") && mins.equalsIgnoreCase("00")) {
            edit.putString("timehms", sec + " Seconds");
        } else if (!hour.equalsIgnoreCase("00")){
            edit.putString("timehms", hour + " Hours " + mins + " Minutes " + sec + " Seconds");
        }else{
            edit.putString("timehms", mins + " Minutes " + sec + " Seconds");
        }
        edit.commit();
        // finalT lets the task cancel its own Timer after the single run, ending the Timer's
        // thread.
        Timer t = new Timer();
        final Timer finalT = t;
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                alertDialog.dismiss();
                Intent intent;
                // screenshotStatus was read in onCreate; 0 opens AssessmentGetdataSQLiteAP and any
                // other value opens AssessmentPreviewQuizSQLiteActivityAPSC, both started from
                // appContext.
                if (screenshotStatus == 0) {
                    intent = new Intent(appContext, AssessmentGetdataSQLiteAP.class);
                    appContext.startActivity(intent);
                } else {
                    intent = new Intent(appContext, AssessmentPreviewQuizSQLiteActivityAPSC.class);
                    appContext.startActivity(intent);
                }
                finalT.cancel();


            }
        }, 2000);
    }

    /**
     * Only sets the flag; the running countdown stops on its next tick, so the time shown can lag
     * by up to one tick.
     */
    public static void pauseTimer() {
        timerPaused = true;
    }



    /**
     * Sets answer_type for every type-2 question from its stored answer text and attached files:
     * text and files give imgtext, text only gives text, files only give img, and neither gives an
     * empty string. Called on the leave path before the submit screen opens, so those screens see
     * the current classification. Each query has its own try and finally that closes its cursor.
     */
    @SuppressLint("Range")
    public void updateAnswerTypes() {

                    // The lists are re-created on each call, and descTexts and fileTypes are also
                    // cleared for each question, so no values carry over between questions.
                    questionIds = new ArrayList<>();
                    descTexts = new ArrayList<>();
                    fileTypes = new ArrayList<>();
                    try {
                        database = dbHelper.getWritableDatabase();
                        // The type-2 question ids are gathered first, and the updates below then
                        // run one question at a time.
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
                        if (questionIdCursor != null)
                            questionIdCursor.close();
                    }
                    System.out.println("aaaaaa" + questionIds);
                    for (loopIndex = 0; loopIndex < questionIds.size(); loopIndex++) {
                        System.out.println("bbbbbb" + questionIds.get(loopIndex));
                        try {
                            database = dbHelper.getWritableDatabase();
                            // The question id is put into the SQL as a quoted literal; a question
                            // can have several rows, and only the first desc_text is used.
                            descCursor = database.rawQuery("SELECT desc_text FROM athenaplus_assessment WHERE question_id='" + questionIds.get(loopIndex) + "'", null);
                            descTexts.clear();
                            if (descCursor.moveToFirst()) {
                                do {
                                    descTexts.add(descCursor.getString(descCursor.getColumnIndex("desc_text")));
                                } while (descCursor.moveToNext());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (descCursor != null)
                                descCursor.close();
                        }
                        System.out.println("ccccccc" + descTexts.get(0));
                        // desc holds the first row's answer text; get(0) needs at least one row
                        // for the id, which holds here because the id came from the same table.
                        String desc = descTexts.get(0);
                        System.out.println("dddd" + desc);
                        try {
                            database = dbHelper.getWritableDatabase();
                            // File rows live in athenaplus_assessment_files under the same
                            // question_id; only whether the list is empty matters below.
                            fileCursor = database.rawQuery("SELECT file_type FROM athenaplus_assessment_files WHERE question_id='" + questionIds.get(loopIndex) + "'", null);
                            fileTypes.clear();
                            if (fileCursor.moveToFirst()) {
                                do {
                                    fileTypes.add(fileCursor.getString(fileCursor.getColumnIndex("file_type")));
                                } while (fileCursor.moveToNext());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (fileCursor != null)
                                fileCursor.close();
                        }
                        System.out.println("eeeee" + fileTypes);
                        System.out.println("!!!!!!" + questionIds.get(loopIndex) + "@@@@@@@" + fileTypes + "$$$$$$" + desc);
                        // Question 7 with desc "ok" and one file row gets imgtext; with desc ""
                        // and no files it gets an empty answer_type.
                        if (!desc.equalsIgnoreCase("") && !fileTypes.isEmpty()) {
                            System.out.println("1111111");
                            answerTypeValue = "imgtext";
                            // openDatabase keeps an open database handle or opens one by file
                            // name. createTables keeps the update from failing on a missing table.
                            openDatabase();
                            createTables();
                            // The update sets answer_type on every row of athenaplus_assessment
                            // with that question_id.
                            String query = " UPDATE athenaplus_assessment SET answer_type = '" + answerTypeValue + "' WHERE question_id='" + questionIds.get(loopIndex) + "'";
                            database.execSQL(query);
                        } else if (desc.equalsIgnoreCase("") && fileTypes.isEmpty()) {
                            System.out.println("222222");
                            answerTypeValue = "";
                            openDatabase();
                            createTables();
                            String query = " UPDATE athenaplus_assessment SET answer_type = '" + answerTypeValue + "' WHERE question_id='" + questionIds.get(loopIndex) + "'";
                            database.execSQL(query);
                        } else if (!desc.equalsIgnoreCase("") && fileTypes.isEmpty()) {
                            System.out.println("33333");
                            answerTypeValue = "text";
                            openDatabase();
                            createTables();
                            String query = " UPDATE athenaplus_assessment SET answer_type = '" + answerTypeValue + "' WHERE question_id='" + questionIds.get(loopIndex) + "'";
                            database.execSQL(query);
                        } else if (desc.equalsIgnoreCase("") && !fileTypes.isEmpty()) {
                            System.out.println("444444");
                            answerTypeValue = "img";
                            openDatabase();
                            createTables();
                            String query = " UPDATE athenaplus_assessment SET answer_type = '" + answerTypeValue + "' WHERE question_id='" + questionIds.get(loopIndex) + "'";
                            database.execSQL(query);
                        }

                    }


    }






    /**
     * While loading, back is refused with a toast; otherwise a non-cancellable dialog with the
     * quiz name, current time and user's name offers Continue or Leave. Leave records the time
     * used with submit type 3 and a JPEG screenshot of the dialog, updates answer types, and opens
     * the submit or preview screen.
     */
    @Override
    public void onBackPressed() {
        // progressLayout is visible until a network or local-data step hides it, so the quiz
        // cannot be left before the remaining time is known.
        if (progressLayout.getVisibility() == View.VISIBLE) {
            Toast.makeText(IPAssessmentQuizSQLiteActivityAP.this, R.string.loadingprogress, Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        // rootSubmitLayout is the dialog's own root view; the leave button captures it as the
        // image stored with the submit.
        @SuppressLint("InflateParams") View alertLayout = inflater.inflate(R.layout.dialog_alert_quiz_back_pressed, null);
        rootSubmitLayout = alertLayout.findViewById(R.id.root_linear_submit);
        quizNameText = alertLayout.findViewById(R.id.quiz_name_txt);
        currentTimeText = alertLayout.findViewById(R.id.current_time);
        studentNameText = alertLayout.findViewById(R.id.student_name);
        backText = alertLayout.findViewById(R.id.alert_txt_back);
        continueButton = alertLayout.findViewById(R.id.btn_continue);
        leaveButton = alertLayout.findViewById(R.id.btn_leave);
        alertBuilder.setView(alertLayout);
        // The current time is formatted as hour and minute with AM/PM, such as 4:07 PM, in the
        // device's time zone.
        String timeLog = new SimpleDateFormat("h:mm a").format(Calendar.getInstance().getTime());
        quizNameText.setText("Quiz Name : "+ quizName);
        currentTimeText.setText("Current Time : "+timeLog);
        studentNameText.setText("Dear "+userName+",");
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue only closes the dialog; the countdown keeps running because nothing
                // here paused it.
                alertDialog.dismiss();
            }
        });
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown is paused before the displayed text is read, so the time taken is
                // based on the last time shown.
                pauseTimer();
                // The dialog view is drawn into a bitmap, compressed as a quality-100 JPEG, and
                // Base64-encoded with flag 0 (DEFAULT) for the submit_filecontent preference.
                Bitmap bitmap = ScreenshotUtils.getBitmapFromView(rootSubmitLayout);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                String EncodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
                // The display hh:mm:ss becomes seconds and is subtracted from the limit: a
                // 1800-second limit showing 00:12:30 gives 1800 - 750 = 1050 seconds, saved as "17
                // Minutes 30 Seconds".
                String[] spl = countdownText.getText().toString().trim().split(":");
                int timetaken = Integer.parseInt(spl[0]) * 3600 + Integer.parseInt(spl[1]) * 60 + Integer.parseInt(spl[2]);
                Log.d("Time", ""+timetaken);
                timetaken = timeLimit - timetaken;
                Log.d("AAAAtimetaken", ""+timetaken);
                int hours = timetaken / 3600;
                int minutes = (timetaken % 3600) / 60;
                int seconds = timetaken % 60;
                String hour = (hours < 10 ? "0" : "") + hours;
                String mins = (minutes < 10 ? "0" : "") + minutes;
                String sec = (seconds < 10 ? "0" : "") + seconds;
                SharedPreferences.Editor edit = prefs.edit();
                edit.putInt("timeinseconds", timetaken);
                edit.putInt("submittype", 3);
                edit.putString("submit_filecontent", EncodedImage);
                // The same three wordings as onTimeUp are produced, with the branches in a
                // different order; only seconds are given when hours and minutes are both 00.
                if(hour.equalsIgnoreCase("00") && mins.equalsIgnoreCase("00")) {
                    edit.putString("timehms", sec + " Seconds");
                } else if (hour.equalsIgnoreCase("00")){
                    edit.putString("timehms", mins + " Minutes " + sec + " Seconds");
                }else{
                    edit.putString("timehms", hour + " Hours " + mins + " Minutes " + sec + " Seconds");
                }

                edit.commit();
                // A fresh helper is created and a handle ensured before updateAnswerTypes, whose
                // queries go through dbHelper and whose updates go through the database field.
                dbHelper = new DatabaseHelper(IPAssessmentQuizSQLiteActivityAP.this.getApplication());
                openDatabase();
                createTables();
                updateAnswerTypes();
                Intent intent;
                // The next screen is chosen as in onTimeUp; this activity is not finished and the
                // dialog is not dismissed here.
                if (screenshotStatus == 0) {
                    intent = new Intent(IPAssessmentQuizSQLiteActivityAP.this, AssessmentGetdataSQLiteAP.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(IPAssessmentQuizSQLiteActivityAP.this, AssessmentPreviewQuizSQLiteActivityAPSC.class);
                    startActivity(intent);
                }

            }
        });
        alertDialog = alertBuilder.create();
        alertDialog.show();


    }


    /**
     * Reads all quiz and user settings from preferences and sets the static fields other methods
     * depend on, then starts the server-time request if the device is online; offline, only a
     * toast appears and the progress layout stays visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_quiz_assessment);
            // Each new instance replaces the static appContext, and onTimeUp uses the latest one.
            appContext = IPAssessmentQuizSQLiteActivityAP.this;
            assessmentQuizLayout = findViewById(R.id.assessment_quiz);
            countdownText = findViewById(R.id.cdt_time);
            progressLayout = findViewById(R.id.progress);
            Toolbar toolbar = findViewById(R.id.assessment_quiz__toolbar);
            setSupportActionBar(toolbar);
            // FLAG_KEEP_SCREEN_ON keeps the display from sleeping while the quiz screen is in
            // front.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // All lists are created here, before any callback or helper can clear or fill them.
            quizIds = new ArrayList<>();
            quizNames= new ArrayList<>();
            questionIdList = new ArrayList<>();
            descriptions = new ArrayList<>();
            images= new ArrayList<>();
            option1IdList = new ArrayList<>();
            option1Texts= new ArrayList<>();
            option1Images = new ArrayList<>();
            option2Ids = new ArrayList<>();
            option2Texts = new ArrayList<>();
            option2Images = new ArrayList<>();
            option3Ids = new ArrayList<>();
            option3Texts = new ArrayList<>();
            option3Images = new ArrayList<>();
            option4Ids = new ArrayList<>();
            option4Texts= new ArrayList<>();
            option4Images = new ArrayList<>();
            selectedOptionIds= new ArrayList<>();
            questionTypes= new ArrayList<>();
            questionMarks= new ArrayList<>();
            pendingTypes= new ArrayList<>();
            pendingMarks= new ArrayList<>();
            descTypeIds= new ArrayList<>();
            mcqTypeIds= new ArrayList<>();

            prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // Missing preferences read as 0 or an empty string, so quizId 0 or an empty quiz name
            // then fails the row check in loadQuizFromDatabase unless the stored rows match those
            // values.
            userId = prefs.getInt("userid", 0);
            quizId = prefs.getInt("quizid", 0);
            quizName = prefs.getString("quiz_name", "");
            remainingLimit = prefs.getInt("remtimelimit", 0);
            timeLimit = prefs.getInt("timelimit", 0);
            totalQuestions = prefs.getInt("totalquestion", 0);
            userAttempt = prefs.getInt("user_attempt", 0);
            attemptCount = prefs.getInt("attempt_count", 0);
            screenshotStatus = prefs.getInt("screenshot_status", 0);
            role = prefs.getInt("role", 0);
        userName = prefs.getString("name", "");
        examType = prefs.getInt("exam_ldm", 0);
        // endDateSeconds defaults to 0 when the preference is absent, which makes the time until
        // the quiz closes negative and remainingTime 0.
        endDateSeconds = prefs.getLong("enddatequizremseconds", 0);


            // The title is set after setSupportActionBar, because getSupportActionBar returns the
            // toolbar only once it is installed.
            getSupportActionBar().setTitle(quizName);
        System.out.println("e$$$$" + userAttempt);
        // For roles 1 and 18, FLAG_SECURE keeps the window's content out of screenshots and out of
        // displays that are not secure.
        if (role == 1 || role == 18)  getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

            // The question data is requested only after the server time arrives, so both network
            // calls start from here in sequence.
            if (ConnectivityReceiver.isConnected()) {
                requestQuizStatus();
            }
            else Toast.makeText(IPAssessmentQuizSQLiteActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

    }


    /**
     * Deletes every row from both assessment tables without dropping them; database must already
     * be set through dbHelper or openDatabase, or the call fails.
     */
    public void clearAssessmentTables() {
        database.execSQL("DELETE FROM athenaplus_assessment");
        database.execSQL("DELETE FROM athenaplus_assessment_files");
    }



    /**
     * Opens or creates the file named DatabaseHelper.DATABASE_NAME into database, keeping a
     * handle that is already open.
     */
    public void openDatabase() {
        if (database == null || !database.isOpen())
            database = this.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, MODE_PRIVATE, null);
    }

    /**
     * Creates both tables only if they do not exist yet, so it can be called before any query or
     * update; a table already present keeps its columns even if this schema lists others.
     * athenaplus_assessment holds one row per question with up to four options, the user's
     * selection and the answer_type set by updateAnswerTypes.
     */
    public void createTables() {
        database.execSQL("CREATE TABLE IF NOT EXISTS athenaplus_assessment("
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
                    + "desc_text VARCHAR );");

            // athenaplus_assessment_files holds any number of file rows per question, linked by
            // question_id, with file_order for their sequence; updateAnswerTypes only checks
            // whether a question has any.
            database.execSQL("CREATE TABLE IF NOT EXISTS athenaplus_assessment_files("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + "quiz_id INTEGER, "
                    + "quiz_name VARCHAR, "
                    + "question_id INTEGER, "
                    + "file_type VARCHAR, "
                    + "file_content VARCHAR, "
                    + "file_order INTEGER );");
    }

}
