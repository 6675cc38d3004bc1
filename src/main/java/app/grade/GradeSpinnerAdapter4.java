/*
 * Shows grade names in the navigation grade spinner and, when a grade is picked, saves its id and
 * name to the "MyPrefs" preferences, shows or hides navigation drawer menu items, and, if the
 * drawer is open, swaps in the fragment for the checked menu item. getView reloads the stored
 * grade, syllabus and school ids into fields and installs the selection listener on
 * NavigationActivity.gradeSpinner, so the listener always works with the values read by the most
 * recent getView call. Menu visibility depends on three things: the picked grade id, the stored
 * syllabus id, and whether the picked grade equals the stored "elog_gradeid". Before some
 * fragments are built, the listener removes their preference keys, and for three of them it also
 * opens the app database, creates a table if it is absent and deletes its rows. The chosen
 * fragment is kept in the static currentFragment and placed in content_frame.
 */
package app.grade;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.assessment.AssessmentReviewFragment;
import app.assessment.AssessmentSubjectsFragment;
import app.attendance.CoScholasticFragment;
import app.attendance.MultipleAssessmentFragment;
import app.attendance.StudentAttendanceFragment;
import app.attendance.StudentAttendanceFragment2;
import app.db.DatabaseHelper;
import app.dlm.AddDlmFragment;
import app.dlm.DlmStudentFragment;
import app.dlm.PreviousDlmFragment;
import app.elog.ElogEntryFragment;
import app.elog.ElogFragment;
import app.elog.ElogFragment2;
import app.elog.PreviousElogFragment;
import app.homework.HomeworkFragment2;
import app.homework.ViewHomeworkFragment;
import app.subjects.SubjectsFragment;
import app.portfolio.DevelopmentPortfolioFragment;
import app.questionnaire.RoutineFragment;
import app.rankcard.RankCardPublishFragment;
import app.rankcard3.RankCardStudentListFragment;
import app.rankcard4.PublishAttendanceFragment;
import app.zenrevik.ui.ZenreVikListFragment;
import app.britetix.BriteTixFragment;
import belnolor.GradeCommunicationFragment;
import belnolor.BelnoLorFragment;
import melnenex.MelneNexFragment;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;

import java.util.ArrayList;

/**
 * Adapter over gradeNames, with gradeIds as a parallel list: the name at index i belongs to the id
 * at index i. gradeIds must be at least as long as gradeNames, or onItemSelected throws
 * IndexOutOfBoundsException when it looks up a selected position.
 */
public class GradeSpinnerAdapter4 extends ArrayAdapter<String> {
    /**
     * Set only in onItemSelected, from gradeNames at the selected index, and then saved under
     * "gradename".
     */
    String gradeName;
    /**
     * Each getView call reloads these from preferences, with 0 when a key is absent. gradeId is
     * then overwritten by the selection listener, while syllabusId keeps the value read at the
     * last getView.
     */
    int gradeId, syllabusId, schoolId;
    /**
     * Assigned in getView before the listener is registered, so the listener's reads and edits
     * never see it null.
     */
    SharedPreferences prefs;
    /**
     * A new helper is built in each branch that touches the database. The actual connection is
     * made by openDatabase through the Context, not through this helper.
     */
    DatabaseHelper dbHelper;
    /**
     * Used for preferences, the inflater and the fragment manager. The last of these casts it to
     * NavigationActivity, so the adapter must be built with that activity.
     */
    private final Activity activity;
    private ArrayList<String> gradeNames;
    private ArrayList<Integer> gradeIds;

    /**
     * Null until openDatabase runs. The create and clear methods call execSQL on it, so they must
     * follow openDatabase.
     */
    SQLiteDatabase database;

    /**
     * Static, so the last fragment chosen by any instance is shared. A return path in the listener
     * leaves it holding the previous fragment.
     */
    public static Fragment currentFragment;

    public GradeSpinnerAdapter4(Activity context, ArrayList<Integer> gradeIds, ArrayList<String> gradeNames) {
        // gradeNames is passed to ArrayAdapter, so the spinner's item count follows the size of
        // gradeNames.
        super(context, R.layout.spinner_text_view_admin_grade, gradeNames);
        this.activity = context;
        this.gradeNames = gradeNames;
        this.gradeIds = gradeIds;
    }

    //CLEAR HOMEWORK MESSAGE TABLE
    public void clearHomeworkTable() {
        // Deletes every row but keeps the table. It needs an open database and an existing table,
        // which is why the listener calls createHomeworkTable first.
        database.execSQL("DELETE FROM " + "store_homework" + "");
    }


    //CLEAR DEVELOPMENT PORTFOLIO TABLE
    public void clearDevelopmentPortfolioTable() {
        // Same delete-all for the development portfolio table. It is run after
        // createDevelopmentPortfolioTable so that it does not fail on a fresh database file.
        database.execSQL("DELETE FROM " + "store_developmentportfolio" + "");
    }


    //CLEAR IC MESSAGE TABLE
    public void clearIcTable() {
        // Same delete-all for the store_ic table, preceded by createIcTable in the listener.
        database.execSQL("DELETE FROM " + "store_ic" + "");
    }


    //OPEN DATABASE
    public void openDatabase() {
        // Closes any connection left from an earlier branch before a new one is opened, so
        // repeated selections replace the field instead of stacking open handles.
        if (database != null && database.isOpen()) {
            database.close();
        }
        // getContext() returns the activity given to super. The file named by
        // DatabaseHelper.DATABASE_NAME is opened in private mode and created if it does not exist.
        database = getContext().openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    //CREATE HOMEWORK TABLE
    public void createHomeworkTable() {
        // IF NOT EXISTS makes repeated calls harmless. Each row holds a file type string and its
        // raw bytes, keyed by an auto-incremented id.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "store_homework" + "(" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  " +
                "file_type" + " VARCHAR, " +
                "file_content" + " BLOB" + ");");
    }

    //CREATE DEVELOPMENT PORTFOLIO TABLE
    public void createDevelopmentPortfolioTable() {
        // Like the homework table but with an extra image_tag column. If the table already exists
        // with another layout, IF NOT EXISTS leaves it unchanged, so the column is added only when
        // the table is first created.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "store_developmentportfolio" + "(" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  " +
                "file_type" + " VARCHAR, " +
                "file_content" + " BLOB,  " +
                "image_tag" + " VARCHAR " + ");");
    }

    //CREATE IC TABLE
    public void createIcTable() {
        // Same layout as store_homework, in a separate table, so the two screens' stored files do
        // not mix.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "store_ic" + "(" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  " +
                "file_type" + " VARCHAR, " +
                "file_content" + " BLOB" + ");");
    }


    /**
     * Builds a new row view on each call without reusing convertView. Each call also reloads the
     * preference fields and re-registers the selection listener.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read on every call so that grade, syllabus and school changes saved elsewhere take
        // effect when the spinner next draws a row.
        prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        gradeId = prefs.getInt("gradeid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        schoolId = prefs.getInt("schoolid", 0);


        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the attach flag has no effect and the layout's root is
        // returned unattached.
        View spinnerGrade = inflater.inflate(R.layout.spinner_text_view_admin_grade, null, true);
        final TextView spinnerText = (TextView) spinnerGrade.findViewById(R.id.textView_spinner_admin_grade);
        spinnerText.setTextColor(Color.WHITE);
        // Uses getView's own position. The listener below uses the selected position instead,
        // which shadows this one.
        spinnerText.setText(gradeNames.get(position));

        // A spinner holds a single item-selected listener, so each getView call replaces the
        // previous one. Only the spinnerText captured by the latest call is updated when a grade
        // is selected.
        NavigationActivity.gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position here is the selected index in the spinner. For example, selecting index
                // 2 takes the name and id from index 2 of both lists.
                gradeName = gradeNames.get(position);
                gradeId = gradeIds.get(position);

                // The new grade id and name are written before the comparison below, which reads
                // "gradeid" back and so sees the freshly selected value.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("gradeid", gradeId);
                editor.putString("gradename", gradeName);
                editor.commit();
                editor.apply();
                // Debug output to standard out of the selected id and name.
                System.out.println("##########" + gradeId + " " + gradeName);

                // Puts the selected name into the row view that was captured when this listener
                // was registered.
                spinnerText.setText(gradeName);

                // Both reads default to 0. For example, with elog_gradeid 7, picking grade 7
                // enters the first branch and picking grade 8 enters the else branch. With no
                // elog_gradeid stored, only a grade id of 0 would match.
                if (prefs.getInt("elog_gradeid", 0) == prefs.getInt("gradeid", 0)) {
                    System.out.println("111111");
                    // Grade ids 13, 14 and 15 share one set of rules. Items that this branch does
                    // not touch, such as the homework and elog entries, keep whatever visibility
                    // an earlier selection gave them.
                    if (gradeId == 13 || gradeId == 14 || gradeId == 15) {
                        //////GRADE -> 13,14,15
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_dlm_header).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_internalcommunications).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_routine_tracker).setVisible(true);
                        // syllabusId comes from the last getView read, not from this selection.
                        // Syllabus 4 shows these four items for these grades, and any other
                        // syllabus hides them.
                        if (syllabusId == 4) {
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_britetix).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.melnenex).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_development_portfolio).setVisible(true);
                        } else {
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_britetix).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.melnenex).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_development_portfolio).setVisible(false);
                        }
                    } else {

                        //////OTHER GRADES
                        if (syllabusId == 3) {
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_viewall_homework).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_elog_header).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard_publish_scholastic).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard_publish_coscholastic).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard_publish_attendance).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_internalcommunications).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_studentattendnace).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_coscholastic).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_multipleassessments).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_portfolio).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_britetix).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.melnenex).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_development_portfolio).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_routine_tracker).setVisible(false);
                        } else if (syllabusId == 4) {
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_viewall_homework).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_elog_header).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_internalcommunications).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_britetix).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.melnenex).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_development_portfolio).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_routine_tracker).setVisible(false);

                        } else {
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_viewall_homework).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard_publish_scholastic).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard_publish_coscholastic).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard_publish_attendance).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_internalcommunications).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_studentattendnace).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_coscholastic).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_multipleassessments).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_portfolio).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_britetix).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.melnenex).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_development_portfolio).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_routine_tracker).setVisible(false);

                            // Syllabus 2 also shows the elog header and its add, view and previous
                            // entries. Any other id in this branch hides the header and leaves the
                            // three sub-items as they were.
                            if (syllabusId == 2) {
                                NavigationActivity.navigationView.getMenu().findItem(R.id.nav_elog_header).setVisible(true);
                                NavigationActivity.navigationView.getMenu().findItem(R.id.nav_add_elog).setVisible(true);
                                NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_elog).setVisible(true);
                                NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_previous_elog).setVisible(true);

                            } else {
                                NavigationActivity.navigationView.getMenu().findItem(R.id.nav_elog_header).setVisible(false);
                            }
                        }


                    }

                } else {
                    // The non-matching branch hides most items. The pattern below shows that
                    // scholastic publishing, multiple assessments and portfolio stay visible for
                    // non-13–15 grades outside syllabus 4.
                    System.out.println("222222");
                    // For grades 13 to 15 that do not match the elog grade, the DLM header,
                    // internal communications, rank card and routine tracker are always hidden.
                    if (gradeId == 13 || gradeId == 14 || gradeId == 15) {
                        //////GRADE -> 13,14,15
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_dlm_header).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_internalcommunications).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_routine_tracker).setVisible(false);


                        // With syllabus 4, only the development portfolio stays visible among
                        // these grade-specific items.
                        if (syllabusId == 4) {
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_britetix).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.melnenex).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_development_portfolio).setVisible(true);
                        } else {
                            // nav_student_portfolio is a separate id from melnenex, and
                            // only this branch sets it.
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_student_portfolio).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_britetix).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.melnenex).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_development_portfolio).setVisible(false);

                        }
                    } else {
                        //////OTHER GRADES
                        if (syllabusId == 3) {
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_viewall_homework).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_elog_header).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard_publish_scholastic).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard_publish_coscholastic).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard_publish_attendance).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_internalcommunications).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_studentattendnace).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_coscholastic).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_multipleassessments).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_portfolio).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_britetix).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.melnenex).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_development_portfolio).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_routine_tracker).setVisible(false);

                        } else if (syllabusId == 4) {
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_viewall_homework).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_elog_header).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_internalcommunications).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_britetix).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.melnenex).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_development_portfolio).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_routine_tracker).setVisible(false);
                        } else {
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_viewall_homework).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard_publish_scholastic).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard_publish_coscholastic).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard_publish_attendance).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_internalcommunications).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_studentattendnace).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_coscholastic).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_multipleassessments).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_portfolio).setVisible(true);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_britetix).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.melnenex).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_development_portfolio).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_elog_header).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_routine_tracker).setVisible(false);

                        }
                    }
                }


                // Fragment reloading happens only when the drawer is open at the moment of
                // selection. With the drawer closed, only the preferences, label and menu
                // visibility change.
                if (NavigationActivity.drawerLayout.isDrawerOpen(Gravity.START)) {
                    NavigationActivity.drawerLayout.closeDrawers();

                    //CONTENT -> ONCLICK
                    if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_content).isChecked() == true) {
                        // The checks below test menu items in a fixed order, and the first checked
                        // item decides the fragment. So if several were checked, the one listed
                        // earliest wins.
                        currentFragment = new SubjectsFragment();

                        //SLC BINDER -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_britetix).isChecked() == true) {
                        // The slc_ keys are removed before BriteTixFragment is created, so a read
                        // of them from there finds them absent and not left over from a previous
                        // visit.
                        final SharedPreferences.Editor editor11 = prefs.edit();
                        // Removals are queued on the editor and take effect together when it is
                        // applied and committed below.
                        editor11.remove("slc_schoolname");
                        editor11.remove("slc_sectionname");
                        editor11.remove("slc_termname");
                        editor11.apply();
                        editor11.commit();
                        currentFragment = new BriteTixFragment();


                        //STUDENT PORTFOLIO -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.melnenex).isChecked() == true) {
                        // The same removal is done for the sp_ keys before
                        // MelneNexFragment is created.
                        final SharedPreferences.Editor editor11 = prefs.edit();
                        editor11.remove("sp_schoolname");
                        editor11.remove("sp_sectionname");
                        editor11.remove("sp_termname");
                        editor11.apply();
                        editor11.commit();
                        currentFragment = new MelneNexFragment();

                        //DEVELOPMENT PORTFOLIO -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_development_portfolio).isChecked() == true) {
                        // Every dp_ selection key is cleared, so the development portfolio screen
                        // is created with no school, section, subject, chapter, concept, category
                        // or student stored.
                        final SharedPreferences.Editor editor11 = prefs.edit();
                        editor11.remove("dp_schoolname");
                        editor11.remove("dp_sectionname");
                        editor11.remove("dp_subjectname");
                        editor11.remove("dp_chaptername");
                        editor11.remove("dp_conceptname");
                        editor11.remove("dp_categoryname");
                        editor11.remove("dp_schoolid");
                        editor11.remove("dp_sectionid");
                        editor11.remove("dp_subjectid");
                        editor11.remove("dp_chapterid");
                        editor11.remove("dp_conceptid");
                        editor11.remove("dp_categoryid");
                        editor11.remove("dp_categoryid");
                        editor11.remove("dp_studentid");
                        editor11.remove("dp_studentname");
                        editor11.apply();
                        editor11.commit();
                        // The order is open, create, then clear. Clearing before the create would
                        // fail on a database where the table does not yet exist.
                        dbHelper = new DatabaseHelper(activity);
                        openDatabase();
                        createDevelopmentPortfolioTable();
                        clearDevelopmentPortfolioTable();

                        // Created only after the table is emptied and the dp_ keys are removed.
                        currentFragment = new DevelopmentPortfolioFragment();


                        //ADD HOMEWORK -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_add_homework).isChecked() == true) {
                        // getContext() here is the same activity used in the other branches.
                        // Homework files are cleared from store_homework before the hw_ keys are
                        // removed.
                        dbHelper = new DatabaseHelper(getContext());
                        openDatabase();
                        createHomeworkTable();
                        clearHomeworkTable();
                        final SharedPreferences.Editor editor11 = prefs.edit();
                        // Removes the homework message, reference link and date keys so
                        // HomeworkFragment2 is created without them stored.
                        editor11.remove("hw_message");
                        editor11.remove("hw_referencelink");
                        editor11.remove("hw_startdate");
                        editor11.remove("hw_validdate");
                        editor11.apply();
                        editor11.commit();
                        currentFragment = new HomeworkFragment2();

                        //VIEW HOMEWORK -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_homework).isChecked() == true) {
                        currentFragment = new ViewHomeworkFragment();


                        //ASSESSMENT TEST -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_test_athenaplus).isChecked() == true) {
                        currentFragment = new AssessmentSubjectsFragment();
                        //ASSESSMENT REVIEW -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_review_athenaplus).isChecked() == true) {
                        currentFragment = new AssessmentReviewFragment();


                        //ELOG ENTRY -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_add_elog).isChecked() == true) {
                        // The elog entry screen depends on the syllabus: 4 uses ElogFragment and 3
                        // uses ElogEntryFragment.
                        if (syllabusId == 4) {
                            currentFragment = new ElogFragment();
                        } else if (syllabusId == 3) {
                            currentFragment = new ElogEntryFragment();
                        } else {
                            // For any other syllabus, no transaction is made, but the drawer has
                            // already been closed and currentFragment keeps its previous value.
                            return;
                        }


                        //VIEW ELOG -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_elog).isChecked() == true) {
                        // The view and previous-date elog items below need no preference or
                        // database preparation.
                        currentFragment = new ElogFragment2();


                        //PREVIOUS DATE ELOG -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_previous_elog).isChecked() == true) {
                        currentFragment = new PreviousElogFragment();


                        //ADD DLM -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_add_dlm).isChecked() == true) {
                        // The three DLM items map directly to their fragments with no preparation.
                        currentFragment = new AddDlmFragment();


                        //VIEW DLM -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_dlm).isChecked() == true) {
                        currentFragment = new DlmStudentFragment();


                        //PREVIOUS DATE DLM -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_previous_dlm).isChecked() == true) {
                        currentFragment = new PreviousDlmFragment();


                        //RANKCARD -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard).isChecked() == true) {
                        // The rank card item opens the student list from the rankcard3 package.
                        currentFragment = new RankCardStudentListFragment();
                        //PUBLISH RANKCARD SCHOLASTIC -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard_publish_scholastic).isChecked() == true) {
                        // Fully qualified because a class with the same simple name is imported
                        // from app.rankcard and used for the co-scholastic item below.
                        currentFragment = new app.rankcard2.RankCardPublishFragment();

                        //PUBLISH RANKCARD CO-SCHOLASTIC -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard_publish_coscholastic).isChecked() == true) {
                        currentFragment = new RankCardPublishFragment();
                        //PUBLISH RANKCARD ATTENDANCE -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard_publish_attendance).isChecked() == true) {
                        // The attendance publishing item uses the rankcard4 package.
                        currentFragment = new PublishAttendanceFragment();


                        //POST INTERNAL COMMUNICATION -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_postinternalcommunications).isChecked() == true) {
                        // Internal communication posting follows the same open, create and clear
                        // sequence as homework, but on store_ic, and then clears the ic_ title,
                        // message and link keys.
                        dbHelper = new DatabaseHelper(activity);
                        openDatabase();
                        createIcTable();
                        clearIcTable();
                        final SharedPreferences.Editor editor11 = prefs.edit();
                        editor11.remove("ic_title");
                        editor11.remove("ic_message");
                        editor11.remove("ic_referencelink");
                        editor11.apply();
                        editor11.commit();
                        // Created only after store_ic is emptied and the ic_ keys are removed.
                        currentFragment = new BelnoLorFragment();


                        //VIEW INTERNAL COMMUNICATION -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_viewinternalcommunications).isChecked() == true) {
                        // Viewing internal communications needs no preparation.
                        currentFragment = new GradeCommunicationFragment();


                        //VIEW SESSION PLAN -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_viewsessionplan).isChecked() == true) {
                        currentFragment = new ZenreVikListFragment();


                        //STUDENT ATTENDANCE -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_studentattendnace).isChecked() == true) {
                        // The student attendance item opens StudentAttendanceFragment2.
                        // StudentAttendanceFragment is used below for the portfolio item.
                        currentFragment = new StudentAttendanceFragment2();

                        //CO-SCHOLASTIC -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_coscholastic).isChecked() == true) {
                        currentFragment = new CoScholasticFragment();

                        //MULTIPLE ASSESSMENT -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_multipleassessments).isChecked() == true) {
                        currentFragment = new MultipleAssessmentFragment();


                        //PORTFOLIO -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_portfolio).isChecked() == true) {
                        // The portfolio item opens StudentAttendanceFragment, as written here.
                        currentFragment = new StudentAttendanceFragment();


                        //ROUTINE TRACKER -> ONCLICK
                    } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_routinetracker).isChecked() == true) {
                        // nav_routinetracker is checked here, which is a separate id from
                        // nav_routine_tracker, whose visibility the branches above set.
                        currentFragment = new RoutineFragment();


                    } else {
                        // When no listed item is checked, the drawer stays closed and the content
                        // is left as it was.
                        return;
                    }


                    // The cast requires the adapter's activity to be a NavigationActivity, or a
                    // ClassCastException is thrown here.
                    FragmentTransaction fragmentTransaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                    // Replaces whatever fragment occupies content_frame with the newly built one.
                    fragmentTransaction.replace(R.id.content_frame, currentFragment);
                    // commit() schedules the transaction to run later on the main thread rather
                    // than applying it immediately. It throws IllegalStateException if the
                    // activity has already saved its state.
                    fragmentTransaction.commit();

                }
            }

            // Does nothing, so the stored grade, the menu visibility and the shown fragment stay
            // as the last selection left them.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Returns the freshly inflated row, whose text is the name at getView's position until a
        // selection changes it.
        return spinnerGrade;
    }
}
