/*
 * Gson binding for a section id and name read from section_id and section_name; ClassTeacherInfo
 * nests it under sectiondetails.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SectionDetail2 {

    @Expose
    @SerializedName("section_id")
    private Integer sectionId;
    @Expose
    @SerializedName("section_name")
    private String sectionName;

    public Integer getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

}
