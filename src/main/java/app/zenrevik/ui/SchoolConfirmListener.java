/*
 * Applies the school picks when OK is pressed. It fills schoolArray with their ids and
 * selectedSchoolNames with their names, shows the names in the school field and enables the
 * chapter field. It then asks for the chapters of those schools and, when no chapter is picked,
 * for the first page of the list. It relies on SchoolDialogOpener having emptied schoolArray and
 * the chapter picks on opening.
 */
package app.zenrevik.ui;

import android.content.DialogInterface;
import android.util.Log;

import org.json.JSONArray;

class SchoolConfirmListener implements DialogInterface.OnClickListener {

    final SchoolDialogOpener opener;

    SchoolConfirmListener(SchoolDialogOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StringBuilder stringBuilder = new StringBuilder();

        System.out.println("listID: " + opener.loadCallback.fragment.selectedSchoolIndices.size());
        // Cleared first so that it ends up holding only the names picked this time, in tick order.
        opener.loadCallback.fragment.selectedSchoolNames.clear();
        // Each pass adds one id. On the last pass, chapters and, with no chapter picked, the first
        // page are requested once, carrying all the ticked ids.
        for (int i = 0; i < opener.loadCallback.fragment.selectedSchoolIndices.size(); i++) {
            stringBuilder.append(opener.loadCallback.fragment.schoolNames[opener.loadCallback.fragment.selectedSchoolIndices.get(i)]);
            if (i != opener.loadCallback.fragment.selectedSchoolIndices.size() - 1) {
                stringBuilder.append(", ");
            }

            System.out.println("listvalue: " + opener.loadCallback.fragment.selectedSchoolIndices.get(i));
            System.out.println("list: " + opener.loadCallback.fragment.schoolNames[opener.loadCallback.fragment.selectedSchoolIndices.get(i)]);
            System.out.println("listID: " + opener.loadCallback.fragment.schoolIds[opener.loadCallback.fragment.selectedSchoolIndices.get(i)]);
            System.out.println("leeeeeeee: " + opener.loadCallback.fragment.schoolNames.length + " " + opener.loadCallback.fragment.schoolIds.length);
            // schoolIds and schoolNames are parallel arrays, so the same index gives a school's id
            // and its name. For example, picks [2, 0] leave schoolArray as [schoolIds[2],
            // schoolIds[0]].
            opener.loadCallback.fragment.schoolArray.put(opener.loadCallback.fragment.schoolIds[opener.loadCallback.fragment.selectedSchoolIndices.get(i)]);

            opener.loadCallback.fragment.selectedSchoolNames.add(opener.loadCallback.fragment.schoolNames[opener.loadCallback.fragment.selectedSchoolIndices.get(i)]);

            opener.loadCallback.fragment.chapterText.setEnabled(true);

            System.out.println("CHAP:" + opener.loadCallback.fragment.selectedChapterIndices.size());
            System.out.println("schoolJSONArray:" + opener.loadCallback.fragment.schoolArray.toString());

            if (i == opener.loadCallback.fragment.selectedSchoolIndices.size() - 1) {
            // loadChapters receives the full schoolArray once, after the last id has been added.
            opener.loadCallback.fragment.loadChapters(opener.loadCallback.fragment.email, opener.loadCallback.fragment.md5Password,
                    opener.loadCallback.userId, opener.loadCallback.fragment.role, opener.loadCallback.syllabusId,
                    opener.loadCallback.fragment.schoolArray, opener.loadCallback.gradeId, opener.loadCallback.fragment.subjectId);

            // With no chapter picked, chapterArray is replaced with an empty one and the first
            // page is requested under the school filter alone.
            if (opener.loadCallback.fragment.selectedChapterIndices.size() == 0) {

                opener.loadCallback.fragment.chapterArray = new JSONArray();

                Log.e("chapterJSONArray", opener.loadCallback.fragment.chapterArray.toString());

                opener.loadCallback.fragment.loadFirstPage(opener.loadCallback.fragment.email, opener.loadCallback.fragment.md5Password,
                        opener.loadCallback.userId, opener.loadCallback.fragment.role, opener.loadCallback.syllabusId,
                        opener.loadCallback.fragment.schoolArray, opener.loadCallback.gradeId,
                        opener.loadCallback.fragment.subjectId, opener.loadCallback.fragment.chapterArray, opener.loadCallback.fragment.currentPage, 10);

            }
            }


        }


        // With no school picked the loop never runs, so no request is made and the field text
        // becomes empty.
        opener.loadCallback.fragment.schoolText.setText(stringBuilder.toString());


    }


}
