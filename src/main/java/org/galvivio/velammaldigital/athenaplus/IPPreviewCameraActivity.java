/*
 * Captures one photo for a descriptive quiz question, records it in local SQLite and uploads it as
 * Base64 JSON, then returns to the quiz screen. onCreate reads the quiz, question and user ids
 * from the "MyPrefs" preferences and posts setupCamera until the texture view has been laid out.
 * setupCamera binds a CameraX preview and still-capture use case and wires the capture button.
 * Each saved image gets a file order, a row in athenaplus_assessment_files, and a one-entry image
 * list; uploadFiles sends that list before the quiz activity starts. openDatabase must run before
 * createTables and each insert, because they share the database field.
 */
package org.galvivio.velammaldigital.athenaplus;

import android.annotation.SuppressLint;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.analytics.AppConstants;
import app.db.DatabaseHelper;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the camera state and the quiz context for one capture session; the int and long fields are
 * filled from preferences in onCreate and read later inside the capture callback.
 */
public class IPPreviewCameraActivity extends AppCompatActivity {
    private TextureView previewView;
    ImageButton captureButton;
    SharedPreferences prefs;
    String assessmentUniqueId, cameraTime;
    /**
     * Shared by the max-order query and its finally block, which closes it when it is not null.
     */
    Cursor cursor = null;
    /**
     * tableLayoutCount comes from the "tlc" preference and chooses the file-order branch;
     * maxFileOrder, nextFileOrder and insertedCount are fields, so they keep their values between
     * captures.
     */
    int quizId, userId, questionPosition, questionId, tableLayoutCount, insertedCount, maxFileOrder, fileOrder, nextFileOrder;
    /**
     * Stays 0 when the stored unique id cannot be parsed as a long, and is then uploaded as 0.
     */
    long assessmentId;
    /**
     * Replaced with a fresh array on every saved image, so each upload carries only that capture.
     */
    JSONArray imageList;
    String quizName, fileType, fileName;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;

    @SuppressLint("RestrictedApi")
    private void setupCamera() {
        CameraX.unbindAll();
        Rational aspectRatio = new Rational(previewView.getWidth(), previewView.getHeight());
        Size screen = new Size(previewView.getWidth(), previewView.getHeight()); //size of the screen

        PreviewConfig previewConfig = new PreviewConfig.Builder()
                .setTargetAspectRatio(aspectRatio)
                .setTargetResolution(screen)
                .build();

        Preview preview = new Preview(previewConfig);

        preview.setOnPreviewOutputUpdateListener(
                new Preview.OnPreviewOutputUpdateListener() {
                    @Override
                    public void onUpdated(Preview.PreviewOutput output) {
                        // Detaches the view and re-adds it at index 0 before the new surface
                        // texture is assigned; index 0 keeps it drawn behind its sibling views.
                        ViewGroup parent = (ViewGroup) previewView.getParent();
                        parent.removeView(previewView);
                        parent.addView(previewView, 0);
                        previewView.setSurfaceTexture(output.getSurfaceTexture());
                        updatePreviewTransform();
                    }
                });

        // The target rotation is the display rotation at setup time, so captured images follow the
        // orientation the device had when the camera was bound.
        ImageCaptureConfig captureConfig = new ImageCaptureConfig.Builder()
                // We don't set a resolution for image capture; instead, we
                // select a capture mode.
                .setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY)
                .setTargetRotation(getWindowManager().getDefaultDisplay().getRotation())
                .build();

        final ImageCapture imageCapture = new ImageCapture(captureConfig);

        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each capture writes a new file named by the current time in milliseconds under
                // AppConstants.documentsPath, so captures do not overwrite each other.
                File file = new File( AppConstants.documentsPath + "/"+ System.currentTimeMillis() + ".jpg");
                        imageCapture.takePicture(

                                file,
                                new ImageCapture.OnImageSavedListener() {
                                    @Override
                                    public void onImageSaved(@NonNull File file) {
                                        file.getAbsolutePath();
                                        System.out.println("DDd"+file.getAbsolutePath());
                                        // The file on disk keeps its full quality; only the upload
                                        // copy is decoded and recompressed to JPEG quality 50,
                                        // then Base64-encoded with DEFAULT flags, which insert
                                        // line breaks into the string.
                                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                        ByteArrayOutputStream baos=new ByteArrayOutputStream();
                                        bitmap.compress(Bitmap.CompressFormat.JPEG,50, baos);
                                        byte[] b=baos.toByteArray();
                                        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                                        System.out.println("tablelayoutcountcamera"+tableLayoutCount);
                                        JSONObject jsonObject = new JSONObject();
                                        imageList = new JSONArray();
                                        // A "tlc" value of 0 takes the first-file path with a
                                        // fixed order of 1; any other value derives the order from
                                        // the rows already stored for this question.
                                        if (tableLayoutCount==0) {
                                            System.out.println("no count"+tableLayoutCount);
                                            fileType = "JPEG";
                                            fileName = "img_camera_01";
                                            fileOrder = 1;
                                            //--------------DB-------------
                                            dbHelper = new DatabaseHelper(getApplication());
                                            openDatabase();
                                            createTables();
                                            // file_content stores the fixed name "img_camera_01"
                                            // and not the image; the Base64 data goes only into
                                            // the JSON upload.
                                            String tblquery = "INSERT INTO athenaplus_assessment_files"
                                                    + " (quiz_id,quiz_name,question_id,file_type,file_content,file_order) VALUES" +
                                                    "(?, ?, ?, ?, ?, ?);";
                                            // Bound arguments keep quizName and the other values
                                            // out of the SQL text.
                                            database.execSQL(tblquery, new Object[]{quizId, quizName, questionId,
                                                    fileType, fileName, fileOrder});
                                            database.close();
                                            try {
                                                JSONObject fileObj = new JSONObject();
                                                fileObj.put("filetype", fileType);
                                                fileObj.put("filecontent", encodedImage);
                                                fileObj.put("order", fileOrder);
                                                imageList.put(fileObj);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                jsonObject.put("imglist", imageList);
                                                Log.e("ansimg", imageList.toString());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        else {
                                            System.out.println("yes count"+tableLayoutCount);
                                            //-----------DB----------------------
                                            try {
                                                // createTables runs on the database opened by
                                                // openDatabase, which is then closed; the max-order
                                                // query runs on the helper's writable database
                                                // instead.
                                                dbHelper = new DatabaseHelper(getApplication());
                                                // Creating Tables
                                                openDatabase();
                                                createTables();
                                                database.close();
                                                database = dbHelper.getWritableDatabase();
                                                // max(file_order) always yields one row; with no
                                                // rows for the question it is NULL, which getInt
                                                // reads as 0, so the next order becomes 1. Example:
                                                // stored orders 1 and 2 give max 2 and a new order
                                                // of 3.
                                                cursor = database.rawQuery("SELECT max(file_order)  FROM athenaplus_assessment_files"
                                                        + "  WHERE question_id='" + questionId + "'", null);
                                                if (cursor.moveToFirst()) {
                                                    do {
                                                        maxFileOrder = cursor.getInt(0);
                                                        System.out.println("CURSORCamera2 " + maxFileOrder);
                                                    } while (cursor.moveToNext());
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (cursor != null) {
                                                    cursor.close();
                                                }
                                                if (database != null) {
                                                    database.close();
                                                }
                                            }
                                            System.out.println("CURSORCamera "+maxFileOrder);
                                            // Copies the maximum so the loop bounds stay fixed
                                            // while the fields change.
                                            int num = maxFileOrder;
                                            try{
                                                // Inserts exactly one row. Trace with num 2:
                                                // nextFileOrder starts at 3, 3 < 4 holds, the JSON
                                                // entry and row get order 3, insertedCount becomes
                                                // 1, then nextFileOrder steps to 4 and the loop
                                                // exits.
                                                for(nextFileOrder = num+1, insertedCount=0; insertedCount < 1; nextFileOrder++ ) {
                                                    if(nextFileOrder < num+2){
                                                        fileType = "JPEG";
                                                        fileName = "img_camera_01";
                                                        try {
                                                            JSONObject fileObj = new JSONObject();
                                                            fileObj.put("filetype", fileType);
                                                            fileObj.put("filecontent", encodedImage);
                                                            fileObj.put("order", nextFileOrder);
                                                            imageList.put(fileObj);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        //------------DB--------------
                                                        dbHelper = new DatabaseHelper(getApplication());
                                                        openDatabase();
                                                        createTables();
                                                        String tblquery = "INSERT INTO athenaplus_assessment_files"
                                                                + " (quiz_id,quiz_name,question_id,file_type,file_content,file_order) VALUES" +
                                                                "(?, ?, ?, ?, ?, ?);";
                                                        // Unlike the first-file path, this row stores
                                                        // nextFileOrder, the value one past the stored
                                                        // maximum.
                                                        database.execSQL(tblquery, new Object[]{quizId, quizName, questionId,
                                                                fileType, fileName, nextFileOrder});
                                                        database.close();
                                                        insertedCount++;
                                                    }
                                                }
                                                jsonObject.put("imglist", imageList);
                                                Log.e("ansimg", imageList.toString());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // progressBar is a static field of the quiz activity. It
                                        // is hidden again when the upload returns or fails.
                                        IPAssessmentPreviewQuizSQLiteActivityAP.progressBar.setVisibility(View.VISIBLE);
                                        // The upload is enqueued and runs asynchronously; the
                                        // preferences write and navigation below do not wait for
                                        // its result.
                                        uploadFiles(userId,quizId,questionId,assessmentId,imageList);

                                        // commit writes synchronously, so "cameraposition" and
                                        // "cameraqid" are stored before the quiz activity is
                                        // started.
                                        SharedPreferences.Editor editor = prefs.edit();
                                        System.out.println("strangecamera" + questionPosition);
                                        editor.putInt("cameraposition", questionPosition);
                                        editor.putInt("cameraqid", questionId);
                                        editor.commit();
                                        System.out.println("strangecamerastrangecamera" + questionPosition+"k"+questionId+cameraTime);
                                        // The quiz activity receives the stored camera time and
                                        // question position; this activity is not finished here.
                                        Intent i = new Intent(IPPreviewCameraActivity.this, IPAssessmentPreviewQuizSQLiteActivityAP.class);
                                        i.putExtra("time", cameraTime);
                                        i.putExtra("tpos", questionPosition);
                                        startActivity(i);
                                    }

                                    @Override
                                    public void onError(
                                            @NonNull ImageCapture.UseCaseError useCaseError,
                                            @NonNull String message,
                                            @Nullable Throwable cause) {
                                        // On failure only a toast is shown: no row is inserted,
                                        // nothing is uploaded and the user stays on the camera
                                        // screen to retry.
                                        String msg = "Pic capture failed : " + message;
                                        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
                                        if (cause != null) {
                                            cause.printStackTrace();
                                        }
                                    }
                                });
            }
        });

        // Ties both use cases to this activity's lifecycle, so the camera starts and stops with
        // it; the cast relies on AppCompatActivity being a LifecycleOwner.
        CameraX.bindToLifecycle((androidx.lifecycle.LifecycleOwner) this, preview, imageCapture);
    }

    /**
     * Rotates the preview around its centre by the negative of the display rotation. Example:
     * ROTATION_90 on a 1080×1920 view gives a -90° turn about (540, 960). It is called on each
     * preview update and each layout change.
     */
    private void updatePreviewTransform() {
        Matrix mx = new Matrix();
        float w = previewView.getMeasuredWidth();
        float h = previewView.getMeasuredHeight();

        float cX = w / 2f;
        float cY = h / 2f;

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
                // An unrecognised rotation value leaves the current transform unchanged.
                return;
        }

        mx.postRotate((float) -rotationDgr, cX, cY);
        previewView.setTransform(mx);
    }

    private void uploadFiles(int userId, int quizId, int questionId, long assessmentId, JSONArray imageList) {
                // Builds a new service for every call and enqueues the request, so the callbacks
                // arrive later on the main thread, where the toasts and the progress bar can be
                // touched.
                ApiClientFactory.createApiService().create(ApiService.class).addDescriptiveImage(userId, quizId, questionId, assessmentId, imageList).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // Hides the shared progress bar before any status check, so it is cleared
                        // on every response path.
                        IPAssessmentPreviewQuizSQLiteActivityAP.progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            ApiResponse res = response.body();
                            // Success needs both an HTTP 2xx and a body status of 200. Otherwise
                            // the server error toast is shown.
                            if (res != null && response.body().getStatusCode() == 200) {

                                Toast.makeText(IPPreviewCameraActivity.this, R.string.upload_files, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(IPPreviewCameraActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // 400 shows the "status" text from the error body. Any other code
                            // shows the server error toast.
                            switch (response.code()) {
                                case 400:
                                    try {
                                        // The error body is read once into a JSON object; a
                                        // missing body, non-JSON text or a missing "status" key
                                        // all fall through to the server error toast.
                                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                                        Toast.makeText(IPPreviewCameraActivity.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        Toast.makeText(IPPreviewCameraActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                default:
                                    Toast.makeText(IPPreviewCameraActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // String.valueOf turns a null message into the text "null" before it is
                        // logged.
                        Log.d("failure", String.valueOf(t.getMessage()));
                        IPAssessmentPreviewQuizSQLiteActivityAP.progressBar.setVisibility(View.GONE);
                        // The connectivity check tells a server-side failure apart from a lost
                        // connection, and each case shows its own toast.
                        if (ConnectivityReceiver.isConnected()) {
                            call.cancel();
                            Toast.makeText(IPPreviewCameraActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(IPPreviewCameraActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        previewView = findViewById(R.id.view_finder);
        captureButton = findViewById(R.id.imgCapture);

        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        questionPosition = prefs.getInt("descposquestionno", 0);
        quizId = prefs.getInt("quizid", 0);
        quizName = prefs.getString("quiz_name", "");
        questionId = prefs.getInt("qid", 0);

        userId = prefs.getInt("userid", 0);
        assessmentUniqueId = prefs.getString("assessmentuniqueid", "");
        tableLayoutCount   = prefs.getInt("tlc", 0);
        cameraTime = prefs.getString("t_camera", "");
        System.out.println("####"+questionPosition+questionId+cameraTime);
        try{
            // Parse errors are swallowed, leaving assessmentId at 0 for the upload.
            assessmentId = Long.parseLong(assessmentUniqueId);
            System.out.println("*********"+assessmentUniqueId+assessmentId);
        }
        catch (NumberFormatException e) {

        }
        // Posting defers setupCamera until after the first layout pass, when the view's width and
        // height are known.
        previewView.post(
                new Runnable() {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public void run() {
                        // Everything has been laid out; we can now set up CameraX
                        setupCamera();
                    }
                });

        // Every time the provided texture view changes, recompute layout
        previewView.addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(
                            View v,
                            int left,
                            int top,
                            int right,
                            int bottom,
                            int oldLeft,
                            int oldTop,
                            int oldRight,
                            int oldBottom) {
                        // Reapplies the rotation whenever the view's bounds change, since the
                        // transform depends on the measured width and height.
                        updatePreviewTransform();
                    }
                });
    }

    /**
     * Opens or creates the database with mode 0 and stores it in the shared field; every caller in
     * this activity closes it after use.
     */
    public void openDatabase() {
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, 0, null);
    }

    /**
     * Both statements use IF NOT EXISTS, so calling this before each insert only creates the
     * tables the first time. This activity only writes to athenaplus_assessment_files.
     */
    public void createTables() {
        String CREATE_TABLE_ASSESSMENT = "CREATE TABLE IF NOT EXISTS "
                + "athenaplus_assessment" + "("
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
                + "desc_text" + " VARCHAR "
                + ");";

        database.execSQL(CREATE_TABLE_ASSESSMENT);

        // Each row links a file to quiz_id and question_id, and file_order is the column the max
        // query reads to number the next capture.
        String CREATE_TABLE_ASSESSMENT_FILES = "CREATE TABLE IF NOT EXISTS "
                + "athenaplus_assessment_files" + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id" + " INTEGER, "
                + "quiz_name" + " VARCHAR, "
                + "question_id" + " INTEGER, "
                + "file_type" + " VARCHAR, "
                + "file_content" + " VARCHAR, "
                + "file_order" + " INTEGER "
                + ");";

        database.execSQL(CREATE_TABLE_ASSESSMENT_FILES);
    }
}
