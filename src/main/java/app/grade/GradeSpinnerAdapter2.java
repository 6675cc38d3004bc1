/*
 * Supplies the rows of the grade spinner shown in NavigationActivity, and each time a row is drawn
 * it installs a new selection listener on NavigationActivity.gradeSpinner. When a grade is picked,
 * the listener saves its id and name in the "MyPrefs" preferences. It then shows or hides
 * navigation drawer entries, depending on whether the grade id is 13, 14 or 15 and on the syllabus
 * id read in getView. If the drawer is open, it closes it and puts a new fragment for the checked
 * menu entry into the content frame. For the development portfolio entry it first empties the
 * local portfolio table through openDatabase, createPortfolioTable and clearPortfolio, in that
 * order, because the later two use the database handle the first one sets.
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

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import app.db.DatabaseHelper;
import app.dlm.AddDlmFragment;
import app.dlm.DlmViewFragment;
import app.britetix.BriteTixFragment;
import melnenex.MelneNexFragment;
import app.portfolio.DevelopmentPortfolioFragment;
import app.rankcard3.AdminRankCardFragment;
import app.questionnaire.RoutineFragment;

public class GradeSpinnerAdapter2 extends ArrayAdapter<String> {
    /**
     * Used for preferences, the layout inflater and the fragment manager. It is cast to
     * NavigationActivity when a fragment is swapped in, so it must be one.
     */
    private final Activity activity;
    /**
     * Parallel to gradeIds: the spinner position i reads index i of both lists, so both lists must
     * be the same length or the listener throws IndexOutOfBoundsException.
     */
    private ArrayList<String> gradeNames;
    private ArrayList<Integer> gradeIds;
    /**
     * Assigned on every getView call and read by the listener, which getView itself registers, so
     * it is set before any selection can happen.
     */
    SharedPreferences prefs;
    /**
     * Static and overwritten by each getView call, so it always points at the most recently
     * inflated row, which is not necessarily the selected one.
     */
    public static TextView gradeView;
    /**
     * Read in getView, not at selection time, so the listener uses the syllabus id stored when a
     * row was last drawn; it defaults to 0 when "syllabusid" is absent.
     */
    int syllabusId;
    int gradeId;
    String gradeName;
    /**
     * Static; it holds the last fragment placed in the content frame by the listener.
     */
    public static Fragment selectedFragment;
    /**
     * Null until openDatabase runs; createPortfolioTable and clearPortfolio would throw
     * NullPointerException if called before it.
     */
    SQLiteDatabase database;
    DatabaseHelper portfolioDb;
    /**
     * Table name shared by the CREATE and DELETE statements below.
     */
    String PORTFOLIO_TABLE = "store_developmentportfolio";



    /**
     * gradeNames becomes the adapter's data, so the spinner's item count equals its size; gradeIds
     * is only kept for lookups by position.
     */
    public GradeSpinnerAdapter2(Activity activity, ArrayList<Integer> gradeIds, ArrayList<String> gradeNames) {
        super(activity, R.layout.spinner_text_view_admin_grade, gradeNames);

        this.activity = activity;
        this.gradeNames = gradeNames;
        this.gradeIds = gradeIds;

    }


    /**
     * Removes every row but keeps the table; the table must exist, which is why the portfolio
     * branch calls createPortfolioTable first.
     */
    public  void clearPortfolio() {
        String deleteQuery = "DELETE FROM " + PORTFOLIO_TABLE
                + "";
        database.execSQL(deleteQuery);
    }

    /**
     * Opens, or creates on first use, the database file named by DatabaseHelper.DATABASE_NAME in
     * private mode; the caller closes it after use.
     */
    public void openDatabase() {
        database = getContext().openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * Columns are an autoincrement id, file_type, a BLOB file_content and image_tag; IF NOT EXISTS
     * makes repeated calls harmless.
     */
    public void createPortfolioTable() {

        database.execSQL("CREATE TABLE IF NOT EXISTS " + PORTFOLIO_TABLE+ "(" + "id"
                + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  " + "file_type" + " VARCHAR, " +  "file_content" +
                " BLOB,  " +  "image_tag" + " VARCHAR );");}
    /**
     * Inflates a fresh row on every call without reusing the passed view, and replaces the
     * spinner's selection listener each time.
     */
    @Override
    public View getView(int position,  View view,  ViewGroup parent) {
        prefs = activity.getSharedPreferences("MyPrefs",
                    Context.MODE_PRIVATE);
            syllabusId = prefs.getInt("syllabusid", 0);

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent the attach flag has no effect, so the row is returned detached
            // and sized only by its own layout.
            final View rowView = inflater.inflate(R.layout.spinner_text_view_admin_grade, null, true);

        gradeView = rowView.findViewById(R.id.textView_spinner_admin_grade);
        gradeView.setTextColor(Color.WHITE);
        gradeView.setText(gradeNames.get(position));

            // A spinner keeps a single selection listener, so the one registered by the latest
            // getView call is the one that runs.
            NavigationActivity.gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position picks matching entries, e.g. i = 2 gives gradeNames.get(2) and
                    // gradeIds.get(2).
                    gradeName = gradeNames.get(i);
                    gradeId = gradeIds.get(i);
                    // Stored under "gradeid" and "gradename" so other screens reading MyPrefs see
                    // the current grade.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("gradeid", gradeId);
                    editor.putString("gradename", gradeName);
                    editor.apply();
                    editor.commit();
                    System.out.println("##########"+gradeId+" "+gradeName);

                    // Writes to the last inflated row held in gradeView, not necessarily the row
                    // at position i.
                    gradeView.setText(gradeName);

                    // Kindergarten grades hide menu entries depending on the syllabus
                    if(gradeId ==13 || gradeId ==14 || gradeId ==15) {
                        // Syllabus 4 hides ten entries but leaves the student portfolio, rank
                        // card, DLM header and internal communications entries as they were.
                        if(syllabusId == 4) {
                            System.out.println("ROLEKGACO1");

                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_circular).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_g1).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_homework_header).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_questionbank).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_header).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_elog_header).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_previous_dlm).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_reportpublish).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_zenrevik).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_marks).setVisible(false);
                        } else if(syllabusId == 3 || syllabusId == 2) {
                            System.out.println("ROLEKGACO2");

                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_circular).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_g1).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_student_portfolio).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_homework_header).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_questionbank).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_header).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_elog_header).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_previous_dlm).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_reportpublish).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_zenrevik).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_marks).setVisible(false);
                        } else {
                            System.out.println("ROLEKGACO3");

                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_circular).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_g1).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_student_portfolio).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_homework_header).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_questionbank).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_header).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_elog_header).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_dlm_header).setVisible(false);

                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_reportpublish).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_internalcommunications).setVisible(false);
                            NavigationActivity.navigationView.getMenu().findItem(R.id.nav_zenrevik).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard).setVisible(false);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_marks).setVisible(false);
                        }
                    } else {
                        // Any other grade shows again every entry a kindergarten grade hid
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_circular).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_g1).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_student_portfolio).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_homework_header).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_questionbank).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_header).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_elog_header).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_dlm_header).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_previous_dlm).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_assessment_reportpublish).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_internalcommunications).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_zenrevik).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard).setVisible(true);
                        NavigationActivity.navigationView.getMenu().findItem(R.id.nav_marks).setVisible(true);
                    }


                    // When the drawer is open, close it and reload the fragment of the checked menu entry
                    if (NavigationActivity.drawerLayout.isDrawerOpen(Gravity.START)) {
                        // When the drawer is closed, a selection only updates the preferences and
                        // the menu, and the current fragment stays.
                        NavigationActivity.drawerLayout.closeDrawers();
                        // The checks run in this order and the first checked entry wins; a new
                        // fragment instance is created so the screen reloads for the new grade.
                        if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_add_dlm).isChecked()) {
                            selectedFragment = new AddDlmFragment();
                        } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_dlm).isChecked()) {
                            selectedFragment = new DlmViewFragment();
                        }  else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_britetix).isChecked()) {
                            // Removes the slc_ school, section and term selections so the new
                            // BriteTix screen does not find earlier choices under those keys.
                            SharedPreferences.Editor dataWrite = prefs.edit();
                            dataWrite.remove("slc_schoolname");
                            dataWrite.remove("slc_sectionname");
                            dataWrite.remove("slc_termname");
                            dataWrite.apply();
                            dataWrite.commit();
                            selectedFragment = new BriteTixFragment();
                        } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.melnenex).isChecked()) {
                            // The same reset for the sp_ keys used by the MelneNex screen.
                            SharedPreferences.Editor dataWrite = prefs.edit();
                            dataWrite.remove("sp_schoolname");
                            dataWrite.remove("sp_sectionname");
                            dataWrite.remove("sp_termname");
                            dataWrite.apply();
                            dataWrite.commit();
                            selectedFragment = new MelneNexFragment();
                        } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_development_portfolio).isChecked()) {
                            // Drops every stored dp_ name and id, including the student, so the
                            // portfolio flow starts with nothing selected.
                            SharedPreferences.Editor dataWrite = prefs.edit();
                            dataWrite.remove("dp_schoolname");
                            dataWrite.remove("dp_sectionname");
                            dataWrite.remove("dp_subjectname");
                            dataWrite.remove("dp_chaptername");
                            dataWrite.remove("dp_conceptname");
                            dataWrite.remove("dp_categoryname");
                            dataWrite.remove("dp_schoolid");
                            dataWrite.remove("dp_sectionid");
                            dataWrite.remove("dp_subjectid");
                            dataWrite.remove("dp_chapterid");
                            dataWrite.remove("dp_conceptid");
                            dataWrite.remove("dp_categoryid");
                            dataWrite.remove("dp_categoryid");
                            dataWrite.remove("dp_studentid");
                            dataWrite.remove("dp_studentname");
                            dataWrite.apply();
                            dataWrite.commit();
                            // The order matters: open sets the handle, create makes sure the table
                            // exists on a fresh install so the DELETE cannot fail, clear empties
                            // it, and close releases the handle.
                            portfolioDb = new DatabaseHelper(activity);
                            openDatabase();
                            createPortfolioTable();
                            clearPortfolio();
                            database.close();
                            selectedFragment = new DevelopmentPortfolioFragment();
                        } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_rankcard).isChecked()) {
                            selectedFragment = new AdminRankCardFragment();
                        } else if (NavigationActivity.navigationView.getMenu().findItem(R.id.nav_routinetracker).isChecked()) {
                            selectedFragment = new RoutineFragment();
                        } else {
                            // No handled entry is checked: the drawer is already closed and no
                            // fragment is replaced.
                            return;
                        }
                        // The cast throws ClassCastException if the adapter was built with another
                        // Activity.
                        FragmentTransaction fragmentTransaction = ((NavigationActivity) activity).getSupportFragmentManager().beginTransaction();
                        // Replaces whatever fragment is in content_frame, so only the new one
                        // stays attached there.
                        fragmentTransaction.replace(R.id.content_frame, selectedFragment);
                        fragmentTransaction.commit();

                    }

                }

                // Nothing happens when the selection is cleared; the stored grade and menu
                // visibility keep their last values.
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            // The spinner displays this freshly inflated row, whose text is the name at this
            // position.
            return rowView;

    }
}
