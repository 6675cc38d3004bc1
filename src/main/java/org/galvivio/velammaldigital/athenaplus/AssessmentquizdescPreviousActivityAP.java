/*
 * Shows one descriptive quiz question at a time from the local SQLite tables. The student types an
 * answer, which is written to desc_text on every change, and can attach images or PDFs, which are
 * uploaded as base64 JSON and also recorded by name and order in athenaplus_assessment_files.
 * onCreate reads the session from the "MyPrefs" SharedPreferences, starts or resumes the
 * countdown, and then takes either the camera path (loadCameraQuestion then loadCameraFiles, keyed
 * by "cameraqid") or the index path (loadQuestion, keyed by "countincrease" into the "quesidarray"
 * list). Next, previous and preview pass the remaining time on as an "HH:MM:SS" string extra and
 * move the stored position, while the timer's finish and the back dialog's leave button record the
 * submission and open the next screen. Shared state sits in static fields so the static time-up
 * code and the timer callbacks can reach the prefs, the timer label and the file table.
 */
package org.galvivio.velammaldigital.athenaplus;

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
import android.os.CountDownTimer;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.analytics.ScreenshotUtils;
import app.db.DatabaseHelper;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssessmentquizdescPreviousActivityAP extends AppCompatActivity {

    /**
     * Set in onCreate to the "MyPrefs" store and static because showTimeUpDialog is static. Every
     * key this screen reads or writes goes through it, from the question id list to the submission
     * timing, so onCreate must have run before any handler here fires.
     */
    static SharedPreferences prefs;
    /**
     * Assigned to this activity in onCreate. The static time-up code builds its dialog on it and
     * starts the next activity from it after the delay.
     */
    public static Context appContext;
    /**
     * Static so the static time-up code can reset it to "00:00:00". Its "HH:MM:SS" text is the
     * copy of the remaining time that the next, previous, preview, camera and leave handlers read
     * and pass on.
     */
    public static TextView timerText;
    /**
     * Holds one inflated row per attached file. Its child count when a picker result arrives
     * decides whether new file orders start at 1 or continue after the highest order stored for
     * the question.
     */
    static TableLayout fileTable;

    TextView questionNumberText, marksText, questionText, quizNameText, currentTimeText, studentNameText, backAlertText, continueButton, leaveButton;
    ImageView questionImageView;
    AppCompatButton uploadButton, nextButton, previousButton, previewButton;
    EditText descriptionEdit;
    /**
     * Cursors are kept as fields so each finally block can close the one its query opened. Each is
     * reassigned by every query that uses it.
     */
    Cursor placeholderCursor = null, questionCursor = null, maxOrderCursor = null, descCursor = null, fileTypeCursor = null, questionIdCursor = null, filesCursor = null, descTextCursor = null;
    /**
     * quizTimer drives the on-screen countdown. Next and previous cancel both timers before
     * leaving, so an old instance does not keep ticking or fire the time-up dialog.
     */
    public static CountDownTimer quizTimer, secondaryTimer;
    public static ProgressBar progressBar;
    /**
     * Holds the last millisUntilFinished seen by onTick. It starts as the full duration handed to
     * the CountDownTimer.
     */
    private static long remainingMillis;
    /**
     * Set by stopTimer. The next tick sees it and cancels the timer, which also keeps onFinish
     * from running.
     */
    private static boolean timerStopped;
    /**
     * A set timerPaused also makes onTick cancel the timer. leavingQuiz is set by next and
     * previous just before they start the next screen.
     */
    public static boolean timerPaused, leavingQuiz;
    /**
     * questionIndex is a zero-based index into the "quesidarray" list, descPosition is the
     * zero-based stored position ("descposquestionno"), and displayNumber is that position plus
     * one. fileCounter, fileOrder and nextFileOrder are loop state shared across the picker result
     * handling. Most of the rest cache prefs values read in onCreate.
     */
    int questionId, role, userId, totalQuestions, quizId, userAttempt, tableRowCount, firstCameraPosition,
            descPosition, displayNumber, maxFileOrder, fileCounter, questionIndex, questionCount, cameraQuestionId,
            nextFileOrder, cameraPosition, currentQuestionId = 0, fileOrder, lastQuestionIndex;
    private int spareCounter = 0;
    ArrayList<Integer> questionIds;
    /**
     * encodedFiles, fileExtensions and fileNames are parallel lists, so entry i of each describes
     * the same picked file. They are filled only while one picker result is handled and cleared at
     * its end, so a batch never carries files from an earlier one.
     */
    ArrayList<String> spareListA, spareListB, spareListC, spareListD, spareListE, fileTypes, fileContents, fileOrders, fileNames, encodedFiles, fileExtensions, questionDescriptions, questionFileTypes, descTexts;
    String encodedContent, questionDescription, questionImage, assessmentUniqueId, quizName, studentName, answerType, questionMark, questionType, questionIdText, fileUriString, photoSource, timeParam, timeDescParam;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    Bitmap questionBitmap;
    View fileRowView;
    long assessmentId;
    /**
     * Loop counter for the picker result and for updateAnswerTypes. Being a field, its value after
     * a loop is whatever the last loop left.
     */
    int fileIndex;
    public int firstIndex = 1;
    LinearLayout submitLayout;
    byte[] fileBytes;
    JSONArray fileJsonArray;
    /**
     * timeLimit is the whole allowance in seconds from "timelimit". remainingSeconds is recomputed
     * on each tick from the shown text. screenshotStatus (from "screenshot_status") selects the
     * activity opened after submission, with 0 meaning AssessmentGetdataSQLiteAP.
     */
    static int timeLimit, remainingSeconds, screenshotStatus;
    /**
     * The dialog most recently created on this screen. Every close or continue button dismisses
     * whatever is stored here, so creating a newer dialog replaces the reference.
     */
    AlertDialog activeDialog;
    /**
     * Registered while the field is initialised because the Activity Result API needs registration
     * before the activity starts. For each chosen file the handler encodes it, adds a labelled row
     * to the table and inserts it into the local files table, then sends the whole batch to the
     * server as one JSON array.
     */
    private ActivityResultLauncher<Intent> filePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

        // Read before any rows are added, so it counts only files already listed for this
        // question.
        tableRowCount = fileTable.getChildCount();

        System.out.println("tablelayoutcount" + tableRowCount);

        Gson gson = new Gson();
        String jsonArrayString = prefs.getString("quesidarray", "");
        System.out.println("*****" + jsonArrayString);
        // The stored list holds question ids as strings. questionIndex picks the current one, so
        // the list must hold at least questionIndex + 1 entries.
        List<String> questionIdList = gson.fromJson(jsonArrayString, new TypeToken<List<String>>() {
        }.getType());
        System.out.println("$$$$$" + questionIdList + questionIndex);
        System.out.println("RRRRR" + questionIdList.get(questionIndex));

        // Refreshed from the list here because the inserts, the labels and the upload below all
        // use questionId.
        questionId = Integer.parseInt(questionIdList.get(questionIndex));

        // Proceeds for every result code except RESULT_CANCELED.
        if (result.getResultCode() == RESULT_OK || result.getResultCode() != RESULT_CANCELED) {

            Intent data = result.getData();
            System.out.println("2222222222222");

            if (data != null) {
                System.out.println("444444444444");
                // With EXTRA_ALLOW_MULTIPLE set, a multi-selection arrives as ClipData. A single
                // pick may come only through getData(), which the later branch handles.
                if (data.getClipData() != null) {
                    System.out.println("555555555555");
                    int count = data.getClipData().getItemCount();
                    for (int i = 0; i < count; i++) {
                        Uri uri = data.getClipData().getItemAt(i).getUri();
                        String uriString = uri.getLastPathSegment();
                        // The provider's OpenableColumns.DISPLAY_NAME gives the file name the user
                        // saw. Its extension decides how the file is encoded and which label
                        // prefix it gets.
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                        cursor.moveToFirst();
                        String name = (cursor.getString(nameIndex));
                        cursor.close();
                        // Spaces in the base name become underscores, and the type is the text
                        // after the last dot (none for a name with no dot). For example, "scan
                        // v2.PDF" gives base "scan_v2" and type "PDF", and the type is matched
                        // case-insensitively.
                        int dotIndex = name.lastIndexOf(".");
                        String base_name = (dotIndex >= 0 ? name.substring(0, dotIndex) : name).replaceAll("\\s+", "_");
                        String type = dotIndex >= 0 ? name.substring(dotIndex + 1) : "";
                        System.out.println("#####" + base_name + type);

                        // PDFs are read byte for byte. Every other type is decoded to a bitmap and
                        // re-encoded as JPEG by encodeImage, whatever its extension.
                        if (type.equalsIgnoreCase("pdf")) {
                            encodePdf(uri);
                        } else {
                            encodeImage(uri);
                        }
                        // A file that can't be read leaves encodedContent null and is skipped.
                        if (encodedContent == null) continue;

                        try {
                            // The three adds keep the parallel lists aligned. A file skipped above
                            // adds to none of them.
                            encodedFiles.add(encodedContent);
                            fileExtensions.add(type);
                            fileNames.add(name);
                            System.out.println("@@@@@@@" + fileExtensions);
                        } catch (Exception e) {
                            Log.e("ModelFactory", "File select error", e);
                        }
                    }
                    // "sdf" records how many files this batch managed to encode.
                    SharedPreferences.Editor editor5 = prefs.edit();
                    editor5.putInt("sdf", encodedFiles.size());
                    editor5.commit();

                    JSONObject jsonObject1 = new JSONObject();

                    // Rebuilt for each result so the upload carries only this batch and never
                    // files sent earlier.
                    fileJsonArray = new JSONArray();

                    // An empty table means no files are listed for this question yet, so orders
                    // are numbered from 1.
                    if (tableRowCount == 0) {

                        // fileCounter starts at 1 and advances once per file together with
                        // fileIndex, so each label's order equals its fileOrder.
                        for (fileCounter = 1, fileIndex = 0; fileIndex < encodedFiles.size(); fileIndex++) {

                            String file_content = encodedFiles.get(fileIndex);
                            String file_type = fileExtensions.get(fileIndex);
                            String name = fileNames.get(fileIndex);
                            // For example, three picked files get orders 1, 2 and 3.
                            fileOrder = (fileIndex + 1);

                            JSONObject jsonObject2 = new JSONObject();
                            try {

                                // Each entry carries filetype, the base64 filecontent and order,
                                // which are the keys the upload request sends to the server.
                                jsonObject2.put("filetype", fileExtensions.get(fileIndex));
                                jsonObject2.put("filecontent", encodedFiles.get(fileIndex));
                                jsonObject2.put("order", fileOrder);

                                fileJsonArray.put(jsonObject2);

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                            // The database is opened and closed around each single insert.
                            // createTables first makes sure both tables exist.
                            dbHelper = new DatabaseHelper(getApplication());
                            openDatabase();
                            createTables();

                            // Locally, the file_content column receives the display name, not the
                            // base64 data. The data itself goes only to the server.
                            String query = "INSERT INTO athenaplus_assessment_files (quiz_id,quiz_name,question_id,file_type,file_content,file_order) VALUES(?, ?, ?, ?, ?, ?);";
                            database.execSQL(query, new Object[]{quizId, quizName, questionId, file_type, name, fileOrder});
                            database.close();

                            fileTable.setVisibility(View.VISIBLE);
                            // Inflated without a parent. It appears only when added to fileTable
                            // below.
                            fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);

                            TextView snoText = fileRowView.findViewById(R.id.sno_text);
                            TextView fileTypeView = fileRowView.findViewById(R.id.file_type);
                            TextView uploadedText = fileRowView.findViewById(R.id.txt_uploaded);
                            TextView removeText = fileRowView.findViewById(R.id.txt_remove);
                            TableRow tableRow = fileRowView.findViewById(R.id.tbl_row);

                            snoText.setVisibility(View.GONE);
                            // Shown here and hidden again by the callback of the upload that
                            // follows the loop.
                            progressBar.setVisibility(View.VISIBLE);

                            // Post-increment: this row uses the current counter value and the next
                            // row gets one more.
                            int order = fileCounter++;
                            if (fileExtensions.get(fileIndex).equalsIgnoreCase("pdf")) {
                                // The label is the file's key for later clicks. For quiz 12,
                                // question 345, order 2 and extension pdf it reads
                                // "PDF_12345_2.pdf", and the handlers below recover the order from
                                // the text between the second underscore and the last dot.
                                fileTypeView.setText("PDF_" + quizId + questionId + "_" + order + "." + fileExtensions.get(fileIndex));
                            } else {
                                fileTypeView.setText("IMG_" + quizId + questionId + "_" + order + "." + fileExtensions.get(fileIndex));
                            }

                            fileTable.addView(fileRowView);

                            // Tapping the label asks the server for this file by user, question,
                            // assessment and the order parsed from the label. The questionId field
                            // is read when the click happens, not when the row was made.
                            fileTypeView.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    String text = fileTypeView.getText().toString();
                                    // Parsing "PDF_12345_2.pdf" gives "12345_2.pdf" after the
                                    // first underscore, then "2.pdf" after the next, then "2"
                                    // before the last dot, which is order 2. A part that is not a
                                    // number leaves the order at 0.
                                    String substringAfterSeparator = text.substring(text.indexOf("_") + 1);
                                    System.out.println("Substring after separator = " + substringAfterSeparator);
                                    String substring = substringAfterSeparator.substring(substringAfterSeparator.indexOf("_") + 1);
                                    System.out.println("Substring after separator = " + substring);
                                    String beforeLastSeparator = substring.substring(0, substring.lastIndexOf("."));
                                    System.out.println("Substring before last separator = " + beforeLastSeparator);
                                    int parsedOrderId = 0;
                                    try {
                                        parsedOrderId = Integer.parseInt(beforeLastSeparator);
                                    } catch (NumberFormatException nfe) {
                                        System.out.println("Could not parse " + nfe);
                                    }

                                    // "file_q_id" is read back by viewUploadedFile's PDF branch to
                                    // build the file name.
                                    SharedPreferences.Editor editor6 = prefs.edit();
                                    editor6.putInt("file_q_id", questionId);
                                    editor6.commit();

                                    progressBar.setVisibility(View.VISIBLE);
                                    viewUploadedFile(userId, questionId, assessmentId, parsedOrderId);
                                }
                            });

                            removeText.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The row index is looked up at click time because earlier
                                    // removals shift the positions of the rows.
                                    TableRow tr = (TableRow) v.getParent();
                                    int id = fileTable.indexOfChild(tr);
                                    String text = fileTypeView.getText().toString();
                                    String substringAfterSeparator = text.substring(text.indexOf("_") + 1);
                                    System.out.println("Substring after separator = " + substringAfterSeparator);
                                    String substring = substringAfterSeparator.substring(substringAfterSeparator.indexOf("_") + 1);
                                    System.out.println("Substring after separator = " + substring);
                                    String beforeLastSeparator = substring.substring(0, substring.lastIndexOf("."));
                                    System.out.println("Substring before last separator = " + beforeLastSeparator);
                                    int parsedOrderId = 0;
                                    try {
                                        parsedOrderId = Integer.parseInt(beforeLastSeparator);
                                    } catch (NumberFormatException nfe) {
                                        System.out.println("Could not parse " + nfe);
                                    }
                                    // The order and question id are also kept in these keys.
                                    // The delete callback uses its own arguments.
                                    SharedPreferences.Editor editor7 = prefs.edit();
                                    editor7.putInt("file_image_order_remove", parsedOrderId);
                                    editor7.putInt("file_q_id", questionId);
                                    editor7.commit();
                                    progressBar.setVisibility(View.VISIBLE);
                                    // The server request runs asynchronously. The local database
                                    // row is deleted only in its success callback, keyed by this
                                    // question and order.
                                    deleteFile(userId, questionId, assessmentId, parsedOrderId);

                                    // The row leaves the table at once, whatever the server later
                                    // answers.
                                    fileTable.removeViewAt(id);
                                }
                            });
                        }
                        try {
                            // The batch is also wrapped under "imglist" and logged. The upload
                            // call below receives fileJsonArray directly.
                            jsonObject1.put("imglist", fileJsonArray);
                            Log.e("ansimg", fileJsonArray.toString());

                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }

                    } else {
                        // The table already lists files, so new orders continue after the highest
                        // file_order stored for this question.
                        dbHelper = new DatabaseHelper(getApplication());
                        openDatabase();
                        createTables();
                        try {
                            database.close();
                            database = dbHelper.getWritableDatabase();
                            // The lookup keys on questionIdText, which loadQuestion or
                            // loadCameraQuestion set from the question row currently shown.
                            maxOrderCursor = database.rawQuery("SELECT max(file_order)  FROM athenaplus_assessment_files" +
                                    "  WHERE question_id='" + questionIdText + "'", null);
                            if (maxOrderCursor.moveToFirst()) {
                                do {
                                    maxFileOrder = maxOrderCursor.getInt(0);
                                    System.out.println("CURSOR2 " + maxFileOrder);
                                } while (maxOrderCursor.moveToNext());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (maxOrderCursor != null)
                                maxOrderCursor.close();
                            database.close();
                        }

                        System.out.println("CURSOR " + maxFileOrder);
                        // For example, a stored maximum of 3 and two new files give startOrder 4
                        // and endOrder 6. The files then get orders 4 and 5 and labels ending "_4"
                        // and "_5".
                        fileCounter = maxFileOrder + 1;
                        int startOrder = maxFileOrder + 1;
                        int endOrder = encodedFiles.size() + startOrder;

                        // Both bounds allow exactly encodedFiles.size() passes, so fileIndex and
                        // nextFileOrder step together.
                        for (fileIndex = 0, nextFileOrder = startOrder; fileIndex < encodedFiles.size() && nextFileOrder < endOrder; fileIndex++, nextFileOrder++) {
                            String file_content = encodedFiles.get(fileIndex);
                            String file_type = fileExtensions.get(fileIndex);
                            String name = fileNames.get(fileIndex);

                            JSONObject jsonObject2 = new JSONObject();
                            try {
                                jsonObject2.put("filetype", fileExtensions.get(fileIndex));
                                jsonObject2.put("filecontent", encodedFiles.get(fileIndex));
                                jsonObject2.put("order", nextFileOrder);

                                fileJsonArray.put(jsonObject2);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                            dbHelper = new DatabaseHelper(getApplication());
                            openDatabase();
                            createTables();

                            String query = "INSERT INTO athenaplus_assessment_files (quiz_id,quiz_name,question_id,file_type,file_content,file_order) VALUES(?, ?, ?, ?, ?, ?);";
                            // Stored with nextFileOrder, the same order used in the JSON entry and
                            // the label, so the view and remove handlers reach the same file.
                            database.execSQL(query, new Object[]{quizId, quizName, questionId, file_type, name, nextFileOrder});
                            database.close();

                            fileTable.setVisibility(View.VISIBLE);
                            fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);

                            TextView snoText = fileRowView.findViewById(R.id.sno_text);
                            TextView fileTypeView = fileRowView.findViewById(R.id.file_type);
                            TextView uploadedText = fileRowView.findViewById(R.id.txt_uploaded);
                            TextView removeText = fileRowView.findViewById(R.id.txt_remove);
                            TableRow tableRow = fileRowView.findViewById(R.id.tbl_row);

                            snoText.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);

                            // fileCounter was set to the same start as nextFileOrder, so the label
                            // order equals the stored order.
                            int order = fileCounter++;

                            if (fileExtensions.get(fileIndex).equalsIgnoreCase("pdf")) {
                                fileTypeView.setText("PDF_" + quizId + questionId + "_" + order + "." + fileExtensions.get(fileIndex));
                            } else {
                                fileTypeView.setText("IMG_" + quizId + questionId + "_" + order + "." + fileExtensions.get(fileIndex));
                            }


                            fileTable.addView(fileRowView);

                            // Same label-parsing view handler as in the empty-table branch. It
                            // reads the questionId field at click time.
                            fileTypeView.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    String text = fileTypeView.getText().toString();
                                    String substringAfterSeparator = text.substring(text.indexOf("_") + 1);
                                    System.out.println("Substring after separator = " + substringAfterSeparator);
                                    String substring = substringAfterSeparator.substring(substringAfterSeparator.indexOf("_") + 1);
                                    System.out.println("Substring after separator = " + substring);
                                    String beforeLastSeparator = substring.substring(0, substring.lastIndexOf("."));
                                    System.out.println("Substring before last separator = " + beforeLastSeparator);
                                    int parsedOrderId = 0;
                                    try {
                                        parsedOrderId = Integer.parseInt(beforeLastSeparator);
                                    } catch (NumberFormatException nfe) {
                                        System.out.println("Could not parse " + nfe);
                                    }

                                    SharedPreferences.Editor editor6 = prefs.edit();
                                    editor6.putInt("file_q_id", questionId);
                                    editor6.commit();

                                    progressBar.setVisibility(View.VISIBLE);
                                    viewUploadedFile(userId, questionId, assessmentId, parsedOrderId);
                                }
                            });

                            // Removal uses the same parse. The server request and the table
                            // removal happen together, and the local database row goes only after
                            // a 200 reply.
                            removeText.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    TableRow tr = (TableRow) v.getParent();
                                    int id = fileTable.indexOfChild(tr);
                                    String text = fileTypeView.getText().toString();
                                    String substringAfterSeparator = text.substring(text.indexOf("_") + 1);
                                    System.out.println("Substring after separator = " + substringAfterSeparator);
                                    String substring = substringAfterSeparator.substring(substringAfterSeparator.indexOf("_") + 1);
                                    System.out.println("Substring after separator = " + substring);
                                    String beforeLastSeparator = substring.substring(0, substring.lastIndexOf("."));
                                    System.out.println("Substring before last separator = " + beforeLastSeparator);
                                    int parsedOrderId = 0;
                                    try {
                                        parsedOrderId = Integer.parseInt(beforeLastSeparator);
                                    } catch (NumberFormatException nfe) {
                                        System.out.println("Could not parse " + nfe);
                                    }
                                    SharedPreferences.Editor editor7 = prefs.edit();
                                    editor7.putInt("file_image_order_remove", parsedOrderId);
                                    editor7.putInt("file_q_id", questionId);
                                    editor7.commit();
                                    progressBar.setVisibility(View.VISIBLE);
                                    deleteFile(userId, questionId, assessmentId, parsedOrderId);

                                    fileTable.removeViewAt(id);
                                }
                            });
                        }
                        try {
                            jsonObject1.put("imglist", fileJsonArray);
                            Log.e("ansimg", fileJsonArray.toString());

                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    }
                } else if (data.getData() != null) {
                    System.out.println("6666666666");
                    // Single-file result. It follows the same steps as one pass of the multi-file
                    // branch, except that an unreadable file ends the handler at once.
                    Uri uri = data.getData();
                    String uriString = uri.getLastPathSegment();
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    cursor.moveToFirst();
                    String name = (cursor.getString(nameIndex));
                    cursor.close();

                    // Same name split as above: spaces in the base name become underscores, and
                    // the text after the last dot is the type.
                    int dotIndex = name.lastIndexOf(".");
                    String base_name = (dotIndex >= 0 ? name.substring(0, dotIndex) : name).replaceAll("\\s+", "_");
                    String type = dotIndex >= 0 ? name.substring(dotIndex + 1) : "";
                    System.out.println("%%%%%" + base_name + type);

                    if (type.equalsIgnoreCase("pdf")) {
                        encodePdf(uri);
                    } else {
                        encodeImage(uri);
                    }
                    // Nothing was added to the lists, so returning here leaves them empty, as the
                    // previous result cleared them.
                    if (encodedContent == null) return;

                    try {
                        encodedFiles.add(encodedContent);
                        fileExtensions.add(type);
                        fileNames.add(name);
                        System.out.println("$$$$$" + fileExtensions);
                    } catch (Exception e) {
                        Log.e("ModelFactory", "File select error", e);
                    }

                    // For a single pick "sdf" ends up as 1.
                    SharedPreferences.Editor editor5 = prefs.edit();
                    editor5.putInt("sdf", encodedFiles.size());
                    editor5.commit();

                    JSONObject jsonObject1 = new JSONObject();

                    fileJsonArray = new JSONArray();

                    // Same numbering rule as the multi-file branch: an empty table restarts orders
                    // at 1.
                    if (tableRowCount == 0) {

                        // With one file in the batch this loop runs once and gives order 1.
                        for (fileCounter = 1, fileIndex = 0; fileIndex < encodedFiles.size(); fileIndex++) {

                            String file_content = encodedFiles.get(fileIndex);
                            String file_type = fileExtensions.get(fileIndex);
                            String fileName = fileNames.get(fileIndex);
                            fileOrder = (fileIndex + 1);

                            JSONObject jsonObject2 = new JSONObject();
                            try {

                                jsonObject2.put("filetype", fileExtensions.get(fileIndex));
                                jsonObject2.put("filecontent", encodedFiles.get(fileIndex));
                                jsonObject2.put("order", fileOrder);

                                fileJsonArray.put(jsonObject2);

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                            dbHelper = new DatabaseHelper(getApplication());
                            openDatabase();
                            createTables();

                            String query = "INSERT INTO athenaplus_assessment_files (quiz_id,quiz_name,question_id,file_type,file_content,file_order) VALUES(?, ?, ?, ?, ?, ?);";
                            // fileName, the provider's display name, is what the local row keeps
                            // in file_content.
                            database.execSQL(query, new Object[]{quizId, quizName, questionId, file_type, fileName, fileOrder});
                            database.close();

                            fileTable.setVisibility(View.VISIBLE);
                            fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);

                            TextView snoText = fileRowView.findViewById(R.id.sno_text);
                            TextView fileTypeView = fileRowView.findViewById(R.id.file_type);
                            TextView uploadedText = fileRowView.findViewById(R.id.txt_uploaded);
                            TextView removeText = fileRowView.findViewById(R.id.txt_remove);
                            TableRow tableRow = fileRowView.findViewById(R.id.tbl_row);

                            snoText.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);

                            // The counter starts at 1, so a single first file is labelled "_1",
                            // matching fileOrder.
                            int order = fileCounter++;
                            if (fileExtensions.get(fileIndex).equalsIgnoreCase("pdf")) {
                                fileTypeView.setText("PDF_" + quizId + questionId + "_" + order + "." + fileExtensions.get(fileIndex));
                            } else {
                                fileTypeView.setText("IMG_" + quizId + questionId + "_" + order + "." + fileExtensions.get(fileIndex));
                            }

                            fileTable.addView(fileRowView);

                            // Same view handler as the other branches, parsing the order back out
                            // of this row's label.
                            fileTypeView.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    String text = fileTypeView.getText().toString();
                                    String substringAfterSeparator = text.substring(text.indexOf("_") + 1);
                                    System.out.println("Substring after separator = " + substringAfterSeparator);
                                    String substring = substringAfterSeparator.substring(substringAfterSeparator.indexOf("_") + 1);
                                    System.out.println("Substring after separator = " + substring);
                                    String beforeLastSeparator = substring.substring(0, substring.lastIndexOf("."));
                                    System.out.println("Substring before last separator = " + beforeLastSeparator);
                                    int parsedOrderId = 0;
                                    try {
                                        parsedOrderId = Integer.parseInt(beforeLastSeparator);
                                    } catch (NumberFormatException nfe) {
                                        System.out.println("Could not parse " + nfe);
                                    }

                                    SharedPreferences.Editor editor6 = prefs.edit();
                                    editor6.putInt("file_q_id", questionId);
                                    editor6.commit();

                                    progressBar.setVisibility(View.VISIBLE);
                                    viewUploadedFile(userId, questionId, assessmentId, parsedOrderId);

                                }
                            });

                            // Same remove handler: the row goes at once and the local row only
                            // after the server confirms.
                            removeText.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    TableRow tr = (TableRow) v.getParent();
                                    int id = fileTable.indexOfChild(tr);
                                    String text = fileTypeView.getText().toString();
                                    String substringAfterSeparator = text.substring(text.indexOf("_") + 1);
                                    System.out.println("Substring after separator = " + substringAfterSeparator);
                                    String substring = substringAfterSeparator.substring(substringAfterSeparator.indexOf("_") + 1);
                                    System.out.println("Substring after separator = " + substring);
                                    String beforeLastSeparator = substring.substring(0, substring.lastIndexOf("."));
                                    System.out.println("Substring before last separator = " + beforeLastSeparator);
                                    int parsedOrderId = 0;
                                    try {
                                        parsedOrderId = Integer.parseInt(beforeLastSeparator);
                                    } catch (NumberFormatException nfe) {
                                        System.out.println("Could not parse " + nfe);
                                    }
                                    SharedPreferences.Editor editor7 = prefs.edit();
                                    editor7.putInt("file_image_order_remove", parsedOrderId);
                                    editor7.putInt("file_q_id", questionId);
                                    editor7.commit();
                                    progressBar.setVisibility(View.VISIBLE);

                                    deleteFile(userId, questionId, assessmentId, parsedOrderId);

                                    fileTable.removeViewAt(id);
                                }
                            });
                        }
                        try {
                            jsonObject1.put("imglist", fileJsonArray);
                            Log.e("ansimg", fileJsonArray.toString());

                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }

                    } else {
                        // The highest stored order for the question is looked up before numbering
                        // continues.
                        dbHelper = new DatabaseHelper(getApplication());
                        openDatabase();
                        createTables();
                        try {
                            database.close();
                            database = dbHelper.getWritableDatabase();
                            maxOrderCursor = database.rawQuery("SELECT max(file_order)  FROM athenaplus_assessment_files" +
                                    "  WHERE question_id='" + questionIdText + "'", null);
                            if (maxOrderCursor.moveToFirst()) {
                                do {
                                    maxFileOrder = maxOrderCursor.getInt(0);
                                    System.out.println("CURSOR3 " + maxFileOrder);
                                } while (maxOrderCursor.moveToNext());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (maxOrderCursor != null)
                                maxOrderCursor.close();
                            database.close();
                        }

                        System.out.println("CURSOR4 " + maxFileOrder);
                        // For example, a stored maximum of 5 gives this single file order 6 and a
                        // label ending "_6".
                        fileCounter = maxFileOrder + 1;

                        int startOrder = maxFileOrder + 1;
                        int endOrder = encodedFiles.size() + startOrder;

                        for (fileIndex = 0, nextFileOrder = startOrder; fileIndex < encodedFiles.size() && nextFileOrder < endOrder; fileIndex++, nextFileOrder++) {
                            String file_content = encodedFiles.get(fileIndex);
                            String file_type = fileExtensions.get(fileIndex);
                            String fileName = fileNames.get(fileIndex);

                            JSONObject jsonObject2 = new JSONObject();
                            try {
                                jsonObject2.put("filetype", fileExtensions.get(fileIndex));
                                jsonObject2.put("filecontent", encodedFiles.get(fileIndex));
                                jsonObject2.put("order", nextFileOrder);

                                fileJsonArray.put(jsonObject2);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                            dbHelper = new DatabaseHelper(getApplication());
                            openDatabase();
                            createTables();

                            String query = "INSERT INTO athenaplus_assessment_files (quiz_id,quiz_name,question_id,file_type,file_content,file_order) VALUES(?, ?, ?, ?, ?, ?);";
                            // Inserted with nextFileOrder so the local row, the JSON entry and the
                            // label share one order.
                            database.execSQL(query, new Object[]{quizId, quizName, questionId, file_type, fileName, nextFileOrder});
                            database.close();

                            fileTable.setVisibility(View.VISIBLE);
                            fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);

                            TextView snoText = fileRowView.findViewById(R.id.sno_text);
                            TextView fileTypeView = fileRowView.findViewById(R.id.file_type);
                            TextView uploadedText = fileRowView.findViewById(R.id.txt_uploaded);
                            TextView removeText = fileRowView.findViewById(R.id.txt_remove);
                            TableRow tableRow = fileRowView.findViewById(R.id.tbl_row);

                            snoText.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);

                            int order = fileCounter++;

                            if (fileExtensions.get(fileIndex).equalsIgnoreCase("pdf")) {
                                fileTypeView.setText("PDF_" + quizId + questionId + "_" + order + "." + fileExtensions.get(fileIndex));
                            } else {
                                fileTypeView.setText("IMG_" + quizId + questionId + "_" + order + "." + fileExtensions.get(fileIndex));
                            }

                            fileTable.addView(fileRowView);

                            // Same view handler as above, reading the order from this row's label.
                            fileTypeView.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    String text = fileTypeView.getText().toString();
                                    String substringAfterSeparator = text.substring(text.indexOf("_") + 1);
                                    System.out.println("Substring after separator = " + substringAfterSeparator);
                                    String substring = substringAfterSeparator.substring(substringAfterSeparator.indexOf("_") + 1);
                                    System.out.println("Substring after separator = " + substring);
                                    String beforeLastSeparator = substring.substring(0, substring.lastIndexOf("."));
                                    System.out.println("Substring before last separator = " + beforeLastSeparator);
                                    int parsedOrderId = 0;
                                    try {
                                        parsedOrderId = Integer.parseInt(beforeLastSeparator);
                                    } catch (NumberFormatException nfe) {
                                        System.out.println("Could not parse " + nfe);
                                    }

                                    SharedPreferences.Editor editor6 = prefs.edit();
                                    editor6.putInt("file_q_id", questionId);
                                    editor6.commit();
                                    progressBar.setVisibility(View.VISIBLE);
                                    viewUploadedFile(userId, questionId, assessmentId, parsedOrderId);

                                }
                            });

                            // Same remove handler as above.
                            removeText.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    TableRow tr = (TableRow) v.getParent();
                                    int id = fileTable.indexOfChild(tr);
                                    String text = fileTypeView.getText().toString();
                                    String substringAfterSeparator = text.substring(text.indexOf("_") + 1);
                                    System.out.println("Substring after separator = " + substringAfterSeparator);
                                    String substring = substringAfterSeparator.substring(substringAfterSeparator.indexOf("_") + 1);
                                    System.out.println("Substring after separator = " + substring);
                                    String beforeLastSeparator = substring.substring(0, substring.lastIndexOf("."));
                                    System.out.println("Substring before last separator = " + beforeLastSeparator);
                                    int parsedOrderId = 0;
                                    try {
                                        parsedOrderId = Integer.parseInt(beforeLastSeparator);
                                    } catch (NumberFormatException nfe) {
                                        System.out.println("Could not parse " + nfe);
                                    }
                                    SharedPreferences.Editor editor7 = prefs.edit();
                                    editor7.putInt("file_image_order_remove", parsedOrderId);
                                    editor7.putInt("file_q_id", questionId);
                                    editor7.commit();
                                    progressBar.setVisibility(View.VISIBLE);
                                    deleteFile(userId, questionId, assessmentId, parsedOrderId);

                                    fileTable.removeViewAt(id);
                                }
                            });
                        }
                        try {
                            jsonObject1.put("imglist", fileJsonArray);
                            Log.e("ansimg", fileJsonArray.toString());

                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }

                    }
                } else {
                    encodedFiles.clear();
                    fileExtensions.clear();
                    fileNames.clear();
                    return;
                }

                // One upload per picker result, sending only this batch's entries with their
                // orders.
                uploadFiles(userId, quizId, questionId, assessmentId, fileJsonArray);
            }
        }

        // Also reached on a cancelled result. Clearing here keeps the next batch from resending
        // these files.
        encodedFiles.clear();
        fileExtensions.clear();
        fileNames.clear();
    });

    /**
     * Saves the current position, quiz and question id under "descposquestionno", "quizid",
     * "quiz_name" and "qid" for CameraActivity, and passes the visible remaining time as the
     * "time" extra. The question id is re-read from the stored list, so the list must hold
     * questionIndex + 1 entries.
     */
    private void openCamera() {

        //-------------Save QUestionId------------//
        Gson gson = new Gson();
        String jsonArrayString = prefs.getString("quesidarray", "");
        List<String> questionIdList = gson.fromJson(jsonArrayString, new TypeToken<List<String>>() {
        }.getType());
        System.out.println("$$$$$" + questionIdList + questionIndex);
        System.out.println("RRRRR" + questionIdList.get(questionIndex));

        questionId = Integer.parseInt(questionIdList.get(questionIndex));
        SharedPreferences.Editor editor10 = prefs.edit();
        editor10.putInt("descposquestionno", descPosition);
        editor10.putInt("quizid", quizId);
        editor10.putString("quiz_name", quizName);
        editor10.putInt("qid", questionId);
        editor10.commit();

        String timer;
        timer = timerText.getText().toString().trim();
        Intent i = new Intent(this, CameraActivity.class);
        i.putExtra("time", timer);
        startActivity(i);
    }

    /**
     * Starts a fresh countdown of timeLimit plus one second, so the first tick shows the full
     * allowance. For timeLimit 600, the first millisUntilFinished is just under 601000, which
     * gives 600 seconds and "00:10:00".
     */
    private void startQuizTimer() {
        // The flags are static and may still be set by an earlier screen. Without this reset, an
        // earlier stopTimer would cancel this timer on its first tick.
        AssessmentquizdescPreviousActivityAP.timerStopped = false;
        AssessmentquizdescPreviousActivityAP.timerPaused = false;

        remainingMillis = ((timeLimit + 1) * 1000L);
        // A 1 ms interval asks for a tick as often as the main thread allows. The text changes
        // only when the whole-second value does.
        quizTimer = new CountDownTimer((remainingMillis), 1) {

            public void onTick(long millisUntilFinished) {
                // When the timer is stopped or paused it cancels itself instead of updating. A
                // cancelled CountDownTimer never calls onFinish, so no time-up dialog follows.
                if (!timerStopped && !timerPaused) {

                    remainingMillis = millisUntilFinished;

                    long millis = millisUntilFinished;

                    // For example, 3725999 ms gives 3725 seconds, 62 minutes and 1 hour. The
                    // reductions below turn this into 5 seconds and 2 minutes, so the text reads
                    // "01:02:05".
                    long seconds = (millis / 1000);
                    long minutes = (seconds / 60);
                    long hours = (minutes / 60);

                    // With minutes at 0 the seconds are already under 60, so the guard only
                    // matters from one minute up.
                    if (minutes > 0) {
                        seconds %= 60; //for 60 < seconds you need minutes
                    }

                    if (hours > 0) {
                        minutes %= 60; //for 60 < minutes you need hours
                    }

                    String timer = formatTwoDigits(hours) + ":" + formatTwoDigits(minutes) + ":" + formatTwoDigits(seconds);

                    timerText.setText(timer);

                    // Minutes are reduced modulo 60 once hours exist, so hours is checked too
                    // and this matches only 00:05:00, not 01:05:00.
                    if (hours == 0 && minutes == 5 && seconds == 0) {
                        timerText.setTextColor(Color.RED);
                    }

                    // At 00:02:00 the label starts the blinking animation. Like the red colour,
                    // the check matches on every tick that falls within that second.
                    if (hours == 0 && minutes == 2 && seconds == 0) {
                        Animation anim = AnimationUtils.loadAnimation(AssessmentquizdescPreviousActivityAP.this, R.anim.blinking_animation);
                        timerText.startAnimation(anim);
                    }

                    // remainingSeconds is recomputed from the text just shown. For example,
                    // "01:02:05" gives 3600 + 120 + 5 = 3725.
                    String[] resttime = timer.split(":");
                    String hour = resttime[0];
                    String minute = resttime[1];
                    String second = resttime[2];
                    remainingSeconds = Integer.parseInt(hour) * 3600 + Integer.parseInt(minute) * 60 + Integer.parseInt(second);
                } else {
                    cancel();
                }
            }

            // Runs when the countdown reaches zero without having been cancelled.
            public void onFinish() {
                showTimeUpDialog();
            }

        };

        quizTimer.start();
    }

    /**
     * Pads to two digits: 7 becomes "07", 12 stays "12", and 100 or more is printed in full.
     */
    private static String formatTwoDigits(long value) {
        return value < 10 ? "0" + value : value + "";
    }

    /**
     * Only raises the flag. The running timer cancels itself on its next tick.
     */
    public static void stopTimer() {
        timerStopped = true;
    }

    private void openFilePicker() {

        String[] mimeTypes = {"image/*", "application/pdf"}; //you can add more file filter here
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent = Intent.createChooser(intent, "Complete action using");
        filePickerLauncher.launch(intent);
    }

    /**
     * This uploads the batch's file JSON. Every reply hides the progress bar; only a body status of
     * 200 shows the success toast.
     */
    private void uploadFiles(int userId, int quizId, int questionId, long assessmentId, JSONArray fileJsonArray) {

        // A service is built afresh for every request. enqueue runs the call off the main thread,
        // and Retrofit on Android delivers the callbacks on the main thread.
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);

        Call<ApiResponse> call = apiService.addDescriptiveImage(userId, quizId, questionId, assessmentId, fileJsonArray);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call call, Throwable t) {

                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));

                // After a failure, connectivity decides the message: a connected device shows the
                // server error, otherwise the disconnected toast.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssessmentquizdescPreviousActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getStatusCode() == 200) {

                        Toast.makeText(AssessmentquizdescPreviousActivityAP.this, R.string.upload_files, Toast.LENGTH_LONG).show();
                        progressBar.setVisibility(View.GONE);

                    } else {
                        Toast.makeText(AssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400) {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(AssessmentquizdescPreviousActivityAP.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(AssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks the server to remove the file with this order for the question and assessment. The
     * caller has already removed the table row. Only a body status of 200 also deletes the
     * matching row from athenaplus_assessment_files, so the local list shrinks only when the
     * server confirms.
     */
    private void deleteFile(int userId, int questionId, long assessmentId, int order) {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);

        Call<ApiResponse> call = apiService.removeDescriptiveImage(userId, questionId, assessmentId, order);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));

                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssessmentquizdescPreviousActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getStatusCode() == 200) {

                        Toast.makeText(AssessmentquizdescPreviousActivityAP.this, R.string.delete_files, Toast.LENGTH_LONG).show();
                        progressBar.setVisibility(View.GONE);

                        // These are the order and question id this request was made for.
                        int deleteOrder = order;

                        int file_q_id = questionId;

                        // The database is reopened here because each earlier use closed it.
                        dbHelper = new DatabaseHelper(getApplication());
                        openDatabase();
                        createTables();

                        // Both values are integers, and they are quoted into the statement as
                        // text.
                        String query = "DELETE FROM athenaplus_assessment_files WHERE question_id= '" + file_q_id + "' AND " +
                                "file_order= '" + deleteOrder + "'";
                        database.execSQL(query);
                        database.close();

                    } else {
                        Toast.makeText(AssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400) {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(AssessmentquizdescPreviousActivityAP.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(AssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * "Take Photo" goes to openCamera and "Choose from Library" to openFilePicker. photoSource
     * remembers which was chosen, and "Cancel" only closes the list.
     */
    private void showPhotoChooser() {
        final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals("Take Photo")) {
                    photoSource = "Take Photo";
                    openCamera();
                } else if (options[which].equals("Choose from Library")) {
                    photoSource = "Choose from Library";
                    openFilePicker();
                } else if (options[which].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Shows the question at questionIndex in the stored id list and wires the buttons for it. The
     * steps run in order: read the question row, attach the button and text-change handlers,
     * rebuild the attached files from the local table, then restore the saved answer text, which
     * runs through the handler just attached.
     */
    private void loadQuestion() {

        Gson gson = new Gson();
        String jsonArrayString = prefs.getString("quesidarray", "");
        System.out.println("*****" + jsonArrayString);
        List<String> questionIdList = gson.fromJson(jsonArrayString, new TypeToken<List<String>>() {
        }.getType());
        System.out.println("$$$$$" + questionIdList + questionIndex);

        // Update questionIndex in shared preferences
        SharedPreferences.Editor editor1 = prefs.edit();
        // Writes back the already decremented index. For example, a stored 3 becomes questionIndex
        // 2 in onCreate and is saved here as 2, so each fresh instance of this screen steps one
        // question further back.
        editor1.putInt("countincrease", questionIndex);
        editor1.commit();

        // The first question has nothing before it.
        if (questionIndex == 0) previousButton.setVisibility(View.GONE);
        System.out.println("KKKKK" + questionIdList.get(questionIndex));

        // Fetch question data from database
        try {
            dbHelper = new DatabaseHelper(getApplication());
            openDatabase();
            createTables();
            database.close();
            database = dbHelper.getWritableDatabase();
            questionCursor = database.rawQuery("SELECT * FROM athenaplus_assessment  WHERE " +
                    "question_id='" + questionIdList.get(questionIndex) + "'", null);
            // If several rows share the question id, the do-while leaves the last row's values in
            // the fields.
            if (questionCursor.getCount() != 0) {
                if (questionCursor.moveToFirst()) {
                    do {
                        // Update question data variables
                        questionIdText = questionCursor.getString(questionCursor.getColumnIndex("question_id"));
                        questionDescription = questionCursor.getString(questionCursor.getColumnIndex("question_description"));
                        questionImage = questionCursor.getString(questionCursor.getColumnIndex("question_image"));
                        questionType = questionCursor.getString(questionCursor.getColumnIndex("question_type"));
                        questionMark = questionCursor.getString(questionCursor.getColumnIndex("question_mark"));
                    } while (questionCursor.moveToNext());
                }
                System.out.println("JJJ" + questionMark);
                // For example, descPosition 2 and 10 questions show "3/10".
                questionNumberText.setText(displayNumber + "/" + totalQuestions);
                marksText.setText(questionMark + " mark");

                // There are three layouts: text only hides the image, image only hides the text,
                // and both shows both. When both are empty the views keep their previous state.
                if (!questionDescription.equalsIgnoreCase("") && questionImage.equalsIgnoreCase("")) {
                    questionText.setText(questionDescription);
                    questionImageView.setVisibility(View.GONE);
                } else if (questionDescription.equalsIgnoreCase("") && !questionImage.equalsIgnoreCase("")) {
                    questionText.setVisibility(View.GONE);
                    questionImageView.setVisibility(View.VISIBLE);
                    // The stored image is base64. decodeImage returns null for data it cannot
                    // decode, which leaves the view empty.
                    questionBitmap = decodeImage(questionImage);
                    questionImageView.setImageBitmap(questionBitmap);

                    // Tapping the image opens it enlarged in a popup that cannot be closed by
                    // touching outside. Its close label dismisses activeDialog, which holds this
                    // popup.
                    questionImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(AssessmentquizdescPreviousActivityAP.this);
                            View view = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            ImageView dia_img = (ImageView) view.findViewById(R.id.imgdia);
                            TextView dia_txt_close = (TextView) view.findViewById(R.id.imgclose);
                            questionBitmap = decodeImage(questionImage);
                            dia_img.setImageBitmap(questionBitmap);

                            dia_txt_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    activeDialog.dismiss();

                                }
                            });

                            builder.setView(view);
                            activeDialog = builder.create();
                            activeDialog.show();
                            activeDialog.setCanceledOnTouchOutside(false);

                        }
                    });

                } else if (!questionDescription.equalsIgnoreCase("") && !questionImage.equalsIgnoreCase("")) {
                    questionText.setText(questionDescription);
                    questionImageView.setVisibility(View.VISIBLE);
                    questionBitmap = decodeImage(questionImage);
                    questionImageView.setImageBitmap(questionBitmap);

                    // Same enlarge-on-tap popup as the image-only case.
                    questionImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(AssessmentquizdescPreviousActivityAP.this);
                            View view = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            ImageView dia_img = (ImageView) view.findViewById(R.id.imgdia);
                            TextView dia_txt_close = (TextView) view.findViewById(R.id.imgclose);
                            questionBitmap = decodeImage(questionImage);
                            dia_img.setImageBitmap(questionBitmap);

                            dia_txt_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activeDialog.dismiss();

                                }
                            });

                            builder.setView(view);
                            activeDialog = builder.create();
                            activeDialog.show();
                            activeDialog.setCanceledOnTouchOutside(false);

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (questionCursor != null) {
                questionCursor.close();
            }
            database.close();
        }

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoChooser();
            }
        });

        // Moving forward cancels both timers and advances the stored position by one, then opens
        // AssessmentquizdescActivityAP with the remaining time as "timedesc".
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AssessmentquizdescPreviousActivityAP assessmentDescActivity = new AssessmentquizdescPreviousActivityAP();
                if (quizTimer != null) {
                    quizTimer.cancel();
                }
                leavingQuiz = true;

                if (secondaryTimer != null) {
                    secondaryTimer.cancel();
                }

                SharedPreferences.Editor editor2 = prefs.edit();
                System.out.println("strangerr" + descPosition + "1");
                // For example, position 4 is stored as 5.
                editor2.putInt("descposquestionno", descPosition + 1);
                editor2.commit();

                Intent i1 = new Intent(AssessmentquizdescPreviousActivityAP.this, AssessmentquizdescActivityAP.class);
                String timer;
                timer = timerText.getText().toString().trim();
                i1.putExtra("timedesc", timer);
                System.out.println("SSS" + timer);
                startActivity(i1);
            }
        });

        // Going back reopens this same class. Its onCreate restarts the countdown from "timedesc"
        // and, because loadQuestion saved "countincrease" one lower, shows the question before
        // this one.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AssessmentquizdescPreviousActivityAP assessmentDescActivity = new AssessmentquizdescPreviousActivityAP();
                if (quizTimer != null) {
                    quizTimer.cancel();
                }
                leavingQuiz = true;

                if (secondaryTimer != null) {
                    secondaryTimer.cancel();
                }

                SharedPreferences.Editor editor2 = prefs.edit();
                System.out.println("strangerrrww" + (descPosition - 1));
                // For example, position 4 is stored as 3.
                editor2.putInt("descposquestionno", descPosition - 1);
                editor2.commit();

                Intent i1 = new Intent(AssessmentquizdescPreviousActivityAP.this, AssessmentquizdescPreviousActivityAP.class);
                String timer;
                timer = timerText.getText().toString().trim();
                i1.putExtra("timedesc", timer);
                System.out.println("HHH" + timer);
                startActivity(i1);
            }
        });

        // Every edit writes the whole current text to the shown question's desc_text, opening and
        // closing the database each time. The answer therefore survives leaving the screen without
        // a separate save step.
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                String descText = descriptionEdit.getText().toString();

                openDatabase();
                createTables();
                // The text is bound as a parameter. The question id is joined into the statement
                // as text.
                String command2 = " UPDATE athenaplus_assessment SET desc_text = ? WHERE " +
                        "question_id='" + questionIdList.get(questionIndex) + "'";
                database.execSQL(command2, new Object[]{descText});

                database.close();

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Before the preview opens, the question list, index and camera keys are removed, so a
        // later pass over the questions starts without them. The remaining time travels in the
        // bundle as "time".
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //---------------Remove question array and camera state-------------//
                SharedPreferences.Editor editor1 = prefs.edit();
                editor1.remove("quesidarray");
                editor1.remove("qid_size");
                editor1.remove("countincrease");
                editor1.remove("first_desc");
                editor1.remove("cameraqid");
                editor1.remove("cameraposition");
                editor1.remove("camerafirstdescpositionprevious");
                editor1.commit();

                String timerEnd;
                timerEnd = timerText.getText().toString().trim();

                Intent i2 = new Intent(AssessmentquizdescPreviousActivityAP.this, AssessmentPreviewQuizSQLiteActivityAP.class);
                //Create the bundle
                Bundle bundle = new Bundle();

                //Add your data to bundle
                bundle.putString("time", timerEnd);
                //Add the bundle to the intent
                i2.putExtras(bundle);
                //Fire that second activity
                startActivity(i2);
            }
        });

        // Rebuilds the file table from the local rows for this question, so files attached on an
        // earlier visit appear again.
        fileTypes = new ArrayList<>();
        fileContents = new ArrayList<>();
        fileOrders = new ArrayList<>();

        try {
            dbHelper = new DatabaseHelper(getApplication());
            openDatabase();
            createTables();
            database.close();
            database = dbHelper.getWritableDatabase();
            fileContents.clear();
            fileTypes.clear();
            fileOrders.clear();
            filesCursor = database.rawQuery("SELECT * FROM athenaplus_assessment_files WHERE " +
                    "question_id='" + questionIdList.get(questionIndex) + "'", null);

            try {
                // The row handlers below use currentQuestionId. If the stored id is not a number,
                // it keeps its previous value, which is 0 at first.
                currentQuestionId = Integer.parseInt(questionIdList.get(questionIndex));
            } catch (NumberFormatException nfe) {
                System.out.println("Could not parse " + nfe);
            }

            // No stored files leaves the table untouched.
            if (filesCursor.getCount() == 0) {

                System.out.println("TTTTT");
            } else {

                System.out.println("YYYY");

                if (filesCursor.moveToFirst()) {
                    System.out.println("uuuu");
                    do {
                        // file_content holds the display name saved at pick time. Only file_type
                        // and file_order are used to build the label.
                        fileContents.add(filesCursor.getString(filesCursor.getColumnIndex("file_content")));
                        fileTypes.add(filesCursor.getString(filesCursor.getColumnIndex("file_type")));
                        fileOrders.add(filesCursor.getString(filesCursor.getColumnIndex("file_order")));

                        System.out.println("iiiii");
                    } while (filesCursor.moveToNext());
                }

                System.out.println("oooo");
                System.out.println("LLL" + fileContents.size());

                for (int i = 0; i < fileContents.size(); i++) {

                    System.out.println("ggg");
                    String img = fileContents.get(i);
                    String ext = fileTypes.get(i);
                    String order = fileOrders.get(i);

                    fileTable.setVisibility(View.VISIBLE);
                    fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);

                    TextView snoText = fileRowView.findViewById(R.id.sno_text);
                    TextView fileTypeView = fileRowView.findViewById(R.id.file_type);
                    TextView uploadedText = fileRowView.findViewById(R.id.txt_uploaded);
                    TextView removeText = fileRowView.findViewById(R.id.txt_remove);
                    TableRow tableRow = fileRowView.findViewById(R.id.tbl_row);

                    snoText.setVisibility(View.GONE);

                    // Update file type view with filename
                    if (ext.equalsIgnoreCase("pdf")) {
                        // Same label pattern as at pick time, so the view and remove handlers can
                        // parse the stored order back out of it.
                        fileTypeView.setText("PDF_" + quizId + questionIdList.get(questionIndex) + "_" + order + "." + ext);
                    } else {
                        fileTypeView.setText("IMG_" + quizId + questionIdList.get(questionIndex) + "_" + order + "." + ext);
                    }

                    fileTable.addView(fileRowView);

                    fileTypeView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            String text = fileTypeView.getText().toString();
                            String substringAfterSeparator = text.substring(text.indexOf("_") + 1);
                            System.out.println("Substring after separator = " + substringAfterSeparator);
                            String substring = substringAfterSeparator.substring(substringAfterSeparator.indexOf("_") + 1);
                            System.out.println("Substring after separator = " + substring);
                            String beforeLastSeparator = substring.substring(0, substring.lastIndexOf("."));
                            System.out.println("Substring before last separator = " + beforeLastSeparator);
                            int parsedOrderId = 0;
                            try {
                                parsedOrderId = Integer.parseInt(beforeLastSeparator);
                            } catch (NumberFormatException nfe) {
                                System.out.println("Could not parse " + nfe);
                            }
                            SharedPreferences.Editor editor10 = prefs.edit();
                            // Stored for the PDF naming in viewUploadedFile.
                            editor10.putInt("file_q_id", currentQuestionId);
                            editor10.commit();

                            progressBar.setVisibility(View.VISIBLE);
                            // Fetches the file from the server, since the local table holds no
                            // file data to show.
                            viewUploadedFile(userId, currentQuestionId, assessmentId, parsedOrderId);
                        }
                    });

                    removeText.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            TableRow tr = (TableRow) v.getParent();
                            // Looked up at click time, because rows removed earlier shift this
                            // row's index.
                            int id = fileTable.indexOfChild(tr);

                            String text = fileTypeView.getText().toString();
                            String substringAfterSeparator = text.substring(text.indexOf("_") + 1);
                            System.out.println("Substring after separator = " + substringAfterSeparator);
                            String substring = substringAfterSeparator.substring(substringAfterSeparator.indexOf("_") + 1);
                            System.out.println("Substring after separator = " + substring);
                            String beforeLastSeparator = substring.substring(0, substring.lastIndexOf("."));
                            System.out.println("Substring before last separator = " + beforeLastSeparator);
                            int parsedOrderId = 0;
                            try {
                                parsedOrderId = Integer.parseInt(beforeLastSeparator);
                            } catch (NumberFormatException nfe) {
                                System.out.println("Could not parse " + nfe);
                            }

                            SharedPreferences.Editor editor7 = prefs.edit();
                            editor7.putInt("file_image_order_remove", parsedOrderId);
                            editor7.putInt("file_q_id", currentQuestionId);
                            editor7.commit();
                            progressBar.setVisibility(View.VISIBLE);

                            // As with newly picked files, the local row is deleted only after the
                            // server confirms.
                            deleteFile(userId, currentQuestionId, assessmentId, parsedOrderId);

                            fileTable.removeViewAt(id);

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (filesCursor != null) {
                filesCursor.close();
            }
            database.close();
        }

        // Restores the typed answer. The text watcher is already attached, so setText fires it and
        // writes the same text back to desc_text once.
        descTexts = new ArrayList<>();

        try {
            dbHelper = new DatabaseHelper(getApplication());
            openDatabase();
            createTables();
            database.close();
            database = dbHelper.getWritableDatabase();
            descTexts.clear();

            descTextCursor = database.rawQuery("SELECT desc_text FROM athenaplus_assessment" +
                    " WHERE question_id='" + questionIdList.get(questionIndex) + "'", null);

            if (descTextCursor.moveToFirst()) {
                do {
                    descTexts.add(descTextCursor.getString(descTextCursor.getColumnIndex("desc_text")));

                    String[] stringArray = descTexts.toArray(new String[0]);

                    // The loop walks every value collected so far. An empty string is skipped, so
                    // a blank desc_text leaves the field unchanged and the last non-empty value
                    // wins.
                    for (int i = 0; i < stringArray.length; i++) {
                        if (!stringArray[i].equals("")) {
                            descriptionEdit.setText(stringArray[i]);
                        }
                    }
                } while (descTextCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (descTextCursor != null) {
                descTextCursor.close();
            }
            database.close();
        }
    }

    /**
     * Static so the timer can call it without this instance. It shows a notice that cannot be
     * dismissed and records a timed-out submission (type 2, with the full timeLimit as time
     * taken). After 2 seconds it opens the next screen from appContext.
     */
    private static void showTimeUpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setCancelable(false);
        builder.setTitle("Time is up");
        builder.setMessage("Your answers has been submitted");
        final AlertDialog dialog = builder.create();
        dialog.show();

        timerText.setText("00:00:00");

        // For example, timeLimit 3725 gives hours 1, secondsLeft 125, minutes 2 and seconds 5,
        // stored as "01 Hours 02 Minutes 05 Seconds". A limit of 125 gives "02 Minutes 05
        // Seconds", and 45 gives "45 Seconds".
        int hours = (timeLimit / 3600);
        int secondsLeft = timeLimit % 3600;
        int minutes = (secondsLeft / 60);
        int seconds = secondsLeft % 60;

        System.out.println("DDDDDDD" + timeLimit);
        System.out.println("WWWWWWW" + hours + " " + minutes + " " + seconds + " " + secondsLeft);
        String hoursText = "" + ((hours < 10) ? "0" : "") + hours;
        String minutesText = "" + ((minutes < 10) ? "0" : "") + minutes;
        String secondsText = "" + ((seconds < 10) ? "0" : "") + seconds;

        System.out.println("WWWWWWW" + hoursText + " " + minutesText + " " + secondsText);

        SharedPreferences.Editor editor9 = prefs.edit();
        editor9.putInt("submittype", 2);
        editor9.putInt("timeinseconds", timeLimit);
        // Zero leading units are left out of the wording. Hours and minutes both "00" keep only
        // the seconds, nonzero hours keep all three parts, and otherwise minutes and seconds are
        // kept.
        if (hoursText.equalsIgnoreCase("00") && minutesText.equalsIgnoreCase("00")) {
            editor9.putString("timehms", secondsText + " " + "Seconds");
        } else if (!hoursText.equalsIgnoreCase("00")) {
            editor9.putString("timehms", hoursText + " " + "Hours" + " " + minutesText + " " + "Minutes" + " " + secondsText + " " + "Seconds");
        } else {
            editor9.putString("timehms", minutesText + " " + "Minutes" + " " + secondsText + " " + "Seconds");
        }
        editor9.commit();

        // A java.util.Timer runs the task on its own thread after 2000 ms. The task dismisses the
        // notice, picks the next activity from screenshotStatus and then cancels the Timer so its
        // thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
                Intent i = null;
                if (screenshotStatus == 0) {
                    i = new Intent(appContext, AssessmentGetdataSQLiteAP.class);
                } else {
                    i = new Intent(appContext, AssessmentPreviewQuizSQLiteActivityAPSC.class);
                }

                appContext.startActivity(i);
                timer.cancel();

            }
        }, 2000);
    }

    /**
     * Fetches one stored file by order and shows it. A PDF is handed to DialogPdfViewer through
     * prefs, and any other type is decoded and shown in the image popup.
     */
    private void viewUploadedFile(int userId, int questionId, long assessmentId, int order) {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);

        Call<ApiResponse> call = apiService.viewDescriptiveImage(userId, questionId, assessmentId, order);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call call, Throwable t) {

                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));

                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssessmentquizdescPreviousActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null && response.body().getStatusCode() == 200) {
                        progressBar.setVisibility(View.GONE);

                        // The reply carries the file as base64 in img and its extension in type.
                        // The type alone picks the viewer.
                        String filecontent = apiResponse.getViewImgData().getImg();
                        String type = apiResponse.getViewImgData().getType();

                        if (type.equalsIgnoreCase("pdf")) {
                            // The caller stored "file_q_id" just before this request. If the key
                            // is missing, 0 is used.
                            int fileQId = prefs.getInt("file_q_id", 0);
                            SharedPreferences.Editor editor10 = prefs.edit();
                            editor10.putString("pdf_file", filecontent);
                            // For example, quiz 12 and question 345 give "PDF_12345.pdf". The
                            // order is not part of this name.
                            editor10.putString("pdf_name", "PDF_" + quizId + fileQId + ".pdf");
                            editor10.commit();

                            Intent i2 = new Intent(AssessmentquizdescPreviousActivityAP.this, DialogPdfViewer.class);
                            startActivity(i2);

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(AssessmentquizdescPreviousActivityAP.this);
                            View view = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            ImageView dia_img = (ImageView) view.findViewById(R.id.imgdia);
                            TextView dia_txt_close = (TextView) view.findViewById(R.id.imgclose);

                            questionBitmap = decodeImage(filecontent);
                            dia_img.setImageBitmap(questionBitmap);

                            // Landscape images are turned a quarter turn. An image 1600 wide by
                            // 1200 high is rotated 90 degrees, while 1200 by 1600 is shown as it
                            // is.
                            if (questionBitmap != null && questionBitmap.getWidth() > questionBitmap.getHeight()) {
                                dia_img.setRotation(90);
                            }

                            dia_txt_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activeDialog.dismiss();
                                }
                            });

                            builder.setView(view);
                            activeDialog = builder.create();
                            activeDialog.show();
                            activeDialog.setCanceledOnTouchOutside(false);
                        }
                    } else {
                        Toast.makeText(AssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400) {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(AssessmentquizdescPreviousActivityAP.this, jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(AssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AssessmentquizdescPreviousActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same file-table and answer rebuild as the end of loadQuestion, but keyed by
     * cameraQuestionId, the id saved under "cameraqid". onCreate calls it right after
     * loadCameraQuestion, which attaches the text watcher first, so restoring the answer writes it
     * back once.
     */
    public void loadCameraFiles() {

        fileTypes = new ArrayList<>();
        fileContents = new ArrayList<>();
        fileOrders = new ArrayList<>();

        try {
            dbHelper = new DatabaseHelper(getApplication());
            openDatabase();
            createTables();
            database.close();
            database = dbHelper.getWritableDatabase();
            fileContents.clear();
            fileTypes.clear();
            fileOrders.clear();
            filesCursor = database.rawQuery("SELECT * FROM athenaplus_assessment_files WHERE " +
                    "question_id='" + cameraQuestionId + "'", null);

            if (filesCursor.getCount() == 0) {

                System.out.println("TTTTT");
            } else {

                System.out.println("YYYY");

                if (filesCursor.moveToFirst()) {
                    System.out.println("uuuu");
                    do {
                        fileContents.add(filesCursor.getString(filesCursor.getColumnIndex("file_content")));
                        fileTypes.add(filesCursor.getString(filesCursor.getColumnIndex("file_type")));
                        fileOrders.add(filesCursor.getString(filesCursor.getColumnIndex("file_order")));

                        System.out.println("iiiii");
                    } while (filesCursor.moveToNext());
                }

                System.out.println("oooo");
                System.out.println("LLL" + fileContents.size());

                // One row per stored file, in the order the query returns them.
                for (int i = 0; i < fileContents.size(); i++) {

                    System.out.println("ggg");
                    String img = fileContents.get(i);
                    String ext = fileTypes.get(i);
                    String order = fileOrders.get(i);

                    fileTable.setVisibility(View.VISIBLE);
                    fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);

                    TextView snoText = fileRowView.findViewById(R.id.sno_text);
                    TextView fileTypeView = fileRowView.findViewById(R.id.file_type);
                    TextView uploadedText = fileRowView.findViewById(R.id.txt_uploaded);
                    TextView removeText = fileRowView.findViewById(R.id.txt_remove);
                    TableRow tableRow = fileRowView.findViewById(R.id.tbl_row);

                    snoText.setVisibility(View.GONE);

                    // Update file type view with filename
                    if (ext.equalsIgnoreCase("pdf")) {
                        // Labels use cameraQuestionId, the same id the handlers below send to the
                        // server.
                        fileTypeView.setText("PDF_" + quizId + cameraQuestionId + "_" + order + "." + ext);
                    } else {
                        fileTypeView.setText("IMG_" + quizId + cameraQuestionId + "_" + order + "." + ext);
                    }

                    fileTable.addView(fileRowView);

                    fileTypeView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            String text = fileTypeView.getText().toString();
                            String substringAfterSeparator = text.substring(text.indexOf("_") + 1);
                            System.out.println("Substring after separator = " + substringAfterSeparator);
                            String substring = substringAfterSeparator.substring(substringAfterSeparator.indexOf("_") + 1);
                            System.out.println("Substring after separator = " + substring);
                            String beforeLastSeparator = substring.substring(0, substring.lastIndexOf("."));
                            System.out.println("Substring before last separator = " + beforeLastSeparator);
                            int parsedOrderId = 0;
                            try {
                                parsedOrderId = Integer.parseInt(beforeLastSeparator);
                            } catch (NumberFormatException nfe) {
                                System.out.println("Could not parse " + nfe);
                            }
                            SharedPreferences.Editor editor10 = prefs.edit();
                            editor10.putInt("file_q_id", cameraQuestionId);
                            editor10.commit();

                            progressBar.setVisibility(View.VISIBLE);
                            // Viewing and removal in the camera path send cameraQuestionId as the
                            // question.
                            viewUploadedFile(userId, cameraQuestionId, assessmentId, parsedOrderId);
                        }
                    });

                    removeText.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            TableRow tr = (TableRow) v.getParent();
                            int id = fileTable.indexOfChild(tr);

                            String text = fileTypeView.getText().toString();
                            String substringAfterSeparator = text.substring(text.indexOf("_") + 1);
                            System.out.println("Substring after separator = " + substringAfterSeparator);
                            String substring = substringAfterSeparator.substring(substringAfterSeparator.indexOf("_") + 1);
                            System.out.println("Substring after separator = " + substring);
                            String beforeLastSeparator = substring.substring(0, substring.lastIndexOf("."));
                            System.out.println("Substring before last separator = " + beforeLastSeparator);
                            int parsedOrderId = 0;
                            try {
                                parsedOrderId = Integer.parseInt(beforeLastSeparator);
                            } catch (NumberFormatException nfe) {
                                System.out.println("Could not parse " + nfe);
                            }

                            SharedPreferences.Editor editor7 = prefs.edit();
                            editor7.putInt("file_image_order_remove", parsedOrderId);
                            editor7.putInt("file_q_id", cameraQuestionId);
                            editor7.commit();
                            progressBar.setVisibility(View.VISIBLE);
                            // As elsewhere, the local row is deleted only when the server
                            // confirms.
                            deleteFile(userId, cameraQuestionId, assessmentId, parsedOrderId);

                            fileTable.removeViewAt(id);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (filesCursor != null) {
                filesCursor.close();
            }
            database.close();
        }

        descTexts = new ArrayList<>();

        try {
            dbHelper = new DatabaseHelper(getApplication());
            openDatabase();
            createTables();
            database.close();
            database = dbHelper.getWritableDatabase();
            descTexts.clear();

            descTextCursor = database.rawQuery("SELECT desc_text FROM athenaplus_assessment" +
                    " WHERE question_id='" + cameraQuestionId + "'", null);

            if (descTextCursor.moveToFirst()) {
                do {
                    descTexts.add(descTextCursor.getString(descTextCursor.getColumnIndex("desc_text")));

                    String[] stringArray = descTexts.toArray(new String[0]);

                    for (int i = 0; i < stringArray.length; i++) {
                        if (!stringArray[i].equals("")) {
                            descriptionEdit.setText(stringArray[i]);
                        }
                    }
                } while (descTextCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (descTextCursor != null) {
                descTextCursor.close();
            }
            database.close();
        }
    }

    /**
     * Copies the whole stream into memory in 1024-byte chunks until read returns -1. An empty
     * stream gives an empty array, and the caller owns and closes the stream.
     */
    public byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] bytesData = new byte[1024];
        int bytesRead;
        while ((bytesRead = is.read(bytesData)) != -1) {
            bo.write(bytesData, 0, bytesRead);
        }
        return bo.toByteArray();
    }

    /**
     * Camera-path version of the first half of loadQuestion. It reads the row for
     * cameraQuestionId, fills the header and question views, and attaches the buttons and text
     * watcher. It does not touch the previous button itself, because onCreate sets button
     * visibility from the camera positions before calling it.
     */
    public void loadCameraQuestion() {
        try {
            dbHelper = new DatabaseHelper(getApplication());
            openDatabase();
            createTables();
            database.close();
            database = dbHelper.getWritableDatabase();
            questionCursor = database.rawQuery("SELECT * FROM athenaplus_assessment  WHERE " +
                    "question_id='" + cameraQuestionId + "'", null);
            if (questionCursor.getCount() != 0) {
                if (questionCursor.moveToFirst()) {
                    do {
                        // Update question data variables
                        questionIdText = questionCursor.getString(questionCursor.getColumnIndex("question_id"));
                        questionDescription = questionCursor.getString(questionCursor.getColumnIndex("question_description"));
                        questionImage = questionCursor.getString(questionCursor.getColumnIndex("question_image"));
                        questionType = questionCursor.getString(questionCursor.getColumnIndex("question_type"));
                        questionMark = questionCursor.getString(questionCursor.getColumnIndex("question_mark"));
                    } while (questionCursor.moveToNext());
                }
                System.out.println("JJJ" + questionMark);
                questionNumberText.setText(displayNumber + "/" + totalQuestions);
                marksText.setText(questionMark + " mark");

                // Same three layouts as in loadQuestion: text only, image only, or both.
                if (!questionDescription.equalsIgnoreCase("") && questionImage.equalsIgnoreCase("")) {
                    questionText.setText(questionDescription);
                    questionImageView.setVisibility(View.GONE);
                } else if (questionDescription.equalsIgnoreCase("") && !questionImage.equalsIgnoreCase("")) {
                    questionText.setVisibility(View.GONE);
                    questionImageView.setVisibility(View.VISIBLE);
                    questionBitmap = decodeImage(questionImage);
                    questionImageView.setImageBitmap(questionBitmap);

                    questionImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(AssessmentquizdescPreviousActivityAP.this);
                            View view = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            ImageView dia_img = (ImageView) view.findViewById(R.id.imgdia);
                            TextView dia_txt_close = (TextView) view.findViewById(R.id.imgclose);
                            questionBitmap = decodeImage(questionImage);
                            dia_img.setImageBitmap(questionBitmap);

                            dia_txt_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    activeDialog.dismiss();

                                }
                            });

                            builder.setView(view);
                            activeDialog = builder.create();
                            activeDialog.show();
                            activeDialog.setCanceledOnTouchOutside(false);

                        }
                    });

                } else if (!questionDescription.equalsIgnoreCase("") && !questionImage.equalsIgnoreCase("")) {
                    questionText.setText(questionDescription);
                    questionImageView.setVisibility(View.VISIBLE);
                    questionBitmap = decodeImage(questionImage);
                    questionImageView.setImageBitmap(questionBitmap);

                    questionImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(AssessmentquizdescPreviousActivityAP.this);
                            View view = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            ImageView dia_img = (ImageView) view.findViewById(R.id.imgdia);
                            TextView dia_txt_close = (TextView) view.findViewById(R.id.imgclose);
                            questionBitmap = decodeImage(questionImage);
                            dia_img.setImageBitmap(questionBitmap);

                            dia_txt_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activeDialog.dismiss();

                                }
                            });

                            builder.setView(view);
                            activeDialog = builder.create();
                            activeDialog.show();
                            activeDialog.setCanceledOnTouchOutside(false);

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (questionCursor != null) {
                questionCursor.close();
            }
            database.close();
        }

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoChooser();
            }
        });

        // Next from the camera path also removes "cameraqid" and "cameraposition", so later
        // screens do not take the camera path again.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AssessmentquizdescPreviousActivityAP assessmentDescActivity = new AssessmentquizdescPreviousActivityAP();
                if (quizTimer != null) {
                    quizTimer.cancel();
                }
                leavingQuiz = true;

                if (secondaryTimer != null) {
                    secondaryTimer.cancel();
                }

                SharedPreferences.Editor editor2 = prefs.edit();
                System.out.println("strangerrrww" + descPosition + "1");
                editor2.putInt("descposquestionno", descPosition + 1);
                editor2.commit();

                Intent i1 = new Intent(AssessmentquizdescPreviousActivityAP.this, AssessmentquizdescActivityAP.class);
                String timer;
                timer = timerText.getText().toString().trim();
                i1.putExtra("timedesc", timer);
                System.out.println("SSSS" + timer);
                SharedPreferences.Editor editor10 = prefs.edit();
                editor10.remove("cameraqid");
                editor10.remove("cameraposition");
                editor10.commit();
                startActivity(i1);
            }
        });

        // Previous reopens this class with the camera keys removed, so its onCreate takes the
        // index path driven by "countincrease".
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AssessmentquizdescPreviousActivityAP assessmentDescActivity = new AssessmentquizdescPreviousActivityAP();
                if (quizTimer != null) {
                    quizTimer.cancel();
                }
                leavingQuiz = true;

                if (secondaryTimer != null) {
                    secondaryTimer.cancel();
                }

                SharedPreferences.Editor editor2 = prefs.edit();
                System.out.println("strangerrrww" + (descPosition - 1));
                editor2.putInt("descposquestionno", descPosition - 1);
                editor2.commit();

                Intent i1 = new Intent(AssessmentquizdescPreviousActivityAP.this, AssessmentquizdescPreviousActivityAP.class);
                String timer;
                timer = timerText.getText().toString().trim();
                i1.putExtra("timedesc", timer);
                System.out.println("HHHH" + timer);
                SharedPreferences.Editor editor10 = prefs.edit();
                editor10.remove("cameraqid");
                editor10.remove("cameraposition");
                editor10.commit();
                startActivity(i1);
            }
        });

        // Same per-change save as in loadQuestion, keyed by cameraQuestionId.
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                String descText = descriptionEdit.getText().toString();

                openDatabase();
                createTables();
                String command2 = " UPDATE athenaplus_assessment SET desc_text = ? WHERE " +
                        "question_id='" + cameraQuestionId + "'";
                database.execSQL(command2, new Object[]{descText});

                database.close();

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Same cleanup and hand-off to the preview as in loadQuestion.
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences.Editor editor1 = prefs.edit();
                editor1.remove("quesidarray");
                editor1.remove("qid_size");
                editor1.remove("countincrease");
                editor1.remove("first_desc");
                editor1.remove("cameraqid");
                editor1.remove("cameraposition");
                editor1.remove("camerafirstdescpositionprevious");
                editor1.commit();

                String timerEnd;
                timerEnd = timerText.getText().toString().trim();

                Intent i2 = new Intent(AssessmentquizdescPreviousActivityAP.this, AssessmentPreviewQuizSQLiteActivityAP.class);

                //Create the bundle
                Bundle bundle = new Bundle();

                //Add your data to bundle
                bundle.putString("time", timerEnd);

                //Add the bundle to the intent
                i2.putExtras(bundle);

                //Fire that second activity
                startActivity(i2);
            }
        });
    }

    /**
     * For every question_type 2 question, classifies the stored answer from its desc_text and its
     * rows in athenaplus_assessment_files, and writes the result to answer_type. It relies on
     * dbHelper already being set, which the leave handler does before calling it.
     */
    public void updateAnswerTypes() {
        questionIds = new ArrayList<>();
        questionDescriptions = new ArrayList<>();
        questionFileTypes = new ArrayList<>();

        try {
            database = dbHelper.getWritableDatabase();
            questionIdCursor = database.rawQuery("SELECT question_id FROM athenaplus_assessment WHERE "
                    + "question_type= 2", null);

            questionIds.clear();

            if (questionIdCursor.moveToFirst()) {
                do {
                    // The ids are read as numbers and joined back into the later queries as text.
                    questionIds.add(questionIdCursor.getInt(questionIdCursor.getColumnIndex("question_id")));
                } while (questionIdCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (questionIdCursor != null) {
                questionIdCursor.close();
            }
            database.close();
        }

        System.out.println("aaaaaa" + questionIds);

        // The fileIndex field doubles as the loop counter here.
        for (fileIndex = 0; fileIndex < questionIds.size(); fileIndex++) {

            System.out.println("bbbbbb" + String.valueOf(questionIds.get(fileIndex)));

            try {
                database = dbHelper.getWritableDatabase();
                descCursor = database.rawQuery("SELECT desc_text FROM athenaplus_assessment WHERE " +
                        "question_id='" + questionIds.get(fileIndex) + "'", null);

                questionDescriptions.clear();

                if (descCursor.moveToFirst()) {
                    do {
                        questionDescriptions.add(descCursor.getString(descCursor.getColumnIndex("desc_text")));
                    } while (descCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (descCursor != null) {
                    descCursor.close();
                }
                database.close();
            }

            System.out.println("ccccccc" + questionDescriptions.get(0));

            // The first desc_text row for the question is taken as the answer text.
            String desc_text = questionDescriptions.get(0);
            System.out.println("dddd" + desc_text);

            try {
                database = dbHelper.getWritableDatabase();
                // Only whether any file rows exist matters for the answer type, not their kinds.
                fileTypeCursor = database.rawQuery("SELECT file_type FROM athenaplus_assessment_files WHERE " +
                        "question_id='" + questionIds.get(fileIndex) + "'", null);

                questionFileTypes.clear();

                if (fileTypeCursor.moveToFirst()) {
                    do {
                        questionFileTypes.add(fileTypeCursor.getString(fileTypeCursor.getColumnIndex("file_type")));
                    } while (fileTypeCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileTypeCursor != null) {
                    fileTypeCursor.close();
                }
                database.close();
            }

            System.out.println("eeeee" + questionFileTypes);

            System.out.println("!!!!!!" + String.valueOf(questionIds.get(fileIndex)) + "@@@@@@@" + questionFileTypes + "$$$$$$" + desc_text);

            // Text and files give "imgtext", neither gives an empty type, and text only gives
            // "text".
            if (!desc_text.equalsIgnoreCase("") && !questionFileTypes.isEmpty()) {
                System.out.println("1111111");
                answerType = "imgtext";
                openDatabase();
                createTables();
                String command = " UPDATE athenaplus_assessment SET answer_type = '" + answerType + "' WHERE "
                        + "question_id='" + questionIds.get(fileIndex) + "'";
                database.execSQL(command);
                database.close();
            } else if (desc_text.equalsIgnoreCase("") && questionFileTypes.isEmpty()) {
                System.out.println("222222");
                answerType = "";
                openDatabase();
                createTables();
                String command = " UPDATE athenaplus_assessment SET answer_type = '" + answerType + "' WHERE "
                        + "question_id='" + questionIds.get(fileIndex) + "'";
                database.execSQL(command);
                database.close();
            } else if (!desc_text.equalsIgnoreCase("") && questionFileTypes.isEmpty()) {
                System.out.println("33333");
                answerType = "text";
                openDatabase();
                createTables();
                String command = " UPDATE athenaplus_assessment SET answer_type = '" + answerType + "' WHERE "
                        + "question_id='" + questionIds.get(fileIndex) + "'";
                database.execSQL(command);
                database.close();
            } else if (!desc_text.equalsIgnoreCase("") || !questionFileTypes.isEmpty()) {
                System.out.println("444444");
                answerType = "img";
                openDatabase();
                createTables();
                String command = " UPDATE athenaplus_assessment SET answer_type = '" + answerType + "' WHERE "
                        + "question_id='" + questionIds.get(fileIndex) + "'";
                database.execSQL(command);
                database.close();
            }
        }
    }

    /**
     * Back does not leave directly. It shows a dialog that cannot be dismissed, where continue
     * closes it and leave submits the attempt.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_alert_quiz_back_pressed, null);

        submitLayout = (LinearLayout) view.findViewById(R.id.root_linear_submit);
        quizNameText = (TextView) view.findViewById(R.id.quiz_name_txt);
        currentTimeText = (TextView) view.findViewById(R.id.current_time);
        studentNameText = (TextView) view.findViewById(R.id.student_name);
        backAlertText = (TextView) view.findViewById(R.id.alert_txt_back);
        continueButton = (TextView) view.findViewById(R.id.btn_continue);
        leaveButton = (TextView) view.findViewById(R.id.btn_leave);

        builder.setView(view);

        // For example, a quarter past three in the afternoon prints "3:15 PM".
        Format formatter = new SimpleDateFormat("h:mm a");
        String s = formatter.format(Calendar.getInstance().getTime());

        quizNameText.setText("Quiz Name : " + quizName);
        currentTimeText.setText("Current Time : " + s);
        studentNameText.setText("Dear " + studentName + ",");

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
            }
        });

        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the stop flag first, so the running timer cancels itself on its next tick
                // and does not start the time-up flow.
                stopTimer();

                // The dialog's submit layout is captured and stored as base64 JPEG at quality 100
                // under "submit_filecontent".
                Bitmap bitmap = ScreenshotUtils.takeScreenshot(submitLayout);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] screenshotbytes = baos.toByteArray();
                String photoscreenshot = Base64.encodeToString(screenshotbytes, Base64.DEFAULT);

                String time;
                time = timerText.getText().toString().trim();
                String[] resttime = time.split(":");
                String hour = resttime[0];
                String minute = resttime[1];
                String second = resttime[2];
                // Time taken is the allowance minus what the label shows. For example, timeLimit
                // 1800 and "00:12:30" give 750 seconds left and 1050 taken, which is 0 hours, 17
                // minutes and 30 seconds, stored as "17 Minutes 30 Seconds" with submittype 3.
                int remaining = Integer.parseInt(hour) * 3600 + Integer.parseInt(minute) * 60 + Integer.parseInt(second);
                Log.d("Time", "" + remaining);

                int timetaken = timeLimit - remaining;
                Log.d("AAAAtimetaken", "" + timetaken);

                int hours = (timetaken / 3600);
                int secondsLeft = timetaken % 3600;
                int minutes = (secondsLeft / 60);
                int seconds = secondsLeft % 60;

                String hoursText = "" + ((hours < 10) ? "0" : "") + hours;
                String minutesText = "" + ((minutes < 10) ? "0" : "") + minutes;
                String secondsText = "" + ((seconds < 10) ? "0" : "") + seconds;

                SharedPreferences.Editor editor8 = prefs.edit();
                editor8.putInt("timeinseconds", timetaken);
                editor8.putInt("submittype", 3);
                editor8.putString("submit_filecontent", photoscreenshot);

                if (hoursText.equalsIgnoreCase("00") && minutesText.equalsIgnoreCase("00")) {
                    editor8.putString("timehms", "" + secondsText + " " + "Seconds");
                } else if (!hoursText.equalsIgnoreCase("00")) {
                    editor8.putString("timehms", "" + hoursText + " " + "Hours" + " " + minutesText + " " + "Minutes" + " " + secondsText + " " + "Seconds");
                } else {
                    editor8.putString("timehms", "" + minutesText + " " + "Minutes" + " " + secondsText + " " + "Seconds");
                }

                //---------------Remove question array and camera state-------------//
                editor8.remove("quesidarray");
                editor8.remove("qid_size");
                editor8.remove("countincrease");
                editor8.remove("first_desc");
                editor8.remove("cameraqid");
                editor8.remove("cameraposition");
                editor8.remove("camerafirstdescpositionprevious");
                editor8.commit();

                // This assignment supplies the dbHelper that updateAnswerTypes uses. Opening and
                // creating first ensures both tables exist.
                dbHelper = new DatabaseHelper(getApplication());
                openDatabase();
                createTables();
                database.close();

                // Runs before the next activity starts, so answer_type is set for every
                // descriptive question when that screen reads the tables.
                updateAnswerTypes();

                Intent i = null;
                // screenshotStatus 0 opens AssessmentGetdataSQLiteAP, and any other value opens
                // AssessmentPreviewQuizSQLiteActivityAPSC.
                if (screenshotStatus == 0) {
                    i = new Intent(AssessmentquizdescPreviousActivityAP.this, AssessmentGetdataSQLiteAP.class);
                } else {
                    i = new Intent(AssessmentquizdescPreviousActivityAP.this, AssessmentPreviewQuizSQLiteActivityAPSC.class);
                }

                startActivity(i);

            }
        });

        activeDialog = builder.create();
        activeDialog.show();
    }

    /**
     * Binds the views, loads the session from prefs, starts or resumes the countdown and chooses
     * which question to show. When the intent has extras, a lone "time" or a lone "timedesc"
     * resumes from that value. With no extras at all, the full allowance starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.descquiz_activity);

        timerText = (TextView) findViewById(R.id.cdt_time);
        questionNumberText = (TextView) findViewById(R.id.no_quest);
        marksText = (TextView) findViewById(R.id.q_marks);
        questionText = (TextView) findViewById(R.id.question_txt);
        questionImageView = (ImageView) findViewById(R.id.question_img);
        uploadButton = (AppCompatButton) findViewById(R.id.btn_upload);
        fileTable = (TableLayout) findViewById(R.id.list_file);
        descriptionEdit = (EditText) findViewById(R.id.desc_text);
        nextButton = (AppCompatButton) findViewById(R.id.btn_next);
        previousButton = (AppCompatButton) findViewById(R.id.btn_previous);
        previewButton = (AppCompatButton) findViewById(R.id.btn_preview);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        Toolbar tb = (Toolbar) findViewById(R.id.assessment_quiz__toolbar);
        setSupportActionBar(tb);

        // Every session value below comes from the same "MyPrefs" store the static code uses.
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        appContext = this;
        userId = prefs.getInt("userid", 0);
        quizId = prefs.getInt("quizid", 0);
        userAttempt = prefs.getInt("user_attempt", 0);
        quizName = prefs.getString("quiz_name", "");
        role = prefs.getInt("role", 0);
        totalQuestions = prefs.getInt("totalquestion", 0);
        studentName = prefs.getString("name", "");
        descPosition = prefs.getInt("descposquestionno", 0);
        // For example, a stored position of 0 with 10 questions shows "1/10".
        displayNumber = (descPosition + 1);
        assessmentUniqueId = prefs.getString("assessmentuniqueid", "");
        timeLimit = prefs.getInt("timelimit", 0);

        cameraQuestionId = prefs.getInt("cameraqid", 0);
        cameraPosition = prefs.getInt("cameraposition", 0);
        firstCameraPosition = prefs.getInt("camerafirstdescpositionprevious", 0);
        screenshotStatus = prefs.getInt("screenshot_status", 0);

        System.out.println("PPPP" + cameraPosition + cameraQuestionId);
        System.out.println("1111" + timeLimit);
        System.out.println("222" + assessmentUniqueId);
        System.out.println("333" + descPosition + "Fff" + displayNumber);
        System.out.println("444" + totalQuestions);
        System.out.println("oooo" + firstCameraPosition);
        AssessmentquizdescPreviousActivityAP.this.getSupportActionBar().setTitle(quizName);
        // Keeps the display on while the quiz is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle extras1 = getIntent().getExtras();
        System.out.println("wwwww");
        if (extras1 != null) {
            timeParam = super.getIntent().getExtras().getString("time");
            timeDescParam = super.getIntent().getExtras().getString("timedesc");
            System.out.println("wwwwwiii" + timeParam + "dffgf" + timeDescParam);
            // Exactly one of the two extras must be set. With both or neither present, neither
            // branch starts a timer.
            if (timeParam != null && timeDescParam == null) {
                System.out.println("QQQQ" + timeParam);
                String timer1 = timeParam;
                String[] resttime = timer1.split(":");
                String hour = resttime[0];
                String minute = resttime[1];
                String second = resttime[2];
                // For example, "00:12:30" gives 750 seconds, so the countdown runs for 750000 ms.
                // Unlike startQuizTimer no second is added, so the first tick shows "00:12:29".
                int time = Integer.parseInt(hour) * 3600 + Integer.parseInt(minute) * 60 + Integer.parseInt(second);

                AssessmentquizdescActivityAP secondary = new AssessmentquizdescActivityAP();
                // The countdown timers held in AssessmentquizdescActivityAP's static fields are
                // cancelled and its secondaryTimerActive flag is set before this screen starts its
                // own timer.
                if (AssessmentquizdescActivityAP.countDownTimer != null) {
                    AssessmentquizdescActivityAP.countDownTimer.cancel();
                }
                AssessmentquizdescActivityAP.secondaryTimerActive = true;

                if (AssessmentquizdescActivityAP.secondaryCountDownTimer != null) {
                    AssessmentquizdescActivityAP.secondaryCountDownTimer.cancel();
                }

                // Reset because the flags are static and may still be set by an earlier screen.
                AssessmentquizdescPreviousActivityAP.timerStopped = false;
                AssessmentquizdescPreviousActivityAP.timerPaused = false;

                remainingMillis = (time * 1000L);
                quizTimer = new CountDownTimer((remainingMillis), 1) {

                    public void onTick(long millisUntilFinished) {
                        if (!timerStopped && !timerPaused) {

                            remainingMillis = millisUntilFinished;

                            long millis = millisUntilFinished;

                            long seconds = (millis / 1000);
                            long minutes = (seconds / 60);
                            long hours = (minutes / 60);

                            if (minutes > 0) {
                                seconds %= 60; //for 60 < seconds you need minutes
                            }

                            if (hours > 0) {
                                minutes %= 60; //for 60 < minutes you need hours
                            }

                            String timer2 = formatTwoDigits(hours) + ":" + formatTwoDigits(minutes) + ":" + formatTwoDigits(seconds);

                            timerText.setText(timer2);

                            System.out.println("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC" + timer2);

                            if (hours == 0 && minutes == 5 && seconds == 0) {
                                timerText.setTextColor(Color.RED);
                            }

                            if (hours == 0 && minutes == 2 && seconds == 0) {
                                Animation anim = AnimationUtils.loadAnimation(AssessmentquizdescPreviousActivityAP.this, R.anim.blinking_animation);
                                timerText.startAnimation(anim);
                            }

                            String[] resttime = timer2.split(":");
                            String hour = resttime[0];
                            String minute = resttime[1];
                            String second = resttime[2];
                            remainingSeconds = Integer.parseInt(hour) * 3600 + Integer.parseInt(minute) * 60 + Integer.parseInt(second);
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        showTimeUpDialog();
                    }

                };
                quizTimer.start();
            } else if (timeDescParam != null && timeParam == null) {
                System.out.println("RRRR" + timeDescParam);
                String timer3 = timeDescParam;
                String[] resttime = timer3.split(":");
                String hour = resttime[0];
                String minute = resttime[1];
                String second = resttime[2];
                int time = Integer.parseInt(hour) * 3600 + Integer.parseInt(minute) * 60 + Integer.parseInt(second);

                AssessmentquizdescActivityAP secondary = new AssessmentquizdescActivityAP();
                if (AssessmentquizdescActivityAP.countDownTimer != null) {
                    AssessmentquizdescActivityAP.countDownTimer.cancel();
                }
                AssessmentquizdescActivityAP.secondaryTimerActive = true;

                if (AssessmentquizdescActivityAP.secondaryCountDownTimer != null) {
                    AssessmentquizdescActivityAP.secondaryCountDownTimer.cancel();
                }

                AssessmentquizdescPreviousActivityAP.timerStopped = false;
                AssessmentquizdescPreviousActivityAP.timerPaused = false;

                remainingMillis = (time * 1000L);
                quizTimer = new CountDownTimer((remainingMillis), 1) {

                    public void onTick(long millisUntilFinished) {
                        if (!timerStopped && !timerPaused) {

                            remainingMillis = millisUntilFinished;

                            long millis = millisUntilFinished;

                            long seconds = (millis / 1000);
                            long minutes = (seconds / 60);
                            long hours = (minutes / 60);

                            if (minutes > 0) {
                                seconds %= 60; //for 60 < seconds you need minutes
                            }

                            if (hours > 0) {
                                minutes %= 60; //for 60 < minutes you need hours
                            }

                            String timer4 = formatTwoDigits(hours) + ":" + formatTwoDigits(minutes) + ":" + formatTwoDigits(seconds);

                            timerText.setText(timer4);

                            System.out.println("DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD" + timer4);

                            if (hours == 0 && minutes == 5 && seconds == 0) {
                                timerText.setTextColor(Color.RED);
                            }

                            if (hours == 0 && minutes == 2 && seconds == 0) {
                                Animation anim = AnimationUtils.loadAnimation(AssessmentquizdescPreviousActivityAP.this, R.anim.blinking_animation);
                                timerText.startAnimation(anim);
                            }

                            String[] resttime = timer4.split(":");
                            String hour = resttime[0];
                            String minute = resttime[1];
                            String second = resttime[2];
                            remainingSeconds = Integer.parseInt(hour) * 3600 + Integer.parseInt(minute) * 60 + Integer.parseInt(second);
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        showTimeUpDialog();
                    }

                };
                quizTimer.start();
            }
        } else {
            // No extras at all, so the full allowance starts through startQuizTimer.
            startQuizTimer();
        }

        try {
            // A non-numeric id leaves assessmentId at 0, and every server request then sends that
            // value.
            assessmentId = Long.parseLong(assessmentUniqueId);
            System.out.println("*********" + assessmentUniqueId + assessmentId);
        } catch (NumberFormatException nfe) {
        }

        spareListA = new ArrayList<>();
        spareListB = new ArrayList<>();
        spareListC = new ArrayList<>();
        spareListD = new ArrayList<>();
        spareListE = new ArrayList<>();
        // Created before any picker result can arrive, because the handler appends to them.
        encodedFiles = new ArrayList<>();
        fileExtensions = new ArrayList<>();
        fileNames = new ArrayList<>();

        // For roles 1 and 18, FLAG_SECURE blocks screenshots and screen recording of this window.
        if (role == 1 || role == 18) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            );
        }

        // The index path below shows the entry one before this stored value.
        questionIndex = prefs.getInt("countincrease", 0);
        questionCount = prefs.getInt("qid_size", 0);

        System.out.println("count increase a" + questionIndex);
        System.out.println("SIZE" + questionCount);

        System.out.println("tttt" + cameraPosition + "1" + cameraQuestionId);

        // A stored camera question id takes the camera path, and its position decides which
        // buttons show.
        if (cameraQuestionId != 0) {

            progressBar.setVisibility(View.VISIBLE);

            System.out.println("cameratt" + cameraPosition + "1" + cameraQuestionId);
            System.out.println("camerattqqqq" + firstCameraPosition + "1" + cameraPosition);

            // For example, firstCameraPosition 0 and cameraPosition 0 mean there is no earlier
            // question, so previous is hidden.
            if (firstCameraPosition == cameraPosition) {
                previousButton.setVisibility(View.GONE);
            }

            // For example, 10 questions and cameraPosition 9 mark the last question, so next is
            // replaced by preview.
            if ((cameraPosition + 1) == totalQuestions) {
                nextButton.setVisibility(View.GONE);
                previousButton.setVisibility(View.VISIBLE);
                previewButton.setVisibility(View.VISIBLE);
                if (firstCameraPosition == cameraPosition) {
                    previousButton.setVisibility(View.GONE);
                }
            }
            loadCameraQuestion();
            loadCameraFiles();
        } else {
            lastQuestionIndex = questionCount - 1;
            System.out.println("SIZE" + questionCount);
            System.out.println("SIZEBBBB" + lastQuestionIndex + "SSs" + questionIndex);

            // A stored 0 loads nothing. A stored 4, for example, loads the id at index 3.
            if (questionIndex != 0) {
                questionIndex = questionIndex - 1;
                System.out.println("second123" + questionIndex);
                loadQuestion();

                System.out.println("FFFF" + questionIndex + lastQuestionIndex);
            }

        }
    }

    /**
     * method used to convert pdf to byte arr and then into base64
     *
     * @param uri : representing the pdf file
     */
    public void encodePdf(Uri uri) {

        // try-with-resources closes the stream. Any failure, including a file that cannot be
        // opened, leaves encodedContent null, and the picker handler then skips the file.
        fileUriString = uri.toString();
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            fileBytes = readStream(inputStream);
            encodedContent = android.util.Base64.encodeToString(fileBytes, android.util.Base64.DEFAULT);
            Log.d("!!!", encodedContent);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", "onActivityResult: " + e.toString());
            encodedContent = null;
        }
    }

    /**
     * method used to convert image to byte arr and then into base64
     *
     * @param uri : representing the image file
     */
    public void encodeImage(Uri uri) {

        // An image is decoded to a Bitmap and re-encoded as JPEG at quality 50 before base64, so
        // the upload carries the re-encoded bytes rather than the original ones. BitmapFactory
        // returns null for a null or undecodable stream, which sets encodedContent to null.
        fileUriString = uri.toString();
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            encodedContent = null;
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Quality 50 trades detail for a smaller base64 payload in the upload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        fileBytes = baos.toByteArray();
        encodedContent = android.util.Base64.encodeToString(fileBytes, android.util.Base64.DEFAULT);

        Log.d("!!!", encodedContent);

        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //Open database for INSERT,UPDATE,DELETE concept.
    public void openDatabase() {
        // Opens the database file named by DatabaseHelper.DATABASE_NAME directly, with mode 0 and
        // no cursor factory. Each caller closes it after its statement.
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, 0, null);
    }

    //Create the table if it doesn't exists
    public void createTables() {

        // IF NOT EXISTS turns repeated calls into no-ops, so callers run this before every use.
        String command = "CREATE TABLE IF NOT EXISTS athenaplus_assessment(id INTEGER " +
                "PRIMARY KEY AUTOINCREMENT NOT NULL, quiz_id INTEGER, " +
                "quiz_name VARCHAR, question_id INTEGER, " +
                "question_description VARCHAR, question_image VARCHAR, " +
                "option1_id INTEGER, option1_text VARCHAR, " +
                "option1_image VARCHAR, option2_id INTEGER, " +
                "option2_text VARCHAR, option2_image VARCHAR, " +
                "option3_id INTEGER, option3_text VARCHAR, " +
                "option3_image VARCHAR, option4_id INTEGER, " +
                "option4_text VARCHAR, option4_image VARCHAR, " +
                "user_selected_option_id INTEGER, ans_id INTEGER, " +
                "result INTEGER, feedback_text VARCHAR, " +
                "feedback_image VARCHAR,  start_date VARCHAR, " +
                "end_date VARCHAR, state VARCHAR, " +
                "marks VARCHAR, grade VARCHAR, " +
                "question_type INTEGER, question_mark INTEGER, " +
                "answer_type VARCHAR, desc_text VARCHAR );";
        database.execSQL(command);

        // Files are tied to questions only by question_id and ordered by file_order. Those two
        // columns locate a row for deletion.
        String command1 = "CREATE TABLE IF NOT EXISTS athenaplus_assessment_files(id INTEGER " +
                "PRIMARY KEY AUTOINCREMENT NOT NULL, quiz_id INTEGER, " +
                "quiz_name VARCHAR, question_id INTEGER, " +
                "file_type VARCHAR, file_content" +
                " VARCHAR, file_order INTEGER );";
        database.execSQL(command1);
    }

    /**
     * Method used to convert base64 to bitmap img
     *
     * @param sImage : String representing the encoded imgs
     * @return : a bitmap object from the encoded string
     */
    public Bitmap decodeImage(String sImage) {
        // Any exception during decoding returns null, and BitmapFactory also returns null for
        // bytes that are not an image, so callers get null in both cases.
        try {
            byte[] data = android.util.Base64.decode(sImage, android.util.Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (Exception e) {
            String err = e.getMessage();
            return null;
        }

    }

}
