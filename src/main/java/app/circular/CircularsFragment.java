/*
 * Shows a list of circulars fetched from the server and picks the request path from the role
 * stored in shared preferences. onCreateView unlocks the navigation drawer and hands the inflated
 * layout to setupViews. setupViews reads the cached credentials, sets up the RecyclerView and
 * reports the visit through DetailsSubmitter. It then either fetches circulars for the user's own
 * school or, for role 19, first loads a school list into a spinner. Each spinner selection clears
 * the shared items list and calls fetchCirculars with the chosen school id, and fetchCirculars
 * cancels any request still in flight. Results are appended to items and shown through a new
 * CommunicationsAdapter.
 */
package app.circular;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.Announcement2;
import app.model.ApiResponse;

public class CircularsFragment extends Fragment {
    RecyclerView recyclerView;
    SharedPreferences prefs;
    /**
     * selectedSchoolId is written only by the spinner listener for role 19; the other roles send
     * the schoolId read from preferences.
     */
    int userId,role,schoolId,selectedSchoolId;
    ProgressBar progressBar;
    String email,md5Password,token;
    /**
     * The same list object is handed to every CommunicationsAdapter built here, so clearing it
     * also empties what an attached adapter draws; this is why the spinner listener detaches the
     * adapter before clearing.
     */
    ArrayList<Announcement2> items = null;
    /**
     * spinnerLabels and spinnerIds are parallel: index i of both describes the same school, and a
     * spinner position is used directly as an index into spinnerIds.
     */
    ArrayList<String> spinnerLabels = null;
    ArrayList<Integer> spinnerIds = null;
    ArrayAdapter<String> spinnerAdapter = null;
    Spinner schoolSpinner;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Most recent circulars request; fetchCirculars cancels it before replacing it with a newer
     * one.
     */
    Call<ApiResponse> circularCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.view_circular);
        View rootView = inflater.inflate(R.layout.view_circular_fragment, container, false);
        setupViews(rootView);
        return rootView;
    }

    @SuppressLint("Range")
    private void setupViews(View v) {
        // Missing keys fall back to 0 or an empty string; a role of 0 matches no case in the
        // switch below, so nothing is requested and the list stays empty.
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userId = prefs.getInt("userid",0);
        email = prefs.getString("email","");
        md5Password = prefs.getString("md5_password","");
        role = prefs.getInt("role",0);
        schoolId = prefs.getInt("schoolid",0);
        token = prefs.getString("token", "");
        recyclerView = v.findViewById(R.id.circular_recylerview);
        progressBar = v.findViewById(R.id.progress);
        schoolSpinner = v.findViewById(R.id.school_spinner);
        recyclerView.setHasFixedSize(true);
        items = new ArrayList<>();
        spinnerLabels = new ArrayList<>();
        spinnerIds = new ArrayList<>();
        items.clear();
        spinnerLabels.clear();
        spinnerIds.clear();
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // The visit is reported on every creation of the layout, before and independently of the
        // circulars request.
        DetailsSubmitter.submitDetails(email, md5Password, userId, role, "Circular", "View Circular", token, "mobile");

        // Roles 1, 2, 4, 5, 20 and 21 load their own school's circulars directly with the spinner
        // hidden; role 19 must pick a school from a list first; any other role loads nothing.
        switch (role) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 20:
            case 21: {
                schoolSpinner.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                fetchCirculars(email, md5Password, userId, role, schoolId);
                break;
            }
            case 19: {
                progressBar.setVisibility(View.VISIBLE);
                // Only the school list is requested here; circulars for role 19 are fetched later
                // from the spinner listener once a school is selected.
                loadCirculars(userId);
            }
        }
    }

    /**
     * Requests circulars for one school, appends them to items and shows them through a fresh
     * adapter; body status, HTTP error codes and network failures each lead to a different toast.
     */
    final void fetchCirculars(String email, String password, int userId, int role, int schoolId) {
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> calling = service.viewCircular(email, password, userId, role, schoolId);
        // An earlier request still in flight is cancelled, so it ends in onFailure, which ignores
        // cancelled calls, instead of adding another school's circulars to items.
        if (circularCall != null) {
            circularCall.cancel();
        }
        circularCall = calling;
        calling.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The callback can arrive after the fragment is detached; without an activity it
                // returns without touching views or showing toasts.
                if(getActivity() == null) {
                    return;
                }
                if(response.isSuccessful()) {
                    ApiResponse responseData = response.body();
                    if(responseData!=null) {
                        // HTTP success is not enough: the body carries its own status code, and
                        // anything but 200 is shown as no data found.
                        if(responseData.getStatusCode()==200) {
                            progressBar.setVisibility(View.GONE);
                            // An empty list only hides the progress bar: the RecyclerView keeps
                            // its previous visibility and no message is shown.
                            if(responseData.getCircularDetails().size()==0) {
                                return;
                            }
                            recyclerView.setVisibility(View.VISIBLE);
                            // Entries are appended, not replaced; items is empty here because the
                            // role-19 listener clears it before each request and the other roles
                            // request only once per view.
                            for(int i=0; i < responseData.getCircularDetails().size(); i++) {
                                items.add(responseData.getCircularDetails().get(i));
                            }
                            if(getActivity() == null) {
                                return;
                            }
                            // A new adapter is built over the shared items list for every response
                            // rather than notifying the one already attached.
                            adapter = new CommunicationsAdapter(getActivity(), items);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            progressBar.setVisibility(View.GONE);
                            if(getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else if(response.code()==400 || response.code()==401 || response.code()==204 || response.code()==402){
                    progressBar.setVisibility(View.GONE);
                    String message;
                    try {
                        JSONObject errorObj = new JSONObject(response.errorBody().string());
                        message = errorObj.getString("status");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Retrofit parses no body for unsuccessful responses, so any other HTTP code
                    // ends in the generic server error toast.
                    progressBar.setVisibility(View.GONE);
                    ApiResponse responseData = response.body();
                    if(responseData==null) {
                        if(getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A call cancelled by a newer fetchCirculars ends here; returning leaves the
                // progress bar and messages to the newer request.
                if (call.isCanceled()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                // ConnectivityReceiver decides whether the failure is reported as a server problem
                // or as lost internet.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if(getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if(getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the schools available to the given user into the spinner; choosing a school then calls
     * fetchCirculars for it with the same user id.
     */
    private void loadCirculars(final int interactorUserId) {
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> calling;
        calling = service.getSchoolList(interactorUserId);
        calling.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(response.isSuccessful()) {
                    ApiResponse responseData = response.body();
                    if(responseData!=null) {
                        if (responseData.getStatusCode() == 200) {
                            progressBar.setVisibility(View.INVISIBLE);
                            // Label and id are added at the same index so a spinner position maps
                            // straight to a school id.
                            for(int i=0; i<responseData.getSchoolListData().size(); i++) {
                                spinnerLabels.add(responseData.getSchoolListData().get(i).getSchoolName());
                                spinnerIds.add(responseData.getSchoolListData().get(i).getSchoolId());
                            }
                            if(getActivity() == null) {
                                return;
                            }
                            spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, spinnerLabels);
                            schoolSpinner.setAdapter(spinnerAdapter);

                            // A Spinner also reports its initial selection once it has a non-empty
                            // adapter, so the first school's circulars load without a tap.
                            schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // The adapter is detached before items is cleared so the
                                    // RecyclerView does not draw from a list that has just been
                                    // emptied.
                                    recyclerView.setAdapter(null);
                                    items.clear();
                                    // Example: if the response listed schools with ids 7 and 9 in
                                    // that order, position 1 selects id 9.
                                    selectedSchoolId = spinnerIds.get(position);
                                    progressBar.setVisibility(View.VISIBLE);
                                    fetchCirculars(email, md5Password, interactorUserId, role, selectedSchoolId);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        }
                        // Checked after the 200 branch: a body status of 400 carries a readable
                        // message in getStatus, shown as a toast with the progress bar hidden.
                        if (response.body().getStatusCode() == 400) {
                            progressBar.setVisibility(View.INVISIBLE);
                            if(getActivity() == null) {
                                return;
                            }
                            Toast.makeText(getActivity(), response.body().getStatus(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Retrofit gives no body for unsuccessful responses, so this branch shows the
                    // server error unless the fragment is detached.
                    progressBar.setVisibility(View.INVISIBLE);
                    ApiResponse responseData = response.body();
                    if(responseData==null) {
                        if(getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if(getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if(getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
