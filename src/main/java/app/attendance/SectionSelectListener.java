/*
 * Stores the chosen section on the fragment and requests the subject list, after which
 * SubjectCallback takes over.
 */
package app.attendance;

import android.view.View;
import android.widget.AdapterView;

class SectionSelectListener implements AdapterView.OnItemSelectedListener {
    private final SectionCallback sectionCallback;

    SectionSelectListener(SectionCallback sectionCallback) {
        this.sectionCallback = sectionCallback;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        sectionCallback.fragment.sectionId = sectionCallback.fragment.sectionIds.get(position);
        sectionCallback.fragment.sectionName = sectionCallback.fragment.sectionNames.get(position);

        // The subject lists are emptied before SubjectCallback refills them, and the ids sent come
        // from SectionCallback rather than from the fragment's fields.
        sectionCallback.fragment.subjectIds.clear();
        sectionCallback.fragment.subjectNames.clear();

        sectionCallback.fragment.loadSubjects(sectionCallback.fragment.email, sectionCallback.fragment.md5Password, sectionCallback.userId,
                sectionCallback.gradeId, sectionCallback.syllabusId, sectionCallback.fragment.role);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
