/*
 * Previews a set of picked images, keeps their content URIs in the local SQLite table
 * store_fensario, and uploads them as Base64 JSON. onCreate reads every row into fileTypes and
 * fileContents, and those lists feed both the pager and the thumbnail adapter. The add dialog
 * leads to the picker; its callback inserts rows and then restarts the screen so that onCreate
 * reloads them. The send button rereads the rows and re-encodes each URI through loadPdfAsBase64
 * or loadImageAsBase64, which report only through the shared encodedContent field, then passes the
 * list to uploadFensaRio. Every database step needs openDatabase first, because
 * createFensaRioTable and clearFensaRioTable work on the shared database field.
 */
package org.galvivio.velammaldigital.showcaseportfolio.fensario;

import android.content.ClipData;
import android.content.Context;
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
import app.model.ApiResponse;
import app.fensario.ui.FensaRioPagerAdapter;
import adapter.ThumbnailAdapter;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

/**
 * Screen state lives in fields shared by the click handlers, the picker callback and the upload
 * callback. Across restarts of the screen, the table carries the selection, not these fields.
 */
public class PreviewImagePageFensaRioActivity extends AppCompatActivity {
    ViewPager viewPager;
    /**
     * Static parallel lists: entry i of fileTypes is the extension and entry i of fileContents is
     * the URI string of the same row. fileContents is the list handed to both adapters, and the
     * delete handler removes the same position from both lists to keep them aligned.
     */
    static ArrayList<String> fileTypes;
    static ArrayList<String> fileContents;
    FensaRioPagerAdapter previewAdapter;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView thumbnailList;
    ThumbnailAdapter thumbnailAdapter;
    SharedPreferences prefs;
    public final String PREFS_NAME = "MyPrefs";
    Uri currentUri;
    /**
     * Parallel lists filled by the picker callback, one entry per picked file: the Base64 content
     * (in selectedTypes), the extension, the display name and the URI string. They stay null until
     * onCreate creates them.
     */
    ArrayList<String> selectedTypes = null;
    ArrayList<String> selectedExtensions = null;
    ArrayList<String> selectedNames = null;
    ArrayList<String> selectedUris = null;
    ImageButton sendButton, deleteButton;
    DatabaseHelper dbHelper;
    /**
     * Each cursor is closed in the finally block of the read that opened it.
     */
    Cursor fensaRioCursor = null, fensaRioTagCursor = null;
    SQLiteDatabase database;
    /**
     * index is a field, not a local, and is reused as the loop counter by the picker callback and
     * by the send handler.
     */
    int index, role, userId, subjectId, chapterId, categoryId;
    /**
     * Filled on each send press from the table. dbFileTypes, dbFileContents and dbImageTags are
     * parallel by row, and encodedFiles gets one Base64 string per row in the same order.
     */
    ArrayList<String> dbFileTypes = null, dbFileContents = null,dbImageTags = null, encodedFiles = null;
    byte[] fileBytes;
    public int currentPage = 1;
    /**
     * encodedContent is the only output of loadPdfAsBase64 and loadImageAsBase64; each call
     * overwrites it, setting null on failure.
     */
    String encodedContent, selectedOption, lastUriString;
    ProgressBar progressBar;
    JSONArray imageList;
    int fileOrder;
    String fensaRioTitle;
    /**
     * Position of the item to delete, read from the artcornerposition preference when delete is
     * pressed.
     */
    int selectedPosition;
    FloatingActionButton addButton;
    LinearLayoutManager horizontalLayoutManager;
    String email;
    String md5Password;
    // Stores the picked files in the local table and reopens this screen
    private ActivityResultLauncher<Intent> pickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // The test passes for every result code except RESULT_CANCELED, such as
                    // RESULT_OK (-1) or a custom code like 1. A cancelled result skips straight to
                    // the restart below.
                    if (result.getResultCode() == RESULT_OK || result.getResultCode() != RESULT_CANCELED) {
                        Intent data = result.getData();
                        System.out.println("2222222222222");
                        if (data != null) {
                            // A multi-select comes back as ClipData and a single pick through
                            // getData. ClipData is checked first, so if both are present only the
                            // clip items are stored.
                            ClipData clipData = data.getClipData();
                            System.out.println("444444444444");
                            if (clipData != null) {
                                System.out.println("555555555555");
                                int itemCount = data.getClipData().getItemCount();
                                for (int i = 0; i < itemCount; i++) {
                                    Uri uri = data.getClipData().getItemAt(i).getUri();
                                    String lastPathSegment = uri.getLastPathSegment();
                                    System.out.println("dddd" + uri);
                                    System.out.println("eeee" + lastPathSegment);
                                    // The provider is queried for the file's display name and only
                                    // the first row is read; that name drives the extension split
                                    // below.
                                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                    cursor.getColumnIndex(OpenableColumns.SIZE);
                                    cursor.moveToFirst();
                                    String displayName = cursor.getString(nameIndex);
                                    cursor.close();
                                    // Base name and extension are split at the last dot. For
                                    // example, "my art.PNG" gives base "my_art" and extension
                                    // "PNG"; a name with no dot has no extension.
                                    int dotIndex = displayName.lastIndexOf(".");
                                    String baseName = (dotIndex >= 0 ? displayName.substring(0, dotIndex) : displayName).replaceAll("\\s+", "_");
                                    String extension = dotIndex >= 0 ? displayName.substring(dotIndex + 1) : "";
                                    System.out.println("#####" + baseName + extension);
                                    // The extension check ignores case, so both PDF and pdf take
                                    // the raw-bytes path, and any other extension is decoded as an
                                    // image. An unreadable file leaves null, which is still added
                                    // to selectedTypes.
                                    if (extension.equalsIgnoreCase("pdf")) {
                                        loadPdfAsBase64(uri);
                                    } else {
                                        loadImageAsBase64(uri);
                                    }
                                    try {
                                        // These four lists grow together, one entry per item, so
                                        // index i refers to the same file in each of them.
                                        selectedUris.add(uri.toString());
                                        selectedTypes.add(encodedContent);
                                        selectedExtensions.add(extension);
                                        selectedNames.add(displayName);
                                        System.out.println("@@@@@@@" + selectedUris);
                                    } catch (Exception e) {
                                        Log.e("ModelFactory", "File select error", e);
                                    }
                                }
                                try {
                                    // Each entry in selectedUris becomes one row: file_type gets
                                    // the extension and file_content gets the URI string, not the
                                    // encoded bytes. The bytes are recomputed from the URI at send
                                    // time, so the URI must still be readable then. The database
                                    // is opened and closed once for every row.
                                    for (index = 0; index < selectedUris.size(); index++) {
                                        String content = selectedUris.get(index);
                                        String type = selectedExtensions.get(index);
                                        dbHelper = new DatabaseHelper(getApplication());
                                        openDatabase();
                                        createFensaRioTable();
                                        // image_tag and file_order are written as empty strings.
                                        // The send handler sends image_tag as stored and builds
                                        // the order from row position instead.
                                        String insertQuery = "INSERT INTO store_fensario (file_type,file_content,image_tag,file_order) VALUES(?, ?, '', '');";
                                        database.execSQL(insertQuery, new Object[]{type, content});
                                        database.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (data.getData() != null) {
                                System.out.println("6666666666");
                                Uri fileUri = data.getData();
                                String lastPathSegment = fileUri.getLastPathSegment();
                                System.out.println("dddd" + fileUri);
                                System.out.println("eeee" + lastPathSegment);
                                Cursor cursor = getContentResolver().query(fileUri, null, null, null, null);
                                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                cursor.getColumnIndex(OpenableColumns.SIZE);
                                cursor.moveToFirst();
                                String displayName = cursor.getString(nameIndex);
                                cursor.close();
                                int dotIndex = displayName.lastIndexOf(".");
                                String baseName = (dotIndex >= 0 ? displayName.substring(0, dotIndex) : displayName).replaceAll("\\s+", "_");
                                String extension = dotIndex >= 0 ? displayName.substring(dotIndex + 1) : "";
                                System.out.println("%%%%%" + baseName + extension);
                                if (extension.equalsIgnoreCase("pdf")) {
                                    loadPdfAsBase64(fileUri);
                                } else {
                                    loadImageAsBase64(fileUri);
                                }
                                try {
                                    selectedUris.add(fileUri.toString());
                                    selectedTypes.add(encodedContent);
                                    selectedExtensions.add(extension);
                                    selectedNames.add(displayName);
                                    System.out.println("@@@@@@@" + selectedUris);
                                } catch (Exception e) {
                                    Log.e("ModelFactory", "File select error", e);
                                }
                                // The loop inserts every entry in selectedUris. Because onCreate
                                // starts that list empty and each result ends by restarting the
                                // screen, the list holds just this one pick, so one row is
                                // inserted.
                                try {
                                    for (index = 0; index < selectedUris.size(); index++) {
                                        String content = selectedUris.get(index);
                                        String type = selectedExtensions.get(index);
                                        dbHelper = new DatabaseHelper(getApplication());
                                        openDatabase();
                                        createFensaRioTable();
                                        String insertQuery = "INSERT INTO store_fensario (file_type,file_content,image_tag,file_order) VALUES(?, ?, '', '');";
                                        database.execSQL(insertQuery, new Object[]{type, content});
                                        database.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // This runs for every result, cancelled or not, so a new copy of this screen
                    // starts and onCreate reloads every stored row from store_fensario.
                    Intent intent = new Intent(PreviewImagePageFensaRioActivity.this, PreviewImagePageFensaRioActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

    private void openFilePicker() {
        Intent pickerIntent = new Intent();
        pickerIntent.setType("image/*");
        pickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        pickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        Intent intent = Intent.createChooser(pickerIntent, "Complete action using");
        pickerLauncher.launch(intent);
    }

    /**
     * CCFensaRio is started without a result contract, so nothing in this screen receives its
     * output.
     */
    private void openCcFensaRio() {
        Intent intent = new Intent(this, CCFensaRio.class);
        startActivity(intent);
    }

    /**
     * "Take Photo" hands off to CCFensaRio, and "Choose from Library" opens the system picker.
     */
    private void showAddPhotoDialog() {
        // Options are matched by their text, so the labels here and the strings compared below
        // must stay identical. Cancel only dismisses the dialog.
        final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    selectedOption = "Take Photo";
                    openCcFensaRio();

                } else if (options[item].equals("Choose from Library")) {
                    selectedOption = "Choose from Library";
                    openFilePicker();

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Sends the whole set in one asynchronous call. Retrofit runs the callbacks on the main
     * thread, so they can touch the views. Every failure path hides the progress bar and shows the
     * send button again so the user can retry, while success discards the set.
     */
    private void uploadFensaRio(String email, String hashCode, int userId, int role, int subjectId, int chapterId, int categoryId, String reportImageTitle, JSONArray imageList, String platform) {
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = service.addFensaRio(email, hashCode, userId, role, subjectId, chapterId, categoryId, reportImageTitle, imageList, platform);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // isSuccessful covers HTTP 200 to 299, but success also needs a body whose own
                // status code is 200. For example, an HTTP 200 carrying status 500 still takes the
                // server_error branch.
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        int statusCode = apiResponse.getStatusCode();

                        if (statusCode == 200) {
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(PreviewImagePageFensaRioActivity.this, R.string.upload_files,Toast.LENGTH_LONG).show();

                            // On success the user returns to NavigationActivity with the
                            // back_to_fensaRio extra. The table and every list are emptied, so the
                            // next session starts with no rows.
                            Intent intent = new Intent(PreviewImagePageFensaRioActivity.this, NavigationActivity.class);
                            intent.putExtra("fensaRio", "back_to_fensaRio");
                            startActivity(intent);

                            // The table is created before the delete so that the DELETE cannot
                            // fail on a missing table; the handle is closed right after.
                            dbHelper = new DatabaseHelper(getApplication());
                            openDatabase();
                            createFensaRioTable();
                            clearFensaRioTable();
                            database.close();
                            fileContents.clear();
                            fileTypes.clear();
                            selectedTypes.clear();
                            selectedExtensions.clear();
                            selectedNames.clear();
                            selectedUris.clear();
                            dbFileTypes.clear();
                            dbFileContents.clear();
                            dbImageTags.clear();
                            encodedFiles.clear();
                            finish();
                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                            sendButton.setVisibility(View.VISIBLE);
                            Toast.makeText(PreviewImagePageFensaRioActivity.this, R.string.server_error,Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        sendButton.setVisibility(View.VISIBLE);
                        Toast.makeText(PreviewImagePageFensaRioActivity.this, R.string.no_data_found,Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For the listed codes, the error body is parsed as JSON and its status field
                    // is shown as the message. A missing body, text that is not JSON, or JSON
                    // without status falls to the catch, which shows server_error.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                        progressBar.setVisibility(View.INVISIBLE);
                        sendButton.setVisibility(View.VISIBLE);
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String message = jsonObject.getString("status");
                            Toast.makeText(PreviewImagePageFensaRioActivity.this, message, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(PreviewImagePageFensaRioActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        sendButton.setVisibility(View.VISIBLE);
                        // Retrofit returns a null body for non-2xx responses, so this branch shows
                        // server_error for any other code, such as 500.
                        ApiResponse apiResponse = response.body();
                        if (apiResponse == null) {
                            Toast.makeText(PreviewImagePageFensaRioActivity.this, R.string.server_error,Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                sendButton.setVisibility(View.VISIBLE);
                Log.d("failure",String.valueOf(t.getMessage()));
                // The message depends on ConnectivityReceiver.isConnected(): true means the
                // network is up and the server failed; otherwise the user is told the connection
                // is down.
                if((ConnectivityReceiver.isConnected())){
                    call.cancel();
                    Toast.makeText(PreviewImagePageFensaRioActivity.this, R.string.server_error,Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PreviewImagePageFensaRioActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1; for example, a
     * 2500-byte file takes reads of 1024, 1024 and 452 bytes. An empty stream gives an empty
     * array. The caller closes the stream, and the whole file is held in memory.
     */
    public byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, bytesRead);
        }
        return byteArrayOutputStream.toByteArray();
    }
    /**
     * Back never leaves directly. The dialog's Yes only closes the dialog and keeps the user here,
     * while No discards the pending set.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage("Do you want to continue?");
        alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // No follows the same steps as the upload success path: navigate, empty store_fensario,
        // clear all lists and finish, so the unsent images are dropped.
        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(PreviewImagePageFensaRioActivity.this, NavigationActivity.class);
                intent.putExtra("fensaRio", "back_to_fensaRio");
                startActivity(intent);

                dbHelper = new DatabaseHelper(getApplication());
                openDatabase();
                createFensaRioTable();
                clearFensaRioTable();
                database.close();
                fileContents.clear();
                fileTypes.clear();
                selectedTypes.clear();
                selectedExtensions.clear();
                selectedNames.clear();
                selectedUris.clear();
                dbFileTypes.clear();
                dbFileContents.clear();
                dbImageTags.clear();
                encodedFiles.clear();
                finish();
            }
        });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_image_activity);
        viewPager = findViewById(R.id.viewpager);
        sendButton = findViewById(R.id.send);
        deleteButton = findViewById(R.id.btn_delete);
        addButton = findViewById(R.id.fab_add);
        progressBar = findViewById(R.id.progress);

        thumbnailList = (RecyclerView) findViewById(R.id.recyclerview_image);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        thumbnailList.setLayoutManager((LinearLayoutManager) layoutManager);

        // Identity and target ids come from MyPrefs. A missing key gives 0 or an empty string, and
        // that value is passed to the upload unchanged.
        prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        fensaRioTitle = prefs.getString("fensario_title","");
        userId = prefs.getInt("userid", 0);
        role = prefs.getInt("role", 0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        subjectId = prefs.getInt("subject_id",0);
        chapterId = prefs.getInt("chapter_id",0);
        categoryId = prefs.getInt("category_id",0);

        // The lists are created fresh on every onCreate, including the static ones, so the picker
        // callback and the send handler can add to them.
        fileTypes = new ArrayList<String>();
        fileContents = new ArrayList<String>();


        selectedTypes = new ArrayList<String>();
        selectedExtensions = new ArrayList<String>();
        selectedNames = new ArrayList<String>();
        selectedUris = new ArrayList<String>();

        dbFileTypes = new ArrayList<String>();
        dbFileContents = new ArrayList<String>();
        dbImageTags = new ArrayList<String>();

        encodedFiles = new ArrayList<String>();
        // openDatabase and createFensaRioTable make sure the table exists, then the rows are read
        // through the helper's writable database. With no rows, moveToFirst is false and both
        // lists stay empty. Any error is printed, and the screen opens with whatever was read.
        try {
            dbHelper = new DatabaseHelper(getApplication());
            openDatabase();
            createFensaRioTable();
            database.close();
            database = dbHelper.getWritableDatabase();
            fileTypes.clear();
            fileContents.clear();
            fensaRioCursor = database.rawQuery("SELECT " + "file_type" + ", " + "file_content" + " FROM " + "store_fensario" + "" , null);
            if (fensaRioCursor.moveToFirst()) {
                do {
                    fileTypes.add(fensaRioCursor.getString(fensaRioCursor.getColumnIndex("file_type")));
                    fileContents.add(fensaRioCursor.getString(fensaRioCursor.getColumnIndex("file_content")));
                } while (fensaRioCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The finally block closes the cursor and the database whether or not the read
            // succeeded.
            if (fensaRioCursor != null) {
                fensaRioCursor.close();
            }
            database.close();
        }

        // Both adapters get fileContents, the list of URI strings. The horizontal layout manager
        // set below replaces the vertical one set earlier for the thumbnail list.
        previewAdapter = new FensaRioPagerAdapter(this, fileContents);
        viewPager.setAdapter(previewAdapter);

        thumbnailAdapter = new ThumbnailAdapter(this, fileContents);
        horizontalLayoutManager = new LinearLayoutManager(PreviewImagePageFensaRioActivity.this, LinearLayoutManager.HORIZONTAL, false);
        thumbnailList.setLayoutManager(horizontalLayoutManager);
        thumbnailList.setAdapter(thumbnailAdapter);

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View arg0) {
                // The send button is hidden while the upload runs so it cannot be pressed twice;
                // each failure path shows it again.
                progressBar.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.INVISIBLE);
                try {
                    dbHelper = new DatabaseHelper(getApplication());
                    openDatabase();
                    createFensaRioTable();
                    database.close();
                    database = dbHelper.getWritableDatabase();
                    dbFileTypes.clear();
                    dbFileContents.clear();
                    dbImageTags.clear();
                    encodedFiles.clear();
                    // The table is reread here rather than using fileContents, because image_tag
                    // exists only in the table.
                    fensaRioTagCursor = database.rawQuery("SELECT " + "file_type" + ", " + "file_content" + ", " + "image_tag" + " FROM " + "store_fensario" + "" , null);
                    if (fensaRioTagCursor.moveToFirst()) {
                        do {
                            dbFileTypes.add(fensaRioTagCursor.getString(fensaRioTagCursor.getColumnIndex("file_type")));
                            dbFileContents.add(fensaRioTagCursor.getString(fensaRioTagCursor.getColumnIndex("file_content")));
                            dbImageTags.add(fensaRioTagCursor.getString(fensaRioTagCursor.getColumnIndex("image_tag")));
                        } while (fensaRioTagCursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    if (fensaRioTagCursor != null) {
                        fensaRioTagCursor.close();
                    }
                    database.close();
                }

                JSONObject fensaRioImages = new JSONObject();
                imageList = new JSONArray();


                // Every row is encoded in order. encodedFiles was cleared above, so a press after
                // an earlier stopped attempt starts again from the first row.
                for (index = 0; index < dbFileContents.size(); index++) {
                    String fileName = dbFileContents.get(index);
                    String fileType = dbFileTypes.get(index);

                    // file_content holds a URI string, so it is parsed back to a Uri and read
                    // through the content resolver.
                    Uri fileUri = Uri.parse(fileName);
                    currentUri = fileUri;
                    if (fileType.equalsIgnoreCase("pdf")) {
                        loadPdfAsBase64(currentUri);
                    } else {
                        loadImageAsBase64(currentUri);
                    }
                    // The load methods return nothing and leave their result in encodedContent, so
                    // the value has to be copied here before the next file overwrites it. A file
                    // that cannot be read leaves null, and nothing is sent.
                    if (encodedContent == null) {
                        progressBar.setVisibility(View.INVISIBLE);
                        sendButton.setVisibility(View.VISIBLE);
                        Toast.makeText(PreviewImagePageFensaRioActivity.this, "Unable to read the file", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    encodedFiles.add(encodedContent);

                }

                // Builds one JSON object per row: filetype is the stored extension, filecontent
                // the Base64 data, imagetag the stored tag, and order is 1-based. For three rows
                // the orders are 1, 2 and 3, whatever the file_order column holds.
                for (index = 0; index < encodedFiles.size(); index++) {
                    fileOrder = index + 1;
                    try {
                        JSONObject fensarioImage = new JSONObject();
                        fensarioImage.put("filetype", dbFileTypes.get(index));
                        fensarioImage.put("filecontent", encodedFiles.get(index));
                        fensarioImage.put("imagetag", dbImageTags.get(index));
                        fensarioImage.put("order",fileOrder);

                        imageList.put(fensarioImage);

                        fensaRioImages.put("imglist", imageList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("imglist", imageList.toString());
                System.out.println("Userid:" + userId);
                System.out.println("Roleid:" + role);
                System.out.println("Art Corner Title:" + fensaRioTitle);
                System.out.println("Art Corner images :" + dbFileContents);
                // platform is always "mobile". The call returns at once, and the result arrives in
                // uploadFensaRio's callback.
                uploadFensaRio(email, md5Password, userId, role, subjectId, chapterId, categoryId, fensaRioTitle, imageList, "mobile");

            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showAddPhotoDialog();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The key artcornerposition defaults to 0, so the first item is removed when the
                // key is missing.
                selectedPosition = prefs.getInt("artcornerposition",0);
                // Both views are detached before the list changes and get new adapters over the
                // shortened list afterwards.
                viewPager.setAdapter(null);
                thumbnailList.setAdapter(null);

                String filePath = fileContents.get(selectedPosition);                 //Select the images path
                // The DELETE matches by URI, so if the same URI was stored twice every copy leaves
                // the table, while only the entry at selectedPosition leaves the lists.
                dbHelper = new DatabaseHelper(getApplication());
                openDatabase();
                createFensaRioTable();
                String deleteQuery = "DELETE FROM " + "store_fensario" + " WHERE " + "file_content" + "= ?";    //Query with path of the selected images
                database.execSQL(deleteQuery, new Object[]{filePath});                                            //Executing the delete query
                database.close();
                // Both lists drop the same position, so entry i of each still describes one row.
                fileTypes.remove(selectedPosition);
                fileContents.remove(selectedPosition);                                                                            //Removing the images from the array list
                previewAdapter = new FensaRioPagerAdapter(PreviewImagePageFensaRioActivity.this, fileContents);
                viewPager.setAdapter(previewAdapter);                                                            //Fensario pager adapter is called
                previewAdapter.notifyDataSetChanged();                                                                        //Notifying the pager adapter's data set change

                thumbnailAdapter = new ThumbnailAdapter(PreviewImagePageFensaRioActivity.this, fileContents);
                thumbnailList.setAdapter(thumbnailAdapter);
                thumbnailAdapter.notifyDataSetChanged();

                // Removing the last image closes the screen instead of leaving an empty pager.
                if(fileContents.size() == 0){
                    fileTypes.clear();
                    fileContents.clear();
                    finish();
                }
            }
        });
    }


    /**
     * Reads the raw bytes of a PDF, Base64-encodes them into encodedContent and returns nothing.
     * Every 3 input bytes become 4 characters and Base64.DEFAULT adds line breaks, so a
     * 30,000-byte file gives 40,000 characters plus those breaks. Any exception, including a
     * stream that cannot be opened, sets encodedContent to null.
     */
    public void loadPdfAsBase64(Uri pdfUri) {
        lastUriString = pdfUri.toString();

        // Read PDF file content
        try {
            InputStream inputStream = getContentResolver().openInputStream(pdfUri);
            fileBytes = readAllBytes(inputStream);
            inputStream.close();

            // Encode the file content as Base64
            encodedContent = Base64.encodeToString(fileBytes, Base64.DEFAULT);
            Log.d("!!!", encodedContent);


        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", "onActivityResult: "+e.toString());
            encodedContent = null;
        }
    }

    /**
     * Decodes the file to a Bitmap and re-encodes it as JPEG at quality 50. The uploaded bytes are
     * therefore JPEG whatever the original format was, while file_type still carries the original
     * extension. Unlike the PDF path, the output size depends on image content rather than on the
     * original file size.
     */
    public void loadImageAsBase64(Uri uri) {
        lastUriString = uri.toString();

        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If the stream cannot be opened or decoded as an image, encodedContent is left null.
        if (inputStream == null) {
            encodedContent = null;
            return;
        }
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

        // Compress the image
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int quality = 50;
        // The whole decoded bitmap is held in memory at full resolution before compression; no
        // scaling is done.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        fileBytes = byteArrayOutputStream.toByteArray();
        encodedContent = Base64.encodeToString(fileBytes, Base64.DEFAULT);
        Log.d("!!!", encodedContent);

        // Close output stream
        try {
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row but keeps the table. It uses the database field, so openDatabase must run
     * first, and on a fresh install createFensaRioTable must run before it.
     */
    public void clearFensaRioTable() {
        String query = "DELETE FROM " + "store_fensario" + "";
        database.execSQL(query);
    }

    /**
     * Opens or creates the database file named by DatabaseHelper.DATABASE_NAME, private to the
     * app, and stores it in the shared field, replacing any earlier handle. Callers close it when
     * they are done.
     */
    public void openDatabase() {
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * IF NOT EXISTS makes repeated calls harmless, which is why every database step calls it
     * before using the table. file_content is declared BLOB but receives URI strings, which SQLite
     * keeps as text.
     */
    public void createFensaRioTable() {
        String createTableQuery = "CREATE TABLE IF NOT EXISTS " + "store_fensario" + "("
                + "id" + " INTEGER" +" PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type" + " VARCHAR, "
                + "file_content" + " BLOB,  "
                + "image_tag" + " VARCHAR, "
                + "file_order" + " INTEGER "
                + ");";
        database.execSQL(createTableQuery);
    }

}
