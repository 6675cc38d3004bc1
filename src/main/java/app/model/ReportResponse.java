/*
 * Acts as a broad response envelope. Besides status_code and status, it holds a UserProfile under
 * "components", a SyllabusList under "commonDetails", lists of StudentSubmission, Notification2
 * and AttendanceRecord, and a total count. Any key the payload leaves out stays null, so callers
 * read only the parts a given response fills.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportResponse {
    // ----- Response Status -----
    @Expose
    @SerializedName("status_code")
    private Integer statusCode;

    @Expose
    @SerializedName("status")
    private String status;

    // ----- Response Data -----
    @Expose
    @SerializedName("components")
    private UserProfile components;

    @Expose
    @SerializedName("commonDetails")
    private SyllabusList commonDetails;

    @Expose
    @SerializedName("data")
    private List<StudentSubmission> data = null;

    @Expose
    @SerializedName("result")
    private List<Notification2> result = null;

    // ----- Additional Fields -----
    @Expose
    @SerializedName("total_count")
    private Integer totalCount;

    @Expose
    @SerializedName("msg")
    private List<AttendanceRecord> messages = null;

    // ----- Getters -----
    public SyllabusList getCommonDetails() { return commonDetails; }
    public String getStatus() { return status; }
    public Integer getStatusCode() { return statusCode; }
    public List<AttendanceRecord> getMessages() { return messages; }
    public List<StudentSubmission> getData() { return data; }
    public List<Notification2> getResult() { return result; }
    public Integer getTotalCount() { return totalCount; }
    public UserProfile getComponents() { return components; }
}
