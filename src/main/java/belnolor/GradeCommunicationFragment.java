/*
 * Shows the Announcement items for one grade and section in a RecyclerView through FileAdapter.
 * onCreateView inflates the same layout as BelnoLorFragment2 and calls setupViews. setupViews
 * reads the stored user data from "MyPrefs", hides the school spinner, sets up the list and, for
 * roles 1 and 2, calls loadItems once. loadItems sends one viewBelnoLor request, and its callback
 * either fills items and attaches the adapter or reports the outcome with a toast.
 */
package belnolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.Announcement;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GradeCommunicationFragment extends Fragment {
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    ProgressBar progressBar;

    Spinner schoolSpinner;

    SharedPreferences prefs;
    String token;
    /**
     * Grade and section ids come in two sets, the plain gradeId and sectionId and the elog
     * variants; setupViews picks between them by role.
     */
    int userId, role, syllabusId,
            gradeId, sectionId, schoolId, elogGradeId, elogSectionId;
    String email, md5Password, elogGradeName, elogSectionName, sectionName;
    /**
     * Created for each view in setupViews; only the response callback appends to it.
     */
    ArrayList<Announcement> items = null;

    @SuppressLint("Range")
    private void setupViews(View view) {
        // Missing keys default to 0 or an empty string. With the default role 0 neither branch
        // below runs and no request is sent.
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        userId = prefs.getInt("userid", 0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        role = prefs.getInt("role", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        schoolId = prefs.getInt("schoolid", 0);
        elogGradeId = prefs.getInt("elog_gradeid", 0);
        elogGradeName = prefs.getString("elog_gradename", "");
        elogSectionId = prefs.getInt("elog_sectionid", 0);
        elogSectionName = prefs.getString("elog_sectionname", "");
        sectionName = prefs.getString("sectionname", "");
        gradeId = prefs.getInt("gradeid", 0);
        sectionId = prefs.getInt("sectionid", 0);
        token = prefs.getString("token", "");

        recyclerView = view.findViewById(R.id.ic_recylerview);

        progressBar = view.findViewById(R.id.progress);
        schoolSpinner = view.findViewById(R.id.school_spinner);

        // No school filtering happens here, so the spinner in the shared layout is hidden, and the
        // progress bar is shown before the request starts.
        schoolSpinner.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        items = new ArrayList<>();

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // Sends the stored credentials with the fixed screen labels through DetailsSubmitter
        // before the list is requested.
        DetailsSubmitter.submitDetails(email, md5Password, userId, role,
                "Announcements", "View Announcements", token, "mobile");

        // Role 2 sends the stored elog grade and section ids, and role 1 sends gradeid and
        // sectionid. For example, role 1 with gradeid 5 and sectionid 3 requests section 3 of
        // grade 5.
        if (role == 2) {
            loadItems(email, md5Password, userId, role, elogGradeId, elogSectionId);
        } else if (role == 1) {
            loadItems(email, md5Password, userId, role, gradeId, sectionId);
        }
    }

    /**
     * The parameters shadow the fields with the same names, so the grade and section ids the
     * caller picked are the ones sent.
     */
    private void loadItems(String email, String md5Password, int userId, int role, int gradeId, int sectionId) {
        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).viewBelnoLor(email, md5Password, userId, role, gradeId, sectionId);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A detached fragment returns here before any view or toast is touched, since the
                // toasts need the activity as their Context.
                if (getActivity() == null)
                    return;
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse == null) {
                        progressBar.setVisibility(View.GONE);

                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only a body status of 200 counts as data; any other value shows the no-data
                    // toast.
                    if (apiResponse.getStatusCode() == 200) {
                        progressBar.setVisibility(View.GONE);
                        // An empty list hides the progress bar and returns without a message,
                        // leaving the recycler view as it was.
                        if (apiResponse.getInternalCommunications().size() == 0)
                            return;
                        recyclerView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < apiResponse.getInternalCommunications().size(); i++) {
                            items.add(apiResponse.getInternalCommunications().get(i));
                        }
                        if (getActivity() != null) {
                            // FileAdapter gets the whole accumulated items list, and
                            // notifyDataSetChanged makes it bind all rows again.
                            adapter = new FileAdapter
                                    (getActivity(), items);

                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
                    progressBar.setVisibility(View.GONE);
                    // For 400, 401, 402 and 204, the "status" string from the JSON error body is
                    // shown. Any exception while reading or parsing it, such as a missing body,
                    // shows the server-error toast instead.
                    JSONObject jObjError = null;
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    // Retrofit gives a null body for unsuccessful responses, so other status codes
                    // normally end in the server-error toast.
                    ApiResponse apiError = response.body();
                    if (apiError == null) {
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

                Log.d("failure", String.valueOf(t.getMessage()));
                // When the connectivity check reports a connection, the failure is shown as a
                // server error; otherwise the internet-disconnected message is shown.
                if (ConnectivityReceiver.isConnected()) {//server issues
                    call.cancel();
                    if (getActivity() == null)
                        return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (getActivity() == null)
                        return;
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Unlocks the navigation drawer and sets the title, then inflates without attaching, because
     * the fragment manager adds the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NavigationActivity.unlockDrawer();

        getActivity().setTitle(R.string.view_internalcommincations);
        View view = inflater.inflate(R.layout.view_belnolor_fragment,
                container, false);

        setupViews(view);
        return view;
    }
}
