/*
 * Runs the student portfolio screen: based on the stored role it leads the user through school,
 * section and term choices, lists the matching students and lets a file be uploaded, viewed or
 * deleted for each. Each request here is an asynchronous Retrofit call whose callback, mostly in
 * sibling classes of this package, writes straight into this fragment's package-private fields and
 * views. The student a row button acts on is passed through the studentId and studentName
 * preferences, since the picker and download results come back later in other callbacks. A
 * successful upload or delete replaces the fragment with a new instance.
 */
package melnenex;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.navigation.NavigationActivity;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.analytics.AppConstants;
import app.analytics.DetailsSubmitter;

import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields stay package-private because the load callbacks and click listeners in this package read
 * and overwrite them directly; whichever callback ran last decides their values.
 */
public class MelneNexFragment extends Fragment {

    ProgressBar progressBar;
    View studentItemView;
    AutoCompleteTextView schoolInput,sectionInput,termInput;
    TextView gradeLabel;
    TableLayout studentTable;
    /**
     * schoolNames and schoolIds are parallel: entry i of each describes the same school, so they
     * are cleared and filled together.
     */
    ArrayList<String>schoolNames=null;
    ArrayList<Integer> schoolIds=null;
    /**
     * Same pairing for sections; a new school or section load empties both lists, and termNames
     * with them.
     */
    ArrayList<String> sectionNames=null;
    ArrayList<Integer>sectionIds=null;
    /**
     * Filled only with the fixed entries Term 1 and Term 2; the term listeners look up the chosen
     * text in it.
     */
    ArrayList<String>termNames=null;
    TextInputLayout schoolLayout,sectionLayout,termLayout;
    SharedPreferences prefs;
    String schoolName,sectionName, elogGradeName, elogSectionName,token, email, md5Password;
    /**
     * The saved names are the last choices stored under sp_schoolname, sp_sectionname and
     * sp_termname, used to preselect the matching list entry. fileExtension is set by the picker
     * result before uploadPortfolio reads it.
     */
    String fileBase64,fileUri,fileExtension,savedSchoolName,savedSectionName,savedTermName;
    /**
     * rowIndex doubles as the loop counter for school, section and student loops and for clearing
     * table rows, so outside those loops it holds whatever the last loop left. schoolId starts
     * from the schoolid preference; termId starts at 0 until a term is picked.
     */
    int rowIndex,role,userId,gradeId,syllabusId,schoolId, sectionId,termId,currentYear, elogGradeId,elogSectionId;
    AppCompatImageView uploadButton,viewButton,deleteButton;
    ArrayAdapter termAdapter;
    byte[] fileBytes,pdfBytes;
    /**
     * Created by DownloadClickListener for each download and dismissed by the download callbacks
     * or openPdf.
     */
    AlertDialog progressDialog;

    /**
     * Launched by openFilePicker and answered by the handler registered in the constructor.
     */
    private ActivityResultLauncher<Intent>pickFileLauncher;

    /**
     * Registers the picker result handler in the constructor, because registerForActivityResult
     * has to be called before the fragment is created. For each picked document it reads the
     * display name through the content resolver, splits off the extension and passes the URI to
     * uploadPortfolio when the extension is on the allowed list.
     */
    public MelneNexFragment(){

        pickFileLauncher =registerForActivityResult(new StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // The condition accepts every result code except RESULT_CANCELED, RESULT_OK
                // included.
                if (result.getResultCode()== Activity.RESULT_OK || result.getResultCode() != Activity.RESULT_CANCELED) {
                    Intent data = result.getData();
                    System.out.println("2222222222222");

                    if (data != null){
                        // A multi-item result arrives as ClipData and a single pick as getData;
                        // ClipData is checked first so that several items are each handled in
                        // turn.
                        ClipData clipData = data.getClipData();
                        System.out.println("444444444444");
                        if (clipData != null){
                            System.out.println("555555555555");
                            int size = data.getClipData().getItemCount();
                            // Each accepted item starts its own upload, and each reads the same
                            // studentId preference, so all files from one pick go to the same
                            // student.
                            for(int i=0;i<size;i++){
                                Uri fileUri = data.getClipData().getItemAt(i).getUri();
                                String displayName = fileUri.getLastPathSegment();
                                System.out.println("dddd"+fileUri);
                                System.out.println("eeee"+displayName);
                                // Queries the provider for the OpenableColumns of the URI;
                                // moveToFirst moves to the first row before getLong and getString
                                // read it.
                                Cursor returnCursor =
                                        getContext().getContentResolver().query(fileUri, null, null, null, null);
                                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                returnCursor.moveToFirst();
                                // Size is kept in whole KiB, rounded down: 5 000 bytes gives 4. It
                                // only feeds the log line below.
                                long fileSize = returnCursor.getLong(sizeIndex)/1024;
                                String naming = returnCursor.getString(nameIndex);
                                returnCursor.close();
                                // The extension is whatever follows the last dot: report.v2.PDF
                                // gives the name report.v2 and extension PDF, and a name without a
                                // dot gives an empty extension, which the check below rejects.
                                // Runs of whitespace in the base name become one underscore, so My
                                // file.pdf gives My_file.
                                int dotIndex = naming.lastIndexOf(".");
                                String fileName =  (dotIndex >= 0 ? naming.substring(0, dotIndex) : naming).replaceAll("\\s+", "_");
                                // Stored in the field rather than a local because uploadPortfolio
                                // sends it with the file, so it must be set before uploadPortfolio
                                // is called.
                                fileExtension = dotIndex >= 0 ? naming.substring(dotIndex+1) : "";
                                System.out.println("#####" + fileName + fileExtension +" "+sizeIndex + " " +fileSize);

                                // Matching ignores case, so PDF and pdf both pass; files with any
                                // other extension are skipped without a message.
                                if(fileExtension.equalsIgnoreCase("pdf") || fileExtension.equalsIgnoreCase("doc") || fileExtension.equalsIgnoreCase("docx") ||
                                        fileExtension.equalsIgnoreCase("xls") || fileExtension.equalsIgnoreCase("xlsx")|| fileExtension.equalsIgnoreCase("txt")) {
                                    uploadPortfolio(fileUri);
                                }

                            }
                        }else if (data.getData() != null) {
                            System.out.println("6666666666");
                            Uri fileUri = data.getData();
                            String displayName = fileUri.getLastPathSegment();
                            System.out.println("dddd"+fileUri);
                            System.out.println("eeee"+displayName);
                            Cursor returnCursor =
                                    getContext().getContentResolver().query(fileUri, null, null, null, null);
                            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                            returnCursor.moveToFirst();
                            long fileSize = returnCursor.getLong(sizeIndex)/1024;
                            String naming = returnCursor.getString(nameIndex);
                            returnCursor.close();
                            int dotIndex = naming.lastIndexOf(".");
                            String fileName =  (dotIndex >= 0 ? naming.substring(0, dotIndex) : naming).replaceAll("\\s+", "_");
                            fileExtension = dotIndex >= 0 ? naming.substring(dotIndex+1) : "";
                            System.out.println("%%%%%" + fileName + fileExtension +" "+sizeIndex + " " +fileSize);
                            if(fileExtension.equalsIgnoreCase("pdf") || fileExtension.equalsIgnoreCase("doc") || fileExtension.equalsIgnoreCase("docx") ||
                                    fileExtension.equalsIgnoreCase("xls") || fileExtension.equalsIgnoreCase("xlsx")|| fileExtension.equalsIgnoreCase("txt")) {
                                uploadPortfolio(fileUri);
                            }
                        }
                    }

                }
            }
        });
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.student_portfolio);


        View root = inflater.inflate(R.layout.fragment_britetix,container,false);

        //Initialize
        bindViews(root);


        return root;
    }

    /**
     * Reads the user's stored identity and last choices from the MyPrefs preferences, binds the
     * views and starts the first load for the role. Roles 3, 6 to 11 and 19 start with the school
     * list, roles 4, 5, 20 and 21 with the section list, and role 2 only picks a term for its
     * stored grade and section. Any other role gets no load call and the inputs stay as the layout
     * defines them.
     */
    private void bindViews(View root) {
        prefs = getActivity().getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        studentTable = root.findViewById(R.id.student_list_table);
        progressBar = root.findViewById(R.id.progress);
        gradeLabel = root.findViewById(R.id.gradename_txt);
        schoolInput = root.findViewById(R.id.autocompletetxt_school);
        sectionInput = root.findViewById(R.id.autocompletetxt_section);
        termInput = root.findViewById(R.id.autocompletetxt_term);
        schoolLayout=root.findViewById(R.id.txt_input_edtxt_school);
        sectionLayout=root.findViewById(R.id.txt_input_edtxt_section);
        termLayout=root.findViewById(R.id.txt_input_edtxt_term);
        // Fresh lists per view; the load callbacks clear and refill these same instances, so
        // adapters built on them see the changes.
        schoolNames=new ArrayList<String>();
        schoolIds=new ArrayList<Integer>();
        sectionNames=new ArrayList<String>();
        sectionIds=new ArrayList<Integer>();
        termNames=new ArrayList<String>();
        // Missing keys fall back to empty strings and 0, and those values are sent as they are.
        email = prefs.getString("email", "");
        md5Password = prefs.getString("md5_password", "");
        userId = prefs.getInt("userid", 0);
        gradeId = prefs.getInt("gradeid", 0);
        role=prefs.getInt("role", 0);
        syllabusId=prefs.getInt("syllabusid", 0);
        schoolId=prefs.getInt("schoolid", 0);
        currentYear=prefs.getInt("currentyear",0);
        elogGradeId = prefs.getInt("elog_gradeid",0);
        elogSectionId = prefs.getInt("elog_sectionid",0);
        elogGradeName = prefs.getString("elog_gradename","");
        elogSectionName = prefs.getString("elog_sectionname","");
        savedSchoolName = prefs.getString("sp_schoolname","");
        savedSectionName = prefs.getString("sp_sectionname","");
        savedTermName = prefs.getString("sp_termname","");
        token= prefs.getString("token", "");

        // Reports the visit with the stored credentials and token; its return value is not used
        // here.
        DetailsSubmitter.submitDetails(email, md5Password, userId, role, "Student Portfolio", "Post Student Portfolio", token, "mobile");


        // Role 2 works on the stored elog grade and section, so the school and section inputs are
        // hidden and only the term input drives the load.
        if (role == 2) {
            schoolLayout.setVisibility(View.GONE);
            sectionLayout.setVisibility(View.GONE);
            // Grade ids 15, 13 and 14 show the fixed labels gradePs, gradeJkg and gradeSkg from
            // AppConstants; any other id shows Grade : followed by the stored grade name. The
            // section name is appended in every case.
            if (elogGradeId == 15) {
                gradeLabel.setText("" + AppConstants.gradePs + " " + elogSectionName);
            } else if (elogGradeId == 13) {
                gradeLabel.setText("" + AppConstants.gradeJkg + " " + elogSectionName);
            } else if (elogGradeId == 14) {
                gradeLabel.setText("" + AppConstants.gradeSkg + " " + elogSectionName);
            } else {
                gradeLabel.setText("Grade : " + elogGradeName + " " + elogSectionName);
            }
            termNames.clear();
            termNames.add("Term 1");
            termNames.add("Term 2");
            // The adapter wraps termNames itself, so the two entries just added are what the
            // dropdown shows.
            termAdapter = new ArrayAdapter(getContext(), R.layout.spinner_textview_viewhomework_admin, termNames);
            termInput.setAdapter(termAdapter);
            // getPosition returns -1 when the saved name is not in the list, for example an empty
            // saved name on first use.
            if (savedTermName != null) {
                int index = termAdapter.getPosition(savedTermName);
                System.out.println("!!!!!!" + savedTermName + index);
                termInput.setListSelection(index);
            }
            termInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    studentTable.setVisibility(View.INVISIBLE);
                    if (studentTable.getRootView() != null) {
                        // Removes every child after the first, so the first table row stays and
                        // rows from an earlier load go; with 5 children it removes index 1 four
                        // times. rowIndex is set to 1 and used as that index.
                        for (rowIndex = 1; studentTable.getChildCount() != 1; ) {
                            studentTable.removeViewAt(rowIndex);
                        }
                    }

                    String termname = termInput.getText().toString();
                    // The chosen entry is found by its text, not by position; with Term 2 chosen
                    // the index is 1.
                    int termIndex = termNames.indexOf(termname);
                    System.out.println("SSSSSS" + termNames.get(termIndex));
                    System.out.println("^^^" + termNames);
                    // Term 1 maps to AppConstants.termOneId and Term 2 to AppConstants.termTwoId.
                    // That value is stored as sp_termid and sent as termId.
                    if (termNames.get(termIndex).equalsIgnoreCase("Term 1")) {
                        termId = AppConstants.termOneId;
                    } else if (termNames.get(termIndex).equalsIgnoreCase("Term 2")) {
                        termId = AppConstants.termTwoId;
                    }
                    // The term name is saved so a later view can preselect it, and sp_termid keeps
                    // the matching id.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("sp_termname", termNames.get(termIndex));
                    editor.putInt("sp_termid", termId);
                    editor.apply();
                    editor.commit();
                    progressBar.setVisibility(View.VISIBLE);
                    // Uses the stored school and the elog grade and section rather than gradeId;
                    // userId, role and year come from the preferences read above.
                    loadStudents(email, md5Password, userId, role, currentYear, schoolId, elogGradeId, elogSectionId, termId);
                }
            });
        }

        else if(role==4 || role==5 || role==21 || role==20) {
            progressBar.setVisibility(View.VISIBLE);
            schoolLayout.setVisibility(View.GONE);
            sectionLayout.setEnabled(false);
            termLayout.setEnabled(false);
            // Same fixed labels for ids 15, 13 and 14; other grades show the numeric gradeId, not
            // a name.
            if (gradeId==15)
                gradeLabel.setText(AppConstants.gradePs);
            else if (gradeId==13)
                gradeLabel.setText(AppConstants.gradeJkg);
            else if (gradeId==14)
                gradeLabel.setText(AppConstants.gradeSkg);
            else
            gradeLabel.setText("Grade : "+gradeId);
            loadSections(userId, role, syllabusId, gradeId);
        }
        else if(role==3 || role==6 || role==7 || role==8 || role==9 || role==10 || role==11 || role==19)
        {
            // These roles choose a school first; SchoolLoadCallback enables the school input once
            // its list arrives, then each pick enables the next input.
            progressBar.setVisibility(View.VISIBLE);
            schoolLayout.setEnabled(false);
            sectionLayout.setEnabled(false);
            termLayout.setEnabled(false);
            if (gradeId==15)
                gradeLabel.setText(AppConstants.gradePs);
            else if (gradeId==13)
                gradeLabel.setText(AppConstants.gradeJkg);
            else if (gradeId==14)
                gradeLabel.setText(AppConstants.gradeSkg);
            else
                gradeLabel.setText("Grade : "+gradeId);
            loadSchools(userId, role, syllabusId, gradeId);
            }


    }

    /**
     * Sends the same request as loadSections; the two differ only in the callback, which reads the
     * school list here and the flat section list in SectionLoadCallback. The userId and gradeId
     * passed in are kept by the callback and later used for the student request.
     */
    private void loadSchools( int userId, int role, int syllabusId, int gradeId)
    {
        ApiService service =  ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse>call=service.getCreativeCornerSectionList(userId, role, syllabusId, gradeId);
        call.enqueue(new SchoolLoadCallback(this, userId, gradeId));
    }

    /**
     * The callback reads getSectionList and hands section picks to SectionSelectListener.
     */
    private void loadSections( int userId, int role, int syllabusId, int gradeId)
    {
        ApiService service =  ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse>call=service.getCreativeCornerSectionList(userId, role, syllabusId, gradeId);
        call.enqueue(new SectionLoadCallback(this, userId, gradeId));
    }

    /**
     * Starts the student list request for one school, grade, section and term. The callback keeps
     * the email, password, user id, year and term passed here, and every row button built from the
     * response sends those values rather than later field values.
     */
    final void loadStudents( String email, String md5Password, int userId, int role, int year, int schoolId, int gradeId, int sectionId, int termId)
    {
        ApiService service =  ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = service.getMelneNexStudentList(email, md5Password, userId, role, year, schoolId, gradeId, sectionId, termId);
        call.enqueue(new StudentLoadCallback(this, email, md5Password, userId, year, termId));

    }

    /**
     * Posts the given action for one student's portfolio. On statusCode 200 it replaces this
     * fragment in content_frame with a new instance, which runs bindViews again and reloads from
     * the stored choices.
     */
    final void deleteMelneNex(String email, String md5Password, String action, int userId, int studentId, int role, int year, int termId)
    {
        ApiService service =  ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = service.postMelneNexById(email, md5Password, action, userId, studentId, role, year, termId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {
                    ApiResponse deletePortfolioResponse = response.body();
                    if (deletePortfolioResponse != null) {

                        if (deletePortfolioResponse.getStatusCode() == 200) {
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(getContext(), "Student Portfolio deleted Successfully", Toast.LENGTH_SHORT).show();
                            Fragment newFragment = new MelneNexFragment();
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.content_frame, newFragment);
                            ft.commit();
                        }
                    }
                    else {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(getContext(), R.string.no_data1_found, Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // For these HTTP codes the error body is parsed as JSON and its status text is
                    // shown; if the body cannot be read or has no status field, the generic server
                    // error appears instead.
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204|| response.code() == 402) {
                        progressBar.setVisibility(View.INVISIBLE);

                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getContext(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        ApiResponse deletePortfolioResponse = response.body();
                        if (deletePortfolioResponse != null) {
                        } else {
                            Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                Log.d("failure",String.valueOf(t.getMessage()));
                // The connectivity check only picks the message: server error when a network is
                // present, disconnected otherwise.
                if(ConnectivityReceiver.isConnected())
                {
                    call.cancel();
                    Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(getContext(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Opens the system chooser for a single PDF document; the result comes back to the handler
     * registered in the constructor. The picker asks only for PDF, while that handler also accepts
     * other document extensions.
     */
    private void openFilePicker() {
        String[] mimeTypes = {"application/pdf"};

        //Open the pdf from library
        Intent intent = new Intent();
        intent.setType("application/pdf");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Asking for one document means the result normally arrives through getData rather than
        // ClipData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,false);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        Intent uploadIntent = Intent.createChooser(intent, "Complete action using");
        pickFileLauncher.launch(uploadIntent);
    }

    //To post student portfolio
    public void uploadPortfolio(Uri filePath) {

        // Reads the whole file into memory and sends it Base64-encoded, with the student id that
        // the row's upload button stored under "studentId". Base64 adds about a third: 300 000
        // bytes become 400 000 characters, plus the line break Base64.DEFAULT inserts every 76
        // characters. If reading fails, nothing is sent.
        fileUri=filePath.toString();
        // try-with-resources closes the stream whether reading succeeds or throws.
        try (InputStream iStream =   getContext().getContentResolver().openInputStream(filePath)) {
            fileBytes= readStream(iStream);
            fileBase64 = Base64.encodeToString(fileBytes,Base64.DEFAULT);
            Log.d("!!!", fileBase64);
            System.out.println("@@@@@"+fileExtension);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error","onActivityResult: "+e.toString());
            return;

        }

        progressBar.setVisibility(View.VISIBLE);
        // studentId is the value the row's upload button saved, or 0 if none was saved. termId is
        // the field set by the last term pick, and fileExtension the one the picker result stored.
        postPortfolio(email, md5Password, userId, prefs.getInt("studentId",0), role, currentYear, termId, fileBase64, fileExtension, "mobile");

    }

    /**
     * Sends the encoded file with its extension and device type. On statusCode 200 the fragment is
     * replaced by a new instance, so the screen starts again from bindViews.
     */
    private void postPortfolio(String email, String md5Password, int userId, int studentId,int role, int year, int termId, String fileBase64, String fileExtension, String deviceType)
    {
        ApiService service =  ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = service.postMelneNex(email, md5Password, userId, studentId, role, year, termId, fileBase64, fileExtension, deviceType);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {
                    ApiResponse getPortfolioResponse = response.body();
                    if (getPortfolioResponse != null) {

                        if (getPortfolioResponse.getStatusCode() == 200) {
                            progressBar.setVisibility(View.INVISIBLE);
                            studentTable.setVisibility(View.INVISIBLE);
                            Toast.makeText(getContext(), "Student Portfolio Posted Successfully", Toast.LENGTH_SHORT).show();
                            // A new instance is shown instead of refreshing in place; its
                            // bindViews reads the preferences again, including the saved names
                            // used for preselection.
                            Fragment newFragment = new MelneNexFragment();
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.content_frame, newFragment);
                            ft.commit();
                        }
                   }
                    else {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(getContext(), R.string.no_data1_found, Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204|| response.code() == 402) {
                        progressBar.setVisibility(View.INVISIBLE);

                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getContext(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        ApiResponse getPortfolioResponse = response.body();
                        if (getPortfolioResponse != null) {
                        } else {
                            Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                Log.d("failure",String.valueOf(t.getMessage()));
                if(ConnectivityReceiver.isConnected())
                {
                    call.cancel();
                    Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(getContext(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Shows a two-option dialog whose choices are matched by label text, so a label changed in the
     * array must also be changed in the comparisons below. Choose from Library opens the picker
     * and Cancel closes the dialog.
     */
    final void showFilePickerDialog()
    {

        //Intent to choose a pdf from library
        final CharSequence[] options = { "Choose from Library","Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Add Documents");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Choose from Library")) {

                    openFilePicker();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });

        builder.show();
    }

    /**
     * On status 200 the file content goes to openPdf, status 204 shows the no-data message and
     * another status the server error.
     * The progress dialog opened by DownloadClickListener is dismissed in openPdf or when no file
     * arrives.
     */
    final void downloadPortfolio(String email, String md5Password, int userId, int studentId, int role, int year, int termId)
    {
        ApiService service =  ApiClientFactory.createApiService().create(ApiService.class);
        // The year and term sent here come from the StudentLoadCallback of the row, so the file
        // fetched matches the list the row belongs to.
        Call<ApiResponse> call = service.viewMelneNex(email,md5Password,userId,studentId,role,year,termId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(response.isSuccessful())
                {
                    ApiResponse viewPortfolioResponse = response.body();
                    if(viewPortfolioResponse!=null)
                    {
                        if (viewPortfolioResponse.getStatusCode() == 200)
                        {

                                // The file bytes are kept in pdfBytes and written out by openPdf,
                                // which also dismisses the progress dialog.
                                pdfBytes = viewPortfolioResponse.getMelneNexFileDetails().getFileContent().getData();
                                openPdf(pdfBytes);
                            
                        } else if (viewPortfolioResponse.getStatusCode() == 204) {
                            progressBar.setVisibility(View.INVISIBLE);
                            // Relies on the dialog that DownloadClickListener created before
                            // starting this call.
                            progressDialog.dismiss();
                            Toast.makeText(getContext(), R.string.no_data1_found, Toast.LENGTH_SHORT).show();
                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                            progressDialog.dismiss();
                            Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        progressDialog.dismiss();
                        Toast.makeText(getContext(), R.string.no_data1_found, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (response.code() == 400 || response.code() == 401 || response.code() == 204|| response.code() == 402) {
                        progressBar.setVisibility(View.INVISIBLE);
                        progressDialog.dismiss();

                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getContext(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        progressDialog.dismiss();
                        ApiResponse getClassReportResponse = response.body();
                        if (getClassReportResponse != null) {
                        } else {
                            Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                progressDialog.dismiss();
                Log.d("failure",String.valueOf(t.getMessage()));
                if(ConnectivityReceiver.isConnected())
                {
                    call.cancel();
                    Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(getContext(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Writes the bytes to a file in the Temp folder under AppConstants.documentsPath, named after
     * the stored student, then hands it to a PDF viewer through a content URI.
     */
    public void openPdf(byte[] pdfBytes1){

        FileOutputStream fos = null;
        // getName() keeps only the last path part, e.g. a stored name "A/B" gives
        // "B_melnenex.pdf", so the file stays in the Temp folder. Each download for the
        // same student name overwrites the previous file.
        String fileName = new File(prefs.getString("studentName","")+"_melnenex"+".pdf").getName();
        File file = new File(AppConstants.documentsPath+"/Temp/"+ fileName);
        // A write failure is printed and the view step below is skipped.
        try (FileOutputStream localfos = new FileOutputStream(file)) {
            fos = localfos;
            fos.write(pdfBytes1);
            System.out.println("PDF File Saved");
        } catch(Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            return;
        }

        // The viewer is started only when the file is present after writing, and the dialog is
        // dismissed first so it is gone before the viewer opens.
        if (file.exists()) {
            progressDialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            Context context = getContext();
            Objects.requireNonNull(context);
            // FileProvider turns the app path into a content URI another app can open;
            // getUriForFile throws IllegalArgumentException if the Temp folder is not among the
            // provider's configured paths.
            Uri uri = FileProvider.getUriForFile(context, "org.galvivio.velammaldigital.provider",file);
            intent.setDataAndType(uri, "application/pdf");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            startActivity(intent);
        }
    }

    /**
     * Copies the whole stream into memory in chunks of up to 1024 bytes until read returns -1,
     * then returns one array. A 2 500-byte file typically arrives as 1024, 1024 and 452 bytes; an
     * empty stream gives an empty array. The caller closes the stream.
     */
    public byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

}
