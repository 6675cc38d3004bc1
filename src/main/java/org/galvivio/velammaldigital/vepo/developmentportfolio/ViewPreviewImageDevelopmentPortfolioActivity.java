/*
 * Shows the images of one development-portfolio entry in a swipeable ViewPager together with a
 * horizontal list of thumbnails. The FileAttachment2 list is read as JSON from the "MyPrefs"
 * preferences under view_images_developmentportfolio, so it must be stored there before this
 * activity starts. Both adapters are built from the same parsed list instance.
 */
package org.galvivio.velammaldigital.vepo.developmentportfolio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.galvivio.velammaldigital.R;

import app.portfolio.ImageGridAdapter;
import app.portfolio.ImagePagerAdapter;

import com.google.gson.reflect.TypeToken;

import app.model.FileAttachment2;

import com.google.gson.Gson;

public class ViewPreviewImageDevelopmentPortfolioActivity extends AppCompatActivity {

    TextView backText;
    RecyclerView imageRecycler;

    ImagePagerAdapter pagerAdapter;
    ImageGridAdapter thumbnailAdapter;

    ViewPager viewPager;
    androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager;
    androidx.recyclerview.widget.LinearLayoutManager horizontalLayoutManager;
    ArrayList<String> imageUrls = null, thumbUrls = null;
    SharedPreferences prefs;

    int role;

    @Override
	public void onBackPressed() {
		finish();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_image_preview_activity);

        imageUrls = new ArrayList<String>();
        thumbUrls = new ArrayList<String>();

        viewPager = findViewById(R.id.viewpager);
        backText = findViewById(R.id.txt_back);
        imageRecycler = findViewById(R.id.recyclerview_image);

        // This vertical layout manager is replaced by the later setLayoutManager call, so the
        // thumbnail list ends up using the horizontal one.
        layoutManager = new androidx.recyclerview.widget.LinearLayoutManager(getApplicationContext());
        imageRecycler.setLayoutManager((androidx.recyclerview.widget.LinearLayoutManager) layoutManager);

        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        role = prefs.getInt("role", 0);

        Gson listJsonSerializer1 = new Gson();
        // The TypeToken carries the generic element type, so Gson builds FileAttachment2 objects
        // rather than plain maps; the cast works because Gson creates an ArrayList for a List
        // target.
        ArrayList<FileAttachment2> items = (ArrayList<FileAttachment2>) listJsonSerializer1.fromJson(prefs.getString("view_images_developmentportfolio", ""), new TypeToken<List<FileAttachment2>>() {}.getType());

        pagerAdapter = new ImagePagerAdapter(ViewPreviewImageDevelopmentPortfolioActivity.this, items);
        viewPager.setAdapter(pagerAdapter);

        thumbnailAdapter = new ImageGridAdapter(ViewPreviewImageDevelopmentPortfolioActivity.this, items);
        horizontalLayoutManager = new androidx.recyclerview.widget.LinearLayoutManager(ViewPreviewImageDevelopmentPortfolioActivity.this, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false);
        imageRecycler.setLayoutManager(horizontalLayoutManager);
        imageRecycler.setAdapter(thumbnailAdapter);

        // Tapping the back text finishes the activity, the same as the system back button.
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
