/*
 * Groups the subjects of one grade. Gson fills the grade id, the syllabus id and a list of
 * SubjectDetail, each of which may carry its own chapter list.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GradeSubjects {

    @Expose
    @SerializedName("gradeId")
    private Integer gradeId;
    @Expose
    @SerializedName("syllabus_id")
    private Integer syllabusId;
    /**
     * Null when subjectList is absent.
     */
    @Expose
    @SerializedName("subjectList")
    private List<SubjectDetail> subjectList = null;

    public List<SubjectDetail> getSubjectList() {
        return subjectList;
    }

}
