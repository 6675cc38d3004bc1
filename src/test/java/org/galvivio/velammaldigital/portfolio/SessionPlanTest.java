/*
 * Tests the session-plan screens with a teacher login, with plans seeded into the portal's
 * session_plans list. The list page is filtered by a subject spinner and a multi-select school
 * dialog and loads plans in pages of ten. The add form is checked for a full plan, a missing
 * topic, a double tap and a grade whose subjects never load. The tests also cover viewing and
 * editing a plan, ticking and cancelling schools, scrolling to later pages and a network drop
 * before the next page. Each test confirms what the portal holds or what the list shows.
 */
package org.galvivio.velammaldigital.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.zenrevik.AddZenreVikActivity;
import org.galvivio.velammaldigital.zenrevik.EditZenreVikActivity;
import org.galvivio.velammaldigital.zenrevik.ZenreVikActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.zenrevik.ui.ZenreVikListFragment;

/** Session plans, kept by a teacher of grade 5 (the grade of his login). */
public class SessionPlanTest extends PortfolioTest {

    /**
     * Logs in as the teacher, opens the drawer's session-plan entry and asserts the page type
     * before any test uses it.
     */
    private Fragment openList() {
        Fragment page = openPage("vijay@greenfield.example", "teacher123", R.id.nav_viewsessionplan);
        assertTrue(page instanceof ZenreVikListFragment);
        return page;
    }

    /**
     * Picks Mathematics on the list page and returns the list once it shows the Fractions plan.
     * (Robolectric's spinner reports a pick twice, so the page may load it twice.)
     */
    private static RecyclerView plansOfMathematics(Fragment page) {
        Spinner subjects = page.getView().findViewById(R.id.subject_spinner);
        // Waits for all four subject entries before selecting index 2, since a selection made
        // earlier could point past the list.
        waitUntil("the subjects", () -> subjects.getCount() == 4);
        subjects.setSelection(2);
        RecyclerView list = page.getView().findViewById(R.id.sp_recylerview);
        // Requires a bound view holder at position 0 whose chapter reads Fractions.
        // findViewHolderForAdapterPosition returns null until that row is laid out, so a count
        // alone is not enough.
        waitUntil("the plan listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.findViewHolderForAdapterPosition(0) != null && "Fractions".equals(((TextView) list
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chapter_txt)).getText().toString()));
        return list;
    }

    /** Stores a Fractions plan of vijay's for grade 5 Mathematics at the school given. */
    private void storePlan(int schoolId, String topic) {
        JsonObject plan = new JsonObject();
        // The same userId the add test later finds its new plan under. Only the school and topic
        // vary between calls.
        plan.addProperty("userId", 205);
        plan.addProperty("syllabusId", 4);
        plan.addProperty("schoolId", schoolId);
        plan.addProperty("gradeId", 5);
        plan.addProperty("subjectId", 2);
        plan.addProperty("chapterName", "Fractions");
        plan.addProperty("topic", topic);
        server.portal.add("session_plans", plan);
    }

    /** Twenty-five plans of the first school; the teacher ticks it and sees the first page of ten. */
    private RecyclerView firstPageOfTwentyFivePlans() {
        // Twenty-five plans at one school give pages of 10, 10 and 5 once the list loads ten at a
        // time.
        for (int i = 1; i <= 25; i++) {
            storePlan(1, "Plan " + i);
        }
        Fragment page = openList();
        RecyclerView list = plansOfMathematics(page);
        // Lets the subject load finish before the school pick, so the count of ten below comes
        // from the school filter.
        settle();
        tickSchools(page, 0);
        waitUntil("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        return list;
    }

    /** Ticks the schools at the positions given in the school picker and presses OK. */
    private static void tickSchools(Fragment page, int... positions) {
        View schools = page.getView().findViewById(R.id.multiselect_school);
        // The school field only takes taps once it has a click listener, so the wait keeps the
        // dialog from being missed.
        waitUntil("the schools", schools::hasOnClickListeners);
        schools.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int position : positions) {
            // Each item click toggles the tick at that position; OK then applies the ticked set.
            dialog.getListView().performItemClick(null, position, position);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static void write(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void aTeacherAddsASessionPlanAndFindsItInTheList() {
        Fragment page = openList();
        page.getView().findViewById(R.id.fab).performClick();
        AddZenreVikActivity add = start(nav, AddZenreVikActivity.class);
        // The segment text reads Primary only after the screen has loaded, so the spinners are
        // picked after it.
        waitUntil("the segment", () -> "Primary".equals(((TextView) add.findViewById(R.id.segment_txt)).getText().toString()));
        ShowcaseTest.pick(add, R.id.school_spinner, 1);
        ShowcaseTest.pick(add, R.id.subject_spinner, 2);
        ShowcaseTest.pick(add, R.id.chapter_spinner, 1);
        write(add, R.id.topics_text, "Halves and quarters");
        write(add, R.id.engage_text, "Fold a paper");
        click(add, R.id.btn_add);
        // A successful add starts the next screen with an extra marking the return to the list;
        // the test checks that extra, not the class.
        Intent back = nextStarted(add);
        assertEquals("back_to_zenrevikActivity", back.getStringExtra("zenrevikActivity"));
        JsonObject plan = server.portal.find("session_plans", "userId", 205);
        assertEquals("Halves and quarters", plan.get("topic").getAsString());
        assertEquals("Fractions", plan.get("chapterName").getAsString());
        assertEquals(1, plan.get("schoolId").getAsInt());
        // The stored plan must carry the school picked at position 1 and the segment the form
        // loaded.
        assertEquals(2, plan.get("segmentId").getAsInt());

        // Building the navigation screen from that intent must show the list again, filtered to
        // Mathematics with the Fractions plan.
        NavigationActivity again = Robolectric.buildActivity(NavigationActivity.class, back).setup().get();
        settle();
        plansOfMathematics(again.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    @Test
    public void aSessionPlanWithoutATopicIsStoppedOnTheScreen() {
        openList().getView().findViewById(R.id.fab).performClick();
        AddZenreVikActivity add = start(nav, AddZenreVikActivity.class);
        ShowcaseTest.pick(add, R.id.school_spinner, 1);
        ShowcaseTest.pick(add, R.id.subject_spinner, 2);
        ShowcaseTest.pick(add, R.id.chapter_spinner, 1);
        click(add, R.id.btn_add);
        // The missing topic is reported through the field's hint. No screen starts and nothing
        // reaches the portal.
        assertEquals("Please enter Topic", ((EditText) add.findViewById(R.id.topics_text)).getHint().toString());
        assertNull(shadowOf(add).getNextStartedActivity());
        assertTrue(server.portal.where("session_plans").isEmpty());
    }

    @Test
    public void aQuickSecondTapOnAddSendsThePlanOnce() {
        openList().getView().findViewById(R.id.fab).performClick();
        AddZenreVikActivity add = start(nav, AddZenreVikActivity.class);
        ShowcaseTest.pick(add, R.id.school_spinner, 1);
        ShowcaseTest.pick(add, R.id.subject_spinner, 2);
        ShowcaseTest.pick(add, R.id.chapter_spinner, 1);
        write(add, R.id.topics_text, "Halves and quarters");
        View button = add.findViewById(R.id.btn_add);
        button.performClick();
        // A second tap is only made while the button is still enabled; either way, exactly one
        // plan may be stored.
        if (button.isEnabled()) { // a tap on a disabled button does nothing
            button.performClick();
        }
        settle();
        assertEquals(1, server.portal.where("session_plans").size());
    }

    @Test
    public void noSessionPlanIsSentWhenTheGradesSubjectsCannotLoad() {
        // grade 6 has no segment, so the screen never asks for its subjects
        openPage("admin@lakeview.example", "admin123", R.id.nav_viewsessionplan).getView().findViewById(R.id.fab).performClick();
        // Only a school and a topic are given; without subjects the add must neither leave the
        // screen nor store a plan.
        AddZenreVikActivity add = start(nav, AddZenreVikActivity.class);
        ShowcaseTest.pick(add, R.id.school_spinner, 1);
        write(add, R.id.topics_text, "Seeds and soil");
        click(add, R.id.btn_add);
        assertNull(shadowOf(add).getNextStartedActivity());
        assertTrue(server.portal.where("session_plans").isEmpty());
    }

    @Test
    public void aTeacherViewsHisSessionPlanAndEditsIt() {
        JsonObject plan = new JsonObject();
        plan.addProperty("userId", 205);
        plan.addProperty("syllabusId", 4);
        plan.addProperty("schoolId", 1);
        plan.addProperty("segmentId", 1);
        plan.addProperty("gradeId", 5);
        plan.addProperty("subjectId", 2);
        plan.addProperty("isMakave", 1);
        plan.addProperty("chapterId", 2);
        plan.addProperty("chapterName", "Fractions");
        plan.addProperty("topic", "Halves");
        plan.addProperty("duration", 30);
        server.portal.add("session_plans", plan);
        RecyclerView list = plansOfMathematics(openList());
        // Tapping the first card opens the view screen, which must show the topic, the subject
        // name and the edit action.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
        ZenreVikActivity view = start(nav, ZenreVikActivity.class);
        waitUntil("the plan shown", () -> "Halves".equals(((TextView) view.findViewById(R.id.topics_text)).getText().toString()));
        assertEquals("Mathematics", ((TextView) view.findViewById(R.id.subject_txt)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.edit_txt).getVisibility());
        click(view, R.id.edit_txt);
        // The edit screen is started from the view screen, not from the navigation screen.
        EditZenreVikActivity edit = start(view, EditZenreVikActivity.class);
        waitUntil("the plan to edit", () -> "Halves".equals(((TextView) edit.findViewById(R.id.topics_text)).getText().toString()));
        write(edit, R.id.topics_text, "Halves and thirds");
        click(edit, R.id.btn_update);
        assertEquals("back_to_zenrevikActivity", nextStarted(edit).getStringExtra("zenrevikActivity"));
        // Reads the seeded object itself rather than looking the plan up again. The subject and
        // segment must stay as seeded while only the topic changes.
        assertEquals("Halves and thirds", plan.get("topic").getAsString());
        assertEquals(2, plan.get("subjectId").getAsInt());
        assertEquals(1, plan.get("segmentId").getAsInt());
    }

    @Test
    public void twoSchoolsTickedListEachOfTheirPlansOnce() {
        storePlan(1, "Halves");
        storePlan(2, "Quarters");
        Fragment page = openList();
        RecyclerView list = plansOfMathematics(page);
        settle();
        tickSchools(page, 0, 1);
        // Waits for at least two items, then settles and asserts exactly two, so a repeated load
        // that added rows would fail the test.
        waitUntil("the plans of both schools", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void cancellingTheSchoolPickerKeepsTheSchoolsAndPlansShownBefore() {
        storePlan(1, "Halves");
        storePlan(2, "Quarters");
        Fragment page = openList();
        RecyclerView list = plansOfMathematics(page);
        settle();
        tickSchools(page, 0);
        waitUntil("the first school's plan", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        View schools = page.getView().findViewById(R.id.multiselect_school);
        schools.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Ticks the second school and cancels; the list must keep the first school's single plan.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil("the first school's plan again", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        schools.performClick();
        // Runs the main looper so the reopened dialog's list is ready. It must still tick only the
        // first school, so cancelling dropped the second tick.
        shadowOf(Looper.getMainLooper()).idle();
        ListView ticks = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertTrue(ticks.isItemChecked(0));
        assertFalse(ticks.isItemChecked(1));
    }

    @Test
    public void aTeacherScrollsToTheThirdPageOfPlans() {
        RecyclerView list = firstPageOfTwentyFivePlans();
        // Each scroll to the last loaded row asks for the next page: 10 becomes 20, then 25 with
        // the last five.
        for (int shown : new int[] {20, 25}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // Advances the main looper's clock by one second, so callbacks posted with a delay up
            // to that run before the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitUntil(shown + " plans", () -> list.getAdapter().getItemCount() == shown);
        }
    }

    @Test
    public void aNextPageCutOffByTheNetworkLeavesTheFirstPageShown() {
        RecyclerView list = firstPageOfTwentyFivePlans();
        // The network drops before he scrolls on.
        server.stop();
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("the page refused", () -> "Something went wrong at the server. Please try again."
                .equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // After the error toast the list must still hold exactly the first ten plans, with row 9
        // still showing Fractions.
        assertEquals(10, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(9);
        assertEquals("Fractions", ((TextView) last.itemView.findViewById(R.id.chapter_txt)).getText().toString());
    }
}
