/*
 * Summarises one reviewed quiz: its name, question count, start and end dates, state, time taken,
 * marks and grade, plus the per-question review list decoded from reviewquestionanswer.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizReview {

    @Expose
    @SerializedName("quizname")
    private String quizName;

    /**
     * totalQuestion comes straight from the server and is not checked against the size of
     * reviewQuestionAnswers.
     */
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
    @SerializedName("state")
    private String state;

    /**
     * timeTaken is a boxed Integer while marks and grade are text; a null timeTaken means the key
     * was absent.
     */
    @Expose
    @SerializedName("timetaken")
    private Integer timeTaken;

    @Expose
    @SerializedName("marks")
    private String marks;

    @Expose
    @SerializedName("grade")
    private String grade;

    /**
     * Null when reviewquestionanswer is absent; getReviewQuestionAnswers returns this same list,
     * not a copy.
     */
    @Expose
    @SerializedName("reviewquestionanswer")
    private List<QuestionData> reviewQuestionAnswers;

    public String getEndDate() {
        return endDate;
    }

    public String getGrade() {
        return grade;
    }

    public String getMarks() {
        return marks;
    }

    public String getQuizName() {
        return quizName;
    }

    public List<QuestionData> getReviewQuestionAnswers() {
        return reviewQuestionAnswers;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getState() {
        return state;
    }

    public Integer getTimeTaken() {
        return timeTaken;
    }

    public Integer getTotalQuestion() {
        return totalQuestion;
    }

}
