/*
 * Drives NavigationActivity under Robolectric for users seeded on a test portal server. It checks
 * which grades the drawer's spinner offers and which menu items each picked grade shows or hides.
 * Each test logs in through logInAs, which builds the activity from the login intent and waits
 * until the spinner has an adapter and the server holds the expected count of subscription rows.
 * pick then changes the grade with the drawer open, and the tests read the stored "gradeid"
 * preference, the visibility of menu items and the fragment in the content frame. The spinner,
 * drawer and navigation view are read through NavigationActivity's static fields, so each check
 * sees the activity built last.
 */
package org.galvivio.velammaldigital.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.galvivio.velammaldigital.PortalTest;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Set;
import java.util.TreeSet;

import app.assessment.AssessmentSubjectsFragment;
import app.dlm.DlmStudentFragment;
import app.dlm.DlmViewFragment;
import app.elog.ElogFragment2;
import app.grade.ElogGradeFragment;
import app.homework.ViewHomeworkFragment;
import app.rankcard3.AdminRankCardFragment;

/** Roles 2, 4 and 20 log in, get their grades in the drawer's spinner, and the menu of the grade picked. */
public class GradePickerTest extends PortalTest {

    /**
     * The activity under test, set by logInAs; page and open read its fragment manager, so they
     * need a login first.
     */
    private NavigationActivity nav;

    /** Logs in and waits for the grade path: the spinner filled and the topics subscribed. */
    private void logInAs(String email, String password, int topics, String... extra) {
        Intent intent = logIn(email, password);
        // Extras come as one key and one value, as in the last test; any other count of strings
        // adds nothing to the intent.
        if (extra.length == 2) {
            intent.putExtra(extra[0], extra[1]);
        }
        nav = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        // The id is looked up by email so the subscription rows are counted for the same account
        // that logged in.
        int userId = user(email).get("id").getAsInt();
        // Both conditions must hold: the adapter alone could let checks run before the
        // subscriptions are stored, and modules reads those rows. topics is the exact row count,
        // for example 3 for the class teacher and 5 for the principal.
        waitUntil("the grades and topics", () -> NavigationActivity.gradeSpinner.getAdapter() != null
                && server.portal.where("subscriptions", "user_id", userId).size() == topics);
        settle();
        // The spinner is shown even when it is empty, as in the test with no teaching rows.
        assertEquals(View.VISIBLE, NavigationActivity.gradeSpinner.getVisibility());
    }

    /**
     * Collects the module of each of the user's subscription rows in a sorted set, so duplicates
     * fold and the comparison with Set.of ignores order.
     */
    private Set<String> modules(String email) {
        Set<String> modules = new TreeSet<>();
        for (JsonObject s : server.portal.where("subscriptions", "user_id", user(email).get("id").getAsInt())) {
            modules.add(s.get("module").getAsString());
        }
        return modules;
    }

    /**
     * The fragment now in the content frame, or null; the tests check it with instanceof, which is
     * false for null.
     */
    private Fragment page() {
        return nav.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private Fragment open(int item) {
        // The main looper is idled after the tap so the fragment change is committed before page
        // reads it.
        tap(item);
        shadowOf(Looper.getMainLooper()).idle();
        return page();
    }

    /** Picks a grade in the spinner with the drawer open, as a user does. */
    private void pick(int position) {
        settle(); // the page shown has its replies, as a user sees it before picking
        // Opening without animation makes the drawer open at once, so the selection is made from
        // the open drawer.
        NavigationActivity.drawerLayout.openDrawer(GravityCompat.START, false);
        // No animation, and the second settle lets the grade change take effect before the checks.
        NavigationActivity.gradeSpinner.setSelection(position, false);
        settle();
    }

    /**
     * Checks each item's visibility against shown; the failure message is the item's resource
     * entry name, such as nav_rankcard.
     */
    private static void assertShown(boolean shown, int... items) {
        for (int item : items) {
            assertEquals(NavigationActivity.navigationView.getResources().getResourceEntryName(item), shown,
                    NavigationActivity.navigationView.getMenu().findItem(item).isVisible());
        }
    }

    @Test
    public void aClassTeacherGetsTheClassMenuForTheGradeOfHerClass() {
        logInAs("meena@greenfield.example", "teacher123", 3);
        Spinner grades = NavigationActivity.gradeSpinner;
        // Two grades: 5 at index 0, selected, and JKG at index 1, as the later pick(1) and pick(0)
        // show; the selected grade is also stored as "gradeid", 5 here.
        assertEquals(2, grades.getCount());
        assertEquals("5", grades.getSelectedItem());
        assertEquals(5, prefs().getInt("gradeid", 0));
        // a class teacher with a KG grade: circulars, DLM and internal communications
        assertEquals(Set.of("circular", "dlm", "internal_communication"), modules("meena@greenfield.example"));
        assertShown(false, R.id.nav_circular, R.id.nav_homepage, R.id.nav_g1);
        // the class not chosen yet: grade 5 as any teacher's (syllabus 4)
        assertShown(false, R.id.nav_viewall_homework, R.id.nav_elog_header, R.id.nav_internalcommunications,
                R.id.nav_rankcard, R.id.nav_britetix, R.id.melnenex, R.id.nav_routine_tracker);
        assertShown(true, R.id.nav_development_portfolio, R.id.nav_homework_header);

        // Today's DLM, which her drawer shows, asks for the class first; 5 A is hers.
        open(R.id.nav_view_dlm);
        // Waits for the view as well as the fragment, because the section spinner is looked up on
        // that view next.
        waitUntil("the class picker", () -> page() instanceof ElogGradeFragment && page().getView() != null);
        Spinner section = page().getView().findViewById(R.id.spinner_section);
        // Grade 5 has two entries; index 1 is 5 A, and choosing it replaces the picker with
        // today's DLM.
        waitUntil("the sections of 5", () -> section.getCount() == 2);
        section.setSelection(1);
        waitUntil("today's DLM of 5 A", () -> page() instanceof DlmStudentFragment);
        // Choosing the class stores its grade under "elog_gradeid", apart from "gradeid".
        assertEquals(5, prefs().getInt("elog_gradeid", 0));

        pick(1);
        // Index 1 stores grade id 13, JKG.
        assertEquals(13, prefs().getInt("gradeid", 0));
        // JKG is not her class
        assertShown(false, R.id.nav_dlm_header, R.id.nav_internalcommunications, R.id.nav_rankcard,
                R.id.nav_routine_tracker, R.id.nav_britetix, R.id.melnenex);
        assertShown(true, R.id.nav_development_portfolio);
        // the checked page opens again for JKG: not her class, so the class picker
        waitUntil("the class picker", () -> page() instanceof ElogGradeFragment);

        // Back on grade 5 her class items show again and the DLM page reopens on 5 A without the
        // picker.
        pick(0);
        assertShown(true, R.id.nav_viewall_homework, R.id.nav_elog_header, R.id.nav_internalcommunications,
                R.id.nav_rankcard, R.id.nav_britetix, R.id.melnenex, R.id.nav_development_portfolio);
        assertShown(false, R.id.nav_routine_tracker);
        waitUntil("today's DLM of 5 A", () -> page() instanceof DlmStudentFragment);
        // The elog page opens once her class grade is selected.
        assertTrue(open(R.id.nav_view_elog) instanceof ElogFragment2);
    }

    @Test
    public void aPrincipalGetsTheKgMenuForAKgGradeAndRenamedItemsForTheOthers() {
        logInAs("principal@greenfield.example", "principal123", 5);
        assertEquals(Set.of("circular", "dlm", "elog", "homework", "internal_communication"),
                modules("principal@greenfield.example"));
        assertEquals("5", NavigationActivity.gradeSpinner.getSelectedItem());
        assertShown(false, R.id.nav_g1, R.id.nav_rankcard_publish_scholastic, R.id.nav_circular, R.id.nav_add_dlm,
                R.id.nav_marks, R.id.nav_routine_tracker);
        assertShown(true, R.id.nav_content, R.id.nav_homework_header, R.id.nav_elog_header, R.id.nav_rankcard,
                R.id.nav_view_circular);
        // On grade 5 the principal's homework and elog headers carry these titles.
        assertEquals("Home Connect", NavigationActivity.navigationView.getMenu().findItem(R.id.nav_homework_header).getTitle());
        assertEquals("Glimpses", NavigationActivity.navigationView.getMenu().findItem(R.id.nav_elog_header).getTitle());

        // Kept so the test can show that a new instance replaces it after the grade changes.
        Fragment rankCards = open(R.id.nav_rankcard);
        assertTrue(rankCards instanceof AdminRankCardFragment);
        Spinner sections = rankCards.getView().findViewById(R.id.section_spinner);
        // Waiting for the sections lets the page's replies arrive before the grade changes.
        waitUntil("the school's sections", () -> sections.getAdapter() != null);
        pick(1);
        assertEquals(13, prefs().getInt("gradeid", 0));
        // On JKG the principal's menu switches: the content, homework, assessment and elog headers
        // hide and the KG items show.
        assertShown(false, R.id.nav_content, R.id.nav_homework_header, R.id.nav_assessment_header, R.id.nav_elog_header);
        assertShown(true, R.id.nav_add_dlm, R.id.nav_view_dlm, R.id.nav_internalcommunications, R.id.nav_rankcard,
                R.id.nav_routine_tracker);
        assertTrue(page() instanceof AdminRankCardFragment);
        // Same class but a different fragment, so the page was rebuilt for the new grade.
        assertNotSame(rankCards, page());
    }

    @Test
    public void aPrincipalBackFromAKgGradeReachesTheAssessmentsAgain() {
        logInAs("principal@greenfield.example", "principal123", 5);
        pick(1);
        assertShown(false, R.id.nav_assessment_header);
        // pick(0) must bring the assessments back with their test item, and that item must still
        // open its page.
        pick(0);
        assertEquals(5, prefs().getInt("gradeid", 0));
        assertShown(true, R.id.nav_assessment_header, R.id.nav_assessment_test_athenaplus);
        assertTrue(open(R.id.nav_assessment_test_athenaplus) instanceof AssessmentSubjectsFragment);
    }

    @Test
    public void aKgCoordinatorGetsTheKgMenu() {
        logInAs("kavya@greenfield.example", "coordinator123", 3);
        assertEquals(Set.of("circular", "dlm", "internal_communication"), modules("kavya@greenfield.example"));
        // The coordinator's first grade is JKG at index 0; pick(1) later gives grade 5.
        assertEquals("JKG", NavigationActivity.gradeSpinner.getSelectedItem());
        assertShown(false, R.id.nav_content, R.id.nav_circular, R.id.nav_homework_header, R.id.nav_assessment_header,
                R.id.nav_elog_header, R.id.nav_view_previous_dlm, R.id.nav_marks, R.id.nav_rankcard_publish_attendance);
        assertShown(true, R.id.nav_add_dlm, R.id.nav_view_dlm, R.id.nav_internalcommunications, R.id.nav_rankcard,
                R.id.nav_student_portfolio);
        Fragment rankCards = open(R.id.nav_rankcard);
        // The rank card page shows the selected grade's name.
        assertEquals("GRADE : JKG", ((TextView) rankCards.getView().findViewById(R.id.gradename_txt)).getText().toString());
        Spinner sections = rankCards.getView().findViewById(R.id.section_spinner);
        waitUntil("the sections", () -> sections.getAdapter() != null); // as she sees them before moving on

        Fragment dlm = open(R.id.nav_view_dlm);
        assertTrue(dlm instanceof DlmViewFragment);
        // Changing from JKG to 5 reopens the DLM view as a new fragment, checked below with
        // assertNotSame.
        pick(1);
        assertEquals(5, prefs().getInt("gradeid", 0));
        assertTrue(page() instanceof DlmViewFragment);
        assertNotSame(dlm, page());
    }

    @Test
    public void aKgCoordinatorBackOnAnOrdinaryGradeGetsItsMenuAgain() {
        logInAs("kavya@greenfield.example", "coordinator123", 3);
        assertShown(false, R.id.nav_homework_header, R.id.nav_assessment_header, R.id.nav_elog_header);
        pick(1);
        assertEquals(5, prefs().getInt("gradeid", 0));
        // Moving from JKG to grade 5 shows the items hidden for KG.
        assertShown(true, R.id.nav_homework_header, R.id.nav_assessment_header, R.id.nav_elog_header,
                R.id.nav_view_previous_dlm, R.id.nav_student_portfolio, R.id.nav_rankcard);
    }

    @Test
    public void aClassTeacherWithoutGradesStillGetsHerTopics() {
        // Removes each teaching row of user 201 before login, so the topics count drops to 2, the
        // spinner stays empty and "gradeid" reads back 0.
        server.portal.where("teaching", "user_id", 201).forEach(t -> server.portal.list("teaching").remove(t));
        logInAs("meena@greenfield.example", "teacher123", 2);
        assertEquals(0, NavigationActivity.gradeSpinner.getCount());
        assertEquals(0, prefs().getInt("gradeid", 0));
    }

    @Test
    public void aClassTeachersReturningPageOpensOnceHerGradesAreIn() {
        // The extra asks for a return to the teacher's homework page; it is checked only after
        // logInAs has waited for the grades, together with its checked drawer item.
        logInAs("meena@greenfield.example", "teacher123", 3, "viewhomeworkteacher", "back_to_viewhomeworkteacher");
        assertTrue(page() instanceof ViewHomeworkFragment);
        assertTrue(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_view_homework).isChecked());
    }
}
