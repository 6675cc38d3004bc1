/*
 * Captures a photo through CameraX preview and image-capture use cases, records it as a numbered
 * row in a local SQLite files table, and posts the photo as Base64 JSON to a remote API. onCreate
 * reads the quiz, question, user and assessment ids from the "MyPrefs" preferences and the "time"
 * extra, then defers startCamera until the texture view has been laid out. On each capture,
 * onImageSaved picks the file order from the child count of the description screen's file table
 * and the highest stored order, inserts a row, calls uploadImages, writes the question position
 * back to preferences and opens the description activity again. applyPreviewRotation
 * counter-rotates the preview after each preview update and layout change.
 */
package org.galvivio.velammaldigital.athenaplus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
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

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.analytics.AppConstants;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in fields shared between onCreate, the capture callback and the database
 * helpers, so values read in onCreate are what every later capture uses.
 */
public class IPCameraActivity extends AppCompatActivity {
    private TextureView textureView;
    SharedPreferences prefs;
    /**
     * cameraPosition is read from "descposquestionno" but written back under "cameraposition";
     * lastFileOrder, insertedCount and nextOrder are working values for one capture, kept as
     * fields between captures.
     */
    int userId, cameraPosition, quizId, questionId,tableChildCount,lastFileOrder,insertedCount,nextOrder;
    String assessmentUniqueId, quizName, timeDesc;
    long assessmentId;
    /**
     * Reassigned by openDatabase and by getWritableDatabase, so openDatabase must run before
     * createTables or any execSQL on this handle.
     */
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    Cursor cursor = null;
    /**
     * Replaced by a new array on each capture, so each upload carries only the image just taken.
     */
    JSONArray imageList;
    int imageOrder;
    String fileType,fileName;
    ImageButton captureButton;

    /**
     * Reads the texture view's current width and height, which are only valid after layout; that
     * is why onCreate posts this call. unbindAll first keeps a repeated call from binding the use
     * cases twice.
     */
    private void startCamera() {
        CameraX.unbindAll();

        Rational aspectRatio = new Rational(textureView.getWidth(), textureView.getHeight());
        Size screen = new Size(textureView.getWidth(), textureView.getHeight());

        PreviewConfig previewConfig = new PreviewConfig.Builder().setTargetAspectRatio(aspectRatio).setTargetResolution(screen).build();
        Preview preview = new Preview(previewConfig);

        preview.setOnPreviewOutputUpdateListener(new Preview.OnPreviewOutputUpdateListener() {
            @Override
            public void onUpdated(Preview.PreviewOutput output) {
                // Removing and re-adding the view before swapping its SurfaceTexture lets it take
                // the new output; index 0 puts it first in drawing order, beneath any sibling
                // views.
                ViewGroup parent = (ViewGroup) textureView.getParent();
                parent.removeView(textureView);
                parent.addView(textureView, 0);
                textureView.setSurfaceTexture(output.getSurfaceTexture());
                // A new preview output can arrive with a different surface, so the
                // counter-rotation is applied again each time.
                applyPreviewRotation();
            }
        });


        // The target rotation is read once here, so turning the device after startCamera does not
        // change the rotation recorded for captures.
        ImageCaptureConfig imageCaptureConfig = new ImageCaptureConfig.Builder().setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY).setTargetRotation(getWindowManager().getDefaultDisplay().getRotation()).build();
        final ImageCapture imageCapture = new ImageCapture(imageCaptureConfig);
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is named by the current time in milliseconds under
                // AppConstants.documentsPath; the listener then receives it once the JPEG is
                // written.
                File file = new File(AppConstants.documentsPath + "/" + System.currentTimeMillis() + ".jpg");
                imageCapture.takePicture(file, new ImageCapture.OnImageSavedListener() {
                    @Override
                    public void onImageSaved(File file) {
                        file.getAbsolutePath();
                        System.out.println("DDd"+file.getAbsolutePath());
                        // The saved JPEG is decoded and re-compressed at quality 50 to shrink the
                        // upload; Base64.DEFAULT wraps the output with line breaks.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                        byte[] byteArray = baos.toByteArray();
                        String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        // The child count of the description activity's static fileTable picks the
                        // branch: zero means no file rows are shown yet, so this image gets order
                        // 1.
                        tableChildCount = (IPAssessmentquizdescActivityAP.fileTable.getChildCount());
                        System.out.println("tablelayoutcountcamera"+tableChildCount);
                        JSONObject jObject = new JSONObject();
                        try {
                            imageList = new JSONArray();
                            if(tableChildCount==0)
                            {
                                System.out.println("no count"+tableChildCount);
                                fileType = "JPEG";
                                fileName = "img_camera_01";
                                imageOrder = 1;
                                dbHelper = new DatabaseHelper(getApplication());
                                openDatabase();
                                createTables();
                                // Values are bound through the ? placeholders; file_content stores
                                // only the fixed name, while the image bytes go to the server
                                // alone.
                                String query1 = "INSERT INTO athenaplus_assessment_files (quiz_id,quiz_name,question_id,file_type,file_content,file_order) VALUES(?, ?, ?, ?, ?, ?);";
                                database.execSQL(query1, new Object[]{quizId, quizName, questionId, fileType, fileName, imageOrder});
                                database.close();

                                try {

                                    JSONObject imgObj = new JSONObject();
                                    imgObj.put("filetype", fileType);
                                    imgObj.put("filecontent", encodedImage);
                                    imgObj.put("order", imageOrder);
                                    imageList.put(imgObj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                jObject.put("imglist", imageList);
                                Log.e("ansimg", imageList.toString());
                            }
                            else {
                                System.out.println("yes count"+tableChildCount);
                                try {
                                    // The database is opened and createTables run first so the
                                    // files table exists before the max query, then a writable
                                    // handle from the helper is used for the read.
                                    dbHelper = new DatabaseHelper(getApplication());
                                    openDatabase();
                                    createTables();
                                    database.close();
                                    database = dbHelper.getWritableDatabase();
                                    // For a question with no rows, max(file_order) yields NULL,
                                    // which getInt reads as 0, so lastFileOrder becomes 0 and the
                                    // next order is 1.
                                    cursor = database.rawQuery("SELECT max(file_order)  FROM " + "athenaplus_assessment_files" + "  WHERE question_id='" + questionId + "'", null);
                                    // An aggregate query returns one row, so this loop reads a
                                    // single value.
                                    if (cursor.moveToFirst()) {
                                        do {
                                            lastFileOrder = (cursor.getInt(0));
                                            System.out.println("CURSORCamera2 " + lastFileOrder);
                                        } while (cursor.moveToNext());
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (cursor != null)
                                        cursor.close();
                                    dbHelper.close();
                                }
                                System.out.println("CURSORCamera " + lastFileOrder);
                                // Example: stored max 3 gives firstOrder 4 and endOrder 5; the
                                // loop runs once with nextOrder 4, inserting order 4 and sending
                                // order 4.
                                int firstOrder = lastFileOrder + 1;
                                int endOrder = firstOrder + 1;
                                fileType = "JPEG";
                                fileName = "img_camera_01";
                                insertedCount = 0;
                                nextOrder = firstOrder;
                                // Both conditions stop after one pass, since insertedCount reaches
                                // 1 and nextOrder reaches endOrder together.
                                while (insertedCount < 1 && nextOrder < endOrder)
                                {
                                    try {
                                        JSONObject imgObj1 = new JSONObject();
                                        imgObj1.put("filetype", fileType);
                                        imgObj1.put("filecontent", encodedImage);
                                        imgObj1.put("order", nextOrder);
                                        imageList.put(imgObj1);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Each insert reopens the database file, ensures the tables
                                    // exist, writes, then closes the handle again.
                                    dbHelper = new DatabaseHelper(getApplication());
                                    openDatabase();
                                    createTables();
                                    String query1 = "INSERT INTO athenaplus_assessment_files (quiz_id,quiz_name,question_id,file_type,file_content,file_order) VALUES(?, ?, ?, ?, ?, ?);";
                                    database.execSQL(query1, new Object[]{quizId, quizName, questionId, fileType, fileName, nextOrder});
                                    database.close();
                                    insertedCount++;
                                    nextOrder++;
                                }

                                jObject.put("imglist", imageList);
                                Log.e("ansimg", imageList.toString());

                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                        // Runs after the try block whether or not JSON building succeeded; the
                        // upload is asynchronous, so the activity below starts before any response
                        // arrives.
                        uploadImages(userId,quizId, questionId,assessmentId,imageList);

                        // commit writes the position and question id synchronously, so they are
                        // stored before the next activity starts.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("cameraposition", cameraPosition);
                        editor.putInt("cameraqid", questionId);
                        editor.commit();
                        // The time value read from the "time" extra is passed on under "timedesc";
                        // this activity is not finished here.
                        Intent intent = new Intent(IPCameraActivity.this, IPAssessmentquizdescActivityAP.class);
                        intent.putExtra("timedesc", timeDesc);
                        startActivity(intent);

                    }

                    @Override
                    public void onError(ImageCapture.UseCaseError useCaseError, String message, Throwable cause) {
                        String msg = "Pic capture failed : " + message;
                        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
                        if (cause != null) {
                            cause.printStackTrace();
                        }
                    }

                });

            }
        });

        //bind to lifecycle:
        CameraX.bindToLifecycle(this, preview, imageCapture);
    }

    /**
     * Builds a fresh matrix each call and rotates about the measured centre; for a 1080 by 1920
     * view at ROTATION_90 it turns -90 degrees around (540, 960).
     */
    private void applyPreviewRotation() {
        Matrix matrix = new Matrix();
        float w = textureView.getMeasuredWidth();
        float h = textureView.getMeasuredHeight();
        float cX = w / 2f;
        float cY = h / 2f;

        int rotationDgr;
        // The display's rotation is compared with the Surface.ROTATION_ constants 0
        // to 3. Any other value returns early and leaves the current transform in place.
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
        // The negative angle undoes the display's rotation so the preview stays upright relative
        // to the screen.
        matrix.postRotate((float) -rotationDgr, cX, cY);
        textureView.setTransform(matrix);
    }


    /**
     * Creates the service on each call and enqueues the request; Retrofit on Android runs these
     * callbacks on the main thread, so toasts and view changes are allowed there.
     */
    private void uploadImages(int user_id,int quiz_id,int question_id, long assessment_id, JSONArray imglist) {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.addDescriptiveImage(user_id,quiz_id,question_id,assessment_id,imglist);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse>  call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {
                    ApiResponse successResponse = response.body();
                    // Success needs both an HTTP success code and a body whose status code is 200;
                    // only then is the description activity's static progress bar hidden.
                    if (successResponse!= null && successResponse.getStatusCode() == 200) {
                        Toast.makeText(IPCameraActivity.this, R.string.upload_files, Toast.LENGTH_LONG).show();
                        IPAssessmentquizdescActivityAP.progressBar.setVisibility(View.GONE);

                    }
                }
                else {
                    // error case
                    switch (response.code()) {
                        // Only a 400 response is reported, using the "status" field of the error
                        // body; any read or parse failure shows the generic server error, and
                        // other codes show nothing.
                        case 400:
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(IPCameraActivity.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(IPCameraActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                            break;

                    }

                }
            }

            @Override
            public void onFailure(Call<ApiResponse>  call, Throwable t) {
                Log.d("failure", String.valueOf(t.getMessage()));
                // A failure while connected is treated as a server error; otherwise the user is
                // told the connection is down.
                if(ConnectivityReceiver.isConnected())
                {
                    call.cancel();
                    Toast.makeText(IPCameraActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(IPCameraActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        textureView = findViewById(R.id.view_finder);
        captureButton = findViewById(R.id.imgCapture);

        // Missing integer keys default to 0 and strings to empty, so an unset question id is
        // stored and uploaded as 0.
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        cameraPosition = prefs.getInt("descposquestionno", 0);
        quizId = prefs.getInt("quizid", 0);
        quizName = prefs.getString("quiz_name", "");
        questionId = prefs.getInt("qid", 0);
        userId = prefs.getInt("userid", 0);
        assessmentUniqueId = prefs.getString("assessmentuniqueid", "");
        // getExtras must not be null here, so this activity expects to be started with extras,
        // including "time".
        timeDesc = getIntent().getExtras().getString("time");

        // A non-numeric id, including the empty default, throws and is ignored, leaving
        // assessmentId at 0 for the upload.
        try {
            assessmentId = Long.parseLong(assessmentUniqueId);
            System.out.println("*********" + assessmentUniqueId + assessmentId);
        } catch (NumberFormatException e) {

        }
        // Posting runs startCamera after the view has been measured, so its width and height are
        // non-zero when the aspect ratio and resolution are built.
        textureView.post(new Runnable() {
            @Override
            public void run() {
                startCamera();
            }

        });

        // Any layout change, such as after a rotation, re-applies the counter-rotation with the
        // new measured size.
        textureView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                applyPreviewRotation();
            }
        });

    }

    /**
     * Opens the file named by DatabaseHelper.DATABASE_NAME directly, so this handle and the
     * helper's reach the same database.
     */
    public void openDatabase() {
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, MODE_PRIVATE, null);
    }

    /**
     * IF NOT EXISTS makes repeated calls harmless, which matters because every capture path calls
     * this before touching the files table.
     */
    public void createTables() {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "athenaplus_assessment" + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id" + " INTEGER, "
                + "quiz_name" + " VARCHAR, "
                + "question_id" + " INTEGER, "
                + "question_description" + " VARCHAR, "
                + "question_image" + " VARCHAR, "
                + "option1_id" + " INTEGER, "
                + "option1_text" + " VARCHAR, "
                + "option1_image" + " VARCHAR, "
                + "option2_id" + " INTEGER, "
                + "option2_text" + " VARCHAR, "
                + "option2_image" + " VARCHAR, "
                + "option3_id" + " INTEGER, "
                + "option3_text" + " VARCHAR, "
                + "option3_image" + " VARCHAR, "
                + "option4_id" + " INTEGER, "
                + "option4_text" + " VARCHAR, "
                + "option4_image" + " VARCHAR, "
                + "user_selected_option_id" + " INTEGER, "
                + "ans_id" + " INTEGER, "
                + "result" + " INTEGER, "
                + "feedback_text" + " VARCHAR, "
                + "feedback_image" + " VARCHAR,  "
                + "start_date" + " VARCHAR, "
                + "end_date" + " VARCHAR, "
                + "state" + " VARCHAR, "
                + "marks" + " VARCHAR, "
                + "grade" + " VARCHAR, "
                + "question_type" + " INTEGER, "
                + "question_mark" + " INTEGER, "
                + "answer_type" + " VARCHAR, "
                + "desc_text" + " VARCHAR );");

        // Each row links a file name and its file_order to a quiz and question; the capture code
        // numbers orders per question_id.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "athenaplus_assessment_files" + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id" + " INTEGER, "
                + "quiz_name" + " VARCHAR, "
                + "question_id" + " INTEGER, "
                + "file_type" + " VARCHAR, "
                + "file_content" + " VARCHAR, "
                + "file_order" + " INTEGER );");

    }

}
