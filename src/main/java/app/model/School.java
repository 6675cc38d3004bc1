/*
 * Holds a school's id, full name and short name from the camelCase keys schoolId, schoolName and
 * shortName; SchoolSummary carries similar data under snake_case keys.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class School {

    @Expose
    @SerializedName("schoolId")
    private Integer schoolId;

    @Expose
    @SerializedName("schoolName")
    private String schoolName;

    @Expose
    @SerializedName("shortName")
    private String shortName;

    public Integer getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getShortName() {
        return shortName;
    }
}
