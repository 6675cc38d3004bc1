/*
 * Lets a user write a circular (title, message, optional link and up to three attachments) and
 * post it to a server, then notify users of a fixed set of role ids. Attachments picked in the
 * file chooser are kept only as content-URI strings in a local SQLite table, store_circular, and
 * the on-screen table is rebuilt from its rows after each pick or restore. On send, each stored
 * URI is read again, Base64-encoded through the shared field encodedContent and packed into a JSON
 * list for submitCircularToServer. A successful post fans out to sendCircularToUsers once per role
 * id, which calls postCircularRecord once per distinct user. The call that carries attempt 0 wipes
 * the table and the draft keys in shared preferences and swaps in a new fragment. Much state is
 * shared through fields (database, cursor, encodedContent, currentIndex, fileList), so each helper
 * expects the fields set by the step before it.
 */
package app.circular;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;

import androidx.activity.result.contract.ActivityResultContracts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.analytics.DetailsSubmitter;
import app.analytics.FormSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.circular.CameraCircularActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.model.ReportResponse;
import app.model.ApiResponse;

public class CircularFragment extends Fragment {
    /**
     * Rebuilt on every send press as one {fileType, fileContent} object per stored attachment;
     * sendCircularToUsers also prints it, so a send press must run before that method is reached.
     */
    JSONArray fileList;
    /**
     * Holds the URI parsed from a stored string while the send loop encodes that file; it is
     * overwritten on each pass of the loop.
     */
    Uri fileUri;
    /**
     * Loaded from shared preferences in initViews, and each is 0 when its key is absent;
     * circularFileFlag picks whether initViews restores a draft (value 1) or clears stored state
     * (any other value).
     */
    int userId, roleId, syllabusId, schoolId, currentYear, circularFileFlag;
    /**
     * encodedContent is the only output of encodeDocument and encodeImage and is null after a
     * failed read, so callers must read it straight after each call; schoolName comes from
     * preferences and selectedSchoolInfo from the spinner, and each becomes the school code of
     * user lookups for different role ids.
     */
    String referenceLink, encodedContent, fileUriString, email, md5Password,
            schoolName, token, selectedSchoolName, selectedSchoolInfo;
    Spinner schoolSpinner;
    EditText titleInput, messageInput, linkInput;
    AppCompatButton uploadButton, sendButton;
    /**
     * cursor serves the queries that redraw the attachment table and fileCursor the query run on
     * send; each is closed in the finally block of the code that opened it.
     */
    Cursor cursor = null, fileCursor = null;
    /**
     * Holds one row per stored attachment, so the child index of a row is its position in the
     * redraw order until rows are removed.
     */
    TableLayout fileTable;
    View rowView;
    /**
     * schoolIndex is the position in the syllabus list whose id equals syllabusId;
     * selectedSchoolId stays 0 until the spinner reports a position other than the header at 0.
     */
    int schoolIndex, selectedSchoolId;
    /**
     * fileUris, encodedContents, extensions and fileNames are filled together per accepted pick,
     * so index i names the same file in all four; fileTypes and fileContents mirror the rows of
     * store_circular; schoolNames, schoolIds and schoolCodes line up with spinner positions.
     */
    ArrayList<String> fileUris = null,encodedContents=null, extensions = null, fileNames = null, encodedFiles = null, fileTypes = null,
            fileContents = null, schoolNames = null, schoolCodes = null;
    ArrayList<Integer> schoolIds = null;
    /**
     * One loop counter shared by several loops in the picker result and the send handlers; each
     * loop resets it to 0 before use.
     */
    int currentIndex;
    /**
     * A new DatabaseHelper is built before each database use, and database is reassigned by
     * openDatabase or getWritableDatabase and closed again by the same block.
     */
    DatabaseHelper dbHelper = null;
    SQLiteDatabase database = null;
    ProgressBar progressBar;
    /**
     * Refers to the image preview created by the last click on an image label; its close label
     * dismisses whichever dialog this field holds.
     */
    AlertDialog previewDialog;
    byte[] fileBytes;
    /**
     * Read from the inputs on a send press or before opening the camera, and read again later by
     * the asynchronous callbacks in sendCircularToUsers.
     */
    String titleText,messageText;
    /**
     * Holds the label of the option last picked in showAttachmentDialog.
     */
    String attachOption;
    /**
     * Assigned in initViews, which must run before any method that writes, reads or removes the
     * draft keys.
     */
    SharedPreferences prefs;


    /**
     * Saves the trimmed title, message and link under the draft keys that initViews reads back, so
     * the text is still there after the camera activity returns.
     */
    private void saveDraftAndOpenCamera() {
        titleText = titleInput.getText().toString().trim();
        messageText = messageInput.getText().toString().trim();
        referenceLink = linkInput.getText().toString().trim();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("circular_title", titleText);
        editor.putString("circular_message", messageText);
        editor.putString("circular_referencelink", referenceLink);
        // apply queues the write in the background; commit then writes the same edits
        // synchronously, so the draft is on disk before the camera activity starts.
        editor.apply();
        editor.commit();
        // CameraCircularActivity is started as a plain activity, not through a result launcher, so
        // no result comes back to this fragment.
        Intent intent = new Intent(getContext(), CameraCircularActivity.class);
        startActivity(intent);
    }

    // attempt is 0 for the last role of a post and is handed to that role's last user; only that call finishes the posting
    private void sendCircularToUsers(String email,String md5Password, int role_id, String schoolCode, String module, String mode, int year, int attempt) {

        // The reply is handled on a callback: a 200 body with users leads to one notification per
        // distinct user, a 200 body with no users ends this role, and other outcomes only show a
        // toast.
        Callback<ReportResponse> callback = new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                if (response.isSuccessful()) {
                    ReportResponse data = response.body();

                    if(data != null){
                        if (data.getStatusCode() == 200) {
                            // No users exist for this role. Example: a post to six role ids where
                            // the sixth (attempt 0) has no users still finishes here, while an
                            // empty role with attempt 1 just returns.
                            if (data.getResult().size() == 0) {
                                if(attempt==0){

                                    // openDatabase sets database, createCircularTable makes sure
                                    // the table exists, and clearStoredCircular deletes every
                                    // stored attachment; this order is required because each step
                                    // works on the database field set by the step before.
                                    progressBar.setVisibility(View.GONE);
                                    dbHelper = new DatabaseHelper(getContext());
                                    openDatabase();
                                    createCircularTable();
                                    clearStoredCircular();
                                    database.close();
                                    // Removing the draft keys makes the next restore find empty
                                    // strings, so initViews leaves the inputs as the layout sets
                                    // them.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.remove("circular_title");
                                    editor.remove("circular_message");
                                    editor.remove("circular_referencelink");
                                    editor.apply();
                                    editor.commit();
                                    // The fragment may be detached by the time the reply arrives;
                                    // without an activity the toast and the fragment swap are both
                                    // skipped.
                                    if (getActivity() != null) {
                                        Toast.makeText(getContext(), "Circular Posted successfully", Toast.LENGTH_SHORT).show();
                                        // A new instance reruns onCreateView and initViews, so the
                                        // form is rebuilt from scratch in the same container.
                                        Fragment newFragment = new CircularFragment();
                                        FragmentTransaction transaction = getActivity()
                                                .getSupportFragmentManager().beginTransaction();
                                        transaction.replace(R.id.content_frame, newFragment);
                                        transaction.commit();
                                    }
                                }
                                // This return covers both attempt values, so an empty role never
                                // reaches the notification loop.
                                return;
                            }
                            System.out.println("Email "+email);
                            System.out.println("schoolid "+schoolId);
                            System.out.println("title "+titleText);
                            System.out.println("message "+messageText);
                            System.out.println("referencelink "+referenceLink);
                            System.out.println("fileList: "+fileList.toString());
                            // The name, role id and school short name of the first result are
                            // reused for every user notified below.
                            String name = data.getResult().get(0).getName();
                            String userRoleId = data.getResult().get(0).getUserRoleId();
                            String schoolShortname = data.getResult().get(0).getSchoolShortname();
                            // Called once per role reply that has users, before any notification
                            // is sent.
                            FormSubmitter.submitForm(email,md5Password,titleText,messageText,name,referenceLink);

                            // Duplicate user ids are dropped. Example: results for users 7, 3 and
                            // 7 give the set {3, 7} and two notifications; a HashSet does not keep
                            // insertion order, so which user lands at the last array index depends
                            // on hashing.
                            Set<String> userIds_hashset = new HashSet<>();
                            for (int i = 0; i < data.getResult().size(); i++) {
                                String userId = data.getResult().get(i).getUserId();
                                if (!userIds_hashset.contains(userId)) {
                                    userIds_hashset.add(userId);
                                    System.out.println("userIds_hashset" + userIds_hashset);
                                }
                            }
                            String[] arrSplit = userIds_hashset.toArray(new String[0]);
                            for (int j = 0; j < arrSplit.length; j++) {
                                // Only the last user passes on the caller's attempt; the others
                                // get 1. Example: three users with attempt 0 give calls with 1, 1
                                // and 0, so only the third reply can finish the post.
                                if (j == arrSplit.length - 1) {
                                    postCircularRecord(email,md5Password,titleText,messageText,name,referenceLink,schoolShortname,null,null,arrSplit[j],userRoleId,"circular",attempt);
                                } else {
                                    postCircularRecord(email,md5Password,titleText,messageText,name,referenceLink,schoolShortname,null,null,arrSplit[j],userRoleId,"circular",1);
                                }
                            }
                        }
                        // A body with a status code other than 200 ends here with no toast.
                        return;
                    }
                    // Reached only when the body is null; the toast is skipped if the fragment is
                    // detached.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                }
                else if(response.code()==400 || response.code()==401 || response.code()==204){
                    try {
                        if (getActivity() != null){
                            JSONObject obj = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(), obj.getString("status"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    ReportResponse data = response.body();
                    // For any other code a toast is shown only when there is no body.
                    if (data != null || getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {
                // A failure while the device reports a connection is shown as a server error;
                // otherwise it is shown as lost internet.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {

                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

        };
        // A new service is created for each request, and enqueue returns at once; the callback
        // above runs when the reply arrives.
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        apiService.filterTopicsByModule(email,md5Password,role_id,schoolCode,module,mode,year).enqueue(callback);
    }

    /**
     * Sends one notification for a single user id; the only shown caller passes null for latLng
     * and emp_id and "circular" as mode. On a 200 reply with attempt 0 it runs the same finishing
     * steps as sendCircularToUsers.
     */
    private void postCircularRecord(String email, String password, String title, String message, String name, String referencelink,
                                    String org_code, String latLng, String emp_id, String user_id, String usertype_id, String mode, int attempt) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.sendNotification(email, password, title, message, name, referencelink, org_code, latLng, emp_id, user_id, usertype_id, mode);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        // A 200 reply with attempt 1 does nothing, and a body with any other
                        // status code is also silent; only attempt 0 clears the stored state.
                        if (apiResponse.getStatusCode() == 200 && attempt == 0) {
                            // The steps below repeat the finishing sequence of
                            // sendCircularToUsers: hide progress, clear store_circular, remove the
                            // draft keys, then swap in a new fragment if still attached.
                            progressBar.setVisibility(View.GONE);
                            dbHelper = new DatabaseHelper(getContext());
                            openDatabase();
                            createCircularTable();
                            clearStoredCircular();
                            database.close();
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.remove("circular_title");
                            editor.remove("circular_message");
                            editor.remove("circular_referencelink");
                            editor.apply();
                            editor.commit();
                            if (getActivity() != null) {
                                Toast.makeText(getContext(), "Circular Posted successfully", Toast.LENGTH_SHORT).show();
                                Fragment newFragment = new CircularFragment();
                                FragmentTransaction transaction = getActivity()
                                        .getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.content_frame, newFragment);
                                transaction.commit();
                            }
                        }
                        return;
                    }
                    // Reached only when a successful reply has no body.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                } else {
                    // Error bodies for these codes are read as JSON for their "status" text;
                    // anything that cannot be read shows the server_error message.
                    if(response.code()==400 || response.code()==401 || response.code()==204){
                        try {
                            if (getActivity() != null){
                                JSONObject obj = new JSONObject(response.errorBody().string());
                                Toast.makeText(getActivity(), obj.getString("status"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            if (getActivity() == null) return;
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        ApiResponse apiResponse = response.body();
                        // For any other code a toast is shown only when the body is missing.
                        if (apiResponse != null || getActivity() == null) return;
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Same connectivity split as the other callbacks: a server error while connected,
                // otherwise an internet warning.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {

                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Opens a chooser for ACTION_GET_CONTENT with multiple selection allowed; EXTRA_MIME_TYPES
     * lists the image and application families, and the result goes to filePicker.
     */
    private void openFilePicker() {
        String[] mimeTypes = {"image/*", "application/*"};
        Intent intent = new Intent();
        intent.setType("image/*|application/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        Intent chooserIntent = Intent.createChooser(intent,
                "Complete action using");
        filePicker.launch(chooserIntent);
    }
    /**
     * Registered in a field initializer, so registration happens while the fragment is
     * constructed, before it is created, as the Activity Result API requires.
     */
    private ActivityResultLauncher<Intent> filePicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // any result other than a cancel is handled
                    if (result.getResultCode() == Activity.RESULT_OK || result.getResultCode() != Activity.RESULT_CANCELED) {
                        // The picker can return either ClipData for several items or a single URI
                        // in getData; the two branches below run the same steps.
                        Intent intent = result.getData();
                        System.out.println("2222222222222");

                        if (intent != null) {
                            ClipData clipData = intent.getClipData();
                            System.out.println("444444444444");

                            if (clipData != null) {
                                System.out.println("555555555555");

                                // Each picked item is handled on its own, and only items within
                                // the size limit are added to the four parallel lists.
                                for (int i = 0; i < intent.getClipData().getItemCount(); i++) {
                                    ClipData.Item videoItem = intent.getClipData().getItemAt(i);
                                    Uri uri = videoItem.getUri();
                                    String uriString = uri.getLastPathSegment();

                                    System.out.println("dddd" + uri);
                                    System.out.println("eeee" + uriString);

                                    String extension;
                                    // The content resolver is asked for OpenableColumns, which
                                    // give the display name and the size in bytes of the picked
                                    // document.
                                    Cursor returnCursor =
                                            getContext().getContentResolver().query(uri, null, null, null, null);

                                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                    returnCursor.moveToFirst();
                                    // Integer division turns bytes into KiB. Example: 5,120,000
                                    // bytes gives 5000 and passes the check below; 5,130,000 bytes
                                    // gives 5009 and is rejected.
                                    long fileSize = returnCursor.getLong(sizeIndex) / 1024;
                                    String imgName = returnCursor.getString(nameIndex);
                                    returnCursor.close();
                                    // The name is split at its last dot. Example: "Term
                                    // Plan.v2.pdf" gives extension "pdf" and base "Term_Plan.v2"
                                    // (whitespace runs become underscores); a name with no dot
                                    // gives an empty extension.
                                    int dotIndex = imgName.lastIndexOf(".");
                                    String fileName = (dotIndex >= 0 ? imgName.substring(0, dotIndex) : imgName)
                                            .replaceAll("\\s+", "_");
                                    extension = dotIndex >= 0 ? imgName.substring(dotIndex + 1) : "";


                                    System.out.println("#####" + fileName + extension + " " + sizeIndex + " " + fileSize);

                                    // Documents and images are encoded right away, but the send
                                    // path reads the stored URI and encodes it again, so the copy
                                    // put into encodedContents is not what gets uploaded.
                                    if (fileSize <= 5000) {

                                        if (extension.equalsIgnoreCase("pdf") || extension.equalsIgnoreCase("doc")
                                                || extension.equalsIgnoreCase("docx")
                                                || extension.equalsIgnoreCase("xls")
                                                || extension.equalsIgnoreCase("xlsx")
                                                || extension.equalsIgnoreCase("txt")) {
                                            encodeDocument(uri);
                                        } else if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg")
                                                || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif")) {
                                            encodeImage(uri);
                                        }


                                        // All four lists grow together so that index i refers to
                                        // one file in each; an exception here is logged and the
                                        // file is skipped.
                                        try {
                                            fileUris.add(uri.toString());
                                            encodedContents.add(encodedContent);
                                            extensions.add(extension);
                                            fileNames.add(imgName);

                                            System.out.println("@@@@@@@" + fileUris);
                                        } catch (Exception e) {
                                            Log.e("TAG", "File select error", e);
                                        }
                                    } else {
                                        // An oversized file only produces a toast; nothing is
                                        // added to the lists or the table for it.
                                        Toast.makeText(getActivity(), "Filesize is greater", Toast.LENGTH_SHORT).show();

                                    }
                                }
                                try {
                                    // Each file accepted in this round becomes a row with its
                                    // extension as file_type and its URI string as file_content.
                                    // The upload button clears fileUris first, so earlier rows
                                    // stay and attachments accumulate: two files now plus one
                                    // later give three rows.
                                    for (currentIndex = 0; currentIndex < fileUris.size(); currentIndex++) {

                                        final String file = (fileUris.get(currentIndex));
                                        final String extType = (extensions.get(currentIndex));

                                        // The database is opened, the table ensured and the
                                        // database closed again for every single insert.
                                        dbHelper = new DatabaseHelper(getContext());
                                        openDatabase();
                                        createCircularTable();
                                        database.execSQL("INSERT INTO store_circular (file_type,file_content) VALUES(?, ?);",
                                                new Object[]{extType, file});
                                        database.close();


                                    }



                                    try {
                                        // The first open only ensures the table exists; the query
                                        // then runs on the helper's writable database, which
                                        // replaces the field.
                                        dbHelper = new DatabaseHelper(getContext());
                                        openDatabase();
                                        createCircularTable();
                                        database.close();
                                        database = dbHelper.getWritableDatabase();
                                        // The in-memory lists are emptied and refilled from the
                                        // table, so they list every stored row, not just this
                                        // round's picks.
                                        fileTypes.clear();
                                        fileContents.clear();
                                        cursor = database.rawQuery("SELECT * FROM store_circular", null);


                                        // An empty table leaves fileTable as it was and only
                                        // prints a marker.
                                        if (cursor.getCount() == 0) {
                                            System.out.println("TTTTT");
                                        } else {

                                            if (cursor.moveToFirst()) {
                                                System.out.println("uuuu");
                                                do {
                                                    fileContents.add(cursor.getString(cursor
                                                            .getColumnIndex(
                                                                    "file_content")));
                                                    fileTypes.add(cursor.getString(cursor
                                                            .getColumnIndex(
                                                                    "file_type")));
                                                }
                                                while (cursor.moveToNext());
                                                // All rows are drawn again from the table contents.
                                                // The label joins the digits with no separator:
                                                // userId 12, syllabusId 3, roleId 5 and the second
                                                // row as a pdf give "FILE_12352.pdf".
                                                fileTable.removeAllViews();
                                                for (int j = 0; j < fileTypes.size(); j++) {
                                                    int total = j + 1;
                                                    fileTable.setVisibility(View.VISIBLE);
                                                    String fileContent = (fileContents.get(j));
                                                    String fileType = (fileTypes.get(j));

                                                    // Inflated with a null parent and added to fileTable
                                                    // below; the serial number and the uploaded marker
                                                    // of the row layout are hidden.
                                                    rowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);

                                                    TextView sno = (TextView) rowView.findViewById(R.id.sno_text);
                                                    TextView fileTypeText = rowView.findViewById(R.id.file_type);
                                                    TextView txt_uploaded = rowView.findViewById(R.id.txt_uploaded);
                                                    TextView txt_remove = rowView.findViewById(R.id.txt_remove);
                                                    TableRow row = (TableRow) rowView.findViewById(R.id.tbl_row);
                                                    txt_uploaded.setVisibility(View.INVISIBLE);
                                                    sno.setVisibility(View.GONE);

                                                    if (fileType.equalsIgnoreCase("pdf") || fileType.equalsIgnoreCase("doc")
                                                            || fileType.equalsIgnoreCase("docx")
                                                            || fileType.equalsIgnoreCase("xls")
                                                            || fileType.equalsIgnoreCase("xlsx")
                                                            || fileType.equalsIgnoreCase("txt")) {

                                                        // Document extensions get a FILE_ label and image
                                                        // extensions an IMG_ label; any other extension
                                                        // keeps the label text from the layout.
                                                        fileTypeText.setText("FILE_" + userId + syllabusId + roleId + total + "." + fileType);
                                                    } else if (fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg")
                                                            || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("gif")) {
                                                        System.out.println("CCCC" + userId + syllabusId + roleId + total);

                                                        fileTypeText.setText("IMG_" + userId + syllabusId + roleId + total + "." + fileType);
                                                    }
                                                    fileTable.addView(rowView);
                                                    // Removal deletes every row whose file_content
                                                    // equals this URI, so the same file picked twice
                                                    // loses both rows from the table while only the
                                                    // clicked view is removed.
                                                    txt_remove.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            TableRow vwParentRow = (TableRow) view.getParent();
                                                            // The position is looked up at click time, not taken
                                                            // from j, because earlier removals shift the
                                                            // remaining children.
                                                            int index = fileTable.indexOfChild(vwParentRow);
                                                            System.out.println("123INDEX " + index + fileContent);
                                                            dbHelper = new DatabaseHelper(getContext());
                                                            openDatabase();
                                                            createCircularTable();
                                                            database.execSQL("DELETE FROM store_circular WHERE file_content = ?",
                                                                    new Object[]{fileContent});
                                                            database.close();
                                                            fileTable.removeViewAt(index);
                                                        }
                                                    });
                                                    fileTypeText.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Only jpeg, jpg and png labels open a preview; gif
                                                            // and document labels ignore the click.
                                                            if (fileType.equalsIgnoreCase("JPEG") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("png")) {
                                                                System.out.println("FFFF " + fileContent);
                                                                AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                                                                View mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                                                                final ImageView imgdia = (ImageView) mView.findViewById(R.id.imgdia);
                                                                final TextView imgclose = (TextView) mView.findViewById(R.id.imgclose);
                                                                // Glide is given the stored URI string directly, so
                                                                // the preview shows the picked file itself, not the
                                                                // encoded copy.
                                                                Glide.with(getActivity()).load(fileContent).into(imgdia);
                                                                imgclose.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        previewDialog.dismiss();
                                                                    }
                                                                });
                                                                mBuilder.setView(mView);
                                                                previewDialog = mBuilder.create();
                                                                previewDialog.show();
                                                                // Touches outside the dialog no longer close it, so
                                                                // the close label or the back key are the ways out.
                                                                previewDialog.setCanceledOnTouchOutside(false);
                                                            }
                                                        }
                                                    });

                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Failures while reading the table or building rows are
                                        // only printed, and the finally block always closes the
                                        // cursor.
                                        e.printStackTrace();
                                    } finally {
                                        if (cursor != null) {
                                            cursor.close();
                                        }
                                    }


                                } catch (Exception e) {
                                    // Catches failures from the insert loop and from the redraw
                                    // block above.
                                    e.printStackTrace();
                                }

                            } else if (intent.getData() != null) {
                                System.out.println("6666666666");

                                // A single pick is delivered through getData rather than ClipData;
                                // the steps from here on mirror one pass of the multi-select loop
                                // followed by the same insert and redraw.
                                Uri uri = intent.getData();
                                String uriString = uri.getLastPathSegment();

                                System.out.println("dddd" + uri);
                                System.out.println("eeee" + uriString);

                                String extension;
                                Cursor returnCursor =
                                        getContext().getContentResolver().query(uri, null, null, null, null);

                                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                returnCursor.moveToFirst();
                                // Size in KiB by integer division, checked against the same 5000
                                // limit as in the multi-select path.
                                long fileSize = returnCursor.getLong(sizeIndex) / 1024;
                                String imgName = returnCursor.getString(nameIndex);
                                returnCursor.close();
                                int dotIndex = imgName.lastIndexOf(".");
                                String fileName = (dotIndex >= 0 ? imgName.substring(0, dotIndex) : imgName)
                                        .replaceAll("\\s+", "_");
                                // The extension is whatever follows the last dot of the display
                                // name, or empty when the name has no dot.
                                extension = dotIndex >= 0 ? imgName.substring(dotIndex + 1) : "";


                                System.out.println("%%%%%" + fileName + extension + " " + sizeIndex + " " + fileSize);

                                if (fileSize <= 5000) {

                                    if (extension.equalsIgnoreCase("pdf") || extension.equalsIgnoreCase("doc")
                                            || extension.equalsIgnoreCase("docx")
                                            || extension.equalsIgnoreCase("xls")
                                            || extension.equalsIgnoreCase("xlsx")
                                            || extension.equalsIgnoreCase("txt")) {
                                        encodeDocument(uri);
                                    } else if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg")
                                            || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif")) {
                                        encodeImage(uri);
                                    }


                                    // The four lists stay index-aligned as in the multi-select
                                    // path; an exception here is logged and the pick is dropped.
                                    try {
                                        fileUris.add(uri.toString());
                                        encodedContents.add(encodedContent);
                                        extensions.add(extension);
                                        fileNames.add(imgName);

                                        System.out.println("@@@@@@@" + fileUris);
                                    } catch (Exception e) {
                                        Log.e("TAG", "File select error", e);
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "Filesize is greater", Toast.LENGTH_SHORT).show();


                                }




                                try {
                                    // fileUris holds only this pick, because the upload button
                                    // cleared it, so one row is added and earlier rows remain.
                                    for (currentIndex = 0; currentIndex < fileUris.size(); currentIndex++) {

                                        final String file = (fileUris.get(currentIndex));
                                        final String extType = (extensions.get(currentIndex));

                                        dbHelper = new DatabaseHelper(getContext());
                                        openDatabase();
                                        createCircularTable();
                                        database.execSQL("INSERT INTO store_circular (file_type,file_content) VALUES(?, ?);",
                                                new Object[]{extType, file});
                                        database.close();


                                    }


                                    try {
                                        // The same open, ensure, close and reopen sequence as in
                                        // the multi-select path, followed by a full read of
                                        // store_circular.
                                        dbHelper = new DatabaseHelper(getContext());
                                        openDatabase();
                                        createCircularTable();
                                        database.close();
                                        database = dbHelper.getWritableDatabase();
                                        fileTypes.clear();
                                        fileContents.clear();
                                        cursor = database.rawQuery("SELECT * FROM store_circular", null);


                                        if (cursor.getCount() == 0) {
                                            System.out.println("TTTTT");
                                        } else {

                                            if (cursor.moveToFirst()) {
                                                System.out.println("uuuu");
                                                do {
                                                    fileContents.add(cursor.getString(cursor
                                                            .getColumnIndex(
                                                                    "file_content")));
                                                    fileTypes.add(cursor.getString(cursor
                                                            .getColumnIndex(
                                                                    "file_type")));
                                                }
                                                while (cursor.moveToNext());
                                                // The table is cleared and drawn again from every
                                                // stored row, with the same FILE_ and IMG_ labels
                                                // built from the ids and the row position.
                                                fileTable.removeAllViews();
                                                for (int j = 0; j < fileTypes.size(); j++) {
                                                    int total = j + 1;
                                                    fileTable.setVisibility(View.VISIBLE);
                                                    String fileContent = (fileContents.get(j));
                                                    String fileType = (fileTypes.get(j));

                                                    rowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);

                                                    TextView sno = (TextView) rowView.findViewById(R.id.sno_text);
                                                    TextView fileTypeText = rowView.findViewById(R.id.file_type);
                                                    TextView txt_uploaded = rowView.findViewById(R.id.txt_uploaded);
                                                    TextView txt_remove = rowView.findViewById(R.id.txt_remove);
                                                    TableRow row = (TableRow) rowView.findViewById(R.id.tbl_row);
                                                    txt_uploaded.setVisibility(View.INVISIBLE);
                                                    sno.setVisibility(View.GONE);

                                                    if (fileType.equalsIgnoreCase("pdf") || fileType.equalsIgnoreCase("doc")
                                                            || fileType.equalsIgnoreCase("docx")
                                                            || fileType.equalsIgnoreCase("xls")
                                                            || fileType.equalsIgnoreCase("xlsx")
                                                            || fileType.equalsIgnoreCase("txt")) {

                                                        fileTypeText.setText("FILE_" + userId + syllabusId + roleId + total + "." + fileType);
                                                    } else if (fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg")
                                                            || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("gif")) {
                                                        System.out.println("DDDD" + userId + syllabusId + roleId + total);

                                                        fileTypeText.setText("IMG_" + userId + syllabusId + roleId + total + "." + fileType);
                                                    }
                                                    fileTable.addView(rowView);
                                                    // As in the multi-select path, removal deletes all
                                                    // rows with this URI and then removes the row at its
                                                    // current position in fileTable.
                                                    txt_remove.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            TableRow vwParentRow = (TableRow) view.getParent();
                                                            int index = fileTable.indexOfChild(vwParentRow);
                                                            System.out.println("123INDEX " + index + fileContent);
                                                            dbHelper = new DatabaseHelper(getContext());
                                                            openDatabase();
                                                            createCircularTable();
                                                            database.execSQL("DELETE FROM store_circular WHERE file_content = ?",
                                                                    new Object[]{fileContent});
                                                            database.close();
                                                            fileTable.removeViewAt(index);
                                                        }
                                                    });
                                                    // A click on an image label opens a preview that
                                                    // Glide loads from the stored URI string; other
                                                    // types do nothing.
                                                    fileTypeText.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            if (fileType.equalsIgnoreCase("JPEG") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("png")) {
                                                                System.out.println("FFFF " + fileContent);
                                                                AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                                                                View mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                                                                final ImageView imgdia = (ImageView) mView.findViewById(R.id.imgdia);
                                                                final TextView imgclose = (TextView) mView.findViewById(R.id.imgclose);
                                                                Glide.with(getActivity()).load(fileContent).into(imgdia);
                                                                imgclose.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        previewDialog.dismiss();
                                                                    }
                                                                });
                                                                mBuilder.setView(mView);
                                                                previewDialog = mBuilder.create();
                                                                previewDialog.show();
                                                                previewDialog.setCanceledOnTouchOutside(false);
                                                            }
                                                        }
                                                    });

                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        if (cursor != null) {
                                            cursor.close();
                                        }
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }
            });

    /**
     * "Take Photo" saves the draft and starts the camera activity, "Choose from Library" opens the
     * file picker, and "Cancel" just dismisses; the choice is matched by comparing the option's
     * text.
     */
    private void showAttachmentDialog() {
        final CharSequence[] options = { "Take Photo", "Choose from Library", "Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Add Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals("Take Photo")) {
                    attachOption = "Take Photo";
                    saveDraftAndOpenCamera();
                } else if (options[which].equals("Choose from Library")) {
                    attachOption = "Choose from Library";
                    openFilePicker();
                } else if (options[which].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Posts the circular and its encoded files in one request; on a 200 reply it starts one user
     * lookup per role id in a list chosen by roleId. Error paths hide the progress bar and enable
     * the send button again, while the success path leaves both as they are for the finishing
     * callback.
     */
    private void submitCircularToServer(String email, String md5Password, int id, int roleId, int targetSchoolId, String title, String message, String referenceLink, JSONArray fileList, String mode) {

        ApiService apiService_schoollist = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService_schoollist.postCircular(email, md5Password,id, roleId, targetSchoolId, title, message,referenceLink,fileList,mode);

        call.enqueue(new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Hiding progress and enabling the button let the user retry after a failed
                // request.
                progressBar.setVisibility(View.GONE);
                sendButton.setEnabled(true);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {

                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse data = response.body();
                    if (data != null) {
                        if (data.getStatusCode() == 200) {
                            System.out.println("Email "+email);
                            System.out.println("userid "+userId);
                            System.out.println("roleid "+roleId);
                            System.out.println("schoolid "+schoolId);
                            System.out.println("title "+title);
                            System.out.println("message "+message);
                            System.out.println("referencelink "+referenceLink);
                            System.out.println("fileList: "+fileList.toString());

                            // The sender's own role id is left out of each list. For roleId 5 the
                            // list is 1, 2, 4, 19, 20, 21: the first five calls pass attempt 1 and
                            // the sixth, role 21, passes 0. The requests run concurrently, so the
                            // post finishes when the attempt-0 chain completes, whatever the state
                            // of the others.
                            if (roleId == 5) {
                                ArrayList<Integer> role_ids = new ArrayList<>();
                                role_ids.add(1);
                                role_ids.add(2);
                                role_ids.add(4);
                                role_ids.add(19);
                                role_ids.add(20);
                                role_ids.add(21);

                                for (int j = 0; j < role_ids.size(); j++) {
                                    if (j == role_ids.size() - 1) {
                                        if (role_ids.get(j) == 21) {
                                            // Roles 5 and 21 use schoolName from preferences as
                                            // the school code of the lookup.
                                            sendCircularToUsers(email, md5Password, role_ids.get(j), schoolName, "circular", "subscribed", currentYear, 0);

                                        }
                                    } else {
                                        sendCircularToUsers(email, md5Password, role_ids.get(j), schoolName, "circular", "subscribed", currentYear, 1);

                                    }
                                }

                            }else if (roleId == 21) {
                                // For roleId 21 the list ends with 20, so the call for role 20 is
                                // the one that carries attempt 0.
                                ArrayList<Integer> role_ids = new ArrayList<>();
                                role_ids.add(1);
                                role_ids.add(2);
                                role_ids.add(4);
                                role_ids.add(5);
                                role_ids.add(19);
                                role_ids.add(20);

                                for (int j = 0; j < role_ids.size(); j++) {
                                    if (j == role_ids.size() - 1) {
                                        if (role_ids.get(j) == 20) {
                                            sendCircularToUsers(email, md5Password, role_ids.get(j), schoolName, "circular", "subscribed", currentYear, 0);

                                        }
                                    } else {
                                        sendCircularToUsers(email, md5Password, role_ids.get(j), schoolName, "circular", "subscribed", currentYear, 1);

                                    }
                                }

                            }else if (roleId == 10 || roleId == 11) {
                                    // Roles 10 and 11 share a seven-item list ending with 21, and
                                    // their lookups use the short name of the school picked in the
                                    // spinner instead of schoolName.
                                    ArrayList<Integer> role_ids = new ArrayList<>();
                                    role_ids.add(1);
                                    role_ids.add(2);
                                    role_ids.add(4);
                                    role_ids.add(5);
                                    role_ids.add(19);
                                    role_ids.add(20);
                                    role_ids.add(21);

                                    for (int j = 0; j < role_ids.size(); j++) {
                                        if (j == role_ids.size() - 1) {
                                            if (role_ids.get(j) == 21) {
                                                sendCircularToUsers(email, md5Password, role_ids.get(j), selectedSchoolInfo, "circular", "subscribed", currentYear, 0);

                                            }
                                        } else {
                                            sendCircularToUsers(email, md5Password, role_ids.get(j), selectedSchoolInfo, "circular", "subscribed", currentYear, 1);

                                        }
                                    }

                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            sendButton.setEnabled(true);
                            if (getActivity() == null) return;
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A successful reply with no body is shown as no_data_found after the
                        // button is enabled again.
                        progressBar.setVisibility(View.GONE);
                        sendButton.setEnabled(true);
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                }
                else if(response.code()==400 || response.code()==401 || response.code()==204){
                    // The progress bar and button are reset before the error body is parsed, so
                    // they recover even when parsing fails.
                    progressBar.setVisibility(View.GONE);
                    sendButton.setEnabled(true);
                    try {
                        if (getActivity() != null){
                            JSONObject obj = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(), obj.getString("status"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // For any other code the controls are reset and a toast is shown only when
                    // there is no body.
                    progressBar.setVisibility(View.GONE);
                    sendButton.setEnabled(true);
                    ApiResponse data = response.body();
                    if (data != null || getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Loads the school list for the current syllabus into the spinner; a header entry at position
     * 0 keeps every list aligned with spinner positions.
     */
    private void loadSchoolList(String email, String md5Password) {

        ApiService apiService_schoollist = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ReportResponse> call = apiService_schoollist.getCommonDetails(email, md5Password);

        call.enqueue(new Callback<ReportResponse>() {

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {
                // The progress bar is made INVISIBLE here, not GONE, so it keeps its space in the
                // layout.
                progressBar.setVisibility(View.INVISIBLE);
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {

                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                if (response.isSuccessful()) {
                    ReportResponse data = response.body();
                    if (data == null) return;
                    if (data.getStatusCode() == 200) {

                        // The header takes index 0 in all three lists: position 1 in the spinner
                        // is then the first school, and schoolIds.get(1) is its id.
                        schoolNames.add(0, "Select School");
                        schoolIds.add(0, 0);
                        schoolCodes.add(0, "0");
                        // The last syllabus whose id equals syllabusId wins; if none match,
                        // schoolIndex keeps its earlier value, which is 0 in a new fragment.
                        for (int i = 0; i < data.getCommonDetails().getSyllabus().size(); i++) {
                            if (data.getCommonDetails().getSyllabus().get(i).getSyllabusId() == syllabusId) {
                                System.out.println("dddd" + syllabusId + " " + data.getCommonDetails().getSyllabus().get(i).getSyllabusId());
                                schoolIndex = i;
                            }
                        }
                        // Schools are listed only when the chosen syllabus has a non-empty list;
                        // otherwise the spinner gets no adapter and no listener.
                        if (data.getCommonDetails().getSyllabus().get(schoolIndex).getSchoolDetails() != null && data.getCommonDetails().getSyllabus().get(schoolIndex).getSchoolDetails().size() != 0) {
                            for (int i = 0; i < data.getCommonDetails().getSyllabus().get(schoolIndex).getSchoolDetails().size(); i++) {
                                schoolNames.add(data.getCommonDetails().getSyllabus().get(schoolIndex).getSchoolDetails().get(i).getSchoolName());
                                schoolIds.add(data.getCommonDetails().getSyllabus().get(schoolIndex).getSchoolDetails().get(i).getSchoolId());
                                schoolCodes.add(data.getCommonDetails().getSyllabus().get(schoolIndex).getSchoolDetails().get(i).getShortName());
                            }
                            // The adapter is built on schoolNames itself, so spinner positions
                            // index straight into the three parallel lists.
                            ArrayAdapter<String> aa = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, schoolNames);
                            schoolSpinner.setAdapter(aa);
                            schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Choosing the header leaves the previous selection fields
                                    // unchanged.
                                    if (position != 0) {
                                        selectedSchoolId = schoolIds.get(position);
                                        selectedSchoolName = schoolNames.get(position);
                                        selectedSchoolInfo = schoolCodes.get(position);
                                        System.out.println("School details "+selectedSchoolId+" "+selectedSchoolName+" "+selectedSchoolInfo);

                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    }
                    // Runs after the 200 branch as well; a body whose status code is 400 shows the
                    // server's status text as a toast.
                    if (response.body().getStatusCode() == 400) {
                        if(getActivity() == null) return;
                        Toast.makeText(getActivity(), response.body().getStatus(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An unsuccessful reply hides progress and shows server_error when there is no
                    // body.
                    progressBar.setVisibility(View.INVISIBLE);
                    ReportResponse data = response.body();
                    if (data != null || getActivity() == null) return;
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    @SuppressLint("Range")
    private void initViews(View rootView) {
        schoolSpinner = rootView.findViewById(R.id.school_spinner);
        titleInput = rootView.findViewById(R.id.title_txt);
        messageInput = rootView.findViewById(R.id.message_txt);
        linkInput = rootView.findViewById(R.id.url_txt);
        uploadButton = rootView.findViewById(R.id.btn_upload);
        fileTable = rootView.findViewById(R.id.table_list);
        sendButton = rootView.findViewById(R.id.btn_send);
        progressBar = rootView.findViewById(R.id.progress);

        // Missing preference keys fall back to 0 or an empty string, and those values flow into
        // every request below.
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userId = prefs.getInt("userid", 0);
        roleId = prefs.getInt("role", 0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        syllabusId = prefs.getInt("syllabusid", 0);
        schoolId = prefs.getInt("schoolid", 0);
        schoolName = prefs.getString("schoolname", "");
        currentYear = prefs.getInt("currentyear", 0);
        circularFileFlag = prefs.getInt("circular_file", 0);
        token = prefs.getString("token", "");


        // The lists must exist before any picker result or school-list callback appends to them.
        encodedContents = new ArrayList<>();
        extensions = new ArrayList<>();
        fileNames = new ArrayList<>();
        fileUris = new ArrayList<>();
        encodedFiles = new ArrayList<>();
        fileTypes = new ArrayList<>();
        fileContents = new ArrayList<>();
        schoolNames = new ArrayList<>();
        schoolIds = new ArrayList<>();
        schoolCodes = new ArrayList<>();
        // Reports a visit to this screen once per view creation, using the loaded user values and
        // fixed screen labels.
        DetailsSubmitter.submitDetails(email,md5Password, userId, roleId,"Circular","Post Circular",token,"mobile");


        // a pending draft (e.g. after returning from the camera) is restored from prefs and the local table
        if(circularFileFlag==1){
            // Only roles 10 and 11 pick a target school, so only they load the list and see the
            // spinner; other roles post to their own schoolId.
            if (roleId == 10 || roleId == 11) {
                loadSchoolList(email, md5Password);
                schoolSpinner.setVisibility(View.VISIBLE);
            }else{
                schoolSpinner.setVisibility(View.GONE);
            }

            final String title = prefs.getString("circular_title", "");
            final String message = prefs.getString("circular_message", "");
            final String referencelink = prefs.getString("circular_referencelink", "");
            // Each saved value is written back only when non-empty, so a missing key leaves the
            // input as the layout sets it.
            if(!title.equalsIgnoreCase("")){
                titleInput.setText(title);
            }
            if(!message.equalsIgnoreCase("")){
                messageInput.setText(message);
            }
            if(!referencelink.equalsIgnoreCase("")){
                linkInput.setText(referencelink);
            }

            try {

                // The table is ensured first, then the helper's writable database replaces the
                // field for the query that lists every stored attachment.
                dbHelper = new DatabaseHelper(getContext());
                openDatabase();
                createCircularTable();
                database = dbHelper.getWritableDatabase();
                fileTypes.clear();
                fileContents.clear();
                cursor = database.rawQuery("SELECT * FROM store_circular", null);


                // An empty table leaves fileTable untouched.
                if (cursor.getCount() == 0) {
                    System.out.println("TTTTT");
                } else {

                    if (cursor.moveToFirst()) {
                        System.out.println("uuuu");
                        do {
                            fileContents.add(cursor.getString(cursor
                                    .getColumnIndex(
                                            "file_content")));
                            fileTypes.add(cursor.getString(cursor
                                    .getColumnIndex(
                                            "file_type")));
                        }
                        while (cursor.moveToNext());
                        // Rows are built the same way as after a pick: FILE_ or IMG_ labels joined
                        // from the ids and the 1-based row position.
                        fileTable.removeAllViews();
                        for (int j = 0; j < fileTypes.size(); j++) {
                            int total = j + 1;
                            fileTable.setVisibility(View.VISIBLE);
                            String fileContent = (fileContents.get(j));
                            String fileType = (fileTypes.get(j));

                            rowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);

                            TextView sno = (TextView) rowView.findViewById(R.id.sno_text);
                            TextView fileTypeText = rowView.findViewById(R.id.file_type);
                            TextView txt_uploaded = rowView.findViewById(R.id.txt_uploaded);
                            TextView txt_remove = rowView.findViewById(R.id.txt_remove);
                            TableRow row = (TableRow) rowView.findViewById(R.id.tbl_row);
                            txt_uploaded.setVisibility(View.INVISIBLE);
                            sno.setVisibility(View.GONE);

                            if (fileType.equalsIgnoreCase("pdf") || fileType.equalsIgnoreCase("doc")
                                    || fileType.equalsIgnoreCase("docx")
                                    || fileType.equalsIgnoreCase("xls")
                                    || fileType.equalsIgnoreCase("xlsx")
                                    || fileType.equalsIgnoreCase("txt")) {

                                fileTypeText.setText("FILE_" + userId + syllabusId + roleId + total + "." + fileType);
                            } else if (fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg")
                                    || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("gif")) {
                                System.out.println("BBBBB" + userId + syllabusId + roleId + total);

                                fileTypeText.setText("IMG_" + userId + syllabusId + roleId + total + "." + fileType);
                            }
                            fileTable.addView(rowView);
                            // Removal deletes all rows with this URI and removes the row at its
                            // current position.
                            txt_remove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TableRow vwParentRow = (TableRow) view.getParent();
                                    int index = fileTable.indexOfChild(vwParentRow);
                                    System.out.println("123INDEX " + index + fileContent);
                                    dbHelper = new DatabaseHelper(getContext());
                                    openDatabase();
                                    createCircularTable();
                                    database.execSQL("DELETE FROM store_circular WHERE file_content = ?",
                                            new Object[]{fileContent});
                                    database.close();
                                    fileTable.removeViewAt(index);
                                }
                            });
                            // Only jpeg, jpg and png labels open a Glide preview of the stored
                            // URI.
                            fileTypeText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (fileType.equalsIgnoreCase("JPEG") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("png")) {
                                        System.out.println("FFFF " + fileContent);
                                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                                        View mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);

                                        final ImageView imgdia = (ImageView) mView.findViewById(R.id.imgdia);
                                        final TextView imgclose = (TextView) mView.findViewById(R.id.imgclose);
                                        Glide.with(getActivity()).load(fileContent).into(imgdia);
                                        imgclose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                previewDialog.dismiss();
                                            }
                                        });
                                        mBuilder.setView(mView);
                                        previewDialog = mBuilder.create();
                                        previewDialog.show();
                                        previewDialog.setCanceledOnTouchOutside(false);
                                    }
                                }
                            });

                        }
                    }
                }
            } catch (Exception e) {
                // Read or layout failures are printed, and the finally block always closes the
                // cursor.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Clearing the per-pick lists means the next picker result inserts only the files
            // chosen in that round, while rows already stored stay.
            uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fileUris.clear();
                    encodedContents.clear();
                    extensions.clear();
                    fileNames.clear();
                    showAttachmentDialog();
                }
            });

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Empty title or message only marks the input with an error here; the files
                    // are still read and encoded, and the role branch below returns before any
                    // request is sent.
                    messageText = messageInput.getText().toString().trim();
                    referenceLink = linkInput.getText().toString().trim();
                    titleText = titleInput.getText().toString().trim();

                    if (titleText.equalsIgnoreCase("")) {
                        titleInput.setError("Please enter title");
                    }
                    if (messageText.equalsIgnoreCase("")) {
                        messageInput.setError("Please enter messsage");
                    }

                    try {
                        // The table is ensured, then every stored type and URI is read in one
                        // query into fileTypes and fileContents.
                        dbHelper = new DatabaseHelper(getContext());
                        openDatabase();
                        createCircularTable();
                        database.close();
                        database = dbHelper.getWritableDatabase();
                        fileTypes.clear();
                        fileContents.clear();
                        encodedFiles.clear();
                        fileCursor = database.rawQuery("SELECT file_type, file_content FROM store_circular", null);

                        if (fileCursor.moveToFirst()) {
                            do {
                                String fileType = fileCursor.getString(fileCursor.getColumnIndex("file_type"));
                                fileTypes.add(fileType);
                                String fileContent = fileCursor.getString(fileCursor.getColumnIndex("file_content"));
                                fileContents.add(fileContent);

                            }
                            while (fileCursor.moveToNext());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fileCursor != null) {
                            fileCursor.close();
                        }
                    }

                    // Closed after the cursor, which the finally block above has already closed.
                    database.close();

                    JSONObject postDataParams = new JSONObject();
                    fileList = new JSONArray();

                    System.out.println("get_file_content_array + " + fileContents.size());
                    // Each stored URI is read again and encoded now. Unknown types fall back to
                    // encodeDocument, and encodedContent is read straight after each call.
                    for (currentIndex = 0; currentIndex < fileContents.size(); currentIndex++) {

                        final String file = (fileContents.get(currentIndex));
                        final String extType = (fileTypes.get(currentIndex));
                        fileUri = Uri.parse(file);

                        if (extType.equalsIgnoreCase("pdf") || extType.equalsIgnoreCase("doc")
                                || extType.equalsIgnoreCase("docx") ||
                                extType.equalsIgnoreCase("xls") || extType.equalsIgnoreCase("xlsx") ||
                                extType.equalsIgnoreCase("txt")) {

                            encodeDocument(fileUri);
                        } else if (extType.equalsIgnoreCase("png") || extType.equalsIgnoreCase("jpg") ||
                                extType.equalsIgnoreCase("jpeg") || extType.equalsIgnoreCase("gif")) {
                            encodeImage(fileUri);

                        } else {
                            encodeDocument(fileUri);
                        }
                        // A failed read leaves null here; putting null into an org.json object
                        // removes the key, so that file's object then lacks fileContent.
                        encodedFiles.add(encodedContent);
                    }
                    System.out.println("uriencodearray + " + encodedFiles.size());
                    // Builds one {"fileType": extension, "fileContent": Base64} object per file in
                    // the order of the stored rows.
                    for (currentIndex = 0; currentIndex < encodedFiles.size(); currentIndex++) {

                        try {
                            JSONObject postDataParam = new JSONObject();
                            postDataParam.put("fileType", fileTypes.get(currentIndex));
                            postDataParam.put("fileContent", encodedFiles.get(currentIndex));
                            fileList.put(postDataParam);
                            postDataParams.put("fileList", fileList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e("fileList", fileList.toString());


                    // Roles 5 and 21 need a title and a message, then allow zero to three files.
                    // Example: four stored rows give a fileList length of 4, so a toast is shown
                    // and nothing is sent. Any roleId outside both branches ends the press here
                    // with no request.
                    if (roleId == 5 || roleId == 21) {
                        if (titleText.equalsIgnoreCase("") || messageText.equalsIgnoreCase(""))
                            return;
                        else {
                            System.out.println("Email "+email);
                            System.out.println("userid "+userId);
                            System.out.println("roleid "+roleId);
                            System.out.println("schoolid "+schoolId);
                            System.out.println("title "+titleText);
                            System.out.println("message "+messageText);
                            System.out.println("referencelink "+referenceLink);
                            System.out.println("fileList: "+fileList.toString());
                            if(fileList.length()==0||fileList.length()==1||fileList.length()==2||fileList.length()==3){

                            }else{
                                System.out.println("Please upload only three files");
                                Toast.makeText(getActivity(), "Please upload only three files", Toast.LENGTH_SHORT).show();
                                return;

                            }

                            // The button is disabled and greyed while the post is in flight; only
                            // the error paths of submitCircularToServer enable it again.
                            progressBar.setVisibility(View.VISIBLE);

                            sendButton.setEnabled(false);
                            sendButton.setTextColor(getResources().getColor(R.color.white));
                            sendButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                            submitCircularToServer(email, md5Password, userId, roleId, schoolId, titleText, messageText, referenceLink, fileList, "mobile");
                        }
                    } else if (roleId == 10 || roleId == 11) {
                        // An ArrayAdapter uses the position as the item id, so 0 means the header
                        // is still selected; the visible header text is replaced by a red error
                        // message.
                        if (schoolSpinner.getSelectedItemId() == 0) {
                            TextView selectedView = (TextView) schoolSpinner.getSelectedView();
                            selectedView.setText(getString(R.string.err_school_spinner));
                            selectedView.setTextColor(Color.RED);
                        }
                        // All three checks are made again here, after their errors have been
                        // shown, so every missing field is marked before the return.
                        if (titleText.equalsIgnoreCase("") || messageText.equalsIgnoreCase("") || schoolSpinner.getSelectedItemId() == 0) {
                            return;
                        } else {

                            System.out.println("Email "+email);
                            System.out.println("userid "+userId);
                            System.out.println("roleid "+roleId);
                            System.out.println("title "+titleText);
                            System.out.println("message "+messageText);
                            System.out.println("referencelink "+referenceLink);
                            System.out.println("fileList: "+fileList.toString());


                            System.out.println("School details "+selectedSchoolId+" "+selectedSchoolName+" "+selectedSchoolInfo);
                            // The same zero-to-three file limit applies to roles 10 and 11.
                            if(fileList.length()==0||fileList.length()==1||fileList.length()==2||fileList.length()==3){

                            }else{
                                Toast.makeText(getActivity(), "Please upload only three files", Toast.LENGTH_SHORT).show();
                                return;

                            }

                            progressBar.setVisibility(View.VISIBLE);
                            sendButton.setEnabled(false);
                            sendButton.setTextColor(getResources().getColor(R.color.white));
                            sendButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                            // Roles 10 and 11 post to the school picked in the spinner instead of
                            // their own schoolId.
                            submitCircularToServer(email, md5Password, userId, roleId, selectedSchoolId, titleText, messageText, referenceLink, fileList, "mobile");
                        }
                    }
                }
            });
        }else{
            // A fresh form: the spinner follows the same role rule as the restore branch, and any
            // leftover attachments and draft text are removed.
            if (roleId == 10 || roleId == 11) {
                loadSchoolList(email, md5Password);
                schoolSpinner.setVisibility(View.VISIBLE);
            }else{
                schoolSpinner.setVisibility(View.GONE);
            }

            // openDatabase, createCircularTable and clearStoredCircular must run in this order
            // because each works on the database field the previous step set.
            dbHelper = new DatabaseHelper(getContext());
            openDatabase();
            createCircularTable();
            clearStoredCircular();
            database.close();
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("circular_title");
            editor.remove("circular_message");
            editor.remove("circular_referencelink");
            // commit follows apply so the removals are written before the handlers below can run.
            editor.apply();
            editor.commit();

            // Same behaviour as the restore branch: per-pick lists are cleared before the
            // attachment dialog.
            uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fileUris.clear();
                    encodedContents.clear();
                    extensions.clear();
                    fileNames.clear();
                    showAttachmentDialog();
                }
            });

            sendButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("Range")
                @Override
                public void onClick(View view) {
                    // The inputs are read again on every press, so edits made after a restore are
                    // what gets sent.
                    titleText = titleInput.getText().toString().trim();
                    messageText = messageInput.getText().toString().trim();
                    referenceLink = linkInput.getText().toString().trim();

                    if (titleText.equalsIgnoreCase("")) {
                        titleInput.setError("Please enter title");
                    }
                    if (messageText.equalsIgnoreCase("")) {
                        messageInput.setError("Please enter messsage");
                    }

                    try {
                        // Reads every stored type and URI in one query; failures are printed and
                        // the cursor is closed in the finally block.
                        dbHelper = new DatabaseHelper(getContext());
                        openDatabase();
                        createCircularTable();
                        database.close();
                        database = dbHelper.getWritableDatabase();
                        fileTypes.clear();
                        fileContents.clear();
                        encodedFiles.clear();
                        fileCursor = database.rawQuery("SELECT file_type, file_content FROM store_circular", null);

                        if (fileCursor.moveToFirst()) {
                            do {
                                String fileType = fileCursor.getString(fileCursor.getColumnIndex("file_type"));
                                fileTypes.add(fileType);
                                String fileContent = fileCursor.getString(fileCursor.getColumnIndex("file_content"));
                                fileContents.add(fileContent);

                            }
                            while (fileCursor.moveToNext());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fileCursor != null) {
                            fileCursor.close();
                        }
                    }

                    database.close();

                    JSONObject postDataParams = new JSONObject();
                    fileList = new JSONArray();

                    System.out.println("get_file_content_array + " + fileContents.size());
                    // Each stored URI is encoded again in table order, with encodeDocument as the
                    // fallback for unknown types.
                    for (currentIndex = 0; currentIndex < fileContents.size(); currentIndex++) {

                        final String file = (fileContents.get(currentIndex));
                        final String extType = (fileTypes.get(currentIndex));
                        fileUri = Uri.parse(file);

                        if (extType.equalsIgnoreCase("pdf") || extType.equalsIgnoreCase("doc")
                                || extType.equalsIgnoreCase("docx") ||
                                extType.equalsIgnoreCase("xls") || extType.equalsIgnoreCase("xlsx") ||
                                extType.equalsIgnoreCase("txt")) {

                            encodeDocument(fileUri);
                        } else if (extType.equalsIgnoreCase("png") || extType.equalsIgnoreCase("jpg") ||
                                extType.equalsIgnoreCase("jpeg") || extType.equalsIgnoreCase("gif")) {
                            encodeImage(fileUri);

                        } else {
                            encodeDocument(fileUri);
                        }
                        encodedFiles.add(encodedContent);
                    }
                    System.out.println("uriencodearray + " + encodedFiles.size());
                    // One JSON object per encoded file, with the type taken from the same index of
                    // fileTypes.
                    for (currentIndex = 0; currentIndex < encodedFiles.size(); currentIndex++) {

                        try {
                            JSONObject postDataParam = new JSONObject();
                            postDataParam.put("fileType", fileTypes.get(currentIndex));
                            postDataParam.put("fileContent", encodedFiles.get(currentIndex));
                            fileList.put(postDataParam);
                            postDataParams.put("fileList", fileList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e("fileList", fileList.toString());


                    // Same rules as the restore branch: a title and a message are required and at
                    // most three files are allowed before the post starts.
                    if (roleId == 5 || roleId == 21) {
                        if (titleText.equalsIgnoreCase("") || messageText.equalsIgnoreCase(""))
                            return;
                        else {
                            System.out.println("Email "+email);
                            System.out.println("userid "+userId);
                            System.out.println("roleid "+roleId);
                            System.out.println("schoolid "+schoolId);
                            System.out.println("title "+titleText);
                            System.out.println("message "+messageText);
                            System.out.println("referencelink "+referenceLink);
                            System.out.println("fileList: "+fileList.toString());
                            if(fileList.length()==0||fileList.length()==1||fileList.length()==2||fileList.length()==3){

                            }else{

                                Toast.makeText(getActivity(), "Please upload only three files", Toast.LENGTH_SHORT).show();
                                return;

                            }

                            progressBar.setVisibility(View.VISIBLE);
                            sendButton.setEnabled(false);
                            sendButton.setTextColor(getResources().getColor(R.color.white));
                            sendButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                            submitCircularToServer(email, md5Password, userId, roleId, schoolId, titleText, messageText, referenceLink, fileList, "mobile");
                        }
                    } else if (roleId == 10 || roleId == 11) {
                        // Position 0 is the header, so its item id 0 means no school was chosen;
                        // the header text turns into a red error.
                        if (schoolSpinner.getSelectedItemId() == 0) {
                            TextView selectedView = (TextView) schoolSpinner.getSelectedView();
                            selectedView.setText(getString(R.string.err_school_spinner));
                            selectedView.setTextColor(Color.RED);
                        }
                        if (titleText.equalsIgnoreCase("") || messageText.equalsIgnoreCase("") || schoolSpinner.getSelectedItemId() == 0) {
                            return;
                        } else {

                            System.out.println("Email "+email);
                            System.out.println("userid "+userId);
                            System.out.println("roleid "+roleId);
                            System.out.println("title "+titleText);
                            System.out.println("message "+messageText);
                            System.out.println("referencelink "+referenceLink);
                            System.out.println("fileList: "+fileList.toString());
                            System.out.println("School details "+selectedSchoolId+" "+selectedSchoolName+" "+selectedSchoolInfo);

                            if(fileList.length()==0||fileList.length()==1||fileList.length()==2||fileList.length()==3){

                            }else{

                                Toast.makeText(getActivity(), "Please upload only three files", Toast.LENGTH_SHORT).show();
                                return;

                            }
                            // The send button stays disabled until an error path of
                            // submitCircularToServer enables it again.
                            progressBar.setVisibility(View.VISIBLE);
                            sendButton.setEnabled(false);
                            sendButton.setTextColor(getResources().getColor(R.color.white));
                            sendButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                            submitCircularToServer(email, md5Password, userId, roleId,selectedSchoolId, titleText, messageText, referenceLink, fileList, "mobile");
                        }
                    }
                }
            });
        }


    }

    /**
     * Reads the whole file into memory through readStreamBytes and Base64-encodes it with DEFAULT
     * flags, which wrap the output into lines. The try-with-resources closes the stream, and any
     * failure, including an unreadable URI, sets encodedContent to null.
     */
    public void encodeDocument(Uri uri) {
        fileUriString = uri.toString();
        try (InputStream inputStream = getContext().getContentResolver().openInputStream(uri)) {
            fileBytes = readStreamBytes(inputStream);
            encodedContent = Base64.encodeToString(fileBytes, Base64.DEFAULT);
            Log.d("!!!", encodedContent);
        } catch (Exception ex) {
            encodedContent = null;
            ex.printStackTrace();
            Log.d("error", "onActivityResult: " + ex.toString());
        }
    }

    /**
     * Decodes the image and compresses it again as JPEG at quality 50, so PNG and GIF picks are
     * sent as JPEG data while fileType still names the original extension. A stream that cannot be
     * opened or decoded sets encodedContent to null.
     */
    public void encodeImage(Uri uri) {
        InputStream inputStream = null ;
        fileUriString = uri.toString();

        Bitmap bitmap = null;
        try {
            inputStream = getContext().getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether decoding worked or not, before the bitmap is used.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (bitmap == null) {
            encodedContent = null;
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 50 on the 0 to 100 scale makes the uploaded bytes usually smaller than the
        // original photo.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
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
     * Deletes every row of store_circular through the current database field, so callers open the
     * database and ensure the table before calling it.
     */
    public void clearStoredCircular() {
        String query = "DELETE FROM " + "store_circular" + "";
        database.execSQL(query);
    }

    /**
     * Opens or creates the database file named by DatabaseHelper.DATABASE_NAME in private mode;
     * with no context the field keeps whatever it held before, possibly a closed database.
     */
    public void openDatabase() {
        if (getContext() != null){
            database = getContext().openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
    }

    /**
     * IF NOT EXISTS lets this run before every use without error or loss of rows. SQLite keeps the
     * URI strings written to file_content as text even though the column is declared BLOB.
     */
    public void createCircularTable() {

        String query = "CREATE TABLE IF NOT EXISTS "
                + "store_circular" + "(" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + ",  " +
                "file_type" + " VARCHAR" + ", " +
                "file_content" + " BLOB" + ");";
        database.execSQL(query);
    }

    /**
     * Copies the stream into memory in chunks of up to 1024 bytes until read returns -1. Example:
     * a 2500-byte file read in full chunks takes 1024, 1024 and 452 bytes. The caller closes the
     * stream.
     */
    public byte[] readStreamBytes(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while (-1 != (n = is.read(buf))) {
            baos.write(buf, 0, n);
        }
        return baos.toByteArray();
    }

    /**
     * The drawer is unlocked and the title set before inflation; initViews needs the inflated root
     * and an attached activity for its preferences.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.circular);
        View v = inflater.inflate(R.layout.add_circular_fragment, container, false);

        initViews(v);

        return v;
    }
}
