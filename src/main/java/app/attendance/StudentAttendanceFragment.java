/*
 * Shows a screen where a grade's students are listed with their marks for a chosen school,
 * section, subject and term. bindViews reads the signed-in user's details from shared preferences
 * and, depending on the role, starts one of three chains of requests and spinner listeners: school
 * then section through loadSchools, section only through loadSections, or the user's own grades
 * through loadGrades. Each chain ends when a term is picked, which calls loadAttendance; its
 * success calls loadStudents, which merges saved marks into the student list and sets a
 * ScoreAdapter on the recycler. The callbacks and listeners in this package read and write the
 * fragment's fields directly.
 */
package app.attendance;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.model.ListResponse;
import app.model.ReportResponse;

public class StudentAttendanceFragment extends Fragment {
    /**
     * Static, so it is shared by every instance of the fragment; onDestroyView sets it back to
     * null.
     */
    static RecyclerView.Adapter adapter;

    SharedPreferences prefs;

    ProgressBar progressBar;
    TextView gradeNameText;
    Spinner sectionSpinner, termSpinner, subjectSpinner, schoolSpinner;
    RecyclerView attendanceRecycler;
    RecyclerView.LayoutManager layoutManager;
    ArrayAdapter sectionAdapter, schoolAdapter, termAdapter, subjectAdapter;

    /**
     * Spinner choices are stored in these fields and read later by the load methods; int fields
     * that neither the preferences nor a listener set stay 0.
     */
    String sectionName, schoolName, subjectName, email, md5Password, token;
    int currentYear, sectionId, termId, schoolId, subjectId, gradeId, syllabusId,
            userId, role, gradeIndex, sectionIndex, attendanceMode;

    /**
     * These lists come in parallel groups: studentIds with studentNames, sectionIds with
     * sectionNames, schoolIds with schoolNames, subjectIds with subjectNames, and, after
     * loadStudents, existingStudentIds with existingAttendance and marks. All are created in
     * bindViews and are null before it runs.
     */
    ArrayList<Integer> studentIds = null, sectionIds = null, schoolIds = null, subjectIds = null, attendanceStatuses = null,
            existingAttendance = null, existingStudentIds=null;
    ArrayList<String> studentNames = null, sectionNames = null, schoolNames = null, subjectNames = null,
            termNames = null;
    ArrayList<Double> marks = null, markResults = null;

    private void bindViews(View view){

        // Preferences are read through the activity, so bindViews must run while the fragment is
        // attached.
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        progressBar = view.findViewById(R.id.progress);
        gradeNameText = view.findViewById(R.id.gradename_txt);

        schoolSpinner = view.findViewById(R.id.school_spinner);
        sectionSpinner =  view.findViewById(R.id.section_spinner);
        termSpinner =  view.findViewById(R.id.term_spinner);
        subjectSpinner = view.findViewById(R.id.subject_spinner);

        attendanceRecycler = view.findViewById(R.id.attendance_recylerview);

        // Missing keys give 0 or an empty string; a role of 0 matches no case in the switch below,
        // so no request is sent.
        userId = prefs.getInt("userid", 0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        role = prefs.getInt("role", 0);
        schoolId = prefs.getInt("schoolid", 0);
        currentYear = prefs.getInt("currentyear", 0);
        gradeId = prefs.getInt("gradeid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        token = prefs.getString("token", "");

        // The user's credentials, role, token and fixed labels go to DetailsSubmitter each time
        // the view is bound.
        DetailsSubmitter.submitDetails(email, md5Password, userId, role, "Portfolio", "View Portfolio", token, "mobile");

        // The lists are created before the switch because the requests it starts fill them in
        // their callbacks.
        studentIds = new ArrayList<>();
        studentNames = new ArrayList<>();
        sectionNames = new ArrayList<>();
        sectionIds = new ArrayList<>();
        schoolNames = new ArrayList<>();
        schoolIds = new ArrayList<>();
        subjectNames = new ArrayList<>();
        subjectIds = new ArrayList<>();

        existingAttendance = new ArrayList<>();
        attendanceStatuses = new ArrayList<>();
        marks = new ArrayList<>();
        markResults = new ArrayList<>();
        termNames = new ArrayList<>();
        existingStudentIds = new ArrayList<>();

        // Roles 6, 10 and 11 choose a school first, 5 and 21 choose only a section, and 2 and 4
        // choose from their grades; the school spinner is hidden for the last two groups, and any
        // other role loads nothing.
        switch (role) {
            case 6:
            case 10:
            case 11:
                gradeNameText.setText(getResources().getString(R.string.grade) + " " + gradeId);
                loadSchools(userId, role, syllabusId, gradeId);
                break;

            case 5:
            case 21:
                gradeNameText.setText(getResources().getString(R.string.grade) + " " + gradeId);
                schoolSpinner.setVisibility(View.GONE);
                loadSections(userId, role, syllabusId, gradeId);
                break;
            case 2:
            case 4:
                gradeNameText.setText(getResources().getString(R.string.grade) + " " + gradeId);
                schoolSpinner.setVisibility(View.GONE);
                loadGrades(email, md5Password, userId, role);
                break;

        }
    }
    /**
     * GradeCallback receives the credentials so they can reach loadAttendance through the listener
     * chain.
     */
    private void loadGrades(String email, String md5Password, int userId, int role){
        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).
                getHomeworkGradeSubject(email, md5Password, userId, role);
        call.enqueue(new GradeCallback(this, email, md5Password));
    }

    /**
     * Called by SchoolSectionListener and SectionSelectListener after a section is chosen; the
     * SubjectCallback keeps gradeId and the credentials for the term step.
     */
    final void loadSubjects(String email, String md5Password, int userId, int gradeId, int syllabusId, int role){
        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).
                getSubjectList(email, md5Password, userId, gradeId, syllabusId, role);
        call.enqueue(new SubjectCallback(this, gradeId, email, md5Password));
    }

    /**
     * loadSchools and loadSections send the same request, and only the callback differs:
     * SchoolCallback reads the response's school list, SectionCallback its flat section list.
     */
    private void loadSchools(int userId, int role, int syllabusId, int gradeId){
        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).
                getCreativeCornerSectionList(userId, role, syllabusId, gradeId);
        call.enqueue(new SchoolCallback(this, userId, gradeId, syllabusId));
    }

    private void loadSections(int userId, int role, int syllabusId, int gradeId){
        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).
                getCreativeCornerSectionList(userId, role, syllabusId, gradeId);
        call.enqueue(new SectionCallback(this, userId, gradeId, syllabusId));
    }

    /**
     * Called when a term is picked, this fetches the students of the given grade, section, school
     * and year; the reply handler also reads subjectId, termId and currentYear from the fields
     * when it calls loadStudents.
     */
    final void loadAttendance(String email, String md5Password, int gradeId, int sectionId, int schoolId, int year){

        Call<ReportResponse> call = ApiClientFactory.createApiService().create(ApiService.class).
                getStudentList(email, md5Password, gradeId, sectionId, schoolId, year);
        call.enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                if (response.isSuccessful()) {
                    ReportResponse reportResponse = response.body();

                    if (reportResponse != null) {
                        switch (reportResponse.getStatusCode()) {
                            case 200:
                                // Clearing here means the lists hold only this reply's students,
                                // even if an earlier reply already filled them.
                                progressBar.setVisibility(View.GONE);
                                attendanceRecycler.setVisibility(View.VISIBLE);
                                studentNames.clear();
                                studentIds.clear();
                                existingAttendance.clear();
                                attendanceStatuses.clear();
                                marks.clear();
                                markResults.clear();
                                existingStudentIds.clear();
                                // The layout manager, animator and divider are set on every
                                // successful load; the decoration count check stops dividers from
                                // piling up.
                                attendanceRecycler.setHasFixedSize(true);
                                layoutManager = new LinearLayoutManager(getActivity());
                                attendanceRecycler.setLayoutManager(layoutManager);
                                attendanceRecycler.setHasFixedSize(true);
                                attendanceRecycler.setItemAnimator(new DefaultItemAnimator());
                                //adding a divider after each item
                                if (attendanceRecycler.getItemDecorationCount() == 0) {
                                    attendanceRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                                }

                                // An empty student list leaves the recycler without an adapter and
                                // sends no mark request, with the progress bar already hidden.
                                if (reportResponse.getData().size() == 0) {

                                } else {
                                    // Each student gets a 0.0 mark and a 0 record id as
                                    // placeholders, so marks and existingAttendance line up with
                                    // studentIds when no saved marks are returned.
                                    for (int i = 0; i < reportResponse.getData().size(); i++) {

                                        studentIds.add(reportResponse.getData().get(i).getId());
                                        studentNames.add(reportResponse.getData().get(i).getName());
                                        marks.add(0.0);
                                        existingAttendance.add(0);
                                    }

                                    // These are the same roles for which bindViews starts a flow.
                                    if (role == 2 || role == 4 || role == 5 || role == 21 ||
                                            role == 6 || role == 10 || role == 11){

                                        // subjectId, termId and currentYear are the fragment's
                                        // fields at reply time, not values captured when
                                        // loadAttendance was called.
                                        loadStudents(email, md5Password, schoolId, sectionId, subjectId, gradeId, termId, currentYear);
                                    }

                                }

                                break;
                            // A 204 status inside the body ends the load with a no-data message.
                            case 204:
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), R.string.no_data, Toast.LENGTH_SHORT).show();
                                break;

                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // For these codes the error body should be JSON with a status message; a read
                    // or parse failure shows the generic server error.
                    if (response.code() == 400 || response.code() == 401 ||
                            response.code() == 204 || response.code() == 402) {

                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(), jObjError.getString("status"),
                                    Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        progressBar.setVisibility(View.GONE);
                        // Other codes show a toast only when the body is missing.
                        ReportResponse resource = response.body();
                        if (resource != null) {
                        } else {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {
                // The progress bar is hidden before the detach check, and the toast is skipped
                // when the fragment has no activity.
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null){
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (getActivity() == null){
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Fetches the saved marks for the chosen school, section, subject, grade, term and year and
     * joins them onto the student list built by loadAttendance.
     */
    private void loadStudents(String email, String md5Password, int schoolId, int sectionId, int subjectId, int gradeId,
                              int termId, int year){

        Call<ListResponse> call = ApiClientFactory.createApiService().create(ApiService.class).
                getPortfolioMarkList(email, md5Password, schoolId, sectionId, subjectId, gradeId, termId,
                        year);
        call.enqueue(new Callback<ListResponse>() {
            @Override
            public void onResponse(Call<ListResponse> call, Response<ListResponse> response) {
                if (response.isSuccessful()) {
                    ListResponse listResponse1 = response.body();

                    if (listResponse1 != null) {
                        switch (listResponse1.getStatusCode()) {
                            case 200:
                                // The same mode value is passed to ScoreAdapter in both branches
                                // below.
                                attendanceMode = 2;
                                // With no saved records the adapter shows every student with the
                                // 0.0 mark and 0 record id placeholders set by loadAttendance.
                                if (listResponse1.getMessages().size() == 0) {
                                    System.out.print("No Data");
                                    adapter = new ScoreAdapter(getActivity(), studentIds,
                                            studentNames, marks, attendanceMode, termId, existingAttendance,
                                            schoolId, gradeId, sectionId, subjectId);

                                } else {
                                    // The placeholders are replaced by the saved records in server
                                    // order, kept parallel with existingStudentIds.
                                    existingAttendance.clear();
                                    marks.clear();

                                    for (int i = 0; i < listResponse1.getMessages().size(); i++) {
                                        existingStudentIds.add(listResponse1.getMessages().get(i).getStudentId());
                                        existingAttendance.add(listResponse1.getMessages().get(i).getId());
                                        marks.add(listResponse1.getMessages().get(i).getMark());

                                    }

                                    // Each student is matched to a saved record by id, giving
                                    // statuses and marks in studentIds order, and a student saved
                                    // twice takes the first record. For example, studentIds [7, 9,
                                    // 12] with saved students [12, 7], record ids [101, 102] and
                                    // marks [15.0, 18.5] give attendanceStatuses [102, 0, 101] and
                                    // markResults [18.5, 0.0, 15.0].
                                    for (int i = 0; i < studentIds.size(); i++) {
                                        if (existingStudentIds.contains(studentIds.get(i))) {
                                            System.out.println("True " + studentIds.get(i) + " index " + existingStudentIds.indexOf(studentIds.get(i)));
                                            System.out.println("existing id " + existingAttendance.get(existingStudentIds.indexOf(studentIds.get(i))));
                                            attendanceStatuses.add(existingAttendance.get(existingStudentIds.indexOf(studentIds.get(i))));

                                            markResults.add(marks.get(existingStudentIds.indexOf(studentIds.get(i))));

                                        } else {
                                            System.out.println("False " + studentIds.get(i));
                                            attendanceStatuses.add(0);
                                            markResults.add(0.0);

                                        }

                                    }

                                    // Returning here leaves the recycler without a new adapter.
                                    if (getActivity() == null){
                                        return;
                                    }
                                    adapter = new ScoreAdapter(getActivity(), studentIds,
                                            studentNames, markResults, attendanceMode, termId, attendanceStatuses,
                                            schoolId, gradeId, sectionId, subjectId);

                                }
                                // The recycler gets the adapter from either branch; other status
                                // codes in a successful reply change nothing, and the progress bar
                                // was already hidden by loadAttendance.
                                attendanceRecycler.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                                break;

                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    if (response.code() == 400 || response.code() == 401 ||
                            response.code() == 204 || response.code() == 402) {

                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(), jObjError.getString("status"),
                                    Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        progressBar.setVisibility(View.GONE);
                        ListResponse resource = response.body();
                        if (resource != null) {
                        } else {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }


                }
            }

            @Override
            public void onFailure(Call<ListResponse> call, Throwable t) {

                // Failure handling matches loadAttendance: hide the progress bar, then toast only
                // while attached.
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null){
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (getActivity() == null){
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        NavigationActivity.unlockDrawer();

        //set action bar title as portfolio
        getActivity().setTitle(R.string.portfolio);

        //inflate the layout for the fragment
        View view = inflater.inflate(R.layout.student_attendance_entry_fragment, container,
                false);

        //find the views using ids
        bindViews(view);

        //return the view
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static field means a later view does not start with this view's adapter.
        adapter = null;
    }

}
