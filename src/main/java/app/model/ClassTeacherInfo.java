/*
 * Gson binding that nests a GradeSummary under gradedetails and a SectionDetail2 under
 * sectiondetails next to the classteacher integer; either nested object is null when its key is
 * absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassTeacherInfo {

    @Expose
    @SerializedName("classteacher")
    private Integer classTeacher;
    @Expose
    @SerializedName("gradedetails")
    private GradeSummary gradeDetails;
    @Expose
    @SerializedName("sectiondetails")
    private SectionDetail2 sectionDetails;

    public Integer getClassTeacher() {
        return classTeacher;
    }

    public GradeSummary getGradeDetails() {
        return gradeDetails;
    }

    public SectionDetail2 getSectionDetails() {
        return sectionDetails;
    }

}
