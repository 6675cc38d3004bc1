/*
 * These tests cover the portfolio and multiple assessment marks pages, which share one flow. A
 * teacher types a mark into a student's row and clicks the box to send it to the server.
 * marksComeBack runs that flow for either page and its table: it stores a mark, updates it,
 * reopens the page through secondSubject and returns the stored record for page-specific checks.
 * The other tests check that a lone decimal point is flagged, and that marks sent from two rows
 * without waiting land on their own rows.
 */
package org.galvivio.velammaldigital.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.galvivio.velammaldigital.R;
import org.junit.Test;

public class MarksTest extends RecordsTest {

    private static void enter(View row, String mark) {
        EditText field = row.findViewById(R.id.edt_marks);
        field.setText(mark);
        // The text is set before the click because the click sends whatever the box holds.
        field.performClick();
    }

    private static String shown(RecyclerView list, int position) {
        // Used after reopening to compare what the page reloaded for a student.
        return ((EditText) row(list, position).findViewById(R.id.edt_marks)).getText().toString();
    }

    /** Opens the page and picks the second subject once the first one's students are shown. */
    private RecyclerView secondSubject(int item) {
        Fragment page = page(item);
        RecyclerView list = page.getView().findViewById(R.id.attendance_recylerview);
        // Grade 5 section A's subjects are English and Mathematics; Term 1 comes first.
        row(list, 0);
        settleClock();
        // The first adapter is kept so the wait below can tell the second subject's list by a
        // different adapter object; without it, the first subject's rows could be read.
        Object first = list.getAdapter();
        pick(page.getView().findViewById(R.id.subject_spinner), 1);
        run("the second subject's students", () -> list.getAdapter() != null && list.getAdapter() != first);
        settleClock();
        return list;
    }

    /** Enters, updates and reopens a mark of the second subject; returns the stored row. */
    private JsonObject marksComeBack(int item, String stored) {
        drawerAs("meena@greenfield.example", "teacher123"); // grade 5, the first in her picker
        RecyclerView list = secondSubject(item);
        // Row 1 is student 102, as the tests below assert; a mark of 2 is stored.
        enter(row(list, 1), "2");
        run("the mark stored", () -> server.portal.list(stored).size() == 1);
        JsonObject mark = server.portal.list(stored).get(0).getAsJsonObject();
        // The box is locked while a save is in flight, so the update waits until it is enabled
        // again.
        run("the box unlocked", () -> row(list, 1).findViewById(R.id.edt_marks).isEnabled());
        enter(row(list, 1), "1.5");
        // mark is the portal's own record, so the wait shows that the update changed it in place;
        // the count of 1 below confirms this.
        run("the mark updated", () -> mark.get("mark").getAsDouble() == 1.5);

        RecyclerView reopened = secondSubject(item);
        run("the saved mark", () -> "1.5".equals(shown(reopened, 1)));
        // Row 0 was never given a mark, so it reloads empty.
        assertEquals("", shown(reopened, 0));
        assertEquals(1, server.portal.list(stored).size());
        return mark;
    }

    @Test
    public void aTeacherEntersAndUpdatesPortfolioMarks() {
        JsonObject mark = marksComeBack(R.id.nav_portfolio, "portfolio_marks");
        assertEquals(102, mark.get("student_id").getAsInt());
        // Subject 2 is the second subject, picked in secondSubject.
        assertEquals(2, mark.get("subject_id").getAsInt());
        assertEquals(1, mark.get("section_id").getAsInt());
        assertEquals(25, mark.get("term_id").getAsInt());
    }

    @Test
    public void aTeacherEntersAndUpdatesMultipleAssessmentMarks() {
        JsonObject mark = marksComeBack(R.id.nav_multipleassessments, "multiple_assessment_marks");
        assertEquals(102, mark.get("student_id").getAsInt());
        assertEquals(2, mark.get("subject_id").getAsInt());
        // The multiple assessment record also stores out_off, 2 here.
        assertEquals(2, mark.get("out_off").getAsInt());
    }

    @Test
    public void marksTypedOnTwoRowsAtOnceStayOnTheirRows() {
        drawerAs("meena@greenfield.example", "teacher123");
        RecyclerView list = secondSubject(R.id.nav_multipleassessments);
        View first = row(list, 0), second = row(list, 1);
        enter(first, "."); // a lone decimal point only marks the box
        assertEquals(R.drawable.err_rounded_border_edittext,
                shadowOf(first.findViewById(R.id.edt_marks).getBackground()).getCreatedFromResId());
        // The second row is saved before the first one's reply arrives.
        enter(first, "1");
        enter(second, "2");
        // Two records means both rows sent their marks, the first one despite its earlier error.
        run("both marks stored", () -> server.portal.list("multiple_assessment_marks").size() == 2);
        // Both saved marks must appear, whichever reply comes first.
        run("the second saved", () -> row(list, 1).findViewById(R.id.img_term).getVisibility() == View.VISIBLE);
        run("the first saved", () -> row(list, 0).findViewById(R.id.img_term).getVisibility() == View.VISIBLE);
        // Each box still holds its own value after the replies.
        assertEquals("1", shown(list, 0));
        assertEquals("2", shown(list, 1));
    }

    @Test
    public void portfolioMarksTypedOnTwoRowsAtOnceStayOnTheirRows() {
        drawerAs("meena@greenfield.example", "teacher123");
        // Without secondSubject, the list is of whatever subject the page opens on.
        RecyclerView list = page(R.id.nav_portfolio).getView().findViewById(R.id.attendance_recylerview);
        View first = row(list, 0), second = row(list, 1);
        enter(first, "."); // a lone decimal point only marks the box and sends nothing
        settleClock();
        assertEquals(R.drawable.err_rounded_border_edittext,
                shadowOf(first.findViewById(R.id.edt_marks).getBackground()).getCreatedFromResId());
        // After settling, the lone decimal point has still stored nothing.
        assertTrue(server.portal.list("portfolio_marks").isEmpty());
        // The second row is saved before the first one's reply arrives.
        enter(first, "2");
        enter(second, "1");
        run("both marks stored", () -> server.portal.list("portfolio_marks").size() == 2);
        settleClock();
        assertEquals("2", shown(list, 0));
        assertEquals("1", shown(list, 1));
    }
}
