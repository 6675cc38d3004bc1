package org.galvivio.velammaldigital.questionbank;

import android.content.SharedPreferences;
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

import java.util.ArrayList;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.questionbank.QuestionListAdapter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionlistActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    ProgressBar progressBar;
    SharedPreferences prefs;
    String PREFS_NAME = "MyPrefs";
    String email;
    String md5Password;
    int role;
    int userId, syllabusId, gradeId, subjectId, chapterId, conceptId, moduleType, questionType, level, questionId, questionNumber;
    String optionA, optionB, optionC, optionD, optionE, questionText, answerText, explanationText;
    String description, hint, imageUrl, audioUrl, videoUrl;
    int questionStatus;
    int easyCount, mediumCount, hardCount, attemptCount, correctCount;
    int itemIndex;

    ArrayList<Integer> questionIds = null;
    ArrayList<String> questionTexts = null;
    ArrayList<Integer> questionNumbers = null;
    ArrayList<String> answerTexts = null;
    ArrayList<Integer> questionStatuses = null;
    ArrayList<String> explanationTexts = null;
    ArrayList<Integer> easyCounts = null;
    ArrayList<Integer> mediumCounts = null;
    ArrayList<Integer> hardCounts = null;
    ArrayList<Integer> attemptCounts = null;
    ArrayList<Integer> correctCounts = null;
    ArrayList<String> optionAList = null;
    ArrayList<String> optionBList = null;
    ArrayList<String> optionCList = null;
    ArrayList<String> optionDList = null;
    ArrayList<String> optionEList = null;
    ArrayList<String> descriptions = null;
    ArrayList<String> hints = null;
    ArrayList<String> imageUrls = null;
    ArrayList<String> audioUrls = null;
    ArrayList<String> videoUrls = null;

    private void loadQuestions(String email, String md5_password, int syllabusid, int gradeid, int subjectId, int chapterId, int conceptId, int moduleType, int questionType, int level) {
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        service.viewQuestionBank(email, md5_password, syllabusid, gradeid, subjectId, chapterId, conceptId, moduleType, questionType, level).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                System.out.println("6666");
                progressBar.setVisibility(View.INVISIBLE);

                Log.d("failure", String.valueOf(t.getMessage()));
                if (!ConnectivityReceiver.isConnected()) {
                    if (QuestionlistActivity.this == null) return;
                    Toast.makeText(QuestionlistActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                } else {
                    call.cancel();
                    if (QuestionlistActivity.this == null) return;
                    Toast.makeText(QuestionlistActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse == null) {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(QuestionlistActivity.this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (apiResponse.getStatusCode() == 200) {
                        progressBar.setVisibility(View.INVISIBLE);
                        // Handle success
                        for (itemIndex = 0; itemIndex < apiResponse.getQuestionBank().size(); itemIndex++) {
                            questionId = apiResponse.getQuestionBank().get(itemIndex).getId();
                            questionText = apiResponse.getQuestionBank().get(itemIndex).getConcept();
                            questionNumber = apiResponse.getQuestionBank().get(itemIndex).getLevel();
                            answerText = apiResponse.getQuestionBank().get(itemIndex).getQuestionDescription();
                            questionStatus = apiResponse.getQuestionBank().get(itemIndex).getQuestionType();
                            explanationText = apiResponse.getQuestionBank().get(itemIndex).getQuestionDescImg();
                            easyCount = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptions().getId1();
                            mediumCount = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptions().getId2();
                            hardCount = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptions().getId3();
                            attemptCount = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptions().getId4();
                            correctCount = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptions().getId5();
                            optionA = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptions().getOption1();
                            optionB = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptions().getOption2();
                            optionC = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptions().getOption3();
                            optionD = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptions().getOption4();
                            optionE = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptions().getOption5();
                            description = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptionImg1();
                            hint = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptionImg2();
                            imageUrl = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptionImg3();
                            audioUrl = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptionImg4();
                            videoUrl = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptionImg5();

                            questionIds.add(questionId);
                            questionTexts.add(questionText);
                            questionNumbers.add(questionNumber);
                            answerTexts.add(answerText);
                            questionStatuses.add(questionStatus);
                            explanationTexts.add(explanationText);
                            easyCounts.add(easyCount);
                            mediumCounts.add(mediumCount);
                            hardCounts.add(hardCount);
                            attemptCounts.add(attemptCount);
                            correctCounts.add(correctCount);
                            optionAList.add(optionA);
                            optionBList.add(optionB);
                            optionCList.add(optionC);
                            optionDList.add(optionD);
                            optionEList.add(optionE);
                            descriptions.add(description);
                            hints.add(hint);
                            imageUrls.add(imageUrl);
                            audioUrls.add(audioUrl);
                            videoUrls.add(videoUrl);
                        }

                        adapter = new QuestionListAdapter(QuestionlistActivity.this, questionIds, questionTexts, questionNumbers, answerTexts, questionStatuses, explanationTexts, easyCounts, mediumCounts, hardCounts, attemptCounts, correctCounts, optionAList, optionBList, optionCList, optionDList, optionEList, descriptions, hints, imageUrls, audioUrls, videoUrls);

                        recyclerView.setAdapter(adapter);
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(QuestionlistActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
                    progressBar.setVisibility(View.INVISIBLE);
                    JSONObject jObjError = null;
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(QuestionlistActivity.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(QuestionlistActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                } else if (response.body() == null) {
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(QuestionlistActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questionlist_recyclerview);

        recyclerView = findViewById(R.id.questionlist_rv);
        progressBar = findViewById(R.id.progress);
        toolbar = findViewById(R.id.toolbar_questionlist);
        prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        userId = prefs.getInt("userid", 0);
        role = prefs.getInt("role", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        gradeId = prefs.getInt("gradeid", 0);
        subjectId = prefs.getInt("ql_subjectid", 0);
        chapterId = prefs.getInt("ql_chapterid", 0);
        conceptId = prefs.getInt("ql_conceptid", 0);
        moduleType = prefs.getInt("ql_moduletype", 0);
        questionType = prefs.getInt("ql_questiontype", 0);
        level = prefs.getInt("ql_level", 0);

        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");

        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(R.string.question_bank);

        questionIds = new ArrayList<Integer>();
        questionTexts = new ArrayList<String>();
        questionNumbers = new ArrayList<Integer>();
        answerTexts = new ArrayList<String>();
        questionStatuses = new ArrayList<Integer>();
        explanationTexts = new ArrayList<String>();
        easyCounts = new ArrayList<Integer>();
        mediumCounts = new ArrayList<Integer>();
        hardCounts = new ArrayList<Integer>();
        attemptCounts = new ArrayList<Integer>();
        correctCounts = new ArrayList<Integer>();
        optionAList = new ArrayList<String>();
        optionBList = new ArrayList<String>();
        optionCList = new ArrayList<String>();
        optionDList = new ArrayList<String>();
        optionEList = new ArrayList<String>();
        descriptions = new ArrayList<String>();
        hints = new ArrayList<String>();
        imageUrls = new ArrayList<String>();
        audioUrls = new ArrayList<String>();
        videoUrls = new ArrayList<String>();

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        progressBar.setVisibility(View.VISIBLE);
        loadQuestions(email, md5Password, syllabusId, gradeId, subjectId, chapterId, conceptId, moduleType, questionType, level);
    }
}
