/*
 * Loads one student's quiz report from a web API, shows it in a scrolling list, and keeps the
 * student's uploaded answer files in a local SQLite table. onCreate reads user and quiz values
 * from the "MyPrefs" shared preferences and sets up the RecyclerView. Only when the device is
 * online does it call fetchTeacherGrading. That method's callback copies each answered question
 * into parallel per-question lists and hands them, with the quiz header and concept proficiencies,
 * to StudentReportAdapter. For type-2 questions with selected images, each file becomes a row in
 * athenaplus_assessment_files_teacher_gradingV1 through openDatabase and createFileTable, and
 * pressing back empties that table before leaving.
 */
package org.galvivio.velammaldigital.athenaplus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.galvivio.velammaldigital.LDM.ComponentsListActivity;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.model.ApiResponse;
import app.model.ConceptProficiency;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This activity will display the quiz details
 *
 */
public class StudentReportActivityAP extends AppCompatActivity {
    //FindViewById
    static RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Static, so the adapter, list view and progress bar are shared by every instance of this
     * activity; onCreate reassigns the views, and a response callback writes to whichever values
     * are current when it runs.
     */
    private static RecyclerView.Adapter adapter;
    static ProgressBar progressBar;
    Toolbar toolbar;

    //Declare variables
    SharedPreferences prefs;
    /**
     * Scratch fields: the response loop assigns one question's values here before appending them
     * to the lists, so after the loop they hold only the last question's data.
     */
    int quizId, role, userId, totalMarks, totalQuestions, questionId, questionIndex, questionType,
    mark, optionId1, optionId2, optionId3, optionId4, result, userOptionId, ansId, reportLdmFlag, secureFlag;
    String studentName, schoolName, sectionName, startDate, endDate, questionDesc, questionTextImg, option1Text,
            option2Text, option3Text, option4Text, optionImg1, optionImg2, optionImg3, optionImg4, feedback,
            feedbackImg, teacherRemark, teacherMark, userDescription, quizName, grade, classLevel;

    //Lists of question and file details
    ArrayList<Integer> questionTypes, questionIds, marks, option1Ids, option2Ids, option3Ids, option4Ids, userOptionIds,
            ansIds, results;
    /**
     * Each entry of the answer list appends exactly one value to every per-question list, so one
     * index means one question across all of them; for example, index 2 in questionIds, marks and
     * option1Texts all belong to the third answer.
     */
    ArrayList<String> questionDescs, questionTextImgs, option1Texts, option2Texts, option3Texts, option4Texts,
            option1Images, option2Images, option3Images, option4Images, teacherMarks, teacherRemarks, answerTexts,
            feedbackTexts, feedbackImages, fileNames, fileTypes;
    /**
     * orders and fileIds, like fileNames and fileTypes, grow only for type-2 questions that have
     * selected images, with one entry per file, so their indexes do not line up with question
     * indexes.
     */
    ArrayList<Integer> orders, fileIds;

    //Data
    int gradeId, fileId, order, fileIndex;
    /**
     * Per-file scratch values, overwritten for each file before being appended and written to the
     * database.
     */
    String fileName, fileType;

    //Database
    DatabaseHelper dbHelper;
    /**
     * Set by openDatabase and closed after each use; createFileTable, clearFileTable and the
     * insert all need it freshly opened first.
     */
    SQLiteDatabase database;

    //Data from API
    ArrayList<ConceptProficiency> conceptProficiencies;

    /**
     * Instantiate and creates a new activity
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down then it will contain the data it most recently supplied but otherwise it is null
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The grading-list layout supplies the toolbar, list and progress views looked up below.
        setContentView(R.layout.activity_teacher_grading_list);

        //Initialize toolbar
        toolbar = findViewById(R.id.toolbar_teacher_grading);
        // The toolbar must be installed as the support action bar before getSupportActionBar can
        // set its title.
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        //Set the title for the toolbar
        getSupportActionBar().setTitle(R.string.student_report);

        //Get the list ids from xml
        recyclerView = findViewById(R.id.teacher_grading_list);
        // This progress view is set invisible on every response and failure path; nothing in this
        // class makes it visible.
        progressBar = findViewById(R.id.progress);

        // All lists are created before the request starts, because the response callback appends
        // to them and the adapter receives these same list objects.
        questionTypes = new ArrayList<>();
        questionIds = new ArrayList<>();
        questionDescs = new ArrayList<>();
        questionTextImgs = new ArrayList<>();
        marks = new ArrayList<>();
        option1Ids = new ArrayList<>();
        option2Ids =new ArrayList<>();
        option3Ids = new ArrayList<>();
        option4Ids = new ArrayList<>();
        option1Texts = new ArrayList<>();
        option2Texts = new ArrayList<>();
        option3Texts = new ArrayList<>();
        option4Texts = new ArrayList<>();
        option1Images = new ArrayList<>();
        option2Images = new ArrayList<>();
        option3Images = new ArrayList<>();
        option4Images = new ArrayList<>();
        userOptionIds = new ArrayList<>();
        ansIds = new ArrayList<>();
        results = new ArrayList<>();
        answerTexts = new ArrayList<>();
        teacherMarks = new ArrayList<>();
        teacherRemarks = new ArrayList<>();
        feedbackTexts = new ArrayList<>();
        feedbackImages = new ArrayList<>();
        fileNames = new ArrayList<>();
        fileTypes = new ArrayList<>();
        orders = new ArrayList<>();
        conceptProficiencies = new ArrayList<>();
        fileIds = new ArrayList<>();

        //Disable screen recording for the current activity window
        if (secureFlag == 1 || secureFlag == 18) {
            // FLAG_SECURE keeps the window's content out of screenshots and off non-secure
            // displays.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        //Checks the internet connectivity
        if(ConnectivityReceiver.isConnected()) {
            //Get the Shared Preferences values
            prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            // Preferences are read only when connected; offline, the ids, role and reportLdmFlag
            // keep their default 0.
            studentName = prefs.getString("name", "");
            sectionName = prefs.getString("sectionname", "");
            // Missing keys yield 0 for ints and an empty string for strings, and a quizId of 0 is
            // still sent to the API as is.
            quizId = prefs.getInt("review_quizid", 0);
            gradeId = prefs.getInt("gradeid", 0);
            role = prefs.getInt("role", 0);
            userId = prefs.getInt("userid", 0);
            schoolName = prefs.getString("schoolname", "");
            reportLdmFlag = prefs.getInt("report_ldmAP", 0);

            //Initialize recycle  view
            recyclerView.setHasFixedSize(true);

            // A vertical LinearLayoutManager stacks the report rows top to bottom, and
            // setHasFixedSize tells RecyclerView the view's own size does not change with its
            // content.
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(this,
                    DividerItemDecoration.VERTICAL));

            //Call the method to get details
            fetchTeacherGrading(userId, quizId, role);
        }else{
            //Display a toast message to user
            Toast.makeText(this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * This will create the files table in the database
     */
    public void createFileTable() {
        // IF NOT EXISTS lets this run before every insert and before every clear without failing
        // once the table exists; file_content stores the file name from the response and
        // file_order its order.
        String SQL_CREATE_FILES_TABLE = "CREATE TABLE IF NOT EXISTS " + "athenaplus_assessment_files_teacher_gradingV1" + "(" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "quiz_id" + " INTEGER, " +
                "quiz_name" + " VARCHAR, " +
                "question_id" + " INTEGER, " +
                "file_type" + " VARCHAR, " +
                "file_content" + " VARCHAR, " +
                "file_order" + " INTEGER, " +
                "file_id" + " INTEGER );";

        database.execSQL(SQL_CREATE_FILES_TABLE);
    }

    /**
     * This will clear the files in the database table
     */
    public void clearFileTable() {
        // Removes every row, for all quizzes and questions, but leaves the table itself in place.
        database.execSQL("DELETE FROM " + "athenaplus_assessment_files_teacher_gradingV1" + "");
    }

    /**
     * This method will open the database to perform read/write operation
     */
    public void openDatabase() {
        // Each call opens a new handle on the database file named by DatabaseHelper and replaces
        // the database field; callers close it when they finish.
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, MODE_PRIVATE, null);
    }

    /**
     * Fetches the student report of the quiz and shows it in the list
     * @param quizId The quiz id
     * @param role The user role
     * @param userId The user id
     */
    private void fetchTeacherGrading(int userId, int quizId, int role) {

        //Create the api service
        ApiService ApiService = ApiClientFactory.createApiService().create(ApiService.class);
        //Create the call for the student report
        Call<ApiResponse> call = ApiService.quizStudentReportPlus(userId, quizId, role);

        // enqueue sends the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread, so views can be changed directly in them.
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Two status levels are checked: first the HTTP code through isSuccessful, then
                // the statusCode inside the body; a successful response with a null body changes
                // nothing, and the progress bar keeps its state.
                if(response.isSuccessful()) {
                    ApiResponse responseModel = response.body();
                    if (responseModel != null) {
                        int code = responseModel.getStatusCode();
                        //Handle the response by its status code
                        switch (code) {
                            // Status code 200 in the body fills the list; any other code hides
                            // the progress bar and shows the server error.
                            case 200:
                                progressBar.setVisibility(View.INVISIBLE);
                                //Get the quiz details
                                quizName = responseModel.getReviewPlusData().getQuizName();
                                totalMarks = responseModel.getReviewPlusData().getTotalQuestion();
                                startDate = responseModel.getReviewPlusData().getStartDate();
                                endDate = responseModel.getReviewPlusData().getEndDate();
                                totalQuestions = responseModel.getReviewPlusData().getTimeTaken();
                                grade = responseModel.getReviewPlusData().getTotalMark();
                                classLevel = responseModel.getReviewPlusData().getGrade();

                                // The answer-list size is re-read on each pass; each entry's
                                // getters fill the scratch fields, which are then appended once to
                                // every per-question list.
                                for(questionIndex = 0; questionIndex < responseModel.getReviewPlusData().getReviewPlusAnswer().size(); questionIndex++){
                                    questionType = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getQuestionType();
                                    questionId = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getQuestionId();
                                    questionDesc = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getQuestionDesc();
                                    questionTextImg = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getQuestionTextImg();
                                    mark = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getMark();
                                    optionId1 = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getOptionId1();
                                    optionId2 = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getOptionId2();
                                    optionId3 = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getOptionId3();
                                    optionId4 = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getOptionId4();
                                    option1Text = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getOption1();
                                    option2Text = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getOption2();
                                    option3Text = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getOption3();
                                    option4Text= responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getOption4();
                                    optionImg1 = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getOptionImg1();
                                    optionImg2 = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getOptionImg2();
                                    optionImg3 = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getOptionImg3();
                                    optionImg4 = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getOptionImg4();
                                    userOptionId = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getUserOptionId();
                                    ansId = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getAnsId();
                                    result = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getResult();
                                    feedback = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getFeedback();
                                    feedbackImg = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getFeedbackImg();
                                    userDescription = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getUserDescription();
                                    teacherMark = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getTeacherMark();
                                    teacherRemark = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getTeacherRemark();
                                    // Appending in this block keeps the lists aligned: afterwards
                                    // each list holds questionIndex + 1 entries, which the file
                                    // insert below relies on.
                                    questionTypes.add(questionType);
                                    questionIds.add(questionId);
                                    questionDescs.add(questionDesc);
                                    questionTextImgs.add(questionTextImg);
                                    marks.add(mark);
                                    option1Ids.add(optionId1);
                                    option2Ids.add(optionId2);
                                    option3Ids.add(optionId3);
                                    option4Ids.add(optionId4);
                                    option1Texts.add(option1Text);
                                    option2Texts.add(option2Text);
                                    option3Texts.add(option3Text);
                                    option4Texts.add(option4Text);
                                    option1Images.add(optionImg1);
                                    option2Images.add(optionImg2);
                                    option3Images.add(optionImg3);
                                    option4Images.add(optionImg4);
                                    feedbackTexts.add(feedback);
                                    feedbackImages.add(feedbackImg);
                                    userOptionIds.add(userOptionId);
                                    ansIds.add(ansId);
                                    results.add(result);
                                    answerTexts.add(userDescription);
                                    teacherMarks.add(teacherMark);
                                    teacherRemarks.add(teacherRemark);
                                    //Get file for each question
                                    if(questionType == 2 && responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getUserSelectedImg() != null && !responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getUserSelectedImg().isEmpty()) {
                                        // Reached only for question type 2 with a non-null,
                                        // non-empty selected-image list; each file goes into the
                                        // file lists and becomes its own database row.
                                        for (fileIndex = 0; fileIndex < responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getUserSelectedImg().size(); fileIndex++) {
                                            fileId = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getUserSelectedImg().get(fileIndex).getFileId();
                                            fileName = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getUserSelectedImg().get(fileIndex).getFileName();
                                            fileType = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getUserSelectedImg().get(fileIndex).getFileType();
                                            order = responseModel.getReviewPlusData().getReviewPlusAnswer().get(questionIndex).getUserSelectedImg().get(fileIndex).getOrder();
                                            fileIds.add(fileId);
                                            fileNames.add(fileName);
                                            fileTypes.add(fileType);
                                            orders.add(order);

                                            //Initialize the Database helper class
                                            dbHelper = new DatabaseHelper(getApplication());

                                            //Open a database
                                            openDatabase();

                                            //Create table
                                            createFileTable();

                                            //Insert the file details into the database
                                            String INSERT_FILE_QUERY = "INSERT INTO " + "athenaplus_assessment_files_teacher_gradingV1" + " (" +
                                                    "quiz_id" + "," +
                                                    "quiz_name" + "," +
                                                    "question_id" + "," +
                                                    "file_type" + "," +
                                                    "file_content" + "," +
                                                    "file_order" + ","+
                                                    "file_id" +
                                                    ") VALUES(?, ?, ?, ?, ?, ?, ?);";

                                            // questionIds.get(questionIndex) is this question's id
                                            // because the lists started empty; for the third
                                            // answer (questionIndex 2), the list has three entries
                                            // and index 2 was just added. Numbers are bound as
                                            // strings and stored as integers through SQLite's
                                            // INTEGER column affinity.
                                            database.execSQL(INSERT_FILE_QUERY, new Object[]{String.valueOf(quizId), quizName,
                                                    String.valueOf(questionIds.get(questionIndex)), fileType, fileName,
                                                    String.valueOf(order), String.valueOf(fileId)});
                                            // The database is opened, the table ensured, a row
                                            // inserted and the database closed for every file, so
                                            // a question with three files runs three full
                                            // open-insert-close cycles.
                                            database.close();
                                        }
                                    }
                                }
                                // fileIndex is reused here as a plain counter over the concept
                                // report entries, since the file loops are finished by this point.
                                for(fileIndex = 0; fileIndex < responseModel.getReviewPlusData().getConceptReport().size(); fileIndex++) {
                                    conceptProficiencies.add(responseModel.getReviewPlusData().getConceptReport().get(fileIndex));
                                }

                                // The adapter receives the list objects themselves in its
                                // constructor's fixed argument order, so any change to that
                                // constructor or to these lists must keep the positions matched.
                                adapter = new StudentReportAdapter(StudentReportActivityAP.this,
                                        studentName, schoolName, gradeId, sectionName, quizName, totalMarks,
                                        startDate, endDate, totalQuestions, grade, classLevel, conceptProficiencies,
                                        questionTypes, questionIds, questionDescs, questionTextImgs, marks, option1Ids, option1Texts, option1Images,
                                        option2Ids, option2Texts, option2Images, option3Ids, option3Texts, option3Images, option4Ids,
                                        option4Texts, option4Images, feedbackTexts, feedbackImages, userOptionIds, ansIds, results, answerTexts,
                                        teacherMarks, teacherRemarks);
                                // The report appears only when the body status is 200; any other
                                // body status ends in the server-error toast below.
                                recyclerView.setAdapter(adapter);
                                break;
                            default:
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(StudentReportActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    // HTTP 400 shows the server's message; other unsuccessful codes show the
                    // server error.
                    switch (response.code()){
                        // For HTTP 400 the error body is parsed as JSON and its "status" string is
                        // shown as a long toast. Any exception, such as a missing body, non-JSON
                        // text or no "status" key, falls back to the generic server-error message.
                        case 400:
                            progressBar.setVisibility(View.INVISIBLE);
                            try{
                                JSONObject errorData = new JSONObject(response.errorBody().string());
                                //Display the Error message
                                String errorMsg = errorData.getString("status");
                                Toast.makeText(StudentReportActivityAP.this, errorMsg, Toast.LENGTH_LONG).show();
                            }catch (Exception ex){
                                Toast.makeText(StudentReportActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(StudentReportActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call <ApiResponse> call, Throwable t) {
                // Network and conversion failures arrive here, and the progress bar is hidden
                // first so it stays hidden whichever message follows.
                progressBar.setVisibility(View.INVISIBLE);
                Log.d("failure", String.valueOf(t.getMessage()));
                // Connectivity is checked again to pick the message: still online points to a
                // server-side failure, offline to a lost connection.
                if(ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(StudentReportActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(StudentReportActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Back first ensures the file table exists, so the DELETE has a table even when no type-2
     * files were ever stored, and then empties it. It then opens a screen chosen by reportLdmFlag:
     * 0 opens NavigationActivity with a string extra keyed "reviewfragmentAP", and any other value
     * opens ComponentsListActivity.
     */
    @Override
    public void onBackPressed() {
        //Initialize the Database helper class
        dbHelper = new DatabaseHelper(getApplication());
        //Open a database
        openDatabase();
        //Create table
        createFileTable();
        //Clears the files in the file table
        clearFileTable();
        // Closed before leaving, as in the insert path, so no handle opened here stays open when
        // the next activity starts.
        database.close();
        //Go to NavigationActivity
        Intent intent;
        // reportLdmFlag is 0 both when the preference is absent and when the activity started
        // offline, because prefs are read only on the connected path; in both cases back goes to
        // NavigationActivity.
        if(reportLdmFlag == 0) {
            intent = new Intent(this, NavigationActivity.class);
            //Pass value as string to the intent
            intent.putExtra("reviewfragmentAP", "back_to_ReviewAssessmentAP");
        }
        else {
            //Go to ComponentsListActivity
            intent = new Intent(this, ComponentsListActivity.class);
        }

        // The chosen screen is started directly with the intent built above, with no extras
        // besides the one set in the NavigationActivity branch.
        startActivity(intent);
    }
}
