/*
 * Holds a grade's id, name and two ordering values read from JSON.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Grade {

    @Expose
    @SerializedName("grade_id")
    private Integer gradeId;

    @Expose
    @SerializedName("grade_name")
    private String gradeName;

    @Expose
    @SerializedName("grade_order")
    private String gradeOrder;

    @Expose
    @SerializedName("order")
    private Integer order;

    public Integer getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    /**
     * Returning the name lets anything that renders the object as text show the grade name; the
     * method returns null if grade_name was absent.
     */
    @Override
    public String toString() {
        return getGradeName();
    }
}
