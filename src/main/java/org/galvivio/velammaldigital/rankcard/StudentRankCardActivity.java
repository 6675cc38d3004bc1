/*
 * Shows a student's rank card. In onCreate the activity reads the user's identifiers and role from
 * the "MyPrefs" preferences, then asks the report-card endpoint for one of two students: a ranked
 * student (rank 1, using rank_gradeid and rank_student_id) or the user themself (rank 0, using
 * gradeid and userid). When the asynchronous reply carries status code 200, the callback fills the
 * header views and hides one grading-scale table. It also collects the subject rows, saves the
 * annual values back to preferences, and builds a two-tab pager of term fragments that share those
 * rows. HTTP errors and network failures are shown to the user as toasts.
 */
package org.galvivio.velammaldigital.rankcard;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.rankcard3.RankCardTerm1Fragment;
import app.rankcard3.RankCardTerm2Fragment;
import app.rankcard3.TabPagerAdapter;

import app.model.ApiResponse;
import app.model.TermSubject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentRankCardActivity extends AppCompatActivity {

    /**
     * Read in onCreate and written again in the response callback, so both sides use the same
     * "MyPrefs" file.
     */
    SharedPreferences prefs;
    String prefsName = "MyPrefs";

    TextView nameView;
    TextView rollNoView;
    TextView classView;
    TextView sectionView;
    TextView schoolView;
    TextView fathersNameView;
    TextView mothersNameView;
    TextView term1AttendanceView;
    TextView term2AttendanceView;
    TextView ptTestView;

    TabLayout tabLayout;
    ViewPager viewPager;
    TableLayout table5PointTable, table8PointTable;
    /**
     * Fields from rollNo down to Term2Annual are only filled inside the successful response
     * callback, so they stay null or zero until a reply arrives.
     */
    int rollNo;
    String studentName;
    String className;
    String section;
    String fathersName;
    String mothersName;
    String term1Attendance;
    String term2Attendance;
    String term1Annual, Term2Annual;

    /**
     * Static, so it is shared by every instance; onDestroy clears it. After setupViewPager
     * it points at the last fragment added, which is the Term 2 fragment.
     */
    public static Fragment currentFragment = null;

    /**
     * One list instance, created empty in onCreate and filled by the callback, is handed to both
     * term fragments through their argument bundles.
     */
    ArrayList<TermSubject> rankCardSubjects = null;
    String schoolFullName;

    String md5Password;
    String rankSpinnerSchoolName;

    /**
     * Chooses whose rank card is fetched and how setupViewPager picks its grade; 1 uses the rank_*
     * keys, 0 uses the user's own grade and id.
     */
    int rank;
    int rankStudentId;
    /**
     * Decides which preference supplies the school name and whether the grade comes from gradeName
     * or rankGradeId.
     */
    int role;
    int syllabusId;
    int gradeId;
    int rankGradeId;
    String gradeName;
    String email;
    int userId;
    int currentYear;

    @SuppressLint({"StringFormatInvalid", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_student_rankcard);

        // The toolbar is built in code rather than in the layout; its height is 150 pixels,
        // because LayoutParams sizes are in pixels.
        final Toolbar toolbar = new Toolbar(StudentRankCardActivity.this);
        toolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150));

        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setPopupTheme(R.style.AppTheme_PopupOverlay);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(R.string.rankcard);

        LinearLayout lin_layout = (LinearLayout) findViewById(R.id.ll_rankcard);
        // Index 0 places the toolbar above every child the layout already holds.
        lin_layout.addView(toolbar, 0);

        // Missing keys fall back to 0 or "", so a fresh install reads rank 0 and requests grade 0
        // for user 0.
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        userId = prefs.getInt("userid", 0);
        rankStudentId = prefs.getInt("rank_student_id", 0);
        role = prefs.getInt("role", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        gradeId = prefs.getInt("gradeid", 0);
        gradeName = prefs.getString("gradename", "");
        schoolFullName = prefs.getString("schoolfullname", "");
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        rank = prefs.getInt("rank", 0);
        rankGradeId = prefs.getInt("rank_gradeid", 0);
        rankSpinnerSchoolName = prefs.getString("rank_spinnerschoolname", "");
        currentYear = prefs.getInt("currentyear", 0);

        nameView = (TextView) findViewById(R.id.txt_name);
        rollNoView = (TextView) findViewById(R.id.txt_rollno);
        classView = (TextView) findViewById(R.id.txt_class);
        sectionView = (TextView) findViewById(R.id.txt_section);
        schoolView = (TextView) findViewById(R.id.txt_school);
        fathersNameView = (TextView) findViewById(R.id.txt_fathersname);
        mothersNameView = (TextView) findViewById(R.id.txt_mothersname);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        term1AttendanceView = (TextView) findViewById(R.id.term1_attendance);
        term2AttendanceView = (TextView) findViewById(R.id.term2_attendance);
        ptTestView = (TextView) findViewById(R.id.txt_pttest);

        table5PointTable = (TableLayout) findViewById(R.id.table_5pointgardingscale);
        table8PointTable = (TableLayout) findViewById(R.id.table_8pointgardingscale);


        rankCardSubjects = new ArrayList<TermSubject>();
        System.out.println("rank"+rank+" "+rankStudentId+" "+rankGradeId);
        // Example: rank 1 with rankGradeId 7 requests grade 7 for rank_student_id. Any rank other
        // than 0 or 1 sends no request, and the screen keeps its empty views.
        if (rank == 1)
            fetchRankCard(email, md5Password, rankGradeId, currentYear, rankStudentId);
        else if (rank == 0)
            fetchRankCard(email, md5Password, gradeId, currentYear, userId);
    }

    @Override
    protected void onDestroy() {
        // The static field would otherwise keep the last fragment reachable after this activity is
        // gone.
        currentFragment = null;
        super.onDestroy();
    }


    @SuppressLint({"StringFormatInvalid", "SetTextI18n"})
    private void fetchRankCard(final String email, final String md5Password, int grade_id, int year, int student_id) {

        // Do the request and handle the response
        ApiService endpoints = ApiClientFactory.createApiService().create(ApiService.class);

        // Arguments go in the order email, password hash, grade, year, student id, so the two
        // branches in onCreate differ only in the grade and student values.
        Call<ApiResponse> call = endpoints.getReportCard(email,
                md5Password, grade_id, year, student_id);

        // Retrofit on Android runs these callbacks on the main thread, which is why they can
        // update views directly.
        call.enqueue(new Callback<ApiResponse>() {
            @SuppressLint({"SetTextI18n", "StringFormatInvalid"})
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                System.out.println("000000");
                if (response.isSuccessful()) {
                    System.out.println("11111");
                    ApiResponse userresponse = response.body();
                    if (userresponse != null) {
                        System.out.println("22222");
                        // Any other status code inside a parsed body falls through silently, with
                        // no toast and no views filled.
                        if (userresponse.getStatusCode() == 200) {

                            studentName = userresponse.getGeneral().getUser().getName();
                            rollNo = userresponse.getGeneral().getUser().getRollNo();
                            className = userresponse.getGeneral().getUser().getClassName();
                            section = userresponse.getGeneral().getUser().getSection();
                            fathersName = userresponse.getGeneral().getUser().getFatherName();
                            mothersName = userresponse.getGeneral().getUser().getMotherName();
                            term1Attendance = userresponse.getAttendance().getTerm1();
                            term2Attendance = userresponse.getAttendance().getTerm2();

                            nameView.setText(studentName);
                            // Appending "" turns the int into text; passing an int to setText
                            // would treat it as a string resource id.
                            rollNoView.setText(rollNo + "");
                            classView.setText(className);
                            sectionView.setText(section);

                            // Roles 1, 2, 4, 5 and 21 show the stored school full name, and roles
                            // 6 to 11 show the school name saved for the rank spinner. Any other
                            // role leaves the school view untouched.
                            switch (role) {
                                case 1:
                                case 2:
                                case 4:
                                case 5:
                                case 21:
                                    schoolView.setText(schoolFullName);
                                    break;
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                    schoolView.setText(rankSpinnerSchoolName);
                                    break;
                            }


                            fathersNameView.setText(fathersName);
                            mothersNameView.setText(mothersName);

                            // Grades 1-5 hide the 8-point scale, grades 6-10 hide the 5-point scale
                            if (role == 1) {
                                // Role 1 matches on the grade name string, so "5" hides the
                                // 8-point table. A name outside "1" to "10" changes neither table
                                // nor the abbreviation text.
                                if (gradeName.equalsIgnoreCase("1") || gradeName.equalsIgnoreCase("2") || gradeName.equalsIgnoreCase("3") || gradeName.equalsIgnoreCase("4") || gradeName.equalsIgnoreCase("5")) {
                                    ptTestView.setText(R.string.rankcard_abb1);
                                    table8PointTable.setVisibility(View.GONE);
                                } else if (gradeName.equalsIgnoreCase("6") || gradeName.equalsIgnoreCase("7") || gradeName.equalsIgnoreCase("8") || gradeName.equalsIgnoreCase("9") || gradeName.equalsIgnoreCase("10")) {
                                    ptTestView.setText(R.string.rankcard_abb2);
                                    table5PointTable.setVisibility(View.GONE);
                                }
                            } else {
                                // Other roles use the numeric rankGradeId instead of gradeName.
                                // For example, 8 hides the 5-point table, and 0 (the default)
                                // leaves both tables visible.
                                if (rankGradeId == 1 || rankGradeId == 2 || rankGradeId == 3 || rankGradeId == 4 || rankGradeId == 5) {
                                    ptTestView.setText(R.string.rankcard_abb1);
                                    table8PointTable.setVisibility(View.GONE);
                                } else if (rankGradeId == 6 || rankGradeId == 7 || rankGradeId == 8 || rankGradeId == 9 || rankGradeId == 10) {
                                    ptTestView.setText(R.string.rankcard_abb2);
                                    table5PointTable.setVisibility(View.GONE);
                                }
                            }

                            term1AttendanceView.setText(term1Attendance);
                            term2AttendanceView.setText(term2Attendance);


                            // The rows must be in the list before setupViewPager runs, because the
                            // fragments receive this same list as their arguments.
                            for (int k = 0; k < userresponse.getRankCardDetails().size(); k++) {
                                rankCardSubjects.add(userresponse.getRankCardDetails().get(k));
                            }


                            //fill summary
                            String total = userresponse.getSummary().getTotal();
                            String averagemark = userresponse.getSummary().getAverageMark();
                            String averagegrade = userresponse.getSummary().getAverageGrade();


                            //assign annual as term1 and term2 annual
                            if (userresponse.getAnnual() != null) {
                                // Both annual values are saved under the term1annual and
                                // term2annual keys of the shared preferences; when getAnnual() is
                                // null the previously stored values are kept.
                                term1Annual = userresponse.getAnnual().getTerm1Annual();
                                Term2Annual = userresponse.getAnnual().getTerm2Annual();
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("term1annual", term1Annual);
                                editor.putString("term2annual", Term2Annual);
                                editor.apply();
                                editor.commit();
                            }


                            // setupViewPager can return without setting an adapter; the TabLayout
                            // then has no pages to mirror and shows no tabs.
                            if (viewPager != null) {
                                setupViewPager(viewPager);
                            }
                            // Each tab takes its title from the matching page title given to the
                            // adapter (the term1 and term2 strings).
                            tabLayout.setupWithViewPager(viewPager);

                        }
                    } else {
                        System.out.println("33333");
                        Toast.makeText(StudentRankCardActivity.this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else if ((response.code() == 400) || (response.code() == 401) || (response.code() == 204) || (response.code() == 402)) {
                    System.out.println("44444");
                    try {
                        // Error bodies for these codes are expected to be JSON with a "status"
                        // message. Unreadable bodies, invalid JSON or a missing key all fall back
                        // to the generic server error toast.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(StudentRankCardActivity.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(StudentRankCardActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    System.out.println("555555");
                    // For a response that is not successful, Retrofit's body() is null, so this
                    // path shows the server error toast.
                    ApiResponse userresponse = response.body();
                    if (userresponse == null) {
                        Toast.makeText(StudentRankCardActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                System.out.println("6666");
                Log.d("failure", String.valueOf(t.getMessage()));
                // Whether the device is connected separates a server-side failure from a lost
                // connection, so the user sees the matching message.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (StudentRankCardActivity.this == null) return;
                    Toast.makeText(StudentRankCardActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (StudentRankCardActivity.this == null) return;
                    Toast.makeText(StudentRankCardActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Fills the pager with a Term 1 and a Term 2 fragment, but only for grades 1 to 8. With rank 1
     * the grade comes from rankGradeId; with rank 0 it comes from gradeName. Any other case
     * returns before setAdapter. Example: rank 0 with gradeName "9" leaves the pager without
     * pages.
     */
    private void setupViewPager(ViewPager viewpager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        Bundle bundle;
        if (rank == 1) {
            if (rankGradeId == 1 || rankGradeId == 2 || rankGradeId == 3 || rankGradeId == 4 ||
                    rankGradeId == 5 || rankGradeId == 6 || rankGradeId == 7 || rankGradeId == 8) {
                currentFragment = new RankCardTerm1Fragment();
                bundle = new Bundle();
                // Both fragments read the same subject list under the "rankcarddetails" key and
                // get no term value, so each must pick its own term's data from the full list.
                bundle.putSerializable("rankcarddetails", rankCardSubjects);
                currentFragment.setArguments(bundle);
                adapter.addFragment(currentFragment, getResources().getString(R.string.term1));

                // currentFragment is reassigned here, so after this method it refers to the Term 2
                // fragment.
                currentFragment = new RankCardTerm2Fragment();
                bundle = new Bundle();
                bundle.putSerializable("rankcarddetails", rankCardSubjects);
                currentFragment.setArguments(bundle);
                adapter.addFragment(currentFragment, getResources().getString(R.string.term2));
            } else {
                return;
            }
        } else if ((rank == 0) && (gradeName.equalsIgnoreCase("1") || gradeName.equalsIgnoreCase("2") || gradeName.equalsIgnoreCase("3") || gradeName.equalsIgnoreCase("4") || gradeName.equalsIgnoreCase("5") || gradeName.equalsIgnoreCase("6") || gradeName.equalsIgnoreCase("7") || gradeName.equalsIgnoreCase("8"))) {
            currentFragment = new RankCardTerm1Fragment();
            bundle = new Bundle();
            bundle.putSerializable("rankcarddetails", rankCardSubjects);
            currentFragment.setArguments(bundle);
            adapter.addFragment(currentFragment, getResources().getString(R.string.term1));

            currentFragment = new RankCardTerm2Fragment();
            bundle = new Bundle();
            bundle.putSerializable("rankcarddetails", rankCardSubjects);
            currentFragment.setArguments(bundle);
            adapter.addFragment(currentFragment, getResources().getString(R.string.term2));
        } else {
            return;
        }
        // The adapter is attached only after both fragments are added, so the pager never shows a
        // partial set of tabs.
        viewpager.setAdapter(adapter);
    }
}
