/*
 * Builds, previews and uploads a draft of up to three portfolio files. Picked files are recorded
 * as URI strings with their extension in the local SQLite table store_developmentportfolio. After
 * each pick the screen restarts itself, and onCreate reloads the rows into two parallel lists that
 * the pager and thumbnail adapters share. The send button re-reads the table, Base64-encodes each
 * file and posts a JSON array with IDs and credentials read from SharedPreferences. A 200 status,
 * or answering No on the back dialog, empties the table, the lists and the dp_ preference keys,
 * then opens NavigationActivity.
 */
package org.galvivio.velammaldigital.vepo.developmentportfolio;

import android.content.ClipData;
import android.content.ContentResolver;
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
import android.text.Editable;
import android.text.TextWatcher;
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
import com.google.android.material.textfield.TextInputEditText;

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

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.model.ApiResponse;
import app.portfolio.HorizontalImageAdapter;
import app.portfolio.PortfolioPagerAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviewImagePageDevelopmentPortfolioActivity extends AppCompatActivity {
    /**
     * sendButton and progressBar swap visibility: the button hides while an upload is pending and
     * returns on every outcome except success, which finishes the screen.
     */
    ImageButton sendButton, deleteButton;
    ProgressBar progressBar;
    ViewPager viewPager;
    /**
     * Each instance of this screen has its own fileContents and fileTypes. They
     * are parallel lists: entry i of fileTypes is the extension of the URI string at entry i of
     * fileContents. Both adapters get these same list objects, so clearing or removing from them
     * changes what the pager and the thumbnail strip show.
     */
    ArrayList<String> fileContents;
    ArrayList<String> fileTypes;
    PortfolioPagerAdapter viewPagerAdapter;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    HorizontalImageAdapter thumbnailAdapter;
    DatabaseHelper dbHelper;
    /**
     * database is assigned by openDatabase or by the helper's getWritableDatabase, and each block
     * closes the connection it opened. createPortfolioTable and clearPortfolioTable run on
     * whatever connection it holds at that moment, so it must be open before they are called.
     */
    SQLiteDatabase database;
    RecyclerView.LayoutManager layoutManager;

    /**
     * selectedUri and fileIndex hold loop state for the send handler.
     */
    Uri selectedUri;
    TextInputEditText titleInput;
    JSONArray fileListJson;
    /**
     * fileBytes keeps the bytes from the latest encode call: the raw file bytes for documents, the
     * JPEG bytes for images.
     */
    byte[] fileBytes;
    int  itemNumber, fileIndex;
    /**
     * encodedFile holds the result of the most recent encodeDocument or encodeImage call, and
     * callers read it right after the call. It is null when the file cannot be read or decoded.
     */
    String encodedFile;
    SharedPreferences preferences;
    /**
     * The IDs come from SharedPreferences in onCreate and are 0 when a key is absent.
     * selectedPosition is read again on each delete.
     */
    int roleId, userId, studentId, yearId, subjectId, chapterId, conceptId, categoryId,selectedPosition;
    /**
     * email and md5Password are read in onCreate, with an empty string by default, and are sent
     * with every upload. lastUri records the URI passed to the latest encode call.
     */
    String studentName, title, lastUri,email,md5Password;
    FloatingActionButton addButton;
    /**
     * pickOption records which dialog entry was chosen last.
     */
    String pickOption;

    /**
     * These are scratch lists for the send path: fileTypeList, fileContentList and imageTagList
     * are filled from the table, and encodedList from the encoders, index for index. onCreate
     * creates all of these lists, so they are null until it has run.
     */
    ArrayList<String> fileTypeList = null;
    ArrayList<String> fileContentList = null;
    ArrayList<String> imageTagList = null;
    ArrayList<String> encodedList = null;
    Cursor fileCursor = null;
    Cursor imageCursor = null;
    /**
     * encodedNames, fileTypeNames, fileNameList and uriList collect one entry per accepted file
     * inside a picker result. Only uriList and fileTypeNames are written to the table.
     */
    ArrayList<String> encodedNames = null;
    ArrayList<String> fileTypeNames = null;
    ArrayList<String> fileNameList = null;
    ArrayList<String> uriList = null;
    // Stores the picked files in the local table, then reopens this screen
    private ActivityResultLauncher<Intent> pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        // The launcher is registered in a field initializer, so it exists before the activity
        // starts, as registerForActivityResult requires. The relaunch at the end of the callback
        // runs for every result code, cancellation included.
        @Override
        public void onActivityResult(ActivityResult result) {
            // The condition holds whenever result.getResultCode() differs from RESULT_CANCELED. The RESULT_OK
            // test adds nothing to it.
            if (result.getResultCode() == RESULT_OK || result.getResultCode() != RESULT_CANCELED) {
                // Because EXTRA_ALLOW_MULTIPLE is set, a multi-selection arrives as ClipData. A
                // single pick may arrive only through getData, which the else branch handles.
                Intent intent = result.getData();
                System.out.println("2222222222222");
                if (intent != null) {
                    ClipData clipData = intent.getClipData();
                    System.out.println("444444444444");
                    if (clipData != null) {
                        System.out.println("555555555555");
                        int count = intent.getClipData().getItemCount();
                        int currentItem = 0;
                        // Each clip item goes through the same steps: query its name and size,
                        // split off the extension, check the size, encode, then record it in the
                        // lists.
                        while (currentItem < count) {
                            Uri imageuri = intent.getClipData().getItemAt(currentItem).getUri();
                            currentItem = currentItem + 1;
                            String fileName = imageuri.getLastPathSegment();
                            System.out.println("dddd" + imageuri);
                            System.out.println("eeee" + fileName);
                            // The provider is queried with no projection, so the cursor carries
                            // whatever columns it offers, and moveToFirst places it on the first
                            // row before the reads.
                            Cursor returnCursor =
                                    getContentResolver().query(imageuri, null, null, null, null);
                            // DISPLAY_NAME and SIZE are the OpenableColumns a content provider
                            // reports. The text after the last dot of the display name becomes
                            // the stored file_type ("" with no dot). For example,
                            // "report.final.PDF" gives "PDF", and comparisons ignore case.
                            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                            returnCursor.moveToFirst();
                            String filePath=returnCursor.getString(nameIndex);
                            // size in KB
                            Long filesize = returnCursor.getLong(sizeIndex) / 1024;
                            returnCursor.close();
                            int dotIndex = filePath.lastIndexOf(".");
                            // name turns runs of whitespace into underscores, so "my photo.jpg"
                            // gives "my_photo". It is only printed.
                            String name = (dotIndex >= 0 ? filePath.substring(0, dotIndex) : filePath)
                                    .replaceAll("\\s+", "_");
                            String filetype = dotIndex >= 0 ? filePath.substring(dotIndex + 1) : "";
                            System.out.println("#####" + name + filetype + " "+sizeIndex+" "+filesize);
                            // Integer division floors the size, so the limit admits up to 5000 KB
                            // plus 1023 bytes. A file of 5,121,023 bytes gives 5000 and passes;
                            // one of 5,121,024 bytes gives 5001 and is rejected with a toast.
                            if(filesize<=5000) {
                                // The encoded result goes into encodedNames, which is not stored.
                                // The table keeps only the URI, and the send handler encodes the
                                // file again. A type outside both lists runs no encoder but is
                                // still recorded and stored.
                                if (filetype.equalsIgnoreCase("pdf") || filetype.equalsIgnoreCase("doc") || filetype.equalsIgnoreCase("docx") || filetype.equalsIgnoreCase("xls") || filetype.equalsIgnoreCase("xlsx") || filetype.equalsIgnoreCase("txt")) {
                                    encodeDocument(imageuri);
                                }
                                else if (filetype.equalsIgnoreCase("png") || filetype.equalsIgnoreCase("jpg") || filetype.equalsIgnoreCase("jpeg") || filetype.equalsIgnoreCase("gif")) {
                                    encodeImage(imageuri);
                                }
                                try {
                                    uriList.add(imageuri.toString());
                                    encodedNames.add(encodedFile);
                                    fileTypeNames.add(filetype);
                                    fileNameList.add(filePath);
                                    System.out.println("@@@@@@@" + uriList);
                                } catch (Exception e) {
                                    Log.e("TAG", "File select error", e);
                                }
                            }
                            else
                            {
                                Toast.makeText(PreviewImagePageDevelopmentPortfolioActivity.this,"Filesize is greater",Toast.LENGTH_SHORT).show();
                            }

                        }

                        // The insert loop runs once, after all items are processed, and writes one
                        // row per entry of uriList with image_tag set to ''. The table is opened
                        // and closed for each row, so an exception stops the loop but keeps the
                        // rows already written.
                        try {
                            for (int j = 0; j < uriList.size(); j++) {
                                String content = uriList.get(j);
                                String type = fileTypeNames.get(j);

                                dbHelper=new DatabaseHelper(PreviewImagePageDevelopmentPortfolioActivity.this);
                                openDatabase();
                                createPortfolioTable();
                                String insertItem = "INSERT INTO store_developmentportfolio (file_type,file_content,image_tag) VALUES(?, ?, '');";
                                database.execSQL(insertItem, new Object[]{type, content});
                                database.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                     }
                  else if (intent.getData() != null) {
                        System.out.println("6666666666");
                        Uri imageuri = intent.getData();
                        String fileName = imageuri.getLastPathSegment();
                         System.out.println("dddd"+imageuri);
                        System.out.println("eeee"+fileName);
                        Cursor returnCursor =
                                getContentResolver().query(imageuri, null, null, null, null);
                        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                        returnCursor.moveToFirst();
                        String filePath= returnCursor.getString(nameIndex);
                        // size in KB
                        Long filesize = returnCursor.getLong(sizeIndex) /1024;
                        returnCursor.close();
                        int dotIndex = filePath.lastIndexOf(".");
                        String name = (dotIndex >= 0 ? filePath.substring(0, dotIndex) : filePath)
                                .replaceAll("\\s+", "_");
                        String filetype = dotIndex >= 0 ? filePath.substring(dotIndex + 1) : "";
                        System.out.println("%%%%%" + name + filetype + " "+sizeIndex+" "+filesize);
                        if(filesize<=5000) {
                            if (filetype.equalsIgnoreCase("pdf") || filetype.equalsIgnoreCase("doc") || filetype.equalsIgnoreCase("docx") || filetype.equalsIgnoreCase("xls") || filetype.equalsIgnoreCase("xlsx") || filetype.equalsIgnoreCase("txt")) {
                                encodeDocument(imageuri);
                            }
                            else if (filetype.equalsIgnoreCase("png") || filetype.equalsIgnoreCase("jpg") || filetype.equalsIgnoreCase("jpeg") || filetype.equalsIgnoreCase("gif")) {
                                encodeImage(imageuri);
                            }
                            try {
                                uriList.add(imageuri.toString());
                                encodedNames.add(encodedFile);
                                fileTypeNames.add(filetype);
                                fileNameList.add(filePath);
                                System.out.println("@@@@@@@" + uriList);
                            } catch (Exception e) {
                                Log.e("TAG", "File select error", e);
                            }
                        }
                           else
                        {
                            Toast.makeText(PreviewImagePageDevelopmentPortfolioActivity.this,"Filesize is greater",Toast.LENGTH_SHORT).show();
                        }
                        try {
                            for (int j = 0; j < uriList.size(); j++) {
                                String content = uriList.get(j);
                                String type = fileTypeNames.get(j);

                                dbHelper=new DatabaseHelper(PreviewImagePageDevelopmentPortfolioActivity.this);
                                openDatabase();
                                createPortfolioTable();
                                String insertItem = "INSERT INTO store_developmentportfolio (file_type,file_content,image_tag) VALUES(?, ?, '');";
                                database.execSQL(insertItem, new Object[]{type, content});
                                database.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
           // Starting a fresh copy and finishing this one makes the new instance's onCreate reload
           // fileContents and fileTypes from the table, so the rows just added appear in the pager
           // and the strip.
           Intent i = new Intent(PreviewImagePageDevelopmentPortfolioActivity.this,   PreviewImagePageDevelopmentPortfolioActivity.class);
            startActivity(i);
            finish();
        }
    });
    /**
     * This only starts CameraDevelopmentPortfolio; no result comes back to this screen.
     */
    private void openCamera() {
        Intent intent=new Intent(this, CameraDevelopmentPortfolio.class);
        startActivity(intent);
    }
    private void openFilePicker() {
        String[] mimeTypes = {"image/*","application/*"};
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        // The chooser wraps the request, and its result is still delivered to pickerLauncher.
        Intent chooser = Intent.createChooser(intent, "Complete action using");
        pickerLauncher.launch(chooser);
    }

    /**
     * Posts the draft through Retrofit. The call is asynchronous and its callbacks run on the main
     * thread, so they update views directly. fileList is the JSON array of fileType, fileContent
     * and fileTag objects, and source is the string the send handler passes, "mobile".
     */
    private void uploadPortfolio(String email,String md5Password,int userId,int roleId,int studentId,int yearId,int subjectId,int chapterId,int conceptId,int categoryId,String title,JSONArray fileList,String source) {
        // A new service is built for each upload.
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.postDevelopmentPortfolio(email,md5Password,userId,roleId,studentId,yearId,subjectId,chapterId,conceptId,categoryId,title,fileList,source);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Only a body whose status code is 200 clears the draft. A non-null body with any
                // other code hides the progress bar and shows the send button again.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatusCode() == 200) {
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(PreviewImagePageDevelopmentPortfolioActivity.this, R.string.upload_files, Toast.LENGTH_LONG).show();
                            // On success the draft is discarded in the same steps as the back
                            // dialog's No: the table rows, all the lists, and the dp_ preference
                            // keys that onCreate and the title watcher read.
                            dbHelper = new DatabaseHelper(getApplication());
                            openDatabase();
                            createPortfolioTable();
                            clearPortfolioTable();
                            database.close();
                            // Clearing fileContents and fileTypes also empties what both adapters
                            // show, because the adapters hold these same lists.
                            fileContents.clear();
                            fileTypes.clear();
                            encodedNames.clear();
                            fileTypeNames.clear();
                            fileNameList.clear();
                            uriList.clear();
                            fileTypeList.clear();
                            fileContentList.clear();
                            imageTagList.clear();
                            encodedList.clear();
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.remove("dp_schoolname");
                            editor.remove("dp_sectionname");
                            editor.remove("dp_subjectname");
                            editor.remove("dp_chaptername");
                            editor.remove("dp_conceptname");
                            editor.remove("dp_categoryname");
                            editor.remove("dp_schoolid");
                            editor.remove("dp_sectionid");
                            editor.remove("dp_subjectid");
                            editor.remove("dp_chapterid");
                            editor.remove("dp_conceptid");
                            editor.remove("dp_categoryid");
                            editor.remove("dp_categoryid");
                            editor.remove("dp_studentid");
                            editor.remove("dp_studentname");
                            editor.remove("dp_title");
                            editor.apply();
                            editor.commit();
                            // Both branches open NavigationActivity with the same extra, so the
                            // next screen is the same for any role.
                            if (roleId == 1){
                                Intent navIntent = new Intent(PreviewImagePageDevelopmentPortfolioActivity.this, NavigationActivity.class);
                                navIntent.putExtra("developmentportfolio","back_to_developmentportfolio");
                                startActivity(navIntent);
                            } else {
                                Intent navIntent = new Intent(PreviewImagePageDevelopmentPortfolioActivity.this, NavigationActivity.class);
                                navIntent.putExtra("developmentportfolio","back_to_developmentportfolio");
                                startActivity(navIntent);
                            }
                            finish();


                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                            sendButton.setVisibility(View.VISIBLE);
                            Toast.makeText(PreviewImagePageDevelopmentPortfolioActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        sendButton.setVisibility(View.VISIBLE);
                        Toast.makeText(PreviewImagePageDevelopmentPortfolioActivity.this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    progressBar.setVisibility(View.INVISIBLE);
                    sendButton.setVisibility(View.VISIBLE);
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(PreviewImagePageDevelopmentPortfolioActivity.this, jsonObject.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(PreviewImagePageDevelopmentPortfolioActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else if(response.body() != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    sendButton.setVisibility(View.VISIBLE);
                    Toast.makeText(PreviewImagePageDevelopmentPortfolioActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                sendButton.setVisibility(View.VISIBLE);
                Log.d("failure", String.valueOf(t.getMessage()));
                if(ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(PreviewImagePageDevelopmentPortfolioActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PreviewImagePageDevelopmentPortfolioActivity.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Items are matched by their label text, so changing a label means changing its comparison as
     * well.
     */
    private void showAddPhotoDialog() {
        final CharSequence[] items = { "Take Photo", "Choose from Library",
                "Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    pickOption="Take Photo";
                    openCamera();
                } else if (items[item].equals("Choose from Library")) {
                    pickOption="Choose from Library";
                    openFilePicker();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Copies the whole stream into memory, at most 1024 bytes per read, until read returns -1. A
     * 3000-byte stream might take reads of 1024, 1024 and 952 bytes. The stream is not closed
     * here; encodeDocument closes it after the call.
     */
    public byte[] readStreamBytes ( InputStream inputStream ) throws IOException {

        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len;
        while ( ( len = inputStream.read(buffer ) ) != -1 ) {
            byteBuffer.write( buffer, 0, len );
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Back never closes the screen directly, because super.onBackPressed is not called. Yes keeps
     * the draft and stays on the screen; No discards the draft and leaves.
     */
    @Override   public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to continue?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // No runs the same discard steps as a successful upload, so the table and the dp_
                // keys are empty when the screen is next opened.
                dbHelper=new DatabaseHelper(PreviewImagePageDevelopmentPortfolioActivity.this.getApplication());
                openDatabase();
                createPortfolioTable();
                clearPortfolioTable();
                database.close();
                fileContents.clear();
                fileTypes.clear();
                encodedNames.clear();
                fileTypeNames.clear();
                fileNameList.clear();
                uriList.clear();
                fileTypeList.clear();
                fileContentList.clear();
                imageTagList.clear();
                encodedList.clear();
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove("dp_schoolname");
                editor.remove("dp_sectionname");
                editor.remove("dp_subjectname");
                editor.remove("dp_chaptername");
                editor.remove("dp_conceptname");
                editor.remove("dp_categoryname");
                editor.remove("dp_schoolid");
                editor.remove("dp_sectionid");
                editor.remove("dp_subjectid");
                editor.remove("dp_chapterid");
                editor.remove("dp_conceptid");
                editor.remove("dp_categoryid");
                editor.remove("dp_categoryid");
                editor.remove("dp_studentid");
                editor.remove("dp_studentname");
                editor.remove("dp_title");
                editor.apply();
                editor.commit();
                if (roleId == 1){
                    Intent navIntent = new Intent(PreviewImagePageDevelopmentPortfolioActivity.this, NavigationActivity.class);
                    navIntent.putExtra("developmentportfolio","back_to_developmentportfolio");
                    startActivity(navIntent);
                } else {
                    Intent navIntent = new Intent(PreviewImagePageDevelopmentPortfolioActivity.this, NavigationActivity.class);
                    navIntent.putExtra("developmentportfolio","back_to_developmentportfolio");
                    startActivity(navIntent);
                }
                finish();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Builds the screen from state that outlives it: SharedPreferences for the IDs, credentials
     * and title, and the table for the file list. The lists have to be rebuilt from the table here
     * because each picker result relaunches the activity.
     */
    @Override protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.preview_image_activity );
        viewPager = ( ViewPager ) findViewById( R.id.viewpager );
        sendButton = ( ImageButton ) findViewById( R.id.send );
        deleteButton = ( ImageButton ) findViewById( R.id.btn_delete );
        addButton = findViewById(R.id.fab_add);
        progressBar=findViewById( R.id.progress );
        titleInput = ( TextInputEditText ) findViewById( R.id.txt_input_title );
        recyclerView=(RecyclerView) findViewById( R.id.recyclerview_image );
        // This vertical layout manager is replaced by the horizontal one that is set before the
        // adapter is attached.
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userId = preferences.getInt("userid", 0);
        roleId = preferences.getInt("role", 0);
        yearId = preferences.getInt("currentyear", 0);
        email = preferences.getString("email", "");
        md5Password = preferences.getString("md5_password", "");
        // The dp_ keys hold the draft's selections. They persist across relaunches until a discard
        // removes them.
        studentId = preferences.getInt("dp_studentid", 0);
        studentName = preferences.getString("dp_studentname", "");
        subjectId = preferences.getInt("dp_subjectid", 0);
        chapterId = preferences.getInt("dp_chapterid", 0);
        conceptId = preferences.getInt("dp_conceptid", 0);
        categoryId = preferences.getInt("dp_categoryid", 0);
        title = preferences.getString("dp_title", "");
        // These lists are recreated on every onCreate.
        fileTypes = new ArrayList<>();
        fileContents=new ArrayList<>();
        encodedNames=new ArrayList<String>();
        fileTypeNames=new ArrayList<String>();
        fileNameList=new ArrayList<String>();
        uriList=new ArrayList<String>();
        fileTypeList = new ArrayList<String>();
        fileContentList = new ArrayList<String>();
        imageTagList = new ArrayList<String>();
        encodedList = new ArrayList<String>();
        // Restores a saved title. The watcher is attached further down, so this setText does not
        // write the title back to preferences.
        if(!title.equalsIgnoreCase(""))
            titleInput.setText ( title);

        // createPortfolioTable runs on the openDatabase connection, which is closed before the
        // rows are read through the helper. With no rows, or on any exception, the lists stay
        // empty and the screen shows nothing.
        try{
            dbHelper=new DatabaseHelper(getApplication());
            openDatabase();
            createPortfolioTable();
            database.close();
            database = dbHelper.getWritableDatabase();
            fileTypes.clear();
            fileContents.clear();
            // The query has no ORDER BY, and each row adds one entry to fileTypes and one to
            // fileContents, which keeps the two lists index-aligned.
            fileCursor = database.rawQuery ("SELECT file_type, file_content FROM store_developmentportfolio" , null );
            if(fileCursor.moveToFirst() ) {
                do {
                    fileTypes.add ( fileCursor.getString ( fileCursor.getColumnIndex ( "file_type" ) ) );
                    fileContents.add(fileCursor.getString ( fileCursor.getColumnIndex ( "file_content" )));
                } while(fileCursor.moveToNext() ) ;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        finally {
            if (fileCursor != null) {
                fileCursor.close();
            }
            database.close();
        }
        // Each change writes the whole title to dp_title, so it survives the relaunch after a pick
        // and is restored in onCreate.
        titleInput.addTextChangedListener ( new TextWatcher() {
            @Override public void beforeTextChanged ( CharSequence s, int start, int count, int after ) {

            }

            @Override public void onTextChanged ( CharSequence s, int start, int before, int count ) {
                SharedPreferences.Editor editor = preferences.edit ();
                editor.putString ( "dp_title",  titleInput.getText().toString () );
                editor.apply ();
                editor.commit ();
            }

            @Override public void afterTextChanged ( Editable s ) {

            }
        } );
        // Both adapters receive fileContents and fileTypes themselves, so they display the lists
        // loaded above.
        viewPagerAdapter=new PortfolioPagerAdapter(this, fileContents, fileTypes);
        viewPager.setAdapter(viewPagerAdapter);
        thumbnailAdapter = new HorizontalImageAdapter(this,fileContents, fileTypes);
        linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(thumbnailAdapter);
        sendButton.setOnClickListener ( new View.OnClickListener() {
            @Override public void onClick ( View view ) {
                System.out.println("EEEE" +fileTypes.size());
                // An empty title blocks sending. Otherwise the count check allows up to three
                // files, counted from fileTypes, which holds the rows loaded in onCreate minus any
                // deletes. Zero files also passes the check and sends an empty fileList.
                if( titleInput.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(PreviewImagePageDevelopmentPortfolioActivity.this, "Please enter the Title", Toast.LENGTH_SHORT).show();
                }
                else if(fileTypes.size()<=3){
                // The table is read again rather than fileContents, because only the table holds
                // image_tag. The three scratch lists are cleared first so that repeated taps do
                // not append the same rows twice.
                try{
                    dbHelper=new DatabaseHelper(PreviewImagePageDevelopmentPortfolioActivity.this.getApplication());
                    openDatabase();
                    createPortfolioTable();

                    database.close();
                    database = dbHelper.getWritableDatabase();
                    fileTypeList.clear();
                    fileContentList.clear();
                    imageTagList.clear();
                    encodedList.clear();
                    imageCursor = database.rawQuery ("SELECT file_type, file_content, image_tag FROM store_developmentportfolio" , null );
                    if(imageCursor.moveToFirst() ) {
                        do {
                            fileTypeList.add ( imageCursor.getString ( imageCursor.getColumnIndex ( "file_type" ) ) );
                            fileContentList.add(imageCursor.getString ( imageCursor.getColumnIndex ( "file_content" )));
                            imageTagList.add(imageCursor.getString ( imageCursor.getColumnIndex ( "image_tag" )));
                        } while(imageCursor.moveToNext() ) ;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                finally {
                    if (imageCursor != null) {
                        imageCursor.close();
                    }
                    database.close();
                }

                final JSONObject fileListObject = new JSONObject();
                fileListJson = new JSONArray();

                // Base64-encode every stored file
                for(fileIndex = 0; fileIndex<fileContentList.size(); fileIndex++){
                    String url = fileContentList.get(fileIndex);
                    String fileType = fileTypeList.get(fileIndex);
                    selectedUri = Uri.parse(url);
                    // Resetting encodedFile before each file lets the null check below tell a
                    // failed or unsupported file apart from the previous file's result.
                    encodedFile = null;
                    if (fileType.equalsIgnoreCase("pdf") || fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx") || fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx") || fileType.equalsIgnoreCase("txt")) {
                        encodeDocument(selectedUri);
                    }
                    else if (fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("gif")) {
                        encodeImage(selectedUri);
                    }
                    // A file of another type, or one that cannot be read, leaves encodedFile null,
                    // and nothing is sent.
                    if (encodedFile == null) {
                        Toast.makeText(PreviewImagePageDevelopmentPortfolioActivity.this, "Unable to read the file", Toast.LENGTH_SHORT).show();
                        // Returning here leaves sendButton visible and the progress bar hidden, so
                        // another tap can try again.
                        return;
                    }

                    encodedList.add(encodedFile);
                }
                for (fileIndex=0; fileIndex<encodedList.size(); fileIndex++) {
                    itemNumber= fileIndex+1;
                    try {
                        JSONObject item = new JSONObject();
                        item.put("fileType", fileTypeList.get(fileIndex));
                        item.put("fileContent", encodedList.get(fileIndex));
                        item.put("fileTag", imageTagList.get(fileIndex));
                        fileListJson.put(item);
                        fileListObject.put("fileList",fileListJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("fileList",""+fileListJson.toString());
                    System.out.println("userid: "+userId );
                    System.out.println("roleid: "+roleId);
                    System.out.println( "studentid: "+studentId);
                    System.out.println("yearid: "+yearId);
                    System.out.println("subjectid: "+subjectId);
                    System.out.println("chapterid: "+chapterId);
                    System.out.println("conceptid:"+conceptId);
                    System.out.println("categoryid:"+categoryId);
                    System.out.println("Art Corner Title:"+titleInput.getText().toString());
                    System.out.println("Art Corner images :"+fileContentList);
                    System.out.println("uriencodearray"+encodedList.size());


                // The send button is hidden before the call so it cannot be tapped again while the
                // upload is pending; the callback shows it again on failure.
                sendButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                uploadPortfolio(email,md5Password,userId, roleId,studentId,yearId,subjectId,chapterId,conceptId,categoryId, titleInput.getText().toString(),fileListJson,"mobile");
            }
                else
                {
                    Toast.makeText(PreviewImagePageDevelopmentPortfolioActivity.this, "Please upload only three files", Toast.LENGTH_SHORT).show();
                }
            }
        } );
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick ( View v ) {
                showAddPhotoDialog();
            }
        });
        // Deletes the item at the position stored under developmentportfolioposition, default 0,
        // removing it from the table and from both lists.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = preferences.getInt("developmentportfolioposition", 0);
                // Both adapters are detached before the shared lists change; afterwards new
                // adapters over the same lists are attached.
                viewPager.setAdapter(null);
                recyclerView.setAdapter(null);
                String pathName = fileContents.get(selectedPosition);

                dbHelper = new DatabaseHelper(PreviewImagePageDevelopmentPortfolioActivity.this.getApplication());
                openDatabase();
                createPortfolioTable();
                // The row is matched by its URI string rather than by id.
                String deleteItem = "DELETE FROM store_developmentportfolio WHERE file_content= ?";
                database.execSQL(deleteItem, new Object[]{pathName});
                database.close();
                fileTypes.remove(selectedPosition);
                fileContents.remove(selectedPosition);
                viewPagerAdapter = new PortfolioPagerAdapter(PreviewImagePageDevelopmentPortfolioActivity.this, fileContents, fileTypes);
                viewPager.setAdapter(viewPagerAdapter);
                viewPagerAdapter.notifyDataSetChanged();
                thumbnailAdapter = new HorizontalImageAdapter(PreviewImagePageDevelopmentPortfolioActivity.this, fileContents, fileTypes);
                recyclerView.setAdapter(thumbnailAdapter);
                thumbnailAdapter.notifyDataSetChanged();
                // When the last file is removed the screen finishes, and because the table is then
                // empty, the next opening shows no files.
                if (fileContents.size() == 0) {
                    fileTypes.clear();
                    fileContents.clear();
                    finish();
                }
            }
        });
    }
    /**
     * The raw file bytes are Base64-encoded. Any error is logged and leaves encodedFile null.
     */
    public void encodeDocument(Uri uri){
        // The caller's extension list decides which files come here. The bytes are encoded
        // unchanged, so a 3000-byte file becomes 4000 Base64 characters plus newlines, since
        // DEFAULT wraps its output.
        lastUri=uri.toString();
        try{

            ContentResolver cr = PreviewImagePageDevelopmentPortfolioActivity.this.getContentResolver();
            // Any exception from opening or reading, including a missing file, lands in the catch
            // below.
            InputStream fileInputStream = cr.openInputStream(uri);
            fileBytes = readStreamBytes(fileInputStream);
            fileInputStream.close();

            String baseDoc = Base64.encodeToString(fileBytes, Base64.DEFAULT);
            Log.d("!!!",baseDoc);
            encodedFile=baseDoc;

        } catch (Exception e){
            e.printStackTrace();
            Log.d("error", "onActivityResult: " + e.toString());
            encodedFile = null;
        }
    }

    /**
     * Every image is decoded and recompressed as JPEG at quality 50, whatever the extension. PNG
     * transparency is lost, and a GIF keeps only the frame BitmapFactory decodes. A stream that
     * cannot be opened or decoded leaves encodedFile null.
     */
    public void encodeImage( Uri uri){
        lastUri=uri.toString();
        InputStream imageStream = null;
        try {
            // A FileNotFoundException is only printed; the null check that follows then ends the
            // call.
            imageStream = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (imageStream == null) {
            encodedFile = null;
            return;
        }
        // decodeStream returns null for data it cannot decode, and the check below handles that
        // case.
        Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);
        try {
            imageStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (yourSelectedImage == null) {
            encodedFile = null;
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The JPEG bytes at quality 50, not the original file, are what gets encoded and sent.
        yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        fileBytes =   baos.toByteArray();



        String encodedImage = Base64.encodeToString(fileBytes, Base64.DEFAULT);
        encodedFile=encodedImage;

        Log.d("!!!",encodedImage);

        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }



    }
    /**
     * Deletes every row but keeps the table. It needs database open; each caller runs openDatabase
     * and createPortfolioTable just before it.
     */
    public void clearPortfolioTable ( ) {
        String truncateTable = "DELETE FROM store_developmentportfolio";
        database.execSQL( truncateTable );
    }
    /**
     * Opens or creates the database file named by DatabaseHelper.DATABASE_NAME directly, without
     * dbHelper, and the caller closes it.
     */
    public void openDatabase ( ) {
        database = openOrCreateDatabase( DatabaseHelper.DATABASE_NAME, MODE_PRIVATE, null );
    }
    /**
     * IF NOT EXISTS lets every caller run this before each access without an error once the table
     * exists. file_content holds the URI string rather than the file bytes, despite its BLOB type,
     * and this screen's inserts set image_tag to ''.
     */
    public void createPortfolioTable ( ) {

        String createMediaTable = "CREATE TABLE IF NOT EXISTS store_developmentportfolio" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  " +
                "file_type VARCHAR, " +
                "file_content BLOB,  " +
                "image_tag VARCHAR );";
        database.execSQL( createMediaTable );

    }



}
