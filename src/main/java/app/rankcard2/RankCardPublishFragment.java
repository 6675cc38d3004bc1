/*
 * Lets the user choose the academic year, school or grade, section and subject whose rank card is
 * published, then shows a two-tab term pager for that choice. initViews reads the login and role
 * from shared preferences and, by role, starts asynchronous Retrofit requests that fill the
 * spinners; each filled spinner's listener enables or resets the next one. Roles 2 and 4 pick a
 * grade through GradeResponseCallback and its listener chain. The other handled roles use the
 * saved grade and fill sections and subjects directly. Every spinner keeps a placeholder at row 0
 * with id 0, and a real subject pick writes the choice to preferences and builds the term tabs.
 */
package app.rankcard2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

public class RankCardPublishFragment extends Fragment {

    /**
     * Parallel lists per spinner: names are the rows shown and ids sit at the same index, with row
     * 0 a placeholder of id 0 once filled. They are created empty in initViews, and the listener
     * classes in this package read and rewrite them directly.
     */
    ArrayList<String> gradeNames = null;
    ArrayList<Integer> gradeIds = null;

    ArrayList<String> sectionNames = null;
    ArrayList<Integer> sectionIds = null;

    ArrayList<String> subjectNames = null;
    ArrayList<Integer> subjectIds = null;

    ArrayList<String> academicYearNames = null;
    ArrayList<Integer> academicYearIds = null;

    ArrayList<String> schoolNames = null;
    ArrayList<Integer> schoolIds = null;
    /**
     * savedGradeId comes from the stored "gradeid" preference and stands in for the grade spinner
     * on roles other than 2 and 4; schoolId is set by the school spinner.
     */
    int savedGradeId,schoolId;
    //Adapters
    ArrayAdapter<String> gradeAdapter;
    ArrayAdapter<String> sectionAdapter;
    ArrayAdapter<String> subjectAdapter;
    ArrayAdapter<String> schoolAdapter;
    ArrayAdapter<String> academicYearAdapter;
    /**
     * Current picks, written by the spinner listeners and read by the term pager setup. Most keep
     * their last value when a spinner returns to its placeholder; the loadSchools section listener
     * is the exception and stores sectionId 0 for row 0.
     */
    int gradeId, sectionId, subjectId, academicYearId;
    String academicYearName, gradeName, sectionName, subjectName, schoolName;

    /**
     * Shown only by a real subject pick. The year listener, GradeSelectListener,
     * SectionSelectListener and the loadSections section listener hide them again.
     */
    TabLayout tabLayout;
    ViewPager viewPager;
    TextView part1HeaderText;

    //Fragment pager
    public Fragment currentFragment = null;
    /**
     * Loop counters kept as fields and also written by GradeResponseCallback and the listener
     * classes. gradeIndex is the picked grade's index in the grade response, sectionIndex the
     * section spinner position minus one.
     */
    int loopIndex, gradeIndex, sectionIndex, subjectLoopIndex, sectionLoopIndex;
    /**
     * Shows "GRADE n" built from savedGradeId for roles that have no grade spinner.
     */
    TextView gradeNameText;

    //Spinner
    Spinner yearSpinner,schoolSpinner,gradeSpinner, sectionSpinner, subjectSpinner;

    /**
     * Login values read from preferences in initViews and passed to the grade and subject
     * requests; role also decides which spinners appear and which pager setup runs.
     */
    String md5Password,email;
    int userId, role, syllabusId;
    //Shared preferences
    String prefsName = "MyPrefs";
    /**
     * Opened on "MyPrefs" in private mode; it is read for the login and role and written with the
     * chosen ids before the term tabs are built.
     */
    android.content.SharedPreferences preferences;


    /**
     * Inflates the layout and starts the role-dependent loading. The requests complete later, so
     * the spinners are still empty when the view is first returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.rankcard_publish_scholastic);
        View rootView = inflater.inflate(R.layout.fragment_rankcard_publish, container, false);
        // initViews needs the inflated root to find its views, so it runs before the view is
        // returned.
        initViews(rootView);
        return rootView;

    }

    private void initViews(View rootView) {
        preferences = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        gradeNameText = rootView.findViewById(R.id.gradename_txt);

        yearSpinner = rootView.findViewById(R.id.year_spinner);
        schoolSpinner = rootView.findViewById(R.id.school_spinner);
        gradeSpinner = rootView.findViewById(R.id.grade_spinner);
        sectionSpinner = rootView.findViewById(R.id.section_spinner);
        subjectSpinner = rootView.findViewById(R.id.subject_spinner);

        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.viewpager);

        part1HeaderText = rootView.findViewById(R.id.txt_part1header);


        // Missing keys default to an empty string or 0. A role of 0, or any role not listed below,
        // loads nothing and leaves every spinner empty.
        email = preferences.getString("email", "");
        md5Password = preferences.getString("md5_password", "");
        userId = preferences.getInt("userid", 0);
        role = preferences.getInt("role", 0);
        syllabusId = preferences.getInt("syllabusid", 0);

        savedGradeId = preferences.getInt("gradeid", 0);

        // The lists are created here on every view creation, before any request below is sent and
        // can write to them.
        gradeNames = new ArrayList<>();
        gradeIds = new ArrayList<>();

        sectionNames = new ArrayList<>();
        sectionIds = new ArrayList<>();

        subjectNames = new ArrayList<>();
        subjectIds = new ArrayList<>();

        academicYearNames = new ArrayList<>();
        academicYearIds = new ArrayList<>();

        schoolNames = new ArrayList<>();
        schoolIds =  new ArrayList<>();
        academicYearNames.clear();
        academicYearIds.clear();
        schoolNames.clear();
        schoolIds.clear();
        gradeNames.clear();
        gradeIds.clear();
        sectionNames.clear();
        sectionIds.clear();
        subjectNames.clear();
        subjectIds.clear();

        // Roles 2 and 4: grade, section and subject all come from one grade-subject request
        // handled by GradeResponseCallback, so the school spinner and fixed grade label are
        // hidden.
        if (role == 2 || role == 4) {

            gradeNameText.setVisibility(View.GONE);
            schoolSpinner.setVisibility(View.GONE);
            loadAcademicYears();
            loadGrades(email, md5Password, userId, role);


        } else if (role == 21 || role == 5) {
            // Roles 21 and 5: the grade is fixed to savedGradeId, so only the year, section and
            // subject spinners are used, and sections and subjects are fetched separately for that
            // grade.
            gradeNameText.setVisibility(View.VISIBLE);
            gradeNameText.setText("GRADE " + savedGradeId);
            schoolSpinner.setVisibility(View.GONE);
            gradeSpinner.setVisibility(View.GONE);

            loadAcademicYears();
            loadSections(userId, role, syllabusId, savedGradeId);
            // The section and subject requests run independently, and either may finish first.
            loadSubjects(email, md5Password, userId, savedGradeId, syllabusId, role);

        } else if (role == 6 || role == 10 || role == 11 || role == 7 || role == 8 || role == 9) {
            // Roles 6 to 11: as above but with a school spinner, whose pick lists that school's
            // sections from the section-list response.
            gradeNameText.setVisibility(View.VISIBLE);
            gradeNameText.setText("GRADE " + savedGradeId);
            gradeSpinner.setVisibility(View.GONE);

            loadAcademicYears();
            loadSchools(userId, role, syllabusId, savedGradeId);
            loadSubjects(email, md5Password, userId, savedGradeId, syllabusId, role);

        }
    }

    /**
     * Sends the grade-subject request; GradeResponseCallback fills the grade spinner and attaches
     * the listener chain that ends in setupTermPager.
     */
    private void loadGrades(String email, String md5_pwd, int userId, int role) {

        // A new API service is built per request, and the call runs asynchronously; Retrofit
        // delivers its result on the main thread, where the callback touches the views.
        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).getHomeworkGradeSubject(email, md5_pwd, userId, role);
        call.enqueue(new GradeResponseCallback(this));
    }

    private void loadAcademicYears() {

        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).getAcademicYear();
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                int success = 200;
                if (response.isSuccessful()) {
                    ApiResponse responseData = response.body();
                    if (responseData != null) {

                        // A 2xx reply with a status code other than 200 leaves the year spinner
                        // unchanged and shows nothing.
                        if (responseData.getStatusCode() == success) {
                            // UI work is skipped once the fragment is detached, since
                            // getActivity() is then null and the adapter needs a context.
                            if (getActivity() == null) {
                                return;
                            }
                            academicYearNames.clear();
                            academicYearIds.clear();
                            yearSpinner.setEnabled(true);
                            // Row 0 is the placeholder with id 0; the kept years follow in
                            // response order.
                            academicYearNames.add(0, "Select Academic Year");
                            academicYearIds.add(0, 0);
                            // Only the two most recent academic years are offered
                            for (int i = Math.max(0, responseData.getAcademicYears().size()-2); i < responseData.getAcademicYears().size(); i++) {
                                // With five years the loop runs for indexes 3 and 4. With one
                                // year, Math.max keeps the start at 0, so a single year is
                                // offered.
                                academicYearNames.add(responseData.getAcademicYears().get(i).getAcademicYear());
                                academicYearIds.add(responseData.getAcademicYears().get(i).getAcademicYearId());
                                // Adapter and listener are rebuilt on each pass, so the spinner is
                                // set up only when the response holds at least one year.
                                academicYearAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, academicYearNames);
                                yearSpinner.setAdapter(academicYearAdapter);

                                yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int item_position, long id) {
                                        // Item id equals position under ArrayAdapter, so 0 is the
                                        // placeholder row.
                                        long spinnerId = yearSpinner.getSelectedItemId();
                                        if (spinnerId != 0) {
                                            // item_position indexes the parallel lists; for
                                            // example, row 2 is the last year in the response.
                                            academicYearId = academicYearIds.get(item_position);
                                            academicYearName = academicYearNames.get(item_position);
                                            System.out.println("year" + academicYearId + academicYearName);

                                            // A real year enables only the first spinner of the
                                            // role's chain and resets and disables the rest, so
                                            // every later choice must be made again for the new
                                            // year.
                                            if (role == 2 || role == 4) {
                                                gradeSpinner.setEnabled(true);
                                                // If the grade spinner was on a real grade, moving
                                                // it to row 0 lets GradeSelectListener reset the
                                                // sections and subjects.
                                                gradeSpinner.setSelection(0);
                                                sectionSpinner.setEnabled(false);
                                                sectionSpinner.setSelection(0);
                                                subjectSpinner.setEnabled(false);
                                                subjectSpinner.setSelection(0);

                                            } else if (role == 21|| role == 5) {
                                                sectionSpinner.setEnabled(true);
                                                sectionSpinner.setSelection(0);
                                                subjectSpinner.setEnabled(false);
                                                subjectSpinner.setSelection(0);

                                            } else if (role == 6 || role == 10|| role == 11|| role == 7 || role == 8|| role == 9) {
                                                schoolSpinner.setEnabled(true);
                                                schoolSpinner.setSelection(0);
                                                sectionSpinner.setEnabled(false);
                                                sectionSpinner.setSelection(0);
                                                subjectSpinner.setEnabled(false);
                                                subjectSpinner.setSelection(0);

                                            }

                                        } else {
                                            // Placeholder year: every downstream spinner is moved
                                            // to row 0 and disabled.
                                            schoolSpinner.setEnabled(false);
                                            schoolSpinner.setSelection(0);
                                            gradeSpinner.setEnabled(false);
                                            gradeSpinner.setSelection(0);
                                            sectionSpinner.setEnabled(false);
                                            sectionSpinner.setSelection(0);
                                            subjectSpinner.setEnabled(false);
                                            subjectSpinner.setSelection(0);


                                        }
                                        // Any year change hides the term views until a subject is
                                        // chosen again.
                                        part1HeaderText.setVisibility(View.GONE);
                                        tabLayout.setVisibility(View.GONE);
                                        viewPager.setVisibility(View.GONE);


                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });

                            }
                        }

                    } else {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    try {
                        JSONObject err_jsonObject;
                        if (getActivity() != null) {
                            // The "status" field of the JSON error body is shown; any read or
                            // parse failure shows server_error instead.
                            err_jsonObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(), err_jsonObject.getString("status"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (response.body() != null) {
                        return;
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A failure while a connection exists cancels the call and reports a server error;
                // otherwise it reports lost internet.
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
     * Requests the section list for the saved grade and uses its school list to fill the school
     * spinner. Each school's own section list stays in the held response and is used when that
     * school is picked, so no further request is sent.
     */
    private void loadSchools(int userId, int role, int syllabusid, int gradeid) {

        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).getCreativeCornerSectionList(userId, role, syllabusid, gradeid);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                int success = 200;
                if (response.isSuccessful()) {
                    ApiResponse responseData = response.body();
                    if (responseData != null) {

                        if (responseData.getStatusCode() == success) {
                            if (getActivity() == null) {
                                return;
                            }
                            // Schools are added without null checks, so spinner row n is always
                            // school n-1 of the response.
                            schoolIds.clear();
                            schoolNames.clear();
                            schoolNames.add(0, "Select School");
                            schoolIds.add(0, 0);
                            for (loopIndex = 0; loopIndex < responseData.getSectionData().getSchoolList().size(); loopIndex++) {
                                schoolNames.add(responseData.getSectionData().getSchoolList().get(loopIndex).getSchoolName());
                                schoolIds.add(responseData.getSectionData().getSchoolList().get(loopIndex).getSchoolId());

                                schoolAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, schoolNames);
                                schoolSpinner.setAdapter(schoolAdapter);

                                schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int item_position, long id) {

                                        // Every school pick first empties the section lists and
                                        // detaches the section adapter, so no section from the
                                        // previous school remains.
                                        sectionNames.clear();
                                        sectionIds.clear();
                                        sectionSpinner.setAdapter(null);
                                        if (item_position != 0) {
                                            sectionSpinner.setEnabled(true);
                                            sectionSpinner.setSelection(0);
                                            subjectSpinner.setEnabled(false);
                                            subjectSpinner.setSelection(0);

                                            schoolId = schoolIds.get(item_position);
                                            schoolName = schoolNames.get(item_position);
                                            // posn equals item_position here; subtracting one
                                            // skips the placeholder, so row 2 reads school index
                                            // 1.
                                            int posn = schoolSpinner.getSelectedItemPosition() ;

                                            System.out.println("school name:" +  schoolId + " "+item_position+posn);
                                            for (sectionLoopIndex = 0; sectionLoopIndex < responseData.getSectionData().getSchoolList().get(posn-1).getSectionList().size(); sectionLoopIndex++) {
                                                sectionNames.add(responseData.getSectionData().getSchoolList().get(posn-1).getSectionList().get(sectionLoopIndex).getSectionName());
                                                sectionIds.add(responseData.getSectionData().getSchoolList().get(posn-1).getSectionList().get(sectionLoopIndex).getSectionId());
                                            }
                                        } else {
                                            sectionSpinner.setEnabled(false);
                                            sectionSpinner.setSelection(0);
                                            subjectSpinner.setEnabled(false);
                                            subjectSpinner.setSelection(0);
                                        }
                                        // The placeholder is inserted after the sections, so it
                                        // lands at row 0 and shifts each section down one row with
                                        // names and ids kept aligned. For the placeholder school
                                        // the list holds only this row.
                                        sectionNames.add(0, "Select Section");
                                        sectionIds.add(0, 0);
                                        sectionAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, sectionNames);
                                        sectionSpinner.setAdapter(sectionAdapter);

                                        // Section picks on this path only toggle the subject
                                        // spinner and record the section; they do not hide the
                                        // term views.
                                        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> adapterView, View view, int item_position, long id) {

                                                if (item_position == 0) {
                                                    subjectSpinner.setEnabled(false);
                                                    subjectSpinner.setSelection(0);
                                                } else if (item_position != 0) {
                                                    subjectSpinner.setEnabled(true);
                                                    subjectSpinner.setSelection(0);
                                                }
                                                // Read for every row, so picking the placeholder
                                                // stores id 0 and its label.
                                                sectionId = sectionIds.get(item_position);
                                                sectionName = sectionNames.get(item_position);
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

                    }
                } else if (response.code() == 400) {
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        // The attachment check comes before parsing, so a detached fragment skips
                        // the parse entirely.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jsonObject.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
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
     * Requests the section list for the saved grade (roles 21 and 5) and fills the section spinner
     * from its flat section list, with no school step.
     */
    private void loadSections(int userId, int role, int syllabusid, int gradeid) {

        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).getCreativeCornerSectionList(userId, role, syllabusid, gradeid);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                int success = 200;
                if (response.isSuccessful()) {
                    ApiResponse responseData = response.body();
                    if (responseData != null) {

                        if (responseData.getStatusCode() == success) {
                            if (getActivity() == null) {
                                return;
                            }
                            sectionNames.clear();
                            sectionIds.clear();
                            // Enabled as soon as sections arrive; the year listener disables it
                            // again whenever the year placeholder is selected.
                            sectionSpinner.setEnabled(true);
                            sectionNames.add(0, "Select Section");
                            sectionIds.add(0, 0);
                            for (loopIndex = 0; loopIndex < responseData.getSectionData().getSectionList().size(); loopIndex++) {
                                sectionNames.add(responseData.getSectionData().getSectionList().get(loopIndex).getSectionName());
                                sectionIds.add(responseData.getSectionData().getSectionList().get(loopIndex).getSectionId());

                                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, sectionNames);
                                sectionSpinner.setAdapter(adapter);

                                sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int item_position, long id) {

                                        // Row 0 disables the subject spinner, while a real row
                                        // enables it and records the section; both cases hide the
                                        // term views.
                                        if (item_position == 0) {
                                            subjectSpinner.setEnabled(false);
                                            subjectSpinner.setSelection(0);

                                            part1HeaderText.setVisibility(View.GONE);
                                            tabLayout.setVisibility(View.GONE);
                                            viewPager.setVisibility(View.GONE);
                                        } else if (item_position != 0) {
                                            part1HeaderText.setVisibility(View.GONE);
                                            tabLayout.setVisibility(View.GONE);
                                            viewPager.setVisibility(View.GONE);
                                            subjectSpinner.setEnabled(true);
                                            subjectSpinner.setSelection(0);
                                            sectionId = sectionIds.get(item_position);
                                            sectionName = sectionNames.get(item_position);
                                        }

                                    }


                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            }
                        }

                    }
                } else if (response.code() == 400) {
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jsonObject.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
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
     * Requests subjects for the saved grade and fills the subject spinner from the subject list of
     * the first data entry only. Its listener ends the chain for roles other than 2 and 4 by
     * calling setupTermPagerAlternate.
     */
    private void loadSubjects(String email, String md5_pwd, int userId, int gradeid, int syllabusid, int role) {

        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).getSubjectList(email, md5_pwd, userId, gradeid, syllabusid, role);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                int success = 200;

                if (response.isSuccessful()) {
                    ApiResponse responseData = response.body();
                    if (responseData != null) {
                        if (responseData.getStatusCode() == success) {
                            // An absent or empty subject data list, or a null list in its first
                            // entry, leaves the spinner unchanged with no message.
                            if (responseData.getSubjectListData() != null) {
                                if (responseData.getSubjectListData().size() != 0) {
                                    if (responseData.getSubjectListData().get(0).getSubjectList() != null) {
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        subjectIds.clear();
                                        subjectNames.clear();
                                        subjectNames.add(0, "Select Subject");
                                        subjectIds.add(0, 0);
                                        for (loopIndex = 0; loopIndex < responseData.getSubjectListData().get(0).getSubjectList().size(); loopIndex++) {
                                            subjectIds.add(responseData.getSubjectListData().get(0).getSubjectList().get(loopIndex).getSubjectId());
                                            subjectNames.add(responseData.getSubjectListData().get(0).getSubjectList().get(loopIndex).getSubjectName());


                                            // Rebuilt on each pass, so the spinner gets an adapter
                                            // only when at least one subject exists.
                                            subjectAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
                                            subjectSpinner.setAdapter(subjectAdapter);

                                            subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> adapterView, View view, int item_position, long id) {
                                                    // 0 is the placeholder row, since the item id equals
                                                    // the position.
                                                    long spinnerId = subjectSpinner.getSelectedItemId();
                                                    if (spinnerId != 0) {
                                                        subjectId = subjectIds.get(item_position);
                                                        subjectName = subjectNames.get(item_position);
                                                        System.out.println("subject" + subjectId + subjectName);

                                                        // Views are shown before the pager is filled. If the
                                                        // role or saved grade falls outside
                                                        // setupTermPagerAlternate's cases, the pager keeps
                                                        // its previous adapter or none.
                                                        part1HeaderText.setVisibility(View.VISIBLE);
                                                        tabLayout.setVisibility(View.VISIBLE);
                                                        viewPager.setVisibility(View.VISIBLE);

                                                        if (viewPager != null) {
                                                            setupTermPagerAlternate(viewPager);
                                                        }
                                                        // Called after setupTermPagerAlternate so the tabs
                                                        // are built from the pager's new adapter.
                                                        tabLayout.setupWithViewPager(viewPager);
                                                    } else {
                                                        part1HeaderText.setVisibility(View.GONE);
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

                                }
                            }

                        }
                    } else {
                        // A 2xx reply without a body shows no_data_found.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    try {
                        JSONObject err_jsonObject;
                        if (getActivity() != null) {
                            err_jsonObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(), err_jsonObject.getString("status"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (response.body() != null) {
                        return;
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (ConnectivityReceiver.isConnected()) {
                    // With a connection present the call is cancelled before the server_error
                    // toast; without one, internet_disconnected is shown.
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

    //New tabs
    final void setupTermPager(final ViewPager viewPager) {
        //New tab Layout
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());

        // Used on the grade path (roles 2 and 4) for grade ids 1 to 10 only; any other grade or
        // role leaves the pager as it was.
        if (role == 2 || role == 4) {

            if (gradeId == 1 || gradeId == 2 ||gradeId == 3 ||gradeId == 4 ||gradeId == 5 ||gradeId == 6 ||gradeId == 7 ||gradeId == 8 ||gradeId == 9 ||gradeId == 10 ) {
                System.out.println("YEARID :" + academicYearName +" "+academicYearId);
                System.out.println("GRADEID :" + gradeName +" "+gradeId);
                System.out.println("SECTIONID :" + sectionName +" "+sectionId);
                System.out.println("SUBJECTID :" + subjectName +" "+subjectId);


                // The chosen year, grade, section and subject ids are written before the tab
                // fragments are created. apply() writes asynchronously, and commit() then writes
                // the same values synchronously.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("rankcard_publish_subjectid", subjectId);
                editor.putInt("rankcard_publish_sectionid", sectionId);
                editor.putInt("rankcard_publish_gradeid", gradeId);
                editor.putInt("rankcard_publish_yearid", academicYearId);
                editor.apply();
                editor.commit();
                // Two tabs in order, term one then term two; currentFragment ends up holding the
                // term-two fragment.
                currentFragment = new RankCardPublishTermOneFragment();
                adapter.addFragment(currentFragment, getResources().getString(R.string.term1));

                currentFragment = new RankCardPublishFragment2();
                adapter.addFragment(currentFragment, getResources().getString(R.string.term2));

                // A new adapter replaces any earlier one on each subject pick.
                viewPager.setAdapter(adapter);
            }
        }

    }

    /**
     * Counterpart for roles with a fixed grade: the grade id written is savedGradeId rather than
     * gradeId, and for roles 6 to 11 the school id is written too.
     */
    private void setupTermPagerAlternate(final ViewPager viewPager) {
        //New tab Layout
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());

        if(role == 21 || role == 5){


            // Only saved grades 1 to 10 get tabs; any other value leaves the pager unchanged.
            if(savedGradeId == 1 ||savedGradeId == 2 ||savedGradeId == 3 ||savedGradeId == 4 ||savedGradeId == 5 ||savedGradeId == 6 ||savedGradeId == 7 ||savedGradeId ==8||savedGradeId == 9 ||savedGradeId == 10 ){
                System.out.println("YEARID :" + academicYearName +" "+academicYearId);
                System.out.println("GRADEID :" + gradeName +" "+savedGradeId);
                System.out.println("SECTIONID :" + sectionName +" "+sectionId);
                System.out.println("SUBJECTID :" + subjectName +" "+subjectId);

                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("rankcard_publish_subjectid",subjectId);
                editor.putInt("rankcard_publish_sectionid",sectionId);
                editor.putInt("rankcard_publish_gradeid",savedGradeId);
                editor.putInt("rankcard_publish_yearid",academicYearId);
                editor.apply();
                editor.commit();
                currentFragment = new RankCardPublishTermOneFragment();
                adapter.addFragment(currentFragment, getResources().getString(R.string.term1));

                currentFragment = new RankCardPublishFragment2();
                adapter.addFragment(currentFragment, getResources().getString(R.string.term2));

                viewPager.setAdapter(adapter);
            }
        } else if(role == 6 || role == 10|| role == 11 || role == 7 || role == 8|| role == 9){
            if(savedGradeId == 1 ||savedGradeId == 2 ||savedGradeId == 3 ||savedGradeId == 4 ||savedGradeId == 5 ||savedGradeId == 6 ||savedGradeId == 7 ||savedGradeId == 8 ||savedGradeId == 9 ||savedGradeId == 10 ){
                System.out.println("YEARID :" + academicYearName +" "+academicYearId);
                System.out.println("GRADEID :" + gradeName +" "+savedGradeId);
                System.out.println("SECTIONID :" + sectionName +" "+sectionId);
                System.out.println("SUBJECTID :" + subjectName +" "+subjectId);
                System.out.println("SCHOOLID :" + schoolName +" "+schoolId);

                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("rankcard_publish_subjectid",subjectId);
                editor.putInt("rankcard_publish_sectionid",sectionId);
                editor.putInt("rankcard_publish_gradeid",savedGradeId);
                editor.putInt("rankcard_publish_yearid",academicYearId);
                // Only this role group stores a school id, taken from the school spinner pick.
                editor.putInt("rankcard_publish_schoolid",schoolId);
                editor.apply();
                editor.commit();
                currentFragment = new RankCardPublishTermOneFragment();
                adapter.addFragment(currentFragment, getResources().getString(R.string.term1));

                currentFragment = new RankCardPublishFragment2();
                adapter.addFragment(currentFragment, getResources().getString(R.string.term2));

                viewPager.setAdapter(adapter);

            }
        }





    }

}
