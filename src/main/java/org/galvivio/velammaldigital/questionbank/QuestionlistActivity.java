/*
 * Shows a scrollable list of question-bank questions fetched from a remote API for filters saved
 * in shared preferences. onCreate reads the credentials and filter ids, builds the toolbar,
 * allocates one list per question attribute and sets up the RecyclerView. It then shows the
 * progress bar and calls loadQuestions, which sends the request asynchronously. On success the
 * callback fills the lists in parallel and hands them to a QuestionListAdapter. On failure it
 * shows a toast; every outcome the callback handles hides the progress bar.
 */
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

/**
 * The lists must be allocated in onCreate before loadQuestions runs, because the response callback
 * appends to them without creating them.
 */
public class QuestionlistActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    /**
     * Stays unset until a successful response arrives, so the RecyclerView has no adapter while
     * the request is pending or after it fails.
     */
    RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    ProgressBar progressBar;
    SharedPreferences prefs;
    /**
     * Preference file name used to read both the stored login and the ql_-prefixed question-list
     * filters.
     */
    String PREFS_NAME = "MyPrefs";
    String email;
    String md5Password;
    int role;
    /**
     * The filter ids come from preferences, with a missing key read as 0, and are sent unchanged
     * as query arguments. questionId and questionLevel are scratch values that the response loop
     * overwrites for each item.
     */
    int userId, syllabusId, gradeId, subjectId, chapterId, conceptId, moduleType, questionType, level, questionId, questionLevel;
    String option1Text, option2Text, option3Text, option4Text, option5Text, concept, questionText, questionImage;
    String option1Image, option2Image, option3Image, option4Image, option5Image;
    int itemQuestionType;
    int option1Id, option2Id, option3Id, option4Id, correctOptionId;
    /**
     * Field-level loop counter for the response loop; after the loop it equals the number of
     * questions received.
     */
    int itemIndex;

    /**
     * These twenty-one lists are kept in step: entry i of every list describes the i-th question
     * of the response. For example, three returned questions give each list three entries, and
     * index 1 in all of them is the second question.
     */
    ArrayList<Integer> questionIds = null;
    ArrayList<String> concepts = null;
    ArrayList<Integer> questionLevels = null;
    ArrayList<String> questionTexts = null;
    ArrayList<Integer> questionTypes = null;
    ArrayList<String> questionImages = null;
    ArrayList<Integer> option1Ids = null;
    ArrayList<Integer> option2Ids = null;
    ArrayList<Integer> option3Ids = null;
    ArrayList<Integer> option4Ids = null;
    ArrayList<Integer> correctOptionIds = null;
    ArrayList<String> option1Texts = null;
    ArrayList<String> option2Texts = null;
    ArrayList<String> option3Texts = null;
    ArrayList<String> option4Texts = null;
    ArrayList<String> option5Texts = null;
    ArrayList<String> option1Images = null;
    ArrayList<String> option2Images = null;
    ArrayList<String> option3Images = null;
    ArrayList<String> option4Images = null;
    ArrayList<String> option5Images = null;

    /**
     * The parameters are passed straight to viewQuestionBank in the same order, and enqueue
     * returns at once. The result arrives later in one of the two callback methods, which Retrofit
     * on Android runs on the main thread, so they can touch views and show toasts.
     */
    private void loadQuestions(String email, String md5_password, int syllabusid, int gradeid, int subjectId, int chapterId, int conceptId, int moduleType, int questionType, int level) {
        // A new service instance is created on each call; ApiClientFactory.createApiService() is
        // used as the Retrofit builder for the ApiService interface.
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        service.viewQuestionBank(email, md5_password, syllabusid, gradeid, subjectId, chapterId, conceptId, moduleType, questionType, level).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                System.out.println("6666");
                progressBar.setVisibility(View.INVISIBLE);

                Log.d("failure", String.valueOf(t.getMessage()));
                // onFailure means no HTTP response was received. The connectivity check decides
                // whether the user sees the disconnected message or the generic server error.
                if (!ConnectivityReceiver.isConnected()) {
                    if (QuestionlistActivity.this == null) return;
                    Toast.makeText(QuestionlistActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                } else {
                    // When the device is online the failed call is cancelled before the server
                    // error is reported.
                    call.cancel();
                    if (QuestionlistActivity.this == null) return;
                    Toast.makeText(QuestionlistActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Success needs both a 2xx HTTP status here and an application status of 200
                // inside the body further down. Any other body status falls through to the
                // server_error toast.
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse == null) {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(QuestionlistActivity.this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An HTTP-successful reply whose own status code is not 200 is treated as a
                    // server error in the else branch.
                    if (apiResponse.getStatusCode() == 200) {
                        progressBar.setVisibility(View.INVISIBLE);
                        // Handle success
                        for (itemIndex = 0; itemIndex < apiResponse.getQuestionBank().size(); itemIndex++) {
                            // Each item's fields are first copied into the shared scratch fields
                            // and then appended below. After the loop those fields hold only the
                            // last question's values.
                            questionId = apiResponse.getQuestionBank().get(itemIndex).getId();
                            concept = apiResponse.getQuestionBank().get(itemIndex).getConcept();
                            questionLevel = apiResponse.getQuestionBank().get(itemIndex).getLevel();
                            questionText = apiResponse.getQuestionBank().get(itemIndex).getQuestionDescription();
                            itemQuestionType = apiResponse.getQuestionBank().get(itemIndex).getQuestionType();
                            questionImage = apiResponse.getQuestionBank().get(itemIndex).getQuestionDescImg();
                            option1Id = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptions().getId1();
                            option2Id = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptions().getId2();
                            option3Id = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptions().getId3();
                            option4Id = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptions().getId4();
                            // The fifth option id from getId5 is stored as the correct option id,
                            // while the fifth option text and image are kept as ordinary option
                            // data.
                            correctOptionId = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptions().getId5();
                            option1Text = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptions().getOption1();
                            option2Text = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptions().getOption2();
                            option3Text = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptions().getOption3();
                            option4Text = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptions().getOption4();
                            option5Text = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptions().getOption5();
                            option1Image = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptionImg1();
                            option2Image = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptionImg2();
                            option3Image = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptionImg3();
                            option4Image = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptionImg4();
                            option5Image = apiResponse.getQuestionBank().get(itemIndex).getQuestionOptionImg5();

                            // Every iteration appends exactly one value to each list, which keeps
                            // all the lists the same length that the adapter receives.
                            questionIds.add(questionId);
                            concepts.add(concept);
                            questionLevels.add(questionLevel);
                            questionTexts.add(questionText);
                            questionTypes.add(itemQuestionType);
                            questionImages.add(questionImage);
                            option1Ids.add(option1Id);
                            option2Ids.add(option2Id);
                            option3Ids.add(option3Id);
                            option4Ids.add(option4Id);
                            correctOptionIds.add(correctOptionId);
                            option1Texts.add(option1Text);
                            option2Texts.add(option2Text);
                            option3Texts.add(option3Text);
                            option4Texts.add(option4Text);
                            option5Texts.add(option5Text);
                            option1Images.add(option1Image);
                            option2Images.add(option2Image);
                            option3Images.add(option3Image);
                            option4Images.add(option4Image);
                            option5Images.add(option5Image);
                        }

                        // The adapter gets the list objects themselves in this fixed order, and a
                        // mismatch in order would pair the wrong attributes. Setting it on the
                        // RecyclerView makes the questions appear.
                        adapter = new QuestionListAdapter(QuestionlistActivity.this, questionIds, concepts, questionLevels, questionTexts, questionTypes, questionImages, option1Ids, option2Ids, option3Ids, option4Ids, correctOptionIds, option1Texts, option2Texts, option3Texts, option4Texts, option5Texts, option1Images, option2Images, option3Images, option4Images, option5Images);

                        recyclerView.setAdapter(adapter);
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(QuestionlistActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
                    // For these codes the server's error body is expected to be a JSON object
                    // whose "status" string is shown to the user as a long toast.
                    progressBar.setVisibility(View.INVISIBLE);
                    JSONObject jObjError = null;
                    try {
                        // A null error body, malformed JSON or a missing "status" key all throw.
                        // They land in the catch and show the generic server error instead.
                        jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(QuestionlistActivity.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(QuestionlistActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                } else if (response.body() == null) {
                    // Retrofit leaves body() null for unsuccessful responses, so HTTP error codes
                    // not listed above end up here with the generic server error.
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
        // Missing keys fall back to 0 for ids and an empty string for the credentials, and those
        // defaults are sent to the server as they are.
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

        // The toolbar has to be installed as the action bar before getSupportActionBar can return
        // it for setting the title.
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(R.string.question_bank);

        // All lists are created empty here, before the request is started, so the callback always
        // has targets to append to.
        questionIds = new ArrayList<Integer>();
        concepts = new ArrayList<String>();
        questionLevels = new ArrayList<Integer>();
        questionTexts = new ArrayList<String>();
        questionTypes = new ArrayList<Integer>();
        questionImages = new ArrayList<String>();
        option1Ids = new ArrayList<Integer>();
        option2Ids = new ArrayList<Integer>();
        option3Ids = new ArrayList<Integer>();
        option4Ids = new ArrayList<Integer>();
        correctOptionIds = new ArrayList<Integer>();
        option1Texts = new ArrayList<String>();
        option2Texts = new ArrayList<String>();
        option3Texts = new ArrayList<String>();
        option4Texts = new ArrayList<String>();
        option5Texts = new ArrayList<String>();
        option1Images = new ArrayList<String>();
        option2Images = new ArrayList<String>();
        option3Images = new ArrayList<String>();
        option4Images = new ArrayList<String>();
        option5Images = new ArrayList<String>();

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The progress bar is shown just before the request starts, and the callback branches hide
        // it again.
        progressBar.setVisibility(View.VISIBLE);
        // Called last, after the views and lists exist, because the callback reads progressBar and
        // recyclerView and appends to the lists.
        loadQuestions(email, md5Password, syllabusId, gradeId, subjectId, chapterId, conceptId, moduleType, questionType, level);
    }
}
