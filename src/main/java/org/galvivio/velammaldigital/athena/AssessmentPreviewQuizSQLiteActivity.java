/*
 * Shows a read-only review list of quiz answers cached in a local SQLite table, runs a countdown
 * that continues from the time passed in by the launching screen, and posts the chosen answers to
 * the server once the list loads. onCreate reads session values from "MyPrefs", stops the quiz
 * screen's static timers, and starts the countdown. It then opens the database, makes sure the
 * table exists and calls loadQuestions, which fills parallel lists, submits them and binds
 * QuizQuestionAdapter. Either the timer running out (onTimeUp) or the Leave button in the
 * back-press dialog writes a submit type, the time taken and duration text to preferences, then
 * starts the next screen chosen by "screenshot_status". The timer, timer text, context and
 * preferences are static so the static paths can reach them, and onDestroy clears them only from
 * the instance that set them.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.analytics.ScreenshotUtils;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.LDM.ComponentsListActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.model.ApiResponse;

/**
 * Activity that is reached after a quiz is answered. It keeps one countdown per process in static
 * fields, so a new instance must cancel whatever timer an earlier one left running.
 */
public class AssessmentPreviewQuizSQLiteActivity extends AppCompatActivity
{
    Toolbar toolbar;
    static RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Parallel lists, one entry per cached row and in cursor order. Index i of every list
     * describes the same question, and loadQuestions keeps them aligned by adding to all of them
     * for each row.
     */
    ArrayList<Integer> questionIds, option1Ids, option2Ids, option3Ids, option4Ids, selectedOptionIds;
    ArrayList<String> questionDescriptions, questionImages, option1Texts, option1Images, option2Texts, option2Images, option3Texts, option3Images, option4Texts, option4Images;

    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    Cursor cursor = null;
    JSONArray answersJson;
    /**
     * examLdmFlag picks where the mismatch path returns to: 0 and 2 go to NavigationActivity with
     * different extras, and 1 goes to ComponentsListActivity.
     */
    int totalQuestions, quizId, role, userId, userAttempt, examLdmFlag;
    String quizName, userName, uniqueId, email, md5Password;

    long assessmentId;
    /**
     * Static so that onCreate of a later instance can cancel the previous countdown before it
     * starts its own.
     */
    public static CountDownTimer countDownTimer, backupTimer;
    /**
     * Updated on every tick, saved in onSaveInstanceState and read back in onCreate when the
     * activity is recreated. This lets the countdown resume instead of restarting from the
     * intent's time.
     */
    private static long timeRemainingMillis;
    /**
     * Once true, the next tick cancels the countdown, so onFinish and onTimeUp never run. onCreate
     * resets it to false.
     */
    private static boolean leaving;
    public static boolean timerPaused, answersSubmitted;
    public static TextView timerText;
    static SharedPreferences prefs;
    /**
     * timeLimitSeconds is the full allowed time from "timelimit" and is the base for computing
     * time taken. remainingSeconds is rewritten on every tick. screenshotStatus picks the next
     * activity.
     */
    static int timeLimitSeconds, remainingSeconds, screenshotStatus;
    AlertDialog dialog;
    LinearLayout rootLayout;
    TextView quizNameText, currentTimeText, studentNameText, alertText, continueButton, leaveButton;
    /**
     * Holds this activity so that the static onTimeUp can build its dialog and start the next
     * screen. It is set to null only by the instance it points to.
     */
    public static Context appContext;
    private static RecyclerView.Adapter adapter;
    static ProgressBar progressBar;

    private String savedVar;
    /**
     * True when onCreate received a saved bundle. It stops loadQuestions from posting the answers
     * a second time after a configuration change.
     */
    private boolean recreated;

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        // Restore UI state from the savedInstanceState.
        // This bundle has also been passed to onCreate.
        savedVar = savedInstanceState.getString("someVarB");
    }

    /**
     * Stores the remaining countdown so a recreated instance keeps the same deadline.
     */
    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // Save your own state now
        outState.putString("someVarB", "a");
        outState.putLong("timeRemainingMillis", timeRemainingMillis);
    }

    /**
     * Order matters: the views and appContext are set before the timer starts, the timer is
     * started before the table is read, and loadQuestions needs openDatabase and createQuizTable
     * to have run first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_preview_listview);
        // Must be set before the countdown can finish, because onTimeUp reads it.
        appContext = AssessmentPreviewQuizSQLiteActivity.this;
        recyclerView = (RecyclerView) findViewById(R.id.assessment_preview_listview);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        timerText = (TextView) findViewById(R.id.cdt_time);
        toolbar = (Toolbar) findViewById(R.id.toolbar_assess_preview);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        /* set toolbartitle */
        getSupportActionBar().setTitle(R.string.recheck_your_answers);

        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        role = prefs.getInt("role", 0);
        // FLAG_SECURE makes the system block screenshots and screen recording of this window for
        // these two roles only.
        if(role == 1 || role == 18){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Keeps the display awake for as long as this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        quizName = prefs.getString("quiz_name", "");
        timeLimitSeconds = prefs.getInt("timelimit", 0);
        userName = prefs.getString("name", "");
        totalQuestions = prefs.getInt("totalquestion", 0);
        quizId = prefs.getInt("quizid", 0);
        userId = prefs.getInt("userid", 0);
        userAttempt = prefs.getInt("user_attempt", 0);
        uniqueId = prefs.getString("assessmentuniqueid", "");
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        screenshotStatus = prefs.getInt("screenshot_status", 0);
        examLdmFlag = prefs.getInt("exam_ldm", 0);

        // If "assessmentuniqueid" is not a number, assessmentId keeps its default of 0, and that 0
        // is what submitAnswers sends.
        try {
            assessmentId = Long.parseLong(uniqueId);
            System.out.println("*********"+uniqueId + assessmentId);
        }catch (NumberFormatException ex){
        }

        // The "time" extra must be present and have the form H:M:S with three integer parts. A
        // missing extra or a malformed value throws here and onCreate fails. For example,
        // "00:12:30" gives 0*3600 + 12*60 + 30 = 750 seconds.
        Intent intent = super.getIntent();
        Bundle bundle = intent.getExtras();
        String timeFromQuiz = bundle.getString("time");

        String delims = ":";
        String[] ex = timeFromQuiz.split(delims);
        int timeHour = Integer.parseInt(ex[0]);
        int timeMinute = Integer.parseInt(ex[1]);
        int timeSec = Integer.parseInt(ex[2]);
        int timeInSeconds = timeHour * 3600 + timeMinute * 60 + timeSec;

        new AssessmentQuizSqliteActivity();
        // Cancels the quiz screen's static quizTimer and sessionTimer if they are set, and sets
        // its quizSubmitted flag.
        if (AssessmentQuizSqliteActivity.quizTimer != null){
            AssessmentQuizSqliteActivity.quizTimer.cancel();
        }
        AssessmentQuizSqliteActivity.quizSubmitted = true;
        if (AssessmentQuizSqliteActivity.sessionTimer != null){
            AssessmentQuizSqliteActivity.sessionTimer.cancel();
        }
        // These statics outlive earlier instances. Without the reset, a leave from a previous run
        // would cancel the new countdown on its first tick.
        leaving = false;
        timerPaused = false;
        // A fresh start with 750 seconds gives 750000 ms. A recreated instance replaces this with
        // the saved value, falling back to the intent value if the key is missing.
        timeRemainingMillis = timeInSeconds * 1000L;
        recreated = savedInstanceState != null;
        if (recreated) timeRemainingMillis = savedInstanceState.getLong("timeRemainingMillis", timeRemainingMillis);

        // Stops a countdown started by an earlier instance, since it would otherwise keep ticking
        // and call onTimeUp as well.
        if (countDownTimer != null) countDownTimer.cancel();
        // A 1 ms interval makes onTick run back to back on the main thread. Because of this, the
        // exact-second checks below see at least one tick in each second.
        countDownTimer = new CountDownTimer(timeRemainingMillis, 1)
        {
            public void onTick(long millisUntilFinished)
            {
                // Cancelling from inside onTick stops all later ticks and also prevents onFinish.
                if (leaving || timerPaused) cancel();
                else
                {
                    timeRemainingMillis = millisUntilFinished;
                    // For example, 3723400 ms is 3723 seconds, which gives second 3, minute 62
                    // reduced to 2, and hour 1, so the text is "01:02:03". Hours are not wrapped.
                    long second = (millisUntilFinished / 1000) % 60;
                    long minute = ((millisUntilFinished / 1000) / 60);
                    long hour = (((millisUntilFinished / 1000) / 60) / 60);
                    if (minute > 0) minute = minute % 60;
                    String timeNow = twoDigits(hour) + ":" + twoDigits(minute) + ":" + twoDigits(second);


                    timerText.setText(timeNow);
                    // Hours are compared as well, so the text turns red only at 0:05:00. The
                    // colour is never reset.
                    if (hour == 0 && minute == 5 && second == 0)timerText.setTextColor(Color.RED);
                    // Matches every tick during the second at 0:02:00, so startAnimation is called
                    // on each of them.
                    if (hour == 0 && minute == 2 && second == 0)
                    {
                        Animation anim = AnimationUtils.loadAnimation(AssessmentPreviewQuizSQLiteActivity.this, R.anim.blinking_animation);
                        timerText.startAnimation(anim);

                    }
                    // Parses the text just built back into seconds. For example, "01:02:03" gives
                    // 3723, the same value as millisUntilFinished / 1000.
                    String[] ex = timeNow.split(delims);
                    int timeHour = Integer.parseInt(ex[0]);
                    int timeMinute = Integer.parseInt(ex[1]);
                    int timeSec = Integer.parseInt(ex[2]);
                    int timeInSeconds = timeHour * 3600 + timeMinute * 60 + timeSec;
                    AssessmentPreviewQuizSQLiteActivity.remainingSeconds = timeInSeconds;
                }
            }
            // Runs only when the countdown reaches zero without having been cancelled by leaving
            // or pausing.
            public void onFinish()
            {
                onTimeUp();
            }
        }.start();

        questionIds = new ArrayList<Integer>();
        option1Ids = new ArrayList<Integer>();
        option2Ids = new ArrayList<Integer>();
        option3Ids = new ArrayList<Integer>();
        option4Ids = new ArrayList<Integer>();
        selectedOptionIds = new ArrayList<Integer>();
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

        // The helper is used by loadQuestions for a second, writable handle and is closed in
        // onDestroy.
        dbHelper = new DatabaseHelper(getApplication());
        // createQuizTable runs before the read so that the SELECT in loadQuestions finds the table
        // even on a first run.
        openDatabase();
        createQuizTable();
        loadQuestions();
        SharedPreferences.Editor editor = prefs.edit();
        // Removes the "firstTime" key. apply() queues the change and commit() then writes the
        // preferences synchronously.
        editor.remove("firstTime").apply();
        editor.commit();
    }

    /**
     * getColumnIndex returns -1 for a missing column, which makes the read throw. The catch below
     * only logs it, so the rows added before that point stay in the lists and are still submitted
     * and shown.
     */
    @SuppressLint("Range")
    private void loadQuestions()
    {
        // Closes and replaces the handle opened by openDatabase. clearQuizTable uses whichever
        // handle is current.
        database.close();
        // Everything after this point uses the helper's handle, including clearQuizTable on the
        // mismatch path.
        database = dbHelper.getWritableDatabase();
        try{
            // There is no ORDER BY, so the list order and the JSON order are whatever order SQLite
            // returns the rows in.
            cursor = database.rawQuery("SELECT * FROM "+ "athena_assessment_quiz" + "", null);
            // The cached rows are used only if their count equals "totalquestion". A mismatch
            // wipes the table and leaves the screen. An empty table loads nothing. In both cases
            // nothing is sent, and the code below shows an empty list.
            if(cursor.getCount() != 0) {
                if (cursor.getCount() == totalQuestions) {

                    // Clearing first means a repeated call replaces the contents of the lists
                    // instead of appending duplicate rows.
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

                    {
                        // Each row adds exactly one value to each of the 16 lists, which keeps
                        // index i pointing at the same question in all of them.
                        if (cursor.moveToFirst()) {
                            do {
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
                                // A NULL selection is read as 0 by getInt, so such a row carries
                                // option id 0.
                                selectedOptionIds.add(cursor.getInt(cursor.getColumnIndex("user_selected_option_id")));
                            }
                            while (cursor.moveToNext());
                        }
                    }
                } else {
                    // Mismatch path: it empties the cache, shows a toast, hides the spinner and,
                    // after 3000 ms, finishes the activity and opens the screen chosen by
                    // examLdmFlag. Any other flag value only finishes the activity. The task runs
                    // on the Timer's own background thread.
                    clearQuizTable();
                    Toast.makeText(AssessmentPreviewQuizSQLiteActivity.this, "Questions doesn\u2019t match. Please logout and login to the application.", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            finish();
                            if (examLdmFlag == 0) {
                                Intent intent = new Intent(AssessmentPreviewQuizSQLiteActivity.this, NavigationActivity.class);
                                intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");
                                startActivity(intent);
                            } else if (examLdmFlag == 1) {
                                Intent intent = new Intent(AssessmentPreviewQuizSQLiteActivity.this, ComponentsListActivity.class);
                                startActivity(intent);
                            } else if (examLdmFlag == 2) {
                                Intent intent = new Intent(AssessmentPreviewQuizSQLiteActivity.this, NavigationActivity.class);
                                intent.putExtra("upcomingathena", "back_to_upcomingathena");
                                startActivity(intent);
                            }
                            // Ends the Timer's thread after its single task, so the thread does
                            // not linger.
                            timer.cancel();
                        }
                    }, 3000);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor on success, on mismatch and after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        // Prints each option list to standard output.
        System.out.println("11111111"+option1Texts);
        System.out.println("22222222"+option1Images);
        System.out.println("33333333"+option2Texts);
        System.out.println("44444444"+option2Images);
        System.out.println("55555555"+option3Texts);
        System.out.println("66666666"+option3Images);
        System.out.println("77777777"+option4Texts);
        System.out.println("88888888"+option4Images);

        // Submitting Json
        try {
            // Builds one object per loaded row, pairing questionIds[i] with selectedOptionIds[i].
            // For example, two rows give
            // [{"questionId":12,"optionId":45},{"questionId":13,"optionId":0}]. With no rows the
            // array is empty.
            answersJson = new JSONArray();
            for (int i=0; i<questionIds.size(); i++)
            {
                JSONObject inner = new JSONObject();
                inner.put("questionId", questionIds.get(i));
                inner.put("optionId", selectedOptionIds.get(i));
                answersJson.put(i, inner);
            }
        } catch (JSONException e) { e.printStackTrace(); }
        // Logs the payload at error level, whether or not it is submitted.
        Log.e("Value", answersJson.toString());

        // Answers are sent as soon as the list loads, except when none were loaded or the screen
        // is recreated from saved state.
        if (!recreated && !questionIds.isEmpty()) submitAnswers(email, md5Password, userId, assessmentId, answersJson);

        // The adapter receives the same list objects that were just filled. On the mismatch path
        // these lists are still the empty ones created in onCreate.
        adapter = new QuizQuestionAdapter(AssessmentPreviewQuizSQLiteActivity.this, questionIds, questionDescriptions, questionImages, option1Ids, option1Texts, option1Images, option2Ids, option2Texts, option2Images, option3Ids, option3Texts, option3Images, option4Ids, option4Texts, option4Images, selectedOptionIds);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends the answers once and asynchronously, and the callback runs on the main thread. There
     * is no retry, and nothing in this class records whether the send succeeded.
     */
    private void submitAnswers(String email, String md5Password, int userId, Long assessmentId, JSONArray answersJson) {

        Retrofit retrofit = ApiClientFactory.createApiService();
        ApiService service = retrofit.create(ApiService.class);
        Call<ApiResponse> call = service.logAssessment(email, md5Password, userId, assessmentId, answersJson);
        call.enqueue(new Callback<ApiResponse>() {

            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                if (response.isSuccessful()) {

                    ApiResponse output = response.body();

                    // Success needs both an HTTP success code and a body status code of 200. When
                    // both hold, it only prints to the console.
                    if (output != null && response.body().getStatusCode()==200) {
                        {
                            System.out.println("SUCCESSSSSSSSSSSSSSSSSS");
                        }
                    }
                } else if (response.code() == 400) {
                    try {
                        // Shows the "status" field of the error body. An unreadable body or a
                        // missing field falls back to the generic server error toast.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(AssessmentPreviewQuizSQLiteActivity.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(AssessmentPreviewQuizSQLiteActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                int resource_id;
                Log.d("failure", String.valueOf(t.getMessage()));
                // Uses the connectivity state to choose between the server error message and the
                // offline message. The call is cancelled only when the device is connected.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    resource_id=R.string.server_error;
                } else {
                    resource_id = R.string.internet_disconnected;
                }
                Toast.makeText(AssessmentPreviewQuizSQLiteActivity.this, resource_id, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Static because it is called from the countdown's onFinish. It depends on appContext still
     * being set, which holds because onDestroy cancels the countdown before clearing it.
     */
    private static void onTimeUp() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        // The dialog cannot be dismissed by the user. The timer below closes it after 2000 ms.
        builder.setCancelable(false);
        builder.setTitle("Time is up");
        builder.setMessage("Your answers has been submitted");
        final AlertDialog dialog = builder.create();
        dialog.show();
        timerText.setText("00:00:00");
        // The time taken here is the full limit. For example, 3725 seconds splits into 1 hour, 2
        // minutes and 5 seconds and is padded to "01", "02" and "05".
        int hours = timeLimitSeconds / 3600;
        int minutes = (timeLimitSeconds % 3600) / 60;
        int seconds = timeLimitSeconds % 60;
        String durationString = "";
        long totalSecs = timeLimitSeconds;

        totalSecs = totalSecs % 3600;
        System.out.println("DDDDDDD"+timeLimitSeconds);
        System.out.println("WWWWWWW"+hours + " " + minutes +" "+seconds+" "+ totalSecs);
        String h = hours < 10 ? "0" + hours : hours + "";
        String m = minutes < 10 ? "0" + minutes : minutes + "";
        String s = seconds < 10 ? "0" + seconds : seconds + "";
        System.out.println("WWWWWWW"+h + " " + m +" "+s );
        SharedPreferences.Editor editor = prefs.edit();
        // Submit type 2 marks this time-up path. The Leave path in onBackPressed stores 3.
        editor.putInt("submittype", 2);
        editor.putInt("timeinseconds", timeLimitSeconds);
        // There are three forms: 45 gives "45 Seconds", 125 gives "02 Minutes 05 Seconds", and
        // 3725 gives "01 Hours 02 Minutes 05 Seconds".
        if (h.equalsIgnoreCase("00") && m.equalsIgnoreCase("00")) {
            durationString = s + " Seconds";
        }
        else if(!h.equalsIgnoreCase("00")) {
            durationString = h + " Hours " +m + " Minutes " +s + " Seconds";
        }
        else {
            durationString = m + " Minutes " + s + " Seconds";
        }
        editor.putString("timehms", durationString);
        // commit() is synchronous, so these values are on disk before the next screen starts and
        // reads them.
        editor.commit();

        // Takes a copy of the context now, because the task runs 2000 ms later on the Timer's
        // thread, by which time the static could have changed.
        final Context context = appContext;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
                Intent intent;

                // A screenshotStatus of 0 goes to AssessmentGetdataSQLite. Any other value goes to
                // the SC variant of this screen. This path does not call finish.
                if(screenshotStatus == 0) {
                    intent = new Intent(context, AssessmentGetdataSQLite.class);
                }else {
                    intent = new Intent(context, AssessmentPreviewQuizSQLiteActivitySC.class);
                }
                context.startActivity(intent);
                timer.cancel();
            }
        }, 2000);
    }

    /**
     * Pads values below 10 with a leading zero, so 7 becomes "07" and 12 stays "12".
     */
    private static String twoDigits(long n) { return (n < 10) ? "0" + n : n + ""; }


    /**
     * Lets other classes stop the countdown. The stop takes effect on the next tick, when onTick
     * sees the flag and cancels.
     */
    public static void setLeaving() { leaving = true; }

    /**
     * Only the instance that appContext points to clears the statics. This keeps a late-destroyed
     * older instance from wiping the views and timer of a newer one. The timer is cancelled before
     * timerText is cleared so that no tick writes to a null view.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (appContext == this) {
            if (countDownTimer != null) countDownTimer.cancel();
            appContext = null;
            timerText = null;
            recyclerView = null;
            progressBar = null;
            adapter = null;
        }
        if (dbHelper != null) dbHelper.close();
    }
    /**
     * Replaces the default back behaviour with a confirmation dialog, so pressing back alone never
     * leaves the screen.
     */
    @Override
    public void onBackPressed()
    {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_alert_quiz_back_pressed, null);

        rootLayout = dialogView.findViewById(R.id.root_linear_submit);
        quizNameText=dialogView.findViewById(R.id.quiz_name_txt);
        currentTimeText=dialogView.findViewById(R.id.current_time);
        studentNameText=dialogView.findViewById(R.id.student_name);
        alertText =dialogView.findViewById(R.id.alert_txt_back);
        continueButton=dialogView.findViewById(R.id.btn_continue);
        leaveButton=dialogView.findViewById(R.id.btn_leave);

        dialogBuilder.setView(dialogView);

        // Shows the wall-clock time in a 12-hour format, such as "3:07 PM".
        String time = new SimpleDateFormat("h:mm a").format(Calendar.getInstance().getTime());

        quizNameText.setText("Quiz Name : "+quizName);
        currentTimeText.setText("Current Time : "+time);
        studentNameText.setText("Dear "+userName+",");

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the dialog field when the button is clicked, and that field holds the
                // dialog assigned further down in this method.
                dialog.dismiss();
            }
        });
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown first, so onTimeUp cannot fire while the time taken is being
                // stored.
                AssessmentPreviewQuizSQLiteActivity.setLeaving();
                // Leaved Screenshot
                Bitmap leave_screenshot = ScreenshotUtils.captureView(rootLayout);
                ByteArrayOutputStream leave = new ByteArrayOutputStream();
                leave_screenshot.compress(Bitmap.CompressFormat.JPEG, 100, leave);
                String fileleavecontent = Base64.encodeToString(leave.toByteArray(), Base64.DEFAULT);
                Intent intent;
                // Expects the timer text in the HH:MM:SS form that onTick writes, since any other
                // text makes parseInt throw.
                String[] delims = timerText.getText().toString().trim().split(":");
                int hour = Integer.parseInt(delims[0]);
                int min = Integer.parseInt(delims[1]);
                int sec = Integer.parseInt(delims[2]);
                // The time taken is the limit minus the time left. For example, a limit of 1800
                // with "00:12:30" showing gives 1800 - 750 = 1050, which is 0 hours, 17 minutes
                // and 30 seconds, shown as "17 Minutes 30 Seconds".
                int secs = (hour * 3600) + (min * 60) + sec;
                Log.d("Time", ""+secs);
                int curSec = timeLimitSeconds - secs;

                Log.d("AAAAtimetaken", ""+curSec);
                int _hour = curSec / 3600;
                int _min = (curSec % 3600) / 60;
                int _sec = curSec % 60;
                String durationString = "";

                String _h = _hour < 10 ? "0" + _hour : _hour + "";
                String _m = _min < 10 ? "0" + _min : _min + "";
                String _s = _sec < 10 ? "0" + _sec : _sec + "";
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("timeinseconds", curSec);
                editor.putInt("submittype", 3);
                editor.putString("submit_filecontent", fileleavecontent);
                if (_h.equalsIgnoreCase("00") && _m.equalsIgnoreCase("00")) {
                    durationString = _s + " Seconds";
                }
                else if(_h.equalsIgnoreCase("00")) {
                    durationString = _m + " Minutes " +_s + " Seconds";
                }
                else {
                    durationString = _h + " Hours " +_m + " Minutes " +_s + " Seconds";
                }
                editor.putString("timehms", durationString);
                editor.commit();

                // Uses the same choice of next screen as onTimeUp, based on screenshotStatus.
                if(screenshotStatus == 0) {
                    intent = new Intent(AssessmentPreviewQuizSQLiteActivity.this, AssessmentGetdataSQLite.class);
                }
                else {
                    intent = new Intent(AssessmentPreviewQuizSQLiteActivity.this, AssessmentPreviewQuizSQLiteActivitySC.class);
                }
                startActivity(intent);
                // The dialog is dismissed before finish so its window is gone when the activity
                // closes.
                dialog.dismiss();
                finish();
            }
        });
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Deletes every row through whichever handle is current. loadQuestions calls it after
     * switching to the helper's writable handle.
     */
    public void clearQuizTable()
    {
        database.execSQL("DELETE FROM "+ "athena_assessment_quiz" +"");
    }

    /**
     * Opens or creates the database file named by DatabaseHelper, private to this app. This handle
     * is replaced when loadQuestions runs.
     */
    public void openDatabase()
    {
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, MODE_PRIVATE, null);
    }

    /**
     * Does nothing when the table already exists. The column names read in loadQuestions must
     * match the ones defined here, and the remaining columns are not read by this class.
     */
    public void createQuizTable()
    {
        database.execSQL("CREATE TABLE IF NOT EXISTS "	+ "athena_assessment_quiz" + "(" +
                "id"	+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "quiz_id"	+ " INTEGER, "	+
                "quiz_name" + " VARCHAR, "	+
                "question_id"	+ " INTEGER, " +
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
                "result"	+ " INTEGER, " +
                "feedback_text" + " VARCHAR, " +
                "feedback_image" + " VARCHAR,  " +
                "start_date" + " VARCHAR, " +
                "end_date" + " VARCHAR, " +
                "state" + " VARCHAR, " +
                "marks" + " VARCHAR, " +
                "grade" + " VARCHAR, " +
                "otp" + " VARCHAR, " +
                "playbackinfo"	+ " VARCHAR" + ");");
    }

}
