/*
 * Shows the user's subjects and their chapters as an expandable list. onCreateView binds the
 * views, reads the user, grade, syllabus and role from the "MyPrefs" preferences and requests the
 * subjects. SubjectsCallback fills this fragment's package-visible lists and maps and wires the
 * listeners, which write the chosen chapter back into these fields and the preferences. The
 * listeners are attached only when a response arrives, so no click reads the lists before they are
 * filled. A chapter tap then calls loadConceptTitles, whose success opens the concept list screen.
 */
package app.subjects;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.content.ConceptTitleActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

/**
 * Subject List
 */
public class SubjectsFragment extends Fragment {

    /**
     * gradeName comes from the preferences. chapterIdText and chapterName are set by
     * ChildClickListener for the tapped chapter, and subjectName holds the last subject read by
     * SubjectsCallback.
     */
    String gradeName,
            chapterIdText,
            subjectName,
            chapterName;

    /**
     * role, gradeId, syllabusId and userId come from the preferences and default to 0; chapterId
     * and selectedSubjectId are set on a chapter tap.
     */
    int chapterId,
            selectedSubjectId,
            role,
            subjectId,
            gradeId,
            syllabusId,
            userId;

    /**
     * Subject icons, at the same index as subjectNames and subjectIds.
     */
    ArrayList<String> sectionTitles = new ArrayList<>();

    ArrayList<String> subjectNames = new ArrayList<>();
    ArrayList<Integer> subjectIds = new ArrayList<>();

    /**
     * Chapter names for each subject name, in response order.
     */
    HashMap<String, ArrayList<String>> chapterTitles = new HashMap<>();


    /**
     * Chapter ids as text, keyed and ordered like chapterTitles.
     */
    HashMap<String, ArrayList<String>> chapterIds = new HashMap<>();

    public String sectionTitle;

    TextView gradeLabel;

    ExpandableListView listView;

    ExpandableSubjectsAdapter adapter;

    /**
     * Loop counters that SubjectsCallback uses while reading the response.
     */
    int sectionIndex, chapterIndex;

    SharedPreferences pref;

    ProgressBar progressBar;

    /**
     * Sent as the tag argument of the subjects request.
     */
    int courseType = 3;

    public SubjectsFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.content);


        View rootView = inflater.inflate(R.layout.fragment_subjects, container, false);

        bindViews(rootView);

        return rootView;
    }

    private void bindViews(View view) {
        listView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        gradeLabel = (TextView) view.findViewById(R.id.gradename_txt);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        // The private "MyPrefs" file is shared with ChildClickListener, which writes the chosen
        // chapter into it.
        pref = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        userId = pref.getInt("userid", 0);
        gradeName = pref.getString("gradename", "");
        gradeId = pref.getInt("gradeid", 0);
        syllabusId = pref.getInt("syllabusid", 0);
        role = pref.getInt("role", 0);

        // Both role groups get the same label; any other role keeps the layout's own text.
        if (role == 2 || role == 3 || role == 4 || role == 5 || role == 6 || role == 7 || role == 8 || role == 9 || role == 10 || role == 11 || role == 21) {
            gradeLabel.setText("GRADE " + gradeName);
        } else if (role == 1 || role == 18) {
            gradeLabel.setText("GRADE " + gradeName);
        }

        // The request starts on every view creation, so the lists are reloaded whenever the view
        // is rebuilt.
        loadContent(userId, syllabusId, gradeId, courseType, role);

    }

    private void loadContent(int userId, int syllabusId, int gradeId, int tag, int role) {
        // The callback appends to this fragment's lists, so they are emptied before each load.
        sectionTitles.clear();
        subjectNames.clear();
        subjectIds.clear();
        chapterTitles.clear();
        chapterIds.clear();
        // Retrofit delivers the response to SubjectsCallback, which fills the lists just cleared.
        ApiClientFactory.createApiService().create(ApiService.class)
                .getSubjects(userId, syllabusId, gradeId, tag, role)
                .enqueue(new SubjectsCallback(SubjectsFragment.this, userId));
    }

    /**
     * ChildClickListener calls this after committing the chapter to the preferences and before
     * showing the progress bar.
     */
    final void loadConceptTitles(int userId, int chapterId) {
        ApiClientFactory.createApiService().create(ApiService.class)
                .getconcept(userId, chapterId)
                .enqueue(new Callback<ApiResponse>() {


            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Status 200 opens ConceptTitleActivity and 400 shows the server's status text.
                // Any other code hides the progress bar and shows the server error.
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    ApiResponse result = response.body();
                    if (result == null)
                        return;
                    if (result.getStatusCode() == 200) {
                        progressBar.setVisibility(View.INVISIBLE);
                        if (getActivity() == null)
                            return;

                        // The intent carries no extras.
                        Intent intent = new Intent(getActivity(), ConceptTitleActivity.class);


                        startActivity(intent);

                    }
                    // Reads the same body object as result.
                    if (response.body().getStatusCode() == 400) {
                        progressBar.setVisibility(View.INVISIBLE);
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), response.body().getStatus(), Toast.LENGTH_SHORT).show();
                    } else if (result.getStatusCode() != 200 && getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    if (response.body() != null) return;
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                // A failure while connected is shown as a server error; otherwise it is shown as
                // lost internet.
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
