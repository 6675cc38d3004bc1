/*
 * Describes one assessment as the server sends it: id and name, open and close dates, a TimeSlot
 * and a time limit, attempt settings with a list of AssessmentAttempt entries, and content
 * settings. Values stay as the payload gives them, with dates as strings and settings as Integer
 * codes. Callers interpret them and must handle null for any key the payload leaves out.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssessmentInfo {
    // ----- Configuration & Identification -----
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    // ----- Schedule & Timing -----
    @Expose
    @SerializedName("opendt")
    private String openDate;

    @Expose
    @SerializedName("closedt")
    private String closeDate;

    @Expose
    @SerializedName("timedetails")
    private TimeSlot timeDetails;

    @Expose
    @SerializedName("timelimit")
    private Integer timeLimit;

    // ----- Attempt Settings -----
    @Expose
    @SerializedName("assessmenttype")
    private Integer assessmentType;

    /**
     * attemptCount and userAttempt come from separate keys and nothing here relates them, so a
     * remaining-attempts check must guard both for null.
     */
    @Expose
    @SerializedName("attemptcount")
    private Integer attemptCount;

    @Expose
    @SerializedName("userattempt")
    private Integer userAttempt;

    @Expose
    @SerializedName("inprogressstatus")
    private Integer inProgressStatus;

    /**
     * "review_allowed" and "screen_shot_status" use underscores, while the other keys in this
     * class do not.
     */
    @Expose
    @SerializedName("review_allowed")
    private Integer reviewAllowed;

    /**
     * The = null initializer matches what Gson leaves when "attemptinfo" is absent, so null-check
     * before iterating.
     */
    @Expose
    @SerializedName("attemptinfo")
    private List<AssessmentAttempt> attemptInfo = null;

    // ----- Security & Content -----
    @Expose
    @SerializedName("screen_shot_status")
    private Integer screenShotStatus;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("totalquestion")
    private Integer totalQuestion;

    // ----- Getters -----
    public Integer getAssessmentType() { return assessmentType; }
    public Integer getAttemptCount() { return attemptCount; }
    public List<AssessmentAttempt> getAttemptInfo() { return attemptInfo; }
    public String getDescription() { return description; }
    public String getCloseDate() { return closeDate; }
    public Integer getId() { return id; }
    public String getName() { return name; }
    public Integer getReviewAllowed() { return reviewAllowed; }
    public Integer getScreenShotStatus() { return screenShotStatus; }
    public String getOpenDate() { return openDate; }
    public TimeSlot getTimeDetails() { return timeDetails; }
    public Integer getTimeLimit() { return timeLimit; }
    public Integer getTotalQuestion() { return totalQuestion; }
    public Integer getUserAttempt() { return userAttempt; }
}
