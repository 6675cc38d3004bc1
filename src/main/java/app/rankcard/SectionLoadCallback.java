/*
 * Turns the section-list response into the section spinner for roles 4, 5 and 21, which have no
 * school choice. The lists are cleared and restarted with a placeholder at position 0.
 * SectionSelectedListener reaches back through this callback for the fragment and for the
 * syllabusId it sends when a section is picked.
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

class SectionLoadCallback implements Callback<ApiResponse> {
    final RankCardPublishFragment fragment;
    /**
     * syllabusId passed to loadSections, kept so a later section choice sends the same value.
     */
    final int syllabusId;

    SectionLoadCallback(RankCardPublishFragment owner, int syllabusId_) {
        fragment = owner;
        syllabusId = syllabusId_;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (fragment.getActivity() == null)
            return;
        if (response.isSuccessful()) {
            ApiResponse apiResponse = response.body();
            // A successful response without a body, or with any other status, leaves the spinner
            // unchanged and shows nothing.
            if (apiResponse != null && apiResponse.getStatusCode() == 200) {
                fragment.sectionNames.clear();
                fragment.sectionIds.clear();
                // The spinner is enabled as soon as sections arrive. The year spinner's listener
                // disables it again whenever the year placeholder is selected.
                fragment.sectionSpinner.setEnabled(true);
                fragment.sectionNames.add(0, "Select Section");
                fragment.sectionIds.add(0, 0);
                // With an empty section list the loop never runs, so no adapter or listener is
                // attached.
                for (fragment.loopIndex = 0; fragment.loopIndex < apiResponse.getSectionData().getSectionList().size(); fragment.loopIndex++) {
                    fragment.sectionNames.add(apiResponse.getSectionData().getSectionList().get(fragment.loopIndex).getSectionName());
                    fragment.sectionIds.add(apiResponse.getSectionData().getSectionList().get(fragment.loopIndex).getSectionId());

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(fragment.getActivity(), R.layout.spinner_textview_viewhomework_admin, fragment.sectionNames);
                    fragment.sectionSpinner.setAdapter(adapter);
                    fragment.sectionSpinner.setOnItemSelectedListener(new SectionSelectedListener(this));
                }


            }
        } else if (response.code() == 400) {
            // Only 400 gets a message, taken from the JSON status field when it parses.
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
        // When offline the disconnected message is shown; otherwise the call is cancelled and the
        // generic error shown.
        if(!ConnectivityReceiver.isConnected()){
            Toast.makeText(fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }else{
            call.cancel();
            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        }

    }
}
