/*
 * Handles Clear All in the chapter dialog: unticks every chapter, drops all chapter picks and
 * blanks the chapter field. No list reload is started here.
 */
package app.zenrevik.ui;

import android.content.DialogInterface;

class ChapterClearListener implements DialogInterface.OnClickListener {

    final ChapterDialogOpener opener;

    ChapterClearListener(ChapterDialogOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < opener.loadCallback.fragment.chapterChecked.length; i++) {
            opener.loadCallback.fragment.chapterChecked[i] = false;
            opener.loadCallback.fragment.selectedChapterIndices.clear();
            opener.loadCallback.fragment.chapterText.setText("");
        }
    }
}
