/*
 * Holds one student's mark from JSON: a record id, a student id, the mark and an out_off value.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarkEntry {

    @Expose
    @SerializedName("out_off")
    private Integer outOff;
    /**
     * A Double, so a fractional mark such as 7.5 is read intact, while the Integer fields are
     * boxed and may be null.
     */
    @Expose
    @SerializedName("mark")
    private Double mark;
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("student_id")
    private Integer studentId;

    public Integer getId() {
        return id;
    }

    public Double getMark() {
        return mark;
    }

    public Integer getStudentId() {
        return studentId;
    }
}
