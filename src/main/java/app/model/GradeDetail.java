/*
 * Nests a grade's id and name over a list of section details, so the grade, section and subject
 * levels are walked through getSectionDetails and then each SectionDetail's getSubjectDetails.
 */
package app.model;

import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GradeDetail {

    @Expose
    @SerializedName("gradeId")
    private Integer gradeId;

    @Expose
    @SerializedName("grade")
    private String grade;

    /**
     * Null rather than empty when sectionDetails is missing.
     */
    @Expose
    @SerializedName("sectionDetails")
    private List<SectionDetail> sectionDetails = null;

    public String getGrade() {
        return grade;
    }

    public Integer getGradeId() {
        return gradeId;
    }

    public List<SectionDetail> getSectionDetails() {
        return sectionDetails;
    }
}
