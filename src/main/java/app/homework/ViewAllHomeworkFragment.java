/*
 * Lists one chosen day's homework grouped by grade in an ExpandableListView. initViews reads the
 * saved credentials and school id from "MyPrefs" and sets the title and analytics labels by
 * syllabus. Only for roles 4, 5 and 21 does it hide the school spinner and attach the date picker.
 * A pick clears the group names and the map, is turned into yyyy-MM-dd, and is sent with the
 * school id by loadAllHomework. The reply appends grade names to groupNames and each grade's
 * homework to childrenByGroup. One of two adapters is then built over both, depending on the
 * "review" argument.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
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

public class ViewAllHomeworkFragment extends Fragment{
    ExpandableListView groupList;
    /**
     * Group order for the adapter: one grade name per reply entry, duplicates included.
     */
    ArrayList<String> groupNames = null;
    /**
     * Scratch field holding the grade of the entry being processed in the reply loop.
     */
    String groupName;
    /**
     * Maps a grade name to its homework. A grade repeated within one reply keeps only the list of
     * its last non-empty entry, while groupNames holds the name twice.
     */
    HashMap<String, ArrayList<Homework>> childrenByGroup = null;
    BaseExpandableListAdapter adapter;
    ProgressBar progressBar;
    Spinner schoolSpinner;
    LinearLayout layout;
    SharedPreferences prefs;
    /**
     * Read from preferences with 0 as the default when a key is absent.
     */
    int userId,role,syllabusId,schoolId,gradeId,elogGradeId,elogSectionId;
    String email,md5Password,token;
    AppCompatImageView dateImage;
    TextView dateText;
    String  dateWords,date;
    /**
     * Today's date, set on each tap so the picker opens on it.
     */
    int year,month,day;

    public ViewAllHomeworkFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        NavigationActivity.unlockDrawer();
        view = inflater.inflate(R.layout.fragment_viewhomework_expandablelist, container, false);
        initViews(view);
        return view;
    }


    private void initViews(View view) {

        progressBar = (ProgressBar)view.findViewById(R.id.progress);
        schoolSpinner = (Spinner) view.findViewById(R.id.school_spinner);
        dateText = (TextView)view.findViewById(R.id.date_txt);
        dateImage = (AppCompatImageView) view.findViewById(R.id.dateimg);
        groupList = (ExpandableListView) view.findViewById(R.id.grade_expandable);
        layout = (LinearLayout)view.findViewById(R.id.ll_homeworklayout);

        prefs = getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        userId = prefs.getInt("userid", 0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        schoolId = prefs.getInt("schoolid",0);
        role = prefs.getInt("role", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        gradeId = prefs.getInt("gradeid", 0);
        elogGradeId = prefs.getInt("elog_gradeid", 0);
        elogSectionId = prefs.getInt("elog_sectionid", 0);
        token = prefs.getString("token", "");
        // Syllabus 4 selects the Home Connect title and labels; every other value uses Homework.
        if(syllabusId==4){
            getActivity().setTitle(R.string.all_homeconnect);
            DetailsSubmitter.submitDetails(email, md5Password, userId, role, "Home Connect",
                    "View All Home Connect", token, "mobile");
        }
        else {
            getActivity().setTitle(R.string.all_homework);
            DetailsSubmitter.submitDetails(email, md5Password, userId, role, "Homework",
                    "View All Homework", token, "mobile");
        }
        groupNames = new ArrayList<String>();
        childrenByGroup = new HashMap<String, ArrayList<Homework>>();
        // Only these three roles get a working date picker. For any other role no click listener
        // is set, so the list is never filled.
        if(role==4||role==5||role==21){
            schoolSpinner.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            dateImage.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // The cast selects ExpandableListView's own
                                                 // setAdapter overload, since a bare null would match
                                                 // both it and the ListAdapter overload inherited
                                                 // from ListView.
                                                 groupList.setAdapter ((ExpandableListAdapter) null);
                                                 // Both collections are cleared only here. Replies
                                                 // append to them, so this is what keeps one day's
                                                 // groups from piling onto the next.
                                                 groupNames.clear();
                                                 childrenByGroup.clear();
                                                 final Calendar c = Calendar.getInstance();
                                                 // Calendar.MONTH is zero-based, matching the month
                                                 // argument of the picker.
                                                 year = c.get(Calendar.YEAR);
                                                 month = c.get(Calendar.MONTH);
                                                 day = c.get(Calendar.DAY_OF_MONTH);
                                                 DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                                                         new DatePickerDialog.OnDateSetListener() {
                                                             @Override
                                                             public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                                                                 // The zero-based month gets +1, and one-digit parts
                                                                 // get a leading zero: day 9 of month index 10 gives
                                                                 // dayString "09" and monthString "11".
                                                                 int i = month + 1;
                                                                 String monthString = (String.valueOf(i));
                                                                 String dayString = ("" + String.valueOf(dayOfMonth));
                                                                 if(i < 10) {
                                                                     monthString = "0" + i;
                                                                 }
                                                                 if(dayOfMonth < 10) {
                                                                     dayString = ("0" + String.valueOf(dayOfMonth));
                                                                 }
                                                                 String daysss = dayString+"-"+monthString+"-"+year;
                                                                 Log.d("tag", ""+daysss);
                                                                 dateText.setText(daysss);
                                                                 dateText.setError(null);
                                                                 dateWords = daysss.toString().replaceAll("-", " ");
                                                                 // "09-11-yyyy" becomes "09 11 yyyy", is reversed to
                                                                 // "yyyy 11 09", and is rejoined as "yyyy-11-09" for
                                                                 // the request.
                                                                 date = reverseWords(dateWords).replaceAll(" ", "-");
                                                                 System.out.println("rrrr"+date);
                                                                 progressBar.setVisibility(View.VISIBLE);
                                                                 // The date field is only stored here; replies are
                                                                 // applied in arrival order without being compared
                                                                 // against it.
                                                                 loadAllHomework(email,md5Password,userId, role, schoolId,date);
                                                             }
                                                         }, year, month, day);
                                                 // Days after the current moment are disabled in the
                                                 // picker.
                                                 datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                                                 datePickerDialog.show();

                                             }
                                         }
            );
        }

    }

    private void loadAllHomework(String email, String password, int userId, int roleId, int schoolId, String date) {

        // A new service is built from the factory for each request.
        ApiService apiService =
                ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getHomeworkListByDate(email, password, userId,roleId, schoolId, date);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Retrofit's Android default runs this on the main thread, so the views are
                // updated directly.
                if (response.isSuccessful()) {
                    final ApiResponse homeworkResponse = response.body();
                    if (homeworkResponse != null) {
                        // Success needs HTTP 2xx plus a statusCode of 200 in the body.
                        if (homeworkResponse.getStatusCode()==200) {
                            progressBar.setVisibility(View.GONE);
                            groupList.setVisibility(View.VISIBLE);
                            // With a null grade list no groups are added, but the adapter below is
                            // still built over the empty collections.
                            if(homeworkResponse.getHomeworkListData() != null) {
                                for (int j = 0; j < homeworkResponse.getHomeworkListData().size(); j++) {
                                    groupName = homeworkResponse.getHomeworkListData().get(j).getGrade();
                                    // Every entry's grade is added, even when its details are null
                                    // or empty.
                                    groupNames.add(groupName);
                                    ArrayList<Homework> list = new ArrayList<Homework>();
                                    // A grade whose details are null or empty gets no map entry,
                                    // so its group has no list in childrenByGroup.
                                    if(homeworkResponse.getHomeworkListData().get(j).getHomeworkDetails() != null) {
                                        for (int k = 0; k < homeworkResponse.getHomeworkListData().get(j).getHomeworkDetails().size(); k++) {
                                            list.add(homeworkResponse.getHomeworkListData().get(j).getHomeworkDetails().get(k));
                                            // The same list object is stored again on each pass,
                                            // so after the loop the grade maps to all its items.
                                            // With two items, put runs twice with one list.
                                            childrenByGroup.put(groupName, list);
                                        }
                                    }
                                }
                            }


                            // Skipped once the fragment is detached, though the listeners below
                            // are still set. With no arguments, or with review false or absent,
                            // HomeworkAdapter2 is used.
                            if(getActivity()!=null){
                                // The review page (drawer's "Review Homework") lists over the adapter that approves.
                                adapter = getArguments() != null && getArguments().getBoolean("review")
                                        ? new HomeworkExpandableAdapter(getActivity(), groupNames, childrenByGroup)
                                        : new HomeworkAdapter2(getActivity(), groupNames, childrenByGroup);
                                groupList.setAdapter(adapter);
                                // Redraws the list from the collections that were just filled.
                                adapter.notifyDataSetChanged();
                            }


                            // Keeps only one group expanded at a time.
                            groupList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                                // Starts at -1 and restarts for each reply, since each reply
                                // installs a new listener. Expanding group 0 and then group 2
                                // collapses 0 and stores 2; expanding 2 again collapses nothing.
                                int lastExpandedGroup = -1;

                                @Override
                                public void onGroupExpand(int groupPosition) {
                                    if (groupPosition != lastExpandedGroup)
                                        groupList.collapseGroup(lastExpandedGroup);
                                    lastExpandedGroup = groupPosition;
                                }
                            });

                            groupList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                                @Override
                                public void onGroupCollapse(int groupPosition) {

                                }
                            });

                            groupList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                @Override
                                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                                    // Returning false leaves the click unhandled, so the list's
                                    // default child handling runs.
                                    return false;
                                }
                            });

                        } else {
                            // A body status other than 200 is reported as no data here, and the
                            // list's visibility is left unchanged.
                            progressBar.setVisibility(View.GONE);
                            if(getActivity() == null) {
                                return;
                            }
                            Toast.makeText(getActivity(), R.string.no_data_found,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A successful reply with no parsed body is also reported as no data.
                        progressBar.setVisibility(View.GONE);
                        if(getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.no_data_found,
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    // Error codes only hide the progress bar; the list's visibility stays as it
                    // was.
                    progressBar.setVisibility(View.GONE);
                    if(getActivity() == null) {
                        return;
                    }
                    try {
                        // The error body's JSON "status" text is shown. A null body, bad JSON or a
                        // missing key falls back to the server error.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        if(getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.server_error,
                                Toast.LENGTH_SHORT).show();
                    }


                } else {
                    // Any other failing code shows the server error when no body was parsed.
                    progressBar.setVisibility(View.GONE);
                    ApiResponse errorResponse = response.body();
                    if (errorResponse != null) {
                    } else {
                        if(getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.server_error,
                                Toast.LENGTH_SHORT).show();

                    }
                }
            }


            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Called on network errors or on replies that cannot be converted; only the
                // progress bar is hidden.
                progressBar.setVisibility(View.GONE);
                // Connectivity at this moment decides between the server error and the offline
                // message.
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

    // Reverses the order of the space-separated words, e.g. "dd MM yyyy" becomes "yyyy MM dd".
    public String reverseWords(String s) {

        String results = "";
        // Null or "" gives "".
        if(s == null || s.length() == 0) {
            return results;
        }
        // Consecutive spaces split into empty tokens, which the check below skips, so "x  y"
        // becomes "y x".
        String[] split = s.split(" ");
        StringBuilder sb = new StringBuilder();
        for(int i = split.length - 1; i >= 0 ; i--) {
            if(!split[i].equals("")) {
                sb.append(split[i]);
                sb.append(" ");
            }
        }
        // The trailing space added after the last kept word is removed; if no word was kept, the
        // result stays "".
        if(sb.length() != 0) {
            results = sb.substring(0, sb.length() - 1);
        }
        return results;
    }

}
