/*
 * Builds an image preview screen from a list saved in shared preferences. The JSON stored under
 * "view_images_myaccomplishment" is parsed into ImageFile objects. Each one is split into two
 * parallel lists: its file content and its image tag. A ViewPager adapter gets both lists, and a
 * horizontal RecyclerView adapter gets the content list. Tapping the back label closes the
 * activity.
 */
package org.galvivio.velammaldigital.showcaseportfolio.accomplishments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.adapter.ImagePagerAdapter;
import app.adapter.ImageAdapter;

import app.model.ImageFile;

import org.galvivio.velammaldigital.R;

public class ViewPreviewImageMyAccomplishmentActivity extends AppCompatActivity {
    ViewPager viewPager;
    RecyclerView imageRecyclerView;
    LinearLayoutManager horizontalLayoutManager;
    ImageAdapter recyclerAdapter;
    RecyclerView.LayoutManager layoutManager;

    SharedPreferences preferences;
    public final String prefsName = "MyPrefs";

    int index;
    TextView backLabel;
    String imagePath, imageCaption;
    // creating array lists for storing image paths and image captions
    ArrayList<String> imagePaths = null;
    ArrayList<String> imageCaptions = null;
    ImagePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_image_preview_activity);

        // Create ArrayLists to store image paths and captions
        imagePaths = new ArrayList<>();
        imageCaptions = new ArrayList<>();

        viewPager = findViewById(R.id.viewpager);
        backLabel = (TextView) findViewById(R.id.txt_back);
        imageRecyclerView = findViewById(R.id.recyclerview_image);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        imageRecyclerView.setLayoutManager(layoutManager);


        preferences = getSharedPreferences(prefsName, MODE_PRIVATE);
        // With nothing saved, the default "" makes Gson return null, which is treated as an
        // empty list.
        String json = preferences.getString("view_images_myaccomplishment", "");

        Gson gson = new Gson();

        // The anonymous TypeToken subclass keeps the generic List<ImageFile> type at runtime,
        // which Gson needs because Java erases type arguments; a plain List.class would not tell
        // Gson the element type.
        Type listType = new TypeToken<List<ImageFile>>() {
        }.getType();
        List<ImageFile> imageList = gson.fromJson(json, listType);
        if (imageList == null) {
            imageList = new ArrayList<>();
        }

        // Keeps imagePaths and imageCaptions aligned by position: with three saved ImageFile
        // entries, index 0..2 fills both lists, so entry 1's content and tag both sit at position
        // 1.
        for (index = 0; index < imageList.size(); index++) {
            imagePath = imageList.get(index).getFileContent();
            imageCaption = imageList.get(index).getImageTag();

            // add each image object to the list
            imagePaths.add(imagePath);
            imageCaptions.add(imageCaption);
        }

        // The pager and the recycler adapter are built after the loop, so both see the fully
        // filled lists, and both are handed the same imagePaths list object.
        pagerAdapter = new ImagePagerAdapter(this, imagePaths, imageCaptions);
        viewPager.setAdapter(pagerAdapter);

        //FOR RECYCLER VIEW(HORIZONTAL)
        recyclerAdapter = new ImageAdapter(this ,imagePaths);
        horizontalLayoutManager
                = new LinearLayoutManager(ViewPreviewImageMyAccomplishmentActivity.this, RecyclerView.HORIZONTAL, false);
        imageRecyclerView.setLayoutManager(horizontalLayoutManager);

        imageRecyclerView.setAdapter(recyclerAdapter);

        backLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() closes this activity, and the screen that started it shows again.
                finish();
            }
        });
    }
}
