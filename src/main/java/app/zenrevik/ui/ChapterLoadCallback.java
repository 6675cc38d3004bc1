/*
 * Handles the chapter-list reply. On success it fills the fragment's chapter names and tick array
 * and attaches a ChapterDialogOpener to the chapter field; otherwise it hides the progress bar and
 * shows a toast. The email and md5Password it holds are read by the chapter cancel and confirm
 * listeners when they reload the first page.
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

class ChapterLoadCallback implements Callback<ApiResponse> {

    final ZenreVikListFragment fragment;

    final String email;

    final String md5Password;

    ChapterLoadCallback(ZenreVikListFragment fragment, String email, String md5Password) {
        this.fragment = fragment;
        this.email = email;
        this.md5Password = md5Password;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // A detached fragment has no activity for toasts or dialogs, so the reply is dropped.
        if (fragment.getActivity() == null)
            return;

        if (response.isSuccessful()) {
            ApiResponse apiResponse = response.body();
            if (apiResponse != null) {
                fragment.progressBar.setVisibility(View.GONE);

                // Old names and picks are cleared before the status check, so a non-200 status or
                // an empty list leaves no chapter picked.
                fragment.chapterNameList.clear();
                fragment.selectedChapterIndices.clear();


                if (apiResponse.getStatusCode() == 200) {

                    // An empty list returns before the field is enabled or a new opener is
                    // attached.
                    if (apiResponse.getChapterList().size() == 0) {
                        return;
                    }

                    for (int i = 0; i < apiResponse.getChapterList().size(); i++) {
                        fragment.chapterNameList.add(apiResponse.getChapterList().get(i).getChapterName());
                    }

                    fragment.chapterText.setEnabled(true);
                    fragment.chapterText.setText("Select Chapter");

                    fragment.chapterNames = new String[fragment.chapterNameList.size()];

                    for (int i = 0; i < fragment.chapterNameList.size(); i++) {
                        fragment.chapterNames[i] = fragment.chapterNameList.get(i);
                        System.out.println("Chapter: " + fragment.chapterNames[i]);
                    }

                    // One false entry per name, so the next dialog opens with nothing ticked and
                    // its indices match chapterNames.
                    fragment.chapterChecked = new boolean[fragment.chapterNames.length];

                    fragment.chapterText.setOnClickListener(new ChapterDialogOpener(this));
                }
            } else if (response.code() == 204) {
                // Retrofit gives a null body for 204, so this branch is where the no-data toast
                // shows.
                fragment.progressBar.setVisibility(View.GONE);

                Toast.makeText(fragment.getActivity(), R.string.no_data_found, Toast.LENGTH_LONG).show();
            }
        } else if (response.code() == 400 || response.code() == 401) {
            fragment.progressBar.setVisibility(View.GONE);

            try {
                // The error body is read as JSON and its status text is shown. A missing body, bad
                // JSON or a missing key falls through to the server-error toast.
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
