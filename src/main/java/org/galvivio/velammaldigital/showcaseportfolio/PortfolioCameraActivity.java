/*
 * Takes a photo with CameraX and records it in a local SQLite table before opening a follow-up
 * screen; a subclass supplies the table name, whether rows carry an order column, and which screen
 * to open. onCreate defers startCamera until the view finder is laid out. startCamera binds a
 * preview and an image-capture use case to this activity's lifecycle. Each press of the capture
 * button writes a JPEG to the documents folder, inserts its file URI as a new row, and starts the
 * preview screen.
 */
package org.galvivio.velammaldigital.showcaseportfolio;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Rational;
import android.util.Size;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraX;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureConfig;
import androidx.camera.core.Preview;
import androidx.camera.core.PreviewConfig;

import org.galvivio.velammaldigital.R;

import app.analytics.AppConstants;
import app.db.DatabaseHelper;

import java.io.File;

/**
 * The portfolio camera screens, as CCTalleRa is for the graphic organizers: a photo is saved to
 * the documents folder, its URI is stored in the screen's table and its preview screen opens.
 */
public abstract class PortfolioCameraActivity extends AppCompatActivity {

    /**
     * Set once by the subclass constructor. The table name is concatenated straight into the SQL
     * below.
     */
    private final String table;
    private final boolean ordered;
    private final Class<?> previewScreen;
    private TextureView viewFinder;
    ImageButton captureButton;
    SQLiteDatabase database;

    /** The table the photos go to (with a file_order column when ordered) and the screen after. */
    protected PortfolioCameraActivity(String table, boolean ordered, Class<?> previewScreen) {
        this.table = table;
        this.ordered = ordered;
        this.previewScreen = previewScreen;
    }

    /**
     * Posting startCamera to the view finder runs it after layout, when its width and height are
     * known.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        viewFinder = findViewById(R.id.view_finder);
        captureButton = findViewById(R.id.imgCapture);
        viewFinder.post(this::startCamera);
    }

    private void startCamera() {
        // Clears any earlier bindings so that a second call does not bind the use cases twice.
        CameraX.unbindAll();
        // Each side of the ratio is clamped to at least 1, so a view measured at 1080 by 0 still
        // gives a valid 1080:1 ratio. The target resolution uses the raw size.
        PreviewConfig pConfig = new PreviewConfig.Builder()
                .setTargetAspectRatio(new Rational(Math.max(1, viewFinder.getWidth()), Math.max(1, viewFinder.getHeight())))
                .setTargetResolution(new Size(viewFinder.getWidth(), viewFinder.getHeight()))
                .build();
        Preview preview = new Preview(pConfig);
        preview.setOnPreviewOutputUpdateListener(output -> {
            // The view is removed and added back at index 0 so that it takes the new surface
            // texture and is drawn beneath any of its siblings.
            ViewGroup parent = (ViewGroup) viewFinder.getParent();
            parent.removeView(viewFinder);
            parent.addView(viewFinder, 0);
            viewFinder.setSurfaceTexture(output.getSurfaceTexture());
        });
        final ImageCapture imgCapture = new ImageCapture(new ImageCaptureConfig.Builder()
                .setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY)
                .setTargetRotation(getWindowManager().getDefaultDisplay().getRotation())
                .build());
        captureButton.setOnClickListener(v -> {
            // Each photo is named after the current time in milliseconds, for example
            // <millis>.jpg.
            File file = new File(AppConstants.documentsPath + "/" + System.currentTimeMillis() + ".jpg");
            imgCapture.takePicture(file, new ImageCapture.OnImageSavedListener() {
                @Override
                public void onImageSaved(@NonNull File file) {
                    String fileUri = Uri.fromFile(file).toString();
                    // Takes the text after the last dot, so a URI ending in 123.jpg gives "jpg".
                    String fileExtension = fileUri.substring(fileUri.lastIndexOf(".") + 1);
                    database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
                    // The table is created on first use. Ordered screens also get a file_order
                    // column, and the insert below depends on which schema was chosen.
                    database.execSQL("CREATE TABLE IF NOT EXISTS " + table + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                            + "file_type VARCHAR, file_content BLOB,  image_tag VARCHAR" + (ordered ? ", file_order INTEGER" : "") + " );");
                    database.execSQL("INSERT INTO " + table + (ordered ? " (file_type,file_content,image_tag,file_order) VALUES(?, ?, '', '');"
                            : " (file_type,file_content,image_tag) VALUES(?, ?, '');"), new Object[]{fileExtension, fileUri});
                    // The database is opened and closed for each photo, and the handle is not kept
                    // between captures.
                    database.close();
                    // This activity is not finished, so it stays underneath the preview screen.
                    startActivity(new Intent(PortfolioCameraActivity.this, previewScreen));
                }

                @Override
                public void onError(@NonNull ImageCapture.UseCaseError useCaseError, @NonNull String message, Throwable cause) {
                    // A failed capture only shows a toast, and no row is written.
                    Toast.makeText(getBaseContext(), "Pic capture failed : " + message, Toast.LENGTH_LONG).show();
                }
            });
        });
        // Binding to this activity makes the camera start and stop with its lifecycle.
        CameraX.bindToLifecycle(this, preview, imgCapture);
    }
}
