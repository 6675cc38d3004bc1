/*
 * Carries a quiz report as Gson reads it: the quiz name, question count, start and end dates, time
 * taken, total mark and grade, plus a ConceptProficiency list and a ReviewQuestion list read from
 * reviewplusanswer.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizReport2 {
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
    /**
     * timetaken is an Integer whose unit is not fixed here, and it is not derived from startdate
     * or enddate, which stay as strings.
     */
    @Expose
    @SerializedName("timetaken")
    private Integer timeTaken;
    /**
     * totalmark is text, unlike the Integer totalquestion, so it needs parsing before any
     * arithmetic.
     */
    @Expose
    @SerializedName("totalmark")
    private String totalMark;
    @Expose
    @SerializedName("grade")
    private String grade;
    /**
     * Null when conceptreport is absent.
     */
    @Expose
    @SerializedName("conceptreport")
    private List<ConceptProficiency> conceptReport;

    public List<ConceptProficiency> getConceptReport() {
        return conceptReport;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getGrade() {
        return grade;
    }

    public String getQuizName() {
        return quizName;
    }

    public List<ReviewQuestion> getReviewPlusAnswer() {
        return reviewPlusAnswer;
    }

    public String getStartDate() {
        return startDate;
    }

    public Integer getTimeTaken() {
        return timeTaken;
    }

    public String getTotalMark() {
        return totalMark;
    }

    public Integer getTotalQuestion() {
        return totalQuestion;
    }

    /**
     * Declared last but returned by getReviewPlusAnswer above, and each ReviewQuestion carries the
     * per-question answer and marking fields.
     */
    @Expose
    @SerializedName("reviewplusanswer")
    private List<ReviewQuestion> reviewPlusAnswer;


}
