/*
 * Shows and saves the tag of one pager page, with one listener per page. On a page change it
 * ensures the store_fensario table exists, reads every image_tag row, and picks the row whose
 * index equals this page's index in the adapter's image paths. An empty tag shows the EditText for
 * typing, and any other tag is shown in the TextView. It then attaches the click listener that
 * switches to editing, adds a TagTextWatcher that writes edits back, and stores the selected
 * position in the preferences.
 */
package app.fensario.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.db.DatabaseHelper;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final FensaRioPagerAdapter adapter;
    final EditText tagEdit;
    final TextView tagText;
    final String imagePath;
    private TagTextWatcher tagWatcher;

    PageChangeListener(FensaRioPagerAdapter adapter, EditText tagEdit, TextView tagText, String imagePath) {
        this.adapter = adapter;
        this.tagEdit = tagEdit;
        this.tagText = tagText;
        this.imagePath = imagePath;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The first scroll callback at offset zero runs a selection of page 0; since firstLoad
        // lives on the shared adapter, only the first listener to receive that callback does so.
        if (adapter.firstLoad && positionOffset == 0 && positionOffsetPixels == 0) {
            onPageSelected(0);
            adapter.firstLoad = false;
        }
    }

    @Override
    public void onPageSelected(final int position) {

        // The handle is closed and the database reopened just to run CREATE TABLE IF NOT EXISTS.
        // It is then closed again and replaced by the helper's writable database, so the SELECT
        // below never meets a missing table.
        if (adapter.database != null && adapter.database.isOpen())
            adapter.database.close();
        adapter.dbHelper = new DatabaseHelper(adapter.context);
        adapter.openDatabase();
        adapter.createTable();
        if (adapter.database != null && adapter.database.isOpen())
            adapter.database.close();
        adapter.database = adapter.dbHelper.getWritableDatabase();

        String tagUrl = null;
        ArrayList<String> tagList = new ArrayList<>();
        try {
            adapter.cursor = adapter.database.rawQuery("SELECT " + "image_tag" + " FROM " + "store_fensario" + " ", null);

            if (adapter.cursor.getCount() != 0) {
                if (adapter.cursor.moveToFirst()) {
                    do {
                        tagList.add(adapter.cursor.getString(adapter.cursor.getColumnIndex("image_tag")));

                    } while (adapter.cursor.moveToNext());
                    System.out.println("TTTTTTTTT"+ tagList);
                    // If this page is past the row count this throws, and the catch below handles
                    // it. A null tag throws at equalsIgnoreCase.
                    int page = adapter.imagePaths.indexOf(imagePath);
                    System.out.println("OOOOOOOOOOO"+ tagList.get(page));
                    tagUrl = tagList.get(page);

                    if (tagUrl.equalsIgnoreCase("")) {
                        tagEdit.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagEdit.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        tagEdit.setLayoutParams(layoutParams);
                        tagText.setVisibility(View.GONE);

                    } else {
                        tagEdit.setVisibility(View.GONE);
                        tagText.setVisibility(View.VISIBLE);
                        tagText.setText(tagUrl);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (adapter.cursor != null)
                adapter.cursor.close();
        }


        // addTextChangedListener adds to the existing watchers, so the previous watcher is
        // removed first and this EditText keeps a single one.
        tagText.setOnClickListener(new EditTagClickListener(this));

        if (tagWatcher != null)
            tagEdit.removeTextChangedListener(tagWatcher);
        tagWatcher = new TagTextWatcher(this);
        tagEdit.addTextChangedListener(tagWatcher);

        SharedPreferences.Editor edit = adapter.preferences.edit();
        // On a pager selection each registered listener runs this, so each one writes the same
        // selected position.
        edit.putInt("artcornerposition", position);
        edit.apply();
        edit.commit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
