/*
 * Holds one student's submission for a named item: item id and name, student id and name, a file
 * status, and a list of QuestionAnswer entries.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentSubmission {
    // ----- Assessment Details -----
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    // ----- Student Information -----
    @Expose
    @SerializedName("studentId")
    private int studentId;

    @Expose
    @SerializedName("studentName")
    private String studentName;

    // ----- File Status -----
    @Expose
    @SerializedName("fileStatus")
    private int fileStatus;

    // ----- Question-Answer List -----
    @Expose
    @SerializedName("questionList")
    private List<QuestionAnswer> questionList = null;

    // ----- Getters -----
    public int getFileStatus() { return fileStatus; }
    public int getId() { return id; }
    public List<QuestionAnswer> getQuestionList() { return questionList; }
    public String getName() { return name; }
    public int getStudentId() { return studentId; }
    public String getStudentName() { return studentName; }
}
