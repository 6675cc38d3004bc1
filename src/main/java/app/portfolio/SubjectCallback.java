/*
 * Receives the subject list and starts the selection chain. On a 200 status it resets all four
 * dropdown fields, clears all eight id and name lists, and fills the subject lists from the first
 * subjectListData entry. It binds those names to the subject dropdown. The SubjectClickListener it
 * attaches keeps the whole response, so the chapter options come from that same reply without
 * another request. Other replies hide the progress bar and, on most paths, show a toast.
 */
package app.portfolio;

import android.content.Context;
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

class SubjectCallback implements Callback<ApiResponse> {
    final DevelopmentPortfolioPostFragment fragment;
    final int userId;

    SubjectCallback(DevelopmentPortfolioPostFragment developmentPortfolioPostFragment, int userId) {
        fragment = developmentPortfolioPostFragment;
        this.userId = userId;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable throwable) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(fragment.getContext(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        ApiResponse body;
        String errorBody;
        Context applicationContext;
        if (response.isSuccessful()) {
            body = response.body();
            if (body != null) {
                if (body.getStatusCode() == 200) {
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                    // Only the subject field is enabled; chapter, concept and category stay
                    // disabled until the choice above each of them is made.
                    fragment.subjectLayout.setEnabled(true);
                    fragment.subjectInput.setText("Subject");
                    fragment.chapterLayout.setEnabled(false);
                    fragment.chapterInput.setText("Chapter");
                    fragment.conceptLayout.setEnabled(false);
                    fragment.conceptInput.setText("Concept");
                    fragment.categoryLayout.setEnabled(false);
                    fragment.categoryInput.setText("Category");
                    // Every list is cleared because a new subject list makes all downstream
                    // choices from an earlier load invalid.
                    fragment.subjectNames.clear();
                    fragment.subjectIds.clear();
                    fragment.chapterNames.clear();
                    fragment.chapterIds.clear();
                    fragment.categoryIds.clear();
                    fragment.conceptNames.clear();
                    fragment.conceptIds.clear();
                    fragment.categoryNames.clear();
                    // If the data is missing or empty, the method returns with the fields reset
                    // and the subject field enabled but empty, and shows no toast.
                    if (body.getSubjectListData() == null || body.getSubjectListData().size() == 0 || body.getSubjectListData().get(0).getSubjectList() == null) {
                        return;
                    } else {
                        // Only the first subjectListData entry is used. Subjects are appended in
                        // its order, which lets SubjectClickListener use a name's index to find
                        // that subject's chapters.
                        for (int i = 0; i < body.getSubjectListData().get(0).getSubjectList().size(); i++) {
                            fragment.subjectId = body.getSubjectListData().get(0).getSubjectList().get(i).getSubjectId();
                            fragment.subjectName = body.getSubjectListData().get(0).getSubjectList().get(i).getSubjectName();
                            fragment.subjectIds.add(fragment.subjectId);
                            fragment.subjectNames.add(fragment.subjectName);
                            // Each pass sets an adapter over the same subjectNames object, so
                            // after the last pass the dropdown holds every subject.
                            ArrayAdapter<String> modeHomeworkAdapter = new ArrayAdapter<>(fragment.getContext(), R.layout.spinner_textview_viewhomework_admin, fragment.subjectNames);
                            fragment.subjectInput.setAdapter(modeHomeworkAdapter);
                            if (fragment.subjectNameSaved != null) {
                                System.out.println("!!!!!!" + fragment.subjectNameSaved);
                                // subjectNameSaved defaults to "" from preferences, and
                                // getPosition returns -1 when the name is not in the list.
                                // setListSelection only highlights a row in the popup.
                                int spinnerPosition = modeHomeworkAdapter.getPosition(fragment.subjectNameSaved);
                                fragment.subjectInput.setListSelection(spinnerPosition);
                            }
                            // The whole response is handed to the listener because each subject's
                            // chapters are nested inside it.
                            fragment.subjectInput.setOnItemClickListener(new SubjectClickListener(this, body));
                        }
                    }
                    // Returning here skips the no-data toast below, which is meant for a missing
                    // body or a status other than 200.
                    return;
                }
            }
            fragment.progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(fragment.getContext(), R.string.no_data1_found, Toast.LENGTH_SHORT).show();
        } else if (response.code() == 400 || response.code() == 401 || response.code() == 204) {
            fragment.progressBar.setVisibility(View.INVISIBLE);
            try {
                errorBody = new JSONObject(response.errorBody().string()).getString("status");
                applicationContext = fragment.getContext();
                Toast.makeText(applicationContext, errorBody, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Retrofit leaves body() null for non-2xx codes, so this path ends with the
            // server_error toast.
            fragment.progressBar.setVisibility(View.INVISIBLE);
            body = response.body();
            if (body == null) {
                Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
