/*
 * Holds one activity record that Gson reads from JSON, mapping the keys activity, engage,
 * subjectid and period onto private fields.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivityEntry {
    @Expose
    @SerializedName("activity")
    private String activity;
    @Expose
    @SerializedName("engage")
    private String engage;
    /**
     * A boxed Integer, so a missing or JSON null subjectid leaves it null, and unboxing that into
     * an int throws NullPointerException.
     */
    @Expose
    @SerializedName("subjectid")
    private Integer subjectId;
    @Expose
    @SerializedName("period")
    private Integer period;

    public String getActivity() {
        return activity;
    }

    public String getEngage() {
        return engage;
    }

    public Integer getSubjectId() {
        return subjectId;
    }
}
