/*
 * Holds two lists from one response: sections under sectionlist, and schools with their own
 * section lists under schoollist. Either list is null if its key is missing.
 */
package app.model;

import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SectionsAndSchools {

    @Expose
    @SerializedName("sectionlist")
    private List<SectionSummary2> sectionList;

    @Expose
    @SerializedName("schoollist")
    private List<SchoolSections> schoolList;

    public List<SchoolSections> getSchoolList() {
        return schoolList;
    }

    public List<SectionSummary2> getSectionList() {
        return sectionList;
    }


}
