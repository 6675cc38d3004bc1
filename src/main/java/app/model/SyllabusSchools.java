/*
 * Maps one syllabus with its id, its name and the School entries listed under schoolDetails.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyllabusSchools {

    @Expose
    @SerializedName("syllabus_id")
    private Integer syllabusId;

    @Expose
    @SerializedName("syllabus_name")
    private String syllabusName;

    /**
     * This key is camelCase schoolDetails while its sibling keys use snake_case, and the list is
     * null when the key is absent.
     */
    @Expose
    @SerializedName("schoolDetails")
    private List<School> schoolDetails = null;

    public List<School> getSchoolDetails() {
        return schoolDetails;
    }

    public Integer getSyllabusId() {
        return syllabusId;
    }
}
