/*
 * Handles the school-list reply. On success it builds the parallel schoolNames and schoolIds
 * arrays and a fresh tick array, then attaches a SchoolDialogOpener to the school field; otherwise
 * it hides the progress bar and shows a toast. The userId, syllabusId and gradeId it holds are
 * read by the school confirm and cancel listeners for loadChapters and loadFirstPage.
 */
package app.zenrevik.ui;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

class SchoolLoadCallback implements Callback<ApiResponse> {

    final ZenreVikListFragment fragment;

    final int userId;

    final int syllabusId;

    final int gradeId;

    SchoolLoadCallback(ZenreVikListFragment fragment, int userId, int syllabusId, int gradeId) {
        this.fragment = fragment;
        this.userId = userId;
        this.syllabusId = syllabusId;
        this.gradeId = gradeId;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // A detached fragment has no activity for toasts, so the reply is ignored.
        if (fragment.getActivity() == null)
            return;

        if (response.isSuccessful()) {
            ApiResponse apiResponse = response.body();
            if (apiResponse != null) {
                fragment.progressBar.setVisibility(View.GONE);

                if (apiResponse.getStatusCode() == 200) {

                    // An empty school list returns before any field or listener changes.
                    if (apiResponse.getSectionData().getSchoolList().size() == 0) {
                        return;
                    }

                    // Names and ids are appended together, so index i of schoolNameList and index
                    // i of schoolIdList refer to the same school.
                    for (int i = 0; i < apiResponse.getSectionData().getSchoolList().size(); i++) {
                        fragment.schoolNameList.add(apiResponse.getSectionData().getSchoolList().get(i).getSchoolName());
                        fragment.schoolIdList.add(apiResponse.getSectionData().getSchoolList().get(i).getSchoolId());
                    }

                    fragment.currentPage = 1;

                    fragment.schoolNames = new String[fragment.schoolNameList.size()];
                    fragment.schoolIds = new Integer[fragment.schoolIdList.size()];
                    System.out.println("SIZE" + fragment.schoolNameList.size());
                    System.out.println("SIZEID" + fragment.schoolIdList.size());


                    // One loop, bounded by the id count, fills both arrays. For example, schools A
                    // (id 5) and B (id 8) give schoolNames [A, B] and schoolIds [5, 8].
                    for (int i = 0; i < fragment.schoolIdList.size(); i++) {
                        fragment.schoolNames[i] = fragment.schoolNameList.get(i);
                        fragment.schoolIds[i] = fragment.schoolIdList.get(i);
                        System.out.println("SCHOOL: " + fragment.schoolNames[i] + " SCHOOLID: " + fragment.schoolIds[i]);
                    }

                    // All entries start false, one per school, so the dialog opens with nothing
                    // ticked.
                    fragment.schoolChecked = new boolean[fragment.schoolNames.length];

                    fragment.schoolText.setOnClickListener(new SchoolDialogOpener(this));

                }
            } else if (response.code() == 204) {
                // Retrofit returns a null body for 204, which lands here and shows the no-data
                // toast.
                fragment.progressBar.setVisibility(View.GONE);

                Toast.makeText(fragment.getActivity(), R.string.no_data_found, Toast.LENGTH_LONG).show();
            }
        } else if (response.code() == 400 || response.code() == 401) {
            fragment.progressBar.setVisibility(View.GONE);

            try {
                // Any failure reading or parsing the error body, or a missing status key, falls
                // through to the server-error toast.
                JSONObject json = new JSONObject(response.errorBody().string());

                Toast.makeText(fragment.getActivity(), json.getString("status"), Toast.LENGTH_LONG).show();


            } catch (Exception e) {

                Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }

        } else {
            fragment.progressBar.setVisibility(View.GONE);

            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        // The progress bar is hidden before the attachment check, unlike in onResponse.
        fragment.progressBar.setVisibility(View.GONE);
        if (fragment.getActivity() == null)
            return;

        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }
}
