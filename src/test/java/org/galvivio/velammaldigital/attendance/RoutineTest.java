/*
 * Drives the daily routine tracker through its screens against the portal. A student's account
 * answers seven yes/no rows and submits, and the tests then read what the portal stored in
 * kg_routine_answers; a coordinator's account sees the same answers grouped per student.
 * questions() opens the drawer item and waits until the seventh row exists. submit() clears
 * earlier toasts and then presses the button in that last row, so each test logs in with drawerAs
 * first and reads the result toast only after submit. Stored answers are "1" for yes and "0" for
 * no.
 */
package org.galvivio.velammaldigital.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.galvivio.velammaldigital.R;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;

import app.questionnaire.RoutineFragment;
import app.questionnaire.RoutineTrackerFragment;

/** The day's seven questions all fit on this screen, as the form needs each row shown once. */
@Config(qualifiers = "w360dp-h2000dp")
public class RoutineTest extends RecordsTest {

    /**
     * One drawer item serves both roles, so the instanceof check fails for any account that gets
     * another page, as the coordinator does in the last test. Waiting for row 6 means all seven
     * rows have view holders before any test clicks them.
     */
    private RecyclerView questions() {
        Fragment page = page(R.id.nav_routinetracker);
        assertTrue(page instanceof RoutineTrackerFragment);
        RecyclerView list = page.getView().findViewById(R.id.routine_recylerview);
        row(list, 6);
        return list;
    }

    private static void submit(RecyclerView list) {
        // Resetting first means a toast read afterwards comes from this press and not from loading
        // the page. The submit button is looked up in the seventh row.
        ShadowToast.reset();
        row(list, 6).findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void aKgStudentsAccountAnswersTheDaysRoutine() {
        drawerAs("divya@greenfield.example", "student123");
        RecyclerView list = questions();
        for (int i = 0; i < 7; i++) {
            // Every row gets yes except position 4, which gets no. Rows follow question ids in
            // order, so position 4 is question_id 5, as the assertion on question 5 below shows.
            row(list, i).findViewById(i == 4 ? R.id.no_radiobtn : R.id.yes_radiobtn).performClick();
        }
        submit(list);
        run("the answers stored", () -> "Submitted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Seven rows for this user means one row per question for the day.
        assertEquals(7, server.portal.where("kg_routine_answers", "user_id", 104).size());
        assertEquals("0", server.portal.find("kg_routine_answers", "question_id", 5).get("answer").getAsString());

        // The tracker opens again with the day's answers.
        Fragment again = nav.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // After a successful submit, the page in content_frame is read afresh rather than reusing
        // list. The wait covers the reload of today's answers into the radio buttons.
        RecyclerView reloaded = again.getView().findViewById(R.id.routine_recylerview);
        run("the answers shown", () -> ((RadioButton) row(reloaded, 4).findViewById(R.id.no_radiobtn)).isChecked());
        assertTrue(((RadioButton) row(reloaded, 0).findViewById(R.id.yes_radiobtn)).isChecked());
    }

    @Test
    public void aQuestionAddedBeforeTheDaysAnswersCanBeAnswered() {
        // The first question came into the routine after the others were answered today.
        String today = Instant.now().toString().substring(0, 10);
        // Today's date is the first ten characters of the ISO-8601 instant, which is the UTC
        // year-month-day. Answers for questions 2 to 7 are seeded under that date, and question 1
        // is left without one.
        for (int q = 2; q <= 7; q++) {
            JsonObject answer = new JsonObject();
            answer.addProperty("user_id", 104);
            answer.addProperty("date", today);
            answer.addProperty("question_id", q);
            answer.addProperty("answer", "1");
            server.portal.add("kg_routine_answers", answer);
        }
        drawerAs("divya@greenfield.example", "student123");
        RecyclerView list = questions();
        // Only row 0 is touched, yet the submit succeeds, so the six answers already stored for
        // today count as given.
        row(list, 0).findViewById(R.id.no_radiobtn).performClick();
        submit(list);
        run("the answers stored", () -> "Submitted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", server.portal.find("kg_routine_answers", "question_id", 1).get("answer").getAsString());
    }

    @Test
    public void anUnansweredQuestionStopsTheForm() {
        drawerAs("divya@greenfield.example", "student123");
        RecyclerView list = questions();
        row(list, 0).findViewById(R.id.yes_radiobtn).performClick();
        submit(list);
        assertEquals("Please answer all the questions", ShadowToast.getTextOfLatestToast());
        // settleClock gives any reply a stray request might bring time to arrive, so the empty
        // table is checked only after the portal could have stored something.
        settleClock();
        assertTrue(server.portal.list("kg_routine_answers").isEmpty());
    }

    @Test
    public void aKgCoordinatorViewsTheAnswersOfASection() {
        String today = Instant.now().toString().substring(0, 10);
        // All seven questions are seeded for today, and only question 2 is "0". That gives row 0
        // "Yes" and row 1 "No" on the coordinator's screen.
        for (int q = 1; q <= 7; q++) {
            JsonObject answer = new JsonObject();
            answer.addProperty("user_id", 104);
            answer.addProperty("date", today);
            answer.addProperty("question_id", q);
            answer.addProperty("answer", q == 2 ? "0" : "1");
            server.portal.add("kg_routine_answers", answer);
        }
        drawerAs("kavya@greenfield.example", "coordinator123");
        Fragment page = page(R.id.nav_routinetracker);
        // The same drawer item gives this account the per-student page instead of the answering
        // form.
        assertTrue(page instanceof RoutineFragment);
        ViewPager students = page.getView().findViewById(R.id.routine_viewpager);
        // One page in the adapter and one laid-out child means the section holds just this
        // student, so getChildAt(0) below is that student's page.
        run("the section's students", () -> students.getAdapter() != null && students.getAdapter().getCount() == 1
                && students.getChildCount() == 1);
        View divya = students.getChildAt(0);
        assertEquals("Divya Ramesh", ((TextView) divya.findViewById(R.id.studentName)).getText().toString());
        RecyclerView answers = divya.findViewById(R.id.studentList_recyclerview);
        assertEquals("Yes", ((TextView) row(answers, 0).findViewById(R.id.answer_status)).getText().toString());
        assertEquals("No", ((TextView) row(answers, 1).findViewById(R.id.answer_status)).getText().toString());
    }
}
