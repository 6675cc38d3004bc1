/*
 * Shows a grade's eLog entries grouped by section in an expandable list, and picks what to load
 * from the role stored in shared preferences. onCreateView inflates the layout and calls
 * bindViews. bindViews reads the stored ids and credentials, sets the screen title and records the
 * visit through DetailsSubmitter. It then either requests sections at once for the stored school,
 * or first requests the school list for a spinner. Picking a school calls loadSections with that
 * school's code. The sectionNames and childrenMap lists are shared by reference with
 * ELogListAdapter, so clearing them here also empties the adapter's data.
 */
package app.elog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.analytics.DetailsSubmitter;
import app.model.ApiResponse;
import app.model.ElogEntry;
import app.model.ReportResponse;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

/**
 * Has only the no-argument constructor, so all of its state comes from shared preferences and
 * server replies rather than fragment arguments.
 */
public class ELogFragment extends Fragment {

    RelativeLayout rootLayout;
    TextView gradeNameText;
    Spinner schoolSpinner;
    ExpandableListView sectionList;
    ProgressBar progressBar;
    ELogListAdapter adapter;
    /**
     * groupIndex is a field used only as the loop counter in loadSections, and role decides
     * between the single-school flow and the spinner flow in bindViews.
     */
    int userId, role, gradeId, groupIndex;
    String sectionName, gradeName, schoolName;
    /**
     * Created fresh in bindViews and handed to ELogListAdapter by reference; each key is a section
     * name and its value holds the entries shown under that section.
     */
    HashMap<String, ArrayList<ElogEntry>> childrenMap = null;
    /**
     * Group titles in display order; their positions are the group positions the adapter reads,
     * and each name needs a key in childrenMap.
     */
    ArrayList<String> sectionNames = null;
    SharedPreferences prefs;
    /**
     * Holds the latest sections request so the callback can tell whether a reply belongs to the
     * newest request.
     */
    Call<ApiResponse> sectionsCall;

    /**
     * These three lists stay index-aligned with the spinner: position 0 holds a placeholder and
     * each later position holds one school's name, id and code.
     */
    ArrayList<String> schoolNames = null;
    ArrayList<Integer> schoolIds = null;
    ArrayList<String> schoolCodes = null;
    String selectedSchoolName, selectedSchoolCode, token;
    int schoolId;
    /**
     * selectedIndex is the position, within the reply's syllabus list, of the entry whose id
     * equals syllabusId.
     */
    int selectedIndex, syllabusId;
    String email, md5Password;


    /**
     * Must run after the view is inflated, because it looks up the child views and then starts
     * requests whose callbacks write into them.
     */
    private void bindViews(View view){

        rootLayout = view.findViewById(R.id.viewelog_aco_root);
        gradeNameText = view.findViewById(R.id.gradename_txt);
        schoolSpinner = view.findViewById(R.id.school_spinner);
        sectionList = view.findViewById(R.id.viewelog_section_expandable);
        progressBar = view.findViewById(R.id.progress);

        // Each missing key falls back to 0 or an empty string, so a missing role matches neither
        // branch below and nothing is loaded.
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userId = prefs.getInt("userid",0);
        role = prefs.getInt("role",0);
        gradeId = prefs.getInt("gradeid", 0);
        gradeName = prefs.getString("gradename", "");
        schoolName = prefs.getString("schoolname", "");

        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        syllabusId = prefs.getInt("syllabusid", 0);
        token = prefs.getString("token","");

        // Only the title and the analytics labels depend on the syllabus id; the requests below
        // are the same either way.
        if(syllabusId == 4) {
            getActivity().setTitle(R.string.view_glimpse);

            DetailsSubmitter.submitDetails(email, md5Password, userId, role, "Glimpses", "View Glimpse", token, "mobile");

        } else {
            getActivity().setTitle(R.string.view_elog);
            DetailsSubmitter.submitDetails(email, md5Password, userId, role, "eLog", "View eLog",token, "mobile");
        }

        // New lists on every view creation, so data from an earlier view is not carried over when
        // the fragment's view is rebuilt.
        sectionNames = new ArrayList<>();
        childrenMap = new HashMap<>();

        schoolNames = new ArrayList<>();
        schoolIds = new ArrayList<>();
        schoolCodes = new ArrayList<>();

        schoolNames.clear();
        schoolIds.clear();
        schoolCodes.clear();

        // With no stored grade name the label reads just "GRADE ".
        gradeNameText.setText("GRADE "+gradeName);

        // Roles 4, 5 and 21 hide the spinner and load sections for the stored school name; roles 6
        // to 11 pick a school first; any other role starts no request.
        if(role == 4 || role == 5 || role == 21){
            schoolSpinner.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            loadSections(userId, role, gradeId, schoolName);
        }else if(role == 6 || role == 7 || role == 8 || role == 9 || role == 10 || role == 11){

            loadSchools(email, md5Password);

        }

    }

    /**
     * Requests common details with the stored email and hashed password, and turns the school list
     * of the matching syllabus into spinner entries.
     */
    private void loadSchools(String email, String md5Password){

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);

        apiService.getCommonDetails(email, md5Password).enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {

                if (response.isSuccessful()){

                    ReportResponse reportResponse = response.body();

                    // A successful reply with no body stops here, leaving the spinner without
                    // entries.
                    if (reportResponse == null) return;

                    if (reportResponse.getStatusCode()==200){

                        /*  Populate spinner data by comparing syllabus id  */

                        schoolNames.add(0, "Select School");
                        // The placeholder keeps the lists aligned with spinner positions; for
                        // example, the first school in the reply sits at position 1 in all three
                        // lists.
                        schoolIds.add(0, 0);
                        schoolCodes.add(0, "0");

                        // Scans every syllabus entry; if several match, selectedIndex ends at the
                        // last match, and if none match it keeps the value it already held.
                        for (int i=0;i<reportResponse.getCommonDetails().getSyllabus().size();i++){

                            if (reportResponse.getCommonDetails().getSyllabus().get(i).getSyllabusId() == syllabusId){

                                System.out.println("dddd" + syllabusId + " " +
                                        reportResponse.getCommonDetails().getSyllabus().get(i).getSyllabusId());


                                selectedIndex = i;

                            }

                        }

                        // A null or empty school list skips the adapter, so the spinner gets no
                        // entries.
                        if (reportResponse.getCommonDetails().getSyllabus().get(selectedIndex).getSchoolDetails() != null && reportResponse.getCommonDetails().getSyllabus().get(selectedIndex).getSchoolDetails().size() != 0) {


                            for (int i = 0; i < reportResponse.getCommonDetails().getSyllabus().get(selectedIndex).getSchoolDetails().size(); i++) {

                                schoolNames.add(reportResponse.getCommonDetails().getSyllabus().get(selectedIndex).getSchoolDetails().get(i).getSchoolName());
                                schoolIds.add(reportResponse.getCommonDetails().getSyllabus().get(selectedIndex).getSchoolDetails().get(i).getSchoolId());
                                schoolCodes.add(reportResponse.getCommonDetails().getSyllabus().get(selectedIndex).getSchoolDetails().get(i).getShortName());

                            }


                            // The fragment may be detached by the time the reply arrives, and
                            // without an activity there is no context for the adapter.
                            if(getActivity() == null) return;
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, schoolNames);

                            schoolSpinner.setAdapter(arrayAdapter);

                            // Spinner also calls onItemSelected for its initial selection, so this
                            // runs once with position 0 right after the adapter is set.
                            schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                                    // Hides the list and clears the shared lists before any new
                                    // load, so the adapter never shows the previous school's
                                    // sections; position 0 stops after this step.
                                    sectionList.setVisibility(View.GONE);

                                    sectionNames.clear();
                                    childrenMap.clear();

                                    if (position != 0) {
                                        // One position indexes all three lists because they were
                                        // filled in the same order as the spinner's adapter.
                                        schoolId = schoolIds.get(position);
                                        selectedSchoolName = schoolNames.get(position);
                                        selectedSchoolCode = schoolCodes.get(position);

                                        System.out.println("School details " + schoolId + " " + selectedSchoolName + " " + selectedSchoolCode);

                                        progressBar.setVisibility(View.VISIBLE);


                                        // Sends the school's short code as the school argument,
                                        // whereas the single-school path sends the stored school
                                        // name.
                                        loadSections(userId, role, gradeId, selectedSchoolCode);

                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                        }

                    }


                    // A 400 status shows the server's status text; codes other than 200 and 400
                    // show nothing.
                    if (response.body().getStatusCode() == 400){

                        if(getActivity() == null) return;
                        Toast.makeText(getActivity(),response.body().getStatus(),Toast.LENGTH_SHORT).show();

                    }
                }else {
                    progressBar.setVisibility(View.INVISIBLE);

                    // For an unsuccessful response, the server-error toast appears only when the
                    // response has no body.
                    if (response.body() != null) return;

                    if(getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {

                progressBar.setVisibility(View.INVISIBLE);

                // When ConnectivityReceiver reports a connection, the failure is shown as a server
                // error; otherwise it is shown as a lost connection.
                if (ConnectivityReceiver.isConnected()){

                    call.cancel();
                    if(getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();

                }else {

                    if(getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Each call replaces sectionsCall, so only the reply to the latest request updates the list;
     * on success it appends one group per header to the shared lists and rebuilds the adapter.
     */
    private void loadSections(int userId, int role, int gradeId, String schoolName){

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);

        sectionsCall = apiService.viewElog(userId, role, gradeId, schoolName);
        sectionsCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Drops replies to earlier requests, for example when a first school's reply
                // arrives after a second school was already requested.
                if (call != sectionsCall) return;
                if(response.isSuccessful()){

                    ApiResponse apiResponse = response.body();

                        // Hidden before the null check so the progress bar does not stay visible
                        // when the body is empty.
                        progressBar.setVisibility(View.INVISIBLE);


                    if(apiResponse == null)return;

                    if(apiResponse.getStatusCode()== 200){


                            // Each header becomes one group with exactly one child entry; if two
                            // headers share a section name, the name is added twice but the map
                            // keeps only the later entry, so both groups show that entry.
                            for(groupIndex = 0; groupIndex < apiResponse.getElogDataHeader().size(); groupIndex++){

                                // The list becomes visible only when at least one header exists;
                                // with none, this loop never shows it.
                                sectionList.setVisibility(View.VISIBLE);
                                sectionName = apiResponse.getElogDataHeader().get(groupIndex).getSectionName();
                                sectionNames.add(sectionName);

                                ArrayList<ElogEntry> elogEntries = new ArrayList<>();

                                elogEntries.add(apiResponse.getElogDataHeader().get(groupIndex).getElogData());
                                childrenMap.put(sectionName, elogEntries);

                            }

                        if(getActivity() != null) {
                            // A new adapter for each reply, built over the same lists the fragment
                            // clears on a school change.
                            adapter = new ELogListAdapter(getActivity(), sectionNames, childrenMap);

                            sectionList.setAdapter(adapter);

                            adapter.notifyDataSetChanged();
                        }

                        // Keep only one section expanded at a time
                        sectionList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                            // Starts at -1 so no real group is collapsed on the first expansion;
                            // this listener, and with it this value, is replaced on every
                            // successful reply.
                            int previousGroup = -1;

                            @Override
                            public void onGroupExpand(int i) {
                                // Re-expanding the last expanded group skips the collapse;
                                // otherwise the earlier group closes, e.g. expanding group 2 after
                                // group 0 collapses group 0.
                                if (i != previousGroup)
                                    sectionList.collapseGroup(previousGroup);
                                previousGroup = i;
                            }
                        });

                        sectionList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                            @Override
                            public void onGroupCollapse(int i) {

                            }
                        });

                        sectionList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                            @Override
                            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {

                                // Returning false leaves the click unhandled, so the list's
                                // default handling still runs.
                                return false;
                            }
                        });
                    }

                    // response.body() is the same object as apiResponse, which was already checked
                    // for null above.
                    if (response.body().getStatusCode() == 400){

                        if(getActivity() == null) return;
                        Toast.makeText(getActivity(),response.body().getStatus(),Toast.LENGTH_SHORT).show();

                    }

                    }else {
                    progressBar.setVisibility(View.INVISIBLE);

                        // Same rule as in loadSchools: the server-error toast appears only for a
                        // failed response without a body.
                        if (response.body() != null) return;

                    if(getActivity() == null) return;

                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                // The progress bar is hidden on every failure before a message is chosen.
                progressBar.setVisibility(View.INVISIBLE);

                if (ConnectivityReceiver.isConnected()){

                    call.cancel();
                    if(getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();

                }else {

                    if(getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public ELogFragment() {
        // Required empty public constructor
    }

    /**
     * bindViews runs on every view creation, so returning to this screen rereads preferences,
     * records another visit and requests the data again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        NavigationActivity.unlockDrawer();
        View view = inflater.inflate(R.layout.fragment_viewelog_aco_expandable, container, false);

        bindViews(view);

        return  view;
    }



}
