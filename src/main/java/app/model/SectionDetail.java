/*
 * Carries one section's id and name above its list of subject items, forming the middle level
 * beneath GradeDetail.
 */
package app.model;

import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SectionDetail {

    @Expose
    @SerializedName("sectionId")
    private Integer sectionId;

    @Expose
    @SerializedName("section")
    private String section;

    /**
     * Null, not empty, when subjectDetails is absent from the JSON.
     */
    @Expose
    @SerializedName("subjectDetails")
    private List<SubjectItem> subjectDetails = null;

    public String getSection() {
        return section;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public List<SubjectItem> getSubjectDetails() {
        return subjectDetails;
    }

}
