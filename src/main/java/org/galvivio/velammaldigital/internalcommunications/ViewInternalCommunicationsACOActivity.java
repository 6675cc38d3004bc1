/*
 * Shows the internal communications for the signed-in user in a RecyclerView. onCreate reads
 * credentials and ids from "MyPrefs", with grade and section taken from IC_GRADEID and
 * IC_SECTIONID. It sets up the toolbar and the list, and only for role 4, 5, 19, 20 or 21 calls
 * fetchCommunications. That method sends the request through ApiService without blocking. When the
 * body's status is 200, the returned announcements are appended to communicationItems and shown
 * through FileAdapter; every other outcome shows a toast or ends quietly. Back press starts
 * NavigationActivity with an extra and does not call the default handling.
 */
package org.galvivio.velammaldigital.internalcommunications;

import android.content.Context;
import android.content.Intent;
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

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.Announcement;
import app.model.ApiResponse;

import belnolor.FileAdapter;

import java.util.ArrayList;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewInternalCommunicationsACOActivity extends AppCompatActivity {
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    Toolbar toolbar;
    /**
     * Copied from preferences in onCreate and passed unchanged as the request arguments.
     */
    int userId;
    String email,md5Password;
    int role,syllabusId,schoolId,gradeId,sectionId;
    SharedPreferences prefs;
    /**
     * Created in onCreate and filled by a successful response; the adapter is built over this same
     * list.
     */
    ArrayList<Announcement> communicationItems = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_belnolor_activity);
        prefs = getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        // Missing keys yield 0 for the ints and an empty string for the strings.
        userId = prefs.getInt("userid", 0);
        email = prefs.getString("email","");
        md5Password =prefs.getString("md5_password","");
        role =prefs.getInt("role",0);
        syllabusId =prefs.getInt("syllabusid",0);
        schoolId = prefs.getInt("schoolid",0);
        gradeId = prefs.getInt("IC_GRADEID",0);
        sectionId = prefs.getInt("IC_SECTIONID",0);

        recyclerView =  findViewById(R.id.ic_recylerview);
        progressBar = findViewById(R.id.progress);

        toolbar = findViewById(R.id.toolbar_ic);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(R.string.view_internalcommincations);

        // Shown before the request starts; each response or failure path hides it.
        progressBar.setVisibility(View.VISIBLE);
        communicationItems = new ArrayList<Announcement>();

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));


        // Only these five role values send a request; any other role leaves the list empty.
        if (role == 4 || role == 5 || role == 21 || role == 19 || role == 20) {
            fetchCommunications(email, md5Password, userId, role, gradeId, sectionId);
        }

    }


    /**
     * The request is asynchronous and the views are updated from its callbacks. Each outcome below
     * hides the progress bar.
     */
    private void fetchCommunications(String email, String md5Password, int userId, int role, int gradeId, int sectionId) {
        final ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        // The arguments are passed in the order of viewBelnoLor's parameters.
        Call<ApiResponse> call = service.viewBelnoLor(email, md5Password, userId, role, gradeId, sectionId);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // isSuccessful means an HTTP 2xx code, and the body then carries its own status
                // code, checked below.
                if (response.isSuccessful()) {

                    ApiResponse singpResp = response.body();
                    if (singpResp != null) {

                        // Only a body status of 200 fills the list, even when the HTTP code was
                        // 2xx.
                        if (singpResp.getStatusCode() == 200) {
                            progressBar.setVisibility(View.GONE);
                            // An empty result returns here, after hiding the progress bar, and
                            // leaves the list without an adapter.
                            if (singpResp.getInternalCommunications().size() == 0) return;
                            recyclerView.setVisibility(View.VISIBLE);
                            // Items are appended to the existing list rather than replacing it;
                            // onCreate sends a single request.
                            for (int i = 0; i < singpResp.getInternalCommunications().size(); i++) {
                                communicationItems.add(singpResp.getInternalCommunications().get(i));
                            }
                            // The adapter is given communicationItems itself, so it shows exactly
                            // the items just appended.
                            adapter = new FileAdapter(ViewInternalCommunicationsACOActivity.this, communicationItems);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            return;
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(ViewInternalCommunicationsACOActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(ViewInternalCommunicationsACOActivity.this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // For these codes the error body is parsed as JSON and its "status" string is
                    // shown. If reading, parsing or the key lookup throws, the generic server
                    // error toast is shown instead.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
                        progressBar.setVisibility(View.GONE);
                        JSONObject jObj_Error = null;
                        try {
                            jObj_Error = new JSONObject(response.errorBody().string());
                            Toast.makeText(ViewInternalCommunicationsACOActivity.this, jObj_Error.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {


                            Toast.makeText(ViewInternalCommunicationsACOActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // For any other code, a non-null body ends without a message and a null
                        // body shows the server error toast.
                        progressBar.setVisibility(View.GONE);
                        ApiResponse singpResp = response.body();
                        if (singpResp != null) {
                            return;
                        } else {
                            Toast.makeText(ViewInternalCommunicationsACOActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(ViewInternalCommunicationsACOActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ViewInternalCommunicationsACOActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent backIC = new Intent(ViewInternalCommunicationsACOActivity.this, NavigationActivity.class);
        backIC.putExtra("ViewICSectionACOFragment", "back_to_ViewICSectionACOFragment");
        startActivity(backIC);
    }
}
