/*
 * Drives the student goal-setting form against the test portal. A student login opens it from the
 * portfolio page, submits a predicted mark, then sends strategies once the actual score is shown.
 * Other tests check an empty mark and a prediction the portal refuses, and a teacher login finds
 * the stored goal from the class list.
 */
package org.galvivio.velammaldigital.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.goalsetting.AddGoalSettingStudentActivity;
import org.galvivio.velammaldigital.goalsetting.AdminViewGoalSettingActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GoalSettingTest extends PortfolioTest {

    /**
     * Returns the form only once its submit button is visible, so the tests can type a mark.
     * Spinner positions 2 and 1 choose the subject and chapter that every test here uses.
     */
    private AddGoalSettingStudentActivity openFractionsGoal() {
        openPage("arun@greenfield.example", "student123", R.id.nav_student_portfolio)
                .getView().findViewById(R.id.btn_goal_setting).performClick();
        AddGoalSettingStudentActivity goal = start(nav, AddGoalSettingStudentActivity.class);
        ShowcaseTest.pick(goal, R.id.subject_spinner, 2);
        ShowcaseTest.pick(goal, R.id.chapter_spinner, 1);
        waitUntil("the prediction form", () -> goal.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE);
        return goal;
    }

    private static String text(AddGoalSettingStudentActivity goal, int id) {
        return ((TextView) goal.findViewById(id)).getText().toString();
    }

    @Test
    public void aStudentPredictsAScoreSeesTheActualOneAndWritesStrategies() {
        AddGoalSettingStudentActivity goal = openFractionsGoal();
        EditText marks = goal.findViewById(R.id.ed_predict_marks);
        marks.setText("50");
        // Rewrites characters 0 to 2 of the editable in place, so 50 becomes 85 through an edit
        // rather than a second setText.
        marks.getText().replace(0, 2, "85"); // the student selects the 50 and types over it
        click(goal, R.id.btn_submit);
        // The first tap on submit sends the prediction; the wait ends when the score held by the
        // portal shows as 78/100.
        waitUntil("the actual score", () -> "78/100".equals(text(goal, R.id.outactualmarks)));
        assertEquals("85/100", text(goal, R.id.premar_txt));
        assertEquals("12/06/2026", text(goal, R.id.test_date));
        ((EditText) goal.findViewById(R.id.ed_strat1)).setText("Practised every day");
        ((EditText) goal.findViewById(R.id.ed_strat2)).setText("Check the answers");
        // The same button sends the two strategies on its second tap.
        click(goal, R.id.btn_submit);
        waitUntil("the strategies shown", () -> "Practised every day".equals(text(goal, R.id.strat_text1)));
        // The date is shown day first on screen but stored year first. The predicted mark is
        // stored as a number, while the actual score keeps its /100 text.
        JsonObject stored = server.portal.find("goals", "user_id", 101);
        assertEquals(85, stored.get("predicted_score").getAsInt());
        assertEquals("78/100", stored.get("actual_score").getAsString());
        assertEquals("2026-06-12", stored.get("test_date").getAsString());
        assertEquals("Check the answers", stored.get("strategy_must_improve").getAsString());
    }

    @Test
    public void aPredictionWithoutMarksIsStoppedOnTheScreen() {
        AddGoalSettingStudentActivity goal = openFractionsGoal();
        click(goal, R.id.btn_submit);
        // String.valueOf turns a missing error into the text null, so the assertion fails with a
        // message rather than a NullPointerException.
        assertEquals("Please enter Marks", String.valueOf(((EditText) goal.findViewById(R.id.ed_predict_marks)).getError()));
        assertTrue(server.portal.where("goals").isEmpty());
    }

    @Test
    public void aPredictionThePortalRefusesEndsTheProgress() {
        AddGoalSettingStudentActivity goal = openFractionsGoal();
        JsonObject earlier = new JsonObject(); // a prediction made meanwhile on another device
        earlier.addProperty("user_id", 101);
        earlier.addProperty("subject_id", 2);
        earlier.addProperty("chapter_id", 2);
        earlier.addProperty("predicted_score", 70);
        // Seeds a goal for the same user before the submit; the test expects the portal to refuse
        // the new prediction.
        server.portal.add("goals", earlier);
        ((EditText) goal.findViewById(R.id.ed_predict_marks)).setText("85");
        click(goal, R.id.btn_submit);
        waitUntil("the refusal", () -> goal.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, goal.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void aTeacherViewsAStudentsGoalSetting() {
        JsonObject stored = new JsonObject();
        stored.addProperty("user_id", 101);
        stored.addProperty("subject_id", 2);
        stored.addProperty("chapter_id", 2);
        stored.addProperty("predicted_score", 90);
        // With one seeded goal, the teacher's list must end with exactly one item.
        server.portal.add("goals", stored);
        View arun = teacherPicksTheClass();
        arun.findViewById(R.id.txt_student_name).performClick();
        choose("Goal Setting");
        AdminViewGoalSettingActivity view = start(nav, AdminViewGoalSettingActivity.class);
        RecyclerView list = view.findViewById(R.id.tallera_recyler_view);
        waitUntil("the goal listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }
}
