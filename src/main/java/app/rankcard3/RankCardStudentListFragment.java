/*
 * Shows the students of the grade and section saved in preferences and lets the user open each
 * student's rank card. onCreateView opens the preferences, then initViews reads the login and
 * selection values, clears old rows and starts the list request, whose RankCardListCallback fills
 * the table. For syllabus 4, a row click shows progressDialog and calls requestRankCardPdf. A 200
 * reply passes the PDF bytes to savePdfAndOpen, which writes them to a Temp folder under the
 * documents path and asks a viewer app to open the file.
 */
package app.rankcard3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

public class RankCardStudentListFragment extends Fragment {

    /**
     * The fields are package-private because RankCardListCallback and StudentRankCardClickListener
     * read and set them directly.
     */
    TextView gradeNameText;
    String email;
    String md5Password;
    int schoolId;
    int gradeId;
    int sectionId;
    String gradeName, sectionName;
    int currentYear;
    int syllabusId;
    int userId;
    int role;
    String token;

    TableLayout studentListTable;
    /**
     * The bytes of the last PDF received, replaced by each new download.
     */
    byte[] pdfBytes;
    /**
     * A shared counter: initViews uses it as the removal index, and the list callback uses it as
     * its loop variable.
     */
    int rowIndex;
    View currentRow;
    /**
     * Created by StudentRankCardClickListener before each PDF request; the request and save paths
     * dismiss it.
     */
    AlertDialog progressDialog;
    ProgressBar progressBar;
    /**
     * Set in onCreateView before initViews reads from it.
     */
    SharedPreferences prefs;

    public RankCardStudentListFragment() {
        // Required empty public constructor
    }


    private void initViews(View v){
        studentListTable = (TableLayout) v.findViewById(R.id.student_list_table);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        gradeNameText = (TextView) v.findViewById(R.id.gradename_txt);
        // Missing keys fall back to empty text or 0, and those values are sent with the request as
        // they are.
        email = prefs.getString("email","");
        md5Password = prefs.getString("md5_password","");
        schoolId = prefs.getInt("schoolid",0);
        gradeId = prefs.getInt("elog_gradeid",0);
        sectionId = prefs.getInt("elog_sectionid",0);
        gradeName = prefs.getString("elog_gradename","");
        sectionName = prefs.getString("elog_sectionname","");
        currentYear = prefs.getInt("currentyear",0);
        syllabusId = prefs.getInt("syllabusid",0);
        userId = prefs.getInt("userid",0);
        role = prefs.getInt("role",0);
        token = prefs.getString("token","");
        // Remove every row except the header before filling the table
        if (studentListTable.getRootView() != null) {
            // Index 1 is the first row after the header, so each removal there shifts the next row
            // into place. A table with a header and three rows loses those three rows and keeps
            // the header.
            rowIndex = 1;
            while (studentListTable.getChildCount() != 1) {
                studentListTable.removeViewAt(rowIndex);
            }
        }
        // Records the screen visit before the list loads.
        DetailsSubmitter.submitDetails(email,md5Password,userId,role,"Report Card","View Report Card",token,"mobile");
        // Stays visible until the list callback hides it on any outcome.
        progressBar.setVisibility(View.VISIBLE);
        loadStudentList(email,md5Password,gradeId,sectionId,schoolId, currentYear);
    }


    private void loadStudentList(String email, String password,int gradeId, int sectionId,
                                 int schoolId, int currentYear){
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ReportResponse> call = apiService.getStudentList(email,password, gradeId,  sectionId,   schoolId, currentYear);
        // The callback gets this fragment so it can fill its table and later, through the click
        // listeners, start PDF requests.
        call.enqueue(new RankCardListCallback(RankCardStudentListFragment.this,gradeId,email,password));
    }


    /**
     * Fetches the PDF for one student. The dialog shown by StudentRankCardClickListener is
     * dismissed in savePdfAndOpen, or here when no PDF arrives.
     */
    final void requestRankCardPdf(String email, String md5Password, int studentId, int roleId, String studentName){
        // roleId comes from the click listener, which passes 1.
        ApiService apiService = ApiClientFactory.createApiService().create(ApiService.class);
        Call<ApiResponse> call = apiService.generateReportCard(email, md5Password, studentId, roleId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    if (apiResponse != null) {
                        if (apiResponse.getStatusCode() == 200) {
                            // The raw file bytes sit inside the reply's file buffer.
                            // savePdfAndOpen dismisses the dialog on each of its own paths.
                            pdfBytes = apiResponse.getFile().getBuffer().getData();
                            savePdfAndOpen(pdfBytes,studentName);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(),R.string.server_error,Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // With no body, only a 204 code is reported, as "no data".
                        if (response.code() == 204){
                            progressBar.setVisibility(View.GONE);
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(),R.string.no_data_found,Toast.LENGTH_LONG).show();
                        }
                    }
                }else {
                    progressBar.setVisibility(View.GONE);
                    progressDialog.dismiss();
                    // 400 and 401 carry a JSON "status" text that is shown. Other codes, and any
                    // failure to read or parse the body, show the generic error.
                    if (response.code() == 400 || response.code() == 401 ){
                        JSONObject jObjError = null;
                        try {
                            jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(getActivity(),jObjError.getString("status"), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            Toast.makeText(getActivity(),R.string.server_error,Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(),R.string.server_error,Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                progressDialog.dismiss();
                // While connected the failure is shown as a server error, otherwise as a lost
                // connection.
                if(ConnectivityReceiver.isConnected()){
                    call.cancel();
                    Toast.makeText(getActivity(),R.string.server_error,Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getActivity(),R.string.internet_disconnected,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public void savePdfAndOpen(byte[] data, String studentName) {
        // The file name is the student name plus "_Rankcard.pdf". A student named A B is saved as
        // "A B_Rankcard.pdf", and a later download for the same name overwrites that file.
        String name = studentName + "_Rankcard";
        File tempDir = new File(AppConstants.documentsPath+"/Temp");
        tempDir.mkdirs(); // the folder exists only if a download made it before
        File file = new File(tempDir, name + ".pdf");
        // A name containing separators or ".." can resolve outside Temp. For example, "../x" gives
        // Temp/../x_Rankcard.pdf, whose canonical path lies in the parent folder. Such a file is
        // not written, and the dialog closes.
        if (!isInsideDir(tempDir, file)) {
            progressDialog.dismiss();
            return;
        }
        // try-with-resources closes the stream even when the write throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            System.out.println("PDF File Saved");
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            return;
        }
        // Opening happens only after the write above succeeded; a failed write closes the dialog
        // and opens nothing.
        if (file.exists()) {
            progressDialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Uri uri = null;
            // The authority must match a FileProvider declared for this app, and the file must lie
            // under one of its configured paths; otherwise getUriForFile throws.
            uri = FileProvider.getUriForFile(Objects.requireNonNull(getContext()),
                    "org.galvivio.velammaldigital.provider",
                    file);

            intent.setDataAndType(uri, "application/pdf");
            // The read grant lets the viewer app open the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(intent);
        }
    }

    /**
     * Compares canonical paths, so ".", ".." and symbolic links are resolved before the prefix
     * check.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            // The trailing separator keeps a sibling folder such as Temp2 from passing as a match
            // for Temp.
            if (!dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the folder.
            return false;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Preferences must be opened before initViews, which reads every value from them.
        prefs = getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        NavigationActivity.unlockDrawer();
        getActivity().setTitle(R.string.rankcard);
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.teacher_list_students_rankcard_fragment, container, false);
        initViews(v);
        return v;
    }
}
