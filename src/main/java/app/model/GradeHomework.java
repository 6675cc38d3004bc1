/*
 * Gson binding that groups a grade string with the list of Homework objects under homeworkDetails;
 * that list stays null when the key is absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GradeHomework {

    @Expose
    @SerializedName("grade")
    private String grade;
    @Expose
    @SerializedName("homeworkDetails")
    private List<Homework> homeworkDetails = null;

    public String getGrade() {
        return grade;
    }

    public List<Homework> getHomeworkDetails() {
        return homeworkDetails;
    }

}
