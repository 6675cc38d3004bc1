/*
 * Drives the DLM screens end to end under Robolectric. In the publishing tests a KG teacher, a
 * principal or a KG coordinator reaches the add form, either through the class picker or directly
 * from the drawer, saves periods and submits to PreviewaddDLMTeacherActivity. They then publish
 * from a preview row and check the "dlms" rows held by the test server's portal. The reading tests
 * seed a row with published() and wait until the student, coordinator or past-date screen lists
 * it. Login, drawer and page helpers come statically from ElogTest and all share its nav field, so
 * every step acts on whichever NavigationActivity was last assigned there.
 */
package org.galvivio.velammaldigital.dlm;

import static org.galvivio.velammaldigital.elog.ElogTest.nav;
import static org.galvivio.velammaldigital.elog.ElogTest.open;
import static org.galvivio.velammaldigital.elog.ElogTest.openDrawer;
import static org.galvivio.velammaldigital.elog.ElogTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.galvivio.velammaldigital.PortalTest;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.DLM.PreviewaddDLMTeacherActivity;
import org.galvivio.velammaldigital.elog.ElogTest;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dlm.AddDlmFragment;
import app.dlm.DlmStudentFragment;
import app.dlm.DlmViewFragment;
import app.dlm.PreviousDlmFragment;
import app.grade.ElogGradeFragment;

/**
 * Unqualified helpers such as server, prefs(), waitUntil, settle, logIn, logOut and
 * loggedInElsewhere are inherited from PortalTest, since only nav, open, openDrawer and page are
 * imported statically.
 */
public class DlmTest extends PortalTest {

    private static int listed(RecyclerView list) {
        // A list whose adapter is not set yet counts as 0, so a waitUntil condition can poll it
        // before the screen's data arrives without failing on a null adapter.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A DLM of JKG A as the publishing screen sends it. */
    private void published(String date) {
        // The row goes straight into the server's dlms list, so the reading tests skip the
        // publishing screens. Its gradeid 13 and sectionid 3 are the same values the publishing
        // tests assert for JKG A.
        JsonObject row = new JsonObject();
        row.addProperty("userid", 201);
        row.addProperty("gradeid", 13);
        row.addProperty("sectionid", 3);
        row.addProperty("schoolshortname", "GPS");
        // The date is a parameter so a test can place the DLM either on today, for the day's
        // screens, or on a past day that the previous-DLM picker then asks for.
        row.addProperty("date", date);
        row.addProperty("day", "Monday");
        row.addProperty("note", "Wear colours");
        // dlmlist holds exactly one period, so each reading screen is expected to list one item.
        row.add("dlmlist", JsonParser.parseString("[{\"learning_areas\":57,\"learning_activities\":\"Counting beads\",\"home_connect\":\"Count spoons\"}]"));
        row.add("dlmimg", JsonParser.parseString("[]"));
        server.portal.add("dlms", row);
    }

    /**
     * A teacher whose class picker offers JKG A publishes one period, and the server ends up with
     * one row for grade 13, section 3.
     */
    @Test
    public void aKgTeacherPublishesTheDaysDlm() {
        // On grade 5, the first in her drawer, Add DLM asks for the class: she picks JKG A, then JKG in the drawer.
        pickJkgA();
        // pickJkgA stores the picked grade in prefs, so reading elog_gradeid 13 here confirms JKG
        // was taken before the drawer is touched.
        assertEquals(13, prefs().getInt("elog_gradeid", 0));
        // Passing false opens the drawer without animation, so it is open at once when the spinner
        // below is set.
        NavigationActivity.drawerLayout.openDrawer(GravityCompat.START, false);
        // Position 1 of the drawer's grade spinner is JKG. The selection makes the app swap in the
        // add form, which is what the following wait is for.
        NavigationActivity.gradeSpinner.setSelection(1, false);
        waitUntil("the DLM form", () -> page() instanceof AddDlmFragment);

        View form = page().getView();
        ((Spinner) form.findViewById(R.id.spinner_learning_area1)).setSelection(2);
        // Runs the spinner's queued selection callback before the text fields are filled, so the
        // form has taken the learning area before the period is saved.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.learning_activity1)).setText("Counting beads");
        ((EditText) form.findViewById(R.id.home_connect1)).setText("Count spoons");
        // Saving period 1 is what puts it into the submission; the preview below then lists
        // exactly one period.
        form.findViewById(R.id.btn_save1).performClick();
        form.findViewById(R.id.submit_btn).performClick();
        // Robolectric records the started activity instead of launching it, so the test takes the
        // intent from the nav shadow and builds the preview from it itself.
        Intent previewIntent = shadowOf(nav).getNextStartedActivity();
        assertEquals(PreviewaddDLMTeacherActivity.class.getName(), previewIntent.getComponent().getClassName());

        // setup() runs the preview through create, start and resume with the form's intent, so the
        // preview gets whatever the form put into it.
        PreviewaddDLMTeacherActivity preview = Robolectric.buildActivity(PreviewaddDLMTeacherActivity.class, previewIntent).setup().get();
        ListView periods = preview.findViewById(R.id.viewelog_listview);
        assertEquals(1, periods.getAdapter().getCount());
        // Each preview row carries its own submit button. getView builds row 0 outside of layout
        // so that its button can be clicked.
        periods.getAdapter().getView(0, null, periods).findViewById(R.id.submit_btn).performClick();

        // Publishing is asynchronous, so the test waits until the server holds exactly one row
        // before reading it.
        waitUntil("the published DLM", () -> server.portal.list("dlms").size() == 1);
        JsonObject dlm = server.portal.list("dlms").get(0).getAsJsonObject();
        assertEquals(13, dlm.get("gradeid").getAsInt());
        assertEquals(3, dlm.get("sectionid").getAsInt());
        assertEquals("Counting beads", dlm.getAsJsonArray("dlmlist").get(0).getAsJsonObject().get("learning_activities").getAsString());
    }

    @Test
    public void theClassAndTheCoordinatorSeeTheDaysDlm() {
        // Seeded for today's date, which is the day the student's and the coordinator's screens
        // show.
        published(LocalDate.now().toString());
        openDrawer("divya@greenfield.example", "student123");
        // For a student, the drawer's DLM item opens the student fragment, whose list is expected
        // to show the one seeded row.
        assertTrue(open(R.id.nav_view_dlm) instanceof DlmStudentFragment);
        RecyclerView list = page().getView().findViewById(R.id.viewedlm_recycler_view);
        waitUntil("the class's DLM", () -> listed(list) == 1);

        openDrawer("kavya@greenfield.example", "coordinator123");
        assertTrue(open(R.id.nav_view_dlm) instanceof DlmViewFragment);
        // The coordinator's screen is fixed on JKG, the grade of the seeded row.
        assertEquals("GRADE : JKG", ((TextView) page().getView().findViewById(R.id.gradename_txt)).getText().toString());
        page().getView().findViewById(R.id.start_date_img).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ExpandableListView sections = page().getView().findViewById(R.id.dlm_grade_expandable);
        // Exactly one group is expected: section A of JKG, the only section with a DLM.
        waitUntil("the coordinator's sections", () -> sections.getExpandableListAdapter() != null
                && sections.getExpandableListAdapter().getGroupCount() == 1);
    }

    @Test
    public void aPastDatesDlmIsShownForTheDatePicked() {
        // Two days back, so the row is not on the day that the today screens ask for.
        LocalDate past = LocalDate.now().minusDays(2);
        published(past.toString());
        openDrawer("divya@greenfield.example", "student123");
        assertTrue(open(R.id.nav_view_previous_dlm) instanceof PreviousDlmFragment);
        page().getView().findViewById(R.id.start_date_img).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based while LocalDate months are 1-based, so March, which
        // LocalDate numbers 3, is passed as 2.
        picker.updateDate(past.getYear(), past.getMonthValue() - 1, past.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView list = page().getView().findViewById(R.id.viewpreviousdlm_recycler_view);
        waitUntil("the past DLM", () -> listed(list) == 1);
    }

    /** Fills one period of the DLM form and saves it. */
    private static void savePeriod(View form, int period, String activities, String homeConnect) {
        // Ids are looked up by name, so one helper can fill period 1, 2 or any later period; for
        // period 2 it resolves learning_activity2, home_connect2 and btn_save2.
        Resources res = form.getResources();
        String pkg = form.getContext().getPackageName();
        ((Spinner) form.findViewById(res.getIdentifier("spinner_learning_area" + period, "id", pkg))).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(res.getIdentifier("learning_activity" + period, "id", pkg))).setText(activities);
        ((EditText) form.findViewById(res.getIdentifier("home_connect" + period, "id", pkg))).setText(homeConnect);
        // Clicking save stores the period in the form; only saved periods reach the preview.
        form.findViewById(res.getIdentifier("btn_save" + period, "id", pkg)).performClick();
    }

    /** Meena opens Add DLM and picks her class JKG A in the class picker it asks with. */
    private static void pickJkgA() {
        openDrawer("meena@greenfield.example", "teacher123");
        // For this teacher, Add DLM first swaps in ElogGradeFragment to ask which class, rather
        // than opening the form.
        open(R.id.nav_add_dlm);
        waitUntil("the grade picker", () -> page() instanceof ElogGradeFragment);
        Spinner grade = page().getView().findViewById(R.id.spinner_grade);
        // Her grade spinner fills with three items. Position 2 is JKG, which the first test
        // confirms through elog_gradeid 13.
        waitUntil("her grades", () -> grade.getAdapter() != null && grade.getCount() == 3);
        grade.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) page().getView().findViewById(R.id.spinner_section)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Submits the form and opens the preview it starts. */
    private static PreviewaddDLMTeacherActivity submit(View form) {
        form.findViewById(R.id.submit_btn).performClick();
        // The started intent is read from nav, so the form must belong to the current nav for this
        // to find it.
        return Robolectric.buildActivity(PreviewaddDLMTeacherActivity.class, shadowOf(nav).getNextStartedActivity()).setup().get();
    }

    /** The learning activities the preview lists, in its order. */
    private static List<String> listedActivities(PreviewaddDLMTeacherActivity preview) {
        ListView periods = preview.findViewById(R.id.viewelog_listview);
        List<String> listed = new ArrayList<>();
        // Builds each row through the adapter rather than from laid-out children, so every period
        // is read even if the list has not been measured.
        for (int i = 0; i < periods.getAdapter().getCount(); i++) {
            listed.add(((TextView) periods.getAdapter().getView(i, null, periods).findViewById(R.id.txt_learn_act)).getText().toString());
        }
        return listed;
    }

    /**
     * Clearing a saved period and saving it again, or editing it from the preview, replaces its
     * text instead of adding a second row.
     */
    @Test
    public void aPeriodClearedOrEditedAgainIsStoredOnceWithItsNewText() {
        pickJkgA();
        NavigationActivity.drawerLayout.openDrawer(GravityCompat.START, false);
        NavigationActivity.gradeSpinner.setSelection(1, false);
        waitUntil("the DLM form", () -> page() instanceof AddDlmFragment);

        // Period 2 saved, cleared and saved again with other text.
        View form = page().getView();
        savePeriod(form, 1, "Counting beads", "Count spoons");
        // btn_add brings period 2 onto the form, so its fields exist for savePeriod.
        form.findViewById(R.id.btn_add).performClick();
        savePeriod(form, 2, "Sorting leaves", "Sort the spoons");
        // remove2 clears period 2 after it was saved; the following save fills it again with other
        // text.
        form.findViewById(R.id.remove2).performClick();
        savePeriod(form, 2, "Painting leaves", "Paint a spoon");
        PreviewaddDLMTeacherActivity preview = submit(form);
        // Two entries, with period 2 holding only its newest text; a leftover first save would
        // make the list three long.
        assertEquals(Arrays.asList("Counting beads", "Painting leaves"), listedActivities(preview));

        // Edit on the preview opens a new form, where period 1 is saved again.
        ListView periods = preview.findViewById(R.id.viewelog_listview);
        // Row 1 of the preview is period 2. Its edit button starts a NavigationActivity, which
        // holds the form again.
        periods.getAdapter().getView(1, null, periods).findViewById(R.id.edit_btn).performClick();
        // The new NavigationActivity replaces nav, so that page() and submit() act on it from here
        // on.
        nav = Robolectric.buildActivity(NavigationActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
        settle();
        waitUntil("the DLM form again", () -> page() instanceof AddDlmFragment);
        form = page().getView();
        // Period 1 is saved again with new text, and it is expected to replace "Counting beads"
        // rather than be added after it.
        savePeriod(form, 1, "Stringing beads", "Count buttons");
        assertEquals(Arrays.asList("Stringing beads", "Painting leaves"), listedActivities(submit(form)));
    }

    @Test
    public void everySubscribedStudentOfTheClassIsNotifiedOfItsDlm() throws Exception {
        // Registers two students as logged in elsewhere for the "dlm" module. The final wait
        // expects a dlm notification for user ids 101 and 102.
        loggedInElsewhere("arun@greenfield.example", "dlm");
        loggedInElsewhere("bala@greenfield.example", "dlm");
        // Meena picks her class 5 A, the drawer's grade, and the form opens on it.
        openDrawer("meena@greenfield.example", "teacher123");
        open(R.id.nav_add_dlm);
        waitUntil("the grade picker", () -> page() instanceof ElogGradeFragment);
        Spinner grade = page().getView().findViewById(R.id.spinner_grade);
        waitUntil("her grades", () -> grade.getAdapter() != null && grade.getCount() == 3);
        // Position 1 is grade 5, the first grade in her drawer. For this grade the form opens once
        // the section is picked.
        grade.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) page().getView().findViewById(R.id.spinner_section)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil("the DLM form", () -> page() instanceof AddDlmFragment);

        savePeriod(page().getView(), 1, "Counting beads", "Count spoons");
        ListView periods = submit(page().getView()).findViewById(R.id.viewelog_listview);
        // Posting from row 0 of the preview publishes the DLM, which triggers the notifications
        // that the wait below looks for.
        periods.getAdapter().getView(0, null, periods).findViewById(R.id.submit_btn).performClick();
        // Both conditions must hold together, so a notification for only one of the students keeps
        // the wait going.
        waitUntil("a notification to each student", () -> !server.portal.where("notifications", "module", "dlm", "user_id", "101").isEmpty()
                && !server.portal.where("notifications", "module", "dlm", "user_id", "102").isEmpty());
    }

    /** Logs in on the login screen and opens the drawer's screen; with a grade spinner, once it fills. */
    private static void logInAs(String email, String password) {
        // Builds the drawer activity from the intent that logIn returns, and stores it in the same
        // static nav that page() reads.
        ElogTest.nav = Robolectric.buildActivity(NavigationActivity.class, logIn(email, password)).setup().get();
        settle();
        // True either when the spinner is hidden, for a role without a grade picker, or once it
        // has items, so the one helper serves every role.
        waitUntil("the drawer's grades", () -> NavigationActivity.gradeSpinner.getVisibility() != View.VISIBLE
                || NavigationActivity.gradeSpinner.getCount() > 0);
        // Settles again so that work started by the filled spinner finishes before the caller
        // acts.
        settle();
    }

    /**
     * Opens Add DLM from the drawer as a principal or KG coordinator, picks JKG A on the form, fills
     * the first period and publishes it from the preview.
     */
    private void publishThroughAddDlm() {
        // Add DLM must be offered in the drawer menu to these roles.
        assertTrue(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_add_dlm).isVisible());
        // For these roles Add DLM opens the form itself, with its own grade and section spinners,
        // instead of the class picker the teacher gets.
        assertTrue(open(R.id.nav_add_dlm) instanceof AddDlmFragment);
        View form = page().getView();
        Spinner grade = form.findViewById(R.id.spinner_grade);
        // Two items: the placeholder and JKG, the only grade offered on this form.
        waitUntil("the form's grades", () -> grade.getCount() == 2);
        assertEquals("JKG", grade.getItemAtPosition(1));
        grade.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        Spinner section = form.findViewById(R.id.spinner_section);
        // The section spinner's items depend on the grade, which is why it is read only after the
        // JKG selection has been idled through.
        assertEquals("A", section.getItemAtPosition(1));
        section.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        ((Spinner) form.findViewById(R.id.spinner_learning_area1)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.learning_activity1)).setText("Sorting leaves");
        ((EditText) form.findViewById(R.id.home_connect1)).setText("Sort the spoons");
        form.findViewById(R.id.btn_save1).performClick();
        form.findViewById(R.id.submit_btn).performClick();
        PreviewaddDLMTeacherActivity preview = Robolectric.buildActivity(PreviewaddDLMTeacherActivity.class,
                shadowOf(nav).getNextStartedActivity()).setup().get();
        ListView periods = preview.findViewById(R.id.viewelog_listview);
        periods.getAdapter().getView(0, null, periods).findViewById(R.id.submit_btn).performClick();

        waitUntil("the published DLM", () -> server.portal.list("dlms").size() == 1);
        JsonObject dlm = server.portal.list("dlms").get(0).getAsJsonObject();
        assertEquals(13, dlm.get("gradeid").getAsInt());
        assertEquals(3, dlm.get("sectionid").getAsInt());
        JsonObject period = dlm.getAsJsonArray("dlmlist").get(0).getAsJsonObject();
        // Position 1 picked above is sent as id 2.
        assertEquals(2, period.get("learning_areas").getAsInt());
        assertEquals("Sorting leaves", period.get("learning_activities").getAsString());

        // Logs out and back in as a JKG A student, whose DLM list must then show the row just
        // published.
        logOut();
        logInAs("divya@greenfield.example", "student123");
        open(R.id.nav_view_dlm);
        RecyclerView list = page().getView().findViewById(R.id.viewedlm_recycler_view);
        waitUntil("the class's DLM", () -> listed(list) == 1);
    }

    @Test
    public void thePrincipalWithJkgPickedPublishesADlmTheClassSees() {
        logInAs("principal@greenfield.example", "principal123");
        NavigationActivity.drawerLayout.openDrawer(GravityCompat.START, false);
        Spinner grades = NavigationActivity.gradeSpinner;
        // Finds JKG by its label rather than by position; if no item matches, nothing is selected
        // and publishThroughAddDlm fails on its assertions.
        for (int i = 0; i < grades.getCount(); i++) {
            if ("JKG".equals(grades.getItemAtPosition(i))) {
                grades.setSelection(i, false);
            }
        }
        // Lets the drawer's reaction to the new grade finish before Add DLM is opened.
        settle();
        publishThroughAddDlm();
    }

    @Test
    public void theKgCoordinatorPublishesADlmTheClassSees() {
        logInAs("kavya@greenfield.example", "coordinator123");
        // The coordinator's drawer starts on JKG without any pick, unlike the principal's.
        assertEquals("JKG", NavigationActivity.gradeSpinner.getSelectedItem());
        publishThroughAddDlm();
    }
}
