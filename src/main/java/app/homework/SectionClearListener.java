/*
 * Handles the section dialog's "Clear All" button. It unchecks every section flag, clears
 * checkedPositions and sectionView's text, and resets the subject spinner to its disabled
 * placeholder state. It reaches the fragment through SectionClickListener, GradeSelectedListener
 * and GradesCallback, and leaves selectedSections and sectionSelections as they are.
 */
package app.homework;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import org.galvivio.velammaldigital.R;

class SectionClearListener implements DialogInterface.OnClickListener {
    final SectionClickListener sectionClick;

    SectionClearListener(SectionClickListener sectionClick) {
        this.sectionClick = sectionClick;
    }

    /**
     * Unchecks every section. checkedPositions is cleared and the text reset inside the loop, so
     * neither happens when enabledFlags is empty.
     */
    public void onClick(DialogInterface dialog, int which) {
        // enabledFlags is the array the dialog was built with, so the next dialog built from it
        // opens with every box unchecked.
        for (int i = 0; i < sectionClick.gradeSelected.callback.fragment.enabledFlags.length; i++) {
            sectionClick.gradeSelected.callback.fragment.enabledFlags[i] = false;
            sectionClick.gradeSelected.callback.fragment.checkedPositions.clear();
            sectionClick.gradeSelected.callback.fragment.sectionView.setText("");
        }
        // The subjects are cleared, so the disabled spinner holds only the placeholder.
        sectionClick.gradeSelected.callback.fragment.subjectIds.clear();
        sectionClick.gradeSelected.callback.fragment.subjectNames.clear();
        sectionClick.gradeSelected.callback.fragment.subjectNames.add(0, "Select Subject");
        sectionClick.gradeSelected.callback.fragment.subjectIds.add(0, 0);
        sectionClick.gradeSelected.callback.fragment.subjectAdapter = new ArrayAdapter<String>(sectionClick.gradeSelected.callback.fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, sectionClick.gradeSelected.callback.fragment.subjectNames);
        sectionClick.gradeSelected.callback.fragment.subjectSpinner.setAdapter(sectionClick.gradeSelected.callback.fragment.subjectAdapter);
        sectionClick.gradeSelected.callback.fragment.subjectSpinner.setEnabled(false);

    }
}
