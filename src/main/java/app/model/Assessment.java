/*
 * Describes one scheduled assessment as parsed by Gson: its unique id, date strings, time window
 * and list of questions. Dates and times stay raw strings, so any parsing or comparison happens in
 * the caller.
 */
package app.model;

import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Assessment {

    @Expose
    @SerializedName("assessmentuniqueid")
    private String assessmentUniqueId;

    @Expose
    @SerializedName("timedetails")
    private TimeSlot timeDetails;

    /**
     * A second time window, mapped from time_details beside timedetails above. Each getter returns
     * only its own key, so a caller that accepts either must check both for null.
     */
    @Expose
    @SerializedName("time_details")
    private TimeSlot timeDetailsAlt;

    @Expose
    @SerializedName("startdate")
    private String startDate;

    @Expose
    @SerializedName("end_date")
    private String endDate;

    @Expose
    @SerializedName("questionset")
    private List<QuestionDetail2> questionSet;

    public String getAssessmentUniqueId() {
        return assessmentUniqueId;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<QuestionDetail2> getQuestionSet() {
        return questionSet;
    }

    public TimeSlot getTimeDetailsAlt() {
        return timeDetailsAlt;
    }

    public TimeSlot getTimeDetails() {
        return timeDetails;
    }
}
