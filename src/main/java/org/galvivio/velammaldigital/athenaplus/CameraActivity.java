/*
 * Shows a CameraX preview in a TextureView and captures a JPEG each time the capture button is
 * pressed. Each saved photo is decoded, recompressed at quality 50 and Base64-encoded. It is then
 * recorded as a row in the local athenaplus_assessment_files table under the next file order for
 * the question, and sent with the user, quiz, question and assessment ids to an upload endpoint
 * before control returns to AssessmentquizdescActivityAP. onCreate reads the ids from
 * SharedPreferences before setupCamera runs, and the capture callback relies on those fields being
 * set.
 */
package org.galvivio.velammaldigital.athenaplus;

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
import app.db.DatabaseHelper;
import app.analytics.AppConstants;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CameraActivity extends AppCompatActivity {

    ImageButton captureButton;
    private TextureView viewFinder;
    SharedPreferences prefs;
    /**
     * Fields shared between onCreate and the capture callback; descPosition and questionId are
     * written back to preferences after every capture, and the order counters are recomputed on
     * each capture.
     */
    int descPosition,userId,quizId,questionId,insertedCount,nextFileOrder,maxFileOrder, listChildCount,fileOrder;
    String time,fileType,fileName,quizName,assessmentUniqueId;
    long assessmentId;

    /**
     * Recreated on every capture, so each upload carries only the entry for the photo just taken.
     */
    JSONArray imageList;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    /**
     * Held as a field so the finally block in the append path can close it whether or not the
     * query succeeded.
     */
    Cursor  cursor = null;

    /**
     * unbindAll drops any use cases bound earlier, so that binding preview and capture again at
     * the end starts from a clean state.
     */
    private void setupCamera() {
        CameraX.unbindAll();

        //  Create a configuration object for the viewfinder use case
        Rational aspRatio =new Rational (viewFinder.getWidth(), viewFinder.getHeight());
        Size screen = new Size(viewFinder.getWidth(), viewFinder.getHeight());
        PreviewConfig previewConfig = new PreviewConfig.Builder().setTargetAspectRatio(aspRatio).setTargetResolution(screen).build();
        Preview preview = new Preview(previewConfig);
        preview.setOnPreviewOutputUpdateListener((Preview.PreviewOutput output) -> {
            // Removing the view and adding it back at index 0 lets it take the new surface texture
            // while keeping it first among its parent's children, so it is drawn beneath siblings
            // such as the capture button.
            ViewGroup parent = (ViewGroup) viewFinder.getParent();
            parent.removeView(viewFinder);
            parent.addView(viewFinder, 0);

            viewFinder.setSurfaceTexture(output.getSurfaceTexture());
            // A fresh surface texture starts with no transform, so the display rotation is applied
            // again here.
            updateTextureTransform();

        });

        // Create a configuration object for the image capture use case
        ImageCaptureConfig imageCaptureConfig = new ImageCaptureConfig.Builder().setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY).setTargetRotation(getWindowManager().getDefaultDisplay().getRotation()).build();
        ImageCapture imageCapture = new ImageCapture(imageCaptureConfig);

        captureButton.setOnClickListener(view -> {
            // Naming the file by the current time in milliseconds gives each capture its own JPEG
            // in the documents directory.
            File file = new File(AppConstants.documentsPath + "/" + System.currentTimeMillis() + ".jpg");
            imageCapture.takePicture(file, new ImageCapture.OnImageSavedListener() {
                @Override
                public void onImageSaved(@NonNull File file) {
                    String path = file.getAbsolutePath();
                    System.out.println("DDd"+file.getAbsolutePath());
                    // The full-size JPEG is decoded and then re-encoded at quality 50 before
                    // Base64 encoding, which shrinks the payload sent to the server.
                    Bitmap bitmaps = BitmapFactory.decodeFile (file.getAbsolutePath());
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmaps.compress(Bitmap.CompressFormat.JPEG, 50, baos); //50 is the level of compression
                    byte[] b = baos.toByteArray();
                    String encimage = Base64.encodeToString(b, Base64.DEFAULT);

                    // The other activity's static file table decides the path: no rows means this
                    // is the question's first file (order 1), otherwise the next order is read
                    // from the database.
                    listChildCount = AssessmentquizdescActivityAP.fileListTable.getChildCount();

                    System.out.println("tablelayoutcountcamera"+listChildCount);

                    JSONObject jsonObject = new JSONObject();
                    imageList = new JSONArray();

                    if(listChildCount==0){

                        System.out.println("no count"+listChildCount);
                        fileOrder=1;
                        fileType="JPEG";
                        fileName="img_camera_01";
                        dbHelper=new DatabaseHelper(getApplication());
                        openDatabase();
                        createTables();
                        // Values are bound as parameters; file_content receives the fixed name in
                        // fileName, while the Base64 image goes only into the upload list.
                        String sql = "INSERT INTO athenaplus_assessment_files (quiz_id,quiz_name,question_id,file_type,file_content,file_order) VALUES" +
                                "(?, ?, ?, ?, ?, ?);";
                        database.execSQL(sql, new Object[]{quizId, quizName, questionId, fileType, fileName, fileOrder});
                        database.close();


                        JSONObject imObj=null;
                        try {
                            imObj=new JSONObject();
                            imObj.put("filetype",fileType);
                            imObj.put("filecontent",encimage);
                            imObj.put("order",fileOrder);
                            imageList.put(imObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            jsonObject.put("imglist", imageList);
                            Log.e("ansimg", imageList.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        System.out.println("yes count"+listChildCount);
                        try {
                            dbHelper = new DatabaseHelper(getApplication());
                            openDatabase();
                            createTables();
                            // This closes and then reassigns the handle that openDatabase just set.
                            database.close();
                            database = dbHelper.getWritableDatabase();

                            // The largest stored order is taken across every row with this
                            // question id, whatever the quiz; the id is concatenated directly into
                            // the SQL text.
                            String checklistfilecount = "SELECT max(file_order) " +" FROM " + "athenaplus_assessment_files" + "" +
                                    "  WHERE question_id='" + questionId + "'";
                            cursor = database.rawQuery(checklistfilecount, null);

                            // An aggregate query returns one row, so the loop runs once and leaves
                            // its value in maxFileOrder.
                            if (cursor.moveToFirst()) {
                                do {

                                    maxFileOrder= cursor.getInt(0);
                                    System.out.println("CURSORCamera2 "+maxFileOrder);

                                } while (cursor.moveToNext());

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                            if (dbHelper != null) {
                                dbHelper.close();
                            }
                        }
                        System.out.println("CURSORCamera "+maxFileOrder);
                        insertedCount = 0;
                        fileType="JPEG";
                        fileName="img_camera_01";
                        // The loop body runs exactly once. If the stored maximum is 3,
                        // nextFileOrder starts at 4 and one row with order 4 is inserted. The loop
                        // then stops because insertedCount is 1 and 5 is not below 5.
                        nextFileOrder=maxFileOrder+1;
                        while (insertedCount < 1 && nextFileOrder < (maxFileOrder+1)+1) {

                            JSONObject imObj = null;
                            try {
                                imObj = new JSONObject();
                                imObj.put("filetype", fileType);
                                imObj.put("filecontent", encimage);
                                imObj.put("order", nextFileOrder);
                                imageList.put(imObj);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The database is reopened and the tables ensured before every insert,
                            // then closed again right after it.
                            dbHelper = new DatabaseHelper(getApplication());
                            openDatabase();
                            createTables();
                            String sql = "INSERT INTO athenaplus_assessment_files (quiz_id,quiz_name,question_id,file_type,file_content,file_order) VALUES" +
                                    "(?, ?, ?, ?, ?, ?);";
                            database.execSQL(sql, new Object[]{quizId, quizName, questionId, fileType, fileName, nextFileOrder});
                            database.close();

                            insertedCount++;
                            nextFileOrder++;
                        }
                        try {
                            jsonObject.put("imglist", imageList);
                            Log.e("ansimg", imageList.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The upload is enqueued asynchronously, so the activity goes on to save
                    // preferences and start the next screen without waiting for the response.
                    uploadImages(userId,quizId,questionId,assessmentId, imageList);
                    SharedPreferences.Editor editor = prefs.edit();
                    System.out.println("strangecamera"+descPosition);
                    // The question position and id are saved under these keys, and commit writes
                    // them synchronously before the next activity starts.
                    editor.putInt("cameraposition",descPosition);
                    editor.putInt("cameraqid",questionId);
                    editor.commit();
                    System.out.println("strangecamerastrangecamera"+descPosition+"k"+questionId);
                    Intent intent = new Intent(CameraActivity.this, AssessmentquizdescActivityAP.class);
                    // The time value received in onCreate is passed back under the key timedesc.
                    intent.putExtra("timedesc",time);
                    startActivity(intent);

                }

                @Override
                public void onError(@NonNull ImageCapture.UseCaseError imageCaptureError, @NonNull String message, @Nullable Throwable cause) {
                    String msg = "Pic capture failed : " + message;
                    Toast.makeText(CameraActivity.this.getBaseContext(), msg, Toast.LENGTH_LONG).show();
                    if(cause != null) {
                        cause.printStackTrace();
                    }
                }
            });
        });
        CameraX.bindToLifecycle(this, preview, imageCapture);
    }

    /**
     * Counter-rotates the preview about its centre by the display rotation. For ROTATION_90 on a
     * 1080x1920 view, the matrix rotates -90 degrees around (540, 960); any unrecognised rotation
     * value returns without changing the transform.
     */
    private void updateTextureTransform() {
        Matrix matrix = new Matrix();
        float w = viewFinder.getMeasuredWidth();
        float h = viewFinder.getMeasuredHeight();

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
                return;
        }

        matrix.postRotate((float) -rotationDgr, cX, cY);
        viewFinder.setTransform(matrix);
    }
    /**
     * A new service is built for each call. Retrofit on Android delivers the callbacks on the main
     * thread, which lets them show toasts and change views directly.
     */
    private void uploadImages(int userId, int quizId, int questionId, long assessmentId, JSONArray imageList) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);

        Call<ApiResponse> call = apiService.addDescriptiveImage(userId,quizId, questionId, assessmentId, imageList);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Success needs both an HTTP success code and a body status of 200; only then is
                // the other activity's static progress bar hidden, and other non-400 error codes
                // show nothing.
                if (response.isSuccessful()) {
                    ApiResponse status = response.body();
                    if( status!= null && status.getStatusCode() == 200 ){
                        Toast.makeText(CameraActivity.this, R.string.upload_files, Toast.LENGTH_LONG).show();
                        AssessmentquizdescActivityAP.progressBar.setVisibility(View.GONE);
                    }
                }else{
                    if(response.code()==400) {
                        try {
                            // A 400 body is parsed as JSON and its status field is shown; any
                            // failure while reading or parsing falls back to the generic server
                            // error message.
                            JSONObject obj = new JSONObject(response.errorBody().string());
                            Toast.makeText(CameraActivity.this, obj.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(CameraActivity.this, R.string.server_error,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d("failure", String.valueOf(t.getMessage()));
                // With a connection present, the failure is reported as a server error; without
                // one, the disconnected message is shown instead.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(CameraActivity.this, R.string.server_error,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CameraActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        viewFinder = findViewById(R.id.view_finder);
        captureButton = findViewById(R.id.imgCapture);
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Missing preferences default to 0 or an empty string, so a capture would then be recorded
        // under quiz and question id 0.
        descPosition=prefs.getInt("descposquestionno", 0);
        quizId = prefs.getInt("quizid", 0);
        quizName= prefs.getString("quiz_name", "");
        questionId= prefs.getInt("qid", 0);
        userId = prefs.getInt("userid", 0);
        assessmentUniqueId= prefs.getString("assessmentuniqueid", "");
        Bundle extras = getIntent().getExtras();
        // The launching intent is expected to carry extras that include time.
        time = extras.getString("time");
        System.out.println("####"+descPosition+questionId);
        try{
            // assessmentId stays 0 unless the stored unique id parses as a long.
            assessmentId=Long.parseLong(assessmentUniqueId);
            System.out.println("*********"+assessmentUniqueId+assessmentId);
        }catch(NumberFormatException e) {
            // a non-numeric id leaves assessmentId unchanged
        }


        // Posting defers setupCamera until after the view's first layout, when its width and
        // height are known.
        viewFinder.post(() -> setupCamera());
        // Any change to the view's bounds, including after rotation, reapplies the preview
        // transform.
        viewFinder.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateTextureTransform();
            }
        });
    }
    /**
     * Opens the database file named by DatabaseHelper directly and stores the handle in the
     * database field that the insert and query code uses.
     */
    public void openDatabase( ) {
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }
    /**
     * Both tables are created only if they do not already exist, so calling this before every
     * insert costs little and does not disturb stored rows.
     */
    public void  createTables() {

        database.execSQL("CREATE TABLE IF NOT EXISTS "
                + "athenaplus_assessment"
                + "("
                + "id"
                + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id"
                + " INTEGER, "
                + "quiz_name"
                + " VARCHAR, "
                + "question_id"
                + " INTEGER, "
                + "question_description"
                + " VARCHAR, "
                + "question_image"
                + " VARCHAR, "
                + "option1_id"
                + " INTEGER, "
                + "option1_text"
                + " VARCHAR, "
                + "option1_image"
                + " VARCHAR, "
                + "option2_id"
                + " INTEGER, "
                + "option2_text"
                + " VARCHAR, "
                + "option2_image"
                + " VARCHAR, "
                + "option3_id"
                + " INTEGER, "
                + "option3_text"
                + " VARCHAR, "
                + "option3_image"
                + " VARCHAR, "
                + "option4_id"
                + " INTEGER, "
                + "option4_text"
                + " VARCHAR, "
                + "option4_image"
                + " VARCHAR, "
                + "user_selected_option_id"
                + " INTEGER, "
                + "ans_id"
                + " INTEGER, "
                + "result"
                + " INTEGER, "
                + "feedback_text"
                + " VARCHAR, "
                + "feedback_image"
                + " VARCHAR,  "
                + "start_date"
                + " VARCHAR, "
                + "end_date"
                + " VARCHAR, "
                + "state"
                + " VARCHAR, "
                + "marks"
                + " VARCHAR, "
                + "grade"
                + " VARCHAR, "
                + "question_type"
                + " INTEGER, "
                + "question_mark"
                + " INTEGER, "
                + "answer_type"
                + " VARCHAR, "
                + "desc_text"
                + " VARCHAR );");

        // One row per captured file, keyed by question; file_order numbers files within a
        // question, starting from 1.
        database.execSQL("CREATE TABLE IF NOT EXISTS "+ "athenaplus_assessment_files"
                + "(" + "id"
                + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "quiz_id"
                + " INTEGER, "
                + "quiz_name"
                + " VARCHAR, "
                + "question_id"
                + " INTEGER, "
                + "file_type"
                + " VARCHAR, "
                + "file_content"
                + " VARCHAR, "
                + "file_order"
                + " INTEGER );");
    }

}
