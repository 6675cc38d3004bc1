/*
 * Saves a page's tag as it is typed: every text change reopens the database, ensures the table
 * exists, and updates each store_fensario row whose file_content equals the page's image path to
 * the whole current text.
 */
package app.fensario.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.db.DatabaseHelper;

class TagTextWatcher implements TextWatcher {

    final PageChangeListener pageListener;

    TagTextWatcher(PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String tag = pageListener.tagEdit.getText().toString();

        if (pageListener.adapter.dbHelper == null) {
            pageListener.adapter.dbHelper = new DatabaseHelper(pageListener.adapter.context);
        }
        if (pageListener.adapter.database != null && pageListener.adapter.database.isOpen())
            pageListener.adapter.database.close();
        pageListener.adapter.openDatabase();
        pageListener.adapter.createTable();
        String QUERY_UPDATE = " UPDATE store_fensario SET image_tag = ? WHERE file_content=?";
        // Typing "cat" runs three updates, with "c", "ca" and "cat"; when no row matches the path,
        // nothing is written and no row is added.
        pageListener.adapter.database.execSQL(QUERY_UPDATE, new Object[]{tag, pageListener.imagePath});

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
