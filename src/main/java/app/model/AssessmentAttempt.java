/*
 * Carries one assessment attempt's two identifiers plus its grade, attempt and publish status, as
 * decoded by Gson from a server reply.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssessmentAttempt {

    /**
     * Field names and JSON keys are crossed here, and the getters cross them back.
     * getAssessmentUniqueId yields the assessmentuniqueid key's value and getAttempt yields the
     * attempt key's, so renaming a field or a getter alone would swap the values callers see.
     */
    @Expose
    @SerializedName("attempt")
    private String assessmentUniqueId;

    @Expose
    @SerializedName("assessmentuniqueid")
    private String attempt;

    @Expose
    @SerializedName("gradestatus")
    private Integer gradeStatus;

    @Expose
    @SerializedName("attemptstatus")
    private String attemptStatus;

    @Expose
    @SerializedName("publish")
    private Integer publish;

    public String getAssessmentUniqueId() {
        return attempt;
    }

    public String getAttempt() {
        return assessmentUniqueId;
    }

    public String getAttemptStatus() {
        return attemptStatus;
    }

    public Integer getGradeStatus() {
        return gradeStatus;
    }

    public Integer getPublish() {
        return publish;
    }

}
