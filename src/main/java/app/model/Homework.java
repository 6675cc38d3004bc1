/*
 * Gson binding for one homework entry: two identifiers (homeworkId and id), subject text and
 * subjectId, message, reference URL, open date, status and reject comment, the grade and section
 * ids, and a list of FileEntry2 attachments. Getters return each field as read; nothing is derived
 * or checked.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Homework {

    /**
     * homeworkId and id come from different JSON keys and are kept apart; neither getter falls
     * back to the other.
     */
    @Expose
    @SerializedName("homeworkId")
    private Integer homeworkId;
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("subject")
    private String subject;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("referenceUrl")
    private String referenceUrl;
    /**
     * openDate is kept as the raw string; no date parsing happens here, so format handling is left
     * to the caller.
     */
    @Expose
    @SerializedName("openDate")
    private String openDate;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("rejectComment")
    private String rejectComment;
    @Expose
    @SerializedName("gradeId")
    private Integer gradeId;
    @Expose
    @SerializedName("sectionId")
    private Integer sectionId;
    @Expose
    @SerializedName("subjectId")
    private Integer subjectId;
    @Expose
    @SerializedName("fileList")
    private List<FileEntry2> fileList = null;

    public List<FileEntry2> getFileList() {
        return fileList;
    }

    public Integer getGradeId() {
        return gradeId;
    }

    public Integer getHomeworkId() {
        return homeworkId;
    }

    public Integer getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getOpenDate() {
        return openDate;
    }

    public String getReferenceUrl() {
        return referenceUrl;
    }

    public String getRejectComment() {
        return rejectComment;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public String getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

}
