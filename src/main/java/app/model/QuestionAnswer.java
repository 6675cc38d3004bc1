/*
 * Holds one question and its answer, each with an id; the question id is an Integer while the
 * answer id is a String.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionAnswer {
    // ----- Question Information -----
    @Expose
    @SerializedName("questionId")
    private Integer questionId;

    @Expose
    @SerializedName("question")
    private String question;

    // ----- Answer Information -----
    @Expose
    @SerializedName("answer")
    private String answer;

    /**
     * A String, unlike questionId, so comparing the two ids needs a conversion first.
     */
    @Expose
    @SerializedName("answerId")
    private String answerId;

    // ----- Getters -----
    public String getAnswer() { return answer; }
    public String getAnswerId() { return answerId; }
    public String getQuestion() { return question; }
    public Integer getQuestionId() { return questionId; }
}
