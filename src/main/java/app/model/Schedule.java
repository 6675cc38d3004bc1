/*
 * Groups assessment summaries into three lists under the JSON keys today, tomorrow and next; each
 * list is null when its key is missing, so callers check it before iterating.
 */
package app.model;

import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Schedule {

    @Expose
    @SerializedName("today")
    private List<AssessmentDetail> today;

    @Expose
    @SerializedName("tomorrow")
    private List<AssessmentDetail> tomorrow;

    @Expose
    @SerializedName("next")
    private List<AssessmentDetail> next;

    public List<AssessmentDetail> getNext() {
        return next;
    }

    public List<AssessmentDetail> getToday() {
        return today;
    }

    public List<AssessmentDetail> getTomorrow() {
        return tomorrow;
    }


}
