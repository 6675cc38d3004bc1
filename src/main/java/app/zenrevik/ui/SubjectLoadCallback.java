/*
 * Handles the subject-list reply. It puts a "Select Subject" entry with id 0 ahead of the
 * subjects, fills subjectNames and subjectIds in step, and binds them to the subject spinner with
 * a SubjectSelectListener. That listener passes the credentials and ids held here to
 * loadFirstPage. Each failure path hides the progress bar and shows a toast when the fragment is
 * still attached.
 */
package app.zenrevik.ui;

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

class SubjectLoadCallback implements Callback<ApiResponse> {

    final ZenreVikListFragment fragment;

    final String email;

    final String md5Password;

    final int userId;

    final int syllabusId;

    final int gradeId;

    SubjectLoadCallback(ZenreVikListFragment fragment, String email, String md5Password, int userId, int syllabusId, int gradeId) {
        this.fragment = fragment;
        this.email = email;
        this.md5Password = md5Password;
        this.userId = userId;
        this.syllabusId = syllabusId;
        this.gradeId = gradeId;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.isSuccessful()) {
            ApiResponse apiResponse = response.body();
            if (apiResponse != null) {
                if (apiResponse.getStatusCode() == 200) {
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                    if (fragment.getActivity() == null)
                        return;

                    // Only the first entry of the subject data is read. A null or empty payload
                    // ends here with no change to the spinner.
                    if (apiResponse.getSubjectListData() == null || apiResponse.getSubjectListData().size() == 0
                            || apiResponse.getSubjectListData().get(0).getSubjectList() == null)
                        return;

                    // The entry at index 0 makes spinner positions match list indices. Starting
                    // from empty lists, subjects A (id 7) and B (id 9) give names [Select Subject,
                    // A, B] and ids [0, 7, 9], so position 2 maps to id 9.
                    fragment.subjectNames.add(0, "Select Subject");
                    fragment.subjectIds.add(0, 0);
                    // fragment.subjectIndex serves as the loop counter. subjectId and subjectName
                    // end up holding the last subject's values until a selection sets them.
                    for (fragment.subjectIndex = 0; fragment.subjectIndex < apiResponse.getSubjectListData().get(0).getSubjectList().size(); fragment.subjectIndex++) {

                        fragment.subjectId = apiResponse.getSubjectListData().get(0).getSubjectList().get(fragment.subjectIndex).getSubjectId();
                        fragment.subjectName = apiResponse.getSubjectListData().get(0).getSubjectList().get(fragment.subjectIndex).getSubjectName();

                        fragment.subjectIds.add(fragment.subjectId);
                        fragment.subjectNames.add(fragment.subjectName);
                        // The adapter and listener are set again on every pass; those from the
                        // last pass, over the full list, are the ones that stay.
                        fragment.subjectAdapter = new ArrayAdapter<>(fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, fragment.subjectNames);
                        fragment.subjectSpinner.setAdapter(fragment.subjectAdapter);

                        fragment.subjectSpinner.setOnItemSelectedListener(new SubjectSelectListener(this));

                    }


                } else {
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                    if (fragment.getActivity() != null)
                        Toast.makeText(fragment.getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
                }
            } else {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                if (fragment.getActivity() == null)
                    return;
                Toast.makeText(fragment.getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
            }

        } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
            fragment.progressBar.setVisibility(View.INVISIBLE);
            // The error body is parsed as JSON and its status text is shown. A read or parse
            // failure falls through to the server-error toast.
            try {
                if (fragment.getActivity() != null) {
                    JSONObject json = new JSONObject(response.errorBody().string());
                    Toast.makeText(fragment.getActivity(), json.getString("status"), Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                if (fragment.getActivity() == null)
                    return;
                Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }

        } else {
            fragment.progressBar.setVisibility(View.INVISIBLE);
            // For other failing codes Retrofit leaves body() null, so the server-error toast shows
            // when the fragment is attached.
            ApiResponse res = response.body();
            if (res == null) {
                if (fragment.getActivity() == null)
                    return;
                Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        // INVISIBLE keeps the bar's layout space, as in onResponse.
        fragment.progressBar.setVisibility(View.INVISIBLE);

        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            if (fragment.getActivity() == null)
                return;
            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {
            if (fragment.getActivity() == null)
                return;
            Toast.makeText(fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }
}
