/*
 * Gson binding that groups the quizzes of one subject: its icon, id and name, a list of role ids
 * under allowedroles, and QuizDetail entries under quiz_details.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubjectQuiz {

    @Expose
    @SerializedName("subject_icon")
    private String subjectIcon;
    @Expose
    @SerializedName("subject_id")
    private Integer subjectId;
    @Expose
    @SerializedName("subject_name")
    private String subjectName;
    /**
     * allowedroles holds plain integers; nothing here checks a role against it, and it stays null
     * when absent.
     */
    @Expose
    @SerializedName("allowedroles")
    private List<Integer> allowedRoles = null;
    @Expose
    @SerializedName("quiz_details")
    private List<QuizDetail> quizDetails = null;

    public List<Integer> getAllowedRoles() {
        return allowedRoles;
    }

    public List<QuizDetail> getQuizDetails() {
        return quizDetails;
    }

    public String getSubjectIcon() {
        return subjectIcon;
    }

    public String getSubjectName() {
        return subjectName;
    }

}
