/*
 * Shows the homework summaries for one chosen day in a RecyclerView. initViews reads the saved
 * credentials from "MyPrefs", sets the title and analytics record by syllabus, and prepares the
 * list. Tapping the date image clears the list and opens a date picker capped at today. The pick
 * is turned from dd-MM-yyyy into yyyy-MM-dd, saved in the date field and sent by loadHomework. The
 * reply callback refills the shared homeworks list and builds a new HomeworkDashboardAdapter over
 * it, but only when its date still equals the date field.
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
import app.model.HomeworkSummary;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeworkDashboardFragment extends Fragment {
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    ProgressBar progressBar;
    /**
     * The single list that every adapter is built over; each date tap clears it and each matching
     * reply refills it.
     */
    ArrayList<HomeworkSummary> homeworks = null;
    SharedPreferences  prefs;
    AppCompatImageView dateImage;
    TextView dateText;
    String dateWords;
    /**
     * The latest picked date in yyyy-MM-dd form; loadHomework compares each reply's date against
     * it to drop replies from earlier picks.
     */
    String date;
    /**
     * Today's year, zero-based month and day, set on each tap so the picker opens on today.
     */
    int year,month,dayOfMonth;
    /**
     * Read from preferences with 0 as the default when a key is absent.
     */
    int userId,role,syllabusId;
    String email,md5Password,token;

    public HomeworkDashboardFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        NavigationActivity.unlockDrawer();
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        initViews(view);
        return view;
    }


    private void initViews(View view) {
        prefs = getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);

        recyclerView = (RecyclerView) view.findViewById(R.id.recylerview);
        progressBar = (ProgressBar)view.findViewById(R.id.progress);
        dateText = (TextView)view.findViewById(R.id.date_txt);
        dateImage = (AppCompatImageView) view.findViewById(R.id.dateimg);

        // Missing keys fall back to 0 or the empty string. These values are sent both with the
        // analytics call and with each dashboard request.
        userId = prefs.getInt("userid", 0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        role = prefs.getInt("role", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        token = prefs.getString("token", "");
        // Syllabus 4 switches both the title and the analytics labels to Home Connect; every other
        // value uses Homework.
        if(syllabusId==4){
            getActivity().setTitle(R.string.homeconnect_dashboard);
            DetailsSubmitter.submitDetails(email, md5Password, userId, role, "Home Connect",
                    "Home Connect Dashboard", token, "mobile");
        }
        else {
            getActivity().setTitle(R.string.homework_dashboard);
            DetailsSubmitter.submitDetails(email, md5Password, userId, role, "Homework",
                    "Homework Dashboard", token, "mobile");
        }
        // Created once per view; the click listener and the callbacks below all clear and refill
        // this same instance.
        homeworks = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // Stays hidden until a date is picked, since no request is made before then.
        progressBar.setVisibility(View.GONE);

        dateImage.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // The adapter is detached and the list cleared before
                                             // each new query, so the previous day's items are not
                                             // shown while the next date is picked.
                                             recyclerView.setAdapter(null);
                                             homeworks.clear();
                                             // Calendar.MONTH is zero-based, like the month the
                                             // picker expects, so today's values can be passed
                                             // through unchanged.
                                             final Calendar c = Calendar.getInstance();
                                             year = c.get(Calendar.YEAR);
                                             month = c.get(Calendar.MONTH);
                                             dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
                                             DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                                                     new DatePickerDialog.OnDateSetListener() {
                                                         @Override
                                                         public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                                                             // The picker's month is zero-based, so it is shifted
                                                             // by one, and both parts are zero-padded. Day 5 of
                                                             // month index 2 gives i = 3, monthString "03" and
                                                             // dayString "05", so daysss becomes "05-03-yyyy".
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
                                                             // With year yyyy, "05-03-yyyy" becomes "05 03 yyyy".
                                                             // reverseWords turns that into "yyyy 03 05", and the
                                                             // dashes make "yyyy-03-05", the form sent to the
                                                             // server.
                                                             dateWords = daysss.toString().replaceAll("-", " ");
                                                             date = reverseWords(dateWords).replaceAll(" ", "-");
                                                             System.out.println("rrrr"+date);
                                                             progressBar.setVisibility(View.VISIBLE);
                                                             // The date field is updated before the request is
                                                             // sent, so any reply from an earlier request sees a
                                                             // different value and is dropped.
                                                             loadHomework(email,md5Password,userId, role, date);
                                                         }
                                                     }, year, month, dayOfMonth);
                                             // Dates after the current moment cannot be picked.
                                             datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                                             datePickerDialog.show();

                                         }
                                     }
        );


    }


    /**
     * Requests the dashboard for availableDate and fills the list from the reply. Replies for a date
     * other than the latest pick are ignored, and the list is cleared before it is refilled.
     */
    private void loadHomework(String email,String password,int userId,int roleId,final String availableDate) {

        // A fresh service is built from the factory on every call.
        ApiService apiService =
                ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getHomeworkDashboard(email,password,userId, roleId, availableDate);
        // enqueue runs the request off the main thread. Retrofit's Android default delivers
        // onResponse and onFailure on the main thread, so views are changed directly.
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Picking day A, then day B before A's reply arrives, sets date to B. A's reply
                // then fails this check and leaves the list and progress bar as they are.
                if (!availableDate.equals(date)) {
                    return;
                }


                // Three paths depend on isSuccessful() and code(): the first reads the body, the second covers
                // 400, 401 and 204 with a message taken from the error body, and the rest show a
                // generic server error.
                if (response.isSuccessful()) {
                    final ApiResponse homeworkResponse = response.body();
                    if (homeworkResponse != null) {
                        // Success needs both an HTTP 2xx code and a statusCode of 200 inside the
                        // body.
                        if (homeworkResponse.getStatusCode()==200) {
                            progressBar.setVisibility(View.GONE);
                            // An empty result hides the progress bar and returns. The list stays
                            // as the date tap cleared it, and no message is shown.
                            if(homeworkResponse.getHomeworkInfo().size() == 0) {
                                return;
                            }
                            else {
                                recyclerView.setVisibility(View.VISIBLE);
                                homeworks.clear();
                                // Copies each item into the shared list in server order.
                                for(int i=0; i<homeworkResponse.getHomeworkInfo().size(); i++) {

                                    homeworks.add(homeworkResponse.getHomeworkInfo().get(i));
                                }
                                // Every path that builds an adapter or a Toast first checks getActivity()
                                // for null and stops quietly if so.
                                if(getActivity() != null) {
                                    // A new adapter is built over the refilled list for each
                                    // reply, and notifyDataSetChanged then redraws it.
                                    adapter = new HomeworkDashboardAdapter(getActivity(), homeworks);

                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        } else {
                            // A body status other than 200 hides the list and shows the generic
                            // server error.
                            recyclerView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            if(getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.server_error,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {

                        // A successful reply without a parsed body is reported as no data rather
                        // than as a server error.
                        System.out.println("RRRRRR");
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        if(getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.no_data_found,
                                Toast.LENGTH_SHORT).show();

                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    recyclerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    if(getActivity() == null) {
                        return;
                    }
                    try {
                        // The error body is read as JSON and its "status" text is shown. An
                        // unparsable body, a missing key or any other exception falls back to the
                        // generic server error.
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
                    // Other failing codes hide the list and the progress bar; the server error
                    // toast is shown when no body was parsed.
                    recyclerView.setVisibility(View.GONE);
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
                // Reached on network errors or when the reply cannot be converted. The list and
                // progress bar are hidden for any request that fails here, because no date check
                // is made.
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                // Current connectivity selects the message: when connected, the server error is
                // shown, otherwise the offline message.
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
        // Null or empty input returns the empty string.
        if(s == null || s.length() == 0) {
            return results;
        }
        // Splitting on single spaces yields empty tokens wherever spaces repeat; these are
        // skipped, so "a  b" becomes "b a".
        String[] split = s.split(" ");
        StringBuilder sb = new StringBuilder();
        for(int i = split.length - 1; i >= 0 ; i--) {
            if(!split[i].equals("")) {
                sb.append(split[i]);
                sb.append(" ");
            }
        }
        // Each kept word adds a trailing space, so the last one is cut off. Input made only of
        // spaces leaves sb empty and returns "".
        if(sb.length() != 0) {
            results = sb.substring(0, sb.length() - 1);
        }
        return results;
    }

}
