/*
 * Holds one subject's lesson report: the subject, marks and percentage as text, plus per-concept
 * results as ConceptReport and per-question attempts as QuestionAttemptDetail.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LessonWiseReport {

    @Expose
    @SerializedName("subject")
    private String subject;

    /**
     * Marks and percentage are kept as the server's strings; nothing here computes them from the
     * two lists.
     */
    @Expose
    @SerializedName("marks")
    private String marks;

    @Expose
    @SerializedName("percentage")
    private String percentage;

    /**
     * Both lists default to null when their keys are missing.
     */
    @Expose
    @SerializedName("lessonwiseconcept")
    private List<ConceptReport> lessonWiseConcepts;

    @Expose
    @SerializedName("lessonwisequestions")
    private List<QuestionAttemptDetail> lessonWiseQuestions;

    public List<ConceptReport> getLessonWiseConcepts() {
        return lessonWiseConcepts;
    }

    public List<QuestionAttemptDetail> getLessonWiseQuestions() {
        return lessonWiseQuestions;
    }

    public String getMarks() {
        return marks;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getSubject() {
        return subject;
    }

}
