/*
 * Shows the images stored as JSON under the view_images_tallera preference in a swipeable pager
 * plus a horizontal thumbnail strip. onCreate parses the JSON into ImageFile objects and copies
 * each file content and image tag into two index-aligned lists. The pager adapter gets both lists
 * and the thumbnail adapter gets only the names list. Tapping the back label finishes the
 * activity.
 */
package org.galvivio.velammaldigital.showcaseportfolio.tallera;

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
 * The type View preview image my graphic organizer activity.
 */
public class ViewPreviewImageMyTalleRaActivity extends AppCompatActivity {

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
     * The Custom swipe adapter graphic organizer.
     */
    ImagePagerAdapter customSwipeAdapterTalleRa;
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
        imageNamesList = new ArrayList<String>();
        imagePathsList = new ArrayList<String>();
        viewPager = findViewById(R.id.viewpager);
        tvBack = findViewById(R.id.txt_back);

        recyclerviewImage = findViewById(R.id.recyclerview_image);
        // This vertical manager is replaced by the horizontal one set before the adapter is
        // attached, so the thumbnail strip ends up horizontal.
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerviewImage.setLayoutManager(layoutManager);

        prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<ImageFile> type, so Gson builds
        // ImageFile elements rather than untyped maps.
        Type type = new TypeToken<List<ImageFile>>() {
        }.getType();

        // SharedPreferences returns "" when view_images_tallera has never been written.
        String imagePathsJsonAdminTalleRa = prefs.getString("view_images_tallera", "");
        ArrayList<ImageFile> imagePaths = gson.fromJson(imagePathsJsonAdminTalleRa, type);

        // The null test in the loop condition covers an absent preference, where Gson returns
        // null; the loop then never runs and both adapters start empty.
        for (i = 0; imagePaths != null && i < imagePaths.size(); i++) {
            sharedFileName = imagePaths.get(i).getFileContent();
            sharedFilePath = imagePaths.get(i).getImageTag();

            // Entry i of imageNamesList and imagePathsList always come from the same ImageFile, so
            // a stored list of two files gives two aligned pairs.
            imageNamesList.add(sharedFileName);
            imagePathsList.add(sharedFilePath);
        }

        customSwipeAdapterTalleRa = new ImagePagerAdapter(this, imageNamesList, imagePathsList);
        viewPager.setAdapter(customSwipeAdapterTalleRa);

        // The thumbnail adapter is built on the same imageNamesList instance that the pager
        // adapter received, so both are built from one sequence.
        imageAdapter = new ImageAdapter(this, imageNamesList);
        horizontalLayoutManager = new LinearLayoutManager(ViewPreviewImageMyTalleRaActivity.this, LinearLayoutManager.HORIZONTAL, false);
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
