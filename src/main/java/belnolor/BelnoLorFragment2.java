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
import pe.b_2;
import pe.d_2;
import pe.p_2;

public class BelnoLorFragment2 extends Fragment {
    static RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    ProgressBar progressBar;
    Spinner schoolSpinner;
    String token;
    int userId, role,selectedId;
    String email, md5Password;
    ArrayList<Announcement> items = null;
    SharedPreferences prefs;
    ArrayAdapter<String> spinnerAdapter = null;
    ArrayList<String> spinnerNames = null;
    ArrayList<Integer> spinnerIds = null;
    private void loadItemsByUserId(int userId) {
        b_2<ApiResponse> call = ApiClientFactory.createApiService().d(ApiService.class).listSchools(userId);

        call.M(new SchoolSpinnerCallback(this, userId));
    }

    @SuppressLint("Range")
    private void setupViews(View view) {
        prefs = m().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        userId = prefs.getInt("userid", 0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        role = prefs.getInt("role", 0);
        token = prefs.getString("token", "");

        recyclerView = view.findViewById(R.id.ic_recylerview);
        progressBar = view.findViewById(R.id.progress);
        schoolSpinner = view.findViewById(R.id.school_spinner);
        spinnerNames = new ArrayList<>();
        spinnerIds = new ArrayList<>();
        items = new ArrayList<>();
        spinnerNames.clear();
        spinnerIds.clear();
        items.clear();
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(m());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.h(new DividerItemDecoration(m(), LinearLayoutManager.HORIZONTAL));
        DetailsSubmitter.submitDetails(email, md5Password, userId, role,
                "Announcements", "View Announcements", token, "mobile");

        if (role == 4 || role == 5 || role == 21 || role == 20) {
            progressBar.setVisibility(View.VISIBLE);
            schoolSpinner.setVisibility(View.GONE);
            loadItemsByRole(email, md5Password, userId, role);
        } else if (role == 19) {
            progressBar.setVisibility(View.VISIBLE);
            loadItemsByUserId(userId);
        }
    }

    private void loadItemsByRole(String email, String md5Password, int userId, int role) {
        b_2<ApiResponse> call = ApiClientFactory.createApiService().d(ApiService.class).listBelnoLorSections(
                email, md5Password, userId, role);

        call.M(new d_2<ApiResponse>() {
            @Override
            public void b(b_2<ApiResponse> call, p_2<ApiResponse> response) {
                if (response.e()) {
                    ApiResponse apiResponse = response.a();
                    if (apiResponse == null) {
                        progressBar.setVisibility(View.GONE);

                        Toast.makeText(m(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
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
                        if (m() != null) {
                            adapter = new SectionAdapter(m(), items);
                            recyclerView.setAdapter(adapter);
                            adapter.i();
                        }
                    }
                } else if (response.b() == 400 || response.b() == 401 || response.b() == 204 || response.b() == 402) {
                    progressBar.setVisibility(View.GONE);
                    JSONObject jObjError = null;
                    try {
                        jObjError = new JSONObject(response.d().M());
                        Toast.makeText(m(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(m(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    ApiResponse apiError = response.a();
                    if (apiError == null) {
                        Toast.makeText(m(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            @Override
            public void a(b_2<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

                Log.d("failure", t.getMessage());
                if (ConnectivityReceiver.isConnected()) {//server issues
                    call.cancel();
                    if (m() == null)
                        return;
                    Toast.makeText(m(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (m() == null)
                        return;
                    Toast.makeText(m(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    final void loadItemsBySchool(String email, String md5Password, int userId, int role, int schoolId) {
        b_2<ApiResponse> call = ApiClientFactory.createApiService().d(ApiService.class).listBelnoLorSectionsBySchool
                (email, md5Password, userId, role, schoolId);

        call.M(new d_2<ApiResponse>() {
            @Override
            public void b(b_2<ApiResponse> call, p_2<ApiResponse> response) {
                if (response.e()) {
                    ApiResponse apiResponse = response.a();
                    if (apiResponse == null) {
                        progressBar.setVisibility(View.GONE);

                        Toast.makeText(m(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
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
                        if (m() != null) {
                            adapter = new SectionAdapter(m(), items);
                            recyclerView.setAdapter(adapter);
                            adapter.i();
                        }
                    }
                } else if (response.b() == 400 || response.b() == 401 || response.b() == 204 || response.b() == 402) {
                    progressBar.setVisibility(View.GONE);
                    JSONObject jObjError = null;
                    try {
                        jObjError = new JSONObject(response.d().M());
                        Toast.makeText(m(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(m(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    ApiResponse apiError = response.a();
                    if (apiError == null) {
                        Toast.makeText(m(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            @Override
            public void a(b_2<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

                Log.d("failure", t.getMessage());
                if (ConnectivityReceiver.isConnected()) {//server issues
                    call.cancel();
                    if (m() == null)
                        return;
                    Toast.makeText(m(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (m() == null)
                        return;
                    Toast.makeText(m(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NavigationActivity.unlockDrawer();
        m().setTitle(R.string.view_internalcommincations);
        View view = inflater.inflate(R.layout.view_belnolor_fragment,
                container, false);

        setupViews(view);
        return view;
    }
}
