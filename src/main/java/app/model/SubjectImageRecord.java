/*
 * Describes an image entry filed by subject, chapter and category, with a creation time, a
 * description text and a FileContent image list, as Gson reads it. Its keys are lowercase,
 * matching ImageTopic rather than ConceptNote.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubjectImageRecord {

    @Expose
    @SerializedName("subjectname")
    private String subjectName;

    @Expose
    @SerializedName("chaptername")
    private String chapterName;

    /**
     * created_at is kept as the raw string, and no date parsing happens here.
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("categoryname")
    private String categoryName;

    @Expose
    @SerializedName("descriptiontext")
    private String descriptionText;

    /**
     * Null when imagelist is absent.
     */
    @Expose
    @SerializedName("imagelist")
    private List<FileContent> imageList = null;

    public String getCategoryName() {
        return categoryName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public List<FileContent> getImageList() {
        return imageList;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
