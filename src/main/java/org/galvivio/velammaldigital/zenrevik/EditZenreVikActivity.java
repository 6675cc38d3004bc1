/*
 * Loads one stored session plan from the server, shows it in an edit form, and sends the edited
 * version back. onCreate reads the login and context ids from the "MyPrefs" preferences, hides the
 * form and, when online and the role qualifies, calls loadZenreVik. LoadCallback then fills this
 * activity's package-visible fields and views and attaches UpdateClickListener to the update
 * button. On click, that listener copies the edited text back into the same fields and calls
 * updateZenreVik. These fields are the state all three classes share, so the update button gets
 * its listener only after a load with status 200.
 */
package org.galvivio.velammaldigital.zenrevik;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ApiClientFactory;
import app.api.ApiService;

import app.model.ApiResponse;

public class EditZenreVikActivity extends AppCompatActivity {

    /**
     * Holds the login data and the ids of the current session, read once in onCreate and written
     * back after a successful update.
     */
    SharedPreferences prefs;
    ProgressBar progressBar;
    /**
     * The plan text fields are first filled from the server response and then overwritten with the
     * form's text on each update click; email and md5Password come from preferences.
     */
    String schoolName,segment,grade,subject,topics,essentials,reference,learningIntent,associatedLearning,etd,engage,explore,explain,elaborate,evaluate,chapter,md5Password,email;
    /**
     * gradeId, syllabusId, userId, role and sessionId come from preferences, while schoolId,
     * subjectId, segmentId, chapterId, makave and planType come from the loaded plan.
     */
    int gradeId,syllabusId,segmentId, chapterId,userId,role,makave,schoolId,subjectId,planType,sessionId;
    Toolbar toolbar;
    TextView segmentTxt,gradeTxt,subjectTxt,makaveTxt,chapterTxt,schoolTxt;
    EditText topicsText,essentialsText,referenceText,learningIntentText,associatedLearningText,etdText,engageText,exploreText,
            explainText,elaborateText,evaluateText;
    AppCompatButton updateButton;
    /**
     * editLayout wraps the whole edit form and becomes visible only after a load with status 200.
     */
    LinearLayout editLayout,schoolLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_zenrevik_activity);
        // Missing keys fall back to "" or 0, so a user who is not logged in still reaches the
        // network call with those defaults.
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        progressBar = findViewById(R.id.progress);
        segmentTxt = findViewById(R.id.segment_txt);
        gradeTxt = findViewById(R.id.grade_txt);
        subjectTxt = findViewById(R.id.subject_txt);
        makaveTxt = findViewById(R.id.makave_txt);
        chapterTxt = findViewById(R.id.chapter_txt);
        topicsText = findViewById(R.id.topics_text);
        essentialsText = findViewById(R.id.essentials_text);
        referenceText = findViewById(R.id.reference_text);
        learningIntentText = findViewById(R.id.learningintent_text);
        associatedLearningText = findViewById(R.id.associated_learning_text);
        etdText = findViewById(R.id.etd_text);
        engageText = findViewById(R.id.engage_text);
        exploreText = findViewById(R.id.explore_text);
        explainText = findViewById(R.id.explain_text);
        elaborateText = findViewById(R.id.elaborate_text);
        evaluateText = findViewById(R.id.evaluate_text);
        updateButton = findViewById(R.id.btn_update);
        schoolTxt = findViewById(R.id.school_txt);
        editLayout = findViewById(R.id.ll_editsessionplan);
        schoolLayout = findViewById(R.id.school_ll);
        toolbar = findViewById(R.id.toolbar_zenrevik);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setTitle(getResources().getString(R.string.edit_zenrevik));
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        role = prefs.getInt("role", 0);
        gradeId = prefs.getInt("gradeid", 0);
        userId = prefs.getInt("userid",0);
        syllabusId = prefs.getInt("syllabusid",0);
        sessionId = prefs.getInt("sessionid",0);
        // INVISIBLE keeps the form's space in the layout but stops the user from editing before
        // any data has arrived.
        editLayout.setVisibility(View.INVISIBLE);
                // The check runs once; when offline the user gets a toast and nothing is retried
                // until the activity is created again.
                if (ConnectivityReceiver.isConnected()) {
                    // The plan is loaded only for these roles
                    if (role == 2 || role == 3 || role == 4 || role == 5 || role == 6 || role == 7 || role == 8 || role == 9
                            || role == 10 || role == 11 || role == 21) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadZenreVik(email, md5Password, userId, role,sessionId);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(EditZenreVikActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
    }

    /**
     * A new service is built on every call, and enqueue runs the request off the main thread; on
     * Android, Retrofit delivers LoadCallback's methods on the main thread, so they can touch
     * views directly.
     */
    private void loadZenreVik(String email, String md5Password,int userId,int role,int sessionId) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getZenreVik(email,md5Password,userId,role,sessionId);
        // The credentials are handed to LoadCallback so the later update can resend them without
        // reading preferences again.
        call.enqueue(new LoadCallback(this,email,md5Password));

    }


    /**
     * Called only from UpdateClickListener, which passes the activity's own fields, so the request
     * carries the form's text together with the ids from the load. The progress bar, already shown
     * by the caller, is hidden on every failure and error path below.
     */
    final void updateZenreVik(String email, String md5Password,int sessionId, int userId, int role,
                                 int syllabusId, int schoolId, int subjectId, int gradeId, int segmentId,
                                 int makave, int chapterId, String chapter, String topics, String essentials,
                                 String reference, int planType, String learningIntent, String associatedLearning,
                                 String etd, String engage, String explore, String explain, String elaborate,
                                 String evaluate, String deviceType) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.updateZenreVik(email, md5Password,sessionId, userId, role, syllabusId, schoolId, segmentId, gradeId, subjectId,
                makave, chapterId, chapter, topics, essentials, reference, planType, learningIntent,
                associatedLearning, etd, engage, explore, explain, elaborate, evaluate, deviceType);
        // Unlike loading, this callback is an anonymous class, so it reaches the activity's fields
        // and views through the enclosing instance.
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // A transport failure while the device reports a connection is treated as a server
                // problem. Otherwise it is reported as lost connectivity.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(EditZenreVikActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(EditZenreVikActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponseBody = response.body();
                    if (apiResponseBody != null) {
                        progressBar.setVisibility(View.GONE);
                        // getStatusCode is the status inside the response body, separate from the
                        // HTTP code; any other value leaves the screen as it is without a message.
                        if (apiResponseBody.getStatusCode() == 200) {
                            Toast.makeText(EditZenreVikActivity.this, "Session plan updated successfully", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = prefs.edit();
                            // The stored values are this activity's fields, not the method
                            // parameters: the session id from preferences and the chapter name
                            // from the loaded plan.
                            editor.putInt("sessionid", EditZenreVikActivity.this.sessionId);
                            editor.putString("sessionchapter", EditZenreVikActivity.this.chapter);
                            editor.apply();
                            editor.commit();
                            Intent backToZenreVikActivity = new Intent(EditZenreVikActivity.this, NavigationActivity.class);
                            // The extra tags the intent so NavigationActivity can tell that the
                            // user came back from this screen.
                            backToZenreVikActivity.putExtra("zenrevikActivity","back_to_zenrevikActivity");
                            startActivity(backToZenreVikActivity);

                        }
                    }
                } else {
                    // A 400 gets the "status" string of the JSON error body, shown
                    // as is. A body that can't be read or parsed falls back to the generic server
                    // error. Other error codes hide the progress bar and get the generic server error.
                    if (response.code() == 400) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject errorObject = new JSONObject(response.errorBody().string());
                            String errorstatus = errorObject.getString("status");
                            Toast.makeText(EditZenreVikActivity.this, errorstatus, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(EditZenreVikActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(EditZenreVikActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                   }

            }
        });
    }
}
