/*
 * Shows the reflections saved for one student, subject and chapter, loaded from the server into a
 * scrolling list. onCreate reads the login values and the chosen ids from the "MyPrefs" shared
 * preferences and sets up the toolbar. If the device is online, it also prepares the RecyclerView,
 * shows the progress bar and calls fetchReflections. fetchReflections sends an asynchronous
 * Retrofit request. Its callback hides the progress bar on every path, then either fills
 * reflectionList and attaches a ReflectionAdapter or shows a toast explaining the failure.
 */
package org.galvivio.velammaldigital.showcaseportfolio.reflection;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.adapters.ReflectionAdapter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.model.SubjectInfo;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminViewReflectionActivity extends AppCompatActivity {

    Toolbar toolbar;
    SharedPreferences prefs;
    String prefsName = "MyPrefs";
    private RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    /**
     * Set to an empty list in onCreate; the callback only appends to it, so it holds every
     * reflection received by this activity instance.
     */
    List<SubjectInfo> reflectionList = null;
    ProgressBar progressBar;
    int studentId, role;
    int gradeId, syllabusId, subjectId, chapterId;
    String email, md5Password;
    /**
     * Kept as a field because it serves as the loop counter inside the anonymous callback.
     */
    int index;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_myreflectionadmin_activity);
        // Missing keys fall back to "" or 0, and those defaults are sent to the server unchanged.
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        studentId = prefs.getInt("reflection_student_id", 0);
        gradeId = prefs.getInt("gradeid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        role = prefs.getInt("role", 0);
        subjectId = prefs.getInt("reflection_subject_id", 0);
        chapterId = prefs.getInt("reflection_chapter_id", 0);
        recyclerView = findViewById(R.id.reflection_recyler_view);
        progressBar = findViewById(R.id.progress);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(R.string.reflections);
        reflectionList = new ArrayList<>();
        // Layout setup and the request both depend on this check, so when offline the list gets no
        // layout manager and nothing is fetched.
        if (ConnectivityReceiver.isConnected()) {
            // Stays visible until one of the callback paths hides it.
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(AdminViewReflectionActivity.this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            recyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

            fetchReflections(email, md5Password, studentId, subjectId, chapterId);
        } else {
            Toast.makeText(this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    private void fetchReflections(String email, String md5Password, int studentId, int subjectId, int chapterId) {
        // Builds the service for this call and passes the login values plus the student, subject
        // and chapter ids.
        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).viewReflections(email, md5Password, studentId, subjectId, chapterId);
        // Retrofit on Android delivers these callbacks on the main thread, so they can update
        // views directly.
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.d("failure", String.valueOf(t.getMessage()));
                progressBar.setVisibility(View.INVISIBLE);
                // A transport failure while a connection exists is reported as a server error;
                // otherwise the user is told the internet is disconnected.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AdminViewReflectionActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AdminViewReflectionActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A 2xx HTTP status is not enough on its own: the body's own status code must also
                // be 200 before the list is filled.
                if (response.isSuccessful()) {
                    ApiResponse viewReflectionResponse = response.body();
                    if (viewReflectionResponse != null) {
                        if (viewReflectionResponse.getStatusCode() == 200) {
                            progressBar.setVisibility(View.INVISIBLE);
                            // Copies every returned item in order; for example, a response with 3
                            // reflections adds entries 0, 1 and 2 to the list.
                            for (index = 0; index < viewReflectionResponse.getReflections().size(); index++) {
                                reflectionList.add(viewReflectionResponse.getReflections().get(index));
                            }
                            // A new adapter is created for each successful response and wraps the
                            // same shared list.
                            adapter = new ReflectionAdapter(AdminViewReflectionActivity.this, reflectionList);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(AdminViewReflectionActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A 2xx reply with no parsed body is reported as no data found.
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(AdminViewReflectionActivity.this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else if ((response.code() == 400) || (response.code() == 401) || (response.code() == 204)) {
                    progressBar.setVisibility(View.INVISIBLE);
                    try {
                        // For these codes the error body is read as JSON and its "status" string
                        // is shown to the user.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(AdminViewReflectionActivity.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(AdminViewReflectionActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    // Retrofit leaves body null for non-2xx responses, so this path normally ends
                    // with the server error toast.
                    ApiResponse errRes = response.body();
                    if (errRes == null) {
                        Toast.makeText(AdminViewReflectionActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
