/*
 * Pairs a section's id and name with that section's ElogEntry, so a reply can carry one entry per
 * section in the elogdataheader list.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ElogSection {

    @Expose
    @SerializedName("sectionid")
    private Integer sectionId;
    @Expose
    @SerializedName("sectionname")
    private String sectionName;
    @Expose
    @SerializedName("elogdata")
    private ElogEntry elogData;

    public ElogEntry getElogData() {
        return elogData;
    }

    public String getSectionName() {
        return sectionName;
    }

}
