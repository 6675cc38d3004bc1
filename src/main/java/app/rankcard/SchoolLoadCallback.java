/*
 * Turns the school-list response into the school spinner for roles that choose a school. The lists
 * are rebuilt with a placeholder at position 0. Each SchoolSelectedListener keeps the whole
 * response, so picking a school fills the section spinner from that school's nested section list
 * without another request. SectionSpinnerListener later sends the syllabusId stored here.
 */
package app.rankcard;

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
    final RankCardPublishFragment fragment;
    final int syllabusId;

    SchoolLoadCallback(RankCardPublishFragment owner, int syllabusId_) {
        fragment = owner;
        syllabusId = syllabusId_;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (fragment.getActivity() == null)
            return;
        if (response.isSuccessful()) {
            ApiResponse apiResponse = response.body();
            // A successful response without a body, or with any other status, changes nothing and
            // shows no message.
            if (apiResponse != null && apiResponse.getStatusCode() == 200) {
                fragment.schoolIds.clear();
                fragment.schoolNames.clear();
                fragment.schoolNames.add(0, "Select School");
                fragment.schoolIds.add(0, 0);
                // An empty school list means the loop never runs, so the spinner gets no adapter
                // and no school can be chosen.
                for (fragment.loopIndex = 0; fragment.loopIndex < apiResponse.getSectionData().getSchoolList().size(); fragment.loopIndex++) {
                    fragment.schoolNames.add(apiResponse.getSectionData().getSchoolList().get(fragment.loopIndex).getSchoolName());
                    fragment.schoolIds.add(apiResponse.getSectionData().getSchoolList().get(fragment.loopIndex).getSchoolId());

                    // Rebuilt on each pass; the final adapter wraps the same schoolNames list,
                    // which by then holds every school.
                    fragment.schoolAdapter = new ArrayAdapter<String>(fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, fragment.schoolNames);
                    fragment.schoolSpinner.setAdapter(fragment.schoolAdapter);
                    fragment.schoolSpinner.setOnItemSelectedListener(new SchoolSelectedListener(this, apiResponse));


                }
            }
        } else if (response.code() == 400) {
            // Only 400 is handled among error codes; its error body is read as JSON for a status
            // string, with the generic error on any parse failure.
            try {
                JSONObject jobjError = new JSONObject(response.errorBody().string());
                Toast.makeText(fragment.getActivity(), jobjError.getString("status"), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        if (fragment.getActivity() == null)
            return;
        // The offline check picks the disconnected message; otherwise the call is cancelled and
        // the generic error shown.
        if(!ConnectivityReceiver.isConnected()){
            Toast.makeText(fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }else{
            call.cancel();
            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        }

    }
}
