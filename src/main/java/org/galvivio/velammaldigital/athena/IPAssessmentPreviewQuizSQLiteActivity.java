/*
 * Shows a student a review list of their quiz answers, read from a local SQLite table, while a
 * countdown keeps running from the "time" extra passed in as "hh:mm:ss". onCreate opens the
 * database, ensures the table exists and calls loadQuestions, which fills sixteen parallel lists,
 * posts the answers to the server and hands the lists to the adapter. Leaving through the back
 * dialog or reaching zero on the timer writes submission details to the "MyPrefs" preferences and
 * starts one of two next screens, chosen by screenshotStatus. Static fields carry the timer view,
 * the preferences, the limit, the context and the flags, so that the static showTimeUpDialog and
 * markSubmitted can reach them.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.analytics.ScreenshotUtils;
import app.db.AssessmentPreviewAdapter2;
import app.db.DatabaseHelper;
import app.model.ApiResponse;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.LDM.ComponentsListActivity;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

public class IPAssessmentPreviewQuizSQLiteActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Hidden only when the stored row count does not match the expected count; onDestroy sets it
     * to null.
     */
    static ProgressBar progressBar;
    /**
     * Static so that showTimeUpDialog can write to it; the leave handler also parses its
     * "hh:mm:ss" text to learn how much time is left.
     */
    public static TextView timerTextView;
    public static CountDownTimer countDownTimer;
    public static CountDownTimer secondaryTimer;
    /**
     * Points at the most recently created instance; showTimeUpDialog builds its dialog and starts
     * the next screen from it.
     */
    public static Context appContext;
    static RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private static RecyclerView.Adapter adapter;
    /**
     * Milliseconds still left, updated on each tick and saved in onSaveInstanceState, so that a
     * recreated screen resumes from this value rather than from the full limit.
     */
    static private long remainingMillis;
    String quizName;
    String studentName;
    /**
     * Reset to false in onCreate; while it is true, the next tick cancels the countdown.
     */
    public static boolean stopped;
    public static boolean pending;
    SQLiteDatabase database;
    Cursor cursor = null;
    DatabaseHelper dbHelper;
    static SharedPreferences prefs;
    ArrayList<Integer> questionIds;
    ArrayList<Integer> optionIds1;
    ArrayList<Integer> optionIds2;
    ArrayList<Integer> optionIds3;
    ArrayList<Integer> optionIds4;
    /**
     * Index i of every one of these lists describes the same table row, so they must be filled and
     * cleared together.
     */
    ArrayList<Integer> selectedOptionIds;
    ArrayList<String> questionDescriptions;
    ArrayList<String> questionImages;
    ArrayList<String> option1Texts;
    ArrayList<String> option1Images;
    ArrayList<String> option2Texts;
    ArrayList<String> option2Images;
    ArrayList<String> option3Texts;
    ArrayList<String> option3Images;
    ArrayList<String> option4Texts;
    ArrayList<String> option4Images;
    int role;
    /**
     * Set only through markSubmitted and reset in onCreate; once it is true, the next tick cancels
     * the countdown, which freezes the timer text.
     */
    private static boolean submitted;
    /**
     * Holds the seconds still left as shown on the timer, recomputed from the displayed text on
     * each tick.
     */
    static int elapsedSeconds;
    /**
     * Read from the "timelimit" preference and used for the time-taken and time-up records; the
     * countdown itself starts from the intent's "time" extra.
     */
    static int timeLimitSeconds;
    /**
     * 0 routes both submission paths to AssessmentGetdataSQLite, and any other value routes them
     * to AssessmentPreviewQuizSQLiteActivitySC.
     */
    static int screenshotStatus;
    /**
     * Chooses the screen opened after a row-count mismatch: 1, 0 and 2 each open a different
     * screen, and any other value only finishes.
     */
    int examLdm;
    String email;
    String md5Password;
    String assessmentUniqueId;
    /**
     * Parsed from assessmentUniqueId; stays 0 when that string is not a number.
     */
    long assessmentId;
    int userId;
    JSONArray answersJson;
    private String savedText;
    /**
     * True when onCreate received saved state; it restores remainingMillis and stops the answers
     * from being posted a second time.
     */
    private boolean recreated;
    AlertDialog alertDialog;
    LinearLayout submitLayout;
    TextView  quizNameText,currentTimeText,studentNameText,alertText, continueButton, leaveButton;
    /**
     * Expected number of rows in the quiz table, read from the "totalquestion" preference.
     */
    int totalQuestions;

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedText = savedInstanceState.getString("someVarB");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("someVarB", "a");
        // Read back under the same key in onCreate when the screen is recreated.
        outState.putLong("remainingMillis", remainingMillis);
    }

    @Override
    public void onBackPressed() {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_alert_quiz_back_pressed,null);

        submitLayout = (LinearLayout) dialogView.findViewById(R.id.root_linear_submit);
        quizNameText = (TextView) dialogView.findViewById(R.id.quiz_name_txt);
        currentTimeText = (TextView) dialogView.findViewById(R.id.current_time);
        studentNameText = (TextView) dialogView.findViewById(R.id.student_name);
        alertText = (TextView) dialogView.findViewById(R.id.alert_txt_back);
        continueButton = (TextView) dialogView.findViewById(R.id.btn_continue);
        leaveButton = (TextView) dialogView.findViewById(R.id.btn_leave);
        alertDialogBuilder.setView(dialogView);

        Date now = Calendar.getInstance().getTime();
        // 12-hour clock without a leading zero on the hour, for example "3:07 PM".
        SimpleDateFormat df = new SimpleDateFormat("h:mm a");
        String currentDateTime = df.format(now);
        quizNameText.setText("Quiz Name : " + quizName);
        currentTimeText.setText("Current Time : "+currentDateTime);
        studentNameText.setText("Dear "+studentName+",");

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runs before the timer text is read, so the countdown stops changing that text;
                // the next tick then cancels the timer.
                IPAssessmentPreviewQuizSQLiteActivity.markSubmitted();
                // The dialog's own layout is captured as a bitmap, JPEG-compressed at quality 100
                // and Base64-encoded, then stored under "submit_filecontent".
                Bitmap bitmap = ScreenshotUtils.captureView(submitLayout);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                String base64Image = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

                // The timer text must be "hh:mm:ss". For example, "00:12:30" gives 750 seconds
                // left; with a "timelimit" of 1800, secondsTaken is 1800 − 750 = 1050.
                String timeText = timerTextView.getText().toString().trim();
                String[] timeParts1 = timeText.split(":");
                int hours11 = Integer.parseInt(timeParts1[0]);
                int minutes11 = Integer.parseInt(timeParts1[1]);
                int seconds11 = Integer.parseInt(timeParts1[2]);
                int remainingSeconds = hours11 * 3600 + minutes11 * 60 + seconds11;
                int secondsTaken = IPAssessmentPreviewQuizSQLiteActivity.timeLimitSeconds - remainingSeconds;
                Log.d("Time", "" + remainingSeconds);
                Log.d("AAAAtimetaken", "" + secondsTaken);

                // Splits the time taken into padded parts: 1050 gives 0 h, 17 min and 30 s, so
                // "00", "17" and "30".
                int hours1 = secondsTaken / 3600;
                int minutes1 = (secondsTaken % 3600) / 60;
                int seconds1 = secondsTaken % 60;
                String hours_1s = (hours1 < 10 ? "0" : "") + hours1;
                String minutes_1s = (minutes1 < 10 ? "0" : "") + minutes1;
                String seconds_1s = (seconds1 < 10 ? "0" : "") + seconds1;

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("timeinseconds", secondsTaken);
                editor.putInt("submittype", 3);
                editor.putString("submit_filecontent", base64Image);

                // Leading zero parts are dropped: 30 gives "30 Seconds" and 1050 gives "17 Minutes
                // 30 Seconds", but 3605 keeps its zero minutes as "01 Hours 00 Minutes 05
                // Seconds".
                if (hours_1s.equalsIgnoreCase("00") && minutes_1s.equalsIgnoreCase("00")) {
                    editor.putString("timehms", seconds_1s + " Seconds");
                } else {
                    if (hours_1s.equalsIgnoreCase("00")) {
                        editor.putString("timehms", minutes_1s + " Minutes " + seconds_1s + " Seconds");
                    } else {
                        editor.putString("timehms", hours_1s + " Hours " + minutes_1s + " Minutes " + seconds_1s + " Seconds");
                    }
                }
                // commit writes synchronously, so the values are stored before the next screen is
                // started.
                editor.commit();

                Intent intent;
                if(screenshotStatus==0)
                {
                    intent = new Intent(IPAssessmentPreviewQuizSQLiteActivity.this, AssessmentGetdataSQLite.class);
                }
                else
                {
                    intent = new Intent(IPAssessmentPreviewQuizSQLiteActivity.this, AssessmentPreviewQuizSQLiteActivitySC.class);
                }
                startActivity(intent);
                alertDialog.dismiss();
                // Finishing removes the quiz review from the back stack, so back on the next
                // screen cannot return here.
                finish();
            }
        });
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_preview_listview);
        // Set first, because showTimeUpDialog and onDestroy compare against or use this reference.
        appContext = this;
        recyclerView = (RecyclerView) findViewById(R.id.assessment_preview_listview);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        timerTextView = (TextView) findViewById(R.id.cdt_time);
        toolbar = (Toolbar) findViewById(R.id.toolbar_assess_preview);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(R.string.recheck_your_answers);

        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        role = prefs.getInt("role", 0);
        quizName = prefs.getString("quiz_name", "");
        studentName = prefs.getString("name", "");
        timeLimitSeconds = prefs.getInt("timelimit", 0);
        totalQuestions = prefs.getInt("totalquestion", 0);
        screenshotStatus = prefs.getInt("screenshot_status", 0);
        examLdm = prefs.getInt("exam_ldm", 0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        assessmentUniqueId = prefs.getString("assessmentuniqueid", "");
        userId = prefs.getInt("userid", 0);

        // On a non-numeric id the exception is swallowed and assessmentId keeps its default value
        // of 0.
        try {
            assessmentId = Long.parseLong(assessmentUniqueId);
            System.out.println("*********" + assessmentUniqueId + assessmentId);
        } catch (NumberFormatException e) {
        }

        // For roles 1 and 18, FLAG_SECURE blocks screenshots and screen recording of this window.
        if (role == 1 || role == 18)
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The "time" extra is required, in "hh:mm:ss" form. For example, "00:30:00" gives 1800
        // seconds; this local variable hides the static field of the same name.
        String extra = super.getIntent().getExtras().getString("time");
        String[] timeParts = extra.split(":");
        int hours = Integer.parseInt(timeParts[0]);
        int minutes = Integer.parseInt(timeParts[1]);
        int seconds = Integer.parseInt(timeParts[2]);
        int timeLimitSeconds = hours * 3600 + minutes * 60 + seconds;
        // The instance is created only to set quizActive; the two static timers of
        // IPAssessmentQuizSQLiteActivity are cancelled so that the quiz screen's countdown no
        // longer runs alongside this one.
        IPAssessmentQuizSQLiteActivity activity = new IPAssessmentQuizSQLiteActivity();
        if (IPAssessmentQuizSQLiteActivity.countDownTimer != null) {
            IPAssessmentQuizSQLiteActivity.countDownTimer.cancel();
        }
        activity.quizActive = true;
        if (IPAssessmentQuizSQLiteActivity.secondaryTimer != null) {
            IPAssessmentQuizSQLiteActivity.secondaryTimer.cancel();
        }
        // These flags are static and keep values from an earlier instance, so they are reset
        // before the new countdown starts.
        submitted = false;
        stopped = false;
        remainingMillis = timeLimitSeconds * 1000L;
        recreated = savedInstanceState != null;
        if (recreated) remainingMillis = savedInstanceState.getLong("remainingMillis", remainingMillis);
        // With a 1 ms interval, onTick runs as often as the platform delivers ticks, so the
        // display follows the remaining time closely.
        countDownTimer = new CountDownTimer(remainingMillis, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!submitted && !stopped) {
                    remainingMillis = millisUntilFinished;
                    // Example: 3 725 000 ms gives 3725 s and 62 min, so 1 h; the modulos then give
                    // 2 min and 5 s, displayed as "01:02:05".
                    long seconds = millisUntilFinished / 1000;
                    long minutes = seconds / 60;
                    long hours = minutes / 60;
                    if (minutes > 0) {
                        seconds %= 60;
                    }
                    if (hours > 0) {
                        minutes %= 60;
                    }
                    String countDownTime = padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
                    timerTextView.setText(countDownTime);

                    // The checks use the minute field after the modulo, so they also ask for
                    // hours == 0 to fire only in the last hour, not at 01:05:00 or 01:02:00.
                    if (hours == 0 && minutes == 5 && seconds == 0) {
                        timerTextView.setTextColor(Color.RED);
                    }
                    if (hours == 0 && minutes == 2 && seconds == 0) {
                        Animation anim = AnimationUtils.loadAnimation(IPAssessmentPreviewQuizSQLiteActivity.this, R.anim.blinking_animation);
                        timerTextView.startAnimation(anim);
                    }
                    // Parses the text just built back into seconds for elapsedSeconds, so
                    // "01:02:05" becomes 3725.
                    String[] timeParts = countDownTime.split(":");
                    int hours1 = Integer.parseInt(timeParts[0]);
                    int minutes1 = Integer.parseInt(timeParts[1]);
                    int seconds1 = Integer.parseInt(timeParts[2]);
                    int elapsedSeconds1 = hours1 * 3600 + minutes1 * 60 + seconds1;
                    elapsedSeconds = elapsedSeconds1;
                } else {
                    // Once submitted or stopped is set, the timer stops itself and the text keeps
                    // its last value.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Runs when the countdown reaches zero without having been cancelled.
                showTimeUpDialog();
            }
        }.start();

        // Create the ArrayList objects
        questionIds = new ArrayList<>();
        optionIds1 = new ArrayList<>();
        optionIds2 = new ArrayList<>();
        optionIds3 = new ArrayList<>();
        optionIds4 = new ArrayList<>();
        selectedOptionIds = new ArrayList<>();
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

        // Order matters: openDatabase and createQuizTable make sure the table exists before
        // loadQuestions reads it through dbHelper.
        dbHelper = new DatabaseHelper(getApplication());

        openDatabase();
        createQuizTable();
        // loadQuestions also posts the answers to the server, once: a recreated screen does not
        // send them again.
        loadQuestions();
        SharedPreferences.Editor editor10 = prefs.edit();
        // Removes the "firstTime" key; apply and then commit both write the same edit.
        editor10.remove("firstTime").apply();
        editor10.commit();
    }

    @Override
    protected void onDestroy() {
        // Cleanup happens only if no newer instance has replaced appContext, so destroying an
        // older screen leaves a newer screen's static views and timer in place.
        if (appContext == this) {
            if (countDownTimer != null) countDownTimer.cancel();
            appContext = null;
            timerTextView = null;
            recyclerView = null;
            progressBar = null;
            adapter = null;
        }
        super.onDestroy();
    }

    @SuppressLint("Range")
    private void loadQuestions() {
        try {
            // Closes the handle from openDatabase and reads through dbHelper's writable database
            // instead.
            database.close();
            database = dbHelper.getWritableDatabase();
            cursor = database.rawQuery("SELECT * FROM " + "athena_assessment_quiz" + "", null);
            // Rows are loaded only when the stored count equals the expected "totalquestion". With
            // zero rows nothing is cleared or shown.
            if (cursor.getCount() != 0) {
            if (cursor.getCount() == totalQuestions) {
                // Clearing first keeps a repeated call from appending a second copy of every row.
                questionIds.clear();
                questionDescriptions.clear();
                questionImages.clear();
                optionIds1.clear();
                option1Texts.clear();
                option1Images.clear();
                optionIds2.clear();
                option2Texts.clear();
                option2Images.clear();
                optionIds3.clear();
                option3Texts.clear();
                option3Images.clear();
                optionIds4.clear();
                option4Texts.clear();
                option4Images.clear();

                selectedOptionIds.clear();

                // Each row appends one value to each of the sixteen lists, in the order the query
                // returns the rows, since it has no ORDER BY.
                if (cursor.moveToFirst()) {
                    do {
                        questionIds.add(cursor.getInt(cursor.getColumnIndex("question_id")));
                        questionDescriptions.add(cursor.getString(cursor.getColumnIndex("question_description")));
                        questionImages.add(cursor.getString(cursor.getColumnIndex("question_image")));
                        optionIds1.add(cursor.getInt(cursor.getColumnIndex("option1_id")));
                        option1Texts.add(cursor.getString(cursor.getColumnIndex("option1_text")));
                        option1Images.add(cursor.getString(cursor.getColumnIndex("option1_image")));
                        optionIds2.add(cursor.getInt(cursor.getColumnIndex("option2_id")));
                        option2Texts.add(cursor.getString(cursor.getColumnIndex("option2_text")));
                        option2Images.add(cursor.getString(cursor.getColumnIndex("option2_image")));
                        optionIds3.add(cursor.getInt(cursor.getColumnIndex("option3_id")));
                        option3Texts.add(cursor.getString(cursor.getColumnIndex("option3_text")));
                        option3Images.add(cursor.getString(cursor.getColumnIndex("option3_image")));
                        optionIds4.add(cursor.getInt(cursor.getColumnIndex("option4_id")));
                        option4Texts.add(cursor.getString(cursor.getColumnIndex("option4_text")));
                        option4Images.add(cursor.getString(cursor.getColumnIndex("option4_image")));
                        selectedOptionIds.add(cursor.getInt(cursor.getColumnIndex("user_selected_option_id")));
                    } while (cursor.moveToNext());
                }
            } else {
                // On a mismatch, every stored row is deleted, a toast is shown and, after 3000 ms
                // on a Timer thread, the screen finishes and opens the screen chosen by examLdm.
                clearQuizTable();
                Toast.makeText(IPAssessmentPreviewQuizSQLiteActivity.this, "Questions doesn’t match. Please logout and login to the application.", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                Timer t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        finish();
                        if (IPAssessmentPreviewQuizSQLiteActivity.this.examLdm == 1) {
                            Intent intent = new Intent(IPAssessmentPreviewQuizSQLiteActivity.this, ComponentsListActivity.class);
                            IPAssessmentPreviewQuizSQLiteActivity.this.startActivity(intent);
                        }
                        else if (IPAssessmentPreviewQuizSQLiteActivity.this.examLdm == 0) {
                            Intent intent = new Intent(IPAssessmentPreviewQuizSQLiteActivity.this, NavigationActivity.class);
                            intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                            IPAssessmentPreviewQuizSQLiteActivity.this.startActivity(intent);
                        }
                        else if (IPAssessmentPreviewQuizSQLiteActivity.this.examLdm == 2) {
                            Intent intent = new Intent(IPAssessmentPreviewQuizSQLiteActivity.this, NavigationActivity.class);
                            intent.putExtra("upcomingathena", "back_to_upcomingathena");
                            IPAssessmentPreviewQuizSQLiteActivity.this.startActivity(intent);
                        }
                        t.cancel();
                    }
                }, 3000);

            }
        }
            }
        catch (Exception ex) {
            // Any failure while reading is printed and swallowed; the lists keep whatever rows had
            // been added before it.
            ex.printStackTrace();
        }
        finally {
            if (cursor != null) {
                // Runs on every path, so the cursor is closed even after an exception.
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

        try {
            // Builds an array with one object per row, for example
            // {"questionId":41,"optionId":163}, using the selected option id as stored in the row.
            answersJson = new JSONArray();

            for (int i = 0; i < questionIds.size(); i++) {
                int questionId = questionIds.get(i);
                int selectedOptionId = selectedOptionIds.get(i);

                JSONObject answerObj = new JSONObject();
                answerObj.put("questionId", questionId);
                answerObj.put("optionId", selectedOptionId);

                    answersJson.put(i, answerObj);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Value", String.valueOf(answersJson));

        // When the lists are empty, because of a mismatch, an empty table or a read failure,
        // nothing is posted.
        if (!recreated && !questionIds.isEmpty()) {
            submitAnswers(email, md5Password, userId, assessmentId, answersJson);
        }

        // The adapter is built even from empty lists, so the list then shows no rows.
        IPAssessmentPreviewQuizSQLiteActivity.this.adapter = new AssessmentPreviewAdapter2(this, questionIds, questionDescriptions,
                questionImages,  optionIds1, option1Texts, option1Images, optionIds2, option2Texts, option2Images, optionIds3,
                option3Texts, option3Images, optionIds4, option4Texts, option4Images,  selectedOptionIds);

        recyclerView.setAdapter(adapter);
    }

    public void createQuizTable()
    {
        // IF NOT EXISTS leaves an existing table and its rows untouched; this screen reads only
        // the question, option and selected-option columns.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "athena_assessment_quiz" + "(" +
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
                "otp" + " VARCHAR, " +
                "playbackinfo" + " VARCHAR);");
    }
    public void openDatabase()
    {
        // Opens or creates the file named DatabaseHelper.DATABASE_NAME in this app's private
        // storage.
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }
    /**
     * Clear the quiz table data
     */
    public void clearQuizTable()
    {
        // Removes every row but keeps the table; with AUTOINCREMENT, SQLite does not reuse the old
        // id values afterwards.
        database.execSQL("DELETE FROM " + "athena_assessment_quiz" + "");
    }

    private static String padTwoDigits(long num) {
        // Pads to two digits, so 5 becomes "05" and 12 stays "12"; values of 100 or more are
        // returned as they are.
        return (num < 10) ? "0" + num : "" + num;
    }
    private static void showTimeUpDialog() {
        // Static and called from the timer's onFinish, so it depends on appContext, timerTextView
        // and prefs having been set in onCreate.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(appContext);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle("Time is up");
        alertDialogBuilder.setMessage("Your answers has been submitted");
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        timerTextView.setText("00:00:00");

        // The full limit is recorded as the time taken: 5400 gives 1 h 30 min 0 s and "01 Hours 30
        // Minutes 00 Seconds".
        int hours = timeLimitSeconds / 3600;
        int minutes = (timeLimitSeconds % 3600) / 60;
        int seconds = timeLimitSeconds % 60;

        System.out.println("DDDDDDD"+timeLimitSeconds);
        System.out.println("WWWWWWW"+hours+" "+minutes+" "+seconds+" "+(timeLimitSeconds % 3600));

        String hours_s = (hours < 10 ? "0" : "") + hours;
        String minutes_s = (minutes < 10 ? "0" : "") + minutes;
        String seconds_s = (seconds < 10 ? "0" : "") + seconds;
        System.out.println("WWWWWWW"+hours_s+" "+minutes_s+" "+seconds_s);

        SharedPreferences.Editor editor = prefs.edit();
        // Type 2 marks a time-up submission, against type 3 from the leave button; this path
        // stores no "submit_filecontent".
        editor.putInt("submittype", 2);

        editor.putInt("timeinseconds", timeLimitSeconds);

        String final_timehms = "";
        if (hours_s.equalsIgnoreCase("00") && minutes_s.equalsIgnoreCase("00"))
            final_timehms = seconds_s + " Seconds";
        else {
            if (hours_s.equalsIgnoreCase("00"))
                final_timehms = minutes_s+" Minutes "+seconds_s + " Seconds";
            else
                final_timehms = hours_s+" Hours "+minutes_s+" Minutes "+seconds_s + " Seconds";
        }
        editor.putString("timehms", final_timehms);

        editor.commit();

        // appContext is read now, because onDestroy may set it to null before the 2000 ms delay
        // ends.
        final Context context = appContext;
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                dialog.dismiss();

                Intent intent;
                if(screenshotStatus==0)
                {
                    intent = new Intent(context, AssessmentGetdataSQLite.class);
                }
                else
                {
                    intent = new Intent(context, AssessmentPreviewQuizSQLiteActivitySC.class);
                }
                context.startActivity(intent);
                t.cancel();
            }
        },2000);
    }
    public static void markSubmitted() {
        // Static so that the countdown's tick check in any instance sees it; the leave handler
        // calls it before reading the timer text.
        submitted = true;
    }
    private void submitAnswers(String email, String md5Password, int userId, Long assessmentId, JSONArray answersJson) {

        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = service.logAssessment(email, md5Password, userId, assessmentId, answersJson);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null && apiResponse.getStatusCode() == 200) {
                        System.out.println("SUCCESSSSSSSSSSSSSSSSSS");
                    }
                } else if (response.code() == 400) {
                    // HTTP status code 400 indicates an error
                    try {
                        // Any error while reading or parsing the 400 body, including a missing
                        // "status" field, falls through to the generic server error toast.
                        JSONObject errorBody = new JSONObject(response.errorBody().string());
                        String errorMessage = errorBody.getString("status");
                        // Display the error message to the user
                        Toast.makeText(IPAssessmentPreviewQuizSQLiteActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(IPAssessmentPreviewQuizSQLiteActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.d("failure",String.valueOf(t.getMessage()));
                // Separates a reachable but failing server from a missing connection, so the
                // student sees a toast that matches the cause.
                if(ConnectivityReceiver.isConnected())
                {
                    call.cancel();
                    Toast.makeText(IPAssessmentPreviewQuizSQLiteActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();


                }
                else
                {
                    Toast.makeText(IPAssessmentPreviewQuizSQLiteActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

                }
            }
        });
    }
}
