package org.galvivio.velammaldigital.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.rankcard.StudentRankCardActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.analytics.AppConstants;
import app.rankcard3.RankCardStudentListFragment;
import app.rankcard3.RankCardTerm1Fragment;
import app.rankcard3.RankCardTerm2Fragment;

public class RankCardTest extends RecordsTest {

    private void store(String list, String json) {
        server.portal.add(list, JsonParser.parseString(json).getAsJsonObject());
    }

    /** Presses View on a row of the page's student table once it is listed. */
    private static void view(Fragment page, int row) {
        TableLayout table = page.getView().findViewById(R.id.student_list_table);
        run("the students", () -> table.getChildCount() > row);
        table.getChildAt(row).findViewById(R.id.btn_view).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The subjects of a card's first term, once its tab shows them. */
    private static ExpandableListView term1(StudentRankCardActivity card) {
        return term(card, RankCardTerm1Fragment.class);
    }

    /** The subjects of a card's term tab (its fragment's class), once the tab shows them. */
    private static ExpandableListView term(StudentRankCardActivity card, Class<? extends Fragment> tab) {
        Fragment[] term = new Fragment[1];
        run("the term", () -> (term[0] = card.getSupportFragmentManager().getFragments().stream()
                .filter(f -> tab.isInstance(f) && f.getView() != null).findFirst().orElse(null)) != null);
        return term[0].getView().findViewById(R.id.termexpandableListView);
    }

    /** Opens the generated PDF of a student's card that the app hands to a viewer; returns its text. */
    private String pdfOf(String student) throws Exception {
        Intent open = nextStarted(nav);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        File pdf = new File(AppConstants.documentsPath + "/Temp/" + student + "_Rankcard.pdf");
        String content = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(content.startsWith("%PDF"));
        return content;
    }

    @Test
    public void anAdminOpensAStudentsCardShowingWhatIsPublished() {
        // Section 4 of Riverside: the first term's Science WA 1 and summative marks and its
        // attendance are published, and Karthik attended 85 of 90 days.
        store("published_report_cards", "{year_id:3,school_id:2,grade_id:5,syllabus_id:2,section_id:4,subject_id:3,term_id:25,is_pt1:1,is_pt2:0,is_ca:1}");
        store("published_attendance", "{year_id:3,school_id:2,grade_id:5,syllabus_id:2,section_id:4,term_id:25,is_attendance:1,attendance:1}");
        store("attendance", "{year_id:3,school_id:2,grade_id:5,section_id:4,term_id:25,student_id:811,term_attendance:85.0,term_total_days:90}");
        drawerAs("ravi@riverside.example", "teacher123");
        Fragment page = page(R.id.nav_rankcard);
        View submit = page.getView().findViewById(R.id.submit_btn);
        assertTrue("Submit waits for a section", !submit.isEnabled());
        pick(page.getView().findViewById(R.id.section_spinner), 1);
        submit.performClick();
        view(page, 1);

        Intent card = nextStarted(nav);
        assertEquals(StudentRankCardActivity.class.getName(), card.getComponent().getClassName());
        StudentRankCardActivity shown = Robolectric.buildActivity(StudentRankCardActivity.class, card).setup().visible().get();
        run("the card", () -> "Karthik Raja".equals(text(shown.getWindow().getDecorView(), R.id.txt_name)));
        View root = shown.getWindow().getDecorView();
        assertEquals("85/90", text(root, R.id.term1_attendance));
        assertEquals("", text(root, R.id.term2_attendance));
        assertEquals("Raja Shekar", text(root, R.id.txt_fathersname));
        assertEquals(2, ((TabLayout) root.findViewById(R.id.tab_layout)).getTabCount());

        ExpandableListView list = term1(shown);
        ExpandableListAdapter subjects = list.getExpandableListAdapter();
        assertEquals(3, subjects.getGroupCount());
        // English, Mathematics, Science: only Science has published marks, WA 1 15 (of 20; 7.5 of
        // the 10 the written assessments count for) and summative 70.
        assertEquals("No data", text(subjects.getGroupView(0, false, null, list), R.id.txt_total));
        View science = subjects.getGroupView(2, false, null, list);
        assertEquals("Science", text(science, R.id.txt_subjectname_parent));
        assertEquals("77.5/100", text(science, R.id.txt_total));
        View marks = subjects.getChildView(2, 0, true, null, list);
        assertEquals("15", text(marks, R.id.txt_wa1));
        assertEquals("", text(marks, R.id.txt_wa2));
    }

    @Test
    public void aClassTeacherOfAnotherSyllabusOpensAStudentsCardWithItsTerms() {
        // Geetha, class teacher of 5 B at Riverside (syllabus 2), picks her class where her drawer
        // offers the class picker (Today's DLM); when she opens the app again, it has the Rank Card.
        classTeacher("geetha@riverside.example", "teacher123");
        tap(R.id.nav_rankcard);
        Fragment[] page = new Fragment[1];
        run("the class", () -> (page[0] = nav.getSupportFragmentManager().findFragmentById(R.id.content_frame)) instanceof RankCardStudentListFragment);
        view(page[0], 1);

        Intent card = nextStarted(nav);
        assertEquals(StudentRankCardActivity.class.getName(), card.getComponent().getClassName());
        StudentRankCardActivity shown = Robolectric.buildActivity(StudentRankCardActivity.class, card).setup().visible().get();
        View root = shown.getWindow().getDecorView();
        run("the card", () -> "Priya Das".equals(text(root, R.id.txt_name)));
        assertEquals("86/90", text(root, R.id.term1_attendance));
        assertEquals(2, ((TabLayout) root.findViewById(R.id.tab_layout)).getTabCount());

        // English: WA 1 18 and WA 2 16 (of 20), their average 8.5 of 10, beside summative 70 of 80
        ExpandableListView list = term1(shown);
        ExpandableListAdapter subjects = list.getExpandableListAdapter();
        assertEquals("78.5/100", text(subjects.getGroupView(0, false, null, list), R.id.txt_total));
        assertEquals("8.5", text(subjects.getChildView(0, 0, true, null, list), R.id.txt_averagewa));
        assertEquals("83/100", text(subjects.getGroupView(2, false, null, list), R.id.txt_total));
    }

    @Test
    public void aGrade7ClassTeachersCardTotalsEachTermOutOf500() {
        // Lalitha, class teacher of 7 A at Riverside (syllabus 2). Deepa's five subjects count
        // 87.5, 82, 94.5, 85.5 and 76.5 of 100 in the first term, 91, 85, 92.5, 87.7 and 80.7 in the second.
        classTeacher("lalitha@riverside.example", "teacher123");
        view(page(R.id.nav_rankcard), 1);
        StudentRankCardActivity shown = Robolectric.buildActivity(StudentRankCardActivity.class, nextStarted(nav)).setup().visible().get();
        run("the card", () -> "Deepa Nair".equals(text(shown.getWindow().getDecorView(), R.id.txt_name)));

        // each term's last row, Total, after the five subjects
        ExpandableListView term1 = term1(shown), term2 = term(shown, RankCardTerm2Fragment.class);
        assertEquals("426/500", text(term1.getExpandableListAdapter().getGroupView(5, false, null, term1), R.id.txt_total));
        assertEquals("436.9/500", text(term2.getExpandableListAdapter().getGroupView(5, false, null, term2), R.id.txt_total));
    }

    @Test
    public void aClassTeacherGeneratesAStudentsCardAsAPdf() throws Exception {
        store("published_report_cards", "{year_id:3,school_id:1,grade_id:5,syllabus_id:4,section_id:1,subject_id:1,term_id:25,is_pt1:1}");
        // The device's storage is where the app's documents folder lies (the folder is fixed once
        // per test run).
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.documentsPath).getParentFile().getParentFile().toPath());
        classTeacher("meena@greenfield.example", "teacher123");
        Fragment page = page(R.id.nav_rankcard);
        run("the class", () -> text(page.getView(), R.id.gradename_txt).endsWith("5 A"));
        view(page, 1);

        String content = pdfOf("Arun Kumar");
        assertTrue(content.contains("Rank Card: Arun Kumar, 5 A"));
        // WA 1 17 of 20: 8.5 of the 10 the written assessments count for
        assertTrue(content.contains("English: Term 1 8.5/100, Term 2 -"));
    }

    @Test
    public void thePrincipalsPdfCardCountsEachSubjectOutOf100() throws Exception {
        store("published_report_cards", "{year_id:3,school_id:1,grade_id:5,syllabus_id:4,section_id:1,subject_id:1,term_id:25,is_pt1:1,is_pt2:1,is_ca:1}");
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.documentsPath).getParentFile().getParentFile().toPath());
        drawerAs("principal@greenfield.example", "principal123");
        Fragment page = page(R.id.nav_rankcard);
        pick(page.getView().findViewById(R.id.section_spinner), 1);
        page.getView().findViewById(R.id.submit_btn).performClick();
        view(page, 1);

        // English: WA 1 17 and WA 2 18 (of 20), their average 8.8 of 10 (to a tenth), summative 68 of 80
        assertTrue(pdfOf("Arun Kumar").contains("English: Term 1 76.8/100, Term 2 -"));
    }

    @Test
    public void aClassTeacherWhoOpensRankCardTwiceInARowSeesHerClass() {
        classTeacher("meena@greenfield.example", "teacher123");
        // The second tap replaces the first page before its student list comes back.
        tap(R.id.nav_rankcard);
        Fragment page = page(R.id.nav_rankcard);
        run("the class", () -> text(page.getView(), R.id.gradename_txt).endsWith("5 A"));
        TableLayout table = page.getView().findViewById(R.id.student_list_table);
        // The first page's reply arrives after it has gone; the app stays.
        run("the students", () -> table.getChildCount() > 1);
        settleClock();
    }

    @Test
    public void aPrincipalWhoLeavesRankCardBeforeItsRepliesStaysInTheApp() {
        drawerAs("principal@greenfield.example", "principal123");
        // The second tap replaces the first page before its sections come back.
        tap(R.id.nav_rankcard);
        Fragment page = page(R.id.nav_rankcard);
        pick(page.getView().findViewById(R.id.section_spinner), 1);
        page.getView().findViewById(R.id.submit_btn).performClick();
        // She leaves the page before its students come back.
        Fragment again = page(R.id.nav_rankcard);
        pick(again.getView().findViewById(R.id.section_spinner), 1);
        again.getView().findViewById(R.id.submit_btn).performClick();
        TableLayout table = again.getView().findViewById(R.id.student_list_table);
        run("the students", () -> table.getChildCount() > 1);
        settleClock();
    }

    /** Once the page lists its students, the network drops and she asks for the first card. */
    private void viewACardWithTheNetworkDown(Fragment page) {
        TableLayout table = page.getView().findViewById(R.id.student_list_table);
        run("the students", () -> table.getChildCount() > 1);
        // The network drops before she asks for a card.
        server.stop();
        view(page, 1);
        run("the dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something went wrong at the server. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClassTeachersPdfCardCutOffByTheNetworkLeavesHerClassList() {
        classTeacher("meena@greenfield.example", "teacher123");
        Fragment page = page(R.id.nav_rankcard);
        viewACardWithTheNetworkDown(page);
    }

    @Test
    public void aPrincipalsPdfCardCutOffByTheNetworkLeavesHerSectionList() {
        drawerAs("principal@greenfield.example", "principal123");
        Fragment page = page(R.id.nav_rankcard);
        pick(page.getView().findViewById(R.id.section_spinner), 1);
        page.getView().findViewById(R.id.submit_btn).performClick();
        viewACardWithTheNetworkDown(page);
    }

    @Test
    public void aGrade7CardScrolledKeepsItsSubjectsPlainBesideTheTotal() {
        classTeacher("lalitha@riverside.example", "teacher123");
        view(page(R.id.nav_rankcard), 1);
        StudentRankCardActivity shown = Robolectric.buildActivity(StudentRankCardActivity.class, nextStarted(nav)).setup().visible().get();
        run("the card", () -> "Deepa Nair".equals(text(shown.getWindow().getDecorView(), R.id.txt_name)));

        // Scrolling hands the Total row's view, in capitals, teal and bold, to a subject row.
        for (ExpandableListView term : new ExpandableListView[]{term1(shown), term(shown, RankCardTerm2Fragment.class)}) {
            ExpandableListAdapter subjects = term.getExpandableListAdapter();
            View total = subjects.getGroupView(5, false, null, term);
            TextView english = subjects.getGroupView(0, false, total, term).findViewById(R.id.txt_subjectname_parent);
            assertEquals("English", english.getText().toString());
            assertNull(english.getTransformationMethod());
            assertNotEquals(Color.parseColor("#148381"), english.getCurrentTextColor());
            assertFalse(english.getTypeface() != null && english.getTypeface().isBold() || english.getPaint().isFakeBoldText());
        }
    }
}
