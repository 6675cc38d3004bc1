package app.elog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.db.DatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ElogEntryFragment extends Fragment {

    String activitySqlPeriod2, escapedActivity8, escapedPeriod1Activity, imageUri, selectedOption, currentFileName;
    byte[] digestBytes;

    int subjectId5, subjectId6, subjectId7, subjectId8, subjectId9;

    SQLiteDatabase database;

    /**
     * Options are matched by their label text, so a label edited in the array must also be edited
     * in the comparisons below.
     */
    private void showPhotoChooser() {
        final CharSequence[] options = {"Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(t());
        builder.setTitle("Add Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Choose from Library")) {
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
     * Stores the file's bytes unchanged. On any exception only imageUri is updated, and
     * digestBytes and currentFileName keep their previous values.
     */
    public void encodeImageFromUri(Uri urii) {
        imageUri = urii.toString();
        try {
            InputStream in = t().getContentResolver().openInputStream(urii);
            digestBytes = readStreamToBytes(in);
            // DEFAULT wraps lines every 76 characters. Every 3 bytes become 4 characters, so 300
            // bytes give 400 characters plus line breaks.
            currentFileName = Base64.encodeToString(digestBytes, Base64.DEFAULT);
            Log.d("!!!", currentFileName);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", "onActivityResult: " + e.toString());
        }
    }

    /**
     * Re-encodes the decoded image as JPEG at quality 50, so digestBytes differ from the source
     * file's bytes.
     */
    public void compressImageFromUri(Uri urii) {
        imageUri = urii.toString();
        InputStream inputStream = null;
        try {
            inputStream = t().getContentResolver().openInputStream(urii);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        digestBytes = stream.toByteArray();
        currentFileName = Base64.encodeToString(digestBytes, Base64.DEFAULT);
        Log.d("!!!", currentFileName);
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before either create method, which both use this field.
     */
    public void openDatabase() {
        database = m().openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * IF NOT EXISTS makes repeat calls harmless, but a table already created keeps its old columns
     * when this list changes.
     */
    public void createAddElogTable() {
        String createElogRecordTableSQL = "CREATE TABLE IF NOT EXISTS "
                + "add_elog"
                + "(" + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "userid" + " INTEGER, " + "roleid" + " INTEGER, "
                + "gradeid" + " INTEGER, " + "sectionid" + " INTEGER, "

                + "date" + " VARCHAR, "+ "day" + " VARCHAR, " + "period" + " INTEGER, " + "subject" + " VARCHAR, " + "subjectid" + " INTEGER, "

                + "learningengage" + " VARCHAR, "+ "activity" + " VARCHAR);";

        database.execSQL(createElogRecordTableSQL);
    }

    /**
     * Like add_elog, an existing elog_files table is left as it was.
     */
    public void createElogFilesTable() {
        String createElogFilesTableSQL = "CREATE TABLE IF NOT EXISTS "
                + "elog_files"
                + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type" + " VARCHAR, "
                + "file_content" + " BLOB" // BLOB column to store the file
                + ");";

        database.execSQL(createElogFilesTableSQL);
    }
}
