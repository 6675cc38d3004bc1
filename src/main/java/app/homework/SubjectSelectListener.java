/*
 * Copies the chosen subject's id and name into the fragment when the subject spinner's selection
 * changes. It reads the fragment's own subjectIds and subjectNames lists rather than lists given
 * to the constructor.
 */
package app.homework;

import android.view.View;
import android.widget.AdapterView;

class SubjectSelectListener implements AdapterView.OnItemSelectedListener {
    final SectionOkListener sectionOkListener;

    SubjectSelectListener(SectionOkListener sectionOkListener) {
        this.sectionOkListener = sectionOkListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // The check is on the spinner's selected item id, not on i. An id of 0 leaves the previous
        // subjectId and subjectName unchanged.
        if (this.sectionOkListener.sectionClick.gradeSelected.callback.fragment.subjectSpinner.getSelectedItemId() != 0) {
            // The subject id and name come from fragment.subjectIds and subjectNames. Their order
            // must match the spinner's items, or get(i) picks the wrong entry or throws.
            this.sectionOkListener.sectionClick.gradeSelected.callback.fragment.subjectId = this.sectionOkListener.sectionClick.gradeSelected.callback.fragment.subjectIds.get(i).intValue();
            this.sectionOkListener.sectionClick.gradeSelected.callback.fragment.subjectName = this.sectionOkListener.sectionClick.gradeSelected.callback.fragment.subjectNames.get(i);
            // The position i is printed too, so the chosen entry can be matched against the list
            // index.
            System.out.println("subjectid" + this.sectionOkListener.sectionClick.gradeSelected.callback.fragment.subjectId + this.sectionOkListener.sectionClick.gradeSelected.callback.fragment.subjectName + i);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
