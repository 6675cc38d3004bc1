package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Dates, marks and grade stay raw strings, and nothing here parses them. The flag key is
 * "reviewallowed", unlike "review_allowed" in AssessmentInfo, so the two spellings are not
 * interchangeable.
 */
public class QuizResult {
    @Expose
    @SerializedName("enddate")
    private String endDate;

    @Expose
    @SerializedName("grade")
    private String grade;

    @Expose
    @SerializedName("marks")
    private String marks;

    @Expose
    @SerializedName("questionanswer")
    private List<AnswerFeedback> questionAnswers;

    @Expose
    @SerializedName("reviewallowed")
    private Integer reviewAllowed;

    @Expose
    @SerializedName("startdate")
    private String startDate;

    @Expose
    @SerializedName("state")
    private String state;

    // ----- Getters -----
    public String getEndDate() { return endDate; }
    public String getGrade() { return grade; }
    public String getMarks() { return marks; }
    public List<AnswerFeedback> getQuestionAnswers() { return questionAnswers; }
    public Integer getReviewAllowed() { return reviewAllowed; }
    public String getStartDate() { return startDate; }
    public String getState() { return state; }
}
