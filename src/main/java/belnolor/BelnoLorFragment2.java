/*
 * Shows a list of Announcement items fetched from ApiService in a RecyclerView, and picks the
 * request by the role stored in the "MyPrefs" preferences. onCreateView inflates the layout and
 * calls setupViews, which reads the stored credentials and sets up the list. It then either calls
 * loadItemsByRole at once or, for role 19, calls loadItemsByUserId, which fetches a school list
 * that SchoolSpinnerCallback puts into the spinner. Choosing a school through
 * SpinnerSelectionListener clears items and calls loadItemsBySchool. Those two helper classes read
 * and write this fragment's package-private fields directly, so items, the spinner lists and
 * schoolCall also change from outside this class.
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
import android.widget.ArrayAdapter;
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

public class BelnoLorFragment2 extends Fragment {
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    ProgressBar progressBar;
    Spinner schoolSpinner;
    String token;
    /**
     * selectedId holds the school id taken from spinnerIds for the current spinner position;
     * SpinnerSelectionListener sets it.
     */
    int userId, role,selectedId;
    String email, md5Password;
    /**
     * Backing list for the section adapter: responses append to it and a school selection clears
     * it, so each adapter built below sees every entry added since the last clear.
     */
    ArrayList<Announcement> items = null;
    SharedPreferences prefs;
    ArrayAdapter<String> spinnerAdapter = null;
    /**
     * spinnerNames and spinnerIds are parallel lists: the name at index i is shown in the spinner,
     * and the id at the same index is what a selection at position i sends to loadItemsBySchool.
     */
    ArrayList<String> spinnerNames = null;
    ArrayList<Integer> spinnerIds = null;
    /**
     * Most recent by-school request, kept so that a newer selection can cancel it before its
     * response arrives.
     */
    Call<ApiResponse> schoolCall;

    /**
     * Requests the school list for this user. SchoolSpinnerCallback handles the result, fills the
     * spinner and wires selection to loadItemsBySchool, so the section list for role 19 loads only
     * after a school is chosen.
     */
    private void loadItemsByUserId(int userId) {
        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).getSchoolList(userId);

        call.enqueue(new SchoolSpinnerCallback(this, userId));
    }

    @SuppressLint("Range")
    private void setupViews(View view) {
        // Missing keys fall back to 0 or an empty string, so with no stored role the value is 0,
        // neither branch below matches and no request starts.
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        userId = prefs.getInt("userid", 0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        role = prefs.getInt("role", 0);
        token = prefs.getString("token", "");

        recyclerView = view.findViewById(R.id.ic_recylerview);
        progressBar = view.findViewById(R.id.progress);
        schoolSpinner = view.findViewById(R.id.school_spinner);
        // Fresh lists are made on each view creation, so entries from an earlier view of this
        // fragment are not carried over.
        spinnerNames = new ArrayList<>();
        spinnerIds = new ArrayList<>();
        items = new ArrayList<>();
        spinnerNames.clear();
        spinnerIds.clear();
        items.clear();
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // Sends the stored credentials with the fixed screen labels through DetailsSubmitter
        // before any list request starts.
        DetailsSubmitter.submitDetails(email, md5Password, userId, role,
                "Announcements", "View Announcements", token, "mobile");

        // Roles 4, 5, 20 and 21 get one unfiltered request and the spinner is hidden. Role 19
        // keeps the spinner and must pick a school first. Any other role starts no request.
        if (role == 4 || role == 5 || role == 21 || role == 20) {
            progressBar.setVisibility(View.VISIBLE);
            schoolSpinner.setVisibility(View.GONE);
            loadItemsByRole(email, md5Password, userId, role);
        } else if (role == 19) {
            progressBar.setVisibility(View.VISIBLE);
            loadItemsByUserId(userId);
        }
    }

    /**
     * Fetches the section list for the given credentials and role and shows it with
     * SectionAdapter. Each outcome hides the progress bar, and problems are reported with a toast.
     */
    private void loadItemsByRole(String email, String md5Password, int userId, int role) {
        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).getBelnoLorSectionList(
                email, md5Password, userId, role);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    // A successful HTTP status with an empty body is treated as no data rather
                    // than as an error.
                    if (apiResponse == null) {
                        progressBar.setVisibility(View.GONE);

                        if (getActivity() != null)
                            Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The body carries its own status code: only 200 counts as data, and any other
                    // value shows the no-data toast.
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
                        // Callbacks can arrive after the fragment is detached, when getActivity()
                        // returns null. The adapter and the toasts need a Context, so they are
                        // skipped then.
                        if (getActivity() != null) {
                            adapter = new SectionAdapter(getActivity(), items);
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
                    if (getActivity() == null)
                        return;
                    // For codes 400, 401, 402 and 204, the error body is read as JSON and its
                    // "status" string is shown in a long toast. Any exception while reading or
                    // parsing it, including a missing body, falls back to the server-error toast.
                    JSONObject jObjError = null;
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    // Retrofit gives a null body for unsuccessful responses, so any other status
                    // normally ends in the server-error toast.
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
                // The connectivity check chooses the message: when connected, the failure is shown
                // as a server error; otherwise the internet-disconnected message is shown.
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
     * Handles responses the same way as loadItemsByRole but filters by schoolId. It is
     * package-private because SpinnerSelectionListener calls it on each spinner selection.
     */
    final void loadItemsBySchool(String email, String md5Password, int userId, int role, int schoolId) {
        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).getBelnoLorSectionListBySchool
                (email, md5Password, userId, role, schoolId);
        // Cancelling the previous request makes Retrofit report it through onFailure instead of
        // onResponse. A slow answer for an earlier school therefore does not append to items after
        // the newer selection cleared them.
        if (schoolCall != null) {
            schoolCall.cancel();
        }
        schoolCall = call;

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse == null) {
                        progressBar.setVisibility(View.GONE);

                        if (getActivity() != null)
                            Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (apiResponse.getStatusCode() == 200) {
                        progressBar.setVisibility(View.GONE);
                        if (apiResponse.getInternalCommunications().size() == 0)
                            return;
                        recyclerView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < apiResponse.getInternalCommunications().size(); i++) {
                            items.add(apiResponse.getInternalCommunications().get(i));
                        }
                        if (getActivity() != null) {
                            // A new SectionAdapter is built over the shared items list on each
                            // response, so it binds everything appended since the last selection
                            // cleared the list.
                            adapter = new SectionAdapter(getActivity(), items);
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
                    if (getActivity() == null)
                        return;
                    JSONObject jObjError = null;
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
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
                // A call cancelled by a newer selection lands here. Returning early keeps a
                // replaced request from hiding the progress bar or showing an error.
                if (call.isCanceled())
                    return;
                progressBar.setVisibility(View.GONE);

                Log.d("failure", String.valueOf(t.getMessage()));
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
     * the fragment manager adds the returned view to the container itself.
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
