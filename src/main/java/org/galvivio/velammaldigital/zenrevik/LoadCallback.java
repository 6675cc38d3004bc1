/*
 * Handles the result of the plan request started by EditZenreVikActivity.loadZenreVik. It reaches
 * into the activity's package-visible fields and views, so it must run on the main thread while
 * the activity is alive. With status 200 it copies every value of the plan into those fields,
 * shows them in the form and attaches an UpdateClickListener. The listener reads the activity and
 * the stored credentials back through this object. Error bodies for 400 and 401 are shown as the
 * server's "status" text, and transport failures show a connectivity or server message.
 */
package org.galvivio.velammaldigital.zenrevik;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;
import org.galvivio.velammaldigital.R;
import org.galvivio.velammaldigital.utils.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;

class LoadCallback implements Callback<ApiResponse> {
    /**
     * Kept so the listener created below can reach the same activity instance; the reference lasts
     * as long as the callback or listener does.
     */
    final EditZenreVikActivity sessionActivity;
    final String email;
    final String md5Password;

    LoadCallback(EditZenreVikActivity sessionActivity, String email, String md5Password) {
        this.sessionActivity = sessionActivity;
        this.email = email;
        this.md5Password = md5Password;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

       if (response.isSuccessful()) {
            ApiResponse apiResponseBody = response.body();
            if (apiResponseBody != null) {
                sessionActivity.progressBar.setVisibility(View.GONE);
                // Only this status shows the form and fills the fields; any other body status
                // hides the progress bar but leaves the form invisible.
                if (apiResponseBody.getStatusCode() == 200) {
                    sessionActivity.editLayout.setVisibility(View.VISIBLE);
                    // Each getter calls getZenreVik() again on the same body; the ids read here
                    // are later sent back unchanged in the update.
                    sessionActivity.schoolName = apiResponseBody.getZenreVik().getSchoolName();
                    sessionActivity.schoolId = apiResponseBody.getZenreVik().getSchoolId();
                    sessionActivity.segment = apiResponseBody.getZenreVik().getSegmentName();
                    sessionActivity.subjectId = apiResponseBody.getZenreVik().getSubjectId();
                    sessionActivity.grade = apiResponseBody.getZenreVik().getGradeName();
                    sessionActivity.subject = apiResponseBody.getZenreVik().getSubjectName();
                    sessionActivity.segmentId = apiResponseBody.getZenreVik().getSegmentId();
                    sessionActivity.chapter = apiResponseBody.getZenreVik().getChapterName();
                    sessionActivity.chapterId = apiResponseBody.getZenreVik().getChapterId();
                    sessionActivity.makave = apiResponseBody.getZenreVik().getIsMakave();
                    sessionActivity.topics = apiResponseBody.getZenreVik().getTopic();
                    sessionActivity.essentials = apiResponseBody.getZenreVik().getEssentials();
                    sessionActivity.reference = apiResponseBody.getZenreVik().getReference();
                    // The plan's duration value is stored as planType and returned as the planType
                    // argument of the update.
                    sessionActivity.planType = apiResponseBody.getZenreVik().getDuration();
                    sessionActivity.learningIntent = apiResponseBody.getZenreVik().getLearningIntent();
                    sessionActivity.associatedLearning = apiResponseBody.getZenreVik().getAssociatedLearning();
                    // The form's etd field is filled from the sub-subtopic value of the plan.
                    sessionActivity.etd = apiResponseBody.getZenreVik().getSubSubTopic();
                    sessionActivity.engage = apiResponseBody.getZenreVik().getEngage();
                    sessionActivity.explore = apiResponseBody.getZenreVik().getExplore();
                    sessionActivity.explain = apiResponseBody.getZenreVik().getExplain();
                    sessionActivity.elaborate = apiResponseBody.getZenreVik().getElaborate();
                    sessionActivity.evaluate = apiResponseBody.getZenreVik().getEvaluate();
                    sessionActivity.schoolTxt.setText(sessionActivity.schoolName);
                    sessionActivity.segmentTxt.setText(sessionActivity.segment);
                    sessionActivity.gradeTxt.setText(sessionActivity.grade);
                    sessionActivity.subjectTxt.setText(sessionActivity.subject);
                    sessionActivity.chapterTxt.setText(sessionActivity.chapter);
                    // Only 1 and 0 are mapped to yes and no; any other value leaves makaveTxt with
                    // whatever text it already had.
                    if (sessionActivity.makave == 1) {
                        sessionActivity.makaveTxt.setText(sessionActivity.getResources().getString(R.string.yes));
                    } else if (sessionActivity.makave == 0) {
                        sessionActivity.makaveTxt.setText(sessionActivity.getResources().getString(R.string.no));
                    }
                    sessionActivity.topicsText.setText(sessionActivity.topics);
                    sessionActivity.essentialsText.setText(sessionActivity.essentials);
                    sessionActivity.referenceText.setText(sessionActivity.reference);
                    sessionActivity.learningIntentText.setText(sessionActivity.learningIntent);
                    sessionActivity.associatedLearningText.setText(sessionActivity.associatedLearning);
                    sessionActivity.etdText.setText(sessionActivity.etd);
                    sessionActivity.engageText.setText(sessionActivity.engage);
                    sessionActivity.exploreText.setText(sessionActivity.explore);
                    sessionActivity.explainText.setText(sessionActivity.explain);
                    sessionActivity.elaborateText.setText(sessionActivity.elaborate);
                    sessionActivity.evaluateText.setText(sessionActivity.evaluate);
                    // Attaching the listener here, after the fields are filled, means an update
                    // can only send data that was actually loaded.
                    sessionActivity.updateButton.setOnClickListener(new UpdateClickListener(this));
                }
            } else if (response.code() == 204) {
                // Successful response without a body
                sessionActivity.progressBar.setVisibility(View.GONE);

                Toast.makeText(sessionActivity, R.string.no_data_found, Toast.LENGTH_LONG).show();
            }
        } else {
            // For both 400 and 401 the JSON error body's "status" string is shown directly.
            // Reading the body, parsing it, or a missing "status" key falls into the catch and
            // shows the generic server error.
            if (response.code() == 400) {
                sessionActivity.progressBar.setVisibility(View.GONE);
                try {
                    JSONObject errorObject = new JSONObject(response.errorBody().string());
                    String errorstatus = errorObject.getString("status");
                    Toast.makeText(sessionActivity, errorstatus, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(sessionActivity, R.string.server_error, Toast.LENGTH_SHORT).show();
                }

            } else if (response.code() == 401) {
                sessionActivity.progressBar.setVisibility(View.GONE);
                try {
                    JSONObject errorObject = new JSONObject(response.errorBody().string());
                    String errorstatus = errorObject.getString("status");
                    Toast.makeText(sessionActivity, errorstatus, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(sessionActivity, R.string.server_error, Toast.LENGTH_SHORT).show();                }
            }
        }

    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        sessionActivity.progressBar.setVisibility(View.GONE);
        if (ConnectivityReceiver.isConnected()) {
            // Cancelling marks the failed call as cancelled; the toast tells the user whether
            // connectivity or the server is the cause.
            call.cancel();
            Toast.makeText(sessionActivity, R.string.server_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(sessionActivity, R.string.internet_disconnected, Toast.LENGTH_SHORT).show();
        }
    }
}
