/*
 * Maps sectionlist and schoollist into two lists, with the same keys and element types as
 * SectionsAndSchools.
 */
package app.model;

import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SectionSchoolBundle {

    @Expose
    @SerializedName("sectionlist")
    private List<SectionSummary2> sectionList;

    @Expose
    @SerializedName("schoollist")
    private List<SchoolSections> schoolList;
}
