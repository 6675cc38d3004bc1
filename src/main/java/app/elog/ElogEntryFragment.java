/*
 * Builds a form on which the user logs up to nine periods, each a subject, an engagement text and
 * an activity text, saving each period as a row of the SQLite table add_elog. onCreateView hands
 * the layout to bindViews, which reads the user from MyPrefs and, by role, builds subjects from
 * the stored grade, fetches grades and sections over Retrofit, or swaps in ElogGradeFragment.
 * setupForm wires the spinners, date picker, per-period save and clear buttons, and a submit
 * button that opens a preview activity. Picked attachments pass through filePickerLauncher into
 * the elog_files table. The shared database field and per-period save counters link the handlers.
 */
package app.elog;
import android.os.Bundle;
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
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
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
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import org.json.JSONObject;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;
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

public class ElogEntryFragment extends Fragment {

    /**
     * Engagement inputs for periods one to eight, bound in bindViews to engagement_txt1 through
     * engagement_txt8; period nine's is editNine. Each period's save handler reads and trims its
     * field. Typing in one re-enables that period's save button and moves the visible cursor to
     * it, so a period that was saved and greyed out can be saved again after an edit.
     */
    EditText editOne;
    EditText editTwo;
    EditText editThree;
    EditText editFour;
    EditText editFive;
    EditText editSix;
    EditText editSeven;
    EditText editEight;

    /**
     * Set to today's year, month and day each time the date image is tapped, then passed as the
     * picker's starting date. pickerMonth is zero-based, as Calendar.MONTH is, which is why
     * onDateSet adds one before it builds the date strings and computes the weekday.
     */
    private int pickerYear;
    private int pickerMonth;
    private int pickerDay;

    ArrayList<String> gradeNames2 = null;
    /**
     * gradeIds, sectionNames and sectionIds stay null until bindViews allocates them, so neither
     * loader may run before that. gradeIds runs parallel to gradeNames and sectionIds to
     * sectionNames, each with a placeholder at index 0 whose id is 0, so spinner position p always
     * maps to the id stored at index p.
     */
    ArrayList<Integer> gradeIds = null;
    ArrayList<String> sectionNames = null;
    ArrayList<Integer> sectionIds = null;

    /**
     * The chosen grade and section names, seeded in bindViews from elog_gradename and
     * elog_sectionname and overwritten by the section listeners, which also store them back.
     * gradeName2 alone decides which subject list is built, compared case-insensitively against
     * the names "1" to "10"; any other name falls to the full list.
     */
    String gradeName2;
    String sectionName;

    /**
     * dateText starts as today's date from setupForm, and the period 1 save and the submit handler
     * refuse to go on while it reads "Select date". dayText always carries the six-character
     * prefix "Day : ", which the code strips off to get the weekday stored in day.
     */
    TextView dateText;
    TextView dayText;
    TextView gradeNameText;

    TextView period1Label;
    TextView period2Label;
    TextView period3Label;
    TextView period4Label;
    TextView period5Label;
    TextView period6Label;
    TextView period7Label;
    TextView period8Label;
    TextView period9Label;

    EditText editNine;
    /**
     * The nine subject spinners all get adapters over the same subjectNames list. Their listeners
     * copy subjectNames and subjectIds at the chosen position into the matching period's name and
     * id fields, which the save handlers then bind into add_elog.
     */
    Spinner subjectSpinner1;
    Spinner subjectSpinner2;
    Spinner subjectSpinner3;
    Spinner subjectSpinner4;

    Spinner subjectSpinner5;
    Spinner subjectSpinner6;
    Spinner subjectSpinner7;
    Spinner subjectSpinner8;
    Spinner subjectSpinner9;

    Spinner sectionSpinner;
    /**
     * fileUris, encodedFiles, fileTypes and fileNames are parallel: one entry per accepted file,
     * appended in the same order in one try block. The upload button clears all four before
     * opening the chooser, so during a pick they hold only that pick's files.
     */
    ArrayList<String> fileUris = null;
    ArrayList<String> encodedFiles = null;
    ArrayList<String> fileTypes = null;
    ArrayList<String> fileNames = null;
    /**
     * storedFileTypes and storedFileContents mirror every row of elog_files. They are cleared and
     * refilled after each pick and drive the attachment rows drawn in tableLayout, one row per
     * table row.
     */
    ArrayList<String> storedFileTypes = null;
    ArrayList<String> storedFileContents = null;
    ArrayList<String> namesFifteen = null;

    Spinner gradeSpinner;  // Declare spinner as a class-level variable
    ArrayAdapter<String> gradeAdapter;    // Declare adapter as a class-level variable

    ArrayAdapter<String> sectionAdapter;
    /**
     * The one pair of subject lists every subject spinner reads. Android's ArrayAdapter keeps a
     * reference to the list it is given rather than a copy, so these lists are cleared and
     * refilled in place and the loaders and bindViews fill them before setupForm builds its
     * adapters.
     */
    ArrayList<String> subjectNames = new ArrayList<>();
    ArrayList<Integer> subjectIds = new ArrayList<>();

    /**
     * Free-text note. Submit stores it under elog_note only when it is non-empty, so an empty note
     * leaves whatever earlier note the preferences hold.
     */
    EditText noteEditText;

    /**
     * Twenty clear buttons are declared; bindViews binds and setupForm wires the first nine, one
     * per period. Each wired clear resets its period's spinner and texts and changes that period's
     * newest add_elog row.
     */
    AppCompatButton clearPeriod1Button;
    AppCompatButton clearPeriod2Button;
    AppCompatButton clearPeriod3Button;
    AppCompatButton clearPeriod4Button;
    AppCompatButton clearPeriod5Button;
    AppCompatButton clearPeriod6Button;
    AppCompatButton clearPeriod7Button;
    AppCompatButton clearPeriod8Button;
    AppCompatButton clearPeriod9Button;
    AppCompatButton clearPeriod10Button;
    AppCompatButton clearPeriod11Button;
    AppCompatButton clearPeriod12Button;
    AppCompatButton clearPeriod13Button;
    AppCompatButton clearPeriod14Button;
    AppCompatButton clearPeriod15Button;
    AppCompatButton clearPeriod16Button;
    AppCompatButton clearPeriod17Button;
    AppCompatButton clearPeriod18Button;
    AppCompatButton clearPeriod19Button;
    AppCompatButton clearPeriod20Button;

    /**
     * Made invisible for roles 2, 21 and 4 in bindViews.
     */
    ProgressBar progressBar;

    LinearLayout rootLayout;
    CardView cardOne;
    CardView cardTwo;

    CardView cardThree;
    CardView cardFour;
    CardView cardFive;
    CardView cardSix;
    CardView cardSeven;
    CardView cardEight;
    CardView cardNine;
    /**
     * Holds one inflated file_content_ap row per elog_files row. The pick handlers empty and
     * rebuild it from the table, and each row's remove link deletes its own row from both the
     * table and this layout.
     */
    TableLayout tableLayout;

    /**
     * Trimmed engagement text of periods five to nine and activity text of periods four to nine.
     * The save handlers bind these trimmed strings, not their quote-doubled copies, as SQL
     * parameters, so a quote typed by the user is stored once.
     */
    String learningEngageText5;
    String learningEngageText6;
    String learningEngageText7;
    String learningEngageText8;
    String learningEngageText9;
    String activityText4;
    String activityText5;
    String activityText6;
    String activityText7;
    String activityText8;
    String activityText9;
    /**
     * The explicit zeros match Java's default for int fields, so period1SubjectId, userGradeId and the
     * other counters without an initializer also start at 0.
     */
    int indexOne = 0;
    int indexTwo = 0;
    int indexThree = 0;
    /**
     * Subject ids of periods one to three, set by the spinner listeners from subjectIds at the
     * selected position and bound as the subjectid column on insert and update.
     */
    int period1SubjectId;
    int period2SubjectId;
    int period3SubjectId;
    /**
     * Per-period save counts for periods four to nine. A save increments its count and inserts
     * when the count becomes 1, otherwise it updates. A period's clear resets its count to 0, and
     * choosing a different section resets all of them, so the next save of each period inserts a
     * fresh row.
     */
    int saveCount4 = 0;
    int saveCount5 = 0;
    int saveCount6 = 0;
    int saveCount7 = 0;
    int saveCount8 = 0;
    int saveCount9 = 0;
    /**
     * Read from the gradeid preference. The role 2 and 21 check in bindViews reads that preference
     * again directly when comparing it with elog_gradeid.
     */
    int userGradeId;
    /**
     * From the syllabusid preference: 4 switches the screen title and usage event to glimpses, and
     * only 2 and 3 lead to a subject list being built.
     */
    int syllabusId;
    int fileIndex;
    String period1SubjectName;
    String period2SubjectName;
    String period3SubjectName;
    /**
     * Subject name and id for periods four to nine, filled from the matching spinner exactly as
     * period1SubjectName and period1SubjectId are, and bound on insert and update.
     */
    int subjectId4;
    int subjectId5;
    int subjectId6;
    int subjectId7;
    int subjectId8;
    int subjectId9;
    String subjectName4;
    String subjectName5;
    String subjectName6;
    String subjectName7;
    String subjectName8;
    String subjectName9;
    /**
     * Index of the chosen grade within the response's getGradeBasedSubjects list, found by
     * matching ids. It differs from the spinner position because of the placeholder: with no
     * skipped entries, spinner position 3 gives gradeIndex 2. Skipped entries widen the gap, which
     * is why the search is by id.
     */
    int gradeIndex;
    /**
     * The chosen section's spinner position less the placeholder row: position 3 gives 2.
     */
    int sectionPosition;

    /**
     * Quote-doubled copies of the activity texts, used only in the emptiness checks. Doubling
     * quotes never turns a non-empty string empty or an empty one non-empty, so these checks give
     * the same answer as checking the raw text.
     */
    String escapedActivity5;

    String escapedActivity4;
    String escapedActivity6;
    String escapedActivity7;
    String escapedActivity8;
    String escapedActivity9;
    /**
     * The most recently inflated attachment row. Each row's listeners capture their own final
     * values, so reassigning this field for the next row leaves earlier rows' behaviour unchanged.
     */
    android.view.View contentView;
    ImageView dateImage;
    /**
     * day is the weekday name without the "Day : " prefix; date is the value stored in add_elog,
     * yyyy-MM-dd from setupForm but year-month-day without zero padding once the picker sets it;
     * displayDate is written by both but dateText receives its own string after a pick.
     */
    String day;
    String date;
    String displayDate;
    String gradeName;
    String noteText;
    String selectedOption;
    String dayLabelText;
    String period1LearningText;
    String learningEngageTextPeriod2;
    String learningEngageTextPeriod3;
    String learningEngageTextPeriod4;
    String period1ActivityText;
    String activityTextPeriod2;
    String activityTextPeriod3;
    String escapedPeriod1Activity;
    String activitySqlPeriod2;
    String activitySqlPeriod3;

    /**
     * From the userid preference; bound into every add_elog insert and joined with syllabusId,
     * roleId and a serial into the attachment display names.
     */
    int userId;
    /**
     * Read from preferences, passed to DetailsSubmitter, and passed as the first two arguments of
     * getHomeworkGradeSubject by both loaders.
     */
    String md5Password, email;

    /**
     * Period numbers, each set to its constant just before use and bound as the period column on
     * insert and as the period key of the update, delete and submit statements.
     */
    int period1Number, period2Number, period3, period4, period5, period6, period7, period8, period9;
    DatabaseHelper databaseHelper;
    /**
     * The shared connection. openDatabase closes the previous one before opening a new one. The
     * clear and submit handlers run statements on it without reopening, so they rely on bindViews
     * having opened it before setupForm, or on a pick or remove having left dbHelper's writable
     * database here.
     */
    SQLiteDatabase database;
    /**
     * The image preview dialog last created. Its close text dismisses through this field, which is
     * assigned before show, so the close always acts on the dialog currently showing.
     */
    AlertDialog dialog;
    JSONArray jsonItems;

    /**
     * base64Content and imageUri are set by the encode helpers for the last file processed; token
     * comes from preferences and is passed to DetailsSubmitter.
     */
    String base64Content,imageUri,token;
    byte[] fileBytes;
    String value;
    /**
     * The private MyPrefs file. It supplies user, role, grade and syllabus values and holds the
     * elog_gradename, elog_sectionname, elog_gradeid, elog_sectionid and elog_note entries that
     * this fragment writes and reads back the next time it is created.
     */
    SharedPreferences prefs;
    ArrayList<Integer> idsTen;
    ArrayList<Integer> idsNine;
    ArrayList<Integer> idsEleven;
    ArrayList<Integer> idsThirteen;
    ArrayList<Integer> idsTwelve;
    ArrayList<Integer> idsFourteen;

    ArrayList<String> namesSixteen;
    ArrayList<String> namesSeventeen;
    ArrayList<String> namesEighteen;
    ArrayList<String> namesNineteen;
    ArrayList<String> namesTwenty;
    int indexTen = 1;
    /**
     * roleId picks the bindViews path: 2 or 21, 4, or any other role. gradeId and sectionId are
     * bound into each add_elog insert; they come from the elog_* preferences at startup and from
     * the spinners after a pick.
     */
    int roleId;
    int gradeId;
    int sectionId;

    String period1ActivityInput,period2ActivityInput;
    String period3ActivityInput;
    String period4ActivityInput;
    String period5ActivityInput;
    String period6ActivityInput;
    String period7ActivityInput;
    String period8ActivityInput;
    String period9ActivityInput;

    /**
     * Activity inputs for the nine periods, paired with editOne to editNine. Typing in one shows
     * its cursor and hides its partner's, and after a save both cursors are hidden.
     */
    EditText period1ActivityEditText;
    EditText period2ActivityEditText;
    EditText period3ActivityEditText;
    EditText period4ActivityEditText;
    EditText period5ActivityEditText;
    EditText period6ActivityEditText;
    EditText period7ActivityEditText;
    EditText period8ActivityEditText;
    EditText period9ActivityEditText;

    /**
     * Shared cursor over elog_files, opened by the listing step of a pick and closed in its
     * finally block, so an exception while drawing rows still releases it.
     */
    Cursor cursor = null;

    /**
     * Recreated before each database step in the handlers; its getWritableDatabase is what the
     * pick and remove handlers leave in database afterwards.
     */
    DatabaseHelper dbHelper;
    int rowCount;
    int rowCountNext;
    int keyRowId;
    int dayOfTheWeek;
    String companyName;
    String fileType;
    String fullDatetoApi;
    AppCompatButton saveButton;

    /**
     * Registered as a field initializer, so registration happens while the fragment is
     * constructed. The Activity Result API requires a fragment to register before it is created;
     * registering from a click handler would throw IllegalStateException.
     */
    private ActivityResultLauncher<Intent> filePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {

                @Override
                public void onActivityResult(ActivityResult result) {
                    // Together the two tests accept every result code except RESULT_CANCELED.
                    if (result.getResultCode() == Activity.RESULT_OK || result.getResultCode() != Activity.RESULT_CANCELED) {
                        Intent data = result.getData();
                        System.out.println("2222222222222");
                        // ACTION_GET_CONTENT with multiple selection returns its items in
                        // ClipData; when that is absent, the single picked URI is read from
                        // getData in the branch below.
                        if (data != null) {
                            ClipData clipData = data.getClipData();
                            System.out.println("444444444444");
                            if (clipData != null) {
                                // Multiple files selected
                                System.out.println("555555555555");
                                // Each item is handled on its own: queried for name and size,
                                // checked against the size limit and type, encoded, and appended
                                // to the four pick lists. A failure in one item's query throws out
                                // of the whole handler, leaving the lists with the items already
                                // added.
                                int count = data.getClipData().getItemCount();
                                for (int i = 0; i < count; i++) {
                                    Uri imageUri = data.getClipData().getItemAt(i).getUri();
                                    String wholeFullBackPath = imageUri.getLastPathSegment();
                                    System.out.println("dddd" + imageUri);
                                    System.out.println("eeee" + wholeFullBackPath);
                                    ContentResolver resolver = getContext().getContentResolver();

                                    // The provider's OpenableColumns give the display name and
                                    // byte size. The cursor is read at its first row and closed
                                    // before the name is split, so it is not held across the
                                    // encoding step.
                                    Cursor returnCursor = resolver.query(imageUri, null, null, null, null);
                                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                    returnCursor.moveToFirst();

                                    long size = returnCursor.getLong(sizeIndex) / 1024; // Convert size to KB

                                    String fileName = returnCursor.getString(nameIndex);
                                    returnCursor.close();
                                    // For "My Report.v2.pdf" the base name becomes "My_Report.v2"
                                    // and the type "pdf"; a name with no dot has no type.
                                    int dotIndex = fileName.lastIndexOf(".");
                                    String baseName = (dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName).replaceAll("\\s+","_");
                                    String fileTypeEl  = dotIndex >= 0 ? fileName.substring(dotIndex + 1) : "";
                                    System.out.println("#####"+baseName + fileTypeEl + " " + sizeIndex + " " + size);
                                    // size is whole KB, rounded down by the integer division, so
                                    // the limit admits files below 5,121,024 bytes: 5,121,023
                                    // bytes gives 5000 and passes, while 5,121,024 gives 5001 and
                                    // is refused with a toast.
                                    if (size<=5000){
                                        // Document extensions keep their bytes through
                                        // encodeImageFromUri; image extensions go through
                                        // compressImageFromUri. The match is case-insensitive, so
                                        // "PDF" and "pdf" take the same path. An extension in
                                        // neither group skips both helpers.
                                        if (fileTypeEl.equalsIgnoreCase("pdf") || fileTypeEl.equalsIgnoreCase("doc") || fileTypeEl.equalsIgnoreCase("docx") || fileTypeEl.equalsIgnoreCase("xls") || fileTypeEl.equalsIgnoreCase("xlsx") || fileTypeEl.equalsIgnoreCase("txt")) {
                                            encodeImageFromUri(imageUri);
                                        } else if (fileTypeEl.equalsIgnoreCase("png") || fileTypeEl.equalsIgnoreCase("jpg") ||fileTypeEl.equalsIgnoreCase("jpeg") || fileTypeEl.equalsIgnoreCase("gif")) {
                                            compressImageFromUri(imageUri);
                                        }

                                        try {
                                            // The URI string, not the encoded content, is what
                                            // later goes into elog_files as file_content and what
                                            // Glide loads for a preview.
                                            fileUris.add(imageUri.toString());
                                            // base64Content is read from the field as it stands
                                            // now. When neither helper runs, it keeps whatever
                                            // value it held before this pick.
                                            encodedFiles.add(base64Content);
                                            fileTypes.add(fileTypeEl);
                                            fileNames.add(fileName);
                                            System.out.println("@@@@@@@"+fileUris);
                                        } catch (Exception e) {
                                            Log.e("TAG", "File select error", e);
                                        }
                                    }else {
                                        // A file over the limit is skipped entirely: none of the
                                        // four lists gets an entry, so they stay aligned index by
                                        // index.
                                        Toast.makeText(getActivity(),"Filesize is greater",Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // Runs once after all items are processed. Only this pick's
                                // accepted files are inserted, because the upload button cleared
                                // fileUris before the chooser opened; rows from earlier picks stay
                                // in elog_files alongside them.
                                try {

                                    // fileIndex is a field, so the loop leaves it equal to
                                    // fileUris.size().
                                    for (fileIndex=0; fileIndex<fileUris.size(); fileIndex++) {
                                        // file_content receives the URI string and file_type the
                                        // extension. Each insert opens, ensures the table and
                                        // closes, and a failure here jumps to the outer catch,
                                        // skipping the listing below.
                                        String file_content = fileUris.get(fileIndex);
                                        String filetype = fileTypes.get(fileIndex);
                                        dbHelper = new DatabaseHelper(getContext());
                                        openDatabase();
                                        createElogFilesTable();
                                        String insertSQL = "INSERT INTO elog_files (file_type,file_content) VALUES(?, ?);";

                                        database.execSQL(insertSQL, new Object[]{filetype, file_content});
                                        database.close();
                                    }

                                    // Reopens and ensures the table so the listing works even when
                                    // nothing was inserted, for example when every picked file was
                                    // over the limit.
                                    try {
                                        dbHelper = new DatabaseHelper(getContext());
                                        openDatabase();
                                        createElogFilesTable();

                                        // The raw handle is closed and swapped for dbHelper's
                                        // writable database, which stays in database after the
                                        // listing for the clear, submit and remove handlers.
                                        database.close();
                                        database = dbHelper.getWritableDatabase();
                                        // Cleared before reading so the lists reflect exactly the
                                        // rows now in elog_files, including rows from earlier
                                        // picks.
                                        storedFileContents.clear();
                                        storedFileTypes.clear();
                                        cursor = database.rawQuery("SELECT * FROM elog_files", null);
                                        // With no rows, tableLayout is left as it is rather than
                                        // emptied.
                                        if (cursor.getCount() == 0) {
                                            System.out.println("TTTTT");
                                        } else {
                                            if (cursor.moveToFirst()) {
                                                System.out.println("uuuu");
                                                do {
                                                    // Column indexes are looked up by name, so the
                                                    // column order of SELECT * does not matter here.
                                                    storedFileContents.add(cursor.getString(cursor.getColumnIndex("file_content")));
                                                    storedFileTypes.add(cursor.getString(cursor.getColumnIndex("file_type")));

                                                } while (cursor.moveToNext());

                                                // Every row is rebuilt from the table, which keeps
                                                // the display in step with elog_files after inserts
                                                // from several picks.
                                                tableLayout.removeAllViews();
                                                // The serial is 1-based and forms part of the shown
                                                // name. With userId 7, syllabusId 2, roleId 3 and
                                                // serial 1, a pdf shows as "FILE_7231.pdf", the
                                                // numbers joined with no separator.
                                                int countSerial=0;
                                                for (int i = 0; i < storedFileTypes.size(); i++) {
                                                    countSerial++;

                                                    // type holds the stored URI string and type1 the
                                                    // extension. Both are final so that this row's
                                                    // listeners keep this row's values after the loop
                                                    // moves on.
                                                    tableLayout.setVisibility(View.VISIBLE);
                                                    final String type      = storedFileContents.get(i);
                                                    final String type1     = storedFileTypes.get(i);

                                                    contentView = getLayoutInflater().inflate(R.layout.file_content_ap, null, false);
                                                    //Fill the row
                                                    TextView sno_text = contentView.findViewById(R.id.sno_text);
                                                    TextView file_type = contentView.findViewById(R.id.file_type);
                                                    TextView txt_uploaded = contentView.findViewById(R.id.txt_uploaded);
                                                    TextView txt_remove = contentView.findViewById(R.id.txt_remove);
                                                    TableRow tbl_row = contentView.findViewById(R.id.tbl_row);

                                                    // Rows hide the uploaded marker and the serial
                                                    // column; the serial appears only inside the display
                                                    // name.
                                                    txt_uploaded.setVisibility(View.INVISIBLE);
                                                    sno_text.setVisibility(View.GONE);
                                                    // An extension in neither group leaves file_type
                                                    // with the text the layout gives it.
                                                    if (type1.equalsIgnoreCase("pdf") || type1.equalsIgnoreCase("doc") || type1.equalsIgnoreCase("docx") || type1.equalsIgnoreCase("xls") || type1.equalsIgnoreCase("xlsx") || type1.equalsIgnoreCase("txt")) {
                                                        file_type.setText("FILE_"+userId +""+ syllabusId +""+roleId+""+ countSerial +"."+type1 );
                                                    }else if (type1.equalsIgnoreCase("png") || type1.equalsIgnoreCase("jpg") ||type1.equalsIgnoreCase("jpeg") || type1.equalsIgnoreCase("gif")) {
                                                        System.out.println("CCCC"+userId +""+ syllabusId +""+roleId+""+ countSerial);
                                                        file_type.setText("IMG_"+userId +""+ syllabusId +""+roleId+""+ countSerial +"."+type1 );
                                                    }

                                                    txt_remove.setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            // The position is read from the row at click time,
                                                            // not captured from i, because removing an earlier
                                                            // row shifts later rows down. This needs
                                                            // txt_remove's parent to be the row view added to
                                                            // tableLayout; otherwise indexOfChild returns -1.
                                                            TableRow tableselectedRow = (TableRow) v.getParent();
                                                            int index = tableLayout.indexOfChild(tableselectedRow);
                                                            System.out.println("123INDEX "+ index + type1);

                                                            dbHelper = new DatabaseHelper(getContext());
                                                            openDatabase();
                                                            createElogFilesTable();
                                                            // Deletes by content, so every row holding the same
                                                            // URI string is removed at once, such as one file
                                                            // picked twice.
                                                            database.execSQL("DELETE FROM elog_files WHERE file_content = ?", new Object[]{type});
                                                            database.close();
                                                            // Left open, as after a pick: the periods' clear and
                                                            // submit buttons use database as it stands.
                                                            database = dbHelper.getWritableDatabase();

                                                            tableLayout.removeViewAt(index);

                                                        }
                                                    });

                                                    // Tapping a name previews jpg, jpeg and png files in
                                                    // a dialog; gif and document rows do nothing on tap.
                                                    file_type.setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View view) {
                                                            if (type1.equalsIgnoreCase("JPEG") || type1.equalsIgnoreCase("jpg") || type1.equalsIgnoreCase("jpeg") || type1.equalsIgnoreCase("png")) {
                                                                System.out.println("FFFF " + type1);
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                                LayoutInflater inflater = getActivity().getLayoutInflater();
                                                                View dialogView = inflater.inflate(R.layout.dialog_imagepopup, null);
                                                                ImageView imgDia = (ImageView) dialogView.findViewById(R.id.imgdia);
                                                                TextView imgClose = dialogView.findViewById(R.id.imgclose);

                                                                // Glide loads the image straight from the stored URI
                                                                // string into the dialog's ImageView.
                                                                Glide.with(getActivity())
                                                                        .load(type)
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
                                                                // Taps outside the dialog do not close it; the close
                                                                // text dismisses it.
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
                                        // Listing errors are printed, and the finally block still
                                        // closes the shared cursor.
                                        e.printStackTrace();
                                    } finally {
                                        if (cursor != null) {
                                            cursor.close();
                                        }
                                    }

                                } catch (Exception e) {
                                    // Catches failures of the insert loop; when one occurs the
                                    // listing is skipped and the table keeps its previous rows.
                                    e.printStackTrace();
                                }

                            }
                            else if (data.getData() != null) {
                                // Single file selected
                                System.out.println("6666666666");
                                // Same steps as one ClipData item: name and size from the
                                // provider, the 5000 KB check, encoding chosen by extension, and
                                // the four-list append.
                                Uri resultUri = data.getData();

                                String fullpth = resultUri.getLastPathSegment();
                                System.out.println("dddd" + resultUri);
                                System.out.println("eeee" + fullpth);
                                ContentResolver resolver = getContext().getContentResolver();

                                Cursor returnCursor = resolver.query(resultUri, null, null, null, null);
                                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                returnCursor.moveToFirst();

                                long size = returnCursor.getLong(sizeIndex) / 1024; // Convert size to KB

                                String fileName = returnCursor.getString(nameIndex);
                                returnCursor.close();
                                // Whitespace runs in the base name become single underscores.
                                int dotIndex = fileName.lastIndexOf(".");
                                String baseName = (dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName).replaceAll("\\s+","_");
                                String fileTypeEl = dotIndex >= 0 ? fileName.substring(dotIndex + 1) : "";
                                System.out.println("%%%%%"+baseName + fileTypeEl + " " + sizeIndex + " " + size);
                                if (size<=5000) {
                                    if (fileTypeEl.equalsIgnoreCase("pdf") || fileTypeEl.equalsIgnoreCase("doc") || fileTypeEl.equalsIgnoreCase("docx") || fileTypeEl.equalsIgnoreCase("xls") || fileTypeEl.equalsIgnoreCase("xlsx") || fileTypeEl.equalsIgnoreCase("txt")) {
                                        encodeImageFromUri(resultUri);
                                    } else if (fileTypeEl.equalsIgnoreCase("png") || fileTypeEl.equalsIgnoreCase("jpg") ||fileTypeEl.equalsIgnoreCase("jpeg") || fileTypeEl.equalsIgnoreCase("gif")) {
                                        compressImageFromUri(resultUri);
                                    }

                                    try {
                                        fileUris.add(resultUri.toString());
                                        encodedFiles.add(base64Content);
                                        fileTypes.add(fileTypeEl);
                                        fileNames.add(fileName);
                                        System.out.println("@@@@@@@" + fileUris);
                                    } catch (Exception e) {
                                        Log.e("TAG", "File select error", e);
                                    }
                                }else {
                                    Toast.makeText(getActivity(),"Filesize is greater",Toast.LENGTH_SHORT).show();
                                }
                                // Inserts every entry of fileUris, which after the upload button's
                                // clear holds just this file, or nothing when it was refused.
                                try {

                                    for (fileIndex=0; fileIndex<fileUris.size(); fileIndex++) {
                                        String file_content = fileUris.get(fileIndex);
                                        String filetype = fileTypes.get(fileIndex);
                                        dbHelper = new DatabaseHelper(getContext());
                                        openDatabase();
                                        createElogFilesTable();
                                        String insertSQL = "INSERT INTO elog_files (file_type,file_content) VALUES(?, ?);";

                                        database.execSQL(insertSQL, new Object[]{filetype, file_content});
                                        database.close();
                                    }
                                    // Lists the table in full, as the ClipData path does, so files
                                    // from every earlier pick reappear with the new one.
                                    try {
                                        dbHelper = new DatabaseHelper(getContext());
                                        openDatabase();
                                        createElogFilesTable();

                                        database.close();
                                        database = dbHelper.getWritableDatabase();
                                        storedFileContents.clear();
                                        storedFileTypes.clear();
                                        cursor = database.rawQuery("SELECT * FROM elog_files", null);
                                        if (cursor.getCount() == 0) {
                                            System.out.println("TTTTT");
                                        } else {
                                            if (cursor.moveToFirst()) {
                                                System.out.println("uuuu");
                                                do {
                                                    storedFileContents.add(cursor.getString(cursor.getColumnIndex("file_content")));
                                                    storedFileTypes.add(cursor.getString(cursor.getColumnIndex("file_type")));

                                                } while (cursor.moveToNext());

                                                tableLayout.removeAllViews();
                                                int countSerial=0;
                                                for (int i = 0; i < storedFileTypes.size(); i++) {
                                                    countSerial++;

                                                    tableLayout.setVisibility(View.VISIBLE);
                                                    // type2 holds the URI string and type3 the
                                                    // extension, captured per row for the listeners.
                                                    final String type2     = storedFileContents.get(i);
                                                    final String type3     = storedFileTypes.get(i);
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
                                                        file_type.setText("FILE_"+userId +""+ syllabusId +""+roleId+""+ countSerial +"."+type3 );
                                                    }else if (type3.equalsIgnoreCase("png") || type3.equalsIgnoreCase("jpg") ||type3.equalsIgnoreCase("jpeg") || type3.equalsIgnoreCase("gif")) {
                                                        System.out.println("DDDD"+userId +""+ syllabusId +""+roleId+""+ countSerial);
                                                        file_type.setText("IMG_"+userId +""+ syllabusId +""+roleId+""+ countSerial +"."+type3 );
                                                    }

                                                    txt_remove.setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            TableRow tableselectedRow = (TableRow) v.getParent();
                                                            int index = tableLayout.indexOfChild(tableselectedRow);
                                                            System.out.println("123INDEX "+ index + type3);

                                                            dbHelper = new DatabaseHelper(getContext());
                                                            openDatabase();
                                                            createElogFilesTable();
                                                            // Removes every row with this URI, then the row view
                                                            // at its current index; the handle left in database
                                                            // afterwards is dbHelper's writable one.
                                                            database.execSQL("DELETE FROM elog_files WHERE file_content = ?", new Object[]{type2});
                                                            database.close();
                                                            // Left open, as after a pick: the periods' clear and
                                                            // submit buttons use database as it stands.
                                                            database = dbHelper.getWritableDatabase();

                                                            tableLayout.removeViewAt(index);

                                                        }
                                                    });

                                                    file_type.setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View view) {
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
    /**
     * Grade names for the grade spinner, with "Select Grade" at 0, allocated in bindViews and
     * cleared in place by the loaders.
     */
    ArrayList<String> gradeNames = null;
    TextView labelFive;
    String inputText, inputNote;
    TextView labelOne, labelTwo, labelThree, labelFour, labelSix, labelSeven, labelEight, labelNine;
    CardView card7, card8, card9;
    /**
     * eighthButton and ninthButton are bound to btn_save1 and btn_save2, saveButton3 to
     * saveButton9 to btn_save3 to btn_save9, saveButton1 to submit_btn and eighteenthButton to
     * btn_upload.
     */
    AppCompatButton eighthButton, ninthButton, saveButton3, saveButton4, saveButton5, saveButton6, saveButton7, saveButton8, saveButton9, saveButton1, eighteenthButton;
    /**
     * subjectNames2 and subjectIds2 are subjectNames and subjectIds under the names the loaders
     * fill, so setupForm's spinners list what they load. They are parallel lists: the name at index
     * i is sent as the id at index i. Any edit must add or remove at the same position in both, or
     * every later subject is saved under the wrong id.
     */
    ArrayList<String> subjectNames2 = subjectNames;
    ArrayList<Integer> subjectIds2 = subjectIds;
    ArrayList<String> namesTwo, namesThree, namesFour, namesFive, namesSix;
    ArrayList<Integer> idsTwo, idsThree, idsFour, idsFive, idsSix, idsSeven;
    String escapedPeriod1Learning;
    /**
     * Quote-doubled engagement texts, which, like the escaped activity copies, feed only the
     * emptiness checks. engagement1Text belongs to period seven.
     */
    String engagementText2, escapedEngagement3, escapedEngagement4, escapedEngagement5, escapedEngagement6;
    String engagement1Text, engagement8Escaped, engagement9Escaped;
    String rawActivity4, rawActivity5, rawActivity6;
    // Save counts per period: the first save inserts the period's row, later saves update it
    int indexOneCounter = 0, indexTwoCounter = 0, indexThreeCounter = 0;


    // Sakamoto's method: 0 = Sunday
    public static int dayOfWeek(int d, int m, int y)
    {
        // Month offsets for January to December. m must be 1 to 12, or the lookup t[m - 1] throws
        // ArrayIndexOutOfBoundsException.
        int[] t = {0, 3, 2, 5, 0, 3, 5, 1, 4, 6, 2, 4};
        // For January and February the year is reduced by one, so the current year's leap day,
        // which comes later, is not counted yet. With m = 2, y becomes y - 1 and t[1] = 3 is
        // added.
        y -= m < 3 ? 1 : 0;
        // y + y/4 - y/100 + y/400 adds one day per year plus one per Gregorian leap year. With the
        // month offset and the day of month, the sum mod 7 gives 0 for Sunday through 6 for
        // Saturday, the values onDateSet maps to day names.
        return ( y + y / 4 - y / 100 +
                y / 400 + t[m - 1] + d) % 7;
    }

    private void openFilePicker() {
        // Create an intent to pick a file of MIME type image or application
        String[] mimeTypes = {"image/*", "application/*"};
        Intent intent = new Intent();
        intent.setType("image/*|application/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        // The chooser lets the user pick which app serves the request; its result comes back
        // through filePickerLauncher, not through this method.
        Intent chooserIntent = Intent.createChooser(intent, "Complete action using");
        filePickerLauncher.launch(chooserIntent);
    }

    /**
     * Loads the grades with their sections and wires the grade, section and subject spinners.
     */
    private void loadGrades(String schoolId, String session, int userId, int roleId) {
        // The first two parameters are passed straight through; bindViews supplies the stored
        // email and md5 password for them.
        Call<ApiResponse> call = ApiClientFactory.createApiService()
                .create(ApiService.class)
                .getHomeworkGradeSubject( schoolId, session,
                        userId,roleId );

        // enqueue runs the call in the background and Retrofit delivers the callbacks on the main
        // thread. Each callback checks getActivity because the fragment may have been detached
        // while the request was in flight.
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // ConnectivityReceiver.isConnected decides the message: connected means the server
                // failed, otherwise the device is offline.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A successful response with a body and status code 200 fills the grade spinner;
                // any other status inside a body is ignored by the return below.
                if (response.isSuccessful()) {
                    ApiResponse data = response.body();
                    if (data != null) {
                        if ( data.getStatusCode() == 200 ) {
                            //Set array list data
                            gradeNames.clear();
                            gradeIds.clear();
                            sectionNames.clear();
                            sectionIds.clear();
                            subjectNames.clear();
                            subjectIds.clear();
                            gradeNames .add( 0, "Select Grade" );
                            gradeIds .add( 0, 0 );
                            // Entries missing a name or an id are skipped, so spinner rows and
                            // response entries can fall out of step; the listener below finds the
                            // response entry by id for that reason.
                            for ( int i = 0; i < data.getGradeBasedSubjects().size(); i++) {
                                if (data.getGradeBasedSubjects().get(i).getGrade() != null && data.getGradeBasedSubjects().get(i).getGradeId() != null) {
                                    gradeIds.add(data.getGradeBasedSubjects().get(i).getGradeId());
                                    gradeNames.add(data.getGradeBasedSubjects().get(i).getGrade());
                                    // The adapter and listener are recreated for each valid grade,
                                    // so after the loop the last pair stands, both over the full
                                    // gradeNames list.
                                    gradeAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, gradeNames);
                                    gradeSpinner.setAdapter(gradeAdapter);
                                    gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // ArrayAdapter reports an item's position as its id,
                                            // so id 0 means the placeholder row is selected.
                                            if (gradeSpinner.getSelectedItemId() != 0) {
                                                gradeId = gradeIds.get(position);
                                                gradeName2 = gradeNames.get(position);
                                                System.out.println("grade" + gradeId+gradeName2+position);

                                                // The index of the picked grade in
                                                // getGradeBasedSubjects(), found by its id: entries
                                                // skipped by the null check in the outer loop have
                                                // no spinner row.
                                                for (gradeIndex = 0; !Integer.valueOf(gradeId).equals(data.getGradeBasedSubjects().get(gradeIndex).getGradeId()); gradeIndex++) {
                                                }
                                                // Picking a real grade enables the section spinner
                                                // and resets both the section and subject lists to
                                                // their placeholders before the grade's sections are
                                                // read.
                                                sectionSpinner.setEnabled(true);
                                                sectionNames.clear();
                                                sectionIds.clear();

                                                sectionNames.add(0, "Select Section");
                                                sectionIds.add(0, 0);

                                                subjectNames.clear();
                                                subjectIds.clear();

                                                subjectNames.add("Select Subject");
                                                subjectIds.add(0, 0);
                                                // As with grades, each valid section rebuilds the
                                                // adapter and listener; the last ones cover the full
                                                // section list.
                                                for (int i = 0; i < data.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().size(); i++) {
                                                    if (data.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(i).getSection() != null && data.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(i).getSectionId() != null) {
                                                        sectionIds.add(data.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(i).getSectionId());
                                                        sectionNames.add(data.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(i).getSection());

                                                        sectionAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, sectionNames);
                                                        sectionSpinner.setAdapter(sectionAdapter);

                                                        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                            @Override
                                                            public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                                                                // Again id 0 is the "Select Section" row.
                                                                if (sectionSpinner.getSelectedItemId() != 0) {
                                                                    sectionId = sectionIds.get(position1);
                                                                    sectionName = sectionNames.get(position1);
                                                                    System.out.println("section" + sectionId+sectionName+position1);

                                                                    sectionPosition = sectionSpinner.getSelectedItemPosition() - 1;
                                                                    // Another section's saved periods keep their rows: the
                                                                    // next save of each period inserts this section's own.
                                                                    if (sectionId != prefs.getInt("elog_sectionid", 0))
                                                                        indexOneCounter = indexTwoCounter = indexThreeCounter = saveCount4 = saveCount5 = saveCount6 = saveCount7 = saveCount8 = saveCount9 = 0;
                                                                    // The pick is stored so that the next creation of
                                                                    // this fragment reopens with this grade and section.
                                                                    // apply writes asynchronously, and commit then
                                                                    // writes the same values synchronously.
                                                                    SharedPreferences.Editor editor = prefs.edit();
                                                                    editor.putString("elog_gradename", gradeName2);
                                                                    editor.putString("elog_sectionname", sectionName);
                                                                    editor.putInt("elog_gradeid", gradeId);
                                                                    editor.putInt("elog_sectionid", sectionId);
                                                                    editor.apply();
                                                                    editor.commit();

                                                                    // Reset subject names and IDs
                                                                    subjectNames.clear();
                                                                    subjectIds.clear();

                                                                    // Only syllabusId values 2 and 3 build a subject
                                                                    // list here. For any other value, subjectNames and
                                                                    // subjectIds are still empty from the clear above
                                                                    // when setupForm runs.
                                                                    if (syllabusId == 3|| syllabusId ==2 ) {
                                                                        // Grade names are matched as strings: "1" and "2"
                                                                        // share a list, "3" to "5" another, "6" to "8"
                                                                        // another, "9" and "10" another, and any other name
                                                                        // gets the full list. Each list starts with "Select
                                                                        // Subject" paired with id 0.
                                                                        if ( gradeName2.equalsIgnoreCase("1") || gradeName2.equalsIgnoreCase("2")) {
                                                                            subjectNames.add("Select Subject");
                                                                            subjectNames.add("2nd L Tamil");
                                                                            subjectNames.add("English");
                                                                            subjectNames.add("EVS");
                                                                            subjectNames.add("Maths");
                                                                            subjectNames.add("2nd L Hindi");
                                                                            subjectNames.add("Computer Science");
                                                                            subjectNames.add("PET");
                                                                            subjectNames.add("Yoga");
                                                                            subjectNames.add("Karate");
                                                                            subjectNames.add("Music");
                                                                            subjectNames.add("Dance");
                                                                            subjectNames.add("Art & Craft");
                                                                            subjectNames.add("Library");
                                                                            subjectNames.add("CCA/GPS");
                                                                            subjectNames.add("Aerobics/Zumba");

                                                                            // Ids follow the same order as the names above: for
                                                                            // these grades "EVS" at position 3 sends id 5 and
                                                                            // "Maths" at position 4 sends id 3.
                                                                            subjectIds.add(0);
                                                                            subjectIds.add(1);
                                                                            subjectIds.add(2);
                                                                            subjectIds.add(5);
                                                                            subjectIds.add(3);
                                                                            subjectIds.add(7);
                                                                            subjectIds.add(11);
                                                                            subjectIds.add(48);
                                                                            subjectIds.add(49);
                                                                            subjectIds.add(50);
                                                                            subjectIds.add(38);
                                                                            subjectIds.add(37);
                                                                            subjectIds.add(44);
                                                                            subjectIds.add(39);
                                                                            subjectIds.add(51);
                                                                            subjectIds.add(52);
                                                                        } else if (gradeName2.equalsIgnoreCase("3") ||
                                                                                gradeName2.equalsIgnoreCase("4")
                                                                                || gradeName2.equalsIgnoreCase("5")) {
                                                                            subjectNames.add("Select Subject");
                                                                            subjectNames.add("2nd L Tamil");
                                                                            subjectNames.add("English");
                                                                            subjectNames.add("Maths");
                                                                            subjectNames.add("2nd L Hindi");
                                                                            subjectNames.add("Science");
                                                                            subjectNames.add("Social");
                                                                            subjectNames.add("Computer Science");
                                                                            subjectNames.add("PET");
                                                                            subjectNames.add("Yoga");
                                                                            subjectNames.add("Karate");
                                                                            subjectNames.add("Music");
                                                                            subjectNames.add("Dance");
                                                                            subjectNames.add("Art & Craft");
                                                                            subjectNames.add("Library");
                                                                            subjectNames.add("CCA/GPS");
                                                                            subjectNames.add("Aerobics/Zumba");
                                                                            subjectNames.add("3rd Lang Tamil");
                                                                            subjectNames.add("3rd Lang Hindi");

                                                                            // Position 4 "2nd L Hindi" pairs with id 7 and
                                                                            // position 5 "Science" with id 4, so the ids are not
                                                                            // in ascending order and must be kept position by
                                                                            // position.
                                                                            subjectIds.add(0);
                                                                            subjectIds.add(1);
                                                                            subjectIds.add(2);
                                                                            subjectIds.add(3);
                                                                            subjectIds.add(7);
                                                                            subjectIds.add(4);
                                                                            subjectIds.add(6);
                                                                            subjectIds.add(11);
                                                                            subjectIds.add(48);
                                                                            subjectIds.add(49);
                                                                            subjectIds.add(50);
                                                                            subjectIds.add(38);
                                                                            subjectIds.add(37);
                                                                            subjectIds.add(44);
                                                                            subjectIds.add(39);
                                                                            subjectIds.add(51);
                                                                            subjectIds.add(52);
                                                                            subjectIds.add(56);
                                                                            subjectIds.add(57);
                                                                        }else if (gradeName2.equalsIgnoreCase("6")|| gradeName2.equalsIgnoreCase("7") || gradeName2.equalsIgnoreCase("8")) {
                                                                            // Add subjects for grade 6, 7, 8
                                                                            subjectNames.add("Select Subject");
                                                                            subjectNames.add("2nd L Tamil");
                                                                            subjectNames.add("English");
                                                                            subjectNames.add("Maths");
                                                                            subjectNames.add("2nd L Hindi");
                                                                            subjectNames.add("Science");
                                                                            subjectNames.add("Social");
                                                                            subjectNames.add("2nd Lang French");
                                                                            subjectNames.add("Computer Science");
                                                                            subjectNames.add("PET");
                                                                            subjectNames.add("Yoga");
                                                                            subjectNames.add("Karate");
                                                                            subjectNames.add("Music");
                                                                            subjectNames.add("Dance");
                                                                            subjectNames.add("Art & Craft");
                                                                            subjectNames.add("Library");
                                                                            subjectNames.add("CCA/GPS");
                                                                            subjectNames.add("Aerobics/Zumba");
                                                                            subjectNames.add("3rd Lang Tamil");
                                                                            subjectNames.add("3rd Lang Hindi");
                                                                            subjectNames.add("IIT Physics");
                                                                            subjectNames.add("IIT Chemistry");
                                                                            subjectNames.add("IIT Maths");

                                                                            // Position 7 "2nd Lang French" pairs with id 18, and
                                                                            // the three IIT subjects at the end pair with 53, 54
                                                                            // and 55.
                                                                            subjectIds.add(0);
                                                                            subjectIds.add(1);
                                                                            subjectIds.add(2);
                                                                            subjectIds.add(3);
                                                                            subjectIds.add(7);
                                                                            subjectIds.add(4);
                                                                            subjectIds.add(6);
                                                                            subjectIds.add(18);
                                                                            subjectIds.add(11);
                                                                            subjectIds.add(48);
                                                                            subjectIds.add(49);
                                                                            subjectIds.add(50);
                                                                            subjectIds.add(38);
                                                                            subjectIds.add(37);
                                                                            subjectIds.add(44);
                                                                            subjectIds.add(39);
                                                                            subjectIds.add(51);
                                                                            subjectIds.add(52);
                                                                            subjectIds.add(56);
                                                                            subjectIds.add(57);
                                                                            subjectIds.add(53);
                                                                            subjectIds.add(54);
                                                                            subjectIds.add(55);
                                                                        }
                                                                        else if (gradeName2.equalsIgnoreCase("9") || gradeName2.equalsIgnoreCase("10")) {
                                                                            subjectNames.add("Select Subject");
                                                                            subjectNames.add("2nd L Tamil");
                                                                            subjectNames.add("English");
                                                                            subjectNames.add("Maths");
                                                                            subjectNames.add("2nd L Hindi");
                                                                            subjectNames.add("Science");
                                                                            subjectNames.add("Social");
                                                                            subjectNames.add("2nd Lang French");
                                                                            subjectNames.add("Computer Science");
                                                                            subjectNames.add("PET");
                                                                            subjectNames.add("Yoga");
                                                                            subjectNames.add("Karate");
                                                                            subjectNames.add("Music");
                                                                            subjectNames.add("Dance");
                                                                            subjectNames.add("Library");
                                                                            subjectNames.add("CCA/GPS");
                                                                            subjectNames.add("Aerobics/Zumba");
                                                                            subjectNames.add("3rd Lang Tamil");
                                                                            subjectNames.add("3rd Lang Hindi");
                                                                            subjectNames.add("IIT Physics");
                                                                            subjectNames.add("IIT Chemistry");
                                                                            subjectNames.add("IIT Maths");

                                                                            // This list has no "Art & Craft" name and no id 44,
                                                                            // so both lists drop the same entry and stay
                                                                            // aligned: 22 names pair with 22 ids.
                                                                            subjectIds.add(0);
                                                                            subjectIds.add(1);
                                                                            subjectIds.add(2);
                                                                            subjectIds.add(3);
                                                                            subjectIds.add(7);
                                                                            subjectIds.add(4);
                                                                            subjectIds.add(6);
                                                                            subjectIds.add(18);
                                                                            subjectIds.add(11);
                                                                            subjectIds.add(48);
                                                                            subjectIds.add(49);
                                                                            subjectIds.add(50);
                                                                            subjectIds.add(38);
                                                                            subjectIds.add(37);
                                                                            subjectIds.add(39);
                                                                            subjectIds.add(51);
                                                                            subjectIds.add(52);
                                                                            subjectIds.add(56);
                                                                            subjectIds.add(57);
                                                                            subjectIds.add(53);
                                                                            subjectIds.add(54);
                                                                            subjectIds.add(55);
                                                                        } else {
                                                                            // Any other grade gets the full subject list
                                                                            subjectNames.add("Select Subject");
                                                                            subjectNames.add("2nd L Tamil");
                                                                            subjectNames.add("English");
                                                                            subjectNames.add("Maths");
                                                                            subjectNames.add("Science");
                                                                            subjectNames.add("EVS");
                                                                            subjectNames.add("Social");
                                                                            subjectNames.add("2nd L Hindi");
                                                                            subjectNames.add("Chemistry");
                                                                            subjectNames.add("Biology");
                                                                            subjectNames.add("Physics");
                                                                            subjectNames.add("Computer Science");
                                                                            subjectNames.add("Informatics Practices");
                                                                            subjectNames.add("Economics");
                                                                            subjectNames.add("Accounts");
                                                                            subjectNames.add("Business Studies");
                                                                            subjectNames.add("Commerce");
                                                                            subjectNames.add("Business Maths");
                                                                            subjectNames.add("2nd Lang French");
                                                                            subjectNames.add("PET");
                                                                            subjectNames.add("Yoga");
                                                                            subjectNames.add("Karate");
                                                                            subjectNames.add("Music");
                                                                            subjectNames.add("Dance");
                                                                            subjectNames.add("Art & Craft");
                                                                            subjectNames.add("Library");
                                                                            subjectNames.add("CCA/GPS");
                                                                            subjectNames.add("Aerobics/Zumba");
                                                                            subjectNames.add("3rd Lang Tamil");
                                                                            subjectNames.add("3rd Lang Hindi");
                                                                            subjectNames.add("IIT Physics");
                                                                            subjectNames.add("IIT Chemistry");
                                                                            subjectNames.add("IIT Maths");

                                                                            // Ids 0 to 18 follow the first nineteen names in
                                                                            // order, so "Science" at position 4 sends id 4 and
                                                                            // "2nd Lang French" at 18 sends id 18; the activity
                                                                            // subjects after them reuse the ids of the shorter
                                                                            // lists.
                                                                            subjectIds.add(0);
                                                                            subjectIds.add(1);
                                                                            subjectIds.add(2);
                                                                            subjectIds.add(3);
                                                                            subjectIds.add(4);
                                                                            subjectIds.add(5);
                                                                            subjectIds.add(6);
                                                                            subjectIds.add(7);
                                                                            subjectIds.add(8);
                                                                            subjectIds.add(9);
                                                                            subjectIds.add(10);
                                                                            subjectIds.add(11);
                                                                            subjectIds.add(12);
                                                                            subjectIds.add(13);
                                                                            subjectIds.add(14);
                                                                            subjectIds.add(15);
                                                                            subjectIds.add(16);
                                                                            subjectIds.add(17);
                                                                            subjectIds.add(18);
                                                                            subjectIds.add(48);
                                                                            subjectIds.add(49);
                                                                            subjectIds.add(50);
                                                                            subjectIds.add(38);
                                                                            subjectIds.add(37);
                                                                            subjectIds.add(44);
                                                                            subjectIds.add(39);
                                                                            subjectIds.add(51);
                                                                            subjectIds.add(52);
                                                                            subjectIds.add(56);
                                                                            subjectIds.add(57);
                                                                            subjectIds.add(53);
                                                                            subjectIds.add(54);
                                                                            subjectIds.add(55);
                                                                        }
                                                                    }


                                                                    // Each real section pick opens the database, ensures
                                                                    // add_elog exists and reruns setupForm, which builds
                                                                    // fresh subject adapters over the refilled lists and
                                                                    // rewires every form handler.
                                                                    dbHelper = new DatabaseHelper(getActivity());
                                                                    openDatabase();
                                                                    createAddElogTable();
                                                                    setupForm();
                                                                } else {
                                                                    // The section placeholder is showing, so the subject
                                                                    // spinner gets a fresh adapter over subjectNames,
                                                                    // which then holds only "Select Subject".
                                                                    subjectNames.clear();
                                                                    subjectIds.clear();
                                                                    subjectNames.add("Select Subject");
                                                                    subjectIds.add(0, 0);

                                                                    ArrayAdapter<String> subjectAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
                                                                    subjectSpinner1.setAdapter(subjectAdapter);
                                                                }
                                                            }

                                                            @Override
                                                            public void onNothingSelected(AdapterView<?> parent) {

                                                            }
                                                        });
                                                    }
                                                }
                                            }else {
                                                // If no grade is selected, reset section spinner
                                                sectionNames.clear();
                                                sectionIds.clear();
                                                sectionNames.add(0, "Select Section");
                                                sectionIds.add(0, 0);

                                                sectionAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_textview_viewhomework_admin, sectionNames);
                                                sectionSpinner.setAdapter(sectionAdapter);
                                                // Stays disabled until a real grade is picked.
                                                sectionSpinner.setEnabled(false);

                                                subjectNames.clear();
                                                subjectIds.clear();
                                                subjectNames.add("Select Subject");
                                                subjectIds.add(0, 0);
                                                // Create the adapter and set it to the Spinner
                                                ArrayAdapter<String> subjectAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
                                                subjectSpinner1.setAdapter(subjectAdapter);
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                }
                            }
                        }
                        // Reached after any non-null body, so a status other than 200 shows
                        // nothing.
                        return;
                    } else {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    try {
                        if (getActivity() == null) {
                            return;
                        }
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Other codes show the server message only when there is no body and the
                    // fragment is still attached.
                    if (response.body() != null || getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // loads the grades and their sections into the grade and section spinners
    private void loadGradesAndSections(String schoolName, String sessionKey, int fkAcacalYrId, int fkClassTeacId) {
        // Used when a grade was stored earlier: the same request as loadGrades, but it restores
        // the stored grade and section selections and neither builds subjects nor calls setupForm,
        // since bindViews already did both.
        ApiService downloadService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = downloadService.getHomeworkGradeSubject(schoolName, sessionKey, fkAcacalYrId, fkClassTeacId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();


                } else {

                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse uploadGrade = response.body();
                    if (uploadGrade != null) {
                        if (uploadGrade.getStatusCode() == 200) {
                            // Cleared in place for the adapters that reference these lists; the
                            // subject lists are left alone because bindViews built them from the
                            // stored grade.
                            gradeNames.clear();
                            gradeIds.clear();
                            sectionNames.clear();
                            sectionIds.clear();
                            // Index 0 holds a placeholder with id 0, so real grades start at
                            // spinner position 1.
                            gradeNames.add(0, "Select Grade");
                            gradeIds.add(0, 0);
                            for (int rv = 0; rv < uploadGrade.getGradeBasedSubjects().size(); rv++) {

                                if (uploadGrade.getGradeBasedSubjects().get(rv).getGrade() != null
                                        && uploadGrade.getGradeBasedSubjects().get(rv).getGradeId() != null) {
                                    gradeIds.add(uploadGrade.getGradeBasedSubjects().get(rv).getGradeId());

                                    gradeNames.add(uploadGrade.getGradeBasedSubjects().get(rv).getGrade());

                                    gradeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin,
                                            gradeNames);
                                    gradeSpinner.setAdapter(gradeAdapter);


                                    // Reselects the stored grade by name; getPosition gives -1
                                    // when that name is not in the list.
                                    int spinnerPosition = gradeAdapter.getPosition(prefs.getString("elog_gradename", ""));
                                    gradeSpinner.setSelection(spinnerPosition);

                                    gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // Id 0 is the placeholder, since ArrayAdapter ids are
                                            // positions.
                                            long itemId = gradeSpinner.getSelectedItemId();
                                            if (itemId != 0) {
                                                gradeId = gradeIds.get(position);
                                                gradeName2 = gradeNames.get(position);
                                                System.out.println("grade" + gradeId + gradeName2 + position);
                                                // The response index of the picked grade, found by
                                                // its id: entries missing a name or an id have no
                                                // spinner row.
                                                for (gradeIndex = 0; !Integer.valueOf(gradeId).equals(uploadGrade.getGradeBasedSubjects().get(gradeIndex).getGradeId()); gradeIndex++) {
                                                }

                                                sectionSpinner.setEnabled(true);
                                                sectionNames.clear();
                                                sectionIds.clear();

                                                sectionNames.add(0, "Select Section");
                                                sectionIds.add(0, 0);
                                                for (int sv = 0; sv < uploadGrade.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().size(); sv++) {

                                                    if (uploadGrade.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(sv).getSection() != null
                                                            && uploadGrade.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(sv).getSectionId() != null) {

                                                        sectionIds.add(uploadGrade.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(sv).getSectionId());
                                                        sectionNames.add(uploadGrade.getGradeBasedSubjects().get(gradeIndex).getSectionDetails().get(sv).getSection());

                                                        sectionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin,
                                                                sectionNames);
                                                        sectionSpinner.setAdapter(sectionAdapter);

                                                        // restore the saved section selection

                                                        int spinnerPositionEleven = sectionAdapter.getPosition(prefs.getString("elog_sectionname", ""));
                                                        sectionSpinner.setSelection(spinnerPositionEleven);

                                                        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                            @Override
                                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                                                long selSubId = sectionSpinner.getSelectedItemId();
                                                                if (selSubId != 0) {
                                                                    sectionId = sectionIds.get(position);
                                                                    sectionName = sectionNames.get(position);
                                                                    System.out.println("section" + sectionId + sectionName + position);
                                                                    sectionPosition = sectionSpinner.getSelectedItemPosition() - 1;

                                                                    // Another section's saved periods keep their rows: the
                                                                    // next save of each period inserts this section's own.
                                                                    if (sectionId != prefs.getInt("elog_sectionid", 0))
                                                                        indexOneCounter = indexTwoCounter = indexThreeCounter = saveCount4 = saveCount5 = saveCount6 = saveCount7 = saveCount8 = saveCount9 = 0;
                                                                    // The subject lists were built for the stored grade, so
                                                                    // another grade opens the form again to list its own.
                                                                    boolean otherGrade = !gradeName2.equals(prefs.getString("elog_gradename", ""));
                                                                    SharedPreferences.Editor e = prefs.edit();
                                                                    e.putString("elog_gradename", gradeName2);
                                                                    e.putString("elog_sectionname", sectionName);
                                                                    e.putInt("elog_gradeid", gradeId);
                                                                    e.putInt("elog_sectionid", sectionId);
                                                                    e.apply();
                                                                    e.commit();
                                                                    if (otherGrade) {
                                                                        // The replacement is a new instance placed in
                                                                        // content_frame, so this instance's counters and
                                                                        // lists are discarded with it.
                                                                        getParentFragmentManager().beginTransaction().replace(R.id.content_frame, new ElogEntryFragment()).commit();
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void onNothingSelected(AdapterView<?> parent) {

                                                            }
                                                        });

                                                    }
                                                }
                                            } else {
                                                // On the grade placeholder the sections reset and
                                                // the section spinner is disabled; unlike
                                                // loadGrades, the subject spinner is left as it is.
                                                sectionNames.clear();
                                                sectionIds.clear();
                                                sectionNames.add(0, "Select Section");
                                                sectionIds.add(0, 0);
                                                sectionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview_viewhomework_admin,
                                                        sectionNames);
                                                sectionSpinner.setAdapter(sectionAdapter);
                                                sectionSpinner.setEnabled(false);
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                }

                            }
                        }
                    } else {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
                    try {
                        if (getActivity() == null) {
                            return;
                        } else {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();


                        }
                    } catch (Exception e) {

                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Other codes: a non-null body is ignored, and a missing body shows the server
                    // message if the fragment is attached.
                    ApiResponse downloadResult = response.body();

                    if (downloadResult != null) {
                    } else {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Binds views, loads the user from preferences, records a usage event, allocates the working
     * lists and then chooses a path by role. Any handler that touches the lists depends on this
     * having run, since they are null until here.
     */
    private void bindViews(View view){
        rootLayout = view.findViewById(R.id.elog_add_teacher_root);
        gradeNameText = view.findViewById(R.id.gradename_txt);
        dateText = view.findViewById(R.id.date_txt);
        dayText = view.findViewById(R.id.day_txt);
        dateImage = view.findViewById(R.id.date_img);
        cardFour = view.findViewById(R.id.card_view1);
        labelOne = view.findViewById(R.id.period_text1);
        subjectSpinner1 = view.findViewById(R.id.spinner_subject1);
        editOne = view.findViewById(R.id.engagement_txt1);
        period1ActivityEditText = view.findViewById(R.id.activity_txt1);
        eighthButton = view.findViewById(R.id.btn_save1);
        clearPeriod1Button = view.findViewById(R.id.remove1);
        cardFive = view.findViewById(R.id.card_view2);
        labelTwo = view.findViewById(R.id.period_text2);
        subjectSpinner2 = view.findViewById(R.id.spinner_subject2);
        editTwo = view.findViewById(R.id.engagement_txt2);
        period2ActivityEditText = view.findViewById(R.id.activity_txt2);
        ninthButton = view.findViewById(R.id.btn_save2);
        clearPeriod2Button = view.findViewById(R.id.remove2);
        cardSix = view.findViewById(R.id.card_view3);
        labelThree = view.findViewById(R.id.period_text3);
        subjectSpinner3 = view.findViewById(R.id.spinner_subject3);
        editThree = view.findViewById(R.id.engagement_txt3);
        period3ActivityEditText = view.findViewById(R.id.activity_txt3);
        saveButton3 = view.findViewById(R.id.btn_save3);
        clearPeriod3Button = view.findViewById(R.id.remove3);
        cardSeven = view.findViewById(R.id.card_view4);
        labelFour = view.findViewById(R.id.period_text4);
        subjectSpinner4 = view.findViewById(R.id.spinner_subject4);
        editFour = view.findViewById(R.id.engagement_txt4);
        period4ActivityEditText = view.findViewById(R.id.activity_txt4);
        saveButton4 = view.findViewById(R.id.btn_save4);
        clearPeriod4Button = view.findViewById(R.id.remove4);
        cardEight = view.findViewById(R.id.card_view5);
        labelFive = view.findViewById(R.id.period_text5);
        subjectSpinner5 = view.findViewById(R.id.spinner_subject5);
        editFive = view.findViewById(R.id.engagement_txt5);
        period5ActivityEditText = view.findViewById(R.id.activity_txt5);
        saveButton5 = view.findViewById(R.id.btn_save5);
        clearPeriod5Button = view.findViewById(R.id.remove5);
        cardNine = view.findViewById(R.id.card_view6);
        labelSix = view.findViewById(R.id.period_text6);
        subjectSpinner6 = view.findViewById(R.id.spinner_subject6);
        editSix = view.findViewById(R.id.engagement_txt6);
        period6ActivityEditText = view.findViewById(R.id.activity_txt6);
        saveButton6 = view.findViewById(R.id.btn_save6);
        clearPeriod6Button = view.findViewById(R.id.remove6);
        card7 = view.findViewById(R.id.card_view7);
        labelSeven = view.findViewById(R.id.period_text7);
        subjectSpinner7 = view.findViewById(R.id.spinner_subject7);
        editSeven = view.findViewById(R.id.engagement_txt7);
        period7ActivityEditText = view.findViewById(R.id.activity_txt7);
        saveButton7 = view.findViewById(R.id.btn_save7);
        clearPeriod7Button = view.findViewById(R.id.remove7);
        card8 = view.findViewById(R.id.card_view8);
        labelEight = view.findViewById(R.id.period_text8);
        subjectSpinner8 = view.findViewById(R.id.spinner_subject8);
        editEight = view.findViewById(R.id.engagement_txt8);
        period8ActivityEditText = view.findViewById(R.id.activity_txt8);
        saveButton8 = view.findViewById(R.id.btn_save8);
        clearPeriod8Button = view.findViewById(R.id.remove8);
        card9 = view.findViewById(R.id.card_view9);
        labelNine = view.findViewById(R.id.period_text9);
        subjectSpinner9 = view.findViewById(R.id.spinner_subject9);
        editNine = view.findViewById(R.id.engagement_txt9);
        period9ActivityEditText = view.findViewById(R.id.activity_txt9);
        saveButton9 = view.findViewById(R.id.btn_save9);
        clearPeriod9Button = view.findViewById(R.id.remove9);
        noteEditText = view.findViewById(R.id.ed_note);
        saveButton1 = view.findViewById(R.id.submit_btn);
        progressBar = view.findViewById(R.id.progress);
        eighteenthButton = view.findViewById(R.id.btn_upload);
        tableLayout = view.findViewById(R.id.table_list);
        gradeSpinner = view.findViewById(R.id.spinner_grade);
        sectionSpinner = view.findViewById(R.id.spinner_section);
        // The elog_* values read here are the grade and section bound into inserts until a spinner
        // pick changes them.
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userId = prefs.getInt("userid", 0);
        gradeName = prefs.getString("gradename", "");
        userGradeId = prefs.getInt("gradeid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        roleId = prefs.getInt("role",0);
        gradeId = prefs.getInt("elog_gradeid", 0);
        gradeName2 = prefs.getString("elog_gradename", "");
        sectionId =   prefs.getInt("elog_sectionid", 0);
        sectionName =   prefs.getString("elog_sectionname", "");
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        token = prefs.getString("token", "");

        // Syllabus 4 labels the screen and the usage event as glimpses; every other value uses the
        // eLog title and labels.
        if (syllabusId == 4) {

            getActivity().setTitle(R.string.add_glimpse);

            DetailsSubmitter.submitDetails(( email),
                    (md5Password),
                    (userId),
                    (roleId),
                    "Glimpses",
                    "Post Glimpse",
                    token,
                    "mobile"
            );


        } else {

            getActivity().setTitle(R.string.add_elog);

            DetailsSubmitter.submitDetails(( email),
                    (md5Password),
                    (userId),
                    (roleId),
                    "eLog",
                    "Post eLog",
                    token,
                    "mobile"
            );

        }

        // Allocation must precede the loaders and the pick handler, which clear and fill these
        // lists.
        idsTwo = new ArrayList<>();
        idsThree = new ArrayList<>();
        idsFour = new ArrayList<>();
        idsFive = new ArrayList<>();
        namesTwo = new ArrayList<>();
        namesThree = new ArrayList<>();
        idsSix = new ArrayList<>();
        namesFour = new ArrayList<>();
        idsSeven = new ArrayList<>();
        namesFive = new ArrayList<>();
        namesSix = new ArrayList<>();
        gradeNames = new ArrayList<>();
        gradeIds = new ArrayList<>();
        sectionNames = new ArrayList<>();
        sectionIds = new ArrayList<>();
        encodedFiles = new ArrayList<>();
        fileTypes = new ArrayList<>();
        fileNames = new ArrayList<>();
        fileUris = new ArrayList<>();
        namesFifteen = new ArrayList<>();
        storedFileTypes = new ArrayList<>();
        storedFileContents = new ArrayList<>();

        // Roles 2 and 21 work on the stored grade and section: the grade and section spinners are
        // hidden and subjects are built locally.
        if (roleId == 2 || roleId == 21 ) {

            progressBar.setVisibility(View.INVISIBLE);
            gradeSpinner.setVisibility(View.GONE);
            sectionSpinner.setVisibility(View.GONE);

            // Only continue when the selected elog grade is the user's own grade
            if (prefs.getInt("elog_gradeid", 0) != prefs.getInt("gradeid", 0)) {
                // Returning here skips opening the database and setupForm, so the form's buttons
                // get no handlers on this path.
                return;
            } else {

                // For grade name 7 and section B the header reads "GRADE 7 B".
                gradeNameText.setText("GRADE" + " " + gradeName2 + " " + sectionName);

                // Subject names and their ids depend on the grade
                if (syllabusId == 3 ||
                        syllabusId == 2
                ) {
                    // Same grade grouping and name-to-id pairs as the section listener in
                    // loadGrades and the role 4 branch below; a change to one copy has to be made
                    // in every copy, or the same subject is saved with different ids depending on
                    // the path.
                    if (gradeName2.equalsIgnoreCase("1")|| gradeName2.equalsIgnoreCase("2")) {

                        subjectNames2.add("Select Subject");
                        subjectNames2.add("2nd L Tamil");
                        subjectNames2.add("English");
                        subjectNames2.add("EVS");
                        subjectNames2.add("Maths");
                        subjectNames2.add("2nd L Hindi");
                        subjectNames2.add("Computer Science");
                        subjectNames2.add("PET");
                        subjectNames2.add("Yoga");
                        subjectNames2.add("Karate");
                        subjectNames2.add("Music");
                        subjectNames2.add("Dance");
                        subjectNames2.add("Art & Craft");
                        subjectNames2.add("Library");
                        subjectNames2.add("CCA/GPS");
                        subjectNames2.add("Aerobics/Zumba");

                        subjectIds2.add(0);
                        subjectIds2.add(1);
                        subjectIds2.add(2);
                        subjectIds2.add(5);
                        subjectIds2.add(3);
                        subjectIds2.add(7);
                        subjectIds2.add(11);
                        subjectIds2.add(48);
                        subjectIds2.add(49);
                        subjectIds2.add(50);
                        subjectIds2.add(38);
                        subjectIds2.add(37);
                        subjectIds2.add(44);
                        subjectIds2.add(39);
                        subjectIds2.add(51);
                        subjectIds2.add(52);

                    } else if (gradeName2.equalsIgnoreCase("3") || gradeName2.equalsIgnoreCase("4") || gradeName2.equalsIgnoreCase("5")) {
                        subjectNames2.add("Select Subject");
                        subjectNames2.add("2nd L Tamil");
                        subjectNames2.add("English");
                        subjectNames2.add("Maths");
                        subjectNames2.add("2nd L Hindi");
                        subjectNames2.add("Science");
                        subjectNames2.add("Social");
                        subjectNames2.add("Computer Science");
                        subjectNames2.add("PET");
                        subjectNames2.add("Yoga");
                        subjectNames2.add("Karate");
                        subjectNames2.add("Music");
                        subjectNames2.add("Dance");
                        subjectNames2.add("Art & Craft");
                        subjectNames2.add("Library");
                        subjectNames2.add("CCA/GPS");
                        subjectNames2.add("Aerobics/Zumba");
                        subjectNames2.add("3rd Lang Tamil");
                        subjectNames2.add("3rd Lang Hindi");

                        subjectIds2.add(0);
                        subjectIds2.add(1);
                        subjectIds2.add(2);
                        subjectIds2.add(3);
                        subjectIds2.add(7);
                        subjectIds2.add(4);
                        subjectIds2.add(6);
                        subjectIds2.add(11);
                        subjectIds2.add(48);
                        subjectIds2.add(49);
                        subjectIds2.add(50);
                        subjectIds2.add(38);
                        subjectIds2.add(37);
                        subjectIds2.add(44);
                        subjectIds2.add(39);
                        subjectIds2.add(51);
                        subjectIds2.add(52);
                        subjectIds2.add(56);
                        subjectIds2.add(57);

                    } else if (gradeName2.equalsIgnoreCase("6") || gradeName2.equalsIgnoreCase("7") || gradeName2.equalsIgnoreCase("8")) {
                        subjectNames2.add("Select Subject");
                        subjectNames2.add("2nd L Tamil");
                        subjectNames2.add("English");
                        subjectNames2.add("Maths");
                        subjectNames2.add("2nd L Hindi");
                        subjectNames2.add("Science");
                        subjectNames2.add("Social");
                        subjectNames2.add("2nd Lang French");
                        subjectNames2.add("Computer Science");
                        subjectNames2.add("PET");
                        subjectNames2.add("Yoga");
                        subjectNames2.add("Karate");
                        subjectNames2.add("Music");
                        subjectNames2.add("Dance");
                        subjectNames2.add("Art & Craft");
                        subjectNames2.add("Library");
                        subjectNames2.add("CCA/GPS");
                        subjectNames2.add("Aerobics/Zumba");
                        subjectNames2.add("3rd Lang Tamil");
                        subjectNames2.add("3rd Lang Hindi");
                        subjectNames2.add("IIT Physics");
                        subjectNames2.add("IIT Chemistry");
                        subjectNames2.add("IIT Maths");

                        subjectIds2.add(0);
                        subjectIds2.add(1);
                        subjectIds2.add(2);
                        subjectIds2.add(3);
                        subjectIds2.add(7);
                        subjectIds2.add(4);
                        subjectIds2.add(6);
                        subjectIds2.add(18);
                        subjectIds2.add(11);
                        subjectIds2.add(48);
                        subjectIds2.add(49);
                        subjectIds2.add(50);
                        subjectIds2.add(38);
                        subjectIds2.add(37);
                        subjectIds2.add(44);
                        subjectIds2.add(39);
                        subjectIds2.add(51);
                        subjectIds2.add(52);
                        subjectIds2.add(56);
                        subjectIds2.add(57);
                        subjectIds2.add(53);
                        subjectIds2.add(54);
                        subjectIds2.add(55);

                    } else if (gradeName2.equalsIgnoreCase("9") || gradeName2.equalsIgnoreCase("10")) {
                        subjectNames2.add("Select Subject");
                        subjectNames2.add("2nd L Tamil");
                        subjectNames2.add("English");
                        subjectNames2.add("Maths");
                        subjectNames2.add("2nd L Hindi");
                        subjectNames2.add("Science");
                        subjectNames2.add("Social");
                        subjectNames2.add("2nd Lang French");
                        subjectNames2.add("Computer Science");
                        subjectNames2.add("PET");
                        subjectNames2.add("Yoga");
                        subjectNames2.add("Karate");
                        subjectNames2.add("Music");
                        subjectNames2.add("Dance");
                        subjectNames2.add("Library");
                        subjectNames2.add("CCA/GPS");
                        subjectNames2.add("Aerobics/Zumba");
                        subjectNames2.add("3rd Lang Tamil");
                        subjectNames2.add("3rd Lang Hindi");
                        subjectNames2.add("IIT Physics");
                        subjectNames2.add("IIT Chemistry");
                        subjectNames2.add("IIT Maths");

                        subjectIds2.add(0);
                        subjectIds2.add(1);
                        subjectIds2.add(2);
                        subjectIds2.add(3);
                        subjectIds2.add(7);
                        subjectIds2.add(4);
                        subjectIds2.add(6);
                        subjectIds2.add(18);
                        subjectIds2.add(11);
                        subjectIds2.add(48);
                        subjectIds2.add(49);
                        subjectIds2.add(50);
                        subjectIds2.add(38);
                        subjectIds2.add(37);
                        subjectIds2.add(39);
                        subjectIds2.add(51);
                        subjectIds2.add(52);
                        subjectIds2.add(56);
                        subjectIds2.add(57);
                        subjectIds2.add(53);
                        subjectIds2.add(54);
                        subjectIds2.add(55);

                    } else {
                        subjectNames2.add("Select Subject");
                        subjectNames2.add("2nd L Tamil");
                        subjectNames2.add("English");
                        subjectNames2.add("Maths");
                        subjectNames2.add("Science");
                        subjectNames2.add("EVS");
                        subjectNames2.add("Social");
                        subjectNames2.add("2nd L Hindi");
                        subjectNames2.add("Chemistry");
                        subjectNames2.add("Biology");
                        subjectNames2.add("Physics");
                        subjectNames2.add("Computer Science");
                        subjectNames2.add("Informatics Practices");
                        subjectNames2.add("Economics");
                        subjectNames2.add("Accounts");
                        subjectNames2.add("Business Studies");
                        subjectNames2.add("Commerce");
                        subjectNames2.add("Business Maths");
                        subjectNames2.add("2nd Lang French");
                        subjectNames2.add("PET");
                        subjectNames2.add("Yoga");
                        subjectNames2.add("Karate");
                        subjectNames2.add("Music");
                        subjectNames2.add("Dance");
                        subjectNames2.add("Art & Craft");
                        subjectNames2.add("Library");
                        subjectNames2.add("CCA/GPS");
                        subjectNames2.add("Aerobics/Zumba");
                        subjectNames2.add("3rd Lang Tamil");
                        subjectNames2.add("3rd Lang Hindi");
                        subjectNames2.add("IIT Physics");
                        subjectNames2.add("IIT Chemistry");
                        subjectNames2.add("IIT Maths");

                        subjectIds2.add(0);
                        subjectIds2.add(1);
                        subjectIds2.add(2);
                        subjectIds2.add(3);
                        subjectIds2.add(4);
                        subjectIds2.add(5);
                        subjectIds2.add(6);
                        subjectIds2.add(7);
                        subjectIds2.add(8);
                        subjectIds2.add(9);
                        subjectIds2.add(10);
                        subjectIds2.add(11);
                        subjectIds2.add(12);
                        subjectIds2.add(13);
                        subjectIds2.add(14);
                        subjectIds2.add(15);
                        subjectIds2.add(16);
                        subjectIds2.add(17);
                        subjectIds2.add(18);
                        subjectIds2.add(48);
                        subjectIds2.add(49);
                        subjectIds2.add(50);
                        subjectIds2.add(38);
                        subjectIds2.add(37);
                        subjectIds2.add(44);
                        subjectIds2.add(39);
                        subjectIds2.add(51);
                        subjectIds2.add(52);
                        subjectIds2.add(56);
                        subjectIds2.add(57);
                        subjectIds2.add(53);
                        subjectIds2.add(54);
                        subjectIds2.add(55);
                    }
                }
            }

             // Opened here so the clear and submit handlers wired in setupForm have a connection
             // before any save.
             dbHelper = new DatabaseHelper(getActivity());
            openDatabase();

            // The table step comes before setupForm. Keep that order when adding steps here.
            createAddElogTable();
            setupForm();

        } else if (roleId == 4) {

            // Role 4 chooses grade and section from the API lists; the header text is hidden.
            progressBar.setVisibility(View.INVISIBLE);

            gradeNameText.setVisibility(View.GONE);

            gradeName2 = prefs.getString("elog_gradename", "");
            sectionName = prefs.getString("elog_sectionname", "");

            System.out.println("ACOGRADE : " + gradeName2);
            System.out.println("ACOSECTION : " + sectionName);

            // No grade chosen yet: load the grade list first
            if(gradeName2.equalsIgnoreCase("")){
                // setupForm is not called on this path until a section is picked in loadGrades'
                // section listener.
                loadGrades(email, md5Password, userId, roleId);
                return;
            }else {

                // Cleared first because the subject lists are rebuilt from the stored grade below.
                subjectNames2.clear();
                subjectIds2.clear();

                // Asynchronous: the grade and section spinners fill when the response arrives,
                // after the subject lists below are built and setupForm has run.
                loadGradesAndSections(email, md5Password, userId, roleId);

                // Subject names and their ids depend on the grade
                if (syllabusId == 3 ||
                        syllabusId == 2
                ) {
                    if (gradeName2.equalsIgnoreCase("1")|| gradeName2.equalsIgnoreCase("2")) {

                        subjectNames2.add("Select Subject");
                        subjectNames2.add("2nd L Tamil");
                        subjectNames2.add("English");
                        subjectNames2.add("EVS");
                        subjectNames2.add("Maths");
                        subjectNames2.add("2nd L Hindi");
                        subjectNames2.add("Computer Science");
                        subjectNames2.add("PET");
                        subjectNames2.add("Yoga");
                        subjectNames2.add("Karate");
                        subjectNames2.add("Music");
                        subjectNames2.add("Dance");
                        subjectNames2.add("Art & Craft");
                        subjectNames2.add("Library");
                        subjectNames2.add("CCA/GPS");
                        subjectNames2.add("Aerobics/Zumba");

                        subjectIds2.add(0);
                        subjectIds2.add(1);
                        subjectIds2.add(2);
                        subjectIds2.add(5);
                        subjectIds2.add(3);
                        subjectIds2.add(7);
                        subjectIds2.add(11);
                        subjectIds2.add(48);
                        subjectIds2.add(49);
                        subjectIds2.add(50);
                        subjectIds2.add(38);
                        subjectIds2.add(37);
                        subjectIds2.add(44);
                        subjectIds2.add(39);
                        subjectIds2.add(51);
                        subjectIds2.add(52);

                    } else if (gradeName2.equalsIgnoreCase("3") || gradeName2.equalsIgnoreCase("4") || gradeName2.equalsIgnoreCase("5")) {
                        subjectNames2.add("Select Subject");
                        subjectNames2.add("2nd L Tamil");
                        subjectNames2.add("English");
                        subjectNames2.add("Maths");
                        subjectNames2.add("2nd L Hindi");
                        subjectNames2.add("Science");
                        subjectNames2.add("Social");
                        subjectNames2.add("Computer Science");
                        subjectNames2.add("PET");
                        subjectNames2.add("Yoga");
                        subjectNames2.add("Karate");
                        subjectNames2.add("Music");
                        subjectNames2.add("Dance");
                        subjectNames2.add("Art & Craft");
                        subjectNames2.add("Library");
                        subjectNames2.add("CCA/GPS");
                        subjectNames2.add("Aerobics/Zumba");
                        subjectNames2.add("3rd Lang Tamil");
                        subjectNames2.add("3rd Lang Hindi");

                        subjectIds2.add(0);
                        subjectIds2.add(1);
                        subjectIds2.add(2);
                        subjectIds2.add(3);
                        subjectIds2.add(7);
                        subjectIds2.add(4);
                        subjectIds2.add(6);
                        subjectIds2.add(11);
                        subjectIds2.add(48);
                        subjectIds2.add(49);
                        subjectIds2.add(50);
                        subjectIds2.add(38);
                        subjectIds2.add(37);
                        subjectIds2.add(44);
                        subjectIds2.add(39);
                        subjectIds2.add(51);
                        subjectIds2.add(52);
                        subjectIds2.add(56);
                        subjectIds2.add(57);

                    } else if (gradeName2.equalsIgnoreCase("6") || gradeName2.equalsIgnoreCase("7") || gradeName2.equalsIgnoreCase("8")) {
                        subjectNames2.add("Select Subject");
                        subjectNames2.add("2nd L Tamil");
                        subjectNames2.add("English");
                        subjectNames2.add("Maths");
                        subjectNames2.add("2nd L Hindi");
                        subjectNames2.add("Science");
                        subjectNames2.add("Social");
                        subjectNames2.add("2nd Lang French");
                        subjectNames2.add("Computer Science");
                        subjectNames2.add("PET");
                        subjectNames2.add("Yoga");
                        subjectNames2.add("Karate");
                        subjectNames2.add("Music");
                        subjectNames2.add("Dance");
                        subjectNames2.add("Art & Craft");
                        subjectNames2.add("Library");
                        subjectNames2.add("CCA/GPS");
                        subjectNames2.add("Aerobics/Zumba");
                        subjectNames2.add("3rd Lang Tamil");
                        subjectNames2.add("3rd Lang Hindi");
                        subjectNames2.add("IIT Physics");
                        subjectNames2.add("IIT Chemistry");
                        subjectNames2.add("IIT Maths");

                        subjectIds2.add(0);
                        subjectIds2.add(1);
                        subjectIds2.add(2);
                        subjectIds2.add(3);
                        subjectIds2.add(7);
                        subjectIds2.add(4);
                        subjectIds2.add(6);
                        subjectIds2.add(18);
                        subjectIds2.add(11);
                        subjectIds2.add(48);
                        subjectIds2.add(49);
                        subjectIds2.add(50);
                        subjectIds2.add(38);
                        subjectIds2.add(37);
                        subjectIds2.add(44);
                        subjectIds2.add(39);
                        subjectIds2.add(51);
                        subjectIds2.add(52);
                        subjectIds2.add(56);
                        subjectIds2.add(57);
                        subjectIds2.add(53);
                        subjectIds2.add(54);
                        subjectIds2.add(55);

                    } else if (gradeName2.equalsIgnoreCase("9") || gradeName2.equalsIgnoreCase("10")) {
                        subjectNames2.add("Select Subject");
                        subjectNames2.add("2nd L Tamil");
                        subjectNames2.add("English");
                        subjectNames2.add("Maths");
                        subjectNames2.add("2nd L Hindi");
                        subjectNames2.add("Science");
                        subjectNames2.add("Social");
                        subjectNames2.add("2nd Lang French");
                        subjectNames2.add("Computer Science");
                        subjectNames2.add("PET");
                        subjectNames2.add("Yoga");
                        subjectNames2.add("Karate");
                        subjectNames2.add("Music");
                        subjectNames2.add("Dance");
                        subjectNames2.add("Library");
                        subjectNames2.add("CCA/GPS");
                        subjectNames2.add("Aerobics/Zumba");
                        subjectNames2.add("3rd Lang Tamil");
                        subjectNames2.add("3rd Lang Hindi");
                        subjectNames2.add("IIT Physics");
                        subjectNames2.add("IIT Chemistry");
                        subjectNames2.add("IIT Maths");

                        subjectIds2.add(0);
                        subjectIds2.add(1);
                        subjectIds2.add(2);
                        subjectIds2.add(3);
                        subjectIds2.add(7);
                        subjectIds2.add(4);
                        subjectIds2.add(6);
                        subjectIds2.add(18);
                        subjectIds2.add(11);
                        subjectIds2.add(48);
                        subjectIds2.add(49);
                        subjectIds2.add(50);
                        subjectIds2.add(38);
                        subjectIds2.add(37);
                        subjectIds2.add(39);
                        subjectIds2.add(51);
                        subjectIds2.add(52);
                        subjectIds2.add(56);
                        subjectIds2.add(57);
                        subjectIds2.add(53);
                        subjectIds2.add(54);
                        subjectIds2.add(55);

                    } else {
                        subjectNames2.add("Select Subject");
                        subjectNames2.add("2nd L Tamil");
                        subjectNames2.add("English");
                        subjectNames2.add("Maths");
                        subjectNames2.add("Science");
                        subjectNames2.add("EVS");
                        subjectNames2.add("Social");
                        subjectNames2.add("2nd L Hindi");
                        subjectNames2.add("Chemistry");
                        subjectNames2.add("Biology");
                        subjectNames2.add("Physics");
                        subjectNames2.add("Computer Science");
                        subjectNames2.add("Informatics Practices");
                        subjectNames2.add("Economics");
                        subjectNames2.add("Accounts");
                        subjectNames2.add("Business Studies");
                        subjectNames2.add("Commerce");
                        subjectNames2.add("Business Maths");
                        subjectNames2.add("2nd Lang French");
                        subjectNames2.add("PET");
                        subjectNames2.add("Yoga");
                        subjectNames2.add("Karate");
                        subjectNames2.add("Music");
                        subjectNames2.add("Dance");
                        subjectNames2.add("Art & Craft");
                        subjectNames2.add("Library");
                        subjectNames2.add("CCA/GPS");
                        subjectNames2.add("Aerobics/Zumba");
                        subjectNames2.add("3rd Lang Tamil");
                        subjectNames2.add("3rd Lang Hindi");
                        subjectNames2.add("IIT Physics");
                        subjectNames2.add("IIT Chemistry");
                        subjectNames2.add("IIT Maths");

                        subjectIds2.add(0);
                        subjectIds2.add(1);
                        subjectIds2.add(2);
                        subjectIds2.add(3);
                        subjectIds2.add(4);
                        subjectIds2.add(5);
                        subjectIds2.add(6);
                        subjectIds2.add(7);
                        subjectIds2.add(8);
                        subjectIds2.add(9);
                        subjectIds2.add(10);
                        subjectIds2.add(11);
                        subjectIds2.add(12);
                        subjectIds2.add(13);
                        subjectIds2.add(14);
                        subjectIds2.add(15);
                        subjectIds2.add(16);
                        subjectIds2.add(17);
                        subjectIds2.add(18);
                        subjectIds2.add(48);
                        subjectIds2.add(49);
                        subjectIds2.add(50);
                        subjectIds2.add(38);
                        subjectIds2.add(37);
                        subjectIds2.add(44);
                        subjectIds2.add(39);
                        subjectIds2.add(51);
                        subjectIds2.add(52);
                        subjectIds2.add(56);
                        subjectIds2.add(57);
                        subjectIds2.add(53);
                        subjectIds2.add(54);
                        subjectIds2.add(55);
                    }
                }
            }

            // As on the role 2 and 21 path, the connection is opened and add_elog ensured before
            // setupForm.
            dbHelper = new DatabaseHelper(getActivity());

            openDatabase();

            createAddElogTable();
            setupForm();

        } else {

            // Any other role leaves this screen for ElogGradeFragment in content_frame.
            ElogGradeFragment fragment = new ElogGradeFragment();
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();

        }

    }

    /**
     * Offers two choices; the options are told apart by comparing their text, and "Choose from
     * Library" opens the file picker.
     */
    private void showPhotoChooser() {
        final CharSequence[] options = {"Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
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
     * fileBytes and base64Content keep their previous values.
     */
    public void encodeImageFromUri(Uri urii) {
        // imageUri is updated first, so it changes even when reading fails.
        imageUri = urii.toString();
        try {
            // try-with-resources closes the stream. A null stream from the resolver makes
            // readStreamToBytes throw, which the outer catch logs.
            try (InputStream in = requireContext().getContentResolver().openInputStream(urii)) {
                fileBytes = readStreamToBytes(in);
            }
            // Base64.DEFAULT wraps its output every 76 characters, so base64Content contains line
            // breaks.
            base64Content = Base64.encodeToString(fileBytes, Base64.DEFAULT);
            Log.d("!!!", base64Content);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", "onActivityResult: " + e.toString());
        }
    }

    /**
     * Re-encodes the decoded image as JPEG at quality 50, so fileBytes differ from the source
     * file's bytes.
     */
    public void compressImageFromUri(Uri urii) {
        imageUri = urii.toString();
        InputStream inputStream = null;
        try {
            // When opening fails inputStream stays null, decodeStream then gives null, and the
            // method returns early, leaving fileBytes and base64Content as they were.
            inputStream = requireContext().getContentResolver().openInputStream(urii);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 50 trades size for detail, and the output is JPEG whatever the source format
        // was.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        fileBytes = stream.toByteArray();
        base64Content = Base64.encodeToString(fileBytes, Base64.DEFAULT);
        Log.d("!!!", base64Content);
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void openDatabase() {
        // Only one raw connection is kept: any open one is closed before the next open.
        if (database != null && database.isOpen()) {
            database.close();
        }
        // Context.openOrCreateDatabase opens the file in the app's databases directory, creating
        // it if needed; MODE_PRIVATE limits it to this app.
        database = getActivity().openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    public void createAddElogTable() {
        // IF NOT EXISTS makes every call after the first a no-op, which is why each save may call
        // it. The handlers bind all values as strings; SQLite's integer affinity stores numeric
        // text such as "7" in the INTEGER columns as the integer 7.
        String createElogRecordTableSQL = "CREATE TABLE IF NOT EXISTS "
                + "add_elog"
                + "(" + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "userid" + " INTEGER, " + "roleid" + " INTEGER, "
                + "gradeid" + " INTEGER, " + "sectionid" + " INTEGER, "

                + "date" + " VARCHAR, "+ "day" + " VARCHAR, " + "period" + " INTEGER, " + "subject" + " VARCHAR, " + "subjectid" + " INTEGER, "

                + "learningengage" + " VARCHAR, "+ "activity" + " VARCHAR);";

        database.execSQL(createElogRecordTableSQL);
    }

    public void createElogFilesTable() {
        // file_content has BLOB affinity, so the URI strings the pick handler inserts are stored
        // as text, unchanged.
        String createElogFilesTableSQL = "CREATE TABLE IF NOT EXISTS "
                + "elog_files"
                + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type" + " VARCHAR, "
                + "file_content" + " BLOB" // BLOB column to store the file
                + ");";

        database.execSQL(createElogFilesTableSQL);
    }

    /**
     * Wires every form control. It runs once per bindViews pass and again after each real section
     * pick in loadGrades, each time replacing the adapters and listeners set before.
     */
    public void setupForm() {

        // Clear for period 1 and submit start disabled; a period 1 save enables both.
        clearPeriod1Button.setEnabled(false);
        clearPeriod1Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
        saveButton1.setEnabled(false);
        saveButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

        // date feeds the add_elog rows; displayDate, shown in dateText, uses day-first order.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        date = simpleDateFormat.format(new Date());
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        displayDate = simpleDateFormat1.format(new Date());
        dateText.setText(displayDate);
        // SimpleDateFormat without a locale uses the default locale, so this weekday name follows
        // the device language, while the picker path writes English names.
        String dow = new SimpleDateFormat("EEEE").format(new Date());
        dayText.setText("Day : " + dow);
        dayLabelText = dayText.getText().toString();
        // Drops the six characters of "Day : ", so "Day : Monday" gives "Monday".
        day = dayLabelText.substring(6);
        // Each spinner gets its own adapter, but all nine adapters read the same subjectNames
        // list.
        ArrayAdapter<String> classAdapter = new ArrayAdapter<>(requireContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner1.setAdapter(classAdapter);
        subjectSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any selection enables the save button, including a change back to position 0;
                // the save handler rejects the placeholder.
                eighthButton.setEnabled(true); eighthButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                period1SubjectName = subjectNames.get(i);
                // period1SubjectId receives the id at the same index as the chosen name. The period 1
                // statements bind it as subjectid.
                period1SubjectId = subjectIds.get(i);
            } @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ArrayAdapter<String> classAdapter1 = new ArrayAdapter<>(requireContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner2.setAdapter(classAdapter1);
        subjectSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ninthButton.setEnabled(true); ninthButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                period2SubjectName = subjectNames.get(i);
                period2SubjectId = subjectIds.get(i);
            } @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ArrayAdapter<String> classAdapter2 = new ArrayAdapter<>(requireContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner3.setAdapter(classAdapter2);
        subjectSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton3.setEnabled(true); saveButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                period3SubjectName = subjectNames.get(i);
                period3SubjectId = subjectIds.get(i);
            } @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ArrayAdapter<String> classAdapter3 = new ArrayAdapter<>(requireContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner4.setAdapter(classAdapter3);
        subjectSpinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton4.setEnabled(true); saveButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName4 = subjectNames.get(i);
                subjectId4 = subjectIds.get(i);
            } @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ArrayAdapter<String> classAdapter4 = new ArrayAdapter<>(requireContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner5.setAdapter(classAdapter4);
        subjectSpinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton5.setEnabled(true); saveButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName5 = subjectNames.get(i);
                subjectId5 = subjectIds.get(i);
            } @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ArrayAdapter<String> classAdapter5 = new ArrayAdapter<>(requireContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner6.setAdapter(classAdapter5);
        subjectSpinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton6.setEnabled(true); saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName6 = subjectNames.get(i);
                subjectId6 = subjectIds.get(i);
            } @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ArrayAdapter<String> classAdapter6 = new ArrayAdapter<>(requireContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner7.setAdapter(classAdapter6);
        subjectSpinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton7.setEnabled(true); saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName7 = subjectNames.get(i);
                subjectId7 = subjectIds.get(i);
            } @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ArrayAdapter<String> classAdapter7 = new ArrayAdapter<>(requireContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner8.setAdapter(classAdapter7);
        subjectSpinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton8.setEnabled(true); saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName8 = subjectNames.get(i);
                subjectId8 = subjectIds.get(i);
            } @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ArrayAdapter<String> classAdapter8 = new ArrayAdapter<>(requireContext(), R.layout.spinner_textview_viewhomework_admin, subjectNames);
        subjectSpinner9.setAdapter(classAdapter8);
        subjectSpinner9.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveButton9.setEnabled(true); saveButton9.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                subjectName9 = subjectNames.get(i);
                subjectId9 = subjectIds.get(i);
            } @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The engagement and activity watchers of each period enable its save button on any edit,
        // so a period that was saved and greyed out can be saved again after a change.
        editOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                eighthButton.setEnabled(true); eighthButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                // The cursor shows only in the field being typed in and is hidden in its partner.
                editOne.setCursorVisible(true);
                period1ActivityEditText.setCursorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        editTwo.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ninthButton.setEnabled(true); ninthButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editTwo.setCursorVisible(true);
                period2ActivityEditText.setCursorVisible(false);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        editThree.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton3.setEnabled(true); saveButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editThree.setCursorVisible(true);
                period3ActivityEditText.setCursorVisible(false);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        editFour.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton4.setEnabled(true); saveButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editFour.setCursorVisible(true);
                period4ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        editFive.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton5.setEnabled(true); saveButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editFive.setCursorVisible(true);
                period5ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        editSix.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton6.setEnabled(true); saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editSix.setCursorVisible(true);
                period6ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        editSeven.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton7.setEnabled(true); saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editSeven.setCursorVisible(true);
                period7ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        editEight.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton8.setEnabled(true); saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editEight.setCursorVisible(true);
                period8ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        editNine.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton9.setEnabled(true); saveButton9.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editNine.setCursorVisible(true);
                period9ActivityEditText.setCursorVisible(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Mirror of the engagement watchers: an activity edit re-enables the period's save button
        // and takes the visible cursor.
        period1ActivityEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                eighthButton.setEnabled(true); eighthButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editOne.setCursorVisible(false);
                period1ActivityEditText.setCursorVisible(true); }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        period2ActivityEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ninthButton.setEnabled(true); ninthButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editTwo.setCursorVisible(false);
                period2ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        period3ActivityEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton3.setEnabled(true); saveButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editThree.setCursorVisible(false);
                period3ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        period4ActivityEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton4.setEnabled(true); saveButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editFour.setCursorVisible(false);
                period4ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        period5ActivityEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton5.setEnabled(true); saveButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editFive.setCursorVisible(false);
                period5ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        period6ActivityEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton6.setEnabled(true); saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editSix.setCursorVisible(false);
                period6ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        period7ActivityEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton7.setEnabled(true); saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editSeven.setCursorVisible(false);
                period7ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        period8ActivityEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton8.setEnabled(true); saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editEight.setCursorVisible(false);
                period8ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        period9ActivityEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton9.setEnabled(true); saveButton9.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                editNine.setCursorVisible(false);
                period9ActivityEditText.setCursorVisible(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        dateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                pickerYear = calendar.get(Calendar.YEAR);
                pickerMonth = calendar.get(Calendar.MONTH);
                pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // date has no zero padding here, unlike setupForm's yyyy-MM-dd, so a
                        // single-digit month or day is stored as one digit.
                        date = year + "-" + (month + 1) + "-" + dayOfMonth;
                        displayDate = dayOfMonth + "/" + (month + 1) + "/" + year;
                        dateText.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                        dateText.setTextColor(Color.BLACK);
                        // The picker's month is zero-based, so one is added before the weekday is
                        // computed.
                        int selectedDay = dayOfWeek(dayOfMonth, month + 1, year);
                        if (selectedDay == 0) {
                            dayText.setText("Day : Sunday");
                        } else if (selectedDay == 1) {
                            dayText.setText("Day : Monday");
                        } else if (selectedDay == 2) {
                            dayText.setText("Day : Tuesday");
                        } else if (selectedDay == 3) {
                            dayText.setText("Day : Wednesday");
                        } else if (selectedDay == 4) {
                            dayText.setText("Day : Thursday");
                        } else if (selectedDay == 5) {
                            dayText.setText("Day : Friday");
                        } else if (selectedDay == 6) {
                            dayText.setText("Day : Saturday");
                        }
                        // day is derived from the new label the same way setupForm does it.
                        dayLabelText = dayText.getText().toString();
                        day = dayLabelText.substring(6);
                    }
                }, pickerYear, pickerMonth, pickerDay);
                // The bounds run from one second before now to now, so only today can be chosen.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });


        eighthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each problem is reported on its own: date, engagement, activity and subject are
                // checked separately before the combined test decides whether to save.
                period1Number = 1;
                period1LearningText = editOne.getText().toString().trim();
                escapedPeriod1Learning = period1LearningText.replace("'", "''");
                period1ActivityText = period1ActivityEditText.getText().toString().trim();
                escapedPeriod1Activity = period1ActivityText.replace("'", "''");
                if (dateText.getText().toString().equalsIgnoreCase("Select date")){
                    dateText.setTextColor(Color.RED);
                    Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
                }
                if (escapedPeriod1Learning.isEmpty()) {
                    editOne.setError(getString(R.string.le_err));
                }
                if (escapedPeriod1Activity.isEmpty()) {
                    period1ActivityEditText.setError(getString(R.string.ac_err));
                }
                // Id 0 is the "Select Subject" row; the selected view's text is replaced by a red
                // prompt.
                if (subjectSpinner1.getSelectedItemId() == 0){
                    TextView errorText = (TextView)subjectSpinner1.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                // Only period 1 also requires the date; periods two to nine check just the subject
                // and the two texts.
                if (!dateText.getText().toString().equalsIgnoreCase("Select date") &&
                        subjectSpinner1.getSelectedItemId() != 0 &&
                        !escapedPeriod1Learning.isEmpty() &&
                        !escapedPeriod1Activity.isEmpty()) {
                    dbHelper = new DatabaseHelper(getActivity());
                    openDatabase();
                    createAddElogTable();
                    // The counter rises on every save: a value of 1 means this period has no row
                    // yet, so it inserts, and any later value updates.
                    int indexOne = ++indexOneCounter;
                    System.out.println("@@@@@@@" + indexOne);
                    if (indexOne == 1) {
                        System.out.println("########" + indexOne);
                        // All values are bound as parameters, so the trimmed texts go in as typed,
                        // quotes included.
                        String str = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?, ?,?,?,?,?,?,?,?,?);";
                        database.execSQL(str, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period1Number), String.valueOf(period1SubjectName), String.valueOf(period1SubjectId), period1LearningText, period1ActivityText});
                    }
                    else if (indexOne >= 1) {
                        System.out.println("$$$$$$$$$$" + indexOne);
                        // The update targets the newest row for period 1, whatever user, grade or
                        // section it holds, which is why switching sections resets the counters to
                        // force a fresh insert.
                        String st =
                                " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(st, new Object[]{String.valueOf(period1SubjectName), String.valueOf(period1SubjectId), period1LearningText, period1ActivityText, String.valueOf(period1Number)});
                    }
                    eighthButton.setEnabled(false); eighthButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    // Submit is enabled only by a period 1 save.
                    saveButton1.setEnabled(true); saveButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                    clearPeriod1Button.setEnabled(true); clearPeriod1Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                    editOne.setCursorVisible(false); period1ActivityEditText.setCursorVisible(false);
                }
            }
        });
        clearPeriod1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A change back to position 0 fires the spinner listener, which sets the period's
                // name and id to the placeholder and re-enables its save button.
                subjectSpinner1.setSelection(0);
                editOne.getText().clear();
                period1ActivityEditText.getText().clear();
                period1Number = 1;
                clearPeriod1Button.setEnabled(false); clearPeriod1Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                // Unlike periods two to nine, period 1's row is blanked in place rather than
                // deleted and indexOneCounter is kept, so the next period 1 save updates the
                // blanked row.
                String st =
                        " UPDATE add_elog SET subject = '', subjectid = '', learningengage = '', activity = '' WHERE id = (SELECT MAX(id) FROM add_elog WHERE period='" + period1Number + "')";
                // Runs on the connection left by the last open, without reopening.
                database.execSQL(st);
                saveButton1.setEnabled(false); saveButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
            }
        });
        ninthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period2Number = 2;
                learningEngageTextPeriod2 = editTwo.getText().toString().trim();
                engagementText2 = learningEngageTextPeriod2.replace("'", "''");
                activityTextPeriod2 = period2ActivityEditText.getText().toString().trim();
                activitySqlPeriod2 = activityTextPeriod2.replace("'", "''");

                if (engagementText2.isEmpty()) {
                    editTwo.setError(getString(R.string.le_err));
                }
                if (activitySqlPeriod2.isEmpty()) {
                    period2ActivityEditText.setError(getString(R.string.ac_err));
                }
                if (subjectSpinner2.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) subjectSpinner2.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                // No date check here; the row takes date and day as they stand.
                if (subjectSpinner2.getSelectedItemId() != 0 && !engagementText2.isEmpty() && !activitySqlPeriod2.isEmpty()) {
                    dbHelper = new DatabaseHelper(getActivity());
                    openDatabase();
                    createAddElogTable();
                    // First save: the counter goes from 0 to 1 and inserts; second save: 2,
                    // update; after a clear it is back to 0, so the next save inserts again.
                    int indexTwo = ++indexTwoCounter;
                    if (indexTwo == 1) {
                        String str = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?, ?,?,?,?,?,?,?,?,?);";
                        database.execSQL(str, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period2Number), String.valueOf(period2SubjectName), String.valueOf(period2SubjectId), learningEngageTextPeriod2, activityTextPeriod2});
                    } else if (indexTwo >= 1) {
                        String st =
                                " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(st, new Object[]{String.valueOf(period2SubjectName), String.valueOf(period2SubjectId), learningEngageTextPeriod2, activityTextPeriod2, String.valueOf(period2Number)});
                    }
                    ninthButton.setEnabled(false);
                    ninthButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    editTwo.setCursorVisible(false);
                    period2ActivityEditText.setCursorVisible(false);
                    clearPeriod2Button.setEnabled(true);
                    clearPeriod2Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        clearPeriod2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner2.setSelection(0);
                editTwo.getText().clear(); period2ActivityEditText.getText().clear();
                period2Number = 2;
                clearPeriod2Button.setEnabled(false);
                clearPeriod2Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String st =
                        " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period2Number + "')";
                database.execSQL(st);
                // the row is gone, so the next save has to insert it again
                indexTwoCounter = 0;
            }
        });
        saveButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period3 = 3;
                learningEngageTextPeriod3 = editThree.getText().toString().trim();
                escapedEngagement3 = learningEngageTextPeriod3.replace("'","''");
                activityTextPeriod3 = period3ActivityEditText.getText().toString().trim();
                activitySqlPeriod3 = activityTextPeriod3.replace("'","''");

                if (escapedEngagement3.isEmpty()) {
                    editThree.setError(getString(R.string.le_err));
                }
                if (activitySqlPeriod3.isEmpty()) {
                    period3ActivityEditText.setError(getString(R.string.ac_err));
                }
                if (subjectSpinner3.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) subjectSpinner3.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                // Same insert-or-update rule as period 2, keyed on indexThreeCounter.
                if (subjectSpinner3.getSelectedItemId() != 0 && !escapedEngagement3.isEmpty() && !activitySqlPeriod3.isEmpty()) {
                    dbHelper = new DatabaseHelper(getActivity());
                    openDatabase();
                    createAddElogTable();
                    int indexThree = ++indexThreeCounter;
                    if (indexThree == 1) {
                        String str = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?, ?,?,?,?,?,?,?,?,?);";
                        database.execSQL(str, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period3), String.valueOf(period3SubjectName), String.valueOf(period3SubjectId), learningEngageTextPeriod3, activityTextPeriod3});
                    }
                    else if (indexThree >= 1) {
                        String st =
                                " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(st, new Object[]{String.valueOf(period3SubjectName), String.valueOf(period3SubjectId), learningEngageTextPeriod3, activityTextPeriod3, String.valueOf(period3)});
                    }
                    saveButton3.setEnabled(false);
                    saveButton3.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    editThree.setCursorVisible(false); period3ActivityEditText.setCursorVisible(false);
                    clearPeriod3Button.setEnabled(true);
                    clearPeriod3Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        clearPeriod3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner3.setSelection(0);
                editThree.getText().clear(); period3ActivityEditText.getText().clear();
                period3 = 3;
                clearPeriod3Button.setEnabled(false);
                clearPeriod3Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String st =
                        " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period3 + "')";
                database.execSQL(st);
                indexThreeCounter = 0;
            }
        });
        saveButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period4 = 4;
                learningEngageTextPeriod4 = editFour.getText().toString().trim();
                escapedEngagement4 = learningEngageTextPeriod4.replace("'","''");
                rawActivity4 = period4ActivityEditText.getText().toString().trim();
                escapedActivity4 = rawActivity4.replace("'","''");

                if (escapedEngagement4.isEmpty()) {
                    editFour.setError(getString(R.string.le_err));
                }
                if (escapedActivity4.isEmpty()) {
                    period4ActivityEditText.setError(getString(R.string.ac_err));
                }
                if (subjectSpinner4.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) subjectSpinner4.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                // Periods four to nine follow the period 2 pattern, each with its own saveCount
                // field as the counter.
                if (subjectSpinner4.getSelectedItemId() != 0 && !escapedEngagement4.isEmpty() && !escapedActivity4.isEmpty()) {
                    dbHelper = new DatabaseHelper(getActivity());
                    openDatabase();
                    createAddElogTable();
                    int saveCounter4 = ++saveCount4;
                    if (saveCounter4 == 1) {
                        String str = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?, ?,?,?,?,?,?,?,?,?);";
                        // The unescaped trimmed texts are bound; escapedEngagement4 and
                        // escapedActivity4 served only the checks above.
                        database.execSQL(str, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period4), String.valueOf(subjectName4), String.valueOf(subjectId4), learningEngageTextPeriod4, rawActivity4});
                    }
                    else if (saveCounter4 >= 1) {
                        String st =
                                " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(st, new Object[]{String.valueOf(subjectName4), String.valueOf(subjectId4), learningEngageTextPeriod4, rawActivity4, String.valueOf(period4)});
                    }
                    saveButton4.setEnabled(false);
                    saveButton4.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    editFour.setCursorVisible(false); period4ActivityEditText.setCursorVisible(false);
                    clearPeriod4Button.setEnabled(true);
                    clearPeriod4Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        clearPeriod4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner4.setSelection(0);
                editFour.getText().clear(); period4ActivityEditText.getText().clear();
                period4 = 4;
                clearPeriod4Button.setEnabled(false);
                clearPeriod4Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String st =
                        " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period4 + "')";
                database.execSQL(st);
                saveCount4 = 0;
            }
        });
        saveButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period5 = 5;
                learningEngageText5 = editFive.getText().toString().trim();
                escapedEngagement5 = learningEngageText5.replace("'","''");
                rawActivity5 = period5ActivityEditText.getText().toString().trim();
                escapedActivity5 = rawActivity5.replace("'","''");

                if (escapedEngagement5.isEmpty()) {
                    editFive.setError(getString(R.string.le_err));
                }
                if (escapedActivity5.isEmpty()) {
                    period5ActivityEditText.setError(getString(R.string.ac_err));
                }
                if (subjectSpinner5.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) subjectSpinner5.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                // Both texts must be non-empty and a real subject chosen before anything is
                // written.
                if (subjectSpinner5.getSelectedItemId() != 0 && !escapedEngagement5.isEmpty() && !escapedActivity5.isEmpty()) {
                    dbHelper = new DatabaseHelper(getActivity());
                    openDatabase();
                    createAddElogTable();
                    int saveCounter5 = ++saveCount5;
                    if (saveCounter5 == 1) {
                        String str = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?, ?,?,?,?,?,?,?,?,?);";
                        database.execSQL(str, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period5), String.valueOf(subjectName5), String.valueOf(subjectId5), learningEngageText5, rawActivity5});
                    }
                    else if (saveCounter5 >= 1) {
                        String st =
                                " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(st, new Object[]{String.valueOf(subjectName5), String.valueOf(subjectId5), learningEngageText5, rawActivity5, String.valueOf(period5)});
                    }
                    saveButton5.setEnabled(false);
                    saveButton5.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    editFive.setCursorVisible(false); period5ActivityEditText.setCursorVisible(false);
                    clearPeriod5Button.setEnabled(true);
                    clearPeriod5Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        clearPeriod5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner5.setSelection(0);
                editFive.getText().clear();
                period5ActivityEditText.getText().clear();
                period5 = 5;
                clearPeriod5Button.setEnabled(false);
                clearPeriod5Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String st =
                        " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period5 + "')";
                database.execSQL(st);
                saveCount5 = 0;
            }
        });
        saveButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period6 = 6;
                learningEngageText6 = editSix.getText().toString().trim();
                escapedEngagement6 = learningEngageText6.replace("'","''");
                rawActivity6 = period6ActivityEditText.getText().toString().trim();
                escapedActivity6 = rawActivity6.replace("'","''");

                if (escapedEngagement6.isEmpty()) {
                    editSix.setError(getString(R.string.le_err));
                }
                if (escapedActivity6.isEmpty()) {
                    period6ActivityEditText.setError(getString(R.string.ac_err));
                }
                if (subjectSpinner6.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) subjectSpinner6.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                if (subjectSpinner6.getSelectedItemId() != 0 && !escapedEngagement6.isEmpty() && !escapedActivity6.isEmpty()) {
                    dbHelper = new DatabaseHelper(getActivity());
                    openDatabase();
                    createAddElogTable();
                    // saveCount6 reaching 1 means no period 6 row exists for this section yet.
                    int saveCounter6 = ++saveCount6;
                    if (saveCounter6 == 1) {
                        String str = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?, ?,?,?,?,?,?,?,?,?);";
                        database.execSQL(str, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period6), String.valueOf(subjectName6), String.valueOf(subjectId6), learningEngageText6, rawActivity6});
                    }
                    else if (saveCounter6 >= 1) {
                        String st =
                                " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(st, new Object[]{String.valueOf(subjectName6), String.valueOf(subjectId6), learningEngageText6, rawActivity6, String.valueOf(period6)});
                    }
                    saveButton6.setEnabled(false);
                    saveButton6.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    editSix.setCursorVisible(false); period6ActivityEditText.setCursorVisible(false);
                    clearPeriod6Button.setEnabled(true);
                    clearPeriod6Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        clearPeriod6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner6.setSelection(0);
                editSix.getText().clear(); period6ActivityEditText.getText().clear();
                period6 = 6;
                clearPeriod6Button.setEnabled(false);
                clearPeriod6Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String st =
                        " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period6 + "')";
                database.execSQL(st);
                saveCount6 = 0;
            }
        });
        saveButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period7 = 7;
                learningEngageText7 = editSeven.getText().toString().trim();
                // engagement1Text holds period seven's quote-doubled engagement text.
                engagement1Text = learningEngageText7.replace("'", "''");
                activityText7 = period7ActivityEditText.getText().toString().trim();
                escapedActivity7 = activityText7.replace("'", "''");


                if (engagement1Text.isEmpty()) {
                    editSeven.setError(getString(R.string.le_err));
                }
                if (escapedActivity7.isEmpty()) {
                    period7ActivityEditText.setError(getString(R.string.ac_err));
                }
                if (subjectSpinner7.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) subjectSpinner7.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                if (subjectSpinner7.getSelectedItemId() != 0 && !engagement1Text.isEmpty() && !escapedActivity7.isEmpty()) {
                    dbHelper = new DatabaseHelper(getActivity());
                    openDatabase();
                    createAddElogTable();
                    // saveCount7 decides insert or update for period 7, as the other counters do.
                    int saveCounter7 = ++saveCount7;
                    if (saveCounter7 == 1) {
                        String str = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?, ?,?,?,?,?,?,?,?,?);";
                        database.execSQL(str, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period7), String.valueOf(subjectName7), String.valueOf(subjectId7), learningEngageText7, activityText7});
                    }
                    else if (saveCounter7 >= 1) {
                        String st =
                                " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(st, new Object[]{String.valueOf(subjectName7), String.valueOf(subjectId7), learningEngageText7, activityText7, String.valueOf(period7)});
                    }
                    saveButton7.setEnabled(false);
                    saveButton7.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    editSeven.setCursorVisible(false); period7ActivityEditText.setCursorVisible(false);
                    clearPeriod7Button.setEnabled(true);
                    clearPeriod7Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        clearPeriod7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner7.setSelection(0);
                editSeven.getText().clear(); period7ActivityEditText.getText().clear();
                period7 = 7;
                clearPeriod7Button.setEnabled(false);
                clearPeriod7Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String st =
                        " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period7 + "')";
                database.execSQL(st);
                saveCount7 = 0;
            }
        });
        saveButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period8 = 8;
                learningEngageText8 = editEight.getText().toString().trim();
                engagement8Escaped = learningEngageText8.replace("'", "''");
                activityText8 = period8ActivityEditText.getText().toString().trim();
                escapedActivity8 = activityText8.replace("'", "''");

                if (engagement8Escaped.isEmpty()) {
                    editEight.setError(getString(R.string.le_err));
                }
                if (escapedActivity8.isEmpty()) {
                    period8ActivityEditText.setError(getString(R.string.ac_err));
                }
                if (subjectSpinner8.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) subjectSpinner8.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                if (subjectSpinner8.getSelectedItemId() != 0 && !engagement8Escaped.isEmpty() && !escapedActivity8.isEmpty()) {
                    dbHelper = new DatabaseHelper(getActivity());
                    openDatabase();
                    createAddElogTable();
                    // saveCount8 decides insert or update for period 8.
                    int saveCounter8 = ++saveCount8;
                    if (saveCounter8 == 1) {
                        String str = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?, ?,?,?,?,?,?,?,?,?);";
                        database.execSQL(str, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period8), String.valueOf(subjectName8), String.valueOf(subjectId8), learningEngageText8, activityText8});
                    }
                    else if (saveCounter8 >= 1) {
                        String st =
                                " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(st, new Object[]{String.valueOf(subjectName8), String.valueOf(subjectId8), learningEngageText8, activityText8, String.valueOf(period8)});
                    }
                    saveButton8.setEnabled(false);
                    saveButton8.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    editEight.setCursorVisible(false); period8ActivityEditText.setCursorVisible(false);
                    clearPeriod8Button.setEnabled(true);
                    clearPeriod8Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        clearPeriod8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner8.setSelection(0);
                editEight.getText().clear(); period8ActivityEditText.getText().clear();
                period8 = 8;
                clearPeriod8Button.setEnabled(false);
                clearPeriod8Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String st =
                        " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period8 + "')";
                database.execSQL(st);
                saveCount8 = 0;
            }
        });
        saveButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period9 = 9;
                learningEngageText9 = editNine.getText().toString().trim();
                engagement9Escaped = learningEngageText9.replace("'","''");
                activityText9 = period9ActivityEditText.getText().toString().trim();
                escapedActivity9 = activityText9.replace("'","''");

                if (engagement9Escaped.isEmpty()) {
                    editNine.setError(getString(R.string.le_err));
                }
                if (escapedActivity9.isEmpty()) {
                    period9ActivityEditText.setError(getString(R.string.ac_err));
                }
                if (subjectSpinner9.getSelectedItemId() == 0) {
                    TextView errorText = (TextView) subjectSpinner9.getSelectedView();
                    errorText.setText("Please select subject");
                    errorText.setTextColor(Color.RED);
                }
                if (subjectSpinner9.getSelectedItemId() != 0 && !engagement9Escaped.isEmpty() && !escapedActivity9.isEmpty()) {

                    dbHelper = new DatabaseHelper(getActivity());
                    openDatabase();
                    createAddElogTable();
                    // saveCount9 decides insert or update for period 9.
                    int saveCounter9 = ++saveCount9;
                    if (saveCounter9 == 1) {
                        String str = "INSERT INTO add_elog (userid,roleid,gradeid,sectionid,date,day,period,subject,subjectid,learningengage,activity) VALUES(?,?, ?,?,?,?,?,?,?,?,?);";
                        database.execSQL(str, new Object[]{String.valueOf(userId), String.valueOf(roleId), String.valueOf(gradeId), String.valueOf(sectionId), date, day, String.valueOf(period9), String.valueOf(subjectName9), String.valueOf(subjectId9), learningEngageText9, activityText9});
                    }
                    else if (saveCounter9 >= 1) {
                        String st =
                                " UPDATE add_elog SET subject = ?, subjectid = ?, learningengage = ?, activity = ? WHERE id = (SELECT MAX(id) FROM add_elog WHERE period=?)";
                        database.execSQL(st, new Object[]{String.valueOf(subjectName9), String.valueOf(subjectId9), learningEngageText9, activityText9, String.valueOf(period9)});
                    }
                    saveButton9.setEnabled(false);
                    saveButton9.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    editNine.setCursorVisible(false); period9ActivityEditText.setCursorVisible(false);
                    clearPeriod9Button.setEnabled(true);
                    clearPeriod9Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                }
            }
        });
        clearPeriod9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner9.setSelection(0);
                editNine.getText().clear(); period9ActivityEditText.getText().clear();
                period9 = 9;
                clearPeriod9Button.setEnabled(false);
                clearPeriod9Button.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                String st =
                        " DELETE FROM add_elog WHERE id = (SELECT MAX(id) FROM add_elog WHERE period = '" + period9 + "')";
                database.execSQL(st);
                saveCount9 = 0;
            }
        });



        // Submit first requires the date, then stamps the period 1 rows with the chosen date and
        // day, stores the note, greys itself and opens PreviewaddeLogTeacherActivity.
        saveButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noteText = noteEditText.getText().toString().trim();
                period1Number = 1;
                if (dateText.getText().toString().equalsIgnoreCase("Select date")){
                    dateText.setTextColor(Color.RED);
                    Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
                }
                else if (!dateText.getText().toString().equalsIgnoreCase("Select date")) {
                    // date and day are joined into the SQL text, and the WHERE matches every row
                    // whose period is 1, not just the newest; rows of other periods keep the date
                    // and day they were saved with.
                    String str = " UPDATE add_elog SET  date = '" + date + "', day = '" + day + "'  WHERE period='" + period1Number + "'";
                    database.execSQL(str);
                    if (!noteText.isEmpty()) {
                        SharedPreferences.Editor preferencesEditor = prefs.edit();
                        preferencesEditor.putString("elog_note", noteText);
                        // commit writes synchronously, so the note is stored before the preview
                        // activity starts.
                        preferencesEditor.commit();
                    }
                    saveButton1.setEnabled(false);
                    saveButton1.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                    Intent in = new Intent(requireContext(), PreviewaddeLogTeacherActivity.class);
                    startActivity(in);
                }
            }
        });

        eighteenthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the pick lists here makes the next pick handle only newly chosen files;
                // rows already in elog_files stay.
                fileUris.clear(); encodedFiles.clear(); fileTypes.clear(); fileNames.clear();
                showPhotoChooser();
            }
        });
    }
    /**
     * Copies the stream in 1024-byte chunks until read returns -1; the caller owns and closes the
     * stream.
     */
    public byte[] readStreamToBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, len);
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The drawer is unlocked before the view is built.
        NavigationActivity.unlockDrawer();
        View view = inflater.inflate(R.layout.fragment_add_elog_entry, container, false);
        // bindViews runs before the view is returned, so on paths that replace this fragment the
        // transaction is committed during onCreateView.
        bindViews(view);
        return view;
    }
}
