/*
 * Holds students under "studentlist"; the differently cased "studentList" key fills a separate
 * field, and getStudents returns only the first.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentList {
    @Expose
    @SerializedName("studentlist")
    private List<StudentStatus> students;

    @Expose
    @SerializedName("studentList")
    private List<StudentStatus> studentItems;

    // ----- Getters -----
    public List<StudentStatus> getStudents() { return students; }
}
