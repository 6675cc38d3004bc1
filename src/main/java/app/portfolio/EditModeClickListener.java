/*
 * Enters add-concept mode, the mirror of the cancel handler: shows the entry box, swaps the add
 * button for the cancel button, and starts with empty text and a grey, disabled submit button.
 */
package app.portfolio;

import android.view.View;

import org.galvivio.velammaldigital.R;

class EditModeClickListener implements View.OnClickListener {
    private final ChapterSelectListener chapterListener;
    EditModeClickListener(ChapterSelectListener chapterListener) { this.chapterListener = chapterListener; }

    @Override public void onClick(View view) {
        DevelopmentPortfolioFragment fragment = chapterListener.subjectItemListener.subjectsCallback.fragment;
        fragment.addConceptContainer.setVisibility(View.VISIBLE);
        fragment.addConceptButton.setVisibility(View.INVISIBLE);
        fragment.removeConceptButton.setVisibility(View.VISIBLE);
        fragment.conceptEditText.setText("");
        // This must come after setText, whose watcher call would enable the button.
        fragment.addButton.setEnabled(false);
        fragment.addButton.setTextColor(fragment.getResources().getColor(R.color.white));
        fragment.addButton.setBackground(fragment.getResources().getDrawable(R.drawable.rounded_shape_grey));
    }
}
