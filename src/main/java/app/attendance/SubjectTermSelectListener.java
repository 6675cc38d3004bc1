/*
 * Starts the data load once a term is picked in the school or section flow. It empties every
 * student, record and mark list, detaches the recycler's adapter, sets termId from the chosen
 * label, shows the progress bar and calls loadAttendance.
 */
package app.attendance;

import android.view.View;
import android.widget.AdapterView;

import app.analytics.AppConstants;

class SubjectTermSelectListener implements AdapterView.OnItemSelectedListener {
    private final SubjectTermListener subjectTermListener;

    SubjectTermSelectListener(SubjectTermListener subjectTermListener) {
        this.subjectTermListener = subjectTermListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The recycler stays hidden until loadAttendance receives a successful reply and makes it
        // visible again.
        subjectTermListener.subjectCallback.fragment.attendanceRecycler.setVisibility(View.INVISIBLE);
        subjectTermListener.subjectCallback.fragment.studentIds.clear();
        subjectTermListener.subjectCallback.fragment.studentNames.clear();
        subjectTermListener.subjectCallback.fragment.existingAttendance.clear();
        subjectTermListener.subjectCallback.fragment.attendanceStatuses.clear();
        subjectTermListener.subjectCallback.fragment.marks.clear();
        subjectTermListener.subjectCallback.fragment.markResults.clear();
        subjectTermListener.subjectCallback.fragment.existingStudentIds.clear();
        subjectTermListener.subjectCallback.fragment.attendanceRecycler.setAdapter(null);

        // A label matching neither term leaves termId unchanged; loadStudents later reads termId
        // from the fragment, since loadAttendance does not take it.
        if (subjectTermListener.subjectCallback.fragment.termNames.get(position).equalsIgnoreCase("Term 1")) {
            subjectTermListener.subjectCallback.fragment.termId = AppConstants.termOneId;
        } else if (subjectTermListener.subjectCallback.fragment.termNames.get(position).equalsIgnoreCase("Term 2")) {
            subjectTermListener.subjectCallback.fragment.termId = AppConstants.termTwoId;
        }

        subjectTermListener.subjectCallback.fragment.progressBar.setVisibility(View.VISIBLE);
        // Grade and credentials come from SubjectCallback, while section, school and year are the
        // fragment's current values.
        subjectTermListener.subjectCallback.fragment.loadAttendance(subjectTermListener.subjectCallback.email,
                subjectTermListener.subjectCallback.md5Password,
                subjectTermListener.subjectCallback.gradeId,
                subjectTermListener.subjectCallback.fragment.sectionId,
                subjectTermListener.subjectCallback.fragment.schoolId,
                subjectTermListener.subjectCallback.fragment.currentYear);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
