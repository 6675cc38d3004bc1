/*
 * Handles the subject-list reply for the school and section flows. On a 200 status it uses only
 * the first entry of the response's subject data and, if that entry has a subject list, refills
 * the fragment's parallel subjectIds and subjectNames and wires the subject spinner to a
 * SubjectTermListener. gradeId and the credentials are held here because the term step passes them
 * to loadAttendance in place of the fragment's own values. Errors end in toasts, each shown only
 * after checking that the fragment is still attached.
 */
package app.attendance;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

class SubjectCallback implements Callback<ApiResponse> {
    final StudentAttendanceFragment fragment;
    final int gradeId;
    final String email;
    final String md5Password;

    SubjectCallback(StudentAttendanceFragment fragment, int gradeId, String email, String md5Password) {
        this.fragment = fragment;
        this.gradeId = gradeId;
        this.email = email;
        this.md5Password = md5Password;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.isSuccessful()) {
            ApiResponse apiResponse = response.body();
            if (apiResponse != null) {
                switch (apiResponse.getStatusCode()) {
                    case 200:
                        // A null or empty subject data list, or a first entry without a subject
                        // list, leaves the subject spinner unchanged and shows no message.
                        if (apiResponse.getSubjectListData() != null) {
                            if (apiResponse.getSubjectListData().size() != 0) {
                                if (apiResponse.getSubjectListData().get(0).getSubjectList() != null) {
                                    if (fragment.getActivity() == null) {
                                        return;
                                    }
                                    // Both lists are cleared together so they stay index-aligned
                                    // with the spinner.
                                    fragment.subjectIds.clear();
                                    fragment.subjectNames.clear();

                                    // The adapter and listener are recreated on each pass and the
                                    // last one covers every subject; a reply with two entries of 4
                                    // and 3 subjects gives 4 spinner items, since only the first
                                    // entry is read.
                                    for (int i = 0; i < apiResponse.getSubjectListData().get(0).getSubjectList().size(); i++) {
                                        fragment.subjectIds.add(apiResponse.getSubjectListData().get(0).getSubjectList().get(i).getSubjectId());
                                        fragment.subjectNames.add(apiResponse.getSubjectListData().get(0).getSubjectList().get(i).getSubjectName());
                                        fragment.subjectAdapter = new ArrayAdapter<>(fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, fragment.subjectNames);
                                        fragment.subjectSpinner.setAdapter(fragment.subjectAdapter);
                                        fragment.subjectSpinner.setOnItemSelectedListener(new SubjectTermListener(this));
                                    }
                                }
                            }
                        }
                        // Other status codes in a successful reply are passed over without a
                        // message.
                        break;
                }
            } else {
                if (fragment.getActivity() == null) {
                    return;
                }
                Toast.makeText(fragment.getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
            }
        } else {
            // These codes show the status text from a JSON error body when it parses, otherwise
            // the generic server error.
            if (response.code() == 400 || response.code() == 401 ||
                    response.code() == 204) {
                try {
                    if (fragment.getActivity() == null) {
                        return;
                    }
                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                    Toast.makeText(fragment.getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    if (fragment.getActivity() == null) {
                        return;
                    }
                    Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Any other error code shows a toast only when its body is missing.
                ApiResponse resource = response.body();
                if (resource != null) {
                } else {
                    if (fragment.getActivity() == null) {
                        return;
                    }
                    Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // The message depends on whether the device reports connectivity, and call.cancel runs
        // before the detach check.
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            if (fragment.getActivity() == null) {
                return;
            }
            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {
            if (fragment.getActivity() == null) {
                return;
            }
            Toast.makeText(fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }

    }
}
