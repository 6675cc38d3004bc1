/*
 * Gson binding for a broad user payload: identity and school details, the syllabus and grade
 * lists, grade, subject and grade-subject objects, role and ids, and question-related fields such
 * as an assessment id, question count, a Question, result and feedback. Some collections are typed
 * (SyllabusSummary, Grade, GradeObject) while others are List<Object>, which Gson fills with
 * generic values. Getters return fields as read; nothing is computed.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserProfile2 {

    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList directly and getSyllabus
     * returns that concrete type.
     */
    @Expose
    @SerializedName("syllabus")
    private ArrayList<SyllabusSummary> syllabus;
    @Expose
    @SerializedName("grade")
    private ArrayList<Grade> grade;
    /**
     * userId, role, syllabusId, result and schoolId are primitive ints, so a missing key yields 0
     * rather than null, and that 0 cannot be told apart from a real zero.
     */
    @Expose
    @SerializedName("userid")
    private int userId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("profileimg")
    private String profileImg;
    @Expose
    @SerializedName("gradename")
    private String gradeName;
    @Expose
    @SerializedName("schoolname")
    private String schoolName;
    @Expose
    @SerializedName("schoolFullName")
    private String schoolFullName;
    @Expose
    @SerializedName("gradeobject")
    private List<GradeObject> gradeObject;
    /**
     * List<Object> fields receive untyped values: JSON objects become maps and JSON numbers become
     * Double, so callers must cast and convert.
     */
    @Expose
    @SerializedName("subjectobject")
    private List<Object> subjectObject;
    @Expose
    @SerializedName("gradesubjectobj")
    private List<Object> gradeSubjectObj;
    @Expose
    @SerializedName("sectionname")
    private String sectionName;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("role")
    private int role;
    @Expose
    @SerializedName("syllabusid")
    private int syllabusId;
    /**
     * assessmentid is a boxed Long, wider than the Integer ids elsewhere, and null when absent.
     */
    @Expose
    @SerializedName("assessmentid")
    private Long assessmentId;
    @Expose
    @SerializedName("questioncount")
    private Integer questionCount;
    @Expose
    @SerializedName("question")
    private Question question;
    @Expose
    @SerializedName("result")
    private int result;
    @Expose
    @SerializedName("feedback")
    private String feedback;
    @Expose
    @SerializedName("feedbackimg")
    private String feedbackImg;
    @Expose
    @SerializedName("url")
    private String url;
    /**
     * policydata is kept as one raw string; this class does not parse its content.
     */
    @Expose
    @SerializedName("policydata")
    private String policyData;
    @Expose
    @SerializedName("questionlist")
    private List<Object> questionList;
    @Expose
    @SerializedName("school_id")
    private int schoolId;

    public String getCode() {
        return code;
    }

    public String getEmail() {
        return email;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getFeedbackImg() {
        return feedbackImg;
    }

    public ArrayList<Grade> getGrade() {
        return grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public List<GradeObject> getGradeObject() {
        return gradeObject;
    }

    public List<Object> getGradeSubjectObj() {
        return gradeSubjectObj;
    }

    public String getName() {
        return name;
    }

    public String getPolicyData() {
        return policyData;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public Question getQuestion() {
        return question;
    }

    public int getResult() {
        return result;
    }

    public int getRole() {
        return role;
    }

    public String getSchoolFullName() {
        return schoolFullName;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public List<Object> getSubjectObject() {
        return subjectObject;
    }

    public ArrayList<SyllabusSummary> getSyllabus() {
        return syllabus;
    }

    public int getSyllabusId() {
        return syllabusId;
    }

    public int getUserId() {
        return userId;
    }

}
