/*
 * Reacts to a subject chosen in the staff picker. It saves the subject id and name to preferences,
 * then resets the chapter, concept and category pickers and the student table; only the chapter
 * picker stays enabled. It fills the chapter lists from the reply kept from SubjectsCallback,
 * without a new call. Finally it attaches ChapterSelectListener with itself, so the chapter pick
 * can reach this callback and its credentials.
 */
package app.portfolio;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.galvivio.velammaldigital.R;

import app.model.ApiResponse;

/**
 * Handles a subject pick on the staff screen: stores it and fills the chapters from the same
 * reply, as SubjectClickListener does on the student's screen.
 */
class SubjectItemListener implements AdapterView.OnItemClickListener {
    final SubjectsCallback subjectsCallback;
    /**
     * The reply the subject list was built from. Its chapter lists are read by the same index as
     * subjectNames, because SubjectsCallback filled both lists in the same order.
     */
    private final ApiResponse response;

    SubjectItemListener(SubjectsCallback subjectsCallback, ApiResponse response) {
        this.subjectsCallback = subjectsCallback;
        this.response = response;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DevelopmentPortfolioFragment fragment = subjectsCallback.fragment;
        // The index comes from the picker text. The text must match a subjectNames entry, or
        // get(-1) throws.
        int pos = fragment.subjectNames.indexOf(fragment.subjectInput.getText().toString());
        fragment.selectedSubjectId = fragment.subjectIds.get(pos);
        fragment.selectedSubjectName = fragment.subjectNames.get(pos);
        SharedPreferences.Editor editor = fragment.prefs.edit();
        editor.putInt("dp_subjectid", fragment.selectedSubjectId);
        editor.putString("dp_subjectname", fragment.selectedSubjectName);
        editor.apply(); editor.commit();
        fragment.chapterNames.clear(); fragment.chapterIds.clear();
        fragment.conceptIds.clear(); fragment.conceptNames.clear();
        fragment.categoryIds.clear(); fragment.categoryNames.clear();
        fragment.chapterLayout.setEnabled(true); fragment.chapterInput.setText("Chapter");
        fragment.conceptLayout.setEnabled(false); fragment.conceptInput.setText("Concept");
        fragment.categoryLayout.setEnabled(false); fragment.categoryInput.setText("Category");
        fragment.studentTable.setVisibility(View.INVISIBLE);
        while (fragment.studentTable.getChildCount() > 1) {
            fragment.studentTable.removeViewAt(1);
        }
        for (int i = 0; i < response.getSubjectListData().get(0).getSubjectList().get(pos).getChapterList().size(); i++) {
            fragment.chapterIds.add(response.getSubjectListData().get(0).getSubjectList().get(pos).getChapterList().get(i).getChapterId());
            fragment.chapterNames.add(response.getSubjectListData().get(0).getSubjectList().get(pos).getChapterList().get(i).getChapterName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(fragment.getContext(), R.layout.spinner_textview_viewhomework_admin, fragment.chapterNames);
        fragment.chapterInput.setAdapter(adapter);
        // If the fragment still holds an earlier chapterName, its place in the new adapter is
        // selected in the dropdown. ArrayAdapter.getPosition gives -1 when that name is not among
        // the new chapters.
        if (fragment.chapterName != null) {
            fragment.chapterInput.setListSelection(adapter.getPosition(fragment.chapterName));
        }
        fragment.chapterInput.setOnItemClickListener(new ChapterSelectListener(this));
    }
}
