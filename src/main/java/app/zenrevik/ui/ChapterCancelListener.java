/*
 * Handles the Cancel button of the chapter dialog. It undoes what ChapterDialogOpener did on
 * opening by copying back the state that the opener saved before the dialog showed.
 */
package app.zenrevik.ui;

import android.content.DialogInterface;
import android.view.View;

class ChapterCancelListener implements DialogInterface.OnClickListener {

    final ChapterDialogOpener opener;

    ChapterCancelListener(ChapterDialogOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Puts back the ticks, picks and chapter filter from before the dialog opened, then reloads
        // the list that they filter.
        System.arraycopy(opener.checkedBefore, 0, opener.loadCallback.fragment.chapterChecked, 0, opener.checkedBefore.length);
        opener.loadCallback.fragment.selectedChapterIndices.clear();
        opener.loadCallback.fragment.selectedChapterIndices.addAll(opener.chaptersBefore);
        // Puts back the old array object itself. The opener swapped a fresh empty array into this
        // field, so the old one still holds the earlier chapter names.
        opener.loadCallback.fragment.chapterArray = opener.chapterArrayBefore;
        opener.loadCallback.fragment.progressBar.setVisibility(View.VISIBLE);
        opener.loadCallback.fragment.loadFirstPage(opener.loadCallback.email, opener.loadCallback.md5Password, opener.loadCallback.fragment.userId, opener.loadCallback.fragment.role,
                opener.loadCallback.fragment.syllabusId, opener.loadCallback.fragment.schoolArray, opener.loadCallback.fragment.gradeId,
                opener.loadCallback.fragment.subjectId, opener.loadCallback.fragment.chapterArray, opener.loadCallback.fragment.currentPage, 10);
        dialog.dismiss();
    }
}
