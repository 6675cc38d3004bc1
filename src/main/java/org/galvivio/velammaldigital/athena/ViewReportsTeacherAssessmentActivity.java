/*
 * Lets staff users look up assessment reports for one quiz, one section at a time, reading the
 * user, role, grade, quiz and login values from the "MyPrefs" SharedPreferences. Roles 2, 4, 5 and
 * 21 request their section list directly and never see the school spinner. Roles 3, 6, 7, 8, 9,
 * 10, 11, 15 and 16 first load the schools of their syllabus, then load sections for the school
 * they pick. Once a section is picked, one button fills a student table whose rows open a
 * per-student report, and the other fills a consolidated summary and rank table, then chains a
 * concept request for the returned student ids. Spinner positions map to ids through parallel name
 * and id lists whose index 0 is a placeholder, and the chosen school and section names are kept in
 * preferences so the spinners can reselect them.
 */
package org.galvivio.velammaldigital.athena;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ReportResponse;
import app.model.ApiResponse;

/**
 * Keeps every view reference and all selection state in fields, because the anonymous Retrofit
 * callbacks and spinner listeners created in onCreate and the load methods read and write them
 * after those methods have returned.
 */
public class ViewReportsTeacherAssessmentActivity extends AppCompatActivity {

    /**
     * Read from preferences with a default of 0; a role of 0 matches none of the role lists, so no
     * list is requested and both button handlers return at once.
     */
    int userId;
    int role;
    ProgressBar progressBar;
    TextView quizNameText, summaryText, reportTitleText, studentNameLabel,
            viewReportsLabel, attemptsLabel, rankNameLabel, conceptProficiencyText, gradeNameText, schoolNameText;
    LinearLayout rootLayout, buttonLayout, consolidatedLayout;
    Toolbar toolbar;
    Spinner sectionSpinner;
    Spinner schoolSpinner;
    TableLayout studentTable, rankTable, conceptTable;
    AppCompatButton individualReportButton, consolidatedReportButton;
    CardView reportCardView;
    TextView reportClassText, reportSubjectText, reportQuizText,attemptCountText, highestMarkText, lowestMarkText, classAverageText;

    /**
     * The loop counters are fields rather than locals, so every loop in this class writes the same
     * variables. selectedSectionId stays 0 until a section listener sets it, and 0 is the
     * placeholder id the button handlers refuse.
     */
    int loopIndex, selectedSectionId, sectionId,sectionLoopIndex, reportQuizId, gradeId, syllabusId;
    /**
     * selectedSectionName is written both by the section loops, as a scratch value, and by the
     * section listeners; only the listener's write reflects the user's choice.
     */
    String selectedSectionName, selectedSchoolName, quizName, schoolName, attemptCountValue, highestMarkValue, lowestMarkValue, classAverageValue, gradeName, email, md5Password;
    /**
     * savedSectionName and savedSchoolName are read once in onCreate. The section and school
     * listeners later write new names to preferences but never update these fields.
     */
    String reportClassName, reportSubjectName, reportQuizName, savedSectionName, savedSchoolName;
    SharedPreferences prefs;
    /**
     * Held as an int and turned into a string before display, because TextView.setText(int) would
     * treat a bare int as a resource id.
     */
    int studentAttemptCount;
    View rowView;
    /**
     * sectionNames and sectionIds are parallel lists indexed by spinner position, with "Select
     * Section" and id 0 at index 0. For example, sections A (id 12) and B (id 15) give names
     * ["Select Section","A","B"] and ids [0,12,15], and picking position 2 yields
     * selectedSectionId 15.
     */
    ArrayList<String> sectionNames = new ArrayList<>();
    ArrayList<Integer> sectionIds = new ArrayList<>();

    /**
     * Same parallel layout for schools: index 0 holds "Select School" with id 0, and position i of
     * the school spinner maps to schoolIds.get(i).
     */
    ArrayList<String> schoolNames = new ArrayList<>();
    ArrayList<Integer> schoolIds = new ArrayList<>();
    ArrayList<Integer> extraIds = new ArrayList<>();
    ArrayList<String> extraNames = new ArrayList<>();
    ArrayList<String> extraNameList = new ArrayList<>();

    ArrayList<Integer> extraIntList = new ArrayList<>();
    ArrayList<String> extraStringList = new ArrayList<>();

    HashMap<Integer, ArrayList<String>> extraMap = new HashMap<>();
    /**
     * Index into the syllabus list chosen by loadSchools. Being a field that starts at 0, it stays
     * 0 when no syllabus id matches, so the first syllabus entry is used then.
     */
    int matchedSchoolIndex;
    /**
     * selectedSchoolId is set by the school listener and is the value loadSectionsForSchool
     * matches against. matchedSectionIndex is reset to -1 on each section response, so "not found"
     * is distinguishable from index 0.
     */
    int selectedSchoolId,matchedSectionIndex;

    /**
     * Forgets the saved section and school names so the next visit starts without a restored
     * selection, then opens NavigationActivity with an extra that tells it which screen to return
     * to. super is not called, so this method itself does not finish the activity.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("report_sectionname");
        editor.remove("report_schoolname");
        // commit writes synchronously, so the removals are stored before the next activity starts.
        editor.commit();
        Intent intent = new Intent(ViewReportsTeacherAssessmentActivity.this, NavigationActivity.class);
        intent.putExtra("teacherreviewfragmentAP", "back_to_teacherReviewAssessmentAP");
        startActivity(intent);
    }

    /**
     * Order matters here: views are bound and preferences read before any request, because the
     * callbacks use both. The button listeners are attached only when the device is connected at
     * creation time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_view_report_list);

        // Initialize UI components
        rootLayout = findViewById(R.id.viewreport_teacher_root);
        progressBar = findViewById(R.id.progress);
        sectionSpinner = findViewById(R.id.section_spinner);
        schoolSpinner = findViewById(R.id.school_spinner);
        schoolSpinner = findViewById(R.id.school_spinner);
        toolbar = findViewById(R.id.toolbar_view_reports);
        studentTable = findViewById(R.id.student_list_table);
        buttonLayout = findViewById(R.id.ll_btn);
        individualReportButton = findViewById(R.id.btn_individual_report);
        consolidatedReportButton = findViewById(R.id.btn_consolidated_report);
        consolidatedLayout = findViewById(R.id.ll_consolidated);
        reportCardView = findViewById(R.id.report_card_view);
        rankTable = findViewById(R.id.rank_table);
        conceptTable = findViewById(R.id.concept_proficiency_table);

        // Text views
        reportClassText = findViewById(R.id.txt_report_class);
        reportSubjectText = findViewById(R.id.txt_report_subject);
        reportQuizText = findViewById(R.id.txt_report_quiz);
        attemptCountText = findViewById(R.id.txt_report_student_attempt);
        highestMarkText = findViewById(R.id.txt_report_highest_mark);
        lowestMarkText = findViewById(R.id.txt_report_lowest_mark);
        classAverageText = findViewById(R.id.txt_report_class_average);
        conceptProficiencyText = findViewById(R.id.concept_proficiency_txt);
        gradeNameText = findViewById(R.id.gradename_txt);
        schoolNameText = findViewById(R.id.txt_school_name);
        quizNameText = findViewById(R.id.quizname_txt);
        summaryText = findViewById(R.id.assessmenst_summary_txt);
        reportTitleText = findViewById(R.id.reporttxt);

        // Column labels, relabelled for roles 15 and 16
        studentNameLabel = findViewById(R.id.student_name_t);
        viewReportsLabel = findViewById(R.id.view_reports_t);
        attemptsLabel = findViewById(R.id.txt_report_student_attempt_t);
        rankNameLabel = findViewById(R.id.rank_table_sname);

        // Shared Preferences
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userId = prefs.getInt("userid", 0);
        reportQuizId = prefs.getInt("report_quizid", 0);
        quizName = prefs.getString("report_quizname", "");
        role = prefs.getInt("role", 0);
        gradeName = prefs.getString("gradename", "");
        gradeId = prefs.getInt("gradeid", 0);
        schoolName = prefs.getString("schoolname", "");
        // Defaults to a single space rather than null, so the null checks before setSelection in
        // the load methods pass even when nothing was saved.
        savedSectionName = prefs.getString("report_sectionname", " ");
        savedSchoolName = prefs.getString("report_schoolname", " ");
        syllabusId = prefs.getInt("syllabusid", 0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");

        // Setup Toolbar
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // Roles 15 and 16 get a plain title and relabelled columns; every other role uses the
        // string resource title.
        if (role == 15 || role == 16) {
            getSupportActionBar().setTitle("View Reports");
            studentNameLabel.setText("Name");
            viewReportsLabel.setText("View Reports");
            attemptsLabel.setText("Attempts");
            rankNameLabel.setText("Name");
        } else {
            getSupportActionBar().setTitle(R.string.view_reports);
        }

        // Load data
        if (ConnectivityReceiver.isConnected()) {
            // Roles 2, 4, 5 and 21 go to the else branch and load sections directly. Any other
            // role loads schools only if it is in the nine-role list; a role in neither list gets
            // grade and quiz text left unset and no request.
            if (role != 2 && role != 4 && role != 5 && role != 21) {
                if (role == 3 || role == 6 || role == 10 || role == 11 || role == 7 || role == 8 || role == 9 || role ==15 || role == 16) {
                    progressBar.setVisibility(View.VISIBLE);

                    // Grade ids 16 through 22 get fixed labels; any other id is shown raw, for
                    // example gradeId 9 gives "GRADE 9".
                    if (gradeId == 16) {
                        gradeNameText.setText("GRADE : SGT-[6,7,8]");
                    } else if (gradeId == 17) {
                        gradeNameText.setText("GRADE : TGT-[9,10]");
                    } else if (gradeId == 18) {
                        gradeNameText.setText("GRADE : PGT-[11,12]");
                    } else if (gradeId == 19) {
                        gradeNameText.setText("GRADE : PRT-[3,4,5]");
                    } else if (gradeId == 20) {
                        gradeNameText.setText("GRADE : Prepvel");
                    } else if (gradeId == 21) {
                        gradeNameText.setText("GRADE : PP-[1,2]");
                    } else if (gradeId == 22) {
                        gradeNameText.setText("GRADE : KG");
                    } else {
                        gradeNameText.setText("GRADE " + gradeId);
                    }

                    quizNameText.setText(quizName);
                    // Starts the school path; the section spinner is disabled once the school list
                    // arrives and is enabled only after a real school is chosen.
                    loadSchools(email, md5Password);
                }
            } else {
                progressBar.setVisibility(View.VISIBLE);
                // The direct path always shows the raw grade id, without the labels used on the
                // school path.
                gradeNameText.setText("GRADE " + gradeId);
                quizNameText.setText(quizName);
                // Hidden because on this path sections are requested for the user directly and no
                // school choice is needed.
                schoolSpinner.setVisibility(View.GONE);
                loadSectionsForTeacher(userId, role, reportQuizId);
            }

            // Individual Report button click
            individualReportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (role == 2 || role == 4 || role == 5 || role == 21) {


                        // For an ArrayAdapter, an item's id is its position, so id 0 means the
                        // "Select Section" placeholder. The error text is written into the
                        // spinner's displayed row only and does not change the list data.
                        if (sectionSpinner.getSelectedItemId() == 0) {
                            TextView errorText = (TextView) sectionSpinner.getSelectedView();
                            errorText.setText("Please select section");
                            errorText.setTextColor(-65536);
                            reportTitleText.setVisibility(View.GONE);
                        }


                        // After a valid section, the individual button is disabled and the
                        // consolidated one enabled, so the report being shown cannot be requested
                        // again until the other one has been viewed or a new section picked.
                        if (sectionSpinner.getSelectedItemId() == 0) {
                            return;
                        } else {
                            individualReportButton.setEnabled(false);
                            individualReportButton.setTextColor(getResources().getColor(R.color.white));
                            individualReportButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                            consolidatedReportButton.setEnabled(true);
                            consolidatedReportButton.setTextColor(getResources().getColor(R.color.white));
                            consolidatedReportButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_blue));

                            progressBar.setVisibility(View.VISIBLE);

                            // Removes every child after index 0, keeping the first row and
                            // dropping rows from any earlier load, so a new request does not
                            // append a second copy of the students.
                            if (studentTable.getRootView() != null) {
                                while (studentTable.getChildCount() != 1) {
                                    studentTable.removeViewAt(1);
                                }
                            }
                        }
                    } else if (role == 3 || role == 6 || role == 10 || role == 11 || role == 7 || role == 8 || role == 9 || role ==15 || role == 16) {


                        if (sectionSpinner.getSelectedItemId() == 0) {
                            TextView errorText = (TextView) sectionSpinner.getSelectedView();
                            errorText.setText("Please select section");
                            errorText.setTextColor(-65536);
                            reportTitleText.setVisibility(View.GONE);
                        }

                        if (sectionSpinner.getSelectedItemId() == 0) {
                            return;
                        } else {

                            individualReportButton.setEnabled(false);
                            individualReportButton.setTextColor(getResources().getColor(R.color.white));
                            individualReportButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                            consolidatedReportButton.setEnabled(true);
                            consolidatedReportButton.setTextColor(getResources().getColor(R.color.white));
                            consolidatedReportButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_blue));

                            progressBar.setVisibility(View.VISIBLE);

                            if (studentTable.getRootView() != null) {
                                while (studentTable.getChildCount() != 1) {
                                    studentTable.removeViewAt(1);
                                }
                            }
                        }
                    } else {
                        // Any role outside both lists stops here, so loadIndividualReport is never
                        // reached for it.
                        return;
                    }

                    // Uses the section id last stored by the section spinner listener.
                    loadIndividualReport(userId, role, reportQuizId, selectedSectionId);
                }
            });

            // Consolidated report button click
            consolidatedReportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (role == 2 || role == 4 || role == 5 || role == 21) {


                        if (sectionSpinner.getSelectedItemId() == 0) {
                            TextView errorText = (TextView) sectionSpinner.getSelectedView();
                            errorText.setText("Please select section");
                            errorText.setTextColor(-65536);
                            reportTitleText.setVisibility(View.GONE);
                        }


                        if (sectionSpinner.getSelectedItemId() == 0) {
                            return;
                        } else {
                            consolidatedReportButton.setEnabled(false);
                            consolidatedReportButton.setTextColor(getResources().getColor(R.color.white));
                            consolidatedReportButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                            individualReportButton.setEnabled(true);
                            individualReportButton.setTextColor(getResources().getColor(R.color.white));
                            individualReportButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_blue));

                            progressBar.setVisibility(View.VISIBLE);

                            // Both rank and concept rows are cleared here, because
                            // loadConsolidatedReport appends rank rows and then chains
                            // loadConceptReport, which appends concept rows.
                            if (rankTable.getRootView() != null) {
                                while (rankTable.getChildCount() != 1) {
                                    rankTable.removeViewAt(1);
                                }
                            }
                            if (conceptTable.getRootView() != null) {
                                while (conceptTable.getChildCount() != 1) {
                                    conceptTable.removeViewAt(1);
                                }
                            }
                        }
                    } else if (role == 3 || role == 6 || role == 10 || role == 11 || role == 7 || role == 8 || role == 9 || role ==15 || role == 16) {


                        if (sectionSpinner.getSelectedItemId() == 0) {
                            TextView errorText = (TextView) sectionSpinner.getSelectedView();
                            errorText.setText("Please select section");
                            errorText.setTextColor(-65536);
                            reportTitleText.setVisibility(View.GONE);
                        }
                        if (sectionSpinner.getSelectedItemId() == 0) {
                            return;
                        } else {

                            consolidatedReportButton.setEnabled(false);
                            consolidatedReportButton.setTextColor(getResources().getColor(R.color.white));
                            consolidatedReportButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                            individualReportButton.setEnabled(true);
                            individualReportButton.setTextColor(getResources().getColor(R.color.white));
                            individualReportButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_blue));

                            progressBar.setVisibility(View.VISIBLE);

                            if (rankTable.getRootView() != null) {
                                while (rankTable.getChildCount() != 1) {
                                    rankTable.removeViewAt(1);
                                }
                            }
                            if (conceptTable.getRootView() != null) {
                                while (conceptTable.getChildCount() != 1) {
                                    conceptTable.removeViewAt(1);
                                }
                            }
                        }
                    } else {
                        return;
                    }

                    // Runs only after a real section passed validation in one of the two role
                    // branches.
                    loadConsolidatedReport(userId, role, reportQuizId, selectedSectionId);
                }
            });
        } else {
            // Offline at creation: the progress bar stays hidden and only a toast is shown.
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used by the direct-path roles. It requests the section list for the user, role and quiz and
     * fills the section spinner from getSectionList, not from a per-school list.
     */
    private void loadSectionsForTeacher(int userId, int role, int reportQuizId) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getAssessmentSectionList(userId, role, reportQuizId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        if (apiResponse.getStatusCode() == 200) {
                            progressBar.setVisibility(View.INVISIBLE);
                            // The placeholder goes in first, so each section lands at spinner
                            // position index+1, which keeps the two lists aligned with spinner
                            // positions.
                            sectionNames.add(0, "Select Section");
                            sectionIds.add(0, 0);

                            // The adapter and listener are rebuilt on every pass, so the adapter
                            // left after the loop holds every section; with an empty section list
                            // no adapter is set at all.
                            for (loopIndex = 0; loopIndex < apiResponse.getSectionData().getSectionList().size(); loopIndex++) {
                                sectionId = apiResponse.getSectionData().getSectionList().get(loopIndex).getSectionId();
                                selectedSectionName = apiResponse.getSectionData().getSectionList().get(loopIndex).getSectionName();
                                sectionNames.add(selectedSectionName);
                                sectionIds.add(sectionId);

                                ArrayAdapter<String> sectionAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                        R.layout.spinner_textview_viewhomework_admin, sectionNames);
                                sectionSpinner.setAdapter(sectionAdapter);

                                // Set selection if saved section name exists
                                if (savedSectionName != null) {
                                    int position = sectionAdapter.getPosition(savedSectionName);
                                    sectionSpinner.setSelection(position);
                                }

                                // Fires for every selection, including the placeholder and the
                                // restored one, re-enabling both buttons and hiding old results so
                                // a stale report is never shown under a new section.
                                sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

                                        individualReportButton.setEnabled(true);
                                        individualReportButton.setTextColor(getResources().getColor(R.color.white));
                                        individualReportButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_blue));

                                        consolidatedReportButton.setEnabled(true);
                                        consolidatedReportButton.setTextColor(getResources().getColor(R.color.white));
                                        consolidatedReportButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_blue));

                                        studentTable.setVisibility(View.GONE);
                                        consolidatedLayout.setVisibility(View.GONE);
                                        reportTitleText.setVisibility(View.GONE);

                                        // At position 0 this stores id 0, which the button
                                        // handlers then reject.
                                        selectedSectionId = sectionIds.get(pos);
                                        selectedSectionName = sectionNames.get(pos);
                                        System.out.println("888888" + selectedSectionName);

                                        // Saving the name lets a later visit reselect this section
                                        // through savedSectionName.
                                        SharedPreferences.Editor editor2 = prefs.edit();
                                        editor2.putString("report_sectionname", selectedSectionName);
                                        editor2.commit();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {}
                                });
                            }
                        }

                        // Checked separately from the 200 branch; a body with any other status
                        // code leaves the progress bar visible and shows nothing.
                        if (response.body().getStatusCode() == 400) {
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(ViewReportsTeacherAssessmentActivity.this, response.body().getStatus(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Retrofit leaves body() null for non-2xx responses, so in practice this toast
                    // appears whenever the request was not successful.
                    progressBar.setVisibility(View.INVISIBLE);
                    // When response.isSuccessful() is false, a toast appears only if response.body() is null.
                    // The progress bar is hidden in either case.
                    if (response.body() == null) {
                        Toast.makeText(ViewReportsTeacherAssessmentActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A failure while still connected is reported as a server error; otherwise it is
                // reported as lost connectivity.
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(ViewReportsTeacherAssessmentActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ViewReportsTeacherAssessmentActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Requests the attempt status of each student in the chosen section and appends one row per
     * student under the rows kept by the click handler.
     */
    private void loadIndividualReport(int userId, int role, final int reportQuizId, int selectedSectionId) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.assessmentstudentlist(userId, role, reportQuizId, selectedSectionId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        if (apiResponse.getStatusCode() == 200) {

                            progressBar.setVisibility(View.INVISIBLE);
                            // The title and student table are shown and the consolidated layout
                            // hidden, so only one report view is visible at a time.
                            reportTitleText.setVisibility(View.VISIBLE);
                            reportTitleText.setText(R.string.individual_report);
                            studentTable.setVisibility(View.VISIBLE);
                            consolidatedLayout.setVisibility(View.GONE);
                            for (loopIndex = 0; loopIndex < apiResponse.getStudentData().getStudents().size(); loopIndex++) {
                                // Inflated with a null parent, so the row root's layout_*
                                // attributes are not applied when it is added to the table.
                                rowView = getLayoutInflater().inflate(R.layout.list_report_student_rowitems, null, false);
                                TextView studentNameText = (TextView) rowView.findViewById(R.id.txt_student_name);
                                final TextView statusText = (TextView) rowView.findViewById(R.id.txt_status);
                                AppCompatButton reportButton = (AppCompatButton) rowView.findViewById(R.id.btn_report);
                                studentNameText.setText(apiResponse.getStudentData().getStudents().get(loopIndex).getStudentName());
                                statusText.setText(apiResponse.getStudentData().getStudents().get(loopIndex).getStatus());

                                // Copied into final locals because the click listener runs later,
                                // when the shared loopIndex field no longer points at this row.
                                final int studentId = apiResponse.getStudentData().getStudents().get(loopIndex).getStudentId();
                                final String studentName = apiResponse.getStudentData().getStudents().get(loopIndex).getStudentName();
                                // Students with status "Not Attempted", compared
                                // case-insensitively, get an INVISIBLE button, which keeps its
                                // space so the row's columns stay aligned.
                                if (apiResponse.getStudentData().getStudents().get(loopIndex).getStatus().equalsIgnoreCase("Not Attempted")) {
                                    reportButton.setVisibility(View.INVISIBLE);
                                }

                                studentTable.addView(rowView);

                                reportButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // Stores the quiz, student id and name with a synchronous
                                        // commit before starting StudentBestReportActivity, so the
                                        // values are written before that activity starts.
                                        SharedPreferences.Editor editor2 = prefs.edit();
                                        editor2.putInt("report_quizid", reportQuizId);
                                        editor2.putInt("report_student_id", studentId);
                                        editor2.putString("report_student_name", studentName);
                                        editor2.commit();
                                        System.out.println("111111" + studentName);
                                        Intent intent = new Intent(getApplication(), StudentBestReportActivity.class);
                                        startActivity(intent);

                                    }
                                });

                            }
                        }

                        // On 400 the title and student table are hidden and the server's status
                        // text is shown.
                        if (response.body().getStatusCode() == 400) {
                            progressBar.setVisibility(View.INVISIBLE);
                            reportTitleText.setVisibility(View.GONE);
                            studentTable.setVisibility(View.GONE);
                            Toast.makeText(ViewReportsTeacherAssessmentActivity.this, response.body().getStatus(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Non-2xx responses hide the progress bar; the body is null for them, so the
                    // server-error toast appears.
                    progressBar.setVisibility(View.INVISIBLE);
                    if (response.body() == null) {
                        Toast.makeText(ViewReportsTeacherAssessmentActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(ViewReportsTeacherAssessmentActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ViewReportsTeacherAssessmentActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches common details with the stored email and md5Password, picks the syllabus matching
     * the user's syllabusId, and fills the school spinner from that syllabus's schools.
     */
    private void loadSchools(String email, String md5Password) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ReportResponse> call = apiService.getCommonDetails(email, md5Password);
        call.enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                if (response.isSuccessful()) {
                    ReportResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        if (apiResponse.getStatusCode() == 200) {


                            progressBar.setVisibility(View.INVISIBLE);

                            // Sections cannot be chosen until a real school is selected; the
                            // school listener re-enables the spinner.
                            sectionSpinner.setEnabled(false);

                            // Cleared before the placeholder is added, so a repeated response does
                            // not duplicate schools.
                            schoolNames.clear();
                            schoolIds.clear();

                            schoolNames.add(0, "Select School");
                            schoolIds.add(0, 0);

                            // Scans every entry and keeps the last match, so with duplicate
                            // syllabus ids the later one wins; with no match the previous index,
                            // initially 0, is used.
                            for (int i = 0; i < apiResponse.getCommonDetails().getSyllabus().size(); i++) {
                                if (apiResponse.getCommonDetails().getSyllabus().get(i).getSyllabusId() == syllabusId) {
                                    System.out.println("dddd" + syllabusId + " " + apiResponse.getCommonDetails().getSyllabus().get(i).getSyllabusId());
                                    matchedSchoolIndex = i;
                                }
                            }

                            // When the matched syllabus has no school details, no adapter or
                            // listener is set, so the school spinner stays empty and sections can
                            // never load.
                            if (apiResponse.getCommonDetails().getSyllabus().get(matchedSchoolIndex).getSchoolDetails() != null && apiResponse.getCommonDetails().getSyllabus().get(matchedSchoolIndex).getSchoolDetails().size() != 0) {
                                for (int j = 0; j < apiResponse.getCommonDetails().getSyllabus().get(matchedSchoolIndex).getSchoolDetails().size(); j++) {
                                    schoolNames.add(apiResponse.getCommonDetails().getSyllabus().get(matchedSchoolIndex).getSchoolDetails().get(j).getSchoolName());
                                    schoolIds.add(apiResponse.getCommonDetails().getSyllabus().get(matchedSchoolIndex).getSchoolDetails().get(j).getSchoolId());
                                }
                                ArrayAdapter<String> schoolAdapter = new ArrayAdapter<String>(ViewReportsTeacherAssessmentActivity.this,
                                        R.layout.spinner_textview_viewhomework_admin, schoolNames);
                                schoolSpinner.setAdapter(schoolAdapter);

                                // Set saved school name selection if exists
                                if (savedSchoolName != null) {
                                    int position = schoolAdapter.getPosition(savedSchoolName);
                                    schoolSpinner.setSelection(position);
                                }

                                // Each selection rebuilds the section lists from scratch. A real
                                // school enables the section spinner, saves its name and requests
                                // sections; the placeholder disables the section spinner and shows
                                // only "Select Section".
                                schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                                        sectionIds.clear();
                                        sectionNames.clear();
                                        // Position 0 is "Select School" with id 0, so it never
                                        // triggers a section request.
                                        if (pos != 0) {
                                            sectionSpinner.setEnabled(true);

                                            sectionNames.add(0, "Select Section");
                                            sectionIds.add(0, 0);
                                            sectionSpinner.setSelection(0);

                                            // selectedSchoolId is not sent with the request;
                                            // loadSectionsForSchool uses it to pick this school's
                                            // sections from the response.
                                            selectedSchoolId = schoolIds.get(pos);
                                            selectedSchoolName = schoolNames.get(pos);

                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putString("report_schoolname", selectedSchoolName);
                                            editor.commit();

                                            // selItem equals pos here and is only printed.
                                            int selItem = schoolSpinner.getSelectedItemPosition();

                                            System.out.println("SCHOOL:   " + selectedSchoolId + "  " + selectedSchoolName + " " + selItem);

                                            loadSectionsForSchool(userId, role, reportQuizId);
                                        } else {
                                            sectionSpinner.setEnabled(false);
                                            sectionNames.add(0, "Select Section");
                                            sectionIds.add(0, 0);

                                            // An adapter holding only the placeholder replaces any
                                            // sections of a previously chosen school.
                                            final ArrayAdapter<String> sectionAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_textview_viewhomework_admin, sectionNames);
                                            sectionSpinner.setAdapter(sectionAdapter);
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                    }
                                });
                            }
                        }



                        // Runs after the 200 check on the same body; only 400 shows the server
                        // status, and other codes leave the progress bar as it is.
                        if(response.body().getStatusCode() == 400){
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast toast = Toast.makeText(ViewReportsTeacherAssessmentActivity.this, response.body().getStatus(), Toast.LENGTH_SHORT);
                            toast.show();
                        }

                    }

                }
                else {
                    progressBar.setVisibility(View.INVISIBLE);
                    if (response.body() == null) {
                        Toast toast = Toast.makeText(ViewReportsTeacherAssessmentActivity.this, R.string.server_error, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast toast = Toast.makeText(ViewReportsTeacherAssessmentActivity.this, R.string.server_error, Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(ViewReportsTeacherAssessmentActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT);
                    toast.show();
                }

            }
        });
    }

    /**
     * Posts the student unique ids as a JSON array and appends one concept row per returned item.
     * It is called only from loadConsolidatedReport, after the rank rows.
     */
    private void loadConceptReport(int userId, int role, final int reportQuizId, final int selectedSectionId, JSONArray jsonArray) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.quizrankconceptteacherreport(userId, role, reportQuizId, selectedSectionId, jsonArray);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();

                    if (apiResponse != null) {
                        if (apiResponse.getStatusCode() == 200) {

                            // On 200 the progress bar is not touched, since loadConsolidatedReport
                            // hid it before chaining this call.
                            for (loopIndex = 0; loopIndex < apiResponse.getTeacherConceptData().size(); loopIndex++) {
                                View rowView = getLayoutInflater().inflate(R.layout.report_concept_student_rowitems, null, false);
                                TextView conceptNameText = (TextView) rowView.findViewById(R.id.txt_concept_name);
                                TextView noOfQuestionsText = (TextView) rowView.findViewById(R.id.txt_noofquestions);
                                TextView incorrectPercentageText = (TextView) rowView.findViewById(R.id.txt_incorrectpercentage);

                                conceptNameText.setText(apiResponse.getTeacherConceptData().get(loopIndex).getConceptName());
                                noOfQuestionsText.setText(String.valueOf(apiResponse.getTeacherConceptData().get(loopIndex).getNoOfQuestions()));
                                // The percentage is concatenated with "%" before display, so a
                                // value of 40 shows as "40%".
                                incorrectPercentageText.setText(String.valueOf(apiResponse.getTeacherConceptData().get(loopIndex).getIncorrectPercentage() + "%"));

                                conceptTable.addView(rowView);
                            }
                        }

                        // On 400 only a toast is shown; rank rows already added by the
                        // consolidated call stay visible.
                        if (response.body().getStatusCode() == 400) {
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(ViewReportsTeacherAssessmentActivity.this, response.body().getStatus(), Toast.LENGTH_SHORT).show();
                        }

                    }

                }
                else {
                    progressBar.setVisibility(View.INVISIBLE);
                    if (response.body() == null) {
                        Toast toast = Toast.makeText(ViewReportsTeacherAssessmentActivity.this, R.string.server_error, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast toast = Toast.makeText(ViewReportsTeacherAssessmentActivity.this, R.string.server_error, Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(ViewReportsTeacherAssessmentActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT);
                    toast.show();
                }

            }
        });
    }

    /**
     * Shows the consolidated layout, fills the summary card and rank table from
     * getTeacherReportData, then chains loadConceptReport with the student ids from the same
     * response.
     */
    private void loadConsolidatedReport(int userId, int role, final int reportQuizId, final int selectedSectionId) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.quizRankTeacherReport(userId, role, reportQuizId, selectedSectionId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();

                    if (apiResponse != null) {
                        if (apiResponse.getStatusCode() == 200) {
                            // Every consolidated view is made visible here, because the section
                            // listeners hide consolidatedLayout and the individual report hides it
                            // too.
                            studentTable.setVisibility(View.GONE);
                            consolidatedLayout.setVisibility(View.VISIBLE);
                            reportTitleText.setVisibility(View.VISIBLE);
                            reportTitleText.setText(R.string.consolidated_report);
                            reportCardView.setVisibility(View.VISIBLE);
                            rankTable.setVisibility(View.VISIBLE);
                            conceptProficiencyText.setVisibility(View.VISIBLE);
                            summaryText.setVisibility(View.VISIBLE);
                            conceptTable.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);

                            reportClassName = apiResponse.getTeacherReportData().getClassName();
                            reportSubjectName = apiResponse.getTeacherReportData().getSubject();
                            reportQuizName = apiResponse.getTeacherReportData().getQuiz();
                            studentAttemptCount = apiResponse.getTeacherReportData().getStudentAttempt();

                            highestMarkValue = apiResponse.getTeacherReportData().getHighestMark();
                            lowestMarkValue = apiResponse.getTeacherReportData().getLowestMark();
                            classAverageValue = apiResponse.getTeacherReportData().getClassAverage();
                            // This local list shadows the field of the same name, so the spinner's
                            // section ids in the field are not touched here. It holds the student unique
                            // ids that the concept request below is sent for.
                            List<String> sectionIds = apiResponse.getTeacherReportData().getStudentUniqueIds();

                            // Convert the list to a JSONArray

                            JSONArray jsonArray = new JSONArray(sectionIds);
                            System.out.println("2222222222"+jsonArray);
                            // Direct-path roles show the school name stored in preferences;
                            // school-path roles show the school picked in the spinner. Any other
                            // role leaves the text unchanged.
                            if (role == 2 || role == 4 || role == 5 || role == 21) {
                                schoolNameText.setText(schoolName);
                            } else if (role == 3 || role == 6 || role == 10 || role == 11 || role == 7 || role == 8 || role == 9 || role ==15 || role == 16) {
                                schoolNameText.setText(selectedSchoolName);
                            }

                            reportClassText.setText(reportClassName);
                            reportSubjectText.setText(reportSubjectName);
                            reportQuizText.setText(reportQuizName);
                            // Converted to a String because setText with an int would look up a
                            // resource id.
                            attemptCountValue = String.valueOf(studentAttemptCount);
                            attemptCountText.setText(attemptCountValue);
                            highestMarkText.setText(highestMarkValue);
                            lowestMarkText.setText(lowestMarkValue);
                            classAverageText.setText(classAverageValue);

                            // Rank rows are appended after the row kept by the click handler, in
                            // the order the response lists them.
                            for (loopIndex = 0; loopIndex < apiResponse.getTeacherReportData().getRankList().size(); loopIndex++) {
                                View rowView = getLayoutInflater().inflate(R.layout.report_rank_student_rowitems, null, false);
                                TextView studentNameText = (TextView) rowView.findViewById(R.id.txt_student_name);
                                TextView rankText = (TextView) rowView.findViewById(R.id.txt_rank);
                                TextView marksText = (TextView) rowView.findViewById(R.id.txt_marks);

                                studentNameText.setText(apiResponse.getTeacherReportData().getRankList().get(loopIndex).getStudentName());
                                rankText.setText(apiResponse.getTeacherReportData().getRankList().get(loopIndex).getRank());
                                marksText.setText(apiResponse.getTeacherReportData().getRankList().get(loopIndex).getMark());

                                rankTable.addView(rowView);
                            }

                            // Chained only on 200, so the concept table is filled only when the
                            // rank data arrived.
                            loadConceptReport(userId, role, reportQuizId, selectedSectionId, jsonArray);
                        }
                        // Also matches a 200 whose status reads "No Result Found", compared
                        // case-insensitively; then the block above has already run, and this one
                        // hides the student table and title and shows that status.
                        if (response.body().getStatusCode() == 400 || response.body().getStatus().equalsIgnoreCase("No Result Found") ) {

                            studentTable.setVisibility(View.GONE);
                            reportTitleText.setVisibility(View.GONE);
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(ViewReportsTeacherAssessmentActivity.this, response.body().getStatus(), Toast.LENGTH_SHORT).show();
                        }

                    }

                }
                else {
                    // For non-2xx responses the body is null, so the server-error toast shows.
                    progressBar.setVisibility(View.INVISIBLE);
                    if (response.body() == null) {
                        Toast toast = Toast.makeText(ViewReportsTeacherAssessmentActivity.this, R.string.server_error, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast toast = Toast.makeText(ViewReportsTeacherAssessmentActivity.this, R.string.server_error, Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(ViewReportsTeacherAssessmentActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT);
                    toast.show();
                }

            }
        });
    }

    /**
     * Used on the school path. It requests the same section endpoint as loadSectionsForTeacher but
     * reads getSchoolList and keeps only the entry whose school id equals selectedSchoolId.
     */
    private void loadSectionsForSchool(int userId, int role, int reportQuizId) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getAssessmentSectionList(userId, role, reportQuizId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null && apiResponse.getStatusCode() == 200) {
                        System.out.println("SCHOOL1:   " + selectedSchoolId + "  " + selectedSchoolName);

                        // Find the entry of the selected school
                        matchedSectionIndex = -1;
                        for (loopIndex = 0; loopIndex < apiResponse.getSectionData().getSchoolList().size(); loopIndex++) {
                            if (apiResponse.getSectionData().getSchoolList().get(loopIndex).getSchoolId() == selectedSchoolId) {
                                System.out.println("dddd" + selectedSchoolId + " " + apiResponse.getSectionData().getSchoolList().get(loopIndex).getSchoolId()+ "    "+loopIndex);
                                matchedSectionIndex = loopIndex;
                            }
                        }

                        // Cleared again here, so sections from an earlier school or response do
                        // not remain.
                        sectionIds.clear();
                        sectionNames.clear();
                        sectionNames.add(0, "Select Section");
                        sectionIds.add(0, 0);
                        // The matchedSectionIndex >= 0 guard stops the loop before any lookup when
                        // the school was not found.
                        for (sectionLoopIndex = 0; matchedSectionIndex >= 0 && sectionLoopIndex < apiResponse.getSectionData().getSchoolList().get(matchedSectionIndex).getSectionList().size(); sectionLoopIndex++) {
                            sectionId = apiResponse.getSectionData().getSchoolList().get(matchedSectionIndex).getSectionList().get(sectionLoopIndex).getSectionId();
                            selectedSectionName = apiResponse.getSectionData().getSchoolList().get(matchedSectionIndex).getSectionList().get(sectionLoopIndex).getSectionName();
                            sectionNames.add(selectedSectionName);
                            sectionIds.add(sectionId);
                            System.out.println("&&&" + sectionIds);
                            System.out.println("&&&" + sectionNames);
                        }


                        // The adapter is always set, so with no sections the spinner still shows
                        // the "Select Section" placeholder.
                        final ArrayAdapter<String> sectionAdapter = new ArrayAdapter<String>(
                                getApplicationContext(), R.layout.spinner_textview_viewhomework_admin, sectionNames);
                        sectionSpinner.setAdapter(sectionAdapter);

                        // Set saved section name selection if exists
                        if (savedSectionName != null) {
                            int position = sectionAdapter.getPosition(savedSectionName);
                            sectionSpinner.setSelection(position);
                        }

                        // Unlike the direct-path listener, the placeholder only hides results and
                        // leaves the buttons as they were; the button handlers still refuse id 0.
                        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                                if (pos == 0) {
                                    studentTable.setVisibility(View.GONE);
                                    consolidatedLayout.setVisibility(View.GONE);
                                    reportTitleText.setVisibility(View.GONE);
                                } else {
                                    if (!(pos == 0)) {
                                        individualReportButton.setEnabled(true);
                                        individualReportButton.setTextColor(getResources().getColor(R.color.white));
                                        individualReportButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_blue));

                                        consolidatedReportButton.setEnabled(true);
                                        consolidatedReportButton.setTextColor(getResources().getColor(R.color.white));
                                        consolidatedReportButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_blue));

                                        studentTable.setVisibility(View.GONE);
                                        consolidatedLayout.setVisibility(View.GONE);
                                        reportTitleText.setVisibility(View.GONE);

                                        System.out.println("^^^" + sectionIds);
                                        System.out.println("^^^" + sectionNames);


                                        // The ids match pos because both lists were filled in the
                                        // same order with the placeholder first.
                                        selectedSectionId = sectionIds.get(pos);
                                        selectedSectionName = sectionNames.get(pos);

                                        // Stored so a later visit can restore this section through
                                        // savedSectionName.
                                        SharedPreferences.Editor editor2 = prefs.edit();
                                        editor2.putString("report_sectionname", selectedSectionName);
                                        editor2.commit();
                                    }

                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });

                    }
                } else {
                    // Only HTTP 400 is handled for failed responses: the error body is parsed as
                    // JSON and its "status" text is shown. Other codes leave the progress bar as
                    // it is and show nothing.
                    if (response.code() == 400) {
                        progressBar.setVisibility(View.INVISIBLE);
                        try {
                            // The error body can be read once; any read or parse error, or a
                            // missing "status" key, falls through to the server-error toast.
                            JSONObject errorObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(ViewReportsTeacherAssessmentActivity.this,
                                    errorObject.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(ViewReportsTeacherAssessmentActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Same failure handling as the other requests: connected means a server error,
                // otherwise a connectivity message.
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(ViewReportsTeacherAssessmentActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ViewReportsTeacherAssessmentActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
