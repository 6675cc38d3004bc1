/*
 * Gson binding for the graded result of a quiz attempt: quiz name, question count, start and end
 * strings, time taken, an assessment unique id, and the per-question GradedQuestion list under
 * gradingquestionanswer.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizGrading {

    @Expose
    @SerializedName("quizname")
    private String quizName;
    @Expose
    @SerializedName("totalquestion")
    private Integer totalQuestion;
    @Expose
    @SerializedName("startdate")
    private String startDate;
    @Expose
    @SerializedName("enddate")
    private String endDate;
    @Expose
    @SerializedName("timetaken")
    private Integer timeTaken;
    @Expose
    @SerializedName("assessmentuniqueid")
    private String assessmentUniqueId;
    /**
     * This list has no explicit null initializer, but an absent key still leaves it null;
     * totalquestion is not checked against its size here.
     */
    @Expose
    @SerializedName("gradingquestionanswer")
    private List<GradedQuestion> gradingQuestionAnswer;

    public String getAssessmentUniqueId() {
        return assessmentUniqueId;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<GradedQuestion> getGradingQuestionAnswer() {
        return gradingQuestionAnswer;
    }

    public String getQuizName() {
        return quizName;
    }

    public String getStartDate() {
        return startDate;
    }

    public Integer getTimeTaken() {
        return timeTaken;
    }

    public Integer getTotalQuestion() {
        return totalQuestion;
    }

}
