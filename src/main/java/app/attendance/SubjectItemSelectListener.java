/*
 * When a section is picked on the section-only path, it records the section's id and name on the
 * fragment, hides and empties the student list and calls loadStudents. The request uses the
 * SectionListCallback's gradeId as the class id, the chosen section id and the school id stored at
 * login.
 */
package app.attendance;

import android.view.View;
import android.widget.AdapterView;

class SubjectItemSelectListener implements AdapterView.OnItemSelectedListener {
    final SectionListCallback sectionListCallback;

    SubjectItemSelectListener(SectionListCallback sectionListCallback) {
        this.sectionListCallback = sectionListCallback;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // subjectIds holds section ids in spinner order, so position picks the section.
        sectionListCallback.fragment.selectedItemId = sectionListCallback.fragment.subjectIds.get(position);
        sectionListCallback.fragment.selectedSubjectName = sectionListCallback.fragment.subjectNames.get(position);
        sectionListCallback.fragment.attendanceRecyclerView.setVisibility(View.INVISIBLE);
        // Old rows are cleared and the adapter is removed until loadStudents replies; that reply
        // clears every list group again before refilling.
        sectionListCallback.fragment.studentNames.clear();
        sectionListCallback.fragment.studentIds.clear();
        sectionListCallback.fragment.attendanceIds.clear();
        sectionListCallback.fragment.attendanceNotes.clear();
        sectionListCallback.fragment.attendanceStatuses.clear();
        sectionListCallback.fragment.attendanceDates.clear();

        sectionListCallback.fragment.matchedIds.clear();
        sectionListCallback.fragment.matchedNotes.clear();
        sectionListCallback.fragment.matchedStatuses.clear();
        sectionListCallback.fragment.matchedDates.clear();

        sectionListCallback.fragment.recordIds.clear();
        sectionListCallback.fragment.attendanceRecyclerView.setAdapter(null);
        sectionListCallback.fragment.progressBar.setVisibility(View.VISIBLE);
        // Credentials and year come from the values bindViews read from preferences.
        sectionListCallback.fragment.loadStudents(sectionListCallback.fragment.email, sectionListCallback.fragment.md5Password, sectionListCallback.gradeId, sectionListCallback.fragment.selectedItemId, sectionListCallback.fragment.schoolId, sectionListCallback.fragment.currentYear);
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
