/*
 * Holds one student's co-scholastic record as Gson decodes it: three assessment values under short
 * keys, plus the record id, the student id and creation metadata.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoScholasticArea {

    @Expose
    @SerializedName("art")
    private String art;

    @Expose
    @SerializedName("hp")
    private String healthPhysical;

    @Expose
    @SerializedName("we")
    private String workEducation;

    /**
     * Ids are boxed, so an absent key reads as null, not 0.
     */
    @Expose
    @SerializedName("id")
    private Integer recordId;

    @Expose
    @SerializedName("student_id")
    private Integer studentId;

    /**
     * The creation time stays as the server's text and is not parsed.
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("created_by")
    private Integer createdBy;

    public String getArt() {
        return art;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public String getHealthPhysical() {
        return healthPhysical;
    }

    public Integer getRecordId() {
        return recordId;
    }

    public Integer getStudentId() {
        return studentId;
    }

    public String getWorkEducation() {
        return workEducation;
    }

}
