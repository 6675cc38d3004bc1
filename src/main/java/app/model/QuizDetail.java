/*
 * Gson binding for one quiz entry: id, name, start and end dates as strings, assessment type,
 * allowed and used attempt counts, in-progress status, question count, time limit, review and
 * screenshot flags, a description, a TimeSlot under timedetails and a list of AssessmentAttempt
 * entries. It only carries these values; comparisons such as attempts used against attempts
 * allowed are left to callers.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizDetail {

    @Expose
    @SerializedName("quiz_id")
    private Integer quizId;
    @Expose
    @SerializedName("quiz_name")
    private String quizName;
    @Expose
    @SerializedName("start_date")
    private String startDate;
    @Expose
    @SerializedName("end_date")
    private String endDate;
    @Expose
    @SerializedName("assessmenttype")
    private Integer assessmentType;
    /**
     * attemptcount and userattempt are independent boxed Integers; nothing here checks one against
     * the other, and either may be null if its key is missing.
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
    @Expose
    @SerializedName("totalquestion")
    private Integer totalQuestion;
    /**
     * timelimit is stored as a raw integer, with no unit conversion in this class.
     */
    @Expose
    @SerializedName("timelimit")
    private Integer timeLimit;
    @Expose
    @SerializedName("reviewallowed")
    private Integer reviewAllowed;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("screen_shot_status")
    private Integer screenShotStatus;
    @Expose
    @SerializedName("timedetails")
    private TimeSlot timeDetails;
    /**
     * Starts as null and stays so when attemptinfo is absent.
     */
    @Expose
    @SerializedName("attemptinfo")
    private List<AssessmentAttempt> attemptInfo = null;

    public Integer getAssessmentType() {
        return assessmentType;
    }

    public Integer getAttemptCount() {
        return attemptCount;
    }

    public List<AssessmentAttempt> getAttemptInfo() {
        return attemptInfo;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public Integer getInProgressStatus() {
        return inProgressStatus;
    }

    public Integer getQuizId() {
        return quizId;
    }

    public String getQuizName() {
        return quizName;
    }

    public Integer getReviewAllowed() {
        return reviewAllowed;
    }

    public Integer getScreenShotStatus() {
        return screenShotStatus;
    }

    public String getStartDate() {
        return startDate;
    }

    public TimeSlot getTimeDetails() {
        return timeDetails;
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
