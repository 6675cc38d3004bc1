/*
 * Loads the student's subjects and chapters from the server, fills two linked spinners with them,
 * and checks the chosen subject, chapter and title before offering a photo source. Login and grade
 * details come from the "MyPrefs" preferences and are sent with the subject request. Files picked
 * from the gallery are Base64-encoded into four index-aligned lists, and each file's URI and
 * extension is written as a row of the store_tallera SQLite table before the preview screen opens.
 * That table and the lists are emptied whenever an upload starts or the user goes back. The two
 * encoders hand their result back through the shared fields encodedContent and fileUri, so each
 * one must be read straight after the call that set it.
 */
package org.galvivio.velammaldigital.showcaseportfolio.tallera;

import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class StudentPostMyTalleRa extends AppCompatActivity {
    Spinner subjectSpinner, chapterSpinner;
    EditText titleEdit;
    ProgressBar progressBar;
    AppCompatButton uploadButton;
    /**
     * Name of the preferences file that holds the login and grade values read in onCreate and the
     * title and ids saved on upload.
     */
    String prefsName = "MyPrefs";
    SharedPreferences prefs;
    /**
     * Read from preferences in onCreate, each defaulting to 0 when the key is absent, and passed
     * as-is to the subject request.
     */
    int userId, gradeId, syllabusId, role;
    String title, email, password;
    ArrayAdapter<String> subjectAdapter, chapterAdapter;
    /**
     * subjectId and chapterId hold the current spinner choice and are saved on upload. itemIndex
     * is a field-level loop counter shared by the subject loop and both database insert loops.
     */
    int subjectId, chapterId, itemIndex, subjectIndex, chapterIndex;
    String chapterName, subjectName;
    Toolbar toolbar;
    /**
     * Base64 text of each accepted file. With filePaths, fileTypes and fileNames it forms four
     * parallel lists: a file's entries sit at the same index in all four, because all four adds
     * happen together and only after its encoding succeeds.
     */
    ArrayList<String> fileContents = null;
    byte[] fileBytes;
    public int requestCode = 1;
    /**
     * encodedContent is the output slot of both encoders and is null after a failed read or
     * decode. fileUri is the string form of the URI encoded last.
     */
    String encodedContent, fileUri;
    /**
     * Label of the chooser option last picked, "Take Photo" or "Choose from Library".
     */
    String photoSource;
    ArrayList<String> filePaths = null;
    ArrayList<String> fileTypes = null;
    ArrayList<String> fileNames = null;
    /**
     * Subject ids and names in spinner order: index 0 is the placeholder with id 0, and index n is
     * the server's subject n-1.
     */
    ArrayList<Integer> subjectIds = null;
    ArrayList<String> subjectNames = null;
    /**
     * Chapter ids and names for the chosen subject, laid out the same way with a placeholder at
     * index 0. They are rebuilt on every subject change.
     */
    ArrayList<Integer> chapterIds = null;
    ArrayList<String> chapterNames = null;
    DatabaseHelper dbHelper;
    /**
     * Handle set by openDatabase. Each use opens it, ensures the table exists, runs its statements
     * and closes it again.
     */
    SQLiteDatabase database;

    /**
     * Back press empties the store_tallera table and all four file lists, then starts
     * NavigationActivity with the extra talleRa=back_to_talleRa. super.onBackPressed is not
     * called, so this activity is not finished by the press itself.
     */
    @Override
    public void onBackPressed() {
        dbHelper = new DatabaseHelper(getApplication());
        openDatabase();
        // The table is created first because the DELETE that follows would fail if the table did
        // not exist yet, for example on the very first run.
        createOrganizerTable();
        clearStoredOrganizers();
        database.close();
        // These lists are created in onCreate, so they are non-null by the time the user can press
        // back.
        fileTypes.clear();
        fileNames.clear();
        fileContents.clear();
        filePaths.clear();
        Intent intent = new Intent(StudentPostMyTalleRa.this, NavigationActivity.class);
        intent.putExtra("talleRa", "back_to_talleRa");
        startActivity(intent);
    }

    /**
     * Reads the stored credentials and ids, binds the views and the toolbar, creates every list,
     * and then starts the asynchronous subject request. The spinners are filled only when that
     * request answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_my_tallera_fragment);
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        userId = prefs.getInt("userid", 0);
        gradeId = prefs.getInt("gradeid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        role = prefs.getInt("role", 0);
        email = prefs.getString("email", "");
        // The stored password value is sent as-is with the subject request.
        password = prefs.getString("md5_password", "");
        titleEdit = (EditText) findViewById(R.id.title_edittext);
        uploadButton = (AppCompatButton) findViewById(R.id.btn_upload);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        subjectSpinner = (Spinner) findViewById(R.id.subject_spinner);
        chapterSpinner = (Spinner) findViewById(R.id.chapter_spinner);
        //Set up Action bar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(R.string.my_graphic_organizers);
        // The lists must exist before fetchSubjectsAndChapters runs, because its callback and the
        // spinner listeners append to them.
        fileContents = new ArrayList<String>();
        fileTypes = new ArrayList<String>();
        fileNames = new ArrayList<String>();
        filePaths = new ArrayList<String>();
        subjectIds = new ArrayList<Integer>();
        subjectNames = new ArrayList<String>();
        chapterIds = new ArrayList<Integer>();
        chapterNames = new ArrayList<String>();
        subjectIds.clear();
        subjectNames.clear();
        chapterIds.clear();
        chapterNames.clear();
        // The bar stays visible until one of the response or failure branches of the subject
        // request hides it.
        progressBar.setVisibility(View.VISIBLE);
        //Get Subject,Chapter id,name List
        fetchSubjectsAndChapters(email, password, userId, gradeId, syllabusId, role);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every upload attempt starts from an empty store_tallera table, empty local lists
                // and empty static lists in PreviewImagePageTalleRaActivity. The later gallery
                // result then describes only the files picked in this attempt.
                dbHelper = new DatabaseHelper(getApplication());
                openDatabase();
                createOrganizerTable();
                clearStoredOrganizers();
                database.close();
                filePaths.clear();
                fileContents.clear();
                fileTypes.clear();
                fileNames.clear();
                // These static lists are only cleared when they already exist, since they may
                // still be null if the preview screen has never been used.
                if (PreviewImagePageTalleRaActivity.fileContents != null) {
                    PreviewImagePageTalleRaActivity.fileContents.clear();
                }
                if (PreviewImagePageTalleRaActivity.fileTypes != null) {
                    PreviewImagePageTalleRaActivity.fileTypes.clear();
                }
                title = titleEdit.getText().toString();
                // ArrayAdapter uses an item's position as its id, so id 0 means the placeholder
                // row. The error is shown by rewriting that row's text in red, not by a toast.
                if (subjectSpinner.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) subjectSpinner.getSelectedView();
                    errorText.setText(getString(R.string.err_subject_spinner));
                    errorText.setTextColor(Color.RED);
                } else if (chapterSpinner.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) chapterSpinner.getSelectedView();
                    errorText.setText(getString(R.string.err_chapter_spinner));
                    errorText.setTextColor(Color.RED);
                } else if (title.equalsIgnoreCase("")) {
                    titleEdit.setError("Please enter the title");
                } else if (subjectSpinner.getSelectedItemId() != 0 && chapterSpinner.getSelectedItemId() != 0 && !title.equalsIgnoreCase("")) {
                    // Title, subject id and chapter id are written to preferences before the
                    // chooser opens, so they are on record before any camera or gallery screen
                    // starts.
                    SharedPreferences.Editor prefsEdit = prefs.edit();
                    prefsEdit.putString("tallera_title", title);
                    prefsEdit.putInt("subject_id", subjectId);
                    prefsEdit.putInt("chapter_id", chapterId);
                    prefsEdit.apply();
                    prefsEdit.commit();
                    // Reached only when both spinners are off their placeholders and the title is
                    // non-empty.
                    showPhotoChooser();
                }

            }
        });
    }

    /**
     * Sends the credentials and ids with Retrofit and handles the answer in the enqueued callback.
     * Only the first entry of the subject list data is used. For subjects (7, "Maths") and (9,
     * "Science") the lists become ids [0, 7, 9] and names ["Select Subject", "Maths", "Science"],
     * so choosing position 2 sets subjectId to 9.
     */
    private void fetchSubjectsAndChapters(String email, String pwd, int userid, int gradeid, int syllabusid, int role) {
        Retrofit retrofit = ApiClientFactory.createApiService();
        ApiService apiInterface = retrofit.create(ApiService.class);
        apiInterface.getSubjectList(email, pwd, userid, gradeid, syllabusid, role).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        if (apiResponse.getStatusCode() == 200) {
                            // The bar is hidden only on the 200 path and in each error branch
                            // below. An empty subject list hides it but leaves the spinners
                            // unfilled.
                            progressBar.setVisibility(View.INVISIBLE);
                            if (apiResponse.getSubjectListData() != null && apiResponse.getSubjectListData().size() != 0) {
                                if (apiResponse.getSubjectListData().get(0).getSubjectList() != null) {
                                    subjectSpinner.setEnabled(true);
                                    // The placeholder goes in at index 0 before any server item,
                                    // which keeps list positions equal to spinner positions.
                                    subjectNames.add(0, "Select Subject");
                                    subjectIds.add(0, 0);
                                    for (itemIndex = 0; itemIndex < apiResponse.getSubjectListData().get(0).getSubjectList().size(); itemIndex++) {
                                        subjectId = apiResponse.getSubjectListData().get(0).getSubjectList().get(itemIndex).getSubjectId();
                                        subjectName = apiResponse.getSubjectListData().get(0).getSubjectList().get(itemIndex).getSubjectName();
                                        subjectIds.add(subjectId);
                                        subjectNames.add(subjectName);
                                        // The adapter and listener are rebuilt on each pass of the
                                        // loop. After the last pass the spinner shows the full
                                        // list, and the listener is the one created on that pass.
                                        subjectAdapter = new ArrayAdapter<String>(StudentPostMyTalleRa.this, R.layout.spinner_textview_viewhomework_admin, subjectNames);

                                        subjectSpinner.setAdapter(subjectAdapter);
                                        //Subject Spinner item select action
                                        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                            @Override
                                            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
                                                subjectId = subjectIds.get(index);
                                                subjectName = subjectNames.get(index);
                                                System.out.println("Subjectid" + subjectId + subjectName);
                                                if (subjectSpinner.getSelectedItemId() != 0) {
                                                    chapterIds.clear();
                                                    chapterNames.clear();
                                                    chapterSpinner.setEnabled(true);
                                                    // The server's subject list has no placeholder, so
                                                    // spinner position 2 maps to server index 1. The
                                                    // chapters are read from the apiResponse captured by
                                                    // this callback, so no new request is made when the
                                                    // subject changes.
                                                    subjectIndex = subjectSpinner.getSelectedItemPosition() - 1;
                                                    chapterNames.add(0, "Select Chapter");
                                                    chapterIds.add(0, 0);
                                                    // The chapter lists are rebuilt the same way, with
                                                    // the placeholder first and then the chapters of the
                                                    // chosen subject. The chapter adapter and its
                                                    // listener are also replaced on every pass.
                                                    for (chapterIndex = 0; chapterIndex < apiResponse.getSubjectListData().get(0).getSubjectList().get(subjectIndex).getChapterList().size(); chapterIndex++) {
                                                        chapterId = apiResponse.getSubjectListData().get(0).getSubjectList().get(subjectIndex).getChapterList().get(chapterIndex).getChapterId();
                                                        chapterName = apiResponse.getSubjectListData().get(0).getSubjectList().get(subjectIndex).getChapterList().get(chapterIndex).getChapterName();
                                                        chapterIds.add(chapterId);
                                                        chapterNames.add(chapterName);
                                                        System.out.println("222222" + chapterNames);
                                                        chapterAdapter = new ArrayAdapter<String>(StudentPostMyTalleRa.this, R.layout.spinner_textview_viewhomework_admin, chapterNames);
                                                        chapterSpinner.setAdapter(chapterAdapter);
                                                        //Chapter Spinner item select action
                                                        chapterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                            @Override
                                                            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
                                                                // The placeholder row leaves chapterId unchanged.
                                                                // The upload check compensates by requiring a
                                                                // non-placeholder chapter position before chapterId
                                                                // is saved.
                                                                if (chapterSpinner.getSelectedItemId() != 0) {
                                                                    chapterId = chapterIds.get(index);
                                                                    chapterName = chapterNames.get(index);
                                                                    System.out.println("Chapterid" + chapterId + chapterName);
                                                                }

                                                            }

                                                            @Override
                                                            public void onNothingSelected(AdapterView<?> adapterView) {

                                                            }
                                                        });
                                                    }

                                                } else {


                                                    // The chapter lists are emptied first, as a subject
                                                    // picked earlier filled them. The chapter spinner
                                                    // then shows only its placeholder and stays
                                                    // disabled until a real subject is chosen.
                                                    chapterIds.clear();
                                                    chapterNames.clear();
                                                    chapterNames.add(0, "Select Chapter");
                                                    chapterIds.add(0, 0);
                                                    chapterAdapter = new ArrayAdapter<String>(StudentPostMyTalleRa.this, R.layout.spinner_textview_viewhomework_admin, chapterNames);
                                                    chapterSpinner.setAdapter(chapterAdapter);
                                                    chapterSpinner.setEnabled(false);
                                                }


                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> adapterView) {

                                            }
                                        });
                                    }
                                }
                            }
                        } else {
                            // A successful HTTP reply whose own status code is not 200 is treated
                            // as a server error.
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(StudentPostMyTalleRa.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(StudentPostMyTalleRa.this, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }

                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    progressBar.setVisibility(View.INVISIBLE);
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(StudentPostMyTalleRa.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(StudentPostMyTalleRa.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    // Retrofit leaves body() null on an unsuccessful response, so this branch
                    // shows the server error toast for any other HTTP code.
                    ApiResponse jsonResponse = response.body();
                    if (jsonResponse == null) {
                        Toast.makeText(StudentPostMyTalleRa.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable throwable) {
                // Network-level failure. When ConnectivityReceiver reports a connection, it is
                // shown as a server error; otherwise the disconnected message is shown.
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(StudentPostMyTalleRa.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(StudentPostMyTalleRa.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Chooses a photo source. Options are matched by their label text, so renaming a label means
     * changing its comparison too.
     */
    private void showPhotoChooser() {
        final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {

                    photoSource = "Take Photo";
                    // The camera path starts CCTalleRa without asking for a result, so nothing
                    // returns to pickerLauncher from it.
                    openCameraActivity();
                } else if (options[item].equals("Choose from Library")) {

                    photoSource = "Choose from Library";
                    openGalleryPicker();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void openCameraActivity() {
        Intent intent = new Intent(StudentPostMyTalleRa.this, CCTalleRa.class);
        startActivity(intent);
    }

    /**
     * Asks any app that can supply images to return one or more items. The chooser's answer comes
     * back to pickerLauncher.
     */
    private void openGalleryPicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        Intent chooser = Intent.createChooser(intent, "Complete action using");
        pickerLauncher.launch(chooser);

    }

    /**
     * Registered in a field initializer, so registration happens while the activity is being
     * constructed. The ActivityResult API requires this to happen before the activity is started.
     */
    private ActivityResultLauncher<Intent> pickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Any result code other than RESULT_CANCELED is accepted.
                    if (result.getResultCode() == RESULT_OK || result.getResultCode() != RESULT_CANCELED) {
                        Intent data = result.getData();
                        System.out.println("2222222222222");
                        if (data != null) {
                            // Multi-select results usually arrive as ClipData, but a single pick
                            // can come only through getData, so both are checked with ClipData
                            // first.
                            ClipData clipData = data.getClipData();
                            System.out.println("444444444444");
                            if (clipData != null) {
                                System.out.println("555555555555");
                                int count = data.getClipData().getItemCount();
                                int currentItem = 0;
                                while (currentItem < count) {
                                    Uri fileUri = data.getClipData().getItemAt(currentItem).getUri();
                                    String type = fileUri.getLastPathSegment();
                                    System.out.println("dddd" + fileUri);
                                    System.out.println("eeee" + type);
                                    // The provider's display name supplies the file name and
                                    // extension. A name from the URI path alone might have
                                    // neither.
                                    Cursor cursor = getContentResolver().query(fileUri, null, null, null, null);
                                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                                    cursor.moveToFirst();
                                    String name2 = cursor.getString(nameIndex);
                                    cursor.close();
                                    // For "my notes.jpg", name becomes "my_notes" and fileType
                                    // "jpg"; a name with no dot has no fileType.
                                    int dotIndex = name2.lastIndexOf(".");
                                    String name = (dotIndex >= 0 ? name2.substring(0, dotIndex) : name2).replaceAll("\\s+", "_");
                                    String fileType = dotIndex >= 0 ? name2.substring(dotIndex + 1) : "";
                                    System.out.println("#####" + name + fileType);
                                    // The extension decides the encoding, compared without case.
                                    // "PDF" and "pdf" are both read as raw bytes, and anything
                                    // else is decoded as an image and re-encoded.
                                    if (fileType.equalsIgnoreCase("pdf")) {
                                        encodePdfToBase64(fileUri);
                                    } else {
                                        compressImageToBase64(fileUri);
                                    }
                                    try {
                                        if (encodedContent == null) {
                                            throw new IOException("File could not be read");
                                        }
                                        // filePaths stores the content URI string, not the file
                                        // data. The Base64 text lives only in fileContents.
                                        filePaths.add(fileUri.toString());
                                        // encodedContent is a shared field set by the encoder call
                                        // just above, so this add must come right after that call.
                                        // If an encoder fails, the field is null and the file is
                                        // skipped.
                                        fileContents.add(encodedContent);
                                        fileTypes.add(fileType);
                                        fileNames.add(name2);
                                        System.out.println("@@@@@@@" + filePaths);
                                    } catch (Exception e) {
                                        Log.e("TAG", "File select error", e);
                                    }
                                    currentItem = currentItem + 1;
                                }
                                // After all items are collected, one row per accepted file is
                                // inserted. file_type gets the extension, file_content gets the
                                // URI string, and image_tag and file_order get empty strings.
                                // Picking "my notes.jpg" and "plan.pdf" gives rows (jpg, uri1) and
                                // (pdf, uri2).
                                try {
                                    for (itemIndex = 0; itemIndex < filePaths.size(); itemIndex++) {
                                        String path = filePaths.get(itemIndex);
                                        String cType = fileTypes.get(itemIndex);
                                        // The database is opened and closed once per row, and the
                                        // table is ensured each time. Any exception stops the
                                        // remaining inserts for this result.
                                        dbHelper = new DatabaseHelper(getApplication());
                                        openDatabase();
                                        createOrganizerTable();
                                        String query = "INSERT INTO " + "store_tallera" + " (" + "file_type" + "," + "file_content" + "," + "image_tag" + "," + "file_order" + ") " + "VALUES(?, ?, '', '');";
                                        database.execSQL(query, new Object[]{cType, path});
                                        database.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (data.getData() != null) {
                                System.out.println("6666666666");
                                Uri fileUri = data.getData();
                                String type = fileUri.getLastPathSegment();
                                System.out.println("dddd" + fileUri);
                                System.out.println("eeee" + type);
                                Cursor cursor = getContentResolver().query(fileUri, null, null, null, null);
                                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                                cursor.moveToFirst();
                                String name2 = cursor.getString(nameIndex);
                                cursor.close();
                                // The split is taken at the last dot, so "a.b.png" gives the
                                // extension "png" and the name "a.b".
                                int dotIndex = name2.lastIndexOf(".");
                                String name = (dotIndex >= 0 ? name2.substring(0, dotIndex) : name2).replaceAll("\\s+", "_");
                                String fileType = dotIndex >= 0 ? name2.substring(dotIndex + 1) : "";
                                System.out.println("%%%%%" + name + fileType);
                                if (fileType.equalsIgnoreCase("pdf")) {
                                    encodePdfToBase64(fileUri);
                                } else {
                                    compressImageToBase64(fileUri);
                                }
                                try {
                                    if (encodedContent == null) {
                                        throw new IOException("File could not be read");
                                    }
                                    filePaths.add(fileUri.toString());
                                    fileContents.add(encodedContent);
                                    fileTypes.add(fileType);
                                    fileNames.add(name2);
                                    System.out.println("@@@@@@@" + filePaths);
                                } catch (Exception e) {
                                    Log.e("TAG", "File select error", e);
                                }

                                // The lists were emptied on the upload click, so this loop
                                // normally inserts just the one file picked here.
                                try {
                                    for (itemIndex = 0; itemIndex < filePaths.size(); itemIndex++) {
                                        String path = filePaths.get(itemIndex);
                                        String cType = fileTypes.get(itemIndex);
                                        dbHelper = new DatabaseHelper(getApplication());
                                        openDatabase();
                                        createOrganizerTable();
                                        String query = "INSERT INTO " + "store_tallera" + " (" + "file_type" + "," + "file_content" + "," + "image_tag" + "," + "file_order" + ") " + "VALUES(?, ?, '', '');";
                                        database.execSQL(query, new Object[]{cType, path});
                                        database.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                    }
                    //call preview page
                    Intent previewIntent = new Intent(StudentPostMyTalleRa.this, PreviewImagePageTalleRaActivity.class);
                    // The preview starts after every accepted or cancelled result, even when no
                    // file was added, and gets no extras from this intent.
                    startActivity(previewIntent);
                }
            });

    /**
     * Reads the whole file into fileBytes and stores its Base64 form in encodedContent.
     * Base64.DEFAULT inserts line breaks into the text. try-with-resources closes the stream, and
     * any exception, including a null stream, sets encodedContent to null.
     */
    public void encodePdfToBase64(Uri filePath) {
        String fUri = filePath.toString();
        fileUri = fUri;

        try (InputStream inputStream = getContentResolver().openInputStream(filePath)) {
            fileBytes = readStreamBytes(inputStream);
            encodedContent = Base64.encodeToString(fileBytes, Base64.DEFAULT);
            Log.d("!!!", encodedContent);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("error", "onActivityResult: " + ex.toString());
            encodedContent = null;
        }
    }

    // Method to read the contents
    public byte[] readStreamBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Decodes the image at full size, then re-encodes it as JPEG before the Base64 step. Base64
     * yields 4 characters for every 3 bytes, so a 30000-byte JPEG becomes 40000 characters plus
     * line breaks.
     */
    public void compressImageToBase64(Uri uri) {
        String fUri = uri.toString();
        fileUri = fUri;
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            encodedContent = null;
            return;
        }
        // decodeStream returns null for data it cannot read as an image, which the check below
        // turns into a null encodedContent.
        Bitmap imageBitmap = BitmapFactory.decodeStream(inputStream);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (imageBitmap == null) {
            encodedContent = null;
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Every non-PDF file is re-encoded as JPEG at quality 50, whatever its original format. If
        // the file cannot be opened or decoded, encodedContent is null instead.
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        fileBytes = baos.toByteArray();
        encodedContent = Base64.encodeToString(fileBytes, Base64.DEFAULT);
        Log.d("!!!", encodedContent);

        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row of store_tallera. The caller must open the database and ensure the table
     * exists first.
     */
    public void clearStoredOrganizers() {
        String tableToClear = "store_tallera";
        database.execSQL("DELETE FROM " + tableToClear + "");
    }

    /**
     * Opens or creates the database file named by DatabaseHelper.DATABASE_NAME through the
     * activity context rather than through dbHelper. Each call replaces the database field, so the
     * caller closes each handle it opens.
     */
    public void openDatabase() { //open the app database
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, MODE_PRIVATE, null);
    }

    //creating table for database
    public void createOrganizerTable() {
        String query = "CREATE TABLE IF NOT EXISTS " + "store_tallera" + "(" + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  " + "file_type" + " VARCHAR, " + "file_content" + " BLOB,  " + "image_tag" + " VARCHAR, " + "file_order" + " INTEGER );";
        database.execSQL(query);
    }

}
