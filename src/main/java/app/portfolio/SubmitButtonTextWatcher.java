/*
 * Turns the concept submit button on, with white text on the rounded shape, as soon as the concept
 * text is about to change.
 */
package app.portfolio;

import android.text.Editable;
import android.text.TextWatcher;

import org.galvivio.velammaldigital.R;

class SubmitButtonTextWatcher implements TextWatcher {
    private final ChapterSelectListener chapterListener;
    SubmitButtonTextWatcher(ChapterSelectListener chapterListener) { this.chapterListener = chapterListener; }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        DevelopmentPortfolioFragment fragment = chapterListener.subjectItemListener.subjectsCallback.fragment;
        // Any edit enables it, including a deletion that empties the field; only the edit and
        // cancel handlers disable it again.
        fragment.addButton.setEnabled(true);
        fragment.addButton.setTextColor(fragment.getResources().getColor(R.color.white));
        fragment.addButton.setBackground(fragment.getResources().getDrawable(R.drawable.rounded_shape));
    }
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
    @Override public void afterTextChanged(Editable s) { }
}
