/*
 * Holds a section's id and name along with a nested DlmDayEntry parsed from dlmsectiondata;
 * getDlmSectionData returns null when that key is missing or holds JSON null.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SectionData {

    @Expose
    @SerializedName("sectionid")
    private Integer sectionId;

    @Expose
    @SerializedName("sectionname")
    private String sectionName;

    @Expose
    @SerializedName("dlmsectiondata")
    private DlmDayEntry dlmSectionData;

    public DlmDayEntry getDlmSectionData() {
        return dlmSectionData;
    }

    public String getSectionName() {
        return sectionName;
    }


}
