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
import pe.p_2;

/**
 * Lists the assessments cached as JSON under "nextassessment". The list is shown only after the
 * server-time request succeeds, because the adapter is built with that time.
 */
public class UpcomingAthenaFragment extends Fragment {
    TextView noRecordsText;
    String prefsName = "MyPrefs";
    SharedPreferences prefs;
    ArrayList<AssessmentDetail> assessments = null;
    RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    String serverMessage;


    @Override
    public void r0(Bundle savedInstanceState) {
        super.r0(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.upcoming_athena_recyclerview_list, container, false);
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        prefs = m().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        recyclerView = (RecyclerView) view.findViewById(R.id.upcomingathena_recyler_view);
        noRecordsText = (TextView) view.findViewById(R.id.norecords);
        assessments = new ArrayList<AssessmentDetail>();
        assessments.clear();
        // Yields null when "nextassessment" has never been stored.
        String assesmentString = prefs.getString("nextassessment", null);
        Type resultType = new p8.b_2<ArrayList<AssessmentDetail>>() {}.b();
        ArrayList<AssessmentDetail> assessmentList = new w9.e_2().i(assesmentString, resultType);
        assessments = assessmentList;

        layoutManager = new LinearLayoutManager(m());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Called last because the callback uses recyclerView and noRecordsText, which are assigned
        // above.
        loadAssessments();
    }


    /**
     * Only the server time is requested here. The assessments come from the prefs read in
     * setupViews.
     */
    private void loadAssessments() {
        ApiService service = ApiClientFactory.createApiService().d(ApiService.class);
        pe.b_2<ApiResponse> serverTimeCall = service.getServerTime();
        serverTimeCall.M(new pe.d_2<ApiResponse>() {
            @Override
            public void a(pe.b_2<ApiResponse> call, Throwable t) {
                // The failure message depends on connectivity: server_error when connected,
                // internet_disconnected when not.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    // Every Toast in this callback first checks m() for null and returns without a
                    // message if it is.
                    if (m() == null) {
                        return;
                    }
                    Toast.makeText(m(), R.string.server_error, Toast.LENGTH_SHORT).show();

                } else {
                    if (m() == null) {
                        return;
                    }
                    Toast.makeText(m(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void b(pe.b_2<ApiResponse> call, p_2<ApiResponse> response) {
                if (response.e()) {
                    ApiResponse serverTimeResponse = response.a();
                    if (serverTimeResponse != null) {
                        // Both the call's success and a body statusCode of 200 are required. Any
                        // other code leaves the view unchanged.
                        if (serverTimeResponse.getStatusCode() == 200) {
                            serverMessage = serverTimeResponse.getServerTimeIso();
                            // With no stored list, neither the list nor the no-records text
                            // changes.
                            if (assessments == null) {
                                System.out.println("888888");
                            } else if (assessments.size() == 0) {
                                System.out.println("9999999");
                                // An empty list hides the RecyclerView and shows the no-records
                                // text instead.
                                recyclerView.setVisibility(View.GONE);
                                noRecordsText.setVisibility(View.VISIBLE);
                            } else {
                                System.out.println("77777");
                                System.out.println("eeeeeee" + assessments.size());
                                if (m() == null) {
                                    return;
                                }
                                // serverMessage holds the ISO server time taken from the response.
                                adapter = new UpcomingAthenaAdapter(m(), assessments, serverMessage);
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    }
                } else if (response.b() == 402) {
                    // For 402 the error body is parsed as JSON and its "status" text is shown. A
                    // parse error or a missing field falls back to server_error. Other failing
                    // codes show nothing.
                    try {
                        if (m() == null) {
                            return;
                        }
                        JSONObject jsonObj = new JSONObject(response.d().M());
                        Toast.makeText(m(), jsonObj.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        if (m() == null) {
                            return;
                        }
                        Toast.makeText(m(), R.string.server_error, Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });


    }


}
