/*
 * Handles the user picking a subject. It looks up the name's index, saves the subject id and name,
 * and clears the shown results and all downstream lists. The chapter field is enabled and the
 * concept and category fields are disabled. The chapter lists are then filled from the chapters
 * nested under the same subject in the response it holds. That works because SubjectCallback
 * appended subjects in the response's order, so one index fits both the fragment's lists and the
 * response.
 */
package app.portfolio;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.galvivio.velammaldigital.R;

import app.model.ApiResponse;

class SubjectClickListener implements AdapterView.OnItemClickListener {
    final SubjectCallback callback;
    /**
     * This is the subject-list reply from SubjectCallback, kept so that chapters can be listed
     * without a new request.
     */
    final ApiResponse response;

    SubjectClickListener(SubjectCallback subjectCallback, ApiResponse apiResponse) {
        callback = subjectCallback;
        response = apiResponse;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        String inputText = callback.fragment.subjectInput.getText().toString();
        // indexOf returns the first match, so a repeated subject name resolves to its first
        // occurrence and that subject's chapters.
        int index = callback.fragment.subjectNames.indexOf(inputText);
        String subjectName = callback.fragment.subjectNames.get(index);
        int subjectId = callback.fragment.subjectIds.get(index);
        System.out.println("SSSSSS" + subjectName + " " + String.valueOf(subjectId));
        System.out.println("^^^" + callback.fragment.subjectIds);
        System.out.println("^^^" + callback.fragment.subjectNames);
        callback.fragment.subjectId = callback.fragment.subjectIds.get(index);
        callback.fragment.subjectName = callback.fragment.subjectNames.get(index);
        callback.fragment.recyclerView.setAdapter(null);
        callback.fragment.students.clear();
        // These keys feed subjectIdSaved and subjectNameSaved on the next run of bindViews.
        SharedPreferences.Editor editor = callback.fragment.preferences.edit();
        editor.putInt("dp_subjectid", callback.fragment.subjectId);
        editor.putString("dp_subjectname", callback.fragment.subjectName);
        editor.apply();
        editor.commit();
        System.out.println("Subjectid" + callback.fragment.subjectId + callback.fragment.subjectName);
        // Chapter, concept and category options from the previous subject are removed before the
        // new chapters are added.
        callback.fragment.chapterIds.clear();
        callback.fragment.chapterNames.clear();
        callback.fragment.conceptIds.clear();
        callback.fragment.conceptNames.clear();
        callback.fragment.categoryIds.clear();
        callback.fragment.categoryNames.clear();
        callback.fragment.chapterLayout.setEnabled(true);
        callback.fragment.chapterInput.setText("Chapter");
        callback.fragment.conceptLayout.setEnabled(false);
        callback.fragment.conceptInput.setText("Concept");
        callback.fragment.categoryLayout.setEnabled(false);
        callback.fragment.categoryInput.setText("Category");
        // The same index reaches this subject's chapter list in the response; for example, index 1
        // reads getSubjectList().get(1).getChapterList().
        for (int x = 0; x < response.getSubjectListData().get(0).getSubjectList().get(index).getChapterList().size(); x++) {
            callback.fragment.chapterId = response.getSubjectListData().get(0).getSubjectList().get(index).getChapterList().get(x).getChapterId();
            callback.fragment.chapterName = response.getSubjectListData().get(0).getSubjectList().get(index).getChapterList().get(x).getChapterName();
            callback.fragment.chapterIds.add(callback.fragment.chapterId);
            callback.fragment.chapterNames.add(callback.fragment.chapterName);
            System.out.println("222222" + callback.fragment.chapterNames);
            // A new adapter over the same chapterNames object is set on each pass, so after the
            // last pass the dropdown shows every chapter.
            ArrayAdapter<String> modeHomeworkAdapter = new ArrayAdapter(callback.fragment.getContext(), R.layout.spinner_textview_viewhomework_admin, callback.fragment.chapterNames);
            callback.fragment.chapterInput.setAdapter(modeHomeworkAdapter);
            if (callback.fragment.chapterNameSaved != null) {
                System.out.println("!!!!!!" + callback.fragment.chapterNameSaved);
                // getPosition returns -1 when the saved chapter name is not in the list, and
                // setListSelection only moves the popup highlight.
                int spinnerPosition = modeHomeworkAdapter.getPosition(callback.fragment.chapterNameSaved);
                callback.fragment.chapterInput.setListSelection(spinnerPosition);
            }
            // ChapterClickListener gets this listener so it can reach the fragment and user id
            // through callback.
            callback.fragment.chapterInput.setOnItemClickListener(new ChapterClickListener(this));
        }
    }

}
