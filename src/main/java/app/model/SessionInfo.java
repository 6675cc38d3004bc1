/*
 * Gson binding for a session entry: sessionId, chapter name, teacher name, school short name and a
 * status code, each returned as read.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionInfo {

    @Expose
    @SerializedName("sessionId")
    private Integer sessionId;
    @Expose
    @SerializedName("chapterName")
    private String chapterName;
    @Expose
    @SerializedName("teacherName")
    private String teacherName;
    @Expose
    @SerializedName("schoolShortName")
    private String schoolShortName;
    /**
     * This status is a boxed Integer, unlike the string status on the response envelopes, so null
     * means the key was absent.
     */
    @Expose
    @SerializedName("status")
    private Integer status;

    public String getChapterName() {
        return chapterName;
    }

    public String getSchoolShortName() {
        return schoolShortName;
    }

    public Integer getSessionId() {
        return sessionId;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTeacherName() {
        return teacherName;
    }

}
