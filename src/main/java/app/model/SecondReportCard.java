/*
 * Mirrors ReportCard, with components under pt4, pt5 and pt6 instead of pt1 to pt3, in the same
 * type order: ErrorResponse, ErrorInfo, AssessmentComponent. The grade, cumulativeAssessmentMark,
 * noteBookMaintenance, pt, subjectEnrichment and total keys are the same as ReportCard's. A change
 * to those keys in one class has no effect on the other.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable like ReportCard; writing an instance also writes its three component objects, whose
 * types must then be serializable too.
 */
public class SecondReportCard implements Serializable {
    // ----- Assessment Components -----
    @Expose
    @SerializedName("pt4")
    private ErrorResponse pt4Component;

    @Expose
    @SerializedName("pt5")
    private ErrorInfo pt5Component;

    @Expose
    @SerializedName("pt6")
    private AssessmentComponent pt6Component;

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
    public ErrorResponse getPt4Component() { return pt4Component; }
    public ErrorInfo getPt5Component() { return pt5Component; }
    public AssessmentComponent getPt6Component() { return pt6Component; }
    public String getSubjectEnrichment() { return subjectEnrichment; }
    public String getTotal() { return total; }
}
