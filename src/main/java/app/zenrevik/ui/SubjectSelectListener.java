/*
 * Reacts to a subject choice. Each selection resets paging, empties the list and drops the school
 * and chapter picks. A real subject stores its id and name and loads the first page with no school
 * or chapter filter. The placeholder at position 0 disables and blanks the school and chapter
 * fields and loads nothing.
 */
package app.zenrevik.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;

class SubjectSelectListener implements AdapterView.OnItemSelectedListener {

    final SubjectLoadCallback loadCallback;

    SubjectSelectListener(SubjectLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

        loadCallback.fragment.currentPage = 1;
        loadCallback.fragment.loadingMore = false;
        loadCallback.fragment.allLoaded = false;
        loadCallback.fragment.topics.clear();
        loadCallback.fragment.sessionList.setAdapter(null);

        // Each school is unticked. The lists and the field are reset inside the loop, so when no
        // schools are loaded they are left as they are.
        if (loadCallback.fragment.schoolChecked.length > 0) {
            for (int i = 0; i < loadCallback.fragment.schoolChecked.length; i++) {
                loadCallback.fragment.schoolChecked[i] = false;
                loadCallback.fragment.schoolNameList.clear();
                loadCallback.fragment.schoolIdList.clear();
                loadCallback.fragment.selectedSchoolNames.clear();
                loadCallback.fragment.selectedSchoolIndices.clear();
                loadCallback.fragment.schoolText.setEnabled(true);
                loadCallback.fragment.schoolText.setText("Select School");
            }
        }

        loadCallback.fragment.chapterText.setEnabled(false);
        loadCallback.fragment.chapterNameList.clear();
        loadCallback.fragment.selectedChapterIndices.clear();
        loadCallback.fragment.chapterText.setText("Select Chapter");


        // ArrayAdapter gives each item its position as its id, so id 0 is the "Select Subject"
        // placeholder.
        if (loadCallback.fragment.subjectSpinner.getSelectedItemId() != 0) {
            // Subtracting one skips the placeholder. For example, position 2 gives
            // selectedSubjectPosition 1, the second subject in the server list, while
            // subjectIds.get(2) gives its id.
            loadCallback.fragment.selectedSubjectPosition = loadCallback.fragment.subjectSpinner.getSelectedItemPosition() - 1;
            loadCallback.fragment.subjectId = loadCallback.fragment.subjectIds.get(position);
            loadCallback.fragment.subjectName = loadCallback.fragment.subjectNames.get(position);
            System.out.println("Subjectid" + loadCallback.fragment.subjectId + loadCallback.fragment.subjectName);

            loadCallback.fragment.schoolText.setEnabled(true);

            // A new empty array replaces any earlier school filter.
            loadCallback.fragment.schoolArray = new JSONArray();

            Log.e("schoolJSONArray", loadCallback.fragment.schoolArray.toString());

            // The array was just replaced with an empty one, so this branch runs: chapterArray is
            // emptied too, and page one is requested for the subject alone.
            if (loadCallback.fragment.schoolArray.length() == 0) {
                System.out.println("NO SCHOOL");
                loadCallback.fragment.chapterArray = new JSONArray();

                Log.e("chapterJSONArray", loadCallback.fragment.chapterArray.toString());

                loadCallback.fragment.progressBar.setVisibility(View.VISIBLE);
                loadCallback.fragment.loadFirstPage(loadCallback.email, loadCallback.md5Password, loadCallback.userId, loadCallback.fragment.role,
                        loadCallback.syllabusId, loadCallback.fragment.schoolArray, loadCallback.gradeId,
                        loadCallback.fragment.subjectId, loadCallback.fragment.chapterArray, loadCallback.fragment.currentPage, 10);

            } else {
                System.out.println("SCHOOL");
            }


        } else {
            // The placeholder is chosen, so there is no subject: the school and chapter fields are
            // disabled and blanked and their picks dropped, without a load.
            loadCallback.fragment.schoolText.setEnabled(false);
            loadCallback.fragment.schoolNameList.clear();
            loadCallback.fragment.schoolIdList.clear();
            loadCallback.fragment.selectedSchoolNames.clear();
            loadCallback.fragment.selectedSchoolIndices.clear();
            loadCallback.fragment.schoolText.setText("");

            loadCallback.fragment.chapterText.setEnabled(false);
            loadCallback.fragment.chapterNameList.clear();
            loadCallback.fragment.selectedChapterIndices.clear();
            loadCallback.fragment.chapterText.setText("");

            System.out.println("Not selected");
        }

    }

    /**
     * Left empty, so losing the selection changes no state and starts no load.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
