/*
 * Shows grade names in the navigation activity's grade spinner and reacts when the user picks a
 * grade. Each getView call builds a white-text row and installs an item-selected listener on
 * NavigationActivity.gradeSpinner. On selection, the listener saves the grade id and name to the
 * "MyPrefs" preferences and shows, hides or retitles drawer menu items according to the grade id
 * and the saved syllabus id. If the drawer is open, it closes it and rebuilds the screen of the
 * checked menu item in content_frame. For three screens it first creates and empties a local
 * SQLite table, using the shared database field in the order open, create, clear, close.
 */
package app.grade;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.assessment.AssessmentReviewFragment;
import app.assessment.AssessmentSubjectsFragment;
import app.db.DatabaseHelper;
import app.dlm.AddDlmFragment;
import app.dlm.DlmViewFragment;
import app.elog.ELogFragment;
import app.elog.ElogEntryFragment;
import app.elog.ElogFragment;
import app.elog.PreviousElogFragment;
import app.homework.HomeworkFragment2;
import app.subjects.SubjectsFragment;
import app.portfolio.DevelopmentPortfolioFragment;
import app.questionnaire.RoutineFragment;
import app.rankcard.RankCardPublishFragment;
import app.rankcard3.AdminRankCardFragment;
import app.rankcard4.PublishAttendanceFragment;
import app.zenrevik.ui.ZenreVikListFragment;
import app.attendance.CoScholasticFragment;
import app.attendance.MultipleAssessmentFragment;
import app.attendance.StudentAttendanceFragment;
import app.attendance.StudentAttendanceFragment2;
import app.britetix.BriteTixFragment;
import belnolor.BelnoLorFragment;
import melnenex.MelneNexFragment;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;

/**
 * Adapter whose rows come from gradeNames; gradeIds is kept alongside so a spinner position can be
 * turned into a grade id when an item is selected.
 */
public class GradeSpinnerAdapter extends ArrayAdapter<String> {
    private final Activity activity;
    /**
     * Labels shown in the spinner. This list is passed to the superclass, so it also sets the
     * adapter's item count.
     */
    private ArrayList<String> gradeNames;
    /**
     * Grade ids kept in the same order as gradeNames: position p in the spinner maps to
     * gradeIds.get(p). A shorter list makes that lookup throw IndexOutOfBoundsException for
     * positions past its end.
     */
    private ArrayList<Integer> gradeIds;
    /**
     * Last grade picked in the spinner; onItemSelected overwrites both fields and also copies them
     * into preferences.
     */
    String gradeName;
    int gradeId; int schoolId;
     /**
      * Assigned in getView before the listener is installed, so the listener always finds it set
      * by the time a selection fires.
      */
     SharedPreferences prefs;
     /**
      * Static and replaced by every getView call, so it points to the row inflated most recently;
      * the listener writes the chosen name into that row.
      */
     public static TextView gradeTextView;
    /**
     * Static reference to the fragment this adapter last put into content_frame; each drawer
     * reload branch replaces it with the new instance.
     */
    public static Fragment currentFragment;
    DatabaseHelper dbHelper;
    /**
     * Null until openDatabase runs; the create and clear helpers all run their SQL on this field,
     * so they depend on it being open.
     */
    SQLiteDatabase database;
    /**
     * Read from preferences in each getView call, defaulting to 0; the listener branches on the
     * value held when the selection happens.
     */
    int syllabusId;

    /**
     * The row layout goes to ArrayAdapter as its item resource, and gradeNames goes in as the
     * backing list; gradeIds is held only by this class.
     */
    public GradeSpinnerAdapter(Activity activity, ArrayList<Integer> gradeIds,ArrayList<String> gradeNames) {
        super(activity, R.layout.spinner_text_view_admin_grade, gradeNames);
        this.activity = activity;
        this.gradeNames = gradeNames;
        this.gradeIds=gradeIds;
    }
    /**
     * Deletes every row but keeps the table. It needs openDatabase first and an existing table,
     * because DELETE on a missing table makes execSQL throw.
     */
    public void clearHomeworkTable() {
        String sql = "DELETE FROM " + "store_homework" + ""; //clear table sql
        database.execSQL(sql);
    }
    /**
     * Same as the homework clear, for store_developmentportfolio; run it after
     * createDevelopmentPortfolioTable so the table exists.
     */
    public void clearDevelopmentPortfolioTable() {
        String sql = "DELETE FROM " + "store_developmentportfolio" + ""; //clear table sql
        database.execSQL(sql);
    }
    /**
     * Same as the homework clear, for store_ic; run it after createIcTable so the table exists.
     */
    public void clearIcTable() {
        String sql = "DELETE FROM " + "store_ic" + ""; //clear table sql
        database.execSQL(sql);
    }



    //open SQLite's database
    public void openDatabase() {
        // Opens, or creates if absent, the app-private database file named by
        // DatabaseHelper.DATABASE_NAME, and stores the handle in the shared field. Callers here
        // close it once their SQL has run.
        database = getContext().openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }
    /**
     * IF NOT EXISTS lets this run on every reload without failing when the table is already there;
     * rows hold an autoincrement id, a file type string and the file bytes.
     */
    public void createHomeworkTable() {

        //SQL for creating homework table
        String sql = "CREATE TABLE IF NOT EXISTS "
                + "store_homework"
                + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type" + " VARCHAR, "
                + "file_content" + " BLOB"+ ");";

//create sqlite table
        database.execSQL(sql);
    }
    /**
     * Same shape as the homework table plus an image_tag text column; safe to run on every reload
     * thanks to IF NOT EXISTS.
     */
    public void createDevelopmentPortfolioTable() {

        //SQL for creating development portfolio table
        String sql = "CREATE TABLE IF NOT EXISTS "
                + "store_developmentportfolio"
                + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type" + " VARCHAR, "
                + "file_content" + " BLOB,  "
                + "image_tag" + " VARCHAR "+ ");";

//create sqlite table
        database.execSQL(sql);
    }
    /**
     * Same three columns as the homework table, under the name store_ic; it is created before
     * clearIcTable so the DELETE has a table to act on.
     */
    public void createIcTable() {

        //SQL for creating internal communication table
        String sql = "CREATE TABLE IF NOT EXISTS "
                + "store_ic"
                + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type" + " VARCHAR, "
                + "file_content" + " BLOB"+ ");";

//create sqlite table
        database.execSQL(sql);
    }


    /**
     * Builds the row shown for the spinner's current selection. ArrayAdapter builds drop-down rows
     * in getDropDownView, which is not overridden here, so the white text and the listener setup
     * happen only through this method.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Preferences are re-read on each call, so the listener installed below sees the syllabus
        // id saved most recently; a missing key gives 0, which falls into the final else branches
        // further down.
        prefs =activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        syllabusId= prefs.getInt("syllabusid",0);
        schoolId=prefs.getInt("schoolid",0);

        // A new row is inflated on every call, with no parent attached; convertView is not reused.
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.spinner_text_view_admin_grade, null, true);
        // Overwrites the static reference, so after several getView calls it refers to the last
        // row built.
        gradeTextView  = (TextView) rowView.findViewById(R.id.textView_spinner_admin_grade);
        gradeTextView                     .setTextColor(Color.WHITE);
        // The row text follows the position passed in, while the listener later sets the chosen
        // name on the same view.
        gradeTextView.setText(gradeNames.get(position));
        // A Spinner holds one OnItemSelectedListener, so each getView call replaces the previous
        // listener with a new one bound to this adapter's lists and fields.
        NavigationActivity.gradeSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The listener's own position parameter shadows getView's and indexes both
                // parallel lists; for example, position 2 takes the third name and the third id.
                gradeName = gradeNames.get(position);
                gradeId= gradeIds.get(position);
                SharedPreferences.Editor editor;
                // The chosen grade is stored under "gradeid" and "gradename". apply queues the
                // write, and commit then writes it synchronously before the menu changes below.
                editor =prefs.edit();
                editor.putInt("gradeid",gradeId);
                editor.putString("gradename",gradeName);
                editor.apply();
                editor.commit();
                System.out.println("##########" + gradeId+" "+gradeName);
                // Writes into the row most recently built by getView, which need not be the row at
                // this position.
                gradeTextView.setText(gradeName);
                // Grade ids 13, 14 and 15 use one set of menu rules and every other id uses
                // another. Menu items not set in a branch keep whatever visibility an earlier
                // selection or the menu's initial state gave them; for example, this branch never
                // touches the athenaplus assessment items.
                if (gradeId==13 || gradeId==14 || gradeId==15) {
                    System.out.println("@@@@@@@@@@@@@@");
                    // With syllabus 4 these grades get circular viewing, classroom, student
                    // portfolio, DLM add/view, internal communications and rank card, while
                    // content, homework, assessment, elog, zenrevik and marks are hidden.
                    if(syllabusId ==4){
                        System.out.println("000000000000000000000");
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_circular).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_circular).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_classroom).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_homepage).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_content).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_oldcontent).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_student_portfolio).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_homework_header).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_questionbank).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_header).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_elog_header).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_add_dlm).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_dlm).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_previous_dlm).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_reportpublish).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_internalcommunications).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_zenrevik).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_marks).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard).setVisible(true);
                    }
                    else if(syllabusId ==3 || syllabusId ==2){
                        System.out.println("111111111111111111111111111");
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_circular).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_circular).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_classroom).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_homepage).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_content).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_oldcontent).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_student_portfolio).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_homework_header).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_questionbank).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_header).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_elog_header).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_add_dlm).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_dlm).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_previous_dlm).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_reportpublish).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_internalcommunications).setVisible(true);
                    }
                    else{
                        System.out.println("222222222222222222222222222222222222");
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_circular).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_circular).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_classroom).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_homepage).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_content).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_oldcontent).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_student_portfolio).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_homework_header).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_questionbank).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_header).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_elog_header).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_add_dlm).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_dlm).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_previous_dlm).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_reportpublish).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_internalcommunications).setVisible(false);
                    }
                    // Outside syllabus 4 these three items are hidden for grades 13 to 15. For
                    // syllabus 4 the values set in the first branch stand: syllabus 4 leaves rank
                    // card visible, while syllabus 2 hides it here.
                    if (syllabusId != 4) {
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_zenrevik).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_marks).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard).setVisible(false);
                    }
                    // These three items are shown for every syllabus within grades 13 to 15, after
                    // the syllabus-specific choices.
                    NavigationActivity.navigationView.getMenu().findItem(R.id.nav_result_analysis).setVisible(true);
                    NavigationActivity.navigationView.getMenu().findItem(R.id.nav_onlinefees).setVisible(true);
                    NavigationActivity.navigationView.getMenu().findItem(R.id.nav_routine_tracker).setVisible(true);
                }
                else {
                    System.out.println("################");
                    // For every other grade the assessment header is always shown, before the
                    // syllabus choice decides the rest.
                    NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_header).setVisible(true);
                    // Syllabus 4 shows content, student portfolio, homework, athenaplus
                    // test/review, elog, rank card, result analysis and online fees. It hides DLM,
                    // report publish, zenrevik, marks and routine tracker.
                    if (syllabusId == 4) {
                        System.out.println("33333333333333333333333333333333");
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_circular).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_circular).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_classroom).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_homepage).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_content).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_oldcontent).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_student_portfolio).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_homework_header).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_questionbank).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_upcoming_athenaassessments).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_test_athenaplus).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_review_athenaplus).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_elog_header).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_add_dlm).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_dlm).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_previous_dlm).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_reportpublish).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_zenrevik).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_marks).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_result_analysis).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_onlinefees).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_routine_tracker).setVisible(false);
                        // Only this branch sets these titles, and no branch restores the earlier
                        // ones, so the renamed homework and elog entries stay on the menu items
                        // for later selections in this menu.
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_homework_header).setTitle("Home Connect");
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_add_homework).setTitle("Assign Home Connect");
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_homework).setTitle("View Home Connect");
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_viewall_homework).setTitle("View All Home Connect");
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_review_homework).setTitle("Review Home Connect");
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_homework_dashboard).setTitle("Home Connect Dashboard");
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_elog_header).setTitle("Glimpses");
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_add_elog).setTitle("Add Glimpse");
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_elog).setTitle("Today's Glimpse");
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_previous_elog).setTitle("Previous Glimpse");


                    } else if (syllabusId == 3) {
                        System.out.println("444444444444444444444444444444");
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_circular).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_circular).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_classroom).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_homepage).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_content).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_oldcontent).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_student_portfolio).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_homework_header).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_questionbank).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_upcoming_athenaassessments).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_test_athenaplus).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_review_athenaplus).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_elog_header).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_add_dlm).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_dlm).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_previous_dlm).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_reportpublish).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_zenrevik).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_marks).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_result_analysis).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_onlinefees).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_routine_tracker).setVisible(false);


                    } else {
                        System.out.println("55555555555555555555555555555");
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_circular).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_circular).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_classroom).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_homepage).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_content).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_oldcontent).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_student_portfolio).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_homework_header).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_questionbank).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_upcoming_athenaassessments).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_test_athenaplus).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_review_athenaplus).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_add_dlm).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_dlm).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_previous_dlm).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_reportpublish).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_zenrevik).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_marks).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_result_analysis).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_onlinefees).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_routine_tracker).setVisible(false);
                        // Syllabus 2 shows the elog header and its three entries. Every other
                        // value that reaches this point hides the header, which also hides the
                        // items grouped under it.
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





                    // When the drawer is open, close it and reload the currently checked screen
                    if(NavigationActivity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        NavigationActivity.drawerLayout.closeDrawers();

                        // The chain below tests menu items in a fixed order, and the first checked
                        // one wins. When none of the listed items is checked, no fragment is
                        // replaced even though the drawer has closed.
                        Fragment selectedFragment = null;
                        if(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_content).isChecked())
                        {

                            selectedFragment =new SubjectsFragment();
                            currentFragment=selectedFragment;
                            // Each branch creates a new fragment instance and swaps it into
                            // content_frame. The cast needs the activity to be a
                            // NavigationActivity, otherwise it throws ClassCastException. The
                            // transaction is committed without a back stack entry, and the
                            // fragment manager runs it afterwards, not inline.
                            FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, currentFragment);
                            transaction.commit();


                        }
                        else if(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_britetix).isChecked())
                        {
                            // Removes the three slc_ keys before BriteTixFragment is rebuilt, so
                            // the new screen does not pick up the previous selections stored under
                            // them.
                            SharedPreferences.Editor editor2 = prefs.edit();
                            editor2.remove("slc_schoolname");
                            editor2.remove("slc_sectionname");
                            editor2.remove("slc_termname");
                            editor2.apply();
                            editor2.commit();
                            selectedFragment =new BriteTixFragment();
                            currentFragment=selectedFragment;
                            FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, currentFragment);
                            transaction.commit();


                        }
                        else if(NavigationActivity.navigationView.getMenu().findItem(R.id.melnenex).isChecked())
                        {
                            SharedPreferences.Editor editor2 = prefs.edit();
                            editor2.remove("sp_schoolname");
                            editor2.remove("sp_sectionname");
                            editor2.remove("sp_termname");
                            editor2.apply();
                            editor2.commit();
                            selectedFragment =new MelneNexFragment();
                            currentFragment=selectedFragment;
                            FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, currentFragment);
                            transaction.commit();


                        }
                        else if(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_development_portfolio).isChecked())
                        {
                            // Every dp_ key is removed before DevelopmentPortfolioFragment is
                            // rebuilt for the newly chosen grade.
                            SharedPreferences.Editor editor2 = prefs.edit();
                            editor2.remove("dp_schoolname");
                            editor2.remove("dp_sectionname");
                            editor2.remove("dp_subjectname");
                            editor2.remove("dp_chaptername");
                            editor2.remove("dp_conceptname");
                            editor2.remove("dp_categoryname");
                            editor2.remove("dp_schoolid");
                            editor2.remove("dp_sectionid");
                            editor2.remove("dp_subjectid");
                            editor2.remove("dp_chapterid");
                            editor2.remove("dp_conceptid");
                            editor2.remove("dp_categoryid");
                            editor2.remove("dp_categoryid");
                            editor2.remove("dp_studentid");
                            editor2.remove("dp_studentname");
                            editor2.apply();
                            editor2.commit();
                            dbHelper = new DatabaseHelper(activity);
                            // Order matters: openDatabase sets the shared field used by the next
                            // two calls, the table must exist before DELETE runs, and the handle
                            // is closed before the fragment is created.
                            openDatabase();
                            createDevelopmentPortfolioTable();
                            clearDevelopmentPortfolioTable();
                            database.close();
                            selectedFragment =new DevelopmentPortfolioFragment();
                            currentFragment=selectedFragment;
                            FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, currentFragment);
                            transaction.commit();


                        } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_add_homework).isChecked()){
                            // The homework table is created if needed and emptied before the hw_
                            // keys are removed and HomeworkFragment2 is rebuilt.
                            dbHelper=new DatabaseHelper(getContext());
                            openDatabase();
                            createHomeworkTable();
                            clearHomeworkTable();
                            database.close();
                            SharedPreferences.Editor editor2 = prefs.edit();
                            editor2.remove("hw_message");
                            editor2.remove("hw_referencelink");
                            editor2.remove("hw_startdate");
                            editor2.remove("hw_validdate");
                            editor2.apply();
                            editor2.commit();
                            selectedFragment=new HomeworkFragment2();
                            currentFragment=selectedFragment;
                            FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, currentFragment);
                            transaction.commit();
                        }

                        else if(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_test_athenaplus).isChecked())
                        {
                            // No preferences or tables are reset for this screen; a new
                            // AssessmentSubjectsFragment simply replaces the one in content_frame.
                            selectedFragment =new AssessmentSubjectsFragment();
                            currentFragment=selectedFragment;
                            FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, currentFragment);
                            transaction.commit();
                        }
                        else if(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_review_athenaplus).isChecked())
                        {
                            // Like the assessment test branch, this one recreates
                            // AssessmentReviewFragment without resetting any stored values.
                            selectedFragment =new AssessmentReviewFragment();
                            currentFragment=selectedFragment;
                            FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, currentFragment);
                            transaction.commit();
                        }
                        else if(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_add_elog).isChecked())
                        {
                            // The add-elog screen depends on the syllabus: 4 gives ElogFragment
                            // and 3 gives ElogEntryFragment. For any other value, for example 2
                            // with this item checked, nothing is replaced and the current screen
                            // stays.
                            if(syllabusId == 4){
                                selectedFragment =new ElogFragment();
                                currentFragment=selectedFragment;
                                FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.content_frame, currentFragment);
                                transaction.commit();
                            }else  if(syllabusId == 3){
                                selectedFragment =new ElogEntryFragment();
                                currentFragment=selectedFragment;
                                FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.content_frame, currentFragment);
                                transaction.commit();
                            }

                        }
                        else if(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_elog).isChecked())
                        {
                            // View-elog uses ELogFragment for every syllabus, unlike the add-elog
                            // branch above.
                            selectedFragment =new ELogFragment();
                            currentFragment=selectedFragment;
                            FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, currentFragment);
                            transaction.commit();
                        }
                        else if(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_previous_elog).isChecked())
                        {
                            // Recreates PreviousElogFragment with no reset of stored values.
                            selectedFragment =new PreviousElogFragment();
                            currentFragment=selectedFragment;
                            FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, currentFragment);
                            transaction.commit();
                        }
                        else if(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard_publish_coscholastic).isChecked())
                        {
                            // The coscholastic publish item opens RankCardPublishFragment.
                            selectedFragment =new RankCardPublishFragment();
                            currentFragment=selectedFragment;
                            FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, currentFragment);
                            transaction.commit();
                        }
                        else if(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard_publish_attendance).isChecked())
                        {
                            // The attendance publish item opens PublishAttendanceFragment.
                            selectedFragment =new PublishAttendanceFragment();
                            currentFragment=selectedFragment;
                            FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, currentFragment);
                            transaction.commit();
                        }

                        else if(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_postinternalcommunications).isChecked())
                        {
                            // The store_ic table is created if needed and emptied, and the three
                            // ic_ keys are removed, before BelnoLorFragment is rebuilt.
                            dbHelper = new DatabaseHelper(activity);
                            openDatabase();
                            createIcTable();
                            clearIcTable();
                            database.close();
                            SharedPreferences.Editor editor2 = prefs.edit();
                            editor2.remove("ic_title");
                            editor2.remove("ic_message");
                            editor2.remove("ic_referencelink");
                            editor2.apply();editor2.commit();
                            selectedFragment =new BelnoLorFragment();
                            currentFragment=selectedFragment;
                            FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, currentFragment);
                            transaction.commit();
                        }
                        else if(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_viewsessionplan).isChecked())
                        {
                            // The session plan item opens ZenreVikListFragment.
                            selectedFragment =new ZenreVikListFragment();
                            currentFragment=selectedFragment;
                            FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, currentFragment);
                            transaction.commit();
                        }
                        else if(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_studentattendnace).isChecked()) {
                            // The nav_studentattendnace item, spelled as it is in the menu ids,
                            // opens StudentAttendanceFragment2.
                            selectedFragment = new StudentAttendanceFragment2();
                            currentFragment = selectedFragment;
                            FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, currentFragment);
                            transaction.commit();
                        }
                        else if(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_coscholastic).isChecked()) {
                            // Recreates CoScholasticFragment with no reset of stored values.
                            selectedFragment = new CoScholasticFragment();
                            currentFragment = selectedFragment;
                            FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, currentFragment);
                            transaction.commit();
                        }
                        else if(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_multipleassessments).isChecked()) {
                            // Recreates MultipleAssessmentFragment with no reset of stored values.
                            selectedFragment = new MultipleAssessmentFragment();
                            currentFragment = selectedFragment;
                            FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, currentFragment);
                            transaction.commit();
                        }
                        else if(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_portfolio).isChecked()) {
                            // The nav_portfolio item opens StudentAttendanceFragment, not a
                            // portfolio fragment class.
                            selectedFragment = new StudentAttendanceFragment();
                            currentFragment = selectedFragment;
                            FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, currentFragment);
                            transaction.commit();
                        }

                        else if(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard).isChecked()) {
                            // Rank card opens AdminRankCardFragment; the same menu item is shown
                            // or hidden by the grade and syllabus rules above.
                            selectedFragment = new AdminRankCardFragment();
                            currentFragment = selectedFragment;
                            FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, currentFragment);
                            transaction.commit();
                        }
                        else if(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_add_dlm).isChecked()) {
                            // Add DLM opens AddDlmFragment, reachable here only when the menu
                            // rules above have left that item visible and checked.
                            selectedFragment = new AddDlmFragment();
                            currentFragment = selectedFragment;
                            FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, currentFragment);
                            transaction.commit();
                        }
                        else if(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_dlm).isChecked()) {
                            // View DLM opens DlmViewFragment.
                            selectedFragment = new DlmViewFragment();
                            currentFragment = selectedFragment;
                            FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, currentFragment);
                            transaction.commit();
                        }
                        else if(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_routinetracker).isChecked()) {
                            // nav_routinetracker, a different id from the nav_routine_tracker item
                            // toggled above, opens RoutineFragment.
                            selectedFragment = new RoutineFragment();
                            currentFragment = selectedFragment;
                            FragmentTransaction transaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, currentFragment);
                            transaction.commit();
                        }
                    }

            }

            // With no selection, the stored grade, the menu and the current screen stay as they
            // were.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The returned row is the one gradeTextView now refers to, so later selections write their
        // name into it.
        return rowView;
    }
}
