/*
 * A screen for posting development-portfolio items and listing existing ones. When the view is
 * created it reads the user's details and earlier filter choices from the "MyPrefs" preferences.
 * For role 1 it starts the chain subject → chapter → concept → category, where each step is a
 * callback or click listener in this package writing into this fragment's fields. Once a category
 * is chosen, entries load five per page through loadFirstPage, and loadNextPage continues as the
 * list scrolls. The upload button leads to the camera or a file picker. Picked files are
 * size-checked and Base64-encoded into the selected* lists, and their URIs are stored in the
 * store_developmentportfolio table before the preview activity opens.
 */
package app.portfolio;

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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;
import org.galvivio.velammaldigital.vepo.developmentportfolio.CameraDevelopmentPortfolio;
import org.galvivio.velammaldigital.vepo.developmentportfolio.PreviewImagePageDevelopmentPortfolioActivity;

import app.analytics.AppConstants;
import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.model.ApiResponse;
import app.model.ConceptNote;
import app.pagination.EndlessScrollListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DevelopmentPortfolioPostFragment extends Fragment {
    /**
     * A new DatabaseHelper is assigned before each database access. openDatabase itself opens the
     * file through the context by DatabaseHelper.DATABASE_NAME.
     */
    DatabaseHelper dbHelper;
    /**
     * The launcher is registered in a field initializer because the Activity Result API requires
     * registration before the fragment is created. Its callback handles whatever the chooser
     * returns from openFilePicker.
     */
    private ActivityResultLauncher<Intent> filePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {


            // The check passes for every result code except RESULT_CANCELED.
            if (result.getResultCode() == Activity.RESULT_OK || result.getResultCode() != Activity.RESULT_CANCELED) {
                Intent data = result.getData();
                System.out.println("2222222222222");


                if (data != null) {

                    Uri fileUri;
                    // A multi-file pick arrives as ClipData and a single pick as getData(), so
                    // ClipData is checked first.
                    ClipData mclipdata = data.getClipData();
                    System.out.println("444444444444");

                    if (mclipdata != null) {
                        System.out.println("555555555555");

                        int count = data.getClipData().getItemCount();
                        for (int i = 0; i < count; i++) {

                            fileUri = data.getClipData().getItemAt(i).getUri();
                            String filename = fileUri.getLastPathSegment();
                            System.out.println("dddd" + fileUri);
                            System.out.println("eeee" + filename);

                            // The content resolver returns the display name and byte size of the
                            // picked item in the first row of the cursor.
                            Cursor returnCursor = getContext().getContentResolver().query(fileUri, null, null, null, null);
                            int nameirndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            int sizeindex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                            returnCursor.moveToFirst();
// File size in KB
                            long filesize = (returnCursor.getLong(sizeindex) / 1024);


                            String filenamePath = returnCursor.getString(nameirndex);
                            returnCursor.close();


                            // For "My Notes.pdf" this gives fname "My Notes", fl_Name "My_Notes"
                            // and type "pdf". For a name without a dot, lastIndexOf returns -1, so
                            // fname and type are both the whole name.
                            String fname = filenamePath.lastIndexOf(".") >= 0 ? filenamePath.substring(0, filenamePath.lastIndexOf(".")) : filenamePath;
                            String fl_Name = fname.replaceAll("\\s+", "_");

                            String type = filenamePath.substring(filenamePath.lastIndexOf(".") + 1);

                            System.out.println("#####" + fl_Name + type + " " + sizeindex + " " + filesize);
                            // Files over 5000 KB get a toast and are left out of all four
                            // selected* lists.
                            if (filesize <= 5000) {
                                // The reset means a type matching neither list below gets null
                                // content instead of the previous file's Base64 text.
                                base64Content = null;
                                // Documents are read byte for byte, while images are decoded and
                                // re-encoded as JPEG at quality 50 before encoding.
                                if (type.equalsIgnoreCase("pdf") || type.equalsIgnoreCase("doc") || type.equalsIgnoreCase("docx") || type.equalsIgnoreCase("xls") || type.equalsIgnoreCase("xlsx") || type.equalsIgnoreCase("txt")) {
                                    readFileAsBase64(fileUri);
                                } else if (type.equalsIgnoreCase("png") || type.equalsIgnoreCase("jpg") || type.equalsIgnoreCase("jpeg") || type.equalsIgnoreCase("gif")) {
                                    compressImageAsBase64(fileUri);
                                }
                                try {
                                    // The four lists grow together, so index j refers to the same
                                    // file in each of them.
                                    selectedUris.add(String.valueOf(fileUri));
                                    selectedContents.add(base64Content);
                                    selectedTypes.add(type);
                                    selectedFileNames.add(filenamePath);
                                    System.out.println("@@@@@@@" + selectedUris);
                                } catch (Exception e) {
                                    Log.e("TAG", "File select error", e);
                                }
                            } else {
                                Toast.makeText(getContext(), "Filesize is greater", Toast.LENGTH_SHORT).show();
                            }

                        }
                        try {
                            //when file is selected or attachment is selected...files will be stored in DB
                            for (int j = 0; j < selectedUris.size(); j++) {
                                String uri_path = selectedUris.get(j);
                                String filetype = selectedTypes.get(j);
                                // The database is opened, the table ensured, and the database
                                // closed again for every row.
                                dbHelper = new DatabaseHelper(getContext());
                                openDatabase();
                                createTable();
                                // The type and URI are passed as bound parameters, and image_tag
                                // is stored as an empty string.
                                final String sql = "INSERT INTO store_developmentportfolio (file_type,file_content,image_tag) VALUES(?, ?, '');";
                                database.execSQL(sql, new Object[]{filetype, uri_path});
                                database.close();
                            }

                        } catch (Exception e) {
                            // On any error, an open database is closed, a toast is shown, and the
                            // method returns before the preview activity is started.
                            e.printStackTrace();
                            if (database != null && database.isOpen()) {
                                database.close();
                            }
                            Toast.makeText(getContext(), "Unable to store the selected files", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    } else if (data.getData() != null) {
                        System.out.println("6666666666");

                        fileUri = data.getData();
                        String filename = fileUri.getLastPathSegment();
                        System.out.println("dddd" + fileUri);
                        System.out.println("eeee" + filename);

                        Cursor returnCursor = getContext().getContentResolver().query(fileUri, null, null, null, null);
                        int nameirndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        int sizeindex = returnCursor.getColumnIndex(OpenableColumns.SIZE);

                        returnCursor.moveToFirst();
// File size in KB
                        long filesize = (returnCursor.getLong(sizeindex) / 1024);
                        String filenamePath = returnCursor.getString(nameirndex);
                        returnCursor.close();
                        String fname = filenamePath.lastIndexOf(".") >= 0 ? filenamePath.substring(0, filenamePath.lastIndexOf(".")) : filenamePath;
                        String fl_Name = fname.replaceAll("\\s+", "_");
                        String type = filenamePath.substring(filenamePath.lastIndexOf(".") + 1);
                        System.out.println("%%%%%" + fl_Name + type + " " + sizeindex + " " + filesize);
                        // The same 5000 KB limit as the multi-file path applies.
                        if (filesize <= 5000) {
                            if (type.equalsIgnoreCase("pdf") || type.equalsIgnoreCase("doc") || type.equalsIgnoreCase("docx") || type.equalsIgnoreCase("xls") || type.equalsIgnoreCase("xlsx") || type.equalsIgnoreCase("txt")) {
                                readFileAsBase64(fileUri);
                            } else if (type.equalsIgnoreCase("png") || type.equalsIgnoreCase("jpg") || type.equalsIgnoreCase("jpeg") || type.equalsIgnoreCase("gif")) {
                                compressImageAsBase64(fileUri);
                            }
                            try {
                                selectedUris.add(String.valueOf(fileUri));
                                selectedContents.add(base64Content);
                                selectedTypes.add(type);
                                selectedFileNames.add(filenamePath);
                                System.out.println("@@@@@@@" + selectedUris);
                            } catch (Exception e) {
                                Log.e("TAG", "File select error", e);
                            }
                        } else {
                            Toast.makeText(getContext(), "Filesize is greater", Toast.LENGTH_SHORT).show();
                        }

                        try {
                            //when any attachment is selected, all files will be stored in DB
                            for (int i = 0; i < selectedUris.size(); i++) {
                                String uri_path = selectedUris.get(i);
                                String filetype = selectedTypes.get(i);
                                dbHelper = new DatabaseHelper(getContext());
                                openDatabase();
                                createTable();

                                final String sql = "INSERT INTO store_developmentportfolio (file_type,file_content,image_tag) VALUES(?, ?, '');";
                                database.execSQL(sql, new Object[]{filetype, uri_path});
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
            // This line is reached for every result, including a null Intent; only a storage error
            // returns before it.
            Intent intent = new Intent(getContext(), PreviewImagePageDevelopmentPortfolioActivity.class);


            startActivity(intent);
        }
    });
    /**
     * These are the scratch outputs of readFileAsBase64 and compressImageAsBase64. The picker
     * callback reads base64Content right after one of them returns.
     */
    String fileUriString, base64Content;
    byte[] fileBytes;
    /**
     * The subject, chapter, concept and category ids below hold the current filter. The click
     * listeners set them and the role-1 page requests send them.
     */
    int subjectId;
    int chapterId;
    int conceptId;
    int categoryId;
    int currentYear;
    /**
     * The page index starts at 1 and is incremented by the scroll listener before each next-page
     * request.
     */
    int currentPage = 1;
    /**
     * totalCount is taken from the first page's reply, and totalPages is derived from it as
     * ceil(totalCount / 5).
     */
    int totalCount;
    int totalPages;
    /**
     * The four dropdowns are each backed by a names list below, with an ids list at matching
     * indices.
     */
    AutoCompleteTextView subjectInput, chapterInput, categoryInput, conceptInput;
    ArrayList<String> subjectNames = null;
    ArrayList<Integer> subjectIds = null;
    ArrayList<String> chapterNames = null;
    ArrayList<Integer> chapterIds = null;
    ArrayList<String> conceptNames = null;
    ArrayList<Integer> conceptIds = null;
    ArrayList<Integer> categoryIds = null;
    ArrayList<String> categoryNames = null;
    String subjectName;
    String chapterName;
    String conceptName;
    String categoryName;
    TextView gradeLabel;
    FloatingActionButton uploadButton;
    TextInputLayout subjectLayout, chapterLayout, conceptLayout, categoryLayout;
    ProgressBar progressBar;
    ArrayList<String> selectedUris = null;
    ArrayList<String> selectedContents = null;
    ArrayList<String> selectedTypes = null;
    ArrayList<String> selectedFileNames = null;
    /**
     * Holds the entries shown by FensaRioAdapter. loadFirstPage replaces its contents, and
     * loadNextPage appends to it.
     */
    ArrayList<ConceptNote> students = null;
    /**
     * The *Saved values are the choices last written to preferences. Paging for roles other than 1
     * uses them instead of the live ids.
     */
    int gradeId, role, syllabusId, userId, subjectIdSaved, chapterIdSaved, conceptIdSaved,
            categoryIdSaved, studentIdSaved;
    String sectionName, subjectNameSaved, chapterNameSaved, conceptNameSaved, categoryNameSaved,
            studentNameSaved;
    String userEmail, md5Password, userName, token, photoSource;
    SharedPreferences preferences;
    SQLiteDatabase database;
    private FensaRioAdapter adapter;
    /**
     * Both flags are reported to EndlessScrollListener through isLoading and isLastPage, and
     * decide whether it asks for more.
     */
    private boolean loadingMore = false;
    private boolean lastPageReached = false;
    RecyclerView recyclerView;

    /**
     * Starts the camera activity directly; no result is expected back here.
     */
    private void openCamera() {
        Intent captureImageIntent = new Intent(getContext(), CameraDevelopmentPortfolio.class);
        startActivity(captureImageIntent);
    }

    /**
     * The request runs asynchronously. On Android, Retrofit delivers the reply to ConceptCallback
     * on the main thread, so that callback can update views.
     */
    final void loadConcepts(final int userId, int chapterId) {
        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).getconcept(userId, chapterId);
        call.enqueue(new ConceptCallback(this, userId));
    }

    /**
     * Called only from bindViews for role 1; the reply fills the subject dropdown through
     * SubjectCallback.
     */
    private void loadSubjects(String email, String md5Password, final int userId, int grade, int syllabus, int role) {
        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).getSubjectList(email, md5Password, userId, grade, syllabus, role);
        call.enqueue(new SubjectCallback(this, userId));
    }

    /**
     * Asks for images and application files through EXTRA_MIME_TYPES with multiple selection
     * allowed. The chooser result is handled by filePickerLauncher.
     */
    private void openFilePicker() {

        String[] mimeTypes = {"image/*", "application/*"};

        Intent intent2 = new Intent();
        intent2.setType("image/*|application/*");
        intent2.setAction(Intent.ACTION_GET_CONTENT);
        intent2.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent2.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        Intent chooserIntent = Intent.createChooser(intent2, "Complete action using");
        filePickerLauncher.launch(chooserIntent);
    }

    /**
     * A CategoryCallback is given the email and password so that its click listener can reuse them
     * for loadFirstPage.
     */
    final void loadCategories(String email, String md5Password, final int userId, int role) {
        Call<ApiResponse> call = ApiClientFactory.createApiService().create(ApiService.class).getDevelopmentPortfolioCategories(email, md5Password, userId, role);
        call.enqueue(new CategoryCallback(this, userId, email, md5Password));
    }

    /**
     * The order matters here. Preferences are read before DetailsSubmitter uses them, and every
     * list is created before any request is started whose callback would write into it.
     */
    private void bindViews(View view) {
        preferences = getContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        progressBar = view.findViewById(R.id.progress);
        gradeLabel = view.findViewById(R.id.gradename_txt);
        subjectInput = view.findViewById(R.id.autocompletetxt_subject);
        chapterInput = view.findViewById(R.id.autocompletetxt_chapter);
        categoryInput = view.findViewById(R.id.autocompletetxt_category);
        conceptInput = view.findViewById(R.id.autocompletetxt_concept);
        subjectLayout = view.findViewById(R.id.txt_input_edtxt_subject);
        chapterLayout = view.findViewById(R.id.txt_input_edtxt_chapter);
        conceptLayout = view.findViewById(R.id.txt_input_edtxt_concept);
        categoryLayout = view.findViewById(R.id.txt_input_edtxt_category);
        uploadButton = view.findViewById(R.id.btn_upload);
        recyclerView = view.findViewById(R.id.dp_recyler_view);
        // Missing preference entries become 0 for ints and "" for strings, so saved names are
        // never null here.
        userId = preferences.getInt("userid", 0);
        gradeId = preferences.getInt("gradeid", 0);
        sectionName = preferences.getString("sectionname", "");
        role = preferences.getInt("role", 0);
        syllabusId = preferences.getInt("syllabusid", 0);
        currentYear = preferences.getInt("currentyear", 0);
        userEmail = preferences.getString("email", "");
        md5Password = preferences.getString("md5_password", "");
        subjectIdSaved = preferences.getInt("dp_subjectid", 0);
        chapterIdSaved = preferences.getInt("dp_chapterid", 0);
        conceptIdSaved = preferences.getInt("dp_conceptid", 0);
        categoryIdSaved = preferences.getInt("dp_categoryid", 0);
        subjectNameSaved = preferences.getString("dp_subjectname", "");
        chapterNameSaved = preferences.getString("dp_chaptername", "");
        conceptNameSaved = preferences.getString("dp_conceptname", "");
        categoryNameSaved = preferences.getString("dp_categoryname", "");
        studentIdSaved = preferences.getInt("dp_studentid", 0);
        studentNameSaved = preferences.getString("dp_studentname", "");
        token = preferences.getString("token", "");
        //when everytime page opened user details will be submitted in DetailsSubmitter
        DetailsSubmitter.submitDetails(userEmail, md5Password, userId, role, "Development Portfolio", "Post Development Portfolio", token, "mobile");
        selectedContents = new ArrayList<>();
        selectedTypes = new ArrayList<>();
        selectedFileNames = new ArrayList<>();
        selectedUris = new ArrayList<>();

        subjectIds = new ArrayList<>();
        subjectNames = new ArrayList<>();
        chapterIds = new ArrayList<>();
        chapterNames = new ArrayList<>();
        conceptIds = new ArrayList<>();
        conceptNames = new ArrayList<>();
        categoryIds = new ArrayList<>();
        categoryNames = new ArrayList<>();
        subjectIds.clear();
        subjectNames.clear();
        chapterIds.clear();
        chapterNames.clear();
        conceptIds.clear();
        conceptNames.clear();
        categoryIds.clear();
        categoryNames.clear();

        // Each field stays disabled until its own callback has loaded data into it.
        subjectLayout.setEnabled(false);
        chapterLayout.setEnabled(false);
        conceptLayout.setEnabled(false);
        categoryLayout.setEnabled(false);
        students = new ArrayList<ConceptNote>();
        progressBar.setVisibility(View.VISIBLE);
        // Only role 1 stores its own name as the student name, sets the grade label and starts the
        // subject request; other roles skip all three here.
        if (role == 1) {
            userName = preferences.getString("name", "");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("dp_studentname", userName);
            editor.apply();
            editor.commit();
            // Grade ids 15, 13 and 14 take their labels from AppConstants; any other id is shown
            // as "Grade : <id>" followed by the section.
            if (gradeId == 15) {
                gradeLabel.setText(AppConstants.gradePs + " " + sectionName);
            } else if (gradeId == 13) {
                gradeLabel.setText(AppConstants.gradeJkg + " " + sectionName);
            } else if (gradeId == 14) {
                gradeLabel.setText(AppConstants.gradeSkg + " " + sectionName);
            } else {
                gradeLabel.setText("Grade : " + gradeId + " " + sectionName);
            }
            loadSubjects(userEmail, md5Password, userId, gradeId, syllabusId, role);
        }
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        // The scroll listener handles paging after the first page.
        recyclerView.addOnScrollListener(new EndlessScrollListener(llm) {
            @Override
            protected void loadMoreItems() {
                //LoadMore
                System.out.println("LOAD" + currentPage + " " + totalPages);
                // For example, with totalPages 3 and currentPage 1, the page becomes 2 and page 2
                // is requested after the delay; at page 3 the else branch marks the last page.
                if (currentPage < totalPages) {
                    currentPage = currentPage + 1;
                    loadingMore = true;

                    // A Handler created without arguments uses the current thread's looper. Since
                    // this code runs on the main thread, the request is posted there after 1000
                    // ms.
                    Handler handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Role 1 pages with the live ids and its own userId as the student id;
                            // other roles page with the saved ids and the saved student id.
                            if (role == 1) {
                                System.out.println("3333333");

                                loadNextPage(
                                        userEmail, md5Password, userId, role,
                                        userId, currentYear, subjectId,
                                        chapterId, conceptId, categoryId, currentPage, 5);
                            } else {
                                loadNextPage(
                                        userEmail, md5Password, userId, role,
                                        studentIdSaved, currentYear, subjectIdSaved,
                                        chapterIdSaved, conceptIdSaved, categoryIdSaved, currentPage
                                        , 5
                                );
                            }
                        }
                    }, 1000);
                } else {
                    // Setting lastPageReached makes isLastPage return true, so the listener stops
                    // asking for more pages.
                    lastPageReached = true;
                    loadingMore = false;
                }
            }

            @Override
            public boolean isLastPage() {
                return lastPageReached;
            }

            @Override
            public boolean isLoading() {
                return loadingMore;
            }
        });

    }

    /**
     * Replaces the shown list with page number of the current filter and builds a new adapter for
     * it. It works out totalPages from the reply and adds a load-more row when further pages
     * exist. This is the only place totalPages is set, so loadNextPage depends on it having run
     * first.
     */
    final void loadFirstPage(String email, final String md5Password, final int userId, int role, int studentId,
                             int currentYear, int subject, int chapter, int concept, int category, final int number, int numberOfElement) {
        Call<ApiResponse> call1 = ApiClientFactory.createApiService().create(ApiService.class).getDevelopmentPortfolioList(
                email, md5Password, userId, role, studentId, currentYear, subject,
                chapter, concept, category, number, numberOfElement);

        call1.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    final ApiResponse data = response.body();
                    if (data != null) {
                        System.out.println("AAAAAAAAAAAAAAAA");

                        if (data.getStatusCode() == 200) {
                            progressBar.setVisibility(View.GONE);
                            // An empty first page leaves the list and the page counts as they were
                            // and only hides the progress bar.
                            if (data.getDevelopmentPortfolios().size() == 0) {
                                // no data
                            } else {
                                // The list is cleared first so that the first page replaces,
                                // rather than adds to, what was shown.
                                students.clear();
                                recyclerView.setVisibility(View.VISIBLE);
                                for (int i = 0; i < data.getDevelopmentPortfolios().size(); i++) {
                                    students.add(data.getDevelopmentPortfolios().get(i));
                                }

                                System.out.println("sIZE   #####   " + students.size());
                                Log.d("TAG", "loadFirstPage: ");
                                totalCount = data.getTotalCount();
                                System.out.println("totalcount:" + totalCount);
                                // Dividing by 5.0 keeps the fraction. For example, totalCount 12
                                // gives 2.4, which rounds up to 3 pages; integer division would
                                // give 2 and lose the last two items.
                                double totalPage = totalCount / 5.0;
                                System.out.println("totalcount1111 :  " + totalPage);
                                totalPages = (int) Math.ceil(totalPage);
                                System.out.println("totalpages:" + totalPages);
                                System.out.println("currentpage:" + number);


                                // A new adapter is made for each first page. loadNextPage then
                                // works through this same instance.
                                adapter = new FensaRioAdapter(getActivity(), students);
                                recyclerView.setAdapter(adapter);
                                System.out.println("1111");
                                // For example, page 1 of 3 adds a load-more row, while page 1 of 1
                                // marks the last page at once.
                                if (number < totalPages) {
                                    System.out.println("222222");
                                    adapter.addLoadMore();
                                } else {
                                    System.out.println("1010101010");
                                    lastPageReached = true;
                                    loadingMore = false;
                                }

                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            if (getActivity() == null) {
                                return;
                            }
                            Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                    } else if (response.code() == 204) {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setAdapter(null);
                        students.clear();
                        Toast.makeText(getContext(), R.string.no_data1_found, Toast.LENGTH_LONG).show();
                    }
                } else if (response.code() == 400 || response.code() == 401) {
                    // On 400 or 401 the shown list is emptied before the server's "status" message
                    // is displayed.
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setAdapter(null);
                    students.clear();
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getContext(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A failed first-page request empties the shown list as well as reporting the
                // error.
                progressBar.setVisibility(View.GONE);

                recyclerView.setAdapter(null);
                students.clear();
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
     * Adds the next page of the same filter to students. It removes the load-more row the previous
     * page left, then adds a new one only if more pages remain. It relies on the adapter and
     * totalPages set by loadFirstPage.
     */
    private void loadNextPage(String userEmail, String md5Password, int userId, int role, int studentId, int currentYear, int subject__id,
                              int chapter_id, int concept_id, int article_category_id, int number, int numberOfElements) {
        Call<ApiResponse> call2 = ApiClientFactory.createApiService().create(ApiService.class).getDevelopmentPortfolioList(
                userEmail, md5Password, userId, role, studentId, currentYear, subject__id,
                chapter_id, concept_id, article_category_id, number, numberOfElements);
        call2.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    final ApiResponse data = response.body();
                    if (data != null) {
                        System.out.println("AAAAAAAAAAAAAAAA");

                        if (data.getStatusCode() == 200) {
                            progressBar.setVisibility(View.GONE);
                            // An empty page removes the load-more row and ends loading without
                            // marking the last page.
                            if (data.getDevelopmentPortfolios().size() == 0) {
                                //no data
                                adapter.removeLastItem();
                                loadingMore = false;
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                for (int i = 0; i < data.getDevelopmentPortfolios().size(); i++) {
                                    students.add(data.getDevelopmentPortfolios().get(i));
                                }
                                // The load-more row is removed after the new items are appended
                                // and before the adapter is notified.
                                adapter.removeLastItem();

                                System.out.println("sIZE   #####   " + students.size());

                                Log.d("TAG", "loadNextPage: " + number + totalPages);
                                adapter.notifyDataSetChanged();

                                loadingMore = false;
                                // For example, page 3 of 3 sets lastPageReached, while page 2 of 3
                                // adds a new load-more row.
                                if (number != totalPages) {
                                    adapter.addLoadMore();
                                }
                                else {
                                    lastPageReached = true;
                                }

                            }

                        } else {
                            progressBar.setVisibility(View.GONE);
                            if (getActivity() == null) {
                                return;
                            }
                            Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.code() == 204) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getContext(), R.string.no_data1_found, Toast.LENGTH_LONG).show();
                    }
                } else if (response.code() == 400 || response.code() == 401) {
                    progressBar.setVisibility(View.GONE);
                    // The error body's JSON "status" is shown; any failure to read or parse it
                    // shows server_error instead.
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getContext(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Unlike loadFirstPage, a failed next page keeps the items already shown.
                progressBar.setVisibility(View.GONE);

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
     * Options are matched by their display text, so changing a label in options also means
     * changing the comparison that handles it. photoSource records which option was chosen.
     */
    final void showPhotoDialog() {

        final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Add Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    photoSource = "Take Photo";
                    openCamera();
                } else if (options[item].equals("Choose from Library")) {
                    photoSource = "Choose from Library";
                    openFilePicker();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Reads the whole stream into fileBytes and stores the Base64 text in base64Content;
     * Base64.DEFAULT inserts line breaks into long output. Any failure sets base64Content to null,
     * and the stream is closed in finally on every path.
     */
    public void readFileAsBase64(Uri path) {
        fileUriString = path.toString();
        InputStream inputStream = null;
        try {
            inputStream = getContext().getContentResolver().openInputStream(path);
            fileBytes = readStream(inputStream);
            base64Content = Base64.encodeToString(fileBytes, Base64.DEFAULT);
            Log.d("!!!", base64Content);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", "onActivityResult: " + e.toString());
            base64Content = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Decodes the image into a Bitmap, re-encodes it as JPEG at quality 50, and stores the Base64
     * text in base64Content. If no bitmap is decoded, base64Content becomes null and nothing else
     * changes.
     */
    public void compressImageAsBase64(Uri path) {
        fileUriString = path.toString();
        InputStream inputStream = null;
        try {
            inputStream = getContext().getContentResolver().openInputStream(path);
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
            base64Content = null;
            return;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG quality 50 is applied to every image type, so png and gif input is also stored as
        // JPEG bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        fileBytes = byteArrayOutputStream.toByteArray();
        base64Content = Base64.encodeToString(fileBytes, Base64.DEFAULT);

        Log.d("!!!", base64Content);
        try {

            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes every row of the table. It needs an open database with the table already created,
     * which UploadClickListener ensures by calling openDatabase and createTable first.
     */
    public void clearStoredFiles() {
        database.execSQL("DELETE FROM " + "store_developmentportfolio" + "");
    }

    /**
     * The handle is kept in the database field. Callers close it themselves, as the picker
     * callback does after each insert.
     */
    public void openDatabase() {
        this.database = getContext().openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);

    }

    /**
     * Creates the table only if it is missing, so repeated calls are harmless. The picker stores
     * the URI string in the BLOB column file_content.
     */
    public void createTable() {
        this.database.execSQL("CREATE TABLE IF NOT EXISTS " + "store_developmentportfolio" +
                "(" + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  " + "file_type" + " VARCHAR, " + "file_content" + " BLOB,  " + "image_tag" + " VARCHAR );");
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. It does not close the stream;
     * readFileAsBase64 closes it.
     */
    public byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int i = 0;
        while ((i = in.read(buff)) != -1) {
            baos.write(buff, 0, i);
        }

        return baos.toByteArray();
    }


    /**
     * bindViews must run after inflation because it looks up every view in the inflated root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.development_portfolio);
        View rootView = inflater.inflate(
                R.layout.fragment_studentpostdevelopmentportfolio,
                container, false);
        bindViews(rootView);
        return rootView;

    }

}
