/*
 * Handles the Retrofit result of the grades request for HomeworkFragment2. For a body with status
 * code 200 it seeds the grade lists with a placeholder and appends each grade that has both a name
 * and an id. It then binds the grade spinner to those lists with a GradeSelectedListener that
 * keeps the whole response for the later section and subject steps. Other outcomes at most show a
 * toast: the body's "status" text for 400, 401 and 204, otherwise a server-error, no-data or
 * disconnected message.
 */
package app.homework;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

class GradesCallback implements Callback<ApiResponse> {
    /**
     * Its fields hold the grade, section and subject state that every listener in this chain reads
     * and writes.
     */
    final HomeworkFragment2 fragment;

    GradesCallback(HomeworkFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * Fills the grade spinner from a status-200 body. Each failure path shows a toast only when
     * getActivity() is non-null.
     */
    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.isSuccessful()) {
            ApiResponse response2 = response.body();
            if (response2 != null) {
                // A successful reply whose statusCode is not 200 changes nothing and shows no
                // message.
                if (response2.getStatusCode().intValue() == 200) {
                    fragment.gradeSpinner.setEnabled(true);
                    // Placeholder at index 0; GradeSelectedListener treats position 0 as no grade
                    // and finds a later grade in the response by its id.
                    fragment.gradeNames.add(0, "Select Grade");
                    fragment.gradeIds.add(0, 0);
                    // loopIndex is a fragment field. The adapter and listener are rebuilt for each
                    // grade that passes, so the last build covers the full list; if no grade
                    // passes, this call sets no adapter.
                    for (fragment.loopIndex = 0; fragment.loopIndex < response2.getGradeBasedSubjects().size(); fragment.loopIndex++)
                        if ((response2.getGradeBasedSubjects().get(fragment.loopIndex).getGrade() != null) && (response2.getGradeBasedSubjects().get(fragment.loopIndex).getGradeId() != null)) {
                            fragment.gradeIds.add(response2.getGradeBasedSubjects().get(fragment.loopIndex).getGradeId());
                            fragment.gradeNames.add(response2.getGradeBasedSubjects().get(fragment.loopIndex).getGrade());
                            fragment.gradeAdapter = new ArrayAdapter(fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, fragment.gradeNames);
                            fragment.gradeSpinner.setAdapter(fragment.gradeAdapter);
                            fragment.gradeSpinner.setOnItemSelectedListener(new GradeSelectedListener(this, response2));
                        }
                }
            } else if (fragment.getActivity() == null) {
                return;
            } else {
                Toast.makeText(fragment.getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
            }
        } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
            try {
                if (fragment.getActivity() != null) {
                    // The error body is read as JSON and its "status" text is shown; an unreadable
                    // body or a missing key lands in the catch and shows server_error instead.
                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                    Toast.makeText(fragment.getActivity(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                if (fragment.getActivity() == null) {
                    return;
                }
                Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        } else if (response.body() != null || fragment.getActivity() == null) {
        } else {
            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        // A failure while connected is reported as a server error after the call is cancelled;
        // while offline, as a lost connection.
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            if (fragment.getActivity() == null) {
                return;
            }
            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        } else if (fragment.getActivity() == null) {
        } else {
            Toast.makeText(fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }
}
