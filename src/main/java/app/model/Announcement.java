/*
 * Carries one announcement read from JSON: title, message, reference link and date, the target
 * grade as text plus gradeId and sectionId, and a list of attached FileEntry2 items. Only getters
 * exist, so values stay as they were deserialized.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Announcement {
    // ----- Announcement Details -----
    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("grade")
    private String grade;

    @Expose
    @SerializedName("gradeId")
    private Integer gradeId;

    @Expose
    @SerializedName("sectionId")
    private Integer sectionId;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("referenceLink")
    private String referenceLink;

    /**
     * The date stays as the payload's raw string; nothing here parses it.
     */
    @Expose
    @SerializedName("date")
    private String date;

    // ----- File Attachments -----
    @Expose
    @SerializedName("fileList")
    private List<FileEntry2> fileList = null;

    // ----- Getters -----
    public String getDate() { return date; }
    /**
     * Returns null, not an empty list, when the JSON has no "fileList" key.
     */
    public List<FileEntry2> getFileList() { return fileList; }
    public String getGrade() { return grade; }
    public Integer getGradeId() { return gradeId; }
    public String getMessage() { return message; }
    public String getReferenceLink() { return referenceLink; }
    public Integer getSectionId() { return sectionId; }
    public String getTitle() { return title; }
}
