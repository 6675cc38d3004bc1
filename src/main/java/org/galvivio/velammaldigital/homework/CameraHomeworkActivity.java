/*
 * Takes a photo with CameraX and records it as a homework attachment. onCreate posts startCamera
 * to the view finder so that it runs after layout has given the TextureView the size from which
 * the preview's aspect ratio and resolution are taken. Each layout change calls
 * updateViewTransform to counter the display rotation. A press of the capture button saves a JPEG
 * under AppConstants.documentsPath and writes its type and file URI to the store_homework table.
 * It then sets "homework_file" to 1 in the prefs and opens NavigationActivity. openDatabase must
 * run before createHomeworkTable and the insert, since both use the database field.
 */
package org.galvivio.velammaldigital.homework;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class CameraHomeworkActivity extends AppCompatActivity {
    SharedPreferences prefs;
    String fileType;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    Uri fileUri;
    String fileUriString;
    private TextureView viewFinder;
    ImageButton captureButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        viewFinder = findViewById(R.id.view_finder);
        captureButton = findViewById(R.id.imgCapture);
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Posting defers startCamera until after the first layout pass, when getWidth and
        // getHeight are no longer 0.
        viewFinder.post(new Runnable() {
            @Override
            public void run() {
                startCamera();
            }
        });

        viewFinder.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                updateViewTransform();
            }
        });
    }

    private void startCamera() {

        // Unbinding first means that a later call to startCamera does not leave the previous use
        // cases bound alongside the new ones.
        CameraX.unbindAll();
        // The target shape follows the view; for example, a 1080 by 1920 view asks for a 1080:1920
        // ratio and a 1080x1920 resolution.
        Rational ratio = new Rational(viewFinder.getWidth(), viewFinder.getHeight());
        Size screen = new Size(viewFinder.getWidth(), viewFinder.getHeight());
        PreviewConfig pConfig = new PreviewConfig.Builder()
                .setTargetAspectRatio(ratio)
                .setTargetResolution(screen)
                .build();

        final Preview preview = new Preview(pConfig);
        preview.setOnPreviewOutputUpdateListener(new Preview.OnPreviewOutputUpdateListener() {
            @Override
            public void onUpdated(Preview.PreviewOutput output) {

                // Removing the TextureView and adding it back at index 0 puts it first in the
                // parent's drawing order, behind siblings such as the capture button.
                ViewGroup parent = (ViewGroup) viewFinder.getParent();
                parent.removeView(viewFinder);
                parent.addView(viewFinder, 0);

                viewFinder.setSurfaceTexture(output.getSurfaceTexture());
                updateViewTransform();
            }
        });

        // The target rotation is read once, when startCamera runs, and is not updated by later
        // layout changes.
        ImageCaptureConfig imageCaptureConfig = new ImageCaptureConfig.Builder()
                .setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY)
                .setTargetRotation(getWindowManager().getDefaultDisplay().getRotation())
                .build();

        final ImageCapture imgCap = new ImageCapture(imageCaptureConfig);

        captureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The file name is the current time in milliseconds, as in "<millis>.jpg", placed
                // in the documents directory.
                File file = new File(
                        AppConstants.documentsPath + "/" + System.currentTimeMillis() + ".jpg");

                imgCap.takePicture(file, new ImageCapture.OnImageSavedListener() {
                    @Override
                    public void onImageSaved(@NonNull File file) {
                        file.getAbsolutePath();
                        System.out.println("DDd" + file.getAbsolutePath());
                        File mediaFile = new File(file.getAbsolutePath());

                        fileUri = Uri.fromFile(mediaFile);
                        System.out.println("EEEE" + fileUri);
                        fileUriString = fileUri.toString();
                        // Takes the text after the last dot of the URI; for example, ".../123.jpg"
                        // gives "jpg".
                        fileType = fileUriString.substring(fileUriString.lastIndexOf(".") + 1);
                        System.out.println("#####" + fileUriString + fileType);
                        dbHelper = new DatabaseHelper(getApplication());
                        openDatabase();
                        createHomeworkTable();
                        // Bound parameters carry the values. The file_content column holds the URI
                        // string, not the image bytes.
                        database.execSQL("INSERT INTO store_homework"
                                    + " (file_type,file_content)"
                                    + " VALUES(?, ?);",
                                new Object[]{fileType, fileUriString});
                        // The connection is closed after each insert, so openDatabase opens it
                        // again on the next capture.
                        database.close();

                        SharedPreferences.Editor editor = prefs.edit();
                        // Stores 1 under "homework_file", which marks that a captured file is
                        // waiting.
                        editor.putInt("homework_file", 1);
                        editor.apply();
                        editor.commit();
                        Intent intent = new Intent(CameraHomeworkActivity.this, NavigationActivity.class);
                        intent.putExtra("assignhomework","back_to_assignhomework");
                        startActivity(intent);

                    }

                    // On failure no file row is written, no pref is set and the activity stays
                    // open; only a toast shows the camera's message.
                    @Override
                    public void onError(@NonNull ImageCapture.UseCaseError useCaseError, @NonNull String message, @Nullable Throwable cause) {

                        String msg = "Pic capture failed : " + message;
                        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
                        if (cause != null) {
                            cause.printStackTrace();
                        }
                    }
                });

            }
        });

        CameraX.bindToLifecycle(this, preview, imgCap);

    }

    /**
     * Rotates the preview around its centre by the negative of the display rotation; for example,
     * ROTATION_90 on a 1080 by 1920 view gives postRotate(-90, 540, 960). An unknown rotation
     * value returns without changing the transform.
     */
    private void updateViewTransform() {

        Matrix matrix = new Matrix();

        float w = viewFinder.getMeasuredWidth();
        float h = viewFinder.getMeasuredHeight();

        float centreX = w / 2f;
        float centreY = h / 2f;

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

        matrix.postRotate((float) -rotationDgr, centreX, centreY);
        viewFinder.setTransform(matrix);

    }
    /**
     * Opens the database named by DatabaseHelper.DATABASE_NAME directly through the activity,
     * creating it if it does not exist.
     */
    public void openDatabase() {

        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, MODE_PRIVATE, null);
    }

    /**
     * The IF NOT EXISTS clause makes repeated calls harmless, so this runs before every insert. It
     * must follow openDatabase, because it uses the database field.
     */
    public void createHomeworkTable() {
        // table to use in sqlite

        String CREATE_NOTIFY_TABLE = "CREATE TABLE IF NOT EXISTS "
                + "store_homework" + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type" + " VARCHAR" +", "
                + "file_content" + " BLOB"+");";

        database.execSQL(CREATE_NOTIFY_TABLE);
    }
}
