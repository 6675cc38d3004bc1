/*
 * Shows one student's report for one quiz as a single list of per-question rows with report totals
 * and concept proficiencies. onCreate sets the toolbar title from the stored role, reads the
 * student and quiz ids from shared preferences, and calls loadReport only when connected.
 * loadReport asks the API for the report asynchronously, and its callback fills parallel lists
 * that all share the question index. It then hands them to AssessmentReportAdapter2. Pressing back
 * writes the section and school names back to preferences and opens the teacher report list in
 * place of this screen.
 */
package org.galvivio.velammaldigital.athena;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.AssessmentReportAdapter2;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;
import app.model.ConceptProficiency;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

public class StudentBestReportActivity extends AppCompatActivity {
    /**
     * role, studentId and quizId are set in onCreate; the remaining ints are scratch values,
     * overwritten for each question in the response loop before being appended to their lists.
     */
    int role,studentId,quizId,option1Id,option2Id,option3Id,option4Id, selectedOptionId, correctOptionId, result, questionId;
    /**
     * The question lists below are parallel: entry i of every one describes question i. Each loop
     * pass appends exactly one value to each list, so their sizes stay equal, which the adapter
     * relies on.
     */
    ArrayList<String> feedbackImages = new ArrayList<>();
    ArrayList<Integer> questionIds=new ArrayList<>();
    ArrayList<String> questionTexts = new ArrayList<>();
    ArrayList<Integer> option1Ids = new ArrayList<>();
    ArrayList<Integer> option2Ids = new ArrayList<>();
    ArrayList<String> questionImages = new ArrayList<>();
    ArrayList<Integer> option3Ids = new ArrayList<>();
    ArrayList<Integer> option4Ids = new ArrayList<>();
    ArrayList<Integer> selectedOptionIds = new ArrayList<>();
    ArrayList<Integer> correctOptionIds = new ArrayList<>();
    ArrayList<Integer> results = new ArrayList<>();
    ArrayList<String> option1Texts = new ArrayList<>();
    ArrayList<String> option2Texts = new ArrayList<>();
    ArrayList<String> option3Texts = new ArrayList<>();
    ArrayList<String> option4Texts = new ArrayList<>();
    ArrayList<String> option1Images = new ArrayList<>();
    ArrayList<String> option2Images = new ArrayList<>();
    ArrayList<String> option3Images = new ArrayList<>();
    ArrayList<String> option4Images = new ArrayList<>();
    ArrayList<String> feedbackTexts = new ArrayList<>();
    /**
     * Scratch values for the current question; only the copies appended to the lists are kept.
     */
    String feedbackImage, vdoCipherId;
    /**
     * Created in onCreate rather than here; it receives one cipher value per question, empty when
     * none is present.
     */
    ArrayList<String> vdoCipherIds;
    ListView reportList;
    SharedPreferences prefs;
    LinearLayout reportRoot;
    /**
     * Loop counters kept as fields; after the loops they hold the question and concept counts.
     */
    int questionIndex,conceptIndex;
    /**
     * The first three names come from preferences in onCreate; the rest are per-report or
     * per-question scratch values filled by the response callback.
     */
    String studentName,sectionName,schoolName,className, subjectName, quizName, quizDate,
            mark, grade, rank,highestMark,highestMarkGrade, topperDifference,  questionText,
            questionImage,option1Text,option2Text,option3Text,option4Text,option1Image,option2Image,
            option3Image,option4Image,feedbackText;
    /**
     * Report-level lists: one copy of each report value is stored per question so they line up
     * with the question lists; with three questions, classNames holds the same class name three
     * times.
     */
    ArrayList<String> classNames = new ArrayList<>();
    ArrayList<String> subjectNames = new ArrayList<>();
    ArrayList<String> quizNames = new ArrayList<>();
    ArrayList<String> quizDates = new ArrayList<>();
    ArrayList<String> marksList = new ArrayList<>();
    ArrayList<String> grades = new ArrayList<>();
    ArrayList<String> ranks = new ArrayList<>();
    ArrayList<String> highestMarks = new ArrayList<>();
    ArrayList<String> highestMarkGrades = new ArrayList<>();
    ArrayList<String> topperDifferences = new ArrayList<>();
    /**
     * Filled independently of the question lists, so its length can differ from theirs.
     */
    ArrayList<ConceptProficiency> conceptProficiencyList =new ArrayList<>();
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_assessments_report_listview);
        reportRoot = (LinearLayout) findViewById(R.id.report_root);
        reportList = (ListView) findViewById(R.id.assessment_report_listview);
        progressBar = (ProgressBar) findViewById(R.id.review_ass_report_progress);
        // The progress bar stays visible until a response, a failure or the offline check hides it.
        progressBar.setVisibility(View.VISIBLE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_assess_report);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        vdoCipherIds=new ArrayList<>();
        // The same "MyPrefs" file is written in onBackPressed, so the section and school names
        // persist for the next screen.
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        role=prefs.getInt("role",0);
        // Roles 15 and 16 get a literal title; any other role, including the default 0 when none
        // is stored, uses the string resource.
        if(role==15 || role==16){
            getSupportActionBar().setTitle("Individual Report");
        }else {
            getSupportActionBar().setTitle(R.string.student_ind_report);
        }

        // The report ids are read and the request is sent only when connected. Offline, the progress
        // bar is hidden, a toast is shown, and the name fields stay null.
        if (ConnectivityReceiver.isConnected()) {
            // A missing key yields id 0, and the request is still sent with that value.
            studentId=prefs.getInt("report_student_id",0);
            System.out.println("111111"+studentId);
            quizId=prefs.getInt("report_quizid",0);
            studentName=prefs.getString("report_student_name","");
            sectionName=prefs.getString("report_sectionname","");
            schoolName=prefs.getString("report_schoolname","");
            System.out.println("2222222"+studentName);
            System.out.println("33333"+sectionName);

            // loadReport is only called from here; the lists are never cleared, so a second call
            // would append a duplicate set of rows.
            loadReport(studentId,quizId);
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(StudentBestReportActivity.this,R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * super is not called; this activity finishes after the teacher report list is started.
     */
    @Override
    public void onBackPressed() {
        // Writing the names back before leaving keeps them available to the next activity. When
        // the screen was opened offline, both are still null, and putString with null removes the
        // key.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("report_sectionname",sectionName);
        editor.putString("report_schoolname",schoolName);
        // commit writes synchronously, so the values are stored before the next activity starts
        // and reads them.
        editor.commit();
        Intent intent=new Intent(getApplication(), ViewReportsTeacherAssessmentActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Builds a fresh ApiService and enqueues the report request, so the method returns at once.
     * Retrofit delivers the callback on the main thread, which lets it change views and show
     * toasts directly.
     */
    private void loadReport(int studentId, int quizId){
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        apiService.quizstudentreport(studentId,quizId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Three outcomes are told apart: a successful HTTP response with no body, a
                // successful response whose status code is then checked, and an unsuccessful HTTP
                // response.
                ApiResponse body = null;
                if (response.isSuccessful()) {
                    body = response.body();
                    // With no body there is nothing to show, so the screen keeps an empty list and
                    // only the progress bar is hidden.
                    if (body == null) {
                        progressBar.setVisibility(View.GONE);
                        return;
                    } else if (response.body().getStatusCode() == 200) {
                        className = body.getStudentReportData().getReportClass();
                        subjectName = body.getStudentReportData().getSubject();
                        quizName = body.getStudentReportData().getQuiz();
                        quizDate= body.getStudentReportData().getDate();
                        mark = body.getStudentReportData().getMarks();
                        grade = body.getStudentReportData().getGrade();
                        rank = body.getStudentReportData().getRank();
                        highestMark = body.getStudentReportData().getHighestMark();
                        highestMarkGrade = body.getStudentReportData().getHighestMarkGrade();
                        topperDifference = body.getStudentReportData().getDifferenceFromTopper();
                        // The question list size is read again on each pass; a report with no
                        // questions gives an adapter with empty question lists.
                        for (questionIndex=0; questionIndex < body.getStudentReportData().getQuestionReport().size(); questionIndex++){
                            questionId = body.getStudentReportData().getQuestionReport().get(questionIndex).getQuestionId();
                            questionText = body.getStudentReportData().getQuestionReport().get(questionIndex).getQuestionDesc();
                            questionImage = body.getStudentReportData().getQuestionReport().get(questionIndex).getQuestionTextImg();
                            option1Id = body.getStudentReportData().getQuestionReport().get(questionIndex).getOptionId1();
                            option1Text=body.getStudentReportData().getQuestionReport().get(questionIndex).getOption1();
                            option1Image=body.getStudentReportData().getQuestionReport().get(questionIndex).getOptionImg1();
                            option2Id = body.getStudentReportData().getQuestionReport().get(questionIndex).getOptionId2();
                            option2Text=body.getStudentReportData().getQuestionReport().get(questionIndex).getOption2();
                            option2Image=body.getStudentReportData().getQuestionReport().get(questionIndex).getOptionImg2();
                            option3Id = body.getStudentReportData().getQuestionReport().get(questionIndex).getOptionId3();
                            option3Text=body.getStudentReportData().getQuestionReport().get(questionIndex).getOption3();
                            option3Image=body.getStudentReportData().getQuestionReport().get(questionIndex).getOptionImg3();
                            option4Id = body.getStudentReportData().getQuestionReport().get(questionIndex).getOptionId4();
                            option4Text=body.getStudentReportData().getQuestionReport().get(questionIndex).getOption4();
                            option4Image=body.getStudentReportData().getQuestionReport().get(questionIndex).getOptionImg4();
                            selectedOptionId = body.getStudentReportData().getQuestionReport().get(questionIndex).getUserOptionId();
                            correctOptionId = body.getStudentReportData().getQuestionReport().get(questionIndex).getAnsId();
                            result = body.getStudentReportData().getQuestionReport().get(questionIndex).getResult();
                            feedbackText=body.getStudentReportData().getQuestionReport().get(questionIndex).getFeedback();
                            feedbackImage=body.getStudentReportData().getQuestionReport().get(questionIndex).getFeedbackImg();
                            // A null cipher text, or no cipher data, becomes an empty string, so
                            // vdoCipherIds keeps one entry per question.
                            if(body.getStudentReportData().getQuestionReport().get(questionIndex).getVideoChiperData() !=null){
                                // A cipher block is present but carries no value, so an empty
                                // string takes its place.
                                if(body.getStudentReportData().getQuestionReport().get(questionIndex).getVideoChiperData().getOtp()==null){
                                    vdoCipherId="";
                                    vdoCipherIds.add(vdoCipherId);
                                }else {
                                    vdoCipherId=body.getStudentReportData().getQuestionReport().get(questionIndex).getVideoChiperData().getOtp();
                                    vdoCipherIds.add(vdoCipherId);
                                }
                            } else {
                                vdoCipherId="";
                                vdoCipherIds.add(vdoCipherId);
                            }
                            // These appends, together with the cipher append above, give every
                            // per-question list one entry for this index.
                            questionIds.add(questionId);
                            questionTexts.add(questionText);
                            questionImages.add(questionImage);
                            option1Ids.add(option1Id);
                            option2Ids.add(option2Id);
                            option3Ids.add(option3Id);
                            option4Ids.add(option4Id);
                            option1Texts.add(option1Text);
                            option2Texts.add(option2Text);
                            option3Texts.add(option3Text);
                            option4Texts.add(option4Text);
                            option1Images.add(option1Image);
                            option2Images.add(option2Image);
                            option3Images.add(option3Image);
                            option4Images.add(option4Image);
                            feedbackTexts.add(feedbackText);
                            feedbackImages.add(feedbackImage);
                            selectedOptionIds.add(selectedOptionId);
                            correctOptionIds.add(correctOptionId);
                            results.add(result);

                            // Report-level values are repeated for every question row
                            classNames.add(className);
                            subjectNames.add(subjectName);
                            quizNames.add(quizName);
                            quizDates.add(quizDate);
                            marksList.add(mark);
                            grades.add(grade);
                            ranks.add(rank);
                            highestMarks.add(highestMark);
                            highestMarkGrades.add(highestMarkGrade);
                            topperDifferences.add(topperDifference);
                        }
                        // Concept proficiencies are copied over unchanged and in order. An empty
                        // list leaves conceptProficiencyList empty, and the adapter is still built.
                        for (conceptIndex=0; conceptIndex < body.getStudentReportData().getConceptReport().size(); conceptIndex++){
                            conceptProficiencyList.add(body.getStudentReportData().getConceptReport().get(conceptIndex));
                        }
                        // The list is made visible only once the adapter is ready, and the
                        // progress bar is hidden at the same moment.
                        progressBar.setVisibility(View.GONE);
                        reportList.setVisibility(View.VISIBLE);
                        // Arguments are positional lists with many of the same type, so swapping
                        // two of them would still compile but show values in the wrong places; the
                        // order must match the adapter's constructor.
                        AssessmentReportAdapter2 adapter = new AssessmentReportAdapter2(StudentBestReportActivity.this,classNames, subjectNames,
                                quizNames,quizDates,marksList,grades,ranks,highestMarks, highestMarkGrades,
                                topperDifferences, conceptProficiencyList, questionIds,questionTexts,questionImages,option1Ids,
                                option1Texts,option1Images,option2Ids,option2Texts,option2Images,option3Ids,
                                option3Texts,option3Images,option4Ids,option4Texts,option4Images,feedbackTexts,feedbackImages,
                                selectedOptionIds,correctOptionIds,results,vdoCipherIds);
                        reportList.setAdapter(adapter);
                    }
                    // This check runs after the 200 branch as well, so on success neither toast
                    // appears. With code 400 the server's own status text is shown, for example a
                    // message returned by the API for a bad student or quiz id.
                    if (response.body().getStatusCode() == 400) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(StudentBestReportActivity.this, response.body().getStatus(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getStatusCode() != 200) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(StudentBestReportActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For unsuccessful HTTP responses Retrofit leaves body() null and puts the
                    // payload in the error body, so the server error toast is what follows here.
                    progressBar.setVisibility(View.GONE);
                    body = response.body();
                    if (body != null) {
                        return;
                    }
                    Toast.makeText(StudentBestReportActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Reached on a transport or conversion failure, where no response object exists;
                // the progress bar is hidden first in every path.
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                // Connectivity is checked again to choose the message: a failure while still
                // connected, such as a timeout, shows the server error, while a lost connection
                // shows the offline text.
                if (ConnectivityReceiver.isConnected()) {
                    // The call is cancelled before the toast, so no further work is done on this
                    // request.
                    call.cancel();
                    Toast.makeText(StudentBestReportActivity.this, R.string.server_error,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(StudentBestReportActivity.this, R.string.internet_disconnected,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
