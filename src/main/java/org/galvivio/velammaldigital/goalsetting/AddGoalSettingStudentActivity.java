/*
 * Runs the student goal-setting screen. It reads the user's ids and credentials from the "MyPrefs"
 * preferences and fetches the subject list, then lets the student go from subject to chapter to a
 * stored goal. Widgets and current selections sit in package-visible fields that the callbacks and
 * listeners in this package read and write directly. Each request method builds a fresh ApiService
 * and enqueues its call, and the reply's callback decides which sections to show next. The flow is
 * subjects first, then a goal load per chapter, then either a prediction prompt or a test-score
 * fetch followed by the strategy form.
 */
package org.galvivio.velammaldigital.goalsetting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import app.api.ApiClientFactory;
import app.api.ApiService;

import app.model.ApiResponse;

import java.util.ArrayList;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddGoalSettingStudentActivity extends AppCompatActivity {
    /**
     * Opened in onCreate with MODE_PRIVATE. onCreate reads userid, gradeid, syllabusid, role,
     * email and md5_password from it, falling back to 0 or an empty string for any missing key.
     */
    SharedPreferences prefs;
    String prefsName = "MyPrefs";
    Spinner subjectSpinner, chapterSpinner;
    /**
     * Loop counters kept as fields. SubjectsCallback and GoalDetailsCallback both iterate with
     * subjectIndex, and SubjectSelectedListener iterates with chapterIndex, so these values only
     * mean something during those loops.
     */
    int subjectIndex;
    int chapterIndex;
    /**
     * Parallel lists kept index-aligned with the spinner rows. Index 0 holds the placeholder with
     * id 0, so spinner row n maps to subjectIds.get(n) or chapterIds.get(n). The lists are
     * allocated in onCreate and filled by the callbacks and listeners.
     */
    ArrayList<Integer> subjectIds = null;
    ArrayList<String> subjectNames = null;
    ArrayList<Integer> chapterIds = null;
    ArrayList<String> chapterNames = null;
    /**
     * subjectId and chapterId hold the current spinner selection, and the goal reload after a save
     * sends them. subjectPosition is the selected subject row minus the placeholder and is used to
     * index the server's subject list.
     */
    int userId, syllabusId, gradeId, role, subjectId, chapterId, predictedScore, subjectPosition;
    TextView predictMarksText, strategy1Text, strategy2Text, testDateText, actualMarksText;
    String email, password, subjectName, chapterName, strategyWentWell, strategyMustImprove,
            testDate, actualScore;

    ProgressBar progressBar;
    EditText predictMarksInput, strategy1Input, strategy2Input;
    Toolbar toolbar;
    AppCompatButton submitButton;
    LinearLayout predictLayout, actualLayout, testLayout, strategy1Layout, strategy2Layout;
    ArrayAdapter<String> subjectAdapter, chapterAdapter;
    /**
     * The last mark and date taken from the actual-score reply by TestDetailsCallback.
     * SubmitStrategyClickListener parses both when the strategy form is sent. They stay null until
     * that reply has entries.
     */
    String recordDate, recordMark;

    /**
     * Starts the screen's first request. SubjectsCallback fills the subject spinner from the reply
     * and keeps these credentials, which the listener chain later reuses for the goal load.
     */
    private void loadSubjects(String email, String password, int userid, int gradeid, int syllubusid, int role){
        ApiService apiService =
                ApiClientFactory.createApiService().create(ApiService.class);
        apiService.getSubjectList(email, password,  userid,  gradeid,  syllubusid,role)
                .enqueue(new SubjectsCallback(this,email,password,userid));

    }

    @Override
    public void onBackPressed() {
        // Opens NavigationActivity with the "goalsetting" extra set to "back_to_goalsetting".
        // super.onBackPressed is not called, so the back press by itself does not finish this
        // activity.
        Intent intent = new Intent(AddGoalSettingStudentActivity.this, NavigationActivity.class);
        intent.putExtra("goalsetting", "back_to_goalsetting");
        startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_goalsetting);

        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        userId = prefs.getInt("userid", 0);
        gradeId = prefs.getInt("gradeid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        role = prefs.getInt("role", 0);
        email = prefs.getString("email", "");
        password = prefs.getString("md5_password", "");

        subjectSpinner = (Spinner) findViewById(R.id.subject_spinner);
        chapterSpinner = (Spinner) findViewById(R.id.chapter_spinner);
        progressBar = (ProgressBar) findViewById(R.id.progress);


        predictLayout = (LinearLayout) findViewById(R.id.predict_ll);
        actualLayout = (LinearLayout) findViewById(R.id.actual_ll);
        testLayout = (LinearLayout) findViewById(R.id.test_ll);

        predictMarksInput = (EditText) findViewById(R.id.ed_predict_marks);
        predictMarksText = (TextView) findViewById(R.id.premar_txt);

        actualMarksText = (TextView) findViewById(R.id.outactualmarks);

        testDateText = (TextView) findViewById(R.id.test_date);

        strategy1Input = (EditText) findViewById(R.id.ed_strat1);
        strategy2Input = (EditText) findViewById(R.id.ed_strat2);

        strategy1Layout = (LinearLayout) findViewById(R.id.strat1_ll);
        strategy1Text = (TextView) findViewById(R.id.strat_text1);

        strategy2Layout = (LinearLayout) findViewById(R.id.strat2_ll);
        strategy2Text = (TextView) findViewById(R.id.strat_text2);

        submitButton=(androidx.appcompat.widget.AppCompatButton)findViewById(R.id.btn_submit);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(R.string.my_goal_setting);
        // The chapter spinner stays disabled until SubjectSelectedListener sees a real subject
        // chosen.
        chapterSpinner.setEnabled(false);


        // These lists must exist before loadSubjects runs, because SubjectsCallback and the
        // listeners add to them directly.
        subjectIds = new ArrayList<Integer>();
        subjectNames = new ArrayList<String>();
        chapterIds = new ArrayList<Integer>();
        chapterNames = new ArrayList<String>();
        // Every goal section starts hidden behind the progress bar. The callbacks reveal only the
        // sections that fit what the server returns.
        progressBar.setVisibility(View.VISIBLE);
        predictLayout.setVisibility(View.GONE);
        actualLayout.setVisibility(View.GONE);
        testLayout.setVisibility(View.GONE);
        strategy1Input.setVisibility(View.GONE);
        strategy2Input.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        strategy1Layout.setVisibility(View.GONE);
        strategy2Layout.setVisibility(View.GONE);

        loadSubjects(email, password, userId, gradeId, syllabusId, role);

    }

    /**
     * Fetches the goal stored for the current selection. Callers pass host.subjectId and
     * host.chapterId in the last two positions. GoalDetailsCallback then shows the goal, asks for
     * a prediction when the reply body is null, or chains to submitActualScore.
     */
    final void loadGoalSetting(String email, String password, int userId, int curriculum, int subjectId) {
         ApiService apiService =
         ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> loadGoalSettingCall = apiService.viewGoalSetting(email, password, userId,  curriculum, subjectId);
        loadGoalSettingCall.enqueue(new GoalDetailsCallback(this, email, password, userId));
    }

    /**
     * Sends the typed prediction with a source tag; SubmitPredictionClickListener passes "mobile".
     * The reply goes to the shared handler from onFailureToShowResult, which reloads the goal on
     * status 200 so the saved prediction then shows read-only.
     */
    final void submitPrediction(String email, String password, int userId, int gradeId, int syllabusId, int predictMark,String source) {

        ApiService apiService =
                ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> submitPredictCall = apiService.savePredictedScore(email, password, userId, gradeId, syllabusId, predictMark,source);
        submitPredictCall.enqueue(onFailureToShowResult(email, password, userId));
    }

    /**
     * Requests the test score and date. TestDetailsCallback then opens the strategy form and binds
     * SubmitStrategyClickListener to the submit button.
     */
    final void submitActualScore(String email, String password, int userId, int subjectId, int chapterId, int gradeId, int syllabusId) {
        ApiService apiService =
                ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> submitActualScoreCall = apiService.getActualScore(email, password, userId, subjectId, chapterId, gradeId, syllabusId);
        submitActualScoreCall.enqueue(new TestDetailsCallback(this, email, password, userId));
    }

    /**
     * Saves both strategy texts together with the parsed mark and the reformatted date. Like
     * submitPrediction, it reports through onFailureToShowResult, so success redraws the screen
     * from a fresh goal load.
     */
    final void saveStrategy(String email, String password, int userId, int gradeId, int syllabusId, int predictMark, String date,
                            String strategyWentWell, String strategyMustImprove) {

        ApiService apiService =
                ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> saveStrategyCall = apiService.saveGoalStrategy(email, password, userId, gradeId, syllabusId, predictMark, date, strategyWentWell, strategyMustImprove);
        saveStrategyCall.enqueue(onFailureToShowResult(email, password, userId));

    }

    // Shared handler for the prediction and strategy submissions; reloads the goal on success.
    private Callback<ApiResponse> onFailureToShowResult(String email, String password, int userId){
        return new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.d("failure", String.valueOf(t.getMessage()));

                // A failure while the device is connected is treated as a server problem, and the
                // call is cancelled. Otherwise the disconnected message shows. The progress bar is
                // hidden in both cases.
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AddGoalSettingStudentActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AddGoalSettingStudentActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse activityResult = response.body();
                    if (activityResult != null) {
                        // Only a body status of 200 counts as success. Any other status hides the
                        // progress bar and shows the server_error toast.
                        if (activityResult.getStatusCode() == 200) {
                            // Resets the form before the reload: the prediction input is cleared
                            // and every section hidden, so GoalDetailsCallback shows only what the
                            // server now holds. The email, password and userId here are this
                            // method's captured parameters, while subjectId and chapterId are the
                            // activity fields.
                            predictMarksInput.getText().clear();
                            predictLayout.setVisibility(View.GONE);
                            actualLayout.setVisibility(View.GONE);
                            testLayout.setVisibility(View.GONE);
                            strategy1Input.setVisibility(View.GONE);
                            strategy2Input.setVisibility(View.GONE);
                            strategy1Layout.setVisibility(View.GONE);
                            strategy2Layout.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            loadGoalSetting(email,password,userId,subjectId,chapterId);

                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(AddGoalSettingStudentActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A successful response with no body shows no_data_found rather than
                        // server_error.
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(AddGoalSettingStudentActivity.this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // For 400, 401 and 204, the text from response.errorBody().string() is parsed as JSON and
                    // its "status" string is shown. If parsing fails, control falls through to the
                    // server_error toast.
                    if (response.code() == 400 || response.code() == 401
                            || response.code() == 204) {
                        progressBar.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject obj = new JSONObject(response.errorBody().string());
                            Toast.makeText(AddGoalSettingStudentActivity.this, obj.getString("status"), Toast.LENGTH_LONG).show();
                            return;
                        } catch (Exception e) {

                        }
                    } else {
                        // For any other unsuccessful code, a non-null body ends the handler with
                        // only the progress bar hidden. A null body reaches the server_error toast
                        // below.
                        progressBar.setVisibility(View.INVISIBLE);
                        ApiResponse activityResult = response.body();
                        if (activityResult != null) {
                            return;
                        }
                    }

                    Toast.makeText(AddGoalSettingStudentActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }

            }
        };
    }


}
