/*
 * Stores the section chosen in the school flow on the fragment and requests the grade's subjects,
 * after which SubjectCallback continues the chain.
 */
package app.attendance;

import android.view.View;

class SchoolSectionListener implements android.widget.AdapterView.OnItemSelectedListener {
    private final SchoolSelectListener schoolSelectListener;

    SchoolSectionListener(SchoolSelectListener schoolSelectListener) {
        this.schoolSelectListener = schoolSelectListener;
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
        schoolSelectListener.schoolCallback.fragment.sectionId = schoolSelectListener.schoolCallback.fragment.sectionIds.get(position);
        schoolSelectListener.schoolCallback.fragment.sectionName = schoolSelectListener.schoolCallback.fragment.sectionNames.get(position);

        // The subject lists are emptied before the request, and SubjectCallback refills them when
        // the reply arrives.
        schoolSelectListener.schoolCallback.fragment.subjectIds.clear();
        schoolSelectListener.schoolCallback.fragment.subjectNames.clear();

        // Credentials come from the fragment and the user, grade and syllabus ids from
        // SchoolCallback; the chosen section is not part of this request and is read from the
        // fragment later, when a term is picked.
        schoolSelectListener.schoolCallback.fragment.loadSubjects(schoolSelectListener.schoolCallback.fragment.email, schoolSelectListener.schoolCallback.fragment.md5Password, schoolSelectListener.schoolCallback.userId,
                schoolSelectListener.schoolCallback.gradeId, schoolSelectListener.schoolCallback.syllabusId, schoolSelectListener.schoolCallback.fragment.role);
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView<?> parent) {
    }
}
