/*
 * Keeps selectedChapterIndices in step with the ticks in the chapter dialog. An index is added
 * when ticked and removed when unticked, so the list follows the order in which the user ticks.
 */
package app.zenrevik.ui;

import android.content.DialogInterface;

class ChapterCheckListener implements DialogInterface.OnMultiChoiceClickListener {

    final ChapterDialogOpener opener;

    ChapterCheckListener(ChapterDialogOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked) {
            opener.loadCallback.fragment.selectedChapterIndices.add(which);

        } else {
            // Boxing makes remove drop the value which. remove(which) taken as an int would drop
            // the entry at that position instead; for example, which 3 in [3, 0] would miss.
            opener.loadCallback.fragment.selectedChapterIndices.remove(Integer.valueOf(which));

        }
    }
}
