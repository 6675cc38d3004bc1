/*
 * Holds one student's id and name with two statuses: a status string and an Integer grade status
 * from "gradestatus".
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentStatus {
    // ----- Student Information -----
    @Expose
    @SerializedName("student_id")
    private Integer studentId;

    @Expose
    @SerializedName("student_name")
    private String studentName;

    // ----- Status -----
    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Separate from status: that one is text and this one is an Integer code, and either can be
     * null when its key is absent.
     */
    @Expose
    @SerializedName("gradestatus")
    private Integer gradeStatus;

    // ----- Getters -----
    public Integer getGradeStatus() { return gradeStatus; }
    public String getStatus() { return status; }
    public Integer getStudentId() { return studentId; }
    public String getStudentName() { return studentName; }
}
