/*
 * Builds and uploads a graphic organizer from files the user picks, keeping a list of those files
 * between screen restarts in the local SQLite table store_tallera. Each picked gallery item is
 * saved as a row holding its file extension and content URI. The screen is then restarted so
 * onCreate reloads every row into the static fileTypes and fileContents lists, which feed both the
 * pager and the thumbnail strip. On send, every row's URI is read again and Base64-encoded, then
 * posted through Retrofit as a JSON array with a 1-based order. The encode helpers pass their
 * result back through the shared encodedContent field, and every database step first calls
 * openDatabase to set the shared database handle.
 */
package org.galvivio.velammaldigital.showcaseportfolio.tallera;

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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.tallera.ImagePagerAdapter;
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

/**
 * Previews the files staged in the local store_tallera table, lets the user add or remove
 * entries, and uploads them all as one graphic organizer.
 */
public class PreviewImagePageTalleRaActivity extends AppCompatActivity {
    /**
     * Name of the SharedPreferences file that supplies the title, credentials and subject and
     * chapter ids read in onCreate.
     */
    public final String prefsName = "MyPrefs";
    FloatingActionButton addButton;
    /**
     * encodedContent is the output slot of encodePdfFile and encodeImageFile: callers run one of
     * them and read this field right after, so its value only holds until the next encode call.
     */
    String title, email, md5Password, currentUriString, encodedContent, photoSource;
    ViewPager viewPager;
    /**
     * These four lists are filled in parallel from the same cursor rows in the send handler, so
     * index i in each refers to the same file.
     */
    ArrayList<String> storedTypes = null;
    ArrayList<String> storedContents = null;
    /**
     * Static, so they are shared by every instance of this screen, but onCreate assigns fresh
     * lists each time the screen is built.
     */
    static ArrayList<String> fileTypes;
    static ArrayList<String> fileContents;
    ArrayList<String> storedTags = null;
    ArrayList<String> encodedFiles = null;

    /**
     * position is a field, not a loop local, so each loop that uses it leaves it at that loop's
     * final count.
     */
    int userId, role, subjectId, chapterId, position, selectedPosition, fileOrder;
    Uri currentUri;
    RecyclerView imageRecycler;
    RecyclerView.LayoutManager layoutManager;
    ImagePagerAdapter pagerAdapter;
    ThumbnailAdapter thumbnailAdapter;
    LinearLayoutManager horizontalLayoutManager;
    byte[] fileBytes;
    /**
     * Rebuilt on each send and passed straight to uploadTalleRa as the image list.
     */
    JSONArray imageList;
    SharedPreferences preferences;
    ProgressBar progressBar;
    ImageButton sendButton, deleteButton;
    /**
     * Kept as fields so the finally blocks can close whichever cursor was opened, even after an
     * exception.
     */
    Cursor storedCursor = null, detailCursor = null;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    public int initialPage = 1;
    /**
     * Parallel lists filled as files are picked in this instance; only pickedUris and pickedTypes
     * are written to the table.
     */
    ArrayList<String> pickedUris, pickedEncodedList, pickedNames, pickedTypes;

    /**
     * Starts the camera screen with plain startActivity, so no result comes back to pickerLauncher
     * from this path.
     */
    private void openCamera() {
        Intent intent = new Intent(PreviewImagePageTalleRaActivity.this, CCTalleRa.class);
        startActivity(intent);
    }

    /**
     * Asks for images with multiple selection allowed; several picks arrive as ClipData and a
     * single pick as getData, which is why the launcher callback handles both forms.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        Intent intent1 = Intent.createChooser(intent, "Complete action using");
        pickerLauncher.launch(intent1);
    }

    /**
     * Builds a fresh Retrofit service for each upload and enqueues the call, so the result arrives
     * asynchronously in onResponse or onFailure rather than being returned.
     */
    private void uploadTalleRa(String email, String password, int userid,
                                        int roleid, int subjectId, int chapterId, String title,
                                        JSONArray imagelist, String platform) {
        Retrofit retrofit = ApiClientFactory.createApiService();
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ApiResponse> call = apiService.addTalleRa(email, password, userid,
                roleid, subjectId, chapterId, title, imagelist, platform);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Success needs both an HTTP 2xx and a body whose own status code is 200; any
                // other outcome restores the send button so the user can retry.
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        if (apiResponse.getStatusCode() == 200) {
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(PreviewImagePageTalleRaActivity.this, R.string.upload_files, Toast.LENGTH_LONG).show();
                            Intent btnIntent = new Intent(PreviewImagePageTalleRaActivity.this, NavigationActivity.class);
                            btnIntent.putExtra("talleRa", "back_to_talleRa");
                            startActivity(btnIntent);
                            // The table is opened and emptied only after the server accepts the
                            // upload, so a failed send keeps every staged file for another try.
                            dbHelper = new DatabaseHelper(getApplication());
                            openDatabase();
                            createTable();
                            clearStoredImages();
                            database.close();
                            // Every list is emptied before finish so the static lists do not carry
                            // old entries into the next visit.
                            fileContents.clear();
                            fileTypes.clear();
                            pickedEncodedList.clear();
                            pickedTypes.clear();
                            pickedNames.clear();
                            pickedUris.clear();
                            storedTypes.clear();
                            storedContents.clear();
                            storedTags.clear();
                            encodedFiles.clear();
                            finish();
                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                            sendButton.setVisibility(View.VISIBLE);
                            Toast.makeText(PreviewImagePageTalleRaActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        sendButton.setVisibility(View.VISIBLE);
                        Toast.makeText(PreviewImagePageTalleRaActivity.this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    progressBar.setVisibility(View.INVISIBLE);
                    sendButton.setVisibility(View.VISIBLE);
                    try {
                        JSONObject obj = new JSONObject(response.errorBody().string());
                        // get response message from server
                        Toast.makeText(PreviewImagePageTalleRaActivity.this, obj.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        Toast.makeText(PreviewImagePageTalleRaActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    sendButton.setVisibility(View.VISIBLE);
                    ApiResponse apiResponse = response.body();
                    if (apiResponse == null) {
                        Toast.makeText(PreviewImagePageTalleRaActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Whatever the cause, the spinner is hidden and the send button comes back first.
                progressBar.setVisibility(View.INVISIBLE);
                sendButton.setVisibility(View.VISIBLE);
                Log.d("failure", String.valueOf(t.getMessage()));
                // The connectivity check only chooses the message: a server error while online, or
                // a disconnected notice while offline.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(PreviewImagePageTalleRaActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PreviewImagePageTalleRaActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Options are matched by their label text, so changing a label in items means changing the
     * matching equals check too.
     */
    private void showPhotoDialog() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(PreviewImagePageTalleRaActivity.this);
        builder.setTitle("Add Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    // photoSource records which option was chosen.
                    photoSource = "Take Photo";
                    openCamera();
                } else if (items[item].equals("Choose from Library")) {
                    photoSource = "Choose from Library";
                    openGallery();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }

            }
        });
        builder.show();

    }

    // Stores the picked files in the local table and reopens this screen
    private ActivityResultLauncher<Intent> pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        // Registered as a field initializer so it exists before the activity starts, which
        // AndroidX requires of registerForActivityResult.
        @Override
        public void onActivityResult(ActivityResult result) {
            // In effect this goes ahead for any result code except RESULT_CANCELED.
            if (result.getResultCode() == Activity.RESULT_OK || result.getResultCode() != Activity.RESULT_CANCELED) {
                Intent data = result.getData();
                System.out.println("2222222222222");
                if (data != null) {
                    ClipData clipData = data.getClipData();
                    System.out.println("444444444444");
                    if (clipData != null) {
                        System.out.println("555555555555");
                        // Each selected item is queried for its display name; the extension after
                        // the last dot decides between the PDF and image encoders.
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            Uri uri = data.getClipData().getItemAt(i).getUri();
                            String filename = uri.getLastPathSegment();
                            System.out.println("dddd" + uri);
                            System.out.println("eeee" + filename);
                            // The name comes from OpenableColumns.DISPLAY_NAME because a content
                            // URI's last path segment is often not the real file name.
                            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                            cursor.moveToFirst();
                            String origname = cursor.getString(nameIndex);
                            cursor.close();
                            // Example: "My Photo.final.JPG" has its last dot before "JPG", so
                            // namefile becomes "My_Photo.final" and typefile "JPG", which is not
                            // pdf, so the image encoder runs. A name with no dot gets an empty
                            // type.
                            int dotIndex = origname.lastIndexOf(".");
                            String namefile = dotIndex >= 0 ? origname.substring(0, dotIndex) : origname;
                            namefile = namefile.replaceAll("\\s+", "_");
                            String typefile = dotIndex >= 0 ? origname.substring(dotIndex + 1) : "";
                            System.out.println("#####" + namefile + typefile);
                            if (typefile.equalsIgnoreCase("pdf")) {
                                encodePdfFile(uri);
                            } else {
                                encodeImageFile(uri);
                            }
                            // encodedContent here is whatever the encoder just left, which is null
                            // if the file could not be read.
                            try {
                                pickedUris.add(String.valueOf(uri));
                                pickedEncodedList.add(encodedContent);
                                pickedTypes.add(typefile);
                                pickedNames.add(origname);
                                System.out.println("@@@@@@@" + pickedUris);

                            } catch (Exception e) {
                                Log.e("ModelFactory", "File select error", e);
                            }
                        }
                        try {

                            // A new helper is built and the database opened, created if needed and
                            // closed for every row. file_content gets the URI text, not the file
                            // bytes, so the file is read again when it is sent.
                            for (position = 0; position < pickedUris.size(); position++) {
                                String filepath = pickedUris.get(position);
                                String filetype = pickedTypes.get(position);
                                dbHelper = new DatabaseHelper(getApplication());
                                openDatabase();
                                createTable();
                                String sql = "INSERT INTO store_tallera"
                                        + " (file_type,file_content,image_tag,file_order) VALUES(?, ?, '', '');";
                                // image_tag and file_order are stored as empty strings; the upload
                                // order is taken from cursor position at send time.
                                database.execSQL(sql, new Object[]{filetype, filepath});
                                database.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } else if (data.getData() != null) {
                        System.out.println("6666666666");
                        Uri uri = data.getData();
                        String filename = uri.getLastPathSegment();
                        System.out.println("dddd" + uri);
                        System.out.println("eeee" + filename);
                        // Only the display name is used from this cursor; sizeIndex is read but
                        // nothing uses it.
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        //getting file name, size,
                        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                        cursor.moveToFirst();
                        String origname = cursor.getString(nameIndex);
                        cursor.close();
                        int dotIndex = origname.lastIndexOf(".");
                        String namefile = dotIndex >= 0 ? origname.substring(0, dotIndex) : origname;
                        namefile = namefile.replaceAll("\\s+", "_");
                        String typefile = dotIndex >= 0 ? origname.substring(dotIndex + 1) : "";
                        System.out.println("%%%%%" + namefile + typefile);
                        if (typefile.equalsIgnoreCase("pdf")) {
                            encodePdfFile(uri);
                        } else {
                            encodeImageFile(uri);
                        }
                        try {
                            pickedUris.add(String.valueOf(uri));
                            pickedEncodedList.add(encodedContent);
                            pickedTypes.add(typefile);
                            pickedNames.add(origname);
                            System.out.println("@@@@@@@" + pickedUris);
                        } catch (Exception e) {
                            Log.e("ModelFactory", "File select error", e);
                        }

                        try {
                            // Same insert as in the multi-select branch, one row for each entry in
                            // pickedUris.
                            for (position = 0; position < pickedUris.size(); position++) {
                                String filepath = pickedUris.get(position);
                                String filetype = pickedTypes.get(position);
                                dbHelper = new DatabaseHelper(getApplication());
                                openDatabase();
                                createTable();
                                String sql = "INSERT INTO store_tallera"
                                        + " (file_type,file_content,image_tag,file_order) VALUES(?, ?, '', '');";
                                database.execSQL(sql, new Object[]{filetype, filepath});
                                database.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }

            }
            // Runs for every result, cancel included, and restarts this screen so onCreate reloads
            // the list from the table; finish removes the old instance from the back stack.
            Intent intent = new Intent(PreviewImagePageTalleRaActivity.this, PreviewImagePageTalleRaActivity.class);
            startActivity(intent);
            finish();
        }
    });

    /**
     * Copies the stream in chunks of up to 1024 bytes until read returns -1. Example: a 2500-byte
     * file might arrive as 1024, 1024 and 452 bytes. The caller keeps ownership of the stream and
     * must close it.
     */
    public byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, len);
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Do you want to continue?");
        alert.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                    }
                });

        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent btnIntent = new Intent(PreviewImagePageTalleRaActivity.this, NavigationActivity.class);
                btnIntent.putExtra("talleRa", "back_to_talleRa");
                startActivity(btnIntent);
                // Because the table is cleared, leaving this way loses the staged files even
                // though they were never uploaded.
                dbHelper = new DatabaseHelper(getApplication());
                openDatabase();
                createTable();
                clearStoredImages();
                database.close();
                fileContents.clear();
                fileTypes.clear();
                pickedEncodedList.clear();
                pickedTypes.clear();
                pickedNames.clear();
                pickedUris.clear();
                storedTypes.clear();
                storedContents.clear();
                storedTags.clear();
                encodedFiles.clear();
                finish();
            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the UI and loads every staged row into fileTypes and fileContents before the
        // adapters are created, so both adapters see the same rows.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_image_activity);

        viewPager = findViewById(R.id.viewpager);
        sendButton = findViewById(R.id.send);
        deleteButton = findViewById(R.id.btn_delete);

        addButton = findViewById(R.id.fab_add);
        progressBar = findViewById(R.id.progress);

        imageRecycler = findViewById(R.id.recyclerview_image);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        imageRecycler.setLayoutManager(layoutManager);

        // Defaults of 0 and "" are used when a key is missing, and they are sent unchanged in the
        // upload.
        preferences = getSharedPreferences(prefsName, MODE_PRIVATE);
        title = preferences.getString("tallera_title", "");
        userId = preferences.getInt("userid", 0);
        role = preferences.getInt("role", 0);
        email = preferences.getString("email", "");
        md5Password = preferences.getString("md5_password", "");
        subjectId = preferences.getInt("subject_id", 0);
        chapterId = preferences.getInt("chapter_id", 0);

        // Fresh lists replace the static ones, so entries from an earlier instance do not carry
        // over.
        fileTypes = new ArrayList<>();
        fileContents = new ArrayList<>();
        pickedEncodedList = new ArrayList<>();
        pickedTypes = new ArrayList<>();
        pickedNames = new ArrayList<>();
        pickedUris = new ArrayList<>();
        storedTypes = new ArrayList<>();
        storedContents = new ArrayList<>();
        storedTags = new ArrayList<>();
        encodedFiles = new ArrayList<>();

        try {
            dbHelper = new DatabaseHelper(getApplication());
            // createTable runs on the handle from openDatabase, so openDatabase must come first.
            // The handle is then closed and replaced by the helper's writable database for the
            // query.
            openDatabase();
            createTable();
            database.close();
            // The query runs on the helper's writable database, a separate handle from the one
            // openDatabase opened.
            database = dbHelper.getWritableDatabase();
            fileTypes.clear();
            fileContents.clear();

            storedCursor = database.rawQuery("SELECT file_type, file_content FROM " +
                    "store_tallera", null);

            // A table with no rows leaves both lists empty, so the pager and the thumbnail strip
            // show nothing.
            if (storedCursor.moveToFirst()) {
                do {
                    fileTypes.add(storedCursor.getString(storedCursor.getColumnIndex
                            ("file_type")));
                    fileContents.add(storedCursor.getString(storedCursor.getColumnIndex
                            ("file_content")));
                } while (storedCursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor and database are closed whether or not the load succeeded.
            if (storedCursor != null) {
                storedCursor.close();
            }
            database.close();
        }

        // Both adapters hold the same fileContents list, so the delete handler must rebuild both
        // after changing it.
        pagerAdapter = new ImagePagerAdapter(this, fileContents);
        viewPager.setAdapter(pagerAdapter);

        thumbnailAdapter = new ThumbnailAdapter(this, fileContents);
        horizontalLayoutManager
                = new LinearLayoutManager(PreviewImagePageTalleRaActivity.this,
                LinearLayoutManager.HORIZONTAL, false);
        // Replaces the vertical layout manager set just after findViewById with a horizontal one
        // for the thumbnail strip.
        imageRecycler.setLayoutManager(horizontalLayoutManager);
        imageRecycler.setAdapter(thumbnailAdapter);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send button stays hidden while the request is in flight and comes back on
                // every failure path.
                progressBar.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.INVISIBLE);
                try {
                    dbHelper = new DatabaseHelper(getApplication());
                    openDatabase();
                    createTable();
                    database.close();
                    database = dbHelper.getWritableDatabase();
                    storedTypes.clear();
                    storedContents.clear();
                    storedTags.clear();
                    encodedFiles.clear();

                    // image_tag is read here as well so each file's tag can travel with it in the
                    // upload.
                    detailCursor = database.rawQuery("SELECT file_type, file_content, image_tag FROM " +
                            "store_tallera", null);

                    if (detailCursor.moveToFirst()) {
                        do {
                            storedTypes.add(detailCursor.getString(detailCursor.getColumnIndex
                                    ("file_type")));
                            storedContents.add(detailCursor.getString(detailCursor.getColumnIndex
                                    ("file_content")));
                            storedTags.add(detailCursor.getString(detailCursor.getColumnIndex
                                    ("image_tag")));
                        } while (detailCursor.moveToNext());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (detailCursor != null) {
                        detailCursor.close();
                    }
                    database.close();
                }
                JSONObject imagejson = new JSONObject();
                imageList = new JSONArray();
                // Every file is read again from its URI at send time, so a file that was moved or
                // deleted since it was picked stops the whole upload.
                for (position = 0; position < storedContents.size(); position++) {
                    String sendFile = storedContents.get(position);
                    String sendType = storedTypes.get(position);
                    currentUri = Uri.parse(sendFile);
                    if (sendType.equalsIgnoreCase("pdf")) {
                        encodePdfFile(currentUri);
                    } else {
                        encodeImageFile(currentUri);
                    }
                    // A file that cannot be read leaves encodedContent null, and nothing is sent.
                    if (encodedContent == null) {
                        progressBar.setVisibility(View.INVISIBLE);
                        sendButton.setVisibility(View.VISIBLE);
                        Toast.makeText(PreviewImagePageTalleRaActivity.this, "Unable to read the file", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    encodedFiles.add(encodedContent);
                }

                // order is 1-based: the first row gets fileOrder 1 and the third gets 3.
                for (position = 0; position < encodedFiles.size(); position++) {
                    fileOrder = position + 1;
                    try {
                        JSONObject encodeObj = new JSONObject();
                        // Each entry pairs the stored extension with its Base64 content, its tag
                        // and its order.
                        encodeObj.put("filetype", storedTypes.get(position));
                        encodeObj.put("filecontent", encodedFiles.get(position));
                        encodeObj.put("imagetag", storedTags.get(position));
                        encodeObj.put("order", fileOrder);
                        imageList.put(encodeObj);
                        imagejson.put("imglist", imageList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("imglist", String.valueOf(imageList));
                System.out.println("Userid:" + userId);
                System.out.println("Roleid:" + role);
                System.out.println("TalleRa Title:" + title);
                System.out.println("TalleRa images :" + storedContents);
                // The stored MD5 password from preferences goes out as the password field, and the
                // platform is always "mobile".
                uploadTalleRa(email, md5Password, userId, role,
                        subjectId, chapterId, title, imageList, "mobile");

            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog();
            }
        });

        // Deletes the file at the index stored in preferences under "graphicorganizerposition"
        // (default 0) from the table and from both in-memory lists.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = preferences.getInt("graphicorganizerposition", 0);
                // The adapters are detached before the list they share is changed.
                viewPager.setAdapter(null);
                imageRecycler.setAdapter(null);
                // The URI is read before removal because it is the key for the SQL delete.
                String content = fileContents.get(selectedPosition);
                //delete from db
                dbHelper = new DatabaseHelper(getApplication());
                openDatabase();
                createTable();
                String deleteSql = "DELETE" +
                        " FROM store_tallera WHERE file_content= ?";
                // Rows are matched by URI text, so every row holding that same URI is deleted
                // together.
                database.execSQL(deleteSql, new Object[]{content});
                database.close();
                //get index and delete from container
                fileTypes.remove(selectedPosition);
                fileContents.remove(selectedPosition);

                //add updated list to container
                pagerAdapter = new ImagePagerAdapter(PreviewImagePageTalleRaActivity.this, fileContents);
                viewPager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();

                thumbnailAdapter = new ThumbnailAdapter(PreviewImagePageTalleRaActivity.this, fileContents);
                imageRecycler.setAdapter(thumbnailAdapter);
                thumbnailAdapter.notifyDataSetChanged();

                // Once the last file is removed, the screen closes.
                if (fileContents.size() == 0) {
                    fileTypes.clear();
                    fileContents.clear();
                    finish();
                }
            }
        });
    }

    /**
     * PDFs are sent as their raw bytes. If reading fails, encodedContent is set to null.
     */
    public void encodePdfFile(Uri uri) {
        // The result is left in encodedContent for the caller, not returned.
        currentUriString = uri.toString();
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            fileBytes = readAllBytes(inputStream);
            inputStream.close();
            // Base64.DEFAULT wraps lines, so the encoded text contains newline characters.
            encodedContent = Base64.encodeToString(fileBytes, Base64.DEFAULT);
            Log.d("!!!", encodedContent);

        } catch (Exception e) {
            encodedContent = null;
            e.printStackTrace();
            Log.d("error", "onActivityResult: " + e.toString());
        }
    }

    /**
     * Decodes the URI into a Bitmap and re-encodes it as JPEG at quality 50, then as Base64 into
     * encodedContent. The bytes sent are therefore not the original file, even when the stored
     * type is something like png. A stream that cannot be opened or decoded sets encodedContent to
     * null.
     */
    public void encodeImageFile(Uri uri) {
        currentUriString = uri.toString();
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A stream that cannot be opened or decoded leaves encodedContent null.
        if (inputStream == null) {
            encodedContent = null;
            return;
        }
        // decodeStream returns null for data it cannot decode as an image, which the check below
        // handles.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            encodedContent = null;
            return;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 50 makes the output smaller at some loss of detail.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        fileBytes = byteArrayOutputStream.toByteArray();
        encodedContent = Base64.encodeToString(fileBytes, Base64.DEFAULT);
        Log.d("!!!", encodedContent);

        try {
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the shared database field, so openDatabase must be called first and the caller
     * closes the handle afterward.
     */
    public void clearStoredImages() {

        database.execSQL("DELETE FROM " +
                "store_tallera");
    }

    /**
     * Opens the helper's database file by name directly and stores the handle in the shared
     * database field, which the other table methods use.
     */
    public void openDatabase() {
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, MODE_PRIVATE, null);
    }

    /**
     * IF NOT EXISTS makes this harmless to call before each use. file_content is declared BLOB,
     * but the code stores URI strings in it.
     */
    public void createTable() {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "store_tallera" + "(" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  " +
                "file_type" + " VARCHAR, " +
                "file_content" + " BLOB,  " +
                "image_tag" + " VARCHAR, " +
                "file_order" + " INTEGER );");
    }

}
