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

public class ElogFragment extends Fragment {


    String  buttonOneTag;
    String  buttonTwoText,subjectName4,subjectName5,subjectName6,subjectName7;
    String  buttonThreeText,subjectName8;

    byte[] imageBytes;


    String  buttonSeventeenText;
    String  buttonEighteenText;
    String activityInput1;
    SQLiteDatabase database;




    private void showPhotoSourceDialog() {
        final CharSequence[] items = { "Choose from Library", "Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(t());

        builder.setTitle("Add Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int position) {
                // Branches match on the label text, so these strings must stay identical to the
                // entries in items.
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
     * Keeps the file's bytes as they are; unlike compressAndEncodeImage, nothing is decoded or
     * re-encoded.
     */
    public void encodeUriToBase64(Uri imageUri) {
        buttonEighteenText = imageUri.toString();
        try {
            InputStream iStream = t().getContentResolver().openInputStream(imageUri);
            imageBytes = readStream(iStream);
            // Base64 output is about 4/3 of the input, e.g. 3 bytes become 4 characters; DEFAULT
            // also breaks lines every 76 characters.
            buttonOneTag=Base64.encodeToString(imageBytes, Base64.DEFAULT);

            Log.d("!!!",buttonOneTag);


        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("error","onActivityResult: " +ex.toString());
        }

    }

       /**
        * Decodes the picked image and re-encodes it as JPEG, so imageBytes and buttonOneTag hold
        * the recompressed data, not the original file.
        */
       public void compressAndEncodeImage(Uri imageUri) {

        buttonEighteenText = imageUri.toString();
        InputStream input= null;
        try {
            input = t().getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bitmap= BitmapFactory.decodeStream(input);

          ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                // Quality 50 on the 0–100 scale trades detail for size; PNG and other inputs also
                // come out as JPEG.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, buffer);
                    imageBytes = buffer.toByteArray();
        buttonOneTag = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        Log.d("!!!",buttonOneTag);
        try {
            buffer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }




    /**
     * Must run before either create method, since both use database.
     */
    public void openDatabase() {
        database = m().openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    public void createAddElogTable() {
        // IF NOT EXISTS keeps an existing table and its rows, so column changes here never reach a
        // database that already has the table.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "add_elog"+"("+"id"+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+"userid"+" INTEGER, "+"roleid"+" INTEGER, "+"gradeid"+" INTEGER, "+"sectionid"+" INTEGER, "+"date"+" VARCHAR, "+"day"+" VARCHAR, "+"period"+" INTEGER, "+"subject"+" VARCHAR, "+"subjectid"+" INTEGER, "+"learningengage"+" VARCHAR, "+"activity"+" VARCHAR);");
    }


    public void createElogFilesTable() {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "elog_files"+"("+"id"+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "+"file_type"+" VARCHAR, "+"file_content"+" BLOB);");
    }

}
