/*
 * Starts a fresh upload when the upload button is tapped. It opens the database, makes sure the
 * table exists, and deletes any stored rows. It empties the four selected* lists so they stay
 * index-aligned, records the user id as the student, and shows the photo dialog. openDatabase and
 * createTable have to come before clearStoredFiles, because the delete needs an open handle and an
 * existing table.
 */
package app.portfolio;

import android.content.SharedPreferences;
import android.view.View;

import app.db.DatabaseHelper;

class UploadClickListener implements View.OnClickListener {
    final CategoryClickListener listener;

    UploadClickListener(CategoryClickListener categoryClickListener) {
        listener = categoryClickListener;
    }

    @Override
    public void onClick(View view) {
        listener.callback.fragment.dbHelper = new DatabaseHelper(listener.callback.fragment.getContext());
        listener.callback.fragment.openDatabase();
        listener.callback.fragment.createTable();
        listener.callback.fragment.clearStoredFiles();
        listener.callback.fragment.selectedUris.clear();
        listener.callback.fragment.selectedContents.clear();
        listener.callback.fragment.selectedTypes.clear();
        listener.callback.fragment.selectedFileNames.clear();
        SharedPreferences.Editor editor = listener.callback.fragment.preferences.edit();
        // The user id from CategoryCallback is saved under dp_studentid, which bindViews reads
        // back as studentIdSaved.
        editor.putInt("dp_studentid", listener.callback.userId);
        editor.apply();
        editor.commit();
        listener.callback.fragment.showPhotoDialog();
    }
}
