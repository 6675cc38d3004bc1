/*
 * Records which section items are ticked in the multi-choice dialog. The list is
 * fragment.checkedPositions, reached through SectionClickListener.gradeSelected.callback.
 */
package app.homework;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Keeps fragment.checkedPositions in step with the checked items of the multi-choice dialog.
 */
class SectionChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final SectionClickListener sectionClickListener;

    SectionChoiceListener(SectionClickListener sectionClickListener) {
        this.sectionClickListener = sectionClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        ArrayList<Integer> arrMulti_Select = this.sectionClickListener.gradeSelected.callback.fragment.checkedPositions;
        if (isChecked) {
            arrMulti_Select.add(Integer.valueOf(which));
        } else {
            // Integer.valueOf makes this remove(Object), which drops the first entry equal to
            // which. Passing the plain int would remove by list position instead.
            arrMulti_Select.remove(Integer.valueOf(which));
        }
    }
}
