/*
 * Leaves add-concept mode: hides the entry box, swaps the cancel button for the add button,
 * empties the text and greys out the submit button.
 */
package app.portfolio;

import android.view.View;

import org.galvivio.velammaldigital.R;

class CancelEditClickListener implements View.OnClickListener {
    private final ChapterSelectListener chapterListener;
    CancelEditClickListener(ChapterSelectListener chapterListener) { this.chapterListener = chapterListener; }

    @Override public void onClick(View view) {
        DevelopmentPortfolioFragment fragment = chapterListener.subjectItemListener.subjectsCallback.fragment;
        fragment.addConceptContainer.setVisibility(View.GONE);
        fragment.addConceptButton.setVisibility(View.VISIBLE);
        fragment.removeConceptButton.setVisibility(View.INVISIBLE);
        fragment.conceptEditText.setText("");
        // This comes after setText because clearing the text runs the concept text watcher, which
        // enables the button.
        fragment.addButton.setEnabled(false);
        fragment.addButton.setTextColor(fragment.getResources().getColor(R.color.white));
        fragment.addButton.setBackground(fragment.getResources().getDrawable(R.drawable.rounded_shape_grey));
    }
}
