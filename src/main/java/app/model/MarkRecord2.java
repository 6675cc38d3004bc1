/*
 * Maps the same four keys as MarkEntry (id, student_id, mark and out_off) to fields of identical
 * types.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarkRecord2 {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("student_id")
    private Integer studentId;
    @Expose
    @SerializedName("mark")
    private Double mark;

    public Integer getId() {
        return id;
    }

    public Double getMark() {
        return mark;
    }

    public Integer getStudentId() {
        return studentId;
    }

    /**
     * Declared after the getters, but Gson fills it by key regardless of where it sits in the
     * class.
     */
    @Expose
    @SerializedName("out_off")
    private Integer outOff;
}
