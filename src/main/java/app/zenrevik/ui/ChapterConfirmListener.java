/*
 * Applies the chapter picks when OK is pressed. It shows their names in the chapter field, adds
 * them to the chapter filter and requests the first page of the list with that filter.
 */
package app.zenrevik.ui;

import android.content.DialogInterface;
import android.view.View;

class ChapterConfirmListener implements DialogInterface.OnClickListener {

    final ChapterDialogOpener opener;

    ChapterConfirmListener(ChapterDialogOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StringBuilder stringBuilder = new StringBuilder();

        System.out.println("listID: " + opener.loadCallback.fragment.selectedChapterIndices.size());

        // Walks the picks in tick order. For example, ticking index 2 then 0 gives the text
        // "names[2], names[0]", with the comma only between entries.
        for (int i = 0; i < opener.loadCallback.fragment.selectedChapterIndices.size(); i++) {
            stringBuilder.append(opener.loadCallback.fragment.chapterNames[opener.loadCallback.fragment.selectedChapterIndices.get(i)]);
            if (i != opener.loadCallback.fragment.selectedChapterIndices.size() - 1) {
                stringBuilder.append(", ");
            }

            System.out.println("listvalue: " + opener.loadCallback.fragment.selectedChapterIndices.get(i));
            System.out.println("list: " + opener.loadCallback.fragment.chapterNames[opener.loadCallback.fragment.selectedChapterIndices.get(i)]);
            System.out.println("leeeeeeee: " + opener.loadCallback.fragment.chapterNames.length);
            // The filter takes chapter names, not ids. chapterArray was replaced with an empty
            // array when the dialog opened, so it ends up holding just these picks.
            opener.loadCallback.fragment.chapterArray.put(opener.loadCallback.fragment.chapterNames[opener.loadCallback.fragment.selectedChapterIndices.get(i)]);
        }

        opener.loadCallback.fragment.chapterText.setText(stringBuilder.toString());

        opener.loadCallback.fragment.progressBar.setVisibility(View.VISIBLE);
        System.out.println("schoolJSONArray:" + opener.loadCallback.fragment.schoolArray);
        // currentPage was set to 1 by the opener, so this loads the first page under the new
        // filter.
        opener.loadCallback.fragment.loadFirstPage(opener.loadCallback.email, opener.loadCallback.md5Password, opener.loadCallback.fragment.userId, opener.loadCallback.fragment.role,
                opener.loadCallback.fragment.syllabusId, opener.loadCallback.fragment.schoolArray, opener.loadCallback.fragment.gradeId,
                opener.loadCallback.fragment.subjectId, opener.loadCallback.fragment.chapterArray, opener.loadCallback.fragment.currentPage, 10);
    }
}
