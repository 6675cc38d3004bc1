/*
 * Shows a teacher the per-student results of one quiz for a chosen section and, for role 2, lets
 * the quiz be published. onCreate reads the user, quiz, grade and syllabus from the "MyPrefs"
 * preferences and branches on role. Roles 2, 4, 5 and 21 load sections directly. Roles 3, 6, 7, 8,
 * 9, 10, 11, 15 and 16 first load the schools of the stored syllabus, then the sections of the
 * picked school. A picked section sets selectedSectionId; the individual report button then
 * fetches the student list and builds one table row per student. For role 2 it also fetches the
 * publish status, whose callback enables or greys the publish button, and confirming the publish
 * dialog posts the publish and reloads the list. Picked school and section names are saved to
 * preferences so the spinners can reselect them, and they are removed on back.
 */
package org.galvivio.velammaldigital.athenaplus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.model.ReportResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Every network step runs through Retrofit's enqueue, so each callback runs later on the main
 * thread. A field such as selectedSchoolId or selectedSectionId must therefore be set before the
 * request whose reply reads it is sent.
 */
public class ViewReportsTeacherAssessmentActivityAP extends AppCompatActivity {

    /**
     * Assigned in onCreate and used by every later read and write of saved names and report keys,
     * so no listener or callback here can run before onCreate has set it.
     */
    SharedPreferences prefs;
    /**
     * One loop counter shared by the section, school-section and student loops. Each loop resets
     * it to 0 when it starts, and the callbacks that use it all run on the main thread, one at a
     * time.
     */
    int loopIndex;
    /**
     * schoolIndex is the syllabus position chosen in loadMasterPageDetails and starts at 0.
     * selectedSectionId is the id of the section picked in a spinner, and it is the value the
     * report and publish requests send.
     */
    int sectionLoopIndex, schoolIndex, selectedSectionId;
    int sectionId;
    /**
     * sectionNames and sectionIds are filled in the same order, with the "Select Section"
     * placeholder and id 0 at index 0 after each load. Spinner position i therefore maps to
     * sectionIds.get(i).
     */
    ArrayList<String> sectionNames = new ArrayList<>();
    ArrayList<Integer> sectionIds = new ArrayList<>();
    /**
     * Parallel school lists built the same way as the section lists, with "Select School" and id 0
     * first. They are cleared before each refill.
     */
    ArrayList<String> schoolNames = new ArrayList<>();
    ArrayList<Integer> schoolIds = new ArrayList<>();
    ArrayList<Integer> classIds = new ArrayList<>();
    ArrayList<String> subjectNames = new ArrayList<>();
    ArrayList<String> subjectIds= new ArrayList<>();
    /**
     * savedSectionName and savedSchoolName are read once in onCreate and used to reselect entries
     * each time a spinner adapter is built. selectedSchoolName is set by the school spinner and
     * copied into preferences when a student report is opened.
     */
    String quizName, savedSectionName, savedSchoolName, selectedSchoolName;
    TableLayout studentTable, rankTable,conceptProficiencyTable;
    Spinner sectionSpinner,schoolSpinner;
    /**
     * Both come from preferences; role picks the spinner flow in onCreate, the row buttons in
     * loadStudentReportList, and whether publish status is checked at all.
     */
    int userId, role;
    String gradeName;
    int gradeId;
    int quizId;
    LinearLayout consolidatedLayout;
    CardView reportCardView;
    TextView reportClassText, reportSubjectText, reportQuizText, reportAttemptText,
            highestMarkText, lowestMarkText, classAverageText,gradeNameText,schoolNameText,quizNameText,conceptProficiencyText,
            assessmentSummaryText,reportTitleText;
    String schoolName;
    AppCompatButton individualReportButton, publishButton;
    ProgressBar progressBar;
    int syllabusId;
    String email, md5Password;
    /**
     * Passed as the last argument of storeQuizPublish when the dialog is confirmed. Nothing in
     * this class changes it from 1.
     */
    int publishMode = 1;
    /**
     * Set from the publish info reply. A value of 0 leads to a Publish button whose state depends
     * on grading, and 1 to a disabled "Published" button. Any other value leaves the button
     * hidden, as loadStudentReportList left it.
     */
    int publishStatus;
    /**
     * Set by the school spinner before loadSectionsForSchool is called; that method picks the
     * school out of its reply by comparing ids with this value.
     */
    int selectedSchoolId;
    /**
     * Despite its name, this holds each loaded student's status text in row order, and
     * gradeStatuses holds the matching grade status at the same index. Both are cleared at the
     * start of each successful student list load.
     */
    ArrayList<String> studentNames = new ArrayList<>();
    ArrayList<Integer> gradeStatuses = new ArrayList<>();
    /**
     * Filled by the publish status check. attemptedIndexes and attemptedGrades record the row
     * index and grade status of each attempted student, and sampleGrades holds one 1 per attempted
     * student for comparison. All three are cleared together with the student lists.
     */
    ArrayList<Integer> attemptedIndexes = new ArrayList<>();
    ArrayList<Integer> attemptedGrades = new ArrayList<>();
    ArrayList<Integer> sampleGrades = new ArrayList<>();
    /**
     * The most recently inflated student row, reassigned on each loop pass. The listeners use the
     * row's own local views, so later passes do not change earlier rows.
     */
    View itemView;

    HashMap<Integer, ArrayList<String>> sectionStudentMap = new HashMap<>();

    LinearLayout rootLayout;
    /**
     * The open publish confirmation dialog. It is kept on the activity so that the confirm and
     * cancel listeners, which are separate objects, can both dismiss it.
     */
    AlertDialog publishDialog;
    Toolbar toolbarviewreports;
    /**
     * Reset to -1 on each section reply before the search, then set to the position of the school
     * whose id matches selectedSchoolId.
     */
    int selectedSchoolIndex;
    /**
     * Also used as a scratch variable in the section loops. Between a load and a selection it
     * therefore holds the last section name from the reply, not the picked one.
     */
    String selectedSectionName;

    TextView headerNameText,headerTitleText;

    ArrayList<Integer> pending_marks = new ArrayList<>();
    ArrayList<String> pending_name = new ArrayList<>();

    /**
     * The superclass is not called, so this method does not finish the activity; it starts
     * NavigationActivity with a string extra instead. The saved section and school names are
     * removed first, so a later visit opens with no preselected entries.
     */
    @Override
    public void onBackPressed() {

        SharedPreferences.Editor spEditor = prefs.edit();
        spEditor.remove("report_sectionname");
        spEditor.remove("report_schoolname");
        // commit writes synchronously, so both keys are removed before startActivity runs.
        spEditor.commit();

        Intent intent = new Intent(this, NavigationActivity.class);
        intent.putExtra("teacherreviewfragmentAP", "back_to_teacherReviewAssessmentAP");
        startActivity(intent);
    }

    /**
     * Binds every view, loads the session values from preferences, sets the toolbar, then starts
     * the first request for the user's role. When ConnectivityReceiver reports no connection,
     * nothing is loaded and the report button gets no click listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_teacher_view_report_list_ap);
        rootLayout = findViewById(R.id.viewreport_teacher_root);
        progressBar = findViewById(R.id.progress);
        sectionSpinner = findViewById(R.id.section_spinner);
        schoolSpinner = findViewById(R.id.school_spinner);
        schoolSpinner = findViewById(R.id.school_spinner);
        toolbarviewreports = findViewById(R.id.toolbar_view_reports);
        studentTable = findViewById(R.id.student_list_table);
        individualReportButton = findViewById(R.id.btn_individual_report);
        publishButton =  findViewById(R.id.btn_publish);
        consolidatedLayout =  findViewById(R.id.ll_consolidated);
        reportCardView =  findViewById(R.id.report_card_view);
        rankTable = findViewById(R.id.rank_table);
        conceptProficiencyTable=findViewById(R.id.concept_proficiency_table);
        reportClassText =  findViewById(R.id.txt_report_class);
        reportSubjectText =  findViewById(R.id.txt_report_subject);
        reportQuizText = findViewById(R.id.txt_report_quiz);
        reportAttemptText = findViewById(R.id.txt_report_student_attempt);
        highestMarkText = findViewById(R.id.txt_report_highest_mark);
        lowestMarkText = findViewById(R.id.txt_report_lowest_mark);
        classAverageText =  findViewById(R.id.txt_report_class_average);
        conceptProficiencyText=findViewById(R.id.concept_proficiency_txt);
        gradeNameText=findViewById(R.id.gradename_txt);
        schoolNameText=findViewById(R.id.txt_school_name);
        quizNameText=findViewById(R.id.quizname_txt);
        assessmentSummaryText=findViewById(R.id.assessmenst_summary_txt);
        reportTitleText = findViewById(R.id.reporttxt);
        headerNameText = findViewById(R.id.student_name_t);
        headerTitleText = findViewById(R.id.view_reports_t);

        // Missing keys fall back to 0 or an empty string. The saved section and school names
        // instead fall back to a single space, which is non-null, so the later null checks never
        // skip the getPosition lookup.
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        userId = prefs.getInt("userid", 0);
        quizId = prefs.getInt("report_quizid", 0);
        quizName = prefs.getString("report_quizname","");
        role = prefs.getInt("role", 0);
        gradeName = prefs.getString("gradename","");
        gradeId = prefs.getInt("gradeid", 0);
        schoolName = prefs.getString("schoolname","");
        savedSectionName = prefs.getString("report_sectionname"," ");
        savedSchoolName = prefs.getString("report_schoolname"," ");
        syllabusId = prefs.getInt("syllabusid", 0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");

        setSupportActionBar(toolbarviewreports);
        toolbarviewreports.setTitleTextColor(getResources().getColor(R.color.white));

        // Roles 15 and 16 get fixed English toolbar and header texts. Every other role takes the
        // toolbar title from the string resource and keeps the layout's header texts.
        if(role==15 || role==16)
        {
            getSupportActionBar().setTitle("View Reports");
            headerNameText.setText("Name");
            headerTitleText.setText("View Reports");
        }else
        {
            getSupportActionBar().setTitle(R.string.view_reports);
        }

        if (ConnectivityReceiver.isConnected()) {

            // These roles never see the school spinner, and their sections come straight from
            // loadSectionList. The grade label is "GRADE " plus the raw id, so a gradeId of 7
            // shows "GRADE 7".
            if (role == 2 || role == 4 || role == 5 || role == 21)
            {
                progressBar.setVisibility(View.VISIBLE);
                gradeNameText.setText("GRADE"+" "+gradeId);
                quizNameText.setText(quizName);
                schoolSpinner.setVisibility(View.GONE);
                loadSectionList(userId, role,quizId);

            }
            else if (role == 3 || role == 6 || role == 10 || role == 11 || role == 7 || role == 8 || role == 9 || role == 15 ||role == 16)
            {
                progressBar.setVisibility(View.VISIBLE);
                // Grade ids 16 to 22 map to fixed labels. Any other id falls through to "GRADE "
                // plus the id, so a gradeId of 10 shows "GRADE 10".
                if (gradeId == 16) {
                    gradeNameText.setText("GRADE : SGT-[6,7,8]");
                }
                else if (gradeId == 17) {

                    gradeNameText.setText("GRADE : TGT-[9,10]");
                }
                else if (gradeId == 18) {

                    gradeNameText.setText("GRADE : PGT-[11,12]");
                }
                else if (gradeId == 19) {

                    gradeNameText.setText("GRADE : PRT-[3,4,5]");
                }
                else if (gradeId == 20) {

                    gradeNameText.setText("GRADE : Prepvel");
                }
                else if(gradeId == 21)
                {
                    gradeNameText.setText("GRADE : PP-[1,2]");
                }
                else if (gradeId == 22) {

                    gradeNameText.setText("GRADE : KG");
                }
                else {
                    gradeNameText.setText("GRADE " + gradeId);
                }


                quizNameText.setText(quizName);
                // These roles start with the school list. Sections load only after a school is
                // picked, through the school spinner listener and loadSectionsForSchool.
                loadMasterPageDetails(email, md5Password);
            }

            // Both role groups run the same checks and table clearing, then share the single
            // loadStudentReportList call at the end. Any other role returns without loading
            // anything.
            individualReportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (role == 2 || role == 4 || role == 5 || role == 21)
                    {
                        // An ArrayAdapter gives each item its position as its id, so id 0 is the
                        // placeholder at index 0. Only the shown row's text is replaced with a red
                        // prompt; the adapter's data is unchanged.
                        if(sectionSpinner.getSelectedItemId()==0)
                        {
                            TextView errorText=(TextView) sectionSpinner.getSelectedView();
                            errorText.setText("Please select section");
                            errorText.setTextColor(Color.RED);
                            reportTitleText.setVisibility(View.GONE);
                        }
                        // Rechecks the same condition so that the click stops right after the
                        // prompt is shown.
                        if(sectionSpinner.getSelectedItemId()==0)
                        {
                            return;
                        }
                        // The button is disabled and given the plain shape while loading. Only the
                        // section spinner listeners turn it back on, so it stays off until a
                        // section is selected again.
                        individualReportButton.setEnabled(false);
                        individualReportButton.setTextColor(getResources().getColor(R.color.white));
                        individualReportButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                        progressBar.setVisibility(View.VISIBLE);
                        // Rows are removed from index 1 until one child is left, which keeps the
                        // table's first child. This relies on the table holding at least one child
                        // when the click runs.
                        if (studentTable.getRootView() != null) {
                            while (studentTable.getChildCount() != 1) {
                                studentTable.removeViewAt(1);
                            }
                        }


                    }else if(role == 3 || role == 6 || role == 10 || role == 11 || role == 7 || role == 8 || role == 9 || role == 15 ||role == 16)
                    {
                        // Same placeholder check as the branch above, for the roles that pick a
                        // school first.
                        if(sectionSpinner.getSelectedItemId()==0)
                        {
                            TextView errorText=(TextView) sectionSpinner.getSelectedView();
                            errorText.setText("Please select section");
                            errorText.setTextColor(Color.RED);
                            reportTitleText.setVisibility(View.GONE);
                        }
                        if(sectionSpinner.getSelectedItemId()==0)
                        {
                            return;
                        }
                        individualReportButton.setEnabled(false);
                        individualReportButton.setTextColor(getResources().getColor(R.color.white));
                        individualReportButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                        progressBar.setVisibility(View.VISIBLE);
                        // Same clearing as above: every row after the first child is removed
                        // before the reload.
                        if (studentTable.getRootView() != null) {
                            while (studentTable.getChildCount() != 1) {
                                studentTable.removeViewAt(1);
                            }
                        }
                    }
                    else
                    {
                        return;
                    }
                    // selectedSectionId comes from the most recent spinner selection. The checks
                    // above keep the placeholder position from reaching this call.
                    loadStudentReportList(userId, role,quizId,selectedSectionId);
                }
            });

        }
        else {
            // Offline at start: nothing loads, and the report button has no listener until the
            // activity is created again.
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Fetches the quiz's sections for this user and role, and fills the section spinner for the
     * roles that skip the school step. It is only called from onCreate, so the lists start empty
     * and become the placeholder followed by the server's sections in order. If the reply holds no
     * sections, the spinner gets no adapter and no selection listener.
     */
    private void loadSectionList( int userId, int role, int quiz_id) {

        // Each request builds its own Retrofit client and service from ApiClientFactory. Nothing
        // is kept between requests.
        Retrofit retrofit = ApiClientFactory.createApiService();
        ApiService apiService = retrofit.create(ApiService.class);

        Call<ApiResponse> studentcall = apiService.getAssessmentSectionList(userId, role, quiz_id);
        studentcall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {

                        // HTTP success is not enough on its own: the body's own status code must
                        // also be 200 before the lists are touched. Any other body code shows the
                        // server error.
                        if (apiResponse.getStatusCode() == 200) {
                            progressBar.setVisibility(View.INVISIBLE);
                            // add(0, ...) puts the placeholder first. With two sections "A" and
                            // "B", the lists end as ["Select Section", "A", "B"] and [0, idA,
                            // idB].
                            sectionNames.add(0, "Select Section");
                            sectionIds.add(0, 0);
                            for (loopIndex = 0; loopIndex < apiResponse.getSectionData().getSectionList().size(); loopIndex++) {

                                sectionId = apiResponse.getSectionData().getSectionList().get(loopIndex).getSectionId();
                                selectedSectionName = apiResponse.getSectionData().getSectionList().get(loopIndex).getSectionName();
                                sectionNames.add(selectedSectionName);
                                sectionIds.add(sectionId);

                                // The adapter and listener are set again on every pass over the
                                // same growing list. After the last pass the spinner shows every
                                // section, and each pass also reapplies the saved name's position.
                                ArrayAdapter spinnersectionAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_textview_viewhomework_admin, sectionNames);
                                sectionSpinner.setAdapter(spinnersectionAdapter);

                                // getPosition returns -1 when the saved name is not in the list.
                                if (savedSectionName != null) {
                                    int position = spinnersectionAdapter.getPosition(savedSectionName);
                                    sectionSpinner.setSelection(position);
                                }

                                // Any position, including the placeholder, enables the report
                                // button and hides old results; the click handler rejects position
                                // 0 later. The picked name is saved so that a return visit can
                                // reselect it.
                                sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                                        individualReportButton.setEnabled(true);
                                        individualReportButton.setTextColor(getResources().getColor(R.color.white));
                                        individualReportButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_blue));
                                        studentTable.setVisibility(View.GONE);
                                        consolidatedLayout.setVisibility(View.GONE);
                                        reportTitleText.setVisibility(View.GONE);
                                        publishButton.setVisibility(View.GONE);
                                        selectedSectionId = sectionIds.get(pos);
                                        selectedSectionName = sectionNames.get(pos);
                                        System.out.println("888888" + selectedSectionName);

                                        SharedPreferences.Editor spEditor = prefs.edit();
                                        spEditor.putString("report_sectionname", selectedSectionName);
                                        spEditor.commit();

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });


                            }

                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                else {
                    // A 400 shows the server's message. Its error body is expected to be JSON
                    // with a "status" field, and any read or parse failure falls back to the
                    // generic server error, as do other codes.
                    if (response.code() == 400) {
                        progressBar.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                // When the device still reports a connection, the failure is shown as a server
                // error and the call is cancelled. Otherwise a lost-connection message is shown.
                progressBar.setVisibility(View.INVISIBLE);

                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fetches shared reference data with the stored email and password hash, and builds the school
     * spinner from the schools of the syllabus whose id matches the stored syllabusId. The school
     * spinner's listener then drives the section lists and calls loadSectionsForSchool.
     */
    private void loadMasterPageDetails(String email, String md5_password) {


        Retrofit retrofit = ApiClientFactory.createApiService();
        ApiService apiService = retrofit.create(ApiService.class);

        Call<ReportResponse> schoolcall = apiService.getCommonDetails(email, md5_password);
        schoolcall.enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {

                if (response.isSuccessful()) {
                    ReportResponse apiResponse = response.body();
                    if (apiResponse != null) {

                        if (apiResponse.getStatusCode() == 200) {
                            progressBar.setVisibility(View.INVISIBLE);
                            // The section spinner is disabled until a school is chosen, so no
                            // section can be picked before a school.
                            sectionSpinner.setEnabled(false);
                            schoolNames.clear();
                            schoolIds.clear();

                            schoolNames.add(0, "Select School");
                            schoolIds.add(0, 0);
                            // Scans every syllabus, and when several match, the last match wins.
                            // With no match, schoolIndex keeps its earlier value, 0 on first use,
                            // so the first syllabus's schools are listed.
                            for (int i = 0; i < apiResponse.getCommonDetails().getSyllabus().size(); i++) {

                                if (apiResponse.getCommonDetails().getSyllabus().get(i).getSyllabusId() == syllabusId) {

                                    System.out.println("dddd" + syllabusId + " " + apiResponse.getCommonDetails().getSyllabus().get(i).getSyllabusId());
                                    schoolIndex = i;

                                }
                            }
                            // Schools are listed only when the chosen syllabus has a non-null,
                            // non-empty school list. Otherwise the school spinner gets no adapter
                            // and the section spinner stays disabled.
                            if (!(apiResponse.getCommonDetails().getSyllabus().get(schoolIndex).getSchoolDetails() == null) && !(apiResponse.getCommonDetails().getSyllabus().get(schoolIndex).getSchoolDetails().size() == 0)) {

                                for (int pos = 0; pos < apiResponse.getCommonDetails().getSyllabus().get(schoolIndex).getSchoolDetails().size(); pos++) {

                                    schoolNames.add(apiResponse.getCommonDetails().getSyllabus().get(schoolIndex).getSchoolDetails().get(pos).getSchoolName());
                                    schoolIds.add(apiResponse.getCommonDetails().getSyllabus().get(schoolIndex).getSchoolDetails().get(pos).getSchoolId());

                                }

                                ArrayAdapter spinnerschoolAdapter = new ArrayAdapter<>(ViewReportsTeacherAssessmentActivityAP.this, R.layout.spinner_textview_viewhomework_admin, schoolNames);
                                schoolSpinner.setAdapter(spinnerschoolAdapter);
                                // Reselects the school name saved on an earlier pick. getPosition
                                // gives -1 if that name is not in the list.
                                if (savedSchoolName != null) {
                                    int position = spinnerschoolAdapter.getPosition(savedSchoolName);
                                    schoolSpinner.setSelection(position);
                                }

                                // Every selection clears the section lists first. A real school
                                // restores the placeholder, records the school's id and name,
                                // saves the name and asks loadSectionsForSchool for its sections.
                                // The placeholder instead disables the section spinner and shows
                                // only "Select Section".
                                schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                        sectionIds.clear();
                                        sectionNames.clear();
                                        if(i!=0) {
                                            sectionSpinner.setEnabled(true);
                                            sectionNames.add(0, "Select Section");
                                            sectionIds.add(0, 0);
                                            // Resets the section spinner to its first entry before
                                            // the new school's sections arrive.
                                            sectionSpinner.setSelection(0);
                                            // schoolIds.get(i) matches schoolNames.get(i) because
                                            // both were filled in the same order. This id must be
                                            // set before loadSectionsForSchool runs, since its
                                            // reply is matched against it.
                                            selectedSchoolId = schoolIds.get(i);
                                            selectedSchoolName = schoolNames.get(i);
                                            SharedPreferences.Editor spEditor = prefs.edit();
                                            spEditor .putString("report_schoolname", selectedSchoolName);
                                            spEditor.commit();

                                            final int pos = schoolSpinner.getSelectedItemPosition();
                                            System.out.println("SCHOOL:   " + selectedSchoolId + "  " + selectedSchoolName + " " + pos);
                                            // The request carries no school id; the school is
                                            // picked out of the full reply by selectedSchoolId.
                                            loadSectionsForSchool( userId, role,quizId);
                                        }
                                        else
                                        {
                                            sectionSpinner.setEnabled(false);
                                            sectionNames.add(0,"Select Section");
                                            sectionIds.add(0, 0);

                                            // A new adapter over the just-rebuilt list, which now
                                            // holds only the placeholder, so no sections of an
                                            // earlier school stay visible.
                                            ArrayAdapter spinnersectionAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_textview_viewhomework_admin, sectionNames);
                                            sectionSpinner.setAdapter(spinnersectionAdapter);
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            }
                        }
                    }

                    // The server can also answer HTTP success with status code 400 in the body.
                    // Its messages are shown as given; other codes show the server error.
                    if (apiResponse != null && apiResponse.getStatusCode() == 400) {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, apiResponse.getStatus(), Toast.LENGTH_SHORT).show();
                    } else if (apiResponse != null && apiResponse.getStatusCode() != 200) {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // For an unsuccessful HTTP code Retrofit leaves body() null, so this branch
                    // shows the generic server error.
                    progressBar.setVisibility(View.INVISIBLE);
                    ReportResponse apiResponse = response.body();
                    if (apiResponse == null) {

                        Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {

                // Same connection check as the other requests: a server error while connected, a
                // lost-connection message otherwise.
                progressBar.setVisibility(View.INVISIBLE);

                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Requests the same section data as loadSectionList but keeps only the sections of the school
     * picked in the school spinner. It rebuilds the section lists with the placeholder first and
     * sets a new spinner adapter and listener. Position 0 in the new spinner hides results without
     * enabling the report button; any other position records the section id and name for the
     * report request.
     */
    private void loadSectionsForSchool( int userId, int role,int quizId) {


        Retrofit retrofit = ApiClientFactory.createApiService();
        ApiService apiService = retrofit.create(ApiService.class);

        Call<ApiResponse> statuscall = apiService.getAssessmentSectionList( userId, role, quizId);
        statuscall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {

                        if (apiResponse.getStatusCode() == 200) {

                            System.out.println("SCHOOL1:   " + selectedSchoolId + "  " + selectedSchoolName);
                            // This picks the school whose id equals selectedSchoolId. That field
                            // must already be set by the school spinner before this response
                            // arrives. With no match, selectedSchoolIndex stays -1 and only the
                            // placeholder is listed.
                            selectedSchoolIndex = -1;
                            for (loopIndex = 0; loopIndex < apiResponse.getSectionData().getSchoolList().size(); loopIndex++) {

                                if (apiResponse.getSectionData().getSchoolList().get(loopIndex).getSchoolId()==(selectedSchoolId)) {

                                    System.out.println("dddd" + selectedSchoolId + " " + apiResponse.getSectionData().getSchoolList().get(loopIndex).getSchoolId()+"    "+loopIndex);
                                    selectedSchoolIndex = loopIndex;

                                }
                            }

                            // Cleared again because the school listener has already added a
                            // placeholder. Without this clear the list would start with two of
                            // them.
                            sectionIds.clear();
                            sectionNames.clear();
                            sectionNames.add(0, "Select Section");
                            sectionIds.add(0, 0);


                            // The selectedSchoolIndex >= 0 test comes first, so get(-1) is never
                            // evaluated when no school matched.
                            for (sectionLoopIndex = 0; selectedSchoolIndex >= 0 && sectionLoopIndex < apiResponse.getSectionData().getSchoolList().get( selectedSchoolIndex).getSectionList().size(); sectionLoopIndex++) {

                                sectionId = apiResponse.getSectionData().getSchoolList().get(selectedSchoolIndex).getSectionList().get(sectionLoopIndex).getSectionId();
                                selectedSectionName = apiResponse.getSectionData().getSchoolList().get(selectedSchoolIndex).getSectionList().get(sectionLoopIndex).getSectionName();

                                sectionNames.add(selectedSectionName);
                                sectionIds.add(sectionId);
                                System.out.println("&&&" + sectionIds);
                                System.out.println("&&&" + sectionNames);
                            }


                            // Built once, after the loop, over the finished lists.
                            ArrayAdapter spinnersectionAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_textview_viewhomework_admin, sectionNames);
                            sectionSpinner.setAdapter(spinnersectionAdapter);

                            // Reselects the saved section name. getPosition gives -1 when the name
                            // is not among this school's sections.
                            if (savedSectionName != null) {
                                int position = spinnersectionAdapter.getPosition(savedSectionName);
                                sectionSpinner.setSelection(position);
                            }

                            sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                    // Choosing the placeholder hides results and returns without
                                    // enabling the report button, unlike the listener in
                                    // loadSectionList.
                                    if(i==0) {
                                        studentTable.setVisibility(View.GONE);
                                        consolidatedLayout.setVisibility(View.GONE);
                                        reportTitleText.setVisibility(View.GONE);
                                        return;
                                    }
                                    else if (i != 0) {
                                        individualReportButton.setEnabled(true);
                                        individualReportButton.setTextColor(getResources().getColor(R.color.white));
                                        individualReportButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_blue));
                                        studentTable.setVisibility(View.GONE);
                                        consolidatedLayout.setVisibility(View.GONE);
                                        reportTitleText.setVisibility(View.GONE);
                                        // sectionIds.get(i) gives the id of the name shown at
                                        // position i, because both lists were filled in the same
                                        // order.
                                        selectedSectionId = sectionIds.get(i);
                                        selectedSectionName = sectionNames.get(i);
                                        SharedPreferences.Editor spEditor = prefs.edit();
                                        spEditor.putString("report_sectionname", selectedSectionName);
                                        spEditor.commit();
                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });


                        }

                    }
                }
                else {
                    // Only HTTP 400 gets a message here, read from the error body's "status"
                    // field. A parse failure shows the generic server error.
                    if (response.code() == 400) {
                        progressBar.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                // Same connection check as the other requests.
                progressBar.setVisibility(View.INVISIBLE);

                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Asks for the publish state of the quiz in the given section. The reply goes to
     * PublishStatusCallback, which also keeps quiz_id for a later publish.
     */
    private void loadPublishStatus( int quiz_id, int section_id) {

        Retrofit retrofit = ApiClientFactory.createApiService();
        ApiService apiService = retrofit.create(ApiService.class);

        Call<ApiResponse> studentcall = apiService.getQuizPublishInfo(quiz_id,section_id);
        studentcall.enqueue(new PublishStatusCallback(ViewReportsTeacherAssessmentActivityAP.this,quiz_id));
    }

    /**
     * Sets the publish button's label, enabled state and shape from the publish info and from the
     * student lists filled by the last loadStudentReportList. It keeps the activity and quiz id,
     * which the click, confirm and cancel listeners reach through it.
     */
    class PublishStatusCallback implements Callback<ApiResponse>
    {
        final ViewReportsTeacherAssessmentActivityAP activity;
        final int quizId;

        PublishStatusCallback(ViewReportsTeacherAssessmentActivityAP activity, int quizId)
        {
            this.activity = activity;
            this.quizId = quizId;
        }

        @Override
        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
        {

            if (response.isSuccessful()) {
                ApiResponse apiResponse = response.body();
                if (apiResponse != null) {

                    if (apiResponse.getStatusCode() == 200) {

                        // getPublishData is read without a null check, so a 200 reply must carry
                        // publish data.
                        activity.publishStatus = apiResponse.getPublishData().getPublishStatus();

                        if(activity.publishStatus == 0)
                        {
                            int gradeStatus;
                            System.out.println("Status:" + activity.studentNames);
                            System.out.println("GradeStatus:" + activity.gradeStatuses);

                            // Matching uses equals, so only the exact text "Attempted" counts
                            // here, while the row code compares case-insensitively.
                            for(int i = 0; i< activity.studentNames.size(); i++)
                            {
                                //Checking the attempted status and its corresponding grade status
                                if(activity.studentNames.get(i).equals("Attempted"))
                                {
                                    gradeStatus = activity.gradeStatuses.get(i);
                                    activity.attemptedIndexes.add(i);
                                    activity.attemptedGrades.add(gradeStatus);
                                }
                            }

                            System.out.println("Index of attempted status:" + activity.attemptedIndexes);
                            System.out.println("Index of attempted grade status:" + activity.attemptedGrades);

                            // Build a list of 1s, one per attempted student, to compare against their grade statuses
                            Integer[] data = {1};
                            // With three attempted students whose grade statuses are [1, 0, 1],
                            // size is 3 and sampleGrades becomes [1, 1, 1].
                            int size = activity.attemptedGrades.size();
                            Integer[] grades = new Integer[size];

                            for(int i = 0; i<size; i++)
                            {
                                grades[i] = data[0];
                                activity.sampleGrades.add(grades[i]);
                            }

                            // The lists are compared by their toString text. "[1, 1, 1]" against
                            // "[1, 0, 1]" differs, so that case reaches the final branch and the
                            // button stays grey and disabled. "[1, 1]" against "[1, 1]" matches,
                            // and the button is enabled.
                            System.out.println("sample"+ activity.sampleGrades);

                            //Check the graded status of the attempted items and apply colors
                            if(activity.sampleGrades.isEmpty() || activity.attemptedGrades.isEmpty())
                            {
                                //nothing attempted
                                activity.publishButton.setVisibility(View.VISIBLE);
                                activity.publishButton.setText("Publish");
                                activity.publishButton.setEnabled(false);
                                activity.publishButton.setTextColor(activity.getResources().getColor(R.color.white));
                                activity.publishButton.setBackground(activity.getResources().getDrawable(R.drawable.rounded_shape_grey));
                            }
                            else if(activity.sampleGrades.toString().contentEquals(activity.attemptedGrades.toString()))
                            {
                                // all attempted items graded
                                activity.publishButton.setVisibility(View.VISIBLE);
                                activity.publishButton.setText("Publish");
                                activity.publishButton.setEnabled(true);
                                activity.publishButton.setTextColor(activity.getResources().getColor(R.color.white));
                                activity.publishButton.setBackground(activity.getResources().getDrawable(R.drawable.rounded_shape));
                            }
                            else if(activity.sampleGrades.toString().contentEquals(activity.attemptedGrades.toString()))
                            {
                                // unreachable: same check as above, leaves the button unchanged
                            }
                            else
                            {
                                // one or more attempted items not graded
                                activity.publishButton.setVisibility(View.VISIBLE);
                                activity.publishButton.setText("Publish");
                                activity.publishButton.setEnabled(false);
                                activity.publishButton.setTextColor(activity.getResources().getColor(R.color.white));
                                activity.publishButton.setBackground(activity.getResources().getDrawable(R.drawable.rounded_shape_grey));

                            }
                        }



                        else if(activity.publishStatus == 1)
                        {
                            // Already published: a disabled "Published" label on the grey shape.
                            activity.publishButton.setVisibility(View.VISIBLE);
                            activity.publishButton.setText("Published");
                            activity.publishButton.setEnabled(false);
                            activity.publishButton.setTextColor(activity.getResources().getColor(R.color.white));
                            activity.publishButton.setBackground(activity.getResources().getDrawable(R.drawable.rounded_shape_grey));
                        }

                        // Attached for every 200 reply. A disabled button delivers no clicks, so
                        // the dialog can only open while the enabled Publish state is shown.
                        activity.publishButton.setOnClickListener(new PublishClickListener(PublishStatusCallback.this));
                    }
                }
            } else {
                if (response.code() == 400) {
                    // HTTP 400 shows the "status" field of the error body, or the generic server
                    // error if it cannot be read.
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(activity, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<ApiResponse> call, Throwable t)
        {

            // Same connection check as the activity's own requests, shown through the stored
            // activity.
            activity.progressBar.setVisibility(View.INVISIBLE);

            if (ConnectivityReceiver.isConnected()) {
                call.cancel();
                Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens a confirmation dialog that the back key or an outside tap cannot close; only its
     * continue and leave views close it. The dialog is stored on the activity before it is shown,
     * so both listeners can dismiss it.
     */
    class PublishClickListener implements View.OnClickListener
    {
        final PublishStatusCallback callback;

        PublishClickListener(PublishStatusCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View view) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(callback.activity);
            alertDialogBuilder.setCancelable(false);
            View dialogView = callback.activity.getLayoutInflater().inflate(R.layout.dialog_alert_publish_confirm, null);

            TextView dialogTitle = dialogView.findViewById(R.id.alert_txt_back);

            TextView dialogConfirm = dialogView.findViewById(R.id.btn_continue);
            TextView dialogCancel = dialogView.findViewById(R.id.btn_leave);

            alertDialogBuilder.setView(dialogView);

            // Each listener keeps this object so that it can reach the callback, and through it
            // the activity and the quiz id.
            dialogConfirm.setOnClickListener(new ConfirmPublishListener(this));

            dialogCancel.setOnClickListener(new CancelPublishListener(this) );


            callback.activity.publishDialog = alertDialogBuilder.create();
            callback.activity.publishDialog.show();
        }
    }

    /**
     * Closes the dialog, then publishes with the quiz id kept by the callback and the activity's
     * current user, role, section and publish mode.
     */
    class ConfirmPublishListener implements View.OnClickListener
    {
        final PublishClickListener clickListener;

        ConfirmPublishListener(PublishClickListener clickListener) {

            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View view) {

            clickListener.callback.activity.publishDialog.dismiss();

            ViewReportsTeacherAssessmentActivityAP owner = clickListener.callback.activity;
            // selectedSectionId is read at confirm time, so the section selected when the dialog
            // is confirmed is the one published.
            owner.publishQuiz(owner.userId, clickListener.callback.quizId, owner.role, owner.selectedSectionId, owner.publishMode);


        }
    }

    /**
     * Only dismisses the dialog; the publish button keeps its state.
     */
    class CancelPublishListener implements View.OnClickListener
    {
        final PublishClickListener clickListener;

        CancelPublishListener(PublishClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View view) {

            clickListener.callback.activity.publishDialog.dismiss();

        }
    }

    /**
     * Posts the publish request; the caller's role value arrives in the classId parameter. A 200
     * body clears the rows, reloads the list and marks the button "Published". HTTP 400 shows the
     * server's message.
     */
    final void publishQuiz(int userId, int quiz_id, int classId, int section_id, int publishMode)
    {
        Retrofit retrofit = ApiClientFactory.createApiService();
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ApiResponse> publishCall = apiService.storeQuizPublish(userId,quiz_id, classId, section_id, publishMode);

        publishCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {

                        if (apiResponse.getStatusCode() == 200) {

                            Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, "Published Successfully", Toast.LENGTH_SHORT).show();
                            // Uses the same clearing as the click handler, which keeps the first
                            // child, so the reload does not append to the old rows.
                            while (studentTable.getChildCount() != 1) {
                                studentTable.removeViewAt(1);
                            }
                            // The reload is asynchronous, so the lines below run first and show
                            // "Published". When the reload's reply arrives it hides the button
                            // and, for role 2, fetches the status again, and that reply sets the
                            // final label.
                            loadStudentReportList(userId, role, quiz_id, selectedSectionId);
                            publishButton.setVisibility(View.VISIBLE);
                            publishButton.setText("Published");
                            publishButton.setEnabled(false);
                            publishButton.setTextColor(getResources().getColor(R.color.white));
                            publishButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                        }
                    }


                } else {
                    if (response.code() == 400) {
                        progressBar.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                // Same connection check as the other requests.
                progressBar.setVisibility(View.INVISIBLE);

                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Loads every student with their attempt and grade status for one quiz and section. It adds
     * one table row per student and records the statuses for the publish check. For role 2 it then
     * requests the publish status, which reads those lists.
     */
    private void loadStudentReportList(int userId, int role, int quiz_id,int section_id) {

        Retrofit retrofit = ApiClientFactory.createApiService();
        ApiService apiService = retrofit.create(ApiService.class);

        Call<ApiResponse> call = apiService.quizStudentGradePlus(userId, role,quiz_id,section_id);

        call.enqueue(new Callback<ApiResponse>() {

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {
                    final ApiResponse apiResponse = response.body();

                    if (apiResponse != null) {

                        if (apiResponse.getStatusCode() == 200) {
                            // All five lists are cleared so the publish check sees only this load;
                            // otherwise a second load would double every entry.
                            studentNames.clear();
                            gradeStatuses.clear();
                            attemptedIndexes.clear();
                            attemptedGrades.clear();
                            sampleGrades.clear();
                            progressBar.setVisibility(View.INVISIBLE);
                            reportTitleText.setVisibility(View.VISIBLE);
                            reportTitleText.setText(R.string.individual_report);
                            studentTable.setVisibility(View.VISIBLE);
                            consolidatedLayout.setVisibility(View.GONE);
                            // Each pass inflates a fresh row, so its buttons and listeners belong
                            // to that row alone.
                            for (loopIndex = 0; loopIndex < apiResponse.getStudentData().getStudents().size(); loopIndex++)
                            {
                                itemView = getLayoutInflater().inflate(R.layout.list_report_student_rowitems, null, false);

                                TextView studentName = itemView.findViewById(R.id.txt_student_name);
                                TextView status = itemView.findViewById(R.id.txt_status);
                                AppCompatButton report = itemView.findViewById(R.id.btn_report);
                                AppCompatButton regrade = itemView.findViewById(R.id.btn_regrade);

                                studentName.setText(apiResponse.getStudentData().getStudents().get(loopIndex).getStudentName());
                                status.setText(apiResponse.getStudentData().getStudents().get(loopIndex).getStatus());

                                // Copied into final locals so each row's listeners keep their own
                                // student rather than whichever student the loop handled last.
                                final int studentId = apiResponse.getStudentData().getStudents().get(loopIndex).getStudentId();
                                final String studentname = apiResponse.getStudentData().getStudents().get(loopIndex).getStudentName();
                                final String studentStatus = apiResponse.getStudentData().getStudents().get(loopIndex).getStatus();
                                final int gradeStatus = apiResponse.getStudentData().getStudents().get(loopIndex).getGradeStatus();

                                //Adding the status of the student to the array list
                                studentNames.add(studentStatus);
                                gradeStatuses.add(gradeStatus);

                                //Not attempted: hide the report and regrade buttons
                                if(apiResponse.getStudentData().getStudents().get(loopIndex).getStatus().equalsIgnoreCase("Not Attempted"))
                                {
                                    report.setVisibility(View.INVISIBLE);
                                    regrade.setVisibility(View.GONE);
                                }
                                else if(apiResponse.getStudentData().getStudents().get(loopIndex).getStatus().equalsIgnoreCase("Attempted"))
                                {
                                    // For these roles an attempted but ungraded row hides both
                                    // buttons, and only graded rows show the report. Role 2
                                    // instead offers regrade for ungraded rows. Grade statuses
                                    // other than 0 and 1, and status texts other than the two
                                    // checked, leave the buttons as the row layout sets them.
                                    if(role == 3 ||role == 6 ||role == 10 ||role == 11 ||role == 7 ||role == 8 ||role == 9 || role == 4 || role == 5 || role == 21 || role == 15 || role == 16)
                                    {

                                        if(gradeStatus==0)
                                        {
                                            report.setVisibility(View.INVISIBLE);
                                            regrade.setVisibility(View.GONE);
                                        }
                                        else if(gradeStatus==1)
                                        {
                                            report.setVisibility(View.VISIBLE);
                                            regrade.setVisibility(View.GONE);
                                        }

                                    }
                                    else if(role == 2)
                                    {
                                        if(gradeStatus==0)
                                        {
                                            report.setVisibility(View.GONE);
                                            regrade.setVisibility(View.VISIBLE);
                                        }
                                        else if(gradeStatus==1)
                                        {
                                            report.setVisibility(View.VISIBLE);
                                            regrade.setVisibility(View.GONE);
                                        }
                                    }



                                }


                                studentTable.addView(itemView);

                                report.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Stores the quiz, student and school name in preferences,
                                        // then starts StudentBestReportActivityAP. commit finishes
                                        // the write before startActivity runs.
                                        SharedPreferences.Editor spEditor = prefs.edit();
                                        spEditor.putInt("report_quizid", quiz_id);
                                        spEditor.putInt("report_student_id", studentId);
                                        spEditor.putString("report_student_name", studentname);
                                        spEditor.putString("report_schoolname",selectedSchoolName);
                                        spEditor.commit();
                                        System.out.println("111111"+studentname+selectedSchoolName);
                                        Intent intent = new Intent(getApplication(), StudentBestReportActivityAP.class);
                                        startActivity(intent);
                                    }

                                });
                                regrade.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Stores the same quiz and student keys as the report
                                        // button but not the school name, then starts
                                        // TeachergradingActivity.
                                        SharedPreferences.Editor spEditor = prefs.edit();
                                        spEditor.putInt("report_quizid", quiz_id);
                                        spEditor.putInt("report_student_id", studentId);
                                        spEditor.putString("report_student_name", studentname);
                                        spEditor .commit();
                                        Intent intent = new Intent(getApplication(), TeachergradingActivity.class);
                                        startActivity(intent);
                                    }

                                });
                            }
                            // Hidden after each successful load. Only the role 2 status check
                            // below can show it again.
                            publishButton.setVisibility(View.GONE);

                            if(role == 2)
                            {
                                loadPublishStatus(quiz_id, selectedSectionId);
                            }
                        } else {
                            // A non-200 body code hides the spinner and shows the server error,
                            // and leaves the rows as they were.
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 400) {
                    // A 400 also hides the title and the table, so the earlier list is not left on
                    // screen under the server's message.
                    progressBar.setVisibility(View.INVISIBLE);
                    reportTitleText.setVisibility(View.GONE);
                    studentTable.setVisibility(View.GONE);
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any other HTTP error shows the generic server error.
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Same connection check as the other requests.
                progressBar.setVisibility(View.INVISIBLE);

                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ViewReportsTeacherAssessmentActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
