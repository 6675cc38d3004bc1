/*
 * Lists the homework of the section saved in SharedPreferences, loaded for a date the user picks.
 * onCreateView inflates the layout and calls initViews, which reads the login and section values,
 * sets the title and sends a usage label to DetailsSubmitter. For role 2 it also wires the date
 * icon to a DatePickerDialog whose result is turned into a year-first date and passed to
 * fetchHomework. fetchHomework appends every returned homework entry to the shared homeworkItems
 * list and hands that list to a new HomeworkAdapter3, so the list must be cleared before each new
 * request.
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
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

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
 * This Fragment shows the homework of the selected grade and section.
 * For the teacher role, a date filter is provided and the list is loaded for the chosen date.
 */

public class HomeworkFragment4 extends Fragment {

    TextView gradeNameTxt, dateTxt;
    String token;
    ProgressBar progressBar;
    LinearLayout homeworkLayout;

    RecyclerView homeworkRecylerview;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * The list instance created in initViews and shared with each adapter; fetchHomework only
     * appends to it, and the date click clears it.
     */
    ArrayList<Homework> homeworkItems = null;
    SharedPreferences prefs;
    int userId;
    int schoolId;
    int role;
    int syllabusId;
    int gradeId;
    int elogGradeId;
    int elogSectionId;
    String elogGradeName;
    String elogSectionName;
    String email;
    String md5Password;
    /**
     * Seeded with today's date on every click of the date icon, so the picker never reopens on the
     * previously chosen day.
     */
    int pickerYear, pickerMonth,  pickerDay;
    /**
     * dateInput holds the picked day-month-year with spaces, and formattedDate holds it reversed
     * to year-month-day with dashes for the API.
     */
    String formattedDate, dateInput;
    AppCompatImageView dateImg;
    public HomeworkFragment4() {
    }

    /**
     * Initializes UI elements and handles user interactions.
     */
    private void initViews(View view){

        progressBar = view.findViewById(R.id.progress);
        gradeNameTxt = view.findViewById(R.id.gradename_txt);
        dateTxt = view.findViewById(R.id.date_txt);
        dateImg = view.findViewById(R.id.dateimg);
        homeworkRecylerview =  view.findViewById(R.id.homework_recylerview);
        homeworkLayout = view.findViewById(R.id.ll_homeworklayout);

        /** Reading previous login values from SharedPreferences**/
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userId  = prefs.getInt("userid", 0); //0 is the default value.
        email  = prefs.getString("email", "");
        md5Password  = prefs.getString("md5_password", "");
        schoolId  = prefs.getInt("schoolid", 0);
        role  = prefs.getInt("role", 0);
        syllabusId  = prefs.getInt("syllabusid", 0);
        gradeId  = prefs.getInt("gradeid", 0);
        elogGradeId  = prefs.getInt("elog_gradeid", 0);
        elogSectionId  = prefs.getInt("elog_sectionid", 0);
        elogGradeName  = prefs.getString("elog_gradename", "");
        elogSectionName  = prefs.getString("elog_sectionname", "");


        token  = prefs.getString("token", "");

        // A syllabusId of 4 switches both the screen title and the label pair given to
        // DetailsSubmitter to Home Connect; every other value uses the Homework wording.
        if(syllabusId==4) {
            getActivity().setTitle(R.string.all_homeconnect);
            DetailsSubmitter.submitDetails(email, md5Password, userId, role, "Home Connect", "View All Home Connect", token, "mobile");

        }else{
            getActivity().setTitle(R.string.all_homework);
            DetailsSubmitter.submitDetails(email, md5Password,userId, role, "Homework", "View All Homework", token, "mobile");

        }

        // With empty saved names this still shows the GRADE prefix, followed only by spaces.
        gradeNameTxt.setText("GRADE "+elogGradeName+" "+elogSectionName);

        // Must run before the click listener below, which clears this list and expects it to be
        // non-null.
        homeworkItems = new ArrayList<>();
        homeworkItems.clear();
        homeworkRecylerview.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        homeworkRecylerview.setLayoutManager(layoutManager);

        homeworkRecylerview.setHasFixedSize(true);

        homeworkRecylerview.setItemAnimator(new DefaultItemAnimator());
        homeworkRecylerview.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // Only role 2 gets the date filter and has its progress bar hidden here. fetchHomework is
        // reached only from the date picker, so other roles see no list from this screen.
        if(role==2) {
            progressBar.setVisibility(View.GONE);
        /** Clicking the Filter button and action**/
        dateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the list and detaching the adapter first matters because fetchHomework
                // appends to the existing list; without this, the results of two dates would be
                // mixed together.
                homeworkItems.clear();
                homeworkRecylerview.setAdapter(null);  // Clearing the adapter to avoid duplicated views when there is new API call.
                // Calendar instance to get the current date
                final Calendar c = Calendar.getInstance();
                pickerYear = c.get(Calendar.YEAR);
                pickerMonth = c.get(Calendar.MONTH);
                pickerDay = c.get(Calendar.DAY_OF_MONTH);

                // DatePicker dialog to set the date
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // DatePicker months are zero-based, so adding 1 turns the picker's
                                // 8 into 9 for September.
                                monthOfYear = monthOfYear + 1;
                                String month = "" + monthOfYear;
                                String day = "" + dayOfMonth;
                                // Adding a leading zero (0) character to the date if it is below 10
                                if (monthOfYear< 10) {
                                    month = "0"+monthOfYear;
                                }
                                if (dayOfMonth < 10) {
                                    day = "0"+dayOfMonth;
                                }
                                String date = day + "-" + month + "-" + year;
                                Log.d("tag", ""+date);
                                dateTxt.setText(date);
                                dateTxt.setError(null);
                                // Formatting the Date which needs to be passed to API call
                                dateInput = date.toString().replaceAll("-"," ");
                                formattedDate = reverseWords(dateInput).replaceAll(" ","-") ;
                                System.out.println("rrrr"+formattedDate);

                                // The progress bar stays visible until one of the callback
                                // branches in fetchHomework hides it.
                                progressBar.setVisibility(View.VISIBLE);
                                fetchHomework( email, md5Password, userId, role, schoolId,  formattedDate, elogGradeId, elogSectionId);

                            }
                        }, pickerYear, pickerMonth, pickerDay);
                // Capping the picker at the current time stops future dates from being chosen.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        }
    }

    /**
     * Fetches homework list from the API and updates the UI.
     */
    private void fetchHomework(String email, String md5_password,int userid, int role, int schoolId , String formattedDate, int gradeid, int sectionid){
        // A new service is built for each request. The call runs asynchronously, so the callbacks
        // below may fire after the fragment has left its activity.
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);

        Call<ApiResponse> call = apiService.getHomeworkListBySection( email, md5_password,userid, role, schoolId, formattedDate, gradeid, sectionid);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        // This is a status code carried inside the response body, separate from
                        // the HTTP code. Only 200 is treated as data; any other value shows a
                        // no-data toast.
                        if(apiResponse.getStatusCode() == 200) {
                            progressBar.setVisibility(View.GONE);
                            homeworkRecylerview.setVisibility(View.VISIBLE);
                            if (apiResponse.getHomeworkListData() != null) {
                                // Flattens the nested response. Each entry's homework details are
                                // appended in order, and entries with null details are skipped. An
                                // empty result still builds an adapter, which then shows no rows.
                                for (int i=0; i<apiResponse.getHomeworkListData().size(); i++) {
                                    if(apiResponse.getHomeworkListData().get(i).getHomeworkDetails()!=null) {
                                        for (int j = 0; j < apiResponse.getHomeworkListData().get(i).getHomeworkDetails().size(); j++) {
                                            homeworkItems.add(apiResponse.getHomeworkListData().get(i).getHomeworkDetails().get(j));
                                        }
                                    }
                                }
                            }
                            // getActivity is null once the fragment has been detached. The adapter
                            // is not built then, but the items stay in the list until the next
                            // date click clears it.
                            if (getActivity() != null) {
                                adapter = new HomeworkAdapter3(getActivity(), homeworkItems);  // Adapter to bind data
                                homeworkRecylerview.setAdapter(adapter);
                                // A fresh adapter is created for each successful response and gets
                                // the same list instance, so later changes to homeworkItems are
                                // seen by it.
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        progressBar.setVisibility(View.GONE);
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else if(response.code() == 400 ||response.code() == 401 || response.code() ==204) {
                    progressBar.setVisibility(View.GONE);

                    try {
                        if (getActivity()== null)
                            return;

                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {

                        if (getActivity() == null)
                            return;

                        Toast.makeText(getActivity(),R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // For any other unsuccessful code, a toast appears only when the body is null;
                    // otherwise only the progress bar is hidden.
                    progressBar.setVisibility(View.GONE);
                    ApiResponse postResponse = response.body();
                    if (postResponse == null) {
                        if (getActivity() == null)
                            return;

                        Toast.makeText(getActivity(),R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressBar.setVisibility(View.GONE);

                // The connectivity check picks the message: with a connection the failure is
                // reported as a server error and the call is cancelled, and without one an
                // internet-disconnected message is shown.
                if (ConnectivityReceiver.isConnected()) {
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
     * Reverses the order of the space-separated words in the input string.
     */
    public String reverseWords(String s) {
        // Null or empty input returns an empty string, so the caller's later replaceAll always has
        // a string to work on.
        if (s == null || s.length() == 0) return "";
        String[] arr = s.split(" ");
        StringBuilder sb = new StringBuilder();
        for (int i = arr.length - 1; i >= 0; i--) {
            // Splitting on single spaces leaves empty pieces where spaces repeat. Skipping them
            // means "a  b" reverses to "b a" rather than including blank words.
            if (!arr[i].equals("")) {
                sb.append(arr[i]).append(" ");
            }
        }
        // Removes the one trailing space added after the last word. If every piece was empty, the
        // builder is empty and an empty string is returned.
        return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
    }

    /**
     * Inflates the homework fragment layout and initializes UI components.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The drawer is unlocked before the layout is built, each time this view is created.
        NavigationActivity.unlockDrawer();

        View view = inflater.inflate(R.layout.fragment_viewallct_homework, container, false);

        // initViews needs the inflated view and a non-null getActivity, which holds while
        // onCreateView runs.
        initViews(view);

        return view;
    }


}
