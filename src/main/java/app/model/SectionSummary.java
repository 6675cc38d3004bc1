/*
 * Holds a section's id and name from section_id and section_name; it is the element type of
 * SchoolSections' section list.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SectionSummary {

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
