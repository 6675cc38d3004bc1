/*
 * Reacts to the user picking a category. It finds the chosen name's index in the fragment's
 * categoryNames list and takes the id at the same index. Both are stored on the fragment and in
 * preferences, the list of shown portfolio entries is emptied, and the upload button is revealed.
 * It then requests the first page of entries filtered by the current subject, chapter, concept and
 * category.
 */
package app.portfolio;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class CategoryClickListener implements AdapterView.OnItemClickListener {
    final CategoryCallback callback;

    CategoryClickListener(CategoryCallback categoryCallback) {
        callback = categoryCallback;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // The field's text, not the position argument, is mapped back to an index. This works
        // because CategoryCallback appended names and ids in step. indexOf returns the first
        // match, so duplicate names resolve to the first id.
        String categoryInputText = callback.fragment.categoryInput.getText().toString();
        int index = callback.fragment.categoryNames.indexOf(categoryInputText);
        String categoryName = callback.fragment.categoryNames.get(index);
        int categoryId = callback.fragment.categoryIds.get(index);
        System.out.println("SSSSSS" + categoryName + " " + String.valueOf(categoryId));
        System.out.println("^^^" + callback.fragment.categoryIds);
        System.out.println("^^^" + callback.fragment.categoryNames);

        callback.fragment.categoryId = callback.fragment.categoryIds.get(index);
        callback.fragment.categoryName = callback.fragment.categoryNames.get(index);
        // Detaching the adapter and clearing the shared students list removes the previous results
        // before the new request refills them.
        callback.fragment.recyclerView.setAdapter(null);
        callback.fragment.students.clear();
        // These dp_ keys are read back into the fragment's *Saved fields by bindViews the next
        // time the screen opens.
        SharedPreferences.Editor editor = callback.fragment.preferences.edit();
        editor.putInt("dp_categoryid", callback.fragment.categoryId);
        editor.putString("dp_categoryname", callback.fragment.categoryName);
        editor.apply();
        editor.commit();
        System.out.println("Category" + callback.fragment.categoryId + callback.fragment.categoryName);
        callback.fragment.uploadButton.setVisibility(View.VISIBLE);
        // The upload listener receives this listener so it can reach the callback's user id and
        // the fragment.
        callback.fragment.uploadButton.setOnClickListener(new UploadClickListener(this));
        callback.fragment.progressBar.setVisibility(View.VISIBLE);
        // userId is passed both as the user and as the student id. The page number comes from
        // currentPage, and the page size of 5 matches the division by 5.0 in loadFirstPage.
        callback.fragment.loadFirstPage(callback.email, callback.md5Password, callback.userId, callback.fragment.role,
                        callback.userId, callback.fragment.currentYear, callback.fragment.subjectId,
                        callback.fragment.chapterId, callback.fragment.conceptId, callback.fragment.categoryId, callback.fragment.currentPage
                        , 5
                );
    }
}
