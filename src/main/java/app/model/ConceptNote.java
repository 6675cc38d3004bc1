/*
 * Represents a note filed under a subject, category, chapter and concept, filled by Gson from JSON
 * with its title, author, creation time, attached files and image list. Two keys, createdAt and
 * created_At, feed two separate fields, and getCreatedAt reads only the first of them.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConceptNote {

    @Expose
    @SerializedName("subjectName")
    private String subjectName;

    @Expose
    @SerializedName("createdAt")
    private String createdAt;

    /**
     * Gson treats created_At as a key distinct from createdAt, so each key fills only its own
     * field, and getCreatedAt returns null when only this spelling is present.
     */
    @Expose
    @SerializedName("created_At")
    private String createdAtAlt;

    @Expose
    @SerializedName("categoryName")
    private String categoryName;

    @Expose
    @SerializedName("chapterName")
    private String chapterName;

    @Expose
    @SerializedName("conceptName")
    private String conceptName;

    @Expose
    @SerializedName("createdBy")
    private String createdBy;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * Holds FileAttachment2 entries, and is null when the fileList key is absent.
     */
    @Expose
    @SerializedName("fileList")
    private List<FileAttachment2> fileList = null;

    /**
     * The element type is Object, so Gson builds maps, lists, strings, Doubles or Booleans
     * depending on what each JSON entry holds.
     */
    @Expose
    @SerializedName("imgList")
    private List<Object> imgList = null;

    public String getCategoryName() {
        return categoryName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getConceptName() {
        return conceptName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public List<FileAttachment2> getFileList() {
        return fileList;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTitle() {
        return title;
    }
}
