/*
 * Retrofit callback for a school list request. On a success reply with status 200 it empties every
 * lookup list from school down to category, refills school names and ids in reply order and binds
 * them to the school field. School picks go to a SchoolSelectListener that holds this callback and
 * the whole reply, so sections come from that reply without another request. The user, grade and
 * syllabus ids are kept here for the later subject load.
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

class SchoolLoadCallback implements Callback<ApiResponse> {
    final DevelopmentPortfolioFragment fragment;
    final int userId; final int gradeId; final int syllabusId;
    SchoolLoadCallback(DevelopmentPortfolioFragment fragment, int userId, int gradeId, int syllabusId) {
        this.fragment = fragment;
        this.userId = userId; this.gradeId = gradeId; this.syllabusId = syllabusId;
    }
    @Override public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.isSuccessful()) {
            ApiResponse mb = response.body();
            if (mb != null && mb.getStatusCode() == 200) {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.schoolLayout.setEnabled(true);
                fragment.schoolNames.clear(); fragment.schoolIds.clear();
                fragment.sectionNames.clear(); fragment.sectionIds.clear();
                fragment.subjectNames.clear(); fragment.subjectIds.clear();
                fragment.chapterNames.clear(); fragment.chapterIds.clear();
                fragment.conceptIds.clear(); fragment.conceptNames.clear();
                fragment.categoryIds.clear(); fragment.categoryNames.clear();
                // After the loop, selectedSchoolId and selectedSchoolName hold the last school's
                // values; with schools A then B they end as B's. An empty list skips the loop, so
                // the field keeps its earlier adapter and listener.
                for (int i = 0; i < mb.getSectionData().getSchoolList().size(); i++) {
                    fragment.selectedSchoolId = mb.getSectionData().getSchoolList().get(i).getSchoolId();
                    fragment.selectedSchoolName = mb.getSectionData().getSchoolList().get(i).getSchoolName();
                    fragment.schoolNames.add(fragment.selectedSchoolName);
                    fragment.schoolIds.add(fragment.selectedSchoolId);
                    System.out.println("$$$$$" + fragment.schoolNames);
                    System.out.println("$$$$$" + fragment.schoolIds);
                    // Each pass sets a new adapter and listener; the ones from the last pass,
                    // after every school has been added, are what remain.
                    ArrayAdapter<String> chapterAdapter = new ArrayAdapter<>(fragment.getContext(), R.layout.spinner_textview_viewhomework_admin, fragment.schoolNames);
                    fragment.schoolInput.setAdapter(chapterAdapter);
                    System.out.println("dp_schoolname" + fragment.schoolName);
                    if (fragment.schoolName != null) {
                        // getPosition gives -1 when the saved school name is not in the list.
                        int index = chapterAdapter.getPosition(fragment.schoolName);
                        System.out.println("!!!!!!" + fragment.schoolName + index);
                        fragment.schoolInput.setListSelection(index);
                    }
                    fragment.schoolInput.setOnItemClickListener(new SchoolSelectListener(this, mb));
                }
            } else {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Only 400 is handled; any other failing code shows no message and leaves the progress
            // bar as it was.
            if (response.code() == 400) {
                fragment.progressBar.setVisibility(View.INVISIBLE);
                try {
                    // The error body is parsed as JSON and its status text shown. A missing body,
                    // bad JSON or no status key all end in the generic server error toast.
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
        // When the device reports a connection, the call is cancelled and the server error shown;
        // otherwise the disconnected message is shown.
        if (ConnectivityReceiver.isConnected()) { call.cancel(); Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show(); }
        else { Toast.makeText(fragment.getContext(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show(); }
    }
}
