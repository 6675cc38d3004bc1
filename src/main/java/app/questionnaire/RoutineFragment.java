/*
 * Shows the KG routine of students for one date, choosing how to reach a grade and section from
 * the signed-in user's role. Start-up reads the saved user details, hides the pickers and asks the
 * server for its current time. That reply sets the default date and then loads the routine at once
 * for role 2, fetches a grade list for roles 20 and 4, or fetches a school list for role 19. The
 * callback and listener classes in this package write directly into this fragment's lists,
 * spinners and ids, and each chain ends in loadRoutine, which refills routineItems and swaps the
 * pager adapter. The date picker reruns loadRoutine for a chosen day with the grade and section
 * last stored here.
 */
package app.questionnaire;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.analytics.AppConstants;
import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.model.ApiResponse;
import app.model.StudentSubmission;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoutineFragment extends Fragment {

    /**
     * Preferences file "MyPrefs", holding the user's id, role, credentials and default grade and
     * section.
     */
    SharedPreferences prefs;
    /**
     * gradeId and sectionId are the current selection passed to loadRoutine; gradeIndex and
     * sectionIndex serve as loop counters for the list callbacks; prefGradeId is the saved grade
     * sent in the role 19 flow.
     */
    int userId,role,gradeIndex,schoolId,gradeId,sectionId,prefGradeId,syllabusId,sectionIndex;
    /**
     * date is the server day in year-month-day form; formattedDate is overwritten by the date
     * picker in that same form; dayName is the weekday text that follows "Day : ".
     */
    String token,email, md5Password,serverTime,date,schoolName,gradeName,dayText,dayName,sectionName,formattedDate,displayDate;
    ViewPager routineViewPager;
    /**
     * These lists stay null until initViews allocates them; later the callbacks only clear and
     * refill them, so adapters built over them see changes to the same objects.
     */
    ArrayList<String> schoolNames = null;
    ArrayList<Integer> schoolIds = null;
    ArrayList<String> gradeNames = null;
    ArrayList<Integer> gradeIds = null;
    ArrayList<String> sectionNames = null;
    ArrayList<Integer> sectionIds = null;
    Spinner schoolSpinner,gradeSpinner,sectionSpinner;
    ArrayAdapter<String> schoolAdapter = null;
    ArrayAdapter<String> gradeAdapter = null;
    ArrayAdapter<String> sectionAdapter = null;
    ProgressBar progressBar;
    StudentPagerAdapter pagerAdapter = null;
    ImageView dateImage;
    TextView dateText,dayText2,gradeNameText;
    /**
     * Backing list for every StudentPagerAdapter made here and in the listeners; each load
     * replaces its contents, not the reference.
     */
    ArrayList<StudentSubmission> routineItems = null;
    /**
     * Reset to the device's current date each time the picker opens.
     */
    private int selectedDay,selectedYear,selectedMonth;

    // Day of week for the given date, 0 = Sunday
    public static int dayOfWeek(int d, int m, int y) {
        // Month offsets for the table-based weekday formula; m must be 1 to 12, or t[m - 1] is out
        // of range.
        int[] t = {0, 3, 2, 5, 0, 3, 5, 1, 4, 6, 2, 4};
        // January and February are counted as months of the previous year, so the leap day falls
        // at the end; for m = 2 the year drops by one and t[1] = 3 is added.
        y -= m < 3 ? 1 : 0;
        // The term y / 4 - y / 100 + y / 400 adds the Gregorian leap days; the sum mod 7 gives 0
        // to 6 for non-negative years, matching the Sunday-first labels used by the date picker.
        return (y + y / 4 - y / 100 + y / 400 + t[m - 1] + d) % 7;
    }

    /**
     * Used for roles 20 and 4: it requests this user's grade and section list, and the callback
     * fills the grade spinner and carries the date, weekday and display date forward for the later
     * routine load.
     */
    private void loadRoutineForStudent(String email, String md5Password, int userId, int role,String date, String dayName, String formattedDate) {
        // A fresh ApiService is built for each request, so no client state is kept on the
        // fragment.
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);

        Call<ApiResponse> call = apiService.getAcoGradeList(email, md5Password, userId, role);
        call.enqueue(new GradeResponseCallback(RoutineFragment.this,formattedDate,dayName,email, md5Password,date));
    }

    /**
     * Used for role 19: it requests the school and section list for the saved syllabus and grade,
     * and the given grade id is reused for each routine request made from that flow.
     */
    private void loadRoutineForDate(int userId, int role,int syllabusId,int prefGradeId, String date, String dayName, String formattedDate) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getCreativeCornerSectionList(userId, role,syllabusId,prefGradeId);
        call.enqueue(new SchoolResponseCallback(RoutineFragment.this,formattedDate,dayName,date,prefGradeId));
    }

    private void initViews(View view) {
        // getActivity() must be non-null here, which holds when this is called from onCreateView.
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        userId = prefs.getInt("userid", 0);
        role = prefs.getInt("role", 0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        // gradeId and prefGradeId both read the "gradeid" key, so they match until a spinner pick
        // changes gradeId; missing int keys default to 0 and missing strings to "".
        gradeId=prefs.getInt("gradeid",0);
        syllabusId=prefs.getInt("syllabusid",0);
        gradeName=prefs.getString("gradename","");
        sectionId=prefs.getInt("elog_sectionid",0);
        sectionName=prefs.getString("elog_sectionname","");
        prefGradeId=prefs.getInt("gradeid",0);
        token=prefs.getString("token","");

        // Reports this screen view with the user's credentials and token through DetailsSubmitter
        // before any view is set up.
        DetailsSubmitter.submitDetails(email,md5Password,userId,role,"KG Routine Tracker","View Routine Tracker",token,"mobile");

        schoolSpinner = view.findViewById(R.id.spinner_school);
        gradeSpinner = view.findViewById(R.id.spinner_grade);
        sectionSpinner = view.findViewById(R.id.spinner_section);
        progressBar = view.findViewById(R.id.progress);
        routineViewPager = view.findViewById(R.id.routine_viewpager);
        dateImage=view.findViewById(R.id.date_img);
        dateText=view.findViewById(R.id.date_txt);
        dayText2=view.findViewById(R.id.day_txt);
        gradeNameText=view.findViewById(R.id.gradename_txt);

        // The lists must exist before loadServerDate runs, because its reply and the later
        // callbacks clear and fill them without null checks.
        schoolNames = new ArrayList<>();
        schoolIds = new ArrayList<>();
        gradeNames = new ArrayList<>();
        gradeIds = new ArrayList<>();
        sectionNames = new ArrayList<>();
        sectionIds = new ArrayList<>();
        routineItems = new ArrayList<>();

        // Everything except the progress bar stays hidden until the server date arrives and the
        // role decides which controls to show.
        gradeNameText.setVisibility(View.INVISIBLE);
        schoolSpinner.setVisibility(View.INVISIBLE);
        gradeSpinner.setVisibility(View.INVISIBLE);
        sectionSpinner.setVisibility(View.INVISIBLE);
        dateImage.setVisibility(View.INVISIBLE);
        dayText2.setVisibility(View.INVISIBLE);
        dateText.setVisibility(View.INVISIBLE);
        routineViewPager.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // The default date comes from the server's time, not the device clock.
        loadServerDate();
    }

    private void loadServerDate() {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);

        Call<ApiResponse> call = apiService.getServerTime();
        // Retrofit delivers these callbacks on Android's main thread, so they may update views
        // directly.
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

                // A failure while connected counts as a server error and cancels the call;
                // otherwise the disconnected message is shown.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.internet_disconnected,
                            Toast.LENGTH_SHORT).show();

                }
            }
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponses = response.body();
                    if (apiResponses != null) {
                        if(apiResponses.getStatusCode() == 200) {
                            // The server time is expected in ISO form with a "T" between date and
                            // time, such as YYYY-MM-DDThh:mm:ss; the part before "T" becomes date.
                            serverTime = apiResponses.getServerTimeIso();
                            System.out.println("ServerTime : " + serverTime);
                            String[] datePart = serverTime.split("T");
                            date = datePart[0];

                            String[] part = date.split("-");
                            // Reorders the year-month-day parts into day-month-year for display,
                            // so YYYY-MM-DD becomes DD-MM-YYYY.
                            String reversedDate = new StringBuilder(part[2]).append("-").append(part[1]).append("-").append(part[0]).toString();
                            System.out.println("Date: " + date);
                            System.out.println("reversedDate: " + reversedDate);
                            String[] part1 = date.split("-");
                            int y = Integer.parseInt(part1[0]);
                            int m = Integer.parseInt(part1[1]);
                            int d = Integer.parseInt(part1[2]);

                            Calendar cal = Calendar.getInstance();
                            // Calendar months are zero-based, so the parsed month is reduced by
                            // one before it is set.
                            cal.set(y, m - 1, d);

                            // "EEEE" with the English locale yields the full weekday name, such as
                            // Monday, whatever the device language.
                            SimpleDateFormat df = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                            String dateString = df.format(cal.getTime());

                            // Role 2 uses the grade and section stored in preferences and loads
                            // the routine at once, so no spinner is shown.
                            if (role == 2) {
                                gradeNameText.setVisibility(View.VISIBLE);
                                schoolSpinner.setVisibility(View.GONE);
                                gradeSpinner.setVisibility(View.GONE);
                                sectionSpinner.setVisibility(View.GONE);
                                dateImage.setVisibility(View.VISIBLE);
                                dayText2.setVisibility(View.VISIBLE);
                                dateText.setVisibility(View.VISIBLE);
                                // Only grade ids 15, 13 and 14 get a label from AppConstants; for
                                // any other id the grade text keeps whatever it already held.
                                if (gradeId == 15) {
                                    gradeNameText.setText(AppConstants.gradePs+" "+sectionName);
                                }else if(gradeId == 13){
                                    gradeNameText.setText(AppConstants.gradeJkg+" "+sectionName);
                                }else if(gradeId == 14){
                                    gradeNameText.setText(AppConstants.gradeSkg+" "+sectionName);
                                }
                                dateText.setText(reversedDate);
                                dayText2.setText("Day : "+dateString);
                                loadRoutine(email, md5Password, userId, role, date, gradeId, sectionId);
                            } else if(role==20 ||role==4) {
                                gradeNameText.setVisibility(View.GONE);
                                schoolSpinner.setVisibility(View.GONE);
                                loadRoutineForStudent(email, md5Password, userId, role, date,dateString,reversedDate);
                            }else if(role == 19){
                                gradeNameText.setVisibility(View.GONE);
                                loadRoutineForDate(userId,role,syllabusId,prefGradeId,date,dateString,reversedDate);
                            }

                            // The picker listener is installed for every role once a 200
                            // server-time reply arrives.
                            dateImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Calendar calendar = Calendar.getInstance();
                                    selectedYear = calendar.get(Calendar.YEAR);
                                    selectedMonth = calendar.get(Calendar.MONTH);
                                    selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

                                    DatePickerDialog datePickerDialog = new DatePickerDialog(
                                            requireContext(),
                                            new DatePickerDialog.OnDateSetListener() {
                                                @Override
                                                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                                    // DatePicker months are zero-based, so month + 1 is
                                                    // stored; the zero-padded year-month-day form
                                                    // matches the date taken from the server time.
                                                    formattedDate = String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                                                    displayDate = dayOfMonth + "/" + (month + 1) + "/" + year;
                                                    dateText.setText(dayOfMonth + "-" +(month + 1)+ "-" + year);
                                                    dateText.setTextColor(Color.BLACK);
                                                    System.out.println("asdasd" + formattedDate);
                                                    System.out.println("asdasd" + displayDate);
                                                    // The weekday comes from dayOfWeek rather than
                                                    // Calendar; its 0 to 6 result selects the label
                                                    // below.
                                                    int dayOfWeek = dayOfWeek(dayOfMonth, (month + 1), year);
                                                    if (dayOfWeek == 0) {
                                                        dayText2.setText("Day : Sunday");
                                                    } else if (dayOfWeek == 1) {
                                                        dayText2.setText("Day : Monday");
                                                    } else if (dayOfWeek == 2) {
                                                        dayText2.setText("Day : Tuesday");
                                                    } else if (dayOfWeek == 3) {
                                                        dayText2.setText("Day : Wednesday");
                                                    } else if (dayOfWeek == 4) {
                                                        dayText2.setText("Day : Thursday");
                                                    } else if (dayOfWeek == 5) {
                                                        dayText2.setText("Day : Friday");
                                                    } else if (dayOfWeek == 6) {
                                                        dayText2.setText("Day : Saturday");
                                                    }
                                                    dayText = dayText2.getText().toString();
                                                    // substring(6) drops the six characters of "Day : ",
                                                    // leaving only the weekday name.
                                                    dayName = dayText.substring(6);
                                                    progressBar.setVisibility(View.VISIBLE);
                                                    // Reuses the gradeId and sectionId last stored on
                                                    // this fragment, either from preferences or from a
                                                    // spinner pick.
                                                    loadRoutine(email, md5Password, userId,role, formattedDate,gradeId,sectionId);
                                                }
                                            },
                                            selectedYear, selectedMonth, selectedDay
                                    );
                                    // Dates after the current moment cannot be chosen.
                                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                                    datePickerDialog.show();
                                }
                            });
                        } else {
                            // A body status other than 200 hides the bar and shows a server error.
                            progressBar.setVisibility(View.GONE);
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
                } else if (response.code() == 402) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        if (getActivity() == null) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(),
                                jsonObject.getString("status"),
                                Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
            });
    }

    /**
     * Requests the routine for one date, grade and section, and on most outcomes puts a new
     * StudentPagerAdapter into the pager. It is called from the role 2 start-up, from the date
     * picker and from both section listeners. Every adapter it builds shares the routineItems
     * list.
     */
    final void loadRoutine(String email, String md5Password, int userId, int role, final String date, int gradeId, int sectionId) {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.viewKgRoutine(email, md5Password, userId, role, date,gradeId,sectionId);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        if (apiResponse.getStatusCode() == 200) {
                            progressBar.setVisibility(View.INVISIBLE);
                            routineViewPager.setVisibility(View.VISIBLE);
                            routineItems.clear();
                            // Copies the student list entry by entry into the shared list after
                            // clearing it, so earlier results never remain.
                            for (int i = 0; i < apiResponse.getStudentList().size(); i++) {
                                routineItems.add(apiResponse.getStudentList().get(i));
                            }
                            // A new adapter is built rather than notifying the old one; it is
                            // attached to the pager after the branches.
                            pagerAdapter = new StudentPagerAdapter(getActivity(), routineItems);
                        } else {
                            // A body status other than 200 empties the pager.
                            progressBar.setVisibility(View.INVISIBLE);
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                            }
                            routineItems.clear();
                            pagerAdapter = new StudentPagerAdapter(getActivity(), routineItems);
                        }
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        // A detached fragment returns here before the pager is touched, so the old
                        // adapter stays in place.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        routineItems.clear();
                        pagerAdapter = new StudentPagerAdapter(getActivity(), routineItems);
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    progressBar.setVisibility(View.INVISIBLE);
                    try {
                        if (getActivity() != null) {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(),
                                    jsonObject.getString("status"),
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    routineItems.clear();
                    pagerAdapter = new StudentPagerAdapter(getActivity(), routineItems);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    ApiResponse apiResponses = response.body();
                    // For other codes the method returns when a body was parsed or the fragment is
                    // detached, leaving the pager as it was; otherwise it shows a server error and
                    // empties the list.
                    if (apiResponses != null || getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT)
                            .show();
                    routineItems.clear();
                    pagerAdapter = new StudentPagerAdapter(getActivity(), routineItems);
                }
                // Reached by every branch that did not return early, so the adapter built above
                // replaces the previous one.
                routineViewPager.setAdapter(pagerAdapter);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A failed call always empties the pager before the message is chosen.
                progressBar.setVisibility(View.INVISIBLE);
                routineItems.clear();
                pagerAdapter = new StudentPagerAdapter(getActivity(), routineItems);
                routineViewPager.setAdapter(pagerAdapter);
                // String.valueOf turns a null message into "null" for the log call.
                Log.d("failure", String.valueOf(t.getMessage()));
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.internet_disconnected,
                            Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlocks NavigationActivity's drawer and sets the screen title before the views are
        // built.
        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.routine_tracker);
        View view = inflater.inflate(R.layout.kgroutine_view_fragment, container, false);
        // initViews must run after inflation, since it looks up views in this layout and starts
        // the first request.
        initViews(view);

        return view;
    }
}
