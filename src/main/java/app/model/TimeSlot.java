/*
 * Holds start and finish times as raw strings from timestart and timefinish; any parsing, or any
 * check that one comes before the other, happens outside this class.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeSlot {

    @Expose
    @SerializedName("timestart")
    private String timeStart;

    @Expose
    @SerializedName("timefinish")
    private String timeFinish;

    public String getTimeFinish() {
        return timeFinish;
    }

    public String getTimeStart() {
        return timeStart;
    }

}
