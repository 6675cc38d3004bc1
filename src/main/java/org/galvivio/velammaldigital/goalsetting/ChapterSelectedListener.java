/*
 * Reacts to the chapter spinner. A real chapter records its id and name on the activity and starts
 * the goal load, while the placeholder row hides every goal section. It reaches the activity only
 * through the SubjectSelectedListener that created it, via subjectListener.callback.host, and
 * reuses that callback's email, password and userId.
 */
package org.galvivio.velammaldigital.goalsetting;

import android.view.View;
import android.widget.AdapterView;

class ChapterSelectedListener implements AdapterView.OnItemSelectedListener{
    final SubjectSelectedListener subjectListener;

    ChapterSelectedListener(SubjectSelectedListener subjectListener) {

        this.subjectListener = subjectListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
        // ArrayAdapter uses the row position as the item id, so 0 means the "Select Chapter"
        // placeholder. For example, picking the third chapter gives id 3, and chapterIds.get(3) is
        // that chapter because index 0 holds the placeholder.
        long chapter_id = subjectListener.callback.host.chapterSpinner.getSelectedItemId();
        if (chapter_id != 0) {
            subjectListener.callback.host.chapterId = subjectListener.callback.host.chapterIds.get(position);
            subjectListener.callback.host.chapterName = subjectListener.callback.host.chapterNames.get(position);
            System.out.println("Chapterid" + subjectListener.callback.host.chapterId + subjectListener.callback.host.chapterName);
            // Hides all sections and shows the progress bar, so data from the previous chapter is
            // not left on screen while GoalDetailsCallback waits for the reply.
            subjectListener.callback.host.progressBar.setVisibility(View.VISIBLE);
            subjectListener.callback.host.predictLayout.setVisibility(View.GONE);
            subjectListener.callback.host.actualLayout.setVisibility(View.GONE);
            subjectListener.callback.host.testLayout.setVisibility(View.GONE);
            subjectListener.callback.host.strategy1Input.setVisibility(View.GONE);
            subjectListener.callback.host.strategy2Input.setVisibility(View.GONE);
            subjectListener.callback.host.strategy1Layout.setVisibility(View.GONE);
            subjectListener.callback.host.strategy2Layout.setVisibility(View.GONE);
            subjectListener.callback.host.submitButton.setVisibility(View.GONE);

            subjectListener.callback.host.loadGoalSetting(subjectListener.callback.email,subjectListener.callback.password,subjectListener.callback.userId ,  subjectListener.callback.host.subjectId,subjectListener.callback.host.chapterId);
        }
        else{
            // The placeholder also hides the progress bar, so nothing appears to load and no goal
            // section remains visible.
            subjectListener.callback.host.progressBar.setVisibility(View.GONE);
            subjectListener.callback.host.predictLayout.setVisibility(View.GONE);
            subjectListener.callback.host.actualLayout.setVisibility(View.GONE);
            subjectListener.callback.host.testLayout.setVisibility(View.GONE);
            subjectListener.callback.host.strategy1Input.setVisibility(View.GONE);
            subjectListener.callback.host.strategy2Input.setVisibility(View.GONE);
            subjectListener.callback.host.strategy1Layout.setVisibility(View.GONE);
            subjectListener.callback.host.strategy2Layout.setVisibility(View.GONE);
            subjectListener.callback.host.submitButton.setVisibility(View.GONE);

        }

    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
