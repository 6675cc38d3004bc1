/*
 * Shows term attendance percentages for the students of one grade and section, narrowed by school,
 * section and term depending on the role saved in shared preferences. onCreateView reads the saved
 * user data and, by role, either fills the term spinner directly or starts a section or school
 * request. The callbacks and spinner listeners of those requests write back into this fragment's
 * package-visible fields. A term pick calls loadStudents, whose success starts
 * loadStudentAttendance, and that request builds a StudentAttendanceAdapter from parallel
 * per-student lists. The lists are created once per view and then only cleared and refilled, so
 * every listener shares the same list objects.
 */
package app.attendance;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import app.analytics.AppConstants;
import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.model.ReportResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentAttendanceFragment2 extends Fragment {

    /**
     * classId goes to the adapter; it is the first attendance record's total term days, or 0 when
     * there are no records.
     */
    int classId, currentYear;
    int schoolId;
    int gradeId;
    /**
     * Grade and section saved in preferences; only role 2 uses them, for both the student and
     * attendance requests.
     */
    int elogGradeId, elogSectionId;
    SharedPreferences prefs;
    /**
     * studentIds, studentNames, recordPercentages and attendanceRecordIds line up by position, one
     * entry per student, until loadStudentAttendance refills the last two from the server's
     * records.
     */
    ArrayList<Integer> studentIds = null;
    ArrayList<String> studentNames = null;
    /**
     * Parallel lists indexed by section spinner position; the section adapters wrap sectionNames
     * itself.
     */
    ArrayList<String> sectionNames = null;
    ArrayList<Integer> sectionIds = null;
    /**
     * Parallel lists indexed by school spinner position, read by SchoolSelectedListener.
     */
    ArrayList<String> schoolNames = null;
    ArrayList<Integer> schoolIds = null;
    ArrayList<Integer> attendanceRecordIds = null;

    ArrayList<Double> recordPercentages = null;
    /**
     * One percentage per student, aligned with studentIds after the lookup in
     * loadStudentAttendance, 0.0 where a student has no record.
     */
    ArrayList<Double> studentPercentages = null;
    /**
     * Holds the labels "Term 1" and "Term 2", which are matched by text when a term is picked.
     */
    ArrayList<String> termNames = null;
    /**
     * Student id of each attendance record in server order, parallel to attendanceRecordIds and
     * recordPercentages once those are refilled from the records.
     */
    ArrayList<Integer> recordedStudentIds = null;
    ProgressBar progressBar;
    String email, token;
    String md5Password;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView attendanceRecyclerView;
    /**
     * Static, so it outlives any one view; onDestroyView clears it.
     */
    static RecyclerView.Adapter attendanceAdapter;
    TextView gradeNameText;
    int userId;
    ArrayAdapter sectionAdapter, schoolAdapter, termAdapter;
    Spinner sectionSpinner, termSpinner, subjectSpinner, schoolSpinner;
    int syllabusId;
    String selectedSchoolName, selectedSectionName, gradeName, sectionName;
    /**
     * Set by the section listeners and passed by the term listeners as the section for
     * loadStudents.
     */
    int selectedSectionId;
    /**
     * Chosen from the picked term label and sent with the attendance request; it stays 0 until a
     * label matches.
     */
    int termId;
    /**
     * Role code from preferences; it picks which spinners appear in bindViews and which grade and
     * section loadStudents forwards.
     */
    int role;

    public StudentAttendanceFragment2() {
        // Required empty public constructor
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the static reference so the adapter, built with the activity, is not kept once the
        // view is gone.
        attendanceAdapter = null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.student_attendance);
        View v = inflater.inflate(R.layout.student_attendance_entry_fragment, container, false);
        bindViews(v);
        return v;
    }

    private void bindViews(View view){

        // Every saved value read below falls back to 0 or an empty string when it is missing.
        prefs = this.getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        gradeNameText = (TextView)view.findViewById(R.id.gradename_txt);
        schoolSpinner = (Spinner)view.findViewById(R.id.school_spinner);
        sectionSpinner = (Spinner)view.findViewById(R.id.section_spinner);
        termSpinner = (Spinner)view.findViewById(R.id.term_spinner);
        subjectSpinner = (Spinner)view.findViewById(R.id.subject_spinner);
        attendanceRecyclerView = (RecyclerView)view.findViewById(R.id.attendance_recylerview);

        subjectSpinner.setVisibility(View.GONE);
        userId = prefs.getInt("userid", 0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        role = prefs.getInt("role", 0);
        elogGradeId = prefs.getInt("elog_gradeid", 0);
        elogSectionId = prefs.getInt("elog_sectionid", 0);
        schoolId = prefs.getInt("schoolid", 0);

        currentYear = prefs.getInt("currentyear", 0);

        gradeName = prefs.getString("elog_gradename", "");
        sectionName = prefs.getString("elog_sectionname", "");

        gradeId = prefs.getInt("gradeid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        token = prefs.getString("token", "");

        DetailsSubmitter.submitDetails(email, md5Password, userId, role, "Student Attendance", "View Student Attendance", token, "mobile");

        // The lists must exist before the role branches below, because the listeners and callbacks
        // those branches start only clear and fill them, never create them.
        studentIds = new ArrayList<>();
        studentNames = new ArrayList<>();
        sectionNames = new ArrayList<>();
        sectionIds = new ArrayList<>();
        schoolNames = new ArrayList<>();
        schoolIds = new ArrayList<>();
        attendanceRecordIds = new ArrayList<>();

        studentAttendanceIds = new ArrayList<>();
        recordPercentages = new ArrayList<>();
        studentPercentages = new ArrayList<>();
        termNames = new ArrayList<>();
        recordedStudentIds = new ArrayList<>();

        // Role 2 uses the grade and section from preferences and hides the school and section
        // spinners, leaving only the term choice. A role outside the three groups handled here
        // sets up no spinner and loads nothing.
        if(role == 2){

            gradeNameText.setText(getResources().getString(R.string.grade)+" "+gradeName +sectionName);
            schoolSpinner.setVisibility(View.GONE);
            sectionSpinner.setVisibility(View.GONE);
            // Only grade ids 1 through 12 get term labels here; for any other id the term spinner
            // is given no adapter in this branch.
            if(elogGradeId == 1 || elogGradeId == 2 || elogGradeId == 3 || elogGradeId == 4 ||
                    elogGradeId == 5 || elogGradeId == 6 || elogGradeId == 7 || elogGradeId == 8 ||
                    elogGradeId == 9 || elogGradeId == 10 || elogGradeId == 11 || elogGradeId == 12)
            {
                termNames.clear();
                termNames.add("Term 1");
                termNames.add("Term 2");
                termAdapter = new ArrayAdapter<String>(this.getActivity(), R.layout.spinner_textview_viewhomework_admin, termNames);
                termSpinner.setAdapter(termAdapter);
            }
            termSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Hiding the list and clearing every per-student list first keeps the previous
                    // term's rows from mixing with the new load.
                    attendanceRecyclerView.setVisibility(View.INVISIBLE);
                    studentIds.clear();
                    studentNames.clear();
                    attendanceRecordIds.clear();
                    studentAttendanceIds.clear();
                    recordPercentages.clear();
                    studentPercentages.clear();
                    recordedStudentIds.clear();

                    attendanceRecyclerView.setAdapter(null);

                    // Position i indexes termNames, so "Term 1" at position 0 sets termOneId. The
                    // comparison ignores case, and a label matching neither keeps the previous
                    // termId.
                    if(termNames.get(i).equalsIgnoreCase("Term 1")){
                        termId = AppConstants.termOneId;
                    }
                    else if(termNames.get(i).equalsIgnoreCase("Term 2")){
                        termId = AppConstants.termTwoId;
                    }

                    progressBar.setVisibility(View.VISIBLE);
                    // loadStudents later sends the same termId with the attendance request.
                    loadStudents(email, md5Password, elogGradeId, elogSectionId, schoolId, currentYear);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        else if(role == 4 || role == 5 || role == 21){
            // These roles choose a section within the grade from preferences; with no school
            // choice, schoolId stays the value read from preferences.
            gradeNameText.setText(getResources().getString(R.string.grade)+" "+gradeId);
            schoolSpinner.setVisibility(View.GONE);
            loadSections(userId, role, syllabusId, gradeId);
        }
        else if(role == 6 || role == 10 || role == 11){
            gradeNameText.setText(getResources().getString(R.string.grade)+" "+gradeId);
            loadSchools(userId, role, syllabusId, gradeId);
        }
    }

    private void loadSchools(int userId, int role, int syllabusId, int gradeId){

        // Both loaders call the same endpoint. They differ only in the callback that handles the
        // reply, which decides whether a school spinner comes first.
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getCreativeCornerSectionList(userId, role, syllabusId, gradeId);
        call.enqueue(new AttendanceSchoolListCallback(this, gradeId));

    }

    private void loadSections(int userId, int role, int syllabusId, int gradeId){

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getCreativeCornerSectionList(userId, role, syllabusId, gradeId);
        call.enqueue(new AttendanceSectionListCallback(this, gradeId));

    }

    /**
     * Attendance record id per student, aligned with studentIds after loadStudentAttendance's
     * lookup, 0 for a student with no record.
     */
    ArrayList<Integer> studentAttendanceIds;
    /**
     * Fetches the students of one grade, section, school and year. On a 200 status with at least
     * one student, it fills the per-student lists with placeholders and then chains into
     * loadStudentAttendance. The term listeners in this package call it directly.
     */
    final void loadStudents(String email, String md5_password,int gradeId, int sectionId, int schoolId,int currentYear){

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ReportResponse> call = apiService.getStudentList(email, md5_password,gradeId, sectionId, schoolId, currentYear);
        call.enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                if(response.isSuccessful()) {
                    ReportResponse authResponse = response.body();
                    if (authResponse != null) {
                        if (authResponse.getStatusCode() == 200) {

                            progressBar.setVisibility(View.GONE);
                            attendanceRecyclerView.setVisibility(View.VISIBLE);
                            // Cleared again so the lists hold only this reply's students, even if
                            // another load wrote to them after the term pick.
                            studentNames.clear();
                            studentIds.clear();
                            attendanceRecordIds.clear();
                            studentAttendanceIds.clear();
                            recordPercentages.clear();
                            studentPercentages.clear();
                            recordedStudentIds.clear();

                            attendanceRecyclerView.setHasFixedSize(true);
                            // use a linear layout manager
                            layoutManager = new LinearLayoutManager(getActivity());
                            attendanceRecyclerView.setLayoutManager(layoutManager);

                            attendanceRecyclerView.setHasFixedSize(true);

                            // Setting the default item animator
                            attendanceRecyclerView.setItemAnimator(new DefaultItemAnimator());

                            // Use this method for setting the divider
                            if (attendanceRecyclerView.getItemDecorationCount() == 0) {
                                // The count check adds the divider only once, since every reply
                                // runs this code again on the same view.
                                attendanceRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                            }

                            // An empty list stops here. The progress bar is already hidden and the
                            // list is visible, but it has no adapter and no attendance request is
                            // made.
                            if(authResponse.getData().size() == 0){
                                return;
                            }
                            else{
                                for(int i = 0;i< authResponse.getData().size();i++){
                                    studentIds.add(authResponse.getData().get(i).getId());
                                    studentNames.add(authResponse.getData().get(i).getName());
                                    // These placeholders keep recordPercentages and
                                    // attendanceRecordIds the same length as studentIds. They are
                                    // what the adapter shows if the attendance reply has no
                                    // records.
                                    recordPercentages.add(0.0);
                                    attendanceRecordIds.add(0);
                                }

                                // The role decides the grade and section for the attendance
                                // request: for role 2 they come from preferences, for the others
                                // they are the values this method received. Any other role stops
                                // after the student list.
                                if(role == 2){
                                    loadStudentAttendance(email, md5_password, currentYear, schoolId, elogGradeId, elogSectionId,termId);
                                }
                                else if(role == 4 || role == 5 || role == 21){
                                    loadStudentAttendance(email, md5_password, currentYear, schoolId, gradeId, sectionId,termId);
                                }
                                else if(role == 6 || role == 10 || role == 11){
                                    loadStudentAttendance(email, md5_password, currentYear, schoolId, gradeId, sectionId,termId);
                                }

                            }

                        }
                        else if(authResponse.getStatusCode() == 204){

                            // A 204 status inside the body means no students; only a toast is
                            // shown and the lists stay empty.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), R.string.no_data, Toast.LENGTH_SHORT).show();
                        }

                    }
                    else {

                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                }
                else if(response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402){

                    // These unsuccessful codes are expected to carry a JSON error body whose
                    // "status" text is shown. If the body is missing, is not JSON or lacks that
                    // key, the generic server error is shown instead.
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        return;

                    }catch (Exception e){
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
                else{

                    progressBar.setVisibility(View.GONE);
                    // Retrofit gives no body for an unsuccessful reply, so other codes end with
                    // the server error toast.
                    ReportResponse authResponse = response.body();
                    if (authResponse == null) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(throwable.getMessage()));
                // A failure while connected is reported as a server error; otherwise it is
                // reported as a lost connection.
                if (ConnectivityReceiver.isConnected()) {

                    call.cancel();
                    // The fragment may be detached by the time the reply arrives, and a toast
                    // needs its activity, so nothing is shown then.
                    if(getActivity() == null){
                        return;
                    }
                    else{
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if(getActivity() == null){
                        return;
                    }
                    else{
                        Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Fetches the term attendance records for the chosen school, grade, section and term and
     * matches them to the students from loadStudents. The gradeId and sectionId used below,
     * including in the adapter, are this method's parameters and not the fields of the same name.
     */
    private void loadStudentAttendance(String email, String md5_password,int currentYear,int schoolId, int gradeId, int sectionId,int termId){

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ReportResponse> call = apiService.getAttendanceList(email, md5_password,currentYear, schoolId, gradeId, sectionId,termId);
        call.enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                if(response.isSuccessful()) {
                    ReportResponse authResponse = response.body();
                    if (authResponse != null) {
                        if (authResponse.getStatusCode() == 200) {

                            // With no records, every student keeps the 0.0 and 0 placeholders from
                            // loadStudents, and classId is 0.
                            if(authResponse.getMessages().size() == 0){
                                System.out.print("No Data");

                                classId = 0;
                                attendanceAdapter = new StudentAttendanceAdapter(getActivity(), studentIds, studentNames, recordPercentages, classId, termId, attendanceRecordIds, schoolId, gradeId, sectionId);
                                attendanceRecyclerView.setAdapter(attendanceAdapter);

                            }
                            else{

                                // The placeholders are dropped, so these two lists now follow the
                                // server's records, parallel to recordedStudentIds, rather than
                                // the students.
                                attendanceRecordIds.clear();
                                recordPercentages.clear();
                                for(int i = 0;i<authResponse.getMessages().size();i++){

                                    recordedStudentIds.add(authResponse.getMessages().get(i).getStudentId());
                                    attendanceRecordIds.add(authResponse.getMessages().get(i).getId());
                                    recordPercentages.add(authResponse.getMessages().get(i).getTermAttendance());
                                }

                                // Each student is matched to a record by id. For example,
                                // studentIds [7, 9] with one record for student 9 of id 55 at 80.0
                                // gives studentAttendanceIds [0, 55] and studentPercentages [0.0,
                                // 80.0]. If a student has several records, indexOf takes the
                                // first.
                                for(int j = 0;j<studentIds.size();j++){

                                    if(recordedStudentIds.contains(studentIds.get(j))){
                                        System.out.println("True "+String.valueOf(studentIds.get(j))+" index "+recordedStudentIds.indexOf(studentIds.get(j)));
                                        System.out.println("existing id "+String.valueOf(attendanceRecordIds.get(recordedStudentIds.indexOf(studentIds.get(j)))));
                                        studentAttendanceIds.add(attendanceRecordIds.get(recordedStudentIds.indexOf(studentIds.get(j))));
                                        studentPercentages.add(recordPercentages.get(recordedStudentIds.indexOf(studentIds.get(j))));
                                    }
                                    else{

                                        System.out.println("False "+String.valueOf(studentIds.get(j)));
                                        studentAttendanceIds.add(0);
                                        studentPercentages.add(0.0);
                                    }
                                }

                                // When the fragment is detached, no adapter is built, since it
                                // needs the activity.
                                if(getActivity() == null){
                                    return;
                                }
                                // The first record's total term days is used for the whole list.
                                classId = authResponse.getMessages().get(0).getTermTotalDays();
                                attendanceAdapter = new StudentAttendanceAdapter(getActivity(), studentIds, studentNames, studentPercentages, classId, termId, studentAttendanceIds, schoolId, gradeId, sectionId);
                                attendanceRecyclerView.setAdapter(attendanceAdapter);
                            }

                        // Refreshes the adapter built in whichever branch ran above.
                        attendanceAdapter.notifyDataSetChanged();

                        }

                    }
                    else {

                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                }
                else if(response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402){

                    // The error and failure handling from here on matches loadStudents.
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        return;

                    }catch (Exception e){
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
                else{

                    progressBar.setVisibility(View.GONE);
                    ReportResponse authResponse = response.body();
                    if (authResponse == null) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(throwable.getMessage()));
                if (ConnectivityReceiver.isConnected()) {

                    call.cancel();
                    if(getActivity() == null){
                        return;
                    }
                    else{
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if(getActivity() == null){
                        return;
                    }
                    else{
                        Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }


}
