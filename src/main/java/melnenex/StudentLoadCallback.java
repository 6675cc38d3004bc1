/*
 * Builds the student table from a student list response: one inflated row per student, each with
 * upload, view and delete buttons whose listeners capture that student's id, name and file status.
 * The callback itself holds the email, password, user id, year and term of the request, and the
 * click listeners read them from it, so the buttons act on the term the list was loaded for. Empty
 * or failed responses hide the table and show a message.
 */
package melnenex;

import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

class StudentLoadCallback implements Callback<ApiResponse> {
    /**
     * Values the row listeners send with their requests, fixed when loadStudents created this
     * callback.
     */
    final String email;
    final String md5Password;
    final int userId;
    final int currentYear;
    final int termId;
    final MelneNexFragment fragment;

    StudentLoadCallback(MelneNexFragment fragment, String email, String md5Password, int userId, int currentYear, int termId) {
        this.fragment = fragment;
        this.email = email;
        this.md5Password = md5Password;
        this.userId = userId;
        this.currentYear = currentYear;
        this.termId = termId;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        // GONE rather than INVISIBLE, so the table takes no space while no list is shown.
        fragment.studentTable.setVisibility(View.GONE);
        Log.d("failure",String.valueOf(t.getMessage()));
        if(ConnectivityReceiver.isConnected())
        {
            call.cancel();
            Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(fragment.getContext(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.isSuccessful()) {
            ApiResponse appLoadResponse = response.body();
            if (appLoadResponse != null) {
                if (appLoadResponse.getStatusCode() == 200)
                {
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                    fragment.studentTable.setVisibility(View.VISIBLE);
                    // Rows are appended after whatever the table holds; the term listeners clear
                    // rows past the first child before loading, so a new list does not stack on an
                    // old one.
                    for (fragment.rowIndex=0; fragment.rowIndex <appLoadResponse.getStudentList().size(); fragment.rowIndex++) {

                        // The shared uploadButton, viewButton and deleteButton fields are
                        // overwritten for each row and point at the last row afterwards; each row
                        // keeps its own listeners set below.
                        fragment.studentItemView = fragment.getLayoutInflater().inflate(R.layout.britetix_student_list,  null, false);
                        TextView studentname = (TextView)fragment.studentItemView.findViewById(R.id.txt_student_name);
                        fragment.uploadButton=(AppCompatImageView) fragment.studentItemView.findViewById(R.id.btn_upload);
                        fragment.viewButton=(AppCompatImageView) fragment.studentItemView.findViewById(R.id.btn_view);
                        fragment.deleteButton=(AppCompatImageView) fragment.studentItemView.findViewById(R.id.btn_delete);
                        int studentId=appLoadResponse.getStudentList().get(fragment.rowIndex).getStudentId();
                        String studentName=appLoadResponse.getStudentList().get(fragment.rowIndex).getStudentName();
                        int fileStatus=appLoadResponse.getStudentList().get(fragment.rowIndex).getFileStatus();
                        studentname.setText(studentName);
                        System.out.println("eEE&&&&&&&   " +fragment.rowIndex + studentId + studentName);
                        fragment.studentTable.addView(fragment.studentItemView);


                        // fileStatus 0 offers only upload; any other value offers view and delete
                        // instead. Hidden buttons are INVISIBLE, so they keep their place in the
                        // row.
                        if(fileStatus==0){
                            fragment.uploadButton.setVisibility(View.VISIBLE);
                            fragment.viewButton.setVisibility(View.INVISIBLE);
                            fragment.deleteButton.setVisibility(View.INVISIBLE);
                        }
                        else {
                            fragment.uploadButton.setVisibility(View.INVISIBLE);
                            fragment.viewButton.setVisibility(View.VISIBLE);
                            fragment.deleteButton.setVisibility(View.VISIBLE);
                        }

                        // Each listener captures this callback plus the row's student, so clicks
                        // on different rows act on different students.
                        fragment.uploadButton.setOnClickListener(new UploadClickListener(this, studentId, studentName, fileStatus));

                        fragment.viewButton.setOnClickListener(new DownloadClickListener(this, studentId, studentName, fileStatus));

                        fragment.deleteButton.setOnClickListener(new DeleteClickListener(this, studentId, studentName, fileStatus));
                    }
                }
                else if(appLoadResponse.getStatusCode() == 204){
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                    fragment.studentTable.setVisibility(View.GONE);
                    Toast.makeText(fragment.getContext(), appLoadResponse.getStatus(), Toast.LENGTH_SHORT).show();
                }

            } else {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.studentTable.setVisibility(View.GONE);
                Toast.makeText(fragment.getContext(), R.string.no_data1_found, Toast.LENGTH_SHORT).show();
            }
        } else {
            // For these HTTP codes the status text comes from the JSON error body; a read or parse
            // failure shows the server error.
            if (response.code() == 400 || response.code() == 401 || response.code() == 204|| response.code() == 402) {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.studentTable.setVisibility(View.GONE);
                try {
                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                    Toast.makeText(fragment.getContext(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.studentTable.setVisibility(View.GONE);
                ApiResponse appLoadResponse = response.body();
                if (appLoadResponse != null) {
                } else {
                    Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
}
