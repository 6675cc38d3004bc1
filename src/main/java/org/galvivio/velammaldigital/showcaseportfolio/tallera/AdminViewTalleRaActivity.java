/*
 * Fetches the graphic organizer images for one student, subject and chapter from the server and
 * lists them in a vertical RecyclerView. onCreate reads the login email, the md5_password value
 * and the go_ ids from the MyPrefs preferences and sets up the toolbar. When the device is online,
 * it configures the list and calls loadGraphicOrganizers. That method enqueues a Retrofit call
 * whose callback appends the returned topics to the shared items list, attaches a fresh
 * OrganizerListAdapter and hides the progress bar. On any error path the callback hides the bar
 * and shows a toast instead. If the device is offline at start, only a toast is shown and no
 * request is made.
 */
package org.galvivio.velammaldigital.showcaseportfolio.tallera;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.tallera.OrganizerListAdapter;
import app.model.ApiResponse;
import app.model.ImageTopic;

/**
 * The type Admin view graphic organizer activity.
 */
public class AdminViewTalleRaActivity extends AppCompatActivity {
    /**
     * The Shared prefs.
     */
    SharedPreferences prefs;


    /**
     * The Recycler view.
     */
    RecyclerView recyclerView;
    /**
     * The Adapter.
     */
    RecyclerView.Adapter adapter;
    /**
     * The Layout manager.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The Progressbar.
     */
    ProgressBar progressbar;
    /**
     * The Index.
     */
    int index;

    /**
     * The Prefs name.
     */
    String prefsName = "MyPrefs";

    /**
     * The Email.
     */
    String email;
    /**
     * The Md 5 password.
     */
    String md5Password;
    /**
     * The Student id.
     */
    int studentId;

    /**
     * The Grade id.
     */
    int gradeId;

    /**
     * The Syllabus id.
     */
    int syllabusId;

    /**
     * The Role.
     */
    int role;

    /**
     * The Subject id.
     */
    int subjectId;
    /**
     * The Chapter id.
     */
    int chapterId;
    /**
     * The Toolbar.
     */
    Toolbar toolbar;
    /**
     * The Items.
     */
    List<ImageTopic> items = null;

    /**
     * Requests the graphic organizer images for one student, subject and chapter and fills the
     * list asynchronously. The arguments must keep the order that viewTalleRa declares.
     */
    private void loadGraphicOrganizers(String email, String md5Password, int studentId, int subjectId, int chapterId) {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.viewTalleRa(email, md5Password, studentId, subjectId, chapterId);

        // Retrofit on Android delivers onResponse and onFailure on the main thread, which is why
        // the callback can change views and show toasts directly.
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // isSuccessful covers HTTP 2xx codes; only then is the body read as ApiResponse,
                // and inside it the server's own status code must also be 200.
                if (response.isSuccessful()) {
                    ApiResponse jsonResponse = response.body();

                    if (jsonResponse != null) {
                        if (jsonResponse.getStatusCode() == 200) {

                            progressbar.setVisibility(View.INVISIBLE);
                            // The index field doubles as the loop counter; each returned
                            // ImageTopic is appended to items, so a second call on the same
                            // activity would add to the earlier entries rather than replace them.
                            for (index = 0; index < jsonResponse.getTalleRaImages().size(); index++) {
                                items.add(jsonResponse.getTalleRaImages().get(index));
                            }
                            // A new adapter is built over the filled list and attached, replacing
                            // the empty list shown while loading.
                            adapter = new OrganizerListAdapter(AdminViewTalleRaActivity.this, items);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A parsed body whose status is anything other than 200 is reported as
                            // a server error.
                            progressbar.setVisibility(View.INVISIBLE);
                            Toast.makeText(AdminViewTalleRaActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A 2xx response with no body is reported as no_data_found.
                        progressbar.setVisibility(View.INVISIBLE);
                        Toast.makeText(AdminViewTalleRaActivity.this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // For these codes the error body is read as a JSON object, and its status
                    // field is shown verbatim in a long toast.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                        progressbar.setVisibility(View.INVISIBLE);

                        try {

                            // The error body carries the status message to show
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(AdminViewTalleRaActivity.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            // If the error body is missing, unreadable or has no status field, the
                            // generic server_error text is shown instead.
                            Toast.makeText(AdminViewTalleRaActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        // For any other error code the progress bar is hidden, and a toast appears
                        // only when no body was parsed.
                        progressbar.setVisibility(View.INVISIBLE);
                        ApiResponse jsonResponse = response.body();
                        if (jsonResponse != null) {
                        } else {
                            Toast.makeText(AdminViewTalleRaActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.d("failure", String.valueOf(t.getMessage()));
                // Every failure hides the progress bar first. Which message follows depends on
                // ConnectivityReceiver.isConnected().
                progressbar.setVisibility(View.INVISIBLE);
                // When a connection is present, the failure is treated as a server problem: the
                // call is cancelled and server_error is shown; without a connection,
                // internet_disconnected is shown.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AdminViewTalleRaActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(AdminViewTalleRaActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_admin_my_graphic_organizers);

        prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Missing keys fall back to an empty string or 0, and those values would then be sent to
        // the server unchanged.
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        studentId = prefs.getInt("go_student_id", 0);
        gradeId = prefs.getInt("gradeid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        role = prefs.getInt("role", 0);

        // Together with go_student_id, these two ids choose which organizer set is requested.
        subjectId = prefs.getInt("go_subject_id", 0);
        chapterId = prefs.getInt("go_chapter_id", 0);

        recyclerView = findViewById(R.id.tallera_recyler_view);
        progressbar = findViewById(R.id.progress);
        toolbar = findViewById(R.id.toolbar);

        // setSupportActionBar runs first so that getSupportActionBar returns this toolbar for the
        // title call.
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(R.string.graphic_organizers);
        // items must exist before the request is sent, because the callback appends to it.
        items = new ArrayList<ImageTopic>();

        // Connectivity is checked once here; if it drops later, onFailure reports it.
        if (ConnectivityReceiver.isConnected()) {

            progressbar.setVisibility(View.VISIBLE);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

            // The progress bar made visible above stays on screen until one of the callback paths
            // hides it.
            loadGraphicOrganizers(email, md5Password, studentId, subjectId, chapterId);
        } else {
            Toast.makeText(AdminViewTalleRaActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }

    }
}
