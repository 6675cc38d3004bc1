/*
 * Carries a school's id, name and short name read from school_id, school_name and
 * school_shortname; each getter returns the parsed value, or null when that key was absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolSummary {

    @Expose
    @SerializedName("school_id")
    private Integer schoolId;

    @Expose
    @SerializedName("school_name")
    private String schoolName;

    @Expose
    @SerializedName("school_shortname")
    private String schoolShortname;

    public Integer getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolShortname() {
        return schoolShortname;
    }


}
