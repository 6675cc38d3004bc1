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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.analytics.AppConstants;
import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.model.AttendanceListResponse;
import app.model.ReportResponse;

/**
 * The inner classes are non-static, so they reach the outer fields directly; where they go through
 * callback.fragment instead, they reach the same object, because every callback here is built with
 * this as its fragment.
 */
public class MultipleAssessmentFragment extends Fragment {

    Spinner schoolSpinner;
    /**
     * These spinners are filled in order section, subject, term; each one is filled only after a
     * choice in the one before it.
     */
    Spinner sectionSpinner, subjectSpinner, termSpinner;
    /**
     * Shows the grade number taken from shared preferences; it is never changed after bindViews.
     */
    TextView gradeNameText;

    /**
     * sectionId and subjectId start at 0 and are set by the section and subject listeners; termId
     * stays 0 until a term is chosen. gradeIndex and sectionIndex are positions into the grade and
     * section tree, used only by the chain for roles 2 and 4. listMode is set to 2 by loadMarks
     * before it builds an adapter.
     */
    int userId, role, schoolId, currentYear, gradeId, termId, syllabusId, gradeIndex, sectionIndex, sectionId = 0, subjectId = 0, listMode;

    /**
     * Names of the current school, section and subject, kept alongside their ids and only written
     * to the debug output.
     */
    String schoolName, sectionName, subjectName;

    /**
     * Stays invisible between a term choice and a successful student reply, so rows from an
     * earlier selection are not shown while loading.
     */
    RecyclerView attendanceRecycler;

    /**
     * Each marks load replaces it.
     */
    RecyclerView.Adapter attendanceAdapter;

    /**
     * Recreated on every successful student load and attached to the recycler at that point.
     */
    RecyclerView.LayoutManager layoutManager;

    /**
     * Shown by the two term listeners and hidden on each reply path of loadStudents once the
     * fragment is still attached.
     */
    ProgressBar progressBar;

    /**
     * Read once from shared preferences; email and md5Password go with each request that takes
     * credentials, and token is passed only to DetailsSubmitter.
     */
    String email, md5Password, token;

    /**
     * studentIds lines up with studentNames by index. savedIds, savedScores and savedStudentIds
     * line up with each other in reply order, while matchedIds and matchedScores line up with
     * studentIds. All of them start as null and are created in bindViews.
     */
    ArrayList<Integer> studentIds = null, sectionIds = null, schoolIds = null, subjectIds = null, savedIds = null, matchedIds = null, savedStudentIds;

    /**
     * Each name list lines up by index with its id list, so a spinner position reads the id at the
     * same index; termNames holds only the two fixed term labels.
     */
    ArrayList<String> studentNames = null, sectionNames = null, schoolNames = null, subjectNames = null, termNames = null;

    /**
     * Before marks arrive, savedScores holds one 0.0 per student; loadMarks may refill it in saved
     * mark order and builds matchedScores in student order.
     */
    ArrayList<Double> savedScores = null, matchedScores = null;

    /**
     * A new adapter is built over the matching name list each time a list is refilled; the
     * adapters keep references to the lists, not copies.
     */
    ArrayAdapter schoolAdapter, sectionAdapter, subjectAdapter, termAdapter;

    /**
     * Set in bindViews and only read from there.
     */
    SharedPreferences prefs;

    /**
     * Makes the same request as loadAttendanceListForRole. SchoolsCallback reads
     * getSectionData().getSchoolList() from the reply, while GradeSectionsCallback reads
     * getSectionData().getSectionList().
     */
    private void loadAttendanceList(final int userid, final int rollid, final int synid, final int gradeid) {

//Creating an object of our api interface
        ApiService api = ApiClientFactory.createApiService().create(ApiService.class);

        // Called for roles 6, 10 and 11; the same four ids go to the server as for the other
        // section request.
        Call<ApiResponse> call = api.getCreativeCornerSectionList(userid, rollid, synid, gradeid);

        // SchoolsCallback keeps the user, grade and syllabus ids so the subject request made after
        // a section choice reuses them; the role is read from the fragment later.
        call.enqueue(new SchoolsCallback(this, userid, gradeid, synid));
    }

    /**
     * Called only for roles 5 and 21 from bindViews; the only difference from loadAttendanceList
     * is the callback that handles the reply.
     */
    private void loadAttendanceListForRole(final int userid, final int rollid, final int synid, final int gradeid) {

//Creating an object of our api interface
        ApiService api = ApiClientFactory.createApiService().create(ApiService.class);

        Call<ApiResponse> call = api.getCreativeCornerSectionList(userid, rollid, synid, gradeid);

        // Retrofit runs the request in the background and calls back on the main thread on
        // Android, so the callback may touch views directly.
        call.enqueue(new GradeSectionsCallback(this, userid, gradeid, synid));
    }

    /**
     * Fetches the subject list for a grade; called from the section listeners of the roles 5 and
     * 21 chain and the roles 6, 10 and 11 chain, never by roles 2 and 4.
     */
    final void loadAssessments(final String emailid, final String pwd, final int userid, final int gradeid, final int synid, final int rollid) {

//Creating an object of our api interface
        ApiService api = ApiClientFactory.createApiService().create(ApiService.class);

        Call<ApiResponse> call = api.getSubjectList(emailid, pwd, userid, gradeid, synid, rollid);

        // SubjectsCallback keeps the grade and credentials given here; the term listener reached
        // through it uses these values rather than the fragment's fields.
        call.enqueue(new SubjectsCallback(this, gradeid, emailid, pwd));
    }


    /**
     * Used for roles 2 and 4; one reply carries grades with their sections and each section's
     * subjects, so no separate subject request follows.
     */
    private void loadSections(final String emailid, final String pwd, final int userid, final int rollid) {

//Creating an object of our api interface
        ApiService api = ApiClientFactory.createApiService().create(ApiService.class);

        Call<ApiResponse> call = api.getHomeworkGradeSubject(emailid, pwd, userid, rollid);

        // SectionsCallback stores the credentials for the term listener at the end of this chain.
        call.enqueue(new SectionsCallback(this, emailid, pwd));
    }

    /**
     * Called only by the two term listeners, after termId is set. Here email and pwd are the
     * parameters, which shadow the email field, so the nested loadMarks call below uses the values
     * passed in.
     */
    final void loadStudents(String email, String pwd, final int grade, final int section, final int school, final int year) {

        ApiService api = ApiClientFactory
                .createApiService()
                .create(ApiService.class);

        Call<ReportResponse> call = api.getStudentList(email, pwd, grade, section, school, year);

        // The anonymous callback captures grade, section and school, but reads subjectId, termId
        // and currentYear from the fields only when the reply arrives.
        call.enqueue(new Callback<ReportResponse>() {
            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {

                // The progress bar is hidden before the attached check, so a failure never leaves
                // it spinning on a still-shown view.
                progressBar.setVisibility(View.GONE);

                Log.d("failure", String.valueOf(t.getMessage()));

                // The connectivity state only chooses the message: a server error when online, a
                // disconnected notice otherwise.
                if (ConnectivityReceiver.isConnected()) {

                    call.cancel();

                    // A Toast needs a context, which getActivity no longer gives once the fragment
                    // is detached.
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

            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {

                // The attached check comes first here, so a reply that arrives after the fragment
                // is detached touches no views.
                if (getActivity() == null) {
                    return;
                }

                // isSuccessful covers HTTP 2xx; the body then carries its own status code, checked
                // separately below.
                if (response.isSuccessful()) {

                    ReportResponse body = response.body();

                    if (body != null) {

                        if (body.getStatusCode() == 200) {

                            progressBar.setVisibility(View.GONE);

                            // The recycler is made visible before the lists are rebuilt; it shows
                            // nothing until loadMarks sets an adapter, because the term listener
                            // set it to null.
                            attendanceRecycler.setVisibility(View.VISIBLE);

                            // All seven lists are cleared together. loadMarks clears the saved
                            // and matched lists again before it fills them.
                            studentNames.clear();
                            studentIds.clear();
                            savedIds.clear();
                            matchedIds.clear();
                            savedScores.clear();
                            matchedScores.clear();
                            savedStudentIds.clear();
                            attendanceRecycler.setHasFixedSize(true);

                            // A fresh linear layout manager is built on each load and stored in
                            // the field.
                            layoutManager = new LinearLayoutManager(getActivity());

                            attendanceRecycler.setLayoutManager(layoutManager);
                            attendanceRecycler.setHasFixedSize(true);
                            attendanceRecycler.setItemAnimator(new DefaultItemAnimator());

                            // Without this count check each student load would add one more
                            // divider, so after three loads rows would be separated by three
                            // stacked lines.
                            if (attendanceRecycler.getItemDecorationCount() == 0) {
                                attendanceRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                            }

                            // With no students the lists stay cleared, the adapter stays null and
                            // loadMarks is not called, so an empty list is shown.
                            if (body.getData().size() == 0) {
                                return;
                            }

                            // Fills one placeholder per student: for three students savedScores
                            // becomes [0.0, 0.0, 0.0] and savedIds [0, 0, 0], lined up with
                            // studentIds and studentNames.
                            for (int i = 0; i < body.getData().size(); i++) {

                                studentIds.add(body.getData().get(i).getId());

                                studentNames.add(body.getData().get(i).getName());

                                savedScores.add(0.0);

                                savedIds.add(0);
                            }

                            // Marks are loaded only for these role ids
                            switch (role) {

                                case 2:

                                case 4:

                                case 5:

                                case 21:

                                case 6:

                                case 10:

                                case 11:

                                    // bindViews starts a selection chain only for these same seven
                                    // roles, so each role that can reach this point matches a case
                                    // here. The school, section and grade go as captured at
                                    // request time; subject, term and year as they stand now.
                                    loadMarks(email, pwd, school, section, subjectId, grade, termId, currentYear);


                                    break;

                            }
                        } else if (body.getStatusCode() == 204) {

                            // A body status of 204 means no students; the recycler stays invisible
                            // and a no-data message is shown.
                            progressBar.setVisibility(View.GONE);

                            Toast.makeText(getActivity(), R.string.no_data, Toast.LENGTH_SHORT).show();
                        } else {

                            // Any other body status is treated as a server error.
                            progressBar.setVisibility(View.GONE);

                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        // A 2xx reply with no body shows the no-data-found message.
                        progressBar.setVisibility(View.GONE);

                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }

                } else {

                    if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {

                        progressBar.setVisibility(View.GONE);

                        try {

                            // The error body is read as JSON and its "status" string is shown; if
                            // reading or parsing throws, the generic server error message is shown
                            // instead.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());

                            Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        progressBar.setVisibility(View.GONE);

                        // Retrofit returns a null body() for a non-2xx reply, so this branch shows
                        // the server error message.
                        ReportResponse errorResponse = response.body();

                        if (errorResponse == null) {

                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

    }

    /**
     * Fetches saved marks for one school, section, subject, grade, term and year and pairs them
     * with the students already loaded, then sets the adapter. It is called only from the student
     * reply, so studentIds and the placeholder lists are filled first.
     */
    private void loadMarks(String email, String pwd, final int school, final int section, final int subject, final int grade, final int term, final int year) {

        ApiService api = ApiClientFactory
                .createApiService().create(ApiService.class);

        // The subject and term sent here are kept as final parameters, so the reply can be
        // compared with the selection at that later time.
        Call<AttendanceListResponse> call = api.getMultipleAssessmentMarkList(email, pwd, school, section, subject, grade, term, year);

        call.enqueue(new Callback<AttendanceListResponse>() {
            @Override
            public void onFailure(Call<AttendanceListResponse> call, Throwable t) {

                // Hiding the bar again is harmless; loadStudents already hid it before this
                // request was made.
                progressBar.setVisibility(View.GONE);

                Log.d("failure", String.valueOf(t.getMessage()));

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

            @Override
            public void onResponse(Call<AttendanceListResponse> call, Response<AttendanceListResponse> response) {

                // Unlike the student reply, this callback has no early attached check; the
                // detached check sits only before the matched adapter is built.
                if (response.isSuccessful()) {

                    AttendanceListResponse body = response.body();

                    if (body != null) {

                        // Only status 200 changes the list; any other body status leaves the
                        // recycler without an adapter and shows no message.
                        if (body.getStatusCode() == 200) {

                            // A reply for a subject or term that is no longer selected is ignored.
                            if (subject != subjectId || term != termId) {
                                // Example: the request went out for term one, the user then picked
                                // term two, so term equals termOneId while termId is termTwoId and
                                // this reply is dropped.
                                return;
                            }

                            // Both MarksAdapter constructions below receive this value.
                            listMode = 2;

                            // With no saved marks the adapter gets the placeholder lists from
                            // loadStudents, so each student shows 0.0 with an id of 0.
                            if (body.getMsg().size() == 0) {

                                System.out.print("No Data");

                                // The adapter receives the fragment's own list objects, so later
                                // clear calls on these fields also empty the adapter's data.
                                attendanceAdapter = new MarksAdapter(getActivity(), studentIds, studentNames, savedScores, listMode, term, savedIds, school, grade, section, subject);

                            } else {

                                // The placeholders from loadStudents follow student order, while
                                // the reply follows saved mark order, so they are cleared before
                                // the reply is copied in.
                                savedIds.clear();
                                savedScores.clear();
                                savedStudentIds.clear();
                                matchedIds.clear();
                                matchedScores.clear();

                                // Index k of savedStudentIds, savedIds and savedScores all
                                // describe the k-th saved mark of the reply.
                                for (int i = 0; i < body.getMsg().size(); i++) {

                                    savedStudentIds.add(body.getMsg().get(i).getStudentId());

                                    savedIds.add(body.getMsg().get(i).getId());

                                    savedScores.add(body.getMsg().get(i).getMark());
                                }

                                // Match saved marks to the listed students by student id
                                for (int i = 0; i < studentIds.size(); i++) {

                                    // Example: studentIds [11, 12, 13], savedStudentIds [13, 11],
                                    // savedIds [501, 502], savedScores [8.0, 9.5] give matchedIds
                                    // [502, 0, 501] and matchedScores [9.5, 0.0, 8.0]. contains
                                    // and indexOf use equals, so boxed ids compare by value; if a
                                    // student appears twice in the reply, the first entry wins.
                                    if (savedStudentIds.contains(studentIds.get(i))) {

                                        System.out.println("True " + studentIds.get(i) + " index " + savedStudentIds.indexOf(studentIds.get(i)));

                                        System.out.println("existing id " + savedIds.get(savedStudentIds.indexOf(studentIds.get(i))));

                                        matchedIds.add(savedIds.get(savedStudentIds.indexOf(studentIds.get(i))));

                                        matchedScores.add(savedScores.get(savedStudentIds.indexOf(studentIds.get(i))));

                                    } else {

                                        System.out.println("False " + studentIds.get(i));

                                        // An id of 0 with a score of 0.0 marks a student who has
                                        // no saved mark yet.
                                        matchedIds.add(0);

                                        matchedScores.add(0.0);
                                    }
                                }

                                // The activity is needed as the adapter's context, so a detached
                                // fragment stops here after the matching.
                                if (getActivity() == null) {
                                    return;
                                }

                                // The matched lists line up with studentIds and studentNames, so
                                // row i pairs student i with its saved mark id and score.
                                attendanceAdapter = new MarksAdapter(getActivity(), studentIds, studentNames, matchedScores, listMode, term, matchedIds, school, grade, section, subject);

                            }

                            // The adapter is attached only after the stale-reply check, so an old
                            // reply cannot replace the list for the current subject and term.
                            attendanceRecycler.setAdapter(attendanceAdapter);
                            attendanceAdapter.notifyDataSetChanged();

                        }
                    } else {

                        // A 2xx reply with no body shows the no-data-found message.
                        progressBar.setVisibility(View.GONE);

                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }

                } else {

                    // Same error handling as the student reply: the "status" string from the JSON
                    // error body, or the server error message if that cannot be read.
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

                        // body() is null for a non-2xx reply in Retrofit, so the server error
                        // message shows here.
                        AttendanceListResponse errorResponse = response.body();

                        if (errorResponse == null) {

                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

    }

    @Override

    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        // The drawer is unlocked on each view creation of this screen.
        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.multiple_assessment);

        // The view is inflated without attaching it to the container; the fragment framework adds
        // it itself.
        View view = inflater.inflate(R.layout.student_attendance_entry_fragment, container, false);

        // bindViews both looks up the views and starts the first request, so network work begins
        // during onCreateView.
        bindViews(view);

        return view;
    }


    /**
     * Reads the user's settings, reports the screen view, creates the shared lists and starts the
     * chain for the role. The lists must exist before the switch below, because its request
     * callbacks fill them.
     */
    private void bindViews(View view) {

        // Missing keys fall back to 0 for numbers and to an empty string for text.
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        progressBar = view.findViewById(R.id.progress);

        gradeNameText = view.findViewById(R.id.gradename_txt);

        schoolSpinner = view.findViewById(R.id.school_spinner);

        sectionSpinner = view.findViewById(R.id.section_spinner);

        termSpinner = view.findViewById(R.id.term_spinner);

        subjectSpinner = view.findViewById(R.id.subject_spinner);

        attendanceRecycler = view.findViewById(R.id.attendance_recylerview);


        // With no stored user the id stays 0 and the requests below still go out with that value.
        userId = prefs.getInt("userid", 0);

        email = prefs.getString("email", "");

        md5Password = prefs.getString("md5_password", "");

        role = prefs.getInt("role", 0);

        // schoolId from preferences is the one used by roles that hide the school spinner; roles
        // 6, 10 and 11 overwrite it when a school is picked.
        schoolId = prefs.getInt("schoolid", 0);

        currentYear = prefs.getInt("currentyear", 0);

        // This grade is shown in the label, sent with the section and subject requests, and, for
        // roles 2 and 4, matched against the grades in the section reply.
        gradeId = prefs.getInt("gradeid", 0);

        syllabusId = prefs.getInt("syllabusid", 0);

        token = prefs.getString("token", "");

        // Passes the credentials, role, token and two fixed labels to DetailsSubmitter once per
        // view creation.
        DetailsSubmitter.submitDetails(email, md5Password, userId, role, "Multiple Assessments", "View Multiple Assessments", token, "mobile");

        // New lists are created on each call, so the fields always point at lists created with the
        // current view.
        studentIds = new ArrayList<>();

        studentNames = new ArrayList<>();

        sectionNames = new ArrayList<>();

        sectionIds = new ArrayList<>();

        schoolNames = new ArrayList<>();

        schoolIds = new ArrayList<>();

        subjectNames = new ArrayList<>();

        subjectIds = new ArrayList<>();

        savedIds = new ArrayList<>();

        matchedIds = new ArrayList<>();

        savedScores = new ArrayList<>();

        matchedScores = new ArrayList<>();

        termNames = new ArrayList<>();

        savedStudentIds = new ArrayList<>();

        // The role id decides which lists are loaded first
        switch (role) {

            // Roles 2 and 4 share one branch through fall-through, and so do the other groups
            // below.
            case 2:

            case 4:

                gradeNameText.setText(getResources().getString(R.string.grade) + " " + gradeId);

                // No school is chosen for these roles, so schoolId keeps the value from
                // preferences.
                schoolSpinner.setVisibility(View.GONE);

                loadSections(email, md5Password, userId, role);

                break;

            case 6:

            case 10:

            case 11:

                gradeNameText.setText(getResources().getString(R.string.grade) + " " + gradeId);

                // The school spinner stays visible for roles 6, 10 and 11; their sections come
                // from the chosen school's entry in the reply.
                loadAttendanceList(userId, role, syllabusId, gradeId);

                break;

            case 5:

            case 21:

                gradeNameText.setText(getResources().getString(R.string.grade) + " " + gradeId);

                // Roles 5 and 21 also hide the school spinner and use the school id from
                // preferences.
                schoolSpinner.setVisibility(View.GONE);

                loadAttendanceListForRole(userId, role, syllabusId, gradeId);

                // Any other role starts no request, so the spinners stay empty and no marks are
                // ever loaded.
                break;


        }
    }

///////Subjects Listener/////////////

    class SubjectListener implements AdapterView.OnItemSelectedListener{

        /**
         * Gives access to the grade and credentials stored by the subject reply that installed
         * this listener.
         */
        final SubjectsCallback callback;

        SubjectListener(SubjectsCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // The position indexes subjectIds and subjectNames, which SubjectsCallback filled in
            // the same order.
            subjectId = subjectIds.get(position);

            subjectName = subjectNames.get(position);

            System.out.println("subject"+subjectId+subjectName);

            // This local grade comes from SubjectsCallback and shadows the fragment's gradeId
            // field.
            int gradeId = callback.gradeId;

            // The term spinner is filled only for grades 1 through 12; for any other grade it
            // keeps whatever adapter it had.
            if (gradeId == 1 || gradeId == 2 ||
                    gradeId == 3 || gradeId == 4 ||
                    gradeId == 5 || gradeId == 6 ||
                    gradeId == 7 || gradeId == 8 ||
                    gradeId == 9
                    || gradeId == 10 || gradeId == 11 ||
                    gradeId == 12) {

                // Only these two labels ever enter termNames, and the term listeners map them to
                // the two term ids.
                termNames.clear();
                termNames.add("Term 1");
                termNames.add("Term 2");

                // A new adapter is built on each subject choice, so the term spinner always holds
                // exactly the two labels.
                termAdapter = new ArrayAdapter<>(callback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, termNames);
                termSpinner.setAdapter(termAdapter);
            }

            // A new TermListener replaces the previous one on each subject choice and keeps this
            // listener, through which it reaches the stored grade and credentials.
            callback.fragment.termSpinner.setOnItemSelectedListener(new TermListener(this));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

/////////////Term Class///////////////

    class TermListener implements AdapterView.OnItemSelectedListener {

        /**
         * The path to the SubjectsCallback that holds the grade and credentials used for the
         * student request.
         */
        final SubjectListener subjectListener;

        TermListener(SubjectListener subjectListener) {
            this.subjectListener = subjectListener;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // The list is hidden until the student reply makes it visible again.
            subjectListener.callback.fragment.attendanceRecycler.setVisibility(View.INVISIBLE);

            // All seven shared lists are emptied before the new request, so nothing from an
            // earlier term or subject can be matched with the new students.
            subjectListener.callback.fragment.studentIds.clear();
            subjectListener.callback.fragment.studentNames.clear();
            subjectListener.callback.fragment.savedIds.clear();
            subjectListener.callback.fragment.matchedIds.clear();
            subjectListener.callback.fragment.savedScores.clear();
            subjectListener.callback.fragment.matchedScores.clear();
            subjectListener.callback.fragment.savedStudentIds.clear();
            // Detaching the adapter means an empty or failed reply shows no rows instead of the
            // old ones.
            subjectListener.callback.fragment.attendanceRecycler.setAdapter(null);

            // termNames holds only these two labels, so one of the two branches always runs and
            // termId is always set.
            if (subjectListener.callback.fragment.termNames.get(position).equalsIgnoreCase("Term 1")) {
                subjectListener.callback.fragment.termId = AppConstants.termOneId;
            } else if (subjectListener.callback.fragment.termNames.get(position).equalsIgnoreCase("Term 2")) {
                subjectListener.callback.fragment.termId = AppConstants.termTwoId;
            }

            // The progress bar is hidden again by the reply paths of loadStudents.
            progressBar.setVisibility(View.VISIBLE);

            // The grade and credentials come from SubjectsCallback; section, school and year come
            // from the fragment fields set by the earlier selections and bindViews.
            loadStudents(subjectListener.callback.email, subjectListener.callback.md5Password, subjectListener.callback.gradeId, subjectListener.callback.fragment.sectionId, subjectListener.callback.fragment.schoolId, subjectListener.callback.fragment.currentYear);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

////////////SubjectsCallback/////////////////

    class SubjectsCallback implements Callback<ApiResponse> {

        /**
         * Always the fragment that started the request, so its lists and spinners are the ones
         * filled.
         */
        final MultipleAssessmentFragment fragment;

        final String email;

        final String md5Password;

        /**
         * The grade sent with the subject request, kept for the term listener's student request.
         */
        final int gradeId;

        SubjectsCallback(MultipleAssessmentFragment fragment, int gradeId, String email, String md5Password) {
            this.fragment = fragment;
            this.gradeId = gradeId;
            this.email = email;
            this.md5Password = md5Password;
        }

        /**
         * No progress bar is shown while subjects load, so a failure only shows a message.
         */
        @Override
        public void onFailure(Call<ApiResponse> call, Throwable t) {

            if (ConnectivityReceiver.isConnected()) {

                call.cancel();

                if (fragment.getActivity() == null) {
                    return;
                }
                Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            } else {

                if (fragment.getActivity() == null) {
                    return;
                }
                Toast.makeText(fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

            if (response.isSuccessful()) {

                ApiResponse body = response.body();

                if (body != null) {

                    // Only body status 200 is handled; any other status leaves the subject spinner
                    // as it was, without a message.
                    if (body.getStatusCode() == 200) {

                        // Only the first entry of the subject list data is read; an empty or null
                        // list changes nothing.
                        if (body.getSubjectListData() != null && body.getSubjectListData().size() != 0) {

                            if (body.getSubjectListData().get(0).getSubjectList() != null) {

                                // The lists are cleared only after the reply is known to hold a
                                // subject list, so an unusable reply keeps the old subjects.
                                fragment.subjectIds.clear();

                                fragment.subjectNames.clear();

                                // Example: subjects (3, Math) and (7, Science) give subjectIds [3,
                                // 7] and subjectNames [Math, Science]; with an empty subject list
                                // no adapter or listener is set here.
                                for (int i = 0; i < body.getSubjectListData().get(0).getSubjectList().size(); i++) {

                                    fragment.subjectIds.add(body.getSubjectListData().get(0).getSubjectList().get(i).getSubjectId());

                                    fragment.subjectNames.add(body.getSubjectListData().get(0).getSubjectList().get(i).getSubjectName());


                                    // Each pass builds a new adapter over the same list, so the
                                    // adapter left after the loop shows every subject.
                                    fragment.subjectAdapter = new ArrayAdapter<>(fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, fragment.subjectNames);
                                    fragment.subjectSpinner.setAdapter(fragment.subjectAdapter);
                                    // The listener receives this callback so it can reach the
                                    // grade and credentials stored with this request.
                                    fragment.subjectSpinner.setOnItemSelectedListener(new SubjectListener(this));
                                }
                            }
                        }
                    }

                } else {

                    // A 2xx reply with no body shows the no-data-found message.
                    if (fragment.getActivity() == null) {
                        return;
                    }

                    Toast.makeText(fragment.getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                }

            } else {

                // For these codes the JSON error body's "status" string is shown, or the server
                // error message if it cannot be read.
                if (response.code() == 400 || response.code() == 401 || response.code() == 204) {

                    try {
                        if (fragment.getActivity() == null) {
                            return;
                        }
                        JSONObject jObjError = new JSONObject(response.errorBody().string());

                        Toast.makeText(fragment.getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        if (fragment.getActivity() == null) {
                            return;
                        }
                        Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // Retrofit gives a null body() for a non-2xx reply, so in practice this shows
                    // the server error message unless the fragment is detached.
                    ApiResponse errorResponse = response.body();

                    if (errorResponse != null || fragment.getActivity() == null) {
                        return;
                    }

                    Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
//////////TERM/////////////////////
    class TermSelectedListener implements AdapterView.OnItemSelectedListener {

        /**
         * Part of the roles 2 and 4 chain; reaches the credentials through the subject and section
         * listeners back to SectionsCallback.
         */
        final SubjectSelectedListener subjectListener;

        TermSelectedListener(SubjectSelectedListener subjectListener) {
            this.subjectListener = subjectListener;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Does the same clearing and hiding as TermListener, so that the new student load
            // starts from empty lists.
            subjectListener.sectionListener.callback.fragment.attendanceRecycler.setVisibility(View.INVISIBLE);

            subjectListener.sectionListener.callback.fragment.studentIds.clear();

            subjectListener.sectionListener.callback.fragment.studentNames.clear();

            subjectListener.sectionListener.callback.fragment.savedIds.clear();

            subjectListener.sectionListener.callback.fragment.matchedIds.clear();

            subjectListener.sectionListener.callback.fragment.savedScores.clear();

            subjectListener.sectionListener.callback.fragment.matchedScores.clear();

            subjectListener.sectionListener.callback.fragment.savedStudentIds.clear();

            subjectListener.sectionListener.callback.fragment.attendanceRecycler.setAdapter(null);

            // Only two labels are ever in termNames, so one of these branches always sets termId.
            if (subjectListener.sectionListener.callback.fragment.termNames.get(position).equalsIgnoreCase("Term 1")) {
                subjectListener.sectionListener.callback.fragment.termId = AppConstants.termOneId;
            } else if (subjectListener.sectionListener.callback.fragment.termNames.get(position).equalsIgnoreCase("Term 2")) {
                subjectListener.sectionListener.callback.fragment.termId = AppConstants.termTwoId;
            }

            subjectListener.sectionListener.callback.fragment.progressBar.setVisibility(View.VISIBLE);

            // Unlike TermListener, the grade here is the fragment's field from preferences, not a
            // value stored in a callback.
            subjectListener.sectionListener.callback.fragment.loadStudents(subjectListener.sectionListener.callback.email, subjectListener.sectionListener.callback.md5Password,
                    subjectListener.sectionListener.callback.fragment.gradeId, subjectListener.sectionListener.callback.fragment.sectionId,
                    subjectListener.sectionListener.callback.fragment.schoolId, subjectListener.sectionListener.callback.fragment.currentYear);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

///////////subject selected listener//////////
    class SubjectSelectedListener implements AdapterView.OnItemSelectedListener {

        /**
         * The section listener that installed this one, kept to reach SectionsCallback and the
         * fragment.
         */
        final SectionSelectedListener sectionListener;

        SubjectSelectedListener(SectionSelectedListener sectionListener) {
            this.sectionListener = sectionListener;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // The position indexes the subject lists built by SectionSelectedListener in the same
            // order.
            subjectId = subjectIds.get(position);

            subjectName = subjectNames.get(position);

            System.out.println("subject " + subjectId + " " + subjectName);

            // Uses the fragment's gradeId field, since this listener has no stored grade of its
            // own.
            if (gradeId == 1 || gradeId == 2 ||
                    gradeId == 3 || gradeId == 4 ||
                    gradeId == 5 || gradeId == 6 ||
                    gradeId == 7 || gradeId == 8 ||
                    gradeId == 9
                    || gradeId == 10 || gradeId == 11 ||
                    gradeId == 12) {

                termNames.clear();
                termNames.add("Term 1");
                termNames.add("Term 2");

                termAdapter = new ArrayAdapter<>(sectionListener.callback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, termNames);
                sectionListener.callback.fragment.termSpinner.setAdapter(termAdapter);
            }

            // A new term listener replaces the old one on each subject choice, keeping this
            // listener for its path to the credentials.
            sectionListener.callback.fragment.termSpinner.setOnItemSelectedListener(new TermSelectedListener(MultipleAssessmentFragment.SubjectSelectedListener.this));

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

////////////section selected listener///////////
    class SectionSelectedListener implements AdapterView.OnItemSelectedListener {

        /**
         * Gives access to the fragment and credentials of the section request.
         */
        final SectionsCallback callback;

        /**
         * The whole reply is kept, because subjects for each section are read from it later
         * without another request.
         */
        final ApiResponse response;

        SectionSelectedListener(SectionsCallback callback, ApiResponse response) {
            this.callback = callback;
            this.response = response;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // section id set
            sectionId = sectionIds.get(position);

            // The position indexes sectionIds and sectionNames, filled together by
            // SectionsCallback.
            sectionName = sectionNames.get(position);

            System.out.println("section " + sectionId + " " + sectionName);

            // Subjects of the previous section are removed before this section's subjects are
            // added.
            callback.fragment.subjectIds.clear();

            callback.fragment.subjectNames.clear();

            // An adapter over the now empty list is set at once, so the spinner shows no old
            // subjects even if this section has none.
            subjectAdapter = new ArrayAdapter<>(callback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, subjectNames);

            subjectSpinner.setAdapter(subjectAdapter);

            // The spinner's selected position is the same section as the position argument; it
            // indexes this section in the stored reply.
            sectionIndex = sectionSpinner.getSelectedItemPosition();

            // gradeIndex was set by SectionsCallback to the grade matching the preferences grade;
            // the subjects are read from that grade's section at sectionIndex.
            for (int i = 0; i < response.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(sectionIndex).getSubjectDetails().size(); i++) {

                // Example: subject details (Math, 3), (null, 4), (Science, null), (English, 7)
                // give subjectIds [3, 7] and subjectNames [Math, English]; entries missing a name
                // or an id are skipped.
                if (response.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(sectionIndex).getSubjectDetails().get(i).getSubject() != null &&
                        response.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(sectionIndex).getSubjectDetails().get(i).getSubjectId() != null) {

                    subjectIds.add(response.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(sectionIndex).getSubjectDetails().get(i).getSubjectId());

                    subjectNames.add(response.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(sectionIndex).getSubjectDetails().get(i).getSubject());

                    // The adapter is rebuilt after each added subject; the last one covers the
                    // whole list.
                    subjectAdapter = new ArrayAdapter<>(callback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
                    subjectSpinner.setAdapter(subjectAdapter);

                    // The subject listener is installed only when at least one subject passes the
                    // null checks.
                    callback.fragment.subjectSpinner.setOnItemSelectedListener(new SubjectSelectedListener(this));

                }

            }

        }

        /**
         * Callback method to be invoked when the selection disappears from this
         * view. The selection can disappear for instance when touch is activated
         * or when adapter becomes empty.
         *
         * @param parent The AdapterView that now contains no selected item.
         */

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

////////sections callback///////////
    class SectionsCallback implements Callback<ApiResponse> {

        /**
         * The fragment whose section lists and spinner this reply fills.
         */
        final MultipleAssessmentFragment fragment;

        final String email;

        final String md5Password;

        SectionsCallback(MultipleAssessmentFragment fragment, String email, String md5Password) {
            this.fragment = fragment;
            this.email = email;
            this.md5Password = md5Password;
        }

        @Override
        public void onFailure(Call<ApiResponse> call, Throwable t) {

            if (ConnectivityReceiver.isConnected()) {

                call.cancel();

                if (fragment.getActivity() == null) {
                    return;
                }
                Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            } else {

                if (fragment.getActivity() == null) {
                    return;
                }
                Toast.makeText(fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
            }

        }


        @Override
        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

            if (response.isSuccessful()) {

                ApiResponse body = response.body();

                if (body != null) {

                    if (body.getStatusCode() == 200) {

                        // Walks every grade in the reply; if several match the preferences grade,
                        // the last one sets gradeIndex and the sections, and if none match the
                        // section lists are left unchanged.
                        for (int i = 0; i < body.getGradeBasedSubjects().size(); i++) {

                            // The grade is compared with equals against the preferences grade.
                            if (body.getGradeBasedSubjects().get(i).getGradeId().equals(fragment.gradeId)) {

                                // Stored for SectionSelectedListener, which reads the subjects of
                                // this grade from the same reply.
                                gradeIndex = i;
                                // Sections are cleared only when a matching grade is found.
                                sectionNames.clear();

                                sectionIds.clear();

                                // Example: sections (21, A) and (22, B) give sectionIds [21, 22]
                                // and sectionNames [A, B], read by position in the section
                                // listener.
                                for (int j = 0; j < body.getGradeBasedSubjects().get(i).getSectionDetails().size(); j++) {

                                    sectionIds.add(body.getGradeBasedSubjects().get(i).getSectionDetails().get(j).getSectionId());

                                    sectionNames.add(body.getGradeBasedSubjects().get(i).getSectionDetails().get(j).getSection());

                                    sectionAdapter = new ArrayAdapter<>(fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, sectionNames);
                                    sectionSpinner.setAdapter(sectionAdapter);

                                    // The listener keeps the whole body, so choosing a section
                                    // reads its subjects from this reply without a new request.
                                    fragment.sectionSpinner.setOnItemSelectedListener(new SectionSelectedListener(this, body));

                                }
                            }
                        }
                    }

                } else {

                    if (fragment.getActivity() == null) {
                        return;
                    }

                    Toast.makeText(fragment.getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                }

            } else {

                if (response.code() == 400 || response.code() == 401 || response.code() == 204) {

                    try {

                        if (fragment.getActivity() == null) {
                            return;
                        }

                        JSONObject jObjError = new JSONObject(response.errorBody().string());

                        Toast.makeText(fragment.getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        if (fragment.getActivity() == null) {
                            return;
                        }
                        Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    ApiResponse errorResponse = response.body();

                    if (errorResponse != null || fragment.getActivity() == null) {
                        return;
                    }

                    Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
/////////////////grade section callback class//////////
    class GradeSectionsCallback implements Callback<ApiResponse> {

        /**
         * Used for roles 5 and 21. It fills the section spinner from
         * getSectionData().getSectionList().
         */
        final MultipleAssessmentFragment fragment;

        /**
         * These three ids are kept so the subject request after a section choice uses the same
         * user, grade and syllabus as this one.
         */
        final int userId;

        final int gradeId;

        final int syllabusId;

        GradeSectionsCallback(MultipleAssessmentFragment fragment, int userId, int gradeId, int syllabusId) {
            this.fragment = fragment;
            this.userId = userId;
            this.gradeId = gradeId;
            this.syllabusId = syllabusId;
        }

        @Override
        public void onFailure(Call<ApiResponse> call, Throwable t) {

            // Here the attached check comes first, so no message is shown at all once the fragment
            // is detached.
            if (fragment.getActivity() == null) {
                return;
            }

            if (ConnectivityReceiver.isConnected()) {

                call.cancel();
                Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

            if (response.isSuccessful()) {

                ApiResponse body = response.body();

                if (body != null) {

                    if (body.getStatusCode() == 200) {


                        // Only body status 200 refills the sections; any other status leaves the
                        // spinner as it was, without a message.
                        fragment.sectionNames.clear();

                        fragment.sectionIds.clear();

                        // Example: sections (31, A) and (32, B) give sectionNames [A, B] and
                        // sectionIds [31, 32]; an empty list clears the lists and sets no new
                        // adapter.
                        for (int i = 0; i < body.getSectionData().getSectionList().size(); i++) {

                            fragment.sectionNames.add(body.getSectionData().getSectionList().get(i).getSectionName());

                            fragment.sectionIds.add(body.getSectionData().getSectionList().get(i).getSectionId());

                            fragment.sectionAdapter = new ArrayAdapter<>(fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, fragment.sectionNames);
                            fragment.sectionSpinner.setAdapter(fragment.sectionAdapter);
                            // Choosing a section in this chain starts a subject request instead of
                            // reading subjects from this reply.
                            fragment.sectionSpinner.setOnItemSelectedListener(new SectionChangedListener(this));

                        }

                    }

                }

            } else {

                // Only code 400 shows a message here; other failing codes show nothing.
                if (response.code() == 400) {

                    try {

                        JSONObject jObjError = new JSONObject(response.errorBody().string());

                        Toast.makeText(fragment.getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    class SectionChangedListener implements AdapterView.OnItemSelectedListener{

        /**
         * The section reply callback, kept for its user, grade and syllabus ids.
         */
        final GradeSectionsCallback callback;

        SectionChangedListener(GradeSectionsCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // section id set

            callback.fragment.sectionId = sectionIds.get(position);

            // The position indexes sectionIds and sectionNames, filled together by
            // GradeSectionsCallback.
            callback.fragment.sectionName = sectionNames.get(position);

            // The subject lists are emptied before the new subject request, which refills them for
            // the new section.
            callback.fragment.subjectIds.clear();

            callback.fragment.subjectNames.clear();

            // The role goes from the fragment field; the other ids come from the section request
            // that led here.
            callback.fragment.loadAssessments(callback.fragment.email, callback.fragment.md5Password, callback.userId, callback.gradeId, callback.syllabusId, callback.fragment.role);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

/////////////school data callback///////////////
    class SchoolsCallback implements Callback<ApiResponse> {

        /**
         * The fragment whose school lists and spinner this reply fills.
         */
        final MultipleAssessmentFragment fragment;

        /**
         * Kept with the grade and syllabus ids so the subject request after a section choice
         * repeats them.
         */
        final int userId;

        final int gradeId;

        final int syllabusId;

        SchoolsCallback(MultipleAssessmentFragment fragment, int userId, int gradeId, int syllabusId) {
            this.fragment = fragment;
            this.userId = userId;
            this.gradeId = gradeId;
            this.syllabusId = syllabusId;
        }

        @Override
        public void onFailure(Call<ApiResponse> call, Throwable t) {

            // The attached check comes first, so a detached fragment shows no message.
            if (fragment.getActivity() == null) {
                return;
            }

            if (ConnectivityReceiver.isConnected()) {

                call.cancel();
                Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

            if (response.isSuccessful()) {

                ApiResponse body = response.body();

                if (body != null) {

                    if (body.getStatusCode() == 200) {


                        // Only body status 200 refills the schools; any other status changes
                        // nothing and shows no message.
                        fragment.schoolIds.clear();

                        fragment.schoolNames.clear();

                        // Example: schools (5, North) and (6, South) give schoolNames [North,
                        // South] and schoolIds [5, 6], read by spinner position.
                        for (int i = 0; i < body.getSectionData().getSchoolList().size(); i++) {

                            fragment.schoolNames.add(body.getSectionData().getSchoolList().get(i).getSchoolName());

                            fragment.schoolIds.add(body.getSectionData().getSchoolList().get(i).getSchoolId());

                            fragment.schoolAdapter = new ArrayAdapter<>(fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, fragment.schoolNames);
                            fragment.schoolSpinner.setAdapter(fragment.schoolAdapter);
                            // The listener keeps the whole body, because each school entry carries
                            // its own section list.
                            fragment.schoolSpinner.setOnItemSelectedListener(new SchoolSelectedListener(this, body));

                        }


                    }


                }

            } else {

                // Only code 400 shows a message here; other failing codes show nothing.
                if (response.code() == 400) {

                    try {

                        JSONObject jObjError = new JSONObject(response.errorBody().string());

                        Toast.makeText(fragment.getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

//////////School Listener//////////////

    class SchoolSelectedListener implements AdapterView.OnItemSelectedListener {

        /**
         * Gives access to the fragment and the ids stored with the school request.
         */
        final SchoolsCallback callback;

        /**
         * The school reply, from which each chosen school's sections are read without another
         * request.
         */
        final ApiResponse response;

        SchoolSelectedListener(SchoolsCallback callback, ApiResponse response) {
            this.callback = callback;
            this.response = response;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // The previous school's sections are removed and the spinner emptied before the new
            // sections are added.
            callback.fragment.sectionNames.clear();

            callback.fragment.sectionIds.clear();

            callback.fragment.sectionSpinner.setAdapter(null);

            callback.fragment.sectionSpinner.setVisibility(View.VISIBLE);

            // The section spinner is shown and enabled on each school choice.
            callback.fragment.sectionSpinner.setEnabled(true);

            // School ID
            callback.fragment.schoolId = callback.fragment.schoolIds.get(position);

            // The position indexes schoolIds and schoolNames, which SchoolsCallback filled in the
            // same order.
            callback.fragment.schoolName = callback.fragment.schoolNames.get(position);

            // The spinner's selected position matches the position argument and indexes this
            // school in the stored reply.
            int schoolIndex = callback.fragment.schoolSpinner.getSelectedItemPosition();

            System.out.println("school name:" + callback.fragment.schoolId + " " + position + schoolIndex);

            // Example: a school entry with sections (41, A) and (42, B) gives sectionNames [A, B]
            // and sectionIds [41, 42].
            for (int i = 0; i < response.getSectionData().getSchoolList().get(schoolIndex).getSectionList().size(); i++) {

                callback.fragment.sectionNames.add(response.getSectionData().getSchoolList().get(schoolIndex).getSectionList().get(i).getSectionName());

                callback.fragment.sectionIds.add(response.getSectionData().getSchoolList().get(schoolIndex).getSectionList().get(i).getSectionId());
            }

            callback.fragment.sectionAdapter = new ArrayAdapter<>(callback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, callback.fragment.sectionNames);

            callback.fragment.sectionSpinner.setAdapter(callback.fragment.sectionAdapter);

            // A new section listener replaces the old one on each school choice and keeps this
            // listener for the stored ids.
            callback.fragment.sectionSpinner.setOnItemSelectedListener(new SectionListener(this));

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

//////////////section listener callback////////////
    class SectionListener implements AdapterView.OnItemSelectedListener {

        /**
         * The school listener that installed this one, kept to reach the school request's ids and
         * the fragment.
         */
        final SchoolSelectedListener schoolListener;

        SectionListener(SchoolSelectedListener schoolListener) {
            this.schoolListener = schoolListener;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // section id set
            schoolListener.callback.fragment.sectionId = schoolListener.callback.fragment.sectionIds.get(position);

            // The position indexes the section lists that SchoolSelectedListener built for the
            // chosen school.
            schoolListener.callback.fragment.sectionName = schoolListener.callback.fragment.sectionNames.get(position);

            // The subject lists are emptied before the new subject request, which refills them for
            // this section.
            schoolListener.callback.fragment.subjectIds.clear();

            schoolListener.callback.fragment.subjectNames.clear();

            // The user, grade and syllabus ids come from the school request; the role and
            // credentials come from the fragment.
            schoolListener.callback.fragment.loadAssessments(schoolListener.callback.fragment.email, schoolListener.callback.fragment.md5Password, schoolListener.callback.userId,
                    schoolListener.callback.gradeId, schoolListener.callback.syllabusId, schoolListener.callback.fragment.role);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }


}
