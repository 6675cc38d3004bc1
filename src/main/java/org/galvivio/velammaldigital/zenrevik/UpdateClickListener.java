/*
 * Runs when the update button is pressed after a successful load. It copies the text of all eleven
 * edit fields into the activity's matching string fields and requires only the topic to be
 * non-empty. An empty topic turns that field's border and hint red and sends nothing. Otherwise it
 * restores the normal style, shows the progress bar and calls updateZenreVik with the activity's
 * fields, the stored credentials and the device type "mobile".
 */
package org.galvivio.velammaldigital.zenrevik;

import android.view.View;

import org.galvivio.velammaldigital.R;

class UpdateClickListener implements View.OnClickListener{
    /**
     * The activity and the credentials are both reached through this callback, so the listener
     * needs no references of its own.
     */
    private final LoadCallback loadCallback;

    UpdateClickListener(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onClick(View v) {
        // All fields are copied on every click, even when validation fails, so the activity always
        // holds the latest typed text.
        loadCallback.sessionActivity.topics =  loadCallback.sessionActivity.topicsText.getText().toString();
        loadCallback.sessionActivity.essentials = loadCallback.sessionActivity.essentialsText.getText().toString();
        loadCallback.sessionActivity.reference = loadCallback.sessionActivity.referenceText.getText().toString();
        loadCallback.sessionActivity.learningIntent = loadCallback.sessionActivity.learningIntentText.getText().toString();
        loadCallback.sessionActivity.associatedLearning = loadCallback.sessionActivity.associatedLearningText.getText().toString();
        loadCallback.sessionActivity.etd = loadCallback.sessionActivity.etdText.getText().toString();
        loadCallback.sessionActivity.engage = loadCallback.sessionActivity.engageText.getText().toString();
        loadCallback.sessionActivity.explore = loadCallback.sessionActivity.exploreText.getText().toString();
        loadCallback.sessionActivity.explain = loadCallback.sessionActivity.explainText.getText().toString();
        loadCallback.sessionActivity.elaborate = loadCallback.sessionActivity.elaborateText.getText().toString();
        loadCallback.sessionActivity.evaluate = loadCallback.sessionActivity.evaluateText.getText().toString();
        // Only a zero-length topic is rejected; a topic made only of spaces passes and is sent.
        if(loadCallback.sessionActivity.topics.equalsIgnoreCase("")){
            loadCallback.sessionActivity.topicsText.setBackground(loadCallback.sessionActivity.getResources().getDrawable(R.drawable.err_rounded_border_edittext));
            loadCallback.sessionActivity.topicsText.setHintTextColor(loadCallback.sessionActivity.getResources().getColor(R.color.red));
            loadCallback.sessionActivity.topicsText.setHint("Please enter Topic");
        }else{
            // Restoring the normal border, black hint and resource hint undoes the error styling
            // left by an earlier empty submit.
            loadCallback.sessionActivity.topicsText.setBackground(loadCallback.sessionActivity.getResources().getDrawable(R.drawable.rounded_border_edittext));
            loadCallback.sessionActivity.topicsText.setHintTextColor(loadCallback.sessionActivity.getResources().getColor(R.color.black));
            loadCallback.sessionActivity.topicsText.setHint(loadCallback.sessionActivity.getResources().getString(R.string.topics_concepts));
            // The progress bar is hidden again by updateZenreVik's callbacks on every failure and
            // error path.
            loadCallback.sessionActivity.progressBar.setVisibility(View.VISIBLE);
            // Arguments follow updateZenreVik's parameter order. Each button press sends a new
            // request, so a repeated tap while one is in flight sends the plan again.
            loadCallback.sessionActivity.updateZenreVik(loadCallback.email,loadCallback.md5Password,loadCallback.sessionActivity.sessionId,loadCallback.sessionActivity.userId,
                    loadCallback.sessionActivity.role,loadCallback.sessionActivity.syllabusId,loadCallback.sessionActivity.schoolId,loadCallback.sessionActivity.subjectId,loadCallback.sessionActivity.gradeId,
                    loadCallback.sessionActivity.segmentId,loadCallback.sessionActivity.makave,loadCallback.sessionActivity.chapterId,loadCallback.sessionActivity.chapter,loadCallback.sessionActivity.topics,
                    loadCallback.sessionActivity.essentials,loadCallback.sessionActivity.reference,loadCallback.sessionActivity.planType,loadCallback.sessionActivity.learningIntent,loadCallback.sessionActivity.associatedLearning,
                    loadCallback.sessionActivity.etd,loadCallback.sessionActivity.engage,loadCallback.sessionActivity.explore,loadCallback.sessionActivity.explain,loadCallback.sessionActivity.elaborate,
                    loadCallback.sessionActivity.evaluate,"mobile");

        }
    }
}
