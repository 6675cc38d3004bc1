/*
 * Shows a teacher's drafted eLog periods as a preview list and publishes them with any stored
 * attachments. Each getView call rebuilds the full period list as JSON, rereads settings from the
 * shared preferences, loads every row of the local elog_files table into the last row's attachment
 * table and Base64-encodes those files into filesArray. The submit button posts both arrays, and
 * after a status 200 reply the prefs role decides which recipient lookups run; each lookup then
 * sends one notification request per distinct user it keeps. A completion step reached with
 * counter 0 empties the local add_elog and elog_files tables, drops the saved note and returns to
 * NavigationActivity three seconds later. Fields such as the prefs copies, database, cursor and
 * encodedFile are shared between getView, the encode helpers and the network callbacks.
 */
package app.elog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.eLog.PreviewaddeLogTeacherActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.analytics.FormSubmitter;

import app.model.ReportResponse;
import app.model.ApiResponse;

/**
 * Backs an AdapterView with one row per entry in periods. subjectIds, learnEngageList and
 * activityList are read at the same indexes as periods and must hold at least periods.size()
 * entries, or getView throws while building elogArray. The adapter keeps the lists it was given
 * and rebuilds each derived value, such as elogArray, filesArray and the prefs copies, on every
 * getView call.
 */
public class ElogPreviewAdapter extends BaseAdapter {
    /**
     * Context for preferences, the database, inflation, toasts and the intents back to
     * NavigationActivity; the network callbacks still use it long after getView has returned.
     */
    private final Activity activity;
    /**
     * Only element 0 of this list and of roleIds, syllabusIds, gradeIds, subjectNames and
     * topicNames is read, as the sender's ids, subject name and topic for the post, so each must
     * hold at least one element.
     */
    ArrayList<Integer> userIds;
    ArrayList<Integer> roleIds;
    ArrayList<Integer> syllabusIds;
    ArrayList<Integer> gradeIds;
    ArrayList<String> subjectNames;
    ArrayList<String> topicNames;
    /**
     * One object per period with the keys period, subjectId, learningEngage and activity. It is
     * replaced on every getView call, and the submit handler reads this field when clicked, so a
     * post sends the array built by the latest call.
     */
    JSONArray elogArray;

    /**
     * One object per stored attachment with the keys fileType and fileContent, the latter holding
     * Base64 text. Replaced on every getView call; its length at click time decides whether submit
     * may post.
     */
    JSONArray filesArray;
    /**
     * Its size is the row count. Its values fill the period key of elogArray, while the label on
     * screen is the position plus one.
     */
    ArrayList<Integer> periods;
    ArrayList<String> remarks;
    ArrayList<Integer> subjectIds;
    ArrayList<String> learnEngageList;
    ArrayList<String> activityList;
    /**
     * Cursor over elog_files, used only inside getView's try block and closed in its finally.
     */
    Cursor cursor = null;
    DatabaseHelper dbHelper;
    /**
     * Holds whichever handle was stored last: openDatabase stores one opened through the activity,
     * and getView then stores the helper's writable handle. The create and delete helpers run on
     * this field, so it must be open when they are called.
     */
    SQLiteDatabase database;
    /**
     * The attachment row inflated most recently; the handlers of each row capture that row's own
     * local views instead.
     */
    View itemView;
    /**
     * The image popup created last. Its close text dismisses whatever this field holds at click
     * time.
     */
    AlertDialog imageDialog;
    /**
     * periodNumber is position plus one, so the first row reads Period : 1. fileIndex is only the
     * counter of the encoding loop.
     */
    int periodNumber, fileIndex;
    /**
     * Filled from the shared preferences on each getView call and read later by the submit handler
     * and the notification calls; a missing key gives an empty string, which is sent as it is.
     */
    String email, password, gradeName, sectionName, schoolName;

    /**
     * Parsed from the stored file_content text just before each encode call.
     */
    Uri fileUri;
    /**
     * Output slot of encodeFileToBase64 and encodeImageToBase64. getView appends it to
     * encodedFiles right after each call, so the call and the append must stay next to each other.
     */
    String encodedFile;
    /**
     * Bytes of the last file handled: the file as read for documents, the compressed JPEG for
     * images.
     */
    byte[] fileBytes;
    String fileUriString;
    /**
     * fileTypes, fileContents and encodedFiles are parallel lists: index i of each describes the
     * same elog_files row, in the order the cursor returned the rows.
     */
    ArrayList<String> fileTypes = null;
    ArrayList<String> fileContents = null;
    ArrayList<String> encodedFiles = null;
    /**
     * Read from the shared preferences with default 0. role, not the constructor's roleIds, picks
     * the recipient lookups after a post; gradeId and sectionId are also sent with most
     * notifications.
     */
    int gradeId, sectionId, role, syllabusId,schoolId;
    String subjectName, note;
    /**
     * The MyPrefs file in private mode; the completion steps edit it to drop the saved note.
     */
    SharedPreferences prefs;
    /**
     * Academic year from the currentyear key, default 0, passed to every recipient lookup.
     */
    int currentYear;

    /**
     * Stores the list references it is given; Java assignment makes no copy, so changes the caller
     * makes to these lists show on the next getView call.
     */
    public ElogPreviewAdapter(Activity activity, ArrayList<Integer> userIds, ArrayList<Integer> roleIds, ArrayList<Integer> syllabusIds, ArrayList<Integer> gradeIds,
                              ArrayList<String> subjectNames, ArrayList<String> topicNames, ArrayList<Integer> periods, ArrayList<String> remarks, ArrayList<Integer> subjectIds,
                              ArrayList<String> learnEngageList, ArrayList<String> activityList) {
        this.activity = activity;
        this.userIds = userIds;
        this.roleIds = roleIds;
        this.syllabusIds = syllabusIds;
        this.gradeIds = gradeIds;
        this.subjectNames = subjectNames;
        this.topicNames = topicNames;
        this.periods = periods;
        this.remarks = remarks;
        this.subjectIds = subjectIds;
        this.learnEngageList = learnEngageList;
        this.activityList = activityList;

    }

    @Override
    public int getCount() {
        // One row per entry in periods; an empty list draws no row, so no submit button appears.
        return periods.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed period value at that position, not a row object.
        return periods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so an id follows the slot, not the period stored in it.
        return position;
    }

    /**
     * Range silences the lint warning for passing getColumnIndex results to getString. getView
     * binds the row's texts and then, on every call and for any position, rebuilds elogArray,
     * rereads preferences, reloads attachments from elog_files into the table, encodes them into
     * filesArray and sets new click handlers. The table and buttons are visible only on the last
     * row, yet the attachment work runs for each row drawn.
     */
    @SuppressLint("Range")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View preview_view;
        ViewHolder viewHolder;

        // Index 0 is used whatever the position: these are sender values for the post, not per-row
        // data.
        int userId = userIds.get(0);
        int roleId = roleIds.get(0);
        int selectedSyllabusId = syllabusIds.get(0);
        int selectedGradeId = gradeIds.get(0);
        String selectedSubjectName = subjectNames.get(0);
        String topicName = topicNames.get(0);
        // Position 0 gives periodNumber 1 and position 2 gives 3; the label does not come from the
        // periods values.
        periodNumber = position + 1;
        // Per-row values: with three periods, position 2 reads index 2 of subjectIds,
        // learnEngageList and activityList.
        int subjectId = subjectIds.get(position);
        String learneng = learnEngageList.get(position);
        String learnActivity = activityList.get(position);


        // The whole period list is rebuilt on each row draw, so elogArray covers all periods
        // whichever row is drawn. With periods [1, 2] it holds two objects, index 0 for period 1
        // and index 1 for period 2.
        JSONObject eLogInputObject = new JSONObject();
        elogArray = new JSONArray();
        JSONObject object1;
        try {
            for (int index = 0; index < periods.size(); index++) {
                object1 = new JSONObject();
                object1.put("period", periods.get(index));
                object1.put("subjectId", subjectIds.get(index));
                object1.put("learningEngage", learnEngageList.get(index));
                object1.put("activity", activityList.get(index));
                // put at an index fills that slot; as index rises from 0 in order, this appends
                // each period after the one before.
                elogArray.put(index, object1);
            }
            eLogInputObject.put("elogList", elogArray);
        } catch (JSONException e) {
            // A JSON failure is only logged; elogArray keeps the entries added before it.
            e.printStackTrace();
        }

        // Read on every call, so a value changed elsewhere, such as a new note, shows on the next
        // redraw.
        prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Shown on the last row and posted with the eLog; the empty default hides the note line.
        note = prefs.getString("elog_note", "");
        email = prefs.getString("email", "");
        password = prefs.getString("md5_password", "");
        gradeId = prefs.getInt("elog_gradeid", 0);
        sectionId = prefs.getInt("elog_sectionid", 0);
        schoolName = prefs.getString("schoolname", "");
        gradeName = prefs.getString("elog_gradename", "");
        sectionName = prefs.getString("elog_sectionname", "");
        role = prefs.getInt("role", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        schoolId = prefs.getInt("schoolid", 0);
        currentYear = prefs.getInt("currentyear",0);

        // Fresh lists on each call, so attachments from an earlier draw do not carry over before
        // the query refills them.
        fileTypes = new ArrayList<>();
        fileContents = new ArrayList<>();
        encodedFiles = new ArrayList<>();


        // A row view is inflated only when none is recycled; its child views are found once and
        // cached in a ViewHolder kept as the view's tag. A recycled view comes back with its
        // holder, including any attachment rows it already shows.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            preview_view = inflater.inflate(R.layout.preview_teacher_add_elog_items, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.periodText = (TextView) preview_view.findViewById(R.id.period_txt);
            viewHolder.subjectText = (TextView) preview_view.findViewById(R.id.txt_subject);
            viewHolder.learnEngageText = (TextView) preview_view.findViewById(R.id.txt_learn_engag);
            viewHolder.activityText = (TextView) preview_view.findViewById(R.id.txt_learn_activity);
            viewHolder.noteText = (TextView) preview_view.findViewById(R.id.txt_note);
            viewHolder.submitButton = (AppCompatButton) preview_view.findViewById(R.id.submit_btn);
            viewHolder.editButton = (AppCompatButton) preview_view.findViewById(R.id.edit_btn);
            viewHolder.buttonsLayout = (LinearLayout) preview_view.findViewById(R.id.ll_btns);
            viewHolder.rootLayout = (LinearLayout) preview_view.findViewById(R.id.ll_root);
            viewHolder.tableLayout = (TableLayout) preview_view.findViewById(R.id.table_list);


            preview_view.setTag(viewHolder);
        }

        else {
            preview_view = convertView;
            // The tag was set when this view was first inflated, so it holds the ViewHolder for
            // this same view.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An id not listed here gives an empty name.
        if (subjectId == 1) {
            subjectName = "2nd L Tamil";
        } else if (subjectId == 2) {
            subjectName = "English";
        } else if (subjectId == 3) {
            subjectName = "Maths";
        } else if (subjectId == 4) {
            subjectName = "Science";
        } else if (subjectId == 5) {
            subjectName = "EVS";
        } else if (subjectId == 6) {
            subjectName = "Social";
        } else if (subjectId == 7) {
            subjectName = "2nd L Hindi";
        } else if (subjectId == 8) {
            subjectName = "Chemistry";
        } else if (subjectId == 9) {
            subjectName = "Biology";
        } else if (subjectId == 10) {
            subjectName = "Physics";
        } else if (subjectId == 11) {
            subjectName = "Computer Science";
        } else if (subjectId == 12) {
            subjectName = "Informatics Practices";
        } else if (subjectId == 13) {
            subjectName = "Economics";
        } else if (subjectId == 14) {
            subjectName = "Accounts";
        } else if (subjectId == 15) {
            subjectName = "Business Studies";
        } else if (subjectId == 16) {
            subjectName = "Commerce";
        } else if (subjectId == 17) {
            subjectName = "Business Maths";
        } else if (subjectId == 18) {
            subjectName = "2nd Lang French";
        } else if (subjectId == 33) {
            subjectName = "Global Perspectives";
        } else if (subjectId == 34) {
            subjectName = "Information and Communication Technology";
        } else if (subjectId == 35) {
            subjectName = "Environmental Management";
        } else if (subjectId == 37) {
            subjectName = "Dance";
        } else if (subjectId == 38) {
            subjectName = "Music";
        } else if (subjectId == 39) {
            subjectName = "Library";
        } else if (subjectId == 40) {
            subjectName = "P.E";
        } else if (subjectId == 41) {
            subjectName = "Art";
        } else if (subjectId == 42) {
            subjectName = "GPS";
        } else if (subjectId == 43) {
            subjectName = "Clubs";
        } else if (subjectId == 44) {
            subjectName = "Art & Craft";
        } else if (subjectId == 46) {
            subjectName = "Accounting";
        } else if (subjectId == 47) {
            subjectName = "Art and Design";
        } else if (subjectId == 48) {
            subjectName = "PET";
        } else if (subjectId == 49) {
            subjectName = "Yoga";
        } else if (subjectId == 50) {
            subjectName = "Karate";
        } else if (subjectId == 51) {
            subjectName = "CCA/GPS";
        } else if (subjectId == 52) {
            subjectName = "Aerobics/Zumba";
        } else if (subjectId == 53) {
            subjectName = "IIT Physics";
        } else if (subjectId == 54) {
            subjectName = "IIT Chemistry";
        } else if (subjectId == 55) {
            subjectName = "IIT Maths";
        } else if (subjectId == 56) {
            subjectName = "3rd Lang Tamil";
        } else if (subjectId == 57) {
            subjectName = "3rd Lang Hindi";
        }
        else if (subjectId == 32) {
            subjectName = "IT";
        }
        else if (subjectId == 83) {
            subjectName = "Design & Technology";
        }
        else if (subjectId == 84) {
            subjectName = "Psychology";
        }
        else if (subjectId == 85) {
            subjectName = "Computing";
        }
        else if (subjectId == 60) {
            subjectName = "Zumba";
        }
        else {
            subjectName = "";
        }

        // An empty subject name still shows the Subject label with nothing after it.
        viewHolder.periodText.setText("Period : " + periodNumber);
        viewHolder.subjectText.setText("Subject : " + subjectName);
        viewHolder.learnEngageText.setText(learneng);
        viewHolder.activityText.setText(learnActivity);

        // Only the last row carries the note, the attachment table and the buttons. The else
        // branch hides them again because a recycled view that was once the last row still has
        // them visible.
        if (position == getCount() - 1) {
            viewHolder.buttonsLayout.setVisibility(View.VISIBLE);
            viewHolder.tableLayout.setVisibility(View.VISIBLE);
            // A note that is empty or exactly one space counts as none; two spaces would still be
            // shown.
            if (note.isEmpty()||note.equalsIgnoreCase(" ")) {
                viewHolder.noteText.setVisibility(View.GONE);
            } else {
                viewHolder.noteText.setVisibility(View.VISIBLE);
                viewHolder.noteText.setText("Note : " + note);
            }
        } else {
            viewHolder.noteText.setVisibility(View.GONE);
            viewHolder.buttonsLayout.setVisibility(View.GONE);
            viewHolder.tableLayout.setVisibility(View.GONE);
        }

        // Set anew on each draw so the listener uses this row's holder. It greys out and disables
        // the button, then starts NavigationActivity with the extra that selects the add-eLog
        // screen; nothing in this adapter enables it again.
        viewHolder.editButton.setOnClickListener(v -> {
            viewHolder.editButton.setEnabled(false);
            viewHolder.editButton.setBackground(activity.getResources().getDrawable(R.drawable.rounded_shape_grey));
            Intent intent = new Intent(activity, NavigationActivity.class);
            intent.putExtra("addelogteacherfragment", "back_to_addelog_teacher");
            activity.startActivity(intent);
        });


        try {

            // Opening the database through the activity and creating both tables if missing lets
            // the SELECT below run on a first launch, before any attachment was ever stored.
            this.dbHelper = new DatabaseHelper(this.activity);

            this.openDatabase();

            this.createAddElogTable();

            this.createElogFilesTable();

            // Reads every stored attachment, with no filter by period or user and no ORDER BY, so
            // rows come in whatever order SQLite returns.
            String selectQueryFromElogFiles = "SELECT * FROM " + "elog_files" + "";

            // Replaces the handle from openDatabase with the helper's writable one; the query and
            // the finally block use this one.
            database = this.dbHelper.getWritableDatabase();

            fileContents.clear();

            fileTypes.clear();

            encodedFiles.clear();

            this.cursor = this.database.rawQuery(selectQueryFromElogFiles, null);

            // No rows leaves all three lists empty: the table keeps whatever rows it already had
            // and filesArray ends up empty.
            if (this.cursor.getCount() == 0) {
                System.out.println("TTTTT");
            } else if (this.cursor.moveToFirst()) {
                System.out.println("uuuu");
                do {
                    // file_content is read as text and later parsed as a URI, even though the
                    // column is declared BLOB.
                    fileContents.add(cursor.getString(cursor.getColumnIndex("file_content")));
                    fileTypes.add(cursor.getString(cursor.getColumnIndex("file_type")));
                }
                while (cursor.moveToNext());
            }


            // serialNumber indexes the lists from 0; fileNumber is the 1-based number placed in
            // the shown file name.
            int serialNumber = 0;
            int fileNumber = 0;
            // The file table is only rebuilt when stored files were found.
            if (!fileTypes.isEmpty()) {
                viewHolder.tableLayout.removeAllViews();
            }
            String fileName;

            // One table row is added per stored file, in cursor order.
            while (serialNumber < fileTypes.size()) {
                fileNumber++;
                String fileContent = fileContents.get(serialNumber);
                String fileType = fileTypes.get(serialNumber);
                // Inflated with no parent and then added to the table, so each stored file gets
                // its own row.
                itemView = activity.getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                final TextView snoText = (TextView) itemView.findViewById(R.id.sno_text);
                final TextView fileNameText = (TextView) itemView.findViewById(R.id.file_type);
                final TextView uploadText = (TextView) itemView.findViewById(R.id.txt_uploaded);
                final TextView removeText = (TextView) itemView.findViewById(R.id.txt_remove);
                final TableRow tableRow = (TableRow) itemView.findViewById(R.id.tbl_row);

                // The uploaded label is hidden but keeps its space; the serial number is removed
                // from the layout.
                uploadText.setVisibility(View.INVISIBLE);
                snoText.setVisibility(View.GONE);
                // The shown name joins the ids with no separator. With userId 12, prefs syllabusId
                // 3, roleId 4, fileNumber 2 and type pdf it is FILE_12342.pdf; an image type gets
                // the IMG_ prefix instead. A type in neither list leaves the text from the layout.
                if (fileType.equalsIgnoreCase("pdf") || fileType.equalsIgnoreCase("doc") ||
                        fileType.equalsIgnoreCase("docx") || fileType.equalsIgnoreCase("xls") ||
                        fileType.equalsIgnoreCase("xlsx") || fileType.equalsIgnoreCase("txt")) {
                    fileName = "FILE_" + userId + syllabusId + roleId + fileNumber + "." + fileType;
                    fileNameText.setText(fileName);
                } else if (fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg") ||
                        fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("gif")) {
                    System.out.println("BBBBB" + userId + syllabusId + roleId + fileNumber);
                    fileName = "IMG_" + userId + syllabusId + roleId + fileNumber + "." + fileType;
                    fileNameText.setText(fileName);
                }
                viewHolder.tableLayout.addView(itemView);
                // The row index is looked up when clicked, not when the row is built, since
                // earlier removals shift the rows after it.
                removeText.setOnClickListener(v -> {
                    // v is the remove text, and its direct parent is the table row cast here; a
                    // change to the row layout that nests the text deeper breaks this cast.
                    TableRow parentRow = (TableRow) v.getParent();
                    int clicked_index = viewHolder.tableLayout.indexOfChild(parentRow);
                    System.out.println("123INDEX " + clicked_index + fileContent);
                    // getView's finally has already closed the database, so the handler reopens it
                    // and ensures the tables exist before deleting.
                    this.dbHelper = new DatabaseHelper(this.activity);

                    this.openDatabase();

                    this.createAddElogTable();

                    this.createElogFilesTable();

                    String fileDeleteQuery = "DELETE FROM " + "elog_files" + " WHERE file_content = ?";
                    // The DELETE matches on content, so every stored row with the same URI text is
                    // removed together. The list is then drawn again, so getView rebuilds
                    // fileContents, fileTypes and filesArray from what is left stored.
                    this.database.execSQL(fileDeleteQuery, new Object[]{fileContent});
                    this.database.close();
                    // Removes the row at once; notifyDataSetChanged then redraws the list, so the
                    // table and filesArray follow what is left in elog_files.
                    viewHolder.tableLayout.removeViewAt(clicked_index);
                    notifyDataSetChanged();

                });
                // Tapping the name of a jpg, jpeg or png opens a popup that Glide fills from the
                // stored URI text; gif and document names do nothing when tapped.
                fileNameText.setOnClickListener(v -> {
                    if (fileType.equalsIgnoreCase("JPEG") || fileType.equalsIgnoreCase("jpg") ||
                            fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("png"))
                    {
                        System.out.println("FFFF " + fileContent);
                        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                        View view = activity.getLayoutInflater().inflate(R.layout.dialog_imagepopup, null);
                        ImageView imageView = view.findViewById(R.id.imgdia);
                        TextView textclose = view.findViewById(R.id.imgclose);
                        Glide.with(activity).load(fileContent).into(imageView);
                        // The listener reads imageDialog when clicked, by which time the dialog
                        // created just below has been stored there.
                        textclose.setOnClickListener(view1 -> imageDialog.dismiss());
                        dialog.setView(view);
                        imageDialog = dialog.create();
                        imageDialog.show();
                        // Touching outside does not close the popup; only the close text does.
                        imageDialog.setCanceledOnTouchOutside(false);
                    }
                });
                serialNumber++;
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor and the database field are closed whether the query succeeded or failed;
            // every later handler reopens the database itself.
            if (this.cursor != null) {
                this.cursor.close();
            }
            database.close();
        }

        // Second pass over the stored files: each is read through the content resolver and
        // Base64-encoded, documents as they are and images re-encoded as JPEG. One entry goes into
        // encodedFiles per file, keeping it index-aligned with fileTypes.
        JSONObject eLogInputObject3 = new JSONObject();
        filesArray = new JSONArray();
        System.out.println("get_file_content_array + " + fileContents.size());
        for (fileIndex = 0; fileIndex < fileContents.size(); fileIndex++) {
            String fileContent = fileContents.get(fileIndex);
            String fileType = fileTypes.get(fileIndex);

            // The stored text must be a URI the content resolver can open, such as one from a
            // picker.
            fileUri = Uri.parse(fileContent);
            if (fileType.equalsIgnoreCase("pdf") || fileType.equalsIgnoreCase("doc") ||
                    fileType.equalsIgnoreCase("docx") || fileType.equalsIgnoreCase("xls") ||
                    fileType.equalsIgnoreCase("xlsx") || fileType.equalsIgnoreCase("txt")
            ) {
                encodeFileToBase64(fileUri);
            } else if (fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg") ||
                    fileType.equalsIgnoreCase("jpeg") || fileType.equalsIgnoreCase("gif")) {
                encodeImageToBase64(fileUri);
            }
            encodedFiles.add(encodedFile);
        }
        System.out.println("uriencodearray + " + encodedFiles.size());
        // Builds filesArray in the same order as the table rows. A stored pdf and png give two
        // objects, the pdf first, each with its fileType and its encoded fileContent.
        for (int j = 0; j < encodedFiles.size(); j++) {
            try {

                JSONObject fileArrayObject = new JSONObject();
                fileArrayObject.put("fileType", fileTypes.get(j));
                fileArrayObject.put("fileContent", encodedFiles.get(j));

                filesArray.put(fileArrayObject);
                eLogInputObject3.put("fileList", filesArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.e("fileList", filesArray.toString());


        // Copies of this call's index-0 values for the click handler and its callbacks to capture.
        int finalUserId = userId;
        int finalRoleId = roleId;
        int finalSyllabusId = selectedSyllabusId;
        int finalGradeId = selectedGradeId;
        String finalSubjectName = selectedSubjectName;
        String finalTopicName = topicName;
        // Set anew on every draw. filesArray, elogArray, note, email and password are fields, so a
        // click sends the values from the latest getView call, not ones captured for this row.
        viewHolder.submitButton.setOnClickListener(view -> {
            // The button is disabled before the size check. A reply that posts nothing, or the
            // three-file toast, enables it again so the user can send once more.
            viewHolder.submitButton.setEnabled(false);
            viewHolder.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.rounded_shape_grey));
            // Lengths 0 to 3 post; 4 or more only shows the toast, so a post carries at most three
            // attachments.
            if (filesArray.length() == 0 || filesArray.length() == 1 || filesArray.length() == 2 || filesArray.length() == 3) {
                // progressBar is a static field of the preview activity; it is hidden again by a
                // failure, a 400 body or a completion step.
                PreviewaddeLogTeacherActivity.progressBar.setVisibility(View.VISIBLE);

                // A new service object is built for each post.
                ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
                // The posted subject name is subjectNames index 0, not the name mapped from
                // subjectId for display. Both arrays and the note go in the same request, with
                // mobile as the last argument.
                Call<ApiResponse> call = apiService.postElog(email, password, finalUserId, finalRoleId, finalSyllabusId, finalGradeId, finalSubjectName,
                        finalTopicName, note, elogArray, filesArray, "mobile");
                call.enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.isSuccessful()) {
                            ApiResponse loginResponse = response.body();
                            if (loginResponse == null) return;
                            if (loginResponse.getStatusCode() == 200) {
                                // Notify each recipient group; only the last request (counter 0) finishes the publish flow.
                                if (role == 2||role == 21) {

                                    System.out.println("Email " + email);
                                    System.out.println("userid " + finalUserId);
                                    System.out.println("roleid " + role);
                                    System.out.println("syllabusid " + syllabusId);
                                    System.out.println("schoolid " + schoolId);
                                    System.out.println("gradeid " + gradeId);

                                    ArrayList<Integer> listdata;
                                    listdata = new ArrayList<Integer>();

                                    // Role ids of the recipient groups; the loop checks both the
                                    // value and the position, so reordering or adding ids changes
                                    // which method each one reaches.
                                    listdata.add(1);
                                    listdata.add(5);
                                    listdata.add(4);


                                    for (int i = 0; i < listdata.size(); i++) {
                                        if (i == listdata.size()-1) {
                                            if(listdata.get(i)==4){
                                                System.out.println("listdata+ids: " + listdata.get(i));
                                                sendElogNotification(email, password, listdata.get(i), "elog", schoolName, "",
                                                        "subscribed", currentYear, 0, String.valueOf(gradeId));
                                            }

                                        } else {
                                            if(listdata.get(i)==1){
                                                System.out.println("listdata+ids: " + listdata.get(i));
                                                sendElogUsers(email, password, gradeId,sectionId,listdata.get(i), "elog", schoolName,
                                                        "subscribed", currentYear, 1);
                                            }
                                            else if(listdata.get(i)==5){
                                                System.out.println("listdata+ids: " + listdata.get(i));
                                                sendElogGroup(email, password, listdata.get(i), schoolName,
                                                        "subscribed", "elog", currentYear, 1);
                                            }
                                        }


                                    }
                                } else if (role == 4) {


                                    System.out.println("Email " + email);
                                    System.out.println("userid " + finalUserId);
                                    System.out.println("roleid " + finalRoleId);
                                    System.out.println("syllabusid " + syllabusId);
                                    System.out.println("schoolid " + schoolId);
                                    System.out.println("gradeid " + gradeId);

                                    ArrayList<Integer> listdata;
                                    listdata = new ArrayList<Integer>();

                                    listdata.add(1);
                                    listdata.add(5);
                                    listdata.add(21);
                                    listdata.add(2);



                                    for (int i = 0; i < listdata.size(); i++) {
                                        if (i == listdata.size()-1) {
                                            if(listdata.get(i)==2){
                                                System.out.println("listdata+ids: " + listdata.get(i));
                                                sendElogFiles(email, password, listdata.get(i), "elog", schoolName, String.valueOf(gradeId),
                                                        String.valueOf(sectionId), null, "subscribed", currentYear, 0);
                                            }

                                        } else {
                                            System.out.println("ids: " + listdata.get(i));
                                            if(listdata.get(i)==1){
                                                sendElogUsers(email, password, gradeId,sectionId,listdata.get(i), "elog", schoolName,
                                                    "subscribed", currentYear, 1);
                                            }
                                           else if(listdata.get(i)==5||listdata.get(i)==21){
                                                sendElogGroup(email, password, listdata.get(i), schoolName,
                                                        "subscribed", "elog", currentYear, 1);
                                            }
                                        }


                                    }
                                }

                            }
                            // Checked apart from the 200 branch: a body with status 400 hides the
                            // progress bar, enables the button again and shows the body's own
                            // status text.
                            if (response.body().getStatusCode() == 400) {
                                if (PreviewaddeLogTeacherActivity.progressBar != null)
                                    PreviewaddeLogTeacherActivity.progressBar.setVisibility(View.INVISIBLE);
                                viewHolder.submitButton.setEnabled(true);
                                viewHolder.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.rounded_shape));
                                if (activity == null) return;
                                Toast.makeText(activity, response.body().getStatus(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (PreviewaddeLogTeacherActivity.progressBar != null)
                                PreviewaddeLogTeacherActivity.progressBar.setVisibility(View.INVISIBLE);
                            viewHolder.submitButton.setEnabled(true);
                            viewHolder.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.rounded_shape));
                            if (response.body() != null) return;
                            if (activity == null) return;
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        if (PreviewaddeLogTeacherActivity.progressBar != null)
                            PreviewaddeLogTeacherActivity.progressBar.setVisibility(View.INVISIBLE);
                        viewHolder.submitButton.setEnabled(true);
                        viewHolder.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.rounded_shape));
                        if (ConnectivityReceiver.isConnected()) {
                            call.cancel();
                            if (activity == null) return;
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                        } else {
                            if (activity == null) return;
                            Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                System.out.println("Please upload only three files");
                Toast.makeText(activity, "Please upload only three files", Toast.LENGTH_SHORT).show();
                viewHolder.submitButton.setEnabled(true);
                viewHolder.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.rounded_shape));
            }
        });


        return preview_view;

    }

    /**
     * Copies the whole stream into memory in chunks of up to 1024 bytes. A 2500-byte file may take
     * reads of 1024, 1024 and 452 bytes before read returns -1; only bytesRead bytes are written
     * each time because a read can fill less than the buffer.
     */
    public byte[] readStreamBytes(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }

        return output.toByteArray();
    }

    /**
     * Base64.DEFAULT inserts a line break every 76 output characters. If reading throws,
     * encodedFile is left empty, so no earlier file's content goes out under this one.
     */
    public void encodeFileToBase64(Uri uri) {
        // fileUriString only records the last URI handled.
        this.fileUriString = uri.toString();
        try {
            // The full file is held in memory before encoding, and the Base64 text is about 4/3 of
            // it: 3000 bytes become 4000 characters before line breaks.
            this.fileBytes = this.readStreamBytes(activity.getContentResolver().openInputStream(uri));
            this.encodedFile = Base64.encodeToString(this.fileBytes, Base64.DEFAULT);
            // Logs the complete encoded text at debug level.
            Log.d("!!!", this.encodedFile);
        } catch (Exception e) {
            this.encodedFile = "";
            e.printStackTrace();
            Log.d("error", "onActivityResult: " + e.toString());
        }

    }

    /**
     * Every image is re-encoded as JPEG at quality 50, whatever its source type. PNG transparency
     * is dropped, and only the first frame of a GIF is decoded. The extension sent alongside stays
     * the original one. An image that can't be opened or decoded is passed over, and encodedFile
     * is left empty, as in encodeFileToBase64.
     */
    public void encodeImageToBase64(Uri imageUri) {
        this.fileUriString = imageUri.toString();
        InputStream imageStream = null;
        try {
            // When the file can't be found the exception is only logged and imageStream stays
            // null, which the decode below turns into a null bitmap.
            imageStream = activity.getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Decodes at full resolution with the default ARGB_8888 config, four bytes per pixel, so a
        // 4000 by 3000 photo needs 48,000,000 bytes before it is compressed.
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
        if (bitmap == null) {
            this.encodedFile = "";
            return;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);

        // The compressed JPEG bytes, not the original file, are what gets encoded and sent.
        byte[] imageBytes = byteArrayOutputStream.toByteArray();

        this.encodedFile = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        // Here fileBytes holds the JPEG bytes, whereas encodeFileToBase64 leaves the file as read.
        this.fileBytes = imageBytes;
        Log.d("!!!", this.encodedFile);
        try {
            // Closing a ByteArrayOutputStream has no effect; the catch is only there because close
            // declares IOException.
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every add_elog row with no filter. The database field must be open and the table
     * present, which is why callers run openDatabase and createAddElogTable first.
     */
    public void deleteAddElogRows() {
        this.database.execSQL("DELETE FROM " + "add_elog" + "");
    }

    /**
     * Deletes every stored attachment row; the same preconditions hold as for deleteAddElogRows.
     */
    public void deleteElogFiles() {
        this.database.execSQL("DELETE FROM " + "elog_files" + "");
    }

    /**
     * Mode 0 is MODE_PRIVATE and the null factory gives the default cursor. With a null activity
     * the field keeps its previous handle.
     */
    public void openDatabase() {
        if (this.activity != null) {
            this.database = this.activity.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, 0, null);
        }

    }

    /**
     * IF NOT EXISTS lets this run on every draw and in each handler without error; a table that
     * already exists keeps its rows and its columns even if this statement is changed.
     */
    public void createAddElogTable() {
        this.database.execSQL("CREATE TABLE IF NOT EXISTS " + "add_elog" + "(" + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + "userid" + " INTEGER, " + "roleid" + " INTEGER, " + "gradeid" + " INTEGER, " + "sectionid" + " INTEGER, " +
                "date" + " VARCHAR, " + "day" + " VARCHAR, " + "period" + " INTEGER, "+ "subject" + " VARCHAR, " + "subjectid" + " INTEGER, " + "learningengage" + " VARCHAR, " + "activity" + " VARCHAR);");
    }

    /**
     * file_type holds the extension text. file_content is declared BLOB, yet getView reads it as a
     * string and parses it as a URI.
     */
    public void createElogFilesTable() {
        this.database.execSQL("CREATE TABLE IF NOT EXISTS " + "elog_files" + "(" + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  " + "file_type" + " VARCHAR, " + "file_content" + " BLOB);");
    }


    /**
     * Fetches recipients and notifies only users whose grade list contains grade_id. An empty
     * result, or one where no user has the grade, with counter 0 ends the publish flow; with
     * counter 1 it does nothing.
     */
    private void sendElogNotification(String email, String password_md5, int role_id, String module, String school_name,
                                      String student_visibility, String notification_status, int current_year, int counter, String grade_id) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        // Looks up recipients for this role id in the eLog module by school, visibility and
        // notification status; the one caller passes role 4, an empty visibility and counter 0.
        Call<ReportResponse> call = apiService.filterTopicsBySectionIds(email, password_md5, role_id, module, school_name, student_visibility, notification_status, current_year);
        call.enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                if (response.isSuccessful()) {
                    ReportResponse loginResponse = response.body();
                    if (loginResponse != null) {
                        if (loginResponse.getStatusCode() == 200) {
                            if (loginResponse.getResult().size() == 0) {

                                // Completion step, shared in shape with sendElogFiles and
                                // submitElog: hide the progress bar, empty both local tables,
                                // forget the note and go back to NavigationActivity.
                                if (counter == 0) {
                                    if (PreviewaddeLogTeacherActivity.progressBar != null)
                                        PreviewaddeLogTeacherActivity.progressBar.setVisibility(View.INVISIBLE);
                                    dbHelper = new DatabaseHelper(activity);

                                    openDatabase();

                                    createAddElogTable();

                                    createElogFilesTable();
                                    deleteAddElogRows();
                                    deleteElogFiles();
                                    // Without elog_note the next getView reads an empty note and
                                    // hides the note line.
                                    SharedPreferences.Editor mypreferences6 = prefs.edit();
                                    mypreferences6.remove("elog_note");
                                    mypreferences6.apply();
                                    mypreferences6.commit();
                                    // For role 4 the saved grade and section names are dropped
                                    // too, so titles built from them later start empty.
                                    if (role == 4) {
                                        SharedPreferences.Editor mypreferences7 = prefs.edit();
                                        mypreferences7.remove("elog_gradename");
                                        mypreferences7.remove("elog_sectionname");
                                        mypreferences7.apply();
                                        mypreferences7.commit();
                                        System.out.println("qwerty1");

                                    }
                                    Toast.makeText(activity, "Published Successfully", Toast.LENGTH_SHORT).show();
                                    // The TimerTask runs on the Timer's own thread after 3000 ms
                                    // and starts NavigationActivity with the same extra as the
                                    // edit button.
                                    final Timer timer = new Timer();
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(activity, NavigationActivity.class);
                                            intent.putExtra("addelogteacherfragment", "back_to_addelog_teacher");
                                            activity.startActivity(intent);
                                        }

                                    }, 3000);
                                }

                            } else {
                                // The first result supplies the user role id and topic name used
                                // for every recipient below.
                                String user_role_id = loginResponse.getResult().get(0).getUserRoleId();
                                String id = loginResponse.getResult().get(0).getUserId();

                                System.out.println("schoolname " + schoolName);
                                System.out.println("module elog");
                                String notification_topic_name = loginResponse.getResult().get(0).getName();
                                System.out.println("topicname " + notification_topic_name);
                                // Grade and section names are joined with no space: grade 5 and
                                // section A give a title that starts 5A, followed by a space and
                                // the fixed eLog suffix.
                                String formtitle = gradeName + sectionName + " " + "eLog - Northbrook Learning";
                                // submitForm is called once per lookup reply, before the per-user
                                // sends, with the title, message and topic name.
                                FormSubmitter.submitForm(email, password_md5, formtitle, "Please check today's eLog", notification_topic_name, "");

                                int userCount = loginResponse.getResult().size();
                                Set<String> userIds_hashset = new HashSet<String>();
                                for (int i = 0; i < userCount; i++) {
                                    String userId_notification = loginResponse.getResult().get(i).getUserId();
                                    String gradeId1 = loginResponse.getResult().get(i).getGradeId();

                                    // gradeId1 is an underscore-separated list. With 3_5_12 and
                                    // grade_id 5 the part 5 matches; with 15_25 nothing matches,
                                    // since each part is compared whole.
                                    String[] array = gradeId1.split("_");
                                    for (String s : array) {

                                        if (s.equals(grade_id)) {
                                            System.out.println("Found: " + s);
                                            // The set drops repeated user ids. Its size decides
                                            // how many submitElog calls follow. Each call passes
                                            // its own user id from the set and user_role_id taken
                                            // from the first result.
                                            if (!userIds_hashset.contains(userId_notification)) {
                                                userIds_hashset.add(userId_notification);
                                                System.out.println("userIds_hashset" + userIds_hashset);
                                            }
                                        }

                                    }

                                }

                                String[] userIds_notification_array = userIds_hashset.toArray(new String[0]);
                                // No recipient has the grade: the reply is taken as an empty one,
                                // so counter 0 still ends the publish flow.
                                if (userIds_notification_array.length == 0) {
                                    loginResponse.getResult().clear();
                                    onResponse(call, response);
                                }
                                // The last id in the array is sent with counter 0 and the rest
                                // with 1, so three users give counters 1, 1, 0. HashSet order is
                                // not defined, so which user gets 0 may differ between runs. The
                                // arguments land in submitElog's token2, userId, id and roleId as
                                // grade id, section id, recipient user id and user role id.
                                for (int a = 0; a < userIds_notification_array.length; a++) {
                                    String schoolName_notification;
                                    if (a == userIds_notification_array.length - 1) {
                                        schoolName_notification = formtitle;
                                        submitElog(email, password_md5, schoolName_notification, "Please check today's eLog", notification_topic_name, "",
                                                schoolName, String.valueOf(gradeId) , String.valueOf(sectionId), userIds_notification_array[a], user_role_id, "elog", 0);
                                    } else {
                                        schoolName_notification = formtitle;
                                        submitElog(email, password_md5, schoolName_notification, "Please check today's eLog", notification_topic_name, "",
                                                schoolName, String.valueOf(gradeId) , String.valueOf(sectionId), userIds_notification_array[a], user_role_id, "elog", 1);
                                    }
                                }

                            }
                        }
                    } else {
                        // A successful response with no body shows no_data_found.
                        Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For 400, 401 and 204, the text from response.errorBody().string() is parsed as JSON and
                    // its "status" is shown. Any parse failure shows server_error instead.
                    if ((response.code() == 400 || response.code() == 401 || response.code() == 204)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(activity, jsonObject.getString("status"), Toast.LENGTH_LONG).show();
                            return;
                        } catch (Exception e) {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (response.body() != null) return;
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {
                // No response arrived: ConnectivityReceiver decides between server_error and
                // internet_disconnected. The progress bar is left as it is.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Looks up recipients by role id and school with no grade filter. An empty result does nothing
     * here. Every distinct user id is notified, and the last one in the array is sent counter 0
     * whatever counter this method got, so a 200 reply to that send runs submitElog's completion
     * step.
     */
    private void sendElogGroup(String email, String password_md5, int role_id, String school_name, String student_visibility, String module,
                               int current_year, int counter) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ReportResponse> call = apiService.filterTopicsBySchool(email, password_md5, role_id, school_name, student_visibility, module, current_year);
        call.enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                if (response.isSuccessful()) {
                    ReportResponse loginResponse = response.body();
                    if (loginResponse != null) {
                        if (loginResponse.getStatusCode() == 200) {
                            if (loginResponse.getResult().size() != 0) {
                                String user_role_id = loginResponse.getResult().get(0).getUserRoleId();
                                String id = loginResponse.getResult().get(0).getUserId();

                                System.out.println("schoolname " + schoolName);
                                System.out.println("module elog");
                                String notification_topic_name = loginResponse.getResult().get(0).getName();
                                System.out.println("topicname " + notification_topic_name);
                                // The title uses the prefs grade and section names, as in
                                // sendElogNotification.
                                String formtitle = gradeName + sectionName + " " + "eLog - Northbrook Learning";
                                FormSubmitter.submitForm(email, password_md5, formtitle, "Please check today's eLog", notification_topic_name, "");

                                int userCount = loginResponse.getResult().size();
                                Set<String> userIds_hashset = new HashSet<String>();
                                for (int i = 0; i < userCount; i++) {
                                    String userId_notification = loginResponse.getResult().get(i).getUserId();

                                    if (!userIds_hashset.contains(userId_notification)) {
                                        userIds_hashset.add(userId_notification);
                                        System.out.println("userIds_hashset" + userIds_hashset);
                                    }


                                }

                                // Same counter pattern as in sendElogNotification: 1 for each user
                                // but the last, 0 for the last.
                                String[] userIds_notification_array = userIds_hashset.toArray(new String[0]);
                                for (int a = 0; a < userIds_notification_array.length; a++) {
                                    String schoolName_notification;
                                    if (a == userIds_notification_array.length - 1) {
                                        schoolName_notification = formtitle;
                                        submitElog(email, password_md5, schoolName_notification, "Please check today's eLog", notification_topic_name, "",
                                                schoolName, String.valueOf(gradeId) , String.valueOf(sectionId), userIds_notification_array[a], user_role_id, "elog", 0);
                                    } else {
                                        schoolName_notification = formtitle;
                                        submitElog(email, password_md5, schoolName_notification, "Please check today's eLog", notification_topic_name, "",
                                                schoolName, String.valueOf(gradeId) , String.valueOf(sectionId), userIds_notification_array[a], user_role_id, "elog", 1);
                                    }
                                }

                            }
                        }
                    } else {
                        Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For 400, 401 and 204 the error body's status text is shown when it parses as
                    // JSON, else server_error.
                    if ((response.code() == 400 || response.code() == 401 || response.code() == 204)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(activity, jsonObject.getString("status"), Toast.LENGTH_LONG).show();
                            return;
                        } catch (Exception e) {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (response.body() != null) return;
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Looks up recipients in one grade and section. Unlike the other lookups it takes the grade
     * and section ids from the first result, both for the title and for each notification, so the
     * title starts with that grade id rather than the grade name.
     */
    private void sendElogUsers(String email, String password_md5, int grade_id, int section_id, int role_id, String module, String school_name, String student_visibility,
                               int current_year, int counter) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ReportResponse> call = apiService.filterTopicsBySection(email, password_md5, grade_id, section_id, role_id, module, school_name, student_visibility, current_year);
        call.enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                if (response.isSuccessful()) {
                    ReportResponse loginResponse = response.body();
                    if (loginResponse != null) {
                        if (loginResponse.getStatusCode() == 200) {
                            if (loginResponse.getResult().size() != 0) {
                                // The grade and section ids arrive as strings from the server and
                                // are passed to submitElog as they are.
                                String gradeId1 = loginResponse.getResult().get(0).getGradeId();
                                String sectionId1 = loginResponse.getResult().get(0).getSectionId();

                                String user_role_id = loginResponse.getResult().get(0).getUserRoleId();
                                String id = loginResponse.getResult().get(0).getUserId();

                                System.out.println("schoolname " + schoolName);
                                System.out.println("module elog");
                                String notification_topic_name = loginResponse.getResult().get(0).getName();
                                System.out.println("topicname " + notification_topic_name);
                                String formtitle = gradeId1 + sectionName + " " + "eLog - Northbrook Learning";
                                FormSubmitter.submitForm(email, password_md5, formtitle, "Please check today's eLog", notification_topic_name, "");

                                int userCount = loginResponse.getResult().size();
                                Set<String> userIds_hashset = new HashSet<String>();
                                for (int i = 0; i < userCount; i++) {
                                    String userId_notification = loginResponse.getResult().get(i).getUserId();

                                    if (!userIds_hashset.contains(userId_notification)) {
                                        userIds_hashset.add(userId_notification);
                                        System.out.println("userIds_hashset" + userIds_hashset);
                                    }


                                }

                                // The last distinct user is sent counter 0, as in sendElogGroup,
                                // so its 200 reply also runs the completion step.
                                String[] userIds_notification_array = userIds_hashset.toArray(new String[0]);
                                for (int a = 0; a < userIds_notification_array.length; a++) {
                                    String schoolName_notification;
                                    if (a == userIds_notification_array.length - 1) {
                                        schoolName_notification = formtitle;
                                        submitElog(email, password_md5, schoolName_notification, "Please check today's eLog", notification_topic_name, "",
                                                schoolName, gradeId1, sectionId1, userIds_notification_array[a], user_role_id, "elog", 0);
                                    } else {
                                        schoolName_notification = formtitle;
                                        submitElog(email, password_md5, schoolName_notification, "Please check today's eLog", notification_topic_name, "",
                                                schoolName, gradeId1, sectionId1, userIds_notification_array[a], user_role_id, "elog", 1);
                                    }
                                }

                            }
                        }
                    } else {
                        Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if ((response.code() == 400 || response.code() == 401 || response.code() == 204)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(activity, jsonObject.getString("status"), Toast.LENGTH_LONG).show();
                            return;
                        } catch (Exception e) {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (response.body() != null) return;
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Lookup used for role 4, with grade and section ids passed as strings; the one caller sends
     * counter 0. An empty result with counter 0 runs the completion step, otherwise every distinct
     * user is notified with the prefs grade and section ids.
     */
    private void sendElogFiles(String email, String password_md5, int role_id, String module, String school_name, String grade_id, String section_id, String student_visibility,
                               String notification_status, int current_year, int counter) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ReportResponse> call = apiService.filterTopicsBySubject(email, password_md5, role_id, module, school_name, grade_id, section_id, student_visibility, notification_status, current_year);
        call.enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                if (response.isSuccessful()) {
                    ReportResponse loginResponse = response.body();
                    if (loginResponse != null) {
                        if (loginResponse.getStatusCode() == 200) {
                            // Unlike sendElogGroup and sendElogUsers, an empty result here can end
                            // the publish flow.
                            if (loginResponse.getResult().size() == 0) {
                                if (counter == 0) {
                                    if (PreviewaddeLogTeacherActivity.progressBar != null)
                                        PreviewaddeLogTeacherActivity.progressBar.setVisibility(View.INVISIBLE);
                                    dbHelper = new DatabaseHelper(activity);

                                    openDatabase();

                                    createAddElogTable();

                                    createElogFilesTable();
                                    deleteAddElogRows();
                                    deleteElogFiles();
                                    SharedPreferences.Editor mypreferences6 = prefs.edit();
                                    mypreferences6.remove("elog_note");
                                    mypreferences6.apply();
                                    mypreferences6.commit();
                                    if (role == 4) {
                                        SharedPreferences.Editor mypreferences7 = prefs.edit();
                                        mypreferences7.remove("elog_gradename");
                                        mypreferences7.remove("elog_sectionname");
                                        mypreferences7.apply();
                                        mypreferences7.commit();
                                        System.out.println("qwerty1");

                                    }
                                    Toast.makeText(activity, "Published Successfully", Toast.LENGTH_SHORT).show();
                                    final Timer timer = new Timer();
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(activity, NavigationActivity.class);
                                            intent.putExtra("addelogteacherfragment", "back_to_addelog_teacher");
                                            activity.startActivity(intent);
                                        }

                                    }, 3000);
                                }
                            } else {
                                String user_role_id = loginResponse.getResult().get(0).getUserRoleId();
                                String id = loginResponse.getResult().get(0).getUserId();

                                System.out.println("schoolname " + schoolName);
                                System.out.println("module elog");
                                String notification_topic_name = loginResponse.getResult().get(0).getName();
                                System.out.println("topicname " + notification_topic_name);
                                // Built from the prefs grade and section names, as in
                                // sendElogNotification.
                                String formtitle = gradeName + sectionName + " " + "eLog - Northbrook Learning";
                                FormSubmitter.submitForm(email, password_md5, formtitle, "Please check today's eLog", notification_topic_name, "");

                                int userCount = loginResponse.getResult().size();
                                Set<String> userIds_hashset = new HashSet<String>();
                                for (int i = 0; i < userCount; i++) {
                                    String userId_notification = loginResponse.getResult().get(i).getUserId();

                                    if (!userIds_hashset.contains(userId_notification)) {
                                        userIds_hashset.add(userId_notification);
                                        System.out.println("userIds_hashset" + userIds_hashset);
                                    }


                                }

                                String[] userIds_notification_array = userIds_hashset.toArray(new String[0]);
                                for (int a = 0; a < userIds_notification_array.length; a++) {
                                    String schoolName_notification;
                                    if (a == userIds_notification_array.length - 1) {
                                        schoolName_notification = formtitle;
                                        submitElog(email, password_md5, schoolName_notification, "Please check today's eLog", notification_topic_name, "",
                                                schoolName, String.valueOf(gradeId) , String.valueOf(sectionId), userIds_notification_array[a], user_role_id, "elog", 0);
                                    } else {
                                        schoolName_notification = formtitle;
                                        submitElog(email, password_md5, schoolName_notification, "Please check today's eLog", notification_topic_name, "",
                                                schoolName, String.valueOf(gradeId) , String.valueOf(sectionId), userIds_notification_array[a], user_role_id, "elog", 1);
                                    }
                                }

                            }
                        }
                    } else {
                        Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if ((response.code() == 400 || response.code() == 401 || response.code() == 204)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(activity, jsonObject.getString("status"), Toast.LENGTH_LONG).show();
                            return;
                        } catch (Exception e) {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (response.body() != null) return;
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends one notification to one recipient. Callers fill token2 with a grade id, userId with a
     * section id, id with the recipient user id and roleId with the user role id. Only a 200 body
     * with counter 0 runs the completion step; counter 1, or another status in a successful body,
     * does nothing further.
     */
    private void submitElog(String email, String password, String form_topic_name, String form_name, String notification_topic_name,
                            String notification_topic_message, String schoolName, String token2, String userId, String id, String roleId, String module, int counter) {
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.sendNotification(email, password, form_topic_name, form_name, notification_topic_name, notification_topic_message,
                schoolName, token2, userId, id, roleId, module);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse loginResponse = response.body();
                    if (loginResponse != null) {
                        if (loginResponse.getStatusCode() == 200) {
                            // Completion step: hide the progress bar, reopen the database, ensure
                            // both tables exist, delete every add_elog and elog_files row, remove
                            // elog_note and, for role 4, the grade and section names, show the
                            // success toast, then return to NavigationActivity 3000 ms later.
                            if (counter == 0) {
                            if (PreviewaddeLogTeacherActivity.progressBar != null)
                                PreviewaddeLogTeacherActivity.progressBar.setVisibility(View.INVISIBLE);
                            dbHelper = new DatabaseHelper(activity);

                            openDatabase();

                            createAddElogTable();

                            createElogFilesTable();
                            deleteAddElogRows();
                            deleteElogFiles();
                            SharedPreferences.Editor mypreferences6 = prefs.edit();
                            mypreferences6.remove("elog_note");
                            mypreferences6.apply();
                            mypreferences6.commit();
                            if (role == 4) {
                                SharedPreferences.Editor mypreferences7 = prefs.edit();
                                mypreferences7.remove("elog_gradename");
                                mypreferences7.remove("elog_sectionname");
                                mypreferences7.apply();
                                mypreferences7.commit();
                                System.out.println("qwerty");

                            }
                            Toast.makeText(activity, "Published Successfully", Toast.LENGTH_SHORT).show();
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(activity, NavigationActivity.class);
                                    intent.putExtra("addelogteacherfragment", "back_to_addelog_teacher");
                                    activity.startActivity(intent);
                                }

                            }, 3000);
                            }
                        }
                    } else {
                        // A successful response with no body shows no_data_found.
                        Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For 400, 401 and 204 the error body's status text is shown when it parses as
                    // JSON, else server_error.
                    if ((response.code() == 400 || response.code() == 401 || response.code() == 204)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(activity, jsonObject.getString("status"), Toast.LENGTH_LONG).show();
                            return;
                        } catch (Exception e) {
                            Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (response.body() != null) return;
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // No response arrived: ConnectivityReceiver decides between server_error and
                // internet_disconnected.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups; stored as the
     * row view's tag.
     */
    private class ViewHolder {
        TextView periodText;
        TextView subjectText;
        TextView learnEngageText;
        TextView activityText;
        TextView noteText;

        AppCompatButton submitButton, editButton;
        /**
         * buttonsLayout wraps the submit and edit buttons and is shown only on the last row.
         */
        LinearLayout buttonsLayout, rootLayout;
        /**
         * The attachment table; getView adds its rows and the remove handlers delete them.
         */
        TableLayout tableLayout;
    }


}
