/*
 * Shows upcoming assessments in Today, Tomorrow and Next tabs. onCreateView calls initViews, which
 * reads credentials and role from the MyPrefs preferences, reports an analytics event and, for
 * roles 1, 10 and 11, starts an asynchronous request. When the response body carries status code
 * 200 and an upcoming-assessments object, fetchAssessments refills the three lists, and setupPager
 * saves them as JSON strings in the same preferences before creating the three tab fragments.
 * Every failure path hides the progress bar; most also show a toast or the no-content text while
 * the fragment is attached.
 */
package teacher.upcoming.assessment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.model.AssessmentDetail;

import com.google.gson.Gson;

public class UpcomingAthenaFragment2 extends Fragment {
    ProgressBar progressBar;
    /**
     * Loop counters used only while copying the response buckets into the lists.
     */
    int todayIndex,tomorrowIndex,nextIndex;
    TextView noContentText;
    /**
     * After setupPager this holds the last tab's fragment, the Next one.
     */
    public Fragment currentFragment = null;
    /**
     * Created empty in initViews, refilled from each 200 response, and serialized by setupPager.
     */
    List<AssessmentDetail> todayList = null;
    List<AssessmentDetail> tomorrowList = null;
    List<AssessmentDetail> nextList = null;
    String email;
    String token;
    int userId;
    String md5Password;
    int gradeId;
    int syllabusId;
    int role;
    SharedPreferences prefs;
    TabLayout tabLayout;
    ViewPager viewPager;



    /**
     * Missing preference keys fall back to empty strings and zero, and those values are passed on
     * as they are to the analytics call and the request.
     */
    private void initViews(View rootView) {

        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        userId = prefs.getInt("userid", 0);
        gradeId = prefs.getInt("gradeid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        role = prefs.getInt("role", 0);
        token = prefs.getString("token", "");
        tabLayout= (TabLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        noContentText=(TextView) rootView.findViewById(R.id.upcomingnocontent) ;
        todayList = new ArrayList<AssessmentDetail>();
        tomorrowList = new ArrayList<AssessmentDetail>();
        nextList = new ArrayList<AssessmentDetail>();
        // The open event is reported on every view creation, for any role.
        DetailsSubmitter.submitDetails(email,md5Password,userId,role,"Athena Assessments","Open Athena Assessments",token,"mobile");
        // Other roles send no request, so the progress bar stays hidden and the pager gets no
        // adapter.
        if (role == 1||role == 10||role == 11) {

            progressBar.setVisibility(View.VISIBLE);
            todayList.clear();
            tomorrowList.clear();
            nextList.clear();
            fetchAssessments(email, md5Password, userId, role);
        }


    }

    /**
     * Must run after the lists are filled: it snapshots them to JSON once and builds a new adapter
     * on each call.
     */
    private void setupPager(ViewPager viewPager) {

        AssessmentPagerAdapter adapter=new AssessmentPagerAdapter(getChildFragmentManager());

        SharedPreferences.Editor editor = prefs.edit();
        Gson serializer = new Gson();


        // Gson writes each list as a JSON array, so an empty list is stored as [].
        String todaylistString = serializer.toJson(todayList);
        String tomorrowlistString = serializer.toJson(tomorrowList);
        String nextlistString = serializer.toJson(nextList);



        editor.putString("todayassessment", todaylistString);
        editor.putString("tomorrowassessment", tomorrowlistString);

        editor.putString("nextassessment", nextlistString);
        // apply already updates the in-memory preferences; the commit after it also writes them to
        // disk before returning, ahead of creating the tab fragments.
        editor.apply();
        editor.commit();
        // Tab order is Today, Tomorrow, Next; the same field is reused for each fragment.
        currentFragment=new UpcomingTodayFragment();
        adapter.addFragment(currentFragment, getResources().getString(R.string.today));

        currentFragment=new UpcomingTomorrowFragment();
        adapter.addFragment(currentFragment, getResources().getString(R.string.tomorrow));

        currentFragment=new UpcomingAthenaFragment();
        adapter.addFragment(currentFragment, getResources().getString(R.string.next_athena));
        viewPager.setAdapter(adapter);

    }



    /**
     * Retrofit on Android delivers both callbacks on the main thread, so views are touched
     * directly inside them.
     */
    private void fetchAssessments(String emailId, String md5password, int userId,int role) {

        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = service.getUpcomingAthena(emailId, md5password, userId,role);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                // isSuccessful covers any 2xx code; the body's own statusCode then picks the
                // branch.
                if (response.isSuccessful()) {
                    ApiResponse responseBody = response.body();
                    if (responseBody  == null) {

                        // Hidden before the attached check, so the progress bar is cleared even if
                        // the fragment has lost its activity.
                        progressBar.setVisibility(View.GONE);
                        if(getActivity()==null) return;
                        noContentText.setVisibility(View.VISIBLE);

                        return;
                    }
                    int statuscode=responseBody.getStatusCode();
                    switch (statuscode) {
                        case 200: {
                            progressBar.setVisibility(View.GONE);
                            if(getActivity()==null) return;
                            // Clearing first keeps a repeated response from duplicating entries.
                            todayList.clear();
                            tomorrowList.clear();
                            nextList.clear();
                            if(responseBody.getUpcomingAssessments()!=null) {


                                // Each bucket is copied in order; a null or empty bucket leaves
                                // its list empty.
                                if(responseBody.getUpcomingAssessments().getToday()!=null) {
                                    if (responseBody.getUpcomingAssessments().getToday().size() == 0) {
                                    } else {
                                        todayIndex = 0;
                                        while (todayIndex < responseBody.getUpcomingAssessments().getToday().size()) {
                                            todayList.add(responseBody.getUpcomingAssessments().getToday().get(todayIndex));
                                            todayIndex++;
                                        }
                                    }
                                }
                                if(responseBody.getUpcomingAssessments().getTomorrow()!=null) {

                                    if (responseBody.getUpcomingAssessments().getTomorrow().size()  == 0) {

                                    } else {
                                        tomorrowIndex = 0;
                                        while (tomorrowIndex < responseBody.getUpcomingAssessments().getTomorrow().size()) {
                                            tomorrowList.add(responseBody.getUpcomingAssessments().getTomorrow().get(tomorrowIndex));
                                            tomorrowIndex++;
                                        }
                                    }
                                }
                                if(responseBody.getUpcomingAssessments().getNext()!=null) {

                                    if (responseBody.getUpcomingAssessments().getNext().size()  == 0) {

                                    } else {
                                        nextIndex = 0;
                                        while (nextIndex < responseBody.getUpcomingAssessments().getNext().size()) {
                                            nextList.add(responseBody.getUpcomingAssessments().getNext().get(nextIndex));
                                            nextIndex++;
                                        }
                                    }
                                }

                                // The tabs and pager are made visible only on this path.
                                tabLayout.setVisibility(View.VISIBLE);
                                viewPager.setVisibility(View.VISIBLE);
                                if (viewPager != null) {
                                    setupPager(viewPager);
                                }
                                // Called after the adapter is set, so the tabs are built from its
                                // page titles.
                                tabLayout.setupWithViewPager(viewPager);


                            }

                            else{Toast.makeText(getActivity(),R.string.no_data_found, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                        // Any body status other than 200 is reported as a server error.
                        default:
                            progressBar.setVisibility(View.GONE);
                            if(getActivity()==null) return;
                            Toast.makeText(getActivity(),R.string.server_error, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    // For these codes the error body's status field is shown in a long toast; if
                    // the body cannot be read or parsed, or lacks that field, the generic server
                    // error toast follows instead.
                    if (response.code() == 400||response.code() == 401||response.code() == 204) {

                        progressBar.setVisibility(View.GONE);
                        try {
                            if(getActivity()==null) return;
                            // convert errorbody to json object
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                            return;
                        } catch (Exception e) {
                            if(getActivity()==null) return;
                        }
                        Toast.makeText(getActivity(),R.string.server_error, Toast.LENGTH_SHORT).show();
                    } else {

                        // Retrofit leaves body null on a non-2xx response, so this path shows a
                        // server error whenever the fragment is attached.
                        progressBar.setVisibility(View.GONE);
                        ApiResponse responseBody = response.body();
                        if (responseBody  == null) {
                            if(getActivity()==null) return;
                            Toast.makeText(getActivity(),R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                // String.valueOf keeps a null exception message from reaching Log.d, which rejects
                // a null message.
                Log.d("failure", String.valueOf(t.getMessage()));
                progressBar.setVisibility(View.GONE);
                // A failure while connected is reported as a server error; without a connection
                // the disconnected message is shown.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(),R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * initViews runs before the view is returned, so the request starts during view creation; its
     * callback can arrive after the fragment is detached, which the getActivity checks handle.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The navigation drawer is unlocked and the screen title set each time the view is
        // created.
        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.upcoming_athena);
        View rootView = inflater.inflate(R.layout.upcoming_athenaassessments_fragment, container, false);
        initViews(rootView);
        return rootView;
    }
}
