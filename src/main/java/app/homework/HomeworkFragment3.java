/*
 * Shows one day's homework at a time in a RecyclerView, with arrows to step to the previous or
 * next date the server offers. On view creation it reads login details from "MyPrefs", sets the
 * screen title and reports the view through DetailsSubmitter. It then requests the server time,
 * whose date part becomes openDate and drives the first loadHomework call. Each successful load
 * replaces the list, rewrites the date label in day-month-year order via reverseWords, and rewires
 * the arrows to the dates returned. All network work runs in Retrofit callbacks, which check
 * getActivity() before each toast because the fragment may be detached while a request runs.
 */
package app.homework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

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

public class HomeworkFragment3 extends Fragment {

    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Created in setupViews and then reused. Each successful load clears and refills it, then
     * hands it to a new adapter.
     */
    ArrayList<Homework> homeworkItems = null;
    SharedPreferences prefs;
    int userId, syllabusId, role;
    /**
     * pageType starts as "current" for the first load. previousUrl and nextUrl hold the
     * neighbouring dates from the last response and are passed back as the date argument. openDate
     * is the date part of the server time and is the label fallback when the server returns no
     * current date.
     */
    String email, password, token, homeworkDate, serverTime, previousUrl, nextUrl, pageType = "current", openDate;

    RelativeLayout rootLayout;
    TextView dateText;
    ImageView prevImage, nextImage;
    ProgressBar progressBar;

    /**
     * Fetches the homework for one date. loginId is the stored user id. pageType is "current" for
     * the opening load and "previous" or "next" when an arrow is tapped. The callbacks update the
     * label, arrows and list, or show an error toast.
     */
    final void loadHomework(final String email, final String password, int loginId, String date, String pageType) {

        // A new Retrofit service is built for every request. No call object is kept, so earlier
        // requests are not cancelled when an arrow is tapped again.
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> apiCall = apiService.viewHomework(email, password, loginId, date, pageType);

        apiCall.enqueue(new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                progressBar.setVisibility(View.GONE);

                Log.d("failure", String.valueOf(t.getMessage()));

                // A failure while the device reports a connection is treated as a server error.
                // Without a connection, the offline message is shown instead.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                // Stops before touching views or toasts if the fragment is no longer attached to
                // an activity.
                if (getActivity() == null) return;

                if (response.isSuccessful()) {

                    ApiResponse apiResponse = response.body();

                    if (apiResponse != null) {

                        // The body carries its own status code, separate from the HTTP code. Only
                        // 200 leads to reading the homework data.
                        if (apiResponse.getStatusCode() == 200) {

                            progressBar.setVisibility(View.GONE);

                            if (apiResponse.getHomeworkData() != null) {

                                nextUrl = apiResponse.getHomeworkData().getNext();
                                previousUrl = apiResponse.getHomeworkData().getPrevious();
                                homeworkDate = apiResponse.getHomeworkData().getCurrentDate();

                                // An empty current date means the server found nothing for the
                                // requested day, so the label falls back to openDate. Either date
                                // goes through the same reordering. A value of the form yyyy-MM-dd
                                // becomes "yyyy MM dd", reverseWords turns that into "dd MM yyyy",
                                // and the final replace gives dd-MM-yyyy.
                                if (homeworkDate.equalsIgnoreCase("")) {
                                    Toast.makeText(getActivity(), "Homework isn't found", Toast.LENGTH_SHORT).show();
                                    dateText.setVisibility(View.VISIBLE);
                                    dateText.setText(reverseWords(openDate.toString().replaceAll("-", " ")).replaceAll(" ", "-"));
                                } else {
                                    dateText.setVisibility(View.VISIBLE);
                                    dateText.setText(reverseWords(homeworkDate.toString().replaceAll("-", " ")).replaceAll(" ", "-"));
                                }

                                // These four checks cover every combination of empty and non-empty
                                // neighbour dates. An arrow is shown only when the server returned
                                // a date in that direction. INVISIBLE rather than GONE keeps the
                                // arrows' layout space.
                                if (!nextUrl.equalsIgnoreCase("") && previousUrl.equalsIgnoreCase("")) {

                                    prevImage.setVisibility(View.INVISIBLE);
                                    nextImage.setVisibility(View.VISIBLE);

                                }

                                if (nextUrl.equalsIgnoreCase("") && !previousUrl.equalsIgnoreCase("")) {

                                    nextImage.setVisibility(View.INVISIBLE);
                                    prevImage.setVisibility(View.VISIBLE);

                                }

                                if (!nextUrl.equalsIgnoreCase("") && !previousUrl.equalsIgnoreCase("")) {

                                    prevImage.setVisibility(View.VISIBLE);
                                    nextImage.setVisibility(View.VISIBLE);

                                }

                                if (nextUrl.equalsIgnoreCase("") && previousUrl.equalsIgnoreCase("")) {

                                    prevImage.setVisibility(View.INVISIBLE);
                                    nextImage.setVisibility(View.INVISIBLE);

                                }

                                // The listeners are replaced on each response and read previousUrl
                                // and nextUrl at click time, so a tap always uses the latest dates
                                // returned.
                                prevImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadHomework(email, password, userId, previousUrl, "previous");
                                    }
                                });

                                nextImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadHomework(email, password, userId, nextUrl, "next");
                                    }
                                });

                                // When the response has no homework entries, the previous list and
                                // adapter are left on screen and only a toast is shown.
                                if (apiResponse.getHomeworkData().getHomeworkObj() != null && apiResponse.getHomeworkData().getHomeworkObj().size() != 0) {

                                    recyclerView.setVisibility(View.VISIBLE);
                                    homeworkItems.clear();

                                    for (int i = 0; i < apiResponse.getHomeworkData().getHomeworkObj().size(); i++) {
                                        homeworkItems.add(apiResponse.getHomeworkData().getHomeworkObj().get(i));
                                    }

                                    if (getActivity() == null) return;

                                    // A new adapter is created on every load. notifyDataSetChanged
                                    // on it has the same effect as setting it.
                                    adapter = new HomeworkAdapter(getActivity(), homeworkItems);
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();

                                } else {
                                    Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }

                } else if(response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code()== 402) {

                    progressBar.setVisibility(View.GONE);

                    try {

                        JSONObject object = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), object.getString("status"), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                } else {

                    progressBar.setVisibility(View.GONE);

                    // Retrofit gives a null body for unsuccessful responses, so in practice this
                    // branch shows the server-error toast.
                    ApiResponse errorResponse = response.body();

                    if (errorResponse == null) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

    }

    /**
     * Must run while the fragment is attached, because it calls getActivity() without a null
     * check. Credentials and ids are read once here and reused by every later request.
     */
    private void setupViews(View rootView) {

        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userId = prefs.getInt("userid", 0);
        email = prefs.getString("email", "");
        password = prefs.getString("md5_password", "");
        syllabusId = prefs.getInt("syllabusid", 0);
        role = prefs.getInt("role", 0);
        token = prefs.getString("token", "");

        rootLayout = rootView.findViewById(R.id.hw_root);
        recyclerView = rootView.findViewById(R.id.homework_recylerview);

        dateText = rootView.findViewById(R.id.date_text);
        prevImage = rootView.findViewById(R.id.prev_img);
        nextImage = rootView.findViewById(R.id.next_img);
        progressBar = rootView.findViewById(R.id.progress);
        rootLayout = rootView.findViewById(R.id.hw_root);

        progressBar.setVisibility(View.VISIBLE);

        // Syllabus id 4 selects the Home Connect title and the matching analytics labels. Any
        // other value uses the homework title and labels.
        if (syllabusId == 4) {
            getActivity().setTitle(R.string.view_homeconnect);

            DetailsSubmitter.submitDetails(email, password, userId, role, "Home Connect","View Home Connect", token, "mobile");

        } else {
            getActivity().setTitle(R.string.view_homework);

            DetailsSubmitter.submitDetails(email, password, userId, role, "Homework","View Homework", token, "mobile");
        }

        // The list must exist before fetchServerTime, because a later load clears and appends to
        // it.
        homeworkItems = new ArrayList<Homework>();

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // Called last, after all views are found, because its callbacks hide the progress bar and
        // start loadHomework.
        fetchServerTime();

    }

    /**
     * Gets the opening date from the server's clock rather than the device's, then chains into the
     * first loadHomework call. A successful HTTP response with a null body does nothing, so the
     * progress bar stays visible.
     */
    private void fetchServerTime() {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> apiCall = apiService.getServerTime();

        apiCall.enqueue(new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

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

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {

                    ApiResponse apiResponse = response.body();

                    if (apiResponse != null) {

                        if(apiResponse.getStatusCode() == 200) {

                            serverTime = apiResponse.getServerTimeIso();
                            System.out.println("ServerTime : " + serverTime);

                            // Splits the ISO-style timestamp at "T" and keeps element 0, so
                            // "yyyy-MM-ddTHH:mm:ss" yields "yyyy-MM-dd". A string without "T" is
                            // kept whole.
                            String[] splitDate = serverTime.split("T");

                            openDate = splitDate[0];
                            System.out.println("opendate: " + openDate);

                            // pageType is still "current" here, so this is the opening request for
                            // the server's date.
                            loadHomework(email, password, userId, openDate, pageType);

                        } else {
                            progressBar.setVisibility(View.GONE);
                            if (getActivity() == null) return;
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                } else if (response.code() == 402) {

                    progressBar.setVisibility(View.GONE);

                    try {
                        if (getActivity() == null) return;

                        JSONObject object = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), object.getString("status"), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Reverses the order of space-separated words and drops empty tokens from repeated spaces. For
     * example, "a  b c" becomes "c b a". The trailing space added after the last word is removed
     * at the end. Input that is null, empty or only spaces returns "".
     */
    public String reverseWords(String str) {

        // check for null or empty string
        if (str == null || str.length() == 0) {

            return "";
        }

        // split the string by space
        String[] array = str.split(" ");

        // building reversed String
        StringBuilder revString = new StringBuilder();

        // traverse the array from the end
        for (int i = array.length - 1; i >= 0; i--) {

            // if word is blank then it means there is more than one space(" ") together
            // so skip the blank word
            if (array[i].equals("")) {
                continue;
            }
            revString.append(array[i]).append(" ");
        }

        if (revString.length() == 0) {
            return "";
        }

        return revString.substring(0, revString.length() - 1);
    }

    /**
     * Unlocks the navigation drawer, inflates the layout and calls setupViews. setupViews starts
     * the server-time request, which in turn triggers the first homework load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        NavigationActivity.unlockDrawer();

        View rootView = inflater.inflate(R.layout.fragment_student_homework_listview, container, false);

        setupViews(rootView);



        return rootView;
    }
}
