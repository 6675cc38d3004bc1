/*
 * Shows one row per student of a grade section with that student's co-scholastic record, and picks
 * how it reaches that list from the stored login role. bindViews reads the session from shared
 * preferences, resets every list and starts loading: role 2 loads students at once, roles 4, 5 and
 * 21 first fetch sections, and roles 6, 10 and 11 first fetch schools, after which the spinner
 * listeners in this package call loadStudents. loadStudents fills the student lists and chains
 * into loadAttendance, which fetches existing records and lines them up with the students before
 * building a CoscholasticAdapter. The ArrayList fields are shared, index-aligned state that the
 * callbacks and listeners clear and refill, so entry i of each list in a group describes the same
 * student or record.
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
import app.model.HomeworkListResponse;
import app.model.ReportResponse;

public class CoScholasticFragment extends Fragment {
    /**
     * Session values copied from SharedPreferences in bindViews; a missing key leaves 0 or an
     * empty string, which is then sent in requests unchanged.
     */
    int userId;
    int schoolId;
    int gradeId;
    int currentYear;
    String email;
    String md5Password;
    int role;
    String token;
    /**
     * Grade and section stored at login, used only on the role 2 path, which skips both spinners.
     */
    int elogGradeId;
    int elogSectionId;
    String elogGradeName;
    String elogSectionName;
    int syllabusId;

    RecyclerView.LayoutManager layoutManager;
         SharedPreferences preferences;
    Spinner schoolSpinner,termSpinner, sectionSpinner, subjectSpinner;
    ProgressBar progressBar ;
    TextView gradeTextView;

    /**
     * Section id chosen in the section spinner, passed to loadStudents as its sectionId.
     */
    int selectedItemId;

    ArrayAdapter sectionAdapter,schoolAdapter;

    String selectedSchoolName;
    String selectedSubjectName;

    RecyclerView attendanceRecyclerView;
    RecyclerView.Adapter attendanceAdapter;

    /**
     * Student list filled by loadStudents; index i of studentIds and studentNames is the same
     * student, and this order sets the order of the rows.
     */
    ArrayList<Integer> studentIds=null;
    ArrayList<String> studentNames=null;
    /**
     * Hold section names and ids in spinner order, filled by SectionListCallback or
     * SchoolItemSelectListener and read by position in the section listeners.
     */
    ArrayList<String> subjectNames = null;
    ArrayList<Integer> subjectIds = null;
    /**
     * School names and ids in the school spinner's order, filled by SchoolListCallback.
     */
    ArrayList<String> schoolNames = null;
    ArrayList<Integer> schoolIds = null;

    /**
     * Raw record fields: loadStudents pre-fills one blank entry per student, and loadAttendance
     * replaces them with the server's records in reply order.
     */
    ArrayList<Integer> attendanceIds =null;
    ArrayList<String> attendanceNotes =null;
    ArrayList<String> attendanceStatuses =null;
    ArrayList<String> attendanceDates =null;
    ArrayList<Integer> attendanceCreatedBys =null;
    ArrayList<String> attendanceCreatedAts =null;

    /**
     * Records reordered to follow studentIds, holding 0 or an empty string where a student has no
     * record, so each list matches studentIds in length.
     */
    ArrayList<Integer> matchedIds =null;
    ArrayList<String> matchedNotes =null;
    ArrayList<String> matchedStatuses =null;
    ArrayList<String> matchedDates =null;
    ArrayList<Integer> matchedCreatedBys =null;
    ArrayList<String> matchedCreatedAts =null;

    /**
     * Student id of each raw record, aligned with attendanceIds, so indexOf on a student id gives
     * the position of that student's record.
     */
    ArrayList<Integer> recordIds = null;

    /**
     * Requests the section data for the user, role, syllabus and grade; SchoolListCallback reads
     * the school entries from it and keeps gradeId for the later student request.
     */
    private void loadSchools(int userId, int role, int syllabusId, int gradeId) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        apiService.getCreativeCornerSectionList(userId,role,syllabusId,gradeId).enqueue(new SchoolListCallback(this,gradeId));
    }

    /**
     * Same request as loadSchools, but SectionListCallback reads the top-level section list
     * instead of each school's sections.
     */
    private void loadSections(int userId, int role, int syllabusId, int gradeId) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        apiService.getCreativeCornerSectionList(userId,role,syllabusId,gradeId).enqueue(new SectionListCallback(this,gradeId));
    }

    /**
     * Must run before any callback or listener touches the fields, because it creates every list
     * they clear and fill and chooses which request starts first.
     */
    private void bindViews(View view) {
        preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        progressBar = (ProgressBar)view.findViewById(R.id.progress);
        gradeTextView = (TextView)view.findViewById(R.id.gradename_txt);

        schoolSpinner = (Spinner) view.findViewById(R.id.school_spinner);
        sectionSpinner = (Spinner) view.findViewById(R.id.section_spinner);
        termSpinner = (Spinner) view.findViewById(R.id.term_spinner);
        subjectSpinner = (Spinner) view.findViewById(R.id.subject_spinner);
        attendanceRecyclerView = (RecyclerView)view.findViewById(R.id.attendance_recylerview);
        // Subject and term spinners are hidden for every role; only the school and section
        // spinners drive loading.
        subjectSpinner.setVisibility(View.GONE);
        termSpinner.setVisibility(View.GONE);

        userId = preferences.getInt("userid", 0);
        email = preferences.getString("email", "");
        md5Password = preferences.getString("md5_password", "");
        role = preferences.getInt("role", 0);
        elogGradeId = preferences.getInt("elog_gradeid", 0);
        elogSectionId = preferences.getInt("elog_sectionid", 0);
        schoolId = preferences.getInt("schoolid", 0);
        currentYear = preferences.getInt("currentyear", 0);
        elogGradeName = preferences.getString("elog_gradename", "");
        elogSectionName = preferences.getString("elog_sectionname", "");
        gradeId = preferences.getInt("gradeid",0);
        syllabusId = preferences.getInt("syllabusid",0);

        token = preferences.getString("token", "");
        // Sends the credentials, token, screen name and action to DetailsSubmitter each time the
        // view is built.
        DetailsSubmitter.submitDetails(email,md5Password,userId,role,"Co-Scholastic","View Co-Scholastic",token,"mobile");

        // New list objects are created on every call; callbacks and listeners always reach them
        // through these fields, never through copies of their own.
        studentIds = new ArrayList<Integer>();
        studentNames = new ArrayList<String>();
        subjectNames = new ArrayList<String>();
        subjectIds = new ArrayList<Integer>();
        schoolNames = new ArrayList<String>();
        schoolIds = new ArrayList<Integer>();

        attendanceIds = new ArrayList<Integer>();
        attendanceNotes = new ArrayList<String>();
        attendanceStatuses = new ArrayList<String>();
        attendanceDates = new ArrayList<String>();
        attendanceCreatedBys = new ArrayList<Integer>();
        attendanceCreatedAts = new ArrayList<String>();

        matchedIds = new ArrayList<>();
        matchedNotes = new ArrayList<>();
        matchedStatuses = new ArrayList<>();
        matchedDates = new ArrayList<>();
        matchedCreatedBys = new ArrayList<>();
        matchedCreatedAts = new ArrayList<>();

        recordIds = new ArrayList<>();

        // Role 2 needs no selection, so students load straight away with the progress bar showing;
        // any role not listed in these branches gets no request and an empty screen.
        if (role == 2) {
            gradeTextView.setText(getResources().getString(R.string.grade) + " " + elogGradeName + elogSectionName);
            schoolSpinner.setVisibility(View.GONE);
            sectionSpinner.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            loadStudents(email, md5Password, elogGradeId, elogSectionId, schoolId, currentYear);
        } else if (role == 4 || role == 5 || role == 21) {
            gradeTextView.setText(getResources().getString(R.string.grade) + " " + gradeId);
            schoolSpinner.setVisibility(View.GONE);
            loadSections(userId,role,syllabusId,gradeId);

        }else if (role==6 || role==10 || role==11) {
            gradeTextView.setText(getResources().getString(R.string.grade) + " " + gradeId);
            sectionSpinner.setVisibility(View.GONE);
            loadSchools(userId,role,syllabusId,gradeId);

        }
    }

    /**
     * Fetches the co-scholastic records for one school, section, class and year, then builds the
     * adapter. It expects studentIds and studentNames to be filled already, because the rows
     * follow that list; loadStudents is its only caller.
     */
    private void loadAttendance(String email, String password, final int schoolId,  final int sectionId,  final int classId,  final int yearId) {
        Call<HomeworkListResponse> attendanceResponseCall = null;

                ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
                attendanceResponseCall = apiService.getCoScholasticAreaList(email, password, schoolId, sectionId, classId, yearId);

        attendanceResponseCall.enqueue(new Callback<HomeworkListResponse>() {
            @Override
            public void onResponse(Call<HomeworkListResponse> call, Response<HomeworkListResponse> response) {
            // A 2xx reply with a body is then checked against the body's own status code; any
            // status other than 200 leaves the screen unchanged.
            if (response.isSuccessful()) {
                    HomeworkListResponse homeworkListResponse = response.body();
                    if(homeworkListResponse != null) {
                        if (homeworkListResponse.getStatusCode() == 200) {
                            // With no records, the adapter gets the blank attendance lists that
                            // loadStudents filled, one empty entry per student.
                            if (homeworkListResponse.getMsg().size() == 0) {
                                System.out.println("NO Data");
                                attendanceAdapter = new CoscholasticAdapter(getActivity(), studentIds, studentNames, attendanceNotes, attendanceStatuses, attendanceDates,attendanceIds, attendanceCreatedBys, attendanceCreatedAts, schoolId, classId, sectionId);

                            }else{
                                // Raw and matched lists are emptied before refilling; recordIds is
                                // emptied by loadStudents before this request is sent.
                                attendanceIds.clear();
                                attendanceNotes.clear();
                                attendanceStatuses.clear();
                                attendanceDates.clear();
                                attendanceCreatedBys.clear();
                                attendanceCreatedAts.clear();

                                matchedIds.clear();
                                matchedNotes.clear();
                                matchedStatuses.clear();
                                matchedDates.clear();
                                matchedCreatedBys.clear();
                                matchedCreatedAts.clear();

                                // Copies each record into the raw lists in reply order, keeping
                                // recordIds and attendanceIds index-aligned; the art,
                                // health-physical and work-education values go into the notes,
                                // statuses and dates lists.
                                for(int i =0;i<homeworkListResponse.getMsg().size();i++){
                                    recordIds.add(homeworkListResponse.getMsg().get(i).getStudentId());
                                    attendanceIds.add(homeworkListResponse.getMsg().get(i).getRecordId());
                                    attendanceNotes.add(homeworkListResponse.getMsg().get(i).getArt());
                                    attendanceStatuses.add(homeworkListResponse.getMsg().get(i).getHealthPhysical());
                                    attendanceDates.add(homeworkListResponse.getMsg().get(i).getWorkEducation());
                                    attendanceCreatedBys.add(homeworkListResponse.getMsg().get(i).getCreatedBy());
                                    attendanceCreatedAts.add(homeworkListResponse.getMsg().get(i).getCreatedAt());

                                }

                                // line up the existing records with the student list by student id
                                for (int j = 0; j<studentIds.size();j++){
                                    // indexOf finds the first record with this student's id, so a
                                    // duplicate id in the reply resolves to its first record.
                                    // Example: studentIds [7, 9] and recordIds [9] give matched
                                    // lists of [blank, record 0].
                                    if (recordIds.contains(studentIds.get(j))) {
                                        System.out.println("True " + studentIds.get(j) +" index "+recordIds.indexOf(studentIds.get(j)));
                                        System.out.println("existing id "+ attendanceIds.get(recordIds.indexOf(studentIds.get(j))));
                                        matchedIds.add(attendanceIds.get(recordIds.indexOf(studentIds.get(j))));
                                        matchedNotes.add(attendanceNotes.get(recordIds.indexOf(studentIds.get(j))));
                                        matchedStatuses.add(attendanceStatuses.get(recordIds.indexOf(studentIds.get(j))));
                                        matchedDates.add(attendanceDates.get(recordIds.indexOf(studentIds.get(j))));
                                        matchedCreatedBys.add(attendanceCreatedBys.get(recordIds.indexOf(studentIds.get(j))));
                                        matchedCreatedAts.add(attendanceCreatedAts.get(recordIds.indexOf(studentIds.get(j))));
                                    } else{
                                        // A student without a record still gets a row, with id 0
                                        // and empty strings, so the matched lists stay as long as
                                        // studentIds.
                                        System.out.println("False " + studentIds.get(j));
                                        matchedIds.add(0);
                                        matchedNotes.add("");
                                        matchedStatuses.add("");
                                        matchedDates.add("");
                                        matchedCreatedBys.add(0);
                                        matchedCreatedAts.add("");
                                    }
                                }

                                // The fragment may be detached by the time the reply arrives;
                                // without an Activity the adapter can't be built, so the update is
                                // dropped.
                                if(getActivity()==null){
                                    return;
                                }
                                    // Passes the matched lists, so row i shows studentIds[i]
                                    // together with that student's record, or blanks.
                                    attendanceAdapter = new CoscholasticAdapter(getActivity(), studentIds, studentNames, matchedNotes, matchedStatuses, matchedDates, matchedIds, matchedCreatedBys, matchedCreatedAts, schoolId, classId, sectionId);


                            }

                            // Both branches reach this point, so the list is replaced whenever the
                            // body reports status 200.
                            attendanceRecyclerView.setAdapter(attendanceAdapter);
                            attendanceAdapter.notifyDataSetChanged();

                        }
                    }else{
                        // A successful reply with no body shows the no-data message.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // For these codes the error body is parsed as JSON and its status field is
                    // shown; any read or parse failure falls back to the generic server error.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
                        progressBar.setVisibility(View.GONE);

                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());

                            Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Other failure codes show the generic server error only when there is no
                        // body.
                        progressBar.setVisibility(View.GONE);
                        HomeworkListResponse homeworkListResponse = response.body();
                        if (homeworkListResponse != null) {
                        } else {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }    }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Log error here since request failed
                progressBar.setVisibility(View.GONE);
                // String.valueOf keeps the log call working when the throwable has no message.
                Log.d("failure", String.valueOf(t.getMessage()));
                // The message depends on connectivity: a server error when the device reports a
                // connection, otherwise the disconnected message.
                if (ConnectivityReceiver.isConnected())
                {
                    call.cancel();

                    // A toast needs a live Activity, so a detached fragment shows nothing.
                    if(getActivity()==null){
                        return;
                    }

                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }else
                {

                    if(getActivity()==null){
                        return;
                    }

                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }            }
        });
    }

    /**
     * Fetches the students for a class, section, school and year, resets every shared list, sets
     * up the RecyclerView and, when students come back, calls loadAttendance. The section
     * listeners call it with the callback's gradeId as classId and the chosen section id; role 2
     * calls it from bindViews with the stored grade and section.
     */
    final void loadStudents(String email, String password, final int classId, final int sectionId, final int schoolId, final int yearId) {
        Call<ReportResponse> studentResponseCall = null;
            ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
            studentResponseCall = apiService.getStudentList(email, password, classId, sectionId, schoolId, yearId);
        studentResponseCall.enqueue(new Callback<ReportResponse>() {
                @Override
                public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
            if (response.isSuccessful()) {
                        ReportResponse homeworkResponse = response.body();
                        if (homeworkResponse != null) {
                            if (homeworkResponse.getStatusCode() == 200) {
                                progressBar.setVisibility(View.GONE);
                                attendanceRecyclerView.setVisibility(View.VISIBLE);

                                // Clearing every group here, recordIds included, keeps a new
                                // selection from mixing in rows from the previous one.
                                studentNames.clear();
                                studentIds.clear();

                                attendanceIds.clear();
                                attendanceNotes.clear();
                                attendanceStatuses.clear();
                                attendanceDates.clear();
                                attendanceCreatedBys.clear();
                                attendanceCreatedAts.clear();

                                matchedIds.clear();
                                matchedNotes.clear();
                                matchedStatuses.clear();
                                matchedDates.clear();
                                matchedCreatedBys.clear();
                                matchedCreatedAts.clear();

                                recordIds.clear();

                                // use this setting to improve performance if you know that changes
                                // in content do not change the layout size of the RecyclerView
                                attendanceRecyclerView.setHasFixedSize(true);

                                // use a linear layout manager
                                layoutManager = new LinearLayoutManager(getActivity());
                                attendanceRecyclerView.setLayoutManager(layoutManager);

                                // use this setting to improve performance if you know that changes
                                // in content do not change the layout size of the RecyclerView
                                attendanceRecyclerView.setHasFixedSize(true);
                                attendanceRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                // The check keeps repeated loads from adding another divider on
                                // each call.
                                if (attendanceRecyclerView.getItemDecorationCount() == 0) {
                                    attendanceRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                                }
                                // An empty student list ends the chain here: loadAttendance isn't
                                // called and no adapter is set.
                                if (homeworkResponse.getData().size() != 0) {
                                    for (int count = 0; count < homeworkResponse.getData().size(); count++) {
                                        studentIds.add(homeworkResponse.getData().get(count).getId());
                                        studentNames.add(homeworkResponse.getData().get(count).getName());
                                        // Each student also gets a blank entry in every raw list,
                                        // so those lists match studentIds in length until
                                        // loadAttendance replaces them.
                                        attendanceNotes.add("");
                                        attendanceStatuses.add("");
                                        attendanceDates.add("");
                                        attendanceIds.add(0);
                                        attendanceCreatedBys.add(0);
                                        attendanceCreatedAts.add("");
                                    }

                                    // Role 2 sends the stored section instead of the sectionId
                                    // argument, and every branch sends the stored currentYear
                                    // rather than yearId.
                                    if (role == 2) {
                                        loadAttendance(email, password, schoolId, elogSectionId, classId, currentYear);
                                    } else if (role == 4 || role == 5 || role == 21) {
                                        loadAttendance(email, password, schoolId, sectionId, classId, currentYear);
                                    } else if (role==6 || role==10 || role==11) {
                                        loadAttendance(email, password, schoolId, sectionId, classId, currentYear);
                                    }

                                }

                            } else if (homeworkResponse.getStatusCode() == 204) {
                                // A body status of 204 means no students; the user is told and the
                                // lists stay cleared.
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), R.string.no_data, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                    progressBar.setVisibility(View.GONE);

                            Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                } else {
                    // Same error-body handling as in loadAttendance: the status field for these
                    // codes, the generic server error otherwise.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
                        progressBar.setVisibility(View.GONE);

                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());

                            Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);

                        ReportResponse homeworkResponse = response.body();
                        if (homeworkResponse != null) {

                        } else {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // Log error here since request failed
                    progressBar.setVisibility(View.GONE);

                    Log.d("failure", String.valueOf(t.getMessage()));
                    // Same connectivity-based choice of message as in loadAttendance.
                    if (ConnectivityReceiver.isConnected())
                    {
                        call.cancel();

                        if(getActivity()==null){
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();


                    }else
                    {
                        if(getActivity()==null){
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

                    }                }
            });
        }

    /**
     * Unlocks the navigation drawer, sets the screen title, inflates the layout and passes it to
     * bindViews, which starts the first network request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.CoScholastic);
        View view = inflater.inflate(R.layout.student_attendance_entry_fragment, container, false);
        bindViews(view);
        return view;
    }
}
