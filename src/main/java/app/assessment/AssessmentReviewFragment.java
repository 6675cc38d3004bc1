/*
 * Shows the user's quizzes grouped by subject. On view creation it reads the login details from
 * MyPrefs, passes them to DetailsSubmitter, sets the grade label and requests the quiz list. The
 * Retrofit callback rebuilds the shared group lists and child map in place, stores allowed roles
 * in the preferences, and attaches a new adapter and listeners to the expandable list. Error
 * responses and failures only hide the progress bar and show a toast.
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

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.model.QuizDetail;

public class AssessmentReviewFragment extends Fragment {


    /**
     * The list of this fragment's view. The listeners set in loadReviews go through it.
     */
    public ExpandableListView expandableList;
    ProgressBar progressBar;
    TextView gradeNameView;
    AssessmentReportListAdapter adapter;

    // ArrayLists
    ArrayList<String> groupNames = new ArrayList<>();
    /**
     * Handed to the adapter and cleared and refilled in place on each successful response, so the
     * adapter always holds these same objects.
     */
    ArrayList<String> groupImages = new ArrayList<>();
    HashMap<String, ArrayList<QuizDetail>> childrenMap = new HashMap<>();
    /**
     * Read from MyPrefs in initViews. email, passwordHash and token go to DetailsSubmitter; the
     * ids and role go to the quiz request.
     */
    String email, passwordHash, token, gradeName;
    int userId,role, gradeId, syllabusId;
    LinearLayout rootLayout;
    SharedPreferences prefs;
    public  String groupName;
    /**
     * Loop counters for the response parsing, kept as fields.
     */
    int groupIndex, childIndex;

    public AssessmentReviewFragment() {

    }

    /**
     * Sends the request asynchronously; the work happens in the callback, which uses views set in
     * initViews before this call.
     */
    private void loadReviews(int userId, int gradeId, int syllabusId, int role) {

        Call<ApiResponse> call = ApiClientFactory.createApiService()
                .create(ApiService.class).getQuizPlus(userId,gradeId,syllabusId,role);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, final Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    final ApiResponse data = response.body();
                    // Only a body status code of 200 is treated as data. Any other code in a
                    // successful HTTP response is shown as a server error.
                    if (data != null && data.getStatusCode() == 200) {
                        progressBar.setVisibility(View.INVISIBLE);
                        groupNames.clear();
                        groupImages.clear();
                        childrenMap.clear();
                        // Each subject adds one entry to groupNames and one to groupImages in
                        // step, so the adapter can read both at the same position.
                        for(groupIndex=0; groupIndex<data.getQuizData().size(); groupIndex++) {
                            groupName = data.getQuizData().get(groupIndex).getSubjectIcon();
                            groupImages.add(data.getQuizData().get(groupIndex).getSubjectName());
                            groupNames.add(groupName);
                            // The allowedroles key written here has no subject suffix. Each
                            // subject's list overwrites the previous one, so after the loop the
                            // key holds the last subject's roles.
                            SharedPreferences.Editor editor =prefs.edit();
                            Gson gson = new Gson();
                            editor.putString("allowedroles", gson.toJson(response.body().getQuizData().get(groupIndex).getAllowedRoles()));
                            editor.commit();
                            // This list is put in childrenMap under the subject name only once a
                            // quiz is kept, so a subject with no kept quiz gets no entry.
                            ArrayList<QuizDetail> child = new ArrayList<>();


                            for(childIndex=0; childIndex<data.getQuizData().get(groupIndex).getQuizDetails().size(); childIndex++){
                                // roles 15 and 16 only see assessment type 1
                                if (role == 15 || role == 16) {
                                    if (data.getQuizData().get(groupIndex).getQuizDetails().get(childIndex).getAssessmentType() == 1) {
                                        child.add(data.getQuizData().get(groupIndex).getQuizDetails().get(childIndex));
                                        childrenMap.put(data.getQuizData().get(groupIndex).getSubjectName(), child);

                                    }
                                } else {

                                    child.add(data.getQuizData().get(groupIndex).getQuizDetails().get(childIndex));
                                    childrenMap.put(data.getQuizData().get(groupIndex).getSubjectName(), child);

                                }

                            }
                        }
                        // Adapter creation is skipped once detached, but the listeners below are
                        // still set on the list.
                        if (getActivity() != null) {
                            // Each response builds a new adapter over the same list and map
                            // objects.
                            adapter =new AssessmentReportListAdapter(getActivity(), groupNames, groupImages, childrenMap);
                            expandableList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();}

                        // Keeps one group open: expanding group 2 after group 0 collapses group 0.
                        // The last position lives in this listener instance, so it starts again at
                        // -1 on each response.
                        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                            int lastExpandedGroupPosition = -1;

                            @Override
                            public void onGroupExpand(int groupPosition) {
                                if (groupPosition != lastExpandedGroupPosition) {
                                    expandableList.collapseGroup(lastExpandedGroupPosition);
                                }
                                lastExpandedGroupPosition = groupPosition;
                            }
                        });
                        expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                            @Override
                            public void onGroupCollapse(int groupPosition) {

                            }
                        });
                        // Returning false leaves the child click unhandled, so the list's default
                        // handling runs. Quizzes are started from the row button.
                        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                            @Override
                            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                                return false;
                            }

                        });


                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 400) {
                    progressBar.setVisibility(View.INVISIBLE);
                    try {
                        if (getActivity() != null) {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(), jsonObject.getString("status"), Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {

                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                    }

                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // The connectivity check chooses between the server-error message and the
                // disconnected message.
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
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


    /**
     * Finds the views, loads the stored login details, then starts the request. It needs an
     * attached activity for getSharedPreferences and is only called from onCreateView.
     */
    private void initViews(View root) {


        expandableList =  root.findViewById(R.id.expandableListView);
        rootLayout =  root.findViewById(R.id.asess_review_root);
        gradeNameView = root.findViewById(R.id.gradename_txt);
        progressBar = root.findViewById(R.id.progress);

        prefs = getActivity().getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);

        email = prefs.getString("email", "");
        passwordHash = prefs.getString("md5_password", "");
        userId = prefs.getInt("userid", 0);
        gradeName = prefs.getString("gradename", "");
        gradeId = prefs.getInt("gradeid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        role = prefs.getInt("role", 0);
        token = prefs.getString("token", "");
        // Called on every view creation, before the quiz request is sent.
        DetailsSubmitter.submitDetails(email, passwordHash, userId,role, "Athena Assessments", "Review Athena", token, "mobile");

        // Both role lists set the same label. Roles in neither list leave the label as the layout
        // defines it.
        if (role == 2 || role == 3 || role == 4 || role == 5 || role == 6 || role == 7 || role == 8 || role == 9 || role == 10 || role == 11 || role == 21 || role == 15 || role == 16) {
            gradeNameView.setText("" + "GRADE " + gradeName);

        } else if (role == 1 || role== 18){

            gradeNameView.setText("" + "GRADE " + gradeName);
        }

        loadReviews(userId, gradeId, syllabusId, role);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.review_athena_plus);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_review_assessments_subjects, container, false);
        initViews(root);
        return root;
    }
}
