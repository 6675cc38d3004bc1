/*
 * Handles a chapter pick. It records the chapter in the fragment and in preferences, clears the
 * concept and category lists and the student rows, and asks the fragment to load concepts for that
 * chapter. It then wires the add, cancel, text-watch and submit controls to new handlers that hold
 * this listener. Through it they reach the same fragment and its selected chapter id.
 */
package app.portfolio;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class ChapterSelectListener implements AdapterView.OnItemClickListener {
    final SubjectItemListener subjectItemListener;
    ChapterSelectListener(SubjectItemListener subjectItemListener) { this.subjectItemListener = subjectItemListener; }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DevelopmentPortfolioFragment fragment = subjectItemListener.subjectsCallback.fragment;
        // The chapter is found by matching the field text in chapterNames rather than by using
        // position, so the text must equal one entry. With duplicate names the first one wins.
        String selection = fragment.chapterInput.getText().toString();
        int pos = fragment.chapterNames.indexOf(selection);
        System.out.println("SSSSSS" + fragment.chapterNames.get(pos) + " " + fragment.chapterIds.get(pos));
        System.out.println("^^^" + fragment.chapterIds);
        System.out.println("^^^" + fragment.chapterNames);
        // SaveClickListener reads selectedChapterId back when a
        // concept is added.
        fragment.selectedChapterId = fragment.chapterIds.get(pos);
        fragment.selectedChapterName = fragment.chapterNames.get(pos);
        SharedPreferences.Editor editor = fragment.prefs.edit();
        editor.putInt("dp_chapterid", fragment.selectedChapterId);
        editor.putString("dp_chaptername", fragment.selectedChapterName);
        editor.apply(); editor.commit();
        System.out.println("Chapterid" + fragment.selectedChapterId + fragment.selectedChapterName);
        // Concepts and categories belong to the old chapter, so they are emptied before the new
        // ones load.
        fragment.conceptIds.clear(); fragment.conceptNames.clear();
        fragment.categoryIds.clear(); fragment.categoryNames.clear();
        fragment.studentTable.setVisibility(View.INVISIBLE);
        // Row 0 is kept, so the table must hold at least one child. With four children, rows are
        // removed at index 1 three times.
        if (fragment.studentTable.getRootView() != null) {
            // Drop all rows but the first
            while (fragment.studentTable.getChildCount() != 1) {
                fragment.studentTable.removeViewAt(1);
            }
        }
        fragment.progressBar.setVisibility(View.VISIBLE);
        SubjectsCallback parent2 = subjectItemListener.subjectsCallback;
        fragment.loadConcepts(parent2.userId, fragment.selectedChapterId);
        fragment.conceptContainer.setVisibility(View.VISIBLE);
        // setOnClickListener replaces any earlier handler. The text watcher from an earlier
        // chapter pick is removed before the new one is added.
        fragment.addConceptButton.setOnClickListener(new EditModeClickListener(this));
        fragment.removeConceptButton.setOnClickListener(new CancelEditClickListener(this));
        fragment.conceptEditText.removeTextChangedListener(fragment.conceptTextWatcher);
        fragment.conceptTextWatcher = new SubmitButtonTextWatcher(this);
        fragment.conceptEditText.addTextChangedListener(fragment.conceptTextWatcher);
        fragment.addButton.setOnClickListener(new SaveClickListener(this));
    }
}
