package app.portfolio;

import android.view.View;

/**
 * Sends the typed concept for the chosen chapter.
 */
class SaveClickListener implements View.OnClickListener {
    private final ChapterSelectListener chapterListener;
    SaveClickListener(ChapterSelectListener chapterListener) { this.chapterListener = chapterListener; }

    @Override public void onClick(View view) {
        DevelopmentPortfolioFragment fragment = chapterListener.subjectItemListener.subjectsCallback.fragment;
        fragment.selectedConceptName = fragment.addConceptLayout.getEditText().getText().toString();
        fragment.progressBar.setVisibility(View.VISIBLE);
        SubjectsCallback parent = chapterListener.subjectItemListener.subjectsCallback;
        // The e-mail, password and user id are passed, followed by the chapter id from
        // selectedChapterId and the typed text.
        fragment.addConcept(parent.email, parent.password, parent.userId, fragment.selectedChapterId, fragment.selectedConceptName);
    }
}
