/*
 * Shows a set of images stored as JSON under the view_images_fensario preference, as a swipeable
 * pager with a horizontal thumbnail strip below it. onCreate parses the JSON into ImageFile
 * objects and copies each file content into imageNamesList and each image tag into imagePathsList
 * at the same index. It then hands both lists to the pager adapter and only the names list to the
 * thumbnail adapter. Tapping the back label finishes the activity.
 */
package org.galvivio.velammaldigital.showcaseportfolio.fensario;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.galvivio.velammaldigital.R;

import app.adapter.ImageAdapter;
import app.adapter.ImagePagerAdapter;
import app.model.ImageFile;

import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;

/**
 * The type View preview image my art corner activity.
 */
public class ViewPreviewImageMyFensaRioActivity extends AppCompatActivity {

    /**
     * The View pager.
     */
    ViewPager viewPager;
    /**
     * The Recyclerview image.
     */
    RecyclerView recyclerviewImage;
    /**
     * The Layout manager.
     */
    RecyclerView.LayoutManager layoutManager;
    /**
     * The Horizontal layout manager.
     */
    LinearLayoutManager horizontalLayoutManager;
    /**
     * The Shared preferences.
     */
    SharedPreferences prefs;

    /**
     * The Custom swipe adapter art corner.
     */
    ImagePagerAdapter customSwipeAdapterFensaRio;
    /**
     * The Index.
     */
    int i;
    /**
     * The Shared file name.
     */
    String sharedFileName;
    /**
     * The Shared file path.
     */
    String sharedFilePath;

    /**
     * The Tv back.
     */
    TextView tvBack;
    /**
     * The Image adapter.
     */
    ImageAdapter imageAdapter;
    /**
     * The Prefs name.
     */
    public final String prefsName = "MyPrefs";


    ArrayList<String> imageNamesList = null;
    ArrayList<String> imagePathsList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_image_preview_activity);
        imageNamesList = new ArrayList<>();
        imagePathsList = new ArrayList<String>();
        viewPager = findViewById(R.id.viewpager);
        tvBack = findViewById(R.id.txt_back);

        recyclerviewImage = findViewById(R.id.recyclerview_image);
        // This vertical manager is replaced by the horizontal one set just before the adapter is
        // attached, so the strip ends up horizontal.
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerviewImage.setLayoutManager(layoutManager);

        prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<ImageFile> type, so Gson builds
        // ImageFile elements rather than untyped maps.
        Type type = new TypeToken<List<ImageFile>>() {
        }.getType();

        // SharedPreferences returns the "" default when view_images_fensario has never been
        // stored.
        String imagePathsJsonAdminFensaRio = prefs.getString("view_images_fensario", "");
        ArrayList<ImageFile> imagePaths = gson.fromJson(imagePathsJsonAdminFensaRio, type);
        // Gson yields null when there is nothing to parse, so an absent key leads to empty lists
        // and empty adapters instead of a failure in the loop below.
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }

        // The two lists grow in step: with three stored files, entries 0 to 2 of each list hold
        // the content and tag of the same file, so entry i of one always pairs with entry i of the
        // other.
        for (i = 0; i < imagePaths.size(); i++) {
            sharedFileName = imagePaths.get(i).getFileContent();
            sharedFilePath = imagePaths.get(i).getImageTag();

            imageNamesList.add(sharedFileName);
            imagePathsList.add(sharedFilePath);
        }

        // The pager and the thumbnail strip are built from the same imageNamesList instance.
        customSwipeAdapterFensaRio = new ImagePagerAdapter(this, imageNamesList, imagePathsList);
        viewPager.setAdapter(customSwipeAdapterFensaRio);

        imageAdapter = new ImageAdapter(this, imageNamesList);
        horizontalLayoutManager = new LinearLayoutManager(ViewPreviewImageMyFensaRioActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerviewImage.setLayoutManager(horizontalLayoutManager);
        recyclerviewImage.setAdapter(imageAdapter);

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

}
