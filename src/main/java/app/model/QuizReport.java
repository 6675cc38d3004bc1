/*
 * Holds one quiz report: class, subject, quiz name and date, scoring figures, and two detail
 * lists, one per concept and one per question. Every scoring figure, including rank and difference
 * from topper, is a String. Any arithmetic therefore needs parsing and must handle null or
 * non-numeric text.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizReport {
    // ----- Class & Subject Information -----
    @Expose
    @SerializedName("report_class")
    private String reportClass;

    @Expose
    @SerializedName("subject")
    private String subject;

    @Expose
    @SerializedName("quiz")
    private String quiz;

    @Expose
    @SerializedName("date")
    private String date;

    // ----- Performance Metrics -----
    @Expose
    @SerializedName("marks")
    private String marks;

    @Expose
    @SerializedName("grade")
    private String grade;

    @Expose
    @SerializedName("rank")
    private String rank;

    @Expose
    @SerializedName("highest_mark")
    private String highestMark;

    @Expose
    @SerializedName("highest_mark_grade")
    private String highestMarkGrade;

    /**
     * Kept as the server's string; this class does not compute it from marks and highestMark.
     */
    @Expose
    @SerializedName("difference_from_topper")
    private String differenceFromTopper;

    // ----- Detailed Reports -----
    @Expose
    @SerializedName("conceptreport")
    private List<ConceptProficiency> conceptReport;

    @Expose
    @SerializedName("questionreport")
    private List<QuestionAttempt> questionReport;

    // ----- Getters -----
    public List<ConceptProficiency> getConceptReport() { return conceptReport; }
    public String getDate() { return date; }
    public String getDifferenceFromTopper() { return differenceFromTopper; }
    public String getGrade() { return grade; }
    public String getHighestMark() { return highestMark; }
    public String getHighestMarkGrade() { return highestMarkGrade; }
    public String getMarks() { return marks; }
    public List<QuestionAttempt> getQuestionReport() { return questionReport; }
    public String getQuiz() { return quiz; }
    public String getRank() { return rank; }
    public String getReportClass() { return reportClass; }
    public String getSubject() { return subject; }
}
