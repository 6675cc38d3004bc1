/*
 * Shows a set of images kept as JSON in the "MyPrefs" preferences under "creative_view_images".
 * The JSON is parsed into ImageFile objects, and each one's file content and image tag go into two
 * parallel lists. Both lists feed an ImagePagerAdapter on the ViewPager. The content list also
 * feeds a horizontal RecyclerView of ImageAdapter previews. Tapping the back text finishes the
 * activity.
 */
package org.galvivio.velammaldigital.creativecorner;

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

import java.util.ArrayList;
import java.util.List;

import app.adapter.ImageAdapter;

import app.adapter.ImagePagerAdapter;

import app.model.ImageFile;

import org.galvivio.velammaldigital.R;

public class ViewPreviewImageCreativecornerActivity extends AppCompatActivity {
    ViewPager viewPager;
    RecyclerView recyclerView;
    ImageAdapter previewAdapter;
    RecyclerView.LayoutManager layoutManager;
    ImagePagerAdapter pagerAdapter;
    LinearLayoutManager horizontalLayoutManager;
    SharedPreferences prefs;
    int i;
    TextView backText;
    String name;
    String path;
    public final String prefsName = "MyPrefs";
    /**
     * Index-aligned with activityPaths: entry n of each comes from the same ImageFile.
     */
    ArrayList<String> activityNames = null;
    ArrayList<String> activityPaths = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_image_preview_activity);
        activityNames = new ArrayList<String>();
        activityPaths = new ArrayList<String>();

        viewPager = findViewById(R.id.viewpager);
        backText = findViewById(R.id.txt_back);
        recyclerView = findViewById(R.id.recyclerview_image);
        // This vertical layout manager is replaced by a horizontal one before the adapter is set.
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
            String json = prefs.getString("creative_view_images", "");
            // When the key is missing, the default "" is parsed, and Gson returns null for empty
            // input, so the null check below turns that case into an empty list.
            List<ImageFile> activityNamesTemp = new Gson().fromJson(json,new TypeToken<List<ImageFile>>() {}.getType());
            if (activityNamesTemp == null) {
                activityNamesTemp = new ArrayList<ImageFile>();
            }
            // For example, two stored ImageFile entries give two names and two paths, each at
            // index 0 and 1, so the pager and the strip stay aligned.
            for (i=0; i < activityNamesTemp.size();i++){
                name = activityNamesTemp.get(i).getFileContent();
                path = activityNamesTemp.get(i).getImageTag();

                activityNames.add(name);
                activityPaths.add(path);
            }

        // The pager and the preview strip share the same activityNames list instance.
        pagerAdapter = new ImagePagerAdapter(ViewPreviewImageCreativecornerActivity.this,activityNames,activityPaths);
        viewPager.setAdapter(pagerAdapter);

        previewAdapter = new ImageAdapter(ViewPreviewImageCreativecornerActivity.this, activityNames);
        horizontalLayoutManager = new LinearLayoutManager(ViewPreviewImageCreativecornerActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        recyclerView.setAdapter(previewAdapter);

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }

}
