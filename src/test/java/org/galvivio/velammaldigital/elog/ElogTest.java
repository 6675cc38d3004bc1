package org.galvivio.velammaldigital.elog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.galvivio.velammaldigital.PortalTest;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.eLog.PreviewaddeLogTeacherActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import app.elog.ELogFragment;
import app.elog.ElogFragment;
import app.elog.ElogFragment2;
import app.grade.ElogGradeFragment;

public class ElogTest extends PortalTest {

    static NavigationActivity nav;

    /** Logs in on a device of one's own and opens the drawer; the header's grade picker (not in the build yet) would store "gradeid". */
    static NavigationActivity openDrawer(String email, String password, int headerGrade) {
        prefs().edit().clear().commit();
        Intent intent = logIn(email, password);
        if (headerGrade != 0) {
            prefs().edit().putInt("gradeid", headerGrade).commit();
        }
        nav = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        settle();
        return nav;
    }

    /** Taps a drawer item, as the drawer does: the item is checked, then its page opens. */
    static Fragment open(int item) {
        NavigationActivity.navigationView.setCheckedItem(item);
        NavigationActivity.navigationView.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return page();
    }

    static Fragment page() {
        return nav.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The grade picker the e-log screens swap in: picks the listed grade and section. */
    static void pickSection(int section) {
        waitUntil("the grade picker", () -> page() instanceof ElogGradeFragment);
        View picker = page().getView();
        Spinner grade = picker.findViewById(R.id.spinner_grade);
        waitUntil("the grades", () -> grade.getAdapter() != null && grade.getSelectedItemPosition() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) picker.findViewById(R.id.spinner_section)).setSelection(section);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The add-e-log page of the Lakeview class teacher, for grade 6 A. */
    private View elogForm() {
        openDrawer("nila@lakeview.example", "teacher123", 16);
        open(R.id.nav_add_elog);
        pickSectionThroughView();
        Fragment form = open(R.id.nav_add_elog);
        assertTrue(form instanceof ElogFragment);
        assertEquals("GRADE 6 A", ((TextView) form.getView().findViewById(R.id.gradename_txt)).getText().toString());
        return form.getView();
    }

    /** The add page returns early without a grade; the view page swaps in the picker. */
    private void pickSectionThroughView() {
        open(R.id.nav_view_elog);
        pickSection(1);
        assertEquals(16, prefs().getInt("elog_gradeid", 0));
        assertEquals(5, prefs().getInt("elog_sectionid", 0));
    }

    private static void fillPeriod(View form, int subject, String learning, String activity) {
        ((Spinner) form.findViewById(R.id.spinner_subject1)).setSelection(subject);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.engagement_txt1)).setText(learning);
        ((EditText) form.findViewById(R.id.activity_txt1)).setText(activity);
        form.findViewById(R.id.btn_save1).performClick();
    }

    @Test
    public void aTeacherPostsTheDaysElogAndTheClassIsNotified() {
        openDrawer("tara@lakeview.example", "student123", 0);
        waitUntil("the student's e-log topic", () -> !server.portal.where("subscriptions", "user_id", 105, "module", "elog").isEmpty());

        View form = elogForm();
        fillPeriod(form, 1, "Reading aloud", "Pairs read a poem");
        form.findViewById(R.id.submit_btn).performClick();
        Intent previewIntent = shadowOf(nav).getNextStartedActivity();
        assertEquals(PreviewaddeLogTeacherActivity.class.getName(), previewIntent.getComponent().getClassName());

        PreviewaddeLogTeacherActivity preview = Robolectric.buildActivity(PreviewaddeLogTeacherActivity.class, previewIntent).setup().get();
        ListView periods = preview.findViewById(R.id.viewelog_recycler_view);
        assertEquals(1, periods.getAdapter().getCount());
        periods.getAdapter().getView(0, null, periods).findViewById(R.id.submit_btn).performClick();

        waitUntil("the posted e-log", () -> server.portal.list("elogs").size() == 1);
        JsonObject posted = server.portal.list("elogs").get(0).getAsJsonObject();
        assertEquals(16, posted.get("gradeId").getAsInt());
        assertEquals(5, posted.get("sectionId").getAsInt());
        assertEquals(LocalDate.now().toString(), posted.get("date").getAsString());
        JsonObject period = posted.getAsJsonArray("elogList").get(0).getAsJsonObject();
        assertEquals(2, period.get("subjectId").getAsInt());
        assertEquals("Reading aloud", period.get("learningEngage").getAsString());
        waitUntil("the notification to the class", () -> !server.portal.where("notifications", "module", "elog", "user_id", "105").isEmpty());
        Intent back = nextStarted(preview);
        assertEquals("back_to_addelog_teacher", back.getStringExtra("addelogteacherfragment"));
    }

    @Test
    public void savingAPeriodWithNoSubjectShowsTheScreensMessage() {
        View form = elogForm();
        fillPeriod(form, 0, "Reading aloud", "Pairs read a poem");
        TextView shown = (TextView) ((Spinner) form.findViewById(R.id.spinner_subject1)).getSelectedView();
        assertEquals("Please select subject", shown.getText().toString());
    }
}
