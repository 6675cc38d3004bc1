/*
 * Loads the goal-setting records for one student, subject and chapter from the server and lists
 * them. onCreate reads the credentials and ids from the "MyPrefs" shared preferences, prepares the
 * RecyclerView and calls createMyPredictions. That method's Retrofit callback appends the returned
 * records to studentViewPredictionsList and attaches a GoalSettingAdapter over that list. The
 * progress bar shown before the request is hidden on every branch of onResponse and onFailure, and
 * each outcome is reported through a toast or the list.
 */
package org.galvivio.velammaldigital.goalsetting;

import android.content.Context;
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

import adapter.GoalSettingAdapter;
import app.api.ApiClientFactory;
import app.api.ApiService;

import java.util.ArrayList;
import java.util.List;

import app.model.ApiResponse;
import app.model.TestPrediction;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AdminViewGoalSettingActivity extends AppCompatActivity {

    RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    RecyclerView recyclerView;
    SharedPreferences prefs;
    String prefsName = "MyPrefs";
    String email, md5Password;
    /**
     * The ids come from shared preferences and are 0 when their key is missing; they are sent to
     * the server unchanged.
     */
    int studentid, gradeid, syllabusid, role, sbj_id, chpt_id;
    /**
     * Kept as a field because the anonymous callback uses it as its loop counter.
     */
    int itemIndex;

    Toolbar toolbar;
    ProgressBar progressBar;
    /**
     * Replaced by an empty list in onCreate before any request, so the callback always has a list
     * to append to.
     */
    List<TestPrediction> studentViewPredictionsList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_admin_my_graphic_organizers);

        // A missing email or password key yields an empty string, and the request is still sent
        // with it.
        prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        // The student, subject and chapter ids use goal-specific keys, unlike the grade, syllabus
        // and role keys.
        studentid = prefs.getInt("goal_student_id", 0);
        gradeid = prefs.getInt("gradeid", 0);
        syllabusid = prefs.getInt("syllabusid", 0);
        role = prefs.getInt("role", 0);
        sbj_id = prefs.getInt("goal_subject_id", 0);
        chpt_id = prefs.getInt("goal_chapter_id", 0);
        recyclerView = findViewById(R.id.tallera_recyler_view);
        progressBar = findViewById(R.id.progress);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(R.string.goal_setting);

        studentViewPredictionsList = new ArrayList<>();
        // The list is set up and the request sent only when ConnectivityReceiver.isConnected() is true.
        // Otherwise only a toast is shown and the list stays empty.
        if (ConnectivityReceiver.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(this,
                    LinearLayoutManager.VERTICAL));
            createMyPredictions(email, md5Password, studentid, sbj_id, chpt_id);
        } else {
            Toast.makeText(this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the five values as one viewGoalSetting request. The result arrives later through the
     * callback, so onCreate returns before any rows exist.
     */
    private void createMyPredictions(String email, String md5Password, int studentId, int subId, int chptId) {
        Retrofit retrofit = ApiClientFactory.createApiService();
        ApiService api = retrofit.create(ApiService.class);
        Call<ApiResponse> call = api.viewGoalSetting(email, md5Password, studentId, subId, chptId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse viewPredictionResponse = response.body();
                    if (viewPredictionResponse != null) {
                        // The progress bar is hidden for any status in a non-null body. A status
                        // other than 200 shows the no-data message.
                        progressBar.setVisibility(View.INVISIBLE);
                        if (viewPredictionResponse.getStatusCode() == 200) {
                            // getGoalSettings() is read again on each pass, and items are appended
                            // in server order; for example, three settings give indices 0 to 2 and
                            // a list of size 3.
                            for (itemIndex = 0; itemIndex < viewPredictionResponse.getGoalSettings().size(); itemIndex++) {
                                studentViewPredictionsList.add(viewPredictionResponse.getGoalSettings().get(itemIndex));
                            }
                            // A fresh adapter is built over the same list, so the rows shown are
                            // exactly what the loop added.
                            adapter = new GoalSettingAdapter(
                                    AdminViewGoalSettingActivity.this,
                                    studentViewPredictionsList
                            );
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(AdminViewGoalSettingActivity.this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(AdminViewGoalSettingActivity.this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For these codes the error body is parsed as JSON and its "status" text is
                    // shown. A missing body, invalid JSON or a missing "status" key reaches the
                    // catch and shows server_error instead.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                        progressBar.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(AdminViewGoalSettingActivity.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(AdminViewGoalSettingActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any other unsuccessful code only hides the progress bar, and a toast
                        // appears only when body() returns null.
                        progressBar.setVisibility(View.INVISIBLE);
                        ApiResponse res = response.body();
                        if (res == null) {
                            Toast.makeText(AdminViewGoalSettingActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // String.valueOf turns a null message into the text "null" rather than throwing.
                Log.d("failure", String.valueOf(t.getMessage()));
                progressBar.setVisibility(View.INVISIBLE);
                // Connectivity is checked again at failure time to tell a server failure apart
                // from a lost connection.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AdminViewGoalSettingActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AdminViewGoalSettingActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
