/*
 * Gson binding for one video session row: student name, a video status code, and start and end
 * times kept as unparsed strings.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoSession {

    @Expose
    @SerializedName("studentname")
    private String studentName;
    /**
     * videostatus is a boxed Integer, so a missing key reads as null instead of 0.
     */
    @Expose
    @SerializedName("videostatus")
    private Integer videoStatus;
    @Expose
    @SerializedName("starttime")
    private String startTime;
    @Expose
    @SerializedName("endtime")
    private String endTime;

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStudentName() {
        return studentName;
    }

    public Integer getVideoStatus() {
        return videoStatus;
    }

}
