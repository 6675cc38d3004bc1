/*
 * Shows a live CameraX preview and saves a photo to the documents path when the capture button is
 * tapped. startCamera binds a preview and an image-capture use case to the activity lifecycle. It
 * is posted to the view finder so it runs after layout, when the view has a size. Each saved
 * photo's file URI and extension are written as a new row in the store_creative_corner table. The
 * preview screen is then opened, with that table row as the only data passed to it.
 */
package org.galvivio.velammaldigital.creativecorner;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraX;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureConfig;
import androidx.camera.core.Preview;
import androidx.camera.core.PreviewConfig;

import org.galvivio.velammaldigital.R;

import app.db.DatabaseHelper;
import app.analytics.AppConstants;

import java.io.File;

public class CCCameraActivity extends AppCompatActivity {

    private TextureView viewFinder;
    ImageButton captureButton;
    Uri imageUri;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    String uriString;
    String fileExtension;

    /**
     * Unbinding first lets startCamera run again without leaving earlier use cases bound.
     */
    private void startCamera() {

        CameraX.unbindAll();

        // Width and height are 0 before layout, which is why onCreate calls this through
        // viewFinder.post.
        Rational ratio = new Rational(viewFinder.getWidth(), viewFinder.getHeight());
        Size screen = new Size(viewFinder.getWidth(), viewFinder.getHeight());

        //setting up the preview screen size
        PreviewConfig previewConfig = new PreviewConfig.Builder().setTargetAspectRatio(ratio).setTargetResolution(screen).build();


        Preview preview = new Preview(previewConfig);

        // Runs when the preview output changes, including the first frame source.
        preview.setOnPreviewOutputUpdateListener(new Preview.OnPreviewOutputUpdateListener() {
            @Override
            public void onUpdated(Preview.PreviewOutput output) {

                ViewGroup parent = (ViewGroup) viewFinder.getParent();


                // Removes and re-adds the view at index 0, the back of the parent's drawing order,
                // before handing it the new surface texture.
                parent.removeView(viewFinder);
                parent.addView(viewFinder, 0);

                viewFinder.setSurfaceTexture(output.getSurfaceTexture());

                updatePreviewRotation();
            }
        });

        // MIN_LATENCY favours capture speed over image quality; rotation is fixed to the display
        // rotation at bind time.
        ImageCaptureConfig imageCaptureConfig = new ImageCaptureConfig.Builder()
                .setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY)
                .setTargetRotation(getWindowManager().getDefaultDisplay().getRotation())
                .build();

        final ImageCapture imageCapture = new ImageCapture(imageCaptureConfig);
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Named by the current time in milliseconds, so two taps in the same millisecond
                // would pick the same file.
                File savingPlace = new File(AppConstants.documentsPath + "/" + System.currentTimeMillis() + ".jpg");
                imageCapture.takePicture(savingPlace, new ImageCapture.OnImageSavedListener() {
                    @Override
                    public void onImageSaved(File file) {
                        file.getAbsolutePath();
                        System.out.println("DDd"+file.getAbsolutePath());

                        File outputFile = new File(file.getAbsolutePath());
                        imageUri = Uri.fromFile(outputFile);
                        System.out.println("EEEE"+imageUri);
                        uriString = imageUri.toString();


                        //get the file extension
                        fileExtension = uriString.substring(uriString.lastIndexOf(".")+1);
                        System.out.println("#####"+uriString+fileExtension);

                        //instantiate the database helper class
                        dbHelper =  new DatabaseHelper(getApplication());
                        //open the database
                        openDatabase();
                        //create the table if it does not exist
                        createTable();

                        // Only type and content are bound as parameters; image_tag and file_order
                        // get empty string literals. file_content holds the URI text, not the
                        // image bytes.
                        String insertStatementForQuestionTable = "INSERT INTO store_creative_corner (file_type,file_content,image_tag,file_order) " +
                                "VALUES(?, ?, "
                                + "'" +""+ "', "
                                + "'" +""+ "');";

                        database.execSQL(insertStatementForQuestionTable, new Object[]{fileExtension, uriString});
                        //close the database connection
                        database.close();

                        //on success open the preview page
                        Intent intent  = new Intent(CCCameraActivity.this, PreviewImagePageCreativeCornerActivity.class);
                        // No extras are attached to the Intent.
                        startActivity(intent);


                    }
                    @Override
                    public void onError(ImageCapture.UseCaseError useCaseError, String message, Throwable cause) {
                        String msg = "Pic capture failed : " + message;
                        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
                        if(cause != null) {
                            cause.printStackTrace();
                        }
                    }
                });
            }
        });

        // Binding to the activity lifecycle starts and stops the camera with the activity.
        CameraX.bindToLifecycle(
                this,
                preview, imageCapture);
    }

    /**
     * Counter-rotates the preview by the display rotation around the view centre. Example:
     * ROTATION_90 on a 1080x1920 view rotates by -90 degrees around (540, 960).
     */
    private void updatePreviewRotation(){

        int rotationDegree;

        Matrix matrix = new Matrix();

        float width = viewFinder.getMeasuredWidth();
        float height = viewFinder.getMeasuredHeight();

        float centerX = width / 2f;
        float centerY = height / 2f;

        int rotation = getWindowManager().getDefaultDisplay().getRotation();

        switch(rotation){
            case Surface.ROTATION_0:
                rotationDegree = 0;
                break;
            case Surface.ROTATION_90:
                rotationDegree = 90;
                break;
            case Surface.ROTATION_180:
                rotationDegree = 180;
                break;
            case Surface.ROTATION_270:
                rotationDegree = 270;
                break;
            default:
                // An unrecognised rotation value leaves the current transform in place.
                return;
        }

        matrix.postRotate( (float) -rotationDegree, centerX, centerY);
        viewFinder.setTransform(matrix);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera_activity);
        viewFinder = (TextureView) findViewById(R.id.view_finder);
        captureButton = findViewById(R.id.imgCapture);

        viewFinder.post(new Runnable() {
            @Override
            public void run() {
                startCamera();
            }
        });

        // Reapplies the rotation whenever the view is laid out again, such as after the size
        // changes.
        viewFinder.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updatePreviewRotation();
            }
        });

    }

    // Open or create the app database
    public void openDatabase() {
        // Opens the file by DatabaseHelper's name through the activity context; the dbHelper
        // instance created before this call is not used here.
        database = this.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, MODE_PRIVATE, null);
    }
    public void createTable() {
        // IF NOT EXISTS makes this safe to run before every insert; id autoincrements so each
        // capture gets a new row.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + "store_creative_corner" + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  " + "file_type" + " VARCHAR, "
                + "file_content" + " BLOB,  " + "image_tag" + " VARCHAR, "+"file_order" + " INTEGER );";

        database.execSQL(CREATE_TABLE);
    }
}
