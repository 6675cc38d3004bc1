/*
 * These tests cover co-scholastic grading by a class teacher. Radio buttons in a student's row
 * pick a grade for each of three areas, and tapping the row's card sends them to the server as one
 * co_scholastic record per student. The test checks that an incomplete set is not sent. It also
 * checks that stored grades return on a reopened list with a status mark, and that regrading edits
 * the same record.
 */
package org.galvivio.velammaldigital.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.galvivio.velammaldigital.R;
import org.junit.Test;

public class CoScholasticTest extends RecordsTest {

    private RecyclerView students() {
        // A fresh page each call, so its rows are reloaded from the server.
        return page(R.id.nav_coscholastic).getView().findViewById(R.id.attendance_recylerview);
    }

    @Test
    public void aClassTeacherGradesTheCoScholasticAreasAndRegradesThem() {
        classTeacher("meena@greenfield.example", "teacher123");
        View row = row(students(), 0);
        row.findViewById(R.id.rbtn_art_A).performClick();
        row.findViewById(R.id.rbtn_health_B).performClick();
        // With an area left ungraded, tapping the card sends nothing.
        row.findViewById(R.id.card_view).performClick();
        // Settling lets any send finish before the empty check, so a late send would still be
        // caught.
        settleClock();
        assertTrue(server.portal.list("co_scholastic").isEmpty());

        row.findViewById(R.id.rbtn_work_C).performClick();
        row.findViewById(R.id.card_view).performClick();
        run("the grades stored", () -> server.portal.list("co_scholastic").size() == 1);
        JsonObject grades = server.portal.list("co_scholastic").get(0).getAsJsonObject();
        // The art, hp and we keys hold the Art, Health and Work grades picked as A, B and C above.
        assertEquals(101, grades.get("student_id").getAsInt());
        assertEquals("A", grades.get("art").getAsString());
        assertEquals("B", grades.get("hp").getAsString());
        assertEquals("C", grades.get("we").getAsString());

        RecyclerView list = students();
        run("the saved grades", () -> ((RadioButton) row(list, 0).findViewById(R.id.rbtn_work_C)).isChecked());
        View again = row(list, 0);
        assertTrue(((RadioButton) again.findViewById(R.id.rbtn_art_A)).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_status).getVisibility());
        // Row 1 was never graded, so its status mark stays hidden.
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.img_status).getVisibility());
        again.findViewById(R.id.rbtn_art_B).performClick();
        again.findViewById(R.id.card_view).performClick();
        // grades is the portal's record, so waiting on its art field shows that the regrade edited
        // it; the count below confirms no second record.
        run("the grade updated", () -> "B".equals(grades.get("art").getAsString()));
        assertEquals(1, server.portal.list("co_scholastic").size());
    }
}
