/*
 * Lets staff pick a school, section and term, list the students of that class, and upload, view or
 * delete each student's PDF for the term. `onCreateView` reads the credentials and ids from the
 * "MyPrefs" preferences. The role then decides whether the school and section pickers are shown
 * and filled from a section-list request. Picking a term is the only step that calls
 * `loadStudents`, so a section pick just empties the table and a term must be picked after it. Row
 * buttons first record the student in `studentId` and `studentName`, which the later upload, view
 * and delete requests read. Every request's reply passes through `Reply`, which hides the progress
 * bar and sends status 200 bodies to `onOk`.
 */
package app.britetix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.analytics.AppConstants;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.model.SchoolSections;
import app.model.StudentSubmission;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * BriteTix: one PDF per student per term, uploaded, viewed and deleted by the staff over the
 * slc_binder endpoints, with the same pickers and student table as the student portfolio PDFs
 * (MelneNexFragment, whose layouts it shares). The picks are remembered under slc_*.
 */
public class BriteTixFragment extends Fragment {
    ProgressBar progressBar;
    TextView gradeLabel;
    TableLayout studentTable;
    AutoCompleteTextView schoolInput, sectionInput, termInput;
    TextInputLayout schoolLayout, sectionLayout, termLayout;
    SharedPreferences prefs;
    String email, md5Password, fileExtension;
    /**
     * `termId`, `sectionId` and `studentId` stay 0 until a pick or a row button sets them, and
     * requests send whatever value they hold.
     */
    int userId, role, gradeId, syllabusId, schoolId, sectionId, termId, currentYear, studentId;
    String studentName;
    List<SchoolSections> schools = new ArrayList<>();
    /**
     * `sectionNames` and `sectionIds` are parallel lists: a name's index in the first gives its id
     * in the second.
     */
    ArrayList<String> sectionNames = new ArrayList<>();
    ArrayList<Integer> sectionIds = new ArrayList<>();
    /**
     * Registered as a field initializer, so it exists before the fragment is created, as the
     * Activity Result API requires. A cancelled pick or a result without a Uri uploads nothing.
     */
    private final ActivityResultLauncher<Intent> pickFileLauncher = registerForActivityResult(new StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getData() != null) {
            uploadBriteTix(result.getData().getData());
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.britetix);
        View root = inflater.inflate(R.layout.fragment_britetix, container, false);
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        studentTable = root.findViewById(R.id.student_list_table);
        progressBar = root.findViewById(R.id.progress);
        gradeLabel = root.findViewById(R.id.gradename_txt);
        schoolInput = root.findViewById(R.id.autocompletetxt_school);
        sectionInput = root.findViewById(R.id.autocompletetxt_section);
        termInput = root.findViewById(R.id.autocompletetxt_term);
        schoolLayout = root.findViewById(R.id.txt_input_edtxt_school);
        sectionLayout = root.findViewById(R.id.txt_input_edtxt_section);
        termLayout = root.findViewById(R.id.txt_input_edtxt_term);
        // Missing preferences default to an empty string or 0, and those values are sent as they
        // are.
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        userId = prefs.getInt("userid", 0);
        gradeId = prefs.getInt("gradeid", 0);
        role = prefs.getInt("role", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        schoolId = prefs.getInt("schoolid", 0);
        currentYear = prefs.getInt("currentyear", 0);
        ArrayList<String> terms = new ArrayList<>();
        terms.add("Term 1");
        terms.add("Term 2");
        termInput.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_textview_viewhomework_admin, terms));
        termInput.setOnItemClickListener((parent, view, position, id) -> {
            // Only the text "Term 1" in any letter case maps to `termOneId`; any other text, here
            // "Term 2", maps to `termTwoId`.
            termId = termInput.getText().toString().equalsIgnoreCase("Term 1") ? AppConstants.termOneId : AppConstants.termTwoId;
            prefs.edit().putString("slc_termname", termInput.getText().toString()).apply();
            loadStudents();
        });
        // Role 2 needs no section request: both pickers are hidden and the stored e-log grade and
        // section are used, so picking a term alone loads the students.
        if (role == 2) {
            // The class teacher's own grade and section, as the e-log screens store them.
            schoolLayout.setVisibility(View.GONE);
            sectionLayout.setVisibility(View.GONE);
            gradeId = prefs.getInt("elog_gradeid", 0);
            sectionId = prefs.getInt("elog_sectionid", 0);
            gradeLabel.setText("Grade : " + prefs.getString("elog_gradename", "") + " " + prefs.getString("elog_sectionname", ""));
        } else if (ConnectivityReceiver.isConnected()) {
            // These roles keep the section picker but not the school picker. `onOk` below reads
            // that hidden state to choose which list of the reply to use.
            if (role == 4 || role == 5 || role == 21 || role == 20) {
                schoolLayout.setVisibility(View.GONE);
            }
            // Other roles see the numeric `gradeId` from preferences, for example "Grade : 7",
            // rather than a grade name.
            gradeLabel.setText("Grade : " + gradeId);
            progressBar.setVisibility(View.VISIBLE);
            api().getCreativeCornerSectionList(userId, role, syllabusId, gradeId).enqueue(new Reply() {
                @Override
                void onOk(ApiResponse reply) {
                    // A hidden school picker means the reply's flat section list is shown
                    // directly; otherwise sections come from the chosen school.
                    if (schoolLayout.getVisibility() == View.GONE) {
                        for (int i = 0; i < reply.getSectionData().getSectionList().size(); i++) {
                            sectionIds.add(reply.getSectionData().getSectionList().get(i).getSectionId());
                            sectionNames.add(reply.getSectionData().getSectionList().get(i).getSectionName());
                        }
                        showSections();
                        return;
                    }
                    schools = reply.getSectionData().getSchoolList();
                    ArrayList<String> schoolNames = new ArrayList<>();
                    for (SchoolSections school : schools) {
                        schoolNames.add(school.getSchoolName());
                    }
                    schoolInput.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_textview_viewhomework_admin, schoolNames));
                    schoolInput.setOnItemClickListener((parent, view, position, id) -> {
                        // `schoolNames` was built from `schools` in the same order, so the text's
                        // index finds the matching school. With duplicate names, `indexOf` returns
                        // the first.
                        SchoolSections school = schools.get(schoolNames.indexOf(schoolInput.getText().toString()));
                        schoolId = school.getSchoolId();
                        prefs.edit().putString("slc_schoolname", school.getSchoolName()).apply();
                        // The previous school's sections are removed before this school's sections
                        // are added.
                        sectionIds.clear();
                        sectionNames.clear();
                        for (int i = 0; i < school.getSectionList().size(); i++) {
                            sectionIds.add(school.getSectionList().get(i).getSectionId());
                            sectionNames.add(school.getSectionList().get(i).getSectionName());
                        }
                        showSections();
                    });
                }
            });
        } else {
            Toast.makeText(getContext(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
        return root;
    }

    /**
     * Each request builds a new service from `ApiClientFactory`.
     */
    static ApiService api() {
        return ApiClientFactory.createApiService().create(ApiService.class);
    }

    void showSections() {
        sectionInput.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_textview_viewhomework_admin, sectionNames));
        sectionInput.setOnItemClickListener((parent, view, position, id) -> {
            // The id is found by the name's index in the parallel list. Clearing the table drops
            // rows from the previous section, and the new rows wait for a term pick.
            sectionId = sectionIds.get(sectionNames.indexOf(sectionInput.getText().toString()));
            prefs.edit().putString("slc_sectionname", sectionInput.getText().toString()).apply();
            clearRows();
        });
    }

    void clearRows() {
        studentTable.setVisibility(View.INVISIBLE);
        // Child 0 of the table is kept and every later row is removed, so the table goes from,
        // say, five children to one.
        while (studentTable.getChildCount() > 1) {
            studentTable.removeViewAt(1);
        }
    }

    /** One row per student: upload when the term has no file yet, else view and delete. */
    void loadStudents() {
        clearRows();
        progressBar.setVisibility(View.VISIBLE);
        // The request is keyed by year, school, grade, section and term, so, for example,
        // switching from Term 1 to Term 2 reloads a different set of file states.
        api().getBriteTixStudentList(email, md5Password, userId, role, currentYear, schoolId, gradeId, sectionId, termId).enqueue(new Reply() {
            @Override
            void onOk(ApiResponse reply) {
                studentTable.setVisibility(View.VISIBLE);
                for (final StudentSubmission student : reply.getStudentList()) {
                    View row = getLayoutInflater().inflate(R.layout.britetix_student_list, null, false);
                    ((TextView) row.findViewById(R.id.txt_student_name)).setText(student.getStudentName());
                    AppCompatImageView upload = row.findViewById(R.id.btn_upload);
                    AppCompatImageView view = row.findViewById(R.id.btn_view);
                    AppCompatImageView delete = row.findViewById(R.id.btn_delete);
                    // A `fileStatus` of 0 means the term has no file yet and offers only upload;
                    // any other value offers view and delete.
                    upload.setVisibility(student.getFileStatus() == 0 ? View.VISIBLE : View.INVISIBLE);
                    view.setVisibility(student.getFileStatus() == 0 ? View.INVISIBLE : View.VISIBLE);
                    delete.setVisibility(student.getFileStatus() == 0 ? View.INVISIBLE : View.VISIBLE);
                    upload.setOnClickListener(v -> {
                        // The student must be recorded before the picker opens, because
                        // `uploadBriteTix` reads `studentId` only when the result comes back.
                        choose(student);
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("application/pdf");
                        pickFileLauncher.launch(Intent.createChooser(intent, "Complete action using"));
                    });
                    view.setOnClickListener(v -> {
                        choose(student);
                        viewBriteTix();
                    });
                    delete.setOnClickListener(v -> {
                        choose(student);
                        progressBar.setVisibility(View.VISIBLE);
                        // The same endpoint is sent the action "delete". A successful delete
                        // reloads the list, so the row shows upload again.
                        api().postBriteTixById(email, md5Password, "delete", userId, studentId, role, currentYear, termId)
                                .enqueue(new Reply() {
                                    @Override
                                    void onOk(ApiResponse reply) {
                                        Toast.makeText(getContext(), "BriteTix deleted Successfully", Toast.LENGTH_SHORT).show();
                                        loadStudents();
                                    }
                                });
                    });
                    studentTable.addView(row);
                }
            }
        });
    }

    void choose(StudentSubmission student) {
        studentId = student.getStudentId();
        studentName = student.getStudentName();
    }

    /**
     * Any exception while reading the picked file, such as a null cursor or a failed stream, lands
     * in the catch, shows `server_error`, and sends no request.
     */
    void uploadBriteTix(Uri uri) {
        try (Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null);
             InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            cursor.moveToFirst();
            String name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            // The extension is the text after the last dot: "report.pdf" gives "pdf". A name with
            // no dot gives `lastIndexOf` -1, so +1 = 0 and the whole name is used.
            fileExtension = name.substring(name.lastIndexOf(".") + 1);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Copies the file in 1024-byte chunks until `read` returns -1, so the whole file is
            // held in memory before encoding.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            progressBar.setVisibility(View.VISIBLE);
            // The whole file is sent as one Base64 string; with `Base64.DEFAULT` that string
            // includes line breaks.
            api().postBriteTix(email, md5Password, userId, studentId, role, currentYear, termId,
                    Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT), fileExtension, "mobile").enqueue(new Reply() {
                @Override
                void onOk(ApiResponse reply) {
                    Toast.makeText(getContext(), "BriteTix Posted Successfully", Toast.LENGTH_SHORT).show();
                    // Reloading refreshes this student's row from upload to view and delete.
                    loadStudents();
                }
            });
        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }

    /** Saves the student's PDF under the documents folder and opens it in a PDF viewer. */
    void viewBriteTix() {
        progressBar.setVisibility(View.VISIBLE);
        api().viewBriteTix(email, md5Password, userId, studentId, role, currentYear, termId).enqueue(new Reply() {
            @Override
            void onOk(ApiResponse reply) {
                // The file is named after the student, so viewing the same student again
                // overwrites the earlier copy, because `FileOutputStream` truncates it.
                File file = new File(AppConstants.documentsPath + "/Temp/" + studentName + "_britetix.pdf");
                // Creates the Temp folder under the documents path when it does not exist yet.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // If the write fails, the method returns early, so no viewer opens on a
                    // partial file.
                    out.write(reply.getBriteTixFileDetails().getFileContent().getData());
                } catch (Exception e) {
                    Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority must match a `FileProvider` declared by the app. The read grant
                // lets the chosen viewer open the content Uri without file access of its own.
                intent.setDataAndType(FileProvider.getUriForFile(getContext(), "org.galvivio.velammaldigital.provider", file), "application/pdf");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });
    }

    /** The reply handling of these calls: status 200 goes to onOk; a refusal or failure shows its message. */
    abstract class Reply implements Callback<ApiResponse> {
        /**
         * Called only for a non-null body whose status code is 200, after the progress bar is
         * hidden.
         */
        abstract void onOk(ApiResponse reply);

        @Override
        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
            // Replies that arrive after the fragment detaches are ignored and leave the views
            // untouched.
            if (getContext() == null) {
                return;
            }
            progressBar.setVisibility(View.INVISIBLE);
            ApiResponse reply = response.body();
            // The checks run in order: a 200 body goes to `onOk`, then a body with status text is
            // shown, then HTTP 204 shows `no_data1_found`, then the error body's JSON "status" is
            // tried. For example, a 400 with {"status":"Invalid"} shows "Invalid", and unreadable
            // JSON shows `server_error`.
            if (reply != null && reply.getStatusCode() == 200) {
                onOk(reply);
            } else if (reply != null && reply.getStatus() != null) {
                Toast.makeText(getContext(), reply.getStatus(), Toast.LENGTH_SHORT).show();
            } else if (response.code() == 204) {
                Toast.makeText(getContext(), R.string.no_data1_found, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    Toast.makeText(getContext(), new JSONObject(response.errorBody().string()).getString("status"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure(Call<ApiResponse> call, Throwable t) {
            if (getContext() == null) {
                return;
            }
            progressBar.setVisibility(View.INVISIBLE);
            // With the network up the failure is reported as a server error, otherwise as
            // disconnected.
            Toast.makeText(getContext(), ConnectivityReceiver.isConnected() ? R.string.server_error : R.string.internet_disconnected,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
