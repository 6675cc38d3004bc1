/*
 * Lets the user pick a school, for some roles, and a date no later than today. It then fetches
 * that school and grade's entries for the date and shows them grouped by section through
 * DlmExpandableAdapter. onCreateView inflates the layout and calls initViews, which reads session
 * values from "MyPrefs", decides by role whether to load schools into the spinner, and wires the
 * date button. Selecting a school or opening the date picker detaches the adapter and clears the
 * shared section collections, and choosing a date calls loadDlm. dlmRequestId is bumped by each of
 * these actions, so a response is applied only if nothing newer followed its request.
 */
package app.dlm;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import app.analytics.AppConstants;
import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.grade.ElogGradeFragment;
import app.model.ApiResponse;
import app.model.DlmDayEntry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

public class DlmViewFragment extends Fragment {

    int userId;
    int role;
    int gradeId;
    int schoolId;
    String schoolName;
    String gradeName;
    Spinner schoolSpinner;
    ArrayAdapter<String> schoolAdapter;
    /**
     * Parallel to schoolIds: the name at spinner position i belongs to the id at position i.
     */
    ArrayList<String> schoolNames = null;
    ArrayList<Integer> schoolIds=null;
    ProgressBar progressBar;
    TextView gradeNameText;
    int syllabusId;
    String token;
    String email;
    String md5Password;
    /**
     * Set only by a spinner selection; it is the school argument loadDlm gets for roles other than
     * 20 and 4.
     */
    String selectedSchoolId;
    ImageView dateButton;
    EditText dateInput;
    ExpandableListView listView;
    private int year, month, day;
    String selectedDate;
    String formattedDate;
    DlmExpandableAdapter adapter;
    SharedPreferences prefs;
    /**
     * Shared loop counter used by both response handlers.
     */
    int index;
    String groupName;
    /**
     * This map and groupNames are handed to the adapter by reference, so clearing them here also
     * empties the adapter's data.
     */
    HashMap<String, ArrayList<DlmDayEntry>> entriesBySection =null;
    ArrayList<String> groupNames = null;
    /**
     * Incremented by loadDlm and by every reset; a loadDlm response is applied only while this
     * still equals the value that request took.
     */
    private int dlmRequestId;

    /**
     * Fetches the schools for the user and fills the spinner. Retrofit runs the callbacks on the
     * main thread on Android, so views are touched directly.
     */
    private void loadSchools(int userId)
    {
            ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
            Call<ApiResponse> call = apiService.getSchoolList(userId);
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                    if (response.isSuccessful()) {
                        ApiResponse viewResponse = response.body();
                        // The spinner is hidden before the null check so it does not stay visible
                        // when the body is missing.
                        progressBar.setVisibility(View.INVISIBLE);
                        if (viewResponse == null)
                            return;
                        if (viewResponse.getStatusCode() == 200) {


                            progressBar.setVisibility(View.INVISIBLE);
                            // Appends in response order, keeping the two lists index-aligned for
                            // the selection handler.
                            for (index = 0; index < viewResponse.getSchoolListData().size(); index++) {
                                schoolNames.add(viewResponse.getSchoolListData().get(index).getSchoolName());
                                schoolIds.add(viewResponse.getSchoolListData().get(index).getSchoolId());
                            }
                            // getActivity() is null once the fragment is detached, and the adapter
                            // cannot be built without a context.
                            if (getActivity() == null)
                                return;
                            schoolAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_textview_viewhomework_admin, schoolNames);

                            schoolSpinner.setAdapter(schoolAdapter);

                            schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // The adapter is detached before its collections are cleared
                                    // so the list does not draw from emptied data.
                                    listView.setAdapter((ExpandableListAdapter)null);
                                    entriesBySection.clear();
                                    groupNames.clear();
                                    schoolId = schoolIds.get(i);
                                    selectedSchoolId = String.valueOf(schoolId);
                                    // Bumping the counter makes any loadDlm response still in
                                    // flight for the previous school fail its id check.
                                    dlmRequestId++;
                                    // The date is cleared so a new date must be picked for the
                                    // newly selected school.
                                    dateInput.getText().clear();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });


                        }
                        // For status 400 the server's status text is shown to the user.
                        if (response.body().getStatusCode() == 400) {
                            progressBar.setVisibility(View.INVISIBLE);
                            if (getActivity() == null)
                                return;
                            Toast.makeText(getActivity(), response.body().getStatus(), Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        // Retrofit gives a null body for non-2xx responses, so in that case the
                        // generic server-error toast is shown.
                        progressBar.setVisibility(View.INVISIBLE);
                        // Handle errors here
                        ApiResponse error = response.body();
                        if (error != null)
                            return;
                        // Show error message
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
              }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    progressBar.setVisibility(View.INVISIBLE);
                    // Chooses the message by connectivity: a server error when the device is
                    // online, a disconnection notice when it is not.
                    if (ConnectivityReceiver.isConnected()) {
                        call.cancel();
                        // Show error message
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), R.string.server_error,Toast.LENGTH_SHORT).show();
                    } else {
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), R.string.internet_disconnected,Toast.LENGTH_SHORT).show();
                    }
                }
            });

    }
    /**
     * Reads the session, sets the grade label, chooses the school-loading path by role and wires
     * the date button.
     */
    private void initViews(View view)
    {

        schoolSpinner = (Spinner) view.findViewById(R.id.school_spinner);
        dateInput = (EditText) view.findViewById(R.id.et_date);
        dateButton = (ImageView) view.findViewById(R.id.start_date_img);
        listView = (ExpandableListView)view.findViewById(R.id.dlm_grade_expandable);
        // Disabled so the date can only be entered through the picker.
        dateInput.setEnabled(false);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        gradeNameText = (TextView) view.findViewById(R.id.gradename_txt);

        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userId = prefs.getInt("userid", 0);
        role = prefs.getInt("role", 0);
        gradeId = prefs.getInt("gradeid", 0);
        gradeName= prefs.getString("gradename","");
        schoolName = prefs.getString("schoolname","");
        syllabusId = prefs.getInt("syllabusid", 0);
        token=prefs.getString("token","");
        email=prefs.getString("email","");
        md5Password = prefs.getString("md5_password","");

        // Both pairs of collections are created once here; later resets clear them in place so the
        // adapter's references remain valid.
        schoolNames = new ArrayList<>();
        schoolIds = new ArrayList<Integer>();

        entriesBySection =new HashMap<>();
        groupNames= new ArrayList<>();;

        schoolNames.clear();
        schoolIds.clear();

        entriesBySection.clear();
        groupNames.clear();

        //Submit the details using the utility
        DetailsSubmitter.submitDetails(email,md5Password,userId,role,"DLM","View DLM",token,"mobile");


        // Grades 15, 13 and 14 use fixed labels from AppConstants; any other grade shows "GRADE :"
        // followed by the stored grade name.
        if(gradeId==15)
        {
            gradeNameText.setText(AppConstants.gradePs);
        }
        else if (gradeId == 13)
        {
            gradeNameText.setText(AppConstants.gradeJkg);
        }
        else if (gradeId == 14)
        {
            gradeNameText.setText(AppConstants.gradeSkg);
        }
        else
        {
            gradeNameText.setText("GRADE :" + gradeName);
        }

        // Role 19 always loads schools; roles 20 and 4 hide the spinner and later pass the stored
        // school name; role 6 loads schools only for grades 13, 14 and 15. For any other role none
        // of these branches runs.
        if(role==19) {
            progressBar.setVisibility(View.VISIBLE);
            loadSchools(userId);
        }
        else if(role==20 || role == 4)
        {

            schoolSpinner.setVisibility(View.GONE);

        }
        else if(role==6)
        {
            if(gradeId==13||gradeId==14 || gradeId==15)
            {
                progressBar.setVisibility(View.VISIBLE);
                loadSchools(userId);

            }
            else {

                // For role 6 with any other grade, ElogGradeFragment replaces this fragment in
                // content_frame.
                ElogGradeFragment gradeHc = new ElogGradeFragment();
                androidx.fragment.app.FragmentTransaction fragmentManager = getParentFragmentManager().beginTransaction();
                fragmentManager.replace(R.id.content_frame, gradeHc);
                fragmentManager.commit();
            }

        }
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset before the picker opens, so the previous result never shows alongside a
                // new date.
                listView.setAdapter((ExpandableListAdapter)null);
                entriesBySection.clear();
                groupNames.clear();
                dlmRequestId++;
                // Process to get Current Date
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                        (view1, year, monthOfYear, dayOfMonth) -> {

                            // Display Selected date in textbox

                            String month = "" + (monthOfYear + 1);
                            String day = "" + dayOfMonth;
                            // monthOfYear is zero-based, hence the +1. Month and day are
                            // zero-padded to two digits, e.g. monthOfYear 2 gives "03" and
                            // dayOfMonth 7 gives "07".
                            if ((monthOfYear+1) < 10) {

                                month = "0" + (monthOfYear + 1);
                            }
                            if (dayOfMonth < 10) {

                                day = "0" + dayOfMonth;
                            }
                            dateInput.setText(day + "-" + month + "-" + year);
                            dateInput.setError(null);
                            String date = dateInput.getText().toString();
                            Log.d("tag", "" + date);
                            // Turns the displayed day-month-year text into year-month-day for the
                            // request by reversing the three hyphen-separated parts.
                            selectedDate= date.toString().replaceAll("-"," ");
                            String reverse=reverseWords(selectedDate);
                            String s= reverse.replaceAll(" ","-");
                            formattedDate= s;
                            String dateStr = dateInput.getText().toString();
                            if (dateStr.isEmpty()) {
                                dateInput.setError("Please select date");
                            }
                            if (!dateStr.isEmpty()) {
                                // Roles 20 and 4 send the stored school name where the other roles
                                // send the selected school id.
                                progressBar.setVisibility(View.VISIBLE);
                                // roles 20 and 4 use the school name from preferences
                                if (role != 20 && role != 4)
                                    loadDlm(userId,role,selectedSchoolId, gradeId, formattedDate);
                                else
                                    loadDlm(userId,role,schoolName, gradeId, formattedDate);


                            }
                        }, year, month, day);
                //disable the future date to select
                dpd.getDatePicker().setMaxDate(System.currentTimeMillis());

                // The maximum date was set to the current time just above, so future dates cannot
                // be picked.
                dpd.show();
            }
        });
    }

    /**
     * Fetches the entries for one school, grade and date, and builds the section list from the
     * response.
     */
    private void loadDlm(int userId,int role,String schoolId,int gradeId,String date) {

            ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
            Call<ApiResponse> call = apiService.viewGradeWiseDlm(userId,role,schoolId,gradeId,date);
            // Pre-increment and capture. For example, if the counter is 3 this request takes 4; a
            // school change then makes it 5, so when the response for 4 arrives it is dropped.
            final int requestId = ++dlmRequestId;
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    ArrayList<DlmDayEntry> list = null;
                    if (response.isSuccessful()) {
                        ApiResponse viewHcResponse = response.body();
                        progressBar.setVisibility(View.INVISIBLE);
                        if (viewHcResponse == null)
                            return;

                        if (viewHcResponse.getStatusCode() == 200) {
                            // The stale-response check runs only for status 200, after the
                            // progress bar has already been hidden.
                            if (requestId != dlmRequestId)
                                return;

                            // Each section gets a new list holding exactly its one day entry. A
                            // repeated section name adds a second group label but replaces the
                            // earlier map value.
                            for (index = 0; index < viewHcResponse.getGradeWiseData().size(); index++) {
                                groupName = viewHcResponse.getGradeWiseData().get(index).getSectionName();
                                groupNames.add(groupName);
                                list = new ArrayList<>();
                                list.add(viewHcResponse.getGradeWiseData().get(index).getDlmSectionData());
                                entriesBySection.put(groupName, list);


                            }
                            // The adapter is built only while getActivity() is non-null. The listeners below
                            // are attached either way.
                            if (getActivity() != null) {
                                // The adapter receives the same collections that the reset paths
                                // clear.
                                adapter = new DlmExpandableAdapter(getActivity(), groupNames, entriesBySection);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }

                            // previousGroup persists inside the listener, and expanding a
                            // different group collapses the previous one, keeping a single group
                            // open.
                            listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener(){
                                int previousGroup = -1;
                                @Override
                                public void onGroupExpand(int groupPosition) {
                                    if(groupPosition != previousGroup)
                                        listView.collapseGroup(previousGroup);
                                    previousGroup = groupPosition;

                                }
                            });

                            listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                                @Override
                                public void onGroupCollapse(int groupPosition) {

                                }
                            });
                            listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                @Override
                                public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                                    // Returning false leaves child clicks unhandled, so the
                                    // default behaviour applies.
                                    return false;
                                }
                            });


                        }
                            // Checked independently of the 200 branch; a 400 shows the server's
                            // status text.
                            if (response.body().getStatusCode() == 400) {
                                progressBar.setVisibility(View.INVISIBLE);
                                if (getActivity() == null)
                                    return;
                                Toast.makeText(getActivity(), response.body().getStatus(), Toast.LENGTH_SHORT).show();

                            }

                    } else {
                        // As in loadSchools, the generic server-error toast is shown only when the
                        // body is null.
                        progressBar.setVisibility(View.INVISIBLE);
                        // Handle errors here

                        ApiResponse error = response.body();
                        if (error != null)
                            return;
                        // Show error message
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), R.string.server_error,Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    progressBar.setVisibility(View.INVISIBLE);
                    // Picks the failure message by connectivity, as in loadSchools.
                    if (ConnectivityReceiver.isConnected()) {
                        call.cancel();
                        // Show error message
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), R.string.server_error,Toast.LENGTH_SHORT).show();
                    } else {
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), R.string.internet_disconnected,Toast.LENGTH_SHORT).show();
 
                    }
                }
            });

    }

    /**
     * Used to reorder the picked date's parts: reversing "d m y" gives "y m d". Blank tokens from
     * repeated spaces are skipped, and null or empty input gives "".
     */
    public String reverseWords(String string){
        // Check for null or empty string
        if(string == null)
            return "";
        if(string.length()==0)
            return "";
        String[] arr = string.split(" ");
        StringBuilder sbuilder = new StringBuilder();
        for(int i = arr.length - 1; i >= 0; i--) {
            if(!arr[i].equals("")) {
                sbuilder.append(arr[i]);
                sbuilder.append(" ");
            }
        }
        if(sbuilder.length()==0)
            return "";
        return sbuilder.substring(0,sbuilder.length()-1);
    }

    /**
     * Unlocks the navigation drawer and sets the title before building the view, then lets
     * initViews populate it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.view_dlm);

        final View rootView = inflater.inflate(R.layout.fragment_hc_viewdlm_list, container, false);
        //populate views on rootview
        initViews(rootView);

        return rootView;
    }

}
