/*
 * Hosts every signed-in page behind one drawer and drives the start-up requests to the portal.
 * onCreate reads the cached user from MyPrefs, fills a missing grade from the stored grade list
 * and then, when online, asks the portal for the user again. The callback classes it hands off to
 * call back into the package-private helpers here; each helper starts one request and names the
 * callback that continues. openPage turns a drawer id into a fragment for R.id.content_frame, and
 * RETURNS lets other screens reach it through intent extras. The static drawer fields and the
 * static database are shared with the static helpers, so onCreate and openDatabase must run before
 * those helpers.
 */
package org.galvivio.velammaldigital.navigation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.login.MainActivity;
import org.galvivio.velammaldigital.notification.NotificationActivity;
import org.galvivio.velammaldigital.showcaseportfolio.StudentPortfolioFragment;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.assessment.AssessmentReviewFragment;
import app.assessment.AssessmentSubjectsFragment;
import app.assessment.ReviewSubjectsFragment;
import app.circular.CircularFragment;
import app.circular.CircularsFragment;
import app.attendance.CoScholasticFragment;
import app.attendance.MultipleAssessmentFragment;
import app.attendance.StudentAttendanceFragment;
import app.attendance.StudentAttendanceFragment2;
import app.britetix.BriteTixFragment;
import app.db.DatabaseHelper;
import app.dlm.AddDlmFragment;
import app.dlm.DlmStudentFragment;
import app.dlm.DlmViewFragment;
import app.dlm.PreviousDlmFragment;
import app.elog.ELogFragment;
import app.elog.ElogEntryFragment;
import app.elog.ElogFragment;
import app.elog.ElogFragment2;
import app.elog.PreviousElogFragment;
import app.homework.HomeworkDashboardFragment;
import app.homework.HomeworkFragment2;
import app.homework.HomeworkFragment3;
import app.homework.HomeworkFragment4;
import app.homework.ViewAllHomeworkFragment;
import app.homework.ViewHomeworkFragment;
import app.model.ApiResponse;
import app.model.GradeObject;
import app.model.Notification2;
import app.model.ReportResponse;
import app.questionbank.QuestionBankFragment;
import app.support.HelpDeskFragment;
import app.support.PrivacyPolicyFragment;
import app.support.SettingsFragment;
import belnolor.BelnoLorFragment;
import belnolor.BelnoLorFragment2;
import belnolor.GradeCommunicationFragment;
import app.subjects.SubjectsFragment;
import app.questionnaire.RoutineFragment;
import app.questionnaire.RoutineTrackerFragment;
import app.rankcard3.AdminRankCardFragment;
import app.rankcard3.RankCardStudentListFragment;
import app.rankcard4.PublishAttendanceFragment;
import app.portfolio.DevelopmentPortfolioFragment;
import app.portfolio.DevelopmentPortfolioPostFragment;
import app.zenrevik.ui.ZenreVikListFragment;
import melnenex.MelneNexFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import teacher.upcoming.assessment.UpcomingAthenaFragment2;

/**
 * The main screen: a drawer whose items open each part's pages in R.id.content_frame. At start it
 * reloads the signed-in user from the portal (LoginCallback and the callbacks it leads to), and
 * it opens the page that a returning screen names in its back_to_* extra.
 */
public class NavigationActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onCreate and overwritten by each new instance; static helpers such as unlockDrawer
     * and setItemsVisible act on them and need onCreate to have run first.
     */
    public static NavigationView navigationView;
    public static DrawerLayout drawerLayout;
    public static Spinner gradeSpinner;
    public static DatabaseHelper dbHelper;
    /**
     * Null until openDatabase assigns it; every create and clear helper below runs its SQL on this
     * one connection.
     */
    static SQLiteDatabase database;

    /**
     * The extras other screens put when they start this one again: key, value, and the drawer
     * item whose page then opens.
     */
    static final Object[][] RETURNS = {
            {"assessmentfragmentplus", "back_to_Assessmentplus", R.id.nav_assessment_test_athenaplus},
            {"upcomingathena", "back_to_upcomingathena", R.id.nav_upcoming_athenaassessments},
            {"reviewfragmentAP", "back_to_ReviewAssessmentAP", R.id.nav_assessment_review_athenaplus},
            {"teacherreviewfragmentAP", "back_to_teacherReviewAssessmentAP", R.id.nav_assessment_review_athenaplus},
            {"settingsfragment", "back_to_settingsfragments", R.id.nav_settings},
            {"addelogteacherfragment", "back_to_addelog_teacher", R.id.nav_add_elog},
            {"adddlmteacherfragment", "back_to_adddlm_teacher", R.id.nav_add_dlm},
            {"IC", "back_to_IC", R.id.nav_postinternalcommunications},
            {"ViewICSectionACOFragment", "back_to_ViewICSectionACOFragment", R.id.nav_viewinternalcommunications},
            {"ViewInternalCommunicationsStudentFragment", "back_to_ViewInternalCommunicationsStudentFragment", R.id.nav_viewinternalcommunications},
            {"assignhomework", "back_to_assignhomework", R.id.nav_add_homework},
            {"viewhomeworkteacher", "back_to_viewhomeworkteacher", R.id.nav_view_homework},
            {"viewhomeworkstudent", "back_to_viewhomeworkstudent", R.id.nav_view_homework},
            {"reviewhomeworkaco", "back_to_reviewhomeworkaco", R.id.nav_review_homework},
            {"VieweLogTeacherfragment", "back_to_VieweLogTeacherfragment", R.id.nav_view_elog},
            {"VieweLogACOFragment", "back_to_VieweLogACOFragment", R.id.nav_view_elog},
            {"viewcircular", "back_to_viewcircular", R.id.nav_view_circular},
            {"circular", "back_to_circular", R.id.nav_circular},
            {"ViewDLMStudentFragment", "back_to_ViewDLMStudentFragment", R.id.nav_view_dlm},
            {"contentfragment", "back_to_content", R.id.nav_oldcontent},
            {"ldm", "back_to_ldm", R.id.nav_content},
            {"contentreportfragment", "back_to_contentreportfragment", R.id.nav_oldcontent},
            {"practicetest", "back_from_practicetest", R.id.nav_oldcontent},
            {"lessonwisefragment", "back_to_Lessonwisereport", R.id.nav_oldcontent},
            {"developmentportfolio", "back_to_developmentportfolio", R.id.nav_development_portfolio},
            {"zenrevikActivity", "back_to_zenrevikActivity", R.id.nav_viewsessionplan},
            {"viewAccomplishment", "back_to_viewAccomplishment", R.id.nav_student_portfolio},
            {"talleRa", "back_to_talleRa", R.id.nav_student_portfolio},
            {"fensaRio", "back_to_fensaRio", R.id.nav_student_portfolio},
            {"reflection", "back_to_reflection", R.id.nav_student_portfolio},
            {"studentaddcreativecorner", "back_to_studentaddcreativecorner", R.id.nav_student_portfolio},
            {"goalsetting", "back_to_goalsetting", R.id.nav_student_portfolio},
    };

    /**
     * MyPrefs, assigned in onCreate; openPage reads syllabusid from it each time an e-log item is
     * chosen.
     */
    SharedPreferences preferences;
    /**
     * Cached at start from "email"; the logout dialog and sendMobileRequest use this field, while
     * the other helpers take the address as a parameter.
     */
    String email;
    /** The md5 password (LoginCallback stores it under "md5_password"). */
    String md5Password;
    /** The messaging token (the token listeners store it under "token"). */
    String token;
    /**
     * Defaults to 0 when the key is missing; role then chooses fragments in openPage and decides
     * in onCreate whether the grade is taken from the login.
     */
    int userId;
    /** The role. */
    int role;
    /**
     * 0 means no grade is stored yet, which is the case onCreate fills from the login's grade list
     * for roles other than 2, 4 and 20.
     */
    int gradeId;
    String gradeName;
    /** The grades of a class teacher, principal or KG coordinator (GradeCallback), for the grade spinner. */
    ArrayList<Integer> gradeIds = new ArrayList<>();
    ArrayList<String> gradeNames = new ArrayList<>();
    /** The school id, short name and full name (LoginCallback). */
    int schoolId;
    String schoolShortName;
    String schoolFullName;
    /**
     * Read from "schoolfullname" at start, separately from schoolFullName above.
     */
    String schoolName;
    /** The current year id (CurrentYearCallback). */
    int currentYearId;
    /** The account status (AccountStatusCallback). */
    String userStatus;
    /** The user's code, checked by checkpassword. */
    String loginSecret;
    /** The secret code typed in the dialog, then the new password and its confirmation. */
    String secretCode;
    String newPassword;
    String confirmPassword;

    /**
     * titleView and emailText, like the grade spinner, sit in the drawer header and are found in
     * onCreate.
     */
    TextView titleView, emailText, alertText;
    AlertDialog alertDialog;
    /** The secret-code dialog. */
    AlertDialog secretCodeDialog;
    /**
     * The success branch of requestPasswordReset shows and hides these views, so they must be
     * bound before its reply arrives.
     */
    TextView dialogTitle, cancelLabel, sendLabel, resetMessage, sentMessage;
    EditText codeInput, newPasswordInput, confirmPasswordInput;
    AppCompatButton okButton, verifyCodeButton;
    LinearLayout buttonsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // The toggle links the toolbar's drawer button to the drawer; calling syncState after
        // registering the listener makes the icon match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // Taps on drawer items come to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);
        // The labels and the spinner live in the first header view of the drawer.
        View header = navigationView.getHeaderView(0);
        titleView = header.findViewById(R.id.nav_header_title);
        emailText = header.findViewById(R.id.nav_header_email);
        gradeSpinner = header.findViewById(R.id.grade_spinner);
        dbHelper = new DatabaseHelper(this);

        // These values were cached by the login; a missing key gives 0 or an empty string.
        preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        email = preferences.getString("email", "");
        userId = preferences.getInt("userid", 0);
        role = preferences.getInt("role", 0);
        gradeId = preferences.getInt("gradeid", 0);
        gradeName = preferences.getString("gradename", "");
        schoolName = preferences.getString("schoolfullname", "");
        loginSecret = preferences.getString("code", "");
        md5Password = preferences.getString("md5_password", "");
        token = preferences.getString("token", "");
        if (role != 2 && role != 4 && role != 20 && gradeId == 0) {
            // The grade comes with the login, under "gradeobject"; the screens read it under "gradeid"
            // (roles 2, 4 and 20 pick theirs in the grade spinner: GradeCallback).
            List<GradeObject> grades = new Gson().fromJson(preferences.getString("gradeobject", "[]"),
                    new TypeToken<List<GradeObject>>() {}.getType());
            // Only the first grade in the list is taken; for example, a list whose first entry has
            // id 5 stores gradeid 5. An empty list, the "[]" default or a null id leaves gradeId
            // at 0 and stores nothing.
            if (grades != null && !grades.isEmpty() && grades.get(0).getGradeObjectId() != null) {
                gradeId = grades.get(0).getGradeObjectId();
                // apply writes in the background, but reads of MyPrefs in this process see the
                // value at once.
                preferences.edit().putInt("gradeid", gradeId).apply();
            }
        }

        // Offline, the cached values stand and only a toast shows; online, the reload chain starts
        // with LoginCallback.
        if (ConnectivityReceiver.isConnected()) {
            api().getPassword(email).enqueue(new LoginCallback(this, email));
        } else {
            Toast.makeText(this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
        if (role != 2) {
            // a class teacher's page waits for the grade (setupNavigationMenuWithPendingPage)
            openPendingPage(getIntent());
        }
    }

    /**
     * Each call asks ApiClientFactory again and creates a new ApiService from it, once per
     * request.
     */
    static ApiService api() {
        return ApiClientFactory.createApiService().create(ApiService.class);
    }

    /** Opens the page that a returning screen names in its extras, if any. */
    void openPendingPage(Intent intent) {
        // Rows are tried in order and the first whose value equals the extra wins. An absent extra
        // is null and matches no row. For example, "circular" = "back_to_circular" checks and
        // opens nav_circular.
        for (Object[] page : RETURNS) {
            if (page[1].equals(intent.getStringExtra((String) page[0]))) {
                // Checking the item first keeps the drawer's highlight in step with the page that
                // opens.
                navigationView.setCheckedItem((Integer) page[2]);
                openPage((Integer) page[2]);
                return;
            }
        }
    }

    /** Shows the page of a drawer item; an item whose page is not built does nothing. */
    void openPage(int id) {
        // Stays null for items with no page and for the notifications item, so nothing in
        // content_frame is replaced then.
        Fragment fragment = null;
        switch (id) {
            // settings, help desk, privacy policy, notifications
            case R.id.nav_settings:
                fragment = new SettingsFragment();
                break;
            case R.id.nav_helpdesk:
                fragment = new HelpDeskFragment();
                break;
            case R.id.nav_privacypolicy:
                fragment = new PrivacyPolicyFragment();
                break;
            case R.id.nav_notifications:
                // Notifications open in their own activity, leaving content_frame as it is.
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            // assessments
            case R.id.nav_assessment_test_athenaplus:
                fragment = new AssessmentSubjectsFragment();
                break;
            case R.id.nav_assessment_review_athenaplus:
                // Roles 1 and 18 get ReviewSubjectsFragment; every other role gets
                // AssessmentReviewFragment.
                fragment = role == 1 || role == 18 ? new ReviewSubjectsFragment() : new AssessmentReviewFragment();
                break;
            case R.id.nav_upcoming_athenaassessments:
                fragment = new UpcomingAthenaFragment2();
                break;
            // question bank
            case R.id.nav_questionbank:
                fragment = new QuestionBankFragment();
                break;
            // homework
            case R.id.nav_add_homework:
                fragment = new HomeworkFragment2();
                break;
            case R.id.nav_view_homework:
                fragment = role == 1 ? new HomeworkFragment3() : new ViewHomeworkFragment();
                break;
            case R.id.nav_viewall_homework:
                fragment = role == 2 ? new HomeworkFragment4() : new ViewAllHomeworkFragment();
                break;
            case R.id.nav_review_homework:
                // the all-homework list, over the adapter that approves
                fragment = new ViewAllHomeworkFragment();
                // The "review" flag is the only difference from the page that nav_viewall_homework
                // opens for roles other than 2.
                Bundle review = new Bundle();
                review.putBoolean("review", true);
                fragment.setArguments(review);
                break;
            case R.id.nav_homework_dashboard:
                fragment = new HomeworkDashboardFragment();
                break;
            // attendance, marks, rank cards, routine tracker
            case R.id.nav_studentattendnace:
                fragment = new StudentAttendanceFragment2();
                break;
            case R.id.nav_portfolio:
                fragment = new StudentAttendanceFragment();
                break;
            case R.id.nav_multipleassessments:
                fragment = new MultipleAssessmentFragment();
                break;
            case R.id.nav_coscholastic:
                fragment = new CoScholasticFragment();
                break;
            case R.id.nav_rankcard_publish_scholastic:
                // The two publish pages share a class name, so the packages are written out to
                // tell them apart.
                fragment = new app.rankcard2.RankCardPublishFragment();
                break;
            case R.id.nav_rankcard_publish_coscholastic:
                fragment = new app.rankcard.RankCardPublishFragment();
                break;
            case R.id.nav_rankcard_publish_attendance:
                fragment = new PublishAttendanceFragment();
                break;
            case R.id.nav_rankcard:
                // a class teacher lists the class; the others pick a section first
                fragment = role == 2 ? new RankCardStudentListFragment() : new AdminRankCardFragment();
                break;
            case R.id.nav_routinetracker:
                // the student's account answers the day's routine; staff view the answers by section
                fragment = role == 1 ? new RoutineTrackerFragment() : new RoutineFragment();
                break;
            // portfolios, showcase, session plans
            case R.id.nav_development_portfolio:
                fragment = role == 1 ? new DevelopmentPortfolioPostFragment() : new DevelopmentPortfolioFragment();
                break;
            case R.id.melnenex:
                fragment = new MelneNexFragment();
                break;
            case R.id.nav_britetix:
                fragment = new BriteTixFragment();
                break;
            case R.id.nav_viewsessionplan:
                fragment = new ZenreVikListFragment();
                break;
            case R.id.nav_student_portfolio:
                fragment = new StudentPortfolioFragment();
                break;
            // content
            case R.id.nav_content:
            // Both content items open the same SubjectsFragment, so back_to_content and
            // back_to_ldm lead to the same page.
            case R.id.nav_oldcontent:
                fragment = new SubjectsFragment();
                break;
            // internal communications and circulars
            case R.id.nav_postinternalcommunications:
                fragment = new BelnoLorFragment();
                break;
            case R.id.nav_viewinternalcommunications:
                // Roles 1 and 2 get the first fragment here, as they do for the e-log and DLM view
                // pages below.
                fragment = role == 1 || role == 2 ? new GradeCommunicationFragment() : new BelnoLorFragment2();
                break;
            case R.id.nav_circular:
                fragment = new CircularFragment();
                break;
            case R.id.nav_view_circular:
                fragment = new CircularsFragment();
                break;
            // e-log and DLM
            case R.id.nav_add_elog:
                // Syllabus 4 opens ElogFragment and syllabus 3 opens ElogEntryFragment. Any other
                // value, including a missing key read as 0, leaves the fragment null, and the tap
                // does nothing.
                fragment = preferences.getInt("syllabusid", 0) == 4 ? new ElogFragment()
                        : preferences.getInt("syllabusid", 0) == 3 ? new ElogEntryFragment() : null;
                break;
            case R.id.nav_view_elog:
                fragment = role == 1 || role == 2 ? new ElogFragment2() : new ELogFragment();
                break;
            case R.id.nav_view_previous_elog:
                fragment = new PreviousElogFragment();
                break;
            case R.id.nav_add_dlm:
                fragment = new AddDlmFragment();
                break;
            case R.id.nav_view_dlm:
                fragment = role == 1 || role == 2 ? new DlmStudentFragment() : new DlmViewFragment();
                break;
            case R.id.nav_view_previous_dlm:
                fragment = new PreviousDlmFragment();
                break;
            // Ids with no case, such as nav_homepage, fall through with no page.
            default:
                break;
        }
        if (fragment != null) {
            // replace removes whatever page content_frame held; with no back stack entry, Back
            // leaves this screen instead of returning to the previous page.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes for every item, logout included.
        drawerLayout.closeDrawer(GravityCompat.START);
        if (item.getItemId() == R.id.nav_logout) {
            // Logout only asks first; LogoutClickListener, built with a PasswordChangedCallback
            // for this email, runs when the user confirms.
            new AlertDialog.Builder(this)
                    .setTitle("Logout from your device")
                    .setMessage("Do you want to logout?")
                    .setPositiveButton("Logout", new LogoutClickListener(new PasswordChangedCallback(this, email)))
                    .setNegativeButton("Cancel", null)
                    .show();
            // Returning false leaves the logout item unchecked in the drawer.
            return false;
        }
        openPage(item.getItemId());
        // Returning true lets the drawer show the chosen item as selected.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only when the drawer is closed does Back reach the
        // activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Static so that pages can call it without a reference; it acts on the drawer of the latest
     * instance.
     */
    public static void unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public static void onFragmentOpened() {
        unlockDrawer();
    }

    /**
     * Requests the current year with the given credentials; CurrentYearCallback carries on with
     * the reply.
     */
    void submitComment(String email, String md5Password) {
        api().getCurrentYear(email, md5Password).enqueue(new CurrentYearCallback(this, email));
    }

    /**
     * Checks the account of userEmail with validateUser; AccountStatusCallback handles the status.
     */
    void postRecord(String email, String md5Password, String userEmail) {
        api().validateUser(email, md5Password, userEmail).enqueue(new AccountStatusCallback(this, email));
    }

    /**
     * Sends the code to checkpassword; PasswordChangedCallback decides what follows.
     */
    void fetchUserProfile(String email, String code) {
        api().checkpassword(email, code).enqueue(new PasswordChangedCallback(this, email));
    }

    /**
     * Calls forgotPassword for this address; SecretCodeRequestCallback handles the reply to the
     * request for a secret code.
     */
    void loadDetails(String email) {
        api().forgotPassword(email).enqueue(new SecretCodeRequestCallback(this, email));
    }

    /**
     * Sends the typed code to checksecretcode; ResetCodeCheckCallback handles the answer.
     */
    void fetchStudentDetails(String email, String code) {
        api().checksecretcode(email, code).enqueue(new ResetCodeCheckCallback(this, email));
    }

    /** Sets the new password with the secret code typed in the dialog. */
    void requestPasswordReset(final String email, String md5Password) {
        // The code comes from the secretCode field, not from a parameter, so it must be set before
        // this call; email is used only by the OK button.
        api().resetPassword(secretCode, md5Password).enqueue(new Reply<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Retrofit gives a null body for an error status or a reply it cannot read, and
                // that case shows the server-error toast.
                ApiResponse reply = response.body();
                if (reply == null) {
                    Toast.makeText(NavigationActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else if (reply.getStatusCode() == 200 && "Password reset successfully".equalsIgnoreCase(reply.getStatus())) {
                    // Reached only with code 200 and that exact status text in any letter case; a
                    // reply with a code other than 200 or 400 shows nothing.
                    newPasswordInput.setVisibility(View.GONE);
                    confirmPasswordInput.setVisibility(View.GONE);
                    buttonsLayout.setVisibility(View.GONE);
                    resetMessage.setVisibility(View.VISIBLE);
                    resetMessage.setText("Password reset successfully");
                    okButton.setVisibility(View.VISIBLE);
                    okButton.setOnClickListener(v -> {
                        secretCodeDialog.dismiss();
                        // Closes the dialog first, then checks the stored login code again with
                        // PasswordChangedCallback2.
                        api().checkpassword(email, loginSecret).enqueue(new PasswordChangedCallback2(NavigationActivity.this, email));
                    });
                } else if (reply.getStatusCode() == 400) {
                    Toast.makeText(NavigationActivity.this, reply.getStatus(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Loads the user again, as at start, once the password has been changed. */
    void loadByCode(String email) {
        api().getPassword(email).enqueue(new LoginCallback(this, email));
    }

    void fetchRecords(String email, String md5Password, int userId, int yearId) {
        // Requests the user's authorization for the given year; UserInfoCallback handles the
        // reply.
        api().getUserAuthorization(email, md5Password, userId, yearId).enqueue(new UserInfoCallback(this, email));
    }

    /**
     * The grade path of roles 2, 4 and 20: whether the user is a class teacher (checkclassteacher,
     * the flag GradeCallback hands to GradeTokenListener for the class teacher's topics), then the
     * user's grades (homework/grade_subject), which GradeCallback puts in the grade spinner.
     */
    void fetchGrades(final String email) {
        // Uses the userId and role fields, so onCreate must have read them; if this call fails,
        // the path ends in Reply.onFailure and no grades are requested.
        api().checkClassTeacher(userId, role).enqueue(new Reply<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse reply = response.body();
                // A missing reply, ctData or flag counts as 0; for example, a reply without ctData
                // still loads the grades, with classTeacher 0.
                int classTeacher = reply != null && reply.getCtData() != null && reply.getCtData().getClassTeacher() != null
                        ? reply.getCtData().getClassTeacher() : 0;
                // The grade request is sent only after the first reply arrives, and it uses the
                // md5Password field rather than a parameter.
                api().getHomeworkGradeSubject(email, md5Password, userId, role)
                        .enqueue(new GradeCallback(NavigationActivity.this, email, userId, classTeacher));
            }
        });
    }

    // The drawer of roles 2, 4 and 20: the grade spinner shows, and the items that the role's grade
    // picker neither shows for some grade nor reopens (nor holds under a header it shows) are hidden;
    // the picker then sets its own items for the grade picked.

    /** The class teacher's drawer (GradeSpinnerAdapter4); then the page a returning screen named. */
    void setupNavigationMenuWithPendingPage() {
        // The items are hidden before the pending page opens, so a class teacher's returning page
        // opens on a drawer that is already set, later than in onCreate for other roles.
        gradeSpinner.setVisibility(View.VISIBLE);
        setItemsVisible(false, R.id.nav_homepage, R.id.nav_classroom, R.id.nav_g1,
                R.id.nav_upcoming_athenaassessments, R.id.nav_assessment_reportpublish,
                R.id.nav_review_homework, R.id.nav_homework_dashboard, R.id.nav_circular, R.id.nav_result_analysis,
                R.id.nav_onlinefees);
        openPendingPage(getIntent());
    }

    /** The principal's drawer (GradeSpinnerAdapter). */
    void updateMenuVisibility2() {
        gradeSpinner.setVisibility(View.VISIBLE);
        setItemsVisible(false, R.id.nav_g1, R.id.nav_rankcard_publish_scholastic);
    }

    /** The KG coordinator's drawer (GradeSpinnerAdapter2). */
    void applyRoleMenuVisibility() {
        gradeSpinner.setVisibility(View.VISIBLE);
        setItemsVisible(false, R.id.nav_homepage, R.id.nav_classroom, R.id.nav_content, R.id.nav_oldcontent,
                R.id.nav_rankcard_publish_scholastic, R.id.nav_rankcard_publish_coscholastic,
                R.id.nav_rankcard_publish_attendance, R.id.nav_result_analysis, R.id.nav_onlinefees);
    }

    /**
     * Each id must be in the drawer's menu, because findItem's result is used directly; the
     * callers shown all pass false.
     */
    private static void setItemsVisible(boolean visible, int... ids) {
        for (int id : ids) {
            navigationView.getMenu().findItem(id).setVisible(visible);
        }
    }

    void submitUserStatus(String email, String md5Password, int userId, int role, String token) {
        // Records this login with the token; the reply is not read, and only a failure shows a
        // toast.
        api().logLoginActivity(email, md5Password, userId, role, token).enqueue(new Reply<ApiResponse>());
    }

    void updateDeviceStatus(String schoolShortName, int gradeId, int userId, int role, String token) {
        // Registers the device token for the school and grade; as with the other requests here,
        // only a failure is reported.
        api().addDeviceIdForSchool(schoolShortName, gradeId, userId, role, token).enqueue(new Reply<ApiResponse>());
    }

    void registerDevice(int gradeId, int userId, int role, String token) {
        // Registers the device token for the grade, with no school name.
        api().addDeviceId(gradeId, userId, role, token).enqueue(new Reply<ApiResponse>());
    }

    void fetchCirculars(int userId) {
        // Calls getSchoolList for the user; the reply is dropped.
        api().getSchoolList(userId).enqueue(new Reply<ApiResponse>());
    }

    /** Registers the device for a module's topics with the portal, then subscribes to each. */
    void subscribeTopics(String email, String md5Password, int userId, int role, String token, String deviceModel,
                         String schoolShortName, String module, int createdBy, int modifiedBy, boolean addSubjectId) {
        // Returns at once; the subscriptions happen when the reply arrives.
        api().subscribeTopics(email, md5Password, userId, role, token, deviceModel, schoolShortName, module, createdBy,
                modifiedBy, addSubjectId).enqueue(new Reply<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                ReportResponse reply = response.body();
                // A missing body, a code other than 200 or no result list subscribes nothing.
                if (reply == null || reply.getStatusCode() != 200 || reply.getResult() == null) {
                    return;
                }
                for (Notification2 topic : reply.getResult()) {
                    // Each returned name becomes a messaging topic for this device.
                    FirebaseMessaging.getInstance().subscribeToTopic(topic.getName());
                }
            }
        });
    }

    /** Unsubscribes the device from each of its topics, then marks them unsubscribed at the portal. */
    void unsubscribeTopics(final String email, final String md5Password, int userId, int role, String schoolShortName,
                           int schoolId, int yearId, String token, String deviceModel, String status) {
        // Copied into a final local so that the anonymous callback can put it in each row.
        final int modifiedBy = userId;
        api().filterTopicsByDevice(email, md5Password, userId, role, schoolShortName, schoolId, yearId, token, deviceModel,
                status).enqueue(new Reply<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                ReportResponse reply = response.body();
                // An empty list also returns early, so no status update is sent.
                if (reply == null || reply.getStatusCode() != 200 || reply.getResult() == null || reply.getResult().isEmpty()) {
                    return;
                }
                JSONArray topics = new JSONArray();
                try {
                    for (Notification2 topic : reply.getResult()) {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic.getName());
                        // Each row marks one topic; for example, topic id 12 for user 40 gives
                        // {"id":12,"subscribed_status":"unsubscribed","modified_by":40}.
                        topics.put(new JSONObject().put("id", topic.getId()).put("subscribed_status", "unsubscribed")
                                .put("modified_by", modifiedBy));
                    }
                } catch (JSONException e) {
                    // An exception ends the loop; the rows built up to that point are still sent
                    // below.
                    Log.e("unsubscribe", String.valueOf(e.getMessage()));
                }
                // The status update is sent only after the device has left the topics; its reply
                // is not read.
                api().updateTopicSubscriptionStatus(email, md5Password, topics).enqueue(new Reply<ReportResponse>());
            }
        });
    }

    /** Ends the session at the portal; the login screen follows. */
    void sendMobileRequest() {
        // Uses the cached fields, with the client type "mobile".
        api().logout(email, md5Password, userId, role, token, "mobile").enqueue(new Reply<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse reply = response.body();
                // Only code 200 opens the login screen and finishes this one; otherwise the user
                // stays here and sees either the reply's status or the server-error toast.
                if (reply != null && reply.getStatusCode() == 200) {
                    startActivity(new Intent(NavigationActivity.this, MainActivity.class));
                    finish();
                } else if (reply != null && reply.getStatus() != null) {
                    Toast.makeText(NavigationActivity.this, reply.getStatus(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NavigationActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    boolean isEightCharacters(String s) {
        // True only for exactly eight characters, such as "abcd1234"; null gives false.
        return s != null && s.length() == 8;
    }

    boolean isSixOrMoreCharacters(String s) {
        // Six or more characters: "abc12" fails, "abc123" passes, and null fails.
        return s != null && s.length() >= 6;
    }

    boolean isPasswordLongEnough(String s) {
        // Applies the same rule as isSixOrMoreCharacters.
        return s != null && s.length() >= 6;
    }

    void openDatabase() {
        // Must run before any of the static create or clear helpers, because they all use this
        // connection.
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, MODE_PRIVATE, null);
    }

    // The tables that logout recreates and empties, as the screens that fill them create them.
    static void createAthenaAssessmentQuizTable() {
        database.execSQL("CREATE TABLE IF NOT EXISTS athena_assessment_quiz(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id INTEGER, quiz_name VARCHAR, question_id INTEGER, question_description VARCHAR, "
                + "question_image VARCHAR, option1_id INTEGER, option1_text VARCHAR, option1_image VARCHAR, "
                + "option2_id INTEGER, option2_text VARCHAR, option2_image VARCHAR, option3_id INTEGER, "
                + "option3_text VARCHAR, option3_image VARCHAR, option4_id INTEGER, option4_text VARCHAR, "
                + "option4_image VARCHAR, user_selected_option_id INTEGER, ans_id INTEGER, result INTEGER, "
                + "feedback_text VARCHAR, feedback_image VARCHAR,  start_date VARCHAR, end_date VARCHAR, "
                + "state VARCHAR, marks VARCHAR, grade VARCHAR, otp VARCHAR, playbackinfo VARCHAR);");
    }

    static void createAssessmentTables() {
        database.execSQL("CREATE TABLE IF NOT EXISTS athenaplus_assessment(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id INTEGER, quiz_name VARCHAR, question_id INTEGER, question_description VARCHAR, "
                + "question_image VARCHAR, option1_id INTEGER, option1_text VARCHAR, option1_image VARCHAR, "
                + "option2_id INTEGER, option2_text VARCHAR, option2_image VARCHAR, option3_id INTEGER, "
                + "option3_text VARCHAR, option3_image VARCHAR, option4_id INTEGER, option4_text VARCHAR, "
                + "option4_image VARCHAR, user_selected_option_id INTEGER, ans_id INTEGER, result INTEGER, "
                + "feedback_text VARCHAR, feedback_image VARCHAR,  start_date VARCHAR, end_date VARCHAR, "
                + "state VARCHAR, marks VARCHAR, grade VARCHAR, question_type INTEGER, question_mark INTEGER, "
                + "answer_type VARCHAR, desc_text VARCHAR );");
        database.execSQL("CREATE TABLE IF NOT EXISTS athenaplus_assessment_files(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id INTEGER, quiz_name VARCHAR, question_id INTEGER, file_type VARCHAR, file_content BLOB, "
                + "file_order INTEGER );");
    }

    static void createAssessmentTables2() {
        // Unlike the other file tables, this table stores file_content as VARCHAR, and each row
        // also keeps a file_id.
        database.execSQL("CREATE TABLE IF NOT EXISTS athenaplus_assessment_files_teacher_gradingV1(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id INTEGER, quiz_name VARCHAR, question_id INTEGER, file_type VARCHAR, file_content VARCHAR, "
                + "file_order INTEGER, file_id INTEGER );");
        database.execSQL("CREATE TABLE IF NOT EXISTS athenaplus_assessment_store_teacher_grading(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id INTEGER, quiz_name VARCHAR, question_id INTEGER, question_type INTEGER, store_mark VARCHAR, "
                + "remarks VARCHAR );");
    }

    static void createElogTable() {
        database.execSQL("CREATE TABLE IF NOT EXISTS add_elog(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "userid INTEGER, roleid INTEGER, gradeid INTEGER, sectionid INTEGER, date VARCHAR, day VARCHAR, "
                + "period INTEGER, subject VARCHAR, subjectid INTEGER, learningengage VARCHAR, activity VARCHAR);");
    }

    static void createElogTable2() {
        // elog_files uses the plain file layout of createFileTable.
        createFileTable("elog_files");
    }

    static void createDlmTable() {
        database.execSQL("CREATE TABLE IF NOT EXISTS add_dlm(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "userid INTEGER, roleid INTEGER, school_shortname VARCHAR, gradeid INTEGER, sectionid INTEGER, "
                + "date VARCHAR, day VARCHAR, note VARCHAR, learning_area VARCHAR, learning_area_id INTEGER, "
                + "learning_activities VARCHAR, home_connect VARCHAR, image1 VARCHAR, imagetag1 VARCHAR, "
                + "image2 VARCHAR, imagetag2 VARCHAR, image3 VARCHAR, imagetag3 VARCHAR, period INTEGER );");
    }

    static void createCreativeCornerTable() {
        // The four portfolio stores share the tagged layout, which adds image_tag and file_order
        // to the file columns.
        createTaggedFileTable("store_creative_corner");
    }

    static void createAccomplishmentsTable() {
        createTaggedFileTable("store_accomplishments");
    }

    static void createTalleRaTable() {
        createTaggedFileTable("store_tallera");
    }

    static void createFensaRioTable() {
        createTaggedFileTable("store_fensario");
    }

    static void createDevelopmentPortfolioTable() {
        // Uses the tagged columns but has no file_order.
        database.execSQL("CREATE TABLE IF NOT EXISTS store_developmentportfolio(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type VARCHAR, file_content BLOB,  image_tag VARCHAR );");
    }

    static void createHomeworkTable() {
        createFileTable("store_homework");
    }

    static void createStoreTable() {
        createFileTable("store_ic");
    }

    static void createCircularTable() {
        createFileTable("store_circular");
    }

    private static void createFileTable(String table) {
        // IF NOT EXISTS leaves an existing table as it is, even if its columns differ; the name is
        // joined into the SQL, and callers pass fixed names.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + table + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type VARCHAR, file_content BLOB);");
    }

    private static void createTaggedFileTable(String table) {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + table + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type VARCHAR, file_content BLOB,  image_tag VARCHAR, file_order INTEGER );");
    }

    private static void clear(String... tables) {
        // Each table must already exist, because DELETE on a missing table throws; that is why the
        // tables are created before they are cleared.
        for (String table : tables) {
            // With AUTOINCREMENT, emptying a table keeps the last id used, so new rows continue
            // after it; for example, after ids 1 to 3 the next row gets 4.
            database.execSQL("DELETE FROM " + table);
        }
    }

    static void clearAssessmentQuizzes() {
        clear("athena_assessment_quiz");
    }

    static void clearAssessmentTables() {
        // Clears the questions and their files together.
        clear("athenaplus_assessment", "athenaplus_assessment_files");
    }

    static void clearGradingTables() {
        clear("athenaplus_assessment_files_teacher_gradingV1", "athenaplus_assessment_store_teacher_grading");
    }

    static void clearElogData() {
        clear("add_elog");
    }

    static void clearElogFilesTable() {
        clear("elog_files");
    }

    static void clearDlmData() {
        clear("add_dlm");
    }

    static void clearCreativeCornerData() {
        clear("store_creative_corner");
    }

    static void clearAccomplishments() {
        clear("store_accomplishments");
    }

    static void clearTalleRaTable() {
        clear("store_tallera");
    }

    static void clearFensaRioTable() {
        clear("store_fensario");
    }

    static void clearDevelopmentPortfolioTable() {
        clear("store_developmentportfolio");
    }

    static void clearHomework() {
        clear("store_homework");
    }

    static void clearStoreIcTable() {
        clear("store_ic");
    }

    static void clearStoredCirculars() {
        clear("store_circular");
    }

    /**
     * The reply handling the portal calls share: a failure shows the server-error toast, or the
     * offline one; a reply that nothing reads is dropped.
     */
    class Reply<T> implements Callback<T> {
        /**
         * Left empty for calls whose reply nothing reads; the anonymous subclasses above override
         * it.
         */
        @Override
        public void onResponse(Call<T> call, Response<T> response) {
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // Connectivity is checked when the failure arrives, and the result decides between the
            // server-error toast and the offline toast.
            if (ConnectivityReceiver.isConnected()) {
                // The failed call is canceled before the server-error toast shows.
                call.cancel();
                Toast.makeText(NavigationActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(NavigationActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
