/*
 * Lets a user record, for one date, a subject with learning-engagement and activity text for each
 * of eight periods. Each period is stored as a row of the local SQLite table add_elog, attached
 * files go into elog_files, and a preview screen opens at the end. The grade comes from shared
 * preferences for roles 2 and 21, and from server-loaded grade and section spinners for role 4;
 * any other role is sent to ElogGradeFragment instead. onCreateView calls bindViews, whose role
 * branch fills the shared subject lists and then opens the database, creates add_elog and calls
 * setupViews to attach every listener. Save handlers open a fresh connection before writing, while
 * clear and submit handlers use whatever connection the last open or file pick left in the
 * database field, and per-period counters choose between inserting a row and updating the newest
 * row of that period.
 */
package app.elog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;

import org.json.JSONArray;

import app.db.DatabaseHelper;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.widget.TableRow;
import android.widget.Toast;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import com.bumptech.glide.Glide;
import org.galvivio.velammaldigital.R;
import android.widget.AdapterView;
import org.json.JSONObject;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.content.Context;
import androidx.fragment.app.FragmentTransaction;
import app.analytics.DetailsSubmitter;
import app.grade.ElogGradeFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.DatePicker;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.galvivio.velammaldigital.eLog.PreviewaddeLogTeacherActivity;

// Views, spinners, input texts, saved values and lists used by this screen.
public class ElogFragment extends Fragment {


    /**
     * Text views for the date, the day, the eight period headings and the grade label. dateText
     * also acts as state: the period-1 save handler and the submit handler compare its text with
     * "Select date" before they write anything.
     */
    TextView dateText, dayText, periodText1, periodText2,periodText3, periodText4, periodText5,periodText6, periodText7, periodText8, gradeNameText;
    /**
     * gradeSpinner and sectionSpinner are filled by the server callbacks. In setupViews,
     * subjectSpinner1 to subjectSpinner8 each get their own adapter, and all eight adapters wrap
     * the one shared subjectNames list.
     */
    Spinner gradeSpinner, sectionSpinner, subjectSpinner1, subjectSpinner2, subjectSpinner3, subjectSpinner4, subjectSpinner5, subjectSpinner6, subjectSpinner7, subjectSpinner8;

    /**
     * For N from 1 to 8, saveButtonN writes period N's row and clearButtonN resets it.
     * saveButton12 is the submit button, which stamps the date and opens the preview, and
     * uploadButton starts a file pick.
     */
    AppCompatButton uploadButton, clearButton1,clearButton2,clearButton3,clearButton4,clearButton5,clearButton6,clearButton7,clearButton8, saveButton1,saveButton2,saveButton3,saveButton4,saveButton5,saveButton6,saveButton7,saveButton8, saveButton12;

    ImageView calendarButton;
    CardView cardFour, cardFive, cardSix, cardSeven, cardEight, cardNine;

    /**
     * loadGrades rebuilds these for every grade or section it accepts, each time over the same
     * gradeNames or sectionNames list.
     */
    ArrayAdapter<String> gradeAdapter, sectionAdapter;
    ArrayList<String> namesN = null;
    /**
     * For each picked file, cachedEntries1 to cachedEntries4 hold its URI string, Base64 text,
     * extension and display name. The four are appended together, so one index names the same file
     * in all of them. namesL and contentList are refilled from the file_type and file_content
     * columns of elog_files after each pick.
     */
    ArrayList<String> gradeNames = null, sectionNames = null, cachedEntries1 =null,cachedEntries2 =null , cachedEntries3 =null,cachedEntries4 =null,namesL = null ,  contentList = null;

    ArrayList<String> namesA , namesB, namesC, namesD, namesE;

    /**
     * saveCount1 to saveCount8 count the successful saves of each period: a count of 1 selects the
     * INSERT path and anything higher the UPDATE path. Clear buttons 2 to 8 put their counter back
     * to 0, and choosing a different section resets all eight.
     */
    int saveCount1 = 0, saveCount2 = 0, saveCount3 = 0, saveCount4 = 0, saveCount5 = 0, saveCount6 = 0, saveCount7 = 0, saveCount8 = 0, countJ = 0, countK = 0, stepL = 1;
    /**
     * Parallel to gradeNames and sectionNames: the id at a position belongs to the name at the
     * same position, and id 0 is paired with each list's placeholder.
     */
    ArrayList<Integer> gradeIds = null, sectionIds = null;
    CardView cardView7, cardView8;
    TableLayout tableLayout;
    /**
     * Learning-engagement input of each period. Every save handler trims it and doubles its single
     * quotes before splicing it into SQL text.
     */
    EditText learningEditText1, learningEditText2,learningEditText3, learningEditText4,learningEditText5, learningEditText6, learningEditText7,learningEditText8;
    /**
     * Activity input of each period: activity1 and activity2 serve periods 1 and 2, and
     * activityEdit3 to activityEdit8 serve the rest. All are read and escaped the same way as the
     * learning inputs.
     */
    EditText activity1, activity2, activityEdit3, activityEdit4, activityEdit5, activityEdit6,  activityEdit7,  activityEdit8;
    EditText noteEdit;
    /**
     * Shared by both branches of the file-pick callback, which read elog_files through it and
     * close it in their finally blocks.
     */
    Cursor cursor = null;
    JSONArray jsonRecords;
    ProgressBar progressBar;
    /**
     * date holds the stored form of the chosen date, and day holds the weekday name cut from
     * dayText. Both go into every inserted add_elog row and are written again by the submit
     * button. The encode methods leave uriString and base64Content behind for the pick callback to
     * cache.
     */
    String subjectName1, subjectName2, subjectName3, subjectName4,subjectName5,subjectName6,subjectName7,subjectName8, displayDate, spinnerFiveKey, spinnerEightKey, learningInput1, learningInput2, learningInput3, learningInput4, buttonSeventeenText,uriString, base64Content, passwordHash, rawLearning5, rawLearning6, rawResult, gradeName, sectionName, day, email, escapedLearning5, escapedLearning6;
    /**
     * Subject ids chosen for periods 2 to 8. Period 1 keeps its id in rowIndexC instead.
     */
    int subjectId, subjectId2, subjectId3, subjectId4,subjectId5,subjectId6,subjectId7,subjectId8;
    /**
     * Today's year, zero-based month and day, read each time the calendar icon is tapped and used
     * as the picker's starting date.
     */
    private int pickerYear, pickerMonth, pickerDay;
    String engageEscaped1, engageEscaped2 , engageEscaped3,engageEscaped4, escapedLearning7, escapedLearning8 , learningEngageText7 , learningEngageText8,activityInput1,activityInput2, activityText3, activityText4, activityText5,activityText6,activityText7,activityText8, activityEscaped1, activityEscaped2,activityEscaped3,activityEscaped4,activityEscaped5,activityEscaped6,escapedActivity7,escapedActivity8;
    String savedPeriodId, finalDate, savedSubjectIds;
    /**
     * A new DatabaseHelper is built before most database steps. Only the file-pick handlers use it
     * directly, through getWritableDatabase; openDatabase opens the database file itself.
     */
    DatabaseHelper dbHelper;
    /**
     * Holds the image dialog shown last, so the close label inside that dialog can dismiss it.
     */
    AlertDialog previewDialog;
    int userId, roleId,  fragmentCount, fragmentCount2, fragmentCount3, fragmentCount4, buttonFiveCount, Count6, module, savedtype ,gradeIndex;
    /**
     * The one connection all handlers share. openDatabase closes and replaces it, the file-pick
     * handlers replace it with the helper's writable database, and the clear and submit handlers
     * run on whichever connection is current.
     */
    SQLiteDatabase database;
    /**
     * Bytes last read by encodeUriToBase64 or recompressed by compressAndEncodeImage; either one
     * overwrites the other's result.
     */
    byte[] imageBytes ;
    View rowView;
    ArrayList<Integer> periodIds1, periodIds2, periodIds3, periodIds4, periodIds5, periodIds6;
    LinearLayout containerLayout;
    /**
     * The "MyPrefs" store, holding the login values and the elog_ keys for the last chosen grade,
     * section and note.
     */
    SharedPreferences prefs;

    /**
     * rowIndexC holds period 1's subject id, and colIndexE the stored "syllabusid" value used for
     * the title and the file labels. inputFifteenCount holds the chosen section's spinner position
     * minus one, and gradeId the grade written into new rows.
     */
    int  rowIndexC, colIndexD, colIndexE,  inputFifteenCount, gradeId, sectionId2;

    /**
     * Subject names and ids for the current grade, kept in step. Position 0 is the "Select
     * Subject" placeholder with id 0, and position i pairs name i with id i. All eight subject
     * adapters wrap this same list.
     */
    ArrayList<String> subjectNames = new ArrayList<>();
    ArrayList<Integer> subjectIds = new ArrayList<>();


    /**
     * Loop index of the insert loops in the file-pick callback, held as a field.
     */
    int columnCountA;
    /**
     * The file row inflated last. The row listeners capture their own content and name values and
     * do not read this field.
     */
    View currentRow;

    /**
     * Registered while the fragment is being constructed, since the AndroidX result API must be
     * registered before the fragment is created. openFilePicker launches it, and the callback
     * below receives the picked files.
     */
    private ActivityResultLauncher<Intent> filePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback < ActivityResult > () {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Any result other than RESULT_CANCELED is handled, because RESULT_OK also
                    // passes the second test.
                    if (result.getResultCode() == Activity.RESULT_OK || result.getResultCode() != Activity.RESULT_CANCELED) {
                        Intent data = result.getData();
                        System.out.println("2222222222222");

                        // Without intent data there are no files, and the callback ends without
                        // touching the cache or the table.
                        if (data != null) {
                            ClipData clipData = data.getClipData();
                            System.out.println("444444444444");
                            // A ClipData comes back when the picker returned several items. A
                            // single pick arrives through getData() and takes the else-if branch
                            // further down.
                            if (clipData != null) {
                                System.out.println("555555555555");

                                int count = data.getClipData().getItemCount();
                                for (int i = 0; i < count; i++) {

                                    Uri rawUri = data.getClipData().getItemAt(i).getUri();
                                    String rawFilePathString = rawUri.getLastPathSegment();

                                    System.out.println("dddd" + rawUri);
                                    System.out.println("eeee" + rawFilePathString);

                                    // This local cursor hides the field of the same name. It reads
                                    // the provider's display name and size for the picked URI and
                                    // is closed as soon as both are read.
                                    Cursor cursor = requireContext().getContentResolver().query(rawUri, null, null, null, null);
                                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                                    cursor.moveToFirst();

                                    String fileName = cursor.getString(nameIndex);
                                    // SIZE is in bytes, so integer division by 1024 gives whole
                                    // kilobytes rounded down. For example, 5,121,023 bytes gives
                                    // 5000 and the file is kept, while 5,121,024 bytes gives 5001
                                    // and it is refused.
                                    long fileSize = cursor.getLong(sizeIndex)/1024;
                                    cursor.close();

                                    // A display name with no dot has no extension.
                                    int dotIndex = fileName.lastIndexOf(".");
                                    String fileNameWithoutExtension = dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName;
                                    // The underscored name only appears in the log line below; the
                                    // stored and shown names use the extension and the original
                                    // display name.
                                    String fileNameWithSpacesReplaced = fileNameWithoutExtension.replaceAll("\\s+", "_");
                                    String fileExtension = dotIndex >= 0 ? fileName.substring(dotIndex + 1) : "";
                                    System.out.println("#####" + fileNameWithSpacesReplaced+fileExtension+" "+sizeIndex+" "+fileSize);
                                    // Files over 5000 KB are refused with a toast and never reach
                                    // the cache or the table. The loop then goes on with the next
                                    // item.
                                    if (fileSize <= 5000) {
                                        // Document types are encoded byte for byte, and images are
                                        // first recompressed to JPEG. The comparisons ignore case,
                                        // so "PDF" and "pdf" match. An extension in neither list
                                        // is not encoded, yet its entry is still cached below with
                                        // base64Content as the previous call left it.
                                        if (fileExtension.equalsIgnoreCase("pdf") || fileExtension.equalsIgnoreCase("doc") || fileExtension.equalsIgnoreCase("docx") || fileExtension.equalsIgnoreCase("xls") || fileExtension.equalsIgnoreCase("xlsx") || fileExtension.equalsIgnoreCase("txt")) {
                                            encodeUriToBase64(rawUri);
                                        } else if (fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("gif")) {
                                            compressAndEncodeImage(rawUri);
                                        }
                                        try {
                                            // The four adds run in this order for every accepted
                                            // file, keeping the parallel lists aligned by index.
                                            cachedEntries1.add(rawUri.toString());
                                            cachedEntries2.add(base64Content);
                                            cachedEntries3.add(fileExtension);
                                            cachedEntries4.add(fileName);

                                            System.out.println("@@@@@@@" + cachedEntries1);

                                        } catch (Exception e) {
                                            Log.e("TAG", "File select error", e);
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "Filesize is greater", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                try {
                                    // Inserts every entry in the cache, which holds only this
                                    // pick's files: the upload button empties it before each pick.
                                    for( columnCountA = 0; columnCountA < cachedEntries1.size(); columnCountA++) {
                                        // These locals, named subjectName4 and subjectName6, hold
                                        // the URI string and the extension. They hide the subject
                                        // fields of the same names, which stay untouched.
                                        String subjectName4 = cachedEntries1.get(columnCountA);
                                        String subjectName6 = cachedEntries3.get(columnCountA);

                                        // Each insert opens through openDatabase, which closes the
                                        // previous connection first, and makes sure elog_files
                                        // exists before writing.
                                        dbHelper = new DatabaseHelper(requireContext());
                                        openDatabase();
                                        createElogFilesTable();

                                        // Inserting into the elog_files table
                                        String elogFilesQuery = "INSERT INTO elog_files (file_type,file_content) VALUES(?, ?);";
                                        // file_type gets the extension and file_content gets the
                                        // URI string. The Base64 text in cachedEntries2 is not
                                        // written to the table.
                                        database.execSQL(elogFilesQuery, new Object[]{subjectName6, subjectName4});
                                        // Closed after every row, so the next iteration opens a
                                        // fresh connection.
                                        database.close();
                                    }
                                    try {
                                        // The table is ensured once more before reading, so the
                                        // SELECT below also works when every file in this pick was
                                        // refused.
                                        dbHelper = new DatabaseHelper(requireContext());
                                        openDatabase();
                                        createElogFilesTable();
                                        database.close();
                                        // From here on, the read and every later clear and submit
                                        // handler run on the helper's writable connection, until a
                                        // save handler calls openDatabase again.
                                        database = dbHelper.getWritableDatabase();
                                        // Emptied first so that both lists mirror elog_files
                                        // exactly, including rows stored by earlier picks.
                                        contentList.clear();
                                        namesL.clear();

                                        // Reads every stored file, not just this pick's, so the
                                        // list below shows all attachments still in the table.
                                        cursor = database.rawQuery("SELECT * FROM elog_files", null);

                                        // With no rows, the table view is left as it was.
                                        if (cursor.getCount() == 0) {
                                            System.out.println("TTTTT");
                                        } else {
                                            if (cursor.moveToFirst()) {
                                                System.out.println("uuuu");
                                                do {
                                                    contentList.add(cursor.getString(cursor.getColumnIndex("file_content")));
                                                    namesL.add(cursor.getString(cursor.getColumnIndex("file_type")));

                                                } while (cursor.moveToNext());

                                                // Row numbers start at 1 in read order and are built
                                                // into the shown file label.
                                                int sno = 0;
                                                // Cleared before rebuilding, so reading the whole
                                                // table again does not duplicate rows on screen.
                                                tableLayout.removeAllViews();

                                                for (int i = 0; i < namesL.size(); i++) {
                                                    sno++;
                                                    tableLayout.setVisibility(View.VISIBLE);
                                                    String content = contentList.get(i);
                                                    String name = namesL.get(i);

                                                    // A fresh row for each stored file. Its remove and
                                                    // name listeners capture content and name from this
                                                    // pass of the loop.
                                                    currentRow = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);

                                                    TextView textId = (TextView) currentRow.findViewById(R.id.sno_text);
                                                    TextView uplodSubId = (TextView) currentRow.findViewById(R.id.file_type);
                                                    TextView buttonId = (TextView) currentRow.findViewById(R.id.txt_uploaded);
                                                    TextView buttonSId = (TextView) currentRow.findViewById(R.id.txt_remove);
                                                    TableRow tableRow = (TableRow)currentRow.findViewById(R.id.tbl_row);
                                                    // The "uploaded" mark is hidden but keeps its space,
                                                    // while the serial-number view is removed from the
                                                    // layout.
                                                    buttonId.setVisibility(View.INVISIBLE);
                                                    textId.setVisibility(View.GONE);

                                                    if (name.equalsIgnoreCase("pdf") || name.equalsIgnoreCase("doc") || name.equalsIgnoreCase("docx") || name.equalsIgnoreCase("xls") || name.equalsIgnoreCase("xlsx") || name.equalsIgnoreCase("txt")) {
                                                        // The label joins the numbers as text, not as a sum.
                                                        // For example, userId 15, colIndexE 2, roleId 4 and
                                                        // sno 3 give "FILE_15243.pdf".
                                                        uplodSubId.setText("FILE_" + userId + colIndexE + roleId + sno + "." + name);
                                                    } else if (name.equalsIgnoreCase("png") || name.equalsIgnoreCase("jpg") || name.equalsIgnoreCase("jpeg") || name.equalsIgnoreCase("gif")) {
                                                        System.out.println("CCCC" + userId + colIndexE + roleId + sno);
                                                        // Images get the same digits after an "IMG_" prefix.
                                                        // gif belongs to this group here, although the name
                                                        // listener below previews only jpeg, jpg and png.
                                                        uplodSubId.setText("IMG_" + userId + colIndexE + roleId + sno + "." + name);
                                                    }
                                                    tableLayout.addView(currentRow);

                                                    // Removing a row deletes its file from the table and
                                                    // drops its view, without reading elog_files again.
                                                    buttonSId.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            TableRow rowView = (TableRow) v.getParent();

                                                            // The position is looked up at click time, because
                                                            // removing an earlier row shifts the indexes of the
                                                            // rows after it.
                                                            int index = tableLayout.indexOfChild(rowView);
                                                            System.out.println("123INDEX "+index + name);

                                                            dbHelper = new DatabaseHelper(requireContext());
                                                            openDatabase();
                                                            createElogFilesTable();

                                                            // Delete the stored file of the removed row
                                                            String deleteQuery = "DELETE FROM elog_files WHERE file_content = ?";
                                                            // The match is on the URI string, so every stored
                                                            // row holding that same URI is deleted at once,
                                                            // while only the tapped view row disappears.
                                                            database.execSQL(deleteQuery, new Object[]{content});

                                                            database.close();
                                                            // Left open, as after a pick: the periods' clear and
                                                            // submit buttons use database as it stands.
                                                            database = dbHelper.getWritableDatabase();
                                                            tableLayout.removeViewAt(index);
                                                        }
                                                    });

                                                    // Tapping a file's label previews it when the stored
                                                    // extension is an image type.
                                                    uplodSubId.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {

                                                            // The comparison ignores case, so the "JPEG" and
                                                            // "jpeg" tests are the same check. gif and document
                                                            // rows do nothing on tap.
                                                            if (name.equalsIgnoreCase("JPEG") || name.equalsIgnoreCase("jpg") || name.equalsIgnoreCase("jpeg") || name.equalsIgnoreCase("png")) {
                                                                System.out.println("FFFF " + content);
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                                View customView = getActivity().getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                                ImageView imdia = customView.findViewById(R.id.imgdia);
                                                                TextView imclose = customView.findViewById(R.id.imgclose);

                                                                // Glide loads the stored URI string directly into
                                                                // the dialog's image view.
                                                                Glide.with(getActivity()).load(content).into(imdia);
                                                                imclose.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        // Dismisses the dialog held in previewDialog, which
                                                                        // is assigned this dialog before it is shown and can
                                                                        // be tapped.
                                                                        previewDialog.dismiss();
                                                                    }
                                                                });
                                                                builder.setView(customView);
                                                                previewDialog = builder.create();
                                                                previewDialog.show();
                                                                // Touches outside the dialog do not close it; only
                                                                // the close label does.
                                                                previewDialog.setCanceledOnTouchOutside(false);
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }

                                    }catch (Exception e){
                                        // An error while reading or drawing is printed, and the
                                        // table keeps whatever rows were already drawn.
                                        e.printStackTrace();
                                    } finally {
                                        // The field cursor is closed whether the read succeeded or
                                        // not.
                                        if (cursor != null) {
                                            cursor.close();
                                        }
                                    }
                                } catch (Exception e) {
                                    // An insert failure is printed, and the read-back block that
                                    // follows the loop is skipped with it.
                                    e.printStackTrace();
                                }
                            } else if (data.getData() != null){
                                System.out.println("6666666666");
                                // The same steps as the multi-item branch above, applied to the
                                // one URI the picker returned through getData().
                                Uri rawUri = data.getData();
                                String rawFilePathString = rawUri.getLastPathSegment();

                                System.out.println("dddd" + rawUri);
                                System.out.println("eeee" + rawFilePathString);

                                // Named fileCursor in this branch; as in the other branch, it is
                                // closed right after the name and size are read.
                                Cursor fileCursor = requireContext().getContentResolver().query(rawUri, null, null, null, null);
                                int nameIndex = fileCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int sizeIndex = fileCursor.getColumnIndex(OpenableColumns.SIZE);
                                fileCursor.moveToFirst();

                                String fileName = fileCursor.getString(nameIndex);
                                // The same kilobyte rule: bytes divided by 1024, rounded down, and
                                // checked against 5000 below.
                                long fileSize = fileCursor.getLong(sizeIndex)/1024;
                                fileCursor.close();

                                int dotIndex = fileName.lastIndexOf(".");
                                String fileNameWithoutExtension = dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName;
                                String fileNameWithSpacesReplaced = fileNameWithoutExtension.replaceAll("\\s+", "_");
                                String fileExtension = dotIndex >= 0 ? fileName.substring(dotIndex + 1) : "";
                                System.out.println("%%%%%" + fileNameWithSpacesReplaced+fileExtension+" "+sizeIndex+" "+fileSize);

                                if (fileSize <= 5000) {
                                    if (fileExtension.equalsIgnoreCase("pdf") || fileExtension.equalsIgnoreCase("doc") || fileExtension.equalsIgnoreCase("docx") || fileExtension.equalsIgnoreCase("xls") || fileExtension.equalsIgnoreCase("xlsx") || fileExtension.equalsIgnoreCase("txt")) {
                                        encodeUriToBase64(rawUri);
                                    } else if (fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("gif")) {
                                        compressAndEncodeImage(rawUri);
                                    }

                                    try {
                                        cachedEntries1.add(rawUri.toString());
                                        cachedEntries2.add(base64Content);
                                        cachedEntries3.add(fileExtension);
                                        cachedEntries4.add(fileName);

                                        System.out.println("@@@@@@@" + cachedEntries1);

                                    } catch (Exception e) {
                                        Log.e("TAG", "File select error", e);
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "Filesize is greater", Toast.LENGTH_SHORT).show();
                                }
                                try {
                                    // Inserts the whole cache, emptied by the upload button
                                    // before this pick.
                                    for ( columnCountA = 0; columnCountA < cachedEntries1.size(); columnCountA++) {
                                        // Again these locals reuse subject field names but only
                                        // hold the URI and the extension of a cached file.
                                        String subjectName4 = cachedEntries1.get(columnCountA);
                                        String subjectName6 = cachedEntries3.get(columnCountA);

                                        dbHelper = new DatabaseHelper(requireContext());
                                        openDatabase();
                                        createElogFilesTable();

                                        // Inserting into the elog_files table
                                        String elogFilesQuery = "INSERT INTO elog_files (file_type,file_content) VALUES(?, ?);";
                                        // Writes the extension and the URI string, as the
                                        // multi-item branch does.
                                        database.execSQL(elogFilesQuery, new Object[]{subjectName6, subjectName4});
                                        database.close();
                                    }
                                    try {

                                        dbHelper = new DatabaseHelper(requireContext());
                                        openDatabase();
                                        createElogFilesTable();
                                        database.close();
                                        // From here on, the shared connection is the helper's
                                        // writable database, which the period clear buttons and
                                        // the submit button then use.
                                        database = dbHelper.getWritableDatabase();

                                        contentList.clear();
                                        namesL.clear();
                                        // All stored files are read back, so attachments from
                                        // earlier picks reappear in the rebuilt list.
                                        cursor = database.rawQuery("SELECT * FROM elog_files",null);

                                        if (cursor.getCount() == 0) {
                                            System.out.println("TTTTT");
                                        } else {
                                            if (cursor.moveToFirst()) {
                                                System.out.println("uuuu");
                                                do {
                                                    contentList.add(cursor.getString(cursor.getColumnIndex("file_content")));
                                                    namesL.add(cursor.getString(cursor.getColumnIndex("file_type")));

                                                } while (cursor.moveToNext());

                                                int sno = 0;
                                                tableLayout.removeAllViews();
                                                for (int i = 0; i < namesL.size(); i++) {
                                                    sno++;
                                                    tableLayout.setVisibility(View.VISIBLE);
                                                    String content = contentList.get(i);
                                                    String name = namesL.get(i);

                                                    // Inflate the row layout for each item
                                                    currentRow = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);

                                                    TextView textId = (TextView) currentRow.findViewById(R.id.sno_text);
                                                    TextView uplodSubId = (TextView) currentRow.findViewById(R.id.file_type);
                                                    TextView buttonId = (TextView) currentRow.findViewById(R.id.txt_uploaded);
                                                    TextView buttonSId = (TextView) currentRow.findViewById(R.id.txt_remove);
                                                    TableRow tableRow = (TableRow)currentRow.findViewById(R.id.tbl_row);

                                                    buttonId.setVisibility(View.INVISIBLE);
                                                    textId.setVisibility(View.GONE);
                                                    if(name.equalsIgnoreCase("pdf") || name.equalsIgnoreCase("doc") || name.equalsIgnoreCase("docx") || name.equalsIgnoreCase("xls") || name.equalsIgnoreCase("xlsx") || name.equalsIgnoreCase("txt")){
                                                        uplodSubId.setText("FILE_"+userId+colIndexE+roleId+sno+"."+name);
                                                    }  else if (name.equalsIgnoreCase("png") || name.equalsIgnoreCase("jpg") || name.equalsIgnoreCase("jpeg") || name.equalsIgnoreCase("gif")){
                                                        System.out.println("DDDD" + userId + colIndexE + roleId + sno);
                                                        uplodSubId.setText("IMG_" + userId + colIndexE + roleId + sno + "." + name);
                                                    }
                                                    tableLayout.addView(currentRow);
                                                    // The same remove logic as above: delete by URI
                                                    // string, then remove the view at its current index.
                                                    buttonSId.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            TableRow rowView = (TableRow) v.getParent();

                                                            int index = tableLayout.indexOfChild(rowView);

                                                            System.out.println("123INDEX "+index + name);

                                                            dbHelper = new DatabaseHelper(requireContext());
                                                            openDatabase();
                                                            createElogFilesTable();

                                                            // Delete the stored file of the removed row
                                                            String deleteQuery = "DELETE FROM elog_files WHERE file_content = ?";
                                                            database.execSQL(deleteQuery, new Object[]{content});

                                                            database.close();
                                                            // Left open, as after a pick: the periods' clear and
                                                            // submit buttons use database as it stands.
                                                            database = dbHelper.getWritableDatabase();
                                                            tableLayout.removeViewAt(index);
                                                        }
                                                    });

                                                    uplodSubId.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            if (name.equalsIgnoreCase("JPEG") || name.equalsIgnoreCase("jpg") || name.equalsIgnoreCase("jpeg") || name.equalsIgnoreCase("png")) {
                                                                System.out.println("FFFF " + content);
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                                View customView = getActivity().getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                                ImageView imdia = customView.findViewById(R.id.imgdia);
                                                                TextView imclose = customView.findViewById(R.id.imgclose);


                                                                Glide.with(getActivity()).load(content).into(imdia);
                                                                imclose.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {

                                                                        previewDialog.dismiss();
                                                                    }
                                                                });
                                                                builder.setView(customView);
                                                                previewDialog = builder.create();
                                                                previewDialog.show();
                                                                previewDialog.setCanceledOnTouchOutside(false);
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    } finally {
                                        if (cursor != null){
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
     * The section written into new rows. bindViews starts it from the stored elog_sectionid, and
     * the section listeners replace it.
     */
    int sectionId;
    String gradeName2;
    /**
     * Bound to the same spinner_grade view as gradeSpinner, so loadGrades and fetchGrades drive
     * one widget.
     */
    Spinner gradeSpinner2;
    String sectionID1;
    /**
     * gradeNameList, gradeId1, sectionname1 and sectionid1 are fetchGrades' own parallel lists,
     * with placeholders at index 0, kept separate from the lists loadGrades uses.
     */
    ArrayList<String> gradeNameList=null;
    ArrayList<Integer> gradeId1=null;
    ArrayList<String> sectionname1=null;
    ArrayList<Integer> sectionid1=null;
    ArrayAdapter<String> gradeadapter,sectionadapter;
    /**
     * Login token read from preferences and passed only to DetailsSubmitter.
     */
    String token;
    String rawLearning4;


    CardView cardOne;
    CardView cardTwo;
    CardView cardThree;
    String dayLabel, noteText, date;
    /**
     * Period numbers spliced into the insert, update and delete SQL. All start at 0, so each
     * handler assigns its own value before using it.
     */
    int period1, period2, period3, period4, period5, period6, period7, period8;


    // Day of the week (0 = Sunday) for day d, month m (1-12) and year y
    public static int dayOfWeek(int d, int m, int y){
        int[] t = { 0, 3, 2, 5, 0, 3, 5, 1, 4, 6, 2, 4 };
        // January and February count as months of the year before, so the leap day of year y is
        // counted only from March onward.
        y = y - ((m < 3) ? 1 : 0);

        // The terms y / 4 - y / 100 + y / 400 add the leap days up to y, and t[m - 1] adds the
        // offset for the month's start. m must be 1 to 12 to index t. For positive years the sum
        // is non-negative, so % 7 yields 0 to 6.
        return (y + y / 4 - y / 100 +y / 400 + t[m - 1] + d) % 7;
    }

    /**
     * Opens the system picker for images and application files, allowing several at once, and
     * returns the result through filePickerLauncher.
     */
    private void openFilePicker() {
        String[] mimeTypes = {"image/*", "application/*"};
        Intent intent = new Intent();
        intent.setType("image/*|application/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // When several files are chosen, the result carries a ClipData, which the callback's first
        // branch walks item by item.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // EXTRA_MIME_TYPES supplies the two accepted families alongside the type string set above.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        // The chooser lets the user pick which app answers ACTION_GET_CONTENT.
        Intent chooser = Intent.createChooser(intent, "Complete action using");
        filePickerLauncher.launch(chooser);
    }

    // Loads the grades with their sections from the server and fills the grade, section and subject spinners.
    private void loadGrades(String username, String password, int userId, int roleId){
        // The credentials, year and term are passed to getHomeworkGradeSubject as given.
        // onResponse below receives a response, and onFailure a thrown failure.
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        // The request runs asynchronously. On Android, Retrofit delivers the callbacks on the main
        // thread, so every view change below happens after bindViews has returned.
        apiService.getHomeworkGradeSubject(username,password,userId,roleId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // An error code goes to the branches further down. A successful call with a null
                // body shows no_data_found, and a body whose status code is not 200 changes
                // nothing.
                if(response.isSuccessful()){
                    ApiResponse responseData = response.body();
                    if(responseData != null) {
                        if (responseData.getStatusCode() == 200) {
                            // All six lists are emptied before refilling, so a repeated call does
                            // not duplicate entries.
                            gradeNames.clear();
                            gradeIds.clear();
                            sectionNames.clear();
                            sectionIds.clear();
                            subjectNames.clear();
                            subjectIds.clear();

                            // The placeholder at index 0 with id 0 keeps gradeNames and gradeIds
                            // aligned by position, so a spinner position picks the matching id
                            // directly.
                            gradeNames.add(0,"Select Grade");
                            gradeIds.add(0, 0);
                            // Grades with a null name or a null id are skipped and get no spinner
                            // row.
                            for(int i=0; i<responseData.getGradeBasedSubjects().size(); i++) {
                                if(responseData.getGradeBasedSubjects().get(i).getGrade() != null && responseData.getGradeBasedSubjects().get(i).getGradeId() != null) {
                                    gradeIds.add(responseData.getGradeBasedSubjects().get(i).getGradeId());
                                    gradeNames.add(responseData.getGradeBasedSubjects().get(i).getGrade());

                                    // The adapter and listener are recreated for every accepted
                                    // grade. All of them wrap the same gradeNames list, so the
                                    // last one set shows the full list. With no accepted grade, no
                                    // adapter is set at all.
                                    gradeAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_textview_viewhomework_admin, gradeNames);


                                    gradeSpinner.setAdapter(gradeAdapter);

                                    gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                                            // ArrayAdapter uses the position as the item id, so id
                                            // 0 means the "Select Grade" placeholder.
                                            long val2 = gradeSpinner.getSelectedItemId();


                                            if (val2!=0) {
                                                gradeId = gradeIds.get(position);
                                                gradeName2 = gradeNames.get(position);
                                                System.out.println("grade"+gradeId+gradeName2+position);
                                                // The server list index of the picked grade, found
                                                // by its id: a grade skipped above for a null name
                                                // or id has no spinner row.
                                                for (gradeIndex = 0; !Integer.valueOf(gradeId).equals(responseData.getGradeBasedSubjects().get(gradeIndex).getGradeId()); gradeIndex++) {
                                                }
                                                sectionSpinner.setEnabled(true);
                                                sectionNames.clear();
                                                sectionIds.clear();
                                                // Both section lists restart with a placeholder at
                                                // index 0, keeping names and ids aligned for the
                                                // newly chosen grade.
                                                sectionNames.add(0,"Select Section");
                                                sectionIds.add(0, 0);
                                                subjectNames.clear();
                                                subjectIds.clear();
                                                // subjectNames gets its placeholder through add,
                                                // while subjectIds uses add(0, 0). Both lists were
                                                // just emptied, so both entries land at position 0.
                                                subjectNames.add("Select Subject");
                                                subjectIds.add(0, 0);

                                                // The same pattern for sections: null entries are
                                                // skipped, and the adapter and listener are rebuilt
                                                // for each accepted section over the same list.
                                                for (int i=0; i<responseData.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().size(); i++) {
                                                    if(responseData.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(i).getSection() != null &&
                                                       responseData.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(i).getSectionId() != null) {
                                                        sectionIds.add(responseData.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(i).getSectionId());
                                                        sectionNames.add(responseData.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(i).getSection());


                                                        sectionAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_textview_viewhomework_admin, sectionNames);


                                                        sectionSpinner.setAdapter(sectionAdapter);

                                                        // Each section listener saves the chosen grade and
                                                        // section, rebuilds the subject lists for that grade
                                                        // and then wires the whole form.
                                                        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                            @Override
                                                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                                                                // Again, id 0 is the placeholder's position.
                                                                long val3 = sectionSpinner.getSelectedItemId();
                                                                if (val3!=0) {
                                                                    sectionId = sectionIds.get(position);
                                                                    sectionName = sectionNames.get(position);

                                                                    System.out.println("section"+sectionId+sectionName+position);
                                                                    // This is the section's index in
                                                                    // this grade's server section list: spinner position
                                                                    // minus one for the placeholder. It stays valid only
                                                                    // while no section was skipped by the null check
                                                                    // above.
                                                                    inputFifteenCount = sectionSpinner.getSelectedItemPosition()-1;

                                                                    // Another section's saved periods keep their rows: the
                                                                    // next save of each period inserts this section's own.
                                                                    if (sectionId != prefs.getInt("elog_sectionid", 0))
                                                                        saveCount1 = saveCount2 = saveCount3 = saveCount4 = saveCount5 = saveCount6 = saveCount7 = saveCount8 = 0;
                                                                    // The section check above reads the stored
                                                                    // elog_sectionid, so it has to run before these puts
                                                                    // overwrite it.
                                                                    SharedPreferences.Editor editor = prefs.edit();
                                                                    editor.putString("elog_gradename", gradeName2);
                                                                    editor.putString("elog_sectionname", sectionName);
                                                                    editor.putInt("elog_gradeid",gradeId);
                                                                    editor.putInt("elog_sectionid",sectionId);

                                                                    // apply queues the write and commit then writes the
                                                                    // same four values synchronously. bindViews and
                                                                    // fetchGrades read them back on the next visit.
                                                                    editor.apply();
                                                                    editor.commit();


                                                                    subjectNames.clear();
                                                                    subjectIds.clear();

                                                                    // Subject names of the selected grade and their ids, in the same order
                                                                    if (gradeName2.equalsIgnoreCase("1") || gradeName2.equalsIgnoreCase("2")){
                                                                        // Grades "1" and "2" share one list of 18 names and
                                                                        // 18 ids, ending with Zumba.
                                                                        subjectNames.add("Select Subject");
                                                                        subjectNames.add("English");
                                                                        subjectNames.add("Mathematics");
                                                                        subjectNames.add("Science");
                                                                        subjectNames.add("Global Perspectives");
                                                                        subjectNames.add("Information and Communication Technology");
                                                                        subjectNames.add("Hindi");
                                                                        subjectNames.add("Tamil");
                                                                        subjectNames.add("Dance");
                                                                        subjectNames.add("Music");
                                                                        subjectNames.add("Library");
                                                                        subjectNames.add("P.E");
                                                                        subjectNames.add("Art");
                                                                        subjectNames.add("GPS");
                                                                        subjectNames.add("Computing");
                                                                        subjectNames.add("Yoga");
                                                                        subjectNames.add("Clubs");
                                                                        subjectNames.add("Zumba");
                                                                        subjectIds.add(0);
                                                                        subjectIds.add(2);
                                                                        subjectIds.add(3);
                                                                        subjectIds.add(4);
                                                                        subjectIds.add(33);
                                                                        subjectIds.add(34);
                                                                        subjectIds.add(7);
                                                                        subjectIds.add(1);
                                                                        subjectIds.add(37);
                                                                        subjectIds.add(38);
                                                                        subjectIds.add(39);
                                                                        subjectIds.add(40);
                                                                        subjectIds.add(41);
                                                                        subjectIds.add(42);
                                                                        subjectIds.add(85);
                                                                        subjectIds.add(49);
                                                                        subjectIds.add(43);
                                                                        subjectIds.add(60);
                                                                    }
                                                                    else if(gradeName2.equalsIgnoreCase("3")||gradeName2.equalsIgnoreCase("4")||gradeName2.equalsIgnoreCase("5")){
                                                                        // Grades "3", "4" and "5" share 18 entries: French
                                                                        // is added and Zumba is absent, and Clubs keeps its
                                                                        // id 43 although its position moves.
                                                                        subjectNames.add("Select Subject");
                                                                        subjectNames.add("English");
                                                                        subjectNames.add("Mathematics");
                                                                        subjectNames.add("Science");
                                                                        subjectNames.add("Global Perspectives");
                                                                        subjectNames.add("Information and Communication Technology");
                                                                        subjectNames.add("Hindi");
                                                                        subjectNames.add("Tamil");
                                                                        subjectNames.add("French");
                                                                        subjectNames.add("Dance");
                                                                        subjectNames.add("Music");
                                                                        subjectNames.add("Library");
                                                                        subjectNames.add("P.E");
                                                                        subjectNames.add("Art");
                                                                        subjectNames.add("Clubs");
                                                                        subjectNames.add("GPS");
                                                                        subjectNames.add("Computing");
                                                                        subjectNames.add("Yoga");
                                                                        subjectIds.add(0);
                                                                        subjectIds.add(2);
                                                                        subjectIds.add(3);
                                                                        subjectIds.add(4);
                                                                        subjectIds.add(33);
                                                                        subjectIds.add(34);
                                                                        subjectIds.add(7);
                                                                        subjectIds.add(1);
                                                                        subjectIds.add(18);
                                                                        subjectIds.add(37);
                                                                        subjectIds.add(38);
                                                                        subjectIds.add(39);
                                                                        subjectIds.add(40);
                                                                        subjectIds.add(41);
                                                                        subjectIds.add(43);
                                                                        subjectIds.add(42);
                                                                        subjectIds.add(85);
                                                                        subjectIds.add(49);
                                                                    }
                                                                    else if(gradeName2.equalsIgnoreCase("6")||gradeName2.equalsIgnoreCase("7")||gradeName2.equalsIgnoreCase("8")){
                                                                        // Grades "6", "7" and "8" have 19 entries, with
                                                                        // Physics, Chemistry and Biology in place of
                                                                        // Science.
                                                                        subjectNames.add("Select Subject");
                                                                        subjectNames.add("English");
                                                                        subjectNames.add("Mathematics");
                                                                        subjectNames.add("Physics");
                                                                        subjectNames.add("Chemistry");
                                                                        subjectNames.add("Biology");
                                                                        subjectNames.add("Global Perspectives");
                                                                        subjectNames.add("Information and Communication Technology");
                                                                        subjectNames.add("Hindi");
                                                                        subjectNames.add("Tamil");
                                                                        subjectNames.add("French");
                                                                        subjectNames.add("Dance");
                                                                        subjectNames.add("Music");
                                                                        subjectNames.add("Library");
                                                                        subjectNames.add("P.E");
                                                                        subjectNames.add("Art");
                                                                        subjectNames.add("Clubs");
                                                                        subjectNames.add("Computing");
                                                                        subjectNames.add("Yoga");
                                                                        subjectIds.add(0);
                                                                        subjectIds.add(2);
                                                                        subjectIds.add(3);
                                                                        subjectIds.add(10);
                                                                        subjectIds.add(8);
                                                                        subjectIds.add(9);
                                                                        subjectIds.add(33);
                                                                        subjectIds.add(34);
                                                                        subjectIds.add(7);
                                                                        subjectIds.add(1);
                                                                        subjectIds.add(18);
                                                                        subjectIds.add(37);
                                                                        subjectIds.add(38);
                                                                        subjectIds.add(39);
                                                                        subjectIds.add(40);
                                                                        subjectIds.add(41);
                                                                        subjectIds.add(43);
                                                                        subjectIds.add(85);
                                                                        subjectIds.add(49);
                                                                    }
                                                                    else if(gradeName2.equalsIgnoreCase("9")){
                                                                        // Grade "9" has 20 entries; this is the only list
                                                                        // that ends with Design & Technology.
                                                                        subjectNames.add("Select Subject");
                                                                        subjectNames.add("English");
                                                                        subjectNames.add("Mathematics");
                                                                        subjectNames.add("Physics");
                                                                        subjectNames.add("Chemistry");
                                                                        subjectNames.add("Biology");
                                                                        subjectNames.add("Economics");
                                                                        subjectNames.add("Business Studies");
                                                                        subjectNames.add("Accounting");
                                                                        subjectNames.add("Information and Communication Technology");
                                                                        subjectNames.add("Computer Science");
                                                                        subjectNames.add("Art and Design");
                                                                        subjectNames.add("Global Perspectives");
                                                                        subjectNames.add("Environmental Management");
                                                                        subjectNames.add("Hindi");
                                                                        subjectNames.add("Tamil");
                                                                        subjectNames.add("French");
                                                                        subjectNames.add("P.E");
                                                                        subjectNames.add("Clubs");
                                                                        subjectNames.add("Design & Technology");
                                                                        subjectIds.add(0);
                                                                        subjectIds.add(2);
                                                                        subjectIds.add(3);
                                                                        subjectIds.add(10);
                                                                        subjectIds.add(8);
                                                                        subjectIds.add(9);
                                                                        subjectIds.add(13);
                                                                        subjectIds.add(15);
                                                                        subjectIds.add(46);
                                                                        subjectIds.add(34);
                                                                        subjectIds.add(11);
                                                                        subjectIds.add(47);
                                                                        subjectIds.add(33);
                                                                        subjectIds.add(35);
                                                                        subjectIds.add(7);
                                                                        subjectIds.add(1);
                                                                        subjectIds.add(18);
                                                                        subjectIds.add(40);
                                                                        subjectIds.add(43);
                                                                        subjectIds.add(83);
                                                                    }
                                                                    else if(gradeName2.equalsIgnoreCase("10")){
                                                                        // Grade "10" is the grade-9 list without its last
                                                                        // entry, 19 in all.
                                                                        subjectNames.add("Select Subject");
                                                                        subjectNames.add("English");
                                                                        subjectNames.add("Mathematics");
                                                                        subjectNames.add("Physics");
                                                                        subjectNames.add("Chemistry");
                                                                        subjectNames.add("Biology");
                                                                        subjectNames.add("Economics");
                                                                        subjectNames.add("Business Studies");
                                                                        subjectNames.add("Accounting");
                                                                        subjectNames.add("Information and Communication Technology");
                                                                        subjectNames.add("Computer Science");
                                                                        subjectNames.add("Art and Design");
                                                                        subjectNames.add("Global Perspectives");
                                                                        subjectNames.add("Environmental Management");
                                                                        subjectNames.add("Hindi");
                                                                        subjectNames.add("Tamil");
                                                                        subjectNames.add("French");
                                                                        subjectNames.add("P.E");
                                                                        subjectNames.add("Clubs");
                                                                        subjectIds.add(0);
                                                                        subjectIds.add(2);
                                                                        subjectIds.add(3);
                                                                        subjectIds.add(10);
                                                                        subjectIds.add(8);
                                                                        subjectIds.add(9);
                                                                        subjectIds.add(13);
                                                                        subjectIds.add(15);
                                                                        subjectIds.add(46);
                                                                        subjectIds.add(34);
                                                                        subjectIds.add(11);
                                                                        subjectIds.add(47);
                                                                        subjectIds.add(33);
                                                                        subjectIds.add(35);
                                                                        subjectIds.add(7);
                                                                        subjectIds.add(1);
                                                                        subjectIds.add(18);
                                                                        subjectIds.add(40);
                                                                        subjectIds.add(43);
                                                                    }
                                                                    else if(gradeName2.equalsIgnoreCase("11")){
                                                                        // Grade "11" has 17 entries, including Psychology
                                                                        // and, last, Environmental Management.
                                                                        subjectNames.add("Select Subject");
                                                                        subjectNames.add("English");
                                                                        subjectNames.add("Mathematics");
                                                                        subjectNames.add("Physics");
                                                                        subjectNames.add("Chemistry");
                                                                        subjectNames.add("Biology");
                                                                        subjectNames.add("Economics");
                                                                        subjectNames.add("Accounting");
                                                                        subjectNames.add("Computer Science");
                                                                        subjectNames.add("Art and Design");
                                                                        subjectNames.add("Global Perspectives");
                                                                        subjectNames.add("Library");
                                                                        subjectNames.add("P.E");
                                                                        subjectNames.add("Business Studies");
                                                                        subjectNames.add("IT");
                                                                        subjectNames.add("Psychology");
                                                                        subjectNames.add("Environmental Management");
                                                                        subjectIds.add(0);
                                                                        subjectIds.add(2);
                                                                        subjectIds.add(3);
                                                                        subjectIds.add(10);
                                                                        subjectIds.add(8);
                                                                        subjectIds.add(9);
                                                                        subjectIds.add(13);
                                                                        subjectIds.add(46);
                                                                        subjectIds.add(11);
                                                                        subjectIds.add(47);
                                                                        subjectIds.add(33);
                                                                        subjectIds.add(39);
                                                                        subjectIds.add(40);
                                                                        subjectIds.add(15);
                                                                        subjectIds.add(32);
                                                                        subjectIds.add(84);
                                                                        subjectIds.add(35);
                                                                    }
                                                                    else if(gradeName2.equalsIgnoreCase("12")){
                                                                        // Grade "12" is the grade-11 list without its last
                                                                        // two entries, 15 in all.
                                                                        subjectNames.add("Select Subject");
                                                                        subjectNames.add("English");
                                                                        subjectNames.add("Mathematics");
                                                                        subjectNames.add("Physics");
                                                                        subjectNames.add("Chemistry");
                                                                        subjectNames.add("Biology");
                                                                        subjectNames.add("Economics");
                                                                        subjectNames.add("Accounting");
                                                                        subjectNames.add("Computer Science");
                                                                        subjectNames.add("Art and Design");
                                                                        subjectNames.add("Global Perspectives");
                                                                        subjectNames.add("Library");
                                                                        subjectNames.add("P.E");
                                                                        subjectNames.add("Business Studies");
                                                                        subjectNames.add("IT");
                                                                        subjectIds.add(0);
                                                                        subjectIds.add(2);
                                                                        subjectIds.add(3);
                                                                        subjectIds.add(10);
                                                                        subjectIds.add(8);
                                                                        subjectIds.add(9);
                                                                        subjectIds.add(13);
                                                                        subjectIds.add(46);
                                                                        subjectIds.add(11);
                                                                        subjectIds.add(47);
                                                                        subjectIds.add(33);
                                                                        subjectIds.add(39);
                                                                        subjectIds.add(40);
                                                                        subjectIds.add(15);
                                                                        subjectIds.add(32);

                                                                    }

                                                                    // A grade name outside "1" to "12" matches no
                                                                    // branch, so the subject lists reach this point
                                                                    // empty, without even the placeholder. A new
                                                                    // DatabaseHelper is built on every real section
                                                                    // choice. The database is opened before the table is
                                                                    // created and before setupViews() runs, and all
                                                                    // three run only after the subject lists are filled.
                                                                    dbHelper = new DatabaseHelper(getActivity());
                                                                    openDatabase();
                                                                    createAddElogTable();
                                                                    setupViews();

                                                                }else {
                                                                    // The placeholder section resets the subject lists
                                                                    // to the placeholder alone, and only subjectSpinner1
                                                                    // gets a new adapter over them.
                                                                    subjectNames.clear();
                                                                    subjectIds.clear();
                                                                    subjectNames.add("Select Subject");
                                                                    subjectIds.add(0, 0);

                                                                    ArrayAdapter<String> subjectAdapter = new ArrayAdapter<String>(requireContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
                                                                    subjectSpinner1.setAdapter(subjectAdapter);


                                                                }
                                                            }

                                                            @Override
                                                            public void onNothingSelected(AdapterView<?> adapterView) {

                                                            }
                                                        });
                                                    }

                                                }
                                            }else {
                                                // The placeholder grade empties and disables the
                                                // section spinner and leaves only the subject
                                                // placeholder.
                                                sectionNames.clear();
                                                sectionIds.clear();
                                                sectionNames.add(0,"Select Section");
                                                sectionIds.add(0, 0);
                                                sectionAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_textview_viewhomework_admin, sectionNames);


                                                sectionSpinner.setAdapter(sectionAdapter);
                                                sectionSpinner.setEnabled(false);
                                                subjectNames.clear();
                                                subjectIds.clear();
                                                subjectNames.add("Select Subject");
                                                subjectIds.add(0, 0);

                                                ArrayAdapter<String> subjectAdapter = new ArrayAdapter<String>(requireContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
                                                subjectSpinner1.setAdapter(subjectAdapter);


                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });
                                }
                            }
                        }

                    }else {
                        // The fragment may have been detached by the time the reply arrives;
                        // without an activity there is nothing to show a toast on.
                        if (getActivity() == null)
                            return;

                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();

                    }
                } else if(response.code() == 400 || response.code() == 401 || response.code() == 204){

                    try {
                        if (getActivity() != null) {
                            // The error body is read as JSON and its "status" text is shown. A
                            // missing body or unreadable JSON falls into the catch and shows
                            // server_error.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        }

                    }catch (Exception e1){
                        if (getActivity() == null)
                            return;

                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                }else {
                    // Any other code shows the server-error toast only when response.body() is null;
                    // otherwise nothing is shown.
                    if (response.body() != null || getActivity() == null)
                        return;

                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();

                }
            }


            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Separates a failure while a network is present, shown as server_error, from
                // having no connection, shown as internet_disconnected.
                if(ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null)
                        return;

                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else { // No internet connection
                    if (getActivity() == null)
                        return;

                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

                }
            }
        });
    }


    /**
     * Reloads the grade list and restores the stored grade and section. Its section listener only
     * stores the choice and reopens the form when the grade changed. Centre_Id, status, from and
     * to are passed to getHomeworkGradeSubject in that order; bindViews supplies the email,
     * password hash, user id and role id.
     */
    private void fetchGrades(String Centre_Id,String status,int from,int to) {
        ApiClientFactory.createApiService().create(ApiService.class).getHomeworkGradeSubject(Centre_Id,status,from,to).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse homeworkResponse = response.body();
                    if (homeworkResponse != null) {
                        // Only status 200 fills the lists; any other value leaves them and the
                        // spinners as they were.
                        if (homeworkResponse.getStatusCode().intValue() == 200)
                        {
                            gradeNameList.clear();
                            gradeId1.clear();
                            sectionname1.clear();
                            sectionid1.clear();
                            gradeNameList.add(0,"Select Grade");
                            gradeId1.add(0,0);
                            // Entries with a null grade name or a null id are left out, so they
                            // never get a spinner row.
                            for(int i=0;i<homeworkResponse.getGradeBasedSubjects().size();i++) {
                                if(homeworkResponse.getGradeBasedSubjects().get(i).getGrade()!=null&&homeworkResponse.getGradeBasedSubjects().get(i).getGradeId()!=null)
                                {
                                    gradeId1.add(homeworkResponse.getGradeBasedSubjects().get(i).getGradeId());
                                    gradeNameList.add(homeworkResponse.getGradeBasedSubjects().get(i).getGrade());

                                    // Rebuilt for each accepted grade over the same gradeNameList,
                                    // as loadGrades does.
                                    gradeadapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, gradeNameList);
                                    gradeSpinner2.setAdapter(gradeadapter);

                                    // restore the last chosen grade
                                    int pos=gradeadapter.getPosition(prefs.getString("elog_gradename",""));
                                    // getPosition matches the stored name with equals and gives -1
                                    // while the list does not hold it yet. It is recomputed on
                                    // every pass, so the pass with the full list decides the
                                    // selection.
                                    gradeSpinner2.setSelection(pos);

                                    gradeSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                            // A boxed zero, used as the id paired with the section
                                            // placeholder.
                                            Integer zero = 0;
                                            if (gradeSpinner2.getSelectedItemId()!=0) {
                                                gradeId = gradeId1.get(position).intValue();
                                                gradeName2 = gradeNameList.get(position);
                                                System.out.println("grade" + gradeId+ gradeName2 + position);
                                                // The response index of the picked grade, found by
                                                // its id: entries left out above have no spinner row.
                                                for (gradeIndex = 0; !Integer.valueOf(gradeId).equals(homeworkResponse.getGradeBasedSubjects().get(gradeIndex).getGradeId()); gradeIndex++) {
                                                }
                                                sectionSpinner.setEnabled(true);
                                                sectionname1.clear();
                                                sectionid1.clear();

                                                sectionname1.add(0,"Select Section");
                                                sectionid1.add(0,zero);
                                                // Walks the sections of the grade found by id above,
                                                // skipping entries with a null name or id.
                                                for (int k = 0; k < homeworkResponse.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().size(); k++) {
                                                    if(homeworkResponse.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(k).getSection()!=null&&homeworkResponse.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(k).getSectionId()!=null) {
                                                        sectionid1.add(homeworkResponse.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(k).getSectionId());
                                                        sectionname1.add(homeworkResponse.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(k).getSection());

                                                        // Each accepted section rebuilds the adapter and
                                                        // selects the stored section name again, which shows
                                                        // once the list contains it.
                                                        sectionadapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, sectionname1);
                                                        sectionSpinner.setAdapter(sectionadapter);
                                                        // restore the last chosen section
                                                        int pos1=sectionadapter.getPosition(prefs.getString("elog_sectionname",""));
                                                        sectionSpinner.setSelection(pos1);

                                                        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                            @Override
                                                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                                                // Position 0 is the placeholder; choosing it neither
                                                                // stores nor reopens anything.
                                                                if (sectionSpinner.getSelectedItemId()!=0) {
                                                                    sectionId = sectionid1.get(position).intValue();
                                                                    sectionName = sectionname1.get(position);
                                                                    System.out.println("section" + sectionId + sectionName + position);
                                                                    // This drops the section placeholder. For example,
                                                                    // position 1 gives 0.
                                                                    inputFifteenCount = sectionSpinner.getSelectedItemPosition() - 1;

                                                                        // Another section's saved periods keep their rows: the
                                                                        // next save of each period inserts this section's own.
                                                                        if (sectionId != prefs.getInt("elog_sectionid", 0))
                                                                            saveCount1 = saveCount2 = saveCount3 = saveCount4 = saveCount5 = saveCount6 = saveCount7 = saveCount8 = 0;
                                                                        // The subject lists were built for the stored grade, so
                                                                        // another grade opens the form again to list its own.
                                                                        boolean otherGrade = !gradeName2.equals(prefs.getString("elog_gradename", ""));
                                                                        SharedPreferences.Editor editor = prefs.edit();
                                                                        editor.putString("elog_gradename", gradeName2);
                                                                        editor.putString("elog_sectionname", sectionName);
                                                                        editor.putInt("elog_gradeid", gradeId);
                                                                        editor.putInt("elog_sectionid",sectionId);
                                                                        // The same apply-then-commit pattern as in
                                                                        // loadGrades. The values matter here because a
                                                                        // replacement fragment reads them in its bindViews.
                                                                        editor.apply();
                                                                        editor.commit();
                                                                        // If the grade is unchanged, the choice is only
                                                                        // stored; the subject spinners already hold that
                                                                        // grade's subjects from bindViews.
                                                                        if (otherGrade) {
                                                                            // A new instance replaces this one in content_frame
                                                                            // and takes the role-4 path again, now with the new
                                                                            // elog_gradename.
                                                                            getParentFragmentManager().beginTransaction().replace(R.id.content_frame, new ElogFragment()).commit();
                                                                        }


                                                                }

                                                            }

                                                            @Override
                                                            public void onNothingSelected(AdapterView<?> adapterView) {

                                                            }
                                                        });
                                                    }}
                                            }
                                            else
                                            {
                                                // The placeholder grade resets and disables the
                                                // section spinner; the subject lists stay as
                                                // bindViews built them.
                                                sectionname1.clear();
                                                sectionid1.clear();
                                                sectionname1.add(0,"Select Section");
                                                sectionid1.add(0,zero);


                                                sectionadapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, sectionname1);
                                                sectionSpinner.setAdapter(sectionadapter);
                                                sectionSpinner.setEnabled(false);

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
                        if (getActivity()==null)
                        {
                            return;
                        }
                        Toast.makeText(getActivity(),R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }

                }
                else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    // The same error handling as in loadGrades: the "status" text of the JSON
                    // error body, or server_error if it cannot be read.
                    try {
                        if (getActivity()==null)
                        {
                            return;
                        }
                        JSONObject body = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(),body.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        if (getActivity()==null)
                        {
                            return;
                        }
                        Toast.makeText(getActivity(),R.string.server_error, Toast.LENGTH_SHORT).show();

                    }

                } else {
                    // A non-null body with an error code shows nothing.
                    if (response.body() != null) {
                        if (getActivity()==null)
                        {
                            return;
                        }
                    } else {
                        if (getActivity()==null)
                        {
                            return;
                        }
                        Toast.makeText(getActivity(),R.string.server_error, Toast.LENGTH_SHORT).show();

                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity()==null)
                    {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();

                } else {
                    if (getActivity()==null)
                    {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();

                }
            }
        });



    }

    /**
     * Finds every view, loads the stored user and elog values from preferences, reports the screen
     * visit, allocates the lists and then branches on the role. Roles 2, 21 and 4 prepare the
     * subjects and wire the form, for role 4 possibly only once a section is picked; every other
     * role is handed to ElogGradeFragment.
     */
    private void bindViews(View rootView) {
        containerLayout = rootView.findViewById(R.id.elog_add_teacher_root);
        gradeNameText = rootView.findViewById(R.id.gradename_txt);
        dateText = rootView.findViewById(R.id.date_txt);
        dayText = rootView.findViewById(R.id.day_txt);
        calendarButton = rootView.findViewById(R.id.date_img);

        cardOne = rootView.findViewById(R.id.card_view1);
        periodText1 = rootView.findViewById(R.id.period_text1);
        subjectSpinner1 = rootView.findViewById(R.id.spinner_subject1);
        learningEditText1 = rootView.findViewById(R.id.engagement_txt1);
        activity1 = rootView.findViewById(R.id.activity_txt1);
        saveButton1 = rootView.findViewById(R.id.btn_save1);
        clearButton1 = rootView.findViewById(R.id.remove1);

        cardTwo = rootView.findViewById(R.id.card_view2);
        periodText2 = rootView.findViewById(R.id.period_text2);
        subjectSpinner2 = rootView.findViewById(R.id.spinner_subject2);
        learningEditText2 = rootView.findViewById(R.id.engagement_txt2);
        activity2 = rootView.findViewById(R.id.activity_txt2);
        saveButton2 = rootView.findViewById(R.id.btn_save2);
        clearButton2 = rootView.findViewById(R.id.remove2);

        cardThree = rootView.findViewById(R.id.card_view3);
        periodText3 = rootView.findViewById(R.id.period_text3);
        subjectSpinner3 = rootView.findViewById(R.id.spinner_subject3);
        learningEditText3 = rootView.findViewById(R.id.engagement_txt3);
        activityEdit3 = rootView.findViewById(R.id.activity_txt3);
        saveButton3 = rootView.findViewById(R.id.btn_save3);
        clearButton3 = rootView.findViewById(R.id.remove3);

        cardFour = rootView.findViewById(R.id.card_view4);
        periodText4 = rootView.findViewById(R.id.period_text4);
        subjectSpinner4 = rootView.findViewById(R.id.spinner_subject4);
        learningEditText4 = rootView.findViewById(R.id.engagement_txt4);
        activityEdit4 = rootView.findViewById(R.id.activity_txt4);
        saveButton4 = rootView.findViewById(R.id.btn_save4);
        clearButton4 = rootView.findViewById(R.id.remove4);

        cardFive = rootView.findViewById(R.id.card_view5);
        periodText5 = rootView.findViewById(R.id.period_text5);
        subjectSpinner5 = rootView.findViewById(R.id.spinner_subject5);
        learningEditText5 = rootView.findViewById(R.id.engagement_txt5);
        activityEdit5 = rootView.findViewById(R.id.activity_txt5);
        saveButton5 = rootView.findViewById(R.id.btn_save5);
        clearButton5 = rootView.findViewById(R.id.remove5);

        cardSix = rootView.findViewById(R.id.card_view6);
        periodText6 = rootView.findViewById(R.id.period_text6);
        subjectSpinner6 = rootView.findViewById(R.id.spinner_subject6);
        learningEditText6 = rootView.findViewById(R.id.engagement_txt6);
        activityEdit6 = rootView.findViewById(R.id.activity_txt6);
        saveButton6 = rootView.findViewById(R.id.btn_save6);
        clearButton6 = rootView.findViewById(R.id.remove6);

        cardSeven = rootView.findViewById(R.id.card_view7);
        periodText7 = rootView.findViewById(R.id.period_text7);
        subjectSpinner7 = rootView.findViewById(R.id.spinner_subject7);
        learningEditText7 = rootView.findViewById(R.id.engagement_txt7);
        activityEdit7 = rootView.findViewById(R.id.activity_txt7);
        saveButton7 = rootView.findViewById(R.id.btn_save7);
        clearButton7 = rootView.findViewById(R.id.remove7);

        cardEight = rootView.findViewById(R.id.card_view8);
        periodText8 = rootView.findViewById(R.id.period_text8);
        subjectSpinner8 = rootView.findViewById(R.id.spinner_subject8);
        learningEditText8 = rootView.findViewById(R.id.engagement_txt8);
        activityEdit8 = rootView.findViewById(R.id.activity_txt8);
        saveButton8 = rootView.findViewById(R.id.btn_save8);
        clearButton8 = rootView.findViewById(R.id.remove8);

        // The free-text note field is kept in noteEdit, separate from the eight card fields.
        noteEdit = rootView.findViewById(R.id.ed_note);
        // saveButton12 is the layout's submit button.
        saveButton12 = rootView.findViewById(R.id.submit_btn);

        progressBar = rootView.findViewById(R.id.progress);

        uploadButton = rootView.findViewById(R.id.btn_upload);

        // The table of attached files, rebuilt by the file-pick callback.
        tableLayout = rootView.findViewById(R.id.table_list);



        gradeSpinner= rootView.findViewById(R.id.spinner_grade);
        // Both fields refer to the same spinner view.
        gradeSpinner2= rootView.findViewById(R.id.spinner_grade);

        sectionSpinner= rootView.findViewById(R.id.spinner_section);

        prefs = getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);

        // Each getInt or getString falls back to 0 or "" when its key is missing.
        userId=prefs.getInt("userid",0);
        gradeName=prefs.getString("gradename","");
        gradeId=prefs.getInt("gradeid",0);
        // Stored under "syllabusid". It decides the title and the reporting labels below and is
        // part of every file label.
        colIndexE =prefs.getInt("syllabusid",0);
        roleId=prefs.getInt("role",0);
        colIndexD =prefs.getInt("elog_gradeid",0);
        gradeName2=prefs.getString("elog_gradename","");
        sectionId=prefs.getInt("elog_sectionid",0);
        sectionName=prefs.getString("elog_sectionname","");
        email=prefs.getString("email","");
        passwordHash=prefs.getString("md5_password","");
        token=prefs.getString("token","");
        String Performance_Type="mobile";
        // With the value 4, the title becomes add_glimpse and the visit is reported as "Glimpses"
        // / "Post Glimpse". Any other value gives add_elog and "eLog" / "Post eLog".
        if (colIndexE == 4) {
            getActivity().setTitle(R.string.add_glimpse);
            DetailsSubmitter.submitDetails(email, passwordHash, userId, roleId, "Glimpses", "Post Glimpse", token, Performance_Type);
        }else {
            getActivity().setTitle(R.string.add_elog);
            DetailsSubmitter.submitDetails(email, passwordHash, userId, roleId, "eLog", "Post eLog", token, Performance_Type);
        }


        // All lists are allocated before the role branch, because the server callbacks and the
        // file-pick callback clear and fill them.
        periodIds1 = new ArrayList<>();
        periodIds2 = new ArrayList<>();
        periodIds3 = new ArrayList<>();
        periodIds4 = new ArrayList<>();
        namesA = new ArrayList<>();
        namesB = new ArrayList<>();
        periodIds5 = new ArrayList<>();
        namesC = new ArrayList<>();
        periodIds6 = new ArrayList<>();
        namesD = new ArrayList<>();
        namesE = new ArrayList<>();
        gradeNames = new ArrayList<>();
        gradeIds = new ArrayList<>();
        sectionNames = new ArrayList<>();
        sectionIds = new ArrayList<>();
        cachedEntries2 = new ArrayList<>();
        cachedEntries3 = new ArrayList<>();
        cachedEntries4 = new ArrayList<>();
        cachedEntries1 = new ArrayList<>();
        namesN = new ArrayList<>();
        namesL = new ArrayList<>();
        contentList = new ArrayList<>();
        gradeNameList = new ArrayList<>();
        gradeId1 = new ArrayList<>();
        sectionname1 = new ArrayList<>();
        sectionid1 = new ArrayList<>();


        // These roles work on one stored grade and section, so the grade and section choosers are
        // hidden.
        if (roleId==2 || roleId==21) {

            progressBar.setVisibility(View.INVISIBLE);
            gradeSpinner.setVisibility(View.GONE);
            sectionSpinner.setVisibility(View.GONE);

            int gradeId2 = prefs.getInt("elog_gradeid",0);
            // When elog_gradeid differs from gradeid, the method returns here. No subjects are
            // listed, the database is not opened, and setupViews never attaches the form's
            // listeners.
            if (gradeId2 != prefs.getInt("gradeid", 0)) {
                return;
            } else {
                // Shows, for example, "GRADE 7 A" for stored grade "7" and section "A".
                gradeNameText.setText("GRADE " + gradeName2 + " " + sectionName);

                // Subject names and their ids for the selected grade
                if (gradeName2.equalsIgnoreCase("1") || gradeName2.equalsIgnoreCase("2")) {

                    // The same fixed per-grade lists as in the section listener of loadGrades. A
                    // grade name outside "1" to "12" leaves subjectNames empty.
                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Science");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Information and Communication Technology");
                    subjectNames.add("Hindi");
                    subjectNames.add("Tamil");
                    subjectNames.add("Dance");
                    subjectNames.add("Music");
                    subjectNames.add("Library");
                    subjectNames.add("P.E");
                    subjectNames.add("Art");
                    subjectNames.add("GPS");
                    subjectNames.add("Computing");
                    subjectNames.add("Yoga");
                    subjectNames.add("Clubs");
                    subjectNames.add("Zumba");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(4);
                    subjectIds.add(33);
                    subjectIds.add(34);
                    subjectIds.add(7);
                    subjectIds.add(1);
                    subjectIds.add(37);
                    subjectIds.add(38);
                    subjectIds.add(39);
                    subjectIds.add(40);
                    subjectIds.add(41);
                    subjectIds.add(42);
                    subjectIds.add(85);
                    subjectIds.add(49);
                    subjectIds.add(43);
                    subjectIds.add(60);
                } else if (gradeName2.equalsIgnoreCase("3") || gradeName2.equalsIgnoreCase("4") || gradeName2.equalsIgnoreCase("5")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Science");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Information and Communication Technology");
                    subjectNames.add("Hindi");
                    subjectNames.add("Tamil");
                    subjectNames.add("French");
                    subjectNames.add("Dance");
                    subjectNames.add("Music");
                    subjectNames.add("Library");
                    subjectNames.add("P.E");
                    subjectNames.add("Art");
                    subjectNames.add("Clubs");
                    subjectNames.add("GPS");
                    subjectNames.add("Computing");
                    subjectNames.add("Yoga");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(4);
                    subjectIds.add(33);
                    subjectIds.add(34);
                    subjectIds.add(7);
                    subjectIds.add(1);
                    subjectIds.add(18);
                    subjectIds.add(37);
                    subjectIds.add(38);
                    subjectIds.add(39);
                    subjectIds.add(40);
                    subjectIds.add(41);
                    subjectIds.add(43);
                    subjectIds.add(42);
                    subjectIds.add(85);
                    subjectIds.add(49);
                } else if (gradeName2.equalsIgnoreCase("6") || gradeName2.equalsIgnoreCase("7") || gradeName2.equalsIgnoreCase("8")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Physics");
                    subjectNames.add("Chemistry");
                    subjectNames.add("Biology");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Information and Communication Technology");
                    subjectNames.add("Hindi");
                    subjectNames.add("Tamil");
                    subjectNames.add("French");
                    subjectNames.add("Dance");
                    subjectNames.add("Music");
                    subjectNames.add("Library");
                    subjectNames.add("P.E");
                    subjectNames.add("Art");
                    subjectNames.add("Clubs");
                    subjectNames.add("Computing");
                    subjectNames.add("Yoga");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(10);
                    subjectIds.add(8);
                    subjectIds.add(9);
                    subjectIds.add(33);
                    subjectIds.add(34);
                    subjectIds.add(7);
                    subjectIds.add(1);
                    subjectIds.add(18);
                    subjectIds.add(37);
                    subjectIds.add(38);
                    subjectIds.add(39);
                    subjectIds.add(40);
                    subjectIds.add(41);
                    subjectIds.add(43);
                    subjectIds.add(85);
                    subjectIds.add(49);
                } else if (gradeName2.equalsIgnoreCase("9")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Physics");
                    subjectNames.add("Chemistry");
                    subjectNames.add("Biology");
                    subjectNames.add("Economics");
                    subjectNames.add("Business Studies");
                    subjectNames.add("Accounting");
                    subjectNames.add("Information and Communication Technology");
                    subjectNames.add("Computer Science");
                    subjectNames.add("Art and Design");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Environmental Management");
                    subjectNames.add("Hindi");
                    subjectNames.add("Tamil");
                    subjectNames.add("French");
                    subjectNames.add("P.E");
                    subjectNames.add("Clubs");
                    subjectNames.add("Design & Technology");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(10);
                    subjectIds.add(8);
                    subjectIds.add(9);
                    subjectIds.add(13);
                    subjectIds.add(15);
                    subjectIds.add(46);
                    subjectIds.add(34);
                    subjectIds.add(11);
                    subjectIds.add(47);
                    subjectIds.add(33);
                    subjectIds.add(35);
                    subjectIds.add(7);
                    subjectIds.add(1);
                    subjectIds.add(18);
                    subjectIds.add(40);
                    subjectIds.add(43);
                    subjectIds.add(83);
                } else if (gradeName2.equalsIgnoreCase("10")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Physics");
                    subjectNames.add("Chemistry");
                    subjectNames.add("Biology");
                    subjectNames.add("Economics");
                    subjectNames.add("Business Studies");
                    subjectNames.add("Accounting");
                    subjectNames.add("Information and Communication Technology");
                    subjectNames.add("Computer Science");
                    subjectNames.add("Art and Design");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Environmental Management");
                    subjectNames.add("Hindi");
                    subjectNames.add("Tamil");
                    subjectNames.add("French");
                    subjectNames.add("P.E");
                    subjectNames.add("Clubs");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(10);
                    subjectIds.add(8);
                    subjectIds.add(9);
                    subjectIds.add(13);
                    subjectIds.add(15);
                    subjectIds.add(46);
                    subjectIds.add(34);
                    subjectIds.add(11);
                    subjectIds.add(47);
                    subjectIds.add(33);
                    subjectIds.add(35);
                    subjectIds.add(7);
                    subjectIds.add(1);
                    subjectIds.add(18);
                    subjectIds.add(40);
                    subjectIds.add(43);
                } else if (gradeName2.equalsIgnoreCase("11")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Physics");
                    subjectNames.add("Chemistry");
                    subjectNames.add("Biology");
                    subjectNames.add("Economics");
                    subjectNames.add("Accounting");
                    subjectNames.add("Computer Science");
                    subjectNames.add("Art and Design");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Library");
                    subjectNames.add("P.E");
                    subjectNames.add("Business Studies");
                    subjectNames.add("IT");
                    subjectNames.add("Psychology");
                    subjectNames.add("Environmental Management");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(10);
                    subjectIds.add(8);
                    subjectIds.add(9);
                    subjectIds.add(13);
                    subjectIds.add(46);
                    subjectIds.add(11);
                    subjectIds.add(47);
                    subjectIds.add(33);
                    subjectIds.add(39);
                    subjectIds.add(40);
                    subjectIds.add(15);
                    subjectIds.add(32);
                    subjectIds.add(84);
                    subjectIds.add(35);
                } else if (gradeName2.equalsIgnoreCase("12")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Physics");
                    subjectNames.add("Chemistry");
                    subjectNames.add("Biology");
                    subjectNames.add("Economics");
                    subjectNames.add("Accounting");
                    subjectNames.add("Computer Science");
                    subjectNames.add("Art and Design");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Library");
                    subjectNames.add("P.E");
                    subjectNames.add("Business Studies");
                    subjectNames.add("IT");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(10);
                    subjectIds.add(8);
                    subjectIds.add(9);
                    subjectIds.add(13);
                    subjectIds.add(46);
                    subjectIds.add(11);
                    subjectIds.add(47);
                    subjectIds.add(33);
                    subjectIds.add(39);
                    subjectIds.add(40);
                    subjectIds.add(15);
                    subjectIds.add(32);
                }

            }
            // Reached after any of the grade branches; the database is opened before add_elog is
            // created and the form is wired.
            dbHelper = new DatabaseHelper(getActivity());
            openDatabase();
            createAddElogTable();
            setupViews();

        } else if (roleId==4){

            progressBar.setVisibility(View.INVISIBLE);
            // The grade label is hidden, because the spinners show the choice.
            gradeNameText.setVisibility(View.GONE);

            gradeName2=prefs.getString("elog_gradename","");
            sectionName=prefs.getString("elog_sectionname","");

            System.out.println("ACOGRADE : "+gradeName2);
            System.out.println("ACOSECTION : "+sectionName);

            // No grade chosen yet: load the grade list first
            if (gradeName2.equalsIgnoreCase("")) {
                // loadGrades calls setupViews itself once a real section is picked, which is why
                // this path returns without wiring the form.
                loadGrades(email, passwordHash, userId, roleId);
                return;
            } else {

                subjectNames.clear();
                subjectIds.clear();
                // fetchGrades runs asynchronously, while the subject lists below are built at once
                // from the stored grade name, so the form is wired before the reply arrives.
                fetchGrades(email, passwordHash, userId, roleId);

                if (gradeName2.equalsIgnoreCase("1") || gradeName2.equalsIgnoreCase("2")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Science");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Information and Communication Technology");
                    subjectNames.add("Hindi");
                    subjectNames.add("Tamil");
                    subjectNames.add("Dance");
                    subjectNames.add("Music");
                    subjectNames.add("Library");
                    subjectNames.add("P.E");
                    subjectNames.add("Art");
                    subjectNames.add("GPS");
                    subjectNames.add("Computing");
                    subjectNames.add("Yoga");
                    subjectNames.add("Clubs");
                    subjectNames.add("Zumba");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(4);
                    subjectIds.add(33);
                    subjectIds.add(34);
                    subjectIds.add(7);
                    subjectIds.add(1);
                    subjectIds.add(37);
                    subjectIds.add(38);
                    subjectIds.add(39);
                    subjectIds.add(40);
                    subjectIds.add(41);
                    subjectIds.add(42);
                    subjectIds.add(85);
                    subjectIds.add(49);
                    subjectIds.add(43);
                    subjectIds.add(60);
                } else if (gradeName2.equalsIgnoreCase("3") || gradeName2.equalsIgnoreCase("4") || gradeName2.equalsIgnoreCase("5")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Science");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Information and Communication Technology");
                    subjectNames.add("Hindi");
                    subjectNames.add("Tamil");
                    subjectNames.add("French");
                    subjectNames.add("Dance");
                    subjectNames.add("Music");
                    subjectNames.add("Library");
                    subjectNames.add("P.E");
                    subjectNames.add("Art");
                    subjectNames.add("Clubs");
                    subjectNames.add("GPS");
                    subjectNames.add("Computing");
                    subjectNames.add("Yoga");


                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(4);
                    subjectIds.add(33);
                    subjectIds.add(34);
                    subjectIds.add(7);
                    subjectIds.add(1);
                    subjectIds.add(18);
                    subjectIds.add(37);
                    subjectIds.add(38);
                    subjectIds.add(39);
                    subjectIds.add(40);
                    subjectIds.add(41);
                    subjectIds.add(43);
                    subjectIds.add(42);
                    subjectIds.add(85);
                    subjectIds.add(49);
                } else if (gradeName2.equalsIgnoreCase("6") || gradeName2.equalsIgnoreCase("7") || gradeName2.equalsIgnoreCase("8")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Physics");
                    subjectNames.add("Chemistry");
                    subjectNames.add("Biology");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Information and Communication Technology");
                    subjectNames.add("Hindi");
                    subjectNames.add("Tamil");
                    subjectNames.add("French");
                    subjectNames.add("Dance");
                    subjectNames.add("Music");
                    subjectNames.add("Library");
                    subjectNames.add("P.E");
                    subjectNames.add("Art");
                    subjectNames.add("Clubs");
                    subjectNames.add("Computing");
                    subjectNames.add("Yoga");


                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(10);
                    subjectIds.add(8);
                    subjectIds.add(9);
                    subjectIds.add(33);
                    subjectIds.add(34);
                    subjectIds.add(7);
                    subjectIds.add(1);
                    subjectIds.add(18);
                    subjectIds.add(37);
                    subjectIds.add(38);
                    subjectIds.add(39);
                    subjectIds.add(40);
                    subjectIds.add(41);
                    subjectIds.add(43);
                    subjectIds.add(85);
                    subjectIds.add(49);
                } else if (gradeName2.equalsIgnoreCase("9")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Physics");
                    subjectNames.add("Chemistry");
                    subjectNames.add("Biology");
                    subjectNames.add("Economics");
                    subjectNames.add("Business Studies");
                    subjectNames.add("Accounting");
                    subjectNames.add("Information and Communication Technology");
                    subjectNames.add("Computer Science");
                    subjectNames.add("Art and Design");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Environmental Management");
                    subjectNames.add("Hindi");
                    subjectNames.add("Tamil");
                    subjectNames.add("French");
                    subjectNames.add("P.E");
                    subjectNames.add("Clubs");
                    subjectNames.add("Design & Technology");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(10);
                    subjectIds.add(8);
                    subjectIds.add(9);
                    subjectIds.add(13);
                    subjectIds.add(15);
                    subjectIds.add(46);
                    subjectIds.add(34);
                    subjectIds.add(11);
                    subjectIds.add(47);
                    subjectIds.add(33);
                    subjectIds.add(35);
                    subjectIds.add(7);
                    subjectIds.add(1);
                    subjectIds.add(18);
                    subjectIds.add(40);
                    subjectIds.add(43);
                    subjectIds.add(83);
                } else if (gradeName2.equalsIgnoreCase("10")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Physics");
                    subjectNames.add("Chemistry");
                    subjectNames.add("Biology");
                    subjectNames.add("Economics");
                    subjectNames.add("Business Studies");
                    subjectNames.add("Accounting");
                    subjectNames.add("Information and Communication Technology");
                    subjectNames.add("Computer Science");
                    subjectNames.add("Art and Design");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Environmental Management");
                    subjectNames.add("Hindi");
                    subjectNames.add("Tamil");
                    subjectNames.add("French");
                    subjectNames.add("P.E");
                    subjectNames.add("Clubs");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(10);
                    subjectIds.add(8);
                    subjectIds.add(9);
                    subjectIds.add(13);
                    subjectIds.add(15);
                    subjectIds.add(46);
                    subjectIds.add(34);
                    subjectIds.add(11);
                    subjectIds.add(47);
                    subjectIds.add(33);
                    subjectIds.add(35);
                    subjectIds.add(7);
                    subjectIds.add(1);
                    subjectIds.add(18);
                    subjectIds.add(40);
                    subjectIds.add(43);
                } else if (gradeName2.equalsIgnoreCase("11")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Physics");
                    subjectNames.add("Chemistry");
                    subjectNames.add("Biology");
                    subjectNames.add("Economics");
                    subjectNames.add("Accounting");
                    subjectNames.add("Computer Science");
                    subjectNames.add("Art and Design");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Library");
                    subjectNames.add("P.E");
                    subjectNames.add("Business Studies");
                    subjectNames.add("IT");
                    subjectNames.add("Psychology");
                    subjectNames.add("Environmental Management");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(10);
                    subjectIds.add(8);
                    subjectIds.add(9);
                    subjectIds.add(13);
                    subjectIds.add(46);
                    subjectIds.add(11);
                    subjectIds.add(47);
                    subjectIds.add(33);
                    subjectIds.add(39);
                    subjectIds.add(40);
                    subjectIds.add(15);
                    subjectIds.add(32);
                    subjectIds.add(84);
                    subjectIds.add(35);
                } else if (gradeName2.equalsIgnoreCase("12")) {

                    subjectNames.add("Select Subject");
                    subjectNames.add("English");
                    subjectNames.add("Mathematics");
                    subjectNames.add("Physics");
                    subjectNames.add("Chemistry");
                    subjectNames.add("Biology");
                    subjectNames.add("Economics");
                    subjectNames.add("Accounting");
                    subjectNames.add("Computer Science");
                    subjectNames.add("Art and Design");
                    subjectNames.add("Global Perspectives");
                    subjectNames.add("Library");
                    subjectNames.add("P.E");
                    subjectNames.add("Business Studies");
                    subjectNames.add("IT");

                    subjectIds.add(0);
                    subjectIds.add(2);
                    subjectIds.add(3);
                    subjectIds.add(10);
                    subjectIds.add(8);
                    subjectIds.add(9);
                    subjectIds.add(13);
                    subjectIds.add(46);
                    subjectIds.add(11);
                    subjectIds.add(47);
                    subjectIds.add(33);
                    subjectIds.add(39);
                    subjectIds.add(40);
                    subjectIds.add(15);
                    subjectIds.add(32);
                }

            }
            dbHelper = new DatabaseHelper(getActivity());
            openDatabase();
            createAddElogTable();
            setupViews();
        }else {

            // Any other role has this form replaced by ElogGradeFragment in content_frame, and
            // none of its listeners are attached.
            ElogGradeFragment elogGradeFragment = new ElogGradeFragment();
            FragmentTransaction fm = getParentFragmentManager().beginTransaction();
            fm.replace(R.id.content_frame, elogGradeFragment);
            fm.commit();

        }
    }




    /**
     * Offers the file picker as the only source, plus Cancel. The upload button calls this after
     * emptying the file caches.
     */
    private void showPhotoSourceDialog() {
        final CharSequence[] items = { "Choose from Library", "Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        builder.setTitle("Add Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int position) {
                // The tapped position is mapped back to its label and compared with the two texts
                // above.
                if (items[position].equals("Choose from Library")) {
                    activityInput1 = "Choose from Library";
                    openFilePicker();

                } else if (items[position].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }




    /**
     * Reads the whole file at imageUri into imageBytes and converts it to Base64 in base64Content;
     * the pick callback then caches that value. If reading fails, both keep their previous values.
     */
    public void encodeUriToBase64(Uri imageUri) {
        uriString = imageUri.toString();
        // try-with-resources closes the stream whether reading succeeds or throws.
        try (InputStream iStream = requireContext().getContentResolver().openInputStream(imageUri)) {
            imageBytes = readStream(iStream);
            // Base64 turns every 3 bytes into 4 characters, so 3,000 bytes become 4,000
            // characters. The DEFAULT flag also wraps the text with line breaks.
            base64Content=Base64.encodeToString(imageBytes, Base64.DEFAULT);

            Log.d("!!!",base64Content);


        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("error","onActivityResult: " +ex.toString());
        }

    }

       /**
        * Decodes the picked image and re-encodes it as JPEG, so imageBytes and base64Content hold
        * the recompressed data, not the original file.
        */
       public void compressAndEncodeImage(Uri imageUri) {

        uriString = imageUri.toString();
        InputStream input= null;
        try {
            // A failed open is printed and leaves input null, so the decode below produces no
            // bitmap.
            input = requireContext().getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // BitmapFactory produces one still bitmap, so extra GIF frames are not kept.
        Bitmap bitmap= BitmapFactory.decodeStream(input);
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Without a bitmap the method returns early, leaving imageBytes and base64Content
        // unchanged.
        if (bitmap == null) {
            Log.d("error", "compressAndEncodeImage: image could not be decoded");
            return;
        }

          ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                // Quality 50 of 100 trades detail for size. JPEG has no alpha channel, so
                // transparent areas of a PNG do not stay transparent.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, buffer);
                    imageBytes = buffer.toByteArray();
        base64Content = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        Log.d("!!!",base64Content);
        try {
            buffer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }




    /**
     * Replaces the shared database field with a fresh connection to the
     * DatabaseHelper.DATABASE_NAME file, opened straight from the activity rather than through
     * dbHelper. Every save handler calls it before writing.
     */
    public void openDatabase() {
        // Closing first keeps at most one connection in the field; whatever it held, including the
        // helper's writable database, is closed.
        if (database != null && database.isOpen()) {
            database.close();
        }
        // MODE_PRIVATE keeps the file private to this app, and the file is created on first use.
        database = getActivity().openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * Runs on every period save and after each role setup, and does nothing when add_elog already
     * exists.
     */
    public void createAddElogTable() {
        // The handlers write numbers as quoted text, such as '1'. SQLite's INTEGER affinity stores
        // '1' as the integer 1 and applies the same conversion in comparisons such as period='1',
        // so the MAX(id) lookups still match.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "add_elog"+"("+"id"+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+"userid"+" INTEGER, "+"roleid"+" INTEGER, "+"gradeid"+" INTEGER, "+"sectionid"+" INTEGER, "+"date"+" VARCHAR, "+"day"+" VARCHAR, "+"period"+" INTEGER, "+"subject"+" VARCHAR, "+"subjectid"+" INTEGER, "+"learningengage"+" VARCHAR, "+"activity"+" VARCHAR);");
    }


    /**
     * Makes sure elog_files exists. Each row gets a sequential id, an extension in file_type and,
     * as the pick callback writes it, a URI string in file_content.
     */
    public void createElogFilesTable() {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "elog_files"+"("+"id"+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "+"file_type"+" VARCHAR, "+"file_content"+" BLOB);");
    }

    /**
     * Sets the form's starting state, fills the eight subject spinners from subjectNames and
     * attaches every listener: subject choice, text edits, calendar, the save and clear pair of
     * each period, submit and upload. Callers open the database and fill the subject lists first.
     */
    public void setupViews() {
        // Nothing has been saved yet, so clearing period 1 and submitting start out disabled.
        clearButton1.setEnabled(false);
        clearButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
        saveButton12.setEnabled(false);
        saveButton12.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
        // The stored form has a zero-padded month and day; the date picker below writes it without
        // padding.
        date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        displayDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        dateText.setText(displayDate);

        // This weekday name uses the default locale, whereas the date picker writes English names.
        String dayName = new SimpleDateFormat("EEEE").format(new Date());
        String dayText1 = "Day : " + dayName;
        dayText.setText(dayText1);
        dayLabel = dayText.getText().toString();
        // substring(6) removes the six characters of "Day : ", so "Day : Friday" leaves "Friday".
        day = dayLabel.substring(6);

        // Each spinner gets its own adapter over the shared subjectNames list.
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner1.setAdapter(arrayAdapter);

        subjectSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any choice, including the placeholder, enables saving; the save handler itself
                // rejects id 0.
                saveButton1.setEnabled(true);
                saveButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName1 = subjectNames.get(i); //i return the numeric value position
                // Period 1's subject id goes into rowIndexC, which its insert and update
                // statements use.
                rowIndexC = subjectIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        ArrayAdapter arrayAdapter2 = new ArrayAdapter(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner2.setAdapter(arrayAdapter2);

        subjectSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton2.setEnabled(true);
                saveButton2.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName2 = subjectNames.get(i); //i return the numeric value position
                subjectId2 = subjectIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter arrayAdapter3 = new ArrayAdapter(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner3.setAdapter(arrayAdapter3);

        subjectSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton3.setEnabled(true);
                saveButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName3 = subjectNames.get(i); //i return the numeric value position
                subjectId3 = subjectIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        ArrayAdapter arrayAdapter4 = new ArrayAdapter(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner4.setAdapter(arrayAdapter4);

        subjectSpinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton4.setEnabled(true);
                saveButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName4 = subjectNames.get(i); //i return the numeric value position
                subjectId4 = subjectIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        ArrayAdapter arrayAdapter5 = new ArrayAdapter(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner5.setAdapter(arrayAdapter5);

        subjectSpinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton5.setEnabled(true);
                saveButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName5 = subjectNames.get(i); //i return the numeric value position
                subjectId5 = subjectIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        ArrayAdapter arrayAdapter6 = new ArrayAdapter(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner6.setAdapter(arrayAdapter6);

        subjectSpinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName6 = subjectNames.get(i); //i return the numeric value position
                subjectId6 = subjectIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        ArrayAdapter arrayAdapter7 = new ArrayAdapter(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner7.setAdapter(arrayAdapter7);

        subjectSpinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName7 = subjectNames.get(i); //i return the numeric value position
                subjectId7 = subjectIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        ArrayAdapter arrayAdapter8 = new ArrayAdapter(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner8.setAdapter(arrayAdapter8);

        subjectSpinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName8 = subjectNames.get(i); //i return the numeric value position
                subjectId8 = subjectIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Typing in a period's field enables that period's save button again, so edits made after
        // a save can be stored.
        learningEditText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton1.setEnabled(true);
                saveButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                // Only the field being typed in shows a cursor.
                learningEditText1.setCursorVisible(true);
                activity1.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        learningEditText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton2.setEnabled(true);
                saveButton2.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText2.setCursorVisible(true);
                activity2.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        learningEditText3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton3.setEnabled(true);
                saveButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText3.setCursorVisible(true);
                activityEdit3.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        learningEditText4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton4.setEnabled(true);
                saveButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText4.setCursorVisible(true);
                activityEdit4.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        learningEditText5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton5.setEnabled(true);
                saveButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText5.setCursorVisible(true);
                activityEdit5.setCursorVisible(false);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        learningEditText6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText6.setCursorVisible(true);
                activityEdit6.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        learningEditText7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText7.setCursorVisible(true);
                activityEdit7.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        learningEditText8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText8.setCursorVisible(true);
                activityEdit8.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // The activity watchers mirror the learning watchers, with the cursor shown in the
        // activity field instead.
        activity1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton1.setEnabled(true);
                saveButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText1.setCursorVisible(false);
                activity1.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        activity2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton2.setEnabled(true);
                saveButton2.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText2.setCursorVisible(false);
                activity2.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        activityEdit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton3.setEnabled(true);
                saveButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText3.setCursorVisible(false);
                activityEdit3.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        activityEdit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton4.setEnabled(true);
                saveButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText4.setCursorVisible(false);
                activityEdit4.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        activityEdit5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton5.setEnabled(true);
                saveButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText5.setCursorVisible(false);
                activityEdit5.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        activityEdit6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton6.setEnabled(true);
                saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText6.setCursorVisible(false);
                activityEdit6.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        activityEdit7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton7.setEnabled(true);
                saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText7.setCursorVisible(false);
                activityEdit7.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        activityEdit8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton8.setEnabled(true);
                saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                learningEditText8.setCursorVisible(false);
                activityEdit8.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Opens a date picker that starts at today.
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar calendar = Calendar.getInstance();
                pickerYear = calendar.get(Calendar.YEAR);
                pickerMonth = calendar.get(Calendar.MONTH);
                pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker's month is zero-based, hence the +1. No padding is added, so
                        // month index 0 and day 7 end the stored text with "-1-7", where
                        // setupViews would write "-01-07".
                        date = String.valueOf(year) + "-" + String.valueOf(month +1) + "-" + String.valueOf(dayOfMonth);
                        // displayDate uses slashes here, while dateText shows dashes.
                        displayDate = String.valueOf(dayOfMonth) +"/"+ String.valueOf(month +1) +"/"+String.valueOf(year);
                        dateText.setText((dayOfMonth) + "-" + (month + 1) + "-" + year);
                        dateText.setTextColor(Color.BLACK);
                        // month + 1 keeps dayOfWeek's index within 1 to 12; results 0 to 6 map to
                        // Sunday through Saturday below.
                        int d = dayOfWeek(dayOfMonth, month+1, year);

                        if (d == 0)
                            dayText.setText("Day : " + "Sunday");
                        else if (d == 1)
                            dayText.setText("Day : " + "Monday");
                        else if (d == 2)
                            dayText.setText("Day : " + "Tuesday");
                        else if (d == 3)
                            dayText.setText("Day : " + "Wednesday");
                        else if (d == 4)
                            dayText.setText("Day : " + "Thursday");
                        else if (d == 5)
                            dayText.setText("Day : " + "Friday");
                        else if (d == 6)
                            dayText.setText("Day : " + "Saturday");

                        // Cuts "Day : " off the label, as setupViews does.
                        dayLabel = dayText.getText().toString();
                        day = dayLabel.substring(6);
                    }
                }, pickerYear, pickerMonth, pickerDay);
                // A minimum of one second ago and a maximum of now leave today as the only
                // selectable day.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });


        // Saves period 1 into add_elog when a date, a subject and both texts are present; each
        // missing part is flagged on screen, and nothing is written.
        saveButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period1 = 1;
                learningInput1 = learningEditText1.getText().toString().trim();
                // Doubling each single quote keeps typed text inside the SQL literal, so "it's" is
                // stored as typed.
                engageEscaped1 = learningInput1.replace("'", "''");

                activityInput1 = activity1.getText().toString().trim();
                activityEscaped1 = activityInput1.replace("'", "''");

                // Only period 1 checks the date before saving.
                if(dateText.getText().toString().equalsIgnoreCase("Select date")) {
                    dateText.setTextColor(Color.RED);
                    Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
                }

                if(engageEscaped1.isEmpty())
                    learningEditText1.setError(getString(R.string.le_err));
                if(activityEscaped1.isEmpty())
                    activity1.setError(getString(R.string.ac_err));

                // Position 0, the placeholder, has id 0.
                if (subjectSpinner1.getSelectedItemId() == 0)
                {
                    // Only the text of the selected view changes; the adapter item stays "Select
                    // Subject".
                    TextView selectedTextView = (TextView) subjectSpinner1.getSelectedView();
                    selectedTextView.setText("Please select subject");
                    selectedTextView.setTextColor(Color.RED);
                }

                if (!dateText.getText().toString().equalsIgnoreCase("Select date"))
                {
                    if(subjectSpinner1.getSelectedItemId() != 0) {
                        if (!engageEscaped1.isEmpty() && !activityEscaped1.isEmpty())
                        {
                            dbHelper = new DatabaseHelper(getActivity());
                            openDatabase();
                            createAddElogTable();
                            // The counter moves only when every check has passed, so rejected
                            // clicks do not turn the first save into an update.
                            saveCount1++;
                            System.out.println("@@@@@@@"+saveCount1);
                            String insertTeacher, UpdateTeacher;
                            // The first save of a period inserts its row, later saves update it.
                            if (saveCount1 == 1)
                            {
                                System.out.println("########"+saveCount1);
                                // userId, roleId, gradeId and sectionId are taken from the fields
                                // as bindViews or the section listeners last set them.
                                insertTeacher = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES('" + userId + "','" + roleId + "', '" + gradeId + "','" + sectionId + "','" + date + "','" + day + "','" +period1 +"','" + subjectName1 + "','" + rowIndexC + "','" +engageEscaped1+ "','" +activityEscaped1+ "');";
                                database.execSQL(insertTeacher);
                            }
                            else if (saveCount1 >= 1)
                            {
                                System.out.println("$$$$$$$$$$"+saveCount1);
                                // Updates the newest add_elog row whose period is '1', the one
                                // the first save inserted. date and day are not touched here;
                                // saveButton12 sets them.
                                UpdateTeacher = " UPDATE " + "add_elog" + " SET subject = '" + subjectName1 + "', subjectid = '" + rowIndexC +"', learningengage = '" +engageEscaped1+ "', activity = '" +activityEscaped1+ "' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='"+period1+"')";
                                database.execSQL(UpdateTeacher);
                            }
                            // The save button stays grey until the next edit or subject choice,
                            // while clear and submit become available.
                            saveButton1.setEnabled(false);
                            saveButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                            // Only period 1's save enables submit; saves of periods 2 to 8 leave
                            // it as it is.
                            saveButton12.setEnabled(true);
                            saveButton12.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                            clearButton1.setEnabled(true);
                            clearButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape));

                            learningEditText1.setCursorVisible(false);
                            activity1.setCursorVisible(false);
                        }
                    }
                }
            }
        });

        // Empties period 1's inputs and blanks its stored row.
        clearButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner1.setSelection(0);
                learningEditText1.getText().clear();
                activity1.getText().clear();
                period1 = 1;
                clearButton1.setEnabled(false);
                clearButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                // The period-1 row is blanked, not deleted. saveCount1 is not reset, so the next
                // period-1 save goes down the UPDATE path, which needs this row to still exist.
                String updateTeacher = " UPDATE " + "add_elog" + " SET subject = '" + "" + "', subjectid = '" + "" +"', learningengage = '" + "" + "', activity = '" + "" + "' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='"+period1+"')";
                database.execSQL(updateTeacher);
                // Submit stays disabled until period 1 is saved again.
                saveButton12.setEnabled(false);
                saveButton12.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
            }
        });

        // Saves period 2 the way period 1 is saved, but without the date check and without
        // enabling submit.
        saveButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period2 = 2;
                learningInput2 = learningEditText2.getText().toString().trim();
                engageEscaped2 = learningInput2.replace("'", "''");

                activityInput2 = activity2.getText().toString().trim();
                activityEscaped2 = activityInput2.replace("'", "''");

                if(engageEscaped2.isEmpty())
                    learningEditText2.setError(getString(R.string.le_err));
                if(activityEscaped2.isEmpty())
                    activity2.setError(getString(R.string.ac_err));


                if (subjectSpinner2.getSelectedItemId() == 0)
                {
                    TextView selectedTextView = (TextView) subjectSpinner2.getSelectedView();
                    selectedTextView.setText("Please select subject");
                    selectedTextView.setTextColor(Color.RED);
                }

                if(subjectSpinner2.getSelectedItemId() != 0) {
                    if (!engageEscaped2.isEmpty() && !activityEscaped2.isEmpty()) {
                        dbHelper = new DatabaseHelper(getActivity());
                        openDatabase();
                        createAddElogTable();
                        String insertTeacher, UpdateTeacher;
                        saveCount2 = saveCount2 + 1;
                        if (saveCount2 == 1) {
                            insertTeacher = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES('" + userId + "','" + roleId + "', '" + gradeId + "','" + sectionId + "','" + date + "','" + day + "','" + period2 + "','" + subjectName2 + "','" + subjectId2 + "','" + engageEscaped2 + "','" + activityEscaped2 + "');";
                            database.execSQL(insertTeacher);
                        } else if (saveCount2 >= 1) {
                            // Updates the newest row with period '2', the one the first save
                            // inserted.
                            UpdateTeacher = " UPDATE " + "add_elog" + " SET subject = '" + subjectName2 + "', subjectid = '" + subjectId2 + "', learningengage = '" + engageEscaped2 + "', activity = '" + activityEscaped2 + "' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period2 + "')";
                            database.execSQL(UpdateTeacher);
                        }
                        saveButton2.setEnabled(false);
                        saveButton2.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                        learningEditText2.setCursorVisible(false);
                        activity2.setCursorVisible(false);

                        clearButton2.setEnabled(true);
                        clearButton2.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                    }
                }
            }
        });

        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner2.setSelection(0);
                learningEditText2.getText().clear();
                activity2.getText().clear();
                period2 = 2;
                clearButton2.setEnabled(false);
                clearButton2.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                // Deletes the newest add_elog row whose period is '2', the one the first save
                // inserted, so the next save inserts again.
                saveCount2 = 0;
                String updateTeacher = " DELETE FROM " + "add_elog" +" WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period2 +"')";
                database.execSQL(updateTeacher);
            }
        });

        // Period 3 follows the same checks and the same insert-or-update rule as period 2, using
        // saveCount3 and subjectId3.
        saveButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period3 = 3;
                learningInput3 = learningEditText3.getText().toString().trim();
                engageEscaped3 = learningInput3.replace("'", "''");

                activityText3 = activityEdit3.getText().toString().trim();
                activityEscaped3 = activityText3.replace("'", "''");

                if(engageEscaped3.isEmpty())
                    learningEditText3.setError(getString(R.string.le_err));
                if(activityEscaped3.isEmpty())
                    activityEdit3.setError(getString(R.string.ac_err));

                if (subjectSpinner3.getSelectedItemId() == 0)
                {
                    TextView selectedTextView = (TextView) subjectSpinner3.getSelectedView();
                    selectedTextView.setText("Please select subject");
                    selectedTextView.setTextColor(Color.RED);
                }

                if(subjectSpinner3.getSelectedItemId() != 0) {
                    if (!engageEscaped3.isEmpty() && !activityEscaped3.isEmpty()) {
                        dbHelper = new DatabaseHelper(getActivity());
                        openDatabase();
                        createAddElogTable();
                        String insertTeacher, UpdateTeacher;
                        saveCount3 = saveCount3 + 1;
                        if (saveCount3 == 1) {
                            insertTeacher = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES('" + userId + "','" + roleId + "', '" + gradeId + "','" + sectionId + "','" + date + "','" + day + "','" + period3 + "','" + subjectName3 + "','" + subjectId3 + "','" + engageEscaped3 + "','" + activityEscaped3 + "');";
                            database.execSQL(insertTeacher);
                        } else if (saveCount3 >= 1) {
                            UpdateTeacher = " UPDATE " + "add_elog" + " SET subject = '" + subjectName3 + "', subjectid = '" + subjectId3 + "', learningengage = '" + engageEscaped3 + "', activity = '" + activityEscaped3 + "' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period3 + "')";
                            database.execSQL(UpdateTeacher);
                        }
                        saveButton3.setEnabled(false);
                        saveButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                        learningEditText3.setCursorVisible(false);
                        activityEdit3.setCursorVisible(false);
                        clearButton3.setEnabled(true);
                        clearButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                    }
                }
            }
        });

        // Resets period 3 and deletes the newest row whose period is '3'.
        clearButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner3.setSelection(0);
                learningEditText3.getText().clear();
                activityEdit3.getText().clear();
                period3 = 3;
                clearButton3.setEnabled(false);
                clearButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                saveCount3 = 0;
                String updateTeacher = " DELETE FROM " + "add_elog" +" WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period3 +"')";
                database.execSQL(updateTeacher);
            }
        });

        // Period 4 follows the same steps, using saveCount4, subjectId4 and the period-4 fields.
        saveButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period4 = 4;
                learningInput4 = learningEditText4.getText().toString().trim();
                engageEscaped4 = learningInput4.replace("'", "''");

                activityText4 = activityEdit4.getText().toString().trim();
                activityEscaped4 = activityText4.replace("'", "''");

                if(engageEscaped4.isEmpty())
                    learningEditText4.setError(getString(R.string.le_err));
                if(activityEscaped4.isEmpty())
                    activityEdit4.setError(getString(R.string.ac_err));

                if (subjectSpinner4.getSelectedItemId() == 0)
                {
                    TextView selectedTextView = (TextView) subjectSpinner4.getSelectedView();
                    selectedTextView.setText("Please select subject");
                    selectedTextView.setTextColor(Color.RED);
                }

                if(subjectSpinner4.getSelectedItemId() != 0) {
                    if (!engageEscaped4.isEmpty() && !activityEscaped4.isEmpty()) {
                        dbHelper = new DatabaseHelper(getActivity());
                        openDatabase();
                        createAddElogTable();
                        String insertTeacher, UpdateTeacher;
                        saveCount4 = saveCount4 + 1;
                        if (saveCount4 == 1) {
                            insertTeacher = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES('" + userId + "','" + roleId + "', '" + gradeId + "','" + sectionId + "','" + date + "','" + day + "','" + period4 + "','" + subjectName4 + "','" + subjectId4 + "','" + engageEscaped4 + "','" + activityEscaped4 + "');";
                            database.execSQL(insertTeacher);
                        } else if (saveCount4 >= 1) {
                            UpdateTeacher = " UPDATE " + "add_elog" + " SET subject = '" + subjectName4 + "', subjectid = '" + subjectId4 + "', learningengage = '" + engageEscaped4 + "', activity = '" + activityEscaped4 + "' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period4 + "')";
                            database.execSQL(UpdateTeacher);
                        }
                        saveButton4.setEnabled(false);
                        saveButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                        learningEditText4.setCursorVisible(false);
                        activityEdit4.setCursorVisible(false);
                        clearButton4.setEnabled(true);
                        clearButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                    }
                }
            }
        });

        // Resets period 4 and deletes the newest row whose period is '4'.
        clearButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner4.setSelection(0);
                learningEditText4.getText().clear();
                activityEdit4.getText().clear();
                period4 = 4;
                clearButton4.setEnabled(false);
                clearButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                saveCount4 = 0;
                String updateTeacher = " DELETE FROM " + "add_elog" +" WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period4 +"')";
                database.execSQL(updateTeacher);
            }
        });

        // Period 5 follows the same steps, using saveCount5, subjectId5 and the period-5 fields.
        saveButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period5 = 5;
                rawLearning5 = learningEditText5.getText().toString().trim();
                escapedLearning5 = rawLearning5.replace("'", "''");

                activityText5 = activityEdit5.getText().toString().trim();
                activityEscaped5 = activityText5.replace("'", "''");

                if(escapedLearning5.isEmpty())
                    learningEditText5.setError(getString(R.string.le_err));
                if(activityEscaped5.isEmpty())
                    activityEdit5.setError(getString(R.string.ac_err));

                if (subjectSpinner5.getSelectedItemId() == 0)
                {
                    TextView selectedTextView = (TextView) subjectSpinner5.getSelectedView();
                    selectedTextView.setText("Please select subject");
                    selectedTextView.setTextColor(Color.RED);
                }

                if(subjectSpinner5.getSelectedItemId() != 0) {
                    if (!escapedLearning5.isEmpty() && !activityEscaped5.isEmpty()) {
                        dbHelper = new DatabaseHelper(getActivity());
                        openDatabase();
                        createAddElogTable();
                        String insertTeacher, UpdateTeacher;
                        saveCount5 = saveCount5 + 1;
                        if (saveCount5 == 1) {
                            insertTeacher = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES('" + userId + "','" + roleId + "', '" + gradeId + "','" + sectionId + "','" + date + "','" + day + "','" + period5 + "','" + subjectName5 + "','" + subjectId5 + "','" + escapedLearning5 + "','" + activityEscaped5 + "');";
                            database.execSQL(insertTeacher);
                        } else if (saveCount5 >= 1) {
                            UpdateTeacher = " UPDATE " + "add_elog" + " SET subject = '" + subjectName5 + "', subjectid = '" + subjectId5 + "', learningengage = '" + escapedLearning5 + "', activity = '" + activityEscaped5 + "' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period5 + "')";
                            database.execSQL(UpdateTeacher);
                        }
                        saveButton5.setEnabled(false);
                        saveButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                        learningEditText5.setCursorVisible(false);
                        activityEdit5.setCursorVisible(false);
                        clearButton5.setEnabled(true);
                        clearButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                    }
                }
            }
        });

        // Resets period 5 and deletes the newest row whose period is '5'.
        clearButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner5.setSelection(0);
                learningEditText5.getText().clear();
                activityEdit5.getText().clear();
                period5 = 5;
                clearButton5.setEnabled(false);
                clearButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                saveCount5 = 0;
                String updateTeacher = " DELETE FROM " + "add_elog" +" WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period5 +"')";
                database.execSQL(updateTeacher);
            }
        });

        // Period 6 follows the same steps, using saveCount6 and subjectId6.
        saveButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period6 = 6;
                rawLearning6 = learningEditText6.getText().toString().trim();
                escapedLearning6 = rawLearning6.replace("'", "''");

                activityText6 = activityEdit6.getText().toString().trim();
                activityEscaped6 = activityText6.replace("'", "''");

                if(escapedLearning6.isEmpty())
                    learningEditText6.setError(getString(R.string.le_err));
                if(activityEscaped6.isEmpty())
                    activityEdit6.setError(getString(R.string.ac_err));

                if (subjectSpinner6.getSelectedItemId() == 0)
                {
                    TextView selectedTextView = (TextView) subjectSpinner6.getSelectedView();
                    selectedTextView.setText("Please select subject");
                    selectedTextView.setTextColor(Color.RED);
                }

                if(subjectSpinner6.getSelectedItemId() != 0) {
                    if (!escapedLearning6.isEmpty() && !activityEscaped6.isEmpty()) {
                        dbHelper = new DatabaseHelper(getActivity());
                        openDatabase();
                        createAddElogTable();
                        String insertTeacher, UpdateTeacher;
                        saveCount6 = saveCount6 + 1;
                        if (saveCount6 == 1) {
                            insertTeacher = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES('" + userId + "','" + roleId + "', '" + gradeId + "','" + sectionId + "','" + date + "','" + day + "','" + period6 + "','" + subjectName6 + "','" + subjectId6 + "','" + escapedLearning6 + "','" + activityEscaped6 + "');";
                            database.execSQL(insertTeacher);
                        } else if (saveCount6 >= 1) {
                            UpdateTeacher = " UPDATE " + "add_elog" + " SET subject = '" + subjectName6 + "', subjectid = '" + subjectId6 + "', learningengage = '" + escapedLearning6 + "', activity = '" + activityEscaped6 + "' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period6 + "')";
                            database.execSQL(UpdateTeacher);
                        }
                        saveButton6.setEnabled(false);
                        saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                        learningEditText6.setCursorVisible(false);
                        activityEdit6.setCursorVisible(false);
                        clearButton6.setEnabled(true);
                        clearButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                    }
                }
            }
        });


        // Resets period 6 and deletes the newest row whose period is '6'.
        clearButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner6.setSelection(0);
                learningEditText6.getText().clear();
                activityEdit6.getText().clear();
                period6 = 6;
                clearButton6.setEnabled(false);
                clearButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                saveCount6 = 0;
                String updateTeacher = " DELETE FROM " + "add_elog" +" WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period6 +"')";
                database.execSQL(updateTeacher);
            }
        });


        // Period 7 follows the same steps, using saveCount7 and subjectId7.
        saveButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period7 = 7;
                learningEngageText7 = learningEditText7.getText().toString().trim();
                escapedLearning7 = learningEngageText7.replace("'", "''");

                activityText7 = activityEdit7.getText().toString().trim();
                escapedActivity7 = activityText7.replace("'", "''");

                if(escapedLearning7.isEmpty())
                    learningEditText7.setError(getString(R.string.le_err));
                if(escapedActivity7.isEmpty())
                    activityEdit7.setError(getString(R.string.ac_err));

                if (subjectSpinner7.getSelectedItemId() == 0)
                {
                    TextView selectedTextView = (TextView) subjectSpinner7.getSelectedView();
                    selectedTextView.setText("Please select subject");
                    selectedTextView.setTextColor(Color.RED);
                }

                if(subjectSpinner7.getSelectedItemId() != 0) {
                    if (!escapedLearning7.isEmpty() && !escapedActivity7.isEmpty()) {
                        dbHelper = new DatabaseHelper(getActivity());
                        openDatabase();
                        createAddElogTable();
                        String insertTeacher, UpdateTeacher;
                        saveCount7 = saveCount7 + 1;
                        if (saveCount7 == 1) {
                            insertTeacher = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES('" + userId + "','" + roleId + "', '" + gradeId + "','" + sectionId + "','" + date + "','" + day + "','" + period7 + "','" + subjectName7 + "','" + subjectId7 + "','" + escapedLearning7 + "','" + escapedActivity7 + "');";
                            database.execSQL(insertTeacher);
                        } else if (saveCount7 >= 1) {
                            UpdateTeacher = " UPDATE " + "add_elog" + " SET subject = '" + subjectName7 + "', subjectid = '" + subjectId7 + "', learningengage = '" + escapedLearning7 + "', activity = '" + escapedActivity7 + "' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period7 + "')";
                            database.execSQL(UpdateTeacher);
                        }
                        saveButton7.setEnabled(false);
                        saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                        learningEditText7.setCursorVisible(false);
                        activityEdit7.setCursorVisible(false);
                        clearButton7.setEnabled(true);
                        clearButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                    }
                }
            }
        });

        // Resets period 7 and deletes the newest row whose period is '7'.
        clearButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner7.setSelection(0);
                learningEditText7.getText().clear();
                activityEdit7.getText().clear();
                period7 = 7;
                clearButton7.setEnabled(false);
                clearButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                saveCount7 = 0;
                String updateTeacher = " DELETE FROM " + "add_elog" +" WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period7 +"')";
                database.execSQL(updateTeacher);
            }
        });

        // Period 8 follows the same steps, using saveCount8 and subjectId8.
        saveButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period8 = 8;
                learningEngageText8 = learningEditText8.getText().toString().trim();
                escapedLearning8 = learningEngageText8.replace("'", "''");

                activityText8 = activityEdit8.getText().toString().trim();
                escapedActivity8 = activityText8.replace("'", "''");

                if(escapedLearning8.isEmpty())
                    learningEditText8.setError(getString(R.string.le_err));
                if(escapedActivity8.isEmpty())
                    activityEdit8.setError(getString(R.string.ac_err));

                if (subjectSpinner8.getSelectedItemId() == 0)
                {
                    TextView selectedTextView = (TextView) subjectSpinner8.getSelectedView();
                    selectedTextView.setText("Please select subject");
                    selectedTextView.setTextColor(Color.RED);
                }
                if(subjectSpinner8.getSelectedItemId() != 0) {
                    if (!escapedLearning8.isEmpty() && !escapedActivity8.isEmpty()) {
                        dbHelper = new DatabaseHelper(getActivity());
                        openDatabase();
                        createAddElogTable();
                        String insertTeacher, UpdateTeacher;
                        saveCount8 = saveCount8 + 1;
                        if (saveCount8 == 1) {
                            insertTeacher = "INSERT INTO " + "add_elog" + " (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES('" + userId + "','" + roleId + "', '" + gradeId + "','" + sectionId + "','" + date + "','" + day + "','" + period8 + "','" + subjectName8 + "','" + subjectId8 + "','" + escapedLearning8 + "','" + escapedActivity8 + "');";
                            database.execSQL(insertTeacher);
                        } else if (saveCount8 >= 1) {
                            UpdateTeacher = " UPDATE " + "add_elog" + " SET subject = '" + subjectName8 + "', subjectid = '" + subjectId8 + "', learningengage = '" + escapedLearning8 + "', activity = '" + escapedActivity8 + "' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period8 + "')";
                            database.execSQL(UpdateTeacher);
                        }
                        saveButton8.setEnabled(false);
                        saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                        learningEditText8.setCursorVisible(false);
                        activityEdit8.setCursorVisible(false);
                        clearButton8.setEnabled(true);
                        clearButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                    }
                }
            }
        });

        // Resets period 8 and deletes the newest row whose period is '8'.
        clearButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner8.setSelection(0);
                learningEditText8.getText().clear();
                activityEdit8.getText().clear();
                period8 = 8;
                clearButton8.setEnabled(false);
                clearButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                saveCount8 = 0;
                String updateTeacher = " DELETE FROM " + "add_elog" +" WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period8 +"')";
                database.execSQL(updateTeacher);
            }
        });


        // Stamps the chosen date and day on the period-1 rows, stores the note and opens the
        // preview.
        saveButton12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noteText = noteEdit.getText().toString().trim();

                // period1 is 0 until a period-1 save or clear sets it, so it is fixed here before
                // going into the WHERE text.
                period1 = 1;

                if (dateText.getText().toString().equalsIgnoreCase("Select date")) {
                    dateText.setTextColor(Color.RED);
                    Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
                }

                if (dateText.getText().toString().equalsIgnoreCase("Select date")){ }
                else {
                    // Every row whose period is 1 is updated, not only the newest; rows of periods
                    // 2 to 8 keep the date and day they were saved with.
                    String updateTeacher = " UPDATE " + "add_elog" + " SET " + " date = '" + date + "', day = '" +day+ "' " + " WHERE period='" + period1 + "'";
                    database.execSQL(updateTeacher);
                    // An empty note leaves any earlier elog_note in place.
                    if(!noteText.isEmpty())
                    {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("elog_note", noteText);
                        editor.commit();
                    }
                    saveButton12.setEnabled(false);
                    saveButton12.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    // No extras are put on the intent.
                    Intent intent = new Intent(getContext(), PreviewaddeLogTeacherActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Starts a new pick with empty caches. If the dialog is cancelled, the caches stay empty
        // and nothing is added.
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cachedEntries1.clear();
                cachedEntries2.clear();
                cachedEntries3.clear();
                cachedEntries4.clear();
                showPhotoSourceDialog();
            }
        });
    }

    /**
     * Copies the whole stream into memory. Both callers first apply the 5000 KB limit.
     */
    public byte[] readStream(InputStream inputStream) throws IOException {
        /*Creates a resizable array to hold the incoming data and initializes a buffer
        to read in chunks of 1024 bytes */
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        /* Loop that continues until there's no more data to read. Reads data from 'inputStream'
         * into 'buffer' and returns number of bytes read*/
        while ((length = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length); // Write the read data
        }

        // Return the complete stream as a byte array
        return outputStream.toByteArray();
    }

    /**
     * Unlocks the drawer, inflates the form and runs bindViews, which decides by role what the
     * form shows and whether it is wired.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NavigationActivity.unlockDrawer();
        View view = inflater.inflate(R.layout.fragment_add_elog_teacher, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes whichever connection the field holds at the end, whether it came from
        // openDatabase or from the helper.
        if (database != null && database.isOpen()) {
            database.close();
        }
    }
}
