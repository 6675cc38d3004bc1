/*
 * Submit-button handler for the prediction form, which GoalDetailsCallback binds when no goal
 * exists. It checks the typed mark, locks the button and sends the prediction through the
 * activity's submitPrediction, whose shared handler reloads the goal on success.
 */
package org.galvivio.velammaldigital.goalsetting;

import android.view.View;

import org.galvivio.velammaldigital.R;

class SubmitPredictionClickListener implements View.OnClickListener {
    final GoalDetailsCallback callback;

    SubmitPredictionClickListener(GoalDetailsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // An empty field only sets an error on the input. Nothing is sent, and the button stays
        // enabled.
        if (callback.host.predictMarksInput.getText().toString().isEmpty()) {
            callback.host.predictMarksInput.setError("Please enter Marks");
        } else {
            // The text is parsed as a whole number; for example, "85" becomes 85. The button is
            // then disabled and greyed so a second tap cannot resend it while the request runs.
            // GoalDetailsCallback restores the button if the prediction form is shown again.
            int testMarks = Integer.parseInt(callback.host.predictMarksInput.getText().toString());
            callback.host.progressBar.setVisibility(View.VISIBLE);
            callback.host.submitButton.setEnabled(false);
            callback.host.submitButton.setTextColor(callback.host.getResources().getColor(R.color.white));
            callback.host.submitButton.setBackground(callback.host.getResources().getDrawable(R.drawable.rounded_shape_grey));
            callback.host.submitPrediction(callback.email, callback.password, callback.userId, callback.host.subjectId, callback.host.chapterId, testMarks,"mobile");
        }
    }
}
