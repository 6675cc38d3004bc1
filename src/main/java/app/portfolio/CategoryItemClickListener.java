/*
 * Handles a pick in the category dropdown. It reads the chosen category from the field's text,
 * saves its id and name on the fragment and in preferences, and strips the student table back to
 * its first row. It then shows the progress bar and asks the fragment to load the student list
 * again.
 */
package app.portfolio;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Gives access to the fragment and to the email and password that the CategoryResponseCallback
     * that built this listener was given.
     */
    final CategoryResponseCallback callback;

    CategoryItemClickListener(CategoryResponseCallback categoryResponseCallback) {
        this.callback=categoryResponseCallback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is replaced by the index of the field's text in categoryNames, so
        // the text must match a name exactly. categoryIds is filled in the same order, so one
        // index gives both values. For example, names [Art, Music] with ids [7, 9] and text
        // "Music" give index 1 and id 9.
        position = callback.fragment.categoryNames.indexOf(callback.fragment.categoryInput.getText().toString());
        System.out.println("SSSSSS" +  callback.fragment.categoryNames.get(position) + " " + callback.fragment.categoryIds.get(position));
        System.out.println("^^^" +callback.fragment. categoryIds);
        System.out.println("^^^" + callback.fragment.categoryNames);

        callback.fragment.selectedCategoryId = callback.fragment.categoryIds.get(position);
        callback.fragment.selectedCategoryName =  callback.fragment.categoryNames.get(position);
        // The choice is kept under dp_categoryid and dp_categoryname.
        SharedPreferences.Editor editor =  callback.fragment.prefs.edit();
        editor.putInt("dp_categoryid",callback.fragment.selectedCategoryId);
        editor.putString("dp_categoryname",callback.fragment.selectedCategoryName);
        editor.apply();
        editor.commit();
        System.out.println("Category"+callback.fragment.selectedCategoryId+callback.fragment.selectedCategoryName);

        callback.fragment.studentTable.setVisibility(View.INVISIBLE);
        // Keep only the first row of the table
        if(callback.fragment.studentTable.getRootView()!=null) {
            // Index 0 is never removed. Each pass removes the row now at index 1 until one child
            // is left.
            while (callback.fragment.studentTable.getChildCount() != 1) {
                callback.fragment.studentTable.removeViewAt(1);
            }
        }

        callback.fragment.progressBar.setVisibility(View.VISIBLE);

        // Roles 2, 4, 5, 20 and 21 pass the stored schoolid, 0 if unset, as the fifth argument.
        // Every other role passes selectedSchoolId instead.
        if(callback.fragment.role ==2|| callback.fragment.role ==4|| callback.fragment.role ==5 || callback.fragment.role ==21
                ||callback.fragment.role ==20) {
            // Passes the grade, the selected section and the current year, with the school id
            // chosen by role as described above.
            callback. fragment.loadStudentList(callback.email, callback.password, callback.fragment.gradeId,callback.fragment.selectedSectionId,
                    callback.fragment.prefs.getInt("schoolid",0), callback.fragment.currentYear);
        }
        else{
            callback. fragment.loadStudentList(callback.email, callback.password, callback.fragment.gradeId,callback.fragment.selectedSectionId,callback.fragment.selectedSchoolId, callback.fragment.currentYear);
        }
    }
}
