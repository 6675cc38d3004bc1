/*
 * Runs the E-Log screens end to end under Robolectric, and also holds static helpers that DlmTest
 * imports. Those helpers are openDrawer, open, page and the nav field, which names the current
 * NavigationActivity for every helper. The posting tests reach an add form, fill and save periods,
 * submit to PreviewaddeLogTeacherActivity and post from a preview row, then check the server's
 * "elogs" and "notifications" rows. A class teacher reaches the form by picking her class under
 * Today's DLM and restarting, while a principal reaches it by picking a grade and section on the
 * form. The reading tests seed a row with posted() for several roles and for a past date. The
 * attachment tests write small files to the cache and return them as library picks through
 * FileProvider URIs.
 */
package org.galvivio.velammaldigital.elog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.galvivio.velammaldigital.PortalTest;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.eLog.PreviewaddeLogTeacherActivity;
import org.galvivio.velammaldigital.login.MainActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

import app.analytics.AppConstants;
import app.elog.ELogFragment;
import app.elog.ElogEntryFragment;
import app.elog.ElogFragment;
import app.elog.ElogFragment2;
import app.elog.PreviousElogFragment;
import app.grade.ElogGradeFragment;

public class ElogTest extends PortalTest {

    /**
     * Static and shared across tests and with DlmTest. Every step that builds a new
     * NavigationActivity has to assign it, or page(), open() and submit() keep acting on the old
     * one.
     */
    public static NavigationActivity nav;

    /** Logs in and opens the drawer; a user still logged in on the device logs out first, through the drawer. */
    public static NavigationActivity openDrawer(String email, String password) {
        // Logs the current user out through the drawer first, so a test can switch users; this
        // depends on the isLoggedIn flag being cleared by logOut.
        if (prefs().getBoolean("isLoggedIn", false)) {
            logOut();
        }
        // Assigns nav as well as returning it, so the caller's later page() calls act on the new
        // drawer.
        return nav = drawerOf(logIn(email, password));
    }

    /** Taps a drawer item the user sees: the item is checked, then its page opens. */
    public static Fragment open(int item) {
        tap(item);
        // Runs the queued fragment transaction so that page() returns the newly opened fragment
        // rather than the old one.
        shadowOf(Looper.getMainLooper()).idle();
        return page();
    }

    public static Fragment page() {
        // The fragment currently in content_frame, or null before any has been added.
        return nav.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The grade picker the e-log screens swap in: picks the listed grade and section. */
    static void pickSection(int section) {
        waitUntil("the grade picker", () -> page() instanceof ElogGradeFragment);
        View picker = page().getView();
        Spinner grade = picker.findViewById(R.id.spinner_grade);
        // Waits until the grade spinner has itself moved to position 1, the user's grade, so only
        // the section is picked here.
        waitUntil("the grades", () -> grade.getAdapter() != null && grade.getSelectedItemPosition() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) picker.findViewById(R.id.spinner_section)).setSelection(section);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The add-e-log page of the Lakeview class teacher, for grade 6 A. */
    private View elogForm() {
        // Leaves nav on the restarted drawer, whose Add eLog item then opens ElogFragment for 6 A.
        classTeacherOfSixA();
        Fragment form = open(R.id.nav_add_elog);
        assertTrue(form instanceof ElogFragment);
        assertEquals("GRADE 6 A", ((TextView) form.getView().findViewById(R.id.gradename_txt)).getText().toString());
        return form.getView();
    }

    /**
     * The Lakeview class teacher picks her class where her drawer offers the class picker (Today's
     * DLM), and opens the app again: the drawer then has her class's E-Log.
     */
    private void classTeacherOfSixA() {
        openDrawer("nila@lakeview.example", "teacher123");
        open(R.id.nav_view_dlm);
        pickSection(1);
        // After the pick, prefs hold grade 6 and section id 5, the values the posted e-log is
        // expected to carry.
        assertEquals(6, prefs().getInt("elog_gradeid", 0));
        assertEquals(5, prefs().getInt("elog_sectionid", 0));
        // Building a fresh MainActivity and following the activity it starts stands for reopening
        // the app; nav is replaced with the resulting drawer.
        nav = drawerOf(nextStarted(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    /**
     * Fills period 1 only. subject is a spinner position, where 0 is the placeholder and position
     * 1 is posted as subjectId 2 in the first posting test.
     */
    private static void fillPeriod(View form, int subject, String learning, String activity) {
        ((Spinner) form.findViewById(R.id.spinner_subject1)).setSelection(subject);
        // Lets the subject selection be handled before the text fields are set and the period
        // saved.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.engagement_txt1)).setText(learning);
        ((EditText) form.findViewById(R.id.activity_txt1)).setText(activity);
        form.findViewById(R.id.btn_save1).performClick();
    }

    /** Submits the form and opens the preview it starts. */
    private static PreviewaddeLogTeacherActivity submit(View form) {
        form.findViewById(R.id.submit_btn).performClick();
        // Reads the intent from nav, so the form must be on the current drawer.
        return Robolectric.buildActivity(PreviewaddeLogTeacherActivity.class, shadowOf(nav).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aTeacherPostsTheDaysElogAndTheClassIsNotified() throws Exception {
        // Registers the student tara as logged in elsewhere for "elog". The notification check
        // below expects user_id 105.
        loggedInElsewhere("tara@lakeview.example", "elog");

        View form = elogForm();
        fillPeriod(form, 1, "Reading aloud", "Pairs read a poem");
        form.findViewById(R.id.submit_btn).performClick();
        Intent previewIntent = shadowOf(nav).getNextStartedActivity();
        assertEquals(PreviewaddeLogTeacherActivity.class.getName(), previewIntent.getComponent().getClassName());

        PreviewaddeLogTeacherActivity preview = Robolectric.buildActivity(PreviewaddeLogTeacherActivity.class, previewIntent).setup().get();
        ListView periods = preview.findViewById(R.id.viewelog_recycler_view);
        assertEquals(1, periods.getAdapter().getCount());
        periods.getAdapter().getView(0, null, periods).findViewById(R.id.submit_btn).performClick();

        waitUntil("the posted e-log", () -> server.portal.list("elogs").size() == 1);
        JsonObject posted = server.portal.list("elogs").get(0).getAsJsonObject();
        assertEquals(6, posted.get("gradeId").getAsInt());
        assertEquals(5, posted.get("sectionId").getAsInt());
        // The posted date uses the ISO form that LocalDate.toString gives, yyyy-MM-dd.
        assertEquals(LocalDate.now().toString(), posted.get("date").getAsString());
        JsonObject period = posted.getAsJsonArray("elogList").get(0).getAsJsonObject();
        // Subject position 1 chosen in fillPeriod is posted as subjectId 2.
        assertEquals(2, period.get("subjectId").getAsInt());
        assertEquals("Reading aloud", period.get("learningEngage").getAsString());
        waitUntil("the notification to the class", () -> !server.portal.where("notifications", "module", "elog", "user_id", "105").isEmpty());
        // After posting, the preview starts an activity carrying addelogteacherfragment =
        // "back_to_addelog_teacher".
        Intent back = nextStarted(preview);
        assertEquals("back_to_addelog_teacher", back.getStringExtra("addelogteacherfragment"));
    }

    @Test
    public void aTeacherPostsTheDaysElogWhenNoSubscribedPrincipalHasHerGrade() throws Exception {
        // A vice-principal logged in elsewhere for elog whose grade does not cover 6 A; posting
        // must still succeed and lead back to the form.
        loggedInElsewhere("vice@lakeview.example", "elog");
        View form = elogForm();
        fillPeriod(form, 1, "Reading aloud", "Pairs read a poem");
        PreviewaddeLogTeacherActivity preview = submit(form);
        ListView periods = preview.findViewById(R.id.viewelog_recycler_view);
        periods.getAdapter().getView(0, null, periods).findViewById(R.id.submit_btn).performClick();
        waitUntil("the posted e-log", () -> server.portal.list("elogs").size() == 1);
        Intent back = nextStarted(preview);
        assertEquals("back_to_addelog_teacher", back.getStringExtra("addelogteacherfragment"));
    }

    @Test
    public void savingAPeriodWithNoSubjectShowsTheScreensMessage() {
        View form = elogForm();
        fillPeriod(form, 0, "Reading aloud", "Pairs read a poem");
        // On saving with the placeholder subject, the message appears as the spinner's own
        // selected view, so it is read from there rather than from a toast.
        TextView shown = (TextView) ((Spinner) form.findViewById(R.id.spinner_subject1)).getSelectedView();
        assertEquals("Please select subject", shown.getText().toString());
    }

    /**
     * Period 2 is saved, cleared with remove2 and saved again; the preview must hold two periods,
     * with period 2 showing only its second text.
     */
    @Test
    public void aPeriodClearedAndSavedAgainIsInThePreview() {
        View form = elogForm();
        fillPeriod(form, 1, "Reading aloud", "Pairs read a poem");
        ((Spinner) form.findViewById(R.id.spinner_subject2)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.engagement_txt2)).setText("Counting by tens");
        ((EditText) form.findViewById(R.id.activity_txt2)).setText("Bead strings");
        form.findViewById(R.id.btn_save2).performClick();
        form.findViewById(R.id.remove2).performClick();
        ((Spinner) form.findViewById(R.id.spinner_subject2)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.engagement_txt2)).setText("Counting by fives");
        ((EditText) form.findViewById(R.id.activity_txt2)).setText("Coins in fives");
        form.findViewById(R.id.btn_save2).performClick();
        PreviewaddeLogTeacherActivity preview = submit(form);
        ListView periods = preview.findViewById(R.id.viewelog_recycler_view);
        assertEquals(2, periods.getAdapter().getCount());
        View period2 = periods.getAdapter().getView(1, null, periods);
        // Row 1 is period 2, labelled with its period number and holding the text of the last
        // save.
        assertEquals("Period : 2", ((TextView) period2.findViewById(R.id.period_txt)).getText().toString());
        assertEquals("Counting by fives", ((TextView) period2.findViewById(R.id.txt_learn_engag)).getText().toString());
    }

    @Test
    public void aPrincipalOpensAddElogAgainOnTheSectionShePicked() {
        Spinner grade = principalPicksTheFirstGrade();
        ((Spinner) page().getView().findViewById(R.id.spinner_section)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The grade label picked before reopening, compared after Add eLog is opened again.
        String picked = (String) grade.getSelectedItem();

        assertTrue(open(R.id.nav_add_elog) instanceof ElogFragment);
        Spinner again = page().getView().findViewById(R.id.spinner_grade);
        // The form is opened again; once its grades load, the grade picked before must be selected
        // again.
        waitUntil("the grades", () -> again.getAdapter() != null && again.getAdapter().getCount() > 1);
        assertEquals(picked, again.getSelectedItem());
    }

    @Test
    public void aPrincipalBackOnTheGradePlaceholderHasOnlyTheSectionPlaceholder() {
        Spinner grade = principalPicksTheFirstGrade();
        // Position 0 is the grade placeholder; choosing it must empty the section spinner down to
        // its own placeholder.
        grade.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        Spinner section = page().getView().findViewById(R.id.spinner_section);
        assertEquals(1, section.getAdapter().getCount());
        assertEquals("Select Section", section.getAdapter().getItem(0));
    }

    @Test
    public void aPrincipalWhoPicksAnotherGradeIsOfferedThatGradesSubjects() {
        openDrawer("principal@greenfield.example", "principal123");
        assertTrue(open(R.id.nav_add_elog) instanceof ElogFragment);
        Spinner grade = page().getView().findViewById(R.id.spinner_grade);
        waitUntil("the grades", () -> grade.getAdapter() != null && grade.getAdapter().getCount() > 2);
        // A pick of JKG with section 1 stands before the form is reopened.
        grade.setSelection(2); // JKG
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) page().getView().findViewById(R.id.spinner_section)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(open(R.id.nav_add_elog) instanceof ElogFragment);
        Spinner again = page().getView().findViewById(R.id.spinner_grade);
        waitUntil("the grades", () -> again.getAdapter() != null && again.getAdapter().getCount() > 2);
        // Drains work queued by the reopened form before the new selection, so this selection is
        // the last change made.
        shadowOf(Looper.getMainLooper()).idle();
        again.setSelection(1); // 5, whose section A is picked again
        shadowOf(Looper.getMainLooper()).idle();
        // Grade 5 is now stored as the picked grade, and the subject spinner holds grade 5's
        // subjects, with Mathematics at position 2.
        assertEquals("5", prefs().getString("elog_gradename", ""));
        Spinner subject = page().getView().findViewById(R.id.spinner_subject1);
        assertEquals("Mathematics", subject.getAdapter().getItem(2));
    }

    /** Lakeview's principal opens Add eLog and picks the first grade; returns the grade spinner. */
    private Spinner principalPicksTheFirstGrade() {
        openDrawer("principal@lakeview.example", "principal123");
        assertTrue(open(R.id.nav_add_elog) instanceof ElogFragment);
        Spinner grade = page().getView().findViewById(R.id.spinner_grade);
        // More than one item means the grades beyond the placeholder have arrived.
        waitUntil("the grades", () -> grade.getAdapter() != null && grade.getAdapter().getCount() > 1);
        grade.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        return grade;
    }

    /** An e-log of grade 6 A as the posting screen sends it. */
    private void posted(String date) {
        // The keys are camel-case, unlike the DLM row. Grade 6 and section 5 match what the
        // Lakeview class teacher's prefs hold after her pick.
        JsonObject row = new JsonObject();
        row.addProperty("userId", 203);
        row.addProperty("gradeId", 6);
        row.addProperty("sectionId", 5);
        row.addProperty("date", date);
        row.addProperty("day", "Monday");
        row.addProperty("note", "Bring the poem book");
        // One period, so each reading screen is expected to list a single item.
        row.add("elogList", JsonParser.parseString("[{\"period\":1,\"subjectId\":2,\"learningEngage\":\"Reading aloud\",\"activity\":\"Pairs read a poem\"}]"));
        row.add("fileList", new JsonArray());
        server.portal.add("elogs", row);
    }

    private static int listed(RecyclerView list) {
        // Counts 0 while no adapter is set, so waitUntil can poll before the data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void theClassTeacherThePrincipalAndAnAdminSeeTodaysElog() {
        // Seeded for today, the day that all four viewers' screens show.
        posted(LocalDate.now().toString());

        classTeacherOfSixA();
        // The class teacher's E-Log view is a flat list of the day's periods for her class.
        assertTrue(open(R.id.nav_view_elog) instanceof ElogFragment2);
        RecyclerView teacherList = page().getView().findViewById(R.id.viewelog_recycler_view);
        waitUntil("the teacher's e-log", () -> listed(teacherList) == 1);

        openDrawer("principal@lakeview.example", "principal123");
        assertTrue(open(R.id.nav_view_elog) instanceof ELogFragment);
        ExpandableListView sections = page().getView().findViewById(R.id.viewelog_section_expandable);
        waitUntil("the principal's sections", () -> sections.getExpandableListAdapter() != null
                && sections.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(1, sections.getExpandableListAdapter().getChildrenCount(0));

        openDrawer("admin@lakeview.example", "admin123");
        open(R.id.nav_view_elog);
        Spinner school = page().getView().findViewById(R.id.school_spinner);
        waitUntil("the schools", () -> school.getAdapter() != null && school.getAdapter().getCount() > 1);
        // Starts at 1 to skip the school placeholder, and selects Lakeview by its label so the
        // order of schools does not matter.
        for (int i = 1; i < school.getAdapter().getCount(); i++) {
            if ("Lakeview Public School".equals(school.getAdapter().getItem(i))) {
                school.setSelection(i, false);
            }
        }
        // setSelection with false does not animate; the idle lets the selection listener load that
        // school's sections.
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView adminSections = page().getView().findViewById(R.id.viewelog_section_expandable);
        waitUntil("the admin's sections", () -> adminSections.getExpandableListAdapter() != null
                && adminSections.getExpandableListAdapter().getGroupCount() == 1);

        openDrawer("tara@lakeview.example", "student123");
        assertTrue(open(R.id.nav_view_elog) instanceof ElogFragment2);
        RecyclerView studentList = page().getView().findViewById(R.id.viewelog_recycler_view);
        waitUntil("the student's e-log", () -> listed(studentList) == 1);
    }

    @Test
    public void aPastDatesElogIsShownForTheDatePicked() {
        // Three days back, a date that only the previous-e-log screen reaches by its picker.
        LocalDate past = LocalDate.now().minusDays(3);
        posted(past.toString());
        openDrawer("tara@lakeview.example", "student123");
        assertTrue(open(R.id.nav_view_previous_elog) instanceof PreviousElogFragment);
        page().getView().findViewById(R.id.start_date_img).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so the month is lowered by one.
        picker.updateDate(past.getYear(), past.getMonthValue() - 1, past.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView list = page().getView().findViewById(R.id.viewpreviouselog_recycler_view);
        waitUntil("the past e-log", () -> listed(list) == 1);
        String shown = ((TextView) page().getView().findViewById(R.id.date_txt)).getText().toString();
        // The screen shows the date as day-month-year with two-digit day and month; day 5 of month
        // 3 reads "05-03-" followed by the year.
        assertEquals("Date : " + String.format("%02d-%02d-%d", past.getDayOfMonth(), past.getMonthValue(), past.getYear()), shown);
        page().getView().findViewById(R.id.start_date_img).performClick(); // another date: the last one's date and day hide
        assertFalse(page().getView().findViewById(R.id.date_txt).isShown());
    }

    /** The add-e-log page of the Hillside class teacher (syllabus 3), for her class 4 A. */
    private View syllabus3Form() {
        // The same route as the Lakeview class teacher, for the Hillside teacher: pick under
        // Today's DLM, then restart.
        openDrawer("priya@hillside.example", "teacher123");
        open(R.id.nav_view_dlm);
        pickSection(1);
        nav = drawerOf(nextStarted(Robolectric.buildActivity(MainActivity.class).setup().get()));
        Fragment form = open(R.id.nav_add_elog);
        // For this school Add eLog opens ElogEntryFragment rather than ElogFragment.
        assertTrue(form instanceof ElogEntryFragment);
        assertEquals("GRADE 4 A", ((TextView) form.getView().findViewById(R.id.gradename_txt)).getText().toString());
        return form.getView();
    }

    @Test
    public void aSyllabus3ClassTeacherPostsTheDaysSubjectsAndHerStudentReadsThem() {
        View form = syllabus3Form();
        // Subject position 2 on this form, which the student later sees as English.
        fillPeriod(form, 2, "Reading aloud", "Pairs read a poem");
        ((Spinner) form.findViewById(R.id.spinner_subject2)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Maths", ((Spinner) form.findViewById(R.id.spinner_subject2)).getSelectedItem());
        ((EditText) form.findViewById(R.id.engagement_txt2)).setText("Counting by tens");
        ((EditText) form.findViewById(R.id.activity_txt2)).setText("Bead strings");
        form.findViewById(R.id.btn_save2).performClick();
        PreviewaddeLogTeacherActivity preview = submit(form);
        ListView periods = preview.findViewById(R.id.viewelog_recycler_view);
        assertEquals(2, periods.getAdapter().getCount());
        // Posting from row 0 sends the whole e-log: the student below is expected to see both
        // periods.
        periods.getAdapter().getView(0, null, periods).findViewById(R.id.submit_btn).performClick();

        waitUntil("the posted e-log", () -> server.portal.list("elogs").size() == 1);
        JsonObject posted = server.portal.list("elogs").get(0).getAsJsonObject();
        // Grade 4 A of Hillside is posted with sectionId 19.
        assertEquals(4, posted.get("gradeId").getAsInt());
        assertEquals(19, posted.get("sectionId").getAsInt());

        logOut();
        nav = drawerOf(logIn("sanjay@hillside.example", "student123"));
        assertTrue(open(R.id.nav_view_elog) instanceof ElogFragment2);
        RecyclerView list = page().getView().findViewById(R.id.viewelog_recycler_view);
        waitUntil("the student's e-log", () -> listed(list) == 2);
        // Lets the RecyclerView bind its view holders, so findViewHolderForAdapterPosition finds
        // rows 0 and 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Subject : English", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_subject)).getText().toString());
        // The rows come in period order: English from period 1, then Maths from period 2.
        assertEquals("Subject : Maths", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_subject)).getText().toString());
    }

    private static void savePeriod2(View form, String learning, String activity) {
        ((Spinner) form.findViewById(R.id.spinner_subject2)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.engagement_txt2)).setText(learning);
        ((EditText) form.findViewById(R.id.activity_txt2)).setText(activity);
        form.findViewById(R.id.btn_save2).performClick();
    }

    /**
     * The Hillside principal saves period 2 for 4 A, then opens the form again for 4 B and saves
     * its period 1.
     */
    private View syllabus3FormOfTheSecondSection() {
        openDrawer("principal@hillside.example", "principal123");
        assertTrue(open(R.id.nav_add_elog) instanceof ElogEntryFragment);
        Spinner grade = page().getView().findViewById(R.id.spinner_grade);
        waitUntil("the grades", () -> grade.getAdapter() != null && grade.getAdapter().getCount() > 1);
        // Grade position 1 and section position 1: 4 A, whose period 2 is saved before the form is
        // opened again.
        grade.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) page().getView().findViewById(R.id.spinner_section)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        savePeriod2(page().getView(), "Counting by tens", "Bead strings");

        assertTrue(open(R.id.nav_add_elog) instanceof ElogEntryFragment);
        View form = page().getView();
        Spinner section = form.findViewById(R.id.spinner_section);
        // Three items are expected: the placeholder, A and B; position 2 below is B.
        waitUntil("the sections", () -> section.getAdapter() != null && section.getAdapter().getCount() == 3);
        section.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Period 1 of 4 B is saved on top of A's saved period 2.
        fillPeriod(form, 1, "Reading aloud", "Pairs read a poem");
        return form;
    }

    @Test
    public void aSyllabus3PrincipalsSecondSaveOfPeriod2LeavesTheOtherSectionsPeriod2() {
        View form = syllabus3FormOfTheSecondSection();
        // B's period 2 is saved twice; only the second text may remain, and A's period 2 must not
        // be touched.
        savePeriod2(form, "Shapes", "Folding paper");
        savePeriod2(form, "Shapes around us", "Folding paper");
        PreviewaddeLogTeacherActivity preview = submit(form);
        ListView periods = preview.findViewById(R.id.viewelog_recycler_view);
        // Three rows: A's period 2 first, then B's period 1 and B's period 2, the latter with its
        // second text.
        assertEquals(3, periods.getAdapter().getCount());
        assertEquals("Counting by tens", ((TextView) periods.getAdapter().getView(0, null, periods).findViewById(R.id.txt_learn_engag)).getText().toString());
        assertEquals("Shapes around us", ((TextView) periods.getAdapter().getView(2, null, periods).findViewById(R.id.txt_learn_engag)).getText().toString());
    }

    /**
     * Greenfield's principal saves period 2 for 5 B and then for 5 A in the same form; opened again
     * on 5 A, she saves its period 1 and then 5 B's. Each section's save keeps its own row.
     */
    @Test
    public void aPrincipalWhoPicksAnotherSectionKeepsThePeriodsTheFirstSectionSaved() {
        openDrawer("principal@greenfield.example", "principal123");
        assertTrue(open(R.id.nav_add_elog) instanceof ElogFragment);
        View form = page().getView();
        Spinner grade = form.findViewById(R.id.spinner_grade);
        waitUntil("the grades", () -> grade.getAdapter() != null && grade.getAdapter().getCount() > 2);
        grade.setSelection(1); // 5
        shadowOf(Looper.getMainLooper()).idle();
        Spinner section = form.findViewById(R.id.spinner_section);
        // Position 2 of the section spinner is B; the pick of A that follows is position 1.
        section.setSelection(2); // B
        shadowOf(Looper.getMainLooper()).idle();
        savePeriod2(form, "Counting by tens", "Bead strings");
        section.setSelection(1); // A
        shadowOf(Looper.getMainLooper()).idle();
        savePeriod2(form, "Shapes", "Folding paper");

        assertTrue(open(R.id.nav_add_elog) instanceof ElogFragment);
        View again = page().getView();
        Spinner sections = again.findViewById(R.id.spinner_section);
        waitUntil("the sections", () -> sections.getAdapter() != null && sections.getAdapter().getCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        fillPeriod(again, 1, "Reading aloud", "Pairs read a poem");
        sections.setSelection(2); // B
        shadowOf(Looper.getMainLooper()).idle();
        // After switching to B, period 1 is saved for B as well.
        fillPeriod(again, 1, "Plants around us", "A walk in the garden");
        PreviewaddeLogTeacherActivity preview = submit(again);
        ListView periods = preview.findViewById(R.id.viewelog_recycler_view);
        // Four rows, one per section and period saved: B's period 2, A's period 2, A's period 1
        // and B's period 1.
        assertEquals(4, periods.getAdapter().getCount());
    }

    @Test
    public void aSyllabus3PeriodWithNoSubjectIsStopped() {
        View form = syllabus3Form();
        fillPeriod(form, 0, "Reading aloud", "Pairs read a poem");
        TextView shown = (TextView) ((Spinner) form.findViewById(R.id.spinner_subject1)).getSelectedView();
        assertEquals("Please select subject", shown.getText().toString());
        // Besides the message in the spinner, the submit button stays disabled.
        assertFalse(form.findViewById(R.id.submit_btn).isEnabled());
    }

    @Test
    public void aStudentOpensTheDocumentAttachedToTheDaysElog() throws Exception {
        // the phone's shared storage, where downloads land
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Creates the documents folder, so that downloads have somewhere to land.
        new File(AppConstants.documentsPath).mkdirs();
        // Places external storage two levels above documentsPath, so the download ends up under
        // the folder this test reads at the end.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.documentsPath).getParentFile().getParentFile().toPath());
        classTeacherOfSixA();
        View form = open(R.id.nav_add_elog).getView();
        // Attached before period 1 is saved, so the file goes with that period.
        File pdf = attachPoem(form);
        fillPeriod(form, 1, "Reading aloud", "Pairs read a poem");
        PreviewaddeLogTeacherActivity preview = submit(form);
        ListView periods = preview.findViewById(R.id.viewelog_recycler_view);
        periods.getAdapter().getView(0, null, periods).findViewById(R.id.submit_btn).performClick();
        waitUntil("the posted e-log", () -> server.portal.list("elogs").size() == 1);

        logOut();
        nav = drawerOf(logIn("tara@lakeview.example", "student123"));
        open(R.id.nav_view_elog);
        RecyclerView list = page().getView().findViewById(R.id.viewelog_recycler_view);
        waitUntil("the student's e-log", () -> listed(list) == 1);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup files = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.table_list);
        // The first file row of the student's e-log; its link text starts the download and the
        // viewer.
        files.getChildAt(0).findViewById(R.id.remedialvideo_link_text).performClick();
        // A one-element array lets the lambda below store the intent it finds.
        Intent[] viewer = new Intent[1];
        // Keeps taking started intents until one is a VIEW intent, since other activities may be
        // started before the viewer.
        waitUntil("the viewer", () -> (viewer[0] = shadowOf(nav).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(viewer[0].getAction()));
        assertEquals("application/pdf", viewer[0].getType());
        // The viewer is handed a copy in documentsPath/Temp named by the URI's last segment; its
        // bytes must equal those of the attached file.
        File opened = new File(AppConstants.documentsPath + "/Temp/" + viewer[0].getData().getLastPathSegment());
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(opened.toPath()));
    }

    @Test
    public void aPeriodClearedAfterTheAttachedFileIsRemovedIsLeftOutOfThePreview() throws Exception {
        View form = elogForm();
        fillPeriod(form, 1, "Reading aloud", "Pairs read a poem");
        savePeriod2(form, "Counting by tens", "Bead strings");
        attachPoem(form);
        ((ViewGroup) form.findViewById(R.id.table_list)).getChildAt(0).findViewById(R.id.txt_remove).performClick();
        // With the file gone and period 2 cleared, the preview must list only period 1.
        form.findViewById(R.id.remove2).performClick();
        PreviewaddeLogTeacherActivity preview = submit(form);
        ListView periods = preview.findViewById(R.id.viewelog_recycler_view);
        assertEquals(1, periods.getAdapter().getCount());
    }

    @Test
    public void aSyllabus3PrincipalsClearOfPeriod2LeavesTheOtherSectionsPeriod2() {
        View form = syllabus3FormOfTheSecondSection();
        savePeriod2(form, "Shapes", "Folding paper");
        // Clears B's period 2; A's period 2, saved earlier, must stay.
        form.findViewById(R.id.remove2).performClick();
        PreviewaddeLogTeacherActivity preview = submit(form);
        ListView periods = preview.findViewById(R.id.viewelog_recycler_view);
        assertEquals(2, periods.getAdapter().getCount());
        // Row 0 is still A's period 2; the other row is B's period 1.
        assertEquals("Counting by tens", ((TextView) periods.getAdapter().getView(0, null, periods).findViewById(R.id.txt_learn_engag)).getText().toString());
    }

    /** Attaches from the library a photo cut short, its header only. */
    private static void attachPhotoCutShort(View form) throws Exception {
        File photo = new File(nav.getCacheDir(), "board.jpg");
        // Only four bytes, a header with no image data after it, so decoding the image fails.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0});
        attach(form, photo);
    }

    /** Attaches from the library a short PDF of a poem; returns the file. */
    private static File attachPoem(View form) throws Exception {
        File pdf = new File(nav.getCacheDir(), "poem.pdf");
        // Writes a short PDF as ASCII so its bytes can be compared with the downloaded copy.
        Files.write(pdf.toPath(), "%PDF-1.4\n% The rain poem\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        attach(form, pdf);
        return pdf;
    }

    private static void attach(View form, File file) {
        // getUriForFile throws IllegalArgumentException if the file lies outside the paths
        // configured for that authority; the cache directory is used here.
        attach(form, new Intent().setData(FileProvider.getUriForFile(nav, "org.galvivio.velammaldigital.provider", file)));
    }

    /** Picks from the library what the result intent holds. */
    private static void attach(View form, Intent picked) {
        // The upload button opens a chooser dialog, whose item 0 is "Choose from Library".
        form.findViewById(R.id.btn_upload).performClick();
        ListView from = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        from.performItemClick(from.getAdapter().getView(0, null, from), 0, 0); // Choose from Library
        // The pick starts an activity; the test answers that same intent with RESULT_OK and the
        // given data, as the picker would.
        shadowOf(nav).receiveResult(nextStarted(nav), Activity.RESULT_OK, picked);
        // Lets the form handle the result and list the file before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Attaches from the library, in one pick, a small PDF of each name given. */
    private static void attachDocuments(View form, String... names) throws Exception {
        ClipData picked = null;
        for (String name : names) {
            File pdf = new File(nav.getCacheDir(), name);
            Files.write(pdf.toPath(), ("%PDF-1.4\n% " + name + "\n%%EOF\n").getBytes(StandardCharsets.US_ASCII));
            Uri uri = FileProvider.getUriForFile(nav, "org.galvivio.velammaldigital.provider", pdf);
            // The first file creates the ClipData and each later file is added to it, so all are
            // picked at once; with no names at all, picked stays null.
            if (picked == null) {
                picked = ClipData.newRawUri(name, uri);
            } else {
                picked.addItem(new ClipData.Item(uri));
            }
        }
        Intent result = new Intent();
        // The files go in as clip data rather than as setData, which is how a multiple pick
        // returns them.
        result.setClipData(picked);
        attach(form, result);
    }

    /** The preview's last period as its list shows it, with the files and the buttons. */
    private static View lastPeriod(PreviewaddeLogTeacherActivity preview) {
        // Lays the list out, so its children exist; the rows taken here are the preview's own
        // views, unlike adapter.getView.
        shadowOf(Looper.getMainLooper()).idle();
        ListView periods = preview.findViewById(R.id.viewelog_recycler_view);
        // The last laid-out child; this is null if the list has no children.
        return periods.getChildAt(periods.getChildCount() - 1);
    }

    @Test
    public void aDocumentRemovedInThePreviewIsNotPosted() throws Exception {
        View form = elogForm();
        attachDocuments(form, "poem.pdf");
        fillPeriod(form, 1, "Reading aloud", "Pairs read a poem");
        PreviewaddeLogTeacherActivity preview = submit(form);
        ((ViewGroup) lastPeriod(preview).findViewById(R.id.table_list)).getChildAt(0).findViewById(R.id.txt_remove).performClick();
        lastPeriod(preview).findViewById(R.id.submit_btn).performClick();
        waitUntil("the posted e-log", () -> server.portal.list("elogs").size() == 1);
        assertEquals(0, server.portal.list("elogs").get(0).getAsJsonObject().getAsJsonArray("fileList").size());
    }

    @Test
    public void aTeacherToldOfHerFourthFileRemovesOneAndPostsTheDaysElog() throws Exception {
        View form = elogForm();
        attachDocuments(form, "poem.pdf", "rhymes.pdf", "words.pdf", "sums.pdf");
        fillPeriod(form, 1, "Reading aloud", "Pairs read a poem");
        PreviewaddeLogTeacherActivity preview = submit(form);
        lastPeriod(preview).findViewById(R.id.submit_btn).performClick();
        // Four files are refused with this toast, and the submit button stays enabled so the
        // teacher can retry.
        assertEquals("Please upload only three files", ShadowToast.getTextOfLatestToast());
        assertTrue(lastPeriod(preview).findViewById(R.id.submit_btn).isEnabled());
        ((ViewGroup) lastPeriod(preview).findViewById(R.id.table_list)).getChildAt(3).findViewById(R.id.txt_remove).performClick();
        lastPeriod(preview).findViewById(R.id.submit_btn).performClick();
        waitUntil("the posted e-log", () -> server.portal.list("elogs").size() == 1);
        assertEquals(3, server.portal.list("elogs").get(0).getAsJsonObject().getAsJsonArray("fileList").size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picked image for real
    public void aPhotoCutShortIsPassedOverAndTheDaysPeriodStillSaves() throws Exception {
        // A truncated photo must neither block saving the period nor disable submit.
        View form = syllabus3Form();
        attachPhotoCutShort(form);
        fillPeriod(form, 2, "Reading aloud", "Pairs read a poem");
        // Submit stays enabled after the save, so the unreadable photo did not stop the period.
        assertTrue(form.findViewById(R.id.submit_btn).isEnabled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the attached image for real
    public void aPhotoCutShortIsPassedOverInThePreviewAndTheDaysElogIsPosted() throws Exception {
        View form = syllabus3Form();
        attachPhotoCutShort(form);
        fillPeriod(form, 2, "Reading aloud", "Pairs read a poem");
        PreviewaddeLogTeacherActivity preview = submit(form);
        ListView periods = preview.findViewById(R.id.viewelog_recycler_view);
        // With the short photo attached, posting from the preview must still put one e-log on the
        // server.
        periods.getAdapter().getView(0, null, periods).findViewById(R.id.submit_btn).performClick();
        waitUntil("the posted e-log", () -> server.portal.list("elogs").size() == 1);
    }
}
