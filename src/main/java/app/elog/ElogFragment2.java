/*
 * Shows the eLog for one grade and section. onCreateView unlocks the navigation drawer and calls
 * initViews, which loads user and grade values from the MyPrefs store, sets the title, reports the
 * view through DetailsSubmitter and sets up the RecyclerView. Role 2 loads only when elog_gradeid
 * equals gradeid and otherwise swaps in ElogGradeFragment; role 1 loads with grade and section 0;
 * other roles fetch nothing. loadElogs fetches the data asynchronously with Retrofit, fills the
 * date and day headers and the itemList and linkList fields, and installs a new ElogAdapter on the
 * list.
 */
package app.elog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.grade.ElogGradeFragment;
import app.model.ActivityEntry;
import app.model.ApiResponse;
import app.model.FileEntry2;

public class ElogFragment2 extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced by a new ElogAdapter on each successful load.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Both lists are created empty in initViews before any request is sent, and loadElogs only
     * appends to them.
     */
    ArrayList<FileEntry2> linkList = null;
    ArrayList<ActivityEntry> itemList = null;
    TextView gradeNameText, dateText, dayText;
    String email;
    String md5Password;
    SharedPreferences prefs;
    int userId;
    String gradeName;
    int gradeId;
    int syllabusId;
    int role;
    String sectionName;
    String token;
    String dateValue;
    String dayName;
    String note;
    ProgressBar progressBar;
    int elogGradeId;
    String elogGradeName;
    int elogSectionId;
    String elogSectionName;
    /**
     * Serves as the loop counter in loadElogs; after a load it equals the number of items copied.
     */
    int itemIndex;

    /* get view elogs from server and load them into relevant views using recycler view */
    private void loadElogs(int userId, int role, int gradeId, int sectionId) {

        /*ElogsApiService */
        ApiService elogsApiService = ApiClientFactory.createApiService().create(ApiService.class);

        // The ids are sent as given; role 1 passes 0 for both grade and section.
        Call<ApiResponse> elogsCall = elogsApiService.getElog(userId, role, gradeId, sectionId);

        // enqueue the request
        elogsCall.enqueue(new Callback<ApiResponse>() {
            // response received
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Retrofit delivers these callbacks on the Android main thread, so views are
                // touched directly, but getActivity() is checked because the fragment may have
                // detached while the request was in flight.
                if (response.isSuccessful()) {
                        /* get api response from server */
                    ApiResponse apiResponse = response.body();

                    progressBar.setVisibility(View.GONE);

                    // A null body returns after the progress bar is hidden.
                    if (apiResponse == null) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }

                    /* check whether status code is 200 */
                    if (apiResponse.getStatusCode() == 200) {

                        // The progress bar is hidden for every status.
                        progressBar.setVisibility(View.GONE);

                        dateValue = apiResponse.getElogData().getDate();
                        dayName = apiResponse.getElogData().getDay();
                        note = apiResponse.getElogData().getNote();

                        // The date is reversed by its dash-separated parts: dashes become spaces,
                        // reverseWords flips the order, and spaces become dashes again, so
                        // "ab-cd-ef" is shown as "ef-cd-ab".
                        String g = dateValue.toString().replaceAll("-", " ");
                        String n = reverseWords(g);
                        String r = n.replaceAll(" ", "-");
                        dateText.setText("Date : " + r);
                        dayText.setText("Day : " + dayName);

                        // Items are appended to itemList, which was emptied only in initViews.
                        for (itemIndex = 0; itemIndex < apiResponse.getElogData().getElogList().size(); itemIndex++) {
                            itemList.add(apiResponse.getElogData().getElogList().get(itemIndex));
                        }

                        // Attachments go into linkList, which the adapter shows under the last row
                        // only.
                        for (int j = 0; j < apiResponse.getElogData().getElogFileList().size(); j++) {
                            linkList.add(apiResponse.getElogData().getElogFileList().get(j));
                        }

                        // The adapter is built only while attached, because it needs the Activity
                        // for preferences and inflation.
                        if (getActivity() != null) {
                            adapter = new ElogAdapter(getActivity(), itemList, linkList, note);
                            recyclerView.setAdapter(adapter);
                        }
                    }

                    // Status 400 shows the server's own status text as the toast; any status other
                    // than 200 or 400 shows the generic server error.
                    if(response.body().getStatusCode() == 400){
                        progressBar.setVisibility(View.GONE);
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), response.body().getStatus(), Toast.LENGTH_SHORT).show();
                    } else if (apiResponse.getStatusCode() != 200 && getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    progressBar.setVisibility(View.GONE);
                    // On this path the error toast shows only when response.body() is null. A non-null body
                    // returns silently.
                    if (response.body() != null)
                        return;
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            // request failed
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Network and conversion errors end here, and ConnectivityReceiver decides between
                // the server-error and no-internet messages.
                progressBar.setVisibility(View.GONE);
                if(ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /* retrieve shared preferences an other necessary variables */
    private void initViews(View layout) {

        // Missing keys default to an empty string or 0.
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        userId = prefs.getInt("userid", 0);
        gradeName = prefs.getString("gradename", "");
        gradeId = prefs.getInt("gradeid", 0);
        syllabusId = prefs.getInt("syllabusid",0);
        role = prefs.getInt("role", 0);
        sectionName = prefs.getString("sectionname", "");
        token = prefs.getString("token", "");
        elogGradeId = prefs.getInt("elog_gradeid", 0);
        elogGradeName= prefs.getString("elog_gradename","");
        elogSectionId = prefs.getInt("elog_sectionid",0);
        elogSectionName = prefs.getString("elog_sectionname", "");

        // Syllabus 4 switches both the title and the reported module name to Glimpses; every other
        // syllabus uses eLog.
        if (syllabusId == 4) {
            getActivity().setTitle(R.string.view_glimpse);
            DetailsSubmitter.submitDetails(email, md5Password, userId, role, "Glimpses", "View Glimpse", token, "mobile");
        } else {
            getActivity().setTitle(R.string.view_elog);
            DetailsSubmitter.submitDetails(email, md5Password, userId, role, "eLog", "View eLog", token, "mobile");
        }

        gradeNameText = layout.findViewById(R.id.gradename_txt);
        dateText = layout.findViewById(R.id.date_txt);
        dayText = layout.findViewById(R.id.day_txt);
        recyclerView = layout.findViewById(R.id.viewelog_recycler_view);
        progressBar = layout.findViewById(R.id.progress);

        // New lists each time the view is created, so a recreated view starts with no rows.
        linkList = new ArrayList<>();
        itemList = new ArrayList<>();
        linkList.clear();
        itemList.clear();

        // A fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        if (role == 2) {

            // Both ids are read from prefs again; they hold the same values loaded into the fields
            // above. Only a match loads the eLog for the stored elog grade and section.
            if (prefs.getInt("elog_gradeid", 0) == prefs.getInt("gradeid", 0)) {
                gradeNameText.setText("GRADE " + elogGradeName + " " + elogSectionName);
                progressBar.setVisibility(View.VISIBLE);
                loadElogs(userId, role, elogGradeId, elogSectionId);
            } else {
                // Otherwise ElogGradeFragment replaces this fragment in content_frame, and no
                // request is made.
                ElogGradeFragment fragment = new ElogGradeFragment();
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, fragment);
                transaction.commit();
            }
        } else if(role == 1){
            gradeNameText.setText("GRADE " + gradeName + " " + sectionName);
            progressBar.setVisibility(View.VISIBLE);
            loadElogs(userId, role, 0, 0);
        }
    }

    /**
     * Splits on single spaces, drops empty pieces and joins the rest in reverse order with one
     * space: "a  b c" splits to a, empty, b and c, and returns "c b a". Null or empty input
     * returns an empty string.
     */
    public String reverseWords(String str) {

        // Check for null or if empty string is passed
        if (str == null || str.length() == 0) {
            return "";
        }

        // split the sentence using a regex delimiter
        String[] wordsArray = str.split(" ");

        StringBuilder output = new StringBuilder();

        // traverse the string in reverse order
        for (int idx = wordsArray.length - 1; idx >= 0; idx--)
        {
            // if the current word is not empty append it to output
            if (!wordsArray[idx].equals("")) {
                output.append(wordsArray[idx]).append(" ");
            }
        }

        // Trim the extra space from the end of the output string and return the result
        return (output.length() == 0) ? "" : output.substring(0, output.length() - 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews runs synchronously within this call, while the eLog data arrives later through
        // the Retrofit callback.
        NavigationActivity.unlockDrawer();

        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.viewteacher_elog_fragment_list, container, false);

        // initViews calls getActivity() directly, which is non-null while onCreateView runs.
        initViews(layout);

        return layout;
    }

}
