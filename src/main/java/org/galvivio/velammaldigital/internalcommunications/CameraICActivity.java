/*
 * Shows a live camera preview in a TextureView and saves a JPEG when the capture button is tapped,
 * using CameraX preview and image-capture use cases bound to this activity's lifecycle. onCreate
 * defers setupCamera with post, so the view's measured width and height can size the preview. When
 * a picture is saved, its file URI string and extension go into a row of the store_ic table. The
 * "IC_file" flag in "MyPrefs" is then set to 1, and NavigationActivity is started with an "IC"
 * extra. applyRotation counter-rotates the texture view to match the display whenever the preview
 * output or the layout changes.
 */
package org.galvivio.velammaldigital.internalcommunications;

import android.content.Intent;
import android.content.SharedPreferences;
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

public class CameraICActivity extends AppCompatActivity {

    ImageButton captureButton;

    /**
     * Both are set in onImageSaved: imagePath holds the file URI string of the latest capture, and
     * fileType holds the text after its last dot.
     */
    String imagePath,fileType;
    Uri imageUri;
    SharedPreferences prefs;
    DatabaseHelper databaseHelper;
    /**
     * Opened by openDatabase on each capture and closed right after that capture's insert.
     */
    SQLiteDatabase database;

    private TextureView textureView;

    /**
     * Reads textureView's width and height, so it must run after layout; onCreate ensures this by
     * posting the call to the view.
     */
    private void setupCamera() {

        // Removes any use cases bound earlier, so a repeated call does not leave old ones bound
        // next to the new pair.
        CameraX.unbindAll();

        // Create configuration object for the viewfinder use case
        Rational rational = new Rational(textureView.getWidth(), textureView.getHeight());
        // Example: a 1080x1920 view gives an aspect ratio of 1080/1920 and asks for a 1080x1920
        // preview resolution.
        Size screen = new Size(textureView.getWidth(), textureView.getHeight());

        PreviewConfig previewConfig = new PreviewConfig.Builder().setTargetAspectRatio(rational).setTargetResolution(screen).build();
        Preview preview = new Preview(previewConfig);

        // Re-attach the texture view so it picks up the new surface texture
        preview.setOnPreviewOutputUpdateListener(new Preview.OnPreviewOutputUpdateListener() {
            @Override
            public void onUpdated(Preview.PreviewOutput output) {
                // Re-adding at index 0 places the view first among its siblings, so it draws
                // beneath them, for example beneath the capture button.
                ViewGroup parent = (ViewGroup) textureView.getParent();
                parent.removeView(textureView);
                parent.addView(textureView, 0);
                textureView.setSurfaceTexture(output.getSurfaceTexture());
                // A new surface can arrive after the display has rotated, so the transform is
                // computed again for it.
                applyRotation();
            }
        });

        /*for capture images*/
        ImageCaptureConfig imageCaptureConfig= new ImageCaptureConfig.Builder().setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY).setTargetRotation(getWindowManager().getDefaultDisplay().getRotation()).build();
        final ImageCapture imageCapture = new ImageCapture(imageCaptureConfig);
        captureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The name is the current time in milliseconds, for example 1234567890123.jpg
                // under AppConstants.documentsPath.
                File file = new File(AppConstants.documentsPath + "/" + System.currentTimeMillis() + ".jpg");
                imageCapture.takePicture(file, new ImageCapture.OnImageSavedListener() {
                    @Override
                    public void onImageSaved(File file) {
                        file.getAbsolutePath();
                        System.out.println("DDd"+file.getAbsolutePath());
                        final File file1 = new File(file.getAbsolutePath());
                        imageUri = Uri.fromFile(file1);
                        System.out.println("EEEE" + imageUri);
                        imagePath = imageUri.toString();
                        fileType = imagePath.substring(imagePath.lastIndexOf(".")+1);
                        System.out.println("#####" + imagePath + fileType);

                        databaseHelper = new DatabaseHelper(getApplication());
                        openDatabase();
                        // Because of IF NOT EXISTS, repeating this on every capture keeps an
                        // existing table and its rows.
                        createTable();
                        String insertQuery = "INSERT INTO store_ic (file_type,file_content) VALUES" +
                                "(?, ?);";
                        // The values are passed as bound arguments rather than spliced into the
                        // SQL text, and the column gets the URI string, not the image bytes.
                        database.execSQL(insertQuery, new Object[]{fileType, imagePath});
                        database.close();
                        SharedPreferences.Editor editor = prefs.edit();
                        // Records in "MyPrefs" that a capture has been stored.
                        editor.putInt("IC_file",1);
                        editor.apply();
                        editor.commit();

                        Intent intent = new Intent(CameraICActivity.this, NavigationActivity.class);
                        // NavigationActivity receives the extra "IC" with the value "back_to_IC".
                        intent.putExtra("IC", "back_to_IC");
                        startActivity(intent);

                    }

                    @Override
                    public void onError(ImageCapture.UseCaseError useCaseError, String message, Throwable cause) {
                        String msg = "Pic capture failed : "+message;
                        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
                        if(cause != null)
                            cause.printStackTrace();
                    }
                });
            }
        });

        CameraX.bindToLifecycle(this, preview, imageCapture);
    }

    /**
     * Rotates the view about its centre by the negative of the display rotation. For example,
     * ROTATION_90 on a 1080x1920 view gives -90 degrees about (540, 960).
     */
    private void applyRotation() {
        Matrix matrix = new Matrix();
        float w = textureView.getMeasuredWidth();
        float h = textureView.getMeasuredHeight();
        float centerX = w / 2f;
        float centerY = h / 2f;

        int rotationDegrees;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                rotationDegrees = 0;
                break;
            case Surface.ROTATION_90:
                rotationDegrees = 90;
                break;
            case Surface.ROTATION_180:
                rotationDegrees = 180;
                break;
            case Surface.ROTATION_270:
                rotationDegrees = 270;
                break;
            default:
                // An unrecognised rotation value returns early and leaves the previous transform
                // in place.
                return;
        }

        matrix.postRotate(-rotationDegrees, centerX, centerY);
        textureView.setTransform(matrix);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);

        textureView = findViewById(R.id.view_finder);
        captureButton = findViewById(R.id.imgCapture);
        prefs = getSharedPreferences("MyPrefs",MODE_PRIVATE);

        // Runs setupCamera after the view has been laid out, so getWidth and getHeight are its
        // real size.
        textureView.post(new Runnable() {
            @Override
            public void run() {
                setupCamera();
            }
        });
        // Every time the provided textureView changes, recompute layout
        textureView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                applyRotation();
            }
        });
    }

    /**
     * Opens, or creates if absent, the database named DatabaseHelper.DATABASE_NAME. It must run
     * before createTable and the insert, because both use the database field.
     */
    public void openDatabase()
    {
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, MODE_PRIVATE, null);
    }
    public void createTable()
    {
        // Each row gets an auto-incremented id plus the file type and the stored content.
        database.execSQL("CREATE TABLE IF NOT EXISTS store_ic("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type VARCHAR, "
                + "file_content BLOB);");
    }
}
