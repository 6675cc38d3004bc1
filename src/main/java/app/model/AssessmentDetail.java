/*
 * Summarises an assessment for listing: grade, subject, name, open and close strings, attempt
 * counters, time limit, type codes and school details, all filled by Gson from JSON keys. Every
 * number is an Integer wrapper, so a key the server omits reads back as null rather than 0, and
 * unboxing it into an int throws a NullPointerException. Each getter hands back the stored value
 * with no checks or defaults.
 */
package app.model;

import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssessmentDetail {

    @Expose
    @SerializedName("grade")
    private String grade;

    @Expose
    @SerializedName("subject")
    private String subject;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("count")
    private Integer count;

    /**
     * opendt and closedt are kept as the received text; no date parsing is done here.
     */
    @Expose
    @SerializedName("opendt")
    private String openDt;

    @Expose
    @SerializedName("closedt")
    private String closeDt;

    /**
     * attemptcount and userattempt are separate values that this class never compares, so any
     * limit on attempts is checked by the caller.
     */
    @Expose
    @SerializedName("attemptcount")
    private Integer attemptCount;

    @Expose
    @SerializedName("userattempt")
    private Integer userAttempt;

    @Expose
    @SerializedName("timelimit")
    private Integer timeLimit;

    @Expose
    @SerializedName("assessmentId")
    private Integer assessmentId;

    @Expose
    @SerializedName("assessmenttype")
    private Integer assessmentType;

    @Expose
    @SerializedName("screen_shot_status")
    private Integer screenShotStatus;

    @Expose
    @SerializedName("totalquestion")
    private Integer totalQuestion;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * The initializer is null, so a response without schoolDetails yields null, not an empty list;
     * check it before iterating.
     */
    @Expose
    @SerializedName("schoolDetails")
    private List<SchoolInfo> schoolDetails = null;

    public Integer getAssessmentId() {
        return assessmentId;
    }

    public Integer getAssessmentType() {
        return assessmentType;
    }

    public Integer getAttemptCount() {
        return attemptCount;
    }

    public String getCloseDt() {
        return closeDt;
    }

    public Integer getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public String getGrade() {
        return grade;
    }

    public String getName() {
        return name;
    }

    public String getOpenDt() {
        return openDt;
    }

    public List<SchoolInfo> getSchoolDetails() {
        return schoolDetails;
    }

    public Integer getScreenShotStatus() {
        return screenShotStatus;
    }

    public String getSubject() {
        return subject;
    }

    public Integer getTimeLimit() {
        return timeLimit;
    }

    public Integer getTotalQuestion() {
        return totalQuestion;
    }

    public Integer getUserAttempt() {
        return userAttempt;
    }


}
