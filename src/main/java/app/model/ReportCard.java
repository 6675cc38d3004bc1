/*
 * Holds report card data with three component objects under keys pt1, pt2 and pt3, each of a
 * different type, plus grade, cumulative mark, note book maintenance, pt, subject enrichment and
 * total as strings. The class is Serializable, so Java serialization also writes the three
 * component objects and needs their types to be serializable; AssessmentComponent is.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportCard implements Serializable {
    // ----- Assessment Components -----
    @Expose
    @SerializedName("pt1")
    private ErrorResponse pt1Component;

    @Expose
    @SerializedName("pt2")
    private ErrorInfo pt2Component;

    @Expose
    @SerializedName("pt3")
    private AssessmentComponent pt3Component;

    // ----- Grade Components -----
    @Expose
    @SerializedName("grade")
    private String grade;

    @Expose
    @SerializedName("cumulativeAssessmentMark")
    private String cumulativeAssessmentMark;

    @Expose
    @SerializedName("noteBookMaintenance")
    private String noteBookMaintenance;

    /**
     * Key "pt" is separate from "pt1" to "pt3" and holds a plain string, not a component.
     */
    @Expose
    @SerializedName("pt")
    private String periodicTest;

    @Expose
    @SerializedName("subjectEnrichment")
    private String subjectEnrichment;

    @Expose
    @SerializedName("total")
    private String total;

    // ----- Getters -----
    public String getCumulativeAssessmentMark() { return cumulativeAssessmentMark; }
    public String getGrade() { return grade; }
    public String getNoteBookMaintenance() { return noteBookMaintenance; }
    public String getPeriodicTest() { return periodicTest; }
    public ErrorResponse getPt1Component() { return pt1Component; }
    public ErrorInfo getPt2Component() { return pt2Component; }
    public AssessmentComponent getPt3Component() { return pt3Component; }
    public String getSubjectEnrichment() { return subjectEnrichment; }
    public String getTotal() { return total; }
}
