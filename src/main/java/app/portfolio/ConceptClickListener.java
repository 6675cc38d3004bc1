/*
 * Handles the user choosing a concept. It maps the field's text to an index in the parallel
 * concept lists, stores the id and name on the fragment and in preferences, and empties the shown
 * results. It then asks loadCategories for the category list, using the fragment's stored email
 * and password with this callback's user id. The reply arrives in CategoryCallback.
 */
package app.portfolio;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class ConceptClickListener implements AdapterView.OnItemClickListener {
    final ConceptCallback callback;

    ConceptClickListener(ConceptCallback conceptCallback) {
        callback = conceptCallback;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String conceptInputText = callback.fragment.conceptInput.getText().toString();
        // indexOf on the names gives the position of the matching id, because ConceptCallback
        // appended both lists together.
        int index = callback.fragment.conceptNames.indexOf(conceptInputText);
        String conceptName = callback.fragment.conceptNames.get(index);
        int conceptId = callback.fragment.conceptIds.get(index);
        System.out.println("SSSSSS" + conceptName + " " + String.valueOf(conceptId));
        System.out.println("^^^" + callback.fragment.conceptIds);
        System.out.println("^^^" + callback.fragment.conceptNames);

        callback.fragment.conceptId = callback.fragment.conceptIds.get(index);
        callback.fragment.conceptName = callback.fragment.conceptNames.get(index);
        callback.fragment.recyclerView.setAdapter(null);
        callback.fragment.students.clear();
        // These keys feed conceptIdSaved and conceptNameSaved on the next run of bindViews.
        SharedPreferences.Editor editor = callback.fragment.preferences.edit();
        editor.putInt("dp_conceptid", callback.fragment.conceptId);
        editor.putString("dp_conceptname", callback.fragment.conceptName);
        editor.apply();
        editor.commit();
        callback.fragment.progressBar.setVisibility(View.VISIBLE);
        // The category lists are not cleared here because CategoryCallback clears both before
        // refilling them.
        callback.fragment.loadCategories(callback.fragment.userEmail, callback.fragment.md5Password, callback.userId, callback.fragment.role);
    }
}
