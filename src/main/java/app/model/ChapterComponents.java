/*
 * Groups three Gson-filled lists for a chapter component: ComponentLink details, AssessmentInfo
 * quiz entries and Chapter concepts.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChapterComponents {
    @Expose
    @SerializedName("details")
    private List<ComponentLink> details = null;

    /**
     * Filled from the quiz_details key, and null when that key is absent.
     */
    @Expose
    @SerializedName("quiz_details")
    private List<AssessmentInfo> quizDetails = null;

    public List<Chapter> getConcept() {
        return concept;
    }

    public List<ComponentLink> getDetails() {
        return details;
    }

    public List<AssessmentInfo> getQuizDetails() {
        return quizDetails;
    }

    /**
     * Declared after the getters, but Gson matches fields by key, so field order does not change
     * which key fills which field.
     */
    @Expose
    @SerializedName("concept")
    private List<Chapter> concept = null;
}
