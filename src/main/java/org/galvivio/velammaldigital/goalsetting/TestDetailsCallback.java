/*
 * Handles the test-score reply that GoalDetailsCallback chains after a lone prediction. On status
 * 200 it shows the score and test date, opens the two strategy inputs with an enabled submit
 * button, and stores the mark and date on the activity. It then binds SubmitStrategyClickListener
 * to that button, and the listener reads them from the activity. Other outcomes hide the progress
 * bar, and most end in a toast.
 */
package org.galvivio.velammaldigital.goalsetting;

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

class TestDetailsCallback implements Callback<ApiResponse> {

    final String email;
    final String password;
    final int userId;
    final AddGoalSettingStudentActivity host;

    TestDetailsCallback(AddGoalSettingStudentActivity host, String email, String password, int userId) {
        this.host = host;
        this.email = email;
        this.password = password;
        this.userId = userId;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        Log.d("failure", String.valueOf(t.getMessage()));
        host.progressBar.setVisibility(View.INVISIBLE);
        if (ConnectivityReceiver.isConnected()) {
            call.cancel();
            Toast.makeText(host, R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(host, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.isSuccessful()) {
            ApiResponse apiResponse = response.body();
            if (apiResponse != null) {
                if (apiResponse.getStatusCode() == 200) {
                    host.progressBar.setVisibility(View.INVISIBLE);
                    host.actualLayout.setVisibility(View.VISIBLE);
                    host.actualMarksText.setVisibility(View.VISIBLE);
                    host.testLayout.setVisibility(View.VISIBLE);
                    host.testDateText.setVisibility(View.VISIBLE);
                    host.strategy1Input.setVisibility(View.VISIBLE);
                    host.strategy2Input.setVisibility(View.VISIBLE);
                    // The read-only strategy layouts are hidden because the editable inputs take
                    // their place.
                    host.strategy1Layout.setVisibility(View.GONE);
                    host.strategy2Layout.setVisibility(View.GONE);
                    host.submitButton.setVisibility(View.VISIBLE);
                    host.submitButton.setEnabled(true);
                    host.submitButton.setTextColor(host.getResources().getColor(R.color.white));
                    host.submitButton.setBackground(host.getResources().getDrawable(R.drawable.rounded_shape));
                    // Each entry overwrites recordMark and recordDate, so the last entry is what
                    // the strategy form later sends. An empty list leaves both fields as they
                    // were.
                    for (int i = 0; i < apiResponse.getActualScores().size(); i++) {
                        host.recordMark = apiResponse.getActualScores().get(i).getMark();
                        host.recordDate = apiResponse.getActualScores().get(i).getDate();
                        // An empty mark hides the mark text, but recordMark still keeps the empty
                        // string.
                        if (host.recordMark.equalsIgnoreCase("")) {
                            host.actualMarksText.setVisibility(View.GONE);

                        } else {
                            host.actualMarksText.setVisibility(View.VISIBLE);
                            host.actualMarksText.setText("" + host.recordMark);
                        }
                        host.testDateText.setText(host.recordDate);
                    }


                    // The listener reads recordMark and recordDate when clicked, not when bound.
                    host.submitButton.setOnClickListener(new SubmitStrategyClickListener(TestDetailsCallback.this));
                } else {
                    host.progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(host, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                // A successful reply with no body only hides the progress bar. No toast appears,
                // and the strategy form stays hidden.
                host.progressBar.setVisibility(View.INVISIBLE);
            }

        } else {
            // Same error-code handling as the other callbacks: the error body's "status" string is
            // shown, or server_error if it cannot be parsed.
            if (response.code() == 400 || response.code() == 401
                    || response.code() == 204) {
                host.progressBar.setVisibility(View.INVISIBLE);
                try {
                    JSONObject obj = new JSONObject(response.errorBody().string());

                    Toast.makeText(host, obj.getString("status"), Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e) {

                }
            } else {
                host.progressBar.setVisibility(View.INVISIBLE);
                ApiResponse activityResult = response.body();
                if (activityResult != null) {
                    return;
                }
            }

            Toast.makeText(host, R.string.server_error, Toast.LENGTH_SHORT).show();
        }

    }
}
