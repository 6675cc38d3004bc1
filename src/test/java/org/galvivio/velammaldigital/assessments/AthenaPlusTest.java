/*
 * Drives the garden quiz (id 41, two choice questions followed by two written ones) from the
 * drawer through Robolectric screens, and checks both the views and the portal's stored lists.
 * open logs in, waits for a token, taps a drawer item and returns the fragment shown. start
 * asserts an intent's target and builds that activity. frames advances the main looper by 50 ms,
 * and row scrolls a RecyclerView until a holder is bound. startGarden, preview, submitGarden,
 * resumeWithEveryChoiceAnswered and backToTheThirdQuestion each walk a shared path that tests then
 * extend, taking every next screen from the intent the previous one started. Files are picked by
 * writing them into the app's files dir and feeding their FileProvider URI back as an activity
 * result.
 */
package org.galvivio.velammaldigital.assessments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Base64;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.galvivio.velammaldigital.PortalTest;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.athenaplus.AssessmentGetdataSQLiteAP;
import org.galvivio.velammaldigital.athenaplus.AssessmentPreviewQuizSQLiteActivityAP;
import org.galvivio.velammaldigital.athenaplus.AssessmentQuizSqliteActivityAP;
import org.galvivio.velammaldigital.athenaplus.AssessmentquizdescActivityAP;
import org.galvivio.velammaldigital.athenaplus.AssessmentPreviewQuizSQLiteActivityAPSC;
import org.galvivio.velammaldigital.athenaplus.AssessmentquizdescPreviousActivityAP;
import org.galvivio.velammaldigital.athenaplus.CameraActivity;
import org.galvivio.velammaldigital.athenaplus.DialogPdfViewer;
import org.galvivio.velammaldigital.athenaplus.IPAssessmentPreviewQuizSQLiteActivityAP;
import org.galvivio.velammaldigital.athenaplus.IPCameraActivity;
import org.galvivio.velammaldigital.athenaplus.IPPreviewCameraActivity;
import org.galvivio.velammaldigital.athenaplus.PreviewCameraActivity;
import org.galvivio.velammaldigital.athenaplus.IPAssessmentQuizSQLiteActivityAP;
import org.galvivio.velammaldigital.athenaplus.IPAssessmentquizdescActivityAP;
import org.galvivio.velammaldigital.athenaplus.IPAssessmentquizdescPreviousActivityAP;
import org.galvivio.velammaldigital.athenaplus.StudentBestReportActivityAP;
import org.galvivio.velammaldigital.athenaplus.StudentReportActivityAP;
import org.galvivio.velammaldigital.athenaplus.TeachergradingActivity;
import org.galvivio.velammaldigital.athenaplus.ViewReportsTeacherAssessmentActivityAP;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.analytics.AppConstants;
import app.assessment.ReviewSubjectsFragment;

/**
 * The type-2 assessment jobs from the drawer: a student answers choices and a written question
 * with a photo, keeps and resumes the attempt, previews and submits it; the teacher grades the
 * written answer and publishes; the student reads the graded report.
 */
public class AthenaPlusTest extends PortalTest {

    /**
     * Replaced on each open, so after logOut and a new open it is the second user's drawer.
     * nextStarted(nav) calls must therefore come after the open they belong to.
     */
    private NavigationActivity nav;

    private Fragment open(String email, String password, int item) {
        nav = Robolectric.buildActivity(NavigationActivity.class, logIn(email, password)).setup().get();
        // A missing token reads as the empty default, so the wait holds until the login's token is
        // saved, before any drawer item is tapped.
        waitUntil("the start's token", () -> !prefs().getString("token", "").isEmpty());
        tap(item);
        // The tapped page replaces content_frame through a fragment transaction, so the fragment
        // is awaited before it is returned.
        waitUntil("the page", () -> nav.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        return nav.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static Dialog dialogWith(int viewId) {
        // As in the account tests, the view id picks out the wanted dialog among ones shown
        // earlier.
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Checks the target first, so a wrong next screen fails with both class names instead of
        // building the wrong activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void frames() {
        // idleFor moves the paused main looper's clock on by 50 ms and runs what is due by then,
        // which lets layout passes and short posted delays happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView, and
        // NullPointerException if the row lacks the id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the garden quiz from tara's subject list and returns its pager once the choices are in. */
    private ViewPager startGarden() {
        Fragment page = open("tara@lakeview.example", "student123", R.id.nav_assessment_test_athenaplus);
        ExpandableListView list = page.getView().findViewById(R.id.expandableListView);
        waitUntil("the subjects", () -> list.getExpandableListAdapter() != null);
        // getChildView with a null convertView builds a row for group 0, child 0 through the
        // adapter, and clicking its button starts the quiz from nav.
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        row.findViewById(R.id.assignment_status_results_btn).performClick();
        AssessmentQuizSqliteActivityAP quiz = start(AssessmentQuizSqliteActivityAP.class, nextStarted(nav));
        // The quiz opens behind a start dialog, and its proceed button loads the questions.
        dialogWith(R.id.btn_proceed).findViewById(R.id.btn_proceed).performClick();
        ViewPager pager = quiz.findViewById(R.id.pager);
        // The pager holds only the two choice questions; the written third and fourth open as
        // separate screens.
        waitUntil("the questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        return pager;
    }

    /** The last row of a list, scrolled into view. */
    static View lastRow(RecyclerView rows) {
        // The index is the count minus one, so a list of four asks for row 3; an empty adapter
        // would ask for -1.
        return row(rows, rows.getAdapter().getItemCount() - 1);
    }

    /** A row of a list, scrolled into view. */
    static View row(RecyclerView rows, int position) {
        // Scrolling only requests the position. The holder exists after a layout pass, so each
        // check runs frames first.
        rows.scrollToPosition(position);
        waitUntil("the row", () -> {
            frames();
            return rows.findViewHolderForAdapterPosition(position) != null;
        });
        // The holder is looked up again after the wait, because the lambda keeps nothing.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** How many of the A-D letter buttons a row shows. */
    private static int letters(View row) {
        int shown = 0;
        // isShown also needs every ancestor to be visible, so a hidden container makes all four
        // count as not shown.
        for (int id : new int[] {R.id.option1_first, R.id.option2_first, R.id.option3_first, R.id.option4_first}) {
            shown += row.findViewById(id).isShown() ? 1 : 0;
        }
        return shown;
    }

    /** The first quiz row of the first subject, as the list shows it once the subject is tapped open. */
    private static View shownQuizRow(ExpandableListView list) {
        // The list has children only once it is laid out, hence frames inside the wait.
        waitUntil("the subjects on screen", () -> {
            frames();
            return list.getChildCount() > 0;
        });
        // Clicking the first group row expands subject 0. After that, child 0 is the group header
        // and child 1 its first quiz row.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        waitUntil("the quiz row", () -> {
            frames();
            return list.getChildCount() > 1;
        });
        return list.getChildAt(1);
    }

    /** The concept rows of a report's summary once the report is bound again, as a refresh does. */
    private static int conceptRowsAfterRefresh(RecyclerView rows) {
        // Binds row 0 first so that notifyItemChanged rebinds a row that exists.
        row(rows, 0);
        // The "refresh" payload makes the adapter bind row 0 a second time, and frames lets that
        // rebind run.
        rows.getAdapter().notifyItemChanged(0, "refresh");
        frames();
        // The row is fetched again after the rebind, and the children of its cp_table are counted.
        return ((TableLayout) row(rows, 0).findViewById(R.id.cp_table)).getChildCount();
    }

    /** Writes the third answer and opens the preview from it. */
    private AssessmentPreviewQuizSQLiteActivityAP preview() {
        ViewPager pager = startGarden();
        // Page 1 is the second choice question, and its preview button opens the written third
        // question.
        pager.setCurrentItem(1);
        frames();
        pager.getChildAt(1).findViewById(R.id.btn_preview).performClick();
        // The pager's context is the quiz activity, which started the written screen.
        AssessmentquizdescActivityAP written = start(AssessmentquizdescActivityAP.class, nextStarted((Activity) pager.getContext()));
        ((EditText) written.findViewById(R.id.desc_text)).setText("Grass, grasshopper, frog");
        // The preview is opened straight from the third question, without visiting the fourth.
        written.findViewById(R.id.btn_preview).performClick();
        return start(AssessmentPreviewQuizSQLiteActivityAP.class, nextStarted(written));
    }

    /** Picks a file from the library for the written row of the preview; the preview reopens once it is up. */
    private AssessmentPreviewQuizSQLiteActivityAP attach(AssessmentPreviewQuizSQLiteActivityAP preview, String name, byte[] content) throws Exception {
        // Choosing a file makes the preview start itself again, and that new instance is taken
        // here from nextStarted.
        pickForTheWrittenRow(preview, name, content);
        return start(AssessmentPreviewQuizSQLiteActivityAP.class, nextStarted(preview));
    }

    /** Picks a file from the library for the written row (the third) of a preview. */
    private static void pickForTheWrittenRow(Activity preview, String name, byte[] content) throws Exception {
        // Row 2 is the third question. In the upload chooser, item 1 picks from the library, while
        // item 0 opens the camera, as submitGarden uses it.
        row(preview.findViewById(R.id.assessment_preview_listview), 2).findViewById(R.id.btn_upload).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The file is written in the app's own files dir so that FileProvider can give a content
        // URI for it.
        File file = new File(preview.getFilesDir(), name);
        Files.write(file.toPath(), content);
        // receiveResult needs the exact intent the activity started for result, and the picked URI
        // is returned as the result's data.
        shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(preview, "org.galvivio.velammaldigital.provider", file)));
    }

    /** Answers both choices, leaves, and resumes from the drawer: the attempt opens at the written answers. */
    private IPAssessmentquizdescActivityAP resumeWithEveryChoiceAnswered() {
        ViewPager pager = startGarden();
        // option2 is the B answer on each choice page.
        pager.getChildAt(0).findViewById(R.id.option2).performClick();
        pager.setCurrentItem(1);
        frames();
        pager.getChildAt(1).findViewById(R.id.option2).performClick();
        // Tapping the same drawer item during an unfinished attempt shows the remaining-time
        // dialog, and proceeding resumes the attempt.
        tap(R.id.nav_assessment_test_athenaplus);
        dialogWith(R.id.alert_txt_remainingduartion).findViewById(R.id.btn_proceed).performClick();
        IPAssessmentQuizSQLiteActivityAP resumed = start(IPAssessmentQuizSQLiteActivityAP.class, nextStarted(nav));
        // With both choices answered, the resumed quiz goes straight on to the written screen.
        return start(IPAssessmentquizdescActivityAP.class, nextStarted(resumed));
    }

    private static byte[] png() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // A 4x4 ARGB bitmap compressed to PNG gives a small real image for picks that must decode.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Answers both choices (one right), writes the answer with a camera photo, previews and submits. */
    private JsonObject submitGarden() {
        new File(AppConstants.documentsPath).mkdirs(); // the app's folder, as a download leaves it on the device
        ViewPager pager = startGarden();
        AssessmentQuizSqliteActivityAP quiz = (AssessmentQuizSqliteActivityAP) pager.getContext();
        pager.getChildAt(0).findViewById(R.id.option2).performClick();
        // A helper shared with AthenaTest that checks the page shows B as chosen.
        AthenaTest.assertBPicked(pager.getChildAt(0));
        pager.setCurrentItem(1);
        frames();
        pager.getChildAt(1).findViewById(R.id.option2).performClick();
        pager.getChildAt(1).findViewById(R.id.btn_preview).performClick();
        AssessmentquizdescActivityAP written = start(AssessmentquizdescActivityAP.class, nextStarted(quiz));
        // The counter reads position over total: the third of four questions.
        assertEquals("3/4", text(written.getWindow().getDecorView(), R.id.no_quest));
        ((EditText) written.findViewById(R.id.desc_text)).setText("Grass, grasshopper, frog, snake");
        // Item 0 of the chooser opens the app's camera screen.
        written.findViewById(R.id.btn_upload).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        CameraActivity camera = start(CameraActivity.class, nextStarted(written));
        frames();
        // Capturing returns to a new written screen.
        camera.findViewById(R.id.imgCapture).performClick();
        AssessmentquizdescActivityAP back = start(AssessmentquizdescActivityAP.class, nextStarted(camera));
        // The photo reaches the portal after the screen changes, so the portal list is polled.
        waitUntil("the photo upload", () -> !server.portal.list("descriptive_files").isEmpty());
        back.findViewById(R.id.btn_next).performClick();
        AssessmentquizdescActivityAP fourth = start(AssessmentquizdescActivityAP.class, nextStarted(back));
        // Next moves to the fourth and last question.
        assertEquals("4/4", text(fourth.getWindow().getDecorView(), R.id.no_quest));
        ((EditText) fourth.findViewById(R.id.desc_text)).setText("Turn the tap off while brushing");
        fourth.findViewById(R.id.btn_preview).performClick();
        AssessmentPreviewQuizSQLiteActivityAP preview = start(AssessmentPreviewQuizSQLiteActivityAP.class, nextStarted(fourth));
        // The preview lists all four questions: row 0 keeps the B choice, and row 2 is the written
        // third.
        AthenaTest.assertBPicked(row(preview.findViewById(R.id.assessment_preview_listview), 0));
        assertEquals("a written question shows no letters", 0, letters(row(preview.findViewById(R.id.assessment_preview_listview), 2)));
        // The camera from the preview's last row has its own camera screen, which returns to a new
        // preview.
        lastRow(preview.findViewById(R.id.assessment_preview_listview)).findViewById(R.id.btn_upload).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        PreviewCameraActivity previewCamera = start(PreviewCameraActivity.class, nextStarted(preview));
        frames();
        previewCamera.findViewById(R.id.imgCapture).performClick();
        preview = start(AssessmentPreviewQuizSQLiteActivityAP.class, nextStarted(previewCamera));
        // Two photos in all: one from the third question and one from the preview's fourth row.
        waitUntil("the second photo", () -> server.portal.list("descriptive_files").size() == 2);
        lastRow(preview.findViewById(R.id.assessment_preview_listview)).findViewById(R.id.btn_submit).performClick();
        // Submit starts the summary screen, and the attempt is then awaited as Finished on the
        // portal.
        start(AssessmentGetdataSQLiteAP.class, nextStarted(preview));
        // The attempt is found by user 105 and status Finished, so an unfinished record does not
        // match.
        waitUntil("the submission", () -> server.portal.find("quiz_attempts", "user_id", 105, "status", "Finished") != null);
        return server.portal.find("quiz_attempts", "user_id", 105, "status", "Finished");
    }

    @Test
    public void aStudentAnswersInWritingWithACameraPhotoAndSubmits() {
        JsonObject attempt = submitGarden();
        // The marks read 1/8, and graded stays 0 until the teacher marks the written answers.
        assertEquals("1/8", attempt.get("marks").getAsString());
        assertEquals(0, attempt.get("graded").getAsInt());
        // Answers are stored in question order, so index 2 is the third question, the written one.
        JsonObject written = attempt.getAsJsonArray("answers").get(2).getAsJsonObject();
        assertEquals("Grass, grasshopper, frog, snake", written.get("desctext").getAsString());
        // The photo is tied to the attempt through its uid, and to question 413, the third
        // question.
        JsonObject photo = server.portal.find("descriptive_files", "uid", attempt.get("uid").getAsString());
        assertEquals(413, photo.get("question_id").getAsInt());
        // A camera photo is typed JPEG.
        assertEquals("JPEG", photo.get("type").getAsString());
    }

    @Test
    public void aTeacherGradesTheWrittenAnswerPublishesAndTheStudentSeesTheGrade() {
        submitGarden();
        // The teacher logs in next, and open puts her drawer in nav.
        logOut();
        Fragment page = open("nila@lakeview.example", "teacher123", R.id.nav_assessment_review_athenaplus);
        ExpandableListView list = page.getView().findViewById(R.id.expandableListView);
        waitUntil("the quizzes", () -> list.getExpandableListAdapter() != null);
        list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.assignment_view_reports_btn).performClick();
        ViewReportsTeacherAssessmentActivityAP reports = start(ViewReportsTeacherAssessmentActivityAP.class, nextStarted(nav));
        // The report header names the quiz's grade.
        assertEquals("GRADE 6", text(reports.getWindow().getDecorView(), R.id.gradename_txt));
        // The button is absent from this layout, not just hidden.
        assertNull("no Consolidated Report button", reports.findViewById(R.id.btn_consolidated_report));
        Spinner sections = reports.findViewById(R.id.section_spinner);
        waitUntil("the sections", () -> sections.getAdapter() != null && sections.getAdapter().getCount() == 2);
        // Entry 1 is tara's section; a section is chosen before Individual Report is tapped.
        sections.setSelection(1);
        frames();
        reports.findViewById(R.id.btn_individual_report).performClick();
        TableLayout students = reports.findViewById(R.id.student_list_table);
        // Two table rows; child 1 is the row checked below as tara's.
        waitUntil("the students", () -> students.getChildCount() == 2);
        AppCompatButton publish = reports.findViewById(R.id.btn_publish);
        waitUntil("the publish state", () -> publish.getVisibility() == View.VISIBLE);
        // Publish is shown but stays disabled while an attempt still waits for grading.
        assertFalse("nothing is published before every attempt is graded", publish.isEnabled());
        View tara = students.getChildAt(1);
        assertEquals("Attempted", text(tara, R.id.txt_status));
        // An ungraded attempt offers regrade, which opens the grading screen.
        assertEquals(View.VISIBLE, tara.findViewById(R.id.btn_regrade).getVisibility());
        tara.findViewById(R.id.btn_regrade).performClick();

        TeachergradingActivity grading = start(TeachergradingActivity.class, nextStarted(reports));
        // The grading screen opens with a dialog, whose OK is dismissed first.
        dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        RecyclerView rows = grading.findViewById(R.id.teacher_grading_list);
        // One row per question, four in all.
        waitUntil("the answers", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        View written = row(rows, 2);
        assertEquals("Grass, grasshopper, frog, snake", text(written, R.id.dtext));
        ((EditText) written.findViewById(R.id.teacher_mark)).setText("3");
        ((EditText) written.findViewById(R.id.remarks_text)).setText("Label the sun too");
        // Submitting a mark of 3 for the written answer raises the attempt from 1/8 to 4/8 (1 + 3)
        // and starts a new reports screen.
        written.findViewById(R.id.btn_submit).performClick();
        ViewReportsTeacherAssessmentActivityAP again = start(ViewReportsTeacherAssessmentActivityAP.class, nextStarted(grading));
        JsonObject attempt = server.portal.find("quiz_attempts", "user_id", 105, "status", "Finished");
        assertEquals("4/8", attempt.get("marks").getAsString());

        // The new reports screen has no section chosen, so the same selection steps repeat.
        Spinner againSections = again.findViewById(R.id.section_spinner);
        waitUntil("the sections", () -> againSections.getAdapter() != null && againSections.getAdapter().getCount() == 2);
        againSections.setSelection(1);
        frames();
        again.findViewById(R.id.btn_individual_report).performClick();
        TableLayout graded = again.findViewById(R.id.student_list_table);
        waitUntil("the students", () -> graded.getChildCount() == 2);
        // A graded attempt no longer offers regrade.
        assertEquals(View.GONE, graded.getChildAt(1).findViewById(R.id.btn_regrade).getVisibility());
        graded.getChildAt(1).findViewById(R.id.btn_report).performClick();
        StudentBestReportActivityAP best = start(StudentBestReportActivityAP.class, nextStarted(again));
        RecyclerView bestRows = best.findViewById(R.id.teacher_grading_list);
        waitUntil("the best report", () -> bestRows.getAdapter() != null && bestRows.getAdapter().getItemCount() == 4);
        // The concept summary still has three rows after it is bound again.
        assertEquals(3, conceptRowsAfterRefresh(bestRows));
        // The written row shows the teacher's mark and no letters, while the choice row 0 shows
        // all four.
        assertEquals("Marks Scored: 3", text(row(bestRows, 2), R.id.teacher_mark));
        assertEquals("a written question shows no letters", 0, letters(row(bestRows, 2)));
        assertEquals(4, letters(row(bestRows, 0)));
        AppCompatButton publishNow = again.findViewById(R.id.btn_publish);
        // Publish is enabled once the attempt is graded; the button is read from the new reports
        // screen, not the first.
        waitUntil("publishing", () -> publishNow.getVisibility() == View.VISIBLE && publishNow.isEnabled());
        publishNow.performClick();
        // Publishing asks for confirmation first.
        dialogWith(R.id.btn_continue).findViewById(R.id.btn_continue).performClick();
        // The publication is recorded per quiz, here quiz 41.
        waitUntil("the publication", () -> server.portal.find("quiz_publish", "quiz_id", 41) != null);

        logOut();
        page = open("tara@lakeview.example", "student123", R.id.nav_assessment_review_athenaplus);
        ExpandableListView review = page.getView().findViewById(R.id.expandableListView);
        waitUntil("the review list", () -> review.getExpandableListAdapter() != null);
        // The subject has to be expanded before its quiz row exists on screen.
        View quizRow = shownQuizRow(review);
        // The best-attempt button is hidden for this quiz.
        assertFalse("a written-answer quiz has no best-attempt report", quizRow.findViewById(R.id.ass_best_attempt_btn).isShown());
        // Attempts are rows of list_table, and row 0 is the only attempt here.
        View attemptRow = ((TableLayout) quizRow.findViewById(R.id.list_table)).getChildAt(0);
        // The published mark includes the teacher's 3.
        assertEquals("4/8", text(attemptRow, R.id.attempt_m));
        attemptRow.findViewById(R.id.review_btn).performClick();
        StudentReportActivityAP report = start(StudentReportActivityAP.class, nextStarted(nav));
        RecyclerView reportRows = report.findViewById(R.id.teacher_grading_list);
        waitUntil("the report", () -> reportRows.getAdapter() != null && reportRows.getAdapter().getItemCount() == 4);
        // The student's report has the same three concept rows as the teacher's.
        assertEquals(3, conceptRowsAfterRefresh(reportRows));
        View gradedRow = row(reportRows, 2);
        assertEquals("Marks Scored: 3", text(gradedRow, R.id.teacher_mark));
        assertEquals("Remarks: Label the sun too", text(gradedRow, R.id.remarks_text));
        assertEquals("a written question shows no letters", 0, letters(gradedRow));
    }

    /** Stores tara's finished attempt (graded or not), then opens nila's report list of her section. */
    private ViewReportsTeacherAssessmentActivityAP reportsWithTaras(int graded) {
        JsonObject attempt = new JsonObject(); // as the submit and grading routes leave it
        // User 105 and quiz 41 match the garden quiz that tara takes in the other tests.
        attempt.addProperty("user_id", 105);
        attempt.addProperty("quiz_id", 41);
        attempt.addProperty("status", "Finished");
        // A value of 1 lets publish become enabled, as the publish test waits for; 0 keeps regrade
        // on, as the offline test taps it.
        attempt.addProperty("graded", graded);
        server.portal.add("quiz_attempts", attempt);
        Fragment page = open("nila@lakeview.example", "teacher123", R.id.nav_assessment_review_athenaplus);
        ExpandableListView list = page.getView().findViewById(R.id.expandableListView);
        waitUntil("the quizzes", () -> list.getExpandableListAdapter() != null);
        list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.assignment_view_reports_btn).performClick();
        ViewReportsTeacherAssessmentActivityAP reports = start(ViewReportsTeacherAssessmentActivityAP.class, nextStarted(nav));
        Spinner sections = reports.findViewById(R.id.section_spinner);
        waitUntil("the sections", () -> sections.getAdapter() != null && sections.getAdapter().getCount() == 2);
        sections.setSelection(1);
        frames();
        reports.findViewById(R.id.btn_individual_report).performClick();
        TableLayout students = reports.findViewById(R.id.student_list_table);
        waitUntil("the students", () -> students.getChildCount() == 2);
        return reports;
    }

    @Test
    public void publishingReloadsTheStudentListWithoutRepeatingItsRows() {
        // The attempt is stored as graded, so publishing is possible at once.
        ViewReportsTeacherAssessmentActivityAP reports = reportsWithTaras(1);
        TableLayout students = reports.findViewById(R.id.student_list_table);
        AppCompatButton publish = reports.findViewById(R.id.btn_publish);
        waitUntil("publishing", () -> publish.getVisibility() == View.VISIBLE && publish.isEnabled());
        // The row view is kept so the reloaded table can be told from the old one.
        View before = students.getChildAt(1);
        publish.performClick();
        dialogWith(R.id.btn_continue).findViewById(R.id.btn_continue).performClick();
        // Waits until the last row is a new view object, which shows the table was rebuilt.
        waitUntil("the reloaded list", () -> students.getChildCount() > 1 && students.getChildAt(students.getChildCount() - 1) != before);
        // After the reload the table has two rows as before, not the old rows plus new ones.
        assertEquals(2, students.getChildCount());
        assertEquals("Attempted", text(students.getChildAt(1), R.id.txt_status));
    }

    @Test
    public void leavingAGradingScreenOpenedOfflineGoesBackToTheReports() {
        ViewReportsTeacherAssessmentActivityAP reports = reportsWithTaras(0);
        // Removing the active network makes the grading screen open offline.
        shadowOf((ConnectivityManager) reports.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((TableLayout) reports.findViewById(R.id.student_list_table)).getChildAt(1).findViewById(R.id.btn_regrade).performClick();
        TeachergradingActivity grading = start(TeachergradingActivity.class, nextStarted(reports));
        grading.onBackPressed();
        // Back shows a leave dialog, and leaving starts the reports screen again.
        dialogWith(R.id.btn_leave).findViewById(R.id.btn_leave).performClick();
        assertEquals(ViewReportsTeacherAssessmentActivityAP.class.getName(), nextStarted(grading).getComponent().getClassName());
    }

    @Test
    public void anAttemptKeptOnTheDeviceResumesAndGoesUpWithItsPdfSnapshot() {
        // Status 1 on quiz 41 sends the submission through the snapshot screen before the summary.
        server.portal.find("quizzes", "id", 41).addProperty("screen_shot_status", 1);
        new File(AppConstants.documentsPath).mkdirs();
        // Turns both choice questions' options into pictures, which are checked on the first page
        // before and after the resume.
        AthenaTest.pictureOptions(server.portal.find("quiz_questions", "id", 411));
        AthenaTest.pictureOptions(server.portal.find("quiz_questions", "id", 412));
        ViewPager pager = startGarden();
        AthenaTest.assertPictures(pager.getChildAt(0));
        pager.getChildAt(0).findViewById(R.id.option2).performClick();

        // Leaving by the drawer keeps the attempt, and proceeding in the remaining-time dialog
        // resumes it.
        tap(R.id.nav_assessment_test_athenaplus);
        dialogWith(R.id.alert_txt_remainingduartion).findViewById(R.id.btn_proceed).performClick();
        IPAssessmentQuizSQLiteActivityAP resumed = start(IPAssessmentQuizSQLiteActivityAP.class, nextStarted(nav));
        ViewPager stored = resumed.findViewById(R.id.pager);
        // The resumed pager again has the two choice pages.
        waitUntil("the stored choices", () -> stored.getAdapter() != null && stored.getAdapter().getCount() == 2);
        AthenaTest.assertPictures(stored.getChildAt(0));
        stored.setCurrentItem(1);
        frames();
        stored.getChildAt(1).findViewById(R.id.option2).performClick();
        stored.getChildAt(1).findViewById(R.id.btn_preview).performClick();
        IPAssessmentquizdescActivityAP written = start(IPAssessmentquizdescActivityAP.class, nextStarted(resumed));
        ((EditText) written.findViewById(R.id.desc_text)).setText("Grass, grasshopper, frog");
        // Next from the resumed third question leads to the resumed fourth, and Previous from
        // there to the previous-question screen.
        written.findViewById(R.id.btn_next).performClick();
        IPAssessmentquizdescActivityAP fourth = start(IPAssessmentquizdescActivityAP.class, nextStarted(written));
        fourth.findViewById(R.id.btn_previous).performClick();
        IPAssessmentquizdescPreviousActivityAP previous = start(IPAssessmentquizdescPreviousActivityAP.class, nextStarted(fourth));
        // The text written before moving on is shown again.
        assertEquals("Grass, grasshopper, frog", text(previous.getWindow().getDecorView(), R.id.desc_text));
        previous.findViewById(R.id.btn_next).performClick();
        fourth = start(IPAssessmentquizdescActivityAP.class, nextStarted(previous));
        fourth.findViewById(R.id.btn_upload).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        IPCameraActivity camera = start(IPCameraActivity.class, nextStarted(fourth));
        frames();
        camera.findViewById(R.id.imgCapture).performClick();
        fourth = start(IPAssessmentquizdescActivityAP.class, nextStarted(camera));
        // One photo so far, the fourth question's.
        waitUntil("the photo", () -> server.portal.list("descriptive_files").size() == 1);
        fourth.findViewById(R.id.btn_preview).performClick();
        IPAssessmentPreviewQuizSQLiteActivityAP preview = start(IPAssessmentPreviewQuizSQLiteActivityAP.class, nextStarted(fourth));
        lastRow(preview.findViewById(R.id.assessment_preview_listview)).findViewById(R.id.btn_upload).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        IPPreviewCameraActivity previewCamera = start(IPPreviewCameraActivity.class, nextStarted(preview));
        frames();
        previewCamera.findViewById(R.id.imgCapture).performClick();
        preview = start(IPAssessmentPreviewQuizSQLiteActivityAP.class, nextStarted(previewCamera));
        // A second photo comes from the preview's last row.
        waitUntil("the second photo", () -> server.portal.list("descriptive_files").size() == 2);
        lastRow(preview.findViewById(R.id.assessment_preview_listview)).findViewById(R.id.btn_submit).performClick();
        // Submitting goes to the snapshot screen first.
        AssessmentPreviewQuizSQLiteActivityAPSC snapshot = start(AssessmentPreviewQuizSQLiteActivityAPSC.class, nextStarted(preview));
        // The snapshot is sent while the looper runs, hence frames inside the wait.
        waitUntil("the snapshot", () -> {
            frames();
            return !server.portal.list("screenshots").isEmpty();
        });
        // Requires a snapshot file of more than 1000 bytes for user 105.
        assertTrue(server.portal.find("screenshots", "userid", 105).get("file_length").getAsInt() > 1000);
        start(AssessmentGetdataSQLiteAP.class, nextStarted(snapshot));
        waitUntil("the submission", () -> server.portal.find("quiz_attempts", "user_id", 105, "status", "Finished") != null);
        JsonObject attempt = server.portal.find("quiz_attempts", "user_id", 105);
        assertEquals("1/8", attempt.get("marks").getAsString());
        assertEquals("Grass, grasshopper, frog", attempt.getAsJsonArray("answers").get(2).getAsJsonObject().get("desctext").getAsString());
        // Resuming kept a single attempt record for user 105.
        assertEquals(1, server.portal.where("quiz_attempts", "user_id", 105).size());
    }

    @Test
    public void anAttemptWithEveryChoiceAnsweredResumesAtTheWrittenAnswers() {
        IPAssessmentquizdescActivityAP written = resumeWithEveryChoiceAnswered();
        assertEquals("Draw a food chain you can see in your garden and label each living thing.",
                text(written.getWindow().getDecorView(), R.id.question_txt));
    }

    @Test
    public void aResumedQuizWhoseTimeRunsOutGoesUpWithTheWholeTimeLimitTaken() {
        ViewPager pager = startGarden();
        pager.getChildAt(0).findViewById(R.id.option2).performClick();
        // the student comes back to the quiz after its half hour is over
        server.portal.find("quiz_attempts", "user_id", 105).addProperty("started_ms", String.valueOf(System.currentTimeMillis() - 31 * 60_000L));
        // started_ms was set 31 minutes back, so with the half-hour limit the resumed quiz is out
        // of time and submits.
        tap(R.id.nav_assessment_test_athenaplus);
        dialogWith(R.id.alert_txt_remainingduartion).findViewById(R.id.btn_proceed).performClick();
        IPAssessmentQuizSQLiteActivityAP resumed = start(IPAssessmentQuizSQLiteActivityAP.class, nextStarted(nav));
        waitUntil("the time-up submission", () -> {
            frames();
            return shadowOf(resumed).peekNextStartedActivity() != null;
        });
        start(AssessmentGetdataSQLiteAP.class, nextStarted(resumed));
        waitUntil("the submission", () -> server.portal.find("quiz_attempts", "user_id", 105, "status", "Finished") != null);
        // takentime is 1800 s, the whole limit, not the 1860 s that 31 minutes would give.
        assertEquals(1800, server.portal.find("quiz_attempts", "user_id", 105).get("takentime").getAsInt());
    }

    @Test
    public void aQuizWhoseQuestionsAreWithdrawnFreesTheScreenWithAnError() {
        Fragment page = open("tara@lakeview.example", "student123", R.id.nav_assessment_test_athenaplus);
        ExpandableListView list = page.getView().findViewById(R.id.expandableListView);
        waitUntil("the subjects", () -> list.getExpandableListAdapter() != null);
        list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.assignment_status_results_btn).performClick();
        AssessmentQuizSqliteActivityAP quiz = start(AssessmentQuizSqliteActivityAP.class, nextStarted(nav));
        // the teacher takes the questions back while the start dialog is open
        for (JsonObject question : server.portal.where("quiz_questions", "quiz_id", 41)) {
            // The questions are removed after the start dialog is up but before proceed is
            // pressed.
            server.portal.list("quiz_questions").remove(question);
        }
        // Proceeding then finds no questions, which ends in the server-error toast.
        dialogWith(R.id.btn_proceed).findViewById(R.id.btn_proceed).performClick();
        waitUntil("the server error", () -> quiz.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        // The loading view is hidden again after the error.
        assertFalse("the loading view is gone", quiz.findViewById(R.id.progress).isShown());
    }

    @Test
    public void aStudentAttachesAPdfOpensItAndStepsBackToTheWrittenAnswer() throws Exception {
        ViewPager pager = startGarden();
        pager.setCurrentItem(1);
        frames();
        pager.getChildAt(1).findViewById(R.id.btn_preview).performClick();
        AssessmentquizdescActivityAP written = start(AssessmentquizdescActivityAP.class, nextStarted((Activity) pager.getContext()));
        ((EditText) written.findViewById(R.id.desc_text)).setText("A hawk eats the snake");
        written.findViewById(R.id.btn_upload).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        File pdf = new File(written.getFilesDir(), "food chain.pdf");
        // The bytes begin with the PDF header, and the upload below is typed pdf.
        Files.write(pdf.toPath(), "%PDF-1.4 a food chain drawn on paper".getBytes(StandardCharsets.US_ASCII));
        Uri picked = FileProvider.getUriForFile(written, "org.galvivio.velammaldigital.provider", pdf);
        // The pick is started for result, and the plain start queue shows it as an ACTION_CHOOSER
        // intent.
        Intent chooser = shadowOf(written).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(written).getNextStartedActivity().getAction());
        shadowOf(written).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        waitUntil("the pdf upload", () -> !server.portal.list("descriptive_files").isEmpty());
        // The upload for question 413 is typed pdf.
        assertEquals("pdf", server.portal.find("descriptive_files", "question_id", 413).get("type").getAsString());

        TableLayout files = written.findViewById(R.id.list_file);
        // Tapping a listed file opens it in the PDF viewer.
        files.getChildAt(0).findViewById(R.id.file_type).performClick();
        DialogPdfViewer viewer = start(DialogPdfViewer.class, nextStarted(written));
        // The title joins quiz 41 and question 413: PDF_41413.pdf.
        assertEquals("PDF_41413.pdf", viewer.getSupportActionBar().getTitle().toString());
        // The viewer's content is kept in prefs as Base64, and decoding it gives back the bytes
        // written above.
        assertEquals("%PDF-1.4 a food chain drawn on paper", new String(Base64.decode(prefs().getString("pdf_file", ""), Base64.DEFAULT), StandardCharsets.US_ASCII));

        written.findViewById(R.id.btn_next).performClick();
        AssessmentquizdescActivityAP fourth = start(AssessmentquizdescActivityAP.class, nextStarted(written));
        // Next from the third question leads to the fourth.
        assertEquals("Write one way your family can save water at home.", text(fourth.getWindow().getDecorView(), R.id.question_txt));
        // a photo the phone keeps without an extension goes up as an image with no type
        fourth.findViewById(R.id.btn_upload).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // A file with no extension that holds PNG bytes.
        File photo = new File(fourth.getFilesDir(), "water meter");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(fourth).receiveResult(shadowOf(fourth).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(fourth, "org.galvivio.velammaldigital.provider", photo)));
        waitUntil("the photo upload", () -> server.portal.find("descriptive_files", "question_id", 414) != null);
        // With no extension, the upload's type is empty.
        assertEquals("", server.portal.find("descriptive_files", "question_id", 414).get("type").getAsString());
        // The fourth question lists only its own file.
        assertEquals(1, ((TableLayout) fourth.findViewById(R.id.list_file)).getChildCount());
        fourth.findViewById(R.id.btn_previous).performClick();
        AssessmentquizdescPreviousActivityAP previous = start(AssessmentquizdescPreviousActivityAP.class, nextStarted(fourth));
        View screen = previous.getWindow().getDecorView();
        assertEquals("Draw a food chain you can see in your garden and label each living thing.", text(screen, R.id.question_txt));
        assertEquals("A hawk eats the snake", text(screen, R.id.desc_text));
        // Back on the third question, its text and its one PDF are still listed.
        assertEquals(1, ((TableLayout) previous.findViewById(R.id.list_file)).getChildCount());
    }

    /** Goes from the garden quiz's last question back to the third, the written one before it. */
    private AssessmentquizdescPreviousActivityAP backToTheThirdQuestion() {
        ViewPager pager = startGarden();
        pager.setCurrentItem(1);
        frames();
        pager.getChildAt(1).findViewById(R.id.btn_preview).performClick();
        AssessmentquizdescActivityAP written = start(AssessmentquizdescActivityAP.class, nextStarted((Activity) pager.getContext()));
        // Next is pressed without writing anything.
        written.findViewById(R.id.btn_next).performClick();
        AssessmentquizdescActivityAP fourth = start(AssessmentquizdescActivityAP.class, nextStarted(written));
        fourth.findViewById(R.id.btn_previous).performClick();
        // Previous from the fourth opens the third on the previous-question screen.
        return start(AssessmentquizdescPreviousActivityAP.class, nextStarted(fourth));
    }

    /** Picks the given files from the library on a written question's screen. */
    private static void pickFromLibrary(Activity screen, File... files) {
        screen.findViewById(R.id.btn_upload).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The first file is always the result's data URI.
        Intent data = new Intent().setData(FileProvider.getUriForFile(screen, "org.galvivio.velammaldigital.provider", files[0]));
        if (files.length > 1) { // several files come back as ClipData
            // The ClipData starts with the first file again and then adds the rest, so it holds
            // every picked file.
            ClipData picked = ClipData.newRawUri("files", data.getData());
            for (int i = 1; i < files.length; i++) {
                picked.addItem(new ClipData.Item(FileProvider.getUriForFile(screen, "org.galvivio.velammaldigital.provider", files[i])));
            }
            data.setClipData(picked);
        }
        // The result goes back to the intent the screen started for result.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picked file for real
    public void aPickedFileThatIsNoPictureIsLeftOutOfTheWrittenAnswer() throws Exception {
        AssessmentquizdescPreviousActivityAP previous = backToTheThirdQuestion();
        // A text file that cannot be decoded as a picture.
        File notes = new File(previous.getFilesDir(), "food chain notes.txt");
        Files.write(notes.toPath(), "grass, grasshopper, frog".getBytes(StandardCharsets.US_ASCII));
        pickFromLibrary(previous, notes);
        // settle lets the pick be handled before the empty list is checked.
        settle();
        // Nothing is listed and nothing is uploaded.
        assertEquals(0, ((TableLayout) previous.findViewById(R.id.list_file)).getChildCount());
        assertTrue(server.portal.list("descriptive_files").isEmpty());
    }

    @Test
    public void aPdfThatCannotBeReadDoesNotGoUpWithTheLastPdfsContent() throws Exception {
        AssessmentquizdescPreviousActivityAP previous = backToTheThirdQuestion();
        File first = new File(previous.getFilesDir(), "food chain.pdf");
        Files.write(first.toPath(), "%PDF-1.4 a food chain".getBytes(StandardCharsets.US_ASCII));
        pickFromLibrary(previous, first);
        // The first PDF is up before the second pick.
        waitUntil("the upload", () -> server.portal.list("descriptive_files").size() == 1);
        // This file is never written, so its URI names a missing file.
        pickFromLibrary(previous, new File(previous.getFilesDir(), "moved away.pdf")); // gone before it is read
        settle();
        // Still one upload and one listed file, both the first PDF's.
        assertEquals(1, server.portal.list("descriptive_files").size());
        assertEquals(1, ((TableLayout) previous.findViewById(R.id.list_file)).getChildCount());
    }

    @Test
    public void twoFilesRemovedOneAfterTheOtherAreBothGoneWhenTheQuestionIsOpenedAgain() throws Exception {
        AssessmentquizdescPreviousActivityAP previous = backToTheThirdQuestion();
        File first = new File(previous.getFilesDir(), "food chain.pdf");
        File second = new File(previous.getFilesDir(), "garden web.pdf");
        Files.write(first.toPath(), "%PDF-1.4 a food chain".getBytes(StandardCharsets.US_ASCII));
        Files.write(second.toPath(), "%PDF-1.4 a garden web".getBytes(StandardCharsets.US_ASCII));
        // Both files come back in one result as ClipData.
        pickFromLibrary(previous, first, second);
        waitUntil("the uploads", () -> server.portal.list("descriptive_files").size() == 2);
        TableLayout files = previous.findViewById(R.id.list_file);
        // The first removal moves the second file to index 0, so the same index is tapped twice.
        files.getChildAt(0).findViewById(R.id.txt_remove).performClick();
        files.getChildAt(0).findViewById(R.id.txt_remove).performClick();
        // Both removals reach the portal.
        waitUntil("the removals", () -> server.portal.list("descriptive_files").isEmpty());
        settle();
        // Leaving and coming back builds the third question's screen anew.
        previous.findViewById(R.id.btn_next).performClick();
        AssessmentquizdescActivityAP fourth = start(AssessmentquizdescActivityAP.class, nextStarted(previous));
        fourth.findViewById(R.id.btn_previous).performClick();
        AssessmentquizdescPreviousActivityAP again = start(AssessmentquizdescPreviousActivityAP.class, nextStarted(fourth));
        // Neither removed file comes back.
        assertEquals(0, ((TableLayout) again.findViewById(R.id.list_file)).getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picked file for real
    public void aPickedFileThatIsNoPictureIsLeftOffTheWrittenQuestion() throws Exception {
        ViewPager pager = startGarden();
        pager.setCurrentItem(1);
        frames();
        pager.getChildAt(1).findViewById(R.id.btn_preview).performClick();
        // The written screen is reached forward from the pager here, not through Previous.
        AssessmentquizdescActivityAP written = start(AssessmentquizdescActivityAP.class, nextStarted((Activity) pager.getContext()));
        written.findViewById(R.id.btn_upload).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        File notes = new File(written.getFilesDir(), "food chain notes.txt");
        Files.write(notes.toPath(), "grass, grasshopper, frog".getBytes(StandardCharsets.US_ASCII));
        shadowOf(written).receiveResult(shadowOf(written).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(written, "org.galvivio.velammaldigital.provider", notes)));
        settle();
        // Nothing is listed and nothing is uploaded.
        assertEquals(0, ((TableLayout) written.findViewById(R.id.list_file)).getChildCount());
        assertTrue(server.portal.list("descriptive_files").isEmpty());
    }

    @Test
    public void aWrittenAnswerStaysUnmarkedForTheStudentUntilGradedAndPublished() {
        submitGarden();
        // Same login, so nav is still tara's drawer.
        tap(R.id.nav_assessment_review_athenaplus);
        // Waits for the review fragment itself, because the test page stays in content_frame until
        // it is replaced.
        waitUntil("the review page", () -> nav.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ReviewSubjectsFragment);
        ExpandableListView review = nav.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.expandableListView);
        waitUntil("the review list", () -> review.getExpandableListAdapter() != null);
        // Row 0 of the first quiz's attempt table.
        View attemptRow = ((TableLayout) review.getExpandableListAdapter().getChildView(0, 0, true, null, review).findViewById(R.id.list_table)).getChildAt(0);
        // Until grading and publishing, this text stands in place of the mark, and review is
        // hidden.
        assertEquals("Results yet to be published", text(attemptRow, R.id.attempt_m));
        assertEquals(View.GONE, attemptRow.findViewById(R.id.review_btn).getVisibility());
    }

    @Test
    public void aFileThePortalNoLongerHasLeavesNoSpinnerInThePreview() throws Exception {
        // Attaches a PNG from the preview; preview() writes the third answer first.
        AssessmentPreviewQuizSQLiteActivityAP preview = attach(preview(), "chain.png", png());
        // The portal drops the file record before the file is tapped.
        server.portal.list("descriptive_files").remove(0);
        TableLayout files = row(preview.findViewById(R.id.assessment_preview_listview), 2).findViewById(R.id.list_file);
        files.getChildAt(0).findViewById(R.id.file_type).performClick();
        View spinner = preview.findViewById(R.id.progress);
        // The spinner shows as soon as the file is tapped.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Waits until the reply hides the spinner again.
        waitUntil("the reply", () -> {
            frames();
            return spinner.getVisibility() == View.GONE;
        });
    }

    @Test
    public void aFilePickedInTheResumedPreviewShowsUnderItsOwnQuestion() throws Exception {
        IPAssessmentquizdescActivityAP written = resumeWithEveryChoiceAnswered();
        written.findViewById(R.id.btn_preview).performClick();
        IPAssessmentPreviewQuizSQLiteActivityAP preview = start(IPAssessmentPreviewQuizSQLiteActivityAP.class, nextStarted(written));
        RecyclerView rows = preview.findViewById(R.id.assessment_preview_listview);
        row(rows, 2); // the student scrolls down, question by question, to the last one
        // The fourth row's file table is kept before the pick, to check that the pick does not
        // land under it.
        TableLayout fourthFiles = lastRow(rows).findViewById(R.id.list_file);
        pickForTheWrittenRow(preview, "chain.png", png());
        // The picked file is listed under row 2, its own question.
        assertEquals(1, ((TableLayout) row(rows, 2).findViewById(R.id.list_file)).getChildCount());
        assertEquals("the fourth question lists no file", 0, fourthFiles.getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picked file for real
    public void aPickedFileThatIsNoPictureLeavesTheResumedPreviewOpen() throws Exception {
        IPAssessmentquizdescActivityAP written = resumeWithEveryChoiceAnswered();
        written.findViewById(R.id.btn_preview).performClick();
        IPAssessmentPreviewQuizSQLiteActivityAP preview = start(IPAssessmentPreviewQuizSQLiteActivityAP.class, nextStarted(written));
        pickForTheWrittenRow(preview, "food chain notes.txt", "grass, grasshopper, frog".getBytes(StandardCharsets.US_ASCII));
        // After a non-picture pick the preview still starts itself again, and start asserts that
        // target.
        start(IPAssessmentPreviewQuizSQLiteActivityAP.class, nextStarted(preview));
    }

    @Test
    public void anUploadThePortalRefusesFreesTheResumedPreviewWithAnError() throws Exception {
        IPAssessmentquizdescActivityAP written = resumeWithEveryChoiceAnswered();
        written.findViewById(R.id.btn_preview).performClick();
        IPAssessmentPreviewQuizSQLiteActivityAP preview = start(IPAssessmentPreviewQuizSQLiteActivityAP.class, nextStarted(written));
        // the portal closes the attempt before the student's file goes up
        server.portal.find("quiz_attempts", "user_id", 105).addProperty("status", "Finished");
        // The attempt was marked Finished just before, so the portal refuses the file.
        pickForTheWrittenRow(preview, "chain.png", png());
        // The refusal ends in the server-error toast.
        waitUntil("the server error", () -> preview.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        // The loading view is hidden after the refusal.
        assertEquals(View.GONE, preview.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void aStatusCheckThePortalRefusesLetsTheStudentLeaveTheSummary() {
        ViewPager pager = startGarden();
        pager.getChildAt(0).findViewById(R.id.option2).performClick();
        pager.setCurrentItem(1);
        frames();
        pager.getChildAt(1).findViewById(R.id.option2).performClick();
        pager.getChildAt(1).findViewById(R.id.btn_preview).performClick();
        AssessmentquizdescActivityAP written = start(AssessmentquizdescActivityAP.class, nextStarted((Activity) pager.getContext()));
        ((EditText) written.findViewById(R.id.desc_text)).setText("Grass, grasshopper, frog");
        written.findViewById(R.id.btn_next).performClick();
        AssessmentquizdescActivityAP fourth = start(AssessmentquizdescActivityAP.class, nextStarted(written));
        ((EditText) fourth.findViewById(R.id.desc_text)).setText("Turn the tap off while brushing");
        fourth.findViewById(R.id.btn_preview).performClick();
        AssessmentPreviewQuizSQLiteActivityAP preview = start(AssessmentPreviewQuizSQLiteActivityAP.class, nextStarted(fourth));
        // the portal drops the attempt before the student submits
        server.portal.list("quiz_attempts").remove(server.portal.find("quiz_attempts", "user_id", 105));
        // The attempt was removed from the portal just before, so the status check on submit is
        // refused.
        lastRow(preview.findViewById(R.id.assessment_preview_listview)).findViewById(R.id.btn_submit).performClick();
        AssessmentGetdataSQLiteAP summary = start(AssessmentGetdataSQLiteAP.class, nextStarted(preview));
        // The summary's loading view clears after the refusal.
        waitUntil("the loading view gone", () -> summary.findViewById(R.id.review_report_progress).getVisibility() == View.GONE);
        summary.onBackPressed();
        // Back then shows a dialog with an OK button.
        dialogWith(R.id.btn_ok);
    }
}
