/*
 * Fills the grade spinner of RankCardPublishFragment from the grade-subject response that
 * loadGrades requests. It writes straight into the fragment's lists, loop counter and spinner.
 * Each kept grade gets a GradeSelectListener that holds the whole response, so the section and
 * subject spinners are later filled from this one payload without further requests. Error replies
 * and network failures end in a toast, and every toast is skipped once getActivity() returns null.
 */
package app.rankcard2;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

class GradeResponseCallback implements Callback<ApiResponse> {
    final RankCardPublishFragment fragment;

    GradeResponseCallback(RankCardPublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.isSuccessful()) {
            ApiResponse responseData = response.body();

            int success = 200;
            if (responseData != null) {

                // A 2xx reply whose status code field is not 200 changes nothing and shows
                // nothing.
                if (responseData.getStatusCode() == success) {
                    fragment.gradeNames.clear();
                    fragment.gradeIds.clear();
                    // Row 0 is a placeholder with id 0, and the listeners treat item id 0 as
                    // "nothing chosen". gradeNames and gradeIds stay index-aligned, so one spinner
                    // position picks both.
                    fragment.gradeNames.add(0, "Select Grade");
                    fragment.gradeIds.add(0, 0);
                    for (fragment.loopIndex = 0; fragment.loopIndex < responseData.getGradeBasedSubjects().size(); fragment.loopIndex++) {
                        // Entries lacking a grade name or id are skipped together, which keeps the
                        // two lists the same length.
                        if (responseData.getGradeBasedSubjects().get(fragment.loopIndex).getGrade() != null) {
                            if (responseData.getGradeBasedSubjects().get(fragment.loopIndex).getGradeId() != null) {
                                fragment.gradeIds.add(responseData.getGradeBasedSubjects().get(fragment.loopIndex).getGradeId());
                                fragment.gradeNames.add(responseData.getGradeBasedSubjects().get(fragment.loopIndex).getGrade());

                                // Adapter and listener are rebuilt for every kept entry, so they
                                // are installed only if at least one grade qualifies; the last
                                // build wraps the full list.
                                fragment.gradeAdapter = new ArrayAdapter<>(fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, fragment.gradeNames);
                                fragment.gradeSpinner.setAdapter(fragment.gradeAdapter);

                                fragment.gradeSpinner.setOnItemSelectedListener(new GradeSelectListener(this, responseData));
                            }
                        }
                    }
                }

            } else {
                if (fragment.getActivity() == null) {
                    return;
                }
                Toast.makeText(fragment.getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
            }
        } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
            // The error body is read as JSON and its "status" text is shown. A missing body,
            // unparsable text or absent key falls through to the server_error toast.
            try {
                JSONObject err_jsonObject;
                if (fragment.getActivity() != null) {
                    err_jsonObject = new JSONObject(response.errorBody().string());
                    Toast.makeText(fragment.getActivity(), err_jsonObject.getString("status"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                if (fragment.getActivity() == null) {
                    return;
                }
                Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (response.body() != null) {
                return;
            }
            if (fragment.getActivity() == null) {
                return;
            }
            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A failure while the device reports a connection is shown as a server error; otherwise it
        // is shown as lost internet.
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
