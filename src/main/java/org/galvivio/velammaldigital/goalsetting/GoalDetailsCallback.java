/*
 * Handles the goal-load reply and decides the screen's next step. A reply with entries shows each
 * stored value read-only, and an entry holding only a prediction also triggers the test-score
 * request. A successful reply with no body opens the prediction input instead and binds
 * SubmitPredictionClickListener, which reads this callback's credentials and host. Failures and
 * error codes hide the progress bar and, except where a body is present, show a toast.
 */
package org.galvivio.velammaldigital.goalsetting;

import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.analytics.IntRangeInputFilter;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

class GoalDetailsCallback implements Callback<ApiResponse> {

    /**
     * Credentials captured when the load was enqueued. The chained submitActualScore and
     * SubmitPredictionClickListener reuse them.
     */
    final String email;
    final String password;
    final int userId;
    final AddGoalSettingStudentActivity host;

    GoalDetailsCallback(AddGoalSettingStudentActivity host, String email, String password, int userId) {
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
            ApiResponse activityResult = response.body();
            if (activityResult != null) {
                // The loop counter is host.subjectIndex, which overwrites the value
                // SubjectsCallback left there. Entries are applied in order, so with several
                // entries the last non-null value of each field is the one displayed. A status
                // other than 200 hides the progress bar and shows server_error.
                if (activityResult.getStatusCode() == 200) {
                    host.progressBar.setVisibility(View.INVISIBLE);
                    for (host.subjectIndex = 0; host.subjectIndex < activityResult.getGoalSettings().size(); host.subjectIndex++) {
                        // Each field is applied only when it is non-null. A field missing from
                        // every entry leaves its section as it was before the load, which is
                        // hidden.
                        if (activityResult.getGoalSettings().get(host.subjectIndex).getPredictedScore() != null) {
                            host.predictedScore = activityResult.getGoalSettings().get(host.subjectIndex).getPredictedScore();
                            host.predictLayout.setVisibility(View.VISIBLE);
                            host.predictMarksInput.setVisibility(View.GONE);
                            // For example, a predicted score of 75 shows as "75/100".
                            host.predictMarksText.setText(host.predictedScore + "/100");
                        }
                        if (activityResult.getGoalSettings().get(host.subjectIndex).getActualScore() != null) {
                            host.actualScore = activityResult.getGoalSettings().get(host.subjectIndex).getActualScore();
                            // An empty actual score hides its section rather than showing a blank
                            // value.
                            if (host.actualScore.equalsIgnoreCase("")) {
                                host.actualLayout.setVisibility(View.GONE);
                            } else {
                                host.actualLayout.setVisibility(View.VISIBLE);
                                host.actualMarksText.setText(host.actualScore);
                            }
                        }
                        if (activityResult.getGoalSettings().get(host.subjectIndex).getTestDate() != null) {
                            host.testDate = activityResult.getGoalSettings().get(host.subjectIndex).getTestDate();
                            host.testLayout.setVisibility(View.VISIBLE);
                            host.testDateText.setText(host.testDate);
                        }
                        if (activityResult.getGoalSettings().get(host.subjectIndex).getStrategyWentWell() != null) {
                            host.strategyWentWell = activityResult.getGoalSettings().get(host.subjectIndex).getStrategyWentWell();
                            host.strategy1Layout.setVisibility(View.VISIBLE);
                            host.strategy1Text.setText(host.strategyWentWell);
                        }
                        if (activityResult.getGoalSettings().get(host.subjectIndex).getStrategyMustImprove() != null) {
                            host.strategyMustImprove = activityResult.getGoalSettings().get(host.subjectIndex).getStrategyMustImprove();
                            host.strategy2Layout.setVisibility(View.VISIBLE);
                            host.strategy2Text.setText(host.strategyMustImprove);
                        }


                        // Only a prediction exists so far: fetch the actual test score
                        if (activityResult.getGoalSettings().get(host.subjectIndex).getPredictedScore() != null && (activityResult.getGoalSettings().get(host.subjectIndex).getActualScore() == null || activityResult.getGoalSettings().get(host.subjectIndex).getActualScore().equalsIgnoreCase("")) && activityResult.getGoalSettings().get(host.subjectIndex).getTestDate() == null && activityResult.getGoalSettings().get(host.subjectIndex).getStrategyWentWell() == null && activityResult.getGoalSettings().get(host.subjectIndex).getStrategyMustImprove() == null) {
                            host.predictedScore = activityResult.getGoalSettings().get(host.subjectIndex).getPredictedScore();
                            host.predictLayout.setVisibility(View.VISIBLE);
                            host.predictMarksInput.setVisibility(View.GONE);
                            host.predictMarksText.setText(host.predictedScore + "/100");

                            // Chains the test-score request, whose reply TestDetailsCallback
                            // handles by opening the strategy form. Because this runs inside the
                            // loop, each qualifying entry sends its own request.
                            host.submitActualScore(email, password, userId, host.syllabusId, host.gradeId, host.subjectId, host.chapterId);
                        }
                    }
                } else {
                    host.progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(host, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                // No goal recorded yet: ask for a predicted mark
                host.progressBar.setVisibility(View.INVISIBLE);
                // With Retrofit, a 204 or 205 reply also lands here, since those count as
                // successful with a null body.
                host.predictLayout.setVisibility(View.VISIBLE);
                host.predictMarksInput.setVisibility(View.VISIBLE);
                // IntRangeInputFilter is given the bounds "1" and "100" for the typed mark,
                // matching the "/100" suffix shown beside the input.
                host.predictMarksInput.setFilters(new InputFilter[]{new IntRangeInputFilter("1", "100")});
                host.predictMarksText.setVisibility(View.VISIBLE);
                host.predictMarksText.setText("/100");
                // The button is restored to enabled with its normal look, because an earlier
                // submit leaves it disabled and grey. The new click listener replaces any listener
                // bound earlier.
                host.submitButton.setVisibility(View.VISIBLE);
                host.submitButton.setEnabled(true);
                host.submitButton.setTextColor(host.getResources().getColor(R.color.white));
                host.submitButton.setBackground(host.getResources().getDrawable(R.drawable.rounded_shape));
                host.submitButton.setOnClickListener(new SubmitPredictionClickListener(GoalDetailsCallback.this));

            }

        } else {
            // Error handling mirrors the activity's shared handler. A "status" string parsed from
            // the error body is shown, and a parse failure falls through to the server_error toast
            // at the end.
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
