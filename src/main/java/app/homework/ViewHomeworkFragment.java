/*
 * Shows homework grouped by grade in an expandable list, using the login details, role and
 * syllabus read from the "MyPrefs" shared preferences, and reports each view to DetailsSubmitter.
 * The role decides the flow. Roles 2, 4, 5 and 21 fetch the full homework list at once. Roles 3
 * and 6 to 11 first load a school spinner; picking a school reveals a date picker, and picking a
 * date fetches that school's homework for that day. Both fetches refill the shared groupNames and
 * childrenByGroup and then bind a new HomeworkAdapter2 to the list.
 */
package app.homework;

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
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.analytics.DetailsSubmitter;

import app.api.ApiClientFactory;
import app.api.ApiService;

import app.model.ApiResponse;
import app.model.Homework;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields below are shared by the view setup, the Retrofit callbacks and the date picker, so
 * their state carries across calls rather than being passed along.
 */
public class ViewHomeworkFragment extends Fragment {

    // View Components
    ProgressBar progressBar;
    Spinner schoolSpinner;
    ExpandableListView gradeList;
    TextView dateText;
    AppCompatImageView dateImage;
    LinearLayout homeworkLayout;
    HomeworkAdapter2 expandableAdapter;

    // Data and Preferences
    ArrayList<String> groupNames = null;
    /**
     * Keyed by grade name; a grade whose homework details are null or empty gets no entry, and a
     * repeated grade name overwrites the earlier entry.
     */
    HashMap<String, ArrayList<Homework>> childrenByGroup = null;
    ArrayList<String> schoolNames = null;
    /**
     * Kept parallel to schoolNames, so the same spinner position indexes both lists; position 0
     * holds the placeholder id 0.
     */
    ArrayList<Integer> schoolIds = null;

    /**
     * Set only when a real school (spinner position above 0) is chosen, and sent as the school id
     * in the date query.
     */
    int selectedSchoolId;
    String selectedSchoolName;
    /**
     * year, month and day are reset to today each time the picker opens; month is 0-based as
     * Calendar returns it.
     */
    int userId, schoolId, role, year, month, day, syllabusId, gradeId;
    /**
     * selectedDate holds the picked day as "dd mm yyyy", and apiDate holds the same day as
     * "yyyy-mm-dd" for the server; groupName is left holding the last grade parsed.
     */
    String email, md5Password, selectedDate, apiDate, token, groupName;

    SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlocks the navigation drawer first, then inflates the layout and wires its views.
        NavigationActivity.unlockDrawer();
        View view = inflater.inflate(R.layout.fragment_viewhomework_expandablelist, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        progressBar = view.findViewById(R.id.progress);
        schoolSpinner = view.findViewById(R.id.school_spinner);
        dateText = view.findViewById(R.id.date_txt);
        dateImage = view.findViewById(R.id.dateimg);
        gradeList = view.findViewById(R.id.grade_expandable);
        homeworkLayout = view.findViewById(R.id.ll_homeworklayout);

        // Missing keys fall back to 0 or "", so a role of 0 matches neither branch below and
        // nothing is loaded.
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userId = prefs.getInt("userid", 0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        schoolId = prefs.getInt("schoolid", 0);
        role = prefs.getInt("role", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        gradeId = prefs.getInt("gradeid", 0);
        token = prefs.getString("token", "");
        // A syllabus id of 4 switches both the screen title and the analytics labels to the Home
        // Connect wording.
        if (syllabusId == 4) {
            getActivity().setTitle(R.string.view_homeconnect);
            DetailsSubmitter.submitDetails(email, md5Password, userId, role, "Home Connect", "View Home Connect", token, "mobile");
        } else {
            getActivity().setTitle(R.string.view_homework);
            DetailsSubmitter.submitDetails(email, md5Password, userId, role, "Homework", "View Homework", token, "mobile");
        }

        // Initialize Data Structures
        schoolNames = new ArrayList<>();
        schoolIds = new ArrayList<>();
        groupNames = new ArrayList<>();
        childrenByGroup = new HashMap<>();

        // Based on Role
        if (role == 2 || role == 4 || role == 5 || role == 21) {
            homeworkLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            loadHomework(email, md5Password, userId, role);
        } else if (role == 3 || role == 6 || role == 7 ||
                role == 8 || role == 9 || role == 10 || role == 11) {
            // These roles see the selector layout, but the date controls stay hidden until a
            // school is chosen in the spinner; loadSchools shows no progress bar, so the bar is
            // hidden here.
            homeworkLayout.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.GONE);
            dateImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            loadSchools(userId, role, syllabusId, gradeId);

            // The click handler is attached now, but it can only be reached once the spinner makes
            // the date image visible.
            dateImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old results are cleared before the dialog opens, so a new fetch starts
                    // from empty lists.
                    groupNames.clear();
                    childrenByGroup.clear();
                    // The dialog opens on today's date.
                    final Calendar c = Calendar.getInstance();
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    day = c.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int y, int m, int d) {
                            // The month from the picker is 0-based, so one is added; the day and
                            // month are zero-padded to two digits. For example, d = 5, m = 2 and
                            // year Y give "05-03-Y".
                            String m1 = m + 1 + "";
                            String d1 = d + "";
                            m1 = m + 1 < 10 ? "0" + m1 : m1;
                            d1 = d < 10 ? "0" + d1 : d1;
                            String value = d1 + "-" + m1 + "-" + y;
                            Log.d("tag", "" + value);
                            dateText.setText(value);
                            dateText.setError(null);
                            // Dashes become spaces so reverseWords can split the parts: "05-03-Y"
                            // becomes "05 03 Y", is reversed to "Y 03 05", and then becomes
                            // apiDate "Y-03-05".
                            selectedDate = value.toString().replaceAll("-", " ");
                            String words = reverseWords(selectedDate);
                            apiDate = words.replaceAll(" ", "-");
                            System.out.println("rrrr" + apiDate);
                            progressBar.setVisibility(View.VISIBLE);
                            // Queries with the school chosen in the spinner, so a valid date fetch
                            // depends on a school having been selected first.
                            loadHomeworkByDate(email, md5Password, userId, role, selectedSchoolId, apiDate);
                        }
                    }, year, month, day);
                    datePickerDialog.show();
                }
            });

        }

    }

    /**
     * Fetches the schools for this user and fills the spinner. Its selection listener drives
     * whether the date controls are shown.
     */
    private void loadSchools(int userid, int role, int syllabusid, int gradeid) {
        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class)
                .getCreativeCornerSectionList(userid, role, syllabusid, gradeid);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        if (apiResponse.getStatusCode() == 200) {
                            // The placeholder is inserted at index 0 so that spinner positions
                            // line up with schoolIds.
                            schoolNames.add(0, "Select School");
                            schoolIds.add(0, 0);
                            // The adapter and listener are rebuilt on every pass, and the last
                            // pass leaves the spinner holding every school. With an empty school
                            // list, no adapter is set and the spinner stays empty, placeholder
                            // included.
                            for (int i = 0; i < apiResponse.getSectionData().getSchoolList().size(); i++) {
                                schoolNames.add(apiResponse.getSectionData().getSchoolList().get(i).getSchoolName());
                                schoolIds.add(apiResponse.getSectionData().getSchoolList().get(i).getSchoolId());
                                // Stops, even mid-list, once the fragment is detached, because the
                                // adapter needs a Context.
                                if (getActivity() == null) return;
                                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, schoolNames);
                                schoolSpinner.setAdapter(adapter);
                                schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Position 0 is the placeholder, which hides the date
                                        // controls. A real school records its id and name and
                                        // clears any earlier date text.
                                        if (position != 0) {
                                            selectedSchoolId = schoolIds.get(position);
                                            selectedSchoolName = schoolNames.get(position);
                                            dateText.setVisibility(View.VISIBLE);
                                            dateImage.setVisibility(View.VISIBLE);
                                            dateText.setText("");
                                        } else {
                                            dateText.setVisibility(View.GONE);
                                            dateImage.setVisibility(View.GONE);
                                        }
                                        // The list is hidden on every selection, so results for
                                        // the previous school or date are not shown under the new
                                        // choice.
                                        gradeList.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                        }
                    }

                } else if (response.code() == 400) {
                    // Only a 400 reaches here. The server's error body is parsed for its "status"
                    // text, and any parse or read failure falls back to the generic server error.
                    // Other unsuccessful codes show nothing.
                    progressBar.setVisibility(View.INVISIBLE);
                    if (getActivity() == null) return;
                    try {
                        JSONObject object = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), object.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A failure while connected is reported as a server error; otherwise the toast
                // says the internet is disconnected.
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches homework for one school and one "yyyy-mm-dd" date, then rebuilds the grade list from
     * scratch. It is called each time a date is picked.
     */
    private void loadHomeworkByDate(String email, String md5Password, int userid, int role,
                                    int skId, String homeworkDate) {
        Call<ApiResponse> call = ApiClientFactory.createApiService()
                .create(ApiService.class).getHomeworkListByDate(email, md5Password, userid, role, skId, homeworkDate);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        if (apiResponse.getStatusCode() == 200) {
                            // The lists are cleared again here, in addition to the picker clearing
                            // them, so only this response's grades remain.
                            progressBar.setVisibility(View.GONE);
                            gradeList.setVisibility(View.VISIBLE);
                            groupNames.clear();
                            childrenByGroup.clear();

                            // Each entry adds its grade as a group. Its details are collected into
                            // a fresh list that is put in the map only when there is at least one
                            // detail.
                            if (apiResponse.getHomeworkListData() != null) {
                                for (int i = 0; i < apiResponse.getHomeworkListData().size(); i++) {
                                    groupName = apiResponse.getHomeworkListData().get(i).getGrade();
                                    groupNames.add(groupName);
                                    ArrayList<Homework> child = new ArrayList<>();
                                    if (apiResponse.getHomeworkListData().get(i).getHomeworkDetails() != null) {
                                        for (int j = 0; j < apiResponse.getHomeworkListData().get(i).
                                                getHomeworkDetails().size(); j++) {

                                            child.add((apiResponse.getHomeworkListData().get(i).getHomeworkDetails().get(j)));
                                            // The same list object is put again on each pass, so
                                            // after the loop the grade maps to its full list. The
                                            // result is one map entry per grade that has details.
                                            childrenByGroup.put(groupName, child);
                                        }
                                    }
                                }
                            }
                            // The adapter is only built while the fragment is attached. The
                            // listeners below are still set either way.
                            if (getActivity() != null) {
                                expandableAdapter = new HomeworkAdapter2(getActivity(), groupNames, childrenByGroup);
                                gradeList.setAdapter(expandableAdapter);
                                expandableAdapter.notifyDataSetChanged();
                            }
                            // lastExpanded starts at -1, before any group has been opened.
                            // Collapsing the previously opened group keeps at most one grade
                            // expanded at a time.
                            gradeList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                                int lastExpanded = -1;

                                @Override
                                public void onGroupExpand(int groupPosition) {
                                    if (groupPosition != lastExpanded) {
                                        gradeList.collapseGroup(lastExpanded);
                                    }
                                    lastExpanded = groupPosition;
                                }
                            });

                            gradeList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                                @Override
                                public void onGroupCollapse(int groupPosition) {
                                }
                            });

                            // Returning false leaves child clicks unconsumed, so the list's
                            // default handling applies.
                            gradeList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                @Override
                                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                    return false;
                                }
                            });
                        } else {
                            // A reply whose status code is not 200 is shown as "no data found".
                            progressBar.setVisibility(View.GONE);
                            if (getActivity() == null) return;
                            Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    // Retrofit counts any 2xx as successful, so a 204 lands in the first branch
                    // with a null body and shows no_data_found. In practice only 400 and 401
                    // arrive here, with their error body's "status" shown.
                    progressBar.setVisibility(View.GONE);
                    try {
                        if (getActivity() == null) return;
                        JSONObject object = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), object.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Retrofit leaves body() null for non-2xx responses, so this branch shows the
                    // generic server error.
                    progressBar.setVisibility(View.GONE);
                    if (response.body() == null) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Handled as in loadSchools: the connectivity state picks between the server-error
                // and disconnected messages.
                progressBar.setVisibility(View.GONE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches all homework visible to this user, with no school or date filter. Unlike
     * loadHomeworkByDate, it does not clear the lists or change the list's visibility, and it
     * relies on being called once, from initViews, while the lists are still empty.
     */
    private void loadHomework(String email, String md5Password, int userid, int role) {
        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class)
                .getHomeworkList(email, md5Password, userid, role);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        if (apiResponse.getStatusCode() == 200) {
                            // Only the progress bar is hidden here; the expandable list keeps
                            // whatever visibility the layout gave it.
                            progressBar.setVisibility(View.GONE);

                            // Groups are built as in loadHomeworkByDate: one group per entry, and
                            // a map entry only for grades that have details.
                            if (apiResponse.getHomeworkListData() != null) {
                                for (int i = 0; i < apiResponse.getHomeworkListData().size(); i++) {
                                    groupName = apiResponse.getHomeworkListData().get(i).getGrade();
                                    groupNames.add(groupName);
                                    ArrayList<Homework> child = new ArrayList<>();
                                    if (apiResponse.getHomeworkListData().get(i).getHomeworkDetails() != null) {
                                        for (int j = 0; j < apiResponse.getHomeworkListData().get(i).
                                                getHomeworkDetails().size(); j++) {

                                            child.add((apiResponse.getHomeworkListData().get(i).getHomeworkDetails().get(j)));
                                            childrenByGroup.put(groupName, child);
                                        }
                                    }
                                }
                            }
                            if (getActivity() != null) {
                                expandableAdapter = new HomeworkAdapter2(getActivity(), groupNames, childrenByGroup);
                                gradeList.setAdapter(expandableAdapter);
                                expandableAdapter.notifyDataSetChanged();
                            }
                            // The same accordion behaviour as the dated list: opening a grade
                            // collapses the one opened before it.
                            gradeList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                                int lastExpanded = -1;

                                @Override
                                public void onGroupExpand(int groupPosition) {
                                    if (groupPosition != lastExpanded) {
                                        gradeList.collapseGroup(lastExpanded);
                                    }
                                    lastExpanded = groupPosition;
                                }
                            });

                            gradeList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                                @Override
                                public void onGroupCollapse(int groupPosition) {
                                }
                            });
                            gradeList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                @Override
                                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                    return false;
                                }
                            });
                        } else {
                            // A status code other than 200 inside a successful response is treated
                            // as "no data found".
                            progressBar.setVisibility(View.GONE);
                            if (getActivity() == null) return;
                            Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    // For 400 and 401, the "status" field of the JSON error body is shown, or the
                    // generic server error if it cannot be read.
                    progressBar.setVisibility(View.GONE);
                    try {
                        if (getActivity() == null) return;
                        JSONObject object = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), object.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Only a null body raises a toast, and Retrofit gives a null body for these
                    // non-2xx codes.
                    progressBar.setVisibility(View.GONE);
                    ApiResponse body = response.body();
                    if (body == null) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // On a transport failure, connectivity at that moment decides which message the
                // user sees.
                progressBar.setVisibility(View.GONE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Reverses the order of the space-separated words. For example, "05 03 Y" becomes "Y 03 05",
     * which turns the picker's day-first date into the year-first form. Null or empty input
     * returns "".
     */
    public String reverseWords(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        // Splits the string into words
        String[] words = s.split(" ");
        // StringBuilder is easy for building strings (Mutable string)
        StringBuilder sb = new StringBuilder();
        // Walks the words from last to first. An input of only spaces yields no words, so the
        // check below returns "".
        for (int i = words.length - 1; i >= 0; i--) {

            // skip empty entries left by repeated spaces
            if (!words[i].equals("")) {
                // appending word followed by a space ..
                sb.append(words[i]).append(" ");
            }
        }
        // we must remove the last space and return the String
        return sb.length() == 0 ?
                "" : sb.substring(0, sb.length() - 1);
    }
}
