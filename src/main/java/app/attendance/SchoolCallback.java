/*
 * Handles the reply to the request sent by loadSchools, where the response carries schools that
 * each hold their own sections. On a 200 status it refills the fragment's parallel schoolIds and
 * schoolNames lists and wires the school spinner to a SchoolSelectListener that keeps the response
 * for building the section list. userId, gradeId and syllabusId are stored so later listeners can
 * pass them to loadSubjects.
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

class SchoolCallback implements Callback<ApiResponse> {
    final StudentAttendanceFragment fragment;
    final int userId;
    final int gradeId;
    final int syllabusId;

    SchoolCallback(StudentAttendanceFragment fragment, int userId, int gradeId, int syllabusId) {
        this.fragment = fragment;
        this.userId = userId;
        this.gradeId = gradeId;
        this.syllabusId = syllabusId;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // This single check guards every later getActivity call in this method, including the
        // toasts.
        if (fragment.getActivity() == null) {
            return;
        }
        if (response.isSuccessful()) {
            ApiResponse apiResponse = response.body();
            if (apiResponse != null) {
                switch (apiResponse.getStatusCode()) {
                    case 200:
                        // Both lists are cleared before refilling so they stay aligned index for
                        // index with the spinner items.
                        fragment.schoolIds.clear();
                        fragment.schoolNames.clear();

                        // The adapter and listener are recreated on every pass, and the last pass
                        // leaves an adapter over all school names; an empty school list sets no
                        // new adapter.
                        for (int i = 0; i < (apiResponse.getSectionData().getSchoolList().size()); i++) {
                            fragment.schoolNames.add(apiResponse.getSectionData().getSchoolList().get(i).getSchoolName());
                            fragment.schoolIds.add(apiResponse.getSectionData().getSchoolList().get(i).getSchoolId());
                            fragment.schoolAdapter = new ArrayAdapter<>(fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, fragment.schoolNames);
                            fragment.schoolSpinner.setAdapter(fragment.schoolAdapter);
                            fragment.schoolSpinner.setOnItemSelectedListener(new SchoolSelectListener(this, apiResponse));
                        }
                        break;
                    // Any other status code in a successful reply is reported as a server error,
                    // while a null body shows nothing.
                    default:
                        Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        } else {
            // A 400 body is expected to be JSON with a status message to show; a read or parse
            // failure, or any other error code, shows the generic server error.
            if (response.code() == 400) {
                try {
                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                    Toast.makeText(fragment.getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // The toast text depends on whether the device reports connectivity.
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }

    }
}
