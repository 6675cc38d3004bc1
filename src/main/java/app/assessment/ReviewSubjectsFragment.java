/*
 * Loads the review quizzes for the signed-in user and shows them grouped by subject in an
 * ExpandableListView. onCreateView inflates the layout and calls bindViews, which reads the user's
 * ids, role and grade from "MyPrefs", reports the visit through DetailsSubmitter and starts
 * loadReviews. loadReviews enqueues an asynchronous Retrofit call. On a body with status code 200
 * it rebuilds the title, icon and per-subject quiz collections, stores each subject's allowed
 * roles as JSON for the adapter and sets a new ReviewSubjectsAdapter; other outcomes hide the
 * progress bar and show a toast. The list view is a static field that onDestroyView clears.
 */
package app.assessment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.model.QuizDetail;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.gson.Gson;

public class ReviewSubjectsFragment extends Fragment {

    TextView gradeNameText;
    LinearLayout reviewRoot;
    ProgressBar progressBar;
    public String subjectId;
    SharedPreferences prefs;
    int userId;
    int gradeId;
    int syllabusId;
    int role;
    String md5Password;
    String email;
    String token;
    /**
     * Static, so every instance of this fragment shares it; onDestroyView clears it only while it
     * still belongs to the view being destroyed.
     */
    public static ExpandableListView reviewList;
    ReviewSubjectsAdapter adapter;
    int groupIndex,attemptIndex;
    String gradeName;
    /**
     * groupIds holds each subject's icon string and goes to the adapter as its image list;
     * groupTitles and attemptsByGroup are tied together by subject name.
     */
    ArrayList<String> groupIds = new ArrayList<>();
    ArrayList<String> groupTitles = new ArrayList<>();
    HashMap<String,ArrayList<QuizDetail>> attemptsByGroup = new HashMap<String, ArrayList<QuizDetail>>();

    /**
     * Fetches the review quizzes and fills the list. The collections are fields and are cleared
     * before a successful response is added, so each call replaces what an earlier call left.
     */
    private void loadReviews(int userid,int gradeId,int syllabusId,int role)
    {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);

        Call<ApiResponse> callQuizzes = apiService.getQuizPlus(userid, gradeId, syllabusId,role);
        callQuizzes.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The response can arrive after the fragment's view is gone; returning then avoids
                // touching progressBar and reviewList.
                if (getView() == null)
                {
                    return;
                }
                if (response.isSuccessful())
                {
                    ApiResponse quizzes = response.body();
                    if (quizzes != null)
                    {
                        if (quizzes.getStatusCode() == 200)
                        {
                            progressBar.setVisibility(View.INVISIBLE);
                            groupIds.clear();
                            groupTitles.clear();
                            attemptsByGroup.clear();

                            // One group per entry of getQuizData, in response order, so position i
                            // in groupTitles, groupIds and the adapter's groups refers to the same
                            // subject.
                            for (groupIndex=0;groupIndex < quizzes.getQuizData().size(); groupIndex++)
                            {
                                subjectId=quizzes.getQuizData().get(groupIndex).getSubjectIcon();
                                groupTitles.add(quizzes.getQuizData().get(groupIndex).getSubjectName());
                                groupIds.add(subjectId);

                                SharedPreferences.Editor writer=prefs.edit();
                                Gson listJsonSerializer = new Gson();
                                // Each pass overwrites "allowedroles", so after the loop the
                                // stored value is the last group's list. The adapter reads each
                                // subject's own list, stored under "allowedroles" and its name.
                                String rolesJson = listJsonSerializer.toJson(response.body().getQuizData().get(groupIndex).getAllowedRoles());
                                writer.putString("allowedroles", rolesJson);
                                writer.putString("allowedroles" + quizzes.getQuizData().get(groupIndex).getSubjectName(), rolesJson);
                                writer.commit();

                                // The same list object is put into the map on each inner pass, so
                                // the map holds the finished list once the loop ends; two subjects
                                // with the same name end with the later one's list under that key.
                                ArrayList<QuizDetail> attempts = new ArrayList<>();
                                for (attemptIndex=0; attemptIndex < quizzes.getQuizData().get(groupIndex).getQuizDetails().size(); attemptIndex++)
                                {
                                    attempts.add(quizzes.getQuizData().get(groupIndex).getQuizDetails().get(attemptIndex));
                                    attemptsByGroup.put(quizzes.getQuizData().get(groupIndex).getSubjectName(),attempts);
                                }
                            }

                            if (getActivity() != null)
                            {
                                // getActivity() supplies the context the adapter uses to inflate
                                // views, read preferences and start activities; without an
                                // activity no adapter is set.
                                adapter = new ReviewSubjectsAdapter(getActivity(), groupIds,groupTitles, attemptsByGroup);
                                reviewList.setAdapter(adapter);

                                adapter.notifyDataSetChanged();
                            }
                            // Keep only one group expanded at a time
                            reviewList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                                // Starts at -1, so the first expansion has no earlier group.
                                // Later, expanding group 2 while group 0 is open collapses 0 and
                                // records 2.
                                int previousGroup = -1;

                                @Override
                                public void onGroupExpand(int groupPosition) {
                                    if(groupPosition != previousGroup)
                                        reviewList.collapseGroup(previousGroup);
                                    previousGroup = groupPosition;
                                }
                            });
                            // previousGroup is not reset on collapse, so re-expanding the group
                            // that was just collapsed skips the collapse call.
                            reviewList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                                @Override
                                public void onGroupCollapse(int groupPosition) {
                                }
                            });
                            reviewList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                                @Override
                                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                                    // Returning false leaves the click unhandled here; attempt
                                    // rows react through the button listeners the adapter sets.
                                    return false;
                                }
                            });
                        }
                        else
                        {
                            // A successful HTTP response whose body status code is not 200 is
                            // treated as a server error.
                            progressBar.setVisibility(View.INVISIBLE);
                            if (getActivity() != null)
                            {
                                Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }
                else if (response.code() == 400) {
                    // Only a 400 gets a message from the server here. Other failure codes, and a
                    // body whose status code isn't 200, show the generic server error.
                    progressBar.setVisibility(View.INVISIBLE);
                    // showing toast msgs
                    JSONObject jObjError = null;
                    try {
                        if (getActivity() == null)
                        {
                            return;
                        }

                        // The error body is read as JSON and its "status" string is shown; any
                        // exception from reading or parsing, such as a missing "status" key, falls
                        // through to the generic message.
                        jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        if (getActivity() == null)
                        {
                            return;
                        }

                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                }
                else
                {
                    progressBar.setVisibility(View.INVISIBLE);
                    if (getActivity() != null)
                    {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);

                // A failed call is reported as a server error when the device has a connection and
                // as lost internet otherwise.
                if (ConnectivityReceiver.isConnected())
                {
                    call.cancel();
                    if (getActivity() == null)
                    {
                        return;
                    }

                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (getActivity() == null)
                    {
                        return;
                    }

                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

                }

            }
        });
    }

    private void bindViews(View view) {
        reviewList = (ExpandableListView) view.findViewById(R.id.expandableListView);
        reviewRoot = (LinearLayout) view.findViewById(R.id.asess_review_root);
        gradeNameText = (TextView) view.findViewById(R.id.gradename_txt);
        progressBar=(ProgressBar) view.findViewById(R.id.progress);


        // getActivity() is available because bindViews runs from onCreateView, while the fragment
        // is attached.
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        userId = prefs.getInt("userid", 0);
        gradeName = prefs.getString("gradename", "");
        gradeId = prefs.getInt("gradeid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        role = prefs.getInt("role", 0);
        token = prefs.getString("token", "");
        // Reports this screen visit with the stored credentials and token before the list loads.
        DetailsSubmitter.submitDetails(email, md5Password, userId, role, "Athena Assessments", "Review Athena", token, "mobile");
        // Only roles 1 and 18 get the grade heading; for other roles the text view keeps its
        // layout text.
        if (role == 1 || role == 18)
            gradeNameText.setText("GRADE " + gradeName);

        // Returns at once; the progress bar stays visible until the callback hides it.
        loadReviews( userId, gradeId, syllabusId, role);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.review_athena_plus);
        View mainView = inflater.inflate(R.layout.fragment_review_assessments_subjects, container, false);
        bindViews(mainView);


        return mainView;
    }

    @Override
    public void onDestroyView() {
        // Comparing with this view's own list means that if another instance has already assigned
        // reviewList, that instance keeps its list.
        if (getView() != null && getView().findViewById(R.id.expandableListView) == reviewList)
        {
            reviewList = null;
        }
        super.onDestroyView();
    }
}
