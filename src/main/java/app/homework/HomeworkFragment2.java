/*
 * Drives a form where a user writes homework (message, optional reference link, start and
 * valid-till dates, grade, sections, subject) and attaches up to three files. Each attachment
 * picked from the system chooser is stored only as its URI in a local store_homework SQLite table.
 * Every pick, the initial load and every remove action reread or edit that table to redraw the
 * file list. On submit the stored URIs are read again, Base64-encoded and posted by
 * publishHomework through Retrofit. A successful post then fans out into topic lookups and
 * sendHomeworkNotification calls chosen by role, and in sendHomeworkTopic and
 * sendHomeworkNotification the request flagged 0 clears the stored files and draft preferences and
 * reloads the screen.
 */
package app.homework;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.homework.CameraHomeworkActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;

import app.model.ApiResponse;
import app.model.ReportResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All state lives in instance fields shared by click handlers and asynchronous Retrofit callbacks.
 * A callback therefore reads whatever the fields hold when its response arrives, not what they
 * held when the request was sent.
 */
public class HomeworkFragment2 extends Fragment {
    /**
     * gradeId and subjectId of 0 mean nothing is selected, and the submit gate refuses either
     * being 0. homeworkFileFlag holds the homework_file preference and picks which initViews
     * branch runs. loopIndex is one counter shared by the picker callback and both submit
     * handlers.
     */
    int userId,syllabusId,roleId,gradeId,subjectId,schoolId,currentYear,pickerDay,homeworkFileFlag,subjectIndex, sectionIndex,gradePosition, enableIndex,pickerMonth, loopIndex, pickerYear;
    /**
     * message and referenceLink are re-read from the text boxes on submit and before opening the
     * camera screen. base64Content is how encodeFileUri and encodeImageUri hand back their output:
     * callers read it right after the call.
     */
    String message, referenceLink, email,passwordHash,base64Content,gradeName,message_txt,subjectName,startDate,validTill,   token,  serverTime, startDateLabel, validDateLabel;
    /**
     * Date pickers show their choice in startDateText and validDateText. The submit checks compare
     * the label text itself, so those labels double as the date-selected state.
     */
    ImageView startDateImage, validDateImage;
    TextView startDateText, validDateText;
    Spinner gradeSpinner, subjectSpinner;
    TextView sectionView;
    /**
     * errorText starts hidden on each submit and only reappears when both date labels read the
     * same.
     */
    TextView messageText, linkText, errorText;
    /**
     * Table of attached files, rebuilt from store_homework after every pick and on restore. Each
     * child row has a remove label and a tappable name.
     */
    TableLayout fileTable;
    View fileRowView;
    /**
     * One dialog field serves both the image preview and the confirmation dialog, so a close or OK
     * button dismisses whichever dialog was created most recently.
     */
    androidx.appcompat.app.AlertDialog imageDialog;
    AppCompatButton uploadButton, submitButton;
    ArrayAdapter<String> gradeAdapter,subjectAdapter;
    ProgressBar progressBar;
    /**
     * Cursors kept as fields so the finally blocks can close them after each query, even when
     * reading a row throws.
     */
    Cursor homeworkCursor=null,fileCursor=null;
    /**
     * Raw bytes of the most recently encoded file, overwritten by each encode call.
     */
    byte[] fileBytes;
    Uri currentUri;
    String selectedOption;
    String[] tagNames;
    Integer[] idArray;
    /**
     * fileUris, encodedContents, fileTypes and fileNames grow together, one entry per accepted
     * pick, and are cleared before each new pick. dbFileContents and dbFileTypes mirror the
     * store_homework rows in query order. All of these start null and are allocated only in
     * initViews, so nothing may touch them before the view is built.
     */
    ArrayList<String> gradeNames=null,sectionNames=null,subjectNames=null,dialogSectionNames=null,fileUris=null,encodedContents=null,fileTypes=null,fileNames=null,dbFileTypes=null,dbFileContents=null,sectionSelections=null,encodedUris=null,homeworkIdStrings=null;
    /**
     * Integer id lists for grades, sections and subjects. Like the string lists, they are
     * allocated in initViews.
     */
    ArrayList<Integer> gradeIds=null,sectionIds=null,checkedPositions=null,subjectIds=null,dialogSectionIds=null,selectedIds=null;
    DatabaseHelper dbHelper;
    /**
     * Shared connection handle. openDatabase and getWritableDatabase both assign it, and
     * createFileTable and clearStoredFiles act on whichever connection it currently holds.
     */
    SQLiteDatabase database=null;
    /**
     * MyPrefs preferences, holding both session values (user, role, credentials, school) and the
     * draft keys hw_message, hw_referencelink, hw_startdate and hw_validdate.
     */
    SharedPreferences prefs;
    /**
     * selectedSections starts as an empty array. The submit gate needs at least one entry, and
     * publishHomework casts each entry to Integer. fileListJson is rebuilt from scratch on every
     * submit.
     */
    JSONArray selectedSections=new JSONArray(),fileListJson;
    /**
     * URI string of the last file passed to either encode method.
     */
    String  fileUri;
    /**
     * Comma-joined ids of the homework created by the last successful publish; sent with every
     * notification request.
     */
    String homeworkIds;
    boolean[] enabledFlags;
    /**
     * School name from the schoolname preference, passed to every topic lookup and notification
     * request.
     */
    String schoolName;
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. The
     * success paths also build a fresh instance this way to reset the form.
     */
    public HomeworkFragment2(){
    }
    /**
     * Registered in a field initializer, so registration happens during construction, before the
     * fragment is created, as the Activity Result API requires. The callback receives the chooser
     * started by openFilePicker. Multiple selections arrive in ClipData and a single one in
     * getData; both branches check size, encode, record, store and redraw the same way.
     */
    private androidx.activity.result.ActivityResultLauncher<Intent> filePickerLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),new androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>() {
        @Override
        public void onActivityResult(androidx.activity.result.ActivityResult result) {
            // The test passes for every result code except RESULT_CANCELED, because the second
            // clause already includes RESULT_OK.
            if (result.getResultCode() == Activity.RESULT_OK || result.getResultCode() != Activity.RESULT_CANCELED) {
                Intent data = result.getData();
                System.out.println("2222222222222");

                if (data != null) {
                    // With EXTRA_ALLOW_MULTIPLE set, pickers can return the chosen items in
                    // ClipData. A null ClipData sends control to the single-file branch further
                    // down.
                    ClipData clipData = data.getClipData();
                            System.out.println("444444444444");
                    if(clipData!=null){
                        System.out.println("555555555555");
                        int itemIndex=0;
                        int  itemCount = data.getClipData().getItemCount();
                                // Each ClipData item is checked on its own. An oversize file is
                                // skipped with a toast while the rest of the batch is still
                                // accepted.
                                while (itemIndex < itemCount) {
                                    Uri u = data.getClipData().getItemAt(itemIndex).getUri();
                        itemIndex += 1;
                                    String path1 = u.getLastPathSegment();
                                    System.out.println("dddd" + u);
                                    System.out.println("eeee" + path1);
                                    // Display name and size come from the provider's
                                    // OpenableColumns rather than from the URI, whose last path
                                    // segment is only printed.
                                    Cursor returnCursor = requireActivity().getContentResolver().query(u, null, null, null, null);
                                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                    returnCursor.moveToFirst();
                                    // Size in whole kilobytes by integer division. For example,
                                    // 5,120,000 bytes gives 5000 and passes the 5000 limit below,
                                    // while 5,121,024 bytes gives 5001 and is rejected with a
                                    // toast.
                                    long f = returnCursor.getLong(sizeIndex) / 1024;
                                    String remove_filename=returnCursor.getString(nameIndex);
                                    returnCursor.close();
                                    // The extension is whatever follows the last dot, so
                                    // report.final.PDF yields PDF, which the case-insensitive
                                    // checks accept. A name without a dot gets an empty extension
                                    // that matches neither list.
                                    int dotIndex = remove_filename.lastIndexOf(".");
                                    String baseName = (dotIndex >= 0 ? remove_filename.substring(0,dotIndex) : remove_filename).replaceAll("\\s+", "_");
                                    String extension = dotIndex >= 0 ? remove_filename.substring(dotIndex + 1) : "";
                                    System.out.println("#####" + baseName + extension + " " + sizeIndex + " " + f);
                                    if (f <= 5000) {
                                        // Document types are Base64-encoded byte for byte, and
                                        // image types are decoded and re-encoded as JPEG. Either
                                        // call leaves its result in base64Content.
                                        if(extension.equalsIgnoreCase("pdf") || extension.equalsIgnoreCase("doc")|| extension.equalsIgnoreCase("docx")|| extension.equalsIgnoreCase("xls")|| extension.equalsIgnoreCase("xlsx")|| extension.equalsIgnoreCase("txt")){
                                            encodeFileUri(u);
                        }
                                        else if(extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg")||extension.equalsIgnoreCase("jpeg")||extension.equalsIgnoreCase("gif")){
                            encodeImageUri(u);
                                        }
                                        // The pick is recorded in the four parallel lists
                                        // together. encodedContents takes base64Content exactly as
                                        // it stands after the encode call above.
                                        try {
                                            fileUris.add(u.toString());
                                            encodedContents.add(base64Content);
                                            fileTypes.add(extension);
                                            fileNames.add(remove_filename);
                                            System.out.println("@@@@@@@"+fileUris);
                                        } catch (Exception ex) {
                                            Log.e("TAG", "File select error", ex);
                                        }

                        }
                                    else{
                                        // A file over the limit adds nothing to the lists, so the
                                        // insert loop below leaves it out of store_homework.
                                        Toast.makeText(getActivity(), "Filesize is greater", Toast.LENGTH_SHORT).show();

                }
                                }
                        // Every URI recorded since the upload button last cleared the lists is
                        // inserted into store_homework. file_content holds the URI string, not the
                        // file bytes; the bytes are read again only at submit time.
                        try {
                            loopIndex = 0;
                            while (loopIndex < fileUris.size()) {
                                String store_fileuri = fileUris.get(loopIndex);
                                String store_filetype = fileTypes.get(loopIndex);
                                // Each insert opens its own connection, makes sure the table
                                // exists, writes and closes, so nothing stays open between
                                // iterations.
                                dbHelper = new DatabaseHelper(requireActivity());
                                openDatabase();
                                createFileTable();
                                String insertQuery = "INSERT INTO store_homework (file_type,file_content) VALUES(?, ?);";
                                database.execSQL(insertQuery, new Object[]{store_filetype, store_fileuri});
                                database.close();
                                loopIndex++;
                            }
                            try {
                                // The table is opened and closed once through openDatabase so it
                                // surely exists, then reopened through DatabaseHelper for the
                                // read.
                                dbHelper = new DatabaseHelper(requireActivity());
                                openDatabase();
                                createFileTable();
                                database.close();
                                database = dbHelper.getWritableDatabase();
                                dbFileContents.clear();
                                dbFileTypes.clear();
                                String selectQuery = "SELECT * FROM store_homework";
                                // All stored rows are reread, not just the new picks, so the list
                                // also shows files kept from earlier picks.
                                homeworkCursor = database.rawQuery(selectQuery, null);
                                if (homeworkCursor.getCount() == 0) {
                                    System.out.println("TTTTT");
                                } else {
                                    if (homeworkCursor.moveToFirst()) {
                                        System.out.println("uuuu");
                                        do {
                                            dbFileContents.add(homeworkCursor.getString(homeworkCursor.getColumnIndex("file_content")));
                                            dbFileTypes.add(homeworkCursor.getString(homeworkCursor.getColumnIndex("file_type")));

                                        } while (homeworkCursor.moveToNext());
                                        // The table is emptied and rebuilt, so row numbers restart
                                        // at 1 and the labels follow the current table order.
                                        fileTable.removeAllViews();
                                        int rows = 0;
                                        for (int i = 0;i<dbFileTypes.size(); i++) {
                                            rows = rows + 1;
                                            fileTable.setVisibility(View.VISIBLE);
                                            // This local shadows the fileUris list field. The
                                            // listeners below capture this row's URI string
                                            // through it.
                                            String fileUris = dbFileContents.get(i);
                                            String fileType = dbFileTypes.get(i);
                                            fileRowView = getLayoutInflater()
                                                    .inflate(R.layout.file_content_ap, null, false);
                                            TextView sno_text = fileRowView.findViewById(R.id.sno_text);
                                            TextView file_name = fileRowView.findViewById(R.id.file_type);
                                            TextView txt_uploaded = fileRowView.findViewById(R.id.txt_uploaded);
                                            TextView txt_remove = fileRowView.findViewById(R.id.txt_remove);
                                            TableRow tbl_row = fileRowView.findViewById(R.id.tbl_row);
                                            // The uploaded marker stays invisible and the
                                            // serial-number cell is removed, so only the name and
                                            // remove label show.
                                            txt_uploaded.setVisibility(View.INVISIBLE);
                                            sno_text.setVisibility(View.GONE);

                                            if (fileType.equalsIgnoreCase("pdf") || fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx") || fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx") || fileType.equalsIgnoreCase("txt")) {
                                                // Shown names are synthetic: a prefix plus userId,
                                                // syllabusId, roleId and the row number run together
                                                // as decimal text. For example, userId 12,
                                                // syllabusId 3, roleId 4 on row 2 of a pdf gives
                                                // FILE_12342.pdf. Types in neither list keep the
                                                // layout's default text.
                                                String extra_File = "FILE_" + userId + syllabusId + roleId + rows + "." + fileType;
                                                file_name.setText(extra_File);
                                            } else if (fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("gif")) {
                                                System.out.println("CCCC" + userId + syllabusId + roleId + rows);
                                                String extra_File = "IMG_" + userId + syllabusId + roleId + rows + "." + fileType;
                                                file_name.setText(extra_File);
                                            }
                                            fileTable.addView(fileRowView);
                                            txt_remove.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The row's index is looked up at click time, so
                                                    // rows removed earlier shift it correctly. The
                                                    // delete matches by URI, which removes every stored
                                                    // row with that URI, while only this one table row
                                                    // leaves the screen.
                                                    TableRow selectedRow = (TableRow) v.getParent();
                                                    int positionInTable = fileTable.indexOfChild(selectedRow);
                                                    System.out.println("123INDEX " + positionInTable + fileUris);

                                                    dbHelper = new DatabaseHelper(requireActivity());
                                                    openDatabase();
                                                    createFileTable();
                                                    String deleteRow = "DELETE FROM store_homework WHERE file_content = ?";
                                                    database.execSQL(deleteRow, new Object[]{fileUris});
                                                    database.close();
                                                    fileTable.removeViewAt(positionInTable);
                                                }
                                            });
                                            file_name.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Only jpg, jpeg and png names open a preview; gif
                                                    // and document rows ignore taps.
                                                    if (fileType.equalsIgnoreCase("JPEG") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("png")) {
                                                        System.out.println("FFFF " + fileUris);
                                                        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                                                        View layoutView = getActivity().getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                        ImageView imgdia = layoutView.findViewById(R.id.imgdia);
                                                        TextView img_close = layoutView.findViewById(R.id.imgclose);
                                                        // Glide loads the preview straight from the content
                                                        // URI string stored for the row.
                                                        com.bumptech.glide.Glide.with(getActivity()).load(fileUris).into(imgdia);
                                                        img_close.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                imageDialog.dismiss();
                                                            }
                                                        });
                                                        dialogBuilder.setView(layoutView);
                                                        imageDialog = dialogBuilder.create();
                                                        imageDialog.show();
                                                        // Taps outside the preview do not close it; only the
                                                        // close label does.
                                                        imageDialog.setCanceledOnTouchOutside(false);
                                                    }
                                                }
                                            });

                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure while reading or drawing is printed, and the finally
                                // block still closes the cursor.
                                e.printStackTrace();
                            } finally {
                                if (homeworkCursor != null) {
                                    homeworkCursor.close();
                                }
                            }
                        }
                        catch(Exception ex){
                        // Failures in the insert loop land here. The redraw in the inner try is
                        // then skipped, since it follows the loop.
                        ex.printStackTrace();

                                    }
                    }
                    else{
                        // Handle single file selection (no multiple selection)
                        if(data.getData()!=null) {
                            // Single-file result: the same size check, encoding, recording, insert
                            // and redraw as the ClipData branch, applied to the one URI in
                            // getData.
                            System.out.println("6666666666");
                            Uri u = data.getData();
                            String path1 = u.getLastPathSegment();
                            System.out.println("dddd" + u);
                            System.out.println("eeee" + path1);
                            Cursor returnCursor = requireActivity().getContentResolver().query(u, null, null, null, null);
                            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                            returnCursor.moveToFirst();
                            // Same kilobyte rounding as the batch path, so a 4,096-byte file
                            // counts as 4 KB.
                            long f = returnCursor.getLong(sizeIndex) / 1024;
                            String remove_filename = returnCursor.getString(nameIndex);
                            returnCursor.close();
                            int dotIndex = remove_filename.lastIndexOf(".");
                            String baseName = (dotIndex >= 0 ? remove_filename.substring(0,dotIndex) : remove_filename).replaceAll("\\s+", "_");
                            String extension = dotIndex >= 0 ? remove_filename.substring(dotIndex + 1) : "";

                            System.out.println("%%%%%" + baseName + extension + " " + sizeIndex + " " + f);
                            if (f <= 5000) {
                                if (extension.equalsIgnoreCase("pdf") || extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx") || extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("txt")) {
                                    encodeFileUri(u);
                                } else if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif")) {
                                    encodeImageUri(u);
                                }
                                try {
                                    fileUris.add(u.toString());
                                    encodedContents.add(base64Content);
                                    fileTypes.add(extension);
                                    fileNames.add(remove_filename);
                                    System.out.println("@@@@@@@" + fileUris);
                                } catch (Exception ex) {
                                    Log.e("TAG", "File select error", ex);
                                }
                            } else {
                                // An oversize single file is not recorded, but the insert loop
                                // below still runs over whatever the lists hold.
                                Toast.makeText(getActivity(), "Filesize is greater", Toast.LENGTH_SHORT).show();
                            }
                            try {
                                // The lists were cleared by the upload button, so this loop
                                // inserts at most the one file just picked.
                                loopIndex = 0;
                                while (loopIndex < fileUris.size()) {
                                    String store_fileuri = fileUris.get(loopIndex);
                                    String store_filetype = fileTypes.get(loopIndex);
                                    dbHelper = new DatabaseHelper(requireActivity());
                                    openDatabase();
                                    createFileTable();
                                    String insertQuery = "INSERT INTO store_homework (file_type,file_content) VALUES(?, ?);";
                                    database.execSQL(insertQuery, new Object[]{store_filetype, store_fileuri});
                                    database.close();
                                    loopIndex++;
                                }
                                try {
                                    dbHelper = new DatabaseHelper(requireActivity());
                                    openDatabase();
                                    createFileTable();
                                    database.close();
                                    // The read goes through DatabaseHelper's writable connection,
                                    // which the finally block does not close; only the cursor is
                                    // closed there.
                                    database = dbHelper.getWritableDatabase();
                                    dbFileContents.clear();
                                    dbFileTypes.clear();
                                    String selectQuery = "SELECT * FROM store_homework";
                                    homeworkCursor = database.rawQuery(selectQuery, null);
                                    if (homeworkCursor.getCount() == 0) {
                                        System.out.println("TTTTT");
                                    } else {
                                        if (homeworkCursor.moveToFirst()) {
                                            System.out.println("uuuu");
                                            do {
                                                dbFileContents.add(homeworkCursor.getString(homeworkCursor.getColumnIndex("file_content")));
                                                dbFileTypes.add(homeworkCursor.getString(homeworkCursor.getColumnIndex("file_type")));

                                            } while (homeworkCursor.moveToNext());
                                            fileTable.removeAllViews();
                                            int rows = 0;
                                            // The redraw repeats the batch path: synthetic names,
                                            // a remove label that deletes by URI, and a preview
                                            // for jpg, jpeg and png.
                                            for (int i = 0; i < dbFileTypes.size(); i++) {
                                                rows = rows + 1;
                                                fileTable.setVisibility(View.VISIBLE);
                                                String fileUris = dbFileContents.get(i);
                                                String fileType = dbFileTypes.get(i);
                                                fileRowView = getLayoutInflater()
                                                        .inflate(R.layout.file_content_ap, null, false);
                                                TextView sno_text = fileRowView.findViewById(R.id.sno_text);
                                                TextView file_name = fileRowView.findViewById(R.id.file_type);
                                                TextView txt_uploaded = fileRowView.findViewById(R.id.txt_uploaded);
                                                TextView txt_remove = fileRowView.findViewById(R.id.txt_remove);
                                                TableRow tbl_row = fileRowView.findViewById(R.id.tbl_row);
                                                txt_uploaded.setVisibility(View.INVISIBLE);
                                                sno_text.setVisibility(View.GONE);

                                                if (fileType.equalsIgnoreCase("pdf") || fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx") || fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx") || fileType.equalsIgnoreCase("txt")) {
                                                    String extra_File = "FILE_" + userId + syllabusId + roleId + rows + "." + fileType;
                                                    file_name.setText(extra_File);
                                                } else if (fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("gif")) {
                                                    System.out.println("DDDD" + userId + syllabusId + roleId + rows);
                                                    String extra_File = "IMG_" + userId + syllabusId + roleId + rows + "." + fileType;
                                                    file_name.setText(extra_File);
                                                }
                                                fileTable.addView(fileRowView);
                                                txt_remove.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        TableRow selectedRow = (TableRow) v.getParent();
                                                        // The row index comes from the table at click time,
                                                        // because the loop counter would go stale once
                                                        // earlier rows are removed.
                                                        int positionInTable = fileTable.indexOfChild(selectedRow);
                                                        System.out.println("123INDEX " + positionInTable + fileUris);

                                                        dbHelper = new DatabaseHelper(requireActivity());
                                                        openDatabase();
                                                        createFileTable();
                                                        String deleteRow = "DELETE FROM store_homework WHERE file_content = ?";
                                                        // Deletion is keyed on the captured URI string, not
                                                        // on the row id, so duplicate picks of the same file
                                                        // disappear from storage together.
                                                        database.execSQL(deleteRow, new Object[]{fileUris});
                                                        database.close();
                                                        fileTable.removeViewAt(positionInTable);
                                                    }
                                                });
                                                file_name.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (fileType.equalsIgnoreCase("JPEG") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("png")) {
                                                            System.out.println("FFFF " + fileUris);
                                                            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                                                            View layoutView = getActivity().getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                            ImageView imgdia = layoutView.findViewById(R.id.imgdia);
                                                            TextView img_close = layoutView.findViewById(R.id.imgclose);
                                                            // The preview dialog is assigned to the shared
                                                            // imageDialog field before it is shown, so the close
                                                            // label dismisses this dialog.
                                                            com.bumptech.glide.Glide.with(getActivity()).load(fileUris).into(imgdia);
                                                            img_close.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    imageDialog.dismiss();
                                                                }
                                                            });
                                                            dialogBuilder.setView(layoutView);
                                                            imageDialog = dialogBuilder.create();
                                                            imageDialog.show();
                                                            imageDialog.setCanceledOnTouchOutside(false);
                                                        }
                                                    }
                                                });

                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // Errors while drawing are printed. Rows already added stay on
                                    // screen, and the cursor is closed in the finally block.
                                    e.printStackTrace();
                                } finally {
                                    if (homeworkCursor != null) {
                                        homeworkCursor.close();
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();

                            }
                        }

                    }
                }
            }
        }});


    /**
     * Shown after a successful notification for roles 2 and 21. The dialog cannot be cancelled, so
     * OK is the only way out. OK dismisses it through the shared imageDialog field, greys out the
     * button and replaces the content_frame fragment with a fresh HomeworkFragment2, which resets
     * the form.
     */
    final void showConfirmationDialog() {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        final LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_assign_homework_approval, null);
        final TextView alert_homework_teacher =  dialogView.findViewById(R.id.alert_homework_teacher);
        final AppCompatButton btn_ok =  dialogView.findViewById(R.id.btn_ok);
        builder.setView(dialogView);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageDialog.dismiss();
                // The button is disabled at once so a second tap cannot queue another replacement
                // transaction.
                btn_ok.setEnabled(false);
                btn_ok.setTextColor(getResources().getColor(R.color.white));
                btn_ok.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                Fragment uploadHomework = new HomeworkFragment2();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, uploadHomework);
                // A plain commit, unlike the callbacks' commitAllowingStateLoss, throws if it runs
                // after the activity has saved its state. Here it runs from a user tap on a
                // visible dialog.
                ft.commit();

            }
        });
        imageDialog = builder.create();
        imageDialog.show();
    }


    /**
     * Posts the homework with its files as a JSON array of fileType and fileContent objects. On a
     * body status of 200 it starts the notification fan-out chosen by role. The last argument is
     * sent as the request type, which both submit handlers pass as mobile.
     */
    private void publishHomework(String email, String passwordHash, final int userId,final int roleId, final String startDate,final String validTill,  int syllabusId, int schoolId, int gradeId, final JSONArray sections, final int subjectId, final String message, final String referenceLink, final JSONArray files, String type) {
        // Each request builds a fresh service proxy from the instance ApiClientFactory returns.
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);

        service.addHomework(email, passwordHash, userId, roleId, startDate, validTill,  syllabusId, schoolId, gradeId, sections, subjectId, message, referenceLink, files,  type)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, final Response<ApiResponse> response) {
                        if (response.isSuccessful()) {
                            ApiResponse JsonData = response.body();
                            if (JsonData != null) {
                                // An HTTP success is further gated on the statusCode field inside
                                // the body; only 200 goes on to notifications.
                                if (JsonData.getStatusCode() == 200) {
                                    if (JsonData.getResults() != null) {
                                        // The ids of the created homework are joined with commas
                                        // for the notification requests. For example, results with
                                        // ids 101 and 102 give homeworkIds 101,102, and an empty
                                        // results list gives an empty string.
                                        homeworkIdStrings.clear();
                                        for (int i = 0; i < JsonData.getResults().size(); i++) {


                                            int homeworkInt = JsonData.getResults().get(i).getId();
                                            String homeworkIdString = String.valueOf(homeworkInt);
                                            homeworkIdStrings.add(homeworkIdString);


                                        }
                                    }
                                    homeworkIds = com.google.common.base.Joiner.on(",").join(homeworkIdStrings);
                                    ArrayList<Integer> selectedSectionIds = new ArrayList<Integer>();
                                    selectedSectionIds.clear();
                                    // Section ids are copied out of the JSONArray as Integer
                                    // objects. A JSONException on one entry skips only that entry.
                                    if (selectedSections != null) {
                                        for (int i = 0; i < selectedSections.length(); i++) {
                                            try {
                                                selectedSectionIds.add((Integer) selectedSections.get(i));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    System.out.println("homeworkids: " + homeworkIds);
                                    int currentRole = HomeworkFragment2.this.roleId;
                                    // Roles 2 and 21 notify by role across the school instead of
                                    // by section. The fixed list 4 then 5 sends role 4 through
                                    // sendHomeworkMessage flagged 1, and role 5, the last entry,
                                    // through sendHomeConnectMessage flagged 0.
                                    if (currentRole == 2 || currentRole == 21) {
                                        System.out.println("schoolname " + schoolName);
                                        System.out.println("Message " + message);
                                        System.out.println("URL " + HomeworkFragment2.this.referenceLink);
                                        System.out.println("userId " + userId);
                                        System.out.println("subject " + subjectName + " " + HomeworkFragment2.this.subjectId);
                                        System.out.println("arrmultiselect_section: " + selectedSections.toString());
                                        System.out.println("arrmultiselect_section_size: " + sectionSelections.size());
                                        System.out.println("grade " + gradeName + " " + HomeworkFragment2.this.gradeId);
                                        ArrayList<Integer> listdatarole = new ArrayList<Integer>();
                                        listdatarole.add(4);
                                        listdatarole.add(5);
                                        for (int i = 0; i < listdatarole.size(); i++) {
                                            if (i == listdatarole.size() - 1) {
                                                if (listdatarole.get(i) == 5) {
                                                    System.out.println("listdata+ids: " + listdatarole.get(i));
                                                    sendHomeConnectMessage(email, passwordHash, listdatarole.get(i), schoolName, "subscribed", "homework",currentYear, 0);
                                                }

                                            } else {
                                                if (listdatarole.get(i) == 4) {
                                                    System.out.println("listdata+ids: " + listdatarole.get(i));
                                                    sendHomeworkMessage(email, passwordHash, listdatarole.get(i), "homework", schoolName, "", "subscribed",currentYear, 1);
                                                }
                                            }
                                        }
                                    } else if (currentRole == 4 || currentRole == 5) {
                                        System.out.println("schoolname " + schoolName);
                                        System.out.println("Message " + message);
                                        System.out.println("URL " + HomeworkFragment2.this.referenceLink);
                                        System.out.println("userId " + userId);
                                        System.out.println("subject " + subjectName + " " + HomeworkFragment2.this.subjectId);
                                        System.out.println("arrmultiselect_section: " + selectedSections.toString());
                                        System.out.println("arrmultiselect_section_size: " + sectionSelections.size());
                                        System.out.println("grade " + gradeName + " " + HomeworkFragment2.this.gradeId);
                                        // Roles 4 and 5 send one topic lookup per selected
                                        // section, and only the last in loop order carries 0. For
                                        // example, sections 7 and 9 send 7 flagged 1 and 9 flagged
                                        // 0.
                                        for (int i = 0; i < selectedSectionIds.size(); i++) {
                                            if (i == selectedSectionIds.size() - 1) {
                                                System.out.println("listdata+ids: " + selectedSectionIds.get(i));
                                                sendHomeworkTopic(email, passwordHash, HomeworkFragment2.this.gradeId, selectedSectionIds.get(i), 1, "homework",schoolName, "subscribed",currentYear, 0);
                                            } else {
                                                System.out.println("listdata: " + selectedSectionIds.get(i));
                                                sendHomeworkTopic(email, passwordHash, HomeworkFragment2.this.gradeId, selectedSectionIds.get(i), 1, "homework",schoolName, "subscribed",currentYear, 1);
                                            }
                                        }
                                    } else {
                                        // Any other role stops after the post: the progress bar is
                                        // hidden and success is shown, with no notifications sent.
                                        progressBar.setVisibility(View.GONE);
                                        Toast.makeText(getActivity(), "Homework published successfully", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    // A body status other than 200 hides the progress bar and
                                    // re-enables submit. Only this branch re-enables the button;
                                    // the other error paths leave it as the submit handler left
                                    // it.
                                    progressBar.setVisibility(View.GONE);
                                    submitButton.setEnabled(true);
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // An HTTP success with no body shows the no-data message.
                                progressBar.setVisibility(View.GONE);
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                            // For 400, 401 and 204 the error body is parsed as JSON and its status
                            // field is shown. A missing body or unparsable text falls into the
                            // catch and shows the generic server error.
                            progressBar.setVisibility(View.GONE);
                            try {
                                if (getActivity() != null) {
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    Toast.makeText(getActivity(), jsonObject.getString("status"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // Other HTTP codes hide the progress bar and show a toast only when
                            // the response has no body.
                            progressBar.setVisibility(View.GONE);
                            ApiResponse errResponse = response.body();
                            if (errResponse == null) {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // Transport failures check ConnectivityReceiver to choose between the
                        // disconnected message and the generic server error.
                        progressBar.setVisibility(View.GONE);
                        if (ConnectivityReceiver.isConnected()) {
                            call.cancel();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

   /**
    * Saves the typed message and link as draft preferences before leaving for
    * CameraHomeworkActivity. initViews refills both boxes from these keys when it runs with
    * homework_file set to 1.
    */
   private void openCameraOrDraft(){
                                    message=messageText.getText().toString().trim();
                                    referenceLink=linkText.getText().toString().trim();
                                    SharedPreferences.Editor hwfileEditor=prefs.edit();
                                    hwfileEditor.putString("hw_message", message);
                                    hwfileEditor.putString("hw_referencelink", referenceLink);
                                    // apply queues an asynchronous write and commit then writes
                                    // synchronously, so the draft is on disk before the activity
                                    // starts.
                                    hwfileEditor.apply();
                                    hwfileEditor.commit();
                                  startActivity(new Intent(requireActivity(), CameraHomeworkActivity.class));
   }
    /**
     * Notifies by topic for one role. publishHomework passes role 4, with an empty sectionId and
     * status "subscribed".
     */
    private void sendHomeworkMessage(String email, String passwordHash, int userRoleId, String category, String schoolName, String sectionId, String status, int yearId, final int notlastValue) {
        // Looks up topics by role, category, school, section and status for the given year. The
        // response goes to HomeworkSendCallback together with this fragment and the credentials.
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);

        service.filterTopicsBySectionIds(email, passwordHash, userRoleId, category, schoolName, sectionId, status,yearId)
                .enqueue(new HomeworkSendCallback(this, email, passwordHash));
    }

    private void sendHomeConnectMessage(String email, String passwordHash, int roleId, String schoolName, String status, String category, int year,int notlastValue) {
        // Looks up topics by role and school. HomeworkLoadCallback receives the last-request flag
        // along with this fragment and the credentials.
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        service.filterTopicsBySchool(email, passwordHash, roleId, schoolName, status, category, year)
                .enqueue(new HomeworkLoadCallback(this, notlastValue, email, passwordHash));
    }

    /**
     * Looks up the notification topic for one grade and section. If nothing is found, the request
     * flagged 0 finishes the flow here. If a topic is found, it is forwarded to
     * sendHomeworkNotification, which finishes the flow instead.
     */
    private void sendHomeworkTopic(String email, String passwordHash, int gradeId, int sectionId, int userRoleId, final String category, String schoolName, String status, int yearId,final int notlastTopic) {
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        service.filterTopicsBySection(email, passwordHash, gradeId, sectionId, userRoleId, category, schoolName, status, yearId)
                .enqueue(new Callback<ReportResponse>() {
                    @Override
                    public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                        if (response.isSuccessful()) {
                            ReportResponse JsonData = response.body();
                            if (JsonData != null) {
                                if (JsonData.getStatusCode() == 200) {
                                    System.out.println("QQQQQ");
                                    // An empty result flagged 0 still counts as success: stored
                                    // files and drafts are cleared and the screen reloads. An
                                    // empty result flagged 1 does nothing.
                                    int row_count = JsonData.getResult().size();
                                    if (row_count == 0) {
                                        System.out.println("eeee");
                                        if (notlastTopic==0) {
                                            progressBar.setVisibility(View.GONE);
                                            // openDatabase and createFileTable must run before
                                            // clearStoredFiles, which deletes through the already
                                            // open database field.
                                            dbHelper = new DatabaseHelper(requireActivity());
                                            openDatabase();
                                            createFileTable();
                                            clearStoredFiles();
                                            SharedPreferences.Editor hwfileEditor=prefs.edit();
                                            hwfileEditor.remove("hw_message");
                                            hwfileEditor.remove("hw_referencelink");
                                            hwfileEditor.remove("hw_startdate");
                                            hwfileEditor.remove("hw_validdate");

                                            hwfileEditor.apply();
                                            hwfileEditor.commit();
                                            Toast.makeText(getActivity(), "Homework published successfully", Toast.LENGTH_SHORT).show();
                                            Fragment uploadHomework = new HomeworkFragment2();
                                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                            ft.replace(R.id.content_frame, uploadHomework);
                                            // commitAllowingStateLoss tolerates a response that
                                            // arrives after the activity saved its state, where a
                                            // plain commit would throw.
                                            ft.commitAllowingStateLoss();

                                        }
                                    } else {
                                        // Only the first result row is used. Its ids arrive as
                                        // strings and are parsed, so a gradeId of "5" becomes 5,
                                        // and a non-numeric id throws NumberFormatException out of
                                        // onResponse.
                                        String gradeid = JsonData.getResult().get(0).getGradeId();
                                        String sectionid = JsonData.getResult().get(0).getSectionId();
                                        String userroleid = JsonData.getResult().get(0).getUserRoleId();
                                        String userids = JsonData.getResult().get(0).getUserId();
                                        int grade_id = Integer.parseInt(gradeid);
                                        int section_id = Integer.parseInt(sectionid);
                                        int user_roleid = Integer.parseInt(userroleid);
                                        int userid = Integer.parseInt(userids);
                                        System.out.println("message " + message);
                                        System.out.println("referencelink " + referenceLink);
                                        System.out.println("schoolname " + HomeworkFragment2.this.schoolName);
                                        System.out.println("userid " + userid);
                                        System.out.println("gradeid " + grade_id);
                                        System.out.println("sectionid " + section_id);
                                        System.out.println("roleid " + user_roleid);
                                        System.out.println("subject " + subjectName + " " + subjectId);
                                        System.out.println("arrmultiselect_section: " + selectedSections.toString());
                                        System.out.println("arrmultiselect_section_size: " + sectionSelections.size());
                                        System.out.println("grade " + gradeName + " " + gradeId);
                                        System.out.println("homeworkids: " + homeworkIds);

                                        JSONObject topicsObj = new JSONObject();
                                        JSONArray topicValue = new JSONArray();
                                        // The topic name is wrapped in a one-element JSON array,
                                        // the form that sendHomeworkNotification sends.
                                        String topicDisplay = JsonData.getResult().get(0).getName();
                                        try {
                                            topicValue.put(topicDisplay);
                                            topicsObj.put("topic", topicValue);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // sendType is false, and notlastTopic is forwarded
                                        // unchanged. sendHomeworkNotification finishes the flow
                                        // only for the request that carries 0.
                                        sendHomeworkNotification(email, passwordHash, false, topicValue,message,  referenceLink, HomeworkFragment2.this.schoolName, grade_id, section_id, subjectName, user_roleid, "homework",homeworkIds,notlastTopic);

                                    }

                                }
                            } else {
                                // A null body shows the no-data message. A body whose statusCode
                                // is not 200 falls through with no action.
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                            // In the error paths only the request flagged 0 hides the progress
                            // bar. A failure on an earlier section shows its toast but leaves the
                            // bar visible.
                            if (notlastTopic == 0) {
                                progressBar.setVisibility(View.GONE);
                            }
                            try {
                                if (getActivity() != null) {
                                    // errorBody may be absent or not JSON; either way the catch
                                    // below shows the generic server error.
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    Toast.makeText(getActivity(), jsonObject.getString("status"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            ReportResponse errResponse = response.body();
                            if (notlastTopic == 0) {
                                progressBar.setVisibility(View.GONE);
                            }
                            if (errResponse == null) {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ReportResponse> call, Throwable t) {
                        // On a transport failure the toast appears for every section, but only the
                        // request flagged 0 hides the progress bar.
                        if (notlastTopic == 0) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (ConnectivityReceiver.isConnected()) {
                            call.cancel();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }




    private void openFilePicker() {
        String[] mimetypes = {"image/*", "application/*", "text/plain"};
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        Intent intentchooser = Intent.createChooser(intent, "Complete action using");

        filePickerLauncher.launch(intentchooser);

    }

    /**
     * Requests grade and subject data for this user and role. GradesCallback receives the response
     * along with this fragment.
     */
    final void loadSubjectDetails(final String email, final String password, final int userId, final int roleId) {
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        service.getHomeworkGradeSubject(email, password, userId, roleId)
                .enqueue(new GradesCallback(this));
    }
    /**
     * Sends the notification for one topic with the joined homework ids. notifylastsubscribed
     * decides whether this response ends the publish flow. The role used for the final steps is
     * the fragment's own roleId, not the roleId argument, which sendHomeworkTopic fills from the
     * topic result.
     */
    final void sendHomeworkNotification( String email, String passwordHash, boolean sendType, final JSONArray topicValue, final String message,  final String referenceLink, final String schoolName,int gradeId,int sectionId,final String subjectName, int roleId,  String notifyCategory,String homeworkIds, final int notifylastsubscribed) {
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        service.sendHomeworkNotification(email, passwordHash, sendType, topicValue, message, referenceLink, schoolName, gradeId, sectionId, subjectName, roleId, notifyCategory, homeworkIds)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.isSuccessful()) {
                            ApiResponse JsonData = response.body();
                            if (JsonData != null) {
                                if (JsonData.getStatusCode() == 200) {
                                    System.out.println("1111");
                                    // Responses flagged 1 only print a marker, so the progress bar
                                    // stays up until the request flagged 0 succeeds or some
                                    // request fails.
                                    if (notifylastsubscribed==0) {
                                        progressBar.setVisibility(View.GONE);
                                        int currentRole = HomeworkFragment2.this.roleId;
                                        // Roles 2 and 21 clear the stored files and drafts, then
                                        // show the confirmation dialog, whose OK reloads the
                                        // screen. Roles 4 and 5 clear the same state and reload at
                                        // once with a success toast.
                                        if (currentRole == 2||currentRole == 21) {
                                            dbHelper = new DatabaseHelper(requireActivity());
                                            openDatabase();
                                            createFileTable();
                                            clearStoredFiles();
                                            SharedPreferences.Editor hwfileEditor=prefs.edit();
                                            hwfileEditor.remove("hw_message");
                                            hwfileEditor.remove("hw_referencelink");
                                            hwfileEditor.remove("hw_startdate");
                                            hwfileEditor.remove("hw_validdate");
                                            hwfileEditor.apply();
                                            hwfileEditor.commit();

                                            showConfirmationDialog();
                                        }  else if (currentRole == 4||currentRole == 5) {
                                            dbHelper = new DatabaseHelper(requireActivity());
                                            openDatabase();
                                            createFileTable();
                                            clearStoredFiles();
                                            SharedPreferences.Editor hwfileEditor=prefs.edit();
                                            hwfileEditor.remove("hw_message");
                                            hwfileEditor.remove("hw_referencelink");
                                            hwfileEditor.remove("hw_startdate");
                                            hwfileEditor.remove("hw_validdate");
                                            hwfileEditor.apply();
                                            hwfileEditor.commit();
                                            Toast.makeText(getActivity(), "Homework published successfully", Toast.LENGTH_SHORT).show();
                                            Fragment uploadHomework = new HomeworkFragment2();
                                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                            ft.replace(R.id.content_frame, uploadHomework);
                                            ft.commitAllowingStateLoss();

                                        }

                                    }
                                }
                            } else {
                                System.out.println("2222");
                                // Any request, flagged 1 or 0, hides the progress bar when its
                                // body is missing.
                                progressBar.setVisibility(View.GONE);
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                            System.out.println("33333");
                            progressBar.setVisibility(View.GONE);
                            try {
                                if (getActivity() != null) {
                                    // The server's status text from the error body is shown for
                                    // 400, 401 and 204. Parse failures fall back to the generic
                                    // message.
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    Toast.makeText(getActivity(), jsonObject.getString("status"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            System.out.println("44444");
                            progressBar.setVisibility(View.GONE);
                            ApiResponse errResponse = response.body();
                            if (errResponse == null) {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        System.out.println("555");
                        // String.valueOf keeps a null exception message from failing the log call;
                        // it logs the text null instead.
                        Log.d("failure", String.valueOf(t.getMessage()));
                        progressBar.setVisibility(View.GONE);
                        if (ConnectivityReceiver.isConnected()) {
                            call.cancel();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
    /**
     * Unlocks the navigation drawer, inflates the form and hands all wiring to initViews. Nothing
     * is restored from savedInstanceState; drafts come from preferences and the table instead.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,final  ViewGroup container,final  Bundle savedInstanceState) {
        NavigationActivity.unlockDrawer();
        View root = inflater.inflate(R.layout.add_homework_fragment, container, false);

        initViews(root);

        return root;
    }
    /**
     * The Range check is suppressed because getColumnIndex may return -1, which lint flags when it
     * is passed straight to getString.
     */
    @SuppressLint("Range")
    private void initViews(View root) {

        progressBar = root.findViewById(R.id.progress);
        startDateText= root.findViewById(R.id.start_date_txt);
        startDateImage = root.findViewById(R.id.start_date_img);
        validDateText= root.findViewById(R.id.valid_date_txt);
        validDateImage = root.findViewById(R.id.valid_date_img);
        gradeSpinner =  root.findViewById(R.id.spinner_grade);
        sectionView=root.findViewById(R.id.multiselect_section);
        subjectSpinner =  root.findViewById(R.id.spinner_subject);
        messageText= root.findViewById(R.id.txt_message);
        linkText= root.findViewById(R.id.txt_link);
        fileTable= root.findViewById(R.id.table_list);
        errorText = root.findViewById(R.id.err_msg);
        uploadButton= root.findViewById(R.id.btn_upload);
        submitButton= root.findViewById(R.id.btn_submit);
        // Session values come from MyPrefs, defaulting to 0 or an empty string when a key is
        // absent.
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userId = prefs.getInt("userid", 0);
        roleId = prefs.getInt("role", 0);
        email=prefs.getString("email","");
        passwordHash = prefs.getString("md5_password","");
        homeworkFileFlag= prefs.getInt("homework_file", 0);
        syllabusId =  prefs.getInt("syllabusid", 0);
        schoolId =  prefs.getInt("schoolid", 0);
        schoolName= prefs.getString("schoolname", "");
        currentYear =  prefs.getInt("currentyear", 0);
        token = prefs.getString("token","");

        // Syllabus 4 switches the title and the analytics labels sent by DetailsSubmitter to the
        // Home Connect variant. Every other syllabus uses the Homework labels.
        if (syllabusId ==4) {
            getActivity().setTitle(R.string.add_homeconnect);
            DetailsSubmitter.submitDetails(email, passwordHash, userId, roleId, "Home Connect", "Assign Home Connect", token, "mobile");
        }
        else {
            getActivity().setTitle(R.string.add_homework);
            DetailsSubmitter.submitDetails(email, passwordHash, userId, roleId, "Homework", "Assign Homework", token, "mobile");
        }

        // All lists are allocated here, before any click handler or picker callback that fills
        // them can run.
        gradeNames = new ArrayList<>();
        gradeIds = new ArrayList<>();
        sectionNames = new ArrayList<>();
        sectionIds = new ArrayList<>();
        subjectNames= new ArrayList<>();
        subjectIds= new ArrayList<>();
        checkedPositions= new ArrayList<>();
        dialogSectionNames= new ArrayList<>();
        dialogSectionIds= new ArrayList<>();
        selectedIds= new ArrayList<>();
        sectionSelections = new ArrayList<>();
        homeworkIdStrings=new ArrayList<>();
        encodedContents=new ArrayList<>();
        fileTypes=new ArrayList<>();
        fileNames=new ArrayList<>();
        fileUris=new ArrayList<>();
        encodedUris=new ArrayList<>();
        dbFileTypes=new ArrayList<>();
        dbFileContents=new ArrayList<>();
        // homework_file equal to 1 takes the draft-restoring path. Any other value starts clean by
        // wiping stored files and draft preferences.
        if (homeworkFileFlag == 1) {
            String homeworkMsg = prefs.getString("hw_message","");
            String homeworkRef= prefs.getString("hw_referencelink","");
            String startDatepref = prefs.getString("hw_startdate","");
            String endDatepref = prefs.getString("hw_validdate","");
            // A blank stored draft leaves the box with its layout default instead of clearing it.
            if(!homeworkMsg.equalsIgnoreCase("")){
                messageText.setText(homeworkMsg);

            }
            if(!homeworkRef.equalsIgnoreCase("")){
                linkText.setText(homeworkRef);

            }
            // Stored dates are dash-separated. Swapping dashes for spaces lets reverseWords flip
            // the order of the parts before the dashes go back, so parts a-b-c are shown as c-b-a.
            if(!startDatepref.equalsIgnoreCase("")){
                String store_date=reverseWords(startDatepref.replaceAll("-"," ")).replaceAll(" ","-");
                startDateText.setText(store_date);

            }
            if(!endDatepref.equalsIgnoreCase("")){
                String store_date=reverseWords(endDatepref.replaceAll("-"," ")).replaceAll(" ","-");
                validDateText.setText(store_date);

            }
            // The server time is requested in both branches of initViews.
            fetchServerTime();
            // Files left in store_homework are listed again, with the same naming, remove and
            // preview behaviour as after a fresh pick.
            try{
                dbHelper = new DatabaseHelper(requireActivity());
                openDatabase();
                createFileTable();
                database.close();
                database=dbHelper.getWritableDatabase();
                dbFileContents.clear();
                dbFileTypes.clear();
                String query = "SELECT * FROM store_homework";
                homeworkCursor = database.rawQuery(query, null);
                if (homeworkCursor.getCount()==0) {
                    System.out.println("TTTTT");

                } else {

                    if (homeworkCursor.moveToFirst()) {
                        System.out.println("uuuu");
                        do {
                            dbFileContents.add(homeworkCursor.getString(homeworkCursor.getColumnIndex("file_content")));
                            dbFileTypes.add(homeworkCursor.getString(homeworkCursor.getColumnIndex("file_type")));

                        } while (homeworkCursor.moveToNext());
                        fileTable.removeAllViews();
                        int rows = 0;
                        for (int i = 0; i<dbFileTypes.size(); i++) {
                            rows = rows+1;

                            fileTable.setVisibility(View.VISIBLE);
                            // Row URI captured for this row's listeners, shadowing the list field
                            // of the same name.
                            String fileUris = dbFileContents.get(i);
                            String fileType = dbFileTypes.get(i);
                            fileRowView = getLayoutInflater()
                                    .inflate(R.layout.file_content_ap, null, false);
                            TextView sno_text = fileRowView.findViewById(R.id.sno_text);
                            TextView file_name = fileRowView.findViewById(R.id.file_type);
                            TextView txt_uploaded = fileRowView.findViewById(R.id.txt_uploaded);
                            TextView txt_remove = fileRowView.findViewById(R.id.txt_remove);
                            TableRow tbl_row = fileRowView.findViewById(R.id.tbl_row);
                            txt_uploaded.setVisibility(View.INVISIBLE);
                            sno_text.setVisibility(View.GONE);

                            // extra_File stays unassigned for types in neither list, and the label
                            // then keeps its layout text.
                            String extra_File;
                            if(fileType.equalsIgnoreCase("pdf")|| fileType.equalsIgnoreCase("doc")|| fileType.equalsIgnoreCase("docx")|| fileType.equalsIgnoreCase("xls")|| fileType.equalsIgnoreCase("xlsx")|| fileType.equalsIgnoreCase("txt")){
                                extra_File="FILE_"+userId+syllabusId+roleId+rows+"."+fileType;
                                file_name.setText(extra_File);
                            }
                            else if(fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg")||fileType.equalsIgnoreCase("jpeg")||fileType.equalsIgnoreCase("gif")){
                                System.out.println("BBBBB"+userId+syllabusId+roleId+rows);
                                extra_File="IMG_"+userId+syllabusId+roleId+rows+"."+fileType;
                                file_name.setText(extra_File);
                            }
                            fileTable.addView(fileRowView);
                            txt_remove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TableRow selectedRow = (TableRow) v.getParent();
                                    // The index is read from the table when the label is tapped,
                                    // so it is still right after earlier removals.
                                    int positionInTable = fileTable.indexOfChild(selectedRow);
                                    System.out.println("123INDEX " + positionInTable + fileUris);

                                    dbHelper = new DatabaseHelper(requireActivity());
                                    openDatabase();
                                    createFileTable();
                                    String deleteRow = "DELETE FROM store_homework WHERE file_content = ?";
                                    database.execSQL(deleteRow, new Object[]{fileUris});
                                    database.close();
                                    fileTable.removeViewAt(positionInTable);
                                }
                            });
                            file_name.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        if(fileType.equalsIgnoreCase("JPEG") || fileType.equalsIgnoreCase("jpg")||fileType.equalsIgnoreCase("jpeg")|| fileType.equalsIgnoreCase("png")){
                                            System.out.println("FFFF "+fileUris);
                                            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                                            View layoutView = getActivity().getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                            ImageView imgdia = layoutView.findViewById(R.id.imgdia);
                                            TextView img_close = layoutView.findViewById(R.id.imgclose);
                                            // The preview loads from the stored content URI, so it
                                            // still works after returning from the camera screen
                                            // as long as that URI can still be read.
                                            com.bumptech.glide.Glide.with(getActivity()).load(fileUris).into(imgdia);
                                            img_close.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    imageDialog.dismiss();
                                                }
                                            });
                                            dialogBuilder.setView(layoutView);
                                            imageDialog = dialogBuilder.create();
                                            imageDialog.show();
                                            imageDialog.setCanceledOnTouchOutside(false);
                                        }
                                }
                            });

                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed even if building the rows threw part way through.
                if (homeworkCursor != null) {
                    homeworkCursor.close();
                }
            }



            // Set OnClickListener for the Choose File button
            uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fileUris.clear();
                    encodedContents.clear();
                    fileTypes.clear();
                    fileNames.clear();
                    showPhotoOptions();
                }
            });
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validation marks every problem at once rather than stopping at the first.
                    // The final condition below then decides whether anything is sent.
                    errorText.setVisibility(View.GONE);
                    message=messageText.getText().toString().trim();
                    referenceLink=linkText.getText().toString().trim();
                    // An untouched date label is replaced by the red Select prompt, which is
                    // exactly what the final gate tests for, so a missing date blocks the post.
                    if(startDateText.getText().toString().equalsIgnoreCase("Start Date")){
                        startDateText.setText("Select Date");
                        startDateText.setTextColor(Color.RED);
                    }
                    if(validDateText.getText().toString().equalsIgnoreCase("Valid Till")){
                        validDateText.setText("Select Valid Date");
                        validDateText.setTextColor(Color.RED);
                    }
                    // Equal text in both date labels, such as the same day picked twice, shows an
                    // error and also fails the gate.
                    if(startDateText.getText().toString().equalsIgnoreCase(validDateText.getText().toString())){
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("Both dates are same, Please select different dates.");
                        errorText.setTextColor(Color.RED);

                    }
                    if(message.equalsIgnoreCase("")){
                        messageText.setError("Please enter messsage");

                    }
                    // A grade or subject id of 0 writes the error into the spinner's currently
                    // selected view, overwriting its shown text.
                    if(gradeId==0){
                        TextView errorText_Grade=(TextView)gradeSpinner.getSelectedView();
                        errorText_Grade.setText("Please select grade");
                        errorText_Grade.setTextColor(Color.RED);

                    }
                    if(subjectId==0){
                        TextView errorText_Subject=(TextView)subjectSpinner.getSelectedView();
                        errorText_Subject.setText("Please select subject");
                        errorText_Subject.setTextColor(Color.RED);

                    }
                    // No chosen section marks the section field with an error, and the gate below
                    // also requires at least one entry.
                    if(selectedSections.length()==0)
                    {
                        sectionView.setError("Please select section");

                    }
                    // Stored rows are read fresh so the post reflects every pick and removal, not
                    // just this session's lists.
                    try{
                    dbHelper = new DatabaseHelper(requireActivity());
                    openDatabase();
                    createFileTable();
                    database.close();
                    database=dbHelper.getWritableDatabase();
                    dbFileTypes.clear();
                    dbFileContents.clear();
                    encodedUris.clear();
                    String selectQuery = "SELECT file_type, file_content FROM store_homework";
                    fileCursor = database.rawQuery(selectQuery, null);
                   if (fileCursor.moveToFirst()) {
                        do {
                                dbFileTypes.add(fileCursor.getString(fileCursor.getColumnIndex("file_type")));
                                dbFileContents.add(fileCursor.getString(fileCursor.getColumnIndex("file_content")));
                        }
                    while (fileCursor.moveToNext());
                   }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                    finally {
                    // Close the cursor and database
                    if (fileCursor != null) {
                        fileCursor.close();
                    }
                        // The connection from getWritableDatabase is closed in the finally block,
                        // even when the query failed.
                        database.close();
                }

                    JSONObject fileValue = new JSONObject();
                    fileListJson = new JSONArray();
                    System.out.println("get_file_content_array + "+dbFileContents.size());
                    loopIndex=0;
                    while (loopIndex<dbFileContents.size()) {
                        // base64Content is reset before each encode. A file that cannot be read or
                        // decoded, or has a type in neither list, therefore yields null instead of
                        // the previous file's data.
                        base64Content = null;
                        String fileContent = dbFileContents.get(loopIndex);
                        String fileTypes=dbFileTypes.get(loopIndex);

                        // The stored string is parsed back into a URI, so each file is read from
                        // its provider again at submit time.
                        currentUri = Uri.parse(fileContent);
                        if (fileTypes.equalsIgnoreCase("pdf") || fileTypes.equalsIgnoreCase("doc") || fileTypes.equalsIgnoreCase("docx") || fileTypes.equalsIgnoreCase("xls") || fileTypes.equalsIgnoreCase("xlsx") || fileTypes.equalsIgnoreCase("txt") ) {
                            encodeFileUri(currentUri);

                        }

                        else if (fileTypes.equalsIgnoreCase("png") || fileTypes.equalsIgnoreCase("jpg")|| fileTypes.equalsIgnoreCase("jpeg")|| fileTypes.equalsIgnoreCase("gif")) {
                            encodeImageUri(currentUri);

                        }
                        encodedUris.add(base64Content);
                        loopIndex++;

                    }
                    System.out.println("uriencodearray + "+encodedUris.size());

                    // Entries whose content is null are dropped. For example, three stored files
                    // where the middle image fails to decode give a fileList of two, and the index
                    // keeps dbFileTypes aligned with encodedUris.
                    loopIndex = 0;
                    while (loopIndex<encodedUris.size()) {
                        try {
                            JSONObject fileValue1 = new JSONObject();
                            fileValue1.put("fileType",dbFileTypes.get(loopIndex));
                            fileValue1.put("fileContent",encodedUris.get(loopIndex));
                            if (encodedUris.get(loopIndex) != null) {
                                fileListJson.put(fileValue1);
                            }
                            fileValue.put("fileList", fileListJson);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loopIndex++;
                    }
                    Log.e("fileList", fileListJson.toString());

                    // The post goes out only if every check holds: both dates chosen and
                    // different, a non-empty message, a grade, a subject and at least one section.
                    if (!startDateText.getText().toString().equalsIgnoreCase("Select Date") && !validDateText.getText().toString().equalsIgnoreCase("Select Valid Date") && !startDateText.getText().toString().equalsIgnoreCase(validDateText.getText().toString())&& !message.equalsIgnoreCase("") && gradeId != 0 && selectedSections.length() != 0 && subjectId != 0) {
                        System.out.println("Email " + email);
                        System.out.println("userid " + userId);
                        System.out.println("roleid " + roleId);
                        System.out.println("Start date " + startDate);
                        System.out.println("Valid till  " + validTill);
                        System.out.println("hw_startdate"+prefs.getString("hw_startdate",""));
                        System.out.println("hw_validdate "+prefs.getString("hw_validdate",""));
                        System.out.println("syllabusid " + syllabusId);
                        System.out.println("schoolid " + schoolId);
                        System.out.println("gradeid " + gradeId);
                        System.out.println("subjectid " + subjectId);
                        System.out.println("message " + message);
                        System.out.println("referencelink " + referenceLink);
                        System.out.println("arrmultiselect_section: " + selectedSections.toString());
                        // Zero to three encoded files are allowed. Four or more only shows a
                        // toast, and nothing is posted.
                        if(fileListJson.length()==0 || fileListJson.length()==1 || fileListJson.length()==2|| fileListJson.length()==3) {
                            // The button is greyed and disabled before the request so a second tap
                            // cannot post again while it runs.
                            progressBar.setVisibility(View.VISIBLE);
                            submitButton.setEnabled(false);
                            submitButton.setTextColor(getResources().getColor(R.color.white));
                            submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                            // In this restored-draft path the dates are sent from the hw_startdate
                            // and hw_validdate preferences in their stored form.
                            publishHomework(email, passwordHash,  userId, roleId,prefs.getString("hw_startdate",""),prefs.getString("hw_validdate",""),  syllabusId, schoolId, gradeId, selectedSections, subjectId, message,  referenceLink,  fileListJson,  "mobile");
                        }
                        else{
                            System.out.println("Please upload only three files");
                            Toast.makeText(getActivity(), "Please upload only three files", Toast.LENGTH_SHORT).show();

                        }

                    }
                }
            });

        }
        else{
            // On a fresh start the grade, section and subject pickers begin disabled. Any files or
            // drafts left from before are wiped.
            gradeSpinner.setEnabled(false);
            sectionView.setEnabled(false);
            subjectSpinner.setEnabled(false);
            dbHelper = new DatabaseHelper(requireActivity());
            openDatabase();
            createFileTable();
           // The table was just created or opened on the same connection, so the delete always
           // finds store_homework.
           clearStoredFiles();
            SharedPreferences.Editor hwfileEditor=prefs.edit();
            hwfileEditor.remove("hw_message");
            hwfileEditor.remove("hw_referencelink");
            hwfileEditor.remove("hw_startdate");
            hwfileEditor.remove("hw_validdate");
            hwfileEditor.apply();
            hwfileEditor.commit();
            // Server time is requested after the wipe, in this branch as in the restore branch.
            fetchServerTime();


            // Set OnClickListener for the Choose File button
            uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // As in the restore branch, the pick lists are cleared so only new choices get
                    // inserted.
                    fileUris.clear();
                    encodedContents.clear();
                    fileTypes.clear();
                    fileNames.clear();
                    showPhotoOptions();
                }
            });
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same checks as the restore branch. Only the source of the dates passed to
                    // publishHomework differs.
                    errorText.setVisibility(View.GONE);
                    message=messageText.getText().toString().trim();
                    referenceLink=linkText.getText().toString().trim();
                    if(startDateText.getText().toString().equalsIgnoreCase("Start Date")){
                        startDateText.setText("Select Date");
                        startDateText.setTextColor(Color.RED);
                    }
                    if(validDateText.getText().toString().equalsIgnoreCase("Valid Till")){
                        validDateText.setText("Select Valid Date");
                        validDateText.setTextColor(Color.RED);
                    }
                    if(startDateText.getText().toString().equalsIgnoreCase(validDateText.getText().toString())){
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("Both dates are same, Please select different dates.");
                        errorText.setTextColor(Color.RED);

                    }
                    if(message.equalsIgnoreCase("")){
                        messageText.setError("Please enter messsage");

                    }
                    if(gradeId==0){
                        TextView errorText_Grade=(TextView)gradeSpinner.getSelectedView();
                        errorText_Grade.setText("Please select grade");
                        errorText_Grade.setTextColor(Color.RED);

                    }
                    if(subjectId==0){
                        TextView errorText_Subject=(TextView)subjectSpinner.getSelectedView();
                        errorText_Subject.setText("Please select subject");
                        errorText_Subject.setTextColor(Color.RED);

                    }
                    if(selectedSections.length()==0)
                    {
                        sectionView.setError("Please select section");

                    }
                    // Files attached during this session are reread from store_homework rather
                    // than from the in-memory lists.
                    try{
                        dbHelper = new DatabaseHelper(requireActivity());
                        openDatabase();
                        createFileTable();
                        database.close();
                        database=dbHelper.getWritableDatabase();
                        dbFileTypes.clear();
                        dbFileContents.clear();
                        encodedUris.clear();
                        String selectQuery = "SELECT file_type, file_content FROM store_homework";
                        fileCursor = database.rawQuery(selectQuery, null);
                        if (fileCursor.moveToFirst()) {
                            do {
                                dbFileTypes.add(fileCursor.getString(fileCursor.getColumnIndex("file_type")));
                                dbFileContents.add(fileCursor.getString(fileCursor.getColumnIndex("file_content")));
                            }
                            while (fileCursor.moveToNext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finally {
                        // Close the cursor and database
                        if (fileCursor != null) {
                            fileCursor.close();
                        }
                        database.close();
                    }

                    JSONObject fileValue = new JSONObject();
                    fileListJson = new JSONArray();
                    System.out.println("get_file_content_array + "+dbFileContents.size());
                    loopIndex=0;
                    while (loopIndex<dbFileContents.size()) {
                        // Clearing base64Content keeps a failed encode from reusing the previous
                        // file's data.
                        base64Content = null;
                        String fileContent = dbFileContents.get(loopIndex);
                        String fileTypes=dbFileTypes.get(loopIndex);

                        currentUri = Uri.parse(fileContent);
                        if (fileTypes.equalsIgnoreCase("pdf") || fileTypes.equalsIgnoreCase("doc") || fileTypes.equalsIgnoreCase("docx") || fileTypes.equalsIgnoreCase("xls") || fileTypes.equalsIgnoreCase("xlsx") || fileTypes.equalsIgnoreCase("txt") ) {
                            encodeFileUri(currentUri);

                        }

                        else if (fileTypes.equalsIgnoreCase("png") || fileTypes.equalsIgnoreCase("jpg")|| fileTypes.equalsIgnoreCase("jpeg")|| fileTypes.equalsIgnoreCase("gif")) {
                            encodeImageUri(currentUri);

                        }
                        encodedUris.add(base64Content);
                        loopIndex++;

                    }
                    System.out.println("uriencodearray + "+encodedUris.size());

                    loopIndex = 0;
                    while (loopIndex<encodedUris.size()) {
                        try {
                            JSONObject fileValue1 = new JSONObject();
                            fileValue1.put("fileType",dbFileTypes.get(loopIndex));
                            fileValue1.put("fileContent",encodedUris.get(loopIndex));
                            // Only files with encoded content reach fileListJson, and that array
                            // is what the three-file limit counts.
                            if (encodedUris.get(loopIndex) != null) {
                                fileListJson.put(fileValue1);
                            }
                            fileValue.put("fileList", fileListJson);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loopIndex++;
                    }
                    Log.e("fileList", fileListJson.toString());

                    if (!startDateText.getText().toString().equalsIgnoreCase("Select Date") && !validDateText.getText().toString().equalsIgnoreCase("Select Valid Date") && !startDateText.getText().toString().equalsIgnoreCase(validDateText.getText().toString())&& !message.equalsIgnoreCase("") && gradeId != 0 && selectedSections.length() != 0 && subjectId != 0) {
                        System.out.println("Email " + email);
                        System.out.println("userid " + userId);
                        System.out.println("roleid " + roleId);
                        System.out.println("Start date " + startDate);
                        System.out.println("Valid till  " + validTill);
                        System.out.println("syllabusid " + syllabusId);
                        System.out.println("schoolid " + schoolId);
                        System.out.println("gradeid " + gradeId);
                        System.out.println("grade " + gradeName);
                        System.out.println("subjectid " + subjectId);
                        System.out.println("subject " + subjectName);
                        System.out.println("message " + message);
                        System.out.println("referencelink " + referenceLink);
                        System.out.println("arrmultiselect_section: " + selectedSections.toString());
                        // The limit counts encoded entries, so a file that failed to encode does
                        // not count toward the three.
                        if(fileListJson.length()==0 || fileListJson.length()==1 || fileListJson.length()==2|| fileListJson.length()==3) {
                            progressBar.setVisibility(View.VISIBLE);
                            submitButton.setEnabled(false);
                            submitButton.setTextColor(getResources().getColor(R.color.white));
                            submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                            // Here the dates come from the startDate and validTill fields rather
                            // than from the preferences.
                            publishHomework(email, passwordHash,  userId, roleId,startDate,validTill,  syllabusId, schoolId, gradeId, selectedSections, subjectId, message,  referenceLink,  fileListJson,  "mobile");

                        }
                        else{
                            Toast.makeText(getActivity(), "Please upload only three files", Toast.LENGTH_SHORT).show();

                        }


                    }
                }

            });
        }
        }
    /**
     * Offers three choices: Take Photo saves the draft and opens the camera screen, Choose from
     * Library opens the file chooser, and Cancel just closes the list. The choice is matched by
     * label text.
     */
    private void showPhotoOptions() {
        final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
        builder.setTitle("Add Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    // Records which choice was tapped before acting on it.
                    selectedOption = "Take Photo";
                    openCameraOrDraft(); // Handle Take Photo option
                } else if (options[item].equals("Choose from Library")) {
                    selectedOption = "Choose from Library";
                    openFilePicker(); // Handle Choose from Library option
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss(); // User chose the "Cancel" option
                }
            }
        });

        builder.show();
    }
    /**
     * Requests the server time. ServerTimeCallback receives the response along with this fragment.
     */
    private void fetchServerTime() {
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        service.getServerTime()
                .enqueue(new ServerTimeCallback(this));
    }
    /**
     * Reads the whole file at the URI into memory and Base64-encodes it into base64Content. Any
     * exception, including a missing file or a null stream, is logged and leaves base64Content
     * unchanged.
     */
    public void encodeFileUri(Uri uri) {
        fileUri = uri.toString();
        try {
            ContentResolver resolver = requireActivity().getContentResolver();

            // try-with-resources closes the stream even when reading fails.
            try (InputStream stream = resolver.openInputStream(uri)) {
                fileBytes = readStreamBytes(stream);
            }
            // Base64.DEFAULT inserts a line break every 76 characters of output.
            base64Content = Base64.encodeToString(fileBytes, Base64.DEFAULT);

            // The full encoded content goes to the debug log, so large files produce long log
            // entries.
            Log.d("!!!", base64Content);
        }
        catch (Exception e){
            e.printStackTrace();
            Log.d("error", "onActivityResult: " + e.toString());

        }

    }
    /**
     * Decodes the image at the URI to a bitmap and re-encodes it into base64Content. If the stream
     * cannot be opened, decodeStream gets null and returns null, and the method exits, leaving
     * base64Content unchanged.
     */
    public void encodeImageUri(Uri uri) {

        fileUri = uri.toString();
        InputStream  inputStream = null;

        try {
            ContentResolver resolver = requireActivity().getContentResolver();
            inputStream = resolver.openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bmp = BitmapFactory.decodeStream(inputStream);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bmp == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Every image, whatever its extension, is re-encoded as JPEG at quality 50. A png or gif
        // is therefore sent as JPEG bytes while its fileType still names the original extension.
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        fileBytes = baos.toByteArray();
        base64Content = Base64.encodeToString(fileBytes, Base64.DEFAULT);

        Log.d("!!!", base64Content);
        try {

            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void clearStoredFiles() {
        // Deletes every stored file row. The caller must have opened the database and ensured the
        // table exists, and this method does not close the connection.
        database.execSQL("DELETE FROM store_homework");
    }
    public void openDatabase() {
        // Opens the DatabaseHelper.DATABASE_NAME database through the activity context with mode
        // 0, which is MODE_PRIVATE, and stores it in the shared field.
        database = requireActivity().openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, 0,null);
    }
    public void createFileTable() {
        // Idempotent schema setup. file_content is declared BLOB, but this code only stores URI
        // strings in it and reads them back with getString.
        database.execSQL("CREATE TABLE IF NOT EXISTS store_homework(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  file_type VARCHAR, file_content BLOB);");

    }
    /**
     * Copies the stream into a byte array in reads of up to 1024 bytes until end of stream. A
     * 2,500-byte file typically arrives as 1024, 1024 and 452. The caller owns the stream and
     * closes it.
     */
    public byte[] readStreamBytes(InputStream stream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = stream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, length);
        }
        return byteArrayOutputStream.toByteArray();
    }
    // Reverses the order of the space-separated words, dropping empty ones
    public  String reverseWords(String message) {
        // Null or empty input returns an empty string. Otherwise, for example, "  a  b " splits
        // into "", "", "a", "", "b" (split drops the trailing empty part) and rebuilds as "b a",
        // and the final substring removes the trailing space.
        if (message == null || message.length() == 0) {
            return "";
        }
        String[] words = message.split(" ");
        StringBuilder reverseWords  = new StringBuilder();
        for (int i = words.length-1 ; i >= 0; i--) {
            if (!words[i].equals("")) {
                reverseWords.append(words[i]);
                reverseWords.append(" ");
            }
        }
        String reverseMessage = "";
        if (reverseWords.length() != 0 ) reverseMessage = reverseWords.substring(0, reverseWords.length() - 1);
        return reverseMessage;
    }

}
