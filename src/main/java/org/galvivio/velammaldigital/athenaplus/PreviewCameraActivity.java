/*
 * Takes a photo for a quiz answer with CameraX, records it in a local SQLite table, uploads it and
 * then returns to the quiz preview screen. onCreate loads the quiz, question and user values from
 * the "MyPrefs" preferences and posts startCamera so it runs after the view finder has been laid
 * out. startCamera binds a preview and an image capture use case to this activity's lifecycle and
 * wires the capture button. Each saved image is compressed and Base64-encoded, given the next file
 * order for its question, inserted as a row and sent through uploadFiles as a one-element JSON
 * list. The shared database field must be opened with openDatabase, and createTables must run,
 * before each insert.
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

public class PreviewCameraActivity extends AppCompatActivity {
    private TextureView viewFinder;
ImageButton captureButton;
    SharedPreferences prefs;
    /**
     * All of these except the scratch counters are loaded from preferences in onCreate.
     * tableLayoutCount picks the capture branch: 0 writes order 1 directly, and any other value
     * looks up the question's highest stored order. loopCount, fileOrder, imageOrder and
     * lastFileOrder are reused by every capture.
     */
    int quizId,questionId,loopCount,tableLayoutCount,fileOrder,imageOrder,lastFileOrder,questionPosition,userId;
    /**
     * cameraTime is passed back unchanged as the "time" extra when the quiz screen is started
     * again.
     */
    String quizName,assessmentUniqueId,cameraTime;
    String fileName;
    String fileType;
    /**
     * Parsed from assessmentUniqueId in onCreate; it stays 0 when that string is empty or not a
     * number.
     */
    long assessmentId;
    Cursor cursor=null;
    /**
     * Rebuilt on every capture, so each upload carries only the image just taken.
     */
    JSONArray imageList;
    /**
     * Reassigned by every openDatabase call and once from the helper's writable database; each
     * insert closes it straight after use.
     */
    SQLiteDatabase database;
    DatabaseHelper databaseHelper;

    /**
     * Runs from viewFinder.post, so the view finder already has its laid-out width and height.
     * unbindAll first removes any use cases bound by an earlier call before the new pair is bound
     * at the end.
     */
    private void startCamera() {
        CameraX.unbindAll();
        // Both targets come from the view finder's own size, for example 1080 by 1920 gives a
        // 1080:1920 ratio and that same target resolution.
        Rational aspectRatio = new Rational(viewFinder.getWidth(), viewFinder.getHeight());
        Size screen = new Size(viewFinder.getWidth(), viewFinder.getHeight()); //size of the screen


        PreviewConfig pConfig = new PreviewConfig.Builder().setTargetAspectRatio(aspectRatio).setTargetResolution(screen).build();
        Preview preview = new Preview(pConfig);

        preview.setOnPreviewOutputUpdateListener(
                new Preview.OnPreviewOutputUpdateListener() {
                    @Override
                    public void onUpdated(Preview.PreviewOutput output) {
                        // Removing the TextureView and adding it back lets it take the new
                        // SurfaceTexture. Index 0 draws it first, so it sits behind the parent's
                        // other children.
                        ViewGroup parent = (ViewGroup) viewFinder.getParent();
                        parent.removeView(viewFinder);
                        parent.addView(viewFinder, 0);

                        viewFinder.setSurfaceTexture(output.getSurfaceTexture());
                        // A new surface arrives without the old transform, so the rotation is
                        // applied again each time.
                        correctPreviewRotation();
                    }
                });

        // The display rotation is read once here, when the use case is built, and is not refreshed
        // on later captures.
        ImageCaptureConfig imageCaptureConfig = new ImageCaptureConfig.Builder()
                .setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY)
                .setTargetRotation(getWindowManager().getDefaultDisplay().getRotation())
                .build();
        final ImageCapture imageCapture = new ImageCapture(imageCaptureConfig);

        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The millisecond timestamp gives each capture its own file name in the documents
                // directory.
                File file = new File(AppConstants.documentsPath+"/"+System.currentTimeMillis() + ".jpg");
                imageCapture.takePicture(file, new ImageCapture.OnImageSavedListener() {
                    @Override
                    public void onImageSaved( File file) {
                        file.getAbsolutePath();
                       System.out.println("DDd"+file.getAbsolutePath());
                        // The saved JPEG is decoded and compressed again at quality 50 before
                        // encoding. Base64.DEFAULT wraps the output with line breaks.
                        Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bm.compress(Bitmap.CompressFormat.JPEG, 50, baos); //bm is the bitmap object
                        byte[] b = baos.toByteArray();
                        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                        System.out.println("tablelayoutcountcamera"+tableLayoutCount);
                        JSONObject imagejsonObject = new JSONObject();
                        imageList = new JSONArray();
                        // First-image branch: the order is fixed at 1 and no lookup is made.
                        if (tableLayoutCount == 0) {
                            System.out.println("no count" + tableLayoutCount);
                            fileType = "JPEG";
                            fileName = "img_camera_01";
                            imageOrder=1;
                            databaseHelper = new DatabaseHelper(getApplication());
                            openDatabase();
                            createTables();
                            // Values are bound as parameters. The file_content column receives the
                            // fixed name in fileName, while the Base64 data goes only into the
                            // JSON list.
                            String SQLQuery = "INSERT INTO athenaplus_assessment_files (quiz_id,quiz_name,question_id,file_type,file_content,file_order)"
                                    + " VALUES(?, ?, ?, ?, ?,?);";
                            // The database is closed right after the insert, and the next capture
                            // opens it again.
                            database.execSQL(SQLQuery, new Object[]{quizId, quizName, questionId, fileType, fileName, imageOrder});
                            database.close();
                            try {
                                JSONObject json = new JSONObject();
                                json.put("filetype", fileType);
                                json.put("filecontent", encodedImage);
                                json.put("order", imageOrder);
                                imageList.put(json);
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }

                            try {

                                imagejsonObject.put("imglist", imageList);
                                Log.e("ansimg", imageList.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            System.out.println("yes count" + tableLayoutCount);

                            try {
                                // The tables are ensured on the directly opened handle. That
                                // handle is then closed and replaced by the helper's writable
                                // database for the query.
                                databaseHelper = new DatabaseHelper(getApplication());
                                openDatabase();
                                createTables();
                                database.close();
                                database = databaseHelper.getWritableDatabase();

                                // The max aggregate returns a single row, so the loop below reads
                                // one value. If the query throws, lastFileOrder keeps the value it
                                // already had, which is 0 on the first capture.
                                cursor = database.rawQuery("SELECT max(file_order)  FROM athenaplus_assessment_files  WHERE question_id='" + questionId + "'", null);
                                if (cursor.moveToFirst()) {
                                    do {
                                        lastFileOrder = cursor.getInt(0);

                                        System.out.println("CURSORCamera2 " + lastFileOrder);
                                    } while (cursor.moveToNext());
                                }

                            } catch (Exception iue) {
                                iue.printStackTrace();
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                                // Closing the helper also closes the database it handed out, so no
                                // handle stays open after the lookup.
                                databaseHelper.close();
                            }
                            System.out.println("CURSORCamera " + lastFileOrder);
                            // Example: a stored max of 3 gives nextOrder 4 and endOrder 5, so the
                            // loop inserts and lists one image with order 4.
                            int nextOrder = lastFileOrder + 1;
                            int endOrder = nextOrder + 1;

                            fileType = "JPEG";
                            fileName = "img_camera_01";
                            loopCount=0;
                            fileOrder=nextOrder;
                            // Both bounds allow exactly one pass: loopCount goes from 0 to 1, and
                            // fileOrder reaches endOrder at the same moment.
                            while (loopCount < 1 && fileOrder < endOrder) {
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put("filetype", fileType);
                                    json.put("filecontent", encodedImage);
                                    json.put("order", fileOrder);
                                    imageList.put(json);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Each pass opens the database again and ensures the tables before
                                // inserting, because the handle from the lookup was closed in the
                                // finally block.
                                databaseHelper = new DatabaseHelper(getApplication());
                                openDatabase();
                                createTables();
                                String SQLQuery = "INSERT INTO athenaplus_assessment_files (quiz_id,quiz_name,question_id,file_type,file_content,file_order)"
                                        + " VALUES(?, ?, ?, ?, ?,?);";
                                database.execSQL(SQLQuery, new Object[]{quizId, quizName, questionId, fileType, fileName, fileOrder});
                                database.close();
                                loopCount++;
                                fileOrder++;
                            }
                            try {

                                imagejsonObject.put("imglist", imageList);
                                Log.e("ansimg", imageList.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The progress bar is a static on the preview activity. It is shown here
                        // and hidden when the upload returns or fails.
                        AssessmentPreviewQuizSQLiteActivityAP.progressBar.setVisibility(View.VISIBLE);
                        // The upload is queued asynchronously, so the position is saved and the
                        // next screen is started without waiting for the reply.
                        uploadFiles(userId,quizId,questionId,assessmentId,imageList);
                        // commit writes the preferences synchronously, so the quiz screen can read
                        // "cameraposition" and "cameraqid" as soon as it starts.
                        SharedPreferences.Editor editor = prefs.edit();
                        System.out.println("strangecamera"+questionPosition);
                        editor.putInt("cameraposition", questionPosition);
                        editor.putInt("cameraqid", questionId);
                        editor.commit();
                        System.out.println("strangecamerastrangecamera"+questionPosition+"k"+questionId+cameraTime);
                      // The quiz screen is started with the saved time and position, and this
                      // activity is not finished here.
                      Intent intent=new Intent(PreviewCameraActivity.this,AssessmentPreviewQuizSQLiteActivityAP.class);
                      intent.putExtra("time",cameraTime);
                      intent.putExtra("tpos",questionPosition);
                      startActivity(intent);
                        }

                    


                    // Capture failures show the CameraX message in a long toast and print the
                    // cause when there is one. Nothing is written to the database and no upload is
                    // made.
                    @Override
                    public void onError(
                            ImageCapture.UseCaseError error,
                            String message,
                            Throwable cause) {
                        String msg = "Pic capture failed : " + message;
                        Toast.makeText(getBaseContext(),msg, Toast.LENGTH_LONG).show();
                        if(cause != null){
                            cause.printStackTrace();
                        }
                    }
                });
            }
        });
        CameraX.bindToLifecycle(this, preview,imageCapture);
    }

  
    /**
     * Example: ROTATION_90 turns the preview by -90 degrees about the view's centre. An unknown
     * rotation value returns early and leaves the current transform in place.
     */
    private void correctPreviewRotation(){
        // rotates the preview transform around its centre to match the display's rotation
        Matrix matrix = new Matrix();
        // The measured size is used, so before layout both values and the pivot are 0.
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

        // The angle is negated so the preview turns against the display's rotation.
        matrix.postRotate((float)-rotationDgr, cX, cY);
        viewFinder.setTransform(matrix);
    }
    /**
     * Sends the user, quiz, question and assessment ids with the JSON file list through
     * ApiService.addDescriptiveImage. A new service is created on each call, and enqueue runs the
     * request off the calling thread. Every outcome hides the static progress bar on the quiz
     * preview screen.
     */
    private void uploadFiles(int userid1, int quiz_id1, int question_id, long assessment_id, JSONArray fileslist) {

        ApiService apiServices = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> apiCall = apiServices.addDescriptiveImage(userid1, quiz_id1, question_id, assessment_id, fileslist);
        apiCall.enqueue(new Callback<ApiResponse>() {

            @Override

            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                AssessmentPreviewQuizSQLiteActivityAP.progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    // Both HTTP success and a body statusCode of 200 are needed before the
                    // success toast appears; otherwise the server error toast is shown.
                    if (apiResponse != null && apiResponse.getStatusCode() == 200) {
                        Toast.makeText(PreviewCameraActivity.this, R.string.upload_files, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PreviewCameraActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400) {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        String message = jObjError.getString("status");
                        Toast.makeText(PreviewCameraActivity.this, message, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(PreviewCameraActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();                    }
                } else {
                    Toast.makeText(PreviewCameraActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }


            @Override

            public void onFailure(Call<ApiResponse> call, Throwable t) {

                // If error occurred while communication to server show the below Toast message.
                Log.d("failure", String.valueOf(t.getMessage()));
                AssessmentPreviewQuizSQLiteActivityAP.progressBar.setVisibility(View.GONE);
                // The failure toast depends on connectivity: with a connection it is treated as a
                // server error, and without one the disconnected message is shown.
                if(ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(PreviewCameraActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(PreviewCameraActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply the view_finder TextureView and the imgCapture button used below.
        setContentView(R.layout.camera_activity);

        this.viewFinder = findViewById(R.id.view_finder);
        this.captureButton=findViewById(R.id.imgCapture);
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Missing keys give 0 for the numbers and an empty string for the text values, so a first
        // run without saved preferences still proceeds.
        questionPosition=prefs.getInt("descposquestionno",0);
        quizId= prefs.getInt("quizid",0);
        quizName=prefs.getString("quiz_name","");
        questionId= prefs.getInt("qid",0);
        userId= prefs.getInt("userid",0);
        assessmentUniqueId=prefs.getString("assessmentuniqueid","");
        tableLayoutCount=prefs.getInt("tlc",0);
        cameraTime = prefs.getString("t_camera","");
        System.out.println("####"+questionPosition+questionId+cameraTime);
        // A NumberFormatException is ignored, so assessmentId keeps its default value of 0 and is
        // sent that way with the upload.
        try {
            assessmentId= Long.parseLong(assessmentUniqueId);
            System.out.println("*********"+assessmentUniqueId+assessmentId);
        } catch (NumberFormatException e) {
        }
        // post defers startCamera until the view has been measured. Calling it directly here would
        // give a width and height of 0.
        viewFinder.post(new Runnable() {
            @Override
            public void run() {
                startCamera();
            }
        });

        // The rotation is reapplied on each layout change, for example after the view is resized.
        viewFinder.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                correctPreviewRotation();
            }
        });
    }


    /**
     * Opens, or creates if it is absent, the database file named by DatabaseHelper.DATABASE_NAME.
     * The previous handle in the field is replaced without being closed here.
     */
    public void openDatabase() {
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE, null);
    }
    /**
     * Both statements use IF NOT EXISTS, so calling this before every insert is harmless once the
     * tables exist. It needs an open handle in database first.
     */
    public void createTables()
    {
        // This builds the question table, one row per question with its four options, the user's
        // choice, the result and the feedback.
        StringBuilder questionBuilder = new StringBuilder();
        questionBuilder.append("CREATE TABLE IF NOT EXISTS ");
        questionBuilder.append("athenaplus_assessment");
        questionBuilder.append("(");
        questionBuilder.append("id");
        questionBuilder.append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
        questionBuilder.append("quiz_id");
        questionBuilder.append(" INTEGER, ");
        questionBuilder.append("quiz_name");
        questionBuilder.append(" VARCHAR, ");
        questionBuilder.append("question_id");
        questionBuilder.append(" INTEGER, ");
        questionBuilder.append("question_description");
        questionBuilder.append(" VARCHAR, ");
        questionBuilder.append("question_image");
        questionBuilder.append(" VARCHAR, ");
        questionBuilder.append("option1_id");
        questionBuilder.append(" INTEGER, ");
        questionBuilder.append("option1_text");
        questionBuilder.append(" VARCHAR, ");
        questionBuilder.append("option1_image");
        questionBuilder.append(" VARCHAR, ");
        questionBuilder.append("option2_id");
        questionBuilder.append(" INTEGER, ");
        questionBuilder.append("option2_text");
        questionBuilder.append(" VARCHAR, ");
        questionBuilder.append("option2_image");
        questionBuilder.append(" VARCHAR, ");
        questionBuilder.append("option3_id");
        questionBuilder.append(" INTEGER, ");
        questionBuilder.append("option3_text");
        questionBuilder.append(" VARCHAR, ");
        questionBuilder.append("option3_image");
        questionBuilder.append(" VARCHAR, ");
        questionBuilder.append("option4_id");
        questionBuilder.append(" INTEGER, ");
        questionBuilder.append("option4_text");
        questionBuilder.append(" VARCHAR, ");
        questionBuilder.append("option4_image");
        questionBuilder.append(" VARCHAR, ");
        questionBuilder.append("user_selected_option_id");
        questionBuilder.append(" INTEGER, ");
        questionBuilder.append("ans_id");
        questionBuilder.append(" INTEGER, ");
        questionBuilder.append("result");
        questionBuilder.append(" INTEGER, ");
        questionBuilder.append("feedback_text");
        questionBuilder.append(" VARCHAR, ");
        questionBuilder.append("feedback_image");
        questionBuilder.append(" VARCHAR,  ");
        questionBuilder.append("start_date");
        questionBuilder.append(" VARCHAR, ");
        questionBuilder.append("end_date");
        questionBuilder.append(" VARCHAR, ");
        questionBuilder.append("state");
        questionBuilder.append(" VARCHAR, ");
        questionBuilder.append("marks");
        questionBuilder.append(" VARCHAR, ");
        questionBuilder.append("grade");
        questionBuilder.append(" VARCHAR, ");
        questionBuilder.append("question_type");
        questionBuilder.append(" INTEGER, ");
        questionBuilder.append("question_mark");
        questionBuilder.append(" INTEGER, ");
        questionBuilder.append("answer_type");
        questionBuilder.append(" VARCHAR, ");
        questionBuilder.append("desc_text");
        questionBuilder.append(" VARCHAR );");
        database.execSQL(questionBuilder.toString());
        // This builds the file table that the capture handler writes to. It is keyed per question
        // by file_order, which the append branch reads back with max().
        StringBuilder answerBuilder = new StringBuilder();
        answerBuilder.append("CREATE TABLE IF NOT EXISTS ");
        answerBuilder.append("athenaplus_assessment_files");
        answerBuilder.append("(");
        answerBuilder.append("id");
        answerBuilder.append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
        answerBuilder.append("quiz_id");
        answerBuilder.append(" INTEGER, ");
        answerBuilder.append("quiz_name");
        answerBuilder.append(" VARCHAR, ");
        answerBuilder.append("question_id");
        answerBuilder.append(" INTEGER, ");
        answerBuilder.append("file_type");
        answerBuilder.append(" VARCHAR, ");
        answerBuilder.append("file_content");
        answerBuilder.append(" VARCHAR, ");
        answerBuilder.append("file_order");
        answerBuilder.append(" INTEGER );");
        database.execSQL( answerBuilder.toString());
    }
}
