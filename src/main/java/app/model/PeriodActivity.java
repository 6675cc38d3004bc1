/*
 * Maps the same four keys as ActivityEntry (activity, engage, subjectid and period) onto fields of
 * the same types.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PeriodActivity {
    @Expose
    @SerializedName("activity")
    private String activity;
    @Expose
    @SerializedName("engage")
    private String engage;
    /**
     * A boxed Integer, so it is null when subjectid is absent or JSON null.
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
