/*
 * Shows one student's report for one quiz. onCreate reads the user id, quiz id, role and return
 * mode from the "MyPrefs" preferences, then, if the device is online, loadReport asks the API for
 * the report asynchronously. When the body's status code is 200, the callback flattens the report
 * into parallel per-question lists, repeats the quiz-level header values in every row, and hands
 * these lists and the concept list to an AssessmentReportAdapter on the ListView. Every handled
 * outcome hides the progress bar, and errors show a toast instead of the list. Back clears the
 * stored quiz id and opens either the navigation screen or the components list, depending on the
 * stored mode.
 */
package org.galvivio.velammaldigital.athena;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.db.AssessmentReportAdapter;
import app.api.ApiClientFactory;
import app.api.ApiService;

import java.util.ArrayList;

import app.model.ApiResponse;
import app.model.ConceptProficiency;

import org.galvivio.velammaldigital.LDM.ComponentsListActivity;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Owns both the report screen and the lists the adapter reads, so the lists stay filled for as
 * long as the activity lives.
 */
public class AssessmentsReportActivity extends AppCompatActivity {

    /**
     * The loop indices and per-question values are fields, not locals, and are overwritten on each
     * pass of the question loop in loadReport. Only the copies appended to the lists below outlive
     * a pass.
     */
    int proficiencyIndex, questionIndex, userId, quizId, quesId, optionId1, optionId2, optionId3, optionId4, userOptionId, ansId, result;
    LinearLayout reportRoot;
    ListView reportList;
    ProgressBar progressBar;
    SharedPreferences prefs;
    int role, bestReportMode;
    /**
     * The header strings are read once per response and then appended once per question, so the
     * header lists stay as long as the question lists.
     */
    String className, subjectName, quizName, quizDate, mark, grade, rank,
            highestMark, highestMarkGrade, topperDifference, questionDesc, questionTextImg, option1, option2,
            option3, option4, optionImg1, optionImg2, optionImg3, optionImg4, feedback, feedbackImg, videoChiper;

    //list for adapter
    ArrayList<Integer> questionIds = new ArrayList<>();
    /**
     * These lists are parallel: index i in each one, videoChiperList included, belongs to the i-th
     * entry of the server's question report. Any new per-question list must be appended on every
     * loop pass, or later rows will pair with the wrong question.
     */
    ArrayList<String> questionDescs = new ArrayList<>();
    ArrayList<String> questionTextImgs = new ArrayList<>();

    ArrayList<Integer> optionId1s = new ArrayList<>();
    ArrayList<Integer> optionId2s = new ArrayList<>();
    ArrayList<Integer> optionId3s = new ArrayList<>();
    ArrayList<Integer> optionId4s = new ArrayList<>();

    ArrayList<String> option1s = new ArrayList<>();
    ArrayList<String> option2s = new ArrayList<>();
    ArrayList<String> option3s = new ArrayList<>();
    ArrayList<String> option4s = new ArrayList<>();
    ArrayList<String> optionImg1s = new ArrayList<>();
    ArrayList<String> optionImg2s = new ArrayList<>();
    ArrayList<String> optionImg3s = new ArrayList<>();
    ArrayList<String> optionImg4s = new ArrayList<>();
    ArrayList<String> feedbacks = new ArrayList<>();
    ArrayList<String> feedbackImgs = new ArrayList<>();
    ArrayList<Integer> userOptionIds = new ArrayList<>();
    ArrayList<Integer> ansIds = new ArrayList<>();
    ArrayList<Integer> results = new ArrayList<>();
    ArrayList<String> classNames = new ArrayList<>();
    ArrayList<String> subjectNames = new ArrayList<>();
    ArrayList<String> quizNames = new ArrayList<>();
    ArrayList<String> quizDates = new ArrayList<>();
    ArrayList<String> marks = new ArrayList<>();
    ArrayList<String> grades = new ArrayList<>();
    ArrayList<String> ranks = new ArrayList<>();
    ArrayList<String> highestMarks = new ArrayList<>();
    ArrayList<String> highestMarkGrades = new ArrayList<>();
    ArrayList<String> topperDifferences = new ArrayList<>();
    ArrayList<ConceptProficiency> proficiencyList = new ArrayList<>();
    /**
     * Stays null until onCreate assigns a new list. That happens before loadReport runs, so the
     * callback never appends to null.
     */
    ArrayList<String> videoChiperList=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_assessments_report_listview);
        reportRoot = findViewById(R.id.report_root);
        reportList = findViewById(R.id.assessment_report_listview);
        progressBar = findViewById(R.id.review_ass_report_progress);
        // Shown before any request starts; every outcome path of this method and of the callback
        // hides it again.
        progressBar.setVisibility(View.VISIBLE);

        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar_assess_report);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(R.string.report);

        // A missing key reads as 0, so with no stored "report_quizid" the request is sent with
        // quiz id 0.
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        userId = prefs.getInt("userid", 0);
        quizId = prefs.getInt("report_quizid", 0);
        role = prefs.getInt("role", 0);
        // Read once here; onBackPressed uses this cached value and does not read the preference
        // again.
        bestReportMode = prefs.getInt("bestreport_ldm", 0);
        videoChiperList = new ArrayList<>();

        // block screenshots for these roles
        if (role == 1 || role == 18) {
            // FLAG_SECURE is set before any content is loaded.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // The report is requested only when online. When offline, the lists stay empty, no adapter
        // is set and only a toast appears.
        if (ConnectivityReceiver.isConnected()) {

            loadReport(userId, quizId);

        } else {

            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Super is not called; the activity finishes after the new screen starts. Back always starts a new
     * screen, chosen by bestReportMode as read in onCreate.
     */
    @Override
    public void onBackPressed() {

        Intent assessIntent;

        //remove assessment report data in local storage on pressing back report
        SharedPreferences.Editor editor = prefs.edit();
        // Dropping the key means a later report screen opened without a freshly stored quiz id
        // reads the default 0 instead of this quiz.
        editor.remove("report_quizid");
        editor.apply();
        editor.commit();

        // Mode 0 returns to NavigationActivity with an extra naming the review screen; any other
        // value, for example 1, opens ComponentsListActivity.
        if (bestReportMode == 0) {

            assessIntent = new Intent(this, NavigationActivity.class);
            assessIntent.putExtra("reviewfragmentAP", "back_to_ReviewAssessmentAP");

        } else {

            assessIntent = new Intent(this, ComponentsListActivity.class);
        }

        startActivity(assessIntent);
        finish();
    }

    /**
     * Builds the service, then queues the call so it runs off the main thread; Retrofit on Android
     * delivers the callback on the main thread, which is why views are touched directly inside it.
     * Rows are appended to the field lists, which are never cleared here.
     */
    private void loadReport(int userId, int quizId) {

        Call<ApiResponse> resultToWebservice;

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        resultToWebservice = apiService.quizstudentreport(userId, quizId);
        resultToWebservice.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                // isSuccessful only covers the HTTP code (2xx); the app-level outcome is the
                // separate status code carried inside the body.
                if (response.isSuccessful()) {

                    ApiResponse loginApiResponse = response.body();
                    // An empty body would make every later getter call fail, so it is treated as a
                    // server error and the callback stops here.
                    if (loginApiResponse == null) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(AssessmentsReportActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Status codes 200 and 400 in the body are handled below. For any other code,
                    // the progress bar is hidden and a server-error message is shown.
                    if (response.body().getStatusCode() == 200) {

                        // These quiz-level values come from the same report object as the
                        // questions and are copied into every row further down.
                        className = loginApiResponse.getStudentReportData().getReportClass();
                        subjectName = loginApiResponse.getStudentReportData().getSubject();
                        quizName = loginApiResponse.getStudentReportData().getQuiz();
                        quizDate = loginApiResponse.getStudentReportData().getDate();
                        mark = loginApiResponse.getStudentReportData().getMarks();
                        grade = loginApiResponse.getStudentReportData().getGrade();
                        rank = loginApiResponse.getStudentReportData().getRank();
                        highestMark = loginApiResponse.getStudentReportData().getHighestMark();
                        highestMarkGrade = loginApiResponse.getStudentReportData().getHighestMarkGrade();
                        topperDifference = loginApiResponse.getStudentReportData().getDifferenceFromTopper();

                        // Runs once per question report entry. For example, with 3 questions each
                        // of the 31 lists passed to the adapter ends with 3 entries, and
                        // classNames holds the same class name three times.
                        for (questionIndex = 0; questionIndex < loginApiResponse.getStudentReportData().getQuestionReport().size(); questionIndex++) {

                            quesId = loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getQuestionId();
                            questionDesc = loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getQuestionDesc();
                            questionTextImg = loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getQuestionTextImg();

                            optionId1 = loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getOptionId1();
                            option1 = loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getOption1();
                            optionImg1 = loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getOptionImg1();

                            optionId2 = loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getOptionId2();
                            option2 = loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getOption2();
                            optionImg2 = loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getOptionImg2();

                            optionId3 = loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getOptionId3();
                            option3 = loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getOption3();
                            optionImg3 = loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getOptionImg3();

                            optionId4 = loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getOptionId4();
                            option4 = loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getOption4();
                            optionImg4 = loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getOptionImg4();

                            feedback = loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getFeedback();
                            feedbackImg = loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getFeedbackImg();

                            // The user's option id, the answer id and the result are passed
                            // through unchanged; the adapter decides how they are shown.
                            userOptionId = loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getUserOptionId();
                            ansId = loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getAnsId();
                            result = loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getResult();

                            // A null cipher, or no video data, is stored as an empty string, so
                            // index i in this list matches index i in questionIds.
                            if(loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getVideoChiperData() !=null){

                                if(loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getVideoChiperData().getOtp()==null){

                                    videoChiper="";
                                    videoChiperList.add("");

                                }else {

                                    videoChiper = loginApiResponse.getStudentReportData().getQuestionReport().get(questionIndex).getVideoChiperData().getOtp();
                                    videoChiperList.add(videoChiper);
                                }

                            } else {

                                videoChiper="";
                                videoChiperList.add("");
                            }

                            // Appending happens after all fields of this entry are read, so one
                            // pass adds exactly one element to each list.
                            questionIds.add(quesId);
                            questionDescs.add(questionDesc);
                            questionTextImgs.add(questionTextImg);
                            optionId1s.add(optionId1);
                            optionId2s.add(optionId2);
                            optionId3s.add(optionId3);
                            optionId4s.add(optionId4);
                            option1s.add(option1);
                            option2s.add(option2);
                            option3s.add(option3);
                            option4s.add(option4);
                            optionImg1s.add(optionImg1);
                            optionImg2s.add(optionImg2);
                            optionImg3s.add(optionImg3);
                            optionImg4s.add(optionImg4);
                            feedbacks.add(feedback);
                            feedbackImgs.add(feedbackImg);
                            userOptionIds.add(userOptionId);
                            ansIds.add(ansId);
                            results.add(result);
                            classNames.add(className);
                            subjectNames.add(subjectName);
                            quizNames.add(quizName);
                            quizDates.add(quizDate);
                            marks.add(mark);
                            grades.add(grade);
                            ranks.add(rank);
                            highestMarks.add(highestMark);
                            highestMarkGrades.add(highestMarkGrade);
                            topperDifferences.add(topperDifference);
                        }


                        // Concept entries are copied one by one into their own list, whose length
                        // does not depend on the number of questions.
                        for (proficiencyIndex = 0; proficiencyIndex < loginApiResponse.getStudentReportData().getConceptReport().size(); proficiencyIndex++) {

                            proficiencyList.add(loginApiResponse.getStudentReportData().getConceptReport().get(proficiencyIndex));
                        }

                        progressBar.setVisibility(View.GONE);
                        // The list is made visible only in this 200 branch; for every other
                        // outcome it keeps its layout visibility.
                        reportList.setVisibility(View.VISIBLE);

                        // Arguments are positional, and many share a type, so their order must
                        // match the adapter constructor exactly. A swapped pair of same-typed
                        // lists would still compile but show data in the wrong place.
                        AssessmentReportAdapter adapter = new AssessmentReportAdapter(AssessmentsReportActivity.this, classNames, subjectNames, quizNames, quizDates, marks, grades, ranks, highestMarks, highestMarkGrades, topperDifferences, proficiencyList, questionIds, questionDescs, questionTextImgs, optionId1s, option1s, optionImg1s, optionId2s, option2s, optionImg2s, optionId3s, option3s, optionImg3s, optionId4s, option4s, optionImg4s, feedbacks, feedbackImgs, userOptionIds, ansIds, results,videoChiperList);
                        reportList.setAdapter(adapter);
                    }

                    // For 400 the toast text is the status message from the body, not a local
                    // string resource.
                    if (response.body().getStatusCode() == 400) {

                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(AssessmentsReportActivity.this, response.body().getStatus(), Toast.LENGTH_SHORT).show();

                    }

                    // Catches every body status other than 200 and 400, for example 500, with a
                    // generic server-error toast.
                    if (response.body().getStatusCode() != 200 && response.body().getStatusCode() != 400) {

                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(AssessmentsReportActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                } else {

                    // Hidden first so that the spinner stops even when the branch below returns
                    // early.
                    progressBar.setVisibility(View.GONE);

                    // With a non-2xx HTTP code and a body present, the method returns without a
                    // toast; only a missing body shows the server-error message.
                    if (response.body() != null) {
                        return;
                    }

                    Toast.makeText(AssessmentsReportActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }

            }

            // Called when no HTTP response was received or the body could not be converted; the
            // throwable's message is only logged.
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

                //if webservice failure
                Log.d("failure", String.valueOf(t.getMessage()));
                // Connectivity is checked again here to pick the message: online means a
                // server-side problem, offline means a lost connection.
                if (ConnectivityReceiver.isConnected()) {

                    // Cancels the call whose request has already failed before the server-error
                    // toast is shown.
                    call.cancel();
                    Toast.makeText(AssessmentsReportActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(AssessmentsReportActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

                }
            }
        });
    }
}
