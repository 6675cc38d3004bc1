/*
 * Previews files queued in the local table store_creative_corner, lets the user add more through
 * the camera screen or a gallery picker, remove one, and upload all of them as Base64 JSON. Picked
 * files are stored as URI strings with their extension, and then the screen restarts so that
 * onCreate reloads the table into the pager and the thumbnail strip. Send reads the table again,
 * reads each URI through the shared encodedData field, and posts the array with Retrofit. Every
 * database use runs in this order: new DatabaseHelper, openDatabase, createTable, the work, then
 * close. Each step relies on the field the step before it set.
 */
package org.galvivio.velammaldigital.creativecorner;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.model.ApiResponse;

import adapter.ThumbnailAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

public class PreviewImagePageCreativeCornerActivity extends androidx.appcompat.app.AppCompatActivity
{
    ViewPager viewPager;
    /**
     * Each instance of this screen has its own two lists, which onCreate fills from the table.
     */
    ArrayList<String> fileTypes;
    /**
     * Holds the URI strings read from the file_content column. Both adapters are built from this
     * list in onCreate and rebuilt from it after a delete.
     */
    ArrayList<String> fileContents;
    SharedPreferences prefs;
    ImagePagerAdapter pagerAdapter;
    /**
     * These values come from shared preferences in onCreate and are 0 when the keys are absent.
     * They are sent unchanged with every upload.
     */
    int categoryId, userId, roleId;
    String categoryDesc, uriString;
    ImageButton deleteButton;
    ImageButton sendButton;
    /**
     * index is a field used as the loop counter by both the picker callback and the send handler.
     * order is the 1-based position given to each upload entry.
     */
    int position,index, order;
    RecyclerView recyclerView;
    ThumbnailAdapter thumbnailAdapter;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    LinearLayoutManager horizontalLayoutManager;
    RecyclerView.LayoutManager layoutManager;
    FloatingActionButton addButton;
    /**
     * encodedData is the output slot of encodePdfFile and encodeImageFile. Callers read it right
     * after the call, and null means the file could not be read or decoded.
     */
    String selectedSource, encodedData;
    /**
     * The picker callback fills these four lists together, one entry per picked file at the same
     * index. Only uriList and typeList are written to the table.
     */
    ArrayList<String> encodedList, typeList, nameList, uriList;
    byte[] fileBytes;
    JSONArray jsonArray;
    Uri uri;
    ProgressBar progressBar;
    /**
     * Name of the preferences file that supplies the user, role and category values and the delete
     * position.
     */
    public final String PREFS_NAME = "MyPrefs";
    /**
     * The first three lists are filled from the table when Send is pressed, and encodedContents
     * holds the Base64 for each of those rows at the same index. They start null, so onCreate must
     * create them before any handler clears them.
     */
    ArrayList<String> dbTypes =null, dbContents =null, dbTags=null, encodedContents=null;
    Cursor cursor=null, dbCursor=null;
    public int currentPage = 1;

    /**
     * Starts the camera screen without registering for a result. This activity stays underneath
     * it.
     */
    private void launchCamera() {
        Intent intent = new Intent(this, CCCameraActivity.class);
        startActivity(intent);
    }

    /**
     * Asks for image content and allows several picks at once. The chooser's result goes to
     * pickerLauncher, whose callback stores the picks.
     */
    private void launchGalleryPicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);
        Intent chooser = Intent.createChooser(intent, "Complete action using");
        pickerLauncher.launch(chooser);
    }

    /**
     * Posts the payload asynchronously. Retrofit on Android delivers these callbacks on the main
     * thread, which is why they touch views directly. An HTTP 400 shows the server's own status
     * text. Any other non-success outcome, including a transport failure, shows a generic error
     * and brings Send back.
     */
    private void uploadImages(int userId, int roleId, int categoryId, JSONArray jsonArray, String categoryDesc, String deviceType) {
        Retrofit retrofit= ApiClientFactory.createApiService();
        ApiService service = retrofit.create(ApiService.class);
        service.addCreativeCorner(userId, roleId, categoryId, jsonArray, categoryDesc, deviceType).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse responseBody = response.body();
                    // Success needs both an HTTP success code and a body statusCode of 200. Any
                    // other outcome on a successful response hides the progress bar and shows Send
                    // again.
                    if (responseBody != null && responseBody.getStatusCode() == 200) {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(PreviewImagePageCreativeCornerActivity.this, R.string.upload_files, Toast.LENGTH_LONG).show();
                        Intent i = new Intent(PreviewImagePageCreativeCornerActivity.this, NavigationActivity.class);
                        i.putExtra("studentaddcreativecorner", "back_to_studentaddcreativecorner");
                        startActivity(i);
                        // After a successful upload, the stored table is emptied, every list is
                        // cleared and this screen closes. The same screen opened again then shows
                        // nothing.
                        dbHelper = new DatabaseHelper(getApplication());
                        openDatabase();
                        createTable();
                        clearStoredCreativeCorner();
                        database.close();
                        fileContents.clear();
                        fileTypes.clear();
                        encodedList.clear();
                        typeList.clear();
                        nameList.clear();
                        uriList.clear();
                        dbTypes.clear();
                        dbContents.clear();
                        dbTags.clear();
                        encodedContents.clear();
                        finish();
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        sendButton.setVisibility(View.VISIBLE);
                        Toast.makeText(PreviewImagePageCreativeCornerActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code()==400) {
                    progressBar.setVisibility(View.INVISIBLE);
                    sendButton.setVisibility(View.VISIBLE);
                    try {
                        // The 400 error body is parsed as JSON and its "status" string is shown.
                        // If the body is missing or not JSON, the catch falls back to the generic
                        // server error.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(PreviewImagePageCreativeCornerActivity.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(PreviewImagePageCreativeCornerActivity.this,R.string.server_error,Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    sendButton.setVisibility(View.VISIBLE);
                    Toast.makeText(PreviewImagePageCreativeCornerActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                sendButton.setVisibility(View.VISIBLE);
                Log.d("failure", String.valueOf(t.getMessage()));

                // A transport failure is reported as a server error when the connectivity check
                // says the device is online, and as a lost connection otherwise.
                if(ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(PreviewImagePageCreativeCornerActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();

                }
                else {
                    Toast.makeText(PreviewImagePageCreativeCornerActivity.this,R.string.internet_disconnected,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Choices are matched by their label text, so a label changed in options must also be changed
     * in the comparisons below. selectedSource records the label that was chosen.
     */
    private void showAddPhotoDialog() {
        final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Add Photo");
        builder.setItems(options, (dialog, item) -> {
            if (options[item].equals("Take Photo")) {
                selectedSource = "Take Photo";
                launchCamera();
            } else if (options[item].equals("Choose from Library")) {
                selectedSource = "Choose from Library";
                launchGalleryPicker();
            } else if (options[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    /**
     * Copies the stream in 1024-byte chunks until read returns -1. A 2500-byte file takes reads of
     * 1024, 1024 and 452 bytes. The stream is not closed here; the caller closes it.
     */
    public byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
    /**
     * Back opens a confirm dialog instead of leaving. Yes only dismisses the dialog and keeps the
     * screen. No discards the queued files the same way a successful upload does and returns to
     * the navigation screen.
     */
    @Override
    public void onBackPressed() {

        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(PreviewImagePageCreativeCornerActivity.this);
        alertDialogBuilder.setMessage("Do you want to continue?");
        alertDialogBuilder.setPositiveButton("Yes",
                (dialog, id) -> dialog.cancel());
        alertDialogBuilder.setNegativeButton("No",
                (dialog, id) -> {

                    Intent i = new Intent(PreviewImagePageCreativeCornerActivity.this, NavigationActivity.class);
                    i.putExtra("studentaddcreativecorner", "back_to_studentaddcreativecorner");
                    startActivity(i);
                    dbHelper = new DatabaseHelper(getApplication());
                    openDatabase();
                    createTable();
                    clearStoredCreativeCorner();
                    database.close();
                    fileContents.clear();
                    fileTypes.clear();
                    encodedList.clear();
                    typeList.clear();
                    nameList.clear();
                    uriList.clear();
                    dbTypes.clear();
                    dbContents.clear();
                    dbTags.clear();
                    encodedContents.clear();
                    finish();

                });
        alertDialogBuilder.create().show();
    }
    /**
     * The launcher is registered in the constructor because registerForActivityResult must be
     * called before the activity reaches the started state. Registering it later, for example
     * inside a click handler, would throw.
     */
    public PreviewImagePageCreativeCornerActivity() {

        // Stores the picked files in the local table, then reopens this screen
        pickerLauncher= registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>() {
            @Override
            public void onActivityResult(final androidx.activity.result.ActivityResult result) {
                // This test admits every result code except RESULT_CANCELED.
                if (result.getResultCode() == Activity.RESULT_OK || result.getResultCode() != Activity.RESULT_CANCELED) {
                    Intent selectedImagesIntent = result.getData();
                    System.out.println("2222222222222");
                    if(selectedImagesIntent != null) {

                        // Several selections arrive as clip data, and a single one may come only
                        // through getData, so both branches are handled, clip data first.
                        ClipData clipData = selectedImagesIntent.getClipData();
                        System.out.println("444444444444");
                        if(clipData != null){

                            System.out.println("555555555555");
                            int count = selectedImagesIntent.getClipData().getItemCount();
                            for(int i = 0; i < count; i++){

                                Uri selectedImage = selectedImagesIntent.getClipData().getItemAt(i).getUri();
                                String path = selectedImage.getLastPathSegment();
                                System.out.println("dddd"+selectedImage);
                                System.out.println("eeee"+path);
                                // Only the first row of the provider's result is read, for the
                                // display name. The extension is taken from that name, not from
                                // the URI.
                                Cursor returnCursor = getContentResolver().query(selectedImage, null, null, null, null);
                                int name_Index = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int size_Index = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                returnCursor.moveToFirst();
                                String fileName = returnCursor.getString(name_Index);
                                returnCursor.close();
                                // The type is the text after the last dot. For "My Photo.JPG",
                                // dotIndex is 8 and fileType is "JPG", which fails the pdf test
                                // and is decoded as an image. A name without a dot gives an empty
                                // type and also goes to the image path.
                                int dotIndex = fileName.lastIndexOf(".");
                                String formattedPhotoName = dotIndex >= 0 ? fileName.substring(0,dotIndex) : fileName;
                                formattedPhotoName = formattedPhotoName.replaceAll("\\s+", "_");
                                String fileType = dotIndex >= 0 ? fileName.substring(dotIndex + 1) : "";
                                System.out.println("#####"+formattedPhotoName+fileType);


                                // Only an extension equal to pdf, in any letter case, is read as
                                // raw bytes. Everything else is decoded as a bitmap.
                                if(fileType.equalsIgnoreCase("pdf"))
                                {
                                    encodePdfFile(selectedImage);

                                }
                                else
                                {
                                    encodeImageFile(selectedImage);
                                }
                                // The Base64 added to encodedList stays in memory only. The table
                                // receives the URI, and Send encodes the file again from it.
                                try {

                                    uriList.add(selectedImage.toString());
                                    encodedList.add(encodedData);
                                    typeList.add(fileType);
                                    nameList.add(fileName);
                                    System.out.println("@@@@@@@" + uriList);
                                } catch (Exception e) {
                                    Log.e("ModelFactory", "File select error", e);
                                }

                            }

                            try {

                                // Inserts every entry in uriList. onCreate starts that list empty
                                // and the screen restarts after each pick, so these are the files
                                // from this pick.
                                for (index = 0; index < uriList.size(); index++) {

                                    String contents = uriList.get(index);
                                    String types = typeList.get(index);
                                    dbHelper = new DatabaseHelper(getApplication());
                                    openDatabase();
                                    createTable();
                                    // Each row gets the extension and the URI string. image_tag
                                    // and file_order start as empty strings, and the tag later
                                    // sent on upload is whatever image_tag holds.
                                    String cmd = "INSERT INTO " + "store_creative_corner"
                                            + " (file_type"
                                            + ","
                                            + "file_content"
                                            + ","
                                            + "image_tag"
                                            + ","
                                            + "file_order"
                                            + ") "
                                            + "VALUES" + "(?, ?, '', '');";
                                    // The type and URI are bound as arguments, so a URI containing
                                    // a quote cannot break the SQL text.
                                    database.execSQL(cmd, new Object[]{types, contents});
                                    database.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else if(selectedImagesIntent.getData() !=null){

                            System.out.println("6666666666");
                            Uri mImageUri = selectedImagesIntent.getData();
                            String path = mImageUri.getLastPathSegment();
                            System.out.println("dddd"+mImageUri);
                            System.out.println("eeee"+path);
                            Cursor returnCursor = getContentResolver().query(mImageUri, null, null, null, null);
                            int name_Index = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            int size_Index = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                            returnCursor.moveToFirst();
                            String fileName = returnCursor.getString(name_Index);
                            returnCursor.close();
                            // This uses the same name split as the clip-data branch: "scan.pdf"
                            // gives the type "pdf" and goes through encodePdfFile.
                            int dotIndex = fileName.lastIndexOf(".");
                            String formattedPhotoName = dotIndex >= 0 ? fileName.substring(0,dotIndex) : fileName;
                            formattedPhotoName = formattedPhotoName.replaceAll("\\s+", "_");
                            String fileType = dotIndex >= 0 ? fileName.substring(dotIndex + 1) : "";
                            System.out.println("%%%%%"+formattedPhotoName+fileType);


                            if(fileType.equalsIgnoreCase("pdf"))
                            {
                                encodePdfFile(mImageUri);

                            }
                            else
                            {
                                encodeImageFile(mImageUri);
                            }
                            try {

                                uriList.add(mImageUri.toString());
                                encodedList.add(encodedData);
                                typeList.add(fileType);
                                nameList.add(fileName);
                                System.out.println("@@@@@@@" + uriList);
                            } catch (Exception e) {
                                Log.e("ModelFactory", "File select error", e);
                            }

                            try {

                                for (index = 0; index < uriList.size(); index++) {

                                    String contents = uriList.get(index);
                                    String types = typeList.get(index);
                                    dbHelper = new DatabaseHelper(getApplication());
                                    openDatabase();
                                    createTable();
                                    String cmd = "INSERT INTO " + "store_creative_corner"
                                            + " (file_type"
                                            + ","
                                            + "file_content"
                                            + ","
                                            + "image_tag"
                                            + ","
                                            + "file_order"
                                            + ") "
                                            + "VALUES" + "(?, ?, '', '');";
                                    database.execSQL(cmd, new Object[]{types, contents});
                                    database.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // The screen restarts even when the picker was cancelled, so onCreate reloads the
                // table and shows any rows just stored.
                Intent intent = new Intent(PreviewImagePageCreativeCornerActivity.this,PreviewImagePageCreativeCornerActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }
    private androidx.activity.result.ActivityResultLauncher<Intent> pickerLauncher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_image_activity);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        sendButton = findViewById(R.id.send);
        deleteButton = findViewById(R.id.btn_delete);
        addButton = findViewById(R.id.fab_add);
        progressBar = findViewById(R.id.progress);
        recyclerView = findViewById(R.id.recyclerview_image);
        // This vertical manager is replaced by the horizontal one set further down, before any
        // adapter is attached.
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        categoryId = prefs.getInt("category_id", 0);
        categoryDesc = prefs.getString("category_desc", "");
        userId=prefs.getInt("userid",0);
        roleId=prefs.getInt("role",0);
        fileTypes = new ArrayList<String>();
        fileContents = new ArrayList<String>();
        encodedList = new ArrayList<String>();
        typeList = new ArrayList<String>();
        nameList = new ArrayList<String>();
        uriList = new ArrayList<String>();
        dbTypes = new ArrayList<String>();
        dbContents = new ArrayList<String>();
        dbTags = new ArrayList<String>();
        encodedContents = new ArrayList<String>();
        try {

            dbHelper = new DatabaseHelper(getApplication());
            openDatabase();
            createTable();
            // The read below goes through the helper's writable database, which replaces the
            // handle set by openDatabase once that one is closed.
            database.close();
            database = dbHelper.getWritableDatabase();
            fileTypes.clear();
            fileContents.clear();
            // There is no ORDER BY, so the preview shows rows in whatever order SQLite returns
            // them.
            String cmd = "SELECT file_type, file_content FROM " + "store_creative_corner" + "";
            cursor = database.rawQuery(cmd, null);
            if (cursor.moveToFirst()) {
                do {
                    fileTypes.add(cursor.getString(cursor.getColumnIndex("file_type")));
                    fileContents.add(cursor.getString(cursor.getColumnIndex("file_content")));

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            // Runs even when the query throws. In that case the lists keep only the rows read
            // before the failure.
            if (cursor != null) cursor.close();
            database.close();
        }

        // Both views are built from the URI strings, not from encoded data.
        pagerAdapter = new ImagePagerAdapter(this, fileContents);
        viewPager.setAdapter(pagerAdapter);

        thumbnailAdapter = new ThumbnailAdapter(this, fileContents);
        horizontalLayoutManager = new LinearLayoutManager(PreviewImagePageCreativeCornerActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        recyclerView.setAdapter(thumbnailAdapter);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressBar.setVisibility(View.VISIBLE);
                // The send button stays hidden until a reply other than success, a failure or an
                // unreadable file shows it again, which blocks a second upload while one is running.
                sendButton.setVisibility(View.INVISIBLE);
                // These lists are cleared so that pressing Send again after a failed attempt does
                // not add the rows twice.
                dbTypes.clear();
                dbContents.clear();
                dbTags.clear();
                encodedContents.clear();

                try {

                    dbHelper = new DatabaseHelper(getApplication());
                    openDatabase();
                    createTable();
                    database.close();
                    database = dbHelper.getWritableDatabase();
                    // The payload is built only from the lists read from the table; the preview
                    // lists stay as shown.
                    String cmdd = "SELECT file_type, file_content, image_tag FROM " + "store_creative_corner" + "";
                    dbCursor = database.rawQuery(cmdd, null);
                    if (dbCursor.moveToFirst()) {
                        do {
                            dbTypes.add(dbCursor.getString(dbCursor.getColumnIndex("file_type")));
                            dbContents.add(dbCursor.getString(dbCursor.getColumnIndex("file_content")));
                            dbTags.add(dbCursor.getString(dbCursor.getColumnIndex("image_tag")));

                        } while (dbCursor.moveToNext());
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                } finally {

                    if (dbCursor != null) dbCursor.close();
                    database.close();
                }

                JSONObject object = new JSONObject();
                jsonArray = new JSONArray();
                // Each file is read again from its URI at send time. A file that can no longer be
                // opened stops the whole upload at the first such row.
                for (index = 0; index < dbContents.size(); index++) {

                    String contents = dbContents.get(index);
                    String types = dbTypes.get(index);
                    uri= Uri.parse(contents);
                    if(types.equalsIgnoreCase("pdf"))
                    {
                        encodePdfFile(uri);

                    }
                    else
                    {
                        encodeImageFile(uri);
                    }
                    // A file that cannot be read leaves encodedData null, and nothing is sent.
                    if (encodedData == null) {
                        progressBar.setVisibility(View.INVISIBLE);
                        sendButton.setVisibility(View.VISIBLE);
                        Toast.makeText(PreviewImagePageCreativeCornerActivity.this, "Unable to read the file", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    encodedContents.add(encodedData);

                }
                // Three rows give objects with order 1, 2 and 3. Each object carries the
                // extension, the Base64 and the tag from the same index of the lists read above.
                for (index = 0; index < encodedContents.size(); index++) {
                    order= (index+1);

                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("filetype", dbTypes.get(index));
                        obj.put("filecontent", encodedContents.get(index));
                        obj.put("imagetag", dbTags.get(index));
                        obj.put("order", order);

                        jsonArray.put(obj);
                        object.put("imglist", jsonArray);

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }
                Log.e("imglist", jsonArray.toString());
                System.out.println("Userid:"+ userId);
                System.out.println("Roleid:"+ roleId);
                System.out.println("Categoryid:"+ categoryId);
                System.out.println("Category Description:"+ categoryDesc);
                System.out.println("Category images :"+ dbContents);
                // The device type sent from this screen is always "mobile".
                uploadImages(userId,roleId,categoryId,jsonArray, categoryDesc,"mobile");



            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddPhotoDialog();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position comes from the preference key creativeposition and is 0 by default.
                // It indexes both fileContents and fileTypes. The adapters are detached first and
                // rebuilt after the removal.
                position = prefs.getInt("creativeposition", 0);
                viewPager.setAdapter(null);
                recyclerView.setAdapter(null);
                String deleteContents = fileContents.get(position);
                dbHelper = new DatabaseHelper(getApplication());
                openDatabase();
                createTable();
                // The delete matches on file_content, so every row holding the same URI string
                // goes, while only the entry at position leaves the lists.
                String deleteCommand = "DELETE FROM "+"store_creative_corner"+" WHERE file_content= ?";
                database.execSQL(deleteCommand, new Object[]{deleteContents});
                database.close();
                fileTypes.remove(position);
                fileContents.remove(position);
                pagerAdapter = new ImagePagerAdapter(PreviewImagePageCreativeCornerActivity.this, fileContents);
                viewPager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();
                thumbnailAdapter = new ThumbnailAdapter(PreviewImagePageCreativeCornerActivity.this, fileContents);
                recyclerView.setAdapter(thumbnailAdapter);
                thumbnailAdapter.notifyDataSetChanged();
                // Once the last file is removed, the screen closes without opening the navigation
                // screen.
                if(fileContents.size()==0){
                    fileTypes.clear();
                    fileContents.clear();
                    finish();

                }

            }
        });
    }
    /**
     * Reads the whole file and Base64-encodes its bytes as they are. It also sets uriString and
     * fileBytes as side effects.
     */
    public void encodePdfFile(Uri uri) {
        uriString=uri.toString();
        try {
            InputStream is = getContentResolver().openInputStream(uri);
            fileBytes = readStream(is);
            is.close();
            // Base64.DEFAULT wraps the output with line breaks. If any step
            // throws, encodedData is set to null.
            encodedData = Base64.encodeToString(fileBytes, Base64.DEFAULT);
            Log.d("!!!", encodedData);
        }catch (Exception e){
            e.printStackTrace();
            Log.d("error","onActivityResult: "+e.toString());
            encodedData = null;
        }
    }
    /**
     * Decodes the stream into a Bitmap and compresses it again as JPEG at quality 50. A PNG
     * therefore goes out as JPEG bytes while its stored type stays "png".
     */
    public void encodeImageFile(Uri uri) {
        uriString=uri.toString();
        InputStream imageStream = null;
        try {
            imageStream = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A stream that cannot be opened or decoded leaves encodedData null.
        if (imageStream == null) {
            encodedData = null;
            return;
        }
        Bitmap bm = BitmapFactory.decodeStream(imageStream);
        try {
            imageStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bm == null) {
            encodedData = null;
            return;
        }
        ByteArrayOutputStream byteaOut = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 50, byteaOut);
        fileBytes=byteaOut.toByteArray();
        encodedData = Base64.encodeToString(fileBytes, Base64.DEFAULT);
        Log.d("!!!", encodedData);
        try {
            byteaOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes every row in the table. It uses the database field, so openDatabase must have run
     * first.
     */
    public void clearStoredCreativeCorner() {
        String cmd = "DELETE FROM "+"store_creative_corner"+"";
        database.execSQL(cmd);
    }
    /**
     * Opens the file named by the helper's DATABASE_NAME into the database field. dbHelper must be
     * set before this call, and each caller closes the handle it gets.
     */
    public void openDatabase() {
        database = openOrCreateDatabase(dbHelper.DATABASE_NAME, MODE_PRIVATE, null);
    }

    /**
     * IF NOT EXISTS makes repeated calls harmless, which is why every access path calls this
     * before touching the table. file_content is declared BLOB but receives URI strings.
     */
    public void createTable() {

        database.execSQL("CREATE TABLE IF NOT EXISTS "+"store_creative_corner"+"(" +"id"+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  " + "file_type" +" VARCHAR, " +"file_content"+" BLOB,  " +"image_tag"+" VARCHAR, " +"file_order"+" INTEGER );");

    }
}
