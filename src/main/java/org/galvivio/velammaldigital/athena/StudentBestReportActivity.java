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
    int role,studentId,quizId,marksObtained,maxMarks,correctCount,wrongCount, totalScore, grade, percentage, itemId;
    /**
     * These lists are only ever appended to and never cleared. loadReport runs once from onCreate,
     * so each list holds exactly one report.
     */
    ArrayList<String> remarkList = new ArrayList<>();
    ArrayList<Integer> itemIds=new ArrayList<>();
    ArrayList<String> itemNames = new ArrayList<>();
    ArrayList<Integer> marksList = new ArrayList<>();
    ArrayList<Integer> maxMarksList = new ArrayList<>();
    ArrayList<String> itemDescriptions = new ArrayList<>();
    ArrayList<Integer> correctList = new ArrayList<>();
    ArrayList<Integer> wrongList = new ArrayList<>();
    ArrayList<Integer> scoreList = new ArrayList<>();
    ArrayList<Integer> gradeList = new ArrayList<>();
    ArrayList<Integer> percentageList = new ArrayList<>();
    ArrayList<String> categoryList = new ArrayList<>();
    ArrayList<String> subjectList = new ArrayList<>();
    ArrayList<String> topicList = new ArrayList<>();
    ArrayList<String> typeList = new ArrayList<>();
    ArrayList<String> levelList = new ArrayList<>();
    ArrayList<String> statusList = new ArrayList<>();
    ArrayList<String> groupList = new ArrayList<>();
    ArrayList<String> tagList = new ArrayList<>();
    ArrayList<String> codeList = new ArrayList<>();
    String remark, remarkText;
    ArrayList<String> remarkTextList;
    ListView reportList;
    SharedPreferences prefs;
    LinearLayout reportRoot;
    int itemIndex,conceptIndex;
    String studentName,sectionName,schoolName,reportTitle, reportSubtitle, reportDate, reportTerm,
            reportYear, reportClass, reportGrade,reportSection,reportPeriod, reportNote,  itemName,
            itemDescription,itemCategory,itemSubject,itemTopic,itemType,itemLevel,itemStatus,
            itemGroup,itemTag,itemCode;
    ArrayList<String> titleList = new ArrayList<>();
    ArrayList<String> subtitleList = new ArrayList<>();
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<String> termList = new ArrayList<>();
    ArrayList<String> yearList = new ArrayList<>();
    ArrayList<String> classList = new ArrayList<>();
    ArrayList<String> gradeLevelList = new ArrayList<>();
    ArrayList<String> sectionList = new ArrayList<>();
    ArrayList<String> periodList = new ArrayList<>();
    ArrayList<String> noteList = new ArrayList<>();
    ArrayList<ConceptProficiency> subjectItems =new ArrayList<>();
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
        remarkTextList=new ArrayList<>();
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        role=prefs.getInt("role",0);
        // Roles 15 and 16 get a fixed title, and every other role, including the default 0, gets
        // the string resource.
        if(role==15 || role==16){
            getSupportActionBar().setTitle("Individual Report");
        }else {
            getSupportActionBar().setTitle(R.string.student_ind_report);
        }

        // The report ids are read and the request is sent only when connected. Offline, the progress
        // bar is hidden, a toast is shown, and the name fields stay null.
        if (ConnectivityReceiver.isConnected()) {
            // Missing keys give id 0 and empty names. A 0 id is still sent to the server as is.
            studentId=prefs.getInt("report_student_id",0);
            System.out.println("111111"+studentId);
            quizId=prefs.getInt("report_quizid",0);
            studentName=prefs.getString("report_student_name","");
            sectionName=prefs.getString("report_sectionname","");
            schoolName=prefs.getString("report_schoolname","");
            System.out.println("2222222"+studentName);
            System.out.println("33333"+sectionName);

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
        SharedPreferences.Editor editor = prefs.edit();
        // The section and school names are written back so the list screen can read them again. If
        // onCreate ran offline these are still null, and putString with null removes the key.
        editor.putString("report_sectionname",sectionName);
        editor.putString("report_schoolname",schoolName);
        // commit writes synchronously, so the values are stored before the next activity starts.
        editor.commit();
        Intent intent=new Intent(getApplication(), ViewReportsTeacherAssessmentActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The callback fills the fields and lists of this activity directly, and the adapter is built
     * from them in one step.
     */
    private void loadReport(int studentId, int quizId){
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        apiService.quizstudentreport(studentId,quizId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse body = null;
                if (response.isSuccessful()) {
                    body = response.body();
                    if (body == null) {
                        progressBar.setVisibility(View.GONE);
                        return;
                    } else if (response.body().getStatusCode() == 200) {
                        reportTitle = body.getStudentReportData().getReportClass();
                        reportSubtitle = body.getStudentReportData().getSubject();
                        reportDate = body.getStudentReportData().getQuiz();
                        reportTerm= body.getStudentReportData().getDate();
                        reportYear = body.getStudentReportData().getMarks();
                        reportClass = body.getStudentReportData().getGrade();
                        reportGrade = body.getStudentReportData().getRank();
                        reportSection = body.getStudentReportData().getHighestMark();
                        reportPeriod = body.getStudentReportData().getHighestMarkGrade();
                        reportNote = body.getStudentReportData().getDifferenceFromTopper();
                        // The loop index and the item values are fields, not locals. After the
                        // loop they still hold the last question's values.
                        for (itemIndex=0; itemIndex < body.getStudentReportData().getQuestionReport().size(); itemIndex++){
                            itemId = body.getStudentReportData().getQuestionReport().get(itemIndex).getQuestionId();
                            itemName = body.getStudentReportData().getQuestionReport().get(itemIndex).getQuestionDesc();
                            itemDescription = body.getStudentReportData().getQuestionReport().get(itemIndex).getQuestionTextImg();
                            marksObtained = body.getStudentReportData().getQuestionReport().get(itemIndex).getOptionId1();
                            itemCategory=body.getStudentReportData().getQuestionReport().get(itemIndex).getOption1();
                            itemLevel=body.getStudentReportData().getQuestionReport().get(itemIndex).getOptionImg1();
                            maxMarks = body.getStudentReportData().getQuestionReport().get(itemIndex).getOptionId2();
                            itemSubject=body.getStudentReportData().getQuestionReport().get(itemIndex).getOption2();
                            itemStatus=body.getStudentReportData().getQuestionReport().get(itemIndex).getOptionImg2();
                            correctCount = body.getStudentReportData().getQuestionReport().get(itemIndex).getOptionId3();
                            itemTopic=body.getStudentReportData().getQuestionReport().get(itemIndex).getOption3();
                            itemGroup=body.getStudentReportData().getQuestionReport().get(itemIndex).getOptionImg3();
                            wrongCount = body.getStudentReportData().getQuestionReport().get(itemIndex).getOptionId4();
                            itemType=body.getStudentReportData().getQuestionReport().get(itemIndex).getOption4();
                            itemTag=body.getStudentReportData().getQuestionReport().get(itemIndex).getOptionImg4();
                            totalScore = body.getStudentReportData().getQuestionReport().get(itemIndex).getUserOptionId();
                            grade = body.getStudentReportData().getQuestionReport().get(itemIndex).getAnsId();
                            percentage = body.getStudentReportData().getQuestionReport().get(itemIndex).getResult();
                            itemCode=body.getStudentReportData().getQuestionReport().get(itemIndex).getFeedback();
                            remark=body.getStudentReportData().getQuestionReport().get(itemIndex).getFeedbackImg();
                            // A null cipher text, or no cipher data, becomes an empty string, so
                            // remarkTextList keeps one entry per question.
                            if(body.getStudentReportData().getQuestionReport().get(itemIndex).getVideoChiperData() !=null){
                                if(body.getStudentReportData().getQuestionReport().get(itemIndex).getVideoChiperData().getOtp()==null){
                                    remarkText="";
                                    remarkTextList.add(remarkText);
                                }else {
                                    remarkText=body.getStudentReportData().getQuestionReport().get(itemIndex).getVideoChiperData().getOtp();
                                    remarkTextList.add(remarkText);
                                }
                            } else {
                                remarkText="";
                                remarkTextList.add(remarkText);
                            }
                            // Every list below gets exactly one entry per question, in the order
                            // the questions arrive. Index i in each list refers to the same
                            // question, so any new per-question list must be appended here too.
                            itemIds.add(itemId);
                            itemNames.add(itemName);
                            itemDescriptions.add(itemDescription);
                            marksList.add(marksObtained);
                            maxMarksList.add(maxMarks);
                            correctList.add(correctCount);
                            wrongList.add(wrongCount);
                            categoryList.add(itemCategory);
                            subjectList.add(itemSubject);
                            topicList.add(itemTopic);
                            typeList.add(itemType);
                            levelList.add(itemLevel);
                            statusList.add(itemStatus);
                            groupList.add(itemGroup);
                            tagList.add(itemTag);
                            codeList.add(itemCode);
                            remarkList.add(remark);
                            scoreList.add(totalScore);
                            gradeList.add(grade);
                            percentageList.add(percentage);

                            // Report-level values are repeated for every question row
                            titleList.add(reportTitle);
                            subtitleList.add(reportSubtitle);
                            dateList.add(reportDate);
                            termList.add(reportTerm);
                            yearList.add(reportYear);
                            classList.add(reportClass);
                            gradeLevelList.add(reportGrade);
                            sectionList.add(reportSection);
                            periodList.add(reportPeriod);
                            noteList.add(reportNote);
                        }
                        // Concept proficiencies are copied over unchanged and in order. An empty
                        // list leaves subjectItems empty, and the adapter is still built.
                        for (conceptIndex=0; conceptIndex < body.getStudentReportData().getConceptReport().size(); conceptIndex++){
                            subjectItems.add(body.getStudentReportData().getConceptReport().get(conceptIndex));
                        }
                        // The progress bar is hidden and the adapter set only after every list is
                        // filled, so the list view never shows a partly built report.
                        progressBar.setVisibility(View.GONE);
                        reportList.setVisibility(View.VISIBLE);
                        AssessmentReportAdapter2 adapter = new AssessmentReportAdapter2(StudentBestReportActivity.this,titleList, subtitleList,
                                dateList,termList,yearList,classList,gradeLevelList,sectionList, periodList,
                                noteList, subjectItems, itemIds,itemNames,itemDescriptions,marksList,
                                categoryList,levelList,maxMarksList,subjectList,statusList,correctList,
                                topicList,groupList,wrongList,typeList,tagList,codeList,remarkList,
                                scoreList,gradeList,percentageList,remarkTextList);
                        reportList.setAdapter(adapter);
                    }
                    // This check is separate from the 200 branch. A 400 response hides the
                    // progress bar and shows the status text the server sent.
                    if (response.body().getStatusCode() == 400) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(StudentBestReportActivity.this, response.body().getStatus(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getStatusCode() != 200) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(StudentBestReportActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The server error toast is shown only when no body came back. A non-null body
                    // returns without a message.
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
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                // Connectivity is checked again at failure time. This separates losing the network
                // during the request from a failure on the server side.
                if (ConnectivityReceiver.isConnected()) {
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
