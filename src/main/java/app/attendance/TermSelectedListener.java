/*
 * Runs the student and attendance load for the term picked on the section path. It clears every
 * per-student list, detaches the list adapter, maps the picked label to a term id and shows the
 * progress bar. It then calls the fragment's loadStudents with the callback's grade id, the
 * section chosen in SectionSelectedListener and the school id the fragment read from preferences.
 */
package app.attendance;

import android.view.View;
import android.widget.AdapterView;

import app.analytics.AppConstants;

class TermSelectedListener implements AdapterView.OnItemSelectedListener {
    final SectionSelectedListener sectionListener;

    TermSelectedListener(SectionSelectedListener l) {
        sectionListener = l;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int j, long l) {
        // Clearing and detaching first keeps the previous term's rows off screen while the new
        // requests run.
        sectionListener.callback.fragment.attendanceRecyclerView.setVisibility(View.INVISIBLE);
        sectionListener.callback.fragment.studentIds.clear();
        sectionListener.callback.fragment.studentNames.clear();
        sectionListener.callback.fragment.attendanceRecordIds.clear();
        sectionListener.callback.fragment.studentAttendanceIds.clear();
        sectionListener.callback.fragment.recordPercentages.clear();
        sectionListener.callback.fragment.studentPercentages.clear();
        sectionListener.callback.fragment.recordedStudentIds.clear();

        sectionListener.callback.fragment.attendanceRecyclerView.setAdapter(null);

        // For example, position 1 holds "Term 2" and sets termTwoId. A label matching neither
        // keeps the previous termId, which loadStudents passes on to the attendance request.
        if (sectionListener.callback.fragment.termNames.get(j).equalsIgnoreCase("Term 1")) {
            sectionListener.callback.fragment.termId = AppConstants.termOneId;
        } else if (sectionListener.callback.fragment.termNames.get(j).equalsIgnoreCase("Term 2")) {
            sectionListener.callback.fragment.termId = AppConstants.termTwoId;
        }

        sectionListener.callback.fragment.progressBar.setVisibility(View.VISIBLE);
        sectionListener.callback.fragment.loadStudents(sectionListener.callback.fragment.email, sectionListener.callback.fragment.md5Password, sectionListener.callback.gradeId, sectionListener.callback.fragment.selectedSectionId, sectionListener.callback.fragment.schoolId, sectionListener.callback.fragment.currentYear);

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
