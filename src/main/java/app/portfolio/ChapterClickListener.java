/*
 * Handles the user choosing a chapter. It resolves the chapter id from the parallel chapterNames
 * and chapterIds lists using the field's text, then saves both to the fragment and to preferences.
 * It empties the concept and category lists so no options from the previous chapter remain, and
 * then starts loadConcepts for the chosen chapter. The fragment and user id are reached through
 * the SubjectClickListener and SubjectCallback that created it.
 */
package app.portfolio;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class ChapterClickListener implements AdapterView.OnItemClickListener {
    final SubjectClickListener listener;

    ChapterClickListener(SubjectClickListener subjectClickListener) {
        listener = subjectClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String chapterInputText = listener.callback.fragment.chapterInput.getText().toString();
        // The lists were filled in step by SubjectClickListener, so the index of the name gives
        // the matching id; duplicate names resolve to the first one.
        int index = listener.callback.fragment.chapterNames.indexOf(chapterInputText);
        String chapterName = listener.callback.fragment.chapterNames.get(index);
        int chapterId = listener.callback.fragment.chapterIds.get(index);
        System.out.println("SSSSSS" + chapterName + " " + String.valueOf(chapterId));
        System.out.println("^^^" + listener.callback.fragment.chapterIds);
        System.out.println("^^^" + listener.callback.fragment.chapterNames);

        listener.callback.fragment.chapterId = listener.callback.fragment.chapterIds.get(index);
        listener.callback.fragment.chapterName = listener.callback.fragment.chapterNames.get(index);
        // Removes the previous results from the screen before a new filter is chosen downstream.
        listener.callback.fragment.recyclerView.setAdapter(null);
        listener.callback.fragment.students.clear();
        // The dp_chapterid and dp_chaptername keys feed chapterIdSaved and chapterNameSaved the
        // next time bindViews runs.
        SharedPreferences.Editor editor = listener.callback.fragment.preferences.edit();
        editor.putInt("dp_chapterid", listener.callback.fragment.chapterId);
        editor.putString("dp_chaptername", listener.callback.fragment.chapterName);
        editor.apply();
        editor.commit();
        System.out.println("Chapterid" + listener.callback.fragment.chapterId + listener.callback.fragment.chapterName);
        // ConceptCallback only appends to conceptIds and conceptNames, so this clearing is what
        // keeps a second chapter choice from adding to the first one's concepts. The category
        // lists are cleared because they belong to the old concept.
        listener.callback.fragment.conceptIds.clear();
        listener.callback.fragment.conceptNames.clear();
        listener.callback.fragment.categoryIds.clear();
        listener.callback.fragment.categoryNames.clear();
        // The progress bar shown here is hidden by ConceptCallback when the request ends.
        listener.callback.fragment.progressBar.setVisibility(View.VISIBLE);
        listener.callback.fragment.loadConcepts(listener.callback.userId, listener.callback.fragment.chapterId);


    }
}
