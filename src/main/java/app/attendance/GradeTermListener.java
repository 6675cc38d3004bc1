/*
 * Starts the data load once a term is picked in the grade flow. It clears every student, record
 * and mark list on the fragment and detaches the recycler's adapter so rows from an earlier choice
 * are not shown. It then maps the chosen label to a term id, shows the progress bar and calls
 * loadAttendance with the credentials held by GradeCallback and the fragment's grade, section,
 * school and year.
 */
package app.attendance;

import android.view.View;
import android.widget.AdapterView;

import app.analytics.AppConstants;

class GradeTermListener implements AdapterView.OnItemSelectedListener {
    private final GradeSubjectListener gradeSubjectListener;

    GradeTermListener(GradeSubjectListener gradeSubjectListener) {
        this.gradeSubjectListener = gradeSubjectListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The recycler stays hidden until loadAttendance receives a successful reply and makes it
        // visible again.
        gradeSubjectListener.gradeSectionListener.gradeCallback.fragment.attendanceRecycler.setVisibility(View.INVISIBLE);
        gradeSubjectListener.gradeSectionListener.gradeCallback.fragment.studentIds.clear();
        gradeSubjectListener.gradeSectionListener.gradeCallback.fragment.studentNames.clear();
        gradeSubjectListener.gradeSectionListener.gradeCallback.fragment.existingAttendance.clear();
        gradeSubjectListener.gradeSectionListener.gradeCallback.fragment.attendanceStatuses.clear();
        gradeSubjectListener.gradeSectionListener.gradeCallback.fragment.marks.clear();
        gradeSubjectListener.gradeSectionListener.gradeCallback.fragment.markResults.clear();
        gradeSubjectListener.gradeSectionListener.gradeCallback.fragment.existingStudentIds.clear();
        gradeSubjectListener.gradeSectionListener.gradeCallback.fragment.attendanceRecycler.setAdapter(null);

        // Labels are compared ignoring case; a label matching neither term leaves termId at its
        // previous value.
        if (gradeSubjectListener.gradeSectionListener.gradeCallback.fragment.termNames.get(position).equalsIgnoreCase("Term 1")) {
            gradeSubjectListener.gradeSectionListener.gradeCallback.fragment.termId = AppConstants.termOneId;
        } else if (gradeSubjectListener.gradeSectionListener.gradeCallback.fragment.termNames.get(position).equalsIgnoreCase("Term 2")) {
            gradeSubjectListener.gradeSectionListener.gradeCallback.fragment.termId = AppConstants.termTwoId;
        }

        gradeSubjectListener.gradeSectionListener.gradeCallback.fragment.progressBar.setVisibility(View.VISIBLE);
        // termId is not an argument here; loadAttendance's reply handler reads it from the
        // fragment when it calls loadStudents.
        gradeSubjectListener.gradeSectionListener.gradeCallback.fragment.loadAttendance(gradeSubjectListener.gradeSectionListener.gradeCallback.email,
                gradeSubjectListener.gradeSectionListener.gradeCallback.md5Password,
                gradeSubjectListener.gradeSectionListener.gradeCallback.fragment.gradeId,
                gradeSubjectListener.gradeSectionListener.gradeCallback.fragment.sectionId,
                gradeSubjectListener.gradeSectionListener.gradeCallback.fragment.schoolId,
                gradeSubjectListener.gradeSectionListener.gradeCallback.fragment.currentYear);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
