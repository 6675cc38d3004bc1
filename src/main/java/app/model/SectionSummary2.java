/*
 * Gson binding with the same two keys as SectionDetail2 (section_id and section_name), each
 * returned unchanged by its getter.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SectionSummary2 {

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
