/*
 * Shows one page per entry in paths inside a ViewPager, using a fixed icon for pdf, doc, xls and
 * txt types and loading the path itself through Glide for any other type. Each page registers its
 * own page-change listener on the pager and keeps it in the view's tag so destroyItem can
 * unregister it. When a page is selected, each registered listener reads all image_tag rows from
 * store_developmentportfolio and shows the row at its own page index, either as text or as an
 * empty edit field. Edits are written back on every keystroke, matched by file_content equal to
 * the page's path. The database handle, helper, cursor and firstLoad are shared by all pages.
 */
package app.portfolio;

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

import app.db.DatabaseHelper;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.galvivio.velammaldigital.R;

public class PortfolioPagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<String> paths,types;
    int currentPage, nextPage, pageCount;
    Uri imageUri;
    SharedPreferences prefs;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    /**
     * Shared by every page's listener, so only the first listener to see a settled scroll fakes a
     * selection; no other page repeats it.
     */
    Boolean firstLoad = true;
    Cursor cursor = null;

    /**
     * The lists are kept as given and must be index-aligned; getCount uses only paths, so a
     * shorter types list makes instantiateItem throw.
     */
    public PortfolioPagerAdapter(Context context, ArrayList<String> paths, ArrayList<String> types) {
        this.context=context;
        this.paths=paths;
        this.types=types;

    }

    /**
     * The cast relies on instantiateItem having stored the listener as the view's tag; without
     * removing it, the pager would keep calling listeners of destroyed pages.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that was added in instantiateItem, along with its page-change listener.
        ((ViewPager) container).removeOnPageChangeListener((ViewPager.OnPageChangeListener) ((View) object).getTag());
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return paths.size();

    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Re-read for each new page; the listener later stores the selected position here.
        prefs = context.getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.image_view_pager,container,false);
        ImageView imageview=(ImageView)view.findViewById(R.id.img_view);
        EditText imagetag_edittext=(EditText)view.findViewById(R.id.imagetag_edittext);
        TextView textView=(TextView)view.findViewById(R.id.txt);
        // The container is assumed to be a ViewPager; the cast throws otherwise.
        ViewPager viewPager = (ViewPager) container;
        currentPage = viewPager.getCurrentItem();
        nextPage = currentPage + 1;
        pageCount = getCount();

        String imagepath=paths.get(position);
        imageUri = Uri.parse(imagepath);

        System.out.println("PPP+:" +imageUri);

        // Matching ignores case, so "PDF" and "pdf" both get the pdf icon.
        if(types.get(position).equalsIgnoreCase("pdf")){
            Glide.with(context).load(R.drawable.img_pdf).into(imageview);
        }
        else if(types.get(position).equalsIgnoreCase("doc") ||types.get(position).equalsIgnoreCase("docx")){
            Glide.with(context).load(R.drawable.img_doc).into(imageview);
        }
        else if(types.get(position).equalsIgnoreCase("xls") || types.get(position).equalsIgnoreCase("xlsx")){
            Glide.with(context).load(R.drawable.img_xls).into(imageview);
        }
        else if(types.get(position).equalsIgnoreCase("txt")){
            Glide.with(context).load(R.drawable.img_txt).into(imageview);
        }
        else{
            Glide.with(context).load(imageUri).into(imageview);
        }
        // Captured so the listener indexes the tag rows by the page it was built for. The position
        // passed to onPageSelected only feeds the stored preference.
        final int pagePosition = position;
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // Treat the first settled scroll as a selection of the first page
                if (firstLoad && offset==0 && offsetPixels==0) {
                    onPageSelected(0);
                    firstLoad = false;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // createTable must run before the SELECT so that a missing table is created first
                // instead of failing the query. The direct handle is then swapped for one from the
                // helper.
                if (dbHelper == null) dbHelper = new DatabaseHelper(context);
                openDatabase();
                createTable();
                database.close();
                database = dbHelper.getWritableDatabase();
                ArrayList<String> imagetag = new ArrayList<String>();

                try {
                    cursor = database.rawQuery("SELECT image_tag FROM store_developmentportfolio ", null);

                    // Row order is taken to match page order. If there are fewer rows than pages,
                    // get throws and the catch leaves the views unchanged. With 3 rows, page index
                    // 3 fails this way, and so does a null tag.
                    if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                        do {
                            imagetag.add(cursor.getString(cursor.getColumnIndex("image_tag")));
                        } while (cursor.moveToNext());

                        System.out.println("TTTTTTTTT" + imagetag);
                        System.out.println("OOOOOOOOOOO" + imagetag.get(pagePosition));
                        String xxx = imagetag.get(pagePosition);

                        // An empty tag shows the edit field pinned to the parent's bottom and
                        // hides the text.
                        if (xxx.equalsIgnoreCase("")) {
                            imagetag_edittext.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imagetag_edittext.getLayoutParams();
                            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            imagetag_edittext.setLayoutParams(lp);
                            textView.setVisibility(View.GONE);
                        } else {
                            imagetag_edittext.setVisibility(View.GONE);
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(xxx);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    if (cursor != null) {
                        cursor.close();
                    }
                }


                // Tapping the tag text switches to editing with the current text prefilled;
                // setOnClickListener replaces any listener set on an earlier selection.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imagetag_edittext.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imagetag_edittext.getLayoutParams();
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        imagetag_edittext.setLayoutParams(lp);
                        imagetag_edittext.setText(textView.getText().toString());
                        textView.setVisibility(View.GONE);
                    }
                });

                // Each change writes the whole field text to rows whose file_content equals this
                // page's path. The setText call in the click handler also triggers this write.
                imagetag_edittext.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String imagetagvalue = imagetag_edittext.getText().toString();
                        if (dbHelper == null) dbHelper = new DatabaseHelper(context);
                        openDatabase();
                        createTable();
                        database.execSQL(" UPDATE store_developmentportfolio SET image_tag = ? WHERE file_content = ?",
                                new Object[]{imagetagvalue, imagepath});
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


                // Stores the selected position, or 0 when the first settled scroll forces a
                // selection.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("developmentportfolioposition", position);
                editor.apply();
                editor.commit();

            }
        };
        viewPager.addOnPageChangeListener(listener);
        view.setTag(listener);

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity comparison matches a page to
        // its key.
        return view==object;
    }

    public void openDatabase()
    {
        // Any open handle is closed before the field is replaced, so the field holds at most one
        // open connection.
        if (database != null && database.isOpen()) database.close();
        database = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, android.content.Context.MODE_PRIVATE, null);
    }

    public void createTable()
    {
        // IF NOT EXISTS makes repeated calls harmless. file_content is declared BLOB but is
        // matched against path strings.
        database.execSQL("CREATE TABLE IF NOT EXISTS store_developmentportfolio"
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type VARCHAR, file_content BLOB,  "
                + "image_tag VARCHAR );");

    }
}
