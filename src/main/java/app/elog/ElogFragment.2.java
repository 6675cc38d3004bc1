package app.elog;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import app.db.DatabaseHelper;
import java.util.ArrayList;
import org.galvivio.velammaldigital.R;

public class ElogFragment extends Fragment{

    AppCompatButton  uploadButton;
    CardView cardSix;
    String buttonOneText,buttonTwoText,buttonOneTag;
    String subjectName4,subjectName5,subjectName6,subjectName8;
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    Cursor cursor=null;
    ArrayList<String> cachedEntries1 = null,cachedEntries2=null,cachedEntries3 = null,cachedEntries4 = null;
    ArrayList<String> namesL = null;
    ArrayList<String> contentList = null;
    TableLayout tableLayout;
    String buttonFourText;
    int columnCountA;
    AlertDialog activity;
    View currentRow;
    int userId;
    int colIndexE;
    int roleId;

    /**
     * Registered in a field initializer so the launcher exists before the fragment is created;
     * registering later in the lifecycle throws.
     */
    private ActivityResultLauncher<Intent> filePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback < ActivityResult > () {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Every result code except RESULT_CANCELED passes this test, RESULT_OK
                    // included.
                    if (result.getResultCode() == Activity.RESULT_OK || result.getResultCode() != Activity.RESULT_CANCELED) {
                        Intent data = result.getData();
                        System.out.println("2222222222222");

                        if (data != null) {
                            ClipData clipData = data.getClipData();
                            System.out.println("444444444444");
                            if (clipData != null) {
                                System.out.println("555555555555");

                                int count = data.getClipData().getItemCount();
                                for (int i = 0; i < count; i++) {

                                    Uri rawUri = data.getClipData().getItemAt(i).getUri();
                                    String rawFilePathString = rawUri.getLastPathSegment();

                                    System.out.println("dddd" + rawUri);
                                    System.out.println("eeee" + rawFilePathString);

                                    Cursor cursor = t().getContentResolver().query(rawUri, null, null, null, null);
                                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                                    cursor.moveToFirst();

                                    String fileName = cursor.getString(nameIndex);
                                    // SIZE is in bytes and integer division gives whole KiB, so
                                    // the 5000 limit below accepts up to 5,120,000 bytes plus 1023
                                    // (still 5000) and rejects 5,121,024 (5001).
                                    long fileSize = cursor.getLong(sizeIndex)/1024;

                                    // The display name must contain a dot; lastIndexOf returns -1
                                    // otherwise and substring(0, -1) throws here, outside any try.
                                    String fileNameWithoutExtension = fileName.substring(0, fileName.lastIndexOf("."));
                                    // "my  report v2" becomes "my_report_v2"; this value is only
                                    // printed.
                                    String fileNameWithSpacesReplaced = fileNameWithoutExtension.replaceAll("\\s+", "_");
                                    // Takes only the text after the last dot, so
                                    // "report.final.PDF" gives "PDF", matched case-insensitively
                                    // below.
                                    String fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);
                                    System.out.println("#####" + fileNameWithSpacesReplaced+fileExtension+" "+sizeIndex+" "+fileSize);
                                    if (fileSize <= 5000) {
                                        if (fileExtension.equalsIgnoreCase("pdf") || fileExtension.equalsIgnoreCase("doc") || fileExtension.equalsIgnoreCase("docx") || fileExtension.equalsIgnoreCase("xls") || fileExtension.equalsIgnoreCase("xlsx") || fileExtension.equalsIgnoreCase("txt")) {
                                            // Extensions outside both lists get no encoding but
                                            // are still cached and inserted below.
                                            encodeUriToBase64(rawUri);
                                        } else if (fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("gif")) {
                                            compressAndEncodeImage(rawUri);
                                        }
                                        try {
                                            // The four lists are appended together so one index
                                            // refers to the same file in each; the insert loop
                                            // relies on that for cachedEntries1 and
                                            // cachedEntries3.
                                            cachedEntries1.add(rawUri.toString());
                                            cachedEntries2.add(buttonOneTag);
                                            cachedEntries3.add(fileExtension);
                                            cachedEntries4.add(fileName);

                                            System.out.println("@@@@@@@" + cachedEntries1);

                                        } catch (Exception e) {
                                            Log.e("TAG", "File select error", e);
                                        }
                                    } else {
                                        // An oversized file is left out of the cache, but the
                                        // insert loop below still runs for whatever is already
                                        // cached.
                                        Toast.makeText(m(), "Filesize is greater", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                try {
                                    // Inserts every entry in the cache, not just files from this
                                    // pick, because the lists are never cleared in this callback.
                                    for( columnCountA = 0; columnCountA < cachedEntries1.size(); columnCountA++) {
                                        String subjectName4 = cachedEntries1.get(columnCountA);
                                        String subjectName6 = cachedEntries3.get(columnCountA);

                                        // The helper is rebuilt and the database opened and closed
                                        // once per inserted row.
                                        dbHelper = new DatabaseHelper(t());
                                        openDatabase();
                                        createElogFilesTable();

                                        // Inserting into the elog_files table
                                        String elogFilesQuery = "INSERT INTO elog_files (file_type,file_content) VALUES(?, ?);";
                                        // file_content stores the content URI string, not the file
                                        // bytes; removal and preview below both use this value.
                                        database.execSQL(elogFilesQuery, new Object[]{subjectName6, subjectName4});
                                        database.close();
                                    }
                                    try {
                                        dbHelper = new DatabaseHelper(t());
                                        openDatabase();
                                        createElogFilesTable();
                                        database = dbHelper.getWritableDatabase();
                                        // Cleared first so the two lists match the table rows one
                                        // to one by index.
                                        contentList.clear();
                                        namesL.clear();

                                        // Reads every stored row, so the table shows all files
                                        // saved so far, not only the latest selection.
                                        cursor = database.rawQuery("SELECT * FROM elog_files", null);

                                        // With an empty table the existing rows on screen are left
                                        // as they are.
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
                                                // Cleared before rebuilding so earlier rows are not
                                                // shown twice.
                                                tableLayout.removeAllViews();

                                                for (int i = 0; i < namesL.size(); i++) {
                                                    sno++;
                                                    tableLayout.setVisibility(View.VISIBLE);
                                                    String content = contentList.get(i);
                                                    String name = namesL.get(i);

                                                    // Inflated without a parent; the row gets its layout
                                                    // params when addView attaches it.
                                                    currentRow = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);

                                                    TextView textId = (TextView) currentRow.findViewById(R.id.sno_text);
                                                    TextView uplodSubId = (TextView) currentRow.findViewById(R.id.file_type);
                                                    TextView buttonId = (TextView) currentRow.findViewById(R.id.txt_uploaded);
                                                    TextView buttonSId = (TextView) currentRow.findViewById(R.id.txt_remove);
                                                    TableRow tableRow = (TableRow)currentRow.findViewById(R.id.tbl_row);
                                                    // The uploaded marker stays invisible but keeps its
                                                    // space, while the serial number text takes no
                                                    // space.
                                                    buttonId.setVisibility(View.INVISIBLE);
                                                    textId.setVisibility(View.GONE);

                                                    // Only these six document types and the four image
                                                    // types below get a label; any other extension
                                                    // leaves the row text as inflated.
                                                    if (name.equalsIgnoreCase("pdf") || name.equalsIgnoreCase("doc") || name.equalsIgnoreCase("docx") || name.equalsIgnoreCase("xls") || name.equalsIgnoreCase("xlsx") || name.equalsIgnoreCase("txt")) {
                                                        // The numbers are concatenated as text, not added:
                                                        // userId 12, colIndexE 3, roleId 4, sno 5 give
                                                        // "FILE_12345.pdf".
                                                        uplodSubId.setText("FILE_" + userId + colIndexE + roleId + sno + "." + name);
                                                    } else if (name.equalsIgnoreCase("png") || name.equalsIgnoreCase("jpg") || name.equalsIgnoreCase("jpeg") || name.equalsIgnoreCase("gif")) {
                                                        System.out.println("CCCC" + userId + colIndexE + roleId + sno);
                                                        uplodSubId.setText("IMG_" + userId + colIndexE + roleId + sno + "." + name);
                                                    }
                                                    tableLayout.addView(currentRow);

                                                    buttonSId.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            // The remove view's direct parent in file_content_ap
                                                            // must be a TableRow, or this cast throws.
                                                            TableRow rowView = (TableRow) v.getParent();

                                                            // The position is looked up at click time because
                                                            // earlier removals shift the rows after them.
                                                            int index = tableLayout.indexOfChild(rowView);
                                                            System.out.println("123INDEX "+index + name);

                                                            dbHelper = new DatabaseHelper(t());
                                                            openDatabase();
                                                            createElogFilesTable();

                                                            // Delete the stored file of the removed row
                                                            String deleteQuery = "DELETE FROM elog_files WHERE file_content = ?";
                                                            // Matches on file_content, so every row holding the
                                                            // same URI is deleted by one click, while only this
                                                            // one view is removed.
                                                            database.execSQL(deleteQuery, new Object[]{content});

                                                            database.close();
                                                            tableLayout.removeViewAt(index);
                                                        }
                                                    });

                                                    uplodSubId.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {

                                                            // Only jpg, jpeg and png open a preview; gif and
                                                            // document rows ignore the tap.
                                                            if (name.equalsIgnoreCase("JPEG") || name.equalsIgnoreCase("jpg") || name.equalsIgnoreCase("jpeg") || name.equalsIgnoreCase("png")) {
                                                                System.out.println("FFFF " + content);
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(m());
                                                                View customView = m().getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                                ImageView imdia = customView.findViewById(R.id.imgdia);
                                                                TextView imclose = customView.findViewById(R.id.imgclose);

                                                                // Glide loads the stored URI string directly.
                                                                Glide.with(m()).load(content).into(imdia);
                                                                imclose.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        // Dismisses whatever dialog the field holds when the
                                                                        // close view is tapped, which is the most recently
                                                                        // created one.
                                                                        activity.dismiss();
                                                                    }
                                                                });
                                                                builder.setView(customView);
                                                                // Kept in a field so the close listener above can
                                                                // reach the dialog after creation.
                                                                activity = builder.create();
                                                                activity.show();
                                                                // Tapping outside no longer closes the dialog; the
                                                                // close view or back does.
                                                                activity.setCanceledOnTouchOutside(false);
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    } finally {
                                        // Closes the cursor field used for the SELECT; the
                                        // per-file cursor from the pick loop is a separate local.
                                        if (cursor != null) {
                                            cursor.close();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (data.getData() != null){
                                System.out.println("6666666666");
                                Uri rawUri = data.getData();
                                String rawFilePathString = rawUri.getLastPathSegment();

                                System.out.println("dddd" + rawUri);
                                System.out.println("eeee" + rawFilePathString);

                                // The query must return at least one row with DISPLAY_NAME and
                                // SIZE, as moveToFirst's result is not checked.
                                Cursor fileCursor = t().getContentResolver().query(rawUri, null, null, null, null);
                                int nameIndex = fileCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int sizeIndex = fileCursor.getColumnIndex(OpenableColumns.SIZE);
                                fileCursor.moveToFirst();

                                String fileName = fileCursor.getString(nameIndex);
                                // Same KiB conversion and 5000 limit as the multi-select branch.
                                long fileSize = fileCursor.getLong(sizeIndex)/1024;

                                // Same precondition: the name must contain a dot.
                                String fileNameWithoutExtension = fileName.substring(0, fileName.lastIndexOf("."));
                                String fileNameWithSpacesReplaced = fileNameWithoutExtension.replaceAll("\\s+", "_");
                                String fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);
                                System.out.println("%%%%%" + fileNameWithSpacesReplaced+fileExtension+" "+sizeIndex+" "+fileSize);

                                if (fileSize <= 5000) {
                                    if (fileExtension.equalsIgnoreCase("pdf") || fileExtension.equalsIgnoreCase("doc") || fileExtension.equalsIgnoreCase("docx") || fileExtension.equalsIgnoreCase("xls") || fileExtension.equalsIgnoreCase("xlsx") || fileExtension.equalsIgnoreCase("txt")) {
                                        encodeUriToBase64(rawUri);
                                    } else if (fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("gif")) {
                                        compressAndEncodeImage(rawUri);
                                    }

                                    try {
                                        // Appended in step, as in the multi-select branch, so
                                        // index i refers to the same file in all four lists.
                                        cachedEntries1.add(rawUri.toString());
                                        cachedEntries2.add(buttonOneTag);
                                        cachedEntries3.add(fileExtension);
                                        cachedEntries4.add(fileName);

                                        System.out.println("@@@@@@@" + cachedEntries1);

                                    } catch (Exception e) {
                                        Log.e("TAG", "File select error", e);
                                    }
                                } else {
                                    Toast.makeText(m(), "Filesize is greater", Toast.LENGTH_SHORT).show();
                                }
                                try {
                                    // Inserts the whole cache again, including entries from
                                    // earlier picks.
                                    for ( columnCountA = 0; columnCountA < cachedEntries1.size(); columnCountA++) {
                                        String subjectName4 = cachedEntries1.get(columnCountA);
                                        String subjectName6 = cachedEntries3.get(columnCountA);

                                        dbHelper = new DatabaseHelper(t());
                                        openDatabase();
                                        createElogFilesTable();

                                        // Inserting into the elog_files table
                                        String elogFilesQuery = "INSERT INTO elog_files (file_type,file_content) VALUES(?, ?);";
                                        database.execSQL(elogFilesQuery, new Object[]{subjectName6, subjectName4});
                                        database.close();
                                    }
                                    try {

                                        dbHelper = new DatabaseHelper(t());
                                        openDatabase();
                                        createElogFilesTable();
                                        database = dbHelper.getWritableDatabase();

                                        contentList.clear();
                                        namesL.clear();
                                        // Reloads all stored rows to rebuild the table from
                                        // scratch.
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
                                                // Cleared so the rebuilt table holds one row per
                                                // stored entry.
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
                                                        // Concatenated digits, as above: "FILE_" then
                                                        // userId, colIndexE, roleId, sno, then the
                                                        // extension.
                                                        uplodSubId.setText("FILE_"+userId+colIndexE+roleId+sno+"."+name);
                                                    }  else if (name.equalsIgnoreCase("png") || name.equalsIgnoreCase("jpg") || name.equalsIgnoreCase("jpeg") || name.equalsIgnoreCase("gif")){
                                                        System.out.println("DDDD" + userId + colIndexE + roleId + sno);
                                                        uplodSubId.setText("IMG_" + userId + colIndexE + roleId + sno + "." + name);
                                                    }
                                                    tableLayout.addView(currentRow);
                                                    buttonSId.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            TableRow rowView = (TableRow) v.getParent();

                                                            // Looked up when clicked, since rows before this one
                                                            // may already be removed.
                                                            int index = tableLayout.indexOfChild(rowView);

                                                            System.out.println("123INDEX "+index + name);

                                                            dbHelper = new DatabaseHelper(t());
                                                            openDatabase();
                                                            createElogFilesTable();

                                                            // Delete the stored file of the removed row
                                                            String deleteQuery = "DELETE FROM elog_files WHERE file_content = ?";
                                                            // Deletes all rows with this URI, not just the one
                                                            // shown.
                                                            database.execSQL(deleteQuery, new Object[]{content});

                                                            database.close();
                                                            tableLayout.removeViewAt(index);
                                                        }
                                                    });

                                                    uplodSubId.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            // Same preview rule: jpg, jpeg and png only.
                                                            if (name.equalsIgnoreCase("JPEG") || name.equalsIgnoreCase("jpg") || name.equalsIgnoreCase("jpeg") || name.equalsIgnoreCase("png")) {
                                                                System.out.println("FFFF " + content);
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(m());
                                                                View customView = m().getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                                                                ImageView imdia = customView.findViewById(R.id.imgdia);
                                                                TextView imclose = customView.findViewById(R.id.imgclose);


                                                                Glide.with(m()).load(content).into(imdia);
                                                                imclose.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {

                                                                        activity.dismiss();
                                                                    }
                                                                });
                                                                builder.setView(customView);
                                                                // Overwrites the field, so the close listener
                                                                // dismisses this newest dialog.
                                                                activity = builder.create();
                                                                activity.show();
                                                                activity.setCanceledOnTouchOutside(false);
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

    // Day of the week (0 = Sunday) for day d, month m (1-12) and year y
    public static int dayOfWeek(int d, int m, int y){
        // One offset per month, indexed by m - 1; m outside 1 to 12 throws
        // ArrayIndexOutOfBoundsException.
        int[] t = { 0, 3, 2, 5, 0, 3, 5, 1, 4, 6, 2, 4 };
        // January and February count as part of the previous year, so a leap day falls after them
        // in the year being counted.
        y = y - ((m < 3) ? 1 : 0);

        // y / 4 - y / 100 + y / 400 adds the Gregorian leap days; for non-negative y the result is
        // 0 to 6.
        return (y + y / 4 - y / 100 +y / 400 + t[m - 1] + d) % 7;
    }

    private void openFilePicker() {
        // The accepted types go in EXTRA_MIME_TYPES below.
        String[] mimeTypes = {"image/*", "application/*"};
        Intent intent = new Intent();
        intent.setType("image/*|application/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // With multiple selection the result comes back as ClipData, handled by the first branch
        // of the callback.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        // The result is delivered to filePickerLauncher's callback above.
        Intent chooser = Intent.createChooser(intent, "Complete action using");
        filePickerLauncher.launch(chooser);
    }
}
