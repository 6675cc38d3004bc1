/*
 * Handles Cancel in the school dialog. It puts back what SchoolDialogOpener saved and emptied on
 * opening, then reloads the first page.
 */
package app.zenrevik.ui;

import android.content.DialogInterface;
import android.view.View;

class SchoolCancelListener implements DialogInterface.OnClickListener {

    final SchoolDialogOpener opener;

    SchoolCancelListener(SchoolDialogOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Puts back the ticks, picks and school filter from before the dialog opened, then reloads
        // the list that they filter.
        System.arraycopy(opener.checkedBefore, 0, opener.loadCallback.fragment.schoolChecked, 0, opener.checkedBefore.length);
        opener.loadCallback.fragment.selectedSchoolIndices.clear();
        opener.loadCallback.fragment.selectedSchoolIndices.addAll(opener.schoolsBefore);
        // The opener cleared the chapter picks on opening, so adding the saved ones restores them.
        opener.loadCallback.fragment.selectedChapterIndices.addAll(opener.chaptersBefore);
        // schoolArray was emptied in place on opening, and the saved indices refill it in pick
        // order. For example, saved [3, 1] puts schoolIds[3] and then schoolIds[1].
        for (int index : opener.schoolsBefore) {
            opener.loadCallback.fragment.schoolArray.put(opener.loadCallback.fragment.schoolIds[index]);
        }
        opener.loadCallback.fragment.progressBar.setVisibility(View.VISIBLE);
        // Unlike the chapter listeners, this takes the credentials from the fragment and the user,
        // syllabus and grade ids from SchoolLoadCallback.
        opener.loadCallback.fragment.loadFirstPage(opener.loadCallback.fragment.email, opener.loadCallback.fragment.md5Password,
                opener.loadCallback.userId, opener.loadCallback.fragment.role, opener.loadCallback.syllabusId,
                opener.loadCallback.fragment.schoolArray, opener.loadCallback.gradeId,
                opener.loadCallback.fragment.subjectId, opener.loadCallback.fragment.chapterArray, opener.loadCallback.fragment.currentPage, 10);
        dialog.dismiss();
    }
}
