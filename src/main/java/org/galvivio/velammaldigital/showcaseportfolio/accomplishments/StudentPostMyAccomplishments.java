package org.galvivio.velammaldigital.showcaseportfolio.accomplishments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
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
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import app.db.DatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;

public class StudentPostMyAccomplishments extends AppCompatActivity {

    AppCompatButton uploadButton;
    String prefsName = "MyPrefs";
    EditText titleEditText;
    Toolbar toolbar;
    public int requestMode = 1;

    String fileUri,encodedContent,title;
    byte[] fileBytes;

    ArrayList<String> fileUris = null;
    ArrayList<String> encodedContents = null;
    ArrayList<String> fileTypes = null;
    ArrayList<String> fileNames = null;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;

    int index;
    SharedPreferences preferences;
    ProgressBar progressBar;
    String photoSource;

    /**
     * Started with startActivity, so no result comes back to this activity; unlike the gallery
     * path, the picked-file handling in filePickerLauncher does not run for a photo.
     */
    private void openCamera() {
        Intent intent = new Intent(StudentPostMyAccomplishments.this, CCAccomplishments.class);
        startActivity(intent);

    }

    // Method to open the photo gallery
    private void openGallery() {
        // EXTRA_ALLOW_MULTIPLE means the result can come back either as ClipData (several items)
        // or as a single getData() Uri, and filePickerLauncher handles both.
        Intent intent = new Intent();
        intent.setType("image/*");// set the crieteria of the images to be selected
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(intent.EXTRA_ALLOW_MULTIPLE, true);
        Intent i = Intent.createChooser(intent, "Complete action using");
        filePickerLauncher.launch(i);
    }

    private void showPhotoSourceDialog() {
        final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(StudentPostMyAccomplishments.this);
        builder.setTitle("Add Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The choice is matched on the label text, so renaming an entry in options needs
                // the same change in these comparisons.
                if (options[item].equals("Take Photo")) {
                    photoSource = "Take Photo";
                    openCamera();

                } else if (options[item].equals("Choose from Library")) {
                    photoSource = "Choose from Library";
                    openGallery();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    // returns byte[]
    public byte[] readStreamBytes(InputStream is) throws IOException {
        //create an instance of ByteArrayOutputStream to hold the content
        ByteArrayOutputStream objBAOS = new ByteArrayOutputStream();

        //Define a Byte Buffer of 1k
        byte[] byteBuffer = new byte[1024];
        //Define a variable to read the value from input stream
        int qtyBytesRead;

        // read bytes from InputStream to Byte Buffer
        while ((qtyBytesRead = is.read(byteBuffer)) != -1) {
            /*write the bytes read from input stream
            to bytearray output stream*/
            objBAOS.write(byteBuffer, 0, qtyBytesRead);
        }

        //Store the content in a Byte Array
        byte[] byteArray = objBAOS.toByteArray();

        // The whole stream is held in memory. The stream is read to its end but not closed here;
        // closing stays with the caller.
        return byteArray;
    }


    // This method is called when the user clicks the back button
    @Override
    public void onBackPressed() {
        // openDatabase must run first because the next two calls use the database field. The table
        // is created before the DELETE so that the DELETE does not fail on a first run.
        dbHelper = new DatabaseHelper(StudentPostMyAccomplishments.this.getApplication());
        openDatabase();
        createAccomplishmentsTable();
        clearStoredAccomplishments();
        database.close();

        // The lists are created in onCreate, so they are non-null here.
        encodedContents.clear();
        fileTypes.clear();
        fileNames.clear();
        fileUris.clear();

        // super.onBackPressed() is not called, so leaving this screen happens only through this
        // intent.
        Intent intent = new Intent(StudentPostMyAccomplishments.this, NavigationActivity.class);
        intent.putExtra("viewAccomplishment", "back_to_viewAccomplishment");
        startActivity(intent);
    }

    // This method is called when the activity is created
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_my_accomplishment_fragment);

        preferences = getSharedPreferences(prefsName, MODE_PRIVATE);

        titleEditText = findViewById(R.id.title_edittext);
        uploadButton = findViewById(R.id.btn_upload);
        progressBar = findViewById(R.id.progress);


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(R.string.my_accomplishments);

        // Create ArrayLists to store selected file data
        encodedContents = new ArrayList<>();
        fileTypes = new ArrayList<>();
        fileNames = new ArrayList<>();
        fileUris = new ArrayList<>();

        // Set a click listener for the "Upload" button
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same order as on back: open, make sure the table exists, then empty it. Each
                // upload starts from an empty table and empty lists.
                dbHelper = new DatabaseHelper(StudentPostMyAccomplishments.this.getApplication());
                openDatabase();
                createAccomplishmentsTable();
                clearStoredAccomplishments();
                database.close();
                // Clear all data before new upload
                fileUris.clear();
                encodedContents.clear();
                fileTypes.clear();
                fileNames.clear();
                // These are static lists shared with the preview activity. They may not exist yet,
                // hence the null checks.
                if (PreviewImagePageAccomplishmentActivity.fileContents != null) {
                    PreviewImagePageAccomplishmentActivity.fileContents.clear();
                }
                if (PreviewImagePageAccomplishmentActivity.fileTypes != null) {
                    PreviewImagePageAccomplishmentActivity.fileTypes.clear();
                }

                title = titleEditText.getText().toString();

                // Only an empty title is rejected. A title of spaces alone passes.
                if (title.equalsIgnoreCase("")) {
                    titleEditText.setError("Please enter the title");
                } else {

                    // apply() queues the write and commit() then writes it synchronously, so the
                    // title is saved before the source dialog opens.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("accomplishment_title", title);
                    editor.apply();
                    editor.commit();

                    showPhotoSourceDialog();
                }

            }
        });

    }

    // Create an ActivityResultLauncher to handle multiple file selection
    private ActivityResultLauncher<Intent> filePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // In effect any result code other than RESULT_CANCELED enters this branch.
                    if (result.getResultCode() == Activity.RESULT_OK ||
                            result.getResultCode() != Activity.RESULT_CANCELED) {

                        Intent data = result.getData();
                        System.out.println("2222222222222");
                        if (data != null) {
                            // ClipData is checked first. getData() is used only when there is no
                            // ClipData.
                            ClipData clipData = data.getClipData();
                            System.out.println("444444444444");
                            if (clipData != null) {
                                Uri uri = null;
                                System.out.println("555555555555");
                                int itemCount = data.getClipData().getItemCount();
                                for (int i = 0; i < itemCount; i++) {
                                    uri = data.getClipData().getItemAt(i).getUri();
                                    String filePath = uri.getLastPathSegment();
                                    System.out.println("dddd" + uri);
                                    System.out.println("eeee" + filePath);
                                    ContentResolver contentResolver = getContentResolver();
                                    Cursor cursor = null;

                                    cursor = contentResolver.query(uri, null, null, null, null);
                                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                                    // The name is split at its last '.': "My Award.pdf" gives
                                    // title "My_Award" and extension "pdf". A name without '.'
                                    // has no extension.
                                    cursor.moveToFirst();

                                    // to get complete file name with extension
                                    String fileName = cursor.getString(nameIndex);
                                    cursor.close();
                                    int dotIndex = fileName.lastIndexOf(".");

                                    // to get the image title without spaces (underscore will fill for space)
                                    String title = (dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName).replaceAll("\\s+", "_");

                                    /**
                                     * String substring(int beginIndex)
                                     * Returns a string that is a substring of this string. The string begins at
                                     * the specified beginIndex up to length of string.
                                     * Parameters -
                                     * beginIndex - Starting index.
                                     * Returns - Specified substring.
                                     * Throws - IndexOutOfBoundsException: if beginIndex is negative or larger than the length of this string.
                                     */

                                    // get only extension from the full filename
                                    String fileExtension = dotIndex >= 0 ? fileName.substring(dotIndex + 1) : "";
                                    System.out.println("#####" + title + fileExtension);

                                    // Only "pdf", in any case, is read as raw bytes. Every other
                                    // type is decoded as a bitmap and re-encoded as JPEG.
                                    if (fileExtension.equalsIgnoreCase("pdf")) {
                                        encodeFileBytes(uri);

                                    } else {
                                        encodeImageAsJpeg(uri);
                                    }

                                    try {
                                        if (encodedContent == null) {
                                            throw new IOException("File could not be read");
                                        }

                                        fileUris.add(uri.toString());
                                        // encodedContent is a field set by the encode call above,
                                        // so this add must come after it. If encoding failed, the
                                        // field is null and the file is skipped.
                                        encodedContents.add(encodedContent);
                                        fileTypes.add(fileExtension);
                                        fileNames.add(fileName);
                                        System.out.println("@@@@@@@" + fileUris);
                                    } catch (Exception e) {
                                        Log.e("ModelFactory", "File select error", e);

                                    }
                                }

                                try {

                                    // The lists were cleared on the Upload click, so this inserts
                                    // the rows of the current selection. The table is not emptied
                                    // here.
                                    for (index = 0; index < fileUris.size(); index++) {
                                        // get the file uri.
                                        String getFilePath = fileUris.get(index);
                                        // get the file type.
                                        String getFileType = fileTypes.get(index);
                                        // A connection is opened and closed for every row. The
                                        // insert needs the table, so creation comes before it.
                                        dbHelper = new DatabaseHelper(StudentPostMyAccomplishments.this.getApplication());

                                        openDatabase();
                                        createAccomplishmentsTable();
                                        // Insert the selected files into the local db one by one
                                        String storeQuery = "INSERT INTO ".concat("store_accomplishments").concat(" (file_type,file_content,image_tag,file_order)") + " VALUES(?, ?, '', '');";
                                        // file_content receives the Uri string, not the Base64
                                        // kept in encodedContents. image_tag and file_order are
                                        // stored as empty strings. AUTOINCREMENT ids keep rising
                                        // even after the DELETE in clearStoredAccomplishments.
                                        database.execSQL(storeQuery, new Object[]{getFileType, getFilePath});
                                        database.close();
                                    }

                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                            } else if (data.getData() != null) {
                                System.out.println("6666666666");
                                // Single-item result: same steps as one pass of the ClipData loop.
                                Uri uri = data.getData();
                                String filePath = uri.getLastPathSegment();
                                System.out.println("dddd" + uri);
                                System.out.println("eeee" + filePath);
                                ContentResolver contentResolver = getContentResolver();
                                Cursor cursor = null;

                                cursor = contentResolver.query(uri, null, null, null, null);
                                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                                cursor.moveToFirst();

                                // to get complete file name with extension
                                String fileName = cursor.getString(nameIndex);
                                cursor.close();
                                int dotIndex = fileName.lastIndexOf(".");

                                // to get the image title without spaces (underscore will fill for space)
                                String title = (dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName).replaceAll("\\s+", "_");

                                /**
                                 * String substring(int beginIndex)
                                 * Returns a string that is a substring of this string. The string begins at
                                 * the specified beginIndex up to length of string.
                                 * Parameters -
                                 * beginIndex - Starting index.
                                 * Returns - Specified substring.
                                 * Throws - IndexOutOfBoundsException: if beginIndex is negative or larger than the length of this string.
                                 */

                                // get only extension from the full filename
                                String fileExtension = dotIndex >= 0 ? fileName.substring(dotIndex + 1) : "";
                                System.out.println("%%%%%" + title + fileExtension);

                                // do encode files into a Base64 string
                                if (fileExtension.equalsIgnoreCase("pdf")) {
                                    encodeFileBytes(uri);

                                } else {
                                    encodeImageAsJpeg(uri);
                                }

                                try {
                                    if (encodedContent == null) {
                                        throw new IOException("File could not be read");
                                    }
                                    // Store the file details in the lists

                                    fileUris.add(uri.toString());
                                    encodedContents.add(encodedContent);
                                    fileTypes.add(fileExtension);
                                    fileNames.add(fileName);
                                    System.out.println("@@@@@@@" + fileUris);
                                } catch (Exception e) {
                                    Log.e("ModelFactory", "File select error", e);

                                }

                                try {

                                    // With one Uri added above, this usually inserts one row. It
                                    // still walks the whole list, so any earlier entries are
                                    // inserted again.
                                    for (index = 0; index < fileUris.size(); index++) {
                                        // get the file uri.
                                        String getFilePath = fileUris.get(index);
                                        // get the file type.
                                        String getFileType = fileTypes.get(index);
                                        dbHelper = new DatabaseHelper(StudentPostMyAccomplishments.this.getApplication());

                                        openDatabase();
                                        createAccomplishmentsTable();
                                        // Insert the selected files into the local db one by one
                                        String storeQuery = "INSERT INTO ".concat("store_accomplishments").concat(" (file_type,file_content,image_tag,file_order)") + " VALUES(?, ?, '', '');";
                                        database.execSQL(storeQuery, new Object[]{getFileType, getFilePath});
                                        database.close();
                                    }

                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                            }
                        }

                        // The preview opens whether or not any file was stored, including when
                        // data is null.
                        Intent intent = new Intent(StudentPostMyAccomplishments.this, PreviewImagePageAccomplishmentActivity.class);
                        startActivity(intent);
                    } else {
                        // A cancelled pick also leads to the preview.
                        Intent intent = new Intent(StudentPostMyAccomplishments.this, PreviewImagePageAccomplishmentActivity.class);
                        startActivity(intent);
                    }
                }

            }
    );

    public void encodeFileBytes(Uri uri) {

        // The encoded result goes to the fileBytes and encodedContent fields, not a return value.
        // On an exception encodedContent is null.
        fileUri= uri.toString();
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            fileBytes = readStreamBytes(inputStream);
            // Base64 grows the data by about 4/3: 3 bytes become 4 characters, and DEFAULT also
            // inserts line breaks.
            encodedContent = Base64.encodeToString(fileBytes, Base64.DEFAULT);
            // to check base64
            Log.d("!!!", encodedContent);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("error", "onActivityResult: " + ex.toString());
            encodedContent = null;
        }
    }

    public void encodeImageAsJpeg(Uri uri) {

        // The JPEG path always re-encodes at quality 50, so the stored bytes differ from the
        // original file.
        fileUri= uri.toString();
        InputStream streamImage = null;
        try {
            streamImage = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // decodeStream returns null for data it cannot decode, and encodedContent is then null.
        Bitmap bitmap = BitmapFactory.decodeStream(streamImage);
        if (streamImage != null) {
            try {
                streamImage.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            encodedContent = null;
            return;
        }
        /**Now create a ByteArrayOutputStream object
         whose write() method converts a Bitmap to
         stream of bytes
         */
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        /**Use compress method to compress the Bitmap as
         JPEG at 50% quality */
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);

        fileBytes = outputStream.toByteArray();

        encodedContent = Base64.encodeToString(fileBytes, Base64.DEFAULT);
        // to check base64
        Log.d("!!!", encodedContent);

        // Close the output stream
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void clearStoredAccomplishments() {
        // No WHERE clause, so every row is removed. The table must already exist.
        String deleteQuery = "DELETE FROM ".concat("store_accomplishments")
                .concat("");
        database.execSQL(deleteQuery);
    }

    public void openDatabase() {
        // Reassigns the database field on every call. Callers rely on it being open before any
        // execSQL.
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, MODE_PRIVATE, null);
    }

    /**
     * file_content is declared BLOB, but this class stores Uri text in it, which SQLite keeps as
     * TEXT under its dynamic typing.
     */
    public void createAccomplishmentsTable() {
        StringBuilder createQuery = new StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS ")
                .append("store_accomplishments")
                .append("(")
                .append("id")
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  ")
                .append("file_type")
                .append(" VARCHAR, ")
                .append("file_content")
                .append(" BLOB,  ")
                .append("image_tag")
                .append(" VARCHAR, ")
                .append("file_order")
                .append(" INTEGER );");

        database.execSQL(createQuery.toString());
    }

}
