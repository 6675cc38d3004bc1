/*
 * Handles the answer to a request for the published co-scholastic settings of one year and
 * section, and decides whether the submit button will create or modify. A status 200 body copies
 * the six 0/1 values into the fragment's fields and its checkboxes and switches, stores the card
 * id and attaches ModifyClickListener. Status 204 clears the controls and attaches
 * CreateClickListener. Both listeners keep a reference to this callback and reuse its email,
 * md5Password and syllabusId when they publish, so a save sends the login values this load was
 * made with.
 */
package app.rankcard;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

class RankCardLoadCallback implements Callback<ApiResponse> {
    /**
     * Owner whose views and state fields this callback writes; every view access goes through it.
     */
    final RankCardPublishFragment fragment;
    final String email;
    final String md5Password;
    final int syllabusId;

    RankCardLoadCallback(RankCardPublishFragment owner, String _email, String password, int syllabusId_) {
        fragment = owner;
        email = _email;
        md5Password = password;
        syllabusId = syllabusId_;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // A response that arrives after the fragment has left its activity is dropped before any
        // view or Toast is touched.
        if (fragment.getActivity() == null)
            return;

        if (response.isSuccessful()) {
            ApiResponse apiResponse = response.body();
            if (apiResponse != null) {
                if (apiResponse.getStatusCode() == 200) {

                    // The layout is shown before the msg null check. A 200 without msg therefore
                    // reveals the controls but keeps whatever click listener the button already
                    // had.
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.coscholasticLayout.setVisibility(View.VISIBLE);
                    if (apiResponse.getMsg() == null)
                        return;
                    fragment.rankCardId = apiResponse.getMsg().getId();
                    // Each server value is copied only when present. The int field accepts any
                    // value, but the control changes only for 0 or 1: a value of 2, for example,
                    // is stored while the checkbox keeps its current state. setChecked also fires
                    // the fragment's change listener when the state changes, and that listener
                    // rewrites the same field as 1 or 0.
                    if (apiResponse.getMsg().getIsAssessmentEvaluation() != null) {
                        fragment.artChecked = apiResponse.getMsg().getIsAssessmentEvaluation();
                        if (fragment.artChecked == 0) {
                            fragment.artCheckBox.setChecked(false);
                        } else if (fragment.artChecked == 1) {
                            fragment.artCheckBox.setChecked(true);
                        }
                    }
                    if (apiResponse.getMsg().getIsAssessmentPeriodicExam() != null) {
                        fragment.healthChecked = apiResponse.getMsg().getIsAssessmentPeriodicExam();
                        if (fragment.healthChecked == 0) {
                            fragment.healthCheckBox.setChecked(false);
                        } else if (fragment.healthChecked == 1) {
                            fragment.healthCheckBox.setChecked(true);
                        }
                    }
                    if (apiResponse.getMsg().getIsWrittenExam() != null) {
                        fragment.workChecked = apiResponse.getMsg().getIsWrittenExam();
                        if (fragment.workChecked == 0) {
                            fragment.workCheckBox.setChecked(false);
                        } else if (fragment.workChecked == 1) {
                            fragment.workCheckBox.setChecked(true);
                        }
                    }

                    if (apiResponse.getMsg().getAssessmentEvaluation() != null) {
                        fragment.artSwitchOn = apiResponse.getMsg().getAssessmentEvaluation();
                        if (fragment.artSwitchOn == 0) {
                            fragment.artSwitch.setChecked(false);
                        } else if (fragment.artSwitchOn == 1) {
                            fragment.artSwitch.setChecked(true);
                        }
                    }
                    if (apiResponse.getMsg().getAssessmentPeriodicExam() != null) {
                        fragment.healthSwitchOn = apiResponse.getMsg().getAssessmentPeriodicExam();
                        if (fragment.healthSwitchOn == 0) {
                            fragment.healthSwitch.setChecked(false);
                        } else if (fragment.healthSwitchOn == 1) {
                            fragment.healthSwitch.setChecked(true);
                        }
                    }
                    if (apiResponse.getMsg().getWrittenExam() != null) {
                        fragment.workSwitchOn = apiResponse.getMsg().getWrittenExam();
                        if (fragment.workSwitchOn == 0) {
                            fragment.workSwitch.setChecked(false);
                        } else if (fragment.workSwitchOn == 1) {
                            fragment.workSwitch.setChecked(true);
                        }
                    }

                    // Passing this callback lets ModifyClickListener reach the fragment and the
                    // login values this load used.
                    fragment.submitButton.setOnClickListener(new ModifyClickListener(this));

                } else if (apiResponse.getStatusCode() == 204) {


                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.coscholasticLayout.setVisibility(View.VISIBLE);


                    // A 204 is treated as no stored card, so all six controls are cleared. Where a
                    // control actually changes, its listener in the fragment resets the matching
                    // field to 0, and the next click publishes with id null.
                    fragment.artCheckBox.setChecked(false);
                    fragment.healthCheckBox.setChecked(false);
                    fragment.workCheckBox.setChecked(false);
                    fragment.artSwitch.setChecked(false);
                    fragment.healthSwitch.setChecked(false);
                    fragment.workSwitch.setChecked(false);
                    fragment.submitButton.setOnClickListener(new CreateClickListener(this));

                } else {
                    // Any other status code in a successful body only hides the progress bar and
                    // shows the generic error; the button's listener is left as it was.
                    fragment.progressBar.setVisibility(View.GONE);
                    Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }


            } else {
                // Handle the case where the API response is null
                fragment.progressBar.setVisibility(View.GONE);
                Toast.makeText(fragment.getActivity(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
            }
        } else if (response.code() == 400 || response.code() == 401 || response.code() == 402) {
            fragment.progressBar.setVisibility(View.GONE);
            try {
                // The error body is expected to be JSON with a status string. A null body,
                // malformed JSON or a missing key all land in the catch and show the generic
                // error.
                JSONObject jobjError = new JSONObject(response.errorBody().string());
                Toast.makeText(fragment.getActivity(), jobjError.getString("status"), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            fragment.progressBar.setVisibility(View.GONE);
            // Retrofit leaves body null for unsuccessful responses, so for these codes the generic
            // error is what the user sees.
            ApiResponse apiResponse = response.body();
            if (apiResponse != null)
                return;
            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {

        fragment.progressBar.setVisibility(View.GONE);
        Log.d("failure", String.valueOf(t.getMessage()));


        // ConnectivityReceiver decides between the offline message and the generic error; only the
        // second path cancels the call.
        if(!ConnectivityReceiver.isConnected()){
            if (fragment.getActivity() == null)
                return;
            Toast.makeText(fragment.getActivity(), R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }else{
            call.cancel();
            if (fragment.getActivity() == null)
                return;
            Toast.makeText(fragment.getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }
}
