package app.elog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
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
import app.db.DatabaseHelper;
import com.bumptech.glide.Glide;
import java.util.ArrayList;
import org.galvivio.velammaldigital.R;

public class ElogEntryFragment extends Fragment {
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    int rowCount;
    int rowCountNext;
    int countSixteen;
    int keyRowId;
    int userId;
    int dayOfTheWeek;
    int countFifteen;
    int roleId;
    View contentView;
    String companyName;
    String fileType;
    String fullDatetoApi;
    AlertDialog dialog;
    AppCompatButton saveButton;
    CardView cardSix;
    String currentFileName;
    TableLayout tableLayout;
    Cursor cursor = null;
    ArrayList<String> namesNine = null;
    ArrayList<String> namesTen = null;
    ArrayList<String> namesEleven = null;
    ArrayList<String> namesTwelve = null;
    ArrayList<String> namesThirteen = null;
    ArrayList<String> namesFourteen = null;

    /**
     * Registered in a field initializer, so the launcher exists before the fragment is created, as
     * the Activity Result API requires registration before the fragment starts.
     */
    private ActivityResultLauncher<Intent> filePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {

                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK || result.getResultCode() != Activity.RESULT_CANCELED) {
                        Intent data = result.getData();
                        System.out.println("2222222222222");
                        if (data != null) {
                            // Multiple selection arrives as ClipData, so it is checked before the
                            // single-file getData path.
                            ClipData clipData = data.getClipData();
                            System.out.println("444444444444");
                            if (clipData != null) {
                                // Multiple files selected
                                System.out.println("555555555555");
                                int count = data.getClipData().getItemCount();
                                for (int i = 0; i < count; i++) {
                                    Uri imageUri = data.getClipData().getItemAt(i).getUri();
                                    String wholeFullBackPath = imageUri.getLastPathSegment();
                                    System.out.println("dddd" + imageUri);
                                    System.out.println("eeee" + wholeFullBackPath);
                                    ContentResolver resolver = getContext().getContentResolver();

                                    // A null projection returns every column, including
                                    // OpenableColumns.DISPLAY_NAME and SIZE, which document
                                    // providers expose for openable content.
                                    Cursor returnCursor = resolver.query(imageUri, null, null, null, null);
                                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                    // The metadata cursor holds one row for the URI, and it must
                                    // be positioned on it before any read.
                                    returnCursor.moveToFirst();

                                    // Integer division floors the KB value, so any size below 5001
                                    // * 1024 = 5,121,024 bytes passes the 5000 limit below.
                                    long size = returnCursor.getLong(sizeIndex) / 1024; // Convert size to KB

                                    String fileName = returnCursor.getString(nameIndex);
                                    // Assumes the display name contains a dot; with none,
                                    // lastIndexOf returns -1 and substring throws. For "My
                                    // Report.v2.pdf" the base name becomes "My_Report.v2" and the
                                    // type "pdf".
                                    String baseName = fileName.substring(0, fileName.lastIndexOf(".")).replaceAll("\\s+","_");
                                    // The type is everything after the last dot, so
                                    // "archive.tar.gz" gives "gz", compared case-insensitively
                                    // below.
                                    String fileTypeEl  = fileName.substring(fileName.lastIndexOf(".") + 1);
                                    System.out.println("#####"+baseName + fileTypeEl + " " + sizeIndex + " " + size);
                                    // Files over the limit only raise a toast. The insert and
                                    // refresh below still run for whatever the lists already hold.
                                    if (size<=5000){
                                        // The extension picks the processing helper. Any other
                                        // extension within the limit skips both helpers but is
                                        // still added to the lists.
                                        if (fileTypeEl.equalsIgnoreCase("pdf") || fileTypeEl.equalsIgnoreCase("doc") || fileTypeEl.equalsIgnoreCase("docx") || fileTypeEl.equalsIgnoreCase("xls") || fileTypeEl.equalsIgnoreCase("xlsx") || fileTypeEl.equalsIgnoreCase("txt")) {
                                            encodeImageFromUri(imageUri);
                                        } else if (fileTypeEl.equalsIgnoreCase("png") || fileTypeEl.equalsIgnoreCase("jpg") ||fileTypeEl.equalsIgnoreCase("jpeg") || fileTypeEl.equalsIgnoreCase("gif")) {
                                            compressImageFromUri(imageUri);
                                        }

                                        try {
                                            namesNine.add(imageUri.toString());
                                            // currentFileName is read from the field as it stands
                                            // now. When neither helper runs, it keeps whatever
                                            // value it held before this pick.
                                            namesTen.add(currentFileName);
                                            namesEleven.add(fileTypeEl);
                                            namesTwelve.add(fileName);
                                            System.out.println("@@@@@@@"+namesNine);
                                        } catch (Exception e) {
                                            Log.e("TAG", "File select error", e);
                                        }
                                    }else {
                                        Toast.makeText(getActivity(),"Filesize is greater",Toast.LENGTH_SHORT).show();
                                    }
                                }
                                try {

                                    // countSixteen is a field, so the loop leaves it equal to
                                    // namesNine.size().
                                    for (countSixteen=0; countSixteen<namesNine.size(); countSixteen++) {
                                        String file_content = namesNine.get(countSixteen);
                                        String filetype = namesEleven.get(countSixteen);
                                        dbHelper = new DatabaseHelper(getContext());
                                        openDatabase();
                                        createElogFilesTable();
                                        // The values are bound to the ? placeholders, so quotes or
                                        // spaces in a URI or extension need no escaping.
                                        String insertSQL = "INSERT INTO elog_files (file_type,file_content) VALUES(?, ?);";

                                        // Each entry opens the database, ensures the table exists,
                                        // inserts one row and closes again.
                                        database.execSQL(insertSQL, new Object[]{filetype, file_content});
                                        database.close();
                                    }

                                    try {
                                        dbHelper = new DatabaseHelper(getContext());
                                        openDatabase();
                                        createElogFilesTable();

                                        database = dbHelper.getWritableDatabase();
                                        namesFourteen.clear();
                                        namesThirteen.clear();
                                        // Reads back the whole elog_files table, so the list shows
                                        // every stored file and not just the ones from this pick.
                                        cursor = database.rawQuery("SELECT * FROM elog_files", null);
                                        if (cursor.getCount() == 0) {
                                            System.out.println("TTTTT");
                                        } else {
                                            if (cursor.moveToFirst()) {
                                                System.out.println("uuuu");
                                                do {
                                                    namesFourteen.add(cursor.getString(cursor.getColumnIndex("file_content")));
                                                    namesThirteen.add(cursor.getString(cursor.getColumnIndex("file_type")));

                                                } while (cursor.moveToNext());

                                                // The table is emptied before rebuilding so rows
                                                // from earlier picks are not shown twice.
                                                tableLayout.removeAllViews();
                                                // The serial is 1-based and forms part of the shown
                                                // name. With userId 7, countFifteen 2, roleId 3 and
                                                // serial 1, a pdf shows as "FILE_7231.pdf", the
                                                // numbers joined with no separator.
                                                int countSerial=0;
                                                for (int i = 0; i < namesThirteen.size(); i++) {
                                                    countSerial++;

                                                    tableLayout.setVisibility(View.VISIBLE);
                                                    // type holds the stored content URI string and type1
                                                    // holds the extension. Both are final so the click
                                                    // listeners below can capture them.
                                                    final String type      = namesFourteen.get(i);
                                                    final String type1     = namesThirteen.get(i);

                                                    contentView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                                                    //Fill the row
                                                    TextView sno_text = contentView.findViewById(R.id.sno_text);
                                                    TextView file_type = contentView.findViewById(R.id.file_type);
                                                    TextView txt_uploaded = contentView.findViewById(R.id.txt_uploaded);
                                                    TextView txt_remove = contentView.findViewById(R.id.txt_remove);
                                                    TableRow tbl_row = contentView.findViewById(R.id.tbl_row);

                                                    // INVISIBLE keeps the uploaded label's space in the
                                                    // row, while GONE removes the serial column
                                                    // entirely.
                                                    txt_uploaded.setVisibility(View.INVISIBLE);
                                                    sno_text.setVisibility(View.GONE);
                                                    if (type1.equalsIgnoreCase("pdf") || type1.equalsIgnoreCase("doc") || type1.equalsIgnoreCase("docx") || type1.equalsIgnoreCase("xls") || type1.equalsIgnoreCase("xlsx") || type1.equalsIgnoreCase("txt")) {
                                                        // Documents get a FILE_ label and images an IMG_
                                                        // label. Any other extension leaves the label with
                                                        // its layout default.
                                                        file_type.setText("FILE_"+userId +""+ countFifteen +""+roleId+""+ countSerial +"."+type1 );
                                                    }else if (type1.equalsIgnoreCase("png") || type1.equalsIgnoreCase("jpg") ||type1.equalsIgnoreCase("jpeg") || type1.equalsIgnoreCase("gif")) {
                                                        System.out.println("CCCC"+userId +""+ countFifteen +""+roleId+""+ countSerial);
                                                        file_type.setText("IMG_"+userId +""+ countFifteen +""+roleId+""+ countSerial +"."+type1 );
                                                    }

                                                    txt_remove.setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            // The cast requires the remove label's direct parent
                                                            // in file_content_ap to be a TableRow. That row is
                                                            // the child that gets removed from tableLayout.
                                                            TableRow tableselectedRow = (TableRow) v.getParent();
                                                            // The index is looked up at click time rather than
                                                            // captured when the row is built, because removing
                                                            // earlier rows shifts the positions of later ones.
                                                            int index = tableLayout.indexOfChild(tableselectedRow);
                                                            System.out.println("123INDEX "+ index + type1);

                                                            dbHelper = new DatabaseHelper(getContext());
                                                            openDatabase();
                                                            createElogFilesTable();
                                                            // Deletes by content URI, so every stored row with
                                                            // this URI goes, while only this one view is removed
                                                            // from the table.
                                                            database.execSQL("DELETE FROM elog_files WHERE file_content = ?", new Object[]{type});
                                                            database.close();

                                                            tableLayout.removeViewAt(index);

                                                        }
                                                    });

                                                    file_type.setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View view) {
                                                            // Only jpg, jpeg and png open a preview. A tap on a
                                                            // gif or a document row does nothing.
                                                            if (type1.equalsIgnoreCase("JPEG") || type1.equalsIgnoreCase("jpg") || type1.equalsIgnoreCase("jpeg") || type1.equalsIgnoreCase("png")) {
                                                                System.out.println("FFFF " + type1);
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                                LayoutInflater inflater = getActivity().getLayoutInflater();
                                                                View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                                                                ImageView imgDia = (ImageView) dialogView.findViewById(R.id.imgdia);
                                                                TextView imgClose = dialogView.findViewById(R.id.imgclose);

                                                                // Glide loads straight from the stored content URI
                                                                // string, so the preview depends on that URI still
                                                                // being readable.
                                                                Glide.with(getActivity())
                                                                        .load(type)
                                                                        .into(imgDia);
                                                                imgClose.setOnClickListener(new View.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        // Closes the dialog held in the field, which is the
                                                                        // one most recently created by a preview tap.
                                                                        dialog.dismiss();

                                                                    }

                                                                });
                                                                builder.setView(dialogView);
                                                                dialog = builder.create();
                                                                dialog.show();
                                                                // A touch outside will not close the preview. The
                                                                // close label or the back key does.
                                                                dialog.setCanceledOnTouchOutside(false);

                                                            }

                                                        }

                                                    });

                                                    //Attach row to TableLayout
                                                    tableLayout.addView(contentView);

                                                }

                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        // The cursor field is closed here even when building rows
                                        // throws part way.
                                        if (cursor != null) {
                                            cursor.close();
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            else if (data.getData() != null) {
                                // Single file selected
                                System.out.println("6666666666");
                                // A single pick comes back in getData instead of ClipData. The
                                // steps below follow the multi-file branch, with type2 as the URI
                                // string and type3 as the extension.
                                Uri resultUri = data.getData();

                                String fullpth = resultUri.getLastPathSegment();
                                System.out.println("dddd" + resultUri);
                                System.out.println("eeee" + fullpth);
                                ContentResolver resolver = getContext().getContentResolver();

                                Cursor returnCursor = resolver.query(resultUri, null, null, null, null);
                                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                returnCursor.moveToFirst();

                                // Same flooring as the multi-file branch: sizes below 5,121,024
                                // bytes pass the 5000 KB check.
                                long size = returnCursor.getLong(sizeIndex) / 1024; // Convert size to KB

                                String fileName = returnCursor.getString(nameIndex);
                                // A name without a dot makes substring throw here as well.
                                // Whitespace runs in the base name become single underscores.
                                String baseName = fileName.substring(0, fileName.lastIndexOf(".")).replaceAll("\\s+","_");
                                String fileTypeEl = fileName.substring(fileName.lastIndexOf(".") + 1);
                                System.out.println("%%%%%"+baseName + fileTypeEl + " " + sizeIndex + " " + size);
                                if (size<=5000) {
                                    if (fileTypeEl.equalsIgnoreCase("pdf") || fileTypeEl.equalsIgnoreCase("doc") || fileTypeEl.equalsIgnoreCase("docx") || fileTypeEl.equalsIgnoreCase("xls") || fileTypeEl.equalsIgnoreCase("xlsx") || fileTypeEl.equalsIgnoreCase("txt")) {
                                        encodeImageFromUri(resultUri);
                                    } else if (fileTypeEl.equalsIgnoreCase("png") || fileTypeEl.equalsIgnoreCase("jpg") ||fileTypeEl.equalsIgnoreCase("jpeg") || fileTypeEl.equalsIgnoreCase("gif")) {
                                        compressImageFromUri(resultUri);
                                    }

                                    try {
                                        // The URI string, current file name, extension and display
                                        // name go in at the same index of each list. Later reads
                                        // pair them by that shared index.
                                        namesNine.add(resultUri.toString());
                                        namesTen.add(currentFileName);
                                        namesEleven.add(fileTypeEl);
                                        namesTwelve.add(fileName);
                                        System.out.println("@@@@@@@" + namesNine);
                                    } catch (Exception e) {
                                        Log.e("TAG", "File select error", e);
                                    }
                                }else {
                                    Toast.makeText(getActivity(),"Filesize is greater",Toast.LENGTH_SHORT).show();
                                }
                                try {

                                    for (countSixteen=0; countSixteen<namesNine.size(); countSixteen++) {
                                        String file_content = namesNine.get(countSixteen);
                                        String filetype = namesEleven.get(countSixteen);
                                        dbHelper = new DatabaseHelper(getContext());
                                        openDatabase();
                                        createElogFilesTable();
                                        String insertSQL = "INSERT INTO elog_files (file_type,file_content) VALUES(?, ?);";

                                        database.execSQL(insertSQL, new Object[]{filetype, file_content});
                                        database.close();
                                    }
                                    try {
                                        dbHelper = new DatabaseHelper(getContext());
                                        openDatabase();
                                        createElogFilesTable();

                                        database = dbHelper.getWritableDatabase();
                                        namesFourteen.clear();
                                        namesThirteen.clear();
                                        // The full table is read back and the list rebuilt, as in
                                        // the multi-file branch.
                                        cursor = database.rawQuery("SELECT * FROM elog_files", null);
                                        if (cursor.getCount() == 0) {
                                            System.out.println("TTTTT");
                                        } else {
                                            if (cursor.moveToFirst()) {
                                                System.out.println("uuuu");
                                                do {
                                                    namesFourteen.add(cursor.getString(cursor.getColumnIndex("file_content")));
                                                    namesThirteen.add(cursor.getString(cursor.getColumnIndex("file_type")));

                                                } while (cursor.moveToNext());

                                                tableLayout.removeAllViews();
                                                int countSerial=0;
                                                for (int i = 0; i < namesThirteen.size(); i++) {
                                                    countSerial++;

                                                    tableLayout.setVisibility(View.VISIBLE);
                                                    final String type2     = namesFourteen.get(i);
                                                    final String type3     = namesThirteen.get(i);
                                                    contentView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                                                    //Fill the row
                                                    TextView sno_text = contentView.findViewById(R.id.sno_text);
                                                    TextView file_type = contentView.findViewById(R.id.file_type);
                                                    TextView txt_uploaded = contentView.findViewById(R.id.txt_uploaded);
                                                    TextView txt_remove = contentView.findViewById(R.id.txt_remove);
                                                    TableRow tbl_row = contentView.findViewById(R.id.tbl_row);

                                                    txt_uploaded.setVisibility(View.INVISIBLE);
                                                    sno_text.setVisibility(View.GONE);
                                                    if (type3.equalsIgnoreCase("pdf") || type3.equalsIgnoreCase("doc") || type3.equalsIgnoreCase("docx") || type3.equalsIgnoreCase("xls") || type3.equalsIgnoreCase("xlsx") || type3.equalsIgnoreCase("txt")) {
                                                        file_type.setText("FILE_"+userId +""+ countFifteen +""+roleId+""+ countSerial +"."+type3 );
                                                    }else if (type3.equalsIgnoreCase("png") || type3.equalsIgnoreCase("jpg") ||type3.equalsIgnoreCase("jpeg") || type3.equalsIgnoreCase("gif")) {
                                                        System.out.println("DDDD"+userId +""+ countFifteen +""+roleId+""+ countSerial);
                                                        file_type.setText("IMG_"+userId +""+ countFifteen +""+roleId+""+ countSerial +"."+type3 );
                                                    }

                                                    txt_remove.setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            TableRow tableselectedRow = (TableRow) v.getParent();
                                                            // The index is resolved when the click happens,
                                                            // since earlier removals change row positions.
                                                            int index = tableLayout.indexOfChild(tableselectedRow);
                                                            System.out.println("123INDEX "+ index + type3);

                                                            dbHelper = new DatabaseHelper(getContext());
                                                            openDatabase();
                                                            createElogFilesTable();
                                                            // Deletes every stored row whose content equals this
                                                            // URI string.
                                                            database.execSQL("DELETE FROM elog_files WHERE file_content = ?", new Object[]{type2});
                                                            database.close();

                                                            tableLayout.removeViewAt(index);

                                                        }
                                                    });

                                                    file_type.setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View view) {
                                                            // Only jpg, jpeg and png show a preview dialog.
                                                            if (type3.equalsIgnoreCase("JPEG") || type3.equalsIgnoreCase("jpg") || type3.equalsIgnoreCase("jpeg") || type3.equalsIgnoreCase("png")) {
                                                                System.out.println("FFFF " + type3);
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                                LayoutInflater inflater = getActivity().getLayoutInflater();
                                                                View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                                                                ImageView imgDia = (ImageView) dialogView.findViewById(R.id.imgdia);
                                                                TextView imgClose = dialogView.findViewById(R.id.imgclose);
                                                                Glide.with(getActivity())
                                                                        .load(type2)
                                                                        .into(imgDia);
                                                                imgClose.setOnClickListener(new View.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        dialog.dismiss();

                                                                    }

                                                                });
                                                                builder.setView(dialogView);
                                                                dialog = builder.create();
                                                                dialog.show();
                                                                dialog.setCanceledOnTouchOutside(false);

                                                            }

                                                        }

                                                    });

                                                    //Attach row to TableLayout
                                                    tableLayout.addView(contentView);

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
            }
    );

    // Sakamoto's method: 0 = Sunday
    public static int dayOfWeek(int d, int m, int y)
    {
        // Month offsets for January to December. m must be 1 to 12, or t[m - 1] throws
        // ArrayIndexOutOfBoundsException.
        int[] t = {0, 3, 2, 5, 0, 3, 5, 1, 4, 6, 2, 4};
        // January and February count as months of the previous year, so a leap day falls at the
        // end of the counted year.
        y -= m < 3 ? 1 : 0;
        // Example d=1, m=1, y=4: y becomes 3, and 3 + 0 - 0 + 0 + t[0]=0 + 1 = 4, so 4 % 7 = 4,
        // Thursday. A negative y can make the remainder negative.
        return ( y + y / 4 - y / 100 +
                y / 400 + t[m - 1] + d) % 7;
    }

    private void openFilePicker() {
        // Create an intent to pick a file of MIME type image or application
        String[] mimeTypes = {"image/*", "application/*"};
        Intent intent = new Intent();
        intent.setType("image/*|application/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // With multiple selection allowed, several picks return as ClipData and go to the first
        // branch of the callback.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // EXTRA_MIME_TYPES limits the picker to images and application types such as pdf and
        // office files.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        // The chooser wraps the picker intent. Its result is handled by the filePickerLauncher
        // callback above.
        Intent chooserIntent = Intent.createChooser(intent, "Complete action using");
        filePickerLauncher.launch(chooserIntent);
    }
}
