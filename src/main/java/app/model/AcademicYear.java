/*
 * Holds one academic year as an Integer id plus its label, read from the JSON keys
 * "academicYearId" and "academicYear"; there are no setters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcademicYear {
    @Expose
    @SerializedName("academicYearId")
    private Integer academicYearId;

    @Expose
    @SerializedName("academicYear")
    private String academicYear;

    // ----- Getters -----
    public String getAcademicYear() { return academicYear; }
    public Integer getAcademicYearId() { return academicYearId; }
}
