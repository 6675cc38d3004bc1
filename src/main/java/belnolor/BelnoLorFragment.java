/*
 * Runs an announcement form: a title, message and link, a target grade and sections chosen
 * according to the stored role id, and up to three attachments whose content URIs and extensions
 * are kept in the local SQLite table store_ic so they outlive the view. initViews reads the
 * session from the MyPrefs preferences and, when IC_file is 1, restores the draft text and
 * attachment rows; otherwise it empties store_ic and the draft keys. On send, the rows are read
 * back, each file is Base64-encoded by encodeContentUri or encodeImageUri, which hand their result
 * back through the shared encodedContent field, and postAnnouncement submits everything. A 200
 * reply fans out into recipient lookups per role, each sending one notification per distinct user,
 * and only the chain started with last 0 clears the draft and replaces the fragment with a fresh
 * one. Every network call is asynchronous and reads or writes the same fields the listeners use,
 * so those fields are the shared state of the whole flow.
 */
package belnolor;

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
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.internalcommunications.CameraICActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.analytics.DetailsSubmitter;
import app.analytics.FormSubmitter;
import app.db.DatabaseHelper;
import app.model.ApiResponse;
import app.model.ReportResponse;
import androidx.activity.result.contract.ActivityResultContracts;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every input, selection and intermediate list lives in a field, because the anonymous listeners
 * and the Retrofit callbacks read and overwrite the same values. The class keeps no saved-instance
 * state of its own, so only the MyPrefs preferences and the store_ic table carry anything over to
 * a later view.
 */
public class BelnoLorFragment extends Fragment {
    /**
     * gradeNameText shows the fixed grade label for roles 2 and 21. sectionText opens the section
     * chooser for roles 4 and 20 and also displays the confirmed section names. initViews makes
     * only one of the two controls visible.
     */
    TextView gradeNameText, sectionText;
    /**
     * Grade picker for roles 4 and 20. Its adapter and selection listener are set by loadGrades
     * once the server reply arrives, so before that it is empty.
     */
    Spinner gradeSpinner;
    /**
     * Parallel lists backing the grade spinner. loadGrades puts the placeholder "Select Grade"
     * with id 0 at index 0 and then one entry per server grade that has both a name and an id, so
     * a single spinner position indexes both lists.
     */
    ArrayList<String> gradeNames = null;
    ArrayList<Integer> gradeIds = null;
    /**
     * Section names and ids for the chosen grade, each with a "Select Section" and 0 placeholder
     * at index 0. The chooser dialog itself works on sectionNames and sectionIds, which have no
     * placeholder.
     */
    ArrayList<String> sectionNameList = null;
    ArrayList<Integer> sectionIdList = null;
    /**
     * Names confirmed in the section chooser, appended in the same loop and order as the ids put
     * into selectedSectionIdArray, so postAnnouncement and filterTopicsByGradeSection can read a
     * section's name at the index of its id.
     */
    ArrayList<String> selectedSectionNames = null;
    /**
     * selectedGradeId 0 means the placeholder is selected. selectedGradePosition is the
     * server-list index of the selected spinner entry.
     */
    int selectedGradeId,selectedGradePosition;
    /**
     * Name of the chosen spinner entry, set together with selectedGradeId in the selection
     * listener.
     */
    String selectedGradeName;
    /**
     * Shown when a post starts; the error paths of postAnnouncement and the finishing routine hide
     * it again.
     */
    ProgressBar progressBar;
    /**
     * Rebuilt for each accepted grade while loadGrades walks the reply; the last one built stays
     * on the spinner.
     */
    ArrayAdapter<String> gradeAdapter = null;
    /**
     * Loop counter kept as a field and reused by the send loops, the picker insert loops and the
     * grade loop in loadGrades. Each of those loops sets it to 0 at its start.
     */
    int loopIndex;
    /**
     * Copies of fileSectionNames and fileSectionIds made on each grade choice. Position i in the
     * chooser dialog, checkedSections[i], sectionNames[i] and sectionIds[i] all describe the same
     * section.
     */
    String[] sectionNames;
    Integer[] sectionIds;
    /**
     * Draft inputs. openCamera copies their trimmed text into MyPrefs before leaving for the
     * camera screen, and initViews writes it back when IC_file is 1.
     */
    EditText titleText, urlText, messageText;
    /**
     * Upload opens the attachment dialog. Send is disabled and greyed while a post runs and is
     * enabled again only on a failed or rejected post.
     */
    AppCompatButton uploadButton, sendButton;
    /**
     * Shows one row per store_ic entry. It is rebuilt from the table at start-up and after each
     * pick, and a remove tap takes out a single row view.
     */
    TableLayout tableList;
    /**
     * Most recently inflated attachment row. Each row's click handlers capture their own local
     * views and values, so overwriting this field on the next row does not affect them.
     */
    View itemRow;
    /**
     * Section ids sent with the post. The first array is filled by the chooser's OK button for
     * roles 4 and 20; the second receives savedSectionId on the first send press for roles 2 and
     * 21. Both hold Integer elements.
     */
    JSONArray selectedSectionIdArray = new JSONArray(), selectedSectionIdArrayAlt = new JSONArray();
    /**
     * A new helper is built and database reassigned before each use, and each use ends with
     * database.close(), so no handle stays open between events.
     */
    DatabaseHelper databaseHelper;
    SQLiteDatabase database;
    /**
     * Output slots of encodeContentUri and encodeImageUri. A caller must read encodedContent
     * straight after the call, because the next encode overwrites it.
     */
    String encodedContent;
    byte[] fileBytes;
    /**
     * cursor reads store_ic when the attachment rows are drawn and sendCursor reads it when
     * sending. Both are closed in finally blocks.
     */
    Cursor cursor,sendCursor;
    /**
     * Last image preview dialog created. A close button dismisses whatever dialog this field holds
     * at the moment it is tapped.
     */
    AlertDialog imgdialog;
    /**
     * title, message and referenceLink hold the last trimmed form text and are read again by the
     * lookup callbacks to build notification titles. token comes from MyPrefs and is only passed
     * to DetailsSubmitter.
     */
    String title,message,referenceLink,token;
    /**
     * JSON array of objects with fileType and fileContent keys, rebuilt on each send press and
     * passed to postAnnouncement.
     */
    JSONArray fileList;
    /**
     * Tick states handed to setMultiChoiceItems. The dialog writes each tap into this array, and a
     * grade choice replaces it with a new all-false array of the new section count.
     */
    boolean[] checkedSections;
    /**
     * Sections of the chosen grade that have both a name and an id, without placeholder, in server
     * order.
     */
    ArrayList<String> fileSectionNames = null;
    ArrayList<Integer> fileSectionIds = null;
    ArrayList<Integer> unusedIdList = null;
    /**
     * Indices into sectionNames in the order the user ticked them. Unticking removes the index by
     * value, so the remaining order is kept.
     */
    ArrayList<Integer> selectedSectionPositions = null;
    int sectionLoopIndex;
    /**
     * Index in selectedSectionIdArray of the section returned by a lookup in
     * filterTopicsByGradeSection. It selects the section name used in that lookup's notification
     * title and starts at 0.
     */
    int sectionIndex;
    /**
     * Text session values from MyPrefs. savedGradeName and savedSectionName make up the grade
     * label and the title prefix of most notifications. selectedSectionName follows the loop in
     * postAnnouncement, and pendingPhotoOption records the attachment dialog choice.
     */
    String schoolName,savedGradeName,savedSectionName,selectedSectionName,pendingPhotoOption;
    /**
     * Integer session values from MyPrefs, each 0 when its key is missing. icFileFlag equal to 1
     * selects the draft-restoring path in initViews, and currentYear is passed to every recipient
     * lookup.
     */
    int userid, roleid, syllabusid,schoolid,icFileFlag,savedGradeId,savedSectionId,currentYear;
    /**
     * Credentials passed with every API call in this class.
     */
    String email, md5Password;
    /**
     * The MyPrefs store, holding both the session and the draft keys ic_title, ic_message and
     * ic_referencelink.
     */
    SharedPreferences preferences;
    /**
     * Parsed from each stored file_content string during send. currentUriString records the last
     * URI handed to an encoder.
     */
    Uri currentUri;
    String currentUriString;
    /**
     * Per-pick parallel lists filled by filePickerLauncher and cleared by the upload button before
     * each pick. Index i of each list describes the same file, and selectedFileUris with fileTypes
     * drive the inserts into store_ic.
     */
    ArrayList<String> selectedFileUris = null;
    ArrayList<String> encodedFiles = null;
    ArrayList<String> fileTypes = null;
    ArrayList<String> fileNames = null;
    /**
     * Rows read back from store_ic and kept in step by index. fileTypeList[i] and
     * fileContentList[i] come from one row, and on send encodedFileList[i] is the Base64 text made
     * from that row's URI.
     */
    ArrayList<String> fileTypeList = null;
    ArrayList<String> fileContentList = null;
    ArrayList<String> encodedFileList = null;


    /**
     * Binds the views, loads the session from MyPrefs and installs the upload and send handlers.
     * It must run after the layout is inflated and while an activity is attached, because both
     * getActivity() and the inflated view are dereferenced at once. The Range suppression covers
     * the getColumnIndex results used without a -1 check.
     */
    @SuppressLint("Range")
    private void initViews(View view) {
        gradeNameText = view.findViewById(R.id.gradename_txt);
        gradeSpinner = view.findViewById(R.id.spinner_grade);
        sectionText = view.findViewById(R.id.multiselect_section);
        titleText = view.findViewById(R.id.title_txt);
        messageText = view.findViewById(R.id.message_txt);
        urlText = view.findViewById(R.id.url_txt);
        uploadButton = view.findViewById(R.id.btn_upload);
        tableList = (TableLayout) view.findViewById(R.id.table_list);
        sendButton = view.findViewById(R.id.btn_send);
        progressBar = view.findViewById(R.id.progress);

        // MyPrefs is read once here; a value changed later is only seen when the view is created
        // again.
        preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userid = preferences.getInt("userid", 0);
        roleid = preferences.getInt("role",0);
        email = preferences.getString("email", "");
        md5Password = preferences.getString("md5_password", "");
        syllabusid = preferences.getInt("syllabusid", 0);
        schoolid = preferences.getInt("schoolid", 0);
        schoolName = preferences.getString("schoolname", "");
        savedGradeId = preferences.getInt("elog_gradeid", 0);
        savedGradeName = preferences.getString("elog_gradename", "");
        savedSectionId = preferences.getInt("elog_sectionid", 0);
        savedSectionName = preferences.getString("elog_sectionname", "");
        icFileFlag = preferences.getInt("IC_file",0);
        currentYear = preferences.getInt("currentyear",0);
        token = preferences.getString("token","");
        // All working lists are created fresh on each view creation, so a new fragment instance
        // starts with no selections, and loadGrades finds empty grade lists to fill.
        gradeNames = new ArrayList<>();
        gradeIds = new ArrayList<>();
        sectionNameList = new ArrayList<>();
        sectionIdList = new ArrayList<>();
        selectedSectionPositions = new ArrayList<>();
        fileSectionNames = new ArrayList<>();
        fileSectionIds = new ArrayList<>();
        unusedIdList = new ArrayList<>();
        selectedSectionNames = new ArrayList<>();
        encodedFiles = new ArrayList<>();
        fileTypes = new ArrayList<>();
        fileNames = new ArrayList<>();
        selectedFileUris = new ArrayList<>();
        encodedFileList = new ArrayList<>();
        fileTypeList = new ArrayList<>();
        fileContentList = new ArrayList<>();

        // Passes the credentials, role, the two labels, token and "mobile" to
        // DetailsSubmitter.submitDetails each time the view is created.
        DetailsSubmitter.submitDetails(email,md5Password,userid,roleid,"Announcements","Post Announcements",token,"mobile");

        // IC_file equal to 1 takes the path that restores the draft saved by openCamera together
        // with the stored attachments. Any other value takes the path further down, which discards
        // both before the form is used.
        if(icFileFlag==1){
            System.out.println("IIIIIIIIIII");
            // Roles 2 and 21 post to the grade and section saved in MyPrefs, so they only see a
            // label. Roles 4 and 20 pick grade and sections, which needs the server list. Any
            // other role sees neither control, and the send handler posts nothing for it.
            if(roleid == 2 || roleid == 21){
                gradeNameText.setVisibility(View.VISIBLE);
                gradeNameText.setText("GRADE "+savedGradeName+" "+savedSectionName);
            }else if(roleid == 4 || roleid == 20) {
                gradeSpinner.setVisibility(View.VISIBLE);
                sectionText.setVisibility(View.VISIBLE);
                loadGrades(email, md5Password, userid, roleid);
            }

            // Draft text saved by openCamera. An empty stored value leaves the corresponding field
            // as inflated.
            String icTitle = preferences.getString("ic_title", "");
            String icMessage = preferences.getString("ic_message", "");
            String icReferenceLink = preferences.getString("ic_referencelink", "");

            if(!icTitle.equalsIgnoreCase("")){
                titleText.setText(icTitle);
            }

            if(!icMessage.equalsIgnoreCase("")){
                messageText.setText(icMessage);
            }

            if(!icReferenceLink.equalsIgnoreCase("")){
                urlText.setText(icReferenceLink);
            }

            // openDatabase and createFileTable make sure store_ic exists; that handle is then
            // closed and the query runs on the helper's writable database. openDatabase opens the
            // file named DatabaseHelper.DATABASE_NAME.
            try {
                databaseHelper = new DatabaseHelper(getContext());
                openDatabase();
                createFileTable();

                database.close();
                database = databaseHelper.getWritableDatabase();

                fileContentList.clear();
                fileTypeList.clear();

                // The query has no ORDER BY, so rows come back in the order SQLite returns them,
                // and the row numbering below follows that order.
                cursor = database.rawQuery("SELECT * FROM store_ic", null);
                int k = cursor.getCount();
                // With an empty table tableList is left as inflated; rows are drawn only when at
                // least one entry exists.
                if (k == 0) {
                    System.out.println("TTTTT");
                } else {
                    if (cursor.moveToFirst()) {
                        System.out.println("uuuu");
                        do {
                            // file_content holds the content URI string stored by the picker, not
                            // the file's bytes; the bytes are read from that URI only when
                            // sending.
                            fileContentList.add(cursor.getString(cursor.getColumnIndex("file_content")));
                            fileTypeList.add(cursor.getString(cursor.getColumnIndex("file_type")));

                        } while (cursor.moveToNext());

                        // Clearing first keeps the displayed rows equal to the table rows instead
                        // of appending a second copy of them.
                        tableList.removeAllViews();

                        // st numbers rows from 1 and is glued onto the ids without separators:
                        // userid 12, syllabusid 3, roleid 4 and the third row of type pdf give the
                        // label FILE_12343.pdf.
                        int st = 0;
                        for (int j = 0; j < fileTypeList.size(); j++) {
                            st++;
                            tableList.setVisibility(View.VISIBLE);
                            String file_content = fileContentList.get(j);
                            String file_type = fileTypeList.get(j);

                            itemRow = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                            TextView snoTxt = itemRow.findViewById(R.id.sno_text);
                            TextView fileType = itemRow.findViewById(R.id.file_type);
                            TextView snoUploaded = itemRow.findViewById(R.id.txt_uploaded);
                            TextView snoRemove = itemRow.findViewById(R.id.txt_remove);
                            TableRow tagRow = itemRow.findViewById(R.id.tbl_row);
                            snoUploaded.setVisibility(View.INVISIBLE);
                            snoTxt.setVisibility(View.GONE);

                            // An extension outside both lists leaves the row's label text as
                            // inflated.
                            if (file_type.equalsIgnoreCase("pdf") || file_type.equalsIgnoreCase("doc") || file_type.equalsIgnoreCase("docx") || file_type.equalsIgnoreCase("xls") || file_type.equalsIgnoreCase("xlsx") || file_type.equalsIgnoreCase("txt")) {
                                fileType.setText("FILE_"+userid+syllabusid+roleid+st+"."+file_type);
                            } else if (file_type.equalsIgnoreCase("png") || file_type.equalsIgnoreCase("jpg") || file_type.equalsIgnoreCase("jpeg") || file_type.equalsIgnoreCase("gif")) {
                                System.out.println("BBBBB"+userid+syllabusid+roleid+st);
                                fileType.setText("IMG_"+userid+syllabusid+roleid+st+"."+file_type);
                            }
                            tableList.addView(itemRow);

                            // Each row's click handlers capture that row's own file_content and
                            // file_type locals, so they keep pointing at the right entry after
                            // further rows are drawn.
                            snoRemove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Expects txt_remove to sit directly inside the TableRow and
                                    // that row to be the child added to tableList. The index is
                                    // looked up at tap time, so earlier removals do not leave it
                                    // stale.
                                    TableRow row = (TableRow) view.getParent();
                                    int index = tableList.indexOfChild(row);
                                    System.out.println("123INDEX " + index + file_content);

                                    databaseHelper = new DatabaseHelper(getContext());
                                    openDatabase();
                                    createFileTable();

                                    String uri = file_content;
                                    // Deletes every table row holding this URI, so a file picked
                                    // twice disappears from store_ic with one tap while only the
                                    // tapped view leaves the list.
                                    String sql = "DELETE FROM store_ic WHERE file_content = ?";
                                    database.execSQL(sql, new Object[]{uri});
                                    database.close();
                                    tableList.removeViewAt(index);

                                }
                            });

                            // Only jpg, jpeg and png rows open a preview; gif and document rows
                            // ignore taps.
                            fileType.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (file_type.equalsIgnoreCase("JPEG") || file_type.equalsIgnoreCase("jpg") || file_type.equalsIgnoreCase("jpeg") || file_type.equalsIgnoreCase("png")) {
                                        System.out.println("FFFF " + file_content);
                                        AlertDialog.Builder imageDialog = new AlertDialog.Builder(getActivity());
                                        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                                        final View imageDia = layoutInflater.inflate(R.layout.dialog_imagepopup, null);
                                        ImageView imageView = imageDia.findViewById(R.id.imgdia);

                                        TextView btnClose = imageDia.findViewById(R.id.imgclose);

                                        // Glide loads the image straight from the stored content
                                        // URI string, without going through the encoders.
                                        Glide.with(getActivity())
                                                .load(file_content) // image url
                                                .into(imageView);  // imageview object

                                        btnClose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Dismisses the dialog held in the imgdialog field,
                                                // which is the one created most recently.
                                                imgdialog.dismiss();
                                            }
                                        });

                                        imageDialog.setView(imageDia);
                                        imgdialog = imageDialog.create();
                                        imgdialog.show();
                                        // From here the preview closes only through its close
                                        // button or the back key; taps outside are ignored.
                                        imgdialog.setCanceledOnTouchOutside(false);
                                    }
                                }
                            });
                        }

                    }

                }

            } catch (Exception e) {
                // Any failure while reading the table or drawing rows is printed, and the form
                // stays usable without attachment rows.
                e.printStackTrace();
            } finally {
                // The cursor and the helper's database are closed whatever happened above, so the
                // next event opens its own handle.
                if (cursor != null) {
                    cursor.close();
                }
                database.close();
            }

            // Clearing the per-pick lists first makes the next pick insert only its own files into
            // store_ic.
            uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedFileUris.clear();
                    encodedFiles.clear();
                    fileTypes.clear();
                    fileNames.clear();
                    showAttachmentDialog();
                }
            });

            // Send handler: marks missing fields, reloads attachments from store_ic, encodes them
            // and calls postAnnouncement only if every check below passes.
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The error marks set below only decorate the fields; whether to post is
                    // decided again further down with the same values.
                    message = messageText.getText().toString().trim();
                    referenceLink = urlText.getText().toString().trim();
                    title = titleText.getText().toString().trim();
                    if (title.equalsIgnoreCase("")) {
                        titleText.setError("Please enter title");
                    }

                    if (message.equalsIgnoreCase("")) {
                        messageText.setError("Please enter messsage");
                    }

                    if(roleid == 4 || roleid == 20) {
                        if (selectedGradeId == 0) {
                            // The spinner's selected view is the placeholder row at this point, so
                            // its text is replaced by the error in red. It can be null before the
                            // adapter has been set.
                            TextView errorText = (TextView) gradeSpinner.getSelectedView();
                            if (errorText != null) {
                                errorText.setText("Please select grade");
                                errorText.setTextColor(Color.RED);
                            }
                        }

                        // Only an empty id array counts as missing. The array is emptied each time
                        // the chooser opens and refilled by OK or Cancel, so an open chooser
                        // leaves it empty.
                        if (selectedSectionIdArray.length() == 0) {
                            sectionText.setError("Please select section");
                        }
                    }else if(roleid == 2 || roleid == 21){
                        // Added only once; later presses find the array non-empty and keep the id
                        // already there.
                        if (selectedSectionIdArrayAlt.length() == 0) {
                            selectedSectionIdArrayAlt.put(savedSectionId);
                        }
                    }

                    // Reads store_ic again instead of reusing the lists from drawing, so rows
                    // removed through the list are not sent and rows from an earlier pick are.
                    try {
                        databaseHelper = new DatabaseHelper(getContext());
                        openDatabase();
                        createFileTable();
                        database.close();
                        database = databaseHelper.getWritableDatabase();
                        fileTypeList.clear();
                        fileContentList.clear();
                        // encodedFileList is cleared with the other two lists so its indices stay
                        // aligned with the rows just read.
                        encodedFileList.clear();

                        // Querying the table
                        sendCursor = database.rawQuery("SELECT file_type, file_content FROM store_ic", null);

                        if (sendCursor.moveToFirst()) {
                            do {
                                fileTypeList.add(sendCursor.getString(sendCursor.getColumnIndex("file_type")));
                                fileContentList.add(sendCursor.getString(sendCursor.getColumnIndex("file_content")));

                            } while (sendCursor.moveToNext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (sendCursor != null) {
                            sendCursor.close();
                        }
                        database.close();
                    }

                    JSONObject obj = new JSONObject();
                    fileList = new JSONArray();
                    System.out.println("get_file_content_array + " + fileContentList.size());

                    // Each encode call overwrites encodedContent, which is appended at once. For a
                    // pdf row followed by a png row, entry 0 holds the pdf's raw bytes and entry 1
                    // the png decoded and re-compressed as JPEG.
                    for (loopIndex = 0; loopIndex < fileContentList.size(); loopIndex++) {
                        final String content = fileContentList.get(loopIndex);
                        final String filetype = fileTypeList.get(loopIndex);

                        currentUri = Uri.parse(content);
                        if (filetype.equalsIgnoreCase("pdf") || filetype.equalsIgnoreCase("doc") || filetype.equalsIgnoreCase("docx") || filetype.equalsIgnoreCase("xls") || filetype.equalsIgnoreCase("xlsx") || filetype.equalsIgnoreCase("txt")) {
                            encodeContentUri(currentUri);
                        } else if (filetype.equalsIgnoreCase("png") || filetype.equalsIgnoreCase("jpg") || filetype.equalsIgnoreCase("jpeg") || filetype.equalsIgnoreCase("gif")) {
                            encodeImageUri(currentUri);
                        } else {
                            encodeContentUri(currentUri);
                        }
                        // A failed encode appends null, and org.json's put with a null value
                        // removes the key, so that file's object goes out without fileContent.
                        encodedFileList.add(encodedContent);
                    }

                    System.out.println("uriencodearray + " + encodedFileList.size());

                    // Types and encoded contents pair up by index because both lists were filled
                    // from the same cursor rows in the same order.
                    for (loopIndex = 0; loopIndex < encodedFileList.size(); loopIndex++) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("fileType", fileTypeList.get(loopIndex));
                            json.put("fileContent", encodedFileList.get(loopIndex));
                            fileList.put(json);
                            obj.put("fileList", fileList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The whole Base64 payload is logged at error level on each press.
                    Log.e("fileList", fileList.toString());

                    // A post is attempted only for roles 2 and 21 here or roles 4 and 20 below.
                    // The empty branches are the validation failures already marked on the form.
                    if (roleid == 2 || roleid == 21) {
                        // Roles 2 and 21 need a title, a message, a non-zero saved grade and the
                        // saved section id added above.
                        if (title.equalsIgnoreCase("") || message.equalsIgnoreCase("")) {

                        } else if (savedGradeId == 0) {

                        } else if (selectedSectionIdArrayAlt.length() == 0) {

                        } else {

                            System.out.println("Email " + email);
                            System.out.println("userid " + userid);
                            System.out.println("roleid " + roleid);
                            System.out.println("syllabusid " + syllabusid);
                            System.out.println("schoolid " + schoolid);
                            System.out.println("title " + title);
                            System.out.println("message " + message);
                            System.out.println("referencelink " + referenceLink);
                            System.out.println("fileList: " + fileList.toString());
                            System.out.println("gradeid " + savedGradeId);
                            System.out.println("arrmultiselect_section: " + selectedSectionIdArrayAlt.toString());

                            // Zero to three attachments pass; four or more show a toast and
                            // nothing is posted, leaving the rows in store_ic for the user to
                            // trim.
                            if (fileList.length() == 0 || fileList.length() == 1 || fileList.length() == 2 || fileList.length() == 3) {
                                progressBar.setVisibility(View.VISIBLE);
                                // The button stays disabled until postAnnouncement reports a
                                // failure or the finishing routine replaces the fragment.
                                sendButton.setEnabled(false);
                                sendButton.setTextColor(getResources().getColor(R.color.white));
                                sendButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                                // Roles 2 and 21 post with the grade id saved in MyPrefs and the
                                // single saved section id.
                                postAnnouncement(email, md5Password, userid, roleid, syllabusid, schoolid, savedGradeId, selectedSectionIdArrayAlt, title, message, referenceLink,fileList,"mobile");

                            } else {
                                System.out.println("Please upload only three files");
                                Toast.makeText(getActivity(), "Please upload only three files", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (roleid == 4 || roleid == 20) {
                        // Roles 4 and 20 need a title, a message, a grade other than the
                        // placeholder and at least one confirmed section.
                        if (title.equalsIgnoreCase("") || message.equalsIgnoreCase("")) {

                        } else if (selectedGradeId == 0) {

                        } else if (selectedSectionIdArray.length() == 0) {

                        } else {
                            System.out.println("Email " + email);
                            System.out.println("userid " + userid);
                            System.out.println("roleid " + roleid);
                            System.out.println("syllabusid " + syllabusid);
                            System.out.println("schoolid " + schoolid);
                            System.out.println("title " + title);
                            System.out.println("message " + message);
                            System.out.println("referencelink " + referenceLink);
                            System.out.println("fileList: " + fileList.toString());
                            System.out.println("gradeid " + selectedGradeId);
                            System.out.println("arrmultiselect_section: " + selectedSectionIdArray.toString());

                            // Same limit of three attachments as for the other roles.
                            if (fileList.length() == 0 || fileList.length() == 1 || fileList.length() == 2 || fileList.length() == 3) {
                                progressBar.setVisibility(View.VISIBLE);
                                sendButton.setEnabled(false);
                                sendButton.setTextColor(getResources().getColor(R.color.white));
                                sendButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                                // Posts with the grade chosen in the spinner and the section ids
                                // confirmed in the chooser.
                                postAnnouncement(email, md5Password, userid, roleid, syllabusid, schoolid, selectedGradeId, selectedSectionIdArray, title, message, referenceLink, fileList,"mobile");

                            } else {
                                System.out.println("Please upload only three files");
                                Toast.makeText(getActivity(), "Please upload only three files", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        }else{

            // Same role split as in the draft-restoring path.
            if(roleid == 2 || roleid == 21){
                gradeNameText.setVisibility(View.VISIBLE);
                gradeNameText.setText("GRADE "+savedGradeName+" "+savedSectionName);
            }else if(roleid == 4 || roleid == 20) {
                gradeSpinner.setVisibility(View.VISIBLE);
                sectionText.setVisibility(View.VISIBLE);
                loadGrades(email, md5Password, userid, roleid);
            }

            // Fresh start: the stored attachments and the three draft keys are discarded, so
            // nothing left from an earlier session is shown or sent.
            databaseHelper = new DatabaseHelper(getContext());
            openDatabase();
            createFileTable();

            clearStoredFiles();
            database.close();
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("ic_title");
            editor.remove("ic_message");
            editor.remove("ic_referencelink");
            // The same removals are written twice, queued by apply and written synchronously by
            // commit.
            editor.apply();
            editor.commit();

            // Same upload behaviour as in the draft-restoring path.
            uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedFileUris.clear();
                    encodedFiles.clear();
                    fileTypes.clear();
                    fileNames.clear();
                    showAttachmentDialog();
                }
            });

            // Same send logic as in the draft-restoring path; its Range suppression covers the
            // getColumnIndex calls on sendCursor.
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("Range")
                public void onClick(View view) {
                    title = titleText.getText().toString().trim();
                    message = messageText.getText().toString().trim();
                    referenceLink = urlText.getText().toString().trim();
                    if (title.equalsIgnoreCase("")) {
                        titleText.setError("Please enter title");
                    }

                    if (message.equalsIgnoreCase("")) {
                        messageText.setError("Please enter messsage");
                    }

                    if(roleid == 4 || roleid == 20) {
                        if (selectedGradeId == 0) {
                            TextView errorText = (TextView) gradeSpinner.getSelectedView();
                            if (errorText != null) {
                                errorText.setText("Please select grade");
                                errorText.setTextColor(Color.RED);
                            }
                        }

                        if (selectedSectionIdArray.length() == 0) {
                            sectionText.setError("Please select section");
                        }
                    }else if(roleid == 2 || roleid == 21){
                        // As before, the saved section id is added once and reused on later
                        // presses.
                        if (selectedSectionIdArrayAlt.length() == 0) {
                            selectedSectionIdArrayAlt.put(savedSectionId);
                        }
                    }

                    try {
                        databaseHelper = new DatabaseHelper(getContext());
                        openDatabase();
                        createFileTable();
                        database.close();
                        database = databaseHelper.getWritableDatabase();
                        fileTypeList.clear();
                        fileContentList.clear();
                        encodedFileList.clear();

                        // Querying the table
                        sendCursor = database.rawQuery("SELECT file_type, file_content FROM store_ic", null);

                        if (sendCursor.moveToFirst()) {
                            do {
                                fileTypeList.add(sendCursor.getString(sendCursor.getColumnIndex("file_type")));
                                fileContentList.add(sendCursor.getString(sendCursor.getColumnIndex("file_content")));

                            } while (sendCursor.moveToNext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (sendCursor != null) {
                            sendCursor.close();
                        }
                        database.close();
                    }

                    JSONObject obj = new JSONObject();
                    fileList = new JSONArray();
                    System.out.println("get_file_content_array + " + fileContentList.size());

                    // As in the other path, each row is encoded and its result appended before the
                    // next row overwrites encodedContent.
                    for (loopIndex = 0; loopIndex < fileContentList.size(); loopIndex++) {
                        final String content = fileContentList.get(loopIndex);
                        final String filetype = fileTypeList.get(loopIndex);

                        currentUri = Uri.parse(content);
                        if (filetype.equalsIgnoreCase("pdf") || filetype.equalsIgnoreCase("doc") || filetype.equalsIgnoreCase("docx") || filetype.equalsIgnoreCase("xls") || filetype.equalsIgnoreCase("xlsx") || filetype.equalsIgnoreCase("txt")) {
                            encodeContentUri(currentUri);
                        } else if (filetype.equalsIgnoreCase("png") || filetype.equalsIgnoreCase("jpg") || filetype.equalsIgnoreCase("jpeg") || filetype.equalsIgnoreCase("gif")) {
                            encodeImageUri(currentUri);
                        } else {
                            encodeContentUri(currentUri);
                        }
                        encodedFileList.add(encodedContent);
                    }

                    System.out.println("uriencodearray + " + encodedFileList.size());

                    for (loopIndex = 0; loopIndex < encodedFileList.size(); loopIndex++) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("fileType", fileTypeList.get(loopIndex));
                            json.put("fileContent", encodedFileList.get(loopIndex));
                            fileList.put(json);
                            obj.put("fileList", fileList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    Log.e("fileList", fileList.toString());

                    if (roleid == 2 || roleid == 21) {
                        if (title.equalsIgnoreCase("") || message.equalsIgnoreCase("")) {

                        } else if (savedGradeId == 0) {

                        } else if (selectedSectionIdArrayAlt.length() == 0) {

                        } else {

                            System.out.println("Email " + email);
                            System.out.println("userid " + userid);
                            System.out.println("roleid " + roleid);
                            System.out.println("syllabusid " + syllabusid);
                            System.out.println("schoolid " + schoolid);
                            System.out.println("title " + title);
                            System.out.println("message " + message);
                            System.out.println("referencelink " + referenceLink);
                            System.out.println("fileList: " + fileList.toString());
                            System.out.println("gradeid " + savedGradeId);
                            System.out.println("arrmultiselect_section: " + selectedSectionIdArrayAlt.toString());

                            // At most three attachments; a larger count shows a toast and keeps
                            // the form as it is.
                            if (fileList.length() == 0 || fileList.length() == 1 || fileList.length() == 2 || fileList.length() == 3) {
                                progressBar.setVisibility(View.VISIBLE);
                                sendButton.setEnabled(false);
                                sendButton.setTextColor(getResources().getColor(R.color.white));
                                sendButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                                // Roles 2 and 21 send the saved grade and section from MyPrefs.
                                postAnnouncement(email, md5Password, userid, roleid, syllabusid, schoolid, savedGradeId, selectedSectionIdArrayAlt, title, message, referenceLink,fileList,"mobile");

                            } else {
                                Toast.makeText(getActivity(), "Please upload only three files", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (roleid == 4 || roleid == 20) {
                        if (title.equalsIgnoreCase("") || message.equalsIgnoreCase("")) {

                        } else if (selectedGradeId == 0) {

                        } else if (selectedSectionIdArray.length() == 0) {

                        } else {
                            System.out.println("Email " + email);
                            System.out.println("userid " + userid);
                            System.out.println("roleid " + roleid);
                            System.out.println("syllabusid " + syllabusid);
                            System.out.println("schoolid " + schoolid);
                            System.out.println("title " + title);
                            System.out.println("message " + message);
                            System.out.println("referencelink " + referenceLink);
                            System.out.println("fileList: " + fileList.toString());
                            System.out.println("gradeid " + selectedGradeId);
                            System.out.println("arrmultiselect_section: " + selectedSectionIdArray.toString());

                            if (fileList.length() == 0 || fileList.length() == 1 || fileList.length() == 2 || fileList.length() == 3) {
                                progressBar.setVisibility(View.VISIBLE);
                                sendButton.setEnabled(false);
                                sendButton.setTextColor(getResources().getColor(R.color.white));
                                sendButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                                // Roles 4 and 20 send the spinner grade and the chooser's section
                                // ids.
                                postAnnouncement(email, md5Password, userid, roleid, syllabusid, schoolid, selectedGradeId, selectedSectionIdArray, title, message, referenceLink, fileList,"mobile");

                            } else {
                                Toast.makeText(getActivity(), "Please upload only three files", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Deletes every row of store_ic. Callers open the database and create the table first and
     * close the handle afterwards.
     */
    public void clearStoredFiles(){
        String sql = "DELETE FROM store_ic";
        database.execSQL(sql);
    }

    /**
     * Opens or creates the database file named DatabaseHelper.DATABASE_NAME in the app's private
     * storage. When the fragment is detached it does nothing, and database keeps its previous
     * handle, which may already be closed.
     */
    public void openDatabase(){
        if (getContext() != null ) {
            String dbName = DatabaseHelper.DATABASE_NAME;
            database = getContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        }
    }

    /**
     * Harmless to repeat thanks to IF NOT EXISTS, which is why each database use calls it first.
     * file_content is declared BLOB but receives URI strings; SQLite stores them as text.
     */
    public void createFileTable(){
        // Creating store_ic table
        database.execSQL("CREATE TABLE IF NOT EXISTS "
                + "store_ic" + "(" + "id"
                + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  " + "file_type" + " VARCHAR, "
                + "file_content"
                + " BLOB);");
    }

    // Opening file picker
    private void openFilePicker() {
        // EXTRA_MIME_TYPES carries the two accepted families, images and application types;
        // multiple selection is allowed, and the result comes back to filePickerLauncher.
        String[] mimetypes = {"image/*", "application/*"};
        Intent intent = new Intent();
        intent.setType("image/*|application/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        // Wrapped in a chooser so the user picks the app that serves the files each time.
        Intent chooserIntent = Intent.createChooser(intent, "Complete action using");
        filePickerLauncher.launch(chooserIntent);
    }

    /**
     * Registered while the fragment object is built, since the activity result API requires
     * registration before the fragment is created. The callback handles multi-file results through
     * ClipData and single-file results through getData.
     */
    private final ActivityResultLauncher<Intent> filePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                    // Accepts every result code except RESULT_CANCELED.
                    if (result.getResultCode() == Activity.RESULT_OK || (result.getResultCode() != Activity.RESULT_CANCELED)) {
                        Intent data = result.getData();
                        System.out.println("2222222222222");
                        if (data != null) {
                            // A multi-selection arrives as ClipData; a single file can come only
                            // through getData and is handled in the branch further down.
                            ClipData clipData = data.getClipData();
                            System.out.println("444444444444");
                            if (clipData != null) {
                                System.out.println("555555555555");
                                int count = data.getClipData().getItemCount();
                                for (int m = 0; m < count; m++) {
                                    Uri uri = data.getClipData().getItemAt(m).getUri();
                                    String uriString = uri.getLastPathSegment();
                                    System.out.println("dddd" + uri);
                                    System.out.println("eeee" + uriString);
                                    // The provider's first row supplies the display name and the
                                    // byte size used for the limit and the extension.
                                    Cursor returnCursor = getContext().getContentResolver().query(uri, null, null, null, null);
                                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                    returnCursor.moveToFirst();
                                    // Integer division by 1024: 5,120,000 bytes gives exactly 5000
                                    // and passes, while 5,121,024 bytes gives 5001 and is
                                    // rejected. Bytes beyond the last whole kilobyte are dropped
                                    // before the comparison.
                                    long sizeInKb = returnCursor.getLong(sizeIndex) / 1024;

                                    String selectedFileName = returnCursor.getString(nameIndex);
                                    returnCursor.close();
                                    // The extension is the text after the last dot, so
                                    // "term.report.PDF" yields type "PDF" and base name
                                    // "term.report". Case is kept and later compared with
                                    // equalsIgnoreCase.
                                    int dotIndex = selectedFileName.lastIndexOf(".");
                                    // Spaces in the file name are replaced with underscores
                                    String selectedFileName1 = (dotIndex >= 0 ? selectedFileName.substring(0, dotIndex) : selectedFileName).replaceAll("\\s+", "_");
                                    String selectedFileType = dotIndex >= 0 ? selectedFileName.substring(dotIndex + 1) : "";

                                    System.out.println("#####" + selectedFileName1 + selectedFileType + " " + sizeIndex + " " + sizeInKb);

                                    // Files over the limit get a toast and are neither recorded in
                                    // the per-pick lists nor stored in store_ic.
                                    if(sizeInKb<=5000) {
                                        if (selectedFileType.equalsIgnoreCase("pdf") || selectedFileType.equalsIgnoreCase("doc") || selectedFileType.equalsIgnoreCase("docx") || selectedFileType.equalsIgnoreCase("xls") || selectedFileType.equalsIgnoreCase("xlsx") || selectedFileType.equalsIgnoreCase("txt")) {
                                            // Encoding here only fills encodedFiles; store_ic
                                            // receives the URI, and the file is encoded again from
                                            // that URI when sending.
                                            encodeContentUri(uri);
                                        } else if (selectedFileType.equalsIgnoreCase("png") || selectedFileType.equalsIgnoreCase("jpg") || selectedFileType.equalsIgnoreCase("jpeg") || selectedFileType.equalsIgnoreCase("gif")) {
                                            encodeImageUri(uri);
                                        }

                                        try {
                                            // The URI string recorded here is what store_ic keeps
                                            // and what the send handler reopens later, so the file
                                            // must still be readable through it at that time.
                                            selectedFileUris.add(uri.toString());
                                            encodedFiles.add(encodedContent);
                                            fileTypes.add(selectedFileType);
                                            fileNames.add(selectedFileName);
                                            System.out.println("@@@@@@@" + selectedFileUris);
                                        } catch (Exception e) {
                                            Log.e("TAG", "File select error", e);
                                        }
                                    }else{
                                        Toast.makeText(getActivity(), "Filesize is greater", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                try {
                                    // Inserts one row per accepted file of this pick, binding type
                                    // and URI as parameters.
                                    for (loopIndex = 0; loopIndex < selectedFileUris.size(); loopIndex++) {
                                        final String content = selectedFileUris.get(loopIndex);
                                        final String filetype = fileTypes.get(loopIndex);

                                        databaseHelper = new DatabaseHelper(getContext());
                                        openDatabase();
                                        createFileTable();
                                        String sql = "INSERT INTO store_ic (file_type,file_content) VALUES(?, ?);";
                                        database.execSQL(sql, new Object[]{filetype, content});
                                        database.close();
                                    }

                                    // Redraws the list from the whole table, so rows stored by
                                    // earlier picks and the rows just inserted show together.
                                    try {
                                        databaseHelper = new DatabaseHelper(getContext());
                                        openDatabase();
                                        createFileTable();

                                        database.close();
                                        database = databaseHelper.getWritableDatabase();

                                        fileContentList.clear();
                                        fileTypeList.clear();

                                        cursor = database.rawQuery("SELECT * FROM store_ic", null);
                                        int k = cursor.getCount();
                                        if (k == 0) {
                                            System.out.println("TTTTT");
                                        } else {
                                            if (cursor.moveToFirst()) {
                                                System.out.println("uuuu");
                                                do {
                                                    fileContentList.add(cursor.getString(cursor.getColumnIndex("file_content")));
                                                    fileTypeList.add(cursor.getString(cursor.getColumnIndex("file_type")));

                                                } while (cursor.moveToNext());

                                                tableList.removeAllViews();

                                                // Numbering restarts at 1 on every redraw, so a
                                                // label can change after a removal followed by a new
                                                // pick.
                                                int st = 0;
                                                for (int j = 0; j < fileTypeList.size(); j++) {
                                                    st++;
                                                    tableList.setVisibility(View.VISIBLE);
                                                    String file_content = fileContentList.get(j);
                                                    String file_type = fileTypeList.get(j);

                                                    itemRow = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                                                    TextView snoTxt = itemRow.findViewById(R.id.sno_text);
                                                    TextView fileType = itemRow.findViewById(R.id.file_type);
                                                    TextView snoUploaded = itemRow.findViewById(R.id.txt_uploaded);
                                                    TextView snoRemove = itemRow.findViewById(R.id.txt_remove);
                                                    TableRow tagRow = itemRow.findViewById(R.id.tbl_row);
                                                    snoUploaded.setVisibility(View.INVISIBLE);
                                                    snoTxt.setVisibility(View.GONE);
                                                    if (file_type.equalsIgnoreCase("pdf") || file_type.equalsIgnoreCase("doc") || file_type.equalsIgnoreCase("docx") || file_type.equalsIgnoreCase("xls") || file_type.equalsIgnoreCase("xlsx") || file_type.equalsIgnoreCase("txt")) {
                                                        fileType.setText("FILE_"+userid+syllabusid+roleid+st+"."+file_type);
                                                    } else if (file_type.equalsIgnoreCase("png") || file_type.equalsIgnoreCase("jpg") || file_type.equalsIgnoreCase("jpeg") || file_type.equalsIgnoreCase("gif")) {
                                                        System.out.println("CCCC"+userid+syllabusid+roleid+st);
                                                        fileType.setText("IMG_"+userid+syllabusid+roleid+st+"."+file_type);
                                                    }
                                                    tableList.addView(itemRow);

                                                    // Same remove behaviour as at start-up: all table
                                                    // rows with this URI are deleted and only the tapped
                                                    // view is removed.
                                                    snoRemove.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            TableRow row = (TableRow) view.getParent();
                                                            int index = tableList.indexOfChild(row);
                                                            System.out.println("123INDEX " + index + file_content);

                                                            databaseHelper = new DatabaseHelper(getContext());
                                                            openDatabase();
                                                            createFileTable();

                                                            String uri = file_content;
                                                            String sql = "DELETE FROM store_ic WHERE file_content = ?";
                                                            database.execSQL(sql, new Object[]{uri});
                                                            database.close();
                                                            tableList.removeViewAt(index);

                                                        }
                                                    });

                                                    // Preview for jpg, jpeg and png rows only, as at
                                                    // start-up.
                                                    fileType.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {

                                                            if (file_type.equalsIgnoreCase("JPEG") || file_type.equalsIgnoreCase("jpg") || file_type.equalsIgnoreCase("jpeg") || file_type.equalsIgnoreCase("png")) {
                                                                System.out.println("FFFF " + file_content);
                                                                AlertDialog.Builder imageDialog = new AlertDialog.Builder(getActivity());
                                                                LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                                                                final View imageDia = layoutInflater.inflate(R.layout.dialog_imagepopup, null);
                                                                ImageView imageView = imageDia.findViewById(R.id.imgdia);

                                                                TextView btnClose = imageDia.findViewById(R.id.imgclose);

                                                                Glide.with(getActivity())
                                                                        .load(file_content) // image url
                                                                        .into(imageView);  // imageview object

                                                                btnClose.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        imgdialog.dismiss();
                                                                    }
                                                                });

                                                                imageDialog.setView(imageDia);
                                                                imgdialog = imageDialog.create();
                                                                imgdialog.show();
                                                                imgdialog.setCanceledOnTouchOutside(false);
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
                                        database.close();
                                    }
                                } catch (Exception e) {
                                    // Catches failures while inserting; rows inserted before the
                                    // failure stay in the table.
                                    e.printStackTrace();
                                }


                            } else if (data.getData() != null) {
                                System.out.println("6666666666");
                                Uri uri = data.getData();
                                String uriString = uri.getLastPathSegment();
                                System.out.println("dddd" + uri);
                                System.out.println("eeee" + uriString);
                                Cursor returnCursor = getContext().getContentResolver().query(uri, null, null, null, null);
                                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                returnCursor.moveToFirst();

                                // Same whole-kilobyte division as in the multi-file branch.
                                long sizeInKb = returnCursor.getLong(sizeIndex) / 1024;
                                String selectedFileName = returnCursor.getString(nameIndex);
                                returnCursor.close();
                                int dotIndex = selectedFileName.lastIndexOf(".");
                                // Spaces in the file name are replaced with underscores
                                String selectedFileName1 = (dotIndex >= 0 ? selectedFileName.substring(0, dotIndex) : selectedFileName).replaceAll("\\s+", "_");
                                String selectedFileType = dotIndex >= 0 ? selectedFileName.substring(dotIndex + 1) : "";

                                System.out.println("%%%%%" + selectedFileName1 + selectedFileType + " " + sizeIndex + " " + sizeInKb);

                                if(sizeInKb<=5000) {
                                    if (selectedFileType.equalsIgnoreCase("pdf") || selectedFileType.equalsIgnoreCase("doc") || selectedFileType.equalsIgnoreCase("docx") || selectedFileType.equalsIgnoreCase("xls") || selectedFileType.equalsIgnoreCase("xlsx") || selectedFileType.equalsIgnoreCase("txt")) {
                                        encodeContentUri(uri);
                                    } else if (selectedFileType.equalsIgnoreCase("png") || selectedFileType.equalsIgnoreCase("jpg") || selectedFileType.equalsIgnoreCase("jpeg") || selectedFileType.equalsIgnoreCase("gif")) {
                                        encodeImageUri(uri);
                                    }

                                    try {
                                        selectedFileUris.add(uri.toString());
                                        encodedFiles.add(encodedContent);
                                        fileTypes.add(selectedFileType);
                                        fileNames.add(selectedFileName);
                                        System.out.println("@@@@@@@" + selectedFileUris);
                                    } catch (Exception e) {
                                        Log.e("TAG", "File select error", e);
                                    }
                                }else{
                                    Toast.makeText(getActivity(), "Filesize is greater", Toast.LENGTH_SHORT).show();
                                }

                                try {
                                    // Only this pick's file is in the per-pick lists, because the
                                    // upload button cleared them before the picker opened.
                                    for (loopIndex = 0; loopIndex < selectedFileUris.size(); loopIndex++) {
                                        final String content = selectedFileUris.get(loopIndex);
                                        final String filetype = fileTypes.get(loopIndex);

                                        databaseHelper = new DatabaseHelper(getContext());
                                        openDatabase();
                                        createFileTable();
                                        String sql = "INSERT INTO store_ic (file_type,file_content) VALUES(?, ?);";
                                        database.execSQL(sql, new Object[]{filetype, content});
                                        database.close();
                                    }

                                    try {
                                        databaseHelper = new DatabaseHelper(getContext());
                                        openDatabase();
                                        createFileTable();

                                        database.close();
                                        database = databaseHelper.getWritableDatabase();

                                        fileContentList.clear();
                                        fileTypeList.clear();

                                        cursor = database.rawQuery("SELECT * FROM store_ic", null);
                                        int k = cursor.getCount();
                                        if (k == 0) {
                                            System.out.println("TTTTT");
                                        } else {
                                            if (cursor.moveToFirst()) {
                                                System.out.println("uuuu");
                                                do {
                                                    fileContentList.add(cursor.getString(cursor.getColumnIndex("file_content")));
                                                    fileTypeList.add(cursor.getString(cursor.getColumnIndex("file_type")));

                                                } while (cursor.moveToNext());

                                                // The redraw clears the list and rebuilds it from
                                                // every row in store_ic.
                                                tableList.removeAllViews();

                                                int st = 0;
                                                for (int j = 0; j < fileTypeList.size(); j++) {
                                                    st++;
                                                    tableList.setVisibility(View.VISIBLE);
                                                    String file_content = fileContentList.get(j);
                                                    String file_type = fileTypeList.get(j);

                                                    itemRow = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                                                    TextView snoTxt = itemRow.findViewById(R.id.sno_text);
                                                    TextView fileType = itemRow.findViewById(R.id.file_type);
                                                    TextView snoUploaded = itemRow.findViewById(R.id.txt_uploaded);
                                                    TextView snoRemove = itemRow.findViewById(R.id.txt_remove);
                                                    TableRow tagRow = itemRow.findViewById(R.id.tbl_row);
                                                    snoUploaded.setVisibility(View.INVISIBLE);
                                                    snoTxt.setVisibility(View.GONE);
                                                    if (file_type.equalsIgnoreCase("pdf") || file_type.equalsIgnoreCase("doc") || file_type.equalsIgnoreCase("docx") || file_type.equalsIgnoreCase("xls") || file_type.equalsIgnoreCase("xlsx") || file_type.equalsIgnoreCase("txt")) {
                                                        fileType.setText("FILE_"+userid+syllabusid+roleid+st+"."+file_type);
                                                    } else if (file_type.equalsIgnoreCase("png") || file_type.equalsIgnoreCase("jpg") || file_type.equalsIgnoreCase("jpeg") || file_type.equalsIgnoreCase("gif")) {
                                                        System.out.println("DDDD"+userid+syllabusid+roleid+st);
                                                        fileType.setText("IMG_"+userid+syllabusid+roleid+st+"."+file_type);
                                                    }
                                                    tableList.addView(itemRow);

                                                    snoRemove.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            TableRow row = (TableRow) view.getParent();
                                                            int index = tableList.indexOfChild(row);
                                                            System.out.println("123INDEX " + index + file_content);

                                                            databaseHelper = new DatabaseHelper(getContext());
                                                            openDatabase();
                                                            createFileTable();

                                                            String uri = file_content;
                                                            String sql = "DELETE FROM store_ic WHERE file_content = ?";
                                                            database.execSQL(sql, new Object[]{uri});
                                                            database.close();
                                                            tableList.removeViewAt(index);

                                                        }
                                                    });

                                                    fileType.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {

                                                            if (file_type.equalsIgnoreCase("JPEG") || file_type.equalsIgnoreCase("jpg") || file_type.equalsIgnoreCase("jpeg") || file_type.equalsIgnoreCase("png")) {
                                                                System.out.println("FFFF " + file_content);
                                                                AlertDialog.Builder imageDialog = new AlertDialog.Builder(getActivity());
                                                                LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                                                                final View imageDia = layoutInflater.inflate(R.layout.dialog_imagepopup, null);
                                                                ImageView imageView = imageDia.findViewById(R.id.imgdia);

                                                                TextView btnClose = imageDia.findViewById(R.id.imgclose);

                                                                Glide.with(getActivity())
                                                                        .load(file_content) // image url
                                                                        .into(imageView);  // imageview object

                                                                btnClose.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        imgdialog.dismiss();
                                                                    }
                                                                });

                                                                imageDialog.setView(imageDia);
                                                                imgdialog = imageDialog.create();
                                                                imgdialog.show();
                                                                imgdialog.setCanceledOnTouchOutside(false);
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
                                        database.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Neither ClipData nor a data URI came back, so there is nothing
                                // to store.
                                return;
                            }

                        }

                    }
                }
            });

    /**
     * Fetches the grades with their sections for this user, fills the grade spinner and installs
     * the selection listener that builds the section chooser for the chosen grade. It runs
     * asynchronously, so the spinner stays empty until the reply arrives.
     */
    private void loadGrades(String email, String password, int userId, int roleId) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.getAcoGradeList(email, password, userId, roleId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                // Only an HTTP success with a body whose status code is 200 fills the lists.
                if (response.isSuccessful()) {
                    ApiResponse apiResponseResult = response.body();

                    if (apiResponseResult != null) {

                        if (apiResponseResult.getStatusCode() == 200) {
                            gradeSpinner.setEnabled(true);
                            // initViews creates these lists fresh once per view, so each view
                            // receives one placeholder.
                            gradeNames.add(0, "Select Grade");
                            gradeIds.add(0, 0);

                            // Entries without a grade name or id are skipped, which is why spinner
                            // positions and server indices can differ.
                            for (loopIndex = 0; loopIndex < apiResponseResult.getGradeSectionList().size(); loopIndex++) {

                                if (apiResponseResult.getGradeSectionList().get(loopIndex).getGrade() == null) {

                                } else {

                                    if (apiResponseResult.getGradeSectionList().get(loopIndex).getGradeId() == null) {

                                    } else {
                                        gradeIds.add(apiResponseResult.getGradeSectionList().get(loopIndex).getGradeId());
                                        gradeNames.add(apiResponseResult.getGradeSectionList().get(loopIndex).getGrade());

                                        if (getActivity() == null) {

                                        } else {
                                            // The adapter and the listener are re-created for each
                                            // accepted grade; the last ones set stay in use and
                                            // see the full lists.
                                            gradeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin, gradeNames);
                                            gradeSpinner.setAdapter(gradeAdapter);
                                        }

                                        gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                                                // ArrayAdapter reports an item's position as its id,
                                                // so this test is false only for the placeholder at
                                                // position 0.
                                                if (gradeSpinner.getSelectedItemId() != 0) {
                                                    selectedGradeId = gradeIds.get(position);
                                                    selectedGradeName = gradeNames.get(position);
                                                    System.out.println("grade" + selectedGradeId + selectedGradeName + position);

                                                    sectionText.setEnabled(true);
                                                    // Section lists start over for each grade choice,
                                                    // each with its own placeholder.
                                                    sectionIdList.clear();
                                                    sectionNameList.clear();
                                                    sectionText.setEnabled(true);
                                                    sectionText.setText("Select Section");
                                                    sectionNameList.add(0, "Select Section");
                                                    sectionIdList.add(0, 0);
                                                    // The placeholder occupies position 0 and entries
                                                    // with a null name or id are not shown, so the
                                                    // spinner position is mapped back to the server's
                                                    // grade list by counting the entries that are shown.
                                                    selectedGradePosition = gradeSpinner.getSelectedItemPosition() - 1;
                                                    int shownCount = 0;
                                                    for (int gp = 0; gp < apiResponseResult.getGradeSectionList().size(); gp++) {
                                                        if (apiResponseResult.getGradeSectionList().get(gp).getGrade() != null && apiResponseResult.getGradeSectionList().get(gp).getGradeId() != null) {
                                                            shownCount++;
                                                            if (shownCount == position) {
                                                                selectedGradePosition = gp;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    // A new grade drops every earlier section choice,
                                                    // including the confirmed ids and their names.
                                                    selectedSectionPositions.clear();
                                                    fileSectionNames.clear();
                                                    fileSectionIds.clear();
                                                    selectedSectionNames.clear();
                                                    // JSONArray offers no clear method, so elements are
                                                    // removed from the front until none remain.
                                                    while (selectedSectionIdArray.length() > 0) {
                                                        selectedSectionIdArray.remove(0);
                                                    }

                                                    // Copies only sections with both a name and an id
                                                    // into the four lists, keeping them aligned by
                                                    // index.
                                                    for (sectionLoopIndex = 0; sectionLoopIndex < apiResponseResult.getGradeSectionList().get(selectedGradePosition).getSectionDetails().size(); sectionLoopIndex++) {
                                                        if (apiResponseResult.getGradeSectionList().get(selectedGradePosition).getSectionDetails().get(sectionLoopIndex).getSection() == null) {

                                                        } else {

                                                            if (apiResponseResult.getGradeSectionList().get(selectedGradePosition).getSectionDetails().get(sectionLoopIndex).getSectionId() == null) {

                                                            } else {
                                                                sectionIdList.add(apiResponseResult.getGradeSectionList().get(selectedGradePosition).getSectionDetails().get(sectionLoopIndex).getSectionId());
                                                                sectionNameList.add(apiResponseResult.getGradeSectionList().get(selectedGradePosition).getSectionDetails().get(sectionLoopIndex).getSection());
                                                                fileSectionNames.add(apiResponseResult.getGradeSectionList().get(selectedGradePosition).getSectionDetails().get(sectionLoopIndex).getSection());
                                                                fileSectionIds.add(apiResponseResult.getGradeSectionList().get(selectedGradePosition).getSectionDetails().get(sectionLoopIndex).getSectionId());
                                                            }
                                                        }
                                                    }

                                                    sectionNames = new String[fileSectionNames.size()];
                                                    sectionIds = new Integer[fileSectionIds.size()];
                                                    System.out.println("SIZE" + fileSectionNames.size());
                                                    System.out.println("SIZEID" + fileSectionIds.size());
                                                    for (int s = 0; s < fileSectionIds.size(); s++) {
                                                        sectionNames[s] = fileSectionNames.get(s);
                                                        sectionIds[s] = fileSectionIds.get(s);

                                                        System.out.println("SECTION: " + sectionNames[s] + " " + "SECTIONID: " + sectionIds[s]);
                                                    }

                                                    // A fresh all-false tick array, so the chooser opens
                                                    // with nothing ticked after a grade change.
                                                    checkedSections = new boolean[sectionNames.length];

                                                    // Installed anew on each grade choice, so the
                                                    // chooser shows this grade's sections.
                                                    sectionText.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            sectionText.setError(null);
                                                            // The outgoing id array is emptied every time the
                                                            // chooser opens. The OK handler rebuilds it from
                                                            // selectedSectionPositions and Cancel restores the
                                                            // ids confirmed before. The tick marks in
                                                            // checkedSections and the position list survive
                                                            // between openings.
                                                            final JSONArray confirmedSectionIds = new JSONArray();
                                                            for (int c = 0; c < selectedSectionIdArray.length(); c++) {
                                                                confirmedSectionIds.put(selectedSectionIdArray.opt(c));
                                                            }
                                                            while (selectedSectionIdArray.length() > 0) {
                                                                selectedSectionIdArray.remove(0);
                                                            }
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                            builder.setTitle("Select Section");
                                                            builder.setCancelable(false);
                                                            // Ticks are recorded as positions in tap order:
                                                            // ticking position 2 and then 0 gives [2, 0], so
                                                            // names and ids are confirmed in that order.
                                                            builder.setMultiChoiceItems(sectionNames, checkedSections, new DialogInterface.OnMultiChoiceClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                                                                    if (b) {
                                                                        selectedSectionPositions.add(i);
                                                                    } else {
                                                                        // Boxing makes this remove the value i rather than
                                                                        // the element at index i.
                                                                        selectedSectionPositions.remove(Integer.valueOf(i));
                                                                    }
                                                                }
                                                            });

                                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                                    // Rebuilds names, ids and label from the ticked
                                                                    // positions; ticking B and then A gives the label
                                                                    // "B, A" and their ids in that order.
                                                                    StringBuilder stringBuilder = new StringBuilder();
                                                                    System.out.println("listID: " + selectedSectionPositions.size());
                                                                    selectedSectionNames.clear();
                                                                    for (i = 0; i < selectedSectionPositions.size(); i++) {
                                                                        stringBuilder.append(sectionNames[selectedSectionPositions.get(i)]);
                                                                        if (i != selectedSectionPositions.size() - 1) {
                                                                            stringBuilder.append(", ");
                                                                        }

                                                                        System.out.println("listvalue: " + String.valueOf(selectedSectionPositions.get(i)));
                                                                        System.out.println("list: " + sectionNames[selectedSectionPositions.get(i)]);
                                                                        System.out.println("listID: " + sectionIds[selectedSectionPositions.get(i)]);
                                                                        System.out.println("leeeeeeee: " + sectionNames.length + " " + sectionIds.length);

                                                                        selectedSectionIdArray.put(sectionIds[selectedSectionPositions.get(i)]);
                                                                        selectedSectionNames.add(sectionNames[selectedSectionPositions.get(i)]);
                                                                    }

                                                                    sectionText.setText(stringBuilder.toString());
                                                                }
                                                            });

                                                            // Cancel puts back the ids confirmed before the
                                                            // chooser opened, so the post targets the previous
                                                            // choice.
                                                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                                    for (int c = 0; c < confirmedSectionIds.length(); c++) {
                                                                        selectedSectionIdArray.put(confirmedSectionIds.opt(c));
                                                                    }
                                                                    dialogInterface.dismiss();
                                                                }
                                                            });

                                                            // Unticks everything and blanks the label. The id
                                                            // array stays empty, as it was emptied when the
                                                            // chooser opened, and the neutral button also closes
                                                            // the dialog.
                                                            builder.setNeutralButton("Clear All", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                                    for (i = 0; i < checkedSections.length; i++) {
                                                                        checkedSections[i] = false;
                                                                        selectedSectionPositions.clear();
                                                                        sectionText.setText("");
                                                                    }
                                                                }
                                                            });
                                                            builder.show();
                                                        }
                                                    });

                                                } else {
                                                    // Placeholder chosen: the chooser is disabled and
                                                    // any selection dropped, so the send handler reports
                                                    // a missing grade.
                                                    sectionText.setEnabled(false);
                                                    sectionText.setText("Select Section");
                                                    selectedGradeId = 0;
                                                    selectedSectionNames.clear();
                                                    while (selectedSectionIdArray.length() > 0) {
                                                        selectedSectionIdArray.remove(0);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> adapterView) {

                                            }
                                        });

                                    }
                                }
                            }
                        }

                    } else {

                        // A missing body shows the no-data toast; a body with a status other than
                        // 200 changes nothing.
                        if (getActivity() == null) {

                        } else {
                            Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {

                    // Error replies are expected to carry a JSON object whose status text is shown
                    // as a long toast. If the body cannot be read or parsed, the generic server
                    // error is shown.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                        try {

                            if (getActivity() == null) {

                            } else {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {

                            if (getActivity() == null) {

                            } else {
                                Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {

                        // Other error codes show the server error toast when a body is absent and
                        // an activity is attached.
                        if (response.body() != null || getActivity() == null) {

                        } else {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                // With a connection the failure is reported as a server problem, without one as
                // lost internet.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();

                    if (getActivity() == null) {

                    } else {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    if (getActivity() == null) {

                    } else {
                        Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }
                }
            }


        });

    }

    /**
     * Posts the announcement with its section ids and files, then on a 200 reply starts the
     * role-based recipient lookups, whose call flagged last 0 finishes the flow. The callback
     * reads grade, sections and names from fields, so they should not change while the post is
     * running.
     */
    private void postAnnouncement(String email, String password, int userId, int roleId, int syllabusId, int schoolId, int gradeId, JSONArray sectionId, String title, String message, String referenceLink, JSONArray fileList, String module) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.postBelnoLor(email, password, userId, roleId, syllabusId, schoolId, gradeId, sectionId, title, message, referenceLink,fileList,module);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {
                    ApiResponse apiResponseResult = response.body();

                    if (apiResponseResult != null) {

                        // On success the progress bar and disabled button are left as they are;
                        // the finishing routine replaces the whole fragment.
                        if (apiResponseResult.getStatusCode() == 200) {

                            if(roleid == 2 || roleid == 21){
                                // Unqualified title and message here are the method's parameters;
                                // BelnoLorFragment.this reaches the fields named referenceLink and
                                // fileList.
                                System.out.println("Email " + email);
                                System.out.println("userid " + userid);
                                System.out.println("roleid " + roleid);
                                System.out.println("syllabusid " + syllabusid);
                                System.out.println("schoolid " + schoolid);
                                System.out.println("title " + title);
                                System.out.println("message " + message);
                                System.out.println("referencelink " + BelnoLorFragment.this.referenceLink);
                                System.out.println("fileList: " + BelnoLorFragment.this.fileList.toString());
                                System.out.println("gradeid " + savedGradeId);
                                System.out.println("arrmultiselect_section: " + selectedSectionIdArrayAlt.toString());

                                // Fan-out for roles 2 and 21 visits roles 1, 5, 19, 20 and 4 in
                                // that order. Only the last entry, role 4, is called with last 0,
                                // so that call is the one allowed to finish the flow. The earlier
                                // calls are still running at that point.
                                ArrayList<Integer> roleids = new ArrayList<>();

                                roleids.add(1);
                                roleids.add(5);
                                roleids.add(19);
                                roleids.add(20);
                                roleids.add(4);

                                // Five lookups start in order: role 1 for the saved grade and
                                // section, roles 5 and 19 school-wide, role 20 by grade, then role
                                // 4 by grade with last 0.
                                for (int i = 0; i < roleids.size(); i++) {
                                    if (i == roleids.size() - 1) {
                                        if (roleids.get(i) == 4) {
                                            System.out.println("listdata+ids: " + roleids.get(i));
                                            // Role 4 users are matched against savedGradeId inside
                                            // sendToGradeUsers.
                                            sendToGradeUsers(email, password, roleids.get(i), "internal_communication", schoolName, "", "subscribed", currentYear, 0, String.valueOf(savedGradeId));
                                        }
                                    } else if (roleids.get(i) == 1) {
                                        System.out.println("listdata+ids: " + roleids.get(i));
                                        // Role 1 subscribers are looked up for the saved grade and
                                        // the saved section.
                                        sendToSectionSubscribers(email, password, savedGradeId, savedSectionId, roleids.get(i), "internal_communication", schoolName, "subscribed", currentYear, 1);
                                    } else if (roleids.get(i) == 5 || roleids.get(i) == 19) {
                                        System.out.println("listdata+ids: " + roleids.get(i));
                                        sendToSectionUsers(email, password, roleids.get(i), schoolName, "subscribed", "internal_communication", currentYear, 1);
                                    } else if (roleids.get(i) == 20) {
                                        System.out.println("listdata+ids: " + roleids.get(i));
                                        // Role 20 is matched by grade like role 4 but passes last
                                        // 1, so it does not finish the flow.
                                        sendToGradeUsers(email, password, roleids.get(i), "internal_communication", schoolName, "", "subscribed", currentYear, 1, String.valueOf(savedGradeId));
                                    }
                                }

                            }else if(roleid == 4 || roleid == 20) {
                                System.out.println("Email " + email);
                                System.out.println("userid " + userid);
                                System.out.println("roleid " + roleid);
                                System.out.println("syllabusid " + syllabusid);
                                System.out.println("schoolid " + schoolid);
                                System.out.println("title " + title);
                                System.out.println("message " + message);
                                System.out.println("referencelink " + BelnoLorFragment.this.referenceLink);
                                System.out.println("fileList: " + BelnoLorFragment.this.fileList.toString());
                                System.out.println("gradeid " + selectedGradeId);
                                System.out.println("arrmultiselect_section: " + selectedSectionIdArray.toString());

                                // Fan-out for roles 4 and 20 walks every role for every selected
                                // section. Roles 5, 19 and 21 are looked up for the first section
                                // only, since their lookup does not depend on the section. Only the
                                // very last pair, role 2 with the last section, goes through
                                // filterTopicsByGradeSection with last 0.
                                int sct;
                                // Collects the confirmed ids as Integers; the OK handler stores
                                // Integer values, so the cast holds.
                                ArrayList<Integer> sectionIds = new ArrayList<>();
                                ArrayList<Integer> roleids = new ArrayList<>();

                                if (selectedSectionIdArray != null) {
                                    for (sct = 0; sct < selectedSectionIdArray.length(); sct++) {
                                        try {
                                            sectionIds.add((Integer) selectedSectionIdArray.get(sct));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                roleids.add(1);
                                roleids.add(5);
                                roleids.add(19);
                                roleids.add(21);
                                roleids.add(2);

                                // Worked example with sections 11 and 12: role 1 is looked up for
                                // both, roles 5, 19 and 21 once at 11, role 2 at 11 with last 1
                                // and role 2 at 12 with last 0, seven lookups in all. With only
                                // section 11 there are five.
                                for (int i = 0; i < roleids.size(); i++) {
                                    for (int g = 0; g < sectionIds.size(); g++) {
                                        // The name is read at the same index as the id, since both
                                        // were appended together by the chooser's OK handler.
                                        System.out.println("listdata: " + sectionIds.get(g) + selectedSectionNames.get(g));
                                        if (i == roleids.size() - 1 && g == sectionIds.size() - 1) {
                                            // selectedSectionName is overwritten on each pass and
                                            // ends as the last section's name.
                                            selectedSectionName = selectedSectionNames.get(g);
                                            System.out.println("listdata+ids: " + roleids.get(i) + " " + sectionIds.get(g) + " " + selectedSectionName);
                                            filterTopicsByGradeSection(email, password, roleids.get(i), "internal_communication", schoolName, String.valueOf(selectedGradeId), String.valueOf(sectionIds.get(g)), null, "subscribed", currentYear,0);
                                        } else {

                                            selectedSectionName = selectedSectionNames.get(g);
                                            System.out.println("ids: " + roleids.get(i) + " " + sectionIds.get(g) + " " + selectedSectionName + g);
                                            System.out.println("ids: " + roleids.get(i) + " " + sectionIds.get(g) + " " + selectedSectionName);

                                            if (roleids.get(i) == 1) {
                                                sendToSectionSubscribers(email, password, selectedGradeId, sectionIds.get(g), roleids.get(i), "internal_communication", schoolName, "subscribed", currentYear,1);
                                            }else if(roleids.get(i) == 5 || roleids.get(i) == 19 || roleids.get(i) == 21) {
                                                System.out.println("secc%%%%% " + selectedSectionName);
                                                // Roles 5, 19 and 21 are looked up at the first
                                                // section only, once per post.
                                                if (g == 0) {
                                                    sendToSectionUsers(email, password, roleids.get(i), schoolName, "subscribed", "internal_communication", currentYear,1);
                                                }

                                            } else if (roleids.get(i) == 2) {
                                                filterTopicsByGradeSection(email, password, roleids.get(i), "internal_communication", schoolName, String.valueOf(selectedGradeId), String.valueOf(sectionIds.get(g)), null, "subscribed", currentYear,1);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // A reply with another status re-enables the button so the user can
                            // try again.
                            progressBar.setVisibility(View.GONE);
                            sendButton.setEnabled(true);

                            if (getActivity() == null) {

                            } else {
                                Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // A missing body also re-enables the button before the no-data toast.
                        progressBar.setVisibility(View.GONE);
                        sendButton.setEnabled(true);

                        if (getActivity() == null) {

                        } else {
                            Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // HTTP errors re-enable the button before their toast.
                    progressBar.setVisibility(View.GONE);
                    sendButton.setEnabled(true);
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                        try {

                            if (getActivity() == null) {

                            } else {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {

                            if (getActivity() == null) {

                            } else {
                                Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {

                        if (response.body() != null || getActivity() == null) {

                        } else {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Any failure hides the progress bar and re-enables the button before the toast.
                progressBar.setVisibility(View.GONE);
                sendButton.setEnabled(true);

                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();

                    if (getActivity() == null) {

                    } else {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    if (getActivity() == null) {

                    } else {
                        Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Looks up users for one grade, section and role. An empty result with last 0 finishes the
     * flow directly, since no notification will be sent to do it. Otherwise it sends one
     * notification per distinct user id, the final one flagged with last.
     */
    private void filterTopicsByGradeSection(String email, String password, int roleId, String module, String topicName, String gradeId, String sectionId, String groupPrefix, String status, int currentYear, int last) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ReportResponse> call;

        // Queries filterTopicsBySubject with the grade and section ids as strings and a null group
        // prefix.
        call = apiService.filterTopicsBySubject(email, password, roleId, module, topicName, gradeId, sectionId, groupPrefix, status, currentYear);
        call.enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {

                if (response.isSuccessful()) {
                    ReportResponse apiResponseResult = response.body();

                    if (apiResponseResult != null) {

                        if (apiResponseResult.getStatusCode() == 200) {

                            if(apiResponseResult.getResult().size() == 0){
                                // Finishing routine: hides the progress bar, clears store_ic and
                                // the draft keys, shows "Posted successfully" and replaces this
                                // fragment in content_frame with a new instance that starts with
                                // an empty form.
                                if(last == 0 && getContext() != null){
                                    progressBar.setVisibility(View.GONE);
                                    databaseHelper = new DatabaseHelper(getContext());
                                    openDatabase();
                                    createFileTable();
                                    clearStoredFiles();
                                    database.close();
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.remove("ic_title");
                                    editor.remove("ic_message");
                                    editor.remove("ic_referencelink");
                                    editor.apply();
                                    editor.commit();

                                    FragmentActivity activity = getActivity();
                                    if (activity != null) {
                                        Toast.makeText(activity, "Posted successfully", Toast.LENGTH_SHORT).show();
                                        BelnoLorFragment fragment = new BelnoLorFragment();
                                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                        fragmentTransaction.replace(R.id.content_frame, fragment);
                                        fragmentTransaction.commit();
                                    }
                                }
                            }else{
                                // Grade, section and role for every notification are taken from
                                // the first result row; each notification goes to its own user.
                                String gradeid = apiResponseResult.getResult().get(0).getGradeId();
                                String sectionid = apiResponseResult.getResult().get(0).getSectionId();
                                String groupid = apiResponseResult.getResult().get(0).getUserRoleId();
                                String userid = apiResponseResult.getResult().get(0).getUserId();

                                System.out.println("title " + title);
                                System.out.println("message " + message);
                                System.out.println("referencelink " + referenceLink);
                                System.out.println("gradeid " + gradeid);
                                System.out.println("sectionid " + sectionid);
                                System.out.println("schoolname " + schoolName);
                                System.out.println("userid " + userid);
                                System.out.println("roleid " + groupid);
                                System.out.println("module internal communication");

                                ArrayList<Integer> sectionIds = new ArrayList<>();

                                // Rebuilds the confirmed section ids to find which one the server
                                // returned. The match compares decimal text, so sectionid "12"
                                // matches Integer 12.
                                if (selectedSectionIdArray != null) {
                                    for (int i = 0; i < selectedSectionIdArray.length(); i++) {
                                        try {
                                            sectionIds.add((Integer) selectedSectionIdArray.get(i));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                for (int p = 0; p < sectionIds.size(); p++) {
                                    if (String.valueOf(sectionIds.get(p)).equals(sectionid)) {
                                        // sectionIndex keeps its previous value when no id
                                        // matches.
                                        sectionIndex = p;
                                    }
                                }
                                System.out.println("sec###### " + selectedSectionNames.get(sectionIndex) + sectionIndex);

                                String name = apiResponseResult.getResult().get(0).getName();

                                // The title joins the grade id, the section name and the form
                                // title: grade "5", section "A" and title "Trip" give "5A
                                // Announcements - Trip".
                                FormSubmitter.submitForm(email, password, gradeid + selectedSectionNames.get(sectionIndex) + " Announcements - " + title, message, name, referenceLink);

                                // Several rows can name the same user; the set keeps each user id
                                // once.
                                Set<String> userId_hashset = new HashSet<>();

                                for (int k = 0; k < apiResponseResult.getResult().size(); k++) {
                                    String userid2 = apiResponseResult.getResult().get(k).getUserId();

                                    if (!userId_hashset.contains(userid2)) {
                                        userId_hashset.add(userid2);
                                        System.out.println("userIds_hashset" + userId_hashset);
                                    }
                                }

                                String[] Userlist = userId_hashset.toArray(new String[0]);

                                // One notification per distinct user id, and only the final one
                                // carries last. Rows for users 7, 7 and 9 collapse to two ids,
                                // so the second call is flagged last. HashSet order is unspecified.
                                for (int u = 0; u < Userlist.length; u++) {
                                    if (u == Userlist.length - 1) {
                                        sendNotification(email, password, gradeid + selectedSectionNames.get(sectionIndex) + " Announcements - " + title, message, name, referenceLink, schoolName, gradeid, sectionid, Userlist[u], groupid, "internal_communication", last);
                                    } else {
                                        sendNotification(email, password, gradeid + selectedSectionNames.get(sectionIndex) + " Announcements - " + title, message, name, referenceLink, schoolName, gradeid, sectionid, Userlist[u], groupid, "internal_communication", 1);
                                    }
                                }
                            }
                        }
                    } else {

                        // A missing body shows the no-data toast; nothing finishes the flow on
                        // this path.
                        if (getActivity() == null) {

                        } else {
                            Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Same error toasts as the other calls.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                        try {

                            if (getActivity() == null) {

                            } else {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {

                            if (getActivity() == null) {

                            } else {
                                Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {

                        if (response.body() != null || getActivity() == null) {

                        } else {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {

                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();

                    if (getActivity() == null) {

                    } else {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    if (getActivity() == null) {

                    } else {
                        Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Looks up subscribers for one grade and section and notifies each distinct user. The final
     * notification of a non-empty batch passes last on, so only a batch flagged 0 finishes the
     * flow. An empty result does nothing.
     */
    private void sendToSectionSubscribers(String email, String password, int garedeId,int sectionId, int groupIds, String type, String topics_prefix, String status, int currentyear, int last) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ReportResponse> call;
        // Looks up subscribers by grade id, section id and role through filterTopicsBySection.
        call = apiService.filterTopicsBySection(email, password, garedeId, sectionId,groupIds,type, topics_prefix, status, currentyear);
        call.enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {

                if (response.isSuccessful()) {
                    ReportResponse apiResponseResult = response.body();

                    if (apiResponseResult != null) {

                        if (apiResponseResult.getStatusCode() == 200) {

                            if(apiResponseResult.getResult().size() == 0){

                            }else{
                                // Grade, section and role ids for every notification of this batch
                                // come from the first result row.
                                String gradeId = apiResponseResult.getResult().get(0).getGradeId();
                                String sectionId = apiResponseResult.getResult().get(0).getSectionId();
                                String groupId = apiResponseResult.getResult().get(0).getUserRoleId();
                                String userId = apiResponseResult.getResult().get(0).getUserId();

                                System.out.println("title " + title);
                                System.out.println("message " + message);
                                System.out.println("referencelink " + referenceLink);
                                System.out.println("gradeid " + gradeId);
                                System.out.println("sectionid " + sectionId);
                                System.out.println("schoolname " + schoolName);
                                System.out.println("userid " + userId);
                                System.out.println("roleid " + groupId);
                                System.out.println("module internal communication");

                                String name = apiResponseResult.getResult().get(0).getName();

                                System.out.println("topicname "+name);

                                // The title prefix uses the grade and section names saved in
                                // MyPrefs: "5" and "A" give "5A Announcements - " followed by the
                                // form title.
                                FormSubmitter.submitForm(email, password, savedGradeName + savedSectionName + " Announcements - " + title, message, name, referenceLink);

                                Set<String> userId_hashset = new HashSet<>();

                                // Collapses repeated rows for one user into one id.
                                for (int k = 0; k < apiResponseResult.getResult().size(); k++) {
                                    String userid = apiResponseResult.getResult().get(k).getUserId();

                                    if (!userId_hashset.contains(userid)) {
                                        userId_hashset.add(userid);
                                        System.out.println("userIds_hashset" + userId_hashset);
                                    }
                                }

                                String[] Userlist = userId_hashset.toArray(new String[0]);

                                // The last distinct user carries last and the others pass 1, so
                                // only a batch started with last 0 can finish the flow.
                                for(int u = 0; u< Userlist.length; u++){
                                    if(u == Userlist.length-1){
                                        sendNotification(email, password, savedGradeName + savedSectionName + " Announcements - " + title, message, name, referenceLink, schoolName, gradeId, sectionId, Userlist[u], groupId, "internal_communication", last);
                                    }else{
                                        sendNotification(email, password, savedGradeName + savedSectionName + " Announcements - " + title, message, name, referenceLink, schoolName, gradeId, sectionId, Userlist[u], groupId, "internal_communication", 1);
                                    }
                                }
                            }
                        }
                    } else {

                        if (getActivity() == null) {

                        } else {
                            Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                        try {

                            if (getActivity() == null) {

                            } else {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {

                            if (getActivity() == null) {

                            } else {
                                Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {

                        if (response.body() != null || getActivity() == null) {

                        } else {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {

                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();

                    if (getActivity() == null) {

                    } else {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    if (getActivity() == null) {

                    } else {
                        Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


    }

    /**
     * Looks up users of a role and keeps those whose underscore-separated grade field contains
     * igradeid. When the lookup is empty, or no user has the grade, only a call with last 0
     * finishes the flow. Otherwise the batch ends with a notification flagged with last.
     */
    private void sendToGradeUsers(String email, String password, int roleId, String module, String topicName, String groupPrefix, String status, int currentYear, int last, String igradeid) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ReportResponse> call;
        // Queries filterTopicsBySectionIds by role alone; the grade filter runs on the client
        // below.
        call = apiService.filterTopicsBySectionIds(email, password, roleId, module, topicName, groupPrefix, status, currentYear);
        call.enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {

                if (response.isSuccessful()) {
                    ReportResponse apiResponseResult = response.body();

                    if (apiResponseResult != null) {

                        if (apiResponseResult.getStatusCode() == 200) {

                            if(apiResponseResult.getResult().size() == 0){
                                // Same finishing steps as the other lookups, except that the
                                // progress bar is not touched here.
                                if(last == 0 && getContext() != null){
                                    databaseHelper = new DatabaseHelper(getContext());
                                    openDatabase();
                                    createFileTable();
                                    clearStoredFiles();
                                    database.close();
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.remove("ic_title");
                                    editor.remove("ic_message");
                                    editor.remove("ic_referencelink");
                                    editor.apply();
                                    editor.commit();

                                    FragmentActivity activity = getActivity();
                                    if (activity != null) {
                                        Toast.makeText(activity, "Posted successfully", Toast.LENGTH_SHORT).show();
                                        BelnoLorFragment fragment = new BelnoLorFragment();
                                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                        fragmentTransaction.replace(R.id.content_frame, fragment);
                                        fragmentTransaction.commit();
                                    }
                                }
                            }else{
                                // The role id of the first row is used for every notification of
                                // the batch.
                                String groupid = apiResponseResult.getResult().get(0).getUserRoleId();
                                String userid = apiResponseResult.getResult().get(0).getUserId();

                                System.out.println("title " + title);
                                System.out.println("message " + message);
                                System.out.println("referencelink " + referenceLink);
                                System.out.println("schoolname " + schoolName);
                                System.out.println("userid " + userid);
                                System.out.println("roleid " + groupid );
                                System.out.println("module internal communication");

                                String name = apiResponseResult.getResult().get(0).getName();
                                FormSubmitter.submitForm(email, password, savedGradeName + savedSectionName + " Announcements - " + title, message, name, referenceLink);

                                Set<String> userId_hashset = new HashSet<>();

                                for (int k = 0; k < apiResponseResult.getResult().size(); k++) {
                                    String userids = apiResponseResult.getResult().get(k).getUserId();
                                    // Each row's grade field lists grades joined by underscores:
                                    // "3_5_7" with igradeid "5" matches on the second value, while
                                    // "15" does not match "5" because values are compared whole.
                                    String[] values = apiResponseResult.getResult().get(k).getGradeId().split("_");
                                    // Only users whose grade list contains the requested grade
                                    for (String value1 : values) {
                                        if (value1.equals(igradeid)) {
                                            System.out.println("Found: " + value1);
                                            if (!userId_hashset.contains(userids)) {
                                                userId_hashset.add(userids);
                                                System.out.println("userIds_hashset" + userId_hashset);
                                            }
                                        }
                                    }
                                }

                                String[] Userlist = userId_hashset.toArray(new String[0]);
                                // No user has the grade: the reply is taken as an empty one, so
                                // last 0 still finishes the flow.
                                if (Userlist.length == 0) {
                                    // Clears the reply's result list and runs this callback again
                                    // with the same response, which then takes the empty branch;
                                    // this needs the result list to be mutable.
                                    apiResponseResult.getResult().clear();
                                    onResponse(call, response);
                                }

                                for(int u = 0; u< Userlist.length; u++){
                                    if(u == Userlist.length-1){
                                        // Grade and section go out as null, since users here are
                                        // matched by grade list and not by one section.
                                        sendNotification(email, password, savedGradeName + savedSectionName + " Announcements - " + title, message, name, referenceLink, schoolName, null, null, Userlist[u], groupid, "internal_communication", last);
                                    }else{
                                        sendNotification(email, password, savedGradeName + savedSectionName + " Announcements - " + title, message, name, referenceLink, schoolName, null, null, Userlist[u], groupid, "internal_communication", 1);
                                    }
                                }
                            }
                        }
                    } else {

                        if (getActivity() == null) {

                        } else {
                            Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                        try {

                            if (getActivity() == null) {

                            } else {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {

                            if (getActivity() == null) {

                            } else {
                                Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {

                        if (response.body() != null || getActivity() == null) {

                        } else {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {

                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();

                    if (getActivity() == null) {

                    } else {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    if (getActivity() == null) {

                    } else {
                        Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Looks up subscribers by role alone and notifies each distinct user, tagging the notification
     * with the saved grade and section ids. Like sendToSectionSubscribers, the final notification
     * of a non-empty batch passes last on.
     */
    private void sendToSectionUsers(String email, String password, int roleId, String topicName, String status, String module, int currentYear, int last) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ReportResponse> call;
        // Looks up by role, with the school name as topic, through filterTopicsBySchool.
        call = apiService.filterTopicsBySchool(email, password, roleId, topicName, status, module, currentYear);
        call.enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {

                if (response.isSuccessful()) {
                    ReportResponse apiResponseResult = response.body();

                    if (apiResponseResult != null) {

                        if (apiResponseResult.getStatusCode() == 200) {

                            if(apiResponseResult.getResult().size() == 0){

                            }else{
                                String groupid = apiResponseResult.getResult().get(0).getUserRoleId();
                                String userid = apiResponseResult.getResult().get(0).getUserId();

                                System.out.println("message " + message);
                                System.out.println("referencelink " + referenceLink);
                                System.out.println("schoolname " + schoolName);
                                System.out.println("userid " + userid);
                                System.out.println("roleid " + groupid);
                                System.out.println("module internal communication");

                                String name = apiResponseResult.getResult().get(0).getName();
                                System.out.println("topicname "+name);
                                FormSubmitter.submitForm(email, password, savedGradeName + savedSectionName + " Announcements - " + title, message, name, referenceLink);

                                Set<String> userId_hashset = new HashSet<>();

                                // Collapses repeated rows for one user into one id.
                                for (int k = 0; k < apiResponseResult.getResult().size(); k++) {
                                    String userids = apiResponseResult.getResult().get(k).getUserId();

                                    if (!userId_hashset.contains(userids)) {
                                        userId_hashset.add(userids);
                                        System.out.println("userIds_hashset" + userId_hashset);
                                    }
                                }

                                String[] Userlist = userId_hashset.toArray(new String[0]);

                                for(int u = 0; u< Userlist.length; u++){
                                    if(u == Userlist.length-1){
                                        // Every notification carries the saved grade and section
                                        // ids from MyPrefs.
                                        sendNotification(email, password, savedGradeName + savedSectionName + " Announcements - " + title, message, name, referenceLink, schoolName, String.valueOf(savedGradeId),String.valueOf(savedSectionId), Userlist[u], groupid, "internal_communication", last);
                                    }else{
                                        sendNotification(email, password, savedGradeName + savedSectionName + " Announcements - " + title, message, name, referenceLink, schoolName, String.valueOf(savedGradeId), String.valueOf(savedSectionId), Userlist[u], groupid, "internal_communication", 1);
                                    }
                                }
                            }
                        }
                    } else {

                        if (getActivity() == null) {

                        } else {
                            Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                        try {

                            if (getActivity() == null) {

                            } else {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {

                            if (getActivity() == null) {

                            } else {
                                Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {

                        if (response.body() != null || getActivity() == null) {

                        } else {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {

                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();

                    if (getActivity() == null) {

                    } else {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    if (getActivity() == null) {

                    } else {
                        Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Sends one notification to one user. On a 200 reply with last 0 it runs the finishing
     * routine; other successful calls change nothing on screen, and errors only show toasts.
     */
    private void sendNotification(String email, String password, String notificationTitle, String message, String topicName, String refernceLink, String schoolName, String gradeId, String sectionId, String userId, String groupId,String module,int last) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.sendNotification(email, password, notificationTitle, message,topicName, refernceLink, schoolName, gradeId, sectionId, userId, groupId,module);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {
                    ApiResponse apiResponseResult = response.body();

                    if (apiResponseResult != null) {

                        if (apiResponseResult.getStatusCode() == 200) {

                            // getContext() is null once the fragment is detached, and then the
                            // finishing routine is skipped.
                            if(last == 0 && getContext() != null){
                                progressBar.setVisibility(View.GONE);
                                databaseHelper = new DatabaseHelper(getContext());
                                openDatabase();
                                createFileTable();
                                clearStoredFiles();
                                database.close();
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.remove("ic_title");
                                editor.remove("ic_message");
                                editor.remove("ic_referencelink");
                                editor.apply();
                                editor.commit();

                                FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    Toast.makeText(activity, "Posted successfully", Toast.LENGTH_SHORT).show();
                                    // The new instance reads MyPrefs afresh and, with store_ic and
                                    // the draft keys cleared, shows an empty form.
                                    BelnoLorFragment fragment = new BelnoLorFragment();
                                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(R.id.content_frame, fragment);
                                    fragmentTransaction.commit();
                                }
                            }
                        }
                    } else {

                        if (getActivity() == null) {

                        } else {
                            Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                        try {

                            if (getActivity() == null) {

                            } else {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {

                            if (getActivity() == null) {

                            } else {
                                Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {

                        if (response.body() != null || getActivity() == null) {

                        } else {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();

                    if (getActivity() == null) {

                    } else {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    if (getActivity() == null) {

                    } else {
                        Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Offers the camera or the file picker. The choice is matched by its label text, so renaming
     * an option needs the comparison changed too.
     */
    private void showAttachmentDialog() {

        final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle("Add Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    // pendingPhotoOption records which option started the current attachment
                    // action.
                    pendingPhotoOption = "Take Photo";
                    openCamera();
                } else if (options[item].equals("Choose from Library")) {
                    pendingPhotoOption = "Choose from Library";
                    openFilePicker();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Saves the current form text under the draft keys and opens CameraICActivity without a result
     * callback. initViews restores these keys when IC_file is 1.
     */
    private void openCamera() {

        title = titleText.getText().toString().trim();
        message = messageText.getText().toString().trim();
        referenceLink = urlText.getText().toString().trim();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ic_title", title);
        editor.putString("ic_message", message);
        editor.putString("ic_referencelink", referenceLink);
        // The draft keys are written by both apply and commit.
        editor.apply();
        editor.commit();

        Intent intentCamera = new Intent(getContext(), CameraICActivity.class);
        startActivity(intentCamera);
    }

    /**
     * Decodes the image at the URI, re-encodes it as JPEG and leaves the Base64 text in
     * encodedContent and the bytes in fileBytes. Callers read those fields straight after the
     * call. When the image cannot be read, encodedContent is set to null.
     */
    public void encodeImageUri(Uri uri) {
        // Records the last URI handed to an encoder.
        currentUriString = uri.toString();

        InputStream inputStream = null;
        Bitmap bmp = null;
        try {
            inputStream = getContext().getContentResolver().openInputStream(uri);
            // decodeStream returns null for data it cannot decode, which leads to the null result
            // below.
            bmp = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (bmp == null) {
            encodedContent = null;
            return;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Whatever the source format, the bytes produced are JPEG at quality 50.
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        fileBytes = stream.toByteArray();

        // Base64.DEFAULT wraps the output with line breaks.
        encodedContent = Base64.encodeToString(fileBytes, Base64.DEFAULT);
        Log.d("!!!", encodedContent);
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the document's raw bytes and leaves the Base64 text in encodedContent and the bytes in
     * fileBytes. On any exception encodedContent is left null and fileBytes keeps its last value.
     */
    public void encodeContentUri(Uri uri) {
        currentUriString = uri.toString();

        // try-with-resources closes the stream on both the success and the failure path.
        try (InputStream inputStream = getContext().getContentResolver().openInputStream(uri)) {
            fileBytes = readStream(inputStream);
            encodedContent = Base64.encodeToString(fileBytes, Base64.DEFAULT);
            Log.d("!!!", encodedContent);
        } catch (Exception e) {
            encodedContent = null;
            e.printStackTrace();
            Log.d("error", "onActivityResult: " + e.toString());
        }
    }

    /**
     * Copies the stream into memory in chunks of up to 1024 bytes until read returns -1; a
     * 2,500-byte file usually arrives as 1024, 1024 and 452 bytes. The caller opens and closes the
     * stream.
     */
    public byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuff = new ByteArrayOutputStream();
        int buffSize = 1024;
        byte[] buff = new byte[buffSize];

        int len = 0;
        while ((len = inputStream.read(buff)) != -1) {
            byteBuff.write(buff, 0, len);
        }
        return byteBuff.toByteArray();
    }


    /**
     * Unlocks the navigation drawer, sets the activity title, inflates belnolor_fragment without
     * attaching it and runs initViews on it before returning; the fragment container attaches the
     * view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NavigationActivity.unlockDrawer();
        // Setting title bar
        getActivity().setTitle(R.string.internalcommincations);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.belnolor_fragment, container, false);
        initViews(view);
        return view;
    }
}
