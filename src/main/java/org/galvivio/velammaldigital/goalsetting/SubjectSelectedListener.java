/*
 * Reacts to subject choices by rebuilding the chapter spinner from the subject-list reply it keeps
 * as response. A real subject enables the chapter spinner and fills it with that subject's
 * chapters behind a "Select Chapter" placeholder. The placeholder row resets the chapter list to
 * that single row and disables the spinner. It writes the selection into the activity through
 * callback.host and hands itself to each ChapterSelectedListener it creates.
 */
package org.galvivio.velammaldigital.goalsetting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.galvivio.velammaldigital.R;

import app.model.ApiResponse;

class SubjectSelectedListener implements AdapterView.OnItemSelectedListener {
    final SubjectsCallback callback;
    final ApiResponse response;

    SubjectSelectedListener(SubjectsCallback subjectsCallback, ApiResponse apiResponse) {
        this.callback = subjectsCallback;
        this.response = apiResponse;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
        // This runs before the placeholder check, so choosing "Select Subject" sets subjectId to 0
        // from subjectIds.get(0).
        callback.host.subjectId = callback.host.subjectIds.get(position);
        callback.host.subjectName = callback.host.subjectNames.get(position);
        System.out.println("Subjectid" + callback.host.subjectId + callback.host.subjectName);
        // ArrayAdapter reports the row position as the item id, so 0 is the placeholder.
        long sub_id = callback.host.subjectSpinner.getSelectedItemId();
        if (sub_id != 0) {
            callback.host.chapterIds.clear();
            callback.host.chapterNames.clear();
            callback.host.chapterSpinner.setEnabled(true);
            // Position 0 is the "Select Subject" placeholder
            callback.host.subjectPosition = callback.host.subjectSpinner.getSelectedItemPosition() - 1;

            callback.host.chapterNames.add(0, "Select Chapter");
            callback.host.chapterIds.add(0, 0);

            // Chapters come from the first subject-list entry at subjectPosition; choosing row 2,
            // for example, gives subjectPosition 1, the second subject. If that subject has no
            // chapters, the loop body never runs and no new adapter or chapter listener is
            // installed.
            for (callback.host.chapterIndex = 0; callback.host.chapterIndex < response.getSubjectListData().get(0).getSubjectList().get(callback.host.subjectPosition).getChapterList().size(); callback.host.chapterIndex++) {
                callback.host.chapterId = response.getSubjectListData().get(0).getSubjectList().get(callback.host.subjectPosition).getChapterList().get(callback.host.chapterIndex).getChapterId();
                callback.host.chapterName = response.getSubjectListData().get(0).getSubjectList().get(callback.host.subjectPosition).getChapterList().get(callback.host.chapterIndex).getChapterName();
                callback.host.chapterIds.add(callback.host.chapterId);
                callback.host.chapterNames.add(callback.host.chapterName);
                System.out.println("222222" + callback.host.chapterNames);
                // The adapter wraps the chapterNames list itself. The adapter and the chapter
                // listener are rebuilt on each pass, so after the last pass the spinner shows the
                // placeholder plus every chapter.
                callback.host.chapterAdapter = new ArrayAdapter<>(callback.host, R.layout.spinner_textview_viewhomework_admin, callback.host.chapterNames);
                callback.host.chapterSpinner.setAdapter(callback.host.chapterAdapter);
                callback.host.chapterSpinner.setOnItemSelectedListener(new ChapterSelectedListener(SubjectSelectedListener.this));
            }
        } else {
            // Keeps only the placeholder, so chapterIds and chapterNames stay aligned with the
            // single spinner row.
            callback.host.chapterIds.clear();
            callback.host.chapterNames.clear();
            callback.host.chapterNames.add(0, "Select Chapter");
            callback.host.chapterIds.add(0, 0);
            callback.host.chapterAdapter = new ArrayAdapter<String>(callback.host, R.layout.spinner_textview_viewhomework_admin, callback.host.chapterNames);
            callback.host.chapterSpinner.setAdapter(callback.host.chapterAdapter);
            callback.host.chapterSpinner.setEnabled(false);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
