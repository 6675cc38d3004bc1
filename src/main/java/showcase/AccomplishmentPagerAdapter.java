/*
 * Pages through a list of image URIs, each page showing the image via Glide plus either a tag
 * label or an editable tag box. Each instantiated page registers its own PagerPageListener on the
 * ViewPager and stores it as the view's tag, so destroyItem can unregister it. On page selection,
 * every live listener reads all image_tag values from store_accomplishments, picks the one at its
 * image's index in images and shows it. Typing in a box writes the text to rows whose file_content
 * equals that image's path. The database handle, cursor, prefs and first-page flag are adapter
 * fields that all listeners share.
 */
package showcase;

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

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.db.DatabaseHelper;

import org.galvivio.velammaldigital.R;

public class AccomplishmentPagerAdapter extends PagerAdapter {
    int currentIndex;
    int nextIndex;
    Context context;
    ArrayList<String> images;

    ArrayList<String> tagList = null;
    Boolean firstPage = Boolean.TRUE;
    SQLiteDatabase database;
    int count;
    Cursor cursor = null;
    DatabaseHelper dbHelper;
    Uri imageUri;
    SharedPreferences prefs;
    public final String prefsName = "MyPrefs";



    public AccomplishmentPagerAdapter(Context mContext, ArrayList<String> images) {
        this.context = mContext;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so identity comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // prefs is set here, before this page's listener exists, so onPageSelected always has it
        // when it edits preferences.
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflate.inflate(R.layout.image_view_pager, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_view);
        EditText tagBox = view.findViewById(R.id.imagetag_edittext);
        TextView tagText = view.findViewById(R.id.txt);
        tagList = new ArrayList<>();

        // The container is cast to ViewPager, so this adapter works only inside a ViewPager; the
        // cast throws otherwise.
        ViewPager viewpager = (ViewPager) container;
        currentIndex = viewpager.getCurrentItem();
        nextIndex = currentIndex + 1;
        count = getCount();

        String image = images.get(position);
        imageUri = Uri.parse(image);
        System.out.println("PPP+:" +imageUri);
        Glide.with(context).load(imageUri).into(imageView);

        // The listener holds this page's views and image path. Its callbacks update those views
        // with the tag of this page's image.
        PagerPageListener listener = new PagerPageListener(this, tagBox, tagText, image);
        viewpager.addOnPageChangeListener(listener);
        // Storing the listener as the view's tag is what lets destroyItem find and remove it.
        view.setTag(listener);

        // The page is added to the pager here, and destroyItem removes it.
        viewpager.addView(view);
        return view;
    }
    class PagerPageListener implements ViewPager.OnPageChangeListener {
        final AccomplishmentPagerAdapter adapter;
        final EditText tagBox;
        final TextView tagText;
        final String imagePath;
        private TagTextWatcher tagWatcher;

        PagerPageListener(AccomplishmentPagerAdapter adapter, EditText tagBox, TextView textView, String imagePath) {
            this.adapter = adapter;
            this.tagBox = tagBox;
            this.tagText = textView;
            this.imagePath = imagePath;
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
            // select the first page once, when the pager first settles
            if (adapter.firstPage){
                // An offset of 0 and 0 pixels means the pager is at rest, so the initial page gets
                // a selection callback that ViewPager does not send on its own at start.
                if (v == 0 && i1 == 0){
                    onPageSelected(0);
                    // The flag lives on the adapter, so only the first listener to see the resting
                    // state runs this call; the others skip it.
                    adapter.firstPage = Boolean.FALSE;
                }
            }

        }

        @Override
        public void onPageSelected(final int position) {
            if (adapter.dbHelper == null) {
                adapter.dbHelper = new DatabaseHelper(adapter.context);
            }
            // openDatabase closes any open handle and opens the file by name, and createTable
            // makes sure the table exists. That handle is closed before a second one is taken from
            // the helper for the query.
            adapter.openDatabase();
            adapter.createTable();
            adapter.database.close();

            adapter.database = adapter.dbHelper.getWritableDatabase();
            List<String> tagList = new ArrayList<>();
            try {
                // Reads every row in table order; the list index must line up with the image's
                // index in images for the right tag to be shown.
                adapter.cursor = adapter.database.rawQuery("SELECT " + "image_tag" + " FROM " + "store_accomplishments" + " ", null);
                if (adapter.cursor.getCount() != 0) {
                    if (adapter.cursor.moveToFirst()) {
                        do {
                            tagList.add(adapter.cursor.getString(adapter.cursor.getColumnIndex("image_tag")));
                        } while (adapter.cursor.moveToNext());
                        System.out.println("TTTTTTTTT" + tagList);
                        System.out.println("OOOOOOOOOOO" + tagList.get(position));
                        // With fewer rows than this page's index + 1, get throws. A NULL tag makes
                        // equalsIgnoreCase throw. In both cases the catch leaves the views
                        // unchanged.
                        String Tag = tagList.get(adapter.images.indexOf(imagePath));
                        // With images ["a","b","c"] and imagePath "b", the tag is the second
                        // row's. An empty tag shows the edit box pinned to the bottom and hides
                        // the label. Any other tag hides the box and shows the tag as the label.
                        if (Tag.equalsIgnoreCase("")) {
                            tagBox.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams textViewDetails = (RelativeLayout.LayoutParams) tagBox.getLayoutParams();
                            textViewDetails.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            tagBox.setLayoutParams(textViewDetails);
                            tagText.setVisibility(View.GONE);
                        } else {
                            tagBox.setVisibility(View.GONE);
                            tagText.setVisibility(View.VISIBLE);
                            tagText.setText(Tag);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed here, but the handle from getWritableDatabase stays open in
                // adapter.database until the next openDatabase closes it.
                if (adapter.cursor != null) {
                    adapter.cursor.close();
                }
            }
            // Setting a new click listener replaces the previous one, since a view holds only one
            // OnClickListener.
            tagText.setOnClickListener(new TagBoxClickListener(this));
            // Removing the previous watcher first keeps exactly one watcher on the box, so a
            // keystroke writes once rather than once per past selection.
            if (tagWatcher != null) {
                tagBox.removeTextChangedListener(tagWatcher);
            }
            tagWatcher = new TagTextWatcher(this);
            tagBox.addTextChangedListener(tagWatcher);
            // Stores the selected page index under accomplishmentposition in MyPrefs; every live
            // listener writes the same position here.
            SharedPreferences.Editor editor = adapter.prefs.edit();
            editor.putInt("accomplishmentposition", position);
            editor.apply();
            editor.commit();

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
        class TagBoxClickListener implements View.OnClickListener {
            final PagerPageListener listener;

            TagBoxClickListener(PagerPageListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View view) {
                // Clicking the label swaps it for the edit box pinned to the bottom, prefilled
                // with the label text.
                listener.tagBox.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams textViewDetails = (RelativeLayout.LayoutParams) listener.tagBox.getLayoutParams();
                textViewDetails.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                listener.tagBox.setLayoutParams(textViewDetails);

                // setText fires the TagTextWatcher attached in onPageSelected, so the current tag
                // is written back to the database unchanged.
                listener.tagBox.setText(listener.tagText.getText().toString());
                listener.tagText.setVisibility(View.GONE);

            }
        }

        class TagTextWatcher implements TextWatcher {
            final PagerPageListener listener;

            TagTextWatcher(PagerPageListener listener) {
                this.listener = listener;
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole box text, not the changed span, so each keystroke writes the
                // full current tag; typing "ab" writes "a" and then "ab".
                String Tag_name = listener.tagBox.getText().toString();

                if (listener.adapter.dbHelper == null) {
                    listener.adapter.dbHelper = new DatabaseHelper(listener.adapter.context);
                }
                listener.adapter.openDatabase();
                listener.adapter.createTable();

                // Bound parameters carry the tag and the path. Every row whose file_content equals
                // the path gets the tag, and nothing changes if no row matches.
                String updateQuery = " UPDATE store_accomplishments SET image_tag = ? WHERE file_content= ?";
                listener.adapter.database.execSQL(updateQuery, new Object[]{Tag_name, listener.imagePath});
                // Closing here leaves adapter.database closed; the next selection or keystroke
                // opens a new handle through openDatabase.
                listener.adapter.database.close();

            }

            @Override
            public void afterTextChanged(Editable charSequence) {

            }
        }

    }
    /**
     * Unregistering the listener saved as the view's tag stops a destroyed page from reacting to
     * later page changes.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeOnPageChangeListener((ViewPager.OnPageChangeListener) ((View) object).getTag());
        container.removeView((View) object);
    }

    public void openDatabase() {
        // Closing any open handle first means only the newly opened one is kept in database.
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = context.openOrCreateDatabase
                (DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    public void createTable() {
        String TABLE_SAVE_STORE_ACCOMPLISHMENT_IMG_TAG =
                "CREATE TABLE IF NOT EXISTS " + "store_accomplishments" + "(" +
                        "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  " +
                        "file_type" + " VARCHAR, " +
                        "file_content" + " BLOB,  " +
                        "image_tag" + " VARCHAR, " +
                        "file_order" + " INTEGER );";

        // IF NOT EXISTS makes this a no-op once the table exists; database must already be open,
        // so openDatabase has to run first.
        database.execSQL(TABLE_SAVE_STORE_ACCOMPLISHMENT_IMG_TAG);
    }

}
