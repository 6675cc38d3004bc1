/*
 * Reacts to a concept chosen in the staff screen's picker. It maps the picker text back to an id,
 * saves the id and name under the dp_ preference keys, and clears the category lists and the
 * student table. It then shows the progress bar and starts loadCategories.
 */
package app.portfolio;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handles a concept pick on the staff screen: stores it and loads the categories, as
 * ConceptClickListener does on the student's screen.
 */
class ConceptItemListener implements AdapterView.OnItemClickListener {
    final ConceptResponseCallback callback;

    ConceptItemListener(ConceptResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DevelopmentPortfolioFragment fragment = callback.fragment;
        // The index comes from the picker's text, not from the clicked position. The text must
        // match a conceptNames entry exactly, or indexOf gives -1 and the get below throws.
        int pos = fragment.conceptNames.indexOf(fragment.conceptInput.getText().toString());
        fragment.selectedConceptId = fragment.conceptIds.get(pos);
        fragment.selectedConceptName = fragment.conceptNames.get(pos);
        SharedPreferences.Editor editor = fragment.prefs.edit();
        editor.putInt("dp_conceptid", fragment.selectedConceptId);
        editor.putString("dp_conceptname", fragment.selectedConceptName);
        editor.apply(); editor.commit();
        fragment.categoryIds.clear(); fragment.categoryNames.clear();
        fragment.studentTable.setVisibility(View.INVISIBLE);
        // Removes every row except row 0, so only the first row survives the reset.
        while (fragment.studentTable.getChildCount() > 1) {
            fragment.studentTable.removeViewAt(1);
        }
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.loadCategories(fragment.email, fragment.md5Password, fragment.userId, fragment.role);
    }
}
