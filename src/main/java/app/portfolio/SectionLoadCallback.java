/*
 * Retrofit callback for a flat section list request outside the school flow. On a success reply
 * with status 200 it empties every list from section down to category, refills section names and
 * ids in reply order and binds them to the section field. Section picks go to a
 * SectionSelectListener. It reads this callback's role, user, grade and syllabus ids to choose and
 * run the subject load.
 */
package app.portfolio;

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

class SectionLoadCallback implements Callback<ApiResponse> {
    final DevelopmentPortfolioFragment fragment;
    final int role; final int userId; final int gradeId; final int syllabusId;
    SectionLoadCallback(DevelopmentPortfolioFragment fragment, int role, int userId, int gradeId, int syllabusId) {
        this.fragment = fragment;
        this.role = role; this.userId = userId; this.gradeId = gradeId; this.syllabusId = syllabusId;
    }
    @Override public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.isSuccessful()) {
            ApiResponse mb = response.body();
            // The list is only rebuilt when e() is true, the body is present and its status code
            // is 200. Any other success reply leaves the fields as they were and shows an error.
            if (mb != null && mb.getStatusCode() == 200) {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                // The section field is enabled only here, once a valid list has arrived.
                fragment.sectionLayout.setEnabled(true);
                fragment.sectionNames.clear(); fragment.sectionIds.clear();
                fragment.subjectNames.clear(); fragment.subjectIds.clear();
                fragment.chapterNames.clear(); fragment.chapterIds.clear();
                fragment.conceptIds.clear(); fragment.conceptNames.clear();
                fragment.categoryIds.clear(); fragment.categoryNames.clear();
                // After the loop, selectedSectionId holds the last section's id; with ids 7 and 9
                // it ends as 9. An empty list skips the loop and leaves the field's earlier
                // adapter and listener.
                for (int i = 0; i < mb.getSectionData().getSectionList().size(); i++) {
                    fragment.selectedSectionId = mb.getSectionData().getSectionList().get(i).getSectionId();
                    fragment.selectedSectionName = mb.getSectionData().getSectionList().get(i).getSectionName();
                    fragment.sectionNames.add(fragment.selectedSectionName);
                    fragment.sectionIds.add(fragment.selectedSectionId);
                    // Each pass replaces the adapter and listener; what stays is from the final
                    // pass over the full list.
                    ArrayAdapter<String> chapterAdapter = new ArrayAdapter<>(fragment.getContext(), R.layout.spinner_textview_viewhomework_admin, fragment.sectionNames);
                    fragment.sectionInput.setAdapter(chapterAdapter);
                    if (fragment.sectionName != null) {
                        System.out.println("!!!!!!" + fragment.sectionName);
                        // getPosition gives -1 if the saved section name is not in the reply.
                        int position = chapterAdapter.getPosition(fragment.sectionName);
                        fragment.sectionInput.setListSelection(position);
                    }
                    fragment.sectionInput.setOnItemClickListener(new SectionSelectListener(this));
                }
            } else {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Failing codes other than 400 show no message and leave the progress bar untouched.
            if (response.code() == 400) {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                try {
                    // A null error body, bad JSON or a missing status key throws and falls back to
                    // the server error toast.
                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                    Toast.makeText(fragment.getContext(), jObjError.getString("status"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override public void onFailure(Call<ApiResponse> call, Throwable t) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        // With a connection the call is cancelled and a server error shown; without one the
        // disconnected message is shown.
        if (ConnectivityReceiver.isConnected()) { call.cancel(); Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show(); }
        else { Toast.makeText(fragment.getContext(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show(); }
    }
}
