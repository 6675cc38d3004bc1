/*
 * Drives the student's practice screens under Robolectric against the portal server that
 * PortalTest provides. chooseOnFractions logs in, opens Subjects and long-presses a chapter, then
 * picks an entry from the dialog that appears. The intent it returns goes either to question,
 * which builds the quiz screen, or straight into a LessonwiseReportActivity. answer and marked
 * check two things for each tap: the row that lands in practice_answers, and the colour the option
 * frame takes. The report tests use answered to seed rows directly, so the report has history
 * without a test being taken first.
 */
package org.galvivio.velammaldigital.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.galvivio.velammaldigital.PortalTest;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.practice.reports.LessonwiseReportActivity;
import org.galvivio.velammaldigital.practice.tests.PracticeTestQuizActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.subjects.SubjectsFragment;

public class PracticeTest extends PortalTest {

    /**
     * Holds the navigation screen built by the latest chooseOnFractions call; only that helper
     * reads it.
     */
    private NavigationActivity nav;

    /**
     * Logs in as the grade 5 student, opens Subjects, long-presses Mathematics' first chapter
     * (Fractions) and picks the entry (0: practice test, 1: lesson-wise report); returns what it starts.
     */
    private Intent chooseOnFractions(int entry) {
        // setup() takes the activity through create, start and resume, so the drawer exists before
        // tap is used on it.
        nav = Robolectric.buildActivity(NavigationActivity.class, logIn("arun@greenfield.example", "student123")).setup().get();
        tap(R.id.nav_oldcontent);
        // Idling the main looper lets the drawer's fragment change commit, so the list below can
        // be found.
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = nav.findViewById(R.id.expandableListView);
        // The adapter is set only once the subjects reply has arrived, so reading it at once could
        // find null.
        waitUntil("the subjects", () -> list.getExpandableListAdapter() != null);
        list.expandGroup(1);
        // onItemLongClick takes a position in the flattened list, not a group and child pair. For
        // example, if group 0 stays collapsed, its header is 0, group 1's header is 1 and child 0
        // is flat 2.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        // The view is passed as null. The assertion needs the listener to return true, which means
        // it handled the press.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, flat, flat));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, entry, entry);
        // The dialog choice stores the chapter under chapterid before the next screen is started,
        // so this is checked ahead of both the quiz and the report.
        assertEquals("2", prefs().getString("chapterid", ""));
        return nextStarted(nav);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Confirms that the intent targets the quiz screen, builds that screen, and waits until the
     * expected question is shown. The returned screen is what answer and the Next button act on.
     */
    private static PracticeTestQuizActivity question(Intent intent, String asked) {
        assertEquals(PracticeTestQuizActivity.class.getName(), intent.getComponent().getClassName());
        PracticeTestQuizActivity quiz = Robolectric.buildActivity(PracticeTestQuizActivity.class, intent).setup().get();
        // The question text is filled in from the portal's reply, so the test waits on the exact
        // text rather than reading it once.
        waitUntil(asked, () -> asked.equals(text(quiz, R.id.question_txt)));
        assertEquals("Fractions", text(quiz, R.id.chaptername_txt));
        return quiz;
    }

    /** Taps the option and waits for the stand-in's score; returns the stored answer. */
    private JsonObject answer(PracticeTestQuizActivity quiz, int option) {
        // The count is taken before the click so the new row's index is known. If 3 rows already
        // exist, the row for this answer is at index 3.
        int before = server.portal.list("practice_answers").size();
        quiz.findViewById(option).performClick();
        // All three conditions must hold together. Waiting only for the new row could check the
        // colours before the reply has painted them.
        waitUntil("the score", () -> quiz.findViewById(R.id.progress).getVisibility() == View.INVISIBLE
                && server.portal.list("practice_answers").size() == before + 1 && marked(quiz));
        // get(before) is the row this click appended, provided that list keeps rows in insertion
        // order.
        return server.portal.list("practice_answers").get(before).getAsJsonObject();
    }

    /** Whether the screen has coloured an option with the portal's verdict. */
    private static boolean marked(PracticeTestQuizActivity quiz) {
        // Checks the four option frames in turn and stops at the first one that is coloured.
        for (int id : new int[]{R.id.option1_first, R.id.option2_first, R.id.option3_first, R.id.option4_first}) {
            // getCreatedFromResId gives the drawable resource a background was inflated from, so
            // colours are compared by resource id, not by pixels.
            int shape = shadowOf(quiz.findViewById(id).getBackground()).getCreatedFromResId();
            if (shape == R.drawable.optiongreen_shape || shape == R.drawable.optionred_shape) {
                return true;
            }
        }
        // If every frame still has any other shape, such as grey, no verdict has been shown yet.
        return false;
    }

    /**
     * Builds the navigation screen from the intent a screen sent when going back. It then checks
     * that the content frame shows Subjects and that the drawer has the Subjects item checked.
     */
    private static void assertBackOnSubjects(Intent back) {
        NavigationActivity again = Robolectric.buildActivity(NavigationActivity.class, back).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SubjectsFragment);
        // navigationView is read through the class, not the instance just built.
        assertTrue(NavigationActivity.navigationView.getMenu().findItem(R.id.nav_oldcontent).isChecked());
    }

    @Test
    public void aStudentTakesAPracticeTestOnAChapterAndTheStandInScoresIt() {
        PracticeTestQuizActivity quiz = question(chooseOnFractions(0), "Which fraction is equal to 1/2?");
        JsonObject right = answer(quiz, R.id.option1);
        // The row records the logged-in student's id and the id of the option that was tapped.
        assertEquals(101, right.get("userid").getAsInt());
        assertEquals(11, right.get("optionid").getAsInt());
        assertEquals(1, right.get("result").getAsInt());
        assertEquals(R.drawable.optiongreen_shape, shadowOf(quiz.findViewById(R.id.option1_first).getBackground()).getCreatedFromResId());
        // Preference a rises by one for each correct answer. It reads "1" after the first
        // question, "2" after the third (the second was wrong), and "" once the chapter is
        // finished.
        assertEquals("1", prefs().getString("a", ""));

        // Next starts a new quiz activity for the next question, so each question is read from a
        // fresh screen.
        quiz.findViewById(R.id.btn_next).performClick();
        quiz = question(nextStarted(quiz), "Which fraction is equal to 3/9?");
        assertEquals(0, answer(quiz, R.id.option1).get("result").getAsInt());
        // A wrong answer shows the portal's feedback and turns the chosen frame red.
        assertEquals("Feedback : Divide the top and the bottom by 3.", text(quiz, R.id.feedback_txt));
        assertEquals(R.drawable.optionred_shape, shadowOf(quiz.findViewById(R.id.option1_first).getBackground()).getCreatedFromResId());

        quiz.findViewById(R.id.btn_next).performClick();
        quiz = question(nextStarted(quiz), "A pizza is cut into 4 equal slices. What part of it is 3 slices?");
        assertEquals(1, answer(quiz, R.id.option3).get("result").getAsInt());
        assertEquals("2", prefs().getString("a", ""));

        // The chapter's practice questions are all attempted: the screen says so and goes back.
        quiz.findViewById(R.id.btn_next).performClick();
        // This screen finds no question left, so it is built directly rather than through
        // question, which would wait for question text.
        PracticeTestQuizActivity last = Robolectric.buildActivity(PracticeTestQuizActivity.class, nextStarted(quiz)).setup().get();
        // The chapter choice dialog was also an AlertDialog, so isShowing is what tells the
        // closing message apart from that dismissed dialog.
        waitUntil("the closing message", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent back = nextStarted(last);
        // This extra is what routes the navigation screen back to Subjects, as
        // assertBackOnSubjects then checks.
        assertEquals("back_from_practicetest", back.getStringExtra("practicetest"));
        assertEquals("", prefs().getString("a", ""));
        assertBackOnSubjects(back);
    }

    @Test
    public void nextClosesTheAnsweredQuestion() {
        PracticeTestQuizActivity quiz = question(chooseOnFractions(0), "Which fraction is equal to 1/2?");
        answer(quiz, R.id.option1);
        quiz.findViewById(R.id.btn_next).performClick();
        question(nextStarted(quiz), "Which fraction is equal to 3/9?");
        // The answered screen must be finishing once Next has started its successor.
        assertTrue("the answered question is not left behind the next one", quiz.isFinishing());
    }

    @Test
    public void optionsWithTextAndAPictureShowBoth() {
        // The server's question 1 is changed before login, because the quiz fetches the question
        // only after the chapter is chosen.
        for (JsonElement option : server.portal.find("bank_questions", "id", 1).getAsJsonArray("options")) {
            option.getAsJsonObject().addProperty("image", "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
        }
        PracticeTestQuizActivity quiz = question(chooseOnFractions(0), "Which fraction is equal to 1/2?");
        int[] texts = {R.id.option1_txt, R.id.option2_txt, R.id.option3_txt, R.id.option4_txt};
        int[] images = {R.id.option1_img, R.id.option2_img, R.id.option3_img, R.id.option4_img};
        // These are the option texts in order; each must still appear beside its picture.
        String[] shown = {"2/4", "1/3", "2/3", "3/5"};
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, quiz.findViewById(texts[i]).getVisibility());
            assertEquals(shown[i], text(quiz, texts[i]));
            assertEquals(View.VISIBLE, quiz.findViewById(images[i]).getVisibility());
        }
    }

    /** An answer as the answer route stores it. */
    private void answered(int question, int option, int result, int seconds) {
        JsonObject row = new JsonObject();
        row.addProperty("userid", 101);
        row.addProperty("assessmentid", 0);
        row.addProperty("questionid", question);
        row.addProperty("optionid", option);
        row.addProperty("totaltime", 0);
        // takentime is in seconds. The report shows it as zero-padded minutes and seconds.
        row.addProperty("takentime", seconds);
        row.addProperty("result", result);
        row.addProperty("date", "2026-07-01");
        // The row is stored directly in practice_answers, the same list that answer() reads the
        // quiz's rows from.
        server.portal.add("practice_answers", row);
    }

    @Test
    public void aStudentViewsTheLessonWiseReportOfPracticeResults() {
        answered(1, 11, 1, 40);
        // One right answer and one wrong answer give marks of 1/2 and 50%. The second answer took
        // 125 seconds.
        answered(2, 21, 0, 125);
        // Entry 1 of the chapter dialog starts the lesson-wise report instead of the quiz.
        Intent start = chooseOnFractions(1);
        assertEquals(LessonwiseReportActivity.class.getName(), start.getComponent().getClassName());
        LessonwiseReportActivity report = Robolectric.buildActivity(LessonwiseReportActivity.class, start).setup().get();
        // The report card becomes visible only after the portal's data is shown, so its visibility
        // marks the load.
        waitUntil("the report", () -> report.findViewById(R.id.report_card_view).getVisibility() == View.VISIBLE);
        assertEquals("Fractions", report.getSupportActionBar().getTitle().toString());
        assertEquals("Arun Kumar", text(report, R.id.txt_student_name));
        assertEquals("Mathematics", text(report, R.id.txt_report_subject));
        assertEquals("1/2", text(report, R.id.txt_report_marks));
        assertEquals("50%", text(report, R.id.txt_report_percentage));

        View concept = ((TableLayout) report.findViewById(R.id.concept_table)).getChildAt(0);
        assertEquals("Equivalent fractions", ((TextView) concept.findViewById(R.id.txt_report_concept)).getText().toString());
        assertEquals("Developing", ((TextView) concept.findViewById(R.id.txt_report_proficiency)).getText().toString());
        TableLayout questions = report.findViewById(R.id.question_table);
        assertEquals(2, questions.getChildCount());
        // Row 1 is the second seeded answer, the wrong one. It shows the option chosen next to the
        // correct one.
        View wrong = questions.getChildAt(1);
        assertEquals("1/2", ((TextView) wrong.findViewById(R.id.txt_youranswer)).getText().toString());
        assertEquals("1/3", ((TextView) wrong.findViewById(R.id.txt_correctanswer)).getText().toString());
        // 125 seconds is 2 minutes and 5 seconds, and both parts are padded to two digits.
        assertEquals("02 Minutes 05 Seconds", ((TextView) wrong.findViewById(R.id.txt_takentime)).getText().toString());

        // Going back starts the navigation screen with an extra naming the report.
        report.onBackPressed();
        Intent back = nextStarted(report);
        assertEquals("back_to_Lessonwisereport", back.getStringExtra("lessonwisefragment"));
        assertBackOnSubjects(back);
    }

    @Test
    public void aQuestionTakenForOverAnHourShowsItsWholeTime() {
        // 3725 seconds is 62 × 60 + 5, and the report keeps all of it in minutes rather than
        // splitting off an hour.
        answered(1, 11, 1, 3725);
        LessonwiseReportActivity report = Robolectric.buildActivity(LessonwiseReportActivity.class, chooseOnFractions(1)).setup().get();
        waitUntil("the report", () -> report.findViewById(R.id.report_card_view).getVisibility() == View.VISIBLE);
        View row = ((TableLayout) report.findViewById(R.id.question_table)).getChildAt(0);
        assertEquals("62 Minutes 05 Seconds", ((TextView) row.findViewById(R.id.txt_takentime)).getText().toString());
    }

    @Test
    public void aReportWithNoPracticeYetShowsThePortalsMessage() {
        // With no rows seeded, the portal answers with a message, which appears as a toast while
        // the report card stays gone.
        LessonwiseReportActivity report = Robolectric.buildActivity(LessonwiseReportActivity.class, chooseOnFractions(1)).setup().get();
        waitUntil("the message", () -> "No practice test taken for this chapter".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, report.findViewById(R.id.report_card_view).getVisibility());
    }
}
