/*
 * Displays one image, which Glide fetches from the URL saved under "ldm_image" in MyPrefs.
 */
package org.galvivio.velammaldigital.LDM;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import org.galvivio.velammaldigital.R;

/**
 * Shows the image whose URL the opening screen stored under "ldm_image" in MyPrefs.
 */
public class ImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ldm_image);
        ImageView imageView = findViewById(R.id.ldm_image_view);
        // Glide loads the image away from the main thread and ties the request to this activity.
        // The placeholder shows until the image arrives, and a missing key yields an empty URL.
        Glide.with(this).load(getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("ldm_image", ""))
                .placeholder(R.drawable.ic_image_placeholder).into(imageView);
    }
}
