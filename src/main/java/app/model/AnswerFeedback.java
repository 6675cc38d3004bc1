/*
 * Carries the server's verdict on one submitted answer, filled by Gson from JSON whose keys the
 * @SerializedName values name. No setters exist, so each getter returns what the response held, or
 * null for an absent key.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnswerFeedback {

    @Expose
    @SerializedName("question_id")
    private Integer questionId;

    @Expose
    @SerializedName("ans_id")
    private Integer ansId;

    @Expose
    @SerializedName("result")
    private Integer result;

    @Expose
    @SerializedName("feedback")
    private String feedback;

    @Expose
    @SerializedName("feedbackimg")
    private String feedbackImg;

    /**
     * The JSON key is videoChiperData. The field can be renamed, but the annotation value must
     * keep matching that key exactly.
     */
    @Expose
    @SerializedName("videoChiperData")
    private VideoPlayback videoChiperData;

    public Integer getAnsId() {
        return ansId;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getFeedbackImg() {
        return feedbackImg;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public Integer getResult() {
        return result;
    }

    public VideoPlayback getVideoChiperData() {
        return videoChiperData;
    }

}
