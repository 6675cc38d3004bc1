/*
 * Handles the subject-list reply that onCreate requests. It fills the activity's subjectIds and
 * subjectNames and wires the subject spinner to a SubjectSelectedListener that holds the whole
 * reply for chapter lookups. It stores the email, password and userId it was built with, and the
 * listener chain reads them from here for the later goal load. Errors hide the progress bar and
 * usually show a toast.
 */
package org.galvivio.velammaldigital.goalsetting;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

class SubjectsCallback implements Callback<ApiResponse> {

    final String email;
    final String password;
    final int userId;
    final AddGoalSettingStudentActivity host;

    SubjectsCallback(AddGoalSettingStudentActivity host, String email, String password, int userId) {
        this.host = host;
        this.email = email;
        this.password = password;
        this.userId = userId;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        // Unlike the other handlers, this one does not log the throwable. The connectivity check
        // picks between server_error and internet_disconnected.
        host.progressBar.setVisibility(View.INVISIBLE);
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            Toast.makeText(host, R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(host, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.isSuccessful()) {
            ApiResponse apiResponse = response.body();
            if (apiResponse != null) {
                if (apiResponse.getStatusCode() == 200) {
                    host.progressBar.setVisibility(View.INVISIBLE);
                    // With no subject data, the handler returns after hiding the progress bar: no
                    // toast, no adapter and no listener, so the subject spinner stays empty.
                    if (apiResponse.getSubjectListData() == null
                            || apiResponse.getSubjectListData().size() == 0
                            || apiResponse.getSubjectListData().get(0).getSubjectList() == null) {
                        return;
                    }
                    host.subjectSpinner.setEnabled(true);
                    // The placeholder goes in at index 0 of both lists, so spinner row n maps to
                    // subjectIds.get(n) and to subject n-1 in the reply. SubjectSelectedListener
                    // relies on that offset.
                    host.subjectNames.add(0, "Select Subject");
                    host.subjectIds.add(0, 0);
                    // subjectId and subjectName are overwritten on each pass, so after the loop
                    // they hold the last subject until a spinner selection replaces them. The
                    // adapter and listener are rebuilt each pass, and the final pair covers the
                    // placeholder plus every subject.
                    for (host.subjectIndex = 0; host.subjectIndex < apiResponse.getSubjectListData().get(0).getSubjectList().size(); host.subjectIndex++) {
                        host.subjectId = apiResponse.getSubjectListData().get(0).getSubjectList().get(host.subjectIndex).getSubjectId();
                        host.subjectName = apiResponse.getSubjectListData().get(0).getSubjectList().get(host.subjectIndex).getSubjectName();
                        host.subjectIds.add(host.subjectId);
                        host.subjectNames.add(host.subjectName);
                        host.subjectAdapter = new ArrayAdapter<>(host, R.layout.spinner_textview_viewhomework_admin, host.subjectNames);
                        host.subjectSpinner.setAdapter(host.subjectAdapter);
                        host.subjectSpinner.setOnItemSelectedListener(new SubjectSelectedListener(SubjectsCallback.this, apiResponse));
                    }
                    return;
                } else {
                    host.progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(host, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                host.progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(host, R.string.no_data_found, Toast.LENGTH_SHORT).show();
            }

        } else {
            // For 400, 401 and 204, the "status" string from the JSON error body is shown. If
            // parsing fails, control drops to the server_error toast.
            if (response.code() == 400 || response.code() == 401
                    || response.code() == 204) {
                host.progressBar.setVisibility(View.INVISIBLE);
                try {
                    JSONObject obj = new JSONObject(response.errorBody().string());

                    Toast.makeText(host, obj.getString("status"), Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e) {

                }
            } else {
                host.progressBar.setVisibility(View.INVISIBLE);
                ApiResponse activityResult = response.body();
                if (activityResult != null) {
                    return;
                }
            }

            Toast.makeText(host, R.string.server_error, Toast.LENGTH_SHORT).show();
        }

    }
}
