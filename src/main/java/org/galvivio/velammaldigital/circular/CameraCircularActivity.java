/*
 * Shows a CameraX preview in a TextureView and captures one JPEG per tap into
 * AppConstants.documentsPath. onCreate posts setupCamera to the view so that its width and height
 * are measured before they size the preview. setupCamera binds the preview and capture use cases
 * to this activity's lifecycle and installs the capture button's listener. Each saved file is
 * recorded in SQLite, and a stored flag and an intent extra hand control back to the compose
 * screen.
 */
package org.galvivio.velammaldigital.circular;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Rational;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraX;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureConfig;
import androidx.camera.core.Preview;
import androidx.camera.core.PreviewConfig;

import app.analytics.AppConstants;
import app.db.DatabaseHelper;

import java.io.File;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;

/**
 * The circular's camera, as CameraICActivity is the internal communication's: each capture saves
 * a JPEG, records its URI in store_circular, sets circular_file to 1 and opens the compose screen
 * again (CircularFragment), which then restores the draft.
 */
public class CameraCircularActivity extends AppCompatActivity {

    ImageButton captureButton;
    SharedPreferences prefs;
    SQLiteDatabase database;
    private TextureView textureView;

    private void setupCamera() {
        // Drops any earlier bindings so that a second run of setupCamera does not bind the use
        // cases twice.
        CameraX.unbindAll();
        // The preview asks for the view's own size and ratio; for example, a 1080 by 1920 view
        // gives target 1080x1920 and ratio 1080/1920.
        Size screen = new Size(textureView.getWidth(), textureView.getHeight());
        PreviewConfig previewConfig = new PreviewConfig.Builder()
                .setTargetAspectRatio(new Rational(textureView.getWidth(), textureView.getHeight()))
                .setTargetResolution(screen).build();
        Preview preview = new Preview(previewConfig);
        preview.setOnPreviewOutputUpdateListener(new Preview.OnPreviewOutputUpdateListener() {
            @Override
            public void onUpdated(Preview.PreviewOutput output) {
                // Removing and re-adding the TextureView lets it take the new SurfaceTexture, and
                // index 0 draws it beneath its siblings, such as the capture button.
                ViewGroup parent = (ViewGroup) textureView.getParent();
                parent.removeView(textureView);
                parent.addView(textureView, 0);
                textureView.setSurfaceTexture(output.getSurfaceTexture());
            }
        });

        // The rotation is read once here, so every capture uses the display rotation that held
        // when setupCamera ran.
        ImageCaptureConfig imageCaptureConfig = new ImageCaptureConfig.Builder().setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY)
                .setTargetRotation(getWindowManager().getDefaultDisplay().getRotation()).build();
        final ImageCapture imageCapture = new ImageCapture(imageCaptureConfig);
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each capture is named by the current time in milliseconds, for example 123.jpg
                // under the documents path.
                File file = new File(AppConstants.documentsPath + "/" + System.currentTimeMillis() + ".jpg");
                imageCapture.takePicture(file, new ImageCapture.OnImageSavedListener() {
                    @Override
                    public void onImageSaved(File file) {
                        String imagePath = Uri.fromFile(file).toString();
                        String fileType = imagePath.substring(imagePath.lastIndexOf(".") + 1);

                        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, MODE_PRIVATE, null);
                        // Creates the table with the same layout as
                        // NavigationActivity.createCircularTable, so a first capture works before
                        // any other screen has made it; file_content holds the URI string, not the
                        // image bytes.
                        database.execSQL("CREATE TABLE IF NOT EXISTS store_circular(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                                + "file_type VARCHAR, file_content BLOB);");
                        database.execSQL("INSERT INTO store_circular (file_type,file_content) VALUES(?, ?);",
                                new Object[]{fileType, imagePath});
                        database.close();
                        // commit writes synchronously, so the flag is stored before the compose
                        // screen is opened and reads it.
                        prefs.edit().putInt("circular_file", 1).commit();

                        Intent intent = new Intent(CameraCircularActivity.this, NavigationActivity.class);
                        // This extra matches a RETURNS row of NavigationActivity, which checks and
                        // opens the nav_circular page.
                        intent.putExtra("circular", "back_to_circular");
                        startActivity(intent);
                    }

                    @Override
                    public void onError(ImageCapture.UseCaseError useCaseError, String message, Throwable cause) {
                        // Nothing is stored on failure; the user stays on the camera and can tap
                        // again.
                        Toast.makeText(getBaseContext(), "Pic capture failed : " + message, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        // Binding to this activity lets CameraX start and stop the camera with its lifecycle.
        CameraX.bindToLifecycle(this, preview, imageCapture);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        textureView = findViewById(R.id.view_finder);
        captureButton = findViewById(R.id.imgCapture);
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        textureView.post(new Runnable() {
            @Override
            public void run() {
                setupCamera();
            }
        });
    }
}
