/*
 * Builds each ViewPager page by inflating the layout, loading the image with Glide, and reading
 * the page's tag from SQLite by matching file_content to the path. A stored tag shows as text, and
 * a tap on it swaps in the editor; a page with no tag shows the editor directly. Each edit is
 * written back at once. The first page built also records the current page and installs the
 * listener that records later selections.
 */
package org.galvivio.velammaldigital.creativecorner;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;

import app.db.DatabaseHelper;

/**
 * The creative corner's preview pager, as app.tallera.ImagePagerAdapter is for the graphic
 * organizers: one page per staged file URI with its tag from store_creative_corner, editable in
 * place; the page shown is kept under "creativeposition".
 */
public class ImagePagerAdapter extends PagerAdapter {
    public final String prefsName = "MyPrefs";
    Context context;
    ArrayList<String> paths;
    /**
     * Set once the page listener has been added, so that instantiateItem, which runs for every
     * page, adds it only once per adapter.
     */
    boolean listening;

    public ImagePagerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so identity is the whole test.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        View itemView = LayoutInflater.from(context).inflate(R.layout.image_view_pager, container, false);
        ImageView imageView = itemView.findViewById(R.id.img_view);
        final EditText tagEdit = itemView.findViewById(R.id.imagetag_edittext);
        final TextView tagText = itemView.findViewById(R.id.txt);
        // The path is the same URI text that is stored in file_content, which is what lets the
        // query below find the row.
        final String path = paths.get(position);
        Glide.with(context).load(Uri.parse(path)).into(imageView);

        SQLiteDatabase database = openDatabase();
        String tag = "";
        // Only the first matching row counts, and a missing row or a null tag leaves the tag
        // empty; the resource block closes the cursor before the database is closed.
        try (Cursor cursor = database.rawQuery("SELECT image_tag FROM store_creative_corner WHERE file_content = ?", new String[]{path})) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                tag = cursor.getString(0);
            }
        }
        database.close();
        // For example, tag "bird" shows the text and hides the editor, while an empty tag shows
        // only the editor.
        tagEdit.setVisibility(tag.isEmpty() ? View.VISIBLE : View.GONE);
        tagText.setVisibility(tag.isEmpty() ? View.GONE : View.VISIBLE);
        tagText.setText(tag);
        tagText.setOnClickListener(v -> {
            // Copying the text into the editor fires onTextChanged, which writes the same tag
            // back.
            tagEdit.setText(tagText.getText().toString());
            tagEdit.setVisibility(View.VISIBLE);
            tagText.setVisibility(View.GONE);
        });
        tagEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke and opens and closes the database each time; the UPDATE
                // changes every row with this path.
                SQLiteDatabase database = openDatabase();
                database.execSQL("UPDATE store_creative_corner SET image_tag = ? WHERE file_content = ?",
                        new Object[]{tagEdit.getText().toString(), path});
                database.close();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ViewPager viewPager = (ViewPager) container;
        if (!listening) {
            listening = true;
            // Records the current item at once, because onPageSelected fires only on later
            // changes.
            prefs.edit().putInt("creativeposition", viewPager.getCurrentItem()).apply();
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int selected) {
                    prefs.edit().putInt("creativeposition", selected).apply();
                }
            });
        }
        // container is the ViewPager cast above, so this adds the page to the container.
        viewPager.addView(itemView);
        return itemView;
    }

    private SQLiteDatabase openDatabase() {
        // CREATE IF NOT EXISTS makes sure the table exists before the first query or update runs
        // against it.
        SQLiteDatabase database = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS store_creative_corner(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type VARCHAR, file_content BLOB,  image_tag VARCHAR, file_order INTEGER );");
        return database;
    }
}
