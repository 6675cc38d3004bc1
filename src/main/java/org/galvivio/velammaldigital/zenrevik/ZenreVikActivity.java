/*
 * Fetches a single session plan from the server and fills a read-only detail screen with it.
 * onCreate reads the login credentials, user id, role, session id, chapter and status from the
 * "MyPrefs" preferences, binds the views and, if the device is online, calls loadZenreVik. The
 * Retrofit callback copies each part of the returned plan into instance fields and then into text
 * views. The layout is revealed only when the body's status code is 200, while error codes and
 * failures end in a toast. After such a response, the edit button is visible when the stored
 * session status is 1, and a click saves the session id and chapter to preferences before the edit
 * screen opens.
 */
package org.galvivio.velammaldigital.zenrevik;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

/**
 * Shows one session plan, fetched by the id saved in preferences. The details are read-only here,
 * and the edit button opens EditZenreVikActivity.
 */
public class ZenreVikActivity extends AppCompatActivity {
    /**
     * Kept as a field because the edit button's click listener writes back to the same preferences
     * after onCreate has returned.
     */
    SharedPreferences prefs;
    String email, md5Password;
    /**
     * Filled only inside a successful response; chapter is also read later by the edit click
     * listener.
     */
    String createdBy, syllabus, school, segment, grade, subject, chapter, topics, essentials, reference;
    String learningIntent, associatedLearning, etd, engage, explore, explain, elaborate, evaluate;
    /**
     * role, userId, sessionId and sessionStatus come from preferences, while duration and isMakave
     * come from the response.
     */
    int role, userId, duration, isMakave, sessionId, sessionStatus;
    String sessionChapter;
    Toolbar toolbar;
    ProgressBar progressBar;
    TextView createdByText, syllabusText, schoolText, segmentText, gradeText, subjectText, chapterText, isMakaveText, topicsText, essentialsText;
    TextView referenceText, durationText, learningIntentText, associatedLearningText, etdText, engageText, exploreText;
    TextView explainText, elaborateText, evaluateText;
    TextView editButton;
    LinearLayout zenreVikLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_plan);

        // Missing keys fall back to an empty string or 0, and these defaults are sent to the
        // server as they are.
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password","");
        role = prefs.getInt("role", 0);
        userId = prefs.getInt("userid", 0);
        sessionId = prefs.getInt("sessionid", 0);
        sessionChapter = prefs.getString("sessionchapter", "");
        sessionStatus = prefs.getInt("sessionstatus", 0);

        progressBar = findViewById(R.id.progress);
        toolbar = findViewById(R.id.toolbar_zenrevik);

        //Bind the detail text views
        createdByText = findViewById(R.id.createdby_txt);
        syllabusText = findViewById(R.id.syllabus_txt);
        schoolText = findViewById(R.id.school_txt);
        segmentText = findViewById(R.id.segment_txt);
        gradeText = findViewById(R.id.grade_txt);
        subjectText = findViewById(R.id.subject_txt);
        chapterText = findViewById(R.id.chapter_txt);
        isMakaveText = findViewById(R.id.ismakave_txt);
        topicsText = findViewById(R.id.topics_text);
        essentialsText = findViewById(R.id.essentials_text);
        referenceText = findViewById(R.id.reference_text);
        durationText = findViewById(R.id.duration_txt);
        learningIntentText = findViewById(R.id.learningintent_text);
        associatedLearningText = findViewById(R.id.associated_learning_text);
        etdText = findViewById(R.id.etd_text);
        engageText = findViewById(R.id.engage_text);
        exploreText = findViewById(R.id.explore_text);
        explainText = findViewById(R.id.explain_text);
        elaborateText = findViewById(R.id.elaborate_text);
        evaluateText = findViewById(R.id.evaluate_text);
        editButton = findViewById(R.id.edit_txt);
        zenreVikLayout = findViewById(R.id.ll_zenrevik);

        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // getSupportActionBar is non-null only because setSupportActionBar ran on the line above;
        // with no saved chapter the title ends after the colon.
        getSupportActionBar().setTitle("Session Plan : " + sessionChapter);

        // The details stay hidden until a response whose body status is 200 arrives, so every
        // other outcome leaves the screen blank.
        zenreVikLayout.setVisibility(View.INVISIBLE);
        //Check Internet Connectivity
        if(ConnectivityReceiver.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            loadZenreVik(email, md5Password, userId, role, sessionId);
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(ZenreVikActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The request is enqueued asynchronously, and Retrofit on Android runs the callback on the
     * main thread, which lets it touch the views directly.
     */
    private void loadZenreVik(String email, String md5Password, int userId, int role, int sessionId) {
        ApiClientFactory.createApiService().create(ApiService.class)
                .getZenreVik(email, md5Password, userId, role, sessionId)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // isSuccessful is true for any 2xx code, so a 204 also lands in this
                        // branch.
                        if(response.isSuccessful()) {

                            ApiResponse apiResponse = response.body();
                            // A 2xx response can arrive with no body, as 204 does, which is
                            // handled in the else branch below.
                            if(apiResponse != null) {
                                progressBar.setVisibility(View.GONE);
                                // This is the status carried inside the JSON body, separate from
                                // the HTTP code; for any other value the progress bar is hidden
                                // but the layout stays invisible and no message is shown.
                                if(apiResponse.getStatusCode() == 200) {
                                    zenreVikLayout.setVisibility(View.VISIBLE);
                                    createdBy = apiResponse.getZenreVik().getCreatedBy();
                                    syllabus = apiResponse.getZenreVik().getSyllabusName();
                                    school = apiResponse.getZenreVik().getSchoolName();
                                    segment = apiResponse.getZenreVik().getSegmentName();
                                    grade = apiResponse.getZenreVik().getGradeName();
                                    subject = apiResponse.getZenreVik().getSubjectName();
                                    chapter = apiResponse.getZenreVik().getChapterName();
                                    isMakave = apiResponse.getZenreVik().getIsMakave();
                                    topics = apiResponse.getZenreVik().getTopic();
                                    essentials = apiResponse.getZenreVik().getEssentials();
                                    reference = apiResponse.getZenreVik().getReference();
                                    duration = apiResponse.getZenreVik().getDuration();
                                    learningIntent = apiResponse.getZenreVik().getLearningIntent();
                                    associatedLearning = apiResponse.getZenreVik().getAssociatedLearning();
                                    // The field named etd is filled from the plan's sub-sub-topic.
                                    etd = apiResponse.getZenreVik().getSubSubTopic();
                                    engage = apiResponse.getZenreVik().getEngage();
                                    explore = apiResponse.getZenreVik().getExplore();
                                    explain = apiResponse.getZenreVik().getExplain();
                                    elaborate = apiResponse.getZenreVik().getElaborate();
                                    evaluate = apiResponse.getZenreVik().getEvaluate();

                                    //Set response data into fields
                                    createdByText.setText(createdBy);
                                    syllabusText.setText(syllabus);
                                    schoolText.setText(school);
                                    segmentText.setText(segment);
                                    gradeText.setText(grade);
                                    subjectText.setText(subject);
                                    chapterText.setText(chapter);
                                    // Only 1 and 0 are mapped; any other value leaves whatever
                                    // text the layout defines.
                                    if(isMakave == 1)
                                        isMakaveText.setText(getResources().getString(R.string.yes));
                                    else if(isMakave == 0)
                                        isMakaveText.setText(getResources().getString(R.string.no));
                                    topicsText.setText(topics);
                                    essentialsText.setText(essentials);
                                    referenceText.setText(reference);
                                    // The integer is concatenated with a space and the minutes
                                    // string, so a duration of 45 becomes "45" followed by a space
                                    // and that string.
                                    durationText.setText(duration + " " + getResources().getString(R.string.minutes));
                                    learningIntentText.setText(learningIntent);
                                    associatedLearningText.setText(associatedLearning);
                                    etdText.setText(etd);
                                    engageText.setText(engage);
                                    exploreText.setText(explore);
                                    explainText.setText(explain);
                                    elaborateText.setText(elaborate);
                                    evaluateText.setText(evaluate);

                                    // The decision uses sessionStatus from preferences, not
                                    // anything in the response; INVISIBLE keeps the button's space
                                    // in the layout.
                                    if(sessionStatus == 1)
                                        editButton.setVisibility(View.VISIBLE);
                                    else
                                        editButton.setVisibility(View.INVISIBLE);

                                    editButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            // The qualified name selects the activity field,
                                            // because loadZenreVik's sessionId parameter shadows
                                            // it here; both hold the same value.
                                            editor.putInt("sessionid", ZenreVikActivity.this.sessionId);
                                            // The chapter saved is the one from the response,
                                            // which can differ from the sessionchapter value that
                                            // was read at startup.
                                            editor.putString("sessionchapter", chapter);
                                            // apply updates the in-memory preferences at once, and
                                            // the following commit also writes them to disk
                                            // synchronously before the next activity starts.
                                            editor.apply();
                                            editor.commit();

                                            Intent intent = new Intent(ZenreVikActivity.this, EditZenreVikActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            } else {
                                // Only 204 is handled; for other bodiless 2xx codes the progress
                                // bar stays visible and no message appears.
                                if(response.code() == 204) {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(ZenreVikActivity.this, R.string.no_data_found, Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            // For 400 and 401, the error body is parsed as JSON, and its "status"
                            // string is shown to the user. Any other code shows a server error.
                            if(response.code() == 400 || response.code() == 401) {
                                progressBar.setVisibility(View.GONE);
                                try{
                                    // The error body can be read only once; a null body, invalid
                                    // JSON or a missing "status" key all throw and fall to the
                                    // server error toast.
                                    JSONObject errorBody = new JSONObject(response.errorBody().string());
                                    Toast.makeText(ZenreVikActivity.this, errorBody.getString( "status"), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    Toast.makeText(ZenreVikActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(ZenreVikActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // onFailure covers network errors and responses that could not be
                        // converted, so connectivity is checked again to choose between the two
                        // messages.
                        progressBar.setVisibility(View.GONE);
                        if(ConnectivityReceiver.isConnected()) {
                            call.cancel();
                            Toast.makeText(ZenreVikActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ZenreVikActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
