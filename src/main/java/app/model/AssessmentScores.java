/*
 * Holds one subject's assessment scores as pairs of an is_ flag and a score for each component
 * (pt1 to pt6, ae, a_pe, ca, nbm, se, we, ma, portfolio, attendance), plus a record id and a
 * subject id. Every value is an Integer. A key missing from the JSON leaves null, and unboxing
 * that into an int throws NullPointerException.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssessmentScores {
    /**
     * Score for key "ae"; its flag is isAssessmentEvaluation, read from "is_ae".
     */
    @Expose
    @SerializedName("ae")
    private Integer assessmentEvaluation;

    /**
     * Key "a_pe" maps here and "is_a_pe" maps to its flag; the underscores must match the payload
     * exactly or the value stays null.
     */
    @Expose
    @SerializedName("a_pe")
    private Integer assessmentPeriodicExam;

    @Expose
    @SerializedName("attendance")
    private Integer attendance;

    @Expose
    @SerializedName("ca")
    private Integer continuousAssessment;

    /**
     * Record id from "id", distinct from subjectId further down.
     */
    @Expose
    @SerializedName("id")
    private Integer id;

    /**
     * Each is_ field pairs with the score field whose key drops the is_ prefix, for example
     * "is_pt1" with "pt1". Nothing in this class checks the flag before a score is read.
     */
    @Expose
    @SerializedName("is_a_pe")
    private Integer isAssessmentPeriodicExam;

    @Expose
    @SerializedName("is_ae")
    private Integer isAssessmentEvaluation;

    @Expose
    @SerializedName("is_attendance")
    private Integer isAttendance;

    @Expose
    @SerializedName("is_ca")
    private Integer isContinuousAssessment;

    @Expose
    @SerializedName("is_nbm")
    private Integer isNoteBookMaintenance;

    @Expose
    @SerializedName("is_pt1")
    private Integer isPt1;

    @Expose
    @SerializedName("is_pt2")
    private Integer isPt2;

    @Expose
    @SerializedName("is_pt3")
    private Integer isPt3;

    @Expose
    @SerializedName("is_pt4")
    private Integer isPt4;

    @Expose
    @SerializedName("is_pt5")
    private Integer isPt5;

    @Expose
    @SerializedName("is_pt6")
    private Integer isPt6;

    @Expose
    @SerializedName("is_se")
    private Integer isSubjectEnrichment;

    @Expose
    @SerializedName("is_we")
    private Integer isWrittenExam;

    @Expose
    @SerializedName("is_portfolio")
    private Integer isPortfolio;

    @Expose
    @SerializedName("is_ma")
    private Integer isMidAssessment;

    @Expose
    @SerializedName("nbm")
    private Integer noteBookMaintenance;

    /**
     * pt1 to pt6 keep the JSON key names as field names, and each has a matching is_ flag above.
     */
    @Expose
    @SerializedName("pt1")
    private Integer pt1;

    @Expose
    @SerializedName("pt2")
    private Integer pt2;

    @Expose
    @SerializedName("pt3")
    private Integer pt3;

    @Expose
    @SerializedName("pt4")
    private Integer pt4;

    @Expose
    @SerializedName("pt5")
    private Integer pt5;

    @Expose
    @SerializedName("pt6")
    private Integer pt6;

    /**
     * se and we follow the same pairing, with flags from "is_se" and "is_we".
     */
    @Expose
    @SerializedName("se")
    private Integer subjectEnrichment;

    /**
     * Subject this score row belongs to, from "subject_id".
     */
    @Expose
    @SerializedName("subject_id")
    private Integer subjectId;

    @Expose
    @SerializedName("we")
    private Integer writtenExam;

    @Expose
    @SerializedName("portfolio")
    private Integer portfolio;

    /**
     * "ma" pairs with "is_ma", and "portfolio" pairs with "is_portfolio".
     */
    @Expose
    @SerializedName("ma")
    private Integer midAssessment;

    // ----- Getters -----
    public Integer getSubjectId() { return subjectId; }
    public Integer getWrittenExam() { return writtenExam; }
    public Integer getAssessmentPeriodicExam() { return assessmentPeriodicExam; }
    public Integer getAssessmentEvaluation() { return assessmentEvaluation; }
    public Integer getAttendance() { return attendance; }
    public Integer getContinuousAssessment() { return continuousAssessment; }
    public Integer getId() { return id; }
    public Integer getIsAssessmentPeriodicExam() { return isAssessmentPeriodicExam; }
    public Integer getIsAssessmentEvaluation() { return isAssessmentEvaluation; }
    public Integer getIsAttendance() { return isAttendance; }
    public Integer getIsContinuousAssessment() { return isContinuousAssessment; }
    public Integer getIsNoteBookMaintenance() { return isNoteBookMaintenance; }
    public Integer getIsPt1() { return isPt1; }
    public Integer getIsPt2() { return isPt2; }
    public Integer getIsPt3() { return isPt3; }
    public Integer getIsPt4() { return isPt4; }
    public Integer getIsPt5() { return isPt5; }
    public Integer getIsPt6() { return isPt6; }
    public Integer getIsSubjectEnrichment() { return isSubjectEnrichment; }
    public Integer getIsWrittenExam() { return isWrittenExam; }
    public Integer getNoteBookMaintenance() { return noteBookMaintenance; }
    public Integer getPt1() { return pt1; }
    public Integer getPt2() { return pt2; }
    public Integer getPt3() { return pt3; }
    public Integer getPt4() { return pt4; }
    public Integer getPt5() { return pt5; }
    public Integer getPt6() { return pt6; }
    public Integer getSubjectEnrichment() { return subjectEnrichment; }
}
