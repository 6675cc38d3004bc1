/*
 * Lets a user gather image and PDF files for an accomplishment, preview them, remove them and
 * upload them. Picked files are kept as rows of a local SQLite table, store_accomplishments,
 * holding each file's content URI and extension. Each time the activity is created it reloads
 * those rows into two static lists that feed a ViewPager and a horizontal thumbnail strip; picking
 * from the gallery inserts rows and then restarts the activity so the new rows show up. Sending
 * reads the rows again, base64-encodes each file from its URI, packs the results into a JSON array
 * and posts it through Retrofit with credentials from shared preferences. A successful upload, or
 * leaving through the back dialog, empties the table; each database step opens the database,
 * ensures the table exists, runs its statement and closes it.
 */
package org.galvivio.velammaldigital.showcaseportfolio.accomplishments;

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

import app.db.DatabaseHelper;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import showcase.AccomplishmentPagerAdapter;
import adapter.ThumbnailAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
 * Holds the view references, credentials read from preferences, and several parallel lists that
 * carry file data between the picker callback, the send button and the upload callback.
 */
public class PreviewImagePageAccomplishmentActivity extends AppCompatActivity {

    ViewPager viewPager;
    RecyclerView thumbnailRecycler;
    FloatingActionButton addButton;
    ImageButton deleteButton,sendButton;
    ProgressBar progressBar;
    AccomplishmentPagerAdapter pagerAdapter;
    ThumbnailAdapter thumbnailAdapter;
    /**
     * Rebuilt on every press of send, with one JSON object per stored row.
     */
    JSONArray imageJsonArray;
    /**
     * Name of the shared preferences file read in onCreate and by the delete listener.
     */
    public final String prefsName = "MyPrefs";
    String uriString,selectedOption,accomplishmentTitle,email,md5Password;
    /**
     * Static, so these lists are shared by every instance of this class; onCreate replaces them
     * with new lists filled from the table, and fileContents is the very list handed to both
     * adapters.
     */
    static ArrayList<String> fileTypes ;
    static ArrayList<String> fileContents;
    /**
     * Filled on send from one query, so index i in each of the four lists refers to the same table
     * row.
     */
    ArrayList<String> fileTypeList = null;
    ArrayList<String> fileContentList = null;
    ArrayList<String> imageTagList = null;
    ArrayList<String> encodedList = null;
    Cursor contentCursor = null;
    Cursor detailCursor = null;
    /**
     * userId and role come from preferences with 0 as the default; savedPosition is read only when
     * delete is pressed.
     */
    int savedPosition,userId,role;
    /**
     * currentIndex is a field, not a local, and serves as the loop counter in both the picker
     * callback and the send listener.
     */
    int currentIndex,itemOrder;
    public int pageNumber = 1;
    DatabaseHelper dbHelper ;
    SQLiteDatabase database;
    /**
     * Parallel lists appended once per picked file; of these, uriStrings and extensions are what
     * get written to the table.
     */
    ArrayList<String> encodedContents = null;
    ArrayList<String> extensions = null;
    ArrayList<String> displayNames = null;
    ArrayList<String> uriStrings = null;
    byte fileBytes[];
    Uri selectedUri;
    /**
     * Result slot shared by encodePdf and encodeImage: it holds the last file's base64 text, or
     * null when that file could not be read, so a caller must read it right after the call because
     * the next call overwrites it.
     */
    String encodedContent;
    RecyclerView.LayoutManager layoutManager;
    LinearLayoutManager horizontalManager;
    SharedPreferences prefs;
    /**
     * Registered in a field initializer, so registration happens while the activity is being
     * constructed, before it starts, as the Activity Result API requires.
     */
    private ActivityResultLauncher<Intent> pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
                // The test passes for any result code other than RESULT_CANCELED, RESULT_OK
                // included.
                if (result.getResultCode() == RESULT_OK || result.getResultCode() != RESULT_CANCELED) {
                        Intent data = result.getData();
                        System.out.println("2222222222222");
                        if (data != null) {
                            // A multi-selection comes back as ClipData, so that is checked first;
                            // a single pick may arrive only through getData.
                            ClipData clipData = data.getClipData();
                            System.out.println("444444444444");
                            if (clipData != null) {
                                    System.out.println("555555555555");

                                        // Handles each selected item in turn with the same steps
                                        // as the single-item branch below.
                                        for (int i = 0, count = data.getClipData().getItemCount(); i < count; i++) {
                                        Uri uri = data.getClipData().getItemAt(i).getUri();
                                        String uriString = uri.getLastPathSegment();
                                        System.out.println("dddd" + uri);
                                        System.out.println("eeee" + uriString);
                                        // Asks the content provider for the file's display name
                                        // and takes it from the first row of the result.
                                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                                        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                        int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                                        cursor.moveToFirst();
                                        String filename27 = cursor.getString(nameIndex);
                                        cursor.close();
                                        // The extension is whatever follows the last dot; for "My
                                        // Report.v2.pdf" dotIndex points at the final dot,
                                        // filename becomes "My_Report.v2" and type becomes "pdf",
                                        // while a name with no dot gives an empty type.
                                        int dotIndex = filename27.lastIndexOf(".");
                                        String filename1 = dotIndex >= 0 ? filename27.substring(0, dotIndex) : filename27;
                                        String filename = filename1.replaceAll("\\s+", "_");
                                        String type = dotIndex >= 0 ? filename27.substring(dotIndex + 1) : "";
                                        System.out.println("#####" + filename + type);
                                        // Only a case-insensitive "pdf" extension is read as raw
                                        // bytes; every other extension, the empty one included,
                                        // goes through bitmap decoding.
                                        if (type.equalsIgnoreCase("pdf")) {
                                            encodePdf(uri);
                                        } else {
                                            encodeImage(uri);
                                        }
                                        try {
                                            // All four lists are appended in one block so they
                                            // keep the same length; the encoded text added here
                                            // may be null if the file could not be read.
                                            uriStrings.add(uri.toString());
                                            encodedContents.add(encodedContent);
                                            extensions.add(type);
                                            displayNames.add(filename27);
                                            System.out.println("@@@@@@@" + uriStrings);
                                        } catch (Exception e) {
                                            Log.e("ModelFactory", "File select error", e);

                                        }


                                    }
                                    try {

                                        // Inserts one row per entry in uriStrings, which holds
                                        // what has been added since onCreate started it empty;
                                        // file_content receives the URI string rather than the
                                        // encoded bytes, and image_tag and file_order receive
                                        // empty strings.
                                        for (currentIndex = 0; currentIndex < uriStrings.size(); currentIndex++) {
                                            String filecont = uriStrings.get(currentIndex);
                                            String filetype = extensions.get(currentIndex);

                                            // A new helper and a fresh open, table check and close
                                            // happen for every row inserted.
                                            dbHelper = new DatabaseHelper(getApplication());
                                            openDatabase();
                                            createTable();
                                            String InsertQry = "INSERT INTO store_accomplishments (file_type,file_content,image_tag,file_order) VALUES(?, ?, '', '');";
                                            database.execSQL(InsertQry, new Object[]{filetype, filecont});
                                            database.close();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                            } else if (data.getData() != null) {
                                System.out.println("6666666666");

                                Uri uri = data.getData();
                                String uriString = uri.getLastPathSegment();
                                System.out.println("dddd" + uri);
                                System.out.println("eeee" + uriString);
                                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                                cursor.moveToFirst();
                                String filename27 = cursor.getString(nameIndex);
                                cursor.close();
                                int dotIndex = filename27.lastIndexOf(".");
                                String filename1 = dotIndex >= 0 ? filename27.substring(0, dotIndex) : filename27;
                                String filename = filename1.replaceAll("\\s+", "_");
                                String type = dotIndex >= 0 ? filename27.substring(dotIndex + 1) : "";
                                System.out.println("%%%%%" + filename + type);
                                if (type.equalsIgnoreCase("pdf")) {
                                    encodePdf(uri);

                                } else {
                                    encodeImage(uri);

                                }
                                try {
                                    uriStrings.add(uri.toString());
                                    encodedContents.add(encodedContent);
                                    extensions.add(type);
                                    displayNames.add(filename27);
                                    System.out.println("@@@@@@@" + uriStrings);
                                } catch (Exception e) {
                                    Log.e("ModelFactory", "File select error", e);

                                }

                                try {

                                    // Same row insert as in the multi-selection branch, storing
                                    // the URI string and extension of each collected file.
                                    for (currentIndex = 0; currentIndex < uriStrings.size(); currentIndex++) {
                                        String filecont = uriStrings.get(currentIndex);
                                        String filetype = extensions.get(currentIndex);
                                        dbHelper = new DatabaseHelper(getApplication());
                                        openDatabase();
                                        createTable();
                                        String InsertQry = "INSERT INTO store_accomplishments (file_type,file_content,image_tag,file_order) VALUES(?, ?, '', '');";
                                        database.execSQL(InsertQry, new Object[]{filetype, filecont});
                                        database.close();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                }

                // Runs whatever the result, a cancelled picker included: the activity starts a new
                // copy of itself so its onCreate reloads the table, and finish removes the current
                // one.
                Intent in = new Intent(PreviewImagePageAccomplishmentActivity.this, PreviewImagePageAccomplishmentActivity.class);
                startActivity(in);
                finish();


            }
        });






    /**
     * Reads credentials and stored rows, builds the pager and thumbnail strip over the stored file
     * URIs, and wires the send, add and delete buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_image_activity);


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        sendButton = (ImageButton)findViewById(R.id.send);
        deleteButton = (ImageButton)findViewById(R.id.btn_delete);
        addButton = (FloatingActionButton) findViewById(R.id.fab_add);
        progressBar = (ProgressBar)findViewById(R.id.progress);
        thumbnailRecycler = (RecyclerView) findViewById(R.id.recyclerview_image);

        layoutManager = new LinearLayoutManager(getApplicationContext());
        thumbnailRecycler.setLayoutManager(layoutManager);

        // Preference keys read here supply the upload arguments; missing strings become empty and
        // missing ints become 0.
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);

        accomplishmentTitle = prefs.getString("accomplishment_title","");
        userId = prefs.getInt("userid",0);
        role = prefs.getInt("role",0);
        email = prefs.getString("email","");
        md5Password = prefs.getString("md5_password","");

        // Every creation replaces the static lists with new ones before the table is read into
        // them.
        fileTypes = new ArrayList<String>();
        fileContents = new ArrayList<String>();
        encodedContents = new ArrayList<String>();
        extensions = new ArrayList<String>();
        displayNames = new ArrayList<String>();
        uriStrings = new ArrayList<String>();
        fileTypeList = new ArrayList<String>();
        fileContentList = new ArrayList<String>();
        imageTagList = new ArrayList<String>();
        encodedList = new ArrayList<String>();

        try {
            dbHelper = new DatabaseHelper(getApplication());
            openDatabase();
            createTable();
            // Closes the connection from openDatabase and replaces it with the helper's writable
            // one, and that is the one the rows are read from.
            database.close();
            database = dbHelper.getWritableDatabase();
            fileTypes.clear();
            fileContents.clear();
            // Reads every stored row; with no ORDER BY, the display order is whatever order SQLite
            // returns.
            contentCursor = database.rawQuery("SELECT file_type, file_content FROM store_accomplishments", null);
            if (contentCursor.moveToFirst()) {
                do {
                    fileTypes.add(contentCursor.getString(contentCursor.getColumnIndex("file_type")));
                    fileContents.add(contentCursor.getString(contentCursor.getColumnIndex("file_content")));
                } while (contentCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (contentCursor != null) {
                contentCursor.close();
            }
            // Runs after the read whether it succeeded or not, so the database is closed before
            // the adapters are built.
            database.close();
        }

        // Both adapters receive the same list instance, so the pager and the thumbnails always
        // show the same entries.
        pagerAdapter = new AccomplishmentPagerAdapter(this, fileContents);
        viewPager.setAdapter(pagerAdapter);

        thumbnailAdapter = new ThumbnailAdapter(this, fileContents);
        // Replaces the vertical layout manager set earlier, so the thumbnails scroll sideways.
        horizontalManager = new LinearLayoutManager(PreviewImagePageAccomplishmentActivity.this, LinearLayoutManager.HORIZONTAL, false);
        thumbnailRecycler.setLayoutManager(horizontalManager);
        thumbnailRecycler.setAdapter(thumbnailAdapter);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding send while the upload is prepared keeps it from being pressed twice; each
                // failure path below shows it again.
                progressBar.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.INVISIBLE);
                try {
                    dbHelper = new DatabaseHelper(getApplication());
                    openDatabase();
                    createTable();
                    database.close();
                    database = dbHelper.getWritableDatabase();
                    fileTypeList.clear();
                    fileContentList.clear();
                    imageTagList.clear();
                    encodedList.clear();
                    // Reads the three columns that go into each uploaded object.
                    detailCursor = database.rawQuery("SELECT file_type, file_content, image_tag FROM store_accomplishments", null);
                    if (detailCursor.moveToFirst()) {
                        do {
                            fileTypeList.add(detailCursor.getString(detailCursor.getColumnIndex("file_type")));
                            fileContentList.add(detailCursor.getString(detailCursor.getColumnIndex("file_content")));
                            imageTagList.add(detailCursor.getString(detailCursor.getColumnIndex("image_tag")));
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

                database.close();


                JSONObject imgObj = new JSONObject();
                imageJsonArray = new JSONArray();
                for (currentIndex = 0; currentIndex < fileContentList.size(); currentIndex++) {
                    String filecont = fileContentList.get(currentIndex);
                    String filetype = fileTypeList.get(currentIndex);

                    // Each file is re-read from its stored URI at send time, so a URI that can no
                    // longer be opened ends in the null check below.
                    selectedUri = Uri.parse(filecont);
                    if (filetype.equalsIgnoreCase("pdf")) {
                        encodePdf(selectedUri);

                    } else {
                        encodeImage(selectedUri);

                    }
                    // A file that cannot be read leaves encodedContent null, and nothing is sent.
                    if (encodedContent == null) {
                        progressBar.setVisibility(View.INVISIBLE);
                        sendButton.setVisibility(View.VISIBLE);
                        Toast.makeText(PreviewImagePageAccomplishmentActivity.this, "Unable to read the file", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only reached when the file was read, so encodedList ends up with one entry
                    // per row, in row order.
                    encodedList.add(encodedContent);

                }


                // Order values are 1-based positions in the cursor's order; three rows give orders
                // 1, 2 and 3.
                for (currentIndex = 0; currentIndex < encodedList.size(); currentIndex++) {

                    itemOrder = currentIndex + 1;
                    try {
                        JSONObject imgobj = new JSONObject();

                        imgobj.put("filetype", fileTypeList.get(currentIndex));
                        imgobj.put("filecontent", encodedList.get(currentIndex));
                        // For rows inserted by the gallery picker this tag is the empty string.
                        imgobj.put("imagetag", imageTagList.get(currentIndex));
                        imgobj.put("order", itemOrder);

                        imageJsonArray.put(imgobj);

                        imgObj.put("imglist", imageJsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                Log.e("imglist", imageJsonArray.toString());

                System.out.println("Userid:" + userId);
                System.out.println("Roleid:" + role);
                System.out.println("Accomplishment Title:" + accomplishmentTitle);
                System.out.println("Accomplishment images :" + fileContentList);

                // Sends the device type as the fixed string "mobile" together with the credentials
                // and title from preferences.
                uploadAccomplishment(email, md5Password, userId, role, accomplishmentTitle, imageJsonArray, "mobile");
            }


            });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a dialog offering the camera screen or the gallery picker.
                showPhotoOptions();
            }


        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry to remove is the index stored in preferences under
                // "accomplishmentposition", defaulting to 0.
                savedPosition = prefs.getInt("accomplishmentposition", 0);
                // Detaches both adapters before the shared list they read is changed.
                viewPager.setAdapter(null);
                thumbnailRecycler.setAdapter(null);

                String filecont = fileContents.get(savedPosition);

                dbHelper = new DatabaseHelper(getApplication());
                openDatabase();
                createTable();
                // Removes every row whose file_content equals that URI string, so repeated picks
                // of the same file all leave the table while only one list entry is removed below.
                String DeleteQry = "DELETE FROM store_accomplishments WHERE file_content= ?";

                database.execSQL(DeleteQry, new Object[]{filecont});

                database.close();
                // Both static lists lose the same index so they stay parallel.
                fileTypes.remove(savedPosition);
                fileContents.remove(savedPosition);

                // New adapters are built over the shortened list and attached again.
                pagerAdapter = new AccomplishmentPagerAdapter(PreviewImagePageAccomplishmentActivity.this, fileContents);
                viewPager.setAdapter(pagerAdapter);
               pagerAdapter.notifyDataSetChanged();
                thumbnailAdapter = new ThumbnailAdapter(PreviewImagePageAccomplishmentActivity.this, fileContents);

                thumbnailRecycler.setAdapter(thumbnailAdapter);
                thumbnailAdapter.notifyDataSetChanged();

                // Removing the last file closes the activity.
                if (fileContents.size() == 0) {
                    fileTypes.clear();
                    fileContents.clear();
                    finish();
                }

            }

        });


    }



    //CHOOSE AND CAPTURE IMAGES FROM APP

    private void showPhotoOptions() {
        // Choices are matched by their label text in the listener below, so a changed label must
        // be changed in both places.
        final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(PreviewImagePageAccomplishmentActivity.this);
        builder.setTitle("Add Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    selectedOption = "Take Photo";
                    openCamera();
                } else if (options[item].equals("Choose from Library")) {
                    selectedOption = "Choose from Library";
                    openGallery();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Opens the camera screen with a plain startActivity, so no result comes back to
     * pickerLauncher and this activity stays in place.
     */
    private void openCamera() {

        Intent intent = new Intent(PreviewImagePageAccomplishmentActivity.this, CCAccomplishments.class);
        startActivity(intent);

    }

    /**
     * Asks for images with multi-select enabled and routes the choice to pickerLauncher; the
     * callback still treats a "pdf" extension as a PDF if the chosen provider returns one.
     */
    private void openGallery() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        Intent chooser = Intent.createChooser(intent, "Complete action using");
        pickerLauncher.launch(chooser);

    }




    //Retrofit Integration
    private void uploadAccomplishment(String email, String pwd, int sdId, int role, String accomplishmentTitle, JSONArray images, String devicetype) {
        // Builds the Retrofit service and the call, passing the arguments in the order
        // addAccomplishment declares them.
        Call<ApiResponse> requestAccomplishment = ApiClientFactory.createApiService().create(ApiService.class).addAccomplishment(
                email, pwd, sdId, role, accomplishmentTitle, images,devicetype
        );
        // Runs asynchronously; Retrofit on Android delivers these callbacks on the main thread, so
        // the views can be updated directly.
        requestAccomplishment.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body()!=null) {
                        int statusCode  = response.body().getStatusCode();

                        // An HTTP success counts as a completed upload only when the body's own
                        // status code is 200; any other body code shows a server error and
                        // restores the send button.
                        if (statusCode == 200 ) {
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(PreviewImagePageAccomplishmentActivity.this, R.string.upload_files, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(PreviewImagePageAccomplishmentActivity.this,NavigationActivity.class);
                            intent.putExtra("viewAccomplishment","back_to_viewAccomplishment");

                            // After starting the navigation screen, the stored rows and every
                            // working list are emptied so the next visit starts with no files,
                            // then this activity finishes.
                            startActivity(intent);
                            //sqldatabse
                            dbHelper = new DatabaseHelper(getApplication());
                            openDatabase();
                            createTable();
                            clearStoredFiles();
                            database.close();
                            fileContents.clear();
                            fileTypes.clear();
                            encodedContents.clear();
                            extensions.clear();
                            displayNames.clear();
                            uriStrings.clear();
                            fileTypeList.clear();
                            fileContentList.clear();
                            imageTagList.clear();
                            encodedList.clear();
                            finish();

                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                            sendButton.setVisibility(View.VISIBLE);
                            Toast.makeText(PreviewImagePageAccomplishmentActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        progressBar.setVisibility(View.INVISIBLE);
                        sendButton.setVisibility(View.VISIBLE);
                        Toast.makeText(PreviewImagePageAccomplishmentActivity.this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                }
                else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    progressBar.setVisibility(View.INVISIBLE);
                    sendButton.setVisibility(View.VISIBLE);
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(PreviewImagePageAccomplishmentActivity.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    }
                    catch (Exception e) {
                        Toast.makeText(PreviewImagePageAccomplishmentActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
                else {

                    progressBar.setVisibility(View.INVISIBLE);
                    sendButton.setVisibility(View.VISIBLE);
                    ApiResponse apiResponse  = response.body();
                    if ( apiResponse  != null) {


                    }
                    else{
                        Toast.makeText(PreviewImagePageAccomplishmentActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                sendButton.setVisibility(View.VISIBLE);
                Log.d("failure", String.valueOf(t.getMessage()));
                // Chooses between the server error and the no-connection message according to the
                // current connectivity state.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(PreviewImagePageAccomplishmentActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PreviewImagePageAccomplishmentActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }



    /**
     * Reads in 1024-byte chunks until read returns -1; a 2500-byte stream takes reads of 1024,
     * 1024 and 452 bytes before the end is reached.
     */
    public byte[] readAllBytes(InputStream inputStream) throws IOException {
        final int bufLen = 1024;
        byte[] buf = new byte[bufLen];
        int readLen;

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        while ((readLen = inputStream.read(buf)) != -1)
            outputStream.write(buf, 0, readLen);

        return outputStream.toByteArray();
    }


    /**
     * Reads the whole file unchanged and base64-encodes it into encodedContent, setting it to null
     * if opening or reading fails.
     */
    public void encodePdf(Uri uri) {
        uriString = uri.toString();
        try {

            InputStream stream = getContentResolver().openInputStream(uri);
            InputStream inputStream = stream;
            fileBytes = readAllBytes(inputStream);
            stream.close();

             // Base64.DEFAULT breaks the output into lines of 76 characters, so the text sent
             // contains line breaks.
             encodedContent = Base64.encodeToString(fileBytes, Base64.DEFAULT);
            Log.d("!!!", encodedContent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", "onActivityResult: " + e.toString());
            encodedContent = null;
        }

    }

    /**
     * Decodes the file as a bitmap and re-encodes it as JPEG before base64-encoding it into
     * encodedContent.
     */
    public void encodeImage(Uri uri) {
        uriString = uri.toString();
        InputStream stream = null;
        try {
            stream = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A stream that cannot be opened or decoded leaves encodedContent null.
        if (stream == null) {
            encodedContent = null;
            return;
        }
        // decodeStream returns null for data it cannot decode as an image, which the check below
        // turns into a null result.
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            encodedContent = null;
            return;
        }
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        // Every non-PDF file is re-compressed as JPEG at quality 50, so a PNG is sent as JPEG
        // bytes while its filetype keeps the original extension.
        bitmap.compress(Bitmap.CompressFormat.JPEG,50,bos);
        fileBytes = bos.toByteArray();

         encodedContent = Base64.encodeToString(fileBytes, Base64.DEFAULT);
        Log.d("!!!", encodedContent);
        try {
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the default back action with a confirmation dialog and does not call the superclass
     * method.
     */
    @Override
    public void onBackPressed() {


        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setMessage("Do you want to continue?");
        // Add the buttons
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            // "Yes" only closes the dialog, and the user stays on this screen.
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // "No" leaves for the navigation screen and discards every stored file, the same
                // cleanup the successful upload performs.
                Intent to_back = new Intent(PreviewImagePageAccomplishmentActivity.this,NavigationActivity.class);
                to_back.putExtra("viewAccomplishment","back_to_viewAccomplishment");
                startActivity(to_back);
                dbHelper = new DatabaseHelper(getApplication());
                openDatabase();
                createTable();
                clearStoredFiles();
                database.close();
                fileContents.clear();
                fileTypes.clear();
                encodedContents.clear();
                extensions.clear();
                displayNames.clear();
                uriStrings.clear();
                fileTypeList.clear();
                fileContentList.clear();
                imageTagList.clear();
                encodedList.clear();
                finish();
            }
        });
        // Create the AlertDialog
        AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }

    /**
     * Deletes every stored row; callers open the database and ensure the table exists first,
     * because the statement runs on the current database field.
     */
    public void clearStoredFiles() {
        String ClearQry = "DELETE FROM store_accomplishments";
        database.execSQL(ClearQry);
    }

    //Open database
    public void openDatabase() {
        // Opens the database file named by DatabaseHelper.DATABASE_NAME directly and stores the
        // handle in the shared database field that the other methods use.
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, MODE_PRIVATE, null);
    }

    //Create table if not exists
    public void createTable() {
        // IF NOT EXISTS makes repeated calls harmless, which is why every database step calls this
        // before running its own statement.
        String table = "CREATE TABLE IF NOT EXISTS store_accomplishments(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  file_type VARCHAR, file_content BLOB,  image_tag VARCHAR, file_order INTEGER );";
        database.execSQL(table);

    }
}
