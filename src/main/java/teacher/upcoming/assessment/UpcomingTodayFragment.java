/*
 * Lists today's assessments, read from the "todayassessment" JSON string in the "MyPrefs"
 * preferences. When the view is created, Gson parses that string, the RecyclerView gets a vertical
 * linear layout, and a server-time request is sent. A success response whose status code is 200
 * binds an UpcomingAthenaAdapter with the list and the server time, or swaps in the no-records
 * text when the list is empty. Failed calls and 402 replies report through toasts. Other
 * unsuccessful codes change nothing on screen.
 */
package teacher.upcoming.assessment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.model.AssessmentDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpcomingTodayFragment extends Fragment {
    TextView noRecordsText;
    String prefsName = "MyPrefs";
    SharedPreferences prefs;
    /**
     * Holds the parsed list. It stays null when nothing is saved under the key, because Gson
     * returns null for a null input string.
     */
    ArrayList<AssessmentDetail> assessments = null;
    RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The server's ISO time string, handed to the adapter when it is built.
     */
    String serverMessage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.upcoming_athena_recyclerview_list, container, false);
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {

        // The activity is available here because onCreateView only runs for an attached fragment.
        prefs = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        recyclerView = (RecyclerView) view.findViewById(R.id.upcomingathena_recyler_view);
        noRecordsText = (TextView) view.findViewById(R.id.norecords);
        assessments = new ArrayList<AssessmentDetail>();
        assessments.clear();
        String assesmentString = prefs.getString("todayassessment", null);
        // The TypeToken carries the generic element type that erasure would lose, so each entry
        // becomes an AssessmentDetail.
        Type resultType = new TypeToken<ArrayList<AssessmentDetail>>() {}.getType();
        ArrayList<AssessmentDetail> assessmentList = new Gson().fromJson(assesmentString, resultType);
        // This replaces the freshly created empty list, so a missing key leaves assessments null.
        assessments = assessmentList;
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The request goes out only after the RecyclerView is set up, since its callback sets the
        // adapter.
        loadAssessments();


    }

    private void loadAssessments() {
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> serverTimeCall = service.getServerTime();
        // The call is asynchronous. Retrofit on Android runs these callbacks on the main thread,
        // which lets them update views.
        serverTimeCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // The toast depends on connectivity at failure time: server_error if connected,
                // internet_disconnected if not.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    // Every Toast in this callback first checks getActivity() for null and returns without a
                    // message if it is.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();

                } else {
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse serverTimeResponse = response.body();
                    if (serverTimeResponse != null) {
                        // Both the call's success and a body statusCode of 200 are required. Any
                        // other code shows server_error.
                        if (serverTimeResponse.getStatusCode() == 200) {
                            serverMessage = serverTimeResponse.getServerTimeIso();
                            // A null list binds nothing at all, so both views keep the visibility
                            // the layout gives them.
                            if (assessments != null) {
                                if (assessments.size() == 0) {
                                    // With zero assessments the RecyclerView is hidden and the
                                    // no-records text is shown.
                                    recyclerView.setVisibility(View.GONE);
                                    noRecordsText.setVisibility(View.VISIBLE);
                                } else {
                                    System.out.println("eeeeeee" + assessments.size());
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // Example: two saved assessments produce an adapter with two
                                    // rows that also carries the server time string.
                                    adapter = new UpcomingAthenaAdapter(getActivity(), assessments, serverMessage);
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                        } else {
                            if (getActivity() == null) {
                                return;
                            }
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 402) {
                    try {
                        if (getActivity() == null) {
                            return;
                        }
                        // Unparsable JSON or a missing "status" key throws, and the catch shows
                        // server_error instead.
                        JSONObject jsonObj = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jsonObj.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });

    }
}
