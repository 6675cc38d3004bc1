/*
 * Handles the term step for the path that starts with a school pick. It does the same work as
 * TermSelectedListener but reaches the fragment and grade id through the section listener and then
 * the school listener. It empties the per-student lists, detaches the list adapter, picks the term
 * id from the chosen label and starts loadStudents. The school id passed on is the one
 * SchoolSelectedListener stored when the school was picked.
 */
package app.attendance;

import android.view.View;
import android.widget.AdapterView;

import app.analytics.AppConstants;

class TermSelectedListenerForSchool implements AdapterView.OnItemSelectedListener {
    final SectionSelectedListenerForSchool sectionListener;

    TermSelectedListenerForSchool(SectionSelectedListenerForSchool l) {
        sectionListener = l;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int j, long l) {
        sectionListener.schoolListener.callback.fragment.attendanceRecyclerView.setVisibility(View.INVISIBLE);
        sectionListener.schoolListener.callback.fragment.studentIds.clear();
        sectionListener.schoolListener.callback.fragment.studentNames.clear();
        sectionListener.schoolListener.callback.fragment.attendanceRecordIds.clear();
        sectionListener.schoolListener.callback.fragment.studentAttendanceIds.clear();
        sectionListener.schoolListener.callback.fragment.recordPercentages.clear();
        sectionListener.schoolListener.callback.fragment.studentPercentages.clear();
        sectionListener.schoolListener.callback.fragment.recordedStudentIds.clear();

        // With the adapter detached, nothing from the previous term shows while the new requests
        // run.
        sectionListener.schoolListener.callback.fragment.attendanceRecyclerView.setAdapter(null);

        // Position j indexes the two labels that SectionSelectedListenerForSchool wrote; a label
        // matching neither keeps the previous termId.
        if (sectionListener.schoolListener.callback.fragment.termNames.get(j).equalsIgnoreCase("Term 1")) {
            sectionListener.schoolListener.callback.fragment.termId = AppConstants.termOneId;
        } else if (sectionListener.schoolListener.callback.fragment.termNames.get(j).equalsIgnoreCase("Term 2")) {
            sectionListener.schoolListener.callback.fragment.termId = AppConstants.termTwoId;
        }

        sectionListener.schoolListener.callback.fragment.progressBar.setVisibility(View.VISIBLE);
        // The grade id comes from the callback and the section id from the last section pick on
        // this path.
        sectionListener.schoolListener.callback.fragment.loadStudents(sectionListener.schoolListener.callback.fragment.email, sectionListener.schoolListener.callback.fragment.md5Password, sectionListener.schoolListener.callback.gradeId, sectionListener.schoolListener.callback.fragment.selectedSectionId, sectionListener.schoolListener.callback.fragment.schoolId, sectionListener.schoolListener.callback.fragment.currentYear);

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
