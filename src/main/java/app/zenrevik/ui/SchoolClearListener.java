/*
 * Handles Clear All in the school dialog. It unticks all schools, drops the school and chapter
 * picks, blanks both fields and disables the chapter field, since chapters are requested for the
 * chosen schools. Nothing is reloaded.
 */
package app.zenrevik.ui;

import android.content.DialogInterface;

class SchoolClearListener implements DialogInterface.OnClickListener {

    final SchoolDialogOpener opener;

    SchoolClearListener(SchoolDialogOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With an empty schoolChecked the loop body never runs and nothing is cleared.
        for (int i = 0; i < opener.loadCallback.fragment.schoolChecked.length; i++) {
            opener.loadCallback.fragment.schoolChecked[i] = false;
            opener.loadCallback.fragment.selectedSchoolIndices.clear();
            opener.loadCallback.fragment.schoolText.setText("");
            opener.loadCallback.fragment.chapterText.setEnabled(false);
            opener.loadCallback.fragment.selectedChapterIndices.clear();
            opener.loadCallback.fragment.chapterText.setText("");

        }
    }
}
