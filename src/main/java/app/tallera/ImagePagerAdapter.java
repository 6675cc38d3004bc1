/*
 * Pages through a list of image URI strings, loading each into its page with Glide and showing a
 * tag for it from the store_tallera table. Each page registers its own page change listener on the
 * ViewPager and stores it as the page view's tag, so destroyItem can remove it again. When a page
 * is selected, the listener reads every image_tag value in row order, takes the one at its own
 * page index, and shows either an edit field for an empty tag or a label. Edits are written back
 * on every keystroke with an UPDATE keyed on file_content equal to the page's path string, and the
 * selected position is saved to preferences as graphicorganizerposition.
 */
package app.tallera;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;

import app.db.DatabaseHelper;

public class ImagePagerAdapter extends PagerAdapter {

    public final String prefsName = "MyPrefs";
    /**
     * Shared by every page's listener; the first settled scroll callback clears it, so only one
     * synthetic selection ever runs.
     */
    Boolean firstPage = true;
    ArrayList<String> tags = null;
    ArrayList<String> paths;
    /**
     * The database and cursor fields are shared by every listener and watcher; openDatabase
     * replaces database, closing the previous handle first if it is still open.
     */
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    Uri imageUri;
    Cursor cursor = null;
    Context context;
    int pageCount, currentPosition, displayPosition;
    SharedPreferences prefs;

    public ImagePagerAdapter(Context context, ArrayList<String> imgpath) {
        this.context = context;
        this.paths = imgpath;
    }

    /**
     * The listener comes back from the tag set in instantiateItem; removing it keeps a discarded
     * page from reacting to later selections. The cast requires the adapter to be attached to a
     * ViewPager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeOnPageChangeListener((ViewPager.OnPageChangeListener) ((View) object).getTag());
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // One page per path; an empty list gives no pages.
        return paths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.image_view_pager, container, false);

        ImageView imageView = itemView.findViewById(R.id.img_view);
        EditText tagEdit = itemView.findViewById(R.id.imagetag_edittext);
        TextView tagText = itemView.findViewById(R.id.txt);

        // This field is reset on each page creation, while onPageSelected fills its own local list
        // of the same name.
        tags = new ArrayList<>();
        ViewPager viewPager = (ViewPager) container;
        currentPosition = viewPager.getCurrentItem();
        displayPosition = currentPosition + 1;
        pageCount = getCount();
        String imgpath = paths.get(position);
        // imgpath is also captured by the text watcher below as the file_content value its UPDATE
        // matches.
        imageUri = Uri.parse(imgpath);
        System.out.println("PPP+:" + imageUri);

        Glide.with(context).load(imageUri).into(imageView);

        // Every instantiated page adds its own listener to the ViewPager, and destroyItem removes
        // it. Each one reacts to every selection using its own page's views and path.
        final int pagePosition = position;
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            TextWatcher tagWatcher;

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager does not call onPageSelected for the initial page, so the first scroll
                // callback at offset zero stands in for it. Because firstPage is shared, only the
                // listener that receives that callback first runs onPageSelected(0).
                if (firstPage && positionOffset == 0 && positionOffsetPixels == 0) {
                    onPageSelected(0);
                    firstPage = false;
                }
            }

            @Override
            public void onPageSelected(final int position) {

                // The raw handle and createTagTable make sure store_tallera exists before the
                // query; that handle is then closed and replaced by the helper's writable
                // database, which dbHelper.close() in the finally block releases.
                dbHelper = new DatabaseHelper(context);
                openDatabase();
                createTagTable();
                database.close();
                database = dbHelper.getWritableDatabase();
                final ArrayList<String> tags = new ArrayList<>();
                try {


                    // Tags are collected in the order SQLite returns rows, with no ORDER BY, and
                    // the one at pagePosition is taken as this page's tag; page 2, for example,
                    // shows the third row's image_tag.
                    cursor = database.rawQuery("SELECT image_tag FROM " + "store_tallera" + " ", null);


                    // With no rows, neither view's visibility is changed and the layout's defaults
                    // remain.
                    if (cursor.getCount() != 0) {
                        if (cursor.moveToFirst()) {
                            do {

                                tags.add(cursor.getString(cursor.getColumnIndex("image_tag")));

                            }
                            while (cursor.moveToNext());

                            System.out.println("TTTTTTTTT" + tags);
                            System.out.println("OOOOOOOOOOO" + tags.get(pagePosition));
                            // With fewer than pagePosition + 1 rows, get throws
                            // IndexOutOfBoundsException; the catch prints it and the views stay as
                            // they were.
                            String imgTag = tags.get(pagePosition);
                            // An empty tag shows the edit field pinned to the parent's bottom and
                            // hides the label; a null tag throws NullPointerException here, which
                            // the catch also handles.
                            if (imgTag.equalsIgnoreCase("")) {
                                tagEdit.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagEdit.getLayoutParams();
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                tagEdit.setLayoutParams(params);
                                tagText.setVisibility(View.GONE);
                            } else {
                                tagEdit.setVisibility(View.GONE);
                                tagText.setVisibility(View.VISIBLE);
                                tagText.setText(imgTag);

                            }


                        }

                    }
                } catch (Exception e) {
                    // After any failure in the query or view updates, the code below still
                    // installs the click listener and watcher and saves the position.
                    e.printStackTrace();
                } finally {
                    if (cursor != null)
                        cursor.close();
                    dbHelper.close();
                }

                // Tapping the label turns it back into the edit field, filled with the label's
                // text. That setText fires the watcher attached below, which writes the same tag
                // back to the table.
                tagText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {


                        tagEdit.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagEdit.getLayoutParams();
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        tagEdit.setLayoutParams(params);
                        tagEdit.setText(tagText.getText().toString());
                        tagText.setVisibility(View.GONE);


                    }
                });

                // Each selection builds a new watcher; removing the previous one from this page's
                // field leaves exactly one watcher writing per keystroke.
                if (tagWatcher != null) {
                    tagEdit.removeTextChangedListener(tagWatcher);
                }
                tagWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // Every change writes the field's whole current text as the tag of the
                        // rows whose file_content equals this page's path string. Bound parameters
                        // carry both values, so quotes in the tag do not alter the statement.
                        String imgTag = tagEdit.getText().toString();
                        dbHelper = new DatabaseHelper(context);
                        openDatabase();
                        createTagTable();
                        String updateQuery = " UPDATE store_tallera SET image_tag = ? WHERE file_content = ?";
                        database.execSQL(updateQuery, new Object[]{imgTag, imgpath});
                        database.close();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                tagEdit.addTextChangedListener(tagWatcher);

                SharedPreferences.Editor editor = prefs.edit();
                // Here position is the selected index passed in, not pagePosition, so it records
                // the page the user moved to; every page's listener writes the same value.
                editor.putInt("graphicorganizerposition", position);
                editor.apply();
                editor.commit();
            }
        };
        viewPager.addOnPageChangeListener(listener);
        // The tag must be set before the page can be destroyed, since destroyItem finds the
        // listener only through it.
        itemView.setTag(listener);
        viewPager.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == o;
    }

    /**
     * Closing any open handle first keeps at most one raw handle in the shared field; the file is
     * the one named DatabaseHelper.DATABASE_NAME, opened private to the app.
     */
    public void openDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME,
                Context.MODE_PRIVATE, null);
    }

    /**
     * Needs database already open, as every caller arranges through openDatabase. IF NOT EXISTS
     * makes repeated calls on each selection and keystroke leave an existing table and its rows
     * unchanged.
     */
    public void createTagTable() {


        String createStoreTagTable = "CREATE TABLE IF NOT EXISTS "
                + "store_tallera"
                + "(" + "id"
                + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type" + " VARCHAR, " +
                "file_content" + " BLOB,  "
                + "image_tag" + " VARCHAR, "
                + "file_order"
                + " INTEGER );";

        database.execSQL(createStoreTagTable);
    }

}
