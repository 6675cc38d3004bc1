/*
 * Shows the routine questions for one date, starting from the date reported by the server and
 * letting the user pick any earlier date. On creation, initViews reads the user's credentials and
 * class from shared preferences, hides the header views, shows the progress bar and then calls
 * loadServerDate. When the server time arrives, the header gets the class, date and weekday, and
 * loadRoutines fetches the questions for that date with flag 1. The date icon then gets a picker
 * listener. Each picked date calls loadRoutines again, passing flag 1 only when it equals the
 * server date and 0 otherwise.
 */
package app.questionnaire;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClientFactory;
import app.api.ApiService;

import app.analytics.AppConstants;
import app.analytics.DetailsSubmitter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;
import app.model.QuestionAnswer;

public class RoutineTrackerFragment extends Fragment
{
    int userId, role, gradeId, sectionId;
    RecyclerView routineList;
    TextView dateText,gradeText, dayText;
    ImageView dateImage;
    String email, gradeName, sectionName, token;
    SharedPreferences prefs;
    /**
     * Static, so it is shared by every instance of this fragment; each view creation reassigns it
     * to the current layout's bar, and both network requests hide it when they finish.
     */
    public static ProgressBar progressBar;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Backing list handed to QuestionAdapter; it is created once in initViews and then cleared and
     * refilled in place on each status-200 routine response.
     */
    ArrayList<QuestionAnswer> items=null;
    QuestionAdapter adapter;
    private int pickerYear,pickerMonth,pickerDay;
    /**
     * currentDate holds the server date as yyyy-MM-dd and is what a picked date is compared with;
     * pickedDate uses the same format, so the comparison is a plain string match.
     */
    String md5Password, dayName, currentDate, serverTime,pickedDate,displayDate,dayLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.routine_tracker);
        View root = inflater.inflate(R.layout.kgroutine_addanswers_fragment, container, false);
        // initViews ends by starting the server-time request, so the network work begins before
        // the view is returned.
        initViews(root);
        return root;
    }

    private void initViews(View v)
    {
        // Each value falls back to 0 or an empty string when its key is missing, and those
        // defaults are sent to the requests as they are.
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userId = prefs.getInt("userid", 0);
        role = prefs.getInt("role", 0);
        email = prefs.getString("email","");
        md5Password = prefs.getString("md5_password","");
        gradeId= prefs.getInt("gradeid",0);
        gradeName= prefs.getString("gradename","");
        sectionId= prefs.getInt("elog_sectionid",0);
        sectionName= prefs.getString("elog_sectionname","");
        token = prefs.getString("token","");
        // Called once per view creation, before any network request of this fragment, with this
        // screen's name and action labels.
        DetailsSubmitter.submitDetails(email, md5Password, userId, role, "KG Routine Tracker", "View Routine Tracker", token, "mobile");

        items = new ArrayList<>();
        gradeText = (TextView)v.findViewById(R.id.gradename_txt);
        dateText = (TextView)v.findViewById(R.id.date_txt);
        dayText= (TextView)v.findViewById(R.id.day_txt);
        dateImage = (ImageView)v.findViewById(R.id.date_img);
        routineList = (RecyclerView)v.findViewById(R.id.routine_recylerview);
        progressBar = (ProgressBar)v.findViewById(R.id.progress);
        layoutManager = new LinearLayoutManager(getContext());
        routineList.setLayoutManager(layoutManager);
        // The header stays hidden until loadRoutines gets a status-200 body, so a failed load
        // shows only the progress bar or a toast.
        gradeText.setVisibility(View.INVISIBLE);
        dateImage.setVisibility(View.INVISIBLE);
        dayText.setVisibility(View.INVISIBLE);
        dateText.setVisibility(View.INVISIBLE);

        progressBar.setVisibility(View.VISIBLE);
        loadServerDate();
    }

    /**
     * date is yyyy-MM-dd; flag is only passed through to each new QuestionAdapter, with 1 for the
     * server date and 0 for an earlier picked date.
     */
    private void loadRoutines(String email, String md5Password, final int userId, int role, String date, final int flag)
    {
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        service.getKgRoutineQuestions(email, md5Password, userId, role,   date).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
            {
                boolean successful = response.isSuccessful();
                if (successful) {
                    // When the HTTP call succeeds but the body's status code is not 200, only the
                    // progress bar changes; the list and header are left as they were.
                    progressBar.setVisibility(View.INVISIBLE);
                    ApiResponse data = response.body();
                    if (data != null) {
                        if (data.getStatusCode() == 200) {
                            gradeText.setVisibility(View.VISIBLE);
                            dateImage.setVisibility(View.VISIBLE);
                            dateText.setVisibility(View.VISIBLE);
                            dayText.setVisibility(View.VISIBLE);
                            // Cleared before refilling so a picked date replaces the previous
                            // date's rows instead of appending to them.
                            items.clear();
                            System.out.println("FLAG:"+ flag);
                            for (int i = 0; i < (data.getQuestionList().size()); i++)
                            {
                                items.add(data.getQuestionList().get(i));
                                adapter = new QuestionAdapter(getActivity(), items, date, flag);
                                routineList.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                            // With an empty question list the loop never runs, so the adapter for
                            // this date and flag is set here instead.
                            if (items.isEmpty()) {
                                adapter = new QuestionAdapter(getActivity(), items, date, flag);
                                routineList.setAdapter(adapter);
                            }
                        }
                    } else {
                        // A successful response with no body is reported as no data found.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else if ((response.code() == 400) || (response.code() == 401) || (response.code() == 204)) {
                    progressBar.setVisibility(View.INVISIBLE);
                    try {
                        if (getActivity() != null) {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Retrofit leaves body() null for unsuccessful responses, so this path shows
                    // the generic server error.
                    progressBar.setVisibility(View.INVISIBLE);
                    ApiResponse errorBody = response.body();
                    if (errorBody != null)
                        return;
                    else if (getActivity() != null)
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                t.getMessage();
                progressBar.setVisibility(View.INVISIBLE);
                // With a connection, the failure is treated as a server error; without one, the
                // user is told the internet is disconnected. The getActivity checks skip the toast
                // once the fragment is detached.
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

    // Returns the weekday (0 = Sunday) for a date whose month is 1-based
    public static int dayOfWeek(int dayOfMonth, int month,
                                 int year) {
        // Per-month corrections for the weekday count; January and February count from the
        // previous year, which puts a leap day at the end of the counted year.
        int[] monthOffsets = {0, 3, 2, 5, 0, 3, 5, 1, 4, 6, 2, 4};
        int y = year - (month < 3 ? 1 : 0);
        // For 1 March 2024: y = 2024, and 506 + 2024 - 20 + 5 + 2 + 1 = 2518, 2518 % 7 = 5,
        // Friday. For 15 January 2024: y = 2023, and 505 + 2023 - 20 + 5 + 0 + 15 = 2528, 2528 % 7
        // = 1, Monday.
        return (y / 4 + y - y / 100 + y / 400 + monthOffsets[month - 1] + dayOfMonth) % 7;
    }

    /**
     * Uses the date part of the server's ISO time, not the device clock, as the starting date for
     * the header and the first routine load.
     */
    private void loadServerDate()
    {
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = service.getServerTime();

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse data = response.body();
                    if (data != null) {
                        // The header text, first load and date picker are set up only in this
                        // branch; any other body status hides the progress bar and shows a server
                        // error.
                        if (data.getStatusCode() == 200)
                        {
                            serverTime = data.getServerTimeIso();
                            System.out.println("ServerTime : " + serverTime);
                            // Splitting on "T" keeps the date part; for example,
                            // "2024-03-01T10:15:00" gives currentDate "2024-03-01" and
                            // reversedDate "01-03-2024".
                            String[] serverTimeArray = serverTime.split("T");
                            currentDate = serverTimeArray[0];
                            String[] dateArray = currentDate.split("-");
                            String reversedDate = dateArray[2] + "-" + dateArray[1] + "-" + dateArray[0];
                            System.out.println("Date: " + currentDate);
                            System.out.println("reversedDate: " + reversedDate);
                            String date = currentDate;
                            String[] parts = date.split("-");
                            String part1 = parts[0];
                            String part2 = parts[1];
                            String part3 = parts[2];
                            int year =Integer.parseInt(part1);
                            int month= Integer.parseInt(part2);
                            int day=Integer.parseInt(part3);
                            Calendar calendar = Calendar.getInstance();
                            calendar.set (year, month-1, day); // Note that Month value is 0-based. e.g., 0 for January.
                            // An English locale keeps the weekday name the same whatever the
                            // device language, e.g. "Friday" for 2024-03-01.
                            String currentDayVal = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(calendar.getTime());

                            // Only grade ids 15, 13 and 14 set the class label; any other grade
                            // leaves the header text as the layout defines it.
                            if (gradeId==15)
                                gradeText.setText(AppConstants.gradePs+" "+sectionName);
                            else if (gradeId==13)
                                gradeText.setText(AppConstants.gradeJkg+" "+sectionName);
                            else if (gradeId==14)
                                gradeText.setText(AppConstants.gradeSkg+" "+sectionName);

                            dateText.setText(reversedDate);
                            dayText.setText("Day : "+currentDayVal);

                        // The first load always uses the server date with flag 1.
                        loadRoutines(email, md5Password, userId, role,  currentDate, 1);
                        // The listener is attached only after the server date is known, because
                        // the picker callback compares against currentDate.
                        dateImage.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // The picker opens on the device's current date each time, not on
                                // the last picked date or the server date.
                                Calendar c = Calendar.getInstance();
                                pickerYear = c.get(Calendar.YEAR);
                                pickerMonth = c.get(Calendar.MONTH);
                                pickerDay = c.get(Calendar.DAY_OF_MONTH);

                                DatePickerDialog datePicker = new DatePickerDialog(
                                        getContext(), new DatePickerDialog.OnDateSetListener()
                                {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                                    {
                                        //Input Date format
                                        pickedDate = String.format(java.util.Locale.US,"%04d-%02d-%02d",year,monthOfYear+1,dayOfMonth);
                                        // displayDate and the label are unpadded, while pickedDate
                                        // is padded; for 5 March 2024 they are "5/3/2024",
                                        // "5-3-2024" and "2024-03-05".
                                        displayDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                                        dateText.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                        dateText.setTextColor(Color.BLACK);
                                        System.out.println("asdasd" + pickedDate);
                                        System.out.println("asdasd" + displayDate);
                                        int finalDayOfMonth = dayOfMonth;
                                        int finalMonthOfYear = (monthOfYear + 1);
                                        // DatePicker months are 0-based, so one is added before
                                        // calling dayOfWeek, which expects 1-based months.
                                        int day = dayOfWeek(finalDayOfMonth, finalMonthOfYear, year);
                                        if (day ==0) dayText.setText("Day : Sunday");
                                        else if (day ==1) dayText.setText("Day : Monday");
                                        else if (day ==2) dayText.setText("Day : Tuesday");
                                        else if (day ==3) dayText.setText("Day : Wednesday");
                                        else if (day ==4) dayText.setText("Day : Thursday");
                                        else if (day ==5) dayText.setText("Day : Friday");
                                        else if (day ==6) dayText.setText("Day : Saturday");
                                        dayLabel = dayText.getText().toString();
                                        // Drops the six-character "Day : " prefix, leaving, for
                                        // example, "Tuesday".
                                        dayName = dayLabel.substring(6);
                                        progressBar.setVisibility(View.VISIBLE);
                                        System.out.println("Date:" + currentDate);
                                        System.out.println("CalenderDate:" + pickedDate);
                                        // Both strings are yyyy-MM-dd, so flag 1 is sent only when
                                        // the picked day is the server's date.
                                        if (currentDate.equalsIgnoreCase(pickedDate))
                                        {
                                            loadRoutines(email, md5Password, userId, role, pickedDate, 1);
                                        }
                                        else
                                        {
                                            loadRoutines(email, md5Password, userId, role, pickedDate, 0);
                                        }
                                    }
                                }, pickerYear, pickerMonth, pickerDay);

                                // Days after the device's current time cannot be chosen.
                                datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                                datePicker.show();

                            }
                        });
                        }
                        else
                        {
                            progressBar.setVisibility(View.GONE);
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                    }
                    else
                {
                    // 402 is reported using the "status" field of its JSON error body; other codes
                    // show a server error.
                    if (response.code() == 402)
                    {
                        progressBar.setVisibility(View.GONE);
                        try
                        {
                            if (getActivity() != null)
                            {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (Exception e)
                        {
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        progressBar.setVisibility(View.GONE);
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t)
            {
                progressBar.setVisibility(View.GONE);
                // Same connectivity split as the failure handler of the routine request.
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

}
