/*
 * Gson binding for a student's profile: name, roll number, class, section and both parents' names;
 * UserWrapper reads it from the user key.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentProfile2 {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("roll_no")
    private Integer rollNo;
    @Expose
    @SerializedName("class")
    private String className;
    @Expose
    @SerializedName("section")
    private String section;
    @Expose
    @SerializedName("father_name")
    private String fatherName;
    @Expose
    @SerializedName("mother_name")
    private String motherName;

    public String getClassName() {
        return className;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getMotherName() {
        return motherName;
    }

    public String getName() {
        return name;
    }

    public Integer getRollNo() {
        return rollNo;
    }

    public String getSection() {
        return section;
    }

}
