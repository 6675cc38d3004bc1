/*
 * Pairs a school's id and name with the list of its sections under school_sectionlist. The list
 * starts null and stays null when the key is missing, so check it before looping.
 */
package app.model;

import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolSections {

    @Expose
    @SerializedName("school_id")
    private Integer schoolId;

    @Expose
    @SerializedName("school_name")
    private String schoolName;

    @Expose
    @SerializedName("school_sectionlist")
    private List<SectionSummary> sectionList = null;

    public Integer getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public List<SectionSummary> getSectionList() {
        return sectionList;
    }


}
