/*
 * Runs the answer-review screen of an assessment. It lists the locally stored questions with their
 * options and recorded answers, keeps counting down the quiz time passed in the "time" extra, and
 * takes the results of file picks for a question. onCreate stops the quiz screen's timers, starts
 * its own countdown and calls loadQuestions, which fills parallel lists that back the RecyclerView
 * adapter. A pick comes back through onActivityResult, which Base64-encodes each file, records it
 * in athenaplus_assessment_files, adds a row to that question's file table and posts the batch
 * with submitAnswers; a successful reply restarts this screen with the remaining time. When the
 * countdown ends (showTimeUpDialog), or the leave button of the back dialog is pressed, the submit
 * details go into SharedPreferences and the next screen starts. The timer, its flags, prefs and
 * appContext are static, so they belong to whichever instance ran onCreate last.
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
import org.galvivio.velammaldigital.LDM.ComponentsListActivity;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.analytics.ScreenshotUtils;
import app.db.DatabaseHelper;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance per visit of the review screen. Statics carry the countdown and context that the
 * static showTimeUpDialog needs, and instance fields carry the pick-and-upload state between
 * onActivityResult and submitAnswers.
 */
public class IPAssessmentPreviewQuizSQLiteActivityAP extends AppCompatActivity {

    /**
     * Set in onCreate. pickedRowFileTable looks up the picked question's row in this list by
     * adapter position.
     */
    static RecyclerView previewList;

    /**
     * onTick writes this text and showTimeUpDialog sets it to "00:00:00". The success path of
     * submitAnswers and the leave button read it back and split it on ':' into three numbers, so
     * the text has to keep the HH:MM:SS shape padTime builds.
     */
    public static TextView timerText;
    /**
     * Starts as the "time" extra in milliseconds, which is also the length given to the
     * CountDownTimer. Each tick overwrites it with the time left.
     */
    private static long remainingMillis;
    /**
     * The countdown started in onCreate. Because it is static, a restarted instance replaces the
     * reference, which is why submitAnswers cancels it before starting the new screen.
     */
    public static CountDownTimer quizTimer;
    public static CountDownTimer backupTimer;
    /**
     * Read on every tick; once true, the next tick cancels the timer. Only markTimerCancelled sets
     * it to true, and onCreate resets it to false, because a static value outlives the instance
     * that set it.
     */
    private static boolean timerCancelled = false;
    /**
     * Checked on every tick together with timerCancelled. Within this class it is only ever reset
     * to false, in onCreate.
     */
    public static boolean timeUpHandled = false;
    TextView alertTextTwo;
    TextView quizNameText, currentTimeText, studentNameText, continueButton, leaveButton;
    AlertDialog alertDialog;
    public static boolean isSubmitted = false;
    /**
     * Static because showTimeUpDialog is static and writes the submit details through it.
     */
    static SharedPreferences prefs;
    /**
     * The time left in whole seconds, recomputed on each tick from the formatted timer value.
     */
    static int remainingSeconds;
    /**
     * Full quiz length from the "timelimit" pref. Time taken is this value minus the seconds still
     * on the clock; when the time runs out, this value itself is reported.
     */
    static int timeLimitSeconds;
    /**
     * From the "screenshot_status" pref. A value of 0 sends both submit paths to
     * AssessmentGetdataSQLiteAP, and any other value sends them to
     * AssessmentPreviewQuizSQLiteActivityAPSC.
     */
    static int screenshotStatus;
    /**
     * role through examLdm and totalQuestions come from prefs in onCreate, and the table* values
     * from prefs in each onActivityResult. currentIndex is a field that serves as the loop counter
     * in updateAnswerTypes and in every file loop of onActivityResult; each loop resets it to 0.
     * fileCounter, fileOrder, newFileOrder and maxFileOrder number the attached files.
     */
    int role, quizId, userId,examLdm, totalQuestions, fileCounter, fileOrder, maxFileOrder,
            tablePosition, currentIndex,
            newFileOrder, existingFileMode, tableQuestionId, tableQuestionNumber,
            tableQuestionIndex;
    
    private RecyclerView.LayoutManager layoutManager;
    SQLiteDatabase database;
    /**
     * Each cursor is assigned and closed inside its own try/finally. typeTwoCursor is reused for
     * the max(file_order) lookups in onActivityResult.
     */
    Cursor questionCursor = null,spareCursor=null,typeTwoCursor=null,descCursor=null,fileTypeCursor=null;
    DatabaseHelper dbHelper;
    /**
     * These lists, down to descTexts, are parallel. Index i in every one of them describes the
     * same row of athenaplus_assessment, in the order the query returned the rows. All of them go
     * to the adapter, so they must stay the same length.
     */
    ArrayList<Integer> questionMarks;
    ArrayList<Integer> questionIds;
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
    ArrayList<Integer> questionTypes;
    ArrayList<String> descTexts;
    /**
     * Also parallel: Base64 content, extension and display name of each file from the current
     * pick. They are cleared when each result is done, so an index always refers to a file of this
     * pick.
     */
    ArrayList<String> fileContents;
    ArrayList<String> fileExtensions;
    ArrayList<String> fileNames;
    /**
     * Allocated and filled by updateAnswerTypes: ids of type-2 questions, the desc_text found for
     * one question, and the file types stored for it.
     */
    ArrayList<Integer> essayQuestionIds;
    ArrayList<String> essayDescriptions;
    ArrayList<String> fileTypes;
    /**
     * answerType keeps the last value updateAnswerTypes wrote. mcqcType decides which quiz
     * screen's timers onCreate stops.
     */
    String assessmentUniqueId, quizName, studentName, answerType, mcqcType;
    /**
     * Parsed from the "assessmentuniqueid" pref. If that string is not a number, the parse fails
     * and the field stays 0.
     */
    long assessmentId;

    /**
     * Rebuilt for each pick. It holds one object per file with "filetype", "filecontent" (Base64)
     * and "order", and it is the payload submitAnswers sends.
     */
    JSONArray imageListJson;

    LinearLayout submitLayout;

    /**
     * Set in onCreate. The static showTimeUpDialog builds its dialog and starts the next screen
     * with it.
     */
    public static Context appContext;

    /**
     * Outputs of encodeImageUri and encodePdfUri. onActivityResult reads base64Content straight
     * after each call, before the next file overwrites it.
     */
    String fileUriString;
    String base64Content;
    byte[] fileBytes;

    /**
     * onActivityResult only processes results that carry this request code.
     */
    public int pickFileRequestCode = 1;

    Toolbar toolbar;

    /**
     * Made visible while file rows are added. It is hidden on every reply to submitAnswers and
     * when the question count does not match.
     */
    static ProgressBar progressBar;

    /**
     * The file row inflated last. Each added file gets a freshly inflated row.
     */
    android.view.View inflatedView;

    /**
     * Built by loadQuestions. onActivityResult calls notifyItemChanged on it for the picked
     * question's position.
     */
    private static RecyclerView.Adapter previewAdapter;
    /**
     * Only raises the flag. The running timer stops on its next tick, when onTick sees the flag
     * and calls cancel.
     */
    public static void markTimerCancelled() {
        timerCancelled = true;
    }


    /**
     * Every picked file whose extension isn't "pdf" comes through here. It is decoded as a bitmap
     * and re-encoded as JPEG, while fileExtensions keeps the original extension. The result lands
     * in fileBytes and base64Content, which the caller reads right after. A file that does not
     * decode as an image leaves base64Content empty.
     */
    public void encodeImageUri(Uri uri){

        fileUriString = uri.toString();

        Bitmap bm = null;

        InputStream stream = null;
        // If openInputStream throws, stream stays null, and BitmapFactory.decodeStream returns
        // null for a null stream, so the bm == null branch below also covers a file that cannot be
        // opened.
        try {
            stream = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        bm = BitmapFactory.decodeStream(stream);
        if (bm == null) {
            base64Content = "";
            return;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 50 of 100 is used for any source format, so a PNG pick also leaves as JPEG
        // bytes.
        bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        fileBytes = baos.toByteArray();
        base64Content = Base64.encodeToString(fileBytes, Base64.DEFAULT);

        Log.d("!!!", base64Content);

        try {
            baos.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Copies the stream into memory, at most 1024 bytes per read, until read returns -1. A
     * 2500-byte file therefore takes at least three reads. The stream is not closed here.
     */
    public byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int nRead;
        byte[] data = new byte[1024];
        while ((nRead = in.read(data)) != -1) {
            buffer.write(data, 0, nRead);
        }
        return buffer.toByteArray();
    }

    /**
     * PDFs are sent byte for byte, only Base64-encoded, unlike images, which are re-compressed. A
     * file that cannot be read leaves base64Content empty.
     */
    public void encodePdfUri(Uri uri){
        fileUriString = uri.toString();

        try {
            InputStream stream = getContentResolver().openInputStream(uri);
            // The PDF goes through readStream unchanged. Any failure, including a null stream,
            // lands in the catch below.
            fileBytes = readStream(stream);
            base64Content = Base64.encodeToString(fileBytes, Base64.DEFAULT);
            Log.d("!!!", base64Content);
        } catch (Exception e) {
            base64Content = "";
            e.printStackTrace();
            Log.d("error","onActivityResult: " + e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_assessment_preview_listview_ap);
        appContext = this;

        // The list, progress bar and timer text are kept in static fields, which later callbacks
        // and the static showTimeUpDialog reach without this instance.
        previewList = (RecyclerView) findViewById(R.id.assessment_preview_listview);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        
        // Rows are laid out top to bottom with a divider between them. The adapter is attached
        // later, in loadQuestions.
        previewList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        previewList.setLayoutManager(layoutManager);
        previewList.setItemAnimator(new DefaultItemAnimator());
        previewList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The "tpos" extra is the row position that submitAnswers passes when it restarts this
        // screen, so the list comes back to the question that just received files. getInt returns
        // 0 when the extra is missing, which means the top. The layout manager keeps the position
        // until the first layout, so it still applies even though the adapter is set afterwards.
        Bundle bundle = super.getIntent().getExtras();
        int h = bundle.getInt("tpos");
        System.out.println("WWWW"+h);
        previewList.getLayoutManager().scrollToPosition(h);



        timerText = (TextView) findViewById(R.id.cdt_time);

        toolbar = (Toolbar) this.findViewById(R.id.toolbar_assess_preview);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(R.string.recheck_your_answers);

        // Quiz, user and assessment settings come from "MyPrefs". A missing key gives 0 or an
        // empty string.
        prefs = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        role = prefs.getInt("role", 0);
        quizName = prefs.getString("quiz_name", "");
        studentName = prefs.getString("name", "");
        timeLimitSeconds = prefs.getInt("timelimit",0);
        quizId = prefs.getInt("quizid", 0);
        mcqcType = prefs.getString("mcqctypeAP", "");
        userId = prefs.getInt("userid",0);
        assessmentUniqueId = prefs.getString("assessmentuniqueid", "");
        totalQuestions = prefs.getInt("totalquestion",0);
        screenshotStatus = prefs.getInt("screenshot_status", 0);
        examLdm=prefs.getInt("exam_ldm",0);

        try {assessmentId = Long.parseLong(assessmentUniqueId); System.out.println("*********"+assessmentUniqueId+assessmentId);}catch(NumberFormatException e){};

        // For roles 1 and 18, FLAG_SECURE blocks screenshots and display on non-secure screens.
        // Every role gets FLAG_KEEP_SCREEN_ON so the screen stays lit during the countdown.
        if (role == 1 || role == 18) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The "time" extra must be three colon-separated numbers. For example, "01:02:03" gives
        // 1×3600 + 2×60 + 3 = 3723 seconds. Any other shape throws here, and onCreate fails.
        Intent i = super.getIntent();
        Bundle extras = i.getExtras();
        String time = extras.getString("time");

        System.out.println("UUUU"+time);

        String[] timeArray = time.split(":");
        int hours = Integer.parseInt(timeArray[0]);
        int minutes = Integer.parseInt(timeArray[1]);
        int seconds = Integer.parseInt(timeArray[2]);
        int timeCin = hours * 3600 + minutes * 60 + seconds;

        // Only the value "mcqctypeAP", ignoring case, selects IPAssessmentQuizSQLiteActivityAP.
        // Any other value, including the empty default, selects IPAssessmentquizdescActivityAP.
        // Either way, that screen's static timers are cancelled and one of its static flags is
        // set, so the screen that handed over the time stops counting it.
        if(mcqcType.equalsIgnoreCase("mcqctypeAP")){
            new IPAssessmentQuizSQLiteActivityAP();
            if(IPAssessmentQuizSQLiteActivityAP.quizTimer!=null){
                IPAssessmentQuizSQLiteActivityAP.quizTimer.cancel();
            }
            IPAssessmentQuizSQLiteActivityAP.submitting = true;
            if(IPAssessmentQuizSQLiteActivityAP.spareTimer!=null){
                IPAssessmentQuizSQLiteActivityAP.spareTimer.cancel();
            }
        }else{
            new IPAssessmentquizdescActivityAP();
            if(IPAssessmentquizdescActivityAP.countDownTimer!=null){
                IPAssessmentquizdescActivityAP.countDownTimer.cancel();
            }
            IPAssessmentquizdescActivityAP.timerOverridden = true;
            if(IPAssessmentquizdescActivityAP.secondCountDownTimer!=null){
                IPAssessmentquizdescActivityAP.secondCountDownTimer.cancel();
            }
        }




        // Both flags are reset before the timer starts, otherwise a value left by an earlier
        // instance would stop this timer on its first tick.
        timerCancelled = false;
        timeUpHandled = false;
        remainingMillis = timeCin * 1000L;

        // The tick interval is 1 ms, so ticks come as fast as the main thread delivers them, and
        // many ticks fall within each displayed second.
        quizTimer = new CountDownTimer(remainingMillis, 1) {
            public void onTick(long millisUntilFinished) {
                if (timerCancelled || timeUpHandled) {
                    cancel();  // Stop timer if cancelled or timeUpHandled
                    return;
                }

                remainingMillis = millisUntilFinished;

                // Integer division drops the partial second. For example, 125999 ms gives diff
                // 125, hence 5 seconds, 2 minutes and 0 hours, shown as "00:02:05". During the
                // final second the text already reads "00:00:00".
                long diff = millisUntilFinished / 1000;
                long seconds = diff % 60;
                long minutes = (diff / 60) % 60;
                long hours = (diff / 60) / 60;
                String timerValue = padTime(hours) + ":" + padTime(minutes) + ":" + padTime(seconds);
                timerText.setText(timerValue);
                System.out.println("EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE"+timerValue);
                // Hours are checked too, so this fires only at 00:05:00, not at 01:05:00. It runs
                // on every tick within that second.
                if (hours == 0 && minutes == 5 && seconds == 0) {
                    timerText.setTextColor(Color.RED);
                }
                // Like the red colour, this triggers only at 00:02:00. The blink restarts on each
                // tick during that second.
                if (hours == 0 && minutes == 2 && seconds == 0) {
                    final Animation animationBlink = AnimationUtils.loadAnimation(IPAssessmentPreviewQuizSQLiteActivityAP.this, R.anim.blinking_animation);
                    timerText.startAnimation(animationBlink);
                }
                // Parsing the formatted text back gives the same number as diff, e.g. "00:02:05"
                // gives 125.
                String[] timeArray = timerValue.split(":");
                remainingSeconds = Integer.parseInt(timeArray[0]) * 3600 + Integer.parseInt(timeArray[1]) * 60
                        + Integer.parseInt(timeArray[2]);
            }

            // Runs only when the countdown reaches zero. A timer stopped through cancel() does not
            // reach onFinish, so leaving through the back dialog does not also trigger the time-up
            // path.
            public void onFinish() {
                showTimeUpDialog();
            }
        }.start();



        // The lists must exist before loadQuestions, which clears and appends to them. The three
        // file lists are created here for onActivityResult.
        questionMarks = new ArrayList<>();
        questionIds = new ArrayList<>();
        option1Ids = new ArrayList<>();
        option2Ids = new ArrayList<>();
        option3Ids = new ArrayList<>();
        option4Ids = new ArrayList<>();
        selectedOptionIds = new ArrayList<>();
        questionTypes = new ArrayList<>();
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
        descTexts = new ArrayList<>();
        fileContents = new ArrayList<>();
        fileExtensions = new ArrayList<>();
        fileNames = new ArrayList<>();

        // Order matters: openDatabase sets database, createTables needs it, and both tables must
        // exist before loadQuestions runs its SELECT.
        dbHelper = new DatabaseHelper(getApplication());
        openDatabase();
        createTables();
        loadQuestions();

        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("firstTime").apply();
        editor.commit();



    }

    /**
     * Pads to two digits: 7 gives "07", 12 stays "12". Values of 100 or more are not cut, so 100
     * hours shows as "100".
     */
    private static String padTime(long time) {
        return time < 10 ? "0" + time : time + "";
    }


    /**
     * Reads every row of athenaplus_assessment into the parallel lists and hands them to a new
     * adapter. The lists are filled only when the row count equals the "totalquestion" pref. When
     * the table holds rows but the count differs, both tables are wiped and the screen closes
     * after a notice.
     */
    private void loadQuestions() {
        database = dbHelper.getWritableDatabase();
        try {

            // SELECT * returns every column, so each value is looked up by column name. Those
            // names must match the columns declared in createTables.
            String selectAllQuestions = "SELECT * FROM athenaplus_assessment";
            questionCursor = database.rawQuery(selectAllQuestions, null);

            if (questionCursor.getCount() != 0) {

            // With 10 questions expected and 10 rows stored, the lists are filled. With 9 rows,
            // the mismatch branch runs. An empty table skips both branches and leaves the lists
            // empty.
            if(questionCursor.getCount() == totalQuestions){

                // Clearing first keeps a second call from appending a duplicate copy of every
                // question.
                questionMarks.clear();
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
                questionTypes.clear();
                descTexts.clear();


                if (questionCursor.moveToFirst()) {
                    do {
                        questionMarks.add(questionCursor.getInt(questionCursor.getColumnIndex("question_mark")));
                        questionIds.add(questionCursor.getInt(questionCursor.getColumnIndex("question_id")));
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
                }else{

                    // Both tables are emptied before leaving. The java.util.Timer then runs its
                    // task on its own thread after 3000 ms, long enough for the short toast to be
                    // read, and finishes this screen.
                    clearTables();
                    Toast.makeText(IPAssessmentPreviewQuizSQLiteActivityAP.this, "Questions doesn’t match. Please logout and login to the application.", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    Timer timer=new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            finish();
                            Intent intent;
                            // examLdm picks the destination: 0 and 2 both go to
                            // NavigationActivity, each with its own extra, and 1 goes to
                            // ComponentsListActivity. Any other value returns after finish, so no
                            // new screen is started.
                            if (examLdm == 0){
                               intent = new Intent(IPAssessmentPreviewQuizSQLiteActivityAP.this, NavigationActivity.class);
                               intent.putExtra("assessmentfragmentplus", "back_to_Assessmentplus");

                            } else if (examLdm == 1) {
                                 intent = new Intent(IPAssessmentPreviewQuizSQLiteActivityAP.this, ComponentsListActivity.class);

                            } else if (examLdm == 2) {
                                intent = new Intent(IPAssessmentPreviewQuizSQLiteActivityAP.this, NavigationActivity.class);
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
            // The cursor is closed in finally, so it is released even when a column lookup throws
            // partway through the rows.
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

        // The adapter is built in every case, including after a mismatch or with an empty table,
        // when it receives empty lists.
        previewAdapter = new AssessmentPreviewAdapter3(this, questionIds, questionMarks, questionDescriptions, questionImages,
                option1Ids, option1Texts, option1Images, option2Ids, option2Texts, option2Images,option3Ids,option3Texts,option3Images,option4Ids,option4Texts,option4Images,
                selectedOptionIds, questionTypes, descTexts);
        previewList.setAdapter(previewAdapter);

    }

    /**
     * For each question of type 2, derives answer_type from whether it has a text answer in
     * desc_text and whether athenaplus_assessment_files holds rows for it, then writes that value
     * back to the question's row. The leave button calls it before the next screen starts, so the
     * rows carry their answer_type by then.
     */
    public void updateAnswerTypes(){

        essayQuestionIds = new ArrayList<>();
        essayDescriptions= new ArrayList<>();
        fileTypes = new ArrayList<>();


        try {
            database = dbHelper.getWritableDatabase();
            // Only questions with question_type 2 are collected. No matching rows leaves
            // essayQuestionIds empty, and the loop below does nothing.
            String selectQuestionIdsType2 = "SELECT question_id FROM athenaplus_assessment WHERE question_type= 2";
            typeTwoCursor = database.rawQuery(selectQuestionIdsType2, null);

            essayQuestionIds.clear();

            if (typeTwoCursor.moveToFirst()) {
                do {
                    essayQuestionIds.add(typeTwoCursor.getInt(typeTwoCursor.getColumnIndex("question_id")));
                } while (typeTwoCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (typeTwoCursor != null) {
                typeTwoCursor.close();
            }
        }
        System.out.println("aaaaaa" + essayQuestionIds);

        // The loop counter is the shared currentIndex field, reset to 0 here.
        for (currentIndex = 0; currentIndex < essayQuestionIds.size(); currentIndex++) {
            System.out.println("bbbbbb" + essayQuestionIds.get(currentIndex));

            try {
                database = dbHelper.getWritableDatabase();
                // Only the first row's desc_text is used, through get(0) below. The list is
                // cleared for each question, so index 0 belongs to the current id.
                String selectDescText = "SELECT desc_text FROM athenaplus_assessment WHERE question_id='" + essayQuestionIds.get(currentIndex)+ "'";
                descCursor = database.rawQuery(selectDescText, null);

                essayDescriptions.clear();

                if (descCursor.moveToFirst()) {
                    do {
                        essayDescriptions.add(descCursor.getString(descCursor.getColumnIndex("desc_text")));
                    } while (descCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (descCursor != null) {
                    descCursor.close();
                }
            }
            System.out.println("ccccccc" + essayDescriptions.get(0));
            String desc = essayDescriptions.get(0);
            System.out.println("dddd"+desc);

            try {
                database = dbHelper.getWritableDatabase();
                // One file_type per attached file of this question. Only whether the list is empty
                // matters below.
                String selectFileTypes = "SELECT file_type FROM athenaplus_assessment_files WHERE question_id='" + essayQuestionIds.get(currentIndex)+ "'";
                fileTypeCursor = database.rawQuery(selectFileTypes, null);

                fileTypes.clear();

                if (fileTypeCursor.moveToFirst()) {
                    do {
                        fileTypes.add(fileTypeCursor.getString(fileTypeCursor.getColumnIndex("file_type")));
                    } while (fileTypeCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileTypeCursor != null) {
                    fileTypeCursor.close();
                }
            }
            System.out.println("eeeee" + fileTypes);

            System.out.println("!!!!!!"+essayQuestionIds.get(currentIndex)+"@@@@@@@"+fileTypes+"$$$$$$"+desc);
            // The four cases cover every combination. Text and files give "imgtext", neither gives
            // "", text only gives "text", files only give "img". For example, a non-empty
            // desc_text with two file rows becomes "imgtext".
            if(!desc.equalsIgnoreCase("") && !fileTypes.isEmpty()){
                System.out.println("1111111");
                answerType = "imgtext";
                // openDatabase swaps the helper's connection for a direct one to
                // DatabaseHelper.DATABASE_NAME before the UPDATE. createTables is a no-op once the
                // tables exist.
                openDatabase();
                createTables();
                String updateQuery = " UPDATE athenaplus_assessment SET answer_type = '" + answerType + "' WHERE question_id='"+essayQuestionIds.get(currentIndex) + "'";
                database.execSQL(updateQuery);
            }else if(desc.equalsIgnoreCase("") && fileTypes.isEmpty()){
                System.out.println("222222");
                answerType = "";
                openDatabase();
                createTables();
                String updateQuery = " UPDATE athenaplus_assessment SET answer_type = '" + answerType + "' WHERE question_id='"+essayQuestionIds.get(currentIndex) + "'";
                database.execSQL(updateQuery);
            }else if(!desc.equalsIgnoreCase("") && fileTypes.isEmpty()){
                System.out.println("33333");
                answerType = "text";
                openDatabase();
                createTables();
                String updateQuery = " UPDATE athenaplus_assessment SET answer_type = '" + answerType + "' WHERE question_id='"+essayQuestionIds.get(currentIndex) + "'";
                database.execSQL(updateQuery);
            }else if(desc.equalsIgnoreCase("") && !fileTypes.isEmpty()) {
                System.out.println("444444");
                answerType = "img";
                openDatabase();
                createTables();
                String updateQuery = " UPDATE athenaplus_assessment SET answer_type = '" + answerType + "' WHERE question_id='"+essayQuestionIds.get(currentIndex) + "'";
                database.execSQL(updateQuery);
            }

        }

    }


    /**
     * Static, so it relies on appContext, timerText, prefs, timeLimitSeconds and screenshotStatus
     * having been set by onCreate. The dialog cannot be cancelled, which keeps it up until the
     * timer below replaces the screen.
     */
    private static void showTimeUpDialog() {



        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setCancelable(false);
        builder.setTitle("Time is up");
        builder.setMessage("Your answers has been submitted");
        final AlertDialog dialog = builder.create();
        dialog.show();
        timerText.setText("00:00:00");

        // The whole limit is reported as time taken, since the clock ran out. For example, 3725 s
        // gives 1 h, 2 min and 5 s.
        int hours = timeLimitSeconds / 3600;
        int minutes = (timeLimitSeconds % 3600) / 60;
        int seconds = timeLimitSeconds % 60;


        System.out.println("DDDDDDD"+timeLimitSeconds);

        System.out.println("WWWWWWW"+hours+" "+minutes+" "+seconds+" "+(timeLimitSeconds % 3600));


        String hoursInStr = hours < 10 ? ("0" + hours) : hours + "";
        String minutesInStr = minutes < 10 ? ("0" + minutes) : minutes + "";
        String secondsInStr = seconds < 10 ? ("0" + seconds) : seconds + "";

        System.out.println("WWWWWWW"+hoursInStr+" "+minutesInStr+" "+secondsInStr);

        SharedPreferences.Editor editor = prefs.edit();
        // submittype 2 records a time-up submit; the leave button writes 3 instead.
        editor.putInt("submittype",2);
        editor.putInt("timeinseconds", timeLimitSeconds);
        // Zero hours and zero minutes give only seconds, e.g. 45 gives "45 Seconds". Zero hours
        // alone drops the hours, e.g. 125 gives "02 Minutes 05 Seconds". Otherwise all three parts
        // are written, e.g. 3725 gives "01 Hours 02 Minutes 05 Seconds".
        if(hoursInStr.equalsIgnoreCase("00") && minutesInStr.equalsIgnoreCase("00"))
        {
            editor.putString("timehms",secondsInStr+" Seconds");
        }
        else if(hoursInStr.equalsIgnoreCase("00")){

            editor.putString("timehms",minutesInStr+ " Minutes "+ secondsInStr+" Seconds");

        }
        else {

            editor.putString("timehms",hoursInStr+ " Hours "+minutesInStr+ " Minutes "+secondsInStr+" Seconds");
        }


        editor.commit();

        // After 2000 ms, on the Timer's own thread, the dialog is dismissed and the next screen
        // starts through appContext. This method does not finish the activity.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
                Intent intent;
                if(screenshotStatus == 0) {

                    intent = new Intent(appContext, AssessmentGetdataSQLiteAP.class);
                }
                else {

                    intent = new Intent(appContext, AssessmentPreviewQuizSQLiteActivityAPSC.class);
                }
                appContext.startActivity(intent);
                timer.cancel();
            }
        }, 2000);




    }

    /**
     * Handles a file pick for one question. Each chosen file is encoded, inserted into
     * athenaplus_assessment_files, shown as a row in the question's file table and added to a JSON
     * array, and the whole array is then posted once through submitAnswers. Which question, and
     * whether numbering continues after stored files, come from prefs read at the start.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {

        super.onActivityResult(requestCode, resultCode, result);

        System.out.println("1111111111");
        // The "tlc" pref chooses numbering: 0 starts file orders at 1, and any other value
        // continues after the highest file_order already stored for the question. "tableq_id"
        // names the question, and "tablepos" is its row position in the list.
        existingFileMode = prefs.getInt("tlc", 0);

        tableQuestionId = prefs.getInt("tableq_id", 0);
        tablePosition = prefs.getInt("tablepos", 0);
        tableQuestionNumber = prefs.getInt("tableqno", 0);
        tableQuestionIndex = tableQuestionNumber - 1;


        // any result other than a cancelled pick is handled
        if(resultCode == RESULT_OK || resultCode != RESULT_CANCELED ){
            System.out.println("2222222222222");

            // A result with any other request code skips the file handling but still clears the
            // file lists below.
            if (requestCode == pickFileRequestCode) {
                System.out.println("33333333333");
                if (result != null) {
                    ClipData mClipData = result.getClipData();

                    System.out.println("444444444444");

                    // A multi-item selection comes back as ClipData. A single pick comes back in
                    // getData, which the else branch handles.
                    if (mClipData != null) {

                        System.out.println("555555555555");


                        for (int i = 0; i < mClipData.getItemCount(); i++) {
                            ClipData.Item item = mClipData.getItemAt(i);
                            Uri uri = item.getUri();
                            String filename = uri.getLastPathSegment();
                            // The display name is read from the provider's OpenableColumns,
                            // because the last path segment of a content URI does not have to be
                            // the file's name.
                            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                            cursor.moveToFirst();
                            String chk_filename = cursor.getString(nameIndex);
                            cursor.close();
                            // For example "scan copy.pdf" gives nameToSave "scan_copy" and
                            // extension "pdf"; a name with no '.' has no extension.
                            int dotIndex = chk_filename.lastIndexOf(".");
                            String nameToSave = (dotIndex >= 0 ? chk_filename.substring(0, dotIndex) : chk_filename).replaceAll("\\s+", "_");
                            String fileExtTemp = dotIndex >= 0 ? chk_filename.substring(dotIndex + 1) : "";
                            System.out.println("#####"+nameToSave+fileExtTemp);
                            // The test ignores case, so "PDF" is sent unchanged as a PDF. Every
                            // other extension, including none, goes through the image encoder.
                            if(fileExtTemp.equalsIgnoreCase("pdf"))
                            {
                                encodePdfUri(uri);
                            }else
                            {
                                encodeImageUri(uri);
                            }

                            try {
                                // The three lists are appended together, so index i keeps pointing
                                // at the same file in each.
                                fileContents.add(base64Content);
                                fileExtensions.add(fileExtTemp);
                                fileNames.add(chk_filename);

                                System.out.println("@@@@@@@"+fileExtensions);
                            } catch (Exception e) {
                                Log.e("ModelFactory", "File select error", e);
                            }

                        }

                        // "sdf" receives the number of files in this pick.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("sdf",fileContents.size());
                        editor.commit();

                        JSONObject jsonObject = new JSONObject();
                        imageListJson = new JSONArray();

                        // With mode 0, orders are index + 1, so three files get 1, 2 and 3,
                        // whatever rows the question already has.
                        if(existingFileMode == 0) {
                            try {
                                fileCounter = 1;
                                for (currentIndex = 0; currentIndex < fileContents.size(); ++currentIndex) {
                                    String filebase = fileContents.get(currentIndex);
                                    String fileExt = fileExtensions.get(currentIndex);
                                    String fileName = fileNames.get(currentIndex);
                                    newFileOrder = currentIndex + 1;


                                    try {
                                        JSONObject imageObject = new JSONObject();
                                        imageObject.put("filetype", fileExtensions.get(currentIndex));
                                        imageObject.put("filecontent", fileContents.get(currentIndex));
                                        imageObject.put("order", newFileOrder);
                                        imageListJson.put(imageObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }



                                    // Each file gets its own open, create, insert and close.
                                    // Because close ends the connection, the next iteration has to
                                    // call openDatabase again. The file_content column receives
                                    // the display name; the Base64 content goes only into the
                                    // JSON.
                                    dbHelper = new DatabaseHelper(IPAssessmentPreviewQuizSQLiteActivityAP.this.getApplication());
                                    openDatabase();
                                    createTables();
                                    String addQuestionsList = "INSERT INTO athenaplus_assessment_files"
                                            + " (quiz_id,quiz_name,question_id,file_type,file_content,file_order) VALUES(?, ?, ?, ?, ?, ?);";
                                    database.execSQL(addQuestionsList, new Object[]{quizId, quizName, tableQuestionId, fileExt, fileName, newFileOrder});
                                    database.close();

                                    System.out.println("AAAAAAAAAAAAAAA");

                                    // Rows go into the file table of the picked question's row,
                                    // when that row is laid out.
                                    TableLayout fileListTable = pickedRowFileTable();
                                    if (fileListTable != null) fileListTable.setVisibility(android.view.View.VISIBLE);
                                    inflatedView  = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                                    TextView fileSNo = inflatedView.findViewById(R.id.sno_text);
                                    TextView fileName1 = inflatedView.findViewById(R.id.file_type);
                                    TextView updateFile = inflatedView.findViewById(R.id.txt_uploaded);
                                    TextView removeFile = inflatedView.findViewById(R.id.txt_remove);
                                    TableRow tableRowre = inflatedView.findViewById(R.id.tbl_row);
                                    fileSNo.setVisibility(android.view.View.GONE);
                                    progressBar.setVisibility(android.view.View.VISIBLE);
                                    // Labels number the files from fileCounter, which starts at 1
                                    // here. With quizId 12, question 34 and a jpg, the first label
                                    // is "IMG_1234_1.jpg", since the two ids are joined with no
                                    // separator.
                                    int variable1 = fileCounter++;
                                    if (fileExtensions.get(currentIndex).equalsIgnoreCase("pdf")) {
                                        fileName1.setText("PDF_" + quizId + tableQuestionId + "_" + variable1 + "." + fileExtensions.get(currentIndex));

                                    } else {
                                        fileName1.setText("IMG_" + quizId + tableQuestionId + "_" + variable1 + "." + fileExtensions.get(currentIndex));

                                    }


                                    if (fileListTable != null) fileListTable.addView(inflatedView);


                                    // Tells the adapter that the picked question's row changed,
                                    // once per file.
                                    previewAdapter.notifyItemChanged(tablePosition);
                                }


                                jsonObject.put("imglist", imageListJson);

                                Log.e("ansimg", imageListJson.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else
                        {


                            // Continuing mode: reads the question's highest stored file_order and
                            // numbers the new files after it.
                            dbHelper = new DatabaseHelper(IPAssessmentPreviewQuizSQLiteActivityAP.this.getApplication());
                            openDatabase();
                            createTables();

                            try {
                                database = dbHelper.getWritableDatabase();
                                // An aggregate max gives one row even when the question has no
                                // files, with NULL as the value. If the query throws, maxFileOrder
                                // keeps whatever value it last held.
                                String filelistcheck = "SELECT max(file_order) " + " FROM athenaplus_assessment_files" + "  WHERE question_id='" + tableQuestionId + "'";

                                typeTwoCursor = database.rawQuery(filelistcheck, null);

                                if (typeTwoCursor.moveToFirst()) {
                                    do {
                                        maxFileOrder = typeTwoCursor.getInt(0);
                                        System.out.println("CURSOR2 " + maxFileOrder);

                                    }while (typeTwoCursor.moveToNext());

                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (typeTwoCursor != null) {
                                    typeTwoCursor.close();
                                }
                            }
                            System.out.println("CURSOR "+maxFileOrder);
                            // With a stored maximum of 3 and two new files, the orders are 4 and
                            // 5, endOrder is 6 and fileCounter starts at 4, so the labels end in
                            // _4 and _5.
                            int lastFileOrder = maxFileOrder;

                            int variable1 = lastFileOrder;
                            fileCounter = variable1 + 1;

                            // new files continue after the highest stored order
                            int offsetCounter = 1;

                            int numberOfFiles = fileContents.size();
                            int desiredStartOrder = lastFileOrder + offsetCounter;
                            fileOrder = desiredStartOrder;
                            int endOrder = desiredStartOrder + numberOfFiles;
                            
                            try {
                                for (currentIndex = 0; currentIndex < fileContents.size(); ++currentIndex) {

                                    // fileOrder and currentIndex advance together, so endOrder
                                    // caps the orders handed out at numberOfFiles.
                                    if (currentIndex >= fileContents.size() || fileOrder >= endOrder) {
                                        break;
                                    }
                                    String filebase = fileContents.get(currentIndex);
                                    String fileExt = fileExtensions.get(currentIndex);
                                    String fileName = fileNames.get(currentIndex);



                                    try {
                                        JSONObject imageObject = new JSONObject();
                                        imageObject.put("filetype", fileExtensions.get(currentIndex));
                                        imageObject.put("filecontent", fileContents.get(currentIndex));
                                        imageObject.put("order", fileOrder);
                                        imageListJson.put(imageObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                    dbHelper = new DatabaseHelper(IPAssessmentPreviewQuizSQLiteActivityAP.this.getApplication());
                                    openDatabase();
                                    createTables();
                                    String addQuestionsList = "INSERT INTO athenaplus_assessment_files"
                                            + " (quiz_id,quiz_name,question_id,file_type,file_content,file_order) VALUES(?, ?, ?, ?, ?, ?);";
                                    database.execSQL(addQuestionsList, new Object[]{quizId, quizName, tableQuestionId, fileExt, fileName, fileOrder});
                                    database.close();

                                    System.out.println("BBBBBBBBBBBBBBBBBBB");

                                    TableLayout fileListTable = pickedRowFileTable();
                                    if (fileListTable != null) fileListTable.setVisibility(android.view.View.VISIBLE);
                                    inflatedView  = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                                    TextView fileSNo = inflatedView.findViewById(R.id.sno_text);
                                    TextView fileName1 = inflatedView.findViewById(R.id.file_type);
                                    TextView updateFile = inflatedView.findViewById(R.id.txt_uploaded);
                                    TextView removeFile = inflatedView.findViewById(R.id.txt_remove);
                                    TableRow tableRowre = inflatedView.findViewById(R.id.tbl_row);
                                    fileSNo.setVisibility(android.view.View.GONE);
                                    progressBar.setVisibility(android.view.View.VISIBLE);
                                    int variable2 = fileCounter++;
                                    if (fileExtensions.get(currentIndex).equalsIgnoreCase("pdf")) {
                                        fileName1.setText("PDF_" + quizId + tableQuestionId + "_" + variable2 + "." + fileExtensions.get(currentIndex));
                                    } else {
                                        fileName1.setText("IMG_" + quizId + tableQuestionId + "_" + variable2 + "." + fileExtensions.get(currentIndex));
                                    }


                                    if (fileListTable != null) fileListTable.addView(inflatedView);

                                    previewAdapter.notifyItemChanged(tablePosition);

                                    // Advanced only after the insert and the JSON entry, so both
                                    // use the same order for a file.
                                    fileOrder++;
                                }
                                
                                
                                jsonObject.put("imglist", imageListJson);

                                Log.e("ansimg", imageListJson.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                    }
                    else {
                        // A single-pick result with no URI carries no file, so the lists are
                        // cleared and nothing is uploaded.
                        if(result.getData() == null) {
                            fileContents.clear();
                            fileExtensions.clear();
                            fileNames.clear();
                            return;
                        }

                        System.out.println("6666666666");

                        // The same steps as one pass of the multi-select loop: read the display
                        // name, split off the extension, encode, and append to the three lists.
                        Uri uri = result.getData();
                        String filename = uri.getLastPathSegment();
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                        cursor.moveToFirst();
                        String chk_filename = cursor.getString(nameIndex);
                        cursor.close();
                        int dotIndex = chk_filename.lastIndexOf(".");
                        String nameToSave = (dotIndex >= 0 ? chk_filename.substring(0, dotIndex) : chk_filename).replaceAll("\\s+", "_");
                        String fileExtTemp = dotIndex >= 0 ? chk_filename.substring(dotIndex + 1) : "";

                        System.out.println("%%%%%"+nameToSave+fileExtTemp);

                        if(fileExtTemp.equalsIgnoreCase("pdf"))
                        {
                            encodePdfUri(uri);
                        }else
                        {
                            encodeImageUri(uri);
                        }

                        try {
                            fileContents.add(base64Content);
                            fileExtensions.add(fileExtTemp);
                            fileNames.add(chk_filename);
                            System.out.println("$$$$$"+fileExtensions);
                        } catch (Exception e) {
                            Log.e("ModelFactory", "File select error", e);
                        }

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("sdf",fileContents.size());
                        editor.commit();

                        JSONObject jsonObject = new JSONObject();
                        imageListJson = new JSONArray();

                        // Numbering and inserts follow the multi-select branch. With one file in
                        // mode 0 its order is 1; in continuing mode it is the stored maximum plus
                        // 1.
                        if(existingFileMode == 0) {
                            try {
                                fileCounter = 1;
                                for (currentIndex = 0; currentIndex < fileContents.size(); ++currentIndex) {
                                    String filebase = fileContents.get(currentIndex);
                                    String fileExt = fileExtensions.get(currentIndex);
                                    String fileName = fileNames.get(currentIndex);
                                    newFileOrder = currentIndex + 1;



                                    try {
                                        JSONObject imageObject = new JSONObject();
                                        imageObject.put("filetype", fileExtensions.get(currentIndex));
                                        imageObject.put("filecontent", fileContents.get(currentIndex));
                                        imageObject.put("order", newFileOrder);
                                        imageListJson.put(imageObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                    dbHelper = new DatabaseHelper(IPAssessmentPreviewQuizSQLiteActivityAP.this.getApplication());
                                    openDatabase();
                                    createTables();
                                    String addQuestionsList = "INSERT INTO athenaplus_assessment_files"
                                            + " (quiz_id,quiz_name,question_id,file_type,file_content,file_order) VALUES(?, ?, ?, ?, ?, ?);";
                                    database.execSQL(addQuestionsList, new Object[]{quizId, quizName, tableQuestionId, fileExt, fileName, newFileOrder});
                                    database.close();

                                    System.out.println("CCCCCCCCCCCCCCCCC");

                                    TableLayout fileListTable = pickedRowFileTable();
                                    if (fileListTable != null) fileListTable.setVisibility(android.view.View.VISIBLE);
                                    inflatedView  = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                                    TextView fileSNo = inflatedView.findViewById(R.id.sno_text);
                                    TextView fileName1 = inflatedView.findViewById(R.id.file_type);
                                    TextView updateFile = inflatedView.findViewById(R.id.txt_uploaded);
                                    TextView removeFile = inflatedView.findViewById(R.id.txt_remove);
                                    TableRow tableRowre = inflatedView.findViewById(R.id.tbl_row);
                                    fileSNo.setVisibility(android.view.View.GONE);
                                    progressBar.setVisibility(android.view.View.VISIBLE);
                                    int variable1 = fileCounter++;
                                    if (fileExtensions.get(currentIndex).equalsIgnoreCase("pdf")) {
                                        fileName1.setText("PDF_" + quizId + tableQuestionId + "_" + variable1 + "." + fileExtensions.get(currentIndex));

                                    } else {
                                        fileName1.setText("IMG_" + quizId + tableQuestionId + "_" + variable1 + "." + fileExtensions.get(currentIndex));

                                    }


                                    if (fileListTable != null) fileListTable.addView(inflatedView);


                                    previewAdapter.notifyItemChanged(tablePosition);
                                }


                                jsonObject.put("imglist", imageListJson);

                                Log.e("ansimg", imageListJson.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {


                            // Continuing mode for a single pick, with the same max(file_order)
                            // lookup and the same numbering as the multi-select branch.
                            dbHelper = new DatabaseHelper(IPAssessmentPreviewQuizSQLiteActivityAP.this.getApplication());
                            openDatabase();
                            createTables();

                            try {
                                database = dbHelper.getWritableDatabase();
                                String filelistcheck = "SELECT max(file_order) " + " FROM athenaplus_assessment_files" + "  WHERE question_id='" + tableQuestionId + "'";

                                typeTwoCursor = database.rawQuery(filelistcheck, null);

                                if (typeTwoCursor.moveToFirst()) {
                                    do {
                                        maxFileOrder = typeTwoCursor.getInt(0);
                                        System.out.println("CURSOR3 " + maxFileOrder);

                                    }while (typeTwoCursor.moveToNext());

                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (typeTwoCursor != null) {
                                    typeTwoCursor.close();
                                }
                            }
                            System.out.println("CURSOR4 "+maxFileOrder);
                            int lastFileOrder = maxFileOrder;


                            int variable1 = lastFileOrder;
                            fileCounter = variable1 + 1;


                            // new files continue after the highest stored order
                            int offsetCounter = 1;

                            int numberOfFiles = fileContents.size();
                            int desiredStartOrder = lastFileOrder + offsetCounter;
                            fileOrder = desiredStartOrder;
                            int endOrder = desiredStartOrder + numberOfFiles;

                            try {
                                for (currentIndex = 0; currentIndex < fileContents.size(); ++currentIndex) {

                                    if (currentIndex >= fileContents.size() || fileOrder >= endOrder) {
                                        break;
                                    }
                                    String filebase = fileContents.get(currentIndex);
                                    String fileExt = fileExtensions.get(currentIndex);
                                    String fileName = fileNames.get(currentIndex);



                                    try {
                                        JSONObject imageObject = new JSONObject();
                                        imageObject.put("filetype", fileExtensions.get(currentIndex));
                                        imageObject.put("filecontent", fileContents.get(currentIndex));
                                        imageObject.put("order", fileOrder);
                                        imageListJson.put(imageObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                    dbHelper = new DatabaseHelper(IPAssessmentPreviewQuizSQLiteActivityAP.this.getApplication());
                                    openDatabase();
                                    createTables();
                                    String addQuestionsList = "INSERT INTO athenaplus_assessment_files"
                                            + " (quiz_id,quiz_name,question_id,file_type,file_content,file_order) VALUES(?, ?, ?, ?, ?, ?);";
                                    database.execSQL(addQuestionsList, new Object[]{quizId, quizName, tableQuestionId, fileExt, fileName, fileOrder});
                                    database.close();

                                    System.out.println("DDDDDDDDDDDDDD");

                                    TableLayout fileListTable = pickedRowFileTable();
                                    if (fileListTable != null) fileListTable.setVisibility(android.view.View.VISIBLE);
                                    inflatedView  = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                                    TextView fileSNo = inflatedView.findViewById(R.id.sno_text);
                                    TextView fileName1 = inflatedView.findViewById(R.id.file_type);
                                    TextView updateFile = inflatedView.findViewById(R.id.txt_uploaded);
                                    TextView removeFile = inflatedView.findViewById(R.id.txt_remove);
                                    TableRow tableRowre = inflatedView.findViewById(R.id.tbl_row);
                                    fileSNo.setVisibility(android.view.View.GONE);
                                    progressBar.setVisibility(android.view.View.VISIBLE);
                                    int variable2 = fileCounter++;
                                    if (fileExtensions.get(currentIndex).equalsIgnoreCase("pdf")) {
                                        fileName1.setText("PDF_" + quizId + tableQuestionId + "_" + variable2 + "." + fileExtensions.get(currentIndex));
                                    } else {
                                        fileName1.setText("IMG_" + quizId + tableQuestionId + "_" + variable2 + "." + fileExtensions.get(currentIndex));
                                    }


                                    if (fileListTable != null) fileListTable.addView(inflatedView);

                                    previewAdapter.notifyItemChanged(tablePosition);

                                    fileOrder++;
                                }
                                jsonObject.put("imglist", imageListJson);

                                Log.e("ansimg", imageListJson.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                    }

                    // Called once per pick with the whole array, after the rows are already in the
                    // local table. A failed upload therefore leaves those local rows in place.
                    submitAnswers(userId, quizId, tableQuestionId, assessmentId, imageListJson);
                }

            }
            // Clearing after every result means each pick starts with empty lists. That is also
            // why mode 0 restarts its orders at 1 for each pick.
            fileContents.clear();
            fileExtensions.clear();
            fileNames.clear();
        }else if(resultCode == RESULT_CANCELED) {
            fileContents.clear();
            fileExtensions.clear();
            fileNames.clear();
        }



    }



    /**
     * Posts the files of one pick for one question through addDescriptiveImage. On a 200 status it
     * reopens this screen with the current timer text and the question's row position, so the list
     * reloads from the database and the countdown carries on.
     */
    private void submitAnswers(int userid, int quizID, int tableQuestionID, long assessUniqueID, JSONArray jsonArray) {

        Call<ApiResponse> responseCall = ApiClientFactory.createApiService().create(ApiService.class).addDescriptiveImage(userid , quizID, tableQuestionID, assessUniqueID, jsonArray);

        responseCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(android.view.View.GONE);
                Log.d("failure",String.valueOf(t.getMessage()));
                // The toast depends on ConnectivityReceiver.isConnected(): true gives the
                // server-error message, and false gives the disconnected one.
                if(ConnectivityReceiver.isConnected()) {

                    call.cancel();
                    Toast.makeText(IPAssessmentPreviewQuizSQLiteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }else
                {
                    Toast.makeText(IPAssessmentPreviewQuizSQLiteActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The progress bar shown while files are added is hidden on every reply.
                progressBar.setVisibility(android.view.View.GONE);
                // Only a successful HTTP response whose body has getStatusCode() 200 takes the
                // restart path. A null body or any other status falls through to the server-error
                // toast.
                if (response.isSuccessful()) {

                    ApiResponse addDesciptiveImageResponse = response.body();
                    if (addDesciptiveImageResponse != null) {
                        if (addDesciptiveImageResponse.getStatusCode() == 200) {

                            Toast.makeText(IPAssessmentPreviewQuizSQLiteActivityAP.this, R.string.upload_files, Toast.LENGTH_LONG).show();
                            // The timer text, e.g. "00:14:32", becomes the new instance's "time"
                            // extra, which it parses to 872 seconds. tablePosition becomes "tpos"
                            // so the list scrolls back to the question.
                            String time = timerText.getText().toString().trim();
                            Intent intent = new Intent(IPAssessmentPreviewQuizSQLiteActivityAP.this, IPAssessmentPreviewQuizSQLiteActivityAP.class);
                            intent.putExtra("time",time);
                            intent.putExtra("tpos", tablePosition);
                            // This instance's countdown is stopped before the new one starts its
                            // own. Otherwise both would tick on the shared static timerText.
                            quizTimer.cancel();
                            startActivity(intent);
                            finish();
                            return;
                        }
                    }
                    Toast.makeText(IPAssessmentPreviewQuizSQLiteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();

                }else if(response.code() == 400) {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(IPAssessmentPreviewQuizSQLiteActivityAP.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(IPAssessmentPreviewQuizSQLiteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(IPAssessmentPreviewQuizSQLiteActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * super is not called, so Back never closes the screen directly. It only opens this dialog,
     * which cannot be cancelled: continuing dismisses it, and leaving submits.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        android.view.View dialogView = getLayoutInflater().inflate(R.layout.dialog_alert_quiz_back_pressed, null);
        submitLayout = dialogView.findViewById(R.id.root_linear_submit);
        quizNameText = dialogView.findViewById(R.id.quiz_name_txt);
        currentTimeText = dialogView.findViewById(R.id.current_time);
        studentNameText = dialogView.findViewById(R.id.student_name);
        alertTextTwo = dialogView.findViewById(R.id.alert_txt_back);
        continueButton = dialogView.findViewById(R.id.btn_continue);
        leaveButton = dialogView.findViewById(R.id.btn_leave);

        builder.setView(dialogView);

        // "h:mm a" gives a 12-hour time such as "3:07 PM".
        SimpleDateFormat timeformat = new SimpleDateFormat("h:mm a");
        String formattedTime = timeformat.format(Calendar.getInstance().getTime());

        quizNameText.setText("Quiz Name : " + quizName);
        currentTimeText.setText("Current Time : " + formattedTime);
        studentNameText.setText("Dear " + studentName + ",");
        continueButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                alertDialog.dismiss();
            }
        });

        // Leaving stops the timer, stores the dialog screenshot and the time taken in prefs, sets
        // answer types, and moves on to the submit screen chosen by screenshotStatus.
        leaveButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {


                // The flag goes up first, so the timer stops on its next tick and the text read
                // below no longer changes.
                IPAssessmentPreviewQuizSQLiteActivityAP.markTimerCancelled();

                // screenshot of the dialog is stored with the submission
                Bitmap bitmap = ScreenshotUtils.takeScreenshot(submitLayout);

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Quality 100 keeps the dialog image as sharp as JPEG allows. Its Base64 is stored
                // under "submit_filecontent".
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                byte[] filecontents = byteArrayOutputStream.toByteArray();
                String fileas = Base64.encodeToString(filecontents,Base64.DEFAULT);

                // The remaining time is parsed from the shown text, e.g. "00:20:00" gives 1200
                // seconds.
                String time = timerText.getText().toString().trim();
                String[] timeArray = time.split(":");
                int hours = Integer.parseInt(timeArray[0]);
                int minutes = Integer.parseInt(timeArray[1]);
                int seconds = Integer.parseInt(timeArray[2]);
                int timeCin = hours * 3600 + minutes * 60 + seconds;
                Log.d("Time",""+timeCin);

                // With a 1800-second limit and 1200 seconds left, 600 seconds were taken, which
                // the branches below write as "10 Minutes 00 Seconds".
                int timetaken = timeLimitSeconds - timeCin;
                Log.d("AAAAtimetaken",""+timetaken);


                int hours1 = timetaken / 3600;
                int minutes1 = (timetaken % 3600) / 60;
                int seconds1 = timetaken % 60;

                String hours1InStr = hours1 < 10 ? ("0" + hours1) : hours1 + "";
                String minutes1InStr = minutes1 < 10 ? ("0" + minutes1) : minutes1 + "";
                String seconds1InStr = seconds1 < 10 ? ("0" + seconds1) : seconds1 + "";


                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("timeinseconds", timetaken);
                // submittype 3 marks a submit through the leave button, and 2 marks a time-up
                // submit.
                editor.putInt("submittype",3);
                editor.putString("submit_filecontent",fileas);
                if(hours1InStr.equalsIgnoreCase("00") && minutes1InStr.equalsIgnoreCase("00"))
                {

                    editor.putString("timehms",seconds1InStr+" Seconds");
                }
                else if(hours1InStr.equalsIgnoreCase("00")){

                    editor.putString("timehms",minutes1InStr+ " Minutes "+ seconds1InStr+" Seconds");

                }
                else {

                    editor.putString("timehms",hours1InStr+ " Hours "+minutes1InStr+ " Minutes "+seconds1InStr+" Seconds");
                }

                editor.commit();

                // updateAnswerTypes runs before the next screen starts, so the answer_type values
                // are written by then.
                dbHelper = new DatabaseHelper(IPAssessmentPreviewQuizSQLiteActivityAP.this.getApplication());
                openDatabase();
                createTables();
                updateAnswerTypes();

                Intent intent;
                if (screenshotStatus == 0) {

                    intent = new Intent(IPAssessmentPreviewQuizSQLiteActivityAP.this, AssessmentGetdataSQLiteAP.class);
                } else {


                    intent = new Intent(IPAssessmentPreviewQuizSQLiteActivityAP.this, AssessmentPreviewQuizSQLiteActivityAPSC.class);
                }
                startActivity(intent);
                // The dialog is dismissed before finish, so it does not stay attached to the
                // closing activity.
                alertDialog.dismiss();
                finish();
                System.out.println("rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr");

            }
        });

        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Deletes every row of both tables through the current database connection. The tables
     * themselves remain, so the next createTables call has nothing to create.
     */
    public void clearTables() {
        String query = "DELETE FROM athenaplus_assessment";
        database.execSQL(query);
        String query1 = "DELETE FROM athenaplus_assessment_files";
        database.execSQL(query1);
    }

    /**
     * The file table of the row at tablePosition, or null when that row is not laid out.
     */
    private TableLayout pickedRowFileTable() {
        RecyclerView.ViewHolder holder = previewList.findViewHolderForAdapterPosition(tablePosition);
        return holder == null ? null : (TableLayout) holder.itemView.findViewById(R.id.list_file);
    }

    /**
     * Opens DatabaseHelper.DATABASE_NAME with MODE_PRIVATE, creating the file if it is absent, and
     * replaces the database field. Every execSQL in this class runs on whatever connection this
     * field holds at that moment.
     */
    public void openDatabase() {
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, MODE_PRIVATE, null);
    }

    /**
     * CREATE TABLE IF NOT EXISTS makes repeated calls harmless, which is why the method is called
     * before nearly every write. The column names here are the ones loadQuestions,
     * updateAnswerTypes and the file inserts refer to by name.
     */
    public void createTables() {
        String CREATE_ASSESSMENT_TABLE = "CREATE TABLE IF NOT EXISTS athenaplus_assessment"
                + "(" + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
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
                "desc_text" + " VARCHAR" + " );";
        database.execSQL(CREATE_ASSESSMENT_TABLE);


        // One row per attached file, tied to its question by question_id and ordered within it by
        // file_order. The max(file_order) lookup reads this column to continue the numbering.
        String CREATE_ASSESSMENT_FILES_TABLE = "CREATE TABLE IF NOT EXISTS athenaplus_assessment_files"
                + "(" + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "quiz_id" + " INTEGER, " +
                "quiz_name" + " VARCHAR, " +
                "question_id" + " INTEGER, " +
                "file_type" + " VARCHAR, " +
                "file_content" + " VARCHAR, " +
                "file_order" + " INTEGER"+ " );";
        database.execSQL(CREATE_ASSESSMENT_FILES_TABLE);
    }




}
