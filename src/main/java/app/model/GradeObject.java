/*
 * Pairs the values of gradeobject_id and gradeobject_name from JSON; both getters return the
 * parsed values, or null when a key is missing.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GradeObject {

    @Expose
    @SerializedName("gradeobject_id")
    private Integer gradeObjectId;

    @Expose
    @SerializedName("gradeobject_name")
    private String gradeObjectName;

    public Integer getGradeObjectId() {
        return gradeObjectId;
    }

    public String getGradeObjectName() {
        return gradeObjectName;
    }

}
