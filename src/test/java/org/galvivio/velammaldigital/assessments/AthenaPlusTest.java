package org.galvivio.velammaldigital.assessments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import org.galvivio.velammaldigital.athenaplus.CameraActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.analytics.AppConstants;

/**
 * The type-2 assessment jobs from the drawer: a student answers choices and a written question
 * with a photo, keeps and resumes the attempt, previews and submits it; the teacher grades the
 * written answer and publishes; the student reads the graded report.
 */
public class AthenaPlusTest extends PortalTest {

    private NavigationActivity nav;

    private Fragment open(String email, String password, int item) {
        nav = Robolectric.buildActivity(NavigationActivity.class, logIn(email, password)).setup().get();
        waitUntil("the start's token", () -> !prefs().getString("token", "").isEmpty());
        NavigationActivity.navigationView.getMenu().performIdentifierAction(item, 0);
        waitUntil("the page", () -> nav.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        return nav.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static Dialog dialogWith(int viewId) {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the garden quiz from tara's subject list and returns its pager once the choices are in. */
    private ViewPager startGarden() {
        Fragment page = open("tara@lakeview.example", "student123", R.id.nav_assessment_test_athenaplus);
        ExpandableListView list = page.getView().findViewById(R.id.expandableListView);
        waitUntil("the subjects", () -> list.getExpandableListAdapter() != null);
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        row.findViewById(R.id.assignment_status_results_btn).performClick();
        AssessmentQuizSqliteActivityAP quiz = start(AssessmentQuizSqliteActivityAP.class, nextStarted(nav));
        dialogWith(R.id.btn_proceed).findViewById(R.id.btn_proceed).performClick();
        ViewPager pager = quiz.findViewById(R.id.pager);
        waitUntil("the questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        return pager;
    }

    @Test
    public void aStudentAnswersWithAPhotoPreviewsAndSubmits() {
        new File(AppConstants.documentsPath).mkdirs();
        ViewPager pager = startGarden();
        AssessmentQuizSqliteActivityAP quiz = (AssessmentQuizSqliteActivityAP) pager.getContext();
        pager.getChildAt(0).findViewById(R.id.option2).performClick();
        pager.setCurrentItem(1);
        frames();
        View second = pager.getChildAt(1);
        second.findViewById(R.id.option1).performClick();
        second.findViewById(R.id.btn_preview).performClick();
        AssessmentquizdescActivityAP written = start(AssessmentquizdescActivityAP.class, nextStarted(quiz));
        assertEquals("Draw a food chain you can see in your garden and label each living thing.", text(written.getWindow().getDecorView(), R.id.question_txt));
        ((EditText) written.findViewById(R.id.desc_text)).setText("Grass, grasshopper, frog, snake");
        written.findViewById(R.id.btn_upload).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 0, 0);
        CameraActivity camera = start(CameraActivity.class, nextStarted(written));
        frames();
        camera.findViewById(R.id.imgCapture).performClick();
        AssessmentquizdescActivityAP back = start(AssessmentquizdescActivityAP.class, nextStarted(camera));
        waitUntil("the photo upload", () -> !server.portal.list("descriptive_files").isEmpty());
        back.findViewById(R.id.btn_preview).performClick();
        AssessmentPreviewQuizSQLiteActivityAP preview = start(AssessmentPreviewQuizSQLiteActivityAP.class, nextStarted(back));
        RecyclerView rows = preview.findViewById(R.id.assessment_preview_listview);
        int last = rows.getAdapter().getItemCount() - 1;
        rows.scrollToPosition(last);
        waitUntil("the last row", () -> { frames(); return rows.findViewHolderForAdapterPosition(last) != null; });
        rows.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.btn_submit).performClick();
        Intent next = nextStarted(preview);
        start(AssessmentGetdataSQLiteAP.class, next);
        waitUntil("the submission", () -> server.portal.find("quiz_attempts", "user_id", 105, "status", "Finished") != null);
        JsonObject attempt = server.portal.find("quiz_attempts", "user_id", 105);
        assertEquals("2/6", attempt.get("marks").getAsString());
        assertEquals(0, attempt.get("graded").getAsInt());
    }
}
