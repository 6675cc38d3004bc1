/*
 * Gson binding for one attendance record: id, student_id, term_attendance and term_total_days,
 * each read into a boxed field and returned by its getter.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendanceRecord {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("student_id")
    private Integer studentId;
    /**
     * A boxed Double, so a missing term_attendance key leaves null rather than 0.0, and callers
     * that unbox it must check for null.
     */
    @Expose
    @SerializedName("term_attendance")
    private Double termAttendance;
    @Expose
    @SerializedName("term_total_days")
    private Integer termTotalDays;

    public Integer getId() {
        return id;
    }

    public Integer getStudentId() {
        return studentId;
    }

    public Double getTermAttendance() {
        return termAttendance;
    }

    public Integer getTermTotalDays() {
        return termTotalDays;
    }
}
