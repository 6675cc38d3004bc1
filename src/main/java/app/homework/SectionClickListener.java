/*
 * Opens the section multi-choice dialog when sectionView is clicked, after clearing its error and
 * emptying selectedSections. The four dialog listeners each keep a reference back here, which is
 * how they reach the grade listener, its response and the shared fragment.
 */
package app.homework;

import android.view.View;

class SectionClickListener implements View.OnClickListener {
    final GradeSelectedListener gradeSelected;

    SectionClickListener(GradeSelectedListener gradeSelected) {
        this.gradeSelected = gradeSelected;
    }

    public void onClick(View v) {

        gradeSelected.callback.fragment.sectionView.setError(null);
        while (gradeSelected.callback.fragment.selectedSections.length() > 0) {
            gradeSelected.callback.fragment.selectedSections.remove(0);

        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(gradeSelected.callback.fragment.requireActivity());
        builder.setTitle("Select Section");
        // Not cancelable, so only one of the three buttons closes the dialog.
        builder.setCancelable(false);

        builder.setMultiChoiceItems(gradeSelected.callback.fragment.tagNames, gradeSelected.callback.fragment.enabledFlags, new SectionChoiceListener(this));
        builder.setPositiveButton("OK", new SectionOkListener(this));
        builder.setNegativeButton("Cancel", new SectionCancelListener(this));
        builder.setNeutralButton("Clear All", new SectionClearListener(this));
        builder.show();
    }
}
