/*
 * Runs the app's type-1 assessment screens under Robolectric against the portal data in
 * server.portal. Each test seeds or changes portal rows first, then checks both the screens and
 * the rows the app writes back: attempts, answer logs, feedback and snapshots. open() logs in and
 * shows a drawer page; each later step takes the intent a screen started and builds that screen
 * with start(), so a test walks the app screen by screen. The nav and quiz fields carry the
 * current navigation and quiz screens between helpers, so open() must run before startFractions()
 * or submitOneOfTwo(), and startFractions() before anything that reads quiz.
 */
package org.galvivio.velammaldigital.assessments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.galvivio.velammaldigital.PortalTest;
import org.galvivio.velammaldigital.LDM.VideoYoutubeActivity;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.athena.AssessmentGetdataSQLite;
import org.galvivio.velammaldigital.athena.AssessmentPreviewQuizSQLiteActivity;
import org.galvivio.velammaldigital.athena.AssessmentPreviewQuizSQLiteActivitySC;
import org.galvivio.velammaldigital.athena.AssessmentQuizSqliteActivity;
import org.galvivio.velammaldigital.athena.AssessmentsAttemptsReviewActivity;
import org.galvivio.velammaldigital.athena.AssessmentsReportActivity;
import org.galvivio.velammaldigital.athena.IPAssessmentPreviewQuizSQLiteActivity;
import org.galvivio.velammaldigital.athena.IPAssessmentQuizSQLiteActivity;
import org.galvivio.velammaldigital.athena.StudentBestReportActivity;
import org.galvivio.velammaldigital.athena.ViewReportsTeacherAssessmentActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.vdocipher.CastVdoPlayerActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.analytics.AppConstants;

import teacher.upcoming.assessment.UpcomingAthenaFragment2;
import teacher.upcoming.assessment.UpcomingTodayFragment;
import teacher.upcoming.assessment.UpcomingTomorrowFragment;

/**
 * The type-1 assessment jobs from the drawer: a student takes, resumes, previews and submits a
 * quiz and sees the result; reviews an attempt and the best report with their feedback videos; a
 * teacher reads the section's reports; the upcoming list opens a quiz.
 */
public class AthenaTest extends PortalTest {

    /**
     * The navigation screen of the latest open(), or of a test that builds it itself.
     * nextStarted(nav) reads what it started, so open() must run before any drawer row is clicked;
     * a second open() after logOut() replaces it.
     */
    private NavigationActivity nav;
    /**
     * The quiz screen that startFractions() starts. submitOneOfTwo() and several tests read the
     * preview it opens through nextStarted(quiz). The upcoming-list test declares a local of the
     * same name, which hides this field there.
     */
    private AssessmentQuizSqliteActivity quiz;

    /**
     * Logs in with the given account, taps the drawer item and returns the fragment placed in
     * content_frame. It waits twice: for the token preference, so the tap comes after the login
     * has stored it, and for a fragment in content_frame, so the caller never gets null. Each call
     * builds a new NavigationActivity and replaces nav.
     */
    private Fragment open(String email, String password, int item) {
        nav = Robolectric.buildActivity(NavigationActivity.class, logIn(email, password)).setup().get();
        // The default "" keeps this condition false until a token is stored.
        waitUntil("the start's token", () -> !prefs().getString("token", "").isEmpty());
        tap(item);
        waitUntil("the page", () -> nav.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        return nav.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Waits for the latest dialog to be showing and to contain viewId, then returns it. Checking
     * for the id tells one dialog from another: an earlier dialog still counted as latest, such as
     * the start dialog, does not satisfy a wait for the check dialog's btn_leave. If no such
     * dialog appears, waitUntil fails the test.
     */
    private static Dialog dialogWith(int viewId) {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Before building the activity, asserts that the intent names the expected class, so a wrong
     * screen fails with both class names instead of at a later cast or view lookup. An intent
     * without a component fails here with a NullPointerException.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Advances the main looper's clock by 50 ms and runs the messages due in that span. Polls that
     * wait on layout, scrolling or delayed posts call it so that time moves between checks.
     */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * A missing id gives a NullPointerException, and a view that isn't a TextView gives a
     * ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** What a letter button shows: the tint laid over its background, or else the background. */
    private static Object look(View question, int letter) {
        View button = question.findViewById(letter);
        ColorStateList tint = ViewCompat.getBackgroundTintList(button);
        // With a tint, this is the colour the tint gives for the button's current drawable state,
        // or 0 if none matches. Without a tint, it is the background's ConstantState.
        // ConstantState keeps Object's identity equality, so two buttons match only when their
        // backgrounds share one state object.
        return tint != null ? tint.getColorForState(button.getDrawableState(), 0) : button.getBackground().getConstantState();
    }

    /** B is marked as picked, apart from A, C and D, which look alike. */
    static void assertBPicked(View question) {
        // A must differ from B while matching C and D, so B alone looks different and the other
        // three share one look. The looks are only compared with each other, never with a fixed
        // colour.
        assertNotEquals(look(question, R.id.option1_first), look(question, R.id.option2_first));
        assertEquals(look(question, R.id.option1_first), look(question, R.id.option3_first));
        assertEquals(look(question, R.id.option1_first), look(question, R.id.option4_first));
    }

    /** Makes a question's first three options pictures (a small PNG in Base64, as the portal sends one) and its fourth empty. */
    static void pictureOptions(JsonObject question) {
        // Changes the object passed in. The tests pass rows from server.portal.find before the app
        // fetches them, so the portal then serves picture options. The question needs at least
        // four options, or JsonArray.get throws. Text is emptied so each option is only its
        // picture: i = 0, 1 and 2 get the image, and i = 3 gets an empty image as well as empty
        // text.
        for (int i = 0; i < 4; i++) {
            JsonObject option = question.getAsJsonArray("options").get(i).getAsJsonObject();
            option.addProperty("text", "");
            option.addProperty("image", i < 3 ? "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgaGAAAAEEAIFw9selAAAAAElFTkSuQmCC" : "");
        }
    }

    /** A question shows the pictures of its first three options. */
    static void assertPictures(View question) {
        // A view holds a drawable only once its option's image was decoded and set. The fourth
        // option's view is not checked.
        for (int id : new int[] {R.id.option1_img, R.id.option2_img, R.id.option3_img}) {
            assertNotNull(((ImageView) question.findViewById(id)).getDrawable());
        }
    }

    /** A quiz row of a subject list (group, first child), as the list shows it. */
    private static View quizRow(Fragment page, int group) {
        // The subjects arrive from the portal after the page shows, hence the wait for an adapter.
        ExpandableListView list = page.getView().findViewById(R.id.expandableListView);
        waitUntil("the subjects", () -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Asks the adapter for a freshly bound child (convertView null, isLastChild true) instead
        // of a row on screen. Clicks on it therefore go through the listeners the adapter itself
        // attaches.
        return adapter.getChildView(group, 0, true, null, list);
    }

    /** A row of a list, scrolled into view as the list shows it. */
    private static View row(ListView list, int position) {
        // Needs a count above position, since an index equal to the count doesn't exist yet.
        waitUntil("the rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.setSelection(position);
        // setSelection takes effect only after a layout, so the poll runs frames() until the row
        // lies between the first and last visible positions.
        waitUntil("the row on screen", () -> {
            frames();
            return list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition();
        });
        // ListView children are only the visible rows, so the index is offset by the first visible
        // position. For position 1, a first visible position of 0 gives child 1, and a first
        // visible position of 1 gives child 0.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Opens the Fractions quiz from the subject list and returns its pager once the questions are in. */
    private ViewPager startFractions(Fragment page) {
        // The first row of the first subject must be the Fractions quiz. Its status button starts
        // the quiz screen, and that screen's start dialog needs proceed before the questions load.
        // Sets quiz, and returns the pager only once its adapter holds the two seeded questions.
        View row = quizRow(page, 0);
        assertEquals("Fractions Check (Athena)", text(row, R.id.expandedListItem));
        row.findViewById(R.id.assignment_status_results_btn).performClick();
        quiz = start(AssessmentQuizSqliteActivity.class, nextStarted(nav));
        dialogWith(R.id.btn_proceed).findViewById(R.id.btn_proceed).performClick();
        ViewPager pager = quiz.findViewById(R.id.pager);
        waitUntil("the questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        return pager;
    }

    /** Answers the first question right, leaves the second, submits from the preview and returns the screen it opens. */
    private Intent submitOneOfTwo(Fragment page) {
        // Picks option B on the first question, then waits for an answer log on the portal, so the
        // answer is stored before the preview opens. The preview's first row must show B as picked
        // too.
        View first = startFractions(page).getChildAt(0);
        first.findViewById(R.id.option2).performClick();
        assertBPicked(first);
        waitUntil("the answer log", () -> !server.portal.list("assessment_logs").isEmpty());
        first.findViewById(R.id.btn_preview).performClick();
        AssessmentPreviewQuizSQLiteActivity preview = start(AssessmentPreviewQuizSQLiteActivity.class, nextStarted(quiz));
        assertBPicked(AthenaPlusTest.row(preview.findViewById(R.id.assessment_preview_listview), 0));
        // Submitting from the last preview row with question 2 unanswered brings up the check
        // dialog, and its leave button submits anyway.
        AthenaPlusTest.lastRow(preview.findViewById(R.id.assessment_preview_listview)).findViewById(R.id.btn_submit).performClick();
        Dialog check = dialogWith(R.id.btn_leave);
        // The dialog names the unanswered questions by number, here only the second.
        assertEquals("You have not answered for the questions [2]", text(check.getWindow().getDecorView(), R.id.alert_txt_back));
        check.findViewById(R.id.btn_leave).performClick();
        // Returns the intent without starting it, so each caller builds the screen it expects: the
        // result screen, or the snapshot preview when the quiz takes snapshots.
        return nextStarted(preview);
    }

    private JsonObject secondAttempt() {
        // Waits until the student's second attempt (user 101, attempt 2) reaches Finished, then
        // returns that same row. Callers use this to block until the submission has landed on the
        // portal.
        waitUntil("the submission", () -> server.portal.find("quiz_attempts", "user_id", 101, "attempt", 2, "status", "Finished") != null);
        return server.portal.find("quiz_attempts", "user_id", 101, "attempt", 2);
    }

    /** Swipes the pager one page on, finger across its width, and lets it settle. */
    private static void swipeToNext(ViewPager pager) {
        // Drags from 90% of the width through eight moves of 10% each, ending at 10%, so the
        // finger crosses 80% of the pager to the left. On a 1000 px pager that is 900 to 100. The
        // events are 10 ms apart, and the lift comes at 90 ms.
        int from = pager.getCurrentItem();
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float x = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            x -= pager.getWidth() * 0.1f;
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x, y, 0));
        // Done only when the next item is current and scrollX sits exactly on its page, width ×
        // (from + 1): 1000 for from 0 on a 1000 px pager. The current item alone can change before
        // the scroll has ended.
        waitUntil("the next question", () -> {
            frames();
            pager.computeScroll(); // what each drawn frame does while the page settles
            return pager.getCurrentItem() == from + 1 && pager.getScrollX() == pager.getWidth() * (from + 1);
        });
    }

    /** The preview button of the page that shows the given label, such as "2/4". */
    private static View previewOn(ViewPager pager, String label) {
        // The pager's children are only the pages it keeps built, and their order need not follow
        // page positions, so the page is found by its "n/total" label. A page not among them fails
        // the test.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (label.equals(text(pager.getChildAt(i), R.id.no_quest))) {
                return pager.getChildAt(i).findViewById(R.id.btn_preview);
            }
        }
        throw new AssertionError("no page " + label);
    }

    @Test
    public void aStudentSwipesToTheLastOfFourQuestionsAndOnlyThereSeesThePreview() {
        // Adds questions 3 and 4 as deep copies of question 12, so they join its quiz while
        // question 12 itself stays unchanged. Their option ids become 100 × i + o: 300 to 303 for
        // question 3 and 400 to 403 for question 4, so no option id repeats.
        for (int i = 3; i <= 4; i++) {
            JsonObject question = server.portal.find("quiz_questions", "id", 12).deepCopy();
            question.addProperty("text", "Question " + i + " of the fractions quiz");
            for (int o = 0; o < 4; o++) {
                question.getAsJsonArray("options").get(o).getAsJsonObject().addProperty("id", 100 * i + o);
            }
            server.portal.add("quiz_questions", question);
        }
        View row = quizRow(open("arun@greenfield.example", "student123", R.id.nav_assessment_test_athenaplus), 0);
        row.findViewById(R.id.assignment_status_results_btn).performClick();
        quiz = start(AssessmentQuizSqliteActivity.class, nextStarted(nav));
        dialogWith(R.id.btn_proceed).findViewById(R.id.btn_proceed).performClick();
        ViewPager pager = quiz.findViewById(R.id.pager);
        waitUntil("the questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        // One more looper step lets the pager lay out its pages, so isShown reflects what is
        // really on screen.
        frames();
        // On pages 1 to 3 the preview button must be hidden, and each page is swiped past, so
        // after the third swipe the pager is on page 4.
        for (int page = 1; page <= 3; page++) {
            assertFalse("no preview on question " + page, previewOn(pager, page + "/4").isShown());
            swipeToNext(pager);
        }
        View preview = previewOn(pager, "4/4");
        // Only the last page shows the preview, and tapping it must start the preview screen.
        assertTrue("the last question offers the preview", preview.isShown());
        preview.performClick();
        start(AssessmentPreviewQuizSQLiteActivity.class, nextStarted(quiz));
    }

    @Test
    public void aStudentTakesAQuizSubmitsItSeesTheResultAndRatesIt() {
        AssessmentGetdataSQLite result = start(AssessmentGetdataSQLite.class,
                submitOneOfTwo(open("arun@greenfield.example", "student123", R.id.nav_assessment_test_athenaplus)));
        // The stored attempt must hold marks of 1/2, one right answer of two, with option 112 as
        // its first answer.
        JsonObject attempt = secondAttempt();
        assertEquals("1/2", attempt.get("marks").getAsString());
        assertEquals(112, attempt.getAsJsonArray("answers").get(0).getAsJsonObject().get("option_id").getAsInt());

        ListView review = result.findViewById(R.id.assessment_listview);
        // The result's first row carries the marks and the summary label. The second and last row
        // carries the finish button but must not repeat the summary.
        assertEquals("1/2", text(row(review, 0), R.id.assignment_review_m_tt));
        assertTrue(row(review, 0).findViewById(R.id.assignment_review_student_name_label).isShown());
        assertFalse("the summary shows once", row(review, 1).findViewById(R.id.assignment_review_student_name_label).isShown());
        row(review, 1).findViewById(R.id.btn_finish).performClick();
        // Submitting with no ratings shows an error and stays. With both ratings set, it opens the
        // navigation screen marked to return to the assessments page, and the portal stores the
        // ease rating as exactly 4.0 (delta 0).
        Dialog rating = dialogWith(R.id.easeuse_rating);
        rating.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please rate ease of use", text(rating.getWindow().getDecorView(), R.id.easeuse_rating_error_msg));
        ((RatingBar) rating.findViewById(R.id.easeuse_rating)).setRating(4f);
        ((RatingBar) rating.findViewById(R.id.content_rating)).setRating(3.5f);
        rating.findViewById(R.id.btn_submit).performClick();
        Intent back = nextStarted(result);
        assertEquals("back_to_Assessmentplus", back.getStringExtra("assessmentfragmentplus"));
        JsonObject feedback = server.portal.find("quiz_feedback", "userid", 101);
        assertEquals(4.0, feedback.get("easerating").getAsDouble(), 0);
    }

    @Test
    public void submittingWithNothingAnsweredShowsTheCheckAndSendsNothing() {
        ViewPager pager = startFractions(open("arun@greenfield.example", "student123", R.id.nav_assessment_test_athenaplus));
        // Opens the preview straight from the first question without answering, so the submit
        // finds no answers at all.
        pager.getChildAt(0).findViewById(R.id.btn_preview).performClick();
        AssessmentPreviewQuizSQLiteActivity preview = start(AssessmentPreviewQuizSQLiteActivity.class, nextStarted(quiz));
        AthenaPlusTest.lastRow(preview.findViewById(R.id.assessment_preview_listview)).findViewById(R.id.btn_submit).performClick();
        // With nothing answered, the dialog offers only OK; the layout that holds continue and
        // leave is gone.
        Dialog check = dialogWith(R.id.btn_ok);
        assertEquals(preview.getString(R.string.noanswer), text(check.getWindow().getDecorView(), R.id.alert_txt_back));
        assertEquals(View.GONE, check.findViewById(R.id.ll_linearLayout).getVisibility());
        assertTrue(check.findViewById(R.id.btn_ok).isShown());
        assertFalse(check.findViewById(R.id.btn_continue).isShown());
        assertFalse(check.findViewById(R.id.btn_leave).isShown());
        // OK closes the dialog without submitting: no screen starts, and the portal attempt stays
        // "inprogress".
        check.findViewById(R.id.btn_ok).performClick();
        settle();
        assertNull(shadowOf(preview).getNextStartedActivity());
        assertEquals("inprogress", server.portal.find("quiz_attempts", "user_id", 101, "attempt", 2).get("status").getAsString());
    }

    @Test
    public void anAttemptInProgressResumesFromTheLocalAnswers() {
        // Both questions get picture options before the page loads, so both the fresh quiz and the
        // resumed quiz must show pictures.
        pictureOptions(server.portal.find("quiz_questions", "id", 11));
        pictureOptions(server.portal.find("quiz_questions", "id", 12));
        Fragment page = open("arun@greenfield.example", "student123", R.id.nav_assessment_test_athenaplus);
        ViewPager fresh = startFractions(page);
        assertPictures(fresh.getChildAt(0));
        // Answers B and waits for the log, leaving the attempt in progress on the portal.
        fresh.getChildAt(0).findViewById(R.id.option2).performClick();
        waitUntil("the answer log", () -> !server.portal.list("assessment_logs").isEmpty());

        // Tapping the same drawer item again now shows the remaining-time dialog. Proceed opens
        // the in-progress quiz screen, which must build its two pages, pictures included, from the
        // stored questions.
        tap(R.id.nav_assessment_test_athenaplus);
        dialogWith(R.id.alert_txt_remainingduartion).findViewById(R.id.btn_proceed).performClick();
        IPAssessmentQuizSQLiteActivity resumed = start(IPAssessmentQuizSQLiteActivity.class, nextStarted(nav));
        ViewPager pager = resumed.findViewById(R.id.pager);
        waitUntil("the stored questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertPictures(pager.getChildAt(0));
        pager.getChildAt(0).findViewById(R.id.btn_preview).performClick();
        IPAssessmentPreviewQuizSQLiteActivity preview = start(IPAssessmentPreviewQuizSQLiteActivity.class, nextStarted(resumed));
        assertPictures(AthenaPlusTest.row(preview.findViewById(R.id.assessment_preview_listview), 0));
        // Submitting with question 2 unanswered and then leaving gives 1/2, so the answer given
        // before leaving was kept. The student still has exactly two attempts, so resuming didn't
        // create a new one.
        AthenaPlusTest.lastRow(preview.findViewById(R.id.assessment_preview_listview)).findViewById(R.id.btn_submit).performClick();
        dialogWith(R.id.btn_leave).findViewById(R.id.btn_leave).performClick();
        start(AssessmentGetdataSQLite.class, nextStarted(preview));
        assertEquals("1/2", secondAttempt().get("marks").getAsString());
        assertEquals(2, server.portal.where("quiz_attempts", "user_id", 101).size());
    }

    @Test
    public void anAttemptInProgressWhoseQuestionsWereWithdrawnSaysSoAndGoesBack() {
        // The questions are withdrawn (quiz_id 0) only after the first start has stored them, so
        // the resumed quiz finds none on the portal.
        startFractions(open("arun@greenfield.example", "student123", R.id.nav_assessment_test_athenaplus));
        server.portal.find("quiz_questions", "id", 11).addProperty("quiz_id", 0);
        server.portal.find("quiz_questions", "id", 12).addProperty("quiz_id", 0);

        tap(R.id.nav_assessment_test_athenaplus);
        dialogWith(R.id.alert_txt_remainingduartion).findViewById(R.id.btn_proceed).performClick();
        IPAssessmentQuizSQLiteActivity resumed = start(IPAssessmentQuizSQLiteActivity.class, nextStarted(nav));
        // The resumed screen must show the notice, finish, and send the student back to the
        // assessments page.
        waitUntil("the notice", () -> "No questions found".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil("the way back", resumed::isFinishing);
        assertEquals("back_to_Assessmentplus", nextStarted(resumed).getStringExtra("assessmentfragmentplus"));
    }

    @Test
    public void aPreviewTurnedSidewaysKeepsItsTimeAndSendsTheAnswersOnce() {
        View first = startFractions(open("arun@greenfield.example", "student123", R.id.nav_assessment_test_athenaplus)).getChildAt(0);
        first.findViewById(R.id.option2).performClick();
        waitUntil("the answer log", () -> !server.portal.list("assessment_logs").isEmpty());
        // Notes the log count once the answer's own log has arrived, so later comparisons count
        // only what the preview sends.
        int logs = server.portal.list("assessment_logs").size();
        first.findViewById(R.id.btn_preview).performClick();
        // Built through a controller so the same preview can be recreated. Opening it sends the
        // answers, which adds exactly one log.
        ActivityController<AssessmentPreviewQuizSQLiteActivity> preview =
                Robolectric.buildActivity(AssessmentPreviewQuizSQLiteActivity.class, nextStarted(quiz)).setup();
        waitUntil("the answers sent", () -> server.portal.list("assessment_logs").size() == logs + 1);
        // Three seconds of looper time let the timer run before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String before = text(preview.get().getWindow().getDecorView(), R.id.cdt_time);
        // recreate() destroys the preview and rebuilds it with the same intent, as a rotation
        // does. The timer text must not sort after the earlier reading, so the timer kept counting
        // instead of restarting. The log count stays one up, so the rebuilt preview sent nothing
        // again.
        preview.recreate();
        settle();
        String after = text(preview.get().getWindow().getDecorView(), R.id.cdt_time);
        assertTrue(after + " after " + before, after.compareTo(before) <= 0);
        assertEquals(logs + 1, server.portal.list("assessment_logs").size());
    }

    @Test
    public void leavingAResumedQuizFromItsPreviewClosesThePreview() {
        startFractions(open("arun@greenfield.example", "student123", R.id.nav_assessment_test_athenaplus))
                .getChildAt(0).findViewById(R.id.option2).performClick();
        // Waits for the answer's log before leaving the attempt in progress.
        waitUntil("the answer log", () -> !server.portal.list("assessment_logs").isEmpty());
        // Resumes through the drawer and the remaining-time dialog, then opens the resumed quiz's
        // preview.
        tap(R.id.nav_assessment_test_athenaplus);
        dialogWith(R.id.alert_txt_remainingduartion).findViewById(R.id.btn_proceed).performClick();
        IPAssessmentQuizSQLiteActivity resumed = start(IPAssessmentQuizSQLiteActivity.class, nextStarted(nav));
        ViewPager pager = resumed.findViewById(R.id.pager);
        waitUntil("the stored questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.getChildAt(0).findViewById(R.id.btn_preview).performClick();
        IPAssessmentPreviewQuizSQLiteActivity preview = start(IPAssessmentPreviewQuizSQLiteActivity.class, nextStarted(resumed));
        // Back on the preview asks through a dialog. Leave must start the result screen, dismiss
        // the dialog and finish the preview.
        preview.onBackPressed();
        Dialog back = dialogWith(R.id.btn_leave);
        back.findViewById(R.id.btn_leave).performClick();
        start(AssessmentGetdataSQLite.class, nextStarted(preview));
        assertFalse(back.isShowing());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void leavingTheUnansweredCheckClosesItAndThePreview() {
        View first = startFractions(open("arun@greenfield.example", "student123", R.id.nav_assessment_test_athenaplus)).getChildAt(0);
        // Answers only question 1, so submitting from the preview brings up the unanswered check.
        first.findViewById(R.id.option2).performClick();
        waitUntil("the answer log", () -> !server.portal.list("assessment_logs").isEmpty());
        first.findViewById(R.id.btn_preview).performClick();
        AssessmentPreviewQuizSQLiteActivity preview = start(AssessmentPreviewQuizSQLiteActivity.class, nextStarted(quiz));
        AthenaPlusTest.lastRow(preview.findViewById(R.id.assessment_preview_listview)).findViewById(R.id.btn_submit).performClick();
        Dialog check = dialogWith(R.id.btn_leave);
        // Leave must both dismiss the check and finish the preview.
        check.findViewById(R.id.btn_leave).performClick();
        assertFalse(check.isShowing());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aStudentReviewsAnAttemptAndTheBestReportWithTheirFeedbackVideos() {
        // the second question's feedback video is one that VdoCipher doesn't have
        server.portal.find("quiz_questions", "id", 12).addProperty("video_id", "no-such-video");
        // Only question 11 gets picture options, and its row is the one checked for pictures.
        pictureOptions(server.portal.find("quiz_questions", "id", 11));
        // Opens the drawer's review page. The first attempt row of the first quiz holds the
        // student's earlier attempt, marked 0/2.
        View quizRow = quizRow(open("arun@greenfield.example", "student123", R.id.nav_assessment_review_athenaplus), 0);
        View attemptRow = ((TableLayout) quizRow.findViewById(R.id.list_table)).getChildAt(0);
        assertEquals("0/2", text(attemptRow, R.id.attempt_m));
        attemptRow.findViewById(R.id.review_btn).performClick();
        AssessmentsAttemptsReviewActivity review = start(AssessmentsAttemptsReviewActivity.class, nextStarted(nav));
        View first = row(review.findViewById(R.id.assessment_listview), 0);
        assertPictures(first);
        TableLayout videos = first.findViewById(R.id.option_feedback_video_tablelayout);
        // The first option-feedback link opens the YouTube screen. The player view's first child
        // is read as text and must name the video frac101 once it has loaded.
        videos.getChildAt(0).findViewById(R.id.remedialvideo_link_text).performClick();
        VideoYoutubeActivity youtube = start(VideoYoutubeActivity.class, nextStarted(review));
        TextView player = (TextView) ((ViewGroup) youtube.findViewById(R.id.youtube_player_view)).getChildAt(0);
        waitUntil("the video", () -> {
            frames();
            return "YouTube video frac101".equals(player.getText().toString());
        });
        // with no Cast session, the feedback video plays on the phone
        ((TableLayout) first.findViewById(R.id.vdocipher_tablelayout)).getChildAt(0).findViewById(R.id.remedialvideo_link).performClick();
        // The player screen's state text must reach ready with playback on, for question 11's
        // video.
        CastVdoPlayerActivity vdo = start(CastVdoPlayerActivity.class, nextStarted(review));
        TextView state = vdo.findViewById(R.id.vdo_state);
        waitUntil("the video to play", () -> "playWhenReady true, state READY".equals(state.getText().toString()));
        // The second row must not repeat the summary. Its video is the unknown id set above, so
        // its link must end in a not-found notice.
        View second = row(review.findViewById(R.id.assessment_listview), 1);
        assertFalse("the summary shows once", second.findViewById(R.id.assignment_review_student_name_label).isShown());
        ((TableLayout) second.findViewById(R.id.vdocipher_tablelayout)).getChildAt(0).findViewById(R.id.remedialvideo_link).performClick();
        start(CastVdoPlayerActivity.class, nextStarted(review));
        waitUntil("the refusal", () -> "Video not found".equals(ShadowToast.getTextOfLatestToast()));

        // The best-report button opens the best attempt's report: marks of 0/2, rank 2, and a
        // highest mark of 2/2.
        quizRow.findViewById(R.id.ass_best_attempt_btn).performClick();
        AssessmentsReportActivity report = start(AssessmentsReportActivity.class, nextStarted(nav));
        View card = row(report.findViewById(R.id.assessment_report_listview), 0);
        assertPictures(card);
        assertEquals("0/2", text(card, R.id.txt_report_marks));
        assertEquals("2", text(card, R.id.txt_report_rank));
        assertEquals("2/2", text(card, R.id.txt_report_highest_marks));
    }

    @Test
    public void aSubjectsReviewRowsFollowThatSubjectsOwnRoles() {
        // Mathematics leaves students (role 1) out of its roles and its quiz is not open for
        // review; English, the last subject listed, keeps them in
        server.portal.find("quiz_subject_roles", "subject_id", 2).getAsJsonArray("allowedroles").remove(0);
        server.portal.find("quizzes", "id", 1).addProperty("review_allowed", 0);
        View quizRow = quizRow(open("arun@greenfield.example", "student123", R.id.nav_assessment_review_athenaplus), 0);
        // With the quiz closed for review, the attempt row says results are unpublished instead of
        // showing marks, and the best-report section is hidden.
        assertEquals("Results yet to be published", text(((TableLayout) quizRow.findViewById(R.id.list_table)).getChildAt(0), R.id.attempt_m));
        assertEquals(View.GONE, quizRow.findViewById(R.id.ass_best_ll).getVisibility());
    }

    @Test
    public void aReviewRowReusedFromAnUnattemptedQuizStillOffersTheBestReport() {
        Fragment page = open("arun@greenfield.example", "student123", R.id.nav_assessment_review_athenaplus);
        // A row built for the unattempted quiz of the second subject hides the best-report
        // section.
        View unattempted = quizRow(page, 1);
        assertEquals(View.GONE, unattempted.findViewById(R.id.ass_best_ll).getVisibility());
        ExpandableListView list = page.getView().findViewById(R.id.expandableListView);
        // Passing that row back as convertView for the attempted first quiz must show the section
        // again. The adapter therefore has to reset visibility on a recycled row instead of
        // keeping its old state.
        View reused = list.getExpandableListAdapter().getChildView(0, 0, true, unattempted, list);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.ass_best_ll).getVisibility());
    }

    @Test
    public void aTeachersReportRowReusedForAQuizOfAnotherTypeShowsItsOwnName() {
        // Quiz 2 is given type 3 before the teacher opens the page.
        server.portal.find("quizzes", "id", 2).addProperty("type", 3);
        Fragment page = open("meena@greenfield.example", "teacher123", R.id.nav_assessment_review_athenaplus);
        View fractions = quizRow(page, 0);
        assertEquals("Fractions Check (Athena)", text(fractions, R.id.ass_rev_topics));
        ExpandableListView list = page.getView().findViewById(R.id.expandableListView);
        // Recycling the Fractions row for the second subject's quiz must replace the name with
        // that quiz's own.
        View reused = list.getExpandableListAdapter().getChildView(1, 0, true, fractions, list);
        assertEquals("Plants Around Us", text(reused, R.id.ass_rev_topics));
    }

    /** The reports screen that the teacher's tap opens, on its section's individual reports. */
    private ViewReportsTeacherAssessmentActivity individualReports() {
        // Starts the teacher's reports screen, waits for both sections, and selects the second
        // one. The looper then runs so the selection is handled before individual reports are
        // requested. The student table must end with four children; the tests read those at 1 and
        // 3.
        ViewReportsTeacherAssessmentActivity reports = start(ViewReportsTeacherAssessmentActivity.class, nextStarted(nav));
        Spinner sections = reports.findViewById(R.id.section_spinner);
        waitUntil("the sections", () -> sections.getAdapter() != null && sections.getAdapter().getCount() == 2);
        sections.setSelection(1);
        frames();
        reports.findViewById(R.id.btn_individual_report).performClick();
        TableLayout students = reports.findViewById(R.id.student_list_table);
        waitUntil("the students", () -> students.getChildCount() == 4);
        return reports;
    }

    @Test
    public void aStudentsSubmissionShowsInTheTeachersSectionReports() {
        // The student submits a second attempt with one right answer, and logs out before the
        // teacher logs in.
        start(AssessmentGetdataSQLite.class, submitOneOfTwo(open("arun@greenfield.example", "student123", R.id.nav_assessment_test_athenaplus)));
        secondAttempt();
        logOut();

        View quizRow = quizRow(open("meena@greenfield.example", "teacher123", R.id.nav_assessment_review_athenaplus), 0);
        // In the teacher's reports for the first quiz, the student who submitted is row 1, marked
        // Attempted, and row 3 is Not Attempted. The section summary stays hidden until the
        // consolidated report loads.
        quizRow.findViewById(R.id.assignment_view_reports_btn).performClick();
        ViewReportsTeacherAssessmentActivity reports = individualReports();
        TableLayout students = reports.findViewById(R.id.student_list_table);
        assertEquals("Arun Kumar", text(students.getChildAt(1), R.id.txt_student_name));
        assertEquals("Attempted", text(students.getChildAt(1), R.id.txt_status));
        assertEquals("Not Attempted", text(students.getChildAt(3), R.id.txt_status));
        assertFalse("the section summary waits for the consolidated report", reports.findViewById(R.id.txt_report_student_attempt_t).isShown());

        // That student's best report shows the 1/2 just submitted.
        students.getChildAt(1).findViewById(R.id.btn_report).performClick();
        StudentBestReportActivity best = start(StudentBestReportActivity.class, nextStarted(reports));
        assertEquals("1/2", text(row(best.findViewById(R.id.assessment_report_listview), 0), R.id.txt_report_marks));

        // The consolidated report fills the rank and concept tables with three children each. It
        // puts the submitted 1/2 in row 2 of the rank table, shows 50% incorrect for the concept
        // in row 2, and reveals the summary.
        reports.findViewById(R.id.btn_consolidated_report).performClick();
        TableLayout ranks = reports.findViewById(R.id.rank_table);
        waitUntil("the ranks", () -> ranks.getChildCount() == 3);
        assertEquals("Bala Murugan", text(ranks.getChildAt(1), R.id.txt_student_name));
        assertEquals("1/2", text(ranks.getChildAt(2), R.id.txt_marks));
        TableLayout concepts = reports.findViewById(R.id.concept_proficiency_table);
        waitUntil("the concepts", () -> concepts.getChildCount() == 3);
        assertEquals("50%", text(concepts.getChildAt(2), R.id.txt_incorrectpercentage));
        assertTrue(reports.findViewById(R.id.txt_report_student_attempt_t).isShown());
    }

    /** The list of an upcoming tab once its rows are bound. */
    private static RecyclerView upcomingList(Fragment tabs, Class<? extends Fragment> tab) {
        // A one-element array holds the match, because the lambda may not reassign a local
        // variable. Tabs are child fragments of the upcoming page and can exist before their views
        // do, so only a matching fragment with a view counts. If several match, the last one found
        // wins.
        Fragment[] found = new Fragment[1];
        waitUntil("the tab", () -> {
            frames();
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        RecyclerView list = found[0].getView().findViewById(R.id.upcomingathena_recyler_view);
        // An adapter alone isn't enough: position 0 must have a bound view holder, so a tab with
        // no rows never passes this wait.
        waitUntil("the rows", () -> {
            frames();
            return list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null;
        });
        return list;
    }

    @Test
    public void upcomingAssessmentsListTodayTomorrowAndNextAndOpenTheQuiz() {
        Fragment tabs = open("arun@greenfield.example", "student123", R.id.nav_upcoming_athenaassessments);
        // Today holds one quiz. Tomorrow's first row is a scheduled quiz with its results hidden.
        // The next assessment after those is stored in preferences.
        RecyclerView today = upcomingList(tabs, UpcomingTodayFragment.class);
        RecyclerView tomorrow = upcomingList(tabs, UpcomingTomorrowFragment.class);
        assertEquals(1, today.getAdapter().getItemCount());
        assertEquals("Plants Around Us", text(tomorrow.findViewHolderForAdapterPosition(0).itemView, R.id.quiz_txt));
        assertEquals("Scheduled", text(tomorrow.findViewHolderForAdapterPosition(0).itemView, R.id.assignment_status));
        assertFalse(tomorrow.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.assignment_status_results).isShown());
        assertEquals(true, prefs().getString("nextassessment", "").contains("Reading Comprehension"));

        // Today's quiz was attempted before, so its button offers a reattempt, and starting it
        // stores 2 as the attempt number.
        View fractions = today.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Fractions Check", text(fractions, R.id.quiz_txt));
        assertEquals("Reattempt Now", text(fractions, R.id.assignment_status_results_btn));
        fractions.findViewById(R.id.assignment_status_results_btn).performClick();
        AssessmentQuizSqliteActivity quiz = start(AssessmentQuizSqliteActivity.class, nextStarted(nav));
        assertEquals(2, prefs().getInt("user_attempt", 0));
        // Cancelling the start dialog returns to the navigation screen marked for the upcoming
        // page, and that screen must then show the page.
        dialogWith(R.id.btn_cancel).findViewById(R.id.btn_cancel).performClick();
        Intent back = nextStarted(quiz);
        assertEquals("back_to_upcomingathena", back.getStringExtra("upcomingathena"));
        NavigationActivity returned = start(NavigationActivity.class, back);
        waitUntil("the upcoming page", () -> returned.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof UpcomingAthenaFragment2);
    }

    @Test
    public void aQuizLeftWhileLoadedOpensAgainFromTheUpcomingListWithItsQuestions() {
        // Starts the quiz and leaves it loaded without submitting, then opens it again from
        // today's upcoming row.
        startFractions(open("arun@greenfield.example", "student123", R.id.nav_assessment_test_athenaplus));
        tap(R.id.nav_upcoming_athenaassessments);
        waitUntil("the upcoming page", () -> nav.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof UpcomingAthenaFragment2);
        RecyclerView today = upcomingList(nav.getSupportFragmentManager().findFragmentById(R.id.content_frame), UpcomingTodayFragment.class);
        today.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.assignment_status_results_btn).performClick();
        AssessmentQuizSqliteActivity again = start(AssessmentQuizSqliteActivity.class, nextStarted(nav));
        dialogWith(R.id.btn_proceed).findViewById(R.id.btn_proceed).performClick();
        ViewPager pager = again.findViewById(R.id.pager);
        // The second start must load the same two questions.
        waitUntil("the two questions, not a mismatch", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
    }

    @Test
    public void leavingTheUpcomingPageBeforeItsListComesBackOpensTheAssessments() {
        // Builds the navigation screen as open() does but doesn't wait for a page, so the upcoming
        // page is left while its list request is still out.
        nav = Robolectric.buildActivity(NavigationActivity.class, logIn("arun@greenfield.example", "student123")).setup().get();
        waitUntil("the start's token", () -> !prefs().getString("token", "").isEmpty());
        tap(R.id.nav_upcoming_athenaassessments);
        // Runs the fragment change at once, so the upcoming page is really in place before the
        // second tap.
        nav.getSupportFragmentManager().executePendingTransactions();
        assertTrue(nav.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof UpcomingAthenaFragment2);
        // She picks Assessments before the upcoming list comes back.
        tap(R.id.nav_assessment_test_athenaplus);
        nav.getSupportFragmentManager().executePendingTransactions();
        // The assessments page must list its quiz.
        View row = quizRow(nav.getSupportFragmentManager().findFragmentById(R.id.content_frame), 0);
        assertEquals("Fractions Check (Athena)", text(row, R.id.expandedListItem));
        // The remaining pending work then runs after the switch, so an error there still fails
        // this test.
        settle();
    }

    @Test
    public void aQuizWithSnapshotsUploadsTheAnswersAsAPdfBeforeTheResult() {
        // With snapshots on for quiz 1, submitting opens the snapshot preview instead of the
        // result screen.
        server.portal.find("quizzes", "id", 1).addProperty("screen_shot_status", 1);
        new File(AppConstants.documentsPath).mkdirs(); // the app's folder, as a download leaves it on the device
        AssessmentPreviewQuizSQLiteActivitySC snapshot = start(AssessmentPreviewQuizSQLiteActivitySC.class,
                submitOneOfTwo(open("arun@greenfield.example", "student123", R.id.nav_assessment_test_athenaplus)));
        // The snapshot screen must upload one file for the student, named for the quiz and longer
        // than 1000 bytes. It must then go on to the result screen, with the submitted marks on
        // the portal.
        waitUntil("the snapshot", () -> {
            frames();
            return !server.portal.list("screenshots").isEmpty();
        });
        JsonObject upload = server.portal.find("screenshots", "userid", 101);
        assertEquals("Fractions Check", upload.get("quizname").getAsString());
        assertTrue(upload.get("file_length").getAsInt() > 1000);
        start(AssessmentGetdataSQLite.class, nextStarted(snapshot));
        assertEquals("1/2", secondAttempt().get("marks").getAsString());
    }

    /** A teacher's feedback that ends with the video marker and lists no video after it. */
    private static final String NO_VIDEOS = "Compare the fractions on a common denominator.__";
    /**
     * The text the screens must show for NO_VIDEOS: "Feedback : ", then the feedback without its
     * two trailing underscores, then " Remedial videos:" with nothing after it.
     */
    private static final String SHOWN = "Feedback : Compare the fractions on a common denominator. Remedial videos:";

    @Test
    public void feedbackEndingInTheVideoMarkerShowsInTheReviewAndTheBestReports() {
        // Question 12's feedback ends in the marker. Row 1, the second question's row, must show
        // SHOWN in the attempt review, in the best report, and in the teacher's best report for
        // that student.
        server.portal.find("quiz_questions", "id", 12).addProperty("feedback", NO_VIDEOS);
        View quizRow = quizRow(open("arun@greenfield.example", "student123", R.id.nav_assessment_review_athenaplus), 0);
        ((TableLayout) quizRow.findViewById(R.id.list_table)).getChildAt(0).findViewById(R.id.review_btn).performClick();
        AssessmentsAttemptsReviewActivity review = start(AssessmentsAttemptsReviewActivity.class, nextStarted(nav));
        assertEquals(SHOWN, text(row(review.findViewById(R.id.assessment_listview), 1), R.id.option_feedback_txt));

        quizRow.findViewById(R.id.ass_best_attempt_btn).performClick();
        AssessmentsReportActivity report = start(AssessmentsReportActivity.class, nextStarted(nav));
        assertEquals(SHOWN, text(row(report.findViewById(R.id.assessment_report_listview), 1), R.id.option_feedback_txt));
        logOut();

        quizRow(open("meena@greenfield.example", "teacher123", R.id.nav_assessment_review_athenaplus), 0)
                .findViewById(R.id.assignment_view_reports_btn).performClick();
        ViewReportsTeacherAssessmentActivity reports = individualReports();
        TableLayout students = reports.findViewById(R.id.student_list_table);
        students.getChildAt(1).findViewById(R.id.btn_report).performClick();
        StudentBestReportActivity best = start(StudentBestReportActivity.class, nextStarted(reports));
        assertEquals(SHOWN, text(row(best.findViewById(R.id.assessment_report_listview), 1), R.id.option_feedback_txt));
    }

    @Test
    public void feedbackEndingInTheVideoMarkerShowsInTheResultAfterSubmitting() {
        // Question 11's feedback ends in the marker, so the result's first row must show it with
        // the same prefix and suffix and without the underscores.
        server.portal.find("quiz_questions", "id", 11).addProperty("feedback", "Write both fractions with the denominator 4.__");
        AssessmentGetdataSQLite result = start(AssessmentGetdataSQLite.class,
                submitOneOfTwo(open("arun@greenfield.example", "student123", R.id.nav_assessment_test_athenaplus)));
        assertEquals("Feedback : Write both fractions with the denominator 4. Remedial videos:",
                text(row(result.findViewById(R.id.assessment_listview), 0), R.id.option_feedback_txt));
    }

    @Test
    public void aStatusCheckThePortalRefusesLetsTheStudentLeaveTheResult() {
        // Answers B and opens the preview, leaving the attempt in progress on the portal.
        View first = startFractions(open("arun@greenfield.example", "student123", R.id.nav_assessment_test_athenaplus)).getChildAt(0);
        first.findViewById(R.id.option2).performClick();
        waitUntil("the answer log", () -> !server.portal.list("assessment_logs").isEmpty());
        first.findViewById(R.id.btn_preview).performClick();
        AssessmentPreviewQuizSQLiteActivity preview = start(AssessmentPreviewQuizSQLiteActivity.class, nextStarted(quiz));
        // the portal drops the attempt before the student submits
        server.portal.list("quiz_attempts").remove(server.portal.find("quiz_attempts", "user_id", 101, "attempt", 2));
        // Submitting and leaving still opens the result screen. Its loading view must go away, and
        // back must bring up the rating dialog, so the student can leave even though the portal no
        // longer has the attempt.
        AthenaPlusTest.lastRow(preview.findViewById(R.id.assessment_preview_listview)).findViewById(R.id.btn_submit).performClick();
        dialogWith(R.id.btn_leave).findViewById(R.id.btn_leave).performClick();
        AssessmentGetdataSQLite result = start(AssessmentGetdataSQLite.class, nextStarted(preview));
        waitUntil("the loading view gone", () -> result.findViewById(R.id.review_report_progress).getVisibility() == View.GONE);
        result.onBackPressed();
        dialogWith(R.id.easeuse_rating);
    }
}
