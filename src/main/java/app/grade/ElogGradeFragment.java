/*
 * Loads the user's grades with their sections, lets the user pick one of each from two spinners,
 * and saves the pair to shared preferences before re-running the checked drawer item. onCreateView
 * sends the request, its callback hands the grade list to showGrades, picking a grade rebuilds the
 * section spinner, and picking a section calls choose. The grade listener sets gradeIndex and the
 * section listener reads it, so the grades list and that index are shared state between the two
 * spinners.
 */
package app.grade;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.model.GradeDetail;
import app.model.SectionDetail;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The grade and section picker that the e-log and DLM screens put in content_frame when no grade
 * is chosen for them. It lists the user's grades and their sections, keeps the choice under
 * elog_gradeid, elog_gradename, elog_sectionid and elog_sectionname, and then opens the checked
 * drawer page again, which reads them.
 */
public class ElogGradeFragment extends Fragment {

    Spinner gradeSpinner, sectionSpinner;
    ProgressBar progressBar;
    SharedPreferences prefs;
    /**
     * Replaced by the server's list in showGrades, and indexed through gradeIndex by both spinner
     * listeners.
     */
    List<GradeDetail> grades = new ArrayList<>();
    /**
     * Position 0 holds the "Select Grade" placeholder, so spinner position p maps to grades index
     * p - 1.
     */
    ArrayList<String> gradeNames = new ArrayList<>();
    ArrayList<String> sectionNames = new ArrayList<>();
    /**
     * Holds -1 while the grade placeholder is chosen. It is only read after a section at position
     * 1 or more is picked, and such sections exist only when a real grade is chosen.
     */
    int gradeIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NavigationActivity.unlockDrawer();
        View view = inflater.inflate(R.layout.fragment_elog_grade, container, false);
        gradeSpinner = view.findViewById(R.id.spinner_grade);
        sectionSpinner = view.findViewById(R.id.spinner_section);
        progressBar = view.findViewById(R.id.progress);
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        progressBar.setVisibility(View.VISIBLE);
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        apiService.getHomeworkGradeSubject(prefs.getString("email", ""), prefs.getString("md5_password", ""),
                prefs.getInt("userid", 0), prefs.getInt("role", 0)).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Hidden for every response, including unsuccessful HTTP codes, before the body or
                // the fragment's state is checked.
                progressBar.setVisibility(View.INVISIBLE);
                ApiResponse body = response.body();
                // The callback can arrive after the fragment is detached, when getActivity()
                // returns null and no toast or spinner can be built.
                if (getActivity() == null) {
                    return;
                }
                // With no body, the toast shows the generic server error. A body with a status
                // other than 200, or with no grade list, shows the server's own status text
                // instead.
                if (body == null || body.getStatusCode() != 200 || body.getGradeBasedSubjects() == null) {
                    Toast.makeText(getActivity(), body == null ? getString(R.string.server_error) : body.getStatus(), Toast.LENGTH_SHORT).show();
                    return;
                }
                showGrades(body.getGradeBasedSubjects());
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                if (getActivity() != null) {
                    // Connectivity chooses the message: when connected the server call failed, and
                    // otherwise the device is offline.
                    Toast.makeText(getActivity(), ConnectivityReceiver.isConnected() ? R.string.server_error : R.string.internet_disconnected,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    /** Fills the grade spinner; the header's grade ("gradeid"), if the user has one, comes chosen. */
    void showGrades(List<GradeDetail> list) {
        grades = list;
        gradeNames.add("Select Grade");
        int chosen = 0;
        for (int i = 0; i < grades.size(); i++) {
            gradeNames.add(grades.get(i).getGrade());
            // The scan never breaks, so the last match wins. For example, a match at list index 2
            // gives chosen = 3, the spinner position past the placeholder.
            if (grades.get(i).getGradeId() == prefs.getInt("gradeid", 0)) {
                chosen = i + 1;
            }
        }
        gradeSpinner.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, gradeNames));
        gradeSpinner.setSelection(chosen);
        gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                sectionNames.clear();
                sectionNames.add("Select Section");
                // For example, position 3 gives gradeIndex 2. The placeholder gives -1, which is
                // never used to index grades.
                gradeIndex = position - 1;
                if (position != 0) {
                    for (SectionDetail section : grades.get(gradeIndex).getSectionDetails()) {
                        sectionNames.add(section.getSection());
                    }
                }
                // A new adapter each time resets the section spinner to its placeholder, so a
                // section from an earlier grade is never kept.
                sectionSpinner.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, sectionNames));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position != 0) {
                    // Section position p maps to getSectionDetails() index p - 1 because of the
                    // placeholder.
                    choose(grades.get(gradeIndex), grades.get(gradeIndex).getSectionDetails().get(position - 1));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /** Keeps the grade and section, then opens the checked drawer page again. */
    void choose(GradeDetail grade, SectionDetail section) {
        // commit() writes synchronously, so the four values are stored before the drawer action
        // below runs.
        prefs.edit().putInt("elog_gradeid", grade.getGradeId()).putString("elog_gradename", grade.getGrade())
                .putInt("elog_sectionid", section.getSectionId()).putString("elog_sectionname", section.getSection()).commit();
        // If no drawer item is checked, the choice is still saved but no page is opened.
        MenuItem page = NavigationActivity.navigationView.getCheckedItem();
        if (page != null) {
            NavigationActivity.navigationView.getMenu().performIdentifierAction(page.getItemId(), 0);
        }
    }
}
