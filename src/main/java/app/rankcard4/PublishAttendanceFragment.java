/*
 * Builds a screen for choosing an academic year and, depending on the stored role, a school and
 * section, then shows a two-tab pager once the choice is complete. initViews reads the user's ids
 * and role from shared preferences and starts the Retrofit loads for that role. The loads fill
 * name/id list pairs behind cascading spinners, and their selection listeners call setupPager.
 * setupPager writes the chosen ids back to preferences and builds the tabs. Every response
 * callback checks getActivity() first, because the fragment may be detached when the reply
 * arrives.
 */
package app.rankcard4;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.rankcard3.TabPagerAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublishAttendanceFragment extends Fragment {

    /**
     * Year, school and section spinners form a cascade: each later spinner stays disabled until
     * the one before it holds a real choice, and the grade spinner is only reset or hidden, never
     * filled.
     */
    Spinner  sectionSpinner, yearSpinner, schoolSpinner, gradeSpinner;
    AppCompatButton submitButton;
    String md5Password, email, sectionName, gradeName;
    /**
     * Name of the shared-preferences file that holds both the login values read in initViews and
     * the ids written in setupPager.
     */
    String prefsName = "MyPrefs";
    SharedPreferences prefs;
    ArrayList<String> pendingNames = null;
    ArrayList<Integer> pendingIds = null;
    ArrayList<String> sectionNames = null;
    ArrayList<Integer> sectionIds = null;
    ArrayList<String> yearNames = null;
    ArrayList<Integer> yearIds = null;
    ArrayList<String> schoolNames = null;
    ArrayList<Integer> schoolIds = null;
    /**
     * Written by the spinner listeners and read by setupPager, so they hold whatever was last
     * picked, or Java defaults (null or 0) if nothing has been picked yet.
     */
    String selectedSectionName, selectedYearName, selectedSchoolName;
    /**
     * Loop counters kept as fields; schoolIndex is also the loop counter over sections in
     * loadSections.
     */
    int sectionIndex, schoolIndex;
    /**
     * role picks both which spinners are shown in initViews and which branch setupPager takes;
     * roles outside 2, 4, 5, 21 and 6 to 11 get no loads and no tabs.
     */
    int selectedYearId, selectedSchoolId, syllabusId, gradeId, selectedSectionId, role, userId, savedSchoolId, savedGradeId, savedSectionId;
    /**
     * Ends up pointing at the second tab's fragment after a full setupPager run, because the first
     * tab's assignment is overwritten.
     */
    public Fragment currentFragment = null;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Each adapter wraps the matching names list directly, so each name's position in the adapter
     * is also its index in the parallel ids list.
     */
    ArrayAdapter<String> sectionAdapter, schoolAdapter, yearAdapter;
    ProgressBar progressBar;
    TextView headerText;
    TextView gradeNameText;

    /**
     * Fetches the academic years, keeps at most the two last entries behind a placeholder, and
     * installs the year listener that drives the rest of the cascade for each role.
     */
    private void loadYears() {

        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        service.getAcademicYear().enqueue(new Callback<ApiResponse>() {

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Only an HTTP success with a non-null body whose own status code is 200 fills the
                // spinner.
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        if (apiResponse.getStatusCode() == 200) {
                            progressBar.setVisibility(View.GONE);
                            // The progress bar is hidden before this check, and nothing else is
                            // touched once the fragment has lost its activity.
                            if (getActivity() == null)
                                return;
                            // Lists are cleared first so that a repeated load does not append to
                            // old entries; position 0 is always the placeholder with id 0.
                            yearNames.clear();
                            yearIds.clear();
                            yearSpinner.setEnabled(true);
                            yearNames.add(0, "Select Academic Year");
                            yearIds.add(0, 0);
                            // only the last two academic years are offered
                            for (int i = Math.max(0, apiResponse.getAcademicYears().size() - 2); i < apiResponse.getAcademicYears().size(); i++) {
                                // With five years returned the loop starts at index 3 and adds
                                // indices 3 and 4; with one year it adds only index 0; with none
                                // the loop never runs and no adapter or listener is attached.
                                yearNames.add(apiResponse.getAcademicYears().get(i).getAcademicYear());
                                yearIds.add(apiResponse.getAcademicYears().get(i).getAcademicYearId());
                                // The adapter and listener are recreated on each pass, so the
                                // spinner ends up showing the full list once the loop finishes.
                                yearAdapter = new ArrayAdapter<>(getActivity(),
                                        R.layout.spinner_textview_viewhomework_admin, yearNames);
                                yearSpinner.setAdapter(yearAdapter);
                                yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // ArrayAdapter reports an item's id as its position, so id
                                        // 0 means the placeholder row.
                                        if (yearSpinner.getSelectedItemId() != 0) {
                                            selectedYearId = yearIds.get(i);
                                            selectedYearName = yearNames.get(i);
                                            System.out.println("year" + selectedYearId + selectedYearName);
                                            // Role 2 has no school or section spinner, so choosing
                                            // a year is enough to build the tabs straight away.
                                            if (role == 2) {
                                                headerText.setVisibility(View.VISIBLE);
                                                tabLayout.setVisibility(View.VISIBLE);
                                                viewPager.setVisibility(View.VISIBLE);
                                                if (viewPager != null) {
                                                    setupPager(viewPager);
                                                }
                                                tabLayout.setupWithViewPager(viewPager);
                                            } else if (role == 4 || role == 5 || role == 21) {
                                                // These roles still need a section, so the pager
                                                // waits for the section listener; selection is reset
                                                // to the placeholder.
                                                sectionSpinner.setEnabled(true);
                                                sectionSpinner.setSelection(0);
                                            } else if (role == 6 || role == 10 || role == 11 || role == 7 || role == 8 || role == 9) {
                                                // Changing the year sends these roles back to the
                                                // school step: the school is reset, the section is
                                                // locked and the tabs are hidden until a section is
                                                // chosen again.
                                                schoolSpinner.setEnabled(true);
                                                schoolSpinner.setSelection(0);
                                                sectionSpinner.setEnabled(false);
                                                sectionSpinner.setSelection(0);
                                                headerText.setVisibility(View.GONE);
                                                tabLayout.setVisibility(View.GONE);
                                                viewPager.setVisibility(View.GONE);
                                            }
                                        } else {
                                            // Picking the placeholder year undoes every later
                                            // choice, locking all dependent spinners and hiding
                                            // the tabs.
                                            schoolSpinner.setEnabled(false);
                                            schoolSpinner.setSelection(0);
                                            gradeSpinner.setEnabled(false);
                                            gradeSpinner.setSelection(0);
                                            sectionSpinner.setEnabled(false);
                                            sectionSpinner.setSelection(0);
                                            headerText.setVisibility(View.GONE);
                                            tabLayout.setVisibility(View.GONE);
                                            viewPager.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                    }
                                });
                            }
                        }
                    } else {
                        // A successful HTTP reply with an empty body is reported as no data.
                        progressBar.setVisibility(View.GONE);
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For these codes the error body is parsed as JSON and its "status" text is
                    // shown; a body that is missing or not JSON lands in the catch and shows the
                    // generic server error.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            if (getActivity() == null)
                                return;
                            // The error body stream can be read only once, so it is read here and
                            // nowhere else.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());

                            Toast.makeText(getActivity(), jsonObject.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            if (getActivity() == null)
                                return;
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Other failure codes show the server-error message only when the body is
                        // null.
                        progressBar.setVisibility(View.GONE);
                        ApiResponse errorResponse = response.body();
                        if (errorResponse == null) {
                            if (getActivity() == null)
                                return;
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // On a transport failure the connectivity check decides the message: connected
                // means a server problem, disconnected means no internet.
                progressBar.setVisibility(View.GONE);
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
     * Loads the schools with their nested section lists in a single call, then fills the section
     * spinner locally from the school the user picks, with no further request.
     */
    private void loadSchools(int user, int userRole, int syllabus, int grade) {

        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        service.getCreativeCornerSectionList(user, userRole, syllabus, grade).enqueue(new Callback<ApiResponse>() {

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Returning before any branch keeps every later Toast and adapter call from
                // running without an activity.
                if (getActivity() == null)
                    return;
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null && apiResponse.getStatusCode() == 200) {
                        // Same placeholder-at-0 layout as the year lists, so
                        // schoolIds.get(position) lines up with schoolNames.get(position).
                        schoolIds.clear();
                        schoolNames.clear();
                        schoolNames.add(0, "Select School");
                        schoolIds.add(0, 0);
                        // As in loadYears, the adapter and listener are replaced on every pass,
                        // and an empty school list leaves the spinner without an adapter.
                        for (schoolIndex = 0; schoolIndex < apiResponse.getSectionData().getSchoolList().size(); schoolIndex++) {
                            schoolNames.add(apiResponse.getSectionData().getSchoolList().get(schoolIndex).getSchoolName());
                            schoolIds.add(apiResponse.getSectionData().getSchoolList().get(schoolIndex).getSchoolId());
                            schoolAdapter = new ArrayAdapter<>(getActivity(),
                                    R.layout.spinner_textview_viewhomework_admin, schoolNames);
                            schoolSpinner.setAdapter(schoolAdapter);
                            schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                    // Any school change, including back to the placeholder,
                                    // empties the section lists and detaches the section adapter
                                    // before rebuilding, so sections from another school never
                                    // remain.
                                    sectionNames.clear();
                                    sectionIds.clear();
                                    sectionSpinner.setAdapter(null);
                                    if (position != 0) {
                                        sectionSpinner.setEnabled(true);
                                        sectionSpinner.setSelection(0);
                                        selectedSchoolId = schoolIds.get(position);
                                        selectedSchoolName = schoolNames.get(position);
                                        // Reads the spinner's current position, which equals the
                                        // listener's position argument when fired by a selection.
                                        int selectedPosition = schoolSpinner.getSelectedItemPosition();
                                        System.out.println("school name:" + selectedSchoolId + " " + position
                                                + selectedPosition);
                                        // the spinner's first entry is the placeholder, not a school
                                        int schoolPosition = selectedPosition - 1;
                                        // Choosing the third spinner row (position 3) reads
                                        // getSchoolList().get(2), so the placeholder offset keeps
                                        // the index inside the response list.
                                        for (sectionIndex = 0; sectionIndex < apiResponse.getSectionData().getSchoolList().get(schoolPosition).getSectionList().size(); sectionIndex++) {
                                            sectionNames.add(apiResponse.getSectionData().getSchoolList().get(schoolPosition).getSectionList().get(sectionIndex).getSectionName());
                                            sectionIds.add(apiResponse.getSectionData().getSchoolList().get(schoolPosition).getSectionList().get(sectionIndex).getSectionId());
                                        }
                                    } else {
                                        // With the placeholder school selected the section spinner
                                        // is locked and will hold only its own placeholder.
                                        sectionSpinner.setEnabled(false);
                                        sectionSpinner.setSelection(0);
                                    }
                                    // The placeholder is inserted at the front after the loop, so
                                    // the real sections shift to positions 1 and up, keeping names
                                    // and ids aligned.
                                    sectionNames.add(0, "Select Section");
                                    sectionIds.add(0, 0);
                                    sectionAdapter = new ArrayAdapter<>(getActivity(),
                                            R.layout.spinner_textview_viewhomework_admin, sectionNames);
                                    sectionSpinner.setAdapter(sectionAdapter);
                                    // Installed anew for every school choice; it reads the lists
                                    // that this school pick just rebuilt.
                                    sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Position 0 is the placeholder, so the tabs are
                                            // hidden rather than built with no section.
                                            if (i == 0) {
                                                headerText.setVisibility(View.GONE);
                                                tabLayout.setVisibility(View.GONE);
                                                viewPager.setVisibility(View.GONE);
                                            } else if (i != 0) {
                                                // The chosen section's id and name are stored before
                                                // setupPager runs, since setupPager writes
                                                // selectedSectionId to preferences.
                                                selectedSectionId = sectionIds.get(i);
                                                selectedSectionName = sectionNames.get(i);
                                                headerText.setVisibility(View.VISIBLE);
                                                tabLayout.setVisibility(View.VISIBLE);
                                                viewPager.setVisibility(View.VISIBLE);
                                                if (viewPager != null) {
                                                    setupPager(viewPager);
                                                }
                                                tabLayout.setupWithViewPager(viewPager);
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {
                                        }
                                    });
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                        }
                    }
                } else if (response.code() == 400) {
                    // Only code 400 is handled here; any other failure code leaves the screen
                    // unchanged without a message.
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jsonObject.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Same connectivity-based choice of message as in loadYears.
                if (getActivity() == null)
                    return;
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the flat section list for roles that have no school step, using the same service call
     * as loadSchools but reading getSectionList() instead of the school list.
     */
    private void loadSections(int user, int userRole, int syllabus, int grade) {

        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        service.getCreativeCornerSectionList(user, userRole, syllabus, grade).enqueue(new Callback<ApiResponse>() {

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (getActivity() == null)
                    return;
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    // Placeholder handling matches the other loads: cleared lists, then "Select
                    // Section" with id 0 at position 0.
                    if (apiResponse != null && apiResponse.getStatusCode() == 200) {
                        sectionNames.clear();
                        sectionIds.clear();
                        // Enabled when sections arrive only if a year is already chosen. Otherwise
                        // the year listener enables it.
                        sectionSpinner.setEnabled(yearSpinner.getSelectedItemPosition() > 0);
                        sectionNames.add(0, "Select Section");
                        sectionIds.add(0, 0);
                        // Iterates sections with the schoolIndex field as its counter; an empty
                        // list attaches no adapter.
                        for (schoolIndex = 0; schoolIndex < apiResponse.getSectionData().getSectionList().size(); schoolIndex++) {
                            sectionNames.add(apiResponse.getSectionData().getSectionList().get(schoolIndex).getSectionName());
                            sectionIds.add(apiResponse.getSectionData().getSectionList().get(schoolIndex).getSectionId());
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                                    R.layout.spinner_textview_viewhomework_admin, sectionNames);
                            sectionSpinner.setAdapter(adapter);
                            // Choosing a real section records it and rebuilds the tabs; choosing
                            // the placeholder hides them.
                            sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    if (i == 0) {
                                        headerText.setVisibility(View.GONE);
                                        tabLayout.setVisibility(View.GONE);
                                        viewPager.setVisibility(View.GONE);
                                    } else if (i != 0) {
                                        // Position i indexes both lists, which stay aligned
                                        // because both got their placeholder at 0 before the loop.
                                        selectedSectionId = sectionIds.get(i);
                                        selectedSectionName = sectionNames.get(i);
                                        headerText.setVisibility(View.VISIBLE);
                                        tabLayout.setVisibility(View.VISIBLE);
                                        viewPager.setVisibility(View.VISIBLE);
                                        if (viewPager != null) {
                                            setupPager(viewPager);
                                        }
                                        tabLayout.setupWithViewPager(viewPager);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                        }
                    }
                } else if (response.code() == 400) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jsonObject.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (getActivity() == null)
                    return;
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Must run after inflation: it binds the views, reads the stored user values and then starts
     * the loads, so the lists and views exist before any callback can use them.
     */
    private void initViews(View view) {
        // Missing keys fall back to an empty string or 0; a role of 0 matches no branch below, so
        // nothing loads.
        prefs = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        userId = prefs.getInt("userid", 0);
        role = prefs.getInt("role", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        gradeId = prefs.getInt("gradeid", 0);
        savedSchoolId = prefs.getInt("schoolid", 0);
        // The grade and section ids and names under the elog keys are used only by the role 2
        // path, both for the grade label and in setupPager.
        savedGradeId = prefs.getInt("elog_gradeid", 0);
        savedSectionId = prefs.getInt("elog_sectionid", 0);
        gradeName = prefs.getString("elog_gradename", "");
        sectionName = prefs.getString("elog_sectionname", "");
        gradeNameText = (TextView) view.findViewById(R.id.gradename_txt);
        yearSpinner = (Spinner) view.findViewById(R.id.year_spinner);
        schoolSpinner = (Spinner) view.findViewById(R.id.school_spinner);
        gradeSpinner = (Spinner) view.findViewById(R.id.grade_spinner);
        sectionSpinner = (Spinner) view.findViewById(R.id.section_spinner);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        submitButton = (AppCompatButton) view.findViewById(R.id.btn_submit);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        headerText = (TextView) view.findViewById(R.id.txt_part1header);
        // Lists are created here, before loadYears and the other loads are started, because their
        // callbacks clear and fill them.
        pendingNames = new ArrayList<>();
        pendingIds = new ArrayList<>();
        sectionNames = new ArrayList<>();
        sectionIds = new ArrayList<>();
        yearNames = new ArrayList<>();
        yearIds = new ArrayList<>();
        schoolNames = new ArrayList<>();
        schoolIds = new ArrayList<>();
        yearNames.clear();
        yearIds.clear();
        schoolNames.clear();
        schoolIds.clear();
        pendingNames.clear();
        pendingIds.clear();
        sectionNames.clear();
        sectionIds.clear();
        // Role 2 shows its stored grade and section as text and hides every spinner but the year,
        // with the progress bar visible until the year reply arrives.
        if (role == 2) {
            gradeNameText.setVisibility(View.VISIBLE);
            gradeNameText.setText(getResources().getString(R.string.grade) + " " + gradeName + " " + sectionName);
            schoolSpinner.setVisibility(View.GONE);
            gradeSpinner.setVisibility(View.GONE);
            sectionSpinner.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            loadYears();
        } else if (role == 4 || role == 5 || role == 21) {
            // These roles skip the school step; years and sections load in parallel, and the
            // section spinner is enabled only once both a year is chosen and the sections have
            // arrived.
            gradeNameText.setVisibility(View.VISIBLE);
            gradeNameText.setText("GRADE " + gradeId);
            schoolSpinner.setVisibility(View.GONE);
            gradeSpinner.setVisibility(View.GONE);
            // The two requests are independent, so either reply may arrive first; loadSections
            // checks the year selection to decide whether to enable its spinner.
            loadYears();
            loadSections(userId, role, syllabusId, gradeId);
        } else if (role == 6 || role == 7 || role == 8 || role == 9 || role == 10 || role == 11) {
            // These roles choose a school first; the grade is fixed to the stored gradeId, shown
            // as a label.
            gradeNameText.setVisibility(View.VISIBLE);
            gradeNameText.setText("GRADE " + gradeId);
            gradeSpinner.setVisibility(View.GONE);
            loadYears();
            loadSchools(userId, role, syllabusId, gradeId);
        }
    }

    /**
     * Builds a new two-tab adapter each time it is called, replacing any earlier pages, after
     * storing the chosen ids under the rankcard_publish_attendance keys.
     */
    private void setupPager(ViewPager pager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        Fragment term2Fragment;
        // Role 2 takes grade and section from the stored elog values rather than from spinner
        // choices.
        if (role == 2) {
            // A grade outside 1 to 10 returns before anything is written, leaving the pager with
            // whatever adapter it had before.
            if (savedGradeId < 1 || savedGradeId > 10) {
                return;
            }
            System.out.println("YEARID :" + selectedYearName + " " + selectedYearId);
            System.out.println("GRADEID :" + gradeName + " " + savedGradeId);
            System.out.println("SECTIONID :" + sectionName + " " + savedSectionId);
            // The ids are written before the page fragments are created and added.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("rankcard_publish_attendance_sectionid", savedSectionId);
            editor.putInt("rankcard_publish_attendance_gradeid", savedGradeId);
            editor.putInt("rankcard_publish_attendance_yearid", selectedYearId);
            editor.apply();
            // commit writes synchronously, so the values are on disk before the tabs are attached
            // below.
            editor.commit();
            // The first tab is labelled term1 and holds a TermOneAttendanceFragment.
            adapter.addFragment(currentFragment = new TermOneAttendanceFragment(), getResources().getString(R.string.term1));
            term2Fragment = new RankCardPublishFragment();
        } else if (role == 4 || role == 5 || role == 21) {
            // Same 1 to 10 grade check, here on the gradeId read at start-up.
            if (gradeId < 1 || gradeId > 10) {
                return;
            }
            System.out.println("YEARID :" + selectedYearName + " " + selectedYearId);
            System.out.println("GRADEID :" + gradeId + " " + gradeId);
            System.out.println("SECTIONID :" + selectedSectionName + " " + selectedSectionId);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("rankcard_publish_attendance_sectionid", selectedSectionId);
            editor.putInt("rankcard_publish_attendance_gradeid", gradeId);
            editor.putInt("rankcard_publish_attendance_yearid", selectedYearId);
            editor.apply();
            editor.commit();
            adapter.addFragment(currentFragment = new TermOneAttendanceFragment(), getResources().getString(R.string.term1));
            term2Fragment = new RankCardPublishFragment();
        } else if (role == 6 || role == 7 || role == 8 || role == 9 || role == 10 || role == 11) {
            // For this role group the school id is written too, under its own key, besides year,
            // grade and section.
            if (gradeId < 1 || gradeId > 10) {
                return;
            }
            System.out.println("YEARID :" + selectedYearName + " " + selectedYearId);
            System.out.println("GRADEID :" + gradeId + " " + gradeId);
            System.out.println("SECTIONID :" + selectedSectionName + " " + selectedSectionId);
            System.out.println("SCHOOLID :" + selectedSchoolName + " " + selectedSchoolId);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("rankcard_publish_attendance_sectionid", selectedSectionId);
            editor.putInt("rankcard_publish_attendance_gradeid", gradeId);
            editor.putInt("rankcard_publish_attendance_yearid", selectedYearId);
            // Only this branch stores a school id; the other branches leave that key as it was.
            editor.putInt("rankcard_publish_attendance_schoolid", selectedSchoolId);
            editor.apply();
            editor.commit();
            adapter.addFragment(currentFragment = new TermOneAttendanceFragment(), getResources().getString(R.string.term1));
            term2Fragment = new RankCardPublishFragment();
        } else {
            // Unknown roles build no tabs and change no preferences.
            return;
        }
        // Reached only from the three role branches, so term2Fragment is always assigned here.
        currentFragment = term2Fragment;
        adapter.addFragment(term2Fragment, getResources().getString(R.string.term2));
        // Setting the adapter replaces any earlier set of pages on this pager.
        pager.setAdapter(adapter);
    }

    /**
     * Sets the activity title, inflates the layout and hands the new view to initViews, which
     * starts all data loading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NavigationActivity.onFragmentOpened();
        getActivity().setTitle(R.string.rankcard_publish_attendance);
        View view = inflater.inflate(R.layout.fragment_rankcard_publish_attendance, container, false);
        // getActivity() is non-null here because onCreateView runs while the fragment is attached,
        // which initViews relies on for its preferences read.
        initViews(view);
        return view;
    }
}
