/*
 * Holds a user's profile as parsed by Gson: name, email, role and syllabus ids, profile image,
 * school names and id, and grade and section names and ids. Getters return the stored values only.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("syllabus_id")
    private Integer syllabusId;

    @Expose
    @SerializedName("role_id")
    private Integer roleId;

    /**
     * profile_img is returned as received; no URL is built from it here.
     */
    @Expose
    @SerializedName("profile_img")
    private String profileImg;

    @Expose
    @SerializedName("school_fullname")
    private String schoolFullname;

    @Expose
    @SerializedName("school_shortname")
    private String schoolShortname;

    @Expose
    @SerializedName("gradename")
    private String gradeName;

    /**
     * grade_id is read into a String, while school_id and section_id are Integers. Gson also
     * accepts a JSON number here, so a sent 5 becomes "5", and matching it against an Integer
     * grade id, such as GradeSummary's, needs Integer.parseInt or Integer.valueOf.
     */
    @Expose
    @SerializedName("grade_id")
    private String gradeId;

    @Expose
    @SerializedName("section_name")
    private String sectionName;

    @Expose
    @SerializedName("school_id")
    private Integer schoolId;

    @Expose
    @SerializedName("section_id")
    private Integer sectionId;

    public String getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getName() {
        return name;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public Integer getRoleId() {
        return roleId;
    }

    public String getSchoolFullname() {
        return schoolFullname;
    }

    public Integer getSchoolId() {
        return schoolId;
    }

    public String getSchoolShortname() {
        return schoolShortname;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public Integer getSyllabusId() {
        return syllabusId;
    }


}
