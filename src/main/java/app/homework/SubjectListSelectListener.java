/*
 * Copies the chosen subject's id and name into the fragment when the subject spinner's selection
 * changes, using the id and name lists given to the constructor.
 */
package app.homework;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class SubjectListSelectListener implements AdapterView.OnItemSelectedListener {
    final SectionOkListener sectionOkListener;
    final ArrayList subjectIds;
    final ArrayList subjectNames;

    SubjectListSelectListener(SectionOkListener sectionOkListener, ArrayList subjectIds, ArrayList subjectNames) {
        this.sectionOkListener = sectionOkListener;
        this.subjectIds = subjectIds;
        this.subjectNames = subjectNames;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // A selected item id of 0 leaves subjectId and subjectName as they were. Otherwise
        // position i indexes both lists, which must match the spinner's items. The casts expect
        // Integer ids and String names.
        if (this.sectionOkListener.sectionClick.gradeSelected.callback.fragment.subjectSpinner.getSelectedItemId() != 0) {
            this.sectionOkListener.sectionClick.gradeSelected.callback.fragment.subjectId = ((Integer) this.subjectIds.get(i)).intValue();
            this.sectionOkListener.sectionClick.gradeSelected.callback.fragment.subjectName = (String) this.subjectNames.get(i);
            System.out.println("subjectid" + this.sectionOkListener.sectionClick.gradeSelected.callback.fragment.subjectId + this.sectionOkListener.sectionClick.gradeSelected.callback.fragment.subjectName);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
