package org.galvivio.velammaldigital.assessments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.galvivio.velammaldigital.PortalTest;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.athena.AssessmentGetdataSQLite;
import org.galvivio.velammaldigital.athena.AssessmentPreviewQuizSQLiteActivity;
import org.galvivio.velammaldigital.athena.AssessmentQuizSqliteActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class AthenaTest extends PortalTest {

    private NavigationActivity nav;

    private Fragment open(String email, String password, int item) {
        nav = Robolectric.buildActivity(NavigationActivity.class, logIn(email, password)).setup().get();
        waitUntil("the start's token", () -> !prefs().getString("token", "").isEmpty());
        NavigationActivity.navigationView.getMenu().performIdentifierAction(item, 0);
        waitUntil("the page", () -> nav.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        return nav.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static Dialog dialogWith(int viewId) {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The quiz row's button of the subject list, as the student taps it. */
    private Intent attempt(Fragment page, int group) {
        ExpandableListView list = page.getView().findViewById(R.id.expandableListView);
        waitUntil("the subjects", () -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        View row = adapter.getChildView(group, 0, true, null, list);
        TextView button = row.findViewById(R.id.assignment_status_results_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        return nextStarted(nav);
    }

    /** The last row of a list, scrolled into view. */
    static View lastRow(RecyclerView list) {
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        waitUntil("the last row", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.findViewHolderForAdapterPosition(last) != null;
        });
        return list.findViewHolderForAdapterPosition(last).itemView;
    }

    @Test
    public void aStudentTakesAQuizPreviewsAndSubmitsIt() {
        Fragment page = open("arun@greenfield.example", "student123", R.id.nav_assessment_test_athenaplus);
        AssessmentQuizSqliteActivity quiz = start(AssessmentQuizSqliteActivity.class, attempt(page, 0));
        dialogWith(R.id.btn_proceed).findViewById(R.id.btn_proceed).performClick();
        ViewPager pager = quiz.findViewById(R.id.pager);
        waitUntil("the questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        View page0 = pager.getChildAt(0);
        page0.findViewById(R.id.option2).performClick();
        waitUntil("the answer log", () -> !server.portal.list("assessment_logs").isEmpty());
        page0.findViewById(R.id.btn_preview).performClick();
        AssessmentPreviewQuizSQLiteActivity preview = start(AssessmentPreviewQuizSQLiteActivity.class, nextStarted(quiz));
        RecyclerView list = preview.findViewById(R.id.assessment_preview_listview);
        lastRow(list).findViewById(R.id.btn_submit).performClick();
        Dialog check = dialogWith(R.id.btn_leave);
        check.findViewById(R.id.btn_leave).performClick();
        AssessmentGetdataSQLite result = start(AssessmentGetdataSQLite.class, nextStarted(preview));
        waitUntil("the submission", () -> server.portal.find("quiz_attempts", "user_id", 101, "status", "Finished") != null);
        JsonObject attempt = server.portal.find("quiz_attempts", "user_id", 101, "status", "Finished");
        assertEquals("1/2", attempt.get("marks").getAsString());
        assertNotNull(result);
    }
}
