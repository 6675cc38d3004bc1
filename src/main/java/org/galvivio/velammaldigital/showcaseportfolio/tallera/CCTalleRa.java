/*
 * Runs a CameraX preview in a TextureView and saves a JPEG when the capture button is pressed. It
 * then records the saved file in the store_tallera SQLite table and opens the tallera preview
 * page. onCreate defers startCamera until the view finder is laid out, and keeps the preview
 * rotated on every layout change through updateTextureTransform. startCamera binds a Preview and
 * an ImageCapture to the activity lifecycle. The capture callback calls openDatabase and then
 * createTable before inserting, because both work on the shared database field.
 */
package org.galvivio.velammaldigital.showcaseportfolio.tallera;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Rational;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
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
 * The type Cc graphic organizer.
 */
public class CCTalleRa extends AppCompatActivity {

    private TextureView viewFinder;
    /**
     * The Capture button.
     */
    ImageButton captureButton;
    Uri fileUri;
    String fileUriString;
    String fileExtension;

    /**
     * Counter-rotates the preview texture by the display rotation around the view's centre; for a
     * 1080x1920 view at ROTATION_90 it applies -90 degrees about (540, 960). An unrecognised
     * rotation value returns early and leaves the current transform untouched.
     */
    private void updateTextureTransform() {
        Matrix matrix = new Matrix();

        float w = viewFinder.getMeasuredWidth();
        float h = viewFinder.getMeasuredHeight();
        float centerX = w / 2f;
        float centerY = h / 2f;

        int rotationDgr;
        int rotation = getWindowManager().getDefaultDisplay().getRotation();

        switch (rotation) {
            case Surface.ROTATION_0:
                rotationDgr = 0;
                break;
            case Surface.ROTATION_90:
                rotationDgr = 90;
                break;
            case Surface.ROTATION_180:
                rotationDgr = 180;
                break;
            case Surface.ROTATION_270:
                rotationDgr = 270;
                break;
            default:
                return;
        }

        matrix.postRotate((float) -rotationDgr, centerX, centerY);
        viewFinder.setTransform(matrix);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        viewFinder = findViewById(R.id.view_finder);
        captureButton = findViewById(R.id.imgCapture);

        // Start the camera once the view finder has been laid out
        viewFinder.post(new Runnable() {
            @Override
            public void run() {
                startCamera();
            }
        });
        // A layout change can follow a rotation or resize, so the transform is recomputed from the
        // newly measured size.
        viewFinder.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateTextureTransform();
            }
        });
    }

    private void startCamera() {
        // Unbinding first lets startCamera run again without leaving earlier use cases bound to
        // the lifecycle.
        CameraX.unbindAll();
        // Both the aspect ratio and the target resolution come from the laid-out view size, so
        // this must run after layout; before layout both dimensions are 0.
        Rational aspectRatio = new Rational(viewFinder.getWidth(), viewFinder.getHeight());
        Size screen = new Size(viewFinder.getWidth(), viewFinder.getHeight());
        PreviewConfig pConfig = new PreviewConfig.Builder()
                .setTargetAspectRatio(aspectRatio)
                .setTargetResolution(screen)
                .build();
        Preview preview = new Preview(pConfig);
        preview.setOnPreviewOutputUpdateListener(new Preview.OnPreviewOutputUpdateListener() {
            @Override
            public void onUpdated(Preview.PreviewOutput output) {
                // Re-attach the texture view so it picks up the new surface texture
                ViewGroup parent = (ViewGroup) viewFinder.getParent();
                parent.removeView(viewFinder);
                parent.addView(viewFinder, 0);

                viewFinder.setSurfaceTexture(output.getSurfaceTexture());
                updateTextureTransform();

            }
        });

        // MIN_LATENCY favours capture speed, and the target rotation is read only once here, so
        // later rotations do not change it until startCamera runs again.
        ImageCaptureConfig imageCaptureConfig = new ImageCaptureConfig.Builder()
                .setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY)
                .setTargetRotation(getWindowManager().getDefaultDisplay().getRotation())
                .build();
        final ImageCapture imgCapture = new ImageCapture(imageCaptureConfig);
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each capture gets a name from the current time in milliseconds, for example
                // documentsPath/1234.jpg.
                File file = new File(AppConstants.documentsPath + "/" + System.currentTimeMillis() + ".jpg");
                imgCapture.takePicture(file, new ImageCapture.OnImageSavedListener() {
                    @Override
                    public void onImageSaved(@NonNull File file) {
                        file.getAbsolutePath();
                        System.out.println("DDd" + file.getAbsolutePath());
                        File file1 = new File(file.getAbsolutePath());
                        fileUri = Uri.fromFile(file1);
                        System.out.println("EEEE" + fileUri);
                        fileUriString = fileUri.toString();
                        fileExtension = fileUriString.substring(fileUriString.lastIndexOf(".") + 1);
                        System.out.println("#####" + fileUriString + fileExtension);

                        dbHelper = new DatabaseHelper(getApplication());

                        // The database is opened and the table ensured on every capture, then
                        // closed right after the insert, so each save uses a fresh connection.
                        openDatabase();
                        createTable();

                        // The extension and URI string are bound as parameters; the URI text goes
                        // into the file_content column, and image_tag and file_order start as
                        // empty strings.
                        database.execSQL("INSERT INTO store_tallera" +
                                " (file_type,file_content,image_tag,file_order) VALUES(?, ?, '', '');",
                                new Object[]{fileExtension, fileUriString});
                        database.close();

                        // The preview page is opened only after the row has been written and the
                        // database closed.
                        Intent intent = new Intent(CCTalleRa.this, PreviewImagePageTalleRaActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(@NonNull ImageCapture.UseCaseError useCaseError, @NonNull String message, Throwable cause) {
                        String msg = "Pic capture failed : " + message;
                        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
                        if (cause != null) {
                            cause.printStackTrace();
                        }
                    }
                });
            }
        });

        // Binding to this activity's lifecycle starts the preview and puts imgCapture to use; the
        // click listener above holds the same final imgCapture instance.
        CameraX.bindToLifecycle(this, preview, imgCapture);
    }

    /**
     * The Database helper.
     */
    DatabaseHelper dbHelper;
    /**
     * The Database.
     */
    SQLiteDatabase database;

    /**
     * Opens or creates the app database named DatabaseHelper.DATABASE_NAME in private mode and
     * keeps it in database, which createTable and the insert both use, so this must be called
     * before either.
     */
    public void openDatabase() {
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * Creates store_tallera if it is missing, with an autoincrement id, file_type, file_content,
     * image_tag and file_order. An existing table is left as it is, so column changes here do not
     * reach databases already created.
     */
    public void createTable() {

        database.execSQL(
                new StringBuilder()
                        .append("CREATE TABLE IF NOT EXISTS ")
                        .append("store_tallera")
                        .append("(")
                        .append("id")
                        .append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  ")
                        .append("file_type")
                        .append(" VARCHAR, ")
                        .append("file_content")
                        .append(" BLOB,  ")
                        .append("image_tag")
                        .append(" VARCHAR, ")
                        .append("file_order")
                        .append(" INTEGER )")
                        .append(";")
                        .toString());
    }
}
