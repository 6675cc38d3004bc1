/*
 * Drives a screen where a staff user works through a student list and attaches files to one
 * student's record. onCreateView calls bindViews, which reads the saved session and dp_ selections
 * from shared preferences and resets every list. It then starts one of two section requests,
 * chosen by role, passing this fragment to a callback object. Each student row can open a picker
 * that ends on a preview screen: picked files are encoded into the parallel file lists and their
 * URIs are staged in the store_developmentportfolio SQLite table. A row can also open a post
 * viewer or a showcase dialog. Any database step must follow openDatabase, because
 * createPortfolioTable, deletePortfolioFiles and the inserts all use the database field it sets.
 */
package app.portfolio;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.creativecorner.AdminViewCreativeCornerActivity;
import org.galvivio.velammaldigital.goalsetting.AdminViewGoalSettingActivity;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.showcaseportfolio.reflection.AdminViewReflectionActivity;
import org.galvivio.velammaldigital.showcaseportfolio.tallera.AdminViewTalleRaActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;
import org.galvivio.velammaldigital.vepo.developmentportfolio.CameraDevelopmentPortfolio;
import org.galvivio.velammaldigital.vepo.developmentportfolio.PreviewImagePageDevelopmentPortfolioActivity;
import org.galvivio.velammaldigital.vepo.developmentportfolio.StudentPostDevelopmentPortfolioActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.analytics.AppConstants;
import app.analytics.DetailsSubmitter;
import app.db.DatabaseHelper;
import app.model.ApiResponse;
import app.model.ReportResponse;

/**
 * Its fields have default access, so other code in app.portfolio, such as the callback classes
 * built with this fragment, can read and change them.
 */
public class DevelopmentPortfolioFragment extends Fragment {
    /**
     * Registered in the constructor because AndroidX needs registerForActivityResult to run before
     * the fragment is created; launching it later from openFilePicker then delivers to the lambda
     * below.
     */
    private ActivityResultLauncher<Intent> filePickerLauncher;
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    /**
     * Name lists for the dropdowns; bindViews creates them empty, and addConcept empties the
     * concept and category ones before it reloads.
     */
    ArrayList<String> schoolNames=null,sectionNames=null,subjectNames=null,chapterNames=null,conceptNames=null;
    ArrayList<Integer> schoolIds=null,sectionIds=null,subjectIds=null,chapterIds=null,conceptIds=null;
    ArrayList<Integer> categoryIds=null;
    ArrayList<String> categoryNames=null;
    AutoCompleteTextView schoolInput, sectionInput,subjectInput, chapterInput,categoryInput,conceptInput;
    TableLayout studentTable;
    /**
     * Chapter that addConcept reloads concepts for after a successful add; it is not set anywhere
     * in this class.
     */
    int selectedChapterId;
    String email;
    String md5Password;
    TextInputLayout schoolLayout,sectionLayout,subjectLayout,chapterLayout,conceptLayout,categoryLayout,addConceptLayout;
    AppCompatButton addConceptButton,removeConceptButton,addButton;
    LinearLayout addConceptContainer,conceptContainer;
    int selectedCategoryId;
    int selectedConceptId;
    SharedPreferences prefs;
    String photoOption;
    byte[] photoBytes;
    int userId;
    TextInputEditText conceptEditText;
    SubmitButtonTextWatcher conceptTextWatcher;
    /**
     * Loaded from preferences in bindViews; role decides which section loader runs and whether the
     * school field is shown.
     */
    int gradeId, role, syllabusId;
    /**
     * For each accepted file, one entry is appended to each of the four lists in the same step, so
     * index i describes the same file in all of them; the upload click empties them together.
     */
    ArrayList<String> fileBase64s =null, fileTypes=null,fileNames=null,fileUris=null;
    ProgressBar progressBar;
    int selectedSubjectId;
    /**
     * base64Data is the output of encodeFile and compressAndEncodeImage. The picker sets it to
     * null before each file, so a file with another extension, or one that fails to read, is
     * listed with a null entry.
     */
    String photoUri,base64Data;
    TextView gradeNameText;
    String schoolName,sectionName,subjectName,chapterName,conceptName,categoryName;
    String selectedSectionName, selectedSubjectName, selectedChapterName, selectedSchoolName, selectedConceptName, selectedCategoryName;
    int conceptId, categoryId;
    int selectedSectionId;
    int selectedSchoolId;
    View studentRowView;
    /**
     * Saved dp_ selections read in bindViews; a missing key gives 0, and the matching name fields
     * give an empty string.
     */
    int schoolId,sectionId, subjectId, chapterId, currentYear;
    String token;

    /**
     * The constructor only registers the launcher. The lambda adds each picked file that fits
     * under the size limit to the file lists and writes the listed URIs to the staging table. It
     * then opens the preview screen unless the database step failed.
     */
    public DevelopmentPortfolioFragment() {
        filePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // RESULT_OK is never equal to RESULT_CANCELED, so this test passes for every
                    // result code except RESULT_CANCELED.
                    if (result.getResultCode() == Activity.RESULT_OK || result.getResultCode() != Activity.RESULT_CANCELED) {
                        Intent data = result.getData();
                        System.out.println("2222222222222");
                        if (data != null) {
                            // A multi-select pick arrives as ClipData; a single pick arrives only
                            // through getData, which the else-if branch below handles.
                            ClipData clipData = data.getClipData();
                            System.out.println("444444444444");
                            if (clipData != null) {
                                System.out.println("555555555555");
                                int count = data.getClipData().getItemCount();
                                for (int i = 0; i < count; i++) {
                                    Uri uri = data.getClipData().getItemAt(i).getUri();
                                    String path = uri.getLastPathSegment();
                                    System.out.println("dddd" + uri);
                                    System.out.println("eeee" + path);
                                    // The provider row gives the display name and byte size of the
                                    // picked item; moveToFirst selects its single row before the
                                    // values are read.
                                    ContentResolver cR = getContext().getContentResolver();
                                    Cursor returnCursor =
                                            cR.query(uri, null, null, null, null);
                                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                    returnCursor.moveToFirst();
                                    // Integer division turns bytes into whole kilobytes, so
                                    // 5,121,023 bytes gives 5000 and passes the check below, while
                                    // 5,121,024 gives 5001 and is refused.
                                    long filesize = returnCursor.getLong(sizeIndex) / 1024;
                                    String displayName = returnCursor.getString(nameIndex);
                                    returnCursor.close();
                                    // Name and extension are split at the last dot, so
                                    // "term.final.pdf" gives "term.final" and "pdf". A name with
                                    // no dot has no extension.
                                    int dotIndex = displayName.lastIndexOf(".");
                                    String filename = dotIndex >= 0 ? displayName.substring(0, dotIndex) : displayName;
                                    // Runs of whitespace become one underscore, so "my photo 1"
                                    // becomes "my_photo_1"; this filename only appears in the log
                                    // line below.
                                    filename = filename.replaceAll("\\s+", "_");
                                    String fileExtension = dotIndex >= 0 ? displayName.substring(dotIndex + 1) : "";
                                    System.out.println("#####" + filename + fileExtension + " " + sizeIndex + " " + filesize);
                                    // A file over the limit only gets a toast and is not added to
                                    // any list; the loop moves on to the next item.
                                    if (filesize <= 5000) {
                                        base64Data = null;
                                        // Document types are Base64-encoded byte for byte, and
                                        // image types are re-encoded as JPEG first. An extension
                                        // not listed in either test, or a name with no dot, keeps
                                        // base64Data null but is still added to the lists.
                                        if (fileExtension.equalsIgnoreCase("pdf") || fileExtension.equalsIgnoreCase("doc") || fileExtension.equalsIgnoreCase("docx")
                                                || fileExtension.equalsIgnoreCase("xls") || fileExtension.equalsIgnoreCase("xlsx") || fileExtension.equalsIgnoreCase("txt")) {
                                            encodeFile(uri);
                                        } else if (fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("jpg")
                                                || fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("gif")) {
                                            compressAndEncodeImage(uri);
                                        }
                                        try {
                                            // The stored name is the full display name with its
                                            // extension, not the underscored filename.
                                            fileUris.add(uri.toString());
                                            fileBase64s.add(base64Data);
                                            fileTypes.add(fileExtension);
                                            fileNames.add(displayName);
                                            System.out.println("@@@@@@@" + fileUris);

                                        } catch (Exception e) {
                                            Log.e("TAG", "File select error", e);
                                        }
                                    } else {
                                        Toast.makeText(getContext(), "Filesize is greater", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // Every entry now in fileUris is inserted, one row per file. Each
                                // pass reopens the database, makes sure the table exists, inserts
                                // the file extension and URI string, and closes it again.
                                try {
                                    for (int i = 0; i < fileUris.size(); i++) {
                                        String img = fileUris.get(i);
                                        String type = fileTypes.get(i);
                                        // The helper is only stored; the database itself is opened
                                        // by openDatabase through the context, by file name.
                                        dbHelper = new DatabaseHelper(getContext());
                                        openDatabase();
                                        createPortfolioTable();
                                        String selectQuery = "INSERT INTO store_developmentportfolio (file_type,file_content,image_tag) " +
                                                "VALUES(?, ?, '');";
                                        // The URI text goes into file_content; SQLite's dynamic
                                        // typing keeps it as text even though the column is
                                        // declared BLOB.
                                        database.execSQL(selectQuery, new Object[]{type, img});
                                        database.close();
                                    }

                                } catch (Exception e) {
                                    // On any error the handle is closed if still open, the user is
                                    // told, and the return skips the preview launch at the end of
                                    // the lambda.
                                    e.printStackTrace();
                                    if (database != null && database.isOpen()) {
                                        database.close();
                                    }
                                    Toast.makeText(getContext(), "Unable to store the selected files", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (data.getData() != null) {
                                System.out.println("6666666666");
                                Uri uri = data.getData();
                                String path = uri.getLastPathSegment();
                                System.out.println("dddd" + uri);
                                System.out.println("eeee" + path);
                                ContentResolver cR = getContext().getContentResolver();
                                Cursor returnCursor =
                                        cR.query(uri, null, null, null, null);
                                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                returnCursor.moveToFirst();
                                long filesize = returnCursor.getLong(sizeIndex) / 1024;
                                String displayName = returnCursor.getString(nameIndex);
                                returnCursor.close();
                                int dotIndex = displayName.lastIndexOf(".");
                                String filename = dotIndex >= 0 ? displayName.substring(0, dotIndex) : displayName;
                                filename = filename.replaceAll("\\s+", "_");
                                String fileExtension = dotIndex >= 0 ? displayName.substring(dotIndex + 1) : "";
                                System.out.println("%%%%%" + filename + fileExtension + " " + sizeIndex + " " + filesize);
                                if (filesize <= 5000) {
                                    base64Data = null;
                                    if (fileExtension.equalsIgnoreCase("pdf") || fileExtension.equalsIgnoreCase("doc") || fileExtension.equalsIgnoreCase("docx")
                                            || fileExtension.equalsIgnoreCase("xls") || fileExtension.equalsIgnoreCase("xlsx") || fileExtension.equalsIgnoreCase("txt")) {
                                        encodeFile(uri);
                                    } else if (fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("jpg")
                                            || fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("gif")) {
                                        compressAndEncodeImage(uri);
                                    }
                                    try {
                                        fileUris.add(uri.toString());
                                        fileBase64s.add(base64Data);
                                        fileTypes.add(fileExtension);
                                        fileNames.add(displayName);
                                        System.out.println("@@@@@@@" + fileUris);
                                    } catch (Exception e) {
                                        Log.e("TAG", "File select error", e);
                                    }
                                } else {
                                    Toast.makeText(getContext(), "Filesize is greater", Toast.LENGTH_SHORT).show();

                                }
                                // As in the multi-select path, every entry in fileUris is written,
                                // not only the one just picked.
                                try {
                                    for (int i = 0; i < fileUris.size(); i++) {
                                        String img = fileUris.get(i);
                                        String type = fileTypes.get(i);
                                        dbHelper = new DatabaseHelper(getContext());
                                        openDatabase();
                                        createPortfolioTable();
                                        String selectQuery = "INSERT INTO store_developmentportfolio (file_type,file_content,image_tag) " +
                                                "VALUES(?, ?, '');";
                                        database.execSQL(selectQuery, new Object[]{type, img});
                                        database.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (database != null && database.isOpen()) {
                                        database.close();
                                    }
                                    Toast.makeText(getContext(), "Unable to store the selected files", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }
                    // Reached after every result that did not return early, including a cancelled
                    // pick, so the preview screen opens in that case too.
                    Intent i = new Intent(getContext(), PreviewImagePageDevelopmentPortfolioActivity.class);
                    startActivity(i);
                });
    }
    /**
     * Sends a new concept for a chapter. On a 200 status in the body, it empties the concept and
     * category lists and reloads concepts for selectedChapterId, not for the chapterId argument.
     */
    final void addConcept(String emailId, String passWord, int user_Id, int chapterId, String conceptName) {
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = service.questionBankConcept(emailId, passWord, user_Id, chapterId, conceptName);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse loginResponse = null;
                if (response.isSuccessful()) {
                    loginResponse = response.body();
                    if (loginResponse != null) {
                        if (loginResponse.getStatusCode() == 200) {
                            // The bar is hidden and then shown again straight away, so it stays
                            // visible while loadConcepts runs.
                            progressBar.setVisibility(View.INVISIBLE);
                            conceptIds.clear();
                            conceptNames.clear();
                            categoryIds.clear();
                            categoryNames.clear();
                            Toast.makeText(getContext(), "Concept added successfully", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.VISIBLE);
                            loadConcepts(userId, selectedChapterId);


                        } else {
                            // A body with any other status returns without a toast and leaves the
                            // progress bar as it was.
                            return;
                        }
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(getContext(), R.string.no_data1_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For these four codes the toast shows the "status" field parsed from
                    // response.errorBody().string(), falling back to server_error when parsing fails.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
                        progressBar.setVisibility(View.INVISIBLE);
                        JSONObject jObjError = null;
                        try {
                            jObjError = new JSONObject(response.errorBody().string());

                            Toast.makeText(getContext(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                            return;
                        } catch (Exception e) {
                            Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Retrofit's body() is null for a response that is not successful, so this
                        // branch ends with the server_error toast.
                        progressBar.setVisibility(View.INVISIBLE);
                        loginResponse = response.body();
                        if (loginResponse != null) {
                            return;
                        } else {
                            Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                Log.d("failure", String.valueOf(t.getMessage()));
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }
    /**
     * Starts the camera screen directly rather than through filePickerLauncher, so the lambda in
     * the constructor does not run for this path.
     */
    private void openCamera() {
        Intent intent = new Intent(getContext(), CameraDevelopmentPortfolio.class);
        startActivity(intent);

    }
    /**
     * The fragment and userId go to ConceptResponseCallback, which receives the concept list for
     * the chapter.
     */
    final void loadConcepts(int userId, int chapterId) {
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        service.getconcept(userId, chapterId).enqueue(new ConceptResponseCallback(this, userId));
    }
    /**
     * ACTION_GET_CONTENT with EXTRA_ALLOW_MULTIPLE lets the user return several items as ClipData.
     * EXTRA_MIME_TYPES offers images and application documents. The chooser goes through
     * filePickerLauncher so the result reaches the constructor's lambda.
     */
    private void openFilePicker() {
        String[] mimeTypes = {"image/*", "application/*"};
        Intent intent = new Intent();
        intent.setType("image/*|application/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        Intent chooserIntent = Intent.createChooser(intent, "Complete action using");
        filePickerLauncher.launch(chooserIntent);
    }
    /**
     * Same endpoint and arguments as loadAdminOptions; the only difference is that the response
     * goes to SchoolLoadCallback instead of SectionLoadCallback.
     */
    private void loadTeacherOptions(int userId, int role, int syllabusId, int gradeId) {
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        service.getCreativeCornerSectionList(userId, role, syllabusId, gradeId)
                .enqueue(new SchoolLoadCallback(this, userId, gradeId, syllabusId));
    }
    /**
     * The response goes to SectionLoadCallback, which, unlike the school callback, is also given
     * the role.
     */
    private void loadAdminOptions(int userId, int role, int syllabusId, int gradeId) {
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        service.getCreativeCornerSectionList(userId, role, syllabusId, gradeId)
                .enqueue(new SectionLoadCallback(this, role, userId, gradeId, syllabusId));
    }
    /**
     * Subjects for a grade and syllabus; the result goes to SubjectsCallback, which
     * loadSubjectsBySection also uses.
     */
    final void loadSubjects(String emailId, String passWord, int user_Id, int gradeId, int syllabusId, int roleId) {
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        service.getSubjectList(emailId, passWord, user_Id, gradeId, syllabusId, roleId)
                .enqueue(new SubjectsCallback(this, user_Id, emailId, passWord));
    }
    /**
     * Categories for this user and role; the credentials go along to CategoryResponseCallback.
     */
    final void loadCategories(String emailId, String passWord, int user_Id, int roleId) {
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        service.getDevelopmentPortfolioCategories(emailId, passWord, user_Id, roleId)
                .enqueue(new CategoryResponseCallback(this, emailId, passWord));
    }
    /**
     * Does more than bind views. It loads the session and saved selections from preferences,
     * passes the view event to DetailsSubmitter, and creates empty lists. It disables every
     * dropdown layout, then starts the section request that matches the role.
     */
    private void bindViews(View v) {
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        gradeNameText = v.findViewById(R.id.gradename_txt);
        schoolInput = v.findViewById(R.id.autocompletetxt_school);
        sectionInput = v.findViewById(R.id.autocompletetxt_section);
        subjectInput = v.findViewById(R.id.autocompletetxt_subject);
        chapterInput = v.findViewById(R.id.autocompletetxt_chapter);
        categoryInput = v.findViewById(R.id.autocompletetxt_category);
        studentTable = v.findViewById(R.id.student_list_table);
        conceptInput = v.findViewById(R.id.autocompletetxt_concept);
        schoolLayout = v.findViewById(R.id.txt_input_edtxt_school);
        sectionLayout = v.findViewById(R.id.txt_input_edtxt_section);
        subjectLayout = v.findViewById(R.id.txt_input_edtxt_subject);
        chapterLayout = v.findViewById(R.id.txt_input_edtxt_chapter);
        conceptLayout = v.findViewById(R.id.txt_input_edtxt_concept);
        categoryLayout = v.findViewById(R.id.txt_input_edtxt_category);
        addConceptButton = v.findViewById(R.id.addconcept_btn);
        removeConceptButton = v.findViewById(R.id.removeconcept_btn);
        addConceptContainer = v.findViewById(R.id.addconcept_ll);
        conceptContainer = v.findViewById(R.id.concept_ll);
        addButton = v.findViewById(R.id.btn_add);
        addConceptLayout = v.findViewById(R.id.txt_input_edtxt_addconcept);
        conceptEditText = v.findViewById(R.id.txt_input_concept);
        progressBar = v.findViewById(R.id.progress);
        // Missing keys give 0 for ids and an empty string for credentials and names, and those
        // defaults are sent as they are.
        userId = prefs.getInt("userid", 0);
        gradeId = prefs.getInt("gradeid", 0);
        role = prefs.getInt("role", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        currentYear = prefs.getInt("currentyear", 0);
        schoolId = prefs.getInt("dp_schoolid", 0);
        sectionId = prefs.getInt("dp_sectionid", 0);
        subjectId = prefs.getInt("dp_subjectid", 0);
        chapterId = prefs.getInt("dp_chapterid", 0);
        conceptId = prefs.getInt("dp_conceptid", 0);
        categoryId = prefs.getInt("dp_categoryid", 0);
        schoolName = prefs.getString("dp_schoolname", "");
        sectionName = prefs.getString("dp_sectionname", "");
        subjectName = prefs.getString("dp_subjectname", "");
        chapterName = prefs.getString("dp_chaptername", "");
        conceptName = prefs.getString("dp_conceptname", "");
        categoryName = prefs.getString("dp_categoryname", "");
        token = prefs.getString("token", "");
        DetailsSubmitter.submitDetails(email, md5Password, userId, role, "Development Portfolio", "View Development Portfolio", token, "mobile");
        // New lists are created on every view creation, so nothing picked or loaded earlier
        // survives a view being recreated.
        fileBase64s = new ArrayList<>();
        fileTypes = new ArrayList<>();
        fileNames = new ArrayList<>();
        fileUris = new ArrayList<>();
        schoolNames = new ArrayList<>();
        schoolIds = new ArrayList<>();
        sectionNames = new ArrayList<>();
        sectionIds = new ArrayList<>();
        subjectIds = new ArrayList<>();
        subjectNames = new ArrayList<>();
        chapterIds = new ArrayList<>();
        chapterNames = new ArrayList<>();
        conceptIds = new ArrayList<>();
        conceptNames = new ArrayList<>();
        categoryIds = new ArrayList<>();
        categoryNames = new ArrayList<>();
        schoolNames.clear();
        schoolIds.clear();
        sectionNames.clear();
        sectionIds.clear();
        subjectIds.clear();
        subjectNames.clear();
        chapterIds.clear();
        chapterNames.clear();
        conceptIds.clear();
        conceptNames.clear();
        categoryIds.clear();
        categoryNames.clear();
        // All six dropdown layouts start disabled; nothing in this class turns them back on.
        schoolLayout.setEnabled(false);
        sectionLayout.setEnabled(false);
        subjectLayout.setEnabled(false);
        chapterLayout.setEnabled(false);
        conceptLayout.setEnabled(false);
        categoryLayout.setEnabled(false);
        // When offline, only a toast is shown: no request is made and the progress bar stays
        // hidden.
        if (ConnectivityReceiver.isConnected()) {
            // Roles 2, 4, 5, 20 and 21 hide the school field and use loadAdminOptions. The roles
            // in the else-if keep the school field and use loadTeacherOptions. Any other role
            // loads nothing and leaves the grade label unset.
            if (role == 2 || role==4 || role==5 || role==21 || role==20) {
                progressBar.setVisibility(View.VISIBLE);
                schoolLayout.setVisibility(View.GONE);
                // Grade ids 15, 13 and 14 show fixed labels from AppConstants; any other id is
                // shown as a number, so gradeId 7 reads "Grade : 7".
                if (gradeId == 15) {
                    gradeNameText.setText(AppConstants.gradePs);
                } else if (gradeId == 13) {
                    gradeNameText.setText(AppConstants.gradeJkg);
                }else if (gradeId == 14) {
                    gradeNameText.setText(AppConstants.gradeSkg);
                } else {
                    gradeNameText.setText("Grade : " + gradeId);
                }
                loadAdminOptions(userId, role, syllabusId, gradeId);
            } else if (role == 3 || role==6 || role==10 || role==11 || role==7 || role==8 || role==9 || role==19) {
                progressBar.setVisibility(View.VISIBLE);
                if (gradeId == 15) {
                    gradeNameText.setText(AppConstants.gradePs);
                } else if (gradeId == 13) {
                    gradeNameText.setText(AppConstants.gradeJkg);
                }else if (gradeId == 14) {
                    gradeNameText.setText(AppConstants.gradeSkg);
                } else {
                    gradeNameText.setText("Grade : " + gradeId);
                }
                loadTeacherOptions(userId, role, syllabusId, gradeId);

            }
        } else {
            Toast.makeText(getContext(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Records the chosen label in photoOption, then opens the camera screen or the file picker;
     * Cancel only dismisses the dialog.
     */
    private void showPhotoOptionsDialog() {
        // Create a dialog
        final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Add Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    photoOption = "Take Photo";
                    openCamera();
                } else if (options[item].equals("Choose from Library")) {
                    photoOption = "Choose from Library";
                    openFilePicker();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }
    /**
     * Fetches the students of a grade, section and school for a year. On a 200 status it adds one
     * table row per student and binds each row's name, upload and view actions.
     */
    final void loadStudentList(String emailId, String passWord, int gradeId, int sectionId, int schoolId, int yearId) {
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ReportResponse> call = service.getStudentList(emailId, passWord, gradeId, sectionId, schoolId, yearId);
        call.enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                ReportResponse loginResponse = null;
                if (response.isSuccessful()) {
                    loginResponse = response.body();
                    if (loginResponse != null) {
                        if (loginResponse.getStatusCode() == 200) {
                            progressBar.setVisibility(View.INVISIBLE);
                            studentTable.setVisibility(View.VISIBLE);
                            for (int i = 0; i < loginResponse.getData().size(); i++) {
                                // studentRowView is overwritten on each pass, but the listeners
                                // below capture the local studentId and studentName, so each row
                                // acts for its own student.
                                studentRowView = getLayoutInflater().inflate(R.layout.developmentportfolio_studentlist_tablelayout, null, false);
                                TextView txtStudent = studentRowView.findViewById(R.id.txt_student_name);
                                AppCompatImageView btnUpload = studentRowView.findViewById(R.id.btn_upload);
                                AppCompatImageView btnView = studentRowView.findViewById(R.id.btn_view);
                                int studentId=loginResponse.getData().get(i).getId();
                                String studentName=loginResponse.getData().get(i).getName();
                                txtStudent.setText(studentName);
                                // Tapping the name opens the showcase dialog for that student.
                                txtStudent.setOnClickListener(view -> showStudentShowcase(studentId));
                                System.out.println("eEE&&&&&&&   "+i+studentId+studentName);
                                studentTable.addView(studentRowView);
                                btnUpload.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The student is saved under the dp_ keys so the later
                                        // screens can read it.
                                        SharedPreferences.Editor edit = prefs.edit();
                                        edit.putInt("dp_studentid",studentId);
                                        edit.putString("dp_studentname",studentName);
                                        edit.apply();
                                        edit.commit();
                                        // The table is created first so the DELETE also works on
                                        // first use. The staging table and the four file lists are
                                        // then emptied, so a new pick starts from nothing before
                                        // the dialog opens.
                                        dbHelper = new DatabaseHelper(getContext());
                                        openDatabase();
                                        createPortfolioTable();
                                        deletePortfolioFiles();
                                        database.close();
                                        fileUris.clear();
                                        fileBase64s.clear();
                                        fileTypes.clear();
                                        fileNames.clear();
                                        showPhotoOptionsDialog();
                                    }
                                });
                                btnView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Saves the same dp_ student keys, then opens the post
                                        // viewer for that student.
                                        SharedPreferences.Editor edit = prefs.edit();
                                        edit.putInt("dp_studentid",studentId);
                                        edit.putString("dp_studentname",studentName);
                                        edit.apply();
                                        edit.commit();
                                        System.out.println("111111"+studentName+studentId);
                                        Intent i = new Intent(getContext(), StudentPostDevelopmentPortfolioActivity.class);
                                        startActivity(i);
                                    }
                                });
                            }
                        } else if (loginResponse.getStatusCode() == 204) {
                            progressBar.setVisibility(View.INVISIBLE);
                            studentTable.setVisibility(View.GONE);
                            Toast.makeText(getContext(), R.string.no_data1_found, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        studentTable.setVisibility(View.GONE);
                        Toast.makeText(getContext(), R.string.no_data1_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For these four codes the toast shows the "status" field parsed from
                    // response.errorBody().string(). Text that cannot be parsed falls back to server_error.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204 || response.code() == 402) {
                        progressBar.setVisibility(View.INVISIBLE);
                        studentTable.setVisibility(View.GONE);
                        JSONObject jObjError = null;
                        try {
                            jObjError = new JSONObject(response.errorBody().string());

                            Toast.makeText(getContext(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                            return;
                        } catch (Exception e) {
                            Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // As in addConcept, body() is null here, so the table is hidden and
                        // server_error is shown.
                        progressBar.setVisibility(View.INVISIBLE);
                        studentTable.setVisibility(View.GONE);
                        loginResponse = response.body();
                        if (loginResponse != null) {
                            return;
                        } else {
                            Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {
                // Same handling as addConcept's failure, but the student table is also hidden.
                progressBar.setVisibility(View.INVISIBLE);
                studentTable.setVisibility(View.GONE);
                Log.d("failure", String.valueOf(t.getMessage()));
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }
    /**
     * Opens a student's showcase for the teacher: the graphic organizers, reflections and goal
     * settings of the subject and chapter picked above, or the creative corner.
     */
    void showStudentShowcase(int studentId) {
        // options and screens are matched by index, so the tapped item picks its activity: item 1,
        // "Reflections", opens AdminViewReflectionActivity.
        final CharSequence[] options = {"Graphic Organizers", "Reflections", "Goal Setting", "Creative Corner"};
        final Class<?>[] screens = {AdminViewTalleRaActivity.class, AdminViewReflectionActivity.class,
                AdminViewGoalSettingActivity.class, AdminViewCreativeCornerActivity.class};
        new AlertDialog.Builder(getContext()).setItems(options, (dialog, item) -> {
            // Subject and chapter are read again from preferences at tap time, not from fields,
            // and default to 0 if never saved.
            int subject = prefs.getInt("dp_subjectid", 0), chapter = prefs.getInt("dp_chapterid", 0);
            // The same student, subject and chapter are written under the go_, reflection_ and
            // goal_ key sets, plus report_student_id. commit writes synchronously, so the values
            // are saved before the next activity starts.
            prefs.edit().putInt("go_student_id", studentId).putInt("go_subject_id", subject).putInt("go_chapter_id", chapter)
                    .putInt("reflection_student_id", studentId).putInt("reflection_subject_id", subject).putInt("reflection_chapter_id", chapter)
                    .putInt("goal_student_id", studentId).putInt("goal_subject_id", subject).putInt("goal_chapter_id", chapter)
                    .putInt("report_student_id", studentId).commit();
            startActivity(new Intent(getContext(), screens[item]));
        }).show();
    }
    final void loadSubjectsBySection(String emailId, String passWord, int user_Id, int gradeId, int syllabusId, int roleId, int sectionId) {
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        service.getSubjectListBySection(emailId, passWord, user_Id, gradeId, syllabusId, roleId, sectionId)
                .enqueue(new SubjectsCallback(this, user_Id, emailId, passWord));
    }
    /**
     * Reads the whole stream into photoBytes and Base64-encodes it; Base64.DEFAULT breaks the
     * output into lines. On any exception base64Data is left as it was, which the picker has set
     * to null, though photoUri is already updated.
     */
    public void encodeFile(Uri data) {
        photoUri = data.toString();
        try {
            InputStream inputStream = getContext().getContentResolver().openInputStream(data);
            photoBytes = readAllBytes(inputStream);
            inputStream.close();
            base64Data = android.util.Base64.encodeToString(photoBytes, Base64.DEFAULT);
            Log.d("!!!", base64Data);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", "onActivityResult: " + e.toString());
        }
    }
    /**
     * Decodes the image into a Bitmap and writes it as JPEG at quality 50, so PNG and GIF picks
     * are also stored as JPEG bytes before Base64 encoding.
     */
    public void compressAndEncodeImage(Uri data) {
        photoUri = data.toString();
        InputStream inputStream = null;
        try {
            inputStream = getContext().getContentResolver().openInputStream(data);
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
        // An undecodable image returns here, leaving base64Data null as the picker set it.
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos); // adjust quality to your liking
        photoBytes = baos.toByteArray();
        base64Data = android.util.Base64.encodeToString(photoBytes, Base64.DEFAULT);
        Log.d("!!!", base64Data);
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Empties the staging table; the caller must first call openDatabase and make sure the table
     * exists, as the upload click does.
     */
    public void deletePortfolioFiles() {
        String selectQuery = "DELETE FROM store_developmentportfolio";
        database.execSQL(selectQuery);

    }
    /**
     * Opens or creates the app database file by DatabaseHelper's name and replaces the database
     * field; callers close it themselves.
     */
    public void openDatabase() {
        database = getContext().openOrCreateDatabase(DatabaseHelper.DATABASE_NAME,
                Context.MODE_PRIVATE, null);
    }
    /**
     * IF NOT EXISTS makes repeated calls harmless, which lets the insert loop run it once per row.
     */
    public void createPortfolioTable() {
        String CREATE_NEWTABLE_QUERY = "CREATE TABLE IF NOT EXISTS " +
                "store_developmentportfolio" + "(" + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  " +
                "file_type" + " VARCHAR, " + "file_content" + " BLOB,  " +
                "image_tag" + " VARCHAR );";
        database.execSQL(CREATE_NEWTABLE_QUERY);
    }
    /**
     * Copies the stream in 1024-byte chunks until read returns -1, holding the whole file in
     * memory. It does not close the stream, so the caller must do that.
     */
    public byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int readLen;
        while ((readLen = inputStream.read(buf)) != -1)
            outputStream.write(buf, 0, readLen);
        return outputStream.toByteArray();
    }
    /**
     * Unlocks the navigation drawer, sets the title and inflates the layout. bindViews runs before
     * the view is returned, so the network loads start as soon as the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NavigationActivity.unlockDrawer();
        //Inflate the layout for this fragment
        getActivity().setTitle(R.string.development_portfolio);
        View v = inflater.inflate(R.layout.fragment_postdevelopmentportfolio, container, false);
        bindViews(v);
        return v;
    }



}
