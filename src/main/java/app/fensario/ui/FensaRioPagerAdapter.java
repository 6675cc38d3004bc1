/*
 * Builds one page per image path for a ViewPager: each page loads its image with Glide and gets
 * its own PageChangeListener. That listener is registered on the pager and kept as the page view's
 * tag. destroyItem reads the tag back to unregister the listener, so removed pages stop reacting
 * to page changes. openDatabase and createTable are helpers that PageChangeListener and
 * TagTextWatcher call to open the app database and ensure the store_fensario table exists before
 * they query or update it.
 */
package app.fensario.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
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
 * Pages through a list of image URIs. Each page shows the image and a tag that is stored in the
 * store_fensario table. PageChangeListener and TagTextWatcher read and write these fields
 * directly, so the fields are shared state.
 */
public class FensaRioPagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<String> imagePaths;
    Uri imageUri;
    SharedPreferences preferences;
    int currentPosition;
    int nextPosition;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    ArrayList<String> tagList = null;
    /**
     * Shared by every page's listener; the first zero-offset scroll callback runs one initial
     * selection and then clears it.
     */
    Boolean firstLoad = true;
    int imageCount;
    public final String prefsName = "MyPrefs";
    Cursor cursor = null;

    public FensaRioPagerAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeOnPageChangeListener((ViewPager.OnPageChangeListener) ((View) object).getTag());
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Fetched here because PageChangeListener writes through this field, which stays null
        // until the first page is built.
        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.image_view_pager, container, false);

        ImageView imageView = view.findViewById(R.id.img_view);
        final EditText tagEdit = view.findViewById(R.id.imagetag_edittext);
        final TextView tagText = view.findViewById(R.id.txt);

        tagList = new ArrayList<>();
        final ViewPager viewPager = (ViewPager) container;
        currentPosition = viewPager.getCurrentItem();
        nextPosition = currentPosition + 1;

        imageCount = getCount();

        final String url = imagePaths.get(position);
        imageUri = Uri.parse(url);
        System.out.println("PPP+:"+imageUri);
        Glide.with(context).load(imageUri).into(imageView);

        PageChangeListener listener = new PageChangeListener(this, tagEdit, tagText, url);
        viewPager.addOnPageChangeListener(listener);
        view.setTag(listener);


        // The view is added to the pager directly and also returned, so isViewFromObject can match
        // the page by identity.
        viewPager.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void openDatabase()
    {
        // Replaces the database field without closing the old handle, so the callers close it
        // first.
        database = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    public void createTable()
    {
        String QUERY_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+"store_fensario" +
                "("+"id" +" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                +"file_type"+" VARCHAR, "
                +"file_content"+" BLOB,  "
                + "image_tag"+" VARCHAR, "
                +"file_order"+" INTEGER );";

        // Needs openDatabase to have run, since it uses the database field.
        database.execSQL(QUERY_CREATE_TABLE);
    }
}
