/*
 * Shows one descriptive quiz question, reached by stepping back a position or by returning from
 * the camera screen, and lets the student type an answer and attach images or PDFs while the quiz
 * countdown keeps running. onCreate reads the quiz state from the "MyPrefs" preferences, continues
 * or starts the countdown, then fills the screen through loadQuestion, or through
 * loadCameraQuestion followed by loadQuestionFiles. Typed text is written to the local
 * athenaplus_assessment table on every change. Each picked file gets a row in
 * athenaplus_assessment_files and a table row on screen, and the batch is sent with uploadFiles;
 * tapping a row calls viewUploadedFile or deleteUploadedFile. Next, Previous and Preview pass the
 * remaining time, read back from the timer text, to the following screen as an extra. A timeout or
 * a confirmed leave stores the submit details in preferences, and leaving also runs
 * updateAnswerTypes before the result screen opens.
 */
package org.galvivio.velammaldigital.athenaplus;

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
import java.lang.reflect.Type;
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

import app.analytics.ScreenshotUtils;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Much of the timer state is static: the running countdown, its halt and pause flags, the timer
 * text view, the preferences and appContext. These belong to whichever instance was created last
 * and are reached from the static showTimeUpDialog and stopTimerTicks as well as from other
 * classes.
 */
public class IPAssessmentquizdescPreviousActivityAP extends AppCompatActivity {

    /**
     * Quiz time limit in seconds, from the "timelimit" preference. startCountdown counts down from
     * it, showTimeUpDialog records it as the time taken, and the leave handler subtracts the
     * remaining time from it.
     */
    static int timeLimitSeconds;
    /**
     * Read from "screenshot_status". A value of 0 sends both the timeout and the leave path to
     * AssessmentGetdataSQLiteAP; any other value sends them to
     * AssessmentPreviewQuizSQLiteActivityAPSC.
     */
    static int screenshotStatus;
    /**
     * Static, which lets the static showTimeUpDialog write the submit details; onCreate points it
     * at the "MyPrefs" file again for every new instance.
     */
    static SharedPreferences prefs;
    /**
     * countDownTimer holds the countdown started in onCreate or startCountdown, and Next and
     * Previous cancel it before leaving. backupCountDownTimer is not assigned anywhere in this
     * class and is only cancelled here if something else has set it.
     */
    public static CountDownTimer countDownTimer, backupCountDownTimer;
    /**
     * Static, which lets showTimeUpDialog reset it to 00:00:00. Its hh:mm:ss text is also the
     * remaining time handed to the next screen and the value parsed when the student leaves.
     */
    public static TextView timerText;
    /**
     * The latest instance, set in onCreate; the static time-up dialog and its delayed navigation
     * are built on this context.
     */
    public static Context appContext;
    /**
     * Holds one inflated row per attached file. Its child count when a pick result arrives decides
     * whether new file orders start at 1 or continue after the stored maximum.
     */
    static TableLayout fileListTable;
    /**
     * The dialog shown most recently, whether an image popup or the leave dialog. The close and
     * continue handlers dismiss through this field, so they act on whichever dialog was assigned
     * last.
     */
    AlertDialog alertDialog;
    // The amount of time left in milliseconds
    private static long remainingMillis;
    /**
     * Seconds left, recomputed on every tick by parsing the displayed text back: "01:02:05" gives
     * 3600 + 120 + 5 = 3725.
     */
    static int remainingSeconds;
    /**
     * Set by stopTimerTicks. The next tick of any countdown from this class sees it and cancels
     * that timer, and each countdown start resets it to false.
     */
    private static boolean timerHalted;
    /**
     * timerPaused also cancels a countdown on its next tick, but nothing in this class sets it
     * true. quizFinished is set true by Next and Previous and is not read here.
     */
    public static boolean timerPaused, quizFinished;
    private int spareCounter =0;
    public int quizStep=1;
    AppCompatButton uploadButton;
    AppCompatButton nextButton;
    AppCompatButton previousButton;
    AppCompatButton previewButton;
    EditText descriptionEdit;
    TextView questionText;
    TextView quizNameText;
    TextView studentNameText;
    TextView questionCountText;
    TextView marksText;
    TextView currentTimeText;
    TextView alertBackText;
    TextView leaveText;
    TextView continueText;
    LinearLayout submitLayout;
    String questionType;
    String questionMark;

    /**
     * A field used as the loop counter by the file-pick callback and by updateAnswerTypes; it
     * keeps its last value after each loop ends.
     */
    int fileIndex;
    int fileOrderIndex;

    /**
     * Number for the next row label. It is set to 1, or to the stored maximum plus 1, before a
     * batch and goes up by one per file, so each label carries the same order as the database row
     * inserted for it.
     */
    int fileOrderCounter;

    /**
     * Bytes of the file most recently encoded by encodePdfFile or encodeImageFile, overwritten on
     * every call.
     */
    byte []fileBytes;

    /**
     * questionIndex is the position in the "quesidarray" preference list, and questionId is the id
     * found there when files are picked or the camera is opened. questionNumber is descPosition +
     * 1 and is shown as n/totalQuestions.
     */
    int userAttempt, questionId,questionCount,lastQuestionIndex,totalQuestions,questionIndex,quizId,userRole,questionNumber;
    String quizName,assessmentUniqueId,studentName;
    /**
     * Parsed from the "assessmentuniqueid" preference in onCreate. It stays 0 when that text is
     * not a number, and it is sent as is with every upload, view and delete request.
     */
    long assessmentId;
    Cursor spareCursor = null;
    SQLiteDatabase database ;
    DatabaseHelper dbHelper;
    String timeParam,timeDescParam;

    ImageView questionImageView;
    Cursor questionCursor = null;
    Cursor descCursor = null;
    Cursor fileTypeCursor = null;
    Cursor questionIdCursor = null;
    Cursor fileCursor = null;
    Cursor maxOrderCursor = null;
    String pickMethod;

    String questionDescription;
    String questionImage;

    String fileUri;

    /**
     * The question_id text of the row loaded by loadQuestion or loadCameraQuestion. When the table
     * already shows rows, the pick callback reads the highest stored file order for this id.
     */
    String currentQuestionId;

    /**
     * descPosition is the 0-based question position from "descposquestionno", which Next raises
     * and Previous lowers by one. parsedQuestionId is the numeric id of the question loaded by
     * loadQuestion and is the id its file rows send.
     */
    int descPosition,parsedQuestionId=0;

    ArrayList<String> uriList;
    ArrayList<String> nameList;
    ArrayList<String> sizeList;
    ArrayList<String> mimeList;
    ArrayList<String> pathList;

    /**
     * Rebuilt for each pick, with one object per file holding filetype, the Base64 filecontent and
     * order, and then passed whole to uploadFiles.
     */
    JSONArray uploadImageList;

    /**
     * These come from the preferences. A nonzero cameraQuestionId makes onCreate load that
     * question by id. firstDescPreviousPos and cameraPosition are compared to decide whether
     * Previous is hidden.
     */
    int firstDescPreviousPos,cameraPosition,cameraQuestionId;

    /**
     * Output slot of encodePdfFile and encodeImageFile: the Base64 text of the last file, or null
     * when it could not be read or decoded.
     */
    String encodedContent;
    Bitmap currentBitmap;

    /**
     * Parallel to fileTypes and fileNames, so index i of each list describes the same picked file.
     * The pick callback fills all three and clears them when it ends.
     */
    ArrayList<String> fileContents;

    ArrayList<Integer> questionIdList;
    ArrayList<String> descriptionList;
    ArrayList<String> questionFileTypes;
    ArrayList<String> fileContentList;
    ArrayList<String> fileNames;
    ArrayList<String> fileTypes;
    ArrayList<String> fileTypeList;

    ArrayList<String>descTextList;
    Cursor descTextCursor = null;

    View fileRowView;
    /**
     * file_order values as text, as read back from the database and placed unchanged in the row
     * labels.
     */
    ArrayList<String> fileOrderList;
    /**
     * maxFileOrder is read from the database before a batch is numbered. It keeps its previous
     * value if the query throws.
     */
    int fileOrderValue,maxFileOrder;
    /**
     * Static, and shown while a request is pending; every reply and failure path of the three
     * request methods hides it.
     */
    public static ProgressBar progressBar;
    String answerTypeValue;
    /**
     * fileRowCount is the table's child count when the pick result arrives, and zero selects
     * numbering from 1. userId comes from the "userid" preference.
     */
    int fileRowCount,userId;

    /**
     * Builds the screen from the preferences written by earlier screens. The timer branch runs
     * before any question is loaded. The "cameraqid" preference picks the question path: nonzero
     * loads that id, otherwise "countincrease" is stepped back by one and the question at that
     * list position is loaded.
     */
    @Override
     protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.descquiz_activity);

        timerText = (TextView) findViewById(R.id.cdt_time);
        questionCountText = (TextView) findViewById(R.id.no_quest);
        marksText = (TextView) findViewById(R.id.q_marks);
        questionText = (TextView) findViewById(R.id.question_txt);
        questionImageView = (ImageView) findViewById(R.id.question_img);
        uploadButton = (AppCompatButton) findViewById(R.id.btn_upload);
        fileListTable=(TableLayout) findViewById(R.id.list_file);
        descriptionEdit = (EditText) findViewById(R.id.desc_text);
        nextButton = (AppCompatButton) findViewById(R.id.btn_next);
        previousButton = (AppCompatButton) findViewById(R.id.btn_previous);
        previewButton = (AppCompatButton) findViewById(R.id.btn_preview);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        setSupportActionBar((Toolbar) findViewById(R.id.assessment_quiz__toolbar));

        // Every value below comes from this file; a missing key falls back to 0 or to an empty
        // string.
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        appContext = this;

        userId = prefs.getInt("userid", 0);
        quizId = prefs.getInt("quizid", 0);
        userAttempt = prefs.getInt("user_attempt", 0);
        quizName = prefs.getString("quiz_name", "");
        userRole = prefs.getInt("role", 0);
        totalQuestions = prefs.getInt("totalquestion", 0);
        studentName = prefs.getString("name", "");
        descPosition = prefs.getInt("descposquestionno", 0);
        // Shown as the question number, so a stored position of 2 is displayed as question 3.
        questionNumber = descPosition + 1;
        assessmentUniqueId = prefs.getString("assessmentuniqueid", "");
        timeLimitSeconds = prefs.getInt("timelimit", 0);
        cameraQuestionId = prefs.getInt("cameraqid", 0);
        cameraPosition = prefs.getInt("cameraposition", 0);
        firstDescPreviousPos = prefs.getInt("camerafirstdescpositionprevious", 0);
        screenshotStatus = prefs.getInt("screenshot_status", 0);

        System.out.println("PPPP" + cameraPosition + cameraQuestionId);
        System.out.println("6666" + timeLimitSeconds);
        System.out.println("7777" + assessmentUniqueId);
        System.out.println("8888" + descPosition + "Fff" + questionNumber);
        System.out.println("9999" + totalQuestions);
        System.out.println("oooo" + firstDescPreviousPos);

        getSupportActionBar().setTitle(quizName);
        // Keeps the display on while this window is visible, so the countdown stays on screen
        // without the device sleeping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle extras = getIntent().getExtras();
        System.out.println("wwwww");
        // Both extras carry the remaining time as hh:mm:ss text, and "timedesc" is what Previous
        // on this screen sends. Exactly one of them must be set for a countdown to start: with
        // both set, or with extras that hold neither, no timer runs from this branch. Without any
        // extras the full limit is counted down instead.
        if (extras != null) {
            timeParam = getIntent().getExtras().getString("time");
            timeDescParam = getIntent().getExtras().getString("timedesc");
            System.out.println("wwwwwiii" + timeParam + "dffgf" + timeDescParam);

            if (timeParam != null && timeDescParam == null) {
                System.out.println("QQQQ" + timeParam);
                // "00:12:30" gives 0 * 3600 + 12 * 60 + 30 = 750 seconds. Text without three
                // colon-separated numbers throws here, outside any try.
                String[] units = timeParam.split(":");
                int seconds = Integer.parseInt(units[0]) * 3600 + Integer.parseInt(units[1]) * 60 + Integer.parseInt(units[2]);

                // stop the timers of the question screen before continuing the countdown here
                new IPAssessmentquizdescActivityAP();
                if (IPAssessmentquizdescActivityAP.countDownTimer != null) {
                    IPAssessmentquizdescActivityAP.countDownTimer.cancel();
                }
                IPAssessmentquizdescActivityAP.timerOverridden = true;
                if (IPAssessmentquizdescActivityAP.secondCountDownTimer != null) {
                    IPAssessmentquizdescActivityAP.secondCountDownTimer.cancel();
                }

                // Both flags are static and may still be true from a screen that was left earlier.
                // Clearing them first keeps the new timer's first tick from cancelling it.
                timerHalted = false;
                timerPaused = false;
                // The countdown starts exactly at the passed time. Unlike startCountdown no extra
                // second is added, so once the first milliseconds pass the display shows one
                // second less than the passed text.
                remainingMillis = seconds * 1000L;

                // The 1 ms interval asks for ticks as often as they can be delivered, so the
                // exact-time checks below can fire on several ticks within the same second.
                CountDownTimer timer = new CountDownTimer(remainingMillis, 1) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A halted or paused state stops this timer at its next tick rather than
                        // at the moment the flag is set. After cancel() the timer does not call
                        // onFinish.
                        if (timerHalted || timerPaused) {
                            cancel();
                        } else {
                            remainingMillis = millisUntilFinished;

                            // Whole seconds left: 3,725,400 ms gives 3725, which splits into
                            // second 5, minute 2 and hour 1, shown as "01:02:05". Hours are not
                            // capped at 24.
                            long millis = millisUntilFinished / 1000;

                            long second = (millis) % 60;
                            long minute = (millis / 60) % 60;
                            long hour = (millis / (60 * 60));

                            if (minute > 0) {
                                second = second % 60;
                            }

                            if (hour > 0) {
                                minute = minute % 60;
                            }

                            String timeWithModifiedFormat = formatTimeUnit(hour) + ":" + formatTimeUnit(minute) + ":" + formatTimeUnit(second);

                            timerText.setText(timeWithModifiedFormat);

                            // The text turns red once 5 minutes are left, and the colour is not
                            // reset afterwards.
                            if (hour == 0 && minute == 5 && second == 0) {
                                timerText.setTextColor(Color.RED);
                            }

                            // The blinking animation starts at the 2-minute mark and is loaded
                            // from R.anim.blinking_animation each time that second is hit.
                            if (hour == 0 && minute == 2 && second == 0) {
                                Animation animation = AnimationUtils.loadAnimation(IPAssessmentquizdescPreviousActivityAP.this, R.anim.blinking_animation);
                                timerText.startAnimation(animation);
                            }

                            // Splitting the formatted text gives the same seconds as the millis
                            // above; the result goes into the shared static remainingSeconds.
                            String[] units = timeWithModifiedFormat.split(":");

                            //converting into seconds
                            remainingSeconds = Integer.parseInt(units[0]) * 3600 + Integer.parseInt(units[1]) * 60 + Integer.parseInt(units[2]);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Reached only if the timer ran to zero without being cancelled; the
                        // dialog submits with the full limit recorded as the time taken.
                        showTimeUpDialog();
                    }
                };
                // Kept in the static field so that Next, Previous and other classes can cancel it.
                countDownTimer = timer;
                timer.start();
            } else if (timeDescParam != null && timeParam == null) {
                System.out.println("RRRR" + timeDescParam);
                // "01:00:00" parses to 3600 seconds, which becomes 3,600,000 ms for the timer.
                String[] units = timeDescParam.split(":");
                int seconds = Integer.parseInt(units[0]) * 3600 + Integer.parseInt(units[1]) * 60 + Integer.parseInt(units[2]);

                // stop the timers of the question screen before continuing the countdown here
                new IPAssessmentquizdescActivityAP();
                if (IPAssessmentquizdescActivityAP.countDownTimer != null) {
                    IPAssessmentquizdescActivityAP.countDownTimer.cancel();
                }
                IPAssessmentquizdescActivityAP.timerOverridden = true;
                if (IPAssessmentquizdescActivityAP.secondCountDownTimer != null) {
                    IPAssessmentquizdescActivityAP.secondCountDownTimer.cancel();
                }

                timerHalted = false;
                timerPaused = false;
                // The long multiplier keeps the product from overflowing int for very long times.
                remainingMillis = seconds * 1000L;

                CountDownTimer timer = new CountDownTimer(remainingMillis, 1) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Same stop rule as the other countdowns: a static flag set anywhere makes
                        // this timer cancel itself on its next tick.
                        if (timerHalted || timerPaused) {
                            cancel();
                        } else {
                            // remainingMillis is static and shared with the other countdowns of
                            // this class, so the latest tick of whichever timer runs sets it.
                            remainingMillis = millisUntilFinished;

                            long millis = millisUntilFinished / 1000;

                            long second = (millis) % 60;
                            long minute = (millis / 60) % 60;
                            long hour = (millis / (60 * 60));

                            if (minute > 0) {
                                second = second % 60;
                            }

                            if (hour > 0) {
                                minute = minute % 60;
                            }

                            String timeWithModifiedFormat = formatTimeUnit(hour) + ":" + formatTimeUnit(minute) + ":" + formatTimeUnit(second);

                            timerText.setText(timeWithModifiedFormat);

                            if (hour == 0 && minute == 5 && second == 0) {
                                timerText.setTextColor(Color.RED);
                            }

                            if (hour == 0 && minute == 2 && second == 0) {
                                Animation animation = AnimationUtils.loadAnimation(IPAssessmentquizdescPreviousActivityAP.this, R.anim.blinking_animation);
                                timerText.startAnimation(animation);
                            }

                            // Parsing the padded text back gives the same count as the millis:
                            // "00:07:09" gives 429.
                            String[] units = timeWithModifiedFormat.split(":");

                            //converting into seconds
                            remainingSeconds = Integer.parseInt(units[0]) * 3600 + Integer.parseInt(units[1]) * 60 + Integer.parseInt(units[2]);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Timeout on this path follows the same submit flow as the other
                        // countdowns.
                        showTimeUpDialog();
                    }
                };
                // Stored before start so the navigation buttons can cancel this exact timer.
                countDownTimer = timer;
                timer.start();
            }
        } else {
            // No extras at all: a fresh countdown from the full quiz limit.
            startCountdown();
        }

        // A non-numeric or empty "assessmentuniqueid" is swallowed here and leaves assessmentId at
        // 0 with no message.
        try {
            assessmentId = Long.parseLong(assessmentUniqueId);
            System.out.println("*********" + assessmentUniqueId + assessmentId);
        } catch (NumberFormatException e) {
        }

        // Only fileContents, fileTypes and fileNames are filled later, by the file-pick callback.
        uriList = new ArrayList<>();
        nameList = new ArrayList<>();
        sizeList = new ArrayList<>();
        mimeList = new ArrayList<>();
        pathList = new ArrayList<>();
        fileContents = new ArrayList<>();
        fileTypes = new ArrayList<>();
        fileNames = new ArrayList<>();

        // block screenshots for these roles
        if (userRole == 1 || userRole == 18) {
            // FLAG_SECURE also keeps the window content out of the recent-apps preview. Roles
            // other than 1 and 18 get no such restriction.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // "countincrease" is reduced by one below, so a stored 3 loads index 2 of "quesidarray".
        // loadQuestion writes 2 back, so a further Previous reaches index 1.
        questionIndex = prefs.getInt("countincrease", 0);
        questionCount = prefs.getInt("qid_size", 0);

        System.out.println("count increase a" + questionIndex);
        System.out.println("SIZE" + questionCount);
        System.out.println("tttt" + cameraPosition + "1" + cameraQuestionId);
        System.out.println("eeeee" + cameraPosition + "1" + cameraQuestionId);

        // The camera path loads the question by the id in "cameraqid" and leaves questionIndex at
        // its stored value. The progress bar shown here is hidden only when a later request
        // replies.
        if (cameraQuestionId != 0) {
            // coming back from the camera screen
            progressBar.setVisibility(View.VISIBLE);
            System.out.println("cameratt" + cameraPosition + "1" + cameraQuestionId);
            System.out.println("camerattqqqq" + firstDescPreviousPos + "1" + cameraPosition);
            // Previous is hidden when cameraPosition equals the stored
            // "camerafirstdescpositionprevious" value.
            if (firstDescPreviousPos == cameraPosition) {
                previousButton.setVisibility(View.GONE);
            }
            // On the last question (position + 1 equals the total, so position 9 of 10) Next gives
            // way to Preview. Previous is shown again, unless the position also equals the stored
            // first position.
            if (cameraPosition + 1 == totalQuestions) {
                nextButton.setVisibility(View.GONE);
                previousButton.setVisibility(View.VISIBLE);
                previewButton.setVisibility(View.VISIBLE);
                if (firstDescPreviousPos == cameraPosition) {
                    previousButton.setVisibility(View.GONE);
                }
            }
            // Question first, then files and saved text: loadCameraQuestion attaches the text
            // watcher, so the text restored by loadQuestionFiles is written back once.
            loadCameraQuestion();
            loadQuestionFiles();
        } else {
            // lastQuestionIndex is only computed here; with 5 ids it is 4.
            lastQuestionIndex = questionCount - 1;
            System.out.println("SIZE" + questionCount);
            System.out.println("SIZEBBBB" + lastQuestionIndex);
            // With "countincrease" at 0 nothing is loaded: the buttons get no handlers and the
            // question area keeps its layout defaults.
            if (questionIndex != 0) {
                questionIndex = questionIndex - 1;
                System.out.println("second123" + questionIndex);
                loadQuestion();
                System.out.println("FFFF" + questionIndex + lastQuestionIndex);
            }
        }
    } // end of onCreate

    /**
     * Starts the countdown from the full quiz limit; onCreate calls it when no extras were passed.
     */
    private void startCountdown()
    {

        timerHalted=false;
        timerPaused=false;

        // The extra second keeps the full limit on screen for the first second: a 600 s limit
        // starts at 601,000 ms, and 601,000 ms minus a few ms divides down to 600, shown as
        // "00:10:00".
        remainingMillis=(timeLimitSeconds+1) * 1000L;

        // start() returns the timer itself, so the field holds the running countdown that Next and
        // Previous cancel.
        countDownTimer = new CountDownTimer(remainingMillis ,1) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cancel happens at the first tick after either static flag is set, and
                // onFinish is then skipped.
                if(timerHalted ||timerPaused)
                {
                    cancel();
                }
                else {
                    remainingMillis=millisUntilFinished;

                    long millis = millisUntilFinished / 1000;

                    long second = (millis) % 60;
                    long minute = (millis / 60) % 60;
                    long hour = (millis / (60 * 60));

                    if(minute > 0)
                    {
                        second = second % 60;
                    }

                    if(hour >0)
                    {
                        minute = minute % 60;
                    }

                    // The format pads to two digits but does not cap hours: 360,000 s left gives
                    // "100:00:00", which still parses back below.
                    String timeWithModifiedFormat = formatTimeUnit(hour)+":"+formatTimeUnit(minute)+":"+formatTimeUnit(second);

                    timerText.setText(timeWithModifiedFormat);

                    // The exact-second tests catch 5:00 and 2:00 only when a tick lands inside
                    // that second, which the 1 ms interval makes likely.
                    if (hour == 0 && minute == 5 && second == 0) {
                        timerText.setTextColor(Color.RED);
                    }

                    if (hour == 0 && minute == 2 && second == 0) {
                        Animation animation = AnimationUtils.loadAnimation(IPAssessmentquizdescPreviousActivityAP.this,R.anim.blinking_animation);
                        timerText.startAnimation(animation);
                    }

                    String[] units = timeWithModifiedFormat.split(":");

                    //converting into seconds
                    remainingSeconds = Integer.parseInt(units[0]) * 3600 + Integer.parseInt(units[1]) * 60 + Integer.parseInt(units[2]);

                }
            }

            @Override
            public void onFinish() {
                // Only an uncancelled timer gets here; the time-up dialog then records the whole
                // limit as used.
                showTimeUpDialog();

            }
        }.start();
    }

    /**
     * Pads single digits with a leading zero: 7 gives "07", 12 stays "12" and 100 stays "100".
     */
    private static String formatTimeUnit(long unit)
    {
        return unit < 10 ? "0"+unit : unit+"";
    }

    /**
     * Asks for one or more images or PDFs and hands the result to imagePickerLauncher's callback,
     * which does all the work.
     */
    private void openFilePicker() {

        String[] extraMimeTypes = {"image/*","application/pdf"};
        Intent addFileIntent = new Intent();
        // The MIME data type filter
        addFileIntent.setType("*/*");

        addFileIntent.setAction(Intent.ACTION_GET_CONTENT);
        // Allow multiple file selection
        addFileIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        //multiple mime type.
        addFileIntent.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes);
        // The chooser lets the user pick which app supplies the files, under the given title.
        Intent chooser = Intent.createChooser(addFileIntent, "Complete action using");

        // Launch the intent
        imagePickerLauncher.launch(chooser);
    }
    /**
     * Registered as the activity is constructed, since the Activity Result API needs registration
     * before the activity starts. The callback Base64-encodes each picked file, inserts a local
     * row per file, adds a table row with view and remove handlers, and sends the whole batch in
     * one uploadFiles call.
     */
    private ActivityResultLauncher<Intent> imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),

            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // getting table row count from table layout

                    fileRowCount = fileListTable.getChildCount();

                    System.out.println("tablelayoutcount"+fileRowCount);


                    // The question id comes from "quesidarray" at questionIndex. If the key is
                    // missing or empty, fromJson returns null and the get below throws.
                    Gson sq=new Gson();
                    String json_array = prefs.getString("quesidarray","");
                    System.out.println("*****"+json_array);

                    Type type = new TypeToken<List<String>>(){}.getType();
                    ArrayList<String> array_list = sq.fromJson(json_array, type);

                    System.out.println("$$$$$"+array_list+questionIndex);
                    System.out.println("RRRRR"+array_list.get(questionIndex));

                    // An id in the list that is not a number throws here before any file is
                    // handled.
                    questionId =Integer.parseInt(array_list.get(questionIndex));

                    // This test is true for every result code except RESULT_CANCELED; a cancelled
                    // pick skips straight to the clearing at the end.
                    if (result.getResultCode() == RESULT_OK || result.getResultCode() != RESULT_CANCELED) {
                        // There are no request codes
                        Intent data = result.getData();

                        System.out.println("2222222222222");

                        System.out.println("33333333333");

                        // Several files arrive as ClipData and a single one as getData. When
                        // neither is present the lists are cleared and nothing is sent.
                        if (data != null) {

                            // Checked before getData, so a result carrying both is handled as a
                            // multi-file pick.
                            ClipData clipData = data.getClipData();

                            System.out.println("444444444444");

                            if (clipData != null) {

                                System.out.println("555555555555");

                                // Each item is handled on its own: a file that can't be encoded is
                                // skipped, and the rest still go into one upload.
                                int count = data.getClipData().getItemCount();

                                int currentItem = 0;
                                // The index is bumped at the top of the loop, so the continue
                                // below cannot repeat the same item.
                                while (currentItem < count) {
                                    Uri imageUri = data.getClipData().getItemAt(currentItem).getUri();
                                    currentItem = currentItem + 1;
                                    String src = imageUri.getLastPathSegment();

                                    // The provider's display name supplies both the extension and
                                    // the name stored locally; the query must return at least one
                                    // row for moveToFirst and getString to work.
                                    Cursor cursor =
                                            getContentResolver().query(imageUri, null, null, null, null);
                                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);

                                    cursor.moveToFirst();
                                    String originalFileName = cursor.getString(nameIndex);
                                    cursor.close();
                                    // The display name is split at its last dot: "scan 1.PDF"
                                    // gives "scan_1" and "PDF". A name with no dot has no
                                    // extension.
                                    int dotIndex = originalFileName.lastIndexOf(".");
                                    String newNameWithoutExt = (dotIndex >= 0 ? originalFileName.substring(0, dotIndex) : originalFileName).replaceAll("\\s+", "_");
                                    String ext = dotIndex >= 0 ? originalFileName.substring(dotIndex + 1) : "";

                                    System.out.println("#####"+newNameWithoutExt+ext);

                                    // Only a "pdf" extension, in any letter case, keeps the raw
                                    // bytes. Every other extension, including an empty one, is
                                    // decoded as a bitmap and re-encoded as JPEG, while the
                                    // extension recorded below stays as picked.
                                    if(ext.equalsIgnoreCase("pdf"))
                                    {
                                        // Both encoders leave their result in encodedContent,
                                        // which is read just below. A file that can't be read
                                        // leaves it null and is skipped.
                                        encodePdfFile(imageUri);
                                    }
                                    else
                                    {
                                        encodeImageFile(imageUri);
                                    }
                                    if (encodedContent == null) {
                                        continue;
                                    }

                                    // The type stored and sent is the extension from the name,
                                    // such as "png", or "" for a name without a dot.
                                    try {

                                        fileContents.add(encodedContent);
                                        fileTypes.add(ext);
                                        fileNames.add(originalFileName);

                                        System.out.println("@@@@@@@"+fileTypes);

                                    } catch (Exception e) {
                                        Log.e("ModelFactory", "File select error", e);
                                    }
                                }

                                // "sdf" records how many files this pick collected, written before
                                // the upload is attempted.
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("sdf",fileContents.size());
                                editor.commit();

                                try {
                                    JSONObject uploadobj = new JSONObject();
                                    uploadImageList = new JSONArray();

                                    // An empty table means the batch is numbered from 1 without
                                    // asking the database, so two files get orders 1 and 2.
                                    if(fileRowCount==0)
                                    {
                                        fileOrderCounter = 1;

                                        // fileIndex + 1 is both the order sent and the order
                                        // stored for each file in this branch.
                                        for (fileIndex = 0; fileIndex < fileContents.size(); fileIndex++) {

                                            String curFile_content = fileContents.get(fileIndex);
                                            String curFile_type = fileTypes.get(fileIndex);
                                            String curFile_name = fileNames.get(fileIndex);
                                            fileOrderValue = fileIndex + 1;

                                            try {
                                                JSONObject fileobj = new JSONObject();
                                                fileobj.put("filetype", fileTypes.get(fileIndex));
                                                fileobj.put("filecontent", fileContents.get(fileIndex));
                                                fileobj.put("order", fileOrderValue);
                                                uploadImageList.put(fileobj);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            // Each file opens, writes and closes the database by
                                            // itself, and createTables first makes sure both
                                            // tables exist.
                                            dbHelper = new DatabaseHelper(getApplication());
                                            openDatabase();
                                            createTables();
                                            // Insert statement
                                            String insertSql = "INSERT INTO athenaplus_assessment_files (quiz_id,quiz_name,question_id,file_type,file_content,file_order) VALUES(?, ?, ?, ?, ?, ?);";

                                            // file_content receives the picked display name, not
                                            // the Base64 text; only the upload carries the
                                            // content, and rows read back later show the stored
                                            // file_order.
                                            database.execSQL(insertSql, new Object[]{quizId, quizName, questionId, curFile_type, curFile_name, fileOrderValue});
                                            database.close();

                                            // The table becomes visible with the first row added
                                            // to it.
                                            fileListTable.setVisibility(View.VISIBLE);

                                            // Get the view of the row
                                            fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);

                                            // Get the cell of the row
                                            TextView snoView = fileRowView.findViewById(R.id.sno_text);
                                            TextView fileTypeView = fileRowView.findViewById(R.id.file_type);
                                            TextView txt_uploaded = fileRowView.findViewById(R.id.txt_uploaded);
                                            TextView txt_remove = fileRowView.findViewById(R.id.txt_remove);

                                            TableRow tableRow = fileRowView.findViewById(R.id.tbl_row);

                                            // The serial-number cell is hidden, leaving the label
                                            // as the only identifier of the file.
                                            snoView.setVisibility(View.GONE);

                                            // Hidden again when the upload reply or failure
                                            // arrives.
                                            progressBar.setVisibility(View.VISIBLE);
                                            // Post-increment: finalCount takes the current number
                                            // and the counter moves on, so the first file here
                                            // shows 1.
                                            int finalCount = fileOrderCounter++;

                                            // The label is PDF_ or IMG_, then quizId and
                                            // questionId run together, then "_", the order, "."
                                            // and the extension: quiz 12, question 345, order 3
                                            // and "pdf" give "PDF_12345_3.pdf".
                                            if (fileTypes.get(fileIndex).equalsIgnoreCase("pdf")) {
                                                fileTypeView.setText("PDF_" + quizId + questionId + "_" + finalCount + "." + fileTypes.get(fileIndex));
                                            } else {
                                                fileTypeView.setText("IMG_" + quizId + questionId + "_" + finalCount + "." + fileTypes.get(fileIndex));
                                            }
                                            // Add the row
                                            fileListTable.addView(fileRowView);

                                            // Tapping the label asks the server for that file,
                                            // identified by question and order.
                                            fileTypeView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // the file order is the part between the second "_" and the extension
                                                    String sampleText = fileTypeView.getText().toString();
                                                    // Drops everything through the first "_":
                                                    // "PDF_12345_3.pdf" becomes "12345_3.pdf".
                                                    String substringAfterFirstSeparator = sampleText.substring(sampleText.indexOf("_") + 1);
                                                    System.out.println("Substring after separator = " + substringAfterFirstSeparator);

                                                    // Drops through the next "_", leaving "3.pdf". The
                                                    // ids are integers, so the joined number part holds
                                                    // no "_" of its own.
                                                    String substringAfterSecondSeparator = substringAfterFirstSeparator.substring(substringAfterFirstSeparator.indexOf("_") + 1);
                                                    System.out.println("Substring after separator = " + substringAfterSecondSeparator);

                                                    // Cuts at the last dot, leaving "3". A label for a
                                                    // file with no extension ends in "." and still gives
                                                    // "3".
                                                    String substringBeforeLastSeparator = substringAfterSecondSeparator.substring(0, substringAfterSecondSeparator.lastIndexOf("."));
                                                    System.out.println("Substring before last separator = " + substringBeforeLastSeparator);

                                                    // If the order text is not a number, order 0 is
                                                    // requested.
                                                    int qImageOrder = 0;
                                                    try {
                                                        qImageOrder = Integer.parseInt(substringBeforeLastSeparator);

                                                    } catch (NumberFormatException e) {
                                                        System.out.println("Could not parse " + e);
                                                    }

                                                    // viewUploadedFile reads "file_q_id" back to name a
                                                    // PDF before it is shown.
                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    editor.putInt("file_q_id", questionId);
                                                    editor.commit();

                                                    progressBar.setVisibility(View.VISIBLE);
                                                    // questionId is the field, read at tap time, so it
                                                    // holds whatever the latest pick or camera call set.
                                                    viewUploadedFile(userId, questionId, assessmentId, qImageOrder);
                                                }
                                            });

                                            // Removing asks the server to delete the file and
                                            // drops the row at once; the local database row is
                                            // deleted only when the server answers 200.
                                            txt_remove.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Assumes the remove text sits directly in the
                                                    // TableRow that was added to the table. indexOfChild
                                                    // returns that row's position at tap time, which
                                                    // shifts as other rows are removed.
                                                    TableRow clickedRow = (TableRow) v.getParent();
                                                    int rowIndex = fileListTable.indexOfChild(clickedRow);

                                                    //get file order
                                                    String sampleText = fileTypeView.getText().toString();
                                                    String substringAfterFirstSeparator = sampleText.substring(sampleText.indexOf("_") + 1);
                                                    System.out.println("Substring after separator = " + substringAfterFirstSeparator);

                                                    String substringAfterSecondSeparator = substringAfterFirstSeparator.substring(substringAfterFirstSeparator.indexOf("_") + 1);
                                                    System.out.println("Substring after separator = " + substringAfterSecondSeparator);

                                                    String substringBeforeLastSeparator = substringAfterSecondSeparator.substring(0, substringAfterSecondSeparator.lastIndexOf("."));
                                                    System.out.println("Substring before last separator = " + substringBeforeLastSeparator);

                                                    int qImageOrder = 0;
                                                    try {
                                                        qImageOrder = Integer.parseInt(substringBeforeLastSeparator);

                                                    } catch (NumberFormatException e) {
                                                        System.out.println("Could not parse " + e);
                                                    }

                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    // Prefs hold only the latest removal. Each response
                                                    // deletes the local row using the values of its
                                                    // own request.
                                                    editor.putInt("file_image_order_remove", qImageOrder);
                                                    editor.putInt("file_q_id", questionId);
                                                    editor.commit();

                                                    progressBar.setVisibility(View.VISIBLE);
                                                    deleteUploadedFile(userId, questionId, assessmentId, qImageOrder);

                                                    // The row leaves the screen even if the delete
                                                    // request later fails.
                                                    fileListTable.removeViewAt(rowIndex);

                                                }
                                            });
                                        }
                                    }
                                    else {
                                        // The table already shows files, so numbering continues
                                        // after the largest order stored for the question on
                                        // screen.
                                        dbHelper = new DatabaseHelper(getApplication());
                                        openDatabase();
                                        createTables(); //get current max file order value
                                        try {
                                            // The handle from openDatabase is closed and a
                                            // writable one is taken from the helper for the query.
                                            database.close();
                                            database = dbHelper.getWritableDatabase();
                                            // max() over no matching rows returns one row holding
                                            // NULL, which getInt reads as 0, so numbering then
                                            // starts at 1.
                                            maxOrderCursor = database.rawQuery("SELECT max(file_order)  FROM athenaplus_assessment_files  WHERE question_id='" + currentQuestionId + "'", null);

                                            if (maxOrderCursor.moveToFirst()) {
                                                do {
                                                    maxFileOrder = maxOrderCursor.getInt(0);
                                                    System.out.println("CURSOR2 " + maxFileOrder);
                                                } while (maxOrderCursor.moveToNext());
                                            }

                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        finally {
                                            if (maxOrderCursor != null) {
                                                maxOrderCursor.close();
                                            }
                                            database.close();
                                        }

                                        System.out.println("CURSOR " + maxFileOrder);

                                        // A stored maximum of 4 and three picked files give orders
                                        // 5, 6 and 7; the loop stops when fileOrderIndex reaches
                                        // 8.
                                        fileOrderCounter = maxFileOrder + 1;
                                        int fileOrderStartFrom = maxFileOrder + 1;
                                        int fileOrderEndAt =  fileOrderStartFrom + fileContents.size();


                                        // Both tests end the loop after fileContents.size()
                                        // passes, because the order runs in step with the list
                                        // index.
                                        for (fileIndex = 0,fileOrderIndex=fileOrderStartFrom; fileIndex < fileContents.size() && fileOrderIndex < fileOrderEndAt; fileIndex++,fileOrderIndex++)

                                        {

                                            String curFile_content = fileContents.get(fileIndex);
                                            String curFile_type = fileTypes.get(fileIndex);
                                            String curFile_name = fileNames.get(fileIndex);

                                            try {
                                                JSONObject fileobj = new JSONObject();
                                                fileobj.put("filetype", fileTypes.get(fileIndex));
                                                fileobj.put("filecontent", fileContents.get(fileIndex));
                                                // The order sent with each file is the same number
                                                // inserted locally and shown in the label.
                                                fileobj.put("order", fileOrderIndex);
                                                uploadImageList.put(fileobj);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            dbHelper = new DatabaseHelper(getApplication());
                                            openDatabase();
                                            createTables();
                                            // Insert statement
                                            String insertSql = "INSERT INTO athenaplus_assessment_files (quiz_id,quiz_name,question_id,file_type,file_content,file_order) VALUES(?, ?, ?, ?, ?, ?);";

                                            // The local row is written before the upload starts,
                                            // so it stays even if the request fails.
                                            database.execSQL(insertSql, new Object[]{quizId, quizName, questionId, curFile_type, curFile_name, fileOrderIndex});
                                            database.close();

                                            fileListTable.setVisibility(View.VISIBLE);

                                            // Get the view of the row
                                            fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);

                                            // Get the cell of the row
                                            TextView snoView = fileRowView.findViewById(R.id.sno_text);
                                            TextView fileTypeView = fileRowView.findViewById(R.id.file_type);
                                            TextView txt_uploaded = fileRowView.findViewById(R.id.txt_uploaded);
                                            TextView txt_remove = fileRowView.findViewById(R.id.txt_remove);

                                            TableRow tableRow = fileRowView.findViewById(R.id.tbl_row);

                                            snoView.setVisibility(View.GONE);

                                            progressBar.setVisibility(View.VISIBLE);
                                            // Here the counter starts at maximum + 1, so
                                            // finalCount equals fileOrderIndex for every file.
                                            int finalCount = fileOrderCounter++;

                                            if (fileTypes.get(fileIndex).equalsIgnoreCase("pdf")) {
                                                fileTypeView.setText("PDF_" + quizId + questionId + "_" + finalCount + "." + fileTypes.get(fileIndex));
                                            } else {
                                                fileTypeView.setText("IMG_" + quizId + questionId + "_" + finalCount + "." + fileTypes.get(fileIndex));
                                            }
                                            // Add the row
                                            fileListTable.addView(fileRowView);

                                            // Same order parsing as the handler in the empty-table
                                            // branch: the order is the text between the second "_"
                                            // and the last dot.
                                            fileTypeView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    String sampleText = fileTypeView.getText().toString();
                                                    String substringAfterFirstSeparator = sampleText.substring(sampleText.indexOf("_") + 1);
                                                    System.out.println("Substring after separator = " + substringAfterFirstSeparator);

                                                    String substringAfterSecondSeparator = substringAfterFirstSeparator.substring(substringAfterFirstSeparator.indexOf("_") + 1);
                                                    System.out.println("Substring after separator = " + substringAfterSecondSeparator);

                                                    String substringBeforeLastSeparator = substringAfterSecondSeparator.substring(0, substringAfterSecondSeparator.lastIndexOf("."));
                                                    System.out.println("Substring before last separator = " + substringBeforeLastSeparator);

                                                    int qImageOrder = 0;
                                                    try {
                                                        qImageOrder = Integer.parseInt(substringBeforeLastSeparator);

                                                    } catch (NumberFormatException e) {
                                                        System.out.println("Could not parse " + e);
                                                    }

                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    editor.putInt("file_q_id", questionId);
                                                    editor.commit();

                                                    progressBar.setVisibility(View.VISIBLE);
                                                    // Viewing names the file only by user, question,
                                                    // assessment and order, never by its original name.
                                                    viewUploadedFile(userId, questionId, assessmentId, qImageOrder);
                                                }
                                            });

                                            // The delete request is keyed exactly like the view
                                            // request, and the order comes from this row's own
                                            // label.
                                            txt_remove.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    TableRow clickedRow = (TableRow) v.getParent();
                                                    int rowIndex = fileListTable.indexOfChild(clickedRow);

                                                    //get file order
                                                    String sampleText = fileTypeView.getText().toString();
                                                    String substringAfterFirstSeparator = sampleText.substring(sampleText.indexOf("_") + 1);
                                                    System.out.println("Substring after separator = " + substringAfterFirstSeparator);

                                                    String substringAfterSecondSeparator = substringAfterFirstSeparator.substring(substringAfterFirstSeparator.indexOf("_") + 1);
                                                    System.out.println("Substring after separator = " + substringAfterSecondSeparator);

                                                    String substringBeforeLastSeparator = substringAfterSecondSeparator.substring(0, substringAfterSecondSeparator.lastIndexOf("."));
                                                    System.out.println("Substring before last separator = " + substringBeforeLastSeparator);

                                                    int qImageOrder = 0;
                                                    try {
                                                        qImageOrder = Integer.parseInt(substringBeforeLastSeparator);

                                                    } catch (NumberFormatException e) {
                                                        System.out.println("Could not parse " + e);
                                                    }

                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    editor.putInt("file_image_order_remove", qImageOrder);
                                                    editor.putInt("file_q_id", questionId);
                                                    editor.commit();

                                                    progressBar.setVisibility(View.VISIBLE);
                                                    // The stored "file_image_order_remove" is not read
                                                    // back by the delete; the request uses qImageOrder
                                                    // directly.
                                                    deleteUploadedFile(userId, questionId, assessmentId, qImageOrder);

                                                    // The index is the one found at the start of this
                                                    // tap, so the row removed is the tapped one.
                                                    fileListTable.removeViewAt(rowIndex);

                                                }
                                            });
                                        }


                                    }

                                    // uploadobj wraps the list under "imglist" and is only logged;
                                    // uploadFiles receives the bare array.
                                    uploadobj.put("imglist", uploadImageList);
                                    Log.e("ansimg", uploadImageList.toString());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // One request per pick carries every file collected above, with
                                // quizId and questionId as the fields hold them now.
                                uploadFiles(userId, quizId, questionId, assessmentId, uploadImageList);


                            } else if (data.getData() != null) {
                                System.out.println("6666666666");
                                // Single-file result: the same steps as the ClipData branch, for
                                // one file.
                                Uri imageUri = data.getData();
                                String src = imageUri.getLastPathSegment();
                                Cursor cursor =
                                        getContentResolver().query(imageUri, null, null, null, null);
                                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);

                                cursor.moveToFirst();
                                String originalFileName = cursor.getString(nameIndex);
                                cursor.close();
                                // A name like "notes final.pdf" splits at the last dot into
                                // "notes_final" and "pdf", spaces becoming underscores.
                                int dotIndex = originalFileName.lastIndexOf(".");
                                String newNameWithoutExt = (dotIndex >= 0 ? originalFileName.substring(0, dotIndex) : originalFileName).replaceAll("\\s+", "_");
                                String ext = dotIndex >= 0 ? originalFileName.substring(dotIndex + 1) : "";

                                System.out.println("%%%%%"+newNameWithoutExt+ext);

                                if(ext.equalsIgnoreCase("pdf"))
                                {
                                    encodePdfFile(imageUri);
                                }
                                else
                                {
                                    encodeImageFile(imageUri);
                                }
                                // An unreadable single file ends the callback here, before the
                                // clearing at the end; nothing was added to the lists for this
                                // pick.
                                if (encodedContent == null) {
                                    return;
                                }

                                try {

                                    // With one file the three parallel lists each hold exactly one
                                    // entry.
                                    fileContents.add(encodedContent);
                                    fileTypes.add(ext);
                                    fileNames.add(originalFileName);
                                    System.out.println("$$$$$"+fileTypes);

                                } catch (Exception e) {
                                    Log.e("ModelFactory", "File select error", e);
                                }

                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("sdf",fileContents.size());
                                editor.commit();


                                try {
                                    JSONObject uploadobj = new JSONObject();
                                    uploadImageList = new JSONArray();

                                    // One file on an empty table gets order 1, and its label ends
                                    // in "_1." followed by the extension.
                                    if(fileRowCount==0)
                                    {
                                        fileOrderCounter = 1;
                                        for (fileIndex = 0; fileIndex < fileContents.size(); fileIndex++) {

                                            String curFile_content = fileContents.get(fileIndex);
                                            String curFile_type = fileTypes.get(fileIndex);
                                            String curFile_name = fileNames.get(fileIndex);
                                            // The order for a single file on an empty table is
                                            // therefore 1.
                                            fileOrderValue = fileIndex + 1;

                                            try {
                                                JSONObject fileobj = new JSONObject();
                                                fileobj.put("filetype", fileTypes.get(fileIndex));
                                                fileobj.put("filecontent", fileContents.get(fileIndex));
                                                fileobj.put("order", fileOrderValue);
                                                uploadImageList.put(fileobj);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            dbHelper = new DatabaseHelper(getApplication());
                                            openDatabase();
                                            createTables();
                                            // Insert statement
                                            String insertSql = "INSERT INTO athenaplus_assessment_files (quiz_id,quiz_name,question_id,file_type,file_content,file_order) VALUES(?, ?, ?, ?, ?, ?);";

                                            // The file name, not its content, goes into the local
                                            // file_content column.
                                            database.execSQL(insertSql, new Object[]{quizId, quizName, questionId, curFile_type, curFile_name, fileOrderValue});
                                            database.close();

                                            fileListTable.setVisibility(View.VISIBLE);

                                            // Get the view of the row
                                            fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);

                                            // Get the cell of the row
                                            TextView snoView = fileRowView.findViewById(R.id.sno_text);
                                            TextView fileTypeView = fileRowView.findViewById(R.id.file_type);
                                            TextView txt_uploaded = fileRowView.findViewById(R.id.txt_uploaded);
                                            TextView txt_remove = fileRowView.findViewById(R.id.txt_remove);

                                            TableRow tableRow = fileRowView.findViewById(R.id.tbl_row);

                                            snoView.setVisibility(View.GONE);

                                            progressBar.setVisibility(View.VISIBLE);
                                            // finalCount is 1 here and matches the stored order.
                                            int finalCount = fileOrderCounter++;

                                            if (fileTypes.get(fileIndex).equalsIgnoreCase("pdf")) {
                                                fileTypeView.setText("PDF_" + quizId + questionId + "_" + finalCount + "." + fileTypes.get(fileIndex));
                                            } else {
                                                fileTypeView.setText("IMG_" + quizId + questionId + "_" + finalCount + "." + fileTypes.get(fileIndex));
                                            }
                                            // Add the row
                                            fileListTable.addView(fileRowView);

                                            // Same label parsing: for "IMG_12345_1.jpg" the
                                            // requested order is 1.
                                            fileTypeView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    String sampleText = fileTypeView.getText().toString();
                                                    String substringAfterFirstSeparator = sampleText.substring(sampleText.indexOf("_") + 1);
                                                    System.out.println("Substring after separator = " + substringAfterFirstSeparator);

                                                    String substringAfterSecondSeparator = substringAfterFirstSeparator.substring(substringAfterFirstSeparator.indexOf("_") + 1);
                                                    System.out.println("Substring after separator = " + substringAfterSecondSeparator);

                                                    String substringBeforeLastSeparator = substringAfterSecondSeparator.substring(0, substringAfterSecondSeparator.lastIndexOf("."));
                                                    System.out.println("Substring before last separator = " + substringBeforeLastSeparator);

                                                    int qImageOrder = 0;
                                                    try {
                                                        qImageOrder = Integer.parseInt(substringBeforeLastSeparator);

                                                    } catch (NumberFormatException e) {
                                                        System.out.println("Could not parse " + e);
                                                    }

                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    editor.putInt("file_q_id", questionId);
                                                    editor.commit();

                                                    progressBar.setVisibility(View.VISIBLE);
                                                    viewUploadedFile(userId, questionId, assessmentId, qImageOrder);
                                                }
                                            });

                                            // Remove starts the server delete and drops the row
                                            // without waiting for the reply.
                                            txt_remove.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    TableRow clickedRow = (TableRow) v.getParent();
                                                    int rowIndex = fileListTable.indexOfChild(clickedRow);

                                                    //get file order
                                                    String sampleText = fileTypeView.getText().toString();
                                                    String substringAfterFirstSeparator = sampleText.substring(sampleText.indexOf("_") + 1);
                                                    System.out.println("Substring after separator = " + substringAfterFirstSeparator);

                                                    String substringAfterSecondSeparator = substringAfterFirstSeparator.substring(substringAfterFirstSeparator.indexOf("_") + 1);
                                                    System.out.println("Substring after separator = " + substringAfterSecondSeparator);

                                                    String substringBeforeLastSeparator = substringAfterSecondSeparator.substring(0, substringAfterSecondSeparator.lastIndexOf("."));
                                                    System.out.println("Substring before last separator = " + substringBeforeLastSeparator);

                                                    int qImageOrder = 0;
                                                    try {
                                                        qImageOrder = Integer.parseInt(substringBeforeLastSeparator);

                                                    } catch (NumberFormatException e) {
                                                        System.out.println("Could not parse " + e);
                                                    }

                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    editor.putInt("file_image_order_remove", qImageOrder);
                                                    editor.putInt("file_q_id", questionId);
                                                    editor.commit();

                                                    progressBar.setVisibility(View.VISIBLE);
                                                    deleteUploadedFile(userId, questionId, assessmentId, qImageOrder);

                                                    // The row is removed from the table before the
                                                    // server answers.
                                                    fileListTable.removeViewAt(rowIndex);

                                                }
                                            });
                                        }

                                    }
                                    else {
                                        // With rows present the single file gets maximum + 1:
                                        // after orders 1 and 2 it becomes 3.
                                        dbHelper = new DatabaseHelper(getApplication());
                                        openDatabase();
                                        createTables(); //get current max file order value
                                        try {
                                            database.close();
                                            database = dbHelper.getWritableDatabase();
                                            // The lookup uses currentQuestionId, the id of the
                                            // question loaded on screen, while the insert below
                                            // uses questionId from the list.
                                            maxOrderCursor = database.rawQuery("SELECT max(file_order)  FROM athenaplus_assessment_files  WHERE question_id='" + currentQuestionId + "'", null);

                                            if (maxOrderCursor.moveToFirst()) {
                                                do {
                                                    maxFileOrder = maxOrderCursor.getInt(0);
                                                    System.out.println("CURSOR3 " + maxFileOrder);
                                                } while (maxOrderCursor.moveToNext());
                                            }

                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        finally {
                                            if (maxOrderCursor != null) {
                                                maxOrderCursor.close();
                                            }
                                            database.close();
                                        }

                                        System.out.println("CURSOR4 " + maxFileOrder);

                                        // If the query threw, the maximum from an earlier pick is
                                        // reused.
                                        fileOrderCounter = maxFileOrder + 1;
                                        int fileOrderStartFrom = maxFileOrder + 1;
                                        int fileOrderEndAt =  fileOrderStartFrom + fileContents.size();

                                        // The loop runs once for a single file, with
                                        // fileOrderIndex at maximum + 1.
                                        for (fileIndex = 0,fileOrderIndex=fileOrderStartFrom; fileIndex < fileContents.size() && fileOrderIndex < fileOrderEndAt; fileIndex++,fileOrderIndex++)
                                        {

                                            String curFile_content = fileContents.get(fileIndex);
                                            String curFile_type = fileTypes.get(fileIndex);
                                            String curFile_name = fileNames.get(fileIndex);

                                            try {
                                                JSONObject fileobj = new JSONObject();
                                                fileobj.put("filetype", fileTypes.get(fileIndex));
                                                fileobj.put("filecontent", fileContents.get(fileIndex));
                                                fileobj.put("order", fileOrderIndex);
                                                uploadImageList.put(fileobj);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            dbHelper = new DatabaseHelper(getApplication());
                                            openDatabase();
                                            createTables();
                                            // Insert statement
                                            String insertSql = "INSERT INTO athenaplus_assessment_files (quiz_id,quiz_name,question_id,file_type,file_content,file_order) VALUES(?, ?, ?, ?, ?, ?);";

                                            // The stored order matches the "order" field sent for
                                            // this file.
                                            database.execSQL(insertSql, new Object[]{quizId, quizName, questionId, curFile_type, curFile_name, fileOrderIndex});
                                            database.close();

                                            fileListTable.setVisibility(View.VISIBLE);

                                            // Get the view of the row
                                            fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);

                                            // Get the cell of the row
                                            TextView snoView = fileRowView.findViewById(R.id.sno_text);
                                            TextView fileTypeView = fileRowView.findViewById(R.id.file_type);
                                            TextView txt_uploaded = fileRowView.findViewById(R.id.txt_uploaded);
                                            TextView txt_remove = fileRowView.findViewById(R.id.txt_remove);

                                            TableRow tableRow = fileRowView.findViewById(R.id.tbl_row);

                                            snoView.setVisibility(View.GONE);

                                            progressBar.setVisibility(View.VISIBLE);
                                            // finalCount equals the stored order, so the label and
                                            // the database agree.
                                            int finalCount = fileOrderCounter++;

                                            if (fileTypes.get(fileIndex).equalsIgnoreCase("pdf")) {
                                                fileTypeView.setText("PDF_" + quizId + questionId + "_" + finalCount + "." + fileTypes.get(fileIndex));
                                            } else {
                                                fileTypeView.setText("IMG_" + quizId + questionId + "_" + finalCount + "." + fileTypes.get(fileIndex));
                                            }
                                            // Add the row
                                            fileListTable.addView(fileRowView);

                                            // The label is the only link between this row and its
                                            // stored file; changing its format means changing all
                                            // the parsing handlers.
                                            fileTypeView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    String sampleText = fileTypeView.getText().toString();
                                                    String substringAfterFirstSeparator = sampleText.substring(sampleText.indexOf("_") + 1);
                                                    System.out.println("Substring after separator = " + substringAfterFirstSeparator);

                                                    String substringAfterSecondSeparator = substringAfterFirstSeparator.substring(substringAfterFirstSeparator.indexOf("_") + 1);
                                                    System.out.println("Substring after separator = " + substringAfterSecondSeparator);

                                                    String substringBeforeLastSeparator = substringAfterSecondSeparator.substring(0, substringAfterSecondSeparator.lastIndexOf("."));
                                                    System.out.println("Substring before last separator = " + substringBeforeLastSeparator);

                                                    int qImageOrder = 0;
                                                    try {
                                                        qImageOrder = Integer.parseInt(substringBeforeLastSeparator);

                                                    } catch (NumberFormatException e) {
                                                        System.out.println("Could not parse " + e);
                                                    }

                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    editor.putInt("file_q_id", questionId);
                                                    editor.commit();

                                                    progressBar.setVisibility(View.VISIBLE);
                                                    viewUploadedFile(userId, questionId, assessmentId, qImageOrder);
                                                }
                                            });

                                            // The delete request uses the question id field at tap
                                            // time and the order parsed from this label.
                                            txt_remove.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    TableRow clickedRow = (TableRow) v.getParent();
                                                    int rowIndex = fileListTable.indexOfChild(clickedRow);

                                                    //get file order
                                                    String sampleText = fileTypeView.getText().toString();
                                                    String substringAfterFirstSeparator = sampleText.substring(sampleText.indexOf("_") + 1);
                                                    System.out.println("Substring after separator = " + substringAfterFirstSeparator);

                                                    String substringAfterSecondSeparator = substringAfterFirstSeparator.substring(substringAfterFirstSeparator.indexOf("_") + 1);
                                                    System.out.println("Substring after separator = " + substringAfterSecondSeparator);

                                                    String substringBeforeLastSeparator = substringAfterSecondSeparator.substring(0, substringAfterSecondSeparator.lastIndexOf("."));
                                                    System.out.println("Substring before last separator = " + substringBeforeLastSeparator);

                                                    int qImageOrder = 0;
                                                    try {
                                                        qImageOrder = Integer.parseInt(substringBeforeLastSeparator);

                                                    } catch (NumberFormatException e) {
                                                        System.out.println("Could not parse " + e);
                                                    }

                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    editor.putInt("file_image_order_remove", qImageOrder);
                                                    editor.putInt("file_q_id", questionId);
                                                    editor.commit();

                                                    progressBar.setVisibility(View.VISIBLE);
                                                    deleteUploadedFile(userId, questionId, assessmentId, qImageOrder);
                                                    // The row is gone from the screen whether or not the
                                                    // delete succeeds on the server.
                                                    fileListTable.removeViewAt(rowIndex);

                                                }
                                            });
                                        }

                                    }

                                    uploadobj.put("imglist", uploadImageList);
                                    Log.e("ansimg", uploadImageList.toString());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // Even a single file is sent as a one-element array.
                                uploadFiles(userId, quizId, questionId, assessmentId, uploadImageList);

                            } else {
                                // Neither ClipData nor a single Uri: the lists are cleared and the
                                // callback returns without a request.
                                fileContents.clear();
                                fileTypes.clear();
                                fileNames.clear();
                                return;
                            }

                        }

                    }

                    // Clearing after the upload call does not change the request, because
                    // uploadImageList already holds the encoded text; the next pick starts from
                    // empty lists.
                    fileContents.clear();
                    fileTypes.clear();
                    fileNames.clear();

                }
            });

    /**
     * Saves the current position, quiz details and the question id under "qid", then opens
     * IPCameraActivity with the remaining time as "time". The id is looked up at questionIndex in
     * "quesidarray".
     */
    private void openCamera() {


        Type type = new TypeToken<List<String>>(){}.getType();
        Gson sq=new Gson();
        String json_array = prefs.getString("quesidarray","");

        ArrayList<String> array_list = sq.fromJson(json_array, type);

        System.out.println("$$$$$"+array_list+questionIndex);

        System.out.println("RRRRR"+array_list.get(questionIndex));

        // An empty "quesidarray" makes fromJson return null, and the lookup above throws before
        // anything is saved.
        questionId =Integer.parseInt(array_list.get(questionIndex));

        SharedPreferences.Editor editor = prefs.edit();
        // descposquestionno keeps the current position, so a screen reading it afterwards sees the
        // same question number.
        editor.putInt("descposquestionno",descPosition);
        // save quiz details
        editor.putInt("quizid" , quizId);
        editor.putString("quiz_name" ,quizName);

        editor.putInt("qid", questionId);
        editor.commit();

        // The hh:mm:ss text is the only timing handed on; this screen's countdown is not cancelled
        // before the camera screen starts.
        String timeCamera = timerText.getText().toString().trim();

        Intent cameraPage = new Intent(IPAssessmentquizdescPreviousActivityAP.this, IPCameraActivity.class);
        cameraPage.putExtra("time", timeCamera);
        startActivity(cameraPage);

    }

    /**
     * Offers camera, file picking or cancel. Choices are matched by their text, so renaming an
     * option also means changing its test.
     */
    private void showAddPhotoDialog() {

        final CharSequence[] options = { "Take Photo", "Choose from Library","Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(IPAssessmentquizdescPreviousActivityAP.this);
        builder.setTitle("Add Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    pickMethod="Take Photo";
                    openCamera();
                } else if (options[item].equals("Choose from Library")) {
                    pickMethod="Choose from Library";
                    openFilePicker();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Fills the screen for the question at questionIndex in "quesidarray": text and image, rows
     * for its locally stored files, the saved answer text, and handlers for upload, Next,
     * Previous, Preview and typing. It first writes questionIndex back to "countincrease", which
     * is the value the next Previous steps back from.
     */
    private void loadQuestion(){
        final ArrayList<String> array_list;
        Type type = new TypeToken<List<String>>(){}.getType();
        Gson sq=new Gson();
        String json_array = prefs.getString("quesidarray","");
        System.out.println("*****"+json_array);
        // An empty or missing "quesidarray" gives null here, and the first get below throws
        // outside any try.
        array_list = sq.fromJson(json_array, type);

        System.out.println("$$$$$"+array_list+questionIndex);

        SharedPreferences.Editor editor = prefs.edit();
        // Storing the index now means a relaunch by Previous reads this index and steps one
        // further back.
        editor.putInt("countincrease",questionIndex);
        editor.commit();

        // Index 0 is the first id in the list, so there is no earlier question to go back to.
        if(questionIndex == 0){
            previousButton.setVisibility(View.GONE);
        }
        /**Load question details**/
        System.out.println("KKKKK"+array_list.get(questionIndex));

        try {
            dbHelper = new DatabaseHelper(getApplication());
            openDatabase();
            createTables();
            database.close();
            database = dbHelper.getWritableDatabase();
            // The id is placed in the SQL as quoted text, and SQLite's type affinity compares it
            // with the INTEGER column as a number.
            questionCursor = database.rawQuery("SELECT * FROM athenaplus_assessment  WHERE question_id='" +array_list.get(questionIndex) + "'", null);
            if (questionCursor.getCount() == 0) {
                // No data found

            } else {
                // With several rows for the same id, the values of the last row are the ones kept.
                if (questionCursor.moveToFirst()) {
                    do {
                        currentQuestionId = questionCursor.getString(questionCursor.getColumnIndex("question_id"));
                        questionDescription = questionCursor.getString(questionCursor.getColumnIndex("question_description"));
                        questionImage = questionCursor.getString(questionCursor.getColumnIndex("question_image"));
                        questionType = questionCursor.getString(questionCursor.getColumnIndex("question_type"));
                        questionMark = questionCursor.getString(questionCursor.getColumnIndex("question_mark"));
                    } while (questionCursor.moveToNext());

                }
                System.out.println("JJJ" + questionMark);

                // Shows, for example, "3/10" from questionNumber and totalQuestions.
                questionCountText.setText(String.valueOf(questionNumber)+"/"+String.valueOf(totalQuestions));
                marksText.setText(questionMark + " mark");

                // Three cases by which of text and image are empty; with both empty no branch
                // runs. A null description or image throws here and is caught below, leaving the
                // rest of the question unset.
                if (!questionDescription.equalsIgnoreCase("") && questionImage.equalsIgnoreCase("")) {
                    questionText.setText(questionDescription);
                    questionImageView.setVisibility(View.GONE);
                } else if (questionDescription.equalsIgnoreCase("") && !questionImage.equalsIgnoreCase("")) {
                    questionText.setVisibility(View.GONE);
                    questionImageView.setVisibility(View.VISIBLE);
                    // A string that is not valid Base64 or not an image gives a null bitmap, which
                    // leaves the view empty.
                    currentBitmap = decodeBase64Image(questionImage);
                    questionImageView.setImageBitmap(currentBitmap);

                    // Tapping the image opens a larger copy in a dialog, kept in alertDialog so
                    // its close text can dismiss it.
                    questionImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(IPAssessmentquizdescPreviousActivityAP.this);
                            View view = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            ImageView dialogueImg = (ImageView) view.findViewById(R.id.imgdia);
                            TextView imgCloseBtn = (TextView) view.findViewById(R.id.imgclose);

                            // The bitmap is decoded again from the stored string on each tap.
                            currentBitmap = decodeBase64Image(questionImage);
                            dialogueImg.setImageBitmap(currentBitmap);

                            imgCloseBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    alertDialog.dismiss();
                                }
                            });

                            builder.setView(view);
                            alertDialog = builder.create();
                            alertDialog.show();
                            // Taps outside do not close the popup; the close text or the back key
                            // does.
                            alertDialog.setCanceledOnTouchOutside(false);
                        }
                    });
                } else if (!questionDescription.equalsIgnoreCase("") && !questionImage.equalsIgnoreCase("")) {
                    // Text and image together: both views are shown.
                    questionText.setText(questionDescription);
                    questionImageView.setVisibility(View.VISIBLE);
                    currentBitmap = decodeBase64Image(questionImage);
                    questionImageView.setImageBitmap(currentBitmap);



                    // Same enlarge-on-tap popup as the image-only case.
                    questionImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(IPAssessmentquizdescPreviousActivityAP.this);
                            View view = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            ImageView dialogueImg = (ImageView) view.findViewById(R.id.imgdia);
                            TextView imgCloseBtn = (TextView) view.findViewById(R.id.imgclose);

                            currentBitmap = decodeBase64Image(questionImage);
                            dialogueImg.setImageBitmap(currentBitmap);

                            imgCloseBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    alertDialog.dismiss();
                                }
                            });

                            builder.setView(view);
                            alertDialog = builder.create();
                            alertDialog.show();
                            alertDialog.setCanceledOnTouchOutside(false);
                        }
                    });
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (questionCursor != null) {
                // Close the cursor when you've finished with it
                questionCursor.close();
            }
            database.close();
        }
        /**
         * show the uploaded files in table rows
         */


        fileTypeList = new ArrayList<>();
        fileContentList = new ArrayList<>();
        fileOrderList = new ArrayList<>();

        try {
            dbHelper = new DatabaseHelper(getApplication());
            openDatabase();
            createTables();
            database.close();
            database = dbHelper.getWritableDatabase();
            fileContentList.clear();
            fileTypeList.clear();
            fileOrderList.clear();

            // All stored files of this question; no ORDER BY is given, so rows come in whatever
            // order SQLite returns.
            fileCursor = database.rawQuery("SELECT * FROM athenaplus_assessment_files  WHERE question_id='" +array_list.get(questionIndex) + "'", null);

            String questn_id=array_list.get(questionIndex);
            System.out.println("KKKKKKK"+questn_id);
            try
            {
                // A non-numeric id leaves parsedQuestionId at its earlier value, 0 on first load.
                parsedQuestionId = Integer.parseInt(questn_id);

            } catch (NumberFormatException e)
            {
                System.out.println("Could not parse " + e);
            }

            if(fileCursor.getCount()==0)
            {
                System.out.println("TTTTT");
            }
            else{
                System.out.println("YYYY");
                if (fileCursor.moveToFirst()) {
                    System.out.println("uuuu");


                    do {
                        fileContentList.add(fileCursor.getString(fileCursor.getColumnIndex("file_content")));

                        fileTypeList.add(fileCursor.getString(fileCursor.getColumnIndex("file_type")));

                        // file_order is read as text and placed in the label, so the label's order
                        // matches the stored one.
                        fileOrderList.add(fileCursor.getString(fileCursor.getColumnIndex("file_order")));

                        System.out.println("iiiii");
                    }while (fileCursor.moveToNext());


                    System.out.println("oooo");

                    System.out.println("LLL"+fileContentList.size());
                    for (int j = 0; j < fileContentList.size(); j++) {
                        System.out.println("ggg");

                        String curFile_content = fileContentList.get(j);
                        String curFile_type = fileTypeList.get(j);
                        // curFile_name holds the order here, not a name, and becomes the number in
                        // the label.
                        String curFile_name = fileOrderList.get(j);

                        fileListTable.setVisibility(View.VISIBLE);

                        // Get the view of the row
                        fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);

                        // Get the cell of the row
                        TextView snoView = fileRowView.findViewById(R.id.sno_text);
                        TextView fileTypeView = fileRowView.findViewById(R.id.file_type);
                        TextView txt_uploaded = fileRowView.findViewById(R.id.txt_uploaded);
                        TextView txt_remove = fileRowView.findViewById(R.id.txt_remove);

                        TableRow tableRow=fileRowView.findViewById(R.id.tbl_row);

                        snoView.setVisibility(View.GONE);

                        // A stored type of "PDF" also counts as a PDF, since the test ignores
                        // case.
                        if (curFile_type.equalsIgnoreCase("pdf")) {
                            fileTypeView.setText("PDF_" + quizId + parsedQuestionId + "_" + curFile_name + "." + curFile_type);
                        } else {
                            fileTypeView.setText("IMG_" + quizId + parsedQuestionId + "_" + curFile_name + "." + curFile_type);
                        }

                        // Add the row
                        fileListTable.addView(fileRowView);

                        // These rows send parsedQuestionId, the id parsed from the list entry,
                        // rather than the questionId field.
                        fileTypeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String sampleText = fileTypeView.getText().toString();
                                String substringAfterFirstSeparator = sampleText.substring(sampleText.indexOf("_") + 1);
                                System.out.println("Substring after separator = " + substringAfterFirstSeparator);

                                String substringAfterSecondSeparator = substringAfterFirstSeparator.substring(substringAfterFirstSeparator.indexOf("_") + 1);
                                System.out.println("Substring after separator = " + substringAfterSecondSeparator);

                                String substringBeforeLastSeparator = substringAfterSecondSeparator.substring(0, substringAfterSecondSeparator.lastIndexOf("."));
                                System.out.println("Substring before last separator = " + substringBeforeLastSeparator);

                                int qImageOrder = 0;
                                try {
                                    qImageOrder = Integer.parseInt(substringBeforeLastSeparator);

                                } catch (NumberFormatException e) {
                                    System.out.println("Could not parse " + e);
                                }

                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("file_q_id", parsedQuestionId);
                                editor.commit();

                                progressBar.setVisibility(View.VISIBLE);
                                // The order parsed from the label is the stored file_order read
                                // above.
                                viewUploadedFile(userId, parsedQuestionId, assessmentId, qImageOrder);
                            }
                        });

                        // The delete for a restored row uses the same question id the label was
                        // built from.
                        txt_remove.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TableRow clickedRow = (TableRow) v.getParent();
                                int rowIndex = fileListTable.indexOfChild(clickedRow);

                                //get file order
                                String sampleText = fileTypeView.getText().toString();
                                String substringAfterFirstSeparator = sampleText.substring(sampleText.indexOf("_") + 1);
                                System.out.println("Substring after separator = " + substringAfterFirstSeparator);

                                String substringAfterSecondSeparator = substringAfterFirstSeparator.substring(substringAfterFirstSeparator.indexOf("_") + 1);
                                System.out.println("Substring after separator = " + substringAfterSecondSeparator);

                                String substringBeforeLastSeparator = substringAfterSecondSeparator.substring(0, substringAfterSecondSeparator.lastIndexOf("."));
                                System.out.println("Substring before last separator = " + substringBeforeLastSeparator);

                                int qImageOrder = 0;
                                try {
                                    qImageOrder = Integer.parseInt(substringBeforeLastSeparator);

                                } catch (NumberFormatException e) {
                                    System.out.println("Could not parse " + e);
                                }

                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("file_image_order_remove", qImageOrder);

                                editor.putInt("file_q_id", parsedQuestionId);
                                editor.commit();

                                progressBar.setVisibility(View.VISIBLE);
                                // The local row for this id and order is deleted only on a 200
                                // reply.
                                deleteUploadedFile(userId, parsedQuestionId, assessmentId, qImageOrder);

                                fileListTable.removeViewAt(rowIndex);
                            }
                        });
                    }
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            if (fileCursor != null) {
                // Close the cursor when you've finished with it
                fileCursor.close();
            }
            database.close();
        }


        // Upload opens the camera-or-files dialog.
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAddPhotoDialog();

            }
        });

        // Next cancels this screen's countdown, stores the following position and opens
        // IPAssessmentquizdescActivityAP with the remaining time as "timedesc". This screen is not
        // finished, so it stays underneath.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IPAssessmentquizdescPreviousActivityAP cameraFilesDetail=new IPAssessmentquizdescPreviousActivityAP();
                if(countDownTimer!=null){
                    countDownTimer.cancel();
                }
                quizFinished=true;

                if(backupCountDownTimer!=null){
                    backupCountDownTimer.cancel();
                }

                SharedPreferences.Editor editor = prefs.edit();

                System.out.println("strange2"+descPosition+"1");
                // Position 4 becomes 5; the next screen reads it from "descposquestionno".
                editor.putInt("descposquestionno", descPosition+1);
                editor.commit();

                String timer = timerText.getText().toString().trim();
                // The time passed on is the displayed text, so up to a second already shown is
                // carried over as remaining.
                Intent i = new Intent(IPAssessmentquizdescPreviousActivityAP.this,IPAssessmentquizdescActivityAP.class);
                i.putExtra("timedesc", timer);
                System.out.println("SSSS"+timer);
                startActivity(i);
            }
        });

        // Previous reopens this same class with "timedesc", and the new instance steps
        // "countincrease" back once more, from 2 to index 1 for example; the stored position goes
        // down by one to match.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IPAssessmentquizdescPreviousActivityAP cameraFilesDetail=new IPAssessmentquizdescPreviousActivityAP();
                if(countDownTimer!=null){
                    countDownTimer.cancel();
                }
                quizFinished=true;

                if(backupCountDownTimer!=null){
                    backupCountDownTimer.cancel();
                }

                SharedPreferences.Editor editor = prefs.edit();

               System.out.println("strangerrrww"+(descPosition-1));editor.putInt("descposquestionno", (descPosition-1));
                editor.commit();

                String timer = timerText.getText().toString().trim();
                System.out.println("HHH"+timer);

                // The new instance takes the "timedesc" branch in onCreate and continues the
                // countdown from this text.
                Intent i = new Intent(IPAssessmentquizdescPreviousActivityAP.this,IPAssessmentquizdescPreviousActivityAP.class);
                i.putExtra("timedesc", timer);
                startActivity(i);
            }
        });

        // Saves the answer on every change, keyed by the question id at questionIndex, with one
        // open, write and close per keystroke.
        descriptionEdit.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String desc_txt = descriptionEdit.getText().toString();
                openDatabase();
                createTables();
                // The typed text is bound as a parameter; only the id is placed in the SQL text.
                String updateSql = " UPDATE athenaplus_assessment SET desc_text = ? WHERE question_id='"+array_list.get(questionIndex) + "'";
                database.execSQL(updateSql, new Object[]{desc_txt});
                database.close();
            }
        });

        // Preview clears the navigation keys so a later visit starts with no list position or
        // camera state, then opens the preview with the remaining time as "time".
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = prefs.edit();
                // "first_descip" is removed along with the others even though this screen does not
                // read it.
                editor.remove("quesidarray");
                editor.remove("qid_size");
                editor.remove("countincrease");
                editor.remove("first_descip");
                editor.remove("cameraqid");
                editor.remove("cameraposition");
                editor.remove("camerafirstdescpositionprevious");
                editor.commit();

                String timer = timerText.getText().toString().trim();

                Intent i = new Intent(IPAssessmentquizdescPreviousActivityAP.this, IPAssessmentPreviewQuizSQLiteActivityAP.class);
                i.putExtra("time", timer);
                startActivity(i);
            }
        });

        /**Load data from local database**/

        descTextList = new ArrayList<>();

        try {
            dbHelper = new DatabaseHelper(getApplication());
            openDatabase();
            createTables();
            database.close();
            database = dbHelper.getWritableDatabase();
            descTextList.clear();
            // Reads the saved answer for the question shown. The watcher above is already
            // attached, so setting the text here triggers one write of the same value.
            descTextCursor = database.rawQuery("SELECT desc_text FROM athenaplus_assessment WHERE question_id='"+array_list.get(questionIndex) + "'", null);

            // Case that we have data
            if (descTextCursor.moveToFirst()) {
                // The list grows with each row and is scanned in full each time, so the last
                // non-empty value wins: rows "" and "abc" leave "abc" in the field.
                do {
                    descTextList.add(descTextCursor.getString(descTextCursor.getColumnIndex("desc_text")));
                    //this will convert any arraylist type into an array
                    Object[] array = descTextList.toArray();
                    //create string array
                    String[] descText = Arrays.copyOf(array, array.length, String[].class);
                    for(int i=0; i<descText.length; i++)
                    {
                        // A null desc_text throws here, and the catch below ends the restore with
                        // whatever text was set so far.
                        if(!descText[i].equals(""))
                        {
                            descriptionEdit.setText(descText[i]);
                        }
                    }
                } while (descTextCursor.moveToNext());
            }
        }
        catch (Exception e){

            e.printStackTrace();
        }
        finally {
            if (descTextCursor != null) {
                // Close the cursor when you've finished with it
                descTextCursor.close();
            }

            database.close();

        }

        /**end**/

    }
    /** end**/

    private static void showTimeUpDialog()
    {
        // Ends the quiz on timeout: a dialog the user can't cancel is shown on appContext, the
        // timer text reads zero, and submit type 2 with the full limit as the time taken is stored
        // before the result screen opens two seconds later.
        final AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setCancelable(false);
        builder.setTitle("Time is up");
        builder.setMessage("Your answers has been submitted");

        final AlertDialog dialog=builder.create();
        dialog.show();

        // The last tick may have shown a second or so; the text is forced to zero for the dialog.
        timerText.setText("00:00:00");

        // Splits the limit into parts: 3725 s gives 1 hour, a 125 s remainder, 2 minutes and 5
        // seconds.
        int hours = timeLimitSeconds / 3600;
        int remainder = timeLimitSeconds - hours * 3600;
        int minutes = remainder / 60;
        int seconds = remainder - minutes * 60;

        System.out.println("DDDDDDD" + timeLimitSeconds);
        System.out.println("WWWWWWW" + hours + " " + minutes + " " + seconds + " " + remainder);

        String eneteredHourStr = (hours < 10 ? "0" : "") + hours;
        String eneteredMinStr = (minutes < 10 ? "0" : "") + minutes;
        String eneteredSecStr = (seconds < 10 ? "0" : "") + seconds;

        System.out.println("WWWWWWW" + eneteredHourStr + " " + eneteredMinStr + " " + eneteredSecStr);

        SharedPreferences.Editor editor = prefs.edit();
        // Submit type 2 marks a timeout, against type 3 set by the leave handler.
        editor.putInt("submittype", 2);
        editor.putInt("timeinseconds", timeLimitSeconds);
        String timehms = "";

        // Worked cases: 45 s gives "45 Seconds", 600 s gives "10 Minutes 00 Seconds", and 3725 s
        // gives "01 Hours 02 Minutes 05 Seconds".
        if (eneteredHourStr.equalsIgnoreCase("00") && eneteredMinStr.equalsIgnoreCase("00"))
        {
            timehms = eneteredSecStr + " Seconds";
        }
        else if (!eneteredHourStr.equalsIgnoreCase("00"))
        {
            timehms = eneteredHourStr + " Hours " + eneteredMinStr + " Minutes " + eneteredSecStr + " Seconds";
        }
        else
        {
            timehms = eneteredMinStr + " Minutes " + eneteredSecStr + " Seconds";
        }

        editor.putString("timehms", timehms);
        editor.commit();

        // java.util.Timer runs the task on its own background thread after 2000 ms. The task
        // dismisses the dialog, starts the next screen from appContext and then cancels the Timer
        // so its thread ends.
        final Timer timer = new Timer();

        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                dialog.dismiss();

                Intent intentThatCalled;

                // Same choice as on leave: screenshot status 0 goes to AssessmentGetdataSQLiteAP,
                // anything else to AssessmentPreviewQuizSQLiteActivityAPSC.
                if(screenshotStatus == 0)
                {
                    intentThatCalled = new Intent(appContext, AssessmentGetdataSQLiteAP.class);
                }
                else {
                    intentThatCalled = new Intent(appContext,AssessmentPreviewQuizSQLiteActivityAPSC.class);
                }

                appContext.startActivity(intentThatCalled);
                timer.cancel();
            }
        }, 2000);
    }

    /**
     * Halts every countdown of this class at its next tick through the static flag; a later
     * countdown start clears it again.
     */
    public static void stopTimerTicks()
    {
        timerHalted=true;
    }

    /**
     * Camera-path counterpart of the file and answer parts of loadQuestion: lists the locally
     * stored files of cameraQuestionId as rows and restores its saved answer. It sets no button
     * handlers; loadCameraQuestion does that and runs first in onCreate.
     */
    public void loadQuestionFiles(){

        /**show the uploaded files in table rows**/
        fileTypeList = new ArrayList<>();
        fileContentList = new ArrayList<>();
        fileOrderList = new ArrayList<>();
        try {
            dbHelper = new DatabaseHelper(getApplication());
            openDatabase();
            createTables();
            database.close();
            database = dbHelper.getWritableDatabase();
            fileContentList.clear();
            fileTypeList.clear();
            fileOrderList.clear();

            // Keyed on cameraQuestionId from the preferences, not on a list position.
            fileCursor = database.rawQuery("SELECT * FROM athenaplus_assessment_files WHERE question_id='" + cameraQuestionId + "'", null);

            if (fileCursor.getCount() == 0) {
                System.out.println("TTTTT");
            } else {
                System.out.println("YYYY");
                if (fileCursor.moveToFirst()) {
                    System.out.println("uuuu");


                    do {
                        fileContentList.add(fileCursor.getString(fileCursor.getColumnIndex("file_content")));

                        fileTypeList.add(fileCursor.getString(fileCursor.getColumnIndex("file_type")));

                        fileOrderList.add(fileCursor.getString(fileCursor.getColumnIndex("file_order")));

                        System.out.println("iiiii");
                    } while (fileCursor.moveToNext());


                    System.out.println("oooo");

                    System.out.println("LLL" + fileContentList.size());
                    for (int j = 0; j < fileContentList.size(); j++) {
                        System.out.println("ggg");

                        String curFile_content = fileContentList.get(j);
                        String curFile_type = fileTypeList.get(j);
                        String curFile_name = fileOrderList.get(j);

                        fileListTable.setVisibility(View.VISIBLE);

                        // Get the view of the row
                        fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);

                        // Get the cell of the row
                        TextView snoView = fileRowView.findViewById(R.id.sno_text);
                        TextView fileTypeView = fileRowView.findViewById(R.id.file_type);
                        TextView txt_uploaded = fileRowView.findViewById(R.id.txt_uploaded);
                        TextView txt_remove = fileRowView.findViewById(R.id.txt_remove);

                        TableRow tableRow = fileRowView.findViewById(R.id.tbl_row);

                        snoView.setVisibility(View.GONE);

                        // Labels use cameraQuestionId, so the order parsed from a label is later
                        // sent with that same id.
                        if (curFile_type.equalsIgnoreCase("pdf")) {
                            fileTypeView.setText("PDF_" + quizId + cameraQuestionId + "_" + curFile_name + "." + curFile_type);
                        } else {
                            fileTypeView.setText("IMG_" + quizId + cameraQuestionId + "_" + curFile_name + "." + curFile_type);
                        }
                        // Add the row
                        fileListTable.addView(fileRowView);

                        fileTypeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String sampleText = fileTypeView.getText().toString();
                                String substringAfterFirstSeparator = sampleText.substring(sampleText.indexOf("_") + 1);
                                System.out.println("Substring after separator = " + substringAfterFirstSeparator);

                                String substringAfterSecondSeparator = substringAfterFirstSeparator.substring(substringAfterFirstSeparator.indexOf("_") + 1);
                                System.out.println("Substring after separator = " + substringAfterSecondSeparator);

                                String substringBeforeLastSeparator = substringAfterSecondSeparator.substring(0, substringAfterSecondSeparator.lastIndexOf("."));
                                System.out.println("Substring before last separator = " + substringBeforeLastSeparator);

                                int qImageOrder = 0;
                                try {
                                    qImageOrder = Integer.parseInt(substringBeforeLastSeparator);

                                } catch (NumberFormatException e) {
                                    System.out.println("Could not parse " + e);
                                }

                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("file_q_id", cameraQuestionId);
                                editor.commit();

                                progressBar.setVisibility(View.VISIBLE);
                                // cameraQuestionId is stored as "file_q_id" above, so a PDF opened
                                // from here is named after the camera question.
                                viewUploadedFile(userId, cameraQuestionId, assessmentId, qImageOrder);
                            }
                        });

                        txt_remove.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TableRow clickedRow = (TableRow) v.getParent();
                                int rowIndex = fileListTable.indexOfChild(clickedRow);

                                //get file order
                                String sampleText = fileTypeView.getText().toString();
                                String substringAfterFirstSeparator = sampleText.substring(sampleText.indexOf("_") + 1);
                                System.out.println("Substring after separator = " + substringAfterFirstSeparator);

                                String substringAfterSecondSeparator = substringAfterFirstSeparator.substring(substringAfterFirstSeparator.indexOf("_") + 1);
                                System.out.println("Substring after separator = " + substringAfterSecondSeparator);

                                String substringBeforeLastSeparator = substringAfterSecondSeparator.substring(0, substringAfterSecondSeparator.lastIndexOf("."));
                                System.out.println("Substring before last separator = " + substringBeforeLastSeparator);

                                int qImageOrder = 0;
                                try {
                                    qImageOrder = Integer.parseInt(substringBeforeLastSeparator);

                                } catch (NumberFormatException e) {
                                    System.out.println("Could not parse " + e);
                                }

                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("file_image_order_remove", qImageOrder);

                                editor.putInt("file_q_id", cameraQuestionId);
                                editor.commit();

                                progressBar.setVisibility(View.VISIBLE);
                                // The removal names the camera question; its local rows go once
                                // the server returns 200.
                                deleteUploadedFile(userId, cameraQuestionId, assessmentId, qImageOrder);

                                fileListTable.removeViewAt(rowIndex);
                            }
                        });
                    }
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {

            if (fileCursor != null) {

                fileCursor.close();
            }
            database.close();
        }
        /**end**/

        /**Load data from local database**/

        descTextList = new ArrayList<>();

        try {
            dbHelper = new DatabaseHelper(getApplication());
            openDatabase();
            createTables();
            database.close();
            database = dbHelper.getWritableDatabase();
            descTextList.clear();
            // Restored after loadCameraQuestion attached its watcher, so setting the text also
            // writes it back once.
            descTextCursor = database.rawQuery("SELECT desc_text FROM athenaplus_assessment WHERE question_id='"+cameraQuestionId + "'", null);

            // Case that we have data
            if (descTextCursor.moveToFirst()) {
                do {
                    descTextList.add(descTextCursor.getString(descTextCursor.getColumnIndex("desc_text")));
                    //this will convert any arraylist type into an array
                    Object[] array = descTextList.toArray();
                    //create string array
                    String[] descText = Arrays.copyOf(array, array.length, String[].class);
                    for(int i=0; i<descText.length; i++)
                    {
                        if(!descText[i].equals(""))
                        {
                            // As in loadQuestion, the last non-empty desc_text read is what the
                            // field ends up showing.
                            descriptionEdit.setText(descText[i]);
                        }
                    }
                } while (descTextCursor.moveToNext());
            }
        }
        catch (Exception e){

            e.printStackTrace();
        }
        finally {
            if (descTextCursor != null) {
                // Close the cursor when you've finished with it
                descTextCursor.close();
            }

            database.close();

        }

        /**end**/
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1 and returns everything read. The
     * caller owns the stream and closes it.
     */
    public byte[] readStreamBytes(InputStream stream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] data = new byte[1024] ;
        int nRead ;
        while ((nRead = stream.read(data)) != -1) {
            buffer.write(data, 0, nRead);
        }
        return buffer.toByteArray();
    }

    /**
     * Shows the question whose id is in "cameraqid" and attaches the upload, Next, Previous,
     * typing and Preview handlers. Unlike loadQuestion it does not touch "countincrease", and its
     * Next and Previous also remove the camera keys so the following screen takes the
     * list-position path.
     */
    public void loadCameraQuestion(){

        /**Load question details**/

        try {
            dbHelper = new DatabaseHelper(getApplication());
            openDatabase();
            createTables();
            database.close();
            database = dbHelper.getWritableDatabase();
            // The lookup is by id only, while questionNumber still comes from the stored position.
            questionCursor = database.rawQuery("SELECT * FROM athenaplus_assessment  WHERE question_id='" + cameraQuestionId + "'", null);
            if (questionCursor.getCount() == 0) {
                // No data found

            } else {
                if (questionCursor.moveToFirst()) {
                    do {
                        currentQuestionId = questionCursor.getString(questionCursor.getColumnIndex("question_id"));
                        questionDescription = questionCursor.getString(questionCursor.getColumnIndex("question_description"));
                        questionImage = questionCursor.getString(questionCursor.getColumnIndex("question_image"));
                        questionType = questionCursor.getString(questionCursor.getColumnIndex("question_type"));
                        questionMark = questionCursor.getString(questionCursor.getColumnIndex("question_mark"));
                    } while (questionCursor.moveToNext());

                }
                System.out.println("JJJ" + questionMark);

                // The shown number comes from "descposquestionno", which openCamera saved before
                // the camera screen opened.
                questionCountText.setText(String.valueOf(questionNumber)+"/"+String.valueOf(totalQuestions));
                marksText.setText(questionMark + " mark");

                // Same three display cases as in loadQuestion; both empty leaves the layout
                // defaults.
                if (!questionDescription.equalsIgnoreCase("") && questionImage.equalsIgnoreCase("")) {
                    questionText.setText(questionDescription);
                    questionImageView.setVisibility(View.GONE);
                } else if (questionDescription.equalsIgnoreCase("") && !questionImage.equalsIgnoreCase("")) {
                    questionText.setVisibility(View.GONE);
                    questionImageView.setVisibility(View.VISIBLE);
                    currentBitmap = decodeBase64Image(questionImage);
                    questionImageView.setImageBitmap(currentBitmap);

                    questionImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(IPAssessmentquizdescPreviousActivityAP.this);
                            View view = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            ImageView dialogueImg = (ImageView) view.findViewById(R.id.imgdia);
                            TextView imgCloseBtn = (TextView) view.findViewById(R.id.imgclose);

                            currentBitmap = decodeBase64Image(questionImage);
                            dialogueImg.setImageBitmap(currentBitmap);

                            imgCloseBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    alertDialog.dismiss();
                                }
                            });

                            builder.setView(view);
                            alertDialog = builder.create();
                            alertDialog.show();
                            alertDialog.setCanceledOnTouchOutside(false);
                        }
                    });
                } else if (!questionDescription.equalsIgnoreCase("") && !questionImage.equalsIgnoreCase("")) {
                    questionText.setText(questionDescription);
                    questionImageView.setVisibility(View.VISIBLE);
                    currentBitmap = decodeBase64Image(questionImage);
                    questionImageView.setImageBitmap(currentBitmap);



                    questionImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(IPAssessmentquizdescPreviousActivityAP.this);
                            View view = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            ImageView dialogueImg = (android.widget.ImageView) view.findViewById(R.id.imgdia);
                            TextView imgCloseBtn = (TextView) view.findViewById(R.id.imgclose);

                            currentBitmap = decodeBase64Image(questionImage);
                            dialogueImg.setImageBitmap(currentBitmap);

                            imgCloseBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    alertDialog.dismiss();
                                }
                            });

                            builder.setView(view);
                            alertDialog = builder.create();
                            alertDialog.show();
                            alertDialog.setCanceledOnTouchOutside(false);
                        }
                    });
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (questionCursor != null) {
                // Close the cursor when you've finished with it
                questionCursor.close();
            }
            database.close();
        }
        /** end**/


        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAddPhotoDialog();

            }
        });

        // Next here also clears the camera keys before starting the question screen.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IPAssessmentquizdescPreviousActivityAP cameraFilesDetail=new IPAssessmentquizdescPreviousActivityAP();
                if(countDownTimer!=null){
                    countDownTimer.cancel();
                }
                quizFinished=true;

                if(backupCountDownTimer!=null){
                    backupCountDownTimer.cancel();
                }

                SharedPreferences.Editor editor = prefs.edit();

                System.out.println("strange2"+descPosition+"1");
                editor.putInt("descposquestionno", descPosition+1);
                editor.commit();

                String timer = timerText.getText().toString().trim();
                Intent i = new Intent(IPAssessmentquizdescPreviousActivityAP.this,IPAssessmentquizdescActivityAP.class);
                i.putExtra("timedesc", timer);
                System.out.println("SSSS"+timer);
                // Removing "cameraqid" and "cameraposition" before leaving keeps the next instance
                // of this class off the camera path.
                SharedPreferences.Editor editor1 = prefs.edit();
                editor1.remove("cameraqid");
                editor1.remove("cameraposition");
                editor1.commit();

                startActivity(i);
            }
        });

        // Previous on the camera path relaunches this class without the camera keys.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IPAssessmentquizdescPreviousActivityAP cameraFilesDetail=new IPAssessmentquizdescPreviousActivityAP();
                if(countDownTimer!=null){
                    countDownTimer.cancel();
                }
                quizFinished=true;

                if(backupCountDownTimer!=null){
                    backupCountDownTimer.cancel();
                }

                SharedPreferences.Editor editor = prefs.edit();

                System.out.println("strangerrrww"+(descPosition-1));editor.putInt("descposquestionno", (descPosition-1));
                editor.commit();

                String timer = timerText.getText().toString().trim();
                System.out.println("HHH"+timer);

                // The relaunched instance finds no "cameraqid" and loads by list position,
                // stepping the stored "countincrease" back by one.
                Intent i = new Intent(IPAssessmentquizdescPreviousActivityAP.this,IPAssessmentquizdescPreviousActivityAP.class);
                i.putExtra("timedesc", timer);

                SharedPreferences.Editor editor1 = prefs.edit();
                editor1.remove("cameraqid");
                editor1.remove("cameraposition");
                editor1.commit();

                startActivity(i);
            }
        });

        // A fresh watcher is attached, so every keystroke is stored under the camera question id.
        descriptionEdit.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String desc_txt = descriptionEdit.getText().toString();
                openDatabase();
                createTables();
                // The answer text for the camera question is written under cameraQuestionId.
                String updateSql = " UPDATE athenaplus_assessment SET desc_text = ? WHERE question_id='"+cameraQuestionId + "'";
                database.execSQL(updateSql, new Object[]{desc_txt});
                database.close();
            }
        });

        // Preview clears the same navigation and camera keys as on the list-position path.
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor1 = prefs.edit();
                editor1.remove("quesidarray");
                editor1.remove("qid_size");
                editor1.remove("countincrease");
                editor1.remove("first_descip");
                editor1.remove("cameraqid");
                editor1.remove("cameraposition");
                editor1.remove("camerafirstdescpositionprevious");
                editor1.commit();

                String timer = timerText.getText().toString().trim();

                Intent i = new Intent(IPAssessmentquizdescPreviousActivityAP.this, IPAssessmentPreviewQuizSQLiteActivityAP.class);
                i.putExtra("time", timer);
                startActivity(i);
            }
        });

        /**end**/
    }

    /**
     * Sets the answer type of every descriptive question from its typed text and uploaded files.
     */
    public void updateAnswerTypes(){

        // Needs dbHelper set before the call, since every read takes its handle from it; the leave
        // handler creates it just before.
        questionIdList = new ArrayList<>();
        descriptionList = new ArrayList<>();
        questionFileTypes = new ArrayList<>();

        try {
            // If getWritableDatabase throws, database still holds the previous handle, and the
            // finally closes that one.
            database = dbHelper.getWritableDatabase();
            // Only rows with question_type 2 are classified; other question types keep their
            // answer_type.
            questionIdCursor = database.rawQuery("SELECT question_id FROM athenaplus_assessment WHERE question_type= 2", null);
            questionIdList.clear();
            if (questionIdCursor.moveToFirst()) {
                do {
                    questionIdList.add(Integer.valueOf(questionIdCursor.getInt(questionIdCursor.getColumnIndex("question_id"))));
                } while (questionIdCursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            if (questionIdCursor != null) {
                questionIdCursor.close();
            }
            database.close();
        }

        System.out.println("aaaaaa" + questionIdList);

        // fileIndex here walks the question ids, not files.
        fileIndex = 0;
        while (fileIndex < questionIdList.size()) {
            System.out.println("bbbbbb" + String.valueOf(questionIdList.get(fileIndex)));

            try {
                database = dbHelper.getWritableDatabase();
                descCursor = database.rawQuery("SELECT desc_text FROM athenaplus_assessment WHERE question_id='" + String.valueOf(questionIdList.get(fileIndex)) + "'", null);
                descriptionList.clear();
                if (descCursor.moveToFirst()) {
                    do {
                        descriptionList.add(descCursor.getString(descCursor.getColumnIndex("desc_text")));
                    } while (descCursor.moveToNext());
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally {
                if (descCursor != null) {
                    descCursor.close();
                }
                database.close();
            }

            // Only the first desc_text row counts. The id came from the same table, so at least
            // one row exists. desc_text must not be null, since equalsIgnoreCase below is called
            // on it outside any try.
            System.out.println("ccccccc" + descriptionList.get(0));
            String descText = descriptionList.get(0);
            System.out.println("dddd" + descText);

            try {
                database = dbHelper.getWritableDatabase();
                // Any stored file row for the question counts as an attached file; the types
                // themselves are not inspected.
                fileTypeCursor = database.rawQuery("SELECT file_type FROM athenaplus_assessment_files WHERE question_id='" + String.valueOf(questionIdList.get(fileIndex)) + "'", null);
                questionFileTypes.clear();
                if (fileTypeCursor.moveToFirst()) {
                    do {
                        questionFileTypes.add(fileTypeCursor.getString(fileTypeCursor.getColumnIndex("file_type")));
                    } while (fileTypeCursor.moveToNext());
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally {
                if (fileTypeCursor != null) {
                    fileTypeCursor.close();
                }
                database.close();
            }

            System.out.println("eeeee" + questionFileTypes);
            System.out.println("!!!!!!" + String.valueOf(questionIdList.get(fileIndex)) + "@@@@@@@" + questionFileTypes + "$$$$$$" + descText);

            // The four cases cover every pair: text and files give "imgtext", neither gives an
            // empty string, text only gives "text", and files only give "img".
            if (!descText.equalsIgnoreCase("") && !questionFileTypes.isEmpty()) {
                System.out.println("1111111");
                answerTypeValue = "imgtext";
                openDatabase();
                createTables();
                // answerTypeValue is one of the four fixed strings set just above.
                String updateSql = " UPDATE athenaplus_assessment SET answer_type = '" + answerTypeValue + "' WHERE question_id='" + questionIdList.get(fileIndex) + "'";
                database.execSQL(updateSql);
                database.close();
            } else if (descText.equalsIgnoreCase("") && questionFileTypes.isEmpty()) {
                System.out.println("222222");
                answerTypeValue = "";
                openDatabase();
                createTables();
                String updateSql = " UPDATE athenaplus_assessment SET answer_type = '" + answerTypeValue + "' WHERE question_id='" + questionIdList.get(fileIndex) + "'";
                database.execSQL(updateSql);
                database.close();
            } else if (!descText.equalsIgnoreCase("") && questionFileTypes.isEmpty()) {
                System.out.println("33333");
                answerTypeValue = "text";
                openDatabase();
                createTables();
                String updateSql = " UPDATE athenaplus_assessment SET answer_type = '" + answerTypeValue + "' WHERE question_id='" + questionIdList.get(fileIndex) + "'";
                database.execSQL(updateSql);
                database.close();
            } else if (descText.equalsIgnoreCase("") && !questionFileTypes.isEmpty()) {
                System.out.println("444444");
                answerTypeValue = "img";
                openDatabase();
                createTables();
                String updateSql = " UPDATE athenaplus_assessment SET answer_type = '" + answerTypeValue + "' WHERE question_id='" + questionIdList.get(fileIndex) + "'";
                database.execSQL(updateSql);
                database.close();
            }

            fileIndex++;
        }
    }

    /**
     * Back never closes the screen directly; it shows a confirmation with the quiz name, clock
     * time and student name. Continue dismisses it. Leave halts the countdown, stores an image of
     * the dialog and the time taken with submit type 3, clears the navigation keys, classifies the
     * answers and opens the result screen.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_alert_quiz_back_pressed, null);
        submitLayout = (LinearLayout) view.findViewById(R.id.root_linear_submit);
        quizNameText = (TextView) view.findViewById(R.id.quiz_name_txt);
        currentTimeText = (TextView) view.findViewById(R.id.current_time);
        studentNameText = (TextView) view.findViewById(R.id.student_name);
        alertBackText = (TextView) view.findViewById(R.id.alert_txt_back);
        continueText = (TextView) view.findViewById(R.id.btn_continue);
        leaveText = (TextView) view.findViewById(R.id.btn_leave);
        builder.setView(view);

        // "h:mm a" shows a time such as "3:07 PM" in the device's default locale and time zone.
        String currentTime = new SimpleDateFormat("h:mm a").format(Calendar.getInstance().getTime());
        quizNameText.setText("Quiz Name : " + quizName);
        currentTimeText.setText("Current Time : " + currentTime);
        studentNameText.setText("Dear " + studentName + ",");

        // Continue dismisses through the alertDialog field, which holds this dialog once it is
        // shown below.
        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // Leave ends the attempt from this screen; the countdown is stopped first so its ticks
        // cancel themselves.
        leaveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Later ticks see the halt flag and cancel the countdown, so it does not reach its
                // own time-up flow.
                stopTimerTicks();

                // screenshot of the leave dialog, submitted with the answers
                Bitmap screenshot = ScreenshotUtils.takeScreenshot(submitLayout);
                ByteArrayOutputStream screenshotStream = new ByteArrayOutputStream();
                // Quality 100 JPEG, then Base64 with line wrapping, stored as
                // "submit_filecontent".
                screenshot.compress(Bitmap.CompressFormat.JPEG, 100, screenshotStream);
                String screenshotContent = Base64.encodeToString(screenshotStream.toByteArray(), Base64.DEFAULT);

                // Remaining seconds come from the displayed text: "00:12:30" gives 750.
                String[] units = timerText.getText().toString().trim().split(":");
                int remaining = Integer.parseInt(units[0]) * 3600 + Integer.parseInt(units[1]) * 60 + Integer.parseInt(units[2]);
                Log.d("Time", "" + remaining);

                // With an 1800 s limit and 750 s left, 1050 s were taken: 0 hours, 17 minutes and
                // 30 seconds, stored as "17 Minutes 30 Seconds".
                int timeTaken = timeLimitSeconds - remaining;
                Log.d("AAAAtimetaken", "" + timeTaken);

                int hours = timeTaken / 3600;
                int remainder = timeTaken % 3600;
                int minutes = remainder / 60;
                int seconds = remainder % 60;

                String hourStr = (hours < 10 ? "0" : "") + hours;
                String minStr = (minutes < 10 ? "0" : "") + minutes;
                String secStr = (seconds < 10 ? "0" : "") + seconds;

                SharedPreferences.Editor editor = prefs.edit();
                // The time stored is the time used, not the time left, unlike the timer extras
                // passed between screens.
                editor.putInt("timeinseconds", timeTaken);
                editor.putInt("submittype", 3);
                editor.putString("submit_filecontent", screenshotContent);

                String timehms;
                if (hourStr.equalsIgnoreCase("00") && minStr.equalsIgnoreCase("00")) {
                    timehms = secStr + " Seconds";
                } else if (hourStr.equalsIgnoreCase("00")) {
                    timehms = minStr + " Minutes " + secStr + " Seconds";
                } else {
                    timehms = hourStr + " Hours " + minStr + " Minutes " + secStr + " Seconds";
                }
                editor.putString("timehms", timehms);

                // The navigation keys go so that a later quiz starts with no list position or
                // camera state.
                editor.remove("quesidarray");
                editor.remove("qid_size");
                editor.remove("countincrease");
                editor.remove("first_descip");
                editor.remove("cameraqid");
                editor.remove("cameraposition");
                editor.remove("camerafirstdescpositionprevious");
                editor.commit();
                editor.commit();

                // Opening and closing once makes sure both tables exist before updateAnswerTypes
                // reads them through the new dbHelper.
                dbHelper = new DatabaseHelper(getApplication());
                openDatabase();
                createTables();
                database.close();
                // Classification runs on the main thread and finishes before the result screen is
                // started.
                updateAnswerTypes();

                Intent intent;
                // Same result-screen choice as the time-up path, decided by screenshotStatus.
                if (screenshotStatus == 0) {
                    intent = new Intent(IPAssessmentquizdescPreviousActivityAP.this, AssessmentGetdataSQLiteAP.class);
                } else {
                    intent = new Intent(IPAssessmentquizdescPreviousActivityAP.this, AssessmentPreviewQuizSQLiteActivityAPSC.class);
                }
                startActivity(intent);
            }
        });

        // The leave dialog is stored in alertDialog, which the continue handler dismisses.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Reads the whole file and Base64-encodes it with flags 0, which is Base64.DEFAULT and wraps
     * lines. On failure, encodedContent is set to null.
     */
    public void encodePdfFile(Uri selectedImageUri){

        fileUri=selectedImageUri.toString();
        // try-with-resources closes the stream. If openInputStream returns null or the read fails,
        // the catch leaves encodedContent null.
        try (InputStream inputStream = getContentResolver().openInputStream(selectedImageUri)) {

            fileBytes = readStreamBytes(inputStream);

            encodedContent = Base64.encodeToString(fileBytes, Base64.DEFAULT);
            Log.d("!!!", encodedContent);

        }
        catch (Exception e) {
            e.printStackTrace();
            Log.d("error","onActivityResult: "+e.toString());
            encodedContent = null;
        }
    }

    /**
     * Decodes the picked file to a bitmap and re-encodes it as JPEG at quality 50 before Base64,
     * so any readable image type is sent as JPEG data. A missing file or bytes that are not an
     * image leave encodedContent null.
     */
    public void encodeImageFile(Uri selectedImageUri){

        fileUri=selectedImageUri.toString();
        InputStream imageStream = null;
        try {
            // A FileNotFoundException leaves imageStream null; decodeStream then returns null and
            // the method ends with encodedContent null.
            imageStream = getContentResolver().openInputStream(selectedImageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        /**get picked image as bitmap and encode**/

        Bitmap selectedBitmap = BitmapFactory.decodeStream(imageStream);
        // The stream is closed after decoding, whether or not decoding worked.
        if (imageStream != null) {
            try {
                imageStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The null check comes before any encoding, so an earlier file's encodedContent is never
        // left in place for an undecodable one.
        if (selectedBitmap == null) {
            encodedContent = null;
            return;
        }

        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();

        // Compress the bitmap and save in jpg format
        selectedBitmap.compress(Bitmap.CompressFormat.JPEG,50,
                bytearrayoutputstream);

        // fileBytes holds the compressed JPEG bytes, not the bytes of the original file.
        byte[] avatarImage = bytearrayoutputstream.toByteArray();
        fileBytes=avatarImage;
        // Base64.DEFAULT inserts line breaks, and decodeBase64Image reads such text with the same
        // flag.
        String encodeTobase64 = Base64.encodeToString(avatarImage, Base64.DEFAULT);
        encodedContent=encodeTobase64;
        Log.d("!!!", encodedContent);

        try {
            bytearrayoutputstream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        /**end**/

    }

    /**
     * Opens or creates the app-private database named by DatabaseHelper.DATABASE_NAME and puts the
     * handle in the shared database field, replacing any handle there without closing it. Each
     * caller closes it when done.
     */
    public void openDatabase()
    {
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE,null);
    }

    /**
     * Creates the question table and the file table if absent, so calling it before each query
     * costs nothing once they exist. A column added here only takes effect where the table does
     * not exist yet.
     */
    public void createTables()
    {
        // This screen reads question_description, question_image, question_type and question_mark
        // from this table and writes desc_text and answer_type.
        database.execSQL("CREATE TABLE IF NOT EXISTS athenaplus_assessment"
                +"(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                +"quiz_id INTEGER, "
                +"quiz_name VARCHAR, "
                +"question_id INTEGER, "
                +"question_description VARCHAR, "
                +"question_image VARCHAR, "
                +"option1_id INTEGER, "
                +"option1_text VARCHAR, "
                +"option1_image VARCHAR, "
                +"option2_id INTEGER, "
                +"option2_text VARCHAR, "
                +"option2_image VARCHAR, "
                +"option3_id INTEGER, "
                +"option3_text VARCHAR, "
                +"option3_image VARCHAR, "
                +"option4_id INTEGER, "
                +"option4_text VARCHAR, "
                +"option4_image VARCHAR, "
                +"user_selected_option_id INTEGER, "
                +"ans_id INTEGER, "
                +"result INTEGER, "
                +"feedback_text VARCHAR, "
                +"feedback_image VARCHAR,  "
                +"start_date VARCHAR, "
                +"end_date VARCHAR, "
                +"state VARCHAR, "
                +"marks VARCHAR, "
                +"grade VARCHAR, "
                +"question_type INTEGER, "
                +"question_mark INTEGER, "
                +"answer_type VARCHAR, "
                +"desc_text VARCHAR );");

        // One row per attached file: this screen stores the display name in file_content and the
        // numbering in file_order.
        database.execSQL("CREATE TABLE IF NOT EXISTS athenaplus_assessment_files"
                +"(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                +"quiz_id INTEGER, "
                +"quiz_name VARCHAR, "
                +"question_id INTEGER, "
                +"file_type VARCHAR, "
                +"file_content VARCHAR, "
                +"file_order INTEGER );");


    }
    /**end**/


    /**
     * Convert Base64EncodedImage to bitmap to display in imageview
     *
     * @param base64EncodedImage --> base64 encode image string value
     * @return bitmap
     */

    public Bitmap decodeBase64Image(String base64EncodedImage)
    {
        try
        {
            // Any exception, such as bad Base64 or a null string, returns null; decodeByteArray
            // also returns null for bytes that are not an image.
            byte[] imgData = Base64.decode(base64EncodedImage, Base64.DEFAULT);
            Bitmap decodedImage = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
            return decodedImage;
        }
        catch (Exception ex)
        {
            String erroStr = ex.getMessage();
            return null;
        }
    }

    /**
     * Sends all the files from one pick in a single request. Retrofit runs the callback on the
     * main thread, so toasts and the progress bar are touched directly. The progress bar is hidden
     * on every reply and after a failure.
     */
    private void uploadFiles(final int userId, final int quizId, final int questionId, final long assessmentId, JSONArray uploadImageList)
    {
        // The request carries the user, quiz, question and assessment ids with the array built by
        // the pick callback. Local rows and table rows for these files already exist when it
        // starts, so a failed upload leaves them in place.
        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).addDescriptiveImage(userId,quizId, questionId, assessmentId, uploadImageList);

        // make Asynchronous request
        call.enqueue(new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t)
            {
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));

                // An online device reports the failure as a server error; offline gives the
                // disconnected message.
                if (ConnectivityReceiver.isConnected()) {

                    call.cancel();
                    Toast.makeText(IPAssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(IPAssessmentquizdescPreviousActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {

                    ApiResponse quiz = response.body();

                    // A 2xx reply still counts as failed unless the body's own status code is 200.
                    if(quiz!=null && response.body().getStatusCode().intValue() == 200){

                        Toast.makeText(IPAssessmentquizdescPreviousActivityAP.this, R.string.upload_files, Toast.LENGTH_LONG).show();
                        progressBar.setVisibility(View.GONE);

                    } else {
                        Toast.makeText(IPAssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                } else if (response.code() == 400) {
                    // For HTTP 400 the error body is read as JSON and its "status" text is shown;
                    // a body that can't be read falls back to the generic message.
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(IPAssessmentquizdescPreviousActivityAP.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(IPAssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(IPAssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }

            }


        });
    }

    /**
     * Removes one file, by order, on the server. The local row is deleted only after a 200 status,
     * using the question id and order of this request.
     */
    private void deleteUploadedFile(final int userId, final int questionId, final long assessmentId, int fileOrder)
    {
        // The table row was removed before this runs, so a failed delete keeps the local database
        // row but not its table row.
        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).removeDescriptiveImage(userId,questionId, assessmentId, fileOrder);

        // make Asynchronous request
        call.enqueue(new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t)
            {
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));

                if (ConnectivityReceiver.isConnected()) {

                    call.cancel();
                    Toast.makeText(IPAssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(IPAssessmentquizdescPreviousActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {

                    ApiResponse quiz = response.body();

                    // Only a 200 status in the body leads to the local delete; every other reply
                    // leaves the database row.
                    if(quiz!=null && response.body().getStatusCode().intValue() == 200){
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(IPAssessmentquizdescPreviousActivityAP.this, R.string.delete_files, Toast.LENGTH_LONG).show();

                        int deleteIndex = fileOrder;
                        int fileQuestionId = questionId;

                        dbHelper = new DatabaseHelper(getApplication());
                        openDatabase();
                        createTables();
                        //Delete image
                        String deleteImage = "DELETE FROM athenaplus_assessment_files WHERE question_id= '" + fileQuestionId + "' AND file_order= '" + deleteIndex + "'";
                        // Matches both question id and order, so only that file goes, or every row
                        // sharing that pair if there are several.
                        database.execSQL(deleteImage);
                        database.close();
                    } else {
                        Toast.makeText(IPAssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                } else if (response.code() == 400) {

                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(IPAssessmentquizdescPreviousActivityAP.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(IPAssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(IPAssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }

            }


        });
    }

    /**
     * Fetches one stored file by order and shows it: a PDF goes to DialogPdfViewer through the
     * preferences, anything else is decoded and shown in a popup.
     */
    private void viewUploadedFile(final int userId, final int questionId, final long assessmentId, int fileOrder)
    {
        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).viewDescriptiveImage(userId,questionId, assessmentId, fileOrder);

        // make Asynchronous request
        call.enqueue(new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t)
            {
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));

                if (ConnectivityReceiver.isConnected()) {

                    call.cancel();
                    Toast.makeText(IPAssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(IPAssessmentquizdescPreviousActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {

                    ApiResponse quiz = response.body();

                    // Success needs both a 2xx HTTP reply and a body status of 200.
                    if(quiz!=null && response.body().getStatusCode().intValue() == 200){
                        progressBar.setVisibility(View.GONE);

                        // The reply carries the file as Base64 text together with its type.
                        String imageData = quiz.getViewImgData().getImg();

                        // A type of "pdf" in any case takes the viewer path; every other type is
                        // treated as an image.
                        if(quiz.getViewImgData().getType().equalsIgnoreCase("pdf"))
                        {
                            // "file_q_id" was written by the tapped row's handler just before the
                            // request, so quiz 12 and question 345 give the name "PDF_12345.pdf".
                            int fileQuestionId = prefs.getInt("file_q_id",0);
                            SharedPreferences.Editor editor1 = prefs.edit();
                            editor1.putString("pdf_file", imageData);
                            editor1.putString("pdf_name", "PDF_"+quizId+fileQuestionId+".pdf");
                            editor1.commit();

                            // The PDF reaches the viewer only through the "pdf_file" and
                            // "pdf_name" preferences, not through Intent extras.
                            Intent showPdfDialog = new Intent(IPAssessmentquizdescPreviousActivityAP.this,DialogPdfViewer.class);
                            startActivity(showPdfDialog);

                        }
                        else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(IPAssessmentquizdescPreviousActivityAP.this);
                            View view = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            ImageView dialogueImg = (android.widget.ImageView) view.findViewById(R.id.imgdia);
                            TextView imgCloseBtn = (TextView) view.findViewById(R.id.imgclose);

                            currentBitmap = decodeBase64Image(imageData);
                            dialogueImg.setImageBitmap(currentBitmap);

                            /**rotate image**/
                            if(currentBitmap!=null && currentBitmap.getWidth()>currentBitmap.getHeight()) {
                                // Landscape images are turned 90 degrees: 1600x900 is rotated,
                                // while 900x1600 and square images are not.
                                dialogueImg.setRotation(90);
                            }
                            /**end**/

                            imgCloseBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    alertDialog.dismiss();
                                }
                            });

                            builder.setView(view);
                            // The popup replaces alertDialog, so its close text dismisses this
                            // popup.
                            alertDialog = builder.create();
                            alertDialog.show();
                            alertDialog.setCanceledOnTouchOutside(false);
                        }

                    } else {
                        Toast.makeText(IPAssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                } else if (response.code() == 400) {
                    // Same 400 handling as the other requests: the "status" text from the error
                    // body, or the generic message.
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(IPAssessmentquizdescPreviousActivityAP.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(IPAssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(IPAssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }

            }


        });
    }
}
