/*
 * Runs one descriptive (question_type 2) question of a timed assessment. It shows the question
 * from the local athenaplus_assessment table and saves the typed answer to desc_text on every text
 * change. It lets the student attach photos or PDFs, which are Base64-encoded, sent with
 * addDescriptiveImage and recorded in athenaplus_assessment_files. Each move to another question
 * starts a fresh instance, so the surviving state lives in the MyPrefs SharedPreferences
 * (quesidarray, countincrease, qid_size, descposquestionno, first_desc, cameraqid and related
 * keys) and in static fields such as countDownTimer, timerText, prefs and currentActivity.
 * onCreate takes over or starts the countdown, then follows the first-run, return-from-camera or
 * next-question path.
 */
package org.galvivio.velammaldigital.athenaplus;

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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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
import androidx.activity.result.contract.ActivityResultContracts;
import app.db.DatabaseHelper;
import json.ListJsonSerializer;
import app.model.ApiResponse;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import com.google.gson.reflect.TypeToken;
import app.analytics.ScreenshotUtils;

public class AssessmentquizdescActivityAP extends AppCompatActivity {

    public int initialStep = 1;
    /**
     * Launches the chooser built in openFilePicker; whatever the chooser returns is handled by the
     * callback registered in the constructor, which encodes, records, lists and uploads the picked
     * files.
     */
    private ActivityResultLauncher<Intent> filePickerLauncher;
    private int counter = 0;
    /**
     * fileBase64 is the output slot of encodePdfToBase64 and encodeImageToBase64: each call
     * overwrites it, with null on failure, and the picker callback reads it right after the call.
     * pickerChoice records which option of the add-photo dialog was tapped.
     */
    String quizName, studentName, pickerChoice, timeDescExtra, timeExtra, questionDescription, questionImage,
            questionMark, questionType, fileUriString, fileBase64;
    /**
     * Static so a later instance of this activity can reach the countdown an earlier instance
     * started; onCreate cancels it through this field before assigning its own when it arrives
     * with the timedesc extra.
     */
    public static CountDownTimer countDownTimer, secondaryCountDownTimer;
    /**
     * Static table of attached-file rows. The picker callback reads its child count to decide
     * whether new file orders start at 1 or continue from the largest order stored for the
     * question.
     */
    static TableLayout fileListTable;
    /**
     * questionIndex indexes the id list stored under quesidarray and is saved as countincrease.
     * descPosition is the quiz-wide zero-based position from descposquestionno, and
     * displayQuestionNumber is that plus one. fileIndex is a field, not a local, so the picker
     * callback and updateAnswerTypes both use it as their loop counter.
     */
    int descPosition, quizId, userId, userAttempt, role, totalQuestions, cameraPosition,
            displayQuestionNumber, questionId, cameraQuestionId, fileOrderIndex,
            lastQuestionIndex, questionIndex, questionCount, maxFileOrder, firstDescPosition, fileRowCount,
            fileIndex, currentFileOrder, loadedQuestionId = 0;
    /**
     * Static so the static onTimeUp can read them: timeLimitSeconds is the full limit from
     * timelimit, and screenshotStatus chooses which activity follows a submission.
     */
    static int timeLimitSeconds, screenshotStatus;
    /**
     * Static reference to the newest instance's timer view; every tick writes to it, and the
     * navigation handlers read its text to pass the remaining time on as hh:mm:ss.
     */
    public static TextView timerText;
    TextView questionNumberText, marksText, questionText, quizNameText,
            currentTimeText, studentNameText, backAlertText, continueButton, leaveButton;
    /**
     * Static so the static onTimeUp and the picker callback reach the same MyPrefs store; it is
     * assigned in onCreate, so nothing may read it before onCreate has run.
     */
    static SharedPreferences prefs;
    /**
     * Holds the most recently created dialog; every close, OK and continue button dismisses
     * whatever this field holds at the moment of the click.
     */
    AlertDialog dialog;
    /**
     * Query cursors kept as fields; each query method closes the one it opened in its finally
     * block.
     */
    Cursor questionIdCursor = null, questionCursor = null, maxOrderCursor = null, descCursor = null,
            fileTypeCursor = null, questionIdListCursor = null, filesCursor = null, descTextCursor = null;
    /**
     * Numeric form of assessmentuniqueid, parsed in onCreate and sent with every upload, view and
     * delete call.
     */
    long assessmentId;
    String assessmentUniqueId;
    /**
     * Set to each new instance in onCreate; onTimeUp builds its dialog on it and starts the
     * following activity from it.
     */
    public static Context currentActivity;
    public static ProgressBar progressBar;

    /**
     * remainingSeconds is rebuilt from the displayed hh:mm:ss on every tick; remainingMillis holds
     * the countdown's last millisUntilFinished.
     */
    static int remainingSeconds;
    private static long remainingMillis;
    /**
     * Either flag makes the next tick cancel the countdown instead of updating the view;
     * stopCountdown sets timerPaused, and every timer start clears both.
     */
    private static boolean timerPaused;
    /**
     * secondaryTimerActive is set when this activity takes over its own class's timer through the
     * timedesc extra.
     */
    public static boolean timerHalted, secondaryTimerActive;

    Bitmap questionBitmap;

    DatabaseHelper dbHelper;
    SQLiteDatabase database;

    LinearLayout dialogRootLayout;

    /**
     * Filled by updateAnswerTypes with the ids of every question_type 2 row; descriptions and
     * questionFileTypes hold, per id, its desc_text rows and its stored file types.
     */
    ArrayList<Integer> questionIds;

    ArrayList<String> descriptions, questionFileTypes;

    String answerType;

    /**
     * Parallel lists read from athenaplus_assessment_files for one question; index i of each
     * describes the same stored file.
     */
    ArrayList<String> fileTypes, fileContents, fileOrders;

    /**
     * questionIdStrings is the id list that loadQuestionIds writes to quesidarray as JSON.
     */
    ArrayList<String> questionIdStrings, descTexts, tempStringList1, tempStringList2, tempStringList3,
            tempStringList4, fileNames;

    String currentQuestionId;

    /**
     * Parallel lists for one pick: the callback appends to these and to fileNames for each file
     * that encodes, and clears all three when it ends, so each upload carries only the newly
     * picked files.
     */
    ArrayList<String> fileBase64List, fileExtensions;

    AppCompatButton uploadButton, previousButton, previewButton, nextButton;
    ImageView questionImageView;

    EditText descriptionEditText;

    /**
     * JSON array of {filetype, filecontent, order} objects for the files of the current pick;
     * rebuilt for every pick and passed to uploadFiles.
     */
    JSONArray imageJsonArray;

    /**
     * Next display number for a file row: 1 for an empty table, otherwise the largest stored
     * file_order plus one, and one higher after each added row.
     */
    int nextFileRowNumber;
    View fileRowView;

    /**
     * Raw bytes of the last encoded file, the PDF as read or the image after JPEG recompression.
     */
    byte[] fileBytes;

    /**
     * The launcher is registered in the constructor because AndroidX requires registration before
     * the activity reaches STARTED. The callback body runs only after openFilePicker returns, by
     * which time onCreate has set prefs, fileListTable, progressBar and the three lists it uses.
     */
    public AssessmentquizdescActivityAP() {
        filePickerLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Read before any row is added in this callback, so it counts only rows already
                // listed; zero means numbering starts at 1.
                fileRowCount = fileListTable.getChildCount();
                System.out.println("tablelayoutcount" + fileRowCount);
                ListJsonSerializer jsonSerializer2 = new ListJsonSerializer();
                String json2 = prefs.getString("quesidarray", "");
                System.out.println("*****" + json2);
                ArrayList<String> set = jsonSerializer2.fromJson(json2, new TypeToken<List<String>>() {}.getType());
                System.out.println("$$$$$" + set + questionIndex);
                System.out.println("RRRRR" + set.get(questionIndex));
                // questionId comes from the stored id list at questionIndex, not from
                // currentQuestionId; it is the id sent to the server and written into the local
                // file rows below.
                questionId = Integer.parseInt(set.get(questionIndex));
                // This passes for every result code except RESULT_CANCELED, since RESULT_OK is
                // itself different from RESULT_CANCELED; a cancelled chooser goes straight to
                // clearing the lists at the end.
                if (result.getResultCode() == Activity.RESULT_OK || result.getResultCode() != Activity.RESULT_CANCELED) {
                    Intent data = result.getData();
                    System.out.println("2222222222222");
                    if (data != null) {
                        // With EXTRA_ALLOW_MULTIPLE a multi-file pick arrives as ClipData; a
                        // single pick can come only through getData, which the else branch
                        // handles.
                        ClipData clipData = data.getClipData();
                        System.out.println("444444444444");
                        if (clipData != null) {
                            System.out.println("555555555555");
                            int count = data.getClipData().getItemCount();
                            int currentItem = 0;
                            while (currentItem < count) {
                                Uri imageUri = data.getClipData().getItemAt(currentItem).getUri();
                                // The index rises before the rest of the body, so the continue for
                                // a file that cannot be encoded still moves on to the next item.
                                currentItem = currentItem + 1;
                                String sName = imageUri.getLastPathSegment();
                                // The display name from the content provider, not the URI,
                                // supplies the file name and extension used below.
                                Cursor returnCursor = getContentResolver().query(imageUri, null, null, null, null);

                                // The name is split at the last '.', so "Exam scan.JPG" gives
                                // fileName "Exam_scan" and extension "JPG"; a name with no '.'
                                // has no extension.
                                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                returnCursor.moveToFirst();
                                String name = returnCursor.getString(nameIndex);
                                // The cursor is closed as soon as the name is read; only the first
                                // row is used.
                                returnCursor.close();
                                int dotIndex = name.lastIndexOf(".");
                                String fileName = (dotIndex >= 0 ? name.substring(0, dotIndex) : name).replaceAll("\\s+", "_");
                                String fileExtension = dotIndex >= 0 ? name.substring(dotIndex + 1) : "";
                                System.out.println("#####" + fileName + fileExtension);
                                // Only a pdf extension, in any letter case, is read raw.
                                // Everything else takes the bitmap path, which re-encodes it as
                                // JPEG and yields null for content that does not decode as an
                                // image.
                                if (fileExtension.equalsIgnoreCase("pdf")) {
                                    // The encode methods return nothing and leave their result in
                                    // the fileBase64 field, which is why the add below must come
                                    // after this call. A file that can't be read leaves it null
                                    // and is skipped.
                                    encodePdfToBase64(imageUri);
                                } else {
                                    encodeImageToBase64(imageUri);
                                }
                                if (fileBase64 == null) {
                                    continue;
                                }
                                try {
                                    // The three adds keep the lists aligned: entry i of each list
                                    // belongs to the same picked file.
                                    fileBase64List.add(fileBase64);
                                    fileExtensions.add(fileExtension);
                                    fileNames.add(name);

                                    System.out.println("@@@@@@@" + fileExtensions);
                                } catch (Exception e) {
                                    Log.e("ModelFactory", "File select error", e);
                                }
                            }
                            SharedPreferences.Editor editor = prefs.edit();
                            // sdf holds how many files of this pick were encoded and kept.
                            editor.putInt("sdf", fileBase64List.size());
                            editor.commit();

                            JSONObject jsonObject = new JSONObject();
                            imageJsonArray = new JSONArray();
                            // Numbering depends on rows already shown. An empty table means this
                            // is the first batch for the question, so orders run 1, 2, 3 in pick
                            // order; a pick of three files gives orders 1, 2 and 3 in both the
                            // JSON and the local rows.
                            if (fileRowCount == 0) {
                                nextFileRowNumber = 1;
                                for (fileIndex = 0; fileIndex < fileBase64List.size(); fileIndex++) {
                                    String imageData = fileBase64List.get(fileIndex);
                                    String imageExtension = fileExtensions.get(fileIndex);
                                    String imageName = fileNames.get(fileIndex);
                                    currentFileOrder = fileIndex + 1;
                                    JSONObject alertObject = new JSONObject();
                                    try {
                                        // filecontent carries the Base64 data for the server,
                                        // while the local row written below stores only the
                                        // display name in file_content.
                                        alertObject.put("filetype", fileExtensions.get(fileIndex));
                                        alertObject.put("filecontent", fileBase64List.get(fileIndex));
                                        alertObject.put("order", currentFileOrder);
                                        imageJsonArray.put(alertObject);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // A new helper and a fresh handle for each file: createTables
                                    // runs on the handle openDatabase just assigned, and that
                                    // handle is closed right after the insert.
                                    dbHelper = new DatabaseHelper(getApplication());
                                    openDatabase();
                                    createTables();
                                    String q2 = "INSERT INTO " + "athenaplus_assessment_files" + " (" +
                                            "quiz_id" + "," + "quiz_name" + "," + "question_id" + "," + "file_type" + "," + "file_content" + "," + "file_order" + ") VALUES(?, ?, ?, ?, ?, ?);";
                                    // Values are bound through the placeholders, so a display name
                                    // with quotes is stored unchanged. file_content receives
                                    // imageName, the display name, not the Base64 text.
                                    database.execSQL(q2, new Object[]{quizId, quizName, questionId, imageExtension, imageName, currentFileOrder});

                                    database.close();
                                    fileListTable.setVisibility(View.VISIBLE);
                                    // Inflated without a parent and attached by addView below;
                                    // each picked file gets its own row view and its own pair of
                                    // click handlers.
                                    fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                                    TextView s_no = fileRowView.findViewById(R.id.sno_text);
                                    TextView file_type = fileRowView.findViewById(R.id.file_type);
                                    TextView txt_uploaded = fileRowView.findViewById(R.id.txt_uploaded);
                                    TextView txt_remove = fileRowView.findViewById(R.id.txt_remove);
                                    TableRow tbl_row = fileRowView.findViewById(R.id.tbl_row);
                                    s_no.setVisibility(View.GONE);
                                    // Shown for each new row and hidden only by the callbacks of
                                    // uploadFiles, so it stays up until the server answers the
                                    // batch.
                                    progressBar.setVisibility(View.VISIBLE);
                                    // The number is captured before the increment so this row's
                                    // label keeps its own value.
                                    int currentNumber = nextFileRowNumber;
                                    nextFileRowNumber++;
                                    if (fileExtensions.get(fileIndex).equalsIgnoreCase("pdf")) {
                                        // With quizId 12, questionId 345 and number 3 this gives
                                        // PDF_12345_3.pdf; the two ids run together with no
                                        // separator, and only the number after the second
                                        // underscore is read back.
                                        file_type.setText("PDF_" + quizId + questionId + "_" + currentNumber + "." + fileExtensions.get(fileIndex));
                                    } else {
                                        file_type.setText("IMG_" + quizId + questionId + "_" + currentNumber + "." + fileExtensions.get(fileIndex));
                                    }
                                    fileListTable.addView(fileRowView);

                                    // A tap on the label asks the server for that file. The order
                                    // is recovered from the label text, since the row itself
                                    // stores no order.
                                    file_type.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String text = file_type.getText().toString();
                                            // Example: IMG_12345_3.jpg gives 12345_3.jpg after the
                                            // first underscore, 3.jpg after the next, and 3 before
                                            // the last dot. This relies on the two ids, which are
                                            // ints, containing no underscore.
                                            int firstIndexOfSeparator = text.indexOf("_");
                                            String result = text.substring(firstIndexOfSeparator + 1);
                                            System.out.println("Substring after separator = " + result);
                                            int secondIndexOfSeparator = result.indexOf("_");
                                            String result1 = result.substring(secondIndexOfSeparator + 1);
                                            System.out.println("Substring after separator = " + result1);
                                            int lastIndexOfSeparator = result1.lastIndexOf(".");
                                            String result2 = result1.substring(0, lastIndexOfSeparator);
                                            System.out.println("Substring before last separator = " + result2);
                                            int number = 0, number1;
                                            try {
                                                number = Integer.parseInt(result2);
                                            } catch (NumberFormatException ex) {
                                                System.out.println("Could not parse " + ex);
                                            }
                                            number1 = number;
                                            SharedPreferences.Editor editor = prefs.edit();
                                            // file_q_id is read back by the PDF branch of
                                            // fetchFileFromServer to name the viewer file.
                                            editor.putInt("file_q_id", questionId);
                                            editor.commit();
                                            progressBar.setVisibility(View.VISIBLE);
                                            // questionId here is the activity field read at click
                                            // time, not the value it had when the row was built.
                                            fetchFileFromServer(userId, questionId, assessmentId, number1);
                                        }
                                    });
                                    txt_remove.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The clicked view is the remove text, whose parent is
                                            // taken as the row; its index is needed for
                                            // removeViewAt at the end.
                                            TableRow row = (TableRow) view.getParent();
                                            int position = fileListTable.indexOfChild(row);
                                            String text = file_type.getText().toString();
                                            int firstIndexOfSeparator = text.indexOf("_");
                                            String result = text.substring(firstIndexOfSeparator + 1);
                                            System.out.println("Substring after separator = " + result);
                                            int secondIndexOfSeparator = result.indexOf("_");
                                            String result1 = result.substring(secondIndexOfSeparator + 1);
                                            System.out.println("Substring after separator = " + result1);
                                            int lastIndexOfSeparator = result1.lastIndexOf(".");
                                            String result2 = result1.substring(0, lastIndexOfSeparator);
                                            System.out.println("Substring before last separator = " + result2);
                                            int number = 0, number1;
                                            try {
                                                number = Integer.parseInt(result2);
                                            } catch (NumberFormatException ex) {
                                                System.out.println("Could not parse " + ex);
                                            }
                                            number1 = number;
                                            // These two keys hold the latest remove click.
                                            // deleteFileOnServer's success handler uses its own
                                            // arguments when it deletes the local row.
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putInt("file_image_order_remove", number1);
                                            editor.putInt("file_q_id", questionId);
                                            editor.commit();
                                            progressBar.setVisibility(View.VISIBLE);
                                            // The row leaves the table at once, without waiting
                                            // for the server; the local database row goes only
                                            // when deleteFileOnServer receives a 200.
                                            deleteFileOnServer(userId, questionId, assessmentId, number1);
                                            fileListTable.removeViewAt(position);
                                        }
                                    });
                                }
                            } else {
                                // The table already has rows, so new orders continue after the
                                // largest file_order stored for the question.
                                dbHelper = new DatabaseHelper(getApplication());
                                openDatabase();
                                createTables();
                                try {
                                    // The handle from openDatabase is closed and replaced by the
                                    // helper's writable database; the query and the close in
                                    // finally use that second handle.
                                    database.close();
                                    database = dbHelper.getWritableDatabase();
                                    // The id is quoted into the SQL. This query is keyed on
                                    // currentQuestionId, set by loadQuestion or
                                    // loadCameraQuestion, while the inserts below use questionId.
                                    maxOrderCursor = database.rawQuery("SELECT max(" + "file_order" + ")  FROM " + "athenaplus_assessment_files" + "  WHERE question_id='" + currentQuestionId + "'", null);
                                    // MAX returns a single row, so this loop body runs once.
                                    if (maxOrderCursor.moveToFirst()) {
                                        do {
                                            maxFileOrder = maxOrderCursor.getInt(0);
                                            System.out.println("CURSOR2 " + maxFileOrder);
                                        } while (maxOrderCursor.moveToNext());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (maxOrderCursor != null) {

                                        maxOrderCursor.close();
                                    }
                                    database.close();
                                }
                                System.out.println("CURSOR " + maxFileOrder);
                                // Example: stored orders 1 and 2 give maxFileOrder 2, so a pick of
                                // two files gets orders 3 and 4; finalOrder is 3 + 2 = 5, and the
                                // loop stops when fileOrderIndex reaches it.
                                nextFileRowNumber = maxFileOrder + 1;
                                int finalOrder = nextFileRowNumber + fileBase64List.size();
                                // The two counters advance together, so the order bound ends the
                                // loop at the same step as the list bound.
                                for (fileIndex = 0, fileOrderIndex = nextFileRowNumber; fileIndex < fileBase64List.size() && fileOrderIndex < finalOrder; fileIndex++, fileOrderIndex++) {
                                    String imageData = fileBase64List.get(fileIndex);
                                    String imageExtension = fileExtensions.get(fileIndex);
                                    String imageName = fileNames.get(fileIndex);
                                    JSONObject jsonObject1 = new JSONObject();
                                    try {
                                        jsonObject1.put("filetype", fileExtensions.get(fileIndex));
                                        jsonObject1.put("filecontent", fileBase64List.get(fileIndex));
                                        // order is the continued number fileOrderIndex, which also
                                        // becomes the stored file_order and the number in the row
                                        // label.
                                        jsonObject1.put("order", fileOrderIndex);
                                        imageJsonArray.put(jsonObject1);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // The same per-file open, create, insert and close sequence as
                                    // in the empty-table branch, with fileOrderIndex as the stored
                                    // order.
                                    dbHelper = new DatabaseHelper(getApplication());
                                    openDatabase();
                                    createTables();
                                    String q2 = "INSERT INTO " + "athenaplus_assessment_files" + " (" +
                                            "quiz_id" + "," + "quiz_name" + "," + "question_id" + "," + "file_type" + "," + "file_content" + "," + "file_order" + ") VALUES(?, ?, ?, ?, ?, ?);";
                                    database.execSQL(q2, new Object[]{quizId, quizName, questionId, imageExtension, imageName, fileOrderIndex});

                                    database.close();
                                    fileListTable.setVisibility(View.VISIBLE);
                                    fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                                    TextView s_no = fileRowView.findViewById(R.id.sno_text);
                                    TextView file_type = fileRowView.findViewById(R.id.file_type);
                                    TextView txt_uploaded = fileRowView.findViewById(R.id.txt_uploaded);
                                    TextView txt_remove = fileRowView.findViewById(R.id.txt_remove);
                                    TableRow tbl_row = fileRowView.findViewById(R.id.tbl_row);
                                    s_no.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.VISIBLE);
                                    // nextFileRowNumber and fileOrderIndex start equal and rise
                                    // together, so the label number always matches the stored
                                    // order.
                                    int currentNumber = nextFileRowNumber;
                                    nextFileRowNumber++;
                                    if (fileExtensions.get(fileIndex).equalsIgnoreCase("pdf")) {
                                        file_type.setText("PDF_" + quizId + questionId + "_" + currentNumber + "." + fileExtensions.get(fileIndex));
                                    } else {
                                        file_type.setText("IMG_" + quizId + questionId + "_" + currentNumber + "." + fileExtensions.get(fileIndex));
                                    }
                                    fileListTable.addView(fileRowView);

                                    // The label is parsed exactly as in the first branch; tapping
                                    // it fetches the file whose order is in the label.
                                    file_type.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String text = file_type.getText().toString();
                                            int firstIndexOfSeparator = text.indexOf("_");
                                            String result = text.substring(firstIndexOfSeparator + 1);
                                            System.out.println("Substring after separator = " + result);
                                            int secondIndexOfSeparator = result.indexOf("_");
                                            String result1 = result.substring(secondIndexOfSeparator + 1);
                                            System.out.println("Substring after separator = " + result1);
                                            int lastIndexOfSeparator = result1.lastIndexOf(".");
                                            String result2 = result1.substring(0, lastIndexOfSeparator);
                                            System.out.println("Substring before last separator = " + result2);
                                            int number = 0, number1;
                                            try {
                                                number = Integer.parseInt(result2);
                                            } catch (NumberFormatException ex) {
                                                System.out.println("Could not parse " + ex);
                                            }
                                            number1 = number;
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putInt("file_q_id", questionId);
                                            editor.commit();
                                            progressBar.setVisibility(View.VISIBLE);
                                            fetchFileFromServer(userId, questionId, assessmentId, number1);
                                        }
                                    });
                                    // As in the first branch, the remove click deletes on the
                                    // server by the parsed order and drops the row at once.
                                    txt_remove.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            TableRow row = (TableRow) view.getParent();
                                            int position = fileListTable.indexOfChild(row);
                                            String text = file_type.getText().toString();
                                            int firstIndexOfSeparator = text.indexOf("_");
                                            String result = text.substring(firstIndexOfSeparator + 1);
                                            System.out.println("Substring after separator = " + result);
                                            int secondIndexOfSeparator = result.indexOf("_");
                                            String result1 = result.substring(secondIndexOfSeparator + 1);
                                            System.out.println("Substring after separator = " + result1);
                                            int lastIndexOfSeparator = result1.lastIndexOf(".");
                                            String result2 = result1.substring(0, lastIndexOfSeparator);
                                            System.out.println("Substring before last separator = " + result2);
                                            int number = 0, number1;
                                            try {
                                                number = Integer.parseInt(result2);
                                            } catch (NumberFormatException ex) {
                                                System.out.println("Could not parse " + ex);
                                            }
                                            number1 = number;
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putInt("file_image_order_remove", number1);
                                            editor.putInt("file_q_id", questionId);
                                            editor.commit();
                                            progressBar.setVisibility(View.VISIBLE);
                                            deleteFileOnServer(userId, questionId, assessmentId, number1);
                                            fileListTable.removeViewAt(position);
                                        }
                                    });
                                }
                            }

                            try {
                                // The imglist wrapper is built and logged only; uploadFiles
                                // receives the bare array.
                                jsonObject.put("imglist", imageJsonArray);
                                Log.e("ansimg", imageJsonArray.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A single-file result may carry neither ClipData nor a data URI; the
                            // lists are cleared and the callback returns without uploading.
                            if (data.getData() == null){
                                fileBase64List.clear();
                                fileExtensions.clear();
                                fileNames.clear();
                                return;
                            }
                            System.out.println("6666666666");
                            Uri imageUri = data.getData();
                            String sName = imageUri.getLastPathSegment();
                            Cursor returnCursor = getContentResolver().query(imageUri, null, null, null, null);

                            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                            returnCursor.moveToFirst();
                            String name = returnCursor.getString(nameIndex);
                            returnCursor.close();
                            int dotIndex = name.lastIndexOf(".");
                            String fileName = (dotIndex >= 0 ? name.substring(0, dotIndex) : name).replaceAll("\\s+", "_");
                            String fileExtension = dotIndex >= 0 ? name.substring(dotIndex + 1) : "";
                            System.out.println("%%%%%" + fileName + fileExtension);
                            if (fileExtension.equalsIgnoreCase("pdf")) {
                                encodePdfToBase64(imageUri);
                            } else {
                                encodeImageToBase64(imageUri);
                            }
                            // Unlike the multi-file loop, which skips a failed file, a failure
                            // here ends the callback; nothing was added to the lists in this call,
                            // so none are left behind.
                            if (fileBase64 == null) {
                                return;
                            }
                            try {
                                fileBase64List.add(fileBase64);
                                fileExtensions.add(fileExtension);
                                fileNames.add(name);

                                System.out.println("$$$$$" + fileExtensions);
                            } catch (Exception e) {
                                Log.e("ModelFactory", "File select error", e);
                            }
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("sdf", fileBase64List.size());
                            editor.commit();

                            JSONObject jsonObject = new JSONObject();
                            imageJsonArray = new JSONArray();
                            // Here the lists hold one entry, so whichever branch runs adds exactly
                            // one row and one JSON object.
                            if (fileRowCount == 0) {
                                nextFileRowNumber = 1;
                                // The empty-table path for one file: its order is 1.
                                for (fileIndex = 0; fileIndex < fileBase64List.size(); fileIndex++) {
                                    String imageData = fileBase64List.get(fileIndex);
                                    String imageExtension = fileExtensions.get(fileIndex);
                                    String imageName = fileNames.get(fileIndex);
                                    currentFileOrder = fileIndex + 1;
                                    JSONObject alertObject = new JSONObject();
                                    try {
                                        alertObject.put("filetype", fileExtensions.get(fileIndex));
                                        alertObject.put("filecontent", fileBase64List.get(fileIndex));
                                        alertObject.put("order", currentFileOrder);
                                        imageJsonArray.put(alertObject);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // Each insert opens and closes its own handle, the same
                                    // sequence as in the multi-file branch.
                                    dbHelper = new DatabaseHelper(getApplication());
                                    openDatabase();
                                    createTables();
                                    String q2 = "INSERT INTO " + "athenaplus_assessment_files" + " (" +
                                            "quiz_id" + "," + "quiz_name" + "," + "question_id" + "," + "file_type" + "," + "file_content" + "," + "file_order" + ") VALUES(?, ?, ?, ?, ?, ?);";
                                    database.execSQL(q2, new Object[]{quizId, quizName, questionId, imageExtension, imageName, currentFileOrder});

                                    database.close();
                                    fileListTable.setVisibility(View.VISIBLE);
                                    fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                                    TextView s_no = fileRowView.findViewById(R.id.sno_text);
                                    TextView file_type = fileRowView.findViewById(R.id.file_type);
                                    TextView txt_uploaded = fileRowView.findViewById(R.id.txt_uploaded);
                                    TextView txt_remove = fileRowView.findViewById(R.id.txt_remove);
                                    TableRow tbl_row = fileRowView.findViewById(R.id.tbl_row);
                                    s_no.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.VISIBLE);
                                    int currentNumber = nextFileRowNumber;
                                    nextFileRowNumber++;
                                    // The same PDF_ or IMG_ label format, so the click handlers
                                    // below can parse the number back.
                                    if (fileExtensions.get(fileIndex).equalsIgnoreCase("pdf")) {
                                        file_type.setText("PDF_" + quizId + questionId + "_" + currentNumber + "." + fileExtensions.get(fileIndex));
                                    } else {
                                        file_type.setText("IMG_" + quizId + questionId + "_" + currentNumber + "." + fileExtensions.get(fileIndex));
                                    }
                                    fileListTable.addView(fileRowView);

                                    // The label handler is identical to the multi-file one; it
                                    // sends the field questionId as it stands at click time.
                                    file_type.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String text = file_type.getText().toString();
                                            int firstIndexOfSeparator = text.indexOf("_");
                                            String result = text.substring(firstIndexOfSeparator + 1);
                                            System.out.println("Substring after separator = " + result);
                                            int secondIndexOfSeparator = result.indexOf("_");
                                            String result1 = result.substring(secondIndexOfSeparator + 1);
                                            System.out.println("Substring after separator = " + result1);
                                            int lastIndexOfSeparator = result1.lastIndexOf(".");
                                            String result2 = result1.substring(0, lastIndexOfSeparator);
                                            System.out.println("Substring before last separator = " + result2);
                                            int number = 0, number1;
                                            try {
                                                number = Integer.parseInt(result2);
                                            } catch (NumberFormatException ex) {
                                                System.out.println("Could not parse " + ex);
                                            }
                                            number1 = number;
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putInt("file_q_id", questionId);
                                            editor.commit();
                                            progressBar.setVisibility(View.VISIBLE);
                                            fetchFileFromServer(userId, questionId, assessmentId, number1);
                                        }
                                    });
                                    // The remove handler is identical to the multi-file one:
                                    // delete on the server by parsed order, then drop the row.
                                    txt_remove.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            TableRow row = (TableRow) view.getParent();
                                            int position = fileListTable.indexOfChild(row);
                                            String text = file_type.getText().toString();
                                            int firstIndexOfSeparator = text.indexOf("_");
                                            String result = text.substring(firstIndexOfSeparator + 1);
                                            System.out.println("Substring after separator = " + result);
                                            int secondIndexOfSeparator = result.indexOf("_");
                                            String result1 = result.substring(secondIndexOfSeparator + 1);
                                            System.out.println("Substring after separator = " + result1);
                                            int lastIndexOfSeparator = result1.lastIndexOf(".");
                                            String result2 = result1.substring(0, lastIndexOfSeparator);
                                            System.out.println("Substring before last separator = " + result2);
                                            int number = 0, number1;
                                            try {
                                                number = Integer.parseInt(result2);
                                            } catch (NumberFormatException ex) {
                                                System.out.println("Could not parse " + ex);
                                            }
                                            number1 = number;
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putInt("file_image_order_remove", number1);
                                            editor.putInt("file_q_id", questionId);
                                            editor.commit();
                                            progressBar.setVisibility(View.VISIBLE);
                                            deleteFileOnServer(userId, questionId, assessmentId, number1);
                                            fileListTable.removeViewAt(position);
                                        }
                                    });
                                }
                            } else {
                                // Continued numbering for one file: its order is the largest
                                // stored file_order for currentQuestionId plus one.
                                dbHelper = new DatabaseHelper(getApplication());
                                openDatabase();
                                createTables();
                                try {
                                    database.close();
                                    database = dbHelper.getWritableDatabase();
                                    maxOrderCursor = database.rawQuery("SELECT max(" + "file_order" + ")  FROM " + "athenaplus_assessment_files" + "  WHERE question_id='" + currentQuestionId + "'", null);

                                    if (maxOrderCursor.moveToFirst()) {
                                        do {
                                            maxFileOrder = maxOrderCursor.getInt(0);
                                            System.out.println("CURSOR3 " + maxFileOrder);
                                        } while (maxOrderCursor.moveToNext());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (maxOrderCursor != null) {
                                        maxOrderCursor.close();
                                    }
                                    database.close();
                                }
                                System.out.println("CURSOR4 " + maxFileOrder);
                                nextFileRowNumber = maxFileOrder + 1;
                                int finalOrder = nextFileRowNumber + fileBase64List.size();
                                // With one file the loop runs once, giving order maxFileOrder + 1.
                                for (fileIndex = 0, fileOrderIndex = nextFileRowNumber; fileIndex < fileBase64List.size() && fileOrderIndex < finalOrder; fileIndex++, fileOrderIndex++) {
                                    String imageData = fileBase64List.get(fileIndex);
                                    String imageExtension = fileExtensions.get(fileIndex);
                                    String imageName = fileNames.get(fileIndex);
                                    JSONObject jsonObject1 = new JSONObject();
                                    try {
                                        jsonObject1.put("filetype", fileExtensions.get(fileIndex));
                                        jsonObject1.put("filecontent", fileBase64List.get(fileIndex));
                                        jsonObject1.put("order", fileOrderIndex);
                                        imageJsonArray.put(jsonObject1);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // The insert stores the display name and the continued order
                                    // for questionId.
                                    dbHelper = new DatabaseHelper(getApplication());
                                    openDatabase();
                                    createTables();
                                    String q2 = "INSERT INTO " + "athenaplus_assessment_files" + " (" +
                                            "quiz_id" + "," + "quiz_name" + "," + "question_id" + "," + "file_type" + "," + "file_content" + "," + "file_order" + ") VALUES(?, ?, ?, ?, ?, ?);";
                                    database.execSQL(q2, new Object[]{quizId, quizName, questionId, imageExtension, imageName, fileOrderIndex});

                                    database.close();
                                    fileListTable.setVisibility(View.VISIBLE);
                                    fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                                    TextView s_no = fileRowView.findViewById(R.id.sno_text);
                                    TextView file_type = fileRowView.findViewById(R.id.file_type);
                                    TextView txt_uploaded = fileRowView.findViewById(R.id.txt_uploaded);
                                    TextView txt_remove = fileRowView.findViewById(R.id.txt_remove);
                                    TableRow tbl_row = fileRowView.findViewById(R.id.tbl_row);
                                    s_no.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.VISIBLE);
                                    int currentNumber = nextFileRowNumber;
                                    nextFileRowNumber++;
                                    if (fileExtensions.get(fileIndex).equalsIgnoreCase("pdf")) {
                                        file_type.setText("PDF_" + quizId + questionId + "_" + currentNumber + "." + fileExtensions.get(fileIndex));
                                    } else {
                                        file_type.setText("IMG_" + quizId + questionId + "_" + currentNumber + "." + fileExtensions.get(fileIndex));
                                    }
                                    fileListTable.addView(fileRowView);

                                    // Same label parsing and fetch as every other row.
                                    file_type.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String text = file_type.getText().toString();
                                            int firstIndexOfSeparator = text.indexOf("_");
                                            String result = text.substring(firstIndexOfSeparator + 1);
                                            System.out.println("Substring after separator = " + result);
                                            int secondIndexOfSeparator = result.indexOf("_");
                                            String result1 = result.substring(secondIndexOfSeparator + 1);
                                            System.out.println("Substring after separator = " + result1);
                                            int lastIndexOfSeparator = result1.lastIndexOf(".");
                                            String result2 = result1.substring(0, lastIndexOfSeparator);
                                            System.out.println("Substring before last separator = " + result2);
                                            int number = 0, number1;
                                            try {
                                                number = Integer.parseInt(result2);
                                            } catch (NumberFormatException ex) {
                                                System.out.println("Could not parse " + ex);
                                            }
                                            number1 = number;
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putInt("file_q_id", questionId);
                                            editor.commit();
                                            progressBar.setVisibility(View.VISIBLE);
                                            fetchFileFromServer(userId, questionId, assessmentId, number1);
                                        }
                                    });
                                    // Same remove handling as every other row.
                                    txt_remove.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            TableRow row = (TableRow) view.getParent();
                                            int position = fileListTable.indexOfChild(row);
                                            String text = file_type.getText().toString();
                                            int firstIndexOfSeparator = text.indexOf("_");
                                            String result = text.substring(firstIndexOfSeparator + 1);
                                            System.out.println("Substring after separator = " + result);
                                            int secondIndexOfSeparator = result.indexOf("_");
                                            String result1 = result.substring(secondIndexOfSeparator + 1);
                                            System.out.println("Substring after separator = " + result1);
                                            int lastIndexOfSeparator = result1.lastIndexOf(".");
                                            String result2 = result1.substring(0, lastIndexOfSeparator);
                                            System.out.println("Substring before last separator = " + result2);
                                            int number = 0, number1;
                                            try {
                                                number = Integer.parseInt(result2);
                                            } catch (NumberFormatException ex) {
                                                System.out.println("Could not parse " + ex);
                                            }
                                            number1 = number;

                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putInt("file_image_order_remove", number1);
                                            editor.putInt("file_q_id", questionId);
                                            editor.commit();
                                            progressBar.setVisibility(View.VISIBLE);
                                            deleteFileOnServer(userId, questionId, assessmentId, number1);
                                            fileListTable.removeViewAt(position);
                                        }
                                    });
                                }
                            }

                            try {
                                jsonObject.put("imglist", imageJsonArray);
                                Log.e("ansimg", imageJsonArray.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // One upload per pick, reached only when the result carried data: the
                        // array holds just this pick's files with their orders, whichever branch
                        // built it.
                        uploadFiles(userId, quizId, questionId, assessmentId, imageJsonArray);
                    }
                }
                // Clearing on every path that reaches here keeps the next pick from resending
                // these files.
                fileBase64List.clear();
                fileExtensions.clear();
                fileNames.clear();
            }
        });
    }

    /**
     * Saves the current position, quiz id, quiz name and question id in prefs, then opens
     * CameraActivity with the displayed remaining time. questionId is taken from the stored id
     * list at questionIndex, as in the picker callback.
     */
    private void launchCamera() {
        ListJsonSerializer jsonSerializer = new ListJsonSerializer();
        String json = prefs.getString("quesidarray", "");
        ArrayList<String> set = jsonSerializer.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        System.out.println("$$$$$" + set + questionIndex);
        System.out.println("RRRRR" + set.get(questionIndex));
        questionId = Integer.parseInt(set.get(questionIndex));

        System.out.println("strange1" + descPosition);
        // Set the position of the descriptive question
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("descposquestionno", descPosition);
        editor.putInt("quizid", quizId);
        editor.putString("quiz_name", quizName);
        editor.putInt("qid", questionId);
        editor.commit();

        // The time travels as hh:mm:ss text, the same format onCreate parses from its own extras.
        String time = timerText.getText().toString().trim();

        Intent intent = new Intent(AssessmentquizdescActivityAP.this, CameraActivity.class);
        intent.putExtra("time", time);

        startActivity(intent);
    }

    /**
     * Copies the stream into memory in 1 KB chunks until read returns -1 and returns every byte
     * read. The stream is left open for the caller to close, and the whole file is held in memory
     * at once.
     */
    public byte[] readStreamBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }

        return bytes.toByteArray();
    }

    /**
     * Starts the full-length countdown used when the activity has no extras. The extra second
     * makes the first tick show the full limit: with timelimit 600 the timer runs 601000 ms, and a
     * first tick a moment later shows 00:10:00 by integer division.
     */
    private void startCountdownTimer() {
        // Create a new timer and start it
        timerPaused = false;
        timerHalted = false;
        remainingMillis = (timeLimitSeconds + 1) * 1000L;
        // The 1 ms interval asks for ticks far more often than the one-second display changes;
        // most ticks rewrite the same text until the second rolls over.
        countDownTimer = new CountDownTimer(remainingMillis, 1) {
            public void onTick(long millisUntilFinished) {
                // Update the timer text view
                if (!timerPaused && !timerHalted) {
                    remainingMillis = millisUntilFinished;
                    // Example: 3725500 ms gives 3725 s, 62 min and 1 h, and the remainders give
                    // 01:02:05. With minutes at 0 the seconds are already under 60, and with hours
                    // at 0 the minutes are already under 60, so the guarded remainders change
                    // nothing in those cases.
                    long seconds = millisUntilFinished / 1000;
                    long minutes = seconds / 60;
                    long hours = minutes / 60;
                    if (minutes > 0) {
                        seconds %= 60;
                    }
                    if (hours > 0) {
                        minutes %= 60;
                    }
                    String time = padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
                    timerText.setText(time);
                    // These checks ask for hours == 0, so they fire only at 00:05:00 and
                    // 00:02:00. Once set, the red colour is never reset here.
                    if (hours == 0 && minutes == 5 && seconds == 0) {
                        timerText.setTextColor(Color.RED);
                    }
                    if (hours == 0 && minutes == 2 && seconds == 0) {
                        Animation anim = AnimationUtils.loadAnimation(AssessmentquizdescActivityAP.this, R.anim.blinking_animation);
                        timerText.startAnimation(anim);
                    }
                    // Keep the remaining time in seconds
                    String[] parts = time.split(":");
                    // remainingSeconds is rebuilt from the formatted text, so it matches what is
                    // shown: 01:02:05 gives 3725.
                    remainingSeconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
                } else {
                    // cancel ends the countdown for good; a cancelled CountDownTimer does not call
                    // onFinish, so onTimeUp is not reached from a paused or halted timer.
                    cancel();
                }
            }

            public void onFinish() {
                // Reached only when the countdown runs out without being cancelled.
                onTimeUp();
            }
        }.start();
    }

    /**
     * Left-pads values below 10 with one zero, so 7 becomes 07 and 12 stays 12; the timer and the
     * hh:mm:ss parsers depend on this two-digit form.
     */
    private static String padTwoDigits(long number) {
        return (number < 10 ? "0" : "") + number;
    }

    // Pause the timer
    public static void stopCountdown() {
        // Only the flag is set; the countdown stops at its next tick, when onTick sees it and
        // cancels itself, and nothing here resumes it.
        timerPaused = true;
    }

    private void openFilePicker() {
        String[] mimeTypes = {"image/*", "application/pdf"};
        final Intent intent;
        intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        Intent chooserIntent = Intent.createChooser(intent, "Complete action using");
        filePickerLauncher.launch(chooserIntent);
    }

    /**
     * Returns true only when first_desc is absent or false, and then sets it, so later calls
     * return false. The preview button and the leave button both remove the flag, so the next pass
     * through the descriptive questions starts as a first run again.
     */
    private boolean checkFirstDescRun() {
        boolean wasFirstRun = prefs.getBoolean("first_desc", false);
        if (!wasFirstRun) {
            // Set the flag to true
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first_desc", true);
            editor.commit();
        }
        return !wasFirstRun;
    }

    /**
     * Sends one pick's files for a question in a single asynchronous call. The callbacks only hide
     * the progress bar and show a toast; the local rows were written before the call and stay
     * either way.
     */
    private void uploadFiles(int userId, int quiz_id, int question_id, long assessmentId, JSONArray image_array) {
        // A new service instance is built for each call from ApiClientFactory.
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> addimages = apiService.addDescriptiveImage(userId, quiz_id, question_id, assessmentId, image_array);
        addimages.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                // The toast depends on ConnectivityReceiver.isConnected(): a server-error message
                // when connected, a disconnected message otherwise. The progress bar is hidden in
                // both cases.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssessmentquizdescActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ApiResponse res = response.body();
                    // Only a body whose statusCode is 200 confirms the upload. Any other body
                    // shows the server error.
                    if (res != null && res.getStatusCode().intValue() == 200) {
                        Toast.makeText(AssessmentquizdescActivityAP.this, R.string.upload_files, Toast.LENGTH_LONG).show();
                        progressBar.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(AssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Only 400 shows the server's "status" text. Other codes show the server
                    // error.
                    if (response.code() == 400) {
                        try {
                            // The error body is parsed as JSON and its status string shown; a body
                            // that is missing or not JSON falls into the catch and shows the
                            // generic server error.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(AssessmentquizdescActivityAP.this, jsonObject.getString("status"), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            Toast.makeText(AssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * On a 200 reply the local row is deleted too, by the question id and order this call was
     * made with.
     */
    private void deleteFileOnServer(int userId, int question_id, long assessmentId, int image_order) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        // The server is told the user, question, assessment and order only; the quiz id is not
        // part of this request.
        Call<ApiResponse> deleteimages = apiService.removeDescriptiveImage(userId, question_id, assessmentId, image_order);
        deleteimages.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                // On failure the local database row is kept; the table row was already removed by
                // the click handler.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssessmentquizdescActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ApiResponse res = response.body();
                    if (res != null && res.getStatusCode().intValue() == 200) {
                        Toast.makeText(AssessmentquizdescActivityAP.this, R.string.delete_files, Toast.LENGTH_LONG).show();
                        progressBar.setVisibility(View.GONE);
                        // The order and question id this request was made for.
                        int imageOOrder = image_order;
                        int questionId = question_id;
                        dbHelper = new DatabaseHelper(getApplication());
                        openDatabase();
                        createTables();
                        // Both values are quoted into the SQL; the columns have INTEGER affinity,
                        // so SQLite converts the quoted numbers before comparing.
                        String q2 = "DELETE FROM " + "athenaplus_assessment_files" + " WHERE question_id= '" + questionId + "' AND file_order= '" + imageOOrder + "'";
                        // The condition has no quiz_id, so every row with this question id and
                        // order is deleted.
                        database.execSQL(q2);
                        database.close();
                    } else {
                        Toast.makeText(AssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (response.code() == 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(AssessmentquizdescActivityAP.this, jsonObject.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(AssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Offers camera, file picker or cancel. The choice is matched by option text, so the strings
     * in options and in the checks must stay identical.
     */
    private void showImageOptionsDialog() {
        final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals("Take Photo")) {
                    pickerChoice = "Take Photo";
                    launchCamera();
                } else if (options[which].equals("Choose from Library")) {
                    pickerChoice = "Choose from Library";
                    openFilePicker();
                } else if (options[which].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Collects the ids of every question_type 2 row in the order SQLite returns them, stores the
     * list as JSON under quesidarray with its size under qid_size, then shows the question at
     * questionIndex. With no such rows nothing is stored and no question is loaded.
     */
    private void loadQuestionIds() {
        SQLiteDatabase idsDatabase = null;
        try {
            dbHelper = new DatabaseHelper(getApplication());
            openDatabase();
            createTables();

            // openDatabase and createTables only make sure both tables exist; that handle is
            // closed and the helper's writable database runs the query.
            database.close();
            database = dbHelper.getWritableDatabase();
            // loadQuestion below replaces the field, so this handle is kept for the finally.
            idsDatabase = database;
            String q1 = "SELECT question_id " + "FROM " + "athenaplus_assessment" + "  WHERE question_type = 2 ";

            questionIdCursor = database.rawQuery(q1, null);
            if (questionIdCursor.getCount() != 0) {
                // Cleared so a repeat call replaces the ids rather than appending to those of an
                // earlier call.
                questionIdStrings.clear();
                if (questionIdCursor.moveToFirst()) {
                    do {
                        String questionId = (questionIdCursor.getString(questionIdCursor.getColumnIndex("question_id")));
                        questionIdStrings.add(questionId);

                    } while (questionIdCursor.moveToNext());
                }
                // Save questionsList to SharedPreferences as a JSON string
                SharedPreferences.Editor editor = prefs.edit();
                ListJsonSerializer jsonSerializer = new ListJsonSerializer();
                String json = jsonSerializer.toJson(questionIdStrings);
                editor.putString("quesidarray", json);
                editor.putInt("qid_size", questionIdStrings.size());
                editor.commit();
                System.out.println("^^^^^^" + json);
                System.out.println("YYYYYYY" + questionIdStrings.size());
                // A single descriptive question has no neighbours in this list: next and previous
                // hide and preview shows.
                if(questionIdStrings.size()==1) {
                    System.out.println("TTTTTT"+questionIdStrings.size());
                    nextButton.setVisibility(View.GONE);
                    previousButton.setVisibility(View.GONE);
                    previewButton.setVisibility(View.VISIBLE);
                }
                // Call the loadQuestion() method after loading questionIds
                loadQuestion();
            }

        } catch (Exception e) {
            // Any failure, including one thrown from loadQuestion, is printed and swallowed, and
            // the finally still closes the cursor and the kept handle.
            e.printStackTrace();
        } finally {
            if (questionIdCursor != null) {
                questionIdCursor.close();
            }
            if (idsDatabase != null) {
                idsDatabase.close();
            }
        }
    }

    /**
     * Shows the question whose id sits at questionIndex in quesidarray, wires the buttons and the
     * answer field, and restores that question's stored files and answer text. questionIndex is
     * saved under countincrease first, so the next instance, which increments what it reads, moves
     * one id forward.
     */
    private void loadQuestion() {
        ListJsonSerializer jsonSerializer = new ListJsonSerializer();
        String json = prefs.getString("quesidarray", "");

        System.out.println("*****" + json);

        ArrayList<String> set = jsonSerializer.fromJson(json, new TypeToken<List<String>>() {}.getType());

        System.out.println("$$$$$" + set + questionIndex);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("countincrease", questionIndex);
        editor.commit();

        System.out.println("KKKKK" + set.get(questionIndex));
        try {
            dbHelper = new DatabaseHelper(getApplication());
            openDatabase();
            createTables();

            database.close();
            database = dbHelper.getWritableDatabase();
            // The id is quoted into the SQL; if several rows match, the loop keeps the values of
            // the last one.
            String q1 = "SELECT * FROM " + "athenaplus_assessment" + "  WHERE question_id='" + set.get(questionIndex) + "'";

            questionCursor = database.rawQuery(q1, null);
            if (questionCursor.getCount() != 0) {
                if (questionCursor.moveToFirst()) {
                    do {
                        currentQuestionId = (questionCursor.getString(questionCursor.getColumnIndex("question_id")));
                        questionDescription = (questionCursor.getString(questionCursor.getColumnIndex("question_description")));
                        questionImage = (questionCursor.getString(questionCursor.getColumnIndex("question_image")));
                        questionType = (questionCursor.getString(questionCursor.getColumnIndex("question_type")));
                        questionMark = (questionCursor.getString(questionCursor.getColumnIndex("question_mark")));
                    } while (questionCursor.moveToNext());
                }
                System.out.println("JJJ" + questionMark);
                // Shows the one-based quiz position over the total: descPosition 4 with 10
                // questions gives 5/10.
                questionNumberText.setText(displayQuestionNumber + "/" + totalQuestions);
                marksText.setText(questionMark + " mark");
                // Three layouts by which fields are non-empty: text only hides the image, image
                // only hides the text, both shows both. With both empty no view is changed.
                if (!questionDescription.equalsIgnoreCase("") && questionImage.equalsIgnoreCase("")) {
                    questionText.setText(questionDescription);
                    questionImageView.setVisibility(View.GONE);
                } else if (questionDescription.equalsIgnoreCase("") && !questionImage.equalsIgnoreCase("")) {
                    questionText.setVisibility(View.GONE);
                    questionImageView.setVisibility(View.VISIBLE);
                    questionBitmap = decodeBase64Bitmap(questionImage);
                    questionImageView.setImageBitmap(questionBitmap);
                    // Tapping the image opens a popup that decodes the Base64 again instead of
                    // reusing the shown bitmap; its close button dismisses the dialog field, which
                    // is assigned when the popup is created.
                    questionImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(AssessmentquizdescActivityAP.this);
                            View alertView = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            ImageView img_dialog = alertView.findViewById(R.id.imgdia);
                            TextView img_close = alertView.findViewById(R.id.imgclose);
                            questionBitmap = decodeBase64Bitmap(questionImage);

                            img_dialog.setImageBitmap(questionBitmap);
                            img_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.setView(alertView);
                            dialog = alertDialog.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                } else if (!questionDescription.equalsIgnoreCase("") && !questionImage.equalsIgnoreCase("")) {
                    questionText.setText(questionDescription);
                    questionImageView.setVisibility(View.VISIBLE);
                    questionBitmap = decodeBase64Bitmap(questionImage);
                    questionImageView.setImageBitmap(questionBitmap);
                    questionImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(AssessmentquizdescActivityAP.this);
                            View alertView = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            ImageView img_dialog = alertView.findViewById(R.id.imgdia);
                            TextView img_close = alertView.findViewById(R.id.imgclose);
                            questionBitmap = decodeBase64Bitmap(questionImage);

                            img_dialog.setImageBitmap(questionBitmap);
                            img_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.setView(alertView);
                            dialog = alertDialog.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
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
        // The listeners are attached after the try, so they are set even when the question query
        // fails.
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageOptionsDialog();
            }
        });
        // Next starts a fresh instance of this activity with descposquestionno one higher and the
        // remaining time as timedesc; that instance cancels this one's timer through the static
        // field before starting its own.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = prefs.edit();
                System.out.println("strange2" + descPosition + "1");
                editor.putInt("descposquestionno", descPosition + 1);
                editor.commit();

                String time = timerText.getText().toString().trim();
                System.out.println("SSSS" + time);
                Intent intent = new Intent(AssessmentquizdescActivityAP.this, AssessmentquizdescActivityAP.class);
                intent.putExtra("timedesc", time);
                startActivity(intent);
            }
        });
        // Previous hands off to AssessmentquizdescPreviousActivityAP with the position one lower
        // and the same timedesc text.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = prefs.edit();
                int descPosition2 = descPosition - 1;
                System.out.println("strangerrrww" + descPosition2);
                editor.putInt("descposquestionno", descPosition - 1);
                editor.commit();

                String time = timerText.getText().toString().trim();
                System.out.println("HHH" + time);

                Intent intent = new Intent(AssessmentquizdescActivityAP.this, AssessmentquizdescPreviousActivityAP.class);
                intent.putExtra("timedesc", time);
                startActivity(intent);

            }
        });
        // The watcher is attached before the saved answer is loaded below, so that setText also
        // fires it and writes the same text back.
        descriptionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String descText = descriptionEditText.getText().toString();
                openDatabase();
                createTables();
                String q2 = " UPDATE " +
                        "athenaplus_assessment" + " SET " + "desc_text" +
                        " = ? WHERE question_id='" +
                        set.get(questionIndex) + "'";
                database.execSQL(q2, new Object[]{descText});
                database.close();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Preview removes the navigation keys, including first_desc, so a later return to the
        // descriptive questions starts as a first run, then opens the preview screen with the
        // remaining time as the time extra.
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("quesidarray");
                editor.remove("qid_size");
                editor.remove("countincrease");
                editor.remove("first_desc");
                editor.remove("cameraqid");
                editor.remove("cameraposition");
                editor.remove("camerafirstdescpositionprevious");
                editor.commit();
                String time = timerText.getText().toString().trim();
                Intent intent = new Intent(AssessmentquizdescActivityAP.this, AssessmentPreviewQuizSQLiteActivityAP.class);
                intent.putExtra("time", time);
                startActivity(intent);
            }
        });
        // The file rows are rebuilt from the database: one table row per stored file of this
        // question, labelled with its stored order.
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
            String q2 = "SELECT * FROM " + "athenaplus_assessment_files" + " WHERE question_id='" + set.get(questionIndex) + "'";
            filesCursor = database.rawQuery(q2, null);
            String intVariable = set.get(questionIndex);
            try {
                // loadedQuestionId is the numeric form of the id; an id that does not parse leaves
                // the previous value, which starts at 0.
                loadedQuestionId = Integer.parseInt(intVariable);
            } catch (NumberFormatException e) {
                System.out.println("Could not parse " + e);
            }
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
                    System.out.println("oooo");
                    System.out.println("LLL" + fileContents.size());
                    for (int i = 0; i < fileContents.size(); i++) {
                        System.out.println("ggg");
                        String fileContent = fileContents.get(i);
                        String fileType = fileTypes.get(i);
                        String fileOrder = fileOrders.get(i);
                        fileListTable.setVisibility(View.VISIBLE);
                        fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                        TextView s_no = fileRowView.findViewById(R.id.sno_text);
                        TextView file_type = fileRowView.findViewById(R.id.file_type);
                        TextView txt_uploaded = fileRowView.findViewById(R.id.txt_uploaded);
                        TextView txt_remove = fileRowView.findViewById(R.id.txt_remove);
                        TableRow tbl_row = fileRowView.findViewById(R.id.tbl_row);
                        s_no.setVisibility(View.GONE);
                        if (fileType.equalsIgnoreCase("pdf")) {
                            // These labels use the stored file_order, so a gap left by a removed
                            // file stays visible, for example orders 1 and 3 after order 2 was
                            // removed.
                            file_type.setText("PDF_" + quizId + set.get(questionIndex) + "_" + fileOrder + "." + fileType);
                        } else {
                            file_type.setText("IMG_" + quizId + set.get(questionIndex) + "_" + fileOrder + "." + fileType);
                        }
                        fileListTable.addView(fileRowView);
                        file_type.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String text = file_type.getText().toString();
                                int firstIndexOfSeparator = text.indexOf("_");
                                String result = text.substring(firstIndexOfSeparator + 1);
                                System.out.println("Substring after separator = " + result);
                                int secondIndexOfSeparator = result.indexOf("_");
                                String result1 = result.substring(secondIndexOfSeparator + 1);
                                System.out.println("Substring after separator = " + result1);
                                int lastIndexOfSeparator = result1.lastIndexOf(".");
                                String result2 = result1.substring(0, lastIndexOfSeparator);
                                System.out.println("Substring before last separator = " + result2);
                                int number = 0, number1;
                                try {
                                    number = Integer.parseInt(result2);
                                } catch (NumberFormatException ex) {
                                    System.out.println("Could not parse " + ex);
                                }
                                number1 = number;
                                SharedPreferences.Editor editor = prefs.edit();
                                // These handlers use loadedQuestionId, a field read at the moment
                                // of the click.
                                editor.putInt("file_q_id", loadedQuestionId);
                                editor.commit();
                                progressBar.setVisibility(View.VISIBLE);
                                fetchFileFromServer(userId, loadedQuestionId, assessmentId, number1);
                            }
                        });
                        txt_remove.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                TableRow row = (TableRow) view.getParent();
                                int position = fileListTable.indexOfChild(row);
                                String text = file_type.getText().toString();
                                int firstIndexOfSeparator = text.indexOf("_");
                                String result = text.substring(firstIndexOfSeparator + 1);
                                System.out.println("Substring after separator = " + result);
                                int secondIndexOfSeparator = result.indexOf("_");
                                String result1 = result.substring(secondIndexOfSeparator + 1);
                                System.out.println("Substring after separator = " + result1);
                                int lastIndexOfSeparator = result1.lastIndexOf(".");
                                String result2 = result1.substring(0, lastIndexOfSeparator);
                                System.out.println("Substring before last separator = " + result2);
                                int number = 0, number1;
                                try {
                                    number = Integer.parseInt(result2);
                                } catch (NumberFormatException ex) {
                                    System.out.println("Could not parse " + ex);
                                }
                                number1 = number;
                                SharedPreferences.Editor editor = prefs.edit();
                                // The latest remove click; deleteFileOnServer's success handler
                                // uses its own arguments to delete the local row.
                                editor.putInt("file_image_order_remove", number1);
                                editor.putInt("file_q_id", loadedQuestionId);
                                editor.commit();
                                progressBar.setVisibility(View.VISIBLE);
                                deleteFileOnServer(userId, loadedQuestionId, assessmentId, number1);
                                fileListTable.removeViewAt(position);
                            }
                        });
                    }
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
        // Restores the typed answer; an empty desc_text leaves the field as the layout set it.
        descTexts = new ArrayList<>();

        try {
            dbHelper = new DatabaseHelper(getApplication());
            openDatabase();
            createTables();
            database.close();
            database = dbHelper.getWritableDatabase();
            descTexts.clear();
            String desc = "SELECT desc_text FROM " + "athenaplus_assessment" + " WHERE question_id='" +
                    set.get(questionIndex) + "'";
            descTextCursor = database.rawQuery(desc, null);

            if (descTextCursor.moveToFirst()) {
                do {
                    descTexts.add(descTextCursor.getString(descTextCursor.getColumnIndex("desc_text")));
                    // Each row re-copies the whole list into a String array and sets the field to
                    // every non-empty entry in turn, so with several rows for one id the last
                    // non-empty desc_text wins.
                    Object[] descTextArray = descTexts.toArray();
                    // Perform the copy using Arrays.copyOf()
                    String[] stringDescTexts = Arrays.copyOf(descTextArray, descTextArray.length, String[].class);

                    for (int j = 0; j < stringDescTexts.length; j++) {
                        if (!stringDescTexts[j].equals("")) {
                            descriptionEditText.setText(stringDescTexts[j]);

                        }
                    }
                } while (descTextCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (descTextCursor != null)
                descTextCursor.close();
            database.close();
        }
    }

    /**
     * Static so the timers' onFinish can call it; it works through currentActivity and the static
     * timerText and prefs, so it acts on the most recently created instance.
     */
    private static void onTimeUp() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(currentActivity);
        // The dialog cannot be dismissed by the user; the Timer task below closes it.
        alertBuilder.setCancelable(false);
        alertBuilder.setTitle("Time is up");
        alertBuilder.setMessage("Your answers has been submitted");
        final AlertDialog alert = alertBuilder.create();
        alert.show();


        timerText.setText("00:00:00");

        // The time recorded is the full limit, since the time ran out. Example: 3720 s gives 1 h,
        // remainder 120, 2 min and 0 s, stored as 01 Hours 02 Minutes 00 Seconds; 45 s is stored
        // as 45 Seconds.
        int timeLimitSec = timeLimitSeconds;
        // Convert the time limit to hours, minutes, and seconds
        int hours = timeLimitSec / 3600;
        int remainingSec = timeLimitSec % 3600;
        int minutes = remainingSec / 60;
        int seconds = remainingSec % 60;

        System.out.println("DDDDDDD" + timeLimitSeconds);
        System.out.println("WWWWWWW" + hours + " " + minutes + " " + seconds + " " + remainingSec);
        // Format the timeLimit as hh:mm:ss
        String formattedHours = (hours < 10 ? "0" : "") + hours;
        String formattedMinutes = (minutes < 10 ? "0" : "") + minutes;
        String formattedSeconds = (seconds < 10 ? "0" : "") + seconds;

        System.out.println("WWWWWWW" + formattedHours + " " + formattedMinutes + " " + formattedSeconds);

        SharedPreferences.Editor editor = prefs.edit();
        // submittype is 2 on this path; the leave button writes 3.
        editor.putInt("submittype", 2);
        editor.putInt("timeinseconds", timeLimitSeconds);
        // Hours and minutes both 00 store seconds only; any non-zero hours store all three parts;
        // otherwise minutes and seconds are stored.
        if(formattedHours.equalsIgnoreCase("00") && formattedMinutes.equalsIgnoreCase("00")){
            editor.putString("timehms", formattedSeconds + " Seconds");
        } else if (!formattedHours.equalsIgnoreCase("00")) {
            editor.putString("timehms", formattedHours + " Hours " + formattedMinutes + " Minutes " + formattedSeconds + " Seconds");
        } else {
            editor.putString("timehms", formattedMinutes + " Minutes " + formattedSeconds + " Seconds");
        }
        editor.commit();

        // After 2000 ms the task runs on the Timer's own thread: it dismisses the dialog, starts
        // the next activity from currentActivity and cancels the Timer so its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                alert.dismiss();

                // screenshot_status 0 leads to AssessmentGetdataSQLiteAP and any other value to
                // AssessmentPreviewQuizSQLiteActivityAPSC; the leave button chooses the same way.
                Intent intent = screenshotStatus == 0 ? (new Intent(currentActivity, AssessmentGetdataSQLiteAP.class)) : new Intent(currentActivity, AssessmentPreviewQuizSQLiteActivityAPSC.class);
                currentActivity.startActivity(intent);
                timer.cancel();
            }
        }, 2000);
    }

    /**
     * Fetches one stored file by question and order and shows it: a PDF goes to DialogPdfViewer
     * through prefs, anything else opens in an image popup.
     */
    private void fetchFileFromServer(int userId, int question_id, long assessmentId, int image_order) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> viewimage = apiService.viewDescriptiveImage(userId, question_id, assessmentId, image_order);
        viewimage.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(AssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AssessmentquizdescActivityAP.this, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ApiResponse res = response.body();
                    // Only a body statusCode of 200 shows the file. Any other shows the server
                    // error.
                    if (res != null && res.getStatusCode().intValue() == 200) {
                        progressBar.setVisibility(View.GONE);
                        String fileBase64 = res.getViewImgData().getImg();
                        if (res.getViewImgData().getType().equalsIgnoreCase("pdf")) {
                            // The PDF's Base64 and name travel through the pdf_file and pdf_name
                            // keys rather than the intent. The name uses file_q_id saved by the
                            // click handler, so quizId 12 and id 345 give PDF_12345.pdf, with no
                            // order in it.
                            int qId = prefs.getInt("file_q_id", 0);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("pdf_file", fileBase64);
                            editor.putString("pdf_name", "PDF_" + quizId + qId + ".pdf");
                            editor.commit();
                            Intent intent = new Intent(AssessmentquizdescActivityAP.this, DialogPdfViewer.class);
                            startActivity(intent);
                        }else{
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(AssessmentquizdescActivityAP.this);
                            View alertView = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            ImageView img_dialog = alertView.findViewById(R.id.imgdia);
                            TextView img_close = alertView.findViewById(R.id.imgclose);
                            // decodeBase64Bitmap returns null for content that does not decode to a
                            // bitmap, and the popup then shows no image.
                            questionBitmap = decodeBase64Bitmap(fileBase64);

                            img_dialog.setImageBitmap(questionBitmap);
                            // Images wider than tall are turned 90 degrees; the null check covers
                            // content that did not decode.
                            if (questionBitmap != null && questionBitmap.getWidth() > questionBitmap.getHeight()) {
                                img_dialog.setRotation(90f);
                            }
                            img_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.setView(alertView);
                            dialog = alertDialog.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    } else {
                        Toast.makeText(AssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (response.code() == 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(AssessmentquizdescActivityAP.this, jsonObject.getString("status"), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            Toast.makeText(AssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AssessmentquizdescActivityAP.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Shows the alert_descriptive layout, called on the first run only; OK dismisses whatever the
     * dialog field holds, which is this alert unless another dialog was created since.
     */
    public void showDescriptiveAlert() {
        // Create an instance of the Builder class
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Inflate the custom alert dialog layout
        View alertView = getLayoutInflater().inflate(R.layout.alert_descriptive, null);

        // Find views in the inflated layout
        AppCompatButton okButton = alertView.findViewById(R.id.btn_ok);

        // Set click listener for the OK button
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Set the inflated layout to the AlertDialog builder
        builder.setView(alertView);

        // Create and display the AlertDialog
        dialog = builder.create();
        dialog.show();
    }

    /**
     * The same rebuild of file rows and answer text as the end of loadQuestion, keyed on
     * cameraQuestionId for an instance created with a nonzero cameraqid; every handler built here
     * sends cameraQuestionId.
     */
    public void reloadQuestionFiles() {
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
            // The camera question id is quoted into the SQL like the other lookups.
            String q2 = "SELECT * FROM " + "athenaplus_assessment_files" + " WHERE question_id='" + cameraQuestionId + "'";
            filesCursor = database.rawQuery(q2, null);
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
                    System.out.println("oooo");
                    System.out.println("LLL" + fileContents.size());
                    for (int i = 0; i < fileContents.size(); i++) {
                        System.out.println("ggg");
                        String fileName = fileContents.get(i);
                        String fileType = fileTypes.get(i);
                        String fileOrder = fileOrders.get(i);
                        fileListTable.setVisibility(View.VISIBLE);
                        fileRowView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                        TextView s_no = fileRowView.findViewById(R.id.sno_text);
                        TextView file_type = fileRowView.findViewById(R.id.file_type);
                        TextView txt_uploaded = fileRowView.findViewById(R.id.txt_uploaded);
                        TextView txt_remove = fileRowView.findViewById(R.id.txt_remove);
                        TableRow tbl_row = fileRowView.findViewById(R.id.tbl_row);
                        s_no.setVisibility(View.GONE);
                        if (fileType.equalsIgnoreCase("pdf")) {
                            // Labels take the stored file_order, so the click handlers parse the
                            // same number the database holds.
                            file_type.setText("PDF_" + quizId + cameraQuestionId + "_" + fileOrder + "." + fileType);
                        } else {
                            file_type.setText("IMG_" + quizId + cameraQuestionId + "_" + fileOrder + "." + fileType);
                        }
                        fileListTable.addView(fileRowView);
                        file_type.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String text = file_type.getText().toString();
                                int firstIndexOfSeparator = text.indexOf("_");
                                String result = text.substring(firstIndexOfSeparator + 1);
                                System.out.println("Substring after separator = " + result);
                                int secondIndexOfSeparator = result.indexOf("_");
                                String result1 = result.substring(secondIndexOfSeparator + 1);
                                System.out.println("Substring after separator = " + result1);
                                int lastIndexOfSeparator = result1.lastIndexOf(".");
                                String result2 = result1.substring(0, lastIndexOfSeparator);
                                System.out.println("Substring before last separator = " + result2);
                                int number = 0, number1;
                                try {
                                    number = Integer.parseInt(result2);
                                } catch (NumberFormatException ex) {
                                    System.out.println("Could not parse " + ex);
                                }
                                number1 = number;
                                SharedPreferences.Editor editor = prefs.edit();
                                // cameraQuestionId is saved as file_q_id so a fetched PDF is named
                                // after this question.
                                editor.putInt("file_q_id", cameraQuestionId);
                                editor.commit();
                                progressBar.setVisibility(View.VISIBLE);
                                fetchFileFromServer(userId, cameraQuestionId, assessmentId, number1);
                            }
                        });
                        txt_remove.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                TableRow row = (TableRow) view.getParent();
                                int position = fileListTable.indexOfChild(row);
                                String text = file_type.getText().toString();
                                int firstIndexOfSeparator = text.indexOf("_");
                                String result = text.substring(firstIndexOfSeparator + 1);
                                System.out.println("Substring after separator = " + result);
                                int secondIndexOfSeparator = result.indexOf("_");
                                String result1 = result.substring(secondIndexOfSeparator + 1);
                                System.out.println("Substring after separator = " + result1);
                                int lastIndexOfSeparator = result1.lastIndexOf(".");
                                String result2 = result1.substring(0, lastIndexOfSeparator);
                                System.out.println("Substring before last separator = " + result2);
                                int number = 0, number1;
                                try {
                                    number = Integer.parseInt(result2);
                                } catch (NumberFormatException ex) {
                                    System.out.println("Could not parse " + ex);
                                }
                                number1 = number;
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("file_image_order_remove", number1);
                                editor.putInt("file_q_id", cameraQuestionId);
                                editor.commit();
                                progressBar.setVisibility(View.VISIBLE);
                                // As with the other rows, the table row goes at once and the local
                                // row only on a 200 reply.
                                deleteFileOnServer(userId, cameraQuestionId, assessmentId, number1);
                                fileListTable.removeViewAt(position);
                            }
                        });
                    }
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
            // desc_text is read for the camera question; the last non-empty row wins, as in
            // loadQuestion.
            String desc = "SELECT desc_text FROM " + "athenaplus_assessment" + " WHERE question_id='" + cameraQuestionId + "'";
            descTextCursor = database.rawQuery(desc, null);

            if (descTextCursor.moveToFirst()) {
                do {
                    descTexts.add(descTextCursor.getString(descTextCursor.getColumnIndex("desc_text")));
                    Object[] descTextArray = descTexts.toArray();
                    // Perform the copy using Arrays.copyOf()
                    String[] stringDescTexts = Arrays.copyOf(descTextArray, descTextArray.length, String[].class);

                    for (int j = 0; j < stringDescTexts.length; j++) {
                        if (!stringDescTexts[j].equals("")) {
                            descriptionEditText.setText(stringDescTexts[j]);

                        }
                    }
                } while (descTextCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (descTextCursor != null)
                descTextCursor.close();
            database.close();
        }
    }

    /**
     * Shows the question whose id is cameraqid and wires the same controls as loadQuestion. It
     * leaves countincrease untouched, and its next and previous handlers remove cameraqid and
     * cameraposition so the following instance takes the normal path.
     */
    public void loadCameraQuestion() {
        try {
            dbHelper = new DatabaseHelper(getApplication());
            openDatabase();
            createTables();
            database.close();
            database = dbHelper.getWritableDatabase();
            // The lookup is by cameraQuestionId, quoted into the SQL; the last matching row's
            // values are kept.
            String q = "SELECT * FROM " + "athenaplus_assessment" + "  WHERE question_id='" + cameraQuestionId + "'";
            questionCursor = database.rawQuery(q, null);
            if (questionCursor.getCount() != 0) {
                if (questionCursor.moveToFirst()) {
                    do {
                        currentQuestionId = (questionCursor.getString(questionCursor.getColumnIndex("question_id")));
                        questionDescription = (questionCursor.getString(questionCursor.getColumnIndex("question_description")));
                        questionImage = (questionCursor.getString(questionCursor.getColumnIndex("question_image")));
                        questionType = (questionCursor.getString(questionCursor.getColumnIndex("question_type")));
                        questionMark = (questionCursor.getString(questionCursor.getColumnIndex("question_mark")));
                    } while (questionCursor.moveToNext());
                }
                System.out.println("JJJ" + questionMark);
                // The counter still comes from descposquestionno, read in onCreate.
                questionNumberText.setText(displayQuestionNumber + "/" + totalQuestions);
                marksText.setText(questionMark + " mark");
                if (!questionDescription.equalsIgnoreCase("") && questionImage.equalsIgnoreCase("")) {
                    questionText.setText(questionDescription);
                    questionImageView.setVisibility(View.GONE);

                } else if (questionDescription.equalsIgnoreCase("") && !questionImage.equalsIgnoreCase("")) {
                    questionText.setVisibility(View.GONE);
                    questionImageView.setVisibility(View.VISIBLE);
                    questionBitmap = decodeBase64Bitmap(questionImage);
                    questionImageView.setImageBitmap(questionBitmap);
                    // Same popup as in loadQuestion: the image is decoded again when tapped.
                    questionImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(AssessmentquizdescActivityAP.this);
                            View alertView = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            ImageView img_dialog = alertView.findViewById(R.id.imgdia);
                            TextView img_close = alertView.findViewById(R.id.imgclose);
                            questionBitmap = decodeBase64Bitmap(questionImage);

                            img_dialog.setImageBitmap(questionBitmap);
                            img_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.setView(alertView);
                            dialog = alertDialog.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    });
                } else if (!questionDescription.equalsIgnoreCase("") && !questionImage.equalsIgnoreCase("")) {
                    questionText.setText(questionDescription);
                    questionImageView.setVisibility(View.VISIBLE);
                    questionBitmap = decodeBase64Bitmap(questionImage);
                    questionImageView.setImageBitmap(questionBitmap);
                    questionImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(AssessmentquizdescActivityAP.this);
                            View alertView = getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                            ImageView img_dialog = alertView.findViewById(R.id.imgdia);
                            TextView img_close = alertView.findViewById(R.id.imgclose);
                            questionBitmap = decodeBase64Bitmap(questionImage);

                            img_dialog.setImageBitmap(questionBitmap);
                            img_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.setView(alertView);
                            dialog = alertDialog.create();
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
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
        // The add-photo button works the same in camera mode; the picker callback still reads its
        // id from the list at questionIndex.
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageOptionsDialog();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences.Editor editor = prefs.edit();
                System.out.println("strange2" + descPosition + "1");
                editor.putInt("descposquestionno", descPosition + 1);
                editor.commit();

                String time = timerText.getText().toString().trim();
                System.out.println("SSSS" + time);
                Intent intent = new Intent(AssessmentquizdescActivityAP.this, AssessmentquizdescActivityAP.class);
                intent.putExtra("timedesc", time);
                // Removing the camera keys before starting the next instance sends it down the
                // loadQuestion path instead of back into camera mode.
                SharedPreferences.Editor editor1 = prefs.edit();
                editor1.remove("cameraqid");
                editor1.remove("cameraposition");
                editor1.commit();
                startActivity(intent);
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = prefs.edit();
                int descPosition2 = descPosition - 1;
                System.out.println("strangerrrww" + descPosition2);
                editor.putInt("descposquestionno", descPosition - 1);
                editor.commit();

                String time = timerText.getText().toString().trim();

                Intent intent = new Intent(AssessmentquizdescActivityAP.this, AssessmentquizdescPreviousActivityAP.class);
                intent.putExtra("timedesc", time);
                System.out.println("HHH" + time);
                // The same keys are cleared on the way back, so the previous-question screen is
                // not left in camera mode either.
                SharedPreferences.Editor editor2 = prefs.edit();
                editor2.remove("cameraqid");
                editor2.remove("cameraposition");
                editor2.commit();

                startActivity(intent);
            }
        });
        descriptionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Edits here are written to the row of cameraQuestionId.
                String descText = descriptionEditText.getText().toString();
                openDatabase();
                createTables();
                String q2 = " UPDATE " +
                        "athenaplus_assessment" + " SET " + "desc_text" +
                        " = ? WHERE question_id='" +
                        cameraQuestionId + "'";
                database.execSQL(q2, new Object[]{descText});
                database.close();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Identical to the preview handler in loadQuestion: clear the navigation keys and open the
        // preview.
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("quesidarray");
                editor.remove("qid_size");
                editor.remove("countincrease");
                editor.remove("first_desc");
                editor.remove("cameraqid");
                editor.remove("cameraposition");
                editor.remove("camerafirstdescpositionprevious");
                editor.commit();
                String time = timerText.getText().toString().trim();
                Intent intent = new Intent(AssessmentquizdescActivityAP.this, AssessmentPreviewQuizSQLiteActivityAP.class);
                intent.putExtra("time", time);
                startActivity(intent);

            }
        });
    }

    /**
     * Derives answer_type for each question_type 2 question from what was saved: text and files
     * give imgtext, text only gives text, files only gives img, and neither gives an empty string.
     * It uses the dbHelper field, so a helper must be assigned first, as the leave button does
     * right before calling it.
     */
    public void updateAnswerTypes() {
        questionIds = new ArrayList<>();
        descriptions = new ArrayList<>();
        questionFileTypes = new ArrayList<>();
        try {
            database = dbHelper.getWritableDatabase();
            String q13 = "SELECT " + "question_id" + " FROM " + "athenaplus_assessment" +
                    " WHERE " + "question_type" + "= 2";
            questionIdListCursor = database.rawQuery(q13, null);
            questionIds.clear();
            if (questionIdListCursor.moveToFirst()) {
                do {
                    questionIds.add(questionIdListCursor.getInt(questionIdListCursor.getColumnIndex("question_id")));

                } while (questionIdListCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (questionIdListCursor != null)
                questionIdListCursor.close();
            database.close();
        }
        System.out.println("aaaaaa" + questionIds);

        // fileIndex is the shared field, not a local; this loop sets it and leaves it at the list
        // size.
        for (fileIndex = 0; fileIndex < questionIds.size(); fileIndex++) {
            System.out.println("bbbbbb" + String.valueOf(questionIds.get(fileIndex)));
            try {
                database = dbHelper.getWritableDatabase();
                String q5 = "SELECT desc_text FROM " + "athenaplus_assessment" + " WHERE question_id='" +
                        String.valueOf(questionIds.get(fileIndex)) + "'";
                descCursor = database.rawQuery(q5, null);
                descriptions.clear();
                if (descCursor.moveToFirst()) {
                    do {
                        descriptions.add(descCursor.getString(descCursor.getColumnIndex("desc_text")));

                    } while (descCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (descCursor != null)
                    descCursor.close();
                database.close();
            }
            // Only the first desc_text row counts, and an empty string is treated as no typed
            // answer.
            System.out.println("ccccccc" + descriptions.get(0));
            String desc = descriptions.get(0);
            System.out.println("dddd" + desc);
            try {
                database = dbHelper.getWritableDatabase();
                String q6 = "SELECT file_type FROM " + "athenaplus_assessment_files" + " WHERE question_id='" +
                        String.valueOf(questionIds.get(fileIndex)) + "'";
                fileTypeCursor = database.rawQuery(q6, null);
                questionFileTypes.clear();
                if (fileTypeCursor.moveToFirst()) {
                    do {
                        questionFileTypes.add(fileTypeCursor.getString(fileTypeCursor.getColumnIndex("file_type")));

                    } while (fileTypeCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileTypeCursor != null)
                    fileTypeCursor.close();
                database.close();
            }
            System.out.println("eeeee" + questionFileTypes);
            System.out.println("!!!!!!" + String.valueOf(questionIds.get(fileIndex)) + "@@@@@@@" + questionFileTypes + "$$$$$$" + desc);
            // Example: a typed answer with one pdf row gives imgtext; an empty desc_text with two
            // jpg rows gives img.
            if (!desc.equalsIgnoreCase("") && !questionFileTypes.isEmpty()) {
                System.out.println("1111111");
                answerType = "imgtext";
                openDatabase();
                createTables();
                String q7 = " UPDATE " +
                        "athenaplus_assessment" + " SET " + "answer_type" +
                        " = '" + answerType + "' WHERE question_id='" +
                        questionIds.get(fileIndex) + "'";
                // The value is quoted into the SQL; each branch writes one of four fixed literals.
                database.execSQL(q7);
                database.close();
            } else if (desc.equalsIgnoreCase("") && questionFileTypes.isEmpty()) {
                System.out.println("222222");
                answerType = "";
                openDatabase();
                createTables();
                String q7 = " UPDATE " +
                        "athenaplus_assessment" + " SET " + "answer_type" +
                        " = '" + answerType + "' WHERE question_id='" +
                        questionIds.get(fileIndex) + "'";
                database.execSQL(q7);
                database.close();
            } else if (!desc.equalsIgnoreCase("") && questionFileTypes.isEmpty()) {
                System.out.println("33333");
                answerType = "text";
                openDatabase();
                createTables();
                String q7 = " UPDATE " +
                        "athenaplus_assessment" + " SET " + "answer_type" +
                        " = '" + answerType + "' WHERE question_id='" +
                        questionIds.get(fileIndex) + "'";
                database.execSQL(q7);
                database.close();
            } else if (desc.equalsIgnoreCase("") && !questionFileTypes.isEmpty()) {
                System.out.println("444444");
                answerType = "img";
                openDatabase();
                createTables();
                String q7 = " UPDATE " +
                        "athenaplus_assessment" + " SET " + "answer_type" +
                        " = '" + answerType + "' WHERE question_id='" +
                        questionIds.get(fileIndex) + "'";
                database.execSQL(q7);
                database.close();
            }
        }
    }

    /**
     * Back never leaves directly: it shows a dialog that cannot be cancelled, with the quiz name,
     * current time and student name, where continue dismisses it and leave submits.
     */
    @Override
    public void onBackPressed() {
        // Initialize the alert dialog builder
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        // Inflate the custom layout
        View alertLayout = getLayoutInflater().inflate(R.layout.dialog_alert_quiz_back_pressed, null);
        dialogRootLayout = alertLayout.findViewById(R.id.root_linear_submit);
        quizNameText = alertLayout.findViewById(R.id.quiz_name_txt);
        currentTimeText = alertLayout.findViewById(R.id.current_time);
        studentNameText = alertLayout.findViewById(R.id.student_name);
        backAlertText = alertLayout.findViewById(R.id.alert_txt_back);
        continueButton = alertLayout.findViewById(R.id.btn_continue);
        leaveButton = alertLayout.findViewById(R.id.btn_leave);

        // Set the custom layout to the alert dialog
        alertDialogBuilder.setView(alertLayout);

        // Get the current time
        Calendar calendar = Calendar.getInstance();
        // The h:mm a pattern gives a 12-hour time such as 3:07 PM in the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm a");
        String currentTime = dateFormat.format(calendar.getTime());
        // Show the quiz name and current time
        quizNameText.setText("Quiz Name : " + quizName);
        currentTimeText.setText("Current Time : " + currentTime);

        studentNameText.setText("Dear " + studentName + ",");
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown is stopped first, so the displayed time stops changing while the
                // submission is prepared.
                stopCountdown();
                // The dialog's root layout is captured as a bitmap, compressed to JPEG at quality
                // 100 and stored Base64 under submit_filecontent.
                Bitmap screenshot = ScreenshotUtils.captureView(dialogRootLayout);

                // Convert the screenshot to a byte array
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                screenshot.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                // Encode the byte array to Base64 string
                String base64Image = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);

                String time = timerText.getText().toString().trim();
                String[] parts = time.split(":");
                // Example: a 1800 s limit and a display of 00:12:30 give 750 s left and 1050 s
                // taken, which formats as 17 Minutes 30 Seconds.
                int timeLimitSec = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
                Log.d("Time", timeLimitSec + "");

                // Calculate the time taken in seconds
                int timeTakenSeconds = AssessmentquizdescActivityAP.timeLimitSeconds - timeLimitSec;
                Log.d("AAAAtimetaken", timeTakenSeconds + "");
                // Convert the time taken to hours, minutes, and seconds
                int hours = timeTakenSeconds / 3600;
                int remainingSeconds = timeTakenSeconds % 3600;
                int minutes = remainingSeconds / 60;
                int seconds = remainingSeconds % 60;

                // Format the time taken as hh:mm:ss
                String formattedHours = (hours < 10 ? "0" : "") + hours;
                String formattedMinutes = (minutes < 10 ? "0" : "") + minutes;
                String formattedSeconds = (seconds < 10 ? "0" : "") + seconds;

                SharedPreferences.Editor editor = prefs.edit();
                // timeinseconds here is the time taken, while onTimeUp stores the full limit;
                // submittype is 3 on this path.
                editor.putInt("timeinseconds", timeTakenSeconds);
                editor.putInt("submittype", 3);
                editor.putString("submit_filecontent", base64Image);
                if (formattedHours.equalsIgnoreCase("00") && formattedMinutes.equalsIgnoreCase("00")) {
                    editor.putString("timehms", formattedSeconds + " Seconds");
                } else if (formattedHours.equalsIgnoreCase("00")) {
                    editor.putString("timehms", formattedMinutes + " Minutes " + formattedSeconds + " Seconds");
                } else {
                    editor.putString("timehms", formattedHours + " Hours " + formattedMinutes + " Minutes " + formattedSeconds + " Seconds");
                }
                // The same navigation keys as the preview button are removed, so the next attempt
                // starts with a fresh id list and a first run.
                editor.remove("quesidarray");
                editor.remove("qid_size");
                editor.remove("countincrease");
                editor.remove("first_desc");
                editor.remove("cameraqid");
                editor.remove("cameraposition");
                editor.remove("camerafirstdescpositionprevious");
                editor.commit();
                // updateAnswerTypes uses the dbHelper field, so it is created here; the open,
                // create and close only make sure the tables exist.
                dbHelper = new DatabaseHelper(getApplication());
                openDatabase();
                createTables();
                database.close();
                updateAnswerTypes();
                // The same choice by screenshot_status as in onTimeUp.
                Intent intent = screenshotStatus==0 ?
                        new Intent(AssessmentquizdescActivityAP.this, AssessmentGetdataSQLiteAP.class) :
                        new Intent(AssessmentquizdescActivityAP.this, AssessmentPreviewQuizSQLiteActivityAPSC.class);
                startActivity(intent);

            }
        });

        // Create and show the alert dialog
        dialog = alertDialogBuilder.create();
        dialog.show();
    }


    /**
     * Binds the views, reads the session from MyPrefs, takes over or starts the countdown, then
     * picks which question to show. Everything that reads prefs, the lists or the static views
     * must come after their assignment here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.descquiz_activity);

        timerText = findViewById(R.id.cdt_time);
        questionNumberText = findViewById(R.id.no_quest);
        marksText = findViewById(R.id.q_marks);
        questionText = findViewById(R.id.question_txt);
        questionImageView = findViewById(R.id.question_img);
        uploadButton = findViewById(R.id.btn_upload);
        fileListTable = findViewById(R.id.list_file);
        descriptionEditText = findViewById(R.id.desc_text);
        nextButton = findViewById(R.id.btn_next);
        previousButton = findViewById(R.id.btn_previous);
        previewButton = findViewById(R.id.btn_preview);
        progressBar = findViewById(R.id.progress);
        Toolbar toolbar = findViewById(R.id.assessment_quiz__toolbar);
        setSupportActionBar(toolbar);
        // Retrieve the data from the SharedPreferences
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userId = prefs.getInt("userid", 0);
        quizId = prefs.getInt("quizid", 0);
        userAttempt = prefs.getInt("user_attempt", 0);
        quizName = prefs.getString("quiz_name", "");
        role = prefs.getInt("role", 0);
        totalQuestions = prefs.getInt("totalquestion", 0);
        studentName = prefs.getString("name", "");
        descPosition = prefs.getInt("descposquestionno", 0);
        // descposquestionno is zero-based; displayQuestionNumber is one higher for the counter
        // text.
        displayQuestionNumber = descPosition + 1;
        assessmentUniqueId = prefs.getString("assessmentuniqueid", "");
        timeLimitSeconds = prefs.getInt("timelimit", 0);
        cameraQuestionId = prefs.getInt("cameraqid", 0);
        cameraPosition = prefs.getInt("cameraposition", 0);
        firstDescPosition = prefs.getInt("camerafirstdescpositionprevious", 0);
        screenshotStatus = prefs.getInt("screenshot_status", 0);

        System.out.println("PPPP" + cameraPosition + cameraQuestionId);
        System.out.println("6666" + timeLimitSeconds);
        System.out.println("7777" + assessmentUniqueId);
        System.out.println("8888" + descPosition + "Fff" + displayQuestionNumber);
        System.out.println("9999" + totalQuestions);
        System.out.println("oooo" + firstDescPosition);
        // Set before any timer starts, so onTimeUp finds this instance when it builds its dialog.
        currentActivity = this;

        getSupportActionBar().setTitle(quizName);
        // The screen stays on while the question is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        Bundle extras = getIntent().getExtras();
        System.out.println("wwwww");
        // The extras choose the timer: time alone takes over from AssessmentQuizSqliteActivityAP's
        // timers, and timedesc alone takes over from this class's own timer. With no extras the
        // full limit starts; extras holding both keys, or neither, start no timer here.
        if (extras != null) {
            timeExtra = super.getIntent().getExtras().getString("time");
            timeDescExtra = super.getIntent().getExtras().getString("timedesc");
            System.out.println("wwwwwiii" + timeExtra + "dffgf" + timeDescExtra);
            if ((timeExtra != null) && timeDescExtra == null) {
                System.out.println("QQQQ" + timeExtra);
                // Example: 00:12:30 parses to 750 s, and the new timer runs 750000 ms.
                String[] parts = timeExtra.split(":");
                int hours = Integer.parseInt(parts[0]);
                int minutes = Integer.parseInt(parts[1]);
                int seconds = Integer.parseInt(parts[2]);

                // Calculate the time left in seconds
                int timeLeftSeconds = (hours * 3600 + minutes * 60 + seconds);
                AssessmentQuizSqliteActivityAP assessmentQuizSqliteActivityAP = new AssessmentQuizSqliteActivityAP();
                // The other screen's timers are cancelled through its static fields and quizLocked
                // is set, so only this countdown runs.
                if (AssessmentQuizSqliteActivityAP.countDownTimer != null) {
                    AssessmentQuizSqliteActivityAP.countDownTimer.cancel();
                }
                AssessmentQuizSqliteActivityAP.quizLocked = true;

                if (AssessmentQuizSqliteActivityAP.backupTimer != null) {
                    AssessmentQuizSqliteActivityAP.backupTimer.cancel();
                }
                // Start the countdown timer
                timerPaused = false;
                timerHalted = false;
                // Unlike startCountdownTimer, no second is added, so the first tick shows one
                // second less than the text passed in: 00:12:30 becomes 00:12:29.
                remainingMillis = timeLeftSeconds * 1000L;
                countDownTimer = new CountDownTimer(remainingMillis, 1) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!timerPaused && !timerHalted) {
                            remainingMillis = millisUntilFinished;
                            long millis = millisUntilFinished;
                            long seconds = millis / 1000;
                            long minutes = seconds / 60;
                            long hours = minutes / 60;
                            if (minutes > 0) {
                                seconds %= 60;
                            }
                            if (hours > 0) {
                                minutes %= 60;
                            }
                            String time = padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);

                            timerText.setText(time);
                            System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA" + time);
                            if (hours == 0 && minutes == 5 && seconds == 0) {
                                timerText.setTextColor(Color.RED);
                            }
                            if (hours == 0 && minutes == 2 && seconds == 0) {
                                Animation anim = AnimationUtils.loadAnimation(AssessmentquizdescActivityAP.this, R.anim.blinking_animation);
                                timerText.startAnimation(anim);
                            }
                            // Keep the remaining time in seconds
                            String[] parts = time.split(":");
                            remainingSeconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onTimeUp();
                    }
                };
                countDownTimer.start();
            } else if ((timeDescExtra != null) && timeExtra == null) {
                System.out.println("RRRR" + timeDescExtra);
                String[] parts = timeDescExtra.split(":");
                int hours = Integer.parseInt(parts[0]);
                int minutes = Integer.parseInt(parts[1]);
                int seconds = Integer.parseInt(parts[2]);

                // Calculate the time left in seconds
                int timeLeftSeconds = (hours * 3600 + minutes * 60 + seconds);
                AssessmentquizdescActivityAP assessmentquizdescActivityAP = new AssessmentquizdescActivityAP();
                // countDownTimer is static, so this cancels the countdown of the instance that
                // launched this one before the field is replaced below.
                if (AssessmentquizdescActivityAP.countDownTimer != null) {
                    AssessmentquizdescActivityAP.countDownTimer.cancel();
                }
                AssessmentquizdescActivityAP.secondaryTimerActive = true;

                if (AssessmentquizdescActivityAP.secondaryCountDownTimer != null) {
                    AssessmentquizdescActivityAP.secondaryCountDownTimer.cancel();
                }
                // Start the countdown timer
                timerPaused = false;
                timerHalted = false;
                // The same no-extra-second start as the time branch; each hop through next or
                // previous drops about one displayed second.
                remainingMillis = timeLeftSeconds * 1000L;
                countDownTimer = new CountDownTimer(remainingMillis, 1) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!timerPaused && !timerHalted) {
                            remainingMillis = millisUntilFinished;
                            long millis = millisUntilFinished;
                            long seconds = millis / 1000;
                            long minutes = seconds / 60;
                            long hours = minutes / 60;
                            if (minutes > 0) {
                                seconds %= 60;
                            }
                            if (hours > 0) {
                                minutes %= 60;
                            }
                            String time = padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);

                            timerText.setText(time);
                            System.out.println("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB" + time);
                            if (hours == 0 && minutes == 5 && seconds == 0) {
                                timerText.setTextColor(Color.RED);
                            }
                            if (hours == 0 && minutes == 2 && seconds == 0) {
                                Animation anim = AnimationUtils.loadAnimation(AssessmentquizdescActivityAP.this, R.anim.blinking_animation);
                                timerText.startAnimation(anim);
                            }
                            // Keep the remaining time in seconds
                            String[] parts = time.split(":");
                            remainingSeconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onTimeUp();
                    }
                };
                countDownTimer.start();
            }
        } else {
            startCountdownTimer();
        }
        try {
            // assessmentuniqueid is stored as text; a value that is not a number leaves
            // assessmentId at 0, and that 0 is sent with every file call.
            assessmentId = Long.parseLong(assessmentUniqueId);
            System.out.println("*********" + assessmentUniqueId + assessmentId);
        } catch (NumberFormatException e) {

        }
        // The lists are created here, before any loader or picker callback uses them.
        questionIdStrings = new ArrayList<>();
        tempStringList1 = new ArrayList<>();
        tempStringList2 = new ArrayList<>();
        tempStringList3 = new ArrayList<>();
        tempStringList4 = new ArrayList<>();
        fileBase64List = new ArrayList<>();
        fileExtensions = new ArrayList<>();
        fileNames = new ArrayList<>();


        // For role values 1 and 18 the window is marked FLAG_SECURE, which keeps its content out
        // of screenshots and non-secure displays.
        if (role == 1 || role == 18) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Retrieve the current question index and count
        questionIndex = prefs.getInt("countincrease", 0);
        questionCount = prefs.getInt("qid_size", 0);
        System.out.println("count increase a" + questionIndex);
        System.out.println("SIZE" + questionCount);
        System.out.println("tttt" + cameraPosition + "1" + cameraQuestionId);
        // First run: store where the descriptive block starts, so later screens can hide previous
        // there, hide previous now, show the explanation and load the id list at the saved index.
        if (checkFirstDescRun()) {
            SharedPreferences.Editor editor3 = prefs.edit();
            editor3.putInt("camerafirstdescpositionprevious", descPosition);
            editor3.commit();
            previousButton.setVisibility(View.GONE);
            showDescriptiveAlert();
            loadQuestionIds();
            System.out.println("first");
        } else {
            System.out.println("eeeee" + cameraPosition + "1" + cameraQuestionId);
            // A nonzero cameraqid means this instance shows that question again; otherwise the
            // index moves forward one.
            if (cameraQuestionId != 0) {
                progressBar.setVisibility(View.VISIBLE);
                System.out.println("cameratt" + cameraPosition + "1" + cameraQuestionId);
                System.out.println("camerattqqqq" + firstDescPosition + "1" + cameraPosition);
                // Previous hides when this is the first descriptive position; when cameraPosition
                // + 1 equals totalQuestions it is the quiz's last position, and next gives way to
                // preview.
                if (firstDescPosition == cameraPosition) {
                    previousButton.setVisibility(View.GONE);
                }
                if(cameraPosition+1==totalQuestions){
                    nextButton.setVisibility(View.GONE);
                    previousButton.setVisibility(View.VISIBLE);
                    previewButton.setVisibility(View.VISIBLE);
                    if (firstDescPosition == cameraPosition) {
                        previousButton.setVisibility(View.GONE);
                    }
                }
                loadCameraQuestion();
                reloadQuestionFiles();
            } else {
                // With qid_size 3 the last index is 2.
                lastQuestionIndex = questionCount - 1;
                System.out.println("SIZE" + questionCount);
                System.out.println("SIZEBBBB" + lastQuestionIndex);

                // Both branches advance the index by one before loading, so the question after the
                // one loadQuestion last saved is shown: countincrease 0 shows the id at index 1.
                // Next hides when the new index is the last in the list.
                if (questionIndex == 0) {
                    questionIndex++;
                    System.out.println("second" + questionIndex);

                    loadQuestion();
                    if (questionIndex == lastQuestionIndex) {
                        nextButton.setVisibility(View.GONE);
                        previousButton.setVisibility(View.VISIBLE);
                        previewButton.setVisibility(View.VISIBLE);

                    }
                } else {
                    questionIndex++;
                    System.out.println("second123" + questionIndex);

                    loadQuestion();
                    System.out.println("FFFF" + questionIndex + lastQuestionIndex);
                    if (questionIndex == lastQuestionIndex) {
                        nextButton.setVisibility(View.GONE);
                        previousButton.setVisibility(View.VISIBLE);
                        previewButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Reads the whole PDF into memory and sets fileBase64 and fileBytes. It returns nothing, and
     * callers read fileBase64, which is null when the read fails.
     */
    public void encodePdfToBase64(Uri pdfUri) {
        // fileUriString is overwritten by each encode call and keeps the last file's URI.
        fileUriString = pdfUri.toString();

        try (InputStream inputStream = getContentResolver().openInputStream(pdfUri)) {
            fileBytes = readStreamBytes(inputStream);
            fileBase64 = Base64.encodeToString(fileBytes, Base64.DEFAULT);
            Log.d("!!!", fileBase64);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", "onActivityResult: " + e.toString());
            fileBase64 = null;
        }
    }

    /**
     * Decodes the image fully to a Bitmap and re-encodes it as JPEG at quality 50, so any image is
     * sent as JPEG data while the JSON keeps the original extension. The result goes to
     * fileBase64, or null if nothing decodes.
     */
    public void encodeImageToBase64(Uri imageUri) {
        fileUriString = imageUri.toString();

        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A stream that does not decode leaves bitmap null, and then fileBase64 null.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            fileBase64 = null;
            return;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 50 trades detail for a smaller upload; fileBytes keeps the recompressed bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        fileBytes = byteArrayOutputStream.toByteArray();
        fileBase64 = Base64.encodeToString(fileBytes, Base64.DEFAULT);
        Log.d("!!!", fileBase64);
        try {
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigns the database field from openOrCreateDatabase with the helper's database name.
     * createTables and every raw statement after it run on whatever handle this field holds, so
     * callers open first and close afterwards.
     */
    public void openDatabase() {
        database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * Runs CREATE TABLE IF NOT EXISTS for both tables on the current handle, so it changes nothing
     * when they exist and must follow openDatabase. The files table keeps quiz, question, type,
     * file_content and file_order per attachment, and the picker stores the display name in
     * file_content.
     */
    public void createTables() {
        String q1 = "CREATE TABLE IF NOT EXISTS " + "athenaplus_assessment" + "(" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + ", " +
                "quiz_id" + " INTEGER" + ", " + "quiz_name" + " VARCHAR" + ", " +
                "question_id" + " INTEGER" + ", " + "question_description" + " VARCHAR" + ", " +
                "question_image" + " VARCHAR" + ", " +
                "option1_id" + " INTEGER" + ", " + "option1_text" + " VARCHAR" + ", " + "option1_image" + " VARCHAR" + ", " +
                "option2_id" + " INTEGER" + ", " + "option2_text" + " VARCHAR" + ", " + "option2_image" + " VARCHAR" + ", " +
                "option3_id" + " INTEGER" + ", " + "option3_text" + " VARCHAR" + ", " + "option3_image" + " VARCHAR" + ", " +
                "option4_id" + " INTEGER" + ", " + "option4_text" + " VARCHAR" + ", " + "option4_image" + " VARCHAR" + ", " +
                "user_selected_option_id" + " INTEGER" + ", " + "ans_id" + " INTEGER" + ", " +
                "result" + " INTEGER" + ", " + "feedback_text" + " VARCHAR" + ", " +
                "feedback_image" + " VARCHAR" + ",  " + "start_date" + " VARCHAR" + ", " +
                "end_date" + " VARCHAR" + ", " + "state" + " VARCHAR" + ", " +
                "marks" + " VARCHAR" + ", " + "grade" + " VARCHAR" + ", " +
                "question_type" + " INTEGER" + ", " + "question_mark" + " INTEGER" + ", " +
                "answer_type" + " VARCHAR" + ", " +
                "desc_text" + " VARCHAR" + " );";

        database.execSQL(q1);

        String q2 = "CREATE TABLE IF NOT EXISTS " + "athenaplus_assessment_files" + "(" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + ", " +
                "quiz_id" + " INTEGER" + ", " + "quiz_name" + " VARCHAR" + ", " +
                "question_id" + " INTEGER" + ", " + "file_type" + " VARCHAR" + ", " +
                "file_content" + " VARCHAR" + ", " +
                "file_order" + " INTEGER" + " );";

        database.execSQL(q2);
    }

    /**
     * Returns null when Base64 decoding throws or BitmapFactory cannot decode the bytes; callers
     * hand the result straight to setImageBitmap.
     */
    public Bitmap decodeBase64Bitmap(String base64) {
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.getMessage();
        }
        return bitmap;
    }
}
