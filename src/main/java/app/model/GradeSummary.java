/*
 * Carries a grade id and name from grade_id and grade_name, the same keys Grade uses, but without
 * ordering fields or a toString.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GradeSummary {

    @Expose
    @SerializedName("grade_id")
    private Integer gradeId;

    @Expose
    @SerializedName("grade_name")
    private String gradeName;

    public Integer getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }


}
