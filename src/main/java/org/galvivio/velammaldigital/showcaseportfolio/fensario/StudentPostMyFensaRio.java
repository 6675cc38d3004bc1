/*
 * Loads the subject list (each subject with its chapters) and the creative-corner categories from
 * the portal into three pickers, each led by a prompt row at index 0 so that picker positions line
 * up with the parallel id lists. The chapter picker is rebuilt from the chosen subject on every
 * subject selection. The upload button empties the store_fensario staging table and the preview's
 * static lists, checks the pickers and the title in order, then saves the chosen ids and title to
 * MyPrefs before offering camera or gallery. Gallery picks become rows in the same table before
 * the preview opens, and back empties the table again.
 */
package org.galvivio.velammaldigital.showcaseportfolio.fensario;

import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.db.DatabaseHelper;
import app.model.ApiResponse;
import app.model.Category2;
import app.model.SubjectDetail;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The art corner's add screen, as StudentPostMyTalleRa is for the graphic organizers: the student
 * picks subject, chapter and category, enters a title, then takes photos (CCFensaRio) or picks
 * images; they are staged in store_fensario and PreviewImagePageFensaRioActivity uploads them with
 * the subject_id, chapter_id, category_id and fensario_title stored here.
 */
public class StudentPostMyFensaRio extends AppCompatActivity {
    /**
     * The id and name lists are parallel: index i of an id list belongs to index i of its name
     * list, and index 0 is always the prompt with id 0.
     */
    Spinner subjectSpinner, chapterSpinner, categorySpinner;
    EditText titleEdit;
    ProgressBar progressBar;
    AppCompatButton uploadButton;
    SharedPreferences prefs;
    /**
     * Read once from MyPrefs in onCreate and sent with the portal requests; a missing key gives 0
     * or the empty string.
     */
    int userId, gradeId, syllabusId, role;
    String email, password;
    ArrayList<Integer> subjectIds = new ArrayList<>(), chapterIds = new ArrayList<>(), categoryIds = new ArrayList<>();
    ArrayList<String> subjectNames = new ArrayList<>(), chapterNames = new ArrayList<>(), categoryNames = new ArrayList<>();

    /**
     * Kept as a field initializer because an activity result launcher has to be registered before
     * the activity starts.
     */
    private final ActivityResultLauncher<Intent> pickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                Intent data = result.getData();
                // A cancelled picker, or one that returns no intent, stages nothing and leaves the
                // user on this screen.
                if (result.getResultCode() != RESULT_OK || data == null) {
                    return;
                }
                List<Uri> uris = new ArrayList<>();
                // With EXTRA_ALLOW_MULTIPLE a multi-selection comes back as ClipData, while a
                // single pick may come only through getData, so both are read.
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        uris.add(clipData.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                // openArtTable creates the table when it is missing, so the inserts also work on
                // first use.
                SQLiteDatabase database = openArtTable();
                for (Uri uri : uris) {
                    // The last path segment is the name used when the provider returns no row.
                    String name = uri.getLastPathSegment();
                    try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                        if (cursor != null && cursor.moveToFirst()) {
                            name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                    }
                    // file_type is the text after the last dot, e.g. "IMG_01.jpg" gives "jpg", and
                    // a name with no dot gives the whole name because lastIndexOf returns -1 and
                    // substring starts at 0; file_content holds the uri text rather than image
                    // bytes, and image_tag and file_order are left empty.
                    database.execSQL("INSERT INTO store_fensario (file_type,file_content,image_tag,file_order) VALUES(?, ?, '', '');",
                            new Object[]{name.substring(name.lastIndexOf(".") + 1), uri.toString()});
                }
                database.close();
                // Started only after every row is inserted and the database closed, so the preview
                // finds the full set.
                startActivity(new Intent(this, PreviewImagePageFensaRioActivity.class));
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_my_fensario_fragment);
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        userId = prefs.getInt("userid", 0);
        gradeId = prefs.getInt("gradeid", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        role = prefs.getInt("role", 0);
        email = prefs.getString("email", "");
        password = prefs.getString("md5_password", "");
        titleEdit = findViewById(R.id.title_edittext);
        uploadButton = findViewById(R.id.btn_upload);
        progressBar = findViewById(R.id.progress);
        subjectSpinner = findViewById(R.id.subject_spinner);
        chapterSpinner = findViewById(R.id.chapter_spinner);
        categorySpinner = findViewById(R.id.category_spinner);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setTitle(R.string.my_art_corner);

        // Both replies hide the bar through Reply, so it disappears as soon as the first of the
        // two requests answers.
        progressBar.setVisibility(View.VISIBLE);
        ApiService service = ApiClientFactory.createApiService().create(ApiService.class);
        service.getSubjectList(email, password, userId, gradeId, syllabusId, role).enqueue(new Reply() {
            @Override
            void onOk(ApiResponse reply) {
                // A missing or empty list returns before show is called, so the subject picker
                // gets no entries.
                if (reply.getSubjectListData() == null || reply.getSubjectListData().isEmpty()) {
                    return;
                }
                // Only the first entry of the subject list data is used; its subjects are captured
                // for the listener below.
                final List<SubjectDetail> subjects = reply.getSubjectListData().get(0).getSubjectList();
                // Because the prompt sits at index 0, spinner position p maps to subjects.get(p -
                // 1), e.g. position 2 is subjects[1], while subjectIds.get(2) already holds that
                // subject's id.
                fill(subjectIds, subjectNames, "Select Subject");
                for (SubjectDetail subject : subjects) {
                    subjectIds.add(subject.getSubjectId());
                    subjectNames.add(subject.getSubjectName());
                }
                show(subjectSpinner, subjectNames);
                subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Every selection, the prompt included, rebuilds the chapter list, so it
                        // never keeps chapters of an earlier subject; position 0 leaves only the
                        // chapter prompt.
                        fill(chapterIds, chapterNames, "Select Chapter");
                        if (position > 0) {
                            for (int i = 0; i < subjects.get(position - 1).getChapterList().size(); i++) {
                                chapterIds.add(subjects.get(position - 1).getChapterList().get(i).getChapterId());
                                chapterNames.add(subjects.get(position - 1).getChapterList().get(i).getChapterName());
                            }
                        }
                        show(chapterSpinner, chapterNames);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        });
        // Sent alongside the subject request; categories do not depend on the chosen subject.
        service.getCreativeCornerCategory(userId, role).enqueue(new Reply() {
            @Override
            void onOk(ApiResponse reply) {
                fill(categoryIds, categoryNames, "Select Category");
                for (Category2 category : reply.getCreativeCategories()) {
                    categoryIds.add(category.getId());
                    categoryNames.add(category.getCategoryName());
                }
                show(categorySpinner, categoryNames);
            }
        });

        uploadButton.setOnClickListener(v -> {
            // Staged photos and the preview lists are cleared on every tap, before validation, so
            // images from an earlier attempt never join a new upload.
            SQLiteDatabase database = openArtTable();
            database.execSQL("DELETE FROM store_fensario");
            database.close();
            if (PreviewImagePageFensaRioActivity.fileContents != null) {
                PreviewImagePageFensaRioActivity.fileContents.clear();
                PreviewImagePageFensaRioActivity.fileTypes.clear();
            }
            String title = titleEdit.getText().toString();
            // Checks run in picker order and stop at the first failure, so a tap shows one error;
            // <= 0 rejects the prompt row and also the -1 position of a picker with no entries.
            if (subjectSpinner.getSelectedItemPosition() <= 0) {
                markError(subjectSpinner, R.string.err_subject_spinner);
            } else if (chapterSpinner.getSelectedItemPosition() <= 0) {
                markError(chapterSpinner, R.string.err_chapter_spinner);
            } else if (categorySpinner.getSelectedItemPosition() <= 0) {
                markError(categorySpinner, R.string.err_category_spinner);
            } else if (title.equalsIgnoreCase("")) {
                titleEdit.setError("Please enter the title");
            } else {
                // Picker positions index the id lists directly because both share the prompt at 0;
                // commit writes synchronously, so the values are stored before the next screen
                // opens.
                prefs.edit().putInt("subject_id", subjectIds.get(subjectSpinner.getSelectedItemPosition()))
                        .putInt("chapter_id", chapterIds.get(chapterSpinner.getSelectedItemPosition()))
                        .putInt("category_id", categoryIds.get(categorySpinner.getSelectedItemPosition()))
                        .putString("fensario_title", title).commit();
                showPhotoChooser();
            }
        });
    }

    /** Empties a picker's lists down to its prompt. */
    void fill(ArrayList<Integer> ids, ArrayList<String> names, String prompt) {
        // Every rebuild starts here so the prompt is always at index 0 with id 0.
        ids.clear();
        names.clear();
        ids.add(0);
        names.add(prompt);
    }

    void show(Spinner spinner, ArrayList<String> names) {
        // A new adapter is set on each rebuild so the picker shows the list's current rows.
        spinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_textview_viewhomework_admin, names));
    }

    void markError(Spinner spinner, int message) {
        // The message is written into the row the picker currently displays rather than a separate
        // error view; if no row is displayed, nothing is marked.
        TextView selected = (TextView) spinner.getSelectedView();
        if (selected != null) {
            selected.setText(getString(message));
            selected.setTextColor(Color.RED);
        }
    }

    private void showPhotoChooser() {
        final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};
        new AlertDialog.Builder(this).setTitle("Add Photo").setItems(options, (dialog, item) -> {
            // Options are matched by their text, so a label changed in the array but not in these
            // checks falls through to dismiss.
            if (options[item].equals("Take Photo")) {
                // The camera screen stages its photos in the same store_fensario table.
                startActivity(new Intent(this, CCFensaRio.class));
            } else if (options[item].equals("Choose from Library")) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                pickerLauncher.launch(Intent.createChooser(intent, "Complete action using"));
            } else {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Each caller gets its own handle and closes it after use; file_content is declared BLOB but
     * receives uri text here.
     */
    SQLiteDatabase openArtTable() {
        SQLiteDatabase database = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS store_fensario(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  "
                + "file_type VARCHAR, file_content BLOB,  image_tag VARCHAR, file_order INTEGER );");
        return database;
    }

    @Override
    public void onBackPressed() {
        // Leaving discards staged photos and returns to the drawer with the fensaRio extra set to
        // back_to_fensaRio.
        SQLiteDatabase database = openArtTable();
        database.execSQL("DELETE FROM store_fensario");
        database.close();
        Intent intent = new Intent(this, NavigationActivity.class);
        intent.putExtra("fensaRio", "back_to_fensaRio");
        startActivity(intent);
    }

    /** Status 200 goes to onOk; anything else shows the portal's message or the server error. */
    abstract class Reply implements Callback<ApiResponse> {
        /**
         * Called only for a non-null body whose status code is 200.
         */
        abstract void onOk(ApiResponse reply);

        @Override
        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
            // Every outcome hides the progress bar first.
            progressBar.setVisibility(View.INVISIBLE);
            ApiResponse reply = response.body();
            if (reply != null && reply.getStatusCode() == 200) {
                onOk(reply);
            } else {
                // A non-200 body shows its own status text when it has one; a missing body falls
                // back to server_error.
                Toast.makeText(StudentPostMyFensaRio.this, reply != null && reply.getStatus() != null ? reply.getStatus()
                        : getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<ApiResponse> call, Throwable t) {
            progressBar.setVisibility(View.INVISIBLE);
            // Transport failures show server_error when the device is online and
            // internet_disconnected otherwise.
            Toast.makeText(StudentPostMyFensaRio.this, ConnectivityReceiver.isConnected() ? R.string.server_error
                    : R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }
}
