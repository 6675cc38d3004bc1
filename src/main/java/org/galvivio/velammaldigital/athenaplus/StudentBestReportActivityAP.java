/*
 * Shows one student's quiz report. onCreate reads the student, quiz and role ids from the
 * "MyPrefs" shared preferences and sets up the RecyclerView. If the device is online it calls
 * loadReport, which fetches the report through the Retrofit ApiService. The callback copies each
 * answer's fields into parallel lists and hands them, with the quiz header values, to
 * StudentReportAdapter. For type 2 answers with selected files, it also writes one row per file
 * into the SQLite table athenaplus_assessment_files_teacher_gradingV1 via openDatabase and
 * createFileTable. onBackPressed empties that table, writes the section and school names back to
 * preferences and opens ViewReportsTeacherAssessmentActivityAP.
 */
package org.galvivio.velammaldigital.athenaplus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.assessment.StudentReportAdapter;
import app.db.DatabaseHelper;
import app.model.ApiResponse;
import app.model.ConceptProficiency;

import java.util.ArrayList;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentBestReportActivityAP extends AppCompatActivity {

    SharedPreferences preferences;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Static and assigned only in the status-200 branch of loadReport; until then the list has no
     * adapter.
     */
    private static RecyclerView.Adapter reportAdapter;
    static RecyclerView reportList;
    /**
     * Static so the anonymous Retrofit callback can hide it; it is only hidden from inside that
     * callback.
     */
    public static ProgressBar progressBar;
    /**
     * Scratch fields, overwritten on every iteration of the loops in loadReport; itemIndex and
     * fileIndex are those loops' counters kept as fields rather than locals.
     */
    int role, studentId, gradeId, quizId, userId, classId, itemIndex, fileIndex, termId, itemTypeId,itemStatusId, questionType, questionId;
    String itemTitle, itemSubtitle, itemDescription, itemHint, itemAnswer, itemFeedback, itemNote, itemRemark, itemGrade, itemLevel, studentName, sectionName, itemCategory, itemTopic, itemSection, itemUnit, itemLesson, schoolName, quizName, quizDescription, quizStartDate, quizEndDate, quizStatus, savedSchoolName, fileContent, fileType;
    int itemScore, itemMaxScore, itemOrder, itemCorrect, itemWrong, fileOrder, fileId, itemSkipped;
    /**
     * Parallel lists: position i in every answer list describes the i-th answer of the response,
     * so all of them must gain exactly one entry per answer. The file lists instead grow once per
     * selected file across all answers.
     */
    ArrayList<Integer> itemIds, questionIds, itemScores, itemMaxScores, itemOrders, itemTypes, itemStatuses, itemCorrectCounts, itemWrongCounts, itemSkippedCounts, fileIds, fileOrders;
    ArrayList<String> itemTitles, itemSubtitles, itemDescriptions, itemHints, itemAnswers, itemFeedbacks, itemNotes, itemRemarks, itemGrades, itemLevels, fileTypes, fileContents, itemCategories, itemTopics, itemSections, itemUnits, itemLessons;
    SQLiteDatabase database;
    DatabaseHelper databaseHelper;
    /**
     * Receives every concept report entry of the response and is passed to the adapter as-is.
     */
    ArrayList<ConceptProficiency> attachments;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_grading_list);

        toolbar = findViewById(R.id.toolbar_teacher_grading);
        Toolbar toolbar = findViewById(R.id.toolbar_teacher_grading);
        this.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(this.getResources().getColor(R.color.white));
        // getSupportActionBar is non-null here because setSupportActionBar was just given a
        // toolbar.
        this.getSupportActionBar().setTitle(R.string.student_ind_report);

        reportList = findViewById(R.id.teacher_grading_list);
        progressBar = findViewById(R.id.progress);
        // The lists are created before the request so the callback can append to them. Nothing
        // clears them, so each loadReport run appends after earlier entries.
        itemIds = new ArrayList<>();
        questionIds = new ArrayList<>();
        itemTitles = new ArrayList<>();
        itemSubtitles = new ArrayList<>();
        itemScores = new ArrayList<>();
        itemMaxScores = new ArrayList<>();
        itemOrders = new ArrayList<>();
        itemTypes = new ArrayList<>();
        itemStatuses = new ArrayList<>();
        itemDescriptions = new ArrayList<>();
        itemHints = new ArrayList<>();
        itemAnswers = new ArrayList<>();
        itemFeedbacks = new ArrayList<>();
        itemNotes = new ArrayList<>();
        itemRemarks = new ArrayList<>();
        itemGrades = new ArrayList<>();
        itemLevels = new ArrayList<>();
        itemCategories = new ArrayList<>();
        itemTopics = new ArrayList<>();
        itemCorrectCounts = new ArrayList<>();
        itemWrongCounts = new ArrayList<>();
        itemSkippedCounts = new ArrayList<>();
        itemSections = new ArrayList<>();
        itemUnits = new ArrayList<>();
        itemLessons = new ArrayList<>();
        fileTypes = new ArrayList<>();
        fileContents = new ArrayList<>();
        fileOrders = new ArrayList<>();
        attachments = new ArrayList<>();
        fileIds = new ArrayList<>();


        // When offline, nothing is loaded and no adapter is set; only a toast appears. The
        // preferences field and sectionName then stay null, which onBackPressed relies on
        // handling.
        if (ConnectivityReceiver.isConnected()) {
            preferences = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // Missing keys default to 0 (or "" for names), and those defaults are sent to the
            // server unchanged.
            studentId = preferences.getInt("report_student_id",0);
            quizId = preferences.getInt("report_quizid",0);
            gradeId = preferences.getInt("gradeid",0);
            role = preferences.getInt("role",0);
            userId = preferences.getInt("userid",0);
            studentName = preferences.getString("report_student_name","");
            sectionName = preferences.getString("report_sectionname","");

            // Roles 2, 4, 5 and 21 take the school name from "schoolname"; the roles listed in the
            // inner test take it from "report_schoolname". Any other role leaves schoolName null,
            // and it reaches the adapter as null.
            if (role != 2 && role != 4 && role != 5 && role != 21)  {
                if (role == 3 || role == 6 || role == 10 || role == 11 || role == 7 || role == 8 || role == 9 || role == 15 || role == 16) {
                    schoolName = preferences.getString("report_schoolname","");
                }
            } else {
                schoolName = preferences.getString("schoolname","");
            }

            reportList.setHasFixedSize(true);

            // use a linear layout manager
            layoutManager = new LinearLayoutManager(this);
            reportList.setLayoutManager(layoutManager);

            // default item animations
            reportList.setItemAnimator(new DefaultItemAnimator());

            // add a divider after each item for more clarity
            reportList.addItemDecoration(new DividerItemDecoration(StudentBestReportActivityAP.this, LinearLayoutManager.VERTICAL));
            // The request is asynchronous, so onCreate returns at once and the progress bar stays
            // visible until the callback hides it.
            loadReport(studentId,quizId,role);

        } else {
            Toast.makeText(StudentBestReportActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * On HTTP success with a body status of 200, fills the lists and sets the adapter. On HTTP
     * 400, shows the server's message. Another body status or HTTP code hides the progress bar and
     * shows the server error.
     */
    private void loadReport(int studentId,int quizId, int role) {
        // A new service is built for every call; Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so they can touch views directly.
        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).quizStudentReportPlus(studentId,quizId, role);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // isSuccessful covers HTTP 200–299; the body's own status code is checked
                // separately below.
                if (response.isSuccessful()) {
                    ApiResponse reviewResponse = response.body();
                    // With a null body no branch runs, so no toast is shown and the progress bar
                    // stays visible.
                    if (reviewResponse != null) {
                        if (reviewResponse.getStatusCode() == 200) {
                            progressBar.setVisibility(View.INVISIBLE);
                            // The header values are passed to the adapter positionally, so what
                            // each one shows depends on its place in the constructor call, not on
                            // the field name. For example, classId carries getTotalQuestion and
                            // quizEndDate carries getTotalMark.
                            quizName = reviewResponse.getReviewPlusData().getQuizName();
                            classId = reviewResponse.getReviewPlusData().getTotalQuestion();
                            quizDescription = reviewResponse.getReviewPlusData().getStartDate();
                            quizStartDate = reviewResponse.getReviewPlusData().getEndDate();
                            termId = reviewResponse.getReviewPlusData().getTimeTaken();
                            quizEndDate = reviewResponse.getReviewPlusData().getTotalMark();
                            quizStatus = reviewResponse.getReviewPlusData().getGrade();

                            // Reads each answer and appends one value to every answer list, so
                            // after n answers each list holds n entries in response order.
                            for (itemIndex = 0; itemIndex < reviewResponse.getReviewPlusData().getReviewPlusAnswer().size(); itemIndex++) {

                                questionType = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getQuestionType();
                                questionId = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getQuestionId();
                                itemTitle = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getQuestionDesc();
                                itemSubtitle = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getQuestionTextImg();
                                itemScore = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getMark();
                                itemMaxScore = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getOptionId1();
                                itemOrder = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getOptionId2();
                                itemTypeId = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getOptionId3();
                                itemStatusId = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getOptionId4();
                                itemDescription = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getOption1();
                                itemHint = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getOption2();
                                itemAnswer = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getOption3();
                                itemFeedback = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getOption4();
                                itemNote = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getOptionImg1();
                                itemRemark = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getOptionImg2();
                                itemGrade = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getOptionImg3();
                                itemLevel = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getOptionImg4();
                                itemCorrect = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getUserOptionId();
                                itemWrong = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getAnsId();
                                itemSkipped = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getResult();
                                itemCategory = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getFeedback();
                                itemTopic = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getFeedbackImg();
                                itemSection = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getUserDescription();
                                itemUnit = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getTeacherMark();
                                itemLesson = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getTeacherRemark();

                                // itemIds receives the question type, and it is this list the
                                // adapter gets first among the lists.
                                itemIds.add(questionType);
                                questionIds.add(questionId);
                                itemTitles.add(itemTitle);
                                itemSubtitles.add(itemSubtitle);
                                itemScores.add(itemScore);
                                itemMaxScores.add(itemMaxScore);
                                itemOrders.add(itemOrder);
                                itemTypes.add(itemTypeId);
                                itemStatuses.add(itemStatusId);
                                itemDescriptions.add(itemDescription);
                                itemHints.add(itemHint);
                                itemAnswers.add(itemAnswer);
                                itemFeedbacks.add(itemFeedback);
                                itemNotes.add(itemNote);
                                itemRemarks.add(itemRemark);
                                itemGrades.add(itemGrade);
                                itemLevels.add(itemLevel);
                                itemCategories.add(itemCategory);
                                itemTopics.add(itemTopic);
                                itemCorrectCounts.add(itemCorrect);
                                itemWrongCounts.add(itemWrong);
                                itemSkippedCounts.add(itemSkipped);
                                itemSections.add(itemSection);
                                itemUnits.add(itemUnit);
                                itemLessons.add(itemLesson);


                                // Only type 2 answers with a non-null, non-empty selected-file
                                // list store files. The null test comes first so short-circuit
                                // evaluation never calls isEmpty on null.
                                if (questionType == 2 && reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getUserSelectedImg() != null && !reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getUserSelectedImg().isEmpty()) {

                                    for(fileIndex = 0; fileIndex < reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getUserSelectedImg().size(); fileIndex++) {

                                        fileId = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getUserSelectedImg().get(fileIndex).getFileId();
                                        fileContent = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getUserSelectedImg().get(fileIndex).getFileName();
                                        fileType = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getUserSelectedImg().get(fileIndex).getFileType();
                                        fileOrder = reviewResponse.getReviewPlusData().getReviewPlusAnswer().get(itemIndex).getUserSelectedImg().get(fileIndex).getOrder();

                                        fileIds.add(fileId);
                                        fileTypes.add(fileContent);
                                        fileContents.add(fileType);
                                        fileOrders.add(fileOrder);


                                        // For each file, a database connection is opened, the
                                        // table is created if missing, one row is inserted and the
                                        // connection is closed. createFileTable must precede the
                                        // insert because the table may not exist yet on first use.
                                        databaseHelper = new DatabaseHelper(getApplication());
                                        openDatabase();
                                        createFileTable();

                                        String add = "INSERT INTO athenaplus_assessment_files_teacher_gradingV1 (quiz_id,quiz_name,question_id,file_type,file_content,file_order,file_id) VALUES(?, ?, ?, ?, ?, ?, ?);";
                                        // Bind arguments keep names and file values out of the SQL
                                        // text. questionIds.get(itemIndex) is the current answer's
                                        // id because that list starts empty and gains one entry
                                        // per iteration when loadReport runs once from onCreate.
                                        // Rows accumulate across visits until onBackPressed clears
                                        // the table.
                                        database.execSQL(add, new Object[]{quizId, quizName, questionIds.get(itemIndex), fileType, fileContent, fileOrder, fileId});
                                        database.close();
                                    }

                                }
                            }
                            // Copies the concept report entries one by one into attachments after
                            // all answers are processed.
                            for(fileIndex = 0; fileIndex < reviewResponse.getReviewPlusData().getConceptReport().size(); fileIndex++) {
                                attachments.add(reviewResponse.getReviewPlusData().getConceptReport().get(fileIndex));
                            }

                            // specify an adapter
                            reportAdapter = new StudentReportAdapter(StudentBestReportActivityAP.this,studentName,schoolName, gradeId, sectionName,quizName, classId, quizDescription, quizStartDate, termId, quizEndDate, quizStatus, attachments, itemIds, questionIds, itemTitles, itemSubtitles, itemScores, itemMaxScores, itemDescriptions, itemNotes, itemOrders, itemHints, itemRemarks, itemTypes, itemAnswers, itemGrades, itemStatuses, itemFeedbacks, itemLevels, itemCategories, itemTopics, itemCorrectCounts, itemWrongCounts, itemSkippedCounts,itemSections,itemUnits,itemLessons);
                            // The adapter is attached only after every list and header field is
                            // filled, so the first layout already sees the complete report.
                            reportList.setAdapter(reportAdapter);
                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(StudentBestReportActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 400) {
                    progressBar.setVisibility(View.INVISIBLE);
                    try {
                        // errorBody().string() consumes the body, so it can be read only once. An
                        // unparsable body or a missing "status" key throws and falls back to the
                        // generic server error toast.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(StudentBestReportActivityAP.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(StudentBestReportActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any other HTTP code gets the generic server error without reading the error
                    // body.
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(StudentBestReportActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Reached on network or conversion failures rather than on HTTP errors. The
                // connectivity check only chooses between the server error and the disconnected
                // message.
                progressBar.setVisibility(View.INVISIBLE);
                Log.d("failure", String.valueOf(t.getMessage()));
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(StudentBestReportActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(StudentBestReportActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Deletes every row of the table, whatever the quiz. database must already be open, as in
     * onBackPressed.
     */
    public void clearFileTable() {
        String delete = "DELETE FROM " + "athenaplus_assessment_files_teacher_gradingV1" + "";
        database.execSQL(delete);
    }

    /**
     * Assigns the shared database field from the app database named by
     * DatabaseHelper.DATABASE_NAME, creating the file if absent. Callers close it themselves after
     * use.
     */
    public void openDatabase() {
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE, null);
    }

    public void createFileTable() {
        // IF NOT EXISTS lets this run before every insert and every clear without failing when the
        // table already exists; id is an autoincrement key, so identical file rows can be stored
        // more than once.
        String create = "CREATE TABLE IF NOT EXISTS " + "athenaplus_assessment_files_teacher_gradingV1" + "(" + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + "quiz_id" + " INTEGER, " + "quiz_name" + " VARCHAR, " + "question_id" + " INTEGER, " + "file_type" + " VARCHAR, " + "file_content" + " VARCHAR, " + "file_order" + " INTEGER, " + "file_id" + " INTEGER );";
        database.execSQL(create);
    }

    @Override
    public void onBackPressed() {
        // The order is open, create, clear, close: creating first means the DELETE cannot fail on
        // a device where no file row was ever stored.
        databaseHelper = new DatabaseHelper(getApplication());
        openDatabase();
        createFileTable();
        clearFileTable();
        database.close();
        // preferences is only loaded in onCreate when online
        preferences = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The stored school name is read and written back unchanged. sectionName comes from the
        // field and is null if onCreate ran offline; passing null to putString removes that key.
        savedSchoolName = preferences.getString("report_schoolname", null);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("report_sectionname", sectionName);
        editor.putString("report_schoolname", savedSchoolName);
        // commit writes synchronously, so the values are in place before the next activity starts
        // and reads them.
        editor.commit();
        // Without a call to super.onBackPressed or finish, this method only starts
        // ViewReportsTeacherAssessmentActivityAP, and the current activity remains in the back
        // stack.
        Intent i = new Intent(StudentBestReportActivityAP.this, ViewReportsTeacherAssessmentActivityAP.class);
        startActivity(i);
    }

}
