/*
 * Shows a teacher the graded answers of one student's quiz. When the device is online, onCreate
 * reads the student, quiz and school details from the "MyPrefs" preferences, sets up the list and
 * shows a start dialog. That dialog's OK button calls loadGradingList, which fetches the grading
 * data, copies each question's fields into index-aligned lists, writes rows into two local SQLite
 * tables and hands the lists to TeacherGradingAdapter. Pressing back asks for confirmation;
 * leaving deletes all rows from both tables, writes the section and school back to preferences and
 * opens the reports screen. openDatabase must run before createGradingTables or
 * clearGradingRecords, since both use the database field it sets.
 */
package org.galvivio.velammaldigital.athenaplus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.model.ApiResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

public class TeachergradingActivity extends AppCompatActivity {
    Toolbar toolbar;
    //declaration of sharedpreferences
    SharedPreferences preferences;
    //offline tables
    SQLiteDatabase database;
    /**
     * Most of these are per-row temporaries that loadGradingList overwrites on each pass before
     * appending them to the lists; questionIndex and fileIndex serve as that method's loop
     * counters.
     */
    int studentId, quizId, quizMark, gradeId, userRole, pageNumber, maxMark, questionIndex, fileIndex, fileId, fileOrder, questionType, questionId, minMark, questionWeight, questionLevel, questionDuration, score, totalAttemptedQuestions, correctAnswers, gradeCount;
    /**
     * These are static, so every instance shares them, and each onCreate reassigns them to the
     * views of the newest screen.
     */
    static RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private static RecyclerView.Adapter adapter;
    static ProgressBar progressBar;
    /**
     * The click listeners read these fields to dismiss their own dialog, so each must be assigned
     * from builder.create() before its dialog is shown.
     */
    AlertDialog startDialog, confirmDialog;
    String studentName, schoolName, quizName, subject, userDesc, className, sectionName, schoolCode, reportSchool, questionBody, questionSolution, questionExplanation, questionExample, questionAnswer, questionReference, questionOptions, questionKey, questionComment, questionTitle, questionImage, questionAudio;
    String fileType, fileContent;
    DatabaseHelper dbHelper;
    /**
     * Lists named at the same index describe the same question; the exceptions are fileOrders and
     * fileIds, which gain one entry per answer file rather than per question.
     */
    ArrayList<Integer> questionTypes, questionIds, maxMarks, markScores, minMarks, timeLimits, durations, optionCounts, answerIndexes, answerIds, fileOrders, fileIds;
    /**
     * answerContents and answerAttachments also grow once per answer file, so their indexes do not
     * line up with the per-question string lists.
     */
    ArrayList<String> questionTexts, questionDescriptions, questionNotes, questionFeedbacks, fileContents, fileTypes, questionHints, questionRemarks, fileNames, answerTexts, answerFiles, answerDescriptions, responseTexts, answerContents, answerAttachments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_grading_list);
        toolbar = findViewById(R.id.toolbar_teacher_grading);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        (getSupportActionBar()).setTitle(R.string.assessment_grading);

        recyclerView = findViewById(R.id.teacher_grading_list);
        progressBar = findViewById(R.id.progress);

        // The lists are created before the connectivity check, so they exist even when nothing is
        // loaded.
        questionTypes = new ArrayList<Integer>();
        questionIds = new ArrayList<Integer>();
        questionTexts = new ArrayList<String>();
        questionDescriptions = new ArrayList<String>();
        maxMarks = new ArrayList<Integer>();
        markScores = new ArrayList<Integer>();
        minMarks = new ArrayList<Integer>();
        timeLimits = new ArrayList<Integer>();
        durations = new ArrayList<Integer>();
        questionNotes = new ArrayList<String>();
        questionFeedbacks = new ArrayList<String>();
        fileContents = new ArrayList<String>();
        fileTypes = new ArrayList<String>();
        questionHints = new ArrayList<String>();
        questionRemarks = new ArrayList<String>();
        fileNames = new ArrayList<String>();
        answerTexts = new ArrayList<String>();
        answerFiles = new ArrayList<String>();
        answerDescriptions = new ArrayList<String>();
        optionCounts = new ArrayList<Integer>();
        answerIndexes = new ArrayList<Integer>();
        answerIds = new ArrayList<Integer>();
        responseTexts = new ArrayList<String>();
        answerContents = new ArrayList<String>();
        answerAttachments = new ArrayList<String>();
        fileOrders = new ArrayList<Integer>();
        fileIds = new ArrayList<Integer>();

        // Offline, only a toast is shown: preferences stays null, the list is not set up and no
        // start dialog appears, so the screen stays empty.
        if(!ConnectivityReceiver.isConnected()){
            Toast.makeText(TeachergradingActivity.this,R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
        else {

            preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // Missing keys fall back to 0 for ids and "" for names, and those defaults are sent as
            // they are in the request.
            studentId = preferences.getInt("report_student_id", 0);
            quizId = preferences.getInt("report_quizid", 0);
            studentName = preferences.getString("report_student_name", "");
            gradeId = preferences.getInt("gradeid", 0);
            sectionName = preferences.getString("report_sectionname", "");
            userRole = preferences.getInt("role", 0);

            // Roles 2, 4, 5 and 21 read the school name from "schoolname". Roles 3, 6, 7, 8, 9, 10
            // and 11 read it from "report_schoolname". Any other role leaves schoolName null.
            // reportSchool is set only in the second branch, and onBackPressed writes it back as
            // it stands.
            if ((userRole == 2)||(userRole == 4)||(userRole == 5)||(userRole == 21)) {
                schoolName = preferences.getString("schoolname", "");
            }
            else if ((userRole == 3)||(userRole == 6)||(userRole == 10)||(userRole == 11)||(userRole == 7)||(userRole == 8)||(userRole == 9)) {
                schoolName = preferences.getString("report_schoolname", "");
                reportSchool = preferences.getString("report_schoolname", "");
            }


            // Only page 1 is ever requested; nothing in this class changes pageNumber.
            pageNumber = 1;

            // The list is configured here, but it gets an adapter only after a successful load.
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

            // No request is made until the teacher taps OK in this dialog.
            showStartDialog();
        }

    }

    /**
     * Makes an asynchronous request for one page of grading data; the callbacks below run later
     * and build the list. quiz_id is also written into every cached row.
     */
    private void loadGradingList(final int student_id, final int quiz_id, final int page_no) {

        ApiService api;
        Call<ApiResponse> call;
        api = ApiClientFactory.createApiService().create(ApiService.class);
        call = api.getTeacherGrading(student_id, quiz_id, page_no);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (!response.isSuccessful()) {
                    // A 400 result shows a message, taken from the status field of the error
                    // body. If that body cannot be parsed or has no status, a generic server error
                    // is shown instead, as it is for other unsuccessful results.
                    if (response.code() == 400) {
                        // Every outcome hides the progress bar, whether it succeeds, fails or
                        // throws.
                        progressBar.setVisibility(View.INVISIBLE);
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response.errorBody().string());
                            Toast.makeText(TeachergradingActivity.this, obj.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(TeachergradingActivity.this,R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(TeachergradingActivity.this,R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ApiResponse apiResponse = response.body();
                    // A null body or a status code other than 200 leaves the lists empty, sets no
                    // adapter and shows the server error.
                    if (apiResponse!= null && apiResponse.getStatusCode() == 200) {
                        progressBar.setVisibility(View.INVISIBLE);
                        // These six header values go to the adapter by position, so their meaning
                        // on screen is set by the adapter's parameter order, not by these field
                        // names. For example, schoolCode takes getStartDate and gradeCount takes
                        // getTimeTaken.
                        quizName = apiResponse.getGradingData().getQuizName();
                        quizMark = apiResponse.getGradingData().getTotalQuestion();
                        schoolCode = apiResponse.getGradingData().getStartDate();
                        className = apiResponse.getGradingData().getEndDate();
                        gradeCount = apiResponse.getGradingData().getTimeTaken();
                        subject = apiResponse.getGradingData().getAssessmentUniqueId();

                        // Each question in the response is processed once. The lists are only
                        // appended to and are never cleared, so the positions used below match
                        // this loop's index only when the lists start out empty.
                        for(questionIndex=0; questionIndex<apiResponse.getGradingData().getGradingQuestionAnswer().size(); questionIndex++) {
                            questionType = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getQuestionType();
                            questionId = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getQuestionId();
                            questionBody = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getQuestionDesc();
                            questionSolution = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getQuestionTextImg();
                            maxMark = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getMark();
                            minMark = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getOptionId1();
                            questionWeight = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getOptionId2();
                            questionLevel = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getOptionId3();
                            questionDuration = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getOptionId4();
                            questionExplanation = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getOption1();
                            questionExample = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getOption2();
                            questionAnswer = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getOption3();
                            questionReference = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getOption4();
                            questionOptions = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getOptionImg1();
                            questionKey = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getOptionImg2();
                            questionComment = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getOptionImg3();
                            questionTitle = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getOptionImg4();
                            score = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getUserOptionId();
                            totalAttemptedQuestions = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getAnsId();
                            correctAnswers = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getResult();
                            questionImage = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getFeedback();
                            questionAudio = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getFeedbackImg();
                            userDesc = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getUserDescription();

                            // Each question adds exactly one entry to each of these 23 lists,
                            // which keeps them the same length. The pairing is crosswise in
                            // places: markScores receives minMark (option id 1) and minMarks
                            // receives questionWeight (option id 2).
                            questionTypes.add(questionType);
                            questionIds.add(questionId);
                            questionTexts.add(questionBody);
                            questionDescriptions.add(questionSolution);
                            maxMarks.add(maxMark);
                            markScores.add(minMark);
                            minMarks.add(questionWeight);
                            timeLimits.add(questionLevel);
                            durations.add(questionDuration);
                            questionNotes.add(questionExplanation);
                            questionFeedbacks.add(questionExample);
                            fileContents.add(questionAnswer);
                            fileTypes.add(questionReference);
                            questionHints.add(questionOptions);
                            questionRemarks.add(questionKey);
                            fileNames.add(questionComment);
                            answerTexts.add(questionTitle);
                            answerFiles.add(questionImage);
                            answerDescriptions.add(questionAudio);
                            optionCounts.add(score);
                            answerIndexes.add(totalAttemptedQuestions);
                            answerIds.add(correctAnswers);
                            responseTexts.add(userDesc);

                            // Answer files are stored only for type 2 questions whose file list is
                            // neither null nor empty. A type 2 question with three files adds
                            // three entries to each per-file list and three rows to the files
                            // table.
                            if(questionType == 2) {
                                if ((apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getUserSelectedImg() != null) && (!apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getUserSelectedImg().isEmpty())) {
                                    for(fileIndex=0; fileIndex<apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getUserSelectedImg().size(); fileIndex++) {
                                        fileId = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getUserSelectedImg().get(fileIndex).getFileId();
                                        // The swap is deliberate in effect: fileType holds the
                                        // file name and fileContent holds the file type.
                                        fileType = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getUserSelectedImg().get(fileIndex).getFileName();
                                        fileContent = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getUserSelectedImg().get(fileIndex).getFileType();
                                        fileOrder = apiResponse.getGradingData().getGradingQuestionAnswer().get(questionIndex).getUserSelectedImg().get(fileIndex).getOrder();

                                        fileIds.add(fileId);
                                        answerContents.add(fileType);
                                        answerAttachments.add(fileContent);
                                        fileOrders.add(fileOrder);

                                        // The database is opened lazily on the first insert. The
                                        // tables are created right after, because
                                        // createGradingTables needs the handle that openDatabase
                                        // sets.
                                        if (database == null || !database.isOpen()) {
                                            dbHelper = new DatabaseHelper(getApplication());
                                            openDatabase();
                                            createGradingTables();
                                        }

                                        // cache the student's answer files locally
                                        String sql = "INSERT INTO athenaplus_assessment_files_teacher_gradingV1 (quiz_id,quiz_name,question_id,file_type,file_content,file_order,file_id) VALUES(?, ?, ?, ?, ?, ?, ?);";
                                        // Tracing the values, the file_type column receives
                                        // getFileType and file_content receives getFileName.
                                        // questionIds.get(questionIndex) is the id appended in
                                        // this pass, and String.valueOf turns a null name into the
                                        // text "null".
                                        database.execSQL(sql, new Object[]{String.valueOf(quiz_id), String.valueOf(quizName), String.valueOf(questionIds.get(questionIndex)), String.valueOf(fileContent), String.valueOf(fileType), String.valueOf(fileOrder), String.valueOf(fileId)});
                                    }
                                }
                            }

                            // The same lazy open covers questions that have no files, so the first
                            // question of any type makes sure the database and tables exist.
                            if (database == null || !database.isOpen()) {
                                dbHelper = new DatabaseHelper(getApplication());
                                openDatabase();
                                // Both tables are created with IF NOT EXISTS, so setting them up
                                // keeps existing rows.
                                createGradingTables();
                            }

                            // Every question gets one store row with store_mark '0' and empty
                            // remarks. Repeated loads add more rows for the same quiz until
                            // clearGradingRecords runs.
                            String sql = "INSERT INTO athenaplus_assessment_store_teacher_grading (quiz_id,quiz_name,question_id,question_type,store_mark,remarks) VALUES(?, ?, ?, ?, '0', '');";
                            database.execSQL(sql, new Object[]{String.valueOf(quiz_id), String.valueOf(quizName), String.valueOf(questionIds.get(questionIndex)), String.valueOf(questionType)});

                        }

                        // The adapter receives the 23 per-question lists in an order that differs
                        // from the order they were filled. The per-file lists are not passed, so
                        // file details are kept only in the files table.
                        adapter = new TeacherGradingAdapter(TeachergradingActivity.this, subject, studentName, schoolName, gradeId, sectionName, quizName, quizMark, schoolCode, className, gradeCount, questionTypes, questionIds, questionTexts, questionDescriptions, maxMarks, markScores, questionNotes, questionHints, minMarks, questionFeedbacks, questionRemarks, timeLimits, fileContents, fileNames, durations, fileTypes, answerTexts, answerFiles, answerDescriptions, optionCounts, answerIndexes, answerIds, responseTexts);
                        recyclerView.setAdapter(adapter);

                    } else {
                        // A null body or a status other than 200 leaves the list without an
                        // adapter.
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(TeachergradingActivity.this,R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                Log.d("failure", String.valueOf(t.getMessage()));
                if(ConnectivityReceiver.isConnected()){
                    call.cancel();
                    Toast.makeText(TeachergradingActivity.this,R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(TeachergradingActivity.this,R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Back never closes the screen directly, because super.onBackPressed is not called. The
     * non-cancelable dialog forces a choice between continuing and leaving.
     */
    @Override
    public void onBackPressed()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(TeachergradingActivity.this);
        builder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_alert_grading_back_pressed, null);
        TextView alert_text = (TextView) dialogView.findViewById(R.id.alert_txt_back);
        TextView btn_continue = (TextView) dialogView.findViewById(R.id.btn_continue);
        TextView ok_btn = (TextView) dialogView.findViewById(R.id.btn_leave);
        builder.setView(dialogView);

        btn_continue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog and keeps the teacher on the grading screen with the tables
                // untouched.
                confirmDialog.dismiss();
            }
        });

        ok_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The database is reopened and the tables are created before deleting, because
                // database may still be null if nothing was loaded, and a DELETE on a table that
                // does not exist would throw.
                dbHelper = new DatabaseHelper(getApplication());
                openDatabase();
                createGradingTables();
                clearGradingRecords();

                //updating sharedpreferences
                if (preferences != null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("report_sectionname", sectionName);
                    editor.putString("report_schoolname", reportSchool);
                    editor.commit();
                }

                // The reports screen is started, but this activity is not finished here, so it
                // stays on the back stack.
                Intent intent = new Intent(TeachergradingActivity.this, ViewReportsTeacherAssessmentActivityAP.class);
                startActivity(intent);

            }
        });

        confirmDialog = builder.create();
        confirmDialog.show();
    }

    /**
     * Deletes every row in both tables, not only the rows for this quiz. It requires an open
     * database and tables that already exist.
     */
    public void clearGradingRecords()
    {
        database.execSQL("DELETE FROM " + "athenaplus_assessment_files_teacher_gradingV1" + "");
        database.execSQL("DELETE FROM " + "athenaplus_assessment_store_teacher_grading" + "");
    }

    /**
     * Opens the app database file named by DatabaseHelper.DATABASE_NAME through the Context and
     * stores the handle that the insert, create and delete steps all use.
     */
    public void openDatabase() {
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE, null);
    }

    // query to creating teacher grading files table
    public void createGradingTables() {
        // The file_type and file_content columns are filled in the swapped order described at the
        // insert, so file_content ends up holding the file name.
        StringBuilder createGradingFiles = new StringBuilder();
        createGradingFiles.append("CREATE TABLE IF NOT EXISTS ")
                .append("athenaplus_assessment_files_teacher_gradingV1")
                .append("(")
                .append("id")
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
                .append("quiz_id")
                .append(" INTEGER, ")
                .append("quiz_name")
                .append(" VARCHAR, ")
                .append("question_id")
                .append(" INTEGER, ")
                .append("file_type")
                .append(" VARCHAR, ")
                .append("file_content")
                .append(" VARCHAR, ")
                .append("file_order")
                .append(" INTEGER, ")
                .append("file_id")
                .append(" INTEGER );");

        database.execSQL(createGradingFiles.toString());

        // query to creating teacher grading store table
        StringBuilder createGradingStore = new StringBuilder();
        // store_mark is a text column, which matches the quoted '0' that loadGradingList inserts
        // for each question.
        createGradingStore.append("CREATE TABLE IF NOT EXISTS ")
                .append("athenaplus_assessment_store_teacher_grading")
                .append("(")
                .append("id")
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
                .append("quiz_id")
                .append(" INTEGER, ")
                .append("quiz_name")
                .append(" VARCHAR, ")
                .append("question_id")
                .append(" INTEGER, ")
                .append("question_type")
                .append(" INTEGER, ")
                .append("store_mark")
                .append(" VARCHAR, ")
                .append("remarks")
                .append(" VARCHAR );");

        database.execSQL(createGradingStore.toString());
    }

    /**
     * Builds a non-cancelable dialog, so the teacher must tap OK before any grading data is
     * requested.
     */
    public void showStartDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(TeachergradingActivity.this);
        builder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_onstart_teacher_grading, null);
        TextView alert_text = (TextView) dialogView.findViewById(R.id.alert_txt);
        AppCompatButton ok_btn = (AppCompatButton) dialogView.findViewById(R.id.btn_ok);
        builder.setView(dialogView);

        ok_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request runs asynchronously, so the dialog closes at once while the progress
                // bar stays until a callback hides it.
                loadGradingList(studentId, quizId, pageNumber);
                startDialog.dismiss();
            }
        });

        startDialog = builder.create();
        startDialog.show();
    }
}
