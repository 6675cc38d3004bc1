/*
 * Fills the fragment's school picker from a Retrofit reply that carries a school list. On a status
 * 200 body it refills two parallel lists on the fragment: `schoolNames` for display and
 * `schoolIds` for the matching ids. It then binds the names to `schoolSpinner` and hands selection
 * to `SchoolSelectedListener`. Every other outcome ends in a toast, and a successful reply with a
 * null body does nothing.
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

class AttendanceSchoolListCallback implements Callback<ApiResponse> {
    /**
     * The callback writes straight into the fragment's package-private lists, adapter and spinner
     * fields.
     */
    final StudentAttendanceFragment2 fragment;
    final int gradeId;

    AttendanceSchoolListCallback(StudentAttendanceFragment2 f, int gradeId) {
        fragment = f;
        this.gradeId = gradeId;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // A detached fragment has no activity to build the adapter or show a toast, so the reply
        // is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        if (response.isSuccessful()) {
            ApiResponse authResponse = response.body();
            if (authResponse != null) {
                if (authResponse.getStatusCode() == 200) {
                    // Both lists are cleared before the refill so that index `i` in `schoolNames`
                    // and `schoolIds` always refers to the same school.
                    fragment.schoolIds.clear();
                    fragment.schoolNames.clear();
                    for (int i = 0; i < authResponse.getSectionData().getSchoolList().size(); i++) {
                        fragment.schoolNames.add(authResponse.getSectionData().getSchoolList().get(i).getSchoolName());
                        fragment.schoolIds.add(authResponse.getSectionData().getSchoolList().get(i).getSchoolId());

                        fragment.schoolAdapter = new ArrayAdapter<String>(fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, fragment.schoolNames);
                        fragment.schoolSpinner.setAdapter(fragment.schoolAdapter);
                        // The listener is given both this callback, for its fragment and grade id,
                        // and the whole reply it was built from.
                        fragment.schoolSpinner.setOnItemSelectedListener(new SchoolSelectedListener(this, authResponse));
                    }

                } else {
                    Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (response.code() == 400) {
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

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable throwable) {
        // A failure with the network up is shown as a server error, while a failure with no
        // connection is shown as disconnected.
        if (ConnectivityReceiver.isConnected()) {

            call.cancel();
            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();

        } else {

            Toast.makeText(fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }
}
