/*
 * When a section is picked on the school-first path, it records the section's id and name on the
 * fragment, hides and empties the student list, shows the progress bar and calls loadStudents. It
 * reaches the fragment and the grade id through SchoolItemSelectListener and its
 * SchoolListCallback, so it exists only after a school has been chosen. The request uses the
 * callback's gradeId as the class id, the chosen section id, the chosen school's id and the stored
 * year.
 */
package app.attendance;

import android.view.View;
import android.widget.AdapterView;

class SectionItemSelectListener implements AdapterView.OnItemSelectedListener {
    final SchoolItemSelectListener schoolItemSelectListener;

    SectionItemSelectListener(SchoolItemSelectListener schoolItemSelectListener) {
        this.schoolItemSelectListener = schoolItemSelectListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // subjectIds holds the chosen school's section ids in spinner order, so position picks the
        // section.
        schoolItemSelectListener.schoolListCallback.fragment.selectedItemId = schoolItemSelectListener.schoolListCallback.fragment.subjectIds.get(position);
        schoolItemSelectListener.schoolListCallback.fragment.selectedSubjectName = schoolItemSelectListener.schoolListCallback.fragment.subjectNames.get(position);
        schoolItemSelectListener.schoolListCallback.fragment.attendanceRecyclerView.setVisibility(View.INVISIBLE);
        // The lists are emptied and the adapter is removed so old rows aren't shown while the new
        // request runs; loadStudents clears every group again, including the created-by and
        // created-at lists, once its reply arrives.
        schoolItemSelectListener.schoolListCallback.fragment.studentNames.clear();
        schoolItemSelectListener.schoolListCallback.fragment.studentIds.clear();
        schoolItemSelectListener.schoolListCallback.fragment.attendanceIds.clear();
        schoolItemSelectListener.schoolListCallback.fragment.attendanceNotes.clear();
        schoolItemSelectListener.schoolListCallback.fragment.attendanceStatuses.clear();
        schoolItemSelectListener.schoolListCallback.fragment.attendanceDates.clear();


        schoolItemSelectListener.schoolListCallback.fragment.matchedIds.clear();
        schoolItemSelectListener.schoolListCallback.fragment.matchedNotes.clear();
        schoolItemSelectListener.schoolListCallback.fragment.matchedStatuses.clear();
        schoolItemSelectListener.schoolListCallback.fragment.matchedDates.clear();

        schoolItemSelectListener.schoolListCallback.fragment.recordIds.clear();
        schoolItemSelectListener.schoolListCallback.fragment.attendanceRecyclerView.setAdapter(null);
        schoolItemSelectListener.schoolListCallback.fragment.progressBar.setVisibility(View.VISIBLE);
        // The email and md5Password read from preferences are the request credentials.
        schoolItemSelectListener.schoolListCallback.fragment.loadStudents(schoolItemSelectListener.schoolListCallback.fragment.email, schoolItemSelectListener.schoolListCallback.fragment.md5Password, schoolItemSelectListener.schoolListCallback.gradeId, schoolItemSelectListener.schoolListCallback.fragment.selectedItemId, schoolItemSelectListener.schoolListCallback.fragment.schoolId, schoolItemSelectListener.schoolListCallback.fragment.currentYear);
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
