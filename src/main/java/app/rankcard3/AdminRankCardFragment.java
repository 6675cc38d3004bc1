/*
 * Lets the user pick a section, and for some roles a school first, list that section's students
 * and open each student's rank card. initViews reads the session from the "MyPrefs" preferences
 * and, by role, calls loadSchools or loadSections. These fill parallel name and id lists behind
 * the spinners, with a "Select ..." placeholder at index 0. Submit stays disabled until a real
 * section is chosen; tapping it clears old rows and calls fetchStudentList, whose
 * StudentListCallback builds the rows. Each row's RankCardClickListener reads this fragment's
 * fields and may call downloadRankCard, which passes the PDF bytes to savePdfAndOpen.
 */
package app.rankcard3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.analytics.AppConstants;
import app.analytics.DetailsSubmitter;
import app.api.ApiClientFactory;
import app.api.ApiService;
import app.model.ApiResponse;
import app.model.ReportResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminRankCardFragment extends Fragment {

    /**
     * Most fields are package-visible because StudentListCallback and RankCardClickListener read
     * and write them directly, including progressBar, studentTable, submitButton, prefs,
     * schoolName, syllabusId, progressDialog, loopIndex and rowView.
     */
    TableLayout studentTable;
    AppCompatButton submitButton;
    Spinner schoolSpinner, sectionSpinner;
    TextView gradeNameText;
    /**
     * schoolName and sectionName end up as the current spinner choice, but loadSchools and
     * loadSections also overwrite them while walking a reply, so before any pick they hold the
     * last entry listed. RankCardClickListener stores schoolName with the chosen student.
     */
    String schoolName, sectionName, email, md5Password, token;
    /**
     * Each names list runs parallel to its ids list: index i in both describes spinner position i,
     * and once filled, index 0 is the placeholder with id 0.
     */
    ArrayList<String> schoolNames = null, sectionNames = null;
    ArrayList<Integer> schoolIds = null, sectionIds = null;
    /**
     * schoolId starts as the stored school, is overwritten while loadSchools walks its reply and
     * then by the school picked there. selectedSectionId is the section sent with the student-list
     * request and is 0 while the placeholder is selected. loopIndex is also the row counter in
     * StudentListCallback.
     */
    int gradeId, role, userId, syllabusId, schoolId, sectionId, selectedSectionId, currentYear, loopIndex, sectionLoopIndex;
    SharedPreferences prefs;
    View rowView;
    ProgressBar progressBar;
    /**
     * Keeps the last downloaded rank card.
     */
    byte[] pdfBytes;
    /**
     * Created and shown by RankCardClickListener before downloadRankCard runs, and dismissed by
     * the download and save paths.
     */
    AlertDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Unlocks the host's navigation drawer and sets the title before inflating; all loading
        // starts from initViews.
        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.rankcard);

        View view = inflater.inflate(R.layout.fragment_admin_studentlist_reportcard, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {

        // Every session value comes from this preferences file; a missing key yields an empty
        // string or 0, which then goes into the requests as is.
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        studentTable = view.findViewById(R.id.student_list_table);
        progressBar = view.findViewById(R.id.progress);
        gradeNameText = view.findViewById(R.id.gradename_txt);
        schoolSpinner = view.findViewById(R.id.school_spinner);
        sectionSpinner = view.findViewById(R.id.section_spinner);
        submitButton = view.findViewById(R.id.submit_btn);
        schoolNames = new ArrayList<String>();
        schoolIds = new ArrayList<Integer>();
        sectionNames = new ArrayList<String>();
        sectionIds = new ArrayList<Integer>();

        // Submit starts disabled and grey; only a section choice past the placeholder enables it.
        submitButton.setEnabled(false);
        submitButton.setTextColor(getResources().getColor(R.color.white));
        submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        userId = prefs.getInt("userid", 0);
        gradeId = prefs.getInt("gradeid", 0);
        role = prefs.getInt("role", 0);
        syllabusId = prefs.getInt("syllabusid", 0);
        schoolId = prefs.getInt("schoolid", 0);
        currentYear = prefs.getInt("currentyear", 0);
        token = prefs.getString("token", "");

        // Passes the stored credentials, user, role, token and the labels "Report Card" and "View
        // Report Card" to DetailsSubmitter before any list is loaded.
        DetailsSubmitter.submitDetails(email, md5Password, userId, role, "Report Card", "View Report Card", token, "mobile");

        // Roles 6 to 11 and 19 choose a school and then a section; roles 4, 5, 20 and 21 skip the
        // school spinner and use the stored schoolId. Any other role loads nothing here, and the
        // submit handler's default case ignores its taps.
        switch (role) {

            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 19:

                progressBar.setVisibility(View.VISIBLE);
                // Stays disabled until a school other than the placeholder is picked.
                sectionSpinner.setEnabled(false);


                // Grades 15, 13 and 14 show labels from AppConstants; any other id is shown as
                // "GRADE :" plus the number, so 7 gives "GRADE :7".
                if (gradeId == 15)
                    gradeNameText.setText(AppConstants.gradePs);
                else if (gradeId == 13)
                    gradeNameText.setText(AppConstants.gradeJkg);
                else if (gradeId == 14)
                    gradeNameText.setText(AppConstants.gradeSkg);
                else
                    gradeNameText.setText("GRADE :" + gradeId);

                loadSchools(userId, role, syllabusId, gradeId);

                break;

            case 4:
            case 5:
            case 20:
            case 21:

                progressBar.setVisibility(View.VISIBLE);

                if (gradeId == 15)
                    gradeNameText.setText(AppConstants.gradePs);
                else if (gradeId == 13)
                    gradeNameText.setText(AppConstants.gradeJkg);
                else if (gradeId == 14)
                    gradeNameText.setText(AppConstants.gradeSkg);
                else
                    gradeNameText.setText("GRADE :" + gradeId);

                // These roles use the single school from preferences, so the school spinner is
                // hidden and loadSections fills the section spinner directly.
                schoolSpinner.setVisibility(View.GONE);

                loadSections(userId, role, syllabusId, gradeId);

                break;

        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For an ArrayAdapter getSelectedItemId() equals the position, so 0 means the
                // placeholder row is selected in either spinner.
                switch (role) {

                    case 4:
                    case 5:
                    case 20:
                    case 21:
                        // On the placeholder, the text of the displayed row is overwritten with a
                        // red prompt; the adapter's data is left as it was.
                        if (sectionSpinner.getSelectedItemId() == 0) {
                            TextView errorText = (TextView) sectionSpinner.getSelectedView();
                            errorText.setText("Please select section");
                            errorText.setTextColor(Color.RED);//just to highlight that this is an error
                        }
                        if (sectionSpinner.getSelectedItemId() != 0) {

                            progressBar.setVisibility(View.VISIBLE);

                            if (studentTable.getRootView() != null) {
                                // Child 0 is kept and each later child removed, so 5 children
                                // become 1. StudentListCallback appends rows with addView, so
                                // without this a second submit would leave the earlier section's
                                // students above the new ones.
                                while (studentTable.getChildCount() != 1) {
                                    studentTable.removeViewAt(1);
                                }
                            }
                        }
                        else{
                            return;
                        }

                        break;
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 19:
                        // Both prompts can show at once; the request goes out only when school and
                        // section are both past their placeholders.
                        if (schoolSpinner.getSelectedItemId() == 0) {
                            TextView errorText = (TextView) schoolSpinner.getSelectedView();
                            errorText.setText("Please select School");
                            errorText.setTextColor(Color.RED);//just to highlight that this is an error
                        }
                        if (sectionSpinner.getSelectedItemId() == 0) {
                            TextView errorText = (TextView) sectionSpinner.getSelectedView();
                            errorText.setText("Please select section");
                            errorText.setTextColor(Color.RED);//just to highlight that this is an error
                        }

                        if (schoolSpinner.getSelectedItemId() != 0 && sectionSpinner.getSelectedItemId() != 0) {

                            progressBar.setVisibility(View.VISIBLE);

                            if (studentTable.getRootView() != null) {
                                while (studentTable.getChildCount() != 1) {
                                    studentTable.removeViewAt(1);
                                }
                            }
                        }
                        else{
                            return;
                        }

                        break;
                    // Roles not listed above never send a request.
                    default:
                        return;
                }

                // Disabled before the request so repeated taps can't send duplicates;
                // StudentListCallback re-enables it on each result except one arriving after the
                // fragment is detached.
                submitButton.setEnabled(false);
                submitButton.setTextColor(getResources().getColor(R.color.white));
                submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));

                // Sends field values rather than reading the spinners: selectedSectionId from the
                // section listener and schoolId from preferences or the school listener.
                fetchStudentList(email, md5Password, gradeId, selectedSectionId, schoolId, currentYear);
            }
        });
    }

    /**
     * Fetches every school together with its sections in one call; when the school changes, its
     * sections are copied from this reply, which the listeners keep, with no new request.
     */
    private void loadSchools(int userId, int role, int syllabusId, int gradeId) {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);

        // loadSections sends the same request; this method reads getSchoolList() from the reply,
        // loadSections the flat getSectionList().
        Call<ApiResponse> call = apiService.getCreativeCornerSectionList(userId, role, syllabusId, gradeId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                // Replies can arrive after the fragment is detached, when getActivity() is null
                // and the views are gone, so nothing is touched then.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);

                // A failure while a connection exists is shown as a server error, otherwise as
                // lost connectivity.
                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    final ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        if (apiResponse.getStatusCode() == 200) {

                            progressBar.setVisibility(View.INVISIBLE);

                            // The placeholder goes in first, so spinner position p maps to school
                            // list index p - 1.
                            schoolNames.add(0, "Select School");
                            schoolIds.add(0, 0);

                            sectionSpinner.setEnabled(false);

                            // Each pass sets a new adapter over the same schoolNames list and
                            // registers the listener again; those from the final pass remain and
                            // show the placeholder plus every school. If the reply lists no
                            // schools, no adapter is set and the spinner stays empty.
                            for (loopIndex = 0; loopIndex < apiResponse.getSectionData().getSchoolList().size(); loopIndex++) {

                                schoolId = apiResponse.getSectionData().getSchoolList().get(loopIndex).getSchoolId();
                                schoolName = apiResponse.getSectionData().getSchoolList().get(loopIndex).getSchoolName();

                                schoolNames.add(schoolName);
                                schoolIds.add(schoolId);
                                System.out.println("$$$$$" + schoolNames);
                                System.out.println("$$$$$" + schoolIds);


                                final ArrayAdapter schoolNamesArrayadapter = new ArrayAdapter(getActivity(), R.layout.spinner_textview_viewhomework_admin, schoolNames);
                                schoolSpinner.setAdapter(schoolNamesArrayadapter);

                                // Rebuilds the sections whenever the school changes; the lists and
                                // the section adapter are cleared first so the previous school's
                                // sections never show.
                                schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                        sectionIds.clear();
                                        sectionNames.clear();

                                        sectionSpinner.setAdapter(null);

                                        if (position != 0) {
                                            sectionSpinner.setEnabled(true);
                                            sectionSpinner.setSelection(0);
                                            schoolId = schoolIds.get(position);
                                            schoolName = schoolNames.get(position);

                                            int adapterassignPosition = schoolSpinner.getSelectedItemPosition();
                                            // Subtracting one skips the placeholder: with two
                                            // schools, picking the second gives position 2 and
                                            // school list index 1.
                                            for (sectionLoopIndex = 0; sectionLoopIndex < apiResponse.getSectionData().getSchoolList().get(adapterassignPosition - 1).getSectionList().size(); sectionLoopIndex++) {

                                                sectionId = apiResponse.getSectionData().getSchoolList().get(adapterassignPosition - 1).getSectionList().get(sectionLoopIndex).getSectionId();
                                                sectionName = apiResponse.getSectionData().getSchoolList().get(adapterassignPosition - 1).getSectionList().get(sectionLoopIndex).getSectionName();

                                                sectionNames.add(sectionName);
                                                sectionIds.add(sectionId);

                                                System.out.println("&&&" + sectionIds);
                                                System.out.println("&&&" + sectionNames);


                                            }

                                        }
                                        else{
                                            // On the placeholder school, the section spinner is
                                            // disabled and holds only "Select Section".
                                            sectionSpinner.setEnabled(false);
                                            sectionSpinner.setSelection(0);
                                        }

                                        // Inserted after filling so the placeholder sits at index
                                        // 0 in both branches.
                                        sectionNames.add(0, "Select Section");
                                        sectionIds.add(0, 0);

                                        final ArrayAdapter sectionNamesArrayadapter = new ArrayAdapter(getActivity(), R.layout.spinner_textview_viewhomework_admin, sectionNames);
                                        sectionSpinner.setAdapter(sectionNamesArrayadapter);
                                        // Each school change installs a fresh section listener
                                        // over the refilled lists.
                                        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                                // Only a real section enables submit; going back to
                                                // the placeholder disables it again.
                                                if (position != 0) {
                                                    submitButton.setEnabled(true);
                                                    submitButton.setTextColor(getResources().getColor(R.color.white));
                                                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                                                }
                                                else{
                                                    submitButton.setEnabled(false);
                                                    submitButton.setTextColor(getResources().getColor(R.color.white));
                                                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                                                }
                                                // Hides the previous result as soon as the section
                                                // changes, so the table never lists students of a
                                                // section other than the selected one.
                                                studentTable.setVisibility(View.GONE);

                                                System.out.println("^^^" + sectionIds);
                                                System.out.println("^^^" + sectionNames);

                                                // On the placeholder this sets selectedSectionId to
                                                // 0; submit is disabled then, so 0 isn't sent.
                                                selectedSectionId = sectionIds.get(position);
                                                sectionName = sectionNames.get(position);

                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {
                                            }
                                        });
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            }
                        } else {
                            // An HTTP success whose statusCode field isn't 200 is shown as a
                            // server error.
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 400) {

                    progressBar.setVisibility(View.INVISIBLE);

                    // For HTTP 400 the error body is read as JSON and its "status" string shown;
                    // if reading or parsing fails, a generic server error is shown.
                    try {
                        JSONObject jsonObj_ = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jsonObj_.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Used by roles tied to one school: same request and error handling as loadSchools, but the
     * flat section list in the reply fills the spinner.
     */
    private void loadSections(int userId, int role, int syllabusId, int gradeId) {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);

        Call<ApiResponse> call = apiService.getCreativeCornerSectionList(userId, role, syllabusId, gradeId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);

                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    final ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                        if (apiResponse.getStatusCode() == 200) {

                            // Placeholder first, so spinner position p is index p in sectionIds
                            // and position 0 keeps submit disabled.
                            sectionNames.add(0, "Select Section");
                            sectionIds.add(0, 0);

                            // As in loadSchools, the adapter and listener are set again on each
                            // pass and the last ones stay; with an empty section list no adapter
                            // is set.
                            for (loopIndex = 0; loopIndex < apiResponse.getSectionData().getSectionList().size(); loopIndex++) {


                                sectionId = apiResponse.getSectionData().getSectionList().get(loopIndex).getSectionId();
                                sectionName = apiResponse.getSectionData().getSectionList().get(loopIndex).getSectionName();

                                sectionNames.add(sectionName);
                                sectionIds.add(sectionId);

                                final ArrayAdapter sectionNamesArrayadapter = new ArrayAdapter(getActivity(), R.layout.spinner_textview_viewhomework_admin, sectionNames);
                                sectionSpinner.setAdapter(sectionNamesArrayadapter);

                                sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                        if (position != 0) {
                                            submitButton.setEnabled(true);
                                            submitButton.setTextColor(getResources().getColor(R.color.white));
                                            submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
                                        }
                                        else{
                                            submitButton.setEnabled(false);
                                            submitButton.setTextColor(getResources().getColor(R.color.white));
                                            submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_shape_grey));
                                        }
                                        // Hides the old rows whenever the section changes, until
                                        // submit loads new ones.
                                        studentTable.setVisibility(View.GONE);

                                        // Position maps straight to the id list because the
                                        // placeholder occupies index 0 there too.
                                        selectedSectionId = sectionIds.get(position);
                                        sectionName = sectionNames.get(position);

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.code() == 400) {

                    progressBar.setVisibility(View.INVISIBLE);

                    try {
                        JSONObject jsonObj_ = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jsonObj_.getString("status"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Creates a fresh ApiService for each request and hands the reply to StudentListCallback,
     * which keeps this fragment, the grade and the credentials for the row listeners.
     */
    private void fetchStudentList(final String email, final String md5_password, final int gradeid, int sectionid, int schoolid, int currentyear) {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);

        Call<ReportResponse> call = apiService.getStudentList(email, md5_password, gradeid, sectionid, schoolid, currentyear);
        call.enqueue(new StudentListCallback(AdminRankCardFragment.this, gradeid, email, md5_password));

    }

    /**
     * Writes the bytes to documentsPath/Temp/<studentName>_Rankcard.pdf, replacing an earlier file
     * of that name, then opens it in a PDF viewer.
     */
    public void savePdfAndOpen(byte[] response, String studentName) {

        File tempDir = new File(AppConstants.documentsPath + "/Temp/");
        tempDir.mkdirs(); // the folder exists only if a download made it before
        File mFilePath = new File(AppConstants.documentsPath + "/Temp/" + studentName + "_Rankcard.pdf");
        // studentName becomes part of the path, so a name holding ".." or a separator could
        // resolve outside Temp; such paths are refused and the dialog closed.
        if (!isInsideFolder(tempDir, mFilePath)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // A failed write closes the dialog and opens nothing, so no older file is shown as this one.
        try (FileOutputStream fos = new FileOutputStream(mFilePath)) {
            fos.write(response);
            System.out.println("PDF File Saved");
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            return;
        }

        if (mFilePath.exists()) {

            progressDialog.dismiss();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FileProvider turns the file into a content URI; Android 7 and later reject plain
            // file URIs passed to another app.
            Uri uri = FileProvider.getUriForFile(Objects.requireNonNull(this.getContext()), "org.galvivio.velammaldigital.provider", mFilePath);
            intent.setDataAndType(uri, "application/pdf");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            startActivity(intent);

        }

    }

    /**
     * Compares canonical paths, which resolve "." and ".." and symbolic links. The separator added
     * to the base keeps a sibling with the same prefix out: with base "/docs/Temp/",
     * "/docs/TempOld/a.pdf" fails, and "/docs/Temp/../a.pdf" resolves to "/docs/a.pdf" and fails
     * too. An IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Requests one rank card as a PDF, then saves and opens it. RankCardClickListener passes the
     * student id as studentId and 1 as roleId. The file arrives inside the JSON body, at
     * getFile().getBuffer().getData().
     */
    final void downloadRankCard(String email, String md5_password, int studentId, int roleId, final String studentName) {

        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);

        Call<ApiResponse> call = apiService.generateReportCard(email, md5_password, studentId, roleId);
        // The failure branches below each dismiss the progress dialog RankCardClickListener
        // opened, which the user can't cancel, so it would otherwise stay up.
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                progressBar.setVisibility(View.GONE);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (ConnectivityReceiver.isConnected()) {
                    call.cancel();
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {

                        if (apiResponse.getStatusCode() == 200) {
                            // On this path savePdfAndOpen dismisses the dialog, after the write or
                            // when the path is refused.
                            pdfBytes = apiResponse.getFile().getBuffer().getData();
                            savePdfAndOpen(pdfBytes, studentName);
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                    } else if (response.code() == 204) {
                        progressBar.setVisibility(View.GONE);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        Toast.makeText(getActivity(), R.string.no_data_found, Toast.LENGTH_LONG).show();
                    }
                } else if (response.code() == 400 || response.code() == 401) {
                    progressBar.setVisibility(View.GONE);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    try {
                        JSONObject jsonObj_ = new JSONObject(response.errorBody().string());
                        Toast.makeText(getActivity(), jsonObj_.getString("status"), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {

                        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
