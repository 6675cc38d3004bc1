/*
 * Mirrors the school dialog's ticks into selectedSchoolIndices in tick order. Unticking removes
 * the value which, boxed so that remove does not treat it as a position.
 */
package app.zenrevik.ui;

import android.content.DialogInterface;

class SchoolCheckListener implements DialogInterface.OnMultiChoiceClickListener {

    final SchoolDialogOpener opener;

    SchoolCheckListener(SchoolDialogOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked) {
            opener.loadCallback.fragment.selectedSchoolIndices.add(which);

        } else {
            opener.loadCallback.fragment.selectedSchoolIndices.remove(Integer.valueOf(which));

        }
    }
}
