/*
 * These Robolectric tests cover the student attendance page. A teacher signs in through the drawer
 * and types working days and attended days into a row of the student list. The tests then check
 * what the test server's portal stored for section 4 and how the row looks afterwards. All three
 * tests reach the page only through students and enter. The first test reopens the list to see
 * whether the stored values come back.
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

public class AttendanceTest extends RecordsTest {

    /**
     * Each call opens the page again, so a second call gives a fresh list whose rows are reloaded
     * from the server rather than left over from typing.
     */
    private RecyclerView students() {
        Fragment page = page(R.id.nav_studentattendnace);
        return page.getView().findViewById(R.id.attendance_recylerview);
    }

    /** Types the working days and the days a student attended, then taps the field, which saves. */
    private static void enter(View row, String total, String attended) {
        ((EditText) row.findViewById(R.id.ed_totalattendance)).setText(total);
        // Both boxes are filled before the click because the save happens on the click and the
        // stored record carries both values, such as 90 total and 85 attended.
        EditText days = row.findViewById(R.id.edt_marks);
        days.setText(attended);
        // The click, not the typing, is what sends the entry, so it must stay last.
        days.performClick();
    }

    @Test
    public void aTeacherEntersTheDaysAttendedThenEditsThemAndTheyComeBack() {
        // This teacher's first section and first term give the section 4, student 811 and term 25
        // checked below.
        drawerAs("ravi@riverside.example", "teacher123");
        // Section A and Term 1 come first in their lists; the section's students follow.
        RecyclerView list = students();
        enter(row(list, 0), "90", "85");
        // The save is answered later, so the test waits for the record; reading the portal at once
        // could find it empty.
        run("the entry stored", () -> server.portal.where("attendance", "section_id", 4).size() == 1);
        // stored is the portal's own record, so the wait below on its term_attendance shows that
        // an update edits this record in place.
        JsonObject stored = server.portal.where("attendance", "section_id", 4).get(0).getAsJsonObject();
        assertEquals(811, stored.get("student_id").getAsInt());
        assertEquals(25, stored.get("term_id").getAsInt());
        assertEquals(90, stored.get("term_total_days").getAsInt());
        assertEquals(85.0, stored.get("term_attendance").getAsDouble(), 0);
        // The saved mark appears only once the server has answered.
        run("the saved mark", () -> row(list, 0).findViewById(R.id.img_termattendance).getVisibility() == View.VISIBLE);

        enter(row(list, 0), "90", "88");
        run("the entry updated", () -> stored.get("term_attendance").getAsDouble() == 88.0);
        // Still one record after the second save, so an update never adds a row.
        assertEquals(1, server.portal.where("attendance", "section_id", 4).size());

        RecyclerView again = students();
        run("the saved days", () -> "88".equals(((EditText) row(again, 0).findViewById(R.id.edt_marks)).getText().toString()));
        assertEquals("90", ((EditText) row(again, 0).findViewById(R.id.ed_totalattendance)).getText().toString());
        // Row 1 was never given days, so saved days show only on their own student.
        assertEquals("", ((EditText) row(again, 1).findViewById(R.id.edt_marks)).getText().toString());
    }

    @Test
    public void moreDaysThanTheWorkingDaysAreMarkedAndNotSent() {
        drawerAs("ravi@riverside.example", "teacher123");
        View row = row(students(), 1);
        // 95 attended days against 90 working days is the case that must be refused.
        enter(row, "90", "95");
        // Settling first lets any late send reach the server, so the empty check below would catch
        // it.
        settleClock();
        assertEquals(R.drawable.err_rounded_border_edittext,
                shadowOf(row.findViewById(R.id.edt_marks).getBackground()).getCreatedFromResId());
        assertTrue(server.portal.where("attendance", "section_id", 4).isEmpty());
    }

    @Test
    public void daysTypedOnTwoRowsAtOnceStayOnTheirRows() {
        drawerAs("ravi@riverside.example", "teacher123");
        RecyclerView list = students();
        enter(row(list, 0), "90", "."); // a lone decimal point only marks the box and sends nothing
        settleClock();
        assertEquals(R.drawable.err_rounded_border_edittext,
                shadowOf(row(list, 0).findViewById(R.id.edt_marks).getBackground()).getCreatedFromResId());
        assertTrue(server.portal.where("attendance", "section_id", 4).isEmpty());
        // A valid value on the row that just showed the error still saves normally.
        enter(row(list, 0), "90", "85");
        run("the first entry", () -> server.portal.where("attendance", "section_id", 4).size() == 1);
        enter(row(list, 1), "90", "80");
        run("the second entry", () -> server.portal.where("attendance", "section_id", 4).size() == 2);
        // The first replies are settled so that only the two updates below are in flight.
        settleClock();
        // The second row is updated before the first one's reply arrives.
        View first = row(list, 0), second = row(list, 1);
        enter(first, "90", "84");
        enter(second, "90", "79");
        // Each new value matching exactly one record means neither update overwrote the other
        // row's record.
        run("both updated", () -> server.portal.where("attendance", "term_attendance", 84.0).size() == 1
                && server.portal.where("attendance", "term_attendance", 79.0).size() == 1);
        settleClock();
        // A reply applied to the wrong row would swap these two boxes.
        assertEquals("84", ((EditText) row(list, 0).findViewById(R.id.edt_marks)).getText().toString());
        assertEquals("79", ((EditText) row(list, 1).findViewById(R.id.edt_marks)).getText().toString());
    }
}
