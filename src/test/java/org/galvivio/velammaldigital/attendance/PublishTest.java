/*
 * These tests cover the report-card publishing pages. A teacher picks a year and, for scholastic
 * cards, grade, section and subject, ticks boxes on a term tab and presses Publish. Each page
 * selection keeps one record in published_report_cards, published_co_scholastic or
 * published_attendance. publish is the shared step: it waits for an armed button, toggles boxes,
 * presses, waits for the success toast and then for the reload. Because toggling flips a box, a
 * second publish unticks what the reload restored as ticked, and the checks on the same stored
 * record rely on that.
 */
package org.galvivio.velammaldigital.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.galvivio.velammaldigital.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PublishTest extends RecordsTest {

    /** The year 2026-2027: the spinner offers the last two years after its prompt. */
    private static final int CURRENT_YEAR = 2;

    private static Spinner spinner(Fragment page, int id) {
        // The generic findViewById returns the Spinner type directly.
        return page.getView().findViewById(id);
    }

    /** The page's term tab of the given class, once shown. */
    private static <T extends Fragment> T tab(Fragment page, Class<T> type) {
        // A one-element array serves as a holder the lambda can write into, since captured locals
        // must be effectively final.
        Object[] found = new Object[1];
        run("the term tab", () -> {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                // Only a tab whose view exists counts, so the caller can look up its widgets at
                // once; the last match wins.
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /**
     * Ticks boxes as a user would and presses Publish, once the load has armed the button, then
     * waits for the reload that follows a publish.
     */
    private static void publish(Fragment tab, int... boxes) {
        View submit = tab.getView().findViewById(R.id.btn_submit);
        View progress = tab.getView().findViewById(R.id.progress);
        // A listener with the progress hidden means the load has finished; pressing earlier could
        // do nothing.
        run("the publish button armed", () -> submit.hasOnClickListeners() && progress.getVisibility() != View.VISIBLE);
        for (int box : boxes) {
            ((CompoundButton) tab.getView().findViewById(box)).toggle();
        }
        // Clearing toasts keeps an earlier publish's toast from satisfying the wait below.
        ShadowToast.reset();
        submit.performClick();
        run("the publish reply", () -> "Published Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Waiting for the reload lets the next publish start from the stored state.
        run("the reload", () -> progress.getVisibility() != View.VISIBLE);
    }

    @Test
    public void aClassTeacherPublishesTheScholasticCardOfASubjectForBothTerms() {
        drawerAs("meena@greenfield.example", "teacher123");
        Fragment page = page(R.id.nav_rankcard_publish_scholastic);
        // Index 2 picks the year stored as year_id 3, as checked below.
        pick(spinner(page, R.id.year_spinner), CURRENT_YEAR);
        pick(spinner(page, R.id.grade_spinner), 1);
        pick(spinner(page, R.id.section_spinner), 1);
        pick(spinner(page, R.id.subject_spinner), 1);
        assertEquals(2, ((TabLayout) page.getView().findViewById(R.id.tab_layout)).getTabCount());

        Fragment term1 = tab(page, app.rankcard2.RankCardPublishTermOneFragment.class);
        // checkBox_wa1 gives is_pt1 1, switch_wa1 gives pt1 1 and checkBox_summative gives is_ca
        // 1; is_pt2 is left 0.
        publish(term1, R.id.checkBox_wa1, R.id.switch_wa1, R.id.checkBox_summative);
        List<JsonObject> stored = server.portal.where("published_report_cards", "school_id", 1, "term_id", 25);
        assertEquals(1, stored.size());
        JsonObject card = stored.get(0);
        assertEquals(3, card.get("year_id").getAsInt());
        assertEquals(1, card.get("subject_id").getAsInt());
        assertEquals(1, card.get("is_pt1").getAsInt());
        assertEquals(1, card.get("pt1").getAsInt());
        assertEquals(1, card.get("is_ca").getAsInt());
        assertEquals(0, card.get("is_pt2").getAsInt());

        // The reload after publishing shows what is stored; a second publish changes that record.
        CheckBox wa1 = term1.getView().findViewById(R.id.checkBox_wa1);
        assertTrue(wa1.isChecked());
        // The reload showed wa1 ticked, so this toggle unticks it: is_pt1 goes from 1 to 0 on the
        // same card object while is_ca stays 1.
        publish(term1, R.id.checkBox_wa1);
        assertEquals(0, card.get("is_pt1").getAsInt());
        assertEquals(1, card.get("is_ca").getAsInt());
        assertEquals(1, server.portal.where("published_report_cards", "school_id", 1).size());

        Fragment term2 = tab(page, app.rankcard2.RankCardPublishFragment2.class);
        // On the second term's tab, term 32, the same wa1 box stores is_pt4 rather than is_pt1.
        publish(term2, R.id.checkBox_wa1);
        JsonObject second = server.portal.find("published_report_cards", "school_id", 1, "term_id", 32);
        assertEquals(1, second.get("is_pt4").getAsInt());
        assertEquals(0, second.get("is_pt1").getAsInt());
    }

    @Test
    public void aClassTeacherPublishesTheCoScholasticCardOfTheClass() {
        classTeacher("meena@greenfield.example", "teacher123");
        Fragment page = page(R.id.nav_rankcard_publish_coscholastic);
        View areas = page.getView().findViewById(R.id.ll_rankcard_publish_coscholastic);
        // The areas stay hidden until a year is picked.
        assertEquals(View.GONE, areas.getVisibility());
        pick(spinner(page, R.id.year_spinner), CURRENT_YEAR);
        run("the areas", () -> areas.getVisibility() == View.VISIBLE);
        // checkBox_art gives is_ae 1, checkBox_work gives is_we 1 and switch_work gives we 1;
        // health is left unticked, so is_a_pe is 0.
        publish(page, R.id.checkBox_art, R.id.checkBox_work, R.id.switch_work);
        JsonObject stored = server.portal.find("published_co_scholastic", "section_id", 1, "year_id", 3);
        assertEquals(1, stored.get("is_ae").getAsInt());
        assertEquals(0, stored.get("is_a_pe").getAsInt());
        assertEquals(1, stored.get("is_we").getAsInt());
        assertEquals(1, stored.get("we").getAsInt());

        run("the stored settings shown", () -> ((CheckBox) page.getView().findViewById(R.id.checkBox_art)).isChecked());
        // Ticking health sets is_a_pe on the same record, and the table still holds one record.
        publish(page, R.id.checkBox_health);
        assertEquals(1, stored.get("is_a_pe").getAsInt());
        assertEquals(1, server.portal.list("published_co_scholastic").size());
    }

    @Test
    public void aClassTeacherPublishesTheAttendanceOfTheFirstTerm() {
        classTeacher("meena@greenfield.example", "teacher123");
        Fragment page = page(R.id.nav_rankcard_publish_attendance);
        pick(spinner(page, R.id.year_spinner), CURRENT_YEAR);
        Fragment term1 = tab(page, app.rankcard4.TermOneAttendanceFragment.class);
        publish(term1, R.id.checkBox_atten);
        JsonObject stored = server.portal.find("published_attendance", "section_id", 1, "term_id", 25);
        assertEquals(1, stored.get("is_attendance").getAsInt());
        // The attendance switch was not toggled, so attendance is stored as 0.
        assertEquals(0, stored.get("attendance").getAsInt());
        // Publishing the first term stores nothing for term 32.
        assertFalse(server.portal.where("published_attendance", "term_id", 32).size() > 0);
    }

    @Test
    public void aSecondTapOnPublishWhileTheReloadRunsCreatesNoSecondRecord() {
        classTeacher("meena@greenfield.example", "teacher123");
        Fragment page = page(R.id.nav_rankcard_publish_attendance);
        pick(spinner(page, R.id.year_spinner), CURRENT_YEAR);
        // The second tab publishes for term 32, as the final check shows.
        Fragment term2 = tab(page, app.rankcard4.RankCardPublishFragment.class);
        View submit = term2.getView().findViewById(R.id.btn_submit);
        View progress = term2.getView().findViewById(R.id.progress);
        // These steps repeat publish by hand so that a second press can fall between the toast and
        // the reload.
        run("the publish button armed", () -> submit.hasOnClickListeners() && progress.getVisibility() != View.VISIBLE);
        ((CompoundButton) term2.getView().findViewById(R.id.checkBox_atten)).toggle();
        ShadowToast.reset();
        submit.performClick();
        run("the publish reply", () -> "Published Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The button is enabled again at once; the teacher taps it before the reload answers.
        submit.performClick();
        run("the reload", () -> progress.getVisibility() != View.VISIBLE);
        settleClock();
        // Two presses still leave one record for term 32.
        assertEquals(1, server.portal.where("published_attendance", "section_id", 1, "term_id", 32).size());
    }
}
